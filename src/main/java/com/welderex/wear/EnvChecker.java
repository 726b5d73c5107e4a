package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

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

    /**
     * The name of a record-select code of the sport config (RecordSelectConfig, "0-1-2-...-500"):
     * 0 all, 1 running, 2 walking (the SW780's own name for it where sw780), 3 cycling, 4 rope
     * skipping, 5 sit-ups, 6 tests, 500 other sports; "" for an unknown code.
     */
    public static String getSportName(int code, Context context, boolean sw780) {
        switch (code) {
            case 0:
                return context.getString(R.string.all);
            case 1:
                return context.getString(R.string.key_sport_type_run);
            case 2:
                return context.getString(sw780 ? R.string.key_sport_type_walk_new : R.string.key_sport_type_walk);
            case 3:
                return context.getString(R.string.key_sport_type_cycling);
            case 4:
                return context.getString(R.string.key_sport_type_skipping);
            case 5:
                return context.getString(R.string.key_sport_type_situp);
            case 6:
                return context.getString(R.string.test);
            case 500:
                return context.getString(R.string.key_sport_type_other);
            default:
                return "";
        }
    }

    /** A duration in seconds as the sport records show it, e.g. 65 gives "01分05秒". */
    public static String formatDuration(int seconds) {
        return SportRecordFormatter.formatDuration(String.valueOf(seconds));
    }

    public static String format(int seconds) {
        return formatDuration(seconds);
    }
}
