/*
 * Exercises the profile screen and the screens it opens: editing details, replacing the head image
 * through gallery and crop intents, changing the bound phone with an SMS code, and logging out.
 * Each test calls loginAs, which stores a user record on the server and builds Constants.userMode
 * from it, so the app starts signed in without LoginActivity. Assertions read the same JsonObject
 * the server stores, so edits the app sends show up in it. Dialogs are found through Robolectric's
 * dialog shadows, and started activities are launched by hand from the intents they leave.
 */
package com.dravovel.xlyt.module.mine.mymsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.mine.MineHost;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The profile (个人中心): edit it, change the head image and the phone, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyMsgActivityTest {

    private StandInServer server;
    private JsonObject user;

    /** A logged-in user of the test's own, as a login leaves it. */
    private void loginAs(String id, String phone) {
        // Each test gets its own server, so users and SMS records from other tests are not seen.
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("phone", phone);
        // The password is "pass" plus the id, for example "passt-msg4", which the logout test
        // stores as the saved password.
        user.addProperty("password", "pass" + id);
        user.addProperty("nickName", "旧昵称");
        user.addProperty("sex", "0");
        StartRoutes.users(server).put(phone, user);
        // userMode is parsed from the server's JSON for this record, so the app sees the same
        // fields a real login would give it.
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, user), UserMode.class);
        Constants.isLogin = true;
    }

    /**
     * This runs before loginAs and clears static login state that an earlier test may have left.
     */
    @Before
    public void setUp() {
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    private static String shownMessage() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown, otherwise the latest alert's message as a
        // string.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsEditedFromTheMineTab() {
        loginAs("t-msg1", "13955550001");
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        // Idling 500 ms lets the main screen's start-up work run before the tab is tapped.
        AppHost.idleFor(500);
        main.findViewById(R.id.tab_1).performClick();
        main.findViewById(R.id.my_photo).performClick();
        // Robolectric does not start the profile itself, so it is built from the recorded intent
        // and its controller is kept for a later pause and resume.
        Intent toProfile = shadowOf(main).getNextStartedActivity();
        ActivityController<MyMsgActivity> profileController = Robolectric.buildActivity(MyMsgActivity.class, toProfile).setup();
        MyMsgActivity profile = profileController.get();
        // The header masks the middle four digits, so 13955550001 shows as 139****0001.
        assertEquals("139****0001", text(profile, R.id.msg_name));

        profile.findViewById(R.id.msg_manage).performClick();
        Activity edit = AppHost.follow(profile);
        assertEquals("旧昵称", text(edit, R.id.msg_e_name1));
        type(edit, R.id.msg_e_name1, "新昵称");
        type(edit, R.id.msg_e_name, "王听");
        edit.findViewById(R.id.msg_woman).performClick();
        edit.findViewById(R.id.msg_e_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1995, 4, 6) is 6 May and is saved as "1995-05-06".
        picker.updateDate(1995, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback write the picked date into the form before submitting.
        AppHost.idleFor(100);
        type(edit, R.id.msg_e_addr, "江苏南京");
        edit.findViewById(R.id.msg_commit).performClick();
        // The edit screen finishes only after the save request returns, so the server record can
        // be checked next.
        assertTrue(AppHost.idleUntil(edit::isFinishing, 10000));

        assertEquals("新昵称", user.get("nickName").getAsString());
        assertEquals("王听", user.get("name").getAsString());
        // Choosing woman stores sex as "1".
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("1995-05-06", user.get("birthday").getAsString());
        assertEquals("江苏南京", user.get("address").getAsString());
        // Pause and resume make the profile redisplay, and the assertions expect the edited values
        // there.
        profileController.pause().resume();
        assertEquals("新昵称", text(profile, R.id.msg_nick_name));
        assertEquals("女", text(profile, R.id.msg_sex));
        assertEquals("1995-05-06", text(profile, R.id.msg_date));
    }

    @Test
    public void headImageFromTheGalleryIsCroppedAndUploaded() {
        loginAs("t-msg2", "13955550002");
        MyMsgActivity profile = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        profile.findViewById(R.id.my_img).performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        // The gallery choice is tapped by its label, found by walking the dialog's view tree.
        clickText(select.getWindow().getDecorView(), "从相册选择");

        ShadowActivity shadow = shadowOf(profile);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the picked image's URI to the profile's result handling. The profile
        // then starts a crop of that same URI.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
        // A 100 by 100 red bitmap stands in as the crop's "data" extra. Its width is checked again
        // after upload.
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // The upload runs in the background, so the test waits until the user's icon path contains
        // "/usericon/".
        assertTrue(AppHost.idleUntil(() -> Constants.userMode.getIcon() != null
                && Constants.userMode.getIcon().contains("/usericon/"), 10000));
        // The regex keeps the part between "/usericon/" and ".png", so ".../usericon/abc.png"
        // gives the key "abc".
        String key = Constants.userMode.getIcon().replaceAll(".*/usericon/(.*)\\.png", "$1");
        // HashMap::new supplies an empty table if "icons" does not exist yet.
        Map<String, byte[]> icons = server.table("icons", java.util.HashMap::new);
        // Decoding the stored bytes shows the upload held a real image of the cropped size.
        Bitmap stored = BitmapFactory.decodeByteArray(icons.get(key), 0, icons.get(key).length);
        assertEquals(100, stored.getWidth());
        assertEquals("/usericon/" + key + ".png", user.get("icon").getAsString());
    }

    @Test
    public void phoneIsChangedWithTheCodeSentToTheNewOne() {
        loginAs("t-msg3", "13955550003");
        // One favourite album is stored under the old number, so the favourites check after the
        // change has something to find.
        MineHost.<List<String>>map(server, "favoriteAlbums").put("13955550003", new ArrayList<>(Arrays.asList("a1")));
        MyMsgActivity profile = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        assertEquals("更绑手机", text(profile, R.id.change_phone));
        profile.findViewById(R.id.change_phone).performClick();
        Activity change = AppHost.follow(profile);
        assertTrue(change instanceof ChangePhoneActivity);

        type(change, R.id.old_phone, "13955559999");
        type(change, R.id.re_phones, "13955550033");
        change.findViewById(R.id.reg2_check).performClick();
        // A wrong old number is rejected with an alert before any code is sent.
        assertEquals("输入旧手机号码错误！", shownMessage());

        type(change, R.id.old_phone, "13955550003");
        change.findViewById(R.id.reg2_check).performClick();
        // server.sms holds "phone:code" strings, and the test waits for one to the new number.
        assertTrue(AppHost.idleUntil(() -> server.sms.stream().anyMatch(s -> s.startsWith("13955550033:")), 10000));
        // The last message to that number is used. substring(12) skips the 11-digit phone and the
        // colon.
        String code = server.sms.stream().filter(s -> s.startsWith("13955550033:")).reduce((a, b) -> b).get().substring(12);
        // Whichever of "111111" and "000000" differs from the real code is entered, so this code
        // is sure to be wrong.
        type(change, R.id.reg2_check_num, code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.reg_step2_but).performClick();
        // A wrong code shows "验证码错误" and the change screen stays open.
        assertTrue(AppHost.idleUntil(() -> "验证码错误".equals(shownMessage()), 10000));
        assertFalse(change.isFinishing());

        type(change, R.id.reg2_check_num, code);
        change.findViewById(R.id.reg_step2_but).performClick();
        assertTrue(AppHost.idleUntil(change::isFinishing, 10000));
        assertEquals("13955550033", Constants.userMode.getMobileNum());
        // The new number is also saved to shared preferences under "mobileNum".
        assertEquals("13955550033", SharePreferenceDataUtil.getSharedStringData(change, "mobileNum"));
        // the app goes on sending the old phone as the user's id: Mine's favourites still come
        Activity favourites = MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_f);
        assertTrue(AppHost.idleUntil(() -> "专辑(1)".equals(text(favourites, R.id.favorite_main_album)), 5000));

        // logged out, 忘记密码 with the new number sets a new password, and the user logs in with it
        profile.findViewById(R.id.msg_exit).performClick();
        // After logout, a new login screen starts the forgotten-password flow.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget).performClick();
        Activity find1 = AppHost.follow(login);
        type(find1, R.id.fp1_phone, "13955550033");
        find1.findViewById(R.id.fp1_step1_but).performClick();
        // peekNextStartedActivity leaves the intent in place, so follow can still take it next.
        assertTrue(AppHost.idleUntil(() -> shadowOf(find1).peekNextStartedActivity() != null, 10000));
        Activity find2 = AppHost.follow(find1);
        // The newest SMS is the reset code for the new number, with the same 12-character prefix.
        type(find2, R.id.fp2_check_num, server.sms.get(server.sms.size() - 1).substring(12));
        find2.findViewById(R.id.fp2_step2_but).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(find2).peekNextStartedActivity() != null, 10000));
        Activity find3 = AppHost.follow(find2);
        type(find3, R.id.fp3_password, "newpass1");
        find3.findViewById(R.id.fp3_step3_but).performClick();
        assertTrue(AppHost.idleUntil(find3::isFinishing, 10000));
        // userMode is cleared so the id checked below can only come from this login.
        Constants.userMode = null;
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.login_phone, "13955550033");
        type(again, R.id.login_password, "newpass1");
        again.findViewById(R.id.login_but).performClick();
        assertTrue(AppHost.idleUntil(again::isFinishing, 10000));
        // The same id t-msg3 shows that the reset and login reached the original account under its
        // new number.
        assertEquals("t-msg3", Constants.userMode.getId());
    }

    @Test
    public void logoutForgetsTheUserAndTheSavedLogin() {
        loginAs("t-msg4", "13955550004");
        // Auto-login and a saved password are stored first so the test can see logout clear them.
        SharePreferenceDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isautologin", true);
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginpassword", "passt-msg4");
        MyMsgActivity profile = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        profile.findViewById(R.id.msg_exit).performClick();
        // Logout finishes the profile at once, without waiting on any request.
        assertTrue(profile.isFinishing());
        assertFalse(Constants.isLogin);
        assertNull(Constants.userMode);
        assertFalse(SharePreferenceDataUtil.getSharedBooleanData(profile, "isautologin"));
        // The saved password is reset to an empty string.
        assertEquals("", SharePreferenceDataUtil.getSharedStringData(profile, "loginpassword"));
    }

    /**
     * Searches depth first and clicks every TextView whose text matches, not just the first,
     * including those inside nested groups.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
