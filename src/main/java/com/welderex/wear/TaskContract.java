package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;

/**
 * The new-task screen's contract: the pickers and requests it asks for, and the results it gets
 * back (the on* methods). Presenter is what the settings' dialogs (TaskSettingPresenter) report to.
 */
public interface TaskContract {

    void showRepeatPicker(BaseVPInfo args);

    void showTimePicker(BaseVPInfo args);

    void showDeadlinePicker(BaseVPInfo args);

    void showRepeatSumPicker(BaseVPInfo args);

    void requestReward(BaseVPInfo args);

    void submitTask(HaviorRequestInfo requestInfo, TaskDetailInfo detail);

    void onRepeatUpdated(BaseVPInfo args);

    void onTimeUpdated(BaseVPInfo args);

    void onDeadlineUpdated(BaseVPInfo args);

    void onRepeatSumUpdated(BaseVPInfo args);

    void onRewardUpdated(BaseVPInfo args);

    void onSubmitResult(TaskDetailInfo detail);

    /** What the settings' dialogs report: each picked value in the BaseVPInfo they were opened with. */
    interface Presenter {
        void onRepeatTypeChanged(BaseVPInfo args);

        void onTimeChanged(BaseVPInfo args);

        void onDateChanged(BaseVPInfo args);

        void onRepeatCountChanged(BaseVPInfo args);

        void onRepeatGridCalculated(BaseVPInfo args);

        void onTaskCodeUpdated(TaskDetailInfo detail);
    }
}
