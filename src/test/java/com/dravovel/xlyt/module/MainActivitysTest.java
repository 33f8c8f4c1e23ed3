/*
 * Opens MainActivitys with the extras StartActivity sends and checks its search button, its update
 * prompt and its double-back exit. setUp clears login and device state and records the version the
 * server offers. The update test changes the shared server catalogue, so tearDown always restores
 * that version. tearDown lets pending work run for a second before pausing, stopping and
 * destroying whichever activity `main` last held.
 */
package com.dravovel.xlyt.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.search.SearchActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivitys' own jobs: the search button, the update check against the server's version, and
 * back twice to leave (the Wi-Fi reminder for a box without Wi-Fi: BoxSettingsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivitysTest {

    private Application app;
    private StandInServer server;
    private ActivityController<MainActivitys> main;
    private String servedVersion;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        // The version the server offers by default; it is restored in tearDown.
        servedVersion = server.catalogue.getAsJsonObject("app").get("versionNo").getAsString();
        Constants.LOCAL_PLAY_FLAG = "localplayerzjh@";
        Constants.userMode = null;
        Constants.isLogin = false;
        SharePreferenceDataUtil.setSharedStringData(app, "devid", "");
        SharePreferenceDataUtil.setSharedBooleanData(app, "versionFlag", false);
        AppHost.services.clear();
    }

    @After
    public void tearDown() {
        server.catalogue.getAsJsonObject("app").addProperty("versionNo", servedVersion);
        if (main != null) {
            // Lets queued work finish before the activity is torn down.
            AppHost.idleFor(1000);
            main.pause().stop().destroy();
        }
    }

    /** The intent StartActivity opens the main screen with. */
    private MainActivitys openMain() {
        Intent intent = new Intent(app, MainActivitys.class);
        intent.putExtra("version", "2.3.0");
        intent.putExtra("isFirstLogin", false);
        intent.putExtra("isLoginSuc", false);
        intent.putExtra("devlist", true);
        main = Robolectric.buildActivity(MainActivitys.class, intent).setup();
        return main.get();
    }

    @Test
    public void searchButtonOpensSearch() {
        MainActivitys activity = openMain();
        // tab_5 is the search button.
        activity.findViewById(R.id.tab_5).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A newer version on the server prompts for the download; the version the app has prompts nothing. */
    @Test
    public void updateCheckPromptsOnlyForANewerVersion() {
        SharePreferenceDataUtil.setSharedBooleanData(app, "versionFlag", true);
        openMain();
        // Waits up to 10 s for the version request to reach the server, then 500 ms more for a
        // prompt to appear.
        assertTrue(AppHost.idleUntil(() -> server.log.toString().contains("/wifimusicbox/demand/version"), 10000));
        AppHost.idleFor(500);
        // The served version equals the app's own, so no dialog should exist.
        assertNull("same version, yet a prompt", ShadowAlertDialog.getLatestAlertDialog());
        // The first activity is destroyed here; `main` is then replaced by the second one, which
        // tearDown destroys.
        main.pause().stop().destroy();

        // 2.4.0 is newer than the app's version, so the next check should prompt.
        server.catalogue.getAsJsonObject("app").addProperty("versionNo", "2.4.0");
        SharePreferenceDataUtil.setSharedBooleanData(app, "versionFlag", true);
        openMain();
        assertTrue("no prompt", AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt names the version read from the server.
        assertEquals("发现新版本2.4.0，是否下载更新？", shadowOf(dialog).getMessage().toString());
    }

    /** The first back only warns; a second one within two seconds stops the services and ends the process. */
    @Test
    public void backTwiceLeaves() {
        MainActivitys activity = openMain();
        // One ACTION_DOWN event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次 退出程序", ShadowToast.getTextOfLatestToast());
        // After the first press, no service has been stopped and the process is still alive.
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(!ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Sent straight after the first press, well inside the two-second window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Set<String> stopped = new HashSet<>();
        Intent s;
        // Drains every stopped-service intent, keeping class names relative to the package.
        while ((s = shadowOf(app).getNextStoppedService()) != null) {
            stopped.add(s.getComponent().getShortClassName());
        }
        assertTrue(stopped.toString(), stopped.contains(".components.service.FrameService"));
        assertTrue(stopped.toString(), stopped.contains(".components.service.XlPlayerService"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
