package com.evdevan.xun.sportsV3.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

/** One report of a report-list group: its label. */
public class SportReportListContentItemHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public SportReportListContentItemHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.sport_report_list_content_title);
    }
}
