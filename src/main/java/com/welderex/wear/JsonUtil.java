package com.welderex.wear;

import com.google.gson.Gson;

/** object -> json: the JSON of an object's fields (the request beans are sent this way). */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** Returns null for null input. */
    public static String toJson(Object obj) {
        return obj == null ? null : GSON.toJson(obj);
    }
}
