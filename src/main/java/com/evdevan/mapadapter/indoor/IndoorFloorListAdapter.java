package com.evdevan.mapadapter.indoor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The floor list of an indoor map beside the main map: one row per floor name, the selected floor
 * highlighted; a tap reports the row to the OnFloorClickListener.
 */
public class IndoorFloorListAdapter extends RecyclerView.Adapter<IndoorFloorListAdapter.FloorHolder> {
    private final Context context;
    private final List<String> floors = new ArrayList<>();
    private int selectedPosition = -1;
    private OnFloorClickListener listener;

    public IndoorFloorListAdapter(Context context) {
        this.context = context;
    }

    public void setOnFloorClickListener(OnFloorClickListener listener) {
        this.listener = listener;
    }

    /** Row of the floor with this name (case as shown), or -1. */
    public int getFloorPosition(String floorName) {
        for (int i = 0; i < floors.size(); i++) {
            if (floors.get(i).equalsIgnoreCase(floorName)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** Marks the row as selected and redraws the list. */
    public void refreshSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FloorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_floor_text, parent, false);
        return new FloorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FloorHolder holder, int position) {
        holder.text.setText(floors.get(position));
        holder.text.setTextColor(position == selectedPosition ? Color.parseColor("#3BC38B") : Color.parseColor("#333333"));
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            refreshSelectedPosition(at);
            if (listener != null) {
                listener.onFloorClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }

    static class FloorHolder extends RecyclerView.ViewHolder {
        final TextView text;

        FloorHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.floor_text);
        }
    }

    public interface OnFloorClickListener {
        void onFloorClick(int index);
    }
}
