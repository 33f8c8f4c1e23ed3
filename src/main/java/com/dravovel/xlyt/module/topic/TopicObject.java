/*
 * Holds a topic as TopicUtil's Gson call reads it from the con object; with getters only, its
 * fields are set by Gson from matching keys, and absent keys stay null.
 */
package com.dravovel.xlyt.module.topic;

/**
 * 一个话题（专题）：字段名与话题接口返回的 con 对象的键一致
 */
public class TopicObject {
    private String id;
    private String title;
    private String content;
    private String cover;
    private String createTime;
    private String channelId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getChannelId() {
        return channelId;
    }
}
