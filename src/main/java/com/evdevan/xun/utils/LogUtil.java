/*
 * Gates log calls by comparing a fixed threshold level against each call's own level. The variants
 * differ only in which level they test. The single-argument e and i forward to the two-argument
 * forms with the default tag, and log, debug and error forward to d or e.
 */
package com.evdevan.xun.utils;

import android.content.Context;

public final class LogUtil {
    /**
     * Levels are ordered by mnLevel, from VERBOSE at 0 to NON at 5. A call at level L passes its
     * check when the threshold's value is at most L's value.
     */
    public enum LOGLEVEL {
        VERBOSE(0), // 输出所有日志
        DEBUG(1),   // 输出调试(Debug)信息、提示(Info)信息、警告(Warning)信息、错误(Error)信息
        INFO(2),    // 输出提示(Info)信息、警告(Warning)信息、错误(Error)信息
        WARNING(3), // 输出警告(Warning)信息、错误(Error)信息
        ERROR(4),   // 输出错误(Error)信息
        NON(5);     // 关闭日志输出

        int mnLevel;

        LOGLEVEL(int level)
        {
            mnLevel = level;
        }

        public int GetValue()
        {
            return mnLevel;
        }
    }

    // 默认TAG常量
    private static final String sTag = "KIDWATCH";

    /**
     * VERBOSE has the lowest value, 0, so every level check passes; for example, the ERROR check
     * is 0 <= 4.
     */
    private static final LOGLEVEL Log_Level = LOGLEVEL.VERBOSE;

    /**
     * 获取文件名
     */
    public static String getFileName() {
        // Reads frame index 2 of the current thread's stack, so the result depends on call depth.
        // Calling this through another helper shifts which frame is reported.
        return Thread.currentThread().getStackTrace()[2].getFileName();
    }

    /**
     * 获取行数
     */
    public static int getLineNumber() {
        // Uses the same fixed stack index as getFileName, so the same call-depth rule applies.
        return Thread.currentThread().getStackTrace()[2].getLineNumber();
    }

    public static void e(String msg) {
        e(sTag, msg);
    }

    public static void i(String msg) {
        i(sTag, msg);
    }

    public static void v(String msg) {
        if (Log_Level.GetValue() <=LOGLEVEL.VERBOSE.GetValue()) {
        }
    }

    public static void d(String msg) {
        if (Log_Level.GetValue() <= LOGLEVEL.DEBUG.GetValue()) {
        }
    }

    /**
     * log and debug both route to d(msg), so they share the DEBUG threshold.
     */
    public static void log(String msg) {
        d(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void w(String msg) {
        if (Log_Level.GetValue() <= LOGLEVEL.WARNING.GetValue()) {
        }
    }

    public static void e(String tag, String msg) {
        if (Log_Level.GetValue() <= LOGLEVEL.ERROR.GetValue()) {
        }
    }

    public static void i(String tag, String msg) {
        if (Log_Level.GetValue() <= LOGLEVEL.INFO.GetValue()) {
        }
    }

    public static void d(String tag, String msg) {
        if (Log_Level.GetValue() <= LOGLEVEL.DEBUG.GetValue()) {
        }
    }

    public static void w(String tag, String msg) {
        if (Log_Level.GetValue() <= LOGLEVEL.WARNING.GetValue()) {
        }
    }

    public static void e(String tag, Throwable tr) {
        if (Log_Level.GetValue() <= LOGLEVEL.ERROR.GetValue()) {
        }
    }

    /**
     * error routes to e(tag, tr) and so uses the ERROR threshold.
     */
    public static void error(String tag, Throwable tr) {
        e(tag, tr);
    }

    public static void d(String tag, Throwable tr) {
        if (Log_Level.GetValue() <= LOGLEVEL.DEBUG.GetValue()) {
        }
    }

    public static void w(String tag, Throwable tr) {
        if (Log_Level.GetValue() <= LOGLEVEL.WARNING.GetValue()) {
        }
    }

    public static void oo_sdcardLog(Context context, String log) {
    }
}
