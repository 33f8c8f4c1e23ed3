package com.dravovel.xlyt.module.homepage.video;

/**
 * One live video programme ("liveList" of the video answer, read with gson). liveStartTime and
 * liveEndTime read "yyyy-MM-dd HH:mm:ss"; playUrl is the page that shows it.
 */
public class VideoProgram {
    private String id;
    private String title;
    private String anchorperson;
    private String cover;
    private String playUrl;
    private String liveStartTime;
    private String liveEndTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnchorperson() {
        return anchorperson;
    }

    public String getCover() {
        return cover;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }
}
