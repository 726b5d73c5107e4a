// Stand-in for the RFix hot-patch SDK (com.tencent.rfix): who asks for patches.
package com.tencent.rfix.lib;

import java.util.HashMap;
import java.util.Map;

public class RFixParams {
    final String appId;
    final String appKey;
    final Map<String, String> properties = new HashMap<>();

    public RFixParams(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public RFixParams setDeviceManufacturer(String manufacturer) {
        properties.put("manufacturer", manufacturer);
        return this;
    }

    public RFixParams setDeviceModel(String model) {
        properties.put("model", model);
        return this;
    }

    public RFixParams setUserId(String userId) {
        properties.put("userId", userId);
        return this;
    }

    public RFixParams setCustomProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }
}
