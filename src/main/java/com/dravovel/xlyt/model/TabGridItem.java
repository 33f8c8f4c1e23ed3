/*
 * Describes one album inside a category: the entry's own id and category id, the album's id and
 * name, its cover, the provider's id and name, and a count. id and atypeId have setters but no
 * getters here, while count has a getter and no setter.
 */
package com.dravovel.xlyt.model;

/**
 * 分类下的一个专辑
 */
public class TabGridItem {
    private String id;
    private String atypeId;
    private String albumId;
    private String albumName;
    private String logoUrl;
    /**
     * The provider is identified here by providerId, whereas the other models in this package use
     * providerCode.
     */
    private String providerId;
    private String providerName;
    /**
     * With no setter, count stays null unless something fills the field directly, such as a JSON
     * parser.
     */
    private String count;

    public void setId(String id) {
        this.id = id;
    }

    public void setAtypeId(String atypeId) {
        this.atypeId = atypeId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getCount() {
        return count;
    }
}
