// Stand-in for the sound-box SDK's com.solvitor.cloudbox.deviceinfo.DeviceInfoListener (device SDK; plain
// device stand-in): hears the boxes on the LAN. Here they are the in-memory SimulatedSoundBoxes; each box
// online announces itself every two seconds, as a box on the LAN does, and at once whenever its state changes.
// The listener hears each announcement on the main thread. Only the members the app's callers use.
package com.solvitor.cloudbox.deviceinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceInfoListener {

    /** Hears the boxes: what one plays (retDeviceInfo) and what it is (retDeviceState). */
    public interface MDeviceListener {
        void retDeviceInfo(SoundBoxInfo soundBoxInfo);

        void retDeviceState(SoundBoxState soundBoxState);
    }

    private static final long ANNOUNCE_PERIOD_MS = 2000;

    /** Whether any DeviceInfoListener has started hearing the LAN. */
    private static volatile boolean discovering;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicBoolean pending = new AtomicBoolean();
    private volatile MDeviceListener listener;
    private Timer timer;

    public DeviceInfoListener(Context context) {
        discovering = true;
        SimulatedSoundBox.addListener(this);
        timer = new Timer("DeviceInfoListener", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                announce();
            }
        }, 0, ANNOUNCE_PERIOD_MS);
    }

    public void setListener(MDeviceListener listener) {
        this.listener = listener;
        announce();
    }

    /** Stops hearing the LAN. */
    public void closeAll() {
        SimulatedSoundBox.removeListener(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        listener = null;
    }

    /** Posts the online boxes' announcements to the main thread (one at a time: the latest state is read when it runs). */
    void announce() {
        if (listener == null || !pending.compareAndSet(false, true)) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                pending.set(false);
                MDeviceListener l = listener;
                for (SimulatedSoundBox box : SimulatedSoundBox.all()) {
                    if (l == null || !box.isOnline()) {
                        continue;
                    }
                    l.retDeviceState(box.state());
                    l.retDeviceInfo(box.info());
                }
            }
        });
    }

    /** The boxes heard on the LAN; null until a DeviceInfoListener has started hearing it. */
    public static List<SoundBoxState> getDeviceList() {
        if (!discovering) {
            return null;
        }
        List<SoundBoxState> list = new ArrayList<SoundBoxState>();
        for (SimulatedSoundBox box : SimulatedSoundBox.all()) {
            if (box.isOnline()) {
                list.add(box.state());
            }
        }
        return list;
    }

    /** What the box deviceId plays now, or null when no such box is heard. */
    public static SoundBoxInfo getCurrentPlayInfo(String deviceId) {
        SimulatedSoundBox box = SimulatedSoundBox.find(deviceId);
        if (!discovering || box == null) {
            return null;
        }
        return box.info();
    }
}
