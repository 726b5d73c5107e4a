/*
 * Shows one recorded ride: header figures, heart-rate, speed and altitude line charts, a
 * heart-rate-zone pie chart with a text per zone, and the route on a map. onCreate reads the
 * record id, the focused watch and a fragment-scoped view model. onCreateView styles the charts,
 * registers LiveData observers in initViews, then builds the map in setupMap. The record is
 * requested from the view model only inside the map-ready callback, so the observers fill in the
 * views as its LiveData values arrive. All three line charts go through one drawing routine that
 * scales the axes from the series and labels the x axis with the duration value held by the view
 * model.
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
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.IntervalSegment;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.LineData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.ValueRange;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.huawei.hms.scankit.R;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.sportsV3.viewmodels.SportRecordDetailRideModel;
import com.evdevan.xun.sportsV3.views.ScrollViewMapContainer;
import com.evdevan.xun.sportsV3.views.SportRecordDataView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * Needs a context whose application object is BralalorApp and has a current user with a focused
 * watch. An optional int argument "id" picks the record; without arguments the id stays 0.
 */
public class RideFragment extends Fragment {

    private BralalorApp app;
    /**
     * Focused watch, read once in onCreate; its eid and current location are used when the map
     * becomes ready.
     */
    private WatchData watchData;

    /**
     * Obtained with ViewModelProvider(this), so it belongs to this fragment and keeps its LiveData
     * values across view re-creation.
     */
    private SportRecordDetailRideModel rideModel;
    private String deviceType;

    /**
     * Set from the "id" argument and passed to loadRecordDetail together with the watch eid.
     */
    private int recordId;

    /**
     * Bound to the heart-rate, speed and elevation chart views in bindCharts; each observer draws
     * into exactly one of them.
     */
    private LineChart chartOne;
    private LineChart chartTwo;
    private LineChart chartThree;
    private PieChart pieChart;

    private MapConstant.MapProvider mapProvider;
    private MapViewProvider mapWrapper;
    /**
     * Stays null until onMapReady assigns it; every marker, polyline and camera helper below
     * dereferences it.
     */
    private MapAdapterApi map;
    /**
     * Assigned in initViews, and setupMap adds the map view to it, so initViews must run before
     * setupMap.
     */
    private ScrollViewMapContainer mapContainer;

    /**
     * Sorts interval segments by ascending type, so pie slices follow type order 0 to 5. This is
     * also the order in which drawPieChart adds the six zone colors.
     */
    private Comparator<IntervalSegment> typeComparator = new Comparator<IntervalSegment>() {
        @Override
        public int compare(IntervalSegment o1, IntervalSegment o2) {
            return o1.getType() - o2.getType();
        }
    };

    /**
     * Looks up the four charts in the inflated layout and gives each a base style before any data
     * arrives.
     */
    private void bindCharts(View view) {
        chartOne = view.findViewById(R.id.chart_heart_rate);
        styleLineChart(chartOne);
        // 初始化它们的样式（背景色、禁用描述等）
        chartTwo = view.findViewById(R.id.chart_speed);
        styleLineChart(chartTwo);

        chartThree = view.findViewById(R.id.chart_elevation);
        styleLineChart(chartThree);
        pieChart = view.findViewById(R.id.heart_rate_chart);
        stylePieChart();
    }

