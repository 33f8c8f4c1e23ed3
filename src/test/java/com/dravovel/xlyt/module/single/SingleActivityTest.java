/*
 * Exercises SingleActivity, the album page, opened with the extras a recommend section passes. Its
 * three-song list must load, and a tapped song must play on the phone or on a box. The album and
 * single songs are favourited and then taken back, and the share sheet must send both a chat
 * request and a timeline request. setUp starts the play host and marks the user logged in through
 * static Constants fields, which the logged-out test overrides. Favourites and requests are
 * checked in the state and log of the server held in the field server.
 */
package com.dravovel.xlyt.module.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.module.play.PlayHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.mine.MineHost;
import com.dravovel.xlyt.module.mine.favorite.FavoriteMainActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album page as a user reaches it from a recommend section: its songs, play, favourite, share. */
@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

    /**
     * Phone number of the logged-in user; the server's favourite lists are keyed by it.
     */
    static final String PHONE = "13800000000";
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = PlayHost.start();
        Constants.isLogin = true;
        // A UserMode built from JSON gives the app a user id, phone and nickname without a login
        // round trip.
        Constants.userMode = new Gson().fromJson("{\"id\":\"u1\",\"phone\":\"" + PHONE + "\",\"nickName\":\"听友小林\"}",
                UserMode.class);
    }

    /** The intent ChoicenessTypeAdapter builds for an album of a recommend section. */
    public static Intent albumIntent(Context app, String albumId, String name) {
        // Every extra the activity reads is set, including empty ones; zjId and clumnId both carry
        // the album id.
        Intent intent = new Intent(app, SingleActivity.class);
        intent.putExtra("zjId", albumId);
        intent.putExtra("zjName", name);
        intent.putExtra("zjPic", "");
        intent.putExtra("providerCode", "15010");
        intent.putExtra("titleName", "戏曲");
        intent.putExtra("providerType", "");
        intent.putExtra("providerName", name);
        intent.putExtra("providerLogo", "-2");
        intent.putExtra("clumnId", albumId);
        return intent;
    }

    private SingleActivity open() {
        SingleActivity a = Robolectric.buildActivity(SingleActivity.class, albumIntent(app, "a1", "锡剧名段"))
                .setup().get();
        ListView list = list(a);
        // Waits until the adapter exists and holds exactly three rows; the tests below tap rows 0
        // to 2 by these positions.
        assertTrue("songs shown", AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));
        return a;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.single_song_lv);
    }

    @Test
    public void playsTheChosenSongOnThePhone() {
        PlayHost.chooseDevice(false);
        SingleActivity a = open();
        ListView list = list(a);
        // Row 1 is expected to play s12 on the phone, and the wait needs both that URL and the
        // PLAYING state.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(AppHost.idleUntil(() -> Constants.soundBoxInfo.getCurrUrl() != null
                && Constants.soundBoxInfo.getCurrUrl().endsWith("/media/song/s12.mp3")
                && "PLAYING".equals(Constants.soundBoxInfo.getState()), 10000));
        // and the on-demand page opened
        assertTrue(PlayHost.lastStarted(a) instanceof com.dravovel.xlyt.module.play.PlayOnDemandActivity);
    }

    @Test
    public void playsTheChosenSongOnTheBox() {
        String box = PlayHost.chooseDevice(true);
        SingleActivity a = open();
        ListView list = list(a);
        // Tapping position 2 must show as index "3" on the box, so the box index is one more than
        // the list position.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(AppHost.idleUntil(() -> {
            SoundBoxInfo info = DeviceInfoListener.getCurrentPlayInfo(box);
            // an album plays on the box as its channel (the album's subscription id), from the song's index
            return info != null && "a1".equals(info.getChannelId()) && "3".equals(info.getIndex())
                    && "PLAYING".equals(info.getState());
        }, 10000));
    }

    @Test
    public void favouritesTheAlbumAndTakesItBack() {
        SingleActivity a = open();
        a.findViewById(R.id.single_favorite_lly).performClick();
        assertTrue(AppHost.idleUntil(() -> albumsOf(PHONE).contains("a1"), 10000));
        // Not asserted: this wait lets the icon's tag flip to "1" so the second click is read as
        // taking the favourite back.
        AppHost.idleUntil(() -> "1".equals(a.findViewById(R.id.single_favorite_img).getTag()), 5000);
        a.findViewById(R.id.single_favorite_lly).performClick();
        assertTrue(AppHost.idleUntil(() -> !albumsOf(PHONE).contains("a1"), 10000));
    }

    @Test
    public void sharesTheAlbumToAChatAndTheTimeline() {
        SingleActivity a = open();
        a.findViewById(R.id.single_top_view_share).performClick();
        AppHost.idleFor(500);
        Activity sheet = PlayHost.lastStarted(a);
        assertTrue(sheet instanceof WXEntryActivity);
        // Clearing the last request lets the wait below see only the one the chat button sends.
        WXAPIFactory.lastReq = null;
        sheet.findViewById(R.id.ll_weixi).performClick();
        AppHost.idleUntil(() -> WXAPIFactory.lastReq != null, 5000);
        SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertTrue(chat.message.mediaObject instanceof WXWebpageObject);
        assertTrue(((WXWebpageObject) chat.message.mediaObject).webpageUrl.contains("columnId=a1"));
        sheet.findViewById(R.id.ll_share_friend).performClick();
        // Compared by identity: the wait ends once a new request object replaces the chat one, and
        // its scene must then be the timeline.
        AppHost.idleUntil(() -> WXAPIFactory.lastReq != chat, 5000);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
    }

    /** Hearts on two song rows make both favourites, listed in 我的收藏's songs tab; a second tap takes one back. */
    @Test
    public void songHeartsAddFavouritesAndTakeOneBack() {
        AppHost.login(PHONE);
        SingleActivity a = open();
        ListView list = list(a);
        heart(list, 0).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(heartShown(list, 0)), 10000));
        heart(list, 2).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(heartShown(list, 2)), 10000));
        // Hearts on rows 0 and 2 must store s11 and s13 for this phone on the server.
        assertTrue(PlayHost.favouriteSongs(server, PHONE).containsAll(java.util.Arrays.asList("s11", "s13")));

        FavoriteMainActivity fav = (FavoriteMainActivity) MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_f);
        fav.findViewById(R.id.favorite_main_song).performClick();
        TextView songsTab = (TextView) fav.findViewById(R.id.favorite_main_song);
        // The songs tab shows its count in brackets; it reads 2 only once the favourite list has
        // loaded.
        assertTrue(AppHost.idleUntil(() -> "节目(2)".equals(songsTab.getText().toString()), 5000));
        List<String> shown = AppHost.texts(fav.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("珍珠塔·方卿见姑") && shown.contains("红楼梦·黛玉葬花"));

        heart(list, 0).performClick();
        assertTrue(AppHost.idleUntil(() -> "0".equals(heartShown(list, 0)), 10000));
        // Taking back row 0 removes only s11; s13 from row 2 must stay.
        assertFalse(PlayHost.favouriteSongs(server, PHONE).contains("s11"));
        assertTrue(PlayHost.favouriteSongs(server, PHONE).contains("s13"));
    }

    /** Logged out, a song's heart opens the login page and sends nothing. */
    @Test
    public void songHeartLoggedOutOpensTheLoginPage() {
        Constants.isLogin = false;
        Constants.userMode = null;
        SingleActivity a = open();
        // Only lines logged after this point can come from the heart tap, so the check reads from
        // here on.
        int before = server.log.size();
        heart(list(a), 1).performClick();
        AppHost.idleFor(500);
        assertTrue(PlayHost.lastStarted(a) instanceof LoginActivity);
        // The log is read under its own lock, as the server side appends to it.
        synchronized (server.log) {
            assertFalse(server.log.subList(before, server.log.size()).toString().contains("/collect/"));
        }
    }

    /**
     * getChildAt counts from the first visible row, so these helpers match list positions only
     * while the list stays unscrolled.
     */
    private static android.view.View heart(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.singlesong_favorite_lly);
    }

    private static Object heartShown(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.singlesong_favorite_img).getTag();
    }

    @SuppressWarnings("unchecked")
    private List<String> albumsOf(String phone) {
        Object t = server.state.get("favoriteAlbums");
        // With no map yet, or no entry for the phone, an empty list is returned, so contains
        // checks give false instead of throwing.
        List<String> l = t == null ? null : ((java.util.Map<String, List<String>>) t).get(phone);
        return l == null ? java.util.Collections.<String>emptyList() : l;
    }

}
