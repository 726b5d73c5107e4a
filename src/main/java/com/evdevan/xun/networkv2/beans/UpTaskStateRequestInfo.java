package com.evdevan.xun.networkv2.beans;

/** Body of the cloud task state update: the watch's eid, the task id and its new state. */
public class UpTaskStateRequestInfo extends BaseRequestInfo {
    String id;
    int state;

    public UpTaskStateRequestInfo(String eid, String id, int state) {
        super(eid);
        this.id = id;
        this.state = state;
    }
}
