package com.dravovel.xlyt.view;

/**
 * Hears the scroll position changes of an ObservableScrollView.
 */
public interface OnSrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
