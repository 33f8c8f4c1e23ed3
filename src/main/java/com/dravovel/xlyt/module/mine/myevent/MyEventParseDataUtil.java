/*
 * Turns the event-list JSON reply into a JsonResult. When rt is 1, the paging fields go into a
 * string map and the 'con' array becomes the item list through Gson.
 */
package com.dravovel.xlyt.module.mine.myevent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.model.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEventParseDataUtil {
	
	public static JsonResult<EventItem> parseEventData(String js){
		 JsonResult<EventItem> result = new JsonResult<EventItem>();
		try {
			JSONObject jsObj = new JSONObject(js);
			HashMap<String, String> mapValue = new HashMap<String, String>();
			// Any other rt, or a JSONException, returns the result without setRetMap or setList
			// having been called.
			if(jsObj.getInt("rt") == 1){
				// getString returns numeric values as text too, so 'count' reaches initData as a
				// string.
				mapValue.put("totalPage", jsObj.getString("totalPage"));
				mapValue.put("count", jsObj.getString("count"));
				mapValue.put("currentPage", jsObj.getString("currentPage"));
				mapValue.put("perPage", jsObj.getString("perPage"));
				result.setRetMap(mapValue);
				
				String con = jsObj.getString("con");
				Gson gson = new Gson();
				ArrayList<EventItem> items = gson.fromJson(con,
						new TypeToken<ArrayList<EventItem>>() {
						}.getType());
				// If 'con' parses to null, the list is left unset.
				if(items!=null){
					result.setList(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return result;
	}

}
