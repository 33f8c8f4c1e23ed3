/*
 * A plain holder whose image heights (imgH, imgMinH and imgMaxH) are kept as strings beside their
 * urls. Only channelId, title and imgMaxUrl have getters; the other image fields can only be set
 * through this class.
 */
package com.dravovel.xlyt.model;

/**
 * 分类页中的一个分类（频道）
 */
public class ClassifyItem {
    private String channelId;
    private String title;
    private String imgUrl;
    private String imgH;
    private String imgMinUrl;
    private String imgMinH;
    private String imgMaxUrl;
    private String imgMaxH;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgH(String imgH) {
        this.imgH = imgH;
    }

    public void setImgMinUrl(String imgMinUrl) {
        this.imgMinUrl = imgMinUrl;
    }

    public void setImgMinH(String imgMinH) {
        this.imgMinH = imgMinH;
    }

    public String getImgMaxUrl() {
        return imgMaxUrl;
    }

    public void setImgMaxUrl(String imgMaxUrl) {
        this.imgMaxUrl = imgMaxUrl;
    }

    public void setImgMaxH(String imgMaxH) {
        this.imgMaxH = imgMaxH;
    }
}
