/*
 * Supplies list rows that each show one title. The titles come from a string array when mode is 0,
 * or from a list of PoiItem results for any other mode. Every method picks its source by mode, so
 * the mode given to the constructor decides which field must hold data. Rows reuse recycled views
 * through a holder kept in each view's tag, which saves a findViewById call per row.
 */
package com.welderex.wear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {
    private Context context;
    private int mode;
    private String[] items;//模式值为0时使用
    private ArrayList<PoiItem> poiItems;//模式值非0时使用

    public PoiAdapter(Context context, ArrayList<PoiItem> poiItems, int mode){
        this.context = context;
        this.poiItems = poiItems;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return mode == 0 ? items.length : poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mode == 0 ? items[position] : poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids change when the data is reordered.
        return position;
    }

    static class PoiViewHolder {
        TextView titleView;

        PoiViewHolder(View v){
            titleView = v.findViewById(R.id.trace_title);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        View v = convertView;

        if (v == null){
            // Inflating with attachToRoot false lets the parent's layout params apply while
            // leaving attachment to the list.
            v = LayoutInflater.from(this.context).inflate(R.layout.trace_title_item, parent, false);
            holder = new PoiViewHolder(v);
            // 使用v.setTag保存holder以复用视图
            v.setTag(holder);
        } else {
            holder = (PoiViewHolder)v.getTag();
        }

        if(mode == 0){
            holder.titleView.setText(items[position]);
        }
        else
            holder.titleView.setText(poiItems.get(position).getTitle());

        return v;
    }
}
