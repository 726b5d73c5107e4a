// Stand-in for the YF ads SDK's ADX log: to the platform log.
package com.pribefen.android.adx.utils;

import android.util.Log;

public class AdxLogger {
    private static final String TAG = "Adx";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
