/*
 * Helpers over org.json: one reindents a JSON object or array string, the others read a single
 * string field from JSON text. Reads go through a generic lookup selected by a type code, and
 * every parse or lookup failure is printed and replaced by the caller's default or the input
 * string.
 */
package com.welderex.wear;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static String prettyPrint(String str) {
        return formatJson(str, 4);
    }

    /**
     * Skips leading whitespace and lets the first other character decide: '{' parses as an object,
     * '[' as an array, anything else returns the input unchanged, as do empty, all-whitespace and
     * malformed input. For example "  [1,2]" with 4 comes back as an array indented by four
     * spaces. A null str throws NullPointerException.
     */
    public static String formatJson(String str, int indentSpaces) {
        try {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                char c = str.charAt(i);
                if (c == '{') {
                    return new JSONObject(str).toString(indentSpaces);
                }
                if (c == '[') {
                    return new JSONArray(str).toString(indentSpaces);
                }
                if (!Character.isWhitespace(c)) {
                    return str;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return str;
        }
        return str;
    }

    public static String getStringOrEmpty(String jsonStr, String key) {
        return getStringOrDefault(jsonStr, key, "");
    }

    public static String getStringOrDefault(String jsonStr, String key, String defaultValue) {
        // Type code 4 selects getString in readTypedValue.
        return getTypedValue(jsonStr, key, defaultValue, (byte) 4);
    }

    private static <T> T getTypedValue(String jsonStr, String key, T defaultValue, byte type) {
        // Null or empty text or key returns the default before any parsing.
        if (jsonStr == null || jsonStr.length() == 0 || key == null || key.length() == 0) {
            return defaultValue;
        }
        try {
            return (T) readTypedValue(new JSONObject(jsonStr), key, defaultValue, type);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    private static <T> T readTypedValue(JSONObject jsonObject, String key, T defaultValue, byte type) {
        if (jsonObject == null || key == null || key.length() == 0) {
            return defaultValue;
        }
        try {
            // Codes 0 to 6 select the boolean, int, long, double, string, object and array
            // getters; any other code yields the default. A missing key or a value that cannot be
            // coerced throws JSONException, caught below.
            if (type == 0) {
                return (T) Boolean.valueOf(jsonObject.getBoolean(key));
            }
            if (type == 1) {
                return (T) Integer.valueOf(jsonObject.getInt(key));
            }
            if (type == 2) {
                return (T) Long.valueOf(jsonObject.getLong(key));
            }
            if (type == 3) {
                return (T) Double.valueOf(jsonObject.getDouble(key));
            }
            if (type == 4) {
                return (T) jsonObject.getString(key);
            }
            if (type == 5) {
                return (T) jsonObject.getJSONObject(key);
            }
            if (type == 6) {
                return (T) jsonObject.getJSONArray(key);
            }
            return defaultValue;
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
