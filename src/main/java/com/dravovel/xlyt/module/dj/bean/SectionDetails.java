/*
 * Holds one item of a DJ programme group, exposed only through getters. It records what the item
 * is and how a tap opens it (type, linkType and linkUrl), the resource and provider it points to,
 * and its collect state with collect and view counts. Every value is a string.
 */
package com.dravovel.xlyt.module.dj.bean;

/**
 * One item of a DJ programme group. type: "0" topic, "1" news, "2" campaign, "3" vote, "4" game,
 * "5" album; linkType: "0" native, "1" web page (linkUrl); isCollect "0" means not collected.
 */
public class SectionDetails {
    private String id;
    private String name;
    private String cover;
    private String descriptions;
    private String type;
    private String linkType;
    private String linkUrl;
    private String resourceId;
    private String providerCode;
    private String createTime;
    /**
     * isCollect is matched against "0" as text, and collectNumber and lookNumber are strings that
     * need parsing before any arithmetic.
     */
    private String isCollect;
    private String collectNumber;
    private String lookNumber;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getType() {
        return type;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    public String getLookNumber() {
        return lookNumber;
    }
}
