/*
 * Shows the detail page of one recorded run: summary values, five line charts, a heart-rate zone
 * pie chart and the route on a map. onCreate resolves the record id and the focused watch and
 * obtains SportRecordDetailRunModel. onCreateView styles the charts and registers LiveData
 * observers that push each model value into its view. It then builds the map. The load request
 * goes out only after xunMap is assigned in the map-ready callback. The chart observers also read
 * the duration LiveData and draw nothing until it holds a value.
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
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.IntervalSegment;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.TimeFormatter;
import com.welderex.wear.ValueRange;
import com.welderex.wear.LineData;
import com.welderex.wear.AxisBase;
import com.welderex.wear.PieData;
import com.huawei.hms.scankit.R;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.sportsV3.viewmodels.SportRecordDetailRunModel;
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
 * Fields hold the bound charts and map objects from the lifecycle callbacks that create them until
 * the observers and helpers use them; app, watch, deviceType, runModel and recordId are set in
 * onCreate, everything else during or after onCreateView.
 */
public class RunFragment extends Fragment {
    private BralalorApp app;
    private WatchData watch;
    /**
     * Filled by bindCharts from the inflated view; drawSpeedChart draws speed, heart rate, cadence
     * and elevation, while the pace chart has its own drawPacingChart because its Y axis is
     * labeled as minutes and seconds.
     */
    private LineChart heartRateChart,speedChart, pacingChart,cadenceChart,elevationChart;
    /**
     * Pie of heart-rate zone shares, styled once in stylePieChart and filled by drawZoneChart.
     */
    private PieChart zoneChart;


    /**
     * Stays null until onMapReady; showRoute, addRouteEndpoints, addLocationMarker,
     * initMapListener and the track observer all call into it.
     */
    private MapAdapterApi xunMap;
    /**
     * Provider-specific map view from MapProviderManager; it creates the child view placed in
     * mapContainer and later delivers xunMap asynchronously.
     */
    private MapViewProvider mapView;
    /**
     * Chosen in setupMap from the stored "change_map" setting.
     */
    private MapConstant.MapProvider mapProvider;
    /**
     * Bound in initViews and used by setupMap to hold the map child, which is why onCreateView
     * calls initViews before setupMap.
     */
    private ScrollViewMapContainer mapContainer;

    /**
     * Scoped to this fragment by ViewModelProvider(this); it exposes every LiveData observed in
     * initViews and receives the load request from onMapReady.
     */
    private SportRecordDetailRunModel runModel;
    /**
     * Stays 0 when the fragment has no arguments, since it is only assigned when getArguments() is
     * non-null, and that value is what loadDetail then receives.
     */
    private int recordId;
    private String deviceType;
    /**
     * Orders zone segments by ascending type, so drawZoneChart builds slices in type order and
     * pairs them with its color list in that order.
     */
    private Comparator<IntervalSegment> zoneComparator = new Comparator<IntervalSegment>() {
        @Override
        public int compare(IntervalSegment o1, IntervalSegment o2) {
            return o1.getType()-o2.getType();
        }
    };

    /**
     * Resolves everything the view code needs before onCreateView: the record id, the application
     * object, the focused watch and its device type, and the view model.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            recordId = getArguments().getInt("id");
        // Casts the application context, so the host application must be a BralalorApp;
        // getCurUser() and its focus watch are used here without null checks.
        app = ((BralalorApp)getContext().getApplicationContext());
        watch = app.getCurUser().getFocusWatch();
        deviceType = app.getCurUser().getFocusWatch().getDeviceType();
        runModel = new ViewModelProvider(this).get(SportRecordDetailRunModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates by a numeric layout id; every findViewById below expects its id to exist in
        // that layout.
        View view = inflater.inflate(2131559221,container,false);
        // Order matters: charts and mapContainer must be bound before setupMap runs, and
        // setupMap's callback is what starts the data load, so the observers registered in
        // initViews are in place before results are requested.
        bindCharts(view);
        initViews(view);
        setupMap();
        return view;
    }


    /**
     * Binds each chart field and applies the shared empty-state style; the draw methods restyle
     * the same charts when data arrives.
     */
    private void bindCharts(View view){
        speedChart = view.findViewById(R.id.lineChartSpeed);
        styleLineChart(speedChart);

        pacingChart = view.findViewById(R.id.lineChartPacing);
        styleLineChart(pacingChart);

        heartRateChart = view.findViewById(R.id.lineChartHeartRate);
        styleLineChart(heartRateChart);

        cadenceChart = view.findViewById(R.id.lineChartCad);
        styleLineChart(cadenceChart);

        elevationChart = view.findViewById(R.id.lineChartElevation);
        styleLineChart(elevationChart);

        zoneChart = view.findViewById(R.id.pieChart);
        // Works on the zoneChart field, so it must run after the assignment above.
        stylePieChart();
    }

