/*
 * Holds the startup response: a splash ad with its click target, a pop-up picture with its switch
 * and time window, and the list of campaign items. Fields have getters only, so every value comes
 * from parsing and stays as sent.
 */
package com.dravovel.xlyt.common;

import com.dravovel.xlyt.module.homepage.eventlist.EventListItem;

import java.util.List;

/**
 * 首页启动信息（弹屏），由 GetPsBean 用 gson 从 /radio/init/loadPage 的返回解析
 */
public class PsBean {

	private String picAddress;//启动页广告图片
	private String urlInfo;//点击启动页图片打开的地址
	private String urlName;//打开页面的标题
	/**
	 * urlInfoNew and urlNameNew pair up like urlInfo and urlName, a second target with its own
	 * title.
	 */
	private String urlInfoNew;
	private String urlNameNew;
	private String popPic;//弹屏图片
	private String popState;//弹屏开关，"1"为打开
	private String beginTime;//弹屏开始时间
	/**
	 * Both times are strings, so checking the pop-up window against now needs parsing them in
	 * their sent format first.
	 */
	private String endTime;//弹屏结束时间
	private String type;
	/**
	 * May be null when the reply has no campaigns, so check before iterating.
	 */
	private List<EventListItem> campaing;//活动

	public String getPicAddress() {
		return picAddress;
	}

	public String getUrlInfo() {
		return urlInfo;
	}

	public String getUrlName() {
		return urlName;
	}

	public String getUrlInfoNew() {
		return urlInfoNew;
	}

	public String getUrlNameNew() {
		return urlNameNew;
	}

	public String getPopPic() {
		return popPic;
	}

	public String getPopState() {
		return popState;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getType() {
		return type;
	}

	public List<EventListItem> getCampaing() {
		return campaing;
	}

	/**
	 * Leaves out the url names, the New pair and the campaign list, so a logged PsBean never shows
	 * them.
	 */
	@Override
	public String toString() {
		return "PsBean{picAddress=" + picAddress + ", urlInfo=" + urlInfo + ", popPic=" + popPic
				+ ", popState=" + popState + ", beginTime=" + beginTime + ", endTime=" + endTime
				+ ", type=" + type + "}";
	}
}
