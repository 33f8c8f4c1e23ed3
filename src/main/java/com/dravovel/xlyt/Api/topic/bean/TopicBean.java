/*
 * Holds one anchor topic, with its text, time, like count, the caller's like flag and its images;
 * it is Serializable, so it can be written out whole.
 */
package com.dravovel.xlyt.Api.topic.bean;

import com.dravovel.xlyt.Api.ImgListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 主播话题
 */
public class TopicBean implements Serializable {
    /**
     * An int here, while VoteInfoBean keeps its id as a String, so topic and vote ids cannot share
     * the same handling.
     */
    private int id;
    private String columnId;
    private String title;
    private String content;
    private String createTime;
    private int praiseNum;
    private int isPraise;
    /**
     * Images use the shared ImgListBean type, as in VoteInfoBean.
     */
    private List<ImgListBean> imgList;

    public int getId() {
        return id;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }
}
