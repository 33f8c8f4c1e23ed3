/*
 * Shows a share panel that sends the current item to a WeChat chat or to the timeline, and also
 * receives the WeChat SDK's replies. onCreate reads the launching intent's extras into fields,
 * works out the page and share URLs, and registers the API. A click sends sendtype 1 to a music
 * message (shareWx) and every other type to a webpage message (sendWebUrl); both then finish.
 * onResp stores each reply in LoginActivity.resps and, on a successful non-login reply, reports a
 * tracking event. The static Constants.WX_SHARE_NAME and Constants.WX_CHANNEL carry the title and
 * source from the send to that later callback.
 */
package com.dravovel.slyt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 点击分享出现微信还有朋友圈的对话框
 *
 */
public class WXEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

    private static final String TAG = "ShareWeixinDilog";

    private LinearLayout shareWeixinImg;
    private LinearLayout shareFriendImg;
    private TextView share_weixin_cancel;
    private RelativeLayout share_bg;

    private IWXAPI api;

    /**
     * Fallback logo thumbnail, decoded only when no "picdata" extra is given.
     */
    private Bitmap thumb = null;

    /**
     * Thumbnail bytes from the "picdata" extra; when non-null they are used instead of thumb in
     * both send paths.
     */
    private byte[] picData = null;
    /**
     * The "sendtype" extra, or -1 when it is absent. 1 selects the music share, 3 selects the
     * single-item page URL, and 4 uses the raw shareUrl extra as the page, with titleName as the
     * title.
     */
    private int type = -1;
    private String shareMsg;
    /**
     * After onCreate, shareUrl always carries the fixed share prefix, while playUrl stays as the
     * extra gave it.
     */
    private String playUrl, shareUrl;
    private String webUrl = "";
    private String columnName = "";
    private int channel = 0;
    /**
     * Set true in onCreate and false in onDestroy. Being static, it is shared by every instance,
     * so whichever of these runs last decides its value.
     */
    public static boolean is_open = false;
    private String titleName;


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
        if (getIntent().hasExtra("columnName")) {
            columnName = getIntent().getStringExtra("columnName");
        }
        // Type 3 asks HttpClentLinkNet for the single-item page URL; every other type gets the
        // general one, which type 4 replaces further down.
        if (type == 3) {
            webUrl = HttpClentLinkNet.getInstants().getWeiXingSingleWebUrl(pcode, pid);
        } else {
            webUrl = HttpClentLinkNet.getInstants().getWeiXingWebUrl(pcode, pid);
        }
        shareMsg = getIntent().getStringExtra("wxshare");
        shareUrl = getIntent().getStringExtra("shareUrl");
        playUrl = getIntent().getStringExtra("playurl");
        picData = getIntent().getByteArrayExtra("picdata");
        // The title is also written to the static WX_SHARE_NAME so doTracker can report it when
        // the reply arrives.
        if (getIntent().hasExtra("titleName")) {
            titleName = getIntent().getStringExtra("titleName");
            Constants.WX_SHARE_NAME = titleName;
        }
        // Type 4 shares the caller's own URL. This runs before shareUrl is prefixed below, so the
        // page keeps the raw value.
        if (type == 4) {
            webUrl = shareUrl;
        }
        Log.i("test", "分享类型：" + type);
        if (picData == null) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logopic);
        }

        // Fallback message text when none is passed: "share track" for type 1, "share album"
        // otherwise.
        if (StringUtils.isEmpty(shareMsg)) {
            if (type == 1) {
                shareMsg = "分享曲目";
            } else {
                shareMsg = "分享专辑";
            }
        }
        // String concatenation: if the "shareUrl" extra is missing, the result is the prefix
        // followed by the text "null".
        shareUrl = "http://app.example/wechatyuntingActivity/share/single" + shareUrl;

        // The static channel is overwritten only for a non-zero extra. When the extra is absent or
        // zero, the value from an earlier share stays in Constants.WX_CHANNEL.
        if (getIntent().getIntExtra("CHANNEL", 0) != 0) {
            channel = getIntent().getIntExtra("CHANNEL", 0);
            Constants.WX_CHANNEL = channel;
        }
        // The API must be created and registered before any sendReq or handleIntent call below.
        api = WXAPIFactory.createWXAPI(this,
                "WEIXIN_APP_ID_PLACEHOLDER");
        api.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
        // Stretches the window to the full screen width so the panel spans the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Hands the launch intent to the SDK. When the intent carries a WeChat reply, the SDK
        // calls onResp or onReq on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see the new intent. The SDK then dispatches it to
        // onResp or onReq, and handleIntent reads it as a login reply.
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        handleIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // share_bg is registered as a listener but has no case, so a tap on the background falls
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.share_weixin_cancel:
                finish();
                break;
            case R.id.ll_weixi:
                Log.i("test", "共享到微信");
                // When WeChat is missing, a notice dialog is shown and the panel stays open.
                if (!api.isWXAppInstalled()) {
                    DialogShow.dialogShow3(WXEntryActivity.this, "提示", "未安装微信", null);
                } else {
                    // Only type 1 builds a music message. The argument picks the scene: 1 is a
                    // chat session, 2 is the timeline.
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
                    DialogShow.dialogShow3(WXEntryActivity.this, "提示", "未安装微信", null);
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
     * 分享到微信或微信朋友圈
     *
     * @param type 1为微信，2为微信朋友圈
     */
    public void shareWx(int type) {
        Log.i("test", "分享地址..." + shareUrl);
        MyLog.i("server_port", "分享地址..." + shareUrl);
        Log.i("test", "分享播放地址..." + playUrl);
        MyLog.i("server_port", "分享播放地址..." + playUrl);
        WXMusicObject music = new WXMusicObject();
        // With a play URL, the stream is playUrl and the landing page is the prefixed shareUrl.
        // Without one, both fields use shareUrl.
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
        // columnName starts as "" and changes only when the extra is present, so the description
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
        // The id is "YT" plus the current milliseconds, for example "YT123456789".
        req.transaction = buildTransaction("YT");
        req.message = msg;
        // Any value other than 1 goes to the timeline.
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // Overwrites the static title, which becomes null when no "titleName" extra was given.
        Constants.WX_SHARE_NAME = titleName;
        // sendReq only reports whether the request was handed to WeChat. The result is logged, and
        // the panel closes either way.
        boolean sendWx = api.sendReq(req);
        if (sendWx) {
            Log.i("test", "发送微信成功...");
        } else {
            Log.i("test", "发送微信失败...");
        }
        finish();
    }

    /**
     * 以网页形式分享到微信或微信朋友圈
     *
     * @param type 1为微信，2为微信朋友圈
     */
    public void sendWebUrl(int type) {
        Log.i("test", "分享网址..." + webUrl);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // this.type is the sendtype field; the unqualified type parameter of this method is the
        // scene choice.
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
        // This is the method parameter, not the field.
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        Constants.WX_SHARE_NAME = titleName;
        boolean sendWx = api.sendReq(req);
        if (sendWx) {
            Log.i("devtag", "分享网址成功...");
        } else {
            Log.i("devtag", "分享网址失败...");
        }
        finish();
    }

    private String buildTransaction(final String type) {
        // By operator precedence, the false branch is type + millis. A null prefix gives only the
        // millisecond string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are ignored.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // The reply is published for LoginActivity, which shares this entry point for login
        // replies.
        if (resp != null) {
            LoginActivity.resps = resp;
        }
        // Only a successful reply that is not a SendAuth login reply is tracked. Errors, cancels
        // and login replies just close the activity.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (!(resp instanceof SendAuth.Resp)) {
                    doTracker(Constants.WX_SHARE_NAME);
                }
                break;
            default:
                break;
        }
        // The activity closes after every reply.
        finish();
    }

    // 分享成功后按分享来源上报统计
    private void doTracker(String name) {
        // Maps the static channel to a category and an event name. Any other channel, including
        // the default 0, sends no report.
        switch (Constants.WX_CHANNEL) {

            case 2:
                UploadUserAction.MobileAppTracker(name, "电台", "分享_电台", this);
                break;

            case 1001:
                UploadUserAction.MobileAppTracker(name, "专辑", "分享_专辑", this);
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
            case 12:
                UploadUserAction.MobileAppTracker(name, "视频", "分享_视频", this);
                break;
            case 13:
                UploadUserAction.MobileAppTracker(name, "活动", "分享_活动", this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the activity on key down; the event is still passed to the superclass.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleIntent(Intent intent) {
        // Parses the new intent's extras as a login reply and reads its code only when errCode is
        // ERR_OK.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = resp.code;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static flag marks no live instance.
        is_open = false;
        super.onDestroy();
    }
}
