package com.welderex.wear;

/**
 * One day of the outdoor (sunshine) week report: its day of the week (1 Monday to 7 Sunday), the
 * time spent outdoors at each UV level 1 to 5 and the activity duration, as the statistics
 * service reports them. A day without data keeps zeros.
 */
public class WeekDayRecord {
    private int dayOfWeek;
    private int level1Duration;
    private int level2Duration;
    private int level3Duration;
    private int level4Duration;
    private int level5Duration;
    private int activityDuration;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getLevel1Duration() {
        return level1Duration;
    }

    public void setLevel1Duration(int level1Duration) {
        this.level1Duration = level1Duration;
    }

    public int getLevel2Duration() {
        return level2Duration;
    }

    public void setLevel2Duration(int level2Duration) {
        this.level2Duration = level2Duration;
    }

    public int getLevel3Duration() {
        return level3Duration;
    }

    public void setLevel3Duration(int level3Duration) {
        this.level3Duration = level3Duration;
    }

    public int getLevel4Duration() {
        return level4Duration;
    }

    public void setLevel4Duration(int level4Duration) {
        this.level4Duration = level4Duration;
    }

    public int getLevel5Duration() {
        return level5Duration;
    }

    public void setLevel5Duration(int level5Duration) {
        this.level5Duration = level5Duration;
    }

    public int getActivityDuration() {
        return activityDuration;
    }

    public void setActivityDuration(int activityDuration) {
        this.activityDuration = activityDuration;
    }

    /** The day's time outdoors: the durations of the five UV levels summed. */
    public int getTotalDuration() {
        return level1Duration + level2Duration + level3Duration + level4Duration + level5Duration;
    }
}
