/*
 * Lists calendar entries as rows showing an icon, a name, a start time and two reminder icons. A
 * tap on a row is reported through an IntCallback with the row's position. ButterKnife fills the
 * holder's views in its constructor. The family-reminder icon depends on both the entry and the
 * current watch's config.
 */
package com.evdevan.xun.CalendarTable.adapters;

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

import com.welderex.wear.IntCallback;
import com.evdevan.xun.CalendarTable.beans.CalendarMainBean;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

import java.util.ArrayList;

public class CalendarMainAdapter extends RecyclerView.Adapter<CalendarMainAdapter.CalendarItemHolder> {
    private ArrayList<CalendarMainBean> beans;
    private Context context;
    private BralalorApp app;
    private IntCallback itemListener;
    /**
     * Keeps the caller's list reference; a null list is allowed and counts as empty.
     */
    public CalendarMainAdapter(Context context, BralalorApp app,ArrayList<CalendarMainBean> beans) {
        this.context = context;
        this.beans = beans;
        this.app = app;
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarItemHolder holder, int position) {
        CalendarMainBean bean = beans.get(position);
        holder.mIvIconView.setBackgroundResource(bean.getmShowIcon());
        holder.mTvTaskName.setText(bean.getName());
        holder.mTaskTime.setText(bean.getmStartTime());
        // The contact icon shows only when the entry reminds family and the watch config has not
        // closed notices. Example: remindFamily true with close_notice true gives GONE.
        if (bean.isRemindFamily()){
            if (app.getCurWatchConfigData().isCalendar_table_close_notice()){
                holder.mIvContactIcon.setVisibility(View.GONE);
            }else{
                holder.mIvContactIcon.setVisibility(View.VISIBLE);
            }
        }else{
            holder.mIvContactIcon.setVisibility(View.GONE);
        }
        // The watch icon depends only on the entry's remindWatch flag.
        if (bean.isRemindWatch()){
            holder.mIvWatchIcon.setVisibility(View.VISIBLE);
        }else{
            holder.mIvWatchIcon.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the old one; it reports the position
        // passed to this bind.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setItemListener has been called.
                if (itemListener != null){
                    itemListener.onResult(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public CalendarItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_main,parent,false);
        return new CalendarItemHolder(view);
    }

    public void setItemListener(IntCallback itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return beans != null ? beans.size() : 0;
    }

    public class CalendarItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_icon)
        public ImageView mIvIconView;
        @BindView(R.id.tv_taskName)
        public TextView mTvTaskName;
        @BindView(R.id.task_time)
        public TextView mTaskTime;
        @BindView(R.id.iv_mem_icon)
        public ImageView mIvContactIcon;
        @BindView(R.id.iv_watch_icon)
        public ImageView mIvWatchIcon;
        /**
         * The whole row view is the click target.
         */
        public View rootView;
        public CalendarItemHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            // Fills the @BindView fields through the generated binding. The returned Unbinder is
            // not kept, so the fields stay set for the holder's whole life.
            ButterKnife.bind(this,itemView);
        }
    }
}
