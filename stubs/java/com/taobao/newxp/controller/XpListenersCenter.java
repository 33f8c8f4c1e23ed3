package com.taobao.newxp.controller;

import android.view.View;

import com.taobao.newxp.Promoter;

/**
 * Stand-in for Alimama's XpListenersCenter: holds the welcome ad listener (see
 * ExchangeViewManager, which serves no ad).
 */
public class XpListenersCenter {

    public interface WelcomeAdsListener {

        void onError(String msg);

        void onShow(View view);

        void onFinish();

        void onDataReviced(Promoter data);

        void onCountdown(int time);
    }
}
