/*
 * Turns a server date string into a relative phrase. DateUtil.parse reads it, the gap to the
 * current time picks a bucket using the constants below, and the count within that bucket is
 * truncated.
 */
package com.dravovel.xlyt.util;

import java.util.Date;

/**
 * 把日期时间显示为相对现在的说法，如“5分钟前”
 */
public class RelativeDateFormatUtil {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Months are fixed 30-day spans and years are 365 days, so 45 days gives "1个月前".
     */
    private static final long ONE_MONTH = 30 * ONE_DAY;
    private static final long ONE_YEAR = 365 * ONE_DAY;

    private RelativeDateFormatUtil() {
    }

    /**
     * 不到 1 分钟（或在将来）为“刚刚”，不到 1 小时为“N分钟前”，不到 1 天为“N小时前”，不到 2 天为“昨天”，
     * 不到 30 天为“N天前”，不到 1 年为“N个月前”，否则“N年前”。无法识别的文字原样返回，null 返回 ""
     */
    public static String format(String date) {
        if (date == null)
            return "";
        Date d = DateUtil.parse(date);
        if (d == null)
            return date;
        long delta = System.currentTimeMillis() - d.getTime();
        if (delta < ONE_MINUTE)
            return "刚刚";
        if (delta < ONE_HOUR)
            return (delta / ONE_MINUTE) + "分钟前";
        if (delta < ONE_DAY)
            return (delta / ONE_HOUR) + "小时前";
        // This goes by elapsed time, not by calendar day, so both 30 and 47 hours ago give "昨天".
        if (delta < 2 * ONE_DAY)
            return "昨天";
        if (delta < ONE_MONTH)
            return (delta / ONE_DAY) + "天前";
        if (delta < ONE_YEAR)
            return (delta / ONE_MONTH) + "个月前";
        return (delta / ONE_YEAR) + "年前";
    }
}
