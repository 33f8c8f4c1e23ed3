/*
 * Shows a short swipeable introduction, with one coloured page per entry of PAGE_TEXTS, and then
 * opens MainActivitys. The pager and the button share one position: swiping updates the button
 * label through the page listener, and a tap either moves one page on or, on the last page, calls
 * enterMain. enterMain forwards every extra this screen received and then finishes, so pressing
 * back from MainActivitys does not return here.
 */
package com.dravovel.xlyt.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dravovel.xlyt.R;

/**
 * 引导页: shown by StartActivity on the first start of a version. The user swipes through a few
 * pages, or taps the button to go on; on the last page the button enters the app, which starts
 * MainActivitys with the extras StartActivity handed to this screen.
 */
public class GuideActivity extends Activity {

    /**
     * PAGE_TEXTS and PAGE_COLORS are indexed together by page position, so both arrays must have
     * the same length, or instantiateItem will read past the end of PAGE_COLORS.
     */
    private static final String[] PAGE_TEXTS = {"收听直播电台", "点播专辑与节目", "在云音箱上播放"};
    private static final int[] PAGE_COLORS = {Color.parseColor("#1E88E5"), Color.parseColor("#2E9E3E"),
            Color.parseColor("#F56000")};

    private ViewPager pager;
    private Button enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide_layout);
        pager = (ViewPager) findViewById(R.id.guide_pager);
        enter = (Button) findViewById(R.id.guide_enter);
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showButton(position);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, taps on pages 0 and 1 move to pages 1 and 2. A tap on page 2,
                // which is length - 1, enters the app.
                int current = pager.getCurrentItem();
                if (current < PAGE_TEXTS.length - 1) {
                    pager.setCurrentItem(current + 1);
                } else {
                    enterMain();
                }
            }
        });
        // onPageSelected is not called for the starting page, so the label for position 0 is set
        // here.
        showButton(0);
    }

    private void showButton(int position) {
        // Uses the same bound as the click handler, so the label shows 立即进入 exactly when a tap
        // will enter the app.
        enter.setText(position < PAGE_TEXTS.length - 1 ? "下一页" : "立即进入");
    }

    private void enterMain() {
        Intent intent = new Intent(this, MainActivitys.class);
        // getExtras returns null when the launching intent carried no extras, hence the check
        // before copying.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /**
     * One page per text, a solid colour with the text in its middle.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            page.setTextSize(24);
            page.setBackgroundColor(PAGE_COLORS[position]);
            page.setText(PAGE_TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the TextView added in instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
