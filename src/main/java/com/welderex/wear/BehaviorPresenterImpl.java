package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;
import com.evdevan.xun.utils.LogUtil;

/**
 * Asks the behaviour service for the watch's own tasks; the reply's code ("0" when the service
 * serves the watch) goes back to the screen in mInfo1.
 */
public class BehaviorPresenterImpl implements BehaviorPresenter {
    private static final String TAG = BehaviorPresenterImpl.class.getSimpleName();
    private final BehaviorPresenter view;

    public BehaviorPresenterImpl(BehaviorPresenter view) {
        this.view = view;
    }

    @Override
    public void loadBehaviorData(final BaseVPInfo info) {
        CloudApi2 api = new CloudApi2.Builder().testMode(false).build();
        api.getMyTaskListInfo(info.getmInfo1(), info.getmInfo2(), info.getmInfo3(), new ResultCallback<TaskListInfo>() {
            @Override
            public void onCallBack(TaskListInfo result) {
                LogUtil.e(TAG + ":" + result.getCode());
                BaseVPInfo answer = new BaseVPInfo(info.getmContext(), String.valueOf(result.getCode()));
                onBehaviorLoaded(answer);
            }
        }, new TaskListInfo(0));
    }

    @Override
    public void onBehaviorLoaded(BaseVPInfo info) {
        view.onBehaviorLoaded(info);
    }
}
