package com.taobao.munion.view.webview.windvane.mraid;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for Alimama's MraidWebView: a plain WebView that shows no ad; holds the listener type
 * for taps on an ad.
 */
public class MraidWebView extends WebView {

    public MraidWebView(Context context) {
        super(context);
    }

    public MraidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ClickCallBackListener {
        void onClick();
    }
}
