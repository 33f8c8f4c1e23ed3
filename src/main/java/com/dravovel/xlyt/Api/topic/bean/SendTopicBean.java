package com.dravovel.xlyt.Api.topic.bean;

import com.solvitor.sdk.net.BaseBean;

/**
 * 发布话题的返回
 */
public class SendTopicBean extends BaseBean {
}
