package com.evdevan.xun.callbacks;

import net.minidev.json.JSONObject;

/**
 * The reply to a CloudRequest: the request as sent and the cloud's reply (RC -200/-201 when no
 * reply came).
 */
public interface ResponseListener {
    void onResponse(JSONObject request, JSONObject response);
}
