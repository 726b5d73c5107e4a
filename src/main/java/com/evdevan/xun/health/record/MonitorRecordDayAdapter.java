/*
 * Binds one day's GroupItem records into rows of an icon, a value, a status and an HH:mm time.
 * onBindViewHolder branches on the item's type, sets the icon, and hands the item's single integer
 * value to a private helper for the value text and, for types 0 and 1, to a second helper that
 * colours and labels the status text. The list is held by reference, so its owner can change it
 * and then notify the adapter; a null list shows no rows.
 */
package com.evdevan.xun.health.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.GroupItem;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MonitorRecordDayAdapter extends RecyclerView.Adapter<MonitorRecordDayHolder> {
    /**
     * Same list object passed to the constructor; MonitorRecordHolder hands in its own records
     * list, so both see the same contents.
     */
    private List<GroupItem> records;
    private Context context;
    private int selectedPosition;

    public MonitorRecordDayAdapter(Context context, List<GroupItem> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Turns the time string into a Date with TimeUtil.unixTimeToDate and prints 24-hour hours and
     * minutes in the device locale, so a quarter past two in the afternoon shows as 14:15.
     */
    private String formatTime(String time) {
        Date date = TimeUtil.unixTimeToDate(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Maps values 0, 1 and 2 to fixed labels; every other value, negatives included, gets the last
     * label.
     */
    private void bindLevelText(int value, TextView tv) {
        if (value == 0) {
            tv.setText(context.getString(R.string.activity_monitor_step));
        } else if (value == 1) {
            tv.setText(context.getString(R.string.activity_monitor_profile));
        } else if (value == 2) {
            tv.setText(context.getString(R.string.activity_monitor_calories));
        } else {
            tv.setText(context.getString(R.string.activity_monitor_distance));
        }
    }

    private void bindStepText(int value, TextView tv) {
        // The value is passed as a string argument to the format resource, so 8000 fills its
        // placeholder with "8000".
        tv.setText(context.getString(R.string.activity_health_detail_step, String.valueOf(value)));
    }

    /**
     * Colour and label come from bands between 60 and 200, each lower bound inclusive: 130 misses
     * 60-99 and 100-119, lands in 120-139 and gets the yellow colour with the hr_normal string.
     * Below 60 or from 200 up the view is hidden instead; nothing here makes it visible again, so
     * the caller resets visibility first.
     */
    private void bindHeartRateText(int value, TextView tv) {
        if (value < 60) {
            tv.setVisibility(View.GONE);
        } else if (60 <= value && value < 100) {
            tv.setTextColor(context.getResources().getColor(R.color.base_green_color));
            tv.setText(context.getString(R.string.activity_monitor_stat));
        } else if (100 <= value && value < 120) {
            tv.setTextColor(context.getResources().getColor(R.color.color_importance3));
            tv.setText(context.getString(R.string.health_report_devices_realtime_hr_low));
        } else if (120 <= value && value < 140) {
            tv.setTextColor(context.getResources().getColor(R.color.base_yellow_color));
            tv.setText(context.getString(R.string.health_report_devices_realtime_hr_normal));
        } else if (140 <= value && value < 160) {
            tv.setTextColor(context.getResources().getColor(R.color.base_blue_color));
            tv.setText(context.getString(R.string.activity_monitor_tachycardia));
        } else if (160 <= value && value < 180) {
            tv.setTextColor(context.getResources().getColor(R.color.base_orange_color));
            tv.setText(context.getString(R.string.activity_monitor_ptachycardia));
        } else if (180 <= value && value < 200) {
            tv.setTextColor(context.getResources().getColor(R.color.color_danger));
            tv.setText(context.getString(R.string.activity_monitor_bradycardia));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private void bindPercentText(int value, TextView tv) {
        // 97 shows as "97%".
        tv.setText(value + "%");
    }

    private void bindSpo2Text(int value, TextView tv) {
        // Thresholds run from high to low, so each branch needs only its lower bound: 85 misses >=
        // 90, matches >= 80 and gets the info colour with the low label; anything under 70,
        // including 0, gets the warning colour. Unlike the heart-rate helper this never hides the
        // view.
        if (value >= 90) {
            tv.setTextColor(context.getResources().getColor(R.color.color_success));
            tv.setText(context.getString(R.string.activity_monitor_normal));
        } else if (value >= 80) {   //80-90
            tv.setTextColor(context.getResources().getColor(R.color.color_info));
            tv.setText(context.getString(R.string.activity_monitor_low));
        } else if (value >= 70) {
            tv.setTextColor(context.getResources().getColor(R.color.color_importance3));
            tv.setText(context.getString(R.string.activity_monitor_severe));
        } else {      //70以下
            tv.setTextColor(context.getResources().getColor(R.color.color_warning));
            tv.setText(context.getString(R.string.activity_monitor_fatal));
        }
    }

    private void bindTypeText(int value, TextView tv) {
        if (value == 0) {
            tv.setText(context.getString(R.string.activity_monitor_walk));
        } else if (value == 1) {
            tv.setText(context.getString(R.string.activity_monitor_run));
        } else if (value == 2) {
            tv.setText(context.getString(R.string.activity_monitor_cycling));
        } else {
            tv.setText(context.getString(R.string.activity_monitor_ski));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MonitorRecordDayHolder holder, int position) {
        GroupItem item = records.get(position);
        int value = item.getValue();
        // recycled holders may still have the status hidden from an earlier item
        holder.statusText.setVisibility(View.VISIBLE);
        // Type picks both the icon and the helpers: 0 and 1 get value text plus a coloured status,
        // 2 and every other type hide the status and show only a label chosen from the value.
        if (item.getType() == 0) {
            holder.icon.setImageResource(R.drawable.ic_heart_rate);
            bindStepText(value, holder.valueText);
            bindHeartRateText(value, holder.statusText);
        } else if (item.getType() == 1) {
            holder.icon.setImageResource(R.drawable.ic_blood_oxygen);
            bindPercentText(value, holder.valueText);
            bindSpo2Text(value, holder.statusText);
        } else if (item.getType() == 2) {
            holder.icon.setImageResource(R.drawable.ic_motion);
            holder.statusText.setVisibility(View.GONE);
            bindTypeText(value, holder.valueText);
        } else {
            holder.icon.setImageResource(R.drawable.ic_fat_calories);
            holder.statusText.setVisibility(View.GONE);
            bindLevelText(value, holder.valueText);
        }

        holder.timeText.setText(formatTime(item.getTime()));
    }

    @NonNull
    @Override
    public MonitorRecordDayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_monitor_report_day, parent, false);
        return new MonitorRecordDayHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null counts as empty so no rows are requested.
        return null == records ? 0 : records.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
