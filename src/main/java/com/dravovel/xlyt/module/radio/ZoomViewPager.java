package com.dravovel.xlyt.module.radio;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The programme pager of the radio station header. Its pages are narrower than the screen and
 * their neighbours stay visible beside them, scaled by ZoomOutPageTransformer; the surrounding
 * container hands its touches on to this pager, so a swipe beside the centred page moves it too.
 */
public class ZoomViewPager extends ViewPager {

    public ZoomViewPager(Context context) {
        super(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
