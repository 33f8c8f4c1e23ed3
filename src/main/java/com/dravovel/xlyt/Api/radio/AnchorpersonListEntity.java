/*
 * Stores one anchor's id, name and picture as strings, with a getter and setter for each field.
 */
package com.dravovel.xlyt.Api.radio;

import java.io.Serializable;

/**
 * 主播Entity
 */
public class AnchorpersonListEntity implements Serializable {
    /**
     * All three fields stay null until their setters run. Serializable lets an instance be written
     * out or passed wherever a Serializable value is required.
     */
    private String anchorpersonId;//主播Id
    private String anchorpersonName;//主播名字
    private String anchorpersonPic;//主播图片

    public void setAnchorpersonId(String anchorpersonId) {
        this.anchorpersonId = anchorpersonId;
    }

    public void setAnchorpersonName(String anchorpersonName) {
        this.anchorpersonName = anchorpersonName;
    }

    public void setAnchorpersonPic(String anchorpersonPic) {
        this.anchorpersonPic = anchorpersonPic;
    }


    public String getAnchorpersonId() {
        return anchorpersonId;
    }


    public String getAnchorpersonName() {
        return anchorpersonName;
    }


    public String getAnchorpersonPic() {
        return anchorpersonPic;
    }

}
