package com.dravovel.xlyt.module.mine.mycloudbox;

import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.Api.User.bean.AccessTokenBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.user.login.LoginActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges a WeChat authorization code for tokens and passes them to the listener as an
 * AccessTokenBean.
 */
public class GetTokenHttp {

	private GetTokenListener getTokenListener;

	/**
	 * The listener gets the tokens when the response holds all six keys, and null when the
	 * request fails or the response cannot be read.
	 */
	public void GetTokenByCode(String tokenUrl, String appid, String secret,
			String code, String grant_type) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("appid", appid);
		ajaxParams.put("secret", secret);
		ajaxParams.put("code", code);
		ajaxParams.put("grant_type", grant_type);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(tokenUrl,
				ajaxParams, new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						getTokenListener.setGetToke(null);
					}

					@Override
					public void onSuccess(Object t) {
						String result = "";
						if(t!= null){
							result=t.toString();
						}
						// the response carries tokens, so only its presence is logged
						YLog.i("微信getToken=" + (StringUtils.isNotEmpty(result) ? "received" : "empty"));
						if(StringUtils.isNotEmpty(result)){
							try {
								JSONObject jsonObject = new JSONObject(result);
								AccessTokenBean accessTokenBean = new AccessTokenBean();
								// These static fields are written before the remaining keys are
								// read. A response missing, for example, unionid still leaves
								// access_token and openid set, though the listener gets null.
								LoginActivity.access_token=jsonObject.getString("access_token");
								LoginActivity.openid = jsonObject.getString("openid");
								String access_token=jsonObject.getString("access_token");
								String expires_in=jsonObject.getString("expires_in");
								String refresh_token=jsonObject.getString("refresh_token");
								String openid=jsonObject.getString("openid");
								String unionid=jsonObject.getString("unionid");
								String scope=jsonObject.getString("scope");
								accessTokenBean.setAccess_token(access_token);
								accessTokenBean.setExpires_in(expires_in);
								accessTokenBean.setOpenid(openid);
								accessTokenBean.setRefresh_token(refresh_token);
								accessTokenBean.setScope(scope);
								accessTokenBean.setUnionid(unionid);
								getTokenListener.setGetToke(accessTokenBean);
							}catch (JSONException e){
								e.printStackTrace();
								getTokenListener.setGetToke(null);
							}
						} else {
							getTokenListener.setGetToke(null);
						}
					}
				}
		);
	}

	public void setGetTokenListener(GetTokenListener getTokenListener) {
		this.getTokenListener = getTokenListener;
	}

	public interface GetTokenListener {
		void setGetToke(AccessTokenBean accessTokenListener);
	}
}
