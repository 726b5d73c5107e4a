/*
 * Holds the icon and title views of one settings row, looked up once from the row layout so that
 * each bind can reuse them.
 */
package com.evdevan.xun.healthV3.settings.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class SettingMainListViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public SettingMainListViewHolder(@NonNull View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.health_setting_item_icon);
        this.title = itemView.findViewById(R.id.head_text);
    }
}
