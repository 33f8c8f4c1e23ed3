/*
 * A plain holder for the targeted reply: secondComment stays null until its setter runs, and the
 * getter returns that same object.
 */
package com.dravovel.xlyt.events;

import com.dravovel.xlyt.Api.comment.CommentBean;

/**
 * 点击回复二级评论：带上被回复的回复
 */
public class CommentGetSecondEvent {
    private CommentBean.ConBean.DetailsBean secondComment;

    public CommentBean.ConBean.DetailsBean getSecondComment() {
        return secondComment;
    }

    public void setSecondComment(CommentBean.ConBean.DetailsBean secondComment) {
        this.secondComment = secondComment;
    }
}
