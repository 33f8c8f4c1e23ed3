/*
 * Pages horizontally through an Adapter while holding at most three child views: the selected
 * adapter position and one on each side. They are laid out one width apart and brought into view
 * by scrolling the flow itself. A swipe or an auto-flow tick calls snapToBuffer, which starts a
 * Scroller animation. When it ends, computeScroll turns the target buffer index into an adapter
 * position, and resetViews rebuilds the children around it and realigns the scroll. Adapter
 * changes also reach resetViews through the registered observer, and each reset reports the
 * position to the indicator.
 */
package com.dravovel.xlyt.view.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal paging view of an Adapter's views, used for banners. It keeps the selected
 * position's view and its two neighbours, pages by swipe or, once startAutoFlowTimer is called,
 * every timeSpan milliseconds, and tells a CircleFlowIndicator the selected position. Banner
 * adapters report an endless count and fold positions with a modulo; setmSideBuffer gives the
 * real number of pages, which the indicator shows.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Compared with a velocity computed per 1000 ms, so this is pixels per second and is not
     * scaled by density.
     */
    private static final int SNAP_VELOCITY = 600;
    private static final int MSG_AUTO_FLOW = 1;

    private Adapter adapter;
    private final List<View> loadedViews = new ArrayList<View>();
    /** Adapter position of the selected view. */
    private int currentAdapterIndex = 0;
    /** Index of the selected view among loadedViews. */
    private int currentBufferIndex = 0;
    /** Buffer index the running scroll ends on, or -1. */
    private int nextBufferIndex = -1;
    /**
     * Only read back through getmSideBuffer as the indicator's dot count. The number of loaded
     * views does not depend on it.
     */
    private int sideBuffer = 1;
    private long timeSpan = 3000;
    private boolean autoFlow = false;
    private CircleFlowIndicator indicator;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private float lastMotionX;
    private float downX;
    private float downY;
    private boolean dragging;

    /**
     * Any data change rebuilds all children at the current position, clamped to the new count.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews(currentAdapterIndex);
        }

        @Override
        public void onInvalidated() {
            resetViews(currentAdapterIndex);
        }
    };

    private final Handler autoFlowHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so it shares state with touch handling without locking.
            // Once autoFlow is false, a tick neither pages nor re-posts.
            if (msg.what == MSG_AUTO_FLOW && autoFlow) {
                // Skipped while a finger drags and at the last position (count 5, position 4), but
                // the tick still re-posts below, so paging resumes when possible.
                if (!dragging && adapter != null && currentAdapterIndex < adapter.getCount() - 1) {
                    snapToBuffer(currentBufferIndex + 1);
                }
                sendEmptyMessageDelayed(MSG_AUTO_FLOW, timeSpan);
            }
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer reset this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        resetViews(0);
    }

    @Override
    public View getSelectedView() {
        if (currentBufferIndex >= 0 && currentBufferIndex < loadedViews.size()) {
            return loadedViews.get(currentBufferIndex);
        }
        return null;
    }

    @Override
    public int getSelectedItemPosition() {
        return currentAdapterIndex;
    }

    /** Shows the given adapter position at once (cut to the adapter's range). */
    @Override
    public void setSelection(int position) {
        // The animation is stopped and nextBufferIndex cleared, so computeScroll cannot later
        // shift the selection away from the requested position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextBufferIndex = -1;
        resetViews(position);
    }

    /** The real number of pages, e.g. the number of banners behind an endless adapter. */
    public void setmSideBuffer(int sideBuffer) {
        // The indicator is not re-measured directly; its onSwitched requests layout, which picks
        // up the new dot count.
        this.sideBuffer = sideBuffer;
        if (indicator != null) {
            indicator.onSwitched(getSelectedView(), currentAdapterIndex);
        }
    }

    public int getmSideBuffer() {
        return sideBuffer;
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
        if (indicator != null) {
            indicator.setViewFlow(this);
            indicator.onSwitched(getSelectedView(), currentAdapterIndex);
        }
    }

    /** Milliseconds between two automatic page turns. */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing the pending tick first keeps exactly one in the queue, so repeated calls
        // restart the wait instead of speeding up paging.
        autoFlowHandler.removeMessages(MSG_AUTO_FLOW);
        autoFlowHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, timeSpan);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        autoFlowHandler.removeMessages(MSG_AUTO_FLOW);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow dropped the pending tick. Re-attaching re-posts it only if the
        // timer was started and not stopped.
        if (autoFlow) {
            autoFlowHandler.removeMessages(MSG_AUTO_FLOW);
            autoFlowHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, timeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        autoFlowHandler.removeMessages(MSG_AUTO_FLOW);
        super.onDetachedFromWindow();
    }

    /** Loads the views of position and its neighbours and shows position. */
    private void resetViews(int position) {
        // All children are discarded and getView is called with a null convertView, so every reset
        // builds fresh views.
        removeAllViewsInLayout();
        loadedViews.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 0) {
            currentAdapterIndex = 0;
            currentBufferIndex = 0;
            requestLayout();
            invalidate();
            return;
        }
        // Example: count 5, position 9 becomes 4, so positions 3 and 4 are loaded and
        // currentBufferIndex is 1. At position 0 only 0 and 1 are loaded, with buffer index 0.
        position = Math.max(0, Math.min(position, count - 1));
        currentAdapterIndex = position;
        int first = Math.max(0, position - 1);
        int last = Math.min(count - 1, position + 1);
        for (int p = first; p <= last; p++) {
            View child = adapter.getView(p, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            loadedViews.add(child);
        }
        currentBufferIndex = position - first;
        // Before the first layout, getWidth() is 0; onLayout repeats this scroll with the real
        // width.
        scrollTo(currentBufferIndex * getWidth(), 0);
        requestLayout();
        invalidate();
        if (indicator != null) {
            indicator.onSwitched(getSelectedView(), currentAdapterIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Every child gets exactly the flow's width; padding is not subtracted.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            // A fixed height is passed through. Otherwise a child with a positive layout height
            // gets exactly that height, and the flow takes the tallest child plus padding.
            if (heightMode == MeasureSpec.EXACTLY) {
                childHeightSpec = heightMeasureSpec;
            } else if (lp != null && lp.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = heightMeasureSpec;
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Child i sits at x = i*width, so scrollX = i*width shows buffer index i. A GONE
                // child still keeps its slot.
                child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
            }
            childLeft += width;
        }
        // Skipped while a snap animates, so a layout pass mid-scroll does not make the animation
        // jump.
        if (scroller.isFinished()) {
            scrollTo(currentBufferIndex * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastMotionX = ev.getX();
                // A touch that lands during a running snap counts as dragging at once, so the flow
                // takes the gesture and onTouchEvent stops the animation.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Claims the gesture only when horizontal travel exceeds the touch slop and is
                // larger than vertical travel. The parent is then asked not to intercept, so a
                // vertically scrolling container does not take the swipe back.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    lastMotionX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    resumeAutoFlow();
                }
                break;
        }
        // Each new touch cancels the pending tick, so the page does not turn under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            autoFlowHandler.removeMessages(MSG_AUTO_FLOW);
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                autoFlowHandler.removeMessages(MSG_AUTO_FLOW);
                downX = ev.getX();
                downY = ev.getY();
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // deltaX is positive when the finger moves left, which scrolls toward the next
                    // view. The result is kept within 0 and (children - 1) * width.
                    int deltaX = (int) (lastMotionX - ev.getX());
                    lastMotionX = ev.getX();
                    int maxScroll = (getChildCount() - 1) * getWidth();
                    int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                    scrollTo(target, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    int width = getWidth();
                    // A fast fling (velocityX above 600) moves one view back, and one below -600
                    // moves one forward; both respect the buffer ends.
                    if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
                        snapToBuffer(currentBufferIndex - 1);
                    } else if (velocityX < -SNAP_VELOCITY && currentBufferIndex < getChildCount() - 1) {
                        snapToBuffer(currentBufferIndex + 1);
                    } else {
                        // A slow release snaps to the nearest view. Example: width 1000 and
                        // scrollX 1600 give (1600 + 500) / 1000 = buffer 2.
                        snapToBuffer(width > 0 ? (getScrollX() + width / 2) / width : currentBufferIndex);
                    }
                } else {
                    // A touch that never became a drag is a tap, reported as a click on the
                    // selected position through AdapterView's listener.
                    View selected = getSelectedView();
                    if (selected != null && adapter != null) {
                        performItemClick(selected, currentAdapterIndex,
                                adapter.getItemId(currentAdapterIndex));
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapToBuffer(currentBufferIndex);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        resumeAutoFlow();
    }

    private void resumeAutoFlow() {
        if (autoFlow) {
            autoFlowHandler.removeMessages(MSG_AUTO_FLOW);
            autoFlowHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, timeSpan);
        }
    }

    /** Scrolls to the loaded view at bufferIndex; the selection follows when the scroll ends. */
    private void snapToBuffer(int bufferIndex) {
        // Without a width there is nothing to animate, so the selection jumps at once. Example:
        // position 5 at buffer 1 with target buffer 2 gives setSelection(6).
        bufferIndex = Math.max(0, Math.min(bufferIndex, getChildCount() - 1));
        int width = getWidth();
        if (width <= 0) {
            setSelection(currentAdapterIndex + bufferIndex - currentBufferIndex);
            return;
        }
        nextBufferIndex = bufferIndex;
        int delta = bufferIndex * width - getScrollX();
        // The duration in milliseconds equals the pixel distance, with a minimum of 250; a 1080 px
        // move takes 1080 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.max(250, Math.abs(delta)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // postInvalidate schedules another draw, which calls computeScroll again until the
        // Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (nextBufferIndex != -1) {
            // Example: position 5 at buffer 1 ending on buffer 2 gives position 6. resetViews then
            // loads 5, 6 and 7, and 6 again sits at buffer index 1.
            int newPosition = currentAdapterIndex + nextBufferIndex - currentBufferIndex;
            nextBufferIndex = -1;
            if (newPosition != currentAdapterIndex) {
                resetViews(newPosition);
            } else {
                // A snap back to the same view only realigns the scroll, without rebuilding the
                // views.
                scrollTo(currentBufferIndex * getWidth(), 0);
            }
        }
    }
}
