package com.evdevan.xun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.welderex.wear.AppConfig3;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of time periods (quiet times, an app's allowed times): the time range, the days it repeats
 * and an on/off icon with its label, each read from the row's map. The screens fill the maps under
 * one of two key sets (KEY_TIME_RANGE/KEY_REPEAT_DAYS/KEY_ONOFF_IMAGE/KEY_ONOFF_TEXT or
 * TIME_RANGE/DAYS/ONOFF_ICON/ONOFF_LABEL); a row shows whichever it holds. Tapping a row, holding
 * it and tapping its on/off icon are reported by position.
 */
public class DeviceSettingAdapter extends RecyclerView.Adapter<DeviceSettingAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemOnoffListener {
        void onItemOnoff(View view, int position);
    }

    public interface OnItemonoffListener {
        void onItemonoff(View view, int position);
    }

    private final Context context;
    private final List<HashMap<String, Object>> items;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemOnoffListener onItemOnoffListener;
    private OnItemonoffListener onItemonoffListener;

    public DeviceSettingAdapter(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickLitener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemOnoffLitener(OnItemOnoffListener listener) {
        this.onItemOnoffListener = listener;
    }

    public void setOnItemOnoffLitener(OnItemonoffListener listener) {
        this.onItemonoffListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.device_setting_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        HashMap<String, Object> item = items.get(position);
        holder.timeRange.setText(text(item, AppConfig3.KEY_TIME_RANGE, AppConfig3.TIME_RANGE));
        holder.days.setText(text(item, AppConfig3.KEY_REPEAT_DAYS, AppConfig3.DAYS));
        holder.onoffLabel.setText(text(item, AppConfig3.KEY_ONOFF_TEXT, AppConfig3.ONOFF_LABEL));
        Object icon = value(item, AppConfig3.KEY_ONOFF_IMAGE, AppConfig3.ONOFF_ICON);
        if (icon instanceof Integer) {
            holder.onoffIcon.setImageResource((Integer) icon);
        } else {
            holder.onoffIcon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemLongClickListener == null || pos == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemLongClickListener.onItemLongClick(v, pos);
                return true;
            }
        });
        holder.onoffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (onItemOnoffListener != null) {
                    onItemOnoffListener.onItemOnoff(v, pos);
                }
                if (onItemonoffListener != null) {
                    onItemonoffListener.onItemonoff(v, pos);
                }
            }
        });
    }

    private static Object value(HashMap<String, Object> item, String key, String otherKey) {
        Object value = item.get(key);
        return value != null ? value : item.get(otherKey);
    }

    private static CharSequence text(HashMap<String, Object> item, String key, String otherKey) {
        Object value = value(item, key, otherKey);
        return value instanceof CharSequence ? (CharSequence) value : value == null ? "" : value.toString();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView timeRange;
        final TextView days;
        final ImageView onoffIcon;
        final TextView onoffLabel;

        ViewHolder(View itemView) {
            super(itemView);
            timeRange = itemView.findViewById(R.id.device_setting_time_range);
            days = itemView.findViewById(R.id.device_setting_days);
            onoffIcon = itemView.findViewById(R.id.device_setting_onoff_icon);
            onoffLabel = itemView.findViewById(R.id.device_setting_onoff_label);
        }
    }
}
