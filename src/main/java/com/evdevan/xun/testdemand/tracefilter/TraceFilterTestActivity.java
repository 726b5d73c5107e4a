/*
 * Shows one day's watch trace on a Baidu map as two layers that can be switched on and off, the
 * raw points in orange and a filtered set in blue, so the two can be compared. The prev/next
 * buttons and the date picker all go through selectDate, which only stores the day key and
 * refreshes the header. The compare button asks the view model to load that day, and the assets
 * button compares a trace text titled Assets. View-model LiveData then drive the screen: a result
 * hides the loading dialog, writes the point counts, redraws both layers and zooms to fit, while a
 * status value shows an error toast. Every overlay drawn is tracked in fields so each redraw
 * removes the previous ones first.
 */
package com.evdevan.xun.testdemand.tracefilter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DisplayUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TraceFilterTestActivity extends NormalAppCompatActivity {
    /**
     * The colour also picks the polyline z-order in drawPolyline, so the blue line (2) draws above
     * the orange one (1).
     */
    private static final int ORANGE_COLOR = Color.parseColor("#FF5500");
    private static final int BLUE_COLOR = Color.parseColor("#0066FF");

    private TraceFilterTestViewModel viewModel;
    private BralalorApp app;
    private WatchData watch;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView statsText;
    private TextView dateText;
    private CheckBox originalCheckBox;
    private CheckBox phase1CheckBox;
    private LoadingDialog5 loadingDialog;
    private DatePickerDialog datePicker;
    /**
     * Midnight bounds of the selectable window, set by initDateRange: today and 89 days earlier,
     * 90 days inclusive. shiftDay and updateNavButtons compare against them.
     */
    private Date minDate;
    private Date maxDate;
    private Overlay originalOverlay;
    private Overlay phase1Overlay;
    /**
     * Day key in yyyyMMdd form, kept in step with the view model through setSelectedDay; onCreate
     * sets it from TimeUtil.getDay().
     */
    private String selectedDay = "";
    /**
     * Start and end markers of both layers, all removed together by clearOverlays.
     */
    private final List<Overlay> markerOverlays = new ArrayList<>();

    /**
     * Changing the day only updates the key and the header; loading that day's trace waits for the
     * compare button (reloadForDay).
     */
    private void selectDate(Date date) {
        selectedDay = toDayKey(date);
        viewModel.setSelectedDay(selectedDay);
        refreshHeader();
    }

    // Keeps only the first point of each consecutive run of usable points.
    private ArrayList<PointInfoBaidu> collapseInactivePoints(ArrayList<PointInfoBaidu> points) {
        ArrayList<PointInfoBaidu> processed = new ArrayList<>();
        if (points == null || points.isEmpty()) {
            return processed;
        }
        // True while inside a run of usable points once its first point has been added; any
        // unusable point ends the run. Example: statuses 1,1,10,0,1 keep the first 1, then the 0,
        // then the last 1.
        boolean hasInactive = false;
        for (PointInfoBaidu point : points) {
            if (!TracePointFilter.isUsablePoint(point)) {
                processed.add(point);
                hasInactive = false;
            } else if (!hasInactive) {
                processed.add(point);
                hasInactive = true;
            }
        }
        return processed;
    }

    /**
     * Removes every overlay this screen added and nulls the layer fields, so repeated redraws
     * never stack copies on the map.
     */
    private void clearOverlays() {
        if (originalOverlay != null) {
            originalOverlay.remove();
            originalOverlay = null;
        }
        if (phase1Overlay != null) {
            phase1Overlay.remove();
            phase1Overlay = null;
        }
        for (Overlay overlay : markerOverlays) {
            overlay.remove();
        }
        markerOverlays.clear();
    }

    private Overlay drawPolyline(ArrayList<PointInfoBaidu> points, int color, int width) {
        // A line needs two points; too few points or no map yields null, which callers store as no
        // overlay.
        if (points == null || points.size() < 2 || baiduMap == null) {
            return null;
        }
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (PointInfoBaidu point : points) {
            // Points without coordinates are skipped, so the count is checked again below.
            if (point != null && point.mLatlng != null) {
                latLngs.add(point.mLatlng);
            }
        }
        if (latLngs.size() < 2) {
            return null;
        }
        // Width is given in dp and converted to pixels for the screen density.
        int widthPx = DisplayUtil.INSTANCE.dip2pxCalc(this, width);
        PolylineOptions polylineOptions = new PolylineOptions()
                .color(color)
                .width(widthPx)
                .zIndex(color == ORANGE_COLOR ? 1 : 2)
                .points(latLngs);
        return baiduMap.addOverlay(polylineOptions);
    }

    /**
     * Markers are anchored near the bottom centre of the icon (0.5, 0.94) so the pin tip sits on
     * the coordinate. Blue markers get z 4, above orange at 3 and above both lines.
     */
    private void drawEndMarkers(ArrayList<PointInfoBaidu> points, boolean orange) {
        if (points == null || points.size() < 2 || baiduMap == null) {
            return;
        }
        PointInfoBaidu start = points.get(0);
        PointInfoBaidu end = points.get(points.size() - 1);
        // Only the first and last entries are checked; if either lacks coordinates no marker is
        // drawn, even when inner points have them.
        if (start.mLatlng == null || end.mLatlng == null) {
            return;
        }
        int zIndex = orange ? 3 : 4;
        MarkerOptions startOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_point1))
                .zIndex(zIndex)
                .anchor(0.5f, 0.94f)
                .position(start.mLatlng);
        markerOverlays.add(baiduMap.addOverlay(startOption));
        MarkerOptions endOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_point4))
                .zIndex(zIndex)
                .anchor(0.5f, 0.94f)
                .position(end.mLatlng);
        markerOverlays.add(baiduMap.addOverlay(endOption));
    }

    private void fitMapToPoints(ArrayList<PointInfoBaidu> originalPoints, ArrayList<PointInfoBaidu> phase1Points) {
        if (baiduMap == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        count += includePoints(builder, originalPoints);
        count += includePoints(builder, phase1Points);
        // With no point included there is nothing to fit, so the camera stays where it is.
        if (count == 0) {
            return;
        }
        int padding = DisplayUtil.INSTANCE.dip2pxCalc(this, 48f);
        // A failure to fit the bounds is only logged and leaves the camera unchanged.
        try {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), padding, padding, padding, padding));
        } catch (Exception e) {
            LogUtil.e("TraceFilterTest fitBounds err = " + e.getMessage());
        }
    }

    private String formatDayText(String day) {
        // The assets comparison is titled Assets, which is not a date, so it gets a fixed label
        // before parsing is tried.
        if ("Assets".equals(day)) {
            return "Assets测试数据";
        }
        try {
            Date date = parseDay(day);
            // maxDate is today at midnight, and only the calendar date is compared, so today's key
            // shows the localized today string.
            if (isSameDay(date, maxDate)) {
                return getString(R.string.map_today);
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            // fall back to the raw day string
        }
        return day;
    }

    /**
     * A fixed locale keeps the key format identical to what parseDay expects, whatever the device
     * settings.
     */
    private String toDayKey(Date date) {
        return new SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(date);
    }

    /**
     * Returns how many coordinates were added so fitMapToPoints can tell whether the bounds are
     * empty.
     */
    private int includePoints(LatLngBounds.Builder builder, ArrayList<PointInfoBaidu> points) {
        if (points == null) {
            return 0;
        }
        int count = 0;
        for (PointInfoBaidu point : points) {
            if (point == null || point.mLatlng == null) {
                continue;
            }
            builder.include(point.mLatlng);
            count++;
        }
        return count;
    }

    /**
     * Called with null in onCreate and again when the view model reports its day list, which
     * replaces the dialog so those days can be highlighted.
     */
    private void initDatePicker(List<String> highlightedDays) {
        datePicker = new DatePickerDialog(this, highlightedDays);
        datePicker.setOnDateSelectListener((year, month, day) -> onDatePicked(year, month, day));
        Calendar calendar = Calendar.getInstance();
        Calendar minCalendar = Calendar.getInstance();
        // Minus 89 days plus today gives the same 90-day window as initDateRange. Months are
        // passed 1-based because Calendar.MONTH starts at 0.
        minCalendar.add(Calendar.DAY_OF_MONTH, -89);
        datePicker.setDateRange(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH) + 1, minCalendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setSelectedDate(selectedDay);
    }

    /**
     * Both bounds are cut to midnight so the whole-day comparisons in shiftDay and
     * updateNavButtons are not thrown off by the current time of day.
     */
    private void initDateRange() {
        Calendar calendar = Calendar.getInstance();
        clearTimeOfDay(calendar);
        maxDate = calendar.getTime();
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -89);
        clearTimeOfDay(calendar);
        minDate = calendar.getTime();
    }

    private boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Picker months are 1-based, hence month - 1. The time fields keep the current time, which
     * toDayKey ignores.
     */
    private void onDatePicked(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        selectDate(calendar.getTime());
    }

    private void onPickerClicked(View v) {
        showDatePicker();
    }

    private void onLayerToggled(CompoundButton buttonView, boolean isChecked) {
        redrawOverlays();
    }

    /**
     * Shows the loading dialog and removes old lines before the view model fetches the day; the
     * result and status observers hide the dialog again.
     */
    private void reloadForDay() {
        viewModel.setSelectedDay(selectedDay);
        setLoadingShown(true);
        clearOverlays();
        viewModel.reloadDay(app, watch.getEid(), selectedDay);
    }

    private Date parseDay(String day) throws ParseException {
        return new SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).parse(day);
    }

    private void redrawOverlays() {
        // Reads the last lists stored in the view model, so toggling a checkbox redraws without
        // reloading.
        clearOverlays();
        if (originalCheckBox.isChecked()) {
            originalOverlay = drawPolyline(viewModel.getOriginalPoints(), ORANGE_COLOR, 3);
            drawEndMarkers(viewModel.getOriginalPoints(), true);
        }
        if (phase1CheckBox.isChecked()) {
            // Only the blue line is collapsed; its end markers still use the uncollapsed phase1
            // list.
            ArrayList<PointInfoBaidu> processed = collapseInactivePoints(viewModel.getPhase1Points());
            phase1Overlay = drawPolyline(processed, BLUE_COLOR, 4);
            drawEndMarkers(viewModel.getPhase1Points(), false);
        }
    }

    private void shiftDay(int offset) {
        try {
            Date currentDate = parseDay(selectedDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.DAY_OF_MONTH, offset);
            Date targetDate = calendar.getTime();
            // parseDay yields midnight, so the target compares cleanly with the midnight bounds.
            // Example: shifting back from minDate lands one day before it and is ignored.
            if (targetDate.before(minDate) || targetDate.after(maxDate)) {
                return;
            }
            selectDate(targetDate);
        } catch (ParseException e) {
            LogUtil.e("TraceFilterTest shift day err = " + e.getMessage());
        }
    }

    private void showDatePicker() {
        if (datePicker == null) {
            initDatePicker(viewModel.getAvailableDates());
        }
        datePicker.setSelectedDate(selectedDay);
        datePicker.show();
    }

    /**
     * Does nothing before onCreate creates the dialog; dismiss is only called while it is showing.
     */
    private void setLoadingShown(boolean shown) {
        if (loadingDialog == null) {
            return;
        }
        if (shown) {
            loadingDialog.show();
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Example: on today's key currentDate equals maxDate, so canNext is false and the next button
     * is dimmed. A key that fails to parse disables both buttons.
     */
    private void updateNavButtons() {
        TextView prevBtn = findViewById(R.id.traceFilterTest_prevDay);
        TextView nextBtn = findViewById(R.id.traceFilterTest_nextDay);
        try {
            Date currentDate = parseDay(selectedDay);
            boolean canPrev = currentDate.after(minDate);
            boolean canNext = currentDate.before(maxDate);
            prevBtn.setEnabled(canPrev);
            nextBtn.setEnabled(canNext);
            prevBtn.setTextColor(Color.parseColor(canPrev ? "#ff000000" : "#59000000"));
            nextBtn.setTextColor(Color.parseColor(canNext ? "#ff000000" : "#59000000"));
        } catch (ParseException e) {
            prevBtn.setEnabled(false);
            nextBtn.setEnabled(false);
        }
    }

    private void refreshHeader() {
        dateText.setText(formatDayText(selectedDay));
        updateNavButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evdevan_activity_trace_filter_test);

        app = (BralalorApp) getApplication();
        // The focused watch's eid picks whose trace every view-model request loads.
        watch = app.getCurUser().getFocusWatch();
        viewModel = new ViewModelProvider(this).get(TraceFilterTestViewModel.class);

        mapView = findViewById(R.id.traceFilterTest_mapView);
        statsText = findViewById(R.id.traceFilterTest_stats);
        dateText = findViewById(R.id.traceFilterTest_date);
        originalCheckBox = findViewById(R.id.traceFilterTest_originalCheck);
        phase1CheckBox = findViewById(R.id.traceFilterTest_phase1Check);
        Button assetsBtn = findViewById(R.id.traceFilterTest_loadAssets);
        Button compareBtn = findViewById(R.id.traceFilterTest_compare);
        TextView prevBtn = findViewById(R.id.traceFilterTest_prevDay);
        TextView nextBtn = findViewById(R.id.traceFilterTest_nextDay);
        TextView pickerBtn = findViewById(R.id.traceFilterTest_picker);
        ImageView backBtn = findViewById(R.id.traceFilterTest_back);

        // selectedDay must be set before refreshHeader and initDatePicker read it. initDateRange
        // must run before refreshHeader because formatDayText and updateNavButtons compare against
        // maxDate and minDate.
        selectedDay = TimeUtil.getDay();
        initDateRange();
        refreshHeader();
        loadingDialog = new LoadingDialog5(this, "加载轨迹数据...", false);

        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.setBuildingsEnabled(false);

        backBtn.setOnClickListener(v -> finish());
        assetsBtn.setOnClickListener(v -> {
            setLoadingShown(true);
            viewModel.compareAssetsTrace(app, watch.getEid());
        });
        compareBtn.setOnClickListener(v -> reloadForDay());
        prevBtn.setOnClickListener(v -> shiftDay(-1));
        nextBtn.setOnClickListener(v -> shiftDay(1));
        dateText.setOnClickListener(v -> showDatePicker());
        pickerBtn.setOnClickListener(this::onPickerClicked);

        CompoundButton.OnCheckedChangeListener checkListener = this::onLayerToggled;
        originalCheckBox.setOnCheckedChangeListener(checkListener);
        phase1CheckBox.setOnCheckedChangeListener(checkListener);

        // reloadDay posts a null result when a day reload starts, and that only hides the dialog.
        // A real result updates the stats, redraws from the view model's stored lists and fits the
        // camera to both lists.
        viewModel.getResultLiveData().observe(this, new Observer<TraceFilterTestViewModel.ComparisonResult>() {
            @Override
            public void onChanged(TraceFilterTestViewModel.ComparisonResult result) {
                setLoadingShown(false);
                if (result == null) {
                    return;
                }
                String title = formatDayText(result.title);
                statsText.setText(title + " | 原轨迹：" + result.originalCount + " 点 | Phase1：" + result.phase1Count + " 点");
                redrawOverlays();
                fitMapToPoints(result.originalPoints, result.phase1Points);
            }
        });
        // Fires when the view model reports trace data ready; runPendingCompare then goes ahead
        // only if reloadDay asked for a comparison.
        viewModel.getTraceReadyData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                if (Boolean.TRUE.equals(ready)) {
                    viewModel.runPendingCompare(app, watch.getEid());
                }
            }
        });
        viewModel.getDaysReadyData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                if (Boolean.TRUE.equals(ready)) {
                    initDatePicker(viewModel.getAvailableDates());
                }
            }
        });
        // Any non-null status counts as a failure: -2 when no assets trace text loads, -1 when a
        // comparison throws, or codes set by the base view model.
        viewModel.getTraceStatusData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (status == null) {
                    return;
                }
                setLoadingShown(false);
                ToastUtil3.showError(app, "加载失败 code=" + status);
            }
        });

        // The picker exists before any day list arrives, so the date text can be clicked at once.
        initDatePicker(null);
        // Starts loading the day list; the days-ready observer then rebuilds the picker.
        viewModel.loadTraceData(app, watch.getEid());
    }

    @Override
    protected void onDestroy() {
        // Background work is stopped and overlays removed before the map view is destroyed.
        viewModel.cancelTasks();
        clearOverlays();
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
