/*
 * Holds the app's endpoint paths and server base addresses, builds full request URLs from them,
 * and provides helpers that send HTTP requests. configEnvironment picks one of four host sets by
 * number and copies the chosen API host into BaseAddr. Most URL getters prefix BaseAddr at call
 * time, so configEnvironment has to run before their results are usable. The behaviour getters
 * read User_Behavior and the WeChat page builders read wx_ip in the same way. Requests go out
 * either asynchronously, through a new FinalHttp per call with a callback, or synchronously
 * through onLinkNet, which posts a form with a fresh Apache client from getHttpClient and returns
 * the body as a string.
 */
package com.dravovel.xlyt.constant;

import android.util.Log;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.model.RequestParam;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Instance methods read only static fields, so the single object from getInstants carries no state
 * of its own; all shared state is the static address fields.
 */
public class HttpClentLinkNet {

    /**
     * Filled by getInstants on its first call and never reset afterwards.
     */
    private static HttpClentLinkNet instance = null;
    /**
     * Used to encode form bodies and decode responses in onLinkNet, and as the default content
     * charset in getHttpClient.
     */
    private static String UTF = "UTF-8";

    public static final String SHAREPREFERENCE_FILENAME = "framekelmssp_scyt_200";

    public static final int DATABASE_VERSION = 201;
    /** 是否为测试版本 */
    public static final boolean isTestVersion = false;
    /** 是否为锡剧专版 */
    public static final boolean isXJZhiBo = false;
    public static String BusinessmanID = "13769617961070";

    /**
     * Unlike the hosts set by configEnvironment, this base is fixed at declaration and ends with a
     * slash, so getRONGCLOUD_GETTOKEN joins it to a path without a leading slash.
     */
    public static String rongyun = "http://hdapp.vendor.example/rongcloud/srv/";
    /**
     * Empty until configEnvironment assigns it; configEnvironment then copies it into BaseAddr.
     */
    public static String ip = "";
    /**
     * Base for the behaviour getters near the end of the class; until configEnvironment assigns
     * it, those getters return only the bare path.
     */
    public static String User_Behavior = "";
    /**
     * Read at call time by getWeiXingWebUrl and getWeiXingSingleWebUrl, but at class-loading time
     * by the WEI_XING_* constants, so the two can differ once configEnvironment has run.
     */
    public static String wx_ip = "";
    /**
     * Read only inside configEnvironment to derive WX_Share_Http; each configured value ends with
     * a slash, so the appended path needs none.
     */
    public static String WX_Share_ip="";
    /** 请求后台的基础地址  参考configEnvironment函数 */
    public static String BaseAddr="";
    /**
     * Not set directly anywhere in this class: configEnvironment rebuilds it from WX_Share_ip on
     * every call.
     */
    public static String WX_Share_Http = "";

    /**
     * Parses environmentType with Integer.valueOf, so a null or non-numeric string throws
     * NumberFormatException before any field changes. Values 0 to 3 overwrite ip, User_Behavior,
     * wx_ip and WX_Share_ip together, and any other number leaves all four as they were. In every
     * case that does not throw, BaseAddr and WX_Share_Http are then rebuilt from the current ip
     * and WX_Share_ip. Calling it again therefore switches the whole app's URLs at once.
     */
    public static void configEnvironment(String environmentType) {
        // Cases 0 and 3 share the behaviour, WeChat and share hosts and differ only in ip; cases 1
        // and 2 are paired the same way.
        switch (Integer.valueOf(environmentType)) {
            case 0: //测试人员
                ip = "http://203.0.113.177:8081/kslhsrv/srv";
                User_Behavior = "http://203.0.113.177:8082/businessAnalysis/srv";
                wx_ip = "http://203.0.113.178:8086/cloudSound/cloudtb/";
                WX_Share_ip="http://203.0.113.177:8082/";
                break;
            case 1: //上线正式环境
                ip = "http://hdapp.vendor.example/kslhsrv/srv";
                User_Behavior = "http://ad.vendor.example/businessAnalysis/srv";
                wx_ip = "http://admin.vendor.example/cloudSound/cloudtb/";
                WX_Share_ip="http://act.vendor.example/";
                break;
            case 2: //测试迁移路线  ksapp   新
                ip = "http://ksapp.vendor.example/kslhsrv/srv";
                User_Behavior = "http://ad.vendor.example/businessAnalysis/srv";
                wx_ip = "http://admin.vendor.example/cloudSound/cloudtb/";
                WX_Share_ip="http://act.vendor.example/";
                break;
            case 3: // 测试环境
                ip = "http://203.0.113.10:8080/xllhsrv/srv";
                User_Behavior="http://203.0.113.177:8082/businessAnalysis/srv";
                wx_ip="http://203.0.113.178:8086/cloudSound/cloudtb/";
                WX_Share_ip="http://203.0.113.177:8082/";
                break;
            // Unknown numbers leave the hosts untouched, so a first call with such a value leaves
            // BaseAddr empty and reduces every BaseAddr URL to its bare path.
            default:
                break;
        }
        // Assigned after the switch so that it runs for every case, including default.
        BaseAddr=ip;
        // Example: if WX_Share_ip is W, WX_Share_Http becomes W followed by xjActivity/srv/; W
        // supplies the separating slash.
        WX_Share_Http=WX_Share_ip+"xjActivity/srv/";
    }

    public static final String firmware_version = "2014-11-21 12:05";
    public static final String firmware_url = "http://www.product.example/download_test/cloudsoundplayer.gz";
    public static final String software_version = "2.3.0";
    public static final String software_url = "http://www.product.example/download_test/cloudsoundplayer.apk";
    public static final String helpUrl = "http://www.product.example/help/xlyt/andr/";
    public static final String connectDevUrl = "http://www.product.example/help/device/";

    public static final String gonAndSeeUrl1 = "https://store.tmall.example/shop/shop_auction_search.htm?spm=a320p.7692171.0.0&suid=2146149628&sort=default";
    public static final String gonAndSeeUrl2 = "http://h5.m.taobao.com/awp/core/detail.htm?id=520305451137";
    public static final String gonAndSeeUrl3 = "http://h5.m.taobao.com/awp/core/detail.htm?id=520304549060";

    public static final String IPHONE_START = "/phoneUser/iphoneStart";
    public static final String IPHONE_ONLINE = "/phoneUser/iphoneOnline";
    public static final String IPHONE_CLOSE = "/phoneUser/iphoneClose";

    public static final String DJ_STUDIO = "/djStudio/list";
    public static final String DJ_DETAILS = "/djStudio/details";
    public static final String DJ_CLICKMORE = "/djStudio/clickMore";

