package com.evdevan.xun.sportsV3.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

/** A sport test row: level icon, test, score with its icon, grade and date. */
public class SportRecordSummeryTestItemHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleText;
    public ImageView valueIcon;
    public TextView valueText;
    public TextView resultText;
    public TextView dateText;

    public SportRecordSummeryTestItemHolder(@NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.sport_record_test_icon);
        titleText = itemView.findViewById(R.id.sport_record_test_title);
        valueIcon = itemView.findViewById(R.id.sport_record_test_value_icon);
        valueText = itemView.findViewById(R.id.sport_record_test_value);
        resultText = itemView.findViewById(R.id.sport_record_test_result);
        dateText = itemView.findViewById(R.id.sport_record_test_date);
    }
}
