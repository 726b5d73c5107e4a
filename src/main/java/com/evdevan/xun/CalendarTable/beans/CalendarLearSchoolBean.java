package com.evdevan.xun.CalendarTable.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaving-school entry: by a fixed time (course 0, fix_time) or by the class schedule (course 1, schedule_time), the week days, the minutes earlier on bad weather, and who is reminded.
 */
public class CalendarLearSchoolBean {

    private int course;
    private String fix_time = "16:30";
    private String schedule_time = "10";
    private String days = "1111111";
    private int bad_weather;
    private int remind_app;
    private int remind_dvs;
    private String remind_time;
    private List<String> appid = new ArrayList<>();

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public String getFix_time() {
        return fix_time;
    }

    public void setFix_time(String fix_time) {
        this.fix_time = fix_time;
    }

    public String getSchedule_time() {
        return schedule_time;
    }

    public void setSchedule_time(String schedule_time) {
        this.schedule_time = schedule_time;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getBad_weather() {
        return bad_weather;
    }

    public void setBad_weather(int bad_weather) {
        this.bad_weather = bad_weather;
    }

    public int getRemind_app() {
        return remind_app;
    }

    public void setRemind_app(int remind_app) {
        this.remind_app = remind_app;
    }

    public int getRemind_dvs() {
        return remind_dvs;
    }

    public void setRemind_dvs(int remind_dvs) {
        this.remind_dvs = remind_dvs;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public List<String> getAppid() {
        return appid;
    }

    public void setAppid(List<String> appid) {
        this.appid = appid;
    }

    /** Copies every value into target (lists as new lists), so target can be edited apart from this one. */
    public void cloneDataTo(CalendarLearSchoolBean target) {
        target.course = course;
        target.fix_time = fix_time;
        target.schedule_time = schedule_time;
        target.days = days;
        target.bad_weather = bad_weather;
        target.remind_app = remind_app;
        target.remind_dvs = remind_dvs;
        target.remind_time = remind_time;
        target.appid = appid == null ? null : new ArrayList<>(appid);
    }
}
