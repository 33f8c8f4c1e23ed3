/*
 * Stores objects as Gson JSON strings under keys of one private SharedPreferences file per name.
 * Each getInstance call wraps that file in a new object, and putObj and getObj convert on the way
 * in and out.
 */
package com.solvitor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 以 JSON 形式把对象存进一个命名的 SharedPreferences 文件
 */
public class SPUtils {
    private static final Gson gson = new Gson();
    private final SharedPreferences sp;

    private SPUtils(Context context, String name) {
        // Using the application context means the wrapper holds no reference to an activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * @param name 文件名
     */
    public static SPUtils getInstance(Context context, String name) {
        return new SPUtils(context, name);
    }

    /** 保存对象；obj 为 null 时删除该键 */
    public void putObj(String key, Object obj) {
        if (obj == null) {
            // commit writes synchronously, so the change is stored when this returns.
            sp.edit().remove(key).commit();
        } else {
            sp.edit().putString(key, gson.toJson(obj)).commit();
        }
    }

    /** 读取对象；没有保存过或内容无法解析时返回 null */
    public <T> T getObj(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        if (json == null)
            return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            YLog.e(e);
            return null;
        }
    }
}
