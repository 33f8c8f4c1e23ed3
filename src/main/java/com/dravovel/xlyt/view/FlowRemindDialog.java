/*
 * A dialog whose layout is built in onCreate: a title, a mobile-data warning and two equal-width
 * buttons. Both buttons share one onClick. It reports only a press of "继续播放" to the listener, then
 * closes the dialog whichever button was pressed. The listener is read only at click time, so it
 * can be set before or after show.
 */
package com.dravovel.xlyt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks before playing over the mobile network. "继续播放" tells the listener (isOpen true) and
 * closes; "取消" only closes. Built in code.
 */
public class FlowRemindDialog extends Dialog implements View.OnClickListener {

    private Button okBtn;
    private Button cancelBtn;
    private SetFlowRemindDialogListener dialogListener;

    public interface SetFlowRemindDialogListener {
        void SetClick(boolean isOpen);
    }

    /**
     * The theme goes straight to Dialog, so the caller decides the window style.
     */
    public FlowRemindDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp is truncated to whole pixels and used for the panel padding and for the gap above
        // and below the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("流量提醒");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView msg = new TextView(context);
        msg.setText("当前为移动网络，继续播放将消耗手机流量");
        msg.setTextColor(Color.DKGRAY);
        msg.setPadding(0, pad, 0, pad);
        root.addView(msg);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        okBtn = new Button(context);
        okBtn.setText("继续播放");
        // Width 0 with weight 1 gives each button half the row, with cancel on the left.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(okBtn, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void setDialogListener(SetFlowRemindDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, "继续播放" acts like "取消" and only closes the dialog.
        if (v == okBtn && dialogListener != null) {
            dialogListener.SetClick(true);
        }
        // dismiss runs after the listener, so the listener is called while the dialog is still
        // showing.
        dismiss();
    }
}
