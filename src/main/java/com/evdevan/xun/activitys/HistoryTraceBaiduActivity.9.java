package com.evdevan.xun.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welderex.wear.CalendarData;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.TraceExporter;
import com.evdevan.calendar.CalendarCustomDate;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TracePointInf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import net.minidev.json.JSONObject;

public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener,
        OnGetGeoCoderResultListener {
    private static String logTag = "HistoryTraceActivity";
    private static int MIN_DISTANCE_METERS = 30;

    private TextView dateText;
    private Date currentDate;
    private TextView dateLabel;
    private TextView durationText;
    private TextView dateText2;
    private SeekBar progressBar;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ConstraintLayout emptyLayout;
    private WatchData focusWatchData;
    private InfoWindow infoWindow;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView statusText;
    private Marker currentMarker;
    private GeoCoder geoCoder;
    private Polyline fullPolyline;
    private calendarView calendar;
    private DatePickerDialog dataHelper;
    Comparator<PointInfoBaidu> timeComparator;
    private LoadingDialog5 loadingDialog;
    private BralalorApp app;
    private Polyline polyline = null;
    private ArrayList<LatLng> highlightPoints = new ArrayList<>();
    private ArrayList<Marker> stopMarkers = null;
    private ArrayList<LatLng> latLngList = new ArrayList<>();
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints3 = new ArrayList<>();
    private ArrayList<SecurityZone> securityZones = new ArrayList<>();
    private ArrayList<PointInfoBaidu> addressPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints2 = new ArrayList<>();
    private ArrayList<PointInfoBaidu> allPoints = new ArrayList<>();
    private Drawable startDrawable = null;
    private Drawable endDrawable = null;
    private Drawable stopDrawable = null;
    private String dateKey = "";
    private int currentIndex = 0;
    private int lastSeekIndex = 0;
    private boolean debugTraceEnabled = false;
    private boolean debugTraceStatistics = false;
    private float mapZoom = 0.0F;
    private int bitmapIndex = 0;
    private Bitmap dropBitmap = null;
    private Bitmap arrowBitmap2 = null;
    private boolean isMapReady = false;
    private boolean finishWhenOff = false;
    private boolean mapLoaded = false;
    private List<String> dateList = new ArrayList<>();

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource ids are used as raw integers throughout, so they must match the generated R
        // values of the same build.
        setContentView(2131558622);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(com.kwad.sdk.R.color.white));
        app = (BralalorApp) getApplication();
        focusWatchData = app.getCurUser().getFocusWatch();
        mapView = (MapView) findViewById(2131362022);
        baiduMap = mapView.getMap();
        statusText = (TextView) findViewById(2131368627);
        currentDate = Calendar.getInstance().getTime();
        SharedPreferences prefs = getSharedPreferences(DevOptActivity.PREFS_NAME, 0);
        // A missing key reads as "", so the debug flag is on only when the stored string is "true"
        // in any letter case.
        if (prefs.getString(DevOptActivity.KEY_DEBUG_TRACE, "").equalsIgnoreCase("true")) {
            debugTraceEnabled = true;
        } else {
            debugTraceEnabled = false;
        }
        if (prefs.getString(DevOptActivity.KEY_TRACE_STATISTICS, "").equalsIgnoreCase("true")) {
            debugTraceStatistics = false;
        } else {
            LogUtil.d(logTag + "  mDebugTraceStatistics: " + debugTraceStatistics);
        }
        initSettings();
        startDrawable = getResources().getDrawable(2131233540);
        endDrawable = getResources().getDrawable(2131233540);
        stopDrawable = getResources().getDrawable(2131233540);
        initMarkerIcons();
        initMap();
        initViews();
        // Orders points by their timestamp strings, so the order is chronological only while every
        // timestamp has the same fixed-width format.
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
        // Reverse-geocode answers arrive asynchronously in onGetReverseGeoCodeResult, not at the
        // call site.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // For trace types other than "2" and "3", the empty overlay shows only when the stored
        // operation mode is 4; an unset mode reads as 3 and hides it.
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
        // Pending messages are dropped before the handler is nulled, so none can run against a
        // destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        mapView.onDestroy();
        mapView = null;
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
        // Resets the shared static calendar selection so the next picker starts from mode 2 and
        // day 1, month 1, year 1900 instead of this screen's choice.
        CalendarData.calendarMode = 2;
        CalendarData.selectedDate.setDay(1);
        CalendarData.selectedDate.setMonth(1);
        CalendarData.selectedDate.setYear(1900);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the trace list started from the list button; it returns the chosen
        // point's timestamp under "cur_point".
        if (requestCode == 0) {
            String timeStamp = data.getStringExtra("cur_point");
            if (timeStamp != null) {
                // idx counts positions in allPoints, so lastSeekIndex stays an allPoints index.
                int idx = 0;
                for (PointInfoBaidu point : allPoints) {
                    if (point.mTimeStamp.equals(timeStamp)) {
                        showPointInfo(point.mLatlng);
                        updateCarMarker(point);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point.mLatlng));
                        lastSeekIndex = idx;
                        // The play marker moves only for points in the filtered track, and only
                        // when that track has at least two points.
                        if (filteredPoints2.contains(point) && filteredPoints2.size() > 1) {
                            movePlayMarker(point);
                        }
                        return;
                    }
                    idx++;
                }
            }
        } else if (requestCode == 666) {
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
            // Settings are fetched again after either branch, so the new switch values come from
            // the cloud.
            finishWhenOff = true;
            requestTraceSettings();

        }
    }

    enum BottomStatus {
        NO_DATA, GETTING_DATA, NETWORK_ERR, NO_NET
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

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Zoom events that arrive before the map has loaded are ignored; after load, stopMarkers
        // is expected to be non-null.
        if (mapStatus == null || !mapLoaded) {
            return;
        }
        mapZoom = mapStatus.zoom;
        // At zoom 17 or closer the stop markers switch to one icon, below 17 to the other.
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

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only successful lookups are stored, with all spaces stripped from the address.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (filteredPoints2 != null && filteredPoints2.size() != 0) {
                String address = result.getAddress();
                result.getCityCode();
                int progress = progressBar.getProgress();
                // The address is stored on the entry at currentIndex as it stands when the result
                // arrives.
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

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clicks on the moving marker, or on markers without extra info, are consumed so the map
        // does no default handling.
        if (marker.equals(currentMarker)) {
            return true;
        }
        if (marker.getExtraInfo() == null) {
            return true;
        }
        // The marker's "time" extra is matched against point timestamps to find the clicked point.
        String timeStamp = marker.getExtraInfo().getString("time");

        int idx = 0;
        for (PointInfoBaidu point : allPoints) {
            if (!point.mTimeStamp.equals(timeStamp)) {
                idx++;
                continue;
            }
            if (filteredPoints2.contains(point) && filteredPoints2.size() > 1) {
                movePlayMarker(point);
                currentIndex = idx;
            }
            showPointInfo(allPoints.get(idx).mLatlng);
            lastSeekIndex = idx;
            updateCarMarker(allPoints.get(idx));
            break;
        }
        // Address markers are matched by the same timestamp and show their own address entry.
        for (int i = 0; i < addressPoints.size(); i++) {
            if (timeStamp.equals(addressPoints.get(i).mTimeStamp)) {
                updateCarMarker(addressPoints.get(i));
                showAddressAt(i);
                break;
            }
        }
        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            updateCarPosition(filteredPoints2.get(currentIndex).mLatlng);
        }
        // A point still holding the placeholder address text is looked up within a 500 m radius;
        // the answer fills it in later.
        if (filteredPoints2.get(currentIndex).mAddressDesc.equals(getString(2131888553))) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().
                    location(filteredPoints2.get(currentIndex).mLatlng).newVersion(1).radius(500));

        }
        return true;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtil.e("fromUser : " + fromUser);
        // Only drags by the user are handled; progress set from code returns here at once.
        if (!fromUser) {
            return;
        }
        LogUtil.e("seekbar : " + progress);

        if (fullPolyline != null && filteredPoints2.size() > 0) {
            int a1 = progress;
            drawPolyline();
            int b1 = currentIndex;
            // Dragging forward appends the newly passed points to the highlight, and dragging back
            // removes them. From index 3 to 6, points 4, 5 and 6 are added; going back to 4
            // removes 5 and 6.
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
                // An unchanged index returns early and skips the address lookup below.
                return;
            }

            // Fewer than two points cannot form a line, so the highlight polyline is removed
            // instead of updated.
            if (highlightPoints.size() > 1) {
                polyline.setPoints(highlightPoints);
            } else {
                polyline.remove();
                polyline = null;
            }
            LogUtil.e("seekbar : setPosition = " + filteredPoints2.get(progress).mLatlng.toString());
            currentIndex = progress;
            lastSeekIndex = progress;
            // Points marked invisible reset the title rather than open an info window.
            if (!filteredPoints2.get(progress).visible) {
                resetTitle();
            } else {
                showPointInfo(filteredPoints2.get(progress).mLatlng);
            }

            ensureVisible(filteredPoints2.get(progress).mLatlng);
        }
        LogUtil.e("onProgressChanged  progress = " + progress);
        // This part runs even without a drawn track, but needs at least two filtered points.
        if (filteredPoints2 != null && filteredPoints2.size() > 1) {
            int geoprogress = seekBar.getProgress();
            PointInfoBaidu point = filteredPoints2.get(geoprogress);
            LogUtil.e("onProgressChanged  mAddressDesc = " + point.mAddressDesc);
            currentIndex = progress;
            lastSeekIndex = progress;

            if (app.getCurWatchConfigData().isSwitch_trace_type()) {
                updateCarPosition(filteredPoints2.get(currentIndex).mLatlng);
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
        for (int i = 0; i < 92; i++) {
            // The day moves back before the first key is built, so today is never listed: i = 0
            // gives yesterday and i = 91 gives 92 days back.
            day.add(Calendar.DATE, -1);
            String key = format.format(day.getTime());
            // Each day's value must be an Integer, and only counts above zero are kept.
            if (daysData.get(key) != null && ((Integer) daysData.get(key)).intValue() > 0) {
                dateList.add(key);
            }
        }
        // Keys are gathered newest first; since yyyyMMdd strings sort chronologically, sorting
        // puts the oldest day first.
        if (dateList.size() > 1) {
            Collections.sort(dateList);
        }
        LogUtil.e("pb  " + dateList.size() + " dataList = " + dateList.toString());
        showDatePicker(dateList);
    }

    @Override
    public void getItemDate(CalendarCustomDate itemDate, int flag, int day) {
        // All of the previous day's points, zones and overlays are dropped before the new day
        // loads.
        currentIndex = 0;
        lastSeekIndex = 0;
        securityZones.clear();
        clearOverlays();
        latLngList.clear();
        points.clear();
        filteredPoints2.clear();
        filteredPoints3.clear();
        filteredPoints.clear();

        // The deprecated Date constructor takes year minus 1900 and a 0-based month, so calendar
        // month 3 becomes 2; the result is local midnight.
        Date clickDate = new Date(itemDate.getYear() - 1900, itemDate.getMonth() - 1, itemDate.getDay());
        DateFormat dateFormat = new SimpleDateFormat(getResources().getString(2131887784), Locale.CHINA);

        Date clickDate2 = new Date(itemDate.getYear() - 1900, itemDate.getMonth() - 1, itemDate.getDay());

        Calendar currentDate = Calendar.getInstance();
        Calendar clickCalendar = Calendar.getInstance();
        Calendar calendar3 = Calendar.getInstance();

        clickCalendar.setTime(clickDate2);

        int year = currentDate.get(Calendar.YEAR) - 1900;
        int month = currentDate.get(Calendar.MONTH);
        // Computes the first day of the month two months before the current one. In January (index
        // 0), month becomes 11 and then 10, which is November of the previous year. In May (index
        // 4), it becomes 3 and then 2, which is March.
        if (month + 1 <= 2) {
            year -= 1;//没到3月，减去1年
            month += 11;//3月，减去2个月
        } else {
            month -= 1;//3月以上，减去2个月
        }

        calendar3.setTime(new Date(year, month - 1, 1));
        long threepoint = calendar3.getTimeInMillis();//三个月前时间

        long clickPoint = clickCalendar.getTimeInMillis();

        // A clicked day whose midnight is less than 24 hours before now counts as today.
        if (currentDate.getTimeInMillis() - clickPoint < DateUtils.DAY_IN_MILLIS
        ) {
            dateText.setText(getTodayDateString());
            setControlsEnabled(true, false);
        } else {
            setControlsEnabled(true, true);
            dateText.setText("  " + dateFormat.format(clickDate) + "  ");
            // Only a click on exactly the computed first day matches, since both values are local
            // midnights.
            if (threepoint == clickPoint) {
                setControlsEnabled(false, true);
            }
        }

        calendar.hideCalendar();
        dateKey = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(clickDate);
        this.currentDate = clickDate;
        // Today's trace is always requested from the server. Other days go through
        // parseTraceResponse with the day key, and the check relies on the text set just above.
        if (dateText.getText().equals(getTodayDateString())) {
            showBottomStatus(BottomStatus.GETTING_DATA);
            requestTraceByDays(new String[]{dateKey});
        } else {
            parseTraceResponse(dateKey);
        }

        // A day change always returns to the first tab and its colours.
        bitmapIndex = 0;
        dateLabel.setTextColor(getResources().getColor(2131099834));
        durationText.setTextColor(getResources().getColor(2131099852));
        dateText2.setTextColor(getResources().getColor(2131099852));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131364597:
                finish();
                break;
            case 2131367888:
                // The list screen gets a copy of every point and the current allPoints index's
                // timestamp; its choice comes back as request code 0.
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
                // Taps within 2000 ms of the previous one are dropped.
                if (ClickUtils.isFastClick(2000L)) {
                    return;
                }
                // While isMapReady is set, a new day request is skipped.
                if (isMapReady) {
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay is already in progress, skip");
                    return;
                }

                requestTraceByDays(new String[]{dateKey});
                break;
            case 2131369437:
                showDatePicker(dateList);
                String str = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(currentDate);
                LogUtil.e("tmq selectdate = " + str);
                dataHelper.show();
                dataHelper.setSelectedDate(str);
                break;
            case 2131368884:
                if (ClickUtils.isFastClick(2000L)) {
                    return;
                }
                // Day navigation is ignored while the loading dialog is showing.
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
                openOperationSettings();
                break;
            case 2131366704:
                // Tabs 0, 1 and 2 each clear the map and reload the selected day; tapping the
                // active tab does nothing.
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
