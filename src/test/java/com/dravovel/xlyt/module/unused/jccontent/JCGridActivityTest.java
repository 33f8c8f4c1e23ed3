/*
 * Covers JCGridActivity, a category's album grid. It loads a page of albums from the server, and a
 * cell's play button plays that album on a chosen box. A tapped cell opens SingleActivity, a
 * pull-up asks for the next page, and destroying the page must unregister its
 * JCCurrentPlayReceiver. Failure cases either point HttpClentLinkNet.BaseAddr, a static every
 * request reads, at addresses with no usable answer, or ask for a category with no albums. Each
 * failure case expects the retry panel, and PlayHost.start in setUp prepares the player side.
 */
package com.dravovel.xlyt.module.unused.jccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.play.PlayHost;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.dravovel.xlyt.server.StandInServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A category's album grid, opened from the picks page's "more": play an album, open one; an empty category. */
@RunWith(RobolectricTestRunner.class)
public class JCGridActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PlayHost.start();
    }

    /** The intent JingCaiAdapter's "more" builds for a category. */
    private JCGridActivity open(String category, String name) {
        Intent intent = new Intent(app, JCGridActivity.class);
        intent.putExtra("titleName", name);
        intent.putExtra("providerType", "1");
        intent.putExtra("clumnId", category);
        // This page gets its provider under the lower-case key providercode; the box later reports
        // the album's own provider instead.
        intent.putExtra("providercode", "200");
        intent.putExtra("noshare", true);
        return Robolectric.buildActivity(JCGridActivity.class, intent).setup().get();
    }

    @Test
    public void playsAnAlbumOfTheCategoryAndOpensIt() {
        // this grid plays on a box only (it has no phone-player branch)
        String box = PlayHost.chooseDevice(true);
        JCGridActivity a = open("ch2", "音乐");
        GridView grid = (GridView) a.findViewById(R.id.zhuanji_pull_refresh_grid);
        // Category ch2 holds one album, so exactly one cell must appear.
        assertTrue(AppHost.idleUntil(() -> grid.getChildCount() == 1, 10000));
        assertTrue(AppHost.texts(grid).contains("江南民谣"));

        View cell = grid.getChildAt(0);
        // The play button inside the cell, not the cell itself, starts playback; the wait checks
        // column id, first song URL and state together.
        cell.findViewById(R.id.zhuanji_play).performClick();
        assertTrue(AppHost.idleUntil(() -> {
            SoundBoxInfo info = DeviceInfoListener.getCurrentPlayInfo(box);
            return info != null && "a2".equals(info.getColumnId()) && info.getCurrUrl() != null
                    && info.getCurrUrl().endsWith("/media/song/s21.mp3") && "PLAYING".equals(info.getState());
        }, 10000));
        // the album's own provider, as its details were asked for, not the page's "200"
        assertEquals("15010", DeviceInfoListener.getCurrentPlayInfo(box).getProviderCode());

        // Tapping the same cell opens the album page; getNextStartedActivity returns the intent
        // that click started.
        grid.performItemClick(cell, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a2", next.getStringExtra("zjId"));
    }

    /** Pulled up on its one page, the grid asks for the next page once and then stays on the page it shows. */
    @Test
    public void pullingUpPastTheLastPageStaysOnItAndClosingLetsGoOfTheReceiver() {
        Intent intent = new Intent(app, JCGridActivity.class);
        intent.putExtra("titleName", "音乐");
        intent.putExtra("clumnId", "ch2");
        ActivityController<JCGridActivity> page = Robolectric.buildActivity(JCGridActivity.class, intent).setup();
        JCGridActivity a = page.get();
        GridView grid = (GridView) a.findViewById(R.id.zhuanji_pull_refresh_grid);
        assertTrue(AppHost.idleUntil(() -> grid.getChildCount() == 1, 10000));
        StandInServer server = AppHost.server();
        // Counts already logged for pages 1 and 2 are the baselines, since the log may already
        // hold requests from the first load.
        long second = requests(server, "/sparkling/category/ch2/1");
        long third = requests(server, "/sparkling/category/ch2/2");
        for (int pull = 1; pull <= 2; pull++) {
            // Each pull must add exactly one page-1 request: with a baseline of 1, the waits
            // expect 2 and then 3.
            long asked = second + pull;
            a.onFooterRefresh();
            assertTrue(AppHost.idleUntil(() -> requests(server, "/sparkling/category/ch2/1") == asked, 10000));
        }
        // A short idle gives any stray page-2 request time to reach the log before its count is
        // compared.
        AppHost.idleFor(300);
        assertEquals(third, requests(server, "/sparkling/category/ch2/2"));
        assertTrue(AppHost.texts(grid).contains("江南民谣"));

        // Running the whole lifecycle down to destroy is what must drop the receiver from the
        // application's registered list.
        page.pause().stop().destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof JCGridActivity.JCCurrentPlayReceiver));
    }

    private static long requests(StandInServer server, String path) {
        synchronized (server.log) {
            // Token 1 of a log line, split on spaces, is taken as the request path and matched by
            // its ending.
            return server.log.stream().filter(l -> l.split(" ")[1].endsWith(path)).count();
        }
    }

    /** The first page cannot be had (no network), or comes back unreadable: the retry panel shows. */
    @Test
    public void aFailedOrUnreadableFirstPageShowsTheRetryPanel() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the second base
        // address.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            byte[] body = "<html>busy</html>".getBytes("UTF-8");
            // A 200 reply with an HTML body is a response the page cannot read as its data.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        busy.start();
        try {
            // No server of this test listens on the first address, and the second is the HTML
            // server; both must end on the retry panel.
            for (String base : new String[]{"http://127.0.0.1:9/kslhsrv/srv",
                    "http://127.0.0.1:" + busy.getAddress().getPort() + "/kslhsrv/srv"}) {
                HttpClentLinkNet.BaseAddr = base;
                JCGridActivity a = open("ch2", "音乐");
                View retry = a.findViewById(R.id.load_fail_lly);
                assertTrue(base, AppHost.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
            }
        } finally {
            // Stopped in finally with no delay, so a failed assertion does not leave the server
            // running.
            busy.stop(0);
        }
    }

    @Test
    public void emptyCategoryShowsTheRetryPanel() {
        JCGridActivity a = open("ch4", "新闻");
        View retry = a.findViewById(R.id.load_fail_lly);
        assertTrue(AppHost.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
        // For an empty category the pull-to-refresh frame is hidden, leaving only the retry panel.
        assertEquals(View.GONE, a.findViewById(R.id.ptr_frame_layout).getVisibility());
    }
}
