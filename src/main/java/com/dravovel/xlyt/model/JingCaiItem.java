/*
 * Describes one album listed under a 精彩 category: its id, name and cover url, and the provider it
 * comes from, by code and by name. A JingCai holds these in its jcArray.
 */
package com.dravovel.xlyt.model;

/**
 * 精彩页分类下的一个专辑
 */
public class JingCaiItem {
    /**
     * Kept as a string, like every field here, so ids are compared as text and not as numbers.
     */
    private String id;
    private String name;
    private String logoUrl;
    private String providerCode;
    private String providerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
