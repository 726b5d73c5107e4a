package com.evdevan.xun.CalendarTable.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep entry: bed time, the morning wake-up (isup on/off, up_time), whether holidays follow it (holiday_onoff), and who is reminded.
 */
public class CalendarSleepBean {

    private String sleep_time;
    private int isup;
    private String up_time;
    private int holiday_onoff;
    private int remind_app;
    private int remind_dvs;
    private String remind_time;
    private List<String> appid = new ArrayList<>();

    public String getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(String sleep_time) {
        this.sleep_time = sleep_time;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public String getUp_time() {
        return up_time;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public int getHoliday_onoff() {
        return holiday_onoff;
    }

    public void setHoliday_onoff(int holiday_onoff) {
        this.holiday_onoff = holiday_onoff;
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
    public void cloneDataTo(CalendarSleepBean target) {
        target.sleep_time = sleep_time;
        target.isup = isup;
        target.up_time = up_time;
        target.holiday_onoff = holiday_onoff;
        target.remind_app = remind_app;
        target.remind_dvs = remind_dvs;
        target.remind_time = remind_time;
        target.appid = appid == null ? null : new ArrayList<>(appid);
    }
}
