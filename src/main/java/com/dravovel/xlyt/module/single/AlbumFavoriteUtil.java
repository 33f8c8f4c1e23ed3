/*
 * Sends album favorite and unfavorite requests and reports each outcome to AlbumFavoriteInterface
 * as a boolean. Both methods follow the same path: take the endpoint from HttpClentLinkNet, put
 * the identifiers into form parameters, and post. In the callback a reply counts as success only
 * when its JSON "rt" field equals "1". Malformed JSON and transport failures report false. The
 * listener must be set through setAlbumFavoriteInf before the reply arrives.
 */
package com.dravovel.xlyt.module.single;

import com.dravovel.xlyt.constant.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑收藏的业务类
 */
public class AlbumFavoriteUtil {
	/**
	 * Shared by both requests; favorite replies go to favoriteAlbumResult and cancel replies to
	 * cancelFavoriteAlbumResult.
	 */
	private AlbumFavoriteInterface albumFavoriteInf;
	/**
	 * 收藏专辑的业务
	 * @param mobileId
	 * @param providerCode
	 * @param columnId
	 * @param columnName
	 * @param pic
	 */
	public void favoriteAlbum(String mobileId,String providerCode,String columnId
			, String columnName, String pic){
		String url = HttpClentLinkNet.getInstants().getAlbumFavoriteUrl();
		AjaxParams params = new AjaxParams();
		params.put("mobileId", mobileId);
		params.put("providerCode", providerCode);
		params.put("columnId", columnId);
		params.put("columnName", columnName);
		params.put("pic", pic);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				// A null body falls through without calling the listener, so in that case the
				// caller receives no result at all.
				if(t != null){
					try {
						JSONObject data = new JSONObject(t.toString());
						// The constant-first equals also covers a null field. A missing "rt" makes
						// getString throw JSONException, which the catch reports as false. For
						// example, {"rt":"0"} reports false.
						if("1".equals(data.getString("rt"))){
							albumFavoriteInf.favoriteAlbumResult(true);
						}else{
							albumFavoriteInf.favoriteAlbumResult(false);
						}
					} catch (JSONException e) {
						albumFavoriteInf.favoriteAlbumResult(false);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				albumFavoriteInf.favoriteAlbumResult(false);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * 取消收藏专辑的业务
	 * @param mobileId
	 * @param providerCode
	 * @param columnId
	 */
	public void cancelFavoriteAlbum(String mobileId,String providerCode,String columnId){
		// Same flow as favoriteAlbum, but only the three identifiers are sent.
		String url = HttpClentLinkNet.getInstants().getCancelAlbumFavoriteUrl();
		AjaxParams params = new AjaxParams();
		params.put("mobileId", mobileId);
		params.put("providerCode", providerCode);
		params.put("columnId", columnId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				// As in favoriteAlbum, a null body leaves cancelFavoriteAlbumResult uncalled.
				if(t != null){
					try {
						JSONObject data = new JSONObject(t.toString());
						if("1".equals(data.getString("rt"))){
							albumFavoriteInf.cancelFavoriteAlbumResult(true);
						}else{
							albumFavoriteInf.cancelFavoriteAlbumResult(false);
						}
					} catch (JSONException e) {
						albumFavoriteInf.cancelFavoriteAlbumResult(false);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				albumFavoriteInf.cancelFavoriteAlbumResult(false);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Exactly one of the two methods fires per request, matching the call that was made.
	 */
	public interface AlbumFavoriteInterface{
		public void favoriteAlbumResult(boolean flag);
		public void cancelFavoriteAlbumResult(boolean flag);
	}
	public AlbumFavoriteInterface getAlbumFavoriteInf() {
		return albumFavoriteInf;
	}

	public void setAlbumFavoriteInf(AlbumFavoriteInterface albumFavoriteInf) {
		this.albumFavoriteInf = albumFavoriteInf;
	}
}
