/*
 * Draws a centred row of dots for a ViewFlow, taking the dot count from the flow's getmSideBuffer
 * value (a negative value counts as none) and filling the dot at the selected position modulo that
 * count. The flow pushes its state in: setViewFlow links the two, and onSwitched records each new
 * position. Both re-measure and redraw, so a changed count also changes the width. Radius (4dp)
 * and gap (6dp) scale with screen density.
 */
package com.dravovel.xlyt.view.flow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one for each real page (the flow's side buffer); the dot of the
 * selected page (position modulo that number) is filled white, the others grey.
 */
public class CircleFlowIndicator extends View {

    private ViewFlow viewFlow;
    private int currentPosition = 0;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float spacing;

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Converted to pixels once. At density 2, each dot is 8 px wide and each gap is 12 px.
        radius = 4 * density;
        spacing = 6 * density;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.parseColor("#80808080"));
    }

    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        requestLayout();
        invalidate();
    }

    /** Called by the ViewFlow when another position is selected. */
    public void onSwitched(View view, int position) {
        // requestLayout, not just invalidate, because setmSideBuffer reaches the indicator through
        // this call, and a new dot count needs a new measured width.
        currentPosition = position;
        requestLayout();
        invalidate();
    }

    private int getDotCount() {
        return viewFlow == null ? 0 : Math.max(0, viewFlow.getmSideBuffer());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // The width is count dots plus count-1 gaps plus padding. The extra 1 covers the
        // float-to-int truncation. Example at density 2 with 3 dots: 3*8 + 2*12 + 1 = 49 px plus
        // padding.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * spacing + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count <= 0) {
            return;
        }
        // Folds an endless adapter position onto the real pages. Example: position 7 with 3
        // banners lights dot 1.
        int active = currentPosition % count;
        float rowWidth = count * 2 * radius + (count - 1) * spacing;
        // Centres the row inside the padded width, so extra space from a MATCH_PARENT width is
        // split evenly on both sides.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + radius + i * (2 * radius + spacing);
            canvas.drawCircle(cx, cy, radius, i == active ? activePaint : inactivePaint);
        }
    }
}
