/*
 * Shows a watch's location history for one day or a short range of days on a map. The trace comes
 * from a cloud request, or for past days from a local per-day cache, and each entry becomes a
 * PointInfo; the points are sorted by timestamp and passed through a fixed chain of filters that
 * drop speed outliers, near-duplicate jitter, lone cell fixes, back-and-forth spikes and detour
 * clusters. The remaining points are split into route points and in-zone points that appear only
 * in the list screen. The seek bar, step buttons, marker taps and the list screen's result all
 * move one shared selection index, which keeps the selection marker, the highlighted progress line
 * and the bottom detail panel in step.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.welderex.wear.CalendarData;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.LocalTraceStore;
import com.welderex.wear.MapInfoWindowAdapter;
import com.welderex.wear.TraceDbHelper;
import com.welderex.wear.TraceExporter;
import com.evdevan.calendar.CalendarCustomDate;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PointInfo;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.TracePointInf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Map screen for a watch's location history. It is registered as the listener for its own views,
 * the seek bar, map, marker and camera events, cloud replies (CloudCallback), day picks in the
 * calendar view and the loading dialog's confirm button.
 */
@SuppressLint("NewApi")
public class HistoryTraceActivity extends NormalActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        CloudCallback, com.evdevan.calendar.DateListener, LoadingDialog2.ConfirmCallback,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener {

    private static String TAG = "HistoryTraceActivity";
    // 地图显示距离过滤参数
    private static int nearbyRadius = 30; // 米
    /**
     * Used with nearbyRadius in isNearDuplicate: a removed point counts as nearby only when it is
     * within 30 m and at most 10 whole minutes away.
     */
    private static int nearbyMinutes = 10; // 分钟
    // 跳点判定倍数
    private static int jumpRatio = 7;
    // Number of neighbouring points used to average the step distance
    private static int windowSize = 8;
    // 地图显示速度过滤参数
    private static float maxSpeed = 500000.0f; // 米/小时
    // 簇过滤中相邻点距离阈值
    private static float shortDistance = 5000.0f; // 米

    private TextView dateText;
    private TextView prevDayText;
    private TextView nextDayText;
    private LinearLayout dateLayout;
    private ImageView pointIcon;
    private TextView titleText;
    private TextView addressText;
    private MapInfoWindowAdapter infoAdapter;
    private TextView timeText;
    private TextView noticeText;
    private View zoomInView;
    private View zoomOutView;
    private Button retryButton;
    private LinearLayout operationLayout;
    private ImageButton listButton;
    private TextView tabDayText;
    private TextView tabWeekText;
    private TextView tabMonthText;
    private ImageView scaleBar;
    private TextView scaleText;
    private SeekBar traceSeekBar;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private LinearLayout monitorLayout;
    private Button authButton;
    private calendarView calendarPicker;
    private ConstraintLayout contentLayout;
    private DatePickerDialog dateDialog;
    private RelativeLayout lockedLayout;
    private TextView authHintText;
    /**
     * Day being shown. toNextDay, toPreDay and requestTraceForRange count days from it.
     */
    private Date selectedDate;
    private Canvas drawCanvas;
    /**
     * Highlighted progress polyline created by drawProgressLine; its vertices are progressLatLngs.
     */
    private Polyline traceLine;
    private WatchData watch;
    /**
     * Orders points by timestamp. It is set in onCreate and used to sort each trace reply before
     * filtering.
     */
    Comparator<PointInfo> timeComparator;
    private LoadingDialog2 loadingDialog;
    private BralalorApp app;
    /**
     * Per-source tallies for the debug summary. doCallBack fills them from the reply's numeric
     * result type, and countType fills them for cached days.
     */
    private int gpsCount;
    private int cellCount;
    /**
     * Selection marker moved by the seek bar, step buttons and taps. setSelectedBelow rebuilds it
     * on each redraw.
     */
    private Marker currentMarker;
    private int wifiCount;
    private Marker selectedMarker;
    private int mixCount;
    /**
     * Route style and vertices. resetMapOverlays and redrawScreen replace it before each use.
     */
    private PolylineOptions lineOptions;
    private int failCount;
    private Polyline tracePolyline;
    private int totalCount;
    private int otherCount;
    private int goCount;
    private int totalFilteredCount;
    private LinearLayout backLayout;
    private Bitmap placeholderBitmap = null;
    private Bitmap placeholderBitmap2 = null;
    private MapView mapView = null;
    private AMap aMap = null;
    private Marker startMarker = null;
    /**
     * Route markers in drawnPoints order, one per drawn point, so an index into drawnPoints also
     * finds that point's marker.
     */
    private ArrayList<Marker> pointMarkers = null;
    /**
     * Markers whose icon onCameraChangeFinish swaps when the zoom crosses 17.
     */
    private ArrayList<Marker> zoomMarkers = null;
    /**
     * Placeholder options that redrawScreen adds in a single batch.
     */
    private ArrayList<MarkerOptions> markerOptions = null;
    /**
     * Drawn positions with a null separator before the last one; see drawTraceRoute for the
     * layout.
     */
    private ArrayList<LatLng> routeLatLngs = new ArrayList<>();
    /**
     * Working list for the current trace. Points are parsed and sorted into it, then each filter
     * removes entries in place.
     */
    private ArrayList<PointInfo> points = new ArrayList<>();
    /**
     * Copy of points taken before filtering. filterByAngle and isDetourCluster use it to count how
     * many original fixes lie near a candidate spike.
     */
    private ArrayList<PointInfo> rawPoints = new ArrayList<>();
    private Drawable normalDrawable = null;
    private Drawable fenceDrawable = null;
    private Drawable sosDrawable = null;
    /**
     * Running point total. It is set after drop extraction, and each jitter removal lowers it.
     */
    private int pointCount = 0;
    /**
     * Selected day as yyyyMMdd, the format used by the trace request and the cache keys.
     */
    private String selectedDay = "";
    /**
     * Debug option read in onCreate. When true, no filter runs and the panel shows source details.
     */
    private boolean showAllDots = false;
    private boolean showStatistics = false;
    private String[] recentDays = new String[92]; //只显示近三个月
    private int firstDistanceFilterCount = 0; // 首次距离抖动过滤点计数
    private int secondDistanceFilterCount = 0; // 再次距离过滤点计数
    private int cellFilterCount = 0; // cell点过滤计数
    private int angleFilterCount = 0; // 角度过滤点计数
    private int cellAngleFilterCount = 0; // cell簇过滤点计数
    private int thirdDistanceFilterCount = 0;
    private int speedFilterCount = 0; // 速度过滤点计数
    private long delayMillis = 800L;
    /**
     * Screen scale relative to 1080 × 1920, set by initScale. Line widths and camera padding are
     * multiplied by it.
     */
    private float scaleFactor = 0.0f;
    private float currentZoom = 0.0f;
    private int defaultIconRes = 2131235126;
    /**
     * Handler for delayed UI work on the looper of the thread that builds the activity. Message 0
     * shows the zoom buttons and schedules 1 after 300 ms. Message 1 fits the camera to all
     * points, and message 2 hides the loading dialog. redrawScreen sends 1 after 200 ms, and
     * doCallBack sends 2 two seconds after a failed trace request. onDestroy drops queued messages
     * and sets the field to null, so senders check it for null first.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    zoomInView.setVisibility(View.VISIBLE);
                    zoomOutView.setVisibility(View.VISIBLE);
                    sendEmptyMessageDelayed(1, 300);
                    break;
                case 1:
                    allMarkersShowInScreen();
                    break;
                case 2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Index into drawnPoints of the selected point. It is also the seek bar's progress.
     */
    private int selectedIndex = 0;
    /**
     * Position of the selected point in listPoints. It is passed to the list screen so that row
     * can be highlighted.
     */
    private int selectedListIndex = 0;
    private Bitmap dotBitmap = null;
    private Bitmap fenceBitmap = null;
    private Bitmap sosBitmap = null;
    private Bitmap plainBitmap = null;
    private Bitmap fenceEndBitmap = null;
    private Bitmap sosEndBitmap = null;
    private Bitmap selectedBitmap = null;
    private Bitmap stopBitmap = null;
    private Bitmap stopSosBitmap = null;
    private Bitmap startBitmap = null;
    private Bitmap endBitmap = null;
    private Bitmap currentBitmap = null;
    /**
     * Zones found on the day's points. Zones with the same centre are merged, and each zone is
     * drawn as a circle.
     */
    private ArrayList<SecurityZone> securityZones = new ArrayList<>();
    /**
     * 0 means one day, 1 means three days and 2 means five days; see requestTraceForRange.
     */
    private int rangeType = 0;
    /**
     * Points dropped by the most recent filterDistanceJitter pass. isNearDuplicate checks against
     * this list.
     */
    private ArrayList<PointInfo> removedPoints = new ArrayList<>();
    /**
     * Points on the route, in time order. The seek bar spans exactly these points.
     */
    private ArrayList<PointInfo> drawnPoints = new ArrayList<>();
    /**
     * Points inside a zone that appear in the list but are not drawn.
     */
    private ArrayList<PointInfo> inZonePoints = new ArrayList<>();
    /**
     * drawnPoints followed by inZonePoints. These are the rows sent to the list screen.
     */
    private ArrayList<PointInfo> listPoints = new ArrayList<>();
    /**
     * Points pulled out by extractDropPoints. They are shown only through their own markers and
     * showDropInfo.
     */
    private ArrayList<PointInfo> dropPoints = new ArrayList<>();
    private ArrayList<Marker> dropMarkers = new ArrayList<>();
    /**
     * Vertices of the highlighted part of the route, from the start up to the selection.
     */
    private ArrayList<LatLng> progressLatLngs = new ArrayList<>();

