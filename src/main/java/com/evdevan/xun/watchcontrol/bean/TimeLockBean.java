/*
 * Holds one time-lock entry: a set of days, a start and end time split into hour and minute, an
 * on/off flag and an id. Every field, including the hours and minutes, is stored as a String, with
 * no parsing or range checks. Callers must convert and validate values such as an hour of "25" or
 * an end earlier than the start themselves.
 */
package com.evdevan.xun.watchcontrol.bean;

import java.io.Serializable;

public class TimeLockBean implements Serializable{

    private String days;
    /**
     * Hours and minutes stay as text, so "7" and "07" are different values here and any comparison
     * must parse them first.
     */
    private String starthour;
    private String startmin;
    private String endhour;
    private String endmin;
    /**
     * The flag is free text rather than a boolean, and any string is accepted.
     */
    private String onoff;
    private String timeid;

    /**
     * All seven fields start null until set.
     */
    public TimeLockBean() {
    }

    /**
     * Takes seven Strings in the order days, start hour, start minute, end hour, end minute, flag,
     * id. Because every type matches, swapping two of them compiles without warning.
     */
    public TimeLockBean(String days, String starthour, String startmin, String endhour, String endmin, String onoff, String timeid) {
        this.days = days;
        this.starthour = starthour;
        this.startmin = startmin;
        this.endhour = endhour;
        this.endmin = endmin;
        this.onoff = onoff;
        this.timeid = timeid;
    }

    public String getDays() {
        return days;
    }

    public String getEndhour() {
        return endhour;
    }

    public String getEndmin() {
        return endmin;
    }

    public String getOnoff() {
        return onoff;
    }

    public String getStarthour() {
        return starthour;
    }

    public String getStartmin() {
        return startmin;
    }

    public String getTimeid() {
        return timeid;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setEndhour(String endhour) {
        this.endhour = endhour;
    }

    public void setEndmin(String endmin) {
        this.endmin = endmin;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    public void setStarthour(String starthour) {
        this.starthour = starthour;
    }

    public void setStartmin(String startmin) {
        this.startmin = startmin;
    }

    public void setTimeid(String timeid) {
        this.timeid = timeid;
    }


    /**
     * Each field is quoted, so a null prints as 'null' and cannot be told apart from that text.
     */
    @Override
    public String toString() {
        return "TimeLockBean{" +
                "days='" + days + '\'' +
                ", starthour='" + starthour + '\'' +
                ", startmin='" + startmin + '\'' +
                ", endhour='" + endhour + '\'' +
                ", endmin='" + endmin + '\'' +
                ", onoff='" + onoff + '\'' +
                ", timeid='" + timeid + '\'' +
                '}';
    }
}
