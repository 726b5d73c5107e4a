package com.miui.tsmclient.util;

import android.util.Log;

/**
 * Log of the card client, under one tag. t() is a trace line, logged at verbose level.
 */
public class LogUtils {
    private static final String TAG = "TSMClient";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG, tag + ": " + msg, tr);
    }

    public static void t(String msg) {
        Log.v(TAG, msg);
    }

    public static void t(String tag, String msg) {
        Log.v(TAG, tag + ": " + msg);
    }
}
