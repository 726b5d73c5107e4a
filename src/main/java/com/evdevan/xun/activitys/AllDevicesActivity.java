/*
 * Shows every watch of the signed-in user either as a list of rows (name, signal icon, battery
 * text, address, update time, unread dot) or as clustered map markers, and can also show the
 * phone's own position. Positions cached in LocationCache seed both views: loadDeviceList builds
 * one marker option per positioned watch, and a main-thread handler regroups them into
 * MarkerCluster items and fits the camera. Location, battery and signal requests go out through
 * NetService and come back to onResponse, which moves marker options, rewrites rows and redraws
 * icons. Broadcasts and finished camera moves trigger further refreshes. Tapping a row, a single
 * marker or a head in a cluster focuses that watch and replaces this screen with MainActivity.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.welderex.wear.LocationCache;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.beans.HoriScrollviewCustom;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.location.LocationTracker;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BitmapUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.MarkerCluster;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONObject;

/**
 * The activity is the click, phone-location, map-touch, marker-click and cloud-response listener
 * at once, so those callbacks all land here; the nested static classes keep a reference back to it
 * for the rest.
 */
public class AllDevicesActivity extends NormalActivity implements View.OnClickListener,
        AMapLocationListener,AMap.OnMapTouchListener,AMap.OnMarkerClickListener,
        ResponseListener{
    private static double coordinateDelta = 2e-05;
    NetService netService = null;
    BralalorApp app = null;
    private TextView leftSwitchText;
    private TextView rightSwitchText;
    private RelativeLayout listPage;
    private ListView deviceList;
    private DeviceListAdapter deviceAdapter;
    private MapView mapView = null;
    private ImageButton settingButton;
    private ImageButton groupButton;
    private TextView addButton;
    private AMap aMap = null;
    /**
     * Request ids, as strings, mapped to their send time; SignalRequestTask follows up a location
     * request only when its id is in this map.
     */
    HashMap<String,Long> lastRequestTimes = new HashMap<>();
    private LocationTracker locationHelper;

    /**
     * Markers now on the map, one per cluster or single watch, each carrying its tag as its
     * object. The list is created in loadDeviceList, so it is null until the first onResume.
     */
    private ArrayList<Marker> clusterMarkers = null;
    /**
     * The phone's marker. It is set to null whenever the phone is hidden, and refreshMarkers only
     * re-adds the phone marker while this reference is set.
     */
    private Marker myLocationMarker = null;
    private ArrayList<Marker> markerCache = new ArrayList<>();

    /**
     * Starts at -1 and is replaced in onResume by the stored value; any stored value other than 0
     * or 1 hides the button.
     */
    int myLocationState = -1;  // 0 my location not shown, 1 shown
    int myLocationStep = 0;    // 0 check GPS and Wi-Fi before showing my location


    private Dialog clusterDialog = null;
    /**
     * Last zoom seen by CameraChangeListener; a finished camera move at the same zoom leaves the
     * clusters as they are.
     */
    float zoomLevel = 0;
    private boolean listMode = true;
    /**
     * True until the map tab is chosen for the first time.
     */
    private boolean firstSwitch = true;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private ImageView scaleLine;
    private TextView scaleText;
    private ImageButton zoomOutButton;
    private ImageButton zoomInButton;
    private ImageButton locationButton;
    ImageButton myLocationButton;

    /**
     * Registered in onCreate and unregistered in onDestroy, so rows keep updating while the
     * activity is paused.
     */
    private BroadcastReceiver locationReceiver = new DeviceReceiver(this);

    /**
     * Set to null in onDestroy, which is why onResponse and onPause check it before use.
     */
    Handler handler = new MapHandler(this);

    /**
     * Shared by every animated camera move, so the scale bar is redrawn when any of them ends.
     */
    private AMap.CancelableCallback animateCallback = new CameraAnimateCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_devices);
        app = (BralalorApp)getApplication();
        // The map cache directory and world grid setting go to MapsInitializer before the MapView
        // is looked up and created.
        MapsInitializer.sdcardDir = BralalorApp.getMapCacheDir().getPath();
        MapsInitializer.loadWorldGridMap(true);
        mapView = (MapView) findViewById(R.id.amap);
        // The MapView gets each lifecycle call forwarded: onCreate here, then onResume, onPause,
        // onDestroy and onSaveInstanceState below.
        mapView.onCreate(savedInstanceState);
        app.writeLog("AllDevicesActivity onCreate.");
        // initViews also builds the list rows and the adapter; initMap then wires the map and the
        // phone-location client before the service is bound.
        initViews();
        initMap();
        bindNetService();

        // The four actions are dispatched by DeviceReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xun.action.receive.new.location.notify");
        filter.addAction("com.evdevan.xun.action.referesh.watchmarker");
        filter.addAction("com.evdevan.xun.action.referesh.watchtitle");
        filter.addAction("com.evdevan.xun.action.cloud.bridge.signal.change");
        registerReceiver(locationReceiver,filter);

    }

    /**
     * Returns to MainActivity on the focused watch instead of the previous screen; a focused
     * watch must exist.
     */
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("eid",app.getCurUser().getFocusWatch().getEid());
        startActivity(intent);
        overridePendingTransition(0,R.anim.activity_slide_out_right);
        finish();
    }

    private ArrayList<MarkerOptions> markerOptionsCache = new ArrayList<>();
    /**
     * Rebuilt on each refreshMarkers: one MarkerCluster per group of nearby watch markers on the
     * current projection.
     */
    private ArrayList<MarkerCluster> clusterItems = new ArrayList<>();
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // Marker options are rebuilt from the cache on every resume, and a refresh with camera fit
        // is scheduled when any watch has a position.
        loadDeviceList();
        // The stored choice defaults to 0. State 1 restarts phone locating here because onPause
        // stopped it.
        myLocationState = app.getIntValue("my.location.visibale.state", 0);
        if(myLocationState == 0 ){
            myLocationButton.setBackgroundResource(R.drawable.btn_add_my_location_selector);
        } else if(1 == myLocationState ){
            myLocationButton.setBackgroundResource(R.drawable.phone_position_1);
            startLocating();
        }else{
            myLocationButton.setVisibility(View.GONE);
        }

        // Queued on the main thread behind the current work rather than run inline, so the battery
        // and signal request waits until onResume returns.
        new Handler().post(new PostResumeTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Clearing the list only forgets the Marker objects; the markers stay on the map until
        // aMap.clear() in the next refreshMarkers. While the list is empty, zoomToDevices returns
        // at once and handleBatteryLevel finds no marker.
        if(clusterMarkers != null) {
            clusterMarkers.clear();
        }
        // Phone locating and any queued marker refreshes stop while paused, so no refresh runs
        // against a paused map.
        stopLocating();
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(netServiceConnection);
        mapView.onDestroy();
        unregisterReceiver(locationReceiver);
        myLocationMarker = null;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // The location client is destroyed and dropped together with its options.
        if(null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

        stopLocating();
        // The row maps are emptied; the adapter holds the same list object.
        deviceItems.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private ServiceConnection netServiceConnection;
    /**
     * BIND_AUTO_CREATE starts NetService if needed. netService stays null until it is set, and
     * PostResumeTask and SignalRequestTask check for that before sending.
     */
    private void bindNetService(){
        app.writeLog("AllDevicesActivity initservice ");
        Intent intent = new Intent(this,NetService.class);
        netServiceConnection = new NetServiceConnection(this);
        bindService(intent,netServiceConnection,BIND_AUTO_CREATE);
    }

    private void initViews(){
        settingButton = (ImageButton)findViewById(R.id.setting_button);
        settingButton.setOnClickListener(this);
        groupButton = (ImageButton)findViewById(R.id.groupbtn);
        groupButton.setOnClickListener(this);
        scaleLine = (ImageView)findViewById(R.id.scale_line);
        scaleText = (TextView)findViewById(R.id.scale_text);
        zoomOutButton = (ImageButton) findViewById(R.id.zoomout);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = (ImageButton) findViewById(R.id.zoomin);
        zoomInButton.setOnClickListener(this);
        locationButton = (ImageButton) findViewById(R.id.location);
        locationButton.setOnClickListener(this);
        myLocationButton = (ImageButton) findViewById(R.id.change_my_location);
        myLocationButton.setOnClickListener(this);

        addButton = (TextView) findViewById(R.id.iv_alarm_add_btn);
        addButton.setOnClickListener(this);
        leftSwitchText = (TextView) findViewById(R.id.switch_left);
        rightSwitchText = (TextView) findViewById(R.id.switch_right);
        listPage = (RelativeLayout)findViewById(R.id.list_page);

        deviceList = (ListView)findViewById(R.id.deviceslist);
        // Rows are built before the adapter, which keeps this same list object; later rebuilds
        // clear and refill it instead of replacing it.
        initDeviceItems();
        deviceAdapter = new DeviceListAdapter(this,deviceItems);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new DeviceItemClickListener(this));

    }

    /**
     * The body runs only while aMap is null. Rotate and tilt gestures and the built-in zoom
     * controls are turned off, since own zoom buttons are used, listeners are attached, and the
     * phone-location client is created in high-accuracy mode; startLocating sets the remaining
     * options.
     */
    private void initMap(){
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapTouchListener(this);
            aMap.setOnCameraChangeListener(new CameraChangeListener(this));

            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }
        mapView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_alarm_add_btn:
                // The add button refuses once ten watches are bound, showing a toast instead of
                // opening BindNewActivity.
                int count =  app.getCurUser().getWatchList().size();
                if(count >= 10){
                    ToastUtil.show(this, getString(R.string.max_watch_num_prompt_msg));
                    break;
                }
                Intent it = new Intent(this, BindNewActivity.class);
                startActivity(it);

                break;
            case R.id.groupbtn:
                // Skipped when BralalorApp.isFastClick() reports a fast repeat, so rapid taps do
                // not start MainActivity twice.
                if(!BralalorApp.isFastClick()){
                    Intent intent = new Intent(this,MainActivity.class);
                    intent.putExtra("eid",app.getCurUser().getFocusWatch().getEid());
                    startActivity(intent);
                    overridePendingTransition(0,R.anim.activity_slide_out_right);
                    finish();
                }
                break;
            // The two tabs only show or hide the list page above the map and swap the tab colours.
            case R.id.switch_left:
                leftSwitchText.setTextColor(getResources().getColor(R.color.bg_color_orange));
                leftSwitchText.setBackground(getResources().getDrawable(R.drawable.switch_left_select));
                rightSwitchText.setTextColor(getResources().getColor(R.color.white));
                rightSwitchText.setBackground(getResources().getDrawable(R.drawable.switch_right));
                listPage.setVisibility(View.VISIBLE);
                listMode = true;
                break;
            case R.id.switch_right:
                rightSwitchText.setTextColor(getResources().getColor(R.color.bg_color_orange));
                rightSwitchText.setBackground(getResources().getDrawable(R.drawable.switch_right_select));
                leftSwitchText.setTextColor(getResources().getColor(R.color.white));
                leftSwitchText.setBackground(getResources().getDrawable(R.drawable.switch_left));
                listPage.setVisibility(View.GONE);
                // The map view is made visible the first time the map tab is chosen.
                if(firstSwitch){
                    mapView.setVisibility(View.VISIBLE);
                    firstSwitch = false;
                }
                listMode = false;
                // Message 2 regroups the markers and fits the camera to them when the map tab
                // opens.
                handler.sendEmptyMessage(2);
                break;
            case R.id.zoomout:
                aMap.animateCamera(CameraUpdateFactory.zoomIn(),500,animateCallback);
                break;
            case R.id.zoomin:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(),500,animateCallback);
                break;
            case R.id.location:
                // The relocate button sends new location requests at most once per 120000 ms, two
                // minutes, keeping the last send time as a string in preferences. Example: a press
                // 90 s after the last send only refits the camera; a press at 130 s requests again
                // and stores the new time.
                String oldTime = app.getStringValue("alldevices_loc_time","");
                long curTime = System.currentTimeMillis();
                if(oldTime.equals("")) {
                    requestAllLocations();
                    app.setStringValue("alldevices_loc_time",String.valueOf(curTime));
                }else{
                    if((curTime - Long.valueOf(oldTime)) >= 120000){
                        requestAllLocations();
                        app.setStringValue("alldevices_loc_time",String.valueOf(curTime));
                    }
                }
                // The camera is refit on every press, throttled or not.
                zoomToDevices();
                break;
            case R.id.change_my_location:
                // Showing the phone: on the first attempt (step 0) GPS and Wi-Fi are checked and a
                // dialog offers to turn on whatever is off. With both on, or once the user has
                // been sent to settings (step 1), the phone is shown at once.
                if( myLocationState == 0 ){

                    if(myLocationStep == 0){

                        if(!isWifiEnabled2() && !isGpsEnabled()) {
                            Dialog dialog = DialogUtil.createConfirmDialog(AllDevicesActivity.this,
                                    getString(R.string.open_mylocation_title),
                                    getString(R.string.open_mylocation_content_gps_wifi),
                                    new OpenLocationCancelListener(this), "取消",
                                    new OpenLocationNegativeListener(this), "确认开启",
                                    new OpenLocationPositiveListener(this));
                            dialog.show();
                        }else if(isWifiEnabled2() && !isGpsEnabled()){
                            Dialog dialog = DialogUtil.createConfirmDialog(AllDevicesActivity.this,
                                    getString(R.string.open_mylocation_title),
                                    getString(R.string.open_mylocation_content_gps),
                                    new OpenGpsCancelListener(this), "取消",
                                    new OpenGpsNegativeListener(this), "确认开启",
                                    new OpenGpsPositiveListener(this));
                            dialog.show();
                        }else if(!isWifiEnabled2() && isGpsEnabled()){
                            Dialog dialog = DialogUtil.createConfirmDialog(AllDevicesActivity.this,
                                    getString(R.string.open_mylocation_title),
                                    getString(R.string.open_mylocation_content_wifi),
                                    new OpenWifiCancelListener(this), "取消",
                                    new OpenWifiNegativeListener(this), "确认开启",
                                    new OpenWifiPositiveListener(this));
                            dialog.show();
                        }else{

                            myLocationState = 1;
                            app.setIntValue("my.location.visibale.state", 1);
                            myLocationButton.setBackgroundResource(R.drawable.phone_position_1);

                            // Locating is stopped before it starts again, so the client and a
                            // single new LocationTracker restart with fresh options.
                            stopLocating();
                            startLocating();
                        }


                    }else{

                        myLocationState = 1;
                        app.setIntValue("my.location.visibale.state", 1);
                        myLocationButton.setBackgroundResource(R.drawable.phone_position_1);

                        stopLocating();
                        startLocating();
                    }



                }else if( 1 == myLocationState ){

                    // Hiding the phone: with myLocationMarker null, refreshMarkers will not re-add
                    // it, and the aMap.clear() inside that refresh, 200 ms later, takes the old
                    // marker off the map.
                    myLocationState = 0;
                    app.setIntValue("my.location.visibale.state", 0);
                    myLocationButton.setBackgroundResource(R.drawable.btn_add_my_location_selector);
                    stopLocating();
                    myLocationMarker = null;
                    handler.sendEmptyMessageDelayed(2,200L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks a round distance for the current zoom and sizes the scale line to it: width in pixels
     * equals metres divided by metres per pixel. Example: zoom 17.5 falls in the band above 17.1,
     * so the label shows 50 metres and, at 0.5 m per pixel, the line is 100 px wide. At zoom 1.0
     * or below no band matches, so only the layout params are set again and label and width stay
     * as before.
     */
    final void updateScaleBar() {
        CameraPosition cp = aMap.getCameraPosition();
        if (cp != null) {
            float scalePerPixel = aMap.getScalePerPixel();
            ViewGroup.LayoutParams scaleLineLayParams = scaleLine.getLayoutParams();
            if (cp.zoom >= 18.8) {
                scaleText.setText("10米");
                scaleLineLayParams.width = (int) (10.f / scalePerPixel);
            } else if (cp.zoom >= 18) {
                scaleText.setText("25米");
                scaleLineLayParams.width = (int) (25.f / scalePerPixel);
            } else if (cp.zoom > 17.1) {
                scaleText.setText("50米");
                scaleLineLayParams.width = (int) (50.f / scalePerPixel);
            } else if (cp.zoom > 16.1) {
                scaleText.setText("100米");
                scaleLineLayParams.width = (int) (100.f / scalePerPixel);
            } else if (cp.zoom > 15.1) {
                scaleText.setText("200米");
                scaleLineLayParams.width = (int) (200.f / scalePerPixel);
            } else if (cp.zoom > 14.1) {
                scaleText.setText("500米");
                scaleLineLayParams.width = (int) (500.f / scalePerPixel);
            } else if (cp.zoom > 13.1) {
                scaleText.setText("1公里");
                scaleLineLayParams.width = (int) (1000.f / scalePerPixel);
            } else if (cp.zoom > 12.1) {
                scaleText.setText("2公里");
                scaleLineLayParams.width = (int) (2000.f / scalePerPixel);
            } else if (cp.zoom > 11.1) {
                scaleText.setText("5公里");
                scaleLineLayParams.width = (int) (5000.f / scalePerPixel);
            } else if (cp.zoom > 10.1) {
                scaleText.setText("10公里");
                scaleLineLayParams.width = (int) (10000.f / scalePerPixel);
            } else if (cp.zoom > 9.1) {
                scaleText.setText("20公里");
                scaleLineLayParams.width = (int) (20000.f / scalePerPixel);
            } else if (cp.zoom > 8.1) {
                scaleText.setText("30公里");
                scaleLineLayParams.width = (int) (30000.f / scalePerPixel);
            } else if (cp.zoom > 7.1) {
                scaleText.setText("50公里");
                scaleLineLayParams.width = (int) (50000.f / scalePerPixel);
            } else if (cp.zoom > 6.1) {
                scaleText.setText("100公里");
                scaleLineLayParams.width = (int) (100000.f / scalePerPixel);
            } else if (cp.zoom > 5.1) {
                scaleText.setText("200公里");
                scaleLineLayParams.width = (int) (200000.f / scalePerPixel);
            } else if (cp.zoom > 4.1) {
                scaleText.setText("500公里");
                scaleLineLayParams.width = (int) (500000.f / scalePerPixel);
            } else if (cp.zoom > 3.1) {
                scaleText.setText("1000公里");
                scaleLineLayParams.width = (int) (1000000.f / scalePerPixel);
            } else if (cp.zoom > 1.0) {
                scaleText.setText("1500公里");
                scaleLineLayParams.width = (int) (1500000.f / scalePerPixel);
            }
            scaleLine.setLayoutParams(scaleLineLayParams);
        }
    }

    /**
     * Requests a reading every 15 s without waiting for GPS first; applied again on each
     * startLocating.
     */
    private void configureLocationOption() {
        locationOption.setGpsFirst(false);
        locationOption.setInterval(15*1000L);
    }

    /**
     * Does nothing before initMap has created the client. Any earlier LocationTracker is stopped
     * and detached from its marker before a new one starts, so at most one runs; onLocationChanged
     * later hands it the phone marker.
     */
    final void startLocating() {
        if (locationClient != null) {
            configureLocationOption();
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();



            if(locationHelper != null){
                locationHelper.stop();
                locationHelper.setMarker(null);
                locationHelper = null;
            }

            locationHelper = new LocationTracker(this);
            if(locationHelper != null)
               locationHelper.start();
        }
    }

    /**
     * Stops the readings and drops the tracker; the phone marker itself is left on the map.
     */
    final void stopLocating() {

        if (locationClient != null) {
            locationClient.stopLocation();
            if(locationHelper != null){
                locationHelper.stop();
                locationHelper.setMarker(null);
                locationHelper = null;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The object is the tag set in refreshMarkers: one eid for a single watch, or eids joined
        // by "_" for a cluster, which opens the head-strip dialog instead. Every path returns
        // false, which leaves the map's own marker-click handling in place.
        String eid = (String)marker.getObject();
        // the phone's own marker carries no eid
        if(eid == null){
            return false;
        }
        if(eid.contains("_")){
            clusterDialog = createClusterDialog(eid);
            clusterDialog.show();
        }else{
            // A tag equal to the user's own eid does nothing. For another watch, focus switches
            // and the change is broadcast before MainActivity opens with that eid; this
            // activity is then finished.
            if(!eid.equals(app.getCurUser().getEid())) {
                for (WatchInfo wi : app.getCurUser().getWatchList()) {
                    String weid = wi.getEid();
                    if (weid.equals(eid)) {
                        app.getCurUser().setFocusWatch(app, (WatchData) wi);
                        this.sendBroadcast(new Intent("com.evdevan.xun.action.change.watch"));
                        break;
                    }
                }
                // MainActivity opens with the tapped eid even when no watch in the list matched
                // it.
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("eid",eid);
                startActivity(intent);
                overridePendingTransition(0,R.anim.activity_slide_out_right);
                finish();
            }
        }

        return false;
    }

    //位置监听：
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 is a good reading. It is written through saveLocation into LocationCache
        // under the user's own eid and then read back from there, so the marker shows what the
        // cache holds. A reading with a position moves or creates the phone marker and refits the
        // camera to the watches and the phone.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {

                    saveLocation(amapLocation);

                    if (LocationCache.getInstance(app).getLocationData(app.getCurUser().getEid()).getLatLng() != null) {
                        updateMyLocationMarker(LocationCache.getInstance(app).getLocationData(app.getCurUser().getEid()).getLatLng());
                        zoomToDevices();
                        locationHelper.setMarker(myLocationMarker);
                    }

            } else {
                // Code 12 gets the permission toast; any other error is logged and gets the
                // network toast.
                if (amapLocation.getErrorCode() == 12) {
                    ToastUtil.show(this, "缺少定位权限,请检查手机权限", 1);
                } else {
                    //定位失败
                    LogUtil.e("phone locate error !" + amapLocation.getErrorInfo());
                    ToastUtil.show(this, "定位不成功，请检查您的当前网络", 1);
                }

            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        // Dispatches on the response CID; CIDs other than the two below are ignored.
        int cid = (int)response.get("CID");
        switch(cid){
            // Each entry of PL.List is keyed by a timestamp, which is copied into the item, and
            // holds an EID and result.location. Entries for watches not in the user's list, or
            // without a location, are skipped.
            case 50032:
                int rc = MessageUtil2.getResultCode(response);
                if(1 == rc) {
                    JSONObject payLoad = (JSONObject) response.get("PL");
                    if(payLoad == null) break;
                    JSONObject map = (JSONObject) payLoad.get("List");
                    if(map == null) break;
                    if (map != null) {
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            JSONObject item = (JSONObject) entry.getValue();
                            item.put("timestamp", entry.getKey());
                            String eid = (String) item.get("EID");
                            WatchInfo gd = app.getCurUser().findWatchByEid(eid);
                            if (gd == null) {
                                continue;
                            }
                            app.writeLog("alexdoe retrieve response:" + TimeUtil.getTimeStampLocal());

                            JSONObject result = (JSONObject) item.get("result");
                            if (result == null || result.get("location") == null) {
                                continue;
                            }
                            // The location text is "longitude,latitude": for example
                            // "116.40,39.90" gives lg 116.40 and lt 39.90, and LatLng takes the
                            // latitude first.
                            StringBuilder sb = new StringBuilder((String) result.get("location"));

                            int index = sb.indexOf(",");
                            double lg = Double.valueOf(sb.substring(0, index));
                            double lt =  Double.valueOf(sb.substring(index+1));

                            LatLng location = new LatLng(lt, lg);
                            //update current marker
                            for(MarkerOptions marker : markerOptions){
                                String snippet = marker.getSnippet();
                                if(snippet.equals(eid)){
                                    marker.position(location);
                                    break;
                                }
                            }

                            // Each moved watch queues message 0, which regroups the markers after
                            // 200 ms without refitting the camera; several entries queue several
                            // refreshes.
                            if(handler != null)
                                handler.sendEmptyMessageDelayed(0,200L);
                        }
                    }


                }
                break;
            case 60052:
            {
                int rc1 = MessageUtil2.getResultCode(response);
                // The eid comes from the request payload; the response payload supplies
                // battery_level and signal_level.
                JSONObject requestPayload = (JSONObject)request.get("PL");
                JSONObject payLoad = (JSONObject) response.get("PL");
                if (1 == rc1) {
                    if(requestPayload != null && payLoad != null) {
                        String eid = (String) requestPayload.get("EID");
                        String batteryStr = (String) payLoad.get("battery_level");
                        if (batteryStr != null){
                            // The battery level is stored on the watch and its marker icon redrawn
                            // first, so the row text that getBatteryText then builds reads the new
                            // level.
                            handleBatteryLevel(eid,batteryStr);
                            updateDeviceItem(eid, -1, getBatteryText(eid), null, null);
                        }
                        // The row's signal icon is recomputed by getSignalIcon from the value kept
                        // in app preferences, not from the string in this response.
                        String signalStr = (String) payLoad.get("signal_level");
                        if (signalStr != null)
                            updateDeviceItem(eid, getSignalIcon(eid), null, null, null);
                    }

                }else{
                    LogUtil.e("mapmget error rc = " + rc1);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sends message 50031 for one watch with EID, Key set to the start time and Size set to the
     * direction argument; the reply is delivered to this activity's onResponse.
     */
    final void requestMapData(String eid,String startTime,int direction) {

        CloudRequest request = new CloudRequest();
        request.setResponseListener(this);
        JSONObject payLoad = new JSONObject();
        payLoad.put("EID",eid);
        payLoad.put("Key",startTime);
        payLoad.put("Size",direction);
        request.setRequestMsg(app.obtainCloudMsg(50031, payLoad));
        netService.sendNetMsg(request);
    }

    /**
     * Only eids[0] is used. The request id is stored with its send time both in the app's
     * request-time map and in lastRequestTimes, then handed to SignalRequestTask, which copies
     * eids[0] at once so the caller can reuse the array.
     */
    private void requestLocationUpdate(String[] eids){
        int id = netService.requestWatchLocation(eids[0],100,60000,true,this::onResponse);
        myApp.getRequestTimeMap().put(String.valueOf(id),System.currentTimeMillis());
        lastRequestTimes.put(String.valueOf(id),System.currentTimeMillis());
        new SignalRequestTask(this,eids).execute(new String[]{String.valueOf(id)});
    }

    /**
     * Builds a pin: the watch head masked into a small portrait and centred on the pin background,
     * with a no-power overlay on the head when the battery is at or under the threshold (25 for
     * Pt03 or Ct01 watches, 20 for others). Example: a level of 22 is drawn low on a Pt03 watch
     * but normal on others. An eid not in the list keeps battery 0 and the default head, so it is
     * drawn low.
     */
    private void setMarkerIcon(MarkerOptions marker,String eid){
        String url = "";
        int battery = 0;
        boolean PT03;
        BitmapDrawable d = null;
        int lowBatteryValidation = 25;
        for(WatchInfo wi : app.getCurUser().getWatchList()){
            if(wi.getEid().equals(eid)){
                url =wi.getHeadPath();
                d = (BitmapDrawable)getMyApp().getHeadDrawable(getResources(), url,wi.getEid(), R.drawable.default_head);
                battery = wi.getBattery();
                PT03  = wi.isPt03() || wi.isCt01();
                if(!PT03)
                    lowBatteryValidation = 20;
                break;
            }
        }
        if(null == d){
            d = (BitmapDrawable)getResources().getDrawable(R.drawable.default_head);
        }

        Bitmap head = BitmapFactory.decodeResource(getResources(), R.drawable.small_head_portrait);
        Bitmap head_bg = BitmapFactory.decodeResource(getResources(), R.drawable.small_coordinate_icon);
        Bitmap markerIcon;
        boolean isLowBattery = (battery <= lowBatteryValidation);
        if(isLowBattery) {
            Bitmap no_power_head = BitmapFactory.decodeResource(getResources(), R.drawable.small_no_power_head);
            markerIcon = overlayBitmap(head_bg,overlayBitmap(ImageUtil.getMaskBitmap(head, d), no_power_head));
        }else{
            markerIcon = overlayBitmap(head_bg, ImageUtil.getMaskBitmap(head, d));
        }
        marker.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
    }

    /**
     * Draws bitmap2 centred on a copy of bitmap1 in a new ARGB_8888 bitmap of bitmap1's size.
     * Example: a 100x120 base with a 60x60 overlay places the overlay at (20, 30). A null base
     * gives null.
     */
    private Bitmap overlayBitmap(Bitmap bitmap1,Bitmap bitmap2){
        Bitmap bitmap;
        if(null != bitmap1) {
            int width1 = bitmap1.getWidth();
            int hight1 = bitmap1.getHeight();
            int width2 = bitmap2.getWidth();
            int hight2 = bitmap2.getHeight();

            bitmap = Bitmap.createBitmap(width1, hight1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, (width1 - width2) / 2, (hight1 - hight2) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * For each watch, sends a location request (which chains a battery and signal request) and a
     * map-data request, reusing one single-slot array for the eid.
     */
    final void  requestAllLocations(){

        String[] eids = new String[1];
        for (WatchInfo wi : app.getCurUser().getWatchList()) {

            eids[0] = wi.getEid();

            // 请求位置
            requestLocationUpdate(eids);

            requestMapData(eids[0],TimeUtil.getReversedOrderTime("21000101010101001"),1);
        }
    }


    /**
     * Asks each watch for both keys in one request; the replies are handled by onResponse.
     */
    final void requestBatteryAndSignal(){

        for (WatchInfo wi : app.getCurUser().getWatchList()) {
            String eid = wi.getEid();
            String[] args = {
                    "battery_level",
                    "signal_level"
            };
            netService.sendMapMGetMsg(eid, args, this::onResponse);
        }
    }

    /**
     * Only the GPS provider is checked, not network location.
     */
    private Boolean isGpsEnabled(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            return true;
        }else{
            return false;
        }
    }

    private Boolean isWifiEnabled2(){
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Copies the fix onto the user's LocationData, creating it on first use. Accuracy is only
     * overwritten when the fix has one.
     */
    void saveLocation(AMapLocation location){

        // The user's LocationData is reused across readings; only the fields set below change.
        if(app.getCurUser().getLocation() == null){
            app.getCurUser().setLocation(new LocationData());
        }

        if(location.hasAccuracy())
            app.getCurUser().getLocation().setAccuracy(location.getAccuracy());
        app.getCurUser().getLocation().setAddress(location.getAddress());
        app.getCurUser().getLocation().setCity(location.getCity());
        app.getCurUser().getLocation().setLatitude(location.getLatitude());
        app.getCurUser().getLocation().setLongitude(location.getLongitude());
        app.getCurUser().getLocation().setDistrict(location.getDistrict());
        // The map type is set to "0" just before the check, so the reading becomes the LatLng used
        // by this map as is and is converted from the common coordinate system for the Baidu
        // LatLng.
        app.getCurUser().getLocation().setMapType("0");

        if(app.getCurUser().getLocation().getMapType().equals("0")){
            app.getCurUser().getLocation().setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));

            com.baidu.mapapi.utils.CoordinateConverter converter2 = new com.baidu.mapapi.utils.CoordinateConverter();
            converter2.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
            converter2.coord(new com.baidu.mapapi.model.LatLng(location.getLatitude(),location.getLongitude()));
            app.getCurUser().getLocation().setBaidulatLng(converter2.convert());

        }else if(app.getCurUser().getLocation().getMapType().equals("1")) {

            app.getCurUser().getLocation().setBaidulatLng(new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude()));

            com.amap.api.maps.CoordinateConverter converter = new com.amap.api.maps.CoordinateConverter(app);
            converter.from(com.amap.api.maps.CoordinateConverter.CoordType.BAIDU);
            converter.coord(new LatLng(location.getLatitude(), location.getLongitude()));
            app.getCurUser().getLocation().setLatLng(converter.convert());
        }
        // The cache is keyed by the user's own eid; onLocationChanged reads the position back from
        // there.
        LocationCache.getInstance(app).saveLocation(app.getCurUser().getEid(),app.getCurUser().getLocation());
    }

    /**
     * Creates the phone marker on the first position, centred on its icon and raised above the
     * watch markers; later positions only move it.
     */
    private void updateMyLocationMarker(LatLng location){
        if(null == myLocationMarker){
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.setFlat(true);
            markerOptions.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mine))).anchor(0.5f, 0.5f)
                    .setFlat(true);

            markerOptions.position(location);
            markerOptions.visible(true);
            myLocationMarker = aMap.addMarker(markerOptions);
            myLocationMarker.setToTop();
        }else {
            myLocationMarker.setPosition(location);
        }
    }

    /**
     * Fits the camera to the markers on the map plus the phone when it is shown. With two or more
     * points not all at one spot, it frames them with 100 px padding; otherwise it centres on the
     * last point at zoom 18. Nothing moves while no watch marker is on the map, even if the phone
     * is shown. Example: two watches at one spot and the phone elsewhere still take the zoom-18
     * path on the phone, because sameLoc compares watch markers only.
     */
    final void zoomToDevices(){

        if(clusterMarkers == null) return;

        if(clusterMarkers.size() == 0  ) return;


        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng  latLng = null;
        boolean sameLoc = true;
        int count = 0;
        if (null != clusterMarkers && clusterMarkers.size() > 0) {
            for (int i = 0; i < clusterMarkers.size(); i++) {
                builder.include(clusterMarkers.get(i).getPosition());
                count++;
                latLng = clusterMarkers.get(i).getPosition();
                if (!clusterMarkers.get(i).getPosition().equals(clusterMarkers.get(0).getPosition()) && sameLoc) {
                    sameLoc = false;
                }
            }
        }

        if(myLocationState == 1 && null != myLocationMarker){
            builder.include(myLocationMarker.getPosition());
            count++;
            latLng = myLocationMarker.getPosition();
        }

        if(count > 1 && !sameLoc) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), 500, animateCallback);
        }else{
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18), 500, animateCallback);
        }
    }

    /**
     * The same fit as zoomToDevices, but over every watch's marker option, clustered or not, and
     * without the phone; a single point, or points all at one spot, get zoom 20.
     */
    final void zoomToMarkerOptions(){

        if(markerOptions == null) return;

        if(markerOptions.size() == 0  ) return;


        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng  latLng = null;
        boolean sameLoc = true;
        int count = 0;
        if (null != markerOptions && markerOptions.size() > 0) {
            for (int i = 0; i < markerOptions.size(); i++) {
                builder.include(markerOptions.get(i).getPosition());
                count++;
                latLng = markerOptions.get(i).getPosition();
                if (!markerOptions.get(i).getPosition().equals(markerOptions.get(0).getPosition()) && sameLoc) {
                    sameLoc = false;
                }
            }
        }

        if(count > 1 && !sameLoc) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), 500, animateCallback);
        }else{
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20), 500, animateCallback);
        }
    }

    /**
     * Converts the part before the first "_" into millis with TimeUtil; a value with no "_" gives
     * 0.
     */
    private long parseTimestamp(String timestamp){


        long ret = 0;
        int index = timestamp.indexOf("_");
        if(index == -1) return ret;
        String stime = timestamp.substring(0,index);
        ret = TimeUtil.getMillisByTime(stime);
        return ret;
    }

    /**
     * Keeps what follows the first "_", or the whole string when there is none: "T_80" gives "80",
     * and "80" stays "80".
     */
    private String stripPrefix(String strValue){
        int index = strValue.indexOf("_");
        if(index != -1){
            strValue = strValue.substring(index+1);
        }
        return strValue;
    }
    /**
     * The value is "time_level". Null or empty input is ignored. The time goes to the app's
     * battery-time map, which getBatteryText uses to find stale levels, the level goes to the
     * watch, and the marker icon is redrawn with the same threshold rule as setMarkerIcon.
     */
    private void handleBatteryLevel(String eid,String strValue){
        if(eid == null || strValue==null || eid.length() ==0 || strValue.length() == 0) return;
        LogUtil.debug("hep  eid: "+eid+",battery: "+strValue);
        // With no "_" the time is 0, which getBatteryText treats as having no time at all.
        long timestamp = parseTimestamp(strValue);
        if(app.getBatteryTimeMap() != null){
            app.setBatteryTime(eid,timestamp);//刷新时间
        }
        app.writeLog("map get battery: battery="+strValue+"  eid:"+eid);
        strValue = stripPrefix(strValue);
        if(strValue != null && strValue.length() != 0){
            int lowBatteryValidation = 25;
            for(WatchInfo wi : app.getCurUser().getWatchList()){
                if(eid.equals(wi.getEid())){
                    app.setWatchBattery((WatchData) wi, Integer.valueOf(strValue));
                    boolean PT03 = wi.isPt03() || wi.isCt01();
                    if(PT03) {
                        lowBatteryValidation = 25;
                    }else{
                        lowBatteryValidation = 20;
                    }
                    break;
                }
            }

            // Only markers of single watches carry a plain eid as their object; a watch inside a
            // cluster matches no marker and keeps its icon until the next refreshMarkers.
            Marker markerFound = null;
            for(int i = 0 ; i< clusterMarkers.size() ; i++){
                Marker m = clusterMarkers.get(i);
                String _eid = (String)m.getObject();
                if(eid.equals(_eid)){
                    markerFound = clusterMarkers.get(i);
                    break;
                }
            }

            if(markerFound != null){
                Bitmap bitmap;
                BitmapDrawable d = null;
                if(Integer.valueOf(strValue) <= lowBatteryValidation) {
                    Bitmap head_bg = BitmapFactory.decodeResource(getResources(), R.drawable.small_coordinate_icon);
                    Bitmap no_power_head = BitmapFactory.decodeResource(getResources(), R.drawable.small_no_power_head);
                    Bitmap head = BitmapFactory.decodeResource(getResources(), R.drawable.small_head_portrait);

                    for(WatchInfo wi : app.getCurUser().getWatchList()){
                        if(wi.getEid().equals(eid)){
                            d = (BitmapDrawable)getMyApp().getHeadDrawable(getResources(), wi.getHeadPath(),wi.getEid(), R.drawable.default_head);
                            app.writeLog("AlldeviceActivity handleMapMGetBattery low icon :" + d);
                            break;
                        }
                    }
                    if(null == d){
                        d = (BitmapDrawable)getResources().getDrawable(R.drawable.default_head);
                    }
                    Bitmap markerIcon = overlayBitmap(ImageUtil.getMaskBitmap(head, d),no_power_head);
                    bitmap = overlayBitmap(head_bg,markerIcon);
                    markerFound.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
                else
                {

                    for(WatchInfo wi : app.getCurUser().getWatchList()){
                        if(wi.getEid().equals(eid)){
                            d = (BitmapDrawable)getMyApp().getHeadDrawable(getResources(), wi.getHeadPath(),wi.getEid(), R.drawable.default_head);
                            app.writeLog("AlldeviceActivity handleMapMGetBattery icon :" + d);
                            break;
                        }
                    }
                    if(null == d){
                        d = (BitmapDrawable)getResources().getDrawable(R.drawable.default_head);
                    }

                    Bitmap head = BitmapFactory.decodeResource(getResources(), R.drawable.small_head_portrait);
                    Bitmap head_bg = BitmapFactory.decodeResource(getResources(), R.drawable.small_coordinate_icon);
                    Bitmap markerIcon = overlayBitmap(head_bg, ImageUtil.getMaskBitmap(head, d));
                    markerFound.setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon));

                }
            }
        }
    }

    /**
     * Regroups all marker options on the current projection. Each option joins the first existing
     * cluster whose bounds hold its position, otherwise it starts a new cluster, so the grouping
     * depends on list order. The map is then cleared and one marker added per cluster.
     */
    final void refreshMarkers() {

        Projection projection = aMap.getProjection();
        clusterItems.clear();
        for(MarkerOptions marker : markerOptions){

            if(clusterItems.size() == 0){
                MarkerCluster item = new MarkerCluster(this,marker,projection,60);
                clusterItems.add(item);
                continue;
            }
            boolean findInClusterItem = false;
            for(MarkerCluster cluster : clusterItems){
                if(cluster.getBounds().contains(marker.getPosition())){
                    cluster.addMarker(marker);
                    findInClusterItem = true;
                    break;
                }
            }

                if(!findInClusterItem){
                    MarkerCluster item = new MarkerCluster(this,marker,projection,60);
                    clusterItems.add(item);
                }
        }

        //render makers
        aMap.clear();
        // aMap.clear() has removed every marker from the map, so the old Marker objects are
        // dropped as well.
        clusterMarkers.clear();

        for(MarkerCluster item : clusterItems){
            // Each cluster gets setpositionAndIcon before its options are read below.
            item.setpositionAndIcon() ;
        }

        // A cluster of more than one keeps the options MarkerCluster built. A single marker gets its
        // head and battery icon drawn here. Either way the marker's object is the item's tag,
        // which onMarkerClick reads.
        for(MarkerCluster item : clusterItems){
             if(item.getClusterSize() > 1){
                 Marker marker = aMap.addMarker(item.getOptions());
                 marker.setObject(item.getEidString());
                 clusterMarkers.add(marker);
                 continue;
             }
             setMarkerIcon(item.getOptions(),item.getEidString());
            Marker marker =  aMap.addMarker(item.getOptions());
            marker.setObject(item.getEidString());
            clusterMarkers.add(marker);
        }


        // re-add the phone location marker on top
        if(myLocationState == 1 && app.getCurUser().getLocation() != null && myLocationMarker != null){
            // Runs only when the phone is shown and a phone marker already existed; after the
            // phone is hidden, the null reference keeps it off the map.
            myLocationMarker.remove();
            myLocationMarker = null;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.setFlat(true);
            markerOptions.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mine))).anchor(0.5f,0.5f).setFlat(true);

            markerOptions.position(app.getCurUser().getLocation().getLatLng());
            markerOptions.visible(true);
            myLocationMarker = aMap.addMarker(markerOptions);
            myLocationMarker.setToTop();
        }

        Log.e("xxxx", "init markerlist size = " + clusterMarkers.size());
        Log.e("xxxx", "screen marker size = " + aMap.getMapScreenMarkers().size());
    }

    ArrayList<MarkerOptions> markerOptions = new ArrayList<>();

    /**
     * Binds the rows of deviceItems, each a map with the keys name, signal, battery, content,
     * address, img, eid and msg. It holds the activity's own list object, so edits show after
     * notifyDataSetChanged.
     */
    private class DeviceListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<HashMap<String,Object>> items;
        private  Context context;

        public DeviceListAdapter(Context context, ArrayList<HashMap<String,Object>> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder hoder;
            // Recycled row views are reused through the DeviceViewHolder kept as their tag.
            if(convertView == null){
                hoder = new DeviceViewHolder();
                convertView = inflater.inflate(R.layout.deivces_list_item,null);
                hoder.nameText = (TextView) convertView.findViewById(R.id.name);
                hoder.signalIcon = (ImageView)convertView.findViewById(R.id.signal);
                hoder.batteryText = (TextView) convertView.findViewById(R.id.battery) ;
                hoder.contentText = (TextView) convertView.findViewById(R.id.content);
                hoder.addressText = (TextView) convertView.findViewById(R.id.address);
                hoder.headImage = (ImageView)convertView.findViewById(R.id.head);
                hoder.redPoint = (ImageView)convertView.findViewById(R.id.red_point);
                convertView.setTag(hoder);
            }else{
                hoder = (DeviceViewHolder) convertView.getTag();
            }
            String eid = (String)items.get(position).get("eid");
            // The focused watch's name gets the focus colour; every other row is set back to
            // black, since a recycled view keeps its old colour.
            if(eid.equals(app.getCurUser().getFocusWatch().getEid())){
                hoder.nameText.setTextColor(getResources().getColor(R.color.device_list_focus_name));
            }
            else{
                hoder.nameText.setTextColor(getResources().getColor(R.color.black));
            }
            hoder.nameText.setText((String)items.get(position).get("name"));
            // Signal -1 (stale, powered off or sleeping) hides the icon; any other value is a
            // drawable id.
            if((int)items.get(position).get("signal") != -1) {
             hoder.signalIcon.setVisibility(View.VISIBLE);
             hoder.signalIcon.setBackgroundResource((int)items.get(position).get("signal"));
            } else
                hoder.signalIcon.setVisibility(View.GONE);
            hoder.batteryText.setText((String)items.get(position).get("battery"));
            hoder.contentText.setText((String)items.get(position).get("content"));
            // The address is trimmed and every space removed.
            hoder.addressText.setText((((String) items.get(position).get("address")).trim()).replace(" ",""));
            String icons = (String) items.get(position).get("img");
            // The head is masked to the list shape; a null result falls back to the default head
            // as background.
            BitmapDrawable d = (BitmapDrawable) getMyApp().getHeadDrawable(getResources(),icons,eid, R.drawable.default_head);
            Bitmap mask = BitmapFactory.decodeResource(getResources(),R.drawable.mask_head_list);
            Bitmap head = ImageUtil.getMaskBitmap(mask, d);

            if(head == null){
                hoder.headImage.setBackgroundResource(R.drawable.default_head);
            } else {
                hoder.headImage.setImageBitmap(head);
            }
            String value = (String)items.get(position).get("msg");
            // A null msg leaves the red dot as the recycled view had it; "1" shows it, and any
            // other value hides it while keeping its space.
            if(value != null) {
                if (value.equals("1")) {
                    hoder.redPoint.setVisibility(View.VISIBLE);
                } else {
                    hoder.redPoint.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }
    }
    /**
     * View lookups for one list row, kept as the row's tag.
     */
    private class DeviceViewHolder{
        public ImageView signalIcon;
        public TextView nameText;
        public TextView batteryText;
        public TextView contentText;
        public TextView addressText;
        public ImageView headImage;
        public ImageView redPoint;
    }
    /**
     * Row data for the list, filled by initDeviceItems and edited in place by updateDeviceItem and
     * DeviceReceiver.
     */
    ArrayList<HashMap<String,Object>> deviceItems = new ArrayList<>();
    /**
     * Rebuilds the marker options from LocationCache; watches without a cached position get no
     * marker.
     */
    private void loadDeviceList(){
        markerOptions.clear();

        // The list of placed markers is emptied, but the markers stay on the map until
        // refreshMarkers clears it.
        if(clusterMarkers == null)
            clusterMarkers  = new ArrayList<>();
        else
        clusterMarkers.clear();

        for (WatchInfo wi : app.getCurUser().getWatchList()) {
            String eid = wi.getEid();
            LocationData locationInfo = LocationCache.getInstance(app).getLocationData(eid);
            if ((locationInfo != null) && (locationInfo.getLatLng() != null)) {
                //marker
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.setFlat(true);
                // The anchor near the bottom of the icon puts the pin tip on the position, and the
                // snippet carries the eid that onResponse matches.
                markerOption.anchor(0.5f, 0.95f);
                setMarkerIcon(markerOption, wi.getEid());
                markerOption.position(locationInfo.getLatLng());
                markerOption.snippet(wi.getEid());
                markerOptions.add(markerOption);
            }

        }

        // With no positioned watch, no refresh is scheduled and the map keeps what it showed.
        if(markerOptions.size() > 0) {
            handler.sendEmptyMessageDelayed(2,200L);
        }

    }
    /**
     * Returns one watch's head masked to the cluster-dialog shape; unknown eids and missing heads
     * use the default head.
     */
    private Bitmap getClusterHeadBitmap(String eid){
        BitmapDrawable icon = null;
        for (WatchInfo wi : app.getCurUser().getWatchList()) {
            if(wi.getEid().equals(eid)) {
                icon = (BitmapDrawable)getMyApp().getHeadDrawable(getResources(), wi.getHeadPath() ,wi.getEid(),R.drawable.default_head);
                break;
            }
        }
        if(null == icon){
            icon = (BitmapDrawable)getResources().getDrawable(R.drawable.default_head);
        }

        Bitmap mask_head =  BitmapFactory.decodeResource(getResources(),R.drawable.cluster_mask);

        return ImageUtil.getMaskBitmap(mask_head, icon);

    }

    /**
     * Returns the watch's nickname, or a single space for an eid not in the list.
     */
    private String getDeviceName(String eid){
        for (WatchInfo wi : app.getCurUser().getWatchList()) {
            if(wi.getEid().equals(eid)) {
                return wi.getNickname();
            }
        }
        return " ";
    }
    /**
     * Builds a bottom sheet with one head and name per eid in a cluster tag such as "a_b_c"; each
     * head opens its watch. With more than four heads the right arrow shows at once and the left
     * one is hidden; after that the scroll listeners keep the arrows up to date.
     */
    private Dialog createClusterDialog(String ids){
        Dialog dialog = new Dialog(this, R.style.Theme_DataSheetTransparent);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义布局文件的视图
        View diaView = inflater.inflate(R.layout.cluster_bottom_layout, null);
        HoriScrollviewCustom scrollview = (HoriScrollviewCustom)diaView.findViewById(R.id.horiscroll);
        LinearLayout item_container = (LinearLayout)diaView.findViewById(R.id.item_container);
        ImageView left_sign = (ImageView)diaView.findViewById(R.id.left_sign);
        ImageView right_sign = (ImageView)diaView.findViewById(R.id.right_sign);
        String[] eids = ids.split("_");
        for(int x = 0 ; x < eids.length ; x ++){
            View item = inflater.inflate(R.layout.cluster_item_layout,item_container,false);
            ImageView item_img = (ImageView)item.findViewById(R.id.item_img);
            item_img.setImageBitmap(getClusterHeadBitmap(eids[x]));
            TextView item_name = (TextView)item.findViewById(R.id.item_name);
            item_name.setText(getDeviceName(eids[x]));
            LinearLayout item_touch = (LinearLayout)item.findViewById(R.id.item_touch);
            String eid = eids[x];
            item_touch.setOnClickListener(new ClusterItemClickListener(this,dialog,eid));
            item_container.addView(item);
        }
        if(eids.length > 4){
            left_sign.setVisibility(View.INVISIBLE);
            right_sign.setVisibility(View.VISIBLE);
        }
        scrollview.setOnTouchListener(new ClusterScrollTouchListener(this,scrollview,eids));
        scrollview.setOnScrollStopListner(new ClusterScrollStopListener(this,left_sign,right_sign));
        // The window has no decor padding and spans the full screen width at the bottom.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000; //设置坐标
        lp.gravity = Gravity.BOTTOM;
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);


        //将自定义布局加入到对话框
        dialog.setContentView(diaView);
        return dialog;
    }

    /**
     * Builds one watch's status text from its stored battery, sleep state, charging flag and
     * battery time. An unknown watch gives " ". A battery time older than 24 hours (86,400,000 ms)
     * sets the watch state to 4 and returns the unknown text at once.
     */
    final String getBatteryText(String eid){
        int lowBatteryValidation = 25;
        Integer sleepState = (Integer)app.getWatchStateMap().get(eid);
        String body = " ";
        if(null != app.getCurUser().findWatchByEid(eid) ){

            int battery = 0;
            battery = app.getCurUser().findWatchByEid(eid).getBattery();
            body = "电量"+ battery +"%";
            for (WatchInfo wi : app.getCurUser().getWatchList()) {
                if(wi.getEid().equals(eid)) {
                    boolean PT03 = wi.isPt03() || wi.isCt01();
                    if(PT03) {
                        lowBatteryValidation = 25;
                    }else{
                        lowBatteryValidation = 20;
                    }
                    break;
                }
            }

            // A watch with no charging entry is recorded as not charging.
            Integer iscbating = (Integer)app.getChargingStateMap().get(eid);
            if(null == iscbating){
                iscbating = 0;
                app.setChargingState(eid,0);
            }

            Long l = app.getBatteryTimeMap() != null ? (Long)app.getBatteryTimeMap().get(eid) : null;
            if(app.getBatteryTimeMap() != null && l != null && l.longValue() != 0 && System.currentTimeMillis() - l >= 24*3600*1000){  //一天未更新电量,显示未知状态
                app.setWatchState(eid,4);
                return getString(R.string.watch_state_unknown);
            }

            // Sleep state null, 1 or 8: at 5% or less a shutdown warning; above 5 and up to the
            // threshold a charge reminder unless charging; otherwise the plain level. Example: 22%
            // on a non-Pt03 watch (threshold 20) is plain, while on a Pt03 watch (threshold 25) it
            // asks for charging.
            if(null == sleepState || sleepState == 1 || sleepState == 8){
                if(battery <= 5){
                    body = "手表电量"+ battery +"%，可能会自动关机";
                }
                else if(battery <= lowBatteryValidation && battery > 5){
                    if(iscbating == 1) {
                        body = "电量" + battery + "%";
                    }else {
                        body = "电量" + battery + "%，请及时充电";
                    }
                }
                else
                {
                    body = "电量"+ battery +"%";

                }

            }else if(null != sleepState && sleepState == 2){
                body = getString(R.string.watch_poweroff_prompt);  //关机
                // When TimeUtil.compareToDiffForTwoTime(now, stored) is positive, the powered-off
                // text names the stored power-on time.
                String power_on_time = app.getStringValue(eid + "device_power_on_time","0");
                if(power_on_time != null && power_on_time.length() > 0 && TimeUtil.compareToDiffForTwoTime(TimeUtil.getTimeStampLocal(), power_on_time) > 0){
                    body = "手表已关机，将在"+TimeUtil.getTimeMMDDHHMM(power_on_time)+"开机";
                }
                // States 2, 7 and 4 drop the charging suffix.
                iscbating = 0;
            }else if(null != sleepState && sleepState == 7){
                body = "手表电量"+ battery +"%，可能会自动关机";
                iscbating = 0;
            }else if(null != sleepState &&  sleepState == 3 && app.isFlightMode(eid)){
                body = "电量"+ battery +"%，"+getString(R.string.watch_state_flight);  //飞行模式

            }else if(null != sleepState && sleepState == 4){
                body = getString(R.string.watch_state_unknown);
                iscbating = 0;
            }
            // A full battery clears the charging flag in the app as well.
            if(battery == 100){
                app.setChargingState(eid,0);
                iscbating = 0;
            }
            if(iscbating == 1){
                body += " | 充电中";
            }
        }
        return body;

    }

    /**
     * Builds one row per watch, then sorts the rows with DeviceItemComparator.
     */
    private void initDeviceItems(){
        LocationCache.getInstance(this).getLocationData(app.getCurUser().getEid());
        if(app.getCurUser().getWatchList() != null){
            for(int i = 0; i < app.getCurUser().getWatchList().size(); i++){
                WatchInfo wi = app.getCurUser().getWatchList().get(i);
                HashMap<String,Object> map = new HashMap<>();
                map.put("name", wi.getNickname());
                map.put("signal", getSignalIcon(wi.getEid()));
                String battery = getBatteryText(wi.getEid());
                map.put("battery", battery);
                // A battery text that says powered off or sleeping hides the signal icon.
                if(battery != null && battery.length() > 0 && (battery.contains("已关机") || battery.contains("休眠"))){
                    map.put("signal", -1);
                }
                LocationData locationInfo = LocationCache.getInstance(this).getLocationData(wi.getEid());
                if(locationInfo != null){
                    map.put("address", locationInfo.getAddress());
                    // Characters 8 to 11 of the location timestamp are shown as HH:mm for an
                    // update made today; older updates show the full date parsed by TimeUtil.
                    String time = locationInfo.getTimestamp().substring(8,10) + ":" + locationInfo.getTimestamp().substring(10,12);
                    Date date = TimeUtil.getDataFromTimeStamp(locationInfo.getTimestamp());
                    if(isSameDay(date, new Date(System.currentTimeMillis()))){
                        map.put("content", "更新于" + time);
                    }else{
                        map.put("content", "更新于" + new SimpleDateFormat("yyyy-M-dd HH:mm").format(date));
                    }
                }else{
                    map.put("address", getResources().getString(R.string.null_location));
                    map.put("content", getResources().getString(R.string.null_location_other));
                }
                map.put("img", wi.getHeadPath());
                map.put("eid", wi.getEid());
                // The red dot shows when the watch's family has unread group or notice messages,
                // or the watch has unread private ones; a watch without a family id never shows
                // it.
                if(wi.getFamilyId() != null
                        && (myApp.hasGroupMsgUnread(wi.getFamilyId())
                        || myApp.hasPrivateMsgUnread(wi.getEid())
                        || myApp.hasNoticeMsgUnread(wi.getFamilyId()))){
                    map.put("msg", "1");
                }else{
                    map.put("msg", "0");
                }
                deviceItems.add(map);
            }
            Collections.sort(deviceItems, new DeviceItemComparator(this));
        }
    }

    /**
     * Edits the first row with this eid and notifies the adapter; nothing happens when no row
     * matches. imageId -1 keeps the signal icon, and a null name (stored under "battery"), msg or
     * locationInfo keeps that field. A new battery text that says powered off or sleeping forces
     * signal -1, which hides the icon.
     */
    final void updateDeviceItem(String eid ,int imageId,String name,String msg,LocationData locationInfo){
        for(HashMap map :deviceItems){
            String t_eid = (String)map.get("eid");
            if(t_eid.equals(eid)){
                if(imageId != -1){
                    map.put("signal",imageId);
                }
                if(name != null) {
                    map.put("battery", name);
                    if(name != null && name.length() > 0){
                        if(name.contains("已关机") || name.contains("休眠")){
                            map.put("signal",-1);
                        }
                    }
                }
                if(locationInfo != null){
                    map.put("address",locationInfo.getAddress());
                    // Unlike initDeviceItems, this always shows only HH:mm, even for an update
                    // from another day.
                    String time = locationInfo.getTimestamp().substring(8,10) +":"+locationInfo.getTimestamp().substring(10,12);
                    map.put("content","更新于" +time);
                }
                if(msg != null){
                    map.put("msg",msg);
                }
                deviceAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Compares year, month and day of month in the default calendar and time zone.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        boolean isSameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        boolean isSameDate = isSameMonth && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);

        return isSameDate;

    }

    /**
     * Splits on "_": "T_65" gives "65" and "65" gives "65"; an empty value, "null", or three or
     * more parts give null.
     */
    private String getSecondPart(String value){
        String ret = null;
        if(!TextUtils.isEmpty(value) && !value.equals("null")) {
            String[] parts = value.split("_");
            if (parts.length == 1) {
                ret = parts[0];
            } else if (parts.length == 2) {
                ret = parts[1];
            }
        }
        return ret;
    }

    /**
     * Gives the part before "_" only when there are exactly two parts: "T_65" gives "T"; "65", an
     * empty value, "null" or more parts give null.
     */
    private String getFirstPart(String value){
        String ret = null;
        if(!TextUtils.isEmpty(value) && !value.equals("null")) {
            String[] parts = value.split("_");
            if (parts.length == 1) {
                //do nothing
            } else if (parts.length == 2) {
                ret = parts[0];
            }
        }
        return ret;
    }
    /**
     * Reads the stored eid + "signal_level" value, kept as "time_level". A time more than a day
     * away from now, in either direction, returns -1 so the row hides the icon. The level is
     * bucketed in steps of 20, from electricity_1 below 20 up to electricity_5 at 80 and over.
     * Example: "T_65" within the day gives electricity_4; the default "0" has no time part and
     * gives electricity_1.
     */
    final int getSignalIcon(String eid){
        int res = R.drawable.electricity_1;

        int empty_signal_icon = 0;

        //signal
        String signal_level = app.getStringValue(eid + "signal_level","0");
        String time = getFirstPart(signal_level);
        if(time != null){
            Date time_date = TimeUtil.getDataFromTimeStamp(time);
            if(Math.abs(System.currentTimeMillis() - time_date.getTime()) >= 24 * 3600 * 1000){  //超过1天过期
                empty_signal_icon = -1;
                return empty_signal_icon;
            }
        }
        String value = getSecondPart(signal_level);
        int signalParsed = 0;
        if (value == null || value.equals("null")){

        }else{
            signalParsed = Integer.parseInt(value);
        }

        if(signalParsed < 20){

        }else if(signalParsed >= 20 && signalParsed < 40){
            res = R.drawable.electricity_2;
        }else if(signalParsed >= 40 && signalParsed < 60){
            res = R.drawable.electricity_3;
        }else if(signalParsed >= 60 && signalParsed <80){
            res = R.drawable.electricity_4;
        }else if(signalParsed >= 80){
            res = R.drawable.electricity_5;
        }

        return res;
    }



    /**
     * Builds message 30011 for one watch, with sub_action, the signal_level key and an SMS text
     * "<id,userEid,E<subAction>,>" whose id is a fresh request serial. It is sent only when the
     * app has a net service, and the reply goes to onResponse.
     */
    private void sendSignalCommand(int subAction,String eid){
        CloudRequest request = new CloudRequest();
        request.setResponseListener(this);

        JSONObject payLoad = new JSONObject();
        payLoad.put("sub_action",subAction);
        payLoad.put("Key","signal_level");

        String[] eids = new String[1];
        eids[0] = eid;

        StringBuffer sms = new StringBuffer();
        int id = Long.valueOf(TimeUtil.getRequestSn()).intValue();
        sms.append("<"+id+","+getMyApp().getCurUser().getEid()+",E"+subAction+",>");
        payLoad.put("SMS",sms.toString());
        JSONObject payload1 = MessageUtil2.buildMessage(30011, id, myApp.getToken(), null, eids, payLoad);

        request.setRequestMsg(payload1);

        if(myApp.getNetService() != null)
            myApp.getNetService().sendNetMsg(request);
    }

    /** The four notices registered in onCreate: a new location, a marker or title refresh, a signal change. */
    static class DeviceReceiver extends BroadcastReceiver {
        private final AllDevicesActivity activity;

        DeviceReceiver(AllDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String eid = intent.getStringExtra("eid");
            // A new location rewrites that row's address and time from the cache.
            if ("com.evdevan.xun.action.receive.new.location.notify".equals(action)) {
                activity.updateDeviceItem(eid, -1, null, null, LocationCache.getInstance(context).getLocationData(eid));
            } else if ("com.evdevan.xun.action.referesh.watchmarker".equals(action)) {
                // A marker refresh request asks every watch for its location again.
                activity.requestAllLocations();
            } else if ("com.evdevan.xun.action.referesh.watchtitle".equals(action)) {
                // The adapter holds the same list, so it is rebuilt in place.
                activity.deviceItems.clear();
                activity.initDeviceItems();
                activity.deviceAdapter.notifyDataSetChanged();
            } else if ("com.evdevan.xun.action.cloud.bridge.signal.change".equals(action)) {
                // A signal change recomputes the row's icon from preferences.
                activity.updateDeviceItem(eid, activity.getSignalIcon(eid), null, null, null);
            }
        }
    }

    /** Message 0: a watch moved, the markers are regrouped. Message 2: the markers are placed and the camera fitted to them. */
    static class MapHandler extends Handler {
        private final AllDevicesActivity activity;

        MapHandler(AllDevicesActivity activity) {
            // Uses the main looper, so marker work runs on the UI thread whichever thread sends
            // the message.
            super(android.os.Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            activity.refreshMarkers();
            if (msg.what == 2) {
                activity.zoomToMarkerOptions();
            }
        }
    }

    /** The scale bar follows the zoom once a camera animation ends. */
    static class CameraAnimateCallback implements AMap.CancelableCallback {
        private final AllDevicesActivity activity;

        CameraAnimateCallback(AllDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            activity.updateScaleBar();
        }

        @Override
        public void onCancel() {
        }
    }

    /** A new zoom updates the scale bar and regroups the markers, as a grouping holds for one zoom only. */
    static class CameraChangeListener implements AMap.OnCameraChangeListener {
        private final AllDevicesActivity activity;

        CameraChangeListener(AllDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCameraChange(CameraPosition position) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            // Example: a pan at zoom 15 leaves zoomLevel at 15 and does nothing; a pinch to 16
            // stores 16, redraws the scale bar and regroups the markers.
            if (position != null && position.zoom != activity.zoomLevel) {
                activity.zoomLevel = position.zoom;
                activity.updateScaleBar();
                activity.refreshMarkers();
            }
        }
    }

    /** Runs after onResume: the watches' battery and signal are asked for once the service is bound. */
    static class PostResumeTask implements Runnable {
        private final AllDevicesActivity activity;

        PostResumeTask(AllDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.netService != null) {
                activity.requestBatteryAndSignal();
            }
        }
    }

    /** After a location request (its id the parameter): the watch's battery and signal are asked for too. */
    static class SignalRequestTask extends android.os.AsyncTask<String, Void, String> {
        private final AllDevicesActivity activity;
        private final String eid;

        SignalRequestTask(AllDevicesActivity activity, String[] eids) {
            this.activity = activity;
            this.eid = eids[0];
        }

        @Override
        protected String doInBackground(String... ids) {
            // The background step only returns the id; onPostExecute then runs on the main thread.
            return ids[0];
        }

        @Override
        protected void onPostExecute(String id) {
            // Only ids recorded in lastRequestTimes trigger the follow-up request.
            if (activity.netService != null && activity.lastRequestTimes.containsKey(id)) {
                activity.netService.sendMapMGetMsg(eid, new String[]{"battery_level", "signal_level"}, activity::onResponse);
            }
        }
    }

    /** A row of the list focuses its watch and opens the main screen on it. */
    static class DeviceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final AllDevicesActivity activity;

        DeviceItemClickListener(AllDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // The position indexes deviceItems directly, the same list the adapter shows.
            activity.openWatch((String) activity.deviceItems.get(position).get("eid"));
        }
    }

    /** A head in the cluster dialog closes it and opens its watch. */
    static class ClusterItemClickListener implements View.OnClickListener {
        private final AllDevicesActivity activity;
        private final Dialog dialog;
        private final String eid;

        ClusterItemClickListener(AllDevicesActivity activity, Dialog dialog, String eid) {
            this.activity = activity;
            this.dialog = dialog;
            this.eid = eid;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes even when the eid is no longer one of the user's watches.
            dialog.dismiss();
            if (activity.app.getCurUser().getWatchByEid(eid) != null) {
                activity.openWatch(eid);
            }
        }
    }

    /** Focuses the watch, tells the app, and opens the main screen on it in place of this one. */
    final void openWatch(String eid) {
        for (WatchInfo wi : app.getCurUser().getWatchList()) {
            if (wi.getEid().equals(eid)) {
                app.getCurUser().setFocusWatch(app, (WatchData) wi);
                sendBroadcast(new Intent("com.evdevan.xun.action.change.watch"));
                break;
            }
        }
        // MainActivity opens even when no watch matched, as in onMarkerClick.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("eid", eid);
        startActivity(intent);
        overridePendingTransition(0, R.anim.activity_slide_out_right);
        finish();
    }

    /** Rows sort by eid; eids holding "_" come first. */
    static class DeviceItemComparator implements java.util.Comparator<HashMap<String, Object>> {
        DeviceItemComparator(AllDevicesActivity activity) {
        }

        @Override
        public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
            String l = (String) lhs.get("eid");
            String r = (String) rhs.get("eid");
            // Example: "b_1" sorts before "a", and "a" before "b".
            if (l.contains("_") == r.contains("_")) {
                return l.compareTo(r);
            }
            return l.contains("_") ? -1 : 1;
        }
    }

    /** On lifting the finger the cluster strip snaps to the nearest head (196 px apart), then its arrows are checked. */
    static class ClusterScrollTouchListener implements View.OnTouchListener {
        private final HoriScrollviewCustom scrollview;
        private final String[] eids;

        ClusterScrollTouchListener(AllDevicesActivity activity, HoriScrollviewCustom scrollview, String[] eids) {
            this.scrollview = scrollview;
            this.eids = eids;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // Each head takes 196 px including its gap. Example: lifting at scrollX 300 gives 300
            // / 196 + 0.5 = 2.03, so index 2 and target 392. When that index is the second-to-last
            // head (four heads) the scroll ends at 400, otherwise at 396; index 0 ends at 0.
            float itemWidth = 84 * 2 + 28;
            float stopX = scrollview.getScrollX();
            int itemIndex = (int) (stopX / itemWidth + 0.5);
            float targetX = itemIndex * itemWidth;
            float endX = itemIndex == 0 ? targetX : itemIndex == eids.length - 2 ? targetX + 8 : targetX + 4;
            android.animation.ObjectAnimator.ofInt(scrollview, "scrollX", (int) stopX, (int) endX).setDuration(100).start();
            scrollview.startScrollStopCheck();
            // Returning true consumes the lift, so the scroll view's own handling of that event
            // does not run.
            return true;
        }
    }

    /** When the strip stops, the left arrow shows if it is scrolled from the start, the right one while heads remain past the edge. */
    static class ClusterScrollStopListener implements HoriScrollviewCustom.OnScrollStopListener {
        private final ImageView leftSign;
        private final ImageView rightSign;

        ClusterScrollStopListener(AllDevicesActivity activity, ImageView leftSign, ImageView rightSign) {
            this.leftSign = leftSign;
            this.rightSign = rightSign;
        }

        @Override
        public void onScrollStop() {
            // The scroll view is found by id from the arrow's root view.
            HoriScrollviewCustom scrollview = (HoriScrollviewCustom) leftSign.getRootView().findViewById(R.id.horiscroll);
            int cur = scrollview.getScrollX();
            float totalWidth = scrollview.getChildAt(0).getMeasuredWidth();
            float screenWidth = scrollview.getMeasuredWidth();
            // Example: 800 px of content in a 600 px view at scrollX 200 shows the left arrow and
            // hides the right one, since 200 + 600 is not under 800.
            leftSign.setVisibility(cur > 0 && totalWidth > screenWidth ? View.VISIBLE : View.INVISIBLE);
            rightSign.setVisibility(cur + screenWidth < totalWidth ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onScrollStart() {
        }

        @Override
        public void onScrollEnd() {
        }

        @Override
        public void onScrollChanged() {
        }
    }

    /** "Not now" in the my-location dialogs. */
    static class OpenCancelListener implements android.content.DialogInterface.OnClickListener {
        OpenCancelListener(AllDevicesActivity activity) {
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class OpenLocationCancelListener extends OpenCancelListener {
        OpenLocationCancelListener(AllDevicesActivity activity) {
            super(activity);
        }
    }

    static class OpenGpsCancelListener extends OpenCancelListener {
        OpenGpsCancelListener(AllDevicesActivity activity) {
            super(activity);
        }
    }

    static class OpenWifiCancelListener extends OpenCancelListener {
        OpenWifiCancelListener(AllDevicesActivity activity) {
            super(activity);
        }
    }

    /** "Turn on": the system's settings page for what is off; the next press shows the phone without asking. */
    static class OpenSettingsListener implements android.content.DialogInterface.OnClickListener {
        private final AllDevicesActivity activity;
        private final String settingsAction;

        OpenSettingsListener(AllDevicesActivity activity, String settingsAction) {
            this.activity = activity;
            this.settingsAction = settingsAction;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.myLocationStep = 1;
            activity.startActivity(new Intent(settingsAction));
        }
    }

    static class OpenLocationNegativeListener extends OpenSettingsListener {
        OpenLocationNegativeListener(AllDevicesActivity activity) {
            super(activity, android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
    }

    static class OpenGpsNegativeListener extends OpenSettingsListener {
        OpenGpsNegativeListener(AllDevicesActivity activity) {
            // GPS and location both open the location source settings page; Wi-Fi opens its own
            // page.
            super(activity, android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
    }

    static class OpenWifiNegativeListener extends OpenSettingsListener {
        OpenWifiNegativeListener(AllDevicesActivity activity) {
            super(activity, android.provider.Settings.ACTION_WIFI_SETTINGS);
        }
    }

    /** "OK": the phone is shown with what is on, and stays shown. */
    static class OpenShowListener implements android.content.DialogInterface.OnClickListener {
        private final AllDevicesActivity activity;

        OpenShowListener(AllDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.dismiss();
            // The same steps as showing the phone from onClick: state 1 is stored, the button icon
            // set and locating restarted.
            activity.myLocationState = 1;
            activity.app.setIntValue("my.location.visibale.state", 1);
            activity.myLocationButton.setBackgroundResource(R.drawable.phone_position_1);
            activity.stopLocating();
            activity.startLocating();
        }
    }

    static class OpenLocationPositiveListener extends OpenShowListener {
        OpenLocationPositiveListener(AllDevicesActivity activity) {
            super(activity);
        }
    }

    static class OpenGpsPositiveListener extends OpenShowListener {
        OpenGpsPositiveListener(AllDevicesActivity activity) {
            super(activity);
        }
    }

    static class OpenWifiPositiveListener extends OpenShowListener {
        OpenWifiPositiveListener(AllDevicesActivity activity) {
            super(activity);
        }
    }
}
