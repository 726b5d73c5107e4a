package com.welderex.wear;

/**
 * The watch's total app use of one day: the day (yyyyMMdd) and the seconds of use summed over its
 * apps.
 */
public class DailyUsage {
    private String date;
    private long useSeconds;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getUseSeconds() {
        return useSeconds;
    }

    public void setUseSeconds(long useSeconds) {
        this.useSeconds = useSeconds;
    }
}
