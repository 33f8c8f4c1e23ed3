package com.dravovel.xlyt.module.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.playpage.PlayWxShareUtil;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the playback tests share: the app as the start leaves it (services, Wi-Fi), the device choice, the page started last. */
public final class PlayHost {

    private PlayHost() {
    }

    /** Points the app at the server stand-in and runs the services the start runs, in this test's application. */
    public static StandInServer start() {
        Context app = RuntimeEnvironment.getApplication();
        StandInServer server = AppHost.pointAppAt(app);
        // singletons that keep the first caller's context: a new test has a new application
        reset(MyPlayer.class, "instance");
        reset(PlayWxShareUtil.class, "instance");
        AppHost.services.clear();
        app.startService(new Intent(app, FrameService.class));
        app.startService(new Intent(app, XlPlayerService.class));
        AppHost.startServices();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the phone is on the Wi-Fi network that the box is on
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }

    private static void reset(Class<?> cls, String field) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device the user picks in the device list (DeviceListActivity keeps its id under "devid"); returns its id. */
    public static String chooseDevice(boolean box) {
        Context app = RuntimeEnvironment.getApplication();
        AppHost.idleUntil(() -> FrameService.getDeviceList().size() >= 2, 10000);
        String want = box ? null : Constants.LOCAL_PLAY_FLAG;
        for (int i = 0; want == null && i < FrameService.getDeviceList().size(); i++) {
            String id = FrameService.getDeviceList().get(i).getDevice().getDeviceid();
            if (!Constants.LOCAL_PLAY_FLAG.equals(id)) {
                want = id;
            }
        }
        SharePreferenceDataUtil.setSharedStringData(app, "devid", want);
        final String chosen = want;
        // the device list marks a device off line when it hasn't been heard for five seconds
        AppHost.idleUntil(() -> FrameService.getCurrentDevice(chosen, false) != null
                && !FrameService.getCurrentDevice(chosen, false).isOffLine(), 10000);
        return want;
    }

    /** The ids of the songs the server holds as the favourites of this phone's user. */
    public static java.util.List<String> favouriteSongs(StandInServer server, String phone) {
        java.util.List<com.google.gson.JsonObject> favs = com.dravovel.xlyt.module.mine.MineHost
                .<java.util.List<com.google.gson.JsonObject>>map(server, "favoriteSongs").get(phone);
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (favs != null) {
            synchronized (favs) {
                favs.forEach(f -> ids.add(f.get("songId").getAsString()));
            }
        }
        return ids;
    }

    /** The activity the given one started last (earlier starts are passed over), built and shown. */
    public static Activity lastStarted(Activity from) {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            last = next;
        }
        if (last == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(last.getComponent().getClassName());
            return Robolectric.buildActivity(cls, last).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
