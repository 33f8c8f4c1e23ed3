// Part of the stand-in for the sound-box SDK com.solvitor.cloudbox (device SDK; plain device stand-in, the
// box is not rebuilt): the one simulated box on the "LAN", kept in memory. DeviceControlImpl commands it,
// DeviceInfoListener hears it; every change is announced to the listeners.
package com.solvitor.cloudbox.deviceinfo;

import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.cloudbox.model.WifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class SimulatedSoundBox {

    static final String STATE_PLAYING = "PLAYING";
    static final String STATE_PAUSED = "PAUSED_PLAYBACK";
    static final String STATE_STOPPED = "STOPPED";

    private static final SimulatedSoundBox INSTANCE = new SimulatedSoundBox();

    static SimulatedSoundBox get() {
        return INSTANCE;
    }

    // What the box is: it lives in this process, so its address is the loopback one.
    final String deviceId = "YTSIM0A1B2C3";
    private final String deviceName = "云听宝(模拟)";
    private final String ipaddr = "127.0.0.1";
    private final String model = "YT-3C";
    private final String hwvers = "1.0";
    private final String softvers = "2015-06-18 V3.0.1";
    private final String protovers = "1.0";

    // The Wi-Fi networks in the box's range: {ssid, auth, authMode, pairCipher, signal}.
    private final String[][] networks = {
            {"HomeWiFi", "WPA2PSK", "WPA2PSK", "AES", "82"},
            {"Guest-Open", "OPEN", "NONE", "NONE", "47"},
    };

    private final boolean online = true;
    private String wifiSsid = "HomeWiFi";
    private boolean onWifi = true;
    private String apSsid = "";
    private String apPwd = "";
    private int volume = 30;

    private String state = STATE_STOPPED;
    private String currUrl = "";
    private String playingList = "";
    private String providerCode = "";
    private String providerName = "";
    private String columnId = "";
    private String columnName = "";
    private String index = "";
    private String channelId = "";
    private String songId = "";
    private String songName = "";
    private String songPicUrl = "";
    private long duration;
    /** Position (ms) when playback last started or stopped moving; playingSince is when it started. */
    private long positionBase;
    private long playingSince;

    private final List<DeviceInfoListener> listeners = new CopyOnWriteArrayList<DeviceInfoListener>();

    private SimulatedSoundBox() {
    }

    void addListener(DeviceInfoListener l) {
        listeners.add(l);
    }

    void removeListener(DeviceInfoListener l) {
        listeners.remove(l);
    }

    /** Whether a command to deviceId reaches this box. */
    synchronized boolean answers(String id) {
        return online && deviceId.equals(id);
    }

    private void changed() {
        for (DeviceInfoListener l : listeners) {
            l.announce();
        }
    }

    private long position() {
        if (STATE_PLAYING.equals(state)) {
            long p = positionBase + (System.currentTimeMillis() - playingSince);
            return duration > 0 ? Math.min(p, duration) : p;
        }
        return positionBase;
    }

    private void startAt(long position) {
        positionBase = Math.max(0, position);
        playingSince = System.currentTimeMillis();
        state = STATE_PLAYING;
    }

    private void clearProgramme() {
        currUrl = "";
        playingList = "";
        providerCode = "";
        providerName = "";
        columnId = "";
        columnName = "";
        index = "";
        channelId = "";
        songId = "";
        songName = "";
        songPicUrl = "";
        duration = 0;
    }

    void playUrl(String url) {
        synchronized (this) {
            clearProgramme();
            currUrl = url;
            startAt(0);
        }
        changed();
    }

    void playSongs(String providerCode, String providerName, String columnId, String columnName,
                   String songsJson, String songIndex, String songId, String songName, String playUrl,
                   String picUrl, long position) {
        synchronized (this) {
            clearProgramme();
            this.providerCode = providerCode;
            this.providerName = providerName;
            this.columnId = columnId;
            this.columnName = columnName;
            this.playingList = songsJson;
            this.index = songIndex;
            this.songId = songId;
            this.songName = songName;
            this.currUrl = playUrl;
            this.songPicUrl = picUrl;
            startAt(position);
        }
        changed();
    }

    void playChannel(String channelId, int index, long position) {
        synchronized (this) {
            clearProgramme();
            this.channelId = channelId;
            this.index = String.valueOf(index);
            startAt(position);
        }
        changed();
    }

    void pause() {
        synchronized (this) {
            if (!STATE_PLAYING.equals(state)) {
                return;
            }
            positionBase = position();
            state = STATE_PAUSED;
        }
        changed();
    }

    /** Pauses what plays, or plays again what is paused or stopped; false when nothing is loaded. */
    boolean playPause() {
        synchronized (this) {
            if (STATE_PLAYING.equals(state)) {
                positionBase = position();
                state = STATE_PAUSED;
            } else if (currUrl.length() > 0 || channelId.length() > 0) {
                startAt(positionBase);
            } else {
                return false;
            }
        }
        changed();
        return true;
    }

    /** False when the length of what plays isn't known (a stream, or nothing loaded). */
    boolean seekPercentage(double percent) {
        synchronized (this) {
            if (duration <= 0 || percent < 0 || percent > 100) {
                return false;
            }
            long target = (long) (duration * percent / 100);
            if (STATE_PLAYING.equals(state)) {
                startAt(target);
            } else {
                positionBase = target;
            }
        }
        changed();
        return true;
    }

    void setVolume(int v) {
        synchronized (this) {
            volume = Math.max(0, Math.min(100, v));
        }
        changed();
    }

    /** Joins ssid (as given, or URL-encoded by newer apps) if it is in range; false if it isn't. */
    boolean joinWifi(String ssid) {
        synchronized (this) {
            if (findNetwork(ssid) == null) {
                return false;
            }
            wifiSsid = ssid;
            onWifi = true;
        }
        changed();
        return true;
    }

    synchronized void setAccessPoint(String ssid, String pwd) {
        apSsid = ssid;
        apPwd = pwd;
    }

    private String[] findNetwork(String ssid) {
        if (ssid == null) {
            return null;
        }
        for (String[] n : networks) {
            if (n[0].equals(ssid) || n[0].equals(decode(ssid))) {
                return n;
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    synchronized SoundBoxState state() {
        SoundBoxState s = new SoundBoxState();
        s.setDeviceid(deviceId);
        s.setDeviceName(deviceName);
        s.setFeatures("");
        s.setHwvers(hwvers);
        s.setIpaddr(ipaddr);
        s.setLastTimes(System.currentTimeMillis());
        s.setModel(model);
        s.setPort("");
        s.setProtovers(protovers);
        s.setSoftvers(softvers);
        s.setWifi(String.valueOf(onWifi));
        return s;
    }

    synchronized SoundBoxInfo info() {
        SoundBoxInfo i = new SoundBoxInfo();
        i.setDeviceid(deviceId);
        i.setPlayingList(playingList);
        i.setCurrUrl(currUrl);
        i.setDuration(String.valueOf(duration));
        i.setPosition(String.valueOf(position()));
        i.setVolume(String.valueOf(volume));
        i.setState(state);
        i.setPlaymode("");
        i.setPlayeffect("");
        i.setProviderCode(providerCode);
        i.setProviderName(providerName);
        i.setColumnId(columnId);
        i.setColumnName(columnName);
        i.setIndex(index);
        i.setChannelId(channelId);
        i.setSongName(songName);
        i.setSongPicUrl(songPicUrl);
        i.setRemainingTime("0");
        i.setPowerOffTime("0");
        i.setSongId(songId);
        return i;
    }

    synchronized PlaybackInfo playbackInfo() {
        PlaybackInfo p = new PlaybackInfo();
        p.songName = songName;
        p.columnName = columnName;
        p.picUrl = songPicUrl;
        return p;
    }

    synchronized WifiInfo currentWifi() {
        if (!onWifi) {
            return null;
        }
        String[] n = findNetwork(wifiSsid);
        WifiInfo w = toWifiInfo(n);
        w.setSsid(wifiSsid);
        return w;
    }

    synchronized List<WifiInfo> scanWifi() {
        List<WifiInfo> list = new ArrayList<WifiInfo>();
        for (String[] n : networks) {
            list.add(toWifiInfo(n));
        }
        return list;
    }

    private static WifiInfo toWifiInfo(String[] n) {
        WifiInfo w = new WifiInfo();
        w.setSsid(n[0]);
        w.setAuth(n[1]);
        w.setAuthMode(n[2]);
        w.setPairCipher(n[3]);
        w.setSignal(Integer.parseInt(n[4]));
        return w;
    }

    synchronized boolean isOnline() {
        return online;
    }
}
