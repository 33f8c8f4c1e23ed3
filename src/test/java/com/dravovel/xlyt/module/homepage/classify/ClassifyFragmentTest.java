/*
 * Drives the classify tab end to end under Robolectric. Each test opens a screen and waits until
 * texts loaded from the server appear, then clicks and checks the Intent it started or the
 * playback state it left. setUp clears the saved "classifydata" string before every test. The
 * static helpers are reused by other tests: withText searches the visible view tree depth first,
 * tap climbs from a found view to whatever handles its click, and choose makes a device found by a
 * freshly started FrameService the current one before playback is checked.
 */
package com.dravovel.xlyt.module.homepage.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.homepage.classifycontent.ClassifyContentActivity;
import com.dravovel.xlyt.module.homepage.zhibo.ZhiBoHomePageActivity;
import com.dravovel.xlyt.module.zhuanji.ZhuanJiActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The classify tab: its channels, a channel's banners and columns (a column's "more" list), an album played on
 * the phone or the box.
 * Its static helpers (choose a device, find a text, tap) serve the other tests of this area too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ClassifyFragmentTest {

    /**
     * Set anew in setUp for every test; choose is static, so it fetches the application itself.
     */
    private Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so the host has to be pointed at it every
        // time.
        app = RuntimeEnvironment.getApplication();
        AppHost.pointAppAt(app);
        // Empties the saved classify data so each test starts without a stored channel list.
        SharePreferenceDataUtil.setSharedStringData(app, "classifydata", "");
    }

    @Test
    public void tabShowsChannelsAndAChannelAlbumPlaysOnThePhone() {
        // setup() runs create, start and resume, so the tab bar exists before the click.
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        main.findViewById(R.id.tab_4).performClick();
        View root = main.getWindow().getDecorView();
        // The channel names come from the server, so the test waits until both the channel and the
        // live radio entry have been laid out.
        assertTrue(AppHost.idleUntil(() -> withText(root, "戏曲") != null && withText(root, "直播电台") != null, 10000));

        tap(withText(root, "戏曲"));
        // getNextStartedActivity removes the Intent from the queue, so a later call sees only
        // activities started after this one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ch1", next.getStringExtra("channelId"));
        // Robolectric records the start but launches nothing, so the page is built from the
        // captured Intent and receives the same extras.
        Activity content = Robolectric.buildActivity(ClassifyContentActivity.class, next).setup().get();
        View page = content.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> withText(page, "锡剧经典") != null && withText(page, "锡剧名段") != null, 10000));

        // With the phone as the current device, playing writes its state into the Constants
        // statics checked below.
        choose(Constants.LOCAL_PLAY_FLAG);
        // Cleared first so the wait below passes only once the play click has set it; a value left
        // by an earlier test would otherwise pass at once.
        Constants.curColumnId = "";
        page.findViewById(R.id.classify_gridview_play).performClick();
        assertTrue(AppHost.idleUntil(() -> "a1".equals(Constants.curColumnId), 10000));
        // Only the suffix is compared, because the URL begins with the server's address.
        assertTrue(Constants.curSongUrl.endsWith("/media/song/s11.mp3"));

        // "more" on the column lists the column's albums
        page.findViewById(R.id.classify_con_more).performClick();
        Activity albums = AppHost.follow(content);
        assertTrue(albums instanceof ZhuanJiActivity);
        View grid = albums.findViewById(R.id.zhuanji_pull_refresh_grid);
        // The album grid fills from the server after the activity opens, hence the wait for the
        // column's album name.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(grid).contains("锡剧名段"), 10000));
    }

    @Test
    public void liveRadioEntryOpensTheLiveHomePage() {
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        main.findViewById(R.id.tab_4).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> withText(root, "直播电台") != null, 10000));
        tap(withText(root, "直播电台"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhiBoHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("直播电台", next.getStringExtra("title"));
    }

    @Test
    public void albumPlaysOnTheBoxWhenTheBoxIsTheCurrentDevice() throws Exception {
        // With null, the first online device that is not the phone is made current, before the
        // page loads and plays.
        String box = choose(null);
        Intent intent = new Intent(app, ClassifyContentActivity.class);
        intent.putExtra("channelId", "ch2");
        intent.putExtra("classifyTitle", "音乐");
        // Built directly with the extras a channel tap would send, skipping the tab.
        Activity content = Robolectric.buildActivity(ClassifyContentActivity.class, intent).setup().get();
        View page = content.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> withText(page, "江南小调") != null && withText(page, "江南民谣") != null, 10000));
        page.findViewById(R.id.classify_gridview_play).performClick();
        // Playback on the box does not go through Constants, so the play info recorded for the box
        // id is polled until its column is a2.
        assertTrue(AppHost.idleUntil(() -> "a2".equals(DeviceInfoListener.getCurrentPlayInfo(box).getColumnId()), 10000));
        SoundBoxInfo info = DeviceInfoListener.getCurrentPlayInfo(box);
        // The column name is stored URL-encoded, so it is decoded as UTF-8 before being compared.
        assertEquals("江南民谣", java.net.URLDecoder.decode(info.getColumnName(), "UTF-8"));
        assertTrue(info.getCurrUrl().endsWith("/media/song/s21.mp3"));
    }

    /**
     * Makes a device the current one as the device list does ("devid"), once FrameService, which
     * the app starts, has found it; null picks the sound box. Returns its id.
     */
    public static String choose(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh FrameService for this test's application: the one of an earlier test no longer hears the box
        AppHost.services.remove(FrameService.class);
        // Started again so that the new instance runs against this test's application.
        app.startService(new Intent(app, FrameService.class));
        // A one-element array, because the lambda can only write through an effectively final
        // holder.
        String[] found = new String[1];
        assertTrue(AppHost.idleUntil(() -> {
            // The list is scanned on every poll because devices appear only once FrameService has
            // found them. With a null id, the first online entry that is not LOCAL_PLAY_FLAG wins;
            // otherwise only the exact id matches.
            for (DeviceDisplay d : FrameService.getDeviceList()) {
                String did = d.getDevice().getDeviceid();
                // passes over entries no longer heard (e.g. the phone's under an earlier LOCAL_PLAY_FLAG)
                if ((id == null ? !Constants.LOCAL_PLAY_FLAG.equals(did) : id.equals(did)) && !d.isOffLine()) {
                    found[0] = did;
                    return true;
                }
            }
            return false;
        }, 10000));
        // If nothing matched, the assertion above has already failed, so found[0] is set here.
        SharePreferenceDataUtil.setSharedStringData(app, "devid", found[0]);
        return found[0];
    }

    /**
     * Depth-first search that returns the first visible TextView whose trimmed text equals text. A
     * view that is not VISIBLE returns null before its children are searched, so its whole subtree
     * is skipped. Null means no match, which the tests' waits treat as not yet shown.
     */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a null text into "null" rather than throwing.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps a view as a finger would: the nearest clickable view or list row holding it. */
    @SuppressWarnings("rawtypes")
    public static void tap(View v) {
        assertNotNull(v);
        // Walks up the parents until the parent is no longer a View, which is the view root.
        for (View n = v; n != null; n = n.getParent() instanceof View ? (View) n.getParent() : null) {
            // A view with its own click listener takes the click first, so a button inside a list
            // row fires the button and not the row.
            if (n.hasOnClickListeners()) {
                n.performClick();
                return;
            }
            // Rows of a ListView or GridView have no listener of their own; the adapter view's
            // item click is fired with the row's position and id, as a touch would.
            if (n.getParent() instanceof AdapterView) {
                AdapterView list = (AdapterView) n.getParent();
                int pos = list.getPositionForView(n);
                list.performItemClick(n, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        // Reached only when neither the view nor any ancestor handles clicks.
        throw new AssertionError("nothing to tap");
    }
}
