/*
 * Holds a serializable calendar date in public year, month and day fields, filled either from
 * explicit values or from today's date via CalendarUtil.
 */
package com.evdevan.calendar;

import com.welderex.wear.CalendarUtil;

import java.io.Serializable;

public class CustomDate implements Serializable {
    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public int day;
    public int dayOfWeek;

    /**
     * Folds one step of month overflow into the year and stores the day unchecked. For example,
     * (2020, 13, 5) gives 2021-1-5, and (2020, 0, 5) gives 2019-12-5. Any month above 12 becomes
     * January of the next year.
     */
    public CustomDate(int year, int month, int day) {
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CustomDate() {
        this.year = CalendarUtil.getYear();
        this.month = CalendarUtil.getMonth();
        this.day = CalendarUtil.getDay();
    }

    /**
     * Copies the origin's year and month into a new date. This goes through the folding
     * constructor, so an origin month outside 1..12 is normalized here too.
     */
    public static CustomDate withDay(CustomDate origin, int day) {
        CustomDate res = new CustomDate(origin.year, origin.month, day);
        return res;
    }

    @Override
    public String toString() {
        // Has no zero padding; for example, 2021, 1 and 5 print as "2021-1-5".
        return year + "-" + month + "-" + day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

}
