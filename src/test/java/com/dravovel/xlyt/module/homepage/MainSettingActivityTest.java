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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home sections a user picks, opened as the settings screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainSettingActivityTest {

    @Test
    public void fewerThanFourSectionsAreRefusedFourGoToTheServer() {
        StandInServer server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        String phone = "13900006201";
        JsonObject u = new JsonObject();
        u.addProperty("id", "u" + phone);
        u.addProperty("phone", phone);
        StartRoutes.users(server).put(phone, u);
        Constants.userMode = new Gson().fromJson(StartRoutes.userJson(server, u), UserMode.class);
        Constants.isLogin = true;
        Map<String, String> picks = server.table("homePicks", () -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSettingActivity.class);
        intent.putExtra("TAG", "1");
        MainSettingActivity screen = Robolectric.buildActivity(MainSettingActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.main_setting_gridview);
        assertTrue("the sections show", AppHost.idleUntil(
                () -> AppHost.texts(grid).contains("图文资讯") && grid.getChildCount() == 6, 10000));
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("自定义板块"));
        ImageView logo = (ImageView) grid.getChildAt(0).findViewById(R.id.main_setting_img);
        assertTrue("the tile shows its section's logo",
                AppHost.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable, 10000));

        // none picked before: all six start selected; leave three
        for (int i = 3; i < 6; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        screen.findViewById(R.id.ok_set).performClick();
        AppHost.idleFor(500);
        assertEquals("亲，栏目选择不能少于4个",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(picks.get(phone));
        assertFalse(screen.isFinishing());

        ShadowDialog.reset();
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        screen.findViewById(R.id.ok_set).performClick();
        assertTrue("the pick reaches the server", AppHost.idleUntil(screen::isFinishing, 10000));
        assertEquals("1,2,3,6", picks.get(phone));
        assertEquals(101, shadowOf(screen).getResultCode());

        // the recommend tab shows the sections picked (the live one is taken out of the page)
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        ListView sections = (ListView) main.findViewById(R.id.choiceness_type_list);
        assertTrue(AppHost.idleUntil(() -> sections.getChildCount() > sections.getHeaderViewsCount(), 15000));
        AppHost.idleFor(300);
        List<String> titles = new ArrayList<>();
        for (int i = sections.getHeaderViewsCount(); i < sections.getChildCount(); i++) {
            titles.add(((TextView) sections.getChildAt(i).findViewById(R.id.choice_title_txt)).getText().toString());
        }
        assertEquals(Arrays.asList("精选专辑", "热门活动", "少儿"), titles);
    }
}
