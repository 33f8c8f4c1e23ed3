/*
 * Carries the "con" payload of the radio-data response: a DJ list and a live-station list, both
 * null until set. GetRadioBean fills only the live list.
 */
package com.dravovel.xlyt.module.homepage.fragment;

import com.dravovel.xlyt.module.dj.bean.DJBean;

import java.util.List;

public class RadioConBean {
    private List<DJBean> djList;
    private List<ZhiBoBean> liveList;

    public List<ZhiBoBean> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<ZhiBoBean> liveList) {
        this.liveList = liveList;
    }

    public List<DJBean> getDjList() {
        return djList;
    }

    public void setDjList(List<DJBean> djList) {
        this.djList = djList;
    }
}
