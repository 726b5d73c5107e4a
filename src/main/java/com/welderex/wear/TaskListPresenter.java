package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;
import com.evdevan.xun.utils.LogUtil;
import com.google.gson.Gson;

/**
 * Loads the watch's own task list: the cloud's, or the copy cached as JSON (handed in the eid field).
 */
public class TaskListPresenter {
    private final TaskListCallback view;

    public TaskListPresenter(TaskListCallback view) {
        this.view = view;
    }

    public void fetchCloudTasks(HaviorRequestInfo info) {
        new CloudApi2.Builder().testMode(false).build().getMyTaskListInfo(info.getEid(), info.getAesKey(), info.getToken(),
                new ResultCallback<TaskListInfo>() {
                    @Override
                    public void onCallBack(TaskListInfo result) {
                        view.onTaskListLoaded(result);
                    }
                }, new TaskListInfo(-1));
    }

    public void loadCachedTasks(HaviorRequestInfo info) {
        TaskListInfo cached = parseCache(info.getEid());
        if (cached != null) {
            view.onTaskListLoaded(cached);
        }
    }

    /** The task list of cached JSON; null when there is none or it can't be read. */
    static TaskListInfo parseCache(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            TaskListInfo info = new Gson().fromJson(json, TaskListInfo.class);
            return info != null && info.getList() != null ? info : null;
        } catch (RuntimeException e) {
            LogUtil.e("TaskListPresenter bad cache: " + e.getMessage());
            return null;
        }
    }
}
