/*
 * A DigitalClock that runs its own one-second ticker on the main looper and uses each tick for two
 * side jobs. While AppSetActivity.is_open_timer is set, it counts ticks and broadcasts timer and
 * close intents through sendG. While CActivity.is_pao is set and a popup picture exists, after 30
 * ticks it checks whether the current time of day falls within strDateBegin..strDateEnd, then
 * raises one reminder. The reminder goes as a handler message or as a broadcast. The reminder flag
 * and last date are kept in SharedPreferences named after the package, loaded in initClock and
 * saved only by InitTime.
 */
package com.dravovel.xlyt.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;

import java.util.Calendar;

public class DigitalClocks extends DigitalClock {

	/**
	 * Reused on every tick: set to the current time, then formatted into real_time and real_date.
	 */
	@SuppressWarnings("deprecation")
	Calendar mCalendar;
	private final static String m12 = "h:mm aa";
	private final static String m24 = "k:mm";
	private final static String time_mode = "yyyy-MM-dd kk:mm:ss";
	private final static String date_mode = "MM/dd/yyyy";
	private final static String custom = "MM/dd/yyyy k";
	String mFormat;
	private FormatChangeObserver mFormatChangeObserver;

	private Handler mHandler;

	private boolean mTickerStopped = false;
	private Context context;
	private Runnable mTicker;
	private Handler handler;

	/**
	 * real_time has the shape "yyyy-MM-dd kk:mm:ss", which isInDate slices by position; real_date
	 * is "MM/dd/yyyy" and is compared with old_date.
	 */
	private String real_time, real_date;
	private String old_date;
	private boolean isRemind = false;
	/**
	 * Counts ticks while a popup is pending; once it reaches 30 it stays at or above 30, so the
	 * window check then runs on every later tick.
	 */
	private int zd_pss;

	/**
	 * Static, so every clock instance adds to and reads the same count; sendG compares it with
	 * AppSetActivity.allTimer.
	 */
	public static int timers = 0;
	/**
	 * Window bounds are "HH:mm:ss" strings, parsed by fixed character positions in isInDate.
	 */
	public static String strDateBegin = "01:10:00";
	public static String strDateEnd = "17:50:00";

	private setDigitalListener digitalListener;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The handler passed here receives message 1121 for the reminder; the attrs constructor leaves
	 * it null, so the reminder falls back to a broadcast.
	 */
	public DigitalClocks(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		initClock(context);

	}

	public DigitalClocks(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initClock(context);

	}

	private void initClock(Context context) {

		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mFormatChangeObserver = new FormatChangeObserver();
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);

