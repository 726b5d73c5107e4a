package com.welderex.wear;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The search results of the offline map city search: one city row per match (the activity keeps
 * and refills the same list), bound as MapRecordAdapter binds its rows. A row click goes to the
 * activity's click listener.
 */
public class CitySearchAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<DownloadItem> results;
    private final int mapType;
    private final View.OnClickListener clickListener;

    public CitySearchAdapter(Activity activity, List<DownloadItem> results, int mapType, View.OnClickListener clickListener) {
        this.activity = activity;
        this.results = results;
        this.mapType = mapType;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = MapRecordAdapter.bindCityRow(activity, mapType, results.get(position), convertView, parent);
        row.setOnClickListener(clickListener);
        return row;
    }
}
