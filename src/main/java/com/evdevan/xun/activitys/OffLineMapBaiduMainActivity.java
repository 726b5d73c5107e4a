/*
 * Shows a two-page offline map screen with a download manager page and a city list page, backed by
 * a bound OfflineMapService that owns the offline map object. On create it initialises the map
 * SDK, reads the network type, starts a one-shot phone location and subscribes to the "connect"
 * event bus. On resume, a background thread starts and binds the service and waits until it is
 * connected, then a handler message runs initData on the main thread. initData takes the service's
 * offline map, builds the pager fragments and starts a repeating countdown. Event bus messages
 * then refresh both pages, and a task with status 2 is paused when none has status 1.
 */
package com.evdevan.xun.activitys;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.services.OfflineMapService;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.Timer;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the back and search buttons, as the confirm callback of its
 * loading dialog, and as the listener for the location client it starts.
 */
public class OffLineMapBaiduMainActivity extends FragmentActivity implements View.OnClickListener,LoadingDialog2.ConfirmCallback,BDLocationListener{
    private LocationClient locationClient = null;
    private LocationClientOption locationOption = null;
    private OfflineMapService offlineService;
    public BralalorApp app;
    public ConnectivityManager connectivityManager;
    private TextView downloadTab,cityListTab;
    public ImageButton searchButton;
    private ImageButton backButton;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    OffLineDownloadCityManageBaidu downloadManager;
    OfflineCityListManageBaidu cityListManager;
    /**
     * Index of the selected pager page, where 0 is the download page and 1 is the city list page.
     */
    private int currentPage;
    private LoadingDialog2 dialog;
    private ProgressDialog progressDialog;
    private final String tag = "OffLineMapBaiduMainActivity";
    /**
     * Volatile because onServiceConnected sets it on the main thread while startAndBindService
     * polls it from a background thread.
     */
    private volatile boolean serviceBound = false;
    private Timer timer = null;
    /**
     * startCountdown sets this to 90 before the timer first runs.
     */
    private int countdown = 30;
    public boolean searchOpened = false;
    /**
     * Set by updateNetworkType: 0 none, 1 mobile or bluetooth, 2 wifi, 3 ethernet.
     */
    private int networkType = 0;
    public MKOfflineMap offlineMap = null;
    /**
     * Filled from the first location fix, or left null if the fix is null or never arrives.
     */
    public String currentCity = null;

    /**
     * Created on the main thread, so handleMessage runs there; what 1 is sent once the background
     * bind in startLoading has finished.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // initData may call finish(), and the spinner is still dismissed after that.
                initData();
                if(progressDialog != null)
                    progressDialog.dismiss();
            }
        }
    };

    @Override
    public void confirmClick() {
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Highlights the tab of the selected page and clears the other; selecting any page other
         * than 0 also refreshes the city list adapter so it shows current download states.
         */
        @Override
        public void onPageSelected(int arg0) {
            currentPage = arg0;
            if (currentPage == 0) {
                downloadTab.setBackground(getResources().getDrawable(R.drawable.round_bg_selected));
                cityListTab.setBackground(null);

            } else {
                ((BaseExpandableListAdapter)cityListManager.listAdapter).notifyDataSetChanged();
                cityListTab.setBackground(getResources().getDrawable(R.drawable.round_bg_selected));
                downloadTab.setBackground(null);
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.d(tag+"  in onServiceConnected");
            // Works only with a binder of type OfflineMapService.LocalBinder, so the service must
            // be local to this process.
            offlineService = ((OfflineMapService.LocalBinder)iBinder).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.d(tag+"  in onServiceDisconnected");
            // serviceBound stays true after a disconnect; only offlineService is cleared.
            offlineService = null;
        }
    };

    /**
     * Pages come straight from the given list, so page order follows list order: index 0
     * downloads, index 1 city list.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Maps a tab view to a pager index; page changes then reach MyOnPageChangeListener, which
     * updates the tab backgrounds.
     */
    public class TabClickListener implements View.OnClickListener{
        private int tabIndex;
        public TabClickListener(int tabIndex){
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View view) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    private void stopTimer(){
        if(timer != null){
            timer.stop();
            // Nulling the field also silences a queued tick, because the timer callback checks
            // timer for null first.
            timer = null;
        }
    }

