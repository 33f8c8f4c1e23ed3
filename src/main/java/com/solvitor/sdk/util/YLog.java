/*
 * Logs under one fixed tag, filtered by a static threshold whose values match the android.util.Log
 * priorities.
 */
package com.solvitor.sdk.util;

import android.util.Log;

public class YLog {
    private static final String TAG = "YLog";
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    /**
     * A call prints only when its priority is at or above level; e.g. setLevel(INFO) silences v
     * and d.
     */
    private static int level = VERBOSE;
    public static void setLevel(int lv) {
        level = lv;
    }
    public static void v(String msg) {
        if (level <= VERBOSE)
            Log.v(TAG, msg);
    }
    public static void d(String msg) {
        if (level <= DEBUG)
            Log.d(TAG, msg);
    }
    public static void i(String msg) {
        if (level <= INFO)
            Log.i(TAG, msg);
    }
    public static void w(String msg) {
        if (level <= WARN)
            Log.w(TAG, msg);
    }
    public static void e(String msg) {
        if (level <= ERROR)
            Log.e(TAG, msg);
    }
    public static void e(Throwable t) {
        // Throwables are logged with their stack trace whatever the level is.
        Log.e(TAG, Log.getStackTraceString(t));
    }
}
