/*
 * Tests registration and phone binding against the server's phone-keyed user table and its SMS
 * log. From the Mine tab, registration opens at step 2. From the login link it opens at step 1,
 * which checks the number first. A user without a phone binds one from the profile, going through
 * the same step 2 and step 4. The static flag UserRegisterStep2Activity.isRegister distinguishes a
 * registration from a binding, and Constants holds the login state each test checks.
 */
package com.dravovel.xlyt.module.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.mine.mymsg.MyMsgActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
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

/** Registering with an SMS code, from the Mine tab or the login screen, and binding a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UserRegisterTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    /** The code the SMS stand-in sent last to the phone. */
    private String smsTo(String phone) {
        // The SMS is sent asynchronously, so the helper first waits up to 10 s for any entry
        // addressed to this phone.
        AppHost.idleUntil(() -> server.sms.stream().anyMatch(s -> s.startsWith(phone + ":")), 10000);
        String code = null;
        // Iterates under the list's own lock, so a writer that synchronizes on it cannot change
        // the list mid-loop.
        synchronized (server.sms) {
            for (String s : server.sms) {
                if (s.startsWith(phone + ":")) {
                    // The loop keeps the last match, so the newest code sent to this phone wins.
                    // The substring skips the phone and its colon, e.g. "13922220001:123456" gives
                    // "123456".
                    code = s.substring(phone.length() + 1);
                }
            }
        }
        // Null when no SMS to the phone arrived within the wait.
        return code;
    }

    private static String shownMessage() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Step 4: nickname and password, then 完成. */
    private static void finishStep4(Activity step4, String nick, String password) {
        type(step4, R.id.reg4_name, nick);
        type(step4, R.id.reg4_password, password);
        step4.findViewById(R.id.reg_step4_but).performClick();
    }

    @Test
    public void newUserRegistersFromTheMineTab() {
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        AppHost.idleFor(500);
        main.findViewById(R.id.tab_1).performClick();
        // From the Mine tab the first screen is step 2, where the phone and the code are both
        // entered.
        main.findViewById(R.id.user_register).performClick();
        Activity step2 = AppHost.follow(main);
        assertTrue(step2 instanceof UserRegisterStep2Activity);

        type(step2, R.id.re_phones, "13922220001");
        // reg2_check asks the server to send a code to the typed phone.
        step2.findViewById(R.id.reg2_check).performClick();
        String code = smsTo("13922220001");
        type(step2, R.id.reg2_check_num, code);
        step2.findViewById(R.id.reg_step2_but).performClick();
        // Step 2 finishes only after the server accepts the code, having started step 4.
        AppHost.idleUntil(step2::isFinishing, 10000);
        Activity step4 = AppHost.follow(step2);
        assertTrue(step4 instanceof UserRegisterStep4Activity);

        finishStep4(step4, "新听友", "pass2001");
        assertTrue(AppHost.idleUntil(step4::isFinishing, 10000));
        assertEquals(MainActivitys.class.getName(),
                shadowOf(step4).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constants.isLogin);
        assertEquals("13922220001", Constants.userMode.getPhone());
        // The server's record shows what step 4 sent: the password and nickname are saved under
        // the phone.
        JsonObject saved = StartRoutes.users(server).get("13922220001");
        assertEquals("pass2001", saved.get("password").getAsString());
        assertEquals("新听友", saved.get("nickName").getAsString());
    }

    /** Step 3's profile (name, sex, birth date, address) is registered with the account that step 4 makes. */
    @Test
    public void theProfileOfStep3IsRegisteredWithTheAccount() {
        // isRegister is static, so it is set explicitly here because step 3 is built directly;
        // otherwise it would keep whatever an earlier test left.
        UserRegisterStep2Activity.isRegister = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegisterStep3Activity.class);
        intent.putExtra("phone", "13922220003");
        Activity step3 = Robolectric.buildActivity(UserRegisterStep3Activity.class, intent).setup().get();
        type(step3, R.id.reg3_name, "王小梅");
        step3.findViewById(R.id.reg_woman).performClick();
        ((TextView) step3.findViewById(R.id.reg3_birth)).setText("1990-05-01");
        type(step3, R.id.reg3_addr, "江苏无锡");
        step3.findViewById(R.id.reg_step3_but).performClick();
        Activity step4 = AppHost.follow(step3);
        assertTrue(step4 instanceof UserRegisterStep4Activity);

        finishStep4(step4, "小梅", "pass2003");
        assertTrue(AppHost.idleUntil(step4::isFinishing, 10000));
        JsonObject saved = StartRoutes.users(server).get("13922220003");
        assertEquals("王小梅", saved.get("name").getAsString());
        // Choosing reg_woman is stored as sex "1".
        assertEquals("1", saved.get("sex").getAsString());
        assertEquals("1990-05-01", saved.get("birthday").getAsString());
        assertEquals("江苏无锡", saved.get("address").getAsString());
    }

    @Test
    public void fromTheLoginLinkATakenNumberAndAWrongCodeAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Activity step1 = AppHost.follow(login);
        assertTrue(step1 instanceof UserRegisterStep1Activity);

        // This number already has an account on the server, so step 1 shows a refusal and starts
        // nothing.
        type(step1, R.id.reg_phone, "13800000000");
        step1.findViewById(R.id.reg_step1_but).performClick();
        assertTrue(AppHost.idleUntil(() -> shownMessage() != null, 10000));
        assertEquals("该手机号已注册", shownMessage());
        assertNull(shadowOf(step1).getNextStartedActivity());

        type(step1, R.id.reg_phone, "13922220002");
        step1.findViewById(R.id.reg_step1_but).performClick();
        String code = smsTo("13922220002");
        // A short idle lets step 1 start step 2 before the test follows it.
        AppHost.idleFor(300);
        Activity step2 = AppHost.follow(step1);
        assertEquals("13922220002", ((TextView) step2.findViewById(R.id.re_phones)).getText().toString());

        // Guaranteed to differ from the sent code: "111111" if the real code is "000000",
        // otherwise "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(step2, R.id.reg2_check_num, wrong);
        step2.findViewById(R.id.reg_step2_but).performClick();
        assertTrue(AppHost.idleUntil(() -> "验证码错误".equals(shownMessage()), 10000));
        assertFalse(step2.isFinishing());

        type(step2, R.id.reg2_check_num, code);
        step2.findViewById(R.id.reg_step2_but).performClick();
        assertTrue(AppHost.idleUntil(step2::isFinishing, 10000));
        Activity step4 = AppHost.follow(step2);
        // The phone travels from step 1 through step 2 to step 4 as the "phone" extra.
        assertEquals("13922220002", step4.getIntent().getStringExtra("phone"));
    }

    @Test
    public void aUserWithoutAPhoneBindsOneFromTheProfile() {
        JsonObject u = new JsonObject();
        u.addProperty("id", "t-bind1");
        u.addProperty("phone", "13922229991");
        // The record has a phone key but an empty mobileNum and password; for such a user the
        // profile button reads "绑定手机", as asserted below.
        u.addProperty("mobileNum", "");
        u.addProperty("password", "");
        u.addProperty("weixinId", "wx-bind-1");
        u.addProperty("nickName", "微信用户");
        StartRoutes.users(server).put("13922229991", u);
        // userJson renders the record as JSON for the app, so the logged-in UserMode carries the
        // server record's id.
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, u), UserMode.class);
        Constants.isLogin = true;

        MyMsgActivity profile = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        TextView bind = profile.findViewById(R.id.change_phone);
        assertEquals("绑定手机", bind.getText().toString());
        bind.performClick();
        Activity step2 = AppHost.follow(profile);
        // Opened from the profile, step 2 runs with isRegister false, i.e. as a binding.
        assertFalse(UserRegisterStep2Activity.isRegister);

        // another user's number is refused; the one given at the WeChat registration is the user's own
        type(step2, R.id.re_phones, "13800000000");
        step2.findViewById(R.id.reg2_check).performClick();
        // The refusal is shown in a dialog after the server answers, so the test waits for it.
        assertTrue(AppHost.idleUntil(() -> "你的手机验证失败！".equals(shownMessage()), 10000));
        type(step2, R.id.re_phones, "13922229991");
        step2.findViewById(R.id.reg2_check).performClick();
        type(step2, R.id.reg2_check_num, smsTo("13922229991"));
        step2.findViewById(R.id.reg_step2_but).performClick();
        assertTrue(AppHost.idleUntil(step2::isFinishing, 10000));
        Activity step4 = AppHost.follow(step2);
        finishStep4(step4, "微信用户", "bind3003");
        assertTrue(AppHost.idleUntil(step4::isFinishing, 10000));
        // Unlike a registration, the binding opens no MainActivitys when it finishes.
        assertNull(shadowOf(step4).getNextStartedActivity());

        // After binding, the logged-in user keeps its id and now has the number as mobileNum.
        assertEquals("13922229991", Constants.userMode.getMobileNum());
        assertEquals("t-bind1", Constants.userMode.getId());
        assertEquals("bind3003", StartRoutes.users(server).get("13922229991").get("password").getAsString());
    }
}
