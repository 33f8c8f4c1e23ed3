/*
 * Parses a JSON response into a JsonResult. The result holds the "rt" code in a map, JingCaiAD
 * banners from "bannerList", and JingCai categories from "categoryList", each with its JingCaiItem
 * columns from "columnList". Any JSONException stops parsing and is only logged. The returned
 * result keeps whatever parts were set before the failure, so a caller can receive a result with
 * banners but no categories.
 */
package com.dravovel.xlyt.module.unused.jincai;

import android.util.Log;

import com.dravovel.xlyt.model.JingCai;
import com.dravovel.xlyt.model.JingCaiAD;
import com.dravovel.xlyt.model.JingCaiItem;
import com.dravovel.xlyt.model.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JingCaiParseUtil {

	public static JsonResult<JingCaiItem> getJinCaiData(String js) {
		JsonResult<JingCaiItem> jrcato = new JsonResult<JingCaiItem>();
		Log.i("luohl", "---> JingCaiLogic : 精彩推荐返回 : " + js);
		try {
			JSONObject jiContent = new JSONObject(js);
			ArrayList<JingCaiAD> adList = new ArrayList<JingCaiAD>();
			ArrayList<JingCai> type = new ArrayList<JingCai>();
			HashMap<String, String> retmap = new HashMap<String, String>();
			
			// "rt" is read first. If it is missing, getString throws and the result comes back
			// with no map, banners or categories.
			retmap.put("rt", jiContent.getString("rt"));
			jrcato.setRetMap(retmap);
			JSONArray adL = jiContent.getJSONArray("bannerList");
			for(int i=0;i<adL.length();i++){
				JSONObject ad = adL.getJSONObject(i);
				JingCaiAD adi = new JingCaiAD();
				adi.setId(ad.getString("id"));
				adi.setImgUrl(ad.getString("url"));
				// Banner provider codes come from the key "prividerCode", while column items below
				// use "providerCode".
				adi.setCulumnID(ad.getString("columnId"));
				adi.setProviderCode(ad.getString("prividerCode"));
				adi.setLinkType(ad.getString("linkType"));
				adi.setLinkUrl(ad.getString("linkUrl"));
				// "title" is the only optional banner key. A banner missing any other key aborts
				// the whole parse.
				if(ad.has("title")){
					adi.setTitle(ad.getString("title"));
				}
				adList.add(adi);
			}
			// The banner list is set only after every banner has parsed, so one bad banner leaves
			// both lists unset.
			jrcato.setJingCaiAD(adList);
			JSONArray types = jiContent.getJSONArray("categoryList");
			for(int i=0;i<types.length();i++){
				// Each category gets its own item list, so categories never share JingCaiItem
				// lists.
				ArrayList<JingCaiItem> typeItems = new ArrayList<JingCaiItem>();
				JSONObject t= types.getJSONObject(i);
				JingCai jc = new JingCai();
				Log.i("luohl", "---> JingCaiLogic 类别 :  "+t.getString("id")+" "+t.getString("categoryName"));
				jc.setId(t.getString("id"));
				jc.setCategoryName(t.getString("categoryName"));
				JSONArray typesItem = t.getJSONArray("columnList");
				for(int j=0;j<typesItem.length();j++){
					JSONObject jcio = typesItem.getJSONObject(j);
					JingCaiItem jci = new JingCaiItem();
					jci.setId(jcio.getString("columnId"));
					jci.setName(jcio.getString("columnName"));
					jci.setProviderCode(jcio.getString("providerCode"));
					jci.setProviderName(jcio.getString("providerName"));
					jci.setLogoUrl(jcio.getString("columnIcon"));
					typeItems.add(jci);
				}
				Log.i("luohl", "---> JingCaiLogic 类别 个数:  "+typeItems.size());
				jc.setJcArray(typeItems);
				type.add(jc);
			}
			// Categories are set only after all of them parse, so a single bad column drops every
			// category while the banners already set remain.
			jrcato.setJingCaiType(type);
		}catch(JSONException e){
			Log.e("luohl", "---> JingCaiLogic 解释出错..."+e.toString());
		}
		return jrcato;
	}
}
