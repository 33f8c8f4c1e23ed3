/*
 * ImageView subclass with no behaviour of its own; the three constructors forward to ImageView so
 * it can be built in code or inflated from layout XML.
 */
package com.solvitor.sdk.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片控件，由 YPic 加载网络图片
 */
public class YImageView extends ImageView {
    public YImageView(Context context) {
        super(context);
    }

    public YImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
