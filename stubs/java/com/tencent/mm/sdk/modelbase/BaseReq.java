package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: a request the app hands to WeChat, marked with its
 * transaction id; each kind of request names its type.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
