package com.evdevan.xun.sportsV3.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.OnResultListener;
import com.welderex.wear.SportReportContentItem;
import com.evdevan.xun.R;
import com.evdevan.xun.sportsV3.adapters.SportReportListContentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A group row of the report list: its title, its icon and the group's reports, whose clicks go to
 * the listener the list hands in.
 */
public class SportReportListItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;
    public RecyclerView contentList;
    private SportReportListContentAdapter contentAdapter;

    public SportReportListItemHolder(@NonNull View itemView, OnResultListener listener) {
        super(itemView);
        title = itemView.findViewById(R.id.sport_report_list_item_title);
        icon = itemView.findViewById(R.id.sport_report_list_item_icon);
        contentList = itemView.findViewById(R.id.sport_report_list_item_content);
        contentList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        contentAdapter = new SportReportListContentAdapter(itemView.getContext(), new ArrayList<>(), listener);
        contentList.setAdapter(contentAdapter);
    }

    /** Icon type 0 is a plain group (no icon); any other type shows the report icon. */
    public void setIcon(int type) {
        icon.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        icon.setImageResource(R.drawable.health_ring_sport_report);
    }

    public void setItems(List<SportReportContentItem> items) {
        contentAdapter.setDatas(items);
    }
}
