/*
 * PartnerFragment is added by hand over MainActivitys, which is opened with StartActivity's
 * extras. The fragment is committed at once so its views exist before the checks. It loads
 * partners from the server into a grid and a banner: grid items open JingCaiActivity,
 * TianTianActivity or ZhuanJiActivity, and the banner opens an album. A failed load shows a retry
 * panel that loads the grid once the address works again. setUp clears login, device and version
 * state and AppHost.services; tearDown restores HttpClentLinkNet.BaseAddr, a static every request
 * reads, and destroys the host.
 */
package com.dravovel.xlyt.module.unused.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.unused.jincai.JingCaiActivity;
import com.dravovel.xlyt.module.unused.tiantian.TianTianActivity;
import com.dravovel.xlyt.module.zhuanji.ZhuanJiActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.flow.ViewFlow;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The partner page: nothing in the app adds PartnerFragment, so the test adds it to MainActivitys,
 * the host its onAttach asks for; then its banner and partners open their screens, and a failed load
 * offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PartnerFragmentTest {

    private Application app;
    private StandInServer server;
    private ActivityController<MainActivitys> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        Constants.userMode = null;
        Constants.isLogin = false;
        // Resetting the stored devid and versionFlag gives MainActivitys the same starting
        // preferences in each test.
        SharePreferenceDataUtil.setSharedStringData(app, "devid", "");
        SharePreferenceDataUtil.setSharedBooleanData(app, "versionFlag", false);
        AppHost.services.clear();
    }

    @After
    public void tearDown() {
        // The failed-load test points requests at a bad path; restoring the base here keeps later
        // tests on the working one.
        HttpClentLinkNet.BaseAddr = server.base() + "/kslhsrv/srv";
        if (main != null) {
            // Idling first lets pending work on the main looper run before the activity is torn
            // down.
            AppHost.idleFor(500);
            main.pause().stop().destroy();
        }
    }

    /** MainActivitys as StartActivity opens it, with the partner page added over its tabs. */
    private PartnerFragment openPartners() {
        Intent intent = new Intent(app, MainActivitys.class);
        intent.putExtra("version", "2.3.0");
        intent.putExtra("isFirstLogin", false);
        intent.putExtra("isLoginSuc", false);
        intent.putExtra("devlist", true);
        main = Robolectric.buildActivity(MainActivitys.class, intent).setup();
        PartnerFragment fragment = new PartnerFragment();
        // commitNow adds the fragment synchronously, so getView is usable right after this call.
        main.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void partnersOpenTheirScreens() {
        PartnerFragment fragment = openPartners();
        GridView grid = (GridView) fragment.getView().findViewById(R.id.partner_grid);
        // Waiting for four grid children covers both the load and the layout; the four names are
        // checked next.
        assertTrue(AppHost.idleUntil(() -> grid.getChildCount() == 4, 10000));
        // the partner whose nineSpaceFlag isn't "0" stays off the grid
        List<String> names = AppHost.texts(grid);
        assertEquals("[精彩推荐, 天天动听, 戏曲, 少儿]", names.toString());

        MainActivitys activity = main.get();
        // Drains the intents MainActivitys started on its own, so the next read returns only what
        // the banner click started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what MainActivitys itself started
        }
        // the first banner shows first and opens its album
        ((ViewFlow) fragment.getView().findViewById(R.id.partner_ad)).getSelectedView().performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("a2", banner.getStringExtra("zjId"));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent picks = shadowOf(activity).getNextStartedActivity();
        assertEquals(JingCaiActivity.class.getName(), picks.getComponent().getClassName());
        assertEquals("精彩推荐", picks.getStringExtra("titleName"));
        // Opening the picks partner also stores its code under the preference key proviercode.
        assertEquals("200", SharePreferenceDataUtil.getSharedStringData(app, "proviercode"));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(TianTianActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a column of albums opens the album grid on that column
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent column = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhuanJiActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("ch1", column.getStringExtra("columnId"));
    }

    @Test
    public void failedLoadOffersARetryThatLoads() {
        // A base path with nothing behind it makes the partner load fail.
        HttpClentLinkNet.BaseAddr = server.base() + "/gone";
        PartnerFragment fragment = openPartners();
        View content = fragment.getView().findViewById(R.id.partner_content);
        View retry = fragment.getView().findViewById(R.id.partner_load_fail_lly);
        assertTrue(AppHost.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, content.getVisibility());

        HttpClentLinkNet.BaseAddr = server.base() + "/kslhsrv/srv";
        // With the working base back, the retry click must reload the grid and show the content
        // again in place of the panel.
        retry.performClick();
        GridView grid = (GridView) fragment.getView().findViewById(R.id.partner_grid);
        assertTrue(AppHost.idleUntil(() -> grid.getChildCount() == 4, 10000));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertFalse(retry.isShown());
    }
}
