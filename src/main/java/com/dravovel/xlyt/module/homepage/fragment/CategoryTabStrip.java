/*
 * setViewPager stores the pager, registers a page listener and builds one equal-width TextView tab
 * per adapter page inside a horizontal LinearLayout. Every page change, whether from a swipe or a
 * tab tap, goes through select, which recolours the tabs, scrolls the strip to the chosen tab and
 * redraws it. onDraw then paints the underline beneath the tab at currentPosition in
 * selectedColor, so those two fields are the state that select and drawing share. Call setIsFrist
 * before setViewPager if the first selection should jump; the extra listener may be set at any
 * time, since it is read at each selection.
 */
package com.dravovel.xlyt.module.homepage.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles. The tab of
 * the current page is drawn in the selected colour with a line under it; tapping a tab shows its
 * page. Page selections are also handed on to an OnExtraPageChangeListener.
 */
public class CategoryTabStrip extends HorizontalScrollView {

    /**
     * Text colour of every tab that is not the current one.
     */
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Used only until setViewPager replaces it with the colour from colorRes.
     */
    private int selectedColor = Color.parseColor("#1E88E5");
    private int currentPosition;
    /**
     * Set in the constructor to 2 dp in pixels, so on a screen of density 3 the line is 6 px high.
     */
    private float indicatorHeight;
    /**
     * One paint is reused for each draw; its colour is set again in onDraw, so a new selectedColor
     * shows without extra work.
     */
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnExtraPageChangeListener onExtraPageChangeListener;
    /**
     * While true, the next selection moves the strip to its tab at once instead of smoothly.
     */
    private boolean isFrist;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width so the weighted tabs share the visible
        // width when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this line the underline would never be
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter. colorRes is the colour resource of the
     * selected tab's text and line.
     */
    public void setViewPager(ViewPager pager, int colorRes) {
        this.pager = pager;
        this.selectedColor = getResources().getColor(colorRes);
        // Each call adds another listener to the pager, so calling setViewPager twice makes select
        // and the extra listener run twice per page change.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (onExtraPageChangeListener != null) {
                    onExtraPageChangeListener.onExtraPageSelected(position);
                }
            }
        });
        // Tabs are built only here, so a later change in the adapter's page count is not reflected
        // until setViewPager is called again.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives zero tabs; select then finds no child and only stores
        // the position and redraws.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title gets its 1-based number, so page 0 shows "1".
            tab.setText(title == null ? String.valueOf(i + 1) : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the container, e.g. four tabs
            // on a 1080 px strip get 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the pager's current page at once, because the pager sends no page-selected event
        // for the page it already shows.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selectedColor : NORMAL_COLOR);
        }
        // getChildAt returns null for a position outside the tabs, in which case nothing scrolls.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // The flag is used up by the first selection that has a tab; every later selection
            // scrolls smoothly.
            if (isFrist) {
                isFrist = false;
                // Puts the tab's left edge at the strip's left edge; the scroll view limits this
                // to its scroll range.
                scrollTo(tab.getLeft(), 0);
            } else {
                smoothScrollTo(tab.getLeft(), 0);
            }
        }
        // Forces onDraw so the underline moves to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        indicatorPaint.setColor(selectedColor);
        int height = getHeight();
        // Coordinates are in the strip's content, so the line spans the tab's own left and right
        // and scrolls with it; height minus indicatorHeight places it along the bottom edge.
        canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
    }

    /**
     * Affects only the next select call that finds a tab, so set it before setViewPager for the
     * first page to appear without animation.
     */
    public void setIsFrist(boolean isFrist) {
        this.isFrist = isFrist;
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    /**
     * Told of each page the pager selects.
     */
    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int i);
    }
}
