/*
 * Keeps the head row's avatar, description text, address text and bottom line, looked up once from
 * the inflated view. The adapter can then fill them directly on every bind.
 */
package com.evdevan.xun.allDayGuard.GuardMap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class GuardMapListHeadItemHolder extends RecyclerView.ViewHolder {
    public ImageView headImage;
    public TextView descText;
    public TextView addressText;
    public View bottomLine;
    public GuardMapListHeadItemHolder(@NonNull View itemView) {
        super(itemView);
        headImage = itemView.findViewById(R.id.iv_list_head_item);
        descText = itemView.findViewById(R.id.tv_title);
        addressText = itemView.findViewById(2131369290);
        bottomLine = itemView.findViewById(R.id.v_bottom);
    }
}
