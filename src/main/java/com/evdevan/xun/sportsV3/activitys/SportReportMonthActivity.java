/*
 * Shows one month of sports data: it reads the month, report id and entry type from the launching
 * intent, gets a SportReportMonthModel, and binds its LiveData values to text views, item cards
 * and five charts. onCreate must assign the model and the intent extras before initViews and
 * initCharts run, because both register observers on the model and initViews reads reportId and
 * entryType. When a report is picked in SportReportListActivity, its id and start month come back
 * through the result launcher and reload the same model, so every registered observer refreshes
 * the screen in place. Private helpers turn second counts into minutes or hh:mm:ss text, color
 * part of a title string, and fill the line and pie charts.
 */
package com.evdevan.xun.sportsV3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.welderex.wear.AxisBase;
import com.welderex.wear.BarEntryData;
import com.welderex.wear.ChartData;
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.ILineDataSet;
import com.welderex.wear.IPieDataSet;
import com.welderex.wear.LineData;
import com.welderex.wear.MonthDetail;
import com.welderex.wear.PieData;
import com.welderex.wear.SportSummary;
import com.welderex.wear.SummaryRecord;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.ValueRange;
import com.welderex.wear.PercentValueFormatter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.sportsV3.viewmodels.SportReportMonthModel;
import com.evdevan.xun.sportsV3.viewmodels.SportReportMonthModel.SportSequence;
import com.evdevan.xun.sportsV3.views.CoincideBarChart;
import com.evdevan.xun.sportsV3.views.SportReportRideItemView;
import com.evdevan.xun.sportsV3.views.SportReportTestItemView;
import com.evdevan.xun.sportsV3.views.TargetLineBarChart;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for one monthly report; all data arrives through observers on the model, and the activity
 * holds only the few values it needs to reload or to decide what is visible.
 */
public class SportReportMonthActivity extends AppCompatActivity {

    /**
     * Obtained from ViewModelProvider scoped to this activity, so the same instance and its
     * LiveData outlive configuration changes.
     */
    private SportReportMonthModel model;
    private BralalorApp app;
    /**
     * Month key in yyyyMM form; onCreate overwrites it with the intent extra, and the start-date
     * observer or a list result may replace it later.
     */
    private String startDate = "202306";
    /**
     * An empty string means there is no report: the placeholder is shown, the list button is
     * hidden and no load is started.
     */
    private String reportId;
    /**
     * Only entry type 0 lets the list button appear, and then only when a report id exists; any
     * other value hides it.
     */
    private int entryType = 0;

    private TargetLineBarChart stepsChart;
    private CoincideBarChart distanceBarChart;
    private CoincideBarChart durationBarChart;
    private PieChart sportTypePieChart;  // 运动类型饼图
    private LineChart monthTrendChart;  // 月趋势折线图

    /**
     * Parses a yyyyMM string and formats only its month number into a localized title; Calendar
     * months are zero-based, hence the plus one, so a string ending in 07 yields 7. A parse
     * failure is rethrown unchecked and crashes the caller.
     */
    private String formatMonthTitle(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());

