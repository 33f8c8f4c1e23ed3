package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live list opened as a live section's "more" opens it, then a station played on the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZhiBoGridViewActivityTest {

    @Test
    public void theLiveListShowsTheStationsAndPlaysOne() throws Exception {
        StandInServer server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        // the services that StartActivity starts, which know the playing device (the phone)
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, com.dravovel.xlyt.components.service.FrameService.class));
        app.startService(new Intent(app, com.dravovel.xlyt.components.service.XlPlayerService.class));
        assertTrue("the phone is the playing device", AppHost.idleUntil(() -> Constants.LOCAL_PLAY_FLAG.equals(
                SharePreferenceDataUtil.getSharedStringData(RuntimeEnvironment.getApplication(), "devid")), 10000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiBoGridViewActivity.class);
        intent.putExtra("providerCode", "101");
        intent.putExtra("titleName", "直播");
        ZhiBoGridViewActivity screen = Robolectric.buildActivity(ZhiBoGridViewActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.zhibo_pull_refresh_grid);
        assertTrue("the stations show", AppHost.idleUntil(() -> {
            java.util.List<String> t = AppHost.texts(grid);
            return t.contains("新闻广播") && t.contains("音乐广播");
        }, 10000));

        // the user lets the phone play over the mobile network (the host's network is a mobile one)
        com.dravovel.xlyt.module.mine.setting.AppSetActivity.is_open_network = true;
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("102", Constants.curZhiBo.getId());
        assertEquals(server.base() + "/media/live/102.m3u8", Constants.curSongUrl);
        // the player is told to play the station
        // (the player keeps the application of its first caller in this JVM)
        java.lang.reflect.Field held = com.dravovel.xlyt.module.myplayer.MyPlayer.class.getDeclaredField("context");
        held.setAccessible(true);
        android.app.Application player = (android.app.Application) held.get(
                com.dravovel.xlyt.module.myplayer.MyPlayer.getInstance(app));
        java.util.List<Intent> sent = org.robolectric.Shadows.shadowOf(player).getBroadcastIntents();
        Intent last = null;
        for (Intent i : sent) {
            if ("yt_broadcast.originator.playpage".equals(i.getAction())) {
                last = i;
            }
        }
        java.util.Map<?, ?> play = (java.util.Map<?, ?>) last.getSerializableExtra("yt_broadcast_key");
        assertEquals(20, play.get("yt_play_states"));
        assertEquals(server.base() + "/media/live/102.m3u8", play.get("url"));
    }
}
