/*
 * Lists score changes in a RecyclerView, one row per MotionScoreBean, showing the signed point
 * value and its formatted time. The adapter keeps the caller's list by reference, so callers that
 * change the list must notify the adapter.
 */
package com.evdevan.xun.motion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.networkv2.beans.MotionScoreBean;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

public class MotionScoreAdapter extends RecyclerView.Adapter<MotionScoreAdapter.MotionScoreViewHolder> {
    /**
     * Shared with the caller, not copied; getItemCount reads its size directly.
     */
    private ArrayList<MotionScoreBean> beans;
    private Context context;
    
    public MotionScoreAdapter(Context context, ArrayList<MotionScoreBean> beans) {
        this.context = context;
        this.beans = beans;
    }
    
    @Override
    public void onBindViewHolder(@NonNull MotionScoreViewHolder holder, int position) {
        MotionScoreBean bean = beans.get(position);
        // Only positive values get a "+" prefix, so 5 shows "+5", 0 shows "0" and -3 shows "-3",
        // the minus coming from the number itself.
        if(bean.getPoints() >0){
            holder.pointsView.setText("+" + bean.getPoints());
        }else{
            // Concatenating with "" turns the number into text; passing a bare int to setText
            // would be treated as a string resource id.
            holder.pointsView.setText("" + bean.getPoints());
        }
        // getDataTime is passed through TimeUtil.formTimeByTime before display.
        holder.timeView.setText(TimeUtil.formTimeByTime(bean.getDataTime()));
    }
    
    @NonNull
    @Override
    public MotionScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.motion_score_detail_item, parent, false);
        return new MotionScoreViewHolder(view);
    }
    
    @Override
    public int getItemCount() {
        return beans.size();
    }
    
    class MotionScoreViewHolder extends RecyclerView.ViewHolder {
        TextView timeView, pointsView;
        
        public MotionScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            // Points go into the view with the title id and the time into the one with the unit
            // id.
            pointsView = (TextView) itemView.findViewById(R.id.record_detail_item_title);
            timeView = (TextView) itemView.findViewById(R.id.record_detail_item_unit);
        }
    }
}
