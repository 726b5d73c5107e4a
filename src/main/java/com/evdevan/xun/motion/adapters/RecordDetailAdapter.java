/*
 * Renders a list of RecordDetailItem entries in a RecyclerView. Each row shows an icon, a title, a
 * unit and a value, all copied straight from the item at that position. The list is kept by
 * reference, so callers that change it must notify the adapter.
 */
package com.evdevan.xun.motion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.RecordDetailItem;
import com.evdevan.xun.R;

import java.util.ArrayList;

public class RecordDetailAdapter extends RecyclerView.Adapter<RecordDetailAdapter.RecordDetailViewHolder> {
    /**
     * Caller's list, used without copying; its size is the row count.
     */
    private ArrayList<RecordDetailItem> details;
    private Context context;
    
    public RecordDetailAdapter(Context context, ArrayList<RecordDetailItem> items) {
        this.context = context;
        details = items;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecordDetailViewHolder holder, int position) {
        RecordDetailItem item = details.get(position);
        // getIcon is used as a drawable resource id and applied as the background, not as the
        // image content.
        holder.iconView.setBackgroundResource(item.getIcon());
        // Each bind overwrites all four views, so recycled rows carry nothing over from earlier
        // items.
        holder.titleView.setText(item.getTitle());
        holder.unitView.setText(item.getUnit());
        holder.valueView.setText(item.getValue());
    }
    
    @NonNull
    @Override
    public RecordDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, leaving it to RecyclerView to add the
        // row.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.record_detail_item, parent, false);
        return new RecordDetailViewHolder(view);
    }
    
    @Override
    public int getItemCount() {
        return details.size();
    }
    
    /**
     * Looks up the four views once per created row, so binding only sets their contents.
     */
    class RecordDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView,unitView, valueView;
        public RecordDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.record_detail_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.record_detail_item_title);
            unitView = (TextView) itemView.findViewById(R.id.record_detail_item_unit);
            valueView = (TextView) itemView.findViewById(R.id.record_detail_item_value);
        }
    }
}
