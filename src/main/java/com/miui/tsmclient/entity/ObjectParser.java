package com.miui.tsmclient.entity;

import org.json.JSONObject;

/**
 * Fills an entity from the JSON the card service or the store gives, and returns it.
 */
public interface ObjectParser<T> {
    T parse(JSONObject jsonObject);
}
