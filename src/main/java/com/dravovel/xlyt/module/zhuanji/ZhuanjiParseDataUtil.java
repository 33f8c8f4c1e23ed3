/*
 * Turns album JSON strings into JsonResult objects that hold a status and paging map plus a list
 * of items. Both parsers copy rt, des, perPage, currentPage, count and totalPage into the map and
 * turn each element of the con array into one item. parseZhuanJiData returns null on any
 * exception. parseTabGridData always returns a JsonResult, which is filled only when rt is "1" and
 * may be partly filled if a JSONException occurs.
 */
package com.dravovel.xlyt.module.zhuanji;

import android.util.Log;

import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.MusicItem;
import com.dravovel.xlyt.model.TabGridItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析数据类
 */
public class ZhuanjiParseDataUtil {

	/**
	 * 解析专辑数据
	 */
	public static JsonResult<MusicItem> parseZhuanJiData(String jsonStr) {
		JsonResult<MusicItem> result = null;
		// A null argument throws here, before the try, so it is not turned into a null result.
		String js = jsonStr.toString();
		try {
			JSONObject cp = new JSONObject(js);
			result = new JsonResult<MusicItem>();
			ArrayList<MusicItem> cis = new ArrayList<MusicItem>();
			HashMap<String, String> retmap = new HashMap<String, String>();
			// getString throws when a key is missing and turns numbers into text, so any absent
			// required key makes the whole result null.
			retmap.put("rt", cp.getString("rt"));
			retmap.put("des", cp.getString("des"));
			retmap.put("perPage", cp.getString("perPage"));
			retmap.put("currentPage", cp.getString("currentPage"));
			retmap.put("count", cp.getString("count"));
			retmap.put("totalPage", cp.getString("totalPage"));

			result.setRetMap(retmap);

			JSONArray cplist = cp.getJSONArray("con");
			for (int i = 0; i < cplist.length(); i++) {
				JSONObject cpitem = cplist.getJSONObject(i);
				MusicItem cato = new MusicItem();
				cato.setId(cpitem.getString("id"));
				cato.setName(cpitem.getString("name"));
				cato.setParentId(cpitem.getString("parentId"));
				cato.setLogoUrl(cpitem.getString("logoUrl"));
				cato.setType(cpitem.getString("type"));
				cato.setSonCount(cpitem.getString("sonCount"));
				// providerCode is the only optional field; every other missing field fails the
				// whole parse.
				if (cpitem.has("providerCode"))
					cato.setProviderCode(cpitem.getString("providerCode"));
				cis.add(cato);
			}
			result.setList(cis);
		} catch (Exception e) {
			e.printStackTrace();
			// A null return signals failure, and the partly built result is discarded.
			result = null;
		}
		return result;
	}

	/**
	 * 解析Tab九宫格数据（专辑）
	 */
	public static JsonResult<TabGridItem> parseTabGridData(String jsonStr) {
		Log.i("zhuanji", "得到Tab九宫格数据：" + jsonStr);
		JsonResult<TabGridItem> result = new JsonResult<TabGridItem>();
		ArrayList<TabGridItem> tabList = new ArrayList<TabGridItem>();
		HashMap<String, String> retmap = new HashMap<String, String>();
		try {
			JSONObject cp = new JSONObject(jsonStr);
			// Only rt "1" counts as success; for example rt "0" gives a JsonResult with no map or
			// list set.
			if ("1".equals(cp.getString("rt"))) {
				retmap.put("rt", cp.getString("rt"));
				retmap.put("des", cp.getString("des"));
				retmap.put("totalPage", cp.getString("totalPage"));
				retmap.put("count", cp.getString("count"));
				retmap.put("currentPage", cp.getString("currentPage"));
				retmap.put("perPage", cp.getString("perPage"));
				result.setRetMap(retmap);
				JSONArray arr = cp.getJSONArray("con");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					TabGridItem gItem = new TabGridItem();
					gItem.setId(item.getString("id"));
					gItem.setAtypeId(item.getString("atypeId"));
					gItem.setAlbumId(item.getString("albumId"));
					gItem.setAlbumName(item.getString("albumName"));
					gItem.setProviderId(item.getString("providerId"));
					gItem.setProviderName(item.getString("providerName"));
					// The JSON key is "logo", stored as logoUrl.
					gItem.setLogoUrl(item.getString("logo"));
					tabList.add(gItem);
				}
				result.setList(tabList);
			}
		} catch (JSONException e) {
			Log.i("error", " Tab九宫格数据解析错误：" + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
}
