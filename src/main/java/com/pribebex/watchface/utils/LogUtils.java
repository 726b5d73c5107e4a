package com.pribebex.watchface.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LogUtils {
    private static final String tagPrefix = "EvdeVan";
    private static final int NONE = 8;
    public static final int level = NONE;

    /**
     * The Log Level:v
     *
     * @param msg
     */
    public static void v(String msg) {
        if (level <= Log.VERBOSE) {
            Log.v(generateTag(), msg);
        }
    }

    /**
     * The Log Level:d
     *
     * @param msg
     */
    public static void d(String msg) {
        if (level <= Log.DEBUG) {
            Log.d(generateTag(), msg);
        }
    }

    /**
     * The Log Level:i
     *
     * @param msg
     */
    public static void i(String msg) {
        if (level <= Log.INFO) {
            Log.i(generateTag(), msg);
        }
    }

    /**
     * The Log Level:w
     *
     * @param msg
     */
    public static void w(String msg) {
        if (level <= Log.WARN) {
            Log.w(generateTag(), msg);
        }
    }

    /**
     * The Log Level:e
     *
     * @param msg
     */
    public static void e(String msg) {
        if (level <= Log.ERROR) {
            Log.e(generateTag(), msg);
        }
    }

    /**
     * The Log Level:v
     *
     * @param msg
     * @param tr
     */
    public static void v(String msg, Throwable tr) {
        if (level <= Log.VERBOSE) {
            Log.v(generateTag(), msg, tr);
        }
    }

    /**
     * The Log Level:d
     *
     * @param msg
     * @param tr
     */
    public static void d(String msg, Throwable tr) {
        if (level <= Log.DEBUG) {
            Log.d(generateTag(), msg, tr);
        }
    }

    /**
     * The Log Level:i
     *
     * @param msg
     * @param tr
     */
    public static void i(String msg, Throwable tr) {
        if (level <= Log.INFO) {
            Log.i(generateTag(), msg, tr);
        }
    }

    /**
     * The Log Level:w
     *
     * @param msg
     * @param tr
     */
    public static void w(String msg, Throwable tr) {
        if (level <= Log.WARN) {
            Log.w(generateTag(), msg, tr);
        }
    }

    /**
     * The Log Level:e
     *
     * @param msg
     * @param tr
     */
    public static void e(String msg, Throwable tr) {
        if (level <= Log.ERROR) {
            Log.e(generateTag(), msg, tr);
        }
    }

    /**
     * get tag name
     *
     * @return
     */
    private static String generateTag() {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String callingClass = caller.getClassName();
        callingClass = callingClass.substring(callingClass.lastIndexOf(".") + 1);
        String tag = String.format(Locale.CHINA, "%s.%s(L:%d)", callingClass, caller.getMethodName(), caller.getLineNumber());
        tag = TextUtils.isEmpty(tagPrefix) ? tag : tagPrefix + ":" + tag;
        return tag;
    }
}
