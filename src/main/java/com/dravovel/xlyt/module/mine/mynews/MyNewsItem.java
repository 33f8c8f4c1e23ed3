package com.dravovel.xlyt.module.mine.mynews;

import java.io.Serializable;

/**
 * 我的消息: one item of the "con" list of the messages reply (MyNewsParseDataUtil), filled by
 * gson, so the field names are the reply's keys. type "1" is a reply to the user's comment, others
 * are system messages.
 */
public class MyNewsItem implements Serializable {
    private String type;
    private String title;
    private String icon;
    private String content;
    private String createTime;
    private int isPresenter;
    private String replyUserName;
    private String replyContent;
    private String replyUserId;
    private String replyCommentId;
    private String correlateId;
    private String correlateType;
    private String songName;
    private String supplierId;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsPresenter() {
        return isPresenter;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public String getCorrelateId() {
        return correlateId;
    }

    public String getCorrelateType() {
        return correlateType;
    }

    public String getSongName() {
        return songName;
    }

    public String getSupplierId() {
        return supplierId;
    }
}
