/*
 * Mutable holder for one saved broadcasting entry: its ids, name, address and picture string, plus
 * two boolean flags that start as false.
 */
package com.dravovel.xlyt.module.mine.favorite;

public class CollectZhiBo {
    private String id;
    private String mobileId;
    private String broadcastingId;
    private String broadcastingAdderss;
    private String broadcastingName;
    private String pic;
    /**
     * Defaults to false and changes only through setSelect.
     */
    private boolean select;
    /**
     * Defaults to false and changes only through setIs_cancle.
     */
    private boolean is_cancle;
    public boolean isIs_cancle() {
        return is_cancle;
    }

    public void setIs_cancle(boolean is_cancle) {
        this.is_cancle = is_cancle;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getBroadcastingId() {
        return broadcastingId;
    }

    public void setBroadcastingId(String broadcastingId) {
        this.broadcastingId = broadcastingId;
    }

    public String getBroadcastingAdderss() {
        return broadcastingAdderss;
    }

    public void setBroadcastingAdderss(String broadcastingAdderss) {
        this.broadcastingAdderss = broadcastingAdderss;
    }

    public String getBroadcastingName() {
        return broadcastingName;
    }

    public void setBroadcastingName(String broadcastingName) {
        this.broadcastingName = broadcastingName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