    /**
     * Baseline look for a line chart before data: no description, legend or right axis, and touch
     * off. setDrawGridBackground and setBackgroundColor are each called twice, and the later call
     * is the one that stays, so the grid background ends up disabled.
     */
    private void styleLineChart(LineChart mChart) {
        // 设置背景
        mChart.setBackgroundColor(Color.WHITE);
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText(getString(2131886644));
        mChart.setTouchEnabled(false);
        mChart.setDrawGridBackground(true);
        mChart.setPinchZoom(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false); // 隐藏图例
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);

        mChart.setExtraBottomOffset(16f);
        mChart.getLegend().setEnabled(false);
        mChart.setExtraRightOffset(20f);
        // The left offset is set only here; the draw methods set the bottom and right offsets
        // again but not the left, so this value persists after drawing.
        mChart.setExtraLeftOffset(10f);
    }

    /**
     * Builds the map in three steps: pick a provider, create its view inside mapContainer, then
     * wait for the asynchronous map object before loading the record.
     */
    private void setupMap(){
        // A stored value of 1, which is also the default when the setting is missing, selects the
        // first provider; any other value selects the second.
        mapProvider = app.getIntValue("change_map", 1)==1? MapConstant.MapProvider.AMAP: MapConstant.MapProvider.BDMAP;
        MapProviderManager.getInstance().init(getContext(),null, mapProvider);
        mapView = MapProviderManager.getInstance().getMapViewProvider(mapProvider);
        View mapChild =  mapView.createView(getContext());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
        // The map child fills mapContainer; the container remains INVISIBLE from initViews until
        // the track observer shows it.
        mapContainer.addView(mapChild,params);
        mapView.getMapAsync(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi map) {
                // xunMap is assigned before anything else in the callback so initMapListener and
                // every later map call see a non-null object.
                xunMap = map;
                xunMap.setupMap(getContext());
                initMapListener();
                // The record load starts only here, so the summary, chart and track LiveData are
                // requested only once the map exists.
                runModel.loadDetail(getActivity(),app,watch.getEid(),recordId);
                // Centers on the watch's last known location at level 17 while the record loads;
                // skipped when no location is stored.
                if(watch.getCurLocation()!=null) {
                    xunMap.moveCamera(watch.getCurLocation().getXunLatLng(), 17, 200);
                }
            }
        });
    }

    /**
     * Baseline style for the zone pie before data arrives; drawZoneChart sets the remaining
     * options later. setBackgroundColor is called twice with the same color.
     */
    private void stylePieChart() {
        // 设置背景
        zoneChart.setBackgroundColor(Color.WHITE);
        zoneChart.getDescription().setEnabled(false);
        zoneChart.setNoDataText(getString(2131886644));
        zoneChart.setTouchEnabled(false);
        zoneChart.setBackgroundColor(Color.WHITE);

        zoneChart.setExtraBottomOffset(16f);
        zoneChart.getLegend().setEnabled(false);
        zoneChart.setExtraRightOffset(20f);
    }

    /**
     * Draws a time-series line chart for any integer series: x is the sample index, y the parsed
     * value. The caller supplies the chart, fill drawable and line color, which is how four charts
     * share this method. entries must be non-empty because computeMinMax reads its first element;
     * each caller checks size()>0 first.
     */
    private void drawSpeedChart(LineChart mChart,List<ChartEntry2> entries,int duration,Drawable fillDrawable,int lineColor) {
        // 设置背景
        mChart.setBackgroundColor(Color.WHITE);
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText(getString(2131886644));
        mChart.setTouchEnabled(false);
        mChart.setDrawGridBackground(true);
        mChart.setPinchZoom(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false); // 隐藏图例
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);

        mChart.setExtraBottomOffset(16f);
        mChart.getLegend().setEnabled(false);
        mChart.setExtraRightOffset(20f);

        // 配置 X 轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(0f);
        // The axis ends at entries.size(), so with n samples the last point sits at n-1 and the
        // axis end at n.
        xAxis.setAxisMaximum(entries.size());
        int xCount = 5;
        xAxis.setLabelCount(xCount, true);
        // Width of the last label band: positions above size minus this get the duration text.
        // Example: 100 samples give xRange 20, so positions above 80 or exactly 100 are labeled.
        // With fewer than five samples xRange is 0, and only the position equal to size gets the
        // duration.
        final int xRange = entries.size()/xCount;
        // 设置 X 轴标签格式
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(2131099811));
        xAxis.setGridColor(getResources().getColor(R.color.transparent));
        // Only two kinds of label are produced: "00:00" at position 0 and the total duration near
        // the end; every other position returns an empty string and shows nothing.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis value="+value);
                // 只在起点和末尾显示时长标签
                if(value==0f)
                    return "00:00";
                if(value==entries.size()||value>entries.size()-xRange) {
                    // Duration is whole seconds; e.g. 1865 gives minute 31 and second 5, shown as
                    // "31:05". Minutes are not capped at 59, so 4510 seconds shows "75:10".
                    int minute = duration/60;
                    int second=duration%60;
                    String minuteText = (minute < 10) ? "0" + String.valueOf(minute) : String.valueOf(minute);
                    String secondText = (second < 10) ? "0" + String.valueOf(second) : String.valueOf(second);
                    return minuteText+":"+secondText;
                }
                return "";
            }
        });

        // 配置 Y 轴
        YAxis yAxis = mChart.getAxisLeft();
        yAxis.enableGridDashedLine(10,10,0f);
        // The axis top is set to the largest sample value, so the peak reaches the top edge of the
        // chart.
        JSONObject maxmin = computeMinMax(entries);
        int max = (int)maxmin.get("max");
        int min = (int)maxmin.get("min");
        yAxis.setAxisMaximum(max);
        yAxis.Q(0f);
        yAxis.setTextSize(12f);
        int yCount = 6;
        yAxis.setLabelCount(yCount, true);
        yAxis.setTextColor(getResources().getColor(2131099811));

        //构建数据点
        ArrayList<Entry> values = new ArrayList<>();
        LogUtil.e("data size = "+entries.size());
        // Each value string is parsed as an int; a non-integer string such as "5.2" throws
        // NumberFormatException and stops the drawing.
        for(int i=0; i<entries.size(); i++) {
            int result=Integer.parseInt(entries.get(i).getValue());
            values.add(new Entry(i, result));
        }

        // 添加初始数据
        if (mChart.getData() != null &&
            mChart.getData().getDataSetCount() > 0) {
            // A chart that already holds data is updated in place: only its entries change, so the
            // line color and fill from the first draw stay even if different ones are passed now.
            LineDataSet set = (LineDataSet) mChart.getData().getDataSetByIndex(0);

            set.setEntries(values);
            set.notifyDataSetChanged();
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // 创建初始折线数据集
            LineDataSet set1 = new LineDataSet(values, "");

            // First draw: a filled line with no point circles or value labels, tied to the left
            // axis since the right axis is disabled.
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(lineColor);
            set1.setDrawFilled(true);
            set1.setFillDrawable(fillDrawable);
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);
            // 创建折线数据对象并设置到图表中
            LineData data = new LineData(set1);
            mChart.setData(data);
        }
        mChart.invalidate();  // 刷新图表
    }

    /**
     * Same layout as drawSpeedChart, but always on pacingChart with a fixed color and fill. Its Y
     * axis runs from the smallest to the largest value and is labeled through formatPaceTime,
     * which treats each value as whole seconds. entries must be non-empty, which the pace observer
     * checks.
     */
    private void drawPacingChart(List<ChartEntry2> entries,int duration) {
        // 设置背景
        pacingChart.setBackgroundColor(Color.WHITE);
        pacingChart.getDescription().setEnabled(false);
        pacingChart.setNoDataText(getString(2131886644));
        pacingChart.setTouchEnabled(false);
        pacingChart.setDrawGridBackground(true);
        pacingChart.setPinchZoom(true);
        pacingChart.getAxisRight().setEnabled(false);
        pacingChart.getLegend().setEnabled(false); // 隐藏图例
        pacingChart.setBackgroundColor(Color.WHITE);
        pacingChart.setDrawGridBackground(false);

        pacingChart.setExtraBottomOffset(16f);
        pacingChart.getLegend().setEnabled(false);
        pacingChart.setExtraRightOffset(20f);

        // 配置 X 轴
        XAxis xAxis = pacingChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(0f);
        // Same X handling as drawSpeedChart: the end label shows the total run duration, not a
        // time taken from the last sample.
        xAxis.setAxisMaximum(entries.size());
        int xCount = 5;
        xAxis.setLabelCount(xCount, true);
        final int xRange = entries.size()/xCount;
        // 设置 X 轴标签格式
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(2131099811));
        xAxis.setGridColor(getResources().getColor(R.color.transparent));
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("updatePacingChart X value = "+value);
                if(value==0f)
                    return "00:00";
                if(value==entries.size()||value>entries.size()-xRange) {
                    int minute = duration/60;
                    int second=duration%60;
                    String minuteText = (minute < 10) ? "0" + String.valueOf(minute) : String.valueOf(minute);
                    String secondText = (second < 10) ? "0" + String.valueOf(second) : String.valueOf(second);
                    return minuteText+":"+secondText;
                }
                return "";
            }
        });

        // 配置 Y 轴
        YAxis yAxis = pacingChart.getAxisLeft();
        yAxis.enableGridDashedLine(10,10,0f);
        // Both the top and the bottom of this Y axis follow the data, unlike the other line
        // charts, where only the top does.
        JSONObject maxmin = computePaceMinMax(entries);
        LogUtil.e("pacing max min = "+maxmin.toJSONString());
        int max = (int)maxmin.get("max");
        int min = (int)maxmin.get("min");
        int range = (max+10-min)/5;
        LogUtil.e("pacing pacRange = "+range);
        yAxis.setAxisMaximum(max);
        yAxis.Q(min);
        yAxis.setTextSize(12f);
        int yCount = 6;
        yAxis.setLabelCount(yCount, true);
        yAxis.setTextColor(getResources().getColor(2131099811));
        // Y labels show seconds as pace, so a label at 365 reads 6'05".
        yAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return formatPaceTime((int)value);
            }
        });


        //构建数据点
        ArrayList<Entry> values = new ArrayList<>();

        for(int i=0; i<entries.size(); i++) {
            int result= parseSportValue(entries.get(i));
            LogUtil.e("pacing data="+result);
            values.add(new Entry(i, result));
        }

        // 添加初始数据
        if (pacingChart.getData() != null &&
            pacingChart.getData().getDataSetCount() > 0) {
            // Existing data is updated in place as in drawSpeedChart; the color and fill stay as
            // set on the first draw.
            LineDataSet set = (LineDataSet) pacingChart.getData().getDataSetByIndex(0);

            set.setEntries(values);
            set.notifyDataSetChanged();
            pacingChart.getData().notifyDataChanged();
            pacingChart.notifyDataSetChanged();
        } else {
            // 创建初始折线数据集
            LineDataSet set1 = new LineDataSet(values, "");

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(2131101061));
            set1.setDrawFilled(true);
            set1.setFillDrawable(ContextCompat.getDrawable(getContext(),2131234586));
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);
            // 创建折线数据对象并设置到图表中
            LineData data = new LineData(set1);

            pacingChart.setData(data);
        }

        pacingChart.invalidate();  // 刷新图表
    }

    /**
     * Fills the zone pie from heart-rate segments: sorts the list in place by type, turns types 0
     * to 5 into one slice each with a short tag, and hides values on the slices. Segments of any
     * other type produce no slice. The list passed in is reordered, and it is the same list the
     * zone observer has just iterated.
     */
    private void drawZoneChart(List<IntervalSegment> data){
        zoneChart.setBackgroundColor(Color.WHITE);
        // 启用百分比值
        zoneChart.setUsePercentValues(true);
        zoneChart.setNoDataText(getString(2131886644));
        zoneChart.getDescription().setEnabled(false);
        zoneChart.setExtraOffsets(5, 10, 5, 5);

        zoneChart.setDragDecelerationFrictionCoef(0.95f);

        zoneChart.setDrawHoleEnabled(true);
        zoneChart.setDrawCenterText(true);
        zoneChart.setCenterText(getString(2131890788));
        zoneChart.setCenterTextSize(10f);

        zoneChart.setRotationEnabled(true);

        // 隐藏图例
        zoneChart.getLegend().setEnabled(false);
        zoneChart.setDrawEntryLabels(false);

        // 填充饼图数据
        Collections.sort(data,zoneComparator);
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for(int i=0; i<data.size();i++) {
            if(data.get(i).getType()==0) {
                entries.add(new PieEntry(data.get(i).getPercent(), "com"));
            }else if(data.get(i).getType()==1) {
                entries.add(new PieEntry(data.get(i).getPercent(), "hot"));
            }else if(data.get(i).getType()==2) {
                entries.add(new PieEntry(data.get(i).getPercent(), "fat"));
            }else if(data.get(i).getType()==3) {
                entries.add(new PieEntry(data.get(i).getPercent(), "aer"));
            }else if(data.get(i).getType()==4) {
                entries.add(new PieEntry(data.get(i).getPercent(), "atp"));
            }else if(data.get(i).getType()==5) {
                entries.add(new PieEntry(data.get(i).getPercent(), "lim"));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0f,40f));
        dataSet.setSelectionShift(5f);

        // 添加颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors go to slices in list order; with all six types present, type 0 gets the first
        // color and type 5 the last.
        colors.add(getResources().getColor(2131101066));
        colors.add(getResources().getColor(2131101064));
        colors.add(getResources().getColor(2131101065));
        colors.add(getResources().getColor(2131101073));
        colors.add(getResources().getColor(2131101067));
        colors.add(getResources().getColor(2131101069));

        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        // 添加百分比格式化对象
        pieData.setValueFormatter(new PercentValueFormatter());
        pieData.setDrawValues(false);

        zoneChart.setData(pieData);

        // 撤消所有突出显示
        zoneChart.highlightValue(null);
        zoneChart.invalidate();
    }

    /**
     * Draws the whole track as one polyline 24 wide in a resource color, then asks the map to zoom
     * to all route points, passing 500.
     */
    private void showRoute(List<XunLatLng>route){
        XunPolyline alllines = new XunPolyline(getContext())
                .setXunLatLngList(route)
                .setWidth(24.0f)
                .setColorId(getResources().getColor(2131101063));
        xunMap.addPolyline(alllines);
        xunMap.zoomToPoints(route,500);
    }

    /**
     * Marks the first and last track points with two different bitmaps; the start bitmap is the
     * same one addLocationMarker uses for a single point.
     */
    private void addRouteEndpoints(XunLatLng start, XunLatLng end){
        XunMarker startPoint = new XunMarker(getContext())
                .setBitmap(BitmapFactory.decodeResource(getResources(),2131234883))
                        .setXunLatLng(start);
        XunMarker endPoint = new XunMarker(getContext())
                .setBitmap(BitmapFactory.decodeResource(getResources(),2131234882))
                        .setXunLatLng(end);
        // Markers reach the map through getMarkerSnippet, the same call addLocationMarker uses.
        xunMap.getMarkerSnippet(getContext(), startPoint);
        xunMap.getMarkerSnippet(getContext(),endPoint);
    }

    /**
     * Used when the track has exactly one point: marks it and moves the camera there at level 19,
     * closer than the 17 used for the watch's location in onMapReady.
     */
    private void addLocationMarker(XunLatLng loc){
        XunMarker curPoint = new XunMarker(getContext())
                .setBitmap(BitmapFactory.decodeResource(getResources(),2131234883))
                        .setXunLatLng(loc);
        xunMap.getMarkerSnippet(getContext(), curPoint);
        xunMap.moveCamera(loc,19.0f,200);
    }

    /**
     * Turns traffic off and installs listeners that do nothing on a map click and return false for
     * every marker click.
     */
    private void initMapListener(){
        xunMap.setTrafficEnabled(false);
        xunMap.setOnMapClickListener(new MapAdapterApi.MapClickListener() {
            @Override
            public void onMapClick(XunLatLng latLng) {
            }
        });
        xunMap.setOnMarkerClickListener(new MapAdapterApi.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(String marker) {
                return false;
            }
        });
    }

    /**
     * Binds the summary views and subscribes each to its LiveData on the view lifecycle owner, so
     * the observers go away with the view rather than with the fragment. Each summary observer
     * skips null values, so a field keeps its layout text until the model posts one.
     */
    private void initViews(View view) {
        mapContainer = view.findViewById(R.id.map_container);
        // INVISIBLE keeps the container's space in the layout; it stays so until the track
        // observer sets it VISIBLE.
        mapContainer.setVisibility(View.INVISIBLE);
        TextView runTime =view.findViewById(R.id.tv_value_time);
        TextView runStartTime =view.findViewById(R.id.tv_start_time);
        SportRecordDataView distance =view.findViewById(R.id.dataTvDistance);
        SportRecordDataView avePace =view.findViewById(R.id.dataTvAvePace);
        SportRecordDataView aveCadence =view.findViewById(R.id.dataTvAveCadence);
        SportRecordDataView step =view.findViewById(R.id.dataTvStep);
        SportRecordDataView riseAlt =view.findViewById(R.id.dataTvAltUp);
        SportRecordDataView calory =view.findViewById(R.id.dataTvCalo);
        SportRecordDataView aveSpeed =view.findViewById(R.id.dataTvAveSpeed);
        SportRecordDataView aveStride =view.findViewById(R.id.dataTvAveStride);
        SportRecordDataView aveHrm =view.findViewById(R.id.dataTvAveHrm);
        SportRecordDataView fallAlt =view.findViewById(R.id.dataTvAltDown);
        TextView aveHrmValue =view.findViewById(R.id.tvBeat2);
        TextView maxHrmValue =view.findViewById(R.id.tvBeat);
        TextView aveSpeedValue =view.findViewById(R.id.tvSpeed2);
        TextView maxSpeedValue =view.findViewById(R.id.tvSpeed);
        TextView aveCadValue =view.findViewById(R.id.tvCadence2);
        TextView maxCadValue =view.findViewById(R.id.tvCadence);
        TextView aveStrideValue =view.findViewById(R.id.tvStep2);
        TextView maxStrideValue =view.findViewById(R.id.tvStep);
        TextView minAltValue =view.findViewById(R.id.tvAltDown);
        TextView maxAltValue =view.findViewById(R.id.tvAltUp);

        TextView com =view.findViewById(R.id.tvcom);
        TextView hot =view.findViewById(R.id.tvhot);
        TextView fat =view.findViewById(R.id.tvfat);
        TextView aer =view.findViewById(R.id.tvaer);
        TextView atp =view.findViewById(R.id.tvatp);
        TextView lim =view.findViewById(R.id.tvlim);


        LinearLayout stepLy =view.findViewById(R.id.step_item_ly);

        ConstraintLayout aveHrmLy =view.findViewById(R.id.hrm_item_ly);

        ConstraintLayout grapCad =view.findViewById(R.id.grap_cad);
        ConstraintLayout grapHeartRate =view.findViewById(R.id.grap_heart_rate);
        ConstraintLayout grapSpeed =view.findViewById(R.id.grap_speed);
        ConstraintLayout grapElevation =view.findViewById(R.id.grap_elevation);

        // When the device config's health-v2 heart-rate switch is true, both the average
        // heart-rate tile and its detail row are hidden; otherwise both are shown.
        if(app.getConfigFormDeviceType(watch.getDeviceType(),watch.getVerCur(),watch.getMachSn()).getSwitch_health_v2_heartrate()) {
            aveHrm.setVisibility(View.GONE);
            aveHrmLy.setVisibility(View.GONE);
        } else {
            aveHrm.setVisibility(View.VISIBLE);
            aveHrmLy.setVisibility(View.VISIBLE);
        }

        // The step row is hidden for the two listed device types and shown for every other value,
        // including a null deviceType, since equals on a literal returns false for null.
        if("SW779".equals(deviceType)||"SW780".equals(deviceType)){
            stepLy.setVisibility(View.GONE);
        }
        else{
            stepLy.setVisibility(View.VISIBLE);
        }


        // Only the time text uses this observer; the chart observers read this LiveData's current
        // value instead.
        runModel.getDuration().observe(getViewLifecycleOwner(),new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    // The value must be a string of whole seconds; parseInt throws for anything
                    // else.
                    runTime.setText(TimeFormatter.formatDuration(Integer.parseInt(value)));
                }
            }
        });
        runModel.getStartTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    runStartTime.setText(TimeUtil.getyearCal(getContext(),value));
                }
            }
        });
        runModel.getDistance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    distance.setTv_value(value);
                }
            }
        });
        runModel.getAvePace().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    avePace.setTv_value(value);
                    // The average pace also goes into aveSpeedValue, the view bound to tvSpeed2.
                    aveSpeedValue.setText(value);
                }
            }
        });
        runModel.getAveCadence().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    aveCadence.setTv_value(value);
                    aveCadValue.setText(value);
                }
            }
        });
        runModel.getStep().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    step.setTv_value(value);
                }
            }
        });
        runModel.getRiseAltitude().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    riseAlt.setTv_value(value);
                }
            }
        });
        runModel.getCalorie().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    calory.setTv_value(value);
                }
            }
        });
        runModel.getAveSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    aveSpeed.setTv_value(value);
                }
            }
        });
        runModel.getAveStride().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    aveStride.setTv_value(value);
                    aveStrideValue.setText(value);
                }
            }
        });
        runModel.getAveHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    aveHrm.setTv_value(value);
                    aveHrmValue.setText(value);
                }
            }
        });
        runModel.getFallAltitude().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    fallAlt.setTv_value(value);
                }
            }
        });

        runModel.getMaxHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    maxHrmValue.setText(value);
                }
            }
        });
        runModel.getMaxSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    maxSpeedValue.setText(value);
                }
            }
        });
        runModel.getMaxCadence().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    maxCadValue.setText(value);
                }
            }
        });
        runModel.getMaxStride().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    maxStrideValue.setText(value);
                }
            }
        });
        runModel.getMinAltitude().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    minAltValue.setText(value);
                }
            }
        });
        runModel.getMaxAltitude().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if(value!=null){
                    maxAltValue.setText(value);
                }
            }
        });



        // For each segment it builds a line from the duration in minutes and the percentage and
        // sends it to the text view for its type, then redraws the pie. Types outside 0 to 5
        // update no text view. The list must be non-null because it is iterated without a check.
        runModel.getHeartRateZones().observe(getViewLifecycleOwner(), new Observer<List<IntervalSegment>>() {
            @Override
            public void onChanged(List<IntervalSegment> segments) {
                String content = "";
                for(int i=0; i < segments.size(); i++) {
                    IntervalSegment seg = segments.get(i);
                    String time = "";
                    // Between zero and one minute the text is a string resource followed by "1":
                    // e.g. 30 s gives 0.5 and takes that branch. A zero duration shows "0", and
                    // 150 s shows "2" because the cast truncates.
                    float minute = seg.getDuration()/60.0f;
                    if(minute<1&&minute>0){
                        time = getString(2131888750)+"1";
                    }else {
                        time = String.valueOf((int)minute);
                    }

                    // When several segments share a type, the later one overwrites that type's
                    // text.
                    content = getString(2131890789,time,String.valueOf(seg.getPercent())+"%");
                    switch (seg.getType()){
                        case 0: {
                            com.setText(content);
                            break;
                        }
                        case 1: {
                            hot.setText(content);
                            break;
                        }
                        case 2: {
                            fat.setText(content);
                            break;
                        }
                        case 3: {
                            aer.setText(content);
                            break;
                        }
                        case 4: {
                            atp.setText(content);
                            break;
                        }
                        case 5: {
                            lim.setText(content);
                            break;
                        }
                    }
                }
                // drawZoneChart sorts this same list by type in place.
                drawZoneChart(segments);
            }
        });
        // Each chart observer needs a non-empty list and a duration that is already known. The
        // duration observer does not redraw charts, so a chart is drawn only if its data arrives
        // after the duration.
        runModel.getSpeedData().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> entries) {
                if(runModel.getDuration().getValue()!=null){
                    if(entries.size()>0) {
                        drawSpeedChart(speedChart,entries,Integer.parseInt(runModel.getDuration().getValue()),ContextCompat.getDrawable(getContext(),2131234655),getResources().getColor(2131101060));
                    }
                }
            }
        });
        runModel.getPacingData().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> entries) {
                if(runModel.getDuration().getValue()!=null){
                    if(entries.size()>0) {
                        drawPacingChart(entries,Integer.parseInt(runModel.getDuration().getValue()));
                    }
                }
            }
        });
        // Heart rate, cadence and elevation reuse drawSpeedChart, each with its own fill drawable
        // and line color.
        runModel.getHeartRateData().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> entries) {
                if(runModel.getDuration().getValue()!=null){
                    if(entries.size()>0) {
                        drawSpeedChart(heartRateChart,entries,Integer.parseInt(runModel.getDuration().getValue()),ContextCompat.getDrawable(getContext(),2131234654),getResources().getColor(2131101059));
                    }
                }
            }
        });
        runModel.getCadenceData().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> entries) {
                if(runModel.getDuration().getValue()!=null){
                    if(entries.size()>0) {
                        drawSpeedChart(cadenceChart,entries,Integer.parseInt(runModel.getDuration().getValue()),ContextCompat.getDrawable(getContext(),2131234657),getResources().getColor(2131101062));
                    }
                }
            }
        });
        runModel.getElevationData().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> entries) {
                if(runModel.getDuration().getValue()!=null){
                    if(entries.size()>0) {
                        drawSpeedChart(elevationChart,entries,Integer.parseInt(runModel.getDuration().getValue()),ContextCompat.getDrawable(getContext(),2131234653),getResources().getColor(2131101058));
                    }
                }
            }
        });
        // Handles three cases. Two or more points draw the route, its endpoints and a zoom step
        // based on the track's spread. One point gets a single marker. A null or empty list draws
        // nothing. In every case the map container becomes visible.
        runModel.getTrackPoints().observe(getViewLifecycleOwner(), new Observer<List<XunLatLng>>() {
            @Override
            public void onChanged(List<XunLatLng> xunLatLngs) {
                if(xunLatLngs!=null&&xunLatLngs.size()>1){
                    showRoute(xunLatLngs);
                    addRouteEndpoints(xunLatLngs.get(0),xunLatLngs.get(xunLatLngs.size()-1));

                    // The max distance picks the level passed to animateRotation: above 0 up to
                    // 100 gives 19, above 400 gives 17, and anything else, including 0 and values
                    // above 100 up to 400, gives 18; e.g. 250 gives 18.
                    double maxDistance = Sport2Utils.calculateMaxDistance(xunLatLngs);
                    if(maxDistance>0&&maxDistance<=100){
                        xunMap.animateRotation(19.0f,500);
                    }else if(maxDistance>400){
                        xunMap.animateRotation(17.0f,500);
                    }else {
                        xunMap.animateRotation(18.0f,500);
                    }
                }else if(xunLatLngs!=null&&xunLatLngs.size()==1) {
                    addLocationMarker(xunLatLngs.get(0));
                }
                // Also runs for a null or empty list, so the map is revealed as soon as the track
                // LiveData reports anything.
                mapContainer.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Formats whole seconds as minutes, an apostrophe, two-digit seconds and a double quote, with
     * the minutes unpadded; 365 gives 6'05" and 59 gives 0'59".
     */
    private String formatPaceTime(int totalSeconds) {
        // 计算分钟和秒数
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        // 格式化时间字符串
        String secondsStr = (seconds < 10) ? "0" + String.valueOf(seconds) : String.valueOf(seconds);
        String minutesStr = String.valueOf(minutes);

        // 返回格式化的时间字符串
        return minutesStr + "'" + secondsStr + "\"";
    }


    /**
     * Parses a chart entry's value string as an int; decimals or blank text throw
     * NumberFormatException.
     */
    private int parseSportValue(ChartEntry2 entry){
        int result= Integer.parseInt(entry.getValue());
        return result;
    }

    /**
     * Scans the series once for its largest and smallest integer values and returns them under
     * "max" and "min"; e.g. 5, 3, 9 give max 9 and min 3. The list needs at least one element
     * because index 0 seeds both bounds. Ties only reassign an equal value.
     */
    private JSONObject computeMinMax(List<ChartEntry2> data){
        int max = Integer.parseInt(data.get(0).getValue());
        int min = Integer.parseInt(data.get(0).getValue());
        for(int i=1; i<data.size(); i++) {
            int result=Integer.parseInt(data.get(i).getValue());
            if (result >= max) {
                max = result;
            }
            if (result <= min) {
                min = result;
            }
        }
        JSONObject minmax = new JSONObject();
        minmax.put("max",max);
        minmax.put("min",min);
        return minmax;
    }

    /**
     * Same scan as computeMinMax; drawPacingChart uses both bounds, top and bottom, for its Y
     * axis.
     */
    private JSONObject computePaceMinMax(List<ChartEntry2> data){
        int max = Integer.parseInt(data.get(0).getValue());
        int min = Integer.parseInt(data.get(0).getValue());
        for(int i=1; i<data.size(); i++) {
            int result= Integer.parseInt(data.get(i).getValue());
            if (result >= max) {
                max = result;
            }
            if (result <= min) {
                min = result;
            }
        }
        JSONObject minmax = new JSONObject();
        minmax.put("max",max);
        minmax.put("min",min);
        return minmax;
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only defers to the base class; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
