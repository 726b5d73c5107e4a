/*
 * Edits a TaskDetailInfo received through the launching Intent and submits it as a new task for
 * the current user's focused watch. Edit dialogs set the name and description. Requests for the
 * repeat, reminder time, deadline and repeat-count pickers are forwarded to a TaskPresenter, and
 * the contract's on...Updated callbacks write the picked values back into taskDetail and refresh
 * the views. The reward is requested again at startup and after each change to the reminder time,
 * the repeat count or either level seek bar; its answer fills the reward texts, the gold value and
 * rewardAttr. The release button checks the required fields in a fixed order before building a
 * HaviorRequestInfo and submitting it, and onSubmitResult then closes the screen or shows an
 * error.
 */
package com.evdevan.xun.BehaviorManager.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.TaskContract;
import com.welderex.wear.SeekBarListener;
import com.welderex.wear.TaskPresenter;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;

import kotlin.Unit;

/**
 * Acts as both the view and the TaskContract entry point: the request methods at the bottom
 * delegate to the presenter, and the on...Updated overrides apply the results.
 */
public class NewTaskActivity extends NormalAppCompatActivity implements TaskContract {
    @BindView(R.id.title_task_type)
    TextView mTvTitle;
    @BindView(R.id.task_title)
    TextView mEDTaskName;
    @BindView(R.id.task_desc)
    TextView mEDTaskDesc;
    @BindView(R.id.set_repeat_icon)
    ImageView mSetRepeatIcon;
    @BindView(R.id.set_repeat_value)
    TextView mSetRepeatValue;
    @BindView(R.id.set_time_icon)
    ImageView mSetTimeIcon;
    @BindView(R.id.set_time_value)
    TextView mSetTimeValue;
    @BindView(R.id.set_deadline_value)
    TextView mSetDeadlineValue;
    @BindView(R.id.set_repeat_sum_value)
    TextView mSetRepeatSumValue;
    @BindView(R.id.sb_importance)
    SeekBar mSeekLevelImport;
    @BindView(R.id.sb_hard)
    SeekBar mSeekLevel_hard;
    @BindView(R.id.iv_attr_power)
    ImageView mIvAttarPower;
    @BindView(R.id.iv_attr_wisdom)
    ImageView mIvAttarWisdom;
    @BindView(R.id.iv_attr_vitality)
    ImageView mIvAttarVitality;
    @BindView(R.id.iv_attr_endurance)
    ImageView mIvAttarEndurance;
    @BindView(R.id.iv_attr_creativity)
    ImageView mIvAttarCreate;
    @BindView(R.id.reward_money_value)
    TextView mRewardMoneyValue;
    @BindView(R.id.reward_attr_value)
    TextView mRewardAttrValue;
    @BindView(R.id.reward_stage_money_value)
    TextView mRewardStageMoneyValue;
    @BindView(R.id.reward_stage_attr_value)
    TextView mRewardStageAttrValue;
    @BindView(R.id.reward_repeat_times_value)
    TextView mRewardRepeatTimeValue;
    @BindView(R.id.cv_stage_layout)
    CardView mCvStageLayout;
    @BindView(R.id.cv_warning_layout)
    CardView mCVWarnningLayout;
    @BindView(R.id.groupTime)
    Group mTimeSetGroup;
    /**
     * Set together in loadIntentData; app supplies the session id and token, and currentWatch
     * supplies the eid used when submitting.
     */
    private BralalorApp app;
    private WatchData currentWatch;
    /**
     * The task being edited, read from the Intent extra "task_detail_object"; every picker
     * callback and the commit read and mutate this one object.
     */
    private TaskDetailInfo taskDetail;
    private TaskContract presenter;

    /**
     * One flag per reward attribute, indexed creativity 0, endurance 1, power 2, vitality 3,
     * wisdom 4; TaskAttrHelper toggles and reads these slots, and at least one must be selected
     * before submitting.
     */
    private final String[] attrValues = {"0", "0", "0", "0", "0"};
    /**
     * Attribute reward taken from the second field of the last reward answer; it is passed to
     * selectedAttrEntries when the task is committed.
     */
    private int rewardAttr = 0;

    @OnClick(R.id.iv_back_new_mis)
    public void onBackAction() {
        finish();
    }

