/*
 * Displays one stored sport test record: summary values in text views, five line charts, a
 * heart-rate zone pie chart and the recorded route on a map. onCreate reads the record id and the
 * focused watch, and onCreateView binds and styles the charts, registers LiveData observers on the
 * view model and then builds the map view. Only after the map reports ready does the fragment ask
 * the view model for the record detail, so every observer is already in place when values arrive.
 * Each update then fills labels, redraws a chart or draws the route and reveals the map. The
 * series charts need the duration value to be set first, and the map drawing needs the adapter
 * that the ready callback stores.
 */
package com.evdevan.xun.sportsV3.recordFragments;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.newcharting.charts.LineChart;
import com.github.mikephil.newcharting.charts.PieChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.LineData;
import com.welderex.wear.ChartData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.IntervalSegment;
import com.welderex.wear.ValueRange;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.ColorUtils3;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.welderex.wear.IPieDataSet;
import com.huawei.hms.scankit.R;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.sportsV3.viewmodels.SportRecordDetailRunTestModel;
import com.evdevan.xun.sportsV3.views.ScrollViewMapContainer;
import com.evdevan.xun.sportsV3.views.SportRecordDataView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * Fragment state is filled in two stages: onCreate sets the user and watch fields, and
 * onCreateView plus the map-ready callback set the view and map fields.
 */
public class RunTestFragment extends Fragment {
    /**
     * Holds the map view and stays invisible until the locations observer has run once; it is
     * assigned in initViews and must exist before setupMapView adds the map to it.
     */
    private ScrollViewMapContainer mapContainer;
    /**
     * Field names do not match the data they show: the heart-rate series goes to speedChart,
     * frequencies to elevationChart, strides to stepChart and altitudes to heartRateChart, while
     * velocities go to pacingChart.
     */
    private LineChart speedChart, pacingChart, elevationChart, stepChart, heartRateChart;
    private PieChart zonePieChart;
    /**
     * True only when the focused watch's device type is one of the two model strings checked in
     * onCreate; the distance observer uses it to choose the metre unit instead of kilometres.
     */
    private boolean isSpecialModel = false;
    private BralalorApp app;
    /**
     * Stays 0 when the fragment has no arguments, because onCreate only reads it from a non-null
     * arguments bundle under key "id".
     */
    private int recordId;
    private WatchData watchData;
    private String deviceType;

    /**
     * Scoped to this fragment through ViewModelProvider(this), so its LiveData outlive view
     * recreation but not the fragment itself.
     */
    private SportRecordDetailRunTestModel viewModel;
    /**
     * Null until getMapAsync delivers the map, so drawMapPolyline, addXunMarkers,
     * addMarkerAndCenter and the locations observer all depend on the detail request having been
     * sent from the ready callback.
     */
    private MapAdapterApi mapAdapter;
    private MapViewProvider mapProvider;
    private MapConstant.MapProvider mapType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 when the "id" key is absent, so a bundle without the key and a
        // missing bundle both leave recordId at 0.
        if (getArguments() != null) {
            recordId = getArguments().getInt("id");
        }

