/*
 * Reply shape for the first-level comment list. Each ConBean carries its author, content fields
 * for every contentType, praise state, images and a nested DetailsBean list. ConBean, DetailsBean
 * and ImgListBean are all Serializable, so a whole comment can be passed where Serializable is
 * required. Only voiceUrl, praiseCount, isPraise and detailsCount have setters, so these are the
 * only values that can be changed after parsing.
 */
package com.dravovel.xlyt.Api.comment;

import com.dravovel.xlyt.Api.ImgListBean;
import com.solvitor.sdk.net.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 一级评论列表的返回：con 为评论，每条评论带最近的二级回复 details
 */
public class CommentBean extends BaseBean {
    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public void setCon(List<ConBean> con) {
        this.con = con;
    }

    /**
     * 一条一级评论。contentType：0 语音，1 图片加文字，2 图片，3 文字，4 外链
     */
    public static class ConBean implements Serializable {
        private String id;
        private String correlateId;//评论所属内容的id
        /**
         * type is an int, but contentType is a string, so contentType codes such as "0" or "3"
         * must be compared as text.
         */
        private int type;//评论类型
        private String contentType;
        private String content;
        private String voiceUrl;
        private String voiceDuration;
        private String discussantId;
        private String discussantName;
        private String discussantIcon;
        /**
         * An int flag here, though CommentApi.sendComment sends isPresenter as a string.
         */
        private int isPresenter;
        private String replyUserId;
        private String replyUserName;
        private String createTime;
        /**
         * praiseCount and isPraise change together. For example, after a PraiseBean reply with tag
         * 1 and sum 5, set isPraise to 1 and praiseCount to 5. After tag -1 with sum 4, set 0 and
         * 4.
         */
        private int praiseCount;
        private int isPraise;//1 已点赞
        /**
         * detailsCount can be larger than details.size(), because details holds only the most
         * recent replies.
         */
        private int detailsCount;//二级评论数量
        /**
         * details and imgList may be null when the reply omits them, so check them before
         * iterating.
         */
        private List<DetailsBean> details;
        private List<ImgListBean> imgList;

        public String getId() {
            return id;
        }

        public String getCorrelateId() {
            return correlateId;
        }

        public int getType() {
            return type;
        }

        public String getContentType() {
            return contentType;
        }

        public String getContent() {
            return content;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public String getVoiceDuration() {
            return voiceDuration;
        }

        public String getDiscussantId() {
            return discussantId;
        }

        public String getDiscussantName() {
            return discussantName;
        }

        public String getDiscussantIcon() {
            return discussantIcon;
        }

        public int getIsPresenter() {
            return isPresenter;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getDetailsCount() {
            return detailsCount;
        }

        public void setDetailsCount(int detailsCount) {
            this.detailsCount = detailsCount;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        /**
         * 一条二级回复：discussantName 回复 replyUserName
         */
        public static class DetailsBean implements Serializable {
            private String id;
            private String replyCommentId;
            private String discussantId;
            private String discussantName;
            private String replyUserId;
            private String replyUserName;
            private String content;
            /**
             * Int presenter flag, matching the one on ConBean.
             */
            private int isPresenter;

            public String getId() {
                return id;
            }

            public String getReplyCommentId() {
                return replyCommentId;
            }

            public String getDiscussantId() {
                return discussantId;
            }

            public String getDiscussantName() {
                return discussantName;
            }

            public String getReplyUserId() {
                return replyUserId;
            }

            public String getReplyUserName() {
                return replyUserName;
            }

            public String getContent() {
                return content;
            }

            public int getIsPresenter() {
                return isPresenter;
            }
        }
    }
}
