package com.taobao.newxp.common;

import android.content.Context;

/**
 * Stand-in for Alimama's AlimmContext: the ad SDK's setup; there is nothing to set up, since no
 * ad is served.
 */
public class AlimmContext {

    private static final AlimmContext INSTANCE = new AlimmContext();

    public static AlimmContext getAliContext() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
