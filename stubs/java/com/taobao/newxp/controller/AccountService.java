package com.taobao.newxp.controller;

import android.content.Context;

/**
 * Stand-in for Alimama's AccountService: the ad account's setup; nothing to set up, since no ad
 * is served.
 */
public class AccountService {

    private static final AccountService INSTANCE = new AccountService();

    public static AccountService getDefault() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
