/*
 * Serializable sleep-time window whose start and end hour and minute, on/off value, type and
 * time-stamp id are all kept as strings. Two static helpers convert between this bean and a
 * json-smart JSONObject, mapping timeStampId to the key timeid. Each helper fills and returns the
 * object passed in rather than creating a new one, so the caller supplies the target.
 */
package com.evdevan.xun.beans;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class SleepTime implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = 201612161716521L;
    public String starthour;
    public String startmin;
    public String endhour;
    public String endmin;
    public String onoff;
    public String timeStampId;
    public String type;

    public SleepTime() {}

    public SleepTime(String starthour, String startmin, String endhour, String endmin, String onoff, String type, String timeStampId)
    {
        this.starthour = starthour;
        this.startmin = startmin;
        this.endhour = endhour;
        this.endmin = endmin;
        this.onoff = onoff;
        this.type = type;
        this.timeStampId = timeStampId;
    }
    //JSONObject --> SleepTime
    public static SleepTime toBeSleepTimeBean(SleepTime sleepTimeBean,JSONObject jsonObject)
    {
        // Each time value is cast to String, and a one-character value gains a leading zero, so
        // "7" becomes "07" while longer values pass unchanged. A missing key gives null, and
        // length() then throws NullPointerException.
        sleepTimeBean.starthour = (String) jsonObject.get("starthour");
        if(sleepTimeBean.starthour.length() == 1)
            sleepTimeBean.starthour = "0" + sleepTimeBean.starthour;
        sleepTimeBean.startmin = (String) jsonObject.get("startmin");
        if(sleepTimeBean.startmin.length() == 1)
            sleepTimeBean.startmin = "0" + sleepTimeBean.startmin;
        sleepTimeBean.endhour = (String) jsonObject.get("endhour");
        if(sleepTimeBean.endhour.length() == 1)
            sleepTimeBean.endhour = "0" + sleepTimeBean.endhour;
        sleepTimeBean.endmin = (String) jsonObject.get("endmin");
        if(sleepTimeBean.endmin.length() == 1)
            sleepTimeBean.endmin = "0" + sleepTimeBean.endmin;
        sleepTimeBean.onoff = (String) jsonObject.get("onoff");
        sleepTimeBean.timeStampId = (String) jsonObject.get("timeid");
        // An absent type key defaults to "0"; a present one is copied as is.
        if(jsonObject.containsKey("type"))
            sleepTimeBean.type = (String) jsonObject.get("type");
        else
            sleepTimeBean.type = "0";
        return sleepTimeBean;
    }
    //SleepTime --> JSONObject
    public static JSONObject toJsonObjectFromSleepTimeBean(JSONObject jsonObject,SleepTime sleepTimeBean)
    {
        // Values are written unchanged, so padded times go out padded, and null fields are still
        // written under their keys.
        jsonObject.put("starthour",sleepTimeBean.starthour);
        jsonObject.put("startmin", sleepTimeBean.startmin);
        jsonObject.put("endhour", sleepTimeBean.endhour);
        jsonObject.put("endmin", sleepTimeBean.endmin);
        jsonObject.put("onoff", sleepTimeBean.onoff);
        jsonObject.put("type",sleepTimeBean.type);
        jsonObject.put("timeid",sleepTimeBean.timeStampId);

        return jsonObject;
    }
    @Override
    public String toString()
    {
        return "starthour:" + starthour + " startmin:" + startmin + " endhour:" + endhour + " endmin:" + endmin + " onoff:" + onoff + " type:" + type + " timeStampId:" +timeStampId;
    }
};
