/*
 * Fetches one ad's details for a slot and reports them through a listener. SendGetAdvertise sends
 * a GET request and parses "message" into an AdvertiseBean when "status" is "OK". Every other
 * outcome passes null to the listener: a non-OK status, an empty body, an exception or a network
 * failure. The listener must therefore be set first. The static SendAD_SLOT_REST posts a slot,
 * plan, type and cost record and only logs the reply.
 */
package com.dravovel.xlyt.components.advertise;

import com.google.gson.Gson;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 获取广告
 */
public class GetAdvertiseHttp {
	private GetAdvertiseHttpListener getAdvertiseHttpListener;

	public void SendGetAdvertise(String slot){
		// The slot is appended directly to the AD_SLOT address, without any encoding.
		String url= HttpClentLinkNet.getInstants().getAD_SLOT()+slot;
		MyLog.i("server_port", "获取星桥广告详情url>>>>"+url);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				if (t!=null && StringUtils.isNotEmpty(t.toString())) {
					String js=t.toString();
					MyLog.i("server_port", "获取星桥广告详情>>>>"+js);
					try {

						JSONObject cp=new JSONObject(js);
						if(cp.getString("status").equals("OK")) {
							Gson gson=new Gson();
							AdvertiseBean bean=new AdvertiseBean();
							// Gson's result replaces the freshly created bean. "message" must be a
							// JSON object string, and keys it lacks leave their fields null.
							bean=gson.fromJson(cp.getString("message"),AdvertiseBean.class);
							getAdvertiseHttpListener.setBean(bean);
						}else{
							getAdvertiseHttpListener.setBean(null);
						}
					} catch (Exception e) {
						getAdvertiseHttpListener.setBean(null);
					}
				}else{
					getAdvertiseHttpListener.setBean(null);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				MyLog.i("server_port", "获取星桥广告详情失败>>>>"+strMsg);
				getAdvertiseHttpListener.setBean(null);
			}
		});
	}

	public GetAdvertiseHttpListener getGetAdvertiseHttpListener() {
		return getAdvertiseHttpListener;
	}

	public void setGetAdvertiseHttpListener(GetAdvertiseHttpListener getAdvertiseHttpListener) {
		this.getAdvertiseHttpListener = getAdvertiseHttpListener;
	}

	public interface GetAdvertiseHttpListener {
		void setBean(AdvertiseBean bean);
	}

	/**
	 * Static and independent of any listener. It posts the four values as given and logs a
	 * non-empty reply, while failures pass by with no log or callback.
	 */
	public static void SendAD_SLOT_REST(String slot_id,String ad_plan_id,String type,String cost){
		String url= HttpClentLinkNet.getInstants().getAD_SLOT_REST();
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("slot_id",slot_id);
		ajaxParams.put("ad_plan_id",ad_plan_id);
		ajaxParams.put("type",type);
		ajaxParams.put("cost",cost);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url,ajaxParams,new AjaxCallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {
				if (t!=null && StringUtils.isNotEmpty(t.toString())) {
					String js=t.toString();
					MyLog.i("server_port", "点击星桥广告记录返回>>>>"+js);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
