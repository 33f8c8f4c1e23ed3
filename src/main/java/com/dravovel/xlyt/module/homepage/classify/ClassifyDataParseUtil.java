/*
 * Parses the classify response JSON into a JsonResult and splits the entries of the "con" array by
 * index. Even indexes go to list1 and odd indexes go to list, so entries 0 to 4 become list1 = [0,
 * 2, 4] and list = [1, 3].
 */
package com.dravovel.xlyt.module.homepage.classify;

import com.dravovel.xlyt.model.ClassifyItem;
import com.dravovel.xlyt.model.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyDataParseUtil {

	public static JsonResult<ClassifyItem> getClassifyData(String jsStr) {
		JsonResult<ClassifyItem> result = new JsonResult<ClassifyItem>();
		ArrayList<ClassifyItem> list = new ArrayList<ClassifyItem>();
		ArrayList<ClassifyItem> list1 = new ArrayList<ClassifyItem>();
		HashMap<String, String> retmap = new HashMap<String, String>();
		
		try {
			JSONObject jo = new JSONObject(jsStr);
			
			// getString throws if rt or des is missing, which ends the parse and returns the
			// result with nothing set.
			retmap.put("rt", jo.getString("rt"));
			retmap.put("des", jo.getString("des"));
			// The lists and the rt/des map are set on the result only when rt equals "1"; for any
			// other value the result comes back with none of them set.
			if ("1".equals(jo.getString("rt"))) {
				JSONArray array = jo.getJSONArray("con");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ClassifyItem ci = new ClassifyItem();
					// id and name are required. A missing one throws and drops every entry,
					// because the lists are set on the result only after the loop ends.
					ci.setChannelId(item.getString("id"));
					ci.setTitle(item.getString("name"));
					// The logo fields are optional and stay unset when their key is absent.
					if (item.has("androidLogoMin")) {
						ci.setImgMinUrl(item.getString("androidLogoMin"));
					}
					if (item.has("androidLogoMinH")) {
						ci.setImgMinH(item.getString("androidLogoMinH"));
					}
					if (item.has("androidLogo")) {
						ci.setImgUrl(item.getString("androidLogo"));
					}
					if (item.has("androidLogoH")) {
						ci.setImgH(item.getString("androidLogoH"));
					}
					if (item.has("androidLogoMax")) {
						ci.setImgMaxUrl(item.getString("androidLogoMax"));
					}
					if (item.has("androidLogoMaxH")) {
						ci.setImgMaxH(item.getString("androidLogoMaxH"));
					}
					if (i%2 == 0) {
						list1.add(ci);
					}else {
						list.add(ci);
					}
				}
				result.setList(list);
				result.setList1(list1);
				result.setRetMap(retmap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
