/*
 * Describes one trace point: a map position, a timestamp string and an activity status string. It
 * also carries an int type, which stays 0 unless set. The class has only plain getters and
 * setters, with no checks.
 */
package com.evdevan.xun.allDayGuard.GuardMap.bean;

import com.evdevan.mapadapter.bean.XunLatLng;

public class GuardMapTraceItemBean {
    private XunLatLng position;
    private String timeStamp;
    /**
     * The status is kept as text and is not parsed here.
     */
    private String activeStatus;
    private int type = 0;

    public String getActiveStatus() {
        return activeStatus;
    }

    public XunLatLng getPosition() {
        return position;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setPosition(XunLatLng position) {
        this.position = position;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }



}
