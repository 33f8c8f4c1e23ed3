package com.dravovel.xlyt.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.device.DeviceListActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

/**
 * Title bar of the content screens (albums, columns, live lists, DJs): a back button, the title
 * (setSpecial), a device button that opens the device picker for the screen's provider code,
 * and a menu button with a red dot for unread messages. Built in code; the title may come from
 * android:text in the layout.
 */
public class TopView extends LinearLayout implements View.OnClickListener {

    /** Flag of the device picker's own bar: its device button closes the picker. */
    public static final int FLAG_DEVICE_LIST = 105;
    /** Request code of the device picker; it answers with result code 201. */
    public static final int REQUEST_DEVICE_LIST = 200;
    /** Sent when the message counts have been refreshed (see MainActivitys). */
    public static final String ACTION_MSG_INFO = "cloundbox.play.mycloudbox";

    private TextView backBtn;
    private TextView titleTxt;
    private TextView deviceBtn;
    private TextView menuBtn;
    private View redDot;
    private TopCallBack callBack;
    private String proCode = "";
    private int flag = -1;
    private BroadcastReceiver msgReceiver;

    public interface TopCallBack {
        void onMenueClick();
    }

    public TopView(Context context) {
        super(context);
        init(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TextView[] backAndTitle = SettingTopView.addBackAndTitle(this, attrs);
        backBtn = backAndTitle[0];
        titleTxt = backAndTitle[1];

        deviceBtn = SettingTopView.makeButton(context, "设备");
        addView(deviceBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, SettingTopView.dp(this, 48)));

        FrameLayout menuFrame = new FrameLayout(context);
        menuBtn = SettingTopView.makeButton(context, "菜单");
        menuFrame.addView(menuBtn, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, SettingTopView.dp(this, 48)));
        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackgroundDrawable(dot);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(SettingTopView.dp(this, 8), SettingTopView.dp(this, 8),
                Gravity.TOP | Gravity.RIGHT);
        dotParams.topMargin = SettingTopView.dp(this, 10);
        dotParams.rightMargin = SettingTopView.dp(this, 6);
        menuFrame.addView(redDot, dotParams);
        redDot.setVisibility(View.GONE);
        addView(menuFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, SettingTopView.dp(this, 48)));

        backBtn.setOnClickListener(this);
        deviceBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
    }


    public void setCallBack(TopCallBack callBack) {
        this.callBack = callBack;
    }

    /** The provider code handed to the device picker ("-2" when the screen has none). */
    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    /** FLAG_DEVICE_LIST (105) marks the bar of the device picker itself. */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /** Shows the name of the column or page the screen presents. */
    public void setSpecial(String name) {
        titleTxt.setText(name);
    }

    /** Clears the name set by setSpecial. */
    public void setSpecialCancel() {
        titleTxt.setText("");
    }

    /** Shows the red dot while a logged-in user has unread messages ("isnewmsg"). */
    public void isShowRedDot() {
        boolean isNewMsg = SharePreferenceDataUtil.getSharedBooleanData(getContext(), "isnewmsg");
        if (isNewMsg && Constants.isLogin && Constants.userMode != null) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /** Listens for refreshed message counts while the screen shows; pair with unregister. */
    public void registerReceiverTopView() {
        if (msgReceiver != null) {
            return;
        }
        msgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isShowRedDot();
            }
        };
        getContext().registerReceiver(msgReceiver, new IntentFilter(ACTION_MSG_INFO));
    }

    public void unregisterReceiverTopView() {
        if (msgReceiver != null) {
            getContext().unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v == backBtn) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (v == deviceBtn) {
            if (flag == FLAG_DEVICE_LIST) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                Intent intent = new Intent(context, DeviceListActivity.class);
                intent.putExtra("proCode", proCode);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, REQUEST_DEVICE_LIST);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else if (v == menuBtn) {
            if (callBack != null) {
                callBack.onMenueClick();
            }
        }
    }
}
