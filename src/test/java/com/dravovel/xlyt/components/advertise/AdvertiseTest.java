package com.dravovel.xlyt.components.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.StartActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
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

/**
 * Adverts: the slots the main screen keeps from /advertise/list, the splash ad StartActivity fetches
 * for its slot with the show and click results posted back, a slot without a plan, and an Alimama
 * slot, which answers that there is none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AdvertiseTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        Constants.userMode = null;
        Constants.isLogin = false;
        AppHost.services.clear();
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        SharePreferenceDataUtil.setSharedStringData(app, "isshow" + versionCode, "yes");
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> adResults() {
        return new ArrayList<>(server.table("adResults", () -> new ArrayList<JsonObject>()));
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

    @Test
    public void splashAdIsShownAndClickedWithResultsPosted() {
        // the main screen keeps the enabled slots of each kind
        Intent mainIntent = new Intent(app, MainActivitys.class);
        mainIntent.putExtra("version", "2.3.0");
        Robolectric.buildActivity(MainActivitys.class, mainIntent).setup();
        assertTrue(AppHost.idleUntil(() -> !CntCenteApp.GetSlotId("HOME_SPLASH_S").isEmpty(), 5000));
        String slot = CntCenteApp.GetSlotId("HOME_SPLASH_S");
        assertTrue(slot, slot.contains("slot-splash"));

        // the next start fetches the splash slot's ad
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertTrue("no show posted", AppHost.idleUntil(() -> posted("show", "slot-splash"), 5000));
        JsonObject plan = plan("slot-splash");
        start.findViewById(R.id.advertisement_img).performClick();
        assertTrue("no click posted", AppHost.idleUntil(() -> posted("click", "slot-splash"), 3000));
        for (JsonObject r : adResults()) {
            if ("slot-splash".equals(r.get("slot_id").getAsString())) {
                assertEquals(plan.get("ad_plan_ID").getAsString(), r.get("ad_plan_id").getAsString());
                String bid = r.get("type").getAsString().equals("show") ? "cpm_Bid" : "cpc_Bid";
                assertEquals(plan.get(bid).getAsString(), r.get("cost").getAsString());
            }
        }
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + plan.get("ad_url").getAsString(), page.getStringExtra("htmlurl"));
        assertEquals(plan.get("ad_plan_name").getAsString(), page.getStringExtra("htmltitle"));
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
