package com.dravovel.xlyt.module.mine.fast_connect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wraps the phone's WifiManager for SettingWifiActivity: starts a scan (switching Wi-Fi on when it
 * is off) and hands back the networks of the last scan.
 */
public class WifiAdmin {
    private WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void startScan() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        mWifiManager.startScan();
    }

    /** The networks of the last scan, or null when there is none. */
    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }
}
