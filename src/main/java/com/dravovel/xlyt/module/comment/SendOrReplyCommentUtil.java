/*
 * Posts new top-level comments and second-level replies to the server and reports the outcome
 * through two separate listener types. sendComment and sendSeCommentnew both build POST
 * parameters, record a user action and send the request. On a non-empty reply, each passes rt
 * equal to "1" and the reply's des value to its listener. sendComment reports to the listener set
 * with setSendCommentListener, and sendSeCommentnew to the one set with setSendCommentListenernew,
 * so each call needs its own listener registered first. Every path closes the wait dialog when it
 * is showing.
 */
package com.dravovel.xlyt.module.comment;

import android.util.Log;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 发送或回复评论
 *
 */
public class SendOrReplyCommentUtil {
	/**
	 * Listener for top-level comments sent by sendComment.
	 */
	private SendCommentListener sendCommentListener;
	/**
	 * Listener for second-level replies sent by sendSeCommentnew; it is independent of
	 * sendCommentListener.
	 */
	private SendCommentListenerNew sendCommentListenernew;
	/**
	 * All eight arguments are put into the request as given, with no check for null or empty
	 * values.
	 */
	public void sendComment(String correlateId, String content, String type,
			String supplierId, String discussantId, String songName,
			String replyUserId,String replyCommentId) {
		String url = HttpClentLinkNet.getInstants().sendOrReplyCommentURL();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("correlateId", correlateId);
		ajaxParams.put("content", content);
		ajaxParams.put("type", type);
		ajaxParams.put("supplierId", supplierId);
		ajaxParams.put("discussantId", discussantId);
		ajaxParams.put("songName", songName);
		ajaxParams.put("replyUserId", replyUserId);
		ajaxParams.put("replyCommentId", replyCommentId);

		// The user action is recorded before the request is sent, so it is logged whether or not
		// the comment is accepted.
		UploadUserAction.UploadAction("0", correlateId, supplierId, "7",
				"SendOrReplyCommentUtil");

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
							MyLog.i("server_port", "评论返回>>>"+js);

							try {
								JSONObject cp = new JSONObject(js);
								// rt and des are both required; if either is missing, the
								// exception skips the listener and only the dialog is closed.
								if (cp.getString("rt").equals("1")) {

									sendCommentListener.sendComment(true,
											cp.getString("des"));

								} else {
									sendCommentListener.sendComment(false,
											cp.getString("des"));
								}

								// Dismissal follows the listener call, so the listener runs with
								// the dialog still open.
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}

							} catch (Exception e) {

								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}

							}
						} else {
							// An empty or null reply only logs and closes the dialog; the listener
							// is not called.
							Log.i("devlog", "收藏返回：t== " + t);

							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On a network failure the dialog closes and the listener hears a failure.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						sendCommentListener.sendComment(false, "发送失败，请重试");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public interface SendCommentListener {
		public void sendComment(boolean isSuccess, String des);
	}

	public SendCommentListener getSendCommentListener() {
		return sendCommentListener;
	}

	public void setSendCommentListener(
			SendCommentListener sendCommentListener) {
		this.sendCommentListener = sendCommentListener;
	}
	//发送二级评论
	public void sendSeCommentnew(String correlateId, String content, String type,
			String supplierId, String discussantId, String songName,
			String replyUserId,String replyCommentId,String replyUserName,String discussantName) {
		// Same flow as sendComment, but against the second-level endpoint, adding replyUserName
		// and discussantName to the request.
		String url = HttpClentLinkNet.getInstants().sendOrReplySecondCommentURL();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("correlateId", correlateId);
		ajaxParams.put("content", content);
		ajaxParams.put("type", type);
		ajaxParams.put("supplierId", supplierId);
		ajaxParams.put("discussantId", discussantId);
		ajaxParams.put("songName", songName);
		ajaxParams.put("replyUserId", replyUserId);
		ajaxParams.put("replyCommentId", replyCommentId);
		ajaxParams.put("replyUserName", replyUserName);
		ajaxParams.put("discussantName", discussantName);

		UploadUserAction.UploadAction("0", correlateId, supplierId, "7",
				"SendOrReplyCommentUtil");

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
							MyLog.i("server_port", "评论返回ss>>>"+js);

							try {
								JSONObject cp = new JSONObject(js);
								// Results go to sendCommentListenernew, not sendCommentListener.
								if (cp.getString("rt").equals("1")) {

									sendCommentListenernew.sendComment(true,
											cp.getString("des"));

								} else {
									sendCommentListenernew.sendComment(false,
											cp.getString("des"));
								}

								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}

							} catch (Exception e) {

								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}

							}
						} else {
							Log.i("devlog", "收藏返回：t== " + t);

							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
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

	/**
	 * Same signature as SendCommentListener but a separate type, so an implementation fits both
	 * setters only if it implements each interface.
	 */
	public interface SendCommentListenerNew {
		public void sendComment(boolean isSuccess, String des);
	}

	public SendCommentListenerNew getSendCommentListenernew() {
		return sendCommentListenernew;
	}

	public void setSendCommentListenernew(SendCommentListenerNew sendCommentListenernew) {
		this.sendCommentListenernew = sendCommentListenernew;
	}
}
