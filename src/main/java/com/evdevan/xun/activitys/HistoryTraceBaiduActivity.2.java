package com.evdevan.xun.activitys;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.welderex.wear.CalendarData;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.LocalTraceStore;
import com.welderex.wear.TraceDbHelper;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import net.minidev.json.JSONObject;

/**
 * 历史轨迹
 */
public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudCallback,
        com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {
    private static String logTag = "HistoryTraceActivity";
    private WatchData watchData;
    private BaiduMap baiduMap;
    private Polyline polyline = null;
    private ArrayList<LatLng> highlightPoints = new ArrayList<>();
    private ArrayList<Marker> markers = null;
    private ArrayList<Marker> stopMarkers = null;
    private ArrayList<OverlayOptions> overlayOptions = null;
    private ArrayList<LatLng> latLngList = new ArrayList<>();
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    private ArrayList<SecurityZone> securityZones = new ArrayList<>();
    private calendarView calendar;
    private SeekBar progressBar;
    private TextView dateLabel;
    private Button authButton;
    private ConstraintLayout rootLayout;
    private GeoCoder geoCoder;
    private Marker currentMarker;
    private DatePickerDialog dateDialog;
    private Date currentDate;
    private ArrayList<PointInfoBaidu> filteredPoints2 = new ArrayList<>();
    private String dateKey = "";
    private int currentIndex = 0;
    private boolean dataLoaded = false;
    private int gpsCount;
    private int cellCount;
    private int wifiCount;
    private int countD;
    private int failCount;
    private int countG;
    private int totalCount;
    private int extraCount;
    private int countI;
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

    private Canvas canvas;
    private boolean isDataLoaded = false;
    private BralalorApp app;
    int addedPointCount = 0;

    enum BottomStatus {
        NO_DATA,
        GETTING_DATA,
        NETWORK_ERR,
        NO_NET
    }

    /**
     * This sends the per-day trace count request for this watch with a 20-second timeout, and
     * replies come back through this activity's CloudCallback. If the net service is null, nothing
     * is sent and no callback fires.
     */
    private void requestTraceCountByDay(String[] days) {
        LogUtil.d(logTag + "  getTraceCounterGroupByDay begin");
        MyMsgData msgData = new MyMsgData();
        msgData.setTimeout(20 * 1000);
        msgData.setCallback(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("EID", watchData.getEid());
        jsonObject.put("Days", days);
        String content = CloudBridgeUtil.obtainCloudMsgContent(50041, TimeUtil.generateMsgSN(), myApp.getToken(), jsonObject);
        msgData.setReqMsg(content);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMsg(msgData);
        }
    }

    /**
     * These static helpers expose private fields and methods to code that holds the activity, such
     * as the date listener in showDatePicker.
     */
    static BralalorApp getBralalorApp(HistoryTraceBaiduActivity activity) {
        return activity.app;
    }

    static void callUpdateTraceView(HistoryTraceBaiduActivity activity) {
        activity.updateTraceView();
    }

    /**
     * extraCount, countN, countO and addedPointCount are left untouched here.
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
     * Loading is skipped when the trace-type switch is on and the stored monitor flag for this
     * watch is not exactly "1". A missing flag reads as "0", so it also skips. The request for
     * today goes out before currentDate and dateKey are set.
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

        String[] days = {TimeUtil.getTimeStampLocal().substring(0, 8)};
        requestTraceByDays(days);
        currentDate = Calendar.getInstance().getTime();
        dateKey = TimeUtil.getTimeStampLocal().substring(0, 8);

        CalendarData.reset();
        TraceDbHelper.getInstance(getApplicationContext()).openDb();
        if (TraceDbHelper.getInstance(getApplicationContext()).loadCalendarData(watchData.getEid()) > 0) {
            // This assumes a positive count from loadCalendarData means CalendarData.dataList
            // holds at least one entry, filled after the reset above.
            CalendarData cd = CalendarData.dataList.get(CalendarData.dataList.size() - 1);
            Date lastDate = cd.getDate();
            Date now = Calendar.getInstance().getTime();
            long diff = now.getTime() - lastDate.getTime();
            long diffDays = diff / (1000 * 60 * 60 * 24);
            // diff is in milliseconds and the division truncates, so the last calendar entry must
            // be in the past and under 48 hours old. For example, 47 hours gives 1 day and
            // refreshes, while 49 hours gives 2 days and does not. A future entry never refreshes.
            if (diff > 0 && Math.abs(diffDays) <= 1) {
                CalendarData.refresh();
            }
        }

        cleanupOldData();

        // This is a one-time wipe of the local trace store. The default -1001, or any stored value
        // below 5, clears it, and storing 5 stops it from running again.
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
        activity.updateBottomView();
    }

    /**
     * The casts require Radius as Integer and the coordinates as Double. A missing Radius, or
     * missing Lat/Lng when there are no Baidu coordinates, fails on unboxing.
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
        boolean found = false;
        // Zones are matched by exact double equality of their Baidu centers. A duplicate only
        // raises the stored radius to the larger one.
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
        // The point always gets its own zone carrying this entry's radius, even when the list
        // keeps the earlier zone instead.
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
        activity.showTraceOnMap();
    }

    /**
     * Only the first stored zone is checked for the same center. On a match it keeps the smaller
     * radius and nothing is added. Every other zone is appended, even if its center repeats a
     * later entry.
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
            points.get(i).angle = getAngle(points.get(i).mLatlng, points.get(i + 1).mLatlng);
        }
    }

    static ArrayList getLatLngList(HistoryTraceBaiduActivity activity) {
        return activity.latLngList;
    }

    static void callRequestTraceByDays(HistoryTraceBaiduActivity activity, String[] days) {
        activity.requestTraceByDays(days);
    }

    /**
     * The listener receives a 1-based month, matching the range set at the end of this method.
     */
    private void showDatePicker(List<String> uploadDays) {

        dateDialog = new DatePickerDialog(HistoryTraceBaiduActivity.this, uploadDays);
        dateDialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onSelect(int year, int month, int day) {
                // Playback indexes and every point list are cleared before the new day is
                // requested, so data from the previous day is never mixed in.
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

                // oldCalendar keeps the current time of day, so the difference below is measured
                // from this moment, not from midnight.
                oldCalendar.set(Calendar.YEAR, year);
                oldCalendar.set(Calendar.MONTH, month - 1);
                oldCalendar.set(Calendar.DAY_OF_MONTH, day);

                Calendar minCalendar = Calendar.getInstance();
                minCalendar.add(Calendar.DATE, -89);
                min.setTime(minCalendar.getTime());

                long now = nowCalendar.getTimeInMillis();
                long old = oldCalendar.getTimeInMillis();

                // A selection under 24 hours before now takes the today path. It shows the
                // fetching hint and passes false as the second control flag. Earlier days pass
                // true for both flags.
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

                    // The earliest selectable day, 89 days back, turns the first control flag off.
                    // It is the lower end of the dialog range.
                    if ((min.get(Calendar.YEAR) == oldCalendar.get(Calendar.YEAR)) &&
                            (min.get(Calendar.MONTH) == oldCalendar.get(Calendar.MONTH)) &&
                            (min.get(Calendar.DAY_OF_MONTH) == oldCalendar.get(Calendar.DAY_OF_MONTH))) {
                        callSetControlsEnabled(HistoryTraceBaiduActivity.this, false, true);
                    }
                }
                // The day key uses the same eight-digit yyyyMMdd form as the key built in
                // loadTraceData. A fixed locale keeps the digits consistent.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                setDateKey(HistoryTraceBaiduActivity.this, simpleDateFormat.format(oldCalendar.getTime()));
                setSelectedDate(HistoryTraceBaiduActivity.this, oldCalendar.getTime());
                LogUtil.e("dbg after selectdate = " + simpleDateFormat.format(getSelectedDate(HistoryTraceBaiduActivity.this)));
                // Past dates are shown with two spaces on each side, so only the unpadded today
                // text can match here. Both branches request the same single day; only this one
                // also sets the bottom status.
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
        // The range runs from 89 days ago through today, which is 90 selectable days.
        // Calendar.MONTH is 0-based, so 1 is added to get the 1-based month the dialog uses.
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
     * Every marker gets its own bitmap instance, so later drawing on one does not affect the
     * others. The canvas field ends up pointing at arrowBitmap2.
     */
    private void loadBitmaps() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Matrix matrix = new Matrix();
        Matrix matrix05 = new Matrix();
        matrix05.setScale(0.5f, 0.5f);

        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tracksicon);
        // matrix05 halves both dimensions, so an 80x80 icon becomes 40x40. The half-scale source
        // is then drawn again onto it.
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

        Bitmap iconBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.haidi_marker_start);
        // haidi_marker_start and home_track_desc keep their original size. They are copied into a
        // new bitmap of the same width, height and config through an identity matrix.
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
     * With the trace-type switch on, the line is drawn in a transparent color and stays invisible.
     */
    private void drawPolyline() {
        int color = R.color.color_trace;
        boolean isBDr = app.getCurWatchConfigData().isSwitch_trace_type();
        if (isBDr) {
            color = com.huawei.hms.scankit.R.color.transparent;
        } else {
            color = R.color.color_trace;
        }

        // The line is created only once and needs at least two filtered points. It starts with the
        // first two points, held in highlightPoints. Its width scales with boundsScale, so it is 0
        // while boundsScale is still 0.
        if (filteredPoints2.size() > 1) {
            if (polyline == null) {
                PolylineOptions options = new PolylineOptions().color(getResources().getColor(color)).width((int) (12 * boundsScale));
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
        activity.initMapView();
    }

    /**
     * With fewer than two points the bar is disabled and pinned at 0, while currentIndex and
     * highlightPoints are left as they were.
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
        // The maximum is the last index, so progress maps directly to a point index. For example,
        // 5 points give 0 to 4.
        progressBar.setMax(filteredPoints2.size() - 1);
        progressBar.setProgress(0);
    }

    static Marker getCurrentMarker(HistoryTraceBaiduActivity activity) {
        return activity.currentMarker;
    }

    static void callPlayTrace(HistoryTraceBaiduActivity activity) {
        activity.playTrace();
    }

    static ConstraintLayout getRootLayout(HistoryTraceBaiduActivity activity) {
        return activity.rootLayout;
    }

    static void callLoadLocalTrace(HistoryTraceBaiduActivity activity, String[] days) {
        activity.loadLocalTrace(days);
    }

    /**
     * The check compares year and day of year in the default time zone. A null date is never
     * today.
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

    /**
     * The argument is ignored; every call returns a new, empty, mutable list.
     */
    private static List createEmptyList(Integer integer) {
        return new ArrayList();
    }

    static Button getAuthButton(HistoryTraceBaiduActivity activity) {
        return activity.authButton;
    }

    static void callStopPlay(HistoryTraceBaiduActivity activity) {
        activity.stopPlay();
    }

}
