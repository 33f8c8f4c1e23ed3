package com.dravovel.xlyt.module.homepage.custom;

/**
 * One entry of the bespokeList array of "my custom" settings, filled by Gson in DealCustomHttp.
 * type: "0" a live station (remark below its name), "1" an album (userNames below its name).
 */
public class BespokeListBean {
    private String type;
    private String name;
    private String remark;
    private String userNames;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserNames() {
        return userNames;
    }
}
