/*
 * Static pass-throughs to the platform log at info, debug and error levels; the private
 * constructor keeps the class from being instantiated.
 */
package com.dravovel.xlyt.util.customLog;

import android.util.Log;

/**
 * 日志输出，转给 android.util.Log；消息为 null 时输出 "null"
 */
public class MyLog {

    private MyLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
