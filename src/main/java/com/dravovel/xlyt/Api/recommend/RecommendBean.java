/*
 * Reply shape for RecommendApi.getRecommend, holding banners, shortcut entries and recommendation
 * sections. Callers branch on codes held as strings or ints: linkType on banners, turnType, type
 * and enable on entries, and layout and type on sections. Only some fields have setters: banner
 * id, url, linkType, linkUrl, columnId, prividerCode and broadcastingName, section type, and item
 * name, type, logo and linkUrl. Only these can be changed after parsing.
 */
package com.dravovel.xlyt.Api.recommend;

import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.module.homepage.recommend.choiceness.ChoicenessSongBean;
import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 精选首页：bannerList 为轮播图，turnList 为功能入口，con 为各推荐版块
 */
public class RecommendBean extends BaseBean {
    /**
     * Any of the three lists may be null when the reply leaves it out; nothing here gives them a
     * default.
     */
    private List<BannerListBean> bannerList;
    private List<TurnBean> turnList;
    private List<ConBean> con;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<TurnBean> getTurnList() {
        return turnList;
    }

    public List<ConBean> getCon() {
        return con;
    }

    /**
     * 一张轮播图。linkType 决定点击后的去向：1 专辑（columnId），2 话题/网页（linkUrl），6、14 直播节目（programId），
     * 15 单曲（song）等；本地广告用 11、-11
     */
    public static class BannerListBean {
        private String id;
        private String title;
        private String url;
        /**
         * linkType is a String, so compare codes such as "6" or "-11" as text. Target fields that
         * the chosen linkType does not use may be absent.
         */
        private String linkType;
        private String linkUrl;
        private String columnId;
        private String prividerCode;
        private String broadcastingName;
        private String broadcastingFrequency;
        private String broadcastingLogo;
        private String broadcastingPlayUrl;
        /**
         * programId, programColumnId and programColumnName belong with the live-programme link
         * types; the broadcasting fields beside them name the station.
         */
        private String programId;
        private String programColumnId;
        private String programColumnName;
        /**
         * paiseNum is an int, so it reads 0 when the reply omits it.
         */
        private int paiseNum;
        private List<AnchorpersonListEntity> anchorpersonList;
        private ChoicenessSongBean song;

        public String getId() {
            return id;
        }

        /**
         * Together with the other banner setters, this lets a banner such as a local ad be built
         * or patched in code after parsing.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public String getPrividerCode() {
            return prividerCode;
        }

        public void setPrividerCode(String prividerCode) {
            this.prividerCode = prividerCode;
        }

        public String getBroadcastingName() {
            return broadcastingName;
        }

        public void setBroadcastingName(String broadcastingName) {
            this.broadcastingName = broadcastingName;
        }

        public String getBroadcastingFrequency() {
            return broadcastingFrequency;
        }

        public String getBroadcastingLogo() {
            return broadcastingLogo;
        }

        public String getBroadcastingPlayUrl() {
            return broadcastingPlayUrl;
        }

        public String getProgramId() {
            return programId;
        }

        public String getProgramColumnId() {
            return programColumnId;
        }

        public String getProgramColumnName() {
            return programColumnName;
        }

        public int getPaiseNum() {
            return paiseNum;
        }

        public List<AnchorpersonListEntity> getAnchorpersonList() {
            return anchorpersonList;
        }

        public ChoicenessSongBean getSong() {
            return song;
        }
    }

    /**
     * 一个功能入口：turnType 1 为内部功能（type "8" 为签到，enable "0" 为可签到），2 为网页（linkUrl）
     */
    public static class TurnBean {
        private String id;
        private String title;
        private String icon;
        /**
         * type, turnType and enable are all strings. Test the sign-in entry as "8".equals(type)
         * and "0".equals(enable), not numerically.
         */
        private String type;
        private String turnType;
        private String linkName;
        private String linkUrl;
        private String linkLogo;
        private String enable;
        /**
         * integral is a string, so parse it before doing any arithmetic with it.
         */
        private String integral;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public String getTurnType() {
            return turnType;
        }

        public String getLinkName() {
            return linkName;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getLinkLogo() {
            return linkLogo;
        }

        public String getEnable() {
            return enable;
        }

        public String getIntegral() {
            return integral;
        }
    }

    /**
     * 一个推荐版块：layout 0 宫格，1 列表，2 直播；type 5 为来源设置版块，11、-11 为广告行
     */
    public static class ConBean {
        private String id;
        private String name;
        /**
         * Here type and layout are ints, but DetailListBean.type is a string. The same code, such
         * as -11, is therefore compared as a number at section level and as text at item level.
         */
        private int type;
        private int layout;
        private String categoryId;
        /**
         * May be null when the reply omits it, so check before iterating.
         */
        private List<DetailListBean> detailList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        /**
         * Lets a section's code be changed after parsing, for example setting -11 to mark a row as
         * an ad.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getLayout() {
            return layout;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        /**
         * 版块中的一项：type "2"/"3"/"-2"/"-3" 为活动与网页，"4" 为专辑，"-11" 为广告
         */
        public static class DetailListBean {
            private String id;
            private String albumId;
            private String name;
            private String type;
            private String logo;
            private String linkUrl;
            private String providerCode;
            private String userNames;
            private String createTime;
            /**
             * createTime, startTime and endTime are unparsed strings.
             */
            private String startTime;
            private String endTime;
            /**
             * clickCount is an int and reads 0 when the reply omits it.
             */
            private int clickCount;
            private String descriptions;
            private String playUrl;

            public String getId() {
                return id;
            }

            public String getAlbumId() {
                return albumId;
            }

            public String getName() {
                return name;
            }

            /**
             * name, type, logo and linkUrl are the only settable item fields, enough to build a
             * local item such as an ad entry by hand.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getProviderCode() {
                return providerCode;
            }

            public String getUserNames() {
                return userNames;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getClickCount() {
                return clickCount;
            }

            public String getDescriptions() {
                return descriptions;
            }

            public String getPlayUrl() {
                return playUrl;
            }
        }
    }
}
