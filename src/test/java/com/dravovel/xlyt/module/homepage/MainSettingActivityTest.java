/*
 * Walks the home-section settings from start to end against StandInServer in one test. It
 * registers a user through StartRoutes, logs in through Constants, and keeps MainActivitys'
 * recommend tab stopped behind the settings screen. Each pick made in MainSettingActivity is
 * checked three ways: the server's "homePicks" table keyed by phone, the activity result, and the
 * titles the tab shows once restarted. openSettings builds the screen with the Intent the settings
 * menu sends and waits for its six tiles; titles reads the tab's laid-out rows.
 */
package com.dravovel.xlyt.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.server.StartRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home sections a user picks, opened as the settings screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainSettingActivityTest {

    @Test
    public void fewerThanFourSectionsAreRefusedFourGoToTheServerAndTheRecommendTabFollows() {
        StandInServer server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        String phone = "13900006201";
        JsonObject u = new JsonObject();
        u.addProperty("id", "u" + phone);
        u.addProperty("phone", phone);
        StartRoutes.users(server).put(phone, u);
        // userMode is built from the server's own JSON for the user, so the app and the server
        // agree on who is logged in.
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, u), UserMode.class);
        Constants.isLogin = true;
        // The server's "homePicks" table, created empty if absent; the phone has no entry until a
        // pick is saved.
        Map<String, String> picks = server.table("homePicks", () -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));

        // the recommend tab stays open behind the settings screen
        ActivityController<MainActivitys> main = Robolectric.buildActivity(MainActivitys.class).setup();
        main.get().findViewById(R.id.tab_2).performClick();
        ListView sections = (ListView) main.get().findViewById(R.id.choiceness_type_list);
        // Waits up to 15 s for the default sections before the tab is stopped.
        assertTrue(AppHost.idleUntil(() -> titles(sections).contains("戏曲"), 15000));
        // Pausing and stopping keeps the tab alive behind the settings screen, so its reload on
        // restart can be seen.
        main.pause().stop();

        MainSettingActivity screen = openSettings();
        GridView grid = (GridView) screen.findViewById(R.id.main_setting_gridview);
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("自定义板块"));
        ImageView logo = (ImageView) grid.getChildAt(0).findViewById(R.id.main_setting_img);
        // The first tile's image turns into a BitmapDrawable only once its logo has loaded.
        assertTrue("the tile shows its section's logo",
                AppHost.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable, 10000));

        // none picked before: all six start selected; leave three
        for (int i = 3; i < 6; i++) {
            // Tapping tiles 3, 4 and 5 deselects them, leaving 0 to 2 selected.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        screen.findViewById(R.id.ok_set).performClick();
        AppHost.idleFor(500);
        assertEquals("亲，栏目选择不能少于4个",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No pick was stored for the phone, and the screen stays open after the refusal.
        assertNull(picks.get(phone));
        assertFalse(screen.isFinishing());

        // Clears the shown dialogs, so the refusal dialog does not linger into the next attempt.
        ShadowDialog.reset();
        // Reselecting tile 5 gives tiles 0, 1, 2 and 5; the saved value lists each position plus
        // one, "1,2,3,6".
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        screen.findViewById(R.id.ok_set).performClick();
        assertTrue("the pick reaches the server", AppHost.idleUntil(screen::isFinishing, 10000));
        assertEquals("1,2,3,6", picks.get(phone));
        // Result 101 goes back with the saved pick.
        assertEquals(101, shadowOf(screen).getResultCode());

        // back on the recommend tab, it shows the sections picked (the live one is taken out of the page)
        main.restart().resume();
        // The wait's result is not checked; the assertion after it fails with the titles actually
        // shown.
        AppHost.idleUntil(() -> titles(sections).equals(Arrays.asList("精选专辑", "热门活动", "少儿")), 15000);
        assertEquals(Arrays.asList("精选专辑", "热门活动", "少儿"), titles(sections));

        // and another set, picked from the first one
        main.pause().stop();
        MainSettingActivity again = openSettings();
        GridView tiles = (GridView) again.findViewById(R.id.main_setting_gridview);
        // Tiles 0 and 2 go off and 3 and 4 go on, leaving 1, 3, 4 and 5, saved as "2,4,5,6".
        for (int i : new int[]{0, 2, 3, 4}) {
            tiles.performItemClick(tiles.getChildAt(i), i, i);
        }
        again.findViewById(R.id.ok_set).performClick();
        assertTrue(AppHost.idleUntil(again::isFinishing, 10000));
        assertEquals("2,4,5,6", picks.get(phone));
        main.restart().resume();
        AppHost.idleUntil(() -> titles(sections).equals(Arrays.asList("热门活动", "图文资讯", "戏曲", "少儿")), 15000);
        // All four picks show here; none of them is the live section.
        assertEquals(Arrays.asList("热门活动", "图文资讯", "戏曲", "少儿"), titles(sections));
    }

    /** The settings screen as 设置 → 自定义板块 opens it, once its six sections show. */
    private static MainSettingActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSettingActivity.class);
        // The "TAG" extra is set to "1", as the settings menu sends it.
        intent.putExtra("TAG", "1");
        MainSettingActivity screen = Robolectric.buildActivity(MainSettingActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.main_setting_gridview);
        // Waits until all six tiles are laid out, so performItemClick on getChildAt(i) finds each
        // one.
        assertTrue("the sections show", AppHost.idleUntil(
                () -> AppHost.texts(grid).contains("图文资讯") && grid.getChildCount() == 6, 10000));
        return screen;
    }

    /** The section titles the recommend tab shows. */
    private static List<String> titles(ListView sections) {
        List<String> titles = new ArrayList<>();
        // Starts past the header views, and counts only rows that are laid out, so the result
        // depends on the screen height set by @Config.
        for (int i = sections.getHeaderViewsCount(); i < sections.getChildCount(); i++) {
            TextView title = (TextView) sections.getChildAt(i).findViewById(R.id.choice_title_txt);
            // Rows without a title view are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
