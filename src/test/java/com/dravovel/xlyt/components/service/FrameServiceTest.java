/*
 * Checks that destroying FrameService undoes what creating it started: its two polling threads,
 * one Wi-Fi lock and its playlist broadcast receiver. Threads are recognised by their stacks
 * rather than by name, and the threads and lock count present before create are taken as a
 * baseline, so leftovers from other tests don't count. Lock and receiver release is checked right
 * after destroy, while the threads get time to notice the stop and end.
 */
package com.dravovel.xlyt.components.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.dravovel.xlyt.AppHost;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The device service lets go of all it holds when the system destroys it. */
@RunWith(RobolectricTestRunner.class)
public class FrameServiceTest {

    /** The live threads running FrameService's loops. */
    private static Set<Thread> pollingThreads() {
        // A thread matches if any frame's class name starts with FrameService's full name, which
        // also covers nested classes such as FrameService$1; the result is a snapshot taken at the
        // moment of the call.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().startsWith(FrameService.class.getName())))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    @Test
    public void destroyedServiceStopsPollingAndLetsGoOfWhatItHeld() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Set<Thread> before = pollingThreads();
        int locks = shadowOf(wifi).getActiveLockCount();

        ServiceController<FrameService> service = Robolectric.buildService(FrameService.class).create();
        // Threads are gathered as a union over polls, minus the baseline, until exactly two new
        // ones have been seen within 3000 ms.
        Set<Thread> threads = new HashSet<>();
        assertTrue(AppHost.idleUntil(() -> {
            threads.addAll(pollingThreads());
            threads.removeAll(before);
            return threads.size() == 2;
        }, 3000));
        // Creating the service takes exactly one Wi-Fi lock.
        assertEquals(locks + 1, shadowOf(wifi).getActiveLockCount());

        service.destroy();
        // destroy releases that lock before it returns.
        assertEquals(locks, shadowOf(wifi).getActiveLockCount());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction(PlayerConstant.BROAD_ORIGINATOR_PLAYLIST)));
        // The threads stop on their own schedule, so this waits up to 5000 ms for every collected
        // thread to end.
        assertTrue("the polling threads run on", AppHost.idleUntil(() -> threads.stream().noneMatch(Thread::isAlive), 5000));
    }
}
