/*
 * Copies the display's pixel width, height and density from the application's resources into the
 * static Screen fields, so other code can read them without a Context.
 */
package com.solvitor.sdk;

import android.app.Application;
import android.util.DisplayMetrics;

import com.solvitor.sdk.constant.Screen;

/**
 * SDK 初始化入口
 */
public class YunTingSdk {
    private YunTingSdk() {
    }

    /**
     * 初始化：记录屏幕尺寸，供图片加载等使用
     *
     * @param app 应用
     */
    public static void init(Application app) {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        Screen.width = dm.widthPixels;
        Screen.height = dm.heightPixels;
        Screen.density = dm.density;
    }
}