    @OnClick(R.id.task_title)
    public void onClickTaskName() {
        // Both the title and hint use the task_title string; the confirm, validate and cancel
        // callbacks are attached below, before the dialog is shown.
        XunPhoneEditDialog d = new XunPhoneEditDialog(this, getString(R.string.task_title), getString(R.string.task_title), null, true, 16.0f, "\u786e\u5b9a", "\u53d6\u6d88", null, 1);
        d.setConfirmCallback(input -> applyTaskName(d, input));
        // The message built here is shown when the name is longer than 8 characters; the 8 passed
        // here matches the limit checked in validateTaskName.
        String errDuplicate = getString(R.string.input_already_exist, getString(R.string.task_title), String.valueOf(8));
        String errSpec = getString(R.string.special_char_after, getString(R.string.task_title));
        d.setInputValidator(input -> validateTaskName(errDuplicate, errSpec, input));
        d.setCancelCallback(NewTaskActivity::cancelTaskName);
        // Only prefills a name that is already set, so a first edit starts from an empty field.
        if (!"".equals(mEDTaskName.getText().toString())) {
            d.setEditText(mEDTaskName.getText().toString());
        }
        d.show();
    }

    @OnClick(R.id.task_desc)
    public void onClickTaskDesc() {
        XunPhoneEditDialog d = new XunPhoneEditDialog(this, getString(R.string.task_desc), getString(R.string.task_desc), null, true, 16.0f, "\u786e\u5b9a", "\u53d6\u6d88", null, 1);
        d.setConfirmCallback(input -> applyTaskDesc(d, input));
        // Same flow as the name dialog, except the description allows up to 30 characters.
        String errDuplicate = getString(R.string.input_already_exist, getString(R.string.task_desc), String.valueOf(30));
        String errSpec = getString(R.string.special_char_after, getString(R.string.task_desc));
        d.setInputValidator(input -> validateTaskDesc(errDuplicate, errSpec, input));
        d.setCancelCallback(NewTaskActivity::cancelTaskDesc);
        if (!"".equals(mEDTaskDesc.getText().toString())) {
            d.setEditText(mEDTaskDesc.getText().toString());
        }
        d.show();
    }

    @OnClick(R.id.iv_attr_power)
    public void onClickAttarPower() {
        // Index 2 is the power slot of attrValues; the helper flips that slot and updates the icon
        // passed in.
        TaskAttrHelper.toggleAttr(this, attrValues, 2, mIvAttarPower);
    }

    @OnClick(R.id.iv_attr_wisdom)
    public void onClickAttarWisdom() {
        TaskAttrHelper.toggleAttr(this, attrValues, 4, mIvAttarWisdom);
    }

    @OnClick(R.id.iv_attr_endurance)
    public void onClickAttarEndurance() {
        TaskAttrHelper.toggleAttr(this, attrValues, 1, mIvAttarEndurance);
    }

    @OnClick(R.id.iv_attr_vitality)
    public void onClickAttarVitality() {
        TaskAttrHelper.toggleAttr(this, attrValues, 3, mIvAttarVitality);
    }

    @OnClick(R.id.iv_attr_creativity)
    public void onClickAttarCreate() {
        TaskAttrHelper.toggleAttr(this, attrValues, 0, mIvAttarCreate);
    }

