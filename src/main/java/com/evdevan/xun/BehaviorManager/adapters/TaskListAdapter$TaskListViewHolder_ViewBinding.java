/*
 * Wires a TaskListViewHolder to the views of one list row and later releases them. The constructor
 * looks up each view by id in the row's root view and stores it in the holder's matching field.
 * unbind nulls the same fields and the stored target, and it can run only once per binding.
 */
package com.evdevan.xun.BehaviorManager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class TaskListAdapter$TaskListViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private TaskListAdapter.TaskListViewHolder target;

    @UiThread
    public TaskListAdapter$TaskListViewHolder_ViewBinding(TaskListAdapter.TaskListViewHolder target, View source) {
        this.target = target;
        // Each lookup searches source for the id and casts the result to the given class. A
        // missing view, or a view of another class, ends in an exception whose message names the
        // quoted field, so the row layout must contain all eleven ids.
        target.mHeadRoundIcon = Utils.findRequiredViewAsType(source, R.id.head_round_icon, "field 'mHeadRoundIcon'", ImageView.class);
        target.mTaskAttarRepeat = Utils.findRequiredViewAsType(source, R.id.task_attar_repeat, "field 'mTaskAttarRepeat'", TextView.class);
        target.mTaskMainTitle = Utils.findRequiredViewAsType(source, R.id.task_main_title, "field 'mTaskMainTitle'", TextView.class);
        target.mTaskShowTime = Utils.findRequiredViewAsType(source, R.id.task_show_time, "field 'mTaskShowTime'", TextView.class);
        target.mAttarShowIcon0 = Utils.findRequiredViewAsType(source, R.id.attar_show_icon0, "field 'mAttarShowIcon0'", ImageView.class);
        target.mAttarShowIcon1 = Utils.findRequiredViewAsType(source, R.id.attar_show_icon1, "field 'mAttarShowIcon1'", ImageView.class);
        target.mAttarShowIcon2 = Utils.findRequiredViewAsType(source, R.id.attar_show_icon2, "field 'mAttarShowIcon2'", ImageView.class);
        target.mAttarIsComplete = Utils.findRequiredViewAsType(source, R.id.attar_is_complete, "field 'mAttarIsComplete'", ImageView.class);
        target.mGroupPg = Utils.findRequiredViewAsType(source, R.id.group_pg, "field 'mGroupPg'", Group.class);
        target.mPgFinish = Utils.findRequiredViewAsType(source, R.id.pg_finish, "field 'mPgFinish'", ProgressBar.class);
        target.mTvPgValue = Utils.findRequiredViewAsType(source, R.id.tv_pg_value, "field 'mTvPgValue'", TextView.class);
    }

    @CallSuper
    @Override
    
    public void unbind() {
        TaskListAdapter.TaskListViewHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadRoundIcon = null;
        target.mTaskAttarRepeat = null;
        target.mTaskMainTitle = null;
        target.mTaskShowTime = null;
        target.mAttarShowIcon0 = null;
        target.mAttarShowIcon1 = null;
        target.mAttarShowIcon2 = null;
        target.mAttarIsComplete = null;
        target.mGroupPg = null;
        target.mPgFinish = null;
        target.mTvPgValue = null;
    }
}
