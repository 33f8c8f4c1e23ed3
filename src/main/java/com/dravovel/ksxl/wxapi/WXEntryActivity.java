/*
 * Shows a full-width share sheet that sends the item described by the launching intent's extras to
 * WeChat, to a chat or to the moments timeline. onCreate copies the extras into fields, works out
 * the web and music URLs and fallback texts, registers with the WeChat API and hands the intent to
 * it. A button tap goes through onClick to shareWx when type is 1 and to sendWebUrl otherwise;
 * both send a single request and then finish. Acting as IWXAPIEventHandler, onResp keeps each
 * non-null response in LoginActivity.resps and, for a successful non-login result, calls doTracker
 * with the title and channel stored in Constants statics before the send. is_open is true from
 * onCreate until onDestroy.
 */
package com.dravovel.ksxl.wxapi;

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


    /** 微信API */
    private IWXAPI api;

    /** 图标 */
    private Bitmap thumb = null;
    /**
     * Thumbnail bytes from the "picdata" extra; if null, the logo drawable is decoded into thumb
     * and converted at send time.
     */
    private byte[] picData = null;

    /** 分享类型 */
    private int type = -1;
    /** 分享网页地址 */
    private String webUrl = "";


    /** 内容 */
    public static boolean is_open = false;
    /**
     * onCreate rewrites shareUrl by appending the extra to a fixed share path; titleName remains
     * null without a "titleName" extra.
     */
    private String shareUrl, shareMsg, playUrl, titleName;
    /**
     * Empty by default so the isEmpty check in shareWx works when no column was passed.
     */
    private String columnName = "";
    /**
     * Pushed to Constants.WX_CHANNEL only for a nonzero "CHANNEL" extra; otherwise doTracker sees
     * whatever channel was stored earlier.
     */
    private int channel = 0;
    /** 控件 */
    private LinearLayout shareWeixinImg, shareFriendImg;
    /**
     * Cancel control; tapping it finishes without a share.
     */
    private TextView share_weixin_cancel;
    /**
     * Gets this activity as its click listener, yet onClick has no case for its id, so a tap ends
     * in the default branch.
     */
    private RelativeLayout share_bg;


    /**
     * setContentView has to precede findViewById, and api has to exist before handleIntent runs at
     * the end.
     */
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

        // 获取赋值
        type = getIntent().getIntExtra("sendtype", -1);
        String pcode = getIntent().getStringExtra("providercode");
        String pid = getIntent().getStringExtra("pid");
        // Only overwritten when the extra is present.
        if(getIntent().hasExtra("columnName")){
            columnName = getIntent().getStringExtra("columnName");
        }
        // Type 3 uses the single-item web URL and other types the general one; type 4 overrides
        // this further down.
        if (type == 3) {
            webUrl = HttpClentLinkNet.getInstants().getWeiXingSingleWebUrl(pcode, pid);
        } else {
            webUrl = HttpClentLinkNet.getInstants().getWeiXingWebUrl(pcode, pid);
        }

        shareMsg = getIntent().getStringExtra("wxshare");
        shareUrl = getIntent().getStringExtra("shareUrl");
        playUrl = getIntent().getStringExtra("playurl");
        picData = getIntent().getByteArrayExtra("picdata");

        if (getIntent().hasExtra("titleName")) {
            titleName = getIntent().getStringExtra("titleName");
            // Stored statically so onResp, which may run for a later intent, can still read the
            // title.
            Constants.WX_SHARE_NAME = titleName;
        }

        // Placed before shareUrl is prefixed, so type 4 shares the unprefixed extra as its
        // webpage.
        if (type == 4) {
            webUrl = shareUrl;
        }
        Log.i("test", "分享类型：" + type);
        // Decoded only when picData is missing; the share methods use thumb only then.
        if (picData == null) {
            thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.logopic);
        }
        // Default text when "wxshare" is empty: track label for type 1, album label for the rest.
        if (StringUtils.isEmpty(shareMsg)) {
            if (type == 1) {
                shareMsg = "分享曲目";
            } else {
                shareMsg = "分享专辑";
            }
        }
        // Used as musicUrl in shareWx; webUrl is already set, so it keeps the unprefixed value.
        shareUrl = "http://app.example/wechatyuntingActivity/share/single" + shareUrl;
        // Reads the extra once for the test and again to store it.
        if (getIntent().getIntExtra("CHANNEL", 0) != 0) {
            channel = getIntent().getIntExtra("CHANNEL", 0);
            Constants.WX_CHANNEL = channel;
        }

        // 将该app注册到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Must precede sendReq and handleIntent.
        api.registerApp("YOUR_WX_APP_ID");

        // Stretches the window to match the parent width.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
        // The SDK inspects the intent and calls onReq or onResp when it holds a WeChat message.
        api.handleIntent(getIntent(), this);
    }

    /**
     * setIntent keeps getIntent current; the SDK sees the intent before the local handleIntent
     * does.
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
        // Chat and moments share the same logic, differing only in the scene number passed.
        switch (v.getId()) {
            case R.id.share_weixin_cancel:
                finish();
                break;
            case R.id.ll_weixi:
                Log.i("test", "共享到微信");
                // If WeChat is absent, a notice appears and the sheet stays open.
                if (!api.isWXAppInstalled()) {
                    DialogShow.dialogShow3(WXEntryActivity.this, "提示", "未安装微信", null);
                    break;
                }
                // 曲目以音乐形式分享,其他以网页形式分享
                if (type == 1) {
                    // 1 means chat session; the moments branch passes 2.
                    shareWx(1);
                } else {
                    sendWebUrl(1);
                }
                break;
            case R.id.ll_share_friend:
                Log.i("test", "共享到朋友圈");
                if (!api.isWXAppInstalled()) {
                    DialogShow.dialogShow3(WXEntryActivity.this, "提示", "未安装微信", null);
                    break;
                }
                if (type == 1) {
                    shareWx(2);
                } else {
                    sendWebUrl(2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 分享音乐到微信
     */
    public void shareWx(int type) {
        // The parameter type hides the field here and only chooses the scene.
        Log.i("test", "分享地址..." + shareUrl);
        MyLog.i("server_port", "分享地址..." + shareUrl);
        Log.i("test", "分享播放地址..." + playUrl);
        MyLog.i("server_port", "分享播放地址..." + playUrl);
        WXMusicObject music = new WXMusicObject();
        // A non-empty playUrl becomes the stream with shareUrl as page; otherwise shareUrl fills
        // both.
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
        // Column name as description if supplied, else the app name.
        if(columnName.isEmpty()){
            msg.description = Constants.APP_name;
        }else{
            msg.description = columnName;
        }
        // Passed-in bytes win over the logo bitmap.
        if (picData != null) {
            msg.thumbData = picData;
        } else {
            msg.thumbData = Util.bmpToByteArray(thumb, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction id "YT" followed by current milliseconds, e.g. 12345 gives "YT12345".
        req.transaction = buildTransaction("YT");
        req.message = msg;
        // 1 selects chat; 2 or any other value selects the timeline.
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Set right before sending so the tracker in onResp uses this share's title.
        Constants.WX_SHARE_NAME = titleName;
        boolean sendWx = api.sendReq(req);
        if (sendWx) {
            Log.i("test", "发送微信成功...");
        } else {
            Log.i("test", "发送微信失败...");
        }
        // Finishes regardless of sendReq's result.
        finish();
    }

    /**
     * 分享网址到微信
     */
    public void sendWebUrl(int type) {
        Log.i("test", "分享网址..." + webUrl);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Uses the field: type 4 takes titleName as title, others the app name.
        if (this.type == 4) {
            msg.title = titleName;
            msg.description = shareMsg;
        } else {
            msg.title = Constants.APP_name;
            msg.description = shareMsg;
        }
        if (picData != null) {
            msg.thumbData = picData;
        } else {
            msg.thumbData = Util.bmpToByteArray(thumb, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("YT");
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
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
     * A null prefix returns only the milliseconds; otherwise prefix plus milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {

        }

    }

    /**
     * Invoked by the SDK via the handleIntent calls in onCreate and onNewIntent.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            LoginActivity.resps = resp;
        }
        // Only ERR_OK can trigger tracking; other codes go straight to finish.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // SendAuth.Resp marks a login result, which is stored but not tracked.
                if (!(resp instanceof SendAuth.Resp)) {
                    doTracker(Constants.WX_SHARE_NAME);
                }
                break;
        }
        this.finish();

    }

    /**
     * Chooses a category label from Constants.WX_CHANNEL and reports the share; unlisted codes
     * report nothing.
     */
    private void doTracker(String Name) {
        switch (Constants.WX_CHANNEL) {
            case 1001: // 专辑
                UploadUserAction.MobileAppTracker(Name, "专辑",
                        "分享_专辑", this);
                break;
            case 1002:// 单曲
                UploadUserAction.MobileAppTracker(Name, "单曲",
                        "分享_单曲", this);
                break;
            case 1003:// 直播
                UploadUserAction.MobileAppTracker(Name, "直播",
                        "分享_直播", this);
                break;
            case 1004:// 回听
                UploadUserAction.MobileAppTracker(Name, "回听",
                        "分享_回听", this);
                break;
            case 1005:// 图文咨询
                UploadUserAction.MobileAppTracker(Name, "图文咨询",
                        "分享_图文咨询", this);
                break;
            case 2:// 电台
                UploadUserAction.MobileAppTracker(Name, "电台",
                        "分享_电台", this);
                break;
            case 12: // 视频
                UploadUserAction.MobileAppTracker(Name, "视频",
                        "分享_视频", this);
                break;
            case 13: // 活动
                UploadUserAction.MobileAppTracker(Name, "活动",
                        "分享_活动", this);
                break;
        }
    }

    /**
     * Back press finishes, then the event still goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the intent's extras as a SendAuth.Resp and branches on errCode.
     */
    private void handleIntent(Intent intent) {
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                String code = resp.code; {
                break;
            }

        }
    }


    /**
     * Resets the static flag set in onCreate.
     */
    @Override
    protected void onDestroy() {
        is_open = false;
        super.onDestroy();
    }

}
