/*
 * Shows short toasts and does nothing when the context is null.
 */
package com.solvitor.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class YToast {
    private YToast() {
    }

    /** 短时间提示；上下文为空时不提示 */
    public static void shortToast(Context context, String msg) {
        if (context == null)
            return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
