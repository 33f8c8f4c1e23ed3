/*
 * Checks the start-up popup by driving the main looper's clock instead of waiting in real time.
 * setUp resets the static state the screens share and fetches the start page through GetPsBean.
 * Its listener stores the result in Constants and copies the page's begin and end times into
 * DigitalClocks. It then waits up to 5 seconds for the answer. The test needs that fetch to be
 * finished, because the clock compares against those times once DiscoveryActivity is built.
 */
package com.dravovel.xlyt.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.discovery.DiscoveryActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start-up popup: the screens' clock (DigitalClocks, made by CActivity) raises MenuDialog with
 * the popup picture of the start page after half a minute inside its time window; tapping the
 * picture opens the start page's event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DigitalClocksTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.pointAppAt(app);
        // Services and the clock are static. They are cleared so the activity built in the test
        // starts without ones left from an earlier test.
        AppHost.services.clear();
        CActivity.digitalClocks = null;
        Constants.is_can = true;
        MusicHtmlActivity.type = "0";
        // the start page, as StartActivity fetches it
        GetPsBean getPsBean = new GetPsBean();
        getPsBean.setPsBeanListener((psBean, ok) -> {
            Constants.psBean = psBean;
            DigitalClocks.strDateBegin = psBean.getBeginTime();
            DigitalClocks.strDateEnd = psBean.getEndTime();
        });
        // Constants.psBean is nulled before the send, so the wait below ends only on this fetch's
        // answer.
        Constants.psBean = null;
        getPsBean.sendGetPsBean("2.3.0");
        assertTrue(AppHost.idleUntil(() -> Constants.psBean != null, 5000));
    }

    @Test
    public void popupShowsAfterHalfAMinuteAndOpensTheEvent() {
        DiscoveryActivity screen = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        assertTrue(CActivity.is_pao);
        // 20 seconds of looper time is still short of the half minute, so no MenuDialog may be the
        // latest dialog yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MenuDialog);
        // 11 more seconds makes 31 in all, just past 30, so the popup must now be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof MenuDialog);
        assertTrue(dialog.isShowing());

        // Tapping the picture must both dismiss the dialog and start the event page.
        dialog.findViewById(R.id.ps_relat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent event = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(Constants.psBean.getCampaing().get(0).getId(), event.getStringExtra("eventid"));
    }
}