		setFormat();
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		// Restores the state written by InitTime, so a reminder already raised is not raised again
		// after re-creation.
		old_date = mySharedPreferences.getString("date", "09/23/2015");
		isRemind = mySharedPreferences.getBoolean("isRemind", false);
		// Starts the ticker during construction, before the view is attached; the later system
		// attach call replaces this ticker.
		onAttachedToWindow();
	}

	/**
	 * Saves the given reminder flag and the current old_date under the keys initClock reads;
	 * commit writes synchronously.
	 */
	public void InitTime(boolean t) {
		isRemind = t;
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();
		editor.putString("date", old_date);
		editor.putBoolean("isRemind", isRemind);
		editor.commit();
	}

	@Override
	protected void onAttachedToWindow() {
		mTickerStopped = false;
		super.onAttachedToWindow();
		// Drops the ticker from an earlier attach, so only one ticker chain is posted at a time.
		if (mHandler != null) {
			mHandler.removeCallbacks(mTicker);
		}
		// Unregistering first keeps the observer from being registered twice, because initClock
		// already registered it.
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		mHandler = new Handler();
		mTicker = new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				if (mTickerStopped) {
					return;
				}
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				// Each tick adds one to timers, so allTimer is a count of roughly one-second
				// ticks.
				if (AppSetActivity.is_open_timer) {
					timers++;
					sendG(timers);
				}
				if (CActivity.is_pao && StringUtils.isNotEmpty(Constants.psBean.getPopPic())) {
					zd_pss++;
					if (zd_pss >= 30) {
						real_time = (String) DateFormat.format(time_mode, mCalendar);
						real_date = (String) DateFormat.format(date_mode, mCalendar);
						if (!(real_date.equals(old_date))) {
							old_date = real_date;
						}
						// With isRemind already true or an empty begin bound, the popup is
						// switched off instead of being checked again.
						if (!isRemind && strDateBegin != null
								&& !strDateBegin.equals("")) {
							if (isInDate(real_time, strDateBegin, strDateEnd)) {
								isRemind = true;
								if (handler != null)
									handler.sendEmptyMessage(1121);
								else {
									Intent intents = new Intent();
									intents.putExtra("data", "");
									intents.setAction(CActivity.flag);
									context.sendBroadcast(intents);
								}
							}
						} else {
							CActivity.is_pao = false;
						}
					}
				}
				long now = SystemClock.uptimeMillis();
				// Schedules the next run on the next whole second of uptime: now 12345 gives next
				// 13000, and now 13000 gives 14000.
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);
			}
		};

		// Runs the first tick at once; each later tick reposts itself until mTickerStopped is set.
		mTicker.run();
	}

	/**
	 * Receives the message that sendG posts with a one-second delay and then broadcasts
	 * ksyt_CLOSE.
	 */
	private Handler closeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				Intent intents = new Intent();
				intents.setAction("ksyt_CLOSE");
				context.sendBroadcast(intents);
				break;
			}
		};
	};

	/**
	 * Broadcasts on every tick. When timer reaches allTimer, it turns the flag off, broadcasts
	 * "close", and sends ksyt_CLOSE one second later through closeHandler.
	 */
	@SuppressWarnings("deprecation")
	private void sendG(final int timer) {
		Intent intents = new Intent();
		intents.setAction("ksyt_TIMER");
		context.sendBroadcast(intents);
		if (timer >= AppSetActivity.allTimer) {
			AppSetActivity.is_open_timer = false;
			Intent intent = new Intent();
			intent.putExtra("data", "close");
			intent.setAction(CActivity.flag);
			context.sendBroadcast(intent);
			closeHandler.sendEmptyMessageDelayed(1000, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The pending ticker still fires once, sees this flag and returns without reposting.
		mTickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	private boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}

	private void setFormat() {
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m24;
		}
	}

	private class FormatChangeObserver extends ContentObserver {

		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	public static boolean isInDate(String strDate, String strDateBegin,
			String strDateEnd) {
		// Hour, minute and second sit at indices 11-13, 14-16 and 17-19 of the "yyyy-MM-dd
		// kk:mm:ss" string.
		int strDate_H = Integer.parseInt(strDate.substring(11, 13));
		int strDate_M = Integer.parseInt(strDate.substring(14, 16));
		int strDate_S = Integer.parseInt(strDate.substring(17, 19));
		int strDateBegin_H = Integer.parseInt(strDateBegin.substring(0, 2));
		int strDateBegin_M = Integer.parseInt(strDateBegin.substring(3, 5));

		int strDateBegin_S = Integer.parseInt(strDateBegin.substring(6, 8));
		int strDateEnd_H = Integer.parseInt(strDateEnd.substring(0, 2));
		int strDateEnd_M = Integer.parseInt(strDateEnd.substring(3, 5));
		int strDateEnd_S = Integer.parseInt(strDateEnd.substring(6, 8));
		// With bounds 01:10:00 and 17:50:00, a time of 17:30:00 matches the end-hour branch
		// (minute 30 <= 50), while 01:05:00 fails every branch because minute 5 < 10.
		if (strDate_H >= strDateBegin_H && strDate_H <= strDateEnd_H) {
			// 当前时间小时数在开始时间和结束时间小时数之间
			if (strDate_H > strDateBegin_H && strDate_H < strDateEnd_H) {
				return true;
			} else if (strDate_H == strDateBegin_H && strDate_M >= strDateBegin_M
					&& (strDate_H < strDateEnd_H || strDate_M <= strDateEnd_M)) {
				// 当前时间小时数等于开始时间小时数时，当前时间分钟数不小于开始分钟数（若也等于结束小时数，则不大于结束分钟数）
				return true;
			} else if (strDate_H == strDateBegin_H
					&& strDate_M == strDateBegin_M
					&& strDate_S >= strDateBegin_S && strDate_S <= strDateEnd_S) {
				// 当前时间小时数等于开始时间小时数时，当前时间分钟数和开始时间分钟相同时，当前时间秒数在开始和结束之间
				return true;
			} else if (strDate_H >= strDateBegin_H
					&& strDate_H == strDateEnd_H && strDate_M <= strDateEnd_M) {
				// 当前时间小时数大等于开始时间小时数等于结束时间小时数时时，当前时间分钟数小等于结束时间的分钟数
				return true;
			} else if (strDate_H >= strDateBegin_H
					&& strDate_H == strDateEnd_H && strDate_M == strDateEnd_M
					&& strDate_S <= strDateEnd_S) {
				// 当前时间小时数大等于开始时间小时数等于结束时间小时数时时，当前时间分钟和结束时间的分钟数相同，小等于结束时间秒数
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public setDigitalListener getDigitalListener() {
		return digitalListener;
	}

	public void setDigitalListener(setDigitalListener digitalListener) {
		this.digitalListener = digitalListener;
	}

	public interface setDigitalListener {
		public abstract void sendTimer();

		public abstract void sendRemind();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
