package com.dravovel.xlyt.module.mine.setting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.UpdateItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新数据解析工具类: reads the update check reply ({"rt":1,"des":...,"con":[{"versionNo":...,
 * "downUrl":...}]}) for MainActivitys and AboutMeActivity.
 */
public class AboutMeParseUtil {
	/**
	 * Never returns null. retMap holds rt and des; the list holds the versions only when rt is 1,
	 * and stays unset for any other rt or for malformed or empty input.
	 */
	public static JsonResult<UpdateItem> getAboutMeData(String js) {
		JsonResult<UpdateItem> result = new JsonResult<UpdateItem>();
		try {
			JSONObject jsObj = new JSONObject(js);
			HashMap<String, String> mapValue = new HashMap<String, String>();
			mapValue.put("rt", jsObj.optString("rt"));
			mapValue.put("des", jsObj.optString("des"));
			result.setRetMap(mapValue);
			if (jsObj.getInt("rt") == 1) {
				String con = jsObj.getString("con");
				ArrayList<UpdateItem> items = new Gson().fromJson(con,
						new TypeToken<ArrayList<UpdateItem>>() {
						}.getType());
				if (items != null) {
					result.setList(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
