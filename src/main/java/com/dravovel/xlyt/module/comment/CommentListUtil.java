/*
 * Fetches a page of comments from the server and hands them to a registered listener as
 * TopicCommentObject items. getCommentList picks the list URL and builds the POST parameters. Its
 * asynchronous success callback then parses the JSON reply into the shared topicCommentList,
 * including each comment's nested second-level replies. Every outcome ends in a call to the
 * listener's setCommentList: parsed data, a non-success reply, a parse error, an empty body or a
 * network failure. So setDataListener must be called before getCommentList.
 */
package com.dravovel.xlyt.module.comment;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.topic.TopicCommentObject;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListUtil {
	/**
	 * One list is reused across requests and passed by reference to the listener. It is cleared
	 * only when a reply has rt equal to "1", so a failed or unparsable reply hands back whatever
	 * the last load left in it.
	 */
	private List<TopicCommentObject> topicCommentList = new ArrayList<TopicCommentObject>();
	private CommentDataListener dataListener;
	/**
	 * 下载评论
	 * @param fId
	 */
	public void getCommentList(String correlateId, String fId,String type, boolean is_ok, boolean bNewComment) {
		// bNewComment selects between the two list endpoints; the rest of the request is the same
		// for both.
		String url = "";
		if (bNewComment==true) {
			url = HttpClentLinkNet.getInstants().getNewCommentListUrl();
		} else {
			url = HttpClentLinkNet.getInstants().getCommentListUrl();
		}
		String mobileId = "";
		// The logged-in user's phone identifies the caller; without a login or user model, the
		// local device id is sent instead.
		if (Constants.isLogin&& null != Constants.userMode) {
			mobileId = Constants.userMode.getPhone();
		} else {
			mobileId = Constants.LocalUserId;
		}

		AjaxParams ajaxParams = new AjaxParams();
		// correlateId and type are left out when null or empty, while mobileId is always sent.
		if(StringUtils.isNotEmpty(correlateId)){	
			ajaxParams.put("correlateId", correlateId);
		}
		if (StringUtils.isNotEmpty(type)) {
			ajaxParams.put("type", type);
		}
		ajaxParams.put("mobileId", mobileId);
		// fId is added only when is_ok is true; with is_ok false the request carries no paging id,
		// even if fId is set.
		if (is_ok) {
			ajaxParams.put("fId", fId);//分页流id，点击加载时，将该参数值传入
		} 

		MyLog.i("server_port", "获取评论>> CommentListUtil >>"+url+
				"< <correlateId> >"+correlateId+"< <type> >"+type+"< <mobileId> >"+mobileId+
				"< <fId> >"+fId);
		
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
				new AjaxCallBack() {

					@Override 
					public void onLoading(long count, long current) { 
						super.onLoading(count,current); 
					} 

					@Override 
					public void onSuccess(Object t) {
						// The wait dialog is closed before any parsing, so it closes even when the
						// reply turns out empty or malformed.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}

						if(t != null && StringUtils.isNotEmpty(t.toString())){

							MyLog.i("server_port", "获取评论返回 >> CommentListUtil >>"+t.toString());

							String js = t.toString();
							try {
								JSONObject cp = new JSONObject(js);
								// Worked case: a reply {"rt":"1","des":X,"con":[a,b]} clears the
								// list, adds two parsed items and passes X to the listener. Any
								// other rt value passes the unchanged list with "0".
								if(cp.getString("rt").equals("1")){
									//获取数据成功
									topicCommentList.clear();
									JSONArray eventArray = cp.getJSONArray("con");
									for(int i=0;i<eventArray.length();i++){

										JSONObject typeItemArray = eventArray.getJSONObject(i);

										TopicCommentObject topicitem = new TopicCommentObject();
										// getString throws when a key is absent, so every field
										// read with it here is required. One item missing any of
										// them aborts the loop into the catch block, leaving the
										// items already added in the list.
										topicitem.setId(typeItemArray.getString("id"));
										topicitem.setCorrelateId(typeItemArray.getString("correlateId"));
										topicitem.setContent(typeItemArray.getString("content"));
										topicitem.setType(typeItemArray.getString("type"));
										topicitem.setSupplierId(typeItemArray.getString("supplierId"));
										topicitem.setPraiseCount(typeItemArray.getString("praiseCount"));
										topicitem.setStatus(typeItemArray.getString("status"));
										topicitem.setDiscussantId(typeItemArray.getString("discussantId"));
										topicitem.setDiscussantName(typeItemArray.getString("discussantName"));
										topicitem.setDiscussantIcon(typeItemArray.getString("discussantIcon"));
										topicitem.setCreateTime(typeItemArray.getString("createTime"));
										topicitem.setIsPraise(typeItemArray.getString("isPraise"));
										// These keys are optional and are read only when present.
										if(typeItemArray.has("replyUserId")){
											topicitem.setReplyUserId(typeItemArray.getString("replyUserId"));
										}
										
										if(typeItemArray.has("replyUserName")){
											topicitem.setReplyUserName(typeItemArray.getString("replyUserName"));
										}
										 topicitem.setReplyCommentId(typeItemArray.getString("replyCommentId"));
										 topicitem.setIsPresenter(typeItemArray.getString("isPresenter"));
										 // contentType is kept only when present, not empty and
										 // not the literal text "null"; otherwise the object's own
										 // default stays.
										 if(typeItemArray.has("contentType")&&typeItemArray.getString("contentType")!=null&&
												 !typeItemArray.getString("contentType").equals("")&&!typeItemArray.getString("contentType").equals("null")){
											 topicitem.setContentType(typeItemArray.getString("contentType"));
										 }
										 if(typeItemArray.has("detailsCount")){
											 topicitem.setDetailsCount(typeItemArray.getString("detailsCount"));
										 }
										 
										 topicitem.setStatus(typeItemArray.getString("status"));
										 
										 // details is parsed only when present and not the string
										 // "null". Each entry becomes an inner SecondCommentObject
										 // bound to this comment and appended to its second-level
										 // list. All six of the entry's keys are required.
										 if(typeItemArray.has("details")&&!typeItemArray.getString("details").equals("null")){
			                                 JSONArray commentArray = typeItemArray.getJSONArray("details");
			                                 for(int j=0;j<commentArray.length();j++){
			                                	 JSONObject secondCommentitem = commentArray.getJSONObject(j);
			                                	 TopicCommentObject.SecondCommentObject seconditem = topicitem.new SecondCommentObject();
			                                	 seconditem.setreplyUserId(secondCommentitem.getString("replyUserId"));
			                                	 seconditem.setreplyUserName(secondCommentitem.getString("replyUserName"));
			                                	 seconditem.setdiscussantId(secondCommentitem.getString("discussantId"));
			                                	 seconditem.setdiscussantName(secondCommentitem.getString("discussantName"));
			                                	 seconditem.setcontent(secondCommentitem.getString("content"));
			                                	 seconditem.setcreateTime(secondCommentitem.getString("createTime"));
			                                	 topicitem.getSecondCommentList().add(seconditem);

			                                 }
			                             
			                            
										 }

										topicCommentList.add(topicitem);


									}	
									dataListener.setCommentList(topicCommentList, cp.getString("des"));
								}else{
									//获取数据失败
									dataListener.setCommentList(topicCommentList, "0");
								}
							} catch (Exception e) {
								// A parse failure reports "0", the same as a non-success rt.
								dataListener.setCommentList(topicCommentList, "0");
							}
						}else{
							//当前分类下没有内容
							dataListener.setCommentList(topicCommentList, "0");
						}
					} 

					@Override 
					public void onFailure(Throwable t, int errorNo, String strMsg) { 
						dataListener.setCommentList(topicCommentList, "0");
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						super.onFailure(t, errorNo, strMsg); 
					} 
				});
	}

	public CommentDataListener getDataListener() {
		return dataListener;
	}

	public void setDataListener(CommentDataListener dataListener) {
		this.dataListener = dataListener;
	}

	/**
	 * Receives the comment list plus either the reply's des value on success or "0" for every
	 * other outcome.
	 */
	public interface CommentDataListener{
		public void setCommentList(List<TopicCommentObject> list,String str);
	}		
}
