/*
 * Runs PhotoNewsDisplayActivity under Robolectric with an intent that carries a relative page
 * path, an event id and a title. It then checks three things: the WebView loaded the server base,
 * a fixed service prefix and that path; the title is on screen; and tapping the comment control
 * starts CommentActivity with the event id and type "1".
 */
package com.dravovel.xlyt.module.homepage.recommend.photonews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news page screen: the page's path is put after the server's address; comments open from it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNewsDisplayActivityTest {

    @Test
    public void showsTheNewsPageAndOpensItsComments() {
        // pointAppAt returns the server the app now talks to, and its base() is the prefix the
        // loaded URL must start with.
        StandInServer server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoNewsDisplayActivity.class);
        intent.putExtra("weburl", "/radio/news_detail/n1");
        intent.putExtra("eventid", "n1");
        intent.putExtra("titleName", "太湖音乐节开幕");
        intent.putExtra("name", "太湖音乐节开幕");
        PhotoNewsDisplayActivity screen = Robolectric.buildActivity(PhotoNewsDisplayActivity.class, intent).setup().get();
        // The expected URL is base + "/kslhsrv/srv" + the weburl extra, so "/radio/news_detail/n1"
        // gives base + "/kslhsrv/srv/radio/news_detail/n1".
        assertEquals(server.base() + "/kslhsrv/srv/radio/news_detail/n1",
                shadowOf((WebView) screen.findViewById(R.id.photonews_summary_html)).getLastLoadedUrl());
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("太湖音乐节开幕"));

        screen.findViewById(R.id.photonews_display_summary_pinglun).performClick();
        // getNextStartedActivity takes the intent the click queued. The comment screen is compared
        // by its class name string, so the test needs no import of that class.
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.dravovel.xlyt.module.comment.CommentActivity", comments.getComponent().getClassName());
        assertEquals("n1", comments.getStringExtra("correlateId"));
        assertEquals("1", comments.getStringExtra("type"));
    }
}
