/*
 * Initializes the SDK with this application as soon as the process creates it.
 */
package com.solvitor.sdk.ui;

import android.app.Application;

import com.solvitor.sdk.YunTingSdk;

/**
 * 初始化环境变量
 */
public class BaseApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YunTingSdk.init(this);
    }
}
