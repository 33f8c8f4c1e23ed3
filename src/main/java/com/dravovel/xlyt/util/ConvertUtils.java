/*
 * Formats a double with two decimals; Locale.US keeps the decimal point a dot whatever the device
 * language.
 */
package com.dravovel.xlyt.util;

import java.util.Locale;

/**
 * 数值转换
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /** 保留两位小数，如 1.5 得到 "1.50" */
    public static String doubleToString(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
