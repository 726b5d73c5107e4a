/*
 * Shows one guard-trip report for a watch on a map. Once the map is ready, it fetches the planned
 * route and draws it with start and end markers and a movable current-position marker. It then
 * fetches that date's trip records of the chosen type, replays them in timestamp order into status
 * markers and deviation lines, and shows the newest record's status and progress in the header.
 * Replay depends on lastStatus: each builder reads it to decide whether its point continues a
 * deviation run or a stay duration, and then overwrites it. The two cloud requests run in
 * sequence, because trip records are only requested from a successful route-points reply.
 */
package com.evdevan.xun.securityarea.guardReport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DistanceCalculator;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.ToastUtil3;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.bean.EfencesAreaBean;
import com.evdevan.xun.securityarea.bean.GuardPoint;
import com.evdevan.xun.securityarea.bean.NormalEFBean;
import com.evdevan.xun.securityarea.view.GuardProgressView;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class GuardReportMapActivity extends NormalAppCompatActivity {
    /**
     * Date key sent as the only entry of the trip-record request's Date array; it is not parsed
     * here.
     */
    private String timestamp;
    /**
     * With 1, the route's first point is the trip origin: it is the fallback current position,
     * progress is measured from startLatLng, and arrival text gets the end suffix. Any other value
     * uses the route's last point for these instead. It also filters trip records by their
     * trip.type.
     */
    private int tripType;
    /**
     * Hidden when the trip-record reply holds no record of tripType.
     */
    private ConstraintLayout mapContainer;
    private GuardProgressView progressView;
    private ImageView statusIcon;
    private TextView statusText;

    /**
     * Runs of consecutive deviation-family records; the last list is the run still open. A run
     * with two or more points owns the last entry of polylines.
     */
    private ArrayList<List<GuardPoint>> pointGroups = new ArrayList<>();
    /**
     * Only deviation lines are stored here, never the route line, so once the open run has two
     * points its line is the last entry.
     */
    private ArrayList<XunPolyline> polylines = new ArrayList<>();
    /**
     * Entry-danger points, both plain (-3) and deviation (-9); addStayPoint draws no stay marker
     * at exactly these coordinates.
     */
    private ArrayList<GuardPoint> entryDangerPoints = new ArrayList<>();
    /**
     * Leave-danger points, both plain (-4) and deviation (-10), checked by addStayPoint the same
     * way as entryDangerPoints.
     */
    private ArrayList<GuardPoint> leaveDangerPoints = new ArrayList<>();
    /**
     * Holds only -5 points, so while lastStatus is -5 the second-to-last entry is the previous
     * record.
     */
    private ArrayList<GuardPoint> stayDangerPoints = new ArrayList<>();
    /**
     * Every -1 record, including those whose marker was suppressed; addStayPoint reads the
     * previous entry for duration chaining.
     */
    private ArrayList<GuardPoint> stayPoints = new ArrayList<>();
    /**
     * Every point that got a marker, in replay order. The click listener looks markers up here by
     * id, so the route-end markers and the current marker do nothing when tapped.
     */
    private ArrayList<GuardPoint> allPoints = new ArrayList<>();
    /**
     * Planned route in BD09 from the route_points reply; its first and last entries become
     * startLatLng and endLatLng.
     */
    private List<XunLatLng> routeLatLngs = new ArrayList<>();
    List<NormalEFBean> normalFences = new ArrayList<>();
    List<EfencesAreaBean> efenceAreas = new ArrayList<>();

    private MapViewProvider mapView;
    private MapConstant.MapProvider mapProvider;
    private MapAdapterApi map;
    /**
     * Created once by placeCurrentMarker and then only moved. It exists before any trip marker,
     * because trip records are requested only after it is placed.
     */
    private XunMarker currentMarker;
    private WatchData watchData;
    private XunLatLng startLatLng = null;
    private XunLatLng endLatLng = null;

    private List<JSONObject> tripRecords = new ArrayList<>();
    /**
     * Orders records with String.compareTo on their timestamp strings, so the order matches time
     * order only while all timestamps share one fixed-width format. A missing or equal timestamp
     * compares as 0, and Collections.sort is stable, so such records keep their reply order.
     */
    private Comparator<JSONObject> timestampComparator = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject p1, JSONObject p2) {
            String ts1 = (String) p1.get("timestamp");
            String ts2 = (String) p2.get("timestamp");
            if (ts1 != null && ts2 != null && !ts1.equals(ts2)) {
                return ts1.compareTo(ts2);
            } else {
                return 0;
            }
        }
    };

    /**
     * Starts at 2, which is outside the deviation set, so the first deviation record opens a new
     * run and the first stay record carries no earlier duration.
     */
    private int lastStatus = 2; // trip status of the last handled record

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_report_map);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(), findViewById(R.id.container));

        // Missing extras leave timestamp and eid null and set type to 1. requestRoutePoints calls
        // watchData.getEid() directly, so eid is expected to resolve to one of the current user's
        // watches.
        timestamp = getIntent().getStringExtra("timestamp");
        String eid = getIntent().getStringExtra("eid");
        watchData = getMyApp().getCurUser().queryWatchDataByEid(eid);
        tripType = getIntent().getIntExtra("type", 1);
        // Views are bound before initMap because the map-ready chain later writes to statusIcon,
        // statusText, progressView and mapContainer.
        initViews();
        initMap();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mapContainer = findViewById(R.id.rl_map_container);
        progressView = findViewById(R.id.gpv_top);
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
    }

    private void initMap() {
        // A stored value of 1, which is also the default, selects AMAP; any other value selects
        // BDMAP. mapProvider is kept so that updateProgress asks the same provider for its
        // distance calculator.
        int value = getMyApp().getIntValue("change_map", 1);
        mapProvider = value == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;

        MapProviderManager.getInstance().init(this, null, mapProvider);
        mapView = MapProviderManager.getInstance().getMapViewProvider(mapProvider);
        ((ConstraintLayout) findViewById(R.id.fl_map)).addView(
            mapView.createView(GuardReportMapActivity.this),
            new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        // map is null until this callback runs, so everything that touches it, including both
        // cloud requests, is started from here.
        mapView.setMapReadyCallback(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi mapAdapter) {
                map = mapAdapter;
                map.setupMap(GuardReportMapActivity.this);
                // The listener is installed before any marker exists; taps only act on points that
                // replay later adds to allPoints.
                setMarkerClickListener();
                initData();
            }
        });
    }

    private void initData() {
        requestRoutePoints();
    }

    /**
     * Sends message 52091 with TEID to get the planned route. On rc 1 it draws the route, the end
     * markers and the current marker, fits the camera, then chains requestTripRecords. Any other
     * rc is only logged, and trip records are then never requested.
     */
    private void requestRoutePoints() {
        final MyMsgData pushMsgData = new MyMsgData();
        // 20000 ms timeout handed to the network service with the request.
        pushMsgData.setTimeout(20000L);
        final JSONObject pushMsgPL = new JSONObject();
        pushMsgPL.put("TEID", watchData.getEid());
        pushMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject pushMsgPL, JSONObject pushMsgRC) {
                int rc = CloudBridgeUtil.getCloudMsgRC(pushMsgRC);
                if (rc == 1) {
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL(pushMsgRC);
                    JSONArray pointList = (JSONArray) pl.get("route_points");
                    if (pointList != null) {
                        for (int i = 0; i < pointList.size(); i++) {
                            // Each entry is a "lng,lat" string, with longitude at index 0 and
                            // latitude at index 1. For example, "120.5,30.2" gives lat 30.2 and
                            // lng 120.5, tagged as BD09.
                            String point = (String) pointList.get(i);
                            String[] pArr = point.split(",");
                            double lat = Double.parseDouble(pArr[1]);
                            double lng = Double.parseDouble(pArr[0]);
                            XunLatLng latLng = new XunLatLng(GuardReportMapActivity.this, lat, lng, MapConstant.CoordinateType.COORDINATE_BD09);
                            routeLatLngs.add(latLng);
                        }
                        drawRouteLine();

                        // The first and last route points act as trip ends for the end markers,
                        // the current-marker fallback and updateProgress.
                        startLatLng = routeLatLngs.get(0);
                        endLatLng = routeLatLngs.get(routeLatLngs.size() - 1);
                        drawStartEndMarkers();

                        // The watch's last known location is preferred; without one, the marker
                        // sits on the origin end chosen by tripType.
                        LocationData cur = watchData.getCurLocation();
                        if (cur != null) {
                            placeCurrentMarker(cur.getXunLatLng());
                        } else {
                            if (tripType == 1) {
                                placeCurrentMarker(startLatLng);
                            } else {
                                placeCurrentMarker(endLatLng);
                            }
                        }
                        
                        // The camera is fitted to the current marker and both route ends, so the
                        // whole planned trip and the watch are in view before replay adds markers.
                        List<XunLatLng> defaultPoints = new ArrayList<>();
                        defaultPoints.add(currentMarker.xunLatLng);
                        if (startLatLng != null) {
                            defaultPoints.add(startLatLng);
                        }
                        if (endLatLng != null) {
                            defaultPoints.add(endLatLng);
                        }
                        map.zoomToPoints(defaultPoints, 500);

                        // Chained here so replay and updateProgress always find startLatLng,
                        // endLatLng and currentMarker already set.
                        requestTripRecords();
                    }
                } else {
                    LogUtil.e("getGuardLineData : fail rc = " + rc);
                }
            }
        });
        final JSONObject pushMsgReq = CloudBridgeUtil.obtainCloudMsgContent(52091,
            TimeUtil.generateMsgSN(),
            getMyApp().getToken(),
            pushMsgPL);
        pushMsgData.setReqMsg(pushMsgReq);
        // Without a network service the request is dropped, no callback runs, and the map stays
        // empty.
        if (getMyApp().getNetService() == null) {
            return;
        }
        getMyApp().getNetService().sendMyMsg(pushMsgData);
    }

    /**
     * Sends message 50051 with EID and a one-entry Date array to fetch the trip records for that
     * date.
     */
    private void requestTripRecords() {
        final MyMsgData pushMsgData = new MyMsgData();
        pushMsgData.setTimeout(20000L);

        final JSONObject pushMsgPL = new JSONObject();
        pushMsgPL.put("EID", watchData.getEid());
        String[] dateArray = { timestamp };
        pushMsgPL.put("Date", dateArray);
        pushMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject pushMsg, JSONObject result) {
                int rc = CloudBridgeUtil.getCloudMsgRC(result);
                if (rc == 1) {
                    // PL maps keys to record objects. Only records that carry a trip block whose
                    // type equals tripType are kept; the keys themselves play no part in ordering.
                    JSONObject pl = (JSONObject) result.get("PL");
                    for (Map.Entry<String, Object> entry : pl.entrySet()) {
                        String timestampStr = entry.getKey();
                        JSONObject cloudObj = (JSONObject) entry.getValue();
                        if (cloudObj.containsKey("trip")) {
                            JSONObject val = (JSONObject) cloudObj.get("trip");
                            // trip.type must arrive as an Integer, because the cast fails for any
                            // other JSON number type.
                            int type = ((Integer) val.get("type")).intValue();

                            LogUtil.e("GuardReportMap type=" + tripType);
                            LogUtil.e("GuardReportMap value=" + val.toJSONString());
                            if (type == tripType) {
                                tripRecords.add(cloudObj);
                            }
                        }
                    }
                    // Every kept record is replayed in time order to build markers and lines; only
                    // the newest one then drives the header status and the progress bar.
                    if (tripRecords.size() > 0) {
                        Collections.sort(tripRecords, timestampComparator);
                        for (int i = 0; i < tripRecords.size(); i++) {
                            JSONObject pushMsgItem = tripRecords.get(i);
                            handleTripRecord(pushMsgItem);
                        }
                        // After sorting, the last entry holds the greatest timestamp string.
                        JSONObject lastTrip = tripRecords.get(tripRecords.size() - 1);
                        handlePushedTrip(lastTrip);
                    } else {
                        // With no matching record the user gets a toast and the map container is
                        // hidden. An rc other than 1 triggers neither.
                        ToastUtil3.show(GuardReportMapActivity.this, getString(R.string.tips_no_data));
                        mapContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
        final JSONObject pushMsgReq = CloudBridgeUtil.obtainCloudMsgContent(50051,
            TimeUtil.generateMsgSN(),
            getMyApp().getToken(),
            pushMsgPL);
        pushMsgData.setReqMsg(pushMsgReq);

        if (getMyApp().getNetService() == null) {
            return;
        }
        getMyApp().getNetService().sendMyMsg(pushMsgData);
    }

    /**
     * Dispatches one record by trip.status to the builder for that state. Order matters: each
     * builder reads the lastStatus left by the previous record before overwriting it.
     */
    private void handleTripRecord(JSONObject pushMsgItem) {
        Context mContext = GuardReportMapActivity.this;
        LocationData locationData = LocationData.parseLocation(mContext, pushMsgItem, null);
        JSONObject trip = (JSONObject) pushMsgItem.get("trip");
        int status = ((Integer) trip.get("status")).intValue();
        switch (status) {
            case -10:
                LogUtil.e("historyTraceRoute : deviation and leave danger.");
                addDeviationLeavePoint(locationData);
                break;
            case -9:
                LogUtil.e("historyTraceRoute : deviation and entry danger.");
                addDeviationEntryPoint(locationData);
                break;
            case -8:
                LogUtil.e("historyTraceRoute : deviation and stay in danger.");
                addDeviationStayDangerPoint(locationData);
                break;
            case -7:
                LogUtil.e("historyTraceRoute : deviation and stay.");
                addDeviationStayPoint(locationData);
                break;
            // -6 and -2 share addDeviationPoint, so both are stored as type -2 and leave
            // lastStatus at -2.
            case -6:
            case -2:
                LogUtil.e("historyTraceRoute : deviation.");
                addDeviationPoint(locationData);
                break;
            case -5:
                LogUtil.e("historyTraceRoute : stay in danger.");
                addStayDangerPoint(locationData);
                break;
            case -4:
                // Location out danger
                LogUtil.e("historyTraceRoute : leave danger.");
                addLeaveDangerPoint(locationData);
                break;
            case -3:
                // Location entry danger
                LogUtil.e("historyTraceRoute : entry danger.");
                addEntryDangerPoint(locationData);
                break;
            case -1:
                // stay
                LogUtil.e("historyTraceRoute : stay.");
                addStayPoint(locationData);
                break;
            // Status 0 draws nothing, but setting lastStatus closes any open deviation run and any
            // stay-duration chain.
            case 0:
                LogUtil.e("historyTraceRoute : do not set out.");
                lastStatus = 0;
                break;
            case 1:
                // Location normal, open
                LogUtil.e("historyTraceRoute : start.");
                addStartPoint(locationData);
                break;
            // Like 0, a normal record only resets lastStatus, which ends deviation runs and stay
            // chains.
            case 2:
                LogUtil.e("historyTraceRoute : normal.");
                lastStatus = 2;
                break;
            case 3:
                // Location normal, arrive
                LogUtil.e("historyTraceRoute : arrive.");
                addArrivePoint(locationData);
                break;
            default:
                break;
        }
    }

    /**
     * Searches allPoints linearly by marker id. The first match moves the current marker onto that
     * point and rewrites the header for it. false is returned in every case and handed back to the
     * map adapter.
     */
    private void setMarkerClickListener() {
        map.setOnMarkerClickListener(new MapAdapterApi.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(final String id) {
                Iterator<GuardPoint> it = allPoints.iterator();
                GuardPoint targetPoint = null;
                while (it.hasNext()) {
                    GuardPoint point = it.next();
                    if (point.getMarkerId().equals(id)) {
                        targetPoint = point;
                        break;
                    }
                }
                if (targetPoint != null) {
                    // currentMarker already exists here, because allPoints only gains entries
                    // after placeCurrentMarker has run.
                    map.updateMarkerPosition(GuardReportMapActivity.this, currentMarker, targetPoint.getLatLng());
                    showPointDetail(targetPoint);
                }
                return false;
            }
        });
    }

    /**
     * Start record: a type 1 point with a red pin, added to allPoints for taps; it draws no line
     * and gets no duration.
     */
    private void addStartPoint(LocationData locationData) {
        GuardPoint startPoint = new GuardPoint(1, locationData.getXunLatLng(), locationData.getTimestamp());

        Bitmap homeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_red);
        XunMarker homeMarker = new XunMarker(GuardReportMapActivity.this)
                .setAnchor(0.5f, 0.5f)
                .setzIndex(2.0f)
                .setBitmap(homeBitmap)
                .setXunLatLng(startPoint.getLatLng());
        String homeMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, homeMarker, false);
        startPoint.setMarkerId(homeMarkerId);
        allPoints.add(startPoint);
        lastStatus = 1;
    }

    /**
     * Arrival record: a type 3 point with a red pin, tracked for taps the same way as the start
     * point.
     */
    private void addArrivePoint(LocationData locationData) {
        GuardPoint endPoint = new GuardPoint(3, locationData.getXunLatLng(), locationData.getTimestamp());

        Bitmap schoolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_red);
        XunMarker schoolMarker = new XunMarker(GuardReportMapActivity.this)
                .setAnchor(0.5f, 0.5f)
                .setzIndex(2.0f)
                .setBitmap(schoolBitmap)
                .setXunLatLng(endPoint.getLatLng());
        String schoolMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, schoolMarker, false);
        endPoint.setMarkerId(schoolMarkerId);
        allPoints.add(endPoint);
        lastStatus = 3;
    }

    /**
     * Plain entry-danger point; it is also stored in entryDangerPoints so a later stay record at
     * the identical spot gets no second marker.
     */
    private void addEntryDangerPoint(LocationData locationData) {
        GuardPoint dangerPoint = new GuardPoint(-3, locationData.getXunLatLng(), locationData.getTimestamp());
        entryDangerPoints.add(dangerPoint);

        Bitmap warnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_warning_enter);
        XunMarker warnMarker = new XunMarker(GuardReportMapActivity.this)
                .setzIndex(2.0f)
                .setAnchor(0.5f, 0.5f)
                .setBitmap(warnBitmap)
                .setXunLatLng(dangerPoint.getLatLng());
        String warnMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, warnMarker, false);
        dangerPoint.setMarkerId(warnMarkerId);
        allPoints.add(dangerPoint);
        lastStatus = -3;
    }

    /**
     * Plain leave-danger point; it is also stored in leaveDangerPoints so a later stay record at
     * the identical spot is suppressed.
     */
    private void addLeaveDangerPoint(LocationData locationData) {
        GuardPoint dangerPoint = new GuardPoint(-4, locationData.getXunLatLng(), locationData.getTimestamp());
        leaveDangerPoints.add(dangerPoint);

        Bitmap warnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_warning_out);
        XunMarker warnMarker = new XunMarker(GuardReportMapActivity.this)
            .setzIndex(2.0f)
            .setAnchor(0.5f, 0.5f)
            .setBitmap(warnBitmap)
            .setXunLatLng(dangerPoint.getLatLng());
        String warnMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, warnMarker, false);
        dangerPoint.setMarkerId(warnMarkerId);
        allPoints.add(dangerPoint);
        lastStatus = -4;
    }

    /**
     * Consecutive -5 records accumulate duration: each one's dura is the gap from the previous -5
     * record plus that record's dura. With gaps of 120 and 180, the second and third points get
     * 120 and 300, and showPointDetail divides 300 by 60 to show 5. The first point of a run keeps
     * the dura it was built with.
     */
    private void addStayDangerPoint(LocationData locationData) {
        GuardPoint stayDangerPoint = new GuardPoint(-5, locationData.getXunLatLng(), locationData.getTimestamp());
        stayDangerPoints.add(stayDangerPoint);

        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_stay_warning);
        XunMarker signMarker = new XunMarker(GuardReportMapActivity.this)
            .setzIndex(2.0f)
            .setAnchor(0.5f, 0.5f)
            .setBitmap(signBitmap)
            .setXunLatLng(stayDangerPoint.getLatLng());
        String warnMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, signMarker, false);
        stayDangerPoint.setMarkerId(warnMarkerId);
        allPoints.add(stayDangerPoint);
        if (lastStatus == -5) {
            // size - 2 is the previous -5 record: lastStatus -5 means it was the last one appended
            // to stayDangerPoints, and this point was appended after it.
            GuardPoint lastStayDangerPoint = stayDangerPoints.get(stayDangerPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(lastStayDangerPoint.getTimeStamp(), stayDangerPoint.getTimeStamp()) + lastStayDangerPoint.getDura();
            stayDangerPoint.setDura(dura);
        }
        lastStatus = -5;
    }

    /**
     * Stay (-1) record. Coordinates are compared with == on the BD09 doubles, so only an exact
     * repeat of an entry- or leave-danger point suppresses the marker.
     */
    private void addStayPoint(LocationData locationData) {
        Iterator<GuardPoint> itEntry = entryDangerPoints.iterator();
        boolean onEntryDanger = false;
        while(itEntry.hasNext()) {
            GuardPoint point = itEntry.next();
            if (point.getLatLng().latitudeBD09 == locationData.getXunLatLng().latitudeBD09
                && point.getLatLng().longitudeBD09 == locationData.getXunLatLng().longitudeBD09) {
                onEntryDanger = true;
                break;
            }
        }
        Iterator<GuardPoint> itLeave = leaveDangerPoints.iterator();
        boolean onLeaveDanger = false;
        while(itLeave.hasNext()) {
            GuardPoint point = itLeave.next();
            if (point.getLatLng().latitudeBD09 == locationData.getXunLatLng().latitudeBD09
                && point.getLatLng().longitudeBD09 == locationData.getXunLatLng().longitudeBD09) {
                onLeaveDanger = true;
                break;
            }
        }
        // The point joins stayPoints even when suppressed, so it still anchors the next stay's
        // duration. Only unsuppressed points get a marker and enter allPoints.
        GuardPoint stayPoint = new GuardPoint(-1, locationData.getXunLatLng(), locationData.getTimestamp());
        stayPoints.add(stayPoint);
        if (!onEntryDanger && !onLeaveDanger) {
            Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_stay_normal);
            XunMarker signMarker = new XunMarker(GuardReportMapActivity.this)
                .setXunLatLng(stayPoint.getLatLng())
                .setAnchor(0.5f, 0.5f)
                .setzIndex(2.0f)
                .setBitmap(signBitmap);
            String signMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, signMarker, false);
            stayPoint.setMarkerId(signMarkerId);
            allPoints.add(stayPoint);
            // Chains the duration like addStayDangerPoint, but over stayPoints, whose previous
            // entry may be a suppressed point that never had its dura set here.
            if (lastStatus == -1) {
                GuardPoint lastStayPoint = stayPoints.get(stayPoints.size() - 2);
                int dura = TimeUtil.getTwoTimeStampInteval(lastStayPoint.getTimeStamp(), stayPoint.getTimeStamp()) + lastStayPoint.getDura();
                stayPoint.setDura(dura);
            }
        }
        lastStatus = -1;
    }

    /**
     * Consecutive deviation-family records form one run in pointGroups: the first only opens the
     * run, the second creates a polyline through both, and each further one extends that polyline.
     * For example, with statuses 2, -2, -9, -2, 1, the first -2 opens a run, -9 draws a two-point
     * line, the next -2 adds a third point, and 1 closes the run.
     */
    private void addDeviationPoint(LocationData locationData) {
        GuardPoint deviationPoint = new GuardPoint(-2, locationData.getXunLatLng(), locationData.getTimestamp());
        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_deviation);
        XunMarker signMarker = new XunMarker(GuardReportMapActivity.this)
            .setAnchor(0.5f, 0.5f)
            .setzIndex(2.0f)
            .setXunLatLng(deviationPoint.getLatLng())
            .setBitmap(signBitmap);
        String deviationMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, signMarker, false);
        deviationPoint.setMarkerId(deviationMarkerId);
        allPoints.add(deviationPoint);

        // A previous status in this set means the last record belonged to the open run, so that
        // run is the last group in pointGroups.
        if (lastStatus == -2 || lastStatus == -8 || lastStatus ==-7
                || lastStatus == -9 || lastStatus == -10 || lastStatus == -6) {
            // group exists
            List<GuardPoint> transPoints = pointGroups.get(pointGroups.size() - 1);
            transPoints.add(deviationPoint);

            // A size of 2 means this run has no line yet; a longer run already owns the last entry
            // of polylines.
            if (transPoints.size() == 2) {
                ArrayList<XunLatLng> points = new ArrayList<>();
                points.add(transPoints.get(0).getLatLng());
                points.add(transPoints.get(1).getLatLng());
                // Deviation lines are 10 raw pixels wide, while the route line is 10 dp converted
                // to pixels.
                XunPolyline polyline = new XunPolyline(GuardReportMapActivity.this)
                    .setWidth(10f)
                    .setColorId(getResources().getColor(R.color.c_guard_deviation))
                    .setXunLatLngList(points);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                // The last entry of polylines belongs to this run, since only deviation builders
                // add to that list and the run has been open since its line was made.
                XunPolyline polyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(GuardReportMapActivity.this, polyline, deviationPoint.getLatLng());
            }
        } else {
            // group new
            List<GuardPoint> transPoints = new ArrayList<>();
            transPoints.add(deviationPoint);
            pointGroups.add(transPoints);
        }
        lastStatus = -2;
    }

    /**
     * Uses the same run logic as addDeviationPoint, and also registers the point in
     * entryDangerPoints so stay records at identical coordinates are suppressed.
     */
    private void addDeviationEntryPoint(LocationData locationData) {
        GuardPoint deviationPoint = new GuardPoint(-9, locationData.getXunLatLng(), locationData.getTimestamp());
        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_warning_enter);
        XunMarker signMarker = new XunMarker(GuardReportMapActivity.this)
            .setAnchor(0.5f, 0.5f)
            .setzIndex(2.0f)
            .setBitmap(signBitmap)
            .setXunLatLng(deviationPoint.getLatLng());
        String deviationMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, signMarker, false);
        deviationPoint.setMarkerId(deviationMarkerId);
        allPoints.add(deviationPoint);
        entryDangerPoints.add(deviationPoint);

        if (lastStatus == -2 || lastStatus == -8 || lastStatus ==-7
                || lastStatus == -9 || lastStatus == -10 || lastStatus == -6) {
            // group exists
            List<GuardPoint> transPoints = pointGroups.get(pointGroups.size() - 1);
            transPoints.add(deviationPoint);

            if (transPoints.size() == 2) {
                ArrayList<XunLatLng> points = new ArrayList<>();
                points.add(transPoints.get(0).getLatLng());
                points.add(transPoints.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(GuardReportMapActivity.this)
                    .setWidth(10f)
                    .setColorId(getResources().getColor(R.color.c_guard_deviation))
                    .setXunLatLngList(points);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline polyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(GuardReportMapActivity.this, polyline, deviationPoint.getLatLng());
            }
        } else {
            // group new
            List<GuardPoint> transPoints = new ArrayList<>();
            transPoints.add(deviationPoint);
            pointGroups.add(transPoints);
        }
        lastStatus = -9;
    }

    /**
     * Uses the same run logic as addDeviationPoint, and also registers the point in
     * leaveDangerPoints for stay suppression.
     */
    private void addDeviationLeavePoint(LocationData locationData) {
        GuardPoint deviationPoint = new GuardPoint(-10, locationData.getXunLatLng(), locationData.getTimestamp());
        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_warning_out);
        XunMarker signMarker = new XunMarker(GuardReportMapActivity.this)
            .setAnchor(0.5f, 0.5f)
            .setzIndex(2.0f)
            .setBitmap(signBitmap)
            .setXunLatLng(deviationPoint.getLatLng());
        String deviationMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, signMarker, false);
        deviationPoint.setMarkerId(deviationMarkerId);
        allPoints.add(deviationPoint);
        leaveDangerPoints.add(deviationPoint);

        if (lastStatus == -2 || lastStatus == -8 || lastStatus ==-7
                || lastStatus == -9 || lastStatus == -10  || lastStatus == -6) {
            // group exists
            List<GuardPoint> transPoints = pointGroups.get(pointGroups.size() - 1);
            transPoints.add(deviationPoint);

            if (transPoints.size() == 2) {
                ArrayList<XunLatLng> points = new ArrayList<>();
                points.add(transPoints.get(0).getLatLng());
                points.add(transPoints.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(GuardReportMapActivity.this)
                    .setWidth(10f)
                    .setColorId(getResources().getColor(R.color.c_guard_deviation))
                    .setXunLatLngList(points);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline polyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(GuardReportMapActivity.this, polyline, deviationPoint.getLatLng());
            }
        } else {
            // group new
            List<GuardPoint> transPoints = new ArrayList<>();
            transPoints.add(deviationPoint);
            pointGroups.add(transPoints);
        }
        lastStatus = -10;
    }

    /**
     * Deviation stay (-7) record: it joins the run like the other deviation points, and when the
     * previous record was also -7 it carries that record's duration forward.
     */
    private void addDeviationStayPoint(LocationData locationData) {
        GuardPoint deviationPoint = new GuardPoint(-7, locationData.getXunLatLng(), locationData.getTimestamp());
        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_stay_warning);
        XunMarker signMarker = new XunMarker(GuardReportMapActivity.this)
            .setAnchor(0.5f, 0.5f)
            .setzIndex(2.0f)
            .setXunLatLng(deviationPoint.getLatLng())
            .setBitmap(signBitmap);
        String deviationMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, signMarker, false);
        deviationPoint.setMarkerId(deviationMarkerId);
        allPoints.add(deviationPoint);

        if (lastStatus == -2 || lastStatus == -8 || lastStatus ==-7
                || lastStatus == -9 || lastStatus == -10 || lastStatus == -6) {
            // group exists
            List<GuardPoint> transPoints = pointGroups.get(pointGroups.size() - 1);
            transPoints.add(deviationPoint);

            if (transPoints.size() == 2) {
                ArrayList<XunLatLng> points = new ArrayList<>();
                points.add(transPoints.get(0).getLatLng());
                points.add(transPoints.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(GuardReportMapActivity.this)
                    .setWidth(10f)
                    .setColorId(getResources().getColor(R.color.c_guard_deviation))
                    .setXunLatLngList(points);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline polyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(GuardReportMapActivity.this, polyline, deviationPoint.getLatLng());
            }
        } else {
            // group new
            List<GuardPoint> transPoints = new ArrayList<>();
            transPoints.add(deviationPoint);
            pointGroups.add(transPoints);
        }

        // allPoints.size() - 2 is the previous -7 point: every deviation builder appends to
        // allPoints, and lastStatus -7 means the previous record took that path.
        if (lastStatus == -7) {
            GuardPoint lastStayPoint = allPoints.get(allPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(lastStayPoint.getTimeStamp(), deviationPoint.getTimeStamp()) + lastStayPoint.getDura();
            deviationPoint.setDura(dura);
        }

        lastStatus = -7;
    }

    /**
     * Deviation stay in danger (-8) record: it joins the run and chains duration only across
     * back-to-back -8 records, the same way -7 does.
     */
    private void addDeviationStayDangerPoint(LocationData locationData) {
        GuardPoint deviationPoint = new GuardPoint(-8, locationData.getXunLatLng(), locationData.getTimestamp());
        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_stay_warning);
        XunMarker signMarker = new XunMarker(GuardReportMapActivity.this)
            .setAnchor(0.5f, 0.5f)
            .setzIndex(2.0f)
            .setXunLatLng(deviationPoint.getLatLng())
            .setBitmap(signBitmap);
        String deviationMarkerId = map.buildMarkerInfo(GuardReportMapActivity.this, signMarker, false);
        deviationPoint.setMarkerId(deviationMarkerId);
        allPoints.add(deviationPoint);

        if (lastStatus == -2 || lastStatus == -8 || lastStatus ==-7
                || lastStatus == -9 || lastStatus == -10  || lastStatus == -6) {
            // group exists
            List<GuardPoint> transPoints = pointGroups.get(pointGroups.size() - 1);
            transPoints.add(deviationPoint);

            if (transPoints.size() == 2) {
                ArrayList<XunLatLng> points = new ArrayList<>();
                points.add(transPoints.get(0).getLatLng());
                points.add(transPoints.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(GuardReportMapActivity.this)
                    .setWidth(10f)
                    .setColorId(getResources().getColor(R.color.c_guard_deviation))
                    .setXunLatLngList(points);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline polyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(GuardReportMapActivity.this, polyline, deviationPoint.getLatLng());
            }
        } else {
            // group new
            List<GuardPoint> transPoints = new ArrayList<>();
            transPoints.add(deviationPoint);
            pointGroups.add(transPoints);
        }

        // As with -7, the second-to-last point in allPoints is the previous -8 record whenever
        // lastStatus is -8.
        if (lastStatus == -8) {
            GuardPoint lastStayPoint = allPoints.get(allPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(lastStayPoint.getTimeStamp(), deviationPoint.getTimeStamp()) + lastStayPoint.getDura();
            deviationPoint.setDura(dura);
        }
        lastStatus = -8;
    }

    private void drawRouteLine() {
        if (routeLatLngs != null && routeLatLngs.size() > 0) {
            XunPolyline polyline = new XunPolyline(GuardReportMapActivity.this)
                .setXunLatLngList(routeLatLngs)
                .setColorId(getResources().getColor(R.color.c_60A4FF))
                .setWidth(DensityUtil.dip2px(GuardReportMapActivity.this, 10));
            map.addPolyline(polyline);
        } else {
            LogUtil.e("drawGuardLine : lack home or school data.");
        }
    }

    /**
     * End markers are added only when both ends exist. Their marker ids are discarded, so they are
     * not in allPoints and ignore taps.
     */
    private void drawStartEndMarkers() {
        if (startLatLng != null && endLatLng != null) {
            Bitmap homeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_route_start);
            XunMarker homeMarker = new XunMarker(GuardReportMapActivity.this)
                .setXunLatLng(startLatLng)
                .setBitmap(homeBitmap)
                .setAnchor(0.5f, 0.65f)
                .setzIndex(2.0f);
            map.buildMarkerInfo(GuardReportMapActivity.this, homeMarker, false);

            Bitmap schoolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_route_end);
            XunMarker schoolMarker = new XunMarker(GuardReportMapActivity.this)
                .setXunLatLng(endLatLng)
                .setBitmap(schoolBitmap)
                .setAnchor(0.5f, 0.65f)
                .setzIndex(2.0f);
            map.buildMarkerInfo(GuardReportMapActivity.this, schoolMarker, false);
        }
    }

    /**
     * Creates the transparent marker once at zIndex 99, above the 2.0 used by every other marker
     * here; later calls only move it.
     */
    private void placeCurrentMarker(XunLatLng latLng) {
        if (currentMarker == null) {
            Bitmap currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_transparent);
            currentMarker = new XunMarker(GuardReportMapActivity.this)
                .setAnchor(0.5f, 0.5f)
                .setzIndex(99.0f)
                .setBitmap(currentBitmap)
                .setXunLatLng(latLng);
            map.buildMarkerInfo(GuardReportMapActivity.this, currentMarker, false);
        } else {
            map.updateMarkerPosition(GuardReportMapActivity.this, currentMarker, latLng);
        }
    }

    /**
     * Single place where the header icon and text are written, used by both tap details and the
     * newest-record status.
     */
    private void setStatusDisplay(int iconResId, String event) {
        statusIcon.setImageResource(iconResId);
        statusText.setText(event);
    }

    /**
     * Rebuilds the header for a tapped point from its type, its time as HH:MM, and dura in whole
     * minutes by integer division: 59 gives 0 and 150 gives 2. A zero minute count leaves the
     * duration out. For -1 and -5 the minutes are appended after the text, while for -7 and -8
     * they are passed as the second format argument.
     */
    private void showPointDetail(GuardPoint guardPoint) {
        String timeStr = TimeUtil.getTimeHHMM(guardPoint.getTimeStamp());
        int dura = guardPoint.getDura() / 60;
        switch (guardPoint.getType()) {
            case 0:
                LogUtil.e("markerOnclickShow : do not set out.");
                if (tripType == 1) {
                    setStatusDisplay(R.drawable.location_start, getString(R.string.title_guard_not_start_started));
                } else {
                    setStatusDisplay(R.drawable.location_start, getString(R.string.title_guard_not_end_started));
                }
                break;
            case 1:
                setStatusDisplay(R.drawable.location_start, getString(R.string.title_tracking_open, timeStr));
                break;
            case 3:
                // Location normal, arrive
                LogUtil.e("markerOnclickShow : arrive.");
                // A tripType of 1 appends the end string to the arrival text; other trip types
                // append the start string.
                if (tripType == 1) {
                    setStatusDisplay(R.drawable.location_start, getString(R.string.title_arriving, timeStr) + getString(R.string.end));
                } else {
                    setStatusDisplay(R.drawable.location_start, getString(R.string.title_arriving, timeStr) + getString(R.string.start));
                }
                break;
            case -1:
                LogUtil.e("markerOnclickShow : stay.");
                if (dura != 0) {
                    setStatusDisplay(R.drawable.location_alert, getString(R.string.title_staying, timeStr) + dura + getString(R.string.minute));
                } else {
                    setStatusDisplay(R.drawable.location_alert, getString(R.string.title_staying, timeStr));
                }
                break;
            case -2:
            case -6:
                LogUtil.e("markerOnclickShow : deviation.");
                setStatusDisplay(R.drawable.location_alert, getString(R.string.title_deviating, timeStr));
                break;
            case -3:
            case -9:
                // Location entry danger
                LogUtil.e("markerOnclickShow : entry danger.");
                setStatusDisplay(R.drawable.location_alert, getString(R.string.title_entering_risk_area, timeStr));
                break;
            case -4:
            case -10:
                // Location out danger
                LogUtil.e("markerOnclickShow : leave danger.");
                setStatusDisplay(R.drawable.location_alert, getString(R.string.title_out_risk_area, timeStr));

                break;
            case -5:
                LogUtil.e("markerOnclickShow : stay in danger.");
                if (dura != 0) {
                    setStatusDisplay(R.drawable.location_alert, getString(R.string.title_stay_in_risk_area, timeStr) + dura + getString(R.string.minute));
                } else {
                    setStatusDisplay(R.drawable.location_alert, getString(R.string.title_stay_in_risk_area, timeStr));
                }
                break;
            case -7:
                LogUtil.e("markerOnclickShow : deviation and stay.");
                if (dura != 0) {
                    setStatusDisplay(R.drawable.location_alert, getString(R.string.title_deviate_and_stay, timeStr, dura + getString(R.string.minute)));
                } else {
                    setStatusDisplay(R.drawable.location_alert, getString(R.string.title_deviate_and_stay, timeStr, ""));
                }
                break;
            case -8:
                LogUtil.e("markerOnclickShow : deviation and stay in danger.");
                if (dura != 0) {
                    setStatusDisplay(R.drawable.location_alert, getString(R.string.title_deviate_and_stay_risk_area, timeStr, dura + getString(R.string.minute)));
                } else {
                    setStatusDisplay(R.drawable.location_alert, getString(R.string.title_deviate_and_stay_risk_area, timeStr, ""));
                }
                break;
            case 2:
                // Location normal
                LogUtil.e("markerOnclickShow : normal.");
                break;

            default:
                break;
        }
    }

    /**
     * Sets the header and progress from the newest record only, and does nothing unless the
     * record's EID matches the current watch. Unlike showPointDetail it shows no durations, and
     * status 1 uses a title without a time.
     */
    private void handlePushedTrip(JSONObject uMesg) {
        if (uMesg == null) {
            return;
        }
        LogUtil.e("GuardReportMap updatePbContentByValue : " + uMesg.toJSONString());

        JSONObject pl = uMesg;
        String eid = (String) pl.get("EID");
        if (watchData.getEid().equals(eid)) {
            // Parsed with the application object as context rather than the activity.
            LocationData locationData = LocationData.parseLocation(getMyApp(), pl, null);

            if (pl.containsKey("trip")) {
                JSONObject trip = (JSONObject) pl.get("trip");
                int status = ((Integer) trip.get("status")).intValue();
                // Formatted before the switch, so every status that shows a time uses this
                // record's timestamp.
                String timeStr = TimeUtil.getTimeHHMM(locationData.getTimestamp());
                switch (status) {
                    case 0:
                        LogUtil.e("markerOnclickShow : do not set out.");
                        if (tripType == 1) {
                            setStatusDisplay(R.drawable.location_start, getString(R.string.title_guard_not_start_started));
                        } else {
                            setStatusDisplay(R.drawable.location_start, getString(R.string.title_guard_not_end_started));
                        }
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case 1:
                        setStatusDisplay(R.drawable.location_start, getString(R.string.title_guard_start_started));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case 3:
                        // Location normal, arrive
                        LogUtil.e("markerOnclickShow : arrive.");
                        if (tripType == 1) {
                            setStatusDisplay(R.drawable.location_start, getString(R.string.title_arriving, timeStr) + getString(R.string.end));
                        } else {
                            setStatusDisplay(R.drawable.location_start, getString(R.string.title_arriving, timeStr) + getString(R.string.start));
                        }
                        // Arrival sets the bar to 100 directly instead of measuring distance.
                        progressView.setProgress(100f);
                        break;
                    case -1:
                        LogUtil.e("markerOnclickShow : stay.");
                        setStatusDisplay(R.drawable.location_alert, getString(R.string.title_staying, timeStr));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case -2:
                    case -6:
                        LogUtil.e("markerOnclickShow : deviation.");
                        setStatusDisplay(R.drawable.location_alert, getString(R.string.title_deviating, timeStr));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case -3:
                    case -9:
                        // Location entry danger
                        LogUtil.e("markerOnclickShow : entry danger.");
                        setStatusDisplay(R.drawable.location_alert, getString(R.string.title_entering_risk_area, timeStr));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case -4:
                    case -10:
                        // Location out danger
                        LogUtil.e("markerOnclickShow : leave danger.");
                        setStatusDisplay(R.drawable.location_alert, getString(R.string.title_out_risk_area, timeStr));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case -5:
                        LogUtil.e("markerOnclickShow : stay in danger.");
                        setStatusDisplay(R.drawable.location_alert, getString(R.string.title_stay_in_risk_area, timeStr));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case -7:
                        LogUtil.e("markerOnclickShow : deviation and stay.");
                        setStatusDisplay(R.drawable.location_alert, getString(R.string.title_deviate_and_stay, timeStr, ""));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case -8:
                        LogUtil.e("markerOnclickShow : deviation and stay in danger.");
                        setStatusDisplay(R.drawable.location_alert, getString(R.string.title_deviate_and_stay_risk_area, timeStr, ""));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    case 2:
                        // Location normal
                        LogUtil.e("markerOnclickShow : normal.");
                        setStatusDisplay(R.drawable.location_start, getString(R.string.title_normal, timeStr));
                        updateProgress(locationData.getXunLatLng());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Progress is the distance from the origin end (start for tripType 1, end otherwise) to
     * latLng, divided by the start-to-end distance, both taken from the active provider's
     * calculator. For example, 500 over 2000 gives 25. A point at the origin, or a zero-length
     * route, gets the 5 percent floor. Only this lower bound is applied to the ratio.
     */
    private void updateProgress(XunLatLng latLng) {
        DistanceCalculator calculator = MapProviderManager.getInstance().getDistanceCalculator(mapProvider);
        float routePathDistance = calculator.distance(startLatLng, endLatLng);
        float left = tripType == 1 ? calculator.distance(startLatLng, latLng) : calculator.distance(endLatLng, latLng);
        float ratio = routePathDistance > 0 ? left / routePathDistance : 0f;
        if (ratio < 0.05f) {
            ratio = 0.05f;
        }
        progressView.setProgress(ratio * 100f);
    }
}
