/*
 * Requests one topic over POST and reports the result once, to the listener set with
 * setTopicListener, which must be set before the answer arrives. On success the response text is
 * parsed as JSON. Only an rt of "1" makes Gson read con into a TopicObject, which is wrapped in a
 * TopicCollection. Any other outcome reports null.
 */
package com.dravovel.xlyt.module.topic;

import com.google.gson.Gson;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 获取话题详情。成功时把 con 对象作为当前话题交给监听；失败、空返回或解析出错时交给监听 null
 */
public class TopicUtil {
	private TopicListener topicListener;

	public void getTopic(String channelId, String topicId) {
		String url = HttpClentLinkNet.getInstants().getTopicUrl();
		AjaxParams ajaxParams = new AjaxParams();
		// channelId is sent only when known; topicId is always sent.
		if (StringUtils.isNotEmpty(channelId)) {
			ajaxParams.put("channelId", channelId);
		}
		ajaxParams.put("topicId", topicId);

		MyLog.i("server_port", "获取话题>> TopicUtil >>" + url + "< <channelId> >" + channelId
				+ "< <topicId> >" + topicId);

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
				new AjaxCallBack() {

					@Override
					public void onSuccess(Object t) {
						// Closes the wait dialog only when one is showing, before either outcome
						// is reported.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						TopicCollection topicCon = null;
						if (t != null && StringUtils.isNotEmpty(t.toString())) {
							MyLog.i("server_port", "获取话题返回 >> TopicUtil >>" + t.toString());
							try {
								JSONObject cp = new JSONObject(t.toString());
								// getString throws when rt is missing, and an rt other than "1"
								// leaves topicCon null; both cases end as a null report.
								if (cp.getString("rt").equals("1")) {
									TopicObject topic = new Gson().fromJson(
											cp.getJSONObject("con").toString(), TopicObject.class);
									topicCon = new TopicCollection(topic);
								}
							} catch (Exception e) {
								topicCon = null;
							}
						}
						topicListener.setTopicDetails(topicCon);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						// A network failure is reported as null, the same as a bad answer, so the
						// listener cannot tell the two apart.
						topicListener.setTopicDetails(null);
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public TopicListener getTopicListener() {
		return topicListener;
	}

	public void setTopicListener(TopicListener topicListener) {
		this.topicListener = topicListener;
	}

	public interface TopicListener {
		public void setTopicDetails(TopicCollection topicCon);
	}
}
