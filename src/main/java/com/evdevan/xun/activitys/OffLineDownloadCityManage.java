/*
 * Shows the cities available for offline map download through the AMap offline manager and starts
 * downloads when the user picks a row. onCreate takes the manager from the host
 * OffLineMapMainActivity and builds the app-wide row list with refreshCityList. onCreateView then
 * wires the list view to an OfflineMapAdapter over that same list and subscribes to "connect" bus
 * events. A selection event either starts a download for a row index or rebuilds the list. Along
 * the way refreshCityList also syncs the DownloadListStore with what the manager reports as
 * downloaded.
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

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.City;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.welderex.wear.DownloadListStore;
import com.welderex.wear.OfflineMapAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.OfflineMapData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;

/**
 * 离线地图管理
 */
public class OffLineDownloadCityManage extends Fragment {
    /**
     * Shared with the host activity and assigned in onCreate, so it is null until then.
     */
    private OfflineMapManager offlineMapManager = null;
    private ListView listView;
    OffLineMapMainActivity activity;
    private OfflineMapAdapter cityAdapter;
    private BralalorApp app;
    private boolean hasSelection = false;
    /**
     * Linear search by exact city name over the manager's full list. When nothing matches, the
     * miss is logged to the SD card log and the default home location name is searched instead.
     */
    private OfflineMapCity findCityByName(String name) {
        OfflineMapCity cit = null;
        ArrayList<OfflineMapCity> mList = offlineMapManager.getOfflineMapCityList();
        for (OfflineMapCity city1:mList){
            if(city1.getCity().equals(name)){
                cit = city1;
                break;
            }
        }
        if(cit == null){
            app.sdcardLog("getOfflineCityByName: "+name);
            for (OfflineMapCity city1:mList){
                if(city1.getCity().equals(getString(R.string.title_default_home_location))){
                    cit = city1;
                    break;
                }
            }
        }
        // Can still be null when neither the requested name nor the default name is in the
        // manager's list.
        return cit;
    }
    /**
     * The adapter gets the app's shared row list, so refreshCityList must be followed by
     * notifyDataSetChanged for changes to show.
     */
    private void initListView(View parentView){
        listView = parentView.findViewById(R.id.cityList);
        cityAdapter = new OfflineMapAdapter(activity,this,app.getmListCityMap(),offlineMapManager);
        listView.setAdapter(cityAdapter);
    }
    /**
     * Rebuilds app.getmListCityMap() from the DownloadListStore, with type 2 rows as section
     * headers and type 1 rows as cities. Saved entries [A, Our, B] give [extra_title header, A, B,
     * extra_title1 header, Our], so the local city always comes last.
     */
    private void refreshCityList(){
        // Refreshes the app's copy of every city the manager supports before the row list is
        // cleared and rebuilt.
        app.getCityMap().clear();
        app.getCityMap().addAll(offlineMapManager.getOfflineMapCityList());
        app.getmListCityMap().clear();
        String ourCityName = "";
        OfflineMapData ourCityData = new OfflineMapData();
        ourCityData.setType(1);
        // The local city comes from the focused watch's current location. If there is none, it
        // comes from the activity's currentCity, and failing that from the default home location
        // string.
        if(app.getCurUser().getFocusWatch().getCurLocation() != null && app.getCurUser().getFocusWatch().getCurLocation().getCity() != null){
            String city = app.getCurUser().getFocusWatch().getCurLocation().getCity();
            ourCityData.setCity(findCityByName(city));
            ourCityName = city;
        }else {
            if(activity.currentCity != null){
                ourCityData.setCity(findCityByName(activity.currentCity));
                ourCityName = activity.currentCity;
            }else {
                ourCityData.setCity(findCityByName(getString(R.string.title_default_home_location)));
                ourCityName = getString(R.string.title_default_home_location);
            }
        }

        //将已下载但不在(DownloadListStore)中的城市进行保存
        ArrayList<OfflineMapData> savedDownloadList = DownloadListStore.getInstance(app).getDownloadList();
        // Stores each city the manager reports as downloaded that the store does not yet hold by
        // name, so the store also covers downloads it never recorded.
        for (OfflineMapCity city : offlineMapManager.getDownloadOfflineMapCityList()) {
            boolean unfinished=true;
            for (int i = 0; i < savedDownloadList.size(); i++) {
                //如果下载文件列表中已经有对应数据则不保存
                if (savedDownloadList.get(i).getTypeText().equals(city.getCity())) {
                    unfinished = false;
                    break;
                }
            }
            if (unfinished) {
                OfflineMapData item = new OfflineMapData();
                item.setType(1);
                item.setCity(city);
                // These cities are already downloaded, so they are stored as fully complete.
                item.setCompleteCode(100);
                DownloadListStore.getInstance(app).addDownload(item);//加入到下载缓存
            }
        }

        //维护下载记录
        ArrayList<OfflineMapCity> supportCity = offlineMapManager.getOfflineMapCityList();
        // Removes stored entries whose name is no longer in the manager's supported list. The
        // entry named offline_map_kept_city is kept even if it is absent.
        for (int i = 0; i < savedDownloadList.size(); i++) {
            OfflineMapData data = savedDownloadList.get(i);
            boolean needRemove = true;
            int offset = 0;
            for (City city : supportCity) {
                offset++;
                if (city.getCity().equals(data.getTypeText())) {
                    needRemove = false;
                    break;
                }
            }

            // offset reaches the list size either on a match at the last element (needRemove is
            // false, so skip) or when nothing matched. A match earlier in the list leaves offset
            // smaller, so the entry is kept.
            if (offset == supportCity.size()) {
                if (!needRemove)
                    continue;
                if (data.getTypeText() .equals( getString(R.string.offline_map_kept_city))) {
                    continue;
                }
                DownloadListStore.getInstance(app).removeDownload(data.getTypeText());
            }
        }
        // Re-read so the rows reflect the additions and removals made above.
        savedDownloadList = DownloadListStore.getInstance(app).getDownloadList();
        // Stays 1 until the local city is found among the stored entries, then becomes 2.
        int isourcity=1;
        if(savedDownloadList.size()>0){
            isourcity = 1;
            boolean isfirstother =true;
            for (OfflineMapData data:savedDownloadList){
                if(!data.getTypeText().equals(ourCityName)) {
                    // The extra_title header goes in only once, just before the first non-local
                    // entry, so an empty store yields no header.
                    if(isfirstother){
                        OfflineMapData typeData = new OfflineMapData();
                        typeData.setType(2);
                        typeData.setTypeText(getString(R.string.extra_title));
                        app.getmListCityMap().add(typeData);
                        isfirstother = false;
                    }
                    OfflineMapData modes = new OfflineMapData();
                    modes.setType(1);
                    modes.setCity(findCityByName(data.getTypeText()));
                    modes.setDownloadFlag(data.getDownloadFlag());
                    app.getmListCityMap().add(modes);
                }else {
                    isourcity =2;
                    // The local city's row is built separately and only takes the stored download
                    // flag here.
                    ourCityData.setDownloadFlag(data.getDownloadFlag());
                }
            }
        }
        // When the local city has no stored entry it is added to the store, so it appears in the
        // next refresh's loop.
        if(isourcity==1){
            DownloadListStore.getInstance(app).addDownload(ourCityData);
        }
        // The local city section is always appended, even when the store is empty.
        OfflineMapData typeData = new OfflineMapData();
        typeData.setType(2);
        typeData.setTypeText(getString(R.string.extra_title1));
        app.getmListCityMap().add(typeData);
        app.getmListCityMap().add(ourCityData);
    }

