/*
 * Opens TianTianActivity with the extras a partner page passes, then follows the path from its
 * list screen to one album. Tapping the first list row leads to a grid screen, which loads its
 * albums from the server. Tapping an album on that grid starts SingleActivity. Each step follows
 * the activity that the previous click started, so the assertions only hold when they run in click
 * order.
 */
package com.dravovel.xlyt.module.unused.tiantian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TianTian lists, opened from the partner page: a list opens as a TianTian list, and its albums open. */
@RunWith(RobolectricTestRunner.class)
public class TianTianActivityTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // pointAppAt returns the server the app now talks to. Its image URL feeds the logo extra,
        // and its request log is checked below.
        server = AppHost.pointAppAt(app);
    }

    @Test
    public void hotSongsListOpensItsAlbums() {
        // as PartnerFragment opens the partner "260"
        Intent intent = new Intent(app, TianTianActivity.class);
        intent.putExtra("providerCode", "260");
        intent.putExtra("titleName", "天天动听");
        intent.putExtra("providerType", "1");
        intent.putExtra("providerLogo", server.image("32cd32"));
        TianTianActivity a = Robolectric.buildActivity(TianTianActivity.class, intent).setup().get();
        ListView lists = (ListView) a.findViewById(R.id.tiantian_list);
        // Texts of the whole window in layout order: the titleName extra comes first, then the
        // four list rows.
        assertEquals("[天天动听, 热门歌曲, 热门排行, 热门歌手, 分类歌单]",
                AppHost.texts(a.getWindow().getDecorView()).toString());

        lists.performItemClick(lists.getChildAt(0), 0, 0);
        // follow builds the activity the click started, so the grid below belongs to the new
        // screen and not to a.
        Activity list = AppHost.follow(a);
        GridView grid = (GridView) list.findViewById(R.id.zhibo_pull_refresh_grid);
        // The grid fills only after the server replies, so the test waits up to 10 s for its three
        // cells before reading them.
        assertTrue(AppHost.idleUntil(() -> grid.getChildCount() == 3, 10000));
        // The request log shows which search path the first row asked for.
        assertTrue(server.log.toString().contains("/wifimusicbox/demand/search/26001/1/0"));
        // the list's albums in the list's order
        assertEquals("江南民谣", AppHost.texts(grid.getChildAt(0)).get(0));
        assertEquals("锡剧名段", AppHost.texts(grid.getChildAt(1)).get(0));
        assertEquals("睡前故事", AppHost.texts(grid.getChildAt(2)).get(0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent album = shadowOf(list).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), album.getComponent().getClassName());
        // The first cell carries album id "a2" and sets the isTT extra to true.
        assertEquals("a2", album.getStringExtra("zjId"));
        assertTrue(album.getBooleanExtra("isTT", false));
    }
}