    @OnClick(R.id.set_repeat)
    public void onClickSetRepeat() {
        // Opens the repeat picker with the current repeat value and repeat timestamps, so the
        // picker starts from the existing choice.
        showRepeatPicker(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getRepeatts()));
    }

    @OnClick(R.id.set_time)
    public void onClickSetTime() {
        showTimePicker(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getRepeatts(), taskDetail.getRemindtime()));
    }

    @OnClick(R.id.set_repeat_sum)
    public void onClickSetRepeatSum() {
        // Repeat count is passed as a string together with the end date, so the picker can work
        // within the current deadline.
        showRepeatSumPicker(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getRepeatts(), taskDetail.getEnddate(), String.valueOf(taskDetail.getRepeatnum())));
    }

    @OnClick(R.id.set_deadline)
    public void onClickSetDeadline() {
        showDeadlinePicker(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getEnddate()));
    }

    @OnClick(R.id.btn_release_task)
    public void onCommitAction() {
        // Checks run in this order and stop at the first failure, so only one toast appears per
        // tap; name and description are the first two.
        if ("".equals(mEDTaskName.getText().toString())) {
            ToastUtil3.showToast(this, getString(R.string.task_title_empty_error), 0);
            return;
        }
        if ("".equals(mEDTaskDesc.getText().toString())) {
            ToastUtil3.showToast(this, getString(R.string.task_desc_empty_erro), 0);
            return;
        }
        if ("".equals(taskDetail.getRepeat())) {
            ToastUtil3.showToast(this, getString(R.string.task_repeat_empty_error), 0);
            return;
        }
        if ("".equals(taskDetail.getRemindtime())) {
            ToastUtil3.showToast(this, getString(R.string.task_time_empty_error), 0);
            return;
        }
        // The deadline and the repeat count are required only for repeating tasks; a "one" task
        // skips both checks.
        if ("".equals(taskDetail.getEnddate()) && !"one".equals(taskDetail.getRepeat())) {
            ToastUtil3.showToast(this, getString(R.string.task_endtime_empty_erro), 0);
            return;
        }
        if (taskDetail.getRepeatnum() == 0 && !"one".equals(taskDetail.getRepeat())) {
            ToastUtil3.showToast(this, getString(R.string.task_repeat_sum_empty_error), 0);
            return;
        }
        if (!TaskAttrHelper.hasSelectedAttr(attrValues)) {
            ToastUtil3.showToast(this, getString(R.string.task_bonus_empty_error), 0);
            return;
        }

        // Only now are the dialog texts copied into taskDetail; until then they live only in the
        // TextViews.
        taskDetail.setName(mEDTaskName.getText().toString());
        taskDetail.setDesc(mEDTaskDesc.getText().toString());
        taskDetail.getReward().setAttr(TaskAttrHelper.selectedAttrEntries(attrValues, rewardAttr));
        taskDetail.setCreatetime(TimeUtil.getTimeStampLocal());
        // A one-time task is always submitted with a repeat count of 1, whatever the picker held.
        if ("one".equals(taskDetail.getRepeat())) {
            taskDetail.setRepeatnum(1);
        }
        // The request carries the focused watch's eid plus the current session id and token; the
        // outcome arrives in onSubmitResult.
        HaviorRequestInfo requestInfo = new HaviorRequestInfo(currentWatch.getEid(), this.app.getNetService().getSessionId(), this.app.getToken());
        submitTask(requestInfo, taskDetail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.light_greenDC));
        setContentView(R.layout.activity_new_task);
        // Binding has to happen before anything below touches the @BindView fields.
        ButterKnife.bind(this);
        presenter = new TaskPresenter(this);
        // Must run before refreshTypeViews and fillTaskDetail, which both read taskDetail and
        // return early while it is null.
        loadIntentData();
        refreshTypeViews();
        fillTaskDetail();
        // Listeners are attached after fillTaskDetail has set the initial progress, so those
        // programmatic setProgress calls do not pass through these listeners.
        bindSeekBars();
    }

    private void bindSeekBars() {
        // Each listener stores the new level in the reward and re-requests the reward with
        // "importance,difficulty" built from both current levels; for example levels 3 and 2 send
        // "3,2".
        SeekBarListener seekBarListener1 = new SeekBarListener(progress -> {
            taskDetail.getReward().setImporlv(progress);
            requestReward(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getReward().getImporlv() + "," + taskDetail.getReward().getDifflv(), String.valueOf(taskDetail.getRepeatnum()), "0,0,0,0"));
        });
        mSeekLevelImport.setOnSeekBarChangeListener(seekBarListener1);
        SeekBarListener seekBarListener2 = new SeekBarListener(progress -> {
            taskDetail.getReward().setDifflv(progress);
            requestReward(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getReward().getImporlv() + "," + taskDetail.getReward().getDifflv(), String.valueOf(taskDetail.getRepeatnum()), "0,0,0,0"));
        });
        mSeekLevel_hard.setOnSeekBarChangeListener(seekBarListener2);
    }

    /**
     * Returns an error message to reject the input, or null to accept it. A null or empty input is
     * accepted here, and empty names are caught by onCommitAction instead; 9 or more characters
     * return errDuplicate, and text failing isNicknameValid returns errSpec.
     */
    private static String validateTaskName(String errDuplicate, String errSpec, String input) {
        if (input == null) return null;
        if (input.length() > 8) return errDuplicate;
        if (!input.isEmpty() && !StrUtil.isNicknameValid(input)) return errSpec;
        return null;
    }

    private static Unit cancelTaskName() {
        return null;
    }

    /**
     * Confirmed text is trimmed, so input made only of spaces becomes empty and is later rejected
     * by the empty-name check in onCommitAction.
     */
    private Unit applyTaskName(XunPhoneEditDialog dialog, String input) {
        String trimmed = input.trim();
        mEDTaskName.setText(trimmed);
        dialog.dismiss();
        return null;
    }

    /**
     * Same rules as validateTaskName, but with a 30-character limit.
     */
    private static String validateTaskDesc(String errDuplicate, String errSpec, String input) {
        if (input == null) return null;
        if (input.length() > 30) return errDuplicate;
        if (!input.isEmpty() && !StrUtil.isNicknameValid(input)) return errSpec;
        return null;
    }

    private static Unit cancelTaskDesc() {
        return null;
    }

    private Unit applyTaskDesc(XunPhoneEditDialog dialog, String input) {
        String trimmed = input.trim();
        mEDTaskDesc.setText(trimmed);
        dialog.dismiss();
        return null;
    }

    /**
     * An empty value gets the plain task_level_bg background, and anything else gets the light
     * background; passing "" is how the deadline and repeat-count fields are reset.
     */
    private void setValueView(TextView setView, String value) {
        if (value.isEmpty()) {
            setView.setBackgroundResource(R.drawable.task_level_bg);
        } else {
            setView.setBackgroundResource(R.drawable.task_level_light_bg);
        }
        setView.setText(value);
    }

    private void refreshRepeatViews() {
        if (taskDetail == null) return;
        // One-time tasks and tasks with no repeat chosen hide both the reminder-time group and the
        // stage reward card.
        if (taskDetail.getRepeat().equals("one") || "".equals(taskDetail.getRepeat())) {
            mTimeSetGroup.setVisibility(View.GONE);
            mCvStageLayout.setVisibility(View.GONE);
        } else {
            mTimeSetGroup.setVisibility(View.VISIBLE);
            mCvStageLayout.setVisibility(View.VISIBLE);
        }
        // Icon and value are shown exclusively of each other: the icon when nothing is set, the
        // text once a value exists.
        if ("".equals(taskDetail.getRepeat())) {
            mSetRepeatIcon.setVisibility(View.VISIBLE);
            mSetRepeatValue.setVisibility(View.GONE);
        } else {
            mSetRepeatIcon.setVisibility(View.GONE);
            mSetRepeatValue.setVisibility(View.VISIBLE);
        }
        if ("".equals(taskDetail.getRemindtime())) {
            mSetTimeIcon.setVisibility(View.VISIBLE);
            mSetTimeValue.setVisibility(View.GONE);
        } else {
            mSetTimeIcon.setVisibility(View.GONE);
            mSetTimeValue.setVisibility(View.VISIBLE);
        }
        // The label is rebuilt from repeat and repeatts on every refresh, so callers only need to
        // update taskDetail first.
        mSetRepeatValue.setText(TaskAttrHelper.getRepeatText(this, taskDetail.getRepeat(), taskDetail.getRepeatts()));
    }

    private void fillTaskDetail() {
        if (taskDetail == null) return;
        // Empty names and descriptions are left unset so the views keep their layout defaults.
        if (!"".equals(taskDetail.getName())) {
            mEDTaskName.setText(taskDetail.getName());
        }
        if (!"".equals(taskDetail.getDesc())) {
            mEDTaskDesc.setText(taskDetail.getDesc());
        }
        refreshRepeatViews();
        if (!"".equals(taskDetail.getRemindtime())) {
            mSetTimeValue.setText(TaskAttrHelper.formatTaskTime(taskDetail.getRemindtime()));
        }
        if (!"".equals(taskDetail.getEnddate())) {
            setValueView(mSetDeadlineValue, TaskAttrHelper.formatSlashDate(taskDetail.getEnddate()));
        }
        // The repeat count is always shown, and a stored 0 still gets the light background because
        // "0" is not empty.
        setValueView(mSetRepeatSumValue, String.valueOf(taskDetail.getRepeatnum()));
        // Each seek bar is placed at the stored level minus one.
        mSeekLevelImport.setProgress(taskDetail.getReward().getImporlv() - 1);
        mSeekLevel_hard.setProgress(taskDetail.getReward().getDifflv() - 1);
        // Copies the selected attributes from the stored reward into attrValues and then redraws
        // all five icons from those flags.
        TaskAttrHelper.markSelectedAttrs(taskDetail.getReward().getAttr(), attrValues);
        TaskAttrHelper.setAttrBackgrounds(attrValues, mIvAttarPower, mIvAttarWisdom, mIvAttarEndurance, mIvAttarVitality, mIvAttarCreate);
        mRewardMoneyValue.setText(String.valueOf(taskDetail.getReward().getGold()));
        mRewardRepeatTimeValue.setText(String.valueOf(taskDetail.getRepeatnum()));
        // Fetches the reward for the preloaded values, so the reward texts are filled as soon as
        // the screen opens.
        requestReward(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getReward().getImporlv() + "," + taskDetail.getReward().getDifflv(), String.valueOf(taskDetail.getRepeatnum()), "0,0,0,0"));
    }

    private void refreshTypeViews() {
        if (taskDetail == null) return;
        // Type 1 shows the warning card, and optype 1 picks the contract-task title over the
        // normal-task one.
        if (taskDetail.getType() == 1) {
            mCVWarnningLayout.setVisibility(View.VISIBLE);
        } else {
            mCVWarnningLayout.setVisibility(View.GONE);
        }
        if (taskDetail.getOptype() == 1) {
            mTvTitle.setText(R.string.contract_task);
        } else {
            mTvTitle.setText(R.string.normal_task);
        }
    }

    private void loadIntentData() {
        this.app = getMyApp();
        this.currentWatch = this.app.getCurUser().getFocusWatch();
        // The cast yields null when the extra is absent, and the fill and refresh methods guard
        // against that case.
        this.taskDetail = (TaskDetailInfo) getIntent().getSerializableExtra("task_detail_object");
    }

    @Override
    public void onRepeatUpdated(BaseVPInfo args) {
        // A null or empty repeat from the picker shows the add icon instead of a value.
        if (args.getmInfo1() == null || "".equals(args.getmInfo1())) {
            mSetRepeatIcon.setVisibility(View.VISIBLE);
            mSetRepeatValue.setVisibility(View.GONE);
        } else {
            mSetRepeatIcon.setVisibility(View.GONE);
            mSetRepeatValue.setVisibility(View.VISIBLE);
        }
        // Choosing a different repeat type clears the deadline and the repeat count in both the
        // model and their views, since both depend on the repeat type; picking the same type keeps
        // them.
        if (!taskDetail.getRepeat().equals(args.getmInfo1())) {
            taskDetail.setEnddate("");
            taskDetail.setRepeatnum(0);
            setValueView(mSetDeadlineValue, "");
            setValueView(mSetRepeatSumValue, "");
        }
        taskDetail.setRepeat(args.getmInfo1() == null ? "" : args.getmInfo1());
        taskDetail.setRepeatts(args.getmInfo2());
        // The reminder time is always cleared, so the user must pick it again after any repeat
        // change; refreshRepeatViews then shows the time icon.
        taskDetail.setRemindtime("");
        refreshRepeatViews();
    }

    @Override
    public void onTimeUpdated(BaseVPInfo args) {
        if (args.getmInfo3() == null || "".equals(args.getmInfo3())) {
            mSetTimeIcon.setVisibility(View.VISIBLE);
            mSetTimeValue.setVisibility(View.GONE);
        } else {
            mSetTimeIcon.setVisibility(View.GONE);
            mSetTimeValue.setVisibility(View.VISIBLE);
        }
        // A null time is stored as "", and the onCommitAction check treats "" as not set.
        taskDetail.setRemindtime(args.getmInfo3() == null ? "" : args.getmInfo3());
        mSetTimeValue.setText(TaskAttrHelper.formatTaskTime(taskDetail.getRemindtime()));
        if ("one".equals(args.getmInfo1())) {
            // a one-time task ends at 23:59 of the reminder's day
            String time = taskDetail.getRemindtime();
            // A reminder of at least 8 characters keeps its first 8 and gets 2359 appended, so a
            // 12-character value keeps its length; a shorter value is stored unchanged as the end
            // date.
            if (time.length() >= 8) {
                time = time.substring(0, 8) + "2359";
            }
            taskDetail.setEnddate(time);
        } else {
            taskDetail.getOptype();
        }
        requestReward(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getReward().getImporlv() + "," + taskDetail.getReward().getDifflv(), String.valueOf(taskDetail.getRepeatnum()), "0,0,0,0"));
    }

    @Override
    public void onRepeatSumUpdated(BaseVPInfo args) {
        // The new count arrives as a string in info4, is shown in both count views, and is parsed
        // to an int; text that is not a number makes parseInt throw.
        setValueView(mSetRepeatSumValue, args.getmInfo4());
        mRewardRepeatTimeValue.setText(args.getmInfo4());
        taskDetail.setRepeatnum(Integer.parseInt(args.getmInfo4()));
        requestReward(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getReward().getImporlv() + "," + taskDetail.getReward().getDifflv(), String.valueOf(taskDetail.getRepeatnum()), "0,0,0,0"));
    }

    @Override
    public void onDeadlineUpdated(BaseVPInfo args) {
        // The end date is stored in its raw form and displayed through formatSlashDate.
        setValueView(mSetDeadlineValue, TaskAttrHelper.formatSlashDate(args.getmInfo2()));
        taskDetail.setEnddate(args.getmInfo2());
        // Counts how many repeats fit between now and the new deadline. If the current count
        // exceeds that, it is lowered, for example from 10 to 7 when only 7 repeats fit.
        int timesLimit = TaskAttrHelper.countRepeatTimes(taskDetail.getRepeat(), taskDetail.getRepeatts(), TimeUtil.getTimeStampLocal(), taskDetail.getEnddate());
        if (taskDetail.getRepeatnum() > timesLimit) {
            taskDetail.setRepeatnum(timesLimit);
            setValueView(mSetRepeatSumValue, String.valueOf(timesLimit));
            mRewardRepeatTimeValue.setText(String.valueOf(timesLimit));
        }
        // The repeat-count picker is reopened right after a deadline is picked, starting from the
        // capped count.
        showRepeatSumPicker(new BaseVPInfo(this, taskDetail.getRepeat(), taskDetail.getRepeatts(), taskDetail.getEnddate(), String.valueOf(taskDetail.getRepeatnum())));
    }

    @Override
    public void onSubmitResult(TaskDetailInfo args) {
        // Code 0 posts the submitted taskDetail on the event bus before closing. Code 1 names the
        // offending item from the returned name, and any other code shows the generic failure.
        if (args.getCode() == 0) {
            EventBusManager.getDefault().post(taskDetail);
            finish();
        } else if (args.getCode() == 1) {
            ToastUtil3.showToast(this, getString(R.string.task_method_op_fail_format_one, args.getName()), 0);
        } else {
            ToastUtil3.showToast(this, getString(R.string.task_method_op_fail_format_all), 0);
        }
    }

    @Override
    public void onRewardUpdated(BaseVPInfo args) {
        // The answer must hold at least four comma-separated fields (money, attribute, stage
        // money, stage attribute); fewer fields throw ArrayIndexOutOfBoundsException, and
        // non-numeric first or second fields make parseInt throw.
        String[] rewards = args.getmInfo4().split(",");
        mRewardMoneyValue.setText(rewards[0]);
        mRewardAttrValue.setText(rewards[1]);
        mRewardStageMoneyValue.setText(rewards[2]);
        mRewardStageAttrValue.setText(rewards[3]);
        // Only the first two fields are kept in state: gold in the task reward and the attribute
        // value in rewardAttr; the stage fields are display only.
        taskDetail.getReward().setGold(Integer.parseInt(rewards[0]));
        rewardAttr = Integer.parseInt(rewards[1]);
    }

    /**
     * The remaining contract methods only forward to the presenter created in onCreate, so none of
     * them may be called before onCreate has run.
     */
    @Override
    public void showRepeatPicker(BaseVPInfo args) {
        presenter.showRepeatPicker(args);
    }

    @Override
    public void requestReward(BaseVPInfo args) {
        presenter.requestReward(args);
    }

    @Override
    public void showDeadlinePicker(BaseVPInfo args) {
        presenter.showDeadlinePicker(args);
    }

    @Override
    public void showRepeatSumPicker(BaseVPInfo args) {
        presenter.showRepeatSumPicker(args);
    }

    @Override
    public void submitTask(HaviorRequestInfo arg, TaskDetailInfo detail) {
        presenter.submitTask(arg, detail);
    }

    @Override
    public void showTimePicker(BaseVPInfo args) {
        presenter.showTimePicker(args);
    }
}
