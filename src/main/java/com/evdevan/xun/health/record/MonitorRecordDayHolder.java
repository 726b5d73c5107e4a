/*
 * Caches the four views of a daily record row (icon, value, status, time) once per inflated row so
 * MonitorRecordDayAdapter can set them on each bind without looking them up again.
 */
package com.evdevan.xun.health.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class MonitorRecordDayHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView valueText;
    TextView statusText;
    TextView timeText;

    public MonitorRecordDayHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        valueText = itemView.findViewById(R.id.value_text);
        statusText = itemView.findViewById(R.id.status_text);
        timeText = itemView.findViewById(R.id.time_text);
    }
}
