/*
 * Drives CommentActivity through Robolectric against the StandInServer that AppHost.pointAppAt
 * wires into the application. The tests check the comment count label, the empty panel, posting
 * that first asks for login, replies, praise and paging. setUp resets the static login state in
 * Constants and makes a fresh eventId from System.nanoTime, so each test reads a comment list that
 * no other test has written to. open builds the launch Intent keyed by that eventId, and post
 * seeds comments over plain HTTP with the same id, so the seeding and the activity share one list
 * on the server. Asynchronous results are awaited with AppHost.idleUntil, and server.log is read
 * to prove that a request was or was not sent.
 */
package com.dravovel.xlyt.module.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The comment list of a web page (an event), as MusicHtmlActivity opens it: read, post (asking for
 * login first), reply, praise, and page on with the fId cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Set in setUp from pointAppAt; tests read its log and base() to check and build requests.
     */
    private StandInServer server;
    private String eventId;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        // Static fields read by the activity, reset here so state left by an earlier test cannot
        // decide whether the send asks for login.
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
        Constants.LocalUserId = "local-" + System.nanoTime();
        // A fresh id per test gives each test an empty list for its event, which is why the first
        // test can expect the count label to read 评论(0) before any post.
        eventId = "ev" + System.nanoTime();
    }

    /** The Intent MusicHtmlActivity builds when its comment button is tapped. */
    private ActivityController<CommentActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("correlateId", eventId);
        // Type "2" matches the type=2 that post sends, so seeded comments land in the list this
        // activity loads.
        intent.putExtra("type", "2");
        intent.putExtra("picUrl", server.image("c71585"));
        intent.putExtra("songNameStr", "听友见面会");
        intent.putExtra("time", "2026-12-01 10:00:00");
        intent.putExtra("CHANNEL", 13);
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found as soon as open returns.
        return Robolectric.buildActivity(CommentActivity.class, intent).setup();
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void postAsksForLoginThenCommentReplyAndPraiseComeBack() {
        ActivityController<CommentActivity> controller = open();
        final CommentActivity activity = controller.get();
        assertTrue(AppHost.idleUntil(() -> text(activity, R.id.comment_num_txt).equals("评论(0)"), 10000));
        // The label carries only the date part of the "time" extra; the clock time is dropped.
        assertEquals("发布时间：2026-12-01", text(activity, R.id.comment_column_name_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_comment_txt).getVisibility());

        // logged out: the send asks for login and keeps the text
        EditText edit = (EditText) activity.findViewById(R.id.comment_edit_txt);
        edit.setText("周末见！");
        activity.findViewById(R.id.comment_send_btn).performClick();
        // The Activity returned here must be the login screen, which proves that a logged-out send
        // went to login instead of posting.
        Activity login = AppHost.follow(activity);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_but).performClick();
        // Login completes asynchronously, so the test waits up to 10 s for Constants.isLogin
        // rather than checking it at once.
        assertTrue(AppHost.idleUntil(() -> Constants.isLogin, 10000));

        // back from login the pending text is sent, and the list shows it
        controller.pause().resume();
        final ListView list = (ListView) activity.findViewById(R.id.comment_listview);
        // The pause and resume just before this line stand for the return from login; the held
        // text is then sent, and the count label moves from 0 to 1.
        assertTrue(AppHost.idleUntil(() -> text(activity, R.id.comment_num_txt).equals("评论(1)"), 10000));
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row, so the row shows the adapter's
        // data whether or not the list has laid it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("听友小林", ((TextView) row.findViewById(R.id.topic_comment_name)).getText().toString());
        assertEquals("周末见！", ((TextView) row.findViewById(R.id.topic_comment_content)).getText().toString());

        // tap the comment, reply to it
        shadowOf(list).performItemClick(0);
        // Tapping the row puts the edit box into reply mode, and its hint names the comment's
        // author.
        assertEquals("回复  听友小林:", edit.getHint().toString());
        edit.setText("我也去");
        activity.findViewById(R.id.comment_send_btn).performClick();
        // The row is fetched again on each poll because getView returns a new view each time, and
        // a view fetched earlier would not show the reply once it arrives.
        assertTrue(AppHost.idleUntil(() -> ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.topic_comment_replies)).getChildCount() > 0, 10000));
        android.view.ViewGroup replies = (android.view.ViewGroup) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.topic_comment_replies);
        // Replier and author are the same logged-in user, so the name appears on both sides of the
        // reply line.
        assertEquals("听友小林 回复 听友小林：我也去", ((TextView) replies.getChildAt(0)).getText().toString());
        // Stripping every non-digit leaves only the number, which is still 1, so the reply did not
        // add to the comment count.
        assertEquals("1", text(activity, R.id.comment_num_txt).replaceAll("\\D", ""));

        // praise it: the count goes up, and the stand-in holds the praise
        list.getAdapter().getView(0, null, list).findViewById(R.id.topic_comment_praise).performClick();
        assertTrue(AppHost.idleUntil(() -> ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.topic_comment_praise)).getText().toString().equals("1"), 10000));
    }

    /** A blank comment is refused on the spot: a toast, and nothing goes to the server. */
    @Test
    public void blankCommentIsRefused() {
        CommentActivity activity = open().get();
        // Lets the first list load settle before isLogin is forced on, so the send gets past the
        // login check and reaches the blank check.
        AppHost.idleFor(300);
        Constants.isLogin = true;
        // Marks the log length so that only requests made after the click are inspected below.
        int before = server.log.size();
        ((EditText) activity.findViewById(R.id.comment_edit_txt)).setText("   ");
        // The text is three spaces, so whitespace-only input counts as blank.
        activity.findViewById(R.id.comment_send_btn).performClick();
        AppHost.idleFor(300);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        for (String line : server.log.subList(before, server.log.size())) {
            assertTrue(line, !line.contains("/commentary/speak"));
        }
    }

    /** 25 comments: the first page holds 20, pulling up brings the other 5 and then stops. */
    @Test
    public void pagesOnWithTheLastCommentId() throws Exception {
        // The comments are seeded before the activity opens, so its first load sees all 25.
        for (int i = 1; i <= 25; i++) {
            post("第" + i + "条");
        }
        final CommentActivity activity = open().get();
        final ListView list = (ListView) activity.findViewById(R.id.comment_listview);
        // The first load stops at 20 rows, one page.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 20, 10000));
        assertEquals("评论(25)", text(activity, R.id.comment_num_txt));
        View first = list.getAdapter().getView(0, null, list);
        // Newest first: the comment posted last is row 0.
        assertEquals("第25条", ((TextView) first.findViewById(R.id.topic_comment_content)).getText().toString());
        pullUp(activity);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 25, 10000));
        View last = list.getAdapter().getView(24, null, list);
        // After the second page the oldest comment is last, at index 24, so the 5 extra rows came
        // after the first 20 in order.
        assertEquals("第1条", ((TextView) last.findViewById(R.id.topic_comment_content)).getText().toString());
        // With all 25 loaded, a further pull must send no comment_list request; only log lines
        // after this mark are checked.
        int before = server.log.size();
        pullUp(activity);
        AppHost.idleFor(500);
        List<String> after = server.log.subList(before, server.log.size());
        for (String line : after) {
            assertTrue(line, !line.contains("comment_list"));
        }
    }

    /** Drags the list up past the footer, as a finger would. */
    private static void pullUp(Activity activity) {
        View frame = activity.findViewById(R.id.ptr_frame_layout);
        ListView list = (ListView) activity.findViewById(R.id.comment_listview);
        // Scrolls to the last row, so the upward drag acts on the footer and not on the middle of
        // the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        // Gives the list time to lay out the new position before touch events arrive.
        AppHost.idleFor(100);
        long t = android.os.SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        // All events share time t; the finger goes down at y 600 in the horizontal middle of the
        // frame.
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 600, 0));
        // Twenty moves from y 580 up to 200 in steps of 20, a drag of 400 px in all.
        for (int y = 580; y >= 200; y -= 20) {
            frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Releasing at y 200, where the last move ended, completes the gesture.
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 200, 0));
    }

    /** Posts a comment straight to the stand-in, as the seed user. */
    private void post(String content) throws Exception {
        // Form-encoded body; only the content is URL-encoded as UTF-8, so the Chinese text
        // survives, while the id and type go in as they are.
        String body = "correlateId=" + eventId + "&type=2&discussantId=13800000000&content="
                + URLEncoder.encode(content, "UTF-8");
        // Posts to the same server base the app uses, so the seeded comments are the ones the
        // activity will load.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/kslhsrv/srv/commentary/speak").openConnection();
        // setDoOutput turns the request into a POST carrying the body.
        c.setDoOutput(true);
        // try-with-resources closes the stream, which ends the body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // Reading the response code sends the request; anything but 200 fails the seeding at once.
        assertEquals(200, c.getResponseCode());
        // Reading the response code does not close the response stream, so it is closed here.
        c.getInputStream().close();
    }
}
