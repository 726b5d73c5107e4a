/*
 * Shows a route notice for a watch on an AMap map: the route name, description and notice time as
 * text, the route as a line, and start and end markers. onCreate reads the notice from the intent,
 * parses its JSON content into time-keyed points, sorts them and builds latLngs, which drawRoute,
 * addMarkers and zoomToFitRoute all read. The camera is fitted once the map reports it has loaded,
 * and the activity forwards its lifecycle calls to the map view.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.NavigationPoint;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class NavigationNoticeActivity extends NormalActivity implements View.OnClickListener, AMap.OnMapLoadedListener{

    private MapView mapView;
    private AMap aMap;
    private NoticeMsgData notice;
    /**
     * Map coordinates in time order, rebuilt from points by buildLatLngs; the drawing methods only
     * read this list.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * Parsed route points, sorted by time before latLngs is built from them.
     */
    private ArrayList<NavigationPoint> points = new ArrayList<>();
    private ImageButton backButton;
    private Marker startMarker, endMarker;
    private WatchData watchData;
    private String routeName, routeDescription;
    private TextView describeText,titleText,timeText;

    /**
     * 根据时间对points列表进行排序
     */
    private void sortPointsByTime() {
        Collections.sort(points, new Comparator<NavigationPoint>() {
            @Override
            public int compare(NavigationPoint o1, NavigationPoint o2) {
                // Orders points by the time value each one took from its JSON key, using that
                // value's own compareTo.
                return o1.getTime().compareTo(o2.getTime());
            }
        });
    }

    private void zoomToFitRoute() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // 将所有的latLngs添加到builder中
        for (LatLng point : latLngs) {
            builder.include(point);
        }

        // 设置摄像头，将地图显示在最佳位置
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setText(R.string.route_notice);

        View zoomOut = findViewById(R.id.zoom_out);
        View zoomIn = findViewById(R.id.zoom_in);

        zoomIn.setOnClickListener(this);
        zoomOut.setOnClickListener(this);

        describeText = findViewById(R.id.navi_describe);
        timeText = findViewById(R.id.navi_time);
        titleText = findViewById(R.id.navi_title);
    }
    private void buildLatLngs() {
        latLngs.clear();
        for (NavigationPoint point : points) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            latLngs.add(latLng);
        }
    }

    private void parsePoints(JSONObject pointData) {
        latLngs.clear();
        // The points object maps each time key to an object holding lat and lng. Its entries come
        // in no set order, so the sort below is what puts the route in sequence. Both values must
        // parse as Double or the cast throws.
        for (Map.Entry<String, Object> entry : pointData.entrySet()) {
            JSONObject pointObject = (JSONObject) entry.getValue();
            double lat = (Double) pointObject.get("lat");
            double lng = (Double) pointObject.get("lng");

            NavigationPoint navigationPoint = new NavigationPoint();
            navigationPoint.setLongitude(lng);
            navigationPoint.setLatitude(lat);
            navigationPoint.setTime(entry.getKey());

            points.add(navigationPoint);
        }
        sortPointsByTime();
        buildLatLngs();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // Configures the map only the first time, while aMap is still unset.
        if(aMap == null){
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            aMap.clear();
        }
    }

    private void parseRoute() {
        // Expected content: route_plan.EFENCE.Name for the route name (empty string when absent),
        // route_plan.describe for the description, and a points object keyed by time.
        JSONObject data = (JSONObject) JSONValue.parse(notice.getContent());
        JSONObject routePlan = (JSONObject) data.get("route_plan");
        JSONObject efence = (JSONObject) routePlan.get("EFENCE");
        routeName = (String) efence.get("Name");
        if (routeName == null) routeName = "";
        routeDescription = (String) routePlan.get("describe");
        JSONObject pointData = (JSONObject) data.get("points");
        parsePoints(pointData);
    }

    private void drawRoute() {
        // A line needs at least two points; with zero or one nothing is drawn, though addMarkers
        // still places a start marker for a single point.
        if (latLngs.size() < 2) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(24)
                .addAll(latLngs)
                .setDottedLine(false)
                .color(getResources().getColor(R.color.main_color));
        aMap.addPolyline(polylineOptions);
    }

    private void showInfo() {
        timeText.setText(TimeUtil.getTime(notice.getTime()));
        // The title joins the watch's nickname with the route name through the
        // finish_route_navigation format string.
        titleText.setText(getString(R.string.finish_route_navigation, watchData.getNickname(), routeName));
        describeText.setText(routeDescription);
    }

    private void addMarkers() {
        int size = latLngs.size();
        if (size == 0) return;
        LatLng latLng = latLngs.get(0);
        // Removes any earlier start marker first so a repeat call leaves just one on the map.
        if (startMarker != null) {
            startMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_go));
        // Anchors the icon at its horizontal centre and 89% of its height, so that spot of the
        // image sits on the coordinate.
        markerOptions.anchor(0.5f, 0.89f);
        startMarker = aMap.addMarker(markerOptions);
        // A one-point route gets only a start marker; the end marker goes on the last point in
        // time order.
        if (size > 1) {
            latLng = latLngs.get(size - 1);
            if (endMarker != null) {
                endMarker.remove();
            }
            markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_end));
            markerOptions.anchor(0.5f, 0.89f);
            endMarker = aMap.addMarker(markerOptions);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.zoom_in) {
            // Each zoom button steps the camera one level in or out over 250 ms.
            aMap.animateCamera(CameraUpdateFactory.zoomIn(), 250, null);
        } else if (id == R.id.zoom_out) {
            aMap.animateCamera(CameraUpdateFactory.zoomOut(), 250, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_notice);

        notice = getIntent().getParcelableExtra(NoticeMsgData.EXTRA_NOTICE_MSG);
        // The notice's eid picks which of the current user's watches supplies the nickname for the
        // title.
        watchData = getMyApp().getCurUser().queryWatchDataByEid(notice.getEid());

        // Order matters: views must exist before showInfo writes to them, and parseRoute must fill
        // latLngs before drawRoute and addMarkers read it.
        initMap(savedInstanceState);
        initViews();
        parseRoute();
        showInfo();
        drawRoute();
        addMarkers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView relies on these forwarded lifecycle calls, together with onCreate in initMap
        // and onSaveInstanceState below.
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        zoomToFitRoute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


}