    public static final String  BoxCurDianBoInfo = "/wifimusicbox/demand/current";
    public static final String  BoxCurZhiBoInfo = "/qt/radio/live/current";
    /**
     * Holds the same path as BoxCurDianBoInfo.
     */
    public static final String  BoxInfoADD = "/wifimusicbox/demand/current";
    public static final String  BroadInfoAddr = "/wifimusicbox/live/current";
    public static final String  UPDATE = "/wifimusicbox/demand/version";
    /**
     * Ends with a slash, so getUpdateDevicePath returns a URL ending in a slash.
     */
    public static final String  UPDATE_DEVICE = "/wifimusicbox/box/version/";
    public static final String  DianBoList1 = "/wifimusicbox/demand/list";

    //客户app 后台服务器
    public static final String PS_BEAN = "/radio/init/loadPage";//弹屏接口 
    public static final String GET_RADIO_BEAN = "/radio/live_radiostudio/list/0";//直播项目列表 
    public static final String BESPOKE_PAGE = "/radio/bespokePage/info";//预约列表-非用户 
    public static final String BESPOKE_ADD = "/radio/bespoke/add";//添加预约 
    public static final String BESPOKE_REMOVE = "/radio/bespoke/remove";//取消预约 
    public static final String BESPOKE_SORT = "/radio/bespoke/sort";//预约排序 
    /**
     * Has no leading slash; in this class it is joined only to rongyun, which already ends with
     * one.
     */
    public static final String RONGCLOUD_GETTOKEN = "rongcloud/getToken";//融云获取token 
    public static final String RADIO_PROGRAM_LIST = "/radio/program/list";//电台节目列表 
    public static final String SUBSCRIBE_PARAM_ADD = "/subscribe/param/add";//添加订阅 
    public static final String SUBSCRIBE_PARAM_REMOVE = "/subscribe/param/remove";//取消订阅
    public static final String SUBSCRIBE_PARAM_LIST = "/subscribe/param/list";//订阅列表 
    public static final String GAME_LIST = "/game/list";//游戏列表
    public static final String GAME_PLAY = "/game/play";//玩游戏
    public static final String VIDEO_BANNER = "/video/banner";//获取电视banner
    public static final String VIDEO_PROGRAM = "/video/program";//获取电视笔记节目接口
    /**
     * Both of these end with a slash, and their getters append nothing, so the returned URLs end
     * with one too.
     */
    public static final String RADIO_PRIVATEPROGRAM_LIST = "/radio/PrivateProgram/list/";//重温节目列表
    public static final String RADIO_SWITCH_LIST = "/radio/switch/list/";//切台数据集合

    //用户行为接口 用户行为接口：
    // 用户点击使用App：/behaviour/app
    // 用户播放栏目：/behaviour/album
    // 用户播放点播单曲：/behaviour/single
    // 用户播放点播新闻：/behaviour/news
    // 用户点击进入模块操作：/behaviour/freq
    public static final String BEHAVIOUR_FREQ = "/behaviour/freq";
    public static final String BEHAVIOUR_ALBUM = "/behaviour/album";
    public static final String BEHAVIOUR_APP = "/behaviour/app";
    public static final String BEHAVIOUR_Single = "/behaviour/single";
    public static final String BEHAVIOUR_news = "/behaviour/news";
    public static final String BEHAVIOUR_MODULES = "/behaviour/modules";
    public static final String BEHAVIOUR_PROGRAM = "/behaviour/program";
    public static final String BEHAVIOUR_DURATION= "/behaviour/duration";

    /**
     * Mutable, unlike most paths; getHomePagePath reads whatever value it holds at call time.
     */
    public static String MAIN_DATA = "/wifimusicbox/sparkling_index";

    public static String _curColumnId = "15010";
    public static boolean isOpenTestSetting = true;


    public static final String  TT_REQ = "/ttdt/index";
    /**
     * Each TT_* search path ends with a slash so its getter can append an int page directly. For
     * example, page 3 gives BaseAddr + TT_HOTSONG + 3.
     */
    public static final String  TT_HOTSONG = "/wifimusicbox/demand/search/26001/1/";
    public static final String  TT_HOTRANK = "/wifimusicbox/demand/search/26003/1/";
    public static final String  TT_SINGER = "/wifimusicbox/demand/search/26005/-1/";
    public static final String  TT_CLASSIFY = "/wifimusicbox/demand/search/26004/-1/";

