package com.dravovel.xlyt.module.unused.jincai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView for pages with a sideways banner in them: it takes a gesture over only when the
 * finger moves more up or down than sideways, so the banner keeps its swipes. Every touch is also
 * shown to the TTListViewHandleEvent set with setLVHE, before it is handled.
 */
public class ScrollViewExtend extends ScrollView {

    private float xDistance, yDistance, xLast, yLast;
    private TTListViewHandleEvent lvhe;

    public ScrollViewExtend(Context context) {
        super(context);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLVHE(TTListViewHandleEvent lvhe) {
        this.lvhe = lvhe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (lvhe != null) {
            lvhe.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A mostly sideways move stays with the child (the banner).
                if (xDistance > yDistance) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Told of every touch event that reaches the scroll view.
     */
    public interface TTListViewHandleEvent {
        void handleTouchEvent(MotionEvent event);
    }
}
