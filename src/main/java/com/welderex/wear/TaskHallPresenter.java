package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the task hall's list (the cloud tasks, or the cached copy) and filters it by its tasks' tag.
 */
public class TaskHallPresenter implements TaskHallView {
    private final TaskHallView view;

    public TaskHallPresenter(TaskHallView view) {
        this.view = view;
    }

    @Override
    public void fetchCloudTasks(HaviorRequestInfo info) {
        new CloudApi2.Builder().testMode(false).build().getCloudTaskListInfo(info.getEid(), info.getAesKey(), info.getToken(),
                new ResultCallback<TaskListInfo>() {
                    @Override
                    public void onCallBack(TaskListInfo result) {
                        onTaskListLoaded(result);
                    }
                }, new TaskListInfo(-1));
    }

    @Override
    public void loadCachedTasks(HaviorRequestInfo info) {
        TaskListInfo cached = TaskListPresenter.parseCache(info.getEid());
        if (cached != null) {
            showTaskList(cached);
        }
    }

    @Override
    public void filterTasks(BaseVPInfo info, List<TaskDetailInfo> list) {
        String category = info.getmInfo1();
        List<TaskDetailInfo> filtered = new ArrayList<>();
        for (TaskDetailInfo task : list) {
            if ("all".equals(category) || TextUtils.equals(category, task.getTag())) {
                filtered.add(task);
            }
        }
        showFilteredTasks(filtered);
    }

    @Override
    public void onTaskListLoaded(TaskListInfo info) {
        view.onTaskListLoaded(info);
    }

    @Override
    public void showTaskList(TaskListInfo info) {
        view.showTaskList(info);
    }

    @Override
    public void showFilteredTasks(List<TaskDetailInfo> filtered) {
        view.showFilteredTasks(filtered);
    }
}
