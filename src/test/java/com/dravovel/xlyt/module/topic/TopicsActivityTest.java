/*
 * Runs TopicsActivity on a topic link's channelId and topicId. The topic heading and text load
 * into row 0 of the list, the comment count sits in row 1 and the newest comment in row 2. Sending
 * is tried empty, then logged out, which leads through LoginActivity. After login and a pause and
 * resume, the comment typed earlier is counted. A reply and a praise are then checked on that same
 * comment row, and setUp and tearDown reset the static login fields so state does not cross tests.
 */
package com.dravovel.xlyt.module.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A channel's topic page, opened by a topic link (the Intent with channelId and topicId): the
 * topic, its comments, a comment posted after login, a reply and a praise.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsActivityTest {

    @Before
    public void setUp() {
        AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
    }

    @After
    public void tearDown() {
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
    }

    private static String rowText(ListView list, int pos, int id) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
        // not yet laid out can still be read.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        // Strips every non-digit from the count text, so any label around the number is ignored;
        // for example "(5)" gives 5.
        return Integer.parseInt(rowText(list, 1, R.id.topic_comment_count).replaceAll("\\D", ""));
    }

    @Test
    public void topicCommentsReplyAndPraise() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class)
                .putExtra("channelId", "101").putExtra("topicId", "tp1");
        ActivityController<TopicsActivity> controller = Robolectric.buildActivity(TopicsActivity.class, intent).setup();
        final TopicsActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.topic_list_view);
        assertTrue(AppHost.idleUntil(() -> rowText(list, 0, R.id.topic_info_title).equals("说说你家门口的早点"), 10000));
        assertEquals("小笼、馄饨还是豆浆油条？来留言说说你最爱的一家。", rowText(list, 0, R.id.topic_info_content));
        // Lets the comment list finish loading so the count read next is settled.
        AppHost.idleFor(500);
        final int before = count(list);

        // an empty comment is refused; a comment while logged out asks for login first
        EditText edit = (EditText) activity.findViewById(R.id.topic_edit_txt);
        activity.findViewById(R.id.topic_send_btn).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("巷口的小馄饨");
        activity.findViewById(R.id.topic_send_btn).performClick();
        Activity login = AppHost.follow(activity);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_but).performClick();
        assertTrue(AppHost.idleUntil(() -> Constants.isLogin, 10000));
        // Pausing and resuming runs the activity's resume steps again; the count then rises by one
        // without a second send, so the comment typed before login is posted at this point.
        controller.pause().resume();
        assertTrue(AppHost.idleUntil(() -> count(list) == before + 1, 10000));
        assertEquals("巷口的小馄饨", rowText(list, 2, R.id.topic_comment_content));
        assertEquals("听友小林", rowText(list, 2, R.id.topic_comment_name));

        // reply to it, then praise it
        shadowOf(list).performItemClick(2);
        // Tapping a comment row turns the edit box into a reply to that comment's author, shown in
        // its hint.
        assertEquals("回复  听友小林:", edit.getHint().toString());
        edit.setText("同感");
        activity.findViewById(R.id.topic_send_btn).performClick();
        // The reply appears as one child inside the comment's replies group, not as a new list
        // row.
        assertTrue(AppHost.idleUntil(() -> ((ViewGroup) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.topic_comment_replies)).getChildCount() == 1, 10000));
        View praise = list.getAdapter().getView(2, null, list).findViewById(R.id.topic_comment_praise);
        praise.performClick();
        // The praise view's text carries the praise count, which must read "1" after one praise.
        assertTrue(AppHost.idleUntil(() -> rowText(list, 2, R.id.topic_comment_praise).equals("1"), 10000));
    }
}
