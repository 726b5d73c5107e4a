package com.welderex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskHallRulesTest {

    /** Records what the presenter hands the hall. */
    private static class Hall implements TaskHallView {
        List<TaskDetailInfo> filtered;
        TaskListInfo shown;

        @Override public void fetchCloudTasks(HaviorRequestInfo info) { }
        @Override public void loadCachedTasks(HaviorRequestInfo info) { }
        @Override public void filterTasks(BaseVPInfo info, List<TaskDetailInfo> list) { }
        @Override public void onTaskListLoaded(TaskListInfo info) { }
        @Override public void showTaskList(TaskListInfo info) { shown = info; }
        @Override public void showFilteredTasks(List<TaskDetailInfo> list) { filtered = list; }
    }

    private static TaskDetailInfo task(String tag) {
        TaskDetailInfo task = new TaskDetailInfo(0);
        task.setTag(tag);
        return task;
    }

    @Test
    public void theHallFiltersItsTasksByCategoryAndShowsItsCachedList() {
        Hall hall = new Hall();
        TaskHallPresenter presenter = new TaskHallPresenter(hall);
        List<TaskDetailInfo> tasks = Arrays.asList(task("sport"), task("hot"), task("sport"), task(""));

        presenter.filterTasks(new BaseVPInfo(RuntimeEnvironment.getApplication(), "sport"), tasks);
        assertEquals(2, hall.filtered.size());
        presenter.filterTasks(new BaseVPInfo(RuntimeEnvironment.getApplication(), "all"), tasks);
        assertEquals(4, hall.filtered.size());
        presenter.filterTasks(new BaseVPInfo(RuntimeEnvironment.getApplication(), "behavior"), tasks);
        assertEquals(0, hall.filtered.size());

        // The cache is the JSON of the last good list; an empty or unreadable cache shows nothing.
        ArrayList<TaskDetailInfo> cachedTasks = new ArrayList<>(Arrays.asList(task("hot")));
        String cache = new Gson().toJson(new TaskListInfo(0, cachedTasks));
        presenter.loadCachedTasks(new HaviorRequestInfo(cache, null, null));
        assertEquals(1, hall.shown.getList().size());
        hall.shown = null;
        presenter.loadCachedTasks(new HaviorRequestInfo("", null, null));
        presenter.loadCachedTasks(new HaviorRequestInfo("not json", null, null));
        assertNull(hall.shown);
    }
}
