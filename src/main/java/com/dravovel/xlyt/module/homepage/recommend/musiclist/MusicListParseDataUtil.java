/*
 * Turns server JSON strings into JsonResult objects for music columns, live items, album songs and
 * tab content. Each parser copies selected top-level fields as strings into a retMap, then maps
 * every object of the "con" array to a model item and stores that list. Parsing runs inside a try
 * block: on a missing required key or malformed JSON the error is printed and the partly filled
 * result is returned, with the retMap set if the top-level keys were read but no list set by that
 * call. In the first three parsers a null input throws before the try is reached.
 */
package com.dravovel.xlyt.module.homepage.recommend.musiclist;

import android.util.Log;

import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.MusicItem;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.TabContentItem;
import com.dravovel.xlyt.model.ZhiBo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐听各种数据解析工具类
 *
 *
 */
public class MusicListParseDataUtil {
	/**
	 * 乐听的四级栏目和直播grid数据解析
	 *
	 * @param jsonStr
	 */
	public static JsonResult<MusicItem> getMusicList(String jsonStr) {
		String js = jsonStr.toString();
		JsonResult<MusicItem> jrcato = new JsonResult<MusicItem>();
		ArrayList<MusicItem> cis = new ArrayList<MusicItem>();
		HashMap<String, String> retmap = new HashMap<String, String>();
		try {
			JSONObject cp = new JSONObject(js);
			// All five paging keys are required; getString throws on a missing one, which skips
			// the whole list.
			retmap.put("rt", cp.getString("rt"));
			retmap.put("perPage", cp.getString("perPage"));
			retmap.put("currentPage", cp.getString("currentPage"));
			retmap.put("count", cp.getString("count"));
			retmap.put("totalPage", cp.getString("totalPage"));
			jrcato.setRetMap(retmap);
			JSONArray cplist = cp.getJSONArray("con");
			for (int i = 0; i < cplist.length(); i++) {
				JSONObject cpitem = cplist.getJSONObject(i);
				MusicItem cato = new MusicItem();
				cato.setId(cpitem.getString("id"));
				cato.setName(cpitem.getString("name"));
				cato.setParentId(cpitem.getString("parentId"));
				cato.setType(cpitem.getString("type"));
				// logoUrl, sonCount and providerCode are optional; an absent key leaves that field
				// unset on the item.
				if (cpitem.has("logoUrl"))
					cato.setLogoUrl(cpitem.getString("logoUrl"));
				if (cpitem.has("sonCount")) {
					cato.setSonCount(cpitem.getString("sonCount"));
				}
				if (cpitem.has("providerCode")) {
					cato.setProviderCode(cpitem.getString("providerCode"));
				}
				cis.add(cato);
			}
			jrcato.setList(cis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jrcato;
	}

	/**
	 * 新的直播数据解析
	 *
	 * @param josonStr
	 */
	public static JsonResult<ZhiBo> getNewZhiBo(String josonStr) {
		String jsStr = josonStr.toString();
		Log.i("MusicList", "---> 直播返回：" + jsStr);
		JsonResult<ZhiBo> jrcato = new JsonResult<ZhiBo>();
		ArrayList<ZhiBo> cis = new ArrayList<ZhiBo>();
		HashMap<String, String> retmap = new HashMap<String, String>();
		try {
			JSONObject cp = new JSONObject(jsStr);
			retmap.put("rt", cp.getString("rt"));
			retmap.put("des", cp.getString("des"));
			jrcato.setRetMap(retmap);
			JSONArray cplist = cp.getJSONArray("con");
			for (int i = 0; i < cplist.length(); i++) {
				JSONObject cpitem = cplist.getJSONObject(i);
				ZhiBo cato = new ZhiBo();
				cato.setId(cpitem.getString("id"));
				cato.setName(cpitem.getString("name"));
				// The live item's type is read from "itemtype" and its logo from "pic", so the
				// adapters find them through getType and getLogoUrl.
				cato.setType(cpitem.getString("itemtype"));
				cato.setLogoUrl(cpitem.getString("pic"));
				cis.add(cato);
			}
			jrcato.setList(cis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jrcato;
	}

	/**
	 * 随机播放 解析
	 *
	 * @param jsonStr
	 */
	public static JsonResult<SingleSong> getRandomZhuanji(String jsonStr) {
		String jsr = jsonStr.toString();
		JsonResult<SingleSong> jrcato = new JsonResult<SingleSong>();
		ArrayList<SingleSong> cis = new ArrayList<SingleSong>();
		HashMap<String, String> retmap = new HashMap<String, String>();
		try {
			JSONObject cp = new JSONObject(jsr);
			retmap.put("rt", cp.getString("rt"));
			retmap.put("des", cp.getString("des"));
			retmap.put("perPage", cp.getString("perPage"));
			retmap.put("currentPage", cp.getString("currentPage"));
			retmap.put("count", cp.getString("count"));
			retmap.put("totalPage", cp.getString("totalPage"));
			retmap.put("logoUrl", cp.getString("logoUrl"));
			retmap.put("columnName", cp.getString("columnName"));
			retmap.put("isSubscribe", cp.getString("isSubscribe"));
			// subscribeId is the only optional top-level key here; every other listed key must
			// exist or the song list is not parsed.
			if(cp.has("subscribeId"))
			retmap.put("subscribeId", cp.getString("subscribeId"));
			retmap.put("providerCode", cp.getString("providerCode"));
			retmap.put("providerName", cp.getString("providerName"));
			retmap.put("columnId", cp.getString("columnId"));
			jrcato.setRetMap(retmap);
			// The top-level logoUrl becomes the picture of every song in the list.
			String picUrl = cp.getString("logoUrl");
			JSONArray cplist = cp.getJSONArray("con");
			for (int i = 0; i < cplist.length(); i++) {
				JSONObject cpitem = cplist.getJSONObject(i);
				SingleSong cato = new SingleSong();
				cato.setSongId(cpitem.getString("id"));
				cato.setIndex(cpitem.getString("index"));
				cato.setSongName(cpitem.getString("name"));
				cato.setProviderName(cpitem.getString("providerName"));
				cato.setPlayUrl(cpitem.getString("playUrl"));
				cato.setPicUrl(picUrl);
				// artist is optional per song; the id, index, name, providerName and playUrl keys
				// are required.
				if(cpitem.has("artist")){
					cato.setArtist(cpitem.getString("artist"));
				}
				cis.add(cato);
			}
			jrcato.setList(cis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jrcato;
	}
	/**
	 * 获取二级目录TabContent数据类型
	 * @param js
	 */
	public static JsonResult<TabContentItem> getTabContentData(String js) {		
		Log.i("MusicList", "Tab二级目录数据返回：" + js);
		JsonResult<TabContentItem> tabContent = new JsonResult<TabContentItem>();
		ArrayList<TabContentItem> tabTypes = new ArrayList<TabContentItem>();
		HashMap<String, String> retmap = new HashMap<String, String>();
		try {
			JSONObject obj = new JSONObject(js);
			// Fields and items are read only when rt is "1"; any other value returns a result with
			// no retMap or list set by this call.
			if("1".equals(obj.getString("rt"))){
				retmap.put("rt", obj.getString("rt"));
				retmap.put("des", obj.getString("des"));
				retmap.put("totalPage", obj.getString("totalPage"));
				retmap.put("count", obj.getString("count"));
				retmap.put("currentPage", obj.getString("currentPage"));
				retmap.put("perPage", obj.getString("perPage"));
				tabContent.setRetMap(retmap);
				JSONArray typeItems = obj.getJSONArray("con");
				for (int j = 0; j < typeItems.length(); j++) {
					JSONObject tItem = typeItems.getJSONObject(j);
					TabContentItem item = new TabContentItem();
					item.setAtypeId(tItem.getString("atypeId"));
					item.setAtypeName(tItem.getString("atypeName"));
					item.setColumnId(tItem.getString("columnId"));
					// The item's logo URL is read from "logo", while logoH is stored as its own
					// field.
					item.setLogoUrl(tItem.getString("logo"));
					item.setLogoH(tItem.getString("logoH"));
					tabTypes.add(item);
				}
				tabContent.setList(tabTypes);
			}
		} catch (JSONException e) {
			Log.e("MusicList", "---> Tab 二级目录数据解析出错..." + e.toString());
			e.printStackTrace();
		}
		return tabContent;
	}
}
