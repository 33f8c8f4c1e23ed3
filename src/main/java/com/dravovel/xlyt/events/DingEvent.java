/*
 * A plain holder filled through its setters. ding starts false and every string field starts null,
 * so an event built without setDing reads as an unfollow.
 */
package com.dravovel.xlyt.events;

/**
 * 关注（取消关注）电台的事件：ding 为 true 时关注 radioId 电台
 */
public class DingEvent {
    private boolean ding;
    /**
     * Identifies the radio. radioName, anchorId, playurl and pic are carried exactly as given,
     * with no checks.
     */
    private String radioId;
    private String radioName;
    private String anchorId;
    private String playurl;
    private String pic;

    public boolean isDing() {
        return ding;
    }

    public void setDing(boolean ding) {
        this.ding = ding;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
