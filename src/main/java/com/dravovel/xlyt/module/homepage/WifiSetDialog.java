/*
 * Asks the user what to do about Wi-Fi setup for the current device, whose id is read from the
 * "devid" preference. It shows that device's name, and each of the three choices stores a value
 * under that device's own key: "-1" and opening WifiSettingActivity for setting up now, "1" for no
 * more reminders, "0" for reminding next time. The last two also return result 201 with "devlist"
 * set to false before closing.
 */
package com.dravovel.xlyt.module.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.mine.setting.WifiSettingActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

public class WifiSetDialog extends Activity implements View.OnClickListener {

    private TextView deviceNameTxt;

    private static final String TAG = "WifiSetDialog";

    // 立即设置
    private LinearLayout atOnceSettingLly;

    // 下次提醒我
    private LinearLayout nextRemindLly;

    // 不再提醒
    private LinearLayout noRemindLly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_setting_dialog_lly);

        deviceNameTxt = (TextView) findViewById(R.id.wifi_set_device_name_txt);

        atOnceSettingLly = (LinearLayout) findViewById(R.id.at_once_setting_lly);
        noRemindLly = (LinearLayout) findViewById(R.id.no_remind_lly);
        nextRemindLly = (LinearLayout) findViewById(R.id.next_remind_lly);

        atOnceSettingLly.setOnClickListener(this);
        noRemindLly.setOnClickListener(this);
        nextRemindLly.setOnClickListener(this);

        // If no device is found for the stored id, the name text keeps whatever the layout gives
        // it.
        String devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
        DeviceDisplay device = FrameService.getCurrentDevice(devId, false);
        if (device != null && device.getDevice() != null) {
            deviceNameTxt.setText(device.getDevice().getDeviceName());
        }

    }

    @Override
    public void onClick(View v) {

        // The preference key is the device id with "wifiset" appended, so device "abc" uses
        // "abcwifiset" and each device keeps its own choice.
        String deviceId = SharePreferenceDataUtil.getSharedStringData(this, "devid");

        switch (v.getId()) {
        case R.id.at_once_setting_lly:// 立即设置

            SharePreferenceDataUtil.setSharedStringData(this, deviceId + "wifiset", "-1");
            Intent settingIntent = new Intent(this, WifiSettingActivity.class);
            startActivity(settingIntent);
            // No result is set on this path, so a caller waiting for one receives RESULT_CANCELED.
            finish();
            break;

        case R.id.no_remind_lly:// 不再提醒

            SharePreferenceDataUtil.setSharedStringData(this, deviceId + "wifiset", "1");
            Intent noRemindIntent = new Intent();
            noRemindIntent.putExtra("devlist", false);
            setResult(201, noRemindIntent);

            finish();

            break;
        case R.id.next_remind_lly:// 下次提醒我
            SharePreferenceDataUtil.setSharedStringData(this, deviceId + "wifiset", "0");
            Intent nextRemindIntent = new Intent();
            nextRemindIntent.putExtra("devlist", false);
            setResult(201, nextRemindIntent);
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Finishes on the press, not the release, and still passes the key on to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
