// Stand-in for the sound-box SDK's com.solvitor.cloudbox.model.WifiInfo (device SDK, plain stand-in):
// a Wi-Fi network as a box sees it: name, security (auth e.g. OPEN/WPA2PSK, authMode, pairCipher e.g. AES)
// and signal strength (0..100).
package com.solvitor.cloudbox.model;

import java.io.Serializable;

public class WifiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ssid = "";
    private String auth = "";
    private String authMode = "";
    private String pairCipher = "";
    private int signal;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public String getPairCipher() {
        return pairCipher;
    }

    public void setPairCipher(String pairCipher) {
        this.pairCipher = pairCipher;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
