/*
 * Carries one album's or bespoke column's values as plain text; nothing here parses or checks
 * them, so ids, counts and times stay exactly as the reply or the caller gave them.
 */
package com.dravovel.xlyt.module.homepage.classifycontent;

/**
 * One album (or bespoke column) of a classify column ("albumDetailList", read with gson) or of the
 * recommend page (filled by ChoisenessDataUtil). type "4" marks a bespoke column whose id is in
 * id; albums carry albumId.
 */
public class AlbumMode {
    private String id;
    private String type;
    private String albumId;
    private String albumName;
    private String providerId;
    /**
     * Gson fills fields by name through reflection, so providerName has no setter here but still
     * gets its value when the object is read from the reply.
     */
    private String providerName;
    private String logo;
    private String linkUrl;
    private String playUrl;
    private String createTime;
    /**
     * Kept as text and never converted here; a missing or non-numeric count stays as given, and
     * any display or sum must parse it.
     */
    private String commentCount;
    private String descriptions;
    private String userNames;

    /**
     * Setters only assign, so a null argument leaves the field null; code that builds the object
     * by hand, rather than through gson, uses these.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * For a bespoke column (type "4") this stays whatever the reply held, since the column's key
     * goes in id instead.
     */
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

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }
}
