package com.dravovel.xlyt.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dravovel.xlyt.util.ICallBack;

/**
 * The app's small message and question dialogs. Where no window can be shown (no Activity, or
 * one that is finishing) a message falls back to a toast.
 */
public class DialogShow {

    /** Answer of an update question: bSucceed is the yes/no, bChecked the "不再提示" box. */
    public interface ICheckedCallBack {
        void OnCheckedCallBackDispath(boolean bSucceed, boolean bChecked);
    }

    private static boolean canShow(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /** A short message with one "确定" button. */
    public static void showMessage(Context context, String msg) {
        if (!canShow(context)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Asks about a new version: isDownload true offers to download version, false to install the
     * downloaded one. showCheck adds a "不再提示" box whose state comes back as bChecked.
     */
    public static void dialogShow1(Context context, boolean isDownload, boolean showCheck,
                                   String version, final ICheckedCallBack callBack) {
        String msg = isDownload
                ? "发现新版本" + version + "，是否下载更新？"
                : "新版本" + version + "已下载完成，是否安装？";
        final CheckBox checkBox = new CheckBox(context);
        checkBox.setText("不再提示");
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(isDownload ? "下载" : "安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.OnCheckedCallBackDispath(true, checkBox.isChecked());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.OnCheckedCallBackDispath(false, checkBox.isChecked());
                        }
                    }
                });
        if (showCheck) {
            builder.setView(checkBox);
        }
        builder.show();
    }

    /** A titled message with one "确定" button; the callback (may be null) hears the close. */
    public static void dialogShow3(Context context, String title, String msg,
                                   final ICallBack callBack) {
        if (!canShow(context)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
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
                .show();
    }
}
