package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.BralalorApp;

/**
 * Whether the app talks to the test cloud: the app's "dev_server_flag" value above 0 (the rule
 * NetConfig picks the test server by). The health and sport screens then post to their test
 * addresses instead of the ApiConfig / SportApiUrls ones. Also formats sport durations in seconds.
 */
public class EnvChecker {

    public static boolean isTestEnv(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        return appContext instanceof BralalorApp && ((BralalorApp) appContext).getIntValue("dev_server_flag", 0) > 0;
    }

    public static boolean isTestEnvironment(Context context) {
        return isTestEnv(context);
    }

    public static boolean isTestServer(Context context) {
        return isTestEnv(context);
    }

    /** A duration in seconds as the sport records show it, e.g. 65 gives "01分05秒". */
    public static String formatDuration(int seconds) {
        return SportRecordFormatter.formatDuration(String.valueOf(seconds));
    }

    public static String format(int seconds) {
        return formatDuration(seconds);
    }
}
