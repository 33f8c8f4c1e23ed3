/*
 * Shows a 288dp square dialog with a score and a description, and closes it by itself after a
 * given delay. showDialog builds and shows the dialog, then installs the custom layout and fills
 * the two text views. delay posts the dismissal on a Handler of the calling thread.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.Util;

/**
 * 签到成功的提示
 *
 */
public class SignDialog {
    /**
     * Holds the most recently shown dialog; the delayed Runnable reads this field when it fires,
     * not when it was posted.
     */
    private AlertDialog dialog;

    public void showDialog(Activity activity, String score, String des, int delayTime){
        activity.setTheme(R.style.hint_ui_bg);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        this.dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // The layout is set after show() because an AlertDialog installs its own content when
        // first shown, which would replace an earlier one.
        window.setContentView(R.layout.dialog_sign);
        window.setLayout(Util.dip2px(activity, 288.0F),Util.dip2px(activity, 288.0F));
        window.setBackgroundDrawableResource(R.drawable.shape_sign_dialog_bg);

        TextView tvScore = (TextView)window.findViewById(R.id.tv_score);
        TextView tvDes = (TextView)window.findViewById(R.id.tv_des);
        tvScore.setText(score);
        tvDes.setText(des);

        delay(delayTime);
    }

    public void delay(int time){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The window-token check skips dismissal once the dialog's window is detached, for
                // example after the activity has gone.
                if(dialog != null && dialog.isShowing()
                        && dialog.getWindow().getDecorView().getWindowToken() != null){
                    dialog.dismiss();
                }
            }
        }, time);
    }
}
