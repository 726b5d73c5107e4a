/*
 * Shows the detail page of one sit-up sport record: totals, heart-rate and speed line charts, and
 * a pie chart of time spent in each heart-rate interval. onCreate reads the record id from the
 * arguments, takes the focused watch from the application object and gets the view model.
 * onCreateView binds and styles the three charts, then initViews attaches LiveData observers that
 * fill text views and rebuild the charts. onViewCreated then asks the view model to load the
 * record, so every observer is in place before any data arrives.
 */
package com.evdevan.xun.sportsV3.recordFragments;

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
import com.github.mikephil.newcharting.data.LineDataSet;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.LineData;
import com.welderex.wear.ChartData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.IntervalSegment;
import com.welderex.wear.ValueRange;
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.welderex.wear.IPieDataSet;
import com.huawei.hms.scankit.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.sportsV3.viewmodels.SportRecordDetailSitUpModel;
import com.evdevan.xun.sportsV3.views.SportRecordDataView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * Holds no data of its own besides the chart references and ids; every displayed value comes from
 * the view model's LiveData through the observers set up in initViews.
 */
public class SitUpFragment extends Fragment {
    /**
     * Comes from the "id" argument and stays 0 when the fragment has no arguments; it is passed to
     * requestDetail with the watch's eid.
     */
    private int recordId;

    /**
     * The user's focused watch, read once in onCreate; its device type, version and serial choose
     * the feature config in initViews, and its eid is used in the detail request.
     */
    private WatchData watch;
    private BralalorApp app;
    // view models
    private SportRecordDetailSitUpModel viewModel;
    // charts
    private LineChart primaryChart;
    private LineChart secondaryChart;
    private PieChart pieChart;

    /**
     * Sorts segments by ascending type, so the pie slices come out in type order 0, 1, 2 and so
     * on, matching the order of the colour list built in setupPieChart.
     */
    private Comparator<IntervalSegment> typeComparator = new Comparator<IntervalSegment>() {
        @Override
        public int compare(IntervalSegment o1, IntervalSegment o2) {
            return o1.getType() - o2.getType();
        }
    };

