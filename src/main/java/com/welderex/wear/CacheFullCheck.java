/*
 * Reports whether a directory already holds at least maxCount entries, as a ConditionTask attached
 * to a parent task.
 */
package com.welderex.wear;

import java.io.File;

/**
 * Counts directory entries and reports full at maxCount or more.
 */
public class CacheFullCheck extends ConditionTask {

    private String path;
    private int maxCount;

    public CacheFullCheck(int maxCount, String path, ConditionTask parent) {
        super(parent);
        this.path = path;
        this.maxCount = maxCount;
    }

    @Override
    protected boolean isFull() {
        int count;
        try {
            File fileDir = new File(path);
            if (fileDir.exists()) {
                count = fileDir.list().length;
            } else {
                count = 0;
            }
        } catch (Throwable e) {
            // File.list() returns null for a path that is not a directory or cannot be read; that
            // failure is logged and counted as empty.
            ErrorLogger.log(e, "fus", "gfn");
            count = 0;
        }

        // A maxCount of zero or less always reports full.
        return count >= maxCount;
    }
}
