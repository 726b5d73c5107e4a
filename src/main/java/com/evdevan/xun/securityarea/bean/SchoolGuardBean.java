package com.evdevan.xun.securityarea.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The school guard setting stored under the map key "guard_list_new" (fastjson reads and writes it by
 * its getters and setters). Switches hold "1" for on and "0" for off; travel_mode is "1".."3".
 */
public class SchoolGuardBean implements Serializable {
    private String onoff;
    private String alert_onoff;
    private String travel_mode;
    private String holiday_onoff;
    private List<SchoolGuardTimeBean> times;
    private String last_time;
    private String end_time;
    private String version;

    public SchoolGuardBean() {
    }

    public SchoolGuardBean(String onoff, String alert_onoff, String travel_mode, String holiday_onoff,
                           List<SchoolGuardTimeBean> times, String last_time, String end_time, String version) {
        this.onoff = onoff;
        this.alert_onoff = alert_onoff;
        this.travel_mode = travel_mode;
        this.holiday_onoff = holiday_onoff;
        this.times = times;
        this.last_time = last_time;
        this.end_time = end_time;
        this.version = version;
    }

    public String getOnoff() {
        return onoff;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    public String getAlert_onoff() {
        return alert_onoff;
    }

    public void setAlert_onoff(String alert_onoff) {
        this.alert_onoff = alert_onoff;
    }

    public String getTravel_mode() {
        return travel_mode;
    }

    public void setTravel_mode(String travel_mode) {
        this.travel_mode = travel_mode;
    }

    public String getHoliday_onoff() {
        return holiday_onoff;
    }

    public void setHoliday_onoff(String holiday_onoff) {
        this.holiday_onoff = holiday_onoff;
    }

    public List<SchoolGuardTimeBean> getTimes() {
        return times;
    }

    public void setTimes(List<SchoolGuardTimeBean> times) {
        this.times = times;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "SchoolGuardBean{onoff=" + onoff + ", alert_onoff=" + alert_onoff + ", travel_mode=" + travel_mode
                + ", holiday_onoff=" + holiday_onoff + ", times=" + times + ", last_time=" + last_time
                + ", end_time=" + end_time + ", version=" + version + "}";
    }
}
