/*
 * Screen for managing offline map downloads. onCreate reads the network type, builds the tabs and
 * starts a one-shot phone location, and onResume runs init on a background thread behind a
 * spinner. init starts and binds OfflineMapService, then waits for the manager-finished event
 * before initData builds the two-page pager and the stall-check timer. Events on the LiveEventBus
 * "connect" channel update networkType, forward download progress to both fragments and drive the
 * remove dialog. The finished flag is written on the main thread and read by the init thread;
 * offlineMapManager stays null until initData succeeds.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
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

public class OffLineMapMainActivity  extends FragmentActivity  implements View.OnClickListener, LoadingDialog2.ConfirmCallback,AMapLocationListener{
    private final String tag = getClass().getSimpleName();
    private LoadingDialog2 removeDialog;
    private MapView mapView ;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private OfflineMapService mapService;
    /**
     * Volatile because handleConnectEvent sets it on the main thread while the init thread polls
     * it in a loop.
     */
    private volatile boolean mapManagerFinished=false;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments ;
    private int selectedPage ;
    private TextView firstTab ;
    private TextView secondTab;
    private ImageButton backButton;
    public ImageButton searchButton;
    public BralalorApp app;
    public ConnectivityManager connectivityManager;
    private ProgressDialog progressDialog ;
    OffLineDownloadCityManage downloadFragment;
    OfflineCityListManage cityListFragment ;
    private boolean searchRequested = false;
    /**
     * Codes set by the connectivity checks: 0 none, 1 mobile or bluetooth, 2 wifi, 3 ethernet.
     */
    private int networkType = 0;
    public OfflineMapManager offlineMapManager = null;
    private Timer refreshTimer = null;
    /**
     * Reset to 90 by startCountdown before the timer first runs, so the 30 here is never counted
     * down.
     */
    private int countdown = 30;
    public String currentCity = null;
    /**
     * Created during field setup on the main thread, so handleMessage runs there; message 1 means
     * the background init has finished and the UI may be built.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                initData();
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        }
    };
    /**
     * mapService is only usable after onServiceConnected; initData finishes the activity if it is
     * still null when init returns.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.d(tag+"  in onServiceConnected");

            mapService = ((OfflineMapService.LocalBinder)iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.d(tag+"  in onServiceDisconnected");
            mapService = null;
        }
    };
    private void stopRefreshTimer(){
        if(refreshTimer != null){
            refreshTimer.stop();
            refreshTimer = null;
        }
    }
    /**
     * The dialog cannot be cancelled, so the screen stays blocked until message 1 dismisses it
     * after init returns.
     */
    private void showInitDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                init();
                handler.sendEmptyMessage(1);

            }
        }).start();
    }
    /**
     * One-shot network-first location; the 15000 interval is set alongside once-location.
     */
    private void configureLocationOption() {
        locationOption.setGpsFirst(false);
        locationOption.setOnceLocation(true);
        locationOption.setInterval(15000);
    }
    private void initViews() {
        firstTab=findViewById(R.id.tv_First_tab);
        firstTab.setText(R.string.offlinemap_downloaded_tab_title);

        secondTab = findViewById(R.id.tv_second_tab);
        secondTab.setText(R.string.offlinemap_download_tab_title);

        backButton  = (ImageButton) findViewById(R.id.ibt_Common_Title_Back);
        backButton.setOnClickListener(this);
        searchButton = (ImageButton) findViewById(R.id.ibt_Serach);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setBackgroundResource(R.drawable.btn_base_search_selector_2);
        searchButton.setOnClickListener(this);
        firstTab.setOnClickListener(new TabClickListener(0));
        secondTab.setOnClickListener(new TabClickListener(1));



    }
    /**
     * The mMobile and mWifi arguments are reassigned from the ConnectivityManager before they are
     * read.
     */
    private void handleConnectEvent(NetworkInfo mMobile, NetworkInfo mWifi,ConnectEvent ce){
        /**network connect change event**/
        if (ce.getEventName().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            connectivityManager = (ConnectivityManager) OffLineMapMainActivity.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile, wifi, bluetooth and ethernet are all queried again on each change, with the
            // same override order as onCreate.
            mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mMobile != null && mMobile.isConnected()) {
                setNetworkType(1);
            } else if (mWifi != null && mWifi.isConnected()) {
                setNetworkType(2);
            } else {
                setNetworkType(0);
            }

            // Later checks overwrite earlier ones: for example, wifi connected plus ethernet
            // connected ends with 3. If getNetworkInfo returns null for an unsupported type, the
            // NullPointerException is caught and only logged.
            try {
                NetworkInfo mbluetooth = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
                NetworkInfo.State mBluetoothState = mbluetooth.getState();
                if (NetworkInfo.State.CONNECTED == mBluetoothState) {
                    setNetworkType(1);

                }
            } catch (Exception e) {
                LogUtil.e("Do not support bluetooth" + " Exp:" + e.getMessage());
            }

            try {
                NetworkInfo mEthernet = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                NetworkInfo.State mEthernetState = mEthernet.getState();
                if (NetworkInfo.State.CONNECTED == mEthernetState) {
                    setNetworkType(3);
                }
            } catch (Exception e) {
                LogUtil.e("Do not support Ethernet" + " Exp:" + e.getMessage());
            }

        }

        /**offline map download progress notify event**/
        else if(ce.getEventName().equals("com.evdevan.xun.action.offlinemap.notify")){
            // Both extras default to 0 when absent. Status -1 shows an error toast, but the event
            // is still forwarded to the fragments.
            if(ce.getIntExtra ("status",0) == -1){
                ToastUtil3.showToast(this,getString(R.string.method_format_error),Toast.LENGTH_SHORT);
            }
            notifyDownloadProgress( ce.getIntExtra ("status",0),ce.getIntExtra ("completecode",0),ce.getStringExtra ("downname"));
        }
        /**init offlinemapmanager finish Event**/
        else if(ce.getEventName().equals("com.evdevan.xun.action.mapmanager.finish.notify")){
            // Releases the polling loop in init.
            mapManagerFinished = true;
        }
        else if(ce.getEventName().equals("com.evdevan.xun.action.remove.finish.notify")){
            // The result is applied to the fragments before the progress dialog is dismissed.
            handleRemoveResult(ce.getBooleanExtra("success",false),ce.getStringExtra("name"),ce.getStringExtra("describe"));
            if((removeDialog!= null )&& removeDialog.isShowing()){
                removeDialog.dismiss();
            }
        }
        else if(ce.getEventName().equals("com.evdevan.xun.action.remove.begin.notify")){
            // Only shown when not already visible, so repeated begin events do not reshow it.
            // Outside touches cannot cancel it while removal runs.
            if((removeDialog!= null) && (!removeDialog.isShowing())){
                removeDialog.setTouchOutsideCancelable(false);
                removeDialog.updateState(1,getResources().getString(R.string.off_line_map_remove_ing));
                removeDialog.show();
            }
        }
    }
    /**
     * Each timer callback decrements countdown and calls restart, so the stall check runs once
     * every 90 callbacks and then starts over.
     */
    private void startCountdown(){
        countdown = 90;
        refreshTimer = new Timer(1000, new Runnable() {

            @Override
            public void run() {
                if(refreshTimer != null){
                    countdown-- ;
                    if(countdown <= 0){
                        // Stall check. The downloading list is non-empty but no city is in state 0
                        // or 1. After a 2-second pause it is checked again, and the manager is
                        // stopped with a tip only if still nothing is active and at least one city
                        // is in state 2.
                        if(offlineMapManager.getDownloadingCityList().size()> 0 && !hasActiveDownload()){
                            try{
                                Thread.sleep(2*1000);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if(!hasActiveDownload() && hasDownloadingError()){
                                ToastUtil3.showToast(OffLineMapMainActivity.this,getString(R.string.offline_map_wait_tip),Toast.LENGTH_SHORT);
                                offlineMapManager.stop();
                            }

                        }
                        countdown = 90;
                        refreshTimer.restart();
                    }
                    else{
                        refreshTimer.restart();
                    }

                }
            }
        });
        refreshTimer.start();
    }
    /**
     * Runs off the main thread from showInitDialog. startService keeps the service running beyond
     * the binding, so downloads can outlive the activity.
     */
    private void init(){


        mapView = new MapView(this);
        startService(new Intent(this, OfflineMapService.class));
        bindService(new Intent(this, OfflineMapService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // The fixed 3-second sleep comes first, then polling every 100 ms. The loop has no timeout
        // and ends only when the manager-finished event arrives.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        while (!mapManagerFinished){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Any missing piece closes the screen: no bound service, no manager, no current user or no
     * focus watch. On success offlineMapManager becomes non-null, which stops onResume from
     * running init again.
     */
    private void initData(){

        if((mapService == null) ||(mapService.getOfflineMapManager() == null )||(app.getCurUser()==null) || (app.getCurUser().getFocusWatch() == null)){
            finish();
            return;
        }
        offlineMapManager = mapService.getOfflineMapManager();
        app = (BralalorApp)getApplication();
        initViewPager();
        startCountdown();
    }

    /**
     * start the function of phone location;
     * */
    private void startPhoneLocation(){
        // Does nothing once stopPhoneLocation has nulled the client. It is only called from
        // onCreate, so location runs at most once per activity instance.
        if(locationClient!= null){
            configureLocationOption();
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }

    }
    /**
     * Also clears the listener and option. Calling it again is harmless because of the null check.
     */
    private void stopPhoneLocation(){
        if(locationClient != null){
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
    /**
     * init ViewPager;
     * */
    public void initViewPager(){


        // initData can run after the user has already left, since it waits on the background init.
        if (isFinishing()) {
            return;
        }

        viewPager =  findViewById(R.id.viewpager_off_line_map);

        // Fragments are created lazily and reused. Page 0 is the downloaded-maps fragment and page
        // 1 the city list, matching the tab indexes in initViews.
        if(fragments == null)
            fragments = new ArrayList<Fragment>();
        if(downloadFragment == null)
            downloadFragment = new OffLineDownloadCityManage();
        if(cityListFragment == null)
            cityListFragment = new OfflineCityListManage();
        fragments.add(downloadFragment);
        fragments.add(cityListFragment);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    /**
     * State 2 is what the stall check treats as an error. There is no null guard here; it is only
     * reached from the timer, which starts after offlineMapManager is set.
     */
    public boolean hasDownloadingError(){
        for(OfflineMapCity c : offlineMapManager.getDownloadingCityList()){
            LogUtil.i("city:"+c.getCity()+ "state:"+c.getState());
            int state = c.getState();
            if (state == 2) {
                return true;
            }
        }
        return false;

    }
    /**
     * States 0 and 1 count as in progress. A null manager gives false, so onDestroy before init
     * completes also stops the service.
     */
    public boolean hasActiveDownload(){
        if(offlineMapManager == null){
            return false;
        }
        for(OfflineMapCity c : offlineMapManager.getDownloadingCityList()){
            LogUtil.i("city:"+c.getCity()+ "state:"+c.getState());
            int state = c.getState();
            if ((state == 0)|| (state == 1)) {
                return true;
            }
        }
        return false;

    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * The same event goes to both fragments, skipping any that have not been created yet.
     */
    public void notifyDownloadProgress(int status,int rate,String name){
        if(downloadFragment!= null ){
            downloadFragment.onDownloadProgress(status,rate,name);
        }

        if(cityListFragment!= null ){
            cityListFragment.refreshCityProgress(status,rate,name);

        }

    }

    /**
     * On success the city's complete code is reset to 0 so it shows as not downloaded, and both
     * lists are refreshed. On failure only the downloaded list is refreshed.
     */
    public void handleRemoveResult(boolean success,String name,String describe){
        if(success){
            offlineMapManager.getItemByCityName(name).setCompleteCode(0);
            cityListFragment.onDownloadStatusChanged(success,name,describe);
            downloadFragment.refreshAdapter();
        }
        else{
            downloadFragment.refreshAdapter();
        }
    }
    public void setSearchRequested(boolean searchRequested) {
        this.searchRequested = searchRequested;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Serves pages straight from the shared list, so the page count equals the list size.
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
            return  fragments.size();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        /**
         * Highlights the tab for the chosen page. Selecting page 1 first refreshes the city list
         * adapter so it shows the latest progress.
         */
        @Override
        public void onPageSelected(int pageSelected) {
            selectedPage = pageSelected;
            if(selectedPage==0){
                firstTab.setBackground(getResources().getDrawable(R.drawable.loc_tip_bg));
                secondTab.setBackground(null);

            }else{
                ((BaseExpandableListAdapter) cityListFragment.adapter).notifyDataSetChanged();
                secondTab.setBackground(getResources().getDrawable(R.drawable.loc_tip_bg));
                firstTab.setBackground(null);

            }
        }
    }
    /**
     * Each tab holds its page index, 0 or 1, and clicking it switches the pager there.
     */
    public class TabClickListener implements View.OnClickListener{
        private int position = 0;
        public TabClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_Common_Title_Back:
                finish();
                break;
            // The app-wide city list is cleared before copying in the manager's full city list, so
            // repeated searches do not pile up duplicates. This branch needs offlineMapManager,
            // which is set by initData.
            case R.id.ibt_Serach:
                searchRequested = true;
                app.getCityMap().clear();
                app.getCityMap().addAll(offlineMapManager.getOfflineMapCityList());
                startActivity(new Intent(OffLineMapMainActivity.this,SearchOfflineCityMapActivity.class));
                break;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle stops the framework from restoring old
        // fragments, so the pager fragments are always built by initViewPager. When state was
        // saved, the service is stopped so init starts it again.
        super.onCreate(null);
        if(savedInstanceState != null){
            LogUtil.i("savedInstanceState"+savedInstanceState.toString());
            stopService(new Intent(this, OfflineMapService.class));
        }
        setContentView(R.layout.offline_city_main_manage);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));
        app = (BralalorApp) getApplication();

        NetworkInfo mMobile, mWifi;
        // Same priority as handleConnectEvent: mobile beats wifi, then a connected bluetooth
        // network sets 1 and a connected ethernet network sets 3.
        connectivityManager = (ConnectivityManager) OffLineMapMainActivity.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mMobile != null) && (mMobile.isConnected())) {
            setNetworkType(1);

        } else if ((mWifi != null) && (mWifi.isConnected())) {
            setNetworkType(2);
        } else {
            setNetworkType(0);
        }

        try {
            NetworkInfo mbluetooth = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            NetworkInfo.State mBluetoothState = mbluetooth.getState();
            if (NetworkInfo.State.CONNECTED == mBluetoothState) {
                setNetworkType(1);

            }
        } catch (Exception e) {
            LogUtil.e( "Do not support TYPE_BLUETOOTH" + " Exp:" + e.getMessage());
        }

        try {
            NetworkInfo mEthernet = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            NetworkInfo.State mEthernetState = mEthernet.getState();
            if (NetworkInfo.State.CONNECTED == mEthernetState) {
                setNetworkType(3);
            }
        } catch (Exception e) {
            LogUtil.e( "Do not support Ethernet" + " Exp:" + e.getMessage());
        }
        removeDialog = new LoadingDialog2(OffLineMapMainActivity.this,R.style.loading_dialog, this);
        // Must be set before init creates the MapView and the service builds its manager, which
        // happens later from onResume.
        MapsInitializer.sdcardDir =BralalorApp.getMapOfflineDir().getPath();
        initViews();



        try {
            locationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        startPhoneLocation();
        // Observed with the activity as lifecycle owner. The initial mMobile and mWifi values are
        // passed along, but handleConnectEvent queries both again.
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this, ce -> {
                    handleConnectEvent(mMobile,mWifi,ce);
                });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Init runs on resume until initData succeeds and sets offlineMapManager, unless one is
        // already in progress.
        if(offlineMapManager== null && (progressDialog == null || !progressDialog.isShowing())){
            showInitDialog();
        }
    }

    /**
     * Location is stopped on every pause and not restarted on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null){
            mapView.onPause();
        }
        stopPhoneLocation();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }



    /**
     * The service is only stopped when no city is in state 0 or 1, so active downloads keep
     * running after the screen closes. Pending init-finished messages are dropped so initData does
     * not run on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
        stopRefreshTimer();
        if(removeDialog != null){
            removeDialog.dismiss();
            removeDialog = null;
        }
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(!hasActiveDownload()){
            stopService(new Intent(this, OfflineMapService.class));
        }
        if (mapView != null){
            mapView.onDestroy();
        }
        stopPhoneLocation();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void confirmClick() {

    }

    /**
     * currentCity is set only when the error code is 0. Any non-null result, success or failure,
     * ends location because it is one-shot.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                currentCity = aMapLocation.getCity();
                LogUtil.i("maplocation"+aMapLocation.getCity());
            } else {
                //定位失败;
                LogUtil.e("phone locate error !"+ aMapLocation.getErrorInfo());
            }
            stopPhoneLocation();
        }
    }
}
