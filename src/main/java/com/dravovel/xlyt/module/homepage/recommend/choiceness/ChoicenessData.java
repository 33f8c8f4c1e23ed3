/*
 * Holds one response made of banner entries, choiceness sections, album entries and an integer
 * ret, exposed through plain getters and setters that do no checks or copying. Each setter stores
 * the given list reference, so the caller and this object share the same list, and a list never
 * set reads as null.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import com.dravovel.xlyt.module.homepage.classifycontent.AlbumMode;
import com.dravovel.xlyt.module.homepage.classifycontent.BannerMode;

import java.util.List;

public class ChoicenessData {
	private List<BannerMode> bannerList;
	private List<ChoicenessTypeMode> choicenessList;
	private List<AlbumMode> albumModes;
	/**
	 * Unlike the three lists, ret is a primitive, so it reads 0 until setRet is called.
	 */
	private int ret;
	public List<BannerMode> getBannerList() {
		return bannerList;
	}
	public void setBannerList(List<BannerMode> bannerList) {
		this.bannerList = bannerList;
	}
	public List<ChoicenessTypeMode> getChoicenessList() {
		return choicenessList;
	}
	public void setChoicenessList(List<ChoicenessTypeMode> choicenessList) {
		this.choicenessList = choicenessList;
	}
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public List<AlbumMode> getAlbumModes() {
		return albumModes;
	}
	public void setAlbumModes(List<AlbumMode> albumModes) {
		this.albumModes = albumModes;
	}
}
