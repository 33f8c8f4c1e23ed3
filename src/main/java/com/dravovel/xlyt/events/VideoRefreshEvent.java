/*
 * Pairs the type code with a video. type starts at 0, meaning a refresh, and bean stays null until
 * setBean runs.
 */
package com.dravovel.xlyt.events;

import com.dravovel.xlyt.Api.video.bean.VideoListBean;

/**
 * 视频页事件：type 0 刷新视频列表，1 加载更多，2 列表刷新完成（bean 为第一个视频），
 * 3 切换到列表中的视频 bean，4 直播开始
 */
public class VideoRefreshEvent {
    private int type;
    private VideoListBean.VideosBean bean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoListBean.VideosBean getBean() {
        return bean;
    }

    public void setBean(VideoListBean.VideosBean bean) {
        this.bean = bean;
    }
}
