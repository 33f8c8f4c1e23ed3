/*
 * Decides whether playback may go ahead on the current device. Both checks read the saved device
 * id from settings, ask FrameService for that device, and show a toast when the answer is no. They
 * differ only when no device is found: isDeviceState blocks, while isDeviceOffLine lets it
 * through.
 */
package com.dravovel.xlyt.util;

import android.content.Context;
import android.widget.Toast;

import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.model.DeviceDisplay;

/**
 * 播放前检查当前设备（设置 "devid" 指向的设备，未选择时为列表中第一个在线的设备）。
 * 不能播放时提示用户并返回 false。
 */
public class DeviceState {

    private DeviceState() {
    }

    /** 有当前设备且在线时返回 true */
    public static boolean isDeviceState(Context context) {
        // Toast needs a thread with a Looper, normally the main thread, so these checks belong on
        // the UI thread.
        DeviceDisplay device = getCurrentDevice(context);
        if (device == null) {
            Toast.makeText(context, "没有可用的播放设备", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (device.isOffLine()) {
            Toast.makeText(context, "设备已离线", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** 当前设备离线时提示并返回 false；设备在线或没有设备时返回 true */
    public static boolean isDeviceOffLine(Context context) {
        DeviceDisplay device = getCurrentDevice(context);
        if (device != null && device.isOffLine()) {
            Toast.makeText(context, "设备已离线", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private static DeviceDisplay getCurrentDevice(Context context) {
        String devid = SharePreferenceDataUtil.getSharedStringData(context, "devid");
        // Both public checks go through here, so changing which device counts as current changes
        // both of them at once.
        return FrameService.getCurrentDevice(devid, false);
    }
}