        // The application context is cast to the app class, and getCurUser().getFocusWatch() must
        // not be null here, since three lines below dereference it without a check.
        app = (BralalorApp) getContext().getApplicationContext();
        String modelNumber = app.getCurUser().getFocusWatch().getDeviceType();
        // Compared with the constants first, so a null device type gives false instead of
        // throwing.
        isSpecialModel = "SW779".equals(modelNumber) || "SW780".equals(modelNumber);
        watchData = app.getCurUser().getFocusWatch();
        deviceType = app.getCurUser().getFocusWatch().getDeviceType();
        // Created here rather than in onCreateView so the same instance is reused if the view is
        // rebuilt.
        viewModel = new ViewModelProvider(this).get(SportRecordDetailRunTestModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout that holds every chart, label and the map container looked up below.
        View view = inflater.inflate(R.layout.fragment_run_test, container, false);
        bindCharts(view);
        // initViews must run before setupMapView: it assigns mapContainer, which setupMapView adds
        // the map to, and it registers the observers that the detail request will feed.
        initViews(view);
        setupMapView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks up each chart once and applies the shared style; the data methods later restyle the
     * line charts again before filling them.
     */
    private void bindCharts(View rootV) {
        speedChart = rootV.findViewById(R.id.speed_chart);
        styleLineChart(speedChart);

        pacingChart = rootV.findViewById(R.id.pacing_chart);
        styleLineChart(pacingChart);

        elevationChart = rootV.findViewById(R.id.elevation_chart);
        styleLineChart(elevationChart);

        stepChart = rootV.findViewById(R.id.step_chart);
        styleLineChart(stepChart);

        heartRateChart = rootV.findViewById(R.id.heart_rate_chart);
        styleLineChart(heartRateChart);

        zonePieChart = rootV.findViewById(R.id.zone_pie_chart);
        stylePieChart();
    }

    /**
     * Shared base look for the line charts: white background, no description, legend or right
     * axis, touch disabled, and extra bottom, right and left offsets so the axis labels are not
     * clipped.
     */
    private void styleLineChart(LineChart chart) {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data));
        // With touch disabled, the pinch-zoom setting below has no visible effect on these charts.
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16f);
    /*
     * 手动隐藏图例Legend
     */
        chart.getLegend().setEnabled(false);
        chart.setExtraRightOffset(20f);
        chart.setExtraLeftOffset(10f);
    }

    /**
     * Chooses a map provider from the stored "change_map" setting, creates its view inside
     * mapContainer and waits asynchronously for the map before requesting data.
     */
    private void setupMapView() {
        // A stored value of 1, which is also the default when nothing is stored, selects the first
        // provider constant; any other value selects the second.
        mapType = app.getIntValue("change_map", 1) == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
        // The manager is initialised for the chosen provider before getProvider is asked for it,
        // so this order must be kept.
        MapProviderManager.getInstance().init(getContext(), null, mapType);
        mapProvider = MapProviderManager.getInstance().getProvider(mapType);
        View mapView = mapProvider.createMapView(getContext());
        ConstraintLayout.LayoutParams mapLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        );
        // The map view fills the container through MATCH_PARENT in both directions; the container
        // is still invisible at this point.
        mapContainer.addView(mapView, mapLayoutParams);
        // Everything that needs a live map runs inside this callback, since the adapter does not
        // exist before it fires.
        mapProvider.getMapAsync(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi map) {
                // Stored in the field so later observers, such as the route drawing, can reach the
                // map.
                mapAdapter = map;
                mapAdapter.setupMap(getContext());
                initMapListener();
                // The record detail is requested only once the map is ready, so the locations
                // observer can assume mapAdapter is set when route points arrive.
                viewModel.requestDetail(getActivity(), app, watchData.getEid(), recordId);
                // Centres on the watch's last known location as a first view; the route drawing
                // later replaces this camera position once points arrive.
                if (watchData.getCurLocation() != null)
                    mapAdapter.moveCamera(watchData.getCurLocation().getXunLatLng(), 17, 200);
            }
        });

    }
    /**
     * Base look for the zone pie before any data: white background, no description, legend off,
     * touch disabled, and extra bottom and right offsets.
     */
    private void stylePieChart() {
        zonePieChart.setBackgroundColor(Color.WHITE);
        zonePieChart.getDescription().setEnabled(false);
        zonePieChart.setNoDataText(getString(R.string.no_data));
        zonePieChart.setTouchEnabled(false); // 禁用手势
        zonePieChart.setBackgroundColor(Color.WHITE);
        zonePieChart.setExtraBottomOffset(16f);
    /*
     * 手动隐藏图例Legend
     */
        zonePieChart.getLegend().setEnabled(false);
        zonePieChart.setExtraRightOffset(20f);
    }

    /**
     * Restyles a line chart, sets up both axes from the series size and value range, then fills or
     * updates its single data set; yValues must be non-empty, and each value must parse as an int,
     * because the range helper reads element 0 and parses every value.
     */
    private void setLineChartData(LineChart chart, List<ChartEntry2> yValues, int maxDuration, Drawable chartDrawable, int color) {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data));
        chart.setTouchEnabled(false); // 禁用手势
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        // 设置底部间距
        chart.setExtraBottomOffset(16f);
    /*
     * 手动隐藏图例Legend
     */
        chart.getLegend().setEnabled(false);
        chart.setExtraRightOffset(20f);

        // 配置 X 轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(0);
        // The X range follows the sample count, so each sample index is one X step and the last
        // label sits at yValues.size().
        xAxis.setAxisMaximum(yValues.size());

        xAxis.setLabelCount(5, true); // 显示 5 个标签

        // Labels within the last fifth of the range show the total duration; for example, 100
        // samples give skip 20, so any label value above 80 prints the end time. With fewer than 5
        // samples skip is 0, and only a value equal to the size prints the duration.
        int skip = yValues.size() / 5;
        xAxis.setTextSize(12);
        xAxis.setTextColor(getResources().getColor(R.color.text_black_50));
        xAxis.setGridColor(getResources().getColor(R.color.transparent));
        // Only the start and end of the axis get text; every label in between returns an empty
        // string.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 将 X 轴数据转换为分钟
                LogUtil.e("xAxis value=" + value);
                // The zero label is fixed at 00:00 instead of being derived from the duration.
                if (value == 0) {
                    return "00:00";
                }
                // Prints maxDuration seconds as zero-padded minutes and seconds, so 754 gives
                // 12:34 and 65 gives 01:05; minutes above 99 are printed with all their digits.
                if (value == yValues.size() || value > yValues.size() - skip) {
                    int minutes = maxDuration / 60;
                    int seconds = maxDuration % 60;
                    String min;
                    if (minutes < 10) {
                        min = "0" + String.valueOf(minutes);
                    } else {
                        min = String.valueOf(minutes);
                    }
                    String sec;
                    if (seconds < 10) {
                        sec = "0" + String.valueOf(seconds);
                    } else {
                        sec = String.valueOf(seconds);
                    }
                    return min + ":" + sec;
                }
                return "";
            }
        });


        // The left axis top is the largest sample value; the labels are forced to exactly 6 evenly
        // spaced steps.
        YAxis  leftAxis = chart.getAxisLeft();

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Returns boxed Integer values under "max" and "min", which the casts below rely on.
        JSONObject maxMinJson = computeMaxMinJson(yValues);
        int max = (Integer) maxMinJson.get("max");
        int min = (Integer) maxMinJson.get("min");
        // 设置 Y 轴范围
        leftAxis.setAxisMaximum(max);
        leftAxis.Q(0);

        // 设置 Y 轴标签的文字大小和颜色
        leftAxis.setTextSize(12);
        // With force set to true, the library spaces exactly 6 labels evenly over the axis range
        // instead of choosing round steps.
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextColor(getResources().getColor(R.color.text_black_50));


        // 将 ChartEntry2 转换为 LineChart 的 Entry
        ArrayList<Entry> chartEntries = new ArrayList<>();
        LogUtil.e("data size = " + yValues.size());

        // 转换数据点并添加到列表
        for (int i = 0; i < yValues.size(); i++) {
            // The sample position is used as X, so the samples are drawn evenly spaced whatever
            // their timestamps.
            int yValue = Integer.parseInt(yValues.get(i).getValue());
            chartEntries.add(new Entry(i, yValue));
        }

        // An existing first data set is updated in place; the color and drawable arguments are
        // applied only when the data set is created, so a later call with different ones keeps the
        // first look.
        LineDataSet lineDataSet;
        // On a later update the entries are swapped and the set, the data and the chart are each
        // notified, so bounds and rendering are recomputed.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            lineDataSet.setEntries(chartEntries);
            lineDataSet.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // 创建数据集
            lineDataSet = new LineDataSet(chartEntries, "");
            // New data sets draw a plain line with a gradient fill below it, no value text, icons
            // or circles.
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawIcons(false);
            lineDataSet.setColor(color); // 设置线条颜色
            lineDataSet.setDrawFilled(true); // 启用填充
            lineDataSet.setFillDrawable(chartDrawable); // 设置渐变背景

            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setHighlightLineWidth(1f);
            // 创建数据对象
            LineData lineData = new LineData(lineDataSet);

            // 设置数据到图表
            chart.setData(lineData);
        }
        // Triggers a redraw on both paths, after an update as well as after a fresh setData.
        chart.invalidate();
    }

    /**
     * Does the same job as setLineChartData for the pacing chart, but the Y axis spans from the
     * smallest to the largest value and its labels are shown as minutes and seconds; the list must
     * be non-empty, with integer-parseable values.
     */
    private void drawPacingChart(List<ChartEntry2> chartEntry2s, int maxDuration) {
        pacingChart.setBackgroundColor(Color.WHITE);
        pacingChart.getDescription().setEnabled(false);
        pacingChart.setNoDataText(getString(R.string.no_data));
        pacingChart.setTouchEnabled(false); // 禁用手势
        pacingChart.setDrawGridBackground(true);
        pacingChart.setPinchZoom(true);
        pacingChart.getAxisRight().setEnabled(false);
        pacingChart.getLegend().setEnabled(false);

        pacingChart.setBackgroundColor(Color.WHITE);
        pacingChart.setDrawGridBackground(false);
        // 设置底部间距
        pacingChart.setExtraBottomOffset(16f);
    /*
     * 手动隐藏图例Legend
     */
        pacingChart.getLegend().setEnabled(false);
        pacingChart.setExtraRightOffset(20f);

        // 配置 X 轴
        XAxis xAxis = pacingChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(0);
        // As in the other charts, each sample index is one X step and the axis ends at the sample
        // count.
        xAxis.setAxisMaximum(chartEntry2s.size());

        xAxis.setLabelCount(5, true); // 显示 5 个标签

        // Same end-label rule as setLineChartData: with 50 samples skip is 10, so label values
        // above 40 print the total duration.
        int skip = chartEntry2s.size() / 5;
        xAxis.setTextSize(12);
        xAxis.setTextColor(getResources().getColor(R.color.text_black_50));
        xAxis.setGridColor(getResources().getColor(R.color.transparent));
        // Only the zero label and labels in the last fifth of the range get text; every label in
        // between prints nothing.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 将 X 轴数据转换为分钟
                LogUtil.e("updatePacingChart X value = " + value);
                if (value == 0) {
                    return "00:00";
                }
                if (value == chartEntry2s.size() || value > chartEntry2s.size() - skip) {
                    int minutes = maxDuration / 60;
                    int seconds = maxDuration % 60;
                    String min;
                    if (minutes < 10) {
                        min = "0" + String.valueOf(minutes);
                    } else {
                        min = String.valueOf(minutes);
                    }
                    String sec;
                    if (seconds < 10) {
                        sec = "0" + String.valueOf(seconds);
                    } else {
                        sec = String.valueOf(seconds);
                    }
                    return min + ":" + sec;
                }
                return "";
            }
        });


        YAxis  leftAxis = pacingChart.getAxisLeft();

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Same result shape as computeMaxMinJson: boxed Integer values under "max" and "min".
        JSONObject maxMinJson = computePacingMaxMin(chartEntry2s);
        LogUtil.e("pacing max min = " + maxMinJson.toJSONString());
        int max = (Integer) maxMinJson.get("max");
        int min = (Integer) maxMinJson.get("min");
        int range = ((max + 10 - min) / 5);
        LogUtil.e("pacing pacRange = " + range);
        // Unlike the other line charts, the bounds come from both the data maximum and minimum, so
        // a series of 300 to 420 fills the whole height.
        leftAxis.setAxisMaximum(max);
        leftAxis.Q(min);

        // 设置 Y 轴标签的文字大小和颜色
        leftAxis.setTextSize(12);
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextColor(getResources().getColor(R.color.text_black_50));
        // Y values are read as seconds, so a value of 305 is labelled 5'05".
        leftAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return formatMinutesSeconds((int) value);
            }
        });


        // 将 ChartEntry2 转换为 LineChart 的 Entry
        ArrayList<Entry> chartEntries = new ArrayList<>();

        // 转换数据点并添加到列表
        for (int i = 0; i < chartEntry2s.size(); i++) {
            // Parsed through entryValue, so a non-numeric value throws NumberFormatException and
            // the chart is not drawn.
            int yValue = entryValue(chartEntry2s.get(i));
            LogUtil.e("pacing data=" + yValue);
            chartEntries.add(new Entry(i, yValue));
        }

        LineDataSet lineDataSet;
        // The orange color and the pacing gradient are applied only when the data set is first
        // created; later calls replace the entries only.
        if (pacingChart.getData() != null && pacingChart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) pacingChart.getData().getDataSetByIndex(0);
            lineDataSet.setEntries(chartEntries);
            lineDataSet.notifyDataSetChanged();
            pacingChart.getData().notifyDataChanged();
            pacingChart.notifyDataSetChanged();
        } else {
            // 创建数据集
            lineDataSet = new LineDataSet(chartEntries, "");
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawIcons(false);
            lineDataSet.setColor(getResources().getColor(R.color.mp_orange)); // 设置线条颜色
            lineDataSet.setDrawFilled(true); // 启用填充
            // The gradient is loaded fresh from resources each time a new data set is built.
            Drawable chartDrawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_pacing);
            lineDataSet.setFillDrawable(chartDrawable); // 设置渐变背景
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setHighlightLineWidth(1f);
            // 创建数据对象
            LineData lineData = new LineData(lineDataSet);

            // 设置数据到图表
            pacingChart.setData(lineData);
        }
        pacingChart.invalidate();
    }

    /**
     * Turns a count of seconds into minutes, an apostrophe, two-digit seconds and a double quote;
     * 125 gives 2'05" and 59 gives 0'59".
     */
    private String formatMinutesSeconds(int secondss) {

        // Minutes are not padded and are not wrapped into hours, so 3725 gives 62'05".
        int minutes = secondss / 60;
        int seconds = secondss % 60;
        String sec;
        if (seconds < 10) {
            sec = "0" + String.valueOf(seconds);
        } else {
            sec = String.valueOf(seconds);
        }
        // Negative input gives negative remainders that the padding check does not handle, so
        // callers pass non-negative seconds.
        return String.valueOf(minutes) + "'" + sec + "\"";
    }

    // 计算 Y 轴数据的范围
    private JSONObject computePacingMaxMin(List<ChartEntry2> values) {
        // 初始化为第一个值

        int max = Integer.parseInt(values.get(0).getValue());
        // Seeds max and min from the first value, so an empty list throws; the callers only reach
        // this after a size check above zero.
        int min = Integer.parseInt(values.get(0).getValue());


        // A single pass starting at index 1; for values 5, 3 and 9 the result is max 9 and min 3,
        // and equal values simply overwrite with the same number.
        for (int i = 1; i < values.size(); i++) {

            int value = Integer.parseInt(values.get(i).getValue());
            if (value >= max) {
                max = value;
            }
            if (value <= min) {
                min = value;
            }

        }

        // Both ints are autoboxed to Integer, which matches the (Integer) casts in
        // drawPacingChart.
        JSONObject json = new JSONObject();
        json.put("max", max);
        json.put("min", min);
        return json;
    }


    // 计算 Y 轴数据的范围
    private JSONObject computeMaxMinJson(List<ChartEntry2> values) {
        // 初始化为第一个值

        int max = Integer.parseInt(values.get(0).getValue());
        // Same precondition as computePacingMaxMin: the list must be non-empty and every value
        // must parse as an int.
        int min = Integer.parseInt(values.get(0).getValue());


        // For a one-element list the loop does not run and max equals min, giving a flat axis
        // range at that value.
        for (int i = 1; i < values.size(); i++) {

            int value = Integer.parseInt(values.get(i).getValue());
            if (value >= max) {
                max = value;
            }
            if (value <= min) {
                min = value;
            }

        }

        // setLineChartData uses the "max" key for the axis top; the "min" key is also filled.
        JSONObject json = new JSONObject();
        json.put("max", max);
        json.put("min", min);
        return json;
    }

    /**
     * Throws NumberFormatException when the stored value is not a plain integer string.
     */
    private int entryValue(ChartEntry2 entry) {
        return Integer.parseInt(entry.getValue());
    }

    /**
     * Draws the route as one 24-wide polyline and then fits the camera to all points; mapAdapter
     * must already be set by the map-ready callback.
     */
    private void drawMapPolyline(List<XunLatLng> points) {
        XunPolyline line = new XunPolyline(getContext())
                .setXunLatLngList(points)
                .setWidth(24)
                .setColorId(getResources().getColor(R.color.sport_route));
        // The line is added before the zoom so the camera fit covers the drawn route.
        mapAdapter.addPolyline(line);
        mapAdapter.zoomToPoints(points, 500);
    }

    /**
     * Places distinct bitmaps at the first and the last route point; both markers go to the map
     * through getMarkerSnippet.
     */
    private void addXunMarkers(XunLatLng startLocation, XunLatLng endLocation) {
        XunMarker xunStartLayout = new XunMarker(getContext())
                .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start_end_mark))
                .setXunLatLng(startLocation);
        XunMarker xunEndLayout = new XunMarker(getContext())
                .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end_point))
                .setXunLatLng(endLocation);
        // The start marker is handed to the adapter before the end marker.
        mapAdapter.getMarkerSnippet(getContext(), xunStartLayout);
        mapAdapter.getMarkerSnippet(getContext(), xunEndLayout);
    }

    /**
     * Used when a record has just one location: it shows that point with the start bitmap and
     * moves the camera onto it.
     */
    private void addMarkerAndCenter(XunLatLng currentLocation) {
        XunMarker xunCurrentLocationLayout = new XunMarker(getContext())
                .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start_end_mark))
                .setXunLatLng(currentLocation);

        mapAdapter.getMarkerSnippet(getContext(), xunCurrentLocationLayout);
        // Zoom 19 here is closer than the 17 used for the watch location in the map-ready
        // callback.
        mapAdapter.moveCamera(currentLocation, 19f, 200);
    }

    /**
     * Orders segments by ascending type; the subtraction cannot overflow for the type values 0 to
     * 5 handled here.
     */
    private Comparator<IntervalSegment> zoneTypeComparator = new Comparator<IntervalSegment>() {
        @Override
        public int compare(IntervalSegment o1, IntervalSegment o2) {
            // Returns a negative, zero or positive result as the first type is lower, equal or
            // higher.
            return o1.getType() - o2.getType();
        }
    };
    /**
     * Builds the zone pie from the segments' percent values; it sorts the given list in place by
     * type before turning it into slices.
     */
    private void drawZonePie(List<IntervalSegment> segments) {
        zonePieChart.setBackgroundColor(Color.WHITE);
        // Slices are sized from their share of the total, and setDrawValues(false) below keeps the
        // numbers hidden.
        zonePieChart.setUsePercentValues(true);
        zonePieChart.setNoDataText(getString(R.string.no_data));
        zonePieChart.getDescription().setEnabled(false);
        zonePieChart.setExtraOffsets(5f, 10f, 5f, 5f);

        zonePieChart.setDragDecelerationFrictionCoef(0.95f);


        // A hole with centre text shows the zone title inside the ring.
        zonePieChart.setDrawHoleEnabled(true);
        zonePieChart.setDrawCenterText(true);
        zonePieChart.setCenterText(getString(R.string.heart_rate_zone));
        zonePieChart.setCenterTextSize(10);

        zonePieChart.setRotationEnabled(true);
        zonePieChart.getLegend().setEnabled(false);
        zonePieChart.setDrawEntryLabels(false);

        // Only types 0 to 5 produce slices; a segment with any other type is skipped, so the pie
        // total is the sum of recognised percents only.
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Sorting first makes the slice order follow the type order, which the colors list below
        // is laid out for.
        Collections.sort(segments, zoneTypeComparator);
        for (int i = 0; i < segments.size(); i++) {
            // Each label string is attached to its slice but never drawn, because entry labels and
            // the legend are both off.
            if (segments.get(i).getType() == 0) {
                entries.add(new PieEntry(segments.get(i).getPercent(), "com"));
            } else if (segments.get(i).getType() == 1) {
                entries.add(new PieEntry(segments.get(i).getPercent(), "hot"));
            } else if (segments.get(i).getType() == 2) {
                entries.add(new PieEntry(segments.get(i).getPercent(), "fat"));
            } else if (segments.get(i).getType() == 3) {
                entries.add(new PieEntry(segments.get(i).getPercent(), "aer"));
            } else if (segments.get(i).getType() == 4) {
                entries.add(new PieEntry(segments.get(i).getPercent(), "atp"));
            } else if (segments.get(i).getType() == 5) {
                entries.add(new PieEntry(segments.get(i).getPercent(), "lim"));
            }
        }

        // The label passed here is not shown, since the legend is disabled.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0.0f, 40f));
        dataSet.setSelectionShift(5f);

        // Colors are applied by position in the slice list: the first slice gets gray, the second
        // yellow, and so on up to the sixth.
        ArrayList<Integer> colors = new ArrayList<>();


        // Six colors, one for each recognised zone type when all six are present.
        colors.add(getResources().getColor(R.color.sport_run_gray));
        colors.add(getResources().getColor(R.color.sport_run_yellow));
        colors.add(getResources().getColor(R.color.sport_run_green));
        colors.add(getResources().getColor(R.color.sport_run_blue));
        colors.add(getResources().getColor(R.color.sport_run_angle_red));
        colors.add(getResources().getColor(R.color.heart_rate_red));
        // With six colors, slices beyond the sixth would reuse the list from the start, but at
        // most six types are mapped here.
        dataSet.setColors(colors);

        ChartData<IPieDataSet> data = new PieData(dataSet);
        // The percent formatter is set but not used in drawing, because value drawing is turned
        // off on the next line.
        data.setValueFormatter(new PercentValueFormatter());
        data.setDrawValues(false);

        zonePieChart.setData(data);

        // Clears any highlighted slice before the redraw.
        zonePieChart.highlightValue(null);
        zonePieChart.invalidate();
    }

    /**
     * Turns traffic off and installs a map-click listener that does nothing and a marker-click
     * listener that returns false for every marker.
     */
    private void initMapListener() {
        mapAdapter.setTrafficEnabled(false);
        mapAdapter.setOnMapClickListener(new MapAdapterApi.MapClickListener() {
            @Override
            public void onMapClick(XunLatLng v) {

            }
        });

        // The listener receives only a marker id and does no work with it.
        mapAdapter.setOnMarkerClickListener(new MapAdapterApi.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(String markerId) {
                return false;
            }
        });

    }

    /**
     * Looks up every label and layout, sets the visibility that depends on the device, then
     * subscribes each view to its view-model LiveData using the view lifecycle, so updates stop
     * when the view is destroyed.
     */
    private void initViews(View rootV) {
        mapContainer = rootV.findViewById(R.id.scroll_container);
        // Kept invisible, not gone, so the map still has its layout size while loading; the
        // locations observer makes it visible.
        mapContainer.setVisibility(View.INVISIBLE);
        TextView testScore = rootV.findViewById(R.id.test_score);
        TextView startTime = rootV.findViewById(R.id.tv_year);
        SportRecordDataView distance = rootV.findViewById(R.id.distance_view);
        SportRecordDataView avgSpeed = rootV.findViewById(R.id.speed_avg);
        SportRecordDataView avgPace = rootV.findViewById(R.id.pace_avg);
        SportRecordDataView steps = rootV.findViewById(R.id.steps_view);
        SportRecordDataView elevationGain = rootV.findViewById(R.id.elevation_gain);
        SportRecordDataView calories = rootV.findViewById(R.id.calories_view);
        SportRecordDataView velocity = rootV.findViewById(R.id.velocity_avg);
        SportRecordDataView stride = rootV.findViewById(R.id.stride_avg);
        SportRecordDataView heartRate = rootV.findViewById(R.id.heart_rate_view);
        SportRecordDataView elevationLoss = rootV.findViewById(R.id.elevation_loss);
        SportRecordDataView grade = rootV.findViewById(R.id.test_grade);
        SportRecordDataView scoreDifference = rootV.findViewById(R.id.score_difference);
        SportRecordDataView duration = rootV.findViewById(R.id.duration_view);
        SportRecordDataView maxScore = rootV.findViewById(R.id.max_score);

        TextView hrAvg = rootV.findViewById(R.id.hr_avg);
        TextView hrMax = rootV.findViewById(R.id.hr_max);
        TextView velAvg = rootV.findViewById(R.id.vel_avg);
        TextView velocityMax = rootV.findViewById(R.id.vel_max);
        TextView strideAvg = rootV.findViewById(R.id.stride_avg_tv);
        TextView strideMax = rootV.findViewById(R.id.stride_max);
        TextView avgStrideText = rootV.findViewById(R.id.stride_avg_value);
        TextView maxStrideText = rootV.findViewById(R.id.stride_max_value);

        TextView minAltitude = rootV.findViewById(R.id.min_altitude);
        TextView maxAltitude = rootV.findViewById(R.id.max_altitude);

        TextView comZoneDuration = rootV.findViewById(R.id.com_zone_duration);
        TextView hotZoneDuration = rootV.findViewById(R.id.hot_zone_duration);
        TextView fatZoneDuration = rootV.findViewById(R.id.fat_zone_duration);
        TextView aerZoneDuration = rootV.findViewById(R.id.aer_zone_duration);
        TextView atpZoneDuration = rootV.findViewById(R.id.atp_zone_duration);
        TextView limZoneDuration = rootV.findViewById(R.id.limit_zone_duration);

        ConstraintLayout heartLayout = rootV.findViewById(R.id.heart_rate_v2_bottom_layout);
        ConstraintLayout bottomLayout = rootV.findViewById(R.id.bottom_v2_layout);
        ConstraintLayout pacingLayout = rootV.findViewById(R.id.pacing_layout);
        ConstraintLayout zoneLayout = rootV.findViewById(R.id.zone_layout);
        ConstraintLayout quarterLayout = rootV.findViewById(R.id.quarter_section);
        LinearLayout deviceEffectLayout = rootV.findViewById(R.id.device_effect);


        // The device config for type, current version and serial decides the heart-rate block: a
        // true switch hides the summary value and the bottom heart-rate layout, and false shows
        // both.
        if (app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSwitch_health_v2_heartrate()) {
            heartRate.setVisibility(View.GONE);
            heartLayout.setVisibility(View.GONE);
        } else {
            heartRate.setVisibility(View.VISIBLE);
            heartLayout.setVisibility(View.VISIBLE);
        }

        // SW779、SW780 不显示设备训练效果
        if(!"SW779".equals(deviceType) && !"SW780".equals(deviceType)) {
            // Shown for every device type except the two model strings in the condition above.
            deviceEffectLayout.setVisibility((View.VISIBLE));
        }
        else {
            deviceEffectLayout.setVisibility(View.GONE);
        }

        /*type 0 com; 1 hot; 2 fat; 3 aer; 4 atp; 5 lim  */
        viewModel.getTestScore().observe(getViewLifecycleOwner(), new Observer<String>() {
            // Each summary observer ignores null values, so a label keeps its layout text until a
            // real value arrives.
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                testScore.setText(s);
            }
        });

        viewModel.getDuration().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                // The duration string is parsed as an int of seconds before formatting; a
                // non-numeric value throws here.
                duration.setTv_value(EnvChecker.formatDuration(Integer.parseInt(s)));
            }
        });

        viewModel.getStartTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                startTime.setText(TimeUtil.getyearCal(getContext(), s));
            }
        });

        // The unit is reset on every update, so it always follows isSpecialModel as computed in
        // onCreate.
        viewModel.getDistance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                distance.setTv_value(s);
                // Only the number is set from the view model; the unit is chosen here from the
                // device flag.
                if (isSpecialModel) {
                    distance.setTv_unit(getString(R.string.sport_m));
                } else {
                    distance.setTv_unit(getString(R.string.sport_km));
                }
            }
        });
        // One value feeds both the summary cell and the velocity detail row.
        viewModel.getAvgVelocity().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                avgSpeed.setTv_value(s);
                velAvg.setText(s);
            }
        });
        // One value feeds both the pace summary cell and the stride frequency detail row.
        viewModel.getAvgFrequency().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                avgPace.setTv_value(s);
                strideAvg.setText(s);
            }
        });
        viewModel.getStep().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                steps.setTv_value(s);
            }
        });
        viewModel.getAltitudeRise().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                elevationGain.setTv_value(s);
            }
        });
        viewModel.getCalorie().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                calories.setTv_value(s);
            }
        });
        viewModel.getAvgSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                velocity.setTv_value(s);
            }
        });
        viewModel.getAvgStride().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                stride.setTv_value(s);
                avgStrideText.setText(s);
            }
        });
        viewModel.getAvgHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                heartRate.setTv_value(s);
                hrAvg.setText(s);
            }
        });
        viewModel.getAltitudeDecline().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                elevationLoss.setTv_value(s);
            }
        });

        viewModel.getMaxHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                hrMax.setText(s);
            }
        });

        viewModel.getMaxVelocity().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                velocityMax.setText(s);
            }
        });

        viewModel.getMaxFrequency().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                strideMax.setText(s);
            }
        });

        viewModel.getMaxStride().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                maxStrideText.setText(s);
            }
        });

        viewModel.getMinAltitude().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                minAltitude.setText(s);
            }
        });
        viewModel.getMaxAltitude().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                maxAltitude.setText(s);
            }
        });

        // This observer has no null check: the value and a color derived from it are passed on as
        // they are.
        viewModel.getTestGrade().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                grade.setTv_value(s);
                grade.setTv_value_color(ColorUtils3.getGradeColor(s, getContext()));
            }
        });

        viewModel.getScoreDifference().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                scoreDifference.setTv_value(s);
            }
        });

        viewModel.getMaxScore().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) return;
                maxScore.setTv_value(s);
            }
        });

        // For each heart-rate zone, writes its minutes and percent into the matching label and
        // then redraws the pie from the same list.
        viewModel.getHeartIntervals().observe(getViewLifecycleOwner(), new Observer<List<IntervalSegment>>() {
            @Override
            public void onChanged(List<IntervalSegment> intervalSegments) {
                // The list is used without a null check, and its values are read before
                // drawZonePie reorders it.
                for (int i = 0; i < intervalSegments.size(); i++) {
                    IntervalSegment segment = intervalSegments.get(i);
                    // Duration is taken as seconds and turned into minutes as a float.
                    float v = segment.getDuration() / 60.0F;
                    String duration;
                    // A duration strictly between 0 and 1 minute shows the within-one-minute text
                    // followed by "1"; otherwise whole minutes are truncated, so 45 s shows that
                    // text, 150 s shows 2 and 0 s shows 0.
                    if (v < 1 && v > 0) {
                        duration = getString(R.string.within_one_minute) + "1";
                    } else {
                        duration = String.valueOf((int) v);
                    }
                    // The percent value is shown with a % suffix.
                    String percent = String.valueOf(segment.getPercent()) + "%";
                    // The minutes and percent are filled into a format string resource.
                    String unit = getString(R.string.zone_details, duration, percent);

                    // Type numbers match the mapping in the comment above; an unknown type updates
                    // no label.
                    switch (segment.getType()) {
                        case 0:
                            comZoneDuration.setText(unit);
                            break;
                        case 1:
                            hotZoneDuration.setText(unit);
                            break;
                        case 2:
                            fatZoneDuration.setText(unit);
                            break;
                        case 3:
                            aerZoneDuration.setText(unit);
                            break;
                        case 4:
                            atpZoneDuration.setText(unit);
                            break;
                        case 5:
                            limZoneDuration.setText(unit);
                            break;
                    }
                }
                // Called after the labels, so the in-place sort inside drawZonePie does not change
                // the label loop.
                drawZonePie(intervalSegments);
            }
        });

        // Series observers wait for the duration, because the X-axis end label needs it; the
        // duration observer itself does not redraw any chart.
        viewModel.getHeartRates().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                // Returns without drawing when the duration has no value; the series is drawn only
                // when its own LiveData updates after the duration is set.
                if (viewModel.getDuration().getValue() == null) return;
                if (chartEntry2s.size() > 0) {
                    // The heart-rate series is drawn into the speedChart view with the red fade
                    // and the heart-rate color; an empty list leaves the chart showing its no-data
                    // text.
                    setLineChartData(speedChart, chartEntry2s, Integer.parseInt(viewModel.getDuration().getValue()), ContextCompat.getDrawable(getContext(), R.drawable.fade_red), getResources().getColor(R.color.hr_chart_color));
                }
            }
        });

        // Velocities use the pacing drawing path, with min-to-max bounds and minute-second labels.
        viewModel.getVelocities().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                if (viewModel.getDuration().getValue() == null) return;
                if (chartEntry2s.size() > 0) {
                    // Only non-empty lists reach drawPacingChart, which meets its first-element
                    // precondition.
                    drawPacingChart(chartEntry2s, Integer.parseInt(viewModel.getDuration().getValue()));
                }
            }
        });

        // Frequencies are drawn into the elevationChart view with the blue fade.
        viewModel.getFrequencies().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                if (viewModel.getDuration().getValue() == null) return;
                if (chartEntry2s.size() > 0) {
                    // The duration string is parsed again on each series update, so it must be a
                    // plain integer.
                    setLineChartData(elevationChart, chartEntry2s, Integer.parseInt(viewModel.getDuration().getValue()), ContextCompat.getDrawable(getContext(), R.drawable.fade_blue), getResources().getColor(R.color.fre_chart_color));
                }
            }
        });

        // Strides are drawn into the stepChart view with the green fade.
        viewModel.getStrides().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                if (viewModel.getDuration().getValue() == null) return;
                if (chartEntry2s.size() > 0) {
                    setLineChartData(stepChart, chartEntry2s, Integer.parseInt(viewModel.getDuration().getValue()), ContextCompat.getDrawable(getContext(), R.drawable.fade_green), getResources().getColor(R.color.stride_chart_color));
                }
            }
        });

        // Altitudes are drawn into the heartRateChart view with the yellow fade.
        viewModel.getAltitudes().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                if (viewModel.getDuration().getValue() == null) return;
                if (chartEntry2s.size() > 0) {
                    setLineChartData(heartRateChart, chartEntry2s, Integer.parseInt(viewModel.getDuration().getValue()), ContextCompat.getDrawable(getContext(), R.drawable.fade_yellow), getResources().getColor(R.color.alt_chart_color));
                }
            }
        });

        // Draws the route and picks a zoom level from its spread, or shows a single point; in
        // every case it then makes the map container visible.
        viewModel.getLocations().observe(getViewLifecycleOwner(), new Observer<List<XunLatLng>>() {
            @Override
            public void onChanged(List<XunLatLng> xunLatLngs) {
                // Two or more points give a route with start and end markers; the first and last
                // elements are treated as start and end.
                if (xunLatLngs != null && xunLatLngs.size() > 1) {
                    drawMapPolyline(xunLatLngs);
                    addXunMarkers(xunLatLngs.get(0), xunLatLngs.get(xunLatLngs.size() - 1));
                    // The route's spread, as returned by the utility, chooses the first argument
                    // of animateRotation below.
                    double maxDistance = Sport2Utils.calculateMaxDistance(xunLatLngs);
                    LogUtil.e("maxdistance = " + maxDistance);
                    // A spread above 0 and up to 100 gives 19, above 400 gives 17, and anything
                    // else gives 18; for example 250 gives 18, and so does 0.
                    if (maxDistance > 0 && maxDistance <= 100) {
                        mapAdapter.animateRotation(19, 500);
                    } else if (maxDistance > 400) {
                        mapAdapter.animateRotation(17, 500);
                    } else {
                        mapAdapter.animateRotation(18, 500);
                    }
                } else if (xunLatLngs != null && xunLatLngs.size() == 1) {
                    addMarkerAndCenter(xunLatLngs.get(0));
                }
                // Runs for null and empty lists too, so the map becomes visible even when it has
                // nothing to draw.
                mapContainer.setVisibility(View.VISIBLE);
            }
        });
    }
}
