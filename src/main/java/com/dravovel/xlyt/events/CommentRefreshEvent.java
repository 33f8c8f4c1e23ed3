/*
 * type starts at 0, so an event that is never set reads as a refresh.
 */
package com.dravovel.xlyt.events;

/**
 * 评论刷新事件：type 0 刷新评论，1 加载更多评论，2 评论刷新完成
 */
public class CommentRefreshEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
