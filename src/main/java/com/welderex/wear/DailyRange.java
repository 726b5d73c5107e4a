package com.welderex.wear;

/**
 * One day's range of readings (heart rate or blood oxygen) on the report charts: the date
 * (yyyyMMdd), the day's highest and lowest value. A day's first reading sets both; later readings
 * widen the range.
 */
public class DailyRange {
    private final String date;
    private int max;
    private int min;

    public DailyRange(String date, int max, int min) {
        this.date = date;
        this.max = max;
        this.min = min;
    }

    public String getDate() {
        return date;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
