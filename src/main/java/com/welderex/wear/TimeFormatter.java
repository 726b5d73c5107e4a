package com.welderex.wear;

/** Sport durations in seconds as the records show them (see EnvChecker.formatDuration). */
public class TimeFormatter {
    public static String formatDuration(int seconds) {
        return EnvChecker.formatDuration(seconds);
    }
}
