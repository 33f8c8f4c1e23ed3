/*
 * Shows simple dialogs. Two methods pass straight through to the view-package class of the same
 * name, and dialogShow builds its own two-button confirmation. In that confirmation the callback
 * only ever receives (true, null), and only on 确定.
 */
package com.dravovel.xlyt.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框。消息框和单按钮提示框与 com.dravovel.xlyt.view.DialogShow 相同，这里多一个确认框。
 */
public class DialogShow {

    private DialogShow() {
    }

    /** 一条消息和一个“确定”按钮（没有可用窗口时改为 toast） */
    public static void showMessage(Context context, String msg) {
        com.dravovel.xlyt.view.DialogShow.showMessage(context, msg);
    }

    /** 带标题的提示和一个“确定”按钮，关闭时回调 callBack(true, null)，callBack 可为 null */
    public static void dialogShow3(Context context, String title, String msg, ICallBack callBack) {
        com.dravovel.xlyt.view.DialogShow.dialogShow3(context, title, msg, callBack);
    }

    /** 确认框：点“确定”时回调 callBack(true, null)，点“取消”只关闭 */
    public static void dialogShow(Context context, String title, String msg, final ICallBack callBack) {
        // context must be able to host a window, such as a running Activity; with an application
        // Context, show() fails. Unlike showMessage, this method has no toast fallback.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.OnCallBackDispath(true, null);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
