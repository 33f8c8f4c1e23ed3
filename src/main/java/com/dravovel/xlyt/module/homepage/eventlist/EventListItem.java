package com.dravovel.xlyt.module.homepage.eventlist;

/**
 * One event of the event list ("con", read with gson) or of the start page's campaigns. type: "0"
 * an event page of ours (by id), "1" an outside page (conent); "11" and "-11" are ad rows the
 * lists insert. startDate and endDate read "yyyy-MM-dd HH:mm:ss".
 */
public class EventListItem {
    private String id;
    private String type;
    private String title;
    private String cover;
    private String conent;
    private String createTime;
    private String startDate;
    private String endDate;
    private String commentCount;
    private String browseVolume;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getConent() {
        return conent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getBrowseVolume() {
        return browseVolume;
    }
}
