/*
 * Launches the app from its manifest launcher intent and walks it one started activity at a time
 * until it reaches MainActivitys, tapping through the guide screen when it appears. It then clicks
 * each of the four bottom tabs. Each screen reached passes through show, which lets the main
 * looper run, saves a screenshot and prints the texts of its window. AppHost ties the steps
 * together: it points the app at the StandInServer, runs the looper, finds the activity each
 * screen started, and holds the services whose names are printed at the end.
 */
package com.dravovel.xlyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import com.dravovel.xlyt.module.GuideActivity;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.StartActivity;
import com.dravovel.xlyt.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the program in its host. Starts the server stand-in, applies the app's test
 * setting, launches the manifest's launcher activity, follows it into MainActivitys, and for each
 * screen and tab prints its texts and saves a PNG under target/screens/.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        // This comes before any activity is built, so the launch already sees the setting AppHost
        // applies and the server it returns.
        StandInServer server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        System.out.println("server stand-in: " + server.base());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        show(activity, "1-start");
        // Each pass must move on by exactly one activity, or it throws; a screen that starts
        // nothing cannot keep the walk looping.
        while (!(activity instanceof MainActivitys)) {
            final Activity from = activity;
            Activity next = null;
            // The limit is wall-clock time, 15 seconds for each hop, not looper time.
            long end = System.currentTimeMillis() + 15000;
            while (next == null && System.currentTimeMillis() < end) {
                // The click is repeated on every 200 ms pass until the guide has started
                // something.
                if (from instanceof GuideActivity) {
                    // the first run of a version: the user taps through the guide
                    from.findViewById(R.id.guide_enter).performClick();
                }
                AppHost.idleFor(200);
                next = AppHost.follow(from);
            }
            if (next == null) {
                throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
            }
            activity = next;
            show(activity, "2-" + activity.getClass().getSimpleName());
        }
        MainActivitys main = (MainActivitys) activity;
        // Tab views are looked up by resource name. A name missing from the resources gives id 0,
        // findViewById finds no view, and the click throws.
        String[] tabs = {"tab_1", "tab_2", "tab_3", "tab_4"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = main.findViewById(main.getResources().getIdentifier(tabs[i], "id", main.getPackageName()));
            tab.performClick();
            // The 2500 ms lets the tab load its content; show then idles another 1500 ms before
            // the screenshot.
            AppHost.idleFor(2500);
            show(main, "3-tab" + (i + 1));
        }
        for (Class<?> service : AppHost.services.keySet()) {
            System.out.println("service running: " + service.getSimpleName());
        }
        System.out.println("requests served: " + server.log.size());
    }

    /**
     * Idling first lets pending posts and answers settle, so the PNG and the printed texts show
     * the finished screen.
     */
    private static void show(Activity activity, String name) throws Exception {
        AppHost.idleFor(1500);
        File png = AppHost.screenshot(activity, name);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String t : AppHost.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + t);
        }
        System.out.println("   png: " + png);
    }
}
