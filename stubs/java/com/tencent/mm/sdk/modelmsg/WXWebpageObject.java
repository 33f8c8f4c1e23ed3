package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXWebpageObject: a shared web page address.
 */
public class WXWebpageObject implements WXMediaMessage.MediaObject {

    public String webpageUrl;
}
