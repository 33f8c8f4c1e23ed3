/*
 * Turns JSON text from the live endpoints into model objects for the list screens. Each method
 * reads an object with an rt status and a con array whose items carry id, name and pic. When the
 * JSON does not match, each method logs the error and returns an empty or partly filled result
 * instead of throwing.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.util.Log;

import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.model.ZhiBoType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiBoType_ParseUtil {


    /**
     * retMap is filled with rt and des first, then one ZhiBo is built per con item. setList runs
     * only after the whole loop, so a missing field in any item leaves the result with its retMap
     * but no list set. Any Exception is caught; for example, a null body passed in as "null" is
     * logged and an incomplete result is returned.
     */
    public static JsonResult<ZhiBo> getNewZhiBo(String josonStr) {
        String jsStr = josonStr.toString();
        Log.i("zhibo_parse","---> 直播返回："+jsStr);
        JsonResult<ZhiBo> jrcato = new JsonResult<ZhiBo>();
        ArrayList<ZhiBo> cis = new ArrayList<ZhiBo>();
        HashMap<String, String> retmap = new HashMap<String, String>();
        try {
            JSONObject cp = new JSONObject(jsStr);
            retmap.put("rt", cp.getString("rt"));
            retmap.put("des", cp.getString("des"));
            jrcato.setRetMap(retmap);
            JSONArray cplist = cp.getJSONArray("con");
            for (int i = 0; i < cplist.length(); i++) {
                JSONObject cpitem = cplist.getJSONObject(i);
                ZhiBo cato = new ZhiBo();
                cato.setId(cpitem.getString("id"));
                cato.setName(cpitem.getString("name"));
                cato.setType(cpitem.getString("itemtype"));
                cato.setLogoUrl(cpitem.getString("pic"));
                cis.add(cato);
            }
            jrcato.setList(cis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jrcato;
    }

    /**
     * 获取直播类型集合
     */
    public static ArrayList<ZhiBoType> getZhiBoTypesList(String js) {
        Log.i("zhibo_parse","直播类型返回："+js);
        ArrayList<ZhiBoType> types = new ArrayList<ZhiBoType>();
        try {
            JSONObject jsObj = new JSONObject(js);
            String rt = jsObj.getString("rt");
            // Items are read only when rt is the string "1"; any other status returns an empty
            // list. On a JSONException inside the loop, the items already added are kept.
            if ("1".equals(rt)) {
                JSONArray array = jsObj.getJSONArray("con");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ZhiBoType type = new ZhiBoType();
                    type.setId(item.getString("id"));
                    type.setName(item.getString("name"));
                    type.setType(item.getString("itemtype"));
                    type.setImgUrl(item.getString("pic"));
                    types.add(type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return types;
    }

    /**
     * 获取直播列表
     */
    public static JsonResult<ZhiBo> getZhiBoList(String js) {
        Log.i("zhibo_parse","直播详情："+js);
        JsonResult<ZhiBo> result = new JsonResult<ZhiBo>();
        ArrayList<ZhiBo> contents = new ArrayList<ZhiBo>();
        HashMap<String, String> retMap = new HashMap<String, String>();

        // Besides rt and des, the paging fields totalPage, count, currentPage and perPage are
        // stored as strings. There is no rt check, so items are read whatever the status.
        try {
            JSONObject jsObj = new JSONObject(js);
            jsObj.getString("rt");
            retMap.put("rt", jsObj.getString("rt"));
            retMap.put("des", jsObj.getString("des"));
            retMap.put("totalPage", jsObj.getString("totalPage"));
            retMap.put("count", jsObj.getString("count"));
            retMap.put("currentPage", jsObj.getString("currentPage"));
            retMap.put("perPage", jsObj.getString("perPage"));
            result.setRetMap(retMap);
            JSONArray array = jsObj.getJSONArray("con");
            // Each item must also carry frequency, playUrl, isSubscribe and subscribeId; otherwise
            // the loop stops and the list is never set on the result.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ZhiBo zb = new ZhiBo();
                zb.setId(item.getString("id"));
                zb.setName(item.getString("name"));
                zb.setLogoUrl(item.getString("pic"));
                zb.setFm(item.getString("frequency"));
                zb.setPlayUrl(item.getString("playUrl"));
                zb.setIsSubscribe(item.getString("isSubscribe"));
                zb.setSubscribeId(item.getString("subscribeId"));
                contents.add(zb);
            }
            result.setList(contents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
