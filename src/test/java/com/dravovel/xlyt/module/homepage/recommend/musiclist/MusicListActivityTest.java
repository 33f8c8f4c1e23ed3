/*
 * Opens MusicListActivity with the extras a column entry sends and waits for the column's albums
 * to arrive from the server. It then checks the album count text and that tapping the first album
 * starts SingleActivity with that album's id.
 */
package com.dravovel.xlyt.module.homepage.recommend.musiclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.single.SingleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A column's list, opened as an album page's column entry opens it, then an album opened. */
@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    @Test
    public void aColumnListsItsAlbumsAndOpensOne() {
        AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class);
        intent.putExtra("providerCode", "15010");
        intent.putExtra("columnId", "ch2");
        intent.putExtra("columnType", "1");
        intent.putExtra("titleName", "音乐");
        // An empty logo, so only the list's own data is needed.
        intent.putExtra("providerLogo", "");
        // setup() runs the lifecycle through resume, and the grid fills once the server's reply is
        // handled.
        MusicListActivity screen = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.zhibo_pull_refresh_grid);
        assertTrue("the column's albums show", AppHost.idleUntil(
                () -> AppHost.texts(grid).contains("江南民谣"), 10000));
        // Checked after the wait, once the list has loaded; column ch2 holds two albums.
        assertTrue(AppHost.texts(grid).contains("共收录2个专辑"));

        // Item 0 of column ch2 is album a2, the id the started Intent has to carry.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a2", next.getStringExtra("zjId"));
    }
}
