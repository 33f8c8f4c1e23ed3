/*
 * Holds one ad slot read by gson: a title, a base image url plus three Android-sized image urls,
 * and the link fields that decide what a tap opens. There are only getters, so code cannot set the
 * values.
 */
package com.dravovel.xlyt.model;

/**
 * 广告位（CatogeryDataParseUtil 用 gson 解析）：linkType 决定点击后打开专辑、网页等
 */
public class MainAD {
    private String title;
    private String imgUrl;
    private String androidMin;
    private String androidMedi;
    private String androidMax;
    private String linkType;
    private String linkUrl;
    private String columnId;
    /**
     * The field is spelled prividerCode. gson matches the JSON key to this field name, so renaming
     * the field would leave the value null.
     */
    private String prividerCode;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAndroidMin() {
        return androidMin;
    }

    public String getAndroidMedi() {
        return androidMedi;
    }

    public String getAndroidMax() {
        return androidMax;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getPrividerCode() {
        return prividerCode;
    }
}
