/*
 * Reads a JSON reply and returns true only when it has an "rt" field whose string value is "1";
 * malformed JSON is logged and gives false.
 */
package com.dravovel.xlyt.module.user.register;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterParseUtil {

	public static boolean parseSendPhoneResult(String json){
		boolean flag = false;
		try {
			JSONObject obj = new JSONObject(json);
			if(obj.has("rt")){
				String rt = obj.getString("rt");
				if("1".equals(rt)){
					flag = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
