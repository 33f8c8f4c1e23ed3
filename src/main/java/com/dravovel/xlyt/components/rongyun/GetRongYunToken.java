/*
 * Requests a chat token by POSTing the user's details to the backend URL from HttpClentLinkNet,
 * then parses the JSON reply in the AjaxCallBack. On rt "1" it refreshes RongIM's cached user info
 * for the returned direct_userid and passes userid, direct_userid and token to
 * GetRongYunTokenListener. An empty body, any other rt, a JSONException or an HTTP failure reports
 * three nulls instead. Each of these paths calls the listener, so it must be set before
 * SendGetRongYunToken.
 */
package com.dravovel.xlyt.components.rongyun;

import android.net.Uri;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.customLog.MyLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRongYunToken	{
	
	private GetRongYunTokenListener getRongYunTokenListener;
	
	public void SendGetRongYunToken(final String userName,
			final String mobileId, final String portraitUri,
			final String providerCode,final String type) {

		// 获取融云用户的Token（融云ID）
		String url = HttpClentLinkNet.getInstants().getRONGCLOUD_GETTOKEN();

		AjaxParams params = new AjaxParams();
		params.put("mobileId", mobileId);
		params.put("userName", userName);
		params.put("portraitUri", portraitUri);
		params.put("providerCode", providerCode);
		params.put("type", type);

		MyLog.i("server_port", "获取融云信息参数>>>>" +mobileId+"<>"+userName+"<>"+portraitUri+"<>"+providerCode+"<>"+type);
		
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String retStr = "";
						try {
							if (t != null) {
								retStr = t.toString();
								
								// 返回结果中含有token，只记录长度
								MyLog.i("server_port", "获取融云ID，Token值返回结果>>>>" +retStr.length());
							}
							// 设置数值
							if (StringUtils.isNotEmpty(retStr)) {

								JSONObject cp = new JSONObject(retStr);

								// Defaults to "", so a reply without "rt" takes the failure
								// branch.
								String rt = "";
								if (cp.has("rt")) {
									rt = cp.getString("rt");
								}

								if (rt.equals("1")) {// rt 为 1 表示成功
									
									String userid=null;//直播后台用户id
									String direct_userid=null;//融云id
									String token=null;//token
									
									// Any of the three keys that is missing stays null, and
									// success is still reported with that null.
									if(cp.has("userid"))
										userid=cp.getString("userid");
									if (cp.has("direct_userid"))
										direct_userid=cp.getString("direct_userid");
									if (cp.has("token")){
										token=cp.getString("token");
										// Only a placeholder is logged, never the token itself.
										MyLog.i("server_port", "获取的token>>>"+(token != null ? "***" : null));
									}
									
									// A null portrait is cached as Uri.parse("").
									if(portraitUri==null){
										RongIM.getInstance().refreshUserInfoCache(new UserInfo(direct_userid, userName, Uri.parse("")));
									}else{
										RongIM.getInstance().refreshUserInfoCache(new UserInfo(direct_userid, userName, Uri.parse(portraitUri)));
									}
		
									getRongYunTokenListener.setToken(userid,direct_userid,token);
									
								}else{
									
									getRongYunTokenListener.setToken(null,null,null);
								}
							}else{
								getRongYunTokenListener.setToken(null,null,null);
							}
						} catch (JSONException e) {
							getRongYunTokenListener.setToken(null,null,null);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// 获取失败
						getRongYunTokenListener.setToken(null,null,null);
						super.onFailure(t, errorNo, strMsg);
					}

				});

	}
	
	public GetRongYunTokenListener getGetRongYunTokenListener() {
		return getRongYunTokenListener;
	}

	public void setGetRongYunTokenListener(GetRongYunTokenListener getRongYunTokenListener) {
		this.getRongYunTokenListener = getRongYunTokenListener;
	}

	//获取token值，相关信息的回调函数
	public interface GetRongYunTokenListener{
		public void setToken(String userid,String direct_userid,String token);
	}
	
	
}
