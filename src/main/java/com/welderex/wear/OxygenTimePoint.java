package com.welderex.wear;

/**
 * One blood oxygen reading of the day chart: its time label, its value in percent and the
 * half-hour slot of the day it falls in (0 to 47), which is its place on the chart's x axis.
 */
public class OxygenTimePoint {
    private final String time;
    private final int value;
    private int timeSlot;

    public OxygenTimePoint(String time, int value) {
        this.time = time;
        this.value = value;
    }

    public void setTimeSlot(int timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }

    public int getTimeSlot() {
        return timeSlot;
    }
}
