/*
 * Shows a map screen for the focused watch, drawing its normal areas, danger areas, today's trace
 * and current position, with a list of timestamped events underneath. The map is created
 * asynchronously, so area and trace requests to GuardMapViewmodel are only issued once the
 * MapManager exists. The view model then reports readiness through LiveData observers, which draw
 * overlays and keep the overlay lists in the fields. Location pushes and danger-area changes
 * arrive over LiveEventBus and are routed back into the view model. Clicks on area shapes or
 * markers toggle a title on the matching area marker, tracked in selectedMarker.
 */
package com.evdevan.xun.allDayGuard.GuardMap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.welderex.wear.DistanceCalculator;
import com.welderex.wear.LocationManagerFactory;
import com.welderex.wear.MapManager;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.OnGuardMapItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunCircle;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolygon;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.allDayGuard.GuardMap.bean.AreaBean;
import com.evdevan.xun.allDayGuard.GuardMap.bean.GuardMapItemBean;
import com.evdevan.xun.allDayGuard.Setting.SettingMainActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DisplayUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its map overlays in lists so they can be removed before a redraw; MapManager is null until
 * onMapReady runs, so every observer that draws checks it first.
 */
public class GuardMapActivity extends NormalAppCompatActivity {

    private BralalorApp app;
    private WatchData watchData;
    private GuardMapViewmodel viewModel;

    /**
     * Chosen in initMap from the "change_map" setting and used both to initialise
     * LocationManagerFactory and to obtain the map view provider.
     */
    private MapConstant.MapProvider mapProvider;
    private MapManager map;
    private MapViewProvider mapViewProvider;
    /**
     * Marker for the watch's position; it is moved in place by location updates and by list item
     * clicks rather than being re-created.
     */
    private XunMarker locationMarker;
    /**
     * Set only when drawTraceLine has drawn at least two points; the last-location observer
     * rewrites its points only while it is non-null.
     */
    private XunPolyline traceLine;
    /**
     * Area marker whose title is currently shown; a marker counts as shown while its title is
     * non-empty, and clearing the title plus showMarkerInfo hides it again.
     */
    private XunMarker selectedMarker;

    private RecyclerView recyclerView;
    private GuardMapListAdapter adapter;

    /**
     * Set on the first onMapReady, after which today's trace is not requested there again;
     * onResume uses it so it re-requests only after the first load has started.
     */
    private boolean dataLoaded;

    /**
     * Overlay lists own what this screen has added to the map, so removal loops and clear() calls
     * must use the same lists that the draw methods fill.
     */
    List<XunPolygon> dangerPolygons = new ArrayList<>();
    List<XunCircle> normalCircles = new ArrayList<>();
    List<XunPolygon> normalPolygons = new ArrayList<>();
    /**
     * Area markers only, each tagged with its area id; the click listeners search this list to
     * find the marker belonging to a clicked shape.
     */
    private List<XunMarker> markers = new ArrayList<>();

    /**
     * 清除现有的危险区域overlay
     */
    private void clearDangerAreas() {
        // Empty list or missing map means nothing is on the map to remove, so the reference list
        // is left untouched in that case.
        if (map != null && !dangerPolygons.isEmpty()) {
            LogUtil.d("GuardMapActivity: 清除现有危险区域overlay，数量="+dangerPolygons.size());
            // 移除地图上的overlay
            for (int i=0;i<dangerPolygons.size();i++) {
                XunPolygon poly = dangerPolygons.get(i);
                map.removePolygon(poly);
            }
            // 清空引用列表
            dangerPolygons.clear();
        }
    }

