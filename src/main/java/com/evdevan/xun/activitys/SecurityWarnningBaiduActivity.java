/*
 * Shows one device alert from a NoticeMsgData extra on a Baidu map. Status 2 is a safe-zone
 * enter/leave alert, status 3 is an SOS, and any other status closes the screen at once. onCreate
 * parses the notice's JSON, then runs initMap, initViews and drawFence in that order. drawFence
 * needs the marker list and map that initMap sets up, and it reads the bottom title written by
 * initViews to choose red or green styling. drawFence places the device marker and, for zone
 * alerts, the zone marker and circle; a delayed handler message then frames the camera from
 * startLatLng and fenceCenter.
 */
package com.evdevan.xun.activitys;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.NoticeMsgData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SecurityWarnningBaiduActivity extends NormalActivity implements
		View.OnClickListener{

	/**
	 * Parsed JSON of the notice; fenceInfo comes from its "EFence" key (status 2 only, otherwise
	 * null) and locationInfo from its "Location" key.
	 */
	private JSONObject noticeContent;
	private JSONObject fenceInfo;
	private JSONObject locationInfo;
	private String mapType;
	private NoticeMsgData notice;
	private WatchInfo device;
	
	private MapView baiduMapView;
	private BaiduMap baiduMap;
	private MarkerOptions markerOptions = null;
	CircleOptions circleOptions;
	private ArrayList<MarkerOptions> baiduMarkers = null;
	private ImageButton backButton;
	private TextView bottomTitleView;
	private TextView bottomAddressView;
	private TextView bottomTimeView;
	private RouteHandler myHandler;
	/**
	 * fenceCenter stays null for SOS alerts, which makes RouteHandler center on startLatLng
	 * instead of fitting both points; startLatLng is set in addLocationMarker.
	 */
	private LatLng fenceCenter,startLatLng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_security_warnning_baidu);
		
		notice = getIntent().getParcelableExtra(NoticeMsgData.KEY_EXTRA);
		// 2: 安全区域提醒
		if(notice.getStatus() == 2){
			TextView titleText = (TextView) findViewById(R.id.tv_title);
			titleText.setText(R.string.notice_safe_area_title);
			// The alert's JSON text is carried by notice.getTime(); the result is cast straight to
			// a JSON object.
			noticeContent = (JSONObject) JSONValue.parse(notice.getTime());
			fenceInfo = (JSONObject) noticeContent.get("EFence");
			locationInfo = (JSONObject) noticeContent.get("Location");
		// 3: SOS求救
		}else if(notice.getStatus() == 3){
			TextView titleText = (TextView) findViewById(R.id.tv_title);
			titleText.setText(R.string.notice_sos_title);
			noticeContent = (JSONObject) JSONValue.parse(notice.getTime());
			locationInfo = (JSONObject) noticeContent.get("Location");
		}else{
			// Returns before any map or view setup, so onDestroy later sees a null baiduMapView.
			finish();
			return;
		}
		myHandler = new RouteHandler();
		// Points the AMap SDK's storage directory at the app's storage directory before any map
		// work.
		MapsInitializer.sdcardDir =BralalorApp.getStorageDir().getPath();
		device = myApp.getCurUser().getWatchById(notice.getContent());
		
		initMap();
		initViews();
		drawFence();
		// Posted 200 ms later, so camera framing runs after onCreate has returned and all overlays
		// have been added.
		myHandler.sendMessageDelayed(myHandler.obtainMessage(0), 200);
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        baiduMapView.onSaveInstanceState(outState);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
        baiduMapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        baiduMapView.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Null when onCreate finished early for an unsupported status, because initMap never ran;
        // Android goes straight to onDestroy in that case, so onPause and onResume are not
        // reached.
        if (baiduMapView != null) {
            baiduMapView.onDestroy();
        }

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.zoomout:
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(),500);
			break;
		case R.id.zoomin:
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut(),500);				
			break;
		}
	
	}
	private void initMap() {
		baiduMapView = (MapView) findViewById(R.id.map_baidu);
		baiduMap=baiduMapView.getMap();
		baiduMapView.showZoomControls(false);

		// addLocationMarker clears this list again, so the device marker is always its first
		// entry.
		if (baiduMarkers == null) {
			baiduMarkers = new ArrayList<MarkerOptions>();
		}
		baiduMarkers.clear();

	}
	
	private void initViews(){
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(this);
		findViewById(R.id.zoomout).setOnClickListener(this);
		findViewById(R.id.zoomin).setOnClickListener(this);

		bottomAddressView = (TextView) findViewById(R.id.tv_bottom_address);
		bottomTimeView = (TextView) findViewById(R.id.tv_bottom_time);
		bottomTitleView = (TextView) findViewById(R.id.tv_bottom_title);
		
		if(notice.getStatus() == 2){
			// Type 1 means arrival and 2 means departure; any other value leaves the bottom title
			// unset, which then also selects the green styling in drawFence.
			if((Integer)fenceInfo.get("Type") == 1){
				bottomTitleView.setText(myApp.getCurUser().getWatchNameById(notice.getContent()) + "已到达" + fenceInfo.get("Name"));
			}else if((Integer)fenceInfo.get("Type") ==2 ){
				bottomTitleView.setText(myApp.getCurUser().getWatchNameById(notice.getContent()) + "已离开" + fenceInfo.get("Name"));
			}
			bottomAddressView.setText((String) locationInfo.get("desc"));
			String timeStr = (String) locationInfo.get("timestamp");
			// Falls back to the notice's sort key when the location carries no timestamp.
			if(timeStr == null){
				bottomTimeView.setText(TimeUtil.formatTime( notice.getSortKey()));
			}else{
				bottomTimeView.setText(TimeUtil.formatTime( (String) locationInfo.get("timestamp")));
			}
			//放大地图的代码另外放
		}else if(notice.getStatus() == 3){
			bottomTitleView.setText(myApp.getCurUser().getWatchNameById(notice.getContent()) + "向您发出求救");
			bottomAddressView.setText((String) locationInfo.get("desc"));
			bottomTimeView.setText(TimeUtil.formatTime( notice.getSortKey()));
		}
	}
	
	private void drawFence(){
		addLocationMarker();
		if(notice.getStatus() == 2){
			// Uses Baidu-system coordinates when both are present; otherwise Lat/Lng are treated
			// as common coordinates and converted, so the overlays line up with the Baidu tiles.
			if(fenceInfo.get("bdLng") != null && fenceInfo.get("bdLat") != null){
				fenceCenter = new LatLng((Double) fenceInfo.get("bdLat"), (Double) fenceInfo.get("bdLng"));
				
			}else{
				fenceCenter = new LatLng((Double) fenceInfo.get("Lat"), (Double) fenceInfo.get("Lng"));//通用坐标
				CoordinateConverter converter  = new CoordinateConverter(); 
				converter.from(CoordinateConverter.CoordType.COMMON);
				converter.coord(fenceCenter); 
				fenceCenter = converter.convert(); 
			}
			markerOptions = new MarkerOptions().position(fenceCenter);
			
			// Red styling is chosen by searching the rendered title for the departure wording set
			// in initViews, so changing that text changes the colors.
			if(bottomTitleView.getText().toString().contains("离开")){
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red_point_0)));			 
			}else{
			    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.green_point_1)));
			}
			markerOptions.anchor(0.5f, 0.5f);
			baiduMarkers.add(markerOptions);
			baiduMap.addOverlay(markerOptions);
			circleOptions = new CircleOptions();
			circleOptions.center(fenceCenter);//设置圆心
			
			// Radius is cast to Integer and used in meters; zoomToFit also uses it as the
			// threshold for the device distance.
			circleOptions.radius((Integer) fenceInfo.get("Radius"));//设置半径
			if(bottomTitleView.getText().toString().contains("离开")){
				circleOptions.fillColor(getResources().getColor(R.color.color_red_10));//设置区域颜色
				Stroke stroke = new Stroke(2,getResources().getColor(R.color.color_red_50));
				circleOptions.stroke(stroke); //设置边线 宽度 颜色
				
			}else{
				// ARGB colors: alpha 0x1A gives a faint fill and 0x80 a half-opaque border over
				// the same base color.
				circleOptions.fillColor(0x1A12A7E5);//设置区域颜色
				Stroke stroke = new Stroke(2,0x8012A7E5);
				circleOptions.stroke(stroke); //设置边线 宽度 颜色
			}
			circleOptions.visible(true);//设置是否可视
			circleOptions.zIndex(3);
			baiduMap.addOverlay(circleOptions);
		}	
	}	
	
	private class RouteHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(fenceCenter != null){
					// Straight-line distance in meters from the device position to the zone
					// center.
					double d = DistanceUtil.getDistance(startLatLng, fenceCenter);
					zoomToFit(d);
				}else{
					// SOS case: there is no zone, so the camera goes to zoom level 18 centered on
					// the device.
					baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(startLatLng, 18),500);
				}
				break;
			default:
				break;
			}
			
		}
	}
	
	private void zoomToFit(double distance){
		LatLngBounds.Builder builder = new LatLngBounds.Builder();  
		// For zone alerts the list holds the device marker and the zone marker, so the bounds span
		// both points.
		if(baiduMarkers != null && baiduMarkers.size() >0){
			for(int i = 0; i < baiduMarkers.size(); i++) {  
				builder.include(baiduMarkers.get(i).getPosition());
			}
		}

		LatLngBounds bounds = builder.build();  
		// Outside the circle, the bounds are shown with width and height set to distance plus
		// diameter. For example, distance 350.7 m and radius 200 give 350 + 400 = 750 for both.
		// Inside or on the circle, the camera goes to zoom 20 on the zone center.
		if (distance > circleOptions.getRadius()){
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, (int)distance +  2*circleOptions.getRadius(), 
						(int)distance + 2*circleOptions.getRadius()),500); 
		}else{
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(circleOptions.getCenter(), 20));
		}
		
	} 
	
	/** 
	 * 在地图上添加marker 
	 */ 
	private void addLocationMarker() { 
		baiduMarkers.clear(); 
		// "location" holds "longitude,latitude": the part after the first comma is parsed as
		// latitude and the part before it as longitude. For example, "116.40,39.90" gives lat
		// 39.90 and lng 116.40.
		String firstLatLng =(String)locationInfo.get("location");
		mapType = (String) locationInfo.get("mapType");
		startLatLng = new LatLng(Double.valueOf(firstLatLng.substring(firstLatLng.indexOf(",")+1)), Double.valueOf(firstLatLng.substring(0, firstLatLng.indexOf(","))));
		// A missing, empty or "0" mapType marks common coordinates that are converted to Baidu's;
		// any other value is drawn as given.
		if(mapType == null || mapType.length() ==0 || mapType.equals("0")){
			CoordinateConverter converter  = new CoordinateConverter(); 
			converter.coord(startLatLng); 
			converter.from(CoordinateConverter.CoordType.COMMON);
			startLatLng = converter.convert(); 
		}
		// The vertical anchor of 0.89 places the location near the bottom of the icon rather than
		// at its center.
		markerOptions = new MarkerOptions().position(startLatLng).anchor(0.5f, 0.89f);//设置锚点
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coordinate_0)));
	    baiduMarkers.add(markerOptions);
	    baiduMap.addOverlay(markerOptions);
	} 
	
}
