/*
 * Shows all of the current user's watches on one screen: a Baidu map with a marker for each watch
 * that has a cached location, and a list with each watch's name, signal icon, battery text,
 * address and unread badge. loadDevices fills the shared devices list that DeviceListAdapter
 * renders, and refreshMarkers rebuilds the markers from LocationCache on every resume. NetService
 * replies come back through onResponse. Location lists go through parseLocation to moveMarker,
 * which schedules a camera refit on the handler, and battery and signal replies update both the
 * list row and the marker icon. Broadcasts registered in onCreate refresh single rows, the whole
 * list, or trigger new requests. netService is null until the binding started in onCreate
 * connects, so the request helpers need the bind to finish first.
 */
package com.evdevan.xun.activitys;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.welderex.wear.LocationCache;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.beans.HoriScrollviewCustom;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.location.LocationTracker;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BitmapUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.MarkerClusterBaidu;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONObject;

/**
 * Plays four roles: click handler for the on-screen buttons, Baidu map callbacks for map load,
 * status changes and marker taps, and the ResponseListener that NetService replies are sent to
 * through onResponse.
 */
public class AlldevicesBaiduActivity extends NormalActivity implements View.OnClickListener,
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerClickListener,
		ResponseListener {
	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	private LocationTracker locationTracker;
	private ImageButton settingButton;
	private ImageButton zoomOutButton;
	private ImageButton zoomInButton;
	private ImageButton locationButton;
	ImageButton myLocationButton;
	private ImageView scaleLine;
	private TextView scaleText;
	private ImageButton groupButton;
	private TextView addAlarmButton;
	private TextView switchLeftView;
	private TextView switchRightView;
	private RelativeLayout listPage;
	private ListView deviceListView;

	/**
	 * Stays null until onServiceConnected runs. requestBatteryAndSignal, requestLocationsFor and
	 * requestDeviceKey call it without a null check, so they may only run once the asynchronous
	 * bind has completed.
	 */
	NetService netService = null;
	BralalorApp app = null;
	DeviceListAdapter deviceAdapter;
	private Double locationAccuracy = 0.0d;
	private int requestCount = 0;
	/**
	 * Holds the last bottom sheet built by createClusterDialog for a tapped cluster marker; it is
	 * replaced on every cluster tap.
	 */
	private Dialog clusterDialog = null;

	/**
	 * Maps a location request's serial number, stored as a string, to the time it was sent in
	 * milliseconds. parseLocation turns it into a response delay, and LocationRequestTask checks
	 * it before asking for battery and signal.
	 */
	HashMap<String, Long> requestTimes = new HashMap<String, Long>();

	/**
	 * 初始化数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alldevices_baidu);
		// Must be set before bindViews, because loadDevices reads the current user's watch list
		// through app.
		app = ((BralalorApp) getApplication());
		mapView = (MapView) findViewById(R.id.amap);
		// baiduMap must exist before initMap registers the load, status and marker callbacks on
		// it.
		baiduMap = mapView.getMap();
		// bindViews also builds the device list and its adapter, so the list is filled before the
		// map or the service is set up.
		bindViews();

		initMap();

		bindNetService();

		// Four actions are handled by receiver: a new cached location, a marker refresh request, a
		// name/title refresh and a signal change. onDestroy unregisters the receiver again.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evdevan.xun.action.receive.new.location.notify");
		filter.addAction("com.evdevan.xun.action.referesh.watchmarker");
		filter.addAction("com.evdevan.xun.action.referesh.watchtitle");
		filter.addAction("com.evdevan.xun.action.cloud.bridge.signal.change");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		
		// Forwards the lifecycle to the MapView so it resumes rendering. The matching onPause and
		// onDestroy calls below keep it in step.
		mapView.onResume();
		super.onResume();
		// Markers are rebuilt from the location cache on every resume, so positions that changed
		// while another screen was in front show up here.
		refreshMarkers();

		// The persisted state defaults to 0. State 0 shows the add button, state 1 shows the
		// active icon and restarts location updates, and any other value hides the button.
		myLocationState = app.getIntValue("my.location.visibale.state", 0);
		if(0 == myLocationState) {
			myLocationButton.setBackgroundResource(R.drawable.btn_add_my_location_selector);
		}else if(1 == myLocationState) {
			myLocationButton.setBackgroundResource(R.drawable.phone_position_1);
			if(locationClient != null){
				startLocating();
			}
		}
		else
		{
			myLocationButton.setVisibility(View.GONE);
		}

		new Handler().post(new Runnable() {
			@Override
			public void run() 
			{
			}
		});
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		// Tears down in order: map, service binding, broadcast receiver, pending handler messages,
		// then location.
		mapView.onDestroy();
		super.onDestroy();
		unbindService(serviceConnection);
		unregisterReceiver(receiver);
		myLocationMarker = null;
		if(handler != null){
			// Removing queued messages stops a delayed zoomToMarkers from running after the
			// activity is gone. Nulling handler makes moveMarker skip any later posts.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(locationClient != null){
			// stopLocating is called before locationClient is nulled, because it does nothing when
			// the client is already null.
			stopLocating();
			locationClient = null;
		}
		devices.clear();
	}

	@Override
	public void onBackPressed(){
		// Finishes first, then sets no enter animation and a slide-out-to-the-right exit animation
		// for the closing screen.
		finish();
		overridePendingTransition(0, R.anim.activity_slide_out_right);
	}

	/**
	 * 绑定netservice服务
	 */
	private ServiceConnection serviceConnection;
	/**
	 * Binds to NetService with BIND_AUTO_CREATE, which starts the service if needed. The
	 * connection only captures the service instance. Disconnection leaves netService as it was.
	 */
	private void bindNetService()
	{

		app.writeLog("AllDevicesActivity initservice ");
		Intent i = new Intent(this, NetService.class);

		serviceConnection = new ServiceConnection() {

			public void onServiceConnected(ComponentName name, IBinder service) {

				netService = ((NetService.LocalBinder) service).getService();
			}

			public void onServiceDisconnected(ComponentName name)
			{
			}
		};

		bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 初始化控件
	 */
	private void bindViews(){

		settingButton = (ImageButton)findViewById(R.id.setting_button);
		settingButton.setOnClickListener(this);
		groupButton = (ImageButton)findViewById(R.id.groupbtn);
		groupButton.setOnClickListener(this);
		scaleLine = (ImageView)findViewById(R.id.scale_line);
		scaleText = (TextView)findViewById(R.id.scale_text);
		zoomOutButton = (ImageButton)findViewById(R.id.zoomout);
		zoomOutButton.setOnClickListener(this);
		zoomInButton = (ImageButton)findViewById(R.id.zoomin);
		zoomInButton.setOnClickListener(this);
		locationButton = (ImageButton)findViewById(R.id.location);
		locationButton.setOnClickListener(this);
		myLocationButton = (ImageButton)findViewById(R.id.change_my_location);
		myLocationButton.setOnClickListener(this);
		addAlarmButton = (TextView) findViewById(R.id.iv_alarm_add_btn);
		addAlarmButton.setOnClickListener(this);

		switchLeftView = (TextView)findViewById(R.id.switch_left);
		switchRightView = (TextView)findViewById(R.id.switch_right);

		listPage = (RelativeLayout)findViewById(R.id.list_page);
		deviceListView = (ListView)findViewById(R.id.deviceslist);

		// devices must be filled before the adapter is built, because the adapter keeps a
		// reference to this same list object. Later changes to devices appear after
		// notifyDataSetChanged.
		loadDevices();

		deviceAdapter = new DeviceListAdapter(this, devices);
		deviceListView.setAdapter(deviceAdapter);
		// A row tap makes the matching watch the focus watch, broadcasts the watch change, opens
		// MainActivity with that eid and finishes this screen. The position indexes devices
		// directly because the adapter shows that list in the same, already sorted order.
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				String eid = (String)devices.get(position).get("eid");
				for(WatchInfo watch : app.getCurUser().getWatchList()){
					if(watch.getEid().equals(eid)){
						app.getCurUser().setFocusWatch(app, (WatchData) watch);
						sendBroadcast(new Intent("com.evdevan.xun.action.change.watch"));
						break;
					}
				}
				Intent intent = new Intent(AlldevicesBaiduActivity.this, MainActivity.class);
				intent.putExtra("eid", eid);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_slide_out_right);
				finish();
			}
		});

	}

	/**
	 * Appends one row map per watch, with keys name, signal (a drawable id or -1), battery,
	 * address, content, img, eid and msg ("1" or "0"). It never clears devices, so any caller that
	 * reloads must clear the list first, as the watchtitle broadcast handler does. Rows are then
	 * sorted by eid.
	 */
	final void loadDevices(){

		LocationCache.getInstance(this).getLocationData(app.getCurUser().getFocusEid());


		if(app.getCurUser().getWatchList() != null){
			for(int i=0; i< app.getCurUser().getWatchList().size(); i++){
				HashMap<String,Object> item = new HashMap<String,Object>();
				item.put("name", app.getCurUser().getWatchList().get(i).getNickname());
				item.put("signal", getSignalIcon(app.getCurUser().getWatchList().get(i).getEid()));
				String battery = getBatteryStatusText(app.getCurUser().getWatchList().get(i).getEid());
				item.put("battery",battery);
				// If the battery text contains the power-off or sleep wording, signal is forced to
				// -1, which makes the adapter hide the signal icon.
				if(battery != null && battery.length() > 0){
					if(battery.contains("已关机")||
							battery.contains("休眠")){
						item.put("signal", -1);
					}
				}
				LocationData info = LocationCache.getInstance(this).getLocationData(
						app.getCurUser().getWatchList().get(i).getEid());
				if(info != null)
				{
					item.put("address", info.getPoi());
					// Characters 8–9 and 10–11 of the timestamp are read as hour and minute. For
					// example, a timestamp whose characters 8–11 are "1430" gives "14:30".
					String timestr = info.getTimestamp().substring(8, 10) + ":" +
							info.getTimestamp().substring(10, 12);
					Date date = TimeUtil.getDataFromTimeStamp(info.getTimestamp());
					Date now = new Date(System.currentTimeMillis());
					// A fix from today shows only the hh:mm time. An older fix shows the full date
					// and time, formatted by the pattern below.
					if(isSameDay(date, now)){
						item.put("content", "更新于"+timestr);
					}else{
						SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm");
						item.put("content", "更新于"+format.format(date));
					}
				}else{
					// A watch with no cached location gets the placeholder address and content
					// strings, so every row has both keys.
					item.put("address", getResources().getString(R.string.null_location));
					item.put("content", getResources().getString(R.string.null_location_other));
				}
				item.put("img", app.getCurUser().getWatchList().get(i).getHeadPath());
				item.put("eid", app.getCurUser().getWatchList().get(i).getEid());
				// The red-dot flag is "1" only when the watch has a family id and at least one of
				// group, private or notice messages is unread. A watch with no family id always
				// gets "0".
				if(app.getCurUser().getWatchList().get(i).getFamilyId() != null && (
						myApp.hasGroupMsgUnread(app.getCurUser().getWatchList().get(i).getFamilyId()) ||
								myApp.hasPrivateMsgUnread(app.getCurUser().getWatchList().get(i).getEid())
								|| myApp.hasNoticeMsgUnread(app.getCurUser().getWatchList().get(i).getFamilyId()))){
					item.put("msg", "1");
				}else{
					item.put("msg", "0");
				}
				devices.add(item);
			}
			// Eids that both contain "_" are ordered by string comparison, and so are eids that
			// both lack it. When only one contains "_", that one sorts first. For example, "a_b"
			// comes before "c", and "c" comes before "d".
			Comparator<HashMap<String,Object>> comparator =
					new Comparator<HashMap<String,Object>>(){
						@Override
						public int compare(HashMap<String,Object> lhs,
						                   HashMap<String,Object> rhs) {
							if(!((String) lhs.get("eid")).contains("_") &&
									!((String) rhs.get("eid")).contains("_")){
								return ((String) lhs.get("eid")).compareTo((String) rhs.get("eid"));
							}else if(((String) lhs.get("eid")).contains("_") &&
									((String) rhs.get("eid")).contains("_")){
								return ((String) lhs.get("eid")).compareTo((String) rhs.get("eid"));
							}else
								return ((String) lhs.get("eid")).contains("_") ?
										-1 : 1;
						}
					};
			Collections.sort(devices, comparator);
		}
	}

	/**
	 * Sends one map-get per watch for the battery_level and signal_level keys. onResponse reads
	 * both keys from the reply's PL object.
	 */
	final void requestBatteryAndSignal(){
		for( WatchInfo  watch : app.getCurUser().getWatchList()){
			String eid = watch.getEid();
			netService.sendMapMGet(eid, new String[]{"battery_level",
					"signal_level"}, this::onResponse);
		}
	}

	/**
	 * For each watch, sends a location request (which is followed by a battery/signal query) and a
	 * single-entry device key request.
	 */
	final void requestLocations(){
		for( WatchInfo  watch : app.getCurUser().getWatchList()){
			String eid = watch.getEid();
			String[] eids = new String[]{eid};
			requestLocationsFor(eids);
			requestDeviceKey(eid, TimeUtil.getReversedOrderTime("21000101010101001"), 1);
		}
	}

	/**
	 * Only eids[0] is used. The serial number returned by sendLocationRequest is stamped with the
	 * current time in both the app-wide map and requestTimes. The task then hands that serial
	 * number back on the main thread for the follow-up battery/signal request.
	 */
	private void requestLocationsFor(final String[] eids){

		int sn = netService.sendLocationRequest(eids[0], 100, 60000, true, this::onResponse);

		myApp.getRequestTimeMap().put(String.valueOf(sn), System.currentTimeMillis());
		requestTimes.put(String.valueOf(sn), System.currentTimeMillis());
		new LocationRequestTask(this, eids).execute(new String[]{String.valueOf(sn)});
	}

	/**
	 * 单个设备详情更新
	 */
	final void updateDeviceItem(String eid, int signal,
	                            String battery, String msg, final LocationData locationInfo){
		for(HashMap<String,Object> item : devices){
			if(!item.get("eid").equals(eid)){
				continue;
			}
			if(signal != -1){
				item.put("signal", signal);
			}
			if(battery != null){
				item.put("battery", battery);
				// The power-off/sleep check runs after the signal update. A battery text with that
				// wording therefore hides the icon even if a signal value came in the same call.
				if(battery != null && battery.length() > 0){
					if(battery.contains("已关机")||
							battery.contains("休眠")){
						item.put("signal", -1);
					}
				}
			}
			if(locationInfo != null)
			{
				item.put("address", locationInfo.getPoi());
				// Unlike loadDevices, this path always shows only hh:mm, even for a fix from
				// another day.
				String timestr = locationInfo.getTimestamp().substring(8, 10) + ":" +
						locationInfo.getTimestamp().substring(10, 12);
				item.put("content", "更新于"+timestr);
			}
			if(msg != null){
				item.put("msg", msg);
			}
			deviceAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the view id that bindViews registered for this listener.
		switch(v.getId()){
			case R.id.groupbtn:
				// isFastClick filters rapid repeat taps so the screen is not finished twice.
				if(!app.isFastClick()){
					finish();
					overridePendingTransition(0, R.anim.activity_slide_out_right);
				}
				break;
			case R.id.zoomout:
				// The zoomout id animates the map one level in over 500 ms, and the zoomin id one
				// level out.
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), 500);
				break;
			case R.id.zoomin:
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut(), 500);
				break;
			case R.id.location:
				// Location refreshes are throttled through the stored "alldevices_loc_time". A
				// request goes out when nothing is stored, or when at least 120000 ms have passed.
				// For example, a second tap 90 s after the first sends nothing, but zoomToMarkers
				// still refits the camera.
				String localTime = app.getStringValue("alldevices_loc_time", "");
				long nowTime = System.currentTimeMillis();
				if(localTime.equals("")){
					requestLocations();
					app.setStringValue("alldevices_loc_time", String.valueOf(nowTime));
				}else{
					long lastRecordTime = Long.valueOf(localTime).longValue();
					if((nowTime - lastRecordTime) >= 2*60*1000){
						requestLocations();
						app.setStringValue("alldevices_loc_time", String.valueOf(nowTime));
					}
				}
				zoomToMarkers();
				break;
			case R.id.change_my_location:
				// State 0 means the phone's position is hidden. Tapping turns it on, possibly
				// after a dialog about the location providers.
				if(0 == myLocationState) {
					if(locationStep == 0) {
						// Neither Wi-Fi nor GPS is on. Here the second listener only dismisses,
						// and the third opens system settings and also turns on my-location.
						if (!isWifiEnabled3() && !isGpsEnabled()) {
							DialogUtil.createConfirmDialog(AlldevicesBaiduActivity.this, getString(R.string.open_mylocation_title),
									getString(R.string.open_mylocation_content_gps_wifi),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}, "取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}, "确认开启", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
											startActivity(intent);
											myLocationState = 1;
											app.setIntValue("my.location.visibale.state", 1);
											myLocationButton.setBackgroundResource(R.drawable.phone_position_1);
											stopLocating();
											startLocating();
											dialog.dismiss();
										}
									}).show();
						} else if (isWifiEnabled3() && !isGpsEnabled()) {
							DialogUtil.createConfirmDialog(AlldevicesBaiduActivity.this, getString(R.string.open_mylocation_title),
									getString(R.string.open_mylocation_content_gps),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}, "取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											myLocationState = 1;
											app.setIntValue("my.location.visibale.state", 1);
											myLocationButton.setBackgroundResource(R.drawable.phone_position_1);
											stopLocating();
											startLocating();
											dialog.dismiss();
										}
									}, "确认开启", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
											startActivity(intent);
											dialog.dismiss();
										}
									}).show();
						} else if (!isWifiEnabled3() && isGpsEnabled()) {
							DialogUtil.createConfirmDialog(AlldevicesBaiduActivity.this, getString(R.string.open_mylocation_title),
									getString(R.string.open_mylocation_content_wifi),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}, "取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											myLocationState = 1;
											app.setIntValue("my.location.visibale.state", 1);
											myLocationButton.setBackgroundResource(R.drawable.phone_position_1);
											stopLocating();
											startLocating();
											dialog.dismiss();
										}
									}, "确认开启", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
											startActivity(intent);
											dialog.dismiss();
										}
									}).show();
						} else {
							myLocationState = 1;
							app.setIntValue("my.location.visibale.state", 1);
							myLocationButton.setBackgroundResource(R.drawable.phone_position_1);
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

				}
				else if(1 == myLocationState){
					myLocationState = 0;
					app.setIntValue("my.location.visibale.state", 0);
					myLocationButton.setBackgroundResource(R.drawable.btn_add_my_location_selector);
					stopLocating();
					if(myLocationMarker != null){
						myLocationMarker.remove();
						myLocationMarker = null;
					}
					handler.sendEmptyMessageDelayed(0, 200);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Reports only whether the GPS provider is enabled in system settings, not whether a fix
	 * exists.
	 */
	private Boolean isGpsEnabled() {
		LocationManager lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
		return lm
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Reports only whether the Wi-Fi radio is on, not whether it is connected.
	 */
	private Boolean isWifiEnabled3() {
		WifiManager wm = null;
		wm = (WifiManager)getApplicationContext().
				getSystemService(Context.WIFI_SERVICE);
		return wm.isWifiEnabled();
	}

	/**
	 * 服务器响应处理
	 */
	@Override
	public void onResponse(JSONObject SendJsonObj, JSONObject ResultJsonObj) {

		switch ((Integer) ResultJsonObj.get("CID")) {
			case 50032:
				int rc = MessageUtil2.getResultCode(ResultJsonObj);
				if(1 == rc){
					JSONObject param = (JSONObject)ResultJsonObj.get("PL");
					if(param != null){
						JSONObject list = (JSONObject)param.get("List");
						if(list != null){
							// Each entry in PL.List is keyed by a timestamp. The key is copied
							// into the entry as "timestamp" so parseLocation can read it. Entries
							// whose EID is not in the user's watch list are skipped.
							for (Map.Entry<String, Object> entry : list.entrySet()) {
								JSONObject item = (JSONObject)entry.getValue();
								item.put("timestamp", entry.getKey());
								String eid = (String)item.get("EID");
								if(app.getCurUser().getWatchByEid(eid) == null) {
									continue;
								}
								app.writeLog("zhaolei retrieve response:" + TimeUtil.getTimeStampLocal());
								JSONObject result = (JSONObject)item.get("result");
								if(result != null && result.get("location") != null){
									StringBuilder builder = new StringBuilder((String)result.get("location"));
									int index = builder.indexOf(",");
									double longitude = Double.valueOf(builder.substring(0, index));
									double latitude = Double.valueOf(builder.substring(index+1));
									LatLng llatlng = new LatLng(latitude, longitude);
								}

								// Every accepted entry reaches parseLocation, which moves the
								// marker itself.
								parseLocation(item, eid);
							}
						}
					}
				}
				break;
			case 60052:
				rc = MessageUtil2.getResultCode(ResultJsonObj);
				// The eid comes from the sent PL, because the handled reply's PL is read only for
				// the battery_level and signal_level values.
				JSONObject send =(JSONObject)SendJsonObj.get("PL");
				JSONObject param =(JSONObject)ResultJsonObj.get("PL");
				if(1 == rc){
					if(send != null && param != null){
						String eid = (String)send.get("EID");
						String battery = (String)param.get("battery_level");
						if(battery != null) {
							// The battery value is stored first, so the text rebuilt by
							// getBatteryStatusText right after already reflects it.
							handleBatteryUpdate(eid, battery);
							updateDeviceItem(eid, -1,
									getBatteryStatusText(eid), null, null);
						}
						String sig = (String)param.get("signal_level");
						if(sig != null){
							// The signal icon is recomputed from the eid + "signal_level"
							// preference, which this handler does not write itself.
							updateDeviceItem(eid, getSignalIcon(eid),
									null, null, null);
						}
					}
				}else{
					LogUtil.e("mapmget error rc = " + rc);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The listener interface requires the start and in-progress callbacks. Only
	 * onMapStatusChangeFinish does any work.
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	/**
	 * Starts at 0, so the first finished status change after the map loads always redraws the
	 * scale bar.
	 */
	private float lastZoom = 0;
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// The scale is redrawn only after onMapLoaded, and only when the zoom actually changed.
		if(mapStatus != null && mapLoaded){
			if(mapStatus.zoom != lastZoom){
				lastZoom = mapStatus.zoom;
				updateScale();
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if(marker.getExtraInfo() == null){
			return false;
		}
		String eids = marker.getExtraInfo().getString("eid");
		if(eids.contains("_")){
			clusterDialog = createClusterDialog(eids);
			clusterDialog.show();
		}else{
			if(eids.equals(app.getCurUser().getFocusEid())){
				return false;
			}
			for(WatchInfo watchInfo : app.getCurUser().getWatchList()){
				if(watchInfo.getEid().equals(eids)){
					app.getCurUser().setFocusWatch(app, (WatchData) watchInfo);
					sendBroadcast(new Intent("com.evdevan.xun.action.change.watch"));
					break;
				}
			}
			Intent intent = new Intent(AlldevicesBaiduActivity.this, MainActivity.class);
			intent.putExtra("eid", eids);
			startActivity(intent);
			overridePendingTransition(0, R.anim.activity_slide_out_right);
			AlldevicesBaiduActivity.this.finish();
		}
		return false;
	}

	private Dialog createClusterDialog(String eids){

		// The sheet has one item per eid in the cluster, each with a masked head image and the
		// nickname. Tapping an item dismisses the sheet and switches to that watch.
		final Dialog dialog = new Dialog(AlldevicesBaiduActivity.this, R.style.Theme_DataSheetTransparent);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.cluster_bottom_layout, null);
		final HoriScrollviewCustom scrollview = (HoriScrollviewCustom)view.findViewById(
				R.id.horiscroll);
		LinearLayout container = (LinearLayout)view.findViewById(R.id.item_container);
		final ImageView leftView = (ImageView)view.findViewById(R.id.left_sign);
		final ImageView rightView= (ImageView)view.findViewById(R.id.right_sign);
		final String[] eidArray = eids.split("_");
		for(int i=0;i<eidArray.length;i++){
			View item = inflater.inflate(R.layout.cluster_item_layout, container, false);
			ImageView img = (ImageView)item.findViewById(R.id.item_img);
			img.setImageBitmap(getDeviceBitmap(eidArray[i]));

			TextView name = (TextView)item.findViewById(R.id.item_name);
			name.setText(getDeviceName(eidArray[i]));

			LinearLayout touch = (LinearLayout)item.findViewById(R.id.item_touch);
			final String eid = eidArray[i];

			touch.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// If the eid has left the watch list since the sheet was built, the tap only
					// dismisses the sheet.
					if(app.getCurUser().getWatchByEid(eid) == null) {
						return;
					}
					for(WatchInfo watch : app.getCurUser().getWatchList()){
						if(watch.getEid().equals(eid)){
							app.getCurUser().setFocusWatch(app, (WatchData) watch);
							sendBroadcast(new Intent("com.evdevan.xun.action.change.watch"));
							break;
						}
					}
					Intent intent = new Intent(AlldevicesBaiduActivity.this, MainActivity.class);
					intent.putExtra("eid", eid);
					startActivity(intent);
					overridePendingTransition(0, R.anim.activity_slide_out_right);
					AlldevicesBaiduActivity.this.finish();
				}
			});
			container.addView(item);
		}

		// With more than four items, the left arrow starts hidden and the right arrow visible.
		// Otherwise both keep the layout's initial visibility until a scroll stops.
		if(eidArray.length > 4){
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.VISIBLE);
		}
		scrollview.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//判断手指抬起时
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// On finger lift, the scroll position snaps to an item boundary. itemWidth is
					// 196. For example, stopX 300 gives 300/196 + 0.5 ≈ 2.03, so index 2 and
					// targetX 392, then endX 396. Index 0 adds nothing, and index length-2 adds 8.
					// Returning true consumes the lift so only the 100 ms animation moves the
					// view.
					float itemWidth = 84*2 + 28;
					float stopX = scrollview.getScrollX();
					LogUtil.e("itemWidth="+itemWidth+",stopX="+stopX);
					int itemIndex = (int)(stopX/itemWidth+0.5);
					float targetX = itemIndex*itemWidth;
					float endX = 0;
					if(itemIndex == 0){
						endX = targetX;
					}else if(itemIndex == eidArray.length-2){
						endX = targetX+8;
					}else{
						endX = targetX+4;
					}
					LogUtil.e("final scroll to "+endX);
					ObjectAnimator.ofInt(scrollview, "scrollX", (int)stopX, (int)endX).setDuration(100).start();

					return true;
				}else{
					return false;
				}
			}
		});
		scrollview.setOnScrollStopListner(new HoriScrollviewCustom.ScrollViewListenerCustom() {
			@Override
			public void onScrollStopped() {
				// The arrows track which edges are reachable. For example, with content 1000 wide,
				// view 600 and cur 400: cur > 0 shows the left arrow, and 400 + 600 is not below
				// 1000, so the right arrow hides.
				int cur = (int) scrollview.getScrollX();

				float totalWidth = scrollview.getChildAt(0).getMeasuredWidth();
				float screenWidth = scrollview.getMeasuredWidth();
				if(cur > 0 && totalWidth > screenWidth){
					leftView.setVisibility(View.VISIBLE);
				}else{
					leftView.setVisibility(View.INVISIBLE);
				}
				if(cur+screenWidth < totalWidth){
					rightView.setVisibility(View.VISIBLE);
				}else{
					rightView.setVisibility(View.INVISIBLE);
				}
			}
		});
			// The sheet window is pinned to the bottom at full width with no decor padding.
			Window dialogWindow = dialog.getWindow();
			dialogWindow.getDecorView().setPadding(0,0,0,0);

			WindowManager.LayoutParams ll = dialogWindow.getAttributes();


			ll.x = 0;
			ll.y = -1000;
			ll.gravity= Gravity.BOTTOM;
			ll.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialog.onWindowAttributesChanged(ll);

		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * Falls back to default_head when the eid is not in the watch list. The head image is then
	 * shaped by the cluster_mask bitmap.
	 */
	private Bitmap getDeviceBitmap(String eid){
		BitmapDrawable icon = null;
		for(WatchInfo watch : app.getCurUser().getWatchList()){
			if(watch.getEid().equals(eid)){
				icon = (BitmapDrawable)getMyApp().getHeadDrawable(
						getResources(), watch.getHeadPath(),
						watch.getEid(), R.drawable.default_head);
				break;
			}
		}
		if(icon == null){
			icon = (BitmapDrawable)getResources().getDrawable(R.drawable.default_head);
		}
		Bitmap mask = BitmapFactory.decodeResource(getResources(),
				R.drawable.cluster_mask);
		return ImageUtil.getMaskBitmap(mask, icon);
	}

	private String getDeviceName(String eid){
		// A single space is returned for an unknown eid, so the item's name view is never given an
		// empty string.
		String name = " ";
		for(WatchInfo watch : app.getCurUser().getWatchList()){
			if(watch.getEid().equals(eid)){
				name = watch.getNickname();
				break;
			}
		}
		return name;
	}

	/**
	 * 地图加载完成
	 */
	private boolean mapLoaded = false;
	@Override
	public void onMapLoaded() {
		mapLoaded = true;
	}

	/**
	 * 根据信号强度获取相应icon
	 */
	final int getSignalIcon(String eid){
		int signalRes = R.drawable.electricity_1;

		String signalLevel = app.getStringValue(eid + "signal_level", "0");
		String time = extractTimestamp(signalLevel);
		if(time != null){
			Date chTime = TimeUtil.getDataFromTimeStamp(time);
			long now = System.currentTimeMillis();

			if(Math.abs(now - chTime.getTime()) >= 24*60*60*1000){
				return -1;
			}
		}
		String levelStr = extractBatteryLevel(signalLevel);
		int level = 0;
		// A missing or literal "null" level counts as 0, so the lowest icon is shown.
		if (levelStr == null || levelStr.equals("null")) {
			level = 0;
		} else {
			level = Integer.parseInt(levelStr);
		}
		if(level < 20){
			return signalRes;
		}
		if (level >= 20 && level < 40) {
			signalRes = R.drawable.electricity_2;
		} else if (level >= 40 && level < 60) {
			signalRes = R.drawable.electricity_3;
		} else if (level >= 60 && level < 80) {
			signalRes = R.drawable.electricity_4;
		} else if (level >= 80) {
			signalRes = R.drawable.electricity_5;
		}
		return signalRes;
	}

	/**
	 * Returns the part before "_" only when there are exactly two parts. A plain level, or three
	 * or more parts, gives null, which skips the age check.
	 */
	private String extractTimestamp(String signalLevel)
	{
		String timestamp = null;
		if(TextUtils.isEmpty(signalLevel) ||
				signalLevel.equals("null"))
			return null;
		String[] levels = signalLevel.split("_");
		if(levels.length == 1){
			return null;
		}else if(levels.length == 2){
			timestamp = levels[0];
		}
		return timestamp;
	}

	/**
	 * One part is taken as the level, and two parts give the second. Any other count returns null,
	 * which getSignalIcon treats as level 0.
	 */
	private String extractBatteryLevel(String signalLevel)
	{
		String level = null;
		if(TextUtils.isEmpty(signalLevel) ||
				signalLevel.equals("null"))
			return null;
		String[] levels = signalLevel.split("_");
		if(levels.length == 1){
			level = levels[0];
		}else if(levels.length == 2){
			level = levels[1];
		}
		return level;
	}

	/**
	 * 获取电量文字
	 */
	final String getBatteryStatusText(final String eid){
		String batteryStats = "";
		Integer mObjCharging = null, state = null;
		state = app.getWatchStateMap().get(eid);
		if(app.getCurUser().getWatchByEid(eid) != null) {
			int mObjBattery =
					app.getCurUser().getWatchByEid(eid).getBattery();
			batteryStats = "电量" + mObjBattery + "%";
			int lowLevel = 25;
			for(WatchInfo watch : app.getCurUser().getWatchList()){
				if(watch.getEid().equals(eid)){
					if(!watch.isPt03() &&
							!watch.isCt01()){
						lowLevel = 20;
					}
					break;
				}
			}
			// A missing charging state is written back as 0, so later reads find a value.
			mObjCharging = app.getChargingStateMap().get(eid);
			if(mObjCharging == null){
				mObjCharging = Integer.valueOf(0);
				app.setChargingState(eid,Integer.valueOf(0));
			}
			Long lastRecordTime = app.getBatteryReportTimeMap().get(eid);
			// A report time of 0 is what handleBatteryUpdate stores for a battery value without a
			// time prefix, and it is treated as "no record". Any other report time at least 24 h
			// old sets state 4 and returns the unknown text at once.
			if((app.getBatteryReportTimeMap() != null) && (lastRecordTime != null) && (lastRecordTime.longValue() != 0))
			{
				//最近一次收到上报与现在的时间差
				long betweenRecordTime = System.currentTimeMillis() - lastRecordTime.longValue();
				//一天没有数据上报
				if(betweenRecordTime >= (24*60*60*1000))
				{
					app.setWatchState(eid, 4);
					return getString(R.string.watch_state_unknown);
				}
			}
			// A null state is treated like states 1 and 8. States not listed below, and state 3
			// without flight mode, keep the plain "电量N%" text.
			if (state == null || state.intValue() == 1 || state.intValue() == 8) {
				if (mObjBattery <= 5) {
					batteryStats = "手表电量"+(mObjBattery)+"%，可能会自动关机";
				} else if (mObjBattery > 5
						&& mObjBattery <= lowLevel) {
					if (mObjCharging.intValue() == 1)
						batteryStats = "电量" + (mObjBattery)
								+ "%";
					else
						batteryStats = "电量" + (mObjBattery)
								+ "%，请及时充电";
				} else {
					batteryStats = "电量" + (mObjBattery) + "%";
				}
			} else if (state.intValue() == 2) {
				String tips_poweroff =
						getString(R.string.watch_poweroff_prompt);
				mObjCharging = Integer.valueOf(0);

				String deviceTime = app.getStringValue(eid+"device_power_on_time", "0");

				// When TimeUtil reports a positive difference between now and the stored power-on
				// time, the text includes that time formatted by getTimeMMDDHHMM. Otherwise the
				// generic power-off prompt is used.
				if((deviceTime != null) &&(deviceTime.length() > 0)&& (TimeUtil.compareToDiffForTwoTime(TimeUtil.getTimeStampLocal(), deviceTime)>0))
					batteryStats = "手表已关机，将在"+TimeUtil.getTimeMMDDHHMM(deviceTime)+"开机";
				else
					batteryStats = tips_poweroff;
			} else if (state.intValue() == 7) {
				mObjCharging = Integer.valueOf(0);
				batteryStats = "手表电量"+(mObjBattery)+"%，可能会自动关机";
			} else if (state.intValue() == 3
					&& app.isFlightModeOn(eid)) {
				batteryStats = "电量" + (mObjBattery) + "%，"
						+ getString(R.string.watch_state_flight);
			} else if (state.intValue() == 4){
				batteryStats = getString(R.string.watch_state_unknown);
				mObjCharging = Integer.valueOf(0);
			}

			// A full battery clears the stored charging flag, so " | 充电中" is not appended at 100%.
			if(mObjBattery == 100){
				app.setChargingState(eid,Integer.valueOf(0));
				mObjCharging = Integer.valueOf(0);
			}
			if (mObjCharging.intValue() == 1) {
				batteryStats += " | 充电中";
			}
		}else{
			batteryStats = " ";
		}
		return batteryStats;
	}

	/**
	 * Compares year, month and day of month in the default calendar and time zone. Time of day is
	 * ignored.
	 */
	private static boolean isSameDay(Date date1, Date date2) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);

		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.MONTH) == calendar2
				.get(Calendar.MONTH)
				&& calendar1.get(Calendar.DAY_OF_MONTH) == calendar2
				.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 处理电量变化
	 * @param eid 手表eid
	 * @param battery 电量
	 */
	private void handleBatteryUpdate(String eid, String battery) {
		if(eid == null ||
				battery == null ||
				eid.length() == 0 ||
				battery.length() == 0)
			return;

		// Stays 25 when the eid is not in the watch list. It becomes 20 for watches other than
		// pt03/ct01.
		int lowLevel = 25;

		LogUtil.debug("hep  eid: " + eid +",battery: " + battery);
		long betweenRecordTime = parseTimeMillis(battery);

		if(app.getBatteryReportTimeMap() != null)
		{
			app.setBatteryReportTime(eid, betweenRecordTime);
		}

		app.writeLog("map get battery: battery=" + battery + "  eid:" +
				eid);
		battery = stripTimePrefix(battery);
		if(battery == null || battery.length() == 0){
			return;
		}
		for(WatchInfo watch : app.getCurUser().getWatchList()){
			if(eid.equals(watch.getEid())){
				app.setWatchBattery((WatchData) watch, Integer.valueOf(battery));
				if(!watch.isPt03() &&
						!watch.isCt01()){
					lowLevel = 20;
				}
				break;
			}
		}
		//判断低电量更改对应的图标
		Marker marker = null;
		// Cluster markers carry joined eids, so only a marker for this watch alone matches. A
		// watch inside a cluster keeps the cluster icon.
		for (int i = 0; i < markers.size(); i++) {
			String sn = markers.get(i).getExtraInfo().getString("eid");
			if(eid.equals(sn)){
				marker = markers.get(i);
				break;
			}
		}
		if(marker != null) {
			if (Integer.valueOf(battery) <= lowLevel) {
				Bitmap pointIcon = BitmapFactory.decodeResource(
						getResources(),
						(R.drawable.small_coordinate_icon));

				Bitmap noBatteryIcon = BitmapFactory.decodeResource(
						getResources(),
						(R.drawable.small_no_power_head));
				Bitmap headImg = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.small_head_portrait);

				BitmapDrawable icon = null;
				for(WatchInfo watch : app.getCurUser().getWatchList()){
					if(watch.getEid().equals(eid)){
						icon = (BitmapDrawable)getMyApp().getHeadDrawable(
								getResources(), watch.getHeadPath(),
								watch.getEid(), R.drawable.default_head);
						app.writeLog("AlldeviceActivity handleMapMGetBattery low icon :"+ icon);
						break;
					}
				}

				// Layers from bottom to top: the coordinate pin, the head masked by
				// small_head_portrait centred on it, then the no-power badge centred on the head.
				pointIcon = overlayBitmap(pointIcon,
						overlayBitmap(ImageUtil.getMaskBitmap(headImg,
                        icon == null ? (BitmapDrawable)getResources().getDrawable(R.drawable.default_head) : icon),
								noBatteryIcon));
				marker.setIcon(BitmapDescriptorFactory.fromBitmap(pointIcon));
			} else {

				BitmapDrawable icon = null;
				for(WatchInfo watch : app.getCurUser().getWatchList()){
					if(watch.getEid().equals(eid)){
						icon = (BitmapDrawable)getMyApp().getHeadDrawable(
								getResources(), watch.getHeadPath(),
								watch.getEid(), R.drawable.default_head);
						app.writeLog("AlldeviceActivity handleMapMGetBattery icon :"+ icon);
						break;
					}
				}
				// Unlike the low-battery branch, the fallback head is chosen before the head is
				// masked.
				if(icon == null){
					icon = (BitmapDrawable)getResources().getDrawable(R.drawable.default_head);
				}
				Bitmap headImg = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.small_head_portrait);

				Bitmap pointIcon = BitmapFactory.decodeResource(
						getResources(),
						(R.drawable.small_coordinate_icon));
				pointIcon = overlayBitmap(pointIcon,
						ImageUtil.getMaskBitmap(headImg, icon));
				marker.setIcon(BitmapDescriptorFactory.fromBitmap(pointIcon));
			}
		}
	}

	/**
	 * 解析时间
	 */
	private long parseTimeMillis(String timeStr) {
		int sub = timeStr.indexOf("_");
		if (sub == -1) {
			return 0;
		}
		String time = timeStr.substring(0, sub);
		long lastRecordTime = TimeUtil.getMillisByTime(time);
		return lastRecordTime;
	}

	/**
	 * 移除时间
	 */
	private String stripTimePrefix(String str) {
		int sub = str.indexOf("_");
		if (sub != -1) {
			str = str.substring(sub + 1);
		}
		return str;
	}

	/**
	 * Bitmap叠加
	 *
	 * @param bmp1 底部Bitmap
	 * @param bmp2 居中叠加的Bitmap
	 * @return
	 */
	private Bitmap overlayBitmap(Bitmap bmp1,Bitmap bmp2){
		Bitmap bmOverlay = null;
		if(bmp1 != null){
			int width1;
			int height1;
			int width2;
			int height2;
			width1 = bmp1.getWidth();
			height1 = bmp1.getHeight();
			width2 = bmp2.getWidth();
			height2 = bmp2.getHeight();

			bmOverlay = Bitmap.createBitmap(width1,height1, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(bmOverlay);
			cv.drawBitmap(bmp1, 0, 0, null);
			cv.drawBitmap(bmp2, (width1 - width2)/2, (height1 - height2)/2, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
		}

		return bmOverlay;
	}

    /**
     * 发送信号强度查询指令
     */
    private void sendSignalCommand( int type, String watchSN){
		CloudRequest request = new CloudRequest();
		request.setCallback(this);
		JSONObject body = new JSONObject();
		body.put("sub_action", type);
		body.put("Key", "signal_level");
		String snlist[] = new String[1];
		snlist[0] = watchSN;
		StringBuffer cmd = new StringBuffer();
		Long lSerial = Long.valueOf(TimeUtil.getSerialNumber());
		int serial = lSerial.intValue();
		cmd.append("<" + serial + "," + getMyApp().getCurUser().getFocusEid() + ",E" +
				type + "," + ">");
		body.put("SMS", cmd.toString());
		request.setRequestMsg(MessageUtil2.buildMessage(30011, serial,
				myApp.getToken(), null, snlist, body));
		if(netService != null){
			netService.sendRequest(request);
		}
    }

	/**
	 * 请求数据
	 */
	final void requestDeviceKey(String eid, String timestamp, int size){
		CloudRequest request = new CloudRequest();
		request.setCallback(this);
		JSONObject body = new JSONObject();
		body.put("EID", eid);
		body.put("Key", timestamp);
		body.put("Size", size);
		request.setRequestMsg(app.buildCloudMessage(50031, body));
		netService.sendRequest(request);
	}

	/**
	 * Hides the map's own zoom and scale controls, because this screen has its own buttons and
	 * scale bar. It also registers the three map callbacks and configures, but does not start, the
	 * location client: GPS on, bd09ll coordinates, 1000 ms interval.
	 */
	private void initMap(){
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMarkerClickListener(this);
		// NORMAL mode with the direction flag on and the default icon. The activity also draws its
		// own phone marker in updateMyLocation.
		baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
	}

	private MyLocationListener locationListener =  new MyLocationListener();
	/**
	 * Any message zooms only if pendingRefresh is set, and then clears it. Posts from
	 * refreshMarkers and from turning my-location off therefore zoom only when a moveMarker refit
	 * is still pending.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(pendingRefresh){
				zoomToMarkers();
				pendingRefresh = false;
			}
		}
	};

	/**
	 * The phone's own marker. It is created on the first fix, recreated by refreshClusters and
	 * removed when my-location is turned off.
	 */
	private Marker myLocationMarker = null;
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Each fix moves, or on the first fix creates, the phone marker, then hands that
			// marker to the location tracker.
			if (location != null && mapView != null){
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				float radius = location.getRadius();

				LatLng llatlng = new LatLng(latitude, longitude);
				updateMyLocation(llatlng);
				locationTracker.setBaiduMarker(myLocationMarker);
			}
		}
	}

	/**
	 * Mirrors the persisted "my.location.visibale.state" value that onResume reads.
	 */
	int myLocationState = -1; // 0 不显示,1 显示, -1:错误状态
	int locationStep = 0;
	/**
	 * Starts the client, then replaces any running tracker with a new one, stopping the old one
	 * and clearing its map marker first. Nothing happens if the client is null.
	 */
	final void startLocating(){
		if(locationClient != null){
			locationClient.start();
			if(locationTracker != null) {
				locationTracker.stop();
				locationTracker.setAmapMarker((com.amap.api.maps.model.Marker)null);
				locationTracker = null;
			}
			locationTracker = new LocationTracker(this);
			if(locationTracker != null){
				locationTracker.start();
			}
		}
	}

	/**
	 * Stops the client and drops the tracker. Calling it again is harmless because the tracker is
	 * nulled.
	 */
	final void stopLocating(){
		if(locationClient != null){
			locationClient.stop();
			if(locationTracker != null) {
				locationTracker.stop();
				locationTracker.setAmapMarker((com.amap.api.maps.model.Marker)null);
				locationTracker = null;
			}
		}
	}

	/**
	 * Runs on the main thread for the actions registered in onCreate, so it can touch the list and
	 * the map directly.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.evdevan.xun.action.receive.new.location.notify")){
				String eid = intent.getStringExtra("eid");
				updateDeviceItem(eid, -1, null, null,
						LocationCache.getInstance(AlldevicesBaiduActivity.this).getLocationData(eid));
			}else if(action.equals("com.evdevan.xun.action.referesh.watchmarker")){
				requestLocations();
			}else if(action.equals("com.evdevan.xun.action.referesh.watchtitle")){
				// The list is cleared first because loadDevices only appends.
				devices.clear();
				loadDevices();
				deviceAdapter.notifyDataSetChanged();
			}else if(action.equals("com.evdevan.xun.action.cloud.bridge.signal.change")){
				String eid = intent.getStringExtra("eid");
				updateDeviceItem(eid, getSignalIcon(eid), null, null, null);
			}
		}
	};

	
	/**
	 * Groups markerOptions greedily. Each option joins the first cluster whose bounds contain its
	 * position, or else starts a new cluster built with 60. The result therefore depends on the
	 * order of markerOptions. Multi-watch clusters keep their own icon, single ones get the watch
	 * icon, and each marker records its eid string for taps.
	 */
	final void refreshClusters(){
		
		Projection projection = baiduMap.getProjection();
		clusters.clear();
		for(MarkerOptions option : markerOptions){

			boolean isInCluster = false;
			// The first option seeds the first cluster, and continue skips the search over an
			// empty list.
			if(clusters.size() == 0){
				MarkerClusterBaidu clusterItem = new MarkerClusterBaidu(this, option, projection, 60);
				clusters.add(clusterItem);
				isInCluster = true;
				continue;
			}
			for(MarkerClusterBaidu cluster : clusters){
				if(cluster.getBounds().contains(option.getPosition())){
					cluster.addMarker(option);
					isInCluster = true;
					break;
				}
			}
			if(!isInCluster){
				clusters.add(new MarkerClusterBaidu(this, option, projection, 60));
			}
		}
		
		markers.clear();
		for(MarkerClusterBaidu cluster : clusters){
			cluster.setpositionAndIcon();
		}
		for(MarkerClusterBaidu cluster : clusters){
			if(cluster.getClusterSize() >1){
				Marker marker = (Marker)baiduMap.addOverlay(cluster.getOptions());

				Bundle bundle = new Bundle();
				bundle.putString("eid", cluster.getEidString());
				marker.setExtraInfo(bundle);
				markers.add(marker);
			}else{
				setMarkerIcon(cluster.getOptions(), cluster.getEidString());

				Marker marker = (Marker)baiduMap.addOverlay(cluster.getOptions());
				Bundle bundle = new Bundle();
				bundle.putString("eid", cluster.getEidString());
				marker.setExtraInfo(bundle);
				markers.add(marker);
			}
		}
		// When my-location is shown and a phone position is stored, the phone marker is re-added
		// so it sits above the new cluster markers.
		if((1 == myLocationState) &&(app.getCurUser().getPhoneLocation() != null)&&(myLocationMarker != null)){
			myLocationMarker.remove();
			myLocationMarker = null;
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.flat(true);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.mine);

			markerOption.icon(BitmapDescriptorFactory
					.fromBitmap(bitmap)).anchor(0.5f, 0.5f).flat(true);
			markerOption.position(new LatLng(app.getCurUser().getPhoneLocation().getLatLng().latitude,
					app.getCurUser().getPhoneLocation().getLatLng().longitude));
			markerOption.visible(true);
			myLocationMarker =
					(Marker) baiduMap.addOverlay(markerOption);
			myLocationMarker.setToTop();
		}
	}

	/**
	 * Chooses the low-power marker icon when the battery is at or below the threshold. An eid not
	 * in the list keeps battery 0 and threshold 25, so it gets the low-power icon over the default
	 * head.
	 */
	private void setMarkerIcon(MarkerOptions markerOption, String eid){
		BitmapDrawable icon = null;
		int battery = 0;
		int lowLevel = 25;
		for(WatchInfo watch : app.getCurUser().getWatchList()){
			if(watch.getEid().equals(eid)){
				icon = (BitmapDrawable)getMyApp().getHeadDrawable(
						getResources(), watch.getHeadPath(),
						watch.getEid(), R.drawable.default_head);
				battery = watch.getBattery();
				if(watch.isPt03() ||
						watch.isCt01()){
					lowLevel = 25;
				}else{
					lowLevel = 20;
				}
				break;
			}
		}

		if(icon == null){
			icon = (BitmapDrawable)getResources().getDrawable(R.drawable.default_head);
		}

		Bitmap icon2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.small_head_portrait);

		markerOption.icon(BitmapDescriptorFactory.fromBitmap(overlayBitmap(BitmapFactory.decodeResource(getResources(),
		R.drawable.small_coordinate_icon),
				battery <= lowLevel ? overlayBitmap(ImageUtil.getMaskBitmap(icon2,icon),BitmapFactory.decodeResource(getResources(),
						R.drawable.small_no_power_head)):ImageUtil.getMaskBitmap(icon2,icon))));
	}

	/**
	 * Creates the flat, centre-anchored phone marker once and on top. Later fixes only move it.
	 */
	private void updateMyLocation(LatLng location){
		if(null == myLocationMarker) {
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.flat(true);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.mine);

			markerOption.icon(BitmapDescriptorFactory
					.fromBitmap(bitmap)).anchor(0.5f, 0.5f).flat(true);
			markerOption.position(location);
			markerOption.visible(true);
			myLocationMarker =
					(Marker) baiduMap.addOverlay(markerOption);
			myLocationMarker.setToTop();
		}else{
			myLocationMarker.setPosition(location);
		}
	}

	/**
	 * Shared between loadDevices, updateDeviceItem, the receiver and DeviceListAdapter. The
	 * adapter holds this very list, so mutations need notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> devices = new ArrayList<HashMap<String, Object>>();

	class DeviceListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, Object>> items;
		private LayoutInflater inflater;

		public DeviceListAdapter(
				Context context, ArrayList<HashMap<String, Object>> items) {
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

		/**
		 * Reuses recycled rows through the ViewHolder stored in the view's tag, and fills every
		 * field of the row map each time.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.deivces_list_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.signalView = (ImageView) convertView.findViewById(R.id.signal);
				holder.batteryView = (TextView) convertView.findViewById(R.id.battery);
				holder.contentView = (TextView) convertView.findViewById(R.id.content);
				holder.addressView = (TextView) convertView.findViewById(R.id.address);
				holder.headView = (ImageView) convertView.findViewById(R.id.head);
				holder.redPointView = (ImageView)convertView.findViewById(R.id.red_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String eid = (String) items.get(position).get("eid");
			// The focus watch's name is drawn in the focus colour, and all others in black.
			if(eid.equals(app.getCurUser().getFocusWatch().getEid())){
				holder.nameView.setTextColor(getResources().getColor(R.color.device_list_focus_name));
			}else{
				holder.nameView.setTextColor(getResources().getColor(R.color.black));
			}
			holder.nameView.setText((String) items.get(position).get("name"));

			// A signal of -1 hides the icon. Any other value is used as a drawable id.
			if((Integer) items.get(position).get("signal") != -1){
				holder.signalView.setVisibility(View.VISIBLE);
				holder.signalView.setBackgroundResource((Integer) items.get(
					position).get("signal"));
			}else{
				holder.signalView.setVisibility(View.GONE);
			}
			holder.batteryView.setText((String) items.get(position).get("battery"));
			holder.contentView.setText((String) items.get(position).get("content"));
			// The address is trimmed and all spaces are removed before display.
			holder.addressView.setText(((String) items.get(position).get("address")).trim().
                    replace(" ", ""));
			String img = (String) items.get(position).get("img");

			BitmapDrawable icon = (BitmapDrawable)getMyApp().getHeadDrawable(
					getResources(), img, eid, R.drawable.default_head);

			Bitmap mask = BitmapFactory.decodeResource(getResources(),
					R.drawable.mask_head_list);

			Bitmap headBmap = ImageUtil.getMaskBitmap(mask, icon);
			// If the masked head image is null, the default head is set as background instead.
			if(headBmap == null){
				holder.headView.setBackgroundResource(R.drawable.default_head);
			}else{
				holder.headView.setImageBitmap(headBmap);
			}
			String msg = (String) items.get(position).get("msg");
			if(msg != null){
				if(msg.equals("1")){
					holder.redPointView.setVisibility(View.VISIBLE);
				}else{
					holder.redPointView.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	}

	private class ViewHolder {
		public ImageView signalView;
		public TextView nameView;
		public TextView batteryView;
		public TextView contentView;
		public TextView addressView;
		public ImageView headView;
		public ImageView redPointView;
	}

	/**
	 * Stays null until refreshMarkers first runs in onResume. zoomToMarkers returns early while it
	 * is null or empty.
	 */
	private ArrayList<Marker> markers = null;
	

	private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();
	/**
	 * Rebuilt from scratch by each refreshClusters call.
	 */
	private ArrayList<MarkerClusterBaidu> clusters = new ArrayList<MarkerClusterBaidu>();
	/**
	 * One entry per watch with a cached location, rebuilt by refreshMarkers and read by
	 * refreshClusters and zoomToLocations.
	 */
	private ArrayList<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();

	/**
	 * Fits the camera to all markers, plus the phone marker when shown, if there are at least two
	 * points and the markers are not all at one spot. Otherwise it centres on the last point
	 * included at zoom 18. For example, two watches at the same place with the phone shown centre
	 * on the phone.
	 */
	final void zoomToMarkers(){

		if(markers == null || markers.size() == 0){
			return;
		}
		LatLngBounds.Builder builder =
				new LatLngBounds.Builder();
		boolean single = true;
		int count = 0;
		LatLng first = null;
		if(markers != null && markers.size() > 0) {
			count = 0;
			for (int i = 0; i < markers.size(); i++) {
				builder.include(markers.get(i).getPosition());
				count++;
				first = markers.get(i).getPosition();
				if (!markers.get(i).getPosition().equals(markers.get(0).getPosition()) && single) {
					single = false;
				}
			}
		}
		if((myLocationState == 1)&&(myLocationMarker != null)) {
			builder.include(myLocationMarker.getPosition());
			count++;
			first = myLocationMarker.getPosition();
		}
		if(count > 1 && !single){
			LatLngBounds bounds = builder.build();
			baiduMap.animateMapStatus(
					MapStatusUpdateFactory.newLatLngBounds(bounds),
					500);
		}else{
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(first, 18f),
                    500);
		}
	}

	/**
	 * Same fit as zoomToMarkers, but over markerOptions, without the phone, over 200 ms and at
	 * zoom 20 for a single spot.
	 */
	final void zoomToLocations(){

		if(markerOptions == null || markerOptions.size() == 0){
			return;
		}
		LatLngBounds.Builder builder =
				new LatLngBounds.Builder();
		boolean single = true;
		int count = 0;
		LatLng first = null;
		if(markerOptions != null && markerOptions.size() > 0){
			count = 0;
			for (int i = 0; i < markerOptions.size(); i++) {
				builder.include(markerOptions.get(i).getPosition());
				count++;
				first = markerOptions.get(i).getPosition();
				if(!markerOptions.get(i).getPosition().equals(markerOptions.get(0).getPosition()) && single){
					single = false;
				}
			}
		}
		if(count > 1 && !single){
			LatLngBounds bounds = builder.build();
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds), 200);
		}else{
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(first, 20f), 200);
		}
	}

	/**
	 * Removes the old overlays, then adds a marker for each watch with a cached location. The
	 * anchor (0.5, 0.95) puts the pin's lower tip on the position. The delayed message zooms only
	 * if a refit is pending.
	 */
	private void refreshMarkers(){

		markerOptions.clear();
		if(markers == null){
			markers = new ArrayList<Marker>();
		}else{
			for(Marker oldMarker : markers){
				oldMarker.remove();
			}
			markers.clear();
		}
		for(WatchInfo watch : app.getCurUser().getWatchList()){
			LocationData info = LocationCache.getInstance(app).getLocationData(watch.getEid());
			if(info == null){
				continue;
			}
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.flat(true);
			markerOption.anchor(0.5f, 0.95f);

			setMarkerIcon(markerOption, watch.getEid());
			markerOption.position(info.getBaidulatLng());
			Bundle bundle = new Bundle();
			bundle.putString("eid", watch.getEid());
			markerOption.extraInfo(bundle);
			markerOptions.add(markerOption);
			Marker marker = (Marker)baiduMap.addOverlay(markerOption);
			markers.add(marker);
		}
		if(markerOptions.size() > 0){
			handler.sendEmptyMessageDelayed(0, 200);
		}
	}
	
    /**
     * Maps whole-number zoom bands to a label and a bar width. For example, zoom 15.6 falls in the
     * 500 m band, and the bar is as wide as metersToEquatorPixels(500).
     */
    private void updateScale(){
    	MapStatus status = baiduMap.getMapStatus();
    	if(status != null){
	    	ViewGroup.LayoutParams lp = scaleLine.getLayoutParams();
	    	if(status.zoom >= 21){
	    		scaleText.setText("5米");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(5);
	    	}else if(status.zoom < 21 && status.zoom >= 20){
	    		scaleText.setText("10米");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(10);
	    	}else if(status.zoom < 20 && status.zoom >= 19){
	    		scaleText.setText("20米");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(20);
	    	}else if(status.zoom < 19 && status.zoom >= 18){
	    		scaleText.setText("50米");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(50);
	    	}else if(status.zoom < 18 && status.zoom >= 17){
	    		scaleText.setText("100米");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(100);
	    	}else if(status.zoom < 17 && status.zoom >= 16){
	    		scaleText.setText("200米");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(200);
	    	}else if(status.zoom < 16 && status.zoom >= 15){
	    		scaleText.setText("500米");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(500);
	    	}else if(status.zoom < 15 && status.zoom >= 14){
	    		scaleText.setText("1公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(1000);
	    	}else if(status.zoom < 14 && status.zoom >= 13){
	    		scaleText.setText("2公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(2000);
	    	}else if(status.zoom < 13 && status.zoom >= 12){
	    		scaleText.setText("5公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(5000);
	    	}else if(status.zoom < 12 && status.zoom >= 11){
	    		scaleText.setText("10公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(10000);
	    	}else if(status.zoom < 11 && status.zoom >= 10){
	    		scaleText.setText("20公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(20000);
	    	}else if(status.zoom < 10 && status.zoom >= 9){
	    		scaleText.setText("25公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(25000);
	    	}else if(status.zoom < 9 && status.zoom >= 8){
	    		scaleText.setText("50公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(50000);
	    	}else if(status.zoom < 8 && status.zoom >= 7){
	    		scaleText.setText("100公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(100000);
	    	}else if(status.zoom < 7 && status.zoom >= 6){
	    		scaleText.setText("200公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(200000);
	    	}else if(status.zoom < 6 && status.zoom >= 5){
	    		scaleText.setText("500公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(500000);
	    	}else if(status.zoom < 5 ){
	    		scaleText.setText("1000公里");
	    		lp.width = (int)baiduMap.getProjection().metersToEquatorPixels(1000000);
	    	}
	    	scaleLine.setLayoutParams(lp);
    	}
    }

    /**
     * Moves each marker whose eid extra equals eid exactly, then flags a refit 200 ms later.
     * Several calls within that window post several messages, but only the first one zooms,
     * because it clears the flag.
     */
    private void moveMarker(String eid, LatLng llatlng){
    	for(Marker marker : markers){
    		if(marker.getExtraInfo().getString("eid").equals(eid)){
				marker.setPosition(llatlng);
    		}
    	}
		if(handler != null){
			pendingRefresh = true;
    		handler.sendEmptyMessageDelayed(0, 200);
		}
    }

	private boolean pendingRefresh = false;

	/**
	 * Turns one location entry into a LocationData and moves that watch's marker. The delay is in
	 * whole seconds from requestTimes. For example, sent at 1000 ms and received at 4500 ms gives
	 * 3. If the entry is not a status "1" fix of a non-"0" type, the marker goes back to the
	 * cached position.
	 */
	private void parseLocation(JSONObject response, String eid) {

		LocationData info = new LocationData();
		info.setTimestamp((String) response.get("timestamp"));

		// Any failure while computing the delay is ignored, and the delay stays at its default.
		try{
			if(response.get("sn") != null){
				if(requestTimes.get(String.valueOf(response.get("sn"))) != null){
					info.setResponseDelay(
							Long.valueOf((System.currentTimeMillis() - requestTimes.get(
									String.valueOf(response.get("sn")))) / 1000).intValue());
				}
			}
		}catch(Exception e){}
		JSONObject result = (JSONObject) response.get("result");
		if (result != null) {
			if (response.get("status").equals("1") && !result.get("type").equals("0")) {
				String provStr = (String) result.get("province");
				String cityStr = (String) result.get("city");
				if (cityStr != null) {
					// An empty city falls back to the province. A missing city becomes "".
					if (cityStr.equals("") && provStr != null) {
						cityStr = provStr;
					}
					info.setCity(cityStr);
				} else {
					info.setCity("");
				}
				info.setDescription((String) result.get("desc"));
				info.setPoi((String) result.get("poi"));
				// The radius string sets both the integer radius and the float accuracy.
				int radius1 = Integer.valueOf((String) result.get("radius"));
				info.setRadius(radius1);
				info.setAccuracy((float) radius1);
				info.setRoad((String) result.get("road"));
				info.setType(Integer.valueOf((String) result.get("type")));
				String mapType = (String) result.get("mapType");
				if(mapType == null){
					mapType = "0";
				}
				info.setMapType(mapType);
				// The location string is "longitude,latitude". For example, "116.3,39.9" gives
				// longitude 116.3 and latitude 39.9.
				StringBuilder builder = new StringBuilder((String) result.get("location"));
				int index = builder.indexOf(",");
				double longitude = Double.valueOf(builder.substring(0, index));
				double latitude = Double.valueOf(builder.substring(index+1));
				info.setLatitude(latitude);
				info.setLongitude(longitude);
				// mapType "0" stores the raw point as the com.amap LatLng and converts a COMMON
				// coordinate for the Baidu marker. mapType "1" takes the raw point as Baidu and
				// converts it for the com.amap field.
				if(info.getMapType().equals("0")){
					info.setLatLng(new com.amap.api.maps.model.LatLng(latitude, longitude));

					CoordinateConverter converterBaidu = new CoordinateConverter();

					converterBaidu.from(CoordinateConverter.CoordType.COMMON);
					converterBaidu.coord(new LatLng(latitude, longitude));

					info.setBaidulatLng(converterBaidu.convert());
				}else if(info.getMapType().equals("1")){
					info.setBaidulatLng(new LatLng(latitude, longitude));

					com.amap.api.maps.CoordinateConverter converterGaode =
							new com.amap.api.maps.CoordinateConverter(app);

					converterGaode.from(com.amap.api.maps.CoordinateConverter.CoordType.BAIDU);
					converterGaode.coord(new com.amap.api.maps.model.LatLng(latitude, longitude));

					info.setLatLng(converterGaode.convert());
				}

				moveMarker(eid, info.getBaidulatLng());

			} else {
				if (LocationCache.getInstance(this).getLocationData(eid) != null) {
					moveMarker(eid, LocationCache.getInstance(this).getLocationData(eid).getBaidulatLng());
				}
			}
		} else {
			if (LocationCache.getInstance(this).getLocationData(eid) != null) {
				moveMarker(eid, LocationCache.getInstance(this).getLocationData(eid).getBaidulatLng());
			}
		}
	}

	/** After a location request (its sn the parameter): the watch's battery and signal are asked for too. */
	static class LocationRequestTask extends android.os.AsyncTask<String, Void, String> {
		/**
		 * Keeps a strong reference to the activity until onPostExecute runs.
		 */
		private final AlldevicesBaiduActivity activity;
		private final String eid;

		LocationRequestTask(AlldevicesBaiduActivity activity, String[] eids) {
			this.activity = activity;
			this.eid = eids[0];
		}

		@Override
		protected String doInBackground(String... sns) {
			// Only passes the serial number through, so onPostExecute runs after the request has
			// been queued.
			return sns[0];
		}

		@Override
		protected void onPostExecute(String sn) {
			// requestLocationsFor stores the serial number before starting this task, so the
			// follow-up battery/signal request goes out whenever the service is still bound.
			if (activity.netService != null && activity.requestTimes.containsKey(sn)) {
				activity.netService.sendMapMGet(eid, new String[]{"battery_level", "signal_level"}, activity::onResponse);
			}
		}
	}
}
