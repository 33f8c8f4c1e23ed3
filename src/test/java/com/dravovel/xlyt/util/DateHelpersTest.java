/*
 * Fixes the behaviour of DateUtil, TimerUtils, RelativeDateFormatUtil and Util on the time strings
 * the server sends. Fixed dates come from at() as local times, and times relative to the clock
 * come from ago() in the server's format, so the relative checks hold whenever the tests run.
 * onNow rebuilds the station lists' "on now" rule from two strict compareTime calls.
 * isRepeatTooShort keeps state between calls, so its test sleeps before it starts.
 */
package com.dravovel.xlyt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The date helpers, each with the rules the screens rest on: "on now" / "pending" / "aired" of
 * programmes and live videos, countdowns, relative times of messages and comments, event states.
 */
@RunWith(RobolectricTestRunner.class)
public class DateHelpersTest {

    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** A time relative to now, as the server writes it. */
    private static String ago(long ms) {
        // A negative ms gives a time in the future, e.g. ago(-HOUR) is one hour ahead. The format
        // keeps whole seconds only.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - ms));
    }

    private static Date at(int y, int mo, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes milliseconds and every unset field, so these Dates equal what parse
        // returns.
        c.clear();
        // Calendar months start at 0, so at(2016, 5, 9, ...) is May 9.
        c.set(y, mo - 1, d, h, mi, s);
        return c.getTime();
    }

