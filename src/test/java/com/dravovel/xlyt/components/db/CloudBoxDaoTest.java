/*
 * Stores sound boxes with CloudBoxDao, reads them back, and then checks that a fresh StartActivity
 * lists them in FrameService as offline devices. The four inserts cover a new id, a repeated id
 * with a new name, and a null name. The order read back and the order listed are checked against
 * each other: the listing is the stored order reversed.
 */
package com.dravovel.xlyt.components.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.StartActivity;
import com.solvitor.cloudbox.model.SoundBoxState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored sound boxes: one row per box id (storing it again renames it and makes it the last
 * stored), read back in the order stored, and listed by StartActivity as offline boxes.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBoxDaoTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppHost.pointAppAt(context);
        // The device list is static, so it is emptied here; otherwise boxes from earlier tests
        // would also be listed.
        FrameService.deviceList.clear();
    }

    private static List<String> describe(List<SoundBoxState> boxes) {
        List<String> out = new ArrayList<>();
        for (SoundBoxState b : boxes) {
            out.add(b.getDeviceid() + "=" + b.getDeviceName());
        }
        return out;
    }

    @Test
    public void storedBoxesAreListedAtTheNextStart() {
        CloudBoxDao.insertBox(context, "box-a", "客厅");
        CloudBoxDao.insertBox(context, "box-b", "卧室");
        // Storing box-a again renames it and moves it behind box-b, which gives the order b, a, c
        // read back below.
        CloudBoxDao.insertBox(context, "box-a", "客厅音箱");
        CloudBoxDao.insertBox(context, "box-c", null);

        ArrayList<SoundBoxState> stored = CloudBoxDao.queryAllBox(context);
        // box-c reads back as "box-c=", so the null name comes back as an empty string.
        assertEquals(java.util.Arrays.asList("box-b=卧室", "box-a=客厅音箱", "box-c="), describe(stored));
        assertEquals("", stored.get(0).getIpaddr());

        // the next start lists them (each put in front) before any announces itself
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Only create() runs, not setup, so the list is read before any box can announce itself
        // and all of them are still offline.
        Robolectric.buildActivity(StartActivity.class, launch).create();
        List<SoundBoxState> listed = new ArrayList<>();
        for (DeviceDisplay d : FrameService.getDeviceList()) {
            listed.add(d.getDevice());
            assertTrue(d.getDevice().getDeviceid() + " offline", d.isOffLine());
        }
        assertEquals(java.util.Arrays.asList("box-c=", "box-a=客厅音箱", "box-b=卧室"), describe(listed));
    }
}
