/*
 * Turns the server's JSON replies from the password-recovery flow into a success flag. Each method
 * treats a "rt" field equal to the string "1" as success, and it treats a missing "rt" as failure.
 * Malformed JSON is caught and printed, and the method returns false. The reset parser also
 * decodes "con" as a list of UserMode with Gson. When that list is non-empty it installs the first
 * entry as the logged-in user in Constants and closes any wait dialog.
 */
package com.dravovel.xlyt.module.user.findpassword;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.DialogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordParseUtil {
	public static boolean parseSendPhoneResult(String jsonStr){
		boolean parSuc = false;
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("rt")) {
				String rt = json.getString("rt");
				if ("1".equals(rt)) {
					parSuc = true;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parSuc;
	}
	public static boolean parseCheckNumResult(String jsonStr){
		boolean parSuc = false;
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("rt")) {
				String rt = json.getString("rt");
				if ("1".equals(rt)) {
					parSuc = true;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parSuc;
	}
	
	public static boolean parseResetPasswordResult(String jsonStr){
		boolean isSuc = false;
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			//错误信息 des
			//返回码 rt
			//json内容 con
			if (json.has("rt")) {
				String rt = json.getString("rt");
				// "con" is read before "rt" is compared, so a reply without "con" throws here,
				// lands in the catch and returns false.
				String msgStr = json.getString("con");
				if ("1".equals(rt)) {
					isSuc = true;
					List<UserMode> list;
				    Gson gson = new Gson();
					list = gson.fromJson(msgStr,
							new TypeToken<List<UserMode>>() {
							}.getType());
					if (null != list && list.size() > 0) {
						// 用户信息
						Constants.userMode = list.get(0);
						Constants.isLogin = true;
					}
					if (DialogUtils.isShowWaitDialog())
						DialogUtils.dismissDialog();
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuc;
	}

	
}
