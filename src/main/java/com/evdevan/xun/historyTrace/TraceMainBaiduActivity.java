/*
 * Shows one watch's location history for a single day on a Baidu map, with a seek bar and buttons
 * for stepping through the recorded points. When the map finishes loading, the view model is asked
 * for the monitor switch; true reveals the controls and requests the day list and the day's trace,
 * false shows the no-data layout. The trace observer draws the polyline, the start and end markers
 * and a movable position marker, then sizes the seek bar to the point list. The seek bar, the
 * point buttons and reverse geocoding share currentPointIndex and the view model's point list, and
 * each day change clears the map, the cache and the progress before requesting again.
 */
package com.evdevan.xun.historyTrace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.LoadingDialog5;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.HistorySettingActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.DisplayUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.ScrollingTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TraceMainBaiduActivity extends NormalAppCompatActivity {

    /**
     * Application object used for the current user, stored preferences and the watch head
     * drawable.
     */
    private BralalorApp app;
    /**
     * The focused watch; its eid keys every view model request and the monitor preference.
     */
    private WatchData watch;
    /**
     * Replaced by each showDatePicker call, so it always holds the most recently built dialog.
     */
    private DatePickerDialog dateSelector;

    private LoadingDialog5 loadingDialog;
    ConstraintLayout controlPanel;
    TextView preDayText;
    TextView nextDayText;
    LinearLayout dateLayout;
    TextView dateText;
    ScrollingTextView stationText;
    TextView lineText;
    TextView timeText;
    ImageView statusIcon;
    ImageButton lastPointButton;
    ImageButton nextPointButton;
    /**
     * Progress is an index into viewModel.getTracePoints(); max is size - 1, or 0 when there are
     * fewer than two points.
     */
    private SeekBar traceSeekBar;

    private MapView mapView;
    private BaiduMap baiduMap;


    /**
     * Set to null whenever baiduMap.clear() removes all overlays, so updatePositionMarker adds a
     * fresh marker instead of moving a removed one; several handlers return early while it is
     * null.
     */
    private Marker positionMarker;
    private GeoCoder geoCoder;
    /**
     * Non-null only while a popup is shown; clearInfoWindow uses it to decide whether the map's
     * info window needs hiding.
     */
    private InfoWindow infoWindow;
    /**
     * Selected day in yyyyMMdd form; the day navigation and request methods parse and format it
     * with that pattern.
     */
    private String selectedDate = "";
    /**
     * Point the user last chose, shared by the seek bar, the previous/next buttons and the reverse
     * geocode callback; reset to 0 on every day change.
     */
    private int currentPointIndex = 0;
    private TraceMainBaiduViewModel viewModel;
    /**
     * Order matters: the view model must exist before initViews registers observers, initViews
     * must find the views that setupSeekBar and updateDayNavigation use, and updateDayNavigation
     * needs selectedDate from initSelectedDate. geoCoder is assigned before onCreate returns, and
     * LiveData observers only deliver once the activity is started, so the trace observer never
     * sees it unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_trace_activity_main_baidu);
        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();
        viewModel = new ViewModelProvider(this).get(TraceMainBaiduViewModel.class);
        initSelectedDate();
        initMap();
        initViews();
        showDatePicker(null);
        setupSeekBar();
        updateDayNavigation();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            // Stores the returned address, with spaces removed, on the point so later visits reuse
            // it instead of geocoding again, then refreshes the status panel. It returns early
            // when the list is empty or either index is past its end, as after a day change while
            // the request was in flight.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                LogUtil.e("ReverseGeoCode result = " + reverseGeoCodeResult.toString());
                if (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    LogUtil.e("onGetReverseGeoCodeResult error = ");
                }else {
                    String address = reverseGeoCodeResult.getAddress();
                    int progress = traceSeekBar.getProgress();
                    if (viewModel.getTracePoints().isEmpty()||progress >= viewModel.getTracePoints().size()||currentPointIndex >=viewModel.getTracePoints().size()){
                        return;
                    }
                    // The first branch runs only when progress equals currentPointIndex, so in
                    // either branch the point updated is the one at currentPointIndex.
                    if (currentPointIndex == progress){
                        PointInfoBaidu pointInfoBaidu = viewModel.getTracePoints().get(progress);
                        pointInfoBaidu.mAddressDesc = address.replace(" ","");
                        updateStatusView(pointInfoBaidu);
                    }else {
                        PointInfoBaidu pointInfoBaidu = viewModel.getTracePoints().get(currentPointIndex);
                        pointInfoBaidu.mAddressDesc = address.replace(" ","");
                        updateStatusView(pointInfoBaidu);
                    }

                }
            }
        });


    }

    /**
     * The rest of the class parses selectedDate as yyyyMMdd, so the starting value must use that
     * form.
     */
    private void initSelectedDate(){
        selectedDate = TimeUtil.getDay();
    }

    /**
     * Shows the loading dialog unless it is already up; the trace ready and trace status observers
     * dismiss it. true sends a one-element date array to requestTraceByDates, false uses
     * loadTraceAsync for the same day.
     */
    private void requestTraceData(boolean isRequestDate) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        if(isRequestDate){
            viewModel.requestTraceByDates(app,watch.getEid(),new String[]{selectedDate});
        }else{
            viewModel.loadTraceAsync(app,watch.getEid(),selectedDate);
        }

    }

    /**
     * Turns off scale, zoom controls, compass and rotation, keeps overlook gestures, enables
     * indoor maps and adds a 60 px bottom view padding.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        
        if (mapView != null) {
            mapView.showScaleControl(false); // 隐藏比例尺
            mapView.showZoomControls(false); // 隐藏缩放控件
        }

        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        baiduMap.setIndoorEnable(true);
        baiduMap.showMapIndoorPoi(true);
        baiduMap.setBuildingsEnabled(false);
        baiduMap.setViewPadding(0, 0, 0, 60);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Data loading starts only here, so the trace observers never draw onto a map that
                // has not finished loading.
                viewModel.requestMonitorSwitch(app,watch.getEid());
            }
        });

    }

    /**
     * Creates the non-cancelable loading dialog, wires every click handler and registers the five
     * LiveData observers that drive the screen.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog5(this, getString(R.string.watch_trace_loading), false);
        loadingDialog.setCanceledOnTouchOutside(false);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imageView = findViewById(R.id.imageView6);
        // Registered during onCreate, as the activity result API requires registration before the
        // activity starts.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                        // The preference "<eid>track_monitor_onoff" defaults to "0"; any value
                        // other than "1" after returning from settings closes this screen.
                        if (!app.getStringValue(watch.getEid()+"track_monitor_onoff","0").equals("1")){
                            finish();
                        }else{
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            // Only refetches when no points are loaded.
                            if (viewModel.getTracePoints().isEmpty()){
                                viewModel.requestTraceByDates(app,watch.getEid(),new String[]{selectedDate});
                            }
                        }
                    }
                });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TraceMainBaiduActivity.this, HistorySettingActivity.class);
                launcher.launch(intent);
            }
        });


        ConstraintLayout tipLayout = findViewById(R.id.tipLayout);
        TextView tipText = findViewById(R.id.tipText);

        controlPanel = findViewById(R.id.control_panel);
        preDayText = findViewById(R.id.pre_day);
        nextDayText = findViewById(R.id.next_day);
        dateLayout = findViewById(R.id.date_selector_layout);
        dateText = findViewById(R.id.date_text);
        RelativeLayout infoLayout = findViewById(R.id.rl_info);
        stationText = findViewById(R.id.station_text);
        lineText = findViewById(R.id.line_text);
        statusIcon = findViewById(R.id.status_icon);
        timeText = findViewById(R.id.time_text);

        RelativeLayout layout = findViewById(R.id.controlLayoutMap);
        lastPointButton = findViewById(R.id.last_point);
        nextPointButton = findViewById(R.id.next_point);
        traceSeekBar = findViewById(R.id.seek_bar);
        // Zero or one point gives nothing to scrub, so the bar stays disabled until the trace
        // observer sets a real range.
        traceSeekBar.setEnabled(viewModel.getTracePoints().size() < 2 ? false : true);

        ConstraintLayout noDataLayout = findViewById(R.id.noDataLayout);
        Button retry = findViewById(R.id.btnRetry);
        // Retries from the no-data layout by asking the view model to refresh, which reports
        // through the same observers.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                viewModel.refreshTrace(app,watch.getEid());
            }
        });
        // Rebuilds the picker with the latest available dates before showing it, then highlights
        // the current selectedDate.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(viewModel.getAvailableDates());
                dateSelector.show();
                dateSelector.setSelectedDate(selectedDate);

            }
        });
        preDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 2000 ms guard drops repeat taps, each of which would otherwise clear the map
                // and start another request.
                if (ClickUtils.isFastClick(2000L)) return;

                toPreDay();
            }
        });
        nextDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isFastClick(2000L)) return;

                toNextDay();
            }
        });

        lastPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToPreviousPoint();
            }
        });
        nextPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextPoint();
            }
        });

        // Monitor-switch result: true shows the map controls and starts both the day list and the
        // selected day's trace; false or null shows the no-data layout instead.
        viewModel.getTraceLoadedData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean!=null&&aBoolean){
                    noDataLayout.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    controlPanel.setVisibility(View.VISIBLE);

                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    viewModel.requestDayList(app,watch.getEid());
                    viewModel.requestTraceByDates(app,watch.getEid(),new String[]{selectedDate});
                }else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    controlPanel.setVisibility(View.GONE);

                }
            }
        });
        // Forwards the available days to the picker if one exists; a ParseException from the
        // dialog is only logged.
        viewModel.getDaysReadyData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null&&aBoolean){
                    try {
                        if (dateSelector!=null){
                            dateSelector.setAvailableDates(viewModel.getAvailableDates());
                        }
                    } catch (ParseException e) {
                        LogUtil.e("trace days ParseException.");
                    }
                }
            }
        });
        // Dismisses the loading dialog first, whatever the outcome, then draws only when the
        // result is true.
        viewModel.getTraceReadyData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (aBoolean != null && aBoolean) {
                    if (!viewModel.getTracePoints().isEmpty()) {
                        drawPolyline(viewModel.getTracePoints());
                        addStartAndEndMarkers(viewModel.getTracePoints());
                        // The position marker starts on the first point of the day.
                        updatePositionMarker(viewModel.getTracePoints().get(0).mLatlng);
                        fitMapToPoints();
                    }
                    traceSeekBar.setEnabled(viewModel.getTracePoints().size() < 2 ? false : true);

                    // Example: 10 points give max 9, so progress 0 to 9 maps straight to list
                    // indices; under two points the range collapses to 0.
                    if (viewModel.getTracePoints().size() < 2) {
                        traceSeekBar.setMax(0);
                        traceSeekBar.setProgress(0);
                    } else {
                        traceSeekBar.setMax(viewModel.getTracePoints().size() - 1);
                        traceSeekBar.setProgress(0);
                    }

                    // Progress was already 0 after resetProgress, and SeekBar does not notify its
                    // listener for an unchanged value, so the first point's popup is shown
                    // directly here.
                    if (!viewModel.getTracePoints().isEmpty() && positionMarker != null) {
                        currentPointIndex = 0;
                        showPointInfo(viewModel.getTracePoints().get(0));
                    }
                    if (!viewModel.getTracePoints().isEmpty()) {
                        layout.setVisibility(View.VISIBLE);
                        // Uses the stored address when present, otherwise reverse geocodes the
                        // first point with radius 500; the result arrives in the geocoder
                        // listener.
                        if (!TextUtils.isEmpty(viewModel.getTracePoints().get(0).mAddressDesc)) {
                            updateStatusView(viewModel.getTracePoints().get(0));
                        } else {
                            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(viewModel.getTracePoints().get(0).mLatlng).newVersion(1).radius(500));
                        }
                    }else {
                        // An empty day shows the no-data text and hides the point controls.
                        resetForEmptyResult(-1);
                        layout.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Shows the battery tip for true, hides it for false, and ignores null.
        viewModel.getLongBatteryData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null) {
                    if (aBoolean == true) {
                        tipText.setText(getString(R.string.track_location_battery_too_long_tip));
                        tipLayout.setVisibility(View.VISIBLE);
                    } else {
                        tipLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Status -2 shows the too-many-points text and hides the point controls; any non-null
        // status dismisses the loading dialog.
        viewModel.getTraceStatusData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer!=null){
                    if (integer == -2) {
                        resetForEmptyResult(-2);
                        layout.setVisibility(View.GONE);
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });

    }


    /**
     * Two or more points get a start marker at index 0 and an end marker at the last index; one
     * point gets only the start marker. zIndex 3 keeps them above the polyline (1) and below the
     * position marker (6).
     */
    private void addStartAndEndMarkers(ArrayList<PointInfoBaidu> pointList) {

        if (pointList.isEmpty()) {
            return;
        }
        if (pointList.size() > 1) {
            int startIndex = 0;
            int endIndex = pointList.size() - 1;
            PointInfoBaidu startItem = pointList.get(startIndex);
            PointInfoBaidu endItem = pointList.get(endIndex);
            MarkerOptions startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.track_map_icon_start))
                    .zIndex(3)
                    .anchor(0.5f, 0.94f)
                    .position(startItem.mLatlng);

            MarkerOptions endMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.track_map_icon_end))
                    .zIndex(3)
                    .anchor(0.5f, 0.94f)
                    .position(endItem.mLatlng);


            baiduMap.addOverlay(startMarker);
            baiduMap.addOverlay(endMarker);
        }else {
            int startIndex = 0;
            PointInfoBaidu startItem = pointList.get(startIndex);
            MarkerOptions startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.track_map_icon_start))
                    .zIndex(3)
                    .anchor(0.5f, 0.94f)
                    .position(startItem.mLatlng);
            baiduMap.addOverlay(startMarker);
        }
    }


    /**
     * Builds a 3 dp orange-red line through every point in list order. A point with null
     * coordinates is logged with its timestamp and station.
     */
    private void drawPolyline(ArrayList<PointInfoBaidu> pointList) {
        int lineWidth = DisplayUtil.INSTANCE.dip2pxCalc(this,3f);
        int lineColor = Color.parseColor("#FF5500");

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(lineColor);
        polylineOptions.width(lineWidth);
        polylineOptions.zIndex(1);
        ArrayList<LatLng> trackPoints = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            PointInfoBaidu pointInfo = pointList.get(i);
            if (pointInfo.mLatlng==null){
                LogUtil.e("drawPolyline item null : "+pointInfo.mTimeStamp+" | subLineStation = "+pointInfo.subLineStation);
            }
            trackPoints.add(pointInfo.mLatlng);
        }

        // A polyline needs at least two points, so a one-point day draws no line.
        if (trackPoints.size() > 1) {
            polylineOptions.points(trackPoints);
            baiduMap.addOverlay(polylineOptions);
        }

    }


    /**
     * The first call after a map clear builds the watch bitmap and adds the marker at zIndex 6,
     * the highest used here; later calls only move it.
     */
    private void updatePositionMarker(LatLng position) {
        if (positionMarker == null) {
            Bitmap bitmap = createWatchBitmap(this,watch);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5f, 0.94f)
                    .zIndex(6)
                    .position(position);
            positionMarker = (Marker) baiduMap.addOverlay(markerOptions);
        } else {
            positionMarker.setPosition(position);
        }
    }


    /**
     * Masks the watch head drawable (or the default child drawable) into the border icon, rounds
     * the corners by 22, then hands the result and two point icons to
     * ImageUtil.getWatchLocationBitmap.
     */
    private Bitmap createWatchBitmap(Context context, WatchData watchData) {
        Bitmap root = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_head_border_icon);
        Drawable head = app.getHeadDrawableByFile(context.getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.child_default);
        Bitmap mask = ImageUtil.getMaskBitmap(root, head);
        Bitmap baseBitmap = ImageUtil.addCornerRadius(mask, 22);
        return ImageUtil.getWatchLocationBitmap(baseBitmap,
                ImageUtil.decodeBitmapRes(context.getResources(),R.drawable.ic_track_point_stop_icon),
                ImageUtil.decodeBitmapRes(context.getResources(),R.drawable.ic_track_point_step_icon));
    }




    /**
     * Builds a new dialog each call; a null list is passed when created in onCreate, and the date
     * layout click passes the view model's available dates.
     */
    private void showDatePicker(List<String> dateList) {

        dateSelector = new DatePickerDialog(this, dateList);
        dateSelector.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onSelect(int year, int month, int day) {

                // Clears the popup, all overlays, the marker reference, the cached trace and the
                // progress before switching days, matching toPreDay and toNextDay.
                clearInfoWindow();
                baiduMap.clear();
                positionMarker = null;
                viewModel.clearCache();
                resetProgress();
                // cl keeps the current time of day with the chosen date, so the difference from
                // now is about zero for today and about 48 hours for two days back.
                Calendar toady = Calendar.getInstance();
                Calendar cl = Calendar.getInstance();
                Calendar minDate = Calendar.getInstance();
                cl.set(Calendar.YEAR, year);
                cl.set(Calendar.MONTH, month - 1);
                cl.set(Calendar.DAY_OF_MONTH, day);
                minDate.add(Calendar.DATE, -89);
                Calendar minCl = Calendar.getInstance();
                minCl.setTime(minDate.getTime());
                long minDateTime = minCl.getTimeInMillis();
                long selDateTime = cl.getTimeInMillis();

                // A difference of one day or more shows the dated label and enables both buttons;
                // less shows the today label and disables next.
                if (!(toady.getTimeInMillis() - selDateTime < 24 * 60 * 60 * 1000)) {
                    setNavButtonsEnabled(true, true);

                    dateText.setText("  " + formatSelectDate(year, month, day) + "  ");
                    // When the chosen day equals today minus 89 days, the first day in the picker
                    // range, previous is disabled.
                    if (minCl.get(Calendar.YEAR) == cl.get(Calendar.YEAR) &&
                            minCl.get(Calendar.MONTH) == cl.get(Calendar.MONTH) &&
                            minCl.get(Calendar.DATE) == cl.get(Calendar.DATE)) {
                        setNavButtonsEnabled(false, true);
                    }
                } else {
                    dateText.setText(getString(R.string.trace_date_selector_today));
                    setNavButtonsEnabled(true, false);
                }

                // selectedDate is stored as yyyyMMdd, the form parseSelectedDate and toPreDay read
                // back.
                SimpleDateFormat sdfdate = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
                selectedDate = sdfdate.format(cl.getTime());

                // The request path depends on whether the label text equals getTodayDate(): true
                // uses requestTraceByDates, false loadTraceAsync.
                requestTraceData(dateText.getText().toString().equals(getTodayDate()));
            }
        });

        // The allowed range runs from today minus 89 days to today, 90 days including both ends;
        // months are converted to 1-based for the dialog.
        Calendar now = Calendar.getInstance();
        int year1 = now.get(Calendar.YEAR);
        int month1 = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        now.add(Calendar.DAY_OF_YEAR, -89);

        int year2 = now.get(Calendar.YEAR);
        int month2 = now.get(Calendar.MONTH) + 1;
        int day2 = now.get(Calendar.DAY_OF_MONTH);
        dateSelector.setDateRange(year2, month2, day2, year1, month1, day);
    }

    private void setupSeekBar() {

        traceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Any progress outside the point list is ignored, which also covers a change
                // arriving before the list is filled.
                ArrayList<PointInfoBaidu> trackPoints = viewModel.getTracePoints();
                if (trackPoints == null || progress < 0 || progress >= trackPoints.size()) {
                    return;
                }

                // Only user drags change currentPointIndex here; the point buttons set it
                // themselves before calling setProgress.
                if (fromUser) {
                    currentPointIndex = progress;
                }

                if (positionMarker == null) {
                    return;
                }
                PointInfoBaidu pointInfo = trackPoints.get(progress);
                if (pointInfo == null) {
                    return;
                }

                if (pointInfo.mLatlng != null) {
                    positionMarker.setPosition(pointInfo.mLatlng);

                    clearInfoWindow();

                    showPointInfo(pointInfo);
                    updateStatusView(pointInfo);

                    // Pans only when the point is off screen, so stepping between nearby points
                    // does not recenter the map each time.
                    if (!isPointVisible(pointInfo.mLatlng)) {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pointInfo.mLatlng));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Stops the parent from intercepting the drag until the finger is lifted.
                seekBar.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.getParent().requestDisallowInterceptTouchEvent(false);
                int pointIndex = seekBar.getProgress();
                ArrayList<PointInfoBaidu> trackPoints = viewModel.getTracePoints();
                // Geocodes only when the bar was released on the point the user chose and that
                // index is inside the list.
                if (trackPoints == null||currentPointIndex < 0 || currentPointIndex >= trackPoints.size()||pointIndex!=currentPointIndex) {
                    return;
                }
                PointInfoBaidu pointInfo = trackPoints.get(currentPointIndex);
                if (pointInfo == null) {
                    return;
                }

                if (TextUtils.isEmpty(pointInfo.mAddressDesc)){
                    // The LatLng is built from the point's lat and lng fields.
                    LatLng latLng = new LatLng(pointInfo.lat,pointInfo.lng);
                    LogUtil.e("ReverseGeoCode search = "+latLng .toString() );
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).newVersion(1).radius(500));
                }

            }
        });

    }


    /**
     * Advances selectedDate by one calendar day, updates the label and requests that day; a date
     * that cannot be parsed leaves everything after the reset unchanged.
     */
    private void toNextDay() {

        clearInfoWindow();
        baiduMap.clear();
        positionMarker = null;
        viewModel.clearCache();
        resetProgress();
        Calendar calendar = Calendar.getInstance();
        Date curDate = parseSelectedDate(selectedDate);
        if (curDate != null) {
            calendar.setTime(curDate);
            calendar.add(Calendar.DATE, 1);
            Date nextDate = calendar.getTime();


            // Landing on today shows the today label; other days show the yyyy-MM-dd date padded
            // with two spaces.
            if (isToday(nextDate)) {
                dateText.setText(R.string.trace_date_selector_today);
            } else {
                dateText.setText("  " + formatSelectDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)) + "  ");

            }

            selectedDate = new SimpleDateFormat("yyyyMMdd",
                    Locale.CHINA).format(nextDate);
            // Requests through loadTraceAsync, then refreshes which day buttons are enabled.
            requestTraceData(false);
            updateDayNavigation();

        }

    }

    /**
     * Enabled buttons use opaque black text and disabled ones translucent black, and setEnabled
     * blocks their clicks.
     */
    private void setNavButtonsEnabled(boolean preEnabled, boolean nextEnabled) {
        preDayText.setEnabled(preEnabled);
        nextDayText.setEnabled(nextEnabled);

        if (preEnabled) {
            preDayText.setTextColor(Color.parseColor("#ff000000"));
        } else {
            preDayText.setTextColor(Color.parseColor("#59000000"));
        }

        if (nextEnabled) {
            nextDayText.setTextColor(Color.parseColor("#ff000000"));
        } else {
            nextDayText.setTextColor(Color.parseColor("#59000000"));
        }
    }

    /**
     * Derives button states from selectedDate alone, as used after onCreate and after each
     * previous or next step.
     */
    private void updateDayNavigation() {

        Calendar curCl = Calendar.getInstance();
        Calendar selCl = Calendar.getInstance();
        Calendar minCl = Calendar.getInstance();

        selCl.setTime(parseSelectedDate(selectedDate));
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, -89);
        int minYear = minDate.get(Calendar.YEAR);
        int minMonth = minDate.get(Calendar.MONTH);
        int minDay = minDate.get(Calendar.DATE);
        // Date takes years offset from 1900 and a zero-based month like Calendar.MONTH; day + 1
        // makes minCl midnight of the day after today minus 89, with lenient rollover across month
        // ends.
        minCl.setTime(new Date(minYear - 1900, minMonth, minDay + 1));

        // selCl is midnight of the selected day. Example: at 15:00 today gives 15 hours, under a
        // day, so next is disabled; yesterday gives 39 hours, so both are enabled unless the day
        // is before minCl.
        if (!(curCl.getTimeInMillis() - selCl.getTimeInMillis() < 24 * 60 * 60 * 1000)) {
            setNavButtonsEnabled(true, true);
            if (minCl.getTimeInMillis() > selCl.getTimeInMillis()) {
                setNavButtonsEnabled(false, true);
            }
        } else {
            setNavButtonsEnabled(true, false);
        }
    }

    /**
     * Moves selectedDate back one calendar day in the same way toNextDay moves it forward; a parse
     * failure is rethrown as a RuntimeException.
     */
    private void toPreDay() {
        clearInfoWindow();
        baiduMap.clear();
        positionMarker = null;
        viewModel.clearCache();
        resetProgress();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            Date curDate = sdf.parse(selectedDate);

            if (curDate != null) {
                calendar.setTime(curDate);
                calendar.add(Calendar.DATE, -1);
                Date preDate = calendar.getTime();

                if (isToday(preDate)) {
                    dateText.setText(R.string.trace_date_selector_today);
                } else {

                    dateText.setText("  " + formatSelectDate(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)) + "  ");
                }

                selectedDate = sdf.format(preDate);
                requestTraceData(false);
                updateDayNavigation();
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tests the point against the bounds of the map's current visible status.
     */
    private boolean isPointVisible(LatLng point) {
        LatLngBounds bounds = baiduMap.getMapStatus().bound;
        return bounds.contains(point);
    }


    /**
     * Max 0 with progress 0 and the bar disabled is the empty state until the next trace result
     * sets a range.
     */
    private void resetProgress() {
        currentPointIndex = 0;
        if (traceSeekBar != null) {
            traceSeekBar.setMax(0);
            traceSeekBar.setProgress(0);
            traceSeekBar.setEnabled(false);
        }
    }


    /**
     * -1 shows the no-data text and clears the line text; -2 shows the too-many-points text; any
     * other code only clears the map, the time text and the icon.
     */
    private void resetForEmptyResult(int errorNo){
        clearInfoWindow();
        baiduMap.clear();
        positionMarker = null;
        if (errorNo == -1 ){
            stationText.setText(getResources().getString(R.string.trace_location_no_data));
            lineText.setText("");
            lineText.setVisibility(View.GONE);
        }else if (errorNo == -2){
            stationText.setText(getResources().getString(R.string.trace_location_too_many_point));
            lineText.setVisibility(View.GONE);
        }
        timeText.setText("");
        statusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.last_location_black));
    }
    /**
     * Hides the popup only if this class showed one, then forgets it.
     */
    private void clearInfoWindow() {
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
            infoWindow = null;
        }
    }

    /**
     * Does nothing at index 0 or with no points. The clamp pulls the index back inside the list if
     * the list is shorter than expected.
     */
    private void moveToPreviousPoint() {

        ArrayList<PointInfoBaidu> trackPoints = viewModel.getTracePoints();
        if (currentPointIndex <= 0 || trackPoints == null || trackPoints.isEmpty()) {

            return;
        }
        currentPointIndex--;

        if (currentPointIndex >= trackPoints.size()) {
            currentPointIndex = trackPoints.size() - 1;
        }

        // setProgress fires the seek bar listener, which moves the marker and updates the popup
        // and status panel.
        traceSeekBar.setProgress(currentPointIndex);
        PointInfoBaidu pointInfoBaidu = trackPoints.get(currentPointIndex);
        if (pointInfoBaidu == null) {
            return;
        }

        // Missing addresses are fetched by reverse geocoding; the listener fills in the point and
        // the panel.
        if (TextUtils.isEmpty(pointInfoBaidu.mAddressDesc)){
            LatLng latLng = new LatLng(pointInfoBaidu.lat,pointInfoBaidu.lng);
            LogUtil.e("toLastpoint ReverseGeoCode search = "+latLng .toString() );
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).newVersion(1).radius(500));
        }



    }

    /**
     * Both the seek bar max and the list size bound the step. Example: 5 points give max 4, so at
     * index 4 the method returns without moving.
     */
    private void moveToNextPoint() {
        ArrayList<PointInfoBaidu> trackPoints = viewModel.getTracePoints();
        if (trackPoints == null || trackPoints.isEmpty()) {
            return;
        }
        if (currentPointIndex >= traceSeekBar.getMax()) {

            return;
        }

        if (currentPointIndex + 1 >= trackPoints.size()) {

            return;
        }

        currentPointIndex++;
        traceSeekBar.setProgress(currentPointIndex);
        PointInfoBaidu pointInfoBaidu = trackPoints.get(currentPointIndex);
        if (pointInfoBaidu == null) {
            return;
        }

        if (TextUtils.isEmpty(pointInfoBaidu.mAddressDesc)){
            LatLng latLng = new LatLng(pointInfoBaidu.lat,pointInfoBaidu.lng);
            LogUtil.e("toNextpoint ReverseGeoCode search = "+latLng .toString() );
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).newVersion(1).radius(500));
        }



    }

    /**
     * The popup text is the point's time or time range. Example: a 100 px icon with anchor 0.94
     * gives an offset of -94 - 20 = -114 px, placing the popup above the icon.
     */
    private void showInfoWindow(Marker marker, String time,String stopTime) {
        LatLng markerPosition = marker.getPosition();
        View popupView = View.inflate(this, R.layout.watch_trace_info_window_view, null);

        TextView valueLabel = popupView.findViewById(R.id.time);
        valueLabel.setText(formatTimeRange(time,stopTime));


        int verticalOffset = -(int) (marker.getIcon().getBitmap().getHeight() * marker.getAnchorY()) - 20;

        infoWindow = new InfoWindow(popupView, markerPosition, verticalOffset);
        baiduMap.showInfoWindow(infoWindow);
    }
    /**
     * Passes an empty stop time when the point has none, giving the single-time popup text.
     */
    private void showPointInfo(PointInfoBaidu pointInfo) {
        if (positionMarker == null || pointInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(pointInfo.stopTime)) {
            showInfoWindow(positionMarker, pointInfo.mTimeStamp,pointInfo.stopTime);
        } else {
            showInfoWindow(positionMarker, pointInfo.mTimeStamp,"");
        }
    }

    /**
     * Several points animate to their bounding box with 45 dp side, 120 dp top and 190 dp bottom
     * padding; a single point is centered at zoom 17.
     */
    private void fitMapToPoints() {
        if (viewModel.getTracePoints().isEmpty()) {
            return;
        }

        if (viewModel.getTracePoints().size() > 1) {

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (PointInfoBaidu pointInfo : viewModel.getTracePoints()) {
                boundsBuilder.include(pointInfo.mLatlng);
            }
            int topPadding = DisplayUtil.INSTANCE.dip2pxCalc(this, 120);
            int leftPadding = DisplayUtil.INSTANCE.dip2pxCalc(this, 45);
            int bottomPadding = DisplayUtil.INSTANCE.dip2pxCalc(this, 190);
            int rightPadding = DisplayUtil.INSTANCE.dip2pxCalc(this, 45);

            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(boundsBuilder.build(),
                    leftPadding,
                    topPadding,
                    rightPadding,
                    bottomPadding));
        } else {
            PointInfoBaidu pointInfo = viewModel.getTracePoints().get(0);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(pointInfo.mLatlng, 17.0f));
        }
    }

    /**
     * active_status picks the panel: 11 shows station and line text; 9, 2, and 3 or 4 each show a
     * fixed label with its own icon and hide the line text; any other value shows the address,
     * plus stop duration and time range when stopTime is set.
     */
    private void updateStatusView(PointInfoBaidu pointInfo) {

        if (pointInfo.active_status == 11) {
            lineText.setVisibility(View.VISIBLE);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.track_status_icon_commuter_sitdown));
            stationText.setText(pointInfo.subLineStation);
            lineText.setText(buildLineText(pointInfo));
            timeText.setText(formatHourMinute(pointInfo.mTimeStamp));
        } else if (pointInfo.active_status == 9) {
            lineText.setVisibility(View.GONE);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bus_icon));
            stationText.setText("乘车中");
            timeText.setText(formatHourMinute(pointInfo.mTimeStamp));
        } else if (pointInfo.active_status == 2) {
            lineText.setVisibility(View.GONE);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.track_status_icon_ride_bycycle));
            stationText.setText("骑行中");
            timeText.setText(formatHourMinute(pointInfo.mTimeStamp));
        } else if (pointInfo.active_status == 3 || pointInfo.active_status == 4) {
            lineText.setVisibility(View.GONE);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.track_icon_alk));
            stationText.setText("步行中");
            timeText.setText(formatHourMinute(pointInfo.mTimeStamp));
        } else {
            if (!TextUtils.isEmpty(pointInfo.stopTime)) {
                lineText.setVisibility(View.VISIBLE);
                statusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.last_location_black));
                // A null address leaves the station text from the previous point in place.
                if (pointInfo.mAddressDesc!=null){
                    String addr = pointInfo.mAddressDesc.replace(" ","");
                    stationText.setText(addr);
                }
                String stopTime = formatStopDuration(pointInfo.stopTime);
                lineText.setText(stopTime);
                String timeRange = formatTimeRange(pointInfo.mTimeStamp,pointInfo.stopTime);
                timeText.setText(timeRange);
            } else {
                lineText.setVisibility(View.GONE);
                statusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.last_location_black));
                if (pointInfo.mAddressDesc!=null){
                    String addr = pointInfo.mAddressDesc.replace(" ","");
                    stationText.setText(addr);
                }

                timeText.setText(formatHourMinute(pointInfo.mTimeStamp));
            }
        }
    }


    /**
     * Returns today as yyyy-MM-dd with no padding spaces.
     */
    private String getTodayDate() {
        Calendar cl = Calendar.getInstance();
        return formatSelectDate(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH) + 1, cl.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * month is 1-based and converted to Calendar's zero-based month; the output uses the default
     * locale.
     */
    private String formatSelectDate(int year, int month, int day) {
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.YEAR, year);
        cl.set(Calendar.MONTH, month - 1);
        cl.set(Calendar.DATE, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(cl.getTime());
    }
    /**
     * Same day means same year and same day of year in the default time zone; null is never today.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        Calendar compareDate = Calendar.getInstance();
        compareDate.setTime(date);

        return today.get(Calendar.YEAR) == compareDate.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == compareDate.get(Calendar.DAY_OF_YEAR);
    }


    private String formatHourMinute(String time) {
        return TimeUtil.getTimeHHMM(time);
    }

    /**
     * Returns null instead of throwing when the text is not yyyyMMdd.
     */
    private Date parseSelectedDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            return sdf.parse(dateString);
        } catch (ParseException e) {
            LogUtil.e("getDateFromTimeStr err.");
        }
        return null;

    }

    // Stops shorter than 5 minutes are not shown
    private String formatStopDuration(String stopTime) {
        // stopTime must be an integer string of seconds; text that is not a number throws
        // NumberFormatException from Integer.parseInt.
        if (Integer.parseInt(stopTime)==0){
            return "";
        }
        int stopTimeVal = Integer.parseInt(stopTime);
        if (stopTimeVal < 300) {
            return "";
        }
        // Example: 1200 seconds gives 1200 / 60 = 20 minutes formatted through the string
        // resources.
        if (stopTimeVal < 3600) {
            return getString(2131891199, stopTimeVal / 60 + getString(2131891259));
        }
        // Example: 4500 seconds gives 4500 / 3600 = 1 hour and (4500 % 3600) / 60 = 15 minutes.
        return getString(2131891199,
                stopTimeVal / 3600 + getString(2131891248) + (stopTimeVal % 3600 / 60) + getString(2131891259));
    }

    /**
     * subLine must be non-null. For a station, "1&2" becomes "1、2"; otherwise "A_B" keeps only
     * "A", and text without the separator is used as is.
     */
    private String buildLineText(PointInfoBaidu pointInfo) {
        StringBuilder lineInfo = new StringBuilder();
        if (pointInfo.isStation == 1) {
            if (pointInfo.subLine.contains("&")) {
                String[] lines = pointInfo.subLine.split("&");
                for (int i = 0; i < lines.length; i++) {
                    String subline = lines[i];
                    lineInfo.append(subline);
                    if (i < lines.length - 1) {
                        lineInfo.append("、");
                    }
                }
            } else {
                lineInfo.append(pointInfo.subLine);
            }
        } else {
            if (pointInfo.subLine.contains("_")) {
                String[] subline = pointInfo.subLine.split("_");
                lineInfo.append(subline[0]);
            } else {
                lineInfo.append(pointInfo.subLine);
            }
        }
        return lineInfo.toString();
    }
    /**
     * startTime is the end of the range and stopTime is subtracted in seconds. Example: 14:30 with
     * "900" gives "14:15-14:30"; an empty stopTime gives "14:30" padded with four spaces on each
     * side.
     */
    private String formatTimeRange(String startTime,String stopTime) {


        Date date = TimeUtil.getDataFromTimeStamp(startTime);
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        int hour = cl.get(Calendar.HOUR_OF_DAY);
        int minute = cl.get(Calendar.MINUTE);
        if (TextUtils.isEmpty(stopTime)){
            return  "    "+(hour < 10 ? "0" + hour : hour) + ":" +(minute < 10 ? "0" + minute : minute)+"    ";
        }
        cl.add(Calendar.SECOND,-Integer.parseInt(stopTime));

        int beforeStopTimeHour = cl.get(Calendar.HOUR_OF_DAY);
        int beforeStopTimeMinute = cl.get(Calendar.MINUTE);

        return  (beforeStopTimeHour < 10 ? "0" + beforeStopTimeHour : beforeStopTimeHour) + ":" +(beforeStopTimeMinute < 10 ? "0" + beforeStopTimeMinute : beforeStopTimeMinute)+"-" +
                (hour < 10 ? "0" + hour : hour) + ":" +
                (minute < 10 ? "0" + minute : minute);
    }

    /**
     * Cancels view model work and releases the geocoder before the map view is destroyed and the
     * activity finishes its own teardown.
     */
    @Override
    protected void onDestroy() {
        viewModel.cancelTasks();
        geoCoder.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
