/*
 * A plain holder: comment is null until setComment runs, and the getter returns that same object.
 */
package com.dravovel.xlyt.events;

import com.dravovel.xlyt.Api.comment.CommentBean;

/**
 * 点击回复一级评论：带上被回复的评论
 */
public class CommentGetFirstEvent {
    private CommentBean.ConBean comment;

    public CommentBean.ConBean getComment() {
        return comment;
    }

    public void setComment(CommentBean.ConBean comment) {
        this.comment = comment;
    }
}
