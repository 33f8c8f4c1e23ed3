/*
 * Requests a user profile from a remote endpoint using an access token and an openid, and passes
 * the parsed profile to a listener. GetUserInfoByToken posts both values to the given URL. The
 * async callback copies eight fields from the JSON reply into a WeiXinUserInfo. The listener lives
 * in one field set by setGetGsonListener, and every completion path calls it.
 */
package com.dravovel.xlyt.module.mine.mycloudbox;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWXGsonByToken {

	private GetWXGosnListener wxGsonListener;
	/**
	 * The listener gets the profile when all eight fields parse, and null on a network failure
	 * or any missing key. Set the listener before calling.
	 */
	public void GetUserInfoByToken(String playUrl,String access_token,String openid){
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("access_token", access_token);
		ajaxParams.put("openid", openid);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(playUrl,
				ajaxParams, new AjaxCallBack() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					wxGsonListener.setGetTokes(null);
				}

				@Override
				public void onSuccess(Object t) {
					// result starts empty, so a null reply falls to the else branch and the
					// listener gets null.
					String result = "";
					if(t!= null){
						result=t.toString();
					}
					if(StringUtils.isNotEmpty(result)){
						try {
							JSONObject jsonObject = new JSONObject(result);
							WeiXinUserInfo weiXinUserInfo = new WeiXinUserInfo();
							String openid = jsonObject.getString("openid");
							String nickname= jsonObject.getString("nickname");
							// sex is read as an int, so a non-numeric value throws JSONException
							// and the listener gets null.
							int sex = jsonObject.getInt("sex");
							String language = jsonObject.getString("language");
							String province = jsonObject.getString("province");
							String country = jsonObject.getString("country");
							String headimgurl = jsonObject.getString("headimgurl");
							String privilege = jsonObject.getString("privilege");

							weiXinUserInfo.setOpenid(openid);
							weiXinUserInfo.setNickname(nickname);
							weiXinUserInfo.setSex(sex);
							weiXinUserInfo.setLanguage(language);
							weiXinUserInfo.setProvince(province);
							weiXinUserInfo.setCountry(country);
							weiXinUserInfo.setHeadimgurl(headimgurl);
							weiXinUserInfo.setPrivilege(privilege);
							wxGsonListener.setGetTokes(weiXinUserInfo);
						}catch (JSONException e){
							e.printStackTrace();
							wxGsonListener.setGetTokes(null);
						}
					} else {
						wxGsonListener.setGetTokes(null);
					}
				}
		});
	}
	/**
	 * The callback reads this field when the reply arrives. Replacing the listener while a request
	 * is pending sends that reply to the new listener.
	 */
	public void setGetGsonListener(GetWXGosnListener getGsonListener){
		this.wxGsonListener=getGsonListener;
	}
	public interface GetWXGosnListener{
		void setGetTokes(WeiXinUserInfo weiXinUserInfo);
	}
}
