package com.evdevan.xun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import java.util.List;

/**
 * The grid of school grades or class numbers to pick from: one label a cell, taps reported by
 * position. The screen itself highlights the chosen cell through the holder's views.
 */
public class DeviceGradeClassAdapter extends RecyclerView.Adapter<DeviceGradeClassAdapter.GradeClassViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<String> items;
    private OnItemClickListener onItemClickListener;

    public DeviceGradeClassAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public GradeClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_grade_class_item, parent, false);
        return new GradeClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GradeClassViewHolder holder, int position) {
        holder.nameText.setText(items.get(position));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GradeClassViewHolder extends RecyclerView.ViewHolder {
        public final View itemLayout;
        public final TextView nameText;

        GradeClassViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.grade_class_item_layout);
            nameText = itemView.findViewById(R.id.grade_class_name_tv);
        }
    }
}
