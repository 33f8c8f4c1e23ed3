package com.dravovel.xlyt.components.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.StartActivity;
import com.dravovel.xlyt.module.discovery.game.GameListActivity;
import com.dravovel.xlyt.module.homepage.eventlist.EventListActivity;
import com.dravovel.xlyt.module.homepage.recommend.photonews.PhotoNewsActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.search.SearchActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.single.SingleActivityTest;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.flow.ViewFlow;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Adverts: the slots the main screen keeps from /advertise/list, the splash ad StartActivity fetches
 * for its slot with the show and click results posted back, the ads of the recommend page, photo
 * news, the album page, search and the event and game lists, a slot without a plan, and an Alimama
 * slot, which answers that there is none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AdvertiseTest {

    private Application app;
    private StandInServer server;
    /** The results posted before this test, by the tests before it. */
    private int earlier;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        Constants.userMode = null;
        Constants.isLogin = false;
        AppHost.services.clear();
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        SharePreferenceDataUtil.setSharedStringData(app, "isshow" + versionCode, "yes");
        earlier = server.table("adResults", () -> new ArrayList<JsonObject>()).size();
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> adResults() {
        List<JsonObject> all = server.table("adResults", () -> new ArrayList<JsonObject>());
        synchronized (all) {
            return new ArrayList<>(all.subList(earlier, all.size()));
        }
    }

    private boolean posted(String type, String slot) {
        for (JsonObject r : adResults()) {
            if (type.equals(r.get("type").getAsString()) && slot.equals(r.get("slot_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject plan(String slot) {
        for (com.google.gson.JsonElement e : server.catalogue.getAsJsonArray("adPlans")) {
            if (slot.equals(e.getAsJsonObject().get("slot_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no plan for " + slot);
    }

    /** Each result of the slot names its plan, a show at its per-show bid and a click at its click bid. */
    private void assertPostedAtPlanBids(String slot) {
        JsonObject plan = plan(slot);
        for (JsonObject r : adResults()) {
            if (slot.equals(r.get("slot_id").getAsString())) {
                assertEquals(plan.get("ad_plan_ID").getAsString(), r.get("ad_plan_id").getAsString());
                String bid = r.get("type").getAsString().equals("show") ? "cpm_Bid" : "cpc_Bid";
                assertEquals(slot + " " + r, plan.get(bid).getAsString(), r.get("cost").getAsString());
            }
        }
    }

    /** The main screen keeps the enabled slots of each kind; the next start reads them. */
    private StartActivity slotsKeptAndRead() {
        Intent mainIntent = new Intent(app, MainActivitys.class);
        mainIntent.putExtra("version", "2.3.0");
        Robolectric.buildActivity(MainActivitys.class, mainIntent).setup();
        assertTrue(AppHost.idleUntil(() -> !CntCenteApp.GetSlotId("HOME_SPLASH_S").isEmpty(), 5000));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(StartActivity.class, launch).setup().get();
    }

    @Test
    public void splashAdIsShownAndClickedWithResultsPosted() {
        StartActivity start = slotsKeptAndRead();
        String slot = CntCenteApp.GetSlotId("HOME_SPLASH_S");
        assertTrue(slot, slot.contains("slot-splash"));
        // the start fetches the splash slot's ad
        assertTrue("no show posted", AppHost.idleUntil(() -> posted("show", "slot-splash"), 5000));
        JsonObject plan = plan("slot-splash");
        start.findViewById(R.id.advertisement_img).performClick();
        assertTrue("no click posted", AppHost.idleUntil(() -> posted("click", "slot-splash"), 3000));
        assertPostedAtPlanBids("slot-splash");
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + plan.get("ad_url").getAsString(), page.getStringExtra("htmlurl"));
        assertEquals(plan.get("ad_plan_name").getAsString(), page.getStringExtra("htmltitle"));
    }

    /**
     * The recommend page: HOME_HEADLINE joins its banners (show and click at the plan's bids), HOME_FEED
     * ends its first section below album rows that keep their host line, HOME_INDEX is its third row.
     */
    @Test
    public void recommendPageShowsItsHeadlineFeedAndIndexAds() {
        slotsKeptAndRead();
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        ListView sections = (ListView) main.findViewById(R.id.choiceness_type_list);
        int head = sections.getHeaderViewsCount();
        assertTrue(AppHost.idleUntil(() -> sections.getChildCount() > head && posted("show", "slot-home-feed"),
                15000));
        assertTrue(AppHost.idleUntil(() -> posted("show", "slot-home-headline"), 5000));
        ViewFlow flow = (ViewFlow) main.findViewById(R.id.scyt_choiceness_viewflow);
        List<RecommendBean.BannerListBean> banners = ReflectionHelpers.getField(flow.getAdapter(), "mainAdList");
        RecommendBean.BannerListBean headline = banners.get(banners.size() - 1);
        assertEquals("-11", headline.getLinkType());
        assertEquals(plan("slot-home-headline").get("ad_plan_name").getAsString(), headline.getBroadcastingName());
        flow.getAdapter().getView(banners.size() - 1, null, flow).performClick();
        assertTrue(AppHost.idleUntil(() -> posted("click", "slot-home-headline"), 5000));
        assertPostedAtPlanBids("slot-home-headline");
        ListView first = (ListView) sections.getChildAt(head).findViewById(R.id.choiceness_content_listview);
        int last = first.getAdapter().getCount() - 1;
        assertEquals(plan("slot-home-feed").get("ad_plan_name").getAsString(), textAt(first, last, R.id.name));
        // every album row above the advert row keeps its host line
        for (int i = 0; i < last; i++) {
            View row = first.getChildAt(i);
            View compere = row.findViewById(R.id.compere);
            assertEquals("row " + i + " shows its host", View.VISIBLE, compere.getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.microphone).getVisibility());
            assertTrue(((android.widget.TextView) compere).getText().toString().startsWith("主持人："));
        }
        first.performItemClick(first.getChildAt(last), last, last);
        // scrolled down to the third row
        int third = head + 2;
        sections.setSelection(third);
        assertTrue(AppHost.idleUntil(() -> posted("show", "slot-home-index"), 5000));
        sections.getChildAt(third - sections.getFirstVisiblePosition()).findViewById(R.id.lhAdver).performClick();
        assertTrue(AppHost.idleUntil(() -> posted("click", "slot-home-feed") && posted("click", "slot-home-index"),
                5000));
    }

    /** Photo news (its third row), the album page and search (an image): shown, show and click posted. */
    @Test
    public void photoNewsAlbumAndSearchAdsAreShownAndReported() {
        slotsKeptAndRead();
        ListView items = openList(PhotoNewsActivity.class, "nw", "图文资讯", R.id.photonews_list);
        items.performItemClick(items.getChildAt(2), 2, 2);
        Activity album = Robolectric.buildActivity(SingleActivity.class,
                SingleActivityTest.albumIntent(app, "a1", "锡剧名段")).setup().get();
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class))
                .setup().get();
        assertTrue(AppHost.idleUntil(() -> posted("show", "slot-album-banner") && posted("show", "slot-search-feed"),
                10000));
        album.findViewById(R.id.lh_image).performClick();
        search.findViewById(R.id.lh_image).performClick();
        for (String slot : new String[]{"slot-textimage-feed", "slot-album-banner", "slot-search-feed"}) {
            assertTrue(slot, AppHost.idleUntil(() -> posted("show", slot) && posted("click", slot), 5000));
        }
    }

    /** The event list (its third row) and the game list (its banner) show their ads; they post no results. */
    @Test
    public void eventAndGameListsShowTheirAds() {
        slotsKeptAndRead();
        ListView items = openList(EventListActivity.class, "ev", "活动", R.id.eventlist_list);
        assertEquals(plan("slot-image-feed").get("ad_plan_name").getAsString(),
                textAt(items, 2, R.id.eventlist_item_title));
        Activity games = Robolectric.buildActivity(GameListActivity.class, new Intent(app, GameListActivity.class))
                .setup().get();
        View banner = games.findViewById(R.id.scyt_relativelayout_image_slide);
        assertTrue(AppHost.idleUntil(() -> banner.getVisibility() == View.VISIBLE, 10000));
    }

    /**
     * A list screen of three items with its ad as the third row: the screen puts the ad in only when
     * it came before the list, so the user opens it again when it did not.
     */
    private ListView openList(Class<? extends Activity> screen, String categoryId, String title, int listId) {
        Intent intent = new Intent(app, screen).putExtra("categoryId", categoryId).putExtra("titleName", title);
        for (int i = 0; ; i++) {
            ListView items = (ListView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(listId);
            if (AppHost.idleUntil(() -> items.getAdapter().getCount() == 4, 5000) || i == 2) {
                assertEquals(4, items.getAdapter().getCount());
                return items;
            }
        }
    }

    /** The text a list shows at a position, in its view of the given id. */
    private static String textAt(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void slotWithoutAPlanGetsNoAd() {
        final AdvertiseBean[] got = {new AdvertiseBean()};
        GetAdvertiseHttp http = new GetAdvertiseHttp();
        http.setGetAdvertiseHttpListener(bean -> got[0] = bean);
        http.SendGetAdvertise("slot-nothing");
        assertTrue(AppHost.idleUntil(() -> got[0] == null, 5000));
    }

    @Test
    public void alimamaSplashSlotAnswersNoneAndTheStartGoesOn() throws Exception {
        CntCenteApp.SaveSlotId("HOME_SPLASH_S",
                "{\"adId\":\"HOME_SPLASH\",\"state\":\"0\",\"type\":\"1\",\"slotId\":\"mm_splash\"}");
        int before = adResults().size();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Activity next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            AppHost.idleFor(200);
            next = AppHost.follow(start);
        }
        assertNotNull("the start stayed on its ad", next);
        assertEquals(MainActivitys.class, next.getClass());
        assertEquals(before, adResults().size());
    }
}
