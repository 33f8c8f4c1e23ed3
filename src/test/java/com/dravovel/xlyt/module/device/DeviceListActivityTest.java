/*
 * Tests DeviceListActivity, the picker between the phone and a box; the box is driven and read
 * through DeviceControlImpl and DeviceInfoListener, and the app points at the StandInServer. Each
 * test makes the box current with ClassifyFragmentTest.choose or empties the device list, then
 * opens the picker with the Intent that open builds. A choice is read back from the "devid" shared
 * preference, from the activity result and from broadcast intents, and its effect on the box from
 * DeviceInfoListener. The last test starts FrameService with no device known, so the picker first
 * shows its empty panel and then the box once one is heard.
 */
package com.dravovel.xlyt.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest;
import com.dravovel.xlyt.module.mine.setting.about.HelpActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device picker: the phone or a box, the list following the boxes FrameService hears. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DeviceListActivityTest {

    /**
     * The box's device id, passed to choose and DeviceControlImpl and compared with the saved
     * "devid".
     */
    private static final String BOX = "YTSIM0A1B2C3";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the phone's own entry in the device list, as StartActivity names it before any service starts
        Constants.LOCAL_PLAY_FLAG = "localplayerzjh@";
        // Runs after LOCAL_PLAY_FLAG is set, keeping the order the comment above describes.
        AppHost.pointAppAt(app);
    }

    /** The picker as TopView's device button opens it. */
    private DeviceListActivity open() {
        Intent intent = new Intent(app, DeviceListActivity.class);
        // The extra is present but empty.
        intent.putExtra("proCode", "");
        return Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
    }

    private static String rowText(ListView list, int position) {
        // A null convertView inflates a fresh row, so the name shows even if the row is not laid
        // out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.device_name_tv)).getText().toString();
    }

    /** With the box playing, the phone chosen pauses the box; the box chosen again becomes "devid". */
    @Test
    public void phoneOrBoxChosen() {
        // The box is made current and started playing, so choosing the phone has a playback to
        // pause.
        ClassifyFragmentTest.choose(BOX);
        DeviceControlImpl.getInstance(BOX).play("http://127.0.0.1/live/news.m3u8");

        DeviceListActivity picker = open();
        ListView list = (ListView) picker.findViewById(R.id.device_list_view);
        // the current box first (the phone has a row of its own)
        assertEquals("云听宝(模拟)(在线)", rowText(list, 0));
        // Choosing the phone saves LOCAL_PLAY_FLAG as "devid" and ends the picker with result 201
        // and "devlist" false.
        picker.findViewById(R.id.phone_lly).performClick();
        assertEquals(Constants.LOCAL_PLAY_FLAG, SharePreferenceDataUtil.getSharedStringData(app, "devid"));
        assertEquals(201, shadowOf(picker).getResultCode());
        assertFalse(shadowOf(picker).getResultIntent().getBooleanExtra("devlist", true));
        // The pause reaches the box asynchronously, so its state is polled for up to 5 s.
        assertTrue(AppHost.idleUntil(() ->
                "PAUSED_PLAYBACK".equals(DeviceInfoListener.getCurrentPlayInfo(BOX).getState()), 5000));

        DeviceListActivity again = open();
        ListView rows = (ListView) again.findViewById(R.id.device_list_view);
        // Stays -1 if no row matches; the loop keeps the last matching index.
        int pos = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Index 1 is skipped because it is the row that holds the box's channel list.
            if (i != 1 && rowText(rows, i).startsWith("云听宝(模拟)")) {
                pos = i;
            }
        }
        rows.performItemClick(null, pos, pos);
        assertEquals(BOX, SharePreferenceDataUtil.getSharedStringData(app, "devid"));
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("devlist", false));
        // Only the last broadcast with this action counts, since each match overwrites the flag.
        boolean announced = false;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            if ("android.offlinemsg.info".equals(b.getAction())) {
                announced = BOX.equals(((DeviceDisplay) b.getSerializableExtra("device")).getDevice().getDeviceid());
            }
        }
        assertTrue(announced);
    }

    /**
     * The current box's channels are listed under it; one tapped (a station, as a subscription holds it)
     * plays on the box from where the box stopped in it.
     */
    @Test
    public void subscribedChannelPlaysOnTheBoxFromWhereItStopped() {
        // A subscription record tying channel "sub-dev-1" to the box, added to the server's
        // "subscriptions" table, which is created as a synchronized list if absent.
        JsonObject sub = new JsonObject();
        sub.addProperty("subscribeId", "sub-dev-1");
        sub.addProperty("deviceId", BOX);
        sub.addProperty("columnId", "102");
        sub.addProperty("columnName", "音乐广播");
        sub.addProperty("providerCode", "");
        sub.addProperty("playUrl", AppHost.server().base() + "/media/live/102.m3u8");
        List<JsonObject> subs = AppHost.server().table("subscriptions",
                () -> java.util.Collections.synchronizedList(new java.util.ArrayList<JsonObject>()));
        subs.add(sub);
        try {
            ClassifyFragmentTest.choose(BOX);
            // the box played the channel's second programme, 40 s in, then something else
            DeviceControlImpl.getInstance(BOX).playDingyueSpecial("sub-dev-1", 1, 40000);
            // Playing another stream leaves the box on something else, so the channel's return
            // after the tap can only come from the picker.
            DeviceControlImpl.getInstance(BOX).play(AppHost.server().base() + "/media/live/101.m3u8");
            DeviceListActivity picker = open();
            ListView list = (ListView) picker.findViewById(R.id.device_list_view);
            // The channel list is built asynchronously and is not a child until laid out, so both
            // the lookup and its count are polled.
            assertTrue(AppHost.idleUntil(() -> channels(list) != null && channels(list).getAdapter().getCount() == 1, 5000));
            ListView channels = channels(list);
            View row = channels.getAdapter().getView(0, null, channels);
            assertEquals("音乐广播", ((TextView) row.findViewById(R.id.program_list_text)).getText().toString());
            channels.performItemClick(row, 0, 0);
            assertTrue(AppHost.idleUntil(() -> "sub-dev-1".equals(DeviceInfoListener.getCurrentPlayInfo(BOX).getChannelId()), 5000));
            // Index "1" is the second programme, the one the box played before.
            assertEquals("1", DeviceInfoListener.getCurrentPlayInfo(BOX).getIndex());
            // The position is at least 40000 ms, so playback resumed where the box stopped, not
            // from the start.
            assertTrue(Long.parseLong(DeviceInfoListener.getCurrentPlayInfo(BOX).getPosition()) >= 40000);
        } finally {
            // Removed in finally so the record never outlives this test, even if an assertion
            // fails.
            subs.remove(sub);
        }
    }

    /** The channel list that the picker's second row holds. */
    private static ListView channels(ListView list) {
        // Scans only the outer list's laid-out children; returns null when no InsideListView is
        // among them yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof InsideListView) {
                return (ListView) list.getChildAt(i);
            }
        }
        return null;
    }

    /** No box heard yet: the empty panel and its help page; a box heard then joins the list (DeviceListReceiver). */
    @Test
    public void boxHeardLaterJoinsTheList() {
        // With the phone saved as the device and FrameService.deviceList cleared, no box is known
        // when the service starts below.
        SharePreferenceDataUtil.setSharedStringData(app, "devid", Constants.LOCAL_PLAY_FLAG);
        FrameService.deviceList.clear();
        // Taken out of AppHost.services before the startService call that follows.
        AppHost.services.remove(FrameService.class);
        app.startService(new Intent(app, FrameService.class));

        DeviceListActivity picker = open();
        // With no box known, the empty panel shows.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.dev_no_list_lly).getVisibility());
        picker.findViewById(R.id.connect_device_txt).performClick();
        // The "connect" link opens HelpActivity, which must show the connect heading and load the
        // device help page into its WebView.
        HelpActivity help = (HelpActivity) AppHost.follow(picker);
        assertTrue(AppHost.texts(help.getWindow().getDecorView()).contains("连接云听宝"));
        assertEquals("http://www.help-site.example/help/device/",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.help_html)).getLastLoadedUrl());

        ListView list = (ListView) picker.findViewById(R.id.device_list_view);
        // Waits up to 8 s for the started service to hear a box; the list panel then shows, the
        // empty panel hides, and row 0 ends with the online marker.
        assertTrue(AppHost.idleUntil(() -> picker.findViewById(R.id.dev_list_lly).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, picker.findViewById(R.id.dev_no_list_lly).getVisibility());
        assertTrue(rowText(list, 0).endsWith("(在线)"));
    }
}
