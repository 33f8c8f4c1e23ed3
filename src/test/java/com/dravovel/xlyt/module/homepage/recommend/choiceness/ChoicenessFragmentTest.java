/*
 * Checks the recommend tab of MainActivitys against the server's catalogue. Each test opens the
 * tab, waits for its sections to load, and follows one entry to the screen it starts, checking the
 * Intent extras or what the server recorded. setUp points the app at the server and logs out, and
 * logIn registers a user and sets Constants for tests that need one. The helpers find items by
 * position and title rather than by id: row indexes the sections below the list's header views,
 * and turn finds an entry of the ll_home strip by its label.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.homepage.eventlist.EventListActivity;
import com.dravovel.xlyt.module.mine.MineHost;
import com.dravovel.xlyt.module.mine.coupon.CouponActivity;
import com.dravovel.xlyt.module.homepage.recommend.photonews.PhotoNewsActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.play.PlayHost;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.zhuanji.ZhuanJiActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.dravovel.xlyt.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The recommend tab of MainActivitys and where its items lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ChoicenessFragmentTest {

    /**
     * Kept so that tests can add data to the server and read its tables.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        // Logged out with an empty UserMode so that no user from an earlier test carries over;
        // logIn sets both again.
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
    }

    /** Logs a fresh user of this test in, as the login screen leaves it. */
    private UserMode logIn(String phone) {
        // Each test passes its own phone, so the user id "u" + phone belongs to that test alone.
        JsonObject u = new JsonObject();
        u.addProperty("id", "u" + phone);
        u.addProperty("phone", phone);
        u.addProperty("password", "123456");
        u.addProperty("nickName", "测试" + phone);
        StartRoutes.users(server).put(phone, u);
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, u), UserMode.class);
        Constants.isLogin = true;
        return Constants.userMode;
    }

    /**
     * Waits for an album name inside a section rather than just a title, so the server's section
     * data has been laid out.
     */
    private MainActivitys openRecommendTab() {
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        assertTrue("the recommend tab shows the sections", AppHost.idleUntil(
                () -> AppHost.texts(main.getWindow().getDecorView()).contains("锡剧名段"), 15000));
        return main;
    }

    private static View row(MainActivitys main, int section) {
        ListView list = (ListView) main.findViewById(R.id.choiceness_type_list);
        // A ListView's children start with its header views, so section n is child headersCount +
        // n. Only rows on screen are children, which is why @Config asks for a tall screen.
        return list.getChildAt(list.getHeaderViewsCount() + section);
    }

    /**
     * Each strip item is a ViewGroup whose second child is its label. A missing title throws
     * AssertionError, which the sign-in test catches while it waits for the label to change.
     */
    private static View turn(MainActivitys main, String title) {
        LinearLayout home = (LinearLayout) main.findViewById(R.id.ll_home);
        for (int i = 0; i < home.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) home.getChildAt(i);
            if (title.equals(((TextView) item.getChildAt(1)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no turn " + title);
    }

    @Test
    public void sectionsShowAndAnAlbumOpensItsPage() {
        MainActivitys main = openRecommendTab();
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        // The list of texts is the failure message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("精选专辑", "江南民谣", "睡前故事", "活动", "签到", "图文资讯")));
        // the live section (type 5) is taken out of the page
        assertTrue(texts.toString(), !texts.contains("直播"));

        AdapterView<?> albums = (AdapterView<?>) row(main, 0).findViewById(R.id.choiceness_content_listview);
        // Fires the album list's item listener directly for row 1, the second album, whose id and
        // name the Intent must carry.
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        // peek leaves the Intent in the queue, unlike getNextStartedActivity.
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a2", next.getStringExtra("zjId"));
        assertEquals("江南民谣", next.getStringExtra("zjName"));
        Activity single = AppHost.follow(main);
        assertTrue("the album page loads the album's songs", AppHost.idleUntil(
                () -> AppHost.texts(single.getWindow().getDecorView()).contains("太湖美"), 15000));
    }

    /** A finger tap on an album's picture in a grid section opens the album, as a tap on its name does. */
    @Test
    public void aTapOnAnAlbumPictureInAGridSectionOpensTheAlbum() {
        MainActivitys main = openRecommendTab();
        // the live section is taken out, so 戏曲 (a grid of albums) is the fourth row
        View section = row(main, 3);
        assertEquals("戏曲", ((TextView) section.findViewById(R.id.choice_title_txt)).getText().toString());
        // The picture view of the first album cell is looked up, because the tap must land on the
        // image and not on the name.
        View picture = ((ViewGroup) section.findViewById(R.id.choiceness_content_gridview)).getChildAt(0)
                .findViewById(R.id.choiceness_gridview_img);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // Centre of the picture in window coordinates. For example, a 100 by 100 picture at (20,
        // 300) gives (70, 350).
        float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A real DOWN then UP sent through the activity, 80 ms apart, so the grid's own touch
        // handling decides what is clicked.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        // A click that a touch triggers is posted rather than run at once, so the test idles until
        // an activity start appears.
        assertTrue("the tap opens the album page", AppHost.idleUntil(
                () -> shadowOf(main).peekNextStartedActivity() != null, 3000));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a1", next.getStringExtra("zjId"));
    }

    @Test
    public void theAlbumSectionsMoreListsItsAlbums() {
        MainActivitys main = openRecommendTab();
        // Section 0 is the album section; its "more" control opens the full album list.
        row(main, 0).findViewById(R.id.choice_more).performClick();
        Activity albums = AppHost.follow(main);
        assertTrue(albums instanceof ZhuanJiActivity);
        View grid = albums.findViewById(R.id.zhuanji_pull_refresh_grid);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(grid).containsAll(
                java.util.Arrays.asList("锡剧名段", "江南民谣", "睡前故事")), 10000));
    }

    @Test
    public void theEventCardOpensTheEventPage() {
        UserMode me = logIn("13900006101");
        MainActivitys main = openRecommendTab();
        // Section 1 holds the event card, which is checked to be shown before it is clicked.
        View card = row(main, 1).findViewById(R.id.event_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Activity page = AppHost.follow(main);
        assertTrue(page instanceof MusicHtmlActivity);
        // The expected address is the base address, the event id e1 and the logged-in user's
        // phone.
        String url = HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/e1/" + me.getPhone();
        assertEquals(url, page.getIntent().getStringExtra("htmlurl"));
        // Robolectric's WebView shadow is used to check the address the page actually loaded, not
        // just the one it was given.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.html)).getLastLoadedUrl());
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("活动详情"));
    }

    @Test
    public void theEventsTurnListsTheEvents() {
        // a listener's comment on 听友见面会; the sign-ups are the catalogue's
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "9001");
        comment.addProperty("correlateId", "e1");
        comment.addProperty("type", "2");
        comment.addProperty("content", "周末见！");
        // Adding the comment to the server's list is what makes the first event show one comment.
        MineHost.<JsonObject>list(server, "commentList").add(comment);
        PlayHost.start();
        MainActivitys main = openRecommendTab();
        turn(main, "活动").performClick();
        Activity list = AppHost.follow(main);
        assertTrue(list instanceof EventListActivity);
        // the category of the page's event section
        assertEquals("ev", list.getIntent().getStringExtra("categoryId"));
        assertTrue("the event list shows the events", AppHost.idleUntil(() -> {
            List<String> t = AppHost.texts(list.getWindow().getDecorView());
            return t.contains("听友见面会") && t.contains("秋季音乐节");
        }, 15000));
        // the counts are those of the comments and sign-ups the server holds
        ListView items = (ListView) list.findViewById(R.id.eventlist_list);
        // Each pair is the comment count text and the sign-up count text: 听友见面会 has the one
        // comment added above and one sign-up, 秋季音乐节 has none and two.
        assertEquals(java.util.Arrays.asList("1评论", "1人"), counts(items.getChildAt(0)));
        assertEquals(java.util.Arrays.asList("0评论", "2人"), counts(items.getChildAt(1)));
        // a share waits for the event's cover off the main thread, then goes out with it
        items.getChildAt(0).findViewById(R.id.share_web).performClick();
        // Checked at once, before idling, so nothing started here shows the share did not go out
        // during the click.
        assertNull(shadowOf(list).peekNextStartedActivity());
        assertTrue(AppHost.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        // The share Intent must carry the cover bytes.
        assertNotNull(share.getByteArrayExtra("picdata"));
        // The comment count opens the comment screen, which has to show the same single comment.
        items.getChildAt(0).findViewById(R.id.comment_number_lin).performClick();
        Activity comments = AppHost.follow(list);
        assertTrue(AppHost.idleUntil(() -> "评论(1)".equals(
                ((TextView) comments.findViewById(R.id.comment_num_txt)).getText().toString()), 10000));
    }

    /**
     * Comment count text, then sign-up count text, of one event row.
     */
    private static List<String> counts(View row) {
        return java.util.Arrays.asList(((TextView) row.findViewById(R.id.eventlist_comment_num)).getText().toString(),
                ((TextView) row.findViewById(R.id.click_number)).getText().toString());
    }

    @Test
    public void theNewsSectionListsTheNewsAndOpensOne() {
        MainActivitys main = openRecommendTab();
        // the live section is taken out, so the news section is the third row
        View news = row(main, 2);
        assertEquals("图文资讯", ((TextView) news.findViewById(R.id.choice_title_txt)).getText().toString());
        news.findViewById(R.id.choice_more).performClick();
        Activity list = AppHost.follow(main);
        assertTrue(list instanceof PhotoNewsActivity);
        assertEquals("nw", list.getIntent().getStringExtra("categoryId"));
        ListView items = (ListView) list.findViewById(R.id.photonews_list);
        assertTrue("the news show, newest first", AppHost.idleUntil(() -> {
            List<String> t = AppHost.texts(items);
            // The newest headline must come before 锡剧进校园. The final indexOf >= 0 stops a missing
            // headline, whose index is -1, from passing the order check.
            return t.contains("锡剧进校园") && t.indexOf("太湖音乐节开幕") < t.indexOf("锡剧进校园")
                    && t.indexOf("太湖音乐节开幕") >= 0;
        }, 10000));
        // Item positions count the header views too, so the first news row is at position
        // headerViewsCount.
        items.performItemClick(items.getChildAt(items.getHeaderViewsCount()), items.getHeaderViewsCount(), 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HttpClentLinkNet.BaseAddr + "/radio/news_detail/n1", page.getStringExtra("htmlurl"));
    }

    @Test
    public void signingInAddsThePointsOnceADay() {
        UserMode me = logIn("13900006102");
        MainActivitys main = openRecommendTab();
        View sign = turn(main, "签到");
        sign.performClick();
        // Points per user id, as the server keeps them.
        Map<String, Integer> points = server.table("points", () -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, Integer>()));
        assertTrue("the server adds the sign-in points",
                AppHost.idleUntil(() -> Integer.valueOf(5).equals(points.get(me.getId())), 10000));
        // turn throws while no item is labelled 已签到 yet, so the throw becomes false and the wait
        // goes on.
        assertTrue(AppHost.idleUntil(() -> {
            try {
                return turn(main, "已签到") != null;
            } catch (AssertionError e) {
                return false;
            }
        }, 5000));
        assertEquals(1, Constants.userMode.getIsSign());
        // The latest dialog shows the points just awarded.
        TextView score = (TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_score);
        assertEquals("5", score.getText().toString());

        // signed in: a second tap shows the points instead of signing again
        turn(main, "已签到").performClick();
        // Idles briefly so that a second sign-in request, had one been sent, would have reached
        // the server before the points are read.
        AppHost.idleFor(300);
        // Still 5, so the second tap added nothing.
        assertEquals(Integer.valueOf(5), points.get(me.getId()));
        assertEquals("com.dravovel.xlyt.module.signin.IntegralListActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGiftBoxOffersItsCouponAndCountsTheClick() {
        MainActivitys main = openRecommendTab();
        View box = main.findViewById(R.id.my_gitfbox_relat);
        assertTrue("the gift box shows", AppHost.idleUntil(() -> box.getVisibility() == View.VISIBLE, 10000));
        assertEquals("领优惠券 >> ", ((TextView) main.findViewById(R.id.my_gitfbox_text)).getText().toString());
        // Clicks the server has recorded; the size before the tap is kept so that only the new
        // entry is looked at.
        List<String> clicks = server.table("giftClicks", () -> java.util.Collections.synchronizedList(new java.util.ArrayList<String>()));
        int before = clicks.size();
        box.performClick();
        // The coupon screen starts straight from the click, while the click count reaches the
        // server later, hence the wait below.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cp1", next.getStringExtra("contentId"));
        assertTrue("the click reaches the server", AppHost.idleUntil(() -> clicks.size() == before + 1, 10000));
        // Only the start of the new entry is checked.
        assertTrue(clicks.get(before).startsWith("g1:1:"));
    }
}
