package com.welderex.wear;

/** AMap offline location data endpoint (host and path, without scheme). */
public class OfflineDataUrls {
    /**
     * The value has no scheme and is not final, so any code can reassign it.
     */
    public static String repeatDataUrl = "aloc-offline.amap.com/LoadOfflineData/repeatData";
}
