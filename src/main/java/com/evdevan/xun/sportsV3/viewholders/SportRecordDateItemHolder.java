package com.evdevan.xun.sportsV3.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.sportsV3.adapters.SportRecordSummeryListAdapter;
import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A month row of the sport record list: the month, the fold icon, and the month's records (in
 * detailView). checkable goes to the records' adapter (its label for walking).
 */
public class SportRecordDateItemHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView dateText;
    public ImageView checkIcon;
    public View detailView;
    private RecyclerView summaryList;
    private SportRecordSummeryListAdapter summaryAdapter;

    public SportRecordDateItemHolder(@NonNull View itemView, boolean checkable) {
        super(itemView);
        container = itemView.findViewById(R.id.sport_record_date_container);
        dateText = itemView.findViewById(R.id.sport_record_date_text);
        checkIcon = itemView.findViewById(R.id.sport_record_date_check);
        summaryList = itemView.findViewById(R.id.sport_record_date_summaries);
        detailView = summaryList;
        summaryList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        summaryAdapter = new SportRecordSummeryListAdapter(itemView.getContext(), new ArrayList<>(), checkable);
        summaryList.setAdapter(summaryAdapter);
    }

    public void setSummaries(List<SportRecordSummeryItem> items) {
        summaryAdapter.setDataList(items);
    }
}
