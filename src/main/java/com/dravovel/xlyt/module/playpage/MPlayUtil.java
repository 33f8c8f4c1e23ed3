/*
 * Small helpers for the play page: UTF-8 URL decoding and progress percentages.
 */
package com.dravovel.xlyt.module.playpage;

import com.solvitor.sdk.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MPlayUtil {
    /**
     * Returns "" for null or empty input, or when decoding throws.
     */
    public static String urlDecode(String paramStr){
        String retStr = "";
        if (StringUtils.isNotEmpty(paramStr)) {
            try {
                retStr = URLDecoder.decode(paramStr, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return retStr;
    }

    /**
     * Truncates toward zero, e.g. 30 of 120 gives 25.
     */
    public static int getSeekValue(double curentProgress,double maxProgress){
        return (int) (curentProgress / maxProgress * 100);
    }
}
