/*
 * Connects the task-editing screen's layout to a NewTaskActivity. The constructor looks up each
 * view by id in the given root, stores it in the activity's field, and for clickable views
 * installs a listener that forwards the tap to the matching activity method. The views that carry
 * listeners are also kept in this object's own fields, because unbind needs them to detach those
 * listeners once the activity's fields are cleared. Construction must happen before the activity
 * reads any bound field, and unbind may succeed only once; a second call throws. Between the two
 * calls every bound field of the activity is non-null.
 */
package com.evdevan.xun.BehaviorManager.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

/**
 * Holds the activity plus one reference per clickable view. target doubles as the bound flag: it
 * is non-null from construction until the first unbind.
 */
public class NewTaskActivity_ViewBinding implements Unbinder {
    private NewTaskActivity target;
    /**
     * Each of these thirteen fields keeps a view that gets a click listener, so unbind can remove
     * it; views that only fill an activity field are not kept here.
     */
    private View viewTaskName;
    private View viewTaskDesc;
    private View viewAttarPower;
    private View viewAttarWisdom;
    private View viewAttarCreate;
    private View viewAttarEndurance;
    private View viewAttarVitality;
    private View viewBack;
    private View viewCommit;
    private View viewSetRepeatSum;
    private View viewSetDeadline;
    private View viewSetRepeat;
    private View viewSetTime;

