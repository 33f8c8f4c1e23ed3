/*
 * Checks the topic and vote section of the play page under Robolectric with native graphics. Each
 * scenario logs in as one phone number, opens the play page, and acts through the section. The
 * host creates a topic or vote from the add entry. Another login reopens the same programme to
 * praise or vote. The host then deletes it. Login, anchor list and playing-index state live in
 * static `Constants` fields that `openPlayPage` and `AppHost.login` set and `tearDown` resets, so
 * each page must be opened after the login it should see.
 */
package com.dravovel.xlyt.module.play.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.PlayPagesTest;
import com.dravovel.xlyt.module.play.reply.ReplyActivityTest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A programme's topic and vote on its play page (TopicFragment): its host creates one through
 * InteractDialog, NewTopicActivity or CreateVoteActivity; a listener praises the topic, votes and
 * sees the results (SelectAdapter, VoteAdapter); the host removes them. Each goes up with a picture
 * from the album, read in the graphics mode that the start runs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicFragmentTest {

    /**
     * Runs before each test: points the app at the test server and writes one picture under
     * external storage, so every later album pick has an image to choose.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        ReplyActivityTest.writePicture(new File(Environment.getExternalStorageDirectory(), "DCIM/studio.jpg"), 0x2e8b57);
    }

    /** The picture the play page shows with the topic or vote, as the stand-in serves it. */
    private static void showsThePicture(Activity play) throws Exception {
        // Expects exactly one picture in the topic's photo grid, and expects its URL to return a
        // non-empty body, which shows the upload was both stored and served.
        GridView photos = (GridView) topic(play, R.id.photo_gridview);
        assertEquals(1, photos.getAdapter().getCount());
        String url = ((ImgListBean) photos.getAdapter().getItem(0)).getUrl();
        assertTrue(ReplyActivityTest.fetch(url).length > 0);
    }

    /**
     * Resets the static login, user and anchor state so the next test starts logged out with no
     * anchors.
     */
    @After
    public void tearDown() {
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
        Constants.anchorpersonList.clear();
    }

    /** The Intent PlayBillFragment1 builds for a live programme hosted by 周雨 (anchor d1). */
    private static PlayActivity openPlayPage(String programId, String columnId) {
        // Uses the same one-anchor list both as the Intent extra and as
        // `Constants.anchorpersonList`, so the page and the static state agree on who hosts.
        ArrayList<AnchorpersonListEntity> anchors = new ArrayList<>();
        AnchorpersonListEntity a = new AnchorpersonListEntity();
        a.setAnchorpersonId("d1");
        a.setAnchorpersonName("周雨");
        anchors.add(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("type", "8");
        intent.putExtra("anchorpersonList", (Serializable) anchors);
        intent.putExtra("id", programId);
        intent.putExtra("channelId", "101");
        intent.putExtra("columnId", columnId);
        // Clears first because one test opens the page several times, and each call would
        // otherwise add the anchor again.
        Constants.anchorpersonList.clear();
        Constants.anchorpersonList.addAll(anchors);
        // Marks this programme as the one playing; the third test relies on this index staying at
        // p1011 when it opens p1012 without this helper.
        Constants.soundBoxInfo.setIndex(programId);
        // `setup()` drives the activity to resumed, and the idle time then lets the page's first
        // replies arrive before assertions.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        AppHost.idleFor(1500);
        return play;
    }

    /**
     * Searches only inside `rl_topic`, so ids that also occur in other sections of the page
     * resolve to the topic section.
     */
    private static View topic(Activity play, int id) {
        return play.findViewById(R.id.rl_topic).findViewById(id);
    }

    private static String text(Activity play, int id) {
        return ((TextView) topic(play, id)).getText().toString();
    }

    /** Opens the host's add entry and picks topic or vote in InteractDialog. */
    private static Activity add(PlayActivity play, int choice) {
        // `performClick` would fire even on a hidden view, so visibility is asserted first to
        // prove the add entry is really offered to this user.
        assertEquals(View.VISIBLE, topic(play, R.id.add_layout).getVisibility());
        topic(play, R.id.add_layout).performClick();
        // The add entry opens InteractDialog, and `choice` is the id of its topic or vote item.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        return AppHost.follow(play);
    }

    @Test
    public void hostPostsATopicAListenerPraisesItTheHostRemovesIt() throws Exception {
        AppHost.login("13800000002");
        PlayActivity play = openPlayPage("p1011", "c1011");
        NewTopicActivity create = (NewTopicActivity) add(play, R.id.interact_topic);
        assertEquals("p1011", create.getIntent().getStringExtra("programId"));

        // Publishing with both fields empty must stop with the empty-content toast before any
        // upload.
        create.findViewById(R.id.new_topic_publish).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.new_topic_tittle)).setText("早餐");
        ((EditText) create.findViewById(R.id.new_topic_content)).setText("今天早上吃了什么？");
        // The first image slot opens a chooser; the gallery item then hands off to the album pick.
        create.findViewById(R.id.new_topic_add_image1).performClick();
        create.findViewById(R.id.new_topic_gallery).performClick();
        ReplyActivityTest.pickFromAlbum(create);
        create.findViewById(R.id.new_topic_publish).performClick();
        // The creating activity finishing is the sign that publishing succeeded; the play page is
        // then polled because it refreshes asynchronously.
        assertTrue(AppHost.idleUntil(create::isFinishing, 10000));
        assertTrue(AppHost.idleUntil(() -> text(play, R.id.content_txt).equals("今天早上吃了什么？"), 10000));
        showsThePicture(play);
        assertEquals("早餐", text(play, R.id.topic_titme_txt));
        // The delete control is shown to the host only; the listener's page below expects it gone.
        assertEquals(View.VISIBLE, topic(play, R.id.delete_txt).getVisibility());

        // a listener sees it without the host's controls, and praises it
        AppHost.login("13800000000");
        final PlayActivity other = openPlayPage("p1011", "c1011");
        assertTrue(AppHost.idleUntil(() -> text(other, R.id.topic_titme_txt).equals("早餐"), 10000));
        assertEquals(View.GONE, topic(other, R.id.delete_txt).getVisibility());
        topic(other, R.id.good_txt).performClick();
        // The praise count goes from none to 1 after one click.
        assertTrue(AppHost.idleUntil(() -> text(other, R.id.good_txt).equals("1"), 10000));

        // the host removes it: the add entry is back, and the stand-in has no topic left
        AppHost.login("13800000002");
        final PlayActivity again = openPlayPage("p1011", "c1011");
        // The host's fresh page shows the listener's praise, so the count was saved on the server
        // and not only on the other page.
        assertTrue(AppHost.idleUntil(() -> text(again, R.id.good_txt).equals("1"), 10000));
        topic(again, R.id.delete_txt).performClick();
        assertTrue(AppHost.idleUntil(() -> topic(again, R.id.add_layout).getVisibility() == View.VISIBLE, 10000));
        // A fourth page, opened after the delete, shows the add entry at once, proving the topic
        // is gone on the server.
        PlayActivity reopened = openPlayPage("p1011", "c1011");
        assertEquals(View.VISIBLE, topic(reopened, R.id.add_layout).getVisibility());
    }

    @Test
    public void hostStartsAVoteAListenerVotesAndSeesTheResults() throws Exception {
        AppHost.login("13800000002");
        PlayActivity play = openPlayPage("p1013", "c1013");
        CreateVoteActivity create = (CreateVoteActivity) add(play, R.id.interact_vote);
        create.findViewById(R.id.tv_vote_publish).performClick();
        // An empty title is refused first; next, a title with only the first option filled is
        // refused with the two-options toast.
        assertEquals("投票主题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_vote_title)).setText("最想听的节目");
        option(create, 0).setText("新闻");
        create.findViewById(R.id.tv_vote_publish).performClick();
        assertEquals("选项一和选项二内容不能为空", ShadowToast.getTextOfLatestToast());
        option(create, 1).setText("音乐");
        // `rl_add_vote` appends a third option row, which `option(create, 2)` then reaches.
        create.findViewById(R.id.rl_add_vote).performClick();
        option(create, 2).setText("戏曲");
        create.findViewById(R.id.vote_add_image1).performClick();
        // In the vote form the image slot opens a dialog, so its gallery item is found on the
        // latest dialog rather than on the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.vote_gallery).performClick();
        ReplyActivityTest.pickFromAlbum(create);
        create.findViewById(R.id.tv_vote_publish).performClick();
        assertTrue(AppHost.idleUntil(create::isFinishing, 10000));
        final ListView select = (ListView) topic(play, R.id.select_listView);
        assertTrue(AppHost.idleUntil(() -> select.getAdapter() != null && select.getAdapter().getCount() == 3, 10000));
        showsThePicture(play);
        assertEquals("最想听的节目", text(play, R.id.content_txt));
        assertEquals(View.VISIBLE, topic(play, R.id.delete_vote_txt).getVisibility());

        // a listener votes for 音乐 and sees the results
        AppHost.login("13800000000");
        PlayActivity other = openPlayPage("p1013", "c1013");
        final ListView otherSelect = (ListView) topic(other, R.id.select_listView);
        assertTrue(AppHost.idleUntil(() -> otherSelect.getAdapter() != null && otherSelect.getAdapter().getCount() == 3, 10000));
        assertEquals(View.GONE, topic(other, R.id.delete_vote_txt).getVisibility());
        // Position 1 is the second option entered; the result rows keep that order, so row 1 is
        // marked chosen with 1 vote and row 0 has 0.
        shadowOf(otherSelect).performItemClick(1);
        final ListView results = (ListView) topic(other, R.id.vote_listView);
        assertTrue(AppHost.idleUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null, 10000));
        assertEquals("音乐(已选)", row(results, 1, R.id.vote_name_txt));
        assertEquals("1人", row(results, 1, R.id.count_txt));
        assertEquals("0人", row(results, 0, R.id.count_txt));

        // back on the page later, the results show at once
        PlayActivity later = openPlayPage("p1013", "c1013");
        ListView laterResults = (ListView) topic(later, R.id.vote_listView);
        // Reopened by the same voter, the page shows the results list and hides the selection list
        // without a new vote.
        assertEquals(View.VISIBLE, laterResults.getVisibility());
        assertEquals(View.GONE, topic(later, R.id.select_listView).getVisibility());

        // the host removes the vote
        AppHost.login("13800000002");
        final PlayActivity host = openPlayPage("p1013", "c1013");
        topic(host, R.id.delete_vote_txt).performClick();
        assertTrue(AppHost.idleUntil(() -> topic(host, R.id.add_layout).getVisibility() == View.VISIBLE, 10000));
    }

    /**
     * The host of the programme that plays (p1011) opens 城市之声 (p1012, hosted by 陈杰) as an ad
     * opens it (ClassifyAdAdapter), and the playing programme stays: there he gets no add entry,
     * and his comment carries no host badge.
     */
    @Test
    public void theHostOfThePlayingProgrammeIsNoHostOfAnother() {
        // Opening p1011 first leaves the playing index and anchor list set for p1011; p1012 is
        // then built directly, so neither changes.
        AppHost.login("13800000002");
        assertEquals(View.VISIBLE, topic(openPlayPage("p1011", "c1011"), R.id.add_layout).getVisibility());
        ArrayList<AnchorpersonListEntity> anchors = new ArrayList<>();
        AnchorpersonListEntity a = new AnchorpersonListEntity();
        a.setAnchorpersonId("d2");
        anchors.add(a);
        // `flowerNum` is passed as 0, and the anchor list holds only anchor d2.
        PlayActivity other = Robolectric.buildActivity(PlayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlayActivity.class).putExtra("id", "p1012").putExtra("columnId", "c1012").putExtra("flowerNum", 0)
                .putExtra("anchorpersonList", (Serializable) anchors).putExtra("type", "8")).setup().get();
        PlayPagesTest.send(other, "主持人也来听");
        final ListView comments = (ListView) other.findViewById(R.id.rl_comment).findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1, 10000));
        // The comment row's `logo_img` stays gone, so the comment of the playing programme's host
        // has no badge on this page.
        assertEquals(View.GONE, comments.getAdapter().getView(0, null, comments).findViewById(R.id.logo_img).getVisibility());
        assertEquals(View.GONE, topic(other, R.id.add_layout).getVisibility());
    }

    /**
     * Returns the title field of the i-th option row, counting from 0, in the order the rows were
     * added.
     */
    private static EditText option(CreateVoteActivity create, int i) {
        ViewGroup options = (ViewGroup) create.findViewById(R.id.ll_vote_options);
        return (EditText) options.getChildAt(i).findViewById(R.id.et_vote_option_title);
    }

    /**
     * Builds the row from the adapter with no recycled view, so the text is read whether or not
     * the ListView has laid that row out.
     */
    private static String row(ListView list, int pos, int id) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }
}
