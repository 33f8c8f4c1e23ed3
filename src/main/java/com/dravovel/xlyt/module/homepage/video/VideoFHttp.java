/*
 * Fetches the video page's banner list and live-program list over HTTP POST and hands the parsed
 * results to a VideoFHttpListener. Both requests go through HttpClentLinkNet and add the user's
 * phone as "mobileid" when logged in. Results arrive later in AjaxCallBack methods. A reply counts
 * as success only if it is JSON whose "rt" field is "1". Any other outcome, including a failed
 * request, reports null. The program request also stores the raw reply under the shared-preference
 * key "videodata" and blanks that key when the request fails. The listener must be set before
 * either request's reply arrives, because every callback path calls it without a null check.
 */
package com.dravovel.xlyt.module.homepage.video;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFHttp {
	/**
	 * Every callback path calls this field without checking it, so setVideoFHttpListener has to
	 * run before a reply comes back.
	 */
	private VideoFHttpListener videoFHttpListener;

	public void getVideoBanner(){
		String url =  HttpClentLinkNet.getInstants().getVIDEO_BANNER();
		AjaxParams params = new AjaxParams();
		// Anonymous users send an empty parameter set; the phone is added only when both the login
		// flag and the user model are present.
		if(Constants.isLogin && Constants.userMode!=null){
			params.put("mobileid", Constants.userMode.getPhone());
		}
		
		MyLog.i("server_port","获取视频页面banner>>>>"+url);
		// The request completes asynchronously; this method returns right away, and the result
		// reaches the listener only through the callbacks below.
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack(){
			@Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(Object t) {
            	String result = "";
            	if(t!=null){
            		result = t.toString();
            		MyLog.i("server_port","视频页面banner返回>>>>"+result);
                }
            	// A null or empty reply is reported the same way as an error: the listener gets
            	// null.
            	if(StringUtils.isNotEmpty(result)){
            		try {
						JSONObject cp = new JSONObject(result);
						// If "rt" is missing, it stays "" and fails the "1" check, so the listener
						// receives null.
						String rt ="";
						if(cp.has("rt"))
							rt = cp.getString("rt");
						if(rt.equals("1")){
							Gson gson = new Gson();  
							// getString throws JSONException when "bannerList" is absent; the
							// catch below then reports null.
							List<RecommendBean.BannerListBean> bespokeBeans = gson.fromJson(cp.getString("bannerList"),   
				                    new TypeToken<LinkedList<RecommendBean.BannerListBean>>() {  
				                    }.getType());
							videoFHttpListener.setVideoBannerList(bespokeBeans);
						}else{
							videoFHttpListener.setVideoBannerList(null);
						}
					} catch (JSONException e) {
						videoFHttpListener.setVideoBannerList(null);
						e.printStackTrace();
					}
            	}else{
            		videoFHttpListener.setVideoBannerList(null);
            	}
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	// A transport failure yields the same null as an invalid reply, so the listener
            	// cannot tell the two apart.
            	videoFHttpListener.setVideoBannerList(null);
                super.onFailure(t, errorNo, strMsg);
            }
		});
	}
	
	/**
	 * The context is used only to write and clear the "videodata" cache.
	 */
	public void getVideoProgram(final Context context){
		String url =  HttpClentLinkNet.getInstants().getVIDEO_PROGRAM();
		AjaxParams params = new AjaxParams();
		if(Constants.isLogin && Constants.userMode!=null){
			params.put("mobileid", Constants.userMode.getPhone());
		}
		
		MyLog.i("server_port","获取视频直播预告>>>>"+url);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack(){
			@Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(Object t) {
            	String result = "";
            	if(t!=null){
            		result = t.toString();
            		MyLog.i("server_port","视频直播预告返回>>>>"+result);
            		// The raw body is cached before any parsing, so the cache may hold a reply
            		// with an "rt" other than "1" or invalid JSON; a null reply leaves the cache
            		// unchanged.
            		SharePreferenceDataUtil.setSharedStringData(context, "videodata", result);
                }
            	if(StringUtils.isNotEmpty(result)){
            		try {
						JSONObject cp = new JSONObject(result);
						String rt ="";
						if(cp.has("rt"))
							rt = cp.getString("rt");
						if(rt.equals("1")){
							Gson gson = new Gson();  
							// The empty ArrayList is replaced right away by the list Gson builds
							// from "liveList".
							List<VideoProgram> videoPrograms = new ArrayList<VideoProgram>();
							videoPrograms = gson.fromJson(cp.getString("liveList"),   
				                    new TypeToken<LinkedList<VideoProgram>>() {  
				                    }.getType());
							// This is the only call that passes true; every other outcome passes
							// null with false.
							videoFHttpListener.setVideoProgramList(videoPrograms,true);
						}else{
							videoFHttpListener.setVideoProgramList(null, false);
						}
					} catch (JSONException e) {
						videoFHttpListener.setVideoProgramList(null, false);
						e.printStackTrace();
					}
            	}else{
            		videoFHttpListener.setVideoProgramList(null, false);
            	}
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	videoFHttpListener.setVideoProgramList(null, false);
            	// On failure the cache is overwritten with an empty string, so an older reply does
            	// not survive a failed refresh.
            	SharePreferenceDataUtil.setSharedStringData(context, "videodata", "");
                super.onFailure(t, errorNo, strMsg);
            }
		});
		}
	
	public VideoFHttpListener getVideoFHttpListener() {
		return videoFHttpListener;
	}

	public void setVideoFHttpListener(VideoFHttpListener videoFHttpListener) {
		this.videoFHttpListener = videoFHttpListener;
	}

	public interface VideoFHttpListener{
		void setVideoBannerList(List<RecommendBean.BannerListBean> bannerList);
		/**
		 * isFirst is true only when the program list was parsed from a reply whose "rt" is "1".
		 */
		void setVideoProgramList(List<VideoProgram> preList, boolean isFirst);
	}
}
