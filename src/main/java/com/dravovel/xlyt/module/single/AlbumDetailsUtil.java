/*
 * Requests one page of an album's details over HTTP POST and hands the parsed result to a
 * listener. getAbumDetails copies paging and identity fields from the RequestParam into form
 * parameters and posts them to a URL built from the same request. The response is parsed by
 * SingleParseDataUtil.parseXiangQing and reported through the AlbumDetails callback. That callback
 * must be set with setAlbumdetails before a response arrives.
 */
package com.dravovel.xlyt.module.single;

import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 根据栏目id获取栏目详情的业务
 */
public class AlbumDetailsUtil {
	/**
	 * Receiver of every outcome; each callback path dereferences it, so it must be non-null before
	 * the request completes.
	 */
	private AlbumDetails albumdetails;
	/**
	 * 根据请求参数获取栏目详情的业务封装
	 * @param rp
	 */
	public void getAbumDetails(RequestParam rp){
		AjaxParams params = new AjaxParams();
		params.put("providerCode", rp.getProviderCode());
		params.put("pid", rp.getPid());
		params.put("pageIndex", rp.getPageIndex());
		params.put("deviceId", rp.getDevId());
		// Both checks are needed: the login flag alone would still call getPhone on a null
		// userMode.
		if(Constants.isLogin&&Constants.userMode!=null){//用户已登录
			params.put("mobileId", Constants.userMode.getPhone());
		}
		String url = HttpClentLinkNet.getInstants().getOnXiangqingPath(rp);
		MyLog.i("server_port", "专辑详情 url >>>>" + url+"\n"+params.toString());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				if(t != null){
					MyLog.i("server_port", "专辑详情>>>>" + t.toString());
					JsonResult<SingleSong> jsonList = SingleParseDataUtil.parseXiangQing(String.valueOf(t));
					if(jsonList != null){
						// The flag is true only when parsing produced a result; parseXiangQing
						// returns null on any parse error.
						albumdetails.setAlbumDetails(jsonList, true);
					} else {
						// Here jsonList is null, so the listener receives null with false, the
						// same as a transport failure.
						albumdetails.setAlbumDetails(jsonList, false);
					}
				} else {
					albumdetails.setAlbumDetails(null, false);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network errors reach the listener as null/false, so callers see one failure
				// shape for all error cases.
				albumdetails.setAlbumDetails(null, false);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public interface AlbumDetails{
		public void setAlbumDetails(JsonResult<SingleSong> result, boolean flag);
	}

	public AlbumDetails getAlbumdetails() {
		return albumdetails;
	}

	public void setAlbumdetails(AlbumDetails albumdetails) {
		this.albumdetails = albumdetails;
	}
}
