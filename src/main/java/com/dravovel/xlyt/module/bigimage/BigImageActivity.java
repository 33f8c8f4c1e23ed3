/*
 * Full-screen image viewer that takes a serializable ImgListBean list and a starting position from
 * its Intent and pages through them with BigImagePagerAdapter. A page indicator is kept in step
 * through onPageSelected: dots when style is 0, otherwise "n/size" text. The current page is saved
 * under STATE_POSITION and, when the activity is recreated, takes precedence over the Intent's
 * position. The image memory cache is cleared when the activity is destroyed.
 */
package com.dravovel.xlyt.module.bigimage;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.Util;

import java.util.ArrayList;

public class BigImageActivity extends FragmentActivity {

    /**
     * 查看的图片集合
     */
    private ArrayList<ImgListBean> imageList;
    /**
     * 默认加载的照片下标
     */
    private int pagerPosition;
    private ViewPager bigImagViewPager;
    /**
     * chageSelectState loops to this count and expects llDots to hold exactly this many dot views.
     */
    private int size;//viewPager Page个数
    private LinearLayout llDots;
    private TextView tv_indicator;//文字指示器
    private Intent intent;
    /**
     * 0 selects the dot indicator, and any other value selects the text indicator.
     */
    private int style;//指示器样式
    private static final String STATE_POSITION = "STATE_POSITION";
    private int dp5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_image_big);
        // Padding around each dot, 5dp converted to pixels.
        dp5 = Util.dip2px(this, 5);
        intent = getIntent();
        // The caller must put the list under "list", because size() is called on it below.
        imageList = (ArrayList<ImgListBean>) intent.getSerializableExtra("list");
        // A saved position wins, and otherwise the Intent's "position" is used, which defaults to
        // 0.
        pagerPosition = savedInstanceState != null ? savedInstanceState.getInt(STATE_POSITION) : intent.getIntExtra("position", 0);
        style = intent.getIntExtra("style", 0);
        bigImagViewPager = (ViewPager) findViewById(R.id.bigImagViewPager);
        llDots = (LinearLayout) findViewById(R.id.ll_dots);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        size = imageList.size();
        // The dots are built before the adapter and listener are attached, so the views
        // chageSelectState indexes already exist.
        initIndicator(style, pagerPosition, size);
        BigImagePagerAdapter mAdapter = new BigImagePagerAdapter(getSupportFragmentManager(), imageList);
        bigImagViewPager.setAdapter(mAdapter);
        bigImagViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                chageSelectState(style, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // Opens on the starting page, whose dot or text initIndicator has already drawn.
        bigImagViewPager.setCurrentItem(pagerPosition);
    }


    /*初始化指示器样式*/
    private void initIndicator(int style, int position, int size) {

        if (style == 0) {//点样式
            tv_indicator.setVisibility(View.GONE);
            llDots.setVisibility(View.VISIBLE);
            // One dot per image, and only the dot at index position is drawn as selected. For
            // example, size 3 and position 1 give none, selected, none.
            for (int i = 0; i < size; i++) {
                ImageView img = new ImageView(this);
                if (i == position) {
                    img.setImageResource(R.drawable.dot_selected);
                } else {
                    img.setImageResource(R.drawable.dot_none);
                }
                img.setPadding(dp5, dp5, dp5, dp5);
                llDots.addView(img);
            }
        } else {
            tv_indicator.setVisibility(View.VISIBLE);
            llDots.setVisibility(View.GONE);
            // Pages are 0-based but the text is 1-based, so position 0 of 5 shows "1/5".
            tv_indicator.setText((position + 1) + "/" + size);
        }
    }

    /*改变选中图标*/
    public void chageSelectState(int style, int position) {
        if (style == 0) {//点样式
            tv_indicator.setVisibility(View.GONE);
            llDots.setVisibility(View.VISIBLE);
            // Every dot is repainted, so no previous selection has to be tracked. Child i matches
            // page i because initIndicator added the dots in page order.
            for (int i = 0; i < size; i++) {
                if (position == i) {
                    ((ImageView) llDots.getChildAt(i)).setImageResource(R.drawable.dot_selected);
                } else {
                    ((ImageView) llDots.getChildAt(i)).setImageResource(R.drawable.dot_none);
                }
            }
        } else {
            tv_indicator.setVisibility(View.VISIBLE);
            llDots.setVisibility(View.GONE);
            tv_indicator.setText((position + 1) + "/" + size);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page on screen so onCreate can restore it after recreation.
        outState.putInt(STATE_POSITION, this.bigImagViewPager.getCurrentItem());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // This overload writes the same key, so either save path supplies the position.
        outState.putInt(STATE_POSITION, this.bigImagViewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees cached bitmaps once the viewer closes.
        ImageUtil.clearMemoryCache();
    }
}
