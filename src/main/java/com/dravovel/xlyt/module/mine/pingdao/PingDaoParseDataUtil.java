package com.dravovel.xlyt.module.mine.pingdao;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.PingDaoItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道数据解析工具类: reads the channel list reply of a box ({"rt":1,"des":...,"con":[{"pdId":...,
 * "deviceId":...,"columnId":...,"columnName":...,"providerCode":...,"songIndex":...,
 * "playTime":...,"playUrl":...}]}).
 */
public class PingDaoParseDataUtil {
	/**
	 * Never returns null and always holds a list, empty when rt is not 1 or the input is empty or
	 * malformed. maxCount limits the list to its first items; -1 keeps them all.
	 */
	public static JsonResult<PingDaoItem> getPingDaoData(String js, int maxCount) {
		JsonResult<PingDaoItem> result = new JsonResult<PingDaoItem>();
		ArrayList<PingDaoItem> list = new ArrayList<PingDaoItem>();
		result.setList(list);
		try {
			JSONObject jsObj = new JSONObject(js);
			HashMap<String, String> mapValue = new HashMap<String, String>();
			mapValue.put("rt", jsObj.optString("rt"));
			mapValue.put("des", jsObj.optString("des"));
			result.setRetMap(mapValue);
			if (jsObj.getInt("rt") == 1) {
				ArrayList<PingDaoItem> items = new Gson().fromJson(jsObj.getString("con"),
						new TypeToken<ArrayList<PingDaoItem>>() {
						}.getType());
				if (items != null) {
					for (int i = 0; i < items.size() && (maxCount < 0 || i < maxCount); i++) {
						list.add(items.get(i));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
