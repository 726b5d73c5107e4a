/*
 * Screen where the user places a circular safety zone for a watch on an AMap map, sets its radius
 * with a seek bar and confirms it, then hands the zone back to the calling screen through
 * setResult. onCreate picks the mode from the inzone bundle. The init methods then run in a fixed
 * order, because each relies on fields that the earlier ones set. The chosen point is held in
 * circleOptions and zoneInfo and changes on map taps, list picks, phone or watch location and POI
 * search returns; each change rebuilds the map overlays and refills the result list, whose first
 * row shows the current point. Confirming checks the circle against saved zones, turns a map
 * screenshot into an encrypted preview, and then either asks for a zone name or, for the two fixed
 * EFID zones, may pass through a home Wi-Fi step before finishing.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.MarkerInfoWindowAdapter;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.securityarea.activity.POISearchActivity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.WatchWifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SecurityZoneSettings extends NormalActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,AMap.OnMapClickListener,
    GeocodeSearch.OnGeocodeSearchListener,AMap.OnMapScreenShotListener,
        LoadingDialog2.ConfirmCallback,AMapLocationListener{

    private final  String  tag = "securityzonesettings";
    /**
     * Watch whose zone is edited. onCreate takes it from the EID extra or uses the focused watch,
     * and its EID keys both the saved zone list and the preview file name.
     */
    private WatchData watchData;

    /**
     * City of the current point, passed to POI searches. Location fixes, reverse geocoding and
     * list picks set it, and reverse geocoding falls back to the province when it gives no city.
     */
    private String city = null;
    private String zoneName;
    private String zoneRadiusText;
    /**
     * Center of the zone being edited, as text with the latitude between ( and the comma and the
     * longitude between the comma and ). initViews, initCircleOverlay and isZoneChanged parse it
     * this way.
     */
    private String zoneCenterText;
    private String zoneOnOff;
    private String zoneEfid;
    /**
     * Address text of the current point. Confirm refuses the zone while this is null, empty or
     * equal to the system_position_iknow string.
     */
    private String zoneInfo;
    /**
     * Preview image path from the caller. It is replaced by the compressed, encrypted screenshot
     * file once confirm gets a bitmap.
     */
    private String zonePreviewPath;
    /**
     * True only for the EFID1 and EFID2 zones, which skip the name dialog after the screenshot.
     */
    private boolean isEfidZone = false;
    /**
     * Set only for EFID1 when the device config switch is on. It sends the screenshot step through
     * the home Wi-Fi flow before the screen finishes.
     */
    private boolean needHomeWifiSetting = false;
    private boolean firstLaunch = true;



    private MapView mapView = null;
    private AMap aMap = null;

    private ImageButton        backButton;
    private ImageButton        currentLocationButton;
    private ImageButton        phoneLocationButton;
    private SeekBar            radiusSeekBar;
    private ConstraintLayout   authLayout;

    private ImageButton        clearButton;
    private TextView           radiusLabel;
    private Button             confirmButton;
    private LinearLayout       radiusTipLayout;

    private View               hintView;
    private ListView           zoneList;
    private ZoneListAdapter    zoneListAdapter;
    ArrayList<HashMap<String, Object>> zoneItems;

    private TextView           searchInput;
    private ListView           searchResultList;
    private SearchResultAdapter searchAdapter;
    ArrayList<HashMap<String, Object>> searchResults;
    private PoiSearch          poiSearch;
    private PoiSearch.Query    poiQuery;

    private GeocodeSearch geocodeSearch;
    /**
     * Current zone circle. Its center is the point that confirm saves, and map taps and the
     * overlap check read its radius, so it must exist before any of them run.
     */
    CircleOptions circleOptions;

    private MarkerOptions markerOptions = null;
    /**
     * Holds the single marker passed to addMarkers; callers clear it before each rebuild, so
     * exactly one marker is added each time.
     */
    private ArrayList<MarkerOptions> markerOptionsList = null;
    private MarkerInfoWindowAdapter markerInfoWindowAdapter;
    private Marker selectedMarker;

    // 1: editing an existing zone, 2: zone not yet set up
    private int zoneMode = 0;
    private LoadingDialog2 mDialogFull;
    private View     noticeView;

    /**
     * Zones already saved for this watch. They are loaded once in onCreate and read only by the
     * overlap check.
     */
    ArrayList<SecurityZone> securityZones;

    private boolean isMapLoaded = false;
    /**
     * Last phone location fix, kept so initCircleOverlay can use it when the watch has no
     * location.
     */
    private LatLng lastLatLng = null;
    /**
     * Radius at seek bar position 0. Every radius here is progress * 50 + baseRadius, so with max
     * 9 the range is 50 to 500 m, and the default progress 3 gives 200 m.
     */
    private int baseRadius = 50;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.zone_setting_head_back));
        setContentView(R.layout.activity_securityzone_settings);
        // The offline map directory and world vector map setting are static MapsInitializer
        // values, set here before the MapView is created below.
        MapsInitializer.sdcardDir = BralalorApp.getMapOfflineDir().getPath();
        MapsInitializer.loadWorldVectorMap(true);

        // An empty EID extra means the user's focused watch is used instead of a looked-up one.
        String focusEID =  getIntent().getStringExtra("EID");
        if(!focusEID.equals("")){
            watchData = myApp.getCurUser().queryWatchDataByEid(focusEID);
        }else {
            watchData = myApp.getCurUser().getFocusWatch();
        }
        mDialogFull = new LoadingDialog2(this, R.style.LoadingBaseDialogStyle, this);

        mapView =  findViewById(R.id.securityzone_map_div);
        // The MapView must receive onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        noticeView = findViewById(R.id.zone_main_notice);
        SharedPreferences preferences = getSharedPreferences(DevOptActivity.DEV_OPT_PREFS, Context.MODE_PRIVATE);
        String  secEnableString = preferences.getString(DevOptActivity.KEY_SEC_ZONE_ENABLE, "false");
        // Either value of the dev option leaves the base radius at 50 m.
        if(secEnableString.equalsIgnoreCase("true")){
            baseRadius = 50;
        }else {
            baseRadius = 50;
        }

        Intent zoneIntent = this.getIntent();
        // A present inzone bundle opens an existing zone slot. Without it the screen creates a new
        // custom zone in mode 2 with no EFID.
        Bundle mybundle = zoneIntent.getBundleExtra("inzone");
        if(zoneIntent.getBundleExtra("inzone") != null){
            zoneName=mybundle.getString("zone_name");
            zoneRadiusText = mybundle.getString("zone_radius");
            zoneCenterText = mybundle.getString("zone_center");
            zoneOnOff = mybundle.getString("zone_onoff");
            zoneEfid = mybundle.getString("zone_efid");
            zoneInfo = mybundle.getString("zone_info");
            zonePreviewPath = mybundle.getString("zone_preview");
            // EFID1 and EFID2 are the fixed zones. A preview equal to the zone_point string marks
            // one that was never set up, which gives mode 2; any other preview means the zone is
            // edited in mode 1.
            if(zoneEfid.equals("EFID1") || zoneEfid.equals("EFID2")) {
                isEfidZone = true;
                if(zonePreviewPath.equals(getResources().getString(R.string.zone_point))){
                    zoneMode = 2;
                }else{
                    zoneMode = 1;
                }

                // Only EFID1 can need the home Wi-Fi step, and only when the config for this
                // device type, version and serial has the switch on. The header then names the
                // home zone; otherwise it names the school zone.
                if(zoneEfid.equals("EFID1")){
                    if (myApp.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(), watchData.getMachSn()).getSwitch_home_wifi_setting()) {
                        needHomeWifiSetting = true;
                        ((TextView)findViewById(R.id.securityzone_setting_info)).setText(getString(R.string.zone_inwhichzone,getString(R.string.zone_home)));
                    } else {
                        needHomeWifiSetting = false;
                        ((TextView)findViewById(R.id.securityzone_setting_info)).setText(getString(R.string.zone_inwhichzone, getString(R.string.zone_school)));
                    }
                }else{
                    needHomeWifiSetting = false;
                    ((TextView)findViewById(R.id.securityzone_setting_info)).setText(getString(R.string.zone_inwhichzone,getString(R.string.zone_school)));
                }
            }else {
                // A custom zone that arrives in the bundle is always edited in mode 1, and the
                // header shows its own name.
                zoneMode = 1;
                ((TextView)findViewById(R.id.securityzone_setting_info)).setText(getString(R.string.zone_inwhichzone,zoneName));
            }
        }else{
            zoneMode = 2;
            ((TextView)findViewById(R.id.securityzone_setting_info)).setText(getString(R.string.zone_inwhichzoneneedinput));
        }
        LogUtil.i(tag+"  "+zoneMode);

        // Order matters. loadSavedZones needs watchData; init creates aMap, the marker list and
        // geocodeSearch, which initViews uses; initViews sets the seek bar that drawCircle reads;
        // initSearchResults creates the list that initCircleOverlay fills.
        loadSavedZones();
        init();
        initViews();
        initZoneList();
        initSearchResults();
        initCircleOverlay();

        // The auth check runs last, and its callback may hide the auth overlay or close the
        // screen.
        checkLocationAuth();
    }


    @Override
    public void confirmClick() {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 is the return from HomeWiFiSettingActivity, opened during the screenshot
        // step. It builds the same outzone bundle as that step and adds the chosen ssid and bssid,
        // or empty strings when the result is not RESULT_OK.
        if(requestCode == 1001) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("zone_name",zoneName);
            // Radius text from the seek bar; for example, progress 5 gives 5 * 50 + 50 = 300.
            bundle.putString("zone_radius", Integer.toString(radiusSeekBar.getProgress() * 50 + baseRadius));
            bundle.putString("zone_center", formatLatLngText(circleOptions.getCenter().toString()));
            // The center is sent twice, once as AMap text and once converted to Baidu coordinates,
            // and formatLatLngText cuts each part to 12 characters.
            bundle.putString("zone_center_bd", formatLatLngText(toBaiduLatLngText(circleOptions.getCenter())));
            bundle.putString("zone_info", zoneInfo);
            bundle.putString("zone_preview", zonePreviewPath);
            intent.putExtra("outzone", bundle);
            bundle.putString("zone_onoff",zoneOnOff);
            bundle.putString("zone_efid",zoneEfid);
            LogUtil.e("securityzone:" + bundle.toString());
            myApp.sdcardLog("securityzone:" + bundle.toString());

            LogUtil.e("HomeWifiSetting return.");

            if(resultCode == RESULT_OK) {
                String ssid = data.getStringExtra("ssid");
                String bssid= data.getStringExtra("bssid");
                intent.putExtra("ssid",ssid);
                intent.putExtra("bssid",bssid);
            }else{
                intent.putExtra("ssid","");
                intent.putExtra("bssid","");
            }

            // Result code 1 reports an edited zone and 3 a first setup of an EFID zone;
            // saveZoneResult uses 2 for a new custom zone.
            if(zoneMode == 1){
                setResult(1, intent);
            }else  if(zoneMode == 2) {
                setResult(3, intent);
            }

            finish();
            return;
        }
        else if(requestCode == 1002){
            /**
             * desc		POI描述
             *lat		维度
             *lng		经度
             */
            if(resultCode  != RESULT_OK)
                return;
            // Return from POISearchActivity. Missing lat/lng extras default to 0. The point goes
            // through XunLatLng.bd09ToGcj02 (the search gives Baidu points) before it is used as the map center, and the current
            // circle radius is kept.
            String info = data.getStringExtra("desc");
            double lat = data.getDoubleExtra("lat",0);
            double lng = data.getDoubleExtra("lng",0);
            double[] latlngData = XunLatLng.bd09ToGcj02(lat,lng);
            LatLng latLngCav= new LatLng(latlngData[0],latlngData[1]);
            showZoneOnMap(latLngCav,(int)circleOptions.getRadius(),true);
            searchInput.setText(info);
            // The picked place becomes row 0 of the result list, and the nearby POI search then
            // appends its rows after it.
            HashMap<String, Object> map = new HashMap<>();
            map.put("desc", info);
            map.put("distance", getString(R.string.zone_radius,"0"));
            searchResults.clear();
            searchResults.add(map);
            searchAdapter.notifyDataSetChanged();
            searchNearbyPoi(city,latLngCav);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.zone_settings_back:
                finish();
                break;
            case R.id.zoom_in:
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 250, null);
                break;
            case R.id.zoom_out:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 250, null);
                break;
            // Drops any running location client and asks for one new phone fix, which arrives in
            // onLocationChanged.
            case R.id.securityzone_current_my_phone_button:
                setPhoneLocation();
                break;
            case R.id.securityzone_current_watch_button:
                // Clears all overlays and starts a fresh circle centered on the watch's last
                // location. With no watch location it falls back to a phone fix, whose callback
                // rebuilds the circle.
                aMap.clear();
                markerOptionsList.clear();
                circleOptions = new CircleOptions();
                if(watchData.getCurLocation() != null){
                    createZoneMarker(watchData.getCurLocation().getLatLng());
                    markerOptions.anchor(0.5f,0.5f);
                    markerOptionsList.add(markerOptions);
                    aMap.addMarkers(markerOptionsList,true);
                    circleOptions.center(watchData.getCurLocation().getLatLng());
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("desc", watchData.getCurLocation().getDescription());
                    map.put("city", watchData.getCurLocation().getCity());
                    map.put("latlng", circleOptions.getCenter());
                    map.put("distance", getString(R.string.zone_radius,"0"));
                    // loc_type makes the adapter show a label under row 0 that names where the
                    // point came from.
                    map.put("loc_type",getResources().getString(R.string.watch_location_ugc_type));
                    searchResults.clear();
                    searchResults.add(map);
                    searchAdapter.notifyDataSetChanged();
                    searchNearbyPoi(watchData.getCurLocation().getCity(), circleOptions.getCenter());
                    drawCircle();
                }else {
                    setPhoneLocation();
                }
                break;
            case R.id.securityzone_settings_confirm:
                LatLng latLngCav = circleOptions.getCenter();
                // Confirm needs a center and a real address, and zoneInfo equal to
                // system_position_iknow counts as no address.
                if(latLngCav == null || zoneInfo == null || zoneInfo.equals("") || zoneInfo.equals(getString(R.string.system_position_iknow))){
                    ToastUtil3.showToast(this, getString(R.string.zone_invalid_position));
                }else {
                    // isZoneOverlapping returns false when the circle meets an active saved zone,
                    // so false here shows the overlap toast.
                    if (!isZoneOverlapping()) {
                        ToastUtil3.showToast(this, getString(R.string.zone_overlap));
                    } else {
                        if (selectedMarker != null)
                            selectedMarker.hideInfoWindow();
                        // Zoom level falls as the radius grows: 450 and 500 m give 14.4, 400 gives
                        // 14.5, 350 gives 14.6, 300 gives 14.7, and 250 m or less gives 14.8.
                        int zoneRadius = radiusSeekBar.getProgress() * 50 + baseRadius;
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(circleOptions.getCenter()));
                        if (zoneRadius > 400)
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(14.4f));
                        else
                            switch (zoneRadius) {
                                case 400:
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14.5f));
                                    break;
                                case 350:
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14.6f));
                                    break;
                                case 300:
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14.7f));
                                    break;
                                default:
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14.8f));
                                    break;
                            }
                        // The loading dialog cannot be cancelled by touching outside, and it stays
                        // up until onMapScreenShot dismisses it.
                        if (mDialogFull != null && !mDialogFull.isShowing()) {
                            mDialogFull.setTouchOutsideCancelable(false);
                            mDialogFull.updateState(1, getResources().getString(R.string.zone_bitmap_loading));
                            mDialogFull.show();
                        }
                        // Pauses 500 ms on the calling thread after the camera moves are issued
                        // and before the screenshot is requested.
                        try {
                            Thread.sleep(500);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The screenshot comes back through onMapScreenShot(Bitmap), which carries
                        // the rest of the confirm flow.
                        aMap.getMapScreenShot(this);
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the open info window before the map itself is destroyed.
        if(selectedMarker!= null) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
        mapView.onDestroy();

        // Releases the location client if one is still held; stopPhoneLocation may already have
        // set it to null.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

        if(mDialogFull != null){

            mDialogFull.dismiss();
            mDialogFull = null;
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Forward geocoding result: the first address becomes the zone center with the seek bar
        // radius, and the camera zooms to it. Failures and empty lists change nothing.
        if(rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {

                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                showZoneOnMap(new LatLng(
                        address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()),
                        radiusSeekBar.getProgress() * 50 + baseRadius, true);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state and needs it saved along with the activity's.
        mapView.onSaveInstanceState(outState);
    }



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Phone location callback. On error code 0 it replaces the map contents with a marker and
        // circle at the fix, stores the fix on the current user, makes it row 0 with the
        // my-location label and searches POIs near it.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                aMap.clear();
                markerOptionsList.clear();
                // lastLatLng keeps this fix so that initCircleOverlay can fall back to it.
                lastLatLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                city = aMapLocation.getCity();
                createZoneMarker(lastLatLng);
                markerOptions.anchor(0.5f,0.5f);
                // The snippet carries the current radius as text, for example 200 at progress 3.
                markerOptions.snippet(String.valueOf(radiusSeekBar.getProgress() * 50 + baseRadius));
                markerOptionsList.add(markerOptions);
                setSelectedMarker(aMap.addMarkers(markerOptionsList, true).get(0));
                zoneInfo = aMapLocation.getAddress();
                // The user record gets a LocationData on first use, and its latitude, longitude
                // and city are then overwritten with this fix.
                if(myApp.getCurUser().getLocation() == null){
                    myApp.getCurUser().setLocation(new LocationData());
                }
                myApp.getCurUser().getLocation().setLatitude(lastLatLng.latitude);
                myApp.getCurUser().getLocation().setLongitude(lastLatLng.longitude);
                myApp.getCurUser().getLocation().setCity(aMapLocation.getCity());
                // A new CircleOptions drops the previous radius and style, and drawCircle sets
                // them again from the seek bar.
                circleOptions = new CircleOptions();
                circleOptions.center(lastLatLng);
                {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("desc", aMapLocation.getAddress());
                    map.put("city", aMapLocation.getCity());
                    map.put("latlng", circleOptions.getCenter());
                    map.put("distance", getString(R.string.zone_radius,"0"));
                    map.put("loc_type",getResources().getString(R.string.watch_location_ugc_mylocation));
                    searchResults.clear();
                    searchResults.add(map);
                    searchAdapter.notifyDataSetChanged();
                    searchNearbyPoi(city, circleOptions.getCenter());
                }
                drawCircle();

            } else if (aMapLocation.getErrorCode() == 12) {
                ToastUtil3.showToastDuration(this, getResources().getString(R.string.invalid_permission), 1500);
            }
        } else {

            ToastUtil3.showToastDuration(this, getResources().getString(R.string.can_not_locat_position), 1500);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap moves the zone to the tapped point, keeps the current circle radius and does not
        // zoom the camera.
        showZoneOnMap(latLng,(int)circleOptions.getRadius(),false);

        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude,latLng.longitude);
        // Reverse geocoding within 200 m of the tap; onRegeocodeSearched later sets zoneInfo, city
        // and row 0. Until it returns, zoneInfo still holds the previous address.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200.0f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);

        // The list is emptied now and refilled by the geocode and POI callbacks.
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        showRadiusHint((int)circleOptions.getRadius());
        radiusLabel.setText(getResources().getString(R.string.zone_radius,
                        Integer.toString((int)circleOptions.getRadius())));
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Turns the map screenshot into the zone preview and then finishes the confirm flow; a
        // null bitmap returns at once.
        if(bitmap == null)
            return;
        long size = bitmap.getWidth();
        long hight = bitmap.getHeight();
        // The file name is the center text without the lat/lng: prefix, spaces, brackets, dots and
        // commas, so a center of (39.9,116.4) gives 3991164, written after the watch EID.
        String name = circleOptions.getCenter().toString().replace("lat/lng:","").replace(" ","").replace("(","").
                replace(")","").replace(".","").replace(",","");

        // First try: the middle third of the shot. For a 1080 x 1800 bitmap this is rows 600 to
        // 1199 at full width, saved at quality 25.
        Bitmap  zoneCom = Bitmap.createBitmap(bitmap, 0, (int) hight/3, (int) size, (int) hight/3);
        String picPath0 = BralalorApp.getIconCacheDir() + "/" + watchData.getEid() + name+".jpg";
        try {
            zonePreviewPath = CommonUtil.saveComPressPicByBitmap(picPath0, zoneCom, 25);
            myApp.sdcardLog("securityzone pic size one:" + getFileSizeKb(zonePreviewPath));
            // Over 45 KB: crops a taller band that starts at 5/24 of the height and is 14/24 high
            // (rows 375 to 1424 of 1800), saved at quality 10.
            if(getFileSizeKb(zonePreviewPath) > 45) {
                zoneCom = Bitmap.createBitmap(bitmap, 0,  (int) hight * 5/24, (int) size,(int) hight*14/24);
                zonePreviewPath = CommonUtil.saveComPressPicByBitmap(picPath0, zoneCom, 10);
                myApp.sdcardLog("securityzone pic resize one:" + getFileSizeKb(zonePreviewPath));
            }

            myApp.sdcardLog("securityzone pic size two:" + getFileSizeKb(zonePreviewPath));
            LogUtil.i("securityzone pic size two:" + getFileSizeKb(zonePreviewPath));


            // Under 20 KB: saves again at quality 70 from whichever crop was used last,
            // overwriting the same path.
            if(getFileSizeKb(zonePreviewPath) < 20) {
                zonePreviewPath = CommonUtil.saveComPressPicByBitmap(picPath0, zoneCom, 70);
                myApp.sdcardLog("securityzone pic resize two:" + getFileSizeKb(zonePreviewPath));
            }

            //To encrypt the pic
            AESUtil.encryptFile(new File(zonePreviewPath));

        } catch (Exception e) {
            // Any failure is logged and the flow goes on; zonePreviewPath keeps the last
            // successful save, or the caller's path if none succeeded.
            e.printStackTrace();
            myApp.sdcardLog("securityzone exception:" + e.toString());
        }

        if (mDialogFull != null && mDialogFull.isShowing()) {
            mDialogFull.dismiss();
        }

        // Fixed EFID zones return without a name prompt, and without the home Wi-Fi step they
        // finish at once with result 1 or 3.
        if(isEfidZone){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("zone_name",zoneName);
            bundle.putString("zone_radius", Integer.toString(radiusSeekBar.getProgress() * 50 + baseRadius));
            bundle.putString("zone_center", formatLatLngText(circleOptions.getCenter().toString()));
            bundle.putString("zone_center_bd", formatLatLngText(toBaiduLatLngText(circleOptions.getCenter())));
            bundle.putString("zone_info", zoneInfo);
            bundle.putString("zone_preview", zonePreviewPath);

            intent.putExtra("outzone", bundle);
            bundle.putString("zone_onoff",zoneOnOff);
            bundle.putString("zone_efid",zoneEfid);
            LogUtil.e("securityzone:" + bundle.toString());
            myApp.sdcardLog("securityzone:" + bundle.toString());

            if(!needHomeWifiSetting) {
                if (zoneMode == 1) {
                    setResult(1, intent);
                } else if (zoneMode == 2) {
                    setResult(3, intent);
                }
                finish();
            }

            else{
                // With the home Wi-Fi step, a moved or resized zone first clears the family Wi-Fi
                // on the watch and then offers the Wi-Fi setting. An unchanged zone opens
                // HomeWiFiSettingActivity at once with the stored ssid and bssid. Both paths end
                // in onActivityResult with 1001.
                if(isZoneChanged()) {
                    applyFamilyWifi();
                }else{
                    Intent intent1 = new Intent(this, HomeWiFiSettingActivity.class);
                    String ssid = getMyApp().getStringValue("home_wifi_ssid", "");
                    String bssid = getMyApp().getStringValue("home_wifi_bssid", "");
                    intent1.putExtra("ssid",ssid);
                    intent1.putExtra("bssid",bssid);
                    startActivityForResult(intent1, 1001);
                }


            }
        }else {
            // Custom zones ask for a name. The typed text is trimmed; empty text or the home zone
            // name is refused with a toast and the marker info window comes back, and any other
            // name goes to saveZoneResult.
            BottomEditDialog correctZoneNameDialog = new BottomEditDialog(this,
                    getText(R.string.zone_name).toString(),
                    BottomEditDialog.TYPE.TYPE_CHAR, null,
                    null, true, false,
                    16.f, "确定", "取消", null, true, 8);
            correctZoneNameDialog.setConfirmCallback(text -> {
                String recv = text.trim();
                zoneName = recv;
                if (zoneName != null && zoneName.length() > 0) {
                    if (zoneName.equals(getString(R.string.zone_home))) {
                        if(selectedMarker != null)
                            selectedMarker.showInfoWindow();
                        ToastUtil3.showToastDuration(this, zoneName + getResources().getString(R.string.zone_devicepositionalready), 0);
                    } else {
                        saveZoneResult();
                    }
                } else {
                    if(selectedMarker != null)
                        selectedMarker.showInfoWindow();
                    ToastUtil3.showToastDuration(this, getText(R.string.zone_mustbenameofarea).toString(), 0);
                }
                correctZoneNameDialog.dismiss();
                // Returns null to fit the Kotlin callback that returns Unit.
                return null;
            });
            correctZoneNameDialog.setCancelCallback(() -> null);
            correctZoneNameDialog.show();

        }

        return;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags, where fromUser is true, redraw; setProgress calls made in initViews are
        // skipped. For example, position 7 gives 7 * 50 + 50 = 400 m.
        if(b) {
            int radius = i*50 + baseRadius;
            showRadiusHint(radius);
            showZoneOnMap(circleOptions.getCenter(),radius,false);
            radiusLabel.setText(getResources().getString(R.string.zone_radius, Integer.toString(radius)));
        }
    }
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Reverse geocoding result from a map tap or the watch location. A formatted address
        // becomes zoneInfo and row 0, the city falls back to the province when empty, and nearby
        // POIs are then searched.
        if(rCode == AMapException.CODE_AMAP_SUCCESS){
            if(regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null &&  regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                zoneInfo = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                city = regeocodeResult.getRegeocodeAddress().getCity();

                if(city == null || city.length() == 0)
                    city = regeocodeResult.getRegeocodeAddress().getProvince();
                HashMap<String, Object> map = new HashMap<>();
                map.put("desc", zoneInfo);
                map.put("city", city);
                map.put("latlng", circleOptions.getCenter());
                map.put("distance", getString(R.string.zone_radius,"0"));
                searchResults.clear();
                searchResults.add(map);
                searchAdapter.notifyDataSetChanged();
                searchNearbyPoi(city, circleOptions.getCenter());
            }
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from startPhoneLocation. The explanation dialog closes, and
        // location starts if permission is now held; otherwise a toast reports the missing
        // permission.
        if (1 == requestCode) {
            ShowAuthUseRequest.dismissDialogUseInfo(locationPermissionDialog);
            if (PermissionUtils.hasPermissions(this, PermissionUtils.locationPermissions)) {
                startPhoneLocation(true);
            } else {
                Toast.makeText(this, getString(R.string.no_permission, getString(com.qq.e.R.string.app_name)), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Location client and its options. startPhoneLocation creates them when needed, and
     * stopPhoneLocation or onDestroy releases them.
     */
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    /**
     * Explanation dialog shown while the location permission request is open.
     */
    Dialog locationPermissionDialog;


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's resume and pause passed on to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds the outzone result for a named custom zone and finishes. Mode 2 returns result 2
     * without on/off or EFID, mode 1 returns result 1 with zone_onoff and zone_efid added, and any
     * other mode finishes with no result set.
     */
    private void saveZoneResult(){
        if(zoneName != null && zoneName.length() > 0) {
            if (zoneMode == 2 || zoneMode == 1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("zone_name", zoneName);
                bundle.putString("zone_radius", Integer.toString(radiusSeekBar.getProgress() * 50 + baseRadius));
                bundle.putString("zone_center", formatLatLngText(circleOptions.getCenter().toString()));
                bundle.putString("zone_center_bd", formatLatLngText(toBaiduLatLngText(circleOptions.getCenter())));
                bundle.putString("zone_info", zoneInfo);
                bundle.putString("zone_preview", zonePreviewPath);
                intent.putExtra("outzone", bundle);
                if (zoneMode == 2) {
                    setResult(2, intent);
                } else if (zoneMode == 1) {
                    bundle.putString("zone_onoff", zoneOnOff);
                    bundle.putString("zone_efid", zoneEfid);
                    setResult(1, intent);
                }

            }

            finish();
        }else{
            if(selectedMarker != null)
                selectedMarker.showInfoWindow();
            ToastUtil3.showToastDuration(this,getString(R.string.zone_mustbenameofarea),0);
        }
    }

    /**
     * Radii under 200 m show a toast 93 dp down from the top, and 200 m or more hide the tip
     * layout. With 50 m steps, this means 50, 100 and 150 m warn.
     */
    private void showRadiusHint(int radiusCav){
        if(radiusCav < 200){
                ToastUtil3.showToastAt(this,R.string.zone_radius_more20m,
                        Gravity.TOP,0,
                        DensityUtil.dp2px(this, 93f));
        }else{
                radiusTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false as soon as the current circle meets an active saved zone, and true otherwise.
     * It skips zones with the same EFID as the one edited, unset zones whose preview equals
     * zone_point, and zones with onOff 0. Example: saved radius 200, current 300, centers 450 m
     * apart gives 450 < 500, so false.
     */
    private boolean isZoneOverlapping(){
        for(int i = 0;i< securityZones.size();i++) {
            SecurityZone securityZone = securityZones.get(i);
            if (!((zoneEfid != null && securityZone.keyEFID.equals(zoneEfid)) || securityZone.preview.equals(getResources().getString(R.string.zone_point)) || securityZone.onOff.equals("0"))) {
                String sCenter = securityZone.sCenter;
                // Saved centers are parsed from the text between (, the comma and ).
                LatLng savedLatLng = new LatLng(
                        Double.parseDouble(sCenter.substring(sCenter.indexOf("(") + 1, sCenter.indexOf(","))),
                        Double.parseDouble(sCenter.substring(sCenter.indexOf(",") + 1, sCenter.indexOf(")"))));
                // The distance is cut to whole meters before the compare.
                int distance = (int) AMapUtils.calculateLineDistance(savedLatLng, circleOptions.getCenter());
                if (distance < securityZone.sRadius + (int) circleOptions.getRadius()) {
                    return false;
                }
            }
        }
        return  true;
    }

    /**
     * Reads the JSON list saved under the watch EID plus security_zone_jason_keyword into
     * SecurityZone objects. An empty or missing value leaves the list empty, so no overlap can be
     * found.
     */
    private  void loadSavedZones(){
        securityZones = new ArrayList<>();

		String SecurityZoneJason = "";
        if(watchData.getEid() != null) {
            SecurityZoneJason = myApp.getStringValue(watchData.getEid() + "security_zone_jason_keyword", "");
        }
        if(SecurityZoneJason != null && ! SecurityZoneJason.equals("")){
            JSONObject jObject = (JSONObject)JSONValue.parse(SecurityZoneJason);

            // Expected shape is
            // {"list":[{"Name","Center_amap","Radius","Onoff","Efid","Info","Preview","Center_bd","Coordinate"}...]}.
            // The key spellings must match the stored JSON exactly.
            JSONArray array = (JSONArray)jObject.get("list");
            if(array != null && array.size() > 0){
                for (int i = 0; i < array.size(); i++) {
                    JSONObject base = (JSONObject)array.get(i);
                    SecurityZone securityZone = new SecurityZone();
                    securityZone.sName = (String)base.get("Name");
                    securityZone.sCenter = (String)base.get("Center_amap");
                    // Radius must be stored as an integer in the JSON, since it is cast to
                    // Integer.
                    securityZone.sRadius = (Integer)base.get("Radius");
                    securityZone.onOff = (String)base.get("Onoff");
					securityZone.keyEFID = (String)base.get("Efid");
                    securityZone.info = (String)base.get("Info");
					securityZone.preview = (String)base.get("Preview");
                    securityZone.sCenterBD = (String)base.get("Center_bd");
                    securityZone.sCoordinate = (String)base.get("Coordinate");
                    securityZones.add(securityZone);
                }
            }
        }
    }

    /**
     * Size in KB from the stream's available byte count; a missing file logs a message and gives
     * 0. Example: 46080 bytes gives 45.0.
     */
    private  double  getFileSizeKb( String file_path) throws Exception {
        long size = 0;
        File file = new File(file_path);
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        }
        else {
            LogUtil.e("获取文件大小  " +"文件不存在!");
        }
        double  daxiao = size * 1.0/1024;
        LogUtil.i("文件大小  " +"daxiao :" +daxiao);
        return  daxiao;
    }

    /**
     * Cuts each part of a center text to at most 12 characters and keeps everything up to and
     * including the bracket. Example: lat/lng:(39.90923456789,116.39747123456) becomes
     * lat/lng:(39.909234567,116.39747123). The text must hold (, a comma and ) in that order.
     */
    private String formatLatLngText(String text){
        String lat = text.substring(text.indexOf("(") + 1, text.indexOf(","));
        String lng = text.substring(text.indexOf(",") + 1, text.indexOf(")"));
        String latTmp = lat, lngTmp = lng;
        if(latTmp.length() > 12)
            latTmp = latTmp.substring(0, 12);
        if(lngTmp.length() > 12)
            lngTmp = lngTmp.substring(0, 12);
        String tmpLatLng = text.substring(0, text.indexOf("(") + 1);
        tmpLatLng += (latTmp + "," + lngTmp + ")");
        LogUtil.i("formatLatLng:" + text + ":" + tmpLatLng);
        return tmpLatLng;
    }

    /**
     * Hides the soft keyboard for the search field and takes its focus away.
     */
    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
        searchInput.clearFocus();
    }

    /**
     * Result list where row 0 is the current point and later rows are POIs; each row maps desc and
     * distance into the item layout.
     */
    private void initSearchResults(){
        searchResults = new ArrayList<>();
        searchAdapter = new SearchResultAdapter(this,searchResults, R.layout.activity_watch_location_info_item,
                new String[] {"desc","distance"}, new int[] {R.id.securityzone_info, R.id.securityzone_info_distance});
        searchResultList = (ListView) findViewById(R.id.securityzone_info_list);
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is already the center. It may hold a LatLng object under latlng, while POI
                // rows hold text, so only rows from 1 are parsed.
                if(i == 0)
                    return;
                HashMap<String,Object> data = searchResults.get(i);
                zoneInfo = (String)data.get("desc");
                city = (String)data.get("city");
                // POI latlng text is the latitude, a comma, then the longitude.
                String latLng = (String)data.get("latlng");
                LatLng latLngCav= new LatLng(
                        Double.parseDouble(latLng.substring(0, latLng.indexOf(","))),
                        Double.parseDouble(latLng.substring(latLng.indexOf(",") + 1, latLng.length())));
                // The chosen POI becomes the center with the seek bar radius. It then stays alone
                // as row 0 with distance 0, and new nearby POIs are searched around it.
                showZoneOnMap(latLngCav,(int)radiusSeekBar.getProgress() * 50 + baseRadius,true);
                data.put("distance", "0" + getText(R.string.miui_unit_meter).toString());
                searchResults.clear();
                searchResults.add(data);
                searchAdapter.notifyDataSetChanged();
                searchNearbyPoi(city,latLngCav);
            }
        });
    }
    /**
     * Styles row 0 as the current point, with the icon, no distance and the loc_type label when
     * that row has one; every other row shows its distance.
     */
    private class SearchResultAdapter extends SimpleAdapter {
        ArrayList<HashMap<String,Object>> items;
        public SearchResultAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            // Keeps the list so loc_type can be read from row 0; the cast needs the caller to pass
            // an ArrayList.
            items = (ArrayList<HashMap<String,Object>>) data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = super.getView(position, convertView, parent);
            TextView info = (TextView) v.findViewById(R.id.securityzone_info);
            TextView getInfo =  v.findViewById(R.id.securityzone_getinfo);
            ImageView icon = (ImageView) v.findViewById(R.id.securityzone_info_icon);
            TextView distance = (TextView) v.findViewById(R.id.securityzone_info_distance);
            if (position == 0) {
                info.setTextColor(getResources().getColor(R.color.zone_info_now_color));
                icon.setVisibility(View.VISIBLE);
                distance.setVisibility(View.GONE);
                String  filed = (String)items.get(0).get("loc_type");
                if(filed != null ){
                    getInfo.setVisibility(View.VISIBLE);
                    getInfo.setText(filed);
                    getInfo.setTextColor(getResources().getColor(R.color.zone_info_now_color));
                }else {
                    getInfo.setVisibility(View.GONE);
                }
            } else {
                info.setTextColor(getResources().getColor(R.color.zone_info_others_color));
                icon.setVisibility(View.GONE);
                distance.setVisibility(View.VISIBLE);
                getInfo.setVisibility(View.GONE);
            }
            return v;
        }
    }

    /**
     * Plain SimpleAdapter that maps title and info into each zone list row.
     */
    private class  ZoneListAdapter extends SimpleAdapter{
        public ZoneListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return  super.getView(position,convertView,parent);
        }
    }


    /**
     * Sets up the search bar and the zone list. Tapping the search field opens POISearchActivity
     * with request 1002, and its pick returns through onActivityResult.
     */
    private void initZoneList(){
        clearButton = (ImageButton)findViewById(R.id.securityzone_searchinfo_clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        hintView = (View)findViewById(R.id.securityzone_searchinfo_hint);
        hintView.setVisibility(View.GONE);
        zoneList =  findViewById(R.id.securityzone_init_listview);
        searchInput =  findViewById(R.id.securityzone_searchinfo_input);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecurityZoneSettings.this, POISearchActivity.class);
                startActivityForResult(intent, 1002);

            }
        });

        zoneItems = new ArrayList<>();
        zoneListAdapter = new ZoneListAdapter(this,zoneItems, R.layout.zone_list_item,
                new String[] {"title","info"}, new int[] {butterknife.R.id.title, butterknife.R.id.info});
        zoneList.setDividerHeight(0);
        zoneList.setAdapter(zoneListAdapter);
        zoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A zone list pick uses its title as the address and its latlng text as the new
                // center, keeps the circle radius, and becomes row 0 before the nearby search.
                HashMap<String,Object> data = zoneItems.get(i);
                searchInput.setText("");
                hideKeyboard();
                zoneInfo = (String)data.get("title");
                city = (String)data.get("city");
                String latLng = (String)data.get("latlng");
                LatLng latLngCav= new LatLng(
                        Double.parseDouble(latLng.substring(0, latLng.indexOf(","))),
                        Double.parseDouble(latLng.substring(latLng.indexOf(",") + 1, latLng.length())));
                showZoneOnMap(latLngCav,(int) circleOptions.getRadius(),true);
                data.put("desc",zoneInfo);
                data.put("distance", "0" + getText(R.string.miui_unit_meter).toString());
                searchResults.clear();
                searchResults.add(data);
                searchAdapter.notifyDataSetChanged();
                searchNearbyPoi(city,latLngCav);

            }
        });
    }

    /**
     * Sets the first circle center. Mode 1 parses the saved center; mode 2 uses the watch
     * location, then lastLatLng, and otherwise sets no center. drawCircle then applies the seek
     * bar radius.
     */
    private void initCircleOverlay()
    {
        circleOptions = new CircleOptions();
        if(zoneMode == 1) {
            LatLng center_tmp = new LatLng(Double.parseDouble(zoneCenterText.substring(zoneCenterText.indexOf("(") + 1, zoneCenterText.indexOf(","))),
                    Double.parseDouble(zoneCenterText.substring(zoneCenterText.indexOf(",") + 1, zoneCenterText.indexOf(")"))));
            circleOptions.center(center_tmp);

            // With no city yet, the city comes from the watch location, then the user location, or
            // else is empty, and row 0 then shows the saved address.
            if (city == null || city.length() == 0){
                if(watchData.getCurLocation() != null){
                    city = watchData.getCurLocation().getCity();
                }else if(myApp.getCurUser().getLocation() != null){
                    city  = myApp.getCurUser().getLocation().getCity();
                }else {
                    city = "";
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("desc",zoneInfo);
                map.put("city", city);
                map.put("latlng", circleOptions.getCenter());
                map.put("distance", "0" + getText(R.string.miui_unit_meter).toString());
                searchResults.clear();
                searchResults.add(map);
                searchAdapter.notifyDataSetChanged();
                searchNearbyPoi(city,circleOptions.getCenter());
            }
        }else{
            if(watchData.getCurLocation() != null){
                circleOptions.center(watchData.getCurLocation().getLatLng());
                searchNearbyPoi(watchData.getCurLocation().getCity(),circleOptions.getCenter());
            }else if(lastLatLng != null){
                circleOptions.center(lastLatLng);
                searchNearbyPoi(city,circleOptions.getCenter());
            }
        }
        drawCircle();
    }
    /**
     * Redraws the zone. It clears every overlay, adds one marker with the radius as its snippet
     * and selects it, then adds the circle with the given center and radius. With zoom true the
     * camera moves to level 14.8 at the point. The radius is kept in circleOptions, and later map
     * taps reuse it.
     */
    private void showZoneOnMap(LatLng latLng,int radius, boolean zoom){
        aMap.clear();
        markerOptionsList.clear();
        createZoneMarker(latLng);
        markerOptions.anchor(0.5f,0.5f);
        markerOptions.snippet(String.valueOf(radius));
        markerOptionsList.add(markerOptions);
        setSelectedMarker(aMap.addMarkers(markerOptionsList,zoom).get(0));
        circleOptions.center(latLng);
        circleOptions.radius(radius);
        // Fill and stroke share one ARGB value with alpha 0x4D, about 30 percent opaque.
        circleOptions.fillColor(0x4D3CA0E6);
        circleOptions.strokeColor(0x4D3CA0E6);
        circleOptions.zIndex(3f);
        aMap.addCircle(circleOptions);
        if(zoom){
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14.8f));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }
    /**
     * Replaces markerOptions with a new marker at the point, using the position drawable in every
     * EFID branch. Callers then set the anchor and snippet on it.
     */
    private void createZoneMarker(LatLng latLng){
        if (zoneEfid == null) {
            markerOptions =
                    new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.position)));
        } else if (zoneEfid.equals("EFID1")) {
            markerOptions =
                    new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.position)));
        } else if (zoneEfid.equals("EFID2")) {
            markerOptions =
                    new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.position)));
        }else {
            markerOptions =
                    new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.position)));
        }
    }

    /**
     * Start of mode 2: marks the watch's last location, or restarts phone location when the watch
     * has none.
     */
    private void locateWatch(){
        if(watchData.getCurLocation() != null){
            createZoneMarker(watchData.getCurLocation().getLatLng());
            markerOptions.anchor(0.5f,0.5f);
            markerOptions.snippet(String.valueOf(radiusSeekBar.getProgress() * 50 + baseRadius));
            markerOptionsList.add(markerOptions);
            setSelectedMarker(aMap.addMarkers(markerOptionsList,true).get(0));
        }else {
            stopPhoneLocation();
            startPhoneLocation(true);
        }

    }

    /**
     * Without location permission, shows the explanation dialog, requests code 1 and returns, and
     * onRequestPermissionsResult starts it again. Otherwise it builds the client once with high
     * accuracy, a 2000 ms interval and the once flag, or restarts an existing stopped client with
     * its saved options.
     */
    private void startPhoneLocation(boolean once){
        String[] locationPermissions = PermissionUtils.locationPermissions;
        if(!PermissionUtils.hasPermissions(this, locationPermissions)){
            locationPermissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this,
                    getString(R.string.permission_request_title, getString(R.string.permission_location),
                            getString(R.string.permission_location_name))
                    + getString(R.string.permission_use_desc, getString(R.string.permission_location_scene)));
            ActivityCompat.requestPermissions(this, locationPermissions, 1);
            return;
        }
        if(locationClient == null){
            try {
                locationClient = new AMapLocationClient(this);
            }catch (Exception e){
                e.printStackTrace();
            }
            locationClient.setLocationListener(this);
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(2000);
            locationOption.setOnceLocation(once);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }else if(!locationClient.isStarted()){
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * Drops the current client so a new one is built with once set, giving a single fresh fix.
     */
    private void setPhoneLocation(){
        stopPhoneLocation();
        startPhoneLocation(true);
    }

    /**
     * Stops, unhooks and destroys the client, then clears both fields so the next start builds a
     * new one.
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
     * Writes a Baidu point in the lat/lng:(lat,lng) shape that formatLatLngText expects.
     */
    private String zoneCenterFormat(com.baidu.mapapi.model.LatLng latLng){
        return "lat/lng:("+
                String.valueOf(latLng.latitude) + "," +
               String.valueOf(latLng.longitude) + ")";
    }

    /**
     * Converts the AMap center from the Baidu SDK's COMMON type into Baidu coordinates for the
     * zone_center_bd value.
     */
    private String toBaiduLatLngText(LatLng latLng){
        com.baidu.mapapi.model.LatLng latLng_bd = new com.baidu.mapapi.model.LatLng(latLng.latitude,latLng.longitude);
        CoordinateConverter coordinateConverter = new CoordinateConverter();
        coordinateConverter.from(CoordinateConverter.CoordType.COMMON);
        coordinateConverter.coord(latLng_bd);
        com.baidu.mapapi.model.LatLng LatLng_bd = coordinateConverter.convert();
        return  zoneCenterFormat(LatLng_bd);
    }

    /**
     * Sets up the map once: zoom buttons, rotation and tilt are off, map taps go to this class,
     * and the info window adapter is set. The marker list is created if needed and emptied, and a
     * reverse geocoder is bound to this class.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setOnMapClickListener(this);
            aMap.clear();
            aMap.setMyLocationType(AMap.LOCATION_TYPE_SHOW);
            markerInfoWindowAdapter = new MarkerInfoWindowAdapter(this);
            aMap.setInfoWindowAdapter(markerInfoWindowAdapter);
        }

        if(markerOptionsList == null){
            markerOptionsList = new ArrayList<>();
        }
        markerOptionsList.clear();
        try {
            geocodeSearch = new GeocodeSearch(this);
        }catch (AMapException e){
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Starts an async POI search for the keyword within 2000 m of the point, first page of 30
     * results. Results are appended to searchResults after whatever rows the caller put there.
     */
    private void queryPoi(String keyword, String category,String city,double latitude, double longitude){

        poiQuery = new PoiSearch.Query(keyword, category, city);
        poiQuery.setPageSize(30);
        poiQuery.setPageNum(0);
        try {
            poiSearch = new PoiSearch(this, poiQuery);
        }catch (AMapException e){
            e.printStackTrace();
        }
        poiSearch.setBound( new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude),2000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if(rCode == AMapException.CODE_AMAP_SUCCESS){
                    if(result != null && result.getQuery() != null){
                        PoiSearch.Query q = result.getQuery();
                        // Only replies to the latest query are used, and a reply to an older query
                        // is ignored.
                        if(q.equals(poiQuery)){
                            List<PoiItem> list = result.getPois();
                            // Sorted by distance, nearest first.
                            Collections.sort(list, new Comparator<PoiItem>() {
                                @Override
                                public int compare(PoiItem p1, PoiItem p2) {
                                    return p1.getDistance() - p2.getDistance();
                                }
                            });
                            if(list != null && list.size() > 0){
                                for(int i = 0;i < list.size(); i++){
                                    // POIs with an empty snippet are left out.
                                    if(!"".equals(list.get(i).getSnippet())) {
                                        HashMap<String,Object> map = new HashMap<>();
                                        map.put("desc",list.get(i).getTitle());
                                        map.put("distance",list.get(i).getDistance() + getText(R.string.miui_unit_meter).toString());
                                        map.put("city",list.get(i).getCityName());
                                        map.put("latlng",list.get(i).getLatLonPoint().toString());
                                        searchResults.add(map);
                                    }
                                }
                                // zoneInfo takes the desc of row 0, which is the caller's current
                                // point when one was put there and otherwise the nearest POI.
                                zoneInfo = (String) searchResults.get(0).get("desc");
                                searchAdapter.notifyDataSetChanged();
                                searchResultList.setSelection(0);
                            }else {
                                LogUtil.i("toast  "+getString(R.string.route_no_route_reminder));
                            }

                        }
                    }else{
                        LogUtil.i("toast  "+getString(R.string.route_no_route_reminder));
                    }

                }else if(rCode == 27){
                    // Code 27 shows a network error and 32 a key error; any other failure shows a
                    // generic error.
                    ToastUtil3.showToastRes(SecurityZoneSettings.this, com.miui.tsmclient.platform.R.string.error_network);
                }else if (rCode == 32) {
                    ToastUtil3.showToastRes(SecurityZoneSettings.this,R.string.error_key);
                }
                else{
                    ToastUtil3.showToast(SecurityZoneSettings.this,getString(R.string.error_other));
                }
                // The list is refreshed after every reply, failures included.
                searchAdapter.notifyDataSetChanged();

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * EFID2 zones search for the school keyword, and all other zones for the family_ugc_data
     * string.
     */
    private void searchNearbyPoi(String city, LatLng latLng){
        if(zoneEfid != null && zoneEfid.equals("EFID2")){
            queryPoi(getResources().getString(R.string.zone_school),"",city, latLng.latitude, latLng.longitude);
        }else {
            queryPoi(getResources().getString(R.string.family_ugc_data), "", city, latLng.latitude, latLng.longitude);
        }
    }

    /**
     * Adds the circle with the seek bar radius and zooms to 14.8 without moving the center. It
     * does not clear the map, so earlier overlays stay unless the caller cleared them.
     */
    private void drawCircle(){
        circleOptions.radius(radiusSeekBar.getProgress() * 50 + baseRadius);
        circleOptions.fillColor(0x4D3CA0E6);
        circleOptions.strokeColor(0x4D3CA0E6);
        circleOptions.strokeWidth(2);
        circleOptions.visible(true);
        circleOptions.zIndex(3f);
        aMap.addCircle(circleOptions);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14.8f));
    }

    /**
     * Binds views and listeners and sets the seek bar. In mode 1 the saved radius maps to (radius
     * - 50) / 50, so 320 gives 5 (300 m) and anything below 50 gives 0; mode 2 starts at 3 (200
     * m).
     */
    private void initViews() {

        authLayout = findViewById(R.id.securityzone_setting_cl_auth);
        radiusTipLayout = findViewById(R.id.securityzone_radius_tip_layout);
        radiusSeekBar = (SeekBar) findViewById(R.id.securityzone_radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        radiusSeekBar.setMax(9);
        if(zoneMode == 1){
            int radius = Integer.parseInt(zoneRadiusText) - baseRadius;
            if(radius < 0 )
                radiusSeekBar.setProgress(0);
            else
                radiusSeekBar.setProgress(radius/50);
        }else {
            radiusSeekBar.setProgress(3);
        }


        backButton = findViewById(R.id.zone_settings_back);
        phoneLocationButton = findViewById(R.id.securityzone_current_my_phone_button);
        currentLocationButton = findViewById(R.id.securityzone_current_watch_button);
        backButton.setOnClickListener(this);
        phoneLocationButton.setOnClickListener(this);
        currentLocationButton.setOnClickListener(this);
        findViewById(R.id.zoom_in).setOnClickListener(this);
        findViewById(R.id.zoom_out).setOnClickListener(this);
        confirmButton = findViewById(R.id.securityzone_settings_confirm);
        confirmButton.setOnClickListener(this);

        radiusLabel = (TextView)findViewById(R.id.map_scale_display);
        // Mode 1 marks the saved center with the saved radius text; mode 2 marks the watch or asks
        // for a phone fix.
        if(zoneMode == 1) {
            LatLng center_tmp = new LatLng(Double.parseDouble(zoneCenterText.substring(zoneCenterText.indexOf("(") + 1, zoneCenterText.indexOf(","))),
                    Double.parseDouble(zoneCenterText.substring(zoneCenterText.indexOf(",") + 1, zoneCenterText.indexOf(")"))));
            createZoneMarker(center_tmp);
            markerOptions.anchor(0.5f,0.5f);
            markerOptions.snippet(TextUtils.isEmpty(zoneRadiusText)?"0":zoneRadiusText);
            markerOptionsList.add(markerOptions);
            setSelectedMarker(aMap.addMarkers(markerOptionsList,true).get(0));
        }else {
            locateWatch();
        }

        if(zoneMode == 1){
            int radiusZone = TextUtils.isEmpty(zoneRadiusText)?0:Integer.parseInt(zoneRadiusText);
            showRadiusHint(radiusZone);
            radiusLabel.setText(getResources().getString(R.string.zone_radius,zoneRadiusText));
        }else {
            showRadiusHint(radiusSeekBar.getProgress() * 50 + baseRadius);
            radiusLabel.setText(getResources().getString(R.string.zone_radius,
                    Integer.toString(radiusSeekBar.getProgress() * 50 + baseRadius)));
            // A new zone with a watch location starts reverse geocoding so that its address fills
            // row 0.
            if (watchData.getCurLocation() != null) {
                LatLonPoint latLonPoint = new LatLonPoint(watchData.getCurLocation().getLatitude(), watchData.getCurLocation().getLongitude());
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200.0f, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            }
        }
    }

    /**
     * Keeps one info window open: the previous marker's window is hidden before the new one is
     * shown.
     */
    private void setSelectedMarker(Marker marker){
        if(selectedMarker != null)
            selectedMarker.hideInfoWindow();
        selectedMarker = marker;
        selectedMarker.showInfoWindow();
    }

    /**
     * Asks the cloud whether map data for this watch is authorised, and if so hides the auth
     * overlay. If not, an admin gets a dialog where choice 1 hides the overlay and any other
     * choice closes the screen, and a non-admin gets a notice dialog.
     */
    private void checkLocationAuth(){
           PersonalAuth.getLocAuthResultFromCloud(watchData.getEid(), myApp, new PersonalAuth.AuthResultListener() {
                @Override
                public void onResult(int result, String failedKey) {

                    // Stops when the user has no focused watch.
                    if(myApp.getCurUser().getFocusWatch() == null)
                        return;
                    if(!PersonalAuth.isMapDataAuthorised(myApp, watchData.getEid())){
                        if(myApp.isMeAdmin(watchData)) {
                            PersonalAuth.showWatchLocationAuthorisedDialog(SecurityZoneSettings.this, myApp, myApp.getCurUser().getEid(), watchData.getEid(), new PersonalAuth.DialogClickListener() {

                                @Override
                                public void onClick(int which) {
                                    if (which == 1) {
                                        authLayout.setVisibility(View.GONE);
                                    }else {
                                        finish();
                                    }
                                }
                            });
                        }else {
                            PersonalAuth.showMapDataAuthorisedNotAdminDialog(SecurityZoneSettings.this, myApp,true);
                        }
                    }else {
                        authLayout.setVisibility(View.GONE);
                    }

                }
            });

    }

    /**
     * Opens HomeWiFiSettingActivity with the stored home ssid and bssid under request 1001, and
     * returns null as the Unit for the dialog callback.
     */
    private Unit openHomeWifiSetting(){
        Intent intent1 = new Intent(this, HomeWiFiSettingActivity.class);
        String ssid = getMyApp().getStringValue("home_wifi_ssid", "");
        String bssid = getMyApp().getStringValue("home_wifi_bssid", "");
        intent1.putExtra("ssid",ssid);
        intent1.putExtra("bssid",bssid);
        startActivityForResult(intent1, 1001);
        return null;
    }
    /**
     * Asks the user to set home Wi-Fi now; confirming opens the setting screen.
     */
    private void showHomeWifiSelector(){

        BottomSelectorDialog dialog = new BottomSelectorDialog(this,getString(R.string.home_wifi_hint),BottomSelectorDialog.TYPE.TYPE_NOR,0,true,true,getString(R.string.setting_now));
        dialog.setConfirmCallback(this::openHomeWifiSetting);


        dialog.show();


    }

    /**
     * True when the zone has no saved center (the zone_no_center string), or when the circle
     * center or radius differs from the values passed in. It parses zoneCenterText and
     * zoneRadiusText from the inzone bundle, which only EFID zones reach it with.
     */
    private boolean isZoneChanged(){
        if(zoneCenterText.equals(getResources().getString(R.string.zone_no_center))) {
            return true;
        }
        double latOrg = Double.parseDouble(zoneCenterText.substring(zoneCenterText.indexOf("(") + 1, zoneCenterText.indexOf(",")));
        double lngOrg = Double.parseDouble(zoneCenterText.substring(zoneCenterText.indexOf(",") + 1, zoneCenterText.indexOf(")")));
        // Coordinates are compared with exact double equality, so any move counts as a change.
        if(latOrg != circleOptions.getCenter().latitude || lngOrg != circleOptions.getCenter().longitude || Integer.parseInt(zoneRadiusText) != circleOptions.getRadius())
            return true;
        else
            return  false;
    }

    /**
     * Sends an empty ssid and bssid as the watch's family Wi-Fi. Failure shows the error text, and
     * success shows the home Wi-Fi selector; both callbacks post to the UI thread before touching
     * views.
     */
    private void applyFamilyWifi() {
        WatchWifiUtils.setFamilyWifi(SecurityZoneSettings.this, watchData.getEid(), "", "",getMyApp().getNetService(), new WatchWifiUtils.OperationCallback() {
            @Override
            public void onFail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil3.showToast(SecurityZoneSettings.this, errMsg);
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                showHomeWifiSelector();
                            }
                        });
                    }
                });
            }
        });

    }

}
