/*
 * Carries the reply to a vote: the options again as OptionBean, so their counts, percents and the
 * caller's pick can replace those shown.
 */
package com.dravovel.xlyt.Api.topic.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 投票后的返回：option 为各选项当前的结果
 */
public class VoteResultBean extends BaseBean {
    private List<OptionBean> option;

    public List<OptionBean> getOption() {
        return option;
    }

    public void setOption(List<OptionBean> option) {
        this.option = option;
    }
}
