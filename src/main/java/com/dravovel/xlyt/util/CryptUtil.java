/*
 * Tags an address with the current user from global login state in Constants. The chosen identity
 * is encoded, appended to the URL, and also written back into a shared Constants field, so every
 * call changes what other code reads there.
 */
package com.dravovel.xlyt.util;

import android.text.TextUtils;
import android.util.Base64;

import com.dravovel.xlyt.constant.Constants;

import java.io.UnsupportedEncodingException;

/**
 * 链接中用户标识的编码
 */
public class CryptUtil {

    private CryptUtil() {
    }

    /**
     * 微信矩阵活动的地址：加上编码后的用户标识（登录时为手机号，否则为设备 MAC，URL 安全的 Base64），
     * 该标识记入 Constants.WX_JUZHEN_USERID，分享时从地址中去掉。没有用户标识时地址不变
     */
    public static String getWeChatMatrix(String url) {
        if (url == null)
            return null;
        // The phone number is used only when logged in with a non-null user model; in every other
        // case the MAC is used.
        String user = Constants.isLogin && Constants.userMode != null ? Constants.userMode.getPhone() : Constants.MAC;
        if (TextUtils.isEmpty(user)) {
            Constants.WX_JUZHEN_USERID = "";
            return url;
        }
        String id;
        try {
            // URL_SAFE avoids + and /, NO_PADDING drops =, and NO_WRAP keeps out line breaks, so
            // the value needs no further escaping as a query value. For example, "ab" becomes
            // "YWI".
            id = Base64.encodeToString(user.getBytes("UTF-8"),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (UnsupportedEncodingException e) {
            return url;
        }
        Constants.WX_JUZHEN_USERID = id;
        // A "?" anywhere in the URL switches the separator to "&", so existing query parameters
        // are kept.
        return url + (url.contains("?") ? "&" : "?") + "userId=" + id;
    }
}
