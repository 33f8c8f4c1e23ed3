/*
 * Lets the user set a new password for a device's Wi-Fi hotspot. LoadFram builds the screen. The
 * confirm button checks the two entries and, if they pass, shows a wait dialog and passes the
 * device id read from shared preferences and the password to settingApPwd. That method sends the
 * command on a worker thread while a ten-second timer races it. Whichever finishes first posts a
 * result code to mHandler, which closes the dialog, shows a toast and, on success, closes the
 * screen.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApSettingActivity extends CActivity {
    /**
     *  热点设置类
     *
     *
     * */
    private SettingTopView apTopView;
    private EditText apNewPwdTxt;
    private EditText apConfirmPwdTxt;
    private TextView apPwdEorror;
    private Button apPwdConfirmBtn;

    private String apNewPwdStr;
    private String apConfirmPwdStr;
    private String deviceId = "";

    /**
     * Timer and task of the latest attempt. Each call of settingApPwd replaces both from its
     * worker thread, so they always refer to the newest attempt.
     */
    private Timer timerout;
    private TimerTask taskout;

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the
     * activity. Both the timer thread and the worker thread post here, so the dialog, toasts and
     * finish all run on that thread. Code 801 leaves the screen open for another try; 802 closes
     * it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 801: // 命令发送失败
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    Toast.makeText(ApSettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                    break;
                case 802: // 命令发送成功
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    Toast.makeText(ApSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    ApSettingActivity.this.finish();
                    break;
            }
        }
    };



    /**
     * pwd arrives trimmed and already 8 to 63 characters long from the confirm button. deviceId
     * selects both the device record and the control instance.
     */
    private void settingApPwd(final String deviceId  ,final  String pwd) {
        // Whichever path of this attempt clears flag first decides its outcome: the ten-second
        // timeout posts 801, a finished send posts 802. Each attempt has its own flag, so it posts
        // only one result message, and a late send of an earlier attempt cannot decide this one.
        final AtomicBoolean flag = new AtomicBoolean(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                timerout = new Timer();
                // Held locally so that both the task and the send path cancel this attempt's own
                // timer, even if a later click has already replaced timerout.
                final Timer timer = timerout;
                taskout = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        if(flag.compareAndSet(true, false)) {
                            Message msg = new Message();
                            msg.what = 801;
                            mHandler.sendMessage(msg);
                        }
                    }
                };
                // After 10000 ms, if the send has not finished, the task posts 801.
                timerout.schedule(taskout, 10000);

                DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false); // 获取当前设备信息
                // With no device record, nothing is sent and the timer is left to fire, so the
                // user sees a failure after ten seconds.
                if (device != null) {
                    // 发送热点相关设置方法， 参数为wifi的名称，加密方式，密码
                    // 热点名称的格式：YT-后六位
                    String deviceid = "YT-" + device.getDevice().getDeviceid().substring(device.getDevice().getDeviceid().length() - 6,
                            device.getDevice().getDeviceid().length());

                    // The hotspot name comes from the stored device id; one ending in 123456 gives
                    // YT-123456. Success is posted as soon as this call returns, and its return
                    // value, if any, is not read.
                    DeviceControlImpl.getInstance(deviceId).setApWifiPwd(deviceid, "WPA2PSK", "AES", pwd);

                    // Cancelling first stops the timeout task if it has not started yet. If it
                    // already ran, the flag check below makes this send post nothing.
                    timer.cancel();
                    if(flag.compareAndSet(true, false)) {
                        Message msg = new Message();
                        msg.what = 802;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();


    }

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.ap_password_activity);
        apTopView = (SettingTopView) findViewById(R.id.ap_top_view);
        apTopView.setTitleStr("热点密码");
        apTopView.setRefreshFlag(-1);
        apTopView.setCallBack(new SettingTopView.SetCallBack() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onBackClick() {
                ApSettingActivity.this.finish();
            }
        });

        apNewPwdTxt = (EditText) findViewById(R.id.ap_new_pwd_edt);
        apConfirmPwdTxt = (EditText) findViewById(R.id.ap_confirm_pwd_edt);
        apPwdEorror = (TextView) findViewById(R.id.ap_pwd_error);
        apPwdConfirmBtn = (Button) findViewById(R.id.ap_pwd_confirm);

        apPwdConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every click, so the device currently stored under devid is the one used.
                deviceId = SharePreferenceDataUtil.getSharedStringData(ApSettingActivity.this, "devid");

                apNewPwdStr = apNewPwdTxt.getText().toString().trim();
                apConfirmPwdStr = apConfirmPwdTxt.getText().toString().trim();

                // Checks run in order: empty, then length, then match. Each failure shows its own
                // message and clears both fields so the user starts over.
                if (!"".equals(apNewPwdStr)) {
                    // Accepts lengths 8 to 63 inclusive: abcd1234 (8 characters) passes, while 7
                    // or 64 characters fail.
                    if(apNewPwdStr.length() > 7 && apNewPwdStr.length() < 64){
                        if (apNewPwdStr.equals(apConfirmPwdStr)) {
                            // Guarded so that a dialog already on screen is not opened a second
                            // time.
                            if(!DialogUtils.isShowWaitDialog()){
                                DialogUtils.showWaitDialog(ApSettingActivity.this, "加载中...", 0);
                            }
                            settingApPwd(deviceId, apNewPwdStr);

                        }else{
                            if(DialogUtils.isShowWaitDialog()){
                                DialogUtils.dismissDialog();
                            }
                            apPwdEorror.setVisibility(View.VISIBLE);
                            apPwdEorror.setText("两次密码输入不一致");
                            apNewPwdTxt.setText("");
                            apConfirmPwdTxt.setText("");
                        }
                    }else{
                        if(DialogUtils.isShowWaitDialog()){
                            DialogUtils.dismissDialog();
                        }
                        apPwdEorror.setVisibility(View.VISIBLE);
                        apPwdEorror.setText("WIFI密码长度不正确，至少为8位，最长为63位");
                        apNewPwdTxt.setText("");
                        apConfirmPwdTxt.setText("");
                    }

                }else{
                    if(DialogUtils.isShowWaitDialog()){
                        DialogUtils.dismissDialog();
                    }
                    apPwdEorror.setVisibility(View.VISIBLE);
                    apPwdEorror.setText("新密码不能为空");
                    apNewPwdTxt.setText("");
                    apConfirmPwdTxt.setText("");
                }
            }
        });
    }

}
