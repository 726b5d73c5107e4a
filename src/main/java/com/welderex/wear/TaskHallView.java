package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;

import java.util.List;

/**
 * The task hall's contract: the cloud's task list (fetched, or the cached one), its filtering by
 * category, and the lists to show.
 */
public interface TaskHallView {

    void fetchCloudTasks(HaviorRequestInfo info);

    /** The cached list's JSON comes in the eid field. */
    void loadCachedTasks(HaviorRequestInfo info);

    /** The category ("outhome", "sport", "behavior", "hot", or "all") comes in mInfo1. */
    void filterTasks(BaseVPInfo info, List<TaskDetailInfo> list);

    void onTaskListLoaded(TaskListInfo info);

    void showTaskList(TaskListInfo info);

    void showFilteredTasks(List<TaskDetailInfo> filtered);
}
