/*
 * Opens ZhuanJiActivity with two sets of extras, tab mode (fromtab, atypeId, ids) and a plain
 * column (columnId, providerCode), and waits for a single album in the grid. Each test then taps
 * that album's play button and waits on the static playback state in Constants.soundBoxInfo until
 * its URL ends with the album's song and its state reads "PLAYING". PlayHost is started and
 * chooseDevice(false) is applied before each test, so this state is shared through static fields.
 */
package com.dravovel.xlyt.module.zhuanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.module.play.PlayHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A channel's album grid, opened from a recommend section's header: play an album on the phone, open one. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanJiActivityTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Playback is set up before any activity exists, because the play taps below depend on it.
        PlayHost.start();
        PlayHost.chooseDevice(false);
    }

    @Test
    public void playsAnAlbumOfTheChannelAndOpensIt() {
        // as ChoicenessTypeAdapter opens a channel's albums
        Intent intent = new Intent(app, ZhuanJiActivity.class);
        intent.putExtra("fromtab", true);
        intent.putExtra("atypeId", "ch2");
        intent.putExtra("firstin", true);
        intent.putExtra("titleName", "音乐");
        intent.putExtra("providerType", "");
        intent.putExtra("providerCode", "-2");
        intent.putExtra("providerLogo", "");
        intent.putExtra("noshare", true);
        intent.putExtra("ids", "r1");
        // setup() resumes the screen, which starts loading the channel's albums.
        ZhuanJiActivity a = Robolectric.buildActivity(ZhuanJiActivity.class, intent).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.zhuanji_pull_refresh_grid);
        // The adapter is checked for null first, because it may not be set until the data arrives
        // and the predicate would otherwise throw.
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1
                && grid.getChildCount() == 1, 10000));
        assertTrue(AppHost.texts(grid).contains("江南民谣"));

        View row = grid.getChildAt(0);
        // The tap goes to the row's play button, not the row itself, so it starts playback without
        // opening the album.
        row.findViewById(R.id.zhuanji_play).performClick();
        // getCurrUrl is checked for null before endsWith, because it has no value until playback
        // starts.
        assertTrue(AppHost.idleUntil(() -> Constants.soundBoxInfo.getCurrUrl() != null
                && Constants.soundBoxInfo.getCurrUrl().endsWith("/media/song/s21.mp3")
                && "PLAYING".equals(Constants.soundBoxInfo.getState()), 10000));

        // A click on the whole item at position 0 opens the album page instead.
        grid.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.dravovel.xlyt.module.single.SingleActivity", next.getComponent().getClassName());
        // The album id is "a2", the same value that playback stores as curColumnId in the next
        // test.
        assertEquals("a2", next.getStringExtra("zjId"));
    }

    @Test
    public void playsAnAlbumOfAPlainColumnOnThePhone() {
        // as MusicListActivity opens a column of albums (type "2"): not tab mode
        Intent intent = new Intent(app, ZhuanJiActivity.class);
        intent.putExtra("providerCode", "15010");
        intent.putExtra("providerType", "");
        intent.putExtra("columnId", "ch2");
        intent.putExtra("titleName", "音乐");
        intent.putExtra("providerLogo", "");
        ZhuanJiActivity a = Robolectric.buildActivity(ZhuanJiActivity.class, intent).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.zhuanji_pull_refresh_grid);
        // Only laid-out children are waited on here, since the row's play button is what gets
        // tapped.
        assertTrue(AppHost.idleUntil(() -> grid.getChildCount() == 1, 10000));
        assertTrue(AppHost.texts(grid).contains("江南民谣"));

        grid.getChildAt(0).findViewById(R.id.zhuanji_play).performClick();
        assertTrue(AppHost.idleUntil(() -> Constants.soundBoxInfo.getCurrUrl() != null
                && Constants.soundBoxInfo.getCurrUrl().endsWith("/media/song/s21.mp3")
                && "PLAYING".equals(Constants.soundBoxInfo.getState()), 10000));
        assertTrue(Constants.curSong.getPlayUrl().endsWith("/media/song/s21.mp3"));
        // Playback sets curColumnId to the album id "a2", not to the "ch2" columnId passed in the
        // Intent.
        assertEquals("a2", Constants.curColumnId);
    }
}
