package com.miui.tsmclient.database;

import org.json.JSONObject;

/**
 * An entity the library stores as JSON.
 */
public interface JSONSerializable {
    JSONObject serialize();
}
