package com.dravovel.xlyt.module.mine.mycloudbox;

/**
 * A WeChat user's profile, read by GetWXGsonByToken from the user info reply; LoginActivity hands
 * it on to RecodeUserInfoActivity when the WeChat account is not yet bound to a phone user.
 */
public class WeiXinUserInfo {
	private String openid;
	private String nickname;
	private int sex;
	private String language;
	private String province;
	private String country;
	private String headimgurl;
	private String privilege;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
}
