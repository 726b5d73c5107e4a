package com.welderex.wear;

/**
 * One bar of a histogram: a time (or date) label and its value. Callers read the label as
 * getTime/getDate/getTimeStamp and the value as getValue/getStep/getType.
 */
public class HistogramEntry {
    private final String time;
    private final int value;

    public HistogramEntry(String time, int value) {
        this.time = time;
        this.value = value;
    }

    public String getTime() {
        return this.time;
    }

    public String getDate() {
        return getTime();
    }

    public String getTimeStamp() {
        return getTime();
    }

    public int getValue() {
        return this.value;
    }

    public int getStep() {
        return getValue();
    }

    public int getType() {
        return getValue();
    }

}
