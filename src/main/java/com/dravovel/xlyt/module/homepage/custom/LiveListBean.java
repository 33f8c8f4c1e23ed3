/*
 * Data holder for one entry of the server's liveList, filled by Gson from the text read in
 * DealCustomHttp. Gson matches JSON keys to field names, so the keys read are exactly these names,
 * such as "prividerCode" and "songname".
 */
package com.dravovel.xlyt.module.homepage.custom;

public class LiveListBean {

    //    专辑列表liveList	liveid主播ID	name专辑名称	logoUrl图片地址	remark简介
    //    anchorenson现有多少现场	prividerCode供应商
    private String liveid;
    private String name;
    private String logoUrl;
    private String remark;
    private String anchorenson;
    private String clicks;
    private String prividerCode;
    /**
     * Exposed as getSonname and setSonname, but Gson ignores accessors and uses this field's own
     * name as the JSON key.
     */
    private String songname;

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAnchorenson() {
        return anchorenson;
    }

    public void setAnchorenson(String anchorenson) {
        this.anchorenson = anchorenson;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getPrividerCode() {
        return prividerCode;
    }

    public void setPrividerCode(String prividerCode) {
        this.prividerCode = prividerCode;
    }

    public String getSonname() {
        return songname;
    }

    public void setSonname(String sonname) {
        this.songname = sonname;
    }

    @Override
    public String toString() {
        // Prints the songname field under the label sonname, matching the accessor names rather
        // than the JSON key.
        return "LiveListBean{" +
                "liveid='" + liveid + '\'' +
                ", name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", remark='" + remark + '\'' +
                ", anchorenson='" + anchorenson + '\'' +
                ", clicks='" + clicks + '\'' +
                ", prividerCode='" + prividerCode + '\'' +
                ", sonname='" + songname + '\'' +
                '}';
    }
}
