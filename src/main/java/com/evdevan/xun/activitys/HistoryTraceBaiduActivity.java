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
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.welderex.wear.CalendarData;
import com.welderex.wear.TraceDbHelper;
import java.util.Locale;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.welderex.wear.DensityUtil3;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.utils.traceFilter.StatisticalOutlierFilter;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.baidu.mapapi.utils.DistanceUtil;
import android.view.MotionEvent;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.utils.PersonalAuth;
import java.util.Collections;
import android.view.ViewGroup;
import com.baidu.mapapi.map.MapStatus;
import com.welderex.wear.MarkerBitmapFactory;
import com.evdevan.xun.utils.LocationUtils;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import android.view.LayoutInflater;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.evdevan.xun.utils.traceFilter.StopAggregation;
import com.evdevan.xun.utils.traceFilter.StrategyFilter;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welderex.wear.TraceExporter;
import com.evdevan.calendar.CalendarCustomDate;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TracePointInf;
import java.text.DateFormat;

/**
 * One instance is the click, seek bar, cloud reply, calendar date, marker click, map status, map
 * load, map click and reverse geocoding listener. Most state therefore lives in fields that these
 * callbacks, and the worker threads started from parseTraceResponse and doCallBack, read and write
 * in turn.
 */
public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {

    /**
     * Speed limit in meters per hour that getPolylineWidth falls back to when a segment's two
     * points carry different active_status values or an unlisted status. At 500000 m/h,
     * filterBySpeed removes almost nothing in those cases.
     */
    private static float maxDistance = 500000;
    /**
     * Distance bound for mergeStopPoints: two consecutive points count as close only when they are
     * under 5000 m apart and at most five minutes apart.
     */
    private static float maxGapDistance = 5000;
    private static String logTag = "HistoryTraceActivity";
    private static int defaultLimit = 30;
    private static int defaultStep = 10;
    private static int defaultOffset = 7;
    private static int defaultMargin = 8;

    // Debug statistics shown on the first point
    private int gpsCount;
    private int cellCount;
    private int wifiCount;
    /**
     * Counters filled from the trace reply's result types: countD for type "3" and countG for type
     * "5". doCallBack logs them as Mix and Other.
     */
    private int countD;
    private int failCount;
    private int totalCount;
    private int countG;
    /**
     * countH is raised for reply type "50" in doCallBack and also for point type "H" in
     * countTypeCode, so it mixes the two sources.
     */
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
    /**
     * The current user's focused watch, set in onCreate together with focusWatchData. Its EID keys
     * every cloud request, the local trace cache and per-watch values such as track_monitor_onoff.
     */
    private WatchData watchData;
    private TextView noticeText;
    private InfoWindow infoWindow;
    private MapView mapView;
    private ConstraintLayout mapInfoLayout;
    private View divider;
    // 百度地图View
    private BaiduMap baiduMap;
    private RelativeLayout emptyLayout2;
    private TextView statusText;
    private ConstraintLayout bottomPanel;
    private Marker pointMarker;
    private Marker carMarker;
    private Marker currentMarker;
    /**
     * Created at the end of onCreate with this activity as its listener. The step, seek and marker
     * handlers and the reply worker call reverseGeoCode on it, and the results arrive in
     * onGetReverseGeoCodeResult.
     */
    private GeoCoder geoCoder;
    /**
     * Options for the full dotted trace line. drawTrack rebuilds them with the texture and the
     * line points; clearOverlays replaces them with a plain options object that has no points.
     */
    private PolylineOptions polylineOptions;
    /**
     * The full line drawn by drawTrack. onProgressChanged only moves playback while this is
     * non-null, so seeking does nothing until a trace with at least two line points has been
     * drawn.
     */
    private Polyline fullPolyline;
    private calendarView calendar;
    private DatePickerDialog dataHelper;
    /**
     * Ordering used to sort points in the trace reply and in mergeAndSortPoints.
     */
    Comparator<PointInfoBaidu> pointComparator;
    /**
     * Created in initViews. requestTraceByDays and parseTraceResponse show it, and handler message
     * 2, sent two seconds after a load ends, dismisses it. The previous-day and next-day clicks
     * are ignored while it is showing.
     */
    private LoadingDialog5 loadingDialog;
    private BralalorApp app;
    /**
     * Highlighted part of the trace that playback has passed. drawPolyline creates it from the
     * first two playback points, and the step and seek methods set its points from
     * highlightPoints. It is removed and set to null whenever fewer than two highlighted points
     * remain.
     */
    private Polyline polyline = null;
    /**
     * Coordinates of the played part, in playback order from index 0 up to currentIndex. Every
     * playback method keeps this list in step with currentIndex before passing it to
     * polyline.setPoints.
     */
    private ArrayList<LatLng> highlightPoints = new ArrayList<>();
    /**
     * markers, stopMarkers and overlayOptions stay null until the map-loaded callback in initMap
     * creates them. drawTrack and clearOverlays call clear() on them, so they must not run before
     * the map has loaded.
     */
    private ArrayList<Marker> markers = null;
    private ArrayList<Marker> stopMarkers = null;
    private ArrayList<OverlayOptions> overlayOptions = null;
    /**
     * Rebuilt by clearZones as the playback coordinates, a null separator and one trailing point.
     * It is cleared before each new day and at the end of filterByAngle.
     */
    private ArrayList<LatLng> latLngList = new ArrayList<>();
    /**
     * 存放解析得到的轨迹点
     */
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    /**
     * Copy of the day's points taken by the reply worker before the non-switch filters run.
     * isStopSegment and filterByAngle count how many of these original points lie near a
     * candidate, and keep the candidate when more than two do.
     */
    private ArrayList<PointInfoBaidu> filteredPoints3 = new ArrayList<>();
    /**
     * Fences seen in the day's points, filled by parseSecurityZone and addSecurityZone and cleared
     * on every day change.
     */
    private ArrayList<SecurityZone> securityZones = new ArrayList<>();
    /**
     * Points that removeDropPoints took out of points because their drop value is not -1000.
     * onMarkerClick finds them by timestamp, and showAddressAt displays them.
     */
    private ArrayList<PointInfoBaidu> addressPoints = new ArrayList<>();
    private ArrayList<Marker> markerObjects = new ArrayList<>();
    /**
     * Points removed by filterCloseDistancePoints. isDuplicatePoint counts them as neighbours when
     * it decides whether a sharp-turn point is kept. The list is cleared at the start of each
     * filterCloseDistancePoints run.
     */
    private ArrayList<PointInfoBaidu> dayPoints = new ArrayList<>();
    /**
     * Line list: the points that drawTrack joins with the full dotted line. filterTracePoints
     * fills it; in non-switch mode it also holds the is_pt_wgs points that the playback list
     * leaves out.
     */
    private ArrayList<PointInfoBaidu> filteredPoints = new ArrayList<>();
    // points used to draw the trace line
    private ArrayList<PointInfoBaidu> filteredPoints2 = new ArrayList<>();
   // points the seek bar steps through
    private ArrayList<PointInfoBaidu> alarmPoints = new ArrayList<>();
    /**
     * The playback list followed by alarmPoints. Its first part matches filteredPoints2 index for
     * index; onMarkerClick relies on this when it copies an allPoints index into currentIndex. The
     * list screen receives these points together with lastSeekIndex.
     */
    private ArrayList<PointInfoBaidu> allPoints = new ArrayList<>();
    /**
     * Status icons that showPointInfo picks by point kind: endDrawable for fence points,
     * currentDrawable for SOS points and normalDrawable for the rest.
     */
    private Drawable normalDrawable = null;
    private Drawable endDrawable = null;
    private Drawable currentDrawable = null;
    /**
     * Number of points in the day. addPointFromJson lowers it for rejected entries and
     * filterCloseDistancePoints for each removal; it is set to the point count again after
     * sorting.
     */
    private int pointCount = 0;
    /**
     * Day key in yyyyMMdd form for the selected day. It is used as the request date, the cache key
     * and the list screen's title_time.
     */
    private String dateKey = "";
    /**
     * Position of the playback marker in filteredPoints2, where 0 is the first point.
     * onProgressChanged compares it with the new progress to decide which coordinates to add to or
     * remove from highlightPoints.
     */
    private int currentIndex = 0;
    /**
     * Last selected index, passed to the list screen as allPoints.get(lastSeekIndex). The step and
     * seek methods store a playback index here, while the marker and list handlers store an
     * allPoints index.
     */
    private int lastSeekIndex = 0;
    /**
     * When true, showPointInfo puts a debug summary on the first point, and filterCellPoints and
     * filterCloseDistancePoints skip their work. The reply worker reads it through isDataLoaded.
     * The separate field isDataLoaded is what the force-load button sets.
     */
    private boolean dataLoaded = false;
    /**
     * Read from the developer preferences in onCreate; when true, TraceExporter is started.
     */
    private boolean debugTraceStatistics = false;

    /**
     * Filled by cleanupOldData with the 92 days before today, newest first, and sent as the Days
     * of the per-day count request.
     */
    private String[] dateKeys = new String[92];
    /**
     * Stage counters. countJ, angleFilter, pendingCount and distance2FilterCount are written by
     * the reply worker through static setters whose names differ from the fields. When the
     * filter_show value is 1, showPointInfo displays several of them.
     */
    private int countJ = 0;
    private int countK = 0;
    private int loadedCount = 0;
    private int angleFilter = 0;
    private int countN = 0;
    private int countO = 0;
    private int countP = 0;
    private long animDuration = 800L;
    /**
     * Screen scale from updateMapScale: the smaller of width/1080 and height/1920. It multiplies
     * the line widths and the padding in allMarkersShowInScreen, and it starts at 0.
     */
    private float boundsScale = 0.0f;
    /**
     * Zoom of the last finished map move. At 17 or more, onMapStatusChangeFinish switches the stop
     * markers to their close-up icon.
     */
    private float mapZoom = 0.0f;
    /**
     * Range tab. 0 loads dateKey only, 1 loads the selected day and the two before it, and 2 loads
     * the selected day and the four before it (see requestTraceForSelectedDate). It is also sent
     * to the list screen as days.
     */
    private int bitmapIndex = 0;
    /**
     * Head-image pin from createHeadMarkerBitmap, used as the car marker icon in updateCarMarker.
     */
    private Bitmap startBitmap = null;
    /**
     * Half-size copy of tracksicon. It is the segment icon for ordinary points and the icon that
     * updateCarMarker(PointInfoBaidu) puts on the current marker; loadBitmaps also makes pointIcon
     * and normalIcon2 refer to it.
     */
    private Bitmap normalIcon = null;
  //经过中间的点
    private Bitmap currentBitmap = null;
    /**
     * Half-size address icon used for SOS segment markers; emptyBitmap2 refers to the same bitmap
     * for the playback marker at SOS points.
     */
    private Bitmap emptyBitmap = null;
    /**
     * arrowBitmap, fenceEndIcon, endBitmap, bitmapA, bitmapB, dropBitmap and alarmBitmap are
     * full-size copies of the same start marker resource. addSegmentMarker uses them for the last
     * point, drawTrackMarker uses bitmapB, and movePlayMarker puts alarmBitmap on the marker at
     * the last index.
     */
    private Bitmap arrowBitmap = null;
    private Bitmap fenceEndIcon = null;
  //一直保持在安全区域结束点
    private Bitmap endBitmap = null;
    private Bitmap bitmapA = null;
    private Bitmap bitmapB = null;
    private Bitmap dropBitmap = null;
    private Bitmap endIcon = null;
    private Bitmap alarmBitmap = null;
    /**
     * Full-size home_track_desc icon for the start marker placed by addPointMarker2.
     */
    private Bitmap arrowBitmap2 =  null;
    private boolean isDataLoaded = false;
    /**
     * Set when a trace request has been sent and cleared when its reply has been drawn or has
     * failed. requestTraceByDays and the retry click skip new requests while it is true.
     */
    private boolean isMapReady = false;
    /**
     * Set after returning from the settings screen. The next settings reply then finishes the
     * activity if monitoring is still off.
     */
    private boolean finishWhenOff = false;
    /**
     * Set when the map has loaded. The next settings reply clears it and calls loadTraceData, so
     * today's trace loads once per map load; the force-load button does nothing once it is set.
     */
    private boolean mapLoaded = false;
    /**
     * Set by the map-loaded callback. onMapStatusChangeFinish ignores map moves until then,
     * because stopMarkers is only created in that callback.
     */
    private boolean mapShown = false;

    // 0: show the two views, then fit markers; 1: fit markers; 2: dismiss the loading dialog
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 0) {
                if (what != 1) {
                    // Message 2 is sent two seconds after each load finishes or fails. The dismiss
                    // runs inside runOnUiThread and a try, so an error from the dialog does not
                    // escape the handler.
                    if (what == 2) {
                        HistoryTraceBaiduActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
                // Message 0 shows the back and close views, then fits all points on screen 300 ms
                // later through message 1.
                HistoryTraceBaiduActivity.getBackButtonView(HistoryTraceBaiduActivity.this).setVisibility(0);
                HistoryTraceBaiduActivity.getCloseView(HistoryTraceBaiduActivity.this).setVisibility(0);
                sendEmptyMessageDelayed(1, 300L);
            }
        }
    };
    private boolean dayViewEnabled = false;
    /**
     * Points added by addPointFromJson and addPointFromSplitString in the current reply. Both
     * counters are reset when a trace reply arrives.
     */
    int addedPointCount = 0;
    int duplicateCount = 0;
    /**
     * Days that have data, as yyyyMMdd in ascending order. updateDateList rebuilds it, and each
     * new date picker receives it.
     */
    private List<String> dateList = new ArrayList<>();

    /**
     * Bottom panel states chosen by showBottomStatus. NO_DATA and GETTING_DATA show the no-data
     * text; NETWORK_ERR and NO_NET both show the network error texts and the retry button.
     */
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
     * Draws the filtered day on the UI thread: drawTrack redraws all overlays, then latLngList is
     * rebuilt and the seek bar reset. It returns at once when points is empty, leaving the map as
     * showBottomStatus or the day change left it.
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
            // A null entry separates the playback coordinates from the trailing point. The
            // trailing point is added only when the line list is not empty, and it comes from
            // points at the playback list's size minus two; with five playback points that is
            // points[3].
            this.latLngList.add(null);
            if (this.filteredPoints.size() > 0) {
                this.latLngList.add(this.points.get(this.filteredPoints2.size() - 2).mLatlng);
            }
        }
        resetSeekBar();
    }

    /**
     * Returns countJ, the counter that the reply worker writes through setCurrentIndex; it is not
     * currentIndex.
     */
    static int getCurrentIndex(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.countJ;
    }

    static void setSelectedDate(HistoryTraceBaiduActivity historyTraceBaiduActivity, Date date) {
        historyTraceBaiduActivity.currentDate = date;
    }

    /**
     * Shows a drop point from addressPoints: its address, and its formatted time followed by DROP.
     * The index comes from the timestamp match in onMarkerClick.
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
     * Returns the entry with the greatest numeric timestamp, or null for an empty list. Timestamps
     * are compared as longs through parseLongSafe, so an unparsable one counts as 0. On equal
     * values the earlier entry wins, because only a strictly greater value replaces it.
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

    /**
     * Turns the direction from the first point to the second into a marker rotation in degrees. It
     * takes atan of the slope dlat/dlng, subtracts 90, and adds 180 when dlat times the slope is
     * negative. Results lie between -180 and 180; when both points share a longitude the result is
     * 0 going north and 180 otherwise.
     */
    private double calcBearing(LatLng latLng, LatLng latLng2) {
        double calcSlope = calcSlope(latLng, latLng2);
        if (calcSlope == Double.MAX_VALUE) {
            return latLng2.latitude > latLng.latitude ? 0.0d : 180.0d;
        }
        // Worked example: a move of +1 lat and +1 lng has slope 1 and atan 45, giving 45 - 90 =
        // -45. A move of +1 lat and -1 lng has slope -1 and dlat*slope = -1 < 0, giving 180 - 45 -
        // 90 = 45.
        return (((latLng2.latitude - latLng.latitude) * calcSlope) < 0.0d ? 180.0f : 0.0f) + ((Math.atan(calcSlope) / 3.141592653589793d) * 180.0d) + -90.0d;
    }

    static void setDateKey(HistoryTraceBaiduActivity historyTraceBaiduActivity, String str) {
        historyTraceBaiduActivity.dateKey = str;
    }

    static TextView getDateText(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.dateText2;
    }

    static void setDataLoaded(HistoryTraceBaiduActivity historyTraceBaiduActivity, boolean dataLoaded) {
        historyTraceBaiduActivity.isDataLoaded = dataLoaded;
    }

    /**
     * Builds the day keys for the range tab and requests them together. Tabs 1 and 2 list the
     * selected day first and then step back one day at a time, newest first; any other tab sends
     * dateKey alone.
     */
    private void requestTraceForSelectedDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar instance = Calendar.getInstance();
        instance.setTime(this.currentDate);
        String[] strArr;
        int i = this.bitmapIndex;
        int dayIndex = 0;
        if (i == 1) {
            strArr = new String[3];
            while (dayIndex < 3) {
                // The first eight characters of yyyyMMddHHmmssSSS are the yyyyMMdd day key.
                // Calendar field 5 is DAY_OF_MONTH, so add(5, -1) steps back one day, crossing
                // month ends.
                strArr[dayIndex] = simpleDateFormat.format(instance.getTime()).toString().substring(0, 8);
                instance.add(5, -1);
                dayIndex++;
            }
        } else if (i == 2) {
            strArr = new String[5];
            while (dayIndex < 5) {
                strArr[dayIndex] = simpleDateFormat.format(instance.getTime()).toString().substring(0, 8);
                instance.add(5, -1);
                dayIndex++;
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
        historyTraceBaiduActivity.openTraceModeSetting();
    }

    /**
     * Sets boundsScale to the smaller of width/1080 and height/1920. A 720x1280 screen gives 0.667
     * for both; 1080x2340 gives min(1.0, 1.219) = 1.0.
     */
    private void updateMapScale() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        float f = width / 1080.0f;
        float f2 = height / 1920.0f;
        this.boundsScale = f <= f2 ? f : f2;
    }

    /**
     * Returns filteredPoints, the line list.
     */
    static ArrayList getFilteredPoints(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.filteredPoints;
    }

    static void fitMarkersInScreen(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.allMarkersShowInScreen();
    }

    /**
     * Sends one trace request covering all given days and marks it in flight. It stops first when
     * the watch uses the monitoring switch and track_monitor_onoff is not "1", showing the switch
     * hint instead. It also returns while isMapReady shows an earlier request still running. The
     * reply reaches doCallBack with this request as its first argument.
     */
    private void requestTraceByDays(String[] strArr) {
        if (this.app.getCurWatchConfigData().isSwitch_trace_type() && !this.app.getStringValue(this.watchData.getEid() + "track_monitor_onoff", "0").equals("1")) {
            this.statusText.setText(getString(R.string.txt_trace_onoff_tips));
            this.emptyLayout.setVisibility(0);
            showBottomStatus(BottomStatus.NO_DATA);
            return;
        }
        LogUtil.d(logTag + "  getHistoryTraceDataByDay begin");
        if (!this.isMapReady) {
            // The request carries the EID and the Date array itself. The reply worker later reads
            // the same array back from the request's PL to know which days to cache.
            MyMsgData myMsgData = new MyMsgData();
            myMsgData.setTimeout(20000L);
            myMsgData.setCallback(this);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("EID", this.watchData.getEid());
            jSONObject.put("Date", strArr);
            myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50051, TimeUtil.generateMsgSN(), this.myApp.getToken(), jSONObject));
            // With no net service or no connection, nothing is sent and isMapReady stays false, so
            // the retry button can try again. The loading dialog, if showing, is dismissed after
            // two seconds.
            if (this.myApp.getNetService() == null || !this.myApp.getNetService().isNetworkConnected()) {
                ToastUtil.showMyToast(this, getString(R.string.network_fail), 0);
                LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: NETWORK_ERR ");
                showBottomStatus(BottomStatus.NETWORK_ERR);
                resetSeekBar();
                Handler handler = this.uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(2, 2000L);
                    return;
                }
                return;
            }
            // Set before sending, so a second call during the request is skipped. doCallBack
            // clears it after drawing or on a failure code.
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

    /**
     * Returns securityZones.
     */
    static ArrayList getPointList(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.securityZones;
    }

    static void moveToLatLng(HistoryTraceBaiduActivity historyTraceBaiduActivity, LatLng latLng) {
        historyTraceBaiduActivity.showPointInfo(latLng);
    }

    /**
     * Loads one day from the local cache by its yyyyMMdd key. A missing or empty entry, or one
     * whose list has no points, falls back to a network request for that day. Otherwise each
     * cached JSON point is rebuilt into points from the keys cacheTraceDays writes. A worker
     * thread then runs only filterTracePoints and posts the drawing, because cached points were
     * stored after the heavier filters had already run.
     */
    private void parseTraceResponse(String str) {
        Integer activeStatus;
        // Same monitoring gate as requestTraceByDays. For trace_watch_type values other than "2",
        // it returns without changing the view.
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
        // points is cleared before the cache lookup, so a fallback request starts from an empty
        // list.
        this.points.clear();
        String j = LocalTraceStore.getInstance(this).getTraceData(this.watchData.getEid(), str);
        if (j == null || j.equals("")) {
            showBottomStatus(BottomStatus.GETTING_DATA);
            requestTraceByDays(new String[]{str});
            return;
        }
        resetCounters();
        // The cached JSON has a "list" array of point objects. Each field is cast to the boxed
        // type cacheTraceDays wrote, such as Double for mLat and Integer for radius.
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
            // A missing region is stored as 460. convertCoordinate reads region from the JSON
            // itself, so this stored default does not change the conversion: with no region key,
            // the coordinate is converted from GPS.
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
            // lat and lng keep the cached values. mLatlng is the converted coordinate that drawing
            // and distance checks use.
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
            // A cached fence is attached to the point and offered to addSecurityZone, which
            // compares it only with the first stored zone.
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
            if (jSONObject.containsKey("active_status") && (activeStatus = (Integer) jSONObject.get("active_status")) != null) {
                pointInfoBaidu.active_status = activeStatus;
            }
            this.points.add(pointInfoBaidu);
            countTypeCode(pointInfoBaidu.type);
        }
        // An empty cached list is treated like a missing cache entry: the network request for the
        // day follows.
        if (jSONArray.size() == 0) {
            showBottomStatus(BottomStatus.GETTING_DATA);
            requestTraceByDays(new String[]{str});
            return;
        }
        // totalCount here is the cached point count, shown in the debug summary.
        this.totalCount = this.points.size();
        // Off the UI thread: sets pointCount, splits points into the line, playback and alarm
        // lists, then posts the drawing. uiHandler is null after onDestroy, so the null checks
        // skip posting for a destroyed activity.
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
                            // On the UI thread, clearZones draws the day. With points, the
                            // no-trace view is hidden, the first point's details are shown and the
                            // info panel is revealed. With none, the panel is hidden and NO_DATA
                            // is shown, which also clears the map.
                            HistoryTraceBaiduActivity.callClearZones(HistoryTraceBaiduActivity.this);
                            if (HistoryTraceBaiduActivity.getAllPoints(HistoryTraceBaiduActivity.this).size() > 0) {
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

    /**
     * Builds the car marker icon. The watch's head image (default_icon when there is none) is
     * masked to the pin shape, given a corner radius of half its width, and combined with the GPS
     * icon and the location background.
     */
    private Bitmap createHeadMarkerBitmap(Context context, WatchData watchData2) {
        Bitmap maskBitmap = ImageUtil.getMaskBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pin_baidu_gps_new), app.getHeadDrawableByFile(context.getResources(), watchData2.getHeadPath(), watchData2.getEid(), R.drawable.default_icon));
        return ImageUtil.getWatchLocationBitmap(ImageUtil.addCornerRadius(maskBitmap, maskBitmap.getWidth() / 2.0f), ImageUtil.decodeBitmapRes(context.getResources(), R.drawable.ic_gps_icon_new), ImageUtil.decodeBitmapRes(context.getResources(), R.drawable.bg_location_my_watch));
    }

    static LoadingDialog5 getLoadingDialog(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.loadingDialog;
    }

    static void refreshOverlays(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.mergeStopPoints();
    }

    /**
     * Slope dlat/dlng between two points; (0,0) to (2,1) gives 2/1 = 2. Equal longitudes return
     * Double.MAX_VALUE, which calcBearing checks for instead of dividing by zero.
     */
    private double calcSlope(LatLng latLng, LatLng latLng2) {
        double d = latLng2.longitude;
        double d2 = latLng.longitude;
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
     * Returns the speed limit in meters per hour that filterBySpeed applies to the segment from
     * points[i] to points[i+1], chosen by the active_status the two points share; differing
     * statuses get maxDistance. Example: both points have status 1 and lie 200 m apart in 3
     * minutes, so the speed is 200 / 0.05 = 4000 m/h, at least 3000, and the second point is
     * removed. i+1 must be a valid index.
     */
    private float getPolylineWidth(int i) {
        float f = maxDistance;
        int status = this.points.get(i).active_status;
        int nextStatus = this.points.get(i + 1).active_status;
        if (status != nextStatus) {
            return f;
        }
        switch (status) {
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

    /**
     * Today as yyyy-MM-dd in the default locale. The date picker and calendar listeners compare
     * dateText with it to tell whether today was picked.
     */
    private String getTodayDateString() {
        Calendar instance = Calendar.getInstance();
        return formatSelectDate(instance.get(1), instance.get(2) + 1, instance.get(5));
    }

    /**
     * Returns filteredPoints3, the copy of points taken before the non-switch filters.
     */
    static ArrayList getHighlightPoints(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        return historyTraceBaiduActivity.filteredPoints3;
    }

    static void updateBottomPanel(HistoryTraceBaiduActivity historyTraceBaiduActivity) {
        historyTraceBaiduActivity.filterCloseDistancePoints();
    }
    private DatePickerDialog dateDialog;
    private int extraCount;

    /**
     * Asks the cloud for point counts per day for the given yyyyMMdd keys. The reply is handled in
     * doCallBack, whose log reads getTraceCounterGroupByDay end, and it feeds CalendarData and
     * updateDateList. The message goes through sendMsg whenever the net service exists, with no
     * connection check.
     */
    private void requestTraceCountByDay(String[] days) {
        LogUtil.d(logTag + "  getTraceCounterGroupByDay begin");
        MyMsgData msgData = new MyMsgData();
        msgData.setTimeout(20 * 1000);
        msgData.setCallback(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("EID", watchData.getEid());
        jsonObject.put("Days", days);
        JSONObject content = CloudBridgeUtil.obtainCloudMsgContent(50041, TimeUtil.generateMsgSN(), myApp.getToken(), jsonObject);
        msgData.setReqMsg(content);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMsg(msgData);
        }
    }

    /**
     * These static helpers expose private fields and methods to code that holds the activity, such
     * as the date listener in showDatePicker.
     */
    // Accessors for the listeners and worker threads above, under the names they call: views of
    // the bottom panels, the filter counters, and the steps of the trace pipeline.
    private TextView speedText;
    private boolean requesting = false;

    /**
     * Several accessors here return a field whose name differs from the accessor's, such as
     * emptyLayout from getToggleButton and bottomPanel from accessMapInfoLayout; each returns
     * exactly the field named in its body.
     */
    static View getCloseView(HistoryTraceBaiduActivity activity) {
        return activity.closeButton;
    }

    /** The "no trace" view, hidden once the day has points. */
    static View getToggleButton(HistoryTraceBaiduActivity activity) {
        return activity.emptyLayout;
    }

    static View getInfoPanel(HistoryTraceBaiduActivity activity) {
        return activity.bottomPanel;
    }

    static ArrayList<PointInfoBaidu> getDayList(HistoryTraceBaiduActivity activity) {
        return activity.points;
    }

    static TextView getDateTextView(HistoryTraceBaiduActivity activity) {
        return activity.dateText;
    }

    static String getLogTag() {
        return logTag;
    }

    static Date getSelectedDate(HistoryTraceBaiduActivity activity) {
        return activity.currentDate;
    }

    /** The day key "yyyyMMdd" picked last. */
    static String getLastAddressText(HistoryTraceBaiduActivity activity) {
        return activity.dateKey;
    }

    static void setSelectedIndex(HistoryTraceBaiduActivity activity, int index) {
        activity.currentIndex = index;
    }

    static BralalorApp accessApp(HistoryTraceBaiduActivity activity) {
        return activity.app;
    }

    static WatchData accessWatchData(HistoryTraceBaiduActivity activity) {
        return activity.watchData;
    }

    /** The "turn trace monitoring on" panel, shown while monitoring is off. */
    static View accessOpenTracePanel(HistoryTraceBaiduActivity activity) {
        return activity.mapInfoLayout;
    }

    static View accessTrackPanel(HistoryTraceBaiduActivity activity) {
        return activity.bottomLayout;
    }

    static View accessInfoPanel(HistoryTraceBaiduActivity activity) {
        return activity.emptyLayout2;
    }

    static View accessBottomLayout(HistoryTraceBaiduActivity activity) {
        return activity.bottomLayout2;
    }

    static View accessMapInfoLayout(HistoryTraceBaiduActivity activity) {
        return activity.bottomPanel;
    }

    static void accessLoadTraceData(HistoryTraceBaiduActivity activity) {
        activity.loadTraceData();
    }

    static void accessSetRequesting(HistoryTraceBaiduActivity activity, boolean value) {
        activity.requesting = value;
    }

    static Bitmap getNormalIcon(HistoryTraceBaiduActivity activity) {
        return activity.normalIcon;
    }

    static void setOverlayOptions(HistoryTraceBaiduActivity activity, ArrayList list) {
        activity.overlayOptions = list;
    }

    static void setStopMarkers(HistoryTraceBaiduActivity activity, ArrayList list) {
        activity.stopMarkers = list;
    }

    /** The map has loaded: the next cloud settings reply loads the trace once. */
    static void setFirstLoad(HistoryTraceBaiduActivity activity, boolean value) {
        activity.mapLoaded = value;
    }

    static boolean isMapLoaded(HistoryTraceBaiduActivity activity) {
        return activity.mapLoaded;
    }

    static void setMapReady(HistoryTraceBaiduActivity activity, boolean value) {
        activity.isMapReady = value;
    }

    /** The view shown instead of the trace when it isn't authorised, with its hint and button. */
    static View getPlaybackPanel(HistoryTraceBaiduActivity activity) {
        return activity.loadingLayout;
    }

    static View getPlayButton(HistoryTraceBaiduActivity activity) {
        return activity.authButton;
    }

    /**
     * Returns NoticeText, the hint shown in the authorisation panel.
     */
    static TextView getTimeText2(HistoryTraceBaiduActivity activity) {
        return activity.NoticeText;
    }

    static void callUpdatePlayback(HistoryTraceBaiduActivity activity) {
        activity.loadTraceData();
    }

    static void callRefreshTraceView(HistoryTraceBaiduActivity activity) {
        activity.filterTracePoints();
    }

    static void callClearZones(HistoryTraceBaiduActivity activity) {
        activity.clearZones();
    }

    static void callShowTrace(HistoryTraceBaiduActivity activity, String[] days) {
        activity.cacheTraceDays(days);
    }

    static void callResetProgress(HistoryTraceBaiduActivity activity) {
        activity.filterCellTowers();
    }

    static void callUpdateTimeDisplay(HistoryTraceBaiduActivity activity) {
        activity.filterBySpeed();
    }

    static void updateTraceUi(HistoryTraceBaiduActivity activity) {
        activity.removeOutlierPoints();
    }

    static void callClearTraceData(HistoryTraceBaiduActivity activity) {
        activity.clearTraceData();
    }

    static void refreshTraceView2(HistoryTraceBaiduActivity activity) {
        activity.filterByAngle();
    }

    /**
     * Returns speedFilterCount; the reply worker subtracts it when deriving the later stage
     * counts.
     */
    static int getSpeedFilterCount(HistoryTraceBaiduActivity activity) {
        return activity.speedFilterCount;
    }

    static int getLoadedCount(HistoryTraceBaiduActivity activity) {
        return activity.loadedCount;
    }

    static void setCurrentIndex(HistoryTraceBaiduActivity activity, int value) {
        activity.countJ = value;
    }

    static void setPlayIndex(HistoryTraceBaiduActivity activity, int value) {
        activity.angleFilter = value;
    }

    static int getPendingRequests(HistoryTraceBaiduActivity activity) {
        return activity.angleFilter;
    }

    static void setPendingCount(HistoryTraceBaiduActivity activity, int value) {
        activity.pendingCount = value;
    }

    static int getSegmentIndex(HistoryTraceBaiduActivity activity) {
        return activity.pendingCount;
    }

    static void setCurrentStep(HistoryTraceBaiduActivity activity, int value) {
        activity.distance2FilterCount = value;
    }

    static int getThirdDistanceFilterCount(HistoryTraceBaiduActivity activity) {
        return activity.distance2FilterCount;
    }

    static BralalorApp getBralalorApp(HistoryTraceBaiduActivity activity) {
        return activity.app;
    }

    static void callUpdateTraceView(HistoryTraceBaiduActivity activity) {
        activity.drawTrack();
    }

    /**
     * Zeroes the gps, cell, wifi, countD, fail, countG, total, countI, countJ, loadedCount,
     * angleFilter, countK and countP counters before a new day's points are counted.
     */
    private void resetCounters() {
        gpsCount = 0;
        cellCount = 0;
        wifiCount = 0;
        countD = 0;
        failCount = 0;
        countG = 0;
        totalCount = 0;
        countI = 0;
        countJ = 0;
        loadedCount = 0;
        angleFilter = 0;
        countK = 0;
        countP = 0;
    }

    /**
     * Loads today's trace and refreshes the calendar data. It returns early when the monitoring
     * switch applies and is off. Otherwise it requests today, makes today the selected date, loads
     * the stored calendar for the watch, requests day counts for the last 92 days through
     * cleanupOldData, and clears the local trace cache once.
     */
    private void loadTraceData() {
        boolean shouldLoad = true;

        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            String monitorStatus = app.getStringValue(watchData.getEid() + "track_monitor_onoff", "0");
            shouldLoad = monitorStatus.equals("1");
        }
        if (!shouldLoad) {
            return;
        }

        // The first eight characters of the local timestamp are today's yyyyMMdd key.
        String[] days = {TimeUtil.getTimeStampLocal().substring(0, 8)};
        requestTraceByDays(days);
        currentDate = Calendar.getInstance().getTime();
        dateKey = TimeUtil.getTimeStampLocal().substring(0, 8);

        CalendarData.reset();
        TraceDbHelper.getInstance(getApplicationContext()).openDb();
        // Loads the stored calendar for this watch. When the latest stored day is less than two
        // whole days old, CalendarData.refresh runs.
        if (TraceDbHelper.getInstance(getApplicationContext()).loadCalendarData(watchData.getEid()) > 0) {
            CalendarData cd = CalendarData.dataList.get(CalendarData.dataList.size() - 1);
            Date lastDate = cd.getDate();
            Date now = Calendar.getInstance().getTime();
            long diff = now.getTime() - lastDate.getTime();
            // Whole days by integer division: a gap of 30 hours gives 1 and refreshes, while 50
            // hours gives 2 and does not.
            long diffDays = diff / (1000 * 60 * 60 * 24);
            if (diff > 0 && Math.abs(diffDays) <= 1) {
                CalendarData.refresh();
            }
        }

        cleanupOldData();

        // One-time cache wipe. The stored value defaults to -1001, which is below 5, so the first
        // run clears the trace cache if this watch has cached traces and stores 5; later runs skip
        // this step.
        int needDelete = app.getIntValue("isNeedDeleteDB", -1001);
        if (needDelete < 5) {
            LocalTraceStore lts = LocalTraceStore.getInstance(this);
            if (lts.getCount(watchData.getEid()) > 0) {
                lts.clearAll();
            }
            app.setValue("isNeedDeleteDB", 5);
        }
    }

    static GeoCoder getGeoCoder(HistoryTraceBaiduActivity activity) {
        return activity.geoCoder;
    }

    static void callUpdateBottomView(HistoryTraceBaiduActivity activity) {
        activity.updateDateControls();
    }

    /**
     * Builds a SecurityZone from a fence object. It uses the Baidu center (bdLat, bdLng), or, when
     * either is missing, Lat and Lng converted from COMMON coordinates. A new zone is always
     * attached to the point, but securityZones gains it only when no stored zone has exactly the
     * same center; for a matching center, the stored zone keeps the larger radius.
     */
    private void parseSecurityZone(JSONObject object, String timestamp, PointInfoBaidu point) {
        int radius = (Integer) object.get("Radius");
        String name = (String) object.get("Name");
        String efid = (String) object.get("EFID");
        Double lat = (Double) object.get("Lat");
        Double lng = (Double) object.get("Lng");
        Double bdLat = (Double) object.get("bdLat");
        Double bdLng = (Double) object.get("bdLng");
        String desc = (String) object.get("Desc");
        if (bdLat == null || bdLng == null) {
            // 没有百度坐标时由原始坐标转换
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(new LatLng(lat, lng));
            LatLng converted = converter.convert();
            bdLat = converted.latitude;
            bdLng = converted.longitude;
        }
        LatLng center = new LatLng(bdLat, bdLng);
        // Centers are compared by exact double equality, so two fences a fraction of a meter apart
        // count as different zones.
        boolean found = false;
        for (int i = 0; i < securityZones.size(); i++) {
            LatLng zoneCenter = new LatLng(securityZones.get(i).sCenter_lat_baidu, securityZones.get(i).sCenter_lng_baidu);
            if (zoneCenter.latitude == center.latitude && zoneCenter.longitude == center.longitude) {
                // 同一中心点的围栏保留较大的半径
                if (securityZones.get(i).sRadius < radius) {
                    securityZones.get(i).sRadius = radius;
                }
                found = true;
                break;
            }
        }
        SecurityZone zone = new SecurityZone();
        zone.keyEFID = efid;
        zone.sCenter_lat = lat;
        zone.sCenter_lng = lng;
        zone.sCenter_lat_baidu = bdLat;
        zone.sCenter_lng_baidu = bdLng;
        zone.sName = name;
        zone.sRadius = radius;
        zone.desc = desc;
        zone.timestamp = timestamp;
        point.secInf = zone;
        if (!found) {
            securityZones.add(zone);
        }
    }

    static BaiduMap getBaiduMap(HistoryTraceBaiduActivity activity) {
        return activity.baiduMap;
    }

    static void callShowTraceOnMap(HistoryTraceBaiduActivity activity) {
        activity.drawPolyline();
    }

    /**
     * Adds a fence parsed from the cache. Only the first stored zone is compared. With the same
     * center, that zone keeps the smaller of the two radii and the new zone is not added; any
     * other center is appended.
     */
    private void addSecurityZone(SecurityZone zone) {
        LatLng center = new LatLng(zone.sCenter_lat_baidu, zone.sCenter_lng_baidu);
        if (securityZones.size() > 0) {
            LatLng firstCenter = new LatLng(securityZones.get(0).sCenter_lat_baidu, securityZones.get(0).sCenter_lng_baidu);
            if (center.latitude == firstCenter.latitude && center.longitude == firstCenter.longitude) {
                if (securityZones.get(0).sRadius > zone.sRadius) {
                    securityZones.get(0).sRadius = zone.sRadius;
                }
                return;
            }
        }
        securityZones.add(zone);
    }

    static boolean getDataLoaded(HistoryTraceBaiduActivity activity) {
        return activity.dataLoaded;
    }

    static String callFormatSelectDate(HistoryTraceBaiduActivity activity, int year, int month, int day) {
        return activity.formatSelectDate(year, month, day);
    }

    // 每个点的方向角指向下一个点
    private void computeAngles() {
        for (int i = 0; i < points.size() - 1; i++) {
            points.get(i).angle = calcBearing(points.get(i).mLatlng, points.get(i + 1).mLatlng);
        }
    }

    static ArrayList getLatLngList(HistoryTraceBaiduActivity activity) {
        return activity.latLngList;
    }

    static void callRequestTraceByDays(HistoryTraceBaiduActivity activity, String[] days) {
        activity.requestTraceByDays(days);
    }

    /**
     * Creates a new date picker on each call, limited to the days in uploadDays and to the range
     * from 89 days before today up to today. Picking a day clears the current day's state, sets
     * dateKey and currentDate, requests that day's trace and resets the range tab colors. The date
     * click in onClick shows the dialog.
     */
    private void showDatePicker(List<String> uploadDays) {

        dateDialog = new DatePickerDialog(HistoryTraceBaiduActivity.this, uploadDays);
        dateDialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onSelect(int year, int month, int day) {
                // Resets the playback positions and clears zones, overlays, coordinates, points,
                // the reference copy and the line list. The playback list is rebuilt when the
                // reply is filtered.
                setPlayIndex2(HistoryTraceBaiduActivity.this, 0);
                setTraceIndex(HistoryTraceBaiduActivity.this, 0);
                getPointList(HistoryTraceBaiduActivity.this).clear();
                clearLists(HistoryTraceBaiduActivity.this);
                getLatLngList(HistoryTraceBaiduActivity.this).clear();

                getAllPoints(HistoryTraceBaiduActivity.this).clear();
                getDayList(HistoryTraceBaiduActivity.this).clear();

                getHighlightPoints(HistoryTraceBaiduActivity.this).clear();
                getFilteredPoints(HistoryTraceBaiduActivity.this).clear();

                Calendar nowCalendar = Calendar.getInstance();
                Calendar oldCalendar = Calendar.getInstance();
                Calendar min = Calendar.getInstance();

                oldCalendar.set(Calendar.YEAR, year);
                oldCalendar.set(Calendar.MONTH, month - 1);
                oldCalendar.set(Calendar.DAY_OF_MONTH, day);

                Calendar minCalendar = Calendar.getInstance();
                // The earliest selectable day, 89 days back; picking it disables the previous-day
                // control.
                minCalendar.add(Calendar.DATE, -89);
                min.setTime(minCalendar.getTime());

                long now = nowCalendar.getTimeInMillis();
                long old = oldCalendar.getTimeInMillis();

                // The picked calendar keeps the current time of day. Picking today gives a
                // difference near 0; yesterday gives about 24 hours, which is not below the limit
                // and goes to the else branch.
                if ((now - old) < 24 * 60 * 60 * 1000) {
                    getDateTextView(HistoryTraceBaiduActivity.this).setText(R.string.getting_data_desc);
                    callSetControlsEnabled(HistoryTraceBaiduActivity.this, true, false);
                } else {

                    callSetControlsEnabled(HistoryTraceBaiduActivity.this, true, true);

                    getDateTextView(HistoryTraceBaiduActivity.this).setText("  "
                            + callFormatSelectDate(HistoryTraceBaiduActivity.this, year, month, day) + "  ");
                    LogUtil.d(getLogTag() + "minDay " + min.getTime());
                    LogUtil.d(getLogTag() + "oldDay " + oldCalendar.getTime());
                    LogUtil.d(getLogTag() + "nowDay " + nowCalendar.getTime());

                    // The earliest day is matched by year, month and day only.
                    if ((min.get(Calendar.YEAR) == oldCalendar.get(Calendar.YEAR)) &&
                            (min.get(Calendar.MONTH) == oldCalendar.get(Calendar.MONTH)) &&
                            (min.get(Calendar.DAY_OF_MONTH) == oldCalendar.get(Calendar.DAY_OF_MONTH))) {
                        callSetControlsEnabled(HistoryTraceBaiduActivity.this, false, true);
                    }
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                setDateKey(HistoryTraceBaiduActivity.this, simpleDateFormat.format(oldCalendar.getTime()));
                setSelectedDate(HistoryTraceBaiduActivity.this, oldCalendar.getTime());
                LogUtil.e("dbg after selectdate = " + simpleDateFormat.format(getSelectedDate(HistoryTraceBaiduActivity.this)));
                // Both branches request dateKey; the first also shows the GETTING_DATA panel.
                if (getDateTextView(HistoryTraceBaiduActivity.this).getText()
                        .equals(callGetTodayDateString(HistoryTraceBaiduActivity.this))) {
                    setBottomStatus(HistoryTraceBaiduActivity.this, BottomStatus.GETTING_DATA);
                    callRequestTraceByDays(HistoryTraceBaiduActivity.this,
                            new String[]{getLastAddressText(HistoryTraceBaiduActivity.this)});
                } else {
                    //请求当天轨迹数据
                    String lastAddressText = getLastAddressText(HistoryTraceBaiduActivity.this);
                    String[] datas = new String[1];
                    datas[0] = lastAddressText;
                    callRequestTraceByDays(HistoryTraceBaiduActivity.this, datas);
                }
                setSelectedIndex(HistoryTraceBaiduActivity.this, 0);
                getDateLabel(HistoryTraceBaiduActivity.this).setTextColor(getResources().getColor(R.color.textColorPrimary));
                getTimeText(HistoryTraceBaiduActivity.this).setTextColor(getResources().getColor(R.color.text_color99));
                getDateText(HistoryTraceBaiduActivity.this).setTextColor(getResources().getColor(R.color.text_color99));
            }
        });
        // Range for the dialog, from 89 days before today up to today, with months converted to
        // 1-based.
        Calendar calendar1 = Calendar.getInstance(); //得到日历
        int date1 = calendar1.get(Calendar.DAY_OF_MONTH);
        int year1 = calendar1.get(Calendar.YEAR);
        int month2 = calendar1.get(Calendar.MONTH) + 1;
        calendar1.add(Calendar.DAY_OF_YEAR, -89);
        int year = calendar1.get(Calendar.YEAR);

        int month = calendar1.get(Calendar.MONTH) + 1;
        int date = calendar1.get(Calendar.DAY_OF_MONTH);
        dateDialog.setDateRange(year, month, date, year1, month2, date1);
    }

    static ArrayList getStopMarkers(HistoryTraceBaiduActivity activity) {
        return activity.stopMarkers;
    }

    static String callGetTodayDateString(HistoryTraceBaiduActivity activity) {
        return activity.getTodayDateString();
    }

    /**
     * Prepares the marker bitmaps before the map draws anything. tracksicon and address are scaled
     * by 0.5 through matrix05; the start marker and home_track_desc resources are copied at full
     * size. This must run after watchData is set, because startBitmap uses the watch's head image.
     */
    private void loadBitmaps() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Matrix matrix = new Matrix();
        Matrix matrix05 = new Matrix();
        matrix05.setScale(0.5f, 0.5f);

        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tracksicon);
        normalIcon = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight(), matrix05, false);
        canvas = new Canvas(normalIcon);
        canvas.drawBitmap(iconBitmap, matrix05, paint);

        startBitmap = createHeadMarkerBitmap(this, watchData);


        Bitmap iconBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.tracksicon);
        currentBitmap = Bitmap.createBitmap(iconBitmap2, 0, 0, iconBitmap2.getWidth(), iconBitmap2.getHeight(), matrix05, false);
        canvas = new Canvas(currentBitmap);
        canvas.drawBitmap(iconBitmap2, matrix05, paint);

        Bitmap iconBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.address);
        emptyBitmap = Bitmap.createBitmap(iconBitmap3, 0, 0, iconBitmap3.getWidth(), iconBitmap3.getHeight(), matrix05, false);
        canvas = new Canvas(emptyBitmap);
        canvas.drawBitmap(iconBitmap3, matrix05, paint);
        // pointIcon, normalIcon2 and emptyBitmap2 refer to the same bitmaps as normalIcon and
        // emptyBitmap; they are not copies.
        pointIcon = normalIcon;
        normalIcon2 = normalIcon;
        emptyBitmap2 = emptyBitmap;

        Bitmap iconBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.haidi_marker_start);
        arrowBitmap = Bitmap.createBitmap(iconBitmap4.getWidth(), iconBitmap4.getHeight(), iconBitmap4.getConfig());
        canvas = new Canvas(arrowBitmap);
        canvas.drawBitmap(iconBitmap4, matrix, paint);

        Bitmap iconBitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.haidi_marker_start);
        fenceEndIcon = Bitmap.createBitmap(iconBitmap5.getWidth(), iconBitmap5.getHeight(), iconBitmap5.getConfig());
        canvas = new Canvas(fenceEndIcon);
        canvas.drawBitmap(iconBitmap5, matrix, paint);

        Bitmap iconBitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.haidi_marker_start);
        endBitmap = Bitmap.createBitmap(iconBitmap6.getWidth(), iconBitmap6.getHeight(), iconBitmap6.getConfig());
        canvas = new Canvas(endBitmap);
        canvas.drawBitmap(iconBitmap6, matrix, paint);

        Bitmap iconBitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.haidi_marker_start);
        bitmapA = Bitmap.createBitmap(iconBitmap7.getWidth(), iconBitmap7.getHeight(), iconBitmap7.getConfig());
        canvas = new Canvas(bitmapA);
        canvas.drawBitmap(iconBitmap7, matrix, paint);

        Bitmap iconBitmap8 = BitmapFactory.decodeResource(getResources(), R.drawable.haidi_marker_start);
        bitmapB = Bitmap.createBitmap(iconBitmap8.getWidth(), iconBitmap8.getHeight(), iconBitmap8.getConfig());
        canvas = new Canvas(bitmapB);
        canvas.drawBitmap(iconBitmap8, matrix, paint);

        Bitmap iconBitmap9 = BitmapFactory.decodeResource(getResources(), R.drawable.haidi_marker_start);
        dropBitmap = Bitmap.createBitmap(iconBitmap9.getWidth(), iconBitmap9.getHeight(), iconBitmap9.getConfig());
        canvas = new Canvas(dropBitmap);
        canvas.drawBitmap(iconBitmap9, matrix, paint);

        Bitmap iconBitmap10 = BitmapFactory.decodeResource(getResources(), R.drawable.tracksicon);
        endIcon = Bitmap.createBitmap(iconBitmap10, 0, 0, iconBitmap10.getWidth(), iconBitmap10.getHeight(), matrix05, false);
        canvas = new Canvas(endIcon);
        canvas.drawBitmap(iconBitmap10, matrix05, paint);

        Bitmap iconBitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.haidi_marker_start);
        alarmBitmap = Bitmap.createBitmap(iconBitmap11.getWidth(), iconBitmap11.getHeight(), iconBitmap11.getConfig());
        canvas = new Canvas(alarmBitmap);
        canvas.drawBitmap(iconBitmap11, matrix, paint);

        Bitmap iconBitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.home_track_desc);
        arrowBitmap2 = Bitmap.createBitmap(iconBitmap12.getWidth(), iconBitmap12.getHeight(), iconBitmap12.getConfig());
        canvas = new Canvas(arrowBitmap2);
        canvas.drawBitmap(iconBitmap12, matrix, paint);
    }

    static ArrayList getOverlayOptions(HistoryTraceBaiduActivity activity) {
        return activity.overlayOptions;
    }

    static void callLoadTraceData(HistoryTraceBaiduActivity activity) {
        activity.loadTraceData();
    }

    /**
     * Creates the highlighted playback line once, seeded with the first two playback points; later
     * calls do nothing while it exists. In monitoring-switch mode the color is a transparent
     * resource, so the highlight is drawn but cannot be seen. zIndex 1 puts it above the full line
     * at 0, and the width is 12 times boundsScale, e.g. 8 px at 0.667.
     */
    private void drawPolyline() {
        int color = R.color.color_trace;
        boolean isBDr = app.getCurWatchConfigData().isSwitch_trace_type();
        if (isBDr) {
            color = com.huawei.hms.scankit.R.color.transparent;
        } else {
            color = R.color.color_trace;
        }

        if (filteredPoints2.size() > 1) {
            if (polyline == null) {
                PolylineOptions options = new PolylineOptions().color(getResources().getColor(color)).width((int) (12 * boundsScale));
                // Resetting highlightPoints here makes it hold exactly the two seeded coordinates;
                // callers then add coordinates from index 2 on.
                highlightPoints.clear();
                highlightPoints.add(filteredPoints2.get(0).mLatlng);
                highlightPoints.add(filteredPoints2.get(1).mLatlng);
                options.points(highlightPoints);

                polyline = (Polyline) baiduMap.addOverlay(options);
                polyline.setZIndex(1);
            }
        }
    }

    static ArrayList getMarkers(HistoryTraceBaiduActivity activity) {
        return activity.markers;
    }

    static void callInitMapView(HistoryTraceBaiduActivity activity) {
        activity.initMap();
    }

    /**
     * Sets up the seek bar so each progress value is a playback index: maximum size minus one,
     * progress 0. With fewer than two playback points it is disabled, set to 0, and
     * highlightPoints keeps its contents. Otherwise the highlight is emptied and currentIndex
     * returns to 0.
     */
    private void resetSeekBar() {
        progressBar.setEnabled(filteredPoints2.size() >= 2);
        if (filteredPoints2.size() < 2) {
            progressBar.setMax(0);
            progressBar.setProgress(0);
            return;
        }
        highlightPoints.clear();
        currentIndex = 0;
        progressBar.setMax(filteredPoints2.size() - 1);
        progressBar.setProgress(0);
    }

    static Marker getCurrentMarker(HistoryTraceBaiduActivity activity) {
        return activity.currentMarker;
    }

    static void callPlayTrace(HistoryTraceBaiduActivity activity) {
        activity.stepForward();
    }

    static ConstraintLayout getRootLayout(HistoryTraceBaiduActivity activity) {
        return activity.rootLayout;
    }

    static void callLoadLocalTrace(HistoryTraceBaiduActivity activity, String[] days) {
        activity.parseTraceResponse(days[0]);
    }

    /**
     * True when the date falls on the current year and day of year in the default time zone; null
     * gives false.
     */
    public static boolean isToday(Date date) {
        boolean result = false;
        if (date == null) {
            return false;
        }
        Calendar currentDate = Calendar.getInstance();
        Calendar checkDate = Calendar.getInstance();
        checkDate.setTime(date);
        if (currentDate.get(Calendar.YEAR) == checkDate.get(Calendar.YEAR) &&
                (currentDate.get(Calendar.DAY_OF_YEAR) == checkDate.get(Calendar.DAY_OF_YEAR))) {
            result = true;
        }
        return result;
    }

    static TextView getDateLabel(HistoryTraceBaiduActivity activity) {
        return activity.dateLabel;
    }

    static void callSetControlsEnabled(HistoryTraceBaiduActivity activity, boolean enable, boolean enable2) {
        activity.setControlsEnabled(enable, enable2);
    }

    private static List createEmptyList(Integer integer) {
        return new ArrayList();
    }

    static Button getAuthButton(HistoryTraceBaiduActivity activity) {
        return activity.authButton;
    }

    static void callStopPlay(HistoryTraceBaiduActivity activity) {
        activity.resetSeekBar();
    }
    private int hTypeCount;
    private int oTypeCount;
    private int goTypeCount;
    private int filterCount;
    private TextView timeText;
    // Debug filter statistics
    private int distance1FilterCount = 0;
    private int distance2FilterCount = 0;
    private int pendingCount = 0;
    private int speedFilterCount = 0;     //求救结束点
    private Bitmap startPointBitmap = null;
    private Bitmap sosPointBitmap = null;

    /**
     * Splits points into the line list, the playback list and alarmPoints, then rebuilds allPoints
     * as the playback points followed by the alarm points. With the monitoring switch, every point
     * goes to both line lists. Otherwise each point except the last is kept when it is a fence
     * point (iEFIDType 1 or 2), when its in_zone is a single space, or when the next point is a
     * fence point; kept is_pt_wgs points go only to the line list, and any other point goes to
     * alarmPoints. With points empty, nothing changes.
     */
    private void filterTracePoints() {
        if (points.size() < 1) {
            return;
        }
        filteredPoints.clear();
        alarmPoints.clear();
        filteredPoints2.clear();
        allPoints.clear();
        if(app.getCurWatchConfigData().isSwitch_trace_type()){
            for (int i=0;i<points.size();i++){
                filteredPoints.add(points.get(i));
                filteredPoints2.add(points.get(i));
            }
        }else {
            for (int i=0;i<points.size()-1;i++){
                if(points.get(i).iEFIDType == 1 ||points.get(i).iEFIDType == 2){ //全安全区域   全禁入区域
                    filteredPoints.add(points.get(i));
                    if(!points.get(i).is_pt_wgs){
                        filteredPoints2.add(points.get(i));
                    }
                }else if(points.get(i).in_zone.equals(" ") || points.get(i+1).iEFIDType ==2||points.get(i+1).iEFIDType ==1){
                    filteredPoints.add(points.get(i));
                    if(!points.get(i).is_pt_wgs){
                        filteredPoints2.add(points.get(i));
                    }
                }else if(points.get(i).iEFIDType ==1 ||points.get(i).iEFIDType ==2){
                    filteredPoints.add(points.get(i));
                    if(!points.get(i).is_pt_wgs){
                        filteredPoints2.add(points.get(i));
                    }
                }else {
                    alarmPoints.add(points.get(i));
                }
            }
            // The last point is always added to both lists, whatever its zone or is_pt_wgs flag.
            filteredPoints.add(points.get(points.size()-1));
            filteredPoints2.add(points.get(points.size()-1));
        }
        LogUtil.e("filter 安全区域淡化后 linePoints -- "+filteredPoints.size());
        LogUtil.e("filter 安全区域淡化后 seekBarPoints -- "+filteredPoints2.size());
        // allPoints starts with the playback list, so indices below the playback size match
        // playback indices.
        allPoints.addAll(filteredPoints2);
        allPoints.addAll(alarmPoints);
    }

    static Button accessRetryButton(HistoryTraceBaiduActivity activity) {
        return activity.retryButton;
    }

    static void accessRefreshTraceData(HistoryTraceBaiduActivity activity) {
        activity.loadTraceData();
    }

    static ArrayList accessSeekBarPoints(HistoryTraceBaiduActivity activity) {
        return activity.filteredPoints2;
    }

    static void accessRefreshTraceMap(HistoryTraceBaiduActivity activity) {
        activity.reloadTrack();
    }

    /**
     * Turns monitoring on in the cloud by sending track_monitor_onoff "1", plus a model value of
     * "1" or "2" for trace_watch_type "2" or "3". On success it stores the local flag, hides the
     * monitoring-off panel, shows the trace panels, re-reads the settings and loads today's trace.
     * Any other reply shows a network error. requesting is cleared either way.
     */
    private void enableTrackMonitor() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback()
        {
            @Override
            public void doCallBack(JSONObject paramJSONObject1, JSONObject paramJSONObject2)
            {
                if (CloudBridgeUtil.getCloudMsgRC(paramJSONObject2) ==  1) {
                    ToastUtil3.showToast(HistoryTraceBaiduActivity.this, getString(R.string.my_switch_trace_start_toast));
                    HistoryTraceBaiduActivity.accessApp(HistoryTraceBaiduActivity.this)
                            .setValue(HistoryTraceBaiduActivity.accessWatchData(HistoryTraceBaiduActivity.this).getEid() + "track_monitor_onoff", "1");
                    HistoryTraceBaiduActivity.accessOpenTracePanel(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                    HistoryTraceBaiduActivity.accessTrackPanel(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                    HistoryTraceBaiduActivity.accessInfoPanel(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                    HistoryTraceBaiduActivity.accessBottomLayout(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                    HistoryTraceBaiduActivity.accessMapInfoLayout(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                    HistoryTraceBaiduActivity.this.requestTraceSettings();
                    HistoryTraceBaiduActivity.accessLoadTraceData(HistoryTraceBaiduActivity.this);
                } else {
                    ToastUtil3.showToast(HistoryTraceBaiduActivity.this, getString(R.string.err_cloud_network));
                }
                HistoryTraceBaiduActivity.accessSetRequesting(HistoryTraceBaiduActivity.this, false);
            }
        });

        JSONObject localJSONObject = new JSONObject();
        int i = TimeUtil.generateMsgSN();
        localJSONObject.put("track_monitor_onoff", "1");
        if (app.getCurWatchConfigData().getTrace_watch_type().equals("2")) {
            localJSONObject.put("track_monitor_onoff_model", "1");
        } else if (app.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
            localJSONObject.put("track_monitor_onoff_model", "2");
        }
        localJSONObject.put("TGID", getMyApp().getCurUser().getFocusWatch().getFamilyId());
        localJSONObject.put("TEID", getMyApp().getCurUser().getFocusWatch().getEid());
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, i, getMyApp().getToken(), localJSONObject));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * Animates the map to the bounds of all points. Padding is boundsScale*100 px on the left and
     * right, plus 100 dp at the top and 300 dp at the bottom. At boundsScale 1 and density 2, that
     * gives 100 px left and right, 300 px at the top and 700 px at the bottom.
     */
    private void allMarkersShowInScreen() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            builder.include(points.get(i).mLatlng);
        }
        LatLngBounds bounds = builder.build();
        int padding = (int) (boundsScale * 100.0F);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, padding,
                (int) (padding + DensityUtil3.dip2px(this, 100.0F)), padding,
                (int) (padding + DensityUtil3.dip2px(this, 300.0F))));
    }

    static Date accessCurrentDate(HistoryTraceBaiduActivity activity) {
        return activity.currentDate;
    }

    static String accessLogTag() {
        return logTag;
    }

    /**
     * Moves playback one point back. It needs at least two playback points, a currentIndex above 0
     * and at least two highlighted coordinates. The last highlighted coordinate is dropped; then
     * the marker, car marker, details and map view follow. A point whose address is still the
     * not-got placeholder is reverse geocoded.
     */
    private void stepBackward() {
        if (filteredPoints2.size() < 2) {
            return;
        }
        if (currentIndex > 0) {
            if(highlightPoints.size() > 1){ //如果还有点
            currentIndex--;
            lastSeekIndex = currentIndex;
            progressBar.setProgress(currentIndex);
            highlightPoints.remove(highlightPoints.size() - 1);
            // With one coordinate left, no line can be drawn, so the polyline is removed and index
            // 0 is used whatever currentIndex was.
            if(highlightPoints.size() >1) {
                polyline.setPoints(highlightPoints);
            }else {
                currentIndex = 0;
                lastSeekIndex = currentIndex;
                if (polyline != null) {
                    polyline.remove();
                }
                polyline = null;
            }
            currentMarker.setToTop();
            currentMarker.setPosition(filteredPoints2.get(currentIndex).mLatlng);
            if(app.getCurWatchConfigData().isSwitch_trace_type()){
                updateCarMarker(filteredPoints2.get(currentIndex).mLatlng);
            }
            showPointInfo(filteredPoints2.get(currentIndex).mLatlng);
            ensureVisible(filteredPoints2.get(currentIndex).mLatlng);
            if (filteredPoints2.get(currentIndex).mAddressDesc.equals(getString(R.string.me_address_no_get))) {  //定位点地址还没有的时候
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(filteredPoints2.get(currentIndex).mLatlng).newVersion(1).radius(500));
            }
            }
        }
    }

    static int accessSpeedFilterCount(HistoryTraceBaiduActivity activity) {
        return activity.speedFilterCount;
    }

    /**
     * Opens the screen that changes how the watch records its trace. In monitoring-switch mode,
     * trace_watch_type "0" opens the operation mode screen with the stored mode, and "2" or "3"
     * open the history setting screen with request code 666. Otherwise the operation mode is
     * fetched from the cloud, stored and passed on; an empty or non-numeric value becomes 3.
     */
    private void openTraceModeSetting() {
        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            String traceWatchType = app.getCurWatchConfigData().getTrace_watch_type();
            switch (traceWatchType) {
                case "0": {
                    Intent intent = new Intent(this, OperationSelectActivity.class);
                    intent.putExtra("changeTitle", true);
                    intent.putExtra("cur_op", myApp.getIntValue(watchData.getEid() + "operation_mode_value", 3));
                    startActivity(intent);
                    break;
                }
                case "2":
                case "3":
                    // Request code 666 comes back in onActivityResult, which re-reads the
                    // settings.
                    startActivityForResult(new Intent(this, HistorySettingActivity.class), 666);
                    break;
                default:
                    break;
            }
        } else {
            String eid = watchData.getEid();
            String[] keys = {"operation_mode_value"};
            // The mode is fetched first, so the screen opens with the cloud's current value.
            app.getNetService().sendMapGetMsg(eid, keys, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                    if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1) {
                        String value = (String) CloudBridgeUtil.getCloudMsgPL(respMsg).get("operation_mode_value");
                        int operationMode = 3;
                        try {
                            if (!TextUtils.isEmpty(value)) {
                                operationMode = Integer.parseInt(value);
                                HistoryTraceBaiduActivity.this.myApp.setValue(HistoryTraceBaiduActivity.accessWatchData(HistoryTraceBaiduActivity.this)
                                        .getEid() + "operation_mode_value", operationMode);
                            }
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                        }
                        Intent intent = new Intent(HistoryTraceBaiduActivity.this, OperationSelectActivity.class);
                        intent.putExtra("changeTitle", true);
                        intent.putExtra("cur_op", operationMode);
                        HistoryTraceBaiduActivity.this.startActivity(intent);
                    } else {
                        LogUtil.e("mapGet info failed.");
                        ToastUtil.showMyToast(HistoryTraceBaiduActivity.this, getString(R.string.err_cloud_network), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Moves playback one point forward and extends the highlight. drawPolyline first makes sure
     * the highlight line exists; after a reset it seeds highlightPoints with points 0 and 1.
     * Moving to index 1 therefore adds nothing, and moving to index 2 appends point 2.
     */
    private void stepForward() {
        if (filteredPoints2.size() < 2) {
            return;
        }
        drawPolyline(); //确保画了线
        if (currentIndex < filteredPoints2.size() - 1) {
            currentIndex++;
            lastSeekIndex = currentIndex;
            progressBar.setProgress(currentIndex);
            if (currentIndex>1) {
                highlightPoints.add(filteredPoints2.get(currentIndex).mLatlng);
                polyline.setPoints(highlightPoints);
            }else if(highlightPoints.size() == 0){
                highlightPoints.add(filteredPoints2.get(0).mLatlng);
                highlightPoints.add(filteredPoints2.get(1).mLatlng);
                polyline.setPoints(highlightPoints);
            }
            showPointInfo(filteredPoints2.get(currentIndex).mLatlng);
            ensureVisible(filteredPoints2.get(currentIndex).mLatlng);
            if(app.getCurWatchConfigData().isSwitch_trace_type()){
                updateCarMarker(filteredPoints2.get(currentIndex).mLatlng);
            }
            // The address is requested from the geocoder only while it is still the not-got
            // placeholder. The result is written to the point at currentIndex when it arrives.
            if (filteredPoints2.get(currentIndex).mAddressDesc.equals(getString(R.string.me_address_no_get))) {  //定位点地址还没有的时候
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(filteredPoints2.get(currentIndex).mLatlng).newVersion(1).radius(500));
            }
        }
    }

    static Bitmap accessNormalIcon(HistoryTraceBaiduActivity activity) {
        return activity.normalIcon;
    }

    /**
     * Replaces the contents of points in place with the result of the outlier filter, run with
     * parameter 4.0, so every holder of the points list sees the result.
     */
    private void removeOutlierPoints() {
        List<PointInfoBaidu> filteredList = StatisticalOutlierFilter.removeOutliers(points, 4.0);
        points.clear();
        points.addAll(filteredList);
    }

    /**
     * Queues a timeline pin for the point in overlayOptions. drawTrack adds the queue to the map
     * and then clears the map again.
     */
    private void addPointMarker(PointInfoBaidu pointInfoBaidu) {
        MarkerOptions ooA = new MarkerOptions().flat(true)
                .anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_timeline_pin)).position(pointInfoBaidu.mLatlng)
                .title(pointInfoBaidu.mLatlng.toString());
        overlayOptions.add(ooA);
    }

    static String accessDateKey(HistoryTraceBaiduActivity activity) {
        return activity.dateKey;
    }

    /**
     * Fills the bottom panel for the point whose mLatlng is this same LatLng object: its address,
     * its time, and either the locating interval or a status built from fence and SOS tags. Lookup
     * is by reference, so a LatLng not taken from points shows the first point; with no points,
     * nothing is written.
     */
    private void showPointInfo(LatLng point) {
        distanceText.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        int index = 0;
        for (int i = 0; i < points.size(); i++) {
            if (point == points.get(i).mLatlng) {
                index = i;
                break;
            }
        }

        // Status text: fence type 1 adds the entering text and type 2 the leaving text, both
        // followed by the fence name. SOS replaces the status with the help text. Any other point
        // that has a fence name gets the fence locating text.
        if (index < points.size()){
            String status = "";
            if (points.get(index).iEFIDType ==1) {
                statusIcon.setImageDrawable(endDrawable);
                if (points.get(index).efenceName != null){
                    status += getResources().getString(R.string.auth_fence_ontification_entering_safe_detail)+points.get(index).efenceName;
                }
            }
            if (points.get(index).iEFIDType ==2) {
                statusIcon.setImageDrawable(endDrawable);
                if (points.get(index).efenceName != null){
                    status += getResources().getString(R.string.mons_fence_ontification_leave_detail)+points.get(index).efenceName;
                }
            }
            if (points.get(index).iSosType == 1) {
                statusIcon.setImageDrawable(currentDrawable);
                status = getResources().getString(R.string.lb_help);
            }
            if(points.get(index).iEFIDType ==1 ||points.get(index).iEFIDType ==2 || points.get(index).iSosType ==1){
            }else {
                statusIcon.setImageDrawable(normalDrawable);
                if (points.get(index).efenceName != null){
                    status += getResources().getString(R.string.ast_locating_type_fence)+points.get(index).efenceName;
                }
            }
            String status_content = status;
            String address = "";
            // With dataLoaded, the first point shows the type counts and the other points add
            // their type and radius to the address. When the filter_show value is 1, the stage
            // counters replace both.
            if(dataLoaded){
                if(index ==0){
                    address = "  Total:" + totalCount + ",G:" + gpsCount + ",W:" + wifiCount + ",C:" + cellCount + ",H:" + hTypeCount
                            + ",O:" + oTypeCount + ",Fail:" + failCount +",GO:"+goTypeCount+",Filter:"+filterCount ;
                }else {
                    address = points.get(index).mAddressDesc + " | " + points.get(index).type + points.get(index).radius ;
                }
            }else {
                address = points.get(index).mAddressDesc ;
            }
            if(app.getIntValue("filter_show",0) == 1) {
                address = points.get(index).mAddressDesc + " dis1:" + distance1FilterCount + " cell:" + loadedCount + " ang:" + angleFilter + " dis2:" + distance2FilterCount + " speedf:" + speedFilterCount;
            }
            String dDate = formatTraceDate(points.get(index).mTimeStamp);
            String endTime;
            LogUtil.e("address point timestamp = " + points.get(index).mTimeStamp);
            // All spaces are removed before display. If the result equals the not-got placeholder,
            // the previous address stays on screen.
            address = address.replace(" ","");
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_12_0));
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_13_0));
            if(!address.equals(getString(R.string.me_address_no_get))) {
            addressText.setText(address);
            }
            endTime = points.get(index).mTimeStamp.substring(8,10)+":"+points.get(index).mTimeStamp.substring(10,12);
            String floor = points.get(index).floor;
            Double building_height = points.get(index).building_height;
            // Floor details are appended only when the floor is non-empty and the height nonzero;
            // the height is formatted to two decimals, so 3.5 becomes 3.50.
            if(floor!=null&&!floor.equals("")&&building_height != null&&building_height != 0){
                String height= String.format("%.2f",building_height);
                status_content= status_content + getString(R.string.auth_floor_notification_location,height,floor);
            }
            String interTime = "";
            // Without a status, the time is followed by the interval in hours and minutes: inteval
            // 135 gives 2 and 15. An inteval of -1 shows no interval.
            if (status_content.equals("")) {
                if (points.get(index).inteval != -1) {
                    int hour = points.get(index).inteval / 60;
                    int minute = points.get(index).inteval % 60;
                    interTime = getResources().getString(R.string.lb_locate_time) + String.valueOf(hour) + getResources().getString(R.string.lb_locate_hour) + String.valueOf(minute) + getResources().getString(R.string.lb_locate_minute);
                }
                timeText.setText(dDate + interTime);
            } else {
                timeText.setText(dDate + " | " + status_content);
            }
        }
    }

    /**
     * Adds one segment marker for a playback point, rotated towards nextPoint. A visible point
     * gets the fence, SOS or ordinary icon (endIcon for loctype 1); an invisible one gets the
     * timeline pin. A null nextPoint marks the last point and switches to the end icons. The
     * timestamp is stored in the marker's extra info, which onMarkerClick uses to find the point
     * again.
     */
    private void addSegmentMarker(PointInfoBaidu currentPoint,PointInfoBaidu nextPoint) {
            MarkerOptions ooA = new MarkerOptions().flat(true)
                    .anchor((float) 0.5, (float) 0.5);
            ooA.zIndex(2);
            if(currentPoint.visible) {
                if (currentPoint.iEFIDType == 1 || currentPoint.iEFIDType == 2) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(currentBitmap.copy(currentBitmap.getConfig(), false)));
                }
                // Checked after the fence icon, so a point that is both a fence point and SOS gets
                // the SOS icon.
                if (currentPoint.iSosType == 1) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(emptyBitmap.copy(emptyBitmap.getConfig(), false)));
                }
                if (currentPoint.iEFIDType !=1&&currentPoint.iEFIDType !=2&&currentPoint.iSosType !=1&&nextPoint != null){
                    if (currentPoint.loctype ==1){
                        ooA.icon(BitmapDescriptorFactory.fromBitmap(endIcon.copy(endIcon.getConfig(), false)));
                    } else {
                        ooA.icon(BitmapDescriptorFactory.fromBitmap(normalIcon.copy(normalIcon.getConfig(), false)));
                    }
                }
                } else {
                    ooA.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_timeline_pin));
                }

            // For the last point, the end-point variant replaces the icon chosen above.
            if (nextPoint == null) {
                if (currentPoint.iEFIDType == 1 || currentPoint.iEFIDType == 2) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(fenceEndIcon.copy(fenceEndIcon.getConfig(), false)));
                }
                if (currentPoint.iSosType == 1) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(endBitmap.copy(endBitmap.getConfig(), false)));
                }
                if (currentPoint.iEFIDType !=1&&currentPoint.iEFIDType !=2&&currentPoint.iSosType !=1){
                if (currentPoint.loctype ==1) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(alarmBitmap.copy(alarmBitmap.getConfig(), false)));
                } else {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(arrowBitmap.copy(arrowBitmap.getConfig(), false)));
                }
            }
            }
            ooA.position(currentPoint.mLatlng).flat(true)
                    .anchor(0.5f, 0.88f).zIndex(3);
            Marker marker = (Marker) (baiduMap.addOverlay(ooA));
            if (marker != null) {
                Bundle bundle = new Bundle();
                bundle.putString("time", currentPoint.mTimeStamp);
                marker.setExtraInfo(bundle);
                markers.add((marker));
                // Only markers with a next point are rotated; the end marker keeps rotation 0.
                // updateCarMarker and movePlayMarker read the rotation of the last marker in the
                // list.
                if (nextPoint != null) {
                    markers.get(markers.size() - 1).setRotate((float)calcBearing(currentPoint.mLatlng,nextPoint.mLatlng));
                }
            }
    }

    static TextView accessDateText(HistoryTraceBaiduActivity activity) {
        return activity.dateText;
    }
    private TextView detailText;
    private Bitmap pointIcon = null;
    private Bitmap firstIcon = null;
    private Bitmap lastIcon = null;

    /**
     * Shows a status in the bottom panel instead of point details. It clears the whole map first,
     * so every overlay and marker is removed.
     */
    private void showBottomStatus(BottomStatus status) {
        baiduMap.clear();
        distanceText.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        detailText.setText("");
        if (status == BottomStatus.NO_DATA) {
            //"该时间无轨迹"
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
            distanceText.setText(getResources().getString(R.string.history_loadnodata));
            detailText.setText("");
        } else if (status == BottomStatus.GETTING_DATA) {
            distanceText.setText(getResources().getString(R.string.history_loadnodata));
            detailText.setText("");
        } else if (status == BottomStatus.NETWORK_ERR) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
            addressText.setText(getResources().getString(R.string.network_error_title));
            detailText.setText(getResources().getString(R.string.network_error_content));
            distanceText.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        } else if (status == BottomStatus.NO_NET) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
            addressText.setText(getResources().getString(R.string.network_error_title));
            detailText.setText(getResources().getString(R.string.network_error_content));
            distanceText.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Adds the start marker at the first point with the home_track_desc icon and keeps it in
     * pointMarker. Its timestamp extra lets onMarkerClick select that point.
     */
    private void addPointMarker2(PointInfoBaidu this_point) {
        MarkerOptions po = new MarkerOptions()
                .flat(true)// 设置marker平贴地图效果
                .anchor(0.5f, 0.88f)
                .zIndex(3);
        po.icon(BitmapDescriptorFactory.fromBitmap(arrowBitmap2.copy(arrowBitmap2.getConfig(), false)));
        po.position(this_point.mLatlng).title(this_point.mLatlng.toString());
        Bundle mBundle = new Bundle();
        //往Bundle中存放时间戳类型
        mBundle.putString("time", this_point.mTimeStamp);
        po.extraInfo(mBundle);
        pointMarker = (Marker) baiduMap.addOverlay(po);
    }

    /**
     * Takes a 1-based month, so month 3, day 5 gives the yyyy-03-05 form. Calendar.set leaves the
     * other fields at the current time.
     */
    private String formatSelectDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Pans the map, keeping the zoom, when the point lies outside the visible area above the
     * bottom panel. That area runs from the top-right screen corner to the left edge at the screen
     * height minus bottomLayout's measured height, turned into coordinates through the map
     * projection.
     */
    private void ensureVisible(LatLng ll) {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        List<Point> pts = new ArrayList<Point>();
        Point point = new Point(width, 0);
        pts.add(point);
        point = new Point(0, height - bottomLayout.getMeasuredHeight());
        pts.add(point);
        LatLng ll_NE = baiduMap.getProjection().fromScreenLocation(pts.get(0));
        LatLng ll_SW = baiduMap.getProjection().fromScreenLocation(pts.get(1));

        LatLngBounds bounds = new LatLngBounds.Builder().include(ll_NE).include(ll_SW).build();

        // 判断是否在可视区域里
        if (!bounds.contains(ll)) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, baiduMap.getMapStatus().zoom));
        }


    }


    /**
     * After 200 ms, sets the current marker's icon (the indoor icon when the point has a floor,
     * otherwise a copy of normalIcon), moves the marker to the point and raises it. It acts on
     * currentMarker, not carMarker. The new Handler uses the calling thread's looper, so callers
     * must be on a looper thread such as the UI thread.
     */
    private void updateCarMarker(final PointInfoBaidu the_point) {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (the_point.floor != null && !the_point.floor.equals("")) {
                    getCurrentMarker(HistoryTraceBaiduActivity.this).setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
                } else {
                    getCurrentMarker(HistoryTraceBaiduActivity.this).setIcon(BitmapDescriptorFactory.fromBitmap(
                            getNormalIcon(HistoryTraceBaiduActivity.this).copy(getNormalIcon(HistoryTraceBaiduActivity.this).getConfig(), false)));
                }
                getCurrentMarker(HistoryTraceBaiduActivity.this).setPosition(the_point.mLatlng);
                getCurrentMarker(HistoryTraceBaiduActivity.this).setToTop();
            }
        }, 200);
    }

    static boolean isDataLoaded(HistoryTraceBaiduActivity activity) {
        return activity.dataLoaded;
    }

    /**
     * Decides whether a run of close cell points is a stop to merge away. The list holds the point
     * before the run, the run itself and the point after it; any fence or SOS point in the run
     * means no stop. The run's mean point is compared with both ends. A turn of 150 to 210 degrees
     * at the mean, with an exit within 35 degrees of the tail's own angle, is a stop unless more
     * than two reference points lie near the mean. A turn outside that band is never a stop. At
     * least three points are needed.
     */
    private boolean isStopSegment(ArrayList<PointInfoBaidu> points) {
        boolean isStop = true;
        //Simple check
        double latemp = 0;
        double lotemp = 0;
        for (int i = 1; i < (points.size() - 1); i++) {
            if (points.get(i).iEFIDType == 1 || points.get(i).iEFIDType == 2 || points.get(i).iSosType == 1) {
                return false;
            } else {
                latemp += points.get(i).mLatlng.latitude;
                lotemp += points.get(i).mLatlng.longitude;
            }
        }
        LatLng meanPoint = new LatLng(latemp / (points.size() - 2), lotemp / (points.size() - 2));
        PointInfoBaidu meanPointInfo = new PointInfoBaidu();
        meanPointInfo.mLatlng = meanPoint;
        meanPointInfo.angle = calcBearing(meanPointInfo.mLatlng, points.get(points.size() - 1).mLatlng);
        double oriAngleRange = Math.abs(calcBearing(points.get(0).mLatlng, meanPointInfo.mLatlng) - meanPointInfo.angle);
        double afterAngleRange = Math.abs(meanPointInfo.angle - points.get(points.size() - 1).angle);
        // Example: a head-to-mean bearing of -45 and a mean-to-tail bearing of 135 differ by 180,
        // which is inside the band. A tail 800 m from the mean gives a 200 m radius for the nearby
        // count.
        if (oriAngleRange > 150 && oriAngleRange < 210) {
            if (afterAngleRange <= 35) {
                // Count track points near the mean point, within a quarter of its distance to the last point (at most 300)
                int thresholdRange = (int) DistanceUtil.getDistance(points.get(points.size() - 1).mLatlng, meanPointInfo.mLatlng);
                thresholdRange = thresholdRange / 4;
                thresholdRange = thresholdRange > 300 ? 300 : thresholdRange;
                int counter = 0;
                for (PointInfoBaidu pointInfoBaidu : filteredPoints3) {
                    if ((int) DistanceUtil.getDistance(pointInfoBaidu.mLatlng, meanPointInfo.mLatlng) < thresholdRange) {
                        counter++;
                    }
                }
                if (counter > 2) {
                    isStop = false;
                } else {
                    isStop = true;
                }
            } else {
                isStop = true;
            }
        } else {
            isStop = false;
        }
        return isStop;
    }

    /**
     * Replaces the current marker at the given point. Outside monitoring-switch mode, the car
     * marker is replaced too, by a second marker built from the same options at the same spot.
     * step is the playback list size: fence and SOS points show bitmapB only when it is 1, and
     * pointIcon otherwise.
     */
    private void drawTrackMarker(PointInfoBaidu curPointInfo, int step) {
        if (currentMarker != null) {
            currentMarker.remove();
        }
        if (!app.getCurWatchConfigData().isSwitch_trace_type()) {
            if (carMarker != null) {
                carMarker.remove();
            }
        }
        MarkerOptions o = new MarkerOptions()
                .flat(true)// 设置marker平贴地图效果
                .anchor(0.5f, 0.5f)
                .zIndex(2);
        if (curPointInfo.iEFIDType == 1 || curPointInfo.iEFIDType == 2) {
            if (step == 1) {
                o.icon(BitmapDescriptorFactory.fromBitmap(bitmapB.copy(bitmapB.getConfig(), false)));
            } else {
                o.icon(BitmapDescriptorFactory.fromBitmap(pointIcon.copy(pointIcon.getConfig(), false)));
            }
        }
        if (curPointInfo.iSosType == 1) {
            if (step == 1) {
                o.icon(BitmapDescriptorFactory.fromBitmap(bitmapB.copy(bitmapB.getConfig(), false)));
            } else {
                o.icon(BitmapDescriptorFactory.fromBitmap(pointIcon.copy(pointIcon.getConfig(), false)));
            }
        }
        if (curPointInfo.iEFIDType != 1 && curPointInfo.iSosType != 1 && curPointInfo.iEFIDType != 2) {
            o.icon(BitmapDescriptorFactory.fromBitmap(pointIcon.copy(pointIcon.getConfig(), false)));
        }

        o.position(curPointInfo.mLatlng).title(curPointInfo.mLatlng.toString()).zIndex(3);
        currentMarker = (Marker) baiduMap.addOverlay(o);
        if (!app.getCurWatchConfigData().isSwitch_trace_type()) {
            carMarker = (Marker) baiduMap.addOverlay(o);
        }
    }

    static TextView getTimeText(HistoryTraceBaiduActivity activity) {
        return activity.timeText;
    }

    /**
     * Merges stops made of consecutive cell points. It walks from index 1 to size-3, collecting
     * cell points that are within five minutes and 5000 m of the next point. When a run ends, it
     * is wrapped with the point before and the point after and passed to isStopSegment. On a stop
     * the run is removed, the point before is re-aimed at its new neighbour, and i steps back by
     * the run length. Runs still open at the end are checked after the loop.
     */
    private void mergeStopPoints() {
        ArrayList<PointInfoBaidu> points_temp = new ArrayList<>();
        boolean isDetect = false;
        for (int i = 1; i < points.size() - 2; i++) {
            long timeStampDiff = TimeUtil.getMillisByTime(points.get(i + 1).mTimeStamp) - TimeUtil.getMillisByTime(points.get(i).mTimeStamp);
            float distance = (float) DistanceUtil.getDistance(points.get(i).mLatlng, points.get(i + 1).mLatlng);
            boolean isTimeStampDiffPlus = false;
            // isDetect records whether any close pair was seen; the tail check after the loop uses
            // it.
            if (timeStampDiff <= 1000 * 60 * 5 && distance < maxGapDistance) {
                isTimeStampDiffPlus = true;
                isDetect = true;
            }
            if (points.get(i).type.equals("C") && points.get(i + 1).type.equals("C") && isTimeStampDiffPlus) {
                points_temp.add(points.get(i));
                if (points_temp.size() >= 2) {
                    if (points_temp.size() == 3) {
                        // A run of three: points i-2, i-1 and i, wrapped by points[i-3] and
                        // points[i+1].
                        points_temp.add(0, points.get(i - points_temp.size()));
                        points_temp.add(points.get(i + 1));
                        if (isStopSegment(points_temp)) {
                            points_temp.remove(0);
                            points_temp.remove(points_temp.size() - 1);
                            this.points.removeAll(points_temp);
                            this.points.get(i - points_temp.size()).angle = calcBearing(this.points.get(i - points_temp.size()).mLatlng, this.points.get(i - points_temp.size() + 1).mLatlng);
                            i -= points_temp.size();
                        }
                        points_temp.clear();
                    }
                }
            } else if (points.get(i).type.equals("C") && isTimeStampDiffPlus) {
                // The current point is a cell point close to its next point, but the next point is
                // not a cell point. The run ends at i and is checked with points[i - size] before
                // it and points[i+1] after it, then cleared.
                points_temp.add(points.get(i));
                if (points_temp.size() > 1) {
                    points_temp.add(0, points.get(i - points_temp.size()));
                    points_temp.add(points.get(i + 1));
                    if (isStopSegment(points_temp)) {
                        points_temp.remove(0);
                        points_temp.remove(points_temp.size() - 1);
                        this.points.removeAll(points_temp);
                        this.points.get(i - points_temp.size()).angle = calcBearing(this.points.get(i - points_temp.size()).mLatlng, this.points.get(i - points_temp.size() + 1).mLatlng);
                        i -= points_temp.size();
                    }
                }
                points_temp.clear();
            } else {
                // The pair at i is not close, or i is not a cell point, so the run ended at i-1.
                // It is wrapped by points[i - size - 1] and points[i]; for example, run [i-2, i-1]
                // uses points[i-3] and points[i].
                if (points_temp.size() > 1) {
                    points_temp.add(0, points.get(i - points_temp.size() - 1));
                    points_temp.add(points.get(i));
                    if (isStopSegment(points_temp)) {
                        points_temp.remove(0);
                        points_temp.remove(points_temp.size() - 1);
                        this.points.removeAll(points_temp);
                        this.points.get(i - points_temp.size()).angle = calcBearing(this.points.get(i - points_temp.size()).mLatlng, this.points.get(i - points_temp.size() + 1).mLatlng);
                        i -= points_temp.size();
                    }
                }
                points_temp.clear();
            }
        }
        // A run still open when the loop ends is finished here, using the second-last and last
        // points.
        if (points_temp.size() > 0) {
            int size = points.size();
            int secondLast = size - 2;
            if (points.get(secondLast).type.equals("C") && isDetect) {
                points_temp.add(points.get(secondLast));
                if (points_temp.size() > 1) {
                    int headIndex = secondLast - points_temp.size();
                    points_temp.add(0, points.get(headIndex));
                    points_temp.add(points.get(size - 1));
                    if (isStopSegment(points_temp)) {
                        points_temp.remove(0);
                        points_temp.remove(points_temp.size() - 1);
                        this.points.removeAll(points_temp);
                        this.points.get(headIndex).angle = calcBearing(this.points.get(headIndex).mLatlng, this.points.get(headIndex + 1).mLatlng);
                    }
                }
            } else {
                if (points_temp.size() > 1) {
                    int headIndex = secondLast - points_temp.size();
                    points_temp.add(0, points.get(headIndex - 1));
                    points_temp.add(points.get(secondLast));
                    if (isStopSegment(points_temp)) {
                        points_temp.remove(0);
                        points_temp.remove(points_temp.size() - 1);
                        this.points.removeAll(points_temp);
                        this.points.get(headIndex).angle = calcBearing(this.points.get(headIndex).mLatlng, this.points.get(headIndex + 1).mLatlng);
                    }
                }
            }

        }
    }

    /**
     * Parses a timestamp string as a long; null, empty or non-numeric text such as 12abc gives 0.
     */
    private long parseLongSafe(String value) {
        if (value == null || value.isEmpty()) return 0;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sets up the map: no scale control, zoom controls or rotate gestures, and this activity as
     * listener for status changes, marker clicks and map clicks. The load callback registered
     * below prepares the overlay lists, shows the watch's current location and asks for the trace
     * settings. The settings reply loads today's trace because mapLoaded is set first.
     */
    private void initMap() {
        app.sdcardLog("load map initmap."+watchData.getNickname());
        mapView.showScaleControl(false);//去掉比例尺
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);//取消支持地图的旋转手势。
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapClickListener(this);
        mapView.showZoomControls(false);//去掉zoom控件
        mapView.setPadding(20, 0, 0, 20);
        // Runs once the map has loaded. It creates or empties the overlay and marker lists that
        // drawTrack needs, marks the current location and centers on it, lets
        // onMapStatusChangeFinish act, and sets mapLoaded before requesting settings.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (getOverlayOptions(HistoryTraceBaiduActivity.this) == null) {
                    setOverlayOptions(HistoryTraceBaiduActivity.this, new ArrayList<>());
                }
                getOverlayOptions(HistoryTraceBaiduActivity.this).clear();
                if (getMarkers(HistoryTraceBaiduActivity.this) == null) {
                    setMarkers(HistoryTraceBaiduActivity.this, new ArrayList<>());
                }
                getMarkers(HistoryTraceBaiduActivity.this).clear();
                if (getStopMarkers(HistoryTraceBaiduActivity.this) == null) {
                    setStopMarkers(HistoryTraceBaiduActivity.this, new ArrayList<>());
                }
                getStopMarkers(HistoryTraceBaiduActivity.this).clear();
                if (getWatchData(HistoryTraceBaiduActivity.this).getCurLocation() != null) {
                    LatLng ll = new LatLng(
                            getWatchData(HistoryTraceBaiduActivity.this).getCurLocation().getLatitude(),
                            getWatchData(HistoryTraceBaiduActivity.this).getCurLocation().getLongitude());
                    MarkerOptions ooB = new MarkerOptions()
                            .flat(true)// 设置marker平贴地图效果
                            .position(ll)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.baidu_current_marker));
                    getBaiduMap(HistoryTraceBaiduActivity.this).addOverlay(ooB);
                    getBaiduMap(HistoryTraceBaiduActivity.this).animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                }
                mapShown = true;
                setFirstLoad(HistoryTraceBaiduActivity.this, true);
                HistoryTraceBaiduActivity.this.requestTraceSettings();
            }
        });


    }
    
    /**
     * Used by filterCloseDistancePoints and isDuplicatePoint: points under 30 m apart count as
     * close. isDuplicatePoint compares DEFAULT_RADIUS with whole minutes, so there it means a
     * 10-minute window.
     */
    private static int MIN_DISTANCE_METERS = 30;
    private static int DEFAULT_RADIUS = 10;
    private View bottomView;

    private TextView NoticeText;
    
    /**
     * Binds the views and their listeners. It must run after onCreate has set app, watchData,
     * currentDate and statusText, and after loadBitmaps and initMap. It also decides which panels
     * show: the empty view by long-battery state or operation mode, and the authorisation buttons
     * by admin rights. For trace_watch_type "2" or "3", the monitoring-off panel replaces the
     * trace panels until track_monitor_onoff is "1".
     */
    private void initViews() {
        
        // Consumes every touch on the bottom area, so touches there never reach the map below.
        findViewById(R.id.layout_bottom_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费触摸事件
                return true;
            }
        });

        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        dateText = findViewById(R.id.date_text);
        // currentDate is today at this point, so the else branch also shows today's date.
        if(isToday(currentDate))
            dateText.setText(R.string.today_trace);
        else
            dateText.setText("  " + getTodayDateString() + "  ");

        firstTab = findViewById(R.id.firstTab);
        endTimeText  = findViewById(R.id.endTimeText);
        firstTab.setOnClickListener(this);
        endTimeText.setOnClickListener(this);

        // setControlsEnabled needs firstTab and endTimeText, bound just above. Today starts with
        // previous-day enabled and next-day disabled.
        setControlsEnabled(true, false);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        rootLayout =  findViewById(R.id.rootConstraintLayout);

        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        statusIcon.setImageDrawable(normalDrawable);
        addressText = (TextView) findViewById(R.id.addressText);
        addressText.requestFocus();
        addressText.setSelected(true);
        speedText = (TextView) findViewById(R.id.speedText);
        detailText = (TextView) findViewById(R.id.detailText);

        retryButton = (Button) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);
        distanceText = (TextView) findViewById(R.id.distanceText);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        headerLayout.setOnClickListener(this);
        bottomLayout2 =  findViewById(R.id.bottom_layout_2);
        bottomLayout2.setOnClickListener(this);
        closeButton = (ImageButton) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        backButtonView = findViewById(R.id.back_button_view);
        backButtonView.setOnClickListener(this);
        bottomDivider = findViewById(R.id.bottom_divider);
        bottomDivider.setOnClickListener(this);
        dateLabel = (TextView) findViewById(R.id.dateLabel);
        dateLabel.setTextColor(getResources().getColor(R.color.theme_bg));
        dateLabel.setOnClickListener(this);
        durationText = (TextView) findViewById(R.id.durationText);
        durationText.setOnClickListener(this);
        dateText2 = (TextView) findViewById(R.id.dateText2);	
        dateText2.setOnClickListener(this);	
        markerIcon = (ImageView) findViewById(R.id.position_tag);
        scaleText = (TextView) findViewById(R.id.distanceText2);

        progressBar = (SeekBar) findViewById(com.heytap.msp.mobad.api.R.id.seek_bar);
        progressBar.setOnSeekBarChangeListener(this);

        prevButton = (ImageButton) findViewById(R.id.prev_button);
        prevButton.setOnClickListener(this);
        nextButton = (ImageButton) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);


        showDatePicker(dateList);

        loadingDialog = new LoadingDialog5(this,getString(R.string.trace_loading),false);
        emptyLayout = findViewById(R.id.empty_layout);
        // Watch state 9 with the long-battery option shows the low-battery hint in the empty view.
        // Otherwise the view shows only for operation mode 4, with 3 as the default mode.
        Integer isOn = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());

        if(app.getCurWatchConfigData().isSwitch_long_battery()&&isOn!=null&&isOn==9){
            statusText.setText(getString(R.string.low_back_hint));
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (myApp.getIntValue(watchData.getEid() + "operation_mode_value", 3) != 4) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // In that battery state the empty view opens the long-battery screen; otherwise it opens
        // the trace mode setting.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer isOn = (Integer) HistoryTraceBaiduActivity.this.myApp.getmWatchIsOn()
                        .get(HistoryTraceBaiduActivity.getWatchData(HistoryTraceBaiduActivity.this).getEid());
                if(HistoryTraceBaiduActivity.getBralalorApp(HistoryTraceBaiduActivity.this).getCurWatchConfigData()
                        .isSwitch_long_battery()&&isOn!=null&&isOn==9){
                    HistoryTraceBaiduActivity.this.startActivity(new Intent(HistoryTraceBaiduActivity.this,
                            LongBatteryActivity.class));
                }else {
                    HistoryTraceBaiduActivity.refreshTraceView(HistoryTraceBaiduActivity.this);
                }
            }
        });

        loadingLayout = findViewById(R.id.RelativeLayoutMapLoading);
        NoticeText = findViewById(R.id.NoticeText);
        authButton = findViewById(R.id.AuthButton);
        // Only admins see the authorisation button.
        if (!app.isMeAdmin(watchData)) {
            authButton.setVisibility(View.GONE);
        }
        authButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HistoryTraceBaiduActivity activity = HistoryTraceBaiduActivity.this;
                // Result 1 shows the map and loads today's trace. Any other result shows the
                // blocked panel: non-admins get an apply hint, and admins get a forbidden hint
                // with the button.
                PersonalAuth.showTraceAuthorisedDialog(activity, HistoryTraceBaiduActivity.getBralalorApp(activity),
                        HistoryTraceBaiduActivity.getBralalorApp(HistoryTraceBaiduActivity.this).getCurUser().getEid(),
                        HistoryTraceBaiduActivity.getWatchData(HistoryTraceBaiduActivity.this).getEid(),
                        new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int result) {
                                if (result == 1) {
                                    HistoryTraceBaiduActivity.getRootLayout(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                                    HistoryTraceBaiduActivity.getPlaybackPanel(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                    HistoryTraceBaiduActivity.callLoadTraceData(HistoryTraceBaiduActivity.this);
                                } else {
                                    HistoryTraceBaiduActivity.getRootLayout(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                    HistoryTraceBaiduActivity.getPlaybackPanel(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                                    if (!HistoryTraceBaiduActivity.getBralalorApp(HistoryTraceBaiduActivity.this)
                                            .isMeAdmin(HistoryTraceBaiduActivity.getWatchData(HistoryTraceBaiduActivity.this))) {
                                        HistoryTraceBaiduActivity.getPlayButton(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                        HistoryTraceBaiduActivity.getTimeText2(HistoryTraceBaiduActivity.this)
                                                .setText(HistoryTraceBaiduActivity.this.getString(R.string.tip_trace_apply_hint));
                                    } else {
                                        HistoryTraceBaiduActivity.getPlayButton(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                                        HistoryTraceBaiduActivity.getTimeText2(HistoryTraceBaiduActivity.this)
                                                .setText(HistoryTraceBaiduActivity.this.getString(R.string.tip_trace_forbidden_hint1));
                                    }
                                }
                            }
                        });
            }
        });
        mapInfoLayout = findViewById(R.id.map_info_layout);
        emptyLayout2 = findViewById(R.id.empty_layout2);
        bottomPanel = findViewById(R.id.constraintLayout_bottom);

        // 轨迹监控类型为 "2" 或 "3" 时，监控开关未打开则隐藏轨迹界面
        if (app.getCurWatchConfigData().getTrace_watch_type().equals("2") || app.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
            String track_monitor_onoff = app.getStringValue(watchData.getEid() + "track_monitor_onoff", "0");
            if (!track_monitor_onoff.equals("1")) {
                mapInfoLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                emptyLayout2.setVisibility(View.INVISIBLE);
                bottomLayout2.setVisibility(View.INVISIBLE);
                emptyLayout.setVisibility(View.INVISIBLE);
                bottomPanel.setVisibility(View.INVISIBLE);
            } else {
                mapInfoLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                emptyLayout2.setVisibility(View.VISIBLE);
                bottomLayout2.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
            }
        } else {
            mapInfoLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            emptyLayout2.setVisibility(View.VISIBLE);
            bottomLayout2.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
        }

        ((Button) findViewById(R.id.btn_force_load)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Force load acts only before the map has loaded: it sets isDataLoaded and loads
                // today's trace directly.
                if (HistoryTraceBaiduActivity.isMapLoaded(HistoryTraceBaiduActivity.this)) {
                    return;
                }
                HistoryTraceBaiduActivity.setDataLoaded(HistoryTraceBaiduActivity.this, true);
                HistoryTraceBaiduActivity.callUpdatePlayback(HistoryTraceBaiduActivity.this);
            }
        });
        
    }

    static View getBottomDivider(HistoryTraceBaiduActivity activity) {
        return activity.bottomDivider;
    }

    /**
     * Removes isolated cell points: an interior point of type C whose neighbours are both other
     * types, that is not a fence or SOS point, and that lies within five minutes of either
     * neighbour. It is skipped when dataLoaded is true or with fewer than two points. Example: G
     * at 10:00, C at 10:03 and W at 10:20 remove the C, since 3 minutes is within the limit.
     */
    private void filterCellPoints() {
        if (points.size() > 1 && !dataLoaded) {
            int count = 0;
            for (int i = 1; i < points.size() - 1; i++) {
                if (points.get(i).type.equals("C")) {
                    long timeDiffPre = TimeUtil.getMillisByTime(points.get(i).mTimeStamp)
                            - TimeUtil.getMillisByTime(points.get(i - 1).mTimeStamp);
                    long timeDiffNext = TimeUtil.getMillisByTime(points.get(i + 1).mTimeStamp)
                            - TimeUtil.getMillisByTime(points.get(i).mTimeStamp);

                    boolean preTooCloseC = timeDiffPre <= 300000; // 5分钟
                    boolean nextTooCloseC = timeDiffNext <= 300000; // 5分钟

                    if (!points.get(i - 1).type.equals("C") &&
                            !points.get(i + 1).type.equals("C") &&
                            points.get(i).iEFIDType != 1 && points.get(i).iEFIDType != 2 && points.get(i).iSosType != 1 &&
                            (preTooCloseC || nextTooCloseC)) {
                        points.remove(i);
                        count++;
                    }
                }
            }
            LogUtil.e(logTag + "cellPointFilter num : " + count);
        }
    }

    /**
     * Sorts the day's points and keeps one point per nonzero pt_sn. Points with pt_sn 0 stay as
     * they are, and each group sharing a pt_sn is reduced to its best point by mergePointsBySn.
     * The result is a new list, which the reply assigns to points; null or empty input gives an
     * empty list.
     */
    private ArrayList<PointInfoBaidu> mergeAndSortPoints(ArrayList<PointInfoBaidu> points) {
        if (points == null || points.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<PointInfoBaidu> pointsWithoutSn = new ArrayList<>();
        ArrayList<PointInfoBaidu> pointsWithSn = new ArrayList<>();

        // Separate the points based on pt_sn
        for (PointInfoBaidu point : points) {
            if (point.pt_sn == 0) {
                pointsWithoutSn.add(point); // Points where pt_sn == 0
            } else {
                pointsWithSn.add(point); // Points where pt_sn != 0
            }
        }

        // Merge the points that carry a pt_sn
        ArrayList<PointInfoBaidu> mergedPoints = mergePointsBySn(pointsWithSn);

        // Combine merged and non-mergeable points
        ArrayList<PointInfoBaidu> sortedPoints = new ArrayList<>();
        sortedPoints.addAll(pointsWithoutSn);
        sortedPoints.addAll(mergedPoints);

        // Sort with the point comparator
        if (sortedPoints.size() > 1) {
            Collections.sort(sortedPoints, pointComparator);
        }
        return sortedPoints;
    }

    static View getBackButtonView(HistoryTraceBaiduActivity activity) {
        return activity.backButtonView;
    }

    /**
     * Clears the map and the overlay and marker lists, forgets the current and car markers, and
     * removes the highlight line, ready for a new day. polylineOptions is replaced with a plain
     * blue options object, so the full line is drawn again only after drawTrack sets its points.
     */
    private void clearOverlays() {
        // 清除旧的轨迹和标记
        polylineOptions = new PolylineOptions().width((int) (boundsScale * 20)).color(0xFF5E85D4);
        baiduMap.clear();
        
        overlayOptions.clear();
        markers.clear();
        if (currentMarker != null) {
            currentMarker = null;
        }
        if (carMarker != null) {
            carMarker = null;
        }

        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        
    }

    static void setAngleFilter(HistoryTraceBaiduActivity activity, int value) {
        activity.angleFilter = value;
    }

    /**
     * Ranks two location types and reports which ranks higher: G and O rank 4, H 3, W 2, C 1, and
     * S or anything else 0. Returns 1 when the first ranks higher, 2 when the second does, 0 on
     * equal ranks, and 3 when both rank 4 but differ. Examples: W,C gives 1; C,H gives 2; G,O
     * gives 3.
     */
    private int compareTypes(String type1, String type2) {
        int t1 = type1.equals("G") || type1.equals("O") ? 4 :
                type1.equals("H") ? 3 :
                        type1.equals("W") ? 2 :
                                type1.equals("C") ? 1 :
                                        type1.equals("S") ? 0 : 0;

        int t2 = type2.equals("G") || type2.equals("O") ? 4 :
                type2.equals("H") ? 3 :
                        type2.equals("W") ? 2 :
                                type2.equals("C") ? 1 :
                                        type2.equals("S") ? 0 : 0;

        // filterCloseDistancePoints has no case for 3, so a G point and an O point close together
        // both stay.
        if (t1 == t2) {
            if (t1 == 4) {
                return type1.equals(type2) ? 0 : 3;
            }
            return 0;
        }
        return t1 > t2 ? 1 : 2;
    }

    /**
     * Writes the points of each requested past day to the local cache, in the format
     * parseTraceResponse reads. The reply worker calls it after the filters, so the cache holds
     * filtered points. The loop stops at the first entry equal to today. Each day's old entry is
     * removed first, older entries are trimmed once more than six are stored, and only a non-empty
     * list is saved.
     */
    private void cacheTraceDays(String[] dataDays) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String todayStr = sdf.format(calendar.getTime());

        // 缓存轨迹数据
        for (int i = 0; i < dataDays.length; i++) {
            if (todayStr.equals(dataDays[i])) {
                // 当天不处理
                break;
            } else {
                JSONObject allDataObj = new JSONObject();
                allDataObj.put("time", dataDays[i]);
                JSONArray allDataArray = new JSONArray();
                allDataObj.put("list", allDataArray);

                // Points are matched to a day by the first eight characters of their timestamp.
                for (int j = 0; j < points.size(); j++) {
                    String time = points.get(j).mTimeStamp.substring(0, 8);
                    if (time.equals(dataDays[i])) {
                        JSONObject dataObject = new JSONObject();

                        // 每个字段即使为空也要添加
                        dataObject.put("mLat", points.get(j).lat);
                        dataObject.put("mLng", points.get(j).lng);
                        dataObject.put("angle", points.get(j).angle);
                        dataObject.put("direction", points.get(j).direction);

                        dataObject.put("efenceName", points.get(j).efenceName);
                        dataObject.put("iEFIDType", points.get(j).iEFIDType);
                        dataObject.put("inteval", points.get(j).inteval);
                        dataObject.put("iSosType", points.get(j).iSosType);
                        dataObject.put("loctype", points.get(j).loctype);
                        dataObject.put("mAddressDesc", points.get(j).mAddressDesc);
                        dataObject.put("mTimeStamp", points.get(j).mTimeStamp);
                        dataObject.put("radius", points.get(j).radius);
                        dataObject.put("speed", points.get(j).speed);
                        dataObject.put("type", points.get(j).type);
                        dataObject.put("visible", points.get(j).visible);
                        dataObject.put("drop", points.get(j).drop);
                        dataObject.put("in_zone", points.get(j).in_zone);
                        dataObject.put("mapType", points.get(j).map_type);
                        dataObject.put("region", points.get(j).region);
                        dataObject.put("is_pt_wgs", points.get(j).is_pt_wgs);

                        // 安全地添加SecInfo数据
                        if (points.get(j).secInf != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("secInf_lat", points.get(j).secInf.sCenter_lat);
                            jsonObject.put("secInf_lng", points.get(j).secInf.sCenter_lng);
                            jsonObject.put("secInf_lat_baidu", points.get(j).secInf.sCenter_lat_baidu);
                            jsonObject.put("secInf_lng_baidu", points.get(j).secInf.sCenter_lng_baidu);
                            jsonObject.put("secInf_radius", points.get(j).secInf.sRadius);
                            jsonObject.put("secInf_id", points.get(j).secInf.keyEFID);
                            jsonObject.put("secInf_name", points.get(j).secInf.sName);
                            jsonObject.put("secInf_desc", points.get(j).secInf.desc);
                            jsonObject.put("secInf_timestamp", points.get(j).secInf.timestamp);
                            dataObject.put("secInf", jsonObject);
                        }

                        dataObject.put("active_status", points.get(j).active_status);
                        allDataArray.add(dataObject);
                    }
                }

                LocalTraceStore traceStore = LocalTraceStore.getInstance(this);

                // 已有当天的缓存时先移除
                if (traceStore.queryTrace(watchData.getEid(), dataDays[i]) != null&& !traceStore.queryTrace(watchData.getEid(), dataDays[i]).equals("")) {
                    traceStore.removeTrace(watchData.getEid(), dataDays[i]);
                }

                String querySql;
                querySql = traceStore.queryTrace(watchData.getEid(), dataDays[i]);

                if (querySql != null&& !querySql.equals("")) {
                    LogUtil.e(querySql);
                }

                // 判断数据库是否超过六条数据，超出删除旧数据
                if (traceStore.countTraces(watchData.getEid()) > 6) {
                    traceStore.trimTraces(watchData.getEid());
                }

                // 保存数据到本地
                if (allDataArray.size() > 0) {
                    // An empty day is not saved, so parseTraceResponse finds nothing for it and
                    // requests it from the network.
                    LocalTraceStore.getInstance(this).saveTrace(watchData.getEid(), dataDays[i], allDataObj.toJSONString());
                }
            }
        }
    }

    static void setLoadedCount(HistoryTraceBaiduActivity activity, int value) {
        activity.loadedCount = value;
    }

    /**
     * Decides, for filterByAngle, whether a sharp-turn point should go. A point with no removed
     * neighbour within 30 m and 10 whole minutes goes. Otherwise it goes only when isSpikePoint
     * finds it far from both neighbours. filterByAngle keeps the point when this returns false.
     */
    private boolean isDuplicatePoint(PointInfoBaidu currentPoint, int skipIndex) {
        // Count the day points within MIN_DISTANCE_METERS and DEFAULT_RADIUS minutes of the current point
        int duplicateCount = 0;

        for (int i = 0; i < dayPoints.size(); i++) {
            long timeDiff = Math.abs(TimeUtil.getMillisByTime(currentPoint.mTimeStamp)
                    - TimeUtil.getMillisByTime(dayPoints.get(i).mTimeStamp));

            double distance = DistanceUtil.getDistance(currentPoint.mLatlng, dayPoints.get(i).mLatlng);

            // Minutes are whole numbers by integer division: 10 minutes 59 seconds counts as 10
            // and still matches.
            if (distance <= MIN_DISTANCE_METERS && timeDiff / 1000 / 60 <= DEFAULT_RADIUS) {
                duplicateCount++;
            }
        }

        // If fewer than 1 duplicate points, mark to remove
        if (duplicateCount < 1) {
            return true;  // To remove this point
        } else {
            // If it might be a spike point, check if it should be removed
            return isSpikePoint(skipIndex);
        }
    }

    /**
     * Chooses the point that represents a pt_sn group: the latest G-type point if the group has
     * one, otherwise the latest of the rest. Returns null only for an empty list.
     */
    private PointInfoBaidu pickBestPoint(List<PointInfoBaidu> points) {
        if (points.isEmpty()) return null;

        // First try to find a G-type point
        List<PointInfoBaidu> gTypePoints = new ArrayList<>();
        List<PointInfoBaidu> otherPoints = new ArrayList<>();

        for (PointInfoBaidu point : points) {
            if ("G".equals(point.type)) {
                gTypePoints.add(point);
            } else {
                otherPoints.add(point);
            }
        }

        // If we have G-type points, use those
        if (!gTypePoints.isEmpty()) {
            return getLatestPoint(gTypePoints);
        }

        // Otherwise use other points
        return getLatestPoint(otherPoints);
    }

    static void setCountN(HistoryTraceBaiduActivity activity, int value) {
        activity.countN = value;
    }
    
    /**
     * Converts a raw coordinate to Baidu coordinates according to the region and mapType in the
     * same JSON. For region 460, 461, 454 or 455, mapType "1" is kept as is, "2" is converted from
     * GPS, and "0", other values or a missing mapType are converted from COMMON. Other region
     * values are returned unchanged. A JSON with no region is converted from GPS.
     */
    private LatLng convertCoordinate(JSONObject stObj, double latitude, double longitude) {
        String mapType;
        LatLng wgsCoordinate = new LatLng(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter();
    
        if (stObj.containsKey("region")) {
            int regionCode = (Integer) stObj.get("region");

            // 坐标转化
            if (regionCode == 460 || regionCode == 461
                    || regionCode == 454 || regionCode == 455) {
                if (stObj.containsKey("mapType")) {
                    mapType = (String) stObj.get("mapType");
                    if (mapType.equals("0")) {
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    } else if (mapType.equals("1")) {
                    } else if (mapType.equals("2")) {
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    } else {
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    }
                } else {
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    converter.coord(wgsCoordinate);
                    wgsCoordinate = converter.convert();
                }
            } else if (regionCode == 466) {
                // Region 466 treats every mapType other than "1" as GPS, including a missing
                // mapType.
                if (stObj.containsKey("mapType")) {
                    mapType = (String) stObj.get("mapType");

                    if (mapType.equals("0")) {
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    } else if (mapType.equals("1")) {
                    } else if (mapType.equals("2")) {
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    } else {
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    }
                } else {
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(wgsCoordinate);
                    wgsCoordinate = converter.convert();
                }
            }
        } else {
            // 无region
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(wgsCoordinate);
            wgsCoordinate = converter.convert();
        }
        
        return wgsCoordinate;
    }

    /**
     * Enables or disables the previous-day (firstTab) and next-day (endTimeText) controls and
     * greys out disabled ones. #ff000000 is opaque black; #59000000 is black at alpha 0x59, about
     * 35 percent.
     */
    private void setControlsEnabled(boolean firstTabEnabled, boolean endTabEnable) {
        firstTab.setEnabled(firstTabEnabled);
        endTimeText.setEnabled(endTabEnable);

        if (firstTabEnabled) {
            firstTab.setTextColor(Color.parseColor("#ff000000"));
        } else {
            firstTab.setTextColor(Color.parseColor("#59000000"));
        }
        if (endTabEnable) {
            endTimeText.setTextColor(Color.parseColor("#ff000000"));
        } else {
            endTimeText.setTextColor(Color.parseColor("#59000000"));
        }
    }
    private int selectedIndexA;
    private int countGo;
    private Marker marker;
    private DatePickerDialog datePickerDialog;
    private int selectedIndexB = 0;
    private int selectedSegment = 0;

    /**
     * Used by isSpikePoint: a point is a spike when both its distances to its neighbours are at
     * least 7 times the average segment length, with up to WINDOW_SIZE / 2 = 4 segments read on
     * each side.
     */
    private static int SPEED_RATIO = 7;
    private static int WINDOW_SIZE = 8;

    /**
     * Adds one point from a pt_wgs_list_v1 string split at commas. Field 0 is the timestamp;
     * fields 2 and 1, in that order, go to the WGS-84 to Baidu converter. The fence, zone, SOS,
     * floor, realtime and activity tags come from the enclosing entry, so every point from one
     * entry shares them. Each point is typed G with radius 10 and marked is_pt_wgs, which keeps it
     * off the playback list in non-switch mode.
     */
    private void addPointFromSplitString(String splitStr, JSONObject jsonObject) {
        List<String> list = Arrays.asList(splitStr.split(","));
        PointInfoBaidu pointInfoBaidu = new PointInfoBaidu();
        pointInfoBaidu.mTimeStamp = list.get(0);
        JSONObject EFence = (JSONObject) jsonObject.get("EFence");
        JSONObject resultObj = (JSONObject) jsonObject.get("result");
        pointInfoBaidu.mAddressDesc = getResources().getString(R.string.message_unget);
        pointInfoBaidu.radius = 10;
        pointInfoBaidu.mLatlng = LocationUtils.convertWgs84LatlngToBdLatlng(Double.parseDouble(list.get(2)), Double.parseDouble(list.get(1)));
        //latlng
        pointInfoBaidu.lat = pointInfoBaidu.mLatlng.latitude;
        pointInfoBaidu.lng = pointInfoBaidu.mLatlng.longitude;

        if (EFence != null) {
            pointInfoBaidu.iEFIDType = (Integer) EFence.get("Type");
            pointInfoBaidu.efenceName = (String) EFence.get("Name");
            parseSecurityZone(EFence, pointInfoBaidu.mTimeStamp, pointInfoBaidu);
        }
        if (jsonObject.containsKey("in_zone")) {
            pointInfoBaidu.in_zone = (String) jsonObject.get("in_zone");
        }
        if (jsonObject.containsKey("sec_zone")) {
            JSONObject sznObj = (JSONObject) jsonObject.get("sec_zone");
            parseSecurityZone(sznObj, pointInfoBaidu.mTimeStamp, pointInfoBaidu);
        }
        if (jsonObject.get("SOS") != null) {
            pointInfoBaidu.iSosType = (Integer) jsonObject.get("SOS");
        }
        if (jsonObject.get("pt_realtime_tag") != null) {
            pointInfoBaidu.pt_realtime_tag = (Integer) jsonObject.get("pt_realtime_tag");
        }
        if (jsonObject.get("loctype") != null) {
            pointInfoBaidu.loctype = (Integer) jsonObject.get("loctype");
        }
        if (jsonObject.containsKey("pt_floorInfo")) {
            JSONObject pt_floorInfo = (JSONObject) jsonObject.get("pt_floorInfo");
            pointInfoBaidu.outdoor = (Integer) pt_floorInfo.get("outdoor");
            pointInfoBaidu.building_height = (Double) pt_floorInfo.get("building_height");
            pointInfoBaidu.floor = (String) pt_floorInfo.get("floor");
            pointInfoBaidu.poi = (String) pt_floorInfo.get("poi");
        }

        pointInfoBaidu.type = "G";
        pointInfoBaidu.is_pt_wgs = true;

        if (jsonObject.containsKey("pt_active")) {
            JSONObject pt_activeJO = (JSONObject) jsonObject.get("pt_active");
            if (pt_activeJO != null && pt_activeJO.containsKey("status")) {
                Object status = pt_activeJO.get("status");
                if (status instanceof Integer) {
                    pointInfoBaidu.active_status = (Integer) status;
                } else if (status instanceof String) {
                    pointInfoBaidu.active_status = Integer.parseInt((String) status);
                } else {
                    pointInfoBaidu.active_status = 0;
                }
            }
        }

        addedPointCount ++;
        points.add(pointInfoBaidu);
    }

    /**
     * Adds one point from a trace reply entry keyed by timestamp. Only entries with status "1" and
     * a location are used; other entries, and locations that fail to parse, lower pointCount and
     * add nothing. Locations beyond 90 degrees latitude or 180 degrees longitude are dropped
     * without lowering pointCount. The result type sets the point type, and pt_pre_loc entries are
     * kept only when that type is G.
     */
    private void addPointFromJson(JSONObject jsonObject, String timestamp) {
        PointInfoBaidu pointInfoBaidu = new PointInfoBaidu();
        // An entry without its own timestamp takes the key it is stored under.
        if (jsonObject.get("timestamp") == null) {
            jsonObject.put("timestamp", timestamp);
        }
        pointInfoBaidu.mTimeStamp = (String) jsonObject.get("timestamp");
        JSONObject EFence = (JSONObject) jsonObject.get("EFence");
        JSONObject resultObj = (JSONObject) jsonObject.get("result");
        if (jsonObject.get("status").equals("1") && resultObj.get("location") != null) {
            if (resultObj.get("desc") != null) {
                try {
                    pointInfoBaidu.mAddressDesc = (String) resultObj.get("desc");
                } catch (Exception e) {
                    pointInfoBaidu.mAddressDesc = getResources().getString(R.string.message_unget);
                }
            } else {
                pointInfoBaidu.mAddressDesc = getResources().getString(R.string.message_unget);
            }

            if (resultObj.get("radius") != null) {
                Object radius = resultObj.get("radius");
                if (radius instanceof Integer) {
                    pointInfoBaidu.radius = (Integer) radius;
                } else if (radius instanceof String) {
                    pointInfoBaidu.radius = Integer.valueOf((String) radius);
                } else {
                    pointInfoBaidu.radius = 10;
                }
            } else {
                pointInfoBaidu.radius = 10;
            }

            //location格式: 经度,纬度|...
            StringBuilder location = new StringBuilder((String) resultObj.get("location"));
            // location holds the longitude, a comma and the latitude, optionally followed by | and
            // more: 10.5,20.25|x gives lng 10.5 and lat 20.25. Without a |, everything after the
            // comma is the latitude.
            int commaIndex = location.indexOf(",");
            int barIndex = location.indexOf("|");
            try {
                double lng = Double.valueOf(location.substring(0, commaIndex));
                double lat = barIndex > 0 ? Double.valueOf(location.substring(commaIndex + 1, barIndex))
                        : Double.valueOf(location.substring(commaIndex + 1));
                if (Math.abs(lat) > 90.0 || Math.abs(lng) > 180.0) {
                    return;
                }
                if (resultObj.containsKey("region")) {
                    pointInfoBaidu.region = (Integer) resultObj.get("region");
                } else {
                    pointInfoBaidu.region = 460;
                }
                if (resultObj.containsKey("mapType")) {
                    pointInfoBaidu.map_type = (String) resultObj.get("mapType");
                }
                pointInfoBaidu.lat = lat;
                pointInfoBaidu.lng = lng;
                pointInfoBaidu.mLatlng = convertCoordinate(resultObj, lat, lng);
            } catch (NumberFormatException e) {
                LogUtil.d("get location error,status=" + jsonObject.get("status") + " info=" + jsonObject.get("info"));
                pointCount--;
                e.printStackTrace();
                return;
            }

            if (EFence != null) {
                pointInfoBaidu.iEFIDType = (Integer) EFence.get("Type");
                pointInfoBaidu.efenceName = (String) EFence.get("Name");
                parseSecurityZone(EFence, pointInfoBaidu.mTimeStamp, pointInfoBaidu);
            }
            if (jsonObject.containsKey("in_zone")) {
                pointInfoBaidu.in_zone = (String) jsonObject.get("in_zone");
            }
            if (jsonObject.containsKey("sec_zone")) {
                JSONObject sznObj = (JSONObject) jsonObject.get("sec_zone");
                parseSecurityZone(sznObj, pointInfoBaidu.mTimeStamp, pointInfoBaidu);
            }
            if (jsonObject.get("SOS") != null) {
                pointInfoBaidu.iSosType = (Integer) jsonObject.get("SOS");
            }
            if (jsonObject.get("pt_realtime_tag") != null) {
                pointInfoBaidu.pt_realtime_tag = (Integer) jsonObject.get("pt_realtime_tag");
            }
            if (jsonObject.get("loctype") != null) {
                pointInfoBaidu.loctype = (Integer) jsonObject.get("loctype");
            }
            if (jsonObject.containsKey("pt_floorInfo")) {
                JSONObject pt_floorInfo = (JSONObject) jsonObject.get("pt_floorInfo");
                pointInfoBaidu.outdoor = (Integer) pt_floorInfo.get("outdoor");
                pointInfoBaidu.building_height = (Double) pt_floorInfo.get("building_height");
                pointInfoBaidu.floor = (String) pt_floorInfo.get("floor");
                pointInfoBaidu.poi = (String) pt_floorInfo.get("poi");
            }

            int locType;
            if (resultObj.get("type") != null) {
                Object type = resultObj.get("type");
                if (type instanceof Integer) {
                    locType = (Integer) type;
                } else if (type instanceof String) {
                    locType = Integer.valueOf((String) type);
                } else {
                    locType = 0;
                }
            } else {
                locType = 0;
            }
            // Result types map as follows: 1 is G, 2 W, 3 H, 4 C, 5 O and 50 GO. Anything else,
            // including a missing type, is N.
            switch (locType) {
                case 1:
                    pointInfoBaidu.type = "G";
                    break;
                case 2:
                    pointInfoBaidu.type = "W";
                    break;
                case 3:
                    pointInfoBaidu.type = "H";
                    break;
                case 4:
                    pointInfoBaidu.type = "C";
                    break;
                case 5:
                    pointInfoBaidu.type = "O";
                    break;
                case 50:
                    pointInfoBaidu.type = "GO";
                    break;
                default:
                    pointInfoBaidu.type = "N";
                    break;
            }

            if (jsonObject.containsKey("pt_active")) {
                JSONObject pt_activeJO = (JSONObject) jsonObject.get("pt_active");
                if (pt_activeJO != null && pt_activeJO.containsKey("status")) {
                    Object status = pt_activeJO.get("status");
                    if (status instanceof Integer) {
                        pointInfoBaidu.active_status = (Integer) status;
                    } else if (status instanceof String) {
                        pointInfoBaidu.active_status = Integer.parseInt((String) status);
                    } else {
                        pointInfoBaidu.active_status = 0;
                    }
                }
            }
            // A pt_sn of 0, also used when the value is null, means mergeAndSortPoints never
            // merges the point with others.
            if (jsonObject.containsKey("pt_sn")) {
                Integer sn = (Integer) jsonObject.get("pt_sn");
                pointInfoBaidu.pt_sn = sn != null ? sn : 0;
            }

            //预定位点只保留GPS点
            if (!jsonObject.containsKey("pt_pre_loc")) {
                addedPointCount ++;
                points.add(pointInfoBaidu);
            } else if (pointInfoBaidu.type.equals("G")) {
                addedPointCount ++;
                points.add(pointInfoBaidu);
            }
            return;
        }
        LogUtil.d("get location error,status=" + jsonObject.get("status") + " info=" + jsonObject.get("info"));
        pointCount--;
    }

    /**
     * Tests whether points[index] jumps away and back. It averages the segment lengths before
     * index-1 and after index+1, up to four on each side, and returns true when the distances to
     * both the previous and the next point are at least 7 times that average. Requires 1 <= index
     * and index+1 < size.
     */
    private boolean isSpikePoint(int index){
        float sum_former = 0;
        float sum_later = 0;
        int count_f = 0;
        int count_l = 0;
        if(index - 1 >= WINDOW_SIZE / 2){
            for(int i = 0;i < WINDOW_SIZE / 2;i++){
                sum_former += (float) DistanceUtil.getDistance(points.get(index - 1 - i).mLatlng, points.get(index - 1 - i - 1).mLatlng);
                count_f ++;
            }
            // With a full window, four segments are summed but the count becomes 3. Example: four
            // 10 m segments on each side give 80 / 6, about 13.3 m, so both neighbour distances
            // must reach about 93 m.
            count_f -= 1;
        }else{
            for(int i = 0;i < index - 1;i ++){
                sum_former += (float) DistanceUtil.getDistance(points.get(i).mLatlng, points.get(i + 1).mLatlng);
                count_f ++;
            }
        }

        if(points.size() -1 - (index + 1) >= WINDOW_SIZE / 2){
            for(int i = 0;i < WINDOW_SIZE / 2;i++){
                sum_later += (float) DistanceUtil.getDistance(points.get(index + 1 + i).mLatlng, points.get(index + 1 + i + 1).mLatlng);
                count_l ++;
            }
            count_l -= 1;
        }else{
            for(int i = 0;i < points.size() - 1 - (index + 1);i ++){
                sum_later += (float) DistanceUtil.getDistance(points.get(index + 1 + i).mLatlng, points.get(index + 1 + i + 1).mLatlng);
                count_l ++;
            }
        }

        // Near both ends no segment may be summed. Then 0/0 is NaN, every comparison with NaN is
        // false, and the point is not a spike.
        float avg_dist = (sum_former + sum_later) / (count_f + count_l);
        float forward_dist = (float) DistanceUtil.getDistance(points.get(index).mLatlng, points.get(index - 1).mLatlng);
        float current_dist = (float) DistanceUtil.getDistance(points.get(index).mLatlng, points.get(index + 1).mLatlng);
        if(SPEED_RATIO * avg_dist <= forward_dist && avg_dist * 7.0F <= current_dist){
            return true;
        }
        return false;
    }

    /**
     * Groups points by pt_sn and keeps one best point per group through pickBestPoint. HashMap
     * iteration gives no order, so the caller sorts the result.
     */
    private ArrayList<PointInfoBaidu> mergePointsBySn(ArrayList<PointInfoBaidu> arrayList) {
        if (arrayList.isEmpty()) {
            return new ArrayList<>();
        }

        //按sn拆分
        Map<Integer, List<PointInfoBaidu>> snMap = new HashMap<>();
        for (PointInfoBaidu pointInfo : arrayList) {
            snMap.computeIfAbsent(pointInfo.pt_sn, k -> new ArrayList<>()).add(pointInfo);
        }

        ArrayList<PointInfoBaidu> newArray = new ArrayList<>();

        for (List<PointInfoBaidu> pointList : snMap.values()) {
            PointInfoBaidu bestPoint = pickBestPoint(pointList);
            if(bestPoint != null){
                newArray.add(bestPoint);
            }
        }

        return newArray;
    }

    /**
     * Sets the scale label to a round distance for the current zoom band and sizes markerIcon to
     * that distance in pixels. Example: zoom 16.4 falls between 16 and 17 and shows 200 meters;
     * zoom 4.2 shows 1000 km.
     */
    private void updateScaleBar() {
        MapStatus mapStatus = baiduMap.getMapStatus();
        if (mapStatus == null)
            return;
        ViewGroup.LayoutParams layoutParams = markerIcon.getLayoutParams();
        if(mapStatus.zoom >= 21){
            scaleText.setText("5" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,5);
        }else if(mapStatus.zoom < 21 && mapStatus.zoom >= 20){
            scaleText.setText("10" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,10);
        }else if(mapStatus.zoom < 20 && mapStatus.zoom >= 19){
            scaleText.setText("20" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,20);
        }else if(mapStatus.zoom < 19 && mapStatus.zoom >= 18){
            scaleText.setText("50" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,50);
        }else if(mapStatus.zoom < 18 && mapStatus.zoom >= 17){
            scaleText.setText("100" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,100);
        }else if(mapStatus.zoom < 17 && mapStatus.zoom >= 16){
            scaleText.setText("200" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,200);
        }else if(mapStatus.zoom < 16 && mapStatus.zoom >= 15){
            scaleText.setText("500" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,500);
        }else if(mapStatus.zoom < 15 && mapStatus.zoom >= 14){
            scaleText.setText("1" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,1000);
        }else if(mapStatus.zoom < 14 && mapStatus.zoom >= 13){
            scaleText.setText("2" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,2000);
        }else if(mapStatus.zoom < 13 && mapStatus.zoom >= 12){
            scaleText.setText("5" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,5000);
        }else if(mapStatus.zoom < 12 && mapStatus.zoom >= 11){
            scaleText.setText("10" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,10000);
        }else if(mapStatus.zoom < 11 && mapStatus.zoom >= 10){
            scaleText.setText("20" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,20000);
        }else if(mapStatus.zoom < 10 && mapStatus.zoom >= 9){
            scaleText.setText("25" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,25000);
        }else if(mapStatus.zoom < 9 && mapStatus.zoom >= 8){
            scaleText.setText("50" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,50000);
        }else if(mapStatus.zoom < 8 && mapStatus.zoom >= 7){
            scaleText.setText("100" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,100000);
        }else if(mapStatus.zoom < 7 && mapStatus.zoom >= 6){
            scaleText.setText("200" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,200000);
        }else if(mapStatus.zoom < 6 && mapStatus.zoom >= 5){
            scaleText.setText("500" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,500000);
        }else if(mapStatus.zoom < 5){
            scaleText.setText("1000" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,1000000);
        }

        markerIcon.setLayoutParams(layoutParams);
    }

    /**
     * Enables the day controls for currentDate. A selected time less than 24 hours before now
     * disables next-day. Otherwise both controls are enabled, and previous-day is disabled when
     * the selected time is at or before the midnight that starts the day after the date 89 days
     * back.
     */
    private void updateDateControls() {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        day.setTime(currentDate);
        Calendar start = Calendar.getInstance();
        start.get(Calendar.YEAR);
        start.get(Calendar.MONTH);
        start.get(Calendar.DAY_OF_MONTH);
        start.add(Calendar.DAY_OF_YEAR,-89);
        int year = start.get(Calendar.YEAR);
        int month = start.get(Calendar.MONTH);
        int dayOfMonth = start.get(Calendar.DAY_OF_MONTH);
        minDate.setTime(new Date(year - 1900,month,dayOfMonth + 1));
        long oldTime = minDate.getTimeInMillis();
        long chooseTime = day.getTimeInMillis();
        // A day picked with the current time of day: yesterday differs by about 24 hours and
        // counts as a past day.
        if((today.getTimeInMillis() - chooseTime) >= 24 * 60 * 60 * 1000) {
            setControlsEnabled(true,true);
            if(oldTime >= chooseTime) {
                setControlsEnabled(false,true);
            }
        }else{
            setControlsEnabled(true,false);
        }
    }

    /**
     * Counts a point's type for the debug summary; null and unknown letters are ignored.
     */
    private void countTypeCode(String TCode) {
        if(TCode == null)
            return;

        if (TCode.equals("G")) {
            gpsCount++;
        } else if (TCode.equals("W")) {
            wifiCount++;
        } else if (TCode.equals("H")) {
            countH++;
        } else if (TCode.equals("C")) {
            cellCount++;
        } else if (TCode.equals("N")) {
            failCount++;
        } else if (TCode.equals("O")) {
            countO++;
        } else if (TCode.equals("GO")) {
            countGo++;
        }
    }

    /**
     * Removes one of two consecutive points that are under 30 m apart. Fence and SOS points are
     * never compared as the current point, and a previous point that is fence or SOS is never
     * removed. O points with radius 30 rank as O; other O points rank as S. Removed points go to
     * dayPoints and pointCount drops. i then steps back, so the point now at i is compared with
     * its new predecessor. The method does nothing when dataLoaded is true.
     */
    private void filterCloseDistancePoints() {
        dayPoints.clear();
        if (!dataLoaded && points.size() > 1) {
            for (int i = 1; i < points.size() - 1; i++) {
                if ((points.get(i).iEFIDType == 1)
                        || (points.get(i).iEFIDType == 2)
                        || (points.get(i).iSosType == 1)) {
                    // 跳过
                    continue;
                }

                int distance = (int)DistanceUtil.getDistance(points.get(i).mLatlng, points.get(i - 1).mLatlng);
                if (distance < MIN_DISTANCE_METERS) {
                    String newCurrentType = points.get(i).type.equals("O") ? (points.get(i).radius == 30 ? "O" : "S") : points.get(i).type;
                    String newPreviousType = points.get(i - 1).type.equals("O") ? (points.get(i - 1).radius == 30 ? "O" : "S") : points.get(i - 1).type;

                    switch (compareTypes(newCurrentType, newPreviousType)) {
                        // Same rank: the point with the larger radius goes, and equal radii drop
                        // the previous point. Example: a current W with radius 40 after a W with
                        // radius 20 removes the current one.
                        case 0:
                            if (points.get(i).radius > points.get(i - 1).radius) {
                                dayPoints.add(points.get(i));
                                points.remove(i);
                                i--;
                                pointCount--;
                            } else if ((points.get(i - 1).iEFIDType != 1)
                                    && (points.get(i - 1).iEFIDType != 2)
                                    && (points.get(i - 1).iSosType != 1)) {
                                dayPoints.add(points.get(i - 1));
                                points.remove(i - 1);
                                i--;
                                pointCount--;
                            }
                            break;

                        // The current point outranks the previous one and is the one removed; a W
                        // right after a C removes the W.
                        case 1:
                            dayPoints.add(points.get(i));
                            points.remove(i);
                            i--;
                            pointCount--;
                            break;

                        // The previous point outranks the current one and is removed unless it is
                        // a fence or SOS point; a C right after a W removes the W.
                        case 2:
                            if ((points.get(i - 1).iEFIDType != 1)
                                    && (points.get(i - 1).iEFIDType != 2)
                                    && (points.get(i - 1).iSosType != 1)) {
                                dayPoints.add(points.get(i - 1));
                                points.remove(i - 1);
                                i--;
                                pointCount--;
                            }
                            break;
                    }
                }
            }
        }
        LogUtil.e(logTag + "  distance filtered num: " + dayPoints.size());
    }

    /**
     * Fills dateKeys with yyyyMMdd keys for the 92 days before today, newest first, and requests
     * their point counts; today is not included.
     */
    private void cleanupOldData() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

        for (int i = 0; i < dateKeys.length; i++) {
            calendar.add(Calendar.DATE, -1);
            Date endDate = calendar.getTime();
            dateKeys[i] = sdf.format(endDate);
        }
        requestTraceCountByDay(dateKeys);
    }
    private Bitmap markerBitmap = null;
    private Bitmap selectedMarkerBitmap = null;

    static void setPointCount(HistoryTraceBaiduActivity e, int count) {
        e.pointCount = count;
    }
    static void setTraceIndex(HistoryTraceBaiduActivity e, int count) {
        e.lastSeekIndex = count;
    }
    static void setPlayIndex2(HistoryTraceBaiduActivity e, int count) {
        e.currentIndex = count;
    }
    static void setSelectedIndexA(HistoryTraceBaiduActivity e, int count) {
        e.selectedIndexA = count;
    }
    static void setSelectedIndexB(HistoryTraceBaiduActivity e, int count) {
        e.selectedIndexB = count;
    }
    static void setSelectedSegment(HistoryTraceBaiduActivity e, int count) {
        e.selectedSegment = count;
    }

    /**
     * Scales a bitmap to exactly newWidth by newHeight with filtering; 32x128 to 16x64 is a 0.5
     * scale on both axes. Null input returns null.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        if (null == bitmap) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleWidth = (float)newWidth / (float)width;
            float scaleHeight = (float)newHeight / (float)height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
    }
    private Bitmap normalIcon2 = null;
    private Bitmap emptyBitmap2 = null;


    // Merges consecutive stay points into single points.
    private void clearTraceData(){
        LogUtil.e("stay filter before = "+points.size());
        long satrt=System.currentTimeMillis();
        // The result of the stay merge replaces the contents of points, keeping the same list
        // object.
        List<PointInfoBaidu> points2 = StopAggregation.getInstance().mergeStayPoints(points);
        long end=System.currentTimeMillis();
        LogUtil.e("stay filter after = "+(end-satrt));
        points.clear();
        points.addAll(points2);
        LogUtil.e("stay filter after = "+points.size());
    }

    /**
     * Shows the shared info view at the point's raw lat and lng with a 10 px offset. The view is
     * inflated once and reused, and onMapClick hides it.
     */
    private void showInfoWindow(PointInfoBaidu pointInfo) {
        if (divider == null) {
            divider = LayoutInflater.from(HistoryTraceBaiduActivity.this).inflate(R.layout.wear_help_dialog,null);
        }
        infoWindow = new InfoWindow(divider, new LatLng(pointInfo.lat, pointInfo.lng),-10);
        //显示InfoWindow
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Moves to the next day. It clears zones, overlays and point lists, adds one day to
     * currentDate, shows the today label or the date, sets dateKey, requests the day when tracing
     * is authorised, and updates the controls.
     */
    private void toNextDay() {
        securityZones.clear();
        clearOverlays();
        latLngList.clear();
        points.clear();
        filteredPoints2.clear();
        filteredPoints3.clear();
        filteredPoints.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        currentDate = calendar.getTime();
        boolean isToday = isToday(currentDate);

        if (isToday) {
            dateText.setText(R.string.app_today);
        } else {
            String date = formatSelectDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            dateText.setText("  " + date + "  ");
        }
        dateKey = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(currentDate);
        // Without authorisation the map stays cleared and no request is sent.
        if(PersonalAuth.isTraceAuthorised(app, watchData.getEid())) {
            requestTraceByDays(new String[] {dateKey});
        }
        updateDateControls();
    }

    /**
     * Works like toNextDay but moves one day back; the label always shows the date.
     */
    private void toPreDay() {
        securityZones.clear();
        clearOverlays();
        latLngList.clear();
        points.clear();
        filteredPoints2.clear();
        filteredPoints3.clear();
        filteredPoints.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        currentDate = calendar.getTime();
        String date = formatSelectDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        dateText.setText("  " + date + "  ");
        dateKey = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(currentDate);
        if(PersonalAuth.isTraceAuthorised(app, watchData.getEid())) {
            requestTraceByDays(new String[] {dateKey});
        }
        updateDateControls();
    }

    /**
     * Replaces the contents of points in place with the result of StrategyFilter's cell-base
     * filtering.
     */
    private void filterCellTowers(){
        List<PointInfoBaidu> points2 = StrategyFilter.filterCellBase(points);
        points.clear();
        points.addAll(points2);
    }

    // Removes the next point when the speed towards it (meters per hour) reaches the limit for the index.
    private void filterBySpeed(){
        if(this.points.size() < 2){
            LogUtil.e("speedFilter not enough points.");
            return;
        }
        int pointIndex=0;
        while (pointIndex < this.points.size() - 1) {
            PointInfoBaidu speedInfo = this.points.get(pointIndex);
            PointInfoBaidu nextInfo = this.points.get(pointIndex + 1);
            float distance = (float) DistanceUtil.getDistance(speedInfo.mLatlng, nextInfo.mLatlng);
            Date time1 = TimeUtil.getDataFromTimeStamp(this.points.get(pointIndex + 1).mTimeStamp);
            Date time2 = TimeUtil.getDataFromTimeStamp(this.points.get(pointIndex).mTimeStamp);
            // Hours between the two timestamps: 90 s gives 0.025 h, so a 100 m move is 4000 m/h.
            // Equal timestamps, or moves under 1 m, are never filtered.
            float timeHours = (time1.getTime() - time2.getTime()) / 3600000.0F;
            if (timeHours == 0 || distance < 1) {
                pointIndex++;
                continue;
            }
            float speed = distance / timeHours;
            // The limit depends on both points' active_status; see getPolylineWidth.
            if (speed >= getPolylineWidth(pointIndex)) {
                LogUtil.e("speedfilter remove item = " + this.points.get(pointIndex + 1).mTimeStamp + " | status = " + this.points.get(pointIndex + 1).active_status + " | dis = " + distance + " | speed = " + speed);
                LogUtil.e("speedfilter pos = " + this.points.get(pointIndex).mLatlng.toString() + " | next pos = " + this.points.get(pointIndex + 1).mLatlng.toString());
                this.points.remove(pointIndex+1);
            }
            pointIndex++;
        }
    }

    /**
     * Moves points with a drop value other than -1000 to addressPoints. Index 0 is never moved,
     * and i steps back after each removal so the next point is not skipped.
     */
    private void removeDropPoints(){
        for(int i=1;i<points.size();i++){
            PointInfoBaidu bf = points.get(i);
            if(bf.drop != -1000){
                addressPoints.add(bf);
                points.remove(i);
                i--;
            }
        }
    }

    // Removes points where the track turns back sharply (between 150 and 210 degrees).
    private void filterByAngle(){
        double angle;
        double gap;
        int index;
        PointInfoBaidu pfb;
        PointInfoBaidu pfbHead;
        PointInfoBaidu pfbTail;
        // Bearings are recomputed first, because earlier filters removed points.
        for (int i=0;i< this.points.size()-1;i++) {
            this.points.get(i).angle = calcBearing(this.points.get(i).mLatlng,this.points.get(i+1).mLatlng);
        }
        // At the end of the trace, the second-last point is removed when the bearing turns by 150
        // to 210 degrees there, and the point before it is re-aimed at the last point.
        if (this.points.size()>2) {
            angle = Math.abs(this.points.get(this.points.size()-3).angle-this.points.get(this.points.size()-2).angle);
            if (angle > 150 && angle < 210) {
                this.points.remove(this.points.size()-2);
                int i = this.points.size()-2;
                this.points.get(i).angle = calcBearing(this.points.get(this.points.size()-2).mLatlng,this.points.get(this.points.size()-1).mLatlng);
            }
        }
        if (this.points.size() > 2) {
            index = 1;
            while (index <= this.points.size()-2) {
                if(index+1 >= this.points.size()){
                    break;
                }
                pfbHead = this.points.get(index-1);
                pfb = this.points.get(index);
                pfbTail = this.points.get(index+1);
                // Fence and SOS points are never removed here.
                if(pfb.iSosType !=0 || pfb.iEFIDType != 0){
                    index++;
                    continue;
                }
                angle = Math.abs(pfb.angle-pfbHead.angle);
                gap = Math.abs(pfbTail.angle-pfb.angle);
                // A sharp reversal at pfb. When the following turn exceeds 30 degrees or pfb is a
                // cell point, isDuplicatePoint decides. Otherwise the point stays when more than
                // two reference points from filteredPoints3 lie within a quarter of its distance
                // from the previous point, capped at 300 m; a point 1000 m from the previous one
                // gives a 250 m radius.
                if (angle > 150 && angle < 210) {
                    if(pfb.iEFIDType !=0 || pfb.iSosType !=0){
                        index++;
                        continue;
                    }else if(gap > 30 || pfb.type == "C"){
                        if(!isDuplicatePoint(pfb,index)){
                            index++;
                            continue;
                        }
                    }else{
                        int distanceLimit = (int)DistanceUtil.getDistance(pfbHead.mLatlng,pfb.mLatlng)/4;
                        if(distanceLimit > 300){
                            distanceLimit = 300;
                        }

                        int nearbyCount = 0;

                        for(PointInfoBaidu 央行 : filteredPoints3){
                            if((int)DistanceUtil.getDistance(央行.mLatlng,pfb.mLatlng) < distanceLimit){
                                nearbyCount++;
                            }
                        }

                        if (nearbyCount > 2) {
                            index++;
                            continue;
                        }
                    }
                    // On removal, the previous point is re-aimed at the next one and index steps
                    // back, so the point that moved into this slot is tested next.
                    this.points.remove(index);
                    pfbHead.angle = calcBearing(pfbHead.mLatlng,pfbTail.mLatlng);
                    index--;
                }
                index++;
            }
        }
        // clearZones rebuilds latLngList after drawing.
        latLngList.clear();
    }

    /**
     * Redraws the whole day. It clears the map and lists, briefly adds the pin queue and clears
     * the map again, then places segment markers along the playback list, the end marker, the
     * current and start markers, the car marker in switch mode and the full textured line through
     * the line list, and finally fits all points on screen. It runs on the UI thread from
     * clearZones and blocks that thread for 500 ms.
     */
    private void drawTrack(){
        baiduMap.clear();
        markers.clear();
        overlayOptions.clear();
        stopMarkers.clear();

        BitmapDescriptor bd;
        Bitmap b1  = BitmapFactory.decodeResource(getResources(), R.drawable.hv_line_1);
        Bitmap b2  = resizeImage(b1, (int) (16), (int) (64));
        bd = BitmapDescriptorFactory.fromBitmap(b2);

        List<BitmapDescriptor> list3 = new ArrayList<>();
        List<Integer> index3 = new ArrayList<>();
        for(int i = 0; i < 6; i ++){
            list3.add(bd);
            index3.add(i);
        }

        polylineOptions = new PolylineOptions()
                .width((int) (12*boundsScale))
                .dottedLine(true)
                .customTexture(bd);

        polylineOptions.zIndex(0);

        if (points.size() > 0) {
            for(int i=0;i<points.size();i++) {
                PointInfoBaidu pfb = points.get(i);
                addPointMarker(pfb);
            }

            baiduMap.addOverlays(overlayOptions);
            baiduMap.clear();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Segment markers for playback points 1 to size-2, each rotated towards the next
            // point; point 0 gets the start and current markers below.
            for(int i=1;i< filteredPoints2.size()-1;i++){
                PointInfoBaidu bFb = filteredPoints2.get(i);
                PointInfoBaidu nextInfo = filteredPoints2.get(i+1);
                addSegmentMarker(bFb,nextInfo);
            }

            // The last playback point gets the end marker when there are at least two playback
            // points. With an empty playback list, the last of points gets it.
            if(!filteredPoints2.isEmpty()) {
                if (filteredPoints2.size() > 1) {
                    addSegmentMarker(filteredPoints2.get(filteredPoints2.size()-1), null);
                }
            } else {
                addSegmentMarker(points.get(points.size()-1), null);
            }

            if (filteredPoints2.size() > 0) {
                // drawTrackMarker receives the playback size as its step.
                drawTrackMarker(filteredPoints2.get(0), filteredPoints2.size());
                addPointMarker2(filteredPoints2.get(0));
            } else {
                drawTrackMarker(points.get(0), filteredPoints2.size());
                addPointMarker2(points.get(0));
            }

            if (alarmPoints.size() > 0) {
                showAlarmPoints();
            }

            if (app.getIntValue("drop_display",0) == 1) {
                showDropPoints();
            }

            if(app.getCurWatchConfigData().isSwitch_trace_type() && !filteredPoints2.isEmpty()) {
                updateCarMarker(filteredPoints2.get(0).mLatlng);
            }

            // This local list hides the field of the same name. The full line gets its points only
            // when there are two or more line points, and is added only then.
            ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
            for (int i = 0; i < filteredPoints.size(); i++) {
                latLngList.add(filteredPoints.get(i).mLatlng);
            }

            if(latLngList.size()>1){
                polylineOptions.points(latLngList);
            }

        }

        if (polylineOptions.getPoints() != null && polylineOptions.getPoints().size() > 1) {
            fullPolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
        }

        // allMarkersShowInScreen includes every entry of points, not only the line list.
        allMarkersShowInScreen();

    }

    /**
     * Returns TimeUtil.getYear(time) with each run of three spaces cut to one. time must be a
     * yyyyMMddHHmm timestamp of at least 12 characters, since hours and minutes are cut from
     * positions 8 to 12.
     */
    private String formatTraceDate(String time){

        String hour = time.substring(8,10);
        String min = time.substring(10,12);

        Calendar dataCalendar = Calendar.getInstance();
        dataCalendar.setTime(TimeUtil.getDataFromTimeStamp(time));

        Calendar calendar = Calendar.getInstance();

        if(dataCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)){
            return TimeUtil.getYear(time).replace("   "," ");
        }

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DAY_OF_MONTH,-1);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DAY_OF_MONTH,-1);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        return TimeUtil.getYear(time).replace("   "," ");

    }

    /**
     * drawTrack calls this when drop_display is 1; it draws nothing.
     */
    private void showDropPoints(){
    }

    private void reloadTrack(){
        removeOutlierPoints();
    }

    private void showAlarmPoints(){
    }

    /**
     * onProgressChanged shows this for invisible points instead of their details.
     */
    private void resetTitle(){
        addressText.setText(getResources().getString(R.string.app_address));
        detailText.setText("");
    }

    /**
     * Creates the car marker at latlng on first use, with the head pin, the rotation of the last
     * segment marker, zIndex 4 and a -24 y offset. Later calls ignore latlng and move the marker
     * to the playback point at currentIndex. clearOverlays sets it to null, so the next call
     * creates a new one.
     */
    private void updateCarMarker(LatLng latlng){
        if(carMarker == null){
            MarkerOptions option = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f,0.85f)
                    .zIndex(2)
                    .yOffset(-24)
                    .position(latlng)
                    .zIndex(4);
            option.icon(BitmapDescriptorFactory.fromBitmap(startBitmap.copy(startBitmap.getConfig(),false)));
            if(markers.size() > 0){
                option.rotate(markers.get(markers.size()-1).getRotate());
            }
            carMarker = (Marker) baiduMap.addOverlay(option);
        }else{
            if(currentIndex < filteredPoints2.size()){
                carMarker.setPosition(filteredPoints2.get(currentIndex).mLatlng);
            }
        }
        carMarker.setToTop();
    }

    // Moves the play marker to the given point and extends or shortens the highlighted track to it.
    private void movePlayMarker(PointInfoBaidu pfb){
        drawPolyline();
        // indexOf matches by equals. Callers check filteredPoints2.contains first, so toIndex is
        // never -1 here.
        int toIndex = filteredPoints2.indexOf(pfb);
        ArrayList<LatLng> lastPoints = new ArrayList<>();
        // Moving forward adds the coordinates after currentIndex up to toIndex; from 2 to 5 that
        // is points 3, 4 and 5. Moving backward removes the coordinates after toIndex up to
        // currentIndex.
        if(toIndex >= currentIndex){
            for(int i = currentIndex + 1;i <= toIndex; i ++){
                if(i>= filteredPoints2.size()) {
                    break;
                }
                lastPoints.add(filteredPoints2.get(i).mLatlng);
            }
            highlightPoints.addAll(lastPoints);
        }else{
            for(int i = toIndex + 1 ;i <= currentIndex; i ++){
                if(i>= filteredPoints2.size()){
                    break;
                }
                lastPoints.add(filteredPoints2.get(i).mLatlng);
            }
            highlightPoints.removeAll(lastPoints);
        }

        if(highlightPoints.size()>1){
            polyline.setPoints(highlightPoints);
        } else {
            polyline.remove();
            polyline = null;
        }

        currentMarker.setToTop();
        currentMarker.setPosition(filteredPoints2.get(toIndex).mLatlng);
        currentIndex = toIndex;
        progressBar.setProgress(toIndex);
        // At the last index, the marker takes alarmBitmap and the last segment marker's rotation.
        // Before that, it takes the fence, SOS or ordinary icon and points at the next playback
        // point; an SOS point also opens the info window.
        if(currentIndex == filteredPoints2.size()-1){
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(alarmBitmap.copy(alarmBitmap.getConfig(),false)));
            float rotate = markers.get(markers.size()-1).getRotate();
            currentMarker.setRotate(rotate);
        }else if(currentIndex < filteredPoints2.size()-1){
            if(pfb.iEFIDType == 1 || pfb.iEFIDType == 2){
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(normalIcon2.copy(normalIcon2.getConfig(),false)));
            }
            if(pfb.iSosType == 1){
                showInfoWindow(pfb);
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(emptyBitmap2.copy(emptyBitmap2.getConfig(),false)));
            }
            if(pfb.iEFIDType != 1 && pfb.iSosType != 1 &&pfb.iEFIDType != 2){
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(normalIcon2.copy(normalIcon2.getConfig(),false)));
            }
            currentMarker.setRotate((float) calcBearing(pfb.mLatlng,filteredPoints2.get(currentIndex + 1).mLatlng));
        }
    }

    // Requests the given cloud keys for the device; the request is only sent while the network service is connected.
    public void requestCloudKeys(String eid, List<String> keys, CloudCallback callback) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(keys);
        JSONObject j = new JSONObject();
        j.put("EID", eid);
        j.put("Keys", jsonArray);
        msgData.setReqMsg(app.obtainCloudMsgContent(60051, j));
        // Sent only when the net service is connected; otherwise the callback never runs and the
        // panels stay as they are.
        if (app.getNetService() != null && app.getNetService().isConnected()) {
            app.getNetService().sendNetMsg(msgData);
        }
    }
    private static int stepCount = 8;
    private int startIndex = 0;
    private int endIndex = 0;
    private int playPosition = 0;
    private long playInterval = 800L;
    private Bitmap bitmapStart = null;
    private Bitmap bitmapEnd = null;
    private Bitmap bitmapPoint = null;
    private Bitmap bitmapCurrent = null;
    private Bitmap bitmapArrow = null;
    private boolean traceLoading = false;
    private boolean traceShown = false;

    /**
     * Handles every cloud reply this activity sent, by result code and CID. Successful replies are
     * the day counts, the day trace and the settings. When a trace request fails, the panel shows
     * an error state, the seek bar is reset, the loading dialog is dismissed after two seconds,
     * and traceLoading and isMapReady are cleared so a new request can start.
     */
    @Override
    public void doCallBack(JSONObject jo1, JSONObject jo2) {
        int mRC = CloudBridgeUtil.getCloudMsgRC(jo2);
        int mCID = (int) jo2.get("CID");
        if (1 == mRC) {
            switch (mCID) {
                // Day counts: PL maps yyyyMMdd to a count. An empty map only zeroes pointCount;
                // otherwise CalendarData stores it and the picker is rebuilt with the days that
                // have points.
                case 50042:
                    LogUtil.d(logTag + "  getTraceCounterGroupByDay end") ;
                    JSONObject listD = (JSONObject) jo2.get("PL");
                    if (listD.size() == 0) {
                        pointCount = 0;
                    } else {
                        CalendarData.setCounterData(listD);
                        updateDateList(listD);
                        CalendarData.saveCounterData(getApplicationContext(),watchData.getEid());
                    }
                    break;
                // Day trace: PL maps each timestamp key to an entry with a status, a result and
                // optional extras. Every entry is turned into points, which are then sorted,
                // merged by pt_sn, given bearings and stripped of drop points before the worker
                // thread filters and draws them.
                case 50052:
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay end") ;
                    final JSONObject listm = (JSONObject) jo2.get("PL");
                    JSONObject listk = (JSONObject) listm.get("List");

                    addedPointCount = 0;
                    duplicateCount = 0;

                    latLngList.clear();
                    points.clear();
                    resetCounters();

                    // totalCount is the number of entries, including failed locates.
                    totalCount = listm.size();
                    LogUtil.d(logTag + "  list.size(): " + totalCount) ;
                    for (Object o : listm.entrySet()) {
                        String key = ((Map.Entry) o).getKey().toString();
                        String time = key.substring(0, 8);
                        JSONObject list2 = (JSONObject) ((Map.Entry) o).getValue();
                        JSONObject result = (JSONObject) list2.get("result");

                        // pt_wgs_list_v1 holds extra comma-separated points for the entry; each
                        // becomes its own G point.
                        JSONArray pt_wgs_list_v1 = (JSONArray)list2.get("pt_wgs_list_v1");
                        if(pt_wgs_list_v1!=null){
                            LogUtil.e("pt_wgs_list_v1 = "+pt_wgs_list_v1.toString());
                            LogUtil.e("entry "+((Map.Entry) o).getKey().toString()+" --- pt_wgs_list_v1.size = "+pt_wgs_list_v1.size());
                            for(int i=0;i<pt_wgs_list_v1.size();i++){
                                addPointFromSplitString((String) pt_wgs_list_v1.get(i),(JSONObject)((Map.Entry) o).getValue());
                            }
                        }

                        // "type" may come as a string or as a number
                        Object type = result.get("type");
                        String typeString = null;
                        if (type instanceof String) {
                            typeString = (String) type;
                        } else if (type instanceof Integer) {
                            typeString = String.valueOf((Integer) type);
                        }

                        // Only entries with status "1" are counted by result type.
                        if (list2.get("status").equals("1") && typeString != null) {
                            if (typeString.equals("0")) {
                                failCount++;
                                LogUtil.d(logTag + "  Fail time:" + key.substring(0, 12)) ;
                            } else if (typeString.equals("1")) {
                                gpsCount++;
                            } else if (typeString.equals("2")) {
                                wifiCount++;
                            } else if (typeString.equals("3")) {
                                countD++;
                            } else if (typeString.equals("4")) {
                                cellCount++;
                            } else if (typeString.equals("5")) {
                                countG++;
                            } else if (typeString.equals("50")) {
                                countH++;
                            }
                        }

                        // A failing entry is logged and skipped, so the rest of the reply still
                        // loads.
                        try{
                            addPointFromJson((JSONObject) ((Map.Entry) o).getValue(), key);
                        }catch(Exception e){
                            LogUtil.e(logTag,"setTraceLocation error : "+e.getMessage());
                        }
                    }

                    LogUtil.d(logTag + "  " + dateKey + "  Total:" + totalCount + ",GPS:" + gpsCount + ",Wifi:" + wifiCount + ",Cell:" + cellCount
                            + ",Mix:" + countD + ",Other:" + countG + ",Fail:" + failCount) ;

                    app.sdcardLog(dateKey + "  Total:" + totalCount + ",GPS:" + gpsCount + ",Wifi:" + wifiCount + ",Cell:" + cellCount + ",Mix:" + countD
                            + ",Other:" + countG + ",Fail:" + failCount);

                    if(points.size()>1){
                        Collections.sort(points,pointComparator);
                    }

                    LogUtil.e("before sn dupliacte size = "+points.size());

                    // points is replaced by the merged list here, before any worker thread reads
                    // it.
                    points = mergeAndSortPoints(points);

                    LogUtil.e("after sn dupliacte size = "+points.size());


                    LogUtil.e(logTag + "  list.size2(): " + points.size());
                    // Bearings are computed on the merged and sorted list, before the drop points
                    // are taken out.
                    computeAngles();
                    removeDropPoints();
                    pointCount = points.size();
                    LogUtil.d(logTag + "  Original points sorted: ");

                    LogUtil.d(logTag + "  Filter before: " + points.size());

                    // Filter the points off the UI thread, then update the views through the handler
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Monitoring-switch chain: cell filtering, speed filtering, outlier
                            // removal, then the stay merge. The static helpers call
                            // filterCellTowers, filterBySpeed, removeOutlierPoints and
                            // clearTraceData.
                            if (getBralalorApp(HistoryTraceBaiduActivity.this).getCurWatchConfigData().isSwitch_trace_type()) {
                                LogUtil.e("before cell filter :" + getAllPoints(HistoryTraceBaiduActivity.this).size());
                                callResetProgress(HistoryTraceBaiduActivity.this);
                                LogUtil.e("before speed filter :" + getAllPoints(HistoryTraceBaiduActivity.this).size());
                                callUpdateTimeDisplay(HistoryTraceBaiduActivity.this);
                                LogUtil.e("after speed filter :" + getAllPoints(HistoryTraceBaiduActivity.this).size());

                                long s1 = System.currentTimeMillis();

                                updateTraceUi(HistoryTraceBaiduActivity.this);

                                long s2 = System.currentTimeMillis();

                                getBralalorApp(HistoryTraceBaiduActivity.this).sdcardLog(getLogTag() + "  filter dura : " + (s2 - s1));

                                LogUtil.e(getLogTag() + "  after trace filter : " + getAllPoints(HistoryTraceBaiduActivity.this).size());
                                callClearTraceData(HistoryTraceBaiduActivity.this);
                            } else if (!isDataLoaded(HistoryTraceBaiduActivity.this)) {
                                getHighlightPoints(HistoryTraceBaiduActivity.this).addAll(getAllPoints(HistoryTraceBaiduActivity.this));
                                final int n = getAllPoints(HistoryTraceBaiduActivity.this).size();
                                callUpdateTimeDisplay(HistoryTraceBaiduActivity.this);
                                setSelectedPointIndex(HistoryTraceBaiduActivity.this, n - getAllPoints(HistoryTraceBaiduActivity.this).size());
                                LogUtil.e("first speed filter :" + getSpeedFilterCount(HistoryTraceBaiduActivity.this));
                                updateBottomPanel(HistoryTraceBaiduActivity.this);

                                setSelectedIndexB(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getAllPoints(HistoryTraceBaiduActivity.this).size());

                                LogUtil.e("first dis filter :" + getCurrentIndex(HistoryTraceBaiduActivity.this));
                                resetMapState(HistoryTraceBaiduActivity.this);

                                setCurrentIndex(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getAllPoints(HistoryTraceBaiduActivity.this).size());
                                LogUtil.e("cell filter :" + getLoadedCount(HistoryTraceBaiduActivity.this));
                                refreshTraceView2(HistoryTraceBaiduActivity.this);

                                setPlayIndex(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getLoadedCount(HistoryTraceBaiduActivity.this)
                                        - getAllPoints(HistoryTraceBaiduActivity.this).size());
                                LogUtil.e("ang filter :" + getPendingRequests(HistoryTraceBaiduActivity.this));
                                updateBottomPanel(HistoryTraceBaiduActivity.this);

                                setSelectedSegment(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getLoadedCount(HistoryTraceBaiduActivity.this)
                                        - getPendingRequests(HistoryTraceBaiduActivity.this) - getAllPoints(HistoryTraceBaiduActivity.this).size());
                                LogUtil.e("second dis filter :" + getPointCount(HistoryTraceBaiduActivity.this));
                                refreshOverlays(HistoryTraceBaiduActivity.this);
                                setPendingCount(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getLoadedCount(HistoryTraceBaiduActivity.this)
                                        - getPendingRequests(HistoryTraceBaiduActivity.this) - getPointCount(HistoryTraceBaiduActivity.this)
                                        - getAllPoints(HistoryTraceBaiduActivity.this).size());

                                LogUtil.e("cellang filter :" + getSegmentIndex(HistoryTraceBaiduActivity.this));
                                updateBottomPanel(HistoryTraceBaiduActivity.this);

                                setCurrentStep(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getLoadedCount(HistoryTraceBaiduActivity.this)
                                        - getPendingRequests(HistoryTraceBaiduActivity.this) - getPointCount(HistoryTraceBaiduActivity.this)
                                        - getSegmentIndex(HistoryTraceBaiduActivity.this) - getAllPoints(HistoryTraceBaiduActivity.this).size());

                                LogUtil.e("third dis filter :" + getThirdDistanceFilterCount(HistoryTraceBaiduActivity.this));
                                setSelectedIndexA(HistoryTraceBaiduActivity.this, n - getAllPoints(HistoryTraceBaiduActivity.this).size());
                            }

                            // The request's own Date array says which days to cache.
                            // cacheTraceDays runs on the filtered points, and filterTracePoints
                            // then splits them.
                            final JSONObject request = jo1;
                            JSONObject requests = (JSONObject) request.get("PL");
                            String[] str = (String[]) requests.get("Date");
                            callShowTrace(HistoryTraceBaiduActivity.this, str);
                            callRefreshTraceView(HistoryTraceBaiduActivity.this);

                            LogUtil.d(getLogTag() + "  Filter after: " + getAllPoints(HistoryTraceBaiduActivity.this).size());
                            LogUtil.d(getLogTag() + "  drawTraceItem end");
                            Handler postHandler = HistoryTraceBaiduActivity.this.uiHandler;
                            if (postHandler != null) {
                                postHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On the UI thread: draw the day, then show the first
                                        // point's details, or reverse geocode that point first
                                        // when its address is still the obtaining placeholder.
                                        // Finally clear isMapReady so the next request can start.
                                        callClearZones(HistoryTraceBaiduActivity.this);
                                        if (getAllPoints(HistoryTraceBaiduActivity.this).size() > 0) {
                                            if(getToggleButton(HistoryTraceBaiduActivity.this).getVisibility()== View.VISIBLE){
                                                getToggleButton(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                            }
                                            if(getDayList(HistoryTraceBaiduActivity.this).get(0).mAddressDesc.equals(getString(R.string.geo_address_obtaining))){
                                                PointInfoBaidu p = getDayList(HistoryTraceBaiduActivity.this).get(0);
                                                getGeoCoder(HistoryTraceBaiduActivity.this).reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(p.lat,p.lng)).newVersion(1).radius(500));
                                            }else {
                                                moveToLatLng(HistoryTraceBaiduActivity.this, getDayList(HistoryTraceBaiduActivity.this).get(0).mLatlng);
                                            }
                                            getInfoPanel(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                                        } else {
                                            setBottomStatus(HistoryTraceBaiduActivity.this, BottomStatus.NO_DATA);
                                            getInfoPanel(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                        }
                                        setMapReady(HistoryTraceBaiduActivity.this, false);
                                    }
                                });
                            }
                            Handler delayHandler = HistoryTraceBaiduActivity.this.uiHandler;
                            if (delayHandler != null)
                                delayHandler.sendEmptyMessageDelayed(2, 2000);
                        }
                    }).start();

                    break;
                // Settings reply: stores track_monitor_onoff, its model and the operation mode,
                // and shows either the monitoring-off panel or the trace panels to match. When
                // mapLoaded is set, it is cleared and today's trace loads, once per map load.
                case 60052: {
                    int rc = CloudBridgeUtil.getCloudMsgRC(jo2);
                    JSONObject requestPl = (JSONObject) jo1.get("PL");
                    JSONObject responsePl = (JSONObject) jo2.get("PL");
                    if (1 == rc) {
                        if (requestPl != null && responsePl != null && app.getNetService() != null) {
                            String eid = (String) requestPl.get("EID");
                            LogUtil.e("HistoryTrace mapget:" + eid + ":" + responsePl);
                            String monitorOnOff = (String) responsePl.get("track_monitor_onoff");
                            if (monitorOnOff != null) {
                                app.setValue(eid + "track_monitor_onoff", monitorOnOff);
                                if (!app.getStringValue(watchData.getEid() + "track_monitor_onoff", "0").equals("1")) {
                                    mapInfoLayout.setVisibility(View.VISIBLE);
                                    bottomLayout.setVisibility(View.INVISIBLE);
                                    emptyLayout2.setVisibility(View.INVISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    bottomLayout2.setVisibility(View.INVISIBLE);
                                    bottomPanel.setVisibility(View.INVISIBLE);
                                    // If the settings screen was left with monitoring off, the
                                    // activity closes here.
                                    if (finishWhenOff) {
                                        finishWhenOff = false;
                                        finish();
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    mapInfoLayout.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    // The info panel shows only when points are loaded.
                                    if (!points.isEmpty()) {
                                        emptyLayout2.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyLayout2.setVisibility(View.GONE);
                                    }
                                    bottomLayout2.setVisibility(View.VISIBLE);
                                    bottomPanel.setVisibility(View.VISIBLE);
                                }
                            }
                            String monitorModel = (String) responsePl.get("track_monitor_onoff_model");
                            if (monitorModel != null) {
                                app.setValue(eid + "track_monitor_onoff_model", monitorModel);
                            }
                            // The operation mode is stored as an int; a non-numeric value throws
                            // from parseInt.
                            String modeValue = (String) responsePl.get("operation_mode_value");
                            if (modeValue != null && !modeValue.isEmpty()) {
                                int mode = Integer.parseInt(modeValue);
                                myApp.setValue(watchData.getEid() + "operation_mode_value", mode);
                                Integer watchState = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());
                                if (app.getCurWatchConfigData().isSwitch_long_battery() && watchState != null
                                        && watchState.intValue() == 9) {
                                    statusText.setText(getString(2131891680));
                                    if (mapInfoLayout.getVisibility() != View.VISIBLE) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                } else if (myApp.getIntValue(watchData.getEid() + "operation_mode_value", 3) != 4) {
                                    emptyLayout.setVisibility(View.GONE);
                                } else if (mapInfoLayout.getVisibility() != View.VISIBLE) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Integer watchState = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());
                                LogUtil.e("test : watch state = " + watchState);
                                if (app.getCurWatchConfigData().isSwitch_long_battery() && watchState != null
                                        && watchState.intValue() == 9) {
                                    statusText.setText(getString(2131891680));
                                    if (mapInfoLayout.getVisibility() != View.VISIBLE) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        LogUtil.e("mapmget error rc = " + rc);
                    }
                    if (mapLoaded) {
                        mapLoaded = false;
                        app.sdcardLog("load map getTraceData");
                        loadTraceData();
                    }
                    break;
                }
            }
        } else if (mRC == -200) {
            switch (mCID) {
                case 50052:
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: " + mRC) ;
                    // Each failure path resets the seek bar and clears traceLoading and
                    // isMapReady so another trace request can start.
                    showBottomStatus(BottomStatus.NETWORK_ERR);
                    resetSeekBar();
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessageDelayed(2, 2000);
                    traceLoading = false;
                    isMapReady = false;
                    break;
            }
        } else if (mRC == -201 || mRC == -202 || mRC == -203) {
            switch (mCID) {
                case 50052:
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: " + mRC) ;
                    showBottomStatus(BottomStatus.NO_NET);
                    resetSeekBar();
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessageDelayed(2, 2000);
                    traceLoading = false;
                    isMapReady = false;
                    break;
            }
        } else if (mRC == -12) {
            switch (mCID) {
                case 50052:
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: " + mRC) ;
                    showBottomStatus(BottomStatus.NO_DATA);
                    emptyLayout2.setVisibility(View.GONE);
                    resetSeekBar();
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessageDelayed(2, 2000);
                    if (watchData.getCurLocation() != null){
                        LatLng latLng = watchData.getCurLocation().getBaidulatLng();
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17.0f));
                    }
                    traceLoading = false;
                    isMapReady = false;
                    break;
            }
        } else {
            // For the count reply, other codes are only logged.
            switch (mCID) {
                case 50042:
                    LogUtil.d(logTag + "  getTraceCounterGroupByDay fail: " + mRC) ;
                    break;
            }
        }
    }

    public WatchData getCurWatch() {
        return watchData;
    }
    private WatchData focusWatchData;
    Comparator<PointInfoBaidu> timeComparator;
    private Drawable startDrawable = null;
    private Drawable stopDrawable = null;
    private boolean debugTraceEnabled = false;

    /**
     * Asks the cloud for the values that decide which panels show: in monitoring-switch mode
     * track_monitor_onoff (plus its model for type "2"), otherwise operation_mode_value. The reply
     * comes to doCallBack.
     */
    public void requestTraceSettings() {
        List<String> keys = new ArrayList<>();
        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            keys.add("track_monitor_onoff");
            if (app.getCurWatchConfigData().getTrace_watch_type().equals("2")) {
                keys.add("track_monitor_onoff_model");
            }
        } else {
            keys.add("operation_mode_value");
        }
        requestCloudKeys(focusWatchData.getEid(), keys, this);
    }

    /**
     * Sets up in a fixed order: app and watch first, then the map and statusText, the debug flags,
     * the settings request, the drawables and bitmaps, the map callbacks, the views, the
     * comparator and finally the geocoder. initViews needs statusText and the bitmaps, and the
     * load callback in initMap needs the watch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558622);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(com.kwad.sdk.R.color.white));
        app = (BralalorApp) getApplication();
        watchData = focusWatchData = app.getCurUser().getFocusWatch();
        mapView = (MapView) findViewById(2131362022);
        baiduMap = mapView.getMap();
        statusText = (TextView) findViewById(2131368627);
        currentDate = Calendar.getInstance().getTime();
        // Debug flags are stored as the text true and compared ignoring case; anything else leaves
        // them off.
        SharedPreferences prefs = getSharedPreferences(DevOptActivity.PREFS_NAME, 0);
        if (prefs.getString(DevOptActivity.KEY_DEBUG_TRACE, "").equalsIgnoreCase("true")) {
            debugTraceEnabled = true;
        } else {
            debugTraceEnabled = false;
        }
        if (prefs.getString(DevOptActivity.KEY_TRACE_STATISTICS, "").equalsIgnoreCase("true")) {
            debugTraceStatistics = true;
        } else {
            LogUtil.d(logTag + "  mDebugTraceStatistics: " + debugTraceStatistics);
        }
        // Settings are requested now and again when the map loads; only a reply after the map has
        // loaded triggers loadTraceData.
        requestTraceSettings();
        startDrawable = getResources().getDrawable(2131233540);
        endDrawable = getResources().getDrawable(2131233540);
        stopDrawable = getResources().getDrawable(2131233540);
        loadBitmaps();
        initMap();
        initViews();
        // Compares timestamps as strings, which sorts yyyyMMddHHmmss values in time order; when
        // both refer to the same String object it returns -100.
        timeComparator = new Comparator<PointInfoBaidu>() {
            @Override
            public int compare(PointInfoBaidu point1, PointInfoBaidu point2) {
                String timeStamp1 = point1.mTimeStamp;
                String timeStamp2 = point2.mTimeStamp;
                if (timeStamp1 != timeStamp2) {
                    return timeStamp1.compareTo(timeStamp2);
                }
                return -100;
            }
        };
        setTintColor(getResources().getColor(2131099733));
        if (debugTraceStatistics) {
            TraceExporter.start(this);
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Decides the empty view again on return from other screens. For types other than "2" and "3"
     * it shows for operation mode 4. Otherwise it is hidden while monitoring is off, and shown
     * with the low-battery hint for watch state 9 with the long-battery option.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        if (!app.getCurWatchConfigData().getTrace_watch_type().equals("2")
                && !app.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
            if (myApp.getIntValue(focusWatchData.getEid() + "operation_mode_value", 3) != 4) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (!app.getStringValue(focusWatchData.getEid() + "track_monitor_onoff", "0").equals("1")) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            Integer watchState = (Integer) myApp.getmWatchIsOn().get(focusWatchData.getEid());
            if (app.getCurWatchConfigData().isSwitch_long_battery() && watchState != null && watchState.intValue() == 9) {
                statusText.setText(getString(2131891680));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending messages and sets uiHandler to null so running worker threads skip their
        // posts. The map and geocoder are then released and the shared calendar selection is
        // reset.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        mapView.onDestroy();
        mapView = null;
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
        CalendarData.calendarMode = 2;
        CalendarData.selectedDate.setDay(1);
        CalendarData.selectedDate.setMonth(1);
        CalendarData.selectedDate.setYear(1900);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the list screen. The chosen point's timestamp is matched in allPoints, the
        // point is shown and centered, and playback moves there when the point is on the playback
        // list.
        if (requestCode == 0) {
            String timeStamp = data.getStringExtra("cur_point");
            if (timeStamp != null) {
                int idx = 0;
                for (PointInfoBaidu point : allPoints) {
                    if (point.mTimeStamp.equals(timeStamp)) {
                        showPointInfo(point.mLatlng);
                        updateCarMarker(point);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point.mLatlng));
                        lastSeekIndex = idx;
                        // idx is an allPoints index, which for playback points is also their
                        // playback index.
                        if (filteredPoints2.contains(point) && filteredPoints2.size() > 1) {
                            movePlayMarker(point);
                        }
                        return;
                    }
                    idx++;
                }
            }
        } else if (requestCode == 666) {
            // Request 666 is the settings screen. With monitoring on, the playback controls are
            // enabled. With it off, types "2" and "3" finish the activity and the day's state is
            // cleared. finishWhenOff and the settings request let the reply close the activity if
            // monitoring is still off.
            if (app.getStringValue(focusWatchData.getEid() + "track_monitor_onoff", "0").equals("1")) {
                emptyLayout.setVisibility(View.GONE);
                progressBar.setEnabled(true);
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            } else {
                if (app.getCurWatchConfigData().getTrace_watch_type().equals("2") || app.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
                    finish();
                }
                currentIndex = 0;
                lastSeekIndex = 0;
                securityZones.clear();
                clearOverlays();
                latLngList.clear();
                points.clear();
                filteredPoints2.clear();
                filteredPoints3.clear();
                filteredPoints.clear();
            }
            finishWhenOff = true;
            requestTraceSettings();

        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    /**
     * Ignored until the map-loaded callback has run. Stop markers get their close-up icon at zoom
     * 17 or more and the other icon below that, and the scale bar follows the zoom.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (mapStatus == null || !mapShown) {
            return;
        }
        mapZoom = mapStatus.zoom;
        if (mapZoom >= 17) {
            for (int idx = 0; idx < stopMarkers.size(); idx++) {
                stopMarkers.get(idx).setIcon(BitmapDescriptorFactory.fromResource(2131234892));
            }
        } else {
            for (int idx = 0; idx < stopMarkers.size(); idx++) {
                stopMarkers.get(idx).setIcon(BitmapDescriptorFactory.fromResource(2131235134));
            }
        }
        updateScaleBar();

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }

    /**
     * Sets mapLoaded, so the next settings reply loads today's trace.
     */
    @Override
    public void onMapLoaded() {
        mapLoaded = true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * Writes a successful address, without spaces, into the playback point at currentIndex and
     * refreshes the details; both branches end on that index. A result that arrives after playback
     * has moved labels whichever point is current at that moment.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (filteredPoints2 != null && filteredPoints2.size() != 0) {
                String address = result.getAddress();
                result.getCityCode();
                int progress = progressBar.getProgress();
                int geoIndex = currentIndex;
                if (geoIndex == progress) {
                    filteredPoints2.get(progress).mAddressDesc = address.replace(" ", "");
                    showPointInfo(filteredPoints2.get(progress).mLatlng);
                } else {
                    filteredPoints2.get(geoIndex).mAddressDesc = address.replace(" ", "");
                    showPointInfo(filteredPoints2.get(currentIndex).mLatlng);
                }
                LogUtil.e("onGetReverseGeoCodeResult geoprogress = " + currentIndex + " | progress = " + progress);
                LogUtil.e("onGetReverseGeoCodeResult address = " + address);
            }
            return;
        }
        LogUtil.e("onGetReverseGeoCodeResult error = ");
    }

    /**
     * Selects the point behind a clicked marker by the timestamp in its extra info; the current
     * marker and markers without extra info are ignored. A match in allPoints moves playback when
     * the point is on the playback list, and shows the point. A match in addressPoints shows the
     * drop details. In switch mode the car marker follows, and a placeholder address is reverse
     * geocoded.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(currentMarker)) {
            return true;
        }
        if (marker.getExtraInfo() == null) {
            return true;
        }
        String timeStamp = marker.getExtraInfo().getString("time");

        int idx = 0;
        for (PointInfoBaidu point : allPoints) {
            if (!point.mTimeStamp.equals(timeStamp)) {
                idx++;
                continue;
            }
            if (filteredPoints2.contains(point) && filteredPoints2.size() > 1) {
                movePlayMarker(point);
                // allPoints starts with the playback list, so idx is the playback index for such
                // points.
                currentIndex = idx;
            }
            showPointInfo(allPoints.get(idx).mLatlng);
            lastSeekIndex = idx;
            updateCarMarker(allPoints.get(idx));
            break;
        }
        for (int i = 0; i < addressPoints.size(); i++) {
            if (timeStamp.equals(addressPoints.get(i).mTimeStamp)) {
                updateCarMarker(addressPoints.get(i));
                showAddressAt(i);
                break;
            }
        }
        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            updateCarMarker(filteredPoints2.get(currentIndex).mLatlng);
        }
        if (filteredPoints2.get(currentIndex).mAddressDesc.equals(getString(2131888553))) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().
                    location(filteredPoints2.get(currentIndex).mLatlng).newVersion(1).radius(500));

        }
        return true;
    }

    /**
     * Only user drags are handled. Moving from currentIndex to progress adds or removes the
     * coordinates in between: from 2 to 5 adds points 3 to 5, and from 5 to 2 removes them. With
     * fewer than two highlighted coordinates left, the highlight line is removed. Invisible points
     * reset the title, other points show their details, and the map pans when needed.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtil.e("fromUser : " + fromUser);
        if (!fromUser) {
            return;
        }
        LogUtil.e("seekbar : " + progress);

        // Needs the full line from drawTrack; without it, only the index and address part below
        // runs.
        if (fullPolyline != null && filteredPoints2.size() > 0) {
            int a1 = progress;
            drawPolyline();
            int b1 = currentIndex;
            if (b1 < a1) {
                List<LatLng> newPts = new ArrayList<LatLng>();
                for (int i = b1 + 1; i <= a1; i++) {
                    newPts.add(filteredPoints2.get(i).mLatlng);
                }
                highlightPoints.addAll(newPts);
            } else if (b1 > a1){
                List<LatLng> newPts = new ArrayList<LatLng>();
                for(int i = a1 + 1; (i <= b1 && i < filteredPoints2.size()); i++) {
                    newPts.add(filteredPoints2.get(i).mLatlng);
                }
                highlightPoints.removeAll(newPts);
            } else {
                return;
            }

            if (highlightPoints.size() > 1) {
                polyline.setPoints(highlightPoints);
            } else {
                polyline.remove();
                polyline = null;
            }
            LogUtil.e("seekbar : setPosition = " + filteredPoints2.get(progress).mLatlng.toString());
            currentIndex = progress;
            lastSeekIndex = progress;
            if (!filteredPoints2.get(progress).visible) {
                resetTitle();
            } else {
                showPointInfo(filteredPoints2.get(progress).mLatlng);
            }

            ensureVisible(filteredPoints2.get(progress).mLatlng);
        }
        LogUtil.e("onProgressChanged  progress = " + progress);
        // Also reached without a full line. It updates the index, the car marker and a missing
        // address from the seek bar position.
        if (filteredPoints2 != null && filteredPoints2.size() > 1) {
            int geoprogress = seekBar.getProgress();
            PointInfoBaidu point = filteredPoints2.get(geoprogress);
            LogUtil.e("onProgressChanged  mAddressDesc = " + point.mAddressDesc);
            currentIndex = progress;
            lastSeekIndex = progress;

            if (app.getCurWatchConfigData().isSwitch_trace_type()) {
                updateCarMarker(filteredPoints2.get(currentIndex).mLatlng);
            }
            if (point.mAddressDesc.equals(getString(2131888553))) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().
                        location(new LatLng(point.lat, point.lng)).newVersion(1).radius(500));
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.e("onStopTrackingTouch  = " + seekBar.getProgress());

    }

    // Collects the days of the last 92 days that have trace data and shows them in the date picker.
    public void updateDateList(JSONObject daysData) {
        Calendar day = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        dateList.clear();
        // Starts from yesterday, so today is never in the list; only days with a count above 0 are
        // kept.
        for (int i = 0; i < 92; i++) {
            day.add(Calendar.DATE, -1);
            String key = format.format(day.getTime());
            if (daysData.get(key) != null && ((Integer) daysData.get(key)).intValue() > 0) {
                dateList.add(key);
            }
        }
        // yyyyMMdd strings sort in date order.
        if (dateList.size() > 1) {
            Collections.sort(dateList);
        }
        LogUtil.e("pb  " + dateList.size() + " dataList = " + dateList.toString());
        showDatePicker(dateList);
    }

    @Override
    public void getItemDate(CalendarCustomDate itemDate, int flag, int day) {
        currentIndex = 0;
        lastSeekIndex = 0;
        securityZones.clear();
        clearOverlays();
        latLngList.clear();
        points.clear();
        filteredPoints2.clear();
        filteredPoints3.clear();
        filteredPoints.clear();

        Date clickDate = new Date(itemDate.getYear() - 1900, itemDate.getMonth() - 1, itemDate.getDay());
        DateFormat dateFormat = new SimpleDateFormat(getResources().getString(2131887784), Locale.CHINA);

        Date clickDate2 = new Date(itemDate.getYear() - 1900, itemDate.getMonth() - 1, itemDate.getDay());

        Calendar currentDate = Calendar.getInstance();
        Calendar clickCalendar = Calendar.getInstance();
        Calendar calendar3 = Calendar.getInstance();

        clickCalendar.setTime(clickDate2);

        // Computes the first day of the month two months before the current one. Month index 4
        // gives Date(year, 2, 1), the first of March; month index 0 gives November of the previous
        // year. The previous-day control is disabled only when the picked midnight equals that
        // instant.
        int year = currentDate.get(Calendar.YEAR) - 1900;
        int month = currentDate.get(Calendar.MONTH);
        if (month + 1 <= 2) {
            year -= 1;//没到3月，减去1年
            month += 11;//3月，减去2个月
        } else {
            month -= 1;//3月以上，减去2个月
        }

        calendar3.setTime(new Date(year, month - 1, 1));
        long threepoint = calendar3.getTimeInMillis();//三个月前时间

        long clickPoint = clickCalendar.getTimeInMillis();

        // Less than one day since the picked midnight means the picked day is today.
        if (currentDate.getTimeInMillis() - clickPoint < DateUtils.DAY_IN_MILLIS
        ) {
            dateText.setText(getTodayDateString());
            setControlsEnabled(true, false);
        } else {
            setControlsEnabled(true, true);
            dateText.setText("  " + dateFormat.format(clickDate) + "  ");
            if (threepoint == clickPoint) {
                setControlsEnabled(false, true);
            }
        }

        calendar.hideCalendar();
        dateKey = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(clickDate);
        this.currentDate = clickDate;
        // Today goes straight to the network. Other days try the cache first, and
        // parseTraceResponse falls back to the network.
        if (dateText.getText().equals(getTodayDateString())) {
            showBottomStatus(BottomStatus.GETTING_DATA);
            requestTraceByDays(new String[]{dateKey});
        } else {
            parseTraceResponse(dateKey);
        }

        bitmapIndex = 0;
        dateLabel.setTextColor(getResources().getColor(2131099834));
        durationText.setTextColor(getResources().getColor(2131099852));
        dateText2.setTextColor(getResources().getColor(2131099852));
    }

    /**
     * Routes clicks by view id: closing, opening the point list, retrying the request, the date
     * picker, previous and next day, zoom, the trace mode setting, the three range tabs and the
     * step buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131364597:
                finish();
                break;
            case 2131367888:
                // Passes every point in allPoints to the list screen, with the timestamp at
                // lastSeekIndex, the range tab and dateKey. The user's choice returns through
                // request code 0.
                if (allPoints != null && allPoints.size() > 0) {
                    ArrayList<TracePointInf> tracelist = new ArrayList<>();
                    for (PointInfoBaidu point : allPoints) {
                        TracePointInf ptrace = new TracePointInf();
                        ptrace.mLat = point.mLatlng.latitude;
                        ptrace.mlng = point.mLatlng.longitude;
                        ptrace.mAddressDesc = point.mAddressDesc;
                        ptrace.mTimeStamp = point.mTimeStamp;
                        ptrace.iSosType = point.iSosType;
                        ptrace.iEFIDType = point.iEFIDType;
                        ptrace.radius = point.radius;
                        ptrace.type = point.type;
                        ptrace.efenceName = point.efenceName;
                        ptrace.inteval = point.inteval;
                        ptrace.loctype = point.loctype;
                        ptrace.angle = point.angle;
                        tracelist.add(ptrace);
                    }
                    Intent intent = new Intent(this, HistoryTraceListActivity.class);
                    intent.putParcelableArrayListExtra("list", tracelist);
                    intent.putExtra("ptime", allPoints.get(lastSeekIndex).mTimeStamp);
                    intent.putExtra("days", bitmapIndex);
                    intent.putExtra("title_time", dateKey);
                    startActivityForResult(intent, 0);
                }
                break;

            case 2131366994:
                // Retry is ignored within two seconds of the last click and while a request is in
                // flight.
                if (ClickUtils.isFastClick(2000L)) {
                    return;
                }
                if (isMapReady) {
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay is already in progress, skip");
                    return;
                }

                requestTraceByDays(new String[]{dateKey});
                break;
            case 2131369437:
                showDatePicker(dateList);
                // The picker is rebuilt with the latest day list, then shown with currentDate
                // selected.
                String str = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(currentDate);
                LogUtil.e("tmq selectdate = " + str);
                dateDialog.show();
                dateDialog.setSelectedDate(str);
                break;
            case 2131368884:
                // Previous and next day ignore clicks within two seconds and while the loading
                // dialog is showing.
                if (ClickUtils.isFastClick(2000L)) {
                    return;
                }
                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                } else {
                    toPreDay();
                }
                break;
            case 2131368719:
                if (ClickUtils.isFastClick(2000L)) {
                    return;
                }
                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                } else {
                    toNextDay();
                }
                break;
            case 2131362430:
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                break;
            case 2131362429:
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
            case 2131365437:
                openTraceModeSetting();
                break;
            case 2131366704:
                // Each range tab acts only when it changes bitmapIndex. It recolors the tabs,
                // clears the map, requests the range, and drops the highlight and the line lists,
                // which the reply rebuilds.
                if (bitmapIndex != 0) {
                    bitmapIndex = 0;
                    dateLabel.setTextColor(getResources().getColor(2131099834));
                    durationText.setTextColor(getResources().getColor(2131099852));
                    dateText2.setTextColor(getResources().getColor(2131099852));
                    baiduMap.clear();
                    requestTraceForSelectedDate();
                    if (polyline != null) {
                        polyline.remove();
                        polyline = null;
                    }
                    filteredPoints.clear();
                    filteredPoints2.clear();
                }
                break;
            case 2131367768:
                if (bitmapIndex != 1) {
                    bitmapIndex = 1;
                    dateLabel.setTextColor(getResources().getColor(2131099852));
                    durationText.setTextColor(getResources().getColor(2131099834));
                    dateText2.setTextColor(getResources().getColor(2131099852));
                    baiduMap.clear();
                    requestTraceForSelectedDate();
                    if (polyline != null) {
                        polyline.remove();
                        polyline = null;
                    }
                    filteredPoints.clear();
                    filteredPoints2.clear();
                }
                break;
            case 2131363494:
                if (bitmapIndex != 2) {
                    bitmapIndex = 2;
                    dateLabel.setTextColor(getResources().getColor(2131099852));
                    durationText.setTextColor(getResources().getColor(2131099852));
                    dateText2.setTextColor(getResources().getColor(2131099834));
                    baiduMap.clear();
                    requestTraceForSelectedDate();
                    if (polyline != null) {
                        polyline.remove();
                        polyline = null;
                    }
                    filteredPoints.clear();
                    filteredPoints2.clear();
                }
                break;
            case 2131366025:
                stepBackward();
                break;
            case 2131366625:
                stepForward();
                break;
            default:
                break;
        }
    }
}
