/*
 * Sends push payloads through PushManager.deliver and waits for the notification they raise. The
 * tests then follow the notification's saved intent into StartActivity. The push helper also
 * checks that feedback was recorded for the message, and opens checks that every notification
 * targets StartActivity. Two paths are covered: from a cold start, StartActivity goes on to
 * MainActivitys, which opens the album. When StartActivity is not the task root, it finishes at
 * once and starts the web page itself. A payload that lacks a key is still shown, but its intent
 * carries no target.
 */
package com.dravovel.xlyt.components.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.StartActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Push messages: the Getui stand-in's broadcast reaches PushDemoReceiver through its manifest
 * filter, NotificationIS turns the payload into a notification, and the notification opens
 * StartActivity, which takes the user to the payload's target.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PushDemoReceiverTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.pointAppAt(app);
        AppHost.services.clear();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // not the first run of this version: StartActivity goes on to the main screen, not the guide
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // The version's flag sits under "isshow" followed by the version code; setting it to "yes"
        // here applies before any StartActivity is built.
        SharePreferenceDataUtil.setSharedStringData(app, "isshow" + versionCode, "yes");
    }

    /** Delivers a payload as the push service does and waits for the notification it raises. */
    private Notification push(String taskId, String payload) {
        // The message id is "msg-" plus the task id, so the feedback entry checked below can be
        // built from the task id alone.
        PushManager.getInstance().deliver(app, taskId, "msg-" + taskId, payload.getBytes(StandardCharsets.UTF_8));
        assertTrue("no notification", AppHost.idleUntil(
                () -> shadowOf(notifications).getAllNotifications().size() > 0, 5000));
        // The entry is task id, message id and 90001, joined by "/".
        assertTrue(PushManager.feedback.contains(taskId + "/msg-" + taskId + "/90001"));
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Notifications raised earlier may still be in the manager, so the newest one, the last in
        // the list, is the one this push raised.
        return all.get(all.size() - 1);
    }

    private static Intent opens(Notification n) {
        // The pending intent's saved intent is what a tap would launch; every test requires it to
        // be StartActivity.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void albumPushOpensTheAlbumFromAColdStart() {
        Notification n = push("t1", "{\"title\":\"新专辑\",\"content\":\"锡剧名段上线\",\"type\":\"3\","
                + "\"albumId\":\"a1\",\"songId\":\"\"}");
        assertEquals("新专辑", shadowOf(n).getContentTitle().toString());
        assertEquals("锡剧名段上线", shadowOf(n).getContentText().toString());

        // the app is not running: StartActivity is the task's root and hands the target on
        Activity start = Robolectric.buildActivity(StartActivity.class, opens(n)).setup().get();
        Activity next = null;
        long end = System.currentTimeMillis() + 10000;
        // The loop polls for up to 10 seconds of real time until StartActivity has started its
        // next screen.
        while (next == null && System.currentTimeMillis() < end) {
            AppHost.idleFor(200);
            next = AppHost.follow(start);
        }
        assertTrue(String.valueOf(next), next instanceof MainActivitys);
        // The album is opened by the main screen, not by StartActivity, and it carries the
        // payload's albumId as zjId.
        Intent album = shadowOf(next).getNextStartedActivity();
        assertNotNull("the main screen opened nothing", album);
        assertEquals(SingleActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("a1", album.getStringExtra("zjId"));
    }

    @Test
    public void webPushOpensThePageWhileTheAppRuns() {
        Notification n = push("t2", "{\"title\":\"头条\",\"content\":\"今日新闻\",\"type\":\"1\","
                + "\"albumId\":\"\",\"songId\":\"\",\"url\":\"http://127.0.0.1/news/1.html\"}");
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class, opens(n));
        // This must be set before create(), because StartActivity decides in onCreate whether it
        // is the task's root.
        shadowOf(c.get()).setIsTaskRoot(false);
        StartActivity start = c.create().get();
        // When it is not the root, it finishes during create and starts the page directly, without
        // passing through the main screen.
        assertTrue(start.isFinishing());
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/1.html", page.getStringExtra("htmlurl"));
        assertEquals("头条", page.getStringExtra("htmltitle"));
    }

    @Test
    public void payloadMissingAKeyStillNotifiesButOpensNoTarget() {
        // songId is absent: the parse stops before the type's extras are set
        Notification n = push("t3", "{\"title\":\"专辑\",\"content\":\"缺少字段\",\"type\":\"3\",\"albumId\":\"a2\"}");
        assertEquals("专辑", shadowOf(n).getContentTitle().toString());
        Intent intent = opens(n);
        // Although type 3 and albumId were in the payload, neither reaches the intent.
        assertNull(intent.getStringExtra("type"));
        assertNull(intent.getStringExtra("albumId"));
    }
}
