package com.evdevan.xun.networkv2.beans;

/** Body of the cloud task rank request: the watch's eid and the task id. */
public class CloudTaskRankRequestInfo extends BaseRequestInfo {
    String id;

    public CloudTaskRankRequestInfo(String eid, String id) {
        super(eid);
        this.id = id;
    }

    public String getTaskId() {
        return id;
    }
}
