package com.dravovel.xlyt.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the settings and account screens: a back button, the title and an optional right
 * button ("刷新" or "跳过") that calls SetCallBack.onRefresh. Built in code; the title may come
 * from android:text in the layout.
 */
public class SettingTopView extends LinearLayout implements View.OnClickListener {

    /** Right button flag that shows the refresh button; any other flag (e.g. -1) hides it. */
    public static final int FLAG_REFRESH = 1002;

    private TextView backBtn;
    private TextView titleTxt;
    private TextView refreshBtn;
    private SetCallBack callBack;

    public interface SetCallBack {
        void onRefresh();

        void onBackClick();
    }

    public SettingTopView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TextView[] backAndTitle = addBackAndTitle(this, attrs);
        backBtn = backAndTitle[0];
        titleTxt = backAndTitle[1];

        refreshBtn = makeButton(context, "刷新");
        refreshBtn.setVisibility(View.INVISIBLE);
        addView(refreshBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(this, 48)));

        backBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    /**
     * Lays out the blue bar that TopView and this view share: a back button and the title (from
     * android:text), returned in that order.
     */
    static TextView[] addBackAndTitle(LinearLayout bar, AttributeSet attrs) {
        Context context = bar.getContext();
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (bar.getBackground() == null) {
            bar.setBackgroundColor(Color.parseColor("#2D8CF0"));
        }
        bar.setMinimumHeight(dp(bar, 48));

        TextView back = makeButton(context, "返回");
        bar.addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(bar, 48)));

        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                title.setText(text);
            }
        }
        return new TextView[]{back, title};
    }

    static TextView makeButton(Context context, String text) {
        TextView btn = new TextView(context);
        btn.setText(text);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(dp(btn, 12), 0, dp(btn, 12), 0);
        btn.setClickable(true);
        return btn;
    }

    static int dp(View view, int value) {
        return (int) (value * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleStr(String title) {
        titleTxt.setText(title);
    }

    /** FLAG_REFRESH (1002) shows the refresh button, any other flag hides it. */
    public void setRefreshFlag(int flag) {
        if (flag == FLAG_REFRESH) {
            refreshBtn.setText("刷新");
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The block picker's tag: "0" (first pick, after sign-up) offers "跳过", which calls onRefresh;
     * any other tag hides the right button.
     */
    public void setRefresh(String tag) {
        if ("0".equals(tag)) {
            refreshBtn.setText("跳过");
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void setCallBack(SetCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            if (callBack != null) {
                callBack.onBackClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == refreshBtn) {
            if (callBack != null) {
                callBack.onRefresh();
            }
        }
    }
}
