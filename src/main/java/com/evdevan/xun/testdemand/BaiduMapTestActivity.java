/*
 * Test screen that shows a watch's location on a Baidu map and compares it with the map centre and
 * with the phone. Location pushes arrive on the "connect" event bus, are parsed, and are handed to
 * TestMapViewModel, whose LiveData feeds the text views and moves the watch marker when a fix
 * ends. Dragging the map keeps a target marker at the centre and, when the drag ends, posts the
 * target-to-watch distance into the view model's accuracy value. A toggle starts phone
 * positioning, which puts a phone marker on the map and shows the phone-to-watch distance.
 * onCreate must build the map and markers before views and observers, because the observers and
 * map listener use the markers.
 */
package com.evdevan.xun.testdemand;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.LocationCache;
import com.welderex.wear.LocationProvider;
import com.welderex.wear.MapLocationPresenter;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class BaiduMapTestActivity extends NormalAppCompatActivity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private Marker targetMarker;
    private Marker watchMarker;
    private Marker phoneMarker;
    private TestMapViewModel viewModel;
    private BralalorApp app;
    private WatchData watch;
    private ObjectAnimator rotateAnimator;
    private TextView distanceText;

    private LocationProvider phoneLocator;
    private MapLocationPresenter.LocationCallback phoneListener;
    private boolean phoneLocating = false;

    /**
     * Straight-line distance in metres between watch and target markers; both markers must exist,
     * which holds once initMarkers has run because it creates them together.
     */
    private double getMapDistance() {
        return DistanceUtil.getDistance(watchMarker.getPosition(), targetMarker.getPosition());
    }

    /**
     * The target marker starts at the current map centre; the watch marker uses the watch's last
     * Baidu coordinate and falls back to that same centre when none is stored, so both markers
     * start at one point and the distance is 0.
     */
    private void initMarkers() {
        LatLng cur = baiduMap.getMapStatus().target;
        BitmapDescriptor imgMark = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        MarkerOptions options = new MarkerOptions().position(cur).icon(imgMark);
        targetMarker = (Marker) baiduMap.addOverlay(options);

        LatLng watchPosition;
        if (watch.getCurLocation() != null && watch.getCurLocation().getBaidulatLng() != null) {
            watchPosition = watch.getCurLocation().getBaidulatLng();

        } else {
            watchPosition = cur;
        }
        BitmapDescriptor watchBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_iv_watch_default);
        MarkerOptions watchOption = new MarkerOptions().position(watchPosition).icon(watchBitmap).title(watch.getNickname());
        watchMarker = (Marker) baiduMap.addOverlay(watchOption);
    }

    private void observeConnectEvents() {
        // The observer is tied to this activity's lifecycle, so events reach handleLocationNotify
        // only while it is active and stop after it is destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> handleLocationNotify(event));
    }

    /**
     * Only the phone callback does work; the watch and guard callbacks are left empty because this
     * screen gets watch fixes from the event bus.
     */
    private void initPhoneListener() {
        phoneListener = new MapLocationPresenter.LocationCallback() {
            @Override
            public void onWatchLocationChange(String latLng, int acc, String addr) {

            }

            @Override
            public void onPhoneLocationChange(boolean suc, XunLatLng xunLatLng) {
                if (suc) {
                    LogUtil.e("phone location : " + xunLatLng.toString());
                    // Fixes that arrive after the toggle was switched off are logged and dropped,
                    // so the distance text stays cleared.
                    if(!phoneLocating) return;
                    // Baidu LatLng takes latitude first, the reverse of formatLatLng's string
                    // order elsewhere.
                    LatLng phoneLatLng = new LatLng(xunLatLng.latitudeBD09, xunLatLng.longitudeBD09);
                    double distance = DistanceUtil.getDistance(watchMarker.getPosition(), phoneLatLng);
                    distanceText.setText("手机与手表距离：" + distance);
                    // The phone marker is created on the first fix and moved on later ones;
                    // switching phone positioning off does not remove it.
                    if (phoneMarker == null) {
                        BitmapDescriptor phoneBd = BitmapDescriptorFactory.fromResource(R.drawable.map_phone_location);
                        MarkerOptions options = new MarkerOptions().icon(phoneBd).position(phoneLatLng);
                        phoneMarker = (Marker) baiduMap.addOverlay(options);
                    } else {
                        phoneMarker.setPosition(phoneLatLng);
                    }
                } else {
                    // A failed fix shows a toast even when the toggle is off.
                    ToastUtil3.showToast(BaiduMapTestActivity.this, "手机定位失败");
                }
            }

            @Override
            public void onGuardLocationChange(String eid, int sn, String latLng, JSONObject addrInfo) {

            }
        };
    }

    private void handleLocationNotify(ConnectEvent event) {
        // Only the new-location notification is handled; every other connect event is ignored.
        if (event.getEventName().equals("com.evdevan.xun.action.receive.new.location.notify")) {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(event.getStringExtra("json_msg"));
            final int cc = CloudBridgeUtil.getCloudMsgRC(jsonObject);
            JSONObject paramObj = (JSONObject) jsonObject.get("PL");
            // A return code of 1 is the only case that updates anything; other codes leave the
            // model, watch and cache unchanged.
            if (1 == cc) {
                LogUtil.e("test recevie locationg : " + paramObj.toJSONString());
                Integer sn = (Integer) jsonObject.get("SN");
                // The message's SN is copied into the payload as "sn" before parsing, so
                // LocationData.parseLocation gets it along with the other fields.
                paramObj.put("sn", jsonObject.get("SN"));
                // Parsing gets the watch's previous location, so it must run before setCurLocation
                // replaces it; afterwards the model, the in-memory watch and the location cache
                // all hold the same new fix.
                LocationData locationData = LocationData.parseLocation(this, paramObj, watch.getCurLocation());
                viewModel.applyLocationResult(locationData, sn);
                watch.setCurLocation(locationData);
                LocationCache.getInstance(app).saveLocation(watch.getEid(), locationData);
            }
        }
    }

    /**
     * Creates a new provider on each start; only the latest one is kept, and its updates are
     * passed to phoneListener, which must already be set by onCreate.
     */
    private void startPhoneLocation(MapConstant.MapProvider provider) {
        phoneLocator = MapProviderManager.getInstance().createLocationProvider(provider);
        phoneLocator.init(app);
        phoneLocator.setOnLocationChangeListener(new LocationProvider.OnLocationChangeListener() {
            @Override
            public void onLocationChanged(boolean suc, XunLatLng xunLatLng) {
                phoneListener.onPhoneLocationChange(suc, xunLatLng);
            }
        });
        phoneLocator.start();
    }

    private void stopRotateAnim(ImageView locateButton) {
        LogUtil.e("test stop Anim");
        // Cancelling leaves the button at whatever angle it had reached, and a null or stopped
        // animator is left as is.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    /**
     * The animator is created once and bound to the first view passed in: one full turn every 1000
     * ms, repeated without end. start() on a running animator restarts it from 0, which happens
     * when the click handler and the locating observer both start it.
     */
    private void startRotateAnim(ImageView locateButton) {
        LogUtil.e("test start Anim");
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(locateButton, "rotation", 0, 360);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // During a drag the target marker follows the map centre so it always marks the
                // point under the centre.
                LatLng cur = mapStatus.target;
                if (targetMarker != null) {
                    targetMarker.setPosition(cur);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng cur = mapStatus.target;
                // Once targetMarker is set, watchMarker is too, since initMarkers creates both, so
                // getMapDistance can use them safely.
                if (targetMarker != null) {
                    targetMarker.setPosition(cur);
                    //计算地图上两个坐标的距离
                    double distance = getMapDistance();
                    // postValue lets the accuracy text show how far, in metres, the dragged centre
                    // is from the watch marker.
                    viewModel.getAccuracy().postValue(distance);
                }
            }
        });
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        initMarkers();
    }

    private void initViews() {
        TextView latitudeText = findViewById(R.id.latitude);
        TextView longitudeText = findViewById(R.id.longitude);
        TextView descriptionText = findViewById(R.id.description);
        TextView elapsedTimeText = findViewById(R.id.elapsed_time);
        TextView typeText = findViewById(R.id.type);
        TextView accuracyText = findViewById(R.id.accuracy);
        final ImageView locateButton = findViewById(R.id.locateButton);
        ImageView findWatchButton = findViewById(R.id.findWatchBtn);
        final ImageView phoneLocateBtn = findViewById(R.id.phoneLocateBtn);
        distanceText = findViewById(R.id.distance);
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the locating state is still null. While a fix is in
                // progress a tap only stops the spinning icon; it does not cancel the request.
                if (viewModel.getLocating().getValue() != null) {
                    if (viewModel.getLocating().getValue()) {
                        stopRotateAnim(locateButton);
                    } else {
                        viewModel.requestLocation(app, watch);
                        startRotateAnim(locateButton);
                    }
                }
            }
        });
        findWatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.sendFindWatchMessage(app, watch);
            }
        });
        phoneLocateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles phone positioning: switching off clears the distance text before
                // stopping, so later fixes dropped by the listener cannot refill it.
                if (phoneLocating){
                    phoneLocating = false;
                    distanceText.setText("");
                    stopPhoneLocation();
                    phoneLocateBtn.setImageDrawable(getDrawable(R.drawable.map_close_phone_location));
                }else{
                    phoneLocating = true;
                    startPhoneLocation(MapConstant.MapProvider.BDMAP);
                    phoneLocateBtn.setImageDrawable(getDrawable(R.drawable.map_phone_location));
                }
            }
        });
        viewModel.getLatitude().observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                if (aDouble != null) {
                    String msg = "纬度 : " + aDouble;
                    latitudeText.setText(msg);
                }
            }
        });
        viewModel.getLongitude().observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                if (aDouble != null) {
                    String msg = "经度 : " + aDouble;
                    longitudeText.setText(msg);
                }
            }
        });
        viewModel.getDescription().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    String msg = "地址信息 ：" + s;
                    descriptionText.setText(msg);
                }
            }
        });
        viewModel.getElapsedTime().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (aLong != null) {
                    String msg = "定位时间(毫秒) ： " + aLong;
                    elapsedTimeText.setText(msg);
                }
            }
        });
        // Maps the numeric location type to a label: 1 GPS, 2 WiFi, 3 Mixed, 4 cellular, any other
        // value Other; a null value leaves the text unchanged.
        viewModel.getType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                String type = "";
                if (integer != null) {
                    switch (integer) {
                        case 4:
                            type = "Cellular site position";
                            break;
                        case 2:
                            type = "WiFi";
                            break;
                        case 1:
                            type = "GPS";
                            break;
                        case 3:
                            type = "Mixed";
                            break;
                        default:
                            type = "Other";
                            break;
                    }
                    String typeMsg = "定位类型 ： " + type;
                    typeText.setText(typeMsg);
                }

            }
        });
        viewModel.getAccuracy().observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                if (aDouble != null) {
                    String msg = "与设备位置相距(米) ： " + aDouble;
                    accuracyText.setText(msg);
                }
            }
        });
        viewModel.getLocating().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // 1. 更新定位按钮的状态
                // 2. 更新定位标记的坐标
                if (aBoolean != null) {
                    LogUtil.e("test islocating = " + aBoolean);
                    // A fix in progress spins the locate button; when it ends, the watch marker
                    // moves to the latest latitude and longitude and the map zooms to level 16
                    // there, but only when both coordinates are set.
                    if (aBoolean) {
                        startRotateAnim(locateButton);
                    } else {
                        stopRotateAnim(locateButton);
                        if (viewModel.getLatitude().getValue() != null && viewModel.getLongitude().getValue() != null) {
                            LatLng latLng = new LatLng(viewModel.getLatitude().getValue(), viewModel.getLongitude().getValue());
                            watchMarker.setPosition(latLng);
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
                        }
                    }
                }
            }
        });
    }

    private void stopPhoneLocation() {
        if(phoneLocator!=null){
            phoneLocator.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map_test);
        app = (BralalorApp) getApplication();
        // NewInstanceFactory builds TestMapViewModel with its no-argument constructor, and the
        // instance survives configuration changes of this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TestMapViewModel.class);
        // The focused watch must be non-null: initMarkers and the checks below use it without a
        // null check.
        watch = app.getCurUser().getFocusWatch();
        mapView = findViewById(R.id.bmapView);
        initMap();
        initViews();
        observeConnectEvents();
        if (watch.getCurLocation() != null) {
            LatLng watchLatLng = watch.getCurLocation().getBaidulatLng();
            // Seeds the text views from the stored location, passing 0 as the sequence number
            // because no message was received.
            viewModel.applyLocationResult(watch.getCurLocation(), 0);
            if (watchLatLng != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(watchLatLng, 16));
            }
        }
        initPhoneListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the endless rotation and the phone provider before releasing the map, so neither
        // keeps running after the screen closes.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        stopPhoneLocation();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Baidu MapView needs the activity's pause, resume and destroy calls passed on to it.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


}
