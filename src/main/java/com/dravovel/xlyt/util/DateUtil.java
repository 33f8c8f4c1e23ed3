/*
 * Formats Dates as date or time text, compares clock times given as text, and parses server date
 * strings for RelativeDateFormatUtil and TimerUtils. SimpleDateFormat is not thread-safe, and a
 * new one is made on every call, so no instance is shared between threads.
 */
package com.dravovel.xlyt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与节目时间的格式化和比较
 */
public class DateUtil {

    /** 服务器给出日期时间的几种格式，依次尝试 */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private DateUtil() {
    }

    /** 日期，如 2016-05-20 */
    public static String getYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** 一天中的时间，如 08:05:09 */
    public static String getTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 比较一天中的两个时间（HH:mm:ss 或 HH:mm，前面可以带日期），time1 晚于 time2 时返回 true；
     * 相等或任一个无法识别时返回 false
     */
    public static boolean compareTime(String time1, String time2) {
        int s1 = secondsOfDay(time1);
        int s2 = secondsOfDay(time2);
        if (s1 < 0 || s2 < 0)
            return false;
        return s1 > s2;
    }

    /** 把 HH:mm[:ss] 换算成当天的秒数，无法识别时返回 -1 */
    private static int secondsOfDay(String time) {
        if (time == null)
            return -1;
        String t = time.trim();
        // Only the text after the last space is kept, so "2016-05-20 08:30" becomes "08:30"; a
        // plain time without a space is used as it is.
        int space = t.lastIndexOf(' ');
        if (space >= 0)
            t = t.substring(space + 1);
        String[] parts = t.split(":");
        // Exactly two or three colon-separated parts are accepted; "8" and "1:2:3:4" both give -1.
        if (parts.length < 2 || parts.length > 3)
            return -1;
        try {
            int h = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int s = parts.length == 3 ? Integer.parseInt(parts[2]) : 0;
            // Hours have no upper bound, so "25:00" counts as 90000 seconds. Example: "08:05:09"
            // gives 8*3600 + 5*60 + 9 = 29109.
            if (h < 0 || m < 0 || m > 59 || s < 0 || s > 59)
                return -1;
            return h * 3600 + m * 60 + s;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 解析服务器给出的日期时间，无法识别时返回 null */
    static Date parse(String date) {
        if (date == null)
            return null;
        String d = date.trim();
        // Patterns go from longest to shortest because parse(String) ignores trailing text:
        // "yyyy-MM-dd" alone would accept "2016-05-20 08:30:00" and drop the time. "2016-05-20
        // 08:30" fails the first pattern and matches the second.
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year.
            format.setLenient(false);
            try {
                return format.parse(d);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }
}
