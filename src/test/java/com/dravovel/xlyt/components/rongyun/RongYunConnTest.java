package com.dravovel.xlyt.components.rongyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Chat: the token from the server stand-in, the RongCloud connection, and a text sent in
 * ConversationActivity showing in the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RongYunConnTest {

    private Application app;
    private StandInServer server;
    /**
     * Holds userid, direct_userid and token, in the order setToken delivers them; setToken can
     * deliver nulls, as for an unknown user.
     */
    private final String[] token = new String[3];
    /**
     * A one-element array so the anonymous listener can write to it. Integer.MIN_VALUE means
     * nothing has been heard yet, MIN_VALUE + 1 means a token answer arrived, and any other value
     * is the ry_conn last passed to setRYConn.
     */
    private final int[] conn = {Integer.MIN_VALUE};
    private RongYunConn rongYunConn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // pointAppAt returns the StandInServer that the app's requests now reach; StartRoutes
        // reads its users from it.
        server = AppHost.pointAppAt(app);
        JsonObject u = StartRoutes.users(server).get("13800000000");
        // Logs in as the server's user with phone 13800000000 by parsing that user's JSON into the
        // static UserMode the app reads.
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, u), UserMode.class);
        Constants.isLogin = true;
        // Constants and CntCenteApp are static, so the connection state of an earlier test is
        // cleared here.
        Constants.rongyunId = "";
        CntCenteApp.ryIsConn = false;
        CntCenteApp.ryUserId = "";
        rongYunConn = new RongYunConn();
        rongYunConn.setRongYunConnLinstener(new RongYunConn.RongYunConnLinstener() {
            @Override
            public void setRYConn(int ry_conn, RongIMClient.ErrorCode errorCode) {
                // Only the connection code is kept; errorCode is not stored.
                conn[0] = ry_conn;
            }

            @Override
            public void setToken(String userid, String direct_userid, String t) {
                token[0] = userid;
                token[1] = direct_userid;
                token[2] = t;
                // The marker is written after the three fields, so a waiter that sees it always
                // finds them already stored.
                conn[0] = Integer.MIN_VALUE + 1;
            }
        });
    }

    /**
     * Requests a token for mobileId using the logged-in user's nickname and icon, then waits up to
     * 5000 ms for setToken. conn[0] is not reset first, so a second call only works after a
     * connect has replaced the previous marker, as in switchingUserConnectsTheNewOne.
     */
    private void getToken(String mobileId) {
        rongYunConn.GetUserRongYunToken(Constants.userMode.getNickName(), mobileId, Constants.userMode.getIcon(), "", "");
        assertTrue("no token answer", AppHost.idleUntil(() -> conn[0] == Integer.MIN_VALUE + 1, 5000));
    }

    @Test
    public void connectSendATextAndSeeItInTheConversation() {
        getToken(Constants.userMode.getPhone());
        // token[0] is the app's own user id, whereas token[1] is the id the connection uses and
        // ends up in CntCenteApp.ryUserId.
        assertEquals(Constants.userMode.getId(), token[0]);
        assertNotNull(token[2]);
        rongYunConn.connect(app, token[2], token[1]);
        // 1 is the connected code reported through setRYConn.
        assertTrue(AppHost.idleUntil(() -> conn[0] == 1, 3000));
        assertTrue(CntCenteApp.ryIsConn);
        assertEquals(token[1], CntCenteApp.ryUserId);

        // the conversation is opened by its uri, as RongCloud opens it
        Uri uri = Uri.parse("rong://" + app.getPackageName() + "/conversation/private?targetId=u2&title=私信");
        Intent open = new Intent(Intent.ACTION_VIEW, uri);
        // The uri must resolve to exactly one activity, and that activity must be
        // ConversationActivity.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(open, 0);
        assertEquals(1, found.size());
        assertEquals(ConversationActivity.class.getName(), found.get(0).activityInfo.name);
        // Makes the intent explicit so Robolectric builds that activity with this uri as its data.
        open.setClassName(app, found.get(0).activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        // The title comes from the uri's title query parameter and is shown in the top bar.
        assertTrue(AppHost.texts(chat.findViewById(R.id.top_view)).contains("私信"));

        // Set just before sending; the last assertion expects this value as the extra of the sent
        // TextMessage.
        Constants.rongyunId = "room-7";
        View fragmentView = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        // find returns the first match depth-first, so this relies on the input and the send
        // button being the fragment's first EditText and first Button.
        EditText input = find(fragmentView, EditText.class);
        input.setText("你好，主播");
        find(fragmentView, Button.class).performClick();
        // Gives the send and the list update time to run before the texts are read.
        AppHost.idleFor(200);

        // The failure message is the full list of on-screen texts, which helps when the "nickname:
        // text" line is missing.
        assertTrue(AppHost.texts(chat.getWindow().getDecorView()).toString(),
                AppHost.texts(chat.getWindow().getDecorView()).contains(Constants.userMode.getNickName() + ": 你好，主播"));
        List<Message> sent = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u2");
        // Throws if nothing was stored for u2, because sent.size() - 1 is then -1.
        Message last = sent.get(sent.size() - 1);
        assertEquals(token[1], last.getSenderUserId());
        assertEquals("room-7", ((TextMessage) last.getContent()).getExtra());
    }

    /** Connected as one user, connect for another: the other user is connected, and the caller hears it. */
    @Test
    public void switchingUserConnectsTheNewOne() {
        getToken(Constants.userMode.getPhone());
        rongYunConn.connect(app, token[2], token[1]);
        assertTrue(AppHost.idleUntil(() -> conn[0] == 1, 3000));
        String first = token[1];

        getToken("13800000002");
        assertNotEquals(first, token[1]);
        rongYunConn.connect(app, token[2], token[1]);
        assertTrue(AppHost.idleUntil(() -> conn[0] == 1, 3000));
        assertTrue(CntCenteApp.ryIsConn);
        assertEquals(token[1], CntCenteApp.ryUserId);
    }

    @Test
    public void unknownUserGetsNoTokenAndNoConnection() {
        // No user has this phone, yet a token answer still arrives, with null id and token.
        getToken("19900000000");
        assertNull(token[0]);
        assertNull(token[2]);
        rongYunConn.connect(app, token[2], token[1]);
        // With a null token, connect reports -1 before it returns, so no waiting is needed.
        assertEquals(-1, conn[0]);
        assertTrue(!CntCenteApp.ryIsConn);
    }

    /**
     * Searches pre-order: v itself if it is a type, else each child in index order recursively,
     * returning null when nothing in the tree matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
