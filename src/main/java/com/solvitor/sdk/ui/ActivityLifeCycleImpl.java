/*
 * Implements every lifecycle callback by logging the activity's simple class name and the stage at
 * debug level, for example "MainActivity onResume". It keeps the activity only to read that name
 * and changes no state.
 */
package com.solvitor.sdk.ui;

import android.app.Activity;

import com.solvitor.sdk.util.YLog;

/**
 * 记录 Activity 生命周期的默认实现
 */
public class ActivityLifeCycleImpl implements ActivityLifeCycle {
    private final Activity activity;

    public ActivityLifeCycleImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        log("onCreate");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onStop() {
        log("onStop");
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
    }

    private void log(String state) {
        YLog.d(activity.getClass().getSimpleName() + " " + state);
    }
}
