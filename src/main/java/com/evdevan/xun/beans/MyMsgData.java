package com.evdevan.xun.beans;

import com.welderex.wear.CloudCallback;

import net.minidev.json.JSONObject;

/**
 * One request to the cloud: the request frame, who gets the reply, and how long to wait for it.
 * getTimeout is the deadline (creation time plus the timeout, in epoch milliseconds).
 */
public class MyMsgData {
    private JSONObject reqMsg;
    private CloudCallback callback;
    private final long createTime = System.currentTimeMillis();
    /** Milliseconds to wait for the reply. */
    private long timeout = 30 * 1000L;
    /** Milliseconds after which the request is given up for good, retries included. */
    private long finalTimeout = 60 * 1000L;
    /** When false, a request sent while the network is down stays queued instead of failing. */
    private boolean needNetTimeout = true;

    /** The reply callback under the name the Flutter pages use. */
    public interface PackcallBack extends CloudCallback {
    }

    public JSONObject getReqMsg() {
        return reqMsg;
    }

    public void setReqMsg(JSONObject reqMsg) {
        this.reqMsg = reqMsg;
    }

    public CloudCallback getCallback() {
        return callback;
    }

    public void setCallback(CloudCallback callback) {
        this.callback = callback;
    }

    public long getTimeout() {
        return createTime + timeout;
    }

    public long getTimeoutMillis() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getFinalTimeout() {
        return createTime + finalTimeout;
    }

    public void setFinalTimeout(long finalTimeout) {
        this.finalTimeout = finalTimeout;
    }

    public boolean isNeedNetTimeout() {
        return needNetTimeout;
    }

    public void setNeedNetTimeout(boolean needNetTimeout) {
        this.needNetTimeout = needNetTimeout;
    }
}
