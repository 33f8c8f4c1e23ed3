/*
 * Fetches a cloud device's playback info off the calling thread and hands it to a registered
 * PlayBackListener.
 */
package com.dravovel.xlyt.module.playpage;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.sdk.util.StringUtils;

public class DevicePlayBackInfoUtil {

    private PlayBackListener playback;

    public interface PlayBackListener{
        void setDevicePlayInfo(PlaybackInfo pbi);
    }

    /**
     * Runs on a new thread, so setDevicePlayInfo is called on that thread, not the UI thread, and
     * the listener must be set before the thread reaches it. Nothing is delivered when the device
     * list is null or devId is empty.
     */
    public void getPlayInfo(final String devId){
        //开启异步线程，调用方法
        new Thread(new Runnable() {
            public void run() {
                if (DeviceInfoListener.getDeviceList()==null||(!StringUtils.isNotEmpty(devId))) {
                    return;
                }
                PlaybackInfo pbi = DeviceControlImpl.getInstance(devId).getPlaybackInfo();
                playback.setDevicePlayInfo(pbi);
            }
        }).start();

    }


    public PlayBackListener getPlayback() {
        return playback;
    }

    public void setPlayback(PlayBackListener playback) {
        this.playback = playback;
    }
}
