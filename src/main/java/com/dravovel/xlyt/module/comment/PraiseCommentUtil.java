/*
 * Sends a like or unlike request for one comment and reports the server's answer to a registered
 * listener. sendSomePraise posts the comment id, the caller's id, a type and a provider code. The
 * asynchronous callback reads rt, tag and sum from the JSON reply and calls praiseComment, using
 * rt equal to "1" as the success flag. The wait dialog is dismissed on every path, while the
 * listener is called only when all three keys parse.
 */
package com.dravovel.xlyt.module.comment;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 点赞/取消点赞评论
 *
 */
public class PraiseCommentUtil {
	private PraiseCommentListener praiseCommentListener;

	public void sendSomePraise(String commentId, String type,String providerCode) {
		String url = HttpClentLinkNet.getInstants().praiseCommentURL();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("commentReplyId", commentId);
		String mobileId = "";
		// The caller is identified by the logged-in phone, or by the local device id when not
		// logged in, and is sent as code.
		if (Constants.isLogin && null != Constants.userMode) {
			mobileId = Constants.userMode.getPhone();
		} else {
			mobileId = Constants.LocalUserId;
		}

		ajaxParams.put("code", mobileId);
		ajaxParams.put("type", type);
		ajaxParams.put("providerCode", providerCode);

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
				new AjaxCallBack() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null && StringUtils.isNotEmpty(t.toString())) {
							String js = t.toString();
							MyLog.i("server_port", "点赞/取消点赞>>>>"+js);

							try {
								JSONObject cp = new JSONObject(js);
								// All three keys are read before the branch. A reply missing tag
								// or sum throws into the catch, and the listener is not called,
								// even when rt is "1".
								String ret = cp.getString("rt");
								String tag = cp.getString("tag");
								String sum = cp.getString("sum");
								
								if (ret.equals("1")) {

									praiseCommentListener.praiseComment(true,
											tag,sum);

								} else {
									praiseCommentListener.praiseComment(false,
											tag,sum);
								}

								// The dialog closes after the listener returns, so the listener
								// runs while it is still shown.
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}

							} catch (Exception e) {

								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}

							}
						} else if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public interface PraiseCommentListener {
		public void praiseComment(boolean isSuccess,String tag,String sum);
	}

	public PraiseCommentListener getPraiseCommentListener() {
		return praiseCommentListener;
	}

	public void setPraiseCommentListener(
			PraiseCommentListener praiseCommentListener) {
		this.praiseCommentListener = praiseCommentListener;
	}

}
