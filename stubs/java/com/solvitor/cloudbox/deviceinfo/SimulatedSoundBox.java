// Part of the stand-in for the sound-box SDK com.solvitor.cloudbox (device SDK; plain device stand-in, the
// box is not rebuilt): the simulated boxes on the "LAN", kept in memory. DeviceControlImpl commands them,
// DeviceInfoListener hears them; every change is announced to the listeners. The first box is on the LAN
// from the start; a second, new box has no Wi-Fi set until it hears a smart connection (the MediaTek
// stand-in ElianNative calls hearSmartConnection) naming a network in its range: it joins that network
// and comes online a moment later, as a box that has been set up does. A third box is reached over its own
// hotspot: online, with no home Wi-Fi set until WifiSettingActivity sends it one (setWifiMode).
// A stream played by its URL is reported as a live stream (column "-1"); the box keeps where it stopped in
// each channel it played, which it reports to its cloud (the server stand-in reads it through whereStopped).
package com.solvitor.cloudbox.deviceinfo;

import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.cloudbox.model.WifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimulatedSoundBox {

    static final String STATE_PLAYING = "PLAYING";
    static final String STATE_PAUSED = "PAUSED_PLAYBACK";
    static final String STATE_STOPPED = "STOPPED";

    /** How long a new box takes to join the network it was sent. */
    private static final long JOIN_DELAY_MS = 2000;

    private static final SimulatedSoundBox HOME_BOX = new SimulatedSoundBox("YTSIM0A1B2C3", "云听宝(模拟)", "HomeWiFi", true);
    private static final SimulatedSoundBox NEW_BOX = new SimulatedSoundBox("YTSIM0D4E5F6", "云听宝(新)", null, false);
    private static final SimulatedSoundBox HOTSPOT_BOX = new SimulatedSoundBox("YTSIM0G7H8I9", "云听宝(热点)", null, true);

    /** All boxes, the first one first. */
    static SimulatedSoundBox[] all() {
        return new SimulatedSoundBox[]{HOME_BOX, NEW_BOX, HOTSPOT_BOX};
    }

    /** Where the box deviceId stopped in the channel channelId: {programme index, position in ms}, or null. */
    public static long[] whereStopped(String deviceId, String channelId) {
        for (SimulatedSoundBox box : all()) {
            if (box.deviceId.equals(deviceId)) {
                return box.stoppedIn(channelId);
            }
        }
        return null;
    }

    /** The box that a command to id reaches, or null. */
    static SimulatedSoundBox find(String id) {
        for (SimulatedSoundBox box : all()) {
            if (box.answers(id)) {
                return box;
            }
        }
        return null;
    }

    /**
     * A smart connection broadcast (ElianNative.StartSmartConnection): the new box, while it has no
     * network, hears it and, when ssid is in its range, joins it and comes online JOIN_DELAY_MS later.
     */
    public static void hearSmartConnection(final String ssid, String password) {
        final SimulatedSoundBox box = NEW_BOX;
        synchronized (box) {
            if (box.online || box.findNetwork(ssid) == null) {
                return;
            }
        }
        final java.util.Timer timer = new java.util.Timer("SmartConnection", true);
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                synchronized (box) {
                    box.wifiSsid = ssid;
                    box.onWifi = true;
                    box.online = true;
                }
                box.changed();
            }
        }, JOIN_DELAY_MS);
    }

    // What the box is: it lives in this process, so its address is the loopback one.
    final String deviceId;
    private final String deviceName;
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

    private boolean online;
    private String wifiSsid;
    private boolean onWifi;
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
    /** Where the box stopped in each channel it played and left: channelId -> {index, position}. */
    private final java.util.Map<String, long[]> stops = new java.util.HashMap<String, long[]>();

    /** Those that hear the LAN: they hear every box. */
    private static final List<DeviceInfoListener> listeners = new CopyOnWriteArrayList<DeviceInfoListener>();

    /** A box on the network wifiSsid, or, when it is null, a box with no network set. */
    private SimulatedSoundBox(String deviceId, String deviceName, String wifiSsid, boolean online) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.wifiSsid = wifiSsid;
        this.onWifi = wifiSsid != null;
        this.online = online;
    }

    static void addListener(DeviceInfoListener l) {
        listeners.add(l);
    }

    static void removeListener(DeviceInfoListener l) {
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

    private synchronized long[] stoppedIn(String channel) {
        return channel.equals(channelId) ? new long[]{Long.parseLong(index), position()} : stops.get(channel);
    }

    private void clearProgramme() {
        if (channelId.length() > 0) {
            stops.put(channelId, stoppedIn(channelId));
        }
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
            columnId = "-1";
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
