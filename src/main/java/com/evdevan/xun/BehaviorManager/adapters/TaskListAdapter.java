/*
 * Shows a list of TaskDetailInfo entries as rows and reports row taps. onCreateViewHolder inflates
 * the row layout and the holder binds its views. onBindViewHolder then styles each row as open or
 * done, using TaskAttrHelper for labels, time text and attribute icons. The adapter reads the
 * caller's list without changing it, and an optional ItemClickListener2 receives the tapped view
 * and position.
 */
package com.evdevan.xun.BehaviorManager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskListViewHolder> {
    private Context context;
    private List<TaskDetailInfo> taskList;
    /**
     * Null until setItemClickListener is called; taps are ignored while it is null.
     */
    private ItemClickListener2 itemClickListener;

    public TaskListAdapter(Context context, List<TaskDetailInfo> taskList) {
        this.taskList = taskList;
        this.context = context;
    }

    public static class TaskListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_round_icon)
        ImageView mHeadRoundIcon;
        @BindView(R.id.task_attar_repeat)
        TextView mTaskAttarRepeat;
        @BindView(R.id.task_main_title)
        TextView mTaskMainTitle;
        @BindView(R.id.task_show_time)
        TextView mTaskShowTime;
        @BindView(R.id.attar_show_icon0)
        ImageView mAttarShowIcon0;
        @BindView(R.id.attar_show_icon1)
        ImageView mAttarShowIcon1;
        @BindView(R.id.attar_show_icon2)
        ImageView mAttarShowIcon2;
        @BindView(R.id.attar_is_complete)
        ImageView mAttarIsComplete;
        @BindView(R.id.group_pg)
        Group mGroupPg;
        @BindView(R.id.pg_finish)
        ProgressBar mPgFinish;
        @BindView(R.id.tv_pg_value)
        TextView mTvPgValue;

        public TaskListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; onBindViewHolder relies on all of them
            // being set.
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull TaskListViewHolder holder, int position) {
        // The position comes from the holder, not the position argument. The click listener below
        // captures the same value, so a tap reports the position this row had when it was last
        // bound.
        final int itemPosition = holder.getAdapterPosition();
        TaskDetailInfo detailInfo = taskList.get(itemPosition);

        // Type 0 gets the every-day label and any other type gets the only-can-do label. Both then
        // add " - " and the repeat label from TaskAttrHelper.
        if( detailInfo.getType() == 0 ) {
            holder.mTaskAttarRepeat.setText( context.getString(R.string.behavior_is_every_day_can_do) + " - " + TaskAttrHelper.getRepeatLabel(context, detailInfo));
        } else {
            holder.mTaskAttarRepeat.setText( context.getString(R.string.behavior_is_only_can_do) + " - " + TaskAttrHelper.getRepeatLabel(context, detailInfo));
        }

        holder.mTaskMainTitle.setText( TaskAttrHelper.removeWhitespace( detailInfo.getName()) );
        holder.mTaskShowTime.setText( TaskAttrHelper.formatTaskTime( detailInfo.getRemindtime()) );
        // Number of reward attributes, passed to the helpers that show and fill the three
        // attribute icons.
        int baseX = detailInfo.getReward().getAttr().length;
        TaskAttrHelper.setAttrIconVisibility(baseX, holder.mAttarShowIcon0, holder.mAttarShowIcon1, holder.mAttarShowIcon2);
        // The open style is used only when finishedToday returns 0 and isSpeedQualified is false.
        // Any other result from finishedToday, or a true isSpeedQualified, sends the row to the
        // done style in the else branch.
        if( TaskAttrHelper.finishedToday(detailInfo) == 0 && !TaskAttrHelper.isSpeedQualified(detailInfo) ) {
            if( detailInfo.getType() == 0 ) {
                holder.mHeadRoundIcon.setBackgroundResource(R.drawable.behavior_task_active_round_bg);
            } else {
                holder.mHeadRoundIcon.setBackgroundResource(R.drawable.behavior_when_task_active_round_bg);
            }
            // Both branches set the same properties (background, text colours, done mark, icons,
            // progress group) because holders are recycled. A property set in only one branch
            // would carry over from whatever row the holder showed before.
            holder.mTaskAttarRepeat.setTextColor( context.getResources().getColor(R.color.color_222222));
            holder.mTaskMainTitle.setTextColor( context.getResources().getColor(R.color.color_222222));
            holder.mAttarIsComplete.setVisibility( View.GONE );
            TaskAttrHelper.setAttrIcons(baseX, detailInfo.getReward().getAttr(), false,  holder.mAttarShowIcon0, holder.mAttarShowIcon1, holder.mAttarShowIcon2 );

            if( TaskAttrHelper.hasPgApp( detailInfo ) ) {
                // Progress text is current/target followed by the unit. For example, speedself 3,
                // speed 10 and a unit of "km" give "3/10km".
                String val = detailInfo.getSpeedself() + "/" + detailInfo.getSpeed() + detailInfo.getSpeed_dw();
                holder.mTvPgValue.setText(val);
                // Max is set before progress so the new progress is not clamped to the previous
                // row's maximum.
                holder.mPgFinish.setMax( detailInfo.getSpeed());
                holder.mPgFinish.setProgress( detailInfo.getSpeedself());
                holder.mGroupPg.setVisibility( View.VISIBLE );
                holder.mPgFinish.setProgressDrawable( context.getResources().getDrawable(R.drawable.behavior_task_progress_active_bg) );
            } else {
                holder.mGroupPg.setVisibility( View.GONE);
            }
        } else {
            // 任务已完成
            if( detailInfo.getType() == 0 ) {
                holder.mHeadRoundIcon.setBackgroundResource(R.drawable.behavior_task_disable_round_bg);
            } else {
                holder.mHeadRoundIcon.setBackgroundResource(R.drawable.behavior_when_task_disable_round_bg);
            }
            holder.mTaskAttarRepeat.setTextColor( context.getResources().getColor(R.color.color_A6A6A6));
            holder.mTaskMainTitle.setTextColor( context.getResources().getColor(R.color.color_A6A6A6));
            holder.mAttarIsComplete.setVisibility( View.VISIBLE );
            // Same attribute icon call as the open branch, but with the third argument true
            // instead of false.
            TaskAttrHelper.setAttrIcons(baseX, detailInfo.getReward().getAttr(), true, holder.mAttarShowIcon0, holder.mAttarShowIcon1, holder.mAttarShowIcon2 );
            if( TaskAttrHelper.hasPgApp( detailInfo ) ) {
                String val = detailInfo.getSpeedself() + "/" + detailInfo.getSpeed() + detailInfo.getSpeed_dw();
                holder.mTvPgValue.setText(val);
                holder.mPgFinish.setMax( detailInfo.getSpeed());
                holder.mPgFinish.setProgress( detailInfo.getSpeedself());
                holder.mGroupPg.setVisibility( View.VISIBLE );
                // Disabled progress drawable in place of the active one used in the open branch.
                holder.mPgFinish.setProgressDrawable( context.getResources().getDrawable(R.drawable.behavior_task_progress_disable_bg) );
            } else {
                holder.mGroupPg.setVisibility( View.GONE);
            }
        }

        // Every bind replaces the old listener with a new one. It reads itemClickListener at tap
        // time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( itemClickListener != null ) {
                    itemClickListener.onItemClick(v, itemPosition);
                }
            }
        });

    }

    @NonNull
    @Override
    public TaskListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the row's layout params are resolved.
        v = LayoutInflater.from(context).inflate(R.layout.layout_task_simple_item, parent, false);
        return new TaskListViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return taskList == null ? 0 : taskList.size();
    }

    public void setItemClickListener(ItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
