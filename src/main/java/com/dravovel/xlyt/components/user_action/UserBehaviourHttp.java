/*
 * Sends user-behaviour statistics to the server as form-encoded POSTs. Every public method builds
 * a shared base parameter set through getAjaxParams, adds its own fields and hands the result to
 * UploadHttp. UploadHttp only logs the response. User_App first asks the IP-lookup endpoint for
 * the device's public address, stores it in Constants.IP, and only then posts the device profile.
 * User_Album sends a single-track record as well as its own, so one call produces two uploads.
 */
package com.dravovel.xlyt.components.user_action;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class UserBehaviourHttp {
	public static String startTime = "", id = "", songId = "", name = "", type = "",modulesId="",modulesName="";

	/**
	 * The caller chooses the name of the first key: User_Duration passes "businessType" and every
	 * other method passes "type". For example, getAjaxParams("type", "1") yields type=1,
	 * systemName, systemCode, appName, appType=2 and userId. The userId is the logged-in user's
	 * phone only when isLogin is true and userMode is non-null; otherwise it is Constants.MAC.
	 */
	private static AjaxParams getAjaxParams(String type_name, String type) {
		AjaxParams params = new AjaxParams();
		params.put(type_name, type);
		params.put("systemName", Constants.APP_name);
        params.put("systemCode", HttpClentLinkNet._curColumnId);
		params.put("appName",Constants.APP_name);
		params.put("appType", "2");
		if (Constants.isLogin && Constants.userMode != null) {
			params.put("userId", Constants.userMode.getPhone());
		} else {
			params.put("userId", Constants.MAC);
		}
		return params;
	}

	/**
	 * Fire-and-forget: the caller gets no result, a non-empty success body is only logged, and a
	 * failure is passed to the base callback without a retry.
	 */
	private static void UploadHttp(String url, AjaxParams params) {
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);

					}

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& StringUtils.isNotEmpty(result.toString())) {
							MyLog.i("server_port",
									"用户统计" + url + "返回>>>>"
											+ result.toString());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * APP统计
	 * 
	 * @param type
	 * @param mContext
	 */
	public static void User_App(String type, Context mContext) {
		String url = HttpClentLinkNet.IP_LOOKUP;
		TelephonyManager mTm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The IMEI is read before the request and captured in a final local so the async callback
		// can use it; getDeviceId needs the READ_PHONE_STATE permission.
		final String imei = mTm.getDeviceId();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);

					}

					@Override
					public void onSuccess(Object result) {
						String jsStr = result.toString();
						MyLog.i("server_port", "本地IP>>>" + jsStr);
						if (jsStr != null) {
							try {
								JSONObject json = new JSONObject(jsStr);
								// If the response has no "ip" key, nothing is uploaded. Any
								// exception while parsing or building, such as malformed JSON, is
								// caught and dropped, so the upload is skipped silently.
								if (json.has("ip")) {
									String ip = json.getString("ip");
									Constants.IP = ip;
									AjaxParams params = getAjaxParams("type",
											type);
									params.put("imei", imei);
									params.put("os", "");
									params.put("sysVersion", Build.VERSION.RELEASE);
									params.put("deviceName",
									"");
									params.put("manufacturer", Build.MANUFACTURER);
									params.put(
											"distinguishability",
											Constants.screenWidth
													+ "x"
													+ Constants.screenHeight);
									params.put("phoneModel", Build.MODEL);
									params.put("mac", Constants.MAC);
									params.put("ip", ip);
									// This is a new local in the callback; it holds the behaviour
									// endpoint, while the enclosing method's url was the IP-lookup
									// address.
									String url = HttpClentLinkNet
											.getInstants()
											.getBEHAVIOUR_APP();
									UserBehaviourHttp.UploadHttp(url, params);

								}

							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
						// On a failed IP lookup, any visible wait dialog is closed and no
						// behaviour record is sent.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	/**
	 * freq行为统计
	 * 
	 * @param type
	 * @param freqId
	 * @param freqName
	 */
	public static void User_Freq(String type, String freqId, String freqName) {
		AjaxParams params = getAjaxParams("type", type);
		params.put("freqId", freqId);
		params.put("freqName", freqName);
		String url = HttpClentLinkNet.getInstants().getBEHAVIOUR_FREQ();
		UploadHttp(url, params);
	}

	/**
	 * 
	 * @param type
	 * @param albumId
	 *            专辑id
	 * @param albumName
	 *            专辑名称
	 */
	public static void User_Album(String type, String albumId, String albumName) {
		AjaxParams params = getAjaxParams("type", type);
		params.put("albumId", albumId);
		params.put("albumName", albumName);
		// The album event is also reported as a single-track event, using the current song's id
		// and name when Constants.curSong is set and empty strings otherwise. That request is
		// issued before the album upload below.
		if(Constants.curSong != null) {
			User_Single(type,albumId,albumName,Constants.curSong.getSongId(),Constants.curSong.getSongName());
		}else {
			User_Single(type,albumId,albumName,"","");
		}
		MyLog.i("server_port", "统计专辑数据>>>" + params.toString() + "<albumId>"
				+ albumId + "<albumName>" + albumName);
		String url = HttpClentLinkNet.getInstants().getBEHAVIOUR_ALBUM();
		UploadHttp(url, params);
	}

	/**
	 * 
	 * @param type
	 * @param albumId
	 *            专辑id
	 * @param albumCode
	 *            专辑名称
	 * @param singleId
	 *            单曲id
	 * @param singleCode
	 *            单曲名称
	 */
	public static void User_Single(String type, String albumId,
			String albumCode, String singleId, String singleCode) {
		// The albumCode and singleCode values are sent as given; when called from User_Album they
		// carry the album name and song name.
		AjaxParams params = getAjaxParams("type", type);
		params.put("albumId", albumId);
		params.put("albumCode", albumCode);
		params.put("singleId", singleId);
		params.put("singleCode", singleCode);
		MyLog.i("server_port", "统计单曲>>>" + params.toString() + "<columnCode>"
				+ albumCode + "<singleCode>" + singleCode);
		String url = HttpClentLinkNet.getInstants().getBEHAVIOUR_Single();
		UploadHttp(url, params);
	}

	/**
	 * 
	 * @param type
	 * @param newsId
	 * @param newsName
	 */
	public static void User_News(String type, String newsId, String newsName) {
		AjaxParams params = getAjaxParams("type", type);
		params.put("newsId", newsId);
		params.put("newsName", newsName);
		String url = HttpClentLinkNet.getInstants().getBEHAVIOUR_news();
		UploadHttp(url, params);
	}

	/**
	 * 
	 * @param type
	 * @param modulesId
	 * @param modulesName
	 */
	public static void User_Modules(String type, String modulesId,
			String modulesName) {
		AjaxParams params = getAjaxParams("type", type);
		params.put("modulesId", modulesId);
		params.put("modulesName", modulesName);
		String url = HttpClentLinkNet.getInstants().getBEHAVIOUR_MODULES();
		UploadHttp(url, params);
	}

	/**
	 * Uses the same freqId and freqName fields as User_Freq, plus the program pair, but posts to
	 * the program endpoint.
	 */
	public static void User_Program(String type, String freqId,
			String freqName, String programId, String programName) {
		AjaxParams params = getAjaxParams("type", type);
		params.put("freqId", freqId);
		params.put("freqName", freqName);
		params.put("programId", programId);
		params.put("programName", programName);
		String url = HttpClentLinkNet.getInstants().getBEHAVIOUR_PROGRAM();
		UploadHttp(url, params);
	}

	/**
	 * 用户停留时长行为统计接口
	 * 
	 * @param type
	 * @param businessId
	 * @param singleId
	 * @param startTime
	 * @param endTime
	 */
	public static void User_Duration(String type, String businessId,
			String singleId, String startTime, String endTime) {
		// The event kind goes under "businessType" rather than "type". The start and end times are
		// passed through as strings, with no parsing or ordering check here.
		AjaxParams params = getAjaxParams("businessType", type);
		params.put("businessId", businessId);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("singleId", singleId);
		MyLog.i("server_port", "User_Duration>>>" + type + "<businessId>"
				+ businessId + "<singleId>" + singleId + "<startTime>"
				+ startTime + "<endTime>" + endTime);
		String url = HttpClentLinkNet.getInstants().getBEHAVIOUR_DURATION();
		UploadHttp(url, params);
	}
}
