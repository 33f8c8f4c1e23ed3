/*
 * Packs song, live, web and video share data into an Intent for WXEntryActivity and starts it,
 * leaving the actual sending to that activity. Each method may build a 75x75 thumbnail as bytes,
 * sets a "sendtype" extra (1 for song shares, 4 for the others) with title, text, URL and channel
 * extras, and closes any showing wait dialog before starting the activity. Song shares build their
 * URL through shareQuery from the static HttpClentLinkNet._curColumnId and the song fields.
 */
package com.dravovel.xlyt.module.playpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.wxapi.WXEntryActivity;

/**
 * 播放页的微信分享处理
 */
public class PlayWxShareUtil  {

	/**
	 * Context used both to build each Intent and to start the activity.
	 */
	private Context context;
	
	private static PlayWxShareUtil instance;
	public PlayWxShareUtil(Context context){
		this.context = context;
	}
	/**
	 * Lazily made and not synchronized; once an instance exists, the context passed on later calls
	 * is ignored.
	 */
	public static PlayWxShareUtil getInstance(Context context){
		if(instance == null){
			instance = new PlayWxShareUtil(context);
		}
		return instance;
	}

	/**
	 * String.valueOf turns null into the text "null", so a missing value is sent as "null" instead
	 * of being dropped; on an encoding failure the raw value is returned.
	 */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/** The query string of a song share, as both share methods send it. */
	private static String shareQuery(String curColumnId, String columnId, String songId, String singer,
			String LogoUrl, String musicName, String musicPath, String columnName) {
		// Every value passes through enc, so "&" or "=" inside a field cannot break the query; for
		// example musicName "A&B" becomes "A%26B". The parameter order is fixed.
		return "?providerCode=" +enc(curColumnId)
			+"&columnId="+enc(columnId)
			+"&musicId="+enc(songId)
			+"&singer="+enc(singer)
			+"&LogoUrl="+enc(LogoUrl)
			+"&musicName="+enc(musicName)
			+"&musicPath="+enc(musicPath)
			+"&columnName="+enc(columnName);
	}
	
	
	/**
	 * Synchronized on the instance, so concurrent song shares through the shared instance run one
	 * at a time, image fetch included.
	 */
	public synchronized void wxShare(final String proCode,final String columnId,String songId,String songName, String picUrl,
			String playUrl,String singer,String LogoUrl, String musicName, String musicPath, String columnName,int ChannelId){
		
		String curColumnId = HttpClentLinkNet._curColumnId;
		byte[] picData = null;
		// With an empty picUrl, a failed fetch or a failed conversion, picData stays null and the
		// share goes out without a thumbnail.
		if (!StringUtils.isEmpty(picUrl)) {
			Bitmap bp = ImageUtil.getBitmapByUrl(picUrl);
			if (bp != null) {
				try {
					picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bp, 75,75),false);
				} catch (Exception e) {
					Log.e("PlayWxShareUtil.wxShare", e.toString());
				}
			}
		}
		Intent intent = new Intent(context, WXEntryActivity.class);
		// The share URL is a bare query string starting with "?", and its values are URL encoded
		// as UTF-8. providerCode comes from HttpClentLinkNet._curColumnId.
		String url = shareQuery(curColumnId, columnId, songId, singer, LogoUrl, musicName, musicPath, columnName);
		MyLog.i("server_port", "url = " + url);
		intent.putExtra("sendtype", 1);
		intent.putExtra("wxshare", songName);
		intent.putExtra("shareUrl",url);
		intent.putExtra("playurl",playUrl); 
		intent.putExtra("picdata", picData);
		intent.putExtra("titleName", musicName);
		intent.putExtra("CHANNEL", ChannelId);
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		context.startActivity(intent);
	}
	
	/**
	 * Works like wxShare but takes an already loaded bitmap instead of a picture URL, sends no
	 * titleName extra and is not synchronized.
	 */
	public void wxShares(final String proCode,final String columnId,
			String songId,String songName,String picUrl,String playUrl,String singer,String LogoUrl,
			String musicName,String musicPath,String columnName, Bitmap bitmap,int ChannelId){
		String curColumnId = HttpClentLinkNet._curColumnId;
		byte[] picData = null;
		if (bitmap != null) {
			try {
				picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bitmap, 75,75),false);
			} catch (Exception e) {
				Log.e("PlayWxShareUtil.wxShare", e.toString());
			}
		}
		Intent intent = new Intent(context, WXEntryActivity.class);
		String url = shareQuery(curColumnId, columnId, songId, singer, LogoUrl, musicName, musicPath, columnName);
		intent.putExtra("sendtype", 1);
		intent.putExtra("wxshare", songName);
		intent.putExtra("shareUrl",url);
		intent.putExtra("playurl",playUrl); 
		intent.putExtra("picdata", picData);
		intent.putExtra("CHANNEL", ChannelId);
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		context.startActivity(intent);
	}

	
	
	
	/**
	 * 处理收听页面微信
	 * @param shareUrl
	 * @param picUrl
	 * @param tittle
	 * @param content
	 * @param channalId
	 */
	public void wxShareZhibo(String shareUrl, String picUrl, String tittle, String content,int channalId){
		// Exceptions while building the thumbnail are swallowed without logging, leaving picData
		// null.
		byte[] picData = null;
		if (!StringUtils.isEmpty(picUrl)) {
			Bitmap bp = ImageUtil.getBitmapByUrl(picUrl);
			if (bp != null) {
				try {
					picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bp, 75,75),false);
				} catch (Exception e) {
				}
			}
		}
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("sendtype", 4);
		intent.putExtra("wxshare", content);
		intent.putExtra("titleName", tittle);
		intent.putExtra("shareUrl", shareUrl);
		// The same URL is sent as both shareUrl and playurl.
		intent.putExtra("playurl", shareUrl);
		intent.putExtra("picdata", picData);
		intent.putExtra("CHANNEL", channalId);
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		context.startActivity(intent);
	}
	
	/**
	 * 网页分享
	 * @param shareUrl
	 * @param imgUrl
	 * @param titleName
	 * @param bitmap
	 * @param ChannelId
	 */
	public void wxWebShare(final String shareUrl, String imgUrl,String titleName, Bitmap bitmap, int ChannelId){
		// A supplied bitmap is preferred, and imgUrl is fetched only without one; anything thrown
		// on either path is logged and picData stays null.
		byte[] picData = null;
		try {
			if (bitmap != null) {
				picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bitmap, 75,75),false);
			} else {
				if (!StringUtils.isEmpty(imgUrl)) {
					Bitmap bp = ImageUtil.getBitmapByUrl(imgUrl);
					picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bp, 75,75),false);
				}
			}
		} catch (Exception e) {
			Log.e("PlayWxShareUtil.wxShare", e.toString());
		}
		Intent intent = new Intent(context, WXEntryActivity.class);
		// Web shares send no wxshare text extra.
		intent.putExtra("sendtype", 4);
		intent.putExtra("titleName", titleName);
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("picdata", picData);
		intent.putExtra("CHANNEL", ChannelId);
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		context.startActivity(intent);
	}
	
	/**
	 * 视频微信分享 
	 * @param shareUrl
	 * @param imgUrl
	 * @param titleName
	 * @param content
	 * @param bitmap
	 * @param ChannelId
	 */
	public void wxVideoShare(final String shareUrl, String imgUrl,String titleName,String content, Bitmap bitmap, int ChannelId){
		byte[] picData = null;
		try {
			if (bitmap != null) {
				picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bitmap, 75,75),false);
			} else {
				if (!StringUtils.isEmpty(imgUrl)) {
					Bitmap bp = ImageUtil.getBitmapByUrl(imgUrl);
					picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bp, 75,75),false);
				}
			}
		} catch (Exception e) {
			Log.e("PlayWxShareUtil.wxShare", e.toString());
		}
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("sendtype", 4);
		intent.putExtra("titleName", titleName);
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("picdata", picData);
		// The content text as wxshare is the only extra this method adds beyond what wxWebShare
		// sends.
		intent.putExtra("wxshare", content);
		intent.putExtra("CHANNEL", ChannelId);
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		context.startActivity(intent);
	}
	
}
