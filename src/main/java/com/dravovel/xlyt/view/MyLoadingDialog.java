/*
 * Builds and returns a new titleless Dialog on each call without showing it; the caller shows and
 * dismisses it. The content is a vertical panel with an indeterminate spinner above a white
 * message, centred on a dark rounded background.
 */
package com.dravovel.xlyt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's wait dialog: a spinner over the message, on a dark rounded panel. Built in code.
 */
public class MyLoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of CC (204 of 255) over black gives a mostly opaque dark panel.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        panel.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        panel.addView(progressBar);

        TextView tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipText.setGravity(Gravity.CENTER);
        tipText.setPadding(0, pad / 2, 0, 0);
        // A null or empty message leaves the text view blank but still in the layout, so its top
        // padding still sits below the spinner.
        if (!TextUtils.isEmpty(msg)) {
            tipText.setText(msg);
        }
        panel.addView(tipText);

        Dialog loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(panel);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            // The default window background is replaced with a drawable that has no colour set, so
            // only the rounded panel is drawn.
            window.setBackgroundDrawable(new GradientDrawable());
        }
        return loadingDialog;
    }
}
