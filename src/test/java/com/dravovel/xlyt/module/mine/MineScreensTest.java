/*
 * Exercises the screens that the Mine tab of MainActivitys opens. MineHost handles login, opening
 * the tab and tapping entries, and StandInServer tables are used to seed and check data. Before
 * each test the seed user is logged in, and a second user is added to the server's users if
 * absent. Some tests later log that second user in, or log out by clearing Constants.isLogin. The
 * tests cover the tab's login state, events, messages and replies, paged lists, coupons, settings,
 * the box's channels and quick connect to a Wi-Fi network.
 */
package com.dravovel.xlyt.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.mine.coupon.CouponActivity;
import com.dravovel.xlyt.module.mine.coupon.MyCouponListActivity;
import com.dravovel.xlyt.module.mine.fast_connect.FastConnectYtb2Activity;
import com.dravovel.xlyt.module.mine.fast_connect.FastConnectYtbResultActivity;
import com.dravovel.xlyt.module.mine.myevent.MyEventActivity;
import com.dravovel.xlyt.module.mine.mynews.MyNewsActivity;
import com.dravovel.xlyt.module.mine.mynews.MyReplyActivity;
import com.dravovel.xlyt.module.mine.pingdao.PingDaoActivity;
import com.dravovel.xlyt.module.mine.setting.about.FeedBackActivity;
import com.dravovel.xlyt.module.mine.setting.about.TestSettingActivity;
import com.dravovel.xlyt.module.signin.IntegralListActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.JsonObject;
import com.mediatek.elian.ElianNative;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens the Mine tab opens, against the server stand-in and the sound-box stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineScreensTest {

    /**
     * The device id used as the box in the channels test, where it is both chosen and saved as
     * 'devid'.
     */
    private static final String BOX = "YTSIM0A1B2C3";
    /**
     * The second user's phone, which is also the key that user is stored under and the id used in
     * the reply and message rows.
     */
    private static final String OTHER = "13900000077";

    private StandInServer srv;

    @Before
    public void login() {
        srv = MineHost.login();
        // The users map is keyed by phone, and the null check keeps an existing entry from being
        // replaced.
        Map<String, JsonObject> users = com.dravovel.xlyt.server.StartRoutes.users(srv);
        if (users.get(OTHER) == null) {
            JsonObject u = new JsonObject();
            // The id u-mine-77 is the key the coupon test later looks up in couponsBound for this
            // user.
            u.addProperty("id", "u-mine-77");
            u.addProperty("phone", OTHER);
            u.addProperty("password", "123456");
            u.addProperty("nickName", "听友阿明");
            users.put(OTHER, u);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Matches a whole text as collected by AppHost.texts, not a substring of one.
     */
    private static boolean shows(Activity a, String s) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(s);
    }

    /** The Mine tab shows the user logged in; logged out, it says so and its entries ask for a login. */
    @Test
    public void mineTabFollowsTheLogin() {
        MainActivitys main = MineHost.openMine();
        assertEquals("听友小林", text(main, R.id.account_name));
        // Clearing the flag makes a newly opened tab show the logged-out state.
        Constants.isLogin = false;
        MainActivitys out = MineHost.openMine();
        assertEquals("未登录", text(out, R.id.no_login_txt));
        // On a logged-out tab, an entry opens LoginActivity instead of its own screen.
        assertEquals(LoginActivity.class, MineHost.tap(out, R.id.mycloudbox_rly_f).getClass());
    }

    /** My events, the seed user's applications: the pending one on the first tab, the one passed on the second. */
    @Test
    public void myEventsTwoTabs() {
        MyEventActivity events = (MyEventActivity) MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_3);
        assertTrue(AppHost.idleUntil(() -> shows(events, "听友见面会"), 5000));
        // Each tab lists only its own state; the assertFalse lines check that the other tab's
        // event is absent.
        assertTrue(shows(events, "审核中"));
        assertFalse(shows(events, "秋季音乐节"));
        events.findViewById(R.id.myevent_tab2).performClick();
        assertTrue(AppHost.idleUntil(() -> shows(events, "秋季音乐节"), 5000));
        assertTrue(shows(events, "已通过"));
        assertFalse(shows(events, "听友见面会"));
    }

    /** A message replied to through MyReplyActivity becomes a message for the user it answers. */
    @Test
    public void messageRepliedTo() {
        // 听友阿明 answered the user's comment: his reply is on the server and a message for the user
        JsonObject theirs = new JsonObject();
        theirs.addProperty("id", "mine-c1");
        theirs.addProperty("discussantId", OTHER);
        theirs.addProperty("content", "说得好");
        // The user's comment on s11 carries reply mine-c1 in its replies array; the message below
        // refers to that reply by replyCommentId.
        JsonObject mine = new JsonObject();
        mine.addProperty("id", "mine-c0");
        mine.addProperty("correlateId", "s11");
        mine.addProperty("type", "1");
        mine.addProperty("discussantId", MineHost.PHONE);
        mine.addProperty("content", "这首歌真好听");
        mine.add("replies", new com.google.gson.JsonArray());
        mine.getAsJsonArray("replies").add(theirs);
        MineHost.<JsonObject>list(srv, "commentList").add(mine);
        // A message addressed to the seed user, pointing at reply mine-c1 and its author; My
        // messages lists this row.
        JsonObject m = new JsonObject();
        m.addProperty("userId", MineHost.PHONE);
        m.addProperty("replyCommentId", "mine-c1");
        m.addProperty("type", "1");
        m.addProperty("content", "说得好");
        m.addProperty("replyUserName", "听友阿明");
        m.addProperty("replyUserId", OTHER);
        m.addProperty("correlateId", "s11");
        m.addProperty("correlateType", "1");
        m.addProperty("createTime", "2026-12-02 10:00:00");
        MineHost.<JsonObject>list(srv, "messages").add(m);

        MyNewsActivity news = (MyNewsActivity) MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_4);
        assertTrue(AppHost.idleUntil(() -> shows(news, "说得好"), 5000));
        ListView list = (ListView) news.findViewById(R.id.mynews_list);
        // getView builds the first row directly instead of relying on a laid-out child, and then
        // its reply text is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.mynews_reply_content).performClick();
        Intent asked = shadowOf(news).getNextStartedActivity();
        assertEquals(MyReplyActivity.class.getName(), asked.getComponent().getClassName());
        // The captured intent is built into MyReplyActivity, so the reply screen gets the extras
        // that the message row put in.
        MyReplyActivity reply = Robolectric.buildActivity(MyReplyActivity.class, asked).setup().get();
        ((EditText) reply.findViewById(R.id.reply_content)).setText("谢谢阿明");
        reply.findViewById(R.id.reply_but).performClick();
        assertTrue(reply.isFinishing());
        // The reply screen's result is handed back to MyNewsActivity by hand, as the framework
        // would do after the finish.
        shadowOf(news).receiveResult(asked, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());

        // The typed reply must reach the server as a message for the other user.
        assertTrue(AppHost.idleUntil(() -> MineHost.messaged(srv, OTHER, "谢谢阿明"), 5000));

        // 阿明's 回复我的: the user's reply, beside the text of 阿明's own reply it answers
        AppHost.login(OTHER);
        MyNewsActivity his = (MyNewsActivity) MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_4);
        assertTrue(AppHost.idleUntil(() -> shows(his, "谢谢阿明"), 5000));
        assertTrue(shows(his, "回复我的评论: 说得好"));
    }

    /** My messages over two pages: load more reaches the last page and, past it, keeps the list and its rows. */
    @Test
    public void myMessagesLoadMorePastTheLastPage() {
        // 25 messages are added to any the user already has, and mine counts them all so the
        // expectation holds whatever that starting count is.
        List<JsonObject> msgs = MineHost.list(srv, "messages");
        for (int i = 1; i <= 25; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", MineHost.PHONE);
            m.addProperty("type", "1");
            m.addProperty("content", "消息" + i);
            m.addProperty("replyUserName", "听友阿明");
            m.addProperty("createTime", "2026-12-02 10:00:00");
            msgs.add(m);
        }
        long mine = msgs.stream().filter(m -> MineHost.PHONE.equals(m.get("userId").getAsString())).count();
        MyNewsActivity news = (MyNewsActivity) MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_4);
        ListView list = (ListView) news.findViewById(R.id.mynews_list);
        assertTrue(AppHost.idleUntil(() -> shows(news, "消息25"), 5000));
        // pages of 20 from 0: the first load-more reaches the last page, the next one stays there
        for (int i = 0; i < 2; i++) {
            news.onLoadMore();
            AppHost.idleFor(1500);
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        // Pages hold 20, so after two load-mores the list shows only the last page: mine − 20
        // rows, e.g. 5 rows for 25 messages. The second call, past the last page, keeps those
        // rows.
        assertEquals(mine - 20, rows(list));
    }

    /** The points history comes a page of 20 at a time, the next page after the last row shown. */
    @Test
    public void pointsHistoryPaged() {
        List<JsonObject> log = MineHost.list(srv, "integralLog");
        // The log is refilled under the list's lock, so a reader synchronizing on the list sees
        // either the old entries or all 25 new ones.
        synchronized (log) {
            log.clear();
            for (int i = 1; i <= 25; i++) {
                JsonObject e = new JsonObject();
                e.addProperty("id", "t" + i);
                // These entries belong to the logged-in user's id, not the phone that messages
                // use.
                e.addProperty("userId", Constants.userMode.getId());
                e.addProperty("integralContent", "每日签到" + i);
                e.addProperty("integral", "+5");
                e.addProperty("createTime", "2026-12-01 09:00:00");
                log.add(e);
            }
        }
        IntegralListActivity points = Robolectric.buildActivity(IntegralListActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IntegralListActivity.class)).setup().get();
        ListView list = (ListView) points.findViewById(R.id.integral_listview);
        assertTrue(AppHost.idleUntil(() -> rows(list) >= 20, 5000));
        // The first page holds exactly 20 of the 25 entries, and entry 25 is among them.
        assertEquals(20, rows(list));
        assertTrue(shows(points, "每日签到25"));
        // the next page, after the last row shown, as the load-more does
        points.getIntegralList("t6");
        assertTrue(AppHost.idleUntil(() -> rows(list) == 25, 5000));
    }

    private static int rows(ListView list) {
        // Counts only data rows, leaving out headers and footers such as a load-more footer; with
        // no adapter yet the count is 0.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The gift box's coupon as the box opens it: CouponActivity of type "0" for box cp1. */
    private static ActivityController<CouponActivity> openCoupon() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CouponActivity.class);
        intent.putExtra("contentId", "cp1");
        intent.putExtra("name", "新年礼包");
        intent.putExtra("useRule", "满50元可用");
        intent.putExtra("type", "0");
        // setup() takes the activity through create, start and resume, and the controller is
        // returned so a test can pause and resume it later.
        return Robolectric.buildActivity(CouponActivity.class, intent).setup();
    }

    /**
     * A gift box's coupon opened logged in is the user's: opened twice, it is listed once under my
     * coupons. A second user, logged out, takes it with 点此领取 and the login.
     */
    @Test
    public void giftBoxCouponBoundThenListed() {
        // Opened twice while logged in, the coupon shows its text and hides the take button both
        // times; the list below must then hold it only once.
        for (int i = 0; i < 2; i++) {
            CouponActivity opened = openCoupon().get();
            assertTrue(AppHost.idleUntil(() -> "满50元减10元".equals(text(opened, R.id.coupon_yes_text)), 5000));
            assertEquals(View.GONE, opened.findViewById(R.id.click_get).getVisibility());
        }
        MyCouponListActivity mine = (MyCouponListActivity) MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_yhq);
        assertTrue(AppHost.idleUntil(() -> shows(mine, "新年优惠券"), 5000));
        // frequency counts exact texts, so a coupon bound twice would count as 2.
        assertEquals(1, java.util.Collections.frequency(AppHost.texts(mine.getWindow().getDecorView()), "新年优惠券"));

        // Logged out, the same coupon shows the take button instead of being bound.
        Constants.isLogin = false;
        ActivityController<CouponActivity> c = openCoupon();
        CouponActivity coupon = c.get();
        assertTrue(AppHost.idleUntil(() -> coupon.findViewById(R.id.click_get).getVisibility() == View.VISIBLE, 5000));
        coupon.findViewById(R.id.click_get).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(coupon).getNextStartedActivity().getComponent().getClassName());
        AppHost.login(OTHER);
        // After the second user logs in, pause and resume bring the coupon screen back. It then
        // binds c1 to u-mine-77 and hides the button.
        c.pause().resume();
        assertTrue(AppHost.idleUntil(() -> coupon.findViewById(R.id.click_get).getVisibility() == View.GONE, 5000));
        assertEquals("满50元减10元", text(coupon, R.id.coupon_yes_text));
        assertTrue(MineHost.<List<String>>map(srv, "couponsBound").get("u-mine-77").contains("c1"));
    }

    /** Settings, about: the update check says the version is the latest; feedback reaches the server. */
    @Test
    public void aboutUpdateCheckAndFeedback() {
        Activity set = MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_s);
        Activity about = MineHost.tap(set, R.id.app_set_about);
        // The first about entry checks for updates, and the server reports no newer version.
        about.findViewById(R.id.about_index_1).performClick();
        assertTrue(AppHost.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));

        FeedBackActivity feedback = (FeedBackActivity) MineHost.tap(about, R.id.about_index_2);
        ((EditText) feedback.findViewById(R.id.feedbackcontentet1)).setText("希望增加更多戏曲");
        feedback.findViewById(R.id.send_message_btn).performClick();
        assertTrue(AppHost.idleUntil(feedback::isFinishing, 5000));
        List<JsonObject> sent = MineHost.list(srv, "feedback");
        // The last feedback row on the server must hold the typed text.
        assertEquals("希望增加更多戏曲", sent.get(sent.size() - 1).get("content").getAsString());
    }

    /** Eight taps on the logo open the test setting; an empty address is refused and nothing changes. */
    @Test
    public void testSettingRefusesAnEmptyAddress() {
        Activity set = MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_s);
        Activity about = MineHost.tap(set, R.id.app_set_about);
        // Seven taps start nothing; the eighth, done through MineHost.tap, must start
        // TestSettingActivity.
        for (int i = 0; i < 7; i++) {
            about.findViewById(R.id.about_logo_img).performClick();
        }
        TestSettingActivity test = (TestSettingActivity) MineHost.tap(about, R.id.about_logo_img);
        // The address before the edit, used to show that neither the static field nor the saved
        // 'interfaceIp' preference changes.
        String ip = HttpClentLinkNet.ip;
        ((EditText) test.findViewById(R.id.weixin_ip_edit)).setText("  ");
        // Blanks alone count as empty: the commit shows the toast and the screen stays open.
        test.findViewById(R.id.msg_commit).performClick();
        assertEquals("配置不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(test.isFinishing());
        assertEquals(ip, HttpClentLinkNet.ip);
        assertEquals(ip, SharePreferenceDataUtil.getSharedStringData(test, "interfaceIp"));
    }

    /** My channels of the box: listed from the server, one tapped plays on the box, one removed after the prompt. */
    @Test
    public void boxChannelsListedAndRemoved() {
        // A subscription to column 101 for BOX, with an empty provider and URL, is seeded before
        // the screen opens.
        JsonObject sub = new JsonObject();
        sub.addProperty("subscribeId", "sub-mine-1");
        sub.addProperty("deviceId", BOX);
        sub.addProperty("columnId", "101");
        sub.addProperty("columnName", "新闻广播");
        sub.addProperty("providerCode", "");
        sub.addProperty("playUrl", "");
        MineHost.<JsonObject>list(srv, "subscriptions").add(sub);
        com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.choose(BOX);
        MainActivitys main = MineHost.openMine();
        // 'devid' is saved as BOX before the channels screen opens, and that screen must then list
        // BOX's subscription.
        SharePreferenceDataUtil.setSharedStringData(main, "devid", BOX);

        PingDaoActivity pd = (PingDaoActivity) MineHost.tap(main, R.id.mycloudbox_rly_d);
        assertTrue(AppHost.idleUntil(() -> shows(pd, "新闻广播"), 5000));
        ListView list = (ListView) pd.findViewById(R.id.pingdao_list);
        // An item click must make the box play the channel, with the subscription id as the
        // channel id in the box's play info.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue("the channel does not play", AppHost.idleUntil(() ->
                "sub-mine-1".equals(DeviceInfoListener.getCurrentPlayInfo(BOX).getChannelId()), 5000));
        // The long-click listener is called directly. The positive button of the prompt it shows
        // removes the subscription, and the empty view appears once none are left.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> pd.findViewById(R.id.pingdao_empty).getVisibility() == View.VISIBLE, 5000));
        assertFalse(MineHost.<JsonObject>list(srv, "subscriptions").contains(sub));
    }

    /**
     * Quick connect: the Wi-Fi name and password typed in are sent to the box through smart connect;
     * the new box that joins that network is heard, and the screen says it is connected.
     */
    @Test
    public void quickConnectSendsTheWifi() {
        // a FrameService of this test's application, hearing the boxes on the network
        AppHost.services.remove(com.dravovel.xlyt.components.service.FrameService.class);
        org.robolectric.RuntimeEnvironment.getApplication().startService(new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), com.dravovel.xlyt.components.service.FrameService.class));
        Activity step1 = MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_ksytb);
        // the next step only once the box's light is confirmed
        step1.findViewById(R.id.fast_connect1_continue).performClick();
        // Without the light confirmation checked, continue starts nothing.
        assertEquals(null, shadowOf(step1).getNextStartedActivity());
        step1.findViewById(R.id.fast_connect_checked).performClick();
        FastConnectYtb2Activity step2 = (FastConnectYtb2Activity) MineHost.tap(step1, R.id.fast_connect1_continue);
        ((TextView) step2.findViewById(R.id.ssid_name)).setText("HomeWiFi");
        ((EditText) step2.findViewById(R.id.ssid_pass)).setText("");
        step2.findViewById(R.id.start_connect).performClick();
        // An empty password is refused with a toast; after a password is typed, the result screen
        // opens.
        assertEquals("Wifi密码不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) step2.findViewById(R.id.ssid_pass)).setText("pass1234");
        FastConnectYtbResultActivity result = (FastConnectYtbResultActivity) MineHost.tap(step2, R.id.start_connect);
        // ElianNative records the SSID and password passed to smart connect and whether sending is
        // still on. Sending must stop once the box has connected.
        assertEquals("HomeWiFi", ElianNative.ssid);
        assertEquals("pass1234", ElianNative.password);
        assertTrue(ElianNative.sending);
        assertTrue(AppHost.idleUntil(() -> "连接成功".equals(text(result, R.id.fast_connect_text_above)), 10000));
        assertFalse(ElianNative.sending);
        // The new box must appear in FrameService's device list under its name and be online.
        boolean heard = false;
        for (com.dravovel.xlyt.model.DeviceDisplay d : com.dravovel.xlyt.components.service.FrameService.getDeviceList()) {
            heard |= "云听宝(新)".equals(d.getDevice().getDeviceName()) && !d.isOffLine();
        }
        assertTrue(heard);
        result.findViewById(R.id.fast_connect_result_btn).performClick();
        // The result button returns to MainActivitys.
        assertEquals(MainActivitys.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
