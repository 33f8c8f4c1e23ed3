/*
 * Creates NotificationService and checks the notification it passed to startForeground: it has a
 * small icon, names a channel that NotificationManager knows, and uses PlayerConstant.ForegroundId
 * as its id.
 */
package com.dravovel.xlyt.components.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The foreground notification that keeps the app alive: one the platform accepts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void itsNotificationHasAnIconAndAChannel() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Null if creating the service never called startForeground.
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        assertNotNull(n.getSmallIcon());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel id that was never registered returns null here, and the message shows which id
        // was used.
        assertNotNull("no channel " + n.getChannelId(), manager.getNotificationChannel(n.getChannelId()));
        assertEquals(PlayerConstant.ForegroundId, shadowOf(service).getLastForegroundNotificationId());
    }
}
