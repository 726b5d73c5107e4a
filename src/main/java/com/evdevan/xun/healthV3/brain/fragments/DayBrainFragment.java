/*
 * Shows one day of a watch's brain-fatigue data as a line chart of stage changes over the day, a
 * pie chart of time spent in four stages, and text summaries. The selected day is held as a
 * yyyyMMdd string in `day`. Previous, next and calendar controls change `day`, clear the charts,
 * reset the view model and ask it to fetch that day from the cloud. LiveData observers registered
 * in initView then redraw the charts and labels and dismiss the shared loading dialog. The view
 * model must exist (onCreate) before initView and bindCharts run in onCreateView.
 */
package com.evdevan.xun.healthV3.brain.fragments;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.welderex.wear.ILineDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ValueRange;
import com.welderex.wear.Highlight;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.HistogramEntry;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.PieData;
import com.welderex.wear.BrainBean;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.brain.BrainMainActivity;
import com.evdevan.xun.healthV3.brain.viewmodels.DayBrainViewModel;
import com.evdevan.xun.healthV3.views.FatigueAdviceDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayBrainFragment extends Fragment {

    /**
     * Owned by the host activity and shared with it, fetched in initView; this fragment only shows
     * and dismisses it.
     */
    private LoadingDialog5 loadingDialog;
    private BralalorApp app;
    private ConstraintLayout emptyLayout;
    private DayBrainViewModel viewModel;
    private LineChart   lineChart;   // 脑疲劳曲线
    private PieChart    pieChart;    // 四阶段占比
    private TextView    valueText;   // 选中点脑力类型文字
    private TextView    timeText;    // 选中点时间

    /**
     * Watch id taken from the "eid" argument in onCreate; used for the first lookup and for
     * requestData.
     */
    private String eid = null;
    /**
     * Selected day as a yyyyMMdd string; every fetch and the next-button visibility check read it,
     * so it must be updated before those calls.
     */
    private String day = null;
    private TextView dateText;
    private WatchData watchData;

    /**
     * Empties both charts and the time label before a new day loads, so the old day's data is not
     * shown while the fetch runs.
     */
    private void clearCharts() {
        lineChart.clear();
        pieChart.clear();
        timeText.setText("--");
    }

    /**
     * Splits minutes into hours and remainder, dropping the hour part when it is zero: 135 gives
     * 2, hour text, 15, minute text, while 45 gives only 45 and the minute text.
     */
    private String formatDuration(int minutes) {
        int h = minutes / 60;
        int m = minutes % 60;
        return h > 0
                ? h + getString(R.string.hour) + m + getString(R.string.minute2)
                : m + getString(R.string.minute2);
    }

    /**
     * Turns minutes since midnight into HH:mm, e.g. 845 becomes 14:05.
     */
    private String formatClock(int minutes) {
        return formatTwoDigits(minutes / 60) + ":" + formatTwoDigits(minutes % 60);
    }

    /**
     * The "00" pattern pads single digits, so 5 becomes 05.
     */
    private String formatTwoDigits(int value) {
        DecimalFormat decimalFormat=new DecimalFormat("00");
        return decimalFormat.format(value);
    }

    /**
     * Shows the loading dialog before the fetch; the finished and loading observers in initView
     * hide it again.
     */
    private void requestData() {
        if (loadingDialog != null) loadingDialog.show();
        viewModel.fetchFromCloud(app, day, eid, requireContext());
    }

    /**
     * Configures the fatigue curve, which plots minutes since midnight on X and stage 1 to 4 on
     * the right Y axis.
     */
    private void setupLineChart() {
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText(getString(R.string.no_data1)); // 没有数据时显示的文字
        lineChart.setTouchEnabled(true); // 设置是否可以触摸
        lineChart.setScaleEnabled(false);//是否可以缩放
        lineChart.setDrawGridBackground(true);//网格
        lineChart.setPinchZoom(true);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(false);
        lineChart.setExtraBottomOffset(16f);
        lineChart.setExtraLeftOffset(10f);
        // Clears any entries left in the view model so the chart does not start from stale data.
        viewModel.clearEntries();
        // Touch and highlighting are turned off until updateLineChart finds real data and turns
        // them back on.
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

        // X 轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // X spans a full day in minutes (1440).
        xAxis.setAxisMaximum(24*60f);
        xAxis.Q(0f);

        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 10f}, 0f));
        xAxis.setPosition((XAxis.XAxisPosition.BOTTOM));
        // Forced label count spreads five labels evenly; on a 0 to 1440 range they land on 0, 360,
        // 720, 1080 and 1440, the only values the formatter below names.
        xAxis.setLabelCount(5, true);
        xAxis.setTextColor(getResources().getColor(R.color.colorTextSecond));
        xAxis.setTextSize(10f);

        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                LogUtil.e("xAxis x = "+x);
                // Exact float compares work because the forced labels hit these multiples of 360;
                // any other value gets an empty label.
                if(x == 0f){
                    return "00:00";
                }
                if(x == 60f *6){
                    return "06:00";
                }else if(x == 60f *12){
                    return "12:00";
                }else if(x == 60f *18){
                    return "18:00";
                }else if(x == 60f *24){
                    return "24:00";
                }else{
                    return "";
                }
            }
        });

        // Y 轴
        YAxis yAxis = lineChart.getAxisRight();
        yAxis.setDrawGridLines(false);
        // Stages are stored as type 0 to 3 and plotted as 1 to 4, so the axis tops out at 4.
        yAxis.setAxisMaximum(4f);
        yAxis.Q(0f);
        yAxis.setLabelCount(4);
        yAxis.setTextColor(getResources().getColor(R.color.text_color_listview1));
        yAxis.enableGridDashedLine(10f,10f,0f);
        yAxis.setTextSize(12f);

        yAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only the whole values 1 to 4 get a stage name; other ticks stay blank.
                if(value == 1f){
                    return getString(R.string.brain_first);
                }else if(value == 2f){
                    return getString(R.string.brain_second);
                }else if(value == 3f){
                    return getString(R.string.brain_third);
                }else if(value == 4f){
                    return getString(R.string.brain_fourth);
                }else{
                    return "";
                }
            }
        });
        // 点击监听
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Undoes the +1 applied when plotting, so a point at Y 3 gives index 2, the
                // original type, for the label lookup.
                int index = Math.round(h.getY())-1;
                String text = viewModel.typeLabel(app,index);
                // Posting to the summary LiveData lets its observer update valueText instead of
                // setting the text here.
                viewModel.getSummary().postValue(text);

                // X is minutes since midnight; a negative X shows "--" instead of a clock time.
                int x = Math.round(h.getX());
                String time = x<0?"--":formatClock(x);
                timeText.setText(time);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Sets up a hole-centred pie with percentage values and no touch.
     */
    private void setupPieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);//设置是否使用百分比来表示饼图的值
        pieChart.setNoDataText(getString(R.string.no_data1));
        pieChart.getDescription().setEnabled(false);

        pieChart.setExtraOffsets(5f,10f,5f,5f);

        pieChart.setDragDecelerationFrictionCoef(0.95f); // 设置饼图的减速摩擦系数

        pieChart.setDrawHoleEnabled(true); // 设置饼图中间是否有洞
        pieChart.setDrawCenterText(true); // 设置是否在饼图中间绘制文本
        pieChart.setCenterText(getString(R.string.brain_type)); // 设置文本
        pieChart.setCenterTextSize(12f); // 设置文本尺寸
        pieChart.setCenterTextRadiusPercent(80f); // 设置文本离中心的距离
        pieChart.setRotationEnabled(true); // 设置饼图是否可以旋转

        pieChart.getLegend().setEnabled(false); // 不显示图例
        pieChart.setTouchEnabled(false);
    }

    /**
     * Must run after the view is inflated, and uses viewModel, so it relies on onCreate having
     * run.
     */
    private void bindCharts(View root) {
        lineChart = root.findViewById(R.id.line_chart);
        pieChart = root.findViewById(R.id.pie_chart);
        setupLineChart();
        setupPieChart();
    }


    /**
     * Stores the id under "eid", which onCreate reads back; param2 is stored under its own key.
     */
    public static DayBrainFragment newInstance(String eid, String param2) {
        DayBrainFragment fragment = new DayBrainFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the curve from the fetched entries and toggles the empty-state overlay.
     */
    private void updateLineChart(List<HistogramEntry> entries) {

        // Starts at -1 so a list with no type of 0 or more leaves value negative and keeps the
        // empty layout visible with touch off.
        int value = -1;
        for (HistogramEntry entry : entries) {
            int type = entry.getType();
            value = Math.max(type,value);
        }

        if(value >=0){
            emptyLayout.setVisibility(View.GONE);
            lineChart.setHighlightPerTapEnabled(true);
            lineChart.setTouchEnabled(true);
            lineChart.setHighlightPerDragEnabled(true);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }

        List<Entry> lineEntries = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {
            String time = entries.get(i).getTime();
            int x = 0;
            // Shifts type 0 to 3 up to 1 to 4 to match the Y axis range and labels.
            int brainType = entries.get(i).getType() + 1;
            Date date = TimeUtil.getDataFromTimeStamp(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Uses only the hour and minute of each timestamp in the device calendar, e.g. 09:30
            // gives X 570.
            x = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            lineEntries.add(new Entry(x, brainType));
        }
        // 仅有一个点时补第二个点，避免折线图无法正常绘制直线。
        if (lineEntries.size() == 1) {
            Entry first = lineEntries.get(0);
            // The added point sits 10 minutes later at the same stage, so the lone reading draws
            // as a short flat segment.
            lineEntries.add(new Entry(first.getX() + 10f, first.getY()));
        }
        // When data is already attached, the first data set is reused and each layer is notified
        // in turn so the chart recomputes its bounds.
        if(lineChart.getData() != null && lineChart.getData().getDataSetCount()>0){
            LineDataSet dataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            dataSet.setEntries(lineEntries);
            dataSet.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        }else{
            // The first load builds a single filled line tied to the right axis, which is the axis
            // that carries the stage labels.
            LineDataSet dataSet = new LineDataSet(lineEntries,"brain");
            dataSet.setDrawIcons(false);
            //点单击时是否使用虚线填充点值。
            dataSet.setDrawValues(false);
            //是否设置每个点的值
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawFilled(true);
            dataSet.setDrawCircles(false);
            //单击点时的线的宽度
            dataSet.setLineWidth(1f);
            dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            dataSet.setColor(getResources().getColor(R.color.brain_value_line));//线的颜色
            dataSet.setFillDrawable(getResources().getDrawable(R.drawable.placeholder_transparent_value));
            // 设置点击时的高亮线颜色
            dataSet.setHighLightColor(getResources().getColor(R.color.brain_value_line));

            // Only the vertical highlight line is drawn, marking the selected time.
            dataSet.setDrawHorizontalHighlightIndicator(false);
            //设置x坐标的点击线是否可见
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData lineData = new LineData(dataSets);
            lineChart.setData(lineData);
        }
        // Redraws in both branches.
        lineChart.invalidate();
    }

    /**
     * Builds the four stage slices, in the same order as the four colours added below.
     */
    private void updatePieChart(BrainBean bean) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // With no stats, four equal slices keep the ring drawn as equal quarters.
        if(bean == null){
            LogUtil.e("setBrainPieChartData bean : "+null);
            entries.add(new PieEntry(1f,""));
            entries.add(new PieEntry(1f,""));
            entries.add(new PieEntry(1f,""));
            entries.add(new PieEntry(1f,""));
        }else{
            LogUtil.e("setBrainPieChartData bean : "+bean.getDetail());
            int topValue = bean.getFirstStage().getDuration();
            int highValue = bean.getSecondStage().getDuration();
            int middleValue = bean.getThirdStage().getDuration();
            int lowValue = bean.getFourthStage().getDuration();
            int value = Math.max(Math.max(topValue,highValue),Math.max(middleValue,lowValue));
            // Smallest visible slice is 2% of the largest stage, truncated to int; with a largest
            // stage under 50 minutes this is 0 and nothing is raised.
            int min = (int) (value*0.02);

            // Only non-zero stages below the floor are raised, so empty stages stay absent: with
            // 500, 5, 0 and 100 the floor is 10, 5 becomes 10 and 0 stays 0.
            if(topValue>0 && topValue<min){
                topValue = min;
            }
            if(highValue>0 && highValue<min){
                highValue = min;
            }
            if(middleValue>0 && middleValue<min){
                middleValue = min;
            }
            if(lowValue>0 && lowValue<min){
                lowValue = min;
            }
            entries.add(new PieEntry(topValue,""));
            entries.add(new PieEntry(highValue,""));
            entries.add(new PieEntry(middleValue,""));
            entries.add(new PieEntry(lowValue,""));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f); // 饼图分割线的宽度
        dataSet.setIconsOffset(new ValueRange(0f,40f));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.brain_value_1));
        colors.add(getResources().getColor(R.color.brain_value_2));
        colors.add(getResources().getColor(R.color.brain_value_3));
        colors.add(getResources().getColor(R.color.brain_value_4));

        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentValueFormatter());
        // Values are hidden, so the percent formatter has no visible effect unless drawing is
        // turned back on.
        pieData.setDrawValues(false);
        pieChart.setData(pieData);
        // Clears any old highlight, since the new data set may not match it.
        pieChart.highlightValue(null); // 取消高亮显示
        pieChart.invalidate(); // 刷新图表
    }

    /**
     * Advances one day unless the selected day is already today, so the user cannot move into the
     * future.
     */
    private void nextDay() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date startDate = dateFormat.parse(day);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            Date endDate = Calendar.getInstance().getTime();
            boolean isSameDay = TimeUtil.isTheSameDay(startDate,endDate);
            if(isSameDay){
                return;
            }
            // DAY_OF_YEAR add rolls over month and year ends through Calendar.
            startCal.add(Calendar.DAY_OF_YEAR,1);
            day = dateFormat.format(startCal.getTime());
            // Calendar months are zero-based, hence +1 for display.
            int month = startCal.get(Calendar.MONTH)+1;
            int days = startCal.get(Calendar.DATE);
            String text = month+ getString(R.string.month) + days+ getString(R.string.day1);
            dateText.setText(text);
            LogUtil.e("toNextDay : "+text);
            clearCharts();
            viewModel.reset();
            // Fetches with the id from watchData rather than the eid field, and without showing
            // the loading dialog, unlike requestData.
            viewModel.fetchFromCloud(app,day,watchData.getEid(),requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves back one day with no lower limit, then reloads it the same way nextDay does, also
     * clearing the view model's entries.
     */
    private void previousDay() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date startDate = dateFormat.parse(day);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            startCal.add(Calendar.DAY_OF_YEAR,-1);
            day = dateFormat.format(startCal.getTime());

            int month = startCal.get(Calendar.MONTH)+1;
            int days = startCal.get(Calendar.DATE);
            String text = month+ getString(R.string.month) + days+ getString(R.string.day1);
            LogUtil.e("toPreDay : "+text);
            dateText.setText(text);
            clearCharts();
            viewModel.reset();
            viewModel.clearEntries();
            viewModel.fetchFromCloud(app,day,watchData.getEid(),requireContext());


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the yyyyMMdd day as month and day text for the header; returns an empty string when
     * it cannot be parsed.
     */
    private String getDisplayTimeText(String day){
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date startDate = dateFormat.parse(day);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            int month = startCal.get(Calendar.MONTH)+1;
            int days = startCal.get(Calendar.DATE);
            int dayInWeek = startCal.get(Calendar.DAY_OF_WEEK);
            String text = month+ getString(R.string.month) + days+ getString(R.string.day1);
            return text;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Finds the views, wires the day controls and registers every LiveData observer; runs before
     * bindCharts, but the observers only deliver once the view lifecycle has started, after the
     * charts are bound.
     */
    private void initView(View root){
        // The cast requires the host activity to be BrainMainActivity.
        loadingDialog = ((BrainMainActivity)getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);

        ImageView preDay = root.findViewById(R.id.pre_day);

        preDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each day button checks `today` after the day change so the isToday observer can
                // hide or show the next button for the new day.
                previousDay();
                viewModel.checkToday(day);
            }
        });

        ImageView nextDay = root.findViewById(R.id.next_day);
        // Sets the next button's initial state for the starting day.
        viewModel.checkToday(day);
        nextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDay();
                viewModel.checkToday(day);
            }
        });

        LinearLayout sltBtn = root.findViewById(R.id.slt_btn);
        emptyLayout = root.findViewById(R.id.empty_layout);
        dateText = root.findViewById(R.id.date_text);
        dateText.setText(getDisplayTimeText(day));
        sltBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-positive result from parsing the day falls back to the current time as the
                // dialog's default date.
                long milliseconds = TimeUtil.getMillisByTime(day);
                new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.choose_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.ok))
                        .setCancelText(getString(R.string.cancel))
                        .setDefaultDate(milliseconds<=0? System.currentTimeMillis():milliseconds)
                        .setOnDateSelectedListener((timeStamp) -> {
                            return null;
                        })
                        .setOnConfirmListener((dateStamp) -> {
                            // The confirm callback can arrive after the view is gone; returning
                            // early avoids touching views and resources that no longer exist.
                            if (!isAdded() || getView()==null) return null;
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(dateStamp);
                            int month = c.get(Calendar.MONTH)+1;
                            int days = c.get(Calendar.DAY_OF_MONTH);
                            String text = month+ getString(R.string.month) + days+ getString(R.string.day1);
                            dateText.setText(text);
                            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            // The picked date is written back as yyyyMMdd so the other day
                            // controls can parse it.
                            day = dateFormat.format(c.getTime());
                            clearCharts();
                            viewModel.reset();
                            viewModel.checkToday(day);
                            viewModel.clearEntries();
                            // Uses requestData, so unlike the arrow buttons this path shows the
                            // loading dialog.
                            requestData();
                            return null;
                        })
                        .setOnCancelListener(() -> {
                            return null;
                        })
                        .show();
            }
        });
        valueText = root.findViewById(R.id.value_text);
        timeText = root.findViewById(R.id.time_text);
        TextView analysisText = root.findViewById(R.id.analysis_text);
        TextView first = root.findViewById(R.id.first);
        TextView second = root.findViewById(R.id.second);
        TextView third = root.findViewById(R.id.third);
        TextView fourth = root.findViewById(R.id.fourth);

        TextView advice = root.findViewById(R.id.advice);
        LinearLayout adviceLayout = root.findViewById(R.id.advice_layout);

        viewModel.getEntries().observe(getViewLifecycleOwner(), new Observer<List<HistogramEntry>>() {
            @Override
            public void onChanged(List<HistogramEntry> histogramEntries) {

                // A null or empty list shows the empty layout and dashes without touching the
                // chart.
                if(histogramEntries!=null && histogramEntries.size()>0){
                    updateLineChart(histogramEntries);

                    // The latest reading is the list's last element, and its type and time fill
                    // the labels.
                    HistogramEntry entry = histogramEntries.get(histogramEntries.size()-1);

                    valueText.setText(viewModel.typeLabel(app,entry.getType()));
                    // A time of "0" is treated as no reading and shown as "--".
                    String time = entry.getTime().equals("0")?"--":TimeUtil.getTimeHHMM(entry.getTime());
                    timeText.setText(time);
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    valueText.setText("--");
                    timeText.setText("--");
                }
            }
        });

        viewModel.getStats().observe(getViewLifecycleOwner(), new Observer<BrainBean>() {
            @Override
            public void onChanged(BrainBean bean) {
                // With stats, the pie and the four duration labels are filled; without, the labels
                // are blanked and updatePieChart(null) draws four equal slices.
                if(bean != null){
                    updatePieChart(bean);
                    first.setText(formatDuration(bean.getFirstStage().getDuration()));
                    second.setText(formatDuration(bean.getSecondStage().getDuration()));
                    third.setText(formatDuration(bean.getThirdStage().getDuration()));
                    fourth.setText(formatDuration(bean.getFourthStage().getDuration()));
                }else{
                    first.setText("");
                    second.setText("");
                    third.setText("");
                    fourth.setText("");
                    updatePieChart(null);
                }
            }
        });

        viewModel.getSummary().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String summary) {
                // Receives both view-model summaries and the stage label posted when a curve point
                // is selected.
                valueText.setText(summary);
            }
        });

        viewModel.getAnalysis().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String analysis) {
                // Null or "--" means no analysis, so the advice row and its button are hidden
                // together.
                if(analysis == null || analysis.equals("--")){
                    adviceLayout.setVisibility(View.GONE);
                    advice.setVisibility(View.GONE);
                }else{
                    analysisText.setText(analysis);
                    adviceLayout.setVisibility(View.VISIBLE);
                    advice.setVisibility(View.VISIBLE);
                }
            }
        });

        advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FatigueAdviceDialog(getActivity()).show();
            }
        });

        viewModel.getIsToday().observe(getViewLifecycleOwner(),new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean!=null){
                    // INVISIBLE rather than GONE keeps the header layout from shifting when the
                    // next button is hidden on today.
                    nextDay.setVisibility(aBoolean ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        viewModel.getFinished().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Either the finished flag becoming true or the loading flag becoming false closes
                // the dialog, whichever the view model sends.
                if(aBoolean!=null && aBoolean){
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(!aBoolean){
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
        }
        app = ((BralalorApp) getActivity().getApplication());
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        viewModel = new ViewModelProvider(this).get(DayBrainViewModel.class);
        // The starting day comes from TimeUtil.getDay(), which the rest of the class parses as
        // yyyyMMdd.
        day = TimeUtil.getDay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must precede bindCharts only for view lookups; setupLineChart also relies on
        // the view model from onCreate.
        View root = inflater.inflate(R.layout.fragment_day_brain, container, false);
        initView(root);
        bindCharts(root);
        return root;
    }

    @Override
    public void onDestroy() {
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            requestData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestData();
    }

}