        try {
            Date date = sdf.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return getString(R.string.month_of_what,String.valueOf(calendar.get(Calendar.MONTH) + 1));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Integer division drops the leftover seconds, so "125" gives "2" and "59" gives "0"; text
     * that is not an integer throws NumberFormatException.
     */
    private String secondsToMinutes(String seconds){
        int time = Integer.parseInt(seconds);
        return String.valueOf(time / 60);
    }


    /**
     * Splits a second count into zero-padded hours, minutes and seconds, for example "3725" gives
     * 1 hour, 3725 % 3600 / 60 = 2 minutes and 5 seconds, so "01:02:05". Hours are not capped, so
     * 100 hours prints as "100".
     */
    private String formatDuration(String seconds){
        int time = Integer.parseInt(seconds);

        int hours = time / 3600;
        int minutes = time % 3600 /  60;
        int remainingSeconds = time % 60;

        String hoursStr=String.valueOf(hours);
        // Padding is added only below 10, which keeps each field at least two digits wide.
        if(hours<10){
            hoursStr="0"+hoursStr;
        }
        String minutesStr=String.valueOf(minutes);
        if(minutes<10){
            minutesStr="0"+minutesStr;
        }
        String secondsStr=String.valueOf(remainingSeconds);
        if(remainingSeconds<10){
            secondsStr="0"+secondsStr;
        }
        return hoursStr + ":" + minutesStr + ":" + secondsStr;
    }

    /**
     * Colors the characters from left up to but not including right; both indices must lie inside
     * the text, or setSpan throws IndexOutOfBoundsException. The exclusive flags keep text
     * inserted at either edge uncolored.
     */
    private SpannableString createHighlightedText(int left, int right, String text) {
        SpannableString ss=new SpannableString(text);
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#FE5D04"));
        ss.setSpan(colorSpan,left,right,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    //获取集合最长的Entry的个数
    public int getMaxEntryCount(List<SportSequence> datas){
        int max = datas.get(0).values().size();
        for(int i=1;i<datas.size();i++){
            int cuCount = datas.get(i).values().size();
            if(cuCount > max){
                max = cuCount;
            }
        }
        return max;
    }
    /**
     * Called by the trend observer on each change: it styles the line chart, then sorts every
     * value into one of four series by sequence type and plots them against the right axis with x
     * positions starting at 1.
     */
    private void setLineChartData(List<SportSequence> datas){
        monthTrendChart.setBackgroundColor(Color.WHITE);
        monthTrendChart.getDescription().setEnabled(false);
        monthTrendChart.setNoDataText(getString(R.string.no_data));

        // 禁用触摸
        monthTrendChart.setTouchEnabled(false);
        monthTrendChart.setDrawGridBackground(false);
        monthTrendChart.setPinchZoom(true);

        //隐藏左y轴
        YAxis yAxisLeft=monthTrendChart.getAxisLeft();
        yAxisLeft.setEnabled(false);

        //隐藏图例
        monthTrendChart.getLegend().setEnabled(false);

        //底部额外偏移16
        monthTrendChart.setExtraBottomOffset(16f);
        //隐藏图例
        monthTrendChart.getLegend().setEnabled(false);
        //右侧额外偏移20
        monthTrendChart.setExtraRightOffset(20f);

        // The longest sequence sets the x-axis range below, so every point of every series fits.
        int max = getMaxEntryCount(datas);


        //下x轴设置
        XAxis xAxis=monthTrendChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        xAxis.Q(1f);
        // The axis ends at least at 6 and one step past the longest series: 3 points give max(3,
        // 5) + 1 = 6, 30 points give 31, leaving space after the last point at x = 30.
        xAxis.setAxisMaximum(Math.max(max, 5) + 1);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.textColorNormal_999));
        // Labels are the whole-number x positions, which match the i + 1 indices used for entries.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int)value);
            }
        });

        //右Y轴设置
        YAxis yAxisRight=monthTrendChart.getAxisRight();
        // Dashed horizontal grid lines on the right axis, the only visible y axis since the left
        // one is disabled.
        yAxisRight.enableGridDashedLine(10, 10, 0);
        // The top of the right axis is fixed at 110 whatever the data holds, with five labels.
        yAxisRight.setAxisMaximum(110f);
        yAxisRight.Q(0f);
        yAxisRight.setLabelCount(5);
        yAxisRight.setTextSize(12f);
        yAxisRight.setTextColor(getResources().getColor(R.color.textColorNormal_999));
        yAxisRight.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int)value);
            }
        });
        List<ILineDataSet> iLineDataSets=new ArrayList<>();
        List<Entry> runEntries=new ArrayList<>();
        List<Entry> skip1Entries=new ArrayList<>();
        List<Entry> skip4Entries=new ArrayList<>();
        List<Entry> situpEntries=new ArrayList<>();
        // Type 0 goes to run, 1 to skip1, 2 to skip4, and any other type to situp; several
        // sequences of one type are appended into a single series.
        for(int k=0;k < datas.size(); k++){
            int type = datas.get(k).getType();
            List<Integer> values = datas.get(k).values();
            for(int i=0; i < values.size();i++){
                int val = values.get(i);
                // x is index plus one, so the first value of the month sits at 1.
                Entry entry=new Entry(i + 1,val);
                if(type == 0){
                    runEntries.add(entry);
                }else if(type == 1){
                    skip1Entries.add(entry);
                }else if(type == 2){
                    skip4Entries.add(entry);
                }else{
                    situpEntries.add(entry);
                }
            }
        }
        // A series is added only when it has points, so the chart gets one data set per type that
        // occurs; with no points at all LineData holds no data sets.
        if(runEntries.size() > 0){
            LineDataSet lineDataSet=new LineDataSet(runEntries,"run");

            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawIcons(false);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setCircleColor(getResources().getColor(R.color.run_guide_run));
            lineDataSet.setColor(getResources().getColor(R.color.run_guide_run));
            iLineDataSets.add(lineDataSet);
        }
        if(skip1Entries.size() > 0){
            LineDataSet lineDataSet=new LineDataSet(skip1Entries,"skip1");
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawIcons(false);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setCircleColor(getResources().getColor(R.color.run_guide_skip_1));
            lineDataSet.setColor(getResources().getColor(R.color.run_guide_skip_1));
            iLineDataSets.add(lineDataSet);
        }
        if(skip4Entries.size() > 0){
            LineDataSet lineDataSet=new LineDataSet(skip4Entries,"skip4");
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawIcons(false);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setCircleColor(getResources().getColor(R.color.run_guide_skip_4));
            lineDataSet.setColor(getResources().getColor(R.color.run_guide_skip_4));
            iLineDataSets.add(lineDataSet);
        }
        if(situpEntries.size() > 0){
            LineDataSet lineDataSet=new LineDataSet(situpEntries,"situp");
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawIcons(false);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setCircleColor(getResources().getColor(R.color.run_guide_situp));
            lineDataSet.setColor(getResources().getColor(R.color.run_guide_situp));
            iLineDataSets.add(lineDataSet);
        }
        // The datasets are bound to the chart and invalidate() redraws it with the new values.
        LineData data=new LineData(iLineDataSets);
        monthTrendChart.setData(data);
        monthTrendChart.invalidate();
    }

    /**
     * Draws a donut of counts per sport type: five slices in fixed order run, walk, ride, rope and
     * situp, shown as percentages with a total count in the center.
     */
    private void setPieChartData(SportSummary sportSummary){
        sportTypePieChart.setBackgroundColor(Color.WHITE);
        // Percent mode makes the chart turn each slice into a share of the sum instead of its raw
        // count.
        sportTypePieChart.setUsePercentValues(true);
        sportTypePieChart.setNoDataText(getString(R.string.no_data));
        sportTypePieChart.getDescription().setEnabled(false);
        //设置饼图距离四周边界的大小, 顺序是左上右下
        sportTypePieChart.setExtraOffsets(5, 10, 5, 5);
        //拖拽饼图后手指移开后摩擦系数（减速系数）0~1，越小停止越快，1则为无穷大
        sportTypePieChart.setDragDecelerationFrictionCoef(0.95f);
        //饼图中间是否有洞
        sportTypePieChart.setDrawHoleEnabled(true);

        sportTypePieChart.setDrawCenterText(true);
        // Center text is the summary's total count followed by the localized times suffix.
        sportTypePieChart.setCenterText(String.valueOf(sportSummary.getTotalTime()) + getString(R.string.times));
        sportTypePieChart.setCenterTextSize(10f);

        //是否可以旋转
        sportTypePieChart.setRotationEnabled(true);
        //隐藏图例
        sportTypePieChart.getLegend().setEnabled(false);

        sportTypePieChart.setDrawEntryLabels(false);

        // Touch is disabled, so the rotation and drag settings above do not come into play from
        // user input.
        sportTypePieChart.setTouchEnabled(false);
        //饼图数据
        List<PieEntry> pieEntries=new ArrayList<>();
        // Slice order matters: the colors list below is matched to these entries by position.
        pieEntries.add(new PieEntry(sportSummary.getRunTime(), "run"));
        pieEntries.add(new PieEntry(sportSummary.getWalkTime(), "walk"));
        pieEntries.add(new PieEntry(sportSummary.getRideTime(), "ride"));
        pieEntries.add(new PieEntry(sportSummary.getRopeTime(), "rope"));
        pieEntries.add(new PieEntry(sportSummary.getSitupTime(), "situp"));
        PieDataSet dataSet=new PieDataSet(pieEntries,"sport type");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0f,40f));
        dataSet.setSelectionShift(5f);
        //设置每一块饼图对应的颜色列表
        List<Integer> colors=new ArrayList<>();
        colors.add(getResources().getColor(R.color.run_guide_run));
        colors.add(getResources().getColor(R.color.run_guide_skip_1));
        colors.add(getResources().getColor(R.color.run_guide_skip_4));
        colors.add(getResources().getColor(R.color.run_guide_situp));
        colors.add(getResources().getColor(R.color.run_guide_pushup));
        dataSet.setColors(colors);

        ChartData<IPieDataSet> pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentValueFormatter());
        // Values stay hidden on the slices even though a percent formatter is set, since the text
        // views carry the numbers.
        pieData.setDrawValues(false);
        // 更新图表
        sportTypePieChart.setData(pieData);
        // Clears any highlighted slice before the redraw so a previous selection does not persist.
        sportTypePieChart.highlightValue(null);
        sportTypePieChart.invalidate();
    }

    /**
     * Finds each chart view and registers one observer per chart source on the model; it must run
     * after model is assigned in onCreate.
     */
    private void initCharts(){
        // 步数目标折线柱状图
        stepsChart = findViewById(R.id.step_target_chart);
        model.getStepsMonthValues().observe(this, new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> values) {
                // A null or empty list takes the else branch and calls the chart's a() method
                // instead of setting data.
                if(values != null && values.size()>0){
                    LogUtil.e("rpt getStepsMonthValues onChange values size = " + values.size());
                    List<BarEntryData> params = new ArrayList<>();
                    for(int i = 0; i<values.size();i++){
                        ChartEntry2 entry = values.get(i);
                        // The entry's value must be an integer string, or this observer throws
                        // NumberFormatException.
                        BarEntryData param = new BarEntryData(entry.getLabel(), Integer.parseInt(entry.getValue()));
                        params.add(param);
                    }
                    if(params.size() > 0) {
                        // The step goal comes from the current value of the target LiveData, so it
                        // must already hold an integer string when step values arrive, or parseInt
                        // throws NumberFormatException.
                        int target = Integer.parseInt(model.getTargetValue().getValue());
                        stepsChart.setData(params, target);
                    }
                }else{
                    stepsChart.a();
                }

            }
        });


        // Distance and duration charts share the same conversion: each entry's label and integer
        // value become one BarEntryData.
        distanceBarChart = findViewById(R.id.distance_bar_chart);
        distanceBarChart.setMode(1);
        model.getDistanceValues().observe(this, new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> values) {
                if(values != null && values.size()>0){
                    List<BarEntryData> params = new ArrayList<>();
                    for(int i = 0; i<values.size();i++){
                        ChartEntry2 entry = values.get(i);
                        // As with the steps chart, each value must be an integer string or
                        // parseInt throws.
                        BarEntryData param = new BarEntryData(entry.getLabel(), Integer.parseInt(entry.getValue()));
                        params.add(param);
                    }
                    if(params.size() > 0) {
                        distanceBarChart.setData(params);
                    }
                }else{
                    distanceBarChart.a();
                }
            }
        });

        durationBarChart = findViewById(R.id.duration_bar_chart);
        durationBarChart.setMode(1);
        model.getDurationValues().observe(this, new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> values) {
                if(values != null && values.size()>0){
                    List<BarEntryData> params = new ArrayList<>();
                    for(int i = 0; i<values.size();i++){
                        ChartEntry2 entry = values.get(i);
                        BarEntryData param = new BarEntryData(entry.getLabel(), Integer.parseInt(entry.getValue()));
                        params.add(param);
                    }
                    if(params.size() > 0) {
                        durationBarChart.setData(params);
                    }
                }else{
                    durationBarChart.a();
                }

            }
        });

        monthTrendChart = findViewById(R.id.month_trend_chart);
        // The trend list goes straight to setLineChartData, which needs at least one sequence.
        model.getTrendValues().observe(this, new Observer<List<SportSequence>>() {
            @Override
            public void onChanged(List<SportSequence> params) {
                setLineChartData(params);
            }
        });

        // The five count labels are captured as locals so the summary observer can update them
        // together with the pie.
        sportTypePieChart = findViewById(R.id.sport_pie);
        TextView run = findViewById(R.id.tv_run_content);
        TextView walk = findViewById(R.id.tv_walk_content);
        TextView ride = findViewById(R.id.tv_ride_content);
        TextView rope = findViewById(R.id.tv_rope_content);
        TextView situp = findViewById(R.id.tv_situp_content);
        // Each summary update redraws the pie and rewrites the five per-sport count texts from the
        // same object.
        model.getSportSummary().observe(this, new Observer<SportSummary>() {
            @Override
            public void onChanged(SportSummary sportSummary) {
                setPieChartData(sportSummary);
                // Each count is formatted into a localized string resource that takes the number
                // as its argument.
                run.setText(getString(R.string.times_of_what,String.valueOf(sportSummary.getRunTime())));
                walk.setText(getString(2131890826,String.valueOf(sportSummary.getWalkTime())));
                ride.setText(getString(2131890822,String.valueOf(sportSummary.getRideTime())));
                rope.setText(getString(2131890823,String.valueOf(sportSummary.getRopeTime())));
                situp.setText(getString(2131890825,String.valueOf(sportSummary.getSitupTime())));
            }
        });
    }

    /**
     * Sets up the header, placeholder, month title, report-list launcher, highlighted titles and
     * every observer for the summary numbers and sport cards; it needs reportId and entryType
     * already set.
     */
    private void initViews(){
        ScrollView scrollView = findViewById(R.id.sv_month);
        // Back simply closes the screen; no result is set for the caller.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ConstraintLayout placeholderLayout = findViewById(R.id.placeholderLayout);
        // reportId is only read here at creation, so the placeholder keeps this visibility when a
        // later report is loaded from the list.
        placeholderLayout.setVisibility(reportId.equals("")?View.VISIBLE:View.GONE);
        TextView month = findViewById(R.id.month);
        // The title is set at once from the intent value and again whenever the model publishes a
        // start date.
        month.setText(startDate != null?formatMonthTitle(startDate):"");
        model.getStartDate().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                startDate = date;
                month.setText(startDate != null?formatMonthTitle(startDate):"");
            }
        });

        ImageView list = findViewById(R.id.ib_list);
        if (entryType == 0) {
            list.setVisibility(reportId.equals("") ? View.GONE : View.VISIBLE);
        }else{
            list.setVisibility(View.GONE);
        }

        // AndroidX requires this registration before the activity is started, which holds because
        // initViews runs from onCreate.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        LogUtil.e("rpt month result = " + result.toString());
                        if (result.getResultCode() == RESULT_OK
                                && result.getData() != null) {
                            Intent intent = result.getData();

                            // This local int hides the reportId field, so the field keeps the
                            // intent value and the placeholder and list button stay as they were.
                            int reportId = intent.getIntExtra("id", 0);

                            // The picked month replaces startDate and is passed to the model as
                            // returned; if it is missing the title is blanked.
                            startDate = intent.getStringExtra("start");
                            // Scrolls back to the top so the newly loaded report is seen from its
                            // start.
                            scrollView.scrollTo(0, 0);
                            month.setText(startDate != null?formatMonthTitle(startDate):"");
                            // Reload uses the current user's focused watch id and user id; results
                            // arrive through the observers already registered.
                            model.loadMonthReport(app,
                                    app.getCurUser().getFocusWatch().getEid(), app.getCurUser().getEid(),
                                    startDate, reportId, SportReportMonthActivity.this);
                        }
                    }
                });
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SportReportMonthActivity.this, SportReportListActivity.class);
                // Asks the list screen for report type 1 and waits for its result in the launcher
                // above.
                intent.putExtra("report_type", 1);
                launcher.launch(intent);
            }
        });

        TextView tv_step_title = findViewById(R.id.tv_step_title);
        // Highlight ranges are fixed character positions in localized strings: 4 to 6 colors the
        // fifth and sixth characters, so each string must be at least as long as its end index.
        tv_step_title.setText(createHighlightedText(4, 6, getString(R.string.step_target)));

        TextView tv_sport = findViewById(R.id.tv_sport);
        tv_sport.setText(createHighlightedText(5, 9, getString(R.string.sport_job)));

        TextView tv_report = findViewById(R.id.tv_report);
        tv_report.setText(createHighlightedText(0, 3, getString(R.string.run_report)));


        TextView count = findViewById(R.id.tv_count_content);
        TextView countRise = findViewById(R.id.tv_count_rise);
        TextView countRank = findViewById(R.id.tv_rank_content);
        TextView timeAvg = findViewById(R.id.tv_time_avg_content);
        TextView timeAvgRise = findViewById(R.id.tv_time_avg_rise);
        TextView timeTotal = findViewById(R.id.tv_total_time_content);
        TextView longest = findViewById(R.id.tv_longest_time_content);
        TextView longestRise = findViewById(R.id.tv_longest_rise);
        SportReportTestItemView longRunItem = findViewById(R.id.item_long_run);
        SportReportTestItemView tempo1Item = findViewById(R.id.item_tempo_1);
        SportReportTestItemView tempo4Item = findViewById(R.id.item_tempo_4);
        SportReportTestItemView pushupItem = findViewById(2131367590);
        SportReportTestItemView situpItem = findViewById(2131367594);
        SportReportTestItemView otherSportItem = findViewById(2131367596);
        SportReportRideItemView rideItem = findViewById(R.id.item_ride);
        SportReportTestItemView ropeItem = findViewById(R.id.item_rope);
        SportReportTestItemView walkItem = findViewById(R.id.item_walk);
        TextView status = findViewById(R.id.tv_status_content);


        // The count text comes from the model already formatted and is shown as is.
        model.getCount().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String integer) {
                count.setText(integer);
            }
        });
        // "--" means there is no comparison and is shown as is; otherwise the text is parsed and
        // positive values get a plus sign, so "12" shows "+12" while "-3" and "0" stay unchanged.
        model.getCountChange().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(!s.equals("--")) {
                    int rise = Integer.parseInt(s);
                    countRise.setText(rise > 0 ? "+" + s : s);
                }else{
                    countRise.setText(s);
                }
            }
        });
        // The same target LiveData feeds this label and the goal line of the steps chart.
        model.getTargetValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                countRank.setText(getString(R.string.day, s));
            }
        });
        model.getDailyAverage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                timeAvg.setText(s);
            }
        });
        // Same rule as the count change: "--" passes through, positive numbers gain a leading
        // plus.
        model.getDailyAverageChange().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(!s.equals("--")) {
                    int rise = Integer.parseInt(s);
                    timeAvgRise.setText(rise > 0 ? "+" + s : s);
                }else{
                    timeAvgRise.setText(s);
                }
            }
        });
        model.getTotalDuration().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Total duration is formatted into a string resource that takes the value as its
                // argument.
                timeTotal.setText(getString(2131890810,s));
            }
        });
        model.getLongest().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                longest.setText(s);
            }
        });
        // Same sign rule again for the longest-session change.
        model.getLongestChange().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(!s.equals("--")) {
                    int rise = Integer.parseInt(s);
                    longestRise.setText(rise > 0 ? "+" + s : s);
                }else{
                    longestRise.setText(s);
                }
            }
        });

        // A null flag is ignored, leaving the card's current visibility in place; the same pattern
        // is used for every card below.
        model.getLongRunVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    longRunItem.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Record cards show duration converted from seconds to whole minutes, speed and pace as
        // given, and distance through String.valueOf.
        model.getLongRunRecord().observe(this, new Observer<SummaryRecord>() {
            @Override
            public void onChanged(SummaryRecord summaryRecord) {
                longRunItem.setFirstRowFirstColValue(secondsToMinutes(summaryRecord.getDuration()));
                longRunItem.setSecondRowFirstColValue(summaryRecord.getSpeed());
                longRunItem.setFirstRowSecondColValue(String.valueOf(summaryRecord.getDistance()));
                longRunItem.setSecondRowSecondColValue(summaryRecord.getPace());
            }
        });
        model.getRunState().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A run state of exactly "0" selects the commend text and the standard runner
                // background; any other string selects the newer text and background.
                status.setText(s.equals("0")?getString(R.string.commend):getString(R.string.newer));
                longRunItem.setIv_bg(s.equals("0")?R.drawable.report_runner:R.drawable.report_runner_newer);
            }
        });

        model.getTempo1Visible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    tempo1Item.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Tempo and push-up cards use the same four-cell layout and conversions as the long-run
        // card.
        model.getTempo1Record().observe(this, new Observer<SummaryRecord>() {
            @Override
            public void onChanged(SummaryRecord summaryRecord) {
                tempo1Item.setFirstRowFirstColValue(secondsToMinutes(summaryRecord.getDuration()));
                tempo1Item.setSecondRowFirstColValue(summaryRecord.getSpeed());
                tempo1Item.setFirstRowSecondColValue(String.valueOf(summaryRecord.getDistance()));
                tempo1Item.setSecondRowSecondColValue(summaryRecord.getPace());
            }
        });
        model.getTempo4Visible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    tempo4Item.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });

        model.getTempo4Record().observe(this, new Observer<SummaryRecord>() {
            @Override
            public void onChanged(SummaryRecord summaryRecord) {
                tempo4Item.setFirstRowFirstColValue(secondsToMinutes(summaryRecord.getDuration()));
                tempo4Item.setSecondRowFirstColValue(summaryRecord.getSpeed());
                tempo4Item.setFirstRowSecondColValue(String.valueOf(summaryRecord.getDistance()));
                tempo4Item.setSecondRowSecondColValue(summaryRecord.getPace());
            }
        });

        model.getPushupVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    pushupItem.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
        model.getPushupRecord().observe(this, new Observer<SummaryRecord>() {
            @Override
            public void onChanged(SummaryRecord summaryRecord) {
                pushupItem.setFirstRowFirstColValue(secondsToMinutes(summaryRecord.getDuration()));
                pushupItem.setSecondRowFirstColValue(summaryRecord.getSpeed());
                pushupItem.setFirstRowSecondColValue(String.valueOf(summaryRecord.getDistance()));
                pushupItem.setSecondRowSecondColValue(summaryRecord.getPace());
            }
        });

        model.getRideVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    rideItem.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
        model.getRopeVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    ropeItem.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
        model.getSitupVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    situpItem.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
        model.getWalkVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    walkItem.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
        model.getOtherSportVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    otherSportItem.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Situp and other-sport cards fill from MonthDetail: minutes from seconds, speed,
        // distance, and single distance in the last cell.
        model.getSitupDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                situpItem.setFirstRowFirstColValue(secondsToMinutes(monthDetail.getDuration()));
                situpItem.setSecondRowFirstColValue(monthDetail.getSpeed());
                situpItem.setFirstRowSecondColValue(monthDetail.getDistance());
                situpItem.setSecondRowSecondColValue(monthDetail.getSingleDistance());
            }
        });
        model.getOtherSportDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                otherSportItem.setFirstRowFirstColValue(secondsToMinutes(monthDetail.getDuration()));
                otherSportItem.setSecondRowFirstColValue(monthDetail.getSpeed());
                otherSportItem.setFirstRowSecondColValue(monthDetail.getDistance());
                otherSportItem.setSecondRowSecondColValue(monthDetail.getSingleDistance());
            }
        });
        // The ride card has its own view with six fields, including rise and decline, instead of
        // the four-cell layout.
        model.getRideDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                rideItem.setTv_duration(secondsToMinutes(monthDetail.getDuration()));
                rideItem.setTv_speed(monthDetail.getSpeed());
                rideItem.setTv_rise(monthDetail.getRise());
                rideItem.setTv_distance(monthDetail.getDistance());
                rideItem.setTv_single_distance(monthDetail.getSingleDistance());
                rideItem.setTv_decline(monthDetail.getDecline());
            }
        });
        // Rope and walk cards use the local distance, and their last cell shows pace time as
        // hh:mm:ss, for example "75" becomes "00:01:15".
        model.getRopeDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                ropeItem.setFirstRowFirstColValue(secondsToMinutes(monthDetail.getDuration()));
                ropeItem.setSecondRowFirstColValue(monthDetail.getAveragePace());
                ropeItem.setFirstRowSecondColValue(monthDetail.getLocalDistance());
                ropeItem.setSecondRowSecondColValue(formatDuration(monthDetail.getPaceTime()));
            }
        });
        model.getWalkDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                walkItem.setFirstRowFirstColValue(secondsToMinutes(monthDetail.getDuration()));
                walkItem.setSecondRowFirstColValue(monthDetail.getSpeed());
                walkItem.setFirstRowSecondColValue(monthDetail.getLocalDistance());
                walkItem.setSecondRowSecondColValue(formatDuration(monthDetail.getPaceTime()));
            }
        });

    }

    /**
     * Order is fixed: layout first so findViewById works, then app and model, then the intent
     * extras, then the two init methods that read them, and only then the initial load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_report_month);
        StatusBarUtil.changeStatusBarColor(SportReportMonthActivity.this, getResources().getColor(R.color.yellowHead));
        app = (BralalorApp) getApplication();
        model = new ViewModelProvider(this).get(SportReportMonthModel.class);
        // getStringExtra returns null when the extra is absent; the month title code checks
        // startDate for null before formatting.
        startDate = getIntent().getStringExtra("start");
        reportId = getIntent().getStringExtra("id");
        // Missing entry extras default to 0, which allows the list button.
        entryType = getIntent().getIntExtra("entry", 0);
        initViews();
        initCharts();
        // A load starts only for a non-empty report id; a null start date is replaced by a fixed
        // fallback month, and the id must be an integer string or parseInt throws
        // NumberFormatException.
        if(!reportId.equals("")){
            model.loadMonthReport(app,

                    app.getCurUser().getFocusWatch().getEid(), app.getCurUser().getEid(),
                    startDate != null?startDate:"200001", reportId != null?Integer.parseInt(reportId):-1, this);
        }
    }
}
