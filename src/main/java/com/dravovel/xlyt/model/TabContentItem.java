/*
 * Describes one album category of a tab: its id and name, its column, two logo values, and how
 * many albums it holds. count has only a getter and stays a string, so it is read as sent and
 * parsed where a number is needed.
 */
package com.dravovel.xlyt.model;

/**
 * 标签页中的一个专辑分类：count 为收录的专辑数
 */
public class TabContentItem {
    private String atypeId;
    private String atypeName;
    private String columnId;
    private String logoUrl;
    private String logoH;
    private String count;

    public String getAtypeId() {
        return atypeId;
    }

    public void setAtypeId(String atypeId) {
        this.atypeId = atypeId;
    }

    public String getAtypeName() {
        return atypeName;
    }

    public void setAtypeName(String atypeName) {
        this.atypeName = atypeName;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLogoH(String logoH) {
        this.logoH = logoH;
    }

    public String getCount() {
        return count;
    }
}
