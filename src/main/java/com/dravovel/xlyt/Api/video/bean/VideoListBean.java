/*
 * Models the reply of VideoApi.getVideoList: a header with the plate's title and introduction, and
 * the plate's videos in server order. VideosBean repeats the video fields of
 * VideoHomeListBean.VideoExpandBean (videoTitle, videoIcon, videoUrl and the rest) and adds type,
 * duration, a view count and start and end times.
 */
package com.dravovel.xlyt.Api.video.bean;

import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 一个视频版块的视频列表
 */
public class VideoListBean extends BaseBean {
    /**
     * This VideoInfoBean holds only a title and introduction; it is not the live broadcast class
     * of the same name in VideoHomeListBean.
     */
    private VideoInfoBean videoInfo;
    private List<VideosBean> videoList;

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public List<VideosBean> getVideoList() {
        return videoList;
    }

    /**
     * 版块的标题和介绍
     */
    public static class VideoInfoBean {
        private String videoTitle;
        private String videoIntroduce;

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoIntroduce() {
            return videoIntroduce;
        }
    }

    /**
     * 版块中的一个视频：type 0 为直播
     */
    public static class VideosBean {
        /**
         * With type, this id is what getVideoList takes back as strings to name the video now
         * playing, e.g. type 0 and id 42 become "0" and "42".
         */
        private int id;
        private int type;
        private String videoTitle;
        private String videoIntroduce;
        private String videoIcon;
        private String videoUrl;
        /**
         * Duration is text as sent, not a number of seconds, so sorting or summing needs parsing.
         */
        private String videoDuration;
        private int videoPv;
        /**
         * startTime and endTime stay in the server's string format, like the live times of the
         * home plates.
         */
        private String startTime;
        private String endTime;
        private String h5Url;
        private List<AnchorpersonListEntity> anchorpersonList;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoIntroduce() {
            return videoIntroduce;
        }

        public String getVideoIcon() {
            return videoIcon;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public int getVideoPv() {
            return videoPv;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getH5Url() {
            return h5Url;
        }

        public List<AnchorpersonListEntity> getAnchorpersonList() {
            return anchorpersonList;
        }
    }
}
