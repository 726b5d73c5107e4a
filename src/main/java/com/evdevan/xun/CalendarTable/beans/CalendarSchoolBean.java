package com.evdevan.xun.CalendarTable.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The going-to-school entry: when to remind, what to remind of (remind_dts: the things to take and the bad weather), the minutes earlier on bad weather, the things (goods and the user's own custom_goods), and who is reminded.
 */
public class CalendarSchoolBean {

    private int remind_dts;
    private int bad_weather;
    private List<String> goods = new ArrayList<>();
    private List<String> custom_goods = new ArrayList<>();
    private int remind_app;
    private int remind_dvs;
    private String remind_time;
    private List<String> appid = new ArrayList<>();

    public int getRemind_dts() {
        return remind_dts;
    }

    public void setRemind_dts(int remind_dts) {
        this.remind_dts = remind_dts;
    }

    public int getBad_weather() {
        return bad_weather;
    }

    public void setBad_weather(int bad_weather) {
        this.bad_weather = bad_weather;
    }

    public List<String> getGoods() {
        return goods;
    }

    public void setGoods(List<String> goods) {
        this.goods = goods;
    }

    public List<String> getCustom_goods() {
        return custom_goods;
    }

    public void setCustom_goods(List<String> custom_goods) {
        this.custom_goods = custom_goods;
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
    public void cloneDataTo(CalendarSchoolBean target) {
        target.remind_dts = remind_dts;
        target.bad_weather = bad_weather;
        target.goods = goods == null ? null : new ArrayList<>(goods);
        target.custom_goods = custom_goods == null ? null : new ArrayList<>(custom_goods);
        target.remind_app = remind_app;
        target.remind_dvs = remind_dvs;
        target.remind_time = remind_time;
        target.appid = appid == null ? null : new ArrayList<>(appid);
    }
}
