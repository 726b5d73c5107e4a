package com.evdevan.xun.beans;

import com.evdevan.xun.callbacks.ResponseListener;
import com.welderex.wear.CloudCallback;

import net.minidev.json.JSONObject;

/**
 * A cloud request under the name the older screens use: a MyMsgData whose reply goes to a
 * ResponseListener.
 */
public class CloudRequest extends MyMsgData {

    public void setCallback(final ResponseListener listener) {
        CloudCallback callback = listener == null ? null : listener::onResponse;
        super.setCallback(callback);
    }

    public void setResponseListener(ResponseListener listener) {
        setCallback(listener);
    }

    private boolean ackRequired;

    public void setListener(ResponseListener listener) {
        setCallback(listener);
    }

    public void setRequestMessage(JSONObject msg) {
        setReqMsg(msg);
    }

    public void setPayload(JSONObject msg) {
        setReqMsg(msg);
    }

    public JSONObject getPayload() {
        return getReqMsg();
    }

    /** How long, retries included, the reply is waited for. */
    public void setReadTimeout(int millis) {
        setFinalTimeout(millis);
    }

    /** Whether the sender needs the cloud's acknowledgement (a reply) of this request. */
    public void setAckRequired(boolean ackRequired) {
        this.ackRequired = ackRequired;
    }

    public void setRequestMsg(JSONObject msg) {
        setReqMsg(msg);
    }
}
