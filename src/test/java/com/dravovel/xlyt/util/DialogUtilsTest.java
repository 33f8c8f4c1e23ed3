package com.dravovel.xlyt.util;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dravovel.xlyt.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared loading dialog's timeout. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /** A timed dialog closed by the back key, then a new one: the first one's timeout leaves the new one be. */
    @Test
    public void aNewDialogOutlivesTheTimeoutOfTheOneBefore() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(DialogUtils.showWaitDialog(screen, "加载中...", 300));
        DialogUtils.getPD().cancel();
        assertTrue(DialogUtils.showWaitDialog(screen, "加载中...", 10000));
        Dialog second = DialogUtils.getPD();
        AppHost.idleFor(800);
        assertTrue(second.isShowing());
        DialogUtils.dismissDialog();
    }
}
