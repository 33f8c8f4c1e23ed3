package com.dravovel.xlyt.module.unused.jincai;

import android.content.Context;
import android.widget.ImageView;

import com.dravovel.xlyt.R;

/**
 * Holds the dots under the JingCai image banner: setCircleImageLayout(size) makes one unselected
 * dot per banner image, replacing any earlier set.
 */
public class SlideImageLayout {

    private Context context;
    private ImageView[] imageViews;

    public SlideImageLayout(Context context) {
        this.context = context;
    }

    public void setCircleImageLayout(int size) {
        imageViews = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(context);
            dot.setBackgroundResource(R.drawable.dot_none);
            imageViews[i] = dot;
        }
    }
}
