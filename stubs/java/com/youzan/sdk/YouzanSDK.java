package com.youzan.sdk;

import android.content.Context;

/**
 * Stand-in for the Youzan shop SDK's YouzanSDK: init is a no-op (no shop service is reached).
 */
public class YouzanSDK {

    public static void init(Context context, String appId) {
    }
}
