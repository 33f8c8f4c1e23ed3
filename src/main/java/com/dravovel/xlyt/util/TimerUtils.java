/*
 * Time helpers for playback and live programmes: duration formatting, a one-second throttle shared
 * across the process, and checks of server date strings against the clock. The date methods all
 * parse through DateUtil.parse and compare with System.currentTimeMillis, so a wrong device clock
 * shifts every result.
 */
package com.dravovel.xlyt.util;

import java.util.Date;
import java.util.Locale;

/**
 * 播放进度、直播倒计时的时间计算
 */
public class TimerUtils {

    /** 两次拖动进度之间至少相隔的毫秒数 */
    private static final long MIN_REPEAT_INTERVAL = 1000L;
    /**
     * Shared by every caller; starting at 0 lets the first call pass.
     */
    private static long lastRepeatTime = 0L;

    private TimerUtils() {
    }

    /**
     * 秒数显示为时间：不到一小时为 mm:ss，否则为 HH:mm:ss；负数按 0 显示。例如 75 显示 01:15，3725 显示 01:02:05
     */
    public static String douToTime(double seconds) {
        // Fractions are dropped, not rounded, so 59.9 shows 00:59.
        long total = seconds > 0 ? (long) seconds : 0L;
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        if (h > 0)
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * 限制连续操作：距上次放行不少于 1 秒时放行并返回 true，否则返回 false
     */
    public static synchronized boolean isRepeatTooShort() {
        long now = System.currentTimeMillis();
        // If the clock is set back, now - lastRepeatTime turns negative and calls are refused
        // until time catches up again.
        if (now - lastRepeatTime >= MIN_REPEAT_INTERVAL) {
            lastRepeatTime = now;
            return true;
        }
        return false;
    }

    /** 现在是否在 [start, end) 之间；任一时间无法识别时返回 false */
    public static boolean isDuringTime(String start, String end) {
        Date s = DateUtil.parse(start);
        Date e = DateUtil.parse(end);
        if (s == null || e == null)
            return false;
        long now = System.currentTimeMillis();
        // The start is inclusive and the end exclusive; if end is not after start, nothing ever
        // matches.
        return now >= s.getTime() && now < e.getTime();
    }

    /** 时间是否还没到；无法识别时返回 false */
    public static boolean isFuture(String time) {
        Date d = DateUtil.parse(time);
        return d != null && d.getTime() > System.currentTimeMillis();
    }

    /** 距离该时间还有多少秒（已过去为负数）；无法识别时返回 0 */
    public static double getTimeLeft(String time) {
        Date d = DateUtil.parse(time);
        if (d == null)
            return 0;
        // Dividing by 1000.0 keeps fractions of a second, so 1500 ms left gives 1.5.
        return (d.getTime() - System.currentTimeMillis()) / 1000.0;
    }

    /** 日期时间中的时和分，如 2016-05-20 08:30:00 得到 08:30；无法识别时返回 "" */
    public static String getHoursMinutes(String time) {
        Date d = DateUtil.parse(time);
        if (d == null)
            return "";
        return new java.text.SimpleDateFormat("HH:mm", Locale.CHINA).format(d);
    }
}
