/*
 * Covers a WeChat login that finds no matching user, so the app asks for a phone number to finish
 * the account. setUp points the app at the local server and sends LoginActivity's WeChat token and
 * user-info URLs there. It also clears the static login state so each test starts signed out. The
 * first test runs the whole round trip from the login button through WXEntryActivity to
 * RecodeUserInfoActivity and checks both app state and the saved user. The second opens the
 * registration screen directly with nickname, sex and openid extras.
 */
package com.dravovel.xlyt.module.mine.mycloudbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.dravovel.xlyt.server.UserRoutes;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A WeChat account that no user has yet: its registration is finished with a phone number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecodeUserInfoActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        // These URLs are static fields, so they must be set before any login starts and stay set
        // for later tests.
        LoginActivity.WX_TOKEN_URL = server.base() + "/sns/oauth2/access_token";
        LoginActivity.WX_USERINFO_URL = server.base() + "/sns/userinfo";
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    @Test
    public void newWeChatUserFinishesTheRegistration() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.login_weixin).performClick();
        // Login is paused while the WeChat reply is handled and resumed after it, as when the app
        // sits behind WeChat. The test expects login to act on the reply once resumed.
        controller.pause();
        Intent answer = new Intent(login, WXEntryActivity.class);
        answer.putExtra(SendAuth.Resp.EXTRA_ERR_CODE, 0);
        // The reply carries the code that UserRoutes.wxAuthorize returns for the openid
        // wx-openid-0002, with error code 0 meaning success.
        answer.putExtra(SendAuth.Resp.EXTRA_CODE, UserRoutes.wxAuthorize(server, "wx-openid-0002"));
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        controller.resume();

        // Login finishes, but isLogin stays false because no user has this WeChat id yet.
        assertTrue(AppHost.idleUntil(login::isFinishing, 10000));
        assertFalse(Constants.isLogin);
        // The activity login started next must be the registration screen, showing the WeChat
        // nickname.
        Activity recode = AppHost.follow(login);
        assertTrue(recode instanceof RecodeUserInfoActivity);
        assertEquals("微信听友", ((TextView) recode.findViewById(R.id.userName)).getText().toString());

        ((EditText) recode.findViewById(R.id.userPhone)).setText("1396666000");
        recode.findViewById(R.id.finishBtn).performClick();
        // Ten digits are rejected with a toast before any request is made.
        assertEquals("手机号码必须为11位数字", ShadowToast.getTextOfLatestToast());
        // After 300 ms of idling no activity has been started, so the invalid number led nowhere.
        AppHost.idleFor(300);
        assertNull(shadowOf(recode).getNextStartedActivity());

        ((EditText) recode.findViewById(R.id.userPhone)).setText("13966660001");
        ((EditText) recode.findViewById(R.id.userAddress)).setText("江苏无锡");
        recode.findViewById(R.id.finishBtn).performClick();
        // Eleven digits pass. The screen finishes, opens the main activity and marks the user
        // logged in.
        assertTrue(AppHost.idleUntil(recode::isFinishing, 10000));
        assertEquals(MainActivitys.class.getName(),
                shadowOf(recode).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constants.isLogin);
        assertEquals("微信听友", Constants.userMode.getNickName());
        // The WeChat openid is kept in shared preferences under "openId" as well as on the server
        // record.
        assertEquals("wx-openid-0002", SharePreferenceDataUtil.getSharedStringData(recode, "openId"));
        JsonObject saved = StartRoutes.users(server).get("13966660001");
        assertEquals("wx-openid-0002", saved.get("weixinId").getAsString());
        assertEquals("江苏无锡", saved.get("address").getAsString());
        // Sex is stored as a string. This account gets "0", while the case below turns WeChat's 2
        // into "1".
        assertEquals("0", saved.get("sex").getAsString());
    }

    /** A woman on WeChat (sex 2) is shown and registered as one ("1"). */
    @Test
    public void aWomanOnWeChatIsRegisteredAsOne() {
        // the screen as LoginActivity opens it for a WeChat account that no user has
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecodeUserInfoActivity.class);
        intent.putExtra("nickname", "小林");
        // strSex is passed as an int, so the screen must map 2 to "女" for display and to "1" for
        // the server.
        intent.putExtra("strSex", 2);
        intent.putExtra("openid", "wx-openid-woman");
        Activity recode = Robolectric.buildActivity(RecodeUserInfoActivity.class, intent).setup().get();
        assertEquals("女", ((TextView) recode.findViewById(R.id.userSex)).getText().toString());
        ((EditText) recode.findViewById(R.id.userPhone)).setText("13966660002");
        // No address is typed here, and the registration still completes.
        recode.findViewById(R.id.finishBtn).performClick();
        assertTrue(AppHost.idleUntil(recode::isFinishing, 10000));
        assertEquals("1", StartRoutes.users(server).get("13966660002").get("sex").getAsString());
    }
}
