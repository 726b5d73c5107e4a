/*
 * Holds the weekday and duration text views of one summary row, found once when the holder is
 * created so each bind reuses them; the fields are package-private so the adapter can set them.
 */
package com.evdevan.xun.securityarea.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class LeaveSchoolTimeSummaryViewHolder extends RecyclerView.ViewHolder {
    TextView weekdayView;
    TextView durationView;

    public LeaveSchoolTimeSummaryViewHolder(@NonNull View itemView) {
        super(itemView);
        weekdayView = itemView.findViewById(R.id.rv_item_classroom_weekday);
        durationView = itemView.findViewById(R.id.rv_item_classroom_duration);
    }
}
