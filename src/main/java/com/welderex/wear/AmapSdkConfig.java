/*
 * Holds static map SDK settings shared app-wide: a scale factor, keys, a version string and a
 * volatile SDK object slot.
 */
package com.welderex.wear;

import com.amap.api.col._3sl.f5;

public class AmapSdkConfig {
    public static float scaleFactor = 0.9f;

    public static final String[] apiKeys = {
            "YOUR_AMAP_KEY_1",
            "YOUR_AMAP_KEY_2",
            "YOUR_AMAP_KEY_3",
    };
    public static final String sdkVersion = "AMAP_SDK_Android_Map_" + "11.2.000";
    public static volatile f5 sdkInstance =  null;
}