    public static final String ACTIVATION = "/activation/message";
    public static final String ACTIVATION_CANCEL = "/activation/empty";
    public static final String ACTIVATION_CHECK = "/activation/verification";
    public static final String ACTIVATION_CMD = "/activation/command";
    public static final String ADD_APP_RAISE = "/radio/addAppraise";
    public static final String ADD_FAVORITE_SONG = "/collect/add";
    public static final String ADD_FAVORITE_ZHIBO = "/collect/addBroadcasting";
    public static final String ADD_PERSONAL_RADIO = "/bespoke/save";
    public static final String ADVERTISEMENT = "/wifimusicbox/getAllTrans";
    public static final String ADVERTISE_ADD = "/advertise/add";
    public static final String ADVERTISE_LIST = "/advertise/list";
    /**
     * Absolute and independent of configEnvironment. It ends at slot_id=, so any text appended to
     * getAD_SLOT's result becomes that query parameter's value.
     */
    public static String AD_SLOT = "http://203.0.113.133:8070/v1/ad/getAdPlan?slot_id=";
    public static String AD_SLOT_REST = "http://203.0.113.133:8070/v1/ad/postResult";
    /** 查询本机公网IP的地址 */
    public static String IP_LOOKUP = "http://ipof.in/json";
    public static final String ALBUM_FAVORITE = "/collect/addAlbum";
    public static final String APP_RAISE = "/radio/appraise";
    public static final String AddUserSubscribe = "/radio/addUserSubscribe";
    public static final String BINDING_PHONE = "/phoneUser/bindingPhone";
    public static final String CANCEL_ALBUM_FAVORITE = "/collect/deleteAlbum";
    public static final String CANCEL_ALBUM_FAVORITE_LIST = "/collect/editList";
    public static final String CHANGE_PHONE = "/phoneUser/changePhone";
    public static final String CHECK_COMMENT_NUMBER = "/commentary/vsPraise";
    public static final String CHECK_FAVORITE = "/collect/check";
    public static final String CHECK_NUM = "/phoneUser/valiCode";
    public static final String CHECK_PHONE = "/phoneUser/sendSMS";
    public static final String CHOICE_URL = "/radio/index";
    /**
     * Paths that end with a slash, like this one, go to getters that append an id with no
     * separator of their own.
     */
    public static final String CLASSIFY_CONTENT_URL = "/classification/channelIndex/";
    public static final String CLASSIFY_ZHUANJI_LIST = "/classification/channelAlbumDetail/list/";
    public static final String COLLECT_EDIT_ZHIBO_LIST = "/collect/editBroadcasting";
    public static final String COLLECT_ZHIBO_LIST = "/collect/broadcastingList";
    public static final String COMMEND_HEAD_PORTRAIT = "/radio/praise_user";
    public static final String COMMENT_LIST = "/radio/comment_list";
    public static final String CONTENT_CLASSIFY = "/classification/channelType";
    public static final String CREATE_TIMING_PLAY_LIST = "/bespoke/recommend/list";
    public static final String ContentSearch = "/wifimusicbox/search";
    public static final String DELETE_PERSONAL_RADIO = "/bespoke/delete/";
    public static final String DianBoXiangQing = "/wifimusicbox/demand/detail";
    public static final String EVENT_ADDRESS = "/radio/coampaign_detail/";
    public static final String EVENT_LIST = "/radio/coampaign_list/";
    public static final String FAVORITE_LIST_ALBUM = "/collect/albumList/";
    public static final String FAVORITE_LIST_SONG = "/collect/songList/";
    public static final String FEEDBACK = "/wifimusicbox/proposal/add";
    public static final String GAME_DETAIL = "radio/game_detail";
    public static final String GET_GIFT_BOX = "/giftbox/getGiftBox";
    public static final String GIFT_BOX_APPCLICK = "/giftbox/appClick";
    public static final String GIFT_BOX_BINDING = "/giftbox/binding";
    public static final String GIFT_BOX_COUPON = "/giftbox/coupon";
    /**
     * getHotAlbum appends the device id directly after this trailing slash.
     */
    public static final String HISTORY_URL = "/play/hotAblum/";
    public static final String HOT_KEY = "/wifimusicbox/search/hotkey";
    public static final String INTERACTIVE_PROGRAM_LIST = "/interactive/program/list";
    public static final String IS_FAVORITE = "/collect/isCollect";
    public static final String LIVE_LIST = "/radio/live/list";
    public static final String LOCAL_CLOUMN_URL = "/radio/channelAlbumDetail/list/";
    public static final String MY_EVENT_LIST = "/campaign/user/list";
    public static final String MY_MESSAGE = "/message/list/";
    public static final String MY_MSG_INFO = "/phoneUser/login";
    public static final String MY_MSG_INFO_COMMIT = "/phoneUser/updateInfo";
    public static final String MY_POINTS = "/integral/totalScore/";
    public static final String NEWS_LIST = "/radio/news_list/";
    public static final String PERSONAL_RADIO_LIST = "/bespoke/list/";
    public static final String PHONE_USER_ACTION = "/phoneUser/record";
    public static final String PHOTONEWS_ADDRESS = "/radio/news_detail/";
    public static final String PINGDAO_ADD = "/subscribe/add";
    public static final String PINGDAO_CANCEL = "/subscribe/remove/";
    public static final String PINGDAO_EDIT = "/subscribe/sort";
    public static final String PINGDAO_QUERY = "/subscribe/list";
    public static final String PLAY_ALBUM_TIME = "/choice/album/";
    public static final String PLAY_HISTORY = "/play/playHisAblum";
    public static final String POINTS_LIMIT = "/integral/upLimit";
    public static final String PRAISE_COMMENT = "/commentary/praise";
    public static final String QingTingZhiBo = "/qt/radio/category";
    public static final String QingTingZhiBoList = "/qt/radio/item";
    public static final String RADIO_LIVE_LIST = "/radio/live_list";
    public static final String RADIO_LIVE_LIST_NEW = "/radio/liveList_new";
    public static final String RADIO_SONG_GAME = "/radio/song_game/";
    public static final String REG_USER_INFO = "/phoneUser/register";
    public static final String REMOVE_FAVORITE_SONG = "/collect/remove";
    /**
     * Same path as REMOVE_FAVORITE_SONG, so getCancelFavoriteUrl and getCancelZhiBoFavoriteUrl
     * return identical URLs.
     */
    public static final String REMOVE_FAVORITE_ZHIBO = "/collect/remove";
    public static final String RESET_PASSWORD = "/phoneUser/resetPassword";
    public static final String RandomPlay = "/wifimusicbox/random";
    /**
     * Empty path, so getSaveUserPasswordURL returns BaseAddr alone.
     */
    public static final String SAVE_USER_PASSWORD = "";
    public static final String SEND_APP_RAISE = "/radio/sendAppraise";
    public static final String SEND_OR_REPLY = "/commentary/speak";
    public static final String SHOW_DEMO = "/wifimusicbox/show_index";
    public static final String SMART_URL = "/smartKey/plist";
    public static final String SONG_LRC = "/wifimusicbox/song/lrc";
    public static final String SORT_FAVORITE_LIST = "/collect/sort";
    public static final String SubscribeList = "/radio/userSubscribeList";
    public static final String TAG_ADD_URL = "/tag/add";
    public static final String TAG_LIST_URL = "/tag/list";
    public static final String TAG_REMOVE_URL = "/tag/remove";
    public static final String TOPIC_COMMENT = "/radio/topic";
    public static final String TOPIC_LIST = "/radio/topic_list";
    public static final String UPLOAD_IMG = "/phoneUser/icon";
    public static final String VOTE_DETAIL = "radio/vote_detail";
    public static final String WECHAT_NO_INFO = "/phoneUser/reWechat";
    public static final String WECHAT_YES_INFO = "/phoneUser/vsWechat";
    public static final String WIFI_PLAY_LIST = "/wifimusicbox/demand/playlist";
    public static final String ZhiBoPinDao = "/wifimusicbox/live/list";

    /**
     * Private, so instances come only from getInstants.
     */
    private HttpClentLinkNet() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpClentLinkNet getInstants() {
        if (instance == null)
            instance = new HttpClentLinkNet();
        return instance;
    }

    /***
     * 传送辅助
     *
     * @param url
     * @param callBack
     */
    public void sendReqFinalHttp_Get(String url, AjaxCallBack callBack) {
        /* GET */
        FinalHttp fh = new FinalHttp();
        // A new FinalHttp is created per request, so the 30000 timeout applies only to this call
        // and no client setup is shared. The outcome reaches callBack, not a return value.
        fh.configTimeout(30000);
        fh.get(url, callBack);
    }
    /***
     * 传送辅助
     *
     * @param url
     * @param params
     * @param callBack
     */
    public void sendReqFinalHttp_Post(String url, AjaxParams params,
                                      AjaxCallBack callBack) {
        /* POST */
        FinalHttp fh = new FinalHttp();
        // Same as the GET helper but sends params as the request body, with the same fixed 30000
        // timeout.
        fh.configTimeout(30000);
        fh.post(url, params, callBack);
    }
    /***
     * 传送辅助，自定义超时时间
     *
     * @param url
     * @param callBack
     * @param timeout
     */
    public void sendReqFinalHttp_Get1(String url, AjaxCallBack callBack,int timeout) {
        /* GET */
        FinalHttp fh = new FinalHttp();
        // Passes the caller's timeout straight to configTimeout in place of the fixed 30000, with
        // no range check here.
        fh.configTimeout(timeout);
        fh.get(url, callBack);
    }
    /***
     * 传送辅助，自定义超时时间
     *
     * @param url
     * @param params
     * @param callBack
     * @param timeout
     */
    public void sendReqFinalHttp_Post1(String url, AjaxParams params,
                                       AjaxCallBack callBack,int timeout) {
        /* POST */
        FinalHttp fh = new FinalHttp();
        // Caller-chosen timeout, as in sendReqFinalHttp_Get1, applied to a POST carrying params.
        fh.configTimeout(timeout);
        fh.post(url, params, callBack);
    }

