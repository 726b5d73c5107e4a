package com.welderex.wear;

/**
 * One record of the health monitor's day list: its kind (0 heart rate, 1 blood oxygen, 2 motion
 * type, 3 activity level), the value (a count, a percentage or a label code, by kind) and the time
 * it was taken (unix time text, as TimeUtil.unixTimeToDate reads it).
 */
public class GroupItem {
    private final int type;
    private final int value;
    private final String time;

    public GroupItem(int type, int value, String time) {
        this.type = type;
        this.value = value;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
