/*
 * Holds one program-schedule entry as a mutable bean filled through its setters. Most string
 * fields start as "" so an unfilled entry returns empty strings, while playUrl and both lists
 * start null. getAnchorperson turns the anchor list into a single comma-separated display string.
 * The nested LogoListEntity pairs a logo id with its url.
 */
package com.dravovel.xlyt.module.playpage;

import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;

import java.util.List;

public class PlayBillMode {
    /**
     * These "" defaults apply only until a setter runs, because every setter assigns its argument
     * directly and can store null.
     */
    private String id = "";
    private String channelId = "";
    private String name = "";
    private String startTime = "";
    private String endTime = "";
    private String programDate = "";
    /**
     * Unlike the other strings, playUrl has no default, so getPlayUrl returns null until
     * setPlayUrl is called.
     */
    private String playUrl;
    private String type = "";
    private String columnId="";
    private String cover="";
    private String playTimes="";
    /**
     * Stays 0 until setAppraiseCount is called.
     */
    private int appraiseCount;

    private List<AnchorpersonListEntity> anchorpersonList;//主播
    /**
     * Like anchorpersonList, this stays null until its setter runs, so callers must check for null
     * before iterating.
     */
    private List<LogoListEntity> logoList;

    public static class LogoListEntity{
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    public String getId() {
        return id;
    }

    /**
     * The parameter is called songId, but the value is stored as this bill's id.
     */
    public void setId(String songId) {
        this.id = songId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * The parameter is called providerCode, but the value is stored as channelId.
     */
    public void setChannelId(String providerCode) {
        this.channelId = providerCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String songName) {
        this.name = songName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProgramDate() {
        return programDate;
    }

    public void setProgramDate(String programDate) {
        this.programDate = programDate;
    }


    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public int getAppraiseCount() {
        return appraiseCount;
    }

    public void setAppraiseCount(int appraiseCount) {
        this.appraiseCount = appraiseCount;
    }

    /**
     * Appends each non-null entry's name followed by a comma, then drops the last comma, so [A,
     * null, B] gives "A,B". A null or empty list gives "".
     */
    public String getAnchorperson() {
        String anchorpersons = "";

        if (anchorpersonList != null && anchorpersonList.size() > 0) {
            StringBuffer anchorperson = new StringBuffer();
            for (int i = 0; i < anchorpersonList.size(); i++) {
                if (anchorpersonList.get(i) != null) {
                    anchorperson.append(anchorpersonList.get(i).getAnchorpersonName());
                    anchorperson.append(",");
                }
            }
            // The length check covers a list of only null entries, such as [null]: nothing was
            // appended, so the result is "" and substring is not called with -1.
            anchorpersons = anchorperson.length() > 0 ? anchorperson.toString().substring(0, anchorperson.length() - 1) : "";
        } else {
            anchorpersons = "";
        }
        return anchorpersons;
    }


    public List<AnchorpersonListEntity> getAnchorpersonList() {
        return anchorpersonList;
    }

    public void setAnchorpersonList(List<AnchorpersonListEntity> anchorpersonList) {
        this.anchorpersonList = anchorpersonList;
    }

    public List<LogoListEntity> getLogoList() {
        return logoList;
    }

    public void setLogoList(List<LogoListEntity> logoList) {
        this.logoList = logoList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
