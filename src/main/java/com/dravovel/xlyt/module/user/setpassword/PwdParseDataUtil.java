/*
 * Parses an activation reply into a map holding its "rt" and "des" strings, returning null when
 * either key is missing or the text is not a JSON object.
 */
package com.dravovel.xlyt.module.user.setpassword;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账号相关操作　数据解析器
 */
public class PwdParseDataUtil {

	/**
	 * 解析　用户激活json数据
	 */
	public static HashMap<String, String> paraseActivationResult(String jsonStr) {
		String js = jsonStr.toString();
		HashMap<String, String> valueMap = new HashMap<String, String>();
		
		try {
			JSONObject object = new JSONObject(js);
			valueMap.put("rt", object.getString("rt"));
			valueMap.put("des", object.getString("des"));
			
		} catch (JSONException e) {
			valueMap = null;
			e.printStackTrace();
		}
		
		return valueMap;
	}
	
}
