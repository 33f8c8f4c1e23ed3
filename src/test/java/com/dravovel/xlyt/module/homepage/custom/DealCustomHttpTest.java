/*
 * Exercises DealCustomHttp against the server through its listener. Every callback appends one
 * reply to a list, and next() waits for one more entry and returns it, so each request is read
 * back with its own answer in call order. The single test logs in a new user and loads the page of
 * reservable albums and stations. It then reserves items through the adapters' add buttons and
 * checks that a duplicate is refused, that a sort call sets the order and that removal works.
 */
package com.dravovel.xlyt.module.homepage.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reservation lists: what may be reserved, reserving, the user's list, its order and removal. */
@RunWith(RobolectricTestRunner.class)
public class DealCustomHttpTest {

    /**
     * Holds BespokeBean pages and strings such as "add true"; a null page is stored as the string
     * "null".
     */
    private final List<Object> replies = new ArrayList<>();
    private final DealCustomHttp http = new DealCustomHttp();

    /**
     * Takes the size before waiting, so only a reply that arrives after this call counts. For
     * example, with 2 replies stored it waits for a third and returns index 2.
     */
    private Object next() {
        int n = replies.size();
        assertTrue("the server answers", AppHost.idleUntil(() -> replies.size() > n, 10000));
        return replies.get(n);
    }

    /**
     * Names of the user's reserved items, in the order the server lists them.
     */
    private List<String> names(BespokeBean page) {
        List<String> out = new ArrayList<>();
        for (BespokeListBean b : page.getBespokeListBeans()) {
            out.add(b.getName());
        }
        return out;
    }

    @Test
    public void reserveSortAndRemove() {
        StandInServer server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        String phone = "13900006301";
        JsonObject u = new JsonObject();
        u.addProperty("id", "u" + phone);
        u.addProperty("phone", phone);
        // Registers the user with the server and builds the logged-in UserMode from the server's
        // JSON for that user.
        StartRoutes.users(server).put(phone, u);
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, u), UserMode.class);
        Constants.isLogin = true;
        http.setDealCustomHttpListener(new DealCustomHttp.DealCustomHttpListener() {
            public void setBespokeBean(BespokeBean b) { replies.add(b == null ? "null" : b); }
            public void setBespokeAdd(boolean ok) { replies.add("add " + ok); }
            public void setBespokeRemove(boolean ok) { replies.add("remove " + ok); }
            public void setBespokeSort(boolean ok) { replies.add("sort " + ok); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        // A new user has no reservations yet, so the first page lists only what may be reserved.
        http.SendBespoke_Page();
        BespokeBean page = (BespokeBean) next();
        assertTrue(page.getBespokeListBeans().isEmpty());
        final List<AlbumListBean> albums = page.getAlbumListBeans();
        final List<LiveListBean> lives = page.getLiveListBeans();
        assertEquals(3, albums.size());
        assertEquals(2, lives.size());

        // the add buttons of the album and station rows reserve them
        AlbumListAdapter albumAdapter = new AlbumListAdapter(activity, albums);
        // The adapter reports a row position and the listener maps it to the album's id. The type
        // argument is "1" for albums and "0" for stations, in both add and remove calls here.
        albumAdapter.setAlbumListAdapterListener(p -> http.SendBespoke_Add(albums.get(p).getAlbumid(), "1"));
        // Row 1 is built so that its add button reserves the second album, 江南民谣.
        View albumRow = albumAdapter.getView(1, null, parent);
        assertEquals("江南民谣", ((android.widget.TextView) albumRow.findViewById(R.id.name)).getText().toString());
        albumRow.findViewById(R.id.custom_add).performClick();
        assertEquals("add true", next());
        LiveListAdapter liveAdapter = new LiveListAdapter(activity, lives);
        liveAdapter.setLiveListAdapterListener(p -> http.SendBespoke_Add(lives.get(p).getLiveid(), "0"));
        liveAdapter.getView(0, null, parent).findViewById(R.id.custom_add).performClick();
        assertEquals("add true", next());
        // Station 0 was just reserved through its button, so this direct call repeats the same
        // reservation.
        http.SendBespoke_Add(lives.get(0).getLiveid(), "0");
        assertEquals("a second reservation of the same is refused", "add false", next());

        http.SendBespoke_Page();
        page = (BespokeBean) next();
        // Reservations are listed in the order they were made: the album, then the station.
        assertEquals(java.util.Arrays.asList("江南民谣", "新闻广播"), names(page));
        MeCustomAdapter mine = new MeCustomAdapter(activity, page.getBespokeListBeans());
        assertEquals("新闻广播", ((android.widget.TextView) mine.getView(1, null, parent).findViewById(R.id.name)).getText().toString());

        // The sort call takes a comma-separated list of ids in the wanted order, here the station
        // first and then the album.
        http.SendBespoke_Sort(lives.get(0).getLiveid() + "," + albums.get(1).getAlbumid());
        assertEquals("sort true", next());
        http.SendBespoke_Page();
        assertEquals(java.util.Arrays.asList("新闻广播", "江南民谣"), names((BespokeBean) next()));

        http.SendBespoke_Remove(albums.get(1).getAlbumid(), "1");
        assertEquals("remove true", next());
        // The same album is removed a second time; there is nothing left to remove, so the reply
        // is false.
        http.SendBespoke_Remove(albums.get(1).getAlbumid(), "1");
        assertEquals("remove false", next());
        http.SendBespoke_Page();
        assertEquals(java.util.Arrays.asList("新闻广播"), names((BespokeBean) next()));
    }
}
