package com.welderex.wear;

/**
 * One battery reading of the watch: the time stamp it was taken at (yyyyMMddHHmmssSSS, as
 * TimeUtil.getDataFromTimeStamp reads it) and the level in percent.
 */
public class BatteryLevelEntry {
    private final String timeStamp;
    private final int level;

    public BatteryLevelEntry(String timeStamp, int level) {
        this.timeStamp = timeStamp;
        this.level = level;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getLevel() {
        return level;
    }
}
