package com.dravovel.xlyt.module.homepage.classifycontent;

/**
 * One banner of the recommend page ("bannerList", read with gson) or an ad put in its place.
 * linkType: "1" album (columnId, prividerCode), "2" web page (linkUrl), "11"/"-11" ads that show
 * url; androidMin/Medi/Max are the images per screen width.
 */
public class BannerMode {
    private String id;
    private String title;
    private String url;
    private String linkType;
    private String linkUrl;
    private String columnId;
    private String prividerCode;
    private String androidMin;
    private String androidMedi;
    private String androidMax;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getColumnId() {
        return columnId;
    }

    public String getPrividerCode() {
        return prividerCode;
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
}
