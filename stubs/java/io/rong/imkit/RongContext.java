package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for RongCloud's RongContext: the application context as RongIM.init got it (null
 * before init).
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new RongContext(app != null ? app : context);
    }

    public static RongContext getInstance() {
        return instance;
    }
}
