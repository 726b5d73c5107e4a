package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankRequestInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;

/**
 * The cloud task detail screen's contract: joining and quitting the task, its ranking (with eid,
 * key and token in the BaseVPInfo), and the replies.
 */
public interface TaskDetailPresenter {

    void addTask(BaseVPInfo info, TaskDetailInfo detail);

    void deleteTask(BaseVPInfo info, TaskDetailInfo detail);

    void requestRank(BaseVPInfo info, CloudTaskRankRequestInfo requestInfo);

    void onTaskAdded(CommonResponseInfo info);

    void onTaskDeleted(CommonResponseInfo info);

    void onRankLoaded(CloudTaskRankInfo info);
}
