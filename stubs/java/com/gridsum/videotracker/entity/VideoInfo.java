package com.gridsum.videotracker.entity;

/**
 * Stand-in for Gridsum's VideoInfo: what a tracked video is (id, names, address, channels, tag,
 * free extension fields).
 */
public class VideoInfo {

    public String VideoID;
    public String VideoOriginalName;
    public String VideoName;
    public String VideoUrl;
    public String VideoTVChannel;
    public String VideoWebChannel;
    public String VideoTag;
    public String extendProperty1;
    public String extendProperty2;
    public String extendProperty3;

    public VideoInfo(String videoId) {
        VideoID = videoId;
    }
}
