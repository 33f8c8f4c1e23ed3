/*
 * Turns the event list response into a JsonResult; its list holds the Gson-parsed items when rt is
 * 1 and is null otherwise.
 */
package com.dravovel.xlyt.module.homepage.eventlist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.model.JsonResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动列表解析类
 *
 */
public class EventListDataParseUtil {
    public static JsonResult<EventListItem> parseNewsListData(String jsStr) {
        JsonResult<EventListItem> result = new JsonResult<EventListItem>();
        List<EventListItem> lst = new ArrayList<EventListItem>();
        // Invalid JSON, a missing rt or con key, or null input all end in the catch with a null
        // list; the returned result itself is never null.
        try {
            JSONObject jsObj = new JSONObject(jsStr);

            int rt = jsObj.getInt("rt");

            if (1 == rt) {

                Gson gson = new Gson();

                // Reads con's value as text, which Gson then parses as a JSON array of items.
                String con = jsObj.getString("con");

                lst = gson.fromJson(con,
                        new TypeToken<ArrayList<EventListItem>>() {
                        }.getType());

                if (lst != null)
                    result.setList((ArrayList<EventListItem>) lst);

            } else {
                result.setList(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.setList(null);
        }

        return result;
    }
}
