/*
 * Fetches startup data from the server. It posts the app version and Constants.MAC to the PS bean
 * URL and parses the JSON reply into a PsBean with Gson. The result goes to the registered
 * listener: the bean with true on success, or null with false for an empty reply, a parse error or
 * a request failure. The listener must be set before the response arrives, or the result is
 * dropped.
 */
package com.dravovel.xlyt.common;

import com.google.gson.Gson;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GetPsBean {

	private GetPsBeanListener psBeanListener;

	public void sendGetPsBean(String versionCode) {
		String url = HttpClentLinkNet.getInstants().getPS_BEAN();
		AjaxParams params = new AjaxParams();
		params.put("versionNo", versionCode);
		params.put("macId", Constants.MAC);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					public void onSuccess(Object t) {
						// A null or blank body counts as failure, the same as a network error.
						if (t != null
								&& StringUtils.isNotEmpty(t.toString())) {
							MyLog.i("server_port", "首页启动信息>>" + t.toString());

							try {
								Gson gson = new Gson();
								PsBean psBean = gson.fromJson(t.toString(),
										PsBean.class);
								if (psBeanListener != null) {
									psBeanListener.setPsBean(psBean, true);
								}
							} catch (Exception e) {
								e.printStackTrace();
								MyLog.e("server_port",
										"Json解析异常，可能是字段名不匹配");
								if (psBeanListener != null) {
									psBeanListener.setPsBean(null, false);
								}
							}
						} else {
							if (psBeanListener != null) {
								psBeanListener.setPsBean(null,false);
							}
						}
						// The wait dialog is dismissed here only, after the listener has run,
						// whether parsing succeeded or not.
						if (DialogUtils.isShowWaitDialog())
							DialogUtils.dismissDialog();
					}

					// On network failure the listener hears first, then the base callback's own
					// failure handling runs.
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (psBeanListener != null) {
							psBeanListener.setPsBean(null,false);
						}
						MyLog.i("server_port", "首页启动信息失败>>" + strMsg);
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public GetPsBeanListener getPsBeanListener() {
		return psBeanListener;
	}

	public void setPsBeanListener(GetPsBeanListener psBeanListener) {
		this.psBeanListener = psBeanListener;
	}

	public interface GetPsBeanListener {
		public abstract void setPsBean(PsBean psBean,boolean isSuc);
	}

}
