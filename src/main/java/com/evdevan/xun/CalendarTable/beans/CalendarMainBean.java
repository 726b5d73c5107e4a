package com.evdevan.xun.CalendarTable.beans;

/**
 * One row of the day's calendar list: its kind (1 sleep, 2 school, 3 schedule card, 4 leave school, 5 custom),
 * the custom entry's id, icon, name, start time and whether the family and the watch are reminded.
 */
public class CalendarMainBean {
    private int mCalendarType;
    private String mCalendarId;
    private int mShowIcon;
    private String name;
    private String mStartTime;
    private boolean remindFamily;
    private boolean remindWatch;

    public int getmCalendarType() {
        return mCalendarType;
    }

    public void setmCalendarType(int mCalendarType) {
        this.mCalendarType = mCalendarType;
    }

    public String getmCalendarId() {
        return mCalendarId;
    }

    public void setmCalendarId(String mCalendarId) {
        this.mCalendarId = mCalendarId;
    }

    public int getmShowIcon() {
        return mShowIcon;
    }

    public void setmShowIcon(int mShowIcon) {
        this.mShowIcon = mShowIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public boolean isRemindFamily() {
        return remindFamily;
    }

    public void setRemindFamily(boolean remindFamily) {
        this.remindFamily = remindFamily;
    }

    public boolean isRemindWatch() {
        return remindWatch;
    }

    public void setRemindWatch(boolean remindWatch) {
        this.remindWatch = remindWatch;
    }
}
