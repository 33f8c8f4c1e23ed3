/*
 * Holds a parsed category-page response: banners for the carousel, columns of albums for the list,
 * and a ret code. The activity copies the banners and columns into its own lists after
 * ClassifyContentUtil parses the response.
 */
package com.dravovel.xlyt.module.homepage.classifycontent;

import com.dravovel.xlyt.Api.recommend.RecommendBean;

import java.util.List;

/**
 * 分类数据
 */
public class ClassifyContentData {

	private List<RecommendBean.BannerListBean> bannerList;
	private List<ColumnMode> columns;
	private int ret;

	public List<RecommendBean.BannerListBean> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<RecommendBean.BannerListBean> bannerList) {
		this.bannerList = bannerList;
	}

	public List<ColumnMode> getColumns() {
		return columns;
	}

	public void setColumns(List<ColumnMode> columns) {
		this.columns = columns;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
	
}
