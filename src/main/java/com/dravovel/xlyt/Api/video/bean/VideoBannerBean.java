/*
 * Models the banner reply of the video home page. Each banner has a title, a url and a link type
 * that says which link field to use; the live and replay payloads reuse the plate field sets of
 * VideoHomeListBean by extending its nested classes.
 */
package com.dravovel.xlyt.Api.video.bean;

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
        /**
         * Codes 11 and 12 match VideoPlateListBean.type, so the same handling can open a banner or
         * a plate; 10 has no plate counterpart, and plate type 1 has no banner counterpart.
         */
        private int linkType;
        private String linkUrl;
        /**
         * Empty subclasses give the banner its own field types while parsing fills the inherited
         * fields, so a field added to the plate classes appears here too.
         */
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
         * 直播的信息: the same fields as a video plate's
         */
        public static class VideoInfoBean extends VideoHomeListBean.VideoPlateListBean.VideoInfoBean {
        }

        /**
         * 回看视频的信息: the same fields as a video plate's
         */
        public static class VideoExpandBean extends VideoHomeListBean.VideoPlateListBean.VideoExpandBean {
        }
    }
}
