/*
 * Models the response that RadioApi.getRadioListOld expects from its GET request: page counters
 * plus three levels of nested lists. The top-level con holds Con groups, and each group's liveList
 * holds LiveListBean stations. Each station's own con holds LiveBean entries, each with start and
 * end times, a programDate and an anchorperson. Reaching those entries means walking getCon(),
 * then getLiveList(), then getCon() again. No field has an initializer, so every String, Object
 * and List stays null and every int stays 0 until its setter runs, and each step of that walk
 * needs its own null check.
 */
package com.dravovel.xlyt.Api.radio;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Declares the same count, currentPage, perPage and totalPage counters as RadioModel. Both classes
 * extend BaseBean, but each keeps its own copy of these fields.
 */
public class RadioOldModel extends BaseBean {

    private int totalPage;
    private int count;
    private int currentPage;
    private int perPage;
    /**
     * The first level holds groups, not stations. Stations sit one level further down, in each
     * group's liveList.
     */
    private List<Con> con;

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setCon(List<Con> con) {
        this.con = con;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPerPage() {
        return perPage;
    }

    public List<Con> getCon() {
        return con;
    }

    /**
     * Adds only a level between the page and the stations. Its single field is liveList.
     */
    public static class Con {
        /**
         * Null until setLiveList runs.
         */
        private List<LiveListBean> liveList;

        public void setLiveList(List<LiveListBean> liveList) {
            this.liveList = liveList;
        }

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        /**
         * One station in this listing. Unlike RadioModel.RadioInfoItem, none of its fields has a
         * default, so a String that was never set reads back as null rather than "".
         */
        public static class LiveListBean {

            private String id;
            private String name;
            private String logoUrl;
            private String remark;
            private String playUrl;
            private String anchorerson;
            /**
             * Because clicks is a primitive int, an unset value reads as 0 and cannot be told
             * apart from a real zero.
             */
            private int clicks;
            private String profile;
            private int providerCode;
            private String title;
            private String radioId;
            private String cover;
            private String introduce;
            private String detailIntroduce;
            /**
             * The name con is also used at the page level for a list of Con. The declared type,
             * not the name, tells the two levels apart.
             */
            private List<LiveBean> con;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public void setAnchorerson(String anchorerson) {
                this.anchorerson = anchorerson;
            }

            public void setClicks(int clicks) {
                this.clicks = clicks;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            public void setProviderCode(int providerCode) {
                this.providerCode = providerCode;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setRadioId(String radioId) {
                this.radioId = radioId;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setDetailIntroduce(String detailIntroduce) {
                this.detailIntroduce = detailIntroduce;
            }

            public void setCon(List<LiveBean> con) {
                this.con = con;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public String getRemark() {
                return remark;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getAnchorerson() {
                return anchorerson;
            }

            public int getClicks() {
                return clicks;
            }

            public Object getProfile() {
                return profile;
            }

            public int getProviderCode() {
                return providerCode;
            }

            public String getTitle() {
                return title;
            }

            public String getRadioId() {
                return radioId;
            }

            public String getCover() {
                return cover;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getDetailIntroduce() {
                return detailIntroduce;
            }

            public List<LiveBean> getCon() {
                return con;
            }

            /**
             * One timed entry under a station. Here id is an int, while LiveListBean's id is a
             * String. startTime, endTime and programDate are kept as strings, so any ordering or
             * date comparison has to parse them first.
             */
            public static class LiveBean {

                private int id;
                private int channelId;
                private String name;
                /**
                 * Typed as Object, so it accepts any value, and a caller must check the runtime
                 * type before using it.
                 */
                private Object logo;
                private String startTime;
                private String endTime;
                private String anchorperson;
                private String programDate;

                public void setId(int id) {
                    this.id = id;
                }

                public void setChannelId(int channelId) {
                    this.channelId = channelId;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setLogo(Object logo) {
                    this.logo = logo;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public void setAnchorperson(String anchorperson) {
                    this.anchorperson = anchorperson;
                }

                public void setProgramDate(String programDate) {
                    this.programDate = programDate;
                }

                public int getId() {
                    return id;
                }

                public int getChannelId() {
                    return channelId;
                }

                public String getName() {
                    return name;
                }

                public Object getLogo() {
                    return logo;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getAnchorperson() {
                    return anchorperson;
                }

                public String getProgramDate() {
                    return programDate;
                }
            }
        }
    }
}
