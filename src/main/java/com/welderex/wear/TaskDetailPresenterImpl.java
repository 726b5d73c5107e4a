package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankRequestInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.utils.LogUtil;

/**
 * Joins (optype 0) and quits (optype 2) a cloud task through the task upload, and loads its ranking.
 * An English daily-study task without a goal answers -1024 at once: the screen opens its study page.
 */
public class TaskDetailPresenterImpl implements TaskDetailPresenter {
    private static final String TAG = TaskDetailPresenterImpl.class.getSimpleName();
    /** The task upload's operation: join. */
    private static final int OPTYPE_ADD = 0;
    /** The task upload's operation: quit. */
    private static final int OPTYPE_DELETE = 2;
    private final TaskDetailPresenter view;

    public TaskDetailPresenterImpl(TaskDetailPresenter view) {
        this.view = view;
    }

    @Override
    public void addTask(BaseVPInfo info, TaskDetailInfo detail) {
        if (TaskAttrHelper.isEnglishDailyStudy(detail) && detail.getSpeed() == 0) {
            onTaskAdded(new CommonResponseInfo(-1024));
            return;
        }
        detail.setOptype(OPTYPE_ADD);
        new CloudApi2.Builder().testMode(false).build().upTaskDetailByTaskInfo(detail, info.getmInfo1(), info.getmInfo2(),
                info.getmInfo3(), new ResultCallback<CommonResponseInfo>() {
                    @Override
                    public void onCallBack(CommonResponseInfo response) {
                        LogUtil.e(TAG + " add:" + response.getCode());
                        onTaskAdded(response);
                    }
                }, new CommonResponseInfo(0));
    }

    @Override
    public void deleteTask(BaseVPInfo info, TaskDetailInfo detail) {
        detail.setOptype(OPTYPE_DELETE);
        new CloudApi2.Builder().testMode(false).build().upTaskDetailByTaskInfo(detail, info.getmInfo1(), info.getmInfo2(),
                info.getmInfo3(), new ResultCallback<CommonResponseInfo>() {
                    @Override
                    public void onCallBack(CommonResponseInfo response) {
                        LogUtil.e(TAG + " delete:" + response.getCode());
                        onTaskDeleted(response);
                    }
                }, new CommonResponseInfo(0));
    }

    @Override
    public void requestRank(BaseVPInfo info, CloudTaskRankRequestInfo requestInfo) {
        new CloudApi2.Builder().testMode(false).build().getCloudTaskRankInfo(info.getmInfo1(), info.getmInfo2(), info.getmInfo3(),
                requestInfo.getTaskId(), new ResultCallback<CloudTaskRankInfo>() {
                    @Override
                    public void onCallBack(CloudTaskRankInfo rank) {
                        onRankLoaded(rank);
                    }
                }, new CloudTaskRankInfo(-1));
    }

    @Override
    public void onTaskAdded(CommonResponseInfo info) {
        view.onTaskAdded(info);
    }

    @Override
    public void onTaskDeleted(CommonResponseInfo info) {
        view.onTaskDeleted(info);
    }

    @Override
    public void onRankLoaded(CloudTaskRankInfo info) {
        view.onRankLoaded(info);
    }
}
