package com.solvitor.sdk.ui;

/**
 * Activity 生命周期的回调，由 Activity 在各阶段调用
 */
public interface ActivityLifeCycle {
    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
