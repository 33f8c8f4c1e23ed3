/*
 * Describes one entry of an on-demand column, which is either an album or a sub-column. It holds
 * the id, name, cover, provider, parent column, number of children and type. All values are
 * strings, set one by one by whoever builds the list.
 */
package com.dravovel.xlyt.model;

/**
 * 点播栏目中的一个专辑或子栏目
 */
public class MusicItem {
    private String id;
    private String name;
    private String logoUrl;
    private String parentId;
    private String providerCode;
    private String providerName;
    /**
     * sonCount is text, so code that needs a number must parse it and handle null or non-numeric
     * input.
     */
    private String sonCount;
    /**
     * type is what tells an album entry from a sub-column entry, and it is compared as a string.
     */
    private String type;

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

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public String getSonCount() {
        return sonCount;
    }

    public void setSonCount(String sonCount) {
        this.sonCount = sonCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
