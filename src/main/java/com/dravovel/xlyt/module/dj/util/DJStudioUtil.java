/*
 * Builds a DJStudioBean from an already parsed response object. Each of the keys userInfo,
 * bannerList and cons is copied in with Gson only when present. Banner entries also get a
 * broadcasting name from the raw element's linkName. A JSONException from any step makes the
 * method return null instead of a partly filled bean, and GetDjStudio.getDjStudioPost treats that
 * null as failure.
 */
package com.dravovel.xlyt.module.dj.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.module.dj.bean.CompereBean;
import com.dravovel.xlyt.module.dj.bean.DJConsBean;
import com.dravovel.xlyt.module.dj.bean.DJStudioBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DJStudioUtil {
    public static DJStudioBean getDJStudioBean(JSONObject obj){
        DJStudioBean djStudioBean=new DJStudioBean();
        Gson gson=new Gson();
        CompereBean dJBean;
        try {
            //主持人数据
            if(obj.has("userInfo")){
                // getString yields the nested value as JSON text, so Gson can map it onto
                // CompereBean.
                String conJson=obj.getString("userInfo");
                dJBean=new CompereBean();
                dJBean = gson.fromJson(conJson,CompereBean.class);
                djStudioBean.setCompereBean(dJBean);
            }

            //banner 列表，名称取自 linkName
            if(obj.has("bannerList")){
                String bannerJson=obj.getString("bannerList");
                List<RecommendBean.BannerListBean> mTvItemLists;
                mTvItemLists=gson.fromJson(bannerJson, new TypeToken<List<RecommendBean.BannerListBean>>() {}.getType());
                // The same array is parsed twice: once by Gson for the typed list, and once as a
                // JSONArray to read linkName by index. The loop relies on both having the same
                // order and length, so element 2's linkName goes to list entry 2. A missing
                // linkName throws JSONException and nulls the whole result.
                JSONArray typeItemArray=obj.getJSONArray("bannerList");
                JSONObject object;
                if(null!=typeItemArray && typeItemArray.length()>0){
                    for (int j = 0; j <typeItemArray.length() ; j++) {
                        object=typeItemArray.getJSONObject(j);
                        mTvItemLists.get(j).setBroadcastingName(object.getString("linkName"));
                    }
                }
                djStudioBean.setBannerList(mTvItemLists);
            }
            if(obj.has("cons")){
                String consJson=obj.getString("cons");
                List<DJConsBean> listbean;
                listbean=gson.fromJson(consJson,new TypeToken<List<DJConsBean>>(){}.getType());
                djStudioBean.setDjConsBeans(listbean);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            djStudioBean=null;
        }
        return djStudioBean;
    }
}
