package com.dravovel.xlyt.module.playpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.module.play.PlayHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.server.StandInServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My play page, opened from the play bar while a live station plays on the phone: the day tabs and the
 * programme bill, its live programme and a past one replayed.
 */
@RunWith(RobolectricTestRunner.class)
public class MPlayMainActivitysTest {

    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = PlayHost.start();
        PlayHost.chooseDevice(false);
    }

    /** My play page, opened while the recommend page's live station plays on the phone. */
    private MPlayMainActivitys openWhileLivePlays(String url) {
        // what the recommend page sets when the user plays its live station on the phone
        ZhiBo zhibo = new ZhiBo();
        zhibo.setId("101");
        zhibo.setName("新闻广播");
        zhibo.setPlayUrl(url);
        Constants.curZhiBo = zhibo;
        Constants.curColumnId = "-1";
        Constants.curColumnName = "新闻广播";
        Constants.curSongUrl = url;
        Constants.curSongName = "新闻广播";
        com.dravovel.xlyt.components.service.PlayRuntimeVariable.currentPlayType =
                com.dravovel.xlyt.components.service.PlayRuntimeVariable.CurrentPlayType.LIVE;
        MyPlayer.getInstance(app).mPlay(app, 0);
        assertTrue(AppHost.idleUntil(() -> "PLAYING".equals(Constants.soundBoxInfo.getState()), 10000));

        MPlayMainActivitys page = Robolectric.buildActivity(MPlayMainActivitys.class,
                new Intent(app, MPlayMainActivitys.class)).setup().get();
        AppHost.idleFor(1500);
        return page;
    }

    /** The bill of the given day (yyyy-MM-dd as the page's getDate gives it), once loaded. */
    private static ListView billOf(MPlayMainActivitys page, String day) {
        ListView[] bill = new ListView[1];
        assertTrue("the bill of " + day + " loads", AppHost.idleUntil(() -> {
            for (ListView l : lists(page.getWindow().getDecorView())) {
                if (l.getId() == R.id.list_view_1 && l.getAdapter() != null && l.getAdapter().getCount() > 0
                        && day.equals(((PlayBillMode) l.getAdapter().getItem(0)).getProgramDate())) {
                    bill[0] = l;
                    return true;
                }
            }
            return false;
        }, 10000));
        return bill[0];
    }

    @Test
    public void showsTodaysBillOfTheLiveStationAndOpensTheLiveProgramme() {
        String url = server.base() + "/media/live/101.m3u8";
        MPlayMainActivitys page = openWhileLivePlays(url);
        // today's bill: the station's programmes, the one on now marked live
        ListView bill = billOf(page, page.getDate(0));
        String shown = AppHost.texts(page.getWindow().getDecorView()).toString();
        // the day tabs of the bill
        assertTrue(shown, shown.contains("昨天") && shown.contains("今天") && shown.contains("明天"));
        assertTrue(shown, shown.contains("早间新闻") && shown.contains("城市之声"));
        int live = -1;
        for (int i = 0; i < bill.getAdapter().getCount(); i++) {
            if ("1".equals(((PlayBillMode) bill.getAdapter().getItem(i)).getType())) {
                live = i;
            }
        }
        assertTrue(live >= 0);
        bill.performItemClick(null, live, live);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.dravovel.xlyt.module.play.PlayActivity", next.getComponent().getClassName());
        assertEquals(((PlayBillMode) bill.getAdapter().getItem(live)).getId(), next.getStringExtra("id"));

        // with the box chosen as the current device, the programme on now plays on the box
        final String boxId = PlayHost.chooseDevice(true);
        bill.performItemClick(null, live, live);
        assertTrue(AppHost.idleUntil(() -> {
            com.solvitor.cloudbox.model.SoundBoxInfo info =
                    com.solvitor.cloudbox.deviceinfo.DeviceInfoListener.getCurrentPlayInfo(boxId);
            return info != null && url.equals(info.getCurrUrl()) && "PLAYING".equals(info.getState());
        }, 10000));
        // and the app's playing state (what the play pages poll) mirrors the chosen box
        assertTrue(AppHost.idleUntil(() -> boxId.equals(Constants.soundBoxInfo.getDeviceid())
                && url.equals(Constants.soundBoxInfo.getCurrUrl()), 10000));

        // a programme of yesterday is over: it replays its recording, not the live stream
        ListView past = billOf(page, page.getDate(-1));
        PlayBillMode first = (PlayBillMode) past.getAdapter().getItem(0);
        assertFalse(url.equals(first.getPlayUrl()));
        past.performItemClick(null, 0, 0);
        assertTrue(AppHost.idleUntil(() -> first.getPlayUrl().equals(
                com.solvitor.cloudbox.deviceinfo.DeviceInfoListener.getCurrentPlayInfo(boxId).getCurrUrl()), 10000));
    }

    /** A programme of yesterday replayed on the phone: its page's clock counts minutes and seconds of the recording. */
    @Test
    public void aReplayedProgrammeShowsItsClockInMinutesAndSeconds() {
        MPlayMainActivitys page = openWhileLivePlays(server.base() + "/media/live/101.m3u8");
        billOf(page, page.getDate(-1)).performItemClick(null, 0, 0);
        Activity replay = PlayHost.lastStarted(page);
        TextView position = (TextView) replay.findViewById(R.id.tv_current_time);
        TextView length = (TextView) replay.findViewById(R.id.tv_total_time);
        // the stand-in's player gives the recording a length of one minute
        AppHost.idleUntil(() -> "01:00".equals(length.getText().toString()), 10000);
        assertEquals("01:00", length.getText().toString());
        assertTrue(position.getText().toString(), position.getText().toString().matches("00:\\d\\d"));
    }

    private static java.util.List<ListView> lists(android.view.View v) {
        java.util.List<ListView> out = new java.util.ArrayList<>();
        if (v instanceof ListView) {
            out.add((ListView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(lists(g.getChildAt(i)));
            }
        }
        return out;
    }
}
