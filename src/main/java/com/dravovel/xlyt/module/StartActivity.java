/*
 * Runs the launch screen. On a cold start it stores any push extras, sends start-up requests,
 * tries a stored phone or openId login, and shows a splash or ad image before moving on to the
 * guide or main screen. If the activity is not the root of its task, it acts on the push extras at
 * once and finishes instead. Every login path ends in jumpToMain, which sets a timing and then
 * schedules message 104, starts the SDK welcome ad, or calls gotoHome; gotoHome sleeps on a worker
 * thread and then posts 103 or 102 to mHandler. Message 103 shows the psBean picture and schedules
 * 102, and 102 calls skip only while isStart is false. Most results are shared through static
 * fields on Constants.
 */
package com.dravovel.xlyt.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.SPUtils;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.DigitalClocks;
import com.dravovel.xlyt.common.GetPsBean;
import com.dravovel.xlyt.common.MianBean;
import com.dravovel.xlyt.common.PsBean;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.components.advertise.AdvertiseUnitl;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.components.db.CloudBoxDao;
import com.dravovel.xlyt.components.face.FaceConversionUtil;
import com.dravovel.xlyt.components.localhttpserver.WebService;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.NotificationService;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.components.youzan.YouzanActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.discovery.Tab3Fragment;
import com.dravovel.xlyt.module.homepage.GetSwitchBeanHttp;
import com.dravovel.xlyt.module.homepage.eventlist.EventListItem;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.DateUtil;
import com.dravovel.xlyt.util.NetWorkUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.controller.XpListenersCenter;
import com.taobao.newxp.view.ExchangeViewManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 迎新页面
 */
public class StartActivity extends Activity {
    /**
     * Set in LoadFram when no "isshow"+versionCode flag is stored yet; skip then opens
     * GuideActivity instead of MainActivitys.
     */
    boolean firstLoad;
    /**
     * Package info read in LoadFram; its versionCode builds the first-load key and its versionName
     * fills version.
     */
    private PackageInfo info;
    /**
     * Holds Constants.HOME_SPLASH while jumpToMain chooses the splash path; null means no splash
     * ad slot was loaded.
     */
    private Advertise slotId;
    private int versionCode;
    private String version;
    private YImageView advImg;
    private ImageView frame;
    private ImageView delet;
    /**
     * Phone used for the stored-credential login; the psBean click path puts it into urlInfo in
     * place of the marker string. It is only set when that login path is taken.
     */
    private String phone;
    /**
     * Milliseconds, used twice: gotoHome sleeps this long before posting 102 or 103, and onKeyDown
     * treats two back presses closer than this as an exit. jumpToMain raises it from 100 to 1500
     * or 3000.
     */
    private long waitTime = 100;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long touchTime = 0;
    /**
     * True only after a successful phone login in autoLogin(String, String); it is passed on to
     * MainActivitys and MianBean. The openId login leaves it false.
     */
    private boolean isLoginSuc=false;
    /**
     * Gates both click listeners. Clicks do nothing until message 103 or 104 has run, or a
     * countdown path of the SDK ad has set it.
     */
    private boolean isCan=false;
    /**
     * Ad returned for the HOME_SPLASH slot in message 104; it stays null until an ad with a
     * picture URL arrives, and the canType 1 click needs it.
     */
    private  AdvertiseBean advertiseBean;
    /**
     * Set once any path leaves the splash through a click or message 102, so later clicks and the
     * delayed 102 do not open a second screen.
     */
    private boolean isStart=false;
    //0 启动图 1广告
    private int  canType=0;

