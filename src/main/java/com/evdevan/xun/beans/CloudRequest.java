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

    public void setRequestMsg(JSONObject msg) {
        setReqMsg(msg);
    }
}
