/*
 * Tests MyPlayer's checks on their own, without the player service: every test reads the commands
 * MyPlayer broadcasts with action BROAD_ORIGINATOR_PLAYPAGE, that is, the map under
 * BROAD_INTENT_KEY_MAP. setUp clears the MyPlayer singleton by reflection so that getInstance
 * binds to this test's context. It also turns off mobile-data playing, empties the play list and
 * makes s11 the current on-demand song. The network state comes from a shadowed
 * ConnectivityManager, which network() sets.
 */
package com.dravovel.xlyt.module.myplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.service.PlayerConstant;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.play.PlayOnDemandActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * MyPlayer's rules before it asks XlPlayerService to play: no network plays nothing; on mobile data
 * it asks first unless the setting allows it; what it sends for on-demand and live; the neighbour
 * songs of the play list wrap around.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlayerTest {

    private Application app;
    private Activity activity;
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static "instance" field is set to null so the next getInstance call builds a new
        // MyPlayer.
        java.lang.reflect.Field f = MyPlayer.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSetActivity.is_open_network = false;
        Constants.curSongList.clear();
        Constants.curSong = song("s11", "/media/song/s11.mp3");
        PlayRuntimeVariable.currentPlayType = PlayRuntimeVariable.CurrentPlayType.ON_DEMAND;
    }

    private static SingleSong song(String id, String url) {
        SingleSong s = new SingleSong();
        s.setSongId(id);
        s.setSongName(id);
        s.setPlayUrl(url);
        return s;
    }

    /**
     * A negative type means there is no active network at all; any other value gives a connected
     * network of that ConnectivityManager type.
     */
    private void network(int type) {
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The play commands MyPlayer has broadcast, oldest first. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> commands() {
        // Only intents with the play-page action are kept, in the order the application recorded
        // them, so index 0 is the first command sent.
        List<Map<String, Object>> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (PlayerConstant.BROAD_ORIGINATOR_PLAYPAGE.equals(i.getAction())) {
                out.add((Map<String, Object>) i.getSerializableExtra(PlayerConstant.BROAD_INTENT_KEY_MAP));
            }
        }
        return out;
    }

    @Test
    public void withoutNetworkNothingPlays() {
        // With no network, mPlay only shows a toast: it broadcasts nothing and opens no page.
        network(-1);
        MyPlayer.getInstance(activity).mPlay(activity, 1);
        assertEquals("请连接网络继续收听", ShadowToast.getTextOfLatestToast());
        assertTrue(commands().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onMobileDataItAsksFirstUnlessTheSettingAllows() {
        // On mobile data with the setting off, a dialog must appear and nothing may be sent until
        // it is answered.
        network(ConnectivityManager.TYPE_MOBILE);
        MyPlayer.getInstance(activity).mPlay(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no question", dialog);
        assertTrue("played before the answer", commands().isEmpty());

        // The button is found by its text. Clicking it sends exactly one command with s11's
        // address and opens PlayOnDemandActivity.
        Button go = button(dialog.getWindow().getDecorView(), "继续播放");
        assertNotNull(go);
        go.performClick();
        assertEquals(1, commands().size());
        assertEquals("/media/song/s11.mp3", commands().get(0).get("url"));
        assertEquals(PlayOnDemandActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity has already taken the earlier start, so a null later means this
        // second mPlay opened no page. The count of 2 shows it sent at once, without a dialog.
        AppSetActivity.is_open_network = true;
        MyPlayer.getInstance(activity).mPlay(activity, 0);
        assertEquals("the setting lets it play at once", 2, commands().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Searches depth first for a Button whose text equals text; contentEquals compares against the
     * CharSequence without building a String.
     */
    private static Button button(android.view.View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = button(g.getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** On-demand needs a song with an address; live sends the current address; pause sends 27. */
    @Test
    public void sendsWhatThePlayTypeNeeds() {
        // An on-demand song with an empty address must send nothing.
        Constants.curSong = song("s0", "");
        MyPlayer.getInstance(app).mPlay(PlayerConstant.PLAY_SINGLE_MODE, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND);
        assertTrue("a song without address was sent", commands().isEmpty());

        // Live play sends Constants.curSongUrl with state 20. The on-demand call before it sent
        // nothing, so this is command 0.
        Constants.curSongUrl = "/media/live/101.m3u8";
        MyPlayer.getInstance(app).mPlay(PlayerConstant.PLAY_SINGLE_MODE, PlayRuntimeVariable.CurrentPlayType.LIVE);
        assertEquals(20, commands().get(0).get("yt_play_states"));
        assertEquals("/media/live/101.m3u8", commands().get(0).get("url"));

        // Pause becomes the second command, with state 27.
        MyPlayer.getInstance(app).mPause();
        assertEquals(27, commands().get(1).get("yt_play_states"));
    }

    /** Next after the last song is the first; previous before the first is the last. */
    @Test
    public void neighbourSongsWrapAround() {
        // Three songs with the last one current (index 2): next wraps to index 0, "a", and
        // broadcasts "/a.mp3". Previous from "a" then wraps back to index 2, "c", and sets
        // curSongUrl to "/c.mp3".
        Constants.curSongList.add(song("a", "/a.mp3"));
        Constants.curSongList.add(song("b", "/b.mp3"));
        Constants.curSongList.add(song("c", "/c.mp3"));
        Constants.curSong = Constants.curSongList.get(2);
        MyPlayer.getInstance(app).mNextSong();
        assertEquals("a", Constants.curSong.getSongId());
        assertEquals("/a.mp3", commands().get(0).get("url"));
        MyPlayer.getInstance(app).mPreSong();
        assertEquals("c", Constants.curSong.getSongId());
        assertEquals("/c.mp3", Constants.curSongUrl);
    }
}
