package com.welderex.wear;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the statistics service's answer to an upload: {"RC": 1} on success, else RC and its note (RN). */
public class ResponseParser {

    public static class ParsedResponse {
        private final int rc;
        private final String message;

        ParsedResponse(int rc, String message) {
            this.rc = rc;
            this.message = message;
        }

        public boolean isSuccess() {
            return rc == 1;
        }

        public String getMessage() {
            return message;
        }
    }

    /** Throws JSONException where the text is no JSON object with an RC. */
    public static ParsedResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        int rc = json.getInt("RC");
        return new ParsedResponse(rc, json.optString("RN", "RC " + rc));
    }
}
