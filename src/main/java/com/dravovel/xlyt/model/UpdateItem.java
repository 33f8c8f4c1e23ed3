/*
 * Holds a version number and its download url as read by CatogeryDataParseUtil.isUpdate. versionNo
 * is text, so any comparison with the installed version must parse it first.
 */
package com.dravovel.xlyt.model;

/**
 * 软件版本信息（CatogeryDataParseUtil.isUpdate 解析）
 */
public class UpdateItem {
    private String versionNo;
    private String downUrl;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
