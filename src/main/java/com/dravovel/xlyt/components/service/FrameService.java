/*
 * Tracks sound boxes on the local network together with a fixed phone-playback entry, and shares
 * the results through static lists. onCreate blanks the shared Constants.soundBoxInfo, then
 * OnStartApp publishes the instance, holds a Wi-Fi multicast lock, starts two polling threads and
 * attaches a DeviceInfoListener callback. The one-second thread keeps the phone entry present and
 * fresh, and the callback upserts box states into deviceList and box infos into playInfoList. The
 * three-second thread marks entries offline by age, keeps the saved device id current and
 * broadcasts updates. A playlist broadcast receiver drives MyPlayer until onDestroy stops the
 * loops and releases everything.
 */
package com.dravovel.xlyt.components.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;

import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 操作类-该类启动了服务，目的是遍历局域网内的设备(查询绑定的设备和其他设备信息)
 */
public class FrameService extends Service {

    /**
     * Created in startTimer and closed in onDestroy; its callbacks are delivered to devListener.
     */
    private DeviceInfoListener device;

    private DeviceInfoListener.MDeviceListener devListener;
    /**
     * Refreshed from DeviceUtil on every handleDeviceInfo call.
     */
    private String devid;
    /**
     * The Wi-Fi stack normally drops multicast packets not addressed to this device; holding this
     * lock from allowMulticast until onDestroy lets them through for the whole service lifetime.
     */
    private WifiManager.MulticastLock multicastLock;
    private PlayListListener playListReceiver;
    //绑定的设备(与盒子绑定的设备)
    private SoundBoxInfo soundbox = new SoundBoxInfo();
    //局域网内的设备列表(包括绑定和未绑定的设备)
    public static List<DeviceDisplay> deviceList = Collections.synchronizedList(new ArrayList<DeviceDisplay>());
    //绑定的设备列表
    public static List<SoundBoxInfo> playInfoList = new ArrayList<SoundBoxInfo>();
    /**
     * Set in OnStartApp and used by the static broadcast helpers, the MyPlayer calls and
     * handleDeviceInfo, so all of these depend on the service having been created first.
     */
    public static FrameService fsInstants = null;
    public static String playState = "";
    /** The polling threads run until the service is destroyed. */
    private volatile boolean isRunning = true;

    /**
     * Every field of the shared Constants.soundBoxInfo is blanked before anything starts, so it
     * begins empty instead of holding whatever was last stored there.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        soundbox.setDeviceid("");
        Constants.soundBoxInfo.setDeviceid("");
        Constants.soundBoxInfo.setPlayingList("");
        Constants.soundBoxInfo.setCurrUrl("");
        Constants.soundBoxInfo.setDuration("");
        Constants.soundBoxInfo.setPosition("");
        Constants.soundBoxInfo.setVolume("");
        Constants.soundBoxInfo.setState("");
        Constants.soundBoxInfo.setPlaymode("");
        Constants.soundBoxInfo.setPlayeffect("");
        Constants.soundBoxInfo.setProviderCode("");
        Constants.soundBoxInfo.setProviderName("");
        Constants.soundBoxInfo.setColumnId("");
        Constants.soundBoxInfo.setColumnName("");
        Constants.soundBoxInfo.setIndex("");
        Constants.soundBoxInfo.setChannelId("");
        Constants.soundBoxInfo.setSongName("");
        Constants.soundBoxInfo.setSongPicUrl("");
        Constants.soundBoxInfo.setRemainingTime("");
        Constants.soundBoxInfo.setPowerOffTime("");
        Constants.soundBoxInfo.setSongId("");
        OnStartApp();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * fsInstants is set before startTimer launches the threads whose static helpers read it, and
     * the multicast lock is taken before the device listener is created.
     */
    protected void OnStartApp() {
        fsInstants = this;
        allowMulticast();
        startTimer();
        registerPlayListBroadcast();
    }

