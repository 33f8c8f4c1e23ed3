/*
 * Describes one song as shown in an album's details or a play list. It holds ids and names for the
 * song and its album, counters, images, the play url, the provider, and two flags that screens
 * change: favorite, with its favoriteId, and select. It is Serializable, so a whole song can be
 * put into an Intent or Bundle.
 */
package com.dravovel.xlyt.model;

import java.io.Serializable;

/**
 * 一首歌曲（专辑详情、播放列表中的一项）
 */
public class SingleSong implements Serializable {
    private String songId;
    private String songName;
    /**
     * The song's position is kept as text, not an int, so ordering or arithmetic needs parsing
     * first.
     */
    private String index;
    private String columnName;
    /**
     * listenNum and replyNum are counts kept as strings, so they show exactly as received.
     */
    private String listenNum;
    private String replyNum;
    /**
     * Two image urls are kept, logoUrl and picUrl, and each is set and read on its own.
     */
    private String logoUrl;
    private String picUrl;
    private String playUrl;
    private String providerCode;
    private String providerName;
    private String artist;
    /**
     * albumId and albumName have no setters. They stay null unless something fills the fields
     * directly, such as a JSON parser.
     */
    private String albumId;
    private String albumName;
    /**
     * favoriteId goes with the favorite flag. The class does not link the two, so code that
     * changes one must update the other.
     */
    private String favoriteId;
    private boolean favorite;
    /**
     * select is not transient, so it is serialized with the song like every other field.
     */
    private boolean select;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getListenNum() {
        return listenNum;
    }

    public void setListenNum(String listenNum) {
        this.listenNum = listenNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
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

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