    /**
     * Base look shared by the line charts: white background, no description, legend or right axis,
     * and extra padding so the edge axis labels are not cut off.
     */
    private void styleLineChart(LineChart chart) {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        // Text the chart shows until setData is called, which happens only when a non-empty series
        // is observed.
        chart.setNoDataText(getString(com.huawei.hms.scankit.R.string.no_chart_data_available));
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16); // 增加底部边距
        chart.setExtraRightOffset(20); // 增加右侧边距
        chart.setExtraLeftOffset(10); // 增加左侧边距
    }

    /**
     * Base look for the zone pie chart; drawPieChart sets its remaining options when zone data
     * arrives.
     */
    private void stylePieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(getString(com.huawei.hms.scankit.R.string.no_chart_data_available));
        pieChart.setTouchEnabled(false);
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setExtraBottomOffset(16); // 增加底部边距
        pieChart.getLegend().setEnabled(false);
        pieChart.setExtraRightOffset(20); // 增加右侧边距
    }

    /**
     * Chooses the map provider from the stored "change_map" preference, adds the provider's view
     * to mapContainer and waits for the map asynchronously.
     */
    private void setupMap() {
        int id = app.getIntValue("change_map", 1);
        // Default 1 selects the first provider; any other stored value, for example 2, selects the
        // second.
        mapProvider = (id == 1) ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;

        MapProviderManager.getInstance().init(getContext(), null, mapProvider);
        mapWrapper = MapProviderManager.getInstance().getProvider(mapProvider);

        View mapView = mapWrapper.createView(getContext());
        // MATCH_PARENT in both directions makes the map view fill the container.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        mapContainer.addView(mapView, layoutParams);

        mapWrapper.getMapAsync(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi mapAdapter) {
                // From here on, the map helpers and the track-point observer can use the adapter.
                map = mapAdapter;
                map.setupMap(getContext());
                initMapListener();

                // Loading starts only after the map is ready. The LiveData filled by this call
                // drives every observer registered in initViews.
                rideModel.loadRecordDetail(getActivity(), app, watchData.getEid(), recordId);
                // Centers on the watch's last known location at zoom 17 as a first view; the
                // track-point observer later zooms to the route itself.
                if (watchData.getCurLocation() != null) {
                    map.moveCamera(watchData.getCurLocation().getXunLatLng(), 17, 200);
                }
            }
        });
    }

    /**
     * Plots one series against its index. type 0 scales the y axis from integer values, any other
     * type from float values. durations is only used for the last x label, and a chart that
     * already holds a dataset gets its entries replaced instead of a new dataset.
     */
    private void drawLineChart(LineChart chart, List<ChartEntry2> data, int durations, Drawable drawable, int color, int type) {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(com.huawei.hms.scankit.R.string.no_chart_data_available));
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16); // 增加底部边距
        chart.setExtraRightOffset(20); // 增加右侧边距
        LogUtil.e("dbg data size = " + data.size());
        // Used by the label formatter to find the last stretch of the axis. For 50 points step is
        // 10; for fewer than 5 points it is 0.
        int step = data.size() / 5;
        XAxis xAxis1 = chart.getXAxis();
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM); // X轴位于底部
        xAxis1.setDrawAxisLine(false);// 不显示x轴竖线
        xAxis1.Q(0f); // 设置X轴最小值
        // The x range matches the entry indices 0..size-1 plus one unit, so the last label
        // position is size.
        xAxis1.setAxisMaximum(data.size()); // 设置X轴最大值（数据量）
        // Forcing 5 labels spaces them evenly from 0 to size. With 50 points they fall at 0, 12.5,
        // 25, 37.5 and 50.
        xAxis1.setLabelCount(5, true); // 显示5个标签
        xAxis1.setAvoidFirstLastClipping(true);

        xAxis1.setTextSize(12f); // 标签文本大小
        xAxis1.setTextColor(getResources().getColor(R.color.color_light_gray2)); // 标签颜色
        xAxis1.setGridColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
        // Labels only the start and the end. With 50 points and durations 125, the label at 0
        // reads "00:00", the label at 50 reads "02:05", and the three middle labels are blank.
        xAxis1.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("dbg xAxis value=" + value);
                if (value == 0) {
                    return "00:00";
                } else if (value == data.size() || value > data.size() - step) {
                    // durations is split into a /60 part and a %60 part, each padded to two
                    // digits.
                    int h = durations / 60;
                    int m = durations % 60;
                    String mm = m < 10 ? "0" + String.valueOf(m) : String.valueOf(m);
                    String mh = h < 10 ? "0" + String.valueOf(h) : String.valueOf(h);
                    return mh + ":" + mm;
                } else {
                    return ""; // 其他位置不显示
                }
            }
        });


        YAxis yAxis_left = chart.getAxisLeft();
        yAxis_left.enableGridDashedLine(10, 10, 0);
        // Heart rate is drawn with type 0; speed and altitude use type 1.
        if (type == 0) {
            // Every value in a type 0 series must parse with Integer.parseInt, or a
            // NumberFormatException is thrown.
            JSONObject tempRange = buildIntRange(data);
            int max = (int) tempRange.get("max");
            int min = (int) tempRange.get("min");
            int interval = 6;
            // The top of the axis is exactly the largest value, for example 172 for a peak of 172.
            yAxis_left.setAxisMaximum(max); // 设置Y轴最大值
            yAxis_left.Q(0f); // 设置Y轴最小值

            yAxis_left.setTextSize(12f); // y轴标签文本大小
            yAxis_left.setLabelCount(interval, true); // 显示6个标签
            yAxis_left.setTextColor(getResources().getColor(R.color.color_light_gray2)); // y轴标签颜色
        } else {
            JSONObject tempRange = buildFloatRange(data);
            float max = (float) tempRange.get("max");
            float min = (float) tempRange.get("min");
            int interval = 6;
            // Adds headroom only for wide ranges. Max 30 and min 20 give an axis top of 32; max 22
            // and min 20 keep 22.
            if (max - min > 4) {
                yAxis_left.setAxisMaximum(max + 2); // 设置Y轴最大值
            } else {
                yAxis_left.setAxisMaximum(max); // 设置Y轴最大值
            }
            yAxis_left.Q(0f); // 设置Y轴最小值
            yAxis_left.setLabelCount(interval, true); // 显示6个标签

            yAxis_left.setTextSize(12f); // y轴标签文本大小
            yAxis_left.setTextColor(getResources().getColor(R.color.color_light_gray2)); // y轴标签颜色
        }

        ArrayList<Entry> entries = new ArrayList<>();
        LogUtil.e("data size = " + data.size());

        // The x value is the sample index, not a time, which is why the formatter maps positions
        // to the duration.
        for (int i = 0; i < data.size(); i++) {
            float y = Float.parseFloat(data.get(i).getValue());
            entries.add(new Entry(i, y));
        }

        // 如果图表有数据，则更新它；否则创建新数据集
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set.setEntries(entries);
            set.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // First draw: a filled line without circles or value labels, in the color and with the
            // fill drawable passed in.
            LineDataSet set = new LineDataSet(entries, "");
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setDrawValues(false);
            set.setDrawIcons(false);
            set.setColor(color);
            set.setDrawFilled(true);
            set.setFillDrawable(drawable);
            set.setDrawCircleHole(false);
            set.setDrawCircles(false);
            set.setLineWidth(1f);
            set.setHighlightLineWidth(1f);
            chart.setData(new LineData(set));
        }
        chart.invalidate(); // 更新图表
    }

    /**
     * Builds percentage slices from the zone segments. The passed list is sorted in place by type,
     * and segments whose type is outside 0 to 5 get no slice.
     */
    private void drawPieChart(List<IntervalSegment> entries) {

        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(com.huawei.hms.scankit.R.string.no_chart_data_available));
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        // Center text shows because the hole is enabled just above.
        pieChart.setDrawCenterText(true); // 仅当setDrawHoleEnabled(true)时本方法才会生效
        pieChart.setCenterText(getString(R.string.ocupy));
        pieChart.setCenterTextSize(10f);
        pieChart.setRotationEnabled(true);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        Collections.sort(entries, typeComparator);
        ArrayList<PieEntry> modelList = new ArrayList<>();
        // Each known type becomes one slice weighted by its percent. Labels are not drawn because
        // entry labels are disabled.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getType() == 0) {
                modelList.add(new PieEntry(entries.get(i).getPercent(), "com"));
            } else if (entries.get(i).getType() == 1) {
                modelList.add(new PieEntry(entries.get(i).getPercent(), "hot"));
            } else if (entries.get(i).getType() == 2) {
                modelList.add(new PieEntry(entries.get(i).getPercent(), "fat"));
            } else if (entries.get(i).getType() == 3) {
                modelList.add(new PieEntry(entries.get(i).getPercent(), "aer"));
            } else if (entries.get(i).getType() == 4) {
                modelList.add(new PieEntry(entries.get(i).getPercent(), "atp"));
            } else if (entries.get(i).getType() == 5) {
                modelList.add(new PieEntry(entries.get(i).getPercent(), "lim"));
            }
        }

        PieDataSet pieDataSet = new PieDataSet(modelList, "Election Results");
        pieDataSet.setDrawIcons(false);
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setIconsOffset(new ValueRange(0f, 40f));
        pieDataSet.setSelectionShift(5f);
        // Colors are used in the order added, one per slice in turn. This matches types 0 to 5
        // when the sorted list holds one segment of each type.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.sport_heart_rage_com));
        colors.add(getResources().getColor(R.color.sport_heart_rage_hot));
        colors.add(getResources().getColor(R.color.sport_heart_rage_fat));
        colors.add(getResources().getColor(R.color.sport_heart_rage_aer));
        colors.add(getResources().getColor(R.color.sport_heart_rage_atp));
        colors.add(getResources().getColor(R.color.sport_heart_rage_lim));
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentValueFormatter());
        // Percent values are formatted but not drawn on the slices; the zone percentages appear in
        // the text views instead.
        pieData.setDrawValues(false);
        pieChart.setData(pieData);
        // Clears any highlighted slice left from an earlier draw.
        pieChart.highlightValue(null);
        pieChart.invalidate();
    }

    // 添加路径标记
    private void addRouteMarkers(XunLatLng start, XunLatLng end) {
        XunMarker startMarker = new XunMarker(getContext()).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_wear_sport_begin_c1)).setXunLatLng(start);
        XunMarker endMarker = new XunMarker(getContext()).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_wear_sport_end)).setXunLatLng(end);
        map.getMarkerSnippet(getContext(), startMarker);
        map.getMarkerSnippet(getContext(), endMarker);
    }

    /**
     * Used when the track has a single point: places the begin icon there and moves the camera to
     * zoom 19 over 200.
     */
    private void addLocationMarker(XunLatLng xunLatLngtmp) {
        XunMarker startMarker = new XunMarker(getContext()).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_wear_sport_begin_c1)).setXunLatLng(xunLatLngtmp);
        map.getMarkerSnippet(getContext(), startMarker);
        map.moveCamera(xunLatLngtmp, 19, 200);
    }

    // 绘制路径
    private void drawRoutePolyline(List<XunLatLng> xunLatLngList) {
        int color = getResources().getColor(R.color.blue_normal_7fc8f5);
        XunPolyline polyline = new XunPolyline(getContext()).setXunLatLngList(xunLatLngList).setWidth(24f).setColorId(color);
        map.addPolyline(polyline);
        map.zoomToPoints(xunLatLngList, 500);
    }

    /**
     * Turns traffic off and installs empty click handlers. The marker handler returns false, so
     * the marker click is not reported as handled.
     */
    private void initMapListener() {
        map.setTrafficEnabled(false);
        map.setOnMapClickListener(new MapAdapterApi.MapClickListener() {
            @Override
            public void onMapClick(XunLatLng latLng) {
            }
        });
        map.setOnMarkerClickListener(new MapAdapterApi.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(String markerId) {
                return false;
            }
        });
    }

    // 找出最大最小值（整型）
    private JSONObject buildIntRange(List<ChartEntry2> chartEntry2s) {
        int max = Integer.parseInt(chartEntry2s.get(0).getValue());
        int min = Integer.parseInt(chartEntry2s.get(0).getValue());
        for (int i = 1; i < chartEntry2s.size(); i++) {
            int tmp = Integer.parseInt(chartEntry2s.get(i).getValue());
            if (tmp >= max) {
                max = tmp;
            }
            if (tmp <= min) {
                min = tmp;
            }
        }
        JSONObject jb = new JSONObject();
        jb.put("max", max);
        jb.put("min", min);
        return jb;
    }

    // 找出最大最小值（浮点型）
    private JSONObject buildFloatRange(List<ChartEntry2> chartEntry2s) {
        float max = Float.parseFloat(chartEntry2s.get(0).getValue());
        float min = Float.parseFloat(chartEntry2s.get(0).getValue());
        for (int i = 1; i < chartEntry2s.size(); i++) {
            float tmp = Float.parseFloat(chartEntry2s.get(i).getValue());
            if (tmp >= max) {
                max = tmp;
            }
            if (tmp <= min) {
                min = tmp;
            }
        }
        JSONObject jb = new JSONObject();
        jb.put("max", max);
        jb.put("min", min);
        return jb;
    }

    // 格式化
    private String formatDecimal(String d) {
        if (d.equals("--")) {
            return d;
        }
        double dd = Double.parseDouble(d);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String s = decimalFormat.format(dd);
        return s;
    }

    // 初始化界面控件
    private void initViews(View view) {
        TextView tv_env = view.findViewById(R.id.tv_env);
        TextView tv_date = view.findViewById(R.id.tv_date);
        SportRecordDataView sportViewTime = view.findViewById(R.id.sport_view_time);
        SportRecordDataView sportViewDis = view.findViewById(R.id.sport_view_dis);
        SportRecordDataView sportViewSpe = view.findViewById(R.id.sport_view_spe);
        SportRecordDataView sportViewCal = view.findViewById(R.id.sport_view_cal);
        SportRecordDataView sportViewHeartRate = view.findViewById(R.id.sport_view_heart_rate);
        SportRecordDataView viewCadence = view.findViewById(R.id.sport_view_cadence);
        TextView tvHeartRate = view.findViewById(R.id.tv_heart_rate);
        TextView tvHeartMax = view.findViewById(R.id.tv_heart_rate_max);
        TextView stvCalAverage = view.findViewById(R.id.tv_cal_average);
        TextView tvCadence = view.findViewById(R.id.tv_cadence);
        TextView stvSpeAverage = view.findViewById(R.id.tv_speed_average);

        TextView tvSpeMax = view.findViewById(R.id.tv_speed_max);
        TextView tv_com = view.findViewById(R.id.tv_com);
        TextView tv_hot = view.findViewById(R.id.tv_hot);
        TextView tv_fat = view.findViewById(R.id.tv_fat);
        TextView tv_aer = view.findViewById(R.id.tv_aer);
        TextView tv_atp = view.findViewById(R.id.tv_atp);
        TextView tv_lim= view.findViewById(R.id.tv_lim);

        LinearLayout splitLayout = view.findViewById(R.id.layout_cell_group);
        ConstraintLayout constraintLayout = view.findViewById(R.id.layout_heart_rate_max);
        mapContainer = view.findViewById(R.id.sport_map);
        // Kept hidden until the track-point observer has run.
        mapContainer.setVisibility(View.INVISIBLE);

        // When the device config switch is on, the header heart-rate value and the max-heart-rate
        // block are hidden.
        boolean health_v2_heartrate = app.getConfigFormDeviceType(watchData.getDeviceType(),
                watchData.getVerCur(),
                watchData.getMachSn()).getSwitch_health_v2_heartrate();
        if (health_v2_heartrate) {
            sportViewHeartRate.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.GONE);
        } else {
            sportViewHeartRate.setVisibility(View.VISIBLE);
            constraintLayout.setVisibility(View.VISIBLE);
        }
        // The two listed device types hide the cell group layout; every other type shows it.
        if ("SW779".equals(deviceType)||"SW780".equals(deviceType)) {
            splitLayout.setVisibility(View.GONE);
        } else {
            splitLayout.setVisibility(View.VISIBLE);
        }

        // 绑定日期字段
        rideModel.getDate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    tv_date.setText(TimeUtil.getyearCal(getContext(), s));
                }
            }
        });

        rideModel.getDuration().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // The duration must be an integer string; the same value is also read by the
                    // chart observers for the x-axis end label.
                    tv_env.setText(EnvChecker.format(Integer.parseInt(s)));
                }
            }
        });

        // 绑定表头时间
        rideModel.getSportTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    sportViewTime.setTv_value(s);
                }
            }
        });
        // 绑定表头距离
        rideModel.getDistance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // Distance is shown with two decimals through formatDecimal.
                    sportViewDis.setTv_value(formatDecimal(s));
                }
            }
        });
        rideModel.getSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    sportViewSpe.setTv_value(s);
                }
            }
        });
        // 绑定表头卡路里
        rideModel.getCalorie().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A non-zero calorie value fills both the header and the average text. "0" or
                // "0.00" updates only the header and leaves the average text as the layout set it.
                if (s != null && !s.equals("0")&&!s.equals("0.00")) {
                    sportViewCal.setTv_value(s);
                    stvCalAverage.setText(s);
                }else if (s != null){
                    sportViewCal.setTv_value(s);
                }
            }
        });
        // 绑定表头心率
        rideModel.getHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Same rule as calories: a zero heart rate reaches only the header view, not the
                // heart-rate text.
                if (s != null && !s.equals("0")&&!s.equals("0.00")) {
                    sportViewHeartRate.setTv_value(s);
                    tvHeartRate.setText(s);
                }else if (s != null){
                    sportViewHeartRate.setTv_value(s);
                }
            }
        });


        rideModel.getCadence().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null ) {
                    viewCadence.setTv_value(formatDecimal(s));
                }
            }
        });


        rideModel.getMaxHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A zero or null maximum leaves the text as the layout set it.
                if (s != null && !s.equals("0")&&!s.equals("0.00")) {
                    // 绑定最大心率
                    tvHeartMax.setText(s);
                }
            }
        });

        // 绑定步频
        rideModel.getMaxCadence().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null && !s.equals("0")&&!s.equals("0.00")) {
                    tvCadence.setText(s);
                }
            }
        });

        // 绑定平均速度
        rideModel.getAverageSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    stvSpeAverage.setText(formatDecimal(s));
                }
            }
        });

        rideModel.getMaxSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    tvSpeMax.setText(formatDecimal(s));
                }
            }
        });

        // 绑定心率曲线
        rideModel.getHeartRateData().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                // The chart is drawn only if the duration has been posted by the time the series
                // arrives, because its last x label needs it.
                String date = rideModel.getDuration().getValue();
                if (date != null && chartEntry2s.size() > 0)
                    drawLineChart(chartOne, chartEntry2s, Integer.parseInt(date), ContextCompat.getDrawable(getContext(), R.drawable.sport_run_heart_rate_bg), getResources().getColor(R.color.light_orange), 0);
            }
        });
        // 绑定心率区间
        rideModel.getHeartRateZones().observe(getViewLifecycleOwner(), new Observer<List<IntervalSegment>>() {
            @Override
            public void onChanged(List<IntervalSegment> intervalSegments) {
                for (int i = 0; i < intervalSegments.size(); i++) {
                    IntervalSegment seg = intervalSegments.get(i);
                    // Shows whole minutes, assuming the segment duration is in seconds. 45 gives
                    // 0.75 and is shown as the less-than text followed by "1"; 150 gives 2.5 and
                    // is truncated to "2"; 0 shows "0".
                    float time = seg.getDuration() / 60f;
                    String value;
                    value = (time < 1 && time > 0) ? getString(com.huawei.hms.scankit.R.string.less_than)+"1" : (int) time + "";
                    String strs = getString(R.string.sport_hear_rate_per, value, seg.getPercent() + "%");
                    // Each type fills its own text view; any other type updates no text.
                    switch (seg.getType()) {
                        case 0:
                            tv_com.setText(strs);
                            break;
                        case 1:
                            tv_hot.setText(strs);
                            break;
                        case 2:
                            tv_fat.setText(strs);
                            break;
                        case 3:
                            tv_aer.setText(strs);
                            break;
                        case 4:
                            tv_atp.setText(strs);
                            break;
                        case 5:
                            tv_lim.setText(strs);
                            break;
                    }
                }

                // The pie is drawn after the texts, and drawing it sorts this same list by type.
                drawPieChart(intervalSegments);
            }
        });

        // 绑定配速曲线
        rideModel.getSpeedData().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                String date = rideModel.getDuration().getValue();
                if (date != null && chartEntry2s.size() > 0)
                    drawLineChart(chartTwo, chartEntry2s, Integer.parseInt(date), ContextCompat.getDrawable(getContext(), R.drawable.sport_run_speed_bg), getResources().getColor(R.color.orange), 1);
            }
        });

        // 绑定路径
        rideModel.getTrackPoints().observe(getViewLifecycleOwner(), new Observer<List<XunLatLng>>() {
            @Override
            public void onChanged(List<XunLatLng> xunLatLngs) {
                // A track with two or more points draws the route, places the start and end
                // markers, then sets the zoom from the largest distance between points.
                if (xunLatLngs != null && xunLatLngs.size() > 1) {
                    // 画路径
                    drawRoutePolyline(xunLatLngs);
                    //标记起点和终点
                    XunLatLng startPoint = xunLatLngs.get(0);
                    XunLatLng endPoint = xunLatLngs.get(xunLatLngs.size() - 1);
                    addRouteMarkers(startPoint, endPoint);
                    // 缩放显示
                    double distance = Sport2Utils.calculateMaxDistance(xunLatLngs);
                    // For example, a spread of 80 gives zoom 19, 300 gives 18, and 1200 gives 17.
                    // A distance of 0 or less also falls into the zoom 18 branch.
                    if (distance > 0 && distance <= 100) {
                        map.animateRotation(19, 200);
                    } else if (distance <= 400) {
                        map.animateRotation(18, 500);
                    } else {
                        map.animateRotation(17, 500);
                    }

                } else if (xunLatLngs != null && xunLatLngs.size() == 1) {
                    XunLatLng xunLatLngtmp = xunLatLngs.get(0);
                    // 标记位置
                    addLocationMarker(xunLatLngtmp);
                }
                // The map is shown after any emission, including null or empty lists, which leave
                // it without a route.
                mapContainer.setVisibility(View.VISIBLE);
            }
        });
        // 绑定海拔曲线
        rideModel.getAltitudeData().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                // Unlike the heart-rate and speed observers, this one also checks the list for
                // null.
                if (chartEntry2s != null && chartEntry2s.size() > 0) {
                    String date = rideModel.getDuration().getValue();
                    if (date != null)
                        drawLineChart(chartThree, chartEntry2s, Integer.parseInt(date), ContextCompat.getDrawable(getContext(), R.drawable.sport_run_ele_bg), getResources().getColor(R.color.ice_harbor), 1);
                }
            }
        });

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, recordId keeps its default of 0.
        if (getArguments() != null) {
            // 获取传递过来的数据
            recordId = getArguments().getInt("id");
        }
        // The cast requires the application object to be a BralalorApp.
        app = (BralalorApp) getContext().getApplicationContext();
        watchData = app.getCurUser().getFocusWatch();
        deviceType = app.getCurUser().getFocusWatch().getDeviceType();
        rideModel = new ViewModelProvider(this).get(SportRecordDetailRideModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载并返回布局
        View view = inflater.inflate(R.layout.wear_fragment_sport_record_detail_ride, container, false);
        bindCharts(view); // 绑定和初始化图表
        // 初始化界面
        initViews(view);
        // Must follow initViews, which assigns mapContainer; the record load is then started from
        // the map-ready callback.
        setupMap();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