    public void startTimer() {
        device = new DeviceInfoListener(this);
        //每1秒更新一次设备列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Finds the last entry carrying the phone id. Normally there is only one,
                    // because addSoundStateInList updates a matching entry in place instead of
                    // adding another.
                    int localIndex = -1;
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (Constants.LOCAL_PLAY_FLAG.equals(deviceList.get(i).getDevice().getDeviceid())) {
                            localIndex = i;
                        }
                    }
                    // The phone entry is built with empty fields, and addSoundStateInList puts it
                    // at index 0 of deviceList.
                    if (localIndex == -1) {
                        SoundBoxState soundBoxState = new SoundBoxState();
                        soundBoxState.setDeviceid(Constants.LOCAL_PLAY_FLAG);
                        soundBoxState.setDeviceName("手机播放");
                        soundBoxState.setFeatures("");
                        soundBoxState.setHwvers("");
                        soundBoxState.setIpaddr("");
                        soundBoxState.setLastTimes(System.currentTimeMillis());
                        soundBoxState.setModel("");
                        soundBoxState.setPort("");
                        soundBoxState.setProtovers("");
                        soundBoxState.setSoftvers("");
                        soundBoxState.setWifi("");
                        addSoundStateInList(soundBoxState, false);
                    } else {
                        // Re-submitting the entry's own state only refreshes its timestamps. A
                        // refresh every 1000 ms keeps its age under the 5000 ms limit of the
                        // three-second check, so the phone entry is not marked offline.
                        deviceList.get(localIndex).setOffLine(false);
                        deviceList.get(localIndex).getDevice().setLastTimes(System.currentTimeMillis());
                        addSoundStateInList(deviceList.get(localIndex).getDevice(), false);
                    }
                }
            }
        }).start();
        // Device info refreshes the age of matching entries and updates playInfoList, the shared
        // current info and the countdown broadcast. Device state goes through the same upsert as
        // the phone entry.
        devListener = new DeviceInfoListener.MDeviceListener() {
            @Override
            public void retDeviceInfo(SoundBoxInfo soundBoxInfo) {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getDevice().getDeviceid().equals(soundBoxInfo.getDeviceid())) {
                        deviceList.get(i).getDevice().setLastTimes(System.currentTimeMillis());
                    }
                }
                addSoundInfoInList(soundBoxInfo);
                handleDeviceInfo(soundBoxInfo);
                sendCutDownIntent(soundBoxInfo);
            }
            @Override
            public void retDeviceState(SoundBoxState soundBoxState) {
                addSoundStateInList(soundBoxState, false);
            }
        };
        device.setListener(devListener);
        // Started only after the listener is attached; it reads deviceList every three seconds
        // while isRunning holds.
        new CompareCoudBoxThread().start();
    }

    //处理设备信息
    public void handleDeviceInfo(SoundBoxInfo soundBoxInfo) {
        // Copies the box info into Constants.soundBoxInfo only when all three conditions hold: it
        // belongs to the currently selected device, that device is not the phone, and it reports a
        // non-empty current url.
        devid = DeviceUtil.getInstance(fsInstants).getCurDeviceId();
        if (null != soundBoxInfo && null != soundBoxInfo.getDeviceid() && !devid.equals(Constants.LOCAL_PLAY_FLAG) && devid.equals(soundBoxInfo.getDeviceid())) {
            if (StringUtils.isNotEmpty(soundBoxInfo.getCurrUrl())) {
                Constants.soundBoxInfo = soundBoxInfo;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the flag lets both polling loops exit after their current sleep. The receiver,
        // lock and listener are then released.
        isRunning = false;
        unregisterReceiver(playListReceiver);
        multicastLock.release();
        device.closeAll();
        super.onDestroy();
    }

    private void allowMulticast() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    //发送倒计时广播
    private void sendCutDownIntent(SoundBoxInfo soundInfo) {
        // An empty remaining or power-off time is sent as 0; otherwise the string is parsed as a
        // decimal integer. For example, "120" and "600" give curTime 120 and totalTime 600.
        int curTime = 0;
        if (StringUtils.isNotEmpty(soundInfo.getRemainingTime())) {
            curTime = Integer.valueOf(soundInfo.getRemainingTime());
        }
        int totalTime = 0;
        if (StringUtils.isNotEmpty(soundInfo.getPowerOffTime())) {
            totalTime = Integer.valueOf(soundInfo.getPowerOffTime());
        }
        Intent infoIntent = new Intent("android.cutdowntime.info");
        infoIntent.putExtra("curTime", curTime);
        infoIntent.putExtra("totalTime", totalTime);
        infoIntent.putExtra("deviceId", soundInfo.getDeviceid());
        sendBroadcast(infoIntent);
    }

    /**
     * 把获取到的盒子的信息保存到list中
     *
     * @param soundInfo
     */
    private void addSoundInfoInList(SoundBoxInfo soundInfo) {
        // Keeps one entry per device id in arrival order: a known id is replaced at its old
        // position, and a new id is appended. For example, [A, B] receiving a fresh B stays [A, B]
        // but now holds the new B object.
        int index = -1;
        if (playInfoList.size() > 0) {
            for (int i = 0; i < playInfoList.size(); i++) {
                if (playInfoList.get(i).getDeviceid().equals(soundInfo.getDeviceid())) {
                    index = i;
                }
            }
        }

        if (index != -1) {
            playInfoList.remove(index);
            playInfoList.add(index, soundInfo);
        } else {
            playInfoList.add(soundInfo);
        }
    }

    /**
     * 把获取到的盒子的状态信息保存到list中
     *
     * @param soundState
     */
    public static synchronized void addSoundStateInList(SoundBoxState soundState, boolean canplay) {
        // Synchronized on the class because it is called from both the one-second thread and the
        // listener callback. When several entries share the id, the last match wins.
        int index = -1;
        boolean hasLocal = false;
        if (deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getDevice().getDeviceid().equals(soundState.getDeviceid())) {
                    index = i;
                }
            }
        }
        // The incoming state is stamped with the current time, and an existing entry's device copy
        // is stamped as well. Either path therefore counts as fresh contact for the five-second
        // offline check.
        long lastTimes = System.currentTimeMillis();
        soundState.setLastTimes(lastTimes);

        // For an existing entry, the offline flag takes the value of canplay. Every call in this
        // class passes false, so these updates bring the entry back online.
        if (index != -1) {
            deviceList.get(index).setCurrent(false);

            if (canplay) {
                deviceList.get(index).setOffLine(true);
            } else {
                deviceList.get(index).setOffLine(false);
            }
            deviceList.get(index).getDevice().setDeviceid(soundState.getDeviceid());
            deviceList.get(index).getDevice().setDeviceName(soundState.getDeviceName());
            deviceList.get(index).getDevice().setFeatures(soundState.getFeatures());
            deviceList.get(index).getDevice().setHwvers(soundState.getHwvers());
            deviceList.get(index).getDevice().setIpaddr(soundState.getIpaddr());
            deviceList.get(index).getDevice().setLastTimes(System.currentTimeMillis());
            deviceList.get(index).getDevice().setModel(soundState.getModel());
            deviceList.get(index).getDevice().setPort(soundState.getPort());
            deviceList.get(index).getDevice().setProtovers(soundState.getProtovers());
            deviceList.get(index).getDevice().setSoftvers(soundState.getSoftvers());
            deviceList.get(index).getDevice().setWifi(soundState.getWifi());
        } else {
            DeviceDisplay deviceDisplay = new DeviceDisplay(soundState);
            deviceDisplay.setCurrent(false);
            if (canplay) {
                deviceDisplay.setOffLine(true);
            } else {
                deviceDisplay.setOffLine(false);
            }
            // New entries keep the phone entry first and place each newest box right after it. For
            // example, [phone, A] plus B gives [phone, B, A]; with no phone entry, B goes to index
            // 0.
            if (Constants.LOCAL_PLAY_FLAG.equals(deviceDisplay.getDevice().getDeviceid())) {
                deviceList.add(0, deviceDisplay);
            } else {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
                        hasLocal = true;
                    }
                }
                if (hasLocal) {
                    deviceList.add(1, deviceDisplay);
                } else {
                    deviceList.add(0, deviceDisplay);
                }
            }
        }
    }

    //发送设备信息
    private static void sendDeviceIntent(DeviceDisplay device) {
        // The whole DeviceDisplay travels as a serializable extra, which putSerializable allows
        // only because DeviceDisplay is Serializable.
        Intent infoIntent = new Intent("android.offlinemsg.info");
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        infoIntent.putExtras(bundle);
        fsInstants.getApplicationContext().sendBroadcast(infoIntent);
    }

    //发送设备信息列表
    private static void sendDeviceListIntent() {
        // Carries no extras; it only signals that deviceList may have changed.
        Intent infoIntent = new Intent("android.devicelist.info");
        fsInstants.getApplicationContext().sendBroadcast(infoIntent);
    }

    /**
     * 获取当前的盒子设备信息
     *
     * @param deviceId
     * @param islis
     * @return
     */
    public static DeviceDisplay getCurrentDevice(String deviceId, boolean islis) {
        // With an id, returns the last matching entry, or null if none matches. Without an id,
        // returns the first online entry, falls back to the first entry when all are offline, and
        // returns null when the list is empty.
        DeviceDisplay curDevice = null;
        if (StringUtils.isNotEmpty(deviceId)) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceId.equals(deviceList.get(i).getDevice().getDeviceid())) {
                    curDevice = deviceList.get(i);
                }
            }
        } else {
            if (deviceList != null && deviceList.size() > 0) {
                int index = -1;
                for (int i = 0; i < deviceList.size(); i++) {
                    if (!deviceList.get(i).isOffLine()) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    curDevice = deviceList.get(0);
                } else {
                    curDevice = deviceList.get(index);
                }
            }
        }
        return curDevice;
    }

    /**
     * 获取设备信息列表
     *
     * @return
     */
    public static List<DeviceDisplay> getDeviceList() {
        // Returns the shared list itself rather than a copy, so callers see the entries the
        // threads update and can change them.
        return deviceList;
    }

    //注册播放监听的广播
    private void registerPlayListBroadcast() {
        // Listens for the playlist action that PlayerConstant names as FrameService's trigger; the
        // receiver is unregistered in onDestroy.
        playListReceiver = new PlayListListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PlayerConstant.BROAD_ORIGINATOR_PLAYLIST);
        registerReceiver(playListReceiver, filter);
    }

    private class PlayListListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // In list mode with more than one song queued, a broadcast advances to the next song.
            // In every other case, including a null or one-song list, it plays in single on-demand
            // mode.
            if (PlayRuntimeVariable.curPlayMode == PlayerConstant.PLAY_LIST_MODE) {
                if (null != Constants.curSongList && Constants.curSongList.size() > 1) {
                    MyPlayer.getInstance(fsInstants).mNextSong();
                } else {
                    MyPlayer.getInstance(fsInstants).mPlay(PlayerConstant.PLAY_SINGLE_MODE, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND);
                }
            } else {
                MyPlayer.getInstance(fsInstants).mPlay(PlayerConstant.PLAY_SINGLE_MODE, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND);
            }
        }
    }

    //对比盒子(每三秒一次)
    private class CompareCoudBoxThread extends Thread {
        @Override
        public void run() {
            while (isRunning) {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //获得当前的时间(毫秒数)
                long curTimes = System.currentTimeMillis();
                //存在可用的设备
                if (deviceList.size() > 0) {
                    // Each entry goes offline when its last contact is more than 5000 ms old. For
                    // example, contact at 10000 ms and a check at 16000 ms differ by 6000, so the
                    // entry is marked offline.
                    for (int i = 0; i < deviceList.size(); i++) {
                        //若当前使用的设备上次的通信时间和当前时间相差5秒以上
                        if ((curTimes - (deviceList.get(i).getDevice().getLastTimes())) > 5000) {
                            deviceList.get(i).setOffLine(true);
                        } else {
                            deviceList.get(i).setOffLine(false);
                        }
                        //获取连接的设备ID
                        String curDeviceId = SharePreferenceDataUtil.getSharedStringData(FrameService.this, "devid");
                        // The saved id is re-read for every entry, so an id stored by the fallback
                        // branch is seen by the next entry in the same pass. A matching entry
                        // re-saves the same id and is broadcast; with no saved id,
                        // getCurrentDevice picks an entry to save and announce.
                        if (StringUtils.isNotEmpty(curDeviceId)) {
                            if (!(null == deviceList.get(i).getDevice()) && curDeviceId.equals(deviceList.get(i).getDevice().getDeviceid())) {
                                SharePreferenceDataUtil.setSharedStringData(FrameService.this, "devid", deviceList.get(i).getDevice().getDeviceid());
                                sendDeviceIntent(deviceList.get(i));
                            }
                        } else {
                            DeviceDisplay curDevice = getCurrentDevice(curDeviceId, false);
                            if (null != curDevice && StringUtils.isNotEmpty(curDevice.getDevice().getDeviceid())) {
                                SharePreferenceDataUtil.setSharedStringData(FrameService.this, "devid", curDevice.getDevice().getDeviceid());
                                sendDeviceIntent(curDevice);
                            }
                        }
                    }
                    // The list-changed broadcast is sent once per pass, and only when the list is
                    // non-empty.
                    sendDeviceListIntent();
                }
            }
        }
    }
}
