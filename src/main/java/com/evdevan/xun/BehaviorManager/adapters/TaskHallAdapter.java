/*
 * Displays task summaries in a list, one row per TaskDetailInfo, and reports row taps to an
 * optional listener. onCreateViewHolder inflates a row whose holder fills its fields through
 * ButterKnife in its constructor. onBindViewHolder then sets the icons, text, reward visibility,
 * end date and hot count from the task at that position. Both icons are chosen by TaskAttrHelper
 * from the task's tag and creator together with the UID given at construction.
 */
package com.evdevan.xun.BehaviorManager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.TaskAttrHelper;
import com.evdevan.xun.R;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;

import java.util.List;

public class TaskHallAdapter extends RecyclerView.Adapter<TaskHallAdapter.TaskHallViewHolder> {
    private String UID;
    private Context context;
    private ItemClickListener2 itemClickListener;
    private List<TaskDetailInfo> tasks;

    public TaskHallAdapter(Context con, List<TaskDetailInfo> datalist, String uid) {
        this.tasks = datalist;
        this.context = con;
        this.UID = uid;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHallViewHolder holder, int pos) {
        // The position is read once at bind time and captured by the click listener, so a tap
        // reports the position the row had when it was last bound.
        final int adapterPosition = holder.getAdapterPosition();
        TaskDetailInfo taskinfo = this.tasks.get(pos);
        holder.mIvTaskTagIcon.setBackgroundResource(TaskAttrHelper.getTaskBgRes(taskinfo.getTag(), taskinfo.getCreator(), this.UID));
        holder.mIvTaskHeadIcon.setBackgroundResource(TaskAttrHelper.getTaskIconRes(taskinfo.getTag(), taskinfo.getCreator(), this.UID, true));
        holder.mTvTaskName.setText(taskinfo.getName());
        holder.mTvTaskDesc.setText(taskinfo.getDesc());
        // Only the first reward icon is toggled. It is visible when the reward's model list has at
        // least one entry, and hidden when that list is null or empty. Both branches set
        // visibility because a reused row may still show the previous task's state.
        if (taskinfo.getReward().getModel() == null || taskinfo.getReward().getModel().size() <= 0) {
            holder.mIvRewardShowIcon0.setVisibility(View.GONE);
        } else {
            holder.mIvRewardShowIcon0.setVisibility(View.VISIBLE);
        }
        holder.mTvTaskEnddate.setText(TaskAttrHelper.formatYearMonthDay(taskinfo.getEnddate()));
        holder.mTvTaskHot.setText(String.valueOf(taskinfo.getHot()));
        // Every bind replaces the row's listener. The null check lets taps pass without effect
        // when no listener has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TaskHallAdapter.this.itemClickListener != null) {
                    TaskHallAdapter.this.itemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    @NonNull
    public TaskHallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHallViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_task_hall, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        List<TaskDetailInfo> list = this.tasks;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * The field is read when a row is tapped, not when it is bound, so a listener set later still
     * receives taps on rows already on screen.
     */
    public void setItemClickListener(ItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    /**
     * The fields are package-private so the binding class in this package can assign them
     * directly.
     */
    public static class TaskHallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_task_reward_icon_0)
        ImageView mIvRewardShowIcon0;
        @BindView(R.id.iv_task_reward_icon_1)
        ImageView mIvRewardShowIcon1;
        @BindView(R.id.iv_task_reward_icon_2)
        ImageView mIvRewardShowIcon2;
        @BindView(R.id.iv_task_head_icon)
        ImageView mIvTaskHeadIcon;
        @BindView(R.id.iv_task_tag_icon)
        ImageView mIvTaskTagIcon;
        @BindView(R.id.tv_task_desc)
        TextView mTvTaskDesc;
        @BindView(R.id.tv_task_enddate)
        TextView mTvTaskEnddate;
        @BindView(R.id.tv_task_hot)
        TextView mTvTaskHot;
        @BindView(R.id.tv_task_name)
        TextView mTvTaskName;

        public TaskHallViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind runs TaskHallAdapter$TaskHallViewHolder_ViewBinding for this
            // holder, filling the fields above before the first bind. The returned Unbinder is not
            // kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
