/*
 * Configuration request whose body comes from ConfigRequest.buildJson with "sdkConfig" and
 * "obtain", and which reports the fixed version string "5.0.0".
 */
package com.welderex.wear;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigTask extends ConfigRequest {
    public SdkConfigTask() {
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return ConfigRequest.buildJson("sdkConfig", "obtain");
    }

    @Override
    protected String getVersion() {
        return "5.0.0";
    }
}
