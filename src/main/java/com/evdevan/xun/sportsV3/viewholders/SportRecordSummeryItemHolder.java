package com.evdevan.xun.sportsV3.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

/** A sport record row: icon, sport, value with its unit, duration, count and date. */
public class SportRecordSummeryItemHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleText;
    public TextView valueText;
    public TextView unitText;
    public View unitLayout;
    public TextView durationText;
    public TextView countText;
    public TextView dateText;

    public SportRecordSummeryItemHolder(@NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.sport_record_item_icon);
        titleText = itemView.findViewById(R.id.sport_record_item_title);
        valueText = itemView.findViewById(R.id.sport_record_item_value);
        unitText = itemView.findViewById(R.id.sport_record_item_unit);
        unitLayout = itemView.findViewById(R.id.sport_record_item_unit_layout);
        durationText = itemView.findViewById(R.id.sport_record_item_duration);
        countText = itemView.findViewById(R.id.sport_record_item_count);
        dateText = itemView.findViewById(R.id.sport_record_item_date);
    }
}
