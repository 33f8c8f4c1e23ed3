/*
 * Walks the live radio screens under Robolectric against StandInServer. open builds an activity
 * from an intent and waits for the given texts. next taps a row, checks which activity class it
 * started and opens that intent. One test goes three levels down to a station list, plays a
 * station on a chosen box and toggles its subscription on and then off. Another plays a station
 * from the xj list. The last uses an unknown device id and checks that no subscription is stored
 * or requested. setUp clears the static category caches in Constants.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.choose;
import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.tap;
import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.withText;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live radio pages: the levels of categories, a channel's stations played and subscribed on the box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZhiBoTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        // These caches are static, so without clearing them the categories loaded by an earlier
        // test would carry over into this one.
        Constants.cacheZB.clear();
        Constants.titleListZB.clear();
        Constants.cacheTypeIdZB.clear();
    }

    @Test
    public void levelsLeadToStationsThatPlayAndSubscribeOnTheBox() {
        // choose(null) returns the id of the box whose play state and subscriptions the later
        // checks read.
        String box = choose(null);
        Intent home = new Intent(app, ZhiBoHomePageActivity.class);
        home.putExtra("title", "直播电台");
        Activity a = open(home, "本地电台", "音乐台");
        // Each next step taps a row by its text, asserts the class of the started activity and
        // waits for the listed rows of the new screen.
        Activity level1 = next(a, "本地电台", ZhiBoTypeActivity.class, "无锡", "新闻台");
        Activity level2 = next(level1, "无锡", ZhiBoTypeActivity.class, "无锡广播");
        Activity stations = next(level2, "无锡广播", ZhiBoContentActivity.class, "新闻广播", "音乐广播");

        View root = stations.getWindow().getDecorView();
        tap(withText(root, "音乐广播"));
        // The box's current play info is polled until its URL ends with the path of the tapped
        // station.
        assertTrue(AppHost.idleUntil(() -> DeviceInfoListener.getCurrentPlayInfo(box).getCurrUrl()
                .endsWith("/media/live/102.m3u8"), 10000));

        ListView list = (ListView) stations.findViewById(R.id.zhibo_content_list);
        // The subscribe control of the first row, column 101, is clicked directly on that row's
        // view.
        list.getChildAt(0).findViewById(R.id.zb_dy_lly).performClick();
        assertTrue(AppHost.idleUntil(() -> subscriptions().size() == 1, 10000));
        assertEquals(box, subscriptions().get(0).get("deviceId").getAsString());
        assertEquals("101", subscriptions().get(0).get("columnId").getAsString());
        // The short idle lets the first subscribe round finish before the same control is clicked
        // again, and that second click must remove the subscription.
        AppHost.idleFor(300);
        list.getChildAt(0).findViewById(R.id.zb_dy_lly).performClick();
        // The server log is the failure message, so a failure shows which requests were made.
        assertTrue(String.valueOf(server.log), AppHost.idleUntil(() -> subscriptions().isEmpty(), 10000));
    }

    @Test
    public void xjStationsPlayOnTheBox() {
        String box = choose(null);
        Intent intent = new Intent(app, ZhiBoXJContentActivity.class);
        intent.putExtra("zb_type", "xj");
        intent.putExtra("zb_title", "新疆广播");
        intent.putExtra("providerCode", "4");
        Activity a = open(intent, "新疆新闻广播", "新疆交通广播");
        tap(withText(a.getWindow().getDecorView(), "新疆交通广播"));
        assertTrue(AppHost.idleUntil(() -> DeviceInfoListener.getCurrentPlayInfo(box).getCurrUrl().endsWith("/949"), 10000));
    }

    @Test
    public void withoutADeviceNothingIsSubscribed() {
        // A device id that names no box, so subscribing must neither store a row nor request
        // /subscribe/add.
        SharePreferenceDataUtil.setSharedStringData(app, "devid", "no-such-box");
        Intent intent = new Intent(app, ZhiBoContentActivity.class);
        intent.putExtra("zb_type", "lc2");
        intent.putExtra("zb_title", "音乐台");
        intent.putExtra("providerCode", "4");
        Activity a = open(intent, "音乐广播");
        ListView list = (ListView) a.findViewById(R.id.zhibo_content_list);
        list.getChildAt(0).findViewById(R.id.zb_dy_lly).performClick();
        // A fixed wait is used because success here is the absence of a request, not a state to
        // poll for.
        AppHost.idleFor(500);
        assertTrue(subscriptions().isEmpty());
        assertFalse(server.log.stream().anyMatch(l -> l.contains("/subscribe/add")));
    }

    /**
     * Reads the server's subscriptions table by name; the supplier passed gives an empty
     * synchronized list.
     */
    private List<com.google.gson.JsonObject> subscriptions() {
        return server.table("subscriptions", () -> java.util.Collections.synchronizedList(
                new java.util.ArrayList<com.google.gson.JsonObject>()));
    }

    private static Activity open(Intent intent, String... texts) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            View root = a.getWindow().getDecorView();
            // The first expected text serves as the failure message, and the wait passes only once
            // every given text is on screen.
            assertTrue(texts[0], AppHost.idleUntil(() -> {
                for (String t : texts) {
                    if (withText(root, t) == null) {
                        return false;
                    }
                }
                return true;
            }, 10000));
            return a;
        } catch (ClassNotFoundException e) {
            // A class name that can't be loaded is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    private static Activity next(Activity from, String row, Class<?> expected, String... texts) {
        tap(withText(from.getWindow().getDecorView(), row));
        // getNextStartedActivity removes the intent from the queue, so each call returns the
        // screen started by this tap.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent, texts);
    }



}
