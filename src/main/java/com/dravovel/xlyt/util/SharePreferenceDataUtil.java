/*
 * Typed wrappers over one private SharedPreferences file: each setter writes one key and commits,
 * and each getter reads with a fixed default. All types share one key space, so reading a key with
 * the getter of another type throws ClassCastException.
 */
package com.dravovel.xlyt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravovel.xlyt.constant.HttpClentLinkNet;

/**
 * 应用设置的读写，全部存放在 HttpClentLinkNet.SHAREPREFERENCE_FILENAME 这个文件中。
 * 没有保存过的键读出 ""、0 或 false。
 */
public class SharePreferenceDataUtil {

    private SharePreferenceDataUtil() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(HttpClentLinkNet.SHAREPREFERENCE_FILENAME,
                Context.MODE_PRIVATE);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        // commit writes synchronously and blocks the caller until the file is saved, so the value
        // is on disk when this returns.
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getSharedStringData(Context context, String key) {
        String value = getSp(context).getString(key, "");
        // Makes "" the single empty answer, so callers only need to test for empty.
        return value == null ? "" : value;
    }

    public static void setSharedIntData(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getSharedIntData(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }
}
