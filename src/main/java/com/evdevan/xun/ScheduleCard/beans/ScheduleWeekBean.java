package com.evdevan.xun.ScheduleCard.beans;

/**
 * One weekend class of a schedule card (the card's "others", one "week,name,start,end" each): the
 * day (6 Saturday, 7 Sunday), the class's name and its start and end ("HHmm"), and the row's kind
 * (1 a class, 2 the list's closing placeholder). Beans order by day, then start.
 */
public class ScheduleWeekBean implements Comparable<ScheduleWeekBean> {
    private final int mWeekNum;
    private String mWeekClassName;
    private String mStartTime;
    private String mEndTime;
    private final int mType;

    public ScheduleWeekBean(int weekNum, String className, String startTime, String endTime, int type) {
        this.mWeekNum = weekNum;
        this.mWeekClassName = className;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mType = type;
    }

    public int getmWeekNum() {
        return mWeekNum;
    }

    public String getmWeekClassName() {
        return mWeekClassName;
    }

    public void setmWeekClassName(String className) {
        this.mWeekClassName = className;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public int getmType() {
        return mType;
    }

    /** The same class: the same day, name and times. */
    public boolean onIsSameForSilenceList(ScheduleWeekBean other) {
        return other != null && mWeekNum == other.mWeekNum && mType == other.mType
                && String.valueOf(mWeekClassName).equals(String.valueOf(other.mWeekClassName))
                && String.valueOf(mStartTime).equals(String.valueOf(other.mStartTime))
                && String.valueOf(mEndTime).equals(String.valueOf(other.mEndTime));
    }

    @Override
    public int compareTo(ScheduleWeekBean other) {
        if (mWeekNum != other.mWeekNum) {
            return Integer.compare(mWeekNum, other.mWeekNum);
        }
        return String.valueOf(mStartTime).compareTo(String.valueOf(other.mStartTime));
    }
}