    /**
     * Copy of the focused watch's device type, taken in onCreate and used only to decide whether
     * the calorie layout is shown.
     */
    private String deviceType;
    /**
     * Looks up all text and data views once, sets which sections are visible, then registers one
     * observer per LiveData. Observers are tied to the view lifecycle, so they stop when the view
     * is destroyed and a new set is added each time the view is recreated.
     */
    private void initViews(View root){
        TextView mTvTimeValue = root.findViewById(R.id.avg_value);
        TextView mTvTimeOfDay = root.findViewById(R.id.time_of_day);
        SportRecordDataView dv_scytj_data = (SportRecordDataView) root.findViewById(R.id.dv_scytj_data);
        SportRecordDataView dv_phscfxj_data = (SportRecordDataView) root.findViewById(R.id.dv_phscfxj_data);
        SportRecordDataView dv_tjcj_data = (SportRecordDataView) root.findViewById(R.id.dv_tjcj_data);
        SportRecordDataView dv_cxpj_data = (SportRecordDataView) root.findViewById(R.id.dv_cxpj_data);
        TextView tv_value_zc = (TextView) root.findViewById(R.id.tv_value_zc);
        TextView tv_value_zd = (TextView) root.findViewById(R.id.tv_value_zd);
        TextView tv_komentis1 = (TextView) root.findViewById(R.id.tv_value_komentis1);
        TextView tv_komentis2 = (TextView) root.findViewById(R.id.tv_value_komentis2);
        TextView tv_komentis3 = (TextView) root.findViewById(R.id.tv_value_komentis3);
        TextView tv_komentis4 = (TextView) root.findViewById(R.id.tv_value_komentis4);
        TextView tv_komentis5 = (TextView) root.findViewById(R.id.tv_value_komentis5);
        TextView tv_lps = (TextView) root.findViewById(R.id.tv_value_lps);
        TextView tv_pjcx = (TextView) root.findViewById(R.id.tv_value_pjcx);
        TextView tv_pjsd = (TextView) root.findViewById(R.id.tv_value_pjsd);

        LinearLayout kcal_data_layout = (LinearLayout) root.findViewById(R.id.kcal_data_layout);
        ConstraintLayout heartrate_layout = (ConstraintLayout) root.findViewById(R.id.heartrate_layout);

        // When the device config's heart-rate switch is on, both the average heart-rate tile and
        // the heart-rate chart section are hidden; otherwise both are shown.
        if(app.getConfigFormDeviceType(watch.getDeviceType(),watch.getVerCur(),watch.getMachSn()).getSwitch_health_v2_heartrate()){
            dv_phscfxj_data.setVisibility(View.GONE);
            heartrate_layout.setVisibility(View.GONE);
        }else{
            dv_phscfxj_data.setVisibility(View.VISIBLE);
            heartrate_layout.setVisibility(View.VISIBLE);
        }
        // Calories are hidden only for the two listed device types; every other type, including a
        // null one, shows them.
        if( "SW779".equals(deviceType)|| "SW780".equals(deviceType)){
            kcal_data_layout.setVisibility(View.GONE);
        }else{
            kcal_data_layout.setVisibility(View.VISIBLE);
        }
        // The duration string is parsed as an int, so a non-numeric value would throw
        // NumberFormatException here and in both chart observers that reuse it.
        viewModel.getDuration().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    mTvTimeValue.setText(EnvChecker.formatDuration(Integer.parseInt(s)));
                }
            }
        });
        viewModel.getStartTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    mTvTimeOfDay.setText(TimeUtil.getyearCal(getContext(),s));
                }
            }
        });
        // setup view models
        viewModel.getCount().observe(getViewLifecycleOwner(), new Observer<String>() {
            // A null value leaves the previous text in place rather than clearing it; the other
            // scalar observers behave the same way.
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    dv_scytj_data.setTv_value(s);
                }
            }
        });
        // One value feeds two views: the summary tile and the average label inside the heart-rate
        // section.
        viewModel.getAvgHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    dv_phscfxj_data.setTv_value(s);
                    tv_value_zc.setText(s);
                }
            }
        });
        viewModel.getCalorie().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    dv_tjcj_data.setTv_value(s);
                }
            }
        });
        // As with heart rate, the average speed is written both to its summary tile and to the
        // label in the speed section.
        viewModel.getAvgSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    dv_cxpj_data.setTv_value(s);
                    tv_pjcx.setText(s);
                }
            }
        });

        viewModel.getMaxHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    tv_value_zd.setText(s);
                }
            }
        });
        viewModel.getMaxSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null) {
                    tv_pjsd.setText(s);
                }
            }
        });
        // Draws the heart-rate line only when duration already has a value and the list is
        // non-empty; if duration is still null, this emission is skipped and nothing redraws until
        // heart rates change again.
        viewModel.getHeartRates().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                // The non-empty check matters because computeMinMax reads element 0 and would
                // throw on an empty list.
                if(viewModel.getDuration().getValue()!=null  && chartEntry2s.size()>0)
                    setupLineChart(primaryChart,chartEntry2s,Integer.parseInt(viewModel.getDuration().getValue()), ContextCompat.getDrawable(getContext(),R.drawable.fade_red),getResources().getColor(R.color.colorChartHeartRate));
            }
        });
        // Writes one summary line per segment into the text view for its type, then builds the pie
        // from the same list.
        viewModel.getHeartIntervals().observe(getViewLifecycleOwner(), new Observer<List<IntervalSegment>>() {
            @Override
            public void onChanged(List<IntervalSegment> intervalSegments) {
                for (int ii=0;ii<intervalSegments.size();ii++){
                    IntervalSegment seg = intervalSegments.get(ii);
                    // Seconds become fractional minutes. For example 150 s gives 2.5 and shows
                    // "2"; 30 s gives 0.5 and shows the unit prefix followed by "1"; 0 s gives
                    // "0".
                    float duration1 = seg.getSeconds()/60.0f;
                    String duration;
                    if(duration1<1 && duration1>0){
                        duration = getString(R.string.ranRun_duration_unit) + "1";
                    }else{
                        duration = String.valueOf((int) duration1);
                    }
                    String percent =  String.valueOf(seg.getPercent()) + "%";
                    String content =  getString(R.string.sport_fragment_sum_template,duration, percent);
                    // Types 0 to 5 map to the five interval labels and the limit label; any other
                    // type is ignored here and also in the pie.
                    switch (seg.getType()){
                        case 0:
                            tv_komentis1.setText(content);
                            break;
                        case 1:
                            tv_komentis2.setText(content);
                            break;
                        case 2:
                            tv_komentis3.setText(content);
                            break;
                        case 3:
                            tv_komentis4.setText(content);
                            break;
                        case 4:
                            tv_komentis5.setText(content);
                            break;
                        case 5:
                            tv_lps.setText(content);
                            break;
                    }
                }
                // setupPieChart sorts this same list in place by type.
                setupPieChart(intervalSegments);
            }
        });
        // Same rules as the heart-rate chart, but draws into the second chart with the blue fill
        // and the primary colour.
        viewModel.getSpeeds().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                if(viewModel.getDuration().getValue()!=null && chartEntry2s.size()>0)
                    setupLineChart(secondaryChart,chartEntry2s,Integer.parseInt(viewModel.getDuration().getValue()),ContextCompat.getDrawable(getContext(),R.drawable.fade_blue2),getResources().getColor(R.color.colorPrimary4f));
            }
        });
    }

    /**
     * Parses every entry value as an int and returns the largest and smallest. For example values
     * "72", "95", "80" give max 95 and min 72. The list must be non-empty and every value must be
     * an integer string.
     */
    private JSONObject computeMinMax(List<ChartEntry2> entries) {
        int max = Integer.parseInt(entries.get(0).getValue());
        int min = Integer.parseInt(entries.get(0).getValue());
        // The >= and <= comparisons make equal values harmless; only the extremes change.
        for(int i = 1; i < entries.size(); ++i) {
            int value = Integer.parseInt(entries.get(i).getValue());
            max = value >= max ? value : max;
            min = value <= min ? value : min;
        }
        JSONObject result = new JSONObject();
        result.put("max", max);
        result.put("min", min);
        return result;
    }

    /**
     * Must run before initViews, because the chart observers use these fields and setupPieChart
     * uses pieChart.
     */
    private void bindCharts(View root){
        primaryChart = (LineChart) root.findViewById(R.id.primaryChart);
        styleLineChart(primaryChart);
        secondaryChart = (LineChart) root.findViewById(R.id.secondaryChart);
        styleLineChart(secondaryChart);
        pieChart = (PieChart) root.findViewById(R.id.pieChart);
        stylePieChart();
    }

    /**
     * Base style applied once when the view is bound; setupLineChart repeats most of these calls
     * each time data arrives.
     */
    private void styleLineChart(LineChart chart){
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_chart_data));
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16f);
        chart.getLegend().setEnabled(false);
        // The left offset is set only here, so it is kept through later redraws that do not touch
        // it.
        chart.setExtraRightOffset(20);
        chart.setExtraLeftOffset(10);
    }

    /**
     * Base style for the pie; setupPieChart adds hole, centre text and percent settings when data
     * arrives.
     */
    private void stylePieChart(){
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(getString(R.string.no_chart_data));
        pieChart.setTouchEnabled(false);
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setExtraBottomOffset(16f);
        pieChart.getLegend().setEnabled(false);
        pieChart.setExtraRightOffset(20);
    }


    /**
     * Sets up the axes for this data, turns the entries into chart entries indexed 0 to n-1, and
     * either swaps them into the existing data set or creates one. Colour and fill are applied
     * only when the data set is first created, so later updates keep the original styling.
     */
    private void setupLineChart(LineChart chart, List<ChartEntry2> entries,int duration, Drawable fillDrawable, int color){

        // setup chart styles
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_chart_data));
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16f);
        chart.getLegend().setEnabled(false);
        chart.setExtraRightOffset(20);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        // The second argument forces labels at evenly spaced positions; the formatter below blanks
        // all but the ends.
        xAxis.setLabelCount(entries.size() - 1, true);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.colorText2));
        xAxis.setGridColor(getResources().getColor(R.color.transparent));
        LogUtil.e("xAxis max="+entries.size());
        // Only the two ends of the axis are labelled. Value 0 gives "00:00". Any value that rounds
        // to the last index gives the total duration as hh:mm, and everything else is blank. With
        // 10 entries, 8.6 rounds to 9 and gets the end label.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String result = "00:00";
                LogUtil.e("xAxis value="+value);
                if (value == 0){
                    result = "00:00";
                }else if(Math.round(value) >= entries.size() - 1) {
                    // The duration is split by 60 and zero-padded. For example 125 gives hour 2
                    // and minute 5, shown as "02:05"; 600 gives "10:00".
                    int hour = duration/60;
                    int minute = duration%60;
                    result = (hour<10?"0"+String.valueOf(hour):String.valueOf(hour))+":"+(minute<10?"0"+String.valueOf(minute):String.valueOf(minute));
                } else {
                    result = "";
                }
                return result;
            }
        });

        // left axis
        YAxis yAxis = chart.getAxisLeft();
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        // Only max is used from here on; the axis top is set to the largest sample, so the highest
        // point touches the top of the plot.
        JSONObject minMax = computeMinMax(entries);
        int max = (Integer) minMax.get("max");
        int min = (Integer) minMax.get("min");
        yAxis.setAxisMaximum(max);
        yAxis.Q(0f);
        yAxis.setTextSize(12f);
        yAxis.setLabelCount(6, true);
        yAxis.setTextColor(getResources().getColor(R.color.colorText2));

        // get all entries and use them as the data source
        ArrayList<com.github.mikephil.newcharting.data.Entry> vals = new ArrayList<>();
        LogUtil.e("data size = "+entries.size());
        // The x position is the entry's index, not a time value, which is why the formatter
        // compares against entries.size() - 1.
        for (int i=0;i<entries.size();i++) {
            int value = Integer.parseInt(entries.get(i).getValue());
            vals.add(new com.github.mikephil.newcharting.data.Entry(i, value));
        }
        // On a repeat call the existing first data set gets the new entries, and the data, the set
        // and the chart are all notified so the chart recomputes its bounds before invalidate.
        if (chart.getData() != null &&  chart.getData().getDataSetCount() > 0) {
            LineDataSet dataSet;
            dataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            dataSet.setEntries(vals);
            dataSet.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // First call for this chart: a filled line with no circles or value labels, bound to
            // the left axis.
            LineDataSet dataSet;
            dataSet = new LineDataSet(vals, "");
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet.setDrawValues(false);
            dataSet.setDrawIcons(false);
            dataSet.setColor(color);
            dataSet.setDrawFilled(true);
            dataSet.setFillDrawable(fillDrawable);
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(false);
            dataSet.setLineWidth(1.f);
            dataSet.setHighlightLineWidth(1.0f);
            chart.setData(new LineData(dataSet));
        }
        chart.invalidate();
    }

    /**
     * Builds a donut chart in percent mode with centre text and no legend, values or entry labels,
     * then fills it with one slice per segment of type 0 to 5.
     */
    private void setupPieChart(List<IntervalSegment> segments){
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.no_chart_data));

        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(R.string.sport_fragment_percentagedistribuion));
        pieChart.setCenterTextSize(10);
        pieChart.setRotationEnabled(true);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);

        // Sorting puts the slices in type order, so the i-th colour below goes with the i-th slice
        // present.
        Collections.sort(segments,typeComparator);
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Each slice's size is the segment's percent. The short string labels are attached to
        // entries but not drawn, because entry labels are disabled above.
        for(int v=0;v<segments.size();v++){
            if(segments.get(v).getType() == 0){
                entries.add(new PieEntry(segments.get(v).getPercent(),
                        "com"));
            }else if(segments.get(v).getType() == 1){
                entries.add(new PieEntry(segments.get(v).getPercent(),
                        "hot"));
            }else if(segments.get(v).getType() == 2){
                entries.add(new PieEntry(segments.get(v).getPercent(),
                        "fat"));
            }else if(segments.get(v).getType() == 3){
                entries.add(new PieEntry(segments.get(v).getPercent(),
                        "aer"));
            }else if(segments.get(v).getType() == 4){
                entries.add(new PieEntry(segments.get(v).getPercent(),
                        "atp"));
            }else if(segments.get(v).getType() == 5){
                entries.add(new PieEntry(segments.get(v).getPercent(),
                        "lim"));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0f,40f));
        dataSet.setSelectionShift(5f);

        // Six colours, one per interval type in order 0 to 5; setColors applies them to the slices
        // in list order.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(this.getResources().getColor(R.color.sportsChartCount));
        colors.add(this.getResources().getColor(R.color.sportsChartCombustion));
        colors.add(this.getResources().getColor(R.color.sportsChartFatParty));
        colors.add(this.getResources().getColor(R.color.sportsAerobicMotion));
        colors.add(this.getResources().getColor(R.color.sportsChartAtpMotion));
        colors.add(this.getResources().getColor(R.color.sportsChartBeyondLimitMotion));


        dataSet.setColors(colors);

        // Values are given a percent formatter but are not drawn, because drawing values is turned
        // off on the next line.
        ChartData<IPieDataSet> pd = new PieData(dataSet);
        pd.setValueFormatter(new PercentValueFormatter());
        pd.setDrawValues(false);

        pieChart.setData(pd);
        // Clears any highlighted slice left over from earlier data before the redraw.
        pieChart.highlightValue(null);

        pieChart.invalidate();
    }


    /**
     * Runs before any view exists: it reads the arguments and looks up the application, the watch
     * and the view model.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // recordId keeps its default 0 when the fragment has no arguments.
        if(getArguments()!=null)
            recordId = getArguments().getInt("id");

        // Assumes a current user with a focused watch; if there is none, this throws before the
        // view is created.
        app = (BralalorApp) getContext().getApplicationContext();
        watch = app.getCurUser().getFocusWatch();
        deviceType = app.getCurUser().getFocusWatch().getDeviceType();
        // Scoped to this fragment, so the same model and its cached LiveData values survive
        // configuration changes while the fragment itself is kept.
        viewModel = new ViewModelProvider(this).get(SportRecordDetailSitUpModel.class);
    }

    /**
     * Inflates the layout without attaching it; the parent container adds it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sports_v2_record_detail_sit_up, container, false);
        // Charts are bound before initViews registers observers, because a LiveData that already
        // holds a value calls its observer as soon as the view lifecycle starts.
        bindCharts(root);
        initViews(root);
        return root;
    }

    /**
     * Triggers loading only after onCreateView has registered every observer.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the watch's eid and the record id; results come back through the view model's
        // LiveData fields observed in initViews.
        viewModel.requestDetail(getActivity(),app,watch.getEid(),recordId);
    }
}
