package com.dravovel.xlyt.Api.video.bean;

import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 视频首页的 banner 列表
 */
public class VideoBannerBean extends BaseBean {
    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    /**
     * 一条 banner：linkType 10 外链（linkUrl），11 视频直播（videoInfo），12 回看（videoExpand）
     */
    public static class BannerListBean {
        private String title;
        private String url;
        private int linkType;
        private String linkUrl;
        private VideoInfoBean videoInfo;
        private VideoExpandBean videoExpand;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public VideoInfoBean getVideoInfo() {
            return videoInfo;
        }

        public VideoExpandBean getVideoExpand() {
            return videoExpand;
        }

        /**
         * 直播的信息
         */
        public static class VideoInfoBean {
            private int broadcastId;
            private String broadcastName;
            private String broadcastIntroduce;
            private String broadcastIcon;
            private String broadcastUrl;
            private int broadcastPv;
            private String h5Url;
            private String startTime;
            private String endTime;
            private List<AnchorpersonListEntity> anchorpersonList;

            public int getBroadcastId() {
                return broadcastId;
            }

            public String getBroadcastName() {
                return broadcastName;
            }

            public String getBroadcastIntroduce() {
                return broadcastIntroduce;
            }

            public String getBroadcastIcon() {
                return broadcastIcon;
            }

            public String getBroadcastUrl() {
                return broadcastUrl;
            }

            public int getBroadcastPv() {
                return broadcastPv;
            }

            public String getH5Url() {
                return h5Url;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public List<AnchorpersonListEntity> getAnchorpersonList() {
                return anchorpersonList;
            }
        }

        /**
         * 回看视频的信息
         */
        public static class VideoExpandBean {
            private int id;
            private String videoTitle;
            private String videoIntroduce;
            private String videoIcon;
            private String videoUrl;
            private String h5Url;
            private List<AnchorpersonListEntity> anchorpersonList;

            public int getId() {
                return id;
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

            public String getH5Url() {
                return h5Url;
            }

            public List<AnchorpersonListEntity> getAnchorpersonList() {
                return anchorpersonList;
            }
        }
    }
}
