/*
 * Runs the three-step password reset from LoginActivity against a user that StartRoutes seeds on
 * the server. Step 1 refuses an unknown phone, step 2 refuses a wrong SMS code, and step 3 saves
 * the new password, logs the user in and opens MainActivitys. Each step is reached by following
 * the activity the previous button started. The static login state in Constants is cleared before
 * the test.
 */
package com.dravovel.xlyt.module.user.findpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Finding the password from the login screen: SMS code, code check, new password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FindPasswordTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        // Constants holds the login state in static fields, so it is cleared here; otherwise a
        // login left by an earlier test would satisfy the checks at the end.
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    /**
     * Message of the newest alert dialog, or null when none has been shown; the waits below poll
     * it.
     */
    private static String shownMessage() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        JsonObject u = new JsonObject();
        u.addProperty("id", "t-find1");
        u.addProperty("phone", "13933330001");
        u.addProperty("password", "forgotten");
        // The server keys users by phone; this record is the account the reset must change.
        StartRoutes.users(server).put("13933330001", u);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget).performClick();
        Activity step1 = AppHost.follow(login);
        type(step1, R.id.fp1_phone, "13933339999");
        step1.findViewById(R.id.fp1_step1_but).performClick();
        // The server answers the phone check asynchronously, so the test waits for the dialog
        // before comparing its text.
        assertTrue(AppHost.idleUntil(() -> shownMessage() != null, 10000));
        assertEquals("该手机号未注册", shownMessage());
        assertNull(shadowOf(step1).getNextStartedActivity());

        type(step1, R.id.fp1_phone, "13933330001");
        step1.findViewById(R.id.fp1_step1_but).performClick();
        AppHost.idleUntil(() -> shadowOf(step1).peekNextStartedActivity() != null, 10000);
        Activity step2 = AppHost.follow(step1);
        // SMS entries read "phone:code". The phone has 11 digits and is followed by a colon, so
        // substring(12) leaves only the code.
        String code = server.sms.get(server.sms.size() - 1);
        assertTrue(code.startsWith("13933330001:"));
        code = code.substring(12);

        // Guaranteed to differ from the sent code: "111111" if the real code is "000000",
        // otherwise "000000".
        type(step2, R.id.fp2_check_num, code.equals("000000") ? "111111" : "000000");
        step2.findViewById(R.id.fp2_step2_but).performClick();
        assertTrue(AppHost.idleUntil(() -> "验证码不正确".equals(shownMessage()), 10000));
        assertNull(shadowOf(step2).getNextStartedActivity());

        type(step2, R.id.fp2_check_num, code);
        step2.findViewById(R.id.fp2_step2_but).performClick();
        AppHost.idleUntil(() -> shadowOf(step2).peekNextStartedActivity() != null, 10000);
        Activity step3 = AppHost.follow(step2);
        type(step3, R.id.fp3_password, "remembered");
        step3.findViewById(R.id.fp3_step3_but).performClick();
        // Step 3 finishes only once the server has taken the new password, and the checks below
        // rely on that.
        assertTrue(AppHost.idleUntil(step3::isFinishing, 10000));

        assertEquals(MainActivitys.class.getName(),
                shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constants.isLogin);
        assertEquals("t-find1", Constants.userMode.getId());
        assertEquals("remembered", StartRoutes.users(server).get("13933330001").get("password").getAsString());
        // The reset leaves open the login screen that started it.
        assertFalse(login.isFinishing());
    }
}
