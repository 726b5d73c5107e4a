package com.welderex.wear;

/**
 * One day of the blood oxygen week and month charts, from a "yyyyMMdd,min,max" record: the day,
 * its lowest and highest value (-1 for no data) and its place on the chart's x axis (the week day
 * 1 to 7 in the week chart, the day of the month in the month chart).
 */
public class OxyDayEntry {
    private final String date;
    private final int min;
    private final int max;
    private int xIndex;

    public OxyDayEntry(String date, int min, int max) {
        this.date = date;
        this.min = min;
        this.max = max;
    }

    public String getDate() {
        return date;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setXIndex(int xIndex) {
        this.xIndex = xIndex;
    }

    public int getDayIndex() {
        return xIndex;
    }

    public int getDay() {
        return xIndex;
    }
}
