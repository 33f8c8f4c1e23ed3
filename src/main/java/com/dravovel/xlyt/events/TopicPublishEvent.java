/*
 * type starts at 0, so an event that is never set already asks for a refresh.
 */
package com.dravovel.xlyt.events;

/**
 * 话题、投票发布后的事件：type 0 为需要刷新话题和投票
 */
public class TopicPublishEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
