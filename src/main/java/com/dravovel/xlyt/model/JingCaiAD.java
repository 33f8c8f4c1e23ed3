/*
 * Holds one ad slot of the 精彩 page: a title and image to show, and what a tap opens, given by
 * linkType, with linkUrl, providerCode and culumnID as the target data. Every value is kept as a
 * string.
 */
package com.dravovel.xlyt.model;

/**
 * 精彩页的广告位
 */
public class JingCaiAD {
    private String id;
    private String title;
    private String imgUrl;
    private String linkType;
    private String linkUrl;
    private String providerCode;
    /**
     * The field is spelled culumnID, and its getter and setter use the same spelling, so renaming
     * the field also renames the bean property.
     */
    private String culumnID;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getCulumnID() {
        return culumnID;
    }

    public void setCulumnID(String culumnID) {
        this.culumnID = culumnID;
    }
}
