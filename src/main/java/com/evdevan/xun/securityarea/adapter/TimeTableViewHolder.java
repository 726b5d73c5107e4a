/*
 * Caches the class name, weekday and time text views of one timetable row, found once at creation.
 * The fields are public so the adapter sets them directly on each bind.
 */
package com.evdevan.xun.securityarea.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class TimeTableViewHolder extends RecyclerView.ViewHolder {
    public TextView classNameView;
    public TextView weekdayView;
    public TextView timeView;
    public TimeTableViewHolder(@NonNull View itemView) {
        super(itemView);
        classNameView = itemView.findViewById(R.id.tv_classname);
        weekdayView = itemView.findViewById(R.id.rv_item_classroom_weekday);
        timeView = itemView.findViewById(R.id.rv_item_classroom_time);
    }
}