    /** The "on now" rule of the station and programme lists: current later than start, end later than current. */
    private static int onNow(String[][] day, String current) {
        int n = 0;
        for (String[] p : day) {
            // Both comparisons are strict, so a programme is not on now at the exact second it
            // starts or ends.
            if (DateUtil.compareTime(current, p[0]) && DateUtil.compareTime(p[1], current)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void compareTimeIsStrictlyLaterWithinTheDay() {
        assertTrue(DateUtil.compareTime("08:00:01", "08:00:00"));
        assertFalse(DateUtil.compareTime("08:00:00", "08:00:01"));
        assertFalse("equal is not later", DateUtil.compareTime("08:00:00", "08:00:00"));
        // compared as times, not as text
        assertTrue(DateUtil.compareTime("10:00:00", "9:30:00"));
        // HH:mm against HH:mm:ss, and times that carry a date
        assertTrue(DateUtil.compareTime("08:30", "08:29:59"));
        assertFalse(DateUtil.compareTime("08:30", "08:30:00"));
        assertTrue(DateUtil.compareTime("2016-05-20 23:59:59", "00:00:00"));
        // anything unreadable is never later, either way
        for (String bad : new String[]{null, "", "8", "aa:bb:cc", "08:61:00"}) {
            assertFalse(bad, DateUtil.compareTime(bad, "08:00:00"));
            assertFalse(bad, DateUtil.compareTime("08:00:00", bad));
        }

        // a day of programmes back to back: exactly one is on now, except on the boundary second
        String[][] day = {{"00:00:00", "08:00:00"}, {"08:00:00", "12:30:00"}, {"12:30:00", "23:59:59"}};
        assertEquals(1, onNow(day, "07:59:59"));
        assertEquals(1, onNow(day, "08:00:01"));
        assertEquals(1, onNow(day, "23:59:58"));
        assertEquals(0, onNow(day, "08:00:00"));
    }

    @Test
    public void getYMDAndGetTimeGiveTheServersFormats() {
        Date d = at(2016, 5, 9, 14, 5, 9);
        // Fields are zero-padded, e.g. month 5 becomes "05" and second 9 becomes "09".
        assertEquals("2016-05-09", DateUtil.getYMD(d));
        assertEquals("14:05:09", DateUtil.getTime(d));
        assertEquals("00:00:00", DateUtil.getTime(at(2016, 5, 9, 0, 0, 0)));
    }

    @Test
    public void parseReadsTheServersThreeFormatsStrictly() {
        assertEquals(at(2016, 5, 20, 8, 30, 15), DateUtil.parse("2016-05-20 08:30:15"));
        // Surrounding spaces are dropped, and the HH:mm form gives 0 seconds.
        assertEquals(at(2016, 5, 20, 8, 30, 0), DateUtil.parse(" 2016-05-20 08:30 "));
        assertEquals(at(2016, 5, 20, 0, 0, 0), DateUtil.parse("2016-05-20"));
        // February 30 gives null rather than rolling over into March.
        assertNull(DateUtil.parse("2016-02-30"));
        assertNull(DateUtil.parse("20/05/2016"));
        assertNull(DateUtil.parse(""));
        assertNull(DateUtil.parse(null));
    }

    @Test
    public void douToTimeShowsPlayTimes() {
        // Under an hour the result is mm:ss, and from 3600 it is h:mm:ss with hours not wrapped at
        // 24. Fractions are cut (59.9 gives 00:59) and negatives show as 00:00.
        assertEquals("00:00", TimerUtils.douToTime(0));
        assertEquals("00:59", TimerUtils.douToTime(59.9));
        assertEquals("01:15", TimerUtils.douToTime(75));
        assertEquals("59:59", TimerUtils.douToTime(3599));
        assertEquals("01:00:00", TimerUtils.douToTime(3600));
        assertEquals("26:00:05", TimerUtils.douToTime(26 * 3600 + 5));
        assertEquals("00:00", TimerUtils.douToTime(-12));
    }

    @Test
    public void liveVideoStateAndCountdown() {
        // on between start (included) and end (excluded)
        assertTrue(TimerUtils.isDuringTime(ago(HOUR), ago(-HOUR)));
        // A start at the current second counts as on; the line below shows an end at the current
        // second does not.
        assertTrue(TimerUtils.isDuringTime(ago(0), ago(-HOUR)));
        assertFalse(TimerUtils.isDuringTime(ago(-MINUTE), ago(-HOUR)));
        assertFalse(TimerUtils.isDuringTime(ago(HOUR), ago(0)));
        assertFalse(TimerUtils.isDuringTime(ago(HOUR), "soon"));
        assertFalse(TimerUtils.isDuringTime(null, ago(-HOUR)));

        // not started yet: the countdown is the seconds left
        String start = ago(-HOUR);
        assertTrue(TimerUtils.isFuture(start));
        double left = TimerUtils.getTimeLeft(start);
        // The value is in seconds and slightly under 3600, since the start string has no
        // milliseconds and some time has passed since ago() ran.
        assertTrue(String.valueOf(left), left > 3590 && left <= 3600);
        assertTrue(TimerUtils.douToTime(left).startsWith("59:"));
        assertFalse(TimerUtils.isFuture(ago(MINUTE)));
        // A start in the past gives a negative count, and unreadable text gives exactly 0.
        assertTrue(TimerUtils.getTimeLeft(ago(MINUTE)) < 0);
        assertFalse(TimerUtils.isFuture("soon"));
        assertEquals(0, TimerUtils.getTimeLeft("soon"), 0);

        // the time span shown beside a running video
        assertEquals("08:30", TimerUtils.getHoursMinutes("2016-05-20 08:30:59"));
        assertEquals("20:05", TimerUtils.getHoursMinutes("2016-05-20 20:05"));
        assertEquals("", TimerUtils.getHoursMinutes("8点半"));
    }

    @Test
    public void isRepeatTooShortLetsOneSeekThroughPerSecond() throws InterruptedException {
        // The sleep puts a full second between this call and any earlier one: the first call gives
        // true, an immediate second call false, and a call a second later true again.
        Thread.sleep(1000);
        assertTrue(TimerUtils.isRepeatTooShort());
        assertFalse(TimerUtils.isRepeatTooShort());
        Thread.sleep(1000);
        assertTrue(TimerUtils.isRepeatTooShort());
    }

    @Test
    public void relativeFormatSteps() {
        // Anything under a minute old, or in the future, reads 刚刚. After that come whole minutes,
        // then hours, 昨天 from one day up to two, then days. Months are counted by 30 days, so 364
        // days gives 12, and years by 365 days.
        assertEquals("刚刚", RelativeDateFormatUtil.format(ago(30 * 1000)));
        assertEquals("刚刚", RelativeDateFormatUtil.format(ago(-HOUR)));
        assertEquals("1分钟前", RelativeDateFormatUtil.format(ago(MINUTE)));
        assertEquals("59分钟前", RelativeDateFormatUtil.format(ago(HOUR - MINUTE)));
        assertEquals("1小时前", RelativeDateFormatUtil.format(ago(HOUR)));
        assertEquals("23小时前", RelativeDateFormatUtil.format(ago(DAY - MINUTE)));
        assertEquals("昨天", RelativeDateFormatUtil.format(ago(DAY)));
        assertEquals("昨天", RelativeDateFormatUtil.format(ago(2 * DAY - MINUTE)));
        assertEquals("2天前", RelativeDateFormatUtil.format(ago(2 * DAY)));
        assertEquals("29天前", RelativeDateFormatUtil.format(ago(30 * DAY - MINUTE)));
        assertEquals("1个月前", RelativeDateFormatUtil.format(ago(30 * DAY)));
        assertEquals("12个月前", RelativeDateFormatUtil.format(ago(364 * DAY)));
        assertEquals("2年前", RelativeDateFormatUtil.format(ago(2 * 365 * DAY)));
        // a date without a time, and text that is no date
        assertEquals("3天前", RelativeDateFormatUtil.format(DateUtil.getYMD(new Date(System.currentTimeMillis() - 3 * DAY))));
        // Text that is not a date comes back unchanged, and null gives "".
        assertEquals("很久以前", RelativeDateFormatUtil.format("很久以前"));
        assertEquals("", RelativeDateFormatUtil.format(null));
    }

    @Test
    public void utilCompareDateGivesSecondsBetween() {
        // event and video states: > 0 not started, then compared with the end
        assertEquals(1800, Util.compare_date("2016-05-20 08:30:00", "2016-05-20 08:00:00"));
        assertEquals(-1800, Util.compare_date("2016-05-20 08:00:00", "2016-05-20 08:30:00"));
        assertEquals(30, Util.compare_date("2016-05-20 08:30", "2016-05-20 08:29:30"));
        assertEquals(86400, Util.compare_date("2016-05-21", "2016-05-20"));
        // An unreadable time gives 0 instead of failing.
        assertEquals(0, Util.compare_date("later", "2016-05-20 08:00:00"));
        // now, as getDate writes it, is readable and is now
        assertEquals(0, Util.compare_date(Util.getDate(), ago(0)), 1);
        assertTrue(Util.compare_date(ago(-HOUR), Util.getDate()) > 3590);
        // compare_date_m gives the epoch milliseconds of the local time, and 0 for unreadable
        // text.
        assertEquals(at(2016, 5, 20, 8, 0, 0).getTime(), Util.compare_date_m("2016-05-20 08:00:00"));
        assertEquals(0, Util.compare_date_m("later"));
    }

    @Test
    public void secToTimeSplitsACountdown() {
        // 3725 s is 1 h 2 min 5 s. Hours do not wrap (90000 s gives 25), and negative input gives
        // all zeros.
        assertArrayEquals(new String[]{"01", "02", "05"}, Util.secToTime(3725));
        assertArrayEquals(new String[]{"00", "00", "59"}, Util.secToTime(59));
        assertArrayEquals(new String[]{"25", "00", "00"}, Util.secToTime(90000));
        assertArrayEquals(new String[]{"00", "00", "00"}, Util.secToTime(-5));
    }
}
