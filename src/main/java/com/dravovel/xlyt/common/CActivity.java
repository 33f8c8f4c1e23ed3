/*
 * Base activity that subclass screens inherit for shared setup, hardware volume keys, a
 * promotional popup and foreground/background reporting. onCreate fixes portrait orientation and
 * resolves the selected speaker device. It then calls the subclass hooks LoadFram and InitView
 * before wiring a static DigitalClocks, a broadcast receiver and EventBus. The clock, the receiver
 * and the popup dialog post numbered messages to handlerClock, which shows or dismisses the popup,
 * opens a campaign web page or finishes the activity. The static isActive flag links onStop and
 * onResume across all instances, and onDestroy undoes the registrations.
 */
package com.dravovel.xlyt.common;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.ui.ActivityLifeCycle;
import com.solvitor.sdk.ui.ActivityLifeCycleImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.homepage.eventlist.EventListItem;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class CActivity extends FragmentActivity {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Receives the onCreate, onResume, onPause, onStop and onDestroy calls of this activity in
     * turn.
     */
    private ActivityLifeCycle activityLifeCycle = new ActivityLifeCycleImpl(this);
    private SoundBoxInfo soundbox;
    private MenuDialog dialog;
    /**
     * Action that ReceiveBroadCast is registered for in onCreate. It is public and static, so any
     * sender can name it.
     */
    public static String flag = "android.xl.dc";
    /**
     * Set in onCreate: true only when the popup bean exists and its pop state is "1". It is
     * static, so the value from the most recently created activity wins.
     */
    public static boolean is_pao = false;
    public static boolean isPlay = false;
    /**
     * Bounds for the remote speaker volume. currentVolume keeps its last value when the speaker
     * info can't be read, so repeated presses keep stepping from it.
     */
    private int maxVolume = 100;
    private int minVolume = 1;
    private int currentVolume;
    /**
     * Static, so one clock outlives single activities. Each later onCreate or onResume rebinds it
     * to that activity's handler and context.
     */
    public static DigitalClocks digitalClocks;
    public static boolean isActive = true;
    public DeviceDisplay device;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * A "data" extra of "close" finishes this activity through message 1002; any other value shows
     * the popup through 1121.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("data").equals("close")) {
                handlerClock.sendEmptyMessage(1002);
            } else {
                handlerClock.sendEmptyMessage(1121);
            }
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity, which
     * is the main thread. The codes it handles are 1121 to show the popup, 1003 to dismiss it,
     * 1000 to open the campaign page and 1002 to finish. Any other code is ignored.
     */
    Handler handlerClock = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 1121:
                    // The popup is shown only when the bean exists and has a popup picture;
                    // otherwise the message does nothing.
                    if (Constants.psBean != null) {
                        if (Constants.psBean.getPopPic() != null) {
                            OpenPSDialog();

                        }
                    }

                    break;
                case 1003:
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    break;

                // A non-empty urlInfoNew takes precedence and opens with type "3". Otherwise the
                // first campaign item from getEventListItem(true) decides the page, and nothing
                // opens when there is none.
                case 1000:
                    MyLog.i("server_port", "Constants.psBean--> " + Constants.psBean.toString());
                    if (Constants.psBean != null) {
                        if (Constants.psBean.getPopPic() != null) {
                            if (StringUtils.isNotEmpty(Constants.psBean.getUrlInfoNew())) {
                                String url;
                                // When a user is logged in, the fixed token in the URL is replaced
                                // by their phone number; otherwise the URL is used as is.
                                if (Constants.isLogin && Constants.userMode != null) {
                                    url = Constants.psBean.getUrlInfoNew().replace("linker2583781229caodan001",Constants.userMode.getPhone());
                                }else {
                                    url = Constants.psBean.getUrlInfoNew();
                                }
                                intent = new Intent(CActivity.this, MusicHtmlActivity.class);
                                intent.putExtra("htmlurl", url);
                                intent.putExtra("htmltitle", Constants.psBean.getUrlNameNew());
                                intent.putExtra("type", "3");
                                startActivity(intent);
                            } else {
                                EventListItem eventlist = getEventListItem(true);
                                if (eventlist != null) {
                                    String type = eventlist.getType();
                                    String url;
                                    boolean is_have = false;
                                    // Type "0" builds an in-app detail URL: for id "7" it gives
                                    // BaseAddr + "/radio/coampaign_detail/7", with "/" plus the
                                    // phone appended when logged in. Any other type uses the
                                    // item's content as the URL, with the token replaced by the
                                    // phone only when it is present and a user is logged in.
                                    if (type.equals("0")) {
                                        url = HttpClentLinkNet.BaseAddr + generateUrl (true, eventlist.getId());
                                        if (Constants.isLogin && Constants.userMode != null) {
                                            url = url + "/" + Constants.userMode.getPhone();
                                        }
                                    } else {
                                        url = eventlist.getConent();
                                        is_have = StringUtils.isHave(url, "linker2583781229caodan001");
                                        if (is_have && Constants.isLogin && Constants.userMode != null) {
                                            url = url.replace("linker2583781229caodan001", Constants.userMode.getPhone());
                                        }
                                    }

                                    intent = new Intent(CActivity.this, MusicHtmlActivity.class);
                                    intent.putExtra("htmlurl", url);
                                    intent.putExtra("htmltitle", eventlist.getTitle());
                                    intent.putExtra("providerLogo", "-2");
                                    intent.putExtra("eventid", eventlist.getId());
                                    intent.putExtra("imgurl", eventlist.getCover());
                                    intent.putExtra("time", eventlist.getCreateTime());
                                    // A page whose URL carried the token is marked with ts_type
                                    // "2" instead of type "2".
                                    if (is_have) {
                                        intent.putExtra("ts_type", "2");
                                    } else {
                                        intent.putExtra("type", "2");
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    break;
                case 1002:
                    finish();

                    break;
            }
        }


    };

    //弹出跑马灯
    public void OpenPSDialog() {
        // The dialog is built once and then reused. While MusicHtmlActivity.type is "3" it is
        // never built, so nothing is shown.
        if (dialog == null) {
            if (MusicHtmlActivity.type.equals("3")) {
            } else {
                dialog = new MenuDialog(CActivity.this, R.style.save_DialogTheme, handlerClock);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

            }
        }
        if (dialog != null) {
            if (!dialog.isShowing()) {
                // Clearing the decor padding and setting both sizes to MATCH_PARENT makes the
                // popup fill the screen.
                Window win = dialog.getWindow();
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(lp);
                dialog.show();
            }
        }
        // Dismisses the popup after 5000 ms through message 1003. This is posted even when no
        // dialog exists, and in that case 1003 does nothing.
        handlerClock.sendEmptyMessageDelayed(1003, 5000);
    }

    /**
     * With exactly two campaigns, is picks index 0 when true and index 1 when false. With exactly
     * one, index 0 is returned either way. A null list, an empty list or any size other than 1 or
     * 2 (for example 3) gives null.
     */
    public EventListItem getEventListItem(boolean is) {
        if (Constants.psBean.getCampaing() != null && Constants.psBean.getCampaing().size() == 2) {
            if (is) {
                return Constants.psBean.getCampaing().get(0);
            } else {
                return Constants.psBean.getCampaing().get(1);
            }
        } else if (Constants.psBean.getCampaing() != null && Constants.psBean.getCampaing().size() == 1) {
            return Constants.psBean.getCampaing().get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns only the path, and the caller adds BaseAddr: for example (false, "9") gives
     * "/radio/news_detail/9".
     */
    public String generateUrl(boolean isEvent,String id) {
        if (isEvent) {
            return "/radio/coampaign_detail/"+id;
        } else {
            return "/radio/news_detail/"+id;
        }
    }

    @Subscribe
    public void onEvent(BaseBean b){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, which is why it comes before the LoadFram and
        // InitView hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activityLifeCycle.onCreate();
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // device is set only when the speaker list exists and a "devid" is stored; otherwise it
        // stays null for a new activity.
        if(DeviceInfoListener.getDeviceList() != null) {
            if(!StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(this, "devid"))) {
                device = FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(this, "devid"),
                        false);
            }
        } else {
            Log.e("error", "--->CActivity : 音箱为集合为null...");
        }
        // The subclass hooks run after the device lookup, so they can already read device.
        LoadFram();

        Init();
        InitView();
        // Computed after the hooks, so during LoadFram and InitView is_pao still holds the value
        // from an earlier activity.
        is_pao = (Constants.psBean != null) ? (Constants.psBean.getPopState().equals("1") ? true : false) : false;

        MyLog.i( "server_port", "跳转 >>> " + getLocalClassName());
        //定时闹钟
        if (Constants.is_can) {
            // The first activity with Constants.is_can set creates the clock, and its callbacks
            // post 1002 (finish) and 1121 (popup). Later activities only hand the clock their own
            // handler and context.
            if (digitalClocks == null) {
                digitalClocks = new DigitalClocks(CActivity.this, handlerClock);
                digitalClocks.setDigitalListener(new DigitalClocks.setDigitalListener() {
                    @Override
                    public void sendTimer() {
                        handlerClock.sendEmptyMessage(1002);
                    }

                    @Override
                    public void sendRemind() {
                        handlerClock.sendEmptyMessage(1121);
                    }

                });
            } else {
                digitalClocks.setHandler(handlerClock);
                digitalClocks.setContext(CActivity.this);
            }
        }
        //注册定时闹钟广播接收
        receiveBroadCast = new ReceiveBroadCast();
        // Registered here and unregistered in onDestroy; onReceive reads the "data" extra.
        IntentFilter filter = new IntentFilter();
        filter.addAction(flag);
        registerReceiver(receiveBroadCast, filter);

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);//注册EventBus
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void Init() {


    }

    /**
     * Subclass hook called from onCreate after the device lookup and before InitView.
     */
    protected abstract void LoadFram();

    /**
     * Called from onCreate right after LoadFram and Init.
     */
    protected abstract void InitView();

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int GetTag() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys return true, so the default system handling does not run for them. Back
        // finishes the activity and then falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // For local playback the phone's music stream moves one system step and the system
                // volume UI appears. Otherwise the selected speaker's volume is changed.
                if (DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // 调高一个单位
                    int curVol = mAudioManager.getStreamVolume(AudioManager
                            .STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            curVol + 1, AudioManager.FLAG_SHOW_UI);
                } else {
                    soundbox = DeviceInfoListener.getCurrentPlayInfo(
                            SharePreferenceDataUtil.getSharedStringData(this,"devid"));
                    if (soundbox != null) {
                        // The speaker reports its volume as a string, which is parsed as a double
                        // and truncated: "37.5" gives 37.
                        currentVolume = (int) Double.parseDouble(soundbox
                                .getVolume());
                    }
                    // 调高一个单位
                    if (currentVolume < maxVolume) {
                        currentVolume = Math.min(currentVolume + getVolVariable(currentVolume), maxVolume);
                    } else {
                        if (currentVolume >= 100 && currentVolume < 105) {
                            currentVolume = 100;
                        }
                    }
                    // The device call runs off the main thread in SetVoice.
                    SetVoice objVoice = new SetVoice();
                    objVoice.execute(currentVolume);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // 调低一个单位
                    int curVol = mAudioManager.getStreamVolume(AudioManager
                            .STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            curVol - 1, AudioManager.FLAG_SHOW_UI);
                } else {
                    soundbox = DeviceInfoListener.getCurrentPlayInfo(
                            SharePreferenceDataUtil.getSharedStringData(this,"devid"));
                    if (soundbox != null) {
                        currentVolume = (int) Double.parseDouble(soundbox
                                .getVolume());
                    }
                    // 调低一个单位
                    if (currentVolume >= minVolume) {
                        if (currentVolume <= maxVolume) {
                            currentVolume -= getVolVariable(currentVolume);
                        } else {
                            currentVolume = 100;
                        }
                    } else {
                        currentVolume = 0;
                    }
                    SetVoice objVoice = new SetVoice();
                    objVoice.execute(currentVolume);
                }
                return true;
            case KeyEvent.KEYCODE_BACK://按了返回键
                this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Convenience overload that starts clazz with a plain explicit intent from this activity.
     */
    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    // 根据当前音量返回调节步长
    private int getVolVariable(int vol) {
        // The step depends on the band: 0–5 gives 1, 6–20 gives 3 and 21–100 gives 5. Negative
        // values and values above 100 give 0.
        int var = 0;
        if (vol >= 0 && vol <= 5) {
            var = 1;
        } else if (vol > 5 && vol <= 20) {
            var = 3;
        } else if (vol > 18 && vol <= 100) {
            var = 5;
        }
        return var;
    }

    /**
     * Takes the target volume as its single parameter and returns whether the speaker accepted it.
     */
    public class SetVoice extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean suc = false;
            // The device is looked up again on the background thread, so the currently stored
            // "devid" is used. A missing or offline device yields false without any speaker call.
            if(DeviceInfoListener.getDeviceList() != null) {
                if(!StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(CActivity.this, "devid"))) {
                    device = FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(CActivity.this, "devid"),
                            false);
                }
            } else {
                Log.e("error", "--->CActivity : 音箱为集合为null...");
            }
            if (device == null || device.isOffLine()) {
                suc = false;
            } else {
                suc = DeviceControlImpl.getInstance(
                        device.getDevice().getDeviceid()).setVolume(params[0]);
            }
            return suc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Only the shared wait dialog is dismissed; the result is not reported anywhere else.
            if (DialogUtils.isShowWaitDialog()) {
                DialogUtils.dismissDialog();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        MyLog.i("server_port", "onResume");
        activityLifeCycle.onResume();
        // Rebinds the shared clock so its messages reach the activity that is now visible.
        if (digitalClocks != null) {
            digitalClocks.setHandler(handlerClock);
            digitalClocks.setContext(CActivity.this);
        }
        super.onResume();
        MobclickAgent.onResume(this);
        MobileAppTracker.onResume(this);
        // isActive is false only after onStop found the app no longer in the foreground. The
        // recorded module is reported with code "2", then type "4" or "5" selects an audio or
        // album report. The flag is set back at the end, so this runs once per return.
        if (!isActive) {//判断app是否从后台唤醒，若是 发送模块进入前台数据
            MyLog.i("server_port", "app 从后台唤醒，进入前台");
            if (!UserBehaviourHttp.modulesId.equals("")) {
                UserBehaviourHttp.User_Modules("2", UserBehaviourHttp.modulesId, UserBehaviourHttp.modulesName);
            }
            if (UserBehaviourHttp.type.equals("4")) {//后台发送--音频（bo）信息
                UserBehaviourHttp.User_Freq("5", UserBehaviourHttp.id, UserBehaviourHttp.name);
            } else if (UserBehaviourHttp.type.equals("5")) {//后台发送--专辑（bo）信息
                UserBehaviourHttp.User_Album("2", UserBehaviourHttp.id, UserBehaviourHttp.name);
            }
            isActive = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityLifeCycle.onPause();
        MyLog.i("server_port", "onPause");
        MobclickAgent.onPause(this);
        MobileAppTracker.onPause(this);
    }

    @Override
    protected void onStop() {
        MyLog.i("server_port", "onStop");
        activityLifeCycle.onStop();
        // Runs only when no process of this package has foreground importance. It then reports the
        // recorded module with code "3" and clears isActive for the next onResume.
        if (!isAppOnForeground()) {
            MyLog.i("server_port", "onStop进入后台");
            if (!UserBehaviourHttp.modulesId.equals("")){
                UserBehaviourHttp.User_Modules("3", UserBehaviourHttp.modulesId, UserBehaviourHttp.modulesName);
            }
            isActive = false;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消注册EventBus
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);//取消注册广播
        }
        activityLifeCycle.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The clock is detached only if it still holds this activity's handler, so a binding made
        // by a newer activity is kept.
        if (digitalClocks != null && digitalClocks.getHandler() == handlerClock) {
            digitalClocks.setHandler(null);
        }
        // Drops pending messages, such as the delayed 1003, so none run against a destroyed
        // activity.
        handlerClock.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onUserLeaveHint() {
        MyLog.i("server_port", "onUserLeaveHint");
        super.onUserLeaveHint();
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        boolean is_have = false;
        // Scans the running processes for one named after this package with foreground importance.
        // A null list gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                is_have = true;
                break;
            }

        }
        return is_have;
    }
}
