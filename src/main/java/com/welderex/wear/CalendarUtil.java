package com.welderex.wear;

import com.evdevan.calendar.CustomDate;

import java.util.Calendar;

/**
 * Date arithmetic of the calendar popup (CalendarCard, CustomDate). Months are 1-based; a month
 * of 0 means December of the year before and 13 January of the year after.
 */
public class CalendarUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentDay() {
        return getDay();
    }

    /** Days in the month, e.g. 29 for (2024, 2) and 31 for (2025, 0), December 2024. */
    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day, 0 for Sunday to 6 for Saturday: the grid's start column. */
    public static int getWeekDayOfFirstDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isCurrentMonth(CustomDate date) {
        return date.year == getYear() && date.month == getMonth();
    }
}
