/*
 * Keeps the app at foreground priority by showing a notification for as long as this service
 * lives. onCreate builds the notification, creating a low-importance channel on Android 8 and
 * later, and calls startForeground; onDestroy removes the notification again.
 */
package com.dravovel.xlyt.components.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dravovel.xlyt.R;

public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 此处的通知栏作用：弹出通知栏。将通知栏Service设置为前台服务级别，提高系统优先级，减少被系统无情杀害的可能
	 */
	@Override
	public void onCreate() {
		
		// Title and text are empty, so only the icon and timestamp show in the notification.
		final Notification.Builder b = new Notification.Builder(this);
		b.setAutoCancel(true)
				// after click
				.setWhen(System.currentTimeMillis()).setContentTitle("")
				.setContentText("").setSmallIcon(R.drawable.logopic);
		// Since Android 8 a notification shows only in a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("foreground",
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			b.setChannelId("foreground");
		}
		Notification n = b.getNotification();
		// Uses the shared PlayerConstant.ForegroundId as the notification id.
		startForeground(PlayerConstant.ForegroundId, n);
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		// Passing true also removes the notification from the status bar.
		stopForeground(true);
		super.onDestroy();
	}
}
