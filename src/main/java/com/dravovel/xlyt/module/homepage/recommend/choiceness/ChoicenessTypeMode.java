/*
 * Holds one choiceness section: its id, category, name, type, scname, channel, a layout string and
 * the albums it lists, plus logo addresses for iOS and three Android sizes. It has no logic, only
 * getters and setters that store and return values as given, and ChoicenessData keeps a list of
 * these.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import com.dravovel.xlyt.module.homepage.classifycontent.AlbumMode;

import java.util.List;

public class ChoicenessTypeMode {
	// ios图片地址
	private String iosLogo;
	// Android图片地址
	private String androidMinLogo;
	private String androidMediLogo;
	private String androidMaxLogo;
	/**
	 * Widths and heights for the three Android logos are kept as strings. Nothing here parses or
	 * checks them, so any caller that needs numbers must parse them and handle bad or null text
	 * itself.
	 */
	private String androidMinW;
	private String androidMinH;
	private String androidMediW;
	private String androidMediH;
	private String androidMaxW;
	private String androidMaxH;

	/**
	 * Only stored and returned. The shown code gives this string no meaning beyond that.
	 */
	private String latout;

	public String getLatout() {
		return latout;
	}

	public void setLatout(String latout) {
		this.latout = latout;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChanneled() {
		return channeled;
	}

	public void setChanneled(String channeled) {
		this.channeled = channeled;
	}

	/**
	 * Returns the stored reference itself, so changes made by the caller are visible through this
	 * object, and the value is null until setAlbumlist is called.
	 */
	public List<AlbumMode> getAlbumlist() {
		return albumlist;
	}

	public String getScname() {
		return scname;
	}

	public void setScname(String scname) {
		this.scname = scname;
	}

	public void setAlbumlist(List<AlbumMode> albumlist) {
		this.albumlist = albumlist;
	}

	/**
	 * These fields are declared after their accessors, which is legal in Java. Each one is null
	 * until its setter runs.
	 */
	private String id;
	private String categoryId;
	private String name;
	private String type;
	private String scname;
	private String channeled;
	/**
	 * Holds albums of the same AlbumMode type that ChoicenessData keeps in its own albumModes
	 * list.
	 */
	private List<AlbumMode> albumlist;

	public String getIosLogo() {
		return iosLogo;
	}

	public void setIosLogo(String iosLogo) {
		this.iosLogo = iosLogo;
	}

	public String getAndroidMinLogo() {
		return androidMinLogo;
	}

	public void setAndroidMinLogo(String androidMinLogo) {
		this.androidMinLogo = androidMinLogo;
	}

	public String getAndroidMediLogo() {
		return androidMediLogo;
	}

	public void setAndroidMediLogo(String androidMediLogo) {
		this.androidMediLogo = androidMediLogo;
	}

	public String getAndroidMaxLogo() {
		return androidMaxLogo;
	}

	public void setAndroidMaxLogo(String androidMaxLogo) {
		this.androidMaxLogo = androidMaxLogo;
	}

	public String getAndroidMinW() {
		return androidMinW;
	}

	public void setAndroidMinW(String androidMinW) {
		this.androidMinW = androidMinW;
	}

	public String getAndroidMinH() {
		return androidMinH;
	}

	public void setAndroidMinH(String androidMinH) {
		this.androidMinH = androidMinH;
	}

	public String getAndroidMediW() {
		return androidMediW;
	}

	public void setAndroidMediW(String androidMediW) {
		this.androidMediW = androidMediW;
	}

	public String getAndroidMediH() {
		return androidMediH;
	}

	public void setAndroidMediH(String androidMediH) {
		this.androidMediH = androidMediH;
	}

	public String getAndroidMaxW() {
		return androidMaxW;
	}

	public void setAndroidMaxW(String androidMaxW) {
		this.androidMaxW = androidMaxW;
	}

	public String getAndroidMaxH() {
		return androidMaxH;
	}

	public void setAndroidMaxH(String androidMaxH) {
		this.androidMaxH = androidMaxH;
	}
}
