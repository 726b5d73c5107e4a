/*
 * Fills a settings menu list in a RecyclerView from two parallel arrays of resource ids, one for
 * icons and one for strings. Each row tap goes to a listener the caller supplies, with the row's
 * position and view. The row count comes from the text array, so the icon array must be at least
 * as long.
 */
package com.evdevan.xun.healthV3.settings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.healthV3.settings.viewholders.SettingMainListViewHolder;

public class SettingMainListAdapter extends RecyclerView.Adapter<SettingMainListViewHolder> {
    private Context context;
    private int[] textIds;
    private int[] imageIds;
    private OnItemClickListener listener;

    public SettingMainListAdapter(Context context, int[] iconsList, int[] textList, OnItemClickListener onItemClickListener){
        this.context = context;
        this.imageIds = iconsList;
        this.textIds = textList;
        this.listener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingMainListViewHolder holder, int position) {
        // Both arrays are read at the same position, so entry i of each array describes row i.
        holder.icon.setImageResource(imageIds[position]);
        holder.title.setText(textIds[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. The listener is called without a
                // null check, so the constructor must receive one.
                listener.onItemClick(position,v);
            }
        });
    }

    @NonNull
    @Override
    public SettingMainListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.health_main_setting_item,parent,false);
        SettingMainListViewHolder viewHolder = new SettingMainListViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null text array gives an empty list.
        return textIds!=null?textIds.length:0;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, View view);
    }
}
