/*
 * Holds one page of the broadcast list that RadioApi.getRadioList asks for. The outer object
 * carries the paging counters and the list con. Each entry in con is a RadioInfoItem describing
 * one broadcast: its ids, name, frequency, appraise and click counts, introductions, logo, cover
 * and play URLs, and anchor. Both levels are plain getter and setter holders, so reading a value
 * means walking from getCon() into each item's getters.
 */
package com.dravovel.xlyt.Api.radio;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Extends BaseBean, so these paging fields and con sit next to whatever BaseBean declares.
 */
public class RadioModel extends BaseBean {


    /**
     * count : 0
     * currentPage : 0
     * perPage : 0
     * totalPage : 0
     * con : [{}]
     */

    private int count;
    private int currentPage;
    private int perPage;
    private int totalPage;
    /**
     * Unlike the item fields below, con has no initializer and is null until setCon runs, so any
     * code iterating it needs a null check.
     */
    private List<RadioInfoItem> con;

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setCon(List<RadioInfoItem> con) {
        this.con = con;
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

    public int getTotalPage() {
        return totalPage;
    }

    public List<RadioInfoItem> getCon() {
        return con;
    }

    /**
     * One broadcast entry in con. Every field starts with a default: Strings start as "" and
     * counts as 0. A getter therefore returns an empty string or zero for any field whose setter
     * was never called, and it returns null only if a setter was handed null.
     */
    public static class RadioInfoItem {

        private String anchorerson = "";
        private int appraiseCount = 0;
        private String broadCastId = "";
        private String broadCastName = "";
        private String broadCastFre = "";
        private int clickCount = 0;
        private String coverPicUrl = "";
        private String detailIntroduce = "";
        private String introduce = "";
        private String logoUrl = "";
        private String playUrl = "";
        private String radioId = "";

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setAnchorerson(String anchorerson) {
            this.anchorerson = anchorerson;
        }

        public void setAppraiseCount(int appraiseCount) {
            this.appraiseCount = appraiseCount;
        }

        public void setBroadCastId(String broadCastId) {
            this.broadCastId = broadCastId;
        }

        public void setBroadCastName(String broadCastName) {
            this.broadCastName = broadCastName;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public void setCoverPicUrl(String coverPicUrl) {
            this.coverPicUrl = coverPicUrl;
        }

        public void setDetailIntroduce(String detailIntroduce) {
            this.detailIntroduce = detailIntroduce;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        /**
         * Returns the same introduce field as getIntroduce further down, so both names read one
         * value.
         */
        public String getintroduce() {
            return introduce;
        }

        public String getAnchorerson() {
            return anchorerson;
        }

        public int getAppraiseCount() {
            return appraiseCount;
        }

        public String getBroadCastId() {
            return broadCastId;
        }

        public String getBroadCastName() {
            return broadCastName;
        }

        public int getClickCount() {
            return clickCount;
        }

        public String getCoverPicUrl() {
            return coverPicUrl;
        }

        public String getDetailIntroduce() {
            return detailIntroduce;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getBroadCastFre() {
            return broadCastFre;
        }

        public void setBroadCastFre(String broadCastFre) {
            this.broadCastFre = broadCastFre;
        }

        /**
         * Reads the same field as getintroduce above.
         */
        public String getIntroduce() {
            return introduce;
        }

        public String getRadioId() {
            return radioId;
        }

        public void setRadioId(String radioId) {
            this.radioId = radioId;
        }
    }
}
