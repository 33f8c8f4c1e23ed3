/*
 * Holds everything the topic page shows as strings, plus the comments loaded so far. The list
 * starts empty and has no setter, so it is never null and is filled through getList.
 * TopicCommentsAdapter shares this same instance, so added comments appear once the adapter is
 * told the data changed.
 */
package com.dravovel.xlyt.module.topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页面显示的内容：话题的标题、时间、封面、正文、评论数和已加载的评论
 */
public class TopicInfoBean {
    private String title;
    private String time;
    private String icon;
    private String content;
    private String commentNumber;
    private List<TopicCommentObject> list = new ArrayList<TopicCommentObject>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public List<TopicCommentObject> getList() {
        return list;
    }
}
