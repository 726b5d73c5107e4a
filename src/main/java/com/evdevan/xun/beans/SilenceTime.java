package com.evdevan.xun.beans;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A silence (class-time) period of the watch: start and end, the week days it repeats on
 * ("1111100": one flag a day), on/off, its id, a name, and the advance option. The JSON form uses
 * the same keys as SleepTime ("timeid" for the id).
 */
public class SilenceTime implements Serializable, Cloneable {
    public static final long serialVersionUID = 201509101229L;
    public String starthour;
    public String startmin;
    public String endhour;
    public String endmin;
    public String days;
    public String onoff;
    public String timeStampId;
    public String name;
    public int advanceopt;
    public int type;

    public SilenceTime() {}

    public SilenceTime(String starthour, String startmin, String endhour, String endmin, String days, String onoff, String timeStampId) {
        this.starthour = starthour;
        this.startmin = startmin;
        this.endhour = endhour;
        this.endmin = endmin;
        this.days = days;
        this.onoff = onoff;
        this.timeStampId = timeStampId;
    }

    /** A period with its kind (type; 0 a fixed one) and advance option, as the screens' defaults give them. */
    public SilenceTime(String starthour, String startmin, String endhour, String endmin, String days, String onoff, String timeStampId,
                       int type, int advanceopt) {
        this(starthour, startmin, endhour, endmin, days, onoff, timeStampId);
        this.type = type;
        this.advanceopt = advanceopt;
    }

    public SilenceTime(String starthour, String startmin, String endhour, String endmin, String days, String onoff, String timeStampId,
                       int type, int advanceopt, String name) {
        this(starthour, startmin, endhour, endmin, days, onoff, timeStampId, type, advanceopt);
        this.name = name;
    }

    private static String twoDigits(Object value) {
        String s = value == null ? null : String.valueOf(value);
        return s != null && s.length() == 1 ? "0" + s : s;
    }

    //JSONObject --> SilenceTime
    public static SilenceTime toBeSilenceTimeBean(SilenceTime bean, JSONObject json) {
        bean.starthour = twoDigits(json.get("starthour"));
        bean.startmin = twoDigits(json.get("startmin"));
        bean.endhour = twoDigits(json.get("endhour"));
        bean.endmin = twoDigits(json.get("endmin"));
        bean.days = (String) json.get("days");
        bean.onoff = (String) json.get("onoff");
        bean.timeStampId = (String) json.get("timeid");
        bean.name = (String) json.get("name");
        Object advance = json.get("advanceopt");
        bean.advanceopt = advance == null ? 0 : Integer.parseInt(String.valueOf(advance));
        return bean;
    }

    //SilenceTime --> JSONObject
    public static JSONObject toJsonObjectFromSilenceTimeBean(JSONObject json, SilenceTime bean) {
        json.put("starthour", bean.starthour);
        json.put("startmin", bean.startmin);
        json.put("endhour", bean.endhour);
        json.put("endmin", bean.endmin);
        json.put("days", bean.days);
        json.put("onoff", bean.onoff);
        json.put("timeid", bean.timeStampId);
        if (bean.name != null) {
            json.put("name", bean.name);
        }
        json.put("advanceopt", bean.advanceopt);
        return json;
    }

    /** The same period: same start, end and days (on/off, id and name aside). */
    public boolean OnIsSameToNextObject(SilenceTime other) {
        return other != null && eq(starthour, other.starthour) && eq(startmin, other.startmin)
                && eq(endhour, other.endhour) && eq(endmin, other.endmin) && eq(days, other.days);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
