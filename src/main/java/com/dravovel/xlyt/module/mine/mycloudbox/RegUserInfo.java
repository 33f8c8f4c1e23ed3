/*
 * Holds eight registration profile values: nickname, phone, password, icon URL, name, sex,
 * birthday and address. Each one sits behind a plain getter and setter that does no checking or
 * conversion, so the bean stores exactly what it is given.
 */
package com.dravovel.xlyt.module.mine.mycloudbox;

/**
 *user bean
 */
public class RegUserInfo {
    private String yNickName;
    private String yPhone;
    private String yPassword;
    private String yIconUrl;
    private String yName;
    /**
     * ySex is an int, so it reads 0 until set, while the String fields read null until set.
     */
    private int ySex;
    private String yBirthday;
    private String yAddress;
    public String getyNickName() {
        return yNickName;
    }
    public void setyNickName(String yNickName) {
        this.yNickName = yNickName;
    }
    public String getyPhone() {
        return yPhone;
    }
    public void setyPhone(String yPhone) {
        this.yPhone = yPhone;
    }
    public String getyPassword() {
        return yPassword;
    }
    public void setyPassword(String yPassword) {
        this.yPassword = yPassword;
    }
    public String getyIconUrl() {
        return yIconUrl;
    }
    public void setyIconUrl(String yIconUrl) {
        this.yIconUrl = yIconUrl;
    }
    public String getyName() {
        return yName;
    }
    public void setyName(String yName) {
        this.yName = yName;
    }
    public int getySex() {
        return ySex;
    }
    public void setySex(int ySex) {
        this.ySex = ySex;
    }
    public String getyBirthday() {
        return yBirthday;
    }
    public void setyBirthday(String yBirthday) {
        this.yBirthday = yBirthday;
    }
    public String getyAddress() {
        return yAddress;
    }
    public void setyAddress(String yAddress) {
        this.yAddress = yAddress;
    }
}
