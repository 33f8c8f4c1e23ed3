/*
 * Covers settings that touch the box and the app. A box reached over its own hotspot joins the
 * home Wi-Fi from the reminder, and the box gets a hotspot password. The app settings reached from
 * the Mine tab are tested, and so are the reminder's "later" and "never" choices. The reminder
 * state for each box is kept in shared preferences under the box id plus "wifiset", where these
 * tests see "-1", "0" and "1", and the current device is the "devid" preference. setUp fixes the
 * phone's own device id and points the app at the server before each test. The tree-search helpers
 * let dialogs whose views have no ids be driven by their texts.
 */
package com.dravovel.xlyt.module.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.homepage.MainSettingActivity;
import com.dravovel.xlyt.module.homepage.WifiSetDialog;
import com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest;
import com.dravovel.xlyt.module.mine.MineHost;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;

import java.net.URLDecoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The box's Wi-Fi (WifiSettingActivity from the reminder), its hotspot password, and the app settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BoxSettingsTest {

    private static final String BOX = "YTSIM0A1B2C3";
    /**
     * The second simulated box, the one listed as "云听宝(热点)" and reached over its hotspot.
     */
    private static final String HOTSPOT_BOX = "YTSIM0G7H8I9";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the phone's own entry in the device list, as StartActivity names it before any service starts
        Constants.LOCAL_PLAY_FLAG = "localplayerzjh@";
        AppHost.pointAppAt(app);
    }

    /**
     * Needs an exact match against one of the texts that AppHost.texts collects from the tree
     * under root.
     */
    private static boolean shows(View root, String s) {
        return AppHost.texts(root).contains(s);
    }

    /**
     * Searches depth first, in child order, and returns the first view of class cls whose text
     * equals text, or null when none matches; a null text accepts any view of that class. A
     * non-null text needs cls to be a TextView type, because of the cast; EditText and Button both
     * qualify.
     */
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The box reached over its own hotspot (no home Wi-Fi set) gets the reminder when the main screen
     * opens as StartActivity opens it; "set now" opens its Wi-Fi list, a password of the wrong length is
     * refused in the dialog, the right one has the box join the network, and the reminder stops.
     */
    @Test
    public void hotspotBoxJoinsTheNetworkFromTheReminder() throws Exception {
        // Choosing the hotspot box first means the main screen, opened with "devlist", starts the
        // Wi-Fi reminder.
        ClassifyFragmentTest.choose(HOTSPOT_BOX);
        // AppHost.follow builds the activity that the main screen started, and the cast fails
        // unless that activity is the reminder.
        WifiSetDialog remind = (WifiSetDialog) AppHost.follow(openMain());
        assertTrue(shows(remind.getWindow().getDecorView(), "云听宝(热点)"));
        remind.findViewById(R.id.at_once_setting_lly).performClick();
        // "Set now" stores "-1" for this box; it becomes "1" only once the box is on a network.
        assertEquals("-1", SharePreferenceDataUtil.getSharedStringData(app, HOTSPOT_BOX + "wifiset"));
        WifiSettingActivity wifi = (WifiSettingActivity) AppHost.follow(remind);

        ListView list = (ListView) wifi.findViewById(R.id.wifi_list);
        // The box's scan offers two networks, so this waits until both rows are listed.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        // the strongest signal first
        int home = 0;
        assertEquals("HomeWiFi", ((TextView) list.getAdapter().getView(home, null, list)
                .findViewById(R.id.wifi_name)).getText().toString());
        list.performItemClick(null, home, home);
        Dialog pwd = ShadowDialog.getLatestDialog();
        assertNotNull(pwd);
        View root = pwd.getWindow().getDecorView();
        // "1234" has four characters and is refused: the dialog stays open and shows its length
        // error.
        find(root, EditText.class, null).setText("1234");
        find(root, Button.class, "确定").performClick();
        // The error label is found by its text and must be VISIBLE, not merely present in the
        // layout.
        assertEquals(View.VISIBLE, find(root, TextView.class, "密码长度不正确，请重新输入").getVisibility());
        assertTrue(pwd.isShowing());

        // "pass1234" has eight characters and is accepted, so the dialog closes at once.
        find(root, EditText.class, null).setText("pass1234");
        find(root, Button.class, "确定").performClick();
        assertFalse(pwd.isShowing());
        // The box joins the network later, so this polls its Wi-Fi info until the decoded SSID
        // reads "HomeWiFi".
        assertTrue(AppHost.idleUntil(() -> "HomeWiFi".equals(boxWifi()), 5000));
        // the screen checks the box's network ten seconds later and marks it done
        assertTrue(AppHost.idleUntil(() ->
                "1".equals(SharePreferenceDataUtil.getSharedStringData(app, HOTSPOT_BOX + "wifiset")), 16000));
        // FrameService's record of the box must then report its Wi-Fi as the string "true".
        assertTrue(AppHost.idleUntil(() -> "true".equals(
                FrameService.getCurrentDevice(HOTSPOT_BOX, false).getDevice().getWifi()), 5000));
        // Now that "wifiset" is "1", opening the main screen again must start no activity at all.
        assertNull("reminded again", shadowOf(openMain()).getNextStartedActivity());
    }

    /** The main screen as StartActivity opens it after the start. */
    private MainActivitys openMain() {
        // The "devlist" extra set to true is what makes the main screen check the current box's
        // Wi-Fi reminder state.
        Intent intent = new Intent(app, MainActivitys.class);
        intent.putExtra("devlist", true);
        return Robolectric.buildActivity(MainActivitys.class, intent).setup().get();
    }

    /**
     * The box reports its SSID URL-encoded, so it is decoded as UTF-8; null comes back while the
     * box has no Wi-Fi info. UTF-8 is always available, so the catch only rethrows.
     */
    private static String boxWifi() {
        com.solvitor.cloudbox.model.WifiInfo w = DeviceControlImpl.getInstance(HOTSPOT_BOX).getWifiInfo();
        try {
            return w == null ? null : URLDecoder.decode(w.getSsid(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The box's hotspot password: refused when short or not confirmed alike, set when right. */
    @Test
    public void hotspotPassword() {
        // Choosing the plain box makes it the box that receives the new hotspot password.
        ClassifyFragmentTest.choose(BOX);
        ApSettingActivity ap = Robolectric.buildActivity(ApSettingActivity.class,
                new Intent(app, ApSettingActivity.class)).setup().get();
        EditText pwd = (EditText) ap.findViewById(R.id.ap_new_pwd_edt);
        EditText again = (EditText) ap.findViewById(R.id.ap_confirm_pwd_edt);
        TextView error = (TextView) ap.findViewById(R.id.ap_pwd_error);
        // "short" has five characters, below the range of 8 to 63 given in the error text.
        pwd.setText("short");
        again.setText("short");
        ap.findViewById(R.id.ap_pwd_confirm).performClick();
        assertEquals("WIFI密码长度不正确，至少为8位，最长为63位", error.getText().toString());
        pwd.setText("boxpass88");
        again.setText("boxpass89");
        ap.findViewById(R.id.ap_pwd_confirm).performClick();
        assertEquals("两次密码输入不一致", error.getText().toString());
        // After a mismatch the new password field is cleared, while the confirmation keeps its
        // text.
        assertEquals("", pwd.getText().toString());

        // Both fields now hold the same nine characters, so the password is sent; the page
        // finishes and shows "设置成功".
        pwd.setText("boxpass88");
        again.setText("boxpass88");
        ap.findViewById(R.id.ap_pwd_confirm).performClick();
        assertTrue(AppHost.idleUntil(ap::isFinishing, 5000));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Settings from the Mine tab: the mobile-network switch and the timer turn and are kept while the
     * phone plays, and are locked while the box plays; the entries ask a logged-out user to log in.
     */
    @Test
    public void networkSwitchTimerAndEntries() {
        // The phone is made the current player, the state in which both switches can be turned.
        MineHost.login();
        SharePreferenceDataUtil.setSharedStringData(app, "devid", Constants.LOCAL_PLAY_FLAG);
        ((CntCenteApp) app).SaveIsOK("IS_OPEN_NETWORK_SET", false);
        // The timer starts off, so the tap below turns it on and shows its panel.
        AppSetActivity.is_open_timer = false;
        Activity set = MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_s);

        // The tap turns the stored IS_OPEN_NETWORK_SET from false to true.
        set.findViewById(R.id.network_is_open).performClick();
        AppHost.idleFor(100);
        assertTrue(CntCenteApp.GetIsOK("IS_OPEN_NETWORK_SET", false));
        set.findViewById(R.id.timer_is_open).performClick();
        AppHost.idleFor(100);
        assertEquals(View.VISIBLE, set.findViewById(R.id.app_set_time).getVisibility());
        // Timer choice "1" is stored as TIMER_TYPE_SET and counts down from 10:00, which is
        // allTimer = 10 × 60 = 600 seconds.
        set.findViewById(R.id.timer_1).performClick();
        AppHost.idleFor(100);
        assertEquals("1", CntCenteApp.GetStrings("TIMER_TYPE_SET", ""));
        assertEquals("10:00", ((TextView) set.findViewById(R.id.timer_residue)).getText().toString());
        assertEquals(600, AppSetActivity.allTimer);

        // app_set_z starts MainSettingActivity with TAG "1"; getNextStartedActivity takes that
        // start off the queue.
        set.findViewById(R.id.app_set_z).performClick();
        Intent custom = shadowOf(set).getNextStartedActivity();
        assertEquals(MainSettingActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("1", custom.getStringExtra("TAG"));
        // When logged out, app_set_x opens LoginActivity instead of the password page; the login
        // is restored right after so the rest of the test runs logged in.
        Constants.isLogin = false;
        set.findViewById(R.id.app_set_x).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        Constants.isLogin = true;

        // the box plays: neither switch can be turned
        SharePreferenceDataUtil.setSharedStringData(app, "devid", BOX);
        // A fresh settings page with the box current refuses the network tap with a toast, leaves
        // the flag true from before, and keeps the timer panel hidden.
        Activity locked = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        locked.findViewById(R.id.network_is_open).performClick();
        assertEquals("正在云听宝播放，此项不可操作", ShadowToast.getTextOfLatestToast());
        AppHost.idleFor(100);
        assertTrue(CntCenteApp.GetIsOK("IS_OPEN_NETWORK_SET", false));
        assertEquals(View.GONE, locked.findViewById(R.id.app_set_time).getVisibility());
    }

    /** The reminder's other choices: later, or never again, each kept for the box; back to the caller with 201. */
    @Test
    public void reminderRemembersTheChoice() {
        // With the box current, the reminder keys its choice by the box id.
        SharePreferenceDataUtil.setSharedStringData(app, "devid", BOX);
        WifiSetDialog later = Robolectric.buildActivity(WifiSetDialog.class).setup().get();
        // "Later" stores "0" and ends with result code 201.
        later.findViewById(R.id.next_remind_lly).performClick();
        assertEquals("0", SharePreferenceDataUtil.getSharedStringData(app, BOX + "wifiset"));
        assertEquals(201, shadowOf(later).getResultCode());
        WifiSetDialog never = Robolectric.buildActivity(WifiSetDialog.class).setup().get();
        // "Never" stores "1" and finishes. Because the default passed is true, the last check
        // needs the result intent to carry "devlist" as false.
        never.findViewById(R.id.no_remind_lly).performClick();
        assertEquals("1", SharePreferenceDataUtil.getSharedStringData(app, BOX + "wifiset"));
        assertTrue(never.isFinishing());
        assertFalse(shadowOf(never).getResultIntent().getBooleanExtra("devlist", true));
    }
}
