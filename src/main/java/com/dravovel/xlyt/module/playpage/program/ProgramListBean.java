package com.dravovel.xlyt.module.playpage.program;

import com.dravovel.xlyt.module.playpage.PlayBillMode;

import java.util.List;

/**
 * The schedule of one day ("con" of the programme list answer): its date ("datetime", yyyy-MM-dd)
 * and its programmes ("progamlist").
 */
public class ProgramListBean {
    private String datetime;
    private List<PlayBillMode> progamlist;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<PlayBillMode> getProgamlist() {
        return progamlist;
    }

    public void setProgamlist(List<PlayBillMode> progamlist) {
        this.progamlist = progamlist;
    }
}
