/*
 * One guard time entry whose fields are all strings, with a per-day check over its days string. It
 * is Serializable, so it can be passed whole where Java serialization is used. isTheWeekDayHasTime
 * reads days as one character per weekday, so days must be set before that call.
 */
package com.evdevan.xun.securityarea.bean;

import java.io.Serializable;

public class SchoolGuardTimeBean implements Serializable {
    private String id;
    private String type;
    private String time;
    private String days;
    private String fl;

    /**
     * Leaves every field null; isTheWeekDayHasTime then throws a NullPointerException until
     * setDays is called.
     */
    public SchoolGuardTimeBean() {
    }

    public String getDays() {
        return days;
    }

    public String getFl() {
        return fl;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * For weekDay 1 to 7 it takes the single character at index weekDay minus 1 and returns true
     * only if that character is "1". For example, with days "1111100", weekDay 3 reads index 2,
     * "1", and returns true, while weekDay 6 reads index 5, "0", and returns false. Any other
     * weekDay matches no case and returns false without reading days. A days string shorter than
     * weekDay characters throws StringIndexOutOfBoundsException.
     */
    public boolean isTheWeekDayHasTime(int weekDay){
        boolean has = false;
        switch (weekDay) {
            case 1:
                has = days.substring(0, 1).equals("1");
                break;
            case 2:
                has = days.substring(1, 2).equals("1");
                break;
            case 3:
                has = days.substring(2, 3).equals("1");
                break;
            case 4:
                has = days.substring(3, 4).equals("1");
                break;
            case 5:
                has = days.substring(4, 5).equals("1");
                break;
            case 6:
                has = days.substring(5, 6).equals("1");
                break;
            case 7:
                has = days.substring(6, 7).equals("1");
                break;
        }
        return has;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SchoolGuardTimeBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", days='" + days + '\'' +
                ", fl='" + fl + '\'' +
                '}';
    }

    /**
     * All five parameters are strings in the order id, type, time, days, fl, so swapped arguments
     * compile without warning.
     */
    public SchoolGuardTimeBean(String id, String type, String time, String days, String fl) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.days = days;
        this.fl = fl;
    }
}
