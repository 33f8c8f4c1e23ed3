/*
 * Opens VideoHomeActivity under Robolectric against the server that AppHost.pointAppAt returns,
 * and checks what the screen shows and which activity each tap starts. Paging is checked by
 * counting the plate-list POST lines in server.log for each sort parameter. openHome builds the
 * screen, records its controller in the static OPENED list and waits until two plates and the
 * banner slide are laid out. plateRow finds a laid-out row by its title, and drag feeds touch
 * sequences to the pull-to-refresh frame. Login state lives in static Constants fields, so setUp
 * resets it before every test.
 */
package com.dravovel.xlyt.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.view.flow.ViewFlow;
import com.google.gson.Gson;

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

/** The video home as the recommend tab opens it: banners, plates paged by sort, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeActivityTest {

    /**
     * Its base() prefixes every expected URL, and its log is what requests() counts.
     */
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        // These fields are static and platesAndBannersOpenTheirPages sets them, so a later test
        // would otherwise start logged in.
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    /** The screens a test opened: destroyed after it, so that they no longer hear the app's events. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @After
    public void tearDown() {
        // Every screen opened during the test is destroyed here, including one whose openHome wait
        // failed.
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            // The controller is driven through the lifecycle in order, pause, then stop, then
            // destroy.
            c.pause().stop().destroy();
        }
        // Clearing the list keeps the next test from destroying these controllers a second time.
        OPENED.clear();
    }

    /** The Intent ChoicenessFragment (turn type 4) and ChoicenessTypeAdapter (section type 7) build. */
    static VideoHomeActivity openHome(Context app) {
        // setup() takes the activity through create, start and resume, so the first plate request
        // goes out from here.
        ActivityController<VideoHomeActivity> c = Robolectric.buildActivity(VideoHomeActivity.class,
                new Intent(app, VideoHomeActivity.class)).setup();
        // The controller is recorded before the wait below, so tearDown still destroys it if that
        // assertion fails.
        OPENED.add(c);
        VideoHomeActivity a = c.get();
        ListView list = (ListView) a.findViewById(R.id.listView);
        // The child count must be 2 as well as the adapter count, because plateRow scans only rows
        // that are laid out, not the adapter.
        assertTrue("no plates", AppHost.idleUntil(() -> list.getAdapter().getCount() == 2
                && a.findViewById(R.id.scyt_relativelayout_image_slide).getVisibility() == View.VISIBLE
                && list.getChildCount() == 2, 10000));
        return a;
    }

    /** The row of the plate with the given title. */
    static View plateRow(Activity a, String title) {
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Only on-screen children are searched, so a plate that has not been laid out ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title_txt)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no plate " + title);
    }

    @Test
    public void platesPageOnBySortAndRefreshStartsOver() {
        // Counts are taken before the screen opens, so the checks below compare increases rather
        // than absolute numbers.
        int firsts = requests("{sort=0}");
        int seconds = requests("{sort=20}");
        int thirds = requests("{sort=30}");
        VideoHomeActivity a = openHome(app);
        ListView list = (ListView) a.findViewById(R.id.listView);
        View live = plateRow(a, "名家直播间");
        // A live plate shows its state text and viewer count, while the replay plate below hides
        // its state view entirely.
        assertEquals("正在直播", ((TextView) live.findViewById(R.id.state_txt)).getText().toString());
        assertEquals("356人", ((TextView) live.findViewById(R.id.num_txt)).getText().toString());
        assertEquals(View.GONE, plateRow(a, "精彩回看").findViewById(R.id.state_txt).getVisibility());

        // pull up at the end: the next page after the last plate's sort
        View frame = a.findViewById(R.id.ptr_layout);
        ScrollView scroll = (ScrollView) a.findViewById(R.id.scrollView);
        // ScrollView clamps the scroll, so 100000 simply puts the content at its end before the
        // upward drag.
        scroll.scrollTo(0, 100000);
        drag(frame, -400);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 3, 10000));
        // Exactly one request carrying sort=20 was added, which is the page after the first page's
        // last plate.
        assertEquals(seconds + 1, requests("{sort=20}"));
        AppHost.idleFor(300);
        assertEquals("新闻广播视频直播", ((TextView) list.getChildAt(2).findViewById(R.id.title_txt)).getText().toString());
        // nothing after the last one: the cursor stays, no row is added
        scroll.scrollTo(0, 100000);
        drag(frame, -400);
        // This page is empty and the row count does not change, so the wait is on the sort=30
        // request arriving instead.
        assertTrue(AppHost.idleUntil(() -> requests("{sort=30}") == thirds + 1, 10000));
        // The pause lets the empty reply be handled before the row count is checked again.
        AppHost.idleFor(300);
        assertEquals(3, list.getAdapter().getCount());

        // pull down: the first page again, in place of the rows held
        scroll.scrollTo(0, 0);
        drag(frame, 400);
        // Firsts + 2 covers one sort=0 request at open and one from this refresh; the count
        // dropping from 3 to 2 shows the held rows were replaced.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 2 && requests("{sort=0}") == firsts + 2, 10000));
        AppHost.idleFor(300);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void platesAndBannersOpenTheirPages() {
        Constants.isLogin = true;
        // The user's phone value reappears below as mobileid in the web page URL.
        Constants.userMode = new Gson().fromJson("{\"id\":\"u1\",\"phone\":\"13800000011\"}", UserMode.class);
        VideoHomeActivity a = openHome(app);

        // a replay plate opens the player on its replay
        plateRow(a, "精彩回看").findViewById(R.id.video_img).performClick();
        Intent replay = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), replay.getComponent().getClassName());
        assertFalse(replay.getBooleanExtra("isLive", true));
        assertEquals(server.base() + "/media/video/311.mp4", replay.getStringExtra("url"));
        assertEquals(52, replay.getIntExtra("plateId", 0));

        // the carousel's second banner links a live video that is on now
        ViewFlow flow = (ViewFlow) a.findViewById(R.id.gamelist_viewflow);
        // This moves the flow one item past its current selection before the selected view is
        // clicked.
        flow.setSelection(flow.getSelectedItemPosition() + 1);
        flow.getSelectedView().performClick();
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("isLive", false));
        assertTrue(live.getBooleanExtra("isBroadcasting", false));
        assertEquals(301, live.getIntExtra("id", 0));
        assertEquals(server.base() + "/media/video/301.m3u8", live.getStringExtra("url"));

        // a broadcast plate opens its web page for this user, with the column as provider
        AppHost.idleFor(100);
        ScrollView scroll = (ScrollView) a.findViewById(R.id.scrollView);
        scroll.scrollTo(0, 100000);
        drag(a.findViewById(R.id.ptr_layout), -400);
        ListView list = (ListView) a.findViewById(R.id.listView);
        // The third plate arrives only with the next page, so the wait lets plateRow find it.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 3, 10000));
        plateRow(a, "新闻广播视频直播").findViewById(R.id.video_img).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), web.getComponent().getClassName());
        // The URL is built from the server base, plate id 53, the user's phone as mobileid and the
        // static _curColumnId as providerCode.
        assertEquals(server.base() + "/xjActivity/srv/radio/video_live/53?mobileid=13800000011&providerCode="
                + HttpClentLinkNet._curColumnId, web.getStringExtra("htmlurl"));
    }

    private int requests(String params) {
        int n = 0;
        // The log is locked while it is read. A line matches only when it is identical, so params
        // must be written exactly as logged, e.g. "{sort=20}".
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.equals("POST /kslhsrv/srv/video/plate/list " + params)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A finger drags over the frame from y to y + dy and lets go. */
    static void drag(View frame, float dy) {
        // One timestamp serves as the down time for every event, and each later event is offset
        // from it.
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        // A downward drag starts 50 px below the top and an upward one 50 px above the bottom. For
        // a 1000 px frame with dy = -400, the finger goes from 950 to 550.
        float y = dy > 0 ? 50 : frame.getHeight() - 50;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves cover dy in equal tenths, so at i = 5 the finger is at y + dy/2, 50 ms after
        // the down event.
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The release comes at t + 120, after the last move at t + 100, and lands on the final
        // position.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
