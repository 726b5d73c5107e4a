/*
 * Shows one locally stored task. onCreate reads a TaskDetailInfo from the launching intent, binds
 * views, and fills them through updateRewardVisibility and updateDetailViews; both run again
 * whenever a TaskDetailInfo arrives on the event bus. The taskDetail field is shared by the
 * display code, the delete dialog and the edit launcher, and both actions change its optype before
 * sending it on. Deleting asks for confirmation and uploads the task with optype 2; on a zero
 * response code it posts the task to the bus and closes. Editing opens NewTaskActivity with the
 * task. Bus registration lasts from the end of onCreate until onDestroy.
 */
package com.evdevan.xun.BehaviorManager.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudApi2;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.Subscribe;
import com.evdevan.xun.BehaviorManager.views.LocalStatView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import org.greenrobot.eventbus.ThreadMode;

public class LocalTaskDetailActivity extends NormalAppCompatActivity {
    /**
     * Prefix for the response-code log line written after a delete upload.
     */
    public final String tag = LocalTaskDetailActivity.class.getSimpleName();

    /**
     * Replaced by each received event; the delete and edit actions also set its optype in place.
     */
    private TaskDetailInfo taskDetail;
    private BralalorApp app;
    /**
     * Focused watch of the current user, read once in onCreate; its nickname fills the delete
     * prompt and its eid is sent with the upload.
     */
    private WatchData watchData;

