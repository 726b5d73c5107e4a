package com.evdevan.xun.networkv2.beans;

/**
 * Body of the task/pet/weather requests: the watch's eid; subclasses add their fields.
 * Sent as JSON made from the fields.
 */
public class BaseRequestInfo {
    String eid;

    public BaseRequestInfo(String eid) {
        this.eid = eid;
    }

    public String getEid() {
        return eid;
    }
}
