/*
 * Holder for one column of the classify screen: its id, name, channel id and the albums listed
 * under it. ClassifyContentUtil fills it from one entry of the "columns" JSON array.
 */
package com.dravovel.xlyt.module.homepage.classifycontent;

import java.util.List;

/**
 * @Description 分类界面 栏目
 */

public class ColumnMode {
	private String atypeId;//：栏目Id
	private String atypeName;//：栏目名称
	/**
	 * Filled from the JSON key "channelId", despite the field's spelling.
	 */
	private String channeled;//: 频道Id
	/**
	 * Built by Gson from the column's "albumDetailList" text.
	 */
	private List<AlbumMode> albumDetailList;//：栏目里面专辑相关信息

	public String getAtypeId() {
		return atypeId;
	}
	public void setAtypeId(String atypeId) {
		this.atypeId = atypeId;
	}
	public String getAtypeName() {
		return atypeName;
	}
	public void setAtypeName(String atypeName) {
		this.atypeName = atypeName;
	}
	public String getChanneled() {
		return channeled;
	}
	public void setChanneled(String channeled) {
		this.channeled = channeled;
	}
	public List<AlbumMode> getAlbumDetailList() {
		return albumDetailList;
	}
	public void setAlbumDetailList(List<AlbumMode> albumDetailList) {
		this.albumDetailList = albumDetailList;
	}
	@Override
	public String toString() {
		// Includes the album list, so every AlbumMode's own toString is printed as well.
		return "ColumnMode [atypeId=" + atypeId + ", atypeName=" + atypeName + ", channeled=" + channeled
				+ ", albumDetailList=" + albumDetailList + "]";
	}
}
