package com.dravovel.xlyt.components.user_action;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Reports what the user does to the app server: app start, online and close, each tap on a
 * resource (UploadAction) and each ad click (SendAdvertiseAdd). Every request carries the common
 * fields of commonParams and is posted without waiting for the answer.
 */
public class UploadUserAction {

	private static final String TAG = "server_port";

	/** Fields of every report: the app, its column code and version, and who the user is. */
	private static AjaxParams commonParams() {
		AjaxParams params = new AjaxParams();
		params.put("appName", Constants.APP_name);
		params.put("systemCode", HttpClentLinkNet._curColumnId);
		params.put("version", HttpClentLinkNet.software_version);
		params.put("mac", Constants.MAC);
		if (Constants.isLogin && Constants.userMode != null) {
			params.put("userId", Constants.userMode.getPhone());
		} else {
			params.put("userId", Constants.MAC);
		}
		return params;
	}

	private static void post(final String url, AjaxParams params) {
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object result) {
				MyLog.i(TAG, "用户行为" + url + "返回>>>>" + result);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/** The app has started. */
	public static void IphoneStart() {
		post(HttpClentLinkNet.getInstants().getIPHONE_START(), commonParams());
	}

	/** The app is online. */
	public static void IphoneOnline() {
		post(HttpClentLinkNet.getInstants().getIPHONE_ONLINE(), commonParams());
	}

	/** The app is closing. */
	public static void IphoneClose() {
		post(HttpClentLinkNet.getInstants().getIPHONE_CLOSE(), commonParams());
	}

	/**
	 * A tap on a resource: parentId is the column (or the ids) it was shown under, type the kind
	 * of resource, source the screen or list it was tapped in.
	 */
	public static void UploadAction(String parentId, String resourceId, String providerCode,
			String type, String source) {
		post(HttpClentLinkNet.getInstants().getPhoneUserActionUrl(),
				actionParams(parentId, resourceId, providerCode, type, source));
	}

	/** As above, with the area of the screen the resource was in. */
	public static void UploadAction(String parentId, String resourceId, String providerCode,
			String type, String source, String area) {
		AjaxParams params = actionParams(parentId, resourceId, providerCode, type, source);
		params.put("area", area);
		post(HttpClentLinkNet.getInstants().getPhoneUserActionUrl(), params);
	}

	private static AjaxParams actionParams(String parentId, String resourceId,
			String providerCode, String type, String source) {
		AjaxParams params = commonParams();
		params.put("parentId", parentId);
		params.put("resourceId", resourceId);
		params.put("providerCode", providerCode);
		params.put("type", type);
		params.put("source", source);
		return params;
	}

	/** A click on the ad of slotId (albumId: the album it was shown on, or ""). */
	public static void SendAdvertiseAdd(String slotId, String albumId) {
		AjaxParams params = commonParams();
		params.put("slotId", slotId);
		params.put("albumId", albumId);
		post(HttpClentLinkNet.getInstants().getADVERTISE_ADD(), params);
	}

	/**
	 * An analytics event (name, its label, its category) for the page tracker, which this build
	 * has only as a stand-in: the event is written to the log.
	 */
	public static void MobileAppTracker(String name, String label, String category,
			Context context) {
		MyLog.i(TAG, "统计事件>>>" + category + ">" + name + ">" + label);
	}

	/** The Wi-Fi MAC address, or "" when it cannot be read. */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}
}
