/*
 * Opens VideoActivity from the plates on the video home, using VideoHomeActivityTest's helpers and
 * its OPENED list, and checks what the page does with the server's video data. Local helpers find
 * the VideoView inside the videoview container, the fragment of a given class, and the plate's
 * list once its tab is shown. count and logged read the server's request log to show which calls
 * the page made. Each page opened through openPlate is added to OPENED, and tearDown hands cleanup
 * to VideoHomeActivityTest.closeAll after every test.
 */
package com.dravovel.xlyt.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.comment.CommentFragment;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The player page as the video home opens it: the stream handed on to the platform VideoView, the
 * controller (play, pause, seek, full screen), the plate's other videos, comments and share.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private StandInServer server;
    /**
     * The application context, passed to the video home and to pointAppAt.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        // Each test starts logged out; the comment test logs in on its own.
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    @After
    public void tearDown() {
        // Pages are added to OPENED as they open so that closeAll, run after every test, can reach
        // them even if an assertion failed midway.
        VideoHomeActivityTest.closeAll();
    }

    /** Taps the plate on the video home and builds the player page it asks for. */
    private ActivityController<VideoActivity> openPlate(String title) {
        VideoHomeActivity home = VideoHomeActivityTest.openHome(app);
        VideoHomeActivityTest.plateRow(home, title).findViewById(R.id.video_img).performClick();
        // The plate tap only records the intent; Robolectric does not build the next activity, so
        // it is built from that intent on the next lines.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> page = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoHomeActivityTest.OPENED.add(page);
        // The helpers below look the player view up, so the page gets up to 5 s to create it.
        AppHost.idleUntil(() -> page.get().findViewById(R.id.videoview) != null, 5000);
        return page;
    }

    private static ShadowVideoView player(Activity a) {
        // The VideoView is the first child of the videoview container. Its shadow exposes the URI
        // and the play state.
        ViewGroup plView = (ViewGroup) a.findViewById(R.id.videoview);
        return shadowOf((VideoView) plView.getChildAt(0));
    }

    private static <T extends Fragment> T fragment(VideoActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // A missing fragment fails the test with the fragment's class name.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The plate's video list, once its tab is chosen and the list has n rows. */
    private static ListView videoList(VideoActivity a, int n) {
        // more_txt switches to the list tab, and VideoListFragment's list is read after that.
        a.findViewById(R.id.more_txt).performClick();
        ListView list = (ListView) fragment(a, VideoListFragment.class).getView().findViewById(R.id.listView);
        // Waits for both the adapter count and the laid-out children to reach n, because callers
        // read rows with getChildAt.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == n && list.getChildCount() == n, 10000));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void livePlateShowsItsBannerAndListAndPlaysTheStream() {
        VideoActivity a = openPlate("名家直播间").get();
        ShadowVideoView video = player(a);
        // The live plate hands the live's m3u8 stream from the server to the VideoView and starts
        // it at once.
        assertEquals(server.base() + "/media/video/301.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("正在直播：锡剧名家直播", ((TextView) a.findViewById(R.id.live_name_txt)).getText().toString());
        // a live stream has no progress bar
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());

        ListView list = videoList(a, 3);
        assertEquals("锡剧名家直播", ((TextView) fragment(a, VideoListFragment.class).getView()
                .findViewById(R.id.title_txt)).getText().toString());
        assertEquals("356人", ((TextView) a.findViewById(R.id.live_user_count_txt)).getText().toString());
        // the playing one is marked; the coming live counts down; the replay shows its length
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.status_txt).getVisibility());
        assertEquals("距离直播还有", text(list.getChildAt(1), R.id.state_txt));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.status_txt).getVisibility());
        assertEquals("45:10", text(list.getChildAt(2), R.id.video_time_txt));

        // a live that has not begun is loaded but not started
        list.getChildAt(1).performClick();
        // Loading another live can replace the VideoView, so player(a) is looked up again on every
        // poll.
        assertTrue(AppHost.idleUntil(() -> a.findViewById(R.id.videoview) != null
                && (server.base() + "/media/video/302.m3u8").equals(player(a).getVideoURIString()), 5000));
        AppHost.idleFor(200);
        // The stream is set but left unplayed.
        assertNotEquals(ShadowVideoView.START, player(a).getCurrentVideoState());
        assertEquals(View.GONE, a.findViewById(R.id.loadingView).getVisibility());
        assertEquals("直播未开始：太湖音乐节", ((TextView) a.findViewById(R.id.live_name_txt)).getText().toString());
        // The status mark moves to the row that was just loaded.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.status_txt).getVisibility());
    }

    @Test
    public void replayPausesSeeksAndGoesFullScreen() {
        ActivityController<VideoActivity> page = openPlate("精彩回看");
        VideoActivity a = page.get();
        ShadowVideoView video = player(a);
        assertEquals(server.base() + "/media/video/311.mp4", video.getVideoURIString());
        // the stream is loaded: 2 minutes long
        video.setDuration(120000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, a.findViewById(R.id.loadingView).getVisibility());

        // the network times out: the user is told, the stream is left as it is
        video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT);
        assertEquals("请检查网络状态！", ShadowToast.getTextOfLatestToast());
        // The URI is unchanged, so the page did not reload the stream after the error.
        assertEquals(server.base() + "/media/video/311.mp4", video.getVideoURIString());

        View play = a.findViewById(R.id.play_btn);
        play.performClick();
        // play_btn toggles: the first click pauses, the second resumes.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // drag the bar to a quarter: the player seeks there once the finger rests
        AppHost.idleFor(100);
        SeekBar bar = (SeekBar) a.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Replays a drag in the order the platform calls it: start tracking, a user progress
        // change, then stop tracking.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(250);
        drag.onProgressChanged(bar, 250, true);
        drag.onStopTrackingTouch(bar);
        // Progress 250 is a quarter of the bar, and a quarter of 120000 ms is 30000 ms. The
        // current time therefore reads "00:30" at once.
        assertEquals("00:30", ((TextView) a.findViewById(R.id.current_time_txt)).getText().toString());
        // The seek only reaches the player after the finger rests, so 400 ms pass before the
        // position is read.
        AppHost.idleFor(400);
        assertEquals(30000, ((VideoView) ((ViewGroup) a.findViewById(R.id.videoview)).getChildAt(0)).getCurrentPosition());

        // a tap on the picture hides the controller and the title bar, another shows them
        assertTrue(((MediaControl) a.findViewById(R.id.media_controller)).isShowing());
        a.findViewById(R.id.control_area_view).performClick();
        // The first tap hides both the title bar and the controller; the second brings the title
        // bar back.
        assertEquals(View.GONE, a.findViewById(R.id.head_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.media_controller).getVisibility());
        a.findViewById(R.id.control_area_view).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.head_layout).getVisibility());

        a.findViewById(R.id.fullscreen_img).performClick();
        // Full screen means landscape, the comment input hidden, and the video area stretched to
        // MATCH_PARENT height.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.input_layout).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.video_area_layout).getLayoutParams().height);
        // back leaves full screen and keeps the page
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving full screen restores portrait and the input row.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_layout).getVisibility());
        assertTrue(!a.isFinishing());

        // leaving the page stops a playing stream and coming back plays it again
        page.pause().stop();
        // Stopping the page stops the playing stream.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        page.restart().start().resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // On coming back the same URI plays, so the stream is not switched on restart.
        assertEquals(server.base() + "/media/video/311.mp4", video.getVideoURIString());
        // ...but a paused one stays paused
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        play.performClick();
        page.pause().stop();
        page.restart().start().resume();
        // A stream that was paused before leaving is not started again on resume.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // closing the page lets go of the paused stream
        VideoHomeActivityTest.OPENED.remove(page);
        page.pause().stop().destroy();
        // Destroying the page stops even a paused stream.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void anotherVideoOfThePlatePlaysWithItsComments() {
        VideoActivity a = openPlate("精彩回看").get();
        // This plate has two videos.
        ListView list = videoList(a, 2);
        assertEquals("直播间开放日", text(list.getChildAt(1), R.id.name_txt));
        list.getChildAt(1).performClick();
        assertTrue(AppHost.idleUntil(() -> (server.base() + "/media/video/312.mp4").equals(player(a).getVideoURIString())
                && player(a).getCurrentVideoState() == ShadowVideoView.START, 5000));
        // Only the playing row shows status_txt.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.status_txt).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.status_txt).getVisibility());
        // The comments for the new video are requested with correlateId 312 and type 10; the
        // live's comments use type 9.
        assertTrue(AppHost.idleUntil(() -> logged("/radio/newcomment_list", "correlateId=312", "type=10"), 5000));

        // pulling the list tab down reloads the plate in place of its rows
        int loads = count("/video/list");
        a.findViewById(R.id.scrollView).scrollTo(0, 0);
        VideoHomeActivityTest.drag(a.findViewById(R.id.ptr_layout), 400);
        assertTrue(AppHost.idleUntil(() -> count("/video/list") == loads + 1, 5000));
        AppHost.idleFor(300);
        // After the reload the list still has two rows: it is replaced, not appended to.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void commentsAndShareOfALive() {
        VideoActivity a = openPlate("名家直播间").get();
        EditText input = (EditText) a.findViewById(R.id.et_input);
        // nanoTime makes the words unique to this run, so finding them in the comment list cannot
        // match an older comment.
        String words = "唱得真好 " + System.nanoTime();
        input.setText(words);
        // logged out, sending asks for the login and keeps the words
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(words, input.getText().toString());

        // Logs in by setting the static Constants fields directly, with a UserMode parsed from
        // JSON.
        Constants.isLogin = true;
        Constants.userMode = new Gson().fromJson("{\"id\":\"u1\",\"phone\":\"13800000012\",\"nickName\":\"看视频的人\"}",
                UserMode.class);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView comments = (ListView) fragment(a, CommentFragment.class).getView().findViewById(R.id.listView);
        // The comment appears in CommentFragment's list only after the server answers.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(comments).contains(words), 10000));
        assertTrue(logged("/commentary/speak", "correlateId=301", "type=9"));
        // The input is cleared only after a successful send; the logged-out attempt kept it.
        assertEquals("", input.getText().toString());
        // the written comment is done on the reply page, for this live
        a.findViewById(R.id.iv_text).performClick();
        Intent reply = shadowOf(a).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("301", reply.getStringExtra("correlateId"));
        assertEquals("9", reply.getStringExtra("type"));
        // ReplyActivity receives the live's id, type "9" and startType 2.
        assertEquals(2, reply.getIntExtra("startType", -1));

        // Cleared so that the wait below sees only this share's request.
        WXAPIFactory.lastReq = null;
        a.findViewById(R.id.share_img).performClick();
        Activity sheet = AppHost.follow(a);
        assertTrue(sheet instanceof WXEntryActivity);
        sheet.findViewById(R.id.ll_share_friend).performClick();
        AppHost.idleUntil(() -> WXAPIFactory.lastReq != null, 5000);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("锡剧名家直播", req.message.title);
        // The shared webpage is the server's live page for id 301.
        assertEquals(server.base() + "/xjActivity/srv/radio/video_live/301",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /**
     * Counts POSTs to exactly this path under /kslhsrv/srv. The trailing space stops "/video/list"
     * from also matching a longer path that begins with it.
     */
    private int count(String path) {
        int n = 0;
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.startsWith("POST /kslhsrv/srv" + path + " ")) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * True if any POST line has the path followed by a space and contains every param as a
     * substring, in any order.
     */
    private boolean logged(String path, String... params) {
        synchronized (server.log) {
            for (String line : server.log) {
                if (!line.startsWith("POST ") || !line.contains(path + " ")) {
                    continue;
                }
                boolean all = true;
                for (String p : params) {
                    // Once one param is missing, &= keeps all false for that line.
                    all &= line.contains(p);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }
}
