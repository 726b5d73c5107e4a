package com.evdevan.xun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

/**
 * The rows of the auto-answer page: one per option (row position -> {title, description}); the
 * selected row carries the check mark. A tap goes to the listener with the row position; the page
 * moves the mark itself once the watch has confirmed (setSelectedPosition).
 */
public class DeviceAutoAnswerModeAdapter extends RecyclerView.Adapter<DeviceAutoAnswerModeAdapter.ModeHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ArrayMap<Integer, String[]> options;
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public DeviceAutoAnswerModeAdapter(Context context, ArrayMap<Integer, String[]> options, boolean selectFirst) {
        this.context = context;
        this.options = options;
        if (selectFirst) {
            selectedPosition = 0;
        }
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @NonNull
    @Override
    public ModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        TextView desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        desc.setTextColor(Color.GRAY);
        texts.addView(title);
        texts.addView(desc);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView check = new ImageView(context);
        check.setImageResource(R.drawable.album_check_selected_circle);
        row.addView(check);
        return new ModeHolder(row, title, desc, check);
    }

    @Override
    public void onBindViewHolder(@NonNull ModeHolder holder, int position) {
        String[] option = options.get(position);
        holder.title.setText(option == null || option.length < 1 ? "" : option[0]);
        holder.desc.setText(option == null || option.length < 2 ? "" : option[1]);
        holder.check.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    static class ModeHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;
        final ImageView check;

        ModeHolder(@NonNull View itemView, TextView title, TextView desc, ImageView check) {
            super(itemView);
            this.title = title;
            this.desc = desc;
            this.check = check;
        }
    }
}
