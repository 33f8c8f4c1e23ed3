/*
 * Opens JingCaiActivity with the extras the partner page uses and checks what it renders from the
 * server. It must show one list row per category with albums, each titled and holding a grid of
 * album names with their labels, plus the page title and a banner. Clicks on the banner, on an
 * album in a row and on a row's "more" are each followed by reading the next started intent.
 * Robolectric keeps these intents in a queue, so each check sees the start its own click caused.
 */
package com.dravovel.xlyt.module.unused.jincai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.unused.jccontent.JCGridActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.view.flow.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The picks page, opened from the partner page: its banner and one row of albums per category open what they show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class JingCaiActivityTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Keeps the server so its image URL can be passed as the logo.
        server = AppHost.pointAppAt(app);
    }

    @Test
    public void categoriesOpenTheirAlbumsAndTheirGrid() {
        // as PartnerFragment opens the partner "200"
        Intent intent = new Intent(app, JingCaiActivity.class);
        intent.putExtra("providerCode", "200");
        intent.putExtra("columnId", "");
        intent.putExtra("firstin", true);
        intent.putExtra("columnType", "1");
        intent.putExtra("titleName", "精彩推荐");
        intent.putExtra("providerType", "1");
        intent.putExtra("providerLogo", server.image("ff6347"));
        JingCaiActivity a = Robolectric.buildActivity(JingCaiActivity.class, intent).setup().get();
        ListView rows = (ListView) a.findViewById(R.id.jingcaicon);
        // Three categories have albums, so exactly three rows must be laid out before their child
        // views are read.
        assertTrue(AppHost.idleUntil(() -> rows.getChildCount() == 3, 10000));
        // one row per category that has albums, each with its albums and their providers
        StringBuilder shown = new StringBuilder();
        // Flattens every row into "title:album/label " so one equality covers titles, order and
        // contents together.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.append(((TextView) row.findViewById(R.id.title_msg)).getText()).append(':');
            GridView albums = (GridView) row.findViewById(R.id.jc_content);
            for (int j = 0; j < albums.getChildCount(); j++) {
                shown.append(((TextView) albums.getChildAt(j).findViewById(R.id.jingcai_leibie)).getText()).append('/')
                        .append(((TextView) albums.getChildAt(j).findViewById(R.id.jingcai_count)).getText()).append(' ');
            }
        }
        assertEquals("戏曲:锡剧名段/戏曲 音乐:江南民谣/音乐 少儿:睡前故事/少儿 ", shown.toString());
        assertEquals("精彩推荐", ((TextView) a.findViewById(R.id.jingcai_biaoti)).getText().toString());
        ViewFlow banner = (ViewFlow) a.findViewById(R.id.ttad);
        // the first banner shows first and opens its album
        banner.getSelectedView().performClick();
        Intent bannerAlbum = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), bannerAlbum.getComponent().getClassName());
        assertEquals("a2", bannerAlbum.getStringExtra("zjId"));

        // an album of the second row opens that album
        GridView albums = (GridView) rows.getChildAt(1).findViewById(R.id.jc_content);
        // Row 1 is the second category; its first album is expected to be a2.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("a2", album.getStringExtra("zjId"));

        // "more" on the third row opens the grid of that category
        rows.getChildAt(2).findViewById(R.id.con_more).performClick();
        Intent grid = shadowOf(a).getNextStartedActivity();
        assertEquals(JCGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("ch3", grid.getStringExtra("clumnId"));
        assertEquals("少儿", grid.getStringExtra("titleName"));
    }
}
