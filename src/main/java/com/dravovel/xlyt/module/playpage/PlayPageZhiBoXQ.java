/*
 * Posts a device id and a play URL to a server path and turns a successful JSON reply into a ZhiBo
 * that is handed to a listener. The listener set through setZhiBoListener is read only inside the
 * callback, so it must be set before the reply arrives. A network failure, an empty body or an rt
 * other than "1" gives the listener no call at all, while a parse error gives it null.
 */
package com.dravovel.xlyt.module.playpage;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.ZhiBo;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayPageZhiBoXQ {
	private PlayZhiBoListener zhiBoListener;
	
	public void sendZhiBo(String playUrl,String deviceId){
		
    	AjaxParams ajaxParams = new AjaxParams();
    	ajaxParams.put("deviceId", deviceId);
    	ajaxParams.put("playUrl", playUrl);
        
    	String url = HttpClentLinkNet.getInstants().getOnWifiZhiPath();
    	
    	HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {

			// Failures go only to the base class, and the listener is not told.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {

				String result = "";
				if (t != null)
					result = t.toString();

				boolean flag = StringUtils.isNotEmpty(result);
				
				try {
					if (flag) {

						JSONObject cp = new JSONObject(result);
						if (cp != null) {
							if (cp.has("rt")) {
								String rt = cp.getString("rt");
								// Only rt equal to the string "1" builds a ZhiBo; any other value
								// ends the callback silently.
								if (rt.equals("1")) {
									String name = "";
									if (cp.has("name")) {
										name = cp.getString("name");
									}
									
									ZhiBo zhiBo = new ZhiBo();
									
									String logoUrl = "";
									if (cp.has("logoUrl")) {
										logoUrl = cp.getString("logoUrl");
									}
									
									// When both keys are present, "pic" overrides "logoUrl".
									if (cp.has("pic")) {
										logoUrl = cp.getString("pic");
									}

									// The provider name is the trimmed providerName, or the
									// trimmed frequency when providerName is missing or blank;
									// with neither it stays empty.
									String providerName = "";
									if (cp.has("providerName")) {
										providerName = cp.getString("providerName").trim();
										if (StringUtils.isEmpty(providerName)) {
											if (cp.has("frequency") && StringUtils.isNotEmpty(cp.getString("frequency").trim())) {
												providerName = cp.getString("frequency").trim();
											}
										}
									} else {
										if (cp.has("frequency")&& StringUtils.isNotEmpty(cp.getString("frequency").trim())) {
											providerName = cp.getString("frequency").trim();
										}
									}

									String isSub = "";
									if (cp.has("isSubscribe")&& StringUtils.isNotEmpty(cp.getString("isSubscribe").trim())) {
										isSub = cp.getString("isSubscribe").trim();
									}

									String subId = "";
									if (cp.has("subscribeId")&& StringUtils.isNotEmpty(cp.getString("subscribeId").trim())) {
										subId = cp.getString("subscribeId").trim();
									}

									String proCode = "";
									if (cp.has("provideCode")&& StringUtils.isNotEmpty(cp.getString("provideCode").trim())) {
										proCode = cp.getString("provideCode").trim();
									}
									
									// playUrl and id are read without a has check, so a reply
									// lacking either throws JSONException and the listener
									// receives null.
									String mplayUrl = cp.getString("playUrl");
									String descriptions = "暂无简介";
									if(cp.has("descriptions")){
										descriptions = cp.getString("descriptions");
									}

									zhiBo.setName(name);
									zhiBo.setId(cp.getString("id"));
									zhiBo.setProviderName(providerName);
									zhiBo.setLogoUrl(logoUrl);
									zhiBo.setIsSubscribe(isSub);
									zhiBo.setSubscribeId(subId);
									zhiBo.setProviderCode(proCode);
									zhiBo.setPlayUrl(mplayUrl);
									// The fm value keeps frequency untrimmed, unlike the provider
									// name fallback above.
									if(cp.has("frequency")){
										zhiBo.setFm(cp.getString("frequency"));
									}
									zhiBo.setDescriptions(descriptions);

									zhiBoListener.setZhiboInfo(zhiBo);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					zhiBoListener.setZhiboInfo(null);
				}
			}
		});
	}

	public PlayZhiBoListener getZhiBoListener() {
		return zhiBoListener;
	}

	public void setZhiBoListener(PlayZhiBoListener zhiBoListener) {
		this.zhiBoListener = zhiBoListener;
	}
	/**
	 * Receives the parsed station, or null when the reply could not be parsed.
	 */
	public interface PlayZhiBoListener{
		public void setZhiboInfo(ZhiBo zhiBo);
	}
	
}
