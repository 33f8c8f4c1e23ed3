package com.dravovel.xlyt.module.mine;

import android.app.Activity;

import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.server.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Mine tests' shared steps: log in through UserApi, open the Mine tab, tap its entries; the server's tables. */
public final class MineHost {

    public static final String PHONE = "13800000000";

    private MineHost() {
    }

    /** Points the app at the server stand-in and logs the seed user in, as LoginActivity does. */
    public static StandInServer login() {
        // the phone's own entry in the device list, as StartActivity names it before any service starts
        Constants.LOCAL_PLAY_FLAG = "localplayerzjh@";
        StandInServer srv = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        AppHost.login(PHONE);
        return srv;
    }

    /** MainActivitys with its Mine tab (the first) showing. */
    public static MainActivitys openMine() {
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        AppHost.idleFor(1000);
        main.findViewById(R.id.tab_1).performClick();
        AppHost.idleFor(1500);
        return main;
    }

    /** Taps an entry of the Mine tab and starts the screen it asked for. */
    public static Activity tap(Activity from, int id) {
        from.findViewById(id).performClick();
        AppHost.idleFor(200);
        Activity next = AppHost.follow(from);
        if (next == null) {
            throw new AssertionError("nothing started by " + from.getResources().getResourceEntryName(id));
        }
        AppHost.idleFor(1500);
        return next;
    }

    /** Whether the server holds a message for the user of this phone with this content. */
    public static boolean messaged(StandInServer srv, String phone, String content) {
        List<com.google.gson.JsonObject> all = list(srv, "messages");
        synchronized (all) {
            for (com.google.gson.JsonObject m : all) {
                if (phone.equals(m.get("userId").getAsString()) && m.has("content")
                        && content.equals(m.get("content").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> list(StandInServer srv, String name) {
        return srv.table(name, () -> Collections.synchronizedList(new ArrayList<T>()));
    }

    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> map(StandInServer srv, String name) {
        return srv.table(name, () -> Collections.synchronizedMap(new LinkedHashMap<String, T>()));
    }
}
