/*
 * A non-cancelable dialog whose layout is built in onCreate: a title, a masked password field, a
 * show-password box, a red fault line hidden at first, a forget link and two buttons. All three
 * clickable items share one onClick that hands off to OnDialogClickListener. None of them closes
 * the dialog while a listener is set, so the caller either ends it with myDismiss or answers with
 * setCallBackInfo. The title is kept in sText, so setsText works both before and after the views
 * exist.
 */
package com.dravovel.xlyt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a Wi-Fi password. The caller checks it in onClickConfirmListener and either closes the
 * dialog (myDismiss) or reports the fault with setCallBackInfo. Built in code.
 */
public class PwdInputDialog extends Dialog implements View.OnClickListener {

    /** Fault code of a password whose length the network's mode does not accept. */
    public static final int INFO_BAD_LENGTH = 1004;

    private int flag;
    /**
     * Starts as "" and is never set to null, because setsText maps null to "".
     */
    private String sText = "";
    private TextView titleTxt;
    private TextView infoTxt;
    private EditText pwdEdit;
    private TextView forgetTxt;
    private Button okBtn;
    private Button cancelBtn;
    private OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onClickConfirmListener(String retInfo);

        void onClickCancel();

        void forgetPwdClick();
    }

    public PwdInputDialog(Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches do not close the dialog. Only myDismiss, dismiss, or a
        // click with no listener set does.
        setCancelable(false);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        titleTxt = new TextView(context);
        titleTxt.setTextColor(Color.BLACK);
        titleTxt.setTextSize(18);
        // Applies whatever setsText stored before the first show, since the views exist only from
        // onCreate on.
        titleTxt.setText(sText);
        root.addView(titleTxt);

        pwdEdit = new EditText(context);
        pwdEdit.setHint("请输入密码");
        pwdEdit.setSingleLine(true);
        // TYPE_CLASS_TEXT combined with the password variation masks the typed characters.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(pwdEdit);

        CheckBox showPwd = new CheckBox(context);
        showPwd.setText("显示密码");
        showPwd.setTextColor(Color.DKGRAY);
        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between the visible and masked password variations while keeping the
                // text class.
                pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                pwdEdit.setSelection(pwdEdit.getText().length());
            }
        });
        root.addView(showPwd);

        infoTxt = new TextView(context);
        infoTxt.setTextColor(Color.RED);
        // Hidden until setCallBackInfo reports a fault, and hidden again on each confirm.
        infoTxt.setVisibility(View.GONE);
        root.addView(infoTxt);

        forgetTxt = new TextView(context);
        forgetTxt.setText("忘记密码?");
        forgetTxt.setTextColor(Color.parseColor("#2D8CF0"));
        forgetTxt.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(forgetTxt);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        okBtn = new Button(context);
        okBtn.setText("确定");
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(okBtn, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        forgetTxt.setOnClickListener(this);
    }

    /** The network name shown as the title. */
    public void setsText(String sText) {
        this.sText = sText == null ? "" : sText;
        // Before onCreate, titleTxt is null; the value waits in sText and is applied when the
        // layout is built.
        if (titleTxt != null) {
            titleTxt.setText(this.sText);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /** Shows the fault the caller found; INFO_BAD_LENGTH (1004) is a wrong password length. */
    public void setCallBackInfo(int info) {
        // If this is called before the first show, there is no view to update and the fault is
        // dropped.
        if (infoTxt == null) {
            return;
        }
        // Any code other than INFO_BAD_LENGTH shows the general wrong-password text.
        if (info == INFO_BAD_LENGTH) {
            infoTxt.setText("密码长度不正确，请重新输入");
        } else {
            infoTxt.setText("密码错误，请重新输入");
        }
        infoTxt.setVisibility(View.VISIBLE);
    }

    public void myDismiss() {
        // The isShowing check makes repeated calls, or a call after the dialog has already closed,
        // do nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, any of the three items just closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        if (v == okBtn) {
            // The previous fault is cleared before the text is handed on, so a fault reported
            // again shows up fresh and an accepted password leaves no old message behind.
            infoTxt.setVisibility(View.GONE);
            listener.onClickConfirmListener(pwdEdit.getText().toString());
        } else if (v == cancelBtn) {
            // Cancel does not close the dialog on its own; myDismiss or dismiss is still needed.
            listener.onClickCancel();
        } else if (v == forgetTxt) {
            listener.forgetPwdClick();
        }
    }
}
