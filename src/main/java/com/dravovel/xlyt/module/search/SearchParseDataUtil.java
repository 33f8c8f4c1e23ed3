/*
 * Turns JSON strings from search and detail requests into JsonResult objects, each holding a map
 * of top-level fields and a list of parsed items. parseXiangQing reads a paged detail response
 * into SingleSong items and returns null when parsing fails. parseSearchContent reads a search
 * response into SearchResultItem items, optionally keeping only type "3" entries, and returns an
 * object on failure too. Both read required fields with getString, which throws when a key is
 * missing, so the catch blocks decide what a malformed response yields.
 */
package com.dravovel.xlyt.module.search;

import android.util.Log;

import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.SearchResultItem;
import com.dravovel.xlyt.model.SingleSong;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索内容数据解析
 * 
 */
public class SearchParseDataUtil {
	/**
	 * 详情
	 */
	public static JsonResult<SingleSong> parseXiangQing(String json) {

		JsonResult<SingleSong> jrcato = new JsonResult<SingleSong>();
		ArrayList<SingleSong> cis = new ArrayList<SingleSong>();

		// Every key except subscribeId is read with getString, so a response missing any of them
		// makes the whole parse fail.
		HashMap<String, String> retmap = new HashMap<String, String>();
		try {
			JSONObject cp = new JSONObject(json);
			retmap.put("rt", cp.getString("rt"));
			retmap.put("des", cp.getString("des"));
			retmap.put("perPage", cp.getString("perPage"));
			retmap.put("currentPage", cp.getString("currentPage"));
			retmap.put("count", cp.getString("count"));
			retmap.put("totalPage", cp.getString("totalPage"));
			retmap.put("logoUrl", cp.getString("logoUrl"));
			retmap.put("columnName", cp.getString("columnName"));
			retmap.put("isSubscribe", cp.getString("isSubscribe"));
			if (cp.has("subscribeId")) {
				retmap.put("subscribeId", cp.getString("subscribeId"));
			}

			jrcato.setRetMap(retmap);
			// All songs share the column's logo as their picture, since entries in "con" carry no
			// picture of their own.
			String picUrl = cp.getString("logoUrl");
			JSONArray cplist = cp.getJSONArray("con");
			for (int i = 0; i < cplist.length(); i++) {
				JSONObject cpitem = cplist.getJSONObject(i);
				SingleSong cato = new SingleSong();
				// Item fields are optional here: a missing key leaves that setter uncalled rather
				// than failing the parse.
				if (cpitem.has("id")) {
					cato.setSongId(cpitem.getString("id"));
				}

				if (cpitem.has("index")) {
					cato.setIndex(cpitem.getString("index"));
				}

				if (cpitem.has("name")) {
					cato.setSongName(cpitem.getString("name"));
				}

				if (cpitem.has("providerName")) {
					cato.setProviderName(cpitem.getString("providerName"));
				}

				if (cpitem.has("playUrl")) {
					cato.setPlayUrl(cpitem.getString("playUrl"));
				}

				cato.setPicUrl(picUrl);
				cis.add(cato);
			}
			jrcato.setList(cis);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the partial result, so callers must handle null.
			jrcato = null;
		}

		return jrcato;
	}

	public static JsonResult<SearchResultItem> parseSearchContent(
			String response, boolean offLine) {

		// For a String response toString returns the same text, so this only keeps a null response
		// as null.
		String json = response != null ? response.toString() : null;
		Log.i("search_debug", "---> 搜索到的内容：" + json);
		JsonResult<SearchResultItem> jrcato = new JsonResult<SearchResultItem>();
		try {
			ArrayList<SearchResultItem> cis = new ArrayList<SearchResultItem>();

			// With null input the returned object has neither a ret map nor a list set.
			if (json != null) {
				JSONObject cp = new JSONObject(json);
				HashMap<String, String> retmap = new HashMap<String, String>();
				retmap.put("rt", cp.getString("rt"));
				retmap.put("des", cp.getString("des"));
				jrcato.setRetMap(retmap);

				JSONArray cplist = cp.getJSONArray("con");
				for (int i = 0; i < cplist.length(); i++) {
					JSONObject cpitem = cplist.getJSONObject(i);
					SearchResultItem cato = new SearchResultItem();

					// Unlike parseXiangQing, every item field is required, so one incomplete entry
					// throws and drops the whole list, because setList runs only after the loop.
					cato.setId(cpitem.getString("id"));
					cato.setName(cpitem.getString("name"));
					cato.setParentId(cpitem.getString("parentId"));
					cato.setPlayUrl(cpitem.getString("playUrl"));
					cato.setLogoUrl(cpitem.getString("logoUrl"));
					cato.setType(cpitem.getString("type"));
					cato.setProviderCode(cpitem.getString("providerCode"));
					cato.setProviderName(cpitem.getString("providerName"));
					// Offline mode keeps only type "3" items; for example types "3","4","3" yield
					// two items.
					if (offLine) {
						if (cato.getType().equals("3")) {
							cis.add(cato);
						}
					} else {
						cis.add(cato);
					}
				}
				jrcato.setList(cis);
			}
		} catch (Exception e) {
			// Errors are only logged: the caller still gets the object, which may hold a ret map
			// but no list.
			e.printStackTrace();
		}
		return jrcato;
	}
}
