/*
 * A titleless dialog whose three stacked buttons are built in onCreate and share one onClick. The
 * listener can be set at any time before a click. The two choice buttons call it and leave the
 * dialog open. "取消", or any click with no listener set, dismisses the dialog.
 */
package com.dravovel.xlyt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Picks where a new head image comes from: "从相册选择" calls doConfirm, "拍照" calls doCancel,
 * "取消" only closes. Built in code.
 */
public class SelectImgDialog extends Dialog implements View.OnClickListener {

    private Button galleryBtn;
    private Button cameraBtn;
    private Button cancelBtn;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    /**
     * Uses the default dialog theme, since no style is passed.
     */
    public SelectImgDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        galleryBtn = new Button(context);
        galleryBtn.setText("从相册选择");
        cameraBtn = new Button(context);
        cameraBtn.setText("拍照");
        cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        root.addView(galleryBtn);
        root.addView(cameraBtn);
        root.addView(cancelBtn);
        setContentView(root);
        galleryBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        // This check comes first, so with no listener every button just closes the dialog and the
        // null listener is never called.
        if (v == cancelBtn || clickListenerInterface == null) {
            dismiss();
        } else if (v == galleryBtn) {
            // Choosing the gallery or the camera does not dismiss, so the dialog stays on screen
            // until it is closed elsewhere.
            clickListenerInterface.doConfirm();
        } else if (v == cameraBtn) {
            clickListenerInterface.doCancel();
        }
    }
}
