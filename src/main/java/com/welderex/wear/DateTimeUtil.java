package com.welderex.wear;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current time, or the current time moved by a number of units, in a given format.
 */
public class DateTimeUtil {

    public static String format(DateFormat format) {
        return format.format(new Date());
    }

    public static String currentDate(DateFormat format) {
        return format(format);
    }

    public static String formatCurrentDate(DateFormat format) {
        return format(format);
    }

    public static String formatCurrentTime(DateFormat format) {
        return format(format);
    }

    public static String formatNow(DateFormat format) {
        return format(format);
    }

    public static String formatNow(String pattern) {
        return format(new SimpleDateFormat(pattern));
    }

    /** Now plus count units of unitMillis (a negative count goes back). */
    public static String formatWithOffset(long count, DateFormat format, long unitMillis) {
        return format.format(new Date(System.currentTimeMillis() + count * unitMillis));
    }

    public static String formatDateOffset(long count, DateFormat format, long unitMillis) {
        return formatWithOffset(count, format, unitMillis);
    }

    public static String formatTimeWithOffset(long count, DateFormat format, long unitMillis) {
        return formatWithOffset(count, format, unitMillis);
    }
}
