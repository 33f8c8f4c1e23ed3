/*
 * Reads the saved current-device id for a given Context. getInstance builds a new wrapper on each
 * call, so callers share no instance and no state.
 */
package com.dravovel.xlyt.util;

import android.content.Context;

/**
 * 当前选中的播放设备（音箱或本地手机），其 id 保存在设置 "devid" 中
 */
public class DeviceUtil {

    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    /** 当前设备 id，还没有选择设备时为 "" */
    public String getCurDeviceId() {
        return SharePreferenceDataUtil.getSharedStringData(context, "devid");
    }
}
