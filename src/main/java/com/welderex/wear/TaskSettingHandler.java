package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;

/**
 * The task settings' dialogs and the task's upload (TaskSettingPresenter), each reporting to a
 * TaskContract.Presenter.
 */
public interface TaskSettingHandler {

    void showDatePicker(BaseVPInfo baseVPInfo);

    void showTimeSetting(BaseVPInfo baseVPInfo);

    void showRepeatTypeDialog(BaseVPInfo baseVPInfo);

    void showRepeatCountDialog(BaseVPInfo baseVPInfo);

    void calculateRepeatGrid(BaseVPInfo baseVPInfo);

    void submitTaskRequest(HaviorRequestInfo requestInfo, TaskDetailInfo taskDetailInfo);
}
