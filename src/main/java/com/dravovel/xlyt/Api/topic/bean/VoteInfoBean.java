/*
 * Holds one anchor vote with its title, time, images, the caller's voted flag and its choices;
 * OptionBean is Serializable too, so the whole vote can be serialized together.
 */
package com.dravovel.xlyt.Api.topic.bean;

import com.dravovel.xlyt.Api.ImgListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 主播投票：isVote 为 1 表示本人已投票
 */
public class VoteInfoBean implements Serializable {
    /**
     * A String id, unlike TopicBean's int id.
     */
    private String id;
    private String columnId;
    private String title;
    private String createTime;
    private int isVote;
    /**
     * After voting, VoteResultBean returns a fresh list of this same type that can replace this
     * one.
     */
    private List<OptionBean> option;
    private List<ImgListBean> imgList;

    public String getId() {
        return id;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsVote() {
        return isVote;
    }

    public List<OptionBean> getOption() {
        return option;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }
}
