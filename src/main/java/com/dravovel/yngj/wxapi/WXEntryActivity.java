/*
 * Shows a share sheet that sends the content described by the launching intent to WeChat, either
 * to a chat or to Moments, and also receives the WeChat SDK callbacks. onCreate reads the intent
 * extras into fields, works out the web URL, the default message and the thumbnail, copies the
 * title and channel into static Constants fields, and registers the IWXAPI. Tapping a share target
 * calls shareWx for type 1 or sendWebUrl otherwise; each builds a WXMediaMessage, sends it and
 * finishes. When WeChat answers, the SDK calls onResp, which publishes the response and reports
 * successful shares through doTracker using those static values.
 */
package com.dravovel.yngj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.ksxl.R;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.DialogShow;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

	private static final String TAG = "ShareWeixinDilog";
	private IWXAPI api;// 微信api
	private Bitmap thumb = null;// 用来分享的图片
	private byte[] picData = null;
	/**
	 * Set true in onCreate and false in onDestroy, so other code can tell whether a sheet is
	 * alive; being static, it is shared by all instances.
	 */
	public static boolean is_open = false;
	/**
	 * Content kind from the sendtype extra, -1 when absent: 1 sends a music message, 3 picks the
	 * single-item web URL, 4 uses the shareUrl extra as the web URL and titleName as title.
	 */
	private int type = -1;
	private String shareMsg;
	private String shareUrl;
	private String playUrl;
	private String webUrl = "";
    private String columnName = "";
    private String titleName;
	
	
	
	/**
	 * Copied into Constants.WX_CHANNEL only when nonzero; doTracker reads that static copy, not
	 * this field.
	 */
	private int channel = 0;
	
	/**
	 * 微信分享操作layout
	 */
	private LinearLayout shareWeixinImg;
	/**
	 * 微信朋友分享layout
	 */
	private LinearLayout shareFriendImg;
	/**
	 * 微信分享取消显示
	 */
	private TextView share_weixin_cancel;
	
	private RelativeLayout share_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		is_open = true;
		setContentView(R.layout.share_weixin_lly);
		shareWeixinImg = (LinearLayout) findViewById(R.id.ll_weixi);
		shareFriendImg = (LinearLayout) findViewById(R.id.ll_share_friend);
		share_weixin_cancel = (TextView) findViewById(R.id.share_weixin_cancel);
		share_bg = (RelativeLayout) findViewById(R.id.share_bg);
		
		shareWeixinImg.setOnClickListener(this);
		shareFriendImg.setOnClickListener(this);
		share_weixin_cancel.setOnClickListener(this);
		share_bg.setOnClickListener(this);
		
		type = getIntent().getIntExtra("sendtype", -1);
		String pcode = getIntent().getStringExtra("providercode");
		String pid = getIntent().getStringExtra("pid");
		
		if(getIntent().hasExtra("columnName")){
			columnName = getIntent().getStringExtra("columnName");
		}
		// Both variants build the URL from providercode and pid; type 4 replaces the result
		// further down.
		if(type == 3){
			webUrl = HttpClentLinkNet.getInstants().getWeiXingSingleWebUrl(pcode, pid);
		}
		else{
			webUrl = HttpClentLinkNet.getInstants().getWeiXingWebUrl(pcode, pid);
		}
		
		shareMsg = getIntent().getStringExtra("wxshare");
		shareUrl = getIntent().getStringExtra("shareUrl");
		playUrl = getIntent().getStringExtra("playurl");
		picData = getIntent().getByteArrayExtra("picdata");
		
		// shareWx and sendWebUrl set WX_SHARE_NAME again before sending, so doTracker reports this
		// share's title even without this extra.
		if(getIntent().hasExtra("titleName")){
			titleName = getIntent().getStringExtra("titleName");
			Constants.WX_SHARE_NAME = titleName;
		}
		//图文问题 webUrl=shareUrl
		if(type == 4){
			webUrl = shareUrl;
		}
		
		
	
		Log.i("test", "分享类型：" + type); 
		// The bundled logo is decoded only when no picdata was passed, which is the same condition
		// under which the send methods read thumb.
		if (picData == null) {
			thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logopic);
		}
		
		// An empty or missing wxshare extra falls back to a fixed label: type 1 gets the track
		// wording, every other type the album wording.
		if(StringUtils.isEmpty(shareMsg)){
			if(type == 1){
				shareMsg = "分享曲目";
			}else{
				shareMsg = "分享专辑";
			}
		}
		// Only shareWx uses this prefixed URL, as musicUrl and, when there is no playurl, as
		// musicDataUrl too.
		shareUrl = "http://share.example/wechatyuntingActivity/share/single" +   shareUrl;
		
		// A zero or absent CHANNEL leaves Constants.WX_CHANNEL as an earlier share set it, so
		// doTracker would label by that earlier channel.
		if(getIntent().getIntExtra("CHANNEL", 0) != 0 ){
			channel = getIntent().getIntExtra("CHANNEL", 0);
			Constants.WX_CHANNEL = channel;
		}
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		// Lets the SDK inspect the launch intent; if it carries a WeChat response, onResp runs
		// from here.
		this.api.handleIntent(getIntent(), this);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() on the newest intent before the SDK routes its request or
		// response to onReq or onResp.
		this.setIntent(intent);
		this.api.handleIntent(intent, this);
		handleIntent(intent);
	}


	@Override
	public void onClick(View view) {
		// share_bg is registered in onCreate but falls to the default branch, so a background tap
		// leaves the sheet open.
		int id = view.getId();
		switch (id) {
		case R.id.share_weixin_cancel:
			finish();
			break;
		case R.id.ll_weixi://分享到微信
			Log.i("test", "共享到微信"); 
			// Without WeChat a dialog is shown and the sheet stays open, so the user can still
			// cancel.
			if (!api.isWXAppInstalled()) {
				DialogShow.dialogShow3(this, "提示", "未安装微信", null);
				return;
			}
			if(type == 1){
				shareWx(1);
			}else{
				sendWebUrl(1);
			}
			break;
		case R.id.ll_share_friend://点击微信朋友圈
			Log.i("test", "共享到朋友圈"); 
			if (!api.isWXAppInstalled()) {
				DialogShow.dialogShow3(this, "提示", "未安装微信", null);
				return;
			}
			if(type == 1){
				shareWx(2);
			}else{
				sendWebUrl(2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 微信分享图片和音频地址
	 *  @param type  分享类型，1，分享到微信；2微信朋友圈
	 *  
	 */
	public void shareWx(int type) {
		Log.i("test", "分享地址..." + shareUrl); 
        MyLog.i("server_port", "分享地址..." + shareUrl);    
		Log.i("test", "分享播放地址..." + playUrl);  
        MyLog.i("server_port", "分享播放地址..." + playUrl); 
		WXMusicObject music = new WXMusicObject();
		// With a playurl the message carries it as the audio stream and shareUrl as the page;
		// without one, shareUrl fills both.
		if (!StringUtils.isEmpty(playUrl)) {
			music.musicDataUrl = playUrl;//链接(实际地址)
			music.musicUrl = shareUrl;//链接
		}else{
			music.musicUrl = shareUrl;//链接
			music.musicDataUrl = shareUrl;//链接
		}
		
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = shareMsg;
		// The description is the column name when one was passed, otherwise the app name.
		if (columnName.isEmpty()) {
			msg.description = Constants.APP_name;
		}else{
			msg.description = columnName;
		}
		if (picData != null) {// 直接分享网络图片
			msg.thumbData = picData;
		} else {// 图标
			msg.thumbData = Util.bmpToByteArray(thumb, false);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("YT");
		req.message = msg;
		if (type == 1) {// 1分享到微信朋友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {// 2分享到微信朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		Constants.WX_SHARE_NAME = titleName;
		// sendReq only tells whether the request was handed to WeChat; the real outcome arrives
		// later in onResp, and the sheet closes either way.
		boolean sendWx = api.sendReq(req);
		if (sendWx)
			Log.i("test","发送微信成功...");  
		else
			Log.i("test", "发送微信失败..."); 
		finish();
	}
	
	/**
	 * 微信分享网页地址
	 *  @param type  分享类型，1，分享到微信；2微信朋友圈
	 *  
	 */
	public void sendWebUrl(int type) {
		Log.i("test", "分享网址..." + webUrl);  
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (this.type == 4) {
			msg.title = titleName;
			msg.description = shareMsg;
		} else {
			msg.title = Constants.APP_name;
			msg.description = shareMsg;
		}
		if (picData != null) {// 直接分享网络图片
			msg.thumbData = picData;
		} else {// 图标
			msg.thumbData = Util.bmpToByteArray(thumb, false);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("YT");
		req.message = msg;
		if (type == 1) {// 1分享到微信朋友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {// 2分享到微信朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		Constants.WX_SHARE_NAME = titleName;
		boolean sendWx = api.sendReq(req);
		if (sendWx)
			Log.i("wxshare", "分享网址成功...");  
		else
			Log.i("wxshare", "分享网址失败..."); 
		finish();
	}
	
	/**
	 * Joins the prefix and the current millisecond count, e.g. prefix YT at 12345 ms gives
	 * YT12345; a null prefix gives just the digits.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}
	@Override
	public void onResp(BaseResp resp) {
		// Any non-null response, share or login, is published through the static
		// LoginActivity.resps.
		if (resp != null) {// 微信开放sdk
			LoginActivity.resps = resp;
		}
		// Tracking happens only for a successful SendMessageToWX response; cancelled, denied or
		// login results just reach finish().
		switch (resp.errCode) {// 成功，取消、拒绝
		case BaseResp.ErrCode.ERR_OK:// 成功
			if (resp instanceof SendMessageToWX.Resp) {
				doTracker(Constants.WX_SHARE_NAME);
			}
			break;
		}
		finish();
	}
	
	/**
	 * Maps the static WX_CHANNEL to a category label and event name for UploadUserAction; channels
	 * not listed report nothing.
	 */
	private void doTracker(String name) {
		 switch (Constants.WX_CHANNEL) {
            case 2:
            	//电台
            	
            	UploadUserAction.MobileAppTracker(name, "电台", "分享_电台", this);
                break;
            case 1001:
            	//专辑详情
            	
            	UploadUserAction.MobileAppTracker(name, "专辑", "分享_专辑", this);
                break;
            case 1002:
            	//单曲
            	
            	UploadUserAction.MobileAppTracker(name, "单曲", "分享_单曲", this);
                break;
            case 12:
            	//视频
            	
            	UploadUserAction.MobileAppTracker(name, "视频", "分享_视频", this);
                break;
            
            case 13:
            	UploadUserAction.MobileAppTracker(name, "活动", "分享_活动", this);
                break;
            
            case 1003:
            	//直播
            	
            	UploadUserAction.MobileAppTracker(name, "直播", "分享_直播", this);
                break;
            case 1004:
            	//直播回放
            	
            	UploadUserAction.MobileAppTracker(name, "回听", "分享_回听", this);
                break;
            case 1005:
            	//图文咨询
            	
            	UploadUserAction.MobileAppTracker(name, "图文咨询", "分享_图文咨询", this);
                break;
            default:
            	break;
        }
	}
	
	/**
	 * 返回按钮监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down closes the sheet; the event is still passed on to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Reads the new intent's extras as a SendAuth.Resp and takes its code only when errCode is
	 * ERR_OK.
	 */
	private void handleIntent(Intent intent) {
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			String code = resp.code;
		}
	}
	@Override
	protected void onDestroy() {
		is_open = false;
		super.onDestroy();
	}
	
}
