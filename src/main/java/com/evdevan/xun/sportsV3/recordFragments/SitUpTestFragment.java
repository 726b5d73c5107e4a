/*
 * Shows the detail screen for one sit-up test record. onCreate reads the record id, caches the
 * app, the focused watch and its device type, and obtains the view model. onCreateView inflates
 * the layout, then initCharts styles the charts and initViews sets section visibility and
 * registers LiveData observers. onViewCreated then asks the view model to load the record. Each
 * observer copies a non-null value into summary views, draws the heart-rate or speed list as a
 * filled line chart scaled by the recorded duration, or turns the interval segments into six text
 * rows and a pie chart.
 */
package com.evdevan.xun.sportsV3.recordFragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.welderex.wear.ColorUtils3;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.IntervalSegment;
import com.welderex.wear.LineData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.ValueRange;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.huawei.hms.scankit.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.sportsV3.viewmodels.SportRecordDetailSitUpTestModel;
import com.evdevan.xun.sportsV3.views.SportRecordDataView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;

public class SitUpTestFragment extends Fragment {
    /**
     * Record to load, read from the "id" argument; it stays 0 when the fragment is created without
     * arguments.
     */
    private int recordId;
    /**
     * Scoped to this fragment; it supplies every LiveData observed in initViews and receives the
     * requestDetail call in onViewCreated.
     */
    private SportRecordDetailSitUpTestModel viewModel;
    /**
     * Assigned in initCharts and redrawn by drawLineChart each time a non-empty list arrives while
     * the duration is known.
     */
    private LineChart heartRateChart, speedChart;
    private PieChart pieChart;
    private BralalorApp app;
    /**
     * Focused watch of the current user when the fragment is created; its eid goes with recordId
     * into the detail request, and its type, version and serial select the device config in
     * initViews.
     */
    private WatchData watch;
    /**
     * Compared against "SW779" and "SW780" to decide whether the model group section is shown.
     */
    private String deviceType;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Runs before onCreateView, so app, watch, deviceType and viewModel are set before any
        // view or observer uses them.
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            recordId = getArguments().getInt("id");
        }

        // Requires the fragment to be attached, since getContext() is dereferenced directly here.
        app = (BralalorApp) getContext().  getApplicationContext();
        watch = app.getCurUser().getFocusWatch();
        deviceType = app.getCurUser().getFocusWatch().getDeviceType();
        // ViewModelProvider(this) keeps the same model instance for this fragment across
        // configuration changes, so a reloaded view observes the same LiveData.
        viewModel = new ViewModelProvider(this).get(SportRecordDetailSitUpTestModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(2131559228, container, false);
        // initCharts runs first so the chart fields are assigned before initViews registers
        // observers that draw into them.
        initCharts(view);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is made only after the views exist, so results reach observers bound to the
        // view lifecycle owner.
        viewModel.requestDetail(getActivity(), app, watch.getEid(), recordId);
    }

    /**
     * Finds the summary and detail views, sets section visibility, then binds each LiveData to its
     * views with getViewLifecycleOwner(), so observers are dropped when the view is destroyed.
     */
    private void initViews(View view){
        TextView heading = view.findViewById(R.id.heading);
        TextView time = view.findViewById(R.id.time_text);

        SportRecordDataView times = view.findViewById(R.id.summary_time);
        SportRecordDataView heart_r = view.findViewById(R.id.summary_heart_r);
        SportRecordDataView cal = view.findViewById(R.id.summary_cal);
        SportRecordDataView speed = view.findViewById(R.id.summary_speed);
        SportRecordDataView per = view.findViewById(R.id.summary_per);
        SportRecordDataView ice = view.findViewById(R.id.summary_ice);
        SportRecordDataView extra = view.findViewById(2131367578);
        SportRecordDataView low = view.findViewById(R.id.summary_lowspeed);

        TextView tv_heart = view.findViewById(R.id.text_heart);
        TextView tv_max_heart = view.findViewById(R.id.text_max_heart);
        TextView tv_com = view.findViewById(R.id.text_com);
        TextView tv_hot = view.findViewById(R.id.text_hot);
        TextView tv_fat = view.findViewById(R.id.text_fat);
        TextView tv_aer = view.findViewById(R.id.text_aer);
        TextView tv_atp = view.findViewById(R.id.text_atp);
        TextView tv_lim = view.findViewById(R.id.text_lim);
        TextView tv_speed = view.findViewById(R.id.text_speed);
        TextView tv_max_speed = view.findViewById(R.id.text_max_speed);

        View llCourse = view.findViewById(R.id.model_group);
        View llHeart = view.findViewById(R.id.llHeart);
        // When the device config's switch_health_v2_heartrate flag is true, both the heart-rate
        // summary item and the heart-rate block are hidden; otherwise both are shown.
        if(app.getConfigFormDeviceType(watch.getDeviceType(),watch.getVerCur(),watch.getMachSn()).getSwitch_health_v2_heartrate()){
            heart_r.setVisibility(View.GONE);
            llHeart.setVisibility(View.GONE);
        }else{
            heart_r.setVisibility(View.VISIBLE);
            llHeart.setVisibility(View.VISIBLE);
        }
        if("SW779".equals(deviceType) || "SW780".equals(deviceType)){
            llCourse.setVisibility(View.GONE);
        }else{
            llCourse.setVisibility(View.VISIBLE);
        }
        // Every observer below ignores null, so a view keeps its previous text until a real value
        // is posted.
        viewModel.getTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    heading.setText(s);
                }
            }
        });
        viewModel.getDuration().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    // The duration string must be a whole number of seconds; drawLineChart reads
                    // the same value as seconds, and a non-numeric string makes parseInt throw.
                    times.setTv_value(EnvChecker.formatDuration(Integer.parseInt(s)));
                }
            }
        });
        viewModel.getStartTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    // The raw start-time string is handed to TimeUtil.getyearCal together with the
                    // context for formatting.
                    time.setText(TimeUtil.getyearCal(getContext(), s));
                }
            }
        });
        viewModel.getCalories().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    cal.setTv_value(s);
                }
            }
        });
        viewModel.getHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    // The same heart-rate value fills both the summary item and the heart-rate
                    // block text.
                    heart_r.setTv_value(s);
                    tv_heart.setText(s);
                }
            }
        });
        viewModel.getPer().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    per.setTv_value(s);
                }
            }
        });
        viewModel.getSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    speed.setTv_value(s);
                    tv_speed.setText(s);
                }
            }
        });
        viewModel.getMaxHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    tv_max_heart.setText(s);
                }
            }
        });
        viewModel.getMaxSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    tv_max_speed.setText(s);
                }
            }
        });
        viewModel.getIce().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    ice.setTv_value(s);
                    // The text colour of this item is derived from its value by
                    // ColorUtils3.getValueColor, so it changes with each new value.
                    ice.setTv_value_color(ColorUtils3.getValueColor(s,getContext()));
                }
            }
        });
        viewModel.getExtra().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    extra.setTv_value(s);
                }
            }
        });
        viewModel.getLowSpeed().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    low.setTv_value(s);
                }
            }
        });

        viewModel.getHeartRateList().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2List) {
                // A line is drawn only when the duration is known and the list has points; an
                // empty list leaves the chart showing its no-data text.
                if(viewModel.getDuration().getValue()!=null && chartEntry2List.size() > 0){
                    drawLineChart(heartRateChart, chartEntry2List, Integer.parseInt(viewModel.getDuration().getValue()), ContextCompat.getDrawable(getContext(), 2131234655), getResources().getColor(2131101060));
                }
            }
        });

        viewModel.getIntervalList().observe(getViewLifecycleOwner(), new Observer<List<IntervalSegment>>() {
            @Override
            public void onChanged(List<IntervalSegment> intervalSegmentList) {
                // Each segment fills the text row for its type code 0 to 5; the switch has no
                // default, so any other code changes no row.
                for(int i = 0; i < intervalSegmentList.size(); i++){
                    IntervalSegment seg = intervalSegmentList.get(i);
                    // Seconds become minutes, e.g. 90 s gives 1.5 and prints "1", 30 s gives 0.5
                    // and takes the branch below, and 0 s prints "0".
                    float time = (float) seg.getDuration() / 60f;
                    String timeStr;
                    // Less than one minute but not zero is shown as "< 1"
                    if(time < 1f && time > 0f){
                        timeStr = getString(2131888750) + "1";
                    }else{
                        timeStr = String.valueOf((int) time);
                    }
                    // The formatted string takes the minute text and the percent with "%"
                    // appended, e.g. percent 25 becomes "25%".
                    String content = getString(2131890789, timeStr, String.valueOf(seg.getPercent()) + "%");
                    switch (seg.getType()) {
                        case 0:
                            tv_com.setText(content);
                            break;
                        case 1:
                            tv_hot.setText(content);
                            break;
                        case 2:
                            tv_fat.setText(content);
                            break;
                        case 3:
                            tv_aer.setText(content);
                            break;
                        case 4:
                            tv_atp.setText(content);
                            break;
                        case 5:
                            tv_lim.setText(content);
                            break;
                    }
                }
                // The pie chart is rebuilt after the text rows from the same segment list.
                updatePieChart(intervalSegmentList);
            }
        });

        viewModel.getSpeedList().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2List) {
                if(viewModel.getDuration().getValue()!=null && chartEntry2List.size() > 0){
                    drawLineChart(speedChart, chartEntry2List, Integer.parseInt(viewModel.getDuration().getValue()), ContextCompat.getDrawable(getContext(), 2131234656), getResources().getColor(2131101061));
                }
            }
        });

    }

    /**
     * Orders segments by ascending type code, so pie slices follow the order of the type codes.
     */
    private Comparator<IntervalSegment> typeComparator = new Comparator<IntervalSegment>() {
        @Override
        public int compare(IntervalSegment lhs, IntervalSegment rhs) {
            return lhs.getType() - rhs.getType();
        }
    };

    /**
     * Looks up the two line charts and the pie chart and applies their base styling before any
     * data arrives.
     */
    private void initCharts(View view){
        heartRateChart = view.findViewById(R.id.heart_rate_chart);
        styleLineChart(heartRateChart);
        speedChart = view.findViewById(R.id.speed_chart);
        styleLineChart(speedChart);
        pieChart = view.findViewById(R.id.pie_chart);
        stylePieChart();
    }

    /**
     * Base look for both line charts: white background, no description, legend or right axis,
     * touch off, and extra offsets; where a setting is repeated, the later call decides, so the
     * grid background ends up off.
     */
    private void styleLineChart(LineChart chart){
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(2131886644));
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16);
        chart.getLegend().setEnabled(false);
        chart.setExtraRightOffset(20);
        chart.setExtraLeftOffset(10);
    }


    /**
     * Base look for the pie chart before data arrives; updatePieChart applies further settings
     * each time segments are posted.
     */
    private void stylePieChart(){
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(getString(2131886644));
        pieChart.setTouchEnabled(false);
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setExtraBottomOffset(16);
        pieChart.getLegend().setEnabled(false);
        pieChart.setExtraRightOffset(20);
    }

    /**
     * Reapplies the base style, labels only the ends of the x axis, caps the left axis at the
     * largest sample, and turns each string value into an entry indexed by position. It reuses the
     * chart's first data set when one exists, otherwise builds it with the given colour and fill
     * drawable.
     */
    private void drawLineChart(LineChart chart, List<ChartEntry2> chartEntry2List, int duration, Drawable drawable, int color){
        chart.setBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(2131886644));
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.setBackgroundColor(Color.WHITE);

        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16);
        chart.getLegend().setEnabled(false);

        chart.setExtraRightOffset(20);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        // With force set to true, the axis gets exactly size minus one evenly spaced labels, e.g.
        // 5 points give 4 labels.
        xAxis.setLabelCount(chartEntry2List.size()-1, true);
        xAxis.setTextSize(12);
        xAxis.setTextColor(getResources().getColor(2131099811));
        xAxis.setGridColor(getResources().getColor(R.color.transparent));

        LogUtil.e("xAxis max="+chartEntry2List.size());
        // Only the first and last points are labelled, with the elapsed time as mm:ss
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis value="+value);
                // x values are sample indices, so 0 is the start and any value rounding to the
                // last index or beyond shows the full duration.
                if (value == 0) {
                    return "00:00";
                } else if (Math.round(value) >= chartEntry2List.size()-1) {
                    // Duration 125 gives 2 minutes and 5 seconds, printed "02:05"; minutes are not
                    // wrapped into hours, so 3725 prints "62:05".
                    int second = duration;
                    int minite = second / 60;
                    int left = second % 60;
                    String minstr = String.valueOf(minite);
                    if (minite < 10)
                        minstr = "0" + minstr;
                    String secstr = String.valueOf(left);
                    if (left < 10)
                        secstr = "0" + secstr;

                    return minstr + ":" + secstr;
                }
                // Every label between the two ends is blank.
                return "";
            }
        });

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);

        // computeMinMax reads index 0, which is safe here only because both callers check that the
        // list is not empty.
        JSONObject json = computeMinMax(chartEntry2List);
        int maxCount = 0;
        int minCount = 0;
        maxCount = json.getAsNumber("max").intValue();
        minCount = json.getAsNumber("min").intValue();

        // The axis top is the largest sample, so the highest point touches the top edge of the
        // chart.
        leftYAxis.setAxisMaximum(maxCount);
        leftYAxis.Q(0);
        leftYAxis.setTextSize(12);
        // Forces six evenly spaced labels on the left axis between its bottom and its top.
        leftYAxis.setLabelCount(6, true);
        leftYAxis.setTextColor(getResources().getColor(2131099811));

        List<Entry> values = new ArrayList<Entry>();

        LogUtil.e("data size = "+chartEntry2List.size());

        // x is the position in the list rather than a time in seconds, which is why the axis
        // formatter compares against size minus one.
        for(int i = 0; i < chartEntry2List.size(); i++){
            int heartRate = Integer.parseInt(chartEntry2List.get(i).getValue());
            values.add(new Entry(i, heartRate));
        }

        LineData data;
        // On redraw only the entries are replaced, and the data set, the data and the chart are
        // each notified so bounds are recomputed; colour and fill from the first draw remain, so
        // the drawable and color arguments matter only on the first draw.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setEntries(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(values, "");

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(color);
            set1.setDrawFilled(true);
            set1.setFillDrawable(drawable);
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);
            data = new LineData(set1);
            chart.setData(data);
        }
        // Forces a redraw with the new data and axis settings.
        chart.invalidate();
    }

    /**
     * Scans every value after the first and returns the largest and smallest as "max" and "min",
     * e.g. "80", "95", "72" gives max 95 and min 72. The list must be non-empty and hold integer
     * strings, otherwise get(0) or parseInt throws.
     */
    private JSONObject computeMinMax(List<ChartEntry2> chartEntry2List) {
        int max = Integer.parseInt(chartEntry2List.get(0).getValue());
        int min = Integer.parseInt(chartEntry2List.get(0).getValue());
        for (int i = 1; i < chartEntry2List.size(); i++) {
            int num = Integer.parseInt(chartEntry2List.get(i).getValue());
            if (num >= max) {
                max = num;
            }
            if (num <= min) {
                min = num;
            }
        }

        JSONObject json = new JSONObject();
        json.put("max", max);
        json.put("min", min);

        return json;
    }

    /**
     * Sorts the segments by type, maps types 0 to 5 to named slices sized by their percent, and
     * sets a data set with six colours, a centre text and values hidden.
     */
    private void updatePieChart(List<IntervalSegment> intervalSegmentList) {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(2131886644));
        pieChart.getDescription().setEnabled(false);

        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);



        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(2131890788));
        pieChart.setCenterTextSize(10f);

        pieChart.setRotationEnabled(true);

        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);

        // The sort is done in place on the list passed in, so the caller's list ends up in type
        // order.
        Collections.sort(intervalSegmentList, typeComparator);


        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        for (int i = 0; i < intervalSegmentList.size(); i++) {
            // Segments with a type outside 0 to 5 get no slice.
            if (intervalSegmentList.get(i).getType() == 0) {
                pieEntries.add(new PieEntry(intervalSegmentList.get(i).getPercent(), "com"));
            } else if (intervalSegmentList.get(i).getType() == 1) {
                pieEntries.add(new PieEntry(intervalSegmentList.get(i).getPercent(), "hot"));
            } else if (intervalSegmentList.get(i).getType() == 2) {
                pieEntries.add(new PieEntry(intervalSegmentList.get(i).getPercent(), "fat"));
            } else if (intervalSegmentList.get(i).getType() == 3) {
                pieEntries.add(new PieEntry(intervalSegmentList.get(i).getPercent(), "aer"));
            } else if (intervalSegmentList.get(i).getType() == 4) {
                pieEntries.add(new PieEntry(intervalSegmentList.get(i).getPercent(), "atp"));
            } else if (intervalSegmentList.get(i).getType() == 5) {
                pieEntries.add(new PieEntry(intervalSegmentList.get(i).getPercent(), "lim"));
            }
        }
        // The legend is disabled, so this data set label is never displayed.
        PieDataSet dataSet = new PieDataSet(pieEntries, "Election Results");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3.0f);
        dataSet.setIconsOffset(new ValueRange(0f,40f));

        dataSet.setSelectionShift(5f);


        ArrayList<Integer> colors = new ArrayList<Integer>();


        // Colours are applied in list order, so the first slice takes the first colour, the second
        // slice the second, and so on.
        colors.add(getResources().getColor(2131101066));
        colors.add(getResources().getColor(2131101064));
        colors.add(getResources().getColor(2131101065));
        colors.add(getResources().getColor(2131101073));
        colors.add(getResources().getColor(2131101067));
        colors.add(getResources().getColor(2131101069));



        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentValueFormatter());


        // Slice values are not drawn, so the percent formatter set above has no visible effect
        // while this is false.
        pieData.setDrawValues(false);

        pieChart.setData(pieData);
        // Clears any highlight left from the previous data before the redraw.
        pieChart.highlightValue(null);

        pieChart.invalidate();
    }


}
