package com.dravovel.xlyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.media.MediaPlayer;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.PlayerConstant;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.homepage.recommend.choiceness.ZhiBoGridViewActivity;
import com.dravovel.xlyt.module.device.DeviceListActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.PlayOnDemandActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The player as the main screen joins it: a live channel and an on-demand song played on the phone
 * (XlPlayerService through the vitamio stand-in and android's MediaPlayer), and the bottom play bar
 * pausing, playing again and opening the play page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayButtomViewTest {

    private Application app;
    private StandInServer server;
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivitys> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        // what StartActivity sets before MainActivitys opens
        Constants.LOCAL_PLAY_FLAG = "localplayerzjh@";
        Constants.userMode = null;
        Constants.isLogin = false;
        SharePreferenceDataUtil.setSharedStringData(app, "devid", "");
        SharePreferenceDataUtil.setSharedBooleanData(app, "versionFlag", false);
        // the phone is on Wi-Fi (Robolectric's default network is mobile data)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // app singletons holding the last test's application
        for (String[] single : new String[][]{{"com.dravovel.xlyt.module.myplayer.MyPlayer", "instance"},
                {"com.dravovel.xlyt.module.radio.RadioListFragment", "instance"},
                {"com.dravovel.xlyt.module.radio.RadioStationFragment", "cachedInstance"}}) {
            java.lang.reflect.Field f = Class.forName(single[0]).getDeclaredField(single[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        AppHost.services.clear();
        PlayButtomView.is_play = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 50));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // StartActivity.InitView starts the services
        app.startService(new Intent(app, FrameService.class));
        app.startService(new Intent(app, XlPlayerService.class));
        AppHost.idleUntil(() -> localDeviceHeard(), 5000);
        // the user picks the phone in the device list (the phone row)
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class)).setup().get();
        list.findViewById(R.id.phone_lly).performClick();
        assertEquals(Constants.LOCAL_PLAY_FLAG, SharePreferenceDataUtil.getSharedStringData(app, "devid"));
    }

    @After
    public void tearDown() {
        if (main != null) {
            // let the replies still on their way land while the screen is there
            AppHost.idleFor(1000);
            main.pause().stop().destroy();
        }
    }

    private static boolean localDeviceHeard() {
        for (int i = 0; i < FrameService.getDeviceList().size(); i++) {
            if (Constants.LOCAL_PLAY_FLAG.equals(FrameService.getDeviceList().get(i).getDevice().getDeviceid())) {
                return true;
            }
        }
        return false;
    }

    private MainActivitys openMain(Intent push) {
        Intent intent = push != null ? push : new Intent(app, MainActivitys.class);
        intent.setClass(app, MainActivitys.class);
        main = Robolectric.buildActivity(MainActivitys.class, intent).setup();
        return main.get();
    }

    /** A push of song s12 (type 4). */
    private static Intent pushedSong() {
        Intent push = new Intent();
        push.putExtra("type", "4");
        push.putExtra("songId", "s12");
        return push;
    }

    /** Opens the main screen with the pushed song and waits until the phone plays it from song. */
    private MainActivitys playPushedSong(String song) {
        MainActivitys activity = openMain(pushedSong());
        assertTrue("the song never played", AppHost.idleUntil(() -> playerOf(song) != null
                && playerOf(song).getState() == ShadowMediaPlayer.State.STARTED, 10000));
        return activity;
    }

    /** The newest player made for url. */
    private ShadowMediaPlayer playerOf(String url) {
        for (int i = players.size() - 1; i >= 0; i--) {
            ShadowMediaPlayer s = shadowOf(players.get(i));
            if (DataSource.toDataSource(url).equals(s.getDataSource())) {
                return s;
            }
        }
        return null;
    }

    /**
     * A pushed channel (type 2) plays its live stream on the phone; the bar shows it, pauses and plays
     * it again, and opens the live play page.
     */
    @Test
    public void liveChannelPlaysOnThePhoneAndTheBarPausesPlaysAndOpensThePlayPage() {
        Intent push = new Intent();
        push.putExtra("type", "2");
        push.putExtra("channelId", 101);
        MainActivitys activity = openMain(push);
        final String stream = server.base() + "/media/live/101.m3u8";

        assertTrue("the stream never played", AppHost.idleUntil(() -> playerOf(stream) != null
                && playerOf(stream).getState() == ShadowMediaPlayer.State.STARTED, 10000));
        assertEquals(PlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("PLAYING", Constants.soundBoxInfo.getState());
        assertEquals(Constants.LOCAL_PLAY_FLAG, Constants.soundBoxInfo.getDeviceid());

        // the bar hears the phone playing
        final PlayButtomView bar = activity.buttomView;
        assertTrue(AppHost.idleUntil(() -> PlayButtomView.is_play, 5000));

        bar.findViewById(R.id.bottom_plays).performClick();
        assertTrue("the bar did not pause", AppHost.idleUntil(
                () -> playerOf(stream).getState() == ShadowMediaPlayer.State.PAUSED, 5000));
        assertEquals("PAUSED_PLAYBACK", Constants.soundBoxInfo.getState());

        // the bar notices the pause on its next round, then plays again
        AppHost.idleFor(1500);
        bar.findViewById(R.id.bottom_plays).performClick();
        assertTrue("the bar did not play again", AppHost.idleUntil(
                () -> playerOf(stream).getState() == ShadowMediaPlayer.State.STARTED, 5000));

        bar.findViewById(R.id.intent_plage).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(PlayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("8", page.getStringExtra("type"));
    }

    /** A pushed song (type 4) plays on the phone through android's MediaPlayer and opens the on-demand page. */
    @Test
    public void pushedSongPlaysOnDemandOnThePhone() {
        MainActivitys activity = playPushedSong(server.base() + "/media/song/s12.mp3");
        assertEquals(PlayOnDemandActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("双推磨", Constants.soundBoxInfo.getSongName());
        assertEquals("a1", Constants.soundBoxInfo.getColumnId());
        // the play commands are the app's own: no other app can send them to the player
        List<Integer> flags = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(PlayerConstant.BROAD_ORIGINATOR_PLAYPAGE))
                .map(r -> r.flags & Context.RECEIVER_NOT_EXPORTED).collect(java.util.stream.Collectors.toList());
        assertEquals(java.util.Collections.singletonList(Context.RECEIVER_NOT_EXPORTED), flags);
    }

    /**
     * The song playing on the phone is stopped as the app stops it (MyPlayer.mStop): it falls silent;
     * asked for again, the same song plays again.
     */
    @Test
    public void stoppedSongFallsSilentAndPlaysAgainWhenAskedFor() {
        final String song = server.base() + "/media/song/s12.mp3";
        MainActivitys activity = playPushedSong(song);

        MyPlayer.getInstance(activity).mStop();
        assertTrue(AppHost.idleUntil(() -> "STOPPED".equals(Constants.soundBoxInfo.getState()), 5000));
        assertNotEquals("the song plays on after the stop", ShadowMediaPlayer.State.STARTED, playerOf(song).getState());

        MyPlayer.getInstance(activity).mPlay(activity, 0);
        assertTrue("the song did not play again", AppHost.idleUntil(
                () -> playerOf(song).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        assertEquals("PLAYING", Constants.soundBoxInfo.getState());
    }

    /** A song whose address cannot be opened stops at once, and the app hears that it failed. */
    @Test
    public void unreachableSongStopsAndTheAppHearsIt() {
        final String song = server.base() + "/media/song/s12.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(song), new IOException("unreachable"));
        openMain(pushedSong());

        assertTrue("the app never heard the failure", AppHost.idleUntil(() -> shadowOf(app).getBroadcastIntents()
                .stream().anyMatch(i -> PlayerConstant.BROAD_ORIGINATOR_XPlayerService.equals(i.getAction())
                        && Integer.valueOf(PlayerConstant.STOP).equals(((Map<?, ?>) i.getSerializableExtra("yt_broadcast_key"))
                                .get(PlayerConstant.BROAD_KEY_PLAY_STATES))), 10000));
        assertEquals("STOPPED", Constants.soundBoxInfo.getState());
    }

    /**
     * The box picked in the device list plays a live channel from the live grid; the bar hears the box,
     * names the station, and pauses it, then plays it again.
     */
    @Test
    public void liveChannelPlaysOnThePickedBoxAndTheBarPausesAndPlaysIt() {
        final String box = DeviceInfoListener.getDeviceList().get(0).getDeviceid();
        assertTrue("the box is not heard", AppHost.idleUntil(() -> FrameService.getCurrentDevice(box, false) != null, 5000));
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class)).setup().get();
        ListView rows = (ListView) devices.findViewById(R.id.device_list_view);
        int row = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof DeviceDisplay && box.equals(((DeviceDisplay) item).getDevice().getDeviceid())) {
                row = i;
            }
        }
        assertTrue("the box is not listed", row >= 0);
        rows.performItemClick(rows.getChildAt(row), row, row);
        assertEquals(box, SharePreferenceDataUtil.getSharedStringData(app, "devid"));

        MainActivitys activity = openMain(null);
        ZhiBoGridViewActivity grid = Robolectric.buildActivity(ZhiBoGridViewActivity.class,
                new Intent(activity, ZhiBoGridViewActivity.class)).setup().get();
        final GridView stations = (GridView) grid.findViewById(R.id.zhibo_pull_refresh_grid);
        assertTrue("no stations", AppHost.idleUntil(() -> stations.getAdapter().getCount() == 2, 10000));
        AppHost.idleFor(300);
        stations.performItemClick(stations.getChildAt(1), 1, 1);
        final String stream = server.base() + "/media/live/102.m3u8";
        assertTrue("the box did not play", AppHost.idleUntil(() -> boxIs(box, "PLAYING")
                && stream.equals(DeviceInfoListener.getCurrentPlayInfo(box).getCurrUrl()), 10000));
        assertTrue("the phone played too", playerOf(stream) == null);

        // the bar hears the box playing, then pauses it and plays it again
        final PlayButtomView bar = activity.buttomView;
        assertTrue(AppHost.idleUntil(() -> box.equals(Constants.soundBoxInfo.getDeviceid()), 5000));
        // the bar names the station that the box plays, asked of the server by its stream
        final android.widget.TextView title = (android.widget.TextView) bar.findViewById(R.id.play_bottom_text1);
        assertTrue("the bar does not name the station", AppHost.idleUntil(() -> "音乐广播".equals(title.getText().toString()), 5000));
        AppHost.idleFor(1500);
        bar.findViewById(R.id.bottom_plays).performClick();
        assertTrue("the bar did not pause the box", AppHost.idleUntil(() -> boxIs(box, "PAUSED_PLAYBACK"), 5000));
        AppHost.idleFor(1500);
        bar.findViewById(R.id.bottom_plays).performClick();
        assertTrue("the bar did not play the box again", AppHost.idleUntil(() -> boxIs(box, "PLAYING"), 5000));
    }

    private static boolean boxIs(String box, String state) {
        return state.equals(DeviceInfoListener.getCurrentPlayInfo(box).getState());
    }
}
