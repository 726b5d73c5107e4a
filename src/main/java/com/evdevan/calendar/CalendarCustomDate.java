package com.evdevan.calendar;

/**
 * A day of the calendar popup (CalendarCard's cells, and what DateListener hands a screen):
 * CustomDate's year, month (1-based) and day, plus the grid column the day was picked in.
 */
public class CalendarCustomDate extends CustomDate {
    private static final long serialVersionUID = 1L;

    /** Column 0-6 of the cell the date was picked from; CalendarCard sets it on a click. */
    public int week;

    public CalendarCustomDate(int year, int month, int day) {
        super(year, month, day);
    }

    public CalendarCustomDate() {
        super();
    }

    /**
     * The same year and month with another day, through the constructor (the month wrapping rule
     * applies as in CustomDate.withDay).
     */
    public static CalendarCustomDate modifyDay(CustomDate origin, int day) {
        return new CalendarCustomDate(origin.year, origin.month, day);
    }
}
