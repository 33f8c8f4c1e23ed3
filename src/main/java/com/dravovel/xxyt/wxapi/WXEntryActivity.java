/*
 * Presents a WeChat share panel with chat and timeline targets, and doubles as the activity the
 * WeChat SDK calls back into. onCreate reads the intent extras into fields, chooses the web link
 * from the share type, registers the API and passes the intent to the SDK, which routes any WeChat
 * reply to onReq or onResp. A tap on a target checks that WeChat is installed; type 1 then goes
 * through shareWx as music, every other type goes through sendWebUrl as a webpage, and both finish
 * afterwards. The share name and channel are held in static Constants fields because the sender
 * finishes right after sendReq, and onResp uses them later for tracking.
 */
package com.dravovel.xxyt.wxapi;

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

public class WXEntryActivity extends Activity implements View.OnClickListener,
		IWXAPIEventHandler {
	private static final String TAG = "ShareWeixinDilog";
	private LinearLayout shareWeixinImg, shareFriendImg;
	private TextView share_weixin_cancel;

	private IWXAPI api;
	private Bitmap thumb = null;
	private byte[] picData = null;
	/**
	 * Share kind read from "sendtype", -1 if missing. 1 means a music message, 3 a single-item web
	 * link, 4 the caller's shareUrl as link, and anything else the general web link.
	 */
	private int type = -1;
	private String webUrl = "";
	private String shareMsg;
	private String shareUrl;
	private String playUrl;
	private String columnName = "";

	private RelativeLayout share_bg;

	/**
	 * Channel code from the intent, passed on to Constants.WX_CHANNEL for doTracker.
	 */
	private int channel = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag set here and cleared in onDestroy, readable from other classes without an
        // instance.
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
        // 分享类型
        type = getIntent().getIntExtra("sendtype", -1);
        String pcode = getIntent().getStringExtra("providercode");
        String pid = getIntent().getStringExtra("pid");
        if (getIntent().hasExtra("columnName")) {
        	columnName = getIntent().getStringExtra("columnName");
		}
        // Type 3 requests the single-item link from HttpClentLinkNet and other types request the
        // general one. Type 4 overwrites this value below.
        if (type==3) {
        	 webUrl = HttpClentLinkNet.getInstants().getWeiXingSingleWebUrl(
        			 pcode, pid);
		}else {
			 webUrl = HttpClentLinkNet.getInstants().getWeiXingWebUrl(
					 pcode, pid);
		}
       
        shareMsg = getIntent().getStringExtra("wxshare");
        shareUrl = getIntent().getStringExtra("shareUrl");
        playUrl = getIntent().getStringExtra("playurl");
        picData = getIntent().getByteArrayExtra("picdata");
        // The title is also stored in Constants.WX_SHARE_NAME so a later reply handler can name
        // the tracked share.
        if (getIntent().hasExtra("titleName")) {
        	titleName = getIntent().getStringExtra("titleName");
        	Constants.WX_SHARE_NAME=titleName;
        }
        // Runs before shareUrl gets its prefix further down, so a type 4 webpage keeps the
        // caller's URL unchanged.
        if (type == 4) {
        	webUrl = shareUrl;
		}
        Log.i("test", "分享类型：" + type);
        // The send methods fall back to thumb only when picData is null, which is exactly when the
        // logo is decoded here.
        if (picData == null)
            thumb = BitmapFactory.decodeResource(getResources(),
                    R.drawable.logopic);
        // A missing or empty message becomes a fixed text, one for type 1 and another for all
        // other types.
        if (StringUtils.isEmpty(shareMsg)) {
            if (type == 1) {
                shareMsg = "分享曲目";
            } else {
                shareMsg = "分享专辑";
            }
        }
        // Only the music share reads shareUrl from here on. String concatenation turns a missing
        // extra into the text "null" at the end.
        shareUrl = "http://app.example/share/single"+shareUrl;
        // 获取微信渠道
        if (getIntent().getIntExtra("CHANNEL", 0) != 0) {
            // Only reached for a nonzero extra. A launch without it, such as a WeChat reply, keeps
            // the earlier share's static channel for doTracker.
            channel = getIntent().getIntExtra("CHANNEL", 0);
            Constants.WX_CHANNEL = channel;
        }
        // One app id is used both to create and to register the API. isWXAppInstalled and sendReq
        // below use this instance.
        api = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Stretches the window to full screen width so the panel spans the display.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // The SDK inspects this launch for a WeChat request or reply and, if one is present, calls
        // onReq or onResp, which finishes the activity.
        api.handleIntent(this.getIntent(), this);
    }

    /**
     * setIntent comes first so getIntent returns the new intent. The SDK then routes it to onReq
     * or onResp, and handleIntent reads it as a sign-in reply.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        handleIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // share_bg has this listener from onCreate but no case here, so a tap on it falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.share_weixin_cancel:
                finish();
                break;
            case R.id.ll_weixi:
                Log.i("test", "共享到微信");
                if (!api.isWXAppInstalled()) {
                    DialogShow.dialogShow3(this, "提示", "未安装微信", null);
                } else {
                    // Type 1 is shared as music and any other type as a webpage. The argument
                    // selects the scene: 1 for a chat session, 2 for the timeline.
                    if (type == 1) {
                        shareWx(1);
                    } else {
                        sendWebUrl(1);
                    }
                }
                break;
            case R.id.ll_share_friend:
                Log.i("test", "共享到朋友圈");
                if (!api.isWXAppInstalled()) {
                    DialogShow.dialogShow3(this, "提示", "未安装微信", null);
                } else {
                    if (type == 1) {
                        shareWx(2);
                    } else {
                        sendWebUrl(2);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * The parameter hides the type field and only selects the scene: 1 targets a chat session, and
     * any other value targets the timeline.
     */
    public void shareWx(int type) {
        Log.i("test", "分享地址..." + shareUrl);
        MyLog.i("server_port","分享地址..." + shareUrl);
        Log.i("test", "分享播放地址..." + playUrl);
        MyLog.i("server_port","分享播放地址..." + playUrl);
        WXMusicObject music = new WXMusicObject();
        // When a play URL exists, the stream uses it and the page uses shareUrl. Otherwise both
        // use shareUrl.
        if (!StringUtils.isEmpty(playUrl)) {
            music.musicDataUrl = playUrl;
            music.musicUrl = shareUrl;
        } else {
            music.musicUrl = shareUrl;
            music.musicDataUrl = shareUrl;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = shareMsg;
        // columnName defaults to "" and changes only when the extra is present, so the description
        // falls back to the app name.
        if (columnName.isEmpty()) {
            msg.description = Constants.APP_name;
        } else {
        	msg.description = columnName;
		}
        if (picData != null) {
            msg.thumbData = picData;
        } else {
            msg.thumbData = Util.bmpToByteArray(thumb, false);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The request tag is the prefix plus the current millisecond count; for example, 123456
        // becomes "YT123456".
        req.transaction = buildTransaction("YT");
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Stored right before sending because this instance finishes next, and the reply handler
        // reads the name from this static field.
        Constants.WX_SHARE_NAME = titleName;
        boolean sendWx = api.sendReq(req);
        if (sendWx) {
            Log.i("test", "发送微信成功...");
        } else {
            Log.i("test", "发送微信失败...");
        }
        // Closes the panel regardless of what sendReq returned.
        finish();
    }

    /**
     * 分享网址
     */
    public void sendWebUrl(int type) {
        Log.i("test", "分享网址..." + webUrl);
        // 初始化一个WXWebpageObject对象，填写分享的网址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // this.type is the intent's share kind, not the scene argument. Type 4 takes the caller's
        // title and other types take the app name.
        if (this.type == 4) {
        	msg.title = titleName;
        	msg.description = shareMsg;
		}else {
			 msg.title = Constants.APP_name;
		        msg.description = shareMsg;
		}
       
        if (picData != null) {
            msg.thumbData = picData;
        } else {
            msg.thumbData = Util.bmpToByteArray(thumb, false);
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("YT");
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // 调用api接口发送数据到微信
        Constants.WX_SHARE_NAME = titleName;
        boolean sendWx = api.sendReq(req);
        if (sendWx) {
            Log.i("luo111", "分享网址成功...");
        } else {
            Log.i("luo111", "分享网址失败...");
        }
        finish();
    }

    /**
     * Gives the prefix followed by the current time in milliseconds, or the time alone when the
     * prefix is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are received and ignored.
        switch (req.getType()) {
            default:
                break;
        }
    }

    /**
     * The reply is kept in LoginActivity.resps for the sign-in flow. Only a successful reply that
     * is not a sign-in answer is tracked, and the activity always finishes.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            LoginActivity.resps = resp;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A sign-in answer is not a share and is not tracked.
                if (!(resp instanceof SendAuth.Resp)) {
                    doTracker(Constants.WX_SHARE_NAME);
                }
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * Translates the static channel code into a category label and event name. Codes 2, 12, 13 and
     * 1001 through 1005 are tracked, and any other code, including the default 0, is ignored.
     */
    private void doTracker(String name) {
        switch (Constants.WX_CHANNEL) {
            case 2:
                UploadUserAction.MobileAppTracker(name, "电台", "分享_电台", this);
                break;
            case 12:
                UploadUserAction.MobileAppTracker(name, "视频", "分享_视频", this);
                break;
            case 13:
                UploadUserAction.MobileAppTracker(name, "活动", "分享_活动", this);
                break;
            case 1001:
                UploadUserAction.MobileAppTracker(name,"专辑", "分享_专辑", this);
                break;
            case 1002:
                UploadUserAction.MobileAppTracker(name, "单曲", "分享_单曲", this);
                break;
            case 1003:
                UploadUserAction.MobileAppTracker(name, "直播", "分享_直播", this);
                break;
            case 1004:
                UploadUserAction.MobileAppTracker(name, "回听", "分享_回听", this);
                break;
            case 1005:
                UploadUserAction.MobileAppTracker(name, "图文咨询", "分享_图文咨询", this);
                break;
            default:
                break;
        }
    }
    private String titleName;

    /**
     * Back finishes the panel, and the event is still passed to the superclass, whose result is
     * returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static boolean is_open = false;

    private void handleIntent(Intent intent) {
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = resp.code;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the static flag before the superclass destroys the activity.
        is_open = false;
        super.onDestroy();
    }
	
	
}
