// Stand-in for the Xiaomi cloud SDK's reply check (shrunk into com.welderex.wear): a reply whose code is not 0 is an error.
package com.welderex.wear;

import com.xiaomi.micloudsdk.exception.CloudServerException;

import org.json.JSONObject;

public class CloudResponseChecker {

    public static void check(JSONObject reply) throws CloudServerException {
        int code = reply.optInt("code", 0);
        if (code != 0) {
            throw new CloudServerException("cloud reply code " + code + ": " + reply.optString("description"));
        }
    }
}
