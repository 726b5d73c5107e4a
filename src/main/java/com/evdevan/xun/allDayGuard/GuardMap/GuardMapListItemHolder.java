/*
 * Keeps a normal row's time text, content text and divider, found by id once when the row is
 * inflated. The adapter can then set them directly on each bind.
 */
package com.evdevan.xun.allDayGuard.GuardMap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class GuardMapListItemHolder extends RecyclerView.ViewHolder {
    public TextView timeText;
    public TextView contentText;
    public View divider;
    public GuardMapListItemHolder(@NonNull View itemView) {
        super(itemView);
        timeText = itemView.findViewById(R.id.tv_item_time);
        contentText = itemView.findViewById(2131367975);
        divider = itemView.findViewById(R.id.v_divider);
    }
}