    /**
     * Adds one dashed red polygon per danger area without removing earlier ones, so callers clear
     * dangerPolygons beforehand to avoid stacking duplicates.
     */
    private void drawDangerAreas() {
        if (!viewModel.getDangerAreas().isEmpty()) {

            for (int i=0; i<viewModel.getDangerAreas().size(); i++) {
                AreaBean bean = viewModel.getDangerAreas().get(i);
                // 定义多边形的样式
                XunPolygon polygon = new XunPolygon(this)
                        .setFillColorId(ContextCompat.getColor(this, R.color.red_translucent))
                        .setStrokeColorId(ContextCompat.getColor(this, R.color.red_danger))
                        .setStrokeWidth(DisplayUtil.INSTANCE.dip2pxCalc(this, 2f))
                        // 设置为虚线
                        .setDottedStroke(true)
                        .setXunLatLngList(bean.getPoints())
                        .setZIndex(5);


                // The polygon is kept in dangerPolygons so it can later be removed by
                // clearDangerAreas or the settings result handler.
                map.addPolygon(polygon);
                dangerPolygons.add(polygon);
            }
        }
    }

    /**
     * Builds the trace polyline from the view model's trace positions, in list order; a single
     * point is skipped because one point cannot form a line.
     */
    private void drawTraceLine() {
        if (!viewModel.getTraceList().isEmpty()) {

            if (viewModel.getTraceList().size() > 1) {
                // 使用动态数组（ArrayList）来存储动态变化的点集合
                List<XunLatLng> polylinePoints = new ArrayList<>();

                for (int i=0; i<viewModel.getTraceList().size(); i++) {
                    polylinePoints.add(viewModel.getTraceList().get(i).getPosition());
                }

                // zIndex 4 keeps the trace below the area shapes at 5, the location marker at 6
                // and the area markers at 7.
                traceLine = new XunPolyline(this)
                        .setWidth(10f)
                        .setColorId(ContextCompat.getColor(this, R.color.translucent))
                        .setZIndex(4)
                        .setXunLatLngList(polylinePoints);

                map.addPolyline(traceLine);
            }
        }
    }