    /**
     * Takes one fix only: the listener is removed and the client stopped after the first callback,
     * whether or not the location was null.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if(location != null){
            currentCity = location.getCity();
            LogUtil.i("maplocation"+location.getCity());
        }
        stopLocation();
    }
    /**
     * Each tick lowers countdown by one; starting from 90, the pause check runs on the 90th tick,
     * then the count resets to 90. The check looks only when the offline map reports update info.
     */
    private void startCountdown() {
        countdown = 90;
        timer = new Timer(1000, new Runnable() {
            @Override
            public void run() {
                if(timer != null){
                    countdown--;
                    if(countdown <= 0){
                        if(offlineMap.getAllUpdateInfo() != null && offlineMap.getAllUpdateInfo().size() > 0) {
                            // Rechecks after a 2 second sleep so a task that is only briefly not
                            // at status 1 is not paused. The toast and pause happen only when
                            // still no element has status 1 and at least one has status 2.
                            if(!OffLineMapBaiduMainActivity.this.hasDownloadingTask()){
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if(!OffLineMapBaiduMainActivity.this.hasDownloadingTask() && OffLineMapBaiduMainActivity.this.hasPausedTask()) {
                                    ToastUtil3.showToast(OffLineMapBaiduMainActivity.this, getString(R.string.offline_map_network_not_connect), 0);
                                    offlineMap.pause(0);
                                }
                            }
                        }
                        countdown = 90;
                        timer.restart();
                    }else{
                        timer.restart();
                    }
                }
            }
        });
        timer.start();
    }

