/*
 * Shows a list of CallLogData records as RecyclerView rows with name, number, time and call
 * status. onCreateViewHolder inflates item_call_log, and the holder looks up the four text views
 * once. onBindViewHolder then fills them from the record at each position and picks the status
 * text and colours from the record's type and duration. getTimeDuration turns a duration in
 * seconds into a localized hour, minute and second string for the status line. The adapter reads
 * the caller's list directly, so each bind sees whatever that list holds at that moment.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.CallLogData;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogViewHolder> {

    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder both read it directly.
     */
    ArrayList<CallLogData> callLogs;
    /**
     * Source of every string and colour resource, and used to inflate each row.
     */
    Context context;

    public CallLogAdapter(Context context,ArrayList<CallLogData> callLogs){
        this.context = context;
        this.callLogs = callLogs;
    }

    /**
     * 通话持续时间
     */
    private String getTimeDuration(int duration){
        // Takes off whole hours, then whole minutes, and leaves seconds, adding each unit only
        // when it is non-zero. For example, 3725 gives 1 hour, 2 minutes and 5 seconds. 3600 gives
        // only the hour part, and 0 gives an empty string.
        int currentTime = duration;
        StringBuilder builder = new StringBuilder();

        if (currentTime >= 3600){
            int hour = currentTime/3600;
            currentTime = currentTime%3600;
            builder.append(hour + context.getString(R.string.call_log_hour));
        }

        if (currentTime >= 60){
            int minute = currentTime/60;
            currentTime = currentTime%60;
            builder.append(minute + context.getString(R.string.call_log_minute));
        }

        if (currentTime > 0){
            builder.append(currentTime + context.getString(R.string.call_log_second));
        }
        return builder.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull CallLogViewHolder holder, int position) {
        CallLogData callLogData = callLogs.get(position);
        // A null, empty or "-1" number is shown as the unknown-number string instead.
        if (callLogData.getNumber() != null && callLogData.getNumber().length() > 0 && !callLogData.getNumber().equals("-1")){
            holder.numberView.setText(callLogData.getNumber());
            holder.numberView.setVisibility(View.VISIBLE);
        }else {
            holder.numberView.setText(R.string.call_number_unknown);
        }

        // With no name, the name line copies whatever the number line now shows, so the number
        // must be bound first. A missing number therefore shows the unknown-number text on both
        // lines.
        if (callLogData.getName() != null && callLogData.getName().length() > 0){
            holder.nameView.setText(callLogData.getName());
        }else {
            holder.nameView.setText(holder.numberView.getText());
        }
        holder.timeView.setText(TimeUtil.getTime2(callLogData.getTimestamp()));

        // Each handled type sets the status text and colours again because holders are reused
        // across rows. An unhandled type leaves whatever an earlier binding set.
        switch (callLogData.getType()){
            case 1:
                // Type 1 with zero duration shows as missed; otherwise it shows as incoming with
                // the formatted duration.
                if (callLogData.getDuration() == 0){
                    holder.statusView.setText(R.string.call_miss);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.callog_miss_color));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.callog_miss_color));
                }else {
                    holder.statusView.setText(context.getString(R.string.call_income_duration,getTimeDuration(callLogData.getDuration())));
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.heart_color3));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.call_log_color));
                }
                break;
            case 2:
                // Type 2 always shows as missed, whatever the duration.
                holder.nameView.setTextColor(context.getResources().getColor(R.color.callog_miss_color));
                holder.statusView.setText(R.string.call_miss);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.callog_miss_color));
                break;
            case 3:
                holder.nameView.setTextColor(context.getResources().getColor(R.color.heart_color3));
                // Type 3 shows as outgoing and adds the duration only when it is non-zero; type 4
                // below always shows plain outgoing.
                if (callLogData.getDuration() != 0){
                    holder.statusView.setText(context.getString(R.string.call_outgoing_duration,getTimeDuration(callLogData.getDuration())));
                }else {
                    holder.statusView.setText(R.string.call_outgoing);
                }
                holder.statusView.setTextColor(context.getResources().getColor(R.color.call_log_color));
                break;
            case 4:
                holder.nameView.setTextColor(context.getResources().getColor(R.color.heart_color3));
                holder.statusView.setText(R.string.call_outgoing);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.call_log_color));
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public CallLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder keeps its text views so binding needs no lookups.
        View itemView = View.inflate(context, R.layout.item_call_log,null);
        return new CallLogViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return callLogs.size();
    }

    /**
     * Holds the four row text views, looked up once when the row is created.
     */
    class CallLogViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView numberView;
        TextView timeView;
        TextView statusView;

        CallLogViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view);
            numberView = itemView.findViewById(R.id.number_view);
            timeView = itemView.findViewById(R.id.time_view);
            statusView = itemView.findViewById(R.id.status_view);
        }
    }
}