    /**
     * For each normal area this draws either a circle or a polygon, then a marker at the area's
     * marker position. Shapes carry the area id in an extra Bundle and markers carry it as their
     * tag, which is how the click listeners link a clicked shape to its marker.
     */
    private void drawNormalAreas() {
        if (!viewModel.getNormalAreas().isEmpty()) {

            for (int i=0;i<viewModel.getNormalAreas().size();i++) {
                AreaBean bean = viewModel.getNormalAreas().get(i);
                XunLatLng markerPos = bean.getAreaMarkerPos();
                String name = bean.getAreaName();
                // Draw type 1 means a circle centred on the marker position with the area's
                // radius; any other value is drawn as a polygon from the area's point list.
                if (bean.getDrawType() == 1) {
                    // The id in this Bundle is read back by the circle click listener and by
                    // isInsideDangerArea.
                    Bundle ext = new Bundle();
                    ext.putString("id", bean.getId());
                    int radius = bean.getRaduis();
                    XunCircle circle = new XunCircle(this)
                            .setPosition(markerPos)
                            .setFillColor(ContextCompat.getColor(this, R.color.white_translucent))
                            .setStrokeColor(ContextCompat.getColor(this, R.color.white_success))
                            .setStrokeWidth(DisplayUtil.INSTANCE.dip2pxCalc(this, 2f))
                            // 设置为虚线
                            .setDottedStroke(true)
                            .setRadius(radius)
                            .setZIndex(5)
                            .setExtraInf(ext);
                    map.addCircle(circle);
                    app.sdcardLog("testLog drawNormalAreas add finish");
                    normalCircles.add(circle);
                } else {
                    List<XunLatLng> polylinePoints = bean.getPoints();

                    Bundle ext = new Bundle();
                    ext.putString("id", bean.getId());
                    XunPolygon polygon = new XunPolygon(this)
                            .setFillColorId(ContextCompat.getColor(this, R.color.white_translucent))
                            .setStrokeColorId(ContextCompat.getColor(this, R.color.white_success))
                            .setExtraInf(ext)
                            .setZIndex(5)
                            .setStrokeWidth(DisplayUtil.INSTANCE.dip2pxCalc(this, 2f))
                            // 设置为虚线
                            .setDottedStroke(true)
                            .setXunLatLngList(polylinePoints);
                    map.addPolygon(polygon);
                    normalPolygons.add(polygon);

                }
                // EFID1 gets the home icon and EFID2 the company icon, with every other id using
                // the generic area icon; these two ids are also excluded from title toggling in
                // the click handlers.
                if (bean.getId().equals("EFID1")) {
                    XunMarker markerHome = new XunMarker(this)
                            .setXunLatLng(markerPos)
                            .setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_guard_map_home))
                            .setzIndex(7f)
                            .setTag(bean.getId());
                    // Every area marker, whatever its icon, is recorded in markers so it can be
                    // found on click and removed after a settings change.
                    map.buildMarkerInfo(this, markerHome, false);
                    markers.add(markerHome);
                } else if (bean.getId().equals("EFID2")) {
                    XunMarker markerCompany = new XunMarker(this)
                            .setXunLatLng(markerPos)
                            .setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_guard_map_company))
                            .setzIndex(7f)
                            .setTag(bean.getId());
                    map.buildMarkerInfo(this, markerCompany, false);
                    markers.add(markerCompany);
                }
                else {
                    XunMarker markerArea = new XunMarker(this)
                            .setXunLatLng(markerPos)
                            .setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_guard_map_normal))
                            .setzIndex(7f)
                            .setTag(bean.getId());
                    map.buildMarkerInfo(this, markerArea, false);
                    markers.add(markerArea);
                }


            }
        }
    }

    // 绘制 Bitmap 的函数
    private Bitmap makeLocationBitmap(Context ctx, WatchData watchData) {
        // Layers the watch owner's head image into the location icon: the head drawable is cut by
        // the mask, rounded, then combined with an arrow and a frame bitmap.
        Bitmap originMaskBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.map_head_mask);
        Drawable headBitmap = app.getHeadDrawableByFile(ctx.getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.mine_icon_head);
        Bitmap bitmapWithMask = ImageUtil.getMaskBitmap(originMaskBitmap, headBitmap);
        // A corner radius of half the width turns a square image into a circle, for example a 96
        // px wide bitmap gets a 48 px radius.
        Bitmap bimapWithCornerRadius = ImageUtil.addCornerRadius(bitmapWithMask, bitmapWithMask.getWidth() / 2f);
        Bitmap arrow = ImageUtil.decodeBitmapRes(ctx.getResources(), R.drawable.map_locater);
        Bitmap icon = ImageUtil.decodeBitmapRes(ctx.getResources(), R.drawable.map_head_normal);
        return ImageUtil.getWatchLocationBitmap(bimapWithCornerRadius, arrow, icon);
    }

    /**
     * Creates the location marker even when no current location is known, so later location
     * updates can reposition it; only with a known location is it placed, passed to the map and
     * the camera moved there.
     */
    private void addLocationMarker() {
        Bitmap bitmap = makeLocationBitmap(this, watchData);
        // The 0.5, 0.95 anchor puts the horizontal centre near the bottom edge of the icon on the
        // coordinate, matching the arrow at the bottom of the composed bitmap.
        locationMarker = new XunMarker(this)
                .setAnchor(0.5f, 0.95f)
                .setBitmap(bitmap)
                .setzIndex(6f);

        // The watch location is taken in Baidu coordinates, hence the BD09 coordinate type on the
        // XunLatLng below.
        if (watchData.getCurLocation() != null) {
            LatLng latLng = watchData.getCurLocation().getBaidulatLng();

            XunLatLng pos = new XunLatLng(this, latLng.latitude, latLng.longitude, MapConstant.CoordinateType.COORDINATE_BD09);
            locationMarker.setXunLatLng(pos);
            map.getMarkerSnippet(this, locationMarker);
            // Zoom 20 centres closely on the watch; the last argument is passed through to
            // MapManager unchanged.
            map.moveCamera(pos, 20f, 200);
        }
    }

    private void setMapListeners() {
        // 设置地图监听（跨平台回调）
        map.setOnCameraChangeListener(new MapManager.CameraChangeListener() {
            @Override
            public void onCameraChange(float zoom, double lat, double lng) {
            }

            @Override
            public void onCameraChangeFinish(float zoom, double lat, double lng) {
            }
        });

        // Marker clicks arrive as a map-level marker id, so the marker is first matched by
        // mapMarkerId and then linked to its area by comparing marker position with the area's
        // marker position.
        map.setOnMarkerClickListener(new MapManager.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(String markerId) {
                XunMarker selectMarker = null;
                for (int i=0; i<markers.size(); ++i) {
                    XunMarker mark = markers.get(i);
                    if (markerId.equals(mark.mapMarkerId)) {
                        selectMarker = mark;
                        break;
                    }
                }

                if (selectMarker != null) {
                    // Only normal areas are searched, so clicks on the location marker or any
                    // marker without a matching area position change nothing.
                    for (int i=0; i<viewModel.getNormalAreas().size(); ++i) {
                        AreaBean bean = viewModel.getNormalAreas().get(i);
                        if (selectMarker.xunLatLng.equals(bean.getAreaMarkerPos())) {

                            // Home and company markers never get a title, so clicking them leaves
                            // the current selection unchanged.
                            if (!bean.getId().equals("EFID1") && !bean.getId().equals("EFID2")) {
                                selectMarker.title = bean.getAreaName();
                                map.showMarkerInfo(GuardMapActivity.this, selectMarker, false);
                                // The previous selection is hidden only if it sits at a different
                                // position, so clicking the same area twice keeps its title shown.
                                if (selectedMarker != null && !selectMarker.xunLatLng.equals(selectedMarker.xunLatLng)) {
                                    selectedMarker.title = "";
                                    map.showMarkerInfo(GuardMapActivity.this, selectedMarker, false);
                                }
                                selectedMarker = selectMarker;
                                return false;
                            }

                        }

                    }
                }


                // Both paths return false, so this listener never reports the click as consumed.
                return false;
            }
        });

        // 多边形点击监听
        map.setOnPolygonClickListener(new MapManager.PolygonClickListener() {
            @Override
            public void onPolygonClick(XunPolygon polygon) {
                // 确保多边形已创建
                if (polygon == null || polygon.polygon == null) return;

                // Danger polygons have no extra Bundle id path here; only normal polygons created
                // with an id reach the marker lookup below.
                String id = polygon.extraInf.getString("id");
                if (id == null) {
                    return;
                }
                // Home and company areas are ignored, matching the marker click rule.
                if (id.equals("EFID1") || id.equals("EFID2")) {
                    return;
                }
                // The marker is found by tag, which holds the same area id stored in the polygon's
                // Bundle.
                XunMarker selectMarker = null;
                for (int i=0; i<markers.size(); ++i) {
                    XunMarker mark = markers.get(i);
                    if (id.equals(mark.getTag())) {
                        selectMarker = mark;
                        break;
                    }
                }
                if (selectMarker != null) {
                    for (int i=0; i<viewModel.getNormalAreas().size(); ++i) {
                        AreaBean bean = viewModel.getNormalAreas().get(i);
                        if (bean.getId().equals(id)) {
                            selectMarker.title = bean.getAreaName();
                            map.showMarkerInfo(GuardMapActivity.this, selectMarker, false);
                            if (selectedMarker != null && !selectMarker.xunLatLng.equals(selectedMarker.xunLatLng)) {
                                selectedMarker.title = "";
                                map.showMarkerInfo(GuardMapActivity.this, selectedMarker, false);
                            }
                            selectedMarker = selectMarker;
                            break;

                        }

                    }
                }
            }
        });

        // Mirrors the polygon click handling for circle areas: id from the Bundle, skip
        // EFID1/EFID2, find the tagged marker, show its title and hide the previous one.
        map.setOnCicleClickListener(new MapManager.CircleClickListener() {
            @Override
            public void onCircleClick(XunCircle circle) {
                // Circles are only created in drawNormalAreas, where every circle gets an id
                // Bundle.
                String id = circle.extraInf.getString("id");
                LogUtil.e("circle id = "+id);
                if (id == null) {
                    return;
                }
                if (id.equals("EFID1") || id.equals("EFID2")) {
                    return;
                }

                XunMarker selectMarker = null;
                for (int i=0; i<markers.size(); ++i) {
                    XunMarker mark = markers.get(i);
                    String markId = mark.getTag();
                    LogUtil.e("circle markId = "+markId);
                    // Each area marker was given a tag in drawNormalAreas, so markId is non-null
                    // for markers in this list.
                    if (markId.equals(id)) {
                        selectMarker = mark;
                        break;
                    }
                }
                if (selectMarker != null) {
                    for (int i=0; i<viewModel.getNormalAreas().size(); ++i) {
                        AreaBean bean = viewModel.getNormalAreas().get(i);
                        if (bean.getId().equals(id)) {
                            selectMarker.title = bean.getAreaName();
                            map.showMarkerInfo(GuardMapActivity.this, selectMarker, false);
                            if (selectedMarker != null && !selectMarker.xunLatLng.equals(selectedMarker.xunLatLng)) {
                                selectedMarker.title = "";
                                map.showMarkerInfo(GuardMapActivity.this, selectedMarker, false);
                            }
                            selectedMarker = selectMarker;
                            break;

                        }

                    }
                }
            }
        });


        // Tapping the map hides the selected area's title, unless nothing is shown or the tap
        // falls inside the selected area's circle.
        map.setOnMapClickListener(new MapManager.MapClickListener() {
            @Override
            public void onMapClick(XunLatLng latLng) {
                // An empty title means the selected marker was already hidden, so there is nothing
                // to clear.
                if (selectedMarker != null) {

                    if (TextUtils.isEmpty(selectedMarker.title)) {
                        // 非点击状态
                        return;
                    }
                } else {
                    return;
                }
                // Taps inside the selected circle are ignored here, since the circle click
                // listener handles them and would otherwise show and then hide the same title.
                if (isInsideDangerArea(latLng)) {
                    return;
                }
                // Empty title plus showMarkerInfo is how a marker's info is hidden in this screen.
                selectedMarker.title = "";
                map.showMarkerInfo(GuardMapActivity.this, selectedMarker, false);
            }
        });

    }


    private void observeConnectEvents() {
        // Observing with this activity as lifecycle owner ties the subscription to the screen's
        // lifecycle.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, this::handleConnectEvent);
    }

    /**
     * Handles only two event names; any other connect event is ignored.
     */
    private void handleConnectEvent(ConnectEvent connectEvent) {
        // New location pushes carry their payload in "json_msg", which the view model parses; the
        // map update then comes back through the getLastLocation and getEventUpdate observers.
        if (connectEvent.getEventName().equals("com.evdevan.xun.action.receive.new.location.notify")) {
            String rawData = connectEvent.getStringExtra("json_msg");
            LogUtil.e("initRxEvent receiveNewLocationData : "+rawData);
            viewModel.receiveNewLocation(app, rawData);
        } else if ("com.evdevan.xun.action.danger.area.changed".equals(connectEvent.getEventName())) {
            // 危险区域变化通知 - 重新请求数据
            LogUtil.d("GuardMapActivity: 危险区域变化 action="+connectEvent.getStringExtra("action", "") + ", efid="+connectEvent.getStringExtra("efid", ""));
            // 清除现有的危险区域覆盖物
            clearDangerAreas();
            // The danger-area ready observer redraws once this request completes, filling the list
            // that was just cleared.
            viewModel.getDangerAreaSetting(app, watchData.getEid());
        }
    }

    /**
     * Writes each event's timestamp and content to the app's sdcard log, in list order, after
     * every event list update.
     */
    private void printEventList() {
        for (int i=0; i<viewModel.getEventList().size(); ++i) {
            GuardMapItemBean bean = viewModel.getEventList().get(i);
            String info = bean.getTimeStamp() + " | " + bean.getContent();
            app.sdcardLog("printEventList : "+info);
        }
    }

    /**
     * Setting value 1, also the default when unset, selects AMAP; any other value selects BDMAP.
     */
    private void initMap() {
        int mapType = app.getIntValue("change_map", 1);
        if (mapType == 1) {
            mapProvider = MapConstant.MapProvider.AMAP;
        } else {
            mapProvider = MapConstant.MapProvider.BDMAP;
        }
        // 1. 获取跨平台地图实例
        LocationManagerFactory.getInstance().init(this, null, mapProvider);
        // The factory must be initialised with the provider first, since the view provider is
        // looked up from the same singleton.
        mapViewProvider = LocationManagerFactory.getInstance().getMapViewProvider(mapProvider);

        // 2. 获取并添加地图视图到布局
        ConstraintLayout map_container = findViewById(R.id.map_container);
        // The map view is added to the container programmatically and stretched to fill it.
        View mapView = mapViewProvider.getMapView(this);
        map_container.addView(mapView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
        // Everything needing the MapManager runs inside this callback; observers that fire before
        // it see map as null and skip drawing.
        mapViewProvider.getMapAsync(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapManager manager) {
                // 保存地图实例（后续操作基于抽象接口）
                map = manager;
                // 3. 配置地图初始状态
                map.setupMap(GuardMapActivity.this);
                // The 60 bottom padding is passed in MapManager's own units.
                map.setMapPadding(0, 0, 0, 60);


                // Listeners and the location marker come before the data requests so the map is
                // fully set up when area results start drawing.
                setMapListeners();
                addLocationMarker();
                viewModel.requestNormalAreaSetting(app, watchData.getEid());
                viewModel.getDangerAreaSetting(app, watchData.getEid());
                // Guards the trace request so a second onMapReady in the same activity does not
                // fetch today's trace again.
                if (!GuardMapActivity.this.dataLoaded) {
                    GuardMapActivity.this.dataLoaded = true;
                    viewModel.requestCurrentDayTrace(app, GuardMapActivity.this.watchData.getEid());
                }
            }
        });
    }

    /**
     * Wires the event list, the back and settings buttons, the no-data header and all view model
     * observers; it must run after viewModel is created and before initMap, whose callback
     * triggers the data these observers react to.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is given the view model's event list itself, so later changes are shown
        // through the notify calls in the event update observer.
        adapter = new GuardMapListAdapter(this, watchData, viewModel.getEventList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView btnSetting = findViewById(R.id.btn_setting);
        // Registered here because registerForActivityResult must be called while the activity is
        // being created, before launch can be used.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A null result intent, such as returning without a result, leaves the map
                        // as it is.
                        if (result.getData() != null) {
                            if (result.getData().getBooleanExtra("normal_update", false)) {
                                // Normal areas are rebuilt from scratch: all area markers,
                                // polygons and circles are removed and their lists emptied before
                                // re-requesting, so the ready observer can draw them again without
                                // duplicates.
                                for (int i=0;i<markers.size();i++) {
                                    XunMarker mark = markers.get(i);
                                    map.removeMarker(mark);
                                }
                                markers.clear();
                                for (int i=0; i<normalPolygons.size();i++) {
                                    XunPolygon polygon = normalPolygons.get(i);
                                    map.removePolygon(polygon);
                                }
                                normalPolygons.clear();
                                for (int i=0; i< normalCircles.size();i++) {
                                    XunCircle circle = normalCircles.get(i);
                                    map.removeCircle(circle);
                                }
                                normalCircles.clear();
                                // The normal-area ready observer redraws when this request
                                // completes.
                                viewModel.requestNormalAreaSetting(app, watchData.getEid());
                            }
                            // Danger areas are handled separately, so a result can refresh either
                            // group or both.
                            if (result.getData().getBooleanExtra("danger_update", false)) {
                                for (int i=0;i<dangerPolygons.size();i++) {
                                    XunPolygon polygon = dangerPolygons.get(i);
                                    map.removePolygon(polygon);
                                }
                                dangerPolygons.clear();
                                viewModel.getDangerAreaSetting(app, watchData.getEid());
                            }

                        }
                    }
                });

        // The extra tells the settings screen it was opened from this map; the launcher returns
        // its result flags to the callback above.
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到区域设置页面
                Intent intent = new Intent(GuardMapActivity.this, SettingMainActivity.class);
                intent.putExtra("from_allday_guard_map", true);
                launcher.launch(intent);
            }
        });

        ConstraintLayout layoutNoData = findViewById(R.id.layout_nodata);

        ImageView circleHeadView = findViewById(R.id.head);
        String headPath = watchData.getHeadPath();
        String eid = watchData.getEid();
        LogUtil.e("GuardMapActivity: 初始化设置无数据状态头像, headpath="+headPath+", eid="+eid);
        // Uses the watch's head image in the no-data layout, falling back to the default head
        // drawable.
        ImageUtil.setMaskImage(circleHeadView, R.drawable.default_head_headmask, app.getHeadDrawableByFile(getResources(), headPath, eid, R.drawable.default_head, true));

        // The no-data layout is hidden when the trace is ready and shown when it is not; a null
        // value leaves it unchanged.
        viewModel.getTraceReady().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                if (ready != null) {
                    layoutNoData.setVisibility(ready?View.GONE:View.VISIBLE);
                }
            }
        });

        // Draws only on a true value with the map present; a false or null value draws nothing.
        viewModel.getNormalAreaReady().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                if (ready != null && ready && map != null) {
                    app.sdcardLog("testLog : drawNormalAreas");
                    LogUtil.e("testlog : drawNormalAreas.");
                    drawNormalAreas();
                }
            }
        });

        viewModel.getDangerAreaReady().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                if (ready != null && ready && map != null) {
                    app.sdcardLog("testLog : drawDangerAreas");
                    drawDangerAreas();
                }
            }
        });

        // Event readiness triggers the trace line, since the trace list and events are loaded
        // together by requestCurrentDayTrace.
        viewModel.getEventReady().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                if (ready != null && ready && map != null) {
                    drawTraceLine();
                }
            }
        });

        // Each new position replaces the trace line's points with the view model's new trace list
        // and moves the location marker.
        viewModel.getLastLocation().observe(this, new Observer<XunLatLng>() {
            @Override
            public void onChanged(XunLatLng pos) {
                if (pos != null && map != null) {
                    // Without an existing traceLine, no line is created here; only drawTraceLine
                    // creates it.
                    if (traceLine != null) {
                        List<XunLatLng> polylinePoints = new ArrayList<>();

                        for (int i=0; i<viewModel.getNewTraces().size(); i++) {
                            polylinePoints.add(viewModel.getNewTraces().get(i).getPosition());
                        }

                        map.setPolylinePoints(GuardMapActivity.this, traceLine, polylinePoints);
                    }
                    // 更新位置 Marker 的坐标

                    if (locationMarker != null) {
                        // The existing marker is moved in place and redrawn instead of being
                        // replaced.
                        locationMarker.setXunLatLng(pos);
                        map.showMarkerInfo(GuardMapActivity.this, locationMarker, false);
                    } else {
                        // This path uses a 0.5, 0.5 anchor and no zIndex, unlike
                        // addLocationMarker, and the marker is passed to buildMarkerInfo.
                        Bitmap bitmap = makeLocationBitmap(GuardMapActivity.this, watchData);
                        locationMarker = new XunMarker(GuardMapActivity.this)
                                .setAnchor(0.5f, 0.5f).setBitmap(bitmap);

                        map.buildMarkerInfo(GuardMapActivity.this, locationMarker, false);
                    }

                }
            }
        });

        // Tapping an event moves the location marker to where the watch was at that event's time
        // and pans there at the current zoom.
        adapter.setOnItemClickListener(new OnGuardMapItemClickListener() {
            @Override
            public void onItemClick(int position, GuardMapItemBean itemBean) {
                // A null position, meaning no trace point matched the time, leaves the marker and
                // camera unchanged.
                XunLatLng pos = viewModel.findPositionByTime(itemBean.getTimeStamp());
                if (pos != null && map != null && locationMarker != null) {
                    locationMarker.setXunLatLng(pos);
                    map.showMarkerInfo(GuardMapActivity.this, locationMarker, false);

                    map.moveCamera(pos, map.getZoomLevel(), 500);
                }
            }
        });

        // The view model signals list changes as a JSON object with one of the keys "insert",
        // "change" or "remove" holding an index; any other shape triggers a full refresh.
        viewModel.getEventUpdate().observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject changeType) {
                LogUtil.e("receiveNewLocationData notify : "+changeType.toString());

                // Adapter notifications must run on the main thread, so they are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (changeType.has("insert")) {
                            int idx = changeType.get("insert").getAsInt() ;
                            adapter.notifyItemInserted(idx);
                            // After inserting at idx, the item that was at idx moves to idx+1 and
                            // is rebound too; for example inserting at 0 refreshes the old first
                            // row now at 1.
                            adapter.notifyItemChanged(idx+1);
                        } else if (changeType.has("change")) {
                            int idx = changeType.get("change").getAsInt();
                            adapter.notifyItemChanged(idx);
                        } else if (changeType.has("remove")) {
                            int idx = changeType.get("remove").getAsInt();
                            adapter.notifyItemRemoved(idx);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

                // Logging runs directly in the observer, not inside the posted runnable, so it may
                // run before the adapter notification.
                printEventList();
            }
        });
    }


    /**
     * Despite the name, this checks the normal circle whose id matches the selected marker's tag.
     * It returns true only when the position is closer to that circle's centre than its radius; a
     * selected polygon area or no selection returns false.
     */
    public boolean isInsideDangerArea(XunLatLng position) {
        // Distances are computed with the Baidu calculator whatever map provider is active.
        DistanceCalculator cal = LocationManagerFactory.getInstance().getDistanceCalculator(MapConstant.MapProvider.BDMAP);
        int radius;

        // Without a selection no circle is checked.
        if (selectedMarker == null) {
            return false;
        }

        // Tags hold the area ids, which match the "id" stored in each circle's Bundle.
        String markId = selectedMarker.getTag();
        for (int i=0; i<normalCircles.size(); ++i) {
            XunCircle circle = normalCircles.get(i);
            String curId = circle.extraInf.getString("id");
            if (markId.equals(curId)) {
                radius = circle.radius;
                double distance = cal.getDistance(position, circle.xunLatLng);

                // The distance is compared with the radius, for example 120 against a radius of
                // 200 returns true while exactly 200 returns false.
                if (distance < radius) {
                    return true;  // 在圆内
                } else {
                    return false; // 不在圆内
                }
            }
        }

        // Reached when no circle has the selected id, as with polygon areas.
        return false;
    }

    /**
     * The watch data must be read before initViews and initMap, since both use its eid and head
     * image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_map_activity);

        app = ((BralalorApp)getApplication());
        watchData = app.getCurUser().getFocusWatch();

        // NewInstanceFactory builds GuardMapViewmodel with its no-argument constructor;
        // ViewModelProvider keeps the instance across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GuardMapViewmodel.class);

        // initViews registers the observers and the result launcher before initMap starts the
        // asynchronous map load.
        initViews();
        initMap();
        observeConnectEvents();
    }

    /**
     * Lifecycle calls are forwarded to the map view provider so the map view follows this
     * activity's lifecycle.
     */
    @Override
    protected void onDestroy() {
        mapViewProvider.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapViewProvider.onPause();
        super.onPause();
    }

    /**
     * On return, today's trace is fetched again only when the first load has begun and the event
     * list is still empty.
     */
    @Override
    protected void onResume()
    {
        mapViewProvider.onResume();
        super.onResume();

        if (dataLoaded) {
            if (viewModel.hasNoEvents()) {
                viewModel.requestCurrentDayTrace(app, watchData.getEid());
            }
        }
    }
}