    /**
     * An index of -1 (the default when no extra is sent) means no row was picked, so the list is
     * only rebuilt. Any other index starts a download for that row.
     */
    private void handleSelectEvent(ConnectEvent event) {
        if(event.getEventName().equals("com.evdevan.xun.action.select.offline")){
            OffLineDownloadCityManage.this.activity.setSearchRequested(false);
            int index = event.getIntExtra("index",-1);
            if(index!=-1){
                startDownload(activity,index);
            }else {
                refreshCityList();
                cityAdapter.notifyDataSetChanged();
            }
        }
    }
    private void startDownload(Context ctx,int pos) {

        // The row is read before refreshCityList rebuilds the list, so pos refers to the list as
        // it was when the event was sent.
        final OfflineMapData item = app.getmListCityMap().get(pos);
        refreshCityList();
        cityAdapter.notifyDataSetChanged();
        // When getNetworkType returns 1, a confirmation dialog shows the city size in MB truncated
        // to one decimal: 5,500,000 bytes / 1048576 = 5.245, times 10 is 52.45, cast to 52,
        // divided by 10 gives 5.2.
        if(activity.getNetworkType()==1) {
            new MiCustomDialog.Builder(ctx)
                    .setTitle(getString(R.string.warmTips))
                    .setTvContent(getString(R.string.no_wifi_connected, item.getCity().getCity(),
                            (int) (item.getCity().getSize() / 1024.0 / 1024.0 * 10) / 10.0))
                    .setRightText(getString(R.string.download_right_now))
                    .setLeftText(getString(R.string.cancel)).setTouchOutsideCancel(true)
                    .setTvIsCenter(true)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            try {
                                // A failed download request is only printed; no message reaches
                                // the user.
                                offlineMapManager.downloadByCityName(item.getCity().getCity());
                            } catch (AMapException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onItemClick(@NonNull Object typeData) {
                        }

                        @Override
                        public void onLeftClick() {
                        }
                    })
                    .create().show();
        }else{
            try {
                offlineMapManager.downloadByCityName(item.getCity().getCity());
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be OffLineMapMainActivity, because the manager and currentCity are read
        // from it and the cast fails otherwise.
        activity = (OffLineMapMainActivity)getActivity();
        app = (BralalorApp)activity.getApplication();
        offlineMapManager =  activity.offlineMapManager;
        refreshCityList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity's cityListView is passed only as layout parent; with attachToRoot false the
        // fragment host attaches the returned view.
        View view = inflater.inflate(R.layout.city_list_view, getActivity().findViewById(R.id.cityListView),false);
        initListView(view);
        // The observer is tied to this fragment's view lifecycle, so events arrive only once the
        // adapter exists.
        LiveEventBus.get("connect", ConnectEvent.class).observe(getViewLifecycleOwner(), this::handleSelectEvent);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * 下载回调
     */
    public void onDownloadProgress(int completeCode,int count, String downName){
        LogUtil.i("downLoad by offcity:  "+completeCode+":"+count+":"+downName+":");
        // The adapter exists only after onCreateView, so this callback must not arrive before the
        // view is created.
        cityAdapter.notifyDataSetChanged();

    }
    /**
     * Only redraws; it does not rebuild the rows the way refreshCityList does.
     */
    public void refreshAdapter(){
        cityAdapter.notifyDataSetChanged();
    }
}
