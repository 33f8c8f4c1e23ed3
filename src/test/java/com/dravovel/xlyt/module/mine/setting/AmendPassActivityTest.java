/*
 * Drives the password change screen against a StandInServer whose user map holds one user with the
 * password "oldpass1". setUp registers that user and marks the app as logged in, with
 * Constants.userMode parsed from the server's JSON for the same user. The first test reaches the
 * screen through AppSetActivity. It checks that a wrong old password leaves the server record as
 * it was, and that the right one updates both the server record and the saved login password. The
 * second test covers the checks on new passwords that do not match or are too short.
 */
package com.dravovel.xlyt.module.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Changing the password from the settings (修改密码). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AmendPassActivityTest {

    private StandInServer server;
    /**
     * This same JsonObject is put into the server's user map, so the assertions on "password" see
     * whatever the server wrote through that reference.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        user = new JsonObject();
        user.addProperty("id", "t-amend1");
        user.addProperty("phone", "13944440001");
        user.addProperty("password", "oldpass1");
        StartRoutes.users(server).put("13944440001", user);
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, user), UserMode.class);
        Constants.isLogin = true;
    }

    /**
     * Gives the message of the most recent AlertDialog, or null when none has been shown, so a
     * poll can wait for a given text.
     */
    private static String shownMessage() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static void fill(Activity a, String old, String neu, String again) {
        ((EditText) a.findViewById(R.id.amend_old_pass)).setText(old);
        ((EditText) a.findViewById(R.id.amend_new_pass)).setText(neu);
        ((EditText) a.findViewById(R.id.amend_new_pass_again)).setText(again);
        // The click on the submit button runs the screen's checks on the three fields just filled.
        a.findViewById(R.id.amend_pass_but).performClick();
    }

    @Test
    public void passwordIsChangedFromTheSettingsOnlyWithTheOldOne() {
        // Auto-login is turned on, the case in which the test expects the new password to end up
        // under "loginpassword".
        SharePreferenceDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isautologin", true);
        AppSetActivity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        settings.findViewById(R.id.app_set_x).performClick();
        Activity amend = AppHost.follow(settings);
        assertTrue(amend instanceof AmendPassActivity);

        fill(amend, "notmine", "newpass2", "newpass2");
        // The wrong old password is reported only after the server answers, so this polls for up
        // to 10 s for the "原密码错误" dialog.
        assertTrue(AppHost.idleUntil(() -> "原密码错误".equals(shownMessage()), 10000));
        assertEquals("oldpass1", user.get("password").getAsString());

        fill(amend, "oldpass1", "newpass2", "newpass2");
        assertTrue(AppHost.idleUntil(amend::isFinishing, 10000));
        assertEquals("newpass2", user.get("password").getAsString());
        assertEquals("newpass2", SharePreferenceDataUtil.getSharedStringData(amend, "loginpassword"));
    }

    @Test
    public void newPasswordsMustMatchAndBeLongEnough() {
        // The screen is built directly, without going through settings. Both failures are read
        // from the latest dialog at once, with no wait, so these checks run before any server
        // call.
        AmendPassActivity amend = Robolectric.buildActivity(AmendPassActivity.class).setup().get();
        fill(amend, "oldpass1", "newpass3", "newpass4");
        assertEquals("两次输入的新密码不一致", shownMessage());
        fill(amend, "oldpass1", "short", "short");
        assertEquals("密码长度不够", shownMessage());
        // Idling for 300 ms gives any late request time to finish or close the page before the
        // checks that nothing changed.
        AppHost.idleFor(300);
        assertFalse(amend.isFinishing());
        assertEquals("oldpass1", user.get("password").getAsString());
    }
}
