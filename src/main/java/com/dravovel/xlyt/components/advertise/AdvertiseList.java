/*
 * Asks the server which ad slots are set for a program and reports one chosen list back through a
 * listener. sendAdvertiseList posts the request and returns at once. The async success callback
 * checks "rt", parses "con" into Advertise objects, and keeps the first enabled entry for each of
 * nine slot kinds plus every enabled game entry. It appends the full parsed list to the static
 * Constants.advertises. The listener must be set beforehand, and it hears nothing on empty bodies,
 * non-"1" results, parse errors or network failure.
 */
package com.dravovel.xlyt.components.advertise;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 通过programId获取广告位
 */
public class AdvertiseList {
	/**
	 * Set through setAdvertiseListListener before the response arrives. onSuccess calls it without
	 * a null check, and an exception thrown there is swallowed by the surrounding catch.
	 */
	private setAdvertiseListListener advertiseListListener;


	/**
	 * Sends programId, adId and appId as form parameters to the ADVERTISE_LIST address. The result
	 * arrives later on the callback, not as a return value.
	 */
	public void sendAdvertiseList(String programId,String adId,String appId){
		AjaxParams params=new AjaxParams();
		params.put("programId",programId);
		params.put("adId",adId);
		params.put("appId",appId);
		String url= HttpClentLinkNet.getInstants().getADVERTISE_LIST();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				// A null or empty body ends here without any callback.
				if (t!=null && StringUtils.isNotEmpty(t.toString())) {
					String js=t.toString();
					MyLog.i("server_port", "1.69广告位查询返回>>>>"+js);
					try {

						// Malformed JSON, a missing "rt" or "con", or a null adId, state or type
						// throws into the catch below, which drops the response silently.
						JSONObject cp=new JSONObject(js);
						if(cp.getString("rt").equals("1")) {
							Gson gson=new Gson();
							String commentConJson=cp.getString("con");
							// "con" must hold a JSON array. Each element becomes an Advertise,
							// read below through getAdId, getState and getType.
							List<Advertise> list=gson.fromJson(commentConJson, new TypeToken<List<Advertise>>(){}.getType());
							List<Advertise> advertiseList=new ArrayList<Advertise>();
							// 每种广告位只取第一个已启用的广告
							boolean booleans[] = {false,false,false,false,false,false,false,false,false};
							if(list.size()>0) {
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getAdId().equals("SEARCH_FEED")&& booleans[0] == false) {
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[0] = true;
												advertiseList.add(list.get(i));
											}else{
												booleans[0] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("IMAGE_FEED")&& booleans[1] == false) {
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[1] = true;
												advertiseList.add(list.get(i));
											}else{
												booleans[1] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("TEXTIMAGE_FEED") && booleans[2] == false) {
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[2] = true;
												advertiseList.add(list.get(i));
											}else{
												booleans[2] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("INTERACTION_FEED")&& booleans[3] == false) {
										// Unlike the other slots, an enabled INTERACTION_FEED
										// entry is added only when its type is "0". For any other
										// type the flag stays false, so a later type-"0" entry can
										// still be picked.
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[3] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("ALBUM_BANNER")&& booleans[4] == false) {
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[4] = true;
												advertiseList.add(list.get(i));
											}else{
												booleans[4] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("HOME_SPLASH")&& booleans[5] == false) {
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[5] = true;
												advertiseList.add(list.get(i));
											}else{
												booleans[5] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("HOME_FEED") && booleans[6] == false) {
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[6] = true;
												advertiseList.add(list.get(i));
											}else{
												booleans[6] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("HOME_INDEX")&& booleans[7] == false) {
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[7] = true;
												advertiseList.add(list.get(i));
											}else{
												booleans[7] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("HOME_HEADLINE")&& booleans[8] == false) {
										if (list.get(i).getState().equals("0")) {
											if(list.get(i).getType().equals("0")){
												booleans[8] = true;
												advertiseList.add(list.get(i));
											}else{
												booleans[8] = true;
												advertiseList.add(list.get(i));
											}
										} else {
											if(list.get(i).getType().equals("0")){
											}

										}
									} else if (list.get(i).getAdId().equals("GAME_HEADLINE")) {
										if (list.get(i).getState().equals("0")) {
											advertiseList.add(list.get(i));
										}
									} else if (list.get(i).getAdId().equals("GAME_FEED")) {
										if (list.get(i).getState().equals("0")) {
											advertiseList.add(list.get(i));
										}
									}
								}
							}
							// Adds the unfiltered list, with disabled entries too, to the shared
							// static collection. Nothing here clears it, so repeated calls
							// accumulate entries.
							Constants.advertises.addAll(list);
							// The listener gets only the filtered entries, in server order.
							advertiseListListener.setAdvertiseList(advertiseList);
						}
					} catch (Exception e) {
					}
				}
			}

			// Network failure ends here, and the listener is not called.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}


	public setAdvertiseListListener getAdvertiseListListener() {
		return advertiseListListener;
	}

	public void setAdvertiseListListener(setAdvertiseListListener advertiseListListener) {
		this.advertiseListListener = advertiseListListener;
	}

	/**
	 * Callback that receives the filtered ad list.
	 */
	public interface setAdvertiseListListener {
		void setAdvertiseList(List<Advertise> advertises);
	}

}
