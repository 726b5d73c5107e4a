/*
 * Lets the user search for a city to download as an offline map, using whichever map engine the
 * stored "change_map" setting picks. The activity binds to OfflineMapService to get the Baidu
 * offline map object, then registers one text watcher that filters cities on each keystroke and
 * shows them in a list. Tapping a result inserts a new city entry into the application-wide city
 * map list shared through BralalorApp, unless that city is already there. It then posts a
 * "select.offline" event on the "connect" bus, and this activity's own observer finishes the
 * activity when that event arrives.
 */
package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.welderex.wear.DownloadListStore;
import com.welderex.wear.SearchResultAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.OfflineMapData;
import com.evdevan.xun.services.OfflineMapService;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchOfflineCityMapActivity extends NormalActivity implements View.OnClickListener {
    /**
     * Stays null until onServiceConnected runs, because binding is asynchronous; the Baidu search
     * checks for null and hides the list meanwhile. It is not cleared on disconnect.
     */
    public MKOfflineMap offlineMap = null;
    private EditText searchEdit;
    private ListView resultList;
    private ImageButton clearButton;
    private ImageButton backButton;
    /**
     * Rebuilt on every keystroke; its positions match the rows of the adapter, so onItemClick can
     * index it directly.
     */
    private List<OfflineMapData> baiduResults = new ArrayList<>();
    private List<OfflineMapData> amapResults = new ArrayList<>();
    private SearchResultAdapter adapter;
    /**
     * Owns the shared city map list that item clicks insert into, and the Amap city catalogue
     * searched by initAmapSearch.
     */
    private BralalorApp app;

    /**
     * Only used to pull the Baidu offline map out of the local binder; the Amap search path does
     * not need it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d("HYY   " + "in onServiceConnected");
            OfflineMapService.LocalBinder localBinder = (OfflineMapService.LocalBinder) service;
            OfflineMapService offlineMapService = localBinder.getService();
            offlineMap = offlineMapService.getBaiduOfflineMap();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d("HYY " + "in onServiceDisconnected");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_offline_city_map);
        app = (BralalorApp) getApplication();
        Intent intent = new Intent(SearchOfflineCityMapActivity.this, OfflineMapService.class);
        // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives later on
        // the main thread, so offlineMap may still be null when initView registers the watcher.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        initView();
        initReceiver();
    }

    /**
     * Used when "change_map" is 2; filters through the Baidu offline map's city search rather than
     * an in-memory list.
     */
    private void initBaiduSearch() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing first means an empty query or a null search result leaves no stale rows
                // behind.
                baiduResults.clear();
                if (!s.toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                    // searchCity is called once here as a null check and again below to get the
                    // list; a null offlineMap (service not yet bound) falls to the else branch and
                    // hides the list.
                    if (offlineMap != null && offlineMap.searchCity(s.toString()) != null) {
                        ArrayList<MKOLSearchRecord> cities = offlineMap.searchCity(s.toString());
                        for (MKOLSearchRecord city : cities
                        ) {
                            // Records with cityID above 10000 or cityType 1 are left out of the
                            // results.
                            if (city.cityID > 10000 || city.cityType == 1) {
                                continue;
                            }
                            OfflineMapData offlineMapData = new OfflineMapData();
                            offlineMapData.setCityBaidu(city);
                            baiduResults.add(offlineMapData);
                        }
                        resultList.setVisibility(View.VISIBLE);
                        // A new adapter and click listener are set on every keystroke; type 2
                        // tells the adapter these rows hold Baidu records.
                        adapter = new SearchResultAdapter(SearchOfflineCityMapActivity.this, baiduResults, 2); // 1高德，2百度
                        resultList.setAdapter(adapter);
                        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                OfflineMapData offlineMapData = new OfflineMapData();
                                offlineMapData.setType(1);
                                offlineMapData.setCityBaidu(baiduResults.get(position).getCityBaidu());
                                // Type 1 marks a city row in the shared list, as opposed to type 2
                                // header rows; progress starts at 0.
                                offlineMapData.setCompleteCode(0);  // 初始化
                                // 先判断已下载列表中是否有同样的城市，有则直接只弹出在线地图界面，没有才新增添加
                                List<MKOLUpdateElement> downloadList = offlineMap.getAllUpdateInfo();
                                // Matches by cityName against every city the Baidu offline map
                                // already has update info for; on a match the event is posted with
                                // no "index" extra and nothing is inserted.
                                if (downloadList != null && downloadList.size() > 0) {
                                    for (MKOLUpdateElement mkOlUpdateElement : downloadList
                                    ) {
                                        if (mkOlUpdateElement.cityName != null && mkOlUpdateElement.cityName.equals(offlineMapData.getCityBaidu().cityName)) {
                                            ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.select.offline");
                                            LiveEventBus.get("connect").postOrderly(connectEvent);
                                            return;
                                        }
                                    }
                                }
                                // Stays -1 unless a header row titled offline_download_title is
                                // found, in which case the new city is inserted just before that
                                // header and takes its index.
                                int positionTemp = -1;
                                int maplistSize = app.getmListCityMap().size();
                                for (int i = 0; i < maplistSize; i++) {
                                    if (app.getmListCityMap().get(i).getTypeText() != null && app.getmListCityMap().get(i).getTypeText().equals(getString(R.string.offline_download_title))) {
                                        app.getmListCityMap().add(i, offlineMapData);
                                        positionTemp = i;
                                        break;
                                    }
                                }
                                // No header yet: the loop copies each element one slot to the
                                // right starting from the end, then the duplicate at index 0 is
                                // removed. For [A,B] it goes [A,B,B], [A,A,B], then [A,B], so the
                                // existing rows keep their order.
                                if (positionTemp == -1) {
                                    for (int i = 0; i < maplistSize; i++) {
                                        OfflineMapData offlineMapData1 = app.getmListCityMap().get(maplistSize - 1 - i);
                                        if (i == 0) {
                                            app.getmListCityMap().add(maplistSize, offlineMapData1);
                                        } else {
                                            app.getmListCityMap().set(maplistSize - i, offlineMapData1);
                                        }
                                    }
                                    // Skipped for an empty list, since the loop above added
                                    // nothing and there is no index 0 to remove.
                                    if (maplistSize > 0) {
                                        app.getmListCityMap().remove(0);
                                    }

                                    OfflineMapData offlineMapData2 = new OfflineMapData();
                                    offlineMapData2.setType(2);  // 2：类型为在线地图列表的标题
                                    offlineMapData2.setTypeText(getString(R.string.offline_download_title));
                                    // Header goes in first and the city is then pushed in front of
                                    // it, leaving the city at 0 and the header at 1; for [A,B] the
                                    // result is [city, header, A, B].
                                    app.getmListCityMap().add(0, offlineMapData2);

                                    app.getmListCityMap().add(0, offlineMapData);
                                    positionTemp = 0;
                                }
                                ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.select.offline");
                                // Tells listeners where the new city now sits in the shared list;
                                // the same event also ends this activity through initReceiver.
                                connectEvent.putExtra("index",positionTemp);
                                LiveEventBus.get("connect").postOrderly(connectEvent);
                            }
                        });
                    } else {
                        // A non-empty query with no Baidu map available hides the list but keeps
                        // the clear button visible.
                        resultList.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    resultList.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Used when "change_map" is 1, which is also the default; matches against the Amap city
     * catalogue held by the application.
     */
    private void initAmapSearch() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amapResults.clear();
                if (!s.toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                    List<OfflineMapCity> cities = app.getCityMap();
                    for (OfflineMapCity city : cities
                    ) {
                        // contains is a plain substring test on the city name, so "an" matches any
                        // name holding those characters in that order, with exact case.
                        if (city.getCity().contains(s)) {
                            OfflineMapData offlineMapData = new OfflineMapData();
                            offlineMapData.setCity(city);
                            amapResults.add(offlineMapData);
                        }
                    }
                    resultList.setVisibility(View.VISIBLE);
                    // Type 1 tells the adapter these rows hold Amap cities.
                    adapter = new SearchResultAdapter(SearchOfflineCityMapActivity.this, amapResults, 1); // 1高德，2百度
                    resultList.setAdapter(adapter);
                    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            OfflineMapData offlineMapData = new OfflineMapData();
                            offlineMapData.setType(1);
                            offlineMapData.setCity(amapResults.get(position).getCity());
                            offlineMapData.setCompleteCode(0);  // 初始化
                            // 先判断已下载列表中是否有同样的城市，有则直接只弹出在线地图界面，没有才新增添加
                            List<OfflineMapData> downloadList = app.getmListCityMap();
                            // Unlike the Baidu path, the duplicate check looks at the shared list
                            // itself, comparing names of entries that carry an Amap city;
                            // Baidu-only rows have a null city and are skipped.
                            for (OfflineMapData offlineMapData1 : downloadList
                            ) {
                                if (offlineMapData1.getCity() != null && offlineMapData1.getCity().getCity().equals(offlineMapData.getCity().getCity())) {
                                    ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.select.offline");
                                    LiveEventBus.get("connect").postOrderly(connectEvent);
                                    return;
                                }
                            }
                            // The Amap download is started here, before the entry is placed in the
                            // shared list; the Baidu path starts no download from this screen.
                            DownloadListStore.getInstance(app).startDownload(offlineMapData); // 高德地图下载
                            // Same insertion rule as the Baidu path: before the existing download
                            // header if there is one, otherwise at index 0 above a newly created
                            // header.
                            int positionTemp = -1;
                            int maplistSize = app.getmListCityMap().size();
                            for (int i = 0; i < maplistSize; i++) {
                                if (app.getmListCityMap().get(i).getTypeText() != null && app.getmListCityMap().get(i).getTypeText().equals(getString(R.string.offline_download_title))) {
                                    app.getmListCityMap().add(i, offlineMapData);
                                    positionTemp = i;
                                    break;
                                }
                            }
                            // For an empty list the copy loop does nothing, and the result is
                            // [city, header] with the city at index 0.
                            if (positionTemp == -1) {
                                for (int i = 0; i < maplistSize; i++) {
                                    OfflineMapData offlineMapData1 = app.getmListCityMap().get(maplistSize - 1 - i);
                                    if (i == 0) {
                                        app.getmListCityMap().add(maplistSize, offlineMapData1);
                                    } else {
                                        app.getmListCityMap().set(maplistSize - i, offlineMapData1);
                                    }
                                }
                                if (maplistSize > 0) {
                                    app.getmListCityMap().remove(0);
                                }

                                OfflineMapData offlineMapData2 = new OfflineMapData();
                                offlineMapData2.setType(2);  // 2：类型为在线地图列表的标题
                                offlineMapData2.setTypeText(getString(R.string.offline_download_title));
                                app.getmListCityMap().add(0, offlineMapData2);

                                app.getmListCityMap().add(0, offlineMapData);
                                positionTemp = 0;
                            }
                            // The index extra is only set on this path; the already-listed case
                            // above posts the event without it.
                            ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.select.offline");
                            connectEvent.putExtra("index",positionTemp);
                            LiveEventBus.get("connect").postOrderly(connectEvent);
                        }
                    });
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    resultList.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Every "select.offline" event on the "connect" bus finishes this screen, whether it comes
     * from a result tap, an already-listed city or the back button. Observing with the activity as
     * lifecycle owner ties the subscription to its lifetime.
     */
    private void initReceiver() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(SearchOfflineCityMapActivity.this, event -> {
            if ("com.evdevan.xun.action.select.offline".equals(event.getEventName())) {
                finish();
            }
        });
    }

    private void initView() {
        backButton = findViewById(R.id.back_search);
        backButton.setOnClickListener(this);
        clearButton = findViewById(R.id.search_clear);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        resultList = findViewById(R.id.offline_search_result);
        resultList.setVisibility(View.INVISIBLE);
        searchEdit = findViewById(R.id.offline_search_edit);
        TextView title = findViewById(R.id.page_title);
        title.setText(R.string.offline_search_title);
        // Picks exactly one watcher; a stored value other than 1 or 2 registers none, so typing
        // then shows no results.
        int mapVersion = myApp.getIntValue("change_map", 1); // 1：高德地图 2：百度地图
        if (mapVersion == 1) {
            initAmapSearch();
        } else if (mapVersion == 2) {
            initBaiduSearch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_search:
                // Back is handled by posting the same event the result taps use, so finishing goes
                // through the observer in initReceiver rather than a direct finish call.
                ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.select.offline");
                LiveEventBus.get("connect").postOrderly(connectEvent);
                break;
            case R.id.search_clear:
                // Setting empty text fires onTextChanged with an empty string, which hides both
                // the clear button and the result list.
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped because unbindService throws if the connection is not registered; any
            // failure is only printed so onDestroy still completes.
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
