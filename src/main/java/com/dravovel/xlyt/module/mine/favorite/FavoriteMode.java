/*
 * Holds one favourite song as plain strings, filled one field at a time through its setters. Being
 * Serializable, the whole object can travel in a Bundle or Intent.
 */
package com.dravovel.xlyt.module.mine.favorite;

import java.io.Serializable;

/**
 * One song of the phone user's favourite list (the "con" items of the favourite list reply, with the
 * reply's own mobileId and virtual album fields), as MyCloudBoxMainFragment builds it.
 */
public class FavoriteMode implements Serializable {
    private String id;
    /**
     * Stored as text, so any ordering by it compares strings unless parsed first: "10" sorts
     * before "2".
     */
    private String index;
    private String logo;
    private String mobileId;
    private String playUrl;
    private String providerCode;
    private String providerName;
    private String songId;
    private String songName;
    /**
     * Set apart from albumName; no setter derives one from the other, so each must be filled on
     * its own.
     */
    private String virtualAlbumName;
    private String subscribeId;
    /**
     * Kept as given; nothing here checks that the value is one of the expected flags or that
     * subscribeId matches it.
     */
    private String isSubscribe;
    private String virtualProviderCode;
    private String virtualProviderName;
    private String albumId;
    private String albumName;

    /**
     * Each setter only assigns, so a null argument leaves that field null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setVirtualAlbumName(String virtualAlbumName) {
        this.virtualAlbumName = virtualAlbumName;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setVirtualProviderCode(String virtualProviderCode) {
        this.virtualProviderCode = virtualProviderCode;
    }

    public void setVirtualProviderName(String virtualProviderName) {
        this.virtualProviderName = virtualProviderName;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
