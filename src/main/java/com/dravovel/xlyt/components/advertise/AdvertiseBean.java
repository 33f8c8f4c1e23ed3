/*
 * Mutable holder for one ad's details, with one String per field and only plain getters and
 * setters. GetAdvertiseHttp builds it by letting Gson parse the response's "message" JSON and
 * passes it to its listener.
 */
package com.dravovel.xlyt.components.advertise;

/**
 * 广告对象
 */
public class AdvertiseBean {
	/**
	 * Gson fills fields by their exact names, so each name here must match a JSON key. Renaming a
	 * field leaves it null after parsing. Bids stay strings and are never parsed as numbers in
	 * this class.
	 */
	private String slot_id;//广告位ID
	private String ad_plan_ID;//广告计划ID
	private String ad_plan_name;//广告计划名字
	private String ad_description;//广告简介
	private String cpm_Bid;//cpm出价
	private String cpc_Bid;//cpc出价
	private String ad_pic_url;//广告图
	private String ad_url;	//广告链接
	private String show_detection_url;//展示检测链接
	private String click_detection_url;//点击检测链接

	public String getSlot_id() {
		return slot_id;
	}

	public void setSlot_id(String slot_id) {
		this.slot_id = slot_id;
	}

	public String getAd_plan_ID() {
		return ad_plan_ID;
	}

	public void setAd_plan_ID(String ad_plan_ID) {
		this.ad_plan_ID = ad_plan_ID;
	}

	public String getCpm_Bid() {
		return cpm_Bid;
	}

	public void setCpm_Bid(String cpm_Bid) {
		this.cpm_Bid = cpm_Bid;
	}

	public String getCpc_Bid() {
		return cpc_Bid;
	}

	public void setCpc_Bid(String cpc_Bid) {
		this.cpc_Bid = cpc_Bid;
	}

	public String getAd_pic_url() {
		return ad_pic_url;
	}

	public void setAd_pic_url(String ad_pic_url) {
		this.ad_pic_url = ad_pic_url;
	}

	public String getAd_plan_name() {
		return ad_plan_name;
	}

	public void setAd_plan_name(String ad_plan_name) {
		this.ad_plan_name = ad_plan_name;
	}

	public String getAd_description() {
		return ad_description;
	}

	public void setAd_description(String ad_description) {
		this.ad_description = ad_description;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public String getShow_detection_url() {
		return show_detection_url;
	}

	public void setShow_detection_url(String show_detection_url) {
		this.show_detection_url = show_detection_url;
	}

	public String getClick_detection_url() {
		return click_detection_url;
	}

	public void setClick_detection_url(String click_detection_url) {
		this.click_detection_url = click_detection_url;
	}

}
