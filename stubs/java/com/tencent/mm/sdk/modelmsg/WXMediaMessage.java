package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage: what a share carries (a music or web page object,
 * title, description and thumbnail bytes).
 */
public class WXMediaMessage {

    /** What a message can carry: WXMusicObject or WXWebpageObject. */
    public interface MediaObject {
    }

    public MediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
