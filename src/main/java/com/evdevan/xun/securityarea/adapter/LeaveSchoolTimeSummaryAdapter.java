/*
 * Binds each summary bean's weekday text and duration text into a row inflated from the summary
 * item layout. The view holder supplies the two text views.
 */
package com.evdevan.xun.securityarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.securityarea.bean.LeaveSchoolTimeSummaryBean;

import java.util.List;

public class LeaveSchoolTimeSummaryAdapter extends RecyclerView.Adapter<LeaveSchoolTimeSummaryViewHolder> {
    private Context context;
    private List<LeaveSchoolTimeSummaryBean> items;

    @Override
    public void onBindViewHolder(@NonNull LeaveSchoolTimeSummaryViewHolder holder, int position) {
        LeaveSchoolTimeSummaryBean bean = items.get(position);
        holder.weekdayView.setText(bean.getWeekdays());
        holder.durationView.setText(bean.getDuraTime());
    }

    @NonNull
    @Override
    public LeaveSchoolTimeSummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dx_partfiture_school_guard_time_summary_item,parent,false);
        return new LeaveSchoolTimeSummaryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so RecyclerView binds nothing instead of calling
        // items.get.
        return items == null ? 0 : items.size();
    }
}
