package com.dravovel.xlyt.module.homepage.recommend.photonews;

/**
 * One news item of the news list ("con", read with gson). type: "0" a news page of ours (by id),
 * "1" an outside page (con); "11" and "-11" are ad rows the list inserts.
 */
public class PhotoNewsItem {
    private String id;
    private String type;
    private String title;
    private String cover;
    private String con;
    private String createTime;
    private String summaryContent;
    private String commentCount;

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

    public String getCon() {
        return con;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSummaryContent() {
        return summaryContent;
    }

    public String getCommentCount() {
        return commentCount;
    }
}
