/*
 * Drives the Mine tab's quick-connect flow end to end under Robolectric. A logged-in user opens
 * step one, goes on to step two, and fills the network name by picking from the phone's Wi-Fi
 * scan. The test then starts the connection and lets the result screen's wait run out. Scan
 * results are injected through the WifiManager shadow. ElianNative's static fields show which SSID
 * the native sender was given and whether it is still sending.
 */
package com.dravovel.xlyt.module.mine.fast_connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.mine.MineHost;
import com.mediatek.elian.ElianNative;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;

/** Quick connect from the Mine tab: the phone's Wi-Fi list fills the name; a box that never comes offers a retry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FastConnectTest {

    @Test
    public void phoneNetworkChosenThenNoBoxFound() {
        // Logging in first makes the Mine tab show the signed-in entries, including the
        // quick-connect row tapped below.
        MineHost.login();
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The two injected networks are what the scan screen must list, so the adapter count
        // checked below is 2.
        shadowOf(wm).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office-5G", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -55, 5180),
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:02", "[ESS]", -80, 2412)));
        Activity step1 = MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_ksytb);
        step1.findViewById(R.id.fast_connect_checked).performClick();
        step1.findViewById(R.id.fast_connect1_continue).performClick();
        // Robolectric records the intent step one started but does not launch it, so step two is
        // built from that intent by hand. Its controller is kept so the test can pause and resume
        // it later.
        ActivityController<FastConnectYtb2Activity> c2 = Robolectric.buildActivity(FastConnectYtb2Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup();
        FastConnectYtb2Activity step2 = c2.get();

        // the name field opens the phone's scan; the network tapped there fills it
        SettingWifiActivity scan = (SettingWifiActivity) MineHost.tap(step2, R.id.ssid_name);
        ListView list = (ListView) scan.findViewById(R.id.wifi_list);
        // The adapter may be filled after the screen opens, so idleUntil runs the looper until two
        // rows exist or 5000 ms pass.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
        assertEquals("Office-5G", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.wifi_name)).getText().toString());
        // A click at position 0 with a null view and id 0 picks the first row, and the scan screen
        // finishes to hand the choice back.
        list.performItemClick(null, 0, 0);
        assertTrue(scan.isFinishing());
        // Step two goes through pause and resume, as it would on coming back from the scan screen.
        // The next assertion expects the chosen name to be shown after that.
        c2.pause().resume();
        assertEquals("Office-5G", ((TextView) step2.findViewById(R.id.ssid_name)).getText().toString());

        // no box is in that network's range: nothing new is heard within the 45 seconds
        ((EditText) step2.findViewById(R.id.ssid_pass)).setText("office123");
        FastConnectYtbResultActivity result = (FastConnectYtbResultActivity) MineHost.tap(step2, R.id.start_connect);
        // The SSID handed to the native sender is the name picked from the scan, not typed text.
        assertEquals("Office-5G", ElianNative.ssid);
        // Advancing the main looper's clock by 46 seconds runs every delayed task due in that
        // span, so the result screen's timeout fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        TextView above = (TextView) result.findViewById(R.id.fast_connect_text_above);
        TextView button = (TextView) result.findViewById(R.id.fast_connect_result_btn);
        assertEquals("连接失败，请重试", above.getText().toString());
        assertEquals("重试", button.getText().toString());
        // When the timeout fires, the native sender has stopped.
        assertTrue(!ElianNative.sending);
        // The retry button restarts sending and puts the status text back to "正在连接......".
        button.performClick();
        assertEquals("正在连接......", above.getText().toString());
        assertTrue(ElianNative.sending);
    }
}
