package com.evdevan.xun.CalendarTable.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom calendar entry (a new one repeats every day and reminds the watch at 08:00): its text, the week days it repeats on ("days"), when to remind, and whether the family app (remind_app) and the watch (remind_dvs) are reminded, with the family members to remind (appid).
 */
public class CalendarCustomBean {

    private String content;
    private String days = "1111111";
    private int remind_app;
    private int remind_dvs = 1;
    private String remind_time = "08:00";
    private List<String> appid = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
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
    public void cloneDataTo(CalendarCustomBean target) {
        target.content = content;
        target.days = days;
        target.remind_app = remind_app;
        target.remind_dvs = remind_dvs;
        target.remind_time = remind_time;
        target.appid = appid == null ? null : new ArrayList<>(appid);
    }
}
