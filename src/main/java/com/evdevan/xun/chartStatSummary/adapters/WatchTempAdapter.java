/*
 * Shows a list of temperature readings, one row each, with a formatted time label and a
 * ScatterView given the reading's user_temp string. Inflation uses the Context passed to the
 * constructor. The list is held by reference.
 */
package com.evdevan.xun.chartStatSummary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.chartStatSummary.beans.WatchTempRespBean;
import com.evdevan.xun.chartStatSummary.views.ScatterView;
import com.evdevan.xun.utils.TimeUtil;

import java.util.List;

public class WatchTempAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WatchTempRespBean.WatchTempBean> beans;

    public WatchTempAdapter(Context context, List<WatchTempRespBean.WatchTempBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to read from it.
        return beans == null? 0: beans.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WatchTempRespBean.WatchTempBean bean = beans.get(position);
        // The cast holds because onCreateViewHolder only ever returns TempViewHolder.
        TempViewHolder tempViewHolder = (TempViewHolder) holder ;
        // Only the first 12 characters of the timestamp are formatted; a timestamp shorter than 12
        // characters makes substring throw.
        String timeStr = TimeUtil.getFormatTimeByValue(bean.getTimestamp().substring(0, 12));
        tempViewHolder.timeView.setText(timeStr);
        // The raw user_temp string is handed to the view as is; parsing, if any, happens inside
        // ScatterView.
        tempViewHolder.scatterView.setTempMeasure(bean.getUser_temp());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chart_temp_item, parent, false);
        return new TempViewHolder(view);
    }


    class TempViewHolder extends RecyclerView.ViewHolder {
        ScatterView scatterView;
        TextView timeView;
        TempViewHolder(@NonNull View itemView) {
            super(itemView);
            scatterView = itemView.findViewById(R.id.chart_scatter);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
