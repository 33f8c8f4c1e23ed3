/*
 * Turns a JSON string of classify-screen data into a ClassifyContentData. It reads "rt" with
 * org.json and parses the "bannerList" text with Gson. It then walks the "columns" array, building
 * a ColumnMode per entry whose album list Gson parses. Callers get null for empty input or any
 * JSONException.
 */
package com.dravovel.xlyt.module.homepage.classifycontent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.recommend.RecommendBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类界面数据解析工具页面
 */
public class ClassifyContentUtil {

	/**
	 * 调用页面请求数据，解析分类数据
	 * @param js	分类数据
	 * @return	返回解析后的分类数据对象
	 */
	public static ClassifyContentData getClassifyData(String js){
		ClassifyContentData classifyData=new ClassifyContentData();
		// Empty input gives null rather than an empty object, so callers must check for null
		// before reading fields.
		if(StringUtils.isEmpty(js)){
			classifyData=null;
		}else{

			List<ColumnMode> columnList=new ArrayList<ColumnMode>();
			try {
				JSONObject cp=new JSONObject(js);
				// ret stays 0 when "rt" is absent, so the returned object then carries only ret,
				// with no banners or columns set.
				int ret=0;
				if(cp.has("rt")){
					ret=cp.getInt("rt");//1：有数据
				}
				classifyData.setRet(ret);
				if(ret==1){
					String bannerStr=cp.getString("bannerList");//顶部焦点图相关信息
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds BannerListBean elements for the list.
					List<RecommendBean.BannerListBean> bannerList=new Gson().fromJson(bannerStr, new TypeToken<List<RecommendBean.BannerListBean>>(){}.getType());
					classifyData.setBannerList(bannerList);
					JSONArray columnArray=cp.getJSONArray("columns");//模块相关信息
					// Every column needs atypeId, atypeName, channelId and albumDetailList keys.
					// One missing key throws JSONException, which drops the whole result,
					// including banners already parsed.
					for (int i = 0; i < columnArray.length(); i++) {
						JSONObject columnItem=columnArray.getJSONObject(i);
						ColumnMode column=new ColumnMode();
						column.setAtypeId(columnItem.getString("atypeId"));
						column.setAtypeName(columnItem.getString("atypeName"));
						column.setChanneled(columnItem.getString("channelId"));
						String ablumStr=columnItem.getString("albumDetailList");
						List<AlbumMode> ablist=new Gson().fromJson(ablumStr, new TypeToken<List<AlbumMode>>(){}.getType());
						column.setAlbumDetailList(ablist);
						columnList.add(column);
					}
					classifyData.setColumns(columnList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Partial data is dropped here too: the caller sees the same null as for empty
				// input.
				classifyData=null;
			}
		}
		return classifyData;
	}
}
