/*
 * Response bean for the topic query. Besides the inherited BaseBean fields it holds a topic list
 * and a vote list, each with a plain getter and setter, and each null until set.
 */
package com.dravovel.xlyt.Api.topic.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

public class TopicVoteBean extends BaseBean {
    private List<TopicBean> topicInfo;//话题信息
    private List<VoteInfoBean> voteInfo;//投票信息

    public List<TopicBean> getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(List<TopicBean> topicInfo) {
        this.topicInfo = topicInfo;
    }

    public List<VoteInfoBean> getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(List<VoteInfoBean> voteInfo) {
        this.voteInfo = voteInfo;
    }
}
