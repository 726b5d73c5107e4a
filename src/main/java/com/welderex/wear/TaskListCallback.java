/*
 * Declares a single callback that receives a loaded TaskListInfo.
 */
package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.TaskListInfo;

public interface TaskListCallback {
    void onTaskListLoaded(TaskListInfo taskListInfo);
}
