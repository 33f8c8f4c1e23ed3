package com.dravovel.xlyt.module.unused.tiantian;

import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.MusicItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天天动听数据解析工具类
 */
public class TTParseUtil {

    /**
     * Parses one page of a TianTian list (hot songs, hot rank, singers or classified lists).
     * Always returns a result whose retMap and list are non-null: the header keys that are
     * present ("rt", "des", "perPage", "currentPage", "count", "totalPage") go into the retMap, and
     * the items of "con" into the list only when rt is "1". An unparsable text gives an empty
     * result. In each item "id" and "name" are required; a bad item drops the whole list.
     */
    public static JsonResult<MusicItem> parseTTHotData(String jsonStr) {
        JsonResult<MusicItem> result = new JsonResult<MusicItem>();
        HashMap<String, String> retMap = new HashMap<String, String>();
        ArrayList<MusicItem> items = new ArrayList<MusicItem>();
        result.setRetMap(retMap);
        result.setList(items);
        try {
            JSONObject cp = new JSONObject(jsonStr);
            String[] keys = {"rt", "des", "perPage", "currentPage", "count", "totalPage"};
            for (String key : keys) {
                if (cp.has(key)) {
                    retMap.put(key, cp.getString(key));
                }
            }
            if ("1".equals(retMap.get("rt")) && cp.has("con")) {
                ArrayList<MusicItem> parsed = new ArrayList<MusicItem>();
                JSONArray array = cp.getJSONArray("con");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    MusicItem item = new MusicItem();
                    item.setId(json.getString("id"));
                    item.setName(json.getString("name"));
                    if (json.has("logoUrl")) {
                        item.setLogoUrl(json.getString("logoUrl"));
                    }
                    if (json.has("type")) {
                        item.setType(json.getString("type"));
                    }
                    if (json.has("sonCount")) {
                        item.setSonCount(json.getString("sonCount"));
                    }
                    if (json.has("providerCode")) {
                        item.setProviderCode(json.getString("providerCode"));
                    }
                    if (json.has("providerName")) {
                        item.setProviderName(json.getString("providerName"));
                    }
                    parsed.add(item);
                }
                items.addAll(parsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
