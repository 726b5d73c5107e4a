package com.welderex.wear;

/**
 * A part of a sport record's heart-rate or pace chart: its zone or kind (type), its time in
 * seconds and its share of the whole in percent.
 */
public class IntervalSegment {
    private final int type;
    private final int seconds;
    private final int percent;

    public IntervalSegment(int type, int seconds, int percent) {
        this.type = type;
        this.seconds = seconds;
        this.percent = percent;
    }

    public int getType() {
        return type;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getDuration() {
        return getSeconds();
    }

    public int getPercent() {
        return percent;
    }
}
