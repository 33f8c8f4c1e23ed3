/*
 * A plain holder for login state, device-list and hint flags, and a version string, read and
 * written through getters and setters.
 */
package com.dravovel.xlyt.common;

public class MianBean {

	/**
	 * Every boolean flag defaults to false and the version to null until a setter is called.
	 */
	private boolean isFirstLogin;
	private boolean isLoginSuc;
	private boolean devlist;
	private boolean showHint;
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isShowHint() {
		return showHint;
	}

	public void setShowHint(boolean showHint) {
		this.showHint = showHint;
	}

	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	public boolean getIsLoginSuc() {
		return isLoginSuc;
	}

	public void setIsLoginSuc(boolean isLoginSuc) {
		this.isLoginSuc = isLoginSuc;
	}

	public boolean isDevlist() {
		return devlist;
	}

	public void setDevlist(boolean devlist) {
		this.devlist = devlist;
	}

}
