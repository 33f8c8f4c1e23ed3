/*
 * Describes one channel stored on a device: the device it belongs to, the column it plays with
 * that column's name and provider, how far playback got as a song index and play time, and the url
 * being played. Every value is a string set field by field, so any numeric use needs parsing
 * first.
 */
package com.dravovel.xlyt.model;

/**
 * 设备上的一个频道（PingDaoParseDataUtil 解析）：播放到的专辑、歌曲序号和进度
 */
public class PingDaoItem {
    private String pdId;
    private String deviceId;
    private String columnId;
    private String columnName;
    private String providerCode;
    /**
     * songIndex and playTime together mark the playback position within the column. Both are text,
     * so parse them before comparing or doing arithmetic.
     */
    private String songIndex;
    private String playTime;
    private String playUrl;

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getSongIndex() {
        return songIndex;
    }

    public void setSongIndex(String songIndex) {
        this.songIndex = songIndex;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
