/*
 * Drives the app's settings screen. It has rows that open the profile, change-password,
 * custom-section and about screens, two switches (playback over mobile data and a sleep timer),
 * four sleep durations, and the image cache size with a clear action. The switch, duration and
 * clear clicks change state and post a code to handler. Handler saves settings through
 * CntCenteApp, redraws icons and text, and measures or deletes the cache. Switch and duration
 * values live in public static fields that are read back in LoadFram. A ksyt_TIMER broadcast
 * refreshes the remaining time from DigitalClocks.timers.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.common.DigitalClocks;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.module.homepage.MainSettingActivity;
import com.dravovel.xlyt.module.mine.mymsg.MyMsgActivity;
import com.dravovel.xlyt.module.mine.setting.about.AboutMeActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.ConvertUtils;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.FileUtils;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.SettingTopView;
import com.umeng.analytics.MobclickAgent;

public class AppSetActivity extends CActivity implements View.OnClickListener {

    /**
     * Mobile-data playback switch, loaded from and saved under IS_OPEN_NETWORK_SET. Being static,
     * its value stays in the process after this screen closes.
     */
    public static boolean is_open_network = false;

    private RelativeLayout app_set_g, app_set_x, app_set_z, app_set_q, app_set_about;
    private ImageView network_is_open;

    private SettingTopView topView;

    public CntCenteApp centeApp;

    /**
     * Chosen sleep duration code: "1" to "4" mean 10, 30, 60 and 90 minutes. The default "2"
     * matches allTimer's default of 1800 seconds.
     */
    public static String type = "2";
    private ImageView timer_is_open;
    private RelativeLayout app_set_time, timer_1, timer_2, timer_3, timer_4;
    private ImageView timer_10_image, timer_30_image, timer_60_image, timer_90_image;
    /**
     * Sleep timer switch. Unlike is_open_network it is never saved here, so it lives only as a
     * static value and starts false in a new process.
     */
    public static boolean is_open_timer = false;
    /**
     * Sleep duration in seconds. The remaining time shown on screen is allTimer minus
     * DigitalClocks.timers.
     */
    public static int allTimer = 1800;
    private TextView timer_residue, save_image_size_text;

    private PlayButtomView buttomView;
    private MyBroadcastReciver broadcastReciver;

    /**
     * A Handler with no Looper argument, so it is bound to the looper of the thread that creates
     * the activity. Every UI update from clicks, the broadcast and onResume goes through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    // onClick has already flipped is_open_network before posting 1001, so this
                    // saves the new value and then redraws the icon.
                    centeApp.SaveIsOK("IS_OPEN_NETWORK_SET", is_open_network);
                    setNetWorkOpen();
                    break;
                case 1002:
                    // Only redraws the timer views; is_open_timer is changed in onClick and is not
                    // saved.
                    setTimerOpen();
                    break;
                case 1003:
                    // Saves the picked type. setTimerImage with isInit false always resets
                    // allTimer to that duration, and zeroing DigitalClocks.timers restarts the
                    // countdown from full. For example, picking "3" gives allTimer 3600, shown as
                    // 01:00:00.
                    CntCenteApp.SaveSlotId("TIMER_TYPE_SET", type);
                    setTimerImage(type, false);
                    DigitalClocks.timers = 0;
                    break;
                case 1004:
                    // Shows the seconds left. With allTimer 1800 and 600 counted, 1200 remains,
                    // shown as 20:00. A count past allTimer gives a value of zero or less, shown
                    // as 00:00.
                    timer_residue.setText(secToTime(allTimer - DigitalClocks.timers));
                    break;

                case 805 :
                    if (!DialogUtils.isShowWaitDialog()) {
                        DialogUtils.showWaitDialog(AppSetActivity.this, "清除中，请稍候...", -1);
                    }
                    // The checks short-circuit: an empty cache (size 0) skips deleteCache and
                    // counts as success. The success toast and the new size are shown only when one
                    // of the checks passes; otherwise the dialog closes with a failure toast.
                    if (FileUtils.getCacheSize(AppSetActivity.this) == 0 ||
                            FileUtils.deleteCache(AppSetActivity.this)) {
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                        Toast.makeText(AppSetActivity.this, "图片缓存清除成功", Toast.LENGTH_SHORT)
                                .show();
                        // The size is measured again after deleting rather than set to zero, so
                        // any files still left are counted.
                        save_image_size_text.setText(ConvertUtils.doubleToString(FileUtils.getCacheSize(AppSetActivity.this))
                                + "MB");
                    } else {
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                        Toast.makeText(AppSetActivity.this, "图片缓存清除失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 806 : // 刷新缓存大小
                    // Posted from onResume, so the cache size is measured again each time the
                    // screen returns to the front.
                    save_image_size_text.setText(ConvertUtils.doubleToString(FileUtils.getCacheSize(AppSetActivity.this))
                                    + "MB");
                    break;
            }
        };
    };

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.app_set_activity);
        // Needed by the 1001 case, which saves the network setting through this instance.
        centeApp = (CntCenteApp) this.getApplication();
        app_set_g = (RelativeLayout) this.findViewById(R.id.app_set_g);
        app_set_g.setOnClickListener(this);

        app_set_x = (RelativeLayout) this.findViewById(R.id.app_set_x);
        app_set_x.setOnClickListener(this);

        app_set_z = (RelativeLayout) this.findViewById(R.id.app_set_z);
        app_set_z.setOnClickListener(this);

        app_set_q = (RelativeLayout) this.findViewById(R.id.app_set_q);
        app_set_q.setOnClickListener(this);

        app_set_about = (RelativeLayout) this.findViewById(R.id.app_set_about);
        app_set_about.setOnClickListener(this);

        network_is_open = (ImageView) this.findViewById(R.id.network_is_open);
        network_is_open.setOnClickListener(this);

        timer_is_open = (ImageView) this.findViewById(R.id.timer_is_open);
        timer_is_open.setOnClickListener(this);

        app_set_time = (RelativeLayout) this.findViewById(R.id.app_set_time);
        timer_1 = (RelativeLayout) this.findViewById(R.id.timer_1);
        timer_1.setOnClickListener(this);
        timer_2 = (RelativeLayout) this.findViewById(R.id.timer_2);
        timer_2.setOnClickListener(this);
        timer_3 = (RelativeLayout) this.findViewById(R.id.timer_3);
        timer_3.setOnClickListener(this);
        timer_4 = (RelativeLayout) this.findViewById(R.id.timer_4);
        timer_4.setOnClickListener(this);
        timer_10_image =  (ImageView) this.findViewById(R.id.timer_10_image);
        timer_30_image =  (ImageView) this.findViewById(R.id.timer_30_image);
        timer_60_image =  (ImageView) this.findViewById(R.id.timer_60_image);
        timer_90_image =  (ImageView) this.findViewById(R.id.timer_90_image);
        timer_residue = (TextView) this.findViewById(R.id.timer_residue);
        save_image_size_text = (TextView) this.findViewById(R.id.save_image_size_text);

        topView = (SettingTopView) this.findViewById(R.id.top_view);
        topView.setTitleStr("设置");
        topView.setRefreshFlag(-1);
        topView.setCallBack(new SettingTopView.SetCallBack() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onBackClick() {
                AppSetActivity.this.finish();
                AppSetActivity.this.overridePendingTransition(0, R.anim.new_push_right_out);
            }
        });

        // Both values are read back before the device check below, which may override them.
        is_open_network = CntCenteApp.GetIsOK("IS_OPEN_NETWORK_SET", false);

        type = CntCenteApp.GetStrings("TIMER_TYPE_SET", "2");

        // When playback is not local, both switches are forced off in memory only. Nothing is
        // saved, so the stored network setting comes back on the next visit while playback is
        // local.
        if (!DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
            is_open_network = false;
            is_open_timer = false;
        }

        // With isInit true, allTimer is left alone while a timer is running, so reopening the
        // screen does not reset the countdown's length. With the timer off, allTimer takes the
        // duration of the stored type.
        setTimerImage(type, true);

        setTimerOpen();

        setNetWorkOpen();

        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
        broadcastReciver = new MyBroadcastReciver();
        // Registered here and unregistered in onDestroy; the filter passes only the ksyt_TIMER
        // action.
        IntentFilter intentFilter = new IntentFilter("ksyt_TIMER");
        this.registerReceiver(broadcastReciver, intentFilter);
    }

    /**
     * Formats seconds as mm:ss below one hour and hh:mm:ss from one hour up. For example, 754
     * gives 12:34. For 5400, minute is 90, so hour becomes 1, minute 30 and second 0, giving
     * 01:30:00. Zero or less gives 00:00. From 360000 seconds up (hour over 99) the result is
     * fixed at 99:59:59.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) { // 超过99小时时固定显示99:59:59
                    return "99:59:59";
                }
                minute = minute % 60;
                // What is left after whole hours and minutes, always between 0 and 59 here.
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits, so 7 gives 07. Negative values and values of 10 or more are
     * returned unchanged, so 123 stays 123.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    private void setNetWorkOpen() {
        if (is_open_network) {
            network_is_open.setImageResource(R.drawable.open_yes);
        } else {
            network_is_open.setImageResource(R.drawable.open_no);
        }
    }

    /**
     * The duration row and the remaining-time text are visible only while the timer is on.
     */
    private void setTimerOpen() {
        if (is_open_timer) {
            app_set_time.setVisibility(View.VISIBLE);
            timer_is_open.setImageResource(R.drawable.open_yes);
            timer_residue.setVisibility(View.VISIBLE);
        } else {
            app_set_time.setVisibility(View.GONE);
            timer_is_open.setImageResource(R.drawable.open_no);
            timer_residue.setVisibility(View.GONE);
        }
    }

    /**
     * A type outside "1" to "4" matches no branch. The icons then stay as they were, and the text
     * still shows the current allTimer.
     */
    private void setTimerImage(String types, boolean isInit) {
        if (types.equals("1")) { // 10分钟
            if (isInit) {
                if (!is_open_timer) {
                    allTimer = 10*60;
                }
            } else {
                allTimer = 10*60;
            }

            timer_10_image.setImageResource(R.drawable.timer_yes);
            timer_30_image.setImageResource(R.drawable.timer_no);
            timer_60_image.setImageResource(R.drawable.timer_no);
            timer_90_image.setImageResource(R.drawable.timer_no);
        } else if (types.equals("2")) { // 30分钟
            if (isInit) {
                if (!is_open_timer) {
                    allTimer = 30*60;
                }
            } else {
                allTimer = 30*60;
            }

            timer_10_image.setImageResource(R.drawable.timer_no);
            timer_30_image.setImageResource(R.drawable.timer_yes);
            timer_60_image.setImageResource(R.drawable.timer_no);
            timer_90_image.setImageResource(R.drawable.timer_no);
        } else if (types.equals("3")) { // 60分钟
            if (isInit) {
                if (!is_open_timer) {
                    allTimer = 60*60;
                }
            } else {
                allTimer = 60*60;
            }
            timer_10_image.setImageResource(R.drawable.timer_no);
            timer_30_image.setImageResource(R.drawable.timer_no);
            timer_60_image.setImageResource(R.drawable.timer_yes);
            timer_90_image.setImageResource(R.drawable.timer_no);
        } else if (types.equals("4")) { // 90分钟
            if (isInit) {
                if (!is_open_timer) {
                    allTimer = 60*90;
                }
            } else {
                allTimer = 60*90;
            }
            timer_10_image.setImageResource(R.drawable.timer_no);
            timer_30_image.setImageResource(R.drawable.timer_no);
            timer_60_image.setImageResource(R.drawable.timer_no);
            timer_90_image.setImageResource(R.drawable.timer_yes);
        }
        // Shows the full duration, not the time left. The 1004 case later shows the difference.
        timer_residue.setText(secToTime(allTimer));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_set_g:
                // Users who are not logged in, or have no userMode, are sent to login instead of
                // the profile screen.
                if (!Constants.isLogin || Constants.userMode == null) {
                    loginInfo();
                } else {
                    MobclickAgent.onEvent(AppSetActivity.this, "user_action_editInfo");
                    UploadUserAction.MobileAppTracker("个人中心", "", "设置", AppSetActivity.this);
                    if (Constants.isLogin) {// 不为游客登录
                        Intent msg = new Intent();
                        msg.setClass(this, MyMsgActivity.class);
                        startActivity(msg);
                    }
                }

                break;
            case R.id.app_set_x:
                if (!Constants.isLogin || Constants.userMode == null) {
                    loginInfo();
                } else {
                    Intent intentx = new Intent();
                    intentx.setClass(AppSetActivity.this, AmendPassActivity.class);
                    startActivity(intentx);
                }
                // Tracked whether or not the user was sent to login.
                UploadUserAction.MobileAppTracker("修改密码", "", "设置", AppSetActivity.this);
                break;
            case R.id.app_set_z:
                if (!Constants.isLogin || Constants.userMode == null) {
                    loginInfo();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("TAG", "1");
                    intent.setClass(this, MainSettingActivity.class);
                    startActivity(intent);
                    UploadUserAction.MobileAppTracker("自定义板块选择", "", "设置", AppSetActivity.this);
                }

                break;
            case R.id.network_is_open:
                // Changes only while playback is local. Otherwise the value stays as it is and a
                // toast gives the reason.
                if (DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
                    if (is_open_network) {
                        is_open_network = false;
                        UploadUserAction.MobileAppTracker("使用2G/3G/4G网络播放", "Off", "设置", AppSetActivity.this);
                    } else {
                        is_open_network = true;
                        UploadUserAction.MobileAppTracker("使用2G/3G/4G网络播放", "On", "设置", AppSetActivity.this);
                    }
                    handler.sendEmptyMessage(1001);
                } else {
                    Toast.makeText(this, "正在云听宝播放，此项不可操作", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.app_set_q:
                // The actual clearing runs in the 805 case of handler, on the handler's thread.
                handler.sendEmptyMessage(805); // 清理图片缓存
                UploadUserAction.MobileAppTracker("清理缓存", "", "设置", AppSetActivity.this);
                break;
            case R.id.timer_is_open: // 定时关闭
                if (DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
                    if (is_open_timer) {
                        is_open_timer = false;
                        UploadUserAction.MobileAppTracker("定时关闭", "Off", "设置", AppSetActivity.this);
                    } else {
                        // Turning the timer on zeroes the elapsed count, so the countdown starts
                        // from the full allTimer. Turning it off leaves the count as it was.
                        DigitalClocks.timers = 0;
                        is_open_timer = true;
                        UploadUserAction.MobileAppTracker("定时关闭", "On", "设置", AppSetActivity.this);
                    }
                    handler.sendEmptyMessage(1002);
                } else {
                    Toast.makeText(this, "正在云听宝播放，此项不可操作", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.timer_1: // 10分钟
                // Durations can be picked whether or not the timer is on and whether or not
                // playback is local; the 1003 case applies them.
                type = "1";
                handler.sendEmptyMessage(1003);
                break;
            case R.id.timer_2: // 30分钟
                type = "2";
                handler.sendEmptyMessage(1003);
                break;
            case R.id.timer_3: // 60分钟
                type = "3";
                handler.sendEmptyMessage(1003);
                break;
            case R.id.timer_4: // 90分钟
                type = "4";
                handler.sendEmptyMessage(1003);
                break;
            case R.id.app_set_about:
                MobclickAgent.onEvent(AppSetActivity.this, "user_action_aboutUs");
                UploadUserAction.MobileAppTracker("关于", "", "设置", AppSetActivity.this);
                Intent intent5 = new Intent();
                intent5.setClass(AppSetActivity.this, AboutMeActivity.class);
                startActivity(intent5);
                overridePendingTransition(R.anim.new_push_right_in, R.anim.new_push_left_out);
                break;

            default:
                break;
        }
    }

    private void loginInfo() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only posts 1004; the redraw itself happens in handler.
            if (intent.getAction().equals("ksyt_TIMER")) {
                handler.sendEmptyMessage(1004);
            }
        }
    }

    @Override
    protected void onResume() {
        // Posted before super.onResume, but the looper handles it only after this method returns.
        handler.sendEmptyMessage(806); // 刷新缓存大小

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (broadcastReciver != null) {
            unregisterReceiver(broadcastReciver);
            // Set to null after unregistering, so the null check skips it if this method runs
            // again.
            broadcastReciver = null;
        }
        if (buttomView != null) {
            buttomView.cancelReceiver();
        }
        super.onDestroy();
    }
}
