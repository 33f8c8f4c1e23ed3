package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMusicObject: a shared track, its page and its stream address.
 */
public class WXMusicObject implements WXMediaMessage.MediaObject {

    public String musicUrl;
    public String musicDataUrl;
}
