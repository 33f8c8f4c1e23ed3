/*
 * Holds one vote option as parsed from the server, Serializable so it can be written out along
 * with the VoteInfoBean that lists it.
 */
package com.dravovel.xlyt.Api.topic.bean;

import java.io.Serializable;

/**
 * 投票选项：count 为票数（未公开时为空，只显示 percent 百分比），isCheck 为 1 表示本人所选
 */
public class OptionBean implements Serializable {
    private int id;
    private String name;
    /**
     * Integer rather than int, so an absent count stays null instead of reading as 0.
     */
    private Integer count;
    private int percent;
    private int isCheck;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getCount() {
        return count;
    }

    public int getPercent() {
        return percent;
    }

    public int getIsCheck() {
        return isCheck;
    }

    /**
     * isCheck is the one field that can change after parsing.
     */
    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
