/*
 * Holds one row of the radio list: a live station (ZhiBoBean) or a DJ entry, a type tag, and the
 * index of the program now airing in that station's schedule. The adapter only renders station
 * details for rows whose type is "0".
 */
package com.dravovel.xlyt.module.homepage.fragment;

import com.dravovel.xlyt.module.dj.bean.DJBean;

public class RadioBeanList {
    private ZhiBoBean zhiBoBean;
    private DJBean djBean;
    /**
     * type starts null and the adapter calls equals on it, so it must be set before the row is
     * shown; position_type defaults to "3".
     */
    private String type,position_type = "3";
    /**
     * Index into the station's schedule list; the default 0 selects its first entry.
     */
    private int now_program = 0;

    public ZhiBoBean getZhiBoBean() {
        return zhiBoBean;
    }

    public void setZhiBoBean(ZhiBoBean zhiBoBean) {
        this.zhiBoBean = zhiBoBean;
    }

    public DJBean getDjBean() {
        return djBean;
    }

    public void setDjBean(DJBean djBean) {
        this.djBean = djBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition_type() {
        return position_type;
    }

    public void setPosition_type(String position_type) {
        this.position_type = position_type;
    }

    public int getNow_program() {
        return now_program;
    }

    public void setNow_program(int now_program) {
        this.now_program = now_program;
    }
}
