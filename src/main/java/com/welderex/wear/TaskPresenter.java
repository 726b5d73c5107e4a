package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;

/**
 * The new-task screen's presenter: its requests open the settings' dialogs (TaskSettingPresenter),
 * whose picked values come back as the screen's on* results.
 */
public class TaskPresenter implements TaskContract, TaskContract.Presenter {
    private final TaskContract view;
    private final TaskSettingHandler settings;

    public TaskPresenter(TaskContract view) {
        this.view = view;
        this.settings = new TaskSettingPresenter(this);
    }

    @Override
    public void showRepeatPicker(BaseVPInfo args) {
        settings.showRepeatTypeDialog(args);
    }

    @Override
    public void showTimePicker(BaseVPInfo args) {
        settings.showTimeSetting(args);
    }

    @Override
    public void showDeadlinePicker(BaseVPInfo args) {
        settings.showDatePicker(args);
    }

    @Override
    public void showRepeatSumPicker(BaseVPInfo args) {
        settings.showRepeatCountDialog(args);
    }

    @Override
    public void requestReward(BaseVPInfo args) {
        settings.calculateRepeatGrid(args);
    }

    @Override
    public void submitTask(HaviorRequestInfo requestInfo, TaskDetailInfo detail) {
        settings.submitTaskRequest(requestInfo, detail);
    }

    @Override
    public void onRepeatTypeChanged(BaseVPInfo args) {
        view.onRepeatUpdated(args);
    }

    @Override
    public void onTimeChanged(BaseVPInfo args) {
        view.onTimeUpdated(args);
    }

    @Override
    public void onDateChanged(BaseVPInfo args) {
        view.onDeadlineUpdated(args);
    }

    @Override
    public void onRepeatCountChanged(BaseVPInfo args) {
        view.onRepeatSumUpdated(args);
    }

    @Override
    public void onRepeatGridCalculated(BaseVPInfo args) {
        view.onRewardUpdated(args);
    }

    @Override
    public void onTaskCodeUpdated(TaskDetailInfo detail) {
        view.onSubmitResult(detail);
    }

    @Override
    public void onRepeatUpdated(BaseVPInfo args) {
        view.onRepeatUpdated(args);
    }

    @Override
    public void onTimeUpdated(BaseVPInfo args) {
        view.onTimeUpdated(args);
    }

    @Override
    public void onDeadlineUpdated(BaseVPInfo args) {
        view.onDeadlineUpdated(args);
    }

    @Override
    public void onRepeatSumUpdated(BaseVPInfo args) {
        view.onRepeatSumUpdated(args);
    }

    @Override
    public void onRewardUpdated(BaseVPInfo args) {
        view.onRewardUpdated(args);
    }

    @Override
    public void onSubmitResult(TaskDetailInfo detail) {
        view.onSubmitResult(detail);
    }
}
