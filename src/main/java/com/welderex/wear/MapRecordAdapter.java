package com.welderex.wear;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdevan.xun.R;

import java.util.List;

/**
 * The downloaded offline maps of the load manager page: one city row per item, bound by
 * OfflineMapUtils (mapType 1 AMap, otherwise Baidu), which also sets the row's download and pause
 * clicks.
 */
public class MapRecordAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<DownloadItem> items;
    private final int mapType;

    public MapRecordAdapter(Activity activity, List<DownloadItem> items, int mapType) {
        this.activity = activity;
        this.items = items;
        this.mapType = mapType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindCityRow(activity, mapType, items.get(position), convertView, parent);
    }

    /** Inflates (or reuses) an offline_city_row and binds item into it. */
    static View bindCityRow(android.content.Context context, int mapType, DownloadItem item, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_city_row, parent, false);
            holder = new CityViewHolder();
            OfflineMapUtils.bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        if (mapType == 1) {
            OfflineMapUtils.bindCityState(context, item, holder);
        } else {
            OfflineMapUtils.bindMapItem(context, item, holder);
        }
        return convertView;
    }
}
