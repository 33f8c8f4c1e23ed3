package com.dravovel.xlyt.module.device;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list of fixed height that sits in a row of another list (the channel list of the device
 * page). While a finger is on it, the outer list is asked not to take the gesture, so this list
 * scrolls its own rows.
 */
public class InsideListView extends ListView {

    public InsideListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
