package com.dravovel.xlyt.module.video;

/**
 * 视频播放界面事件：101 退出全屏，102 全屏播放，201 隐藏顶部栏，202 显示顶部栏，301 暂停播放
 */
public class VideoEvent {
    private int event;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
