/*
 * Plain data holder for the logged-in user, as parsed from the login reply's con list. Parsing
 * fills every field. Most fields can later be changed through setters, but id, phone, role and
 * anchorpersonId have getters only, so they stay as the server sent them.
 */
package com.dravovel.xlyt.Api.User;

/**
 * 登录用户的信息（登录接口 con 中的元素）
 */
public class UserMode {
    private String id;//用户id
    private String phone;//登录手机号
    private String mobileNum;//绑定的手机号
    private String nickName;
    private String name;
    /**
     * Sex is kept as a string, so compare it with "1" as text rather than as a number.
     */
    private String sex;//"1" 男
    private String birthday;
    private String address;
    private String icon;//头像地址
    /**
     * Int flag where only 1 means signed in; 0, the default when the reply omits it, reads as not
     * signed in.
     */
    private int isSign;//今天是否已签到，1 已签到
    /**
     * An int role that defaults to 0 when absent, so a missing role never reads as 1.
     */
    private int role;//1 为主播
    private String anchorpersonId;//主播身份的id
    /**
     * The five tack fields describe one followed station, so this object holds at most one.
     */
    private String tackId;//关注（订阅）的电台id
    private String tackName;
    private String tackRadio;//关注电台的主播
    private String tackAddress;//关注电台的播放地址
    private String tackLogo;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getRole() {
        return role;
    }

    public String getAnchorpersonId() {
        return anchorpersonId;
    }

    public String getTackId() {
        return tackId;
    }

    /**
     * Nothing keeps the tack fields in step with each other, so when the followed station changes,
     * set all five together.
     */
    public void setTackId(String tackId) {
        this.tackId = tackId;
    }

    public String getTackName() {
        return tackName;
    }

    public void setTackName(String tackName) {
        this.tackName = tackName;
    }

    public String getTackRadio() {
        return tackRadio;
    }

    public void setTackRadio(String tackRadio) {
        this.tackRadio = tackRadio;
    }

    public String getTackAddress() {
        return tackAddress;
    }

    public void setTackAddress(String tackAddress) {
        this.tackAddress = tackAddress;
    }

    public String getTackLogo() {
        return tackLogo;
    }

    public void setTackLogo(String tackLogo) {
        this.tackLogo = tackLogo;
    }
}
