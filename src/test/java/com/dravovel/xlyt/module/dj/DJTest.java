/*
 * Tests the DJ screens against the server's DJ data: the DJ list leads to a studio
 * (DJDetailsActivity), then to its plate's "more" list (DJClassifyActivity), then to an album in
 * SingleActivity. A classify banner also opens a studio, and a logged-in user collects an album.
 * Each step takes the Intent the previous screen started and builds the next activity from it with
 * Robolectric. Login state is static in Constants, cleared before and after each test so it does
 * not leak into other tests.
 */
package com.dravovel.xlyt.module.dj;

import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.tap;
import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.classifycontent.ClassifyContentActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.view.flow.ViewFlow;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The DJ studios: the list, a DJ's studio with its plates (also opened from a classify banner), a
 * plate's "more" list, an album collected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DJTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        Constants.isLogin = false;
    }

    @After
    public void tearDown() {
        Constants.isLogin = false;
    }

    @Test
    public void aDjsStudioLeadsToAPlateAndItsAlbum() {
        Activity list = Robolectric.buildActivity(DJActivity.class, new Intent(app, DJActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        // Either DJ's name is enough, since the list order is left open.
        assertTrue(AppHost.idleUntil(() -> withText(root, "周雨") != null || withText(root, "陈杰") != null, 10000));
        // findViewById returns the first R.id.img in the view tree, so which studio opens depends
        // on list order; that is why the userId is read back from the Intent.
        root.findViewById(R.id.img).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(DJDetailsActivity.class.getName(), details.getComponent().getClassName());

        Activity studio = Robolectric.buildActivity(DJDetailsActivity.class, details).setup().get();
        View page = studio.getWindow().getDecorView();
        String userId = details.getStringExtra("userId");
        // Expected plate and album follow from the userId: "d1" gets one pair, any other id the
        // other.
        String plate = "d1".equals(userId) ? "周雨的专辑" : "陈杰推荐";
        String album = "d1".equals(userId) ? "睡前故事" : "江南民谣";
        assertTrue(AppHost.idleUntil(() -> withText(page, plate) != null && withText(page, album) != null, 10000));

        page.findViewById(R.id.choice_more).performClick();
        Intent more = shadowOf(studio).getNextStartedActivity();
        assertEquals(DJClassifyActivity.class.getName(), more.getComponent().getClassName());
        Activity plateList = Robolectric.buildActivity(DJClassifyActivity.class, more).setup().get();
        View plateRoot = plateList.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> withText(plateRoot, album) != null, 10000));
        tap(withText(plateRoot, album));
        Intent single = shadowOf(plateList).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), single.getComponent().getClassName());
        // The album id matches the DJ picked: "a3" for "d1", "a2" otherwise.
        assertEquals("d1".equals(userId) ? "a3" : "a2", single.getStringExtra("zjId"));
    }

    @Test
    public void aClassifyBannerOpensADjsStudio() {
        Intent intent = new Intent(app, ClassifyContentActivity.class);
        intent.putExtra("channelId", "ch1");
        intent.putExtra("classifyTitle", "戏曲");
        Activity content = Robolectric.buildActivity(ClassifyContentActivity.class, intent).setup().get();
        ViewFlow flow = (ViewFlow) content.findViewById(R.id.classify_ad);
        // Waits up to 10 s for the banners to load before moving off the first one.
        assertTrue(AppHost.idleUntil(() -> flow.getSelectedView() != null, 10000));
        // the channel's second banner links a DJ's studio
        flow.setSelection(flow.getSelectedItemPosition() + 1);
        flow.getSelectedView().performClick();
        // The banner must open DJDetailsActivity, which then shows the plate that belongs to "d1".
        Activity studio = AppHost.follow(content);
        assertTrue(studio instanceof DJDetailsActivity);
        View page = studio.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> withText(page, "周雨的专辑") != null, 10000));
    }

    @Test
    public void aLoggedInUserCollectsAnAlbumOfTheStudio() {
        Constants.isLogin = true;
        // The phone in this user record is the key favourites() reads the collected albums under.
        Constants.userMode = new com.google.gson.Gson().fromJson("{\"id\":\"u1\",\"phone\":\"13800000000\"}",
                com.dravovel.xlyt.Api.User.UserMode.class);
        Intent intent = new Intent(app, DJDetailsActivity.class);
        // The same extras the list passes, for the DJ whose album is "a2".
        intent.putExtra("userId", "d2");
        intent.putExtra("names", "陈杰");
        intent.putExtra("synopsiss", "城市之声与音乐早餐。");
        Activity studio = Robolectric.buildActivity(DJDetailsActivity.class, intent).setup().get();
        View page = studio.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> withText(page, "江南民谣") != null, 10000));
        page.findViewById(R.id.collect).performClick();
        // The collect is recorded on the server under the user's phone.
        assertTrue(AppHost.idleUntil(() -> favourites().contains("a2"), 10000));
        // At least two details requests: the one that loaded the studio and at least one more
        // after the collect.
        assertTrue(AppHost.idleUntil(() -> server.log.stream().filter(l -> l.contains("/djStudio/details")).count() >= 2, 10000));
    }

    @SuppressWarnings("unchecked")
    private List<String> favourites() {
        Object t = server.state.get("favoriteAlbums");
        // Yields an empty list when the state is missing, is not a Map, or has no entry for the
        // phone, so polling before the first collect returns false instead of throwing.
        List<String> l = t instanceof Map ? ((Map<String, List<String>>) t).get("13800000000") : null;
        return l == null ? java.util.Collections.<String>emptyList() : l;
    }
}
