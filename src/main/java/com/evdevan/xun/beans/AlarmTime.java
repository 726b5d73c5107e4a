/*
 * Holds one alarm setting as text fields and converts it to and from a JSONObject.
 * toBeAlarmTimeBean fills a caller-supplied bean from JSON, zero-pads the hour and minute, and
 * derives the display-only select value from days. toJsonObjectFromAlarmTimeBean writes the six
 * stored fields back under the same keys. select is never written to JSON, so it is recomputed on
 * each parse.
 */
package com.evdevan.xun.beans;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AlarmTime implements Serializable, Cloneable {
    public static final long serialVersionUID = 201612171144521L;
    public String hour; /* 0-23 */
    public String min; /* 0-59 */
    public String days;
    public String onoff;
    public String timeStampId;
    public String select; /* 只用于展示是哪个选项 */
    public String bell;

    public AlarmTime() {

    }

    /**
     * Overwrites the fields of the bean it is given and returns that same bean rather than a new
     * one. hour, min and days must be present as non-null Strings, and days must be non-empty, or
     * the padding and select steps throw.
     */
    public static AlarmTime toBeAlarmTimeBean(AlarmTime tempAlarmTimeBean,
            JSONObject setObj) {
        tempAlarmTimeBean.hour = (String) setObj.get("hour");
        tempAlarmTimeBean.min = (String) setObj.get("min");
        tempAlarmTimeBean.days = (String) setObj.get("days");
        tempAlarmTimeBean.timeStampId = (String) setObj.get("timeid");
        tempAlarmTimeBean.bell = (String) setObj.get("bell");
        tempAlarmTimeBean.onoff = (String) setObj.get("onoff");
        // Single-digit values gain a leading zero, so "7" becomes "07"; two-digit values such as
        // "12" are left as they are.
        if (tempAlarmTimeBean.hour.length() == 1) {
            tempAlarmTimeBean.hour = "0" + tempAlarmTimeBean.hour;
        }
        if (tempAlarmTimeBean.min.length() == 1) {
            tempAlarmTimeBean.min = "0" + tempAlarmTimeBean.min;
        }
        // Checks run in order, so any days starting with "0" gives "1" before the exact patterns
        // are tried. "1,1,1,1,1,1,0,0" gives "2", "1,1,1,1,1,1,1,1" gives "3", and anything else
        // gives "4".
        if (tempAlarmTimeBean.days.substring(0, 1).equals("0")) {
            tempAlarmTimeBean.select = "1";
        } else if (tempAlarmTimeBean.days.equals("1,1,1,1,1,1,0,0")) {
            tempAlarmTimeBean.select = "2";
        } else if (tempAlarmTimeBean.days.equals("1,1,1,1,1,1,1,1")) {
            tempAlarmTimeBean.select = "3";
        } else {
            tempAlarmTimeBean.select = "4";
        }

        return tempAlarmTimeBean;
    }

    /**
     * The bean's timeStampId goes out under the key "timeid", matching the parse above. Returns
     * the object that was passed in, now filled.
     */
    public static JSONObject toJsonObjectFromAlarmTimeBean(
            JSONObject tempJsonObject, AlarmTime tempAlarmTimeBean) {
        tempJsonObject.put("hour", tempAlarmTimeBean.hour);
        tempJsonObject.put("min", tempAlarmTimeBean.min);
        tempJsonObject.put("days", tempAlarmTimeBean.days);
        tempJsonObject.put("onoff", tempAlarmTimeBean.onoff);
        tempJsonObject.put("timeid", tempAlarmTimeBean.timeStampId);
        tempJsonObject.put("bell", tempAlarmTimeBean.bell);

        return tempJsonObject;
    }

    /**
     * super.clone copies the field references, and Strings cannot be changed, so the copy's fields
     * can be reassigned freely.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "hour:" + hour + " min:" + min + " days:" + days + " onoff:"
                + onoff + " timeStampId:" + timeStampId + " select:" + select
                + " bell:" + bell + " ";
    }

    public AlarmTime(String hour, String min, String days, String onoff,
            String timeStampId, String select, String bell) {
        this.hour = hour;
        this.min = min;
        this.days = days;
        this.onoff = onoff;
        this.timeStampId = timeStampId;
        this.select = select;
        this.bell = bell;
    }
}
