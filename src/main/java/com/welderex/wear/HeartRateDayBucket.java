package com.welderex.wear;

/**
 * One point of the day's heart rate line: its time ("HH:mm"), the heart rate and its minute of the
 * day. A NamedCountItem with the time as its name, the rate as its count and the minute as its
 * index. Readings of the same minute merge into it: the rate becomes their average.
 */
public class HeartRateDayBucket extends NamedCountItem {
    private int readings = 1;
    private int sum;

    public HeartRateDayBucket(String time, int value) {
        super(time, value);
        sum = value;
    }

    public int getValue() {
        return getCount();
    }

    /** Merges another reading of the same minute: the rate shown is the average. */
    public void addValue(int value) {
        sum += value;
        readings++;
        setCount(sum / readings);
    }

    public int getMinuteOfDay() {
        return getIndex();
    }

    public void setMinuteOfDay(int minute) {
        setIndex(minute);
    }

    public int getXValue() {
        return getMinuteOfDay();
    }
}
