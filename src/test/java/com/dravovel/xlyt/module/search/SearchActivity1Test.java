/*
 * Drives SearchActivity1 against the server AppHost points the app at. A keyword is typed into the
 * search box and submitted, and a matching row must then appear in the result list. The request is
 * checked in the server log. Tapping the row must set Constants.curSongUrl to the song's media
 * path. FrameService's device list has to be non-empty before the activity opens, so the service
 * is started and waited on first.
 */
package com.dravovel.xlyt.module.search;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search of one provider (SearchActivity1, opened from an album list with its provider code). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchActivity1Test {

    @Test
    public void providerSearchShowsResultsAndASongPlaysFromItsAlbum() {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = AppHost.pointAppAt(app);
        // Clearing the stored search key keeps an earlier run's key out of the box; devid set to
        // the local-play flag makes the phone the player.
        SharePreferenceDataUtil.setSharedStringData(app, "searchkey", "");
        SharePreferenceDataUtil.setSharedStringData(app, "devid", Constants.LOCAL_PLAY_FLAG);
        app.startService(new Intent(app, FrameService.class));
        AppHost.idleUntil(() -> FrameService.getDeviceList().size() > 0, 5000);
        Intent intent = new Intent(app, SearchActivity1.class);
        intent.putExtra("providerCode", "15010");
        SearchActivity1 a = Robolectric.buildActivity(SearchActivity1.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.searchkey_search)).setText("茉莉");
        // Clicking imgCancelSearch is what submits the typed keyword here; rows arrive only after
        // the request returns, hence the 10 s wait.
        a.findViewById(R.id.imgCancelSearch).performClick();
        ListView list = (ListView) a.findViewById(R.id.search_listView);
        assertTrue(AppHost.idleUntil(() -> ClassifyFragmentTest.withText(list, "茉莉花") != null, 10000));
        assertTrue(server.log.stream().anyMatch(l -> l.contains("/wifimusicbox/search/15010/0") && l.contains("word=茉莉")));
        // Reset so the wait below passes only once the tap writes a new URL, not on a value left
        // by an earlier test.
        Constants.curSongUrl = "";
        ClassifyFragmentTest.tap(ClassifyFragmentTest.withText(list, "茉莉花"));
        assertTrue(AppHost.idleUntil(() -> Constants.curSongUrl.endsWith("/media/song/s22.mp3"), 10000));
    }
}
