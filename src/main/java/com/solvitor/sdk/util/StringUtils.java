/*
 * Static string helpers: blank and non-empty checks, a null-tolerant equality used to match
 * broadcast channels, date formatting, a substring test, and percent-encoding of URL characters
 * outside Latin-1.
 */
package com.solvitor.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符工具类
 */
public class StringUtils {
    /**
     * 检测字符串是否为空
     * 
     * @param string 检测的字符串
     * @return true为空
     */
    public static boolean isEmpty(String  string) {
        // Whitespace is trimmed first, so "  " counts as empty.
        string = string != null ?  string.trim() : null;
        return  string == null ||  string.equals("");
    }
    /**
     * 比较字符串,广播接收器匹配频道用
     * 
     * @param str1 字符串1
     * @param str2 字符串2
     * @return true 都是空或者是两个字符串是相同的
     */
    public static boolean stringsEquals(String str1, String str2) {
        // A side counts as empty when it is null, "", "null" or "(null)", so stringsEquals(null,
        // "null") is true; if str1 is empty and str2 is not, the result is false.
        if (!isNotEmpty(str1) && !isNotEmpty(str2)) {
            return true;
        }
        if (isNotEmpty(str1)) {
            return str1.equals(str2);
        }
        return false;
    }
    public static boolean isNotEmpty(String  string) {
        return  string != null &&  string.length() > 0 && !"".equals(string) && !"null".equals(string) && !"(null)".equals(string);
    }
    public static String formatNowYMD(Date date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormatter.format(date);
    }
    /**
     * 判断一个字符串是否包含子字符串
     * 
     * @param strs 父字符串
     * @param s    子字符串
     * @return     true 包含
     */    
    public static boolean isHave(String strs, String s) {
        // The length check returns early; both arguments must be non-null.
        if (strs.length() < s.length()) return false;
        return strs.contains(s);
    }
    public static String url2uft8(String remote) {
        String newremote = "";
        try {
            for (int i = 0; i < remote.length(); i++) {
                // Each char above U+00FF is encoded on its own as UTF-8 percent escapes, while
                // ASCII and Latin-1 pass through unchanged; an encoding failure yields an empty
                // string.
                if (remote.charAt(i) > '\u00ff')// 非Latin-1字符需要编码
                    newremote += URLEncoder.encode(remote.charAt(i) + "", "UTF-8");
                else
                    newremote += remote.charAt(i);
            }
        } catch (UnsupportedEncodingException e) {
            newremote = "";
        }
        return newremote;
    }
}
