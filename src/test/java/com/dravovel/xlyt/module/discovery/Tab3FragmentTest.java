/*
 * Tests the discovery screen's shop and games tiles, which the server's switch list turns on.
 * setUp clears the two static switches on Tab3Fragment, sends the switch request through
 * GetSwitchBeanHttp, and waits until both are set, so every test opens DiscoveryActivity with both
 * tiles on. The shop test follows the started Intent into YouzanActivity and checks the page URL
 * and user agent. The game test follows it into GameListActivity, taps play, and checks both the
 * play the server records and the page it opens.
 */
package com.dravovel.xlyt.module.discovery;

import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.youzan.YouzanActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.discovery.game.GameListActivity;
import com.dravovel.xlyt.module.homepage.GetSwitchBeanHttp;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.server.StandInServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The discovery grid: the shop and the games that the switch list turns on, a game played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Tab3FragmentTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        Constants.isLogin = false;
        // Cleared first, so the wait below passes only once this run's switch reply has set both
        // again.
        Tab3Fragment.isOpenSC = false;
        Tab3Fragment.isOpenYX = false;
        // the switch list, as the start asks for it
        new GetSwitchBeanHttp().SendGetSwitchBean();
        // Waits up to 10 s for the asynchronous switch reply to turn on both the shop and the
        // games.
        assertTrue(AppHost.idleUntil(() -> Tab3Fragment.isOpenSC && Tab3Fragment.isOpenYX, 10000));
    }

    @Test
    public void theShopTileOpensTheShopPageTheSwitchListNames() {
        Activity discovery = Robolectric.buildActivity(DiscoveryActivity.class, new Intent(app, DiscoveryActivity.class)).setup().get();
        discovery.findViewById(R.id.yz_image).performClick();
        Intent shop = shadowOf(discovery).getNextStartedActivity();
        assertEquals(YouzanActivity.class.getName(), shop.getComponent().getClassName());
        // The URL and user name come from the server's reply, not from the app.
        assertEquals(server.base() + "/youzan/shop", shop.getStringExtra("url"));
        assertEquals("yz-ua-stand-in", shop.getStringExtra("user_name"));
        Activity page = Robolectric.buildActivity(YouzanActivity.class, shop).setup().get();
        WebView web = (WebView) page.findViewById(R.id.youzan_web);
        assertEquals(server.base() + "/youzan/shop", shadowOf(web).getLastLoadedUrl());
        // The WebView's user agent gains the user_name extra after a space.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" yz-ua-stand-in"));
        assertTrue(withText(page.getWindow().getDecorView(), "听友商城") != null);
    }

    @Test
    public void aGameIsListedAndPlayingItIsCounted() throws Exception {
        Activity discovery = Robolectric.buildActivity(DiscoveryActivity.class, new Intent(app, DiscoveryActivity.class)).setup().get();
        discovery.findViewById(R.id.yt_image).performClick();
        Intent games = shadowOf(discovery).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), games.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(GameListActivity.class, games).setup().get();
        View root = list.getWindow().getDecorView();
        // Both game titles must load before the play button is tapped.
        assertTrue(AppHost.idleUntil(() -> withText(root, "猜歌名") != null && withText(root, "方言挑战") != null, 10000));
        // Counts plays already recorded, so exactly one new entry proves the tap was counted once.
        int before = plays().size();
        root.findViewById(R.id.game_paly).performClick();
        assertTrue(AppHost.idleUntil(() -> plays().size() == before + 1, 10000));
        assertEquals("g1", plays().get(before).get("gameId").getAsString());
        // Played logged out (setUp clears isLogin), the play records userId "-1".
        assertEquals("-1", plays().get(before).get("userId").getAsString());
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("htmlurl").contains("/radio/game_play/g1?type="));
        assertEquals("1", play.getStringExtra("ts_type"));
        // the page handed out is served, naming the game
        try (java.io.InputStream in = new java.net.URL(play.getStringExtra("htmlurl")).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>猜歌名</h1>"));
        }
    }

    private List<com.google.gson.JsonObject> plays() {
        // Returns the server's "gamePlays" table, creating a synchronized list if none exists yet.
        return server.table("gamePlays", () -> java.util.Collections.synchronizedList(
                new java.util.ArrayList<com.google.gson.JsonObject>()));
    }
}
