/*
 * Fills the nine view fields of a TaskHallAdapter row holder from that row's view tree, and clears
 * them again on unbind. There are no click targets here, so the binding keeps only the holder.
 * Each lookup is required, so a row layout that lacks one of these ids, or uses another view type
 * for it, fails at construction with the field named in the description.
 */
package com.evdevan.xun.BehaviorManager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

/**
 * target is non-null from construction until the first unbind and serves as the bound flag.
 */
public class TaskHallAdapter$TaskHallViewHolder_ViewBinding implements Unbinder {
    private TaskHallAdapter.TaskHallViewHolder target;

    /**
     * Runs once per holder, from the holder's constructor, so the fields stay set for every later
     * bind of that holder.
     */
    @UiThread
    public TaskHallAdapter$TaskHallViewHolder_ViewBinding(TaskHallAdapter.TaskHallViewHolder target, View source) {
        this.target = target;
        target.mIvTaskTagIcon = Utils.findRequiredViewAsType(source, R.id.iv_task_tag_icon, "field 'mIvTaskTagIcon'", ImageView.class);
        target.mIvTaskHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_task_head_icon, "field 'mIvTaskHeadIcon'", ImageView.class);
        target.mTvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
        target.mTvTaskDesc = Utils.findRequiredViewAsType(source, R.id.tv_task_desc, "field 'mTvTaskDesc'", TextView.class);
        target.mIvRewardShowIcon0 = Utils.findRequiredViewAsType(source, R.id.iv_task_reward_icon_0, "field 'mIvRewardShowIcon0'", ImageView.class);
        target.mIvRewardShowIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_task_reward_icon_1, "field 'mIvRewardShowIcon1'", ImageView.class);
        target.mIvRewardShowIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_task_reward_icon_2, "field 'mIvRewardShowIcon2'", ImageView.class);
        target.mTvTaskEnddate = Utils.findRequiredViewAsType(source, R.id.tv_task_enddate, "field 'mTvTaskEnddate'", TextView.class);
        target.mTvTaskHot = Utils.findRequiredViewAsType(source, R.id.tv_task_hot, "field 'mTvTaskHot'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling the holder's fields releases its view references; a second call finds target
        // null and throws.
        TaskHallAdapter.TaskHallViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.mIvTaskTagIcon = null;
            target.mIvTaskHeadIcon = null;
            target.mTvTaskName = null;
            target.mTvTaskDesc = null;
            target.mIvRewardShowIcon0 = null;
            target.mIvRewardShowIcon1 = null;
            target.mIvRewardShowIcon2 = null;
            target.mTvTaskEnddate = null;
            target.mTvTaskHot = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
