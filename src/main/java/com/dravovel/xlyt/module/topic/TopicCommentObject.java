/*
 * Holds one comment of a topic as plain strings, together with the replies to it in
 * secondCommentList. TopicInfoBean keeps a list of these, and TopicCommentsAdapter hands that list
 * to the comment rows it shows after its two header rows.
 */
package com.dravovel.xlyt.module.topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论（评论列表接口 con 数组的一项），details 中的回复放在 secondCommentList
 */
public class TopicCommentObject {
    private String id;
    private String correlateId;
    private String content;
    private String type;
    private String supplierId;
    /**
     * Counts are kept as the text received, not as numbers; a caller that sums or compares them
     * must parse the string first, and a null stays null.
     */
    private String praiseCount;
    private String status;
    private String discussantId;
    private String discussantName;
    private String discussantIcon;
    private String createTime;
    /**
     * Kept as a string rather than a boolean, so callers compare its text instead of testing it
     * directly.
     */
    private String isPraise;
    private String replyUserId;
    private String replyUserName;
    private String replyCommentId;
    private String isPresenter;
    private String contentType;
    private String detailsCount;
    /**
     * Starts as an empty list and has no setter, so replies are added to the list that
     * getSecondCommentList returns, and a comment without replies gives an empty list, never null.
     */
    private List<SecondCommentObject> secondCommentList = new ArrayList<SecondCommentObject>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCorrelateId(String correlateId) {
        this.correlateId = correlateId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDiscussantId() {
        return discussantId;
    }

    public void setDiscussantId(String discussantId) {
        this.discussantId = discussantId;
    }

    public String getDiscussantName() {
        return discussantName;
    }

    public void setDiscussantName(String discussantName) {
        this.discussantName = discussantName;
    }

    public String getDiscussantIcon() {
        return discussantIcon;
    }

    public void setDiscussantIcon(String discussantIcon) {
        this.discussantIcon = discussantIcon;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getIsPresenter() {
        return isPresenter;
    }

    public void setIsPresenter(String isPresenter) {
        this.isPresenter = isPresenter;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDetailsCount(String detailsCount) {
        this.detailsCount = detailsCount;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this comment.
     */
    public List<SecondCommentObject> getSecondCommentList() {
        return secondCommentList;
    }

    /**
     * 对这条评论的一条回复：discussantName 回复 replyUserName
     */
    public class SecondCommentObject {
        /**
         * SecondCommentObject is an inner class, not a static one, so each reply must be created
         * through an existing comment, as comment.new SecondCommentObject(), and holds a reference
         * to that comment.
         */
        private String replyUserId;
        private String replyUserName;
        private String discussantId;
        private String discussantName;
        private String content;
        private String createTime;

        /**
         * These accessors keep the field's lowercase first letter after get or set, so callers
         * must use these exact names, such as setreplyUserId.
         */
        public void setreplyUserId(String replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getreplyUserName() {
            return replyUserName;
        }

        public void setreplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public void setdiscussantId(String discussantId) {
            this.discussantId = discussantId;
        }

        public String getdiscussantName() {
            return discussantName;
        }

        public void setdiscussantName(String discussantName) {
            this.discussantName = discussantName;
        }

        /**
         * Only discussantName, replyUserName and content can be read back; the ids and createTime
         * are set but have no getter in this class.
         */
        public String getcontent() {
            return content;
        }

        public void setcontent(String content) {
            this.content = content;
        }

        public void setcreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
