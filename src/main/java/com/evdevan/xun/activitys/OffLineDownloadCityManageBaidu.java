/*
 * Offline map city list for the Baidu map engine: it lists cities with local offline data and
 * starts a download when the user picks a row. onCreate takes the MKOfflineMap from the host
 * activity and fills the app-wide row list with loadCityList. onCreateView binds an
 * OfflineMapAdapter2 to that list and subscribes to "connect" bus events. Rows are rebuilt from
 * the engine's update info on each selection event, on refreshAdapter and when the page becomes
 * visible.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.welderex.wear.OfflineMapAdapter2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.OfflineMapData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;

import java.util.List;

/**
 * 离线地图管理-百度
 */
public class OffLineDownloadCityManageBaidu extends Fragment {
    /**
     * Shared with the host activity and assigned in onCreate.
     */
    private MKOfflineMap offlineMap = null;
    private ListView listView;
    OffLineMapBaiduMainActivity activity;
    private OfflineMapAdapter2 cityAdapter;
    private BralalorApp app;
    private boolean hasSelection = false;

    /**
     * Observing through the view lifecycle owner ends the subscription when the view is destroyed;
     * it is called after initView so events find the adapter.
     */
    private void initReceiver(){

        LiveEventBus.get("connect", ConnectEvent.class).observe(getViewLifecycleOwner(), this::handleSelectEvent);
    }
    private void initView(View view){
        listView = view.findViewById(R.id.cityList);
        cityAdapter = new OfflineMapAdapter2(activity,this,app.getmListCityMap(),offlineMap);
        listView.setAdapter(cityAdapter);

    }

    /**
     * 加载数据
     */
    private void loadCityList() {
        // The local city is resolved before the list is cleared, from the watch location, else the
        // activity's currentCity, else the default home location.
        OfflineMapData ourCityData = new OfflineMapData();
        ourCityData.setType(1);
        // Any exception here, such as an empty search result making get(0) fail, falls back to
        // searching the default home location.
        try {
            if(app.getCurUser().getFocusWatch().getCurLocation()!=null && app.getCurUser().getFocusWatch().getCurLocation().getCity() != null){
                String city = app.getCurUser().getFocusWatch().getCurLocation().getCity();
                ourCityData.setCityBaidu(offlineMap.searchCity(city).get(0));
            }else {
                if(activity.currentCity != null){
                    ourCityData.setCityBaidu(offlineMap.searchCity(activity.currentCity).get(0));
                }else {
                    ourCityData.setCityBaidu(offlineMap.searchCity(getString(R.string.title_default_home_location)).get(0));
                }
            }
        }catch (Exception e){
            e.printStackTrace();

            ourCityData.setCityBaidu(offlineMap.searchCity(getString(R.string.title_default_home_location)).get(0));
        }
        // Unlike the AMap screen, rows come straight from the engine's update info; no download
        // store is kept.
        app.getmListCityMap().clear();
        List<MKOLUpdateElement> list = offlineMap.getAllUpdateInfo();
        if (list != null) {
            for (MKOLUpdateElement offmapCity : list) {
                LogUtil.i("XYZ " +
                        " offmapCity: offmapCity.cityName="+offmapCity.cityName+" offmapCity.ratio="+offmapCity.ratio);
                // The local city is skipped here because it gets its own section at the end.
                if(!offmapCity.cityName.equals(ourCityData.getCityBaidu().cityName)) {
                    OfflineMapData item = new OfflineMapData();
                    item.setType(1);
                    // Update elements are converted to search records so every row holds the same
                    // type that startDownload and the size text read.
                    item.setCityBaidu(toSearchRecord(offmapCity));
                    // Every listed element is marked fully complete, whatever its ratio.
                    item.setCompleteCode(100);
                    app.getmListCityMap().add(item);
                }
            }
        }

        // The header is inserted at index 0 only when other cities exist. Update info [Our, A]
        // gives [extra_title header, A, extra_title1 header, Our].
        if(app.getmListCityMap().size()>0){
            OfflineMapData typeData = new OfflineMapData();
            typeData.setType(2);
            typeData.setTypeText(getString(R.string.extra_title));
            app.getmListCityMap().add(0,typeData);
        }
        OfflineMapData typeData = new OfflineMapData();
        typeData.setType(2);
        typeData.setTypeText(getString(R.string.extra_title1));
        app.getmListCityMap().add(typeData);
        app.getmListCityMap().add(ourCityData);
    }
    private void handleSelectEvent(ConnectEvent event) {
        if(event.getEventName().equals("com.evdevan.xun.action.select.offline")){
            // Picking a row or returning from search marks the activity's search as closed.
            OffLineDownloadCityManageBaidu.this.activity.searchOpened = false;
            int index = event.getIntExtra("index",-1);
            if(index!=-1){
                startDownload(activity,index);
            }else {
                loadCityList();
                cityAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Copies only name, server size and ID; the other record fields keep their defaults.
     */
    private MKOLSearchRecord toSearchRecord(MKOLUpdateElement element) {
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityName = element.cityName;
        record.dataSize = element.serversize;
        record.cityID = element.cityID;

        return record;
    }
    private void startDownload(final Context ctx, int pos) {

        // Read before loadCityList rebuilds the rows, so pos matches the list as it was when the
        // event was sent.
        final OfflineMapData item = app.getmListCityMap().get(pos);
        loadCityList();
        cityAdapter.notifyDataSetChanged();
        // When getNetworkType returns 1, the user confirms first; dataSize is shown in MB
        // truncated to one decimal, as in the AMap screen.
        if (activity.getNetworkType() == 1) {
            new MiCustomDialog.Builder(ctx)
                    .setTitle(getString(R.string.warmTips))
                    .setTvContent(getString(R.string.no_wifi_connected, item.getCityBaidu().cityName,
                            (int) (item.getCityBaidu().dataSize / 1024.0 / 1024.0 * 10) / 10.0))
                    .setRightText(getString(R.string.download_right_now))
                    .setLeftText(getString(R.string.cancel)).setTouchOutsideCancel(true)
                    .setTvIsCenter(true)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            // Downloads are started by city ID, not by name as in the AMap
                            // version.
                            offlineMap.start(item.getCityBaidu().cityID);
                        }

                        @Override
                        public void onItemClick(@NonNull Object typeData) {
                        }

                        @Override
                        public void onLeftClick() {
                        }
                    })
                    .create().show();
        } else {
            offlineMap.start(item.getCityBaidu().cityID);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (OffLineMapBaiduMainActivity)getActivity();
        app = (BralalorApp)activity.getApplication();
        offlineMap =  activity.offlineMap;
        // Rows are built before any view exists, so the adapter created later sees a filled list.
        loadCityList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_list_view, getActivity().findViewById(R.id.cityListView),false);
        initView(view);
        initReceiver();
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下载回调
     */
    public void onDownloadStateChanged( String downName){
        // Redraws only while the page is marked visible; setUserVisibleHint reloads the rows when
        // it becomes visible again.
        if(getUserVisibleHint())
            cityAdapter.notifyDataSetChanged();
    }
    public void refreshAdapter(){
        // Unlike the AMap screen's refreshAdapter, this rebuilds the rows before redrawing.
        loadCityList();
        cityAdapter.notifyDataSetChanged();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // This hint can arrive before onCreateView, while the adapter is still null, so the
            // reload is skipped then.
            if(cityAdapter != null) {
                loadCityList();
                cityAdapter.notifyDataSetChanged();
            }
        }
    }
}
