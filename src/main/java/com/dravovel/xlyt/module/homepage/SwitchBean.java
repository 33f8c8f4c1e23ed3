package com.dravovel.xlyt.module.homepage;

import java.util.List;

/**
 * One feature switch of the switch list ("con"). type: "0" live radio list, "1" games, "2" shop
 * (playUrl, title, userName as the shop UA), "3" shop sharing; status "1" is on.
 */
public class SwitchBean {
    private String type;
    private String status;
    private List<liveRadioBean> liveRadioList;
    private String playUrl;
    private String title;
    private String userName;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public List<liveRadioBean> getLiveRadioList() {
        return liveRadioList;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }
}
