/*
 * Checks the favourites screen reached from the Mine tab against the lists the server holds for
 * the logged-in phone number. seed() fills three per-user lists before each test, and open() taps
 * into the screen and waits for the album tab to show a count. The album and song tests use bulk
 * management and then read the server's lists back. The live-channel test calls the get and send
 * request classes directly and waits for their listeners.
 */
package com.dravovel.xlyt.module.mine.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.mine.MineHost;
import com.dravovel.xlyt.server.StandInServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My favourites, opened from the Mine tab: albums sorted and removed, songs removed, live channels kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FavoriteMainActivityTest {

    /**
     * This is the server that login pointed the app at; the tests read its tables to see what the
     * app changed.
     */
    private StandInServer srv;

    @Before
    public void seed() {
        // The login comes first, so the lists below are keyed by the phone number of the user it
        // signs in.
        srv = MineHost.login();
        // The ids are copied into an ArrayList because Arrays.asList alone is fixed-size and
        // removals on the server would fail.
        MineHost.<List<String>>map(srv, "favoriteAlbums").put(MineHost.PHONE,
                Collections.synchronizedList(new ArrayList<>(Arrays.asList("a1", "a2", "a3"))));
        List<JsonObject> songs = Collections.synchronizedList(new ArrayList<JsonObject>());
        songs.add(song("fav-s11", "s11", "珍珠塔·方卿见姑"));
        songs.add(song("fav-s21", "s21", "太湖美"));
        MineHost.<List<JsonObject>>map(srv, "favoriteSongs").put(MineHost.PHONE, songs);
        // Each station record carries only a broadcastingId, 101 or 102.
        List<JsonObject> live = Collections.synchronizedList(new ArrayList<JsonObject>());
        for (String id : new String[]{"101", "102"}) {
            JsonObject f = new JsonObject();
            f.addProperty("broadcastingId", id);
            live.add(f);
        }
        MineHost.<List<JsonObject>>map(srv, "favoriteStations").put(MineHost.PHONE, live);
    }

    /**
     * Builds one favourite-song record: id is the favourite entry's own id, and songId is the song
     * it points to.
     */
    private static JsonObject song(String id, String songId, String name) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("songId", songId);
        f.addProperty("songName", name);
        return f;
    }

    /**
     * The album label gains a "(" once counts have loaded. The wait's result is ignored, so a
     * timeout shows up as a failing assertion later.
     */
    private FavoriteMainActivity open() {
        MainActivitys main = MineHost.openMine();
        FavoriteMainActivity fav = (FavoriteMainActivity) MineHost.tap(main, R.id.mycloudbox_rly_f);
        AppHost.idleUntil(() -> ((TextView) fav.findViewById(R.id.favorite_main_album)).getText().toString()
                .contains("("), 5000);
        return fav;
    }

    /** An album dragged to the top and another one ticked: the server keeps the rest in the new order. */
    @Test
    public void albumsDraggedAndRemoved() {
        // Three seeded albums give the count 3.
        FavoriteMainActivity fav = open();
        assertEquals("专辑(3)", ((TextView) fav.findViewById(R.id.favorite_main_album)).getText().toString());
        fav.findViewById(R.id.favorite_main_bulkmanage).performClick();
        ListView list = (ListView) fav.findViewById(R.id.album_listview);
        // the drag list moves the row held (the third) to the top
        ((FavoriteAlbumAdapter) list.getAdapter()).update(2, 0);
        // tick 江南民谣 (a2), now the last row
        list.getAdapter().getView(2, null, list).findViewById(R.id.favorite_select_img).performClick();
        // Moving index 2 to 0 turns [a1, a2, a3] into [a3, a1, a2]. Removing the ticked a2 then
        // leaves [a3, a1], which the server check below expects.
        fav.findViewById(R.id.cancel_favorite_album).performClick();
        // The label only drops to 2 after the removal request returns, so waiting on it means the
        // server list can be read.
        AppHost.idleUntil(() -> "专辑(2)".equals(((TextView) fav.findViewById(R.id.favorite_main_album)).getText().toString()), 5000);

        assertEquals(Arrays.asList("a3", "a1"), MineHost.<List<String>>map(srv, "favoriteAlbums").get(MineHost.PHONE));
        assertEquals("专辑(2)", ((TextView) fav.findViewById(R.id.favorite_main_album)).getText().toString());
    }

    /** The songs tab: select all and remove empties the user's favourite songs on the server. */
    @Test
    public void songsSelectedAllAndRemoved() {
        FavoriteMainActivity fav = open();
        // This switches to the songs tab, whose label counts the two seeded songs.
        fav.findViewById(R.id.favorite_main_song).performClick();
        assertEquals("节目(2)", ((TextView) fav.findViewById(R.id.favorite_main_song)).getText().toString());
        fav.findViewById(R.id.favorite_main_bulkmanage).performClick();
        // Select all ticks both songs, so the removal sends every entry.
        fav.findViewById(R.id.select_all_favorite_album).performClick();
        fav.findViewById(R.id.cancel_favorite_album).performClick();
        AppHost.idleUntil(() -> "节目(0)".equals(((TextView) fav.findViewById(R.id.favorite_main_song)).getText().toString()), 5000);

        assertEquals("节目(0)", ((TextView) fav.findViewById(R.id.favorite_main_song)).getText().toString());
        assertTrue(MineHost.<List<JsonObject>>map(srv, "favoriteSongs").get(MineHost.PHONE).isEmpty());
    }

    /** Live favourites: the list comes back, and sending a shorter list keeps only those channels. */
    @Test
    public void liveFavouritesListedAndEdited() {
        // The listener runs inside the looper, so the result goes through an AtomicReference that
        // the polling check can read.
        final AtomicReference<List<CollectZhiBo>> got = new AtomicReference<>();
        GetFavoriteZhiBoList get = new GetFavoriteZhiBoList();
        get.setCollectZhiBoListListener(got::set);
        get.sendGetCollectList();
        assertTrue(AppHost.idleUntil(() -> got.get() != null, 5000));
        assertEquals(2, got.get().size());
        // The seeded records hold only ids, so the channel name is filled from the server's reply.
        assertEquals("音乐广播", got.get().get(1).getBroadcastingName());

        final AtomicReference<Boolean> sent = new AtomicReference<>();
        SendFavoriteZhiBoList send = new SendFavoriteZhiBoList();
        send.setSendFavoriteZhiBoListListener(sent::set);
        // subList(1, 2) holds just the second channel, id 102. The sent list replaces the stored
        // one, so 101 is dropped.
        send.sendFavoriteZhiBoList(got.get().subList(1, 2));
        assertTrue(AppHost.idleUntil(() -> sent.get() != null, 5000));
        // The listener receives true when the server accepted the list.
        assertTrue(sent.get());
        List<JsonObject> left = MineHost.<List<JsonObject>>map(srv, "favoriteStations").get(MineHost.PHONE);
        assertEquals(1, left.size());
        assertEquals("102", left.get(0).get("broadcastingId").getAsString());
    }
}
