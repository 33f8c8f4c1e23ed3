/*
 * Turns server JSON replies into models: home-page categories with banner ads, the custom section
 * list with the user's chosen ids, and the result flag of a section submit. A dotted version
 * comparison is also provided. The three JSON readers accept a reply only when "rt" reads as the
 * text "1"; optString turns a numeric 1 into "1", so both forms pass. None of them throws on bad
 * input: on failure they give back null, an unfilled result or false.
 */
package com.dravovel.xlyt.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.model.CatogeryItem;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.MainAD;
import com.dravovel.xlyt.module.homepage.SettingItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页栏目、自定义板块和版本号的解析
 */
public class CatogeryDataParseUtil {

    private CatogeryDataParseUtil() {
    }

    /**
     * 首页栏目（/wifimusicbox/sparkling_index）：rt 为 1 时，"con" 为栏目列表，"bannerList" 为广告列表（没有时为空列表）。
     * rt 不为 1 或无法解析时返回 null
     */
    public static JsonResult<CatogeryItem> getCatogeryData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // optString gives "" when rt is missing, so a reply without rt counts as a failure and
            // yields null.
            if (!"1".equals(obj.optString("rt"))) {
                return null;
            }
            Gson gson = new Gson();
            ArrayList<CatogeryItem> list = null;
            // has is checked first because getJSONArray throws for an absent key. A "con" that is
            // present but not an array still throws, and the catch then makes the whole call
            // return null.
            if (obj.has("con")) {
                list = gson.fromJson(obj.getJSONArray("con").toString(),
                        new TypeToken<ArrayList<CatogeryItem>>() {
                        }.getType());
            }
            ArrayList<MainAD> ads = null;
            if (obj.has("bannerList")) {
                ads = gson.fromJson(obj.getJSONArray("bannerList").toString(),
                        new TypeToken<ArrayList<MainAD>>() {
                        }.getType());
            }
            JsonResult<CatogeryItem> result = new JsonResult<CatogeryItem>();
            // Missing arrays become empty lists, so a non-null result always has two non-null
            // lists that callers can iterate without null checks.
            result.setList(list != null ? list : new ArrayList<CatogeryItem>());
            result.setMainAdList(ads != null ? ads : new ArrayList<MainAD>());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 自定义板块（/radio/userSubscribeList）：rt 为 1 时，"con" 为全部板块，"colimns" 为用户已选板块的 id，
     * 以逗号分隔（与提交时的格式相同）。总是返回结果；无法解析时两个列表都为 null，不是数字的 id 跳过
     */
    public static JsonResult<SettingItem> getMainSettingData(String json) {
        JsonResult<SettingItem> result = new JsonResult<SettingItem>();
        try {
            JSONObject obj = new JSONObject(json);
            if ("1".equals(obj.optString("rt"))) {
                if (obj.has("con")) {
                    ArrayList<SettingItem> list = new Gson().fromJson(obj.getJSONArray("con").toString(),
                            new TypeToken<ArrayList<SettingItem>>() {
                            }.getType());
                    result.setList(list);
                }
                ArrayList<Integer> ids = new ArrayList<Integer>();
                // optString gives "" when "colimns" is missing, and "".split(",") yields one empty
                // string that fails to parse, so the id list ends up empty. Example: " 3, x,5"
                // gives [3, 5].
                for (String id : obj.optString("colimns").split(",")) {
                    try {
                        ids.add(Integer.valueOf(id.trim()));
                    } catch (NumberFormatException e) {
                        // 空串或不是数字
                    }
                }
                // The id list is set even when "con" is absent, so any reply with rt "1" carries a
                // non-null id list.
                result.setIntList(ids);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 提交自定义板块的返回：rt 为 1 时成功 */
    public static boolean addUserSubscribe(String json) {
        try {
            // Text that is not a JSON object makes the constructor throw, and that is read as
            // failure.
            return "1".equals(new JSONObject(json).optString("rt"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 版本号按点分的数字逐段比较，newVersion 比 curVersion 高时返回 true，如 "2.3.0" 与 "2.10.0" 得到 true。
     * 缺少的段按 0 计，不是数字的段按 0 计，任一为 null 时返回 false
     */
    public static boolean isUpdate(String curVersion, String newVersion) {
        if (curVersion == null || newVersion == null)
            return false;
        // split takes a regex, so the dot is escaped; an unescaped "." would match every character
        // and leave no parts.
        String[] cur = curVersion.trim().split("\\.");
        String[] latest = newVersion.trim().split("\\.");
        // Looping to the longer length pads the shorter version with zeros. "2.3" against "2.3.1":
        // at i=2, c=0 and l=1, so the result is true. "2.3" against "2.3.0" finds no difference
        // and gives false.
        int n = Math.max(cur.length, latest.length);
        for (int i = 0; i < n; i++) {
            int c = i < cur.length ? toInt(cur[i]) : 0;
            int l = i < latest.length ? toInt(latest[i]) : 0;
            // The first segment that differs decides the result, so "3.0" against "2.9" stops at
            // the first segment and returns false.
            if (l != c)
                return l > c;
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            // parseInt rejects "", "1a" and values beyond int range; each of these counts as 0, so
            // "2.beta" equals "2.0".
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
