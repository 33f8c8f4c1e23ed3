/*
 * Bootstraps the app process: onCreate starts the third-party SDKs, starts RongIM only in the main
 * or io.rong.push process, and sets up the ImageLoader disk cache. It also stores this instance in
 * two static fields. Other code uses the class through statics: a tag-keyed Handler registry that
 * pushes Messages to screens, and helpers that read and write a private SharedPreferences file
 * named after the package. Those helpers reach the file through getInstance(), so they work only
 * after onCreate has run. ryIsConn follows the RongIM connection state, but only once setRongyun
 * has installed the listener.
 */
package com.dravovel.xlyt.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.solvitor.sdk.ui.BaseApp;
import com.igexin.sdk.PushManager;
import com.dravovel.xlyt.common.HandlerList;
import com.dravovel.xlyt.components.rongyun.MyTextMessageItemProvider;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.FileUtils;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.taobao.newxp.controller.AccountService;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.YouzanSDK;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CntCenteApp extends BaseApp {
    private static CntCenteApp application;

    /**
     * Shared registry of tagged Handlers. AddHandlerList keeps one entry per tag, and
     * SendUpdate_UI delivers Messages to the entries whose tag matches.
     */
    public static List<HandlerList> hList = new ArrayList<HandlerList>();
    private static CntCenteApp mInstance;
    /**
     * Written only by MyConnectionStatusListener, so it stays false until setRongyun installs that
     * listener and a CONNECTED status arrives.
     */
    public static boolean ryIsConn = false;//融云是否连接
    public static String ryUserId = "";//融云User_id;
    public static String ryToken = "";//融云Token_value;

    /**
     * 添加Handler回调
     */
    public static void AddHandlerList(String tag, Handler handler) {
        // A tag that is already present has its Handler replaced in place. For example,
        // registering "chat" twice leaves one entry that holds the second Handler.
        if (hList.size() > 0) {
            for (int i = 0; i < hList.size(); i++) {
                if (hList.get(i).getTag().equals(tag)) {
                    hList.get(i).setHandler(handler);
                    return;
                }
            }

            // Reached only when no entry has this tag, so the new pair is appended.
            HandlerList _data = new HandlerList();
            _data.setHandler(handler);
            _data.setTag(tag);
            hList.add(_data);
        } else {

            HandlerList _data = new HandlerList();
            _data.setHandler(handler);
            _data.setTag(tag);
            hList.add(_data);
        }
    }

    /**
     * UI更新
     */
    public static void SendUpdate_UI(String key, int msg_what, String[] dataKey, String[] data) {
        // Each matching entry gets its own new Message, and the loop does not stop at the first
        // match.
        for (int i = 0; i < hList.size(); i++) {
            if (hList.get(i).getTag().equals(key)) {
                Message msg = new Message();
                // dataKey is walked by its own length and paired with data by index, so data must
                // be at least as long as dataKey. For example, keys {"a","b"} with data {"1","2"}
                // give a=1 and b=2. When data is null, the Message carries only what.
                if (data != null) {
                    Bundle bundle = new Bundle();
                    for (int j = 0; j < dataKey.length; j++) {
                        bundle.putString(dataKey[j], data[j]);
                    }
                    msg.setData(bundle);
                }
                msg.what = msg_what;
                hList.get(i).getHandler().sendMessage(msg);
            }
        }
    }

    /**
     * Null until onCreate assigns it, and the static preference helpers depend on it.
     */
    public static CntCenteApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Vitamio.isInitialized(this);
        HttpClentLinkNet.configEnvironment("2");
        AccountService.getDefault().init(getApplicationContext());
        PushManager.getInstance().initialize(getApplicationContext());
        // Fills the screen size and MAC values in Constants and starts the analytics and shop SDKs
        // before the instance fields are set.
        initApplication();
        // getApplication, getInstance and the static preference helpers rely on these assignments.
        application = this;
        mInstance = this;

        //======================融云初始化====================================
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            // getCurProcessName can return null, and then neither equals test matches, so RongIM
            // is not initialised. The custom message template is registered only in the main
            // process.
            MyLog.i("server_port", "融云初始化>>>>init");
            RongIM.init(this);
            if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
                MyLog.i("server_port", "融云初始化>>>>registerMessageTypesss  ss");

                //注册自定义消息
                RongIM.registerMessageTemplate(new MyTextMessageItemProvider());
            }
        }

        // FileUtils supplies the directory that serves as the root of the unlimited disk cache.
        String cacheImagePath = FileUtils.getCacheDir(this);

        // Create global configuration and initialize ImageLoader with this
        // configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .diskCache(new UnlimitedDiskCache(new File(cacheImagePath)))
                // 设置磁盘缓存图片大小
                .diskCacheSize(100 * 1024 * 1024)
                // 设置磁盘缓存瞬时最大图片数
                .diskCacheFileCount(500).build();
        // ImageLoader needs this init before it loads any image, and L.disableLogging turns off
        // the library's own log output.
        ImageLoader.getInstance().init(config);
        L.disableLogging();
    }

    /**
     * 初始化
     */
    private void initApplication() {
        // Screen size is stored in pixels in static Constants fields for other code to read.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constants.screenWidth = dm.widthPixels;
        Constants.screenHeight = dm.heightPixels;
        //友盟
        MobclickAgent.updateOnlineConfig(this);
        MobileAppTracker.initialize(this);
        /**
         * 有赞SDK初始化
         */
        YouzanSDK.init(this, "YOUR_YOUZAN_APP_ID");
        //获取设备号
        Constants.MAC = UploadUserAction.getMacAddress(this);
    }

    /**
     * Only acts in the main process, and only once RongIM and its client exist. Otherwise it
     * returns without installing the listener and ryIsConn keeps its current value, so it must be
     * called after RongIM.init.
     */
    public void setRongyun() {
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null)
                return;
            else {
                MyLog.i("server_port", "融云初始化>>>>MyConnectionStatusListener");
                RongIM.getInstance().getRongIMClient();
                RongIMClientWrapper.setConnectionStatusListener(new MyConnectionStatusListener());
            }
        }
    }

    /**
     * 融云链接监听
     */
    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            // Only CONNECTED sets the flag to true, and each other listed state sets it to false.
            // A status not listed here leaves it unchanged.
            switch (connectionStatus) {

                case CONNECTED://连接成功。
                    ryIsConn = true;
                    break;
                case DISCONNECTED://断开连接。
                    ryIsConn = false;
                    break;
                case CONNECTING://连接中。
                    ryIsConn = false;
                    break;
                case NETWORK_UNAVAILABLE://网络不可用。
                    ryIsConn = false;
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                    ryIsConn = false;
                    break;
            }
        }
    }

    /**
     * Looks for this process's pid among the running app processes and returns its name, or null
     * when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static CntCenteApp getApplication() {
        return application;
    }

    /**
     * MultiDex初始化
     */
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs right after the base context is attached, so classes in the
        // secondary dex files can load later.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * 储存mydotid到系统
     */
    public static void SaveSlotId(String key, String slotId) {

        // Calls getInstance(), so a call before onCreate has set mInstance fails with a
        // NullPointerException. All of these helpers share one private preferences file named
        // after the package.
        SharedPreferences mySharedPreferences = getInstance()
                .getSharedPreferences(getInstance().getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, slotId);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }


    /**
     * 获取MyDotId
     */
    public static String GetSlotId(String key) {
        SharedPreferences mySharedPreferences = getInstance()
                .getSharedPreferences(getInstance().getPackageName(), Activity.MODE_PRIVATE);
        // Returns "" when the key has never been saved.
        return mySharedPreferences.getString(key, "");
    }

    /**
     * 存储布尔值
     */
    public void SaveIsOK(String key, Boolean stu) {
        // Unlike the other helpers, this is an instance method and uses this application's own
        // context.
        SharedPreferences mySharedPreferences = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key, stu);
        editor.commit();
    }

    /**
     * 获取布尔值
     */
    public static boolean GetIsOK(String key, Boolean stu) {
        SharedPreferences mySharedPreferences = getInstance()
                .getSharedPreferences(getInstance().getPackageName(), Activity.MODE_PRIVATE);
        // The caller's stu is returned when the key is absent.
        return mySharedPreferences.getBoolean(key, stu);
    }

    /**
     * 获取数据
     */
    public static String GetStrings(String key, String stu) {
        SharedPreferences mySharedPreferences = getInstance()
                .getSharedPreferences(getInstance().getPackageName(), Activity.MODE_PRIVATE);
        // Reads the same file as GetSlotId, but the caller chooses the default.
        return mySharedPreferences.getString(key, stu);
    }
}
