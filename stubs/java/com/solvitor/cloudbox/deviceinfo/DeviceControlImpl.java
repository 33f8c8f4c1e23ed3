// Stand-in for the sound-box SDK's com.solvitor.cloudbox.deviceinfo.DeviceControlImpl (device SDK; plain
// device stand-in): sends commands to one box. Here the boxes are the in-memory SimulatedSoundBoxes: each
// command to the id of one online changes its state at once and returns true; a command to any other id reaches no box and
// returns false (or null). Only the members the app's callers use.
package com.solvitor.cloudbox.deviceinfo;

import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.WifiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceControlImpl {

    private static final Map<String, DeviceControlImpl> INSTANCES = new HashMap<String, DeviceControlImpl>();

    private final String deviceId;

    private DeviceControlImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    public static synchronized DeviceControlImpl getInstance(String deviceId) {
        DeviceControlImpl impl = INSTANCES.get(deviceId);
        if (impl == null) {
            impl = new DeviceControlImpl(deviceId);
            INSTANCES.put(deviceId, impl);
        }
        return impl;
    }

    private SimulatedSoundBox box() {
        return SimulatedSoundBox.find(deviceId);
    }

    /** Plays a stream (a live channel) by its URL. */
    public boolean play(String url) {
        SimulatedSoundBox box = box();
        if (box == null || url == null || url.length() == 0) {
            return false;
        }
        box.playUrl(url);
        return true;
    }

    /**
     * Plays songs of an album: songsJson is {"con":[{"songId","index","songName","playUrl","picUrl"},...]}
     * (names URL-encoded, as are providerName and columnName); the song whose "index" is index plays (the
     * first one when none has it), from playTime (ms). songCount is the album's length.
     */
    public boolean playSpecial(String providerCode, String providerName, String columnId, String columnName,
                               String songsJson, int index, int playTime, String songCount) {
        SimulatedSoundBox box = box();
        if (box == null || songsJson == null) {
            return false;
        }
        JSONObject song;
        try {
            JSONArray con = new JSONObject(songsJson).getJSONArray("con");
            if (con.length() == 0) {
                return false;
            }
            song = con.getJSONObject(0);
            for (int i = 0; i < con.length(); i++) {
                JSONObject s = con.getJSONObject(i);
                if (s.optInt("index", Integer.MIN_VALUE) == index) {
                    song = s;
                    break;
                }
            }
        } catch (Exception e) {
            return false;
        }
        box.playSongs(nz(providerCode), nz(providerName), nz(columnId), nz(columnName), songsJson,
                song.optString("index"), song.optString("songId"), song.optString("songName"),
                song.optString("playUrl"), song.optString("picUrl"), playTime);
        return true;
    }

    /** Plays a subscribed channel by its id, from its programme index, at playTime (ms). */
    public boolean playDingyueSpecial(String channelId, int index, int playTime) {
        SimulatedSoundBox box = box();
        if (box == null || channelId == null || channelId.length() == 0) {
            return false;
        }
        box.playChannel(channelId, index, playTime);
        return true;
    }

    public boolean pause() {
        SimulatedSoundBox box = box();
        if (box == null) {
            return false;
        }
        box.pause();
        return true;
    }

    /** Pauses what plays, or plays again what is paused; false when nothing is loaded. */
    public boolean playpause() {
        SimulatedSoundBox box = box();
        return box != null && box.playPause();
    }

    /** Seeks to percent (0..100) of what plays; false when its length isn't known (e.g. a stream). */
    public boolean seekPercentage(double percent) {
        SimulatedSoundBox box = box();
        return box != null && box.seekPercentage(percent);
    }

    /** 0..100. */
    public boolean setVolume(int volume) {
        SimulatedSoundBox box = box();
        if (box == null) {
            return false;
        }
        box.setVolume(volume);
        return true;
    }

    /** Has the box fetch its subscriptions again; the simulated box keeps none of its own, so it only answers. */
    public boolean setChannelSync() {
        return box() != null;
    }

    public PlaybackInfo getPlaybackInfo() {
        SimulatedSoundBox box = box();
        return box != null ? box.playbackInfo() : null;
    }

    /** The network the box is on, or null. */
    public WifiInfo getWifiInfo() {
        SimulatedSoundBox box = box();
        return box != null ? box.currentWifi() : null;
    }

    /** The networks in the box's range. */
    public List<WifiInfo> ScanWifiLists() {
        SimulatedSoundBox box = box();
        return box != null ? box.scanWifi() : null;
    }

    /** Has the box join the network ssid; false when it isn't in range. */
    public boolean setWifiMode(String ssid, String auth, String pwd, int channel, String authMode,
                               String pairCipher) {
        SimulatedSoundBox box = box();
        return box != null && box.joinWifi(ssid);
    }

    /** Sets the name, security and password of the box's own hotspot. */
    public boolean setApWifiPwd(String ssid, String auth, String encryp, String pwd) {
        SimulatedSoundBox box = box();
        if (box == null) {
            return false;
        }
        box.setAccessPoint(ssid, pwd);
        return true;
    }

    private static String nz(String s) {
        return s != null ? s : "";
    }
}
