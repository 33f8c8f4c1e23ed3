package com.taobao.newxp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.newxp.controller.XpListenersCenter;

/**
 * Stand-in for Alimama's ExchangeViewManager: serves no welcome ad. addWelcomeAds tells the
 * listener, on the main looper, that there is none (onError) and that the welcome ad is over
 * (onFinish); nothing is shown and no countdown runs.
 */
public class ExchangeViewManager {

    public ExchangeViewManager(Context context) {
    }

    public void addWelcomeAds(final String slotId, final XpListenersCenter.WelcomeAdsListener listener,
                              int countdownStep, int showTime) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("no ad for slot " + slotId);
                listener.onFinish();
            }
        });
    }
}
