/*
 * Lists the offline map items already on the device for the map type, excluding the chosen city,
 * which gets its own header row. Setup waits 1200 ms after onCreateView and is skipped if the
 * activity is gone; it loads the items, rebuilds the list with a fresh header and adapter, and
 * wires long-press delete. While started, the fragment is on the event bus. onReceiveMsg sends
 * events for the chosen city to the header, removes items whose status is 999 and rebuilds the
 * list, ignores status 6 for type 1, and otherwise updates an item in place or appends it.
 */
package com.evdevan.xun.OfflineMap.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.welderex.wear.CityViewHolder;
import com.welderex.wear.DownloadItem;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.MapRecordAdapter;
import com.welderex.wear.OfflineMapUtils;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.Subscribe;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LoadManagerFragment extends Fragment {
    private static final String TAG = "LoadManagerFragment";

    private int mapType;
    private String city;
    private CityViewHolder headerHolder;
    private MapRecordAdapter adapter;
    private ListView listView;
    private View headerView;
    /**
     * Starts empty so events can be handled before loading; loadItems then assigns a new list, so
     * anything appended to this one before the delayed load is discarded.
     */
    private List<DownloadItem> items = new ArrayList<>();

    private void bindItemLongClick(){
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header rows, so the header count is subtracted to index
                // items; e.g. with one header, position 0 gives -1 and is ignored, and position 3
                // gives items[2].
                if(position-listView.getHeaderViewsCount()<0){
                    return false;
                }
                if(position-listView.getHeaderViewsCount()>=items.size()){
                    return false;
                }
                DownloadItem item = items.get(position-listView.getHeaderViewsCount());
                OfflineMapUtils.showDeleteDialog(getContext(),item,mapType);
              // Every branch returns false, so the long click is not reported as consumed.
              return false;
            }
        });
    }

    private void bindHeaderLongClick(View view){
        // headerHolder is set before any branch, so it is non-null even when the type 2 lookup
        // below finds no record and returns early.
        OfflineMapUtils.bindViews(headerHolder = new CityViewHolder(),view);
        if(mapType == 1){
            LogUtil.e(TAG + "firstCity:"+city);
            OfflineMapUtils.bindCityState(getContext(),OfflineMapUtils.getCityItem(getContext(),city),headerHolder);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OfflineMapUtils.showDeleteDialog(getContext(),OfflineMapUtils.getCityItem(getContext(),city),mapType);
                    return false;
                }
            });
        }else{
            // With no record for the city, the header stays unbound and has no long-click action.
            MKOLSearchRecord record = OfflineMapUtils.findSearchRecord(getContext(), city);
            if(record == null) {
                return;
            }
            OfflineMapUtils.bindMapItem(getContext(),OfflineMapUtils.recordToItem(record),headerHolder);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses the cityID of the record found when the header was bound.
                    OfflineMapUtils.showDeleteDialog(getContext(),OfflineMapUtils.getUpdateItem(getContext(),record.cityID),mapType);
                    return false;
                }
            });
        }
    }

    private void loadItems(){
        // Returns the items for the type with the chosen city left out, since that city is shown
        // in the header instead.
        items = OfflineMapUtils.getItemsExcluding(getContext(),mapType,city);
    }

    private void refreshList(){
        adapter = new MapRecordAdapter(getActivity(),items,mapType);
        // Removes the previous header first, because onReceiveMsg calls this repeatedly and each
        // call adds a new header.
        if(listView.getHeaderViewsCount()>0) {
            listView.removeHeaderView(headerView);
        }
        // headerView is set to the newly inflated view before it is bound, so the next call
        // removes this one.
        bindHeaderLongClick(headerView = LayoutInflater.from(getContext()).inflate(R.layout.map_list_header,null));
        listView.addHeaderView(headerView);
        // The loaded-maps tip is shown only when there is at least one list item.
        if(items.size()>0) {
            ((TextView) headerView.findViewById(R.id.text_loaded_tips)).setVisibility(View.VISIBLE);
        }else{
            ((TextView) headerView.findViewById(R.id.text_loaded_tips)).setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
    }

    public static LoadManagerFragment newInstance(int mapType,String city) {
        LoadManagerFragment fragment = new LoadManagerFragment();
        Bundle args = new Bundle();
        args.putInt("param1", mapType);
        args.putString("param2",city);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing type gives 1.
            mapType = getArguments().getInt("param1",1);
            city = getArguments().getString("param2");
            LogUtil.d(TAG + ":" +mapType+":"+city);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_manager, container, false);
        listView = (ListView) view.findViewById(R.id.list_loaded);
        // Setup is delayed 1200 ms; the isActivityGone check stops it from running on a finished
        // activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(PhotoThumbnailLoader.isActivityGone(getActivity())){
                    return;
                }
                loadItems();
                refreshList();
                bindItemLongClick();
                LogUtil.e(TAG + ":"+items.size());
            }
        },1200);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(DownloadItem item){
        LogUtil.e(TAG + "onReceiveMsg: " + item.getName()+":"+item.getStatus());
        // An event for the chosen city only refreshes the header row and never changes the list.
        if(city.equalsIgnoreCase(item.getName())){
            if(headerHolder == null){
                return;
            }
            if(mapType == 1){
                // For type 1, the item takes the text shown in the header's size field as its
                // display name before it is rebound.
                item.setDisplayName(headerHolder.sizeText.getText().toString());
                OfflineMapUtils.bindCityState(getContext(),item,headerHolder);
            }else{
                OfflineMapUtils.bindMapItem(getContext(),item,headerHolder);
            }
        }else{
            // Status 999 removes the item and rebuilds the list with a fresh adapter and header.
            if(item.getStatus() == 999) {
                OfflineMapUtils.removeFromList(items, item);
                if(items.size() == 0 && listView.getHeaderViewsCount()>0){
                    listView.removeHeaderView(headerView);
                }
                refreshList();
                adapter.notifyDataSetChanged();
                return;
            }else if(mapType == 1&&item.getStatus() == 6) {
                return;
            }else if(!OfflineMapUtils.updateItemInList(items,item)){
                if(mapType == 1){
                    if(OfflineMapUtils.getCityItem(getContext(),item.getName())!=null) {
                        items.add(OfflineMapUtils.getCityItem(getContext(), item.getName()));
                    }
                }else{
                    items.add(item);
                }
            }
            // Skips the redraw when no adapter has been set yet, the state before refreshList
            // has run.
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events are received only while the fragment is
        // started.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusManager.getInstance().unregister(this);
    }
}
