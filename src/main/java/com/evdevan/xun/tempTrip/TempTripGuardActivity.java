/*
 * Shows a temporary guarded trip (trip type 3) for the focused watch on a map: the planned route,
 * danger fences, start and end markers, a moving current-position marker, event markers for
 * deviations and danger-area entries and exits, a status line and a progress bar. onCreate builds
 * the views, then the map, and once the map reports ready, initData requests fences and trip
 * status from the cloud. The trip-status reply sets the route endpoints and may request today's
 * history, which is replayed in timestamp order through handleHistoryTrip. Live location pushes
 * from the "connect" event bus then go through receiveLocationUpdate. Every handler reads and
 * writes tripStatus, which decides whether a new deviation-type point joins the previous polyline.
 */
package com.evdevan.xun.tempTrip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.CloudServiceHelper;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.DistanceCalculator;
import com.welderex.wear.LocationCache;
import com.welderex.wear.MapManager;
import com.welderex.wear.LocationManagerFactory;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolygon;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomNormalDialog;
import com.evdevan.xun.securityarea.bean.EfencesAreaBean;
import com.evdevan.xun.securityarea.bean.GuardPoint;
import com.evdevan.xun.securityarea.view.GuardProgressView;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Relies on getMyApp() from its parent for settings, the current user, the login token and the
 * network service used by every request below.
 */
