/*
 * A horizontal bar that builds its four buttons in code, spreads them evenly and routes their
 * clicks to one BottomCallBack. init creates the buttons in the order back, home, search, share,
 * which is also their left-to-right order. It then calls setFlag(-1) so all four start visible.
 * setFlag can be called again at any time and only toggles search and share, so back and home
 * always stay visible.
 */
package com.dravovel.xlyt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Navigation bar under the content lists: back, home, search and share buttons that call
 * BottomCallBack. setFlag picks the buttons: 1003 (live lists) shows back and home, 1004 (no
 * share) back, home and search, any other flag (1001, -1) all four. Built in code.
 */
public class BottomView extends LinearLayout implements View.OnClickListener {

    public static final int FLAG_LIVE = 1003;
    public static final int FLAG_NO_SHARE = 1004;

    private TextView backBtn;
    private TextView homeBtn;
    private TextView searchBtn;
    private TextView shareBtn;
    private BottomCallBack callback;

    public interface BottomCallBack {
        void onShareClick();

        void onSearchClick();

        void onHomeClick();

        void onBackClick();
    }

    public BottomView(Context context) {
        super(context);
        init(context);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This runs after the superclass constructor, so a background given in XML attributes is
        // kept; the grey is only a default.
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        backBtn = makeButton(context, "返回");
        homeBtn = makeButton(context, "首页");
        searchBtn = makeButton(context, "搜索");
        shareBtn = makeButton(context, "分享");
        setFlag(-1);
    }

    private TextView makeButton(Context context, String text) {
        TextView btn = new TextView(context);
        btn.setText(text);
        btn.setTextColor(Color.parseColor("#333333"));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn.setGravity(Gravity.CENTER);
        btn.setClickable(true);
        btn.setOnClickListener(this);
        // The height is 48 dp rounded to pixels; at density 2 this is 96.
        int height = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        // Width 0 with weight 1 shares the bar equally among the visible buttons. A GONE button
        // gives up its share, so with only back and home visible each takes half.
        addView(btn, new LayoutParams(0, height, 1f));
        return btn;
    }

    public void setFlag(int flag) {
        searchBtn.setVisibility(flag == FLAG_LIVE ? View.GONE : View.VISIBLE);
        shareBtn.setVisibility(flag == FLAG_LIVE || flag == FLAG_NO_SHARE ? View.GONE : View.VISIBLE);
    }

    public void setCallback(BottomCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, every button except back does nothing. Back closes the screen only
        // when the view's context is itself an Activity.
        if (callback == null) {
            if (v == backBtn && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            return;
        }
        if (v == backBtn) {
            callback.onBackClick();
        } else if (v == homeBtn) {
            callback.onHomeClick();
        } else if (v == searchBtn) {
            callback.onSearchClick();
        } else if (v == shareBtn) {
            callback.onShareClick();
        }
    }
}
