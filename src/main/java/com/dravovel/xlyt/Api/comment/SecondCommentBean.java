/*
 * Reply shape for CommentApi.getSecondCommentList. con holds the replies under one comment, each
 * with the author's id, name and icon, a presenter flag, text and time.
 */
package com.dravovel.xlyt.Api.comment;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 一条评论下二级回复列表的返回
 */
public class SecondCommentBean extends BaseBean {
    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public void setCon(List<ConBean> con) {
        this.con = con;
    }

    /**
     * Unlike CommentBean.ConBean, this type is not Serializable and has no image, voice or praise
     * fields, so it cannot be passed where Serializable is required.
     */
    public static class ConBean {
        private String id;
        private String discussantId;
        private String discussantName;
        private String discussantIcon;
        private int isPresenter;
        private String content;
        /**
         * createTime is kept as the server's string, unparsed.
         */
        private String createTime;

        public String getId() {
            return id;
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

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
