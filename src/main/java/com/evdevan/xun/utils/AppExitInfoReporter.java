/*
 * Reads the system's recorded exit reasons for this app and handles each record only once across
 * runs. reportAsync returns at once below API 30; otherwise it hands reportExitInfo to
 * app.runOnBackground and catches any exception there. reportExitInfo simply calls report, which
 * compares each record's timestamp with the highest one saved by the previous run. New records are
 * written to logcat and to the app's sdcard log, main-process records also go to analytics, and
 * then the new highest timestamp is stored.
 */
package com.evdevan.xun.utils;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;
import com.evdevan.xun.BralalorApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用退出信息上报器
 *
 * 上报内容：
 * - 异步读取并上报之前的进程退出信息
 * - 包括所有杀进程原因，重点关注 MemoryLimiter
 *
 * 上报触角：
 * - Umeng 自定义事件
 * - 本地日志（sdcardLogNoEncrypt）
 *
 * 防重复：
 * - SharedPreferences 记录已上报的最新 timestamp
 * - 每次只上报比已记录更新的事件
 */
public class AppExitInfoReporter {
    private static final String TAG = "AppExitInfoReporter";
    private static final String PREF_NAME = "app_exit_info_report";
    private static final String KEY_LAST_REPORTED_TS = "last_reported_timestamp";
    private static final String EVENT_ID = "app_exit_info";
    private static final int MAX_RECORDS = 5; // 读取最近5条记录，覆盖 MemoryLimiter 等事件

    static void reportExitInfo(final BralalorApp app) {
        report(app);
    }

    private static void report(BralalorApp app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }

        // pid 0 asks for records from any process of the package, capped at MAX_RECORDS most
        // recent, so older exits beyond that window are never seen.
        List<ApplicationExitInfo> history = am.getHistoricalProcessExitReasons(
                app.getPackageName(), 0, MAX_RECORDS);

        if (history == null || history.isEmpty()) {
            return;
        }

        SharedPreferences prefs = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default of 0 on a first run makes every returned record count as new.
        long lastReportedTs = prefs.getLong(KEY_LAST_REPORTED_TS, 0);
        long maxTs = lastReportedTs;
        String processName = app.getPackageName();

        for (ApplicationExitInfo exitInfo : history) {
            long ts = exitInfo.getTimestamp();
            // Example: with 1000 saved and records at 1500, 1200 and 900, the 900 record is
            // skipped, the other two are handled, and 1500 is saved.
            if (ts <= lastReportedTs) {
                // 已上报过，跳过
                continue;
            }

            maxTs = Math.max(maxTs, ts);

            // 记录到本地日志（无论是否主进程都记录）
            String processInfo = exitInfo.getProcessName();
            String desc = exitInfo.getDescription();
            // A MemoryLimiter kill is recognized only as REASON_OTHER with that word in the
            // description, which may be null.
            boolean isMemoryLimiter = exitInfo.getReason() == ApplicationExitInfo.REASON_OTHER
                    && desc != null && desc.contains("MemoryLimiter");
            String logMsg = "AppExitInfoReporter process=" + processInfo
                    + ", reason=" + exitInfo.getReason()
                    + ", status=" + exitInfo.getStatus()
                    + ", importance=" + exitInfo.getImportance()
                    + ", pss=" + exitInfo.getPss()
                    + ", rss=" + exitInfo.getRss()
                    + ", timestamp=" + ts
                    + ", memoryLimiterKill=" + isMemoryLimiter
                    + ", description=" + desc;
            LogUtil.e(logMsg);
            app.sdcardLogNoEncrypt(logMsg);

            // 仅对主进程的事件上报 Umeng
            if (processName.equals(processInfo)) {
                reportUmengEvent(app, exitInfo, isMemoryLimiter);
            }
        }

        // 更新已上报的最新 timestamp
        if (maxTs > lastReportedTs) {
            // The timestamp is written only after the loop, so if an exception escapes the loop
            // nothing is saved and the same records are handled again on the next run.
            prefs.edit().putLong(KEY_LAST_REPORTED_TS, maxTs).apply();
        }
    }

    /**
     * 异步上报应用退出信息
     * 仅 Android 11+ 支持，其他版本静默跳过
     */
    public static void reportAsync(final BralalorApp app) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        app.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    reportExitInfo(app);
                } catch (Exception e) {
                    LogUtil.e(TAG + " report error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 通过 Umeng 上报退出事件
     */
    private static void reportUmengEvent(BralalorApp app, ApplicationExitInfo exitInfo, boolean memoryLimiterKill) {
        // Failures are caught and logged here, so one failed event does not stop the loop in
        // report or the timestamp update.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("reason", exitInfo.getReason());
            params.put("status", exitInfo.getStatus());
            params.put("importance", exitInfo.getImportance());
            params.put("pss_kb", exitInfo.getPss());
            params.put("rss_kb", exitInfo.getRss());
            params.put("exit_timestamp", exitInfo.getTimestamp());
            params.put("memory_limiter_kill", memoryLimiterKill);

            String desc = exitInfo.getDescription();
            // The description is added only when present; pss and rss go under keys marked as
            // kilobytes.
            if (desc != null) {
                params.put("description", desc);
            }

            // 记录设备信息
            params.put("os_sdk_int", Build.VERSION.SDK_INT);

            MobclickAgent.onEventObject(app, EVENT_ID, params);
        } catch (Exception e) {
            LogUtil.e(TAG + " reportUmengEvent error: " + e.getMessage());
        }
    }
}