    @BindView(2131369331) TextView mTvTaskDetailName;
    @BindView(2131369330) TextView mTvTaskDetailDesc;
    @BindView(2131368291) TextView mTvDetailStateValue;
    @BindView(2131368287) TextView mTvDetailRepeatValue;
    @BindView(2131368285) TextView mTvDetailRemindValue;
    @BindView(2131368277) TextView mTvDetailDeadlineValue;
    @BindView(2131368289) TextView mTvDetailRepeatSumValue;
    @BindView(2131368283) TextView mTvDetailImportValue;
    @BindView(2131368280) TextView mTvDetailHardValue;
    @BindView(2131368995) TextView mTvRewardInfoTime;
    @BindView(2131368992) TextView mTvRewardFinishDaysValue;
    @BindView(2131368990) TextView mTvRewardFailDaysValue;
    @BindView(2131363102) CardView mCvRewardSetLayout;
    @BindView(2131363629) Group mGroupSelectType;
    @BindView(2131369866) LocalStatView mStatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131101163));
        setContentView(2131558644);
        ButterKnife.bind(this);
        // The activity needs a TaskDetailInfo under this key, because updateRewardVisibility and
        // updateDetailViews dereference it straight away.
        this.taskDetail = (TaskDetailInfo) getIntent().getSerializableExtra("task_detail_object");
        this.app = getMyApp();
        this.watchData = app.getCurUser().getFocusWatch();
        // Each time the stat view reports a date, the reward time label shows it in slash form,
        // replacing the current-time value that updateDetailViews writes.
        mStatView.setOnUpdateData(new LocalStatView.StatUpdateListener() {
            @Override
            public void UpdateView(View view, String date) {
                mTvRewardInfoTime.setText(TaskAttrHelper.formatSlashDate(date));
            }
        });
        // Views are filled before registering with the bus, so the first display comes from the
        // intent copy and later events overwrite it.
        updateRewardVisibility();
        updateDetailViews();
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of onCreate so the bus stops delivering to a
        // destroyed activity.
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread, so touching views here is allowed; any TaskDetailInfo posted
     * to the bus replaces the shown task and refreshes both view groups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskDetailInfo detail) {
        LogUtil.e("WAppAmwayFragment:" + detail.getOptype());
        this.taskDetail = detail;
        updateRewardVisibility();
        updateDetailViews();
    }

    @OnClick(2131363957)
    public void onBackAction() {
        finish();
    }

    @OnClick(2131364268)
    public void onDelTaskAction() {
        // The right button confirms deletion, while the left button and item clicks do nothing
        // beyond the dialog's own handling. Touching outside does not dismiss the dialog.
        new MiCustomDialog.Builder(this)
                .setTitle(getString(2131891522))
                .setTvContent(getString(2131891523, watchData.getNickname()))
                .setRightText(getText(2131887298).toString())
                .setLeftText(getString(2131886966))
                .setTouchOutsideCancel(false)
                .setTvIsCenter(true)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        CloudApi2 cloudApi2 = new CloudApi2.Builder().setEnabled(false).build();
                        // optype 2 marks the task for deletion
                        taskDetail.setOptype(2);
                        cloudApi2.upTaskDetailByTaskInfo(taskDetail, watchData.getEid(), 
                            app.getNetService().getSessionId(), app.getToken(),
                            new ResultCallback<CommonResponseInfo>() {
                                @Override
                                public void onCallBack(CommonResponseInfo commonResponseInfo) {
                                    LogUtil.e(tag + ":" + commonResponseInfo.getCode());
                                    // Only a response code of 0 posts the task to the bus and
                                    // closes this screen. Any other code is just logged, leaving
                                    // the activity open with taskDetail's optype still set to 2.
                                    if (commonResponseInfo.getCode() == 0) {
                                        EventBusManager.getInstance().post(taskDetail);
                                        finish();
                                    }
                                }
                            },
                            new CommonResponseInfo(0));
                    }

                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onItemClick(@NonNull Object data) {
                    }
                })
                .create().show();
    }

    @OnClick(2131364269)
    public void onEditTaskAction() {
        // The extras carry create type "0" and the task with optype set to 1. Because the same
        // object is mutated before it is put in the intent, the optype change also stays on this
        // activity's taskDetail.
        Intent intent = new Intent(this, NewTaskActivity.class);
        intent.putExtra("create_task_type", "0");
        taskDetail.setOptype(1);
        intent.putExtra("task_detail_object", taskDetail);
        startActivity(intent);
    }


    /**
     * A repeat value of "one" hides both the reward card and the selection group. Any other value,
     * including null (equals on the literal handles it), hides the card and shows the group.
     */
    private void updateRewardVisibility() {
        if ("one".equals(taskDetail.getRepeat())) {
            mCvRewardSetLayout.setVisibility(View.GONE);
            mGroupSelectType.setVisibility(View.GONE);
        } else {
            mCvRewardSetLayout.setVisibility(View.GONE);
            mGroupSelectType.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Fills every detail label from taskDetail; getReward() must return non-null because both the
     * importance and difficulty labels read from it.
     */
    private void updateDetailViews() {
        mTvTaskDetailName.setText(TaskAttrHelper.removeWhitespace(taskDetail.getName()));
        mTvTaskDetailDesc.setText(TaskAttrHelper.removeWhitespace(taskDetail.getDesc()));
        // finishedToday returning 0 picks the first state string; any other value picks the
        // second.
        mTvDetailStateValue.setText(TaskAttrHelper.finishedToday(taskDetail) == 0 ?
                getString(2131891586) : getString(2131891585));

        String repeatInfo = TaskAttrHelper.getRepeatText(this, taskDetail.getRepeat(),
                taskDetail.getRepeatts());
        mTvDetailRepeatValue.setText(repeatInfo);
        mTvDetailRemindValue.setText(TaskAttrHelper.formatTaskTime(taskDetail.getRemindtime()));
        mTvDetailDeadlineValue.setText(TaskAttrHelper.formatSlashDate(taskDetail.getEnddate()));
        mTvDetailRepeatSumValue.setText(String.valueOf(taskDetail.getRepeatnum()));

        mTvDetailImportValue.setText(getString(2131891531, taskDetail.getReward().getImporlv()));
        mTvDetailHardValue.setText(getString(2131891531, taskDetail.getReward().getDifflv()));
        // The reward date starts at the current local timestamp; the stat view listener set in
        // onCreate later overwrites it with the date it reports.
        mTvRewardInfoTime.setText(TaskAttrHelper.formatSlashDate(TimeUtil.getTimeStampLocal()));
        mTvRewardFinishDaysValue.setText(String.valueOf(TaskAttrHelper.finishedCount(taskDetail)));
        // The bound passed to remainingCount is TimeUtil.getDay's value with the text "2359"
        // appended.
        mTvRewardFailDaysValue.setText(String.valueOf(TaskAttrHelper.remainingCount(taskDetail,
                TimeUtil.getDay() + "2359")));
        // The stat view receives the task's finish dates; from then on, its listener is what
        // updates the reward date label.
        mStatView.setFinishDate(taskDetail.getFinishdate());

    }

}
