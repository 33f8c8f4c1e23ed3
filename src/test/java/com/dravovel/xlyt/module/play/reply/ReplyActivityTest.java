package com.dravovel.xlyt.module.play.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.comment.CommentAdapter;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.DialogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * A comment with text, images (from AlbumSelectActivity and the camera) and a voice recording,
 * written in ReplyActivity from the play page: the recording is encoded to MP3 and uploaded after
 * the comment, and the play page's list shows what the stand-in kept. Pictures are read in the
 * graphics mode that the start runs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplyActivityTest {

    private StandInServer server;
    private String programId;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        programId = "p" + System.nanoTime();
        Constants.anchorpersonList.clear();
        AppHost.login("13800000000");
        // the phone's microphone: a 440 Hz tone in real time, each read as long as its samples last
        // (SystemClock.sleep would only move Robolectric's clock on)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long n;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                int size = Math.min(sizeInShorts, 4410);
                for (int i = 0; i < size; i++, n++) {
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 44100.0));
                }
                java.util.concurrent.locks.LockSupport.parkNanos(size * 1_000_000_000L / 44100);
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
    }

    /** The Intent PlayBillFragment1 builds for a live programme. */
    private PlayActivity openPlayPage() {
        ArrayList<AnchorpersonListEntity> anchors = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("type", "8");
        intent.putExtra("anchorpersonList", (Serializable) anchors);
        intent.putExtra("id", programId);
        intent.putExtra("channelId", "102");
        intent.putExtra("columnId", "c1022");
        intent.putExtra("radioName", "经典回放");
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    public static void writePicture(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color);
            }
        }
        javax.imageio.ImageIO.write(image, "jpg", file);
    }

    /** Picks the one picture in the album (AlbumSelectActivity) that the screen has just asked for. */
    public static void pickFromAlbum(Activity screen) {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(3, pick.intent.getIntExtra("maxpic", 0));
        final AlbumSelectActivity album = Robolectric.buildActivity(AlbumSelectActivity.class, pick.intent).setup().get();
        final GridView grid = (GridView) album.findViewById(R.id.album_select_grid);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getCount() == 1, 10000));
        shadowOf(grid).performItemClick(0);
        album.findViewById(R.id.album_select_done).performClick();
        assertTrue(album.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    /** A picture from the album, then a photo from the camera, which writes where it is told. */
    private static void addTwoPictures(ReplyActivity reply) throws Exception {
        reply.findViewById(R.id.reply_image_gallery).performClick();
        pickFromAlbum(reply);
        reply.findViewById(R.id.reply_image_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(reply).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        writePicture(new File(((Uri) shot.intent.getParcelableExtra("output")).getPath()), 0xff8c00);
        shadowOf(reply).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void textImagesAndVoiceGoUpAndShowOnThePlayPage() throws Exception {
        writePicture(new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg"), 0x1e90ff);
        PlayActivity play = openPlayPage();
        play.findViewById(R.id.iv_pic).performClick();
        final ReplyActivity reply = (ReplyActivity) AppHost.follow(play);
        assertNotNull(reply);

        // nothing written, nothing picked, nothing recorded: refused on the spot
        reply.findViewById(R.id.reply_publish).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        addTwoPictures(reply);

        // a voice: held down about two seconds
        reply.findViewById(R.id.reply_choose_record).performClick();
        long recorded = record(reply, 2100).length();
        ((EditText) reply.findViewById(R.id.reply_edittext)).setText("海边的风");
        reply.findViewById(R.id.reply_publish).performClick();
        assertTrue(AppHost.idleUntil(reply::isFinishing, 20000));

        // the play page reloads its list: the comment with its two pictures and its voice
        final ListView list = (ListView) play.findViewById(R.id.rl_comment).findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && ((CommentBean.ConBean) list.getAdapter().getItem(0)).getVoiceUrl().length() > 0, 10000));
        CommentBean.ConBean bean = ((CommentAdapter) list.getAdapter()).getList().get(0);
        assertEquals("海边的风", bean.getContent());
        assertEquals(2, bean.getImgList().size());
        assertTrue(fetch(bean.getImgList().get(1).getUrl()).length > 0);
        byte[] voice = fetch(bean.getVoiceUrl());
        assertEquals(recorded, voice.length);
        assertTrue("an MP3 frame", (voice[0] & 0xff) == 0xff && (voice[1] & 0xe0) == 0xe0
                || new String(voice, 0, 3, "ISO-8859-1").equals("ID3"));
        assertTrue(Integer.parseInt(bean.getVoiceDuration()) >= 1);
        GridView photos = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.photo_gridview);
        assertEquals(2, photos.getAdapter().getCount());
    }

    /** Records for ms, held down on the record button, and returns the MP3 once it is whole. */
    private static File record(ReplyActivity reply, long ms) {
        long t = SystemClock.uptimeMillis();
        reply.findViewById(R.id.reply_record).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.idleFor(ms);
        reply.findViewById(R.id.reply_record).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        File mp3 = new File(Environment.getExternalStorageDirectory(), "yuntingtemp/1.mp3");
        // the MP3 is whole once the recording's thread (RecordTask, which encodes it last) has ended
        assertTrue(AppHost.idleUntil(() -> mp3.length() > 0 && Thread.getAllStackTraces().values().stream()
                .noneMatch(frames -> java.util.Arrays.toString(frames).contains("RecordTask")), 20000));
        return mp3;
    }

    /** A take played and deleted falls silent; the next take plays from its own start. */
    @Test
    public void aDeletedTakeStopsAndTheNextOnePlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayActivity play = openPlayPage();
        play.findViewById(R.id.iv_pic).performClick();
        ReplyActivity reply = (ReplyActivity) AppHost.follow(play);
        reply.findViewById(R.id.reply_choose_record).performClick();
        record(reply, 1100);
        reply.findViewById(R.id.reply_record).performClick();
        assertTrue(reply.mediaPlayer.isPlaying());

        reply.findViewById(R.id.reply_record_delete).performClick();
        assertFalse("the deleted take plays on", reply.mediaPlayer.isPlaying());
        record(reply, 1100);
        reply.findViewById(R.id.reply_record).performClick();
        assertTrue(reply.mediaPlayer.isPlaying());
        assertEquals(0, reply.mediaPlayer.getCurrentPosition());
    }

    /** The comment cannot be sent while the network is down; sent again once it is back, it goes up. */
    @Test
    public void aCommentThatFailedToGoUpCanBeSentAgain() {
        PlayActivity play = openPlayPage();
        play.findViewById(R.id.iv_pic).performClick();
        ReplyActivity reply = (ReplyActivity) AppHost.follow(play);
        ((EditText) reply.findViewById(R.id.reply_edittext)).setText("再发一次");
        HttpClentLinkNet.BaseAddr = "http://127.0.0.1:9/kslhsrv/srv";
        reply.findViewById(R.id.reply_publish).performClick();
        assertTrue(AppHost.idleUntil(() -> !DialogUtils.isShowWaitDialog(), 10000));
        assertFalse(reply.isFinishing());

        HttpClentLinkNet.BaseAddr = server.base() + "/kslhsrv/srv";
        reply.findViewById(R.id.reply_publish).performClick();
        assertTrue(AppHost.idleUntil(reply::isFinishing, 10000));
    }

    /** Two pictures and a line of text, no voice: the play page shows the text and both pictures. */
    @Test
    public void picturesWithTextShowBothOnThePlayPage() throws Exception {
        writePicture(new File(Environment.getExternalStorageDirectory(), "DCIM/stage.jpg"), 0x8b0000);
        PlayActivity play = openPlayPage();
        play.findViewById(R.id.iv_pic).performClick();
        ReplyActivity reply = (ReplyActivity) AppHost.follow(play);
        addTwoPictures(reply);
        ((EditText) reply.findViewById(R.id.reply_edittext)).setText("现场的两张照片");
        reply.findViewById(R.id.reply_publish).performClick();
        assertTrue(AppHost.idleUntil(reply::isFinishing, 20000));

        ListView list = (ListView) play.findViewById(R.id.rl_comment).findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        View row = list.getAdapter().getView(0, null, list);
        TextView text = (TextView) row.findViewById(R.id.content_txt);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("现场的两张照片", text.getText().toString());
        assertEquals(2, ((GridView) row.findViewById(R.id.photo_gridview)).getAdapter().getCount());
    }
}
