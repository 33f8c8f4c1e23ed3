/*
 * Checks that each behaviour report reaches the server from the app code that sends it. Each test
 * drives one real code path, such as opening an activity, favouriting or playing, and then waitFor
 * polls the server's recorded "reports" table for a report of that kind whose field has the
 * expected value. setUp points the app and its IP lookup at StandInServer and clears the static
 * login and report fields, because they carry over between tests. The last test instead reads the
 * tracker's list of plays.
 */
package com.dravovel.xlyt.components.user_action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.StartActivity;
import com.dravovel.xlyt.module.discovery.DiscoveryActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.playpage.PlayFavoriteUtil;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.google.gson.Gson;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.JsonObject;
import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.play.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Behaviour reports: the app, module, album, single, news, station, programme and duration
 * reports reach the server stand-in from where the program sends them, and a play is tracked by
 * the Gridsum stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UserBehaviourHttpTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.pointAppAt(app);
        HttpClentLinkNet.IP_LOOKUP = server.base() + "/ip/json";
        Constants.userMode = null;
        Constants.isLogin = false;
        // The app counts as in the foreground, so only a test that sets this to false sees a
        // return from the background.
        CActivity.isActive = true;
        // Empty module and type fields stop stale values from being reported as a module or album.
        UserBehaviourHttp.modulesId = "";
        UserBehaviourHttp.type = "";
        AppHost.services.clear();
        // The preference key is built from the installed versionCode, so it must be read at run
        // time; versionCode 23, for example, gives the key "isshow23".
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        SharePreferenceDataUtil.setSharedStringData(app, "isshow" + versionCode, "yes");
    }

    /** The reports the stand-in has recorded at a /behaviour path, e.g. "app". */
    @SuppressWarnings("unchecked")
    private List<JsonObject> reports(String kind) {
        List<JsonObject> out = new ArrayList<>();
        // Loops over a copy, so reports recorded during the loop don't disturb it; the supplier
        // creates an empty table when none exists yet.
        for (JsonObject r : new ArrayList<>(server.table("reports", () -> new ArrayList<JsonObject>()))) {
            // Compares the whole path, so "app" matches only /behaviour/app and not a longer path
            // that starts with it.
            if (r.get("path").getAsString().equals("/businessAnalysis/srv/behaviour/" + kind)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Returns the first report of this kind whose key, read as a string, equals value, polling up
     * to 5000 ms. The result of idleUntil is ignored; a missing report fails at the assertNotNull
     * with the kind, key and value.
     */
    private JsonObject waitFor(String kind, String key, String value) {
        JsonObject[] found = new JsonObject[1];
        AppHost.idleUntil(() -> {
            for (JsonObject r : reports(kind)) {
                if (r.has(key) && value.equals(r.get(key).getAsString())) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, 5000);
        assertNotNull("no " + kind + " report with " + key + "=" + value, found[0]);
        return found[0];
    }

    @Test
    public void appReportCarriesTheCallersAddress() {
        Intent intent = new Intent(app, MainActivitys.class);
        intent.putExtra("version", "2.3.0");
        Robolectric.buildActivity(MainActivitys.class, intent).setup();
        JsonObject r = waitFor("app", "type", "2");
        // The ip is the address the lookup returned, and it is also kept in Constants.IP.
        assertEquals("127.0.0.1", r.get("ip").getAsString());
        assertEquals("127.0.0.1", Constants.IP);
        // With no one logged in, the userId sent is the device's Constants.MAC.
        assertEquals(Constants.MAC, r.get("userId").getAsString());
        // The resolution is sent as width, "x", height, from the screen size the app stored.
        assertEquals(Constants.screenWidth + "x" + Constants.screenHeight, r.get("distinguishability").getAsString());
    }

    @Test
    public void returningFromTheBackgroundReportsTheModuleAndTheAlbum() {
        // Sets the module and album fields as if the user had browsed them, then marks the app as
        // in the background.
        UserBehaviourHttp.modulesId = "c9";
        UserBehaviourHttp.modulesName = "锡剧";
        UserBehaviourHttp.type = "5";
        UserBehaviourHttp.id = "a1";
        UserBehaviourHttp.name = "锡剧名段";
        Constants.curSong = null;
        CActivity.isActive = false;
        Robolectric.buildActivity(DiscoveryActivity.class).setup();
        // Resuming the activity sets isActive again, and the return triggers the module and album
        // reports.
        assertTrue(CActivity.isActive);
        assertEquals("锡剧", waitFor("modules", "modulesId", "c9").get("modulesName").getAsString());
        assertEquals("锡剧名段", waitFor("album", "albumId", "a1").get("albumName").getAsString());
        // each album report also sends a single report, with no song when none is current
        assertEquals("", waitFor("single", "albumId", "a1").get("singleId").getAsString());
    }

    @Test
    public void newsPageReportsTheNews() {
        Intent intent = new Intent(app, MusicHtmlActivity.class);
        intent.putExtra("htmlurl", server.base() + "/radio/news_detail/n1");
        intent.putExtra("htmltitle", "今日头条");
        intent.putExtra("type", "1");
        intent.putExtra("eventid", "n1");
        intent.putExtra("time", "2026-12-01");
        intent.putExtra("imgurl", server.image("e07b39"));
        Robolectric.buildActivity(MusicHtmlActivity.class, intent).setup();
        assertEquals("今日头条", waitFor("news", "newsId", "n1").get("newsName").getAsString());
    }

    @Test
    public void favouriteStationReportsTheStationAndItsProgramme() {
        JsonObject u = StartRoutes.users(server).get("13800000000");
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, u), UserMode.class);
        Constants.isLogin = true;
        ZhiBo station = new ZhiBo();
        station.setId("101");
        station.setName("新闻广播");
        // The station and programme reports take their values from these current-play fields, so
        // they must be set before favouriteZhiBo runs.
        Constants.curZhiBo = station;
        Constants.ProgramId = "p7";
        Constants.ProgramName = "早间新闻";
        new PlayFavoriteUtil(app).favoriteZhiBo(Constants.userMode.getPhone(), server.base() + "/live/101.m3u8",
                "101", "新闻广播", server.image("e07b39"), 0);
        assertEquals("新闻广播", waitFor("freq", "freqId", "101").get("freqName").getAsString());
        JsonObject programme = waitFor("program", "programId", "p7");
        assertEquals("早间新闻", programme.get("programName").getAsString());
        assertEquals(Constants.userMode.getPhone(), programme.get("userId").getAsString());
    }

    @Test
    public void durationOfTheLastPlayIsReportedOnTheNextStart() {
        // These slots hold the last play as it would have been saved, which the next app start
        // reads and reports.
        CntCenteApp.SaveSlotId("user_behaviour_type", "5");
        CntCenteApp.SaveSlotId("user_behaviour_id", "a1");
        CntCenteApp.SaveSlotId("user_behaviour_songId", "s1");
        CntCenteApp.SaveSlotId("user_behaviour_starttime", "2026-12-01 08:00:00");
        CntCenteApp.SaveSlotId("user_behaviour_stoptime", "2026-12-01 08:30:00");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Launches with the same intent the launcher would use.
        Robolectric.buildActivity(StartActivity.class, launch).setup();
        // an album play (5) is reported as the album's and as the song's (6)
        JsonObject album = waitFor("duration", "businessType", "5");
        JsonObject song = waitFor("duration", "businessType", "6");
        for (JsonObject r : new JsonObject[]{album, song}) {
            assertEquals("a1", r.get("businessId").getAsString());
            assertEquals("s1", r.get("singleId").getAsString());
            assertEquals("2026-12-01 08:30:00", r.get("endTime").getAsString());
        }
        // The type slot is emptied after reporting, so the same play is not reported again on a
        // later start.
        assertEquals("", CntCenteApp.GetSlotId("user_behaviour_type"));
    }

    @Test
    public void livePlayIsTrackedByTheVideoTracker() {
        app.startService(new Intent(app, XlPlayerService.class));
        AppHost.startServices();
        // This is the tracker's live list, so its size is read now and new entries are detected by
        // growth.
        List<Play> plays = VideoTracker.getInstance("", "", app).plays;
        int before = plays.size();
        Constants.curColumnId = "101";
        Constants.curColumnName = "新闻广播";
        Constants.curSongUrl = server.base() + "/live/101.m3u8";
        MyPlayer.getInstance(app).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE);
        AppHost.idleUntil(() -> plays.size() > before && plays.get(plays.size() - 1) instanceof LivePlay, 3000);
        Play play = plays.get(plays.size() - 1);
        assertTrue(String.valueOf(play), play instanceof LivePlay);
        // The tracked name and url come from curColumnName and curSongUrl set above.
        assertEquals("新闻广播", play.getVideoInfo().VideoName);
        assertEquals("直播", play.getVideoInfo().VideoTag);
        assertEquals(Constants.curSongUrl, play.getVideoInfo().VideoUrl);
    }
}
