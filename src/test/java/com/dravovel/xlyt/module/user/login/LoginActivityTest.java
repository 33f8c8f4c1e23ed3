/*
 * Tests the login paths: phone and password from the Mine tab, and those saved credentials reused
 * by StartActivity on the next start. They also cover a refused password, a refused saved password
 * at start, and WeChat login through WXEntryActivity, both when it succeeds and when it fails. The
 * server from AppHost keeps users in a phone-keyed table and WeChat accounts keyed by openid.
 * setUp points LoginActivity's WeChat token and profile URLs at that server. Login state lives in
 * static Constants fields, which each test starts cleared and then checks.
 */
package com.dravovel.xlyt.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.StartActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.dravovel.xlyt.server.UserRoutes;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging in from the Mine tab, by phone and password or by WeChat, and again on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        // LoginActivity's WeChat endpoints are static fields, so they are re-pointed at this
        // test's server before every test. Without this, the token and profile requests would not
        // reach the seeded accounts.
        LoginActivity.WX_TOKEN_URL = server.base() + "/sns/oauth2/access_token";
        LoginActivity.WX_USERINFO_URL = server.base() + "/sns/userinfo";
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    /** A user the server knows, with a phone of the test's own. */
    static void addUser(StandInServer server, String id, String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        // The nickname is built from the id, e.g. id "t-login1" gives "听友t-login1".
        u.addProperty("nickName", "听友" + id);
        StartRoutes.users(server).put(phone, u);
    }

    /** The Mine tab's 登录 button opens LoginActivity. */
    private LoginActivity openLoginFromMineTab() {
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        // These idles give MainActivitys time to show its tabs before the Mine tab and its login
        // button are clicked.
        AppHost.idleFor(500);
        main.findViewById(R.id.tab_1).performClick();
        AppHost.idleFor(300);
        main.findViewById(R.id.user_login).performClick();
        Activity next = AppHost.follow(main);
        // Fails with a clear assertion instead of a ClassCastException if the button opened some
        // other screen.
        assertTrue(next instanceof LoginActivity);
        return (LoginActivity) next;
    }

    private static String shownMessage() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void phoneLoginIsKeptForTheNextStart() {
        addUser(server, "t-login1", "13911110001", "secret1");
        LoginActivity login = openLoginFromMineTab();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13911110001");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.login_auto)).setChecked(true);
        login.findViewById(R.id.login_but).performClick();
        assertTrue(AppHost.idleUntil(login::isFinishing, 10000));
        // RESULT_OK is what the opener receives when the login succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(Constants.isLogin);
        assertEquals("t-login1", Constants.userMode.getId());

        // the next start: StartActivity logs the same user in from what the login saved
        Constants.isLogin = false;
        // With the static state cleared, the assertions below can only pass through what
        // StartActivity reads back from storage.
        Constants.userMode = null;
        // The package's launch intent is what a normal start delivers, so StartActivity runs its
        // usual start path.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(StartActivity.class, launch).setup();
        assertTrue(AppHost.idleUntil(() -> Constants.isLogin, 10000));
        assertEquals("13911110001", Constants.userMode.getPhone());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsSaved() {
        addUser(server, "t-login2", "13911110002", "secret2");
        LoginActivity login = openLoginFromMineTab();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13911110002");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong!");
        login.findViewById(R.id.login_but).performClick();
        assertTrue(AppHost.idleUntil(() -> shownMessage() != null, 10000));
        assertEquals("手机号或密码错误", shownMessage());
        assertFalse(login.isFinishing());
        assertFalse(Constants.isLogin);
        // After a refused login the stored password is still at its empty default.
        assertEquals("", SharePreferenceDataUtil.getSharedStringData(login, "loginpassword"));
    }

    @Test
    public void aRefusedSavedPasswordStillLetsTheProgramStart() {
        addUser(server, "t-login3", "13911110003", "changed");
        // Seeds the auto-login flag, the phone and a password the server no longer accepts, as an
        // earlier login would have left them.
        SharePreferenceDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isautologin", true);
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginphone", "13911110003");
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginpassword", "before");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Even with the saved password refused, StartActivity must still reach finish within 15 s
        // and leave the user logged out.
        assertTrue(AppHost.idleUntil(start::isFinishing, 15000));
        assertFalse(Constants.isLogin);
    }

    /**
     * A code WeChat does not know (no token for it), then an account gone before its profile is read:
     * each time the wait ends with a message, and the login screen stays.
     */
    @Test
    public void aWeChatLoginThatFailsIsReported() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        UserRoutes.wxAuthorize(server, "wx-openid-0001");
        // The server's WeChat accounts keyed by openid, edited directly in the next lines.
        Map<String, JsonObject> accounts = server.table("wxAccounts", null);
        JsonObject gone = new JsonObject();
        gone.addProperty("openid", "wx-openid-gone");
        accounts.put("wx-openid-gone", gone);
        // The code is issued while the account exists, and the account is removed afterwards. The
        // token exchange then succeeds, but reading the profile finds no account.
        String goneCode = UserRoutes.wxAuthorize(server, "wx-openid-gone");
        accounts.remove("wx-openid-gone");

        // "wxcode-unknown" was never issued, so it fails at the token exchange; goneCode fails one
        // step later, at the profile.
        for (String code : new String[]{"wxcode-unknown", goneCode}) {
            // Clears earlier dialogs so that the message checked belongs to this round.
            ShadowAlertDialog.reset();
            login.findViewById(R.id.login_weixin).performClick();
            // Pausing the login screen before WXEntryActivity runs and resuming it afterwards
            // matches the app being left for WeChat and then returned to.
            controller.pause();
            Intent answer = new Intent(login, WXEntryActivity.class);
            // Error code 0 means WeChat reports success; the failure must come from the server
            // side.
            answer.putExtra(SendAuth.Resp.EXTRA_ERR_CODE, 0);
            answer.putExtra(SendAuth.Resp.EXTRA_CODE, code);
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            controller.resume();
            assertTrue(code, AppHost.idleUntil(() -> "登录失败，请重试".equals(shownMessage()), 10000));
            // The wait dialog shown during the login must be closed by the time the failure
            // message is up.
            assertFalse(DialogUtils.isShowWaitDialog());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void weChatLoginOfABoundAccount() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.login_weixin).performClick();
        // WXAPIFactory keeps the last request sent, so the test can check that the click asked
        // WeChat for a SendAuth with the userinfo scope.
        assertTrue(WXAPIFactory.lastReq instanceof SendAuth.Req);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);

        // WeChat: its user agrees, and the answer comes back to the app through WXEntryActivity
        controller.pause();
        Intent answer = new Intent(login, WXEntryActivity.class);
        answer.putExtra(SendAuth.Resp.EXTRA_ERR_CODE, 0);
        answer.putExtra(SendAuth.Resp.EXTRA_CODE, UserRoutes.wxAuthorize(server, "wx-openid-0001"));
        // WXEntryActivity only hands the answer on and finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        controller.resume();

        assertTrue(AppHost.idleUntil(login::isFinishing, 10000));
        assertTrue(Constants.isLogin);
        assertEquals("13800000000", Constants.userMode.getPhone());
        // The openid from the token exchange is stored under "openId".
        assertEquals("wx-openid-0001", SharePreferenceDataUtil.getSharedStringData(login, "openId"));
        // A bound account needs no further screen, so the login starts nothing after it.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
