/*
 * Parses the home page's featured-content response into ChoicenessData, and a history response
 * into a list of ChoicenessHistoryMode. The banner and history lists go to Gson as JSON text. The
 * custom entries and each column's detail entries are copied key by key into AlbumMode objects. A
 * response whose "rt" is not 1 yields a result with no lists filled, while empty input or a
 * JSONException yields null. Both methods are static and keep no state.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.module.homepage.classifycontent.AlbumMode;
import com.dravovel.xlyt.module.homepage.classifycontent.BannerMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页精选数据解析类
 *
 */
public class ChoisenessDataUtil {

    /**
     * 获取精选数据
     */
    public static ChoicenessData getChoicenessData(String js){
        ChoicenessData classifyData = new ChoicenessData();
        // Callers must tell apart null (empty input or a JSON error) from a ChoicenessData whose
        // ret is not 1.
        if(StringUtils.isEmpty(js)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(js);
            // A missing "rt" counts as 0, so the result carries ret 0 and no lists; a non-numeric
            // "rt" throws and the method returns null.
            int ret = 0;
            if(jsonObject.has("rt")){
                ret = jsonObject.getInt("rt");
            }
            classifyData.setRet(ret);
            if(ret == 1){
                //解析广告数据
                String bannerStr = jsonObject.getString("bannerList");
                // The text under "bannerList" goes to Gson, which expects a JSON array of
                // BannerMode objects; a missing key throws JSONException and the whole parse
                // returns null.
                List<BannerMode> bannerList = new Gson().fromJson(bannerStr, new TypeToken<List<BannerMode>>() {}.getType());
                classifyData.setBannerList(bannerList);
                //解析定制栏目数据
                Gson gson = new Gson();
                // The custom list is parsed with org.json rather than Gson because its "type"
                // codes and "id" key must be remapped per entry.
                JSONArray bespokeArray = new JSONArray(jsonObject.getString("bespokeList"));
                List<AlbumMode>albumModes=new ArrayList<AlbumMode>();
                for(int j=0;j<bespokeArray.length();j++){
                    JSONObject abJson = bespokeArray.getJSONObject(j);
                    AlbumMode album = new AlbumMode();
                    // Type "0" becomes AlbumMode type "4" with "id" stored as id, while type "1"
                    // keeps "1" with "id" stored as albumId. Any other or missing type leaves type
                    // and id unset. For example, {"type":"1","id":"77"} gives type "1" and albumId
                    // "77".
                    if(abJson.has("type")){
                        if(abJson.getString("type").equals("0")){
                            album.setType("4");
                            if(abJson.has("id")){
                                album.setId(abJson.getString("id"));
                            }
                        }else{
                            if(abJson.getString("type").equals("1")){
                                album.setType("1");
                                if(abJson.has("id")){
                                    album.setAlbumId(abJson.getString("id"));
                                }
                            }
                        }
                    }

                    if(abJson.has("name")){
                        album.setAlbumName(abJson.getString("name"));
                    }
                    if(abJson.has("linkUrl")){
                        album.setLinkUrl(abJson.getString("linkUrl"));
                    }
                    if(abJson.has("providerCode")){
                        album.setProviderId(abJson.getString("providerCode"));
                    }
                    if(abJson.has("logo")){
                        album.setLogo(abJson.getString("logo"));
                    }
                    if(abJson.has("playUrl")){
                        album.setPlayUrl(abJson.getString("playUrl"));
                    }
                    if(abJson.has("createTime")){
                        album.setCreateTime(abJson.getString("createTime"));
                    }
                    if(abJson.has("commentCount")){
                        album.setCommentCount(abJson.getString("commentCount"));
                    }

                    // In custom entries the description comes from "songname"; an empty value or
                    // the literal text "null" is stored as "".
                    if(abJson.has("songname")){
                        String stu = abJson.getString("songname");
                        if(stu == null || stu.equals("") || stu.equals("null")){
                            stu = "";
                        }
                        album.setDescriptions(stu);
                    }
                    if(abJson.has("userNames")){
                        String stu = abJson.getString("userNames");
                        if(stu == null || stu.equals("") || stu.equals("null")){
                            stu = "";
                        }
                        album.setUserNames(stu);
                    }

                    // Each entry is added even when none of the optional keys are present, so list
                    // positions match the server array.
                    albumModes.add(album);
                }
                classifyData.setAlbumModes(albumModes);
                //解析精选类型列表
                List<ChoicenessTypeMode> typeList = new ArrayList<ChoicenessTypeMode>();
                // "con" is required; if it is absent or not an array, the whole result, banners
                // included, is discarded and null returned.
                JSONArray columnArray = jsonObject.getJSONArray("con");
                for(int i = 0; i < columnArray.length(); i++){
                    JSONObject typeItemArray = columnArray.getJSONObject(i);
                    ChoicenessTypeMode choicenessType = new ChoicenessTypeMode();
                    // These five keys are required on every column, and one missing key aborts the
                    // entire parse. "layout" is stored through setLatout.
                    choicenessType.setId(typeItemArray.getString("id"));
                    choicenessType.setName(typeItemArray.getString("name"));
                    choicenessType.setLatout(typeItemArray.getString("layout"));
                    choicenessType.setType(typeItemArray.getString("type"));
                    choicenessType.setCategoryId(typeItemArray.getString("categoryId"));
                    //解析列表中的专辑列表
                    JSONArray ablumArray = typeItemArray.getJSONArray("detailList");
                    List<AlbumMode> ablist = new ArrayList<AlbumMode>();
                    for(int j=0;j<ablumArray.length();j++){
                        JSONObject abJson = ablumArray.getJSONObject(j);
                        AlbumMode album = new AlbumMode();
                        // Unlike the custom entries, detail entries copy "type" unchanged and read
                        // id and albumId from separate keys.
                        if(abJson.has("id")){
                            album.setId(abJson.getString("id"));
                        }
                        if(abJson.has("type")){
                            album.setType(abJson.getString("type"));
                        }
                        if(abJson.has("albumId")){
                            album.setAlbumId(abJson.getString("albumId"));
                        }
                        if(abJson.has("name")){
                            album.setAlbumName(abJson.getString("name"));
                        }
                        if(abJson.has("linkUrl")){
                            album.setLinkUrl(abJson.getString("linkUrl"));
                        }
                        if(abJson.has("providerCode")){
                            album.setProviderId(abJson.getString("providerCode"));
                        }
                        if(abJson.has("logo")){
                            album.setLogo(abJson.getString("logo"));
                        }
                        if(abJson.has("playUrl")){
                            album.setPlayUrl(abJson.getString("playUrl"));
                        }
                        if(abJson.has("createTime")){
                            album.setCreateTime(abJson.getString("createTime"));
                        }
                        if(abJson.has("commentCount")){
                            album.setCommentCount(abJson.getString("commentCount"));
                        }

                        // Here the description key is "descriptions", normalised to "" when empty
                        // or the text "null", as in the custom list.
                        if(abJson.has("descriptions")){
                            String stu = abJson.getString("descriptions");
                            if(stu == null || stu.equals("") || stu.equals("null")){
                                stu = "";
                            }
                            album.setDescriptions(stu);
                        }
                        if(abJson.has("userNames")){
                            String stu = abJson.getString("userNames");
                            if(stu == null || stu.equals("") || stu.equals("null")){
                                stu = "";
                            }
                            album.setUserNames(stu);
                        }
                        ablist.add(album);
                    }
                    choicenessType.setAlbumlist(ablist);
                    typeList.add(choicenessType);
                }
                classifyData.setChoicenessList(typeList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Partial results built before the error are dropped.
            return null;
        }
        return classifyData;
    }

    /**
     * 解析精选历史列表
     */
    public static List<ChoicenessHistoryMode> getChoicenessHistory(String js){
        // On success the result is never null; a response whose "rt" is not 1 returns this empty
        // list.
        List<ChoicenessHistoryMode> historyList = new ArrayList<ChoicenessHistoryMode>();
        if(StringUtils.isEmpty(js)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(js);
            int ret = 0;
            if(jsonObject.has("rt")){
                ret = jsonObject.getInt("rt");
            }
            if(ret == 1){
                String historyStr = jsonObject.getString("con");
                // The "con" text is handed to Gson as a JSON array of ChoicenessHistoryMode. Gson
                // returns null for the text "null", which leaves the list empty.
                List<ChoicenessHistoryMode> list = new Gson().fromJson(historyStr, new TypeToken<List<ChoicenessHistoryMode>>() {}.getType());
                if(list != null){
                    historyList.clear();
                    historyList.addAll(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return historyList;
    }
}
