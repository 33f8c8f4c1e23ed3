package com.taobao.munion.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;

/**
 * Stand-in for Alimama's MunionBannerView: a banner slot that serves no ad; a plain empty view,
 * so the click listener is never called.
 */
public class MunionBannerView extends View {

    public MunionBannerView(Context context) {
        super(context);
    }

    public MunionBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMunionId(String slotId) {
    }

    public void setClickCallBackListener(MraidWebView.ClickCallBackListener listener) {
    }
}
