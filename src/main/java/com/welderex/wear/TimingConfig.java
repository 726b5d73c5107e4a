/*
 * Mutable static tuning values for duplicate filtering, cache expiry and sizes, Wi-Fi scan
 * interval, record and byte limits and data retention.
 */
package com.welderex.wear;

public class TimingConfig {
    public static boolean filterDuplicates = true;
    public static int cellCacheExpireMs = 600000;//10 mins
    public static int wifiScanIntervalMs = 60000;//1 min
    public static int maxCellCacheSize = 80;
    public static int maxWifiCacheSize = 60;
    public static int maxRecords = 40;
    public static long dataRetentionMs = 3024000L;
    public static int maxBytes = 100000;
}
