/*
 * Opens the live page (PlayActivity) and the on-demand page (PlayOnDemandActivity) with the
 * intents and globals the app's own screens use. It checks flowers, favourites, pause, sharing and
 * comment replies against the StandInServer's state. setUp starts the services through
 * PlayHost.start, logs in as 13800000000 and makes the phone the playing device. Server state is
 * read from the server.state maps "flowers" and "favoriteSongs". Most steps finish asynchronously,
 * so each check polls with AppHost.idleUntil under a timeout.
 */
package com.dravovel.xlyt.module.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.mine.MineHost;
import com.dravovel.xlyt.module.mine.mynews.MyNewsActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live page and the on-demand page, opened as the programme bill and the album page open them. */
@RunWith(RobolectricTestRunner.class)
public class PlayPagesTest {

    /**
     * The logged-in user's phone, which is also the key of this user's list in the server's
     * favourites map.
     */
    private static final String PHONE = "13800000000";
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = PlayHost.start();
        Constants.isLogin = true;
        Constants.userMode = new Gson().fromJson("{\"id\":\"u1\",\"phone\":\"" + PHONE + "\",\"nickName\":\"听友小林\"}",
                UserMode.class);
        // Passing false picks the phone's own entry, so playback in these tests runs on the phone,
        // not on a box.
        PlayHost.chooseDevice(false);
    }

    /** The intent PlayBillFragment1 builds for a programme of the bill, with the globals it sets. */
    private PlayActivity openLive(String programmeId) {
        // Channel 101 is the channel; curSongUrl is built from server.base(), so the live stream
        // is served by the test server.
        Intent intent = new Intent(app, PlayActivity.class);
        intent.putExtra("flowerNum", 0);
        intent.putExtra("type", "8");
        intent.putExtra("id", programmeId);
        intent.putExtra("channelId", "101");
        intent.putExtra("columnId", "c1011");
        intent.putExtra("radioName", "早间新闻");
        Constants.curSongName = "早间新闻";
        Constants.curColumnId = "-1";
        Constants.curColumnName = "新闻广播";
        Constants.curSongUrl = server.base() + "/media/live/101.m3u8";
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    @Test
    public void liveFlowerCountsOnTheServer() {
        PlayActivity a = openLive("p1012");
        // The count is read before the tap, so a single flower must raise it by exactly one, both
        // on the page and on the server, e.g. 3 becomes "4".
        int before = flowers("p1012");
        a.findViewById(R.id.rl_flower).performClick();
        TextView num = (TextView) a.findViewById(R.id.tv_flower_num);
        assertTrue(AppHost.idleUntil(() -> String.valueOf(before + 1).equals(num.getText().toString()), 10000));
        assertEquals(before + 1, flowers("p1012"));
    }

    @Test
    public void flowerWithoutLoginAsksToLogInAndCountsNothing() {
        PlayActivity a = openLive("p1013");
        // The user is logged out after the page is open, so the tap itself must send the user to
        // log in.
        Constants.isLogin = false;
        Constants.userMode = null;
        int before = flowers("p1013");
        a.findViewById(R.id.rl_flower).performClick();
        // 500 ms gives any flower request time to reach the server before the count is compared.
        AppHost.idleFor(500);
        assertTrue(PlayHost.lastStarted(a) instanceof com.dravovel.xlyt.module.user.login.LoginActivity);
        assertEquals(before, flowers("p1013"));
    }

    @Test
    public void livePlaysOnThePhoneAndShares() {
        PlayActivity a = openLive("p1011");
        // Tapping play starts the live stream. The page's title then changes to the column name,
        // "新闻广播", and the shared player state becomes PLAYING.
        a.findViewById(R.id.iv_play_pause).performClick();
        // the page mirrors the player: the channel name as its title, then share is enabled
        TextView title = (TextView) a.findViewById(R.id.tv_play_title);
        assertTrue(AppHost.idleUntil(() -> "新闻广播".equals(title.getText().toString())
                && "PLAYING".equals(Constants.soundBoxInfo.getState()), 10000));
        assertTrue(Constants.soundBoxInfo.getCurrUrl().endsWith("/media/live/101.m3u8"));
        // lastReq is cleared so the wait below can only be met by this share's request.
        WXAPIFactory.lastReq = null;
        a.findViewById(R.id.iv_play_share).performClick();
        AppHost.idleFor(300);
        Activity sheet = PlayHost.lastStarted(a);
        assertTrue(sheet instanceof WXEntryActivity);
        // "ll_share_friend" shares to the timeline, as a web page.
        sheet.findViewById(R.id.ll_share_friend).performClick();
        AppHost.idleUntil(() -> WXAPIFactory.lastReq != null, 5000);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXWebpageObject);
    }

    /** The album page plays its second song (茉莉花, s22) on the phone and opens the on-demand page. */
    private Activity openOnDemand() {
        // Album a2 holds two songs, and the tap on row index 1 plays the second one, s22.
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class,
                com.dravovel.xlyt.module.single.SingleActivityTest.albumIntent(app, "a2", "江南民谣")).setup().get();
        ListView list = (ListView) single.findViewById(R.id.single_song_lv);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity page = PlayHost.lastStarted(single);
        assertTrue(page instanceof PlayOnDemandActivity);
        TextView title = (TextView) page.findViewById(R.id.tv_play_title);
        assertTrue(AppHost.idleUntil(() -> "茉莉花".equals(title.getText().toString()), 10000));
        return page;
    }

    @Test
    public void onDemandFavouritesAndPausesTheSong() {
        Activity page = openOnDemand();
        // The favourite button's tag is set only once the page knows the song's state, so this
        // waits for that before touching it.
        assertTrue(AppHost.idleUntil(() -> page.findViewById(R.id.iv_collect).getTag() != null, 10000));
        // s22 is taken off the server list first, so the first tap adds it instead of removing it.
        removeFavourite("s22");
        page.findViewById(R.id.iv_collect).performClick();
        assertTrue(AppHost.idleUntil(() -> isFavourite("s22"), 10000));
        // a second tap takes it back
        assertTrue(AppHost.idleUntil(() -> "1".equals(page.findViewById(R.id.iv_collect).getTag()), 5000));
        page.findViewById(R.id.iv_collect).performClick();
        assertTrue(AppHost.idleUntil(() -> !isFavourite("s22"), 10000));
        // The pause tap must leave the shared player state at PAUSED_PLAYBACK.
        page.findViewById(R.id.iv_play_pause).performClick();
        assertTrue(AppHost.idleUntil(() -> "PAUSED_PLAYBACK".equals(Constants.soundBoxInfo.getState()), 10000));
        // the song is shared as music, to a chat
        WXAPIFactory.lastReq = null;
        page.findViewById(R.id.iv_play_share).performClick();
        AppHost.idleFor(300);
        Activity sheet = PlayHost.lastStarted(page);
        assertTrue(sheet instanceof WXEntryActivity);
        // "ll_weixi" shares to a chat, as a music object whose data address ends with the song's
        // file.
        sheet.findViewById(R.id.ll_weixi).performClick();
        AppHost.idleUntil(() -> WXAPIFactory.lastReq != null, 5000);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof com.tencent.mm.sdk.modelmsg.WXMusicObject);
        assertTrue(((com.tencent.mm.sdk.modelmsg.WXMusicObject) req.message.mediaObject).musicDataUrl
                .endsWith("/media/song/s22.mp3"));
    }

    /**
     * 13800000002 answers a comment of 13800000000 on the live page and on the on-demand page: each
     * reply goes to 13800000000, whose 我的消息 (回复我的) lists both.
     */
    @Test
    public void repliesToACommentGoToItsAuthor() {
        // One comment and reply on each page. Then, as 13800000000, the 我的消息 screen must list both
        // replies.
        commentAndReply(openLive("p1012"), "这期节目真好", "谢谢收听");
        commentAndReply(openOnDemand(), "这首歌真好听", "我也喜欢");

        AppHost.login(PHONE);
        Activity news = MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_4);
        assertTrue(news instanceof MyNewsActivity);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(news.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("谢谢收听", "我也喜欢")), 5000));
    }

    /** 13800000000 comments on the page; 13800000002 taps that comment's count and replies. */
    private void commentAndReply(Activity page, String comment, String reply) {
        // The current user is switched between the comment and the reply, so each of the two is
        // sent by a different account.
        AppHost.login(PHONE);
        send(page, comment);
        ListView list = (ListView) page.findViewById(R.id.rl_comment).findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        AppHost.login("13800000002");
        // getView builds a new row for position 0; the tap on its comment_txt picks that comment
        // before the reply is sent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.comment_txt).performClick();
        send(page, reply);
        // MineHost.messaged checks on the server that the reply text reached 13800000000.
        assertTrue(AppHost.idleUntil(() -> MineHost.messaged(server, PHONE, reply), 10000));
    }

    /** Types into the page's input and sends it with the keyboard's send key. */
    public static void send(Activity page, String text) {
        EditText input = (EditText) page.findViewById(R.id.et_input);
        input.setText(text);
        // IME_ACTION_SEND passed to onEditorAction runs the input's editor action handler, as the
        // keyboard's send key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @SuppressWarnings("unchecked")
    private int flowers(String programme) {
        // A missing "flowers" map or a programme with no entry counts as 0.
        Object t = server.state.get("flowers");
        Object n = t == null ? null : ((Map<String, Object>) t).get(programme);
        return n == null ? 0 : ((Number) n).intValue();
    }

    @SuppressWarnings("unchecked")
    private List<com.google.gson.JsonObject> favourites() {
        // Returns null when there is no favourites map yet or no list for this phone.
        Object t = server.state.get("favoriteSongs");
        return t == null ? null : ((Map<String, List<com.google.gson.JsonObject>>) t).get(PHONE);
    }

    private boolean isFavourite(String songId) {
        return PlayHost.favouriteSongs(server, PHONE).contains(songId);
    }

    /**
     * Removes every entry with this songId directly from the server's own list; it does nothing
     * when the list does not exist.
     */
    private void removeFavourite(String songId) {
        List<com.google.gson.JsonObject> l = favourites();
        if (l != null) {
            l.removeIf(o -> songId.equals(o.get("songId").getAsString()));
        }
    }

}
