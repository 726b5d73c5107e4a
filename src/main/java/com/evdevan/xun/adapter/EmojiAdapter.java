package com.evdevan.xun.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener2;

/**
 * The chat screens' emoji grid: one picture a cell, from the given drawables; a tap hands the
 * cell's position to the listener (none while it is unset).
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {
    private final Context context;
    private final int[] emojiIds;
    private ItemClickListener2 listener;

    public EmojiAdapter(Context context, int[] emojiIds) {
        this.context = context;
        this.emojiIds = emojiIds;
    }

    public void setOnItemClickListener(ItemClickListener2 listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new EmojiHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(emojiIds[position]);
        view.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojiIds.length;
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        EmojiHolder(ImageView view) {
            super(view);
        }
    }
}
