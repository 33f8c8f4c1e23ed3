/*
 * Models one page of the video home list that VideoApi.getVideoHomeList asks for. Each plate is
 * one card whose type decides which payload is filled: a web play address, a live broadcast or a
 * replay video. The nested VideoInfoBean and VideoExpandBean are also the parents of the banner
 * payload classes in VideoBannerBean, so any field added here shows up in banners as well.
 */
package com.dravovel.xlyt.Api.video.bean;

import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 视频首页的版块列表（按 sort 翻页）
 */
public class VideoHomeListBean extends BaseBean {
    /**
     * Plates keep the server's order; the sort of the last one in this list is the cursor for the
     * next request.
     */
    private List<VideoPlateListBean> videoPlateList;

    public List<VideoPlateListBean> getVideoPlateList() {
        return videoPlateList;
    }

    /**
     * 视频首页的一个版块：type 1 广播（playUrl 网页），11 视频直播（videoInfo），12 回看（videoExpand）；sort 为翻页游标
     */
    public static class VideoPlateListBean {
        /**
         * Plate id, separate from the ids inside its payloads.
         */
        private int id;
        /**
         * An int here but sent back as a String parameter, so convert it, e.g. sort 12 becomes
         * "12" for getVideoHomeList.
         */
        private int sort;
        /**
         * Read only the payload that matches type rather than testing the other fields, which
         * belong to other kinds of plate.
         */
        private int type;
        private String title;
        private String playDescribe;
        private String cover;
        private int clickNum;
        private String playUrl;
        /**
         * Live times stay strings as sent; comparing them with the clock needs parsing first.
         */
        private String liveStartTime;
        private String liveEndTime;
        /**
         * Named like the class in VideoListBean but a different type with different fields, so
         * imports must pick the right nested VideoInfoBean.
         */
        private VideoInfoBean videoInfo;
        private VideoExpandBean videoExpand;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPlayDescribe() {
            return playDescribe;
        }

        public String getCover() {
            return cover;
        }

        public int getClickNum() {
            return clickNum;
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
            /**
             * broadcastId and broadcastPv are ints, while every address and time of the broadcast
             * stays a string as sent.
             */
            private int broadcastId;
            private String broadcastName;
            private String broadcastIntroduce;
            private String broadcastIcon;
            private String broadcastUrl;
            private int broadcastPv;
            /**
             * h5Url also appears in VideoExpandBean and VideoListBean.VideosBean under the same
             * name, so any code that reads it can read all three.
             */
            private String h5Url;
            private String startTime;
            private String endTime;
            /**
             * Anchor persons use the shared AnchorpersonListEntity, the same type VideoExpandBean
             * and VideoListBean.VideosBean list, so one view can show all three.
             */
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
            /**
             * The replay's own id, distinct from VideoPlateListBean.id: the plate and its replay
             * video each carry their own id field.
             */
            private int id;
            private String videoTitle;
            private String videoIntroduce;
            private String videoIcon;
            /**
             * videoUrl and h5Url are two separate addresses of the same replay.
             */
            private String videoUrl;
            private String h5Url;
            /**
             * Same element type as the live payload's anchor list above.
             */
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
