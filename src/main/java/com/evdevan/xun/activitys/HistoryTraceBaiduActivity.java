package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.LocalTraceStore;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {

    /**
     * Fallback value returned by getPolylineWidth.
     */
    private static float maxDistance = 500000;
    private static float maxGapDistance = 5000;
    private static String logTag = "HistoryTraceActivity";
    private static int defaultLimit = 30;
    private static int defaultStep = 10;
    private static int defaultOffset = 7;
    private static int defaultMargin = 8;

    private int gpsCount;
    private int cellCount;
    private int wifiCount;
    private int countD;
    private int failCount;
    private int totalCount;
    private int countG;
    private int countH;
    private LinearLayout headerLayout;
    private int countI;
    private TextView dateText;
    private TextView firstTab;
    private TextView endTimeText;
    private LinearLayout backLayout;
    private RelativeLayout bottomLayout;
    private ImageView statusIcon;
    private TextView distanceText;
    private TextView addressText;
    private TextView dropText;
    private View backButtonView;
    private View bottomDivider;
    private ConstraintLayout rootLayout;
    private Date currentDate;
    private Button retryButton;
    private Canvas canvas;
    private LinearLayout bottomLayout2;
    private ImageButton closeButton;
    private TextView dateLabel;
    private TextView durationText;
    private TextView dateText2;
    private ImageView markerIcon;
    private TextView scaleText;
    private SeekBar progressBar;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ConstraintLayout emptyLayout;
    private Button authButton;
    private RelativeLayout loadingLayout;
    private WatchData watchData;
    private TextView noticeText;
    private InfoWindow infoWindow;
    private MapView mapView;
    private ConstraintLayout mapInfoLayout;
    private View divider;
    private BaiduMap baiduMap;
    private RelativeLayout emptyLayout2;
    private TextView statusText;
    private ConstraintLayout bottomPanel;
    private Marker pointMarker;
    private Marker carMarker;
    private Marker currentMarker;
    private GeoCoder geoCoder;
    private PolylineOptions polylineOptions;
    private Polyline fullPolyline;
    private calendarView calendar;
    private DatePickerDialog dataHelper;
    Comparator<PointInfoBaidu> pointComparator;
    private LoadingDialog5 loadingDialog;
    private BralalorApp app;
    private Polyline polyline = null;
    private ArrayList<LatLng> highlightPoints = new ArrayList<>();
    private ArrayList<Marker> markers = null;
    private ArrayList<Marker> stopMarkers = null;
    private ArrayList<OverlayOptions> overlayOptions = null;
    private ArrayList<LatLng> latLngList = new ArrayList<>();
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints3 = new ArrayList<>();
    private ArrayList<SecurityZone> securityZones = new ArrayList<>();
    private ArrayList<PointInfoBaidu> addressPoints = new ArrayList<>();
    private ArrayList<Marker> markerObjects = new ArrayList<>();
    private ArrayList<PointInfoBaidu> dayPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints2 = new ArrayList<>();
    private ArrayList<PointInfoBaidu> alarmPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> allPoints = new ArrayList<>();
    private Drawable normalDrawable = null;
    private Drawable endDrawable = null;
    private Drawable currentDrawable = null;
    private int pointCount = 0;
    private String dateKey = "";
    private int currentIndex = 0;
    private int lastSeekIndex = 0;
    private boolean dataLoaded = false;
    private boolean debugTraceStatistics = false;
    private String[] dateKeys = new String[92];
    private int countJ = 0;
    private int countK = 0;
    private int loadedCount = 0;
    private int angleFilter = 0;
    private int countN = 0;
    private int countO = 0;
    private int countP = 0;
    private long animDuration = 800L;
    private float boundsScale = 0.0f;
    private float mapZoom = 0.0f;
    private int bitmapIndex = 0;
    private Bitmap startBitmap = null;
    private Bitmap normalIcon = null;
    private Bitmap currentBitmap = null;
    private Bitmap emptyBitmap = null;
    private Bitmap arrowBitmap = null;
    private Bitmap fenceEndIcon = null;
    private Bitmap endBitmap = null;
    private Bitmap bitmapA = null;
    private Bitmap bitmapB = null;
    private Bitmap dropBitmap = null;
    private Bitmap endIcon = null;
    private Bitmap alarmBitmap = null;
    private Bitmap arrowBitmap2 = null;
    private boolean isDataLoaded = false;
    private boolean isMapReady = false;
    private boolean finishWhenOff = false;
    private boolean mapLoaded = false;

    // 0: show the two views, then fit markers; 1: fit markers; 2: dismiss the loading dialog
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 0) {
                if (what != 1) {
                    if (what == 2) {
                        HistoryTraceBaiduActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions from dismiss are printed and swallowed so a late
                                // message cannot crash the activity.
                                try {
                                    if (HistoryTraceBaiduActivity.getLoadingDialog(HistoryTraceBaiduActivity.this) != null
                                            && HistoryTraceBaiduActivity.getLoadingDialog(HistoryTraceBaiduActivity.this).isShowing()) {
                                        HistoryTraceBaiduActivity.getLoadingDialog(HistoryTraceBaiduActivity.this).dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    HistoryTraceBaiduActivity.fitMarkersInScreen(HistoryTraceBaiduActivity.this);
                }
            } else {
                // 0 is View.VISIBLE. The marker fit then runs through message 1, 300 ms after the
                // views are shown.
                HistoryTraceBaiduActivity.getBackButtonView(HistoryTraceBaiduActivity.this).setVisibility(0);
                HistoryTraceBaiduActivity.getCloseView(HistoryTraceBaiduActivity.this).setVisibility(0);
                sendEmptyMessageDelayed(1, 300L);
            }
        }
    };
    private boolean dayViewEnabled = false;
    int addedPointCount = 0;
    int duplicateCount = 0;
    private List<String> dateList = new ArrayList<>();

    enum BottomStatus {
        NO_DATA,
        GETTING_DATA,
        NETWORK_ERR,
        NO_NET
    }

    static WatchData getWatchData(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.watchData;
    }

    static void setMarkers(HistoryTraceBaiduActivity historyTraceBaiduActivity, ArrayList list) {
        historyTraceBaiduActivity.markers = list;
    }

    /**
     * With no points, nothing is drawn and the seek bar is left as it is.
     */
    private void clearZones() {
        if (this.points.size() < 1) {
            return;
        }
        drawTrack();
        if (this.filteredPoints2.size() > 1) {
            for (int i = 0; i < this.filteredPoints2.size() - 1; i++) {
                this.latLngList.add(this.filteredPoints2.get(i).mLatlng);
            }
            // A null entry follows the filteredPoints2 coordinates (all but the last), so anything
            // walking latLngList meets it. When filteredPoints is non-empty, the element of points
            // at filteredPoints2.size() - 2 comes after it.
            this.latLngList.add(null);
            if (this.filteredPoints.size() > 0) {
                this.latLngList.add(this.points.get(this.filteredPoints2.size() - 2).mLatlng);
            }
        }
        resetSeekBar();
    }

    static int getCurrentIndex(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.countJ;
    }

    static void setSelectedDate(HistoryTraceBaiduActivity historyTraceBaiduActivity, Date date) {
        historyTraceBaiduActivity.currentDate = date;
    }

    /**
     * i must index addressPoints. Focusing and selecting the text view is what lets a marquee
     * ellipsis scroll, if the layout sets one.
     */
    private void showAddressAt(int i) {
        String str = this.addressPoints.get(i).mAddressDesc;
        this.addressText.setText(str);
        this.dropText.setText(formatTraceDate(this.addressPoints.get(i).mTimeStamp) + "  DROP");
        this.addressText.requestFocus();
        this.addressText.setSelected(true);
    }

    static int getPointCount(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.countK;
    }

    static void setSelectedPointIndex(HistoryTraceBaiduActivity historyTraceBaiduActivity, int i) {
        historyTraceBaiduActivity.countP = i;
    }

    /**
     * Returns null for an empty list. The strict comparison keeps the earliest-listed point among
     * equal timestamps.
     */
    private PointInfoBaidu getLatestPoint(List<PointInfoBaidu> list) {
        if (list.isEmpty()) {
            return null;
        }
        PointInfoBaidu latest = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            if (parseLongSafe(list.get(i).mTimeStamp) > parseLongSafe(latest.mTimeStamp)) {
                latest = list.get(i);
            }
        }
        return latest;
    }

    static int getCountO(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.countO;
    }

    private double calcBearing(LatLng latLng, LatLng latLng2) {
        double calcSlope = calcSlope(latLng, latLng2);
        // Equal longitudes come back from calcSlope as Double.MAX_VALUE and are handled here,
        // since atan of that sentinel would give 90 whatever the direction. Northward movement
        // gives 0; anything else, including identical points, gives 180.
        if (calcSlope == Double.MAX_VALUE) {
            return latLng2.latitude > latLng.latitude ? 0.0d : 180.0d;
        }
        // The result is an angle from north in degrees, within (-180, 180], counting
        // counter-clockwise; 180 is added when the latitude change times the slope is negative,
        // which for differing latitudes means the longitude decreases. Worked values: north-east
        // by one unit each gives slope 1, atan 45, so 45 - 90 = -45; north-west gives slope -1 and
        // 180 - 45 - 90 = 45; south-west gives 180 + 45 - 90 = 135; south-east gives -45 - 90 =
        // -135.
        return (((latLng2.latitude - latLng.latitude) * calcSlope) < 0.0d ? 180.0f : 0.0f) + ((Math.atan(calcSlope) / 3.141592653589793d) * 180.0d) + -90.0d;
    }

    static void setDateKey(HistoryTraceBaiduActivity historyTraceBaiduActivity, String str) {
        historyTraceBaiduActivity.dateKey = str;
    }

    static TextView getDateText(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.dateText2;
    }

    static void setDataLoaded(HistoryTraceBaiduActivity historyTraceBaiduActivity, boolean z) {
        historyTraceBaiduActivity.isDataLoaded = z;
    }

    private void requestTraceForSelectedDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar instance = Calendar.getInstance();
        instance.setTime(this.currentDate);
        String[] strArr;
        int i = this.bitmapIndex;
        int i2 = 0;
        // bitmapIndex 1 asks for 3 days and 2 asks for 5, stepping back one day at a time from
        // currentDate, newest first. Any other value sends dateKey alone.
        if (i == 1) {
            strArr = new String[3];
            while (i2 < 3) {
                // This keeps the yyyyMMdd prefix of the 17-character stamp. Field 5 is
                // Calendar.DATE, so each pass steps back one day, across month ends too.
                strArr[i2] = simpleDateFormat.format(instance.getTime()).toString().substring(0, 8);
                instance.add(5, -1);
                i2++;
            }
        } else if (i == 2) {
            strArr = new String[5];
            while (i2 < 5) {
                strArr[i2] = simpleDateFormat.format(instance.getTime()).toString().substring(0, 8);
                instance.add(5, -1);
                i2++;
            }
        } else {
            strArr = new String[]{this.dateKey};
        }
        requestTraceByDays(strArr);
    }

    static ConstraintLayout getBottomPanel(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.bottomPanel;
    }

    static void refreshTraceView(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.openOperationSettings();
    }

    private void updateMapScale() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // The scale is measured against a 1080 x 1920 reference, keeping the smaller ratio so both
        // dimensions fit. A 720 x 1280 screen gives 0.667 for both; 1080 x 2340 gives min(1.0,
        // 1.219) = 1.0.
        float f = width / 1080.0f;
        float f2 = height / 1920.0f;
        this.boundsScale = f <= f2 ? f : f2;
    }

    static ArrayList getFilteredPoints(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.filteredPoints;
    }

    static void fitMarkersInScreen(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.allMarkersShowInScreen();
    }

    private void requestTraceByDays(String[] strArr) {
        // With the trace-type switch on, nothing is sent unless the stored per-watch flag equals
        // "1". Its key is the EID followed by "track_monitor_onoff", and it defaults to "0".
        // Otherwise the empty state is shown.
        if (this.app.getCurWatchConfigData().isSwitch_trace_type() && !this.app.getStringValue(this.watchData.getEid() + "track_monitor_onoff", "0").equals("1")) {
            this.statusText.setText(getString(R.string.txt_trace_onoff_tips));
            this.emptyLayout.setVisibility(0);
            showBottomStatus(BottomStatus.NO_DATA);
            return;
        }
        LogUtil.d(logTag + "  getHistoryTraceDataByDay begin");
        // isMapReady acts as the in-flight flag: while it is true, later calls only log and send
        // nothing. It is set only after the network check passes, so an offline attempt leaves it
        // false and can be retried.
        if (!this.isMapReady) {
            MyMsgData myMsgData = new MyMsgData();
            myMsgData.setTimeout(20000L);
            myMsgData.setCallback(this);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("EID", this.watchData.getEid());
            jSONObject.put("Date", strArr);
            // Request 50051 carries the EID and the array of day strings. The reply or the 20000
            // ms timeout comes back to this activity as the CloudCallback.
            myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50051, TimeUtil.generateMsgSN(), this.myApp.getToken(), jSONObject));
            if (this.myApp.getNetService() == null || !this.myApp.getNetService().isNetworkConnected()) {
                ToastUtil.showMyToast(this, getString(R.string.network_fail), 0);
                LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: NETWORK_ERR ");
                showBottomStatus(BottomStatus.NETWORK_ERR);
                resetSeekBar();
                Handler handler = this.uiHandler;
                if (handler != null) {
                    // Message 2 dismisses the loading dialog 2000 ms later.
                    handler.sendEmptyMessageDelayed(2, 2000L);
                    return;
                }
                return;
            }
            this.isMapReady = true;
            this.myApp.getNetService().sendNetMsg(myMsgData);
            if (!isFinishing() && this.loadingDialog != null && !this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
                return;
            }
            return;
        }
        LogUtil.d(logTag + "  getHistoryTraceDataByDay is already in progress, skip duplicate request");
    }

    static ArrayList getPointList(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.securityZones;
    }

    static void moveToLatLng(HistoryTraceBaiduActivity historyTraceBaiduActivity, LatLng latLng) {
        historyTraceBaiduActivity.showPointInfo(latLng);
    }

    private void parseTraceResponse(String str) {
        Integer activeStatus;
        // Same gate as in requestTraceByDays, but the notice is shown only for trace watch type
        // "2". Other types return with nothing changed on screen.
        if (this.app.getCurWatchConfigData().isSwitch_trace_type() && !this.app.getStringValue(this.watchData.getEid() + "track_monitor_onoff", "0").equals("1")) {
            if (this.app.getCurWatchConfigData().getTrace_watch_type().equals("2")) {
                this.statusText.setText(getString(R.string.txt_trace_onoff_tips));
                this.emptyLayout.setVisibility(0);
                showBottomStatus(BottomStatus.NO_DATA);
                return;
            }
            return;
        }
        LoadingDialog5 loadingDialog5 = this.loadingDialog;
        if (loadingDialog5 != null && !loadingDialog5.isShowing()) {
            this.loadingDialog.show();
        }
        // points is emptied before the cache is read, so every early return below leaves it empty
        // rather than holding the previous day.
        this.points.clear();
        String j = LocalTraceStore.getInstance(this).getTraceData(this.watchData.getEid(), str);
        // With no cached trace for the day, fall back to a cloud request for that single day.
        if (j == null || j.equals("")) {
            showBottomStatus(BottomStatus.GETTING_DATA);
            requestTraceByDays(new String[]{str});
            return;
        }
        resetCounters();
        JSONArray jSONArray = (JSONArray) ((JSONObject) JSONValue.parse(j)).get("list");
        for (int i = 0; i < jSONArray.size(); i++) {
            PointInfoBaidu pointInfoBaidu = new PointInfoBaidu();
            JSONObject jSONObject = (JSONObject) jSONArray.get(i);
            LogUtil.e("test : " + jSONObject.toString());
            pointInfoBaidu.direction = (Double) jSONObject.get("direction");
            pointInfoBaidu.mTimeStamp = (String) jSONObject.get("mTimeStamp");
            pointInfoBaidu.iEFIDType = (Integer) jSONObject.get("iEFIDType");
            pointInfoBaidu.loctype = (Integer) jSONObject.get("loctype");

            // 处理 angle 字段（可能是数字或字符串）
            if (jSONObject.containsKey("angle")) {
                try {
                    Object angleObj = jSONObject.get("angle");
                    if (angleObj instanceof Double) {
                        pointInfoBaidu.angle = (Double) angleObj;
                    } else if (angleObj instanceof Number) {
                        pointInfoBaidu.angle = ((Number) angleObj).doubleValue();
                    } else {
                        // 如果是字符串，尝试解析
                        pointInfoBaidu.angle = Double.parseDouble(angleObj.toString());
                    }
                } catch (Exception e) {
                    // Any failure falls back to 0.0, the same as a missing key. This includes a
                    // null value under the key, since toString on it throws inside the try.
                    pointInfoBaidu.angle = 0.0;
                    LogUtil.e("Parse angle error: " + e.getMessage());
                }
            } else {
                pointInfoBaidu.angle = 0.0;
            }

            pointInfoBaidu.efenceName = (String) jSONObject.get("efenceName");
            pointInfoBaidu.inteval = (Integer) jSONObject.get("inteval");
            pointInfoBaidu.iSosType = (Integer) jSONObject.get("iSosType");
            pointInfoBaidu.mAddressDesc = (String) jSONObject.get("mAddressDesc");
            // An absent region defaults to 460 and an absent mapType to "0".
            if (jSONObject.containsKey("region")) {
                pointInfoBaidu.region = (Integer) jSONObject.get("region");
            } else {
                pointInfoBaidu.region = 460;
            }
            if (jSONObject.containsKey("mapType")) {
                pointInfoBaidu.map_type = (String) jSONObject.get("mapType");
            } else {
                pointInfoBaidu.map_type = "0";
            }
            double doubleValue = (Double) jSONObject.get("mLat");
            double doubleValue2 = (Double) jSONObject.get("mLng");
            pointInfoBaidu.lat = doubleValue;
            pointInfoBaidu.lng = doubleValue2;
            pointInfoBaidu.mLatlng = convertCoordinate(jSONObject, doubleValue, doubleValue2);
            pointInfoBaidu.radius = (Integer) jSONObject.get("radius");
            pointInfoBaidu.speed = (Double) jSONObject.get("speed");
            pointInfoBaidu.type = (String) jSONObject.get("type");
            pointInfoBaidu.visible = (Boolean) jSONObject.get("visible");
            if (jSONObject.containsKey("drop")) {
                pointInfoBaidu.drop = (Integer) jSONObject.get("drop");
            }
            pointInfoBaidu.in_zone = (String) jSONObject.get("in_zone");
            if (jSONObject.containsKey("is_pt_wgs")) {
                pointInfoBaidu.is_pt_wgs = (Boolean) jSONObject.get("is_pt_wgs");
            }
            if (jSONObject.containsKey("secInf")) {
                JSONObject jSONObject2 = (JSONObject) jSONObject.get("secInf");
                SecurityZone securityZone = new SecurityZone();
                securityZone.desc = (String) jSONObject2.get("secInf_desc");
                securityZone.keyEFID = (String) jSONObject2.get("secInf_id");
                securityZone.sCenter_lat = (Double) jSONObject2.get("secInf_lat");
                securityZone.sCenter_lng = (Double) jSONObject2.get("secInf_lng");
                securityZone.sCenter_lat_baidu = (Double) jSONObject2.get("secInf_lat_baidu");
                securityZone.sCenter_lng_baidu = (Double) jSONObject2.get("secInf_lng_baidu");
                securityZone.sName = (String) jSONObject2.get("secInf_name");
                securityZone.sRadius = (Integer) jSONObject2.get("secInf_radius");
                securityZone.timestamp = (String) jSONObject2.get("secInf_timestamp");
                pointInfoBaidu.secInf = securityZone;
                addSecurityZone(securityZone);
            }
            // active_status keeps its prior value when the key is missing or null.
            if (jSONObject.containsKey("active_status") && (activeStatus = (Integer) jSONObject.get("active_status")) != null) {
                pointInfoBaidu.active_status = activeStatus;
            }
            this.points.add(pointInfoBaidu);
            countTypeCode(pointInfoBaidu.type);
        }
        // An empty cached list is treated like a missing one and triggers a cloud request for that
        // day.
        if (jSONArray.size() == 0) {
            showBottomStatus(BottomStatus.GETTING_DATA);
            requestTraceByDays(new String[]{str});
            return;
        }
        this.totalCount = this.points.size();
        // Counting and refresh run off the main thread. Everything that touches the map or views
        // is posted to uiHandler, and message 2 closes the loading dialog 2000 ms after it is
        // posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HistoryTraceBaiduActivity historyTraceBaiduActivity = HistoryTraceBaiduActivity.this;
                HistoryTraceBaiduActivity.setPointCount(historyTraceBaiduActivity, HistoryTraceBaiduActivity.getAllPoints(historyTraceBaiduActivity).size());
                HistoryTraceBaiduActivity.callRefreshTraceView(HistoryTraceBaiduActivity.this);
                if (HistoryTraceBaiduActivity.this.uiHandler != null) {
                    HistoryTraceBaiduActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            HistoryTraceBaiduActivity.callClearZones(HistoryTraceBaiduActivity.this);
                            // With points, the toggle is hidden and the first entry of getDayList
                            // is passed to moveToLatLng. Without points, the bottom shows NO_DATA
                            // and the info panel is hidden.
                            if (HistoryTraceBaiduActivity.getAllPoints(HistoryTraceBaiduActivity.this).size() > 0) {
                                // 0 is View.VISIBLE and 8 is View.GONE.
                                if (HistoryTraceBaiduActivity.getToggleButton(HistoryTraceBaiduActivity.this).getVisibility() == 0) {
                                    HistoryTraceBaiduActivity.getToggleButton(HistoryTraceBaiduActivity.this).setVisibility(8);
                                }
                                HistoryTraceBaiduActivity historyTraceBaiduActivity = HistoryTraceBaiduActivity.this;
                                HistoryTraceBaiduActivity.moveToLatLng(historyTraceBaiduActivity, ((PointInfoBaidu) HistoryTraceBaiduActivity.getDayList(historyTraceBaiduActivity).get(0)).mLatlng);
                                HistoryTraceBaiduActivity.getInfoPanel(HistoryTraceBaiduActivity.this).setVisibility(0);
                                return;
                            }
                            HistoryTraceBaiduActivity.setBottomStatus(HistoryTraceBaiduActivity.this, BottomStatus.NO_DATA);
                            HistoryTraceBaiduActivity.getInfoPanel(HistoryTraceBaiduActivity.this).setVisibility(8);
                        }
                    });
                }
                if (HistoryTraceBaiduActivity.this.uiHandler != null) {
                    HistoryTraceBaiduActivity.this.uiHandler.sendEmptyMessageDelayed(2, 2000L);
                }
            }
        }).start();
    }

    static LinearLayout getBottomLayout(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.bottomLayout2;
    }

    static void setBottomStatus(HistoryTraceBaiduActivity historyTraceBaiduActivity, BottomStatus bottomStatus) {
        historyTraceBaiduActivity.showBottomStatus(bottomStatus);
    }

    private Bitmap createHeadMarkerBitmap(Context context, WatchData watchData2) {
        // The head image is masked by the pin shape.
        Bitmap maskBitmap = ImageUtil.getMaskBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pin_baidu_gps_new), app.getHeadDrawableByFile(context.getResources(), watchData2.getHeadPath(), watchData2.getEid(), R.drawable.default_icon));
        // The mask is then rounded with a radius of half its width before being combined with the
        // two icon resources. For example, 120 px wide gives 60 px, which turns a square into a
        // circle.
        return ImageUtil.getWatchLocationBitmap(ImageUtil.addCornerRadius(maskBitmap, maskBitmap.getWidth() / 2.0f), ImageUtil.decodeBitmapRes(context.getResources(), R.drawable.ic_gps_icon_new), ImageUtil.decodeBitmapRes(context.getResources(), R.drawable.bg_location_my_watch));
    }

    static LoadingDialog5 getLoadingDialog(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.loadingDialog;
    }

    static void refreshOverlays(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.mergeStopPoints();
    }

    /**
     * Slope is the latitude change per longitude change.
     */
    private double calcSlope(LatLng latLng, LatLng latLng2) {
        double d = latLng2.longitude;
        double d2 = latLng.longitude;
        // Equal longitudes return Double.MAX_VALUE instead of dividing by zero; calcBearing tests
        // for exactly this value.
        if (d == d2) {
            return Double.MAX_VALUE;
        }
        return (latLng2.latitude - latLng.latitude) / (d - d2);
    }

    static ConstraintLayout getMapInfoLayout(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.mapInfoLayout;
    }

    static void resetMapState(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.filterCellPoints();
    }

    /**
     * The result depends only on the active_status of points i and i + 1, so i must be at most
     * points.size() - 2. Differing statuses return maxDistance (500000). A shared status maps 1 to
     * 3000, 2 or 3 to 10000, 4 to 30000, 9 to 150000, and anything else to maxDistance.
     */
    private float getPolylineWidth(int i) {
        float f = maxDistance;
        int i2 = this.points.get(i).active_status;
        int i3 = this.points.get(i + 1).active_status;
        if (i2 != i3) {
            return f;
        }
        switch (i2) {
            case 1:
                return 3000.0f;
            case 2:
            case 3:
                return 10000.0f;
            case 4:
                return 30000.0f;
            case 9:
                return 150000.0f;
            default:
                return maxDistance;
        }
    }

    static ArrayList getAllPoints(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.points;
    }

    static void clearLists(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.clearOverlays();
    }

    private String getTodayDateString() {
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1. Fields 1, 2 and 5 are YEAR, MONTH and
        // DAY_OF_MONTH.
        return formatSelectDate(instance.get(1), instance.get(2) + 1, instance.get(5));
    }

    static ArrayList getHighlightPoints(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.filteredPoints3;
    }

    static void updateBottomPanel(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.filterCloseDistancePoints();
    }
}
