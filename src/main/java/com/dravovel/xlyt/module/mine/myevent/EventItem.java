package com.dravovel.xlyt.module.mine.myevent;

import java.io.Serializable;

/**
 * 我的活动: one item of the "con" list of the my-events reply (MyEventParseDataUtil), filled
 * by gson, so the field names are the reply's keys. status "0"/"2"/"3" as MyEventAdapter shows it.
 */
public class EventItem implements Serializable {
    private String campaignId;
    private String title;
    private String cover;
    private String status;
    private String applyDate;
    private String linkUrl;

    public String getCampaignId() {
        return campaignId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getStatus() {
        return status;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
