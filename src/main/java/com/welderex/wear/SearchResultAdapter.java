package com.welderex.wear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.xun.beans.OfflineMapData;

import java.util.List;

/**
 * The cities found by the offline map search, one name a row: type 1 shows the AMap city, type 2
 * the Baidu record.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<OfflineMapData> results;
    private final int type;

    public SearchResultAdapter(Context context, List<OfflineMapData> results, int type) {
        this.context = context;
        this.results = results;
        this.type = type;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public OfflineMapData getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        OfflineMapData data = results.get(position);
        String name;
        if (type == 2) {
            name = data.getCityBaidu() == null ? "" : data.getCityBaidu().cityName;
        } else {
            name = data.getCity() == null ? "" : data.getCity().getCity();
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
        return convertView;
    }
}
