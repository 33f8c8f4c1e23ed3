package com.mediatek.elian;

/**
 * Stand-in for MediaTek's ElianNative (smart connect: broadcasts a Wi-Fi SSID and password for a
 * new device to pick up): no native library and no radio. LoadLib succeeds; StartSmartConnection
 * keeps what it was sent in ssid and password, sets sending and lets the simulated new sound box hear it
 * (SimulatedSoundBox.hearSmartConnection); StopSmartConnection clears sending.
 */
public class ElianNative {

    /** The SSID and password last sent, or null. */
    public static volatile String ssid;
    public static volatile String password;
    /** True between StartSmartConnection and StopSmartConnection. */
    public static volatile boolean sending;

    public static boolean LoadLib() {
        return true;
    }

    public void InitSmartConnection(String target, int flag1, int flag2) {
    }

    public void StartSmartConnection(String ssid, String password, String custom) {
        ElianNative.ssid = ssid;
        ElianNative.password = password;
        sending = true;
        com.solvitor.cloudbox.deviceinfo.SimulatedSoundBox.hearSmartConnection(ssid, password);
    }

    public void StopSmartConnection() {
        sending = false;
    }
}
