package com.solvitor.sdk.constant;

/**
 * 屏幕参数，由 YunTingSdk.init 填写（像素与密度）
 */
public class Screen {
    /** 屏幕宽度(px) */
    public static int width;
    /** 屏幕高度(px) */
    public static int height;
    /** 屏幕密度，1dp 对应的像素数 */
    public static float density = 1.0f;
}
