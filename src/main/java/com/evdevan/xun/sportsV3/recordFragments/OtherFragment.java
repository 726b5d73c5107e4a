/*
 * Shows one sport record for the user's focused watch. After the view is built, it asks
 * SportRecordOtherModel to load the record named by the "id" argument. LiveData observers
 * registered in initViews copy each published value into text views and two charts. The line chart
 * plots heart-rate samples against their index and labels only the start and the total duration.
 * The pie chart and six text rows show how the time splits across interval types 0 to 5. The
 * charts must be looked up before the observers deliver anything, because the bind methods draw
 * into the lineChart and pieChart fields.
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
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.sportsV3.viewmodels.SportRecordOtherModel;
import com.evdevan.xun.sportsV3.views.SportRecordDataView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;

public class OtherFragment extends Fragment {

    private BralalorApp app;
    private WatchData focusWatch;
    private String deviceType;
    /**
     * Scoped to this fragment through ViewModelProvider(this), and holds every value the observers
     * display.
     */
    private SportRecordOtherModel otherModel;
    private LineChart lineChart;
    private PieChart pieChart;

    /**
     * Record to load, read from the "id" argument; it stays 0 when the fragment is created without
     * arguments.
     */
    private int recordId;

    /**
     * Resolves the application, focused watch, device type and view model before any view exists;
     * onCreateView and onViewCreated rely on these fields being set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            recordId = getArguments().getInt("id");
        }
        app = (BralalorApp)getContext().getApplicationContext();
        focusWatch = app.getCurUser().getFocusWatch();
        deviceType = app.getCurUser().getFocusWatch().getDeviceType();
        otherModel = new ViewModelProvider(this).get(SportRecordOtherModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sport_record_other,container,false);
        // initCharts runs before initViews so the chart fields are already set by the time any
        // observer registered there calls bindLineChart or bindPieChart.
        initCharts(root);
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts only after initViews has registered the observers, so each value the
        // model publishes reaches a view.
        otherModel.requestData(getActivity(), app, focusWatch.getEid(), recordId);
    }

    private void initViews(View root) {
        final TextView durationText = root.findViewById(R.id.duration);
        final TextView startTimeText = root.findViewById(R.id.start_time);

        final TextView heartRate = root.findViewById(R.id.heart_rate);
        final TextView maxRate = root.findViewById(R.id.max_rate);

        final SportRecordDataView avgHeartRate = root.findViewById(R.id.avg_heart_rate);
        final SportRecordDataView caloriesOneRace = root.findViewById(R.id.calories_one_race);
        final TextView com = root.findViewById(R.id.com);
        final TextView hot = root.findViewById(R.id.hot);
        final TextView aer = root.findViewById(R.id.aer);
        final TextView atp = root.findViewById(R.id.atp);
        final TextView fat = root.findViewById(R.id.fat);
        final TextView lim = root.findViewById(R.id.lim);
        final View intervalData = root.findViewById(R.id.interval_data);
        final View heartRateLayout = root.findViewById(R.id.ll_kh_heart_rate_interval);
        final View heartRateParent = root.findViewById(R.id.cl_heart_rate);

        WatchData data = app.getCurUser().getFocusWatch();
        // When the config for this device type, version and serial returns true from
        // getSwitch_health_v2_heartrate, both heart-rate sections are hidden; otherwise both are
        // shown.
        if(app.getConfigFormDeviceType(data.getDeviceType(), data.getVerCur(),data.getMachSn()).getSwitch_health_v2_heartrate()) {
            heartRateLayout.setVisibility(View.GONE);
            heartRateParent.setVisibility(View.GONE);
        } else {
            heartRateLayout.setVisibility(View.VISIBLE);
            heartRateParent.setVisibility(View.VISIBLE);
        }



        LogUtil.e("OtherFragment","mDeviceModel:"+deviceType);
        // Only SW779 and SW780 hide the interval section; every other device type, including a
        // null one, shows it.
        if("SW779".equals(deviceType) || "SW780".equals(deviceType)){
            intervalData.setVisibility(View.GONE);
        }else{
            intervalData.setVisibility(View.VISIBLE);
        }

        otherModel.getDuration().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // Duration arrives as a string and is parsed as an integer both here and for
                    // the line chart, so a non-numeric value throws NumberFormatException.
                    durationText.setText(EnvChecker.formatDuration(Integer.parseInt(s)));
                }
            }
        });

        otherModel.getStartTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    startTimeText.setText(TimeUtil.getyearCal(getContext(), s));
                }
            }
        });

        otherModel.getAvgHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // The average is written to both the summary data view and the heart-rate
                    // section.
                    avgHeartRate.setTv_value(s);
                    heartRate.setText(s);
                }
            }
        });

        otherModel.getMaxHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    maxRate.setText(s);
                }
            }
        });

        otherModel.getCalorie().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    caloriesOneRace.setTv_value(s);
                }
            }
        });

        otherModel.getHeartRateList().observe(getViewLifecycleOwner(), new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> analysisEntities) {
                // Draws only if the duration has already been published and the list is not empty.
                // The duration observer never redraws, so samples that arrive before the duration
                // leave the chart empty. The size check also keeps buildMaxMin from reading index
                // 0 of an empty list.
                if (otherModel.getDuration().getValue() != null && analysisEntities.size() > 0) {
                    bindLineChart(lineChart,
                            analysisEntities,
                            Integer.parseInt(otherModel.getDuration().getValue()),
                            ContextCompat.getDrawable(getContext(), R.drawable.blue_fade_color),
                            getResources().getColor(R.color.dark_blue));
                }
            }
        });

        otherModel.getHeartIntervalList().observe(getViewLifecycleOwner(), new Observer<List<IntervalSegment>>() {
            @Override
            public void onChanged(List<IntervalSegment> list) {

                for (int i = 0; i < list.size(); i++) {
                    IntervalSegment segment = list.get(i);
                    String minuteValue = "";
                    // Shows whole minutes, truncated: 150 seconds gives 2.5 and shows "2", and
                    // anything under 60 seconds shows "0".
                    if (segment.getSeconds() / 60f < 1) {
                        minuteValue += "0";
                    } else {
                        minuteValue += String.valueOf((int) (segment.getSeconds() / 60f));
                    }
                    String item = getString(R.string.heart_interval_item, minuteValue, String.valueOf(segment.getPercent()) + "%");
                    // Types 0 to 5 fill the rows com, hot, aer, atp, fat and lim. Any other type
                    // updates no row, but it is still passed on to bindPieChart, which drops it.
                    switch (segment.getType()) {
                        case 0:
                            com.setText(item);
                            break;
                        case 1:
                            hot.setText(item);
                            break;
                        case 2:
                            aer.setText(item);
                            break;
                        case 3:
                            atp.setText(item);
                            break;
                        case 4:
                            fat.setText(item);
                            break;
                        case 5:
                            lim.setText(item);
                            break;
                    }
                }
                // bindPieChart sorts this same list object in place, so after this call the
                // delivered list is ordered by type.
                bindPieChart(list);
            }
        });

    }

    /**
     * Orders segments by ascending type; bindPieChart uses it so the slices come out in type
     * order.
     */
    private Comparator<IntervalSegment> typeComparator = new Comparator<IntervalSegment>() {
        @Override
        public int compare(IntervalSegment o1, IntervalSegment o2) {
            return o1.getType() - o2.getType();
        }
    };

    /**
     * Finds both charts and applies their base style; the bind methods reapply much of the same
     * styling when data arrives.
     */
    private void initCharts(View root) {
        lineChart = root.findViewById(R.id.line_chart);
        styleLineChart();

        pieChart = root.findViewById(R.id.pie_chart);
        stylePieChart();

    }

    private void stylePieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(getString(R.string.no_data));
        pieChart.setTouchEnabled(false);
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setExtraBottomOffset(16f);
        pieChart.getLegend().setEnabled(false);
        pieChart.setExtraRightOffset(20f);

    }

    private void styleLineChart() {
        lineChart.setBackgroundColor(Color.WHITE);

        // no description text
        lineChart.getDescription().setEnabled(false);

        // disable touch gestures
        lineChart.setNoDataText(getString(R.string.no_data));
        lineChart.setTouchEnabled(false);

        lineChart.setDrawGridBackground(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        lineChart.setBackgroundColor(Color.WHITE);

        lineChart.setDrawGridBackground(false);
        lineChart.setExtraBottomOffset(16f);//增加X轴的底部边距
        lineChart.getLegend().setEnabled(false);
        lineChart.setExtraRightOffset(20f);
        lineChart.setExtraLeftOffset(10f);

    }


    /**
     * Scans the samples once, parsing each value as an int, and returns the largest under "max"
     * and the smallest under "min". It needs at least one element because both are seeded from
     * index 0; for example, 80, 120, 95 gives max 120 and min 80. The values are stored as boxed
     * Integers, which is why the caller casts them back.
     */
    private JSONObject buildMaxMin(List<ChartEntry2> data){
        int max = Integer.parseInt(data.get(0).getValue());
        int min = Integer.parseInt(data.get(0).getValue());
        for (int i = 1; i < data.size(); i++) {
            int p = Integer.parseInt(data.get(i).getValue());
            if(p >= max){
                max = p;
            }
            if(p <= min){
                min = p;
            }
        }
        JSONObject maxMin = new JSONObject();
        maxMin.put("max", max);
        maxMin.put("min", min);
        return maxMin;
    }

    /**
     * Draws the heart-rate line, with sample i becoming the point (i, value). The x-axis spans 0
     * to data.size() with five labels, and the y-axis top is the largest sample. drawable and
     * lineColor are applied only when the chart has no dataset yet; later calls just replace the
     * entries.
     */
    private void bindLineChart(LineChart chart, List<ChartEntry2> data, final int duration, Drawable drawable, int lineColor) {
        final int labelStep;

        chart.setBackgroundColor(Color.WHITE);

        // no description text
        chart.getDescription().setEnabled(false);

        // disable touch gestures
        chart.setNoDataText(getString(R.string.no_data));
        chart.setTouchEnabled(false);

        chart.setDrawGridBackground(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.setBackgroundColor(Color.WHITE);

        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16f);//增加X轴的底部边距
        chart.getLegend().setEnabled(false);
        chart.setExtraRightOffset(20f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(0);
        // The maximum is the sample count, one past the last x index, so the final label sits at
        // the right edge rather than on a point.
        xAxis.setAxisMaximum(data.size());
        // Passing true forces exactly five evenly spaced labels between the axis bounds, which
        // makes their positions predictable for the formatter below.
        xAxis.setLabelCount(5, true);

        // Width of the band at the right end whose labels show the duration: with 100 samples it
        // is 20, so only labels above x = 80 qualify. With fewer than 5 samples it is 0, and only
        // x = data.size() qualifies.
        labelStep = data.size() / 5;
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.gray_99));
        // only the first label and the labels near the end are shown, the end one as the total duration
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis value=" + value);
                // With 100 samples the labels fall at 0, 25, 50, 75 and 100. The one at 0 prints
                // "00:00", the one at 100 prints the duration, and the middle three print an empty
                // string.
                if (value == 0) {
                    return "00:00";
                } else if ((value == data.size()) || (value > (data.size() - labelStep))) {
                    // Splits duration into duration / 60 and duration % 60, padding each to two
                    // digits; a duration of 125 gives "02:05". A quotient of 100 or more prints as
                    // three digits.
                    int hour = duration / 60;
                    int min = duration % 60;
                    String h, m;
                    if (hour < 10) {
                        h = "0" + String.valueOf(hour);
                    } else {
                        h = String.valueOf(hour);
                    }

                    if (min < 10) {
                        m = "0" + String.valueOf(min);
                    } else {
                        m = String.valueOf(min);
                    }

                    return h + ":" + m;
                }
                return "";

            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        JSONObject maxMin = buildMaxMin(data);
        int max = (Integer) maxMin.get("max");
        int min = (Integer) maxMin.get("min");
        // The y-axis top is exactly the highest sample, so the peak reaches the top edge; the six
        // labels below divide the range evenly.
        leftAxis.setAxisMaximum(max);
        leftAxis.Q(0);
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(getResources().getColor(R.color.gray_99));
        ArrayList<Entry> values = new ArrayList<>();
        LogUtil.e("data size = " + data.size());
        for (int i = 0; i < data.size(); i++) {
            // Each value is parsed again here, so the same non-numeric input that would stop
            // buildMaxMin would also throw here.
            int p = Integer.parseInt(data.get(i).getValue());
            values.add(new Entry(i, p));
        }


        // Reuses the first dataset when the chart already holds data, so its color, fill and line
        // settings stay and only the points change. The three notify calls make the dataset, the
        // data and the chart recompute their bounds before invalidate.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set.setEntries(values);
            set.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            // Values and circles are turned off, so only the line and its gradient fill are drawn.
            set1.setDrawValues(false);

            set1.setDrawIcons(false);
            set1.setColor(lineColor);
            set1.setDrawFilled(true);
            set1.setFillDrawable(drawable);
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);

            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);


            // create a data object with the data sets
            LineData newData = new LineData(set1);

            // set data
            chart.setData(newData);
        }
        // Redraws on both paths, whether the dataset was reused or newly created.
        chart.invalidate();

    }

    /**
     * Builds one slice for each segment of type 0 to 5, sized by its percent. Because percent
     * values are turned on, each slice is drawn as a share of the sum, so percents that don't add
     * up to 100 are scaled.
     */
    private void bindPieChart(List<IntervalSegment> data) {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.no_data));
        pieChart.getDescription().setEnabled(false);

        pieChart.setExtraOffsets(5.f, 10.f, 5.f, 5.f);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);

        pieChart.setDrawCenterText(true);

        pieChart.setCenterText(getString(R.string.exercise_intensity));

        pieChart.setCenterTextSize(10f);

        pieChart.setRotationEnabled(true);

        pieChart.getLegend().setEnabled(false);

        pieChart.setDrawEntryLabels(false);

        Collections.sort(data,typeComparator);//根据type大小进行排序

        // Segments with a type outside 0 to 5 add no entry. The color loop below skips exactly the
        // same segments, so entries and colors stay aligned by index.
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i=0;i<data.size();i++){
            if(data.get(i).getType() == 0 ){
                entries.add(new PieEntry(data.get(i).getPercent(), "com"));
            }else if(data.get(i).getType() == 1){
                entries.add(new PieEntry(data.get(i).getPercent(), "hot"));
            }else if(data.get(i).getType() == 2){
                entries.add(new PieEntry(data.get(i).getPercent(), "fat"));
            }else if(data.get(i).getType() == 3){
                entries.add(new PieEntry(data.get(i).getPercent(), "aer"));
            }else if(data.get(i).getType() == 4){
                entries.add(new PieEntry(data.get(i).getPercent(), "atp"));
            }else if(data.get(i).getType() == 5){
                entries.add(new PieEntry(data.get(i).getPercent(), "lim"));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0f, 40f));
        dataSet.setSelectionShift(5f);

        // Six colors, listed in type order 0 to 5; each slice takes the color of its own type.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.rate_com));
        colors.add(getResources().getColor(R.color.rate_hot));
        colors.add(getResources().getColor(R.color.rate_aer));
        colors.add(getResources().getColor(R.color.rate_atp));
        colors.add(getResources().getColor(R.color.rate_fat));
        colors.add(getResources().getColor(R.color.rate_limt));
        ArrayList<Integer> sliceColors = new ArrayList<>();
        // Example: types 3, 0, 5 are first sorted to 0, 3, 5, then pick rate_com, rate_atp and
        // rate_limt, one color per slice in slice order.
        for (int i = 0; i < data.size(); i++) {
            int type = data.get(i).getType();
            if (type >= 0 && type <= 5) {
                sliceColors.add(colors.get(type));
            }
        }

        dataSet.setColors(sliceColors);

        ChartData<IPieDataSet> pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentValueFormatter());
        // Values are hidden, and the legend and entry labels were turned off above, so the label
        // strings given to the entries and the dataset never appear on screen.
        pieData.setDrawValues(false);
        pieChart.setData(pieData);

        // undo all highlights
        pieChart.highlightValue(null);
        pieChart.invalidate();


    }
}
