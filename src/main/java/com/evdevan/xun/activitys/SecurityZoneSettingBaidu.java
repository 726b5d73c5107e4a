/*
 * Lets the user place or edit a circular safety zone for a watch on a Baidu map, then returns the
 * zone to the caller as an "outzone" Bundle in the result Intent. Startup reads an optional
 * "inzone" Bundle to choose edit mode (1) or add mode (2), loads the saved zones for overlap
 * checks, and seeds the circle from the stored centre, the watch's last location or the phone's
 * own location fix. Map taps, POI list picks, search results and the radius SeekBar all redraw the
 * shared zoneCircle through addAnimationMarker, and each nearby POI search refills poiData, whose
 * first row is the current choice. Confirming sets snapshotPending and animates the map, so the
 * map-status callback takes a snapshot. onSnapshotReady then saves an encrypted JPEG preview and
 * either finishes with the result, asks for a zone name, or goes through the home WiFi steps.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CoordinateConverter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.securityarea.activity.POISearchActivity;
import com.evdevan.xun.securityarea.bean.SchoolGuardBean;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.WatchWifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

/**
 * Implements the click, SeekBar, map-click, geocoder, snapshot and loading-dialog callbacks
 * itself, so the views and the map SDK call straight back into this one instance.
 */
public class SecurityZoneSettingBaidu extends NormalActivity implements View.OnClickListener
				, SeekBar.OnSeekBarChangeListener, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener
				, BaiduMap.SnapshotReadyCallback, LoadingDialog2.ConfirmCallback
{

	/**
	 * Overlay shown until map data use is authorised; checkLocationAuth hides it when the cloud
	 * check or the admin's dialog choice allows it.
	 */
	private ConstraintLayout authLayout;
	/**
	 * Tip row hidden by updateRadiusHint once the radius reaches 200 m.
	 */
	private LinearLayout tipLayout;
	private View contentView;
	private SeekBar radiusSeekBar;
	/**
	 * Permission-use prompt shown 500 ms after location permissions are requested, and dismissed
	 * when the permission result arrives.
	 */
	Dialog authDialog;
	private LoadingDialog2 loadingDialog = null;
	/**
	 * Route start and end points, filled by loadEfidCenters; searchRoute needs both to be non-null
	 * before it plans a route.
	 */
	private LatLng efid1Center;
	private LatLng efid2Center;
	/**
	 * Radius in metres is baseRadius + progress * 50. With the SeekBar max of 9 set in initViews
	 * this gives 50 to 500, for example progress 3 gives 50 + 150 = 200.
	 */
	private int baseRadius = 50;  // 最小半径，滑块每格增加50
	private MapView mapView = null;
	/**
	 * Its centre is the point currently chosen for the zone, and a null centre means no point has
	 * been chosen yet. Several paths replace it with a fresh CircleOptions, so hold no reference
	 * to an old instance.
	 */
	CircleOptions zoneCircle;   // new zone
	/**
	 * Stored zone centre parsed from zoneCenterBd in edit mode; initCircle uses it as the starting
	 * circle centre.
	 */
	private LatLng initialCenter;
	private BaiduMap baiduMap = null;

	/**
	 * Rebuilt by every drawMarker call; callers then set the anchor and add it to the map
	 * themselves.
	 */
	private MarkerOptions markerOptions = null;
	/**
	 * Markers currently on the map; cleared together with baiduMap.clear() so the list matches
	 * what is drawn.
	 */
	private ArrayList<Marker> markers =null;
	private PoiAdapter poiAdapter=null;
	/**
	 * Rows for the POI list. Row 0 is the current selection; rows use the keys desc, distance,
	 * city, latlng and, for row 0, an optional loc_type.
	 */
	ArrayList<HashMap<String,Object>> poiData =null;
	private InfoAdapter infoAdapter=null;
	/**
	 * Rows for the info list; a click reads title, city and a "lat,lng" latlng string from them.
	 */
	ArrayList<HashMap<String,Object>> infoData = null;
	private ListView poiListView = null;
	private ListView infoListView = null;

	private GeoCoder geoCoder = null;
	private ImageButton clearSearchButton;
	private InfoWindow infoWindow = null;
	private LocationClient mLocationClient = null;
	/**
	 * Last good phone location fix in bd09ll coordinates, set by LocationReceiver.
	 */
	private LatLng locatedLatLng;
	/**
	 * City or province name used as the region for nearby POI searches and stored with list rows.
	 */
	private String city;
	/**
	 * Counts failed phone location attempts; LocationReceiver retries while it is below 2, then
	 * stops locating.
	 */
	private int retryCount = 0;
	private ImageButton recenterButton;
	private ImageButton backButton;
	private ImageButton locateButton;
	private Button confirmButton;
	private TextView searchTextView;
	private TextView radiusText;
	private TextView radiusTitleText;
	/**
	 * Watch whose zone is edited, chosen in onCreate from the EID extra or the focused watch.
	 */
	private WatchData watchData = null;
	/**
	 * Runs location retries on the main looper; onDestroy removes anything still queued.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Guard settings fetched from the cloud; its travel mode picks driving, walking or biking in
	 * searchRoute, and a null value skips route search.
	 */
	private SchoolGuardBean schoolGuard;
	
	/**
	 * Pair used to show the permission-use dialog after a delay and to cancel it if the permission
	 * is denied for good.
	 */
	Handler pendingShowUseHandler;
	Runnable pendingShowUseRunnable;
	
	/**
	 * 1 means edit an existing zone, 2 means add one. It also picks the result code the caller
	 * receives.
	 */
	private int zoneMode = 0;

	private final String logTag = "securityzonesettings";

	/**
	 * Saved zones read by loadZones, used for the overlap check and to find the other fixed zone's
	 * centre for route planning.
	 */
	ArrayList<SecurityZone> securityZones;
	/**
	 * Zone fields copied from the "inzone" Bundle. zoneRadius holds whole metres as text, and
	 * zoneCenterBd holds text containing "(lat,lng)" unless it equals an "unset" resource string.
	 */
	private String zoneName;
	private String zoneRadius;
	private String zoneCenter;
	private String zoneOnOff;
	private String zoneEfid;
	private String zoneInfo;
	private String zonePreview;

	private String zoneCenterBd;
	/**
	 * True for the EFID1 and EFID2 zones. onSnapshotReady then finishes directly or runs the WiFi
	 * steps instead of asking for a name.
	 */
	private boolean isEfidZone = false;
	private View popupView;
	/**
	 * Set by the confirm button and consumed by onMapStatusChangeFinish, which clears it on every
	 * path so later map moves take no further snapshot.
	 */
	private boolean snapshotPending;	// for preview picture delayed call
	/**
	 * When true, onMapClick ignores taps on the map.
	 */
	private boolean mapClickDisabled;
	private LocationReceiver locationListener = new LocationReceiver();

	/**
	 * Set in onCreate for EFID1 from the device config switch; when true, onSnapshotReady leads
	 * into the home WiFi steps instead of finishing.
	 */
	private boolean needWifiSetting;    //EFID1 for home wifi setting
	private boolean locatingEnabled = true;
	private boolean needFocusSearch = false;
	private View poiLoadingView;
	
	/**
	 * Route waypoints as "lng,lat" strings, longitude first, collected from the first route line
	 * of a route plan result and sent by sendRouteInfo.
	 */
	private List<String> routePoints = new ArrayList<>();
	/**
	 * Duration of the planned route, taken from the route line and sent as "time".
	 */
	private int routeDuration = 0;

	/**
	 * Static accessors and setters like this one let the anonymous listeners below reach the
	 * activity's private fields through an explicit instance.
	 */
	private static LatLng getLocatedLatLng(SecurityZoneSettingBaidu activity) {
		return activity.locatedLatLng;
	}

	/**
	 * Reports whether the confirmed circle differs from the stored zone. An unset home centre
	 * always counts as changed. Otherwise the stored centre text and radius are parsed and
	 * compared exactly, for example stored "(30.5,114.3)" with radius "200" against a circle at
	 * the same point with radius 250 returns true. zoneCenterBd and the circle centre must be
	 * non-null.
	 */
	private boolean isZoneChanged()
	{
		if(zoneCenterBd.equals(getResources().getString(R.string.securityzone_home_unset)))
		{
			return true;
		}
		// Latitude is the text between "(" and the first ",", and longitude the text from that ","
		// up to ")".
		String sCenter = zoneCenterBd.substring(zoneCenterBd.indexOf("(")+1,zoneCenterBd.indexOf(","));
		double dLat = Double.parseDouble(sCenter);
		String sLon = zoneCenterBd.substring(zoneCenterBd.indexOf(",")+1,zoneCenterBd.indexOf(")"));
		double dLog = Double.parseDouble(sLon);
		// Doubles are compared with !=, so any redraw that moves the centre, even slightly, counts
		// as a change.
		if(dLat != zoneCircle.getCenter().latitude || dLog != zoneCircle.getCenter().longitude || Integer.parseInt(zoneRadius) != zoneCircle.getRadius())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private static BaiduMap getBaiduMap(SecurityZoneSettingBaidu activity) {
		return activity.baiduMap;
	}

	// 配置家庭WIFI
	private void applyFamilyWifi() {
		// 初始化参数
		String wifiSsid = "";
		// Empty SSID and MAC strings are passed to WatchWifiUtils.setFamilyWifi; success opens the
		// WiFi selector dialog and failure toasts the returned message.
		String wifiMac = "";
		
		// Each callback switches to the UI thread with runOnUiThread before it touches dialogs or
		// toasts.
		WatchWifiUtils.setFamilyWifi(
				this, 
				watchData.getEid(), 
				wifiSsid, 
				wifiMac, 
				getMyApp().getNetService(), 
				new WatchWifiUtils.OperationCallback() {
					// 设置家庭WIFI成功
					@Override
					public void onSuccess(Object errCode) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 切换到主线程
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The selector's confirm button opens
										// HomeWiFiSettingActivity with request code 1001, and that
										// result finishes this screen.
										showWifiSelector();
									}
								});
							}
						});
					}
					// 设置家庭WIFI失败
					@Override
					public void onFail(String errMsg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil3.showToast(SecurityZoneSettingBaidu.this, errMsg);
							}
						});
					}
				});
	}

	/**
	 * Sends the planned route to the cloud for the edited watch. The payload holds "time"
	 * (routeDuration), "route_points" (the "lng,lat" strings) and "TEID" (the watch id), wrapped
	 * with message code 52081, a fresh serial number and the user's token.
	 */
	private void sendRouteInfo() {
		MyMsgData myMsgData = new MyMsgData();
		// The request times out after 20000 ms.
		myMsgData.setTimeout(20000);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("time",routeDuration);
		// The list is copied into a presized array so the JSON field holds an array instead of the
		// list object.
		String[] array_route = new String[routePoints.size()];
		jsonObject.put("route_points", routePoints.toArray(array_route));
		jsonObject.put("TEID", watchData.getEid());
		
		LogUtil.e("xlk sendRouteInfo : " + jsonObject.toJSONString());
		myMsgData.setCallback(new CloudCallback() {
			@Override
			public void doCallBack(net.minidev.json.JSONObject reqMsg, net.minidev.json.JSONObject rspMsg) {
				// The reply is checked only for a result code of 1, and the outcome is logged;
				// nothing else reacts to it.
				if (CloudBridgeUtil.getCloudMsgRC(rspMsg) == 1) {
					LogUtil.e("sendRouteInfo : sucess.");
				}
				else {
					LogUtil.e("sendRouteInfo : failed.");
				}
			}
		});
		myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(52081, TimeUtil.generateMsgSN(), getMyApp().getToken(), jsonObject));
		
		// Without a network service the message is not sent and no error is shown.
		if (getMyApp().getNetService() != null) {
			getMyApp().getNetService().sendNetMsg(myMsgData);
		}
	}

	private static int getRetryCount(SecurityZoneSettingBaidu activity) {
		return activity.retryCount;
	}

	private static Handler getMainHandler(SecurityZoneSettingBaidu activity) {
		return activity.mainHandler;
	}

	private static MarkerOptions getMarkerOptions(SecurityZoneSettingBaidu activity) {
		return activity.markerOptions;
	}

	private static ArrayList getMarkers(SecurityZoneSettingBaidu activity) {
		return activity.markers;
	}

	private static TextView getSearchTextView(SecurityZoneSettingBaidu activity) {
		return activity.searchTextView;
	}

	private static ConstraintLayout getAuthLayout(SecurityZoneSettingBaidu activity) {
		return activity.authLayout;
	}

	private static String getZoneInfo(SecurityZoneSettingBaidu activity) {
		return activity.zoneInfo;
	}

	private static void setCity2(SecurityZoneSettingBaidu activity, String value) {
		activity.city = value;
	}

	private static String getCity2(SecurityZoneSettingBaidu activity) {
		return activity.city;
	}

	private static SeekBar getRadiusSeekBar(SecurityZoneSettingBaidu activity) {
		return activity.radiusSeekBar;
	}

	private static void setZoneInfo(SecurityZoneSettingBaidu activity, String value) {
		activity.zoneInfo = value;
	}

	private static void setRetryCount(SecurityZoneSettingBaidu activity, int value) {
		activity.retryCount = value;
	}

	private static void setSchoolGuard(SecurityZoneSettingBaidu activity, SchoolGuardBean value) {
		activity.schoolGuard = value;
	}

	private static void setRouteDuration(SecurityZoneSettingBaidu activity, int value) {
		activity.routeDuration = value;
	}

	private static int getBaseRadius(SecurityZoneSettingBaidu activity) {
		return activity.baseRadius;
	}

	private static boolean isSnapshotPending(SecurityZoneSettingBaidu activity) {
		return activity.snapshotPending;
	}

	private static List getRoutePoints(SecurityZoneSettingBaidu activity) {
		return activity.routePoints;
	}

	private static void setSnapshotPending(SecurityZoneSettingBaidu activity, boolean value) {
		activity.snapshotPending = value;
	}

	/**
	 * Trigger wrappers forward to private instance methods so the anonymous listeners can call
	 * them on an explicit instance.
	 */
	private static void drawZoneAt(SecurityZoneSettingBaidu activity, LatLng center, double radius, boolean animate) {
		activity.addAnimationMarker(center, radius, animate);
	}

	private static void triggerSearchAround(SecurityZoneSettingBaidu activity, String cityName, LatLng center) {
		activity.searchAround(cityName, center);
	}

	private static void triggerHideKeyboard(SecurityZoneSettingBaidu activity) {
		activity.hideKeyboard();
	}

	private static void triggerSendRouteInfo(SecurityZoneSettingBaidu activity) {
		activity.sendRouteInfo();
	}

	private static void triggerDrawZoneCircle(SecurityZoneSettingBaidu activity) {
		activity.drawZoneCircle();
	}

	private static void triggerRestartPhoneLocation(SecurityZoneSettingBaidu activity) {
		activity.setPhoneLocation();
	}

	private static void triggerStopLocating(SecurityZoneSettingBaidu activity) {
		activity.stopPhoneLocation();
	}

	/**
	 * Sets up the screen in a fixed order: watch selection, mode from the intent, saved zones,
	 * map, views, lists, the initial circle, the authorisation check and the guard list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_security_zone_setting_baidu);
		StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));
		// An empty EID extra selects the user's focused watch; any other value is looked up among
		// the user's watches.
		String eid = this.getIntent().getStringExtra("EID");
		if(!eid.equals("")){
			this.watchData =this.myApp.getCurUser().queryWatchDataByEid(eid);
		}else{
			this.watchData =this.myApp.getCurUser().getFocusWatch();
		}

		loadingDialog = new LoadingDialog2(SecurityZoneSettingBaidu.this,R.style.dialog, SecurityZoneSettingBaidu.this);

		this.mapView = (MapView)this.findViewById(R.id.securityzone_map);
		contentView = findViewById(R.id.container);
		// Either value of the developer radius option leaves baseRadius at 50.
		SharedPreferences devOptions = this.getSharedPreferences(DevOptActivity.DEV_OPT_PREFS, 0);
		String radiusOption = devOptions.getString(DevOptActivity.DEV_OPT_RADIUS_KEY, "false");
		if (radiusOption.equalsIgnoreCase("true")) {
			this.baseRadius = 50;
		} else {
			this.baseRadius = 50;
		}

		Intent intent = this.getIntent();
		// A present "inzone" Bundle means an existing slot is being edited; without it the screen
		// adds a new custom zone in mode 2.
		if (intent.getBundleExtra("inzone") != null) {
			Bundle inZone = intent.getBundleExtra("inzone");
			this.zoneName = inZone.getString("zone_name");
			this.zoneRadius = inZone.getString("zone_radius");
			this.zoneCenter = inZone.getString("zone_center");
			this.zoneOnOff = inZone.getString("zone_onoff");
			this.zoneEfid = inZone.getString("zone_efid");
			this.zoneInfo = inZone.getString("zone_info");
			this.zonePreview = inZone.getString("zone_preview");
			this.zoneCenterBd = inZone.getString("zone_center_bd");

			// EFID1 and EFID2 are the fixed zones. A preview equal to the no-device text marks the
			// slot as empty, so it is handled as an add (mode 2) while keeping its EFID.
			if(this.zoneEfid.equals("EFID1") || this.zoneEfid.equals("EFID2")) {
				this.isEfidZone = true;
				if(this.zonePreview.equals(getResources().getString(R.string.securityzone_no_device))){
					this.zoneMode = 2;  //add
				}else{
					this.zoneMode = 1;
				}
				if(this.zoneEfid.equals("EFID1")) {
					// The per-device config switch decides whether confirming the EFID1 zone also
					// leads into the home WiFi steps.
					if(this.myApp.getConfigFormDeviceType(this.watchData.getDeviceType(),this.watchData.getVerCur(),this.watchData.getMachSn()).getSwitch_home_wifi_setting()){
						needWifiSetting = true;
					}
					else{
						needWifiSetting = false;
					}
					((TextView) this.findViewById(R.id.myTitle)).setText(this.getString(R.string.securityzone_title_edit, this.getString(R.string.securityzone_home)));
				} else {
					((TextView) this.findViewById(R.id.myTitle)).setText(this.getString(R.string.securityzone_title_edit, this.getString(R.string.securityzone_school)));
				}
			}else {
				// Any other EFID is an ordinary zone being edited, titled with its own name.
				this.zoneMode = 1;
				((TextView) this.findViewById(R.id.myTitle)).setText(this.getString(R.string.securityzone_title_edit, this.zoneName));
			}
		} else {
			this.zoneMode = 2;      //add
			((TextView) this.findViewById(R.id.myTitle)).setText(this.getString(R.string.app_securityzone_setting_add));
		}


		LogUtil.i("securityzonesettings  " + this.zoneMode);
		// init must run before initViews, because initViews writes radiusText, which init inflates
		// from the popup layout, and calls geoCoder, which init creates last.
		this.loadZones();
		this.init();
		this.initViews();
		this.initSearchViews();

		// initPoiList must come before initCircle, since initCircle and the search callbacks it
		// starts write poiData and notify poiAdapter.
		this.initPoiList();

		this.initCircle();

		this.checkLocationAuth();
		// The guard list is only fetched when the location radar switch is on; the same switch
		// gates searchRoute when the zone is confirmed.
		if(this.myApp.getConfigFormDeviceType(this.watchData.getDeviceType(),this.watchData.getVerCur(),this.watchData.getMachSn()).getSwitch_location_radar()){
			this.loadGuardList();
		}

	}

	/**
	 * Builds the starting circle. Edit mode centres it on the stored centre and, if no city is
	 * known yet, looks one up from the watch or user location (else ""), seeds row 0 with the
	 * stored zone info and searches nearby. Add mode uses the watch's location, else a phone fix
	 * if one exists; with neither, the centre stays null and nothing is drawn.
	 */
	private void initCircle() {
		this.zoneCircle = new CircleOptions();
		if (this.zoneMode == 1) {
			this.zoneCircle.center(this.initialCenter);
			if (this.city == null || this.city.length() == 0) {
				if (this.watchData.getCurLocation() != null) {
					this.city = this.watchData.getCurLocation().getCity();
				} else if (this.myApp.getCurUser().getLocation() != null) {
					this.city = this.myApp.getCurUser().getLocation().getCity();
				} else {
					city = "";
				}

				// Row 0 stores the LatLng object itself under "latlng"; clicks on row 0 are
				// ignored, so it is never parsed as text.
				HashMap item = new HashMap();
				item.put("desc", this.zoneInfo);
				item.put("city", this.city);
				item.put("latlng", this.zoneCircle.getCenter());
				item.put("distance", this.getString(R.string.securityzone_search_distance, new Object[]{"0"}));
				this.poiData.clear();
				this.poiData.add(item);
				this.poiAdapter.notifyDataSetChanged();
				this.searchAround(this.city, this.zoneCircle.getCenter());
			}
		} else if (this.watchData.getCurLocation() != null) {
			this.zoneCircle.center(this.watchData.getCurLocation().getBaidulatLng());
			this.searchAround(this.watchData.getCurLocation().getCity(), this.zoneCircle.getCenter());
		} else if (this.locatedLatLng != null) {
			this.zoneCircle.center(this.locatedLatLng);
			this.searchAround(this.city, this.zoneCircle.getCenter());
		}

		// The radius comes from the SeekBar position initViews already set, so the circle matches
		// the slider.
		this.drawZoneCircle();
	}

	/**
	 * Wires the search box and the info list. Tapping the search text opens POISearchActivity with
	 * request code 1002, whose answer onActivityResult handles.
	 */
	private void initSearchViews() { 
		this.clearSearchButton = (ImageButton)this.findViewById(R.id.record_search_empty);
		this.clearSearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				((TextView) getSearchTextView(SecurityZoneSettingBaidu.this)).setText("");
			}
		});
		this.poiLoadingView = this.findViewById(R.id.fl_loading);
		this.poiLoadingView.setVisibility(View.GONE);
		this.infoListView = (ListView)this.findViewById(R.id.info_list);
		this.searchTextView = (TextView)this.findViewById(R.id.record_search);
		this.searchTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(SecurityZoneSettingBaidu.this, POISearchActivity.class);
				startActivityForResult(intent, 1002);
			}
		});
		this.infoData = new ArrayList();
		this.infoAdapter = new InfoAdapter(this, this.infoData, R.layout.list_item_search_info_amap
				, new String[]{"title", "info"}, new int[]{R.id.title, R.id.info});

		this.infoListView.setAdapter(this.infoAdapter);
		this.infoListView.setDividerHeight(0);
		this.infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an info row moves the zone there: the text is cleared, the keyboard
				// hidden, zoneInfo and city taken from the row, and the row becomes the only POI
				// entry before a new nearby search.
				HashMap item = (HashMap) infoData.get(position);
				((TextView) getSearchTextView(SecurityZoneSettingBaidu.this)).setText("");
				triggerHideKeyboard(SecurityZoneSettingBaidu.this);
				setZoneInfo(SecurityZoneSettingBaidu.this, (String)item.get("title"));
				setCity2(SecurityZoneSettingBaidu.this, (String)item.get("city"));
				String latLngText = (String)item.get("latlng");
				// latlng is "lat,lng" text split at the first comma, for example "31.2,121.5"
				// gives 31.2 and 121.5.
				String latText = latLngText.substring(0, latLngText.indexOf(","));
				String lngText = latLngText.substring(latLngText.indexOf(",") + 1, latLngText.length());
				double lat = Double.valueOf(latText);
				double lng = Double.valueOf(lngText);
				LatLng center = new LatLng(lat, lng);
				// The current circle radius is kept, so only the centre moves.
				drawZoneAt(SecurityZoneSettingBaidu.this, center, zoneCircle.getRadius(), true);
				item.put("desc", getZoneInfo(SecurityZoneSettingBaidu.this));
				item.put("distance", getString(R.string.securityzone_search_distance, new Object[]{"0"}));
				poiData.clear();
				poiData.add(item);
				poiAdapter.notifyDataSetChanged();
				triggerSearchAround(SecurityZoneSettingBaidu.this, getCity2(SecurityZoneSettingBaidu.this), center);
			}
		});
	}

	private void checkLocationAuth() {
		// The auth check uses watchData, the watch whose zone is edited. If the admin
		// declines (any choice but 1), the screen closes.
		PersonalAuth.getLocAuthResultFromCloud(watchData.getEid(), this.myApp, new PersonalAuth.AuthResultListener() {
			public void onResult(int rspMsgRc, String msg) {
				// Results that arrive when the user has no focused watch are ignored.
				if (myApp.getCurUser().getFocusWatch() == null) {
					return;
				}
				// Already authorised: the blocking overlay is hidden and the map can be used.
				if (PersonalAuth.isMapDataAuthorised(myApp, watchData.getEid())) {
					((ConstraintLayout) getAuthLayout(SecurityZoneSettingBaidu.this)).setVisibility(View.GONE);
				} else if (myApp.isMeAdmin(watchData)) {
					PersonalAuth.showWatchLocationAuthorisedDialog(SecurityZoneSettingBaidu.this, myApp, myApp.getCurUser().getEid(), watchData.getEid(), new PersonalAuth.DialogClickListener() {
						public void onClick(int which) {
							if (which == 1) {
								((ConstraintLayout) getAuthLayout(SecurityZoneSettingBaidu.this)).setVisibility(View.GONE);
							} else {
								SecurityZoneSettingBaidu.this.finish();
							}

						}
					});
				} else {
					// Users who are not admin only see a notice; the overlay stays in place.
					PersonalAuth.showMapDataAuthorisedNotAdminDialog(SecurityZoneSettingBaidu.this, myApp, true);
				}

			}
		});
	}

	/**
	 * Sets up the POI list with desc and distance bound to the row layout. Choosing a row makes it
	 * the new centre and the only entry, then searches around it again.
	 */
	private void initPoiList() {
		this.poiData = new ArrayList();
		this.poiAdapter = new PoiAdapter(this, this.poiData, R.layout.poi_item_adapter_layout
				, new String[]{"desc", "distance"}, new int[]{R.id.desc, R.id.distance});
		this.poiListView = this.findViewById(R.id.poi_list);
		this.poiListView.setAdapter(this.poiAdapter);
		this.poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第一项为当前选中的位置，点击不处理
				if (position == 0) {
					return;
				}
				// Rows after the first are added by searchPois, whose latlng value is the LatLng's
				// toString text.
				HashMap item = (HashMap) poiData.get(position);
				setZoneInfo(SecurityZoneSettingBaidu.this, (String)item.get("desc"));
				setCity2(SecurityZoneSettingBaidu.this, (String)item.get("city"));
				String latLngText = (String)item.get("latlng");
				// Numbers are cut out after the "latitude: " and "longitude: " labels; for
				// "latitude: 30.1, longitude: 114.2" latitude runs up to the first comma (30.1)
				// and longitude runs to the end of the string (114.2).
				double lat = Double.parseDouble(latLngText.substring(latLngText.indexOf("latitude: ") + "latitude: ".length(), latLngText.indexOf(",")));
				double lng = Double.parseDouble(latLngText.substring(latLngText.indexOf("longitude: ") + "longitude: ".length(), latLngText.length()));
				LatLng center = new LatLng(lat, lng);
				// Radius is rebuilt from the slider: progress 4 gives 4 * 50 + 50 = 250 m.
				drawZoneAt(SecurityZoneSettingBaidu.this, center, getRadiusSeekBar(SecurityZoneSettingBaidu.this).getProgress() * 50 + getBaseRadius(SecurityZoneSettingBaidu.this), true);
				// The chosen row now marks the centre, so its distance reads as 0.
				item.put("distance", "0" + getText(R.string.securityzone_distance).toString());
				poiData.clear();
				poiData.add(item);
				poiAdapter.notifyDataSetChanged();
				triggerSearchAround(SecurityZoneSettingBaidu.this, getCity2(SecurityZoneSettingBaidu.this), center);
			}
		});
	}

	/**
	 * Without a known watch location, phone location is started instead. Otherwise the marker for
	 * the watch's location is built and added a moment later.
	 */
	private void showCurrentLocation() {
		if (this.watchData.getCurLocation() == null || this.watchData.getCurLocation().getBaidulatLng() == null) {
			// init calls this before initViews binds locateButton, so it is bound here;
			// stopPhoneLocation needs it to reset the icon.
			if (this.locateButton == null) {

				this.locateButton = (ImageButton) this.findViewById(R.id.btn_position);
				this.locateButton.setOnClickListener(this);
			}

			stopPhoneLocation();
			requestLocation(true);
			return;
		}

		this.drawMarker(this.watchData.getCurLocation().getBaidulatLng());
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// 检查Activity是否正在销毁
				if (isFinishing() || isDestroyed()) {
					return;
				}
				// 检查baiduMap是否为空
				if (getBaiduMap(SecurityZoneSettingBaidu.this) == null) {
					return;
				}
				
				// 检查markerOptions是否为空
				if (getMarkerOptions(SecurityZoneSettingBaidu.this) == null) {
					return;
				}
				
				try {
					getMarkerOptions(SecurityZoneSettingBaidu.this).anchor(0.5F, 0.5F);
					Marker marker = (Marker) getBaiduMap(SecurityZoneSettingBaidu.this).addOverlay(getMarkerOptions(SecurityZoneSettingBaidu.this));
					getMarkers(SecurityZoneSettingBaidu.this).add(marker);
				} catch (Exception e) {
					// 记录异常但不崩溃
					LogUtil.e("SecurityZoneSettingBaidu addOverlay failed", e);
				}
			}
		}, 200L);
	}

	/**
	 * The school zone (EFID2) searches with the school keyword; every other zone, including a new
	 * custom one with no EFID, uses the default keyword.
	 */
	private void searchAround(String cityName, LatLng center) {
		// 学校区域按学校关键字搜索，其他区域按默认关键字搜索
		if (this.zoneEfid != null && this.zoneEfid.equals("EFID2")) {
			this.searchPois(this.getResources().getString(R.string.securityzone_school), "", cityName, center.latitude, center.longitude);
		} else {
			this.searchPois(this.getResources().getString(R.string.securityzone_search_keyword), "", cityName, center.latitude, center.longitude);
		}

	}

	/**
	 * Binds controls and sets the starting radius. The SeekBar max of 9 gives ten steps from 50 to
	 * 500 m.
	 */
	private void initViews() {
		this.authLayout = (ConstraintLayout) this.findViewById(R.id.fl_not_auth);
		this.tipLayout = (LinearLayout) this.findViewById(R.id.ll_tips);
		this.radiusSeekBar = (SeekBar) this.findViewById(R.id.seekbar_radius);
		this.radiusSeekBar.setOnSeekBarChangeListener(this);
		this.radiusSeekBar.setMax(9);
		int radius;
		if (this.zoneMode == 1) {
			// Edit mode maps the stored radius to a slider step with integer division: "230" gives
			// (230 - 50) / 50 = 3, so the slider shows 200 while the label keeps 230. Radii below
			// the base clamp to step 0.
			radius = Integer.parseInt(this.zoneRadius) - this.baseRadius;
			if (radius < 0) {
				this.radiusSeekBar.setProgress(0);
			} else {
				this.radiusSeekBar.setProgress(radius / 50);
			}
		} else {
			// New zones start at step 3, which is 200 m.
			this.radiusSeekBar.setProgress(3);
		}

		this.backButton = (ImageButton) this.findViewById(R.id.btn_back);
		this.locateButton = (ImageButton) this.findViewById(R.id.btn_position);
		this.recenterButton = (ImageButton) this.findViewById(R.id.btn_gohome);

		this.backButton.setOnClickListener(this);
		this.locateButton.setOnClickListener(this);
		this.recenterButton.setOnClickListener(this);
		this.findViewById(R.id.btn_zoom_in).setOnClickListener(this);
		this.findViewById(R.id.btn_zoom_out).setOnClickListener(this);
		this.confirmButton = this.findViewById(R.id.btn_finish);
		this.confirmButton.setOnClickListener(this);
		this.radiusTitleText = (TextView) this.findViewById(R.id.tv_range);
		// Edit mode labels show the stored radius text, with "0" when it is empty.
		if (this.zoneMode == 1) {
			radius = 0;
			if (!TextUtils.isEmpty(this.zoneRadius)) {
				radius = Integer.parseInt(this.zoneRadius);
			}

			this.updateRadiusHint(radius);
			this.radiusTitleText.setText(this.getResources().getString(R.string.securityzone_search_distance, new Object[]{this.zoneRadius}));
			this.radiusText.setText(TextUtils.isEmpty(this.zoneRadius) ? "0" : this.zoneRadius);
		} else {
			this.updateRadiusHint(this.radiusSeekBar.getProgress() * 50 + this.baseRadius);
			this.radiusText.setText(String.valueOf(this.radiusSeekBar.getProgress() * 50 + this.baseRadius));
			this.radiusTitleText.setText(this.getResources().getString(R.string.securityzone_search_distance, new Object[]{Integer.toString(this.radiusSeekBar.getProgress() * 50 + this.baseRadius)}));
			// Add mode reverse-geocodes the watch location; onGetReverseGeoCodeResult then fills
			// zoneInfo, the city and the first list row.
			if (this.watchData.getCurLocation() != null) {
				ReverseGeoCodeOption option = new ReverseGeoCodeOption();
				option.location(this.watchData.getCurLocation().getBaidulatLng());
				this.geoCoder.reverseGeoCode(option);
			}
		}

	}

	/**
	 * Returns false when the new circle would overlap another active zone. Zones with the same
	 * EFID, empty slots (no-device preview) and zones switched off ("0") are skipped. Overlap
	 * means the centre distance is below the sum of the radii: another zone of 200 m whose centre
	 * is 300 m away blocks a 150 m circle, since 300 < 350.
	 */
	private boolean checkNoOverlap() {
		for(int i = 0; i < this.securityZones.size(); ++i) {
			SecurityZone zone = (SecurityZone)this.securityZones.get(i);
			String efid = zone.keyEFID;
			if (this.zoneEfid == null || !efid.equals(this.zoneEfid)) {
				if (!zone.preview.equals(this.getResources().getString(R.string.securityzone_no_device)) && !zone.onOff.equals("0")) {
					String centerBd = zone.sCenterBD;
					// An active zone whose centre is still the home or school unset text also
					// fails the check.
					if (!centerBd.equals(this.getResources().getString(R.string.securityzone_home_unset)) && !centerBd.equals(this.getResources().getString(R.string.securityzone_school_unset))) {
						double lat = Double.parseDouble(centerBd.substring(centerBd.indexOf("(") + 1, centerBd.indexOf(",")));
						double lng = Double.parseDouble(centerBd.substring(centerBd.indexOf(",") + 1, centerBd.indexOf(")")));
						LatLng otherCenter = new LatLng(lat, lng);
						// Distance is cut to whole metres before it is compared.
						int distance = (int)DistanceUtil.getDistance(otherCenter, this.zoneCircle.getCenter());
						if (distance < zone.sRadius + this.zoneCircle.getRadius()) {
							return false;
						}
					} else {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Configures the map once, clears old markers, inflates the radius popup and sets the starting
	 * marker, then creates the geocoder that later steps use.
	 */
	private void init() {
		this.mapView.showZoomControls(false);
		this.mapView.showScaleControl(false);
		if (this.baiduMap == null) {
			this.baiduMap = this.mapView.getMap();
			// Rotation is disabled so the map stays north-up.
			this.baiduMap.getUiSettings().setRotateGesturesEnabled(false);
			this.baiduMap.setOnMapClickListener(this);
			this.baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
				public void onMapStatusChangeStart(MapStatus status) {
				}

				public void onMapStatusChangeStart(MapStatus status, int reason) {
				}

				public void onMapStatusChange(MapStatus status) {
				}

				// After an animation ends with a snapshot pending, the snapshot is taken 1 s later
				// and delivered to onSnapshotReady. The flag is cleared on every path, so later
				// moves don't capture again.
				public void onMapStatusChangeFinish(MapStatus status) {
					if (isSnapshotPending(SecurityZoneSettingBaidu.this)) {
						(new Handler()).postDelayed(new Runnable() {
							@Override
							public void run() {
								// 检查Activity是否正在销毁
								if (isFinishing()) {
									setSnapshotPending(SecurityZoneSettingBaidu.this, false);
									return;
								}
								// 检查baiduMap是否为空
								if (getBaiduMap(SecurityZoneSettingBaidu.this) == null) {
									setSnapshotPending(SecurityZoneSettingBaidu.this, false);
									return;
								}
								try {
									getBaiduMap(SecurityZoneSettingBaidu.this).snapshot(SecurityZoneSettingBaidu.this);
								} catch (Exception e) {
									LogUtil.e("SecurityZoneSettingBaidu snapshot failed", e);
								}
								setSnapshotPending(SecurityZoneSettingBaidu.this, false);
							}
						}, 1000L);
					}

				}
			});
			this.baiduMap.clear();
		}

		if (this.markers == null) {
			this.markers = new ArrayList();
		}

		this.markers.clear();
		// radiusText lives inside this popup, which showLocationInfoWindow displays as the map's
		// info window.
		this.popupView = LayoutInflater.from(this).inflate(R.layout.map_popup, (ViewGroup)null);
		this.radiusText = (TextView)this.popupView.findViewById(R.id.text_radius);
		if (this.zoneMode == 1) {
			// 初始化圈圈
			String latText = this.zoneCenterBd.substring(this.zoneCenterBd.indexOf("(") + 1, this.zoneCenterBd.indexOf(","));
			double lat = Double.parseDouble(latText);
			String lngText = this.zoneCenterBd.substring(this.zoneCenterBd.indexOf(",") + 1, this.zoneCenterBd.indexOf(")"));
			double lng = Double.parseDouble(lngText);
			this.initialCenter = new LatLng(lat, lng);
			this.drawMarker(this.initialCenter);
			(new Handler()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// 检查Activity是否正在销毁
					if (isFinishing() || isDestroyed()) {
						return;
					}
					// 检查baiduMap是否为空
					if (getBaiduMap(SecurityZoneSettingBaidu.this) == null) {
						return;
					}
					
					// 检查markerOptions是否为空
					if (getMarkerOptions(SecurityZoneSettingBaidu.this) == null) {
						return;
					}
					
					try {
						getMarkerOptions(SecurityZoneSettingBaidu.this).anchor(0.5F, 0.5F);
						Marker marker = (Marker) getBaiduMap(SecurityZoneSettingBaidu.this).addOverlay(getMarkerOptions(SecurityZoneSettingBaidu.this));
						getMarkers(SecurityZoneSettingBaidu.this).add(marker);
					} catch (Exception e) {
						// 记录异常但不崩溃
						LogUtil.e("SecurityZoneSettingBaidu addOverlay failed", e);
					}
				}
			}, 200L);
		} else {
			// Add mode starts from the watch's location or from a phone fix.
			this.showCurrentLocation();
		}

		// Created after the branches above; initViews and the map click handlers use it for
		// reverse geocoding.
		this.geoCoder = GeoCoder.newInstance();
		this.geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * Sizes the circle from the slider and adds it only when a centre is known, then zooms to
	 * level 16 on it. Without a centre nothing is drawn and the map stays where it is.
	 */
	private void drawZoneCircle() {
		this.zoneCircle.radius(this.baseRadius + this.radiusSeekBar.getProgress() * 50);
		this.zoneCircle.fillColor(1295818982);
		this.zoneCircle.stroke(new Stroke(2.0F, 1295818982));
		this.zoneCircle.visible(true);
		this.zoneCircle.zIndex(3);
		if (this.zoneCircle.getCenter() != null) {
			this.baiduMap.addOverlay(this.zoneCircle);
			this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.zoneCircle.getCenter(), 16.0F));
		}

	}

	/**
	 * Runs a nearby POI search of 1000 m around the point, 30 results on page 0. Results are
	 * appended to poiData without clearing, so callers clear it and seed row 0 first. Each search
	 * uses its own PoiSearch, destroyed in the callback or when the request fails to start.
	 */
	private void searchPois(String keyword, String region, String cityName, final double latitude, final double longitude) {
		
		PoiSearch poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			public void onGetPoiResult(PoiResult result) {
				poiSearch.destroy();
				// 检查Activity是否正在销毁或组件是否已初始化
				if (isFinishing() || isDestroyed() || poiData == null || poiAdapter == null || poiListView == null) {
					LogUtil.d("SecurityZoneSettingBaidu", "Activity已销毁或组件未初始化，跳过POI结果处理");
					if(poiLoadingView != null){
						poiLoadingView.setVisibility(View.GONE);
					}
					return;
				}
				
				// With no results the list is left unchanged and only a log line is written.
				if (result == null || result.getAllPoi() == null) {
					LogUtil.i("toast  " + getString(R.string.schoolmessage_error_no_pois));
				} else {
					List pois = result.getAllPoi();

					for(int i = 0; i < pois.size(); ++i) {
						HashMap item = new HashMap();
						item.put("desc", ((PoiInfo)pois.get(i)).address);
						// Distance from the search centre to each POI is rounded to whole units
						// and followed by the unit text.
						item.put("distance", Math.round(XunLatLng.calculateDistanceByLatlng(latitude, longitude, ((PoiInfo)pois.get(i)).location.latitude, ((PoiInfo)pois.get(i)).location.longitude)) + getText(R.string.securityzone_distance).toString());
						item.put("city", ((PoiInfo)pois.get(i)).city);
						item.put("latlng", ((PoiInfo)pois.get(i)).location.toString());
						poiData.add(item);
					}
					
					// 再次检查Activity状态
					if (!isFinishing() && !isDestroyed() && poiData != null && poiData.size() > 0) {
						// zoneInfo takes row 0's description: the seeded selection when a caller
						// added one, otherwise the first POI found.
						setZoneInfo(SecurityZoneSettingBaidu.this, (String)poiData.get(0).get("desc"));
						poiAdapter.notifyDataSetChanged();
						poiListView.setSelection(0);
					}
				}
				if(poiLoadingView != null){
					poiLoadingView.setVisibility(View.GONE);
				}

			}

			public void onGetPoiDetailResult(PoiDetailResult result) {
			}

			public void onGetPoiDetailResult(PoiDetailSearchResult result) {
			}

			public void onGetPoiIndoorResult(PoiIndoorResult result) {
			}
		});
		(new LatLngBounds.Builder()).include(new LatLng(latitude, longitude));
		// searchNearby returns false when the request cannot start; the user sees a service error
		// and the search object is released at once.
		if (!poiSearch.searchNearby((new PoiNearbySearchOption()).location(new LatLng(latitude, longitude)).pageCapacity(30).pageNum(0).keyword(keyword).radius(1000))) {
			ToastUtil3.showToast(this, this.getString(R.string.service_error));
			poiSearch.destroy();
		}

	}

	/**
	 * Shows the info window at the point and rebuilds markerOptions with the favor_icon_giant
	 * bitmap for every EFID case. It doesn't add the marker; callers set the anchor and call
	 * addOverlay.
	 */
	private void drawMarker(LatLng position) {
		this.showLocationInfoWindow(position);
		if (this.zoneEfid == null) {
			this.markerOptions = (new MarkerOptions()).position(position).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.favor_icon_giant)));
		} else if (this.zoneEfid.equals("EFID1")) {
			this.markerOptions = (new MarkerOptions()).position(position).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.favor_icon_giant)));
		} else if (this.zoneEfid.equals("EFID2")) {
			this.markerOptions = (new MarkerOptions()).position(position).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.favor_icon_giant)));
		} else {
			this.markerOptions = (new MarkerOptions()).position(position).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.favor_icon_giant)));
		}

	}

	/**
	 * Replaces any shown info window with the radius popup, offset 10 pixels upward from the
	 * point; a null position only hides the old one.
	 */
	private void showLocationInfoWindow(LatLng position) {
		if (this.infoWindow != null) {
			this.baiduMap.hideInfoWindow();
		}

		if (position != null) {
			this.infoWindow = new InfoWindow(this.popupView, new LatLng(position.latitude, position.longitude), -10);
			this.baiduMap.showInfoWindow(this.infoWindow);
		}

	}

	/**
	 * Handles the name dialog's confirm. The name is trimmed; one equal to the home label or an
	 * empty one is refused with a toast, and the info window comes back. A valid name finishes
	 * with the zone. The dialog is dismissed in every case, and null is returned for the Kotlin
	 * Unit callback.
	 */
	private Unit onZoneNameConfirmed(BottomEditDialog dialog, String text) {
		this.zoneName = text.trim();
		if (this.zoneName != null && this.zoneName.length() > 0) {
			if (this.zoneName.equals(this.getString(R.string.securityzone_home))) {
				ToastUtil3.showToastForDuration(this, this.zoneName + this.getResources().getString(R.string.securityzone_name_define), Toast.LENGTH_SHORT);
				if (this.infoWindow != null && this.baiduMap != null) {
					this.baiduMap.showInfoWindow(this.infoWindow);
				}
			} else {
				this.finishWithZone();
			}
		} else {
			if (this.infoWindow != null && this.baiduMap != null) {
				this.baiduMap.showInfoWindow(this.infoWindow);
			}

			ToastUtil3.showToastForDuration(this, this.getText(R.string.securityzone_name_empty).toString(), Toast.LENGTH_SHORT);
		}
		dialog.dismiss();
		return null;
	}

	/**
	 * Cancel callback for the name dialog; does nothing, and returns null as the Unit value.
	 */
	private static Unit noopCancel() {
		return null;
	}

	/**
	 * Opens the home WiFi screen with the stored SSID and BSSID; onActivityResult (request 1001)
	 * returns the zone and WiFi choice and finishes.
	 */
	private Unit openHomeWifiSetting() {
		
		Intent intent = new Intent(SecurityZoneSettingBaidu.this, HomeWiFiSettingActivity.class);
		String ssid = getMyApp().getStringValue("home_wifi_ssid", "");
		String bssid = getMyApp().getStringValue("home_wifi_bssid", "");
		intent.putExtra("ssid", ssid);
		intent.putExtra("bssid", bssid);
		startActivityForResult(intent, 1001);
		
		return null;
	}

	/**
	 * Finishes with the zone when a name is set. Add mode returns result code 2, and edit mode
	 * returns 1 with the on/off state and EFID as well. The centre is sent twice: as Baidu text
	 * trimmed by formatLatLngBd and converted by toAmapCoord.
	 */
	private void finishWithZone() {
		if (this.zoneName != null && this.zoneName.length() > 0) {
			if (this.zoneMode == 2) {
				Intent result = new Intent();
				Bundle outZone = new Bundle();
				outZone.putString("zone_name", this.zoneName);
				outZone.putString("zone_radius", Integer.toString(this.radiusSeekBar.getProgress() * 50 + this.baseRadius));
				outZone.putString("zone_center_bd", this.formatLatLngBd(this.toLatLngString(this.zoneCircle.getCenter())));
				outZone.putString("zone_center", this.toAmapCoord(this.toLatLngString(this.zoneCircle.getCenter())));
				outZone.putString("zone_info", this.zoneInfo);
				outZone.putString("zone_preview", this.zonePreview);
				result.putExtra("outzone", outZone);
				this.setResult(2, result);
			} else if (this.zoneMode == 1) {
				Intent result = new Intent();
				Bundle outZone = new Bundle();
				outZone.putString("zone_name", this.zoneName);
				outZone.putString("zone_radius", Integer.toString(this.radiusSeekBar.getProgress() * 50 + this.baseRadius));
				outZone.putString("zone_center_bd", this.formatLatLngBd(this.toLatLngString(this.zoneCircle.getCenter())));
				outZone.putString("zone_center", this.toAmapCoord(this.toLatLngString(this.zoneCircle.getCenter())));
				outZone.putString("zone_onoff", this.zoneOnOff);
				outZone.putString("zone_efid", this.zoneEfid);
				outZone.putString("zone_info", this.zoneInfo);
				outZone.putString("zone_preview", this.zonePreview);
				result.putExtra("outzone", outZone);
				this.setResult(1, result);
			}

			this.finish();
		} else {
			// Without a name the screen stays open, the info window comes back and a toast asks
			// for one.
			if (this.infoWindow != null && this.baiduMap != null) {
				this.baiduMap.showInfoWindow(this.infoWindow);
			}

			ToastUtil3.showToastForDuration(this, this.getString(R.string.securityzone_name_empty), Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Below 200 m a hint toast appears near the top, 93 dp down; at 200 m or more the tip row is
	 * hidden. Progress 2 (150 m) shows the toast and progress 3 (200 m) does not.
	 */
	private void updateRadiusHint(int radius) {
		if (radius < 200) {
			ToastUtil3.showToastAtPosition(this, R.string.securityzone_radius_hint, Gravity.TOP,0,
					DensityUtil.dp2px(this, 93));
		} else {
			this.tipLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Starts phone location when coarse or fine permission is held. The client is built once with
	 * high accuracy, GPS, bd09ll coordinates to match the map, and a location description that
	 * later becomes zoneInfo. A stopped client is reconfigured and restarted. Without permission
	 * it requests them with code 1 and schedules the usage prompt for 500 ms later.
	 */
	private void requestLocation(boolean force) {
		if (PermissionUtils.hasPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}) || PermissionUtils.hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
			
			// The locate button shows the active icon while locating; stopPhoneLocation switches
			// it back.
			this.locateButton.setImageDrawable(AppCompatResources.getDrawable(SecurityZoneSettingBaidu.this, R.drawable.map_icon_location));
			if (this.mLocationClient == null) {
				try {
					this.mLocationClient = new LocationClient(this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				this.mLocationClient.registerLocationListener(this.locationListener);
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				option.setIsNeedLocationDescribe(true);
				this.mLocationClient.setLocOption(option);
				this.mLocationClient.start();
			} else if (!this.mLocationClient.isStarted()) {
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				option.setIsNeedLocationDescribe(true);
				this.mLocationClient.setLocOption(option);
				this.mLocationClient.start();
			}
		} else {
			// Request code 1 is the one onRequestPermissionsResult checks.
			ActivityCompat.requestPermissions(this, PermissionUtils.locationPermissions, 1);
			
			// 创建Runnable对象
			pendingShowUseRunnable = new Runnable() {
				@Override
				public void run() {
					// 初始化权限提示
					String authDesc = getString(R.string.iting_auth_desc_common, getString(R.string.auth_location_name), getString(R.string.phone_get_location));
					authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(
						SecurityZoneSettingBaidu.this,
						authDesc
							+ getString(R.string.iting_auth_desc_common2, getString(R.string.auth_location_usage)));
				}
			};
			
			// 延迟显示权限提示弹窗
			pendingShowUseHandler = new Handler(Looper.getMainLooper());
			pendingShowUseHandler.postDelayed(pendingShowUseRunnable, 500);
		}

	}

	/**
	 * Stopping first nulls the client, so requestLocation builds a fresh one with a new listener
	 * registration.
	 */
	private void setPhoneLocation()
	{
		this.stopPhoneLocation();
		this.requestLocation(true);
	}

	/**
	 * Stops updates and drops the client so the next request starts clean, then restores the idle
	 * locate icon.
	 */
	private void stopPhoneLocation() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(locationListener);
			mLocationClient = null;
		}
		this.locateButton.setImageDrawable(AppCompatResources.getDrawable(SecurityZoneSettingBaidu.this, R.drawable.icon_position));
	}

	private void hideKeyboard() {
		((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(this.searchTextView.getWindowToken(), 0);
		this.searchTextView.clearFocus();
	}

	/**
	 * Rebuilds securityZones from the JSON saved under the watch id +
	 * "security_zone_jason_keyword". Each element of "list" becomes a SecurityZone, with Radius
	 * read as an Integer. A missing, empty or empty-listed value leaves the list empty.
	 */
	private void loadZones() {
		this.securityZones =new ArrayList<>();
		String preVal = "";
		if (this.watchData.getEid() != null) {
			preVal = this.myApp.getStringValue(this.watchData.getEid() + "security_zone_jason_keyword", "");
		}
		
		if (preVal != null && !preVal.equals("")) {
			net.minidev.json.JSONObject root = (net.minidev.json.JSONObject)JSONValue.parse(preVal);
			JSONArray zoneArray = (JSONArray)root.get("list");
			if (zoneArray != null && zoneArray.size() > 0) {
				for(int i = 0; i < zoneArray.size(); ++i) {
					net.minidev.json.JSONObject zoneJson = (net.minidev.json.JSONObject)zoneArray.get(i);
					SecurityZone zone = new SecurityZone();
					zone.sName = (String)zoneJson.get("Name");
					zone.sCenter = (String)zoneJson.get("Center_amap");
					zone.sRadius = (Integer)zoneJson.get("Radius");
					zone.onOff = (String)zoneJson.get("Onoff");
					zone.keyEFID = (String)zoneJson.get("Efid");
					zone.info = (String)zoneJson.get("Info");
					zone.preview = (String)zoneJson.get("Preview");
					zone.sCenterBD = (String)zoneJson.get("Center_bd");
					zone.sCoordinate = (String)zoneJson.get("Coordinate");
					this.securityZones.add(zone);
				}
			}
		}

	}

	/**
	 * Fetches the watch value "guard_list_new"; its text under "PL" is parsed into
	 * SchoolGuardBean. Without PL, schoolGuard stays null and searchRoute returns early.
	 */
	private void loadGuardList(){
		if(this.myApp.getNetService() != null) {
			this.myApp.getNetService().requestWatchValue(this.watchData.getEid(), "guard_list_new", new CloudCallback() {
				@Override
				public void doCallBack(net.minidev.json.JSONObject jsonObject, net.minidev.json.JSONObject rspMsg) {
					LogUtil.e("xlk : " + rspMsg.toJSONString());
					net.minidev.json.JSONObject jsonObject1 = (net.minidev.json.JSONObject) rspMsg.get("PL");
					if (jsonObject1 != null) {
						String sLocation = (String) jsonObject1.get("guard_list_new");
						setSchoolGuard(SecurityZoneSettingBaidu.this, JSON.parseObject(sLocation, SchoolGuardBean.class));
					}
				}
			});
		}
	}

	/**
	 * Formats a point as the text the parsers expect: (30.5, 114.3) becomes
	 * "lat/lng:(30.5,114.3)".
	 */
	private String toLatLngString(LatLng position) {
		return "lat/lng" + ":(" + String.valueOf(position.latitude) + "," + String.valueOf(position.longitude) + ")";
	}

	/**
	 * Truncates, without rounding, each number to at most 12 characters and keeps the prefix up to
	 * "(". For example "lat/lng:(30.123456789012345,114.1)" becomes
	 * "lat/lng:(30.123456789,114.1)".
	 */
	private String formatLatLngBd(String latLngText) {
		String lat = latLngText.substring(latLngText.indexOf("(") + 1, latLngText.indexOf(","));
		String lng = latLngText.substring(latLngText.indexOf(",") + 1, latLngText.indexOf(")"));
		if (lat.length() > 12) {
			lat = lat.substring(0, 12);
		}

		if (lng.length() > 12) {
			lng = lng.substring(0, 12);
		}

		String formatted = latLngText.substring(0, latLngText.indexOf("(") + 1) + lat + "," + lng + ")";
		LogUtil.i("formatLatLng:" + latLngText + ":" + formatted);
		return formatted;
	}

	/**
	 * Converts a Baidu point to AMap coordinates with CoordinateConverter. The converted point's
	 * toString text goes through formatLatLngBd, which needs "(lat,lng)" within it.
	 */
	private String toAmapCoord(String latLngText) {
		String latText = latLngText.substring(latLngText.indexOf("(") + 1, latLngText.indexOf(","));
		double lat = Double.valueOf(latText);
		String lngText = latLngText.substring(latLngText.indexOf(",") + 1, latLngText.indexOf(")"));
		double lng = Double.valueOf(lngText);
		com.amap.api.maps.model.LatLng baiduPoint = new com.amap.api.maps.model.LatLng(lat, lng);
		CoordinateConverter converter = new CoordinateConverter(this);
		converter.from(CoordinateConverter.CoordType.BAIDU);
		converter.coord(baiduPoint);
		com.amap.api.maps.model.LatLng amapPoint = converter.convert();
		return this.formatLatLngBd(amapPoint.toString());
	}

	/**
	 * Request 1001 comes back from the home WiFi screen: the zone is returned with the chosen SSID
	 * and BSSID (empty strings unless RESULT_OK), code 1 for edit or 3 for add, and the screen
	 * finishes. Request 1002 comes from POI search and moves the circle to the returned point.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case 1001: {
				Intent result = new Intent();
				Bundle outZone = new Bundle();
				outZone.putString("zone_name", this.zoneName);
				outZone.putString("zone_radius", Integer.toString(this.radiusSeekBar.getProgress() * 50 + this.baseRadius));
				outZone.putString("zone_center", this.toAmapCoord(this.toLatLngString(this.zoneCircle.getCenter())));
				outZone.putString("zone_center_bd", this.formatLatLngBd(this.toLatLngString(this.zoneCircle.getCenter())));
				outZone.putString("zone_info", this.zoneInfo);
				outZone.putString("zone_preview", this.zonePreview);
				result.putExtra("outzone", outZone);
				outZone.putString("zone_onoff", this.zoneOnOff);
				outZone.putString("zone_efid", this.zoneEfid);
				LogUtil.e("securityzone:" + outZone.toString());
				this.myApp.sdcardLog("securityzone:" + outZone.toString());
				LogUtil.e("HomeWifiSetting return.");
				if(resultCode == RESULT_OK) {
					String ssid = data.getStringExtra("ssid");
					String bssid = data.getStringExtra("bssid");
					result.putExtra("ssid", ssid);
					result.putExtra("bssid", bssid);
				}
				else {
					result.putExtra("ssid", "");
					result.putExtra("bssid", "");
				}
				if (this.zoneMode == 1) {
					this.setResult(1, result);
				} else if (this.zoneMode == 2) {
					this.setResult(3, result);
				}

				this.finish();
			}
			break;
			case 1002 : {
				if (resultCode == RESULT_OK) {
					String desc = data.getStringExtra("desc");
					// Missing coordinates default to 0.
					double lat = data.getDoubleExtra("lat", 0);
					double lng = data.getDoubleExtra("lng", 0);
					LatLng latLng = new LatLng(lat, lng);
					addAnimationMarker(latLng, zoneCircle.getRadius(), true);
					searchTextView.setText(desc);

					// The picked place becomes the only list row before a new nearby search around
					// it.
					HashMap item = new HashMap();
					item.put("desc", desc);
					item.put("distance", this.getString(R.string.securityzone_search_distance, new Object[]{"0"}));
					this.poiData.clear();
					this.poiData.add(item);
					this.poiAdapter.notifyDataSetChanged();
					this.searchAround(city, latLng);
				}
			}
			break;
		}
	}

	/**
	 * Dispatches the toolbar and map buttons: back, confirm, return to the watch location, zoom
	 * and phone location.
	 */
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.btn_finish:
				// Confirm needs a centre and a usable place description; otherwise a toast asks
				// the user to search first.
				if (this.zoneCircle.getCenter() != null && this.zoneInfo != null && !this.zoneInfo.equals("") && !this.zoneInfo.equals(this.getString(R.string.securityzone_cannot_search))) {
					if (!this.checkNoOverlap()) {
						ToastUtil3.showToast(this, this.getString(R.string.securityzone_radius_too_long));
					} else {
						// The info window is hidden before the map animates and the snapshot is
						// taken.
						if (this.infoWindow != null && this.baiduMap != null) {
							this.baiduMap.hideInfoWindow();
						}

						// Zoom level depends on the radius: 350 m and above use 16, 300 m uses
						// 16.2, and smaller radii use 16.4, so a 200 m zone is framed at 16.4.
						final int radius = this.radiusSeekBar.getProgress() * 50 + this.baseRadius;
						// Set before the animation, so onMapStatusChangeFinish takes the snapshot
						// when it ends; onSnapshotReady then saves the preview and returns the
						// result.
						this.snapshotPending = true;
						if (radius > 400) {
							this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.zoneCircle.getCenter(), 16.0F));
						} else if (radius == 400) {
							this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.zoneCircle.getCenter(), 16.0F));
						} else if (radius == 350) {
							this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.zoneCircle.getCenter(), 16.0F));
						} else if (radius == 300) {
							this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.zoneCircle.getCenter(), 16.2F));
						} else {
							this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.zoneCircle.getCenter(), 16.4F));
						}
						if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
							this.loadingDialog.setTouchOutsideCancelable(false);
							this.loadingDialog.updateState(1, getResources().getString(R.string.loading_dialog_generate_pic));
							this.loadingDialog.show();
						}
						// Route planning only runs for fixed EFID zones with the radar switch on.
						if(this.myApp.getConfigFormDeviceType(this.watchData.getDeviceType(),this.watchData.getVerCur(),this.watchData.getMachSn()).getSwitch_location_radar()&&this.zoneEfid != null){
							this.searchRoute();
						}

						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					ToastUtil3.showToast(this, this.getString(R.string.securityzone_plz_search));
				}
				break;
			case R.id.btn_gohome:
				// Returns to the watch's location: the map is cleared, a new circle is centred
				// there and row 0 is labelled with the WiFi location type. Without a watch
				// location, phone location starts with a fresh retry count.
				this.baiduMap.clear();
				this.markers.clear();
				this.zoneCircle = new CircleOptions();
				if (this.watchData.getCurLocation() != null) {
					this.drawMarker(this.watchData.getCurLocation().getBaidulatLng());
					// drawMarker has just rebuilt markerOptions, so it is non-null here.
					this.markerOptions.anchor(0.5F, 0.5F);
					Marker marker = (Marker)this.baiduMap.addOverlay(this.markerOptions);
					this.markers.add(marker);
					this.zoneCircle.center(this.watchData.getCurLocation().getBaidulatLng());
					HashMap item = new HashMap();
					item.put("desc", this.watchData.getCurLocation().getDescription());
					item.put("city", this.watchData.getCurLocation().getCity());
					item.put("latlng", this.zoneCircle.getCenter());
					item.put("distance", this.getString(R.string.securityzone_search_distance, new Object[]{"0"}));
					item.put("loc_type", this.getResources().getString(R.string.securityzone_location_way_wifi));
					this.poiData.clear();
					this.poiData.add(item);
					this.poiAdapter.notifyDataSetChanged();
					this.searchAround(this.watchData.getCurLocation().getCity(), this.zoneCircle.getCenter());
					this.drawZoneCircle();
				} else {
					this.retryCount = 0;
					this.setPhoneLocation();
				}
				break;
			case R.id.btn_zoom_out:   // 缩小
				// Zoom steps animate over 250 ms.
				this.baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut(), 250);
				break;
			case R.id.btn_zoom_in:   // 放大
				this.baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), 250);
				break;
			case R.id.btn_position:
				if (ClickUtils.isFastClick()) return; // 防止快速点击

				// 清除地图上的所有标记
				this.baiduMap.clear();

				// 重置重试计数
				this.retryCount = 0;

				// 设置手机定位
				this.setPhoneLocation();
				break;
		}
	}

	/**
	 * Reports a file's size in KB from FileInputStream.available(), with 0 for a missing file;
	 * 46080 bytes gives 45.0.
	 */
	private double getFileSizeKb(String path) throws Exception {
		long size;
		File file = new File(path);
		if (file.exists()) {
			try (FileInputStream stream = new FileInputStream(file)) {
				size = (long)stream.available();
			}
		} else {
			LogUtil.e("获取文件大小  文件不存在!");
			size = 0L;
		}

		double sizeKb = size / 1024.0D;
		LogUtil.i("文件大小  daxiao :" + sizeKb);
		return sizeKb;
	}

	/**
	 * A forward geocode result moves the zone to the found point at the slider radius and animates
	 * to it.
	 */
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.getLocation() != null) {
			LatLng location = result.getLocation();
			this.addAnimationMarker(location, (double)(this.baseRadius + this.radiusSeekBar.getProgress() * 50), true);
		}

	}

	/**
	 * Redraws the whole zone: all overlays are cleared, then the marker and the circle are added
	 * again at the point with the given radius. With animate, the map zooms to 14.8 and centres on
	 * the point. It does nothing once the activity is finishing or the map has been released.
	 */
	private void addAnimationMarker(LatLng position, double radius, boolean animate) {
		if (isFinishing() || isDestroyed() || this.baiduMap == null) {
			LogUtil.e("SecurityZoneSettingBaidu addAnimationMarker: Activity destroyed or mAMap is null");
			return;
		}
		this.baiduMap.clear();
		this.markers.clear();

		this.drawMarker(position);
		this.markerOptions.anchor(0.5F, 0.5F);
		Marker marker = (Marker)this.baiduMap.addOverlay(this.markerOptions);
		this.markers.add(marker);
		this.zoneCircle.center(position);
		this.zoneCircle.radius((int)radius);
		this.zoneCircle.fillColor(1295818982);
		this.zoneCircle.stroke(new Stroke(3.0F, 1295818982));
		this.zoneCircle.zIndex(3);
		this.baiduMap.addOverlay(this.zoneCircle);
		if (animate) {
			this.baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(14.8F));
			this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
		}

	}

	/**
	 * A reverse geocode result sets zoneInfo to the address and the city to the city, or to the
	 * province when the city is empty. Row 0 is reseeded and nearby POIs are searched; exceptions
	 * are printed and otherwise ignored.
	 */
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 检查Activity是否正在销毁
		if (PhotoThumbnailLoader.isActivityGone(this)) {
			return;
		}
		
		try {
			if (result != null && result.getAddress() != null && result.getAddressDetail() != null) {
				this.zoneInfo = result.getAddress();
				this.city = result.getAddressDetail().city;
				if (this.city == null || this.city.length() == 0) {
					this.city = result.getAddressDetail().province;
				}

				HashMap item = new HashMap();
				item.put("desc", this.zoneInfo);
				item.put("city", this.city);
				item.put("latlng", this.zoneCircle.getCenter());
				item.put("distance", this.getString(R.string.securityzone_search_distance, new Object[]{"0"}));
				this.poiData.clear();
				this.poiData.add(item);
				this.poiAdapter.notifyDataSetChanged();
				this.searchAround(this.city, this.zoneCircle.getCenter());
			}
		} catch (Exception e) {
			// 捕获可能的异常，防止崩溃
			e.printStackTrace();
		}
	}

	/**
	 * Tells the user the home WiFi is disconnected; confirming opens the home WiFi settings
	 * screen.
	 */
	private void showWifiSelector(){
		// 检查Activity是否正在销毁
		if (PhotoThumbnailLoader.isActivityGone(this)) {
			return;
		}
		
		// 创建Dialog实例
		BottomSelectorDialog dialog = new BottomSelectorDialog<>(
			this, 
			getString(R.string.home_wifi_disconnected_title),
			BottomSelectorDialog.TYPE.TYPE_NOR,
			0,
			true,
			true,
			getString(R.string.home_wifi_disconnected_desc)
		);
		
		// 设置确认按钮点击事件
		dialog.setConfirmCallback(() -> openHomeWifiSetting());
		
		// 显示Dialog
		dialog.show();
	}

	/**
	 * A map tap moves the circle there, keeping its radius, and starts a reverse geocode. The list
	 * is emptied until that result reseeds row 0, and the radius labels are refreshed. Without a
	 * geocoder only the map is redrawn.
	 */
	public void onMapClick(LatLng position) {
		if (this.mapClickDisabled) {
			return;
		}

		this.addAnimationMarker(position, this.zoneCircle.getRadius(), false);
		ReverseGeoCodeOption option = (new ReverseGeoCodeOption()).location(position);
		if (this.geoCoder != null) {
			this.geoCoder.reverseGeoCode(option);
			this.poiData.clear();
			this.poiAdapter.notifyDataSetChanged();
			this.updateRadiusHint(this.zoneCircle.getRadius());
			this.radiusText.setText(String.valueOf(this.zoneCircle.getRadius()));
			this.radiusTitleText.setText(this.getResources().getString(R.string.securityzone_search_distance, new Object[]{Integer.toString(this.zoneCircle.getRadius())}));
		}

	}

	/**
	 * A tap on a map POI label is handled the same way as a plain map tap, at the POI's position.
	 */
	public void onMapPoiClick(MapPoi poi) {
		if (poi == null) {
			return;
		}

		LatLng position = poi.getPosition();
		this.addAnimationMarker(position, this.zoneCircle.getRadius(), false);
		ReverseGeoCodeOption option = (new ReverseGeoCodeOption()).location(position);
		if (option != null && this.geoCoder != null) {
			this.geoCoder.reverseGeoCode(option);
			this.poiData.clear();
			this.poiAdapter.notifyDataSetChanged();
			this.updateRadiusHint(this.zoneCircle.getRadius());
			this.radiusText.setText(String.valueOf(this.zoneCircle.getRadius()));
			this.radiusTitleText.setText(this.getResources().getString(R.string.securityzone_search_distance, new Object[]{Integer.toString(this.zoneCircle.getRadius())}));
		}

	}

	/**
	 * Turns the map snapshot into the zone preview, then completes the confirm flow. The middle
	 * third of the image is saved as JPEG quality 25. A file above 45 KB is cut from a taller band
	 * and saved at quality 10, up to 5 times; one below 20 KB is saved again at quality 30. The
	 * file is then encrypted in place.
	 */
	public void onSnapshotReady(Bitmap snapshot) {
		// 检查Activity是否正在销毁，避免在已销毁的地图调用snapshot
		if (this.isFinishing()) {
			LogUtil.e("SecurityZoneSettingBaidu onSnapshotReady: Activity finishing, skipping processing");
			return;
		}
		
		if (snapshot == null) {
			return;
		}
		long width = (long)snapshot.getWidth();
		long height = (long)snapshot.getHeight();

		String picName = this.toAmapCoord(this.toLatLngString(this.zoneCircle.getCenter()));
		// The file name is the watch id plus the AMap centre reduced to letters and digits, so
		// "lat/lng:(30.12,114.3)" gives "30121143".
		picName = picName.replace("lat/lng:", "").replace(" ", "").replace("(", "").replace(")", "").replace(".", "").replace(",", "");
		picName = picName.replaceAll("[^a-zA-Z0-9]", "");
		String livPicPath = BralalorApp.getIconCacheDir() + "/" + this.watchData.getEid() + picName + ".jpg";
		// For a 1800-pixel-high snapshot the crop starts at 600 and is 600 pixels high.
		int cropTop = (int)height / 3;
		Bitmap cropped = Bitmap.createBitmap(snapshot, 0, cropTop, (int)width, cropTop);

		try {
			// A failed save leaves zonePreview null; the exception that follows is caught below
			// and the flow still goes on to the result step.
			this.zonePreview = this.saveScreenshot(livPicPath, cropped, 25);
			double sizeKb = this.getFileSizeKb(this.zonePreview);
			String lStr = "securityzone pic size one:" + sizeKb;

			this.myApp.sdcardLog(lStr);
			LogUtil.i(lStr);

			int resizeCount = 0;

			// 图片过大时扩大裁剪范围并降低质量重新保存
			while(sizeKb > 45.0D && resizeCount < 5) {
				// The taller band starts at 5/24 of the height and spans 14/24: for 1800 pixels,
				// from 375 with height 1050.
				cropTop = (int)(height * 5L / 24L);
				int cropHeight = (int)(height * 14L / 24L);

				try {
					cropped = Bitmap.createBitmap(snapshot, 0, cropTop, (int)width, cropHeight);
					this.zonePreview = this.saveScreenshot(livPicPath, cropped, 10);
					sizeKb = this.getFileSizeKb(this.zonePreview);
					lStr = "securityzone pic resize count = " + resizeCount + " size = " + sizeKb;
					this.myApp.sdcardLog(lStr);
					LogUtil.i(lStr);
					++resizeCount;
				} catch (Exception e) {
					LogUtil.e("Error during picture resizing: " + e.getMessage());
					this.myApp.sdcardLog("Error during picture resizing: " + e.getMessage());
					break;
				}
			}

			if (sizeKb < 20.0D) {
				this.zonePreview = this.saveScreenshot(livPicPath, cropped, 30);
				sizeKb = this.getFileSizeKb(this.zonePreview);
				lStr = "securityzone pic resize two:" + sizeKb;
				this.myApp.sdcardLog(lStr);
				LogUtil.i(lStr);
			}
			try {
				File encryptFile = new File(this.zonePreview);
				// Encryption failures are logged, and the preview path is still returned.
				AESUtil.encryptFile(encryptFile);
			} catch (Exception e) {
				LogUtil.e("文件加密失败: " + e.getMessage());
				this.myApp.sdcardLog("文件加密失败: " + e.getMessage());
			}
			
			cropped.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			this.myApp.sdcardLog("securityzone exception:" + e);
			LogUtil.e("获取文件大小  获取失败!");
		}

		// The loading dialog shown by the confirm button is closed before any result or dialog.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}

		Intent result;
		Bundle outZone;
		if (this.isEfidZone) {
			result = new Intent();
			outZone = new Bundle();
			outZone.putString("zone_name", this.zoneName);
			outZone.putString("zone_radius", Integer.toString(this.radiusSeekBar.getProgress() * 50 + this.baseRadius));
			outZone.putString("zone_center", this.toAmapCoord(this.toLatLngString(this.zoneCircle.getCenter())));
			outZone.putString("zone_center_bd", this.formatLatLngBd(this.toLatLngString(this.zoneCircle.getCenter())));
			outZone.putString("zone_info", this.zoneInfo);
			outZone.putString("zone_preview", this.zonePreview);
			result.putExtra("outzone", outZone);
			outZone.putString("zone_onoff", this.zoneOnOff);
			outZone.putString("zone_efid", this.zoneEfid);
			LogUtil.e("securityzone:" + outZone.toString());
			this.myApp.sdcardLog("securityzone:" + outZone.toString());

			// Without WiFi steps, EFID zones return code 1 for edit or 3 for add and finish.
			if(this.needWifiSetting == false){
				if (this.zoneMode == 1) {
					this.setResult(1, result);
				} else if (this.zoneMode == 2) {
					this.setResult(3, result);
				}
				this.finish();
			}
			else {
				// A moved or resized zone first updates the family WiFi on the watch; an unchanged
				// one opens the home WiFi screen directly.
				if(isZoneChanged()){    // 家庭wifi替换
					applyFamilyWifi();
				}
				else{
					Intent intent2 = new Intent(SecurityZoneSettingBaidu.this, HomeWiFiSettingActivity.class);
					String ssid = getMyApp().getStringValue("home_wifi_ssid", "");
					String bssid = getMyApp().getStringValue("home_wifi_bssid", "");
					intent2.putExtra("ssid", ssid);
					intent2.putExtra("bssid", bssid);
					startActivityForResult(intent2, 1001);
				}
			}
		} else {
			// Custom zones ask for a name, pre-filled with the current name or empty; confirming
			// goes to onZoneNameConfirmed, which finishes with the zone.
			BottomEditDialog dialog = new BottomEditDialog(
					this,
					this.getText(R.string.securityzone_name).toString(),
					BottomEditDialog.TYPE.TYPE_CHAR,
					"",
					AppCompatResources.getDrawable(this, R.drawable.edit_icon_homewifi),
					true,
					false,
					16.0f,
					"确定",
					"取消",
					"",
					true,
					8
			);
			String name = this.zoneName;
			if(null == name){
				name = "";
			}
			dialog.setEditText(name);
			dialog.setConfirmCallback(text -> onZoneNameConfirmed(dialog, text));
			dialog.setCancelCallback(() -> noopCancel());
			dialog.show();
		}

	}

	/**
	 * Plans a route from the EFID1 zone centre to the EFID2 zone centre using the guard's travel
	 * mode: "1" drives, "2" walks, "3" bikes. Each result handler releases the search, collects
	 * the first route line's waypoints as "lng,lat" strings, stores its duration and posts
	 * sendRouteInfo. Any other mode or a missing centre releases the search without a request.
	 */
	private void searchRoute() {

		if(this.schoolGuard == null){
			return ;
		}
		RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
				LogUtil.e("onGetWalkingRouteResult");
				mSearch.destroy();
				// Only the first route line is used; two steps with 3 and 2 waypoints give 5
				// points, in step order.
				if (walkingRouteResult.getRouteLines() != null && walkingRouteResult.getRouteLines().size() > 0) {
					getRoutePoints(SecurityZoneSettingBaidu.this).clear();
					List<WalkingRouteLine.WalkingStep> steps = walkingRouteResult.getRouteLines().get(0).getAllStep();
					for (int i = 0; i < steps.size(); ++i) {
						List<LatLng> wayPoints = steps.get(i).getWayPoints();
						for (int j = 0; j < wayPoints.size(); ++j) {
							// Longitude comes first in each point string.
							String point = wayPoints.get(j).longitude + "," + wayPoints.get(j).latitude;
							getRoutePoints(SecurityZoneSettingBaidu.this).add(point);
						}
					}
					setRouteDuration(SecurityZoneSettingBaidu.this,walkingRouteResult.getRouteLines().get(0).getDuration());

					// Sending is posted to the Handler's looper instead of run inside the SDK
					// callback.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							triggerSendRouteInfo(SecurityZoneSettingBaidu.this);
						}
					});
				} else {
					LogUtil.e("onGetWalkingRouteResult failed");
				}
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {


			}

			@Override
			public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
				LogUtil.e("onGetDrivingRouteResult");
				mSearch.destroy();
				if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
					getRoutePoints(SecurityZoneSettingBaidu.this).clear();

					List<DrivingRouteLine.DrivingStep> steps = drivingRouteResult.getRouteLines().get(0).getAllStep();
					for (int i = 0; i < steps.size(); ++i) {
						List<LatLng> wayPoints = steps.get(i).getWayPoints();
						for (int j = 0; j < wayPoints.size(); ++j) {
							String point = wayPoints.get(j).longitude + "," + wayPoints.get(j).latitude;
							getRoutePoints(SecurityZoneSettingBaidu.this).add(point);
						}
					}
					setRouteDuration(SecurityZoneSettingBaidu.this,drivingRouteResult.getRouteLines().get(0).getDuration());

					new Handler().post(new Runnable() {
						@Override
						public void run() {
							triggerSendRouteInfo(SecurityZoneSettingBaidu.this);
						}
					});
				} else {
					LogUtil.e("onGetDrivingRouteResult failed");
				}
			}

			@Override
			public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

			}

			@Override
			public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
				LogUtil.e("onGetBikingRouteResult");
				mSearch.destroy();
				if (bikingRouteResult.getRouteLines() != null && bikingRouteResult.getRouteLines().size() > 0) {
					getRoutePoints(SecurityZoneSettingBaidu.this).clear();

					List<BikingRouteLine.BikingStep> steps = bikingRouteResult.getRouteLines().get(0).getAllStep();
					for (int i = 0; i < steps.size(); ++i) {
						List<LatLng> wayPoints = steps.get(i).getWayPoints();
						for (int j = 0; j < wayPoints.size(); ++j) {
							String point = wayPoints.get(j).longitude + "," + wayPoints.get(j).latitude;
							getRoutePoints(SecurityZoneSettingBaidu.this).add(point);
						}
					}
					setRouteDuration(SecurityZoneSettingBaidu.this,bikingRouteResult.getRouteLines().get(0).getDuration());

					new Handler().post(new Runnable() {
						@Override
						public void run() {
							triggerSendRouteInfo(SecurityZoneSettingBaidu.this);
						}
					});
				} else {
					LogUtil.e("onGetBikingRouteResult failed");
				}
			}

			@Override
			public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

			}
		});

		// One end is the circle being confirmed and the other comes from the saved zones; if that
		// one is unset, no route is requested.
		this.loadEfidCenters();
		if (this.efid1Center == null || this.efid2Center == null) {
			mSearch.destroy();
			return;
		}
		PlanNode from = PlanNode.withLocation(this.efid1Center);
		PlanNode to = PlanNode.withLocation(this.efid2Center);

		if(this.schoolGuard.getTravel_mode().equals("1")){  //car
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(from).to(to));
		}else if(this.schoolGuard.getTravel_mode().equals("2")){   //walk
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(from).to(to));
		}else if(this.schoolGuard.getTravel_mode().equals("3")){   //bicycle
			mSearch.bikingSearch((new BikingRoutePlanOption()).from(from).to(to));
		}else{
			mSearch.destroy();
		}

	}

	/**
	 * Fills the route ends. Editing EFID1 puts the circle centre in efid1Center and parses the
	 * saved EFID2 centre; editing EFID2 does the reverse. An unset counterpart leaves its field as
	 * it was. zoneEfid must be non-null.
	 */
	private void loadEfidCenters() {
		int i;
		SecurityZone zone;
		String centerBd;
		double lat;
		double lng;
		if (this.zoneEfid.equals("EFID1")) {
			this.efid1Center = this.zoneCircle.getCenter();

			for(i = 0; i < this.securityZones.size(); ++i) {
				zone = (SecurityZone)this.securityZones.get(i);
				if (zone.keyEFID.equals("EFID2")) {
					centerBd = zone.sCenterBD;
					if (centerBd.equals(this.getResources().getString(R.string.securityzone_school_unset))) {
						return;
					}

					// Same "(lat,lng)" text parsing as elsewhere, for example
					// "lat/lng:(30.5,114.3)".
					lat = Double.parseDouble(centerBd.substring(centerBd.indexOf("(") + 1, centerBd.indexOf(",")));
					lng = Double.parseDouble(centerBd.substring(centerBd.indexOf(",") + 1, centerBd.indexOf(")")));
					this.efid2Center = new LatLng(lat, lng);
					break;
				}
			}
		} else if (this.zoneEfid.equals("EFID2")) {
			this.efid2Center = this.zoneCircle.getCenter();

			for(i = 0; i < this.securityZones.size(); ++i) {
				zone = (SecurityZone)this.securityZones.get(i);
				if (zone.keyEFID.equals("EFID1")) {
					centerBd = zone.sCenterBD;
					if (centerBd.equals(this.getResources().getString(R.string.securityzone_home_unset))) {
						break;
					}

					lat = Double.parseDouble(centerBd.substring(centerBd.indexOf("(") + 1, centerBd.indexOf(",")));
					lng = Double.parseDouble(centerBd.substring(centerBd.indexOf(",") + 1, centerBd.indexOf(")")));
					this.efid1Center = new LatLng(lat, lng);
					break;
				}
			}
		}

	}

	/**
	 * Forwards the pause to the map view and stops phone location, so no fixes arrive while the
	 * screen is hidden.
	 */
	protected void onPause() {
		super.onPause();
		if (this.mapView != null) {
			this.mapView.onPause();
		}

		if (this.mLocationClient != null) {
			this.stopPhoneLocation();
		}

	}

	/**
	 * The map view is resumed with the activity; location is not restarted here.
	 */
	protected void onResume() {
		super.onResume();
		if (this.mapView != null) {
			this.mapView.onResume();
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.mapView != null) {
			this.mapView.onSaveInstanceState(outState);
		}

	}

	/**
	 * Releases everything late callbacks could touch. Queued retries are removed, map listeners
	 * detached, and the map, geocoder, dialog and lists are nulled. The guards in searchPois and
	 * addAnimationMarker rely on these nulls.
	 */
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d("SecurityZoneSettingBaidu onDestroy");
		
		if (this.mainHandler != null) {
			this.mainHandler.removeCallbacksAndMessages(null);
		}
		
		if (this.baiduMap != null) {
			this.baiduMap.hideInfoWindow();
			this.baiduMap.clear();
			this.baiduMap.setOnMapClickListener(null);
			this.baiduMap.setOnMapStatusChangeListener(null);
			this.baiduMap = null;
			this.infoWindow = null;
		}
		
		if (this.mapView != null) {
			this.mapView.onDestroy();
			this.mapView = null;
		}
		
		if (this.mLocationClient != null) {
			this.stopPhoneLocation();
		}
		
		if (this.geoCoder != null) {
			this.geoCoder.destroy();
			this.geoCoder = null;
		}
		
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		
		if (this.markers != null) {
			this.markers.clear();
			this.markers = null;
		}
		
		if (this.poiData != null) {
			this.poiData.clear();
			this.poiData = null;
		}
		
		if (this.infoData != null) {
			this.infoData.clear();
			this.infoData = null;
		}

	}

	/**
	 * Handles the answer to the request made in requestLocation with code 1. Once the usage prompt
	 * is handled, location starts if coarse or fine permission is now held; otherwise a toast says
	 * the feature can't be used.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (1 == requestCode) {
			// 被永久拒绝时取消延迟弹窗，否则只关闭已显示的提示
			boolean deniedForever = false;
			if (grantResults != null && grantResults.length > 0) {
				for (int i = 0; i < permissions.length; i++) {
					// A denial with no rationale to show counts as permanent.
					if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
						deniedForever = true;
						break;
					}
				}
			}
			if (deniedForever) {
				closePendingShowUseRunnable();
			} else {
				ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
			}
			
			if (!PermissionUtils.hasPermissions(this,Manifest.permission.ACCESS_COARSE_LOCATION) && !PermissionUtils.hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION)) {
				ToastUtil3.showToast(this,this.getString(R.string.no_auth_feature_unable_use, getString(R.string.app_name)));
			} else {
				this.requestLocation(true);
			}
		}

	}

	/**
	 * Only user drags change the zone. Progress 5 gives 50 + 250 = 300 m; the circle is redrawn at
	 * the same centre without animation, and the labels and hint are updated. Redraw exceptions
	 * are printed and the labels still change.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			int radius = this.baseRadius + progress * 50;
			this.updateRadiusHint(radius);
			this.radiusText.setText(String.valueOf(radius));

			try {
				this.addAnimationMarker(this.zoneCircle.getCenter(), (double)radius, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.radiusTitleText.setText(this.getResources().getString(R.string.securityzone_search_distance, new Object[]{Integer.toString(radius)}));
		}

	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Confirm callback of the loading dialog; nothing happens here.
	 */
	public void confirmClick() {
	}
	
	/**
	 * Removes the delayed usage prompt if it has not run yet, then dismisses the prompt if it is
	 * shown.
	 */
	private void closePendingShowUseRunnable() {
		// 关闭延迟弹窗
		if (pendingShowUseRunnable != null && pendingShowUseHandler != null) {
			pendingShowUseHandler.removeCallbacks(pendingShowUseRunnable);
			pendingShowUseRunnable = null;
		}
		ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
	}
	
	/**
	 * Writes the bitmap as JPEG at the given quality, overwriting the path. It returns the path
	 * only when compress reports success, and null when compression fails or the file can't be
	 * opened; flush and close errors are printed.
	 */
	private String saveScreenshot(String path, Bitmap bitmap, int quality) {
		String resultPath = null;
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			try {
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (success) {
				resultPath = path;
				LogUtil.i("截屏成功");
			} else {
				LogUtil.i("截屏失败");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return resultPath;
	}

	/**
	 * Receives phone location fixes. The location types in the first check are treated as not
	 * usable: type 69 shows a notice and stops, and the others retry. A usable type with a zero or
	 * near-zero coordinate pair also retries. Retries are 100 ms apart while retryCount is below
	 * 2, so at most three attempts are made before locating stops.
	 */
	public class LocationReceiver implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
			// 检查Activity是否正在销毁
			if (isFinishing()) {
				return;
			}
			if (location.getLocType() != 0 && location.getLocType() != 62 && location.getLocType() != 63 && location.getLocType() != 67 && location.getLocType() != 68 && location.getLocType() != 505 && location.getLocType() != 162 && location.getLocType() != 167 && location.getLocType() != 69) {
				if (location.getLatitude() != (double)0.0F || location.getLongitude() != (double)0.0F) {
					if (!(Math.abs(location.getLatitude()) < 1.0E-10D) || !(Math.abs(location.getLongitude()) < 1.0E-10D)) {
						// A good fix resets retries, stops the client and makes the fix the new
						// zone centre with the located-by-phone label.
						setRetryCount(SecurityZoneSettingBaidu.this, 0);
						stopPhoneLocation();
						// Markers from earlier fixes are removed from the map before the new one
						// is added.
						for(Marker marker : markers){
							marker.remove();
						}
						
						SecurityZoneSettingBaidu.this.locatedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
						setCity2(SecurityZoneSettingBaidu.this, location.getCity());
						drawMarker(getLocatedLatLng(SecurityZoneSettingBaidu.this));
						getMarkerOptions(SecurityZoneSettingBaidu.this).anchor(0.5F, 0.5F);
						Marker newMarker = (Marker)getBaiduMap(SecurityZoneSettingBaidu.this).addOverlay(getMarkerOptions(SecurityZoneSettingBaidu.this));
						getMarkers(SecurityZoneSettingBaidu.this).add(newMarker);
						// The SDK's location description becomes the place text that confirm
						// requires.
						setZoneInfo(SecurityZoneSettingBaidu.this, location.getLocationDescribe());
						// The fix is also stored as the current user's location, creating the
						// LocationData first if the user has none.
						if (myApp.getCurUser().getLocation() == null) {
							myApp.getCurUser().setLocation(new LocationData());
						}

						myApp.getCurUser().getLocation().setLatitude(getLocatedLatLng(SecurityZoneSettingBaidu.this).latitude);
						myApp.getCurUser().getLocation().setLongitude(getLocatedLatLng(SecurityZoneSettingBaidu.this).longitude);
						myApp.getCurUser().getLocation().setCity(location.getCity());

						// A fresh circle at the fix, then row 0, a nearby search and
						// drawZoneCircle, which takes its radius from the slider.
						zoneCircle = new CircleOptions();
						zoneCircle.center(getLocatedLatLng(SecurityZoneSettingBaidu.this));
						HashMap item = new HashMap();
						item.put("desc", location.getLocationDescribe());
						item.put("city", location.getCity());
						item.put("latlng", zoneCircle.getCenter());
						item.put("distance", getString(R.string.securityzone_search_distance, new Object[]{"0"}));
						item.put("loc_type", getResources().getString(R.string.securityzone_location_way_locate));
						poiData.clear();
						poiData.add(item);
						poiAdapter.notifyDataSetChanged();
						searchAround(getCity2(SecurityZoneSettingBaidu.this), zoneCircle.getCenter());
						triggerDrawZoneCircle(SecurityZoneSettingBaidu.this);
					} else if (getRetryCount(SecurityZoneSettingBaidu.this) < 2) {
						setRetryCount(SecurityZoneSettingBaidu.this, getRetryCount(SecurityZoneSettingBaidu.this) + 1);
						getMainHandler(SecurityZoneSettingBaidu.this).postDelayed(new Runnable() {
							@Override
							public void run() {
								// 检查Activity是否正在销毁
								if (isFinishing()) {
									return;
								}
								triggerRestartPhoneLocation(SecurityZoneSettingBaidu.this);
							}
						}, 100L);
					} else {
						triggerStopLocating(SecurityZoneSettingBaidu.this);
					}
				} else {
					if (getRetryCount(SecurityZoneSettingBaidu.this) < 2) {
						setRetryCount(SecurityZoneSettingBaidu.this, getRetryCount(SecurityZoneSettingBaidu.this) + 1);
						getMainHandler(SecurityZoneSettingBaidu.this).postDelayed(new Runnable() {
							@Override
							public void run() {
								// 检查Activity是否正在销毁
								if (isFinishing()) {
									return;
								}
								triggerRestartPhoneLocation(SecurityZoneSettingBaidu.this);
							}
						}, 100L);
					} else {
						triggerStopLocating(SecurityZoneSettingBaidu.this);
					}
				}
			} else if (location.getLocType() == 69) {
				ToastUtil3.showToastForDuration(SecurityZoneSettingBaidu.this, SecurityZoneSettingBaidu.this.getResources().getString(R.string.baidu_location_results_are_immutable), 1500);
				triggerStopLocating(SecurityZoneSettingBaidu.this);
			} else {
				if (getRetryCount(SecurityZoneSettingBaidu.this) < 2) {
					setRetryCount(SecurityZoneSettingBaidu.this, getRetryCount(SecurityZoneSettingBaidu.this) + 1);
					getMainHandler(SecurityZoneSettingBaidu.this).postDelayed(new Runnable() {
						@Override
						public void run() {
							// 检查Activity是否正在销毁
							if (isFinishing()) {
								return;
							}
							triggerRestartPhoneLocation(SecurityZoneSettingBaidu.this);
						}
					}, 100L);
				} else {
					triggerStopLocating(SecurityZoneSettingBaidu.this);
				}
			}

		}
	}

	/**
	 * Plain SimpleAdapter for the info list; rows render with the default binding of title and
	 * info.
	 */
	private class InfoAdapter extends SimpleAdapter {
		public InfoAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}

	/**
	 * POI list adapter that highlights row 0 as the current choice: a primary colour, a check
	 * icon, no distance, and the optional loc_type label. Other rows are grey, show their
	 * distance, and keep the loc_type view invisible so its space stays.
	 */
	private class PoiAdapter extends SimpleAdapter {
		ArrayList<HashMap<String, Object>> items;

		public PoiAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			// Keeps the same list instance as poiData, so rows the activity clears or adds are
			// read here directly.
			items = (ArrayList)data;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = super.getView(position, convertView, parent);
			TextView descText = (TextView)itemView.findViewById(R.id.desc);
			TextView locTypeText = (TextView)itemView.findViewById(R.id.loc_type);
			ImageView checkIcon = (ImageView)itemView.findViewById(R.id.item_check);
			TextView distanceText = (TextView)itemView.findViewById(R.id.distance);
			if (position == 0) {
				descText.setTextColor(getResources().getColor(R.color.my_primary_color));
				checkIcon.setVisibility(View.VISIBLE);
				distanceText.setVisibility(View.GONE);
				String locType = (String)this.items.get(0).get("loc_type");
				if (locType != null) {
					locTypeText.setVisibility(View.VISIBLE);
					locTypeText.setText(locType);
					locTypeText.setTextColor(getResources().getColor(R.color.my_primary_color));
				} else {
					locTypeText.setVisibility(View.GONE);
				}
			} else {
				descText.setTextColor(getResources().getColor(R.color.halfblack));
				checkIcon.setVisibility(View.GONE);
				distanceText.setVisibility(View.VISIBLE);
				locTypeText.setVisibility(View.INVISIBLE);
			}

			return itemView;
		}
	}
}