    /**
     * Push extras read in onCreate: type "1" carries webUrl and tittle, "2" channelId, "3"
     * albumId, "4" songId. skip forwards all of them to MainActivitys, and the defaults (empty
     * strings, -1) are sent for any that are absent.
     */
    private String type;
    private String webUrl="";
    private String tittle="";
    private String albumId="";
    private String songId="";
    int channelId=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root, a task already exists (for example, a
        // notification was tapped while the app runs), so the push is handled directly and the
        // splash is skipped.
        if (!isTaskRoot()) {
            handlePush(getIntent());
            finish();
        } else {
            // On a cold start the extras are only stored here, not acted on; skip hands them to
            // MainActivitys later.
            type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if(type.equals("1")){
                    webUrl=getIntent().getStringExtra("webUrl");
                    tittle=getIntent().getStringExtra("tittle");
                }else if(type.equals("2")){
                    channelId=getIntent().getIntExtra("channelId",-1);
                }else if(type.equals("3")){
                    albumId=getIntent().getStringExtra("albumId");
                }else if(type.equals("4")){
                    songId=getIntent().getStringExtra("songId");
                }
            }
            // LoadFram sets up the window, settings, login and views; InitView then starts the
            // background services.
            LoadFram();
            setId();
            InitView();
        }
    }

    private void LoadFram() {
        // requestWindowFeature has to come before setContentView, or Android throws; the
        // fullscreen flag is set alongside it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        frame = new ImageView(this);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setImageResource(R.drawable.start);
        frame.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(R.layout.advertisement_activity);

        // Fire-and-forget request; no result is read here.
        GetSwitchBeanHttp getSwitchBeanHttp = new GetSwitchBeanHttp();
        getSwitchBeanHttp.SendGetSwitchBean();

        // The psBean result arrives later through this listener. gotoHome, message 103, the click
        // handler and the countdown callbacks all read Constants.psBean, which is why each of them
        // checks it.
        GetPsBean getPsBean = new GetPsBean();
        getPsBean.setPsBeanListener(new GetPsBean.GetPsBeanListener() {
            @Override
            public void setPsBean(PsBean psBean, boolean isLoadSuccess) {
                if (isLoadSuccess) {
                    // On failure, Constants.psBean keeps its earlier value (possibly null) and the
                    // clock bounds are unchanged.
                    Constants.psBean = psBean;
                    DigitalClocks.strDateBegin = psBean.getBeginTime();
                    DigitalClocks.strDateEnd = psBean.getEndTime();
                }
            }
        });
        // The installed versionName is sent with the psBean request; if the package lookup throws,
        // the request is never sent and psBean stays unset.
        PackageManager pm = this.getPackageManager();
        String pkName = this.getPackageName();
        try {
            String versionName = pm.getPackageInfo(pkName, 0).versionName;
            getPsBean.sendGetPsBean(versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.i("server_port", "startActicty获取版本号异常");
            e.printStackTrace();
        }

        // Reports the app start and the online state.
        UploadUserAction.IphoneStart();
        UploadUserAction.IphoneOnline();

        // Each ad slot is stored as a serialized string under a key ending in _S and is rebuilt
        // into an Advertise object. If any line throws, the empty catch swallows it and the slots
        // after it are not assigned, so they keep whatever Constants held before.
        try {
            Constants.SEARCH_FEED = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("SEARCH_FEED_S"));
            Constants.IMAGE_FEED = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("IMAGE_FEED_S"));
            Constants.TEXTIMAGE_FEED = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("TEXTIMAGE_FEED_S"));
            Constants.INTERACTION_FEED = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("INTERACTION_FEED_S"));
            Constants.ALBUM_BANNER = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("ALBUM_BANNER_S"));
            Constants.HOME_SPLASH = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("HOME_SPLASH_S"));
            Constants.HOME_FEED = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("HOME_FEED_S"));
            Constants.HOME_INDEX = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("HOME_INDEX_S"));
            Constants.HOME_HEADLINE = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("HOME_HEADLINE_S"));
            Constants.GAME_HEADLINE = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("GAME_HEADLINE_S"));
            Constants.GAME_FEED = AdvertiseUnitl.deSerialization(CntCenteApp.GetSlotId("GAME_FEED_S"));
        } catch (IOException | ClassNotFoundException e ) {
        }

        // jumpToMain reads Constants.HOME_SPLASH, so the slots are loaded first
        autoLogin();

        // Restores two settings into static fields of AppSetActivity: the network switch defaults
        // to false and the timer type to "1".
        AppSetActivity.is_open_network = CntCenteApp.GetIsOK("IS_OPEN_NETWORK_SET", false);
        AppSetActivity.type= CntCenteApp.GetStrings("TIMER_TYPE_SET", "1");

        // Loads the face text data on a worker thread so the splash is not held up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(getApplicationContext());
            }
        }).start();

        initSettingIP();

        // autoLogin above may already have run jumpToMain, but every path from it reaches advImg
        // and delet only through mHandler messages, which run on the main thread after onCreate
        // returns. Assigning the views here is therefore early enough.
        advImg = (YImageView) findViewById(R.id.advertisement_img);
        advImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing until isCan is set; canType picks between the psBean
                // picture (0) and the server ad (1).
                if(isCan) {
                    if (canType == 0) {
                        if (isStart == false) {
                            // canType 0 needs a psBean picture address; without one the click is
                            // ignored.
                            if(Constants.psBean!=null && !StringUtils.isEmpty(Constants.psBean.getPicAddress())) {
//                            跳转到目标页面
                                if (!isStart) {
                                    isStart = true;

                                    // This path does not go through skip, so the values skip would
                                    // pass as extras are put in Constants.mianBean instead, with
                                    // Constants.is_main set to false.
                                    MianBean mainBean = new MianBean();
                                    mainBean.setVersion(version);
                                    mainBean.setShowHint(true);
                                    mainBean.setFirstLogin(false);
                                    mainBean.setIsLoginSuc(isLoginSuc);
                                    mainBean.setDevlist(true);

                                    Constants.mianBean = mainBean;
                                    Constants.is_main = false;

                                    String url = "";
                                    // This branch runs when psBean has an empty urlInfo; the first
                                    // campaign entry from getEventListItem then decides the page.
                                    if (!StringUtils.isNotEmpty(Constants.psBean.getUrlInfo())) {
                                        EventListItem item = getEventListItem(true);
                                        if (item != null) {
                                            boolean isOk = false;
                                            Intent intent;
                                            // Type "0" builds a server URL from the campaign id.
                                            // For example, id "42" gives BaseAddr +
                                            // "/radio/coampaign_detail/42", with "/" and the phone
                                            // appended when logged in. Any other type uses the
                                            // entry's content as the URL and swaps the marker
                                            // string for the phone if the string is present.
                                            if (item.getType().equals("0")) {
                                                url = HttpClentLinkNet.BaseAddr + generateUrl(true, item.getId());
                                                if (Constants.isLogin && Constants.userMode != null) {
                                                    url = url + "/" + Constants.userMode.getPhone();
                                                }
                                            } else {
                                                url = item.getConent();
                                                if (StringUtils.isHave(url, "linker2583781229caodan001")) {
                                                    isOk = true;
                                                    if (Constants.isLogin && Constants.userMode != null) {
                                                        url = url.replace("linker2583781229caodan001", Constants.userMode.getPhone());
                                                    }
                                                }
                                            }

                                            intent = new Intent(StartActivity.this, MusicHtmlActivity.class);
                                            intent.putExtra("htmlurl", url);
                                            intent.putExtra("htmltitle", item.getTitle());
                                            intent.putExtra("providerLogo", "-2");
                                            intent.putExtra("eventid", item.getId());
                                            intent.putExtra("imgurl", item.getCover());
                                            intent.putExtra("time", item.getCreateTime());
                                            // URLs that carried the marker string are flagged with
                                            // ts_type "2"; all others get type "2".
                                            if (isOk) {
                                                intent.putExtra("ts_type", "2");
                                            } else {
                                                intent.putExtra("type", "2");
                                            }

                                            startActivityForResult(intent, 100);
                                            finish();
                                        }
                                    } else {
                                        // psBean type 12 opens YouzanActivity with urlInfo and the
                                        // user-agent string from Tab3Fragment. skip runs first and
                                        // starts the guide or main screen, so that screen sits
                                        // beneath the new page.
                                        if (String.valueOf(Constants.psBean.getType()).equals("12")) {

                                            Intent intent = new Intent();
                                            intent.setClass(StartActivity.this, YouzanActivity.class);
                                            intent.putExtra("htmltitle", Constants.psBean.getUrlName());
                                            intent.putExtra("user_name", Tab3Fragment.APP_YOUZAN_UA);
                                            intent.putExtra("url", Constants.psBean.getUrlInfo());
                                            skip();
                                            startActivityForResult(intent, 100);
                                            finish();
                                        } else {
                                            // Any other type opens urlInfo in MusicHtmlActivity
                                            // with type "3". The marker is replaced by the stored
                                            // login phone when there is one.
                                            if(phone!=null&&!phone.equals("")){
                                                url = Constants.psBean.getUrlInfo().replace("linker2583781229caodan001", phone);
                                            }else{
                                                url = Constants.psBean.getUrlInfo();
                                            }
                                            Intent intent = new Intent(StartActivity.this, MusicHtmlActivity.class);
                                            intent.putExtra("htmlurl", url);
                                            intent.putExtra("htmltitle", Constants.psBean.getUrlName());
                                            intent.putExtra("type", "3");
                                            startActivityForResult(intent, 100);
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    }else if(canType==1){
//                        广告
                        if(!isStart&&advertiseBean!=null) {
                            // canType 1 reports the click with the CPC bid, then opens the ad's
                            // landing URL with type "4". This path uses plain startActivity, not
                            // the for-result form.
                            isStart = true;
                            MianBean mainBean = new MianBean();
                            mainBean.setVersion(version);
                            mainBean.setShowHint(true);
                            mainBean.setFirstLogin(false);
                            mainBean.setIsLoginSuc(isLoginSuc);
                            mainBean.setDevlist(true);

                            Constants.mianBean = mainBean;
                            Constants.is_main = false;
                            GetAdvertiseHttp.SendAD_SLOT_REST(advertiseBean.getSlot_id(), advertiseBean.getAd_plan_ID(), "click", advertiseBean.getCpc_Bid());
                            Intent intent = new Intent(StartActivity.this, MusicHtmlActivity.class);
                            intent.putExtra("htmlurl", advertiseBean.getAd_url());
                            intent.putExtra("htmltitle", advertiseBean.getAd_plan_name());
                            intent.putExtra("providerLogo", "-2");
                            intent.putExtra("imgurl", advertiseBean.getAd_pic_url());
                            intent.putExtra("type", "4");
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
        // The skip button stays hidden until message 103 runs or an ad arrives in 104.
        delet = (ImageView) findViewById(R.id.delet);
        delet.setVisibility(View.GONE);
        delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the splash early through skip, only once, and only after isCan is set.
                if(isCan) {
                    if (!isStart) {
                        isStart = true;
                        skip();
                    }
                }
            }
        });

        // Registers the app with the WXAPI library under the configured app id.
        IWXAPI api = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The local user id is the current epoch milliseconds as a string, so it changes on each
        // cold start.
        Constants.LocalUserId = String.valueOf(System.currentTimeMillis());
        Constants.LOCAL_PLAY_FLAG = "localplayerzjh@";

        // Package info for the versionCode and versionName used below.
        try {
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        firstLoad = false;

        // First load is tracked per versionCode. For example, versionCode 12 reads key "isshow12";
        // if it is empty, "yes" is stored, so only the first launch of that version opens
        // GuideActivity.
        String guideStr = SharePreferenceDataUtil.getSharedStringData(this, "isshow" + info.versionCode);
        if (StringUtils.isEmpty(guideStr)) {
            firstLoad = true;
            SharePreferenceDataUtil.setSharedStringData(this, "isshow" + info.versionCode, "yes");
        }

        // An empty stored version means no earlier launch saved one. In that case the current
        // version, the code and a default push flag are stored and firstset is raised. In either
        // branch the fields take the installed values.
        String cacheVersion = SharePreferenceDataUtil.getSharedStringData(this,
                "version").trim();
        if (StringUtils.isEmpty(cacheVersion)) {
            SharePreferenceDataUtil.setSharedBooleanData(this, "firstset", true);
            try {
                version = info.versionName;
                versionCode = info.versionCode;
                SharePreferenceDataUtil.setSharedStringData(this, "version",
                        version);
                SharePreferenceDataUtil.setSharedIntData(this, "versioncode",
                        versionCode);
                SharePreferenceDataUtil.setSharedBooleanData(this, "push", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            version = info.versionName;
            versionCode = info.versionCode;
        }
        // Reset on every cold start: the device id, the selected id, versionFlag and the cached
        // radio list under RadioOldModel.
        SharePreferenceDataUtil.setSharedStringData(this, "devid", "");
        SharePreferenceDataUtil.setSharedBooleanData(this, "versionFlag", true);
        // Global flags, set to true on each start.
        Constants.is_ok = true;
        Constants.is_can = true;
        SharePreferenceDataUtil.setSharedStringData(this,
                "selectId", "");

        SPUtils.getInstance(StartActivity.this, "RadioOldModel").putObj("radiolist", null);
    }

    private void jumpToMain() {
        // Reached from every autoLogin path. With no HOME_SPLASH slot, home follows after 1500 ms.
        // A type "0" slot loads the ad from the app's server through message 104 after 1 s. Any
        // other type hands the splash to the exchange SDK, with a 3000 ms back-press window.
        slotId = Constants.HOME_SPLASH;
        if (slotId == null || slotId.equals("")) {
            waitTime = 1500L;
            gotoHome();

        } else {
            if (Constants.HOME_SPLASH.getType().equals("0")) {
                waitTime = 3000;
                mHandler.sendEmptyMessageDelayed(104, 1000);
            } else {
//            加载阿里图片
                waitTime = 3000;
                // Initialises the SDK context and turns on its welcome countdown before
                // setupAlimama registers the ad.
                AlimmContext.getAliContext().init(getApplication());
                ExchangeConstants.WELCOME_COUNTDOWN = true;
                setupAlimama(this, slotId.getSlotId());
            }
        }
    }

    /**
     * Created on the main thread along with the activity, so every message runs on the UI thread,
     * even those posted from the gotoHome worker thread. Codes: 103 shows the psBean splash, 102
     * leaves for the next screen, 104 loads the server ad, and 109 stops NotificationService.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 103:
                    // Shows the psBean picture full screen, enables canType 0 clicks and the skip
                    // button, and leaves automatically 3 s later through 102.
                    YPic.with(StartActivity.this)
                            .into(advImg)
                            .resize(YPic.screenWidth, YPic.screenHeight)
                            .load(Constants.psBean.getPicAddress());

                    delet.setVisibility(View.VISIBLE);
                    isCan=true;
                    canType=0;
                    mHandler.sendEmptyMessageDelayed(102, 3000);
                    break;
                case 102:
                    // isStart turns this into a no-op if a click or an earlier 102 has already
                    // left.
                    if(isStart==false) {
                        isStart=true;
                        skip();
                    }
                    break;
                case 104:
                    // Requests the HOME_SPLASH ad. When one with a picture URL arrives, it is kept
                    // for clicks, a "show" impression is reported with its CPM bid, and its
                    // picture replaces the splash.
                    GetAdvertiseHttp getAdvertiseHttp = new GetAdvertiseHttp();
                    getAdvertiseHttp.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {
                        @Override
                        public void setBean(AdvertiseBean bean) {
                            if(bean!=null&&bean.getAd_pic_url()!=null&&!bean.getAd_pic_url().equals("")) {
                                advertiseBean=bean;
                                delet.setVisibility(View.VISIBLE);
                                GetAdvertiseHttp.SendAD_SLOT_REST(advertiseBean.getSlot_id(), advertiseBean.getAd_plan_ID(), "show", bean.getCpm_Bid());
                                YPic.with(StartActivity.this)
                                        .into(advImg)
                                        .resize(YPic.screenWidth, YPic.screenHeight)
                                        .load(bean.getAd_pic_url());
                            }
                        }
                    });
                    getAdvertiseHttp.SendGetAdvertise(Constants.HOME_SPLASH.getSlotId());
                    // Clicks become active in ad mode at once, before the ad arrives. gotoHome
                    // then waits waitTime (3000 ms from jumpToMain) and posts 103 or 102, and 103
                    // switches canType back to 0. Timeline: 104 at 1 s, the home message near 4 s,
                    // and if that is 103, then 102 near 7 s.
                    canType=1;
                    isCan=true;
                    gotoHome();
                    break;
                case 109:
                    Intent notificationIntent = new Intent(StartActivity.this, NotificationService.class);
                    stopService(notificationIntent);
                    break;
            }
        }
    };

    private void handlePush(Intent intent) {
        // Acts on a push while the app is already running. Type "1" opens the web page, "2" looks
        // up the channel's current program, "3" opens the album page, and "4" fetches and plays
        // the song. Empty or other types do nothing.
        type = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                webUrl = intent.getStringExtra("webUrl");
                tittle = intent.getStringExtra("tittle");
                Intent intents = new Intent(this, MusicHtmlActivity.class);
                intents.putExtra("htmlurl",webUrl);
                intents.putExtra("htmltitle",tittle);
                startActivity(intents);
            } else if (type.equals("2")) {
                channelId = intent.getIntExtra("channelId", -1);
                getProgramList(String.valueOf(channelId));

            } else if (type.equals("3")) {
                albumId = intent.getStringExtra("albumId");
                Intent intents = new Intent(this, SingleActivity.class);
                intents.putExtra("zjId", albumId);//专辑id
                startActivity(intents);
            } else if (type.equals("4")) {
                songId = intent.getStringExtra("songId");
                getSongInfo();
            }
        }
    }

    private void InitView(){
        // Starts FrameService and restores each stored sound box into its list. It starts
        // WebService only when no service named WebService is running, then starts the player
        // service.
        Intent service = new Intent(this, FrameService.class);
        this.startService(service);

        ArrayList<SoundBoxState> al = CloudBoxDao.queryAllBox(getApplicationContext());
        for (int i = 0; i < al.size(); i++)
        {
            FrameService.addSoundStateInList(al.get(i), true);
        }

        //这里控制本地服务器的打开
        Intent service1 = new Intent(this, WebService.class);
        if (!NetWorkUtil.isServiceRunning(this, "WebService"))
        {
            this.startService(service1);
        }

        //这里开启音频播放服务
        Intent service2 = new Intent(this, XlPlayerService.class);
        this.startService(service2);
    }

    /**
     * Picks a campaign from psBean. With two entries, isK picks index 0 (true) or 1 (false). With
     * one entry, that entry is returned whatever isK is. A null list or any other size returns
     * null. Constants.psBean must be non-null.
     */
    public EventListItem getEventListItem(boolean isK) {
        if (Constants.psBean.getCampaing() != null && Constants.psBean.getCampaing().size() == 2) {
            if (isK) {
                return Constants.psBean.getCampaing().get(0);
            } else {
                return Constants.psBean.getCampaing().get(1);
            }
        } else if (Constants.psBean.getCampaing() != null && Constants.psBean.getCampaing().size() == 1) {
            return Constants.psBean.getCampaing().get(0);
        }
        return null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Press back twice to exit. The first press shows a toast and records the time; a second
        // within waitTime ms kills the process. With waitTime 1500, presses at 0 and 1000 ms exit,
        // while presses at 0 and 2000 ms show the toast again. Back is always consumed here, so it
        // never simply finishes the splash.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - touchTime) >= waitTime) {
                    Toast.makeText(this, "再按一次 退出程序", Toast.LENGTH_SHORT).show();
                    touchTime = currentTime;
                } else {
                    // 退出
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setId() {
    }

    @Override
    protected void onResume() {
        // Sends any user-behaviour record left in storage under the user_behaviour_* keys, then
        // clears the keys so the record is sent only once. Type "5" is sent twice, the second time
        // as type "6" with the same id, song and times.
        String type = CntCenteApp.GetSlotId("user_behaviour_type");
        MyLog.i("server_port", "onResume>>>type>>>" + type);
        if (type != null && !type.equals("")) {
            if (type.equals("5")) {
                UserBehaviourHttp.User_Duration(type, CntCenteApp.GetSlotId("user_behaviour_id"), CntCenteApp.GetSlotId("user_behaviour_songId"), CntCenteApp.GetSlotId("user_behaviour_starttime"), CntCenteApp.GetSlotId("user_behaviour_stoptime"));
                UserBehaviourHttp.User_Duration("6", CntCenteApp.GetSlotId("user_behaviour_id"), CntCenteApp.GetSlotId("user_behaviour_songId"), CntCenteApp.GetSlotId("user_behaviour_starttime"), CntCenteApp.GetSlotId("user_behaviour_stoptime"));
            } else {
                UserBehaviourHttp.User_Duration(type, CntCenteApp.GetSlotId("user_behaviour_id"), CntCenteApp.GetSlotId("user_behaviour_songId"), CntCenteApp.GetSlotId("user_behaviour_starttime"), CntCenteApp.GetSlotId("user_behaviour_stoptime"));
            }
            CntCenteApp.SaveSlotId("user_behaviour_type", "");
            CntCenteApp.SaveSlotId("user_behaviour_id", "");
            CntCenteApp.SaveSlotId("user_behaviour_songId", "");
            CntCenteApp.SaveSlotId("user_behaviour_starttime", "");
            CntCenteApp.SaveSlotId("user_behaviour_stoptime", "");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void gotoHome() {
        // Sleeps waitTime on a worker thread; an interrupt just ends the sleep early.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                }
                // psBean is checked after the sleep, so a response that arrives during the wait
                // still counts. It needs popState "1" and a picture to show 103; otherwise 102
                // leaves directly.
                if(Constants.psBean!=null && Constants.psBean.getPopState().equals("1") && !StringUtils.isEmpty(Constants.psBean.getPicAddress())) {
                    mHandler.sendEmptyMessage(103);
                }else{
                    mHandler.sendEmptyMessage(102);
                }
            }
        }).start();
    }

    public void startActivity(Class<?> arg) {
        startActivity(new Intent(this, arg));
    }

    /**
     * 自动登录
     */

    private void autoLogin() {

        // Phone login needs the autologin flag, a phone (mobileNum first, loginphone as fallback)
        // and a stored password. Failing that, a stored openId tries weixin_login; otherwise
        // jumpToMain runs at once.
        boolean is_autoLogin = SharePreferenceDataUtil.getSharedBooleanData(this,"isautologin");
        String phone = SharePreferenceDataUtil.getSharedStringData(this,"mobileNum");
        if(StringUtils.isEmpty(phone)){
            phone = SharePreferenceDataUtil.getSharedStringData(this,"loginphone");
        }
        String password = SharePreferenceDataUtil.getSharedStringData(this,"loginpassword");

        String openId = SharePreferenceDataUtil.getSharedStringData(this,"openId");
        if(is_autoLogin && StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(password)){

            // Keeps the phone for the psBean URL substitution, whether or not the login later
            // succeeds.
            this.phone=phone;
            autoLogin(phone,password);
            // 手机号验证登录
        }else if(StringUtils.isNotEmpty(openId)){

            weixin_login(openId);
        }else{
            jumpToMain();
        }
    }
    /**
     * 微信自动登录
     * @param openId
     */
    private void weixin_login(String openId) {
        // Posts the openId to the server. jumpToMain runs after the failure callback and after any
        // success callback.
        String vsUrl = HttpClentLinkNet.getInstants().getWeChatBean();
        AjaxParams params = new AjaxParams();
        params.put("weixinId", openId);

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(vsUrl, params,new AjaxCallBack() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                jumpToMain();
            }

            @Override
            public void onSuccess(Object t) {
                if(t != null) {
                    String result = t.toString();
                    MyLog.i("server_port", "微信自动登录结果>>>" + result);
                    try {
                        JSONObject jso = new JSONObject(result);
                        String wcRt="";
                        if(jso.has("rt")){
                            wcRt = jso.getString("rt");
                        }
                        String des="";
                        if (jso.has("des")){
                            des = jso.getString("des");
                        }
                        // Only rt "1" with a con array logs in: con is parsed into UserMode
                        // objects and the first becomes the current user. A JSONException is
                        // printed, and jumpToMain still runs below.
                        if("1".equals(wcRt) && jso.has("con")){
                            JSONArray cplist = jso.getJSONArray("con");
                            if(cplist != null && cplist.length() > 0){
                                for (int i = 0; i < cplist.length(); i++) {
                                    JSONObject listJSON = cplist.getJSONObject(i);
                                }
                            }
                            List<UserMode> list = new Gson().fromJson(jso.getString("con"), new TypeToken<List<UserMode>>() {
                            }.getType());
                            if(list != null && list.size()>0 ){
                                Constants.userMode = list.get(0);
                                Constants.isLogin = true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jumpToMain();
            }

        });
    }
    /**
     *自动登录
     *
     */
    private void autoLogin(String phone, String password) {
        // Only 11-character phones are sent; any other length skips the login. Each callback
        // (null, result error, network error, ok) ends in jumpToMain, so the splash continues
        // whatever the outcome.
        if (!StringUtils.isEmpty(phone) && phone.length()==11) {
            UserApi api = new UserApi();
            api.login(this, phone, password, new CallBack<LoginBean>(this) {
                @Override
                public void onNull() {
                    super.onNull();
                    jumpToMain();
                }

                @Override
                public void onResultError(LoginBean result) {
                    jumpToMain();
                }

                @Override
                public void onNetError() {
                    jumpToMain();
                }

                @Override
                public void onResultOk(LoginBean result) {
                    super.onResultOk(result);
                    List<UserMode> list = result.getCon();
                    // On success, the phone returned by the server and the password are saved
                    // again as loginphone and loginpassword for the next start.
                    if (list != null && list.size() > 0) {
                        Constants.userMode = list.get(0);
                        Constants.isLogin = true;
                        SharePreferenceDataUtil.setSharedStringData(StartActivity.this, "loginphone", Constants.userMode.getPhone());
                        SharePreferenceDataUtil.setSharedStringData(StartActivity.this, "loginpassword", password);
                        isLoginSuc =true;
                    }
                    jumpToMain();
                }
            });
        } else {
            // 手机号无效时不登录，直接进入
            jumpToMain();
        }
    }

    //    判断是否打开设置的ip
    public void initSettingIP() {
        // Only when the test setting is on, and only if all three stored addresses are non-empty,
        // do they replace the interface, weixin and base addresses; one empty value leaves all
        // three unchanged.
        if (HttpClentLinkNet.isOpenTestSetting) {
            String interfaceIp = SharePreferenceDataUtil.getSharedStringData(this, "interfaceIp");
            String weixinIp = SharePreferenceDataUtil.getSharedStringData(this, "weixinIp");
            String baseAddress = SharePreferenceDataUtil.getSharedStringData(this, "baseAddress");

            if (StringUtils.isNotEmpty(interfaceIp) && StringUtils.isNotEmpty(weixinIp) && StringUtils.isNotEmpty(baseAddress)) {
                HttpClentLinkNet.ip = interfaceIp;
                HttpClentLinkNet.wx_ip = weixinIp;
                HttpClentLinkNet.BaseAddr = baseAddress;
            }
        }
    }
    private void setupAlimama(Context ctx, String slotId) {

        // Shows the SDK welcome ad for slotId. The splash moves on from onCountdown when the count
        // reaches 1, or from onFinish while isCan is still false.
        ExchangeViewManager exchangeViewManager = new ExchangeViewManager(this);
        exchangeViewManager.addWelcomeAds(slotId, new XpListenersCenter.WelcomeAdsListener() {

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onShow(View view) {
            }

            @Override
            public void onFinish() {
                if(isCan){
                }else {
                    if(Constants.psBean!=null && !StringUtils.isEmpty(Constants.psBean.getPicAddress()) ){
                        mHandler.sendEmptyMessage(103);
                    }else{
                        isCan=true;
                        skip();
                    }
                }
            }

            @Override
            public void onDataReviced(Promoter data) {
            }

            @Override
            public void onCountdown(int time) {
                // When psBean has a picture, it is shown next through 103 after 500 ms; otherwise
                // isCan is set and skip runs straight away.
                if (time == 1) {
                    if(Constants.psBean!=null && !StringUtils.isEmpty(Constants.psBean.getPicAddress()) ){
                        mHandler.sendEmptyMessageDelayed(103,500);
                    }else{
                        isCan=true;
                        skip();
                    }
                }
            }
        }, 1000, 3 * 1000);
    }


    public void skip(){
        MyLog.i("server_port", "shartAvticty");
        // The first launch of a version goes to GuideActivity. Otherwise MainActivitys receives
        // the version, the login result and each stored push extra. Both branches finish the
        // splash; callers set isStart, not this method.
        if (firstLoad) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivitys.class);
            intent.putExtra("version", version);
            intent.putExtra("isFirstLogin", false);
            intent.putExtra("isLoginSuc", isLoginSuc);
            intent.putExtra("devlist", true);
            intent.putExtra("webUrl",webUrl);
            intent.putExtra("tittle",tittle);
            intent.putExtra("channelId",channelId);
            intent.putExtra("type",type);
            intent.putExtra("songId",songId);
            intent.putExtra("albumId",albumId);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Builds the relative detail path: events use /radio/coampaign_detail/, news uses
     * /radio/news_detail/. For example, (true, "42") gives "/radio/coampaign_detail/42", and
     * callers prepend BaseAddr.
     */
    public String generateUrl(boolean isEvent, String id) {
        String url = "";
        if (isEvent) {
            // 事件
            url = "/radio/coampaign_detail/" + id;
        } else {
            // 资讯
            url = "/radio/news_detail/" + id;
        }
        return url;
    }

    private void getProgramList(String radioId){
        // Both dates are today, so only today's programs come back. The request is made as the
        // logged-in user id, or as the MAC when not logged in.
        String startdate = DateUtil.getYMD(new Date());
        String enddate = DateUtil.getYMD(new Date());

        String userId;
        if(Constants.userMode!=null&&Constants.isLogin) {
            userId = Constants.userMode.getId();
        }else{
            userId = Constants.MAC;
        }
        RadioApi api = new RadioApi();
        api.getProgramList(StartActivity.this, Constants.MAC, radioId, startdate, enddate, userId, new CallBack<ProgramListModel>(this) {
            @Override
            public void onResultOk(ProgramListModel result) {
                super.onResultOk(result);
                List<ProgramListModel.ProgramItem.ProgamlistEntity> programList = new ArrayList<>();
                if (result != null && result.getCon() != null && !result.getCon().isEmpty() && result.getCon().get(0) != null && result.getCon().get(0).getProgamlist() != null) {
                    programList.addAll(result.getCon().get(0).getProgamlist());
                    String currentTime;
                    String startTime;
                    String endTime;
                    String channelUrl = result.getBroadcastPlayUrl();
                    String channelName = result.getBroadcastName();
                    // Each program whose start and end times enclose the current time, as checked
                    // by DateUtil.compareTime, opens PlayActivity and fills the current-play
                    // globals; the loop keeps running after a match.
                    for (int i = 0; i < programList.size(); i++) {
                        currentTime = DateUtil.getTime(new Date());
                        startTime = programList.get(i).getStartTime();
                        endTime = programList.get(i).getEndTime();
                        if (DateUtil.compareTime(currentTime, startTime)) {// 告诉是否在播放节目中
                            if (DateUtil.compareTime(endTime, currentTime)) {
                                Intent intent = new Intent(StartActivity.this, PlayActivity.class);
                                intent.putExtra("flowerNum", programList.get(i).getAppraiseCount());
                                intent.putExtra("type", "8");
                                intent.putExtra("anchorpersonList", (Serializable) programList.get(i).getAnchorpersonList());
                                intent.putExtra("id", programList.get(i).getId());
                                intent.putExtra("channelId", programList.get(i).getChannelId());
                                intent.putExtra("columnId", programList.get(i).getColumnId());
                                intent.putExtra("radioName", programList.get(i).getName());
                                startActivity(intent);
                                Constants.curSongName = programList.get(i).getName();
                                Constants.curColumnId = "-1";
                                Constants.curColumnName = channelName;
                                Constants.soundBoxInfo.setChannelId(programList.get(i).getColumnId());

                                // Uses the program's own play URL when present, otherwise the
                                // channel's broadcast URL.
                                if (StringUtils.isNotEmpty(programList.get(i).getPlayUrl())) {
                                    Constants.curSongUrl = programList.get(i).getPlayUrl();
                                } else {
                                    Constants.curSongUrl = channelUrl;
                                }
                                Constants.soundBoxInfo.setIndex(programList.get(i).getId());
                                if (programList.get(i).getLogoList() != null && !programList.get(i).getLogoList().isEmpty() && programList.get(i).getLogoList().get(0) != null) {
                                    Constants.soundBoxInfo.setSongPicUrl(programList.get(i).getLogoList().get(0).getUrl());
                                    Constants.curPlayLogo = programList.get(i).getLogoList().get(0).getUrl();
                                }
                                if (programList.get(i).getAnchorpersonList() != null) {
                                    // Anchors are appended to the shared list rather than
                                    // replacing its contents.
                                    Constants.anchorpersonList.addAll(programList.get(i).getAnchorpersonList());
                                }
                                // 50 selects live playback, matching the play-type note in
                                // getSongInfo.
                                MyPlayer.getInstance(StartActivity.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE);
                            }
                        }
                    }

                }
            }

            @Override
            public void onResultError(ProgramListModel result) {
                super.onResultError(result);
            }
        });
    }

    private void getSongInfo() {

        // Fetches the pushed songId. When song info is present, it becomes the current song and
        // on-demand playback starts. The provider code comes from HttpClentLinkNet._curColumnId,
        // and the provider name is left empty.
        SongApi api = new SongApi();
        api.getSongInfo(StartActivity.this, songId, new CallBack<SongInfoBean>(StartActivity.this) {
            @Override
            public void onNull() {
                super.onNull();

            }

            @Override
            public void onResultOk(SongInfoBean result) {
                super.onResultOk(result);
                SongInfoBean.SongInfo songBean = result.getSongInfo();
                if (songBean != null) {
                    SingleSong nowSong = new SingleSong();
                    nowSong.setPlayUrl(songBean.getPlayUrl());
                    nowSong.setSongName(songBean.getName());
                    nowSong.setPicUrl(songBean.getLogoUrl());
                    nowSong.setSongId(songBean.getId());
                    nowSong.setProviderCode(HttpClentLinkNet._curColumnId);
                    nowSong.setProviderName("");
                    Constants.curSong = nowSong;
                    Constants.curProCode = HttpClentLinkNet._curColumnId;
                    Constants.curProName = songBean.getName();
                    Constants.curPlayLogo = songBean.getLogoUrl();
                    Constants.curSongUrl = songBean.getPlayUrl();
                    Constants.curSongName = songBean.getName();
                    Constants.curColumnName = songBean.getColumnName();
                    Constants.curColumnId = songBean.getColumnId();
                    // 51 is the on-demand mode, paired with the ON_DEMAND play type before mPlay
                    // is called.
                    PlayRuntimeVariable.curPlayMode = 51;
                    PlayRuntimeVariable.currentPlayType = PlayRuntimeVariable.CurrentPlayType.ON_DEMAND;
                    MyPlayer.getInstance(StartActivity.this).mPlay(StartActivity.this, 1);//点播（播放类型 50是直播 51是点播）
                }
            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending 102, 103 and 104 messages so they do not open screens after the splash is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
