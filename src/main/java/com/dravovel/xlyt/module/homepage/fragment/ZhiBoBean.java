package com.dravovel.xlyt.module.homepage.fragment;

import com.dravovel.xlyt.module.playpage.PlayBillMode;

import java.util.List;

/**
 * One station of the radio list ("liveList" of the first "con" entry, read with gson), with its
 * schedule under "con".
 */
public class ZhiBoBean {
    private String name;
    private String logoUrl;
    private String playUrl;
    private long clicks;
    private List<PlayBillMode> con;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getClicks() {
        return clicks;
    }

    public List<PlayBillMode> getCon() {
        return con;
    }
}
