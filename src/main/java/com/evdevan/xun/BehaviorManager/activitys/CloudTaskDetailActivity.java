/*
 * Shows one task taken from the intent extra "task_detail_object": its name, schedule, reward and
 * linked app, plus a ranked member list when its repeat is not "one". onCreate runs
 * initAdapterAndData first because it sets app, watchData, presenter and taskDetail, which
 * updateTypeAndRelation, bindTaskDetail and the rank request all read. Add, delete and rank calls
 * go through TaskDetailPresenterImpl, and their results come back through onTaskAdded,
 * onTaskDeleted and onRankLoaded. A successful add or delete posts taskDetail on the
 * EventBusManager bus. An add that returns -1024 opens EngStudyWebActivity, and when that activity
 * returns, the task is fetched again with CloudApi2.
 */
package com.evdevan.xun.BehaviorManager.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.TaskDetailPresenter;
import com.welderex.wear.TaskDetailPresenterImpl;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BehaviorManager.adapters.CloudTaskDetailAdapter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.EngStudyWebActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankRequestInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.networkv2.beans.PetModelInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;

public class CloudTaskDetailActivity extends NormalAppCompatActivity implements TaskDetailPresenter {

    /**
     * Built over rankList, which onRankLoaded appends to before notifying this adapter.
     */
    private CloudTaskDetailAdapter adapter;
    private ArrayList<CloudTaskRankInfo.UserRankInfo> rankList;
    private TaskDetailPresenter presenter;
    private BralalorApp app;
    private WatchData watchData;
    /**
     * Replaced by the refetched copy in onActivityResult; this object is what gets posted on the
     * event bus after an add, a delete or that refetch.
     */
    private TaskDetailInfo taskDetail;
    private final String tag = CloudTaskDetailActivity.class.getSimpleName();

    /**
     * True when the stored task list already contains this task or when an add has succeeded;
     * onAddToTaskList sends nothing while it is true.
     */
    private boolean taskAdded = false;

    @BindView(R.id.mScrollViewLayout)
    ScrollView mScrollViewLayout;
    @BindView(R.id.mContactLayout)
    RecyclerView mListContactLayout;

    @BindView(R.id.mMemListLayout)
    CardView mMemListLayout;

    @BindView(R.id.mBasicLayout)
    CardView mBasicLayout;
    @BindView(R.id.timeSetLayout)
    CardView mTimeSetLayout;
    @BindView(R.id.rewardSetLayout)
    CardView mRewardSetLayout;

    @BindView(R.id.tv_task_detail_name)
    TextView mTvTaskDetailName;
    @BindView(R.id.tv_task_detail_desc)
    TextView mTvTaskDetailDesc;
    @BindView(R.id.iv_creator_id)
    ImageView mIvCreatorIcon;

    @BindView(R.id.tv_task_detail_repeat_value)
    TextView mTvDetailRepeatValue;
    @BindView(R.id.tv_task_detail_remind_value)
    TextView mTvDetailRemindValue;
    @BindView(R.id.tv_task_detail_deadline_value)
    TextView mTvDetailDeadlineValue;
    @BindView(R.id.tv_task_detail_repeat_sum_value)
    TextView mTvDetailRepeatSumValue;
    @BindView(R.id.tv_task_detail_important_value)
    TextView mTvDetailImportValue;
    @BindView(R.id.tv_task_detail_difficulty_value)
    TextView mTvDetailHardValue;

    @BindView(R.id.tv_task_group_num)
    TextView mTvGroupNum;

    @BindView(R.id.tv_contact_addto_value)
    TextView mTvContactAddtoValue;

    @BindView(R.id.tv_reward_attr_value_0)
    TextView mTvRewardAttrValue0;
    @BindView(R.id.tv_reward_attr_value_1)
    TextView mTvRewardAttrValue1;
    @BindView(R.id.tv_reward_attr_value_2)
    TextView mTvRewardAttrValue2;
    @BindView(R.id.tv_reward_money_value)
    TextView mTvRewardMoneyValue;

