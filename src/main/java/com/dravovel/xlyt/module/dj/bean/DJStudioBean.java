/*
 * Holds the parts of one host's studio response as plain mutable fields: the host record, the
 * banner entries and the cons items. DJStudioUtil.getDJStudioBean fills them, and any part missing
 * from the response stays null.
 */
package com.dravovel.xlyt.module.dj.bean;

import com.solvitor.sdk.net.BaseBean;
import com.dravovel.xlyt.Api.recommend.RecommendBean;

import java.util.List;

public class DJStudioBean extends BaseBean {
    private CompereBean compereBean; //主持人数据
    /**
     * Each banner entry also carries a broadcasting name copied from its raw linkName.
     */
    private List<RecommendBean.BannerListBean> bannerList;
    private List<DJConsBean> djConsBeans;

    public CompereBean getCompereBean() {
        return compereBean;
    }

    public void setCompereBean(CompereBean compereBean) {
        this.compereBean = compereBean;
    }

    public List<RecommendBean.BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<RecommendBean.BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<DJConsBean> getDjConsBeans() {
        return djConsBeans;
    }

    public void setDjConsBeans(List<DJConsBean> djConsBeans) {
        this.djConsBeans = djConsBeans;
    }
}
