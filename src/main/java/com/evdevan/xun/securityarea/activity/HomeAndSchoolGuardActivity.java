/*
 * Follows a watch's trip along a planned route on a map, with a progress bar and a status tip.
 * Once the map is ready, three cloud requests load danger fences, today's schedule and the route.
 * The schedule sets startTime and endTime and then fetches today's location history. History
 * entries after startTime are replayed in timestamp order through the History handlers. Live
 * location notifications pass through handleLocationUpdate to matching handlers that also change
 * the tip. Both paths share lastStatus and the point lists, so arrival order decides whether a
 * deviation point extends the current polyline or starts a new one.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.CloudServiceHelper;
import com.welderex.wear.DistanceCalculator;
import com.welderex.wear.LocationCache;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.MapViewProvider;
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
import com.evdevan.xun.securityarea.bean.EfencesAreaBean;
import com.evdevan.xun.securityarea.bean.GuardPoint;
import com.evdevan.xun.securityarea.bean.NormalEFBean;
import com.evdevan.xun.securityarea.bean.SchoolGuardBean;
import com.evdevan.xun.securityarea.bean.SchoolGuardTimeBean;
import com.evdevan.xun.securityarea.view.GuardProgressView;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Everything is driven by callbacks. The map controller, the route ends and the schedule times all
 * start unset and fill in as responses arrive, so several methods check for null before using
 * them.
 */
