package com.dravovel.xlyt.module.dj.bean;

/**
 * One DJ of the studio list ("con" of the DJ studio answer), read with gson.
 */
public class DJBean {
    private String userId;
    private String userName;
    private String avatarUrl;
    private String userCover;
    private String upDes;
    private String downDes;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserCover() {
        return userCover;
    }

    public String getUpDes() {
        return upDes;
    }

    public String getDownDes() {
        return downDes;
    }
}
