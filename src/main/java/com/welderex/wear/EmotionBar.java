package com.welderex.wear;

/**
 * One bar of the emotion charts: its time (a yyyyMMddHHmm time on the day view, the day of month
 * on the month view), the emotion level (1 happy, 2 calm, 3 anxious, 4 sad; -1 for no data) and,
 * on the day view, its half-hour slot. A NamedCountItem with the time as its name and the level as
 * its count; the screens also read the level as getValue(), the time as getTime() and the slot as getIndex().
 */
public class EmotionBar extends NamedCountItem {

    public EmotionBar(String time, int value) {
        super(time, value);
    }

    public String getPeriod() {
        return getName();
    }

    public void setTime(String time) {
        setName(time);
    }

    public int getValue() {
        return getCount();
    }

    public void setValue(int value) {
        setCount(value);
    }
}
