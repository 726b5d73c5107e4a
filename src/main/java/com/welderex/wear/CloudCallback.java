package com.welderex.wear;

import net.minidev.json.JSONObject;

/**
 * Answer to one cloud request: the request frame as it was sent and the reply frame (CID + 1, same
 * SN, RC, PL). A request that times out or can't be sent gets a reply built locally with a
 * negative RC.
 */
public interface CloudCallback {
    void doCallBack(JSONObject reqMsg, JSONObject respMsg);
}