    /**
     * Handles two results. Request 0 returns from the list screen with the picked row's timestamp
     * under "cur_point", and request 666 returns from the history settings screen. For request 0,
     * the point is found in listPoints by timestamp. Its details and the selection marker are
     * shown, the camera pans to it, and selectedListIndex takes its list position. Only points
     * that are also drawn move the seek bar and progress line, through selectTracePoint.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            String cur_point_ts = data.getStringExtra("cur_point");
            if (cur_point_ts == null) {
                return;
            }
            int k = 0;
            for (PointInfo point : listPoints) {
                if (point.mTimeStamp.equals(cur_point_ts)) {
                    // Show point detail
                    LatLng loc = point.mLatlng;
                    showPointDetail(loc);
                    // update the marker
                    updateCurrentMarker(point);
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(loc));
                    selectedListIndex = k;
                    if (drawnPoints.contains(point)) {
                        selectTracePoint(point);
                    }
                    break;
                }
                k++;
            }
        } else if (requestCode == 666) {
            // Re-reads the per-watch monitor switch, which the settings screen may have changed.
            // Any value other than "1" shows the notice and the no-data state.
            if (!app.getStringValue(watch.getEid() + "track_monitor_onoff", "0").equals("1")) {
                noticeText.setText(getString(2131891217));
                monitorLayout.setVisibility(View.VISIBLE);
                showBottomStatus(BottomStatus.NO_DATA);
            } else {
                monitorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the selection to info, which must be in drawnPoints; callers check contains first,
     * because indexOf would return -1. The progress line grows or shrinks by the points between
     * the old and new index. Moving from 2 to 5 appends points 3, 4 and 5. Moving back from 5 to 2
     * removes every vertex equal to the positions of points 3 to 5. A polyline needs two vertices,
     * so a shorter list is emptied. The icon and rotation are then set the same way as in
     * updateCurrentMarkerIcon.
     */
    private void selectTracePoint(PointInfo info) {
        int index = drawnPoints.indexOf(info);
        ArrayList<LatLng> diff = new ArrayList<>();
        if (index >= selectedIndex) {
            for (int i = selectedIndex + 1; i <= index && i < drawnPoints.size(); ++i) {
                diff.add(drawnPoints.get(i).mLatlng);
            }
            progressLatLngs.addAll(diff);
        } else {
            for (int i = index + 1; i <= selectedIndex && i < drawnPoints.size(); ++i) {
                diff.add(drawnPoints.get(i).mLatlng);
            }
            progressLatLngs.removeAll(diff);
        }
        if (progressLatLngs.size() > 1) {
            traceLine.setPoints(progressLatLngs);
        } else {
            progressLatLngs.clear();
            traceLine.setPoints(progressLatLngs);
        }
        currentMarker.setToTop();
        currentMarker.setPosition(drawnPoints.get(index).mLatlng);

        selectedIndex = index;
        // A setProgress call from code reaches onProgressChanged with fromUser false, which that
        // method ignores, so the line is not updated twice.
        traceSeekBar.setProgress(index);
        // Change image for current marker
        if (selectedIndex == drawnPoints.size() - 1) {
            // The last drawn point has no successor to aim at, so the rotation is copied from the
            // last route marker, which redrawScreen added for the same point.
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(endBitmap.copy(endBitmap.getConfig(), false)));
            float angle = pointMarkers.get(pointMarkers.size() - 1).getRotateAngle();
            currentMarker.setRotateAngle(angle);
        } else if (selectedIndex < drawnPoints.size() - 1) {
            // These checks run in order, and each one may overwrite the icon. A point that is both
            // a fence point and an SOS point ends up with the SOS icon.
            if (info.iEFIDType == 1 || info.iEFIDType == 2) {
                // draw fence
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(dotBitmap.copy(dotBitmap.getConfig(), false)));
            }
            if (info.iSosType == 1) {
                //sos object
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
                // redrawScreen adds route markers in drawnPoints order, so the same index finds
                // this point's marker and its info window.
                selectedMarker = pointMarkers.get(selectedIndex);
                selectedMarker.showInfoWindow();
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(sosBitmap.copy(sosBitmap.getConfig(), false)));
            }
            if (info.iEFIDType != 1 &&
                    info.iSosType != 1 &&
                    info.iEFIDType != 2) {
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(dotBitmap.copy(dotBitmap.getConfig(), false)));
            }
            // The marker is rotated toward the next drawn point, using the same bearing convention
            // as the route markers.
            float angle = (float) calculateBearing(info.mLatlng, drawnPoints.get(selectedIndex + 1).mLatlng);
            currentMarker.setRotateAngle(angle);
        }
    }

    /**
     * Zeroes the source tallies and the per-filter counts before a new trace is parsed. Both the
     * debug summary and the filter_show address text read these counts.
     */
    private void resetCounters() {
        gpsCount = 0;
        cellCount = 0;
        wifiCount = 0;
        mixCount = 0;
        failCount = 0;
        otherCount = 0;
        totalCount = 0;
        totalFilteredCount = 0;
        firstDistanceFilterCount = 0;
        cellFilterCount = 0;
        angleFilterCount = 0;
        secondDistanceFilterCount = 0;
        speedFilterCount = 0;
    }

    /**
     * Removes every overlay and the placeholder options and starts a fresh route style. It runs
     * when a new day is picked, so the previous trace disappears before the new data loads.
     */
    private void resetMapOverlays() {
        lineOptions = (new PolylineOptions()).width(scaleFactor * 20.0f).color(0xFF5E85D4);
        aMap.clear();
        markerOptions.clear();
    }

    /**
     * Rewinds the seek bar and progress line for a freshly drawn trace. With fewer than two drawn
     * points there is nothing to scrub, so the bar gets max 0 and the selection fields stay as
     * they were. Otherwise the bar spans drawnPoints indices 0 to size - 1.
     */
    private void resetProgress() {
        if (drawnPoints.size() < 2) {
            traceSeekBar.setMax(0);
            traceSeekBar.setProgress(0);
            return;
        }
        progressLatLngs.clear();
        selectedIndex = 0;
        traceSeekBar.setMax(drawnPoints.size() - 1);
        traceSeekBar.setProgress(0);
    }

    /**
     * 基于速度阈值的轨迹过滤（抛弃超过阈值速度点）
     */
    private void filterBySpeed() {
        // A speed needs a pair of points, so with zero or one point nothing is removed.
        if (points.size() < 2) {
            LogUtil.e("speedFilter not enough points.");
            return;
        }
        // Distance is in metres, and the time gap is converted from milliseconds to hours (3.6E06
        // ms per hour), so speed is in metres per hour against maxSpeed of 500000. Example: 10,000
        // m in 60 s gives 60000 / 3.6E06 ≈ 0.0167 h and about 600,000 m/h, so the later point
        // goes. With equal timestamps the duration is zero: any nonzero distance gives Infinity
        // and removes the point, while zero distance gives NaN, which fails the comparison and
        // keeps it.
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng p1 = points.get(i).mLatlng;
            LatLng p2 = points.get(i + 1).mLatlng;
            float distance = AMapUtils.calculateLineDistance(p1, p2);
            float duration = (TimeUtil.getDataFromTimeStamp(points.get(i + 1).mTimeStamp).getTime() -
                    TimeUtil.getDataFromTimeStamp(points.get(i).mTimeStamp).getTime()) / 3.6E06f;
            float speed = distance / duration;
            if (speed >= maxSpeed) {
                // Only the later point of a fast pair is removed; the earlier point stays.
                points.remove(i + 1);
            }
        }
    }

    // 单点距离优化
    private void filterClusters() {
        // Looks for runs of consecutive cell ("C") fixes that are at most 5 minutes and under
        // shortDistance (5000 m) apart. A run is collected in cluster, wrapped with the point
        // before it and the point after it, and passed to isDetourCluster. When that test reports
        // an out-and-back detour, the run's points are removed from points, the bearing at the
        // wrapper's index is recomputed, and the scan continues from there. Example: close
        // cellular steps at i = 3, 4 and 5 collect points 3 to 5, idx = 5 - 3 = 2, and the test
        // sees points 2 to 6.
        ArrayList<PointInfo> cluster = new ArrayList<>();
        // Set the first time any close pair is seen and never cleared. The block after the loop
        // uses it.
        boolean isCluster = false;
        // i runs from 1 to size - 3, so the last point only takes part as the right-hand wrapper,
        // and the second-to-last point is handled as i only by the block after the loop.
        for (int i = 1; i < points.size() - 2; ++i) {
            long duration = TimeUtil.getMillisByTime(points.get(i + 1).mTimeStamp) - TimeUtil.getMillisByTime(points.get(i).mTimeStamp);
            float space = AMapUtils.calculateLineDistance(points.get(i).mLatlng, points.get(i + 1).mLatlng);
            boolean isClose = false;
            // 300000 ms is 5 minutes. Both the time gap and the distance must be under their
            // limits for the step to count as close.
            if (duration <= 300000 && space < shortDistance) {
                isCluster = true;
                isClose = true;
            }
            // Both ends of the step are cell fixes, so point i joins the run. A run is tested as
            // soon as it reaches three points, even if it would continue.
            if (points.get(i).type.equals("C") &&
                    points.get(i + 1).type.equals("C") &&
                    isClose) {
                cluster.add(points.get(i));
                int n = cluster.size();
                if (n >= 2) {
                    // n == 2 falls through without a test, so while both ends stay cellular, runs
                    // are tested in groups of three.
                    if (n == 3) {
                        // The run holds points i - 2 to i, so i - 3 is the point before it and i +
                        // 1 the point after it.
                        int idx = i - n;
                        cluster.add(0, points.get(idx));
                        cluster.add(points.get(i + 1));
                        if (isDetourCluster(cluster)) {
                            cluster.remove(0);
                            cluster.remove(cluster.size() - 1);
                            points.removeAll(cluster);
                            points.get(idx).angle = calculateBearing(points.get(idx).mLatlng, points.get(idx + 1).mLatlng);
                            // The loop's ++i continues from the point after idx, which now comes
                            // directly after the removed run.
                            i = idx;
                        }
                        cluster.clear();
                    }
                }
            } else if (points.get(i).type.equals("C") && isClose) {
                cluster.add(points.get(i));
                int n = cluster.size();
                if (n > 1) {
                    int idx = i - n;
                    cluster.add(0, points.get(idx));
                    cluster.add(points.get(i + 1));
                    if (isDetourCluster(cluster)) {
                        cluster.remove(0);
                        cluster.remove(cluster.size() - 1);
                        points.removeAll(cluster);
                        points.get(idx).angle = calculateBearing(points.get(idx).mLatlng, points.get(idx + 1).mLatlng);
                        i = idx;
                    }
                }
                cluster.clear();
            } else {
                int n = cluster.size();
                if (n > 1) {
                    int idx = i - n;
                    cluster.add(0, points.get(idx - 1));
                    cluster.add(points.get(i));
                    if (isDetourCluster(cluster)) {
                        cluster.remove(0);
                        cluster.remove(cluster.size() - 1);
                        points.removeAll(cluster);
                        points.get(idx).angle = calculateBearing(points.get(idx).mLatlng, points.get(idx + 1).mLatlng);
                        i = idx;
                    }
                }
                cluster.clear();
            }
        }
        // 处理检查未处理的cluster簇
        if (cluster.size() > 0) {
            int i = points.size() - 2;
            if (points.get(i).type.equals("C") && isCluster) {
                cluster.add(points.get(i));
                int n = cluster.size();
                if (n > 1) {
                    int idx = i - n;
                    cluster.add(0, points.get(idx));
                    cluster.add(points.get(i + 1));
                    if (isDetourCluster(cluster)) {
                        cluster.remove(0);
                        cluster.remove(cluster.size() - 1);
                        points.removeAll(cluster);
                        points.get(idx).angle = calculateBearing(points.get(idx).mLatlng, points.get(idx + 1).mLatlng);
                    }
                }
                cluster.clear();
            } else {
                int n = cluster.size();
                if (n > 1) {
                    int idx = i - n;
                    cluster.add(0, points.get(idx - 1));
                    cluster.add(points.get(i));
                    if (isDetourCluster(cluster)) {
                        cluster.remove(0);
                        cluster.remove(cluster.size() - 1);
                        points.removeAll(cluster);
                        points.get(idx).angle = calculateBearing(points.get(idx).mLatlng, points.get(idx + 1).mLatlng);
                    }
                }
                cluster.clear();
            }
        }
    }

    /**
     * Removes a lone cell ("C") fix that sits between two non-cell neighbours and is within 5
     * minutes (300000 ms) of at least one of them, unless it is a fence or SOS point. Example: a W
     * fix at 10:00, a C fix at 10:03 and a G fix at 10:20 remove the C fix, because its gap to the
     * W fix is 3 minutes. Runs of two or more C fixes are left for filterClusters, and the first
     * and last points are never tested.
     */
    private void filterCellPoints() {
        if (points.size() > 1 && !showAllDots) {
            int cellPointFilterCount = 0;
            for (int i = 1; i < points.size() - 1; i++) {
                if (points.get(i).type.equals("C")) {
                    long duration1 = TimeUtil.getMillisByTime(points.get(i).mTimeStamp) - TimeUtil.getMillisByTime(points.get(i - 1).mTimeStamp);
                    long duration2 = TimeUtil.getMillisByTime(points.get(i + 1).mTimeStamp) - TimeUtil.getMillisByTime(points.get(i).mTimeStamp);
                    boolean isClose1 = duration1 <= 300000;
                    boolean isClose2 = duration2 <= 300000;
                    if (!points.get(i - 1).type.equals("C") &&
                            !points.get(i + 1).type.equals("C") &&
                            (points.get(i).iEFIDType != 1) &&
                            (points.get(i).iEFIDType != 2) &&
                            (points.get(i).iSosType != 1) &&
                            (isClose1 || isClose2)) {
                        points.remove(i);
                        cellPointFilterCount++;
                    }
                }
            }
            LogUtil.e(TAG + "cellPointFilter num : " + cellPointFilterCount);
        }
    }

    /**
     * 基于角度的轨迹过滤（抛弃相对转角大于预设阈值的点抖动点）
     */
    private void filterByAngle() {
        // 计算角度并保存
        for (int i = 0; i < points.size() - 1; i++) {
            // Each angle is the bearing from a point to its successor, so a reversal shows as two
            // consecutive angles about 180 degrees apart. The last point keeps whatever angle it
            // already had.
            points.get(i).angle = calculateBearing(points.get(i).mLatlng, points.get(i + 1).mLatlng);
        }
        // 先处理末尾的异常角度点
        if (points.size() > 2) {
            // The tail is handled first because the main loop stops before it. The angle at size -
            // 3 is the step into the second-to-last point, and the angle at size - 2 is the step
            // out of it. A difference between 150 and 210 degrees means the track doubles back
            // there, so that point goes and its predecessor is re-aimed at the last point.
            // Example: -45 then 135 differ by 180, which counts as a reversal.
            double angle1 = points.get(points.size() - 3).angle;
            double angle2 = points.get(points.size() - 2).angle;
            double angleChange = Math.abs(angle1 - angle2);
            if (angleChange > 150 && angleChange < 210) {
                points.remove(points.size() - 2);
                points.get(points.size() - 2).angle =
                        calculateBearing(points.get(points.size() - 2).mLatlng,
                                points.get(points.size() - 1).mLatlng);
            }
        }
        // Tests the turn at point i + 1 (angle i against angle i + 1) and, for the follow-up, the
        // turn at i + 2. Type-1 fence points and SOS points are never removed here. After a
        // removal, i-- plus the loop increment re-test the same i against its new successor. A
        // continue instead moves on and keeps the point.
        for (int i = 0; i < points.size() - 3; i++) {
            double angle1 = points.get(i).angle;
            double angle2 = points.get(i + 1).angle;
            double angleChange = Math.abs(angle1 - angle2);
            double angle3 = points.get(i + 1).angle;
            double angle4 = points.get(i + 2).angle;
            double angleChange2 = Math.abs(angle3 - angle4);
            // 存在转角判断是否消除
            if (angleChange > 150 && angleChange < 210
                    && points.get(i + 1).iEFIDType != 1 && points.get(i + 1).iSosType != 1) {
                // A sharp reversal followed by a nearly straight step (a turn of at most 35
                // degrees) at a non-cell point is treated as a spike. The point is kept only when
                // more than two raw, unfiltered fixes lie within a quarter of the incoming step's
                // length (capped at 300 m) of it.
                if (!(angleChange2 > 35) && !points.get(i + 1).type.equals("C")) {
                    // The int cast applies before the division. A 1000.7 m step becomes 1000 and
                    // then 250; a 2000 m step gives 500, which the next lines cap to 300.
                    int intervalDis = (int) AMapUtils.calculateLineDistance(points.get(i).mLatlng, points.get(i + 1).mLatlng) / 4;
                    if (intervalDis > 300) {
                        intervalDis = 300;
                    }
                    int count = 0;
                    for (PointInfo p : rawPoints) {
                        int dis = (int) AMapUtils.calculateLineDistance(p.mLatlng, points.get(i + 1).mLatlng);
                        if (dis < intervalDis) {
                            count++;
                        }
                    }
                    if (count > 2) {
                        continue;
                    }
                    points.remove(i + 1);
                    points.get(i).angle = calculateBearing(points.get(i).mLatlng, points.get(i + 1).mLatlng);
                } else {
                    // In the other case the reversal point is removed only if isNearDuplicate
                    // accepts it. That happens when no removed jitter point is near it in space
                    // and time, or when it also stands far off both neighbours.
                    if (!isNearDuplicate(points.get(i + 1), i + 1)) {
                        continue;
                    }
                    // 离开围栏后紧接进入围栏时一并删除
                    boolean flag = points.get(i + 1).iEFIDType == 2 && points.get(i + 2).iEFIDType == 1;
                    points.remove(i + 1);
                    if (flag) points.remove(i + 1);
                    points.get(i).angle = calculateBearing(points.get(i).mLatlng, points.get(i + 1).mLatlng);
                }
                i--;
            }
        }
        // Empties the route list so drawTraceRoute rebuilds it from the final drawnPoints.
        routeLatLngs.clear();
    }

    /**
     * Returns the direction from p1 to p2 in degrees, from -180 to 180, measured from north and
     * growing counter-clockwise. The latitude and longitude differences are treated as flat
     * coordinates. Traced with (latitude change, longitude change): (+1, +1) gives atan(1) = 45,
     * minus 90 = -45. For (+1, -1) the slope is negative while the latitude rises, so 180 is
     * added: -45 + 180 - 90 = 45. (-1, -1) gives 45 + 180 - 90 = 135, and (-1, +1) gives -45 - 90
     * = -135.
     */
    private double calculateBearing(LatLng p1, LatLng p2) {
        double slope = calculateSlope(p1, p2);
        // A zero longitude change has no finite slope. A rising latitude gives 0 degrees; anything
        // else, including identical points, gives 180.
        if (slope == Double.MAX_VALUE) {
            if (p2.latitude > p1.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        // atan only covers -90 to 90 degrees, so steps whose latitude change and slope have
        // opposite signs get 180 added to reach the other half-circle.
        float compensation = (p2.latitude - p1.latitude) * slope < 0 ? 180f : 0f;
        double angel = Math.atan(slope) / Math.PI * 180 + compensation - 90;
        LogUtil.e("angle = " + angel);
        return angel;
    }

    /**
     * Returns the latitude change over the longitude change. Double.MAX_VALUE marks a zero
     * longitude change for calculateBearing.
     */
    private double calculateSlope(LatLng p1, LatLng p2) {
        if ((p2.longitude - p1.longitude) == 0) {
            return Double.MAX_VALUE;
        } else {
            return (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude);
        }
    }

    /**
     * 基于距离的轨迹过滤（抛弃过近的抖动点）
     */
    private void filterDistanceJitter() {
        // removedPoints keeps only the points dropped by this pass. isNearDuplicate reads it
        // during filterByAngle, right after the first pass.
        removedPoints.clear();
        int caseCount = 0;
        if (points.size() > 1 && !showAllDots) {
            // Each point from index 1 to the second-to-last is compared with the point before it.
            // When they are under nearbyRadius (30 m) apart and the current point is not a fence
            // or SOS point, one of the pair is removed according to source rank (see
            // compareTypeCodes). The last point is never the current point, but the first point
            // can be removed as the previous one.
            for (int i = 1; i < points.size() - 1; i++) {
                if ((points.get(i).iEFIDType != 1) &&
                        (points.get(i).iEFIDType != 2) &&
                        (points.get(i).iSosType != 1) &&
                        (int) AMapUtils.calculateLineDistance(points.get(i).mLatlng, points.get(i - 1).mLatlng) < nearbyRadius) {
                    String ct1 = points.get(i).type;
                    // "O" points whose radius is not 30 rank lowest, like "S"
                    if (points.get(i).type.equals("O") && points.get(i).radius != 30) {
                        ct1 = "S";
                    }
                    String ct2 = points.get(i - 1).type;
                    if (points.get(i - 1).type.equals("O") && points.get(i - 1).radius != 30) {
                        ct2 = "S";
                    }
                    // Result 0 means equal rank, and the point with the smaller radius stays.
                    // Result 1 (the current point outranks the previous) drops the current point.
                    // Result 2 drops the previous point unless it is a fence or SOS point. Result
                    // 3, "G" against "O", has no case, so both points stay. Example: a current "W"
                    // with radius 40 and a previous "W" with radius 20, 12 m apart, drops the
                    // current point.
                    switch (compareTypeCodes(ct1, ct2)) {
                        case 0:
                            if (points.get(i).radius > points.get(i - 1).radius) {
                                // Drop the less accurate current point
                                removedPoints.add(points.get(i));
                                points.remove(i);
                                // i-- plus the loop's increment re-test whichever point now sits
                                // in slot i against its new predecessor.
                                i--;
                                // Each removal here also lowers the running total kept in
                                // pointCount.
                                pointCount--;
                            } else {
                                // Drop the less accurate previous point
                                if (points.get(i - 1).iEFIDType == 1 ||
                                        points.get(i - 1).iEFIDType == 2 ||
                                        points.get(i - 1).iSosType == 1)
                                    continue;
                                removedPoints.add(points.get(i - 1));
                                points.remove(i - 1);
                                i--;
                                pointCount--;
                            }
                            caseCount++;
                            break;
                        case 1:
                            removedPoints.add(points.get(i));
                            points.remove(i);
                            i--;
                            pointCount--;
                            caseCount++;
                            break;
                        case 2:
                            if (points.get(i - 1).iEFIDType == 1 ||
                                    points.get(i - 1).iEFIDType == 2 ||
                                    points.get(i - 1).iSosType == 1)
                                continue;
                            removedPoints.add(points.get(i - 1));
                            points.remove(i - 1);
                            i--;
                            pointCount--;
                            caseCount++;
                            break;
                    }
                }
            }
        }
        LogUtil.e(TAG + "  distance filtered num: " + caseCount);
    }

    // 撒点提取
    private void extractDropPoints() {
        // Moves every point from index 1 onward whose drop field differs from -1000 into
        // dropPoints, so neither the filters nor the route see it. Point 0 stays even if it
        // carries a drop value. i-- keeps the scan on the point that slides into the freed slot,
        // and dropPoints is appended to.
        for (int i = 1; i < points.size(); ++i) {
            if (points.get(i).drop != -1000) {
                dropPoints.add(points.get(i));
                points.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns true when the point at index lies far off both neighbours compared with the local
     * step length. Up to windowSize / 2 = 4 steps before prev and 4 after next are summed, but a
     * full window divides by 3 per side, so 8 steps are averaged over 6. Both gaps must reach
     * jumpRatio (7) times that average. Example: 100 m steps give 800 / 6 ≈ 133 m, so each gap
     * must be at least about 933 m. With no neighbouring steps the average is 0 / 0 = NaN, and the
     * result is false.
     */
    private boolean isSpeedConsistent(int index) {
        int prev = index - 1;
        float frontDis = 0.0f;
        float backDis = 0.0f;
        int frontCount;
        if (prev >= windowSize / 2) {
            for (int i = 0; i < windowSize / 2; ++i) {
                frontDis += AMapUtils.calculateLineDistance(points.get(prev - i).mLatlng, points.get(prev - i - 1).mLatlng);
            }
            frontCount = windowSize / 2 - 1;
        } else {
            for (int i = 0; i < prev; ++i) {
                frontDis += AMapUtils.calculateLineDistance(points.get(i).mLatlng, points.get(i + 1).mLatlng);
            }
            frontCount = prev;
        }
        int next = index + 1;
        int backCount = points.size() - 1 - next;
        int backSteps;
        if (backCount < windowSize / 2) {
            backSteps = backCount;
        } else {
            backSteps = windowSize / 2;
            backCount = windowSize / 2 - 1;
        }
        for (int i = 0; i < backSteps; ++i) {
            int j = next + i;
            backDis += AMapUtils.calculateLineDistance(points.get(j).mLatlng, points.get(j + 1).mLatlng);
        }
        float avgDis = (frontDis + backDis) / (frontCount + backCount);
        float curDis1 = AMapUtils.calculateLineDistance(points.get(index).mLatlng, points.get(prev).mLatlng);
        float curDis2 = AMapUtils.calculateLineDistance(points.get(index).mLatlng, points.get(next).mLatlng);
        return jumpRatio * avgDis <= curDis1 && avgDis * 7.0f <= curDis2;
    }

    /**
     * Rebuilds every overlay from the current lists. It clears the map, adds a placeholder marker
     * per point through addMarkers with true, clears them again, and blocks the calling thread for
     * 500 ms. It then adds one route marker per drawn point, rotated toward its successor, with
     * the last point getting an end icon. The selection and start markers go at the first point,
     * followed by the route line, zone circles and a fresh progress line. Message 1 fits the
     * camera 200 ms later.
     */
    private void redrawScreen() {
        aMap.clear();
        pointMarkers.clear();
        markerOptions.clear();
        zoomMarkers.clear();
        // zIndex 2 keeps the route below the start marker (3) and the progress line (5).
        lineOptions = (new PolylineOptions()).width(20.0f * scaleFactor).color(0xFF5E85D4).zIndex(2.0f);
        lineOptions.visible(true);
        if (points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                addPointMarkerOption(points.get(i));
            }
            aMap.addMarkers(markerOptions, true);
            aMap.clear();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < drawnPoints.size() - 1; ++i) {
                addPointMarker(drawnPoints.get(i), drawnPoints.get(i + 1));
            }
            // Without drawn points, the last filtered point still gets an end marker.
            if (drawnPoints.size() > 0) {
                addPointMarker(drawnPoints.get(drawnPoints.size() - 1), null);
            } else {
                addPointMarker(points.get(points.size() - 1), null);
            }
            if (drawnPoints.size() > 0) {
                // setSelectedBelow replaces currentMarker. Its icon depends only on whether a
                // single point is drawn.
                setSelectedBelow(drawnPoints.get(0), drawnPoints.size());
                addStartMarker(drawnPoints.get(0));
            } else {
                setSelectedBelow(points.get(0), drawnPoints.size());
                addStartMarker(points.get(0));
            }
            if (inZonePoints.size() > 0) {
                showZoneMarkers();
            }
            if (app.getIntValue("drop_display", 0) == 1) {
                showDropMarkers();
            }
            for (int i = 0; i < drawnPoints.size(); ++i) {
                // Add trace route
                lineOptions.add(drawnPoints.get(i).mLatlng);
            }
        }
        // 安全区域绘制
        drawSecurityZones();
        // tracePolyline is kept so onProgressChanged can tell whether a route has been drawn yet.
        tracePolyline = aMap.addPolyline(lineOptions);
        drawProgressLine();
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    /**
     * Decides whether a wrapped run is an out-and-back excursion; the first and last elements are
     * the outside neighbours. Any fence or SOS point among the inner points vetoes the result. The
     * inner points are averaged into a centre, and the turn there compares the bearing from the
     * first neighbour to the centre with the bearing from the centre to the last neighbour. A turn
     * between 150 and 210 degrees counts as a reversal. It is accepted when the following turn
     * exceeds 35 degrees, or else when at most two raw fixes lie near the centre.
     */
    private boolean isDetourCluster(ArrayList<PointInfo> cluster) {
        // The first and last points are ignored
        int size = cluster.size();
        double lat = 0;
        double lng = 0;
        for (int i = 1; i < cluster.size() - 1; ++i) {
            if (cluster.get(i).iEFIDType == 1 || cluster.get(i).iEFIDType == 2 || cluster.get(i).iSosType == 1) {
                return false;
            }
            lat += cluster.get(i).mLatlng.latitude;
            lng += cluster.get(i).mLatlng.longitude;
        }
        // Compare the turn at the centre of the inner points
        LatLng c = new LatLng(lat / (size - 2), lng / (size - 2));
        PointInfo point = new PointInfo();
        point.mLatlng = c;
        point.angle = calculateBearing(c, cluster.get(cluster.size() - 1).mLatlng);
        double sec1 = Math.abs(calculateBearing(cluster.get(0).mLatlng, point.mLatlng) - point.angle);
        // The last neighbour's angle is the bearing from it to its own successor, set by
        // computeAngles or by an earlier re-aim.
        double sec2 = Math.abs(point.angle - cluster.get(cluster.size() - 1).angle);
        if (sec1 > 150 && sec1 < 210) {
            if (sec2 > 35) {
                return true;
            }
            // Same density test as in filterByAngle: the radius is a quarter of the distance from
            // the centre to the last neighbour, capped at 300 m. For example, 800 m gives 200 m,
            // and three or more raw fixes inside that radius keep the run.
            int intervalDis = (int) AMapUtils.calculateLineDistance(cluster.get(cluster.size() - 1).mLatlng, point.mLatlng) / 4;
            if (intervalDis > 300) {
                intervalDis = 300;
            }
            int count = 0;
            for (PointInfo p : rawPoints) {
                int dis = (int) AMapUtils.calculateLineDistance(p.mLatlng, point.mLatlng);
                if (dis < intervalDis) {
                    count++;
                }
            }
            if (count <= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the points removed by the latest jitter pass that lie within nearbyRadius (30 m) and
     * nearbyMinutes (10) of point. The minute check uses integer division, so a gap of 10 min 59 s
     * still counts. With no such neighbour the point is accepted for removal at once. Otherwise
     * isSpeedConsistent decides, which returns true only when the point also stands far off both
     * neighbours.
     */
    private boolean isNearDuplicate(PointInfo point, int index) {
        int count = 0;
        for (int i = 0; i < removedPoints.size(); ++i) {
            long duration = Math.abs(TimeUtil.getMillisByTime(point.mTimeStamp) -
                    TimeUtil.getMillisByTime(removedPoints.get(i).mTimeStamp));
            if (AMapUtils.calculateLineDistance(point.mLatlng, removedPoints.get(i).mLatlng) <= nearbyRadius
                    && duration / 1000 / 60 <= nearbyMinutes) {
                count++;
            }
        }
        // 附近没有被过滤的点时直接认定，否则再看距离是否跳变
        boolean isIsolated = count < 1;
        if (!isIsolated) {
            return isSpeedConsistent(index);
        }
        return isIsolated;
    }

    /**
     * Builds the time label for a point. Characters 8 to 12 of the yyyyMMddHHmm... timestamp give
     * the clock time, so "...1430..." becomes "14:30". A point from a different month than now
     * gets the date text from TimeUtil.getYear, with triple spaces squeezed and cut to characters
     * 5 to 17. Otherwise its day of month is compared with today, yesterday and the day before to
     * pick one of three prefixes. Older days in the month get the same date text.
     */
    private String formatTimeLabel(String timeStamp) {
        String time = timeStamp.substring(8, 10) + ":" + timeStamp.substring(10, 12);
        Calendar ct1 = Calendar.getInstance();
        ct1.setTime(TimeUtil.getDataFromTimeStamp(timeStamp));
        Calendar ct2 = Calendar.getInstance();
        if (ct1.get(Calendar.MONTH) != ct2.get(Calendar.MONTH)) {
            return TimeUtil.getYear(timeStamp).replace("   ", " ").substring(5, 17);
        }
        int a = ct2.get(Calendar.DATE);
        ct2.add(Calendar.DATE, -1);
        int b = ct2.get(Calendar.DATE);
        ct2.add(Calendar.DATE, -1);
        int c = ct2.get(Calendar.DATE);
        if (ct1.get(Calendar.DATE) == a) {
            return getResources().getString(2131891173) + time;
        }
        if (ct1.get(Calendar.DATE) == b) {
            return getResources().getString(2131892057) + " " + time;
        }
        if (ct1.get(Calendar.DATE) == c) {
            return getResources().getString(2131887380) + " " + time;
        }
        return TimeUtil.getYear(timeStamp).replace("   ", " ").substring(5, 17);
    }

    /**
     * Ranks location source codes: S 0, C 1, W 2, H 3, and G and O 4. Any other code, such as N or
     * GO, keeps rank 0 like S. It returns 1 when code1 ranks higher, 2 when code2 ranks higher,
     * and 0 for equal ranks. It returns 3 only for G against O, the one pair of different codes
     * with the same rank. Example: W (2) against C (1) differs by 1, so the result is 1. Rank gaps
     * stay within -4 to 4, so every pair hits a case.
     */
    private int compareTypeCodes(String code1, String code2) {
        int order = 0, order2 = 0;
        switch (code1) {
            case "S": order = 0; break;
            case "C": order = 1; break;
            case "W": order = 2; break;
            case "H": order = 3; break;
            case "G": order = 4; break;
            case "O": order = 4; break;
        }
        switch (code2) {
            case "S": order2 = 0; break;
            case "C": order2 = 1; break;
            case "W": order2 = 2; break;
            case "H": order2 = 3; break;
            case "G": order2 = 4; break;
            case "O": order2 = 4; break;
        }
        switch (order - order2) {
            case 0:
                // Top rank with two different codes ("G" and "O")
                if (order == 4) {
                    if (code1.equals(code2)) {
                        return 0;
                    } else {
                        return 3;
                    }
                }
                return 0;
            case 1:
            case 2:
            case 3:
            case 4: return 1;
            case -1:
            case -2:
            case -3:
            case -4: return 2;
        }
        return 0;
    }

    /**
     * Builds the yyyyMMdd day list for the current range. rangeType 1 takes the selected day and
     * the two before it, rangeType 2 the selected day and the four before it, and any other value
     * selectedDay alone. Multi-day entries are cut from a full timestamp format whose first 8
     * characters are the day. The list runs newest first, so when the selected day is today,
     * saveTraceCache stops at the first entry.
     */
    private void requestTraceForRange() {
        String[] dateList;
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar ct = Calendar.getInstance();
        ct.setTime(selectedDate);
        if (rangeType == 1) {
            // 3 days
            dateList = new String[3];
            for (int i = 0; i < dateList.length; ++i) {
                String strTimeStamp = format.format(ct.getTime()).toString();
                dateList[i] = strTimeStamp.substring(0, 8);
                ct.add(Calendar.DATE, -1);
            }
        } else if (rangeType == 2) {
            // 5 days
            dateList = new String[5];
            for (int i = 0; i < dateList.length; ++i) {
                String strTimeStamp = format.format(ct.getTime()).toString();
                dateList[i] = strTimeStamp.substring(0, 8);
                ct.add(Calendar.DATE, -1);
            }
        } else {
            dateList = new String[1];
            dateList[0] = selectedDay;
        }
        requestHistoryTrace(dateList);
    }

    /**
     * Redraws the map when there are points, then rebuilds routeLatLngs as every drawn point
     * except the last, a null separator, and the last drawn point. For n drawn points the last one
     * therefore sits at index n, which is what setIndexByLatLng reports for it. Finally it rewinds
     * the seek bar.
     */
    private void drawTraceRoute() {
        if (points.size() > 0) {
            redrawScreen();
        }
        if (drawnPoints.size() > 1) {
            for (int i = 0; i < drawnPoints.size() - 1; i++) {
                routeLatLngs.add(drawnPoints.get(i).mLatlng);
            }
        }
        routeLatLngs.add(null);
        if (drawnPoints.size() > 0) {
            routeLatLngs.add(drawnPoints.get(drawnPoints.size() - 1).mLatlng);
        }
        resetProgress();
    }

    /**
     * Enables or disables the previous-day and next-day labels. A disabled label is drawn in black
     * at alpha 0x59 (about 35 %), an enabled one in solid black.
     */
    private void setDayNavEnabled(boolean preDay, boolean nextDay) {
        prevDayText.setEnabled(preDay);
        nextDayText.setEnabled(nextDay);
        //设置可点击时显示
        if (preDay) {
            prevDayText.setTextColor(Color.parseColor("#ff000000"));
        } else {
            prevDayText.setTextColor(Color.parseColor("#59000000"));
        }
        if (nextDay) {
            nextDayText.setTextColor(Color.parseColor("#ff000000"));
        } else {
            nextDayText.setTextColor(Color.parseColor("#59000000"));
        }
    }

    /**
     * Moves currentMarker to point after 200 ms, on a handler bound to the calling thread's
     * looper. Points with a non-empty floor get a separate resource icon; others get the small
     * dot. Because of the delay, this runs after a selectTracePoint call made in the same handler,
     * so this icon replaces the one that call set.
     */
    private void updateCurrentMarker(PointInfo point) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (point.floor != null && !point.floor.equals("")) {
                    currentMarker.setIcon(BitmapDescriptorFactory.fromResource(2131232411));
                } else {
                    currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(dotBitmap.copy
                            (dotBitmap.getConfig(), false)));
                }
                currentMarker.setPosition(point.mLatlng);
                currentMarker.setToTop();
            }
        }, 200);
    }

    /**
     * Advances selectedDate by one day, updates the label and selectedDay, and asks the server,
     * not the local cache, for that day.
     */
    private void toNextDay() {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(selectedDate);
        selectCalendar.add(Calendar.DAY_OF_YEAR, 1);
        selectedDate = selectCalendar.getTime();
        String strShow = formatSelectDate(
                selectCalendar.get(Calendar.YEAR),
                selectCalendar.get(Calendar.MONTH) + 1,
                selectCalendar.get(Calendar.DAY_OF_MONTH));
        dateText.setText("  " + strShow + "  ");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        selectedDay = sdf.format(selectedDate);
        requestHistoryTrace(new String[]{selectedDay});
    }

    /**
     * Counterpart of toNextDay one day back; it also requests the day from the server rather than
     * the cache.
     */
    private void toPreDay() {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(selectedDate);
        selectCalendar.add(Calendar.DAY_OF_YEAR, -1);
        selectedDate = selectCalendar.getTime();
        String strShow = formatSelectDate(
                selectCalendar.get(Calendar.YEAR),
                selectCalendar.get(Calendar.MONTH) + 1,
                selectCalendar.get(Calendar.DAY_OF_MONTH));
        dateText.setText("  " + strShow + "  ");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        selectedDay = sdf.format(selectedDate);
        LogUtil.e("theSelectDay = " + selectedDay);

        requestHistoryTrace(new String[]{selectedDay});
    }

    /**
     * Places a flat, centred marker at the first point. Its zIndex of 3 puts it above the route
     * (2) and below the progress line (5).
     */
    private void addStartMarker(PointInfo point) {
        MarkerOptions options = new MarkerOptions()
                .setFlat(true)
                .anchor(0.5f, 0.5f)
                .zIndex(3.0f);
        options.icon(BitmapDescriptorFactory.fromBitmap(currentBitmap.copy(currentBitmap.getConfig(), false)));
        options.position(point.mLatlng).title(point.mLatlng.toString());
        startMarker = aMap.addMarker(options);
    }

    /**
     * Replaces currentMarker with a new marker at point. Every branch picks selectedBitmap when
     * count is 1 and currentBitmap otherwise, so the point's fence or SOS type does not change the
     * icon. The marker's object is a LatLng rather than a timestamp; onMarkerClick returns early
     * for this marker, so its timestamp cast never sees it. zIndex 1000 puts it above all the
     * other markers built in this class.
     */
    private void setSelectedBelow(PointInfo point, int count) {
        if (currentMarker != null) {
            currentMarker.destroy();
        }
        MarkerOptions options = new MarkerOptions();
        options.setFlat(true);
        options.anchor(0.5f, 0.5f);
        if (point.iEFIDType == 1 || point.iEFIDType == 2) {
            if (count == 1) {
                options.icon(BitmapDescriptorFactory.fromBitmap(selectedBitmap.copy(selectedBitmap.getConfig(), false)));
            } else {
                options.icon(BitmapDescriptorFactory.fromBitmap(currentBitmap.copy(currentBitmap.getConfig(), false)));
            }
        }
        if (point.iSosType == 1) {
            if (count == 1) {
                options.icon(BitmapDescriptorFactory.fromBitmap(selectedBitmap.copy(selectedBitmap.getConfig(), false)));
            } else {
                options.icon(BitmapDescriptorFactory.fromBitmap(currentBitmap.copy(currentBitmap.getConfig(), false)));
            }
        }
        if (point.iEFIDType != 1 && point.iSosType != 1 && point.iEFIDType != 2) {
            if (count == 1) {
                options.icon(BitmapDescriptorFactory.fromBitmap(selectedBitmap.copy(selectedBitmap.getConfig(), false)));
            } else {
                options.icon(BitmapDescriptorFactory.fromBitmap(currentBitmap.copy(currentBitmap.getConfig(), false)));
            }
        }
        options.position(point.mLatlng).title(point.mLatlng.toString());
        currentMarker = aMap.addMarker(options);
        currentMarker.setObject(point.mLatlng);
        currentMarker.setZIndex(1000.0f);
    }

    /**
     * Shown while scrubbing onto an invisible point: a fixed message and an empty time line.
     */
    private void showEmptyHint() {
        addressText.setText(getResources().getString(2131891190));
        timeText.setText("");
    }

    /**
     * Sets selectedIndex to the first routeLatLngs entry equal to latLng. The null separator never
     * matches, and when nothing matches, selectedIndex keeps its value.
     */
    private void setIndexByLatLng(LatLng latLng) {
        for (int i = 0; i < routeLatLngs.size(); ++i) {
            if (latLng.equals(routeLatLngs.get(i))) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Fits the camera to every filtered point, including in-zone points that are not drawn. The
     * padding is 100 px scaled by scaleFactor, e.g. 66 px when scaleFactor is 0.667.
     */
    private void allMarkersShowInScreen() {
        // calculate southwest and northeast bounds with dataPoints
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            b.include(points.get(i).mLatlng);
        }
        int padding = (int) (100 * scaleFactor);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), padding));
    }

    /**
     * Draws one translucent circle per collected zone. Zones that share a centre were merged
     * earlier, keeping the larger radius.
     */
    private void drawSecurityZones() {
        for (int i = 0; i < securityZones.size(); ++i) {
            // draw security zones circle
            CircleOptions o = new CircleOptions();
            o.center(new LatLng(securityZones.get(i).sCenter_lat,
                    securityZones.get(i).sCenter_lng));
            o.radius(securityZones.get(i).sRadius);
            o.fillColor(0xA6CDE7E4);
            o.strokeColor(0xFF25B6A0);
            o.strokeWidth(2);
            o.visible(true);
            aMap.addCircle(o);
        }
    }

    private void showZoneMarkers() {
    }

    private void showDropMarkers() {
    }

    /**
     * Adds the route marker for point1; point2 is its successor, or null for the last drawn point.
     * Invisible points get a plain resource icon. Visible points get the fence or SOS icon, or,
     * for ordinary points, the start icon when loctype is 1 and the dot otherwise. For the last
     * point, the end variants replace that choice. Each marker stores point1's timestamp, which
     * onMarkerClick uses to find the point, and markers before the last are rotated toward their
     * successor.
     */
    private void addPointMarker(PointInfo point1, PointInfo point2) {
        MarkerOptions options = new MarkerOptions();
        options.setFlat(true);
        options.zIndex(1);
        options.anchor(0.5f, 0.5f);
        if (point1.visible) {
            if (point1.iEFIDType == 1 ||
                    point1.iEFIDType == 2) {
                // draw fence
                options.icon(BitmapDescriptorFactory.fromBitmap(fenceBitmap.copy(fenceBitmap.getConfig(), false)));
            }
            if (point1.iSosType == 1) {
                //sos object
                options.icon(BitmapDescriptorFactory.fromBitmap(sosBitmap.copy(sosBitmap.getConfig(), false))).snippet(getString(2131890732));
            }
            if (point1.iEFIDType != 1 &&
                    point1.iSosType != 1 &&
                    point1.iEFIDType != 2) {
                // An ordinary point without a successor gets no icon here; the end block below
                // sets it.
                if (point2 != null) {
                    if (point1.loctype == 1) {
                        options.icon(BitmapDescriptorFactory.fromBitmap(startBitmap.copy(startBitmap.getConfig(), false)));
                    } else {
                        options.icon(BitmapDescriptorFactory.fromBitmap(dotBitmap.copy(dotBitmap.getConfig(), false)));
                    }
                }
            }
        } else {
            options.icon(BitmapDescriptorFactory.fromResource(2131235134));
        }

        if (point2 == null) {
            // Endpoint
            if (point1.iEFIDType == 1 ||
                    point1.iEFIDType == 2) {
                // draw fence end
                options.icon(BitmapDescriptorFactory.fromBitmap(fenceEndBitmap.copy(fenceEndBitmap.getConfig(), false)));
            }
            if (point1.iSosType == 1) {
                //sos object end
                options.icon(BitmapDescriptorFactory.fromBitmap(sosEndBitmap.copy(sosEndBitmap.getConfig(), false))).snippet(getString(2131890732));
            }

            if (point1.iEFIDType != 1 &&
                    point1.iEFIDType != 2 &&
                    point1.iSosType != 1) {
                // draw common point end
                if (point1.loctype == 1) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(endBitmap.copy(endBitmap.getConfig(), false)));
                } else
                    options.icon(BitmapDescriptorFactory.fromBitmap(plainBitmap.copy(plainBitmap.getConfig(), false)));
            }
            Marker currentMarker = aMap.addMarker(options);
            currentMarker.setObject(point1.mTimeStamp);
            pointMarkers.add(currentMarker);
            pointMarkers.get(pointMarkers.size() - 1).setPosition(point1.mLatlng);
            return;
        }
        Marker currentMarker = aMap.addMarker(options);
        currentMarker.setObject(point1.mTimeStamp);
        pointMarkers.add(currentMarker);
        pointMarkers.get(pointMarkers.size() - 1).setPosition(point1.mLatlng);
        pointMarkers.get(pointMarkers.size() - 1).setRotateAngle((float) calculateBearing(point1.mLatlng, point2.mLatlng));
    }

    /**
     * Queues a placeholder option with a plain icon. redrawScreen adds the whole batch at once and
     * then clears the map again.
     */
    private void addPointMarkerOption(PointInfo point) {
        MarkerOptions options = new MarkerOptions();
        options.setFlat(true);
        options.anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromResource(2131235134));
        options.position(point.mLatlng).title(point.mLatlng.toString());
        markerOptions.add(options);
    }

    /**
     * Setup runs in a fixed order: the bitmaps before any marker is built from them, and
     * scaleFactor before lines are drawn. The timestamp comparator is set before initHistoryData
     * sends the first request, because the reply sorts points with it. The debug option for
     * showing every dot is read from a private preferences file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();
        setContentView(2131559285);
        mapView = (MapView) findViewById(2131362022);
        mapView.onCreate(savedInstanceState);
        // 测试用
        SharedPreferences prefs = getSharedPreferences(DevOptActivity.DEBUG_PREF_NAME, MODE_PRIVATE);
        showAllDots = prefs.getString(DevOptActivity.DEBUG_OPT_SHOW_ALL_DOTS, "").equalsIgnoreCase("true");
        LogUtil.d(TAG + "  mDebugShowAllDots: " +
                showAllDots);
        prefs.getString(DevOptActivity.DEBUG_OPT_TRACE_STATISTICS, "").equalsIgnoreCase("true");
        // The statistics export stays disabled regardless of the debug option
        showStatistics = false;
        LogUtil.d(TAG + "  mDebugTraceStatistics: " +
                showStatistics);
        loadBitmaps();

        normalDrawable = getResources().getDrawable(2131233540);
        fenceDrawable = getResources().getDrawable(2131233540);
        sosDrawable = getResources().getDrawable(2131233540);

        // Redraw scale zoom rate
        initScale();

        // init AMap
        initMap();
        initViews();
        // Timestamps are fixed-width digit strings, so String.compareTo orders them by time;
        // "...0930..." sorts before "...1015...".
        timeComparator = new Comparator<PointInfo>() {
            @Override
            public int compare(PointInfo o1, PointInfo o2) {
                String s1 = o1.mTimeStamp;
                String s2 = o2.mTimeStamp;
                if (s1 != s2) {
                    return s1.compareTo(s2);
                }
                return -100;
            }
        };
        if (showStatistics) {
            TraceExporter.init(this);
        }
        initHistoryData();
    }

    /**
     * Sets scaleFactor to the smaller of width / 1080 and height / 1920, so pixel sizes written
     * for a 1080 × 1920 screen scale with the display. Example: 720 × 1280 gives 0.667 for both,
     * so the 20 px route becomes about 13 px. 1080 × 2340 gives 1.0 and 1.22, so 1.0 is used.
     */
    private void initScale() {
        int scaleWidth, scaleHeight;

        scaleWidth = getWindowManager().getDefaultDisplay().getWidth();
        scaleHeight = getWindowManager().getDefaultDisplay().getHeight();
        float scaleViewWidth = scaleWidth / 1080.0f;
        float scaleViewHeight = scaleHeight / 1920.0f;
        if (scaleViewWidth <= scaleViewHeight) {
            this.scaleFactor = scaleViewWidth;
        } else {
            this.scaleFactor = scaleViewHeight;
        }
        LogUtil.i(TAG + " scaleW=" + scaleViewWidth + " scaleH=" + scaleViewHeight + " scaleView=" + scaleFactor);
    }

    /**
     * Requests today's trace, then sets selectedDate and selectedDay to today; the request itself
     * uses neither. The calendar's per-day counts come from the local store when its newest entry
     * is less than two whole days old and not in the future. Otherwise the last 92 days are
     * requested again. Example: a newest entry 36 hours old gives (now - cache) / 86400000 = 1, so
     * the cache is used; 50 hours gives 2 and calls requestRecentDays.
     */
    private void initHistoryData() {
        requestHistoryTrace(new String[]{TimeUtil.getTimeStampLocal().substring(0, 8)});
        selectedDate = Calendar.getInstance().getTime();
        selectedDay = TimeUtil.getTimeStampLocal().substring(0, 8);

        CalendarData.initData();
        TraceDbHelper.getInstance(getApplicationContext()).loadData();
        if (TraceDbHelper.getInstance(getApplicationContext()).getCount(watch.getEid()) > 0) {
            ArrayList<CalendarData> dataList = CalendarData.dataList;
            Date dateCache = dataList.get(dataList.size() - 1).getDate();
            long now = Calendar.getInstance().getTime().getTime();
            long cacheTime = dateCache.getTime();
            long flag = (now - cacheTime) / 86400000L;
            if (now > cacheTime) {
                if (Math.abs(flag) > 1L) {
                    // 本地缓存天数与当前时间间隔大于1天时，重新获取数据
                    requestRecentDays();
                } else {
                    CalendarData.applyCache();
                }
            } else {
                requestRecentDays();
            }
        } else {
            requestRecentDays();
        }

        // One-time cleanup. The stored value defaults to -1001, so the first time this runs it
        // empties the watch's cached traces and stores 5, after which the block is skipped.
        if (app.getIntValue("isNeedDeleteDB", -1001) < 5) {
            //清理本地数据库缓存
            LocalTraceStore cache = LocalTraceStore.getInstance(this);
            if (cache.getCount(watch.getEid()) > 0) {
                cache.clear();
            }
            app.setValue("isNeedDeleteDB", 5);
        }
    }

    /**
     * Fills recentDays with the 92 days before today, newest first: index 0 is yesterday and index
     * 91 is 92 days back. It then asks the server for per-day counts for all of them.
     */
    private void requestRecentDays() {
        Calendar ct = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        for (int i = 0; i < recentDays.length; ++i) {
            ct.add(Calendar.DATE, -1);
            Date date = ct.getTime();
            recentDays[i] = format.format(date);
        }
        requestTraceCounter(recentDays);
    }

    /**
     * Prepares the marker bitmaps once per activity. The half-scale variants (dot, fence, SOS,
     * start) come from createBitmap with matrix2, which already yields a half-size copy, and the
     * source is then drawn onto it again at half scale. The full-size variants are blank bitmaps
     * of the source's size with the source drawn on them unscaled. Callers pass copy() results to
     * the map rather than these bitmaps.
     */
    private void loadBitmaps() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        Matrix matrix1 = new Matrix();
        Matrix matrix2 = new Matrix();
        matrix2.setScale(0.5f, 0.5f);

        Bitmap sampleBmp = BitmapFactory.decodeResource(getResources(), 2131234889);
        dotBitmap = Bitmap.createBitmap(sampleBmp, 0, 0, sampleBmp.getWidth(), sampleBmp.getHeight(), matrix2, false);
        drawCanvas = new Canvas(dotBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix2, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131234889);
        fenceBitmap = Bitmap.createBitmap(sampleBmp, 0, 0, sampleBmp.getWidth(), sampleBmp.getHeight(), matrix2, false);
        drawCanvas = new Canvas(fenceBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix2, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131234890);
        sosBitmap = Bitmap.createBitmap(sampleBmp, 0, 0, sampleBmp.getWidth(), sampleBmp.getHeight(), matrix2, false);
        drawCanvas = new Canvas(sosBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix2, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131232837);
        plainBitmap = Bitmap.createBitmap(sampleBmp.getWidth(), sampleBmp.getHeight(), sampleBmp.getConfig());
        drawCanvas = new Canvas(plainBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix1, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131232837);
        fenceEndBitmap = Bitmap.createBitmap(sampleBmp.getWidth(), sampleBmp.getHeight(), sampleBmp.getConfig());
        drawCanvas = new Canvas(fenceEndBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix1, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131232837);
        sosEndBitmap = Bitmap.createBitmap(sampleBmp.getWidth(), sampleBmp.getHeight(), sampleBmp.getConfig());
        drawCanvas = new Canvas(sosEndBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix1, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131232837);
        selectedBitmap = Bitmap.createBitmap(sampleBmp.getWidth(), sampleBmp.getHeight(), sampleBmp.getConfig());
        drawCanvas = new Canvas(selectedBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix1, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131232837);
        stopBitmap = Bitmap.createBitmap(sampleBmp.getWidth(), sampleBmp.getHeight(), sampleBmp.getConfig());
        drawCanvas = new Canvas(stopBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix1, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131232837);
        stopSosBitmap = Bitmap.createBitmap(sampleBmp.getWidth(), sampleBmp.getHeight(), sampleBmp.getConfig());
        drawCanvas = new Canvas(stopSosBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix1, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131234889);
        startBitmap = Bitmap.createBitmap(sampleBmp, 0, 0, sampleBmp.getWidth(), sampleBmp.getHeight(), matrix2, false);
        drawCanvas = new Canvas(startBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix2, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131232837);
        endBitmap = Bitmap.createBitmap(sampleBmp.getWidth(), sampleBmp.getHeight(), sampleBmp.getConfig());
        drawCanvas = new Canvas(endBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix1, paint);

        sampleBmp = BitmapFactory.decodeResource(getResources(), 2131233036);
        currentBitmap = Bitmap.createBitmap(sampleBmp.getWidth(), sampleBmp.getHeight(), sampleBmp.getConfig());
        drawCanvas = new Canvas(currentBitmap);
        drawCanvas.drawBitmap(sampleBmp, matrix1, paint);
    }

    /**
     * Adds the highlighted polyline above the route (zIndex 5 against 2) and seeds it with
     * progressLatLngs. The seek bar, step buttons and selectTracePoint update it through
     * traceLine.
     */
    private void drawProgressLine() {
        PolylineOptions lineOptions = (new PolylineOptions())
                .color(getResources().getColor(2131099833)).width((int) (20.0f * scaleFactor))
                .zIndex(5.0f);
        traceLine = aMap.addPolyline(lineOptions);
        traceLine.setPoints(progressLatLngs);
    }

    /**
     * Gets the map only once, turns off its built-in zoom, rotate and tilt controls, and registers
     * this activity for marker, map and camera events. The marker lists are created on the first
     * call and emptied on every call. When the watch has a current location, a marker is placed
     * there and the camera pans to it.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);

            //Register event listeners
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnCameraChangeListener(this);
            infoAdapter = new MapInfoWindowAdapter(this);
            aMap.setInfoWindowAdapter(infoAdapter);
        }

        LogUtil.d(TAG + "  AMap ver: " + AMap.getVersion());

        // Refresh marker lists
        if (markerOptions == null) {
            markerOptions = new ArrayList<>();
        }
        markerOptions.clear();
        if (pointMarkers == null) {
            pointMarkers = new ArrayList<>();
        }
        pointMarkers.clear();
        if (zoomMarkers == null) {
            zoomMarkers = new ArrayList<>();
        }
        zoomMarkers.clear();

        if (watch.getCurLocation() != null && watch.getCurLocation().getLatLng() != null) {
            MarkerOptions option = new MarkerOptions().position(watch.getCurLocation().getLatLng()).icon(BitmapDescriptorFactory.fromResource(2131235134)).title(watch.getCurLocation().getLatLng().toString());
            aMap.addMarker(option);
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(option.getPosition()));
        }
    }

    /**
     * Looks up and wires the screen's views. The next-day arrow starts disabled because today is
     * selected. The monitor notice shows only when the watch's stored operation mode is 4 (default
     * 3), and the authorisation button only for an admin of the watch.
     */
    private void initViews() {
        // Top bar
        dateLayout = (LinearLayout) findViewById(2131369437);
        dateLayout.setOnClickListener(this);
        dateText = (TextView) findViewById(2131369413);
        prevDayText = (TextView) findViewById(2131368884);
        nextDayText = (TextView) findViewById(2131368719);
        prevDayText.setOnClickListener(this);
        nextDayText.setOnClickListener(this);
        nextDayText.setEnabled(false);
        dateText.setText("  " + getText(2131891173) + "  ");
        noticeText = (TextView) findViewById(2131368627);
        pointIcon = (ImageView) findViewById(2131363995);
        pointIcon.setImageDrawable(normalDrawable);
        addressText = (TextView) findViewById(2131363997);
        timeText = (TextView) findViewById(2131363996);
        retryButton = (Button) findViewById(2131366994);
        retryButton.setOnClickListener(this);
        titleText = (TextView) findViewById(2131363998);
        // Setup return widget
        backLayout = (LinearLayout) findViewById(2131364597);
        backLayout.setOnClickListener(this);
        operationLayout = (LinearLayout) findViewById(2131366025);
        operationLayout.setOnClickListener(this);
        listButton = (ImageButton) findViewById(2131367888);
        listButton.setOnClickListener(this);
        // Set Zoom in/out views
        zoomInView = findViewById(2131362430);
        zoomInView.setOnClickListener(this);
        zoomOutView = findViewById(2131362429);
        zoomOutView.setOnClickListener(this);

        tabDayText = (TextView) findViewById(2131366704);
        tabDayText.setTextColor(getResources().getColor(2131099834));
        tabDayText.setOnClickListener(this);
        tabWeekText = (TextView) findViewById(2131367768);
        tabWeekText.setOnClickListener(this);
        tabMonthText = (TextView) findViewById(2131363494);
        tabMonthText.setOnClickListener(this);
        //画比例尺
        scaleBar = (ImageView) findViewById(2131367179);
        scaleText = (TextView) findViewById(2131367180);

        // progress bar and operations
        traceSeekBar = (SeekBar) findViewById(com.heytap.msp.mobad.api.R.id.seek_bar);
        traceSeekBar.setOnSeekBarChangeListener(this);
        undoButton = (ImageButton) findViewById(2131365437);
        undoButton.setOnClickListener(this);
        redoButton = (ImageButton) findViewById(2131366625);
        redoButton.setOnClickListener(this);
        initDatePicker();
        // Add monitor notice layout
        monitorLayout = (LinearLayout) findViewById(2131366841);
        if (myApp.getIntValue(watch.getEid() + "operation_mode_value", 3) != 4) {
            monitorLayout.setVisibility(View.GONE);
        }
        monitorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTraceSettings();
            }
        });
        contentLayout = (ConstraintLayout) findViewById(2131366658);
        authButton = (Button) findViewById(2131366797);
        lockedLayout = (RelativeLayout) findViewById(2131362073);
        authHintText = (TextView) findViewById(2131368227);

        if (!app.isMeAdmin(watch))
            authButton.setVisibility(View.GONE);

        contentLayout.setVisibility(View.VISIBLE);
        lockedLayout.setVisibility(View.GONE);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports retType 1 when the trace view may be shown. Any other value
                // hides the content and shows the locked panel, with a hint text and button
                // visibility that depend on admin status.
                PersonalAuth.showTraceAuthorisedDialog(HistoryTraceActivity.this,
                        app, app.getCurUser().getEid(), watch.getEid(),
                        new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int retType) {
                                if (retType == 1) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    lockedLayout.setVisibility(View.GONE);
                                } else {
                                    contentLayout.setVisibility(View.GONE);
                                    lockedLayout.setVisibility(View.VISIBLE);
                                    if (!app.isMeAdmin(watch)) {
                                        authButton.setVisibility(View.GONE);
                                        authHintText.setText(getString(2131889945));
                                    } else {
                                        authButton.setVisibility(View.VISIBLE);
                                        authHintText.setText(getString(2131889944));
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Creates the date dialog and its selection handler. The dialog's range starts on the first
     * day of the month 90 days ago and ends today, with today selected.
     */
    private void initDatePicker() {
        dateDialog = new DatePickerDialog(this, null);
        dateDialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onSelect(int year, int month, int day) {
                // 点击日期之后清空中间状态
                selectedIndex = 0;
                selectedListIndex = 0;
                securityZones.clear();
                resetMapOverlays();
                routeLatLngs.clear();
                points.clear();
                rawPoints.clear();
                drawnPoints.clear();

                Calendar currentCalendar = Calendar.getInstance();
                Calendar selectCalendar = Calendar.getInstance();
                Calendar previousCalendar = Calendar.getInstance();

                selectCalendar.set(Calendar.YEAR, year);
                selectCalendar.set(Calendar.MONTH, month - 1);
                selectCalendar.set(Calendar.DAY_OF_MONTH, day);
                selectCalendar.set(Calendar.HOUR_OF_DAY, 0);
                selectCalendar.set(Calendar.MINUTE, 0);
                selectCalendar.set(Calendar.SECOND, 0);
                selectCalendar.set(Calendar.MILLISECOND, 0);

                int startYear = currentCalendar.get(Calendar.YEAR);
                int startMonth = currentCalendar.get(Calendar.MONTH);

                // Finds the first day of the month two months before the current one. Current
                // month index 3 gives startMonth 2 and Date month index 1, two months back. Month
                // index 0 lowers the year and gives startMonth 11, i.e. month index 10 of the
                // previous year. x is that day's local midnight, which disables the previous-day
                // arrow when reached.
                if (startMonth + 1 <= 2) {
                    startYear--;
                    startMonth += 11;
                } else {
                    startMonth -= 1;
                }
                @SuppressWarnings("deprecation")
                Date d = new Date(startYear - 1900, startMonth - 1, 1);
                previousCalendar.setTime(d);
                long x = previousCalendar.getTimeInMillis();
                long y = selectCalendar.getTimeInMillis();

                // A selection less than 24 hours before now counts as today: the label shows the
                // today text and the next-day arrow is disabled. Because the selection is at
                // midnight, this covers exactly the current day.
                if (currentCalendar.getTimeInMillis() - y < 24 * 60 * 60 * 1000L) {
                    dateText.setText(getResources().getString(2131891173));
                    setDayNavEnabled(true, false);
                } else {
                    setDayNavEnabled(true, true);
                    dateText.setText("  " + formatSelectDate(year, month, day) + "  ");
                    // Exact equality works because both values are local midnights.
                    if (x == y) {
                        setDayNavEnabled(false, true);
                    }
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                selectedDay = sdf.format(selectCalendar.getTime());
                selectedDate = selectCalendar.getTime();

                // With the trace-type switch on and monitoring off, no data is requested and the
                // monitor notice is shown instead.
                if (app.getCurWatchConfigData().isSwitch_trace_type()
                        && !app.getStringValue(watch.getEid() + "track_monitor_onoff", "0").equals("1")) {
                    noticeText.setText(getString(2131891217));
                    monitorLayout.setVisibility(View.VISIBLE);
                    showBottomStatus(BottomStatus.NO_DATA);
                    return;
                }
                // Today is always fetched from the server. Past days are read from the local
                // cache, which falls back to the server itself.
                if (dateText.getText().equals(getResources().getString(2131891173))) {
                    showBottomStatus(BottomStatus.GETTING_DATA);
                    requestHistoryTrace(new String[]{selectedDay});
                } else {
                    loadHistoryTrace(selectedDay);
                }
                rangeType = 0;
                tabDayText.setTextColor(getResources().getColor(2131099834));
                tabWeekText.setTextColor(getResources().getColor(2131099852));
                tabMonthText.setTextColor(getResources().getColor(2131099852));
            }
        });
        Calendar ct = Calendar.getInstance();
        int year = ct.get(Calendar.YEAR);
        int month = ct.get(Calendar.MONTH) + 1;
        int day = ct.get(Calendar.DATE);
        ct.add(Calendar.DAY_OF_YEAR, -90);
        int start_year = ct.get(Calendar.YEAR);
        int start_month = ct.get(Calendar.MONTH) + 1;
        dateDialog.setDateRange(
                start_year, start_month, 1, //where to start scrolling
                year, month, day //initialize date selected
        );
    }

    private String formatSelectDate(int year, int month, int day) {
        Calendar ct = Calendar.getInstance();
        ct.set(Calendar.YEAR, year);
        ct.set(Calendar.MONTH, month - 1);
        ct.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return format.format(ct.getTime());
    }

    /**
     * Same flow as the date dialog's handler, for a day tapped in the inline calendar view: reset
     * state, set the arrows, close the calendar and load the day. Here the previous-day arrow is
     * disabled for any day on or before the first day of the month two months back (x >= y).
     */
    @Override
    public void getItemDate(CalendarCustomDate item, int page, int index) {
        //show calendar data picked and clear old data
        selectedIndex = 0;
        selectedListIndex = 0;
        securityZones.clear();
        resetMapOverlays();
        routeLatLngs.clear();
        points.clear();
        rawPoints.clear();
        drawnPoints.clear();

        @SuppressWarnings("deprecation")
        Date selectDate = new Date(item.getYear() - 1900, item.getMonth() - 1, item.getDay());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        @SuppressWarnings("deprecation")
        Date d = new Date(item.getYear() - 1900, item.getMonth() - 1, item.getDay());
        Calendar currentCalendar = Calendar.getInstance();
        Calendar selectCalendar = Calendar.getInstance();
        Calendar previousCalendar = Calendar.getInstance();
        selectCalendar.setTime(d);

        int startYear = currentCalendar.get(Calendar.YEAR);
        int startMonth = currentCalendar.get(Calendar.MONTH);
        if (startMonth + 1 <= 2) {
            startYear--;
            startMonth += 11;
        } else {
            startMonth -= 1;
        }
        @SuppressWarnings("deprecation")
        Date date = new Date(startYear - 1900, startMonth - 1, 1);
        previousCalendar.setTime(date);
        long x = previousCalendar.getTimeInMillis();
        long y = selectCalendar.getTimeInMillis();

        if (currentCalendar.getTimeInMillis() - y < 24 * 60 * 60 * 1000L) {
            dateText.setText(getResources().getString(2131891173));
            setDayNavEnabled(true, false);
        } else {
            setDayNavEnabled(true, true);
            dateText.setText("  " + sdf.format(selectDate) + "  ");
            if (x >= y) {
                setDayNavEnabled(false, true);
            }
        }
        // if calendar clicked, we need to close its view
        calendarPicker.close();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        selectedDay = sdf2.format(selectDate);
        selectedDate = selectDate;
        if (dateText.getText().equals(getResources().getString(2131891173))) {
            showBottomStatus(BottomStatus.GETTING_DATA);
            requestHistoryTrace(new String[]{selectedDay});
        } else {
            loadHistoryTrace(selectedDay);
        }
        rangeType = 0;
        //已经点击了日，把视图切成显示日数据
        tabDayText.setTextColor(getResources().getColor(2131099834));
        tabWeekText.setTextColor(getResources().getColor(2131099852));
        tabMonthText.setTextColor(getResources().getColor(2131099852));
    }

    /**
     * Rebuilds points from the cached JSON for cur_day, written by saveTraceCache under the same
     * keys. The stored coordinates are the raw values, so convertCoordinate runs again with the
     * stored region and mapType; a missing region or mapType defaults to 460 or "0". Zones
     * attached to points are merged into securityZones. A missing or empty entry falls back to a
     * server request. Both callers clear rawPoints first, so the snapshot starts empty.
     */
    private void loadHistoryTrace(String cur_day) {
        points.clear();
        String traceStr = LocalTraceStore.getInstance(this).getTrace(watch.getEid(), cur_day);
        if (traceStr != null && !traceStr.equals("")) {
            resetCounters();

            JSONObject contentList = (JSONObject) JSONValue.parse(traceStr);
            JSONArray list = (JSONArray) contentList.get("list");
            for (int i = 0; i < list.size(); ++i) {
                PointInfo point = new PointInfo();
                JSONObject obj = (JSONObject) list.get(i);
                point.direction = (Double) obj.get("direction");
                point.mTimeStamp = (String) obj.get("mTimeStamp");
                point.iEFIDType = (Integer) obj.get("iEFIDType");
                point.loctype = (Integer) obj.get("loctype");
                point.angle = (Double) obj.get("angle");
                point.efenceName = (String) obj.get("efenceName");
                point.inteval = (Integer) obj.get("inteval");
                point.iSosType = (Integer) obj.get("iSosType");
                point.mAddressDesc = (String) obj.get("mAddressDesc");
                if (obj.containsKey("region")) {
                    point.region = (Integer) obj.get("region");
                } else {
                    point.region = 460;
                }
                if (obj.containsKey("mapType")) {
                    point.map_type = (String) obj.get("mapType");
                } else {
                    point.map_type = "0";
                }

                double lat = (Double) obj.get("mLat");
                double lng = (Double) obj.get("mLng");
                point.lat = lat;
                point.lng = lng;

                point.mLatlng = convertCoordinate(obj, lat, lng);
                point.radius = (Integer) obj.get("radius");
                point.speed = (Double) obj.get("speed");
                point.type = (String) obj.get("type");
                point.visible = (Boolean) obj.get("visible");
                if (obj.containsKey("drop")) {
                    point.drop = (Integer) obj.get("drop");
                }
                point.in_zone = (String) obj.get("in_zone");

                if (obj.containsKey("secInf")) {
                    JSONObject jZone = (JSONObject) obj.get("secInf");
                    SecurityZone zone = new SecurityZone();
                    zone.desc = (String) jZone.get("secInf_desc");
                    zone.keyEFID = (String) jZone.get("secInf_id");
                    zone.sCenter_lat = (Double) jZone.get("secInf_lat");
                    zone.sCenter_lng = (Double) jZone.get("secInf_lng");
                    zone.sCenter_lat_baidu = (Double) jZone.get("secInf_lat_baidu");
                    zone.sCenter_lng_baidu = (Double) jZone.get("secInf_lng_baidu");
                    zone.sName = (String) jZone.get("secInf_name");
                    zone.sRadius = (Integer) jZone.get("secInf_radius");
                    zone.timestamp = (String) jZone.get("secInf_timestamp");
                    point.secInf = zone;
                    addSecurityZone(zone);
                }
                points.add(point);
                countType(point.type);
            }
            if (list.size() == 0) {
                showBottomStatus(BottomStatus.GETTING_DATA);
                requestHistoryTrace(new String[]{cur_day});
                return;
            }
            // From here the path matches the trace reply in doCallBack: angles, drop extraction,
            // the filter chain, classification and drawing.
            totalCount = points.size();
            computeAngles();
            extractDropPoints();
            pointCount = points.size();

            if (!showAllDots) {
                // rawPoints is the unfiltered snapshot that the density checks in filterByAngle
                // and isDetourCluster count against.
                rawPoints.addAll(points);

                int originalPoints = points.size();
                // Each stage's count is the original size minus the earlier stages' counts minus
                // the current size, i.e. the points that stage removed. Example: 100 points, 97
                // after the speed filter and 90 after the first distance pass give
                // speedFilterCount 3 and firstDistanceFilterCount 100 - 3 - 90 = 7.
                filterBySpeed();
                speedFilterCount = originalPoints - points.size(); // 速度过滤的点计数

                // The distance pass runs before filterByAngle, so removedPoints holds the jitter
                // that isNearDuplicate checks. It runs again after filterByAngle and after
                // filterClusters, because their removals can leave new close pairs side by side.
                filterDistanceJitter(); // first passing
                firstDistanceFilterCount = originalPoints - speedFilterCount - points.size();
                LogUtil.e("first dis filter :" + firstDistanceFilterCount);

                filterCellPoints();
                cellFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount - points.size();
                LogUtil.e("cell filter :" + cellFilterCount);

                filterByAngle();
                angleFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount - cellFilterCount - points.size();
                LogUtil.e("ang filter :" + angleFilterCount);

                filterDistanceJitter(); // second passing
                secondDistanceFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount
                        - cellFilterCount - angleFilterCount - points.size();
                LogUtil.e("second dis filter :" + secondDistanceFilterCount);

                filterClusters();
                cellAngleFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount
                        - cellFilterCount - angleFilterCount - secondDistanceFilterCount - points.size();
                LogUtil.e("cellang filter :" + cellAngleFilterCount);

                filterDistanceJitter(); // third passing
                thirdDistanceFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount
                        - cellFilterCount - angleFilterCount - secondDistanceFilterCount - cellAngleFilterCount - points.size();
                LogUtil.e("third dis filter :" + thirdDistanceFilterCount);
                totalFilteredCount = originalPoints - points.size(); // 过滤的点总数
            }

            classifyPoints();

            // Drawing is posted to the handler's looper, so it runs after the current call has
            // returned.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    drawTraceRoute();
                    if (points.size() > 0) {
                        if (retryButton.getVisibility() == View.VISIBLE) {
                            retryButton.setVisibility(View.GONE);
                        }
                        showPointDetail(points.get(0).mLatlng);
                    } else {
                        showBottomStatus(BottomStatus.NO_DATA);
                    }
                }
            });
        } else {
            // show loading message
            showBottomStatus(BottomStatus.GETTING_DATA);
            requestHistoryTrace(new String[]{cur_day});
        }
    }

    /**
     * Pans only when loc is off screen and keeps the current zoom, so stepping along a visible
     * trace leaves the view still.
     */
    private void moveCameraIfNeeded(LatLng loc) {
        if (!aMap.getProjection().getVisibleRegion().latLngBounds.contains(loc)) {
            //不包含该点时移动屏幕到选中的点，并且保持缩放大小
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, aMap.getCameraPosition().zoom));
        }
    }

    /**
     * Fills the bottom panel for the point whose LatLng object is loc. The search uses ==, not
     * equals, so loc must be the very object stored in points; drawnPoints and listPoints share
     * those objects. If nothing matches, index stays 0 and the first point's details are shown;
     * with no points nothing is shown. When no fence, SOS or floor text applies and inteval is not
     * -1, a stay time is shown: inteval 125 gives min 2 and sec 5.
     */
    private void showPointDetail(LatLng loc) {
        titleText.setVisibility(View.GONE);
        pointIcon.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);

        int index = 0;
        for (int i = 0; i < points.size(); ++i) {
            if (loc == points.get(i).mLatlng) {
                index = i;
                break;
            }
        }
        if (index < points.size()) {
            String officialDef = "";
            if (points.get(index).iEFIDType == 1) {
                pointIcon.setImageDrawable(fenceDrawable);
                if (points.get(index).efenceName != null) {
                    officialDef = getResources().getString(2131891184) + points.get(index).efenceName;
                }
            }
            if (points.get(index).iEFIDType == 2) {
                pointIcon.setImageDrawable(fenceDrawable);
                if (points.get(index).efenceName != null) {
                    officialDef = getResources().getString(2131891186) + points.get(index).efenceName;
                }
            }
            if (points.get(index).iSosType == 1) {
                pointIcon.setImageDrawable(sosDrawable);
                officialDef = getResources().getString(2131891185);
            }
            if (points.get(index).iEFIDType != 1 &&
                    points.get(index).iEFIDType != 2 &&
                    points.get(index).iSosType != 1) {
                pointIcon.setImageDrawable(normalDrawable);
                if (points.get(index).efenceName != null) {
                    officialDef = getResources().getString(2131891183) + points.get(index).efenceName;
                }
            }

            String addressTemp;
            // In the showAllDots debug mode, the first point shows the source tallies instead of
            // an address, and the other points append their type code and radius.
            if (showAllDots) {
                //显示调试标记
                if (index == 0) {
                    addressTemp = "  Total:" + totalCount + ",G:" + gpsCount + ",W:" + wifiCount + ",C:" + cellCount + ",H:" + mixCount + ",O:" + otherCount + ",Fail:" + failCount + ",GO:" + goCount + ",Filter:" + totalFilteredCount;
                } else {
                    addressTemp = points.get(index).mAddressDesc + " | " + points.get(index).type + points.get(index).radius;
                }
            } else {
                addressTemp = points.get(index).mAddressDesc;
            }

            // When the stored filter_show setting is 1, the address is replaced by the per-filter
            // removal counts.
            if (app.getIntValue("filter_show", 0) == 1) { //过滤显示开启时
                //地址显示过滤点
                addressTemp = points.get(index).mAddressDesc + " dis1:" + firstDistanceFilterCount
                        + " cell:" + cellFilterCount + " ang:" + angleFilterCount + " dis2:" + secondDistanceFilterCount
                        + " speedf:" + speedFilterCount;
            }

            // Every space is stripped before display, including the spaces inside the address text
            // itself.
            addressTemp = addressTemp.replace(" ", "");
            int limitedLength = addressTemp.length();
            int limitedSize = getResources().getDimensionPixelSize(2131165186);
            int textSize = getResources().getDimensionPixelSize(2131165187);
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitedSize);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            addressText.setText(addressTemp);
            addressText.requestFocus();
            addressText.setSelected(true);
            String timeStampTemp = formatTimeLabel(points.get(index).mTimeStamp);
            String hour = points.get(index).mTimeStamp.substring(8, 10);
            String minute = points.get(index).mTimeStamp.substring(10, 12);
            String floor = points.get(index).floor;
            Double building_height = points.get(index).building_height;
            // Floor text needs both a floor and a non-zero building height; the height is
            // formatted with two decimals, so 12.5 becomes "12.50".
            if (floor != null && !floor.equals("") && building_height != null && building_height != 0.0) {
                officialDef += getString(2131888796, String.format("%.2f", building_height), floor);
            }
            if (officialDef.equals("")) {
                String des = "";
                if (points.get(index).inteval != -1) {
                    int min = points.get(index).inteval / 60;
                    int sec = points.get(index).inteval % 60;
                    des = getResources().getString(2131888550) + String.valueOf(min) + getResources().getString(2131888600) + String.valueOf(sec) + getResources().getString(2131889058);
                }
                timeText.setText(timeStampTemp + des);
            } else {
                timeText.setText(timeStampTemp + " | " + officialDef);
            }
        }
    }

    /**
     * Switches the panel from point details to a status title. It hides the address, list button
     * and time line, then sets the icon, the title and, for errors, the retry button. NETWORK_ERR
     * also fills the time line, and GETTING_DATA keeps the current icon.
     */
    private void showBottomStatus(BottomStatus status) {
        titleText.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.GONE);
        listButton.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        timeText.setText("");
        if (status == BottomStatus.NO_DATA) {
            pointIcon.setImageDrawable(getResources().getDrawable(2131232395));
            titleText.setText(getResources().getString(2131891182));
            timeText.setText("");
        } else if (status == BottomStatus.GETTING_DATA) {
            titleText.setText(getResources().getString(2131891181));
            timeText.setText("");
        } else if (status == BottomStatus.NETWORK_ERR) {
            pointIcon.setImageDrawable(getResources().getDrawable(2131232395));
            titleText.setText(getResources().getString(2131889324));
            timeText.setText(getResources().getString(2131891195));
            retryButton.setVisibility(View.VISIBLE);
        } else if (status == BottomStatus.NO_NET) {
            pointIcon.setImageDrawable(getResources().getDrawable(2131232395));
            titleText.setText(getResources().getString(2131889324));
            retryButton.setVisibility(View.VISIBLE);
            timeText.setText("");
        }
    }

    /**
     * Chooses the settings screen. With the trace-type switch on, watch type "0" opens the
     * operation-mode picker, and "2" or "3" opens the history settings screen, whose result
     * returns as request 666; other types do nothing. With the switch off, the operation-mode
     * picker opens. The picker receives the stored mode, default 3.
     */
    private void openTraceSettings() {
        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            switch (app.getCurWatchConfigData().getTrace_watch_type()) {
                case "0":
                    Intent oIntent = new Intent(this, OperationSelectActivity.class);
                    oIntent.putExtra("changeTitle", true);
                    oIntent.putExtra("cur_op", myApp.getIntValue(watch.getEid() + "operation_mode_value", 3));
                    startActivity(oIntent);
                    break;
                case "2":
                case "3":
                    startActivityForResult(new Intent(this, HistorySettingActivity.class), 666);
                    break;
                default:
                    break;
            }
        } else {
            Intent intent = new Intent(this, OperationSelectActivity.class);
            intent.putExtra("changeTitle", true);
            intent.putExtra("cur_op", myApp.getIntValue(watch.getEid() + "operation_mode_value", 3));
            startActivity(intent);
        }
    }

    /**
     * Passes the key to the superclass but always reports it as handled, whatever the superclass
     * returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        return true;
    }

    //用户选择确认回调接口
    @Override
    public void confirmClick() {
        requestHistoryTrace(new String[]{selectedDay});
    }

    /**
     * Stores in each point the bearing to its successor; the last point keeps its previous angle.
     * It runs before the filters, which read these angles.
     */
    private void computeAngles() {
        // compute angles
        for (int i = 0; i < points.size() - 1; i++) {
            points.get(i).angle = (calculateBearing(points.get(i).mLatlng, points.get(i + 1).mLatlng));
        }
    }

    /**
     * Sends a trace request for the given yyyyMMdd days with a 20 s timeout; doCallBack handles
     * the reply under CID 50052 or an error code. Nothing is sent, and no loading dialog is shown,
     * when the network service is missing. The day array goes under "Date", and doCallBack reads
     * that key back from the request to choose which days to cache.
     */
    private void requestHistoryTrace(String[] inputDays) {
        LogUtil.d(TAG + "  getHistoryTraceDataByDay begin");
        MyMsgData msgData = new MyMsgData();
        msgData.setTimeout(20000L);
        msgData.setCallback(this);
        JSONObject object = new JSONObject();
        object.put("EID", watch.getEid());
        object.put("Date", inputDays);
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50051, TimeUtil.generateMsgSN(),
                myApp.getToken(), object));
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMessage(msgData);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.setTouchOutsideCancelable(false);
                loadingDialog.updateState(1, getResources().getString(2131891189));
                loadingDialog.show();
            }
        }
    }

    /**
     * Asks for per-day point counts for the calendar, with the days under "Days". doCallBack
     * parses the counter reply (CID 50042) into CalendarData and stores it. No loading dialog is
     * involved.
     */
    private void requestTraceCounter(String[] inputDays) {
        LogUtil.d(TAG + "  getTraceCounterGroupByDay begin");
        MyMsgData msgDataGroup = new MyMsgData();
        msgDataGroup.setTimeout(20000L);
        msgDataGroup.setCallback(this);
        JSONObject object = new JSONObject();
        object.put("EID", watch.getEid());
        object.put("Days", inputDays);
        msgDataGroup.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50041, TimeUtil.generateMsgSN(),
                myApp.getToken(), object));
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMessage(msgDataGroup);
        }
    }

    /**
     * Turns a zone object from a trace entry into a SecurityZone attached to point. Zones are
     * matched by exact centre coordinates: a known centre keeps the larger of the two radii and is
     * not added again, while a new centre is appended. When bdLat or bdLng is missing, both are
     * computed with the Baidu converter from the plain coordinates. point.secInf gets the new
     * object, carrying this entry's radius and timestamp.
     */
    private void parseSecurityZone(JSONObject zone, String timeStamp, PointInfo point) {
        boolean isUpdateZone = false;
        int radius = (Integer) zone.get("Radius");
        String name = (String) zone.get("Name");
        String keyEFID = (String) zone.get("EFID");
        Double lat = (Double) zone.get("Lat");
        Double lng = (Double) zone.get("Lng");
        Double baiduLat = (Double) zone.get("bdLat");
        Double baiduLng = (Double) zone.get("bdLng");
        String desc = (String) zone.get("Desc");
        LatLng center = new LatLng(lat, lng);
        for (int i = 0; i < securityZones.size(); ++i) {
            LatLng zoneCenter = new LatLng(securityZones.get(i).sCenter_lat, securityZones.get(i).sCenter_lng);
            if (center.equals(zoneCenter)) {
                // Keep the larger radius for the same zone
                if (securityZones.get(i).sRadius < radius) {
                    securityZones.get(i).sRadius = radius;
                }
                isUpdateZone = true;
                break;
            }
        }
        //返回值中没有百度坐标时要转
        if (baiduLat == null || baiduLng == null) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(new com.baidu.mapapi.model.LatLng(lat, lng));
            com.baidu.mapapi.model.LatLng baiduLatLng = converter.convert();
            baiduLat = baiduLatLng.latitude;
            baiduLng = baiduLatLng.longitude;
        }

        SecurityZone s = new SecurityZone();
        s.keyEFID = keyEFID;
        s.sCenter_lat = lat;
        s.sCenter_lng = lng;
        s.sCenter_lat_baidu = baiduLat;
        s.sCenter_lng_baidu = baiduLng;
        s.sName = name;
        s.sRadius = radius;
        s.desc = desc;
        //set security timestamp
        s.timestamp = timeStamp;
        point.secInf = s;

        if (!isUpdateZone) {
            securityZones.add(s);
        }
    }

    /**
     * Merge step for zones read from the cache, matching parseSecurityZone: a centre already known
     * keeps the larger radius, otherwise zone itself is appended.
     */
    private void addSecurityZone(SecurityZone zone) {
        boolean isUpdateZone = false;
        int radius = zone.sRadius;
        LatLng center = new LatLng(zone.sCenter_lat, zone.sCenter_lng);
        for (int i = 0; i < securityZones.size(); ++i) {
            LatLng zoneCenter = new LatLng(securityZones.get(i).sCenter_lat, securityZones.get(i).sCenter_lng);
            if (center.equals(zoneCenter)) {
                isUpdateZone = true;
                // Check zone radius to update
                if (securityZones.get(i).sRadius < radius) {
                    securityZones.get(i).sRadius = radius;
                }
                break;
            }
        }
        if (!isUpdateZone) {
            securityZones.add(zone);
        }
    }

    /**
     * Turns one trace entry into a PointInfo and appends it to points when its status is "1" and
     * it has a location. The location string is "lng,lat" with an optional "|..." tail, so
     * "12.5,45.25|3" gives longitude 12.5 and latitude 45.25. Unparseable numbers and failed
     * entries lower pointCount and add nothing. Out-of-range coordinates (|lat| > 90 or |lng| >
     * 180) are dropped without changing it. The numeric result type maps to the filters' letters:
     * 1 G, 2 W, 3 H, 4 C, 5 O, 50 GO, anything else N.
     */
    private void parseTracePoint(JSONObject content, String timeStamp) {
        PointInfo point = new PointInfo();
        // The entry's key doubles as its timestamp when the body lacks one, so every point has a
        // sortable time.
        if (content.get("timestamp") == null) {
            //当没有timestamp时，对timestamp赋值
            content.put("timestamp", timeStamp);
        }
        point.mTimeStamp = (String) content.get("timestamp");

        JSONObject jMyFence = (JSONObject) content.get("EFence");

        JSONObject jResult = (JSONObject) content.get("result");
        if (content.get("status").equals("1") && jResult.get("location") != null) {
            if (jResult.get("desc") != null) {
                try {
                    point.mAddressDesc = (String) jResult.get("desc");
                } catch (Exception e) {
                    point.mAddressDesc = getResources().getString(2131888553);
                }
            } else {
                point.mAddressDesc = getResources().getString(2131888553);
            }
            if (jResult.get("radius") != null) {
                Object o = jResult.get("radius");
                Objects.requireNonNull(o);
                point.radius = Integer.parseInt((String) o);
            } else {
                // A missing radius defaults to 10. The jitter filter compares radii when two
                // nearby points have the same rank.
                point.radius = 10;
            }

            //add location to point and check if there is error data
            Object o = jResult.get("location");
            Objects.requireNonNull(o);
            String location = (String) o;
            StringBuilder stb = new StringBuilder(location);
            int idx1 = stb.indexOf(",");
            int idx2 = stb.indexOf("|");
            double longi, lati;
            try {
                longi = Double.parseDouble(stb.substring(0, idx1));
                if (idx2 > 0) {
                    lati = Double.parseDouble(stb.substring(idx1 + 1, idx2));
                } else {
                    lati = Double.parseDouble(stb.substring(idx1 + 1));
                }
            } catch (NumberFormatException e) {
                LogUtil.d("get location error,status=" + content.get("status") + " info=" + content.get("info"));
                pointCount--;
                e.printStackTrace();
                return;
            }
            if (Math.abs(lati) > 90 || Math.abs(longi) > 180) {
                return;
            }
            //add region
            if (jResult.containsKey("region")) {
                // Region defaults to 460, one of the values for which convertCoordinate applies
                // its mapType rules.
                point.region = (Integer) jResult.get("region");
            } else {
                point.region = 460;
            }
            if (jResult.containsKey("mapType")) {
                point.map_type = (String) jResult.get("mapType");
            }

            // The raw pair is kept in lat and lng for caching, and the converted pair in mLatlng
            // for drawing.
            point.lat = lati;
            point.lng = longi;
            point.mLatlng = convertCoordinate(jResult, lati, longi);

            if (jMyFence != null) {
                point.iEFIDType = (Integer) jMyFence.get("Type");
                point.efenceName = (String) jMyFence.get("Name");
                parseSecurityZone(jMyFence, point.mTimeStamp, point);
            }
            if (content.containsKey("in_zone")) {
                point.in_zone = (String) content.get("in_zone");
            }

            if (content.containsKey("sec_zone")) {
                JSONObject jSecZone = (JSONObject) content.get("sec_zone");
                parseSecurityZone(jSecZone, point.mTimeStamp, point);
            }

            if (content.get("SOS") != null) {
                point.iSosType = (Integer) content.get("SOS");
            }
            if (content.get("loctype") != null) {
                point.loctype = (Integer) content.get("loctype");
            }

            if (content.containsKey("pt_floorInfo")) {
                JSONObject floorInfo = (JSONObject) content.get("pt_floorInfo");
                point.outdoor = (Integer) floorInfo.get("outdoor");
                point.building_height = (Double) floorInfo.get("building_height");
                point.floor = (String) floorInfo.get("floor");
                point.poi = (String) floorInfo.get("poi");
            }

            int tc;
            if (jResult.get("type") != null) {
                Object obj = jResult.get("type");
                Objects.requireNonNull(obj);
                tc = Integer.parseInt((String) obj);
            } else {
                tc = 0;
            }
            switch (tc) {
                case 1:
                    point.type = "G";
                    break;
                case 2:
                    point.type = "W";
                    break;
                case 3:
                    point.type = "H";
                    break;
                case 4:
                    point.type = "C";
                    break;
                case 5:
                    point.type = "O";
                    break;
                case 50:
                    point.type = "GO";
                    break;
                default:
                    point.type = "N";
                    break;
            }

            points.add(point);
        } else {
            LogUtil.d("get location error,status=" + content.get("status") + " info=" + content.get("info"));
            pointCount--;
        }
    }

    /**
     * Returns the position to draw for raw lat and lng, based on the entry's region and mapType.
     * Without a region the input is returned unchanged. For regions 460, 461, 454 and 455, mapType
     * "1" is converted with CoordType.BAIDU and "2" with CoordType.GOOGLE, while "0" or any other
     * value is kept. For 466 only mapType "1" is converted, and other regions are kept. A new
     * converter is created on each call.
     */
    private LatLng convertCoordinate(JSONObject pt, double lat, double lng) {
        LatLng point = new LatLng(lat, lng);
        com.amap.api.maps.CoordinateConverter c = new com.amap.api.maps.CoordinateConverter(this);
        if (pt.containsKey("region")) {
            int region = (Integer) pt.get("region");
            if (region != 460 && region != 461 && region != 454 && region != 455) {
                if (region == 466 && pt.containsKey("mapType")) {
                    String mapType = (String) pt.get("mapType");
                    if (mapType.equals("0")) {
                        return point;
                    }
                    if (mapType.equals("1")) {
                        c.from(com.amap.api.maps.CoordinateConverter.CoordType.BAIDU);
                        c.coord(point);
                        return c.convert();
                    }
                }
                return point;
            }
            if (pt.containsKey("mapType")) {
                String mapType = (String) pt.get("mapType");
                if (mapType.equals("0")) {
                    return point;
                } else if (mapType.equals("1")) {
                    c.from(com.amap.api.maps.CoordinateConverter.CoordType.BAIDU);
                    c.coord(point);
                    return c.convert();
                } else if (mapType.equals("2")) {
                    c.from(com.amap.api.maps.CoordinateConverter.CoordType.GOOGLE);
                    c.coord(point);
                    return c.convert();
                }
            }
        }
        return point;
    }

    // 划分轨迹点：绘制点与区域内列表点
    private void classifyPoints() {
        // Splits the filtered points. Fence points, points outside any zone (in_zone is a single
        // space), and zone points whose successor is a fence event are drawn on the route. The
        // other zone points only go to the list. With no points, nothing is drawn.
        drawnPoints.clear();
        inZonePoints.clear();
        listPoints.clear();
        for (int i = 0; i < points.size() - 1; i++) {
            PointInfo point = points.get(i);
            if (point.iEFIDType == 1 || point.iEFIDType == 2) {
                drawnPoints.add(point);
                continue;
            }
            PointInfo next = points.get(i + 1);
            if (!point.in_zone.equals(" ") && next.iEFIDType != 2 && next.iEFIDType != 1) {
                inZonePoints.add(point);
            } else {
                drawnPoints.add(point);
            }
        }
        if (points.size() > 0) {
            drawnPoints.add(points.get(points.size() - 1));
        }
        // listPoints starts with drawnPoints in the same order, so a drawn point's list position
        // equals its drawn index. onMarkerClick uses this when it assigns selectedIndex from a
        // list position. In-zone points follow after the drawn ones, so the list is not in overall
        // time order.
        listPoints.addAll(drawnPoints);
        listPoints.addAll(inZonePoints);
    }

    // 缓存今天以前的轨迹数据
    private void saveTraceCache(String[] days) {
        // Called with the points parsed for the requested days, sorted but not yet filtered, so
        // the cache holds unfiltered points and the filters rerun on load. The loop stops at the
        // first day equal to today, so a newest-first list that starts with today caches nothing.
        Calendar ct = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(ct.getTime());
        for (int i = 0; i < days.length && !today.equals(days[i]); i++) {
            JSONObject dayObject = new JSONObject();
            dayObject.put("time", days[i]);
            JSONArray list = new JSONArray();
            dayObject.put("list", list);
            // Each day's entry takes the points whose timestamp starts with that day, written
            // under the same keys loadHistoryTrace reads.
            for (int j = 0; j < points.size(); j++) {
                PointInfo p = points.get(j);
                if (p.mTimeStamp.substring(0, 8).equals(days[i])) {
                    JSONObject item = new JSONObject();
                    item.put("mLat", p.lat);
                    item.put("mLng", p.lng);
                    item.put("angle", p.angle);
                    item.put("direction", p.direction);
                    item.put("efenceName", p.efenceName);
                    item.put("iEFIDType", p.iEFIDType);
                    item.put("inteval", p.inteval);
                    item.put("iSosType", p.iSosType);
                    item.put("loctype", p.loctype);
                    item.put("mAddressDesc", p.mAddressDesc);
                    item.put("mTimeStamp", p.mTimeStamp);
                    item.put("radius", p.radius);
                    item.put("speed", p.speed);
                    item.put("type", p.type);
                    item.put("visible", p.visible);
                    item.put("drop", p.drop);
                    item.put("in_zone", p.in_zone);
                    item.put("mapType", p.map_type);
                    item.put("region", p.region);
                    if (p.secInf != null) {
                        JSONObject zone = new JSONObject();
                        zone.put("secInf_lat", p.secInf.sCenter_lat);
                        zone.put("secInf_lng", p.secInf.sCenter_lng);
                        zone.put("secInf_lat_baidu", p.secInf.sCenter_lat_baidu);
                        zone.put("secInf_lng_baidu", p.secInf.sCenter_lng_baidu);
                        zone.put("secInf_radius", p.secInf.sRadius);
                        zone.put("secInf_id", p.secInf.keyEFID);
                        zone.put("secInf_name", p.secInf.sName);
                        zone.put("secInf_desc", p.secInf.desc);
                        zone.put("secInf_timestamp", p.secInf.timestamp);
                        item.put("secInf", zone);
                    }
                    list.add(item);
                }
            }
            LocalTraceStore cache = LocalTraceStore.getInstance(this);
            // Any existing entry for the day is deleted first. The store then drops its oldest day
            // once it holds more than 6, and only a non-empty list is saved.
            if (cache.getTrace(watch.getEid(), days[i]) != null && !cache.getTrace(watch.getEid(), days[i]).equals("")) {
                cache.deleteTrace(watch.getEid(), days[i]);
            }
            String saved = cache.getTrace(watch.getEid(), days[i]);
            if (saved != null && !saved.equals("")) {
                LogUtil.e(saved);
            }
            if (cache.getCount(watch.getEid()) > 6) {
                cache.deleteOldest(watch.getEid());
            }
            if (list.size() > 0) {
                LocalTraceStore.getInstance(this).saveTrace(watch.getEid(), days[i], dayObject.toJSONString());
            }
        }
    }

    /**
     * Handles every cloud reply. For result code 1 it dispatches on CID: the counter reply updates
     * the calendar data, the trace reply rebuilds and redraws the day, and 60022 stores the
     * watch's monitor switch. A failed trace request switches the panel to an error or no-data
     * state, rewinds the seek bar, and asks the handler to hide the loading dialog two seconds
     * later.
     */
    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject rsltMsg) {
        int resultCode = CloudBridgeUtil.getCloudMsgRC(rsltMsg);
        int cid = (Integer) rsltMsg.get("CID");
        if (1 == resultCode) {
            // Request okay!
            switch (cid) {
                case 50042: // Call for counter reply
                    LogUtil.d(TAG + "  getTraceCounterGroupByDay end");
                    JSONObject jCounterTrace = (JSONObject) rsltMsg.get("PL");
                    if (jCounterTrace.size() == 0) {
                        pointCount = 0;
                    } else {
                        CalendarData.parseCounter(jCounterTrace);
                        CalendarData.saveToDb(getApplicationContext(), watch.getEid());
                    }
                    break;
                case 50052: // Call for history trace reply
                    JSONObject list = (JSONObject) rsltMsg.get("PL");
                    JSONObject jforTracing = (JSONObject) list.get("List");

                    LogUtil.d(TAG + "  getHistoryTraceDataByDay end");
                    routeLatLngs.clear();
                    points.clear();
                    resetCounters();
                    totalCount = list.size();
                    LogUtil.d(TAG + "  list.size(): " + totalCount);
                    // Each PL entry is keyed by its timestamp. The type tally counts the result
                    // type before parsing, so entries that parseTracePoint later rejects are still
                    // counted.
                    for (Map.Entry<String, Object> entry : list.entrySet()) {
                        String timeStamp = entry.getKey();
                        String dateCache = timeStamp.substring(0, 8);
                        JSONObject temp = (JSONObject) entry.getValue();
                        JSONObject resultJObj = (JSONObject) temp.get("result");
                        String status = (String) resultJObj.get("type"); // Get result/type substring
                        if (temp.get("status").equals("1") && status != null) {
                            if (status.equals("0")) {
                                failCount++;
                                LogUtil.d(TAG + "  Fail time:" + timeStamp.substring(0, 12));
                            } else if (status.equals("1")) {
                                gpsCount++;
                            } else if (status.equals("2")) {
                                wifiCount++;
                            } else if (status.equals("3")) {
                                mixCount++;
                            } else if (status.equals("4")) {
                                cellCount++;
                            } else if (status.equals("5")) {
                                otherCount++;
                            } else if (status.equals("50")) {
                                goCount++;
                            }
                        }
                        parseTracePoint((JSONObject) entry.getValue(), timeStamp);
                    }
                    LogUtil.d(TAG + "  " + selectedDay + "  Total:" + totalCount + ",GPS:" + gpsCount + ",Wifi:" + wifiCount + ",Cell:" + cellCount + ",Mix:" + mixCount + ",Other:" + otherCount + ",Fail:" + failCount);
                    app.sdcardLog(selectedDay + "  Total:" + totalCount + ",GPS:" + gpsCount + ",Wifi:" + wifiCount + ",Cell:" + cellCount + ",Mix:" + mixCount + ",Other:" + otherCount + ",Fail:" + failCount);

                    if (showStatistics) {
                        TraceExporter.export(this, selectedDay, app.getCurUser().getFocusWatch().getEid(), points,
                                app.getCurUser().getFocusWatch().getNickname());
                    }

                    // json-smart's JSONObject is a HashMap, so entries arrive in no particular
                    // order. Sorting by timestamp puts the points in time order before any filter
                    // runs.
                    if (points.size() > 1) {
                        Collections.sort(points, timeComparator);
                    }
                    // Caching runs before drop extraction and filtering, so each stored day keeps
                    // every parsed point.
                    saveTraceCache((String[]) ((JSONObject) reqMsg.get("PL")).get("Date"));
                    computeAngles();
                    extractDropPoints();
                    pointCount = points.size();

                    LogUtil.d(TAG + "  Original points sorted: ");

                    LogUtil.d(TAG + "  Filter before: " + points.size());

                    if (!showAllDots) {
                        rawPoints.clear();
                        rawPoints.addAll(points);

                        int originalPoints = points.size();
                        filterBySpeed();
                        speedFilterCount = originalPoints - points.size(); // 速度过滤的点计数

                        filterDistanceJitter(); // first passing
                        firstDistanceFilterCount = originalPoints - speedFilterCount - points.size();
                        LogUtil.e("first dis filter :" + firstDistanceFilterCount);

                        filterCellPoints();
                        cellFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount - points.size();
                        LogUtil.e("cell filter :" + cellFilterCount);

                        filterByAngle();
                        angleFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount - cellFilterCount - points.size();
                        LogUtil.e("ang filter :" + angleFilterCount);

                        filterDistanceJitter(); // second passing
                        secondDistanceFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount
                                - cellFilterCount - angleFilterCount - points.size();
                        LogUtil.e("second dis filter :" + secondDistanceFilterCount);

                        filterClusters();
                        cellAngleFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount
                                - cellFilterCount - angleFilterCount - secondDistanceFilterCount - points.size();
                        LogUtil.e("cellang filter :" + cellAngleFilterCount);

                        filterDistanceJitter(); // third passing
                        thirdDistanceFilterCount = originalPoints - speedFilterCount - firstDistanceFilterCount
                                - cellFilterCount - angleFilterCount - secondDistanceFilterCount - cellAngleFilterCount - points.size();
                        LogUtil.e("third dis filter :" + thirdDistanceFilterCount);
                        totalFilteredCount = originalPoints - points.size(); // 过滤的点总数
                    }

                    classifyPoints();

                    LogUtil.d(TAG + "  Filter after: " + points.size());

                    drawTraceRoute();
                    LogUtil.d(TAG + "  drawTraceItem end");
                    if (points.size() > 0) {
                        if (retryButton.getVisibility() == View.VISIBLE) {
                            retryButton.setVisibility(View.GONE);
                        }
                        showPointDetail(points.get(0).mLatlng);
                    } else {
                        showBottomStatus(BottomStatus.NO_DATA);
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 60022:
                    int monitorResultCode = CloudBridgeUtil.getCloudMsgRC(rsltMsg);
                    JSONObject trace_req = (JSONObject) reqMsg.get("PL");
                    JSONObject trace_rsp = (JSONObject) rsltMsg.get("PL");
                    if (1 == monitorResultCode) {
                        // The stored switch is per watch, and only the value "1" hides the notice.
                        if (trace_req != null && trace_rsp != null && app.getNetService() != null) {
                            String eid = (String) trace_req.get("EID");
                            LogUtil.e("HistoryTrace mapget:" + eid + ":" + trace_rsp);
                            String state = (String) trace_rsp.get("track_monitor_onoff");
                            if (state != null) {
                                app.setValue(eid + "track_monitor_onoff", state);
                                if (!app.getStringValue(watch.getEid() + "track_monitor_onoff", "0").equals("1")) {
                                    monitorLayout.setVisibility(View.VISIBLE);
                                    noticeText.setText(getString(2131891217));
                                    showBottomStatus(BottomStatus.NO_DATA);
                                } else {
                                    monitorLayout.setVisibility(View.GONE);
                                }
                            }

                            state = (String) trace_rsp.get("track_monitor_onoff_model");
                            if (state != null) {
                                app.setValue(eid + "track_monitor_onoff_model", state);
                            }
                        }
                    } else {
                        LogUtil.e("mapmget error rc = " + monitorResultCode);
                    }
                    break;
            }
        } else if (resultCode == -200) {
            // Only failures of the trace request change the screen; for the counter request, only
            // non-matching codes reach the log line at the end.
            if (cid == 50052) {
                LogUtil.d(TAG + "  getHistoryTraceDataByDay fail: " + resultCode);
                // Request network error, show reload button
                showBottomStatus(BottomStatus.NETWORK_ERR);
                resetProgress();
                Handler handler = uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(2, 2000);
                }
            }
        } else if (resultCode == -201 || resultCode == -202 || resultCode == -203) {
            if (cid == 50052) {
                LogUtil.d(TAG + "  getHistoryTraceDataByDay fail: " + resultCode);
                // No Network
                showBottomStatus(BottomStatus.NO_NET);
                resetProgress();
                Handler handler = uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(2, 2000);
                }
            }
        } else if (resultCode == -12) {
            if (cid == 50052) {
                LogUtil.d(TAG + "  getHistoryTraceDataByDay fail: " + resultCode);
                // No Datas
                showBottomStatus(BottomStatus.NO_DATA);
                resetProgress();
                Handler handler = uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(2, 2000);
                }
            }
        } else if (cid == 50042) {
            LogUtil.d(TAG + "  getTraceCounterGroupByDay fail: " + resultCode);
        }
    }

    /**
     * Tallies a cached point's type letter into the same counters that doCallBack fills from the
     * numeric result type.
     */
    private void countType(String code) {
        if (code.equals("G")) {
            gpsCount++;
        } else if (code.equals("W")) {
            wifiCount++;
        } else if (code.equals("H")) {
            mixCount++;
        } else if (code.equals("C")) {
            cellCount++;
        } else if (code.equals("N")) {
            failCount++;
        } else if (code.equals("O")) {
            otherCount++;
        } else if (code.equals("GO")) {
            goCount++;
        }
    }

    /**
     * Shows a drop point's address and time, tagged "DROP". index refers to dropPoints, not
     * points.
     */
    private void showDropInfo(int index) {
        String officialDef = dropPoints.get(index).mAddressDesc;
        addressText.setText(officialDef);
        String timeStampTemp = formatTimeLabel(dropPoints.get(index).mTimeStamp);
        timeText.setText(timeStampTemp + "  DROP");
        addressText.requestFocus();
        addressText.setSelected(true);
    }

    /**
     * Picks a round distance for the current zoom band and sets the bar's width to that distance
     * divided by the map's metres per pixel. Example: zoom 16.5 falls in the 100 band, so at 0.5 m
     * per pixel the bar is 200 px wide. From zoom 13.1 downward the label uses the second unit
     * string and the number counts thousands, e.g. "1" with a 1000 m width. At zoom 1 or below the
     * width is left unchanged.
     */
    private void updateScaleBar() {
        //获取比例尺上的文字
        CameraPosition cp = aMap.getCameraPosition();
        if (cp == null) {
            return;
        }
        //一像素需要多少单位的距离
        float scale = aMap.getScalePerPixel();
        //设置比例尺的长度
        ViewGroup.LayoutParams params = scaleBar.getLayoutParams();
        if (cp.zoom >= 18.8) {
            scaleText.setText("10" + getResources().getString(2131891256));
            params.width = (int) (10.0f / scale);
        } else if (cp.zoom >= 18) {
            scaleText.setText("25" + getResources().getString(2131891256));
            params.width = (int) (25.0f / scale);
        } else if (cp.zoom > 17.1) {
            scaleText.setText("50" + getResources().getString(2131891256));
            params.width = (int) (50.0f / scale);
        } else if (cp.zoom > 16.1) {
            scaleText.setText("100" + getResources().getString(2131891256));
            params.width = (int) (100.0f / scale);
        } else if (cp.zoom > 15.1) {
            scaleText.setText("200" + getResources().getString(2131891256));
            params.width = (int) (200.0f / scale);
        } else if (cp.zoom > 14.1) {
            scaleText.setText("500" + getResources().getString(2131891256));
            params.width = (int) (500.0f / scale);
        } else if (cp.zoom > 13.1) {
            scaleText.setText("1" + getResources().getString(2131891253));
            params.width = (int) (1000.0f / scale);
        } else if (cp.zoom > 12.1) {
            scaleText.setText("2" + getResources().getString(2131891253));
            params.width = (int) (2000.0f / scale);
        } else if (cp.zoom > 11.1) {
            scaleText.setText("5" + getResources().getString(2131891253));
            params.width = (int) (5000.0f / scale);
        } else if (cp.zoom > 10.1) {
            scaleText.setText("10" + getResources().getString(2131891253));
            params.width = (int) (10000.0f / scale);
        } else if (cp.zoom > 9.1) {
            scaleText.setText("20" + getResources().getString(2131891253));
            params.width = (int) (20000.0f / scale);
        } else if (cp.zoom > 8.1) {
            scaleText.setText("30" + getResources().getString(2131891253));
            params.width = (int) (30000.0f / scale);
        } else if (cp.zoom > 7.1) {
            scaleText.setText("50" + getResources().getString(2131891253));
            params.width = (int) (50000.0f / scale);
        } else if (cp.zoom > 6.1) {
            scaleText.setText("100" + getResources().getString(2131891253));
            params.width = (int) (100000.0f / scale);
        } else if (cp.zoom > 5.1) {
            scaleText.setText("200" + getResources().getString(2131891253));
            params.width = (int) (200000.0f / scale);
        } else if (cp.zoom > 4.1) {
            scaleText.setText("500" + getResources().getString(2131891253));
            params.width = (int) (500000.0f / scale);
        } else if (cp.zoom > 3.1) {
            scaleText.setText("1000" + getResources().getString(2131891253));
            params.width = (int) (1000000.0f / scale);
        } else if (cp.zoom > 1) {
            scaleText.setText("1500" + getResources().getString(2131891253));
            params.width = (int) (1500000.0f / scale);
        }
        scaleBar.setLayoutParams(params);
    }

    public WatchData getCurWatch() {
        return watch;
    }

    /**
     * The MapView needs the activity's lifecycle calls, so each override here forwards its own
     * call to it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Re-evaluates the monitor notice when returning from the settings screens. It first decides
     * by operation mode, where 4 shows the notice. Then, with the trace-type switch on, the
     * monitor flag decides and overrides the first result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (myApp.getIntValue(watch.getEid() + "operation_mode_value", 3) != 4) {
            monitorLayout.setVisibility(View.GONE);
        } else {
            monitorLayout.setVisibility(View.VISIBLE);
        }
        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            //轨迹监控开关切换后，展示相应的页面
            LogUtil.e("TRACK_MONITOR_ONOFF = " + app.getStringValue(watch.getEid() + "track_monitor_onoff", "0"));
            if (!app.getStringValue(watch.getEid() + "track_monitor_onoff", "0").equals("1")) {
                noticeText.setText(getString(2131891217));
                monitorLayout.setVisibility(View.VISIBLE);
                showBottomStatus(BottomStatus.NO_DATA);
            } else {
                monitorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Stops the handler from delivering queued messages and sets it to null, which the null checks
     * before sendEmptyMessageDelayed depend on. CalendarData's shared selection fields are reset
     * as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG + "  historytrace ondestroy.");
        mapView.onDestroy();
        selectedIndex = 0;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        CalendarData.selectMode = 2;
        CalendarData.selectDate.setDay(1);
        CalendarData.selectDate.setMonth(1);
        CalendarData.selectDate.setYear(1900);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Taps on currentMarker are consumed without any action. For other markers, the stored
     * timestamp finds the point in listPoints. A drawn point also moves the seek bar and progress
     * line, and every match updates the panel and the selection marker. selectedIndex is finally
     * taken from the marker's position in routeLatLngs. Drop markers are looked up in dropPoints
     * by the same timestamp. Returning true tells the map the tap was handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(currentMarker)) {
            return true;
        } else {
            String ts = (String) marker.getObject();
            int i = 0;
            int k;
            // first need find corresponding point by timestamp
            for (PointInfo p : listPoints) {
                if (p.mTimeStamp.equals(ts)) {
                    if (drawnPoints.contains(p)) {
                        // Change the icon
                        selectTracePoint(p);
                        // For drawn points the list position equals the drawn index, because
                        // listPoints begins with drawnPoints.
                        selectedIndex = i;
                    }
                    showPointDetail(listPoints.get(i).mLatlng);
                    selectedListIndex = i;
                    updateCurrentMarker(listPoints.get(i));
                    setIndexByLatLng(marker.getPosition());
                    break;
                }
                i++;
            }
            for (k = 0; k < dropPoints.size(); ++k) {
                if (ts.equals(dropPoints.get(k).mTimeStamp)) {
                    updateCurrentMarker(dropPoints.get(k));
                    showDropInfo(k);
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Tapping the map closes the SOS info window that selectTracePoint opened.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    @Override
    public void onCameraChange(CameraPosition p) {
        //Because of calling back too many times, so no settext here
    }

    /**
     * Runs once per finished camera move, unlike onCameraChange. At zoom 17 and above, zoomMarkers
     * get the detailed icon, and below that the plain one; the scale bar is then redrawn.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition p) {
        if (p != null) {
            currentZoom = p.zoom;
            if (currentZoom >= 17) {
                for (int i = 0; i < zoomMarkers.size(); ++i) {
                    zoomMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(2131234892));
                }
            } else {
                for (int i = 0; i < zoomMarkers.size(); ++i) {
                    zoomMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(2131235134));
                }
            }
            updateScaleBar();
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        updateScaleBar();
    }

    enum BottomStatus {
        NO_DATA,//无轨迹数据时
        GETTING_DATA,//获取历史轨迹数据过程中
        /**
         * Set for result code -200 on the trace request. It shows the retry button and an extra
         * line of text.
         */
        NETWORK_ERR,
        /**
         * Set for result codes -201, -202 and -203 on the trace request. It also shows the retry
         * button.
         */
        NO_NET
    }

    /**
     * Reacts only to user drags once a route exists. The progress line is seeded with the first
     * drawn point, then extended or trimmed by the points between the old and new index: from 2 to
     * 5 it appends points 3, 4 and 5, and from 5 to 2 it removes them. The bar's max is
     * drawnPoints.size() - 1, so the forward loop stays in range. The marker, panel, camera and
     * icon then follow the new index. Invisible points show the empty hint instead of details.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && tracePolyline != null && drawnPoints.size() > 0) {
            if (progressLatLngs.size() == 0) {
                progressLatLngs.add(drawnPoints.get(0).mLatlng);
            }
            ArrayList<LatLng> diff = new ArrayList<>();
            if (selectedIndex < progress) {
                for (int i = selectedIndex + 1; i <= progress; ++i) {
                    diff.add(drawnPoints.get(i).mLatlng);
                }
                progressLatLngs.addAll(diff);
            } else if (selectedIndex > progress) {
                for (int i = progress + 1; i <= selectedIndex && i < drawnPoints.size(); ++i) {
                    diff.add(drawnPoints.get(i).mLatlng);
                }
                progressLatLngs.removeAll(diff);
            } else {
                return;
            }
            if (progressLatLngs.size() > 1) {
                traceLine.setPoints(progressLatLngs);
            } else {
                progressLatLngs.clear();
                traceLine.setPoints(progressLatLngs);
            }
            currentMarker.setToTop();
            currentMarker.setPosition(drawnPoints.get(progress).mLatlng);
            selectedIndex = progress;
            selectedListIndex = progress;
            if (drawnPoints.get(progress).visible) {
                showPointDetail(drawnPoints.get(progress).mLatlng);
            } else {
                showEmptyHint();
            }
            moveCameraIfNeeded(drawnPoints.get(progress).mLatlng);
            // Change image for current marker
            updateCurrentMarkerIcon(drawnPoints.get(selectedIndex));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Dispatches on view id. The three range tabs set rangeType to 0, 1 or 2, clear the map and
     * progress line, and request one, three or five days through requestTraceForRange. Tapping the
     * tab that is already active does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362429: // zoom out
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 500, null);
                break;
            case 2131362430: // zoom in
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 500, null);
                break;
            case 2131363494: // month tab
                if (rangeType != 2) {
                    rangeType = 2;
                    tabDayText.setTextColor(getResources().getColor(2131099852));
                    tabWeekText.setTextColor(getResources().getColor(2131099852));
                    tabMonthText.setTextColor(getResources().getColor(2131099834));
                    aMap.clear();
                    requestTraceForRange();
                    if (traceLine != null) {
                        traceLine.remove();
                        traceLine = null;
                    }
                    drawnPoints.clear();
                }
                break;
            case 2131364597: // back
                finish();
                break;
            case 2131365437: // progress -1
                stepBackward();
                break;
            case 2131366025: // trace settings
                openTraceSettings();
                break;
            case 2131366625: // progress +1
                stepForward();
                break;
            case 2131366704: // day tab
                if (rangeType != 0) {
                    rangeType = 0;
                    tabDayText.setTextColor(getResources().getColor(2131099834));
                    tabWeekText.setTextColor(getResources().getColor(2131099852));
                    tabMonthText.setTextColor(getResources().getColor(2131099852));
                    aMap.clear();
                    requestTraceForRange();
                    if (traceLine != null) {
                        traceLine.remove();
                        traceLine = null;
                    }
                    drawnPoints.clear();
                }
                break;
            case 2131366994: // Request trace data again
                requestHistoryTrace(new String[]{selectedDay});
                break;
            case 2131367768: // week tab
                if (rangeType != 1) {
                    rangeType = 1;
                    tabDayText.setTextColor(getResources().getColor(2131099852));
                    tabWeekText.setTextColor(getResources().getColor(2131099834));
                    tabMonthText.setTextColor(getResources().getColor(2131099852));
                    aMap.clear();
                    requestTraceForRange();
                    if (traceLine != null) {
                        traceLine.remove();
                        traceLine = null;
                    }
                    drawnPoints.clear();
                }
                break;
            case 2131367888: {
                //Tag the currently selected point to the list page so it can show up in list automatically
                if (listPoints != null && listPoints.size() > 0) {
                    ArrayList<TracePointInf> newList = new ArrayList<>();
                    for (PointInfo p : listPoints) {
                        TracePointInf newPtinf = new TracePointInf();
                        newPtinf.mLat = p.mLatlng.latitude;
                        newPtinf.mlng = p.mLatlng.longitude;
                        newPtinf.mAddressDesc = p.mAddressDesc;
                        newPtinf.mTimeStamp = p.mTimeStamp;
                        newPtinf.iSosType = p.iSosType;
                        newPtinf.iEFIDType = p.iEFIDType;
                        newPtinf.radius = p.radius;
                        newPtinf.type = p.type;
                        newPtinf.efenceName = p.efenceName;
                        newPtinf.inteval = p.inteval;
                        newPtinf.loctype = p.loctype;
                        newPtinf.angle = p.angle;
                        newList.add(newPtinf);
                    }
                    Intent intent = new Intent(this, HistoryTraceListActivity.class);
                    intent.putParcelableArrayListExtra("list", newList);
                    intent.putExtra("ptime", listPoints.get(selectedListIndex).mTimeStamp);
                    intent.putExtra("days", rangeType);
                    intent.putExtra("title_time", selectedDay);
                    startActivityForResult(intent, 0);
                }
            }
            break;
            case 2131368719: // next day
                // The progress line is emptied before the day changes, so the old day's highlight
                // does not stay while the new day loads.
                if (traceLine != null) {
                    progressLatLngs.clear();
                    traceLine.setPoints(progressLatLngs);
                }
                toNextDay();
                break;
            case 2131368884: // previous day
                if (traceLine != null) {
                    progressLatLngs.clear();
                    traceLine.setPoints(progressLatLngs);
                }
                toPreDay();
                break;
            case 2131369437: { // date picker
                // The dialog is shown first and then told which day to highlight, formatted as
                // yyyyMMdd.
                dateDialog.show();
                String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(selectedDate);
                dateDialog.setSelectedDate(day);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sets currentMarker's icon and rotation for the selected drawn point. At the final point it
     * uses the end icon and the last route marker's rotation. Elsewhere it uses the dot or SOS
     * icon, turned toward the next drawn point.
     */
    private void updateCurrentMarkerIcon(PointInfo point) {
        if (selectedIndex == drawnPoints.size() - 1) {
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(endBitmap.copy(endBitmap.getConfig(), false)));
            currentMarker.setRotateAngle(pointMarkers.get(pointMarkers.size() - 1).getRotateAngle());
        } else if (selectedIndex < drawnPoints.size() - 1) {
            if (point.iEFIDType == 1 ||
                    point.iEFIDType == 2) {
                // draw fence
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(dotBitmap.copy(dotBitmap.getConfig(), false)));
            }
            if (point.iSosType == 1) {
                //sos object
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(sosBitmap.copy(sosBitmap.getConfig(), false)));
            }
            if (point.iEFIDType != 1 &&
                    point.iSosType != 1 &&
                    point.iEFIDType != 2) {
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(dotBitmap.copy(dotBitmap.getConfig(), false)));
            }
            float angle = (float) calculateBearing(point.mLatlng, drawnPoints.get(selectedIndex + 1).mLatlng);
            currentMarker.setRotateAngle(angle);
        }
    }

    /**
     * Advances one drawn point. Moving from 0 to 1 seeds the progress line with points 0 and 1,
     * because a line needs two vertices. Each later step appends the new point, so moving from 1
     * to 2 gives [p0, p1, p2]. The bar, marker, panel, camera and icon follow the new index.
     */
    private void stepForward() {
        if (selectedIndex < drawnPoints.size() - 1) {
            ++selectedIndex;
            selectedListIndex = selectedIndex;
            traceSeekBar.setProgress(selectedIndex);
            if (selectedIndex > 1) {
                progressLatLngs.add(drawnPoints.get(selectedIndex).mLatlng);
                traceLine.setPoints(progressLatLngs);
            } else {
                if (progressLatLngs.size() == 0) {
                    progressLatLngs.add(drawnPoints.get(0).mLatlng);
                    progressLatLngs.add(drawnPoints.get(1).mLatlng);
                    traceLine.setPoints(progressLatLngs);
                }
            }
            currentMarker.setToTop();
            currentMarker.setPosition(drawnPoints.get(selectedIndex).mLatlng);
            showPointDetail(drawnPoints.get(selectedIndex).mLatlng);
            moveCameraIfNeeded(drawnPoints.get(selectedIndex).mLatlng);
            updateCurrentMarkerIcon(drawnPoints.get(selectedIndex));
        }
    }

    /**
     * Steps back one point by dropping the last progress vertex. When fewer than two vertices
     * remain, the line is cleared and the selection returns to 0. From index 1 with [p0, p1], the
     * step leaves [p0], so the line empties and index 0 is selected. An empty progress line blocks
     * stepping back even when selectedIndex is above 0.
     */
    private void stepBackward() {
        if (selectedIndex > 0 && progressLatLngs.size() != 0) {
            --selectedIndex;
            selectedListIndex = selectedIndex;
            traceSeekBar.setProgress(selectedIndex);
            progressLatLngs.remove(progressLatLngs.size() - 1);
            if (progressLatLngs.size() > 1) {
                traceLine.setPoints(progressLatLngs);
            } else {
                selectedIndex = 0;
                selectedListIndex = selectedIndex;
                progressLatLngs.clear();
                traceLine.setPoints(progressLatLngs);
            }

            currentMarker.setToTop();
            currentMarker.setPosition(drawnPoints.get(selectedIndex).mLatlng);
            showPointDetail(drawnPoints.get(selectedIndex).mLatlng);
            moveCameraIfNeeded(drawnPoints.get(selectedIndex).mLatlng);
            updateCurrentMarkerIcon(drawnPoints.get(selectedIndex));
        }
    }
}
