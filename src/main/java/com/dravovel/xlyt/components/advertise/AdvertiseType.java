/*
 * Private ad fields with no accessors or constructor, so only reflection tools such as Gson can
 * fill them.
 */
package com.dravovel.xlyt.components.advertise;

public class AdvertiseType {
	private String ad_name;
	private String ad_description;
	private String ad_resource_id;
	private String ad_pic_url;
	private String ad_url;
	private String state;
	
	private String bid_CPM;
	private String bid_CPC;
	private String slot_id;
	
	private String show_detection_url;
	private String click_detection_url;
}
