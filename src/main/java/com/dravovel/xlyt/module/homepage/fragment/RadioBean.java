package com.dravovel.xlyt.module.homepage.fragment;

/**
 * The radio station answer as GetRadioBean hands it on: its "rt" and its payload.
 */
public class RadioBean {
    private String rt;
    private RadioConBean con;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public RadioConBean getCon() {
        return con;
    }

    public void setCon(RadioConBean con) {
        this.con = con;
    }
}
