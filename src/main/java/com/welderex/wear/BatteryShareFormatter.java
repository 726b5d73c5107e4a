package com.welderex.wear;

import android.content.Context;

import java.util.Locale;

/**
 * Battery share text of the watch power list: an app's draw (mAh) as a whole percentage of the
 * watch's battery capacity (mAh), e.g. "12%".
 */
public class BatteryShareFormatter {

    public static String formatPercent(Context context, float useBattery, int capacity) {
        int percent = capacity > 0 ? Math.round(useBattery * 100f / capacity) : 0;
        return String.format(Locale.getDefault(), "%d%%", percent);
    }
}
