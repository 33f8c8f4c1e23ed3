package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's SendAuth: the answer to a sign-in request. Resp reads its error
 * code and authorisation code from the extras of the intent that brings it back (EXTRA_ERR_CODE,
 * EXTRA_CODE); extras without them leave errCode 0 and code null.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Resp extends BaseResp {

        public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
        public static final String EXTRA_CODE = "wx_resp_code";

        public String code;

        public Resp(Bundle extras) {
            if (extras != null) {
                errCode = extras.getInt(EXTRA_ERR_CODE, errCode);
                code = extras.getString(EXTRA_CODE);
            }
        }
    }
}