    /**
     * Must run on the main thread; source is the root searched for every id. Every lookup is
     * required: if an id is absent from the layout, or the found view has the wrong type, Utils
     * throws and the quoted description names the field or method that could not be bound. A
     * layout change that drops one of these ids therefore fails here rather than later with a null
     * field.
     */
    @UiThread
    public NewTaskActivity_ViewBinding(final NewTaskActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType does the lookup and the type check in one step for views that
        // need no listener.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_task_type, "field 'mTvTitle'", TextView.class);
        target.mCVWarnningLayout = Utils.findRequiredViewAsType(source, R.id.cv_warning_layout, "field 'mCVWarnningLayout'", CardView.class);
        // For views that are both a field and a click target the lookup is split: the plain View
        // is found once, cast into the field, remembered for unbind, then given its listener.
        View view = Utils.findRequiredView(source, R.id.task_title, "field 'mEDTaskName' and method 'onClickTaskName'");
        target.mEDTaskName = Utils.castView(view, R.id.task_title, "field 'mEDTaskName'", TextView.class);
        this.viewTaskName = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed a
        // re-enable step it posts after the first one, so a fast double tap calls onClickTaskName
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTaskName();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.task_desc, "field 'mEDTaskDesc' and method 'onClickTaskDesc'");
        target.mEDTaskDesc = Utils.castView(view2, R.id.task_desc, "field 'mEDTaskDesc'", TextView.class);
        this.viewTaskDesc = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTaskDesc();
            }
        });
        // These value labels and icons are plain fields; the activity writes the chosen repeat,
        // time, deadline and repeat-sum values into them.
        target.mSetRepeatValue = Utils.findRequiredViewAsType(source, R.id.set_repeat_value, "field 'mSetRepeatValue'", TextView.class);
        target.mSetTimeValue = Utils.findRequiredViewAsType(source, R.id.set_time_value, "field 'mSetTimeValue'", TextView.class);
        target.mSetDeadlineValue = Utils.findRequiredViewAsType(source, R.id.set_deadline_value, "field 'mSetDeadlineValue'", TextView.class);
        target.mSetRepeatSumValue = Utils.findRequiredViewAsType(source, R.id.set_repeat_sum_value, "field 'mSetRepeatSumValue'", TextView.class);
        target.mSetRepeatIcon = Utils.findRequiredViewAsType(source, R.id.set_repeat_icon, "field 'mSetRepeatIcon'", ImageView.class);
        target.mSetTimeIcon = Utils.findRequiredViewAsType(source, R.id.set_time_icon, "field 'mSetTimeIcon'", ImageView.class);
        // A ConstraintLayout Group lets the activity change the visibility of all the views it
        // lists with one call.
        target.mTimeSetGroup = Utils.findRequiredViewAsType(source, R.id.groupTime, "field 'mTimeSetGroup'", Group.class);
        // The two SeekBars get no listener here; any change handling must be attached by the
        // activity itself.
        target.mSeekLevelImport = Utils.findRequiredViewAsType(source, R.id.sb_importance, "field 'mSeekLevelImport'", SeekBar.class);
        target.mSeekLevel_hard = Utils.findRequiredViewAsType(source, R.id.sb_hard, "field 'mSeekLevel_hard'", SeekBar.class);
        // The five attribute icons follow the same split pattern, each forwarding its click to its
        // own onClickAttar method.
        View view3 = Utils.findRequiredView(source, R.id.iv_attr_power, "field 'mIvAttarPower' and method 'onClickAttarPower'");
        target.mIvAttarPower = Utils.castView(view3, R.id.iv_attr_power, "field 'mIvAttarPower'", ImageView.class);
        this.viewAttarPower = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAttarPower();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_attr_wisdom, "field 'mIvAttarWisdom' and method 'onClickAttarWisdom'");
        target.mIvAttarWisdom = Utils.castView(view4, R.id.iv_attr_wisdom, "field 'mIvAttarWisdom'", ImageView.class);
        this.viewAttarWisdom = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAttarWisdom();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.iv_attr_creativity, "field 'mIvAttarCreate' and method 'onClickAttarCreate'");
        target.mIvAttarCreate = Utils.castView(view5, R.id.iv_attr_creativity, "field 'mIvAttarCreate'", ImageView.class);
        this.viewAttarCreate = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAttarCreate();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.iv_attr_endurance, "field 'mIvAttarEndurance' and method 'onClickAttarEndurance'");
        target.mIvAttarEndurance = Utils.castView(view6, R.id.iv_attr_endurance, "field 'mIvAttarEndurance'", ImageView.class);
        this.viewAttarEndurance = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAttarEndurance();
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.iv_attr_vitality, "field 'mIvAttarVitality' and method 'onClickAttarVitality'");
        target.mIvAttarVitality = Utils.castView(view7, R.id.iv_attr_vitality, "field 'mIvAttarVitality'", ImageView.class);
        this.viewAttarVitality = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAttarVitality();
            }
        });
        // The reward and stage views are fields only, with no click handling.
        target.mRewardMoneyValue = Utils.findRequiredViewAsType(source, R.id.reward_money_value, "field 'mRewardMoneyValue'", TextView.class);
        target.mRewardAttrValue = Utils.findRequiredViewAsType(source, R.id.reward_attr_value, "field 'mRewardAttrValue'", TextView.class);
        target.mCvStageLayout = Utils.findRequiredViewAsType(source, R.id.cv_stage_layout, "field 'mCvStageLayout'", CardView.class);
        target.mRewardRepeatTimeValue = Utils.findRequiredViewAsType(source, R.id.reward_repeat_times_value, "field 'mRewardRepeatTimeValue'", TextView.class);
        target.mRewardStageMoneyValue = Utils.findRequiredViewAsType(source, R.id.reward_stage_money_value, "field 'mRewardStageMoneyValue'", TextView.class);
        target.mRewardStageAttrValue = Utils.findRequiredViewAsType(source, R.id.reward_stage_attr_value, "field 'mRewardStageAttrValue'", TextView.class);
        // From here on the views are bound for clicks only: the activity has no field for them, so
        // the description names just the method and only this binding holds the reference.
        View view8 = Utils.findRequiredView(source, R.id.iv_back_new_mis, "method 'onBackAction'");
        this.viewBack = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackAction();
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.btn_release_task, "method 'onCommitAction'");
        this.viewCommit = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCommitAction();
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.set_repeat_sum, "method 'onClickSetRepeatSum'");
        this.viewSetRepeatSum = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetRepeatSum();
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.set_deadline, "method 'onClickSetDeadline'");
        this.viewSetDeadline = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetDeadline();
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.set_repeat, "method 'onClickSetRepeat'");
        this.viewSetRepeat = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetRepeat();
            }
        });
        View view13 = Utils.findRequiredView(source, R.id.set_time, "method 'onClickSetTime'");
        this.viewSetTime = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetTime();
            }
        });
    }

    /**
     * Reads target into a local first so the activity's fields can still be cleared after
     * this.target is nulled; nulling it makes any later call fall through to the exception.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewTaskActivity target = this.target;
        if (target != null) {
            this.target = null;
            // Nulling the activity's fields drops its references to the view tree, so the views
            // are not kept reachable through the activity after unbinding.
            target.mTvTitle = null;
            target.mCVWarnningLayout = null;
            target.mEDTaskName = null;
            target.mEDTaskDesc = null;
            target.mSetRepeatValue = null;
            target.mSetTimeValue = null;
            target.mSetDeadlineValue = null;
            target.mSetRepeatSumValue = null;
            target.mSetRepeatIcon = null;
            target.mSetTimeIcon = null;
            target.mTimeSetGroup = null;
            target.mSeekLevelImport = null;
            target.mSeekLevel_hard = null;
            target.mIvAttarPower = null;
            target.mIvAttarWisdom = null;
            target.mIvAttarCreate = null;
            target.mIvAttarEndurance = null;
            target.mIvAttarVitality = null;
            target.mRewardMoneyValue = null;
            target.mRewardAttrValue = null;
            target.mCvStageLayout = null;
            target.mRewardRepeatTimeValue = null;
            target.mRewardStageMoneyValue = null;
            target.mRewardStageAttrValue = null;
            // Each anonymous listener captures the activity, so it is removed before the view
            // reference is dropped; otherwise a view still referenced elsewhere would keep the
            // activity reachable and could call into it.
            this.viewTaskName.setOnClickListener(null);
            this.viewTaskName = null;
            this.viewTaskDesc.setOnClickListener(null);
            this.viewTaskDesc = null;
            this.viewAttarPower.setOnClickListener(null);
            this.viewAttarPower = null;
            this.viewAttarWisdom.setOnClickListener(null);
            this.viewAttarWisdom = null;
            this.viewAttarCreate.setOnClickListener(null);
            this.viewAttarCreate = null;
            this.viewAttarEndurance.setOnClickListener(null);
            this.viewAttarEndurance = null;
            this.viewAttarVitality.setOnClickListener(null);
            this.viewAttarVitality = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewCommit.setOnClickListener(null);
            this.viewCommit = null;
            this.viewSetRepeatSum.setOnClickListener(null);
            this.viewSetRepeatSum = null;
            this.viewSetDeadline.setOnClickListener(null);
            this.viewSetDeadline = null;
            this.viewSetRepeat.setOnClickListener(null);
            this.viewSetRepeat = null;
            this.viewSetTime.setOnClickListener(null);
            this.viewSetTime = null;
            return;
        }
        // Reached only when target is already null, meaning unbind ran before; a repeated unbind
        // is an error rather than a silent no-op.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
