package com.evdevan.xun.utils;

import com.evdevan.xun.BralalorApp;

/**
 * The score tasks' bookkeeping: how often the user has done each task (a visit to a screen counts
 * for its task), kept per task id.
 */
public class XunScoreUtils {

    public static void updateXunTaskExecuteNum(BralalorApp app, String taskId) {
        if (app == null || taskId == null) {
            return;
        }
        String key = "xun_task_execute_num_" + taskId;
        app.setValue(key, app.getIntValue(key, 0) + 1);
    }
}
