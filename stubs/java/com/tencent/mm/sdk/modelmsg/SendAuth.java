package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's SendAuth: Req asks WeChat to sign the user in, Resp is the answer. Resp reads its error
 * code and authorisation code from the extras of the intent that brings it back (EXTRA_ERR_CODE,
 * EXTRA_CODE); extras without them leave errCode 0 and code null.
 */
public final class SendAuth {

    private SendAuth() {
    }

    /** A sign-in request: WeChat is asked for an authorisation code for the given scope. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        /** 1: a sign-in request. */
        @Override
        public int getType() {
            return 1;
        }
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
