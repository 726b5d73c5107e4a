/*
 * Shows downloadable cities in an expandable list grouped by name, with a header holding one row
 * for the chosen city and one for the other-city entry. onCreate reads the map type and city from
 * the arguments. onCreateView posts setup 1200 ms later, and it skips the setup if the activity is
 * gone. initExpandedStates fills the group names and child map and sizes the expanded flags,
 * setupAdapter binds the header and builds the adapter, and bindGroupListeners keeps the flags in
 * step with expand and collapse. While started, the fragment is registered on the event bus and
 * onReceiveMsg updates the header rows or the child map.
 */
package com.evdevan.xun.OfflineMap.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.welderex.wear.CityExpandableAdapter;
import com.welderex.wear.CityViewHolder;
import com.welderex.wear.DownloadItem;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.OfflineMapUtils;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.Subscribe;
import com.miui.tsmclient.util.LogUtils;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CityListFragment extends Fragment {
    private static final String TAG = "CityListFragment";

    private int mapType;
    private String city;

    private ExpandableListView cityList;
    private List<String> groupNames = new ArrayList<String>();
    /**
     * Filled by the loader in initExpandedStates and then updated in place by onReceiveMsg; the
     * adapter is built over this same map.
     */
    private HashMap<Object, List<DownloadItem>> childMap = new HashMap<Object, List<DownloadItem>>();
    /**
     * One flag per group, indexed by group position; onReceiveMsg reads it to decide whether a
     * redraw is needed.
     */
    private boolean[] expandedStates;
    private CityExpandableAdapter adapter;
    private CityViewHolder localHolder,otherHolder;

    private void initExpandedStates(){
        if(mapType == 1){
            // The array length is the group count the loader returns, so group positions up to
            // that count are valid indices. Type 1 loads provinces; any other type loads the Baidu
            // offline cities.
            expandedStates = new boolean[OfflineMapUtils.loadProvinces(getContext(),groupNames,childMap)];
            LogUtil.e("type:" + mapType);
        }else{
            expandedStates = new boolean[OfflineMapUtils.loadOfflineCities(getContext(),groupNames,childMap)];
            LogUtil.e("type:" + mapType);
        }
    }

    private void bindGroupListeners(){
        cityList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // groupPosition indexes expandedStates directly, which holds while the adapter
                // shows the groups the loader counted.
                expandedStates[groupPosition] = false;
            }
        });
        cityList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandedStates[groupPosition] = true;
            }
        });
    }

    private void bindHeaders(View parentView){
        localHolder = new CityViewHolder();
        otherHolder = new CityViewHolder();
        View local = parentView.findViewById(R.id.city_local);
        View other = parentView.findViewById(R.id.city_others);
        // Type 1 binds both header rows from city items by name; other types look up Baidu search
        // records instead.
        if(mapType == 1){
            OfflineMapUtils.bindViews(localHolder,local);
            OfflineMapUtils.bindViews(otherHolder,other);
            OfflineMapUtils.bindCityState(getContext(),OfflineMapUtils.getCityItem(getContext(),city),localHolder);
            OfflineMapUtils.bindCityState(getContext(),OfflineMapUtils.getCityItem(getContext(),getString(R.string.other_city)),otherHolder);
        }else{
            OfflineMapUtils.bindViews(localHolder,local);
            OfflineMapUtils.bindViews(otherHolder,other);
            // localHolder shows the record found for city and otherHolder the current-city record.
            // Each is bound only when its record is found.
            MKOLSearchRecord local_record = OfflineMapUtils.findSearchRecord(getContext(),getString(R.string.current_city));
            MKOLSearchRecord other_record = OfflineMapUtils.findSearchRecord(getContext(),city);
            if(other_record!=null) {
                OfflineMapUtils.bindMapItem(getContext(),OfflineMapUtils.recordToItem(other_record),localHolder);
            }
            if(local_record != null) {
                OfflineMapUtils.bindMapItem(getContext(),OfflineMapUtils.recordToItem(local_record),otherHolder);
            }
        }
    }

    private void setupAdapter(){
        // Inflated without a parent because it is attached as a list header rather than into a
        // view group.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.city_header,null);
        bindHeaders(view);
        adapter = new CityExpandableAdapter(getContext(),mapType,groupNames,childMap,expandedStates);
        cityList.setGroupIndicator(null);
        // The header is added before setAdapter, the order ListView has required on older platform
        // levels.
        cityList.addHeaderView(view);
        cityList.setAdapter(adapter);
    }

    public static CityListFragment newInstance(int mapType, String city) {
        CityListFragment fragment = new CityListFragment();
        Bundle args = new Bundle();
        // Keys read back by onCreate.
        args.putInt("param1", mapType);
        args.putString("param2",city);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing type gives 0 here, which every branch treats as the non-1 type.
            mapType = getArguments().getInt("param1");
            city = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_list, container, false);
        cityList = (ExpandableListView) view.findViewById(R.id.city_list);
        // Setup is delayed 1200 ms; the isActivityGone check stops it from touching a finished
        // activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(PhotoThumbnailLoader.isActivityGone(getActivity())){
                    return;
                }
                initExpandedStates();
                setupAdapter();
                bindGroupListeners();
            }
        },1200);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(DownloadItem item){
        LogUtil.e(TAG + "onReceiveMsg: " + item.getName()+":"+item.getStatus());
        // Before the delayed setup runs, the adapter is null and incoming events are dropped.
        if (adapter == null) {
            return;
        }
        // Events for the other-city or current-city name always update the second header row,
        // whatever the map type.
        if(getString(R.string.other_city).equalsIgnoreCase(item.getName())||
                getString(R.string.current_city).equalsIgnoreCase(item.getName())) {
            if (mapType == 1) {
                // For type 1, the item takes the text shown in the row's size field as its display
                // name before it is rebound.
                item.setDisplayName(otherHolder.sizeText.getText().toString());
                OfflineMapUtils.bindCityState(getContext(), item, otherHolder);
            } else {
                OfflineMapUtils.bindMapItem(getContext(), item, otherHolder);
            }
        } else {
            // A match on the chosen city updates the first header row, and that item still goes on
            // to update the child map below.
            if (mapType == 1 && city.equalsIgnoreCase(item.getName())) {
                item.setDisplayName(localHolder.sizeText.getText().toString());
                OfflineMapUtils.bindCityState(getContext(), item, localHolder);
            } else if (mapType == 2 && city.equalsIgnoreCase(item.getName())) {
                OfflineMapUtils.bindMapItem(getContext(), item, localHolder);
            }
            // updateItemInMap returns the group index of the item, and the list is redrawn only if
            // that group is expanded; e.g. an item in collapsed group 3 changes the map but not
            // the screen until that group is opened.
            int index = OfflineMapUtils.updateItemInMap(childMap, item);
            if (expandedStates[index]) {
                LogUtils.e(TAG + " update UI:" + item.getName());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so no events are received while the fragment is
        // stopped.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusManager.getInstance().unregister(this);
    }
}
