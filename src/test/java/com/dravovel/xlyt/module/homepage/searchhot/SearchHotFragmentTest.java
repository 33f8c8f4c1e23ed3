/*
 * Drives the search screen of SearchActivity against StandInServer. setUp clears the saved key,
 * makes the phone the current player, starts FrameService and waits until the hot keys are shown.
 * The tests tap a hot key and then an album result, type a key and play a song result, submit an
 * empty key and an unmatched key, and recreate the activity. Each step waits with
 * AppHost.idleUntil and finds views by their text through the helpers of ClassifyFragmentTest.
 * message() reads whichever dialog or toast was shown last.
 */
package com.dravovel.xlyt.module.homepage.searchhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.tap;
import static com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest.withText;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.search.SearchActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The search screen (SearchActivity with SearchHotFragment): hot keys, results, a result opened or played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchHotFragmentTest {

    private Application app;
    private StandInServer server;
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private View root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        // The saved search key is emptied so that no earlier search carries over through the
        // preferences.
        SharePreferenceDataUtil.setSharedStringData(app, "searchkey", "");
        // the phone is the current player, as when the user picks "手机播放"
        SharePreferenceDataUtil.setSharedStringData(app, "devid", Constants.LOCAL_PLAY_FLAG);
        // FrameService is started before the activity is built; setUp later waits up to 5 seconds
        // for its device list to hold at least one entry.
        app.startService(new Intent(app, com.dravovel.xlyt.components.service.FrameService.class));
        controller = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        // The screen counts as ready only when a hot key and the song title both appear. setUp
        // fails here if they don't appear within 10 seconds.
        assertTrue(AppHost.idleUntil(() -> withText(root, "锡剧") != null && withText(root, "太湖美") != null, 10000));
        // This wait's result is not asserted, so setUp goes on even if the device list is still
        // empty after 5 seconds.
        AppHost.idleUntil(() -> com.dravovel.xlyt.components.service.FrameService.getDeviceList().size() > 0, 5000);
    }

    @Test
    public void hotKeySearchesAndAnAlbumResultOpensTheAlbum() {
        // Tapping the hot key runs a search with it, and the album row then appears among the
        // results.
        tap(withText(root, "锡剧"));
        assertTrue(AppHost.idleUntil(() -> withText(root, "锡剧名段") != null, 10000));
        tap(withText(root, "锡剧名段"));
        // peekNextStartedActivity looks at the queued intent without removing it, so the next line
        // can still take the same intent and read its album id.
        assertTrue(AppHost.idleUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && SingleActivity.class.getName().equals(next.getComponent().getClassName());
        }, 10000));
        assertEquals("a1", shadowOf(activity).getNextStartedActivity().getStringExtra("zjId"));
    }

    @Test
    public void aSongResultPlaysOnThePhone() {
        ((EditText) activity.findViewById(R.id.search_hot_key)).setText("太湖");
        activity.findViewById(R.id.search_hot_btn).performClick();
        // The result list becoming visible marks that the search for the typed key has answered.
        assertTrue(AppHost.idleUntil(() -> root.findViewById(R.id.search_result_list_lly).getVisibility() == View.VISIBLE, 10000));
        activity.findViewById(R.id.search_hot_tab2).performClick();
        // The wait looks for the title inside search_listView and not just anywhere, because the
        // hot-key area already showed it in setUp.
        AppHost.idleUntil(() -> withText(root, "太湖美") != null && withText(root.findViewById(R.id.search_listView), "太湖美") != null, 5000);
        // curSongUrl is cleared first so that the endsWith check below can only pass on a URL set
        // by this tap.
        Constants.curSongUrl = "";
        tap(withText(root.findViewById(R.id.search_listView), "太湖美"));
        assertTrue(AppHost.idleUntil(() -> Constants.curSongUrl.endsWith("/media/song/s21.mp3"), 10000));
    }

    @Test
    public void emptyKeyIsRefusedAndAKeyWithoutMatchKeepsTheHotKeys() {
        activity.findViewById(R.id.search_hot_btn).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // idleFor(200) gives any request time to reach the server log before the check that no
        // search path with "/-1/" was requested.
        AppHost.idleFor(200);
        assertFalse(server.log.stream().anyMatch(l -> l.contains("/wifimusicbox/search/-1/")));

        ((EditText) activity.findViewById(R.id.search_hot_key)).setText("没有这个");
        activity.findViewById(R.id.search_hot_btn).performClick();
        // A key with no match shows the no-match text as a dialog message or a toast. The hot keys
        // stay visible and the result list stays gone.
        assertTrue(AppHost.idleUntil(() -> "没有符合条件的内容".equals(message()), 10000));
        assertEquals(View.VISIBLE, root.findViewById(R.id.hot_key_lly).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.search_result_list_lly).getVisibility());
    }

    @Test
    public void theScreenComesBackAfterTheSystemRecreatesIt() {
        // a rotation: the fragment manager re-creates the saved SearchHotFragment
        controller.recreate();
        // The recreated activity is a new instance, so its decor view is read from the controller
        // again instead of reusing root.
        View again = controller.get().getWindow().getDecorView();
        assertTrue("the hot keys show again", AppHost.idleUntil(
                () -> withText(again, "锡剧") != null && withText(again, "太湖美") != null, 10000));
    }

    /** What DialogShow showed last: a dialog's message, or a toast. */
    static String message() {
        // The latest dialog is preferred when it carries a message; otherwise the text of the
        // latest toast is returned.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && shadowOf(d).getMessage() != null) {
            return shadowOf(d).getMessage().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }


}