    @BindView(R.id.iv_reward_attr_icon_0)
    ImageView mIvRewardAttrIcon0;
    @BindView(R.id.iv_reward_attr_icon_1)
    ImageView mIvRewardAttrIcon1;
    @BindView(R.id.iv_reward_attr_icon_2)
    ImageView mIvRewardAttrIcon2;
    @BindView(R.id.iv_reward_clothing_icon)
    ImageView mIvRewardClothingIcon;

    @BindView(R.id.groupSelectType)
    Group mGroupSelectType;

    @BindView(R.id.group_relation_app)
    Group mGroupRelationApp;
    @BindView(R.id.tv_achieve_goal)
    TextView mTvAchieveGoal;
    @BindView(R.id.tvRelationApp)
    TextView mTvRelationApp;
    @BindView(R.id.group_clothing_info)
    Group mGroupClothingInfo;
    @BindView(R.id.tv_reward_clothing_name)
    TextView mTvRewardClothingName;
    @BindView(R.id.tv_reward_info_title)
    TextView mTvRewardInfoTitle;

    @BindView(R.id.ivDelMenu)
    ImageView mivDelMenu;
    @BindView(R.id.tvAddToTask)
    AppCompatButton mTvAddToTask;

    /**
     * Must run before anything that reads app, watchData, presenter or taskDetail.
     */
    private void initAdapterAndData() {
        app = getMyApp();
        watchData = app.getCurUser().getFocusWatch();
        presenter = new TaskDetailPresenterImpl(this);
        // The intent must carry a TaskDetailInfo under "task_detail_object", because every later
        // step dereferences taskDetail.
        taskDetail = (TaskDetailInfo) getIntent().getSerializableExtra("task_detail_object");
        rankList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListContactLayout.setLayoutManager(layoutManager);
        // Besides the list, the adapter receives the AES key and the session token.
        adapter = new CloudTaskDetailAdapter(this, rankList,
                app.getNetService().getAesKey(),
                app.getToken());
        mListContactLayout.setAdapter(adapter);
    }

    private void bindTaskDetail() {
        mTvTaskDetailName.setText(taskDetail.getName());
        mTvTaskDetailDesc.setText(taskDetail.getDesc());
        // The icon is chosen from the task tag, its creator and the current user's eid.
        mIvCreatorIcon.setImageResource(TaskAttrHelper.getTaskIconRes(taskDetail.getTag(), taskDetail.getCreator(), app.getCurUser().getEid(), false));
        mTvDetailRepeatValue.setText(TaskAttrHelper.getRepeatText(this, taskDetail.getRepeat(), taskDetail.getRepeatts()));
        mTvDetailRemindValue.setText(TaskAttrHelper.formatTaskTime(taskDetail.getRemindtime()));
        mTvDetailDeadlineValue.setText(TaskAttrHelper.formatSlashDate(taskDetail.getEnddate()));
        mTvDetailRepeatSumValue.setText(String.valueOf(taskDetail.getRepeatnum()));
        // Importance and difficulty levels are formatted with the same format string.
        mTvDetailImportValue.setText(getString(R.string.wat_task_difficulty_param, taskDetail.getReward().getImporlv()));
        mTvDetailHardValue.setText(getString(R.string.wat_task_difficulty_param, taskDetail.getReward().getDifflv()));
        mTvGroupNum.setText(String.valueOf(taskDetail.getHot()));
        // The hot count appears twice: as the group number and inside the add-state text.
        mTvContactAddtoValue.setText(getString(R.string.wat_task_add_task_state, taskDetail.getHot()));

        // A single-run task ("one") hides the member list card.
        if ("one".equals(taskDetail.getRepeat())) {
            mMemListLayout.setVisibility(View.GONE);
        }

        mTvRewardMoneyValue.setText(String.valueOf(taskDetail.getReward().getGold()));
        // The length of the attr array decides how many of the three icon slots are shown; the
        // icons and texts are then filled from that same array.
        TaskAttrHelper.setAttrIconVisibility(taskDetail.getReward().getAttr().length,
                mIvRewardAttrIcon0,
                mIvRewardAttrIcon1,
                mIvRewardAttrIcon2);
        TaskAttrHelper.setAttrIcons(taskDetail.getReward().getAttr().length, taskDetail.getReward().getAttr(), false, mIvRewardAttrIcon0, mIvRewardAttrIcon1, mIvRewardAttrIcon2);
        TaskAttrHelper.setAttrTexts(taskDetail.getReward().getAttr(),
                mTvRewardAttrValue0,
                mTvRewardAttrValue1,
                mTvRewardAttrValue2);
        // Only the first pet model is shown, as its type name and its mini image loaded with
        // Glide; with a null or empty model list the clothing group is hidden.
        if (taskDetail.getReward().getModel() != null && taskDetail.getReward().getModel().size() != 0) {
            ArrayList<PetModelInfo> list = taskDetail.getReward().getModel();
            if (list.size() <= 0) {
                mGroupClothingInfo.setVisibility(View.GONE);
            }
            mGroupClothingInfo.setVisibility(View.VISIBLE);
            mTvRewardClothingName.setText(PetModelInfo.analyPetModelType(this, list.get(0).getType()));
            Glide.with(this).load(list.get(0).getMiniurl()).into(mIvRewardClothingIcon);
        } else {
            mGroupClothingInfo.setVisibility(View.GONE);
        }

        // The stored task list is kept under "task_list_network_sp_data" plus the watch eid, and
        // defaults to an empty string. updateTaskCompleteState checks this task's id against it,
        // updates the join button and delete menu, and its result becomes taskAdded.
        String allTask = app.getStringValue("task_list_network_sp_data" + watchData.getEid(), "");
        taskAdded = TaskAttrHelper.updateTaskCompleteState(taskDetail.getId(), allTask, mTvAddToTask, mivDelMenu);
    }

