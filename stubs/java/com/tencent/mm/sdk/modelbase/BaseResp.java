package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp: a result that WeChat hands back to the app, with its
 * error code (ErrCode.ERR_OK when the request went through).
 */
public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