public class HomeAndSchoolGuardActivity extends NormalAppCompatActivity {
    /**
     * The current user's focused watch, read once in onCreate. Its EID filters incoming location
     * messages, and its cached current location places the watch marker and progress.
     */
    private WatchData watch;
    /**
     * Null until the map view calls onMapReady. All cloud requests start from there, so their
     * callbacks can draw on it. handleLocationUpdate, which can fire earlier, drops messages while
     * this is null.
     */
    private MapAdapterApi mapController;
    /**
     * Set in initMap from the app's change_map value: 1 picks AMAP and anything else BDMAP. The
     * same provider later supplies the distance calculator for progress.
     */
    private MapConstant.MapProvider mapProvider;
    /**
     * Provider view placed inside the layout. The lifecycle overrides forward resume, pause and
     * destroy to it.
     */
    private MapViewProvider mapView;
    /**
     * Marker for the watch's position. updateCurrentMarker creates it lazily on first use and
     * moves it afterwards. Marker clicks also move it onto the tapped point.
     */
    private XunMarker currentMarker;
    /**
     * Planned route in BD09 coordinates, appended from the route response. Its first and last
     * entries become startPoint and endPoint.
     */
    private List<XunLatLng> routePoints = new ArrayList();
    /**
     * Runs of consecutive deviation points with statuses -2, -7, -8, -9 and -10; the -7 handlers
     * also join after a -6. A run's first point draws no line, its second point creates a
     * polyline, and later points extend it.
     */
    private List<List<GuardPoint>> deviationSegments = new ArrayList();
    /**
     * Polylines created for runs that reached two points, in creation order. When a run grows past
     * two points, the last entry here is extended, and that is the polyline the run's own second
     * point created.
     */
    private List<XunPolyline> deviationPolylines = new ArrayList();
    /**
     * Points recorded on entering a danger area (types -3 and -9). The stay handlers compare
     * coordinates against these to skip stay markers at those spots.
     */
    private List<GuardPoint> dangerPoints = new ArrayList();
    /**
     * Points recorded on leaving a danger area (types -4 and -10). The stay handlers use them the
     * same way as dangerPoints.
     */
    private List<GuardPoint> leavePoints = new ArrayList();
    /**
     * Stay-in-danger points (type -5) in arrival order. A repeated -5 adds its duration onto the
     * previous entry's.
     */
    private List<GuardPoint> stayDangerPoints = new ArrayList();
    /**
     * Stay points (type -1) in arrival order. This includes points that got no marker because they
     * matched a danger or leave spot.
     */
    private List<GuardPoint> stayPoints = new ArrayList();
    /**
     * Every point that got a marker, in arrival order. Marker clicks search it by marker id. The
     * deviation-stay handlers take its previous entry as the base for their running duration.
     */
    private List<GuardPoint> allPoints = new ArrayList();
    /**
     * Route ends, null until the route response arrives. updateProgress and drawHomeSchoolMarkers
     * do nothing while either is null.
     */
    private XunLatLng startPoint = null;
    private XunLatLng endPoint = null;
    /**
     * Today's departure time, set by applySchoolGuard as the hour and minute joined by a colon.
     * Minutes are not zero-padded, so 17 and 5 give 17:5. Every reader splits on the colon and
     * parses integers. The value stays null when today has no matching schedule entry.
     */
    private String startTime;
    /**
     * Today's expected arrival time, in the same form as startTime and set in the same pass.
     */
    private String endTime;
    /**
     * Arrival text from the launching intent. It is used only in the opening tip.
     */
    private String arriveTime;
    /**
     * True when the intent's trip_type is 1 or missing. It chooses schedule type 1 or 2, which
     * route end counts as the departure for progress, and the direction wording in tips.
     */
    private boolean goingHome = true;
    List<EfencesAreaBean> efenceAreas;
    List<NormalEFBean> normalEfences;
    /**
     * Status of the last handled point, seeded from the intent's trip_status (default 2). Handlers
     * read it to decide whether to join the current deviation run or add up a stay duration, then
     * overwrite it. applySchoolGuard skips the history request while it is 0.
     */
    private int lastStatus = 2;
    /**
     * Expected trip length in seconds, defaulting to 30 × 60 = 1800. The route response's time
     * value replaces it, and getArriveTimeText adds it to startTime.
     */
    private int durationSeconds = 30 * 60;
    /**
     * Set on the first back-button tap so later taps do not call finish again.
     */
    private boolean finishing = false;
    /**
     * True between onResume and onPause. handleHistoryTrace drops entries while it is false.
     */
    private boolean resumed = false;
    private GuardProgressView progressView;
    private ImageView iconView;
    private TextView tipView;
    /**
     * Today's history entries of trip type 1 or 2 that fall after startTime. They are sorted by
     * timestamp before replay.
     */
    private List<JSONObject> historyList = new ArrayList();
    private Comparator<JSONObject> timeComparator = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject o1, JSONObject o2) {
            String tkey1 = (String)o1.get("timestamp");
            String tkey2 = (String)o2.get("timestamp");
            // Compares the timestamp values as strings. The order follows time when all timestamps
            // share one fixed-width digit format.
            return tkey1 != null && tkey2 != null && !tkey1.equals(tkey2) ? tkey1.compareTo(tkey2) : -100;
        }
    };

    /**
     * Starts both fence lists empty. requestEfences may later replace efenceAreas with the parsed
     * response list.
     */
    public HomeAndSchoolGuardActivity() {
        this.efenceAreas = new ArrayList();
        this.normalEfences = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are built before the map is created, so anything the ready callback triggers finds
        // the tip and progress views in place.
        super.onCreate(savedInstanceState);
        this.setContentView(2131558628);
        StatusBarUtil.setFullScreenWithStatusbar(this.getWindow(), this.findViewById(2131361927));
        this.watch = this.getMyApp().getCurUser().getFocusWatch();
        // A missing trip_type falls back to 1, which counts as going home.
        int tripType = this.getIntent().getIntExtra("trip_type", 1);
        this.goingHome = tripType == 1;
        this.arriveTime = this.getIntent().getStringExtra("arrive_time");
        // Seeds lastStatus so the first live deviation or stay point is compared with the status
        // the caller last knew.
        this.lastStatus = this.getIntent().getIntExtra("trip_status", 2);
        this.initViews();
        this.initMap();
        // Subscribes with this activity as the lifecycle owner. Only the new-location event name
        // is acted on; other connect events pass through untouched.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, (event) -> {
            if (event.getEventName().equals("com.evdevan.xun.action.receive.new.location.notify")) {
                String json_msg = event.getStringExtra("json_msg");
                LogUtil.e("HomeSchoolGuard ACTION_RECEIVE_NEW_LOCATION_NOTIFY : " + json_msg);
                // The body arrives as a JSON string and is parsed into a map before the result
                // code and the PL payload are read.
                JSONObject jobj = (JSONObject)JSONValue.parse(json_msg);
                int rc = CloudBridgeUtil.getCloudMsgRC(jobj);
                JSONObject message = (JSONObject)jobj.get("PL");
                if (message != null && rc == 1) {         //定位数据上报中获取位置信息刷新地图
                    this.handleLocationUpdate(message);
                }
            }
        });
    }

    private void initMap() {
        int map_type = this.getMyApp().getIntValue("change_map", 1);
        // Any stored value other than 1 selects the second provider.
        this.mapProvider = map_type == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
        MapProviderManager.getInstance().initProvider(this, (Bundle)null, this.mapProvider);
        this.mapView = MapProviderManager.getInstance().getMapViewProvider(this.mapProvider);
        ConstraintLayout mapContainer = (ConstraintLayout)this.findViewById(2131365679);
        // Both sizes are -1, which is MATCH_PARENT, so the map fills its container.
        mapContainer.addView(this.mapView.createMapView(this), new ConstraintLayout.LayoutParams(-1, -1));
        this.mapView.setMapReadyCallback(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi controller) {
                // The controller is stored first, then the click listener is attached, then the
                // requests start. This way no later drawing call sees a null controller.
                HomeAndSchoolGuardActivity.this.mapController = controller;
                HomeAndSchoolGuardActivity.this.mapController.setupMap(HomeAndSchoolGuardActivity.this);
                HomeAndSchoolGuardActivity.this.setupMarkerClick();
                HomeAndSchoolGuardActivity.this.initData();
            }
        });
    }

    /**
     * Fires three independent requests whose responses can return in any order. History replay is
     * chained behind the schedule but not behind the route. Progress updates during replay
     * therefore do nothing if the route has not arrived yet.
     */
    private void initData() {
        this.requestEfences();
        this.requestSchoolGuard();
        this.requestRouteLine();
    }

    /**
     * Wires the back button and fills the tip bar. The opening tip is the formatted arrive time
     * followed by the direction word chosen by goingHome.
     */
    private void initViews() {
        ImageView backBtn = (ImageView)this.findViewById(2131363957);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HomeAndSchoolGuardActivity.this.finishing) {
                    HomeAndSchoolGuardActivity.this.finishing = true;
                    HomeAndSchoolGuardActivity.this.finish();
                }

            }
        });
        this.progressView = (GuardProgressView)this.findViewById(2131366790);
        this.iconView = (ImageView)this.findViewById(2131364179);
        this.tipView = (TextView)this.findViewById(2131369261);
        String action = this.getString(this.goingHome ? 2131890529 : 2131890523);
        this.showTip(2131232486, this.getString(2131888030, new Object[]{this.arriveTime}) + action);
        LocationData loc = this.watch.getCurLocation();
        if (loc != null && loc.getXunLatLng() != null) {
            this.updateProgress(loc.getXunLatLng());
        }

    }

    /**
     * Every tip change goes through here, so the icon and the text always change together.
     */
    private void showTip(int iconRes, String text) {
        this.iconView.setImageResource(iconRes);
        this.tipView.setText(text);
        this.tipView.requestFocus();
    }

    private void requestEfences() {
        // Skipped when the app has no network service. Otherwise the efences query is sent for the
        // watch's EID.
        if (this.getMyApp().getNetService() != null) {
            CloudServiceHelper.getInstance(this.getMyApp()).queryEfences(this.watch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject reqObj, JSONObject responseObj) {
                    int rc = CloudBridgeUtil.getCloudMsgRC(responseObj);
                    if (rc == 1) {
                        Map payload = (JSONObject)responseObj.get("PL");
                        if (payload != null) {
                            // The efences field is turned back into text and parsed with Gson into
                            // a list of fence beans.
                            String sEfences = String.valueOf(payload.get("efences"));
                            Type listType = (new TypeToken<ArrayList<EfencesAreaBean>>() {
                            }).getType();
                            List<EfencesAreaBean> areas = (List)(new Gson()).fromJson(sEfences, listType);
                            // A null or empty list clears the stored fences. drawEfences runs in
                            // both cases.
                            if (areas != null && areas.size() > 0) {
                                HomeAndSchoolGuardActivity.this.efenceAreas = areas;
                            } else {
                                HomeAndSchoolGuardActivity.this.efenceAreas.clear();
                            }

                            HomeAndSchoolGuardActivity.this.drawEfences();
                        }
                    }

                }
            });
        }
    }

    /**
     * Reads the watch's guard_list_new cloud value and parses its JSON string with fastjson into a
     * SchoolGuardBean. No result code is checked: a missing payload leaves the bean null and only
     * logs.
     */
    private void requestSchoolGuard() {
        if (this.getMyApp().getNetService() != null) {
            this.getMyApp().getNetService().queryCloudData(this.watch.getEid(), "guard_list_new", new CloudCallback() {
                @Override
                public void doCallBack(JSONObject reqObj, JSONObject responseObj) {
                    Map payload = (JSONObject)responseObj.get("PL");
                    SchoolGuardBean schoolGuard = null;
                    if (payload != null) {
                        String schoolGuardStr = (String)payload.get("guard_list_new");
                        schoolGuard = (SchoolGuardBean) JSON.parseObject(schoolGuardStr, SchoolGuardBean.class);
                    }

                    if (schoolGuard != null) {
                        HomeAndSchoolGuardActivity.this.applySchoolGuard(schoolGuard);
                    } else {
                        LogUtil.e("getGuardLineData : line data null.");
                    }

                }
            });
        }
    }

    /**
     * Picks today's schedule entry for the trip direction and derives both startTime and endTime
     * from it. It then starts the history fetch.
     */
    private void applySchoolGuard(SchoolGuardBean guardBean) {
        Calendar c = Calendar.getInstance();
        int weekDay = c.get(7);
        // Calendar's DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. This remaps it so Monday =
        // 1 through Sunday = 7: Sunday becomes 7 and Monday becomes 1.
        weekDay = weekDay == 1 ? 7 : weekDay - 1;
        List<SchoolGuardTimeBean> times = guardBean.getTimes();

        // Entries without a time on today's weekday are skipped. The first entry of the wanted
        // type that has one is used, and the loop breaks there.
        for (SchoolGuardTimeBean time : times) {
            if (!time.isTheWeekDayHasTime(weekDay)) {
                continue;
            }

            if (this.goingHome) {
                // Going home uses a type 1 entry, whose time is the arrival; the start is found by
                // counting back.
                if (time.getType().equals("1")) {
                    this.endTime = time.getTime();
                    String[] fl = time.getFl().split(",");
                    // fl holds two comma-separated minute counts that are added into one trip
                    // length.
                    int duration = Integer.parseInt(fl[0]) + Integer.parseInt(fl[1]);
                    String[] endT = this.endTime.split(":");
                    Calendar c2 = Calendar.getInstance();
                    c2.set(11, Integer.parseInt(endT[0]));
                    c2.set(12, Integer.parseInt(endT[1]));
                    // Counts back the trip length. Time 17:30 with fl 10,20 gives 30 minutes, so
                    // startTime becomes 17:0. Calendar carries any hour borrow, so 0:10 minus 30
                    // minutes gives 23:40.
                    c2.add(12, -duration);
                    int hour = c2.get(11);
                    int min = c2.get(12);
                    this.startTime = hour + ":" + min;
                    break;
                }
            } else if (time.getType().equals("2")) {
                this.startTime = time.getTime();
                String[] fl = time.getFl().split(",");
                int duration = Integer.parseInt(fl[0]) + Integer.parseInt(fl[1]);
                String[] startT = this.startTime.split(":");
                Calendar c2 = Calendar.getInstance();
                c2.set(11, Integer.parseInt(startT[0]));
                c2.set(12, Integer.parseInt(startT[1]));
                // Example: time 7:40 with fl 5,15 adds 20 minutes, so endTime becomes 8:0.
                c2.add(12, duration);
                int hour = c2.get(11);
                int min = c2.get(12);
                this.endTime = hour + ":" + min;
                break;
            }
        }

        // History is fetched only when a start time was found and the last known status is not 0.
        // The history filter compares against startTime.
        if (this.lastStatus != 0 && this.startTime != null) {
            this.requestCompletedRoute();
        }

    }

    /**
     * Sends message 52091 with the watch's EID as TEID and a timeout of 20000. On result code 1 it
     * decodes the route, draws it, places the end markers and the watch marker, and frames the
     * view. The time value updates durationSeconds whether or not a route came back.
     */
    private void requestRouteLine() {
        MyMsgData msgData = new MyMsgData();
        msgData.setTimeout(20000L);
        JSONObject pl = new JSONObject();
        pl.put("TEID", this.watch.getEid());
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqObj, JSONObject responseObj) {
                int rc = CloudBridgeUtil.getCloudMsgRC(responseObj);
                if (rc == 1) {
                    JSONObject JPL = CloudBridgeUtil.getCloudMsgPL(responseObj);
                    // Route points come as a JSON array of strings. An absent or empty array
                    // leaves the map without a route and without ends.
                    JSONArray routes = (JSONArray)JPL.get("route_points");
                    String time;
                    if (routes != null && routes.size() > 0) {
                        int duration;
                        for(duration = 0; duration < routes.size(); ++duration) {
                            time = (String)routes.get(duration);
                            // Each point is a "longitude,latitude" string in BD09, so index 1 is
                            // the latitude and index 0 the longitude.
                            String[] xunLatLng = time.split(",");
                            double latitude = Double.parseDouble(xunLatLng[1]);
                            double longitude = Double.parseDouble(xunLatLng[0]);
                            XunLatLng latLng = new XunLatLng(HomeAndSchoolGuardActivity.this, latitude, longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                            HomeAndSchoolGuardActivity.this.routePoints.add(latLng);
                        }

                        // Drawn before the ends are set, because drawGuardLine only needs
                        // routePoints.
                        HomeAndSchoolGuardActivity.this.drawGuardLine();
                        // The first and last route points become the ends. updateProgress treats
                        // startPoint as the departure when going home and endPoint otherwise.
                        HomeAndSchoolGuardActivity.this.startPoint = (XunLatLng)HomeAndSchoolGuardActivity.this.routePoints.get(0);
                        HomeAndSchoolGuardActivity.this.endPoint = (XunLatLng)HomeAndSchoolGuardActivity.this.routePoints.get(HomeAndSchoolGuardActivity.this.routePoints.size() - 1);
                        HomeAndSchoolGuardActivity.this.drawHomeSchoolMarkers();
                        // Prefers the watch's cached location. Without one, the marker sits on the
                        // departure end for the trip direction.
                        LocationData loc = HomeAndSchoolGuardActivity.this.watch.getCurLocation();
                        if (loc != null) {
                            HomeAndSchoolGuardActivity.this.updateCurrentMarker(loc.getXunLatLng());
                        } else if (HomeAndSchoolGuardActivity.this.goingHome) {    //根据上下学判断marker显示在起点还是终点
                            HomeAndSchoolGuardActivity.this.updateCurrentMarker(HomeAndSchoolGuardActivity.this.startPoint);
                        } else {
                            HomeAndSchoolGuardActivity.this.updateCurrentMarker(HomeAndSchoolGuardActivity.this.endPoint);
                        }

                        // The framing list always starts with the watch marker's position, which
                        // updateCurrentMarker has just created or moved, followed by both route
                        // ends.
                        List<XunLatLng> points = new ArrayList();
                        points.add(HomeAndSchoolGuardActivity.this.currentMarker.xunLatLng);
                        if (HomeAndSchoolGuardActivity.this.startPoint != null) {     //地图视野移动到合理位置包括目的地和起点
                            points.add(HomeAndSchoolGuardActivity.this.startPoint);
                        }

                        if (HomeAndSchoolGuardActivity.this.endPoint != null) {
                            points.add(HomeAndSchoolGuardActivity.this.endPoint);
                        }

                        HomeAndSchoolGuardActivity.this.mapController.zoomToPoints(points, 500);
                    }

                    // time is read as a decimal string of seconds. An empty or missing value keeps
                    // the previous duration.
                    time = (String)JPL.get("time");
                    if (!TextUtils.isEmpty(time)) {
                        HomeAndSchoolGuardActivity.this.durationSeconds = Integer.parseInt(time);
                    }
                } else {
                    LogUtil.e("getGuardLineData : fail rc = " + rc);
                }

            }
        });
        // The callback is attached before the request is built. Nothing is sent without a network
        // service.
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(52091, TimeUtil.generateMsgSN(), this.getMyApp().getToken(), pl));
        if (this.getMyApp().getNetService() != null) {
            this.getMyApp().getNetService().sendMsg(msgData);
        }

    }

    /**
     * Asks, with message 50051, for the watch's location records of one day; the day is the first
     * eight characters of the local timestamp. Only entries of trip type 1 or 2 after startTime
     * are kept. All kept entries are replayed in order, and the newest one sets the tip.
     */
    private void requestCompletedRoute() {
        String[] dateList = new String[1];
        String today = TimeUtil.getTimeStampLocal().substring(0, 8);
        dateList[0] = today;
        MyMsgData msgData = new MyMsgData();
        msgData.setTimeout(20000L);
        JSONObject pl = new JSONObject();
        pl.put("EID", this.watch.getEid());
        pl.put("Date", dateList);
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqObj, JSONObject responseObj) {
                int rc = CloudBridgeUtil.getCloudMsgRC(responseObj);
                if (rc == 1) {
                    JSONObject JPL = (JSONObject)responseObj.get("PL");
                    // Each payload key is a record's timestamp and each value is that location
                    // record.
                    Iterator ite = JPL.entrySet().iterator();

                    while(ite.hasNext()) {
                        Map.Entry entry = (Map.Entry)ite.next();
                        String key = (String)entry.getKey();
                        JSONObject value = (JSONObject)entry.getValue();
                        // Records without a trip object are ignored.
                        if (value.containsKey("trip")) {
                            JSONObject trip = (JSONObject)value.get("trip");
                            // type is cast straight to Integer, so the parsed JSON must hold it as
                            // an integer.
                            int type = (Integer)trip.get("type");
                            if (type == 1 || type == 2) {
                                Date date = TimeUtil.getDataFromTimeStamp(key);
                                Calendar c = Calendar.getInstance();
                                c.setTime(date);
                                int hour = c.get(11);
                                int min = c.get(12);
                                String[] endT = HomeAndSchoolGuardActivity.this.startTime.split(":");
                                int endTotalMin = Integer.parseInt(endT[0]) * 60 + Integer.parseInt(endT[1]);
                                int curTotalMin = hour * 60 + min;
                                // Keeps only records strictly after startTime, compared in minutes
                                // of the day. The value compared is startTime. With startTime 17:0
                                // (1020), a record at 17:05 (1025) is kept and one at 17:00 is
                                // not.
                                if (curTotalMin > endTotalMin) {
                                    HomeAndSchoolGuardActivity.this.historyList.add(value);
                                }
                            }
                        }
                    }

                    if (HomeAndSchoolGuardActivity.this.historyList.size() > 0) {
                        // Sorted so that replay draws deviation runs and adds up stay durations in
                        // time order; each handler reads the lastStatus left by the previous
                        // entry.
                        Collections.sort(HomeAndSchoolGuardActivity.this.historyList, HomeAndSchoolGuardActivity.this.timeComparator);

                        int index;
                        for(index = 0; index < HomeAndSchoolGuardActivity.this.historyList.size(); ++index) {
                            JSONObject listJson = (JSONObject)HomeAndSchoolGuardActivity.this.historyList.get(index);
                            HomeAndSchoolGuardActivity.this.handleHistoryTrace(listJson);
                        }

                        // After replay, the last sorted entry, the newest, sets the tip through
                        // handleLatestTrace.
                        index = HomeAndSchoolGuardActivity.this.historyList.size() - 1;
                        JSONObject latestJson = (JSONObject)HomeAndSchoolGuardActivity.this.historyList.get(index);
                        HomeAndSchoolGuardActivity.this.handleLatestTrace(latestJson);
                    }
                } else {
                    LogUtil.e("getCompletedRoute fail. rc = " + rc);
                }

            }
        });
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50051, TimeUtil.generateMsgSN(), this.getMyApp().getToken(), pl));
        if (this.getMyApp().getNetService() != null) {
            this.getMyApp().getNetService().sendMsg(msgData);
        }

    }

    /**
     * Rebuilds one history entry on the map. Entries are dropped unless the activity is resumed,
     * and trip type 3 is skipped. The status picks a History handler that adds a marker and sets
     * lastStatus; most cases then move the progress bar to the entry's location.
     */
    private void handleHistoryTrace(JSONObject msg) {
        if (this.resumed) {
            LocationData loc = LocationData.parseLocation(this, msg, (LocationData)null);
            // trip must be present, because it is read without a check; the filter in
            // requestCompletedRoute guarantees this for replayed entries.
            JSONObject trip = (JSONObject)msg.get("trip");
            int tripType = (Integer)trip.get("type");
            if (tripType != 3) {
                int tripStatus = (Integer)trip.get("status");
                LogUtil.e("historyTraceRoute \uff1b status\uff1a" + tripStatus);
                LogUtil.e("historyTraceRoute \uff1b last status\uff1a" + this.lastStatus);
                switch(tripStatus) {
                // -11 adds no marker; it only records the status and moves progress.
                case -11:
                    this.lastStatus = -11;
                    this.updateProgress(loc.getXunLatLng());
                    break;
                case -10:
                    LogUtil.e("historyTraceRoute : deviation and leave danger.");
                    this.onLeaveDeviationHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                case -9:
                    LogUtil.e("historyTraceRoute : deviation and entry danger.");
                    this.onEnterDangerHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                case -8:
                    LogUtil.e("historyTraceRoute : deviation and stay in danger.");
                    this.onDeviationDangerStayHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                case -7:
                    LogUtil.e("historyTraceRoute : deviation and stay.");
                    this.onDeviationStayHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                // -6 and -2 share one handler, which stores the point as type -2 and sets
                // lastStatus to -2.
                case -6:
                case -2:
                    LogUtil.e("historyTraceRoute : deviation.");
                    this.onDeviationHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                case -5:
                    LogUtil.e("historyTraceRoute : stay in danger.");
                    this.onStayDangerHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                case -4:
                    LogUtil.e("historyTraceRoute : leave danger.");
                    this.onLeaveDangerHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                case -3:
                    LogUtil.e("historyTraceRoute : entry danger.");
                    this.onEntryDangerHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                case -1:
                    LogUtil.e("historyTraceRoute : stay.");
                    this.onStayHistory(loc);
                    this.updateProgress(loc.getXunLatLng());
                    break;
                // 0 changes only lastStatus: no marker and no progress.
                case 0:
                    LogUtil.e("historyTraceRoute : do not set out.");
                    this.lastStatus = 0;
                    break;
                // 1 places the start marker without moving progress.
                case 1:
                    this.onStartHistory(loc);
                    break;
                case 2:
                    LogUtil.e("historyTraceRoute : normal.");
                    this.lastStatus = 2;
                    this.updateProgress(loc.getXunLatLng());
                    break;
                // 3 adds the arrive marker and pins progress at 100 instead of measuring distance.
                case 3:
                    LogUtil.e("historyTraceRoute : arrive.");
                    this.onArriveHistory(loc);
                    this.progressView.setProgress(100.0F);
                }

            }
        }
    }

    /**
     * Records the start point. getMarkerSnippet receives the marker and returns the id string that
     * the click listener later matches against.
     */
    private void onStartHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(1, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconStart = BitmapFactory.decodeResource(this.getResources(), 2131232482);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconStart).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        this.lastStatus = 1;
    }

    private void onEntryDangerHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-3, loc.getXunLatLng(), loc.getTimestamp());
        // Stored in dangerPoints so that a later stay at exactly these coordinates gets no stay
        // marker.
        this.dangerPoints.add(actualPoint);

        Bitmap iconDanger = BitmapFactory.decodeResource(this.getResources(), 2131232478);
        XunMarker marker = (new XunMarker(this)).setzIndex(2.0F).setAnchor(0.5F, 0.5F).setBitmap(iconDanger).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        this.lastStatus = -3;
    }

    private void onLeaveDangerHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-4, loc.getXunLatLng(), loc.getTimestamp());
        // Stored in leavePoints for the same stay check that dangerPoints serves.
        this.leavePoints.add(actualPoint);

        Bitmap iconLeave = BitmapFactory.decodeResource(this.getResources(), 2131232480);
        XunMarker marker = (new XunMarker(this)).setzIndex(2.0F).setAnchor(0.5F, 0.5F).setBitmap(iconLeave).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        this.lastStatus = -4;
    }

    private void onStayDangerHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-5, loc.getXunLatLng(), loc.getTimestamp());
        this.stayDangerPoints.add(actualPoint);
        Bitmap iconStayDanger = BitmapFactory.decodeResource(this.getResources(), 2131232484);
        XunMarker marker = (new XunMarker(this)).setzIndex(2.0F).setAnchor(0.5F, 0.5F).setBitmap(iconStayDanger).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        // Consecutive -5 points build a running duration: the previous stay-in-danger point's
        // duration plus the gap between the two timestamps. Example: a previous dura of 300 and a
        // gap of 300 give 600, which showPointInfo shows as 600 / 60 = 10 followed by the minute
        // suffix.
        if (this.lastStatus == -5) {
            GuardPoint ps = (GuardPoint)this.stayDangerPoints.get(this.stayDangerPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(ps.getTimeStamp(), actualPoint.getTimeStamp());
            int totalDura = ps.getDura() + dura;
            actualPoint.setDura(totalDura);
        }

        this.lastStatus = -5;
    }

    private void onStayHistory(LocationData loc) {
        boolean isInDanger = false;
        Iterator iterator = this.dangerPoints.iterator();

        while(iterator.hasNext()) {
            GuardPoint point = (GuardPoint)iterator.next();
            // Coordinates are compared with ==, so only a stay at exactly the same BD09 point as a
            // recorded danger point counts as a match.
            if (point.getLatLng().latitudeBD09 == loc.getXunLatLng().latitudeBD09 && point.getLatLng().longitudeBD09 == loc.getXunLatLng().longitudeBD09) {
                isInDanger = true;
                break;
            }
        }

        boolean isOutOfDanger = false;
        iterator = this.leavePoints.iterator();

        while(iterator.hasNext()) {
            GuardPoint point = (GuardPoint)iterator.next();
            if (point.getLatLng().latitudeBD09 == loc.getXunLatLng().latitudeBD09 && point.getLatLng().longitudeBD09 == loc.getXunLatLng().longitudeBD09) {
                isOutOfDanger = true;
                break;
            }
        }

        // Added to stayPoints whether or not it gets a marker, so the duration base below can be a
        // point that has no marker.
        GuardPoint actualPoint = new GuardPoint(-1, loc.getXunLatLng(), loc.getTimestamp());
        this.stayPoints.add(actualPoint);
        // A matching stay gets no marker and is not put into allPoints, so it cannot be clicked.
        if (!isInDanger && !isOutOfDanger) {
            Bitmap iconStay = BitmapFactory.decodeResource(this.getResources(), 2131232483);
            XunMarker marker = (new XunMarker(this)).setXunLatLng(actualPoint.getLatLng()).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconStay);
            String id = this.mapController.getMarkerSnippet(this, marker);
            actualPoint.setMarkerId(id);
            this.allPoints.add(actualPoint);
            // Adds up only when the previous status was also a stay and an earlier stay point
            // exists.
            if (this.lastStatus == -1 && this.stayPoints.size() > 1) {
                GuardPoint ps = (GuardPoint)this.stayPoints.get(this.stayPoints.size() - 2);
                int dura = TimeUtil.getTwoTimeStampInteval(ps.getTimeStamp(), actualPoint.getTimeStamp());
                int totalDura = ps.getDura() + dura;
                actualPoint.setDura(totalDura);
            }
        }

        // Set even for a matched stay. The live onStayOnRoute leaves lastStatus unchanged in that
        // case.
        this.lastStatus = -1;
    }

    /**
     * History -7: adds a marker, joins or starts a deviation run, and carries a running duration
     * when the previous point was also -7.
     */
    private void onDeviationStayHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-7, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconDeviationStay = BitmapFactory.decodeResource(this.getResources(), 2131232484);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setXunLatLng(actualPoint.getLatLng()).setBitmap(iconDeviationStay);
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        // Starts a new run when none exists or the previous status was not a deviation kind;
        // otherwise it joins the last run. Example sequence -2, -2, -7, 2, -2: A opens a run, B
        // joins and draws A–B, C extends that line, status 2 breaks the chain, and D opens a new
        // run. This handler also joins after -6.
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10 && this.lastStatus != -6) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            // The run's second point creates the polyline from both points. Later points are
            // appended to the most recent polyline, which belongs to this run.
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        // The base is the previous entry in allPoints. After a -7, that entry is the previous -7
        // point, because every -7 adds itself there.
        if (this.lastStatus == -7 && this.allPoints.size() > 1) {
            GuardPoint ps = (GuardPoint)this.allPoints.get(this.allPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(ps.getTimeStamp(), actualPoint.getTimeStamp());
            int totalDura = ps.getDura() + dura;
            actualPoint.setDura(totalDura);
        }

        this.lastStatus = -7;
    }

    /**
     * History -8: same run rule as the -7 handler, except that a previous -6 does not join. The
     * duration adds onto the previous allPoints entry when the last status was also -8.
     */
    private void onDeviationDangerStayHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-8, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconDeviationDangerStay = BitmapFactory.decodeResource(this.getResources(), 2131232484);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setXunLatLng(actualPoint.getLatLng()).setBitmap(iconDeviationDangerStay);
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        if (this.lastStatus == -8 && this.allPoints.size() > 1) {
            GuardPoint ps = (GuardPoint)this.allPoints.get(this.allPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(ps.getTimeStamp(), actualPoint.getTimeStamp());
            int totalDura = ps.getDura() + dura;
            actualPoint.setDura(totalDura);
        }

        this.lastStatus = -8;
    }

    /**
     * Leaving during a deviation. The point goes into both allPoints and leavePoints, so it is
     * clickable and also blocks stay markers at its exact spot. It also takes part in the current
     * deviation run.
     */
    private void onLeaveDeviationHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-10, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconLeaveDeviation = BitmapFactory.decodeResource(this.getResources(), 2131232480);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconLeaveDeviation).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        this.leavePoints.add(actualPoint);
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        this.lastStatus = -10;
    }

    /**
     * Entering during a deviation. The point goes into dangerPoints as well as allPoints and joins
     * the current deviation run.
     */
    private void onEnterDangerHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-9, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconEnterDangerDeviation = BitmapFactory.decodeResource(this.getResources(), 2131232478);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconEnterDangerDeviation).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        this.dangerPoints.add(actualPoint);
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        this.lastStatus = -9;
    }

    /**
     * Live counterpart of the history -7 handler. It uses the same marker, run and duration logic,
     * and adds a tip and a progress update.
     */
    private void onDeviationStayCheck(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-7, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconDeviationStay = BitmapFactory.decodeResource(this.getResources(), 2131232484);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setXunLatLng(actualPoint.getLatLng()).setBitmap(iconDeviationStay);
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10 && this.lastStatus != -6) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else if (this.deviationSegments.size() > 0) {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        // The tip quotes the point's own time as HH:mm.
        String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
        String min;
        if (this.lastStatus == -7 && this.allPoints.size() > 1) {
            GuardPoint ps = (GuardPoint)this.allPoints.get(this.allPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(ps.getTimeStamp(), actualPoint.getTimeStamp());
            int totalDura = ps.getDura() + dura;
            actualPoint.setDura(totalDura);
            // Minutes are whole numbers. A total of 125 gives 2 followed by the minute suffix; any
            // total under 60 leaves the minutes out.
            min = totalDura / 60 == 0 ? "" : totalDura / 60 + this.getString(2131889058);
            this.showTip(2131232486, this.getString(2131888022, new Object[]{timeStr, min}));
        } else {
            this.showTip(2131232486, this.getString(2131888022, new Object[]{timeStr, ""}));
        }

        this.updateProgress(actualPoint.getLatLng());
        this.lastStatus = -7;
    }

    /**
     * Records a deviation point, also used for -6, and grows or starts the deviation run. No
     * duration is tracked.
     */
    private void onDeviationHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-2, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconDeviation = BitmapFactory.decodeResource(this.getResources(), 2131232481);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setXunLatLng(actualPoint.getLatLng()).setBitmap(iconDeviation);
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }
        this.lastStatus = -2;
    }

    private void onArriveHistory(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(3, loc.getXunLatLng(), loc.getTimestamp());

        // Uses the same icon resource as the start marker.
        Bitmap iconArrive = BitmapFactory.decodeResource(this.getResources(), 2131232482);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconArrive).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        this.lastStatus = 3;
    }

    /**
     * Clicks are matched by marker id against allPoints only. Markers not stored there, such as
     * the route ends and the watch marker, find nothing and change nothing.
     */
    private void setupMarkerClick() {
        this.mapController.setOnMarkerClickListener(new MapAdapterApi.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(String markerId) {   //点击打开标点的view
                // Linear search. The first point whose stored marker id equals the clicked id
                // wins.
                GuardPoint showPoint = null;
                Iterator iterator = HomeAndSchoolGuardActivity.this.allPoints.iterator();

                GuardPoint point;
                while(iterator.hasNext()) {
                    point = (GuardPoint)iterator.next();
                    if (point.getMarkerId().equals(markerId)) {
                        showPoint = point;
                        break;
                    }
                }

                //allPoints: 获取的一系列点，包括地图上显示的关键点
                if (showPoint != null) {
                    // On a match, the watch marker jumps to the tapped point, the camera centres
                    // there at zoom 15, and the tip explains that point.
                    HomeAndSchoolGuardActivity.this.mapController.updateMarkerPosition(HomeAndSchoolGuardActivity.this, HomeAndSchoolGuardActivity.this.currentMarker, showPoint.getLatLng());
                    HomeAndSchoolGuardActivity.this.mapController.moveCamera(showPoint.getLatLng(), 15.0F, 500);
                    HomeAndSchoolGuardActivity.this.showPointInfo(showPoint);
                }

                return false;
            }
        });
    }

    /**
     * Builds the tip for a tapped point from its stored type and its own time as HH:mm. Types with
     * the same meaning share a text, such as -10 with -4 and -9 with -3.
     */
    private void showPointInfo(GuardPoint point) {
        String action = this.getString(this.goingHome ? 2131890529 : 2131890523);
        String timeStr = TimeUtil.getTimeHHMM(point.getTimeStamp());
        // Whole minutes of the running duration. It is shown only when non-zero, so 59 or less
        // leaves the minutes out.
        int durMin = point.getDura() / 60;
        String min;
        switch(point.getType()) {
        case -10:
        case -4:
            LogUtil.e("markerOnclickShow : leave danger.");
            this.showTip(2131232486, this.getString(2131888031, new Object[]{timeStr}));
            break;
        case -9:
        case -3:
            LogUtil.e("markerOnclickShow : entry danger.");
            this.showTip(2131232486, this.getString(2131888029, new Object[]{timeStr}));
            break;
        case -8:
            LogUtil.e("markerOnclickShow : deviation and stay in danger.");
            min = durMin == 0 ? "" : durMin + this.getString(2131889058);
            this.showTip(2131232486, this.getString(2131888023, new Object[]{timeStr, min}));
            break;
        case -7:
            LogUtil.e("markerOnclickShow : deviation and stay.");
            min = durMin == 0 ? "" : durMin + this.getString(2131889058);
            this.showTip(2131232486, this.getString(2131888022, new Object[]{timeStr, min}));
            break;
        case -6:
        case -2:
            LogUtil.e("markerOnclickShow : deviation.");
            // The deviation text depends on the trip direction.
            if (this.goingHome) {
                this.showTip(2131232486, this.getString(2131888025, new Object[]{timeStr}));
            } else {
                this.showTip(2131232486, this.getString(2131888021, new Object[]{timeStr}));
            }
            break;
        case -5:
            LogUtil.e("markerOnclickShow : stay in danger.");
            min = durMin == 0 ? "" : durMin + this.getString(2131889058);
            this.showTip(2131232486, this.getString(2131888041, new Object[]{timeStr}) + min);
            break;
        case -1:
            LogUtil.e("markerOnclickShow : stay.");
            min = durMin == 0 ? "" : durMin + this.getString(2131889058);
            this.showTip(2131232486, this.getString(2131888042, new Object[]{timeStr}) + min);
            break;
        case 0:
            LogUtil.e("markerOnclickShow : do not set out.");
            if (this.goingHome) {
                this.showTip(2131232486, this.getString(2131888032));
            } else {
                this.showTip(2131232486, this.getString(2131888033));
            }
            break;
        case 1:
            // Start tip: compares the current time against startTime and shows the expected
            // arrival from getArriveTimeText in both branches.
            if (this.isBeforeArrival(true)) {
                this.showTip(2131232486, this.getString(2131888040, new Object[]{this.getArriveTimeText()}) + action);
            } else {
                this.showTip(2131232486, this.getString(2131888039, new Object[]{this.getArriveTimeText()}) + action);
            }
            break;
        case 2:
            LogUtil.e("markerOnclickShow : normal.");
            // Normal tip: if now is later than the point's own time, the tip quotes that time;
            // otherwise it gives the expected arrival.
            if (this.isAfterTime(timeStr)) {
                this.showTip(2131232486, this.getString(2131888037, new Object[]{timeStr}));
            } else {
                this.showTip(2131232486, this.getString(2131888038, new Object[]{this.getArriveTimeText()}) + action);
            }
            break;
        case 3:
            LogUtil.e("markerOnclickShow : arrive.");
            this.minutesUntilArrival();
            this.showTip(2131232486, this.getString(2131888026, new Object[]{timeStr, action}));
            break;
        default:
            this.showTip(2131232486, this.getString(2131888165));
        }

    }

    /**
     * Sets the tip for the newest history entry, only when its EID is the watch's and it carries a
     * trip. The texts match showPointInfo, but stay texts get an empty minutes part. Progress then
     * moves to the entry's location.
     */
    private void handleLatestTrace(JSONObject msg) {
        if (msg != null) {
            String EID = (String)msg.get("EID");
            if (this.watch.getEid().equals(EID)) {
                LocationData loc = LocationData.parseLocation(this.getMyApp(), msg, (LocationData)null);
                if (msg.containsKey("trip")) {
                    JSONObject trip = (JSONObject)msg.get("trip");
                    int tripStatus = (Integer)trip.get("status");
                    // The time shown is the entry's own timestamp as HH:mm.
                    String timeStr = TimeUtil.getTimeHHMM(loc.getTimestamp());
                    String action;
                    switch(tripStatus) {
                    case -10:
                    case -4:
                        LogUtil.e("markerOnclickShow : leave danger.");
                        this.showTip(2131232486, this.getString(2131888031, new Object[]{timeStr}));
                        break;
                    case -9:
                    case -3:
                        LogUtil.e("markerOnclickShow : entry danger.");
                        this.showTip(2131232486, this.getString(2131888029, new Object[]{timeStr}));
                        break;
                    case -8:
                        LogUtil.e("markerOnclickShow : deviation and stay in danger.");
                        this.showTip(2131232486, this.getString(2131888023, new Object[]{timeStr, ""}));
                        break;
                    case -7:
                        LogUtil.e("markerOnclickShow : deviation and stay.");
                        this.showTip(2131232486, this.getString(2131888022, new Object[]{timeStr, ""}));
                        break;
                    case -6:
                    case -2:
                        LogUtil.e("markerOnclickShow : deviation.");
                        if (this.goingHome) {
                            this.showTip(2131232486, this.getString(2131888025, new Object[]{timeStr}));
                        } else {
                            this.showTip(2131232486, this.getString(2131888021, new Object[]{timeStr}));
                        }
                        break;
                    case -5:
                        LogUtil.e("markerOnclickShow : stay in danger.");
                        this.showTip(2131232486, this.getString(2131888041, new Object[]{timeStr}));
                        break;
                    case -1:
                        LogUtil.e("markerOnclickShow : stay.");
                        this.showTip(2131232486, this.getString(2131888042, new Object[]{timeStr}));
                        break;
                    case 0:
                        LogUtil.e("markerOnclickShow : do not set out.");
                        if (this.goingHome) {
                            this.showTip(2131232486, this.getString(2131888032));
                        } else {
                            this.showTip(2131232486, this.getString(2131888033));
                        }
                        break;
                    case 1:
                        action = this.getString(this.goingHome ? 2131890529 : 2131890523);
                        if (this.isBeforeArrival(true)) {
                            this.showTip(2131232486, this.getString(2131888040, new Object[]{this.getArriveTimeText()}) + action);
                        } else {
                            this.showTip(2131232486, this.getString(2131888039, new Object[]{this.getArriveTimeText()}) + action);
                        }
                        break;
                    case 2:
                        LogUtil.e("markerOnclickShow : normal.");
                        action = this.goingHome ? this.getString(2131890529) : this.getString(2131890523);
                        if (this.isAfterTime(timeStr)) {
                            this.showTip(2131232486, this.getString(2131888037, new Object[]{timeStr}));
                        } else {
                            this.showTip(2131232486, this.getString(2131888038, new Object[]{this.getArriveTimeText()}) + action);
                        }
                        break;
                    case 3:
                        LogUtil.e("markerOnclickShow : arrive.");
                        action = this.goingHome ? this.getString(2131890529) : this.getString(2131890523);
                        this.minutesUntilArrival();
                        this.showTip(2131232486, this.getString(2131888026, new Object[]{timeStr, action}));
                        break;
                    default:
                        this.showTip(2131232486, this.getString(2131888165));
                    }

                    this.updateProgress(loc.getXunLatLng());
                }
            }
        }
    }

    /**
     * Applies one live location report. It is ignored until the map is ready and unless the EID is
     * the watch's.
     */
    private void handleLocationUpdate(JSONObject jpl) {
        if (this.mapController != null) {      //mapController为空，不执行下面代码
            String EID = (String)jpl.get("EID");
            if (this.watch.getEid().equals(EID)) {
                // The report is parsed on top of the watch's previous location. The result becomes
                // the current location and is cached even when no trip data follows.
                LocationData loc = LocationData.parseLocation(this.getMyApp(), jpl, this.watch.getCurLocation());  //解析上报的位置信息
                this.watch.setCurLocation(loc);
                LocationCache.getInstance(this.getMyApp()).saveLocation(this.watch.getEid(), loc);
                if (jpl.containsKey("trip")) {
                    JSONObject trip = (JSONObject)jpl.get("trip");
                    int tripType = (Integer)trip.get("type");
                    int tripStatus = (Integer)trip.get("status");
                    // Only trip types 1 and 2 reach the handlers. Each handler adds its marker,
                    // updates the tip, usually moves progress, and sets lastStatus.
                    if (tripType == 1 || tripType == 2) {
                        switch(tripStatus) {
                        // -11 shows a generic tip, moves the watch marker and progress, and
                        // records the status without adding a point.
                        case -11:
                            this.showTip(2131232486, this.getString(2131888165));
                            this.updateCurrentMarker(loc.getXunLatLng());
                            this.updateProgress(loc.getXunLatLng());
                            this.lastStatus = -11;
                            break;
                        case -10:
                            LogUtil.e("receiveLocationUpdate : deviation and leave danger.");
                            this.onLeaveDangerDeviation(loc);
                            break;
                        case -9:
                            LogUtil.e("receiveLocationUpdate : deviation and entry danger.");
                            this.onEnterDangerDeviation(loc);
                            break;
                        case -8:
                            LogUtil.e("receiveLocationUpdate : deviation and stay in danger.");
                            this.onDeviationInDanger(loc);
                            break;
                        case -7:
                            LogUtil.e("receiveLocationUpdate : deviation and stay.");
                            this.onDeviationStayCheck(loc);
                            break;
                        case -6:
                        case -2:
                            LogUtil.e("receiveLocationUpdate : deviation.");
                            this.onDeviation(loc);
                            break;
                        case -5:
                            LogUtil.e("receiveLocationUpdate : stay in danger.");
                            this.onStayInDanger(loc);
                            break;
                        case -4:
                            LogUtil.e("receiveLocationUpdate : leave danger.");
                            this.onLeaveDangerStay(loc);
                            break;
                        case -3:
                            LogUtil.e("receiveLocationUpdate : entry danger.");
                            this.onEntryDanger(loc);
                            break;
                        case -1:
                            LogUtil.e("receiveLocationUpdate : stay.");
                            this.onStayOnRoute(loc);
                            break;
                        // 0 shows a direction-specific not-departed tip and records the status,
                        // with no marker.
                        case 0:
                            LogUtil.e("receiveLocationUpdate : do not set out.");
                            if (this.goingHome) {
                                this.showTip(2131232486, this.getString(2131888032));
                            } else {
                                this.showTip(2131232486, this.getString(2131888033));
                            }

                            this.lastStatus = 0;
                            break;
                        case 1:
                            LogUtil.e("receiveLocationUpdate : start.");
                            this.onTripStarted(loc);
                            break;
                        case 2:
                            LogUtil.e("receiveLocationUpdate : normal.");
                            // Normal: same tip choice as a tapped normal point; progress and the
                            // watch marker then follow the report.
                            String timeStr = TimeUtil.getTimeHHMM(loc.getTimestamp());
                            String action = this.getString(this.goingHome ? 2131890529 : 2131890523);
                            if (this.isAfterTime(timeStr)) {
                                this.showTip(2131232486, this.getString(2131888037, new Object[]{timeStr}));
                            } else {
                                this.showTip(2131232486, this.getString(2131888038, new Object[]{this.getArriveTimeText()}) + action);
                            }

                            this.updateProgress(loc.getXunLatLng());
                            this.updateCurrentMarker(loc.getXunLatLng());
                            this.lastStatus = 2;
                            break;
                        case 3:
                            LogUtil.e("receiveLocationUpdate : arrive.");
                            this.onArrive(loc);
                        }

                        // Runs for every status, so the watch marker follows each report even when
                        // the handler did not move it.
                        this.mapController.updateMarkerPosition(this, this.currentMarker, loc.getXunLatLng());
                    }
                }

            }
        }
    }

    /**
     * Live -5: like the history version, plus a tip that carries the running duration when the
     * previous status was also -5.
     */
    private void onStayInDanger(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-5, loc.getXunLatLng(), loc.getTimestamp());
        this.stayDangerPoints.add(actualPoint);
        Bitmap iconStayDanger = BitmapFactory.decodeResource(this.getResources(), 2131232484);
        XunMarker marker = (new XunMarker(this)).setzIndex(2.0F).setAnchor(0.5F, 0.5F).setBitmap(iconStayDanger).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        // The point's own time as HH:mm starts the tip; the minutes part is appended only for a
        // repeated -5.
        String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
        String min;
        if (this.lastStatus == -5) {
            GuardPoint ps = (GuardPoint)this.stayDangerPoints.get(this.stayDangerPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(ps.getTimeStamp(), actualPoint.getTimeStamp());
            int totalDura = ps.getDura() + dura;
            actualPoint.setDura(totalDura);
            min = totalDura / 60 == 0 ? "" : totalDura / 60 + this.getString(2131889058);
            this.showTip(2131232486, this.getString(2131888041, new Object[]{timeStr}) + min);
        } else {
            this.showTip(2131232486, this.getString(2131888041, new Object[]{timeStr}));
        }

        this.updateProgress(actualPoint.getLatLng());
        this.lastStatus = -5;
    }

    /**
     * Live leave: the point is stored in leavePoints for the stay check, then the tip shows its
     * time and progress moves.
     */
    private void onLeaveDangerStay(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-4, loc.getXunLatLng(), loc.getTimestamp());
        this.leavePoints.add(actualPoint);
        Bitmap iconLeaveDanger = BitmapFactory.decodeResource(this.getResources(), 2131232480);
        XunMarker marker = (new XunMarker(this)).setzIndex(2.0F).setAnchor(0.5F, 0.5F).setBitmap(iconLeaveDanger).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
        this.showTip(2131232486, this.getString(2131888031, new Object[]{timeStr}));
        this.updateProgress(actualPoint.getLatLng());
        this.lastStatus = -4;
    }

    /**
     * Live entry: the point is stored in dangerPoints for the stay check, then the tip shows its
     * time and progress moves.
     */
    private void onEntryDanger(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-3, loc.getXunLatLng(), loc.getTimestamp());
        this.dangerPoints.add(actualPoint);
        Bitmap iconEnterDanger = BitmapFactory.decodeResource(this.getResources(), 2131232478);
        XunMarker marker = (new XunMarker(this)).setzIndex(2.0F).setAnchor(0.5F, 0.5F).setBitmap(iconEnterDanger).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
        this.showTip(2131232486, this.getString(2131888029, new Object[]{timeStr}));
        this.updateProgress(actualPoint.getLatLng());
        this.lastStatus = -3;
    }

    /**
     * Live arrival: arrive marker, an arrival tip with the time and direction word, and progress
     * pinned at 100.
     */
    private void onArrive(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(3, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconArrive = BitmapFactory.decodeResource(this.getResources(), 2131232482);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconArrive).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        String timeStr = TimeUtil.getTimeHHMM(loc.getTimestamp());
        String action = this.getString(this.goingHome ? 2131890529 : 2131890523);
        this.minutesUntilArrival();
        this.showTip(2131232486, this.getString(2131888026, new Object[]{timeStr, action}));
        this.progressView.setProgress(100.0F);
        this.lastStatus = 3;
    }

    /**
     * Live -10: marker, leavePoints entry and deviation run as in the history handler, then the
     * leave tip and progress.
     */
    private void onLeaveDangerDeviation(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-10, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconLeaveDeviation = BitmapFactory.decodeResource(this.getResources(), 2131232480);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconLeaveDeviation).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        this.leavePoints.add(actualPoint);
        // The joining branch reads the last segment, so a point opens a new one while none exists
        // (lastStatus may come from the intent's trip_status).
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
        this.showTip(2131232486, this.getString(2131888031, new Object[]{timeStr}));
        this.updateProgress(actualPoint.getLatLng());
        this.lastStatus = -10;
    }

    /**
     * Live -9: same run handling as the other deviation kinds, where a previous -6 does not join.
     * It then shows the entry tip and moves progress.
     */
    private void onEnterDangerDeviation(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-9, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconEnterDangerDeviation = BitmapFactory.decodeResource(this.getResources(), 2131232478);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconEnterDangerDeviation).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        this.dangerPoints.add(actualPoint);
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
        this.showTip(2131232486, this.getString(2131888029, new Object[]{timeStr}));
        this.updateProgress(actualPoint.getLatLng());
        this.lastStatus = -9;
    }

    private void onDeviationInDanger(LocationData loc) {
        // Called for live status -8. The point is stored with type -8, so tapping it later shows
        // the deviation-and-stay-in-danger text. lastStatus also becomes -8 and drives the duration sum below.
        GuardPoint actualPoint = new GuardPoint(-8, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconDeviationDanger = BitmapFactory.decodeResource(this.getResources(), 2131232484);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setXunLatLng(actualPoint.getLatLng()).setBitmap(iconDeviationDanger);
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        // Run handling as in the other deviation handlers. A previous -6 starts a new run here.
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
        String min;
        // Duration example: a previous entry with dura 240 and a gap of 120 give 360, shown as 6
        // followed by the minute suffix.
        if (this.lastStatus == -8 && this.allPoints.size() > 1) {
            GuardPoint ps = (GuardPoint)this.allPoints.get(this.allPoints.size() - 2);
            int dura = TimeUtil.getTwoTimeStampInteval(ps.getTimeStamp(), actualPoint.getTimeStamp());
            int totalDura = ps.getDura() + dura;
            actualPoint.setDura(totalDura);
            min = totalDura / 60 == 0 ? "" : totalDura / 60 + this.getString(2131889058);
            this.showTip(2131232486, this.getString(2131888023, new Object[]{timeStr, min}));
        } else {
            this.showTip(2131232486, this.getString(2131888023, new Object[]{timeStr, ""}));
        }

        this.updateProgress(actualPoint.getLatLng());
        this.lastStatus = -8;
    }

    /**
     * Live deviation for statuses -2 and -6. It joins or starts a run and shows a
     * direction-specific deviation text with the point's time.
     */
    private void onDeviation(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(-2, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconDeviation = BitmapFactory.decodeResource(this.getResources(), 2131232481);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setXunLatLng(actualPoint.getLatLng()).setBitmap(iconDeviation);
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        if (this.deviationSegments.isEmpty() || this.lastStatus != -2 && this.lastStatus != -8 && this.lastStatus != -7 && this.lastStatus != -9 && this.lastStatus != -10) {
            List<GuardPoint> list = new ArrayList();
            list.add(actualPoint);
            this.deviationSegments.add(list);
        } else {
            List<GuardPoint> list = (List)this.deviationSegments.get(this.deviationSegments.size() - 1);
            list.add(actualPoint);
            if (list.size() == 2) {
                List<XunLatLng> latlngs = new ArrayList();
                latlngs.add(((GuardPoint)list.get(0)).getLatLng());
                latlngs.add(((GuardPoint)list.get(1)).getLatLng());
                XunPolyline line = (new XunPolyline(this)).setWidth(10.0F).setColorId(this.getResources().getColor(2131100065)).setXunLatLngList(latlngs);
                this.mapController.addPolyline(line);
                this.deviationPolylines.add(line);
            } else {
                XunPolyline p = (XunPolyline)this.deviationPolylines.get(this.deviationPolylines.size() - 1);
                this.mapController.addPolylinePoint(this, p, actualPoint.getLatLng());
            }
        }

        // Going home and going to school use different deviation texts.
        String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
        if (this.goingHome) {
            this.showTip(2131232486, this.getString(2131888025, new Object[]{timeStr}));
        } else {
            this.showTip(2131232486, this.getString(2131888021, new Object[]{timeStr}));
        }

        this.updateProgress(actualPoint.getLatLng());
        this.lastStatus = -2;
    }

    /**
     * Live stay. A stay at exactly the coordinates of a recorded danger or leave point is only
     * appended to stayPoints: no marker, no tip, no progress, and lastStatus keeps its old value.
     */
    private void onStayOnRoute(LocationData loc) {
        boolean inDanger = false;
        Iterator iterator = this.dangerPoints.iterator();

        while(iterator.hasNext()) {
            GuardPoint pointD = (GuardPoint)iterator.next();
            if (pointD.getLatLng().latitudeBD09 == loc.getXunLatLng().latitudeBD09 && pointD.getLatLng().longitudeBD09 == loc.getXunLatLng().longitudeBD09) {
                inDanger = true;
                break;
            }
        }

        boolean notInDanger = false;
        iterator = this.leavePoints.iterator();

        while(iterator.hasNext()) {
            GuardPoint pointD = (GuardPoint)iterator.next();
            if (pointD.getLatLng().latitudeBD09 == loc.getXunLatLng().latitudeBD09 && pointD.getLatLng().longitudeBD09 == loc.getXunLatLng().longitudeBD09) {
                notInDanger = true;
                break;
            }
        }

        GuardPoint actualPoint = new GuardPoint(-1, loc.getXunLatLng(), loc.getTimestamp());
        this.stayPoints.add(actualPoint);
        if (!inDanger && !notInDanger) {
            Bitmap iconStay = BitmapFactory.decodeResource(this.getResources(), 2131232483);
            XunMarker marker = (new XunMarker(this)).setXunLatLng(actualPoint.getLatLng()).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconStay);
            String id = this.mapController.getMarkerSnippet(this, marker);
            actualPoint.setMarkerId(id);
            this.allPoints.add(actualPoint);
            String timeStr = TimeUtil.getTimeHHMM(actualPoint.getTimeStamp());
            String min;
            // Running duration as in the history stay handler, based on the previous stayPoints
            // entry.
            if (this.lastStatus == -1 && this.stayPoints.size() > 1) {
                GuardPoint ps = (GuardPoint)this.stayPoints.get(this.stayPoints.size() - 2);
                int dura = TimeUtil.getTwoTimeStampInteval(ps.getTimeStamp(), actualPoint.getTimeStamp());
                int totalDura = ps.getDura() + dura;
                actualPoint.setDura(totalDura);
                min = totalDura / 60 == 0 ? "" : totalDura / 60 + this.getString(2131889058);
                this.showTip(2131232486, this.getString(2131888042, new Object[]{timeStr}) + min);
            } else {
                this.showTip(2131232486, this.getString(2131888042, new Object[]{timeStr}));
            }

            this.updateProgress(actualPoint.getLatLng());
            this.lastStatus = -1;
        }
    }

    /**
     * Live start: adds a start marker and a tip with the expected arrival; progress does not move.
     */
    private void onTripStarted(LocationData loc) {
        GuardPoint actualPoint = new GuardPoint(1, loc.getXunLatLng(), loc.getTimestamp());
        Bitmap iconStart = BitmapFactory.decodeResource(this.getResources(), 2131232482);
        XunMarker marker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(2.0F).setBitmap(iconStart).setXunLatLng(actualPoint.getLatLng());
        String id = this.mapController.getMarkerSnippet(this, marker);
        actualPoint.setMarkerId(id);
        this.allPoints.add(actualPoint);
        String action = this.getString(this.goingHome ? 2131890529 : 2131890523);
        // Compares the current time with startTime; an unset startTime counts as before.
        if (this.isBeforeArrival(true)) {
            this.showTip(2131232486, this.getString(2131888040, new Object[]{this.getArriveTimeText()}) + action);
        } else {
            this.showTip(2131232486, this.getString(2131888039, new Object[]{this.getArriveTimeText()}) + action);
        }

        this.lastStatus = 1;
    }

    // true when the current time of day is later than the given "HH:mm"
    private boolean isAfterTime(String time) {
        Calendar c = Calendar.getInstance();
        int hourNow = c.get(11);
        int minNow = c.get(12);
        String[] t = time.split(":");
        // Compares minutes of the day. At 17:20 (1040) against 17:5 (1025) the result is true; the
        // same minute gives false.
        return hourNow * 60 + minNow > Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    // true when the current time of day is not later than the start (or end) time
    private boolean isBeforeArrival(boolean useStartTime) {
        // An unset chosen time counts as before. The comparison is inclusive, so the
        // same minute counts as before.
        String chosen = useStartTime ? this.startTime : this.endTime;
        if (chosen == null) {
            return true;
        }
        String[] t = chosen.split(":");
        int hour = Integer.parseInt(t[0]);
        int min = Integer.parseInt(t[1]);
        Calendar c = Calendar.getInstance();
        // Example: startTime 7:40 is 460 minutes. At 7:40 the result is true; at 7:41 (461) it is
        // false.
        return c.get(11) * 60 + c.get(12) <= hour * 60 + min;
    }

    /**
     * Expected arrival as zero-padded HH:mm: startTime plus durationSeconds, or now plus
     * durationSeconds when startTime is unset.
     */
    private String getArriveTimeText() {
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(this.startTime)) {
            String[] start = this.startTime.split(":");
            int hour = Integer.parseInt(start[0]);
            int min = Integer.parseInt(start[1]);
            c.set(11, hour);
            c.set(12, min);
            // Only hour and minute are set, so the current seconds remain and can carry into the
            // next minute. With 40 seconds on the clock and a duration of 90, the minute advances
            // by 2. With the default 1800, startTime 7:5 gives 07:35.
            c.add(13, this.durationSeconds);
        } else {
            c.add(13, this.durationSeconds);
        }

        int hourE = c.get(11);
        int minE = c.get(12);
        LogUtil.e("HomeSchool main getArriveTime: dura=" + this.durationSeconds + " | hour=" + hourE + " | min=" + minE);
        // Pads single digits, so 7 and 5 become 07 and 05.
        String hourStr = hourE < 10 ? "0" + hourE : String.valueOf(hourE);
        String minStr = minE < 10 ? "0" + minE : String.valueOf(minE);
        return hourStr + ":" + minStr;
    }

    /**
     * Absolute number of minutes between endTime and now on the same day. With endTime 8:0, 7:45
     * gives 15 and 8:10 gives |480 − 490| = 10.
     */
    private int minutesUntilArrival() {
        String[] endT = this.endTime.split(":");
        int hour = Integer.parseInt(endT[0]);
        int min = Integer.parseInt(endT[1]);
        Calendar c = Calendar.getInstance();
        int hourNow = c.get(11);
        int minNow = c.get(12);
        int remaining = hour * 60 + min - (hourNow * 60 + minNow);
        return Math.abs(remaining);
    }

    /**
     * The first call creates the watch marker with z-index 99, above the 2.0 used by point
     * markers, and hands it to the controller. The returned id is not kept, so clicks never match
     * it. Later calls only move it.
     */
    private void updateCurrentMarker(XunLatLng loc) {
        if (this.currentMarker == null) {
            Bitmap iconMe = BitmapFactory.decodeResource(this.getResources(), 2131232485);
            this.currentMarker = (new XunMarker(this)).setAnchor(0.5F, 0.5F).setzIndex(99.0F).setBitmap(iconMe).setXunLatLng(loc);
            this.mapController.getMarkerSnippet(this, this.currentMarker);
        } else {
            this.mapController.updateMarkerPosition(this, this.currentMarker, loc);
        }

    }

    /**
     * Marks both route ends with their own icons and the same anchor. Nothing is drawn until both
     * ends exist.
     */
    private void drawHomeSchoolMarkers() {
        if (this.startPoint != null && this.endPoint != null) {
            float anchorX = 0.5F;
            float anchorY = 0.65F;
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), 2131232479);
            XunMarker startMarker = (new XunMarker(this)).setXunLatLng(this.startPoint).setBitmap(icon).setAnchor(anchorX, anchorY).setzIndex(2.0F);
            this.mapController.buildMarkerInfo(this, startMarker, false);
            Bitmap icon2 = BitmapFactory.decodeResource(this.getResources(), 2131232490);
            XunMarker endMarker = (new XunMarker(this)).setXunLatLng(this.endPoint).setBitmap(icon2).setAnchor(anchorX, anchorY).setzIndex(2.0F);
            this.mapController.buildMarkerInfo(this, endMarker, false);
        }
    }

    private void drawGuardLine() {
        if (this.routePoints != null && this.routePoints.size() > 0) {
            // The route width is 10 dp converted to pixels, while deviation lines use a plain
            // width of 10.
            int lwidth = this.dpToPx(this, 10.0F);
            XunPolyline guardLine = (new XunPolyline(this)).setXunLatLngList(this.routePoints).setColorId(this.getResources().getColor(2131100066)).setWidth((float)lwidth);
            this.mapController.addPolyline(guardLine);
        } else {
            LogUtil.e("drawGuardLine : lack home or school data.");
        }

    }

    /**
     * Progress is the straight-line distance from the departure end to the location divided by the
     * straight-line distance between the ends, in the calculator's units. Example: ends 2000 apart
     * and 500 travelled give 25%.
     */
    private void updateProgress(XunLatLng loc) {
        if (this.startPoint != null && this.endPoint != null) {
            DistanceCalculator calculator = MapProviderManager.getInstance().getDistanceCalculator(this.mapProvider);
            float total = calculator.distance(this.startPoint, this.endPoint);
            // The departure end is startPoint when going home and endPoint otherwise, matching
            // where requestRouteLine parks the marker without a location.
            XunLatLng depart = this.goingHome ? this.startPoint : this.endPoint;
            float current = calculator.distance(depart, loc);
            float rate = total > 0 ? current / total : 0F;
            // Floored at 5%, so 50 out of 2000 (2.5%) shows 5%, and a zero total also lands on 5%.
            // Nothing caps the top: 2400 out of 2000 gives 120.
            if (rate < 0.05F) {
                rate = 0.05F;
            }

            this.progressView.setProgress(rate * 100.0F);
        }

    }

    private int dpToPx(Context context, float dpValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // Scales by screen density and adds 0.5 before truncating, which rounds. For example, 10
        // dp at density 2.75 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only fences whose etype is danger are drawn.
     */
    private void drawEfences() {
        for(int i = 0; i < this.efenceAreas.size(); ++i) {
            if (((EfencesAreaBean)this.efenceAreas.get(i)).getEtype().equals("danger")) {
                this.drawEfence((EfencesAreaBean)this.efenceAreas.get(i));
            }
        }

    }

    private void drawEfence(EfencesAreaBean efence) {
        List<XunLatLng> latlngList = new ArrayList();

        for(int p = 0; p < efence.getPoints().length; ++p) {  //points: 围栏轨迹经纬度
            // Fence points use the same "longitude,latitude" BD09 string form as route points.
            String[] xunLatLng = efence.getPoints()[p].split(",");
            double latitude = Double.parseDouble(xunLatLng[1]);
            double longitude = Double.parseDouble(xunLatLng[0]);
            XunLatLng latLng = new XunLatLng(this, latitude, longitude, MapConstant.CoordinateType.COORDINATE_BD09);
            latlngList.add(latLng);
        }

        // Each fence becomes one polygon with a width-5 outline and a fill colour.
        XunPolygon currentFence = (new XunPolygon(this)).setXunLatLngList(latlngList).setStrokeWidth(5.0F).setStrokeColorId(this.getResources().getColor(2131101145)).setFillColorId(this.getResources().getColor(2131100064));
        this.mapController.addPolygon(currentFence);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed here means a history response that arrives while the activity is paused
        // is not replayed.
        this.mapView.onPause();
        this.resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the map view after the activity's own handling.
        this.mapView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mapView.onResume();
        // Setting resumed enables history replay for responses that arrive from now on.
        this.resumed = true;
    }
}