    /** 正在播放点播接口 */
    public String getOnWifiDian() {
        // Like every BaseAddr getter, it concatenates at call time, so the result follows the last
        // configEnvironment call; before any such call it is the bare path.
        String url  = BaseAddr+BoxCurDianBoInfo;
        return url;
    }

    /** 正在播放直播接口 */
    public String getOnWifiZhiPath() {
        String url  = BaseAddr+BoxCurZhiBoInfo;
        return url;
    }

    /** 添加频道接口 */
    public String getAddPingDaoPath(){
        String url  = BaseAddr+PINGDAO_ADD;
        return url;
    }

    /** 查询频道接口 */
    public String getQueryPingDaoPath(RequestParam rp){
        // Dereferences rp, so rp must not be null; the result equals
        // getPingDaoPath(rp.getDevId()).
        String url  = BaseAddr+PINGDAO_QUERY+"/"+rp.getDevId();
        return url;
    }

    /** 首页数据 */
    public String getHomePagePath(String devId){
        String url;
        // A non-empty devId becomes the last segment, e.g. devId 42 gives BaseAddr + MAIN_DATA +
        // /42. Otherwise the literal text devId takes its place, so the URL keeps the same number
        // of segments.
        if(StringUtils.isNotEmpty(devId))
            url = BaseAddr+MAIN_DATA+"/"+devId;
        else
            url = BaseAddr+MAIN_DATA+"/"+"devId";
        return url;
    }
    /** 点播列表：/wifimusicbox/demand/list */
    public String getMusicListPath(String providerCode,String columnid,String page){
        // Appends three slash-prefixed segments in the order providerCode, columnid, page;
        // getZhuanJiPath builds exactly the same shape.
        String url = BaseAddr+DianBoList1+"/"+providerCode+"/"+columnid+"/"+page;
        return url;
    }

    /** 直播频道接口 */
    public String getZhiBoPath(String page){
        // page is a String here and is appended as given after a slash.
        String url = BaseAddr+ZhiBoPinDao+"/"+page;
        return url;
    }

    /** 新直播频道接口 */
    public String getNewZhiBoPath(String id){
        String url = BaseAddr+QingTingZhiBo+"/"+id;
        return url;
    }

    /** 直播列表接口 */
    public String getZhiBoListPath(String deviceId,String id,int page){
        String  url;
        // An empty deviceId is replaced by the literal segment deviceId. Example: empty deviceId,
        // id 5 and page 2 give BaseAddr + /qt/radio/item/deviceId/5/2, while deviceId D gives
        // BaseAddr + /qt/radio/item/D/5/2.
        if (StringUtils.isEmpty(deviceId))
            url = BaseAddr+QingTingZhiBoList+"/deviceId/"+id+"/"+page;
        else
            url = BaseAddr+QingTingZhiBoList+"/"+deviceId+"/"+id+"/"+page;
        return url;
    }

    /** 广场随机动态获取接口 */
    public String getRandomZhuanjiPath(String providerCode,String listId,String devId){
        // Segments follow in the order providerCode, listId, devId; no empty check is made on
        // devId here, unlike getHomePagePath.
        String url = BaseAddr+RandomPlay+"/"+providerCode+"/"+listId+"/"+devId;
        return url;
    }

    /** 获取频道接口 */
    public String getPingDaoPath(String devid){
        // Same URL as getQueryPingDaoPath, but it takes the id directly.
        String url = BaseAddr+PINGDAO_QUERY+"/"+devid;
        return url;
    }

    /** 取消频道接口 */
    public String getCancelPingDaoPath(){
        // PINGDAO_CANCEL ends in a slash and nothing is appended here, so the result ends in one.
        String url = BaseAddr+PINGDAO_CANCEL;
        return url;
    }

    /** 编辑频道接口 */
    public String getEditPintDaoPath(){
        String url = BaseAddr+PINGDAO_EDIT;
        return url;
    }

    /** 关键字搜索接口 */
    public String getOnSearchKeyPath(String providerCode,String page){
        String url = BaseAddr+ContentSearch+"/"+providerCode+"/"+page;
        return url;
    }

    /** 点播详情接口 */
    public String getOnXiangqingPath(RequestParam rp){
        // rp is not read, so the URL is the same for every argument, including null.
        String url =BaseAddr+DianBoXiangQing;
        return url;
    }

    /** 发送激活信息协议 */
    public String getActivationPath(){
        String url = BaseAddr+ ACTIVATION;
        return url;
    }

    /** 播放信息专集接口 */
    public String getZhuanJiPath(String provicderCode,String columnid,String page){
        String url = BaseAddr+DianBoList1+"/"+provicderCode+"/"+columnid+"/"+page;
        return url;
    }
    /** 软件版本升级检测 */
    public String getUpdateUrlPath(){
        String url = BaseAddr+ UPDATE;
        return url;
    }
    /** 设备固件版本升级 */
    public String getUpdateDevicePath(){
        String url = BaseAddr+ UPDATE_DEVICE;
        return url;
    }
    /** 发送意见反馈头部信息 */
    public String getFeedBackPath(){
        String url = BaseAddr+FEEDBACK;
        return url;
    }

    /** 天天动听请求接口 */
    public String getTianTianReqPath(){
        String url = BaseAddr+ TT_REQ;
        return url;
    }

    /** 天天热歌 */
    public String getTianTianHotSong(int page){
        // page is appended after the path's trailing slash, e.g. page 1 gives BaseAddr +
        // /wifimusicbox/demand/search/26001/1/1; the three getters below follow the same pattern.
        String url = BaseAddr+ TT_HOTSONG+page;
        return url;
    }
    /** 天天热榜 */
    public String getTianTianHotRank(int page){
        String url = BaseAddr+ TT_HOTRANK+page;
        return url;
    }
    /** 天天歌手 */
    public String getTianTianSinger(int page){
        String url = BaseAddr+ TT_SINGER+page;
        return url;
    }
    /** 天天分类 */
    public String getTianTianClassify(int page){
        String url = BaseAddr+ TT_CLASSIFY+page;
        return url;
    }

