/*
 * Carries the four values one album-detail request needs, all as strings. Paging through the
 * detail only changes pageIndex between requests; pid, providerCode and devId stay the same.
 */
package com.dravovel.xlyt.model;

/**
 * 专辑详情请求的参数：专辑 pid、来源 providerCode、页码 pageIndex、设备 devId
 */
public class RequestParam {
    private String pid;
    private String providerCode;
    /**
     * Kept as text, so the caller converts the page number to a string before setting it.
     */
    private String pageIndex;
    private String devId;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