public class TempTripGuardActivity extends NormalAppCompatActivity {
    private GuardProgressView progressView;
    private ImageView statusIcon;
    private TextView statusText;
    private Button actionButton;
    /**
     * Created lazily by setCurrentMarkerPosition and stays null until then, which is why fitCamera
     * checks it; a marker click also moves it onto the clicked event point.
     */
    private XunMarker currentMarker;
    /**
     * First and last route points, set only in loadTripStatus when the reply carries route_points;
     * while either is null, receiveLocationUpdate and updateProgress return without doing
     * anything.
     */
    private XunLatLng startLatLng, endLatLng;
    private WatchData watch;
    /**
     * Assigned only inside the map-ready callback, so every drawing call below assumes the map
     * view has finished loading.
     */
    private MapManager map;
    /**
     * Chosen in initMap from the "change_map" setting and reused in updateProgress to get the
     * matching distance calculator.
     */
    private MapConstant.MapProvider mapProvider;
    private MapViewProvider mapAdapter;
    private List<XunLatLng> routeLatLngs = new ArrayList<>();// 路线
    /**
     * A group is opened by a deviation-type point that follows a non-deviation status, and the
     * next consecutive deviation-type points are appended to it; its second point creates a
     * polyline.
     */
    private List<List<GuardPoint> > guardPointGroups = new ArrayList<>();// guard_point数组，把连续偏离的guard_point放在同一个组内
    /**
     * Holds one polyline for each group that reached two points, in creation order, so the last
     * element is always the line of the newest such group.
     */
    private List<XunPolyline> polylines = new ArrayList<>();
    /**
     * Filled by the entry handlers (types -3 and -9), while leavePoints below is filled by the
     * leave handlers (types -4 and -10).
     */
    private List<GuardPoint> entryPoints = new ArrayList<>();
    private List<GuardPoint> leavePoints = new ArrayList<>();
    /**
     * Every event point that has a map marker, searched by marker id when a marker is tapped.
     */
    private List<GuardPoint> allPoints = new ArrayList<>();
    /**
     * Replaced or cleared by the loadEfences reply before the danger fences are drawn.
     */
    List<EfencesAreaBean> fences = new ArrayList<>();
    /**
     * Parsed from the "time" field of the trip-status reply and added to the trip start time in
     * getArriveTime.
     */
    private int duration = 0;   //耗时所有时间 单位s
    /**
     * Eid of the user who set up the trip, taken from the trip-status reply; stays empty until
     * that reply arrives, so the stop button refuses everyone before then.
     */
    private String setter = "";
    /**
     * Keeps a fast double tap on the back button from calling finish() twice.
     */
    private boolean exiting = false;
    /**
     * Taken from the "trip_start_time" intent extra and may be null when the extra is absent; it
     * gates loading history and filters which history records are kept.
     */
    private String startTime = "";  //开始时间
    private List<JSONObject> historyItems = new ArrayList<>();  //数组用于存储行程历史数据
    /**
     * Orders history records by their "timestamp" string; string order matches time order only for
     * fixed-width digit stamps.
     */
    private Comparator<JSONObject> timestampComparator = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject o1, JSONObject o2) {
            String timestamp1 = (String) o1.get("timestamp");
            String timestamp2 = (String) o2.get("timestamp");
            if (timestamp1 == null || timestamp2 == null) {
                // A null stamp sorts before any non-null one: (null, "a") gives -1, ("a", null)
                // gives 1, and two nulls give 0.
                return timestamp1 == null ? (timestamp2 == null ? 0 : -1) : 1;
            }
            return timestamp1.compareTo(timestamp2);
        }
    };
    /**
     * Kind of the last event handled, starting at 2; the deviation-type handlers test it to decide
     * between extending the current group and opening a new one.
     */
    private int tripStatus = 2;  //当前trip状态

    /**
     * Replays one stored history record: it draws markers and updates tripStatus, but leaves the
     * status text and progress to updateTripByValue, which runs after the replay.
     */
    private void handleHistoryTrip(JSONObject value) {
        LocationData loc = LocationData.parseLocation(this, value, null);
        JSONObject trip = (JSONObject) value.get("trip");
        // Records of any other trip type are skipped, so only this kind of trip contributes
        // history.
        if (((Integer) trip.get("type")).intValue() != 3)
            return;
        // Status 0 only logs, 2 and -11 only set tripStatus, and any status not listed is ignored.
        switch (((Integer) trip.get("status")).intValue()) {
            case 0: {
                LogUtil.e("historyTraceRoute : do not set out.");
                break;
            }
            case 1: {
                LogUtil.e("historyTraceRoute : start.");
                addStartPoint(loc);
                break;
            }
            case 2: {
                LogUtil.e("historyTraceRoute : normal.");
                tripStatus = 2;
                break;
            }
            case 3: {
                LogUtil.e("historyTraceRoute : arrive.");
                addArriveMarker(loc);
                break;
            }
            case -4: {
                LogUtil.e("historyTraceRoute : leave danger.");
                addLeaveDangerMarker(loc);
                break;
            }
            case -3: {
                LogUtil.e("historyTraceRoute : entry danger.");
                addEntryDangerHistory(loc);
                break;
            }
            // Statuses -6 and -2 are both drawn as an ordinary deviation.
            case -6:
            case -2: {
                LogUtil.e("historyTraceRoute : deviation.");
                addDeviationMarker(loc);
                break;
            }
            case -11:
                tripStatus = -11;
                break;
            case -9: {  //entry_deviation
                LogUtil.e("historyTraceRoute : deviation and entry danger.");
                addEntryDangerSegment(loc);
                break;
            }
            case -10: { //leave_deviation
                LogUtil.e("historyTraceRoute : deviation and leave danger.");
                addLeaveDangerSegment(loc);
                break;
            }
        }
    }

    /**
     * The map-click listener is left empty; only marker taps change the screen.
     */
    private void setupMapListeners() {
        map.setOnMapClickListener(new MapManager.MapClickListener() {
            @Override
            public void onMapClick(XunLatLng xunLatLng) {

            }
        });
        map.setOnMarkerClickListener(new MapManager.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(String markerId) {
                // A linear search for the first point with the tapped marker id; taps on markers
                // without a GuardPoint (the current-position, start and end markers) match nothing
                // and change nothing.
                GuardPoint pointInfo = null;
                for (GuardPoint guardPoint : allPoints) {
                    if (guardPoint.getMarkerId().equals(markerId)) {
                        pointInfo = guardPoint;
                        break;
                    }
                }
                if (pointInfo != null) {
                    // Moving the current-position marker onto the tapped event makes it show the
                    // selected event until the next location push moves it back.
                    map.updateMarkerPosition(TempTripGuardActivity.this, currentMarker, pointInfo.getLatLng());
                    map.moveCamera(pointInfo.getLatLng(), 15f, 500);
                    showGuardPointInfo(pointInfo);
                }
                return false;
            }
        });
    }

    /**
     * A "change_map" value of 1, which is also the default, selects AMAP; any other value selects
     * BDMAP.
     */
    private void initMap() {
        int mapType = getMyApp().getIntValue("change_map", 1);
        mapProvider = mapType == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
        LocationManagerFactory.getInstance().init(this, null, mapProvider);
        mapAdapter = LocationManagerFactory.getInstance().getMapViewProvider(mapProvider);
        ConstraintLayout mapContainer = findViewById(2131365679);
        View mapView = mapAdapter.createMapView(this);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        );
        // The provider's map view fills the whole container.
        mapContainer.addView(mapView, layoutParams);

        mapAdapter.setMapReadyCallback(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapManager mapManager) {
                map = mapManager;
                map.setupMap(TempTripGuardActivity.this);
                setupMapListeners();
                // Data loading waits for this callback because every reply handler draws on map,
                // which is null until now.
                initData();
            }
        });
    }

    /**
     * Turns a tapped point's type into a status message, with its time as HH:mm; types -9 and -3
     * share one text, as do -10 and -4, type 1 shows no time, and unknown types fall back to a
     * default text.
     */
    private void showGuardPointInfo(GuardPoint guardPoint) {
        String t = TimeUtil.getTimeHHMM(guardPoint.getTimeStamp());
        guardPoint.getDura();
        switch (guardPoint.getType()) {
            case 0: {
                LogUtil.e("markerOnclickShow : do not set out.");
                break;
            }
            case 1: {
                showStatus(2131232486, getString(2131891075));
                break;
            }
            case 2: {
                LogUtil.e("markerOnclickShow : normal.");
                showStatus(2131232486, getString(2131891073, t));
                break;
            }
            case 3: {
                LogUtil.e("markerOnclickShow : arrive.");
                showStatus(2131232486, getString(2131891064, t));
                break;
            }
            case -4: {
                LogUtil.e("markerOnclickShow : leave danger.");
                showStatus(2131232495, getString(2131888031, t));
                break;
            }
            case -3: {
                LogUtil.e("markerOnclickShow : entry danger.");
                showStatus(2131232495, getString(2131888029, t));
                break;
            }
            case -6:
            case -2: {
                LogUtil.e("markerOnclickShow : deviation.");
                showStatus(2131232495, getString(2131888024, t));
                break;
            }
            case -9: {  //entry_deviation
                LogUtil.e("markerOnclickShow : entry danger.");
                showStatus(2131232495, getString(2131888029, t));
                break;
            }
            case -10: { //leave_deviation
                LogUtil.e("markerOnclickShow : leave danger.");
                showStatus(2131232495, getString(2131888031, t));
                break;
            }
            default: {
                showStatus(2131232486, getString(2131888165));
                break;
            }

        }
    }

    /**
     * Collects whichever of the current position, the start and the end exist, and zooms to fit
     * them only when there are at least two, since a single point has no extent; for example,
     * start and end with no marker yet still zoom to those two.
     */
    private void fitCamera() {
        List<XunLatLng> points = new ArrayList<>();
        if (currentMarker != null && currentMarker.xunLatLng != null) {
            points.add(currentMarker.xunLatLng);
        } else {
            getMyApp().sdcardLog("kyr noramlCameraStatus curPosition : null.");
        }
        if (startLatLng != null) {
            points.add(startLatLng);
        } else {
            getMyApp().sdcardLog("kyr noramlCameraStatus startLatlng : null.");
        }
        if (endLatLng != null) {
            points.add(endLatLng);
        } else {
            getMyApp().sdcardLog("kyr noramlCameraStatus endLatlng : null.");
        }
        if (points.size() > 1) {
            map.zoomToPoints(points, 500);
        }
    }

    //通过接收到的数据判断是否有危险区域、什么类型危险，进而判断是否越界
    private void receiveLocationUpdate(JSONObject value) {
        // Pushes that arrive before the map and both endpoints are ready are dropped, not
        // buffered.
        if (map == null || startLatLng == null || endLatLng == null) {
            return;
        }
        String eid = (String) value.get("EID");
        // Only pushes for the focused watch are handled; a missing EID does not match and is
        // skipped.
        if (watch.getEid().equals(eid)) {
            LocationData loc = LocationData.parseLocation(getMyApp(), value, null);

            // The location is cached for the watch even when the push carries no trip or belongs
            // to another trip type.
            watch.setCurLocation(loc);
            LocationCache.getInstance(getMyApp()).saveLocation(watch.getEid(), loc);

            if (value.containsKey("trip")) {
                JSONObject trip = (JSONObject) value.get("trip");
                int type = (Integer) trip.get("type");
                int status = (Integer) trip.get("status");
                String stime = (String) trip.get("stime");
                // Only type 3 trips change the map; other trip types stop after the location is
                // cached.
                if (type == 3) {
                    switch (status) {
                        case 0: {
                            LogUtil.e("receiveLocationUpdate : do not set out.");
                            break;
                        }
                        case 2: {
                            LogUtil.e("receiveLocationUpdate : normal.");
                            TimeUtil.getTimeHHMM(loc.getTimestamp());
                            // The text carries an estimated arrival time, derived from the trip's
                            // stime plus duration, rather than the push time.
                            showStatus(2131232486, getString(2131891074, getArriveTime(stime)));
                            setCurrentMarkerPosition(loc.getXunLatLng());
                            updateProgress(loc.getXunLatLng());
                            tripStatus = 2;
                            break;
                        }
                        case -3: {
                            LogUtil.e("receiveLocationUpdate : entry danger.");
                            addEntryDangerMarker(loc);
                            break;
                        }
                        case -4: {
                            LogUtil.e("receiveLocationUpdate : leave danger.");
                            addLeaveDangerAlert(loc);
                            break;
                        }
                        case 3: {
                            LogUtil.e("receiveLocationUpdate : arrive.");
                            addArrivePoint(loc);
                            break;
                        }
                        case 1: {
                            LogUtil.e("receiveLocationUpdate : start.");
                            addStartAlert(loc);
                            break;
                        }
                        case -2: {
                            LogUtil.e("receiveLocationUpdate : deviation.");
                            addDeviationPoint(loc);
                            break;
                        }
                        case -11: {
                            // Uses the default text with no arrival estimate but otherwise moves
                            // the marker and progress like a normal update.
                            showStatus(2131232486, getString(2131888165));
                            setCurrentMarkerPosition(loc.getXunLatLng());
                            updateProgress(loc.getXunLatLng());
                            tripStatus = -11;
                            break;
                        }
                        case -9: {  //entry_deviation
                            LogUtil.e("receiveLocationUpdate : deviation and entry danger.");
                            addEntryDangerPoint(loc);
                            break;
                        }
                        case -10: { //leave_deviation
                            LogUtil.e("receiveLocationUpdate : deviation and leave danger.");
                            addLeaveDangerPoint(loc);
                            break;
                        }
                    }
                    // Runs after every type 3 status, including 0 and any unlisted one, so the
                    // current-position marker always follows the latest push before the camera is
                    // refitted.
                    map.updateMarkerPosition(TempTripGuardActivity.this, currentMarker, loc.getXunLatLng());
                    fitCamera();
                }
            }
        }
    }

    /**
     * Sends command 56031 with the watch eid under TEID and status "2", waiting up to 20000 ms; on
     * rc 1 it resets the per-watch key eid + "tep_trip_status" to 0 and closes the screen,
     * otherwise it shows a toast.
     */
    private void sendStopTrip() {
        MyMsgData sendNewTracerouteCmdMsg = new MyMsgData();
        sendNewTracerouteCmdMsg.setTimeout(20000);
        JSONObject updateContent = new JSONObject();
        updateContent.put("TEID", watch.getEid());
        updateContent.put("status", "2");
        sendNewTracerouteCmdMsg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudMsg, JSONObject resMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(resMsg);
                if (rc == 1) {
                    getMyApp().setValue(watch.getEid() + "tep_trip_status", 0);
                    finish();
                } else {
                    ToastUtil3.showToast(getApplicationContext(), getString(2131891066));
                }
            }
        });

        sendNewTracerouteCmdMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(
                56031,
                TimeUtil.generateMsgSN(),
                getMyApp().getToken(),
                updateContent));
        // With no network service the message is not sent and the user gets no feedback.
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(sendNewTracerouteCmdMsg);
        }
    }

    /**
     * Asks for confirmation before stopping; the first button's listener does nothing, and only
     * the second one sends the stop command.
     */
    private void showStopDialog() {
        new BottomNormalDialog(this, getString(2131890097)
                , getString(2131891069)
                , getString(2131886966)
                , new DialogClickListener() {
            @Override
            public void onClick(View view) {

            }
        }
                , getString(2131887298)
                , new DialogClickListener() {
            @Override
            public void onClick(View view) {
                sendStopTrip();
            }
        }
        ).show();
    }

    //通过trip更新状态跟进度条
    private void updateTripByValue(JSONObject value) {
        // Sets only the status line and progress from a record and draws nothing; it shows the
        // final state after the history replay.
        if (value == null) {
            return;
        }
        String eid = (String) value.get("EID");
        if (!watch.getEid().equals(eid)) {
            return;
        }

        LocationData loc = LocationData.parseLocation(getMyApp(), value, null);
        LogUtil.e("updatePbContentByValue : value = " + value.toJSONString());

        if (value.containsKey("trip")) {
            JSONObject trip = (JSONObject) value.get("trip");

            int status = (Integer) trip.get("status");
            // This local shadows the startTime field, so the arrival estimate uses the trip's own
            // stime.
            String startTime = (String) trip.get("stime");
            String timeStamp = loc.getTimestamp();
            LogUtil.e("updatePbContentByValue : timestamp = " + timeStamp);
            String t = TimeUtil.getTimeHHMM(timeStamp);
            switch (status) {
                case -10: {//leave danger
                    LogUtil.e("markerOnclickShow : leave danger.");
                    showStatus(2131232495, getString(2131888031, t));
                    break;
                }
                case -9: {//entry danger
                    LogUtil.e("markerOnclickShow : entry danger.");
                    showStatus(2131232495, getString(2131888029, t));
                    break;
                }
                case -6:
                case -2: {
                    LogUtil.e("markerOnclickShow : deviation.");
                    showStatus(2131232495, getString(2131891070, t));
                    break;
                }
                case -4: {
                    LogUtil.e("markerOnclickShow : leave danger.");
                    showStatus(2131232495, getString(2131888031, t));
                    break;
                }
                case -3: {
                    LogUtil.e("markerOnclickShow : entry danger.");
                    showStatus(2131232495, getString(2131888029, t));
                    break;
                }
                case 1: {//start
                    showStatus(2131232486, getString(2131891075));
                    break;
                }
                case 2: {//normal
                    LogUtil.e("markerOnclickShow : normal.");
                    showStatus(2131232486, getString(2131891074, getArriveTime(startTime)));
                    break;
                }
                case 0: {//do not set out.
                    LogUtil.e("markerOnclickShow : do not set out.");
                    showStatus(2131232486, getString(2131891075));
                    break;
                }
                case 3: {//arrive
                    LogUtil.e("markerOnclickShow : arrive.");
                    showStatus(2131232486, getString(2131891064, t));
                    break;
                }
                default: {
                    LogUtil.e("markerOnclickShow :default.");
                    showStatus(2131232486, getString(2131888165));
                }
            }
            // Arrival forces the bar to 100; every other status recomputes it from the record's
            // location.
            if (status == 3) {//arrive
                progressView.setProgress(100);
            } else {
                updateProgress(loc.getXunLatLng());
            }
        }
    }
    /**
     * Each call replaces the previous icon and message; there is only one status line.
     */
    private void showStatus(int resId, String text) {
        statusIcon.setImageResource(resId);
        statusText.setText(text);
        statusText.requestFocus();
    }
    /**
     * Progress is the straight-line distance from the start to the given point divided by the
     * start-to-end distance, not the distance along the route.
     */
    private void updateProgress(XunLatLng xunLatLng) {
        if (startLatLng == null || endLatLng == null) {
            return;
        }
        DistanceCalculator calculator = LocationManagerFactory.getInstance().getDistanceCalculator(mapProvider);
        float distanceAll = calculator.calculateDistance(startLatLng, endLatLng);
        float distanceToOld = calculator.calculateDistance(startLatLng, xunLatLng);
        float proportion = distanceToOld / distanceAll;
        // Ratios below 0.1 show as zero: with a 2000 m start-to-end distance, a point 150 m from
        // the start gives 0.075, which shows 0, while one 1000 m away gives 50.
        proportion = proportion < 0.1f ? 0f : proportion;
        progressView.setProgress(proportion * 100);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 3, 10 dp gives 30.5,
     * which becomes 30.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The first call creates the marker at z-index 99, above the event markers at 2; later calls
     * only move it.
     */
    private void setCurrentMarkerPosition(XunLatLng point) {
        if (null == currentMarker) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232485);
            currentMarker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(99.0f).setBitmap(bm).setXunLatLng(point);
            // The marker id that getMarkerSnippet returns is stored for event markers elsewhere,
            // but is not needed for this marker.
            map.getMarkerSnippet(TempTripGuardActivity.this, currentMarker);
        } else {
            map.updateMarkerPosition(this, currentMarker, point);
        }
    }
    /**
     * Each fence point is a "lng,lat" string read as BD09, so "116.40,39.91" becomes latitude
     * 39.91 and longitude 116.40.
     */
    private void drawFence(EfencesAreaBean efencesAreaBean) {
        List<XunLatLng> points = new ArrayList<>();
        for (int i = 0; i < efencesAreaBean.getPoints().length; i++) {
            String[] locationList = efencesAreaBean.getPoints()[i].split(",");
            double latDouble = Double.parseDouble(locationList[1]);
            double lngDouble = Double.parseDouble(locationList[0]);
            points.add(new XunLatLng(this, latDouble, lngDouble, MapConstant.CoordinateType.COORDINATE_BD09));
        }

        XunPolygon polygon = new XunPolygon(this)
                .setXunLatLngList(points)
                .setStrokeWidth(5.0f)
                .setStrokeColorId(getResources().getColor(2131101145))
                .setFillColorId(getResources().getColor(2131100064));
        map.addPolygon(polygon);
    }
    /**
     * Only fences whose etype is exactly "danger" are drawn; other fence types are ignored.
     */
    private void drawDangerFences() {
        for(int i = 0; i < fences.size(); i++) {
            if(fences.get(i).getEtype().equals("danger")) {
                drawFence(fences.get(i));
            }
        }
    }

    /**
     * Draws the whole route as one 10 dp polyline; with no route points it only logs.
     */
    private void drawGuardLine() {
        if (routeLatLngs != null && routeLatLngs.size() > 0) {
            XunPolyline polylineGuard = new XunPolyline(this).setXunLatLngList(routeLatLngs).setColorId(getResources().getColor(2131100066)).setWidth(dpToPx(TempTripGuardActivity.this, 10));
            map.addPolyline(polylineGuard);
        } else {
            LogUtil.e("drawGuardLine : lack home or school data.");
        }
    }

    /**
     * Both endpoints must already be set, so loadTripStatus calls this only after assigning
     * startLatLng and endLatLng.
     */
    private void drawStartEndMarkers() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131235071);
        XunMarker markerStart = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setXunLatLng(startLatLng).setBitmap(bm);
        map.getMarkerSnippet(TempTripGuardActivity.this, markerStart);

        Bitmap bm2 = BitmapFactory.decodeResource(getResources(), 2131235068);
        XunMarker markerEnd = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setXunLatLng(endLatLng).setBitmap(bm2);
        map.getMarkerSnippet(TempTripGuardActivity.this, markerEnd);
    }
    /**
     * Parses startTime as yyyyMMddHHmmssSSS, adds duration seconds and returns zero-padded HH:mm;
     * 08:30:00 plus 1500 s gives "08:55", and 23:50 plus 1200 s wraps to "00:10".
     */
    private String getArriveTime(String startTime) {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(startTime));
            calendar.add(Calendar.SECOND, duration);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            LogUtil.e("temptrip main getArriveTime: dura=" + this.duration + " | hour=" + hour + " | min=" + minute);
            return (hour < 10 ? "0" + hour : hour + "") + ":" + (minute < 10 ? "0" + minute : minute + "");
        } catch (ParseException e) {
            // An unparsable start time is rethrown unchecked, so callers get no fallback text.
            throw new RuntimeException(e);
        }
    }
    /**
     * Both requests go out back to back, and each one draws when its own reply arrives.
     */
    private void initData() {
        loadEfences();
        loadTripStatus();
    }
    private void initViews() {
        ImageView titleBack = findViewById(2131363957);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exiting) {
                    exiting = true;
                    finish();
                }
            }
        });
        progressView = findViewById(2131366790);
        statusIcon = findViewById(2131364179);
        statusText = findViewById(2131369261);
        // The initial text is formatted with an empty argument until the first status is known.
        statusText.setText(getString(2131891073,""));
        actionButton = findViewById(2131362248);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user who set up the trip may stop it; everyone else gets a toast.
                if (setter.equals(getMyApp().getCurUser().getEid())) {  //本人设置
                    showStopDialog();
                } else {
                    ToastUtil3.showToast(TempTripGuardActivity.this, getString(2131891067));
                }
            }
        });

    }
    /**
     * Requests command 50051 for today only, using the first eight characters of the local
     * timestamp as the date, and replays the matching records.
     */
    private void loadCompletedRoute() {
        String[] dateList = {
                TimeUtil.getTimeStampLocal().substring(0, 8)
        };

        MyMsgData getHisTracerouteMsg = new MyMsgData();
        getHisTracerouteMsg.setTimeout(20000);
        getHisTracerouteMsg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudMsg, JSONObject resMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(resMsg);
                if (rc == 1) {
                    JSONObject plObj = (JSONObject) resMsg.get("PL");
                    // The reply's PL maps timestamp keys to location records; this loop does not
                    // rely on their order, because historyItems is sorted afterwards.
                    for (Map.Entry<String, Object> entry : plObj.entrySet()) {
                        Date tp = TimeUtil.getDataFromTimeStamp(entry.getKey());
                        Calendar c = Calendar.getInstance();
                        c.setTime(tp);
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        JSONObject content = (JSONObject) entry.getValue();
                        if (content.containsKey("trip")) {
                            JSONObject trip = (JSONObject) content.get("trip");
                            int type = (int) trip.get("type");
                            // When startTime is empty, no record is kept at all.
                            if (type == 3 && !TextUtils.isEmpty(startTime)) { //判断该时间的content是否在临时守护开始时间之后，只保留之后的数据
                                String time = TimeUtil.getTimeHHMM(startTime);
                                String[] parts = time.split(":");
                                // parts[0]是时，parts[1]是分
                                int startHour = Integer.parseInt(parts[0]);
                                int startMinute = Integer.parseInt(parts[1]);
                                // Compares minutes of the day only: with a start of 08:30 (510), a
                                // record at 08:30 is dropped and one at 08:31 (511) is kept.
                                if (hour * 60 + minute > startHour * 60 + startMinute) {
                                    historyItems.add(content);
                                }
                            }
                        }
                    }
                    if (historyItems.size() > 0) {
                        Collections.sort(historyItems, timestampComparator);
                        for (int i = 0; i < historyItems.size(); i++) {
                            handleHistoryTrip(historyItems.get(i));
                        }
                        // After sorting, the last record is the newest, so it sets the final
                        // status text and progress.
                        JSONObject lastItem = historyItems.get(historyItems.size() - 1);
                        updateTripByValue(lastItem);
                    }
                } else {
                    LogUtil.e("getCompletedRoute fail. rc = " + rc);
                }
            }
        });

        JSONObject updateContent = new JSONObject();
        updateContent.put("EID", watch.getEid());
        updateContent.put("Date", dateList);
        getHisTracerouteMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50051,
                TimeUtil.generateMsgSN(),
                getMyApp().getToken(),
                updateContent));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(getHisTracerouteMsg);
        }
    }
    /**
     * Requests command 56021; the reply's PL carries status, setter, time and route_points, where
     * a missing status counts as "1" and a missing time as "0".
     */
    private void loadTripStatus() {
        if (getMyApp().getNetService() != null) {
            MyMsgData tracerouteMsg = new MyMsgData();
            tracerouteMsg.setTimeout(20000);
            JSONObject tracerouteCmd = new JSONObject();
            tracerouteCmd.put("EID", watch.getEid());

            tracerouteMsg.setCallback(new CloudCallback() {
                @Override
                public void doCallBack(JSONObject cloudMsg, JSONObject resMsg) {
                    int rc = CloudBridgeUtil.getCloudMsgRC(resMsg);
                    if (rc == 1) {
                        JSONObject plObj = (JSONObject) resMsg.get("PL");
                        if (plObj != null && !plObj.isEmpty()) {
                            //根据路线点绘制导航线、起点、终点
                            String status = (String) plObj.get("status");
                            int serverStatus = Integer.parseInt(status == null ? "1" : status);
                            setter = (String) plObj.get("setter");
                            String duration = (String) plObj.get("time");
                            TempTripGuardActivity.this.duration = Integer.parseInt(duration == null ? "0" : duration);
                            JSONArray waypoints = (JSONArray) plObj.get("route_points");
                            if (waypoints != null) {
                                for (int i = 0; i < waypoints.size(); i++) {
                                    // Route points use the same "lng,lat" order and BD09
                                    // coordinates as fence points.
                                    String[] locationList = ((String) waypoints.get(i)).split(",");
                                    double latDouble = Double.parseDouble(locationList[1]);
                                    double lngDouble = Double.parseDouble(locationList[0]);
                                    routeLatLngs.add(new XunLatLng(TempTripGuardActivity.this, latDouble, lngDouble, MapConstant.CoordinateType.COORDINATE_BD09));
                                }
                                drawGuardLine();
                                // The endpoints are new objects built from the first and last
                                // route points rather than references to them.
                                startLatLng = new XunLatLng(TempTripGuardActivity.this, routeLatLngs.get(0).latitudeBD09, routeLatLngs.get(0).longitudeBD09, MapConstant.CoordinateType.COORDINATE_BD09);
                                endLatLng = new XunLatLng(TempTripGuardActivity.this, routeLatLngs.get(routeLatLngs.size() - 1).latitudeBD09, routeLatLngs.get(routeLatLngs.size() - 1).longitudeBD09, MapConstant.CoordinateType.COORDINATE_BD09);
                                drawStartEndMarkers();
                                // Places the current-position marker at the watch's last known
                                // location before fitting the camera.
                                setCurrentMarkerPosition(watch.getCurLocation().getXunLatLng());
                                fitCamera();
                            }
                            // History is loaded unless the server reports status 0 and no start
                            // time came with the intent; for example, "0" with no extra skips it.
                            if (serverStatus != 0 || !TextUtils.isEmpty(startTime)) {
                                loadCompletedRoute();
                            }
                            // The stop button is shown only to the setter, matching the check in
                            // its click handler.
                            if (getMyApp().getCurUser().getEid().equals(setter)) {
                                actionButton.setVisibility(View.VISIBLE);
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            tracerouteMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(
                    56021,
                    TimeUtil.generateMsgSN(),
                    getMyApp().getToken(),
                    tracerouteCmd));
            if (getMyApp().getNetService() != null) {
                getMyApp().getNetService().sendNetMsg(tracerouteMsg);
            }
        }
    }
    // 从服务器读取当前手表设置好的电子围栏
    private void loadEfences() {
        // Requests the watch's fences and redraws the danger ones; nothing is requested when there
        // is no network service.
        if (getMyApp().getNetService() != null) {
            CloudServiceHelper.getInstance(getMyApp()).queryEfences(watch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject sentPacket, JSONObject callbackPacket) {
                    int rc = CloudBridgeUtil.getCloudMsgRC(callbackPacket);
                    if (rc == 1) {
                        JSONObject plObj = (JSONObject) callbackPacket.get("PL");
                        if (plObj != null) {
                            // A missing "efences" key becomes the string "null", which Gson reads
                            // as null, so the list is cleared.
                            String plString = String.valueOf(plObj.get("efences"));
                            // Guava's TypeToken supplies the ArrayList<EfencesAreaBean> type that
                            // Gson needs to build typed elements.
                            Type listType = new TypeToken<ArrayList<EfencesAreaBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<EfencesAreaBean> ebl = gson.fromJson(plString, listType);
                            if (ebl != null && ebl.size() > 0){
                                fences = ebl;
                            } else {
                                fences.clear();
                            }
                            drawDangerFences();
                        }
                    }
                }
            });
        }
    }
    /**
     * Live arrival: adds a marker, shows the arrival time, fills the bar and sets tripStatus to 3.
     */
    private void addArrivePoint(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(3, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232482);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        showStatus(2131232486, getString(2131891064, TimeUtil.getTimeHHMM(loc.getTimestamp())));
        progressView.setProgress(100);
        tripStatus = 3;
    }
    /**
     * Live deviation; for example, after status 2, point A opens group [A] with no line, the next
     * deviation B makes [A, B] and draws the line A-B, and a following -9 point C extends that
     * line.
     */
    private void addDeviationPoint(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-2, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232481);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setXunLatLng(guardPoint.getLatLng()).setBitmap(bm);
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        // Continues the current group only when the previous event was -2, -9 or -10; any other
        // status starts a new group.
        if (tripStatus == -2 || tripStatus == -9 || tripStatus == -10) {
            List<GuardPoint> currentList = guardPointGroups.get(guardPointGroups.size() - 1);
            currentList.add(guardPoint);
            // Size 2 creates the group's line; larger sizes extend the last polyline, which
            // belongs to this group because groups of size 1 never create one.
            if (currentList.size() == 2) {
                List<XunLatLng> polyLine = new ArrayList<>();
                polyLine.add(currentList.get(0).getLatLng());
                polyLine.add(currentList.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(TempTripGuardActivity.this).setWidth(10).setColorId(getResources().getColor(2131100065)).setXunLatLngList(polyLine);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline lastPolyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(TempTripGuardActivity.this, lastPolyline, guardPoint.getLatLng());
            }
        } else {
            List<GuardPoint> currentList = new ArrayList<>();
            currentList.add(guardPoint);
            guardPointGroups.add(currentList);
        }
        showStatus(2131232495, getString(2131891070, TimeUtil.getTimeHHMM(guardPoint.getTimeStamp())));
        updateProgress(guardPoint.getLatLng());
        tripStatus = -2;
    }
    /**
     * Live deviation combined with a danger-area entry: same grouping as addDeviationPoint, also
     * recorded in entryPoints, and sets tripStatus to -9.
     */
    private void addEntryDangerPoint(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-9, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232478);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        entryPoints.add(guardPoint);
        if (tripStatus == -2 || tripStatus == -9 || tripStatus == -10) {
            List<GuardPoint> currentList = guardPointGroups.get(guardPointGroups.size() - 1);
            currentList.add(guardPoint);
            if (currentList.size() == 2) {
                List<XunLatLng> polyLine = new ArrayList<>();
                polyLine.add(currentList.get(0).getLatLng());
                polyLine.add(currentList.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(TempTripGuardActivity.this).setWidth(10).setColorId(getResources().getColor(2131100065)).setXunLatLngList(polyLine);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline lastPolyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(TempTripGuardActivity.this, lastPolyline, guardPoint.getLatLng());
            }
        } else {
            List<GuardPoint> currentList = new ArrayList<>();
            currentList.add(guardPoint);
            guardPointGroups.add(currentList);
        }
        showStatus(2131232495, getString(2131888029, TimeUtil.getTimeHHMM(guardPoint.getTimeStamp())));
        updateProgress(guardPoint.getLatLng());
        tripStatus = -9;
    }
    /**
     * Live deviation combined with leaving a danger area: same grouping, recorded in leavePoints,
     * and sets tripStatus to -10.
     */
    private void addLeaveDangerPoint(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-10, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232480);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        leavePoints.add(guardPoint);
        if (tripStatus == -2 || tripStatus == -9 || tripStatus == -10) {
            List<GuardPoint> currentList = guardPointGroups.get(guardPointGroups.size() - 1);
            currentList.add(guardPoint);
            if (currentList.size() == 2) {
                List<XunLatLng> polyLine = new ArrayList<>();
                polyLine.add(currentList.get(0).getLatLng());
                polyLine.add(currentList.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(TempTripGuardActivity.this).setWidth(10).setColorId(getResources().getColor(2131100065)).setXunLatLngList(polyLine);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline lastPolyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(TempTripGuardActivity.this, lastPolyline, guardPoint.getLatLng());
            }
        } else {
            List<GuardPoint> currentList = new ArrayList<>();
            currentList.add(guardPoint);
            guardPointGroups.add(currentList);
        }
        showStatus(2131232486, getString(2131888031, TimeUtil.getTimeHHMM(guardPoint.getTimeStamp())));
        updateProgress(guardPoint.getLatLng());
        tripStatus = -10;
    }
    /**
     * Live danger-area entry without deviation; it joins no group, and setting tripStatus to -3
     * makes the next deviation start a new group.
     */
    private void addEntryDangerMarker(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-3, loc.getXunLatLng(), loc.getTimestamp());
        entryPoints.add(guardPoint);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232478);
        XunMarker marker = new XunMarker(this).setzIndex(2.0f).setAnchor(0.5f, 0.5f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        showStatus(2131232495, getString(2131891071, TimeUtil.getTimeHHMM(guardPoint.getTimeStamp())));
        updateProgress(guardPoint.getLatLng());
        tripStatus = -3;
    }
    /**
     * History arrival: shows the arrival time and adds a marker, but leaves the progress bar to
     * updateTripByValue.
     */
    private void addArriveMarker(LocationData loc) {
        String timeStamp = loc.getTimestamp();
        String t = TimeUtil.getTimeHHMM(timeStamp);
        showStatus(2131232486, getString(2131891064, t));
        GuardPoint guardPoint = new GuardPoint(3, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232482);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        tripStatus = 3;
    }
    /**
     * History deviation: same grouping as the live version, but it also continues after -8 and -7,
     * and it changes neither the status text nor the progress.
     */
    private void addDeviationMarker(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-2, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232481);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setXunLatLng(guardPoint.getLatLng()).setBitmap(bm);
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);

        if (tripStatus == -2 || tripStatus == -8 || tripStatus == -7 || tripStatus == -9 || tripStatus == -10) {
            List<GuardPoint> currentList = guardPointGroups.get(guardPointGroups.size() - 1);
            currentList.add(guardPoint);
            if (currentList.size() == 2) {
                List<XunLatLng> polyLine = new ArrayList<>();
                polyLine.add(currentList.get(0).getLatLng());
                polyLine.add(currentList.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(TempTripGuardActivity.this).setWidth(10).setColorId(getResources().getColor(2131100065)).setXunLatLngList(polyLine);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline lastPolyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(TempTripGuardActivity.this, lastPolyline, guardPoint.getLatLng());
            }
        } else {
            List<GuardPoint> currentList = new ArrayList<>();
            currentList.add(guardPoint);
            guardPointGroups.add(currentList);
        }
        tripStatus = -2;
    }
    /**
     * History variant of addEntryDangerPoint, with the same grouping rules as addDeviationMarker
     * and no status or progress update.
     */
    private void addEntryDangerSegment(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-9, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232478);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        entryPoints.add(guardPoint);
        if (tripStatus == -2 || tripStatus == -8 || tripStatus == -7 || tripStatus == -9 || tripStatus == -10) {
            List<GuardPoint> currentList = guardPointGroups.get(guardPointGroups.size() - 1);
            currentList.add(guardPoint);
            if (currentList.size() == 2) {
                List<XunLatLng> polyLine = new ArrayList<>();
                polyLine.add(currentList.get(0).getLatLng());
                polyLine.add(currentList.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(TempTripGuardActivity.this).setWidth(10).setColorId(getResources().getColor(2131100065)).setXunLatLngList(polyLine);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline lastPolyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(TempTripGuardActivity.this, lastPolyline, guardPoint.getLatLng());
            }
        } else {
            List<GuardPoint> currentList = new ArrayList<>();
            currentList.add(guardPoint);
            guardPointGroups.add(currentList);
        }
        tripStatus = -9;
    }
    /**
     * History variant of addLeaveDangerPoint, with the same grouping rules as addDeviationMarker
     * and no status or progress update.
     */
    private void addLeaveDangerSegment(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-10, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232480);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        leavePoints.add(guardPoint);
        if (tripStatus == -2 || tripStatus == -8 || tripStatus == -7 || tripStatus == -9 || tripStatus == -10) {
            List<GuardPoint> currentList = guardPointGroups.get(guardPointGroups.size() - 1);
            currentList.add(guardPoint);
            if (currentList.size() == 2) {
                List<XunLatLng> polyLine = new ArrayList<>();
                polyLine.add(currentList.get(0).getLatLng());
                polyLine.add(currentList.get(1).getLatLng());
                XunPolyline polyline = new XunPolyline(TempTripGuardActivity.this).setWidth(10).setColorId(getResources().getColor(2131100065)).setXunLatLngList(polyLine);
                map.addPolyline(polyline);
                polylines.add(polyline);
            } else {
                XunPolyline lastPolyline = polylines.get(polylines.size() - 1);
                map.addPolylinePoint(TempTripGuardActivity.this, lastPolyline, guardPoint.getLatLng());
            }
        } else {
            List<GuardPoint> currentList = new ArrayList<>();
            currentList.add(guardPoint);
            guardPointGroups.add(currentList);
        }
        tripStatus = -10;
    }
    /**
     * History danger-area entry: a marker and an entryPoints record only, with no grouping.
     */
    private void addEntryDangerHistory(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-3, loc.getXunLatLng(), loc.getTimestamp());
        entryPoints.add(guardPoint);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232478);
        XunMarker marker = new XunMarker(this).setzIndex(2.0f).setAnchor(0.5f, 0.5f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        tripStatus = -3;
    }
    /**
     * History danger-area exit: a marker and a leavePoints record only, with no grouping.
     */
    private void addLeaveDangerMarker(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-4, loc.getXunLatLng(), loc.getTimestamp());
        leavePoints.add(guardPoint);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232480);
        XunMarker marker = new XunMarker(this).setzIndex(2.0f).setAnchor(0.5f, 0.5f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        tripStatus = -4;
    }
    /**
     * History start point: adds a marker and sets tripStatus to 1 without touching the status
     * line.
     */
    private void addStartPoint(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(1, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232482);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        tripStatus = 1;
    }
    /**
     * Live danger-area exit: a marker, a status message with its time, and a progress update, with
     * no grouping.
     */
    private void addLeaveDangerAlert(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(-4, loc.getXunLatLng(), loc.getTimestamp());
        leavePoints.add(guardPoint);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232480);
        XunMarker marker = new XunMarker(this).setzIndex(2.0f).setAnchor(0.5f, 0.5f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        showStatus(2131232486, getString(2131891072, TimeUtil.getTimeHHMM(guardPoint.getTimeStamp())));
        updateProgress(guardPoint.getLatLng());
        tripStatus = -4;
    }
    /**
     * Live start: a marker, the start message, and progress from the start location.
     */
    private void addStartAlert(LocationData loc) {
        GuardPoint guardPoint = new GuardPoint(1, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), 2131232482);
        XunMarker marker = new XunMarker(this).setAnchor(0.5f, 0.5f).setzIndex(2.0f).setBitmap(bm).setXunLatLng(guardPoint.getLatLng());
        guardPoint.setMarkerId(map.getMarkerSnippet(TempTripGuardActivity.this, marker));
        allPoints.add(guardPoint);
        TimeUtil.getTimeHHMM(loc.getTimestamp());
        showStatus(2131232486, getString(2131891075));
        updateProgress(guardPoint.getLatLng());
        tripStatus = 1;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and initMap look up their views.
        setContentView(2131558834);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(),findViewById(2131361935));

        // The focused watch supplies the eid used by every request and the eid filter on pushes.
        watch = getMyApp().getCurUser().getFocusWatch();
        startTime = getIntent().getStringExtra("trip_start_time");
        LogUtil.e("kyr temptrip start time = " + startTime);
        // Views are bound before the map is created, because the map-ready callback and the cloud
        // replies write to them.
        initViews();
        initMap();
        // The observer is tied to this activity's lifecycle; only new-location notifications whose
        // parsed message has rc 1 and a non-null PL reach receiveLocationUpdate.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            if (event.getEventName().equals("com.evdevan.xun.action.receive.new.location.notify")) {
                JSONObject pb = (JSONObject) JSONValue.parse(event.getStringExtra("json_msg"));
                int rc = CloudBridgeUtil.getCloudMsgRC(pb);
                JSONObject value = (JSONObject) pb.get("PL");
                if (value != null && rc == 1) {
                    receiveLocationUpdate(value);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
