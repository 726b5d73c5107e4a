/*
 * Converts a JSONObject into nested Java collections at any depth. Objects become ArrayMaps,
 * arrays become ArrayLists, and JSONObject.NULL becomes null. Other values pass through unchanged.
 */
package com.welderex.wear;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMapConverter {
    private static Object toJavaValue(Object jsonValue) {
        if (jsonValue instanceof JSONObject) {
            return toMap((JSONObject)jsonValue);
        } else if (jsonValue instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray)jsonValue;
            int size = jsonArray.length();
            List<Object> list = new ArrayList();

            for(int i = 0; i < size; ++i) {
                list.add(toJavaValue(jsonArray.opt(i)));
            }

            return list;
        } else {
            // Strings, numbers and booleans are returned as the same objects; only the NULL
            // sentinel turns into null.
            return jsonValue == JSONObject.NULL ? null : jsonValue;
        }
    }

    public static Map<String, Object> toMap(JSONObject jsonObject) {
        // A null object yields null rather than an empty map.
        if (jsonObject == null) {
            return null;
        } else {
            Map<String, Object> map = new ArrayMap();
            Iterator<String> keys = jsonObject.keys();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                map.put(key, toJavaValue(jsonObject.opt(key)));
            }

            return map;
        }
    }
}
