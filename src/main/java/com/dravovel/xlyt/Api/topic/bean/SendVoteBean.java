package com.dravovel.xlyt.Api.topic.bean;

import com.solvitor.sdk.net.BaseBean;

/**
 * 发起投票的返回
 */
public class SendVoteBean extends BaseBean {
}
