/*
 * Turns the news-list response into a JsonResult: only when the top-level "rt" equals 1 is the
 * "con" string parsed by Gson into PhotoNewsItem objects and set as the result's list.
 */
package com.dravovel.xlyt.module.homepage.recommend.photonews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.model.JsonResult;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 新闻工具类
 */
public class PhotoNewsDataParseUtil
{

    /**
     * 解析新闻列表
     */
    public static JsonResult<PhotoNewsItem> parseNewsListData(String jsStr)
    {
        JsonResult<PhotoNewsItem> jsonResult = new JsonResult<PhotoNewsItem>();
        ArrayList<PhotoNewsItem> list = new ArrayList<PhotoNewsItem>();
        JSONObject jsObj;
        try
        {
            // Malformed or empty JSON, a missing "rt" or "con", or a Gson error are all caught
            // below; the result is then returned without a list set.
            jsObj = new JSONObject(jsStr);
            int rt = jsObj.getInt("rt");
            if (1 == rt)
            {
                String con = jsObj.getString("con");
                 // con must hold a JSON array of item objects, given as a string, for this
                 // TypeToken to match.
                 list = new Gson().fromJson(con,
                        new TypeToken<ArrayList<PhotoNewsItem>>()
                        {
                        }.getType());
                 
                 if(null != list) {
                	 jsonResult.setList(list);
                 }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonResult;
    }

}
