/*
 * Reply of CommentApi.sendComment, carrying the new comment's id for follow-up calls such as
 * CommentApi.sendVoice.
 */
package com.dravovel.xlyt.Api.comment;

import com.solvitor.sdk.net.BaseBean;

/**
 * 发表评论的返回：id 为新评论的id（语音等附件按此id上传）
 */
public class SendCommentBean extends BaseBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
