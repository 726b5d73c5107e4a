package com.welderex.wear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The offline map city list: groups are the province (or title) names, the children of group i are
 * childMap.get(i), as OfflineMapUtils.loadProvinces / loadOfflineCities fill them. City rows are
 * bound as MapRecordAdapter binds its rows. expandedStates is the fragment's array (its group
 * listeners keep it).
 */
public class CityExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final int mapType;
    private final List<String> groupNames;
    private final HashMap<Object, List<DownloadItem>> childMap;
    private final boolean[] expandedStates;

    public CityExpandableAdapter(Context context, int mapType, List<String> groupNames,
                                 HashMap<Object, List<DownloadItem>> childMap, boolean[] expandedStates) {
        this.context = context;
        this.mapType = mapType;
        this.groupNames = groupNames;
        this.childMap = childMap;
        this.expandedStates = expandedStates;
    }

    private List<DownloadItem> children(int groupPosition) {
        return childMap.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownloadItem> list = children(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groupNames.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return MapRecordAdapter.bindCityRow(context, mapType, children(groupPosition).get(childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