    /**
     * Later checks override earlier ones: mobile beats wifi, a connected bluetooth network then
     * forces 1, and a connected ethernet network forces 3.
     */
    private void updateNetworkType(){
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobNetInfo != null && mobNetInfo.isConnected()) { // 优先判断移动网络
            setNetworkType(1);
        } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            setNetworkType(2);
        } else {
            setNetworkType(0);
        }
        // getNetworkInfo can return null for these types, so the getState call sits in a try block
        // and any exception just leaves the earlier result.
        try {
            NetworkInfo bluetooth = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            NetworkInfo.State state = bluetooth.getState();
            if (NetworkInfo.State.CONNECTED == state) {
                setNetworkType(1);
            }
        } catch (Exception e) {
            LogUtil.e("Do not support TYPE_BLUETOOTH Exp:" + e.getMessage());
        }
        try {
            NetworkInfo net = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            NetworkInfo.State state = net.getState();
            if (NetworkInfo.State.CONNECTED == state) {
                setNetworkType(3);
            }
        } catch (Exception e) {
            LogUtil.e("Do not support Ethernet Exp:" + e.getMessage());
        }
    }

    /**
     * The spinner cannot be cancelled, so the screen is blocked until the handler runs initData
     * and dismisses it.
     */
    private void startLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                startAndBindService();
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Blocks the calling thread, so it is only run from the thread in startLoading. Starting the
     * service as well as binding keeps it alive after unbind until onDestroy stops it. It waits 3
     * seconds, then polls every 100 ms until onServiceConnected sets serviceBound.
     */
    private void startAndBindService(){
        startService(new Intent(OffLineMapBaiduMainActivity.this, OfflineMapService.class));
        bindService(new Intent(OffLineMapBaiduMainActivity.this, OfflineMapService.class), serviceConnection, BIND_AUTO_CREATE);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        while (!serviceBound) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        downloadTab = findViewById(R.id.download_tab);
        downloadTab.setText(R.string.offline_map_ditu_download);
        cityListTab = findViewById(R.id.citylist_tab);
        cityListTab.setText(R.string.offline_map_ditu_city);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        searchButton = findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        downloadTab.setOnClickListener(new TabClickListener(0));
        cityListTab.setOnClickListener(new TabClickListener(1));
        // The activity passes itself as the confirm callback, whose confirmClick does nothing.
        dialog = new LoadingDialog2(this, R.style.loading_dialog, this);
    }

    /**
     * Safe to call repeatedly: after the first call locationClient is null and later calls do
     * nothing.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Closes the screen unless the service, its offline map, the current user and that user's
     * focus watch all exist; otherwise it keeps the map and builds the pages before the countdown,
     * which reads offlineMap.
     */
    private void initData(){
        if(offlineService == null || offlineService.getBaiduOfflineMap() == null || app.getCurUser() == null
                || app.getCurUser().getFocusWatch() == null)
        {
            finish();
            return;
        }else {
            offlineMap = offlineService.getBaiduOfflineMap();
        }
        initFragments();
        startCountdown();
    }

    private void initReceiver() {
        // Bound to this activity's lifecycle, so events stop reaching it after destroy. Network
        // change events update networkType, progress events refresh both pages for the named city,
        // and removal begin and finish events show and hide the dialog.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            if(event.getEventName().equals("com.evdevan.xun.action.mapmanager.finish.notify")){
            }else if(event.getEventName().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                updateNetworkType();
            }else if(event.getEventName().equals("com.evdevan.xun.action.offlinemap.notify")){
                // A status of -1 shows the install toast, and the pages are still refreshed for
                // the city.
                if (event.getIntExtra("status",0) == -1){
                    ToastUtil3.showToast(this,getString(R.string.offline_map_ditu_install),0);
                }
                notifyDownloadProgress(event.getStringExtra("downname"));
            }else if(event.getEventName().equals("com.evdevan.xun.action.remove.finish.notify")){
                refreshAfterRemove();
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }else if(event.getEventName().equals("com.evdevan.xun.action.remove.begin.notify")){
                if(dialog != null && !dialog.isShowing()){
                    // While a removal runs the dialog cannot be dismissed by the user; the removal
                    // finish event closes it.
                    dialog.setDismissible(false);
                    dialog.setContent(1,getResources().getString(R.string.offline_map_ditu_deleting_city));
                    dialog.show();
                }
            }
        });
    }

    private void startPhoneLocation(){
        try {
            // The client is built with the application context, so it does not hold a reference to
            // this activity.
            locationClient = new LocationClient(app);
             locationOption = new LocationClientOption();
        }catch (Exception e){
            e.printStackTrace();
        }
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Asks for results in Baidu bd09ll latitude and longitude with an address, so getCity can
        // be read in onReceiveLocation.
        locationOption.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        locationOption.setIsNeedAddress(true);
        locationOption.setOpenGps(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIgnoreKillProcess(false);
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    /**
     * Returns true on the first update element whose status is 1, and false when the map or its
     * update list is null.
     */
    public boolean hasDownloadingTask(){
        if(offlineMap != null && offlineMap.getAllUpdateInfo() != null){
            for (MKOLUpdateElement e : offlineMap.getAllUpdateInfo()) {
                LogUtil.i("city:" + e.cityName + "status:" + e.status);
                if (e.status == 1) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns true on the first update element whose status is 2; unlike hasDownloadingTask, it
     * needs offlineMap to be non-null.
     */
    public boolean hasPausedTask(){
        if(offlineMap.getAllUpdateInfo() != null){
            for (MKOLUpdateElement e : offlineMap.getAllUpdateInfo()) {
                LogUtil.i("city:" + e.cityName + "status:" + e.status);
                if(e.status == 2)
                    return true;
            }
            return false;
        }
        return false;
    }

    public int getNetworkType(){
        return this.networkType;
    }

    /**
     * Skipped when initData has already called finish. Existing fragment instances are reused, but
     * both are appended to the list on every call.
     */
    public void initFragments(){
        if(isFinishing()){
            return;
        }

        viewPager = findViewById(R.id.fragment_pager);
        if(fragments == null){
            fragments = new ArrayList<>();
        }
        if(downloadManager == null){
            downloadManager = new OffLineDownloadCityManageBaidu();
        }
        if(cityListManager == null){
            cityListManager = new OfflineCityListManageBaidu();
        }
        fragments.add(downloadManager);
        fragments.add(cityListManager);

        MyFragmentPagerAdapter myPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Each page refreshes only if its fragment exists, so progress events that arrive before
     * initData are ignored.
     */
    public void notifyDownloadProgress(String cityname) {
        if(downloadManager != null){
            downloadManager.onDownloadStateChanged(cityname);
        }
        if(cityListManager != null){
            cityListManager.refreshCity(cityname);
        }
    }

    public void refreshAfterRemove() {
        if(downloadManager != null){
            downloadManager.refreshAdapter();
        }
        if(cityListManager != null){
            cityListManager.refreshAll();
        }
    }

    public void setNetworkType(int type){
        this.networkType = type;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_btn:
                // searchOpened is only set here and nothing in this class clears it.
                searchOpened = true;
                startActivity(new Intent(this,SearchOfflineCityMapActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null stops FragmentActivity from restoring old fragments; after a restore the
        // service is stopped, since the pages are rebuilt from scratch.
        super.onCreate(null);
        if (savedInstanceState != null) {
            LogUtil.i("savedInstanceState"+savedInstanceState.toString());
            stopService(new Intent(this, OfflineMapService.class));
        }
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));
        setContentView(R.layout.offline_map_content_layout);
        app = (BralalorApp) getApplication();
        // The SDK is given the app's offline map directory and must be initialised before the
        // service's offline map and the location client are used.
        SDKInitializer.initialize(BralalorApp.getMapBaiduOfflineDir().getPath(),app);
        updateNetworkType();
        initViews();
        startPhoneLocation();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds without checking serviceBound, so it assumes the bind in startLoading has
        // already happened.
        this.unbindService(serviceConnection);
        stopTimer();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The started service keeps running while any element has status 1, so such downloads go
        // on after this screen closes.
        if(!hasDownloadingTask())
            stopService(new Intent(this, OfflineMapService.class));
        stopLocation();
        // Drops a pending what 1 message so initData cannot run after destroy.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location is started only in onCreate, so after a pause no further fix is taken and
        // currentCity keeps its last value.
        stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // offlineMap stays null until initData succeeds, so loading repeats on resume until then,
        // unless one is already in progress.
        if(offlineMap == null && (progressDialog == null || !progressDialog.isShowing())){
            startLoading();
        }
    }
}
