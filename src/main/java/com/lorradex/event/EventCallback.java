/*
 * Single-method callback that receives an app id and three JSON objects.
 */
package com.lorradex.event;

import org.json.JSONObject;

public interface EventCallback {
	void report(String appId, JSONObject data, JSONObject extra, JSONObject result);
}
