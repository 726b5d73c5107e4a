package com.evdevan.xun.battery.customview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.CommonUtil;
import com.welderex.wear.AppUsageEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The battery screens' app list: one row per app with its icon, name, time of use and share of
 * the battery. setList swaps the list shown (the detail screen's tabs: all, system, third-party
 * apps).
 */
public class BatteryListAdapter extends RecyclerView.Adapter<BatteryListAdapter.AppViewHolder> {

    private final Context context;
    private List<AppUsageEntry> list;

    public BatteryListAdapter(Context context, List<AppUsageEntry> list) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<AppUsageEntry>();
    }

    public void setList(List<AppUsageEntry> list) {
        this.list = list != null ? list : new ArrayList<AppUsageEntry>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.battery_app_list_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppUsageEntry entry = list.get(position);
        holder.name.setText(entry.getAppName());
        holder.duration.setText(context.getString(R.string.use_time,
                CommonUtil.calcCurUseShow(context, (int) entry.getUseSecond())));
        holder.battery.setText(String.format(Locale.getDefault(), "%.1f%%", entry.getPercent() * 100));
        loadIcon(context, entry.getIcon(), holder.icon);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** The app's icon from the store's table, or the plain app icon where the table has none. */
    static void loadIcon(Context context, String iconUrl, ImageView view) {
        if (TextUtils.isEmpty(iconUrl)) {
            view.setImageResource(R.drawable.icon_temp);
        } else {
            Glide.with(context).load(iconUrl).placeholder(R.drawable.icon_temp).error(R.drawable.icon_temp).into(view);
        }
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView duration;
        final TextView battery;

        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_name);
            duration = itemView.findViewById(R.id.tv_duration);
            battery = itemView.findViewById(R.id.battery);
        }
    }
}
