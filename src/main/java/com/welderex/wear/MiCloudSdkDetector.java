/*
 * Works out a MiCloud SDK version once, at class load, by probing for classes through reflection;
 * it yields -1 when none of them is present.
 */
package com.welderex.wear;

public class MiCloudSdkDetector {
    public static final int SDK_VERSION = detectSdkVersion();

    static {
        new StringBuilder().append("MiCloudSDK environment: ").append(SDK_VERSION);
    }

    /**
     * Probes in a fixed order: a version class's static field, then two marker classes that each
     * map to a fixed value. The first match wins.
     */
    private static int detectSdkVersion() {
        Class<?> versionClass = ReflectUtils.findClass("com.xiaomi.micloudsdk.os.MiCloudSdkVersion");
        if (versionClass != null) {
            return ReflectUtils.getStaticIntField(versionClass, "version");
        }

        if (ReflectUtils.findClass("miui.cloud.helper.BroadcastIntentHelper") != null) {
            return 25;
        }

        if (ReflectUtils.findClass("com.xiaomi.micloudsdk.utils.MiCloudRuntimeConstants") != null) {
            return 18;
        }

        return -1;
    }
}
