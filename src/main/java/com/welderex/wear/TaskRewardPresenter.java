/*
 * Shows two task confirmation dialogs and loads a task rank, forwarding every server reply to the
 * TaskRewardView given at construction. The confirm methods build a two-button dialog that outside
 * touches do not cancel, and they call CloudApi2 only when the right button is tapped.
 * loadTaskRank calls CloudApi2 at once. Each reply comes back through a ResultCallback that logs
 * its code and passes it to one of the three forwarding methods.
 */
package com.welderex.wear;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankRequestInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;

public class TaskRewardPresenter implements TaskRewardContract {
    private final String tag = TaskRewardPresenter.class.getSimpleName();
    private TaskRewardView view;

    public TaskRewardPresenter(TaskRewardView view) {
        this.view = view;
    }

    /**
     * Receives every operateTask reply, whatever its code, as well as the locally made -1024 reply
     * from confirmSubmitTask.
     */
    public void onSubmitSuccess(CommonResponseInfo info) {
        view.showSubmitResult(info);
    }

    public void onRankLoaded(CloudTaskRankInfo info) {
        view.showRankInfo(info);
    }

    /**
     * Called for every reply to the update request, success or not, and shows it through
     * showUpdateResult.
     */
    public void onTaskFailed(CommonResponseInfo info) {
        view.showUpdateResult(info);
    }

    @Override
    public void confirmUpdateTask(final BaseVPInfo vpInfo, final TaskDetailInfo taskInfo) {
        Context ctx = vpInfo.getmContext();
        new MiCustomDialog.Builder(ctx).setTitle(ctx.getString(2131891513))
                .setTvContent(ctx.getString(2131891515, taskInfo.getName())).setRightText(ctx.getString(2131887298))
                .setLeftText(ctx.getString(2131886966)).setTouchOutsideCancel(false).setTvIsCenter(true).setClickListener(new MiCustomDialog.OnClickListener() {
            @Override
            public void onLeftClick() { }

            @Override
            public void onRightClick() {
                CloudApi2 ca = new CloudApi2.Builder().setShowLoading(false).build();
                // Sets optype 2 on the caller's own TaskDetailInfo before sending, so the change
                // remains on that object afterwards.
                taskInfo.setOptype(2);
                ca.upTaskDetailByTaskInfo(taskInfo, vpInfo.getmInfo1(), vpInfo.getmInfo2(), vpInfo.getmInfo3(), new ResultCallback<CommonResponseInfo>() {
                    @Override
                    public void onCallBack(CommonResponseInfo info) {
                        // info.getCode() is called before forwarding, so this callback needs a
                        // non-null reply.
                        LogUtil.e(tag + ":" + info.getCode());
                        onTaskFailed(info);
                    }
                }, new CommonResponseInfo(0));
            }

            @Override
            public void onItemClick(@NonNull Object o) {

            }
        }).create().show();
    }

    @Override
    public void confirmSubmitTask(final BaseVPInfo vpInfo, final TaskDetailInfo taskInfo) {
        Context ctx = vpInfo.getmContext();
        // Computed once when the dialog is built. The right-button handler reads getSpeed again,
        // so a speed change while the dialog is open can switch which branch runs there.
        final boolean isSpecial = TaskAttrHelper.isEnglishDailyStudy(taskInfo);
        String strTitle;
        String strLeftBtn;
        String strRightBtn;
        // An English daily study task with speed 0 gets its own content and button texts and never
        // contacts the server. Every other task shows its name and getmInfo4 in the content text.
        if (isSpecial && taskInfo.getSpeed() == 0) {
            strTitle = ctx.getString(2131891555);
            strLeftBtn = ctx.getString(2131888257);
            strRightBtn = ctx.getString(2131887848);
        } else {
            strTitle = ctx.getString(2131891512, taskInfo.getName(), vpInfo.getmInfo4());
            strLeftBtn = ctx.getString(2131886966);
            strRightBtn = ctx.getString(2131887298);
        }

        new MiCustomDialog.Builder(ctx).setTitle(ctx.getString(2131891511)).setTvContent(strTitle).setRightText(strRightBtn)
                .setLeftText(strLeftBtn).setTouchOutsideCancel(false).setTvIsCenter(true).setClickListener(new MiCustomDialog.OnClickListener() {
            @Override
            public void onLeftClick() { }

            @Override
            public void onRightClick() {
                if (isSpecial && taskInfo.getSpeed() == 0) {
                    // The view receives this like a server reply; only the code -1024 marks it as
                    // local.
                    onSubmitSuccess(new CommonResponseInfo(-1024));
                } else {
                    CloudApi2 cloudApi2 = new CloudApi2.Builder().setShowLoading(false).build();
                    // Sends the task id with operation value 3.
                    cloudApi2.operateTask(vpInfo.getmInfo1(), vpInfo.getmInfo2(), vpInfo.getmInfo3(), taskInfo.getId(), 3, new ResultCallback<CommonResponseInfo>() {
                        @Override
                        public void onCallBack(CommonResponseInfo info) {
                            LogUtil.e(tag + ":" + info.getCode());
                            onSubmitSuccess(info);
                        }
                    }, new CommonResponseInfo(0));
                }
            }

            @Override
            public void onItemClick(@NonNull Object o) {

            }
        }).create().show();
    }

    @Override
    public void loadTaskRank(BaseVPInfo vpInfo, CloudTaskRankRequestInfo requestInfo) {
        CloudApi2 cloudApi = new CloudApi2.Builder().setShowLoading(false).build();
        // Builds four placeholder entries, ranked 1 to 4 with scores 99, 89, 79 and 74, and wraps
        // them in the CloudTaskRankInfo passed as the final argument.
        ArrayList<CloudTaskRankInfo.UserRankInfo> testInfoList = new ArrayList<CloudTaskRankInfo.UserRankInfo>();

        testInfoList.add(new CloudTaskRankInfo.UserRankInfo(1, "XXXXXXXXXX", "XX1", 99));
        testInfoList.add(new CloudTaskRankInfo.UserRankInfo(2, "XXXXXXXXXX", "XX2", 89));
        testInfoList.add(new CloudTaskRankInfo.UserRankInfo(3, "XXXXXXXXXX", "XX3", 79));
        testInfoList.add(new CloudTaskRankInfo.UserRankInfo(4, "XXXXXXXXXX", "XX4", 74));

        // Only the task id is taken from requestInfo. The reply goes to onRankLoaded and on to
        // showRankInfo.
        cloudApi.getCloudTaskRankInfo(vpInfo.getmInfo1(), vpInfo.getmInfo2(), vpInfo.getmInfo3(), requestInfo.getTaskId(), new ResultCallback<CloudTaskRankInfo>() {
            @Override
            public void onCallBack(CloudTaskRankInfo info) {
                LogUtil.e(tag + ":" + info.getCode());
                onRankLoaded(info);
            }
        }, new CloudTaskRankInfo(0,5,6,"xxxxxxxx","xxxxxxxx",testInfoList));
    }
}
