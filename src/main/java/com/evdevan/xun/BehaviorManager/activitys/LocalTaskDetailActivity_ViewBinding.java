/*
 * Connects a LocalTaskDetailActivity to its layout. The constructor fills fifteen view fields by
 * resource ID and type and hooks three debounced clicks to onBackAction, onDelTaskAction and
 * onEditTaskAction. Views with listeners are kept here so that unbind, which may run only once,
 * can detach them after nulling the activity's fields.
 */
package com.evdevan.xun.BehaviorManager.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.BehaviorManager.views.LocalStatView;

/**
 * ButterKnife.bind in the activity's onCreate finds this class by name and calls the constructor
 * with the window's decor view as source.
 */
public class LocalTaskDetailActivity_ViewBinding implements Unbinder {
    private LocalTaskDetailActivity target;

    /**
     * None of these three views is an activity field; they are held only so unbind can clear their
     * listeners.
     */
    private View delTaskView;
    private View editTaskView;
    private View backView;

    @UiThread
    public LocalTaskDetailActivity_ViewBinding(final LocalTaskDetailActivity target, View source) {
        this.target = target;

        View view;
        // A missing ID or wrong view class raises IllegalStateException naming the field, so the
        // layout set in onCreate must contain every one of these views.
        target.mTvTaskDetailName = Utils.findRequiredViewAsType(source, 2131369331, "field 'mTvTaskDetailName'", TextView.class);
        target.mTvTaskDetailDesc = Utils.findRequiredViewAsType(source, 2131369330, "field 'mTvTaskDetailDesc'", TextView.class);
        target.mTvDetailStateValue = Utils.findRequiredViewAsType(source, 2131368291, "field 'mTvDetailStateValue'", TextView.class);
        target.mTvDetailRepeatValue = Utils.findRequiredViewAsType(source, 2131368287, "field 'mTvDetailRepeatValue'", TextView.class);
        target.mTvDetailRemindValue = Utils.findRequiredViewAsType(source, 2131368285, "field 'mTvDetailRemindValue'", TextView.class);
        target.mTvDetailDeadlineValue = Utils.findRequiredViewAsType(source, 2131368277, "field 'mTvDetailDeadlineValue'", TextView.class);
        target.mTvDetailRepeatSumValue = Utils.findRequiredViewAsType(source, 2131368289, "field 'mTvDetailRepeatSumValue'", TextView.class);
        target.mTvDetailImportValue = Utils.findRequiredViewAsType(source, 2131368283, "field 'mTvDetailImportValue'", TextView.class);
        target.mTvDetailHardValue = Utils.findRequiredViewAsType(source, 2131368280, "field 'mTvDetailHardValue'", TextView.class);
        target.mTvRewardInfoTime = Utils.findRequiredViewAsType(source, 2131368995, "field 'mTvRewardInfoTime'", TextView.class);
        target.mTvRewardFinishDaysValue = Utils.findRequiredViewAsType(source, 2131368992, "field 'mTvRewardFinishDaysValue'", TextView.class);
        target.mTvRewardFailDaysValue = Utils.findRequiredViewAsType(source, 2131368990, "field 'mTvRewardFailDaysValue'", TextView.class);
        target.mCvRewardSetLayout = Utils.findRequiredViewAsType(source, 2131363102, "field 'mCvRewardSetLayout'", CardView.class);
        target.mGroupSelectType = Utils.findRequiredViewAsType(source, 2131363629, "field 'mGroupSelectType'", Group.class);
        // mStatView must be a LocalStatView in the layout, since the activity calls its methods
        // right after binding.
        target.mStatView = Utils.findRequiredViewAsType(source, 2131369866, "field 'mStatView'", LocalStatView.class);
        // Each click goes through DebouncingOnClickListener, which drops further clicks until the
        // main thread runs its reset, so a double tap on delete opens only one dialog.
        view = Utils.findRequiredView(source, 2131363957, "method 'onBackAction'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackAction();
            }
        });
        view = Utils.findRequiredView(source, 2131364268, "method 'onDelTaskAction'");
        delTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelTaskAction();
            }
        });
        view = Utils.findRequiredView(source, 2131364269, "method 'onEditTaskAction'");
        editTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditTaskAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalTaskDetailActivity target = this.target;
        // Nulling target first turns a second call into an exception rather than a silent repeat
        // of the clearing steps.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTaskDetailName = null;
        target.mTvTaskDetailDesc = null;
        target.mTvDetailStateValue = null;
        target.mTvDetailRepeatValue = null;
        target.mTvDetailRemindValue = null;
        target.mTvDetailDeadlineValue = null;
        target.mTvDetailRepeatSumValue = null;
        target.mTvDetailImportValue = null;
        target.mTvDetailHardValue = null;
        target.mTvRewardInfoTime = null;
        target.mTvRewardFinishDaysValue = null;
        target.mTvRewardFailDaysValue = null;
        target.mCvRewardSetLayout = null;
        target.mGroupSelectType = null;
        target.mStatView = null;

        // Listeners are removed last; these fields are non-null here because the constructor
        // assigned each one.
        backView.setOnClickListener(null);
        backView = null;
        delTaskView.setOnClickListener(null);
        delTaskView = null;
        editTaskView.setOnClickListener(null);
        editTaskView = null;
    }
}