    /**
     * Posts formparams to url as a URL-encoded form and returns the response body, blocking the
     * calling thread until the exchange ends or times out. It returns an empty string when url or
     * formparams is null, when formparams is empty, when the status is anything but 200, and when
     * any exception is thrown, which is logged. Callers cannot tell these cases apart from a
     * server that replied 200 with an empty body.
     */
    public String onLinkNet(String url, List<NameValuePair> formparams){
        try {
            String code = "";
            // Checked before any request object is built, so a missing URL or form never reaches
            // the network.
            if((formparams == null) || (url == null)){
                code="";
            }else{

                if (formparams.size() <= 0) {
                    code="";
                }else{
                    HttpPost request = new HttpPost(url);
                    // 设置编码
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,UTF);
                    // The body encoding comes from this entity, separately from the content
                    // charset set in getHttpClient.
                    request.setEntity(entity);
                    // A fresh client with its own connection manager for each call, so no
                    // connection pool is shared between calls.
                    HttpClient client = HttpClentLinkNet.getHttpClient();
                    try {
                    // Bound by the 2000 ms pool, connect and socket timeouts from getHttpClient,
                    // which are much shorter than the 30000 used by the FinalHttp helpers.
                    HttpResponse response = client.execute(request);
                    int getStatusCode = response.getStatusLine().getStatusCode();
                    // Only exactly 200 counts as success; other 2xx codes such as 204 also give an
                    // empty string.
                    if (getStatusCode != 200)
                        code= "";
                    else {
                        HttpEntity resEntity = response.getEntity();
                        if (resEntity == null){
                            code=null;
                        }else {
                            // EntityUtils uses UTF-8 only when the response does not declare its
                            // own charset.
                            code = EntityUtils.toString(resEntity, UTF);
                        }
                        // Folds anything StringUtils treats as empty into the same empty-string
                        // result that the failure branches return.
                        if (StringUtils.isEmpty(code)){
                           code="";
                        }
                    }
                    } finally {
                        // Runs whether execute succeeds or throws, so this call's connection
                        // manager always releases its sockets; the client is unusable afterwards.
                        client.getConnectionManager().shutdown();
                    }
                }
            }
            return code;
        } catch (Exception e) {
            // Only the exception message is logged, and the caller receives the same empty string
            // as for a non-200 reply.
            Log.e("error", "---> onLinkNet1() 发送错误 : " + e.getMessage());
            return "";
        }
    }

    /**
     * Builds a new client on every call. All three timeouts are 2000 ms: waiting for a pooled
     * connection, opening the socket, and waiting between reads. http is bound to port 80 and
     * https to 443 through the library's default socket factories. The thread-safe manager would
     * allow sharing across threads, but onLinkNet shuts each client down after a single request.
     */
    public static HttpClient getHttpClient(){
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, UTF);
        // Enables Expect: 100-continue, so the body is held back until the server agrees to
        // receive it or the client stops waiting.
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        // 从连接池获取连接的超时
        ConnManagerParams.setTimeout(httpParams, 2000L);
        // 超时设置
        HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
        HttpConnectionParams.setSoTimeout(httpParams, 2000);
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                httpParams, schReg);
        return new DefaultHttpClient(conMgr, httpParams);
    }

    /**
     * Static final initialisers run in declaration order when the class loads, so this captures
     * wx_ip as declared, before configEnvironment can assign it, and later environment changes do
     * not reach it.
     */
    public static final String WEI_XING_ONLINE = wx_ip+"playerMusicWeiXin.action";
    public static final String WEI_XING_TEXT = "http://203.0.113.231:9000/admin/cloudtb/playerMusicWeiXin.action?providerCode=109&columnId=13929469456470&musicId=13929470806640";
    /**
     * Fixed at class loading in the same way as WEI_XING_ONLINE; getWeiXingWebUrl below rebuilds
     * the same prefix from the current wx_ip instead.
     */
    public static final String WEI_XING_WEB_SHARE = wx_ip+"control.action?";
    public static final String WEI_XING_SINGLE_WEB_SHARE = wx_ip+"albumDetail.action?";
    public static final String SINGLE_SHARE_URL = "http://lhapp.vendor.example/wechatActivity/share/single";


    public String getWeiXingWebUrl(String providerCode,String pid){
        // Reads wx_ip at call time, so the result follows configEnvironment. providerCode and pid
        // are inserted without URL-encoding, so they must already be safe inside a query string.
        String webUrl = wx_ip+"control.action?providerCode="+providerCode+"&pid="+pid;
        return webUrl;
    }

    public String getWeiXingSingleWebUrl(String providerCode,String pid){
        // Same construction as getWeiXingWebUrl, with albumDetail.action in place of
        // control.action.
        String webUrl = wx_ip+"albumDetail.action?providerCode="+providerCode+"&pid="+pid;
        return webUrl;
    }

    /** 获取广告栏目接口 */
    public String getAdvertisementUrl() {
        String url = BaseAddr + ADVERTISEMENT;
        return url;
    }

    public String getShowDemo(){
        String url = BaseAddr + SHOW_DEMO;
        return url;
    }

    public String getPlayHistoryUrl(String deviceId){
        String url = BaseAddr + PLAY_HISTORY+"/"+deviceId;
        return url;
    }

    public String getSmartUrl(String deviceId){
        String url = BaseAddr + SMART_URL+"/"+deviceId;
        return url;
    }

    public String getTagList(String deviceId){
        String url = BaseAddr + TAG_LIST_URL+"/"+deviceId;
        return url;
    }

    public String getAddTagUrl(){
        String url = BaseAddr + TAG_ADD_URL;
        return url;
    }

    public String getRemoveTagUrl(){
        String url = BaseAddr + TAG_REMOVE_URL;
        return url;
    }

    public String getHotKeyUrl(){
        String url = BaseAddr + HOT_KEY;
        return url;
    }

    public String getClassifyPath(){
        return BaseAddr + CONTENT_CLASSIFY;
    }

    public String getClassifyContentUrl(String channelId){
        String url = BaseAddr + CLASSIFY_CONTENT_URL+channelId;
        return url;
    }

    public String getChoicenessDataUrl(){
        String url = BaseAddr + CHOICE_URL;
        return url;
    }

    public String getHotAlbum(String devid){
        String url;
        // HISTORY_URL ends in a slash, so devid 7 gives BaseAddr + /play/hotAblum/7; an empty
        // devid is replaced by the literal text devid.
        if(StringUtils.isNotEmpty(devid))
             url = BaseAddr + HISTORY_URL+devid;
        else
            url = BaseAddr + HISTORY_URL+"devid";
        return url;
    }

    public String getClassifyZhuanjiList(String atypeId , String pageIndex){
        // The path's trailing slash precedes atypeId, and a slash is added before pageIndex. For
        // example, 3 and 1 give BaseAddr + /classification/channelAlbumDetail/list/3/1.
        String url = BaseAddr + CLASSIFY_ZHUANJI_LIST+atypeId+"/"+pageIndex;
        return url;
    }

    public String getMyMsgInfo(){
        String url = BaseAddr+MY_MSG_INFO;
        return url;
    }
    /** 提交个人信息接口 */
    public String getMyMsgInfoCommitURL(){
        String url = BaseAddr+ MY_MSG_INFO_COMMIT;
        return url;
    }

    public String getCheckPhoneURL(){
        String url = BaseAddr+ CHECK_PHONE;
        return url;
    }
    public String getCheckNumURL(){
        String url = BaseAddr+ CHECK_NUM;
        return url;
    }

    public String getRegUserInfoURL(){
        String url = BaseAddr+ REG_USER_INFO;
        return url;
    }

    //检查微信账号
    public String getWeChatBean(){
        String url = BaseAddr+ WECHAT_YES_INFO;
        return url;
    }
    //微信登陆
    public String getWeChatNoInfo(){
        String url = BaseAddr+ WECHAT_NO_INFO;
        return url;
    }

    public String getSaveUserPasswordURL(){
        String url = BaseAddr+ SAVE_USER_PASSWORD;
        return url;
    }

    public String getResetPasswordURL(){
        String url = BaseAddr+ RESET_PASSWORD;
        return url;
    }

    public String getMyMessageUrl(String lastId){
        String url;
        // Without lastId the URL ends at the path's trailing slash, as BaseAddr + /message/list/;
        // with lastId 99 it is BaseAddr + /message/list/99.
        if (StringUtils.isNotEmpty(lastId))
            url = BaseAddr+ MY_MESSAGE+lastId;
        else
            url = BaseAddr+ MY_MESSAGE;
        return url;
    }

    public String getMyEventListUrl(){
        String url = BaseAddr+ HttpClentLinkNet.MY_EVENT_LIST;
        return url;
    }

    public String getMyPoints(String phone){
        String url;
        // Same pattern as getMyMessageUrl: an empty phone leaves the URL ending in MY_POINTS's
        // trailing slash.
        if (StringUtils.isNotEmpty(phone))
            url = BaseAddr+ MY_POINTS+phone;
        else
            url = BaseAddr+ MY_POINTS;
        return url;
    }

    public String getLoginUrl(){
        // Same URL as getMyMsgInfo; both read MY_MSG_INFO.
        String url = BaseAddr+ MY_MSG_INFO;
        return url;
    }

    public String getAlbumTimePlay(String columnId,String albumId,String deviceId){
        // PLAY_ALBUM_TIME ends in a slash, so columnId follows directly and albumId and deviceId
        // are each slash-separated.
        String url = BaseAddr+ PLAY_ALBUM_TIME+columnId+"/"+albumId+"/"+deviceId;
        return url;
    }

    public String getPersonalRadioListUrl(String devid){
        String url = BaseAddr+ PERSONAL_RADIO_LIST+devid;
        return url;
    }

    public String getCreateTimingPlayListUrl(){
        String url = BaseAddr+ CREATE_TIMING_PLAY_LIST;
        return url;
    }

    public String getAddPersonalRadioUrl(){
        String url = BaseAddr+ ADD_PERSONAL_RADIO;
        return url;
    }

    public String getDeletePersonalRadioUrl(String ids){
        // ids is appended exactly as given after the trailing slash, so any joining of several ids
        // is up to the caller.
        String url = BaseAddr+ DELETE_PERSONAL_RADIO+ids;
        return url;
    }

    public String getAddFavoriteUrl(){
        String url = BaseAddr+ ADD_FAVORITE_SONG;
        return url;
    }
    /** 收藏接口电台 **/
    public String getFavoriteZhiBoUrl(){
        String url = BaseAddr+ ADD_FAVORITE_ZHIBO;
        return url;
    }

    public String getCancelFavoriteUrl(){
        String url = BaseAddr+ REMOVE_FAVORITE_SONG;
        return url;
    }
    /** 判断是否收藏 */
    public String getIsFavoriteUrl(){
        String url =BaseAddr+ IS_FAVORITE;
        return url;
    }
    /** 取消  电台 */
    public String getCancelZhiBoFavoriteUrl(){
        // Same URL as getCancelFavoriteUrl, since both constants hold the same path.
        String url = BaseAddr+ REMOVE_FAVORITE_ZHIBO;
        return url;
    }

    public String getFavoriteListUrl(){
        String url= BaseAddr+ FAVORITE_LIST_SONG;
        return url;
    }

    public String getFavoriteAlbumListUrl(){
        String url= BaseAddr+ FAVORITE_LIST_ALBUM;
        return url;
    }

    public String getSortFavoriteUrl(){
        String url= BaseAddr+ SORT_FAVORITE_LIST;
        return url;
    }

    public String getPointsLimitUrl(){
        String url = BaseAddr+ POINTS_LIMIT;
        return url;
    }

    public String getCheckFavoriteUrl(){
        String url = BaseAddr+ CHECK_FAVORITE;
        return url;
    }

    /** 歌词接口 */
    public String getSongLrcUrl(String providerCode,String songId){
        String url = BaseAddr + SONG_LRC+"/"+providerCode+"/"+songId;
        return url;
    }

    public String getSubscribeList(){
        String url= BaseAddr+ SubscribeList;
        return url;
    }

    public String getAddUserSubscribePath(){
        String url= BaseAddr+ AddUserSubscribe;
        return url;
    }

    /** 直播节目列表接口 */
    public String getLiveProgramList(String programId){
        String url= BaseAddr+ RADIO_PROGRAM_LIST+"/"+programId;
        return url;
    }

    /** 直播列表接口 */
    public String getLiveList(int pageIndex){
        // Same URL as getZhiBoListUrl for the same page number.
        String url= BaseAddr+ LIVE_LIST+"/"+pageIndex;
        return url;
    }

    /**
     * 发表或评论
     * @return
     */
    public String sendOrReplyCommentURL(){
        String url= BaseAddr+ SEND_OR_REPLY;
        return url;
    }

    /**
     * 发表二级评论url
     * @return
     */
    public String sendOrReplySecondCommentURL(){
        // The path is written inline rather than taken from a constant, so it changes only here.
        String url = BaseAddr+ "/radio/commentsReply";
        return url;
    }
    /**
     * 二级评论接口
     * @return
     */
    public String getSecondCommentURL(){
        String url = BaseAddr+ "/radio/secondComment_list";
        return url;
    }

    public String praiseCommentURL(){
        String url= BaseAddr+ PRAISE_COMMENT;
        return url;
    }

    public String getCheckCommentNumURL(){
        String url= BaseAddr+ CHECK_COMMENT_NUMBER;
        return url;
    }

    public String getCommendHeadPortraitURL(){
        String url= BaseAddr+COMMEND_HEAD_PORTRAIT;
        return url;
    }

    /** 新闻列表接口 */
    public String getNewsListUrl(String categoryId){
        String url= BaseAddr+ NEWS_LIST+categoryId;
        return url;
    }

    /** 活动列表接口 */
    public String getEventListUrl(String categoryId){
        String url= BaseAddr + EVENT_LIST + categoryId;
        return url;
    }

    /** 我的专题 */
    public String getTopicUrl(){
        String url= BaseAddr + TOPIC_COMMENT;
        return url;
    }

    /** 专题列表 */
    public String getTopicListUrl(String channelId, int pageIndex, int sum){
        // Example: channelId c, pageIndex 2 and sum 10 give BaseAddr + /radio/topic_list/c/2/10.
        String url= BaseAddr + TOPIC_LIST + "/" + channelId + "/" + pageIndex + "/" + sum;
        return url;
    }

    /** 广场首页列表 */
    public String getLiveListUrl(String channelId, int sum, String type){
        // Segment order is channelId, sum, type, which differs from getTopicListUrl, where the
        // page comes before the count.
        String url= BaseAddr + RADIO_LIVE_LIST_NEW + "/" + channelId + "/" + sum + "/" + type;
        return url;
    }


    /**
     * 活动评论列表
     * @return
     */
    public String getCommentListUrl(){
        String url = BaseAddr + COMMENT_LIST;
        return url;
    }
    public String getNewCommentListUrl(){
        String url = BaseAddr + "/radio/newcomment_list";
        return url;
    }


    /**
     * 直播列表
     * @param pageIndex
     * @return
     */
    public String getZhiBoListUrl(int pageIndex) {
        // Builds the same URL as getLiveList.
        String url = BaseAddr + LIVE_LIST+"/"+pageIndex;
        return url;
    }

    /**
     * 发现接口
     * @param atypeId
     * @param pageIndex
     * @return
     */
    public String getLocalCloumnURL(String atypeId, String pageIndex) {
        // Same shape as getClassifyZhuanjiList, but under the /radio channel path.
        String url = BaseAddr +LOCAL_CLOUMN_URL+atypeId+"/"+pageIndex;
        return url;
    }

    public String getAlbumFavoriteUrl(){
        String url = BaseAddr+ ALBUM_FAVORITE;
        return url;
    }

    public String getCancelAlbumFavoriteUrl(){
        String url = BaseAddr+ CANCEL_ALBUM_FAVORITE;
        return url;
    }

    public String getCancelAlbumFavoriteListUrl(){
        String url = BaseAddr+ CANCEL_ALBUM_FAVORITE_LIST;
        return url;
    }

    public String  getUploadImg(){
        String url = BaseAddr + UPLOAD_IMG;
        return url;}


    /** 用户操作信息 */
    public String getPhoneUserActionUrl(){
        String url= BaseAddr+PHONE_USER_ACTION;
        return url;
    }
    /** 获取电台列表 */
    public String getCollectZhiBoListUrl(){
        String url= BaseAddr+COLLECT_ZHIBO_LIST;
        return url;
    }
    /** 编辑电台列表信息 */
    public String getCOLLECT_EDIT_ZHIBO_LIST(){
        String url= BaseAddr+COLLECT_EDIT_ZHIBO_LIST;
        return url;
    }
    /** 获取评分列表**/
    public String getAPP_RAISE(){
        String url= BaseAddr+APP_RAISE;
        return url;
    }
    /** 新增客户端评分 **/
    public String getADD_APP_RAISE(){
        String url= BaseAddr+ADD_APP_RAISE;
        return url;
    }
    /** 发送评分分数 **/
    public String getSEND_APP_RAISE(String id){
        // A slash is inserted between SEND_APP_RAISE and id, e.g. id 4 gives BaseAddr +
        // /radio/sendAppraise/4.
        String url= BaseAddr+SEND_APP_RAISE+"/"+id;
        return url;
    }
    /** 获取广告列表 **/
    public String getADVERTISE_LIST(){
        String url= BaseAddr+ADVERTISE_LIST;
        return url;
    }
    /** 广告播放统计 **/
    public String getADVERTISE_ADD(){
        String url= BaseAddr+ADVERTISE_ADD;
        return url;
    }

    /** 获取详导广告地址 **/
    public String getAD_SLOT(){
        // Returns the absolute AD_SLOT unchanged; BaseAddr plays no part, so configEnvironment
        // does not affect it.
        String url= AD_SLOT;
        return url;
    }
    /** 第二步：将获取到的详导广告地址post给Api **/
    public String getAD_SLOT_REST(){
        String url= AD_SLOT_REST;
        return url;
    }
    /** 只需要调用一次 **/
    public String getIPHONE_START(){
        String url= BaseAddr+IPHONE_START;
        return url;
    }
    /** 其他任何需要ip的地方调用，IOS返回0，否则返回1 **/
    public String getIPHONE_ONLINE(){
        String url= BaseAddr+IPHONE_ONLINE;
        return url;
    }
    /** 此接口在APP关闭时调用 **/
    public String getIPHONE_CLOSE(){
        String url= BaseAddr+IPHONE_CLOSE;
        return url;
    }

    /** 返回主播列表 **/
    public String getDJ_STUDIO(){
        String url= BaseAddr+DJ_STUDIO;
        return url;
    }
    /** 按主播ID返回主播详情主播 **/
    public String getDJ_DETAILS(){
        String url= BaseAddr+DJ_DETAILS;
        return url;
    }
    /** 按主播ID返回主播完整节目单 **/
    public String getDJ_CLICKMORE(){
        String url= BaseAddr+DJ_CLICKMORE;
        return url;
    }


    /** 弹屏接口 **/
    public String getPS_BEAN(){
        String url= BaseAddr+PS_BEAN;
        return url;
    }

    /** 直播项目列表 **/
    public String getGET_RADIO_BEAN(){
        String url= BaseAddr+GET_RADIO_BEAN;
        return url;
    }

    /**  预约列表-非用户  **/
    public String getBESPOKE_PAGE(){
        String url= BaseAddr+BESPOKE_PAGE;
        return url;
    }
    /** 我的预约 预约  **/
    public String getBESPOKE_ADD(){
        String url= BaseAddr+BESPOKE_ADD;
        return url;
    }

    /** 我的预约  取消预约   **/
    public String getBESPOKE_REMOVE(){
        String url= BaseAddr+BESPOKE_REMOVE;
        return url;
    }
    /** 我的预约  预约排序   **/
    public String getBESPOKE_SORT(){
        String url= BaseAddr+BESPOKE_SORT;
        return url;
    }

    /** 融云获取token   **/
    public String getRONGCLOUD_GETTOKEN(){
        // Uses rongyun instead of BaseAddr, so configEnvironment does not affect this URL.
        String url= rongyun+RONGCLOUD_GETTOKEN;
        return url;
    }
    /** 电台节目列表 **/
    public String getRADIO_PROGRAM_LIST(){
        String url= BaseAddr+RADIO_PROGRAM_LIST;
        return url;
    }
    /** 添加订阅 **/
    public String getSUBSCRIBE_PARAM_ADD(){
        String url= BaseAddr+SUBSCRIBE_PARAM_ADD;
        return url;
    }
    /** 取消订阅 **/
    public String getSUBSCRIBE_PARAM_REMOVE(){
        String url= BaseAddr+SUBSCRIBE_PARAM_REMOVE;
        return url;
    }
    /** 订阅列表 **/
    public String getSUBSCRIBE_PARAM_LIST(){
        String url= BaseAddr+SUBSCRIBE_PARAM_LIST;
        return url;
    }
    /** 游戏列表**/
    public String getGAME_LIST(){
        String url= BaseAddr+GAME_LIST;
        return url;
    }
    /** 玩游戏**/
    public String getGAME_PLAY(){
        String url= BaseAddr+GAME_PLAY;
        return url;
    }
    /** 用户点击使用App**/
    public String getBEHAVIOUR_APP(){
        // The behaviour getters prefix User_Behavior, which configEnvironment sets separately from
        // BaseAddr; cases 1 and 2 give it the same value.
        String url= User_Behavior+BEHAVIOUR_APP;
        return url;
    }
    /** 用户播放栏目**/
    public String getBEHAVIOUR_ALBUM(){
        String url= User_Behavior+BEHAVIOUR_ALBUM;
        return url;
    }
    /** 用户点击进入模块操作**/
    public String getBEHAVIOUR_FREQ(){
        String url= User_Behavior+BEHAVIOUR_FREQ;
        return url;
    }
    /** 用户播放点播单曲**/
    public String getBEHAVIOUR_Single(){
        String url= User_Behavior+BEHAVIOUR_Single;
        return url;
    }
    /** 用户播放点播新闻**/
    public String getBEHAVIOUR_news(){
        String url= User_Behavior+BEHAVIOUR_news;
        return url;
    }
    /** 停留时间/behaviour/duration**/
    public String getBEHAVIOUR_DURATION(){
        String url= User_Behavior+BEHAVIOUR_DURATION;
        return url;
    }
    /** 主模块/behaviour/modules**/
    public String getBEHAVIOUR_MODULES(){
        String url= User_Behavior+BEHAVIOUR_MODULES;
        return url;
    }
    /** 子模块/behaviour/program**/
    public String getBEHAVIOUR_PROGRAM(){
        String url= User_Behavior+BEHAVIOUR_PROGRAM;
        return url;
    }


    public String getVIDEO_BANNER(){
        String url= BaseAddr+VIDEO_BANNER;
        return url;
    }
    public String getVIDEO_PROGRAM(){
        String url= BaseAddr+VIDEO_PROGRAM;
        return url;
    }
    public String getRADIO_PRIVATEPROGRAM_LIST(){
        // The result keeps the constant's trailing slash.
        String url= BaseAddr+RADIO_PRIVATEPROGRAM_LIST;
        return url;
    }
    public String getRADIO_SWITCH_LIST(){
        String url= BaseAddr+RADIO_SWITCH_LIST;
        return url;
    }
    public String getGET_GIFT_BOX(){
        String url= BaseAddr+GET_GIFT_BOX;
        return url;
    }
    public String getGIFT_BOX_COUPON(){
        String url= BaseAddr+GIFT_BOX_COUPON;
        return url;
    }
    public String getGIFT_BOX_BINDING(){
        String url= BaseAddr+GIFT_BOX_BINDING;
        return url;
    }
    public String getGIFT_BOX_APPCLICK(){
        String url= BaseAddr+GIFT_BOX_APPCLICK;
        return url;
    }

    public String getCHANGE_PHONE(){
        String url= BaseAddr+CHANGE_PHONE;
        return url;
    }

    /**绑定手机 */
    public String getBINDING_PHONE(){
        String url= BaseAddr+BINDING_PHONE;
        return url;
    }

    /** 激活校验 */
    public String getCheckActivationPath(){
        String url = BaseAddr+ ACTIVATION_CHECK;
        return url;
    }

    /** 设置激活口令 */
    public String getSettingPwdUrl(){
        String url = BaseAddr+ ACTIVATION_CMD;
        return url;
    }

    /** 取消输入验证码 */
    public String getPwdCancelUrl(){
        String url = BaseAddr+ ACTIVATION_CANCEL;
        return url;
    }

    public static final String JINGCAI = "/sparkling/list";
    public static final String JINGCAITYPE = "/sparkling/category/";
    //精彩
    /** 精彩栏目 */
    public String getJingCaiTypePath(String clumnId, String page){
        // JINGCAITYPE ends in a slash, so clumnId 8 and page 1 give BaseAddr +
        // /sparkling/category/8/1.
        String url = BaseAddr+ JINGCAITYPE+clumnId+"/"+page;
        return url;
    }

    /** 精彩列表 */
    public String getJingCaiPath(){
        String url = BaseAddr+ JINGCAI;
        return url;
    }

    //-----------------------------标签页-------------------------
    public static final String TAG_MENU_CONTENT = "/cloudtb/channel/channelType";
    public static final String TAG_TAB_HOMEPAGE = "/cloudtb/channel/channelIndex/";
    public static final String TAG_TAB_SECOND_COLUMN_LIST = "/cloudtb/channel/channelAlbum/list/";
    public static final String TAB_TAB_ZHANJI_LIST = "/cloudtb/channel/channelAlbumDetail/list/";

    public String getTabMenuContentPath(){
        String url = BaseAddr+ TAG_MENU_CONTENT;
        return url;
    }
    public String getTabHomepagePath(String channelid){
        // channelid is appended directly after the path's trailing slash.
        String url = BaseAddr+ TAG_TAB_HOMEPAGE+channelid;
        return url;
    }
    public String getTabSecondColumnListPath(String columnId,String pageIndex){
        // columnId follows the trailing slash and a slash separates it from pageIndex, as in the
        // other paged list getters.
        String url = BaseAddr+ TAG_TAB_SECOND_COLUMN_LIST+columnId+"/"+pageIndex;
        return url;
    }
    public String getTabZhanjiList(String atypeId , String pageIndex){
        // Same shape as getClassifyZhuanjiList, but under /cloudtb/channel.
        String url = BaseAddr + TAB_TAB_ZHANJI_LIST+atypeId+"/"+pageIndex;
        return url;
    }
}
