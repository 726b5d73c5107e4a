/*
 * Shows a route notice for a watch on a Baidu map: the route name, description and notice time as
 * text, the route as a line, and start and end markers. onCreate reads the notice from the intent,
 * parses its JSON content into time-keyed points, sorts them, converts each into Baidu map
 * coordinates and stores them in latLngs, which drawRoute, addMarkers and zoomToFitRoute read. The
 * camera is fitted when the map loads and again on every resume, and the activity forwards resume,
 * pause and destroy to the map view.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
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

public class NavigationNoticeBaiduActivity extends NormalActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    private MapView mapView;
    private BaiduMap baiduMap;
    private NoticeMsgData notice;
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * Parsed route points, cleared on each parse and sorted by time before latLngs is built from
     * them.
     */
    private ArrayList<NavigationPoint> points = new ArrayList<>();
    private ImageButton backButton;
    private Marker startMarker, endMarker;
    private WatchData watchData;
    private String routeName, routeDescription;
    private TextView describeText, titleText, timeText;

    /**
     * 根据时间对points列表进行排序
     */
    private void sortPointsByTime() {
        Collections.sort(points, new Comparator<NavigationPoint>() {
            @Override
            public int compare(NavigationPoint o1, NavigationPoint o2) {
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
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()), 500);
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.baidu_map);
        baiduMap = mapView.getMap();
        // Hides the map's own zoom controls; the layout's zoom_in and zoom_out views change the
        // zoom instead.
        mapView.showZoomControls(false);
        baiduMap.setOnMapLoadedCallback(this);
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
            // Each point is converted before it is stored, so latLngs holds Baidu map coordinates
            // rather than the raw JSON values.
            latLngs.add(convertCoordinate(latLng));
        }
    }

    private LatLng convertCoordinate(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        // Treats the input as the SDK's COMMON coordinate type and returns it converted into the
        // system the Baidu map draws in; a new converter is made for every point.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }


    private void parsePoints(JSONObject pointData) {
        points.clear();
        // The points object maps each time key to an object holding lat and lng; entries come in
        // no set order, so the sort puts the route in sequence. Both values must parse as Double
        // or the cast throws.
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


    /**
     * Expected content: route_plan.EFENCE.Name for the route name (empty string when absent),
     * route_plan.describe for the description, and a points object keyed by time.
     */
    private void parseRoute() {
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
                .width(12)
                .points(latLngs)
                .dottedLine(false)
                .color(getResources().getColor(R.color.main_color));
        baiduMap.addOverlay(polylineOptions);
    }

    private void showInfo() {
        timeText.setText(TimeUtil.getTime(notice.getTime()));
        // The title joins the watch's nickname, found through the notice's eid, with the route
        // name via the finish_route_navigation format string.
        titleText.setText(getString(R.string.finish_route_navigation, watchData.getNickname(), routeName));
        describeText.setText(routeDescription);
    }

    private void addMarkers() {
        int size = latLngs.size();
        if (size == 0) return;
        LatLng latLng = latLngs.get(0);
        if (startMarker != null) {
            startMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_go));
        // Anchors the icon at its horizontal centre and 89% of its height, so that spot of the
        // image sits on the coordinate.
        markerOptions.anchor(0.5f, 0.89f);
        // addOverlay returns a general Overlay; for MarkerOptions it is a Marker, which this cast
        // relies on.
        startMarker = (Marker) baiduMap.addOverlay(markerOptions);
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
            endMarker = (Marker) baiduMap.addOverlay(markerOptions);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.zoom_in) {
            // Each zoom button steps the map one level in or out over 500 ms.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), 500);
        } else if (id == R.id.zoom_out) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut(), 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_notice_baidu);

        notice = getIntent().getParcelableExtra(NoticeMsgData.EXTRA_NOTICE_MSG);
        watchData = getMyApp().getCurUser().queryWatchDataByEid(notice.getEid());

        // Order matters: views must exist before showInfo writes to them, and parseRoute must fill
        // latLngs before drawRoute and addMarkers read it.
        initMap();
        initViews();
        parseRoute();
        showInfo();
        drawRoute();
        addMarkers();
    }

    @Override
    public void onMapLoaded() {
        zoomToFitRoute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Refits the camera every time the activity comes back to the foreground, in addition to
        // the fit when the map first loads.
        zoomToFitRoute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
