package com.dravovel.xlyt.module.dj.bean;

/**
 * One item of a DJ plate's "more" list ("cons"), typed like SectionDetails; the cover comes under
 * the key "conver".
 */
public class DJClassifyBean {
    private String id;
    private String name;
    private String conver;
    private String type;
    private String linkType;
    private String linkUrl;
    private String resourceId;
    private String providerCode;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getConver() {
        return conver;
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
}
