package com.evdevan.xun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The watch's operation modes, one row each: the mode's name over its description (modeTexts'
 * value {name, description}); the selected row is marked, and a tap reports the row. The same
 * rows show in the bind flow (bindState) and in the settings.
 */
public class DeviceModeAdapter extends RecyclerView.Adapter<DeviceModeAdapter.ModeHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ArrayMap<Integer, String[]> modeTexts;
    private final boolean bindState;
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public DeviceModeAdapter(Context context, ArrayMap<Integer, String[]> modeTexts, boolean bindState) {
        this.context = context;
        this.modeTexts = modeTexts;
        this.bindState = bindState;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(Color.GRAY);
        row.addView(title);
        row.addView(text);
        return new ModeHolder(row, title, text);
    }

    @Override
    public void onBindViewHolder(@NonNull ModeHolder holder, int position) {
        String[] texts = modeTexts.valueAt(position);
        holder.title.setText(texts[0]);
        holder.text.setText(texts.length > 1 ? texts[1] : "");
        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        holder.title.setTextColor(selected ? Color.rgb(0xFF, 0x66, 0x00) : Color.BLACK);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return modeTexts == null ? 0 : modeTexts.size();
    }

    static class ModeHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;

        ModeHolder(View itemView, TextView title, TextView text) {
            super(itemView);
            this.title = title;
            this.text = text;
        }
    }
}
