/*
 * Shows the focused watch's position on either an AMap or a Baidu map and plans a walking or
 * driving route to it from the phone's own position. onCreate reads the stored map choice into
 * mapType and sets up only that map's view, location client and route search, then places the
 * watch marker; every later lifecycle, click and navigation method branches on the same mapType.
 * Each phone fix is measured against the watch point: under 200 m shows arrival, up to 1000 m
 * starts a walking search, and beyond that a driving search. The route callbacks fill a point list
 * and call a draw method that renders the polyline, the markers, the address and the remaining
 * distance and time. The navigation button hands the same endpoints to an installed map app or to
 * a web page.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the AMap location source, AMap location listener and AMap route-search listener, and
 * also as the Baidu location listener and Baidu route-plan listener. Only the group that onCreate
 * registers for the current mapType is wired to an SDK.
 */
public class ToWhereActivity extends NormalActivity implements LocationSource,
        AMapLocationListener,
        View.OnClickListener,
        RouteSearch.OnRouteSearchListener,
        BDLocationListener,
        OnGetRoutePlanResultListener{

    public String logTag = "ToWhereActivity";

    /**
     * Application object that supplies the current user and focus watch, the stored map choice,
     * the offline map folders and the file log used on errors.
     */
    private BralalorApp app = null;
    /**
     * Watch marker icon that createBitmap builds; callers check isRecycled before reusing it and
     * rebuild it when needed.
     */
    private Bitmap bm = null;

    /**
     * AMap map, its view and the AMap location client; used only when mapType is 1.
     */
    private AMap aMap = null;
    private MapView aMapView = null;
    /**
     * Listener that the map passes in through activate. While it is null, onLocationChanged
     * ignores fixes and only reports an error.
     */
    private LocationSource.OnLocationChangedListener mListener = null;
    private AMapLocationClient mlocationClient;
    /**
     * Reused marker options, first for the watch marker and then for the phone marker, before they
     * are added through markerOptionlst.
     */
    private MarkerOptions lastMk = null;
    private ArrayList<MarkerOptions> markerOptionlst = null;
    private AMapLocationClientOption mLocationOption;

    /**
     * Baidu map view, overlays and location client; used only when mapType is 2.
     */
    private com.baidu.mapapi.map.MapView bMapView = null;
    /**
     * Most recently built Baidu marker options, reused in the same way as lastMk.
     */
    private OverlayOptions option = null;
    private ArrayList<OverlayOptions> markerBaiduOptionlst = null;
    private BaiduMap bMap = null;
    private LocationClient bLocationClient = null;
    private LocationClientOption bLocationOption = null;

    /**
     * AMap route search, created once in initAMap; its results arrive in onWalkRouteSearched and
     * onDriveRouteSearched.
     */
    private RouteSearch routeSearch;
    private RouteSearch.FromAndTo fromAndTo;
    /**
     * Baidu route points in drawing order: the start, then every way point of every step, then the
     * end. Each result callback clears and refills the list.
     */
    private List<LatLng> routePointList;
    /**
     * AMap route points in the same order as routePointList: the start, every step polyline point,
     * then the end.
     */
    private List<com.amap.api.maps.model.LatLng> routePointListAmap;
    /**
     * Phone position used as the start of the last AMap route search. It stays null until the
     * first usable fix, which is how onLocationChanged tells the first fix from later ones.
     */
    private com.amap.api.maps.model.LatLng mStartPoint ;
    /**
     * Latest AMap phone fix. startNavigationAmap refuses to run while this is null.
     */
    private com.amap.api.maps.model.LatLng startPointLocation ;
    /**
     * Watch position in AMap coordinates, set by bindMark and null when the watch has no current
     * location. startNavigation also overwrites it with a converted point.
     */
    private com.amap.api.maps.model.LatLng mEndPoint;

    /**
     * Baidu counterparts of mStartPoint, startPointLocation and mEndPoint. The phone fixes are in
     * bd09ll because of the coordinate type set in startBaiduLocation.
     */
    private LatLng bStartPoint ;
    private LatLng bStartPointLocation;
    private LatLng bEndPoint;

    /**
     * 1 selects AMap and 2 selects Baidu. onCreate reads it from the "change_map" setting, with a
     * default of 1.
     */
    private int mapType = 1;
    private TextView nicknameTxt;
    private ImageButton backBtn;
    private View zoomInView;
    private View zoomOutView;
    private ImageButton toNavBtn;
    private TextView statusTv;
    private TextView addressTv;
    private TextView routeInfoView;
    /**
     * Watch taken from the current user in onCreate. Its current location supplies the destination
     * and the road, poi or description shown in the address line.
     */
    private WatchData focusWatch;
    /**
     * 1 means walking and 2 means driving. Each search method sets it before sending its request,
     * and it is read when the result is drawn and when navigation intents are built.
     */
    private int travelMode;

    /**
     * Duration and distance of the route being shown. The formatting compares them with 60, 3600
     * and 1000, so it treats them as seconds and metres.
     */
    private float routeDuration;
    private float routeDistance;
    /**
     * Wall-clock time in milliseconds of the first fix or the last route draw. routeTime holds the
     * milliseconds elapsed since then, or 3000 on the first fix.
     */
    private float routeStartTime;
    /**
     * Straight-line distance in metres that the phone has moved since the last search start. It is
     * preset to 1001 on the first fix so that the "> 1" test starts a search. A later fix must
     * have moved more than 1 m to trigger a new search.
     */
    private double routeLen;
    private float routeTime;

    /**
     * Permission explanation dialog shown while the system location request is open;
     * onRequestPermissionsResult dismisses it.
     */
    Dialog permissionDialog;
    /**
     * Marker artwork decoded once from resources. The canvas and the black paint copy it into each
     * new bm.
     */
    private Bitmap backBitmap;
    private Canvas canvas;
    private Paint paint;
    /**
     * Binds the header, status, address, route and button views of activity_to_where. It must run
     * before showNickName and initListener, which dereference these fields.
     */
    private void initComponent(){
        nicknameTxt = (TextView)findViewById(R.id.nickname);
        backBtn = (ImageButton)findViewById(R.id.back_imgbtn);
        zoomInView = findViewById(R.id.zoom_in_img);
        zoomOutView = findViewById(R.id.zoom_out_img);
        toNavBtn = (ImageButton) findViewById(R.id.navigation);
        statusTv = (TextView) findViewById(R.id.txt_status);
        addressTv = (TextView) findViewById(R.id.txt_address);
        routeInfoView = (TextView) findViewById(R.id.route_info);
    }

    /**
     * Routes the back, zoom and navigation buttons to onClick, which dispatches on the view id.
     */
    private void initListener(){
        backBtn.setOnClickListener(this);
        zoomInView.setOnClickListener(this);
        zoomOutView.setOnClickListener(this);
        toNavBtn.setOnClickListener(this);
    }

    /**
     * Clears the Baidu map and places only the watch marker at the watch's Baidu coordinate. The
     * two lists are created lazily here because the route callbacks and drawBaiduRoute clear them
     * without a null check.
     */
    private  void bindMarkBd(){
        if(routePointList == null){
            routePointList = new ArrayList<>();
        }
        if(markerBaiduOptionlst == null){
            markerBaiduOptionlst = new ArrayList<>();
        }
        markerBaiduOptionlst.clear();
        // Removing earlier overlays keeps repeated calls from stacking markers.
        bMap.clear();
        // A watch with no current location leaves bEndPoint null. onReceiveLocation then reports
        // the error instead of searching.
        if(focusWatch.getCurLocation() != null)
        {
            bEndPoint =focusWatch.getCurLocation().getBaidulatLng();
        }
        else
        {
            bEndPoint = null;
        }

        // Draws a fresh bm before it is wrapped as an icon.
        createBitmap();

        option = new com.baidu.mapapi.map.MarkerOptions().position(bEndPoint)
                    .icon(BitmapDescriptorFactory.fromBitmap(bm))
                    .flat(true);
            bMap.addOverlay(option);
    }

    /**
     * AMap version of bindMarkBd: it clears the map and adds the watch marker at its AMap
     * coordinate.
     */
    private  void bindMark(){
        if(routePointListAmap == null){
            routePointListAmap = new ArrayList<>();
        }
        if(markerOptionlst == null){
            markerOptionlst = new ArrayList<>();
        }
        markerOptionlst.clear();


        aMap.clear();
        if(focusWatch.getCurLocation() != null)
        {
            mEndPoint =focusWatch.getCurLocation().getLatLng();
        }
        else
        {
            mEndPoint = null;
        }
        createBitmap();

        lastMk = new MarkerOptions().position(mEndPoint)
                .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bm))
                .setFlat(true);
        markerOptionlst.add(lastMk);
        // Passing true makes AMap move the camera so that every marker in the list is in view,
        // which centres on the watch at start-up.
        aMap.addMarkers(markerOptionlst,true);
    }

    /**
     * Sets the initial header: the focus watch nickname and a "locating" status, with empty
     * address and route lines until the first route is drawn.
     */
    private void showNickName(){
        nicknameTxt.setText(app.getCurUser().getFocusWatch().getNickname());
        statusTv.setText(getText(R.string.locationing));
        addressTv.setText("");
        routeInfoView.setText("");
    }

    /**
     * Sets up the AMap once. It hides the built-in zoom controls because the layout has its own
     * zoom views, turns off rotate and tilt gestures, and binds a route search to this activity.
     */
    private void initAMap() {
        if(aMap == null) {
            aMap = aMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.clear();
            try {
                // The RouteSearch constructor declares AMapException; the exception is only
                // printed here.
                routeSearch = new RouteSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            routeSearch.setRouteSearchListener(this);

            // The locate-once type means the map positions on the phone only when it receives a
            // fix, without following it.
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }
    }
    /**
     * Sets up the Baidu map once. It hides the scale and zoom controls, turns off the compass,
     * overlook and rotate gestures, and creates the route plan search whose results reach the
     * onGet...RouteResult callbacks.
     */
    private void initBMap() {
        if(bMap == null) {
            bMap = bMapView.getMap();
            bMapView.showScaleControl(false);
            bMapView.showZoomControls(false);
            bMap.getUiSettings().setCompassEnabled(false);
            bMap.getUiSettings().setOverlookingGesturesEnabled(false);
            bMap.getUiSettings().setRotateGesturesEnabled(false);
            bMap.clear();
            routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(this);
        }
    }

    /**
     * The zoom views change the active map by one level with a 500 ms animation. The navigation
     * button passes the destination in the active map's own coordinates; the Baidu branch also
     * passes the city from the last Baidu fix.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_imgbtn:
                finish();
                break;

            case R.id.zoom_in_img:
                if(mapType == 1) {
                    aMap
                            .animateCamera(CameraUpdateFactory.zoomIn(), 500, null);
                }
                else  if(mapType == 2){
                    bMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), 500);
                }
                break;

            case R.id.zoom_out_img:
                if(mapType == 1) {
                    aMap.animateCamera(CameraUpdateFactory.zoomOut(), 500, null);
                }
                else  if(mapType == 2){
                    bMap.animateMapStatus(MapStatusUpdateFactory.zoomOut(), 500);
                }

                break;
            case R.id.navigation:
                if(mapType == 1) {
                    startNavigationAmap(mEndPoint);
                }
                else  if(mapType == 2){
                    startNavigation(bEndPoint, city);
                }

                break;
            default:
                break;
        }
    }

    /*
    *
    * 地图相关
    *
    * */
    public void zoomToFitMarkers(List<OverlayOptions> markerList) {
        // Frames the markers in the list on the Baidu map. Non-marker overlays such as polylines
        // are skipped. Nothing happens if the map was never created or the list is empty. In
        // drawBaiduRoute the list holds the watch and phone markers, so the bounds cover both ends
        // of the route.
        if (bMap == null)
            return;
        if (markerList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (OverlayOptions mk : markerList) {
                if(mk instanceof com.baidu.mapapi.map.MarkerOptions){
                    com.baidu.mapapi.map.MarkerOptions obj = (com.baidu.mapapi.map.MarkerOptions)mk;
                    builder.include(obj.getPosition());
                }

            }
            LatLngBounds bounds = builder.build();
            bMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // AMap calls this after startPhoneLocation enables the my-location layer. A client is
        // built only when none exists: it uses high-accuracy mode and a 15000 ms interval and is
        // started at once, and its fixes arrive in onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(15000);
            mlocationClient.setLocationOption(mLocationOption);

            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener makes any fix that is still pending be ignored. The client is
        // stopped, destroyed and dropped, so the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * Order matters here: views and the header are set up before the map, and the map and its
     * watch marker exist before location starts, because the location callbacks use bm, the marker
     * lists and the end point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_where);
        app = (BralalorApp)getApplication();
        focusWatch = app.getCurUser().getFocusWatch();
        initComponent();
        showNickName();
        initListener();

        // Any stored value other than 1 or 2 leaves both maps uninitialised, and the lifecycle
        // methods below then skip both branches.
        mapType = app.getIntValue("change_map",1);
        if(mapType == 1) {
            LogUtil.i("ToWhereActivity sdcardDir = " + BralalorApp.getMapOfflineDir().getAbsolutePath());
            // Points the AMap SDK at the offline map folder and enables the world vector map
            // before the view's onCreate.
            MapsInitializer.sdcardDir = BralalorApp.getMapOfflineDir().getPath();
            MapsInitializer.loadWorldVectorMap(true);
            aMapView = findViewById(R.id.to_where_view);
            aMapView.setVisibility(View.VISIBLE);
            // The MapView needs the activity lifecycle forwarded to it. onResume, onPause,
            // onSaveInstanceState and onDestroy below do the same for whichever map is active.
            aMapView.onCreate(savedInstanceState);
            initAMap();
            bindMark();
            startPhoneLocation();
        }
        else  if(mapType == 2){
            // Initialises the Baidu SDK with the offline folder before its MapView gets its own
            // onCreate.
            SDKInitializer.initialize(BralalorApp.getMapBaiduOfflineDir().getPath(), app);
            bMapView = findViewById(R.id.to_where_view_bd);
            bMapView.setVisibility(View.VISIBLE);
            bMapView.onCreate(this,savedInstanceState);
            initBMap();
            bindMarkBd();
            startBaiduLocation();
        }
    }

    /*
    *
    * 路径规划相关
    *
    * */
    private void searchWalkingAmap(com.amap.api.maps.model.LatLng startLatLng, com.amap.api.maps.model.LatLng toLatLng) {
        // Converts both AMap LatLng points to the LatLonPoint type that the route search takes and
        // starts an asynchronous walk search. travelMode is set first, so that the result is
        // formatted as walking when it comes back.
        LatLonPoint startPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
        LatLonPoint endPoint = new LatLonPoint(toLatLng.latitude, toLatLng.longitude);
        fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);

        travelMode = 1;
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);// 开始算路
    }
    /**
     * Baidu walking search from the phone to the watch. The result comes back in
     * onGetWalkingRouteResult, which reads travelMode 1.
     */
    private void searchWalkingBaidu(LatLng startLatLng, LatLng toLatLng) {
        PlanNode startPoint = PlanNode.withLocation(startLatLng);
        PlanNode endPoint = PlanNode.withLocation(toLatLng);


        travelMode = 1;
        routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(startPoint).to(endPoint));
    }

    private void searchDrivingAmap(com.amap.api.maps.model.LatLng startLatLng, com.amap.api.maps.model.LatLng toLatLng) {
        LatLonPoint startPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
        LatLonPoint endPoint = new LatLonPoint(toLatLng.latitude, toLatLng.longitude);
        fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);

        // Marks the pending result as driving before the query is sent, so drawAmapRoute picks the
        // driving wording.
        travelMode = 2;
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示算路模式，第三个参数表示途经点
        // ，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 开始算路
    }
    private void searchDrivingBaidu(LatLng startLatLng, LatLng toLatLng) {
        PlanNode startPoint = PlanNode.withLocation(startLatLng);
        PlanNode endPoint = PlanNode.withLocation(toLatLng);


        travelMode = 2;
        // Baidu driving search. Its result comes back in onGetDrivingRouteResult.
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startPoint).to(endPoint));
    }
    /**
     * On success it rebuilds routePointListAmap from the start point, every polyline point of
     * every step of every returned path, and the end point. Duration and distance are overwritten
     * for each path, so the values of the last path are the ones shown. An exception while reading
     * the result, or a failure code, only logs and shows search_wrong.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                routeDistance = 0;
                routeDuration = 0;
                routePointListAmap.clear();
                routePointListAmap.add(mStartPoint);
                for (DrivePath drivePath : driveRouteResult.getPaths()) {
                    routeDuration = drivePath.getDuration();
                    routeDistance = drivePath.getDistance();
                    for (DriveStep driveStep : drivePath.getSteps()) {
                        for (LatLonPoint latLonPoint : driveStep.getPolyline()) {
                            com.amap.api.maps.model.LatLng aLatLng;
                            aLatLng = new com.amap.api.maps.model.LatLng(latLonPoint.getLatitude(),
                                    latLonPoint.getLongitude());
                            routePointListAmap.add(aLatLng);
                        }
                    }
                }
                routePointListAmap.add(mEndPoint);
                drawAmapRoute(mStartPoint, mEndPoint, routePointListAmap);
            } catch (Exception e) {
                app.sdcardLog("toWhere 894");
                statusTv.setText(getText(R.string.search_wrong));
            }
        } else {
            app.sdcardLog("toWhere 898");
            statusTv.setText(getText(R.string.search_wrong));
        }

    }

    /**
     * Draws the AMap route from the fields routePointListAmap, mStartPoint and mEndPoint: a
     * 20-wide green polyline, the watch marker and the phone marker. It then fills the address and
     * the remaining distance and time. routeStartTime is reset here so later fixes measure from
     * this draw.
     */
    private void drawAmapRoute( com.amap.api.maps.model.LatLng startPoint,  com.amap.api.maps.model.LatLng endPoint,List<com.amap.api.maps.model.LatLng> path) {
        routeStartTime = System.currentTimeMillis();
        aMap.clear();// 清理地图上的所有覆盖物
        com.amap.api.maps.model.PolylineOptions polylineOptions = new com.amap.api.maps.model.PolylineOptions();
        polylineOptions = polylineOptions.addAll(routePointListAmap).color(0xFF33B19E).width(20);
        aMap.addPolyline(polylineOptions);

        markerOptionlst.clear();
        // A recycled bitmap cannot back a new icon, so bm is rebuilt first.
        if(bm.isRecycled()){
            createBitmap();
        }
        // The anchor of (0.5, 0.98) puts the bottom centre of the watch icon on the watch point.
        // The phone marker below is centred on its point.
        lastMk = new MarkerOptions().position(mEndPoint)
                .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bm))
                .anchor(0.5f, 0.98f)
                .setFlat(true);

        markerOptionlst.add(lastMk);
        lastMk = new MarkerOptions().position(mStartPoint)
                .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_point))
                .anchor(0.5f, 0.5f)
                .setFlat(true);
        markerOptionlst.add(lastMk);

        // true moves the camera so that both markers are visible.
        aMap.addMarkers(markerOptionlst,true);
        StringBuilder sb = new StringBuilder();

        // The address line is the road (when present), then distance_from, then the poi. A poi or
        // road that is null, the text "null" or empty counts as missing, and in that case the
        // location description is shown instead.
        if(focusWatch.getCurLocation().getPoi() != null && !focusWatch.getCurLocation().getPoi().equals("null")
                && !focusWatch.getCurLocation().getPoi().equals("")) {
            if (focusWatch.getCurLocation().getRoad() != null && !focusWatch.getCurLocation().getRoad().equals("null")
                    &&!focusWatch.getCurLocation().getRoad().equals("")) {
                sb.append(focusWatch.getCurLocation().getRoad());
            }
            sb.append(getString(R.string.distance_from));
            sb.append(focusWatch.getCurLocation().getPoi());
        }else {
            sb.append(focusWatch.getCurLocation().getDescription());
        }
        addressTv.setText(sb.toString());
        statusTv.setText("");
        // travelMode picks the wording. Any value other than 1 or 2 leaves the route line
        // unchanged.
        switch (travelMode){
            case 1:
                StringBuilder routeInfo = new StringBuilder();
                routeInfo.append(getString(R.string.remain));
                // Distances of 1000 m and more are shown in tenths of a kilometre, truncated. For
                // example, 2345 m gives kilo = 2.345, then "2" + "." + (int)(23.45 % 10) = 3,
                // which shows "2.3". Shorter distances are shown as whole metres with unit_walk.
                if(routeDistance >= 1000){
                    float kilo = routeDistance /1000.0f;
                    routeInfo.append( ((int)kilo )+"."+((int)((kilo*10) % 10)));
                    routeInfo.append(getString(R.string.unit_distance)+"|"+getString(R.string.away));
                }
                else{
                    routeInfo.append((int)routeDistance);
                    routeInfo.append(getString(R.string.unit_walk)+"|"+getString(R.string.away));
                }

                // Under 60 s shows the "to" text. Under an hour shows whole minutes, for example
                // 754 s gives 12. Up to a week shows hours plus any leftover minutes, for example
                // 3725 s gives 1 hour and 125 s left, which is 2 minutes. Longer durations add no
                // time text.
                if(routeDuration < 60){
                    routeInfo.append(getString(R.string.to));
                }
                else if(routeDuration < 3600){
                    routeInfo.append((int)routeDuration /60);
                    routeInfo.append(getString(R.string.unit_minute));
                }
                else if(routeDuration < 7*24*3600){
                    routeInfo.append((int)routeDuration /3600);
                    routeInfo.append(getString(R.string.unit_hour));
                    if((routeDuration %3600) !=0){
                        routeInfo.append(((int)(routeDuration %3600))  /60);
                        routeInfo.append(getString(R.string.unit_minute));
                    }
                }
                routeInfoView.setText(routeInfo.toString());
                break;
            // Driving uses unit_distance in both distance branches and drive_away above 1 km. Its
            // hour branch covers durations under 24 hours.
            case 2:
                StringBuilder routeInfo1 = new StringBuilder();
                routeInfo1.append(getString(R.string.remain));
                if(routeDistance >= 1000){
                    float kilo = routeDistance /1000.0f;
                    routeInfo1.append( ((int)kilo )+"."+((int)((kilo*10) % 10)));
                    routeInfo1.append(getString(R.string.unit_distance)+"|"+getString(R.string.drive_away));
                }
                else {
                    routeInfo1.append((int) routeDistance);
                    routeInfo1.append(getString(R.string.unit_distance) + "|" + getString(R.string.away));
                }
                if(routeDuration < 60){
                    routeInfo1.append(getString(R.string.to));
                }
                else if(routeDuration < 3600){
                    routeInfo1.append((int)(routeDuration / 60.0f));
                    routeInfo1.append(getString(R.string.unit_minute));
                }
                else if(routeDuration < 24*3600){
                    routeInfo1.append(((int)routeDuration)/3600);
                    routeInfo1.append(getString(R.string.unit_hour));
                    if((routeDuration %3600) !=0){
                        routeInfo1.append(((int)(routeDuration %3600))  /60);
                        routeInfo1.append(getString(R.string.unit_minute));
                    }
                }
                routeInfoView.setText(routeInfo1.toString());
                break;
        }

    }

    /**
     * Baidu version of drawAmapRoute. It draws routePointList as a 10-wide polyline at zIndex 0
     * and adds the watch and phone markers. zoomToFitMarkers then frames both markers. The address
     * and route text follow the same rules as the AMap version.
     */
    private void drawBaiduRoute( LatLng startPoint,  LatLng endPoint,List<LatLng> path) {
        routeStartTime = System.currentTimeMillis();
        bMap.clear();// 清理地图上的所有覆盖物
        PolylineOptions polylineOptions = new PolylineOptions().points(routePointList).width(10).color(0xFF33B19E).zIndex(0);
        List<OverlayOptions> routeOption= new ArrayList<>();
        routeOption.add(polylineOptions);
        bMap.addOverlays(routeOption);

        markerBaiduOptionlst.clear();
        if(bm.isRecycled()){
            createBitmap();
        }
        option = new com.baidu.mapapi.map.MarkerOptions().position(bEndPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(bm))
                .flat(true);
        markerBaiduOptionlst.add(option);
        option = new com.baidu.mapapi.map.MarkerOptions().position(bStartPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_point))
                .flat(true);
        markerBaiduOptionlst.add(option);
        bMap.addOverlays(markerBaiduOptionlst);
        zoomToFitMarkers(markerBaiduOptionlst);

        StringBuilder sb = new StringBuilder();

        if(focusWatch.getCurLocation().getPoi() != null && !focusWatch.getCurLocation().getPoi().equals("null")
                && !focusWatch.getCurLocation().getPoi().equals("")) {
            if (focusWatch.getCurLocation().getRoad() != null && !focusWatch.getCurLocation().getRoad().equals("null")
                    && !focusWatch.getCurLocation().getRoad().equals("")) {
                sb.append(focusWatch.getCurLocation().getRoad());
            }
            sb.append(getString(R.string.distance_from));
            sb.append(focusWatch.getCurLocation().getPoi());
        }else {
            sb.append(focusWatch.getCurLocation().getDescription());
        }
        addressTv.setText(sb.toString());
        statusTv.setText("");
        // Same formatting as drawAmapRoute, except that the walking hour branch here covers
        // durations under 24 hours.
        switch (travelMode){
            case 1:
                StringBuilder routeInfo = new StringBuilder();
                routeInfo.append(getString(R.string.remain));
                if(routeDistance >= 1000){
                    float kilo = routeDistance /1000.0f;
                    routeInfo.append( ((int)kilo )+"."+((int)((kilo*10) % 10)));
                    routeInfo.append(getString(R.string.unit_distance)+"|"+getString(R.string.away));
                }
                else{
                    routeInfo.append((int)routeDistance);
                    routeInfo.append(getString(R.string.unit_walk)+"|"+getString(R.string.away));
                }

                if(routeDuration < 60){
                    routeInfo.append(getString(R.string.to));
                }
                else if(routeDuration < 3600){
                    routeInfo.append((int)routeDuration /60);
                    routeInfo.append(getString(R.string.unit_minute));
                }
                else if(routeDuration < 24*3600){
                    routeInfo.append((int)routeDuration /3600);
                    routeInfo.append(getString(R.string.unit_hour));
                    if((routeDuration %3600) !=0){
                        routeInfo.append(((int)(routeDuration %3600))  /60);
                        routeInfo.append(getString(R.string.unit_minute));
                    }
                }
                routeInfoView.setText(routeInfo.toString());
                break;
            case 2:
                StringBuilder routeInfo1 = new StringBuilder();
                routeInfo1.append(getString(R.string.remain));
                if(routeDistance >= 1000){
                    float kilo = routeDistance /1000.0f;
                    routeInfo1.append( ((int)kilo )+"."+((int)((kilo*10) % 10)));
                    routeInfo1.append(getString(R.string.unit_distance)+"|"+getString(R.string.drive_away));
                }
                else {
                    routeInfo1.append((int) routeDistance);
                    routeInfo1.append(getString(R.string.unit_distance) + "|" + getString(R.string.away));
                }
                if(routeDuration < 60){
                    routeInfo1.append(getString(R.string.to));
                }
                else if(routeDuration < 3600){
                    routeInfo1.append((int)(routeDuration / 60.0f));
                    routeInfo1.append(getString(R.string.unit_minute));
                }
                else if(routeDuration < 24*3600){
                    routeInfo1.append(((int)routeDuration)/3600);
                    routeInfo1.append(getString(R.string.unit_hour));
                    if((routeDuration %3600) !=0){
                        routeInfo1.append(((int)(routeDuration %3600))  /60);
                        routeInfo1.append(getString(R.string.unit_minute));
                    }
                }
                routeInfoView.setText(routeInfo1.toString());
                break;
        }

    }

    /*
    *
    * 定位相关
    *
    * */
    private void startPhoneLocation() {
        // Without location permission it shows the explanation dialog, requests the permission
        // with code 1, hides the navigation button and returns; onRequestPermissionsResult calls
        // it again once permission is granted. With permission it makes this activity the map's
        // location source, and enabling my-location makes the map call activate.
        String permissions[] = PermissionUtils.locationPermissions;
        if(!PermissionUtils.hasPermissions(this, permissions)) {
            permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this,
                    getString(R.string.location_perm_declare,getString(R.string.kids_watch),getString(R.string.async_server))+getString(R.string.phone_state_perm_declare,getString(R.string.adv_content)));
            ActivityCompat.requestPermissions(this, permissions, 1);
            toNavBtn.setVisibility(View.GONE);
            return;
        }
        if (aMap != null) {
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // A fix is handled only while activate's listener is set, and only when the error code is
        // 0; every other case shows gettoWrong.
        if (mListener != null && aLocation != null) {
            if ((aLocation.getErrorCode() == 0)) {
                // Without a watch location there is nothing to route to. This return, like the
                // arrival return below, skips the deactivate call at the end, so the client keeps
                // reporting every 15 s.
                if(mEndPoint == null){
                    aMap.clear();
                    app.sdcardLog("toWhere 530");
                    statusTv.setText(getText(R.string.gettoWrong));
                    return;
                }
                startPointLocation = new com.amap.api.maps.model.LatLng(aLocation.getLatitude(),aLocation.getLongitude());

                // Straight-line distance in metres from the watch to the phone.
                float distance = AMapUtils.calculateLineDistance(mEndPoint, startPointLocation);
                LogUtil.i(logTag +" aLocation.getAddress="+aLocation.getAddress()+" distance= "+ distance+" type= "+aLocation.getLocationType());
                // Within 200 m the phone counts as arrived. Only the watch marker is drawn, it is
                // added without moving the camera, and the view then animates to zoom 19 on the
                // watch over 500 ms.
                if(distance < 200){
                    aMap.clear();
                    addressTv.setText("");
                    routeInfoView.setText("");
                    statusTv.setText(getText(R.string.get_to));
                    markerOptionlst.clear();
                    if(bm.isRecycled()){
                        createBitmap();
                    }
                    lastMk = new MarkerOptions().position(mEndPoint)

                            .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bm))
                            .anchor(0.5f, 0.98f)

                            .setFlat(true);
                    markerOptionlst.add(lastMk);

                    aMap.addMarkers(markerOptionlst,false);

                    if(app.getCurUser().getFocusWatch().getCurLocation().getLatLng() != null) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mEndPoint, 19), 500, null);
                    }
                    return;
                }
                // On the first fix this becomes the route start, and routeLen is set to 1001 so
                // that a search always runs. Later fixes measure how far the phone has moved from
                // the last start.
                if (mStartPoint == null) {
                    mStartPoint = startPointLocation;
                    routeStartTime = System.currentTimeMillis();
                    routeTime = 3000f;
                    routeLen = 1001;
                }
                else
                {
                    routeTime =(float) (System.currentTimeMillis() -routeStartTime);
                    routeLen = AMapUtils.calculateLineDistance(mStartPoint, startPointLocation);
                }

                // The watch distance picks the mode. For example, 850 m gives a walking search and
                // 1500 m a driving search; anything under 200 m has already returned. Either way,
                // a new search runs only if the phone moved more than 1 m since the last start.
                if (distance <= 1000) {
                    if (routeLen > 1) {
                        mStartPoint = startPointLocation;
                        searchWalkingAmap(mStartPoint, mEndPoint);
                    }
                } else {

                    if (routeLen > 1) {
                        mStartPoint = startPointLocation;
                        searchDrivingAmap(mStartPoint, mEndPoint);
                    }
                }
            } else {
                app.sdcardLog("toWhere 582");
                statusTv.setText(getText(R.string.gettoWrong));
            }
        }
        else{
            app.sdcardLog("toWhere 586");
            statusTv.setText(getText(R.string.gettoWrong));
        }
        // Stops the client after a search decision or an error, so these paths handle one fix per
        // activation.
        this.deactivate();
    }


    /**
     * Resumes the active map view and shows a hint toast about using location service.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mapType == 1) {
            aMapView.onResume();
        }
        if(mapType == 2) {
            bMapView.onResume();
        }
        ToastUtil3.showToastWithDuration(app,getResources().getString(R.string.use_locationserver_hint),Toast.LENGTH_SHORT);

    }

    /**
     * For AMap, deactivate stops and destroys the location client. For Baidu, the client is
     * stopped, unregistered and dropped; startBaiduLocation is where a new one is built.
     */
    @Override
    protected void onPause() {
        if(mapType == 1) {
            aMapView.onPause();
            this.deactivate();
        }else if(mapType == 2) {
            bMapView.onPause();
            if( null != bLocationClient ){
                bLocationClient.stop();
                bLocationClient.unRegisterLocationListener(this);
                bLocationClient = null;
                bLocationOption = null;
            }
        }
        super.onPause();
    }

    /**
     * 回调方法，处理权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, which both start methods use, is handled. On grant the navigation
        // button reappears and location start runs again for the map in use; any mapType other
        // than 1 goes to the Baidu start. On denial only a toast is shown and the button stays
        // hidden.
        switch (requestCode) {
            case 1:
                ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
                if (PermissionUtils.hasPermissions(this, PermissionUtils.locationPermissions)) {
                    toNavBtn.setVisibility(View.VISIBLE);
                    if(mapType == 1) {
                        startPhoneLocation();
                    }
                    else {
                        startBaiduLocation();
                    }
                }
                else{
                    Toast.makeText(this,getString(R.string.use_location_permission_declare,getString(R.string.app_name)),Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Tears down only the active map's view and location client. The listener is unregistered
     * before the client is stopped, so no callback reaches the activity while it is being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if(mapType == 1) {
            if(aMapView != null) {
                aMapView.onDestroy();
            }
            if(null != mlocationClient){
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
                mlocationClient = null;
                mLocationOption = null;
            }
        }
        else if(mapType == 2) {
            if(bMapView != null) {
                bMapView.onDestroy();
            }
            if(null != bLocationClient){
                bLocationClient.unRegisterLocationListener(this);
                bLocationClient.stop();
                bLocationClient = null;
                bLocationOption = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Forwards saved state to the active map view, which receives the same Bundle in its onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapType == 1) {
            aMapView.onSaveInstanceState(outState);
        }
        else if(mapType == 2) {
            bMapView.onSaveInstanceState(outState);
        }
    }









    /**
     * Baidu route plan search, created in initBMap. Its walking and driving results arrive in the
     * onGet...RouteResult callbacks below.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * City name from the latest Baidu fix. startNavigation passes it as the region of the Baidu
     * web fallback.
     */
    private String city;

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes that arrive before the views and map exist are dropped.
        if (toNavBtn == null || bMapView == null)
        {
            return;
        }

        if(null != location){
            // Same handling as the AMap callback when the watch has no location, but the Baidu
            // client keeps running because nothing stops it here.
            if(bEndPoint == null){
                bMap.clear();
                app.sdcardLog("toWhere 530");
                statusTv.setText(getText(R.string.gettoWrong));
                return;
            }
            city = location.getCity();
            bStartPointLocation = new LatLng(location.getLatitude(),location.getLongitude());

            // Distance in metres between the watch and the phone, both in Baidu coordinates.
            double distance = DistanceUtil.getDistance(bEndPoint, bStartPointLocation);
            LogUtil.i(logTag +" bdLocation.getAddress="+location.getAddress()+" distance= "+ distance+" type= "+location.getLocType());

            // Within 200 m the phone counts as arrived: only the watch marker is shown, and the
            // view animates to zoom 19 on it over 500 ms.
            if(distance < 200){
                bMap.clear();
                addressTv.setText("");
                routeInfoView.setText("");
                statusTv.setText(getText(R.string.get_to));
                markerBaiduOptionlst.clear();
                if(bm.isRecycled()){
                    createBitmap();
                }
                option = new com.baidu.mapapi.map.MarkerOptions().position(bEndPoint)
                        .icon(BitmapDescriptorFactory.fromBitmap(bm))
                        .flat(true);
                bMap.addOverlay(option);

                if(bEndPoint != null) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(bEndPoint, 19);
                    bMap.animateMapStatus(mapStatusUpdate, 500);
                }
                return;
            }
            // The first fix forces a search through routeLen = 1001; later fixes compare against
            // the last search start.
            if (bStartPoint == null ) {
                bStartPoint = bStartPointLocation;
                routeStartTime = System.currentTimeMillis();
                routeTime = 3000f;
                routeLen = 1001;
            } else {
                routeLen = DistanceUtil.getDistance(bStartPoint, bStartPointLocation);
                routeTime = (float) (System.currentTimeMillis() - routeStartTime);
            }

            // Same 1000 m split as the AMap path. Because the Baidu client reports every 15 s
            // until onPause, each fix that has moved more than 1 m starts a new search.
            if (distance <= 1000) {
                if (routeLen > 1) {
                    bStartPoint = bStartPointLocation;
                    searchWalkingBaidu(bStartPoint, bEndPoint);
                }
            } else {
                if (routeLen > 1) {
                    bStartPoint = bStartPointLocation;
                    searchDrivingBaidu(bStartPoint, bEndPoint);
                }
            }

        }
        else{
            app.sdcardLog("toWhere 586");
            statusTv.setText(getText(R.string.gettoWrong));
        }
    }

    /**
     * Shares the permission gate and request code 1 with startPhoneLocation. With permission it
     * builds a Baidu location client on the application context, with a 15000 ms scan span, bd09ll
     * coordinates, GPS on and address and description enabled, and registers this activity to
     * receive its fixes.
     */
    private void startBaiduLocation(){
        String permissions[] = PermissionUtils.locationPermissions;
        if(!PermissionUtils.hasPermissions(this, permissions)) {
            permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this,
                    getString(R.string.location_perm_declare,getString(R.string.kids_watch),getString(R.string.async_server))+getString(R.string.phone_state_perm_declare,getString(R.string.adv_content)));
            ActivityCompat.requestPermissions(this, permissions, 1);
            toNavBtn.setVisibility(View.GONE);
            return;
        }
        //定位服务的客户端。宿主程序在客户端声明此类，并调用
        //声明LocationClient类实例并配置定位参数
        try {
            // Construction failures are only printed.
            bLocationClient = new LocationClient(
                    app);
            bLocationOption = new LocationClientOption();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        //配置基础定位参数
        bLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        bLocationOption.setScanSpan(15000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔，需要大于等于1000ms才是有效的
        //设置定位参数包（可选）
        bLocationOption.setOpenAutoNotifyMode();//可选，设置是否当连续定位且GPS有效时，按3s的间隔强制发起定位
        bLocationOption.setCoorType("bd09ll"); //可选，设置返回经纬度坐标类型，bd09ll	百度经纬度坐标、gcj02国测局加密经纬度坐标、wgs84返回gps的原始坐标
        bLocationOption.setIsNeedAddress(true); //可选，设置是否需要地址信息，默认不需要
        bLocationOption.setOpenGps(true); //可选，默认false,设置是否开启gps定位
        bLocationOption.setIsNeedLocationDescribe(true); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation类中.getLocationdescribe里得到，结果类似于“在北京天安门附近”
        bLocationOption.setIgnoreKillProcess(false); //可选，默认false定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        // Options are applied before the listener is registered and the client is started.
        bLocationClient.setLocOption(bLocationOption);

        //注册监听函数
        bLocationClient.registerLocationListener(this);
        //开启定位
        bLocationClient.start();
    }
    /**
     * Returns true only when the package manager knows the package. A missing package makes
     * getPackageInfo throw, which is caught and leaves packageInfo null.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }
    /**
     * Hands the AMap route to an external app, trying the AMap app, then the Baidu app, then a web
     * page. Nothing happens beyond a toast until both the watch point and a phone fix are known.
     * bNavi records whether an earlier step already started an activity.
     */
    public void startNavigationAmap(com.amap.api.maps.model.LatLng endPoint){
        if(endPoint == null || startPointLocation == null){
            ToastUtil3.showToast(this, getString(R.string.search_wrong));
            return;
        }
        Boolean bNavi = false;
        if(mStartPoint == null){
            mStartPoint = startPointLocation;
        }

        // The t value comes from travelMode: 1 gives 4, 2 gives 2, and any other value keeps 4.
        // The intent is bound to that package, and if startActivity throws, the chain moves on to
        // the next option.
        if(isPackageInstalled("com.autonavi.minimap")){
            int t = 4;
            switch (travelMode){
                case 1:
                    t = 4;
                    break;
                case 2:
                    t = 2;
                    break;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW,

                    Uri.parse("androidamap://route?sourceApplication=bbwatch" +
                            "&slat="+mStartPoint.latitude+"&slon="+mStartPoint.longitude+"&sname="+
                            getResources().getString(R.string.cur_pos)+
                            "&dlat="+endPoint.latitude+
                            "&dlon="+endPoint.longitude+
                            "&dname="+
                            getResources().getString(R.string.watch_loc_title)
                            +
                            "&dev=0"+
                            "&&t="+t
                    )
            );
            intent.setPackage("com.autonavi.minimap");
            try {
                startActivity(intent);
                bNavi = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The Baidu app gets walking or driving mode, and the URI declares the AMap coordinates as
        // gcj02 so they are read in that system.
        if((!bNavi) && isPackageInstalled("com.baidu.BaiduMap")){
            String mode = "walking";
            switch (travelMode){
                case 1:
                    mode = "walking";
                    break;
                case 2:
                    mode = "driving";
                    break;
            }
            Intent intent2 = new Intent();
            intent2.setData(Uri.parse(
                    "baidumap://map/direction?destination="+
                            "name:"+getResources().getString(R.string.watch_loc_title)+"|"+"latlng:"
                            +endPoint.latitude+","+endPoint.longitude+
                            "&mode="+
                            mode+
                            "&content="+
                            "&coord_type=gcj02" +
                            "&src=examplevendor|bbwatch#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
            try {
                startActivity(intent2);
                bNavi = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Web fallback when neither app opened. This URL lists each point as longitude first, then
        // latitude, and this startActivity is not wrapped in a try.
        if(!bNavi) {
            String mode;
            switch (travelMode){
                case 1:
                    mode = "walk";
                    break;
                case 2:
                    mode = "car";
                    break;
                default:
                    mode = "walk";
                    break;
            }
            String url = "http://uri.amap.com/navigation?from="+mStartPoint.longitude+","+mStartPoint.latitude+","+getResources().getString(R.string.cur_pos)+"&to="+endPoint.longitude+","+endPoint.latitude+","+
                    getResources().getString(R.string.watch_loc_title)
                    +
                    "&mode="+mode;
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri data = Uri.parse(url);
            intent.setData(data);
            startActivity(intent);
        }
    }
    /**
     * Baidu counterpart of startNavigationAmap. It tries the Baidu app first with Baidu
     * coordinates, then the AMap app with converted coordinates, and finally a Baidu web direction
     * page that uses the region for the city.
     */
    public void startNavigation(LatLng end, String region){
        if(end == null ||  bStartPointLocation == null){
            ToastUtil3.showToast(this, getString(R.string.search_wrong));
            return;
        }
        Boolean bNavi = false;
        if(mStartPoint == null){
            bStartPoint = bStartPointLocation;
        }

        if(isPackageInstalled("com.baidu.BaiduMap")){
            String mode = "walking";
            switch (travelMode){
                case 1:
                    mode = "walking";
                    break;
                case 2:
                    mode = "driving";
                    break;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(
                    "baidumap://map/direction?destination="+
                            "name:"+getResources().getString(R.string.watch_loc_title)+"|"+"latlng:"
                            +end.latitude+","+end.longitude+
                            "&mode="+
                            mode+
                            "&content="+
                            "&src=examplevendor|bbwatch#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
            try {
                startActivity(intent);
                bNavi = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if((!bNavi) && isPackageInstalled("com.autonavi.minimap")){
            // Same travelMode to t mapping as in startNavigationAmap.
            int t = 4;
            switch (travelMode){
                case 1:
                    t = 4;
                    break;
                case 2:
                    t = 2;
                    break;
            }


            // Converts from Baidu coordinates to AMap ones. Each coord and convert pair converts
            // one point, and the results overwrite mStartPoint and mEndPoint.
            CoordinateConverter converter  = new CoordinateConverter(app);
            // CoordType.GPS 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.BAIDU);
            // sourceLatLng待转换坐标点 LatLng类型
            converter.coord(new com.amap.api.maps.model.LatLng(bStartPoint.latitude,bStartPoint.longitude));
            mStartPoint = converter.convert();
            converter.coord(new com.amap.api.maps.model.LatLng(end.latitude,end.longitude));
            mEndPoint = converter.convert();


            Intent intent = new Intent(Intent.ACTION_VIEW,

                    Uri.parse("androidamap://route?sourceApplication=bbwatch" +
                            "&slat="+mStartPoint.latitude+"&slon="+mStartPoint.longitude+"&sname="+
                            getResources().getString(R.string.cur_pos)+
                            "&dlat="+mEndPoint.latitude+
                            "&dlon="+mEndPoint.longitude+
                            "&dname="+
                            getResources().getString(R.string.watch_loc_title)
                            +
                            "&dev=0"+
                            "&&t="+t
                    )
            );
            intent.setPackage("com.autonavi.minimap");
            try {
                startActivity(intent);
                bNavi = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(!bNavi) {
            String url;
            String mode;
            // Maps travelMode to the mode names of the web page, with walking as the default.
            switch (travelMode){
                case 1:
                    mode = "walking";
                    break;
                case 2:
                    mode = "driving";
                    break;
                default:
                    mode = "walking";
                    break;
            }
            // The web page opens only when both ends are known.
            if(bStartPoint != null && end != null) {
                url = "http://api.map.baidu.com/direction?origin=latlng:" + bStartPoint.latitude + ","
                        + bStartPoint.longitude
                        + "|name:" + getResources().getString(R.string.cur_pos)

                        + "&destination=latlng:"
                        + end.latitude + "," + end.longitude + "|name:" + getResources().getString(R.string.watch_loc_title)
                        + "&mode=" + mode
                        + "&region=" + region
                        + "&output=html"
                        + "&src=" + "examplevendor|bbwatch";
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri data = Uri.parse(url);
                intent.setData(data);
                startActivity(intent);
            }
        }
    }





    /**
     * Uses only the first route line of the result. Its step way points are placed between the
     * start and the watch point, and drawBaiduRoute renders them. An empty or unreadable result
     * throws inside the try and ends with search_wrong, as a reported error does.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            try {
                routeDistance = 0;
                routeDuration = 0;
                routePointList.clear();
                routePointList.add(bStartPoint);
                WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(0);

                routeDuration = walkingRouteLine.getDuration();
                routeDistance = walkingRouteLine.getDistance();
                for (WalkingRouteLine.WalkingStep walkingStep : walkingRouteLine.getAllStep()) {
                            for (LatLng latLonPoint : walkingStep.getWayPoints()) {
                                routePointList.add(latLonPoint);
                            }
                        }
                routePointList.add(bEndPoint);
                drawBaiduRoute(bStartPoint, bEndPoint, routePointList);
            } catch (Exception e) {
                app.sdcardLog("toWhere 894");
                statusTv.setText(getText(R.string.search_wrong));
            }
        } else {
            app.sdcardLog("toWhere 898");
            statusTv.setText(getText(R.string.search_wrong));
        }
    }

    /**
     * Only walking and driving searches are started in this class, so the transit, mass transit,
     * indoor, biking and integral callbacks do nothing.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Same handling as onGetWalkingRouteResult, using the first driving route line and its step
     * way points.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            try {
                routeDistance = 0;
                routeDuration = 0;
                routePointList.clear();
                routePointList.add(bStartPoint);
                DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);

                routeDuration = (drivingRouteLine.getDuration() );
                routeDistance = (drivingRouteLine.getDistance());
                for (DrivingRouteLine.DrivingStep step :drivingRouteLine.getAllStep()) {
                    for (LatLng latLonPoint : step.getWayPoints()) {
                        routePointList.add(latLonPoint);
                    }
                }
                routePointList.add(bEndPoint);
                drawBaiduRoute(bStartPoint, bEndPoint, routePointList);
            } catch (Exception e) {
                app.sdcardLog("toWhere 894");
                statusTv.setText(getText(R.string.search_wrong));
            }
        } else {
            app.sdcardLog("toWhere 898");
            statusTv.setText(getText(R.string.search_wrong));
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

    }

    /**
     * backBitmap and paint are created only on the first call. Every call then makes a new bm of
     * the same size and config and draws backBitmap onto it with an identity matrix, so each icon
     * gets its own bitmap.
     */
    private void createBitmap(){
        if(backBitmap == null) {
            backBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.to_icon);

            paint = new Paint();
            paint.setColor(0xFF000000);

        }
        bm = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), backBitmap.getConfig());
        Matrix matrix = new Matrix();

        canvas = new Canvas(bm);
        // draw the old bitmap on canvas
        canvas.drawBitmap(backBitmap, matrix, paint);
    }

    /**
     * Only walk and drive AMap searches are started, so the ride and bus callbacks do nothing.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Same as onDriveRouteSearched, but for walk paths. The values of the last path are kept,
     * while the points of every path are added between mStartPoint and mEndPoint.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                routeDistance = 0;
                routeDuration = 0;
                routePointListAmap.clear();
                routePointListAmap.add(mStartPoint);
                for(WalkPath walkPath:walkRouteResult.getPaths()){
                    routeDuration = walkPath.getDuration();
                    routeDistance = walkPath.getDistance();
                    for(WalkStep walkStep : walkPath.getSteps())
                    {
                        for(LatLonPoint latLonPoint:walkStep.getPolyline()){
                            com.amap.api.maps.model.LatLng aLatLng;
                            aLatLng = new com.amap.api.maps.model.LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
                            routePointListAmap.add(aLatLng);
                        }
                    }
                }
                routePointListAmap.add(mEndPoint);
                drawAmapRoute(mStartPoint, mEndPoint, routePointListAmap);
            }catch (Exception e)
            {
                app.sdcardLog("toWhere 894");
                statusTv.setText(getText(R.string.search_wrong));
            }
        } else {
            app.sdcardLog("toWhere 898");
            statusTv.setText(getText(R.string.search_wrong));
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }
}
