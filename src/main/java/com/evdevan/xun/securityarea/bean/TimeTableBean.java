package com.evdevan.xun.securityarea.bean;

import java.io.Serializable;

/**
 * One timetable row of the school guard: class name, weekday "1".."7" and time "HH:mm".
 */
public class TimeTableBean implements Serializable {
    private String className;
    private String weekday;
    private String time;

    public TimeTableBean() {
    }

    public TimeTableBean(String className, String weekday, String time) {
        this.className = className;
        this.weekday = weekday;
        this.time = time;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
