package com.dravovel.xlyt.module.play.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The comments of a programme on its play page (CommentFragment in PlayActivity), and a comment's
 * detail page (CommentDetailActivity) opened from its "more" link: first- and second-level comments
 * paged by the fId cursor, praise, replies, and a voice comment played.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    private StandInServer server;
    private String programId;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        // A programme id no earlier post used, so the lists each test reads hold only the comments
        // that test posted.
        programId = "p" + System.nanoTime();
        // The Constants fields are static, so a previous test's login state or anchors would carry
        // into this one unless cleared before logging in.
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
        Constants.anchorpersonList.clear();
        AppHost.login("13800000000");
        // Every data source reports a 2000 ms duration and no preparation delay, so the voice
        // comment can prepare and play without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        // Logs out again so the static login state does not leak into other test classes.
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
    }

    /** The Intent PlayBillFragment1 builds for a live programme (type "8"). */
    private PlayActivity openPlayPage() {
        ArrayList<AnchorpersonListEntity> anchors = new ArrayList<>();
        AnchorpersonListEntity a = new AnchorpersonListEntity();
        a.setAnchorpersonId("d2");
        a.setAnchorpersonName("陈杰");
        anchors.add(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("flowerNum", 0);
        intent.putExtra("type", "8");
        intent.putExtra("anchorpersonList", (Serializable) anchors);
        intent.putExtra("id", programId);
        intent.putExtra("channelId", "101");
        intent.putExtra("columnId", "c1012");
        intent.putExtra("radioName", "城市之声");
        // The anchors go into the shared list as well as the extra.
        Constants.anchorpersonList.addAll(anchors);
        // setup() takes the activity through create to resume, and the comment fragment's first
        // request starts during it.
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    private static ListView commentList(PlayActivity play) {
        return (ListView) play.findViewById(R.id.rl_comment).findViewById(R.id.listView);
    }

    /**
     * Builds a new row view with no convertView, so the text reflects the adapter's current data
     * rather than a stale on-screen row.
     */
    private static String rowText(ListView list, int pos, int id) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listPagesPraisesAndPlaysVoice() throws Exception {
        // 22 text comments plus one voice comment make 23, so the first page of 20 leaves 3 for
        // the next.
        for (int i = 1; i <= 22; i++) {
            post("content=" + URLEncoder.encode("评论" + i, "UTF-8"));
        }
        // The voice comment carries empty text; its sound arrives only with the upload that
        // follows.
        String voiceId = post("content=");
        upload(voiceId, new byte[]{(byte) 0xff, (byte) 0xfb, 0x10, 0x00});

        PlayActivity play = openPlayPage();
        final ListView list = commentList(play);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20, 10000));
        // The voice comment was posted last, so it sits at row 0, and its label comes from the
        // voiceDuration of 5 sent with the upload.
        assertEquals("5 S\"", rowText(list, 0, R.id.voice_txt));
        // Newest first: after the voice comment comes the last text comment, "评论22".
        assertEquals("评论22", rowText(list, 1, R.id.content_txt));
        assertEquals("听友小林", rowText(list, 1, R.id.name_txt));

        // the page's pull-up asks for the page after the last comment shown
        CommentRefreshEvent more = new CommentRefreshEvent();
        more.setType(1);
        EventBus.getDefault().post(more);
        // 20 + 3 = 23 rows, with the oldest, "评论1", at the end.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 23, 10000));
        assertEquals("评论1", rowText(list, 22, R.id.content_txt));

        // praise, then take it back
        list.getAdapter().getView(1, null, list).findViewById(R.id.good_txt).performClick();
        assertTrue(AppHost.idleUntil(() -> rowText(list, 1, R.id.good_txt).equals("1"), 10000));
        list.getAdapter().getView(1, null, list).findViewById(R.id.good_txt).performClick();
        assertTrue(AppHost.idleUntil(() -> rowText(list, 1, R.id.good_txt).equals("0"), 10000));

        // the voice comment plays the file the stand-in serves
        list.getAdapter().getView(0, null, list).findViewById(R.id.voice_txt).performClick();
        CommentFragment fragment = (CommentFragment) play.getSupportFragmentManager().findFragmentById(R.id.rl_comment);
        // mediaPlayer is a private field, read by reflection so the test can see the player the
        // click started.
        final MediaPlayer player = ReflectionHelpers.getField(fragment, "mediaPlayer");
        assertTrue(AppHost.idleUntil(player::isPlaying, 5000));
        assertEquals(DataSource.toDataSource(server.base() + "/commentFile/v" + voiceId + ".mp3"),
                shadowOf(player).getDataSource());
    }

    @Test
    public void detailPagesRepliesAndTakesANewOne() throws Exception {
        String id = post("content=" + URLEncoder.encode("有人听过吗", "UTF-8"));
        for (int i = 1; i <= 12; i++) {
            post("replyCommentId=" + id + "&content=" + URLEncoder.encode("回复" + i, "UTF-8"));
        }
        PlayActivity play = openPlayPage();
        final ListView list = commentList(play);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        // 12 replies, of which 10 are shown inline, leave "2" for the link.
        assertEquals("更多2条评论", rowText(list, 0, R.id.more_txt));
        list.getAdapter().getView(0, null, list).findViewById(R.id.more_txt).performClick();
        final CommentDetailActivity detail = (CommentDetailActivity) AppHost.follow(play);

        final ListView replies = (ListView) detail.findViewById(R.id.listView);
        // The detail page lists replies oldest first, 10 to a page: "回复1" first, then 12 after one
        // load-more.
        assertTrue(AppHost.idleUntil(() -> replies.getAdapter().getCount() == 10, 10000));
        assertEquals("有人听过吗", ((TextView) detail.findViewById(R.id.content_txt)).getText().toString());
        assertEquals("回复1", rowText(replies, 0, R.id.content_txt));
        loadMore(detail);
        assertTrue(AppHost.idleUntil(() -> replies.getAdapter().getCount() == 12, 10000));
        assertEquals("回复12", rowText(replies, 11, R.id.content_txt));

        // an empty reply is ignored; a real one reloads the list from the first page with it
        int before = server.log.size();
        detail.findViewById(R.id.send_txt).performClick();
        AppHost.idleFor(300);
        assertEquals(before, server.log.size());
        ((EditText) detail.findViewById(R.id.reply_edt)).setText("听过，很好听");
        detail.findViewById(R.id.send_txt).performClick();
        // Sending reloads from the first page, so the count drops back to 10 and the new reply
        // only appears after a load-more, as the 13th.
        assertTrue(AppHost.idleUntil(() -> replies.getAdapter().getCount() == 10, 10000));
        loadMore(detail);
        assertTrue(AppHost.idleUntil(() -> replies.getAdapter().getCount() == 13, 10000));
        assertEquals("听过，很好听", rowText(replies, 12, R.id.content_txt));

        // praise the comment itself
        detail.findViewById(R.id.this_good_txt).performClick();
        assertTrue(AppHost.idleUntil(() -> ((TextView) detail.findViewById(R.id.this_good_txt))
                .getText().toString().equals("1"), 10000));
        assertNull(AppHost.follow(detail));
    }

    @Test
    public void deletingAnInlineReplyCountsFromTheTotal() throws Exception {
        String one = post("content=" + URLEncoder.encode("一条回复", "UTF-8"));
        post("replyCommentId=" + one + "&content=" + URLEncoder.encode("我来回复", "UTF-8"));
        final View row = deleteFirstReplyOfTheNewestComment(1);
        final ListView inline = (ListView) row.findViewById(R.id.comment_listView);
        assertTrue(AppHost.idleUntil(() -> inline.getVisibility() == View.GONE, 10000));
        // With its only reply deleted, the inline list hides and the reply count reads "0".
        assertEquals("0", ((TextView) row.findViewById(R.id.comment_txt)).getText().toString());

        // twelve replies, ten inline: deleting one leaves nine inline and one more behind the link
        String many = post("content=" + URLEncoder.encode("十二条回复", "UTF-8"));
        for (int i = 1; i <= 12; i++) {
            post("replyCommentId=" + many + "&content=" + URLEncoder.encode("回复" + i, "UTF-8"));
        }
        final View row2 = deleteFirstReplyOfTheNewestComment(2);
        final ListView inline2 = (ListView) row2.findViewById(R.id.comment_listView);
        assertTrue(AppHost.idleUntil(() -> inline2.getAdapter().getCount() < 10, 10000));
        assertEquals(9, inline2.getAdapter().getCount());
        // Of 12 replies, 11 remain; the link shows 11 − 10 = 1 more, not 11 − 9 = 2, because it is
        // counted from the total and not from the rows shown inline.
        assertEquals("11", ((TextView) row2.findViewById(R.id.comment_txt)).getText().toString());
        assertEquals(View.VISIBLE, row2.findViewById(R.id.more_txt).getVisibility());
        assertEquals("更多1条评论", ((TextView) row2.findViewById(R.id.more_txt)).getText().toString());
    }

    /**
     * Opens the play page, waits for its comments, and deletes the first inline reply of the row the
     * list shows first, as the user taps it; returns that row.
     */
    private View deleteFirstReplyOfTheNewestComment(int comments) {
        final ListView list = commentList(openPlayPage());
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == comments, 10000));
        // getChildAt returns the row actually laid out, so the assertions watch the view the
        // adapter updates after the delete.
        View row = list.getChildAt(0);
        ListView inline = (ListView) row.findViewById(R.id.comment_listView);
        inline.getAdapter().getView(0, null, inline).findViewById(R.id.delete_txt).performClick();
        return row;
    }

    /** Runs the detail page's load-more, as a pull up past the footer does. */
    private static void loadMore(CommentDetailActivity detail) {
        // The pull-up gesture is not simulated; the layout's private PtrHandler2 is fetched and
        // its load-more callback called directly.
        in.srain.cube.views.ptr.PtrHandler2 h = ReflectionHelpers.getField(
                detail.findViewById(R.id.ptr_frame_layout), "handler");
        h.onLoadMoreBegin(null);
    }

    /** Posts a comment (or a reply) on the programme straight to the stand-in; returns its id. */
    private String post(String params) throws Exception {
        // type=8 matches the live programme the play page opens, so the posted comments belong to
        // its list.
        String body = "correlateId=" + programId + "&type=8&discussantId=u1&" + params;
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/kslhsrv/srv/commentary/speak").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // The "\A" delimiter matches only at the start of the input, so next() returns the whole
        // response body.
        String answer = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The greedy leading ".*" keeps the digits of the last "id":"…" value: a body containing
        // "id":"42" gives "42". If nothing matches, the body comes back unchanged.
        return answer.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
    }

    /** Sends a 5 s voice for a comment, as ReplyActivity's upload does (multipart, file "src"). */
    private void upload(String commentId, byte[] mp3) throws Exception {
        // A nanoTime suffix keeps the boundary string apart from anything in the parts.
        String b = "----b" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"commentId\"\r\n\r\n" + commentId + "\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"voiceDuration\"\r\n\r\n5\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"src\"; filename=\"1.mp3\"\r\n\r\n").getBytes("UTF-8"));
        body.write(mp3);
        // The closing delimiter is the boundary followed by "--", after the file bytes.
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/kslhsrv/srv/commentary/voice").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        assertEquals(200, c.getResponseCode());
        // Reading and closing the response completes the exchange before the play page is opened.
        c.getInputStream().close();
    }
}
