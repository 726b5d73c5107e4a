package com.evdevan.xun.battery.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.CommonUtil;
import com.welderex.wear.AppUsageEntry;

import java.util.List;

/**
 * The weekly battery report's app list: one row per third-party app with its icon, name and time
 * of use over the week. The report fills the list it hands in and calls notifyDataSetChanged.
 */
public class BatteryWeeklyListAdapter extends RecyclerView.Adapter<BatteryListAdapter.AppViewHolder> {

    private final Context context;
    private final List<AppUsageEntry> list;

    public BatteryWeeklyListAdapter(Context context, List<AppUsageEntry> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public BatteryListAdapter.AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.battery_app_list_item, parent, false);
        return new BatteryListAdapter.AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BatteryListAdapter.AppViewHolder holder, int position) {
        AppUsageEntry entry = list.get(position);
        holder.name.setText(entry.getAppName());
        holder.duration.setText(CommonUtil.calcCurUseShow(context, (int) entry.getUseSecond()));
        holder.battery.setText("");
        BatteryListAdapter.loadIcon(context, entry.getIcon(), holder.icon);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
