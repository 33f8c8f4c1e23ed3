package com.dravovel.xlyt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravovel.xlyt.constant.HttpClentLinkNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's settings: one named file, read back from any context, with "", 0 and false for keys never set. */
@RunWith(RobolectricTestRunner.class)
public class SharePreferenceDataUtilTest {

    @Test
    public void settingsLiveInTheNamedFileWithDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Activity.class).get();

        // never set
        assertEquals("", SharePreferenceDataUtil.getSharedStringData(app, "devid"));
        assertEquals(0, SharePreferenceDataUtil.getSharedIntData(app, "versionCode"));
        assertFalse(SharePreferenceDataUtil.getSharedBooleanData(app, "box1telnet"));

        // written on one screen, read on another (the test setting, a box reached over telnet)
        SharePreferenceDataUtil.setSharedStringData(screen, "interfaceIp", "http://127.0.0.1:1/kslhsrv/srv");
        SharePreferenceDataUtil.setSharedIntData(screen, "versionCode", 230);
        SharePreferenceDataUtil.setSharedBooleanData(screen, "box1telnet", true);
        assertEquals("http://127.0.0.1:1/kslhsrv/srv", SharePreferenceDataUtil.getSharedStringData(app, "interfaceIp"));
        assertEquals(230, SharePreferenceDataUtil.getSharedIntData(app, "versionCode"));
        assertTrue(SharePreferenceDataUtil.getSharedBooleanData(app, "box1telnet"));

        // cleared the way StartActivity clears the chosen box; a stored null reads as ""
        SharePreferenceDataUtil.setSharedStringData(app, "devid", "box1");
        SharePreferenceDataUtil.setSharedStringData(app, "devid", "");
        assertEquals("", SharePreferenceDataUtil.getSharedStringData(screen, "devid"));
        SharePreferenceDataUtil.setSharedStringData(app, "selectId", null);
        assertEquals("", SharePreferenceDataUtil.getSharedStringData(screen, "selectId"));

        // all of it in the one file the app names
        SharedPreferences file = app.getSharedPreferences(HttpClentLinkNet.SHAREPREFERENCE_FILENAME, Context.MODE_PRIVATE);
        assertEquals("http://127.0.0.1:1/kslhsrv/srv", file.getString("interfaceIp", null));
        assertEquals(230, file.getInt("versionCode", -1));
        assertTrue(file.getBoolean("box1telnet", false));
    }
}
