/*
 * Opens VideoListActivity against StandInServer's catalogue and checks how VideoFragment splits
 * programmes into the live banner and the coming rows. setUp empties the cached 'videodata'
 * preference and the static bannerList, which the fragment fills and both tests read. The second
 * test removes the first catalogue programme so that nothing is live. It then puts the catalogue
 * back in a finally block so that later tests see the same programmes.
 */
package com.dravovel.xlyt.module.homepage.video;

import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.tap;
import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.homepage.VideoListActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home video list (VideoListActivity with VideoFragment): the live programme, the coming ones, the countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoFragmentTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        // Without this clearing, the cached preference and the static banner list would carry
        // results from an earlier test into this one.
        SharePreferenceDataUtil.setSharedStringData(app, "videodata", "");
        VideoFragment.bannerList.clear();
    }

    @Test
    public void liveProgrammeIsTheBannerAndAComingOneOpensItsPage() {
        Activity a = Robolectric.buildActivity(VideoListActivity.class, new Intent(app, VideoListActivity.class)).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> withText(root, "正在直播") != null && withText(root, "锡剧名家访谈") != null, 10000));
        // With the full catalogue there is exactly one banner, column v1, which is the live
        // programme, and isNowZhiBo is set.
        assertEquals(1, VideoFragment.bannerList.size());
        assertEquals("v1", VideoFragment.bannerList.get(0).getColumnId());
        assertTrue(VideoFragment.isNowZhiBo);

        tap(withText(root, "锡剧名家访谈"));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), page.getComponent().getClassName());
        // A coming programme opens MusicHtmlActivity, with a page URL ending in its own id and its
        // name as the title.
        assertTrue(page.getStringExtra("htmlurl").endsWith("/video_live/v2"));
        assertEquals("锡剧名家访谈", page.getStringExtra("htmltitle"));
    }

    @Test
    public void withNothingLiveTheFirstRowCountsDownAndTheBannersComeFromTheServer() {
        JsonArray programmes = server.catalogue.getAsJsonArray("videoPrograms");
        // deepCopy keeps the whole original array so it can be restored afterwards.
        JsonArray seed = programmes.deepCopy();
        // Dropping the first programme leaves nothing live, so the first row must show the
        // countdown text instead of the live label.
        programmes.remove(0);
        // The try/finally restores the catalogue even when an assertion fails.
        try {
            Activity a = Robolectric.buildActivity(VideoListActivity.class, new Intent(app, VideoListActivity.class)).setup().get();
            View root = a.getWindow().getDecorView();
            // The countdown is matched only up to the tens digit of the minutes, because the lower
            // digits keep changing while the test waits.
            assertTrue(AppHost.idleUntil(() -> withText(root, "直播预告") != null
                    && String.valueOf(((TextView) root.findViewById(R.id.video_zhibo_title_name)).getText())
                    .startsWith("距离直播开始还有 01小时5"), 10000));
            // the banners of the video page are asked for only when nothing is live
            assertTrue(AppHost.idleUntil(() -> VideoFragment.bannerList.stream()
                    .anyMatch(b -> "a2".equals(b.getColumnId())), 10000));
        } finally {
            programmes.remove(0);
            programmes.addAll(seed);
        }
    }
}
