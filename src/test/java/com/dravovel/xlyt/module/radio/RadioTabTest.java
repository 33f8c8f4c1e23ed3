/*
 * Tests the radio tab of the main screen on a 360×640 dp screen against the test server. Before
 * each test, `setUp` resets the static login and play state, the preferences and cached station
 * list, and the network state. It also nulls three singletons by reflection and makes every media
 * player report a ten-minute length. Tests drive the tab by clicks and synthetic drags, then check
 * the result in views, recorded media players, toasts and the server's request log and user
 * records. `tearDown` waits for pending replies before destroying the screen.
 */
package com.dravovel.xlyt.module.radio;

import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.tap;
import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.radio.RadioOldModel;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.topic.TopicsActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.JsonObject;
import com.solvitor.sdk.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The radio tab of the main screen: the station list (refresh, load-more, picking a station), a
 * station's page (its programmes of today, the live one playing on the phone, switching back to the
 * list) and pinning a station with "ding".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RadioTabTest {

    /**
     * The account the ding test logs in as, and the key under which it looks that user up on the
     * server.
     */
    private static final String PHONE = "13800000000";

    private Application app;
    private StandInServer server;
    private ActivityController<MainActivitys> main;
    /**
     * Filled by the media-player create listener, so a test can search every player made during
     * the test for the one playing a given stream.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        // what StartActivity sets before MainActivitys opens
        Constants.LOCAL_PLAY_FLAG = "localplayerzjh@";
        // Starts each test logged out, with no user.
        Constants.userMode = null;
        Constants.isLogin = false;
        Constants.clickTab = false;
        // Empty device and selected-station values plus a false version flag make the tab start
        // with no station chosen.
        SharePreferenceDataUtil.setSharedStringData(app, "devid", "");
        SharePreferenceDataUtil.setSharedStringData(app, "selectId", "");
        SharePreferenceDataUtil.setSharedBooleanData(app, "versionFlag", false);
        // Nulls the saved station list so the tab has to load it from the server.
        SPUtils.getInstance(app, "RadioOldModel").putObj("radiolist", null);
        // Reports an active Wi-Fi connection so the app sees itself online.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // app singletons kept from the last test's main screen
        clear(MyPlayer.class, "instance");
        clear(RadioListFragment.class, "instance");
        clear(RadioStationFragment.class, "cachedInstance");
        // Drops services left registered by the previous test.
        AppHost.services.clear();
        // `MediaInfo(600000, 50)` gives every data source a length of 600000 ms (ten minutes) and
        // a 50 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 50));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Sets a static field to null by reflection; a missing field throws `NoSuchFieldException`,
     * which fails `setUp`.
     */
    private static void clear(Class<?> cls, String field) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        // `main` is null when a test never opened the main screen.
        if (main != null) {
            // let the replies still on their way land while the screen is there
            AppHost.idleFor(1000);
            // Takes the activity down through the lifecycle in order: pause, stop, destroy.
            main.pause().stop().destroy();
        }
    }

    private MainActivitys openMain() {
        main = Robolectric.buildActivity(MainActivitys.class, new Intent(app, MainActivitys.class)).setup();
        return main.get();
    }

    private Fragment radioTab() {
        // Slot 2 holds the radio tab, which is either the list or a station fragment, so tests
        // check its class.
        return main.get().fragmentss.get(2);
    }

    private ListView stationList() {
        return (ListView) radioTab().getView().findViewById(R.id.list_view_radio);
    }

    /**
     * Counts GET lines for one server path; the trailing space in the prefix keeps a count for
     * `/list/1` from also matching `/list/10`.
     */
    private int requests(String path) {
        int n = 0;
        // Iterates while holding the log's own lock, so a writer that synchronizes on it cannot
        // change the list mid-loop.
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.startsWith("GET /kslhsrv/srv" + path + " ")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A finger drags over the frame from y to y + dy and lets go. */
    private static void drag(View frame, float dy) {
        // For a downward drag, starts 50 px from the top; for an upward drag, 50 px from the
        // bottom. For dy = 600 from y = 50, ten moves 10 ms apart reach 110, 170 … 650, and the
        // finger lifts at 650 at t + 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        float y = dy > 0 ? 50 : frame.getHeight() - 50;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Pull-up on the server's last page asks for no page past it and closes the footer, so a pull-down
     * still starts over at page 0 and replaces the rows.
     */
    @Test
    public void stationListAsksForNoPagePastTheLastAndRefreshReplacesTheRows() {
        MainActivitys activity = openMain();
        activity.findViewById(R.id.tab_3).performClick();
        assertTrue(radioTab() instanceof RadioListFragment);
        assertTrue("no stations", AppHost.idleUntil(() -> stationList() != null
                && stationList().getAdapter().getCount() == 2, 10000));
        assertEquals("新闻广播", ((RadioOldModel.Con.LiveListBean) stationList().getAdapter().getItem(0)).getName());
        View frame = radioTab().getView().findViewById(R.id.ptr_frame_layout);
        // Records how many page-0 requests the tab made while opening, as the baseline for the
        // refresh check.
        int page0 = requests("/radio/live_radiostudio/list/0");

        // the one page of stations is the last: currentPage 1 of totalPage 1
        drag(frame, -600);
        AppHost.idleFor(500);
        // The load-more footer must request no page 1, and the list stays at two rows.
        assertEquals("no page past the last is asked for", 0, requests("/radio/live_radiostudio/list/1"));
        assertEquals(2, stationList().getAdapter().getCount());

        drag(frame, 600);
        // Exactly one more page-0 request means one refresh; the list still has 2 rows, so the
        // rows were replaced, not appended (which would give 4).
        assertTrue("no refresh", AppHost.idleUntil(() -> requests("/radio/live_radiostudio/list/0") == page0 + 1, 5000));
        AppHost.idleFor(300);
        assertEquals("refresh replaces the rows", 2, stationList().getAdapter().getCount());

        // Even after a refresh, a pull-up still asks for no further page.
        drag(frame, -600);
        AppHost.idleFor(500);
        assertEquals(0, requests("/radio/live_radiostudio/list/1"));
    }

    /**
     * Picking a station in the list opens its page with today's programmes; tapping the live one opens
     * the play page and plays the station's stream on the phone; its topic section opens the topic;
     * "change" goes back to the list.
     */
    @Test
    public void pickedStationShowsItsProgrammesAndPlaysTheLiveOne() {
        // Starts the player service before the screen opens, so playback on the phone has its
        // service.
        app.startService(new Intent(app, XlPlayerService.class));
        MainActivitys activity = openMain();
        activity.findViewById(R.id.tab_3).performClick();
        assertTrue(AppHost.idleUntil(() -> stationList() != null && stationList().getAdapter().getCount() == 2, 10000));

        ListView list = stationList();
        // Row 0 is the station with id 101, which the next lines expect to see as the page's name
        // and the saved `selectId`.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.idleFor(300);
        assertTrue(radioTab() instanceof RadioStationFragment);
        assertTrue(AppHost.idleUntil(() -> radioTab().getView() != null, 5000));
        final View page = radioTab().getView();
        assertEquals("新闻广播", ((TextView) page.findViewById(R.id.tv_radio_name)).getText().toString());
        assertEquals("101", SharePreferenceDataUtil.getSharedStringData(app, "selectId"));

        // today's programmes: the stand-in's three two-hour programmes in turn from 00:00
        assertTrue("no programmes", AppHost.idleUntil(() -> pager(page) != null
                && pager(page).getAdapter() != null && pager(page).getAdapter().getCount() == 12, 10000));
        // Lets the pager lay out its children, because `livePage` looks only at attached child
        // views.
        AppHost.idleFor(500);
        View live = livePage(pager(page));
        assertNotNull("no programme on now", live);

        live.findViewById(R.id.iv_radio_imgurl).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // Type "8" is the same type the play page is opened with elsewhere in these tests.
        assertEquals("8", play.getStringExtra("type"));
        final String stream = server.base() + "/media/live/101.m3u8";
        // Passes once any recorded player has the live stream as its data source and is in the
        // STARTED state.
        assertTrue("the station did not play", AppHost.idleUntil(() -> {
            for (MediaPlayer p : players) {
                if (DataSource.toDataSource(stream).equals(shadowOf(p).getDataSource())
                        && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) {
                    return true;
                }
            }
            return false;
        }, 10000));

        // the station's topic section, scrolled to, opens the topic
        ListView sections = (ListView) page.findViewById(R.id.radio_list_view);
        assertTrue(AppHost.idleUntil(() -> {
            // Scrolls to the end on every poll, because sections added by later replies can push
            // the topic further down.
            sections.setSelection(sections.getCount() - 1);
            return withText(page, "说说你家门口的早点") != null;
        }, 10000));
        tap(withText(page, "说说你家门口的早点"));
        Activity topic = AppHost.follow(activity);
        assertTrue(topic instanceof TopicsActivity);
        assertTrue(AppHost.idleUntil(
                () -> AppHost.texts(topic.getWindow().getDecorView()).contains("说说你家门口的早点"), 10000));

        // "Change" swaps the tab back from the station page to the station list.
        page.findViewById(R.id.ll_change_radio).performClick();
        AppHost.idleFor(300);
        assertTrue(radioTab() instanceof RadioListFragment);
    }

    private static ZoomViewPager pager(View page) {
        return (ZoomViewPager) page.findViewById(R.id.viewpager);
    }

    /**
     * Returns the first attached page whose state text matches the live label, or null;
     * `contentEquals` compares any `CharSequence`, styled text included.
     */
    private static View livePage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView state = (TextView) child.findViewById(R.id.tv_radio_live_state);
            if (state != null && "正在直播".contentEquals(state.getText())) {
                return child;
            }
        }
        return null;
    }

    /** A logged-in user's pinned station opens the tab; "ding" unpins it and pins it again, on the server too. */
    @Test
    public void dingUnpinsAndPinsTheUsersStation() {
        AppHost.login(PHONE);
        // Logging in loads a user whose pinned station is 101, so the tab opens straight onto that
        // station's page.
        assertEquals("the seeded user pins station 101", "101", Constants.userMode.getTackId());

        openMain();
        assertTrue(radioTab() instanceof RadioStationFragment);
        assertTrue(AppHost.idleUntil(() -> radioTab().getView() != null, 5000));
        View ding = radioTab().getView().findViewById(R.id.iv_ding_radio);
        // The tag reads 2 while pinned and 1 once unpinned, and goes back to 2 after pinning
        // again.
        assertEquals(2, ding.getTag());

        ding.performClick();
        assertTrue("not unpinned", AppHost.idleUntil(() -> Constants.userMode.getTackId() == null, 10000));
        assertEquals("解除默认电台成功！", ShadowToast.getTextOfLatestToast());
        // The server's user record loses `tackId` on unpin and gets "101" back on pin, so both
        // clicks reach the server.
        assertFalse(serverUser().has("tackId"));
        assertEquals(1, ding.getTag());

        ding.performClick();
        assertTrue("not pinned", AppHost.idleUntil(() -> "101".equals(Constants.userMode.getTackId()), 10000));
        assertEquals("101", serverUser().get("tackId").getAsString());
        assertEquals(2, ding.getTag());
    }

    /**
     * Fails the test if the server has no user stored under `PHONE`.
     */
    private JsonObject serverUser() {
        JsonObject u = StartRoutes.users(server).get(PHONE);
        assertNotNull(u);
        return u;
    }
}
