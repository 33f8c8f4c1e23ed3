/*
 * Describes one search hit, which is an album or a single song as type tells. It also holds the
 * name, cover, play url and provider. One class serves both kinds, so which fields matter depends
 * on type.
 */
package com.dravovel.xlyt.model;

/**
 * 搜索结果：type "3" 为专辑，"4" 为单曲（parentId 为所属专辑，"-1" 为无专辑的单曲）
 */
public class SearchResultItem {
    private String id;
    private String name;
    /**
     * For a song, this names its album, and "-1" marks a song with no album. A check for a missing
     * album has to test for "-1" and not only for null or empty.
     */
    private String parentId;
    private String playUrl;
    private String logoUrl;
    /**
     * Stored as a string, so "3" and "4" must be matched as text.
     */
    private String type;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
