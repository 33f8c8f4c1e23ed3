/*
 * Parses the message-list and reply-submission responses by checking the rt field and, for lists,
 * decoding "con" with Gson. parseNewsData never returns null: on any other rt value, or on a JSON
 * error, it returns an empty result with no map and no list.
 */
package com.dravovel.xlyt.module.mine.mynews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.model.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息数据解析工具类
 *
 */
public class MyNewsParseDataUtil {
	public static JsonResult<MyNewsItem> parseNewsData(String js){
		JsonResult<MyNewsItem> jsonbebeanResult = new JsonResult<MyNewsItem>();
		try {
			JSONObject jsObj = new JSONObject(js);
			HashMap<String, String> mapValue=new HashMap<String, String>();	
			
			// Page metadata and rows are filled only when rt is 1; the activity reads them only
			// after checking rt itself.
			if(jsObj.getInt("rt") == 1){
				mapValue.put("totalPage", jsObj.getString("totalPage"));	
				mapValue.put("count", jsObj.getString("count"));	
				mapValue.put("currentPage", jsObj.getString("currentPage"));	
				mapValue.put("perPage", jsObj.getString("perPage"));	
				jsonbebeanResult.setRetMap(mapValue);
				
				String con = jsObj.getString("con");
				Gson gs = new Gson();
				
                ArrayList<MyNewsItem> libean = gs.fromJson(con, new TypeToken<ArrayList<MyNewsItem>>(){}.getType());
                if (libean!=null) {
                	jsonbebeanResult.setList(libean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonbebeanResult;
	}
	
	/**
	 * Returns true only when rt is 1; an empty string, malformed JSON or a missing rt gives false.
	 */
	public static boolean commitReply(String js) {
		boolean flag = true;
		try {
			JSONObject jsonObject = new JSONObject(js);
			if (jsonObject.getInt("rt") == 1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	} 
}
