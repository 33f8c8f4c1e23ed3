/*
 * Turns server JSON into model objects for album details and password checks. parseXiangQing
 * copies the top-level fields into a string map stored as the result's retMap. It then builds one
 * SingleSong per entry of the "con" array. parsePwd keeps only "rt" and "des". Both return null
 * when parsing fails, and callers treat null as the error signal.
 */
package com.dravovel.xlyt.module.single;

import android.util.Log;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.SingleSong;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑详情中数据的解析类
 *
 */
public class SingleParseDataUtil {
	/**
	 * 专辑详情的解析，出错时返回null
	 * @param json
	 * @return
	 */
	public static JsonResult<SingleSong> parseXiangQing(String json){
		Log.i("dev_tag", "xiangqing2: "+json);
		JsonResult<SingleSong> jsonList = new JsonResult<SingleSong>();
		ArrayList<SingleSong> list = new ArrayList<SingleSong>();
		HashMap<String, String> mapValue = new HashMap<String, String>();
		// Each getString throws when its key is missing, so a reply lacking any of these required
		// fields yields null overall.
		try {
			JSONObject objElement = new JSONObject(json);
			mapValue.put("rt", objElement.getString("rt"));
			mapValue.put("des", objElement.getString("des"));
			mapValue.put("perPage", objElement.getString("perPage"));
			mapValue.put("currentPage", objElement.getString("currentPage"));
			mapValue.put("count", objElement.getString("count"));
			mapValue.put("totalPage", objElement.getString("totalPage"));
			mapValue.put("logoUrl", objElement.getString("logoUrl"));
			mapValue.put("columnName", objElement.getString("columnName"));
			mapValue.put("isSubscribe", objElement.getString("isSubscribe"));//电台的订阅状态
			mapValue.put("subscribeId", objElement.getString("subscribeId"));//电台的订阅Id
			// Read as an int and stored as text; for example, 1 becomes "1". A non-numeric value
			// throws and aborts the parse.
			mapValue.put("collect", objElement.getInt("collect")+"");//专辑收藏状态
			mapValue.put("columnId", objElement.getString("columnId"));//专辑id
			// Optional fields get defaults instead of failing: the description falls back to its
			// placeholder text, the listen count to "0", and the provider fields to empty strings.
			String descriptions = "暂无简介";
			if(objElement.has("descriptions")){
				descriptions = objElement.getString("descriptions");
			}
			mapValue.put("descriptions", descriptions);//专辑简介
			if(objElement.has("listenNum")){//收听次数
				mapValue.put("listenNum", objElement.getString("listenNum"));
			} else {
				mapValue.put("listenNum", "0");
			}
			String providerCode = "";
			if(objElement.has("providerCode")){
				providerCode = objElement.getString("providerCode");
			}
			mapValue.put("providerCode", providerCode);
			String providerName = "";
			if(objElement.has("providerName")){
				providerName = objElement.getString("providerName");
			}
			mapValue.put("providerName", providerName);
			// subscribeId was already read as a required field above, so this only writes the same
			// value again.
			if(objElement.has("subscribeId")){
				mapValue.put("subscribeId", objElement.getString("subscribeId"));
			}
			jsonList.setRetMap(mapValue);
			String picUrl = objElement.getString("logoUrl");
			JSONArray array = objElement.getJSONArray("con");
			// An empty "con" array still returns a result, with an empty song list.
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				SingleSong single = new SingleSong();
				single.setSongId(jsonObject.getString("id"));//歌曲id
				single.setIndex(jsonObject.getString("index"));//第几首
				single.setSongName(jsonObject.getString("name"));//歌曲名
				// Every song carries the album's column name rather than a per-song value.
				single.setColumnName(objElement.getString("columnName"));//专辑名称
				if(jsonObject.has("listenNum")){//收听次数
					single.setListenNum(jsonObject.getString("listenNum"));
				} else {
					single.setListenNum("0");
				}
				if(jsonObject.has("replyNum")){
					single.setReplyNum(jsonObject.getString("replyNum"));
				} else {
					single.setReplyNum("0");
				}
				if(jsonObject.has("logoUrl")){
					single.setLogoUrl(jsonObject.getString("logoUrl"));
				} else {
					single.setLogoUrl("");
				}
				single.setProviderCode(providerCode);
				// The album-level provider name wins. Only when it is empty must each song carry
				// its own required providerName.
				if(StringUtils.isNotEmpty(providerName)){
					single.setProviderName(providerName);
				} else {
					single.setProviderName(jsonObject.getString("providerName"));
				}
				single.setPlayUrl(jsonObject.getString("playUrl"));
				String isCollect = jsonObject.getString("isCollect");//是否收藏
				// Only "0" marks a song as favorite; any other value, such as "1", leaves it
				// unfavorited.
				if("0".equals(isCollect)){
					single.setFavorite(true);
				}else{
					single.setFavorite(false);
				}
				// Every song gets the album logo as its picture, separate from its own optional
				// logoUrl.
				single.setPicUrl(picUrl);
				list.add(single);
			}
			jsonList.setList(list);
			return jsonList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析密码的json
	 * @param json
	 * @return
	 */
	public static HashMap<String, String> parsePwd(String json){
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject objElement = new JSONObject(json);
			map.put("rt", objElement.getString("rt"));
			map.put("des", objElement.getString("des"));
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
