/*
 * Two strings, a duration time and a weekdays value, null until their setters are called.
 */
package com.evdevan.xun.securityarea.bean;

public class LeaveSchoolTimeSummaryBean {
    String duraTime;
    String weekdays;

    public String getDuraTime() {
        return duraTime;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setDuraTime(String duraTime) {
        this.duraTime = duraTime;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }
}
