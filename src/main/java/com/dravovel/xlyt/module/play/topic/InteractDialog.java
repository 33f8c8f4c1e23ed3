/*
 * Shows a dialog at the bottom of the screen with topic, vote and cancel choices, and tells the
 * listener which one was picked. Each call to open() builds a new dialog. Any button click closes
 * it first, and cancel does nothing more.
 */
package com.dravovel.xlyt.module.play.topic;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dravovel.xlyt.R;

/**
 * 主播添加互动的选择框：发起话题或发起投票，选中后交给 InteractListener
 */
public class InteractDialog implements View.OnClickListener {

    private final Context context;
    private final InteractListener listener;
    private AlertDialog dialog;

    public InteractDialog(Context context, InteractListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 从屏幕底部弹出选择框 */
    public void open() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_interact, null);
        view.findViewById(R.id.interact_topic).setOnClickListener(this);
        view.findViewById(R.id.interact_vote).setOnClickListener(this);
        view.findViewById(R.id.interact_cancel).setOnClickListener(this);

        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        // The window is changed after show(): it is stretched to the full width and anchored to
        // the bottom edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog, so the listener runs only after dismiss has been called.
        dialog.dismiss();
        if (v.getId() == R.id.interact_topic) {
            listener.onChoseTopic();
        } else if (v.getId() == R.id.interact_vote) {
            listener.onChoseVote();
        }
    }

    public interface InteractListener {
        /** 选择发起话题 */
        void onChoseTopic();

        /** 选择发起投票 */
        void onChoseVote();
    }
}
