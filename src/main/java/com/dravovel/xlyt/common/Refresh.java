/*
 * Broadcast receiver that reacts only to the "ksyt_ReceiverTag" action and passes the intent's int
 * "data" extra to a registered listener.
 */
package com.dravovel.xlyt.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Refresh extends BroadcastReceiver {

	public static String ReceiverTag = "ksyt_ReceiverTag";

	private RefreshListener refreshListener;

	@Override
	public void onReceive(Context context, Intent data) {
		if (data.getAction().equals(ReceiverTag)) {
			// Bundle.getInt returns 0 when "data" is absent; the listener must be set before a
			// matching broadcast arrives.
			refreshListener.RefreshTag(data.getExtras().getInt("data"));
		}
	}

	public RefreshListener getRefreshListener() {
		return refreshListener;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface RefreshListener {
		public abstract void RefreshTag(int t);
	}
}
