/*
 * Pauses image requests tagged with the given context while a list moves, and resumes them once it
 * settles.
 */
package com.solvitor.sdk.pic;

import android.content.Context;
import android.widget.AbsListView;

/**
 * 滑动的时候监听
 */
public class ScrollListener implements AbsListView.OnScrollListener {
	private Context mContext;

	public ScrollListener(Context context) {
		mContext = context;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle, touch scroll or fling, pauses loading.
		if (scrollState == SCROLL_STATE_IDLE)
			YPic.resumeTag(mContext);
		else
			YPic.pauseTag(mContext);
	}
}
