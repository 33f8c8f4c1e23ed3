/*
 * Sends a phone-and-password login as a POST through YRequest. The form map is built with
 * HttpMap.getMap, and the reply is parsed into LoginBean. The outcome reaches the caller only
 * through the CallBack.
 */
package com.dravovel.xlyt.Api.User;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

/**
 * 用户接口
 */
public class UserApi {

    /**
     * 手机号加密码登录
     */
    public void login(Context context, final String phone, final String password, CallBack callBack) {
        // The Action fills the map with phone and password exactly as given, with no emptiness
        // check here.
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("phone", phone);
                map.put("password", password);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getLoginUrl(), LoginBean.class, params, callBack);
    }
}
