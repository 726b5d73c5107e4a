/*
 * Holds a titled group row whose body is a nested vertical list of that group's records. The
 * holder owns the records list and shares it with the MonitorRecordDayAdapter built in
 * initRecyclerView; the adapter field stays null until that call.
 */
package com.evdevan.xun.health.record;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.GroupItem;
import com.evdevan.xun.R;

import java.util.ArrayList;
import java.util.List;

public class MonitorRecordHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    RecyclerView recyclerView;
    MonitorRecordDayAdapter adapter;
    List<GroupItem> records = new ArrayList<>();

    public MonitorRecordHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title_text);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    /**
     * Must run before the nested list is used; calling it again builds a new adapter over the same
     * list.
     */
    public void initRecyclerView(Context context) {
        LinearLayoutManager humanDetectLayoutManage = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(humanDetectLayoutManage);
        adapter = new MonitorRecordDayAdapter(context, records);
        recyclerView.setAdapter(adapter);
    }
}