    /**
     * Runs again after the refetch in onActivityResult and refreshes only the type and relation
     * views; the other cards keep the values set by bindTaskDetail.
     */
    private void updateTypeAndRelation() {
        // Uses the same "one" rule as the member card: a single-run task has no type selector and
        // no rank list.
        if ("one".equals(taskDetail.getRepeat())) {
            mGroupSelectType.setVisibility(View.GONE);
            mListContactLayout.setVisibility(View.GONE);
        } else {
            mGroupSelectType.setVisibility(View.VISIBLE);
            mListContactLayout.setVisibility(View.VISIBLE);
        }

        if (TaskAttrHelper.hasPgApp(taskDetail)) {
            mGroupRelationApp.setVisibility(View.VISIBLE);
            mTvRelationApp.setText(taskDetail.getPg_name());
            int speed = taskDetail.getSpeed();
            String unit = taskDetail.getSpeed_dw();
            // The goal text is the number followed directly by its unit, e.g. speed 30 with unit
            // "min" shows "30min".
            mTvAchieveGoal.setText(speed + unit);
        } else {
            mGroupRelationApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRankLoaded(CloudTaskRankInfo info) {
        // A nonzero code leaves the list untouched.
        if (info.getCode() != 0) {
            return;
        }
        // Rows are appended, not replaced, so a second successful result adds to the rows already
        // shown.
        rankList.addAll(info.getRank());
        adapter.notifyDataSetChanged();
        // After the list grows, the scroll view is reset to its top.
        mScrollViewLayout.setFocusable(true);
        mScrollViewLayout.scrollTo(0, 0);
    }

    @Override
    public void onTaskAdded(CommonResponseInfo info) {
        // Result codes: 0 means joined, 1 means the limit was reached, -1024 opens the English
        // study page, and anything else is a failure.
        if (info.getCode() == 0) {
            EventBusManager.getInstance().post(taskDetail);
            // Switches the join button and the delete menu to the joined state.
            TaskAttrHelper.updateJoinButton(mivDelMenu, mTvAddToTask, true);
            taskAdded = true;
            if (TaskAttrHelper.isEnglishDailyStudy(taskDetail)) {
                ToastUtil3.show(this, getString(R.string.wat_eng_join_hint), Toast.LENGTH_SHORT);
            } else {
                ToastUtil3.show(this, getString(R.string.wat_task_add_success), Toast.LENGTH_SHORT);
            }
        } else if (info.getCode() == 1) {
            ToastUtil3.show(this, getString(R.string.wat_behavior_task_limit_toast), Toast.LENGTH_SHORT);
        } else if (info.getCode() == -1024) {
            // Request code 101 is matched in onActivityResult, which then fetches the task again.
            startActivityForResult(new Intent(this, EngStudyWebActivity.class), 101);
        } else {
            ToastUtil3.show(this, getString(R.string.wat_task_add_failed), Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.backLayout)
    public void onBackAction() {
        finish();
    }

    @OnClick(R.id.mGroupNumInfo)
    public void onGroupNum() {
        // Scrolls to the total height of the three cards above the member list, e.g. 300 + 200 +
        // 250 = 750 px.
        int scrollDestY = mBasicLayout.getHeight() + mTimeSetLayout.getHeight() + mRewardSetLayout.getHeight();
        mScrollViewLayout.smoothScrollTo(0, scrollDestY);
    }

    @OnClick(R.id.tvAddToTask)
    public void onAddToTaskList() {
        // Nothing is sent while taskAdded is true.
        if (!taskAdded) {
            // Unlike the rank and delete requests, an add request also carries the watch nickname.
            addTask(new BaseVPInfo(CloudTaskDetailActivity.this,
                            watchData.getEid(),
                            app.getNetService().getAesKey(),
                            app.getToken(),
                            watchData.getNickname()),
                    taskDetail);
        }
    }

    @Override
    public void deleteTask(BaseVPInfo info, TaskDetailInfo detail) {
        presenter.deleteTask(info, detail);
    }

    @Override
    public void addTask(BaseVPInfo info, TaskDetailInfo detail) {
        presenter.addTask(info, detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        setContentView(R.layout.activity_cloud_task_detail_layout);
        ButterKnife.bind(this);
        initAdapterAndData();
        updateTypeAndRelation();
        bindTaskDetail();
        // Ranks are requested only for repeating tasks, matching the rank list being hidden for
        // "one".
        if (!"one".equals(taskDetail.getRepeat())) {
            LogUtil.e(tag + ":" + taskDetail.toString());
            requestRank(new BaseVPInfo(CloudTaskDetailActivity.this,
                            watchData.getEid(),
                            app.getNetService().getAesKey(),
                            app.getToken()),
                    new CloudTaskRankRequestInfo(watchData.getEid(), taskDetail.getId()));
        }
    }

    @Override
    public void onTaskDeleted(CommonResponseInfo info) {
        // On success the activity posts to the bus, shows a toast and closes; on failure it shows
        // a toast and stays open.
        if (info.getCode() == 0) {
            EventBusManager.getInstance().post(taskDetail);
            ToastUtil3.show(CloudTaskDetailActivity.this, getString(R.string.wat_eng_quit_success), Toast.LENGTH_SHORT);
            finish();
        } else {
            ToastUtil3.show(CloudTaskDetailActivity.this, getString(R.string.wat_task_delete_failed), Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.ivDelMenu)
    public void onDelTaskAction() {
        // A delete is sent on every click, whatever taskAdded holds.
        deleteTask(new BaseVPInfo(CloudTaskDetailActivity.this,
                watchData.getEid(),
                app.getNetService().getAesKey(),
                app.getToken()), taskDetail);
    }

    @Override
    public void requestRank(BaseVPInfo info, CloudTaskRankRequestInfo requestInfo) {
        presenter.requestRank(info, requestInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for request code 101 whatever the result code is, and fetches the task again from
        // CloudApi2 with test mode off.
        if (requestCode == 101) {
            CloudApi2 api = new CloudApi2.Builder().setTestMode(false).build();
            api.getTaskDetailInfo(watchData.getEid(), taskDetail.getId(), app.getNetService().getAesKey(), app.getToken(), new ResultCallback<TaskDetailInfo>() {
                @Override
                public void onCallBack(TaskDetailInfo detailInfo) {
                    LogUtil.e(tag + detailInfo.toString());
                    // A code of -1 keeps the current taskDetail.
                    if (detailInfo.getCode() == -1) {
                        return;
                    }
                    // Only the type and relation views are refreshed with the new detail.
                    taskDetail = detailInfo;
                    updateTypeAndRelation();
                }
            });
            // Posts whatever taskDetail holds at the moment this line runs, right after the fetch
            // is issued.
            EventBusManager.getInstance().post(taskDetail);
        }
    }
}
