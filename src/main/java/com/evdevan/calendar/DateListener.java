package com.evdevan.calendar;

/**
 * What a screen that opens the calendar popup (calendarView) hears when a day is picked: the day,
 * how many records it is marked with, and 1 when the day may not be picked (0 when it may).
 */
public interface DateListener {
    void getItemDate(CalendarCustomDate date, int marked, int invalid);
}
