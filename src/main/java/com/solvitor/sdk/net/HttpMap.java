/*
 * Builds a new request-parameter HashMap on each call. Every overload delegates to getMap(type,
 * action), defaulting to NORMAL and no action, and the caller's Action fills in business
 * parameters before the type switch runs.
 */
package com.solvitor.sdk.net;

import java.util.HashMap;

/**
 * 网络请求参数
 */
public class HttpMap {
    public static HashMap<String, String> getMap() {
        return getMap(MapType.NORMAL, null);
    }

    public static HashMap<String, String> getMap(Action action) {
        return getMap(MapType.NORMAL, action);
    }

    public static HashMap<String, String> getMap(MapType type) {
        return getMap(type, null);
    }

    public static HashMap<String, String> getMap(MapType type, Action action) {
        HashMap<String, String> map = new HashMap<>();
        // A null action leaves the returned map empty, and each call gets its own map.
        if (action != null) {
            action.addParams(map);
        }
        switch (type) {
            case SIGN:

                break;

            case NORMAL:
            default:
                break;
        }
        return map;
    }

    /** 提供一个接口，来添加业务需要的自定义参数 */
    public interface Action {
        void addParams(HashMap<String, String> map);
    }

    /** 获取map的类型 */
    public enum MapType {
        NORMAL, /* 一般的常用参数 */
        SIGN    /* 带签名的参数 */
    }

}
