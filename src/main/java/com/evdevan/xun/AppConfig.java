package com.evdevan.xun;

import com.welderex.wear.AppConfig3;

/**
 * The app's intent extras, preference keys and device types under their older names; the keys
 * of AppConfig3 (OFFLINE_MAP_RED_POINT, ...) hold here too.
 */
public class AppConfig extends AppConfig3 {
    /** The WatchData (Serializable) a screen is opened for. */
    public static final String EXTRA_WATCH = "watch";
    /** The SleepTime a sleep mode screen edits and hands back. */
    public static final String EXTRA_SLEEP_TIME = "sleep_time";
    /** Whether the settings' "more" entry shows its red point. */
    public static final String MORE_RED_POINT_KEY = "more_red_point";
    /** The watches that bind as the 302 does (see XunBindResultActivity). */
    public static final String DEVICE_TYPE_302 = "SW302";
    public static final String DEVICE_TYPE_302_ALT = "SW303";
    public static final String DEVICE_TYPE_302_EXT = "SW303_A02";
    public static final String PRIVACY_URL = "https://portal.example/privacy.html";
}
