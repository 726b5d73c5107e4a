/*
 * Prunes a log directory on a background thread. It keeps today's log file, keeps the newest older
 * file when the validator rejects its wrapped content, and deletes all other entries, oldest
 * first.
 */
package com.welderex.wear;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志目录清理器。
 */
public final class LogDirCleaner {
    private File logDir = null;
    private LogValidator validator = null;

    public LogDirCleaner(String logDir, LogValidator validator) {
        this.logDir = new File(logDir);
        this.validator = validator;
    }

    /**
     * Wraps the text as a JSON object with a fixed type and an error field; returns an empty
     * string if building fails.
     */
    private static String buildErrorJson(String context) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("type", "id");
            jobj.put("error", context);
            context = jobj.toString();
            return context;
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Synchronized, so overlapping cleanup threads on the same instance run one at a time; an
     * empty or missing directory returns before anything is read.
     */
    final synchronized void deleteOldLogs() throws JSONException {
        if (this.logDir == null || !this.logDir.exists() || !this.logDir.isDirectory() || this.logDir.list().length == 0) {
            return;
        }
        List<String> arrayList = new ArrayList<>();
        String[] list = this.logDir.list();
        for (String add : list) {
            arrayList.add(add);
        }
        // Sorts names lexicographically, so files named by yyyyMMdd put the newest last.
        Collections.sort(arrayList);
        int i = 0;
        int size = arrayList.size();
        String lastFileName = arrayList.get(arrayList.size() - 1);
        Date time = Calendar.getInstance().getTime();
        String todayName = new SimpleDateFormat("yyyyMMdd").format(time) + ".log";
        // For three files A < B < T where T is today's name, T is excluded, B becomes the checked
        // file and size drops to 2, so only A is certain to be deleted. A directory holding only
        // today's file returns here.
        if (lastFileName.equals(todayName)) {
            if (arrayList.size() < 2) {
                return;
            }
            lastFileName = arrayList.get(arrayList.size() - 2);
            size = arrayList.size() - 1;
        }
        // 最近一份历史日志未通过校验时将其保留
        String errorJson = buildErrorJson(LogFileReader.read(this.logDir.getAbsolutePath(), lastFileName));
        if (!this.validator.accept(errorJson)) {
            size--;
        }
        // Deletes indexes 0 to size-1, so everything before the checked file goes, and the checked
        // file itself goes too when the validator accepts it.
        while (i < size) {
            new File(this.logDir, arrayList.get(i)).delete();
            i++;
        }
    }

    /**
     * Each call starts a new thread.
     */
    public final void startCleanup() {
        new Thread(new LogCleanupTask(this)).start();
    }
}
