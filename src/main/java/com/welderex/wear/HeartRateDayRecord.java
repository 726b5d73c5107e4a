package com.welderex.wear;

/**
 * One day of the week and month heart rate charts: a DailyRange of the day's highest and lowest
 * heart rate ("yyyyMMdd,max,min" from the server; -1 for no data) and the day's place on the
 * chart (the weekday 1 to 7 on the week view, the day of month from 0 on the month view).
 */
public class HeartRateDayRecord extends DailyRange {
    private int dayIndex;

    public HeartRateDayRecord(String date, int max, int min) {
        super(date, max, min);
    }

    public int getMaxRate() {
        return getMax();
    }

    public int getMinRate() {
        return getMin();
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public int getDay() {
        return getDayIndex();
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setWeekday(int weekday) {
        setDayIndex(weekday);
    }
}
