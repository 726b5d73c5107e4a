/*
 * Shows one week's sports report, with charts and per-sport detail cards fed by a lifecycle-scoped
 * view model. onCreate reads the week start date, report id and entry mode from the launching
 * intent, then wires every view to a LiveData observer. It then asks the view model to load the
 * report. Observers turn the view model's values, mostly numeric strings, into bar, line and pie
 * chart data or formatted text. The startDate field is shared by the header text, the view model's
 * start-date observer and the report-list result callback, and that callback also triggers a
 * reload for the chosen week. initViews reads reportId and entryMode and registers the result
 * launcher, so onCreate must set those fields before calling it.
 */
package com.evdevan.xun.sportsV3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.welderex.wear.LineData;
import com.welderex.wear.ChartData;
import com.welderex.wear.ILineDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.ValueRange;
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.welderex.wear.SummaryRecord;
import com.welderex.wear.SportSummary;
import com.welderex.wear.BarEntryData;
import com.welderex.wear.MonthDetail;
import com.welderex.wear.IPieDataSet;
import com.evdevan.xun.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.sportsV3.viewmodels.SportReportWeekModel;
import com.evdevan.xun.sportsV3.views.CoincideBarChart;
import com.evdevan.xun.sportsV3.views.SportReportRideItemView;
import com.evdevan.xun.sportsV3.views.SportReportTestItemView;
import com.evdevan.xun.sportsV3.views.TargetLineBarChart;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SportReportWeekActivity extends AppCompatActivity {
    /**
     * Created in onCreate through ViewModelProvider, so it survives configuration changes; every
     * observer below reads from it and loadWeekReport fills it.
     */
    private SportReportWeekModel viewModel;
    /**
     * Application instance, used only to get the current user's id and the focused watch's id for
     * loadWeekReport.
     */
    private BralalorApp app;
    /**
     * First day of the shown week as yyyyMMdd; replaced in onCreate by the "start" extra (possibly
     * null), and later by the view model observer or a report chosen from the list.
     */
    private String startDate = "20230601";  // 周首信息
    private TargetLineBarChart targetChart; // 目标柱状图
    private CoincideBarChart coincideChart; // 对比柱状图
    private CoincideBarChart secondCoincideChart;   // 第二个对比柱状图
    private LineChart lineChart;    // 各运动类型折线图
    private PieChart pieChart;  // 运动类型饼状图
    /**
     * Intent "id" extra; an empty value means there is no report, which shows the empty layout,
     * hides the list icon and skips loading.
     */
    private String reportId;  // 报告Id
    /**
     * Intent "entry" extra, defaulting to 0; only mode 0 may show the report-list icon, any other
     * value hides it.
     */
    private int entryMode = 0; // 入口类型，为0时可打开报告列表

    //显示日期状态的设置
    private String getWeekRange() {
        // Builds "start-end", where end is start plus six days and both are formatted with the
        // R.string.date_format pattern; for example "20230601" gives the 1st and the 7th of that
        // month. A null start returns an empty string, and a parse failure prints the stack trace
        // and also returns an empty string.
        if (startDate == null) return "";
        String elapsed = "";
        DateFormat formatter1 = new SimpleDateFormat("yyyyMMdd",
                java.util.Locale.getDefault());
        DateFormat formatter2 = new SimpleDateFormat(getString(R.string.date_format),
                java.util.Locale.getDefault());
        try
        {
            Date date1 = formatter1.parse(startDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            // Calendar.add carries into month and year, so a start of 20231228 yields an end of
            // 20240103 rather than an invalid day.
            calendar.add(Calendar.DAY_OF_YEAR, 6);
            Date date2 = calendar.getTime();
            String dtS1 = formatter2.format(date1);
            String dtS2 = formatter2.format(date2);
            elapsed = dtS1+"-"+dtS2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return elapsed;
    }

    /**
     * Converts a seconds string to whole minutes by integer division, truncating: "125" gives "2"
     * and "59" gives "0"; a non-numeric string throws NumberFormatException.
     */
    private String toMinutesText(String time){
        return String.valueOf(Integer.parseInt(time) / 60);
    }

    private String formatHms(String time){
        // Splits a seconds count into zero-padded hours, minutes and seconds; 3725 gives h=1, m=2,
        // s=5, printed as "01:02:05". Hours of 100 or more print in full, so 360000 gives
        // "100:00:00".
        int tid = Integer.parseInt(time);
        int h = tid / 3600;
        int m = tid % 3600 / 60;
        // Taking % 3600 first is redundant for seconds, since the result equals tid % 60.
        int s = tid % 3600 % 60;
        return (h >= 10 ? String.valueOf(h) : "0" + String.valueOf(h))+":"+
                (m >= 10 ? String.valueOf(m) : "0" + String.valueOf(m))+":"+
                (s >= 10 ? String.valueOf(s) : "0" + String.valueOf(s));
    }

    /**
     * Colors characters from start (inclusive) to end (exclusive) of text orange; the range must
     * lie inside the text or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableString highlightText(int start, int end, String text){
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5D04")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //各运动类型折线图相关联函数
    private void setupLineChart(List<SportReportWeekModel.SportTrend> rawList){
        // Rebuilt on every trend emission. The x axis runs from 0 to the larger of the longest
        // series and 5, with 1-based labels. Both y axes span 0-100 in steps of 20, but only the
        // right axis shows numbers. Trend entries are grouped into up to four colored lines, all
        // plotted against the right axis.
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);    //关闭描述
        lineChart.setNoDataText(getString(R.string.Chart_no_data));
        lineChart.setTouchEnabled(false);   //禁用图表的触摸事件
        lineChart.setDrawGridBackground(false); //设置是否在网格中绘制渐变色或者背景色
        lineChart.setPinchZoom(true);   //设置两个手指是否可以放大和缩小
        lineChart.getLegend().setEnabled(false);  //关闭图例
        lineChart.setExtraBottomOffset(16);
        lineChart.getLegend().setEnabled(false);
        lineChart.setExtraRightOffset(20);

        // Longest values list across all trends; rawList must be non-empty because maxSampleCount
        // reads its first element.
        int count = maxSampleCount(rawList);
        //设置x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴坐标显示位置
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        xAxis.Q(0f);
        // With a longest series of 7 points the axis ends at 7; with 3 points it still ends at 5,
        // keeping a minimum width.
        xAxis.setAxisMaximum(Math.max(count,5));
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.color_7B7B7A));
        xAxis.setGridColor(getResources().getColor(R.color.transparent));
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis positions are 0-based indexes, so position 0 is labeled "1" and entry j
                // appears as point j+1.
                return String.valueOf((int)(value)+1);
            }
        });

        //设置左侧Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f,10f,0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.Q(0f);
        leftAxis.setGranularity(20f);
        // Five labels with granularity 20 over 0-100 place lines at 0, 20, 40, 60, 80 and 100.
        leftAxis.setLabelCount(5);
        // Transparent label text hides the left axis numbers while its dashed gridlines stay, so
        // values are read from the right axis only.
        leftAxis.setTextColor(getResources().getColor(R.color.transparent));
        leftAxis.setGridColor(getResources().getColor(R.color.color_C8C7C6));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.color_C8C7C6));

        //设置右侧Y轴
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.enableGridDashedLine(10f,10f,0f);
        rightAxis.setAxisMaximum(100f);
        rightAxis.Q(0f);
        rightAxis.setGranularity(20f);
        rightAxis.setLabelCount(5);
        rightAxis.setTextSize(12f);
        rightAxis.setTextColor(getResources().getColor(R.color.color_7B7B7A));
        rightAxis.setGridColor(getResources().getColor(R.color.color_C8C7C6));
        rightAxis.setAxisLineColor(getResources().getColor(R.color.color_C8C7C6));
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int)(value));
            }
        });

        List<ILineDataSet> dataSets = new ArrayList<>();
        List<Entry> runList = new ArrayList<>();
        List<Entry> skip1List = new ArrayList<>();
        List<Entry> skip4List = new ArrayList<>();
        List<Entry> situpList = new ArrayList<>();

        // Each value becomes an entry at x = its index in its trend. Type 0 goes to run, 1 to
        // one-minute skip, 2 to four-minute skip and any other type to situp. Two trends of the
        // same type append into the same list, repeating x positions.
        for(int i = 0; i<rawList.size();i++){
            int sport_type = rawList.get(i).getType();
            List<Integer> data = rawList.get(i).getValues();
            for(int j=0;j<data.size();j++){
                Integer yValue = data.get(j);
                Entry entry = new Entry(j,yValue);
                if(sport_type == 0){
                    runList.add(entry);
                }else if(sport_type == 1){
                    skip1List.add(entry);
                }else if(sport_type == 2){
                    skip4List.add(entry);
                }else{
                    situpList.add(entry);
                }
            }
        }

        //耐跑
        if(runList.size()>0){
            // A series is added only when it has entries, so a sport with no data draws no line;
            // the same holds for the three blocks below. Every line uses the right axis, so its
            // values are plotted on the visible 0-100 scale.
            LineDataSet lineDataSetRun = new LineDataSet(runList, "run"); //创建线条对象进行数据绑定
            lineDataSetRun.setAxisDependency(YAxis.AxisDependency.RIGHT); //使用右侧Y轴
            lineDataSetRun.setDrawValues(false);
            lineDataSetRun.setDrawIcons(false);
            lineDataSetRun.setDrawFilled(false);
            lineDataSetRun.setDrawCircleHole(false);
            lineDataSetRun.setCircleColor(getResources().getColor(R.color.color_FF9E24));
            lineDataSetRun.setColor(getResources().getColor(R.color.color_FF9E24));
            dataSets.add(lineDataSetRun);
        }

        //1分钟跳绳
        if(skip1List.size()>0){
            LineDataSet lineDataSetSkip1 = new LineDataSet(skip1List, "skip1"); //创建线条对象进行数据绑定
            lineDataSetSkip1.setAxisDependency(YAxis.AxisDependency.RIGHT); //使用右侧Y轴
            lineDataSetSkip1.setDrawValues(false);
            lineDataSetSkip1.setDrawIcons(false);
            lineDataSetSkip1.setDrawFilled(false);
            lineDataSetSkip1.setDrawCircleHole(false);
            lineDataSetSkip1.setCircleColor(getResources().getColor(R.color.color_737DFF));
            lineDataSetSkip1.setColor(getResources().getColor(R.color.color_737DFF));
            dataSets.add(lineDataSetSkip1);
        }

        //4分钟跳绳
        if(skip4List.size()>0){
            LineDataSet lineDataSetSkip4 = new LineDataSet(skip4List, "skip4"); //创建线条对象进行数据绑定
            lineDataSetSkip4.setAxisDependency(YAxis.AxisDependency.RIGHT); //使用右侧Y轴
            lineDataSetSkip4.setDrawValues(false);
            lineDataSetSkip4.setDrawIcons(false);
            lineDataSetSkip4.setDrawFilled(false);
            lineDataSetSkip4.setDrawCircleHole(false);
            lineDataSetSkip4.setCircleColor(getResources().getColor(R.color.color_FF5BF6));
            lineDataSetSkip4.setColor(getResources().getColor(R.color.color_FF5BF6));
            dataSets.add(lineDataSetSkip4);
        }

        //仰卧起坐
        if(situpList.size()>0){
            LineDataSet lineDataSetSitup = new LineDataSet(situpList, "situp"); //创建线条对象进行数据绑定
            lineDataSetSitup.setAxisDependency(YAxis.AxisDependency.RIGHT); //使用右侧Y轴
            lineDataSetSitup.setDrawValues(false);
            lineDataSetSitup.setDrawIcons(false);
            lineDataSetSitup.setDrawFilled(false);
            lineDataSetSitup.setDrawCircleHole(false);
            lineDataSetSitup.setCircleColor(getResources().getColor(R.color.color_63E4BE));
            lineDataSetSitup.setColor(getResources().getColor(R.color.color_63E4BE));
            dataSets.add(lineDataSetSitup);
        }

        //设置数据
        LineData data = new LineData(dataSets);
        // setData replaces the chart's previous data, so each new trend list redraws from scratch
        // instead of merging.
        lineChart.setData(data);
        lineChart.invalidate(); //刷新图表
    }

    /**
     * Linear scan for the largest values-list size; for sizes [7, 3, 5] it returns 7. An empty
     * rawList throws IndexOutOfBoundsException at get(0).
     */
    public int maxSampleCount(List<SportReportWeekModel.SportTrend> rawList){
        int maxCount = rawList.get(0).getValues().size();
        for(int i = 1; i<rawList.size();i++){
            int size = rawList.get(i).getValues().size();
            if(size > maxCount){
                maxCount = size;
            }
        }
        return maxCount;
    }

    //运动类型饼状图相关联函数
    private void setupPieChart(SportSummary sportSummary) {
        // Shows five slices in the fixed order run, walk, ride, rope, situp, sized by each sport's
        // time. The center shows the summary's total time plus a unit string. Values are converted
        // to percentages but not drawn, and touch is disabled, so the chart is display only.
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true); //饼图中显示的是比例
        pieChart.setNoDataText(getString(R.string.Chart_no_data));
        //设置描述信息
        pieChart.getDescription().setEnabled(false);    //关闭描述
        //偏移
        pieChart.setExtraOffsets(5f, 10f, 5f, 5f);
        //设置滑动减速摩擦系数
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        //设置饼图中心文字
        pieChart.setDrawHoleEnabled(true); // 中心显示一个空洞
        pieChart.setDrawCenterText(true); // 设置绘制中间的圆文字
        // The center text comes from getTotalTime rather than from summing the five slice values.
        pieChart.setCenterText(String.valueOf(sportSummary.getTotalTime())+getString(R.string.min));
        pieChart.setCenterTextSize(10f);
        pieChart.setRotationEnabled(true);//允许旋转

        //关闭图例
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setTouchEnabled(false);    //禁止触摸

        //设置数据
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Entry order must match the color list below, because colors are assigned by position:
        // the first color goes to run, the fifth to situp.
        entries.add(new PieEntry(sportSummary.getRunTime(),"run"));
        entries.add(new PieEntry(sportSummary.getWalkTime(),"walk"));
        entries.add(new PieEntry(sportSummary.getRideTime(),"ride"));
        entries.add(new PieEntry(sportSummary.getRopeTime(),"rope"));
        entries.add(new PieEntry(sportSummary.getSitupTime(),"situp"));

        PieDataSet pieDataSet = new PieDataSet(entries, "sport type");
        pieDataSet.setDrawIcons(false);
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setIconsOffset(new ValueRange(0f,40f));
        pieDataSet.setSelectionShift(5f);

        // 设置饼状图Item的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // Five colors for five entries; adding a slice without adding a color would reuse colors
        // by position.
        colors.add(getResources().getColor(R.color.color_63A7FF));
        colors.add(getResources().getColor(R.color.color_737DFF));
        colors.add(getResources().getColor(R.color.color_CF6EFF));
        colors.add(getResources().getColor(R.color.color_FFA463));
        colors.add(getResources().getColor(R.color.color_4DD67E));
        pieDataSet.setColors(colors);

        ChartData<IPieDataSet> data = new PieData(pieDataSet);
        // Percent formatter is attached even though setDrawValues(false) below keeps values from
        // being drawn.
        data.setValueFormatter(new PercentValueFormatter());
        data.setDrawValues(false);
        pieChart.setData(data);

        // Passing null clears any highlighted slice carried over from earlier data.
        pieChart.highlightValue(null);
        pieChart.invalidate();
    }

    private void initCharts(){
        // 每周步数与目标柱状图
        targetChart = findViewById(R.id.rectangle_view);
        // Each entry's value is parsed as an int. The step target is read synchronously from the
        // target LiveData's current value, so that LiveData must already hold a numeric string
        // when step values arrive, or parseInt fails.
        viewModel.getStepsWeekValues().observe(this, new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                if(chartEntry2s != null && chartEntry2s.size() > 0){
                    LogUtil.e("dbg getStepsWeekValues size = "+chartEntry2s.size());
                    List<BarEntryData> newData = new ArrayList<>();
                    for(int i =0; i<chartEntry2s.size(); i++){
                        ChartEntry2 item = chartEntry2s.get(i);
                        BarEntryData bd = new BarEntryData(item.getLabel(),Integer.parseInt(item.getValue()));
                        newData.add(bd);
                    }
                    int targetStepsNum = Integer.parseInt(viewModel.getTargetValue().getValue());
                    targetChart.setData(newData,targetStepsNum);
                }else{
                    // Null or empty input clears the chart instead of leaving the previous week's
                    // bars.
                    targetChart.clearData();
                }
            }
        });

        //对比柱状图
        coincideChart = findViewById(R.id.coincide_view);
        // Both comparison charts use mode 0 and the same parsing: labels pass through and values
        // are parsed as ints.
        coincideChart.setMode(0);
        viewModel.getFirstCompareValues().observe(this, new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                if(chartEntry2s != null && chartEntry2s.size() > 0){
                    List<BarEntryData> newData = new ArrayList<>();
                    for(int i =0; i<chartEntry2s.size(); i++){
                        ChartEntry2 item = chartEntry2s.get(i);
                        BarEntryData bd = new BarEntryData(item.getLabel(),Integer.parseInt(item.getValue()));
                        newData.add(bd);
                    }
                    if(newData.size() > 0){
                        coincideChart.setData(newData);
                    }
                }else{
                    coincideChart.clearData();
                }
            }
        });

        //第二个对比柱状图
        secondCoincideChart = findViewById(R.id.coincide_view2);
        secondCoincideChart.setMode(0);
        viewModel.getSecondCompareValues().observe(this, new Observer<List<ChartEntry2>>() {
            @Override
            public void onChanged(List<ChartEntry2> chartEntry2s) {
                if(chartEntry2s != null && chartEntry2s.size() > 0){
                    List<BarEntryData> newData = new ArrayList<>();
                    for(int i =0; i<chartEntry2s.size(); i++){
                        ChartEntry2 item = chartEntry2s.get(i);
                        BarEntryData bd = new BarEntryData(item.getLabel(),Integer.parseInt(item.getValue()));
                        newData.add(bd);
                    }
                    if(newData.size() > 0){
                        secondCoincideChart.setData(newData);
                    }
                }else{
                    secondCoincideChart.clearData();
                }
            }
        });

        //各运动类型折线图
        lineChart = findViewById(R.id.lineChart);
        // Trend lists go straight to setupLineChart, which needs at least one trend in the list.
        viewModel.getTrendValues().observe(this, new Observer<List<SportReportWeekModel.SportTrend>>() {
            @Override
            public void onChanged(List<SportReportWeekModel.SportTrend> timelineElements) {
                setupLineChart(timelineElements);
            }
        });

        //运动类型饼状图
        pieChart = findViewById(R.id.pieChart);
        // The five text rows show the same per-sport times as the pie slices, refreshed from the
        // same summary emission.
        TextView run_time = findViewById(R.id.run_time);
        TextView walk_time = findViewById(R.id.walk_time);
        TextView ride_time = findViewById(R.id.ride_time);
        TextView rope_time = findViewById(R.id.rope_time);
        TextView situp_time = findViewById(R.id.situp_time);

        viewModel.getSportSummary().observe(this, new Observer<SportSummary>() {
            @Override
            public void onChanged(SportSummary sportSummary) {
                setupPieChart(sportSummary);
                // Each time is turned into a string by appending it to "" before being used as the
                // format argument of its resource string.
                run_time.setText(getString(R.string.run_time,sportSummary.getRunTime()+""));
                walk_time.setText(getString(R.string.walk_time,sportSummary.getWalkTime()+""));
                ride_time.setText(getString(R.string.ride_time,sportSummary.getRideTime()+""));
                rope_time.setText(getString(R.string.rope_time,sportSummary.getRopeTime()+""));
                situp_time.setText(getString(R.string.situp_time,sportSummary.getSitupTime()+""));
            }
        });

        // Covers the time before the first trend emission, because setupLineChart sets this text
        // only once data arrives.
        lineChart.setNoDataText(getString(R.string.Chart_no_data));
    }

    private void initViews(){
        // Kept so the report-list result can scroll back to the top when a different week is
        // loaded.
        ScrollView topScrollView = (ScrollView) findViewById(R.id.topScrollView);

        //1、返回
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //2、报告为空布局
        ConstraintLayout empty_layout = (ConstraintLayout) findViewById(R.id.empty_layout);
        // reportId comes from onCreate and must be non-null here; an empty id shows the
        // empty-report layout, anything else hides it.
        empty_layout.setVisibility(reportId.equals("") ? View.VISIBLE : View.GONE);

        //3、日期状态
        TextView genre = (TextView) findViewById(R.id.genre);
        // First header from the intent's date; the observer below updates both the shared field
        // and the header whenever the view model publishes a start date.
        genre.setText(getWeekRange());
        viewModel.getStartDate().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                startDate = date;
                genre.setText(getWeekRange());
            }
        });

        //4、我的报告或者周报列表
        ImageView week_report_list =(ImageView)findViewById(R.id.week_report_list);
        // The list icon appears only in entry mode 0 with a non-empty report id.
        if(entryMode == 0){
            week_report_list.setVisibility(reportId.equals("") ? View.GONE : View.VISIBLE);
        }else{
            week_report_list.setVisibility(View.GONE);
        }

        // Registered while onCreate runs, since AndroidX requires result launchers to be
        // registered before the activity is started. On RESULT_OK with data, it reads "id"
        // (default 0) and "start", scrolls to the top, updates the header and reloads that week.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                            Intent data = result.getData();
                            int id = data.getIntExtra("id",0);
                            String startDate = data.getStringExtra("start");
                            LogUtil.e("dbg start = "+startDate);
                            topScrollView.scrollTo(0, 0);
                            // The local startDate shadows the field, so the field is written
                            // through the outer instance for getWeekRange to see it.
                            SportReportWeekActivity.this.startDate = startDate;
                            genre.setText(getWeekRange());
                            // Loads with the focused watch's id and the current user's id; its
                            // results arrive through the observers registered in this method and
                            // in initCharts.
                            viewModel.loadWeekReport(app,app.getCurUser().getFocusWatch().getEid(), app.getCurUser().getEid(), startDate, id,SportReportWeekActivity.this);
                        }
                    }
                });
        week_report_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report list with report_type 0; the chosen report returns through the
                // launcher above.
                Intent intent = new Intent(SportReportWeekActivity.this,SportReportListActivity.class);
                intent.putExtra("report_type",0);
                launcher.launch(intent);
            }
        });

        //5、带高亮的说明文字
        TextView start_date = findViewById(R.id.start_date);
        TextView total_sports_duration_time_day_unit = findViewById(R.id.total_sports_duration_time_day_unit);
        TextView total_sports_duration_time_week_unit = findViewById(R.id.total_sports_duration_time_week_unit);
        // Highlight ranges are fixed character offsets applied to whatever the string resource
        // contains, for example characters 4 and 5 here, so each resource must be at least as long
        // as its end offset.
        start_date.setText(highlightText(4,6,getString(R.string.total_sports_duration_time_one_number_with_conversation)));
        total_sports_duration_time_day_unit.setText(highlightText(5,9,getString(R.string.total_sports_duration_time_every_day_one_number_with_conversation)));
        total_sports_duration_time_week_unit.setText(highlightText(0,3,getString(R.string.total_sports_duration_time_one_number)));

        TextView total_sports_duration_time = (TextView) findViewById(R.id.total_sports_duration_time);
        TextView monthly_target_evaluation = (TextView) findViewById(R.id.monthly_target_evaluation);
        TextView month_target = (TextView) findViewById(R.id.month_target);
        TextView total_sports_duration_time_every_day = (TextView) findViewById(R.id.total_sports_duration_time_every_day);
        TextView monthly_light_intensity_time = (TextView) findViewById(R.id.monthly_light_intensity_time);
        TextView monthly_moderate_vigorous_intensity_time = (TextView) findViewById(R.id.monthly_moderate_vigorous_intensity_time);
        TextView maxValueTv = (TextView) findViewById(R.id.maxValueTv);
        TextView difference_max_value = (TextView) findViewById(R.id.difference_max_value);

        //6、总运动时长
        viewModel.getTotalDuration().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String minutes) {
                // Total duration text is shown exactly as the view model provides it.
                total_sports_duration_time.setText(minutes);
            }
        });

        //7、总运动时长变化 和 目标
        viewModel.getTotalDurationChange().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String rate) {
                // "--" is shown unchanged. Other values are parsed as ints and positive ones get a
                // "+", so "12" shows "+12" while "-3" and "0" stay as they are. Any other
                // non-numeric string throws NumberFormatException.
                if(!rate.equals("--")){
                    int r =Integer.parseInt(rate);
                    monthly_target_evaluation.setText(r > 0 ? "+"+rate : rate);
                }else{
                    monthly_target_evaluation.setText(rate);
                }
            }
        });
        viewModel.getTargetValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String target) {
                // The target is placed into the per_month format string.
                month_target.setText(SportReportWeekActivity.this.getString(R.string.per_month,target));
            }
        });

        //8、日均运动时长 和 变化
        viewModel.getDailyAverage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String avg) {
                total_sports_duration_time_every_day.setText(avg);
            }
        });
        viewModel.getDailyAverageChange().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String rate) {
                // Same sign rule as the total-duration change: "--" passes through and positive
                // numbers gain "+".
                if(!rate.equals("--")){
                    int r =Integer.parseInt(rate);
                    monthly_light_intensity_time.setText(r > 0 ? "+"+rate : rate);
                }else{
                    monthly_light_intensity_time.setText(rate);
                }
            }
        });

        //9、综合评分
        viewModel.getTotalScore().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String score) {
                // The score string is inserted into the sport_total_score format string.
                monthly_moderate_vigorous_intensity_time.setText(SportReportWeekActivity.this.getString(R.string.sport_total_score,score));
            }
        });

        //10、峰值 和 峰值变化
        viewModel.getPeakValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String rate) {
                // Peak value is shown as given, with no sign handling, unlike the change observer
                // below.
                maxValueTv.setText(rate);
            }
        });
        viewModel.getPeakChange().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String peak) {
                // Same rule as the other change values: "--" stays, a positive number such as "5"
                // becomes "+5", and zero or a negative number is unchanged.
                if(!peak.equals("--")){
                    int p =Integer.parseInt(peak);
                    difference_max_value.setText(p > 0 ? "+"+peak : peak);
                }else{
                    difference_max_value.setText(peak);
                }
            }
        });

        //各运动详细信息页
        //11、跑步信息界面
        SportReportTestItemView sport_report_run_item_view = (SportReportTestItemView) findViewById(R.id.sport_report_run_item_view);
        TextView run_state_text = (TextView) findViewById(2131368586);
        viewModel.getRunVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null visibility value is ignored, leaving the card's current visibility; the
                // other cards follow the same rule.
                if(aBoolean != null) sport_report_run_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getRunRecord().observe(this, new Observer<SummaryRecord>() {
            @Override
            public void onChanged(SummaryRecord summaryRecord) {
                // Duration is converted from seconds to minutes. Distance goes through
                // String.valueOf, while speed and pace are passed through unchanged. The
                // race-walking, jump-rope and situp cards below fill the same four slots the same
                // way.
                sport_report_run_item_view.setFirstRowFirstColValue(toMinutesText(summaryRecord.getDuration()));    // 运动时长 分钟
                sport_report_run_item_view.setSecondRowFirstColValue(summaryRecord.getSpeed());
                sport_report_run_item_view.setFirstRowSecondColValue(String.valueOf(summaryRecord.getDistance()));
                sport_report_run_item_view.setSecondRowSecondColValue(summaryRecord.getPace());

            }
        });
        // 状态为"0"与否决定说明文字和背景图
        viewModel.getRunState().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String state) {
                // The same test on state chooses both the text and the background: "0" selects the
                // first of each pair and any other value selects the second.
                run_state_text.setText(getString(state.equals("0") ? 2131890875 : 2131889175));
                sport_report_run_item_view.setIv_bg(state.equals("0") ? 2131234859 : 2131234864);
            }
        });

        //12、竞走信息界面
        SportReportTestItemView sport_report_race_walking_item_view = (SportReportTestItemView) findViewById(R.id.sport_report_race_walking_item_view);
        viewModel.getRaceWalkVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) sport_report_race_walking_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getRaceWalkRecord().observe(this, new Observer<SummaryRecord>() {
            @Override
            public void onChanged(SummaryRecord summaryRecord) {
                sport_report_race_walking_item_view.setFirstRowFirstColValue(toMinutesText(summaryRecord.getDuration()));    // 运动时长 分钟
                sport_report_race_walking_item_view.setSecondRowFirstColValue(summaryRecord.getSpeed());
                sport_report_race_walking_item_view.setFirstRowSecondColValue(String.valueOf(summaryRecord.getDistance()));
                sport_report_race_walking_item_view.setSecondRowSecondColValue(summaryRecord.getPace());

            }
        });


        //13、跳绳信息界面
        SportReportTestItemView sport_report_jump_rope_item_view = (SportReportTestItemView) findViewById(R.id.sport_report_jump_rope_item_view);
        viewModel.getJumpRopeVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) sport_report_jump_rope_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getJumpRopeRecord().observe(this, new Observer<SummaryRecord>() {
            @Override
            public void onChanged(SummaryRecord summaryRecord) {
                sport_report_jump_rope_item_view.setFirstRowFirstColValue(toMinutesText(summaryRecord.getDuration()));    // 运动时长 分钟
                sport_report_jump_rope_item_view.setSecondRowFirstColValue(summaryRecord.getSpeed());
                sport_report_jump_rope_item_view.setFirstRowSecondColValue(String.valueOf(summaryRecord.getDistance()));
                sport_report_jump_rope_item_view.setSecondRowSecondColValue(summaryRecord.getPace());

            }
        });

        //14、仰卧起坐界面界面
        SportReportTestItemView sport_report_situp_item_view = (SportReportTestItemView) findViewById(R.id.sport_report_situp_item_view);
        viewModel.getSitupVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) sport_report_situp_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getSitupRecord().observe(this, new Observer<SummaryRecord>() {
            @Override
            public void onChanged(SummaryRecord summaryRecord) {
                sport_report_situp_item_view.setFirstRowFirstColValue(toMinutesText(summaryRecord.getDuration()));    // 运动时长 分钟
                sport_report_situp_item_view.setSecondRowFirstColValue(summaryRecord.getSpeed());
                sport_report_situp_item_view.setFirstRowSecondColValue(String.valueOf(summaryRecord.getDistance()));
                sport_report_situp_item_view.setSecondRowSecondColValue(summaryRecord.getPace());

            }
        });

        //15、健走信息界面
        SportReportTestItemView sport_report_walking_item_view = (SportReportTestItemView) findViewById(R.id.sport_report_walking_item_view);
        viewModel.getWalkingVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) sport_report_walking_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getWalkingDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                // Walking and the extra-sport card come from MonthDetail, and their second-row
                // second slot shows single-session distance instead of pace.
                sport_report_walking_item_view.setFirstRowFirstColValue(toMinutesText(monthDetail.getDuration()));    // 运动时长 分钟
                sport_report_walking_item_view.setSecondRowFirstColValue(monthDetail.getSpeed());
                sport_report_walking_item_view.setFirstRowSecondColValue(monthDetail.getDistance());
                sport_report_walking_item_view.setSecondRowSecondColValue(monthDetail.getSingleDistance());

            }
        });

        //其他运动信息界面
        SportReportTestItemView sport_report_extra_item_view = (SportReportTestItemView) findViewById(2131367596);
        viewModel.getExtraSportVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) sport_report_extra_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getExtraSportDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                sport_report_extra_item_view.setFirstRowFirstColValue(toMinutesText(monthDetail.getDuration()));    // 运动时长 分钟
                sport_report_extra_item_view.setSecondRowFirstColValue(monthDetail.getSpeed());
                sport_report_extra_item_view.setFirstRowSecondColValue(monthDetail.getDistance());
                sport_report_extra_item_view.setSecondRowSecondColValue(monthDetail.getSingleDistance());
            }
        });

        //16、骑行信息界面
        SportReportRideItemView sport_report_ride_item_view = (SportReportRideItemView) findViewById(R.id.sport_report_ride_item_view);
        viewModel.getRideVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) sport_report_ride_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getRideDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                // The ride card has six dedicated setters instead of the four generic slots;
                // duration again goes from seconds to minutes.
                sport_report_ride_item_view.setTv_duration(toMinutesText(monthDetail.getDuration())); // 时长
                sport_report_ride_item_view.setTv_speed(monthDetail.getSpeed());   // 平均速度
                sport_report_ride_item_view.setTv_rise(monthDetail.getRise());   // 累计爬升
                sport_report_ride_item_view.setTv_distance(monthDetail.getDistance());   // 运动距离
                sport_report_ride_item_view.setTv_single_distance(monthDetail.getSingleDistance());   // 单次最远距离
                sport_report_ride_item_view.setTv_decline(monthDetail.getDecline());   // 累计下降

            }
        });

        //17、本地定位跑步信息界面
        SportReportTestItemView sport_report_local_run_item_view = (SportReportTestItemView) findViewById(R.id.sport_report_local_run_item_view);
        viewModel.getLocalRunVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) sport_report_local_run_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getLocalRunDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                sport_report_local_run_item_view.setFirstRowFirstColValue(toMinutesText(monthDetail.getDuration()));    // 运动时长 分钟
                // Local-run cards show average pace and local distance, and the pace time in
                // seconds is formatted by formatHms, for example 3725 as "01:02:05".
                sport_report_local_run_item_view.setSecondRowFirstColValue(monthDetail.getAveragePace());
                sport_report_local_run_item_view.setFirstRowSecondColValue(monthDetail.getLocalDistance());
                sport_report_local_run_item_view.setSecondRowSecondColValue(formatHms(monthDetail.getPaceTime()));   // 时:分:秒
            }
        });

        //18、本地定位徒步信息界面
        SportReportTestItemView sport_report_local_hiking_item_view = (SportReportTestItemView) findViewById(R.id.sport_report_local_hiking_item_view);
        viewModel.getLocalHikingVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) sport_report_local_hiking_item_view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getLocalHikingDetail().observe(this, new Observer<MonthDetail>() {
            @Override
            public void onChanged(MonthDetail monthDetail) {
                sport_report_local_hiking_item_view.setFirstRowFirstColValue(toMinutesText(monthDetail.getDuration()));    // 运动时长 分钟
                // Local hiking differs from local run only in showing speed instead of average
                // pace in the second-row first slot.
                sport_report_local_hiking_item_view.setSecondRowFirstColValue(monthDetail.getSpeed());
                sport_report_local_hiking_item_view.setFirstRowSecondColValue(monthDetail.getLocalDistance());
                sport_report_local_hiking_item_view.setSecondRowSecondColValue(formatHms(monthDetail.getPaceTime()));   // 时:分:秒

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the content view must be set before the init methods look up views, and
        // the intent fields must be read before initViews uses reportId and entryMode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_activity_report_week);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_F7F8FA));
        app = (BralalorApp) getApplication();
        viewModel = new ViewModelProvider(this).get(SportReportWeekModel.class);
        // Without a "start" extra this is null; getWeekRange then returns an empty header and the
        // load below uses the 20000101 fallback.
        startDate = getIntent().getStringExtra("start");
        reportId = getIntent().getStringExtra("id");
        entryMode = getIntent().getIntExtra("entry",0);

        initViews();
        initCharts();
        // Loads only for a non-empty report id, which is parsed as an int (a non-numeric id throws
        // NumberFormatException). The results reach the screen through the observers registered
        // above.
        if(!reportId.equals("")) viewModel.loadWeekReport(app,app.getCurUser().getFocusWatch().getEid(), app.getCurUser().getEid(), startDate == null ? "20000101" : startDate,reportId != null ? Integer.parseInt(reportId) : -1,SportReportWeekActivity.this);
    }
}
