/*
 * Shows one day of a watch's pressure readings as a bar chart over 48 half-hour slots, a pie chart
 * of the time spent in four pressure bands, and score, level and summary texts. The shown day is
 * kept as a yyyyMMdd string in date. The arrows and the calendar dialog change it, clear the views
 * and the view model, and ask PressureDayViewModel for that day's data. Results come back through
 * LiveData observers that initView registers; they fill the charts and texts and dismiss the
 * loading dialog borrowed from PressureMainActivity. onCreate must run first, because initView and
 * setupBarChart use the view model and the isSw779 flag it sets.
 */
package com.evdevan.xun.healthV3.pressure.fragments;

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

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.charts.PieChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.NamedCountItem;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.ValueRange;
import com.welderex.wear.Highlight;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.PieData;
import com.welderex.wear.BarData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.pressure.PressureMainActivity;
import com.evdevan.xun.healthV3.pressure.viewmodels.PressureDayViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 日视图 压力风细
 */
public class PressureDayFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the watch eid; onCreate reads it back with the
     * same key.
     */
    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";
    private String eid;
    private BarChart barChart;
    private PieChart pieChart;
    /**
     * Day currently shown, parsed with the pattern yyyyMMdd wherever this class reads it; it
     * starts at TimeUtil.getDay() and is replaced by the arrows and the calendar dialog.
     */
    private String date;
    private TextView dateText;
    private BralalorApp app;
    private TextView titleText;
    private PressureDayViewModel viewModel;
    private TextView timeText;
    private TextView scoreText;
    private TextView levelText;
    private ConstraintLayout noDataLayout;
    /**
     * Dialog taken from the host activity rather than created here; loadData shows it, and the
     * finished and loading observers or onDestroy dismiss it.
     */
    private LoadingDialog5 loadingDialog;
    /**
     * Watch record found by eid in onCreate; the day arrows request data with its eid, while
     * loadData passes the eid field.
     */
    private WatchData watchData;
    /**
     * True only when the focused watch's device type equals "SW779"; initView sets the title bar
     * text only in that case.
     */
    private boolean isSw779 = false;
    private TextView relaxLabel;
    private TextView suitLabel;
    private TextView middleLabel;
    private TextView strongLabel;

    /**
     * Empty public constructor the framework needs to re-create the fragment; arguments must go
     * through newInstance.
     */
    public PressureDayFragment() {
    }

    /**
     * Stores the arguments in a Bundle so they survive when the system re-creates the fragment.
     */
    public static PressureDayFragment newInstance(String eid, String param2) {
        PressureDayFragment fragment = new PressureDayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments eid stays null and is passed on as null to the watch lookup and to
        // requestData.
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }

        // Requires the fragment to be attached, and the application must be BralalorApp.
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);

        // Starting day; goToNextDay compares the shown day with the current time so the user
        // cannot move past today.
        date = TimeUtil.getDay();
        // The fragment is the owner, so this view model outlives view re-creation and keeps the
        // loaded data while the fragment exists.
        viewModel = new ViewModelProvider(this).get(PressureDayViewModel.class);
        // The device type comes from the focused watch, not from watchData found by eid, so the
        // flag follows the focused watch.
        String productionNo = app.getCurUser().getFocusWatch().getDeviceType();
        isSw779 = "SW779".equals(productionNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pressure_day, container, false);
        // initView registers observers before initCharts assigns the charts; this order holds
        // because LiveData only delivers once the view lifecycle is started, after onCreateView
        // returns.
        initView(rootView);
        initCharts(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The dialog belongs to the activity, so it is dismissed here so that it does not stay on
        // screen after this fragment is gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load runs only once the view exists, so the observers from onCreateView are in
        // place to receive the result.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called for show and hide transactions; each time the fragment becomes visible again it
        // reloads the currently stored date.
        if (!hidden) {
            loadData();
        }
    }

    /**
     * Resets only the charts and the selected-bar texts; the daily score, summary and pie rate
     * texts keep their values until their observers fire again.
     */
    private void clearData() {
        barChart.clear();
        pieChart.clear();

        scoreText.setText("--");
        levelText.setText("");
        timeText.setText("--");
    }

    /**
     * Turns a yyyyMMddHHmm string into HH:mm; for example, a value ending in 0930 gives "09:30".
     * The value "0" means no time and gives "--". source must not be null, and an unparseable
     * string turns the ParseException into a RuntimeException in the caller.
     */
    private String formatTime(String source) {
        if (source.equals("0")) {
            return "--";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        SimpleDateFormat timeF = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            return timeF.format(df.parse(source));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The dialog is shown only if initView has already fetched it; the result arrives through the
     * observers, and requireContext throws if the fragment is detached.
     */
    private void loadData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.requestData(app, date, eid, requireContext());
    }

    private void initCharts(View rootView) {
        // 柱状图设置
        barChart = rootView.findViewById(R.id.lineChart_pressure_index_intro);
        pieChart = rootView.findViewById(R.id.pie_chart_pressure_security_point_intro);

        setupBarChart();
        setupPieChart();
    }

    /**
     * Bars are drawn against the right axis with a fixed 0 to 100 range. The left axis and the
     * legend are off. Touch is on so that a tapped bar fills the score, level and time texts.
     */
    private void setupBarChart() {
        barChart.setBackgroundColor(Color.WHITE);
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText(getString(R.string.pressure_no_data_tips));
        barChart.setTouchEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(true);
        barChart.setPinchZoom(true);
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setEnabled(false);
        barChart.getLegend().setEnabled(false);

        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawGridBackground(false);
        barChart.setExtraBottomOffset(16);
        barChart.setExtraLeftOffset(6f);
        // Runs on every view creation, before any observer has delivered, so a re-created view
        // starts from a reset histogram.
        viewModel.resetHistogram();

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // The x range ends at 48, matching the slot indexes from NamedCountItem.getIndex, with 48
        // slots per day.
        xAxis.setAxisMaximum(48);
        xAxis.Q(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forces exactly five evenly spaced labels; over a 0 to 48 range these fall on 0, 12, 24,
        // 36 and 48, the only values the formatter below names.
        xAxis.setLabelCount(5, true);
        xAxis.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        xAxis.setTextSize(10f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        // Each x unit is half an hour, so 12 units are six hours; for example, 24 gives "12:00".
        // Every value that is not a multiple of 12 up to 48 gets an empty label.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis x = " + value);
                if (value == 0) {
                    return "00:00";
                } else if (value == 12) {
                    return "06:00";
                } else if (value == 24) {
                    return "12:00";
                } else if (value == 36) {
                    return "18:00";
                } else if (value == 48) {
                    return "24:00";
                }
                return "";
            }
        });

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.enableGridDashedLine(10, 10, 0f);
        // A fixed maximum of 100 keeps every day on the same score scale instead of scaling to
        // that day's peak.
        rightAxis.setAxisMaximum(100f);
        rightAxis.Q(0f);
        rightAxis.setLabelCount(5, true);
        rightAxis.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        rightAxis.setTextSize(12f);
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero, so 62.9 is shown as "62".
                return String.valueOf((int) value);
            }
        });

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The highlight's y value is rounded to get the score. A negative value clears the
                // three texts instead of showing a level.
                int pressureLevelScore = Math.round(h.getY());
                if (pressureLevelScore < 0) {
                    scoreText.setText("--");
                    levelText.setText("");
                    timeText.setText("--");
                    return;
                }
                // This local name hides the levelText field, which is why the next lines reach the
                // field through PressureDayFragment.this.
                String levelText = viewModel.describeScore(app, pressureLevelScore);
                scoreText.setText(String.valueOf(pressureLevelScore));
                PressureDayFragment.this.levelText.setText(levelText);
                // x is rounded to a whole slot index. The loop shows the time of the first item
                // with that index. If no item matches, timeText keeps its previous text.
                int selectX = Math.round(h.getX());
                LogUtil.e("xlk select x = " + selectX);
                if (viewModel.getHistogramData() != null && viewModel.getHistogramData().getValue() != null) {
                    // show the time of the first bar at the selected x position
                    for (NamedCountItem pd : viewModel.getHistogramData().getValue()) {
                        if (pd.getIndex() != selectX) {
                            continue;
                        }
                        String timeStr = formatTime(pd.getTime());
                        timeText.setText(timeStr);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * The pie is static: rotation, touch and tap highlighting are off and the legend is hidden.
     * Values are given as percentages, with a hole that holds the center text.
     */
    private void setupPieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.no_data));
        pieChart.getDescription().setEnabled(false);

        pieChart.setDragDecelerationFrictionCoef(0.95f); // 惯性滑动阻力

        pieChart.setDrawHoleEnabled(true);

        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(R.string.pressure_sleep_rate_tips));
        pieChart.setCenterTextSize(10);

        pieChart.setRotationEnabled(false);
        pieChart.getLegend().setEnabled(false);

        pieChart.setTouchEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
    }

    /**
     * Map keys 1 to 4 are the relax, suit, middle and strong bands, in the same order as the
     * colour list below. A missing key counts as 0. A null map draws four equal slices of 1, so
     * the ring still shows all four colours.
     */
    private void updatePieChart(HashMap<Integer, Integer> pieData) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        if (pieData == null) {
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
        } else {
            Integer relaxTime = pieData.get(1);
            Integer suitTime = pieData.get(2);
            Integer middleTime = pieData.get(3);
            Integer strongTime = pieData.get(4);
            if (relaxTime == null) {
                relaxTime = 0;
            }
            if (suitTime == null) {
                suitTime = 0;
            }
            if (middleTime == null) {
                middleTime = 0;
            }
            if (strongTime == null) {
                strongTime = 0;
            }
            int max = Math.max(relaxTime, suitTime);
            max = Math.max(max, middleTime);
            max = Math.max(max, strongTime);
            // 计算最小值
            int minValue = (int) (max * 0.02);
            // 创建饼图数据条目
            if (relaxTime > 0 && relaxTime < minValue) {
                relaxTime = minValue;
            }
            entries.add(new PieEntry(relaxTime, ""));
            if (suitTime > 0 && suitTime < minValue) {
                suitTime = minValue;
            }
            entries.add(new PieEntry(suitTime, ""));
            if (middleTime > 0 && middleTime < minValue) {
                middleTime = minValue;
            }
            entries.add(new PieEntry(middleTime, ""));
            if (strongTime > 0 && strongTime < minValue) {
                strongTime = minValue;
            }
            entries.add(new PieEntry(strongTime, ""));

        }


        // The legend is disabled in setupPieChart, so this label is not shown.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3);
        dataSet.setIconsOffset(new ValueRange(0, 40));
        dataSet.setSelectionShift(5);

        // 添加颜色
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.pressure_relax_color));
        colors.add(getResources().getColor(R.color.pressure_suit_color));
        colors.add(getResources().getColor(R.color.pressure_middle_color));
        colors.add(getResources().getColor(R.color.pressure_strong_color));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentValueFormatter());
        // Slice values are not drawn on the chart; the percentages appear in the rate text views
        // set by the pie-data observer, which uses the raw map values rather than the raised slice
        // sizes.
        data.setDrawValues(false);
        // 设置饼图数据
        pieChart.setData(data);

        // 刷新图表以显示更改
        pieChart.highlightValue(null);
        pieChart.invalidate();
    }

    /**
     * maxScore starts at -1, so the no-data layout shows when every item's pressure is negative; a
     * pressure of 0 still counts as data. The method then builds or refreshes four colour-coded
     * bar sets, one per band.
     */
    private void updateBarChart(List<NamedCountItem> list) {
        float maxScore = -1;

        for (NamedCountItem item : list) {
            maxScore = Math.max(item.getPressure(), maxScore);
        }
        if (maxScore < 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            barChart.getAxisRight().setDrawLabels(false);
        } else {
            noDataLayout.setVisibility(View.GONE);
            barChart.getAxisRight().setDrawLabels(true);
        }

        List<BarEntry> relaxArray = new ArrayList<>();
        List<BarEntry> suitArray = new ArrayList<>();
        List<BarEntry> middleArray = new ArrayList<>();
        List<BarEntry> strongArray = new ArrayList<>();

        int color1 = getResources().getColor(R.color.pressure_relax_color);
        int color2 = getResources().getColor(R.color.pressure_suit_color);
        int color3 = getResources().getColor(R.color.pressure_middle_color);
        int color4 = getResources().getColor(R.color.pressure_strong_color);

        // Items are sorted into bands by pressure: 1 to 29 relax, 30 to 59 suit, 60 to 79 middle.
        // Everything else goes into the strong set, which includes 80 and above and also 0 or
        // negative values.
        for (int i = 0; i < list.size(); i++) {
            NamedCountItem pd = list.get(i);
            BarEntry entry = new BarEntry(pd.getIndex(), pd.getPressure());
            if (pd.getPressure() >= 1 && pd.getPressure() <= 29) {
                relaxArray.add(entry);
            } else if (pd.getPressure() >= 30 && pd.getPressure() <= 59) {
                suitArray.add(entry);
            } else if (pd.getPressure() >= 60 && pd.getPressure() <= 79) {
                middleArray.add(entry);
            } else {
                strongArray.add(entry);
            }
        }

        // When the chart already holds data, its sets are reused by index 0 to 3. This assumes the
        // same order as the creation branch below, which is the only place this class sets bar
        // data. Both notify calls are needed so the data ranges and then the chart are
        // recalculated.
        if (barChart.getData() != null
                && barChart.getData().getDataSetCount() > 0) {
            BarDataSet relaxDataSet = barChart.getData().getDataSetByIndex(0);
            BarDataSet suitDataSet = barChart.getData().getDataSetByIndex(1);
            BarDataSet middleDataSet = barChart.getData().getDataSetByIndex(2);
            BarDataSet strongDataSet = barChart.getData().getDataSetByIndex(3);

            relaxDataSet.setEntries(relaxArray);
            suitDataSet.setEntries(suitArray);
            middleDataSet.setEntries(middleArray);
            strongDataSet.setEntries(strongArray);

            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet relaxDataSet = new BarDataSet(relaxArray, "relax");
            BarDataSet suitDataSet = new BarDataSet(suitArray, "suit");
            BarDataSet middleDataSet = new BarDataSet(middleArray, "middle");
            BarDataSet strongDataSet = new BarDataSet(strongArray, "strong");

            relaxDataSet.setDrawIcons(false);
            suitDataSet.setDrawIcons(false);
            middleDataSet.setDrawIcons(false);
            strongDataSet.setDrawIcons(false);

            relaxDataSet.setDrawValues(false);
            suitDataSet.setDrawValues(false);
            middleDataSet.setDrawValues(false);
            strongDataSet.setDrawValues(false);

            // All four sets use the right axis, so they share its 0 to 100 range; the left axis is
            // disabled.
            relaxDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            suitDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            middleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            strongDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

            relaxDataSet.setColor(color1);
            suitDataSet.setColor(color2);
            middleDataSet.setColor(color3);
            strongDataSet.setColor(color4);
            LogUtil.e("pressure set color");
            BarData barData = new BarData(relaxDataSet, suitDataSet, middleDataSet, strongDataSet);

            barChart.setData(barData);
        }

        barChart.invalidate();
    }

    /**
     * Does nothing when the shown day is already today. Otherwise it moves one day forward,
     * updates the label, clears the views and the view model, and requests data with watchData's
     * eid. Unlike loadData, it does not show the loading dialog. On a parse error the stack trace
     * is printed and nothing changes.
     */
    private void goToNextDay() {
        // 使用Calendar对象实现日期的增减
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(d);
            boolean today = TimeUtil.isTheSameDay(d, Calendar.getInstance().getTime());
            if (today) {
                return;
            }
            // Adding to DAY_OF_YEAR rolls over month and year ends; for example, the last day of
            // December becomes 1 January of the next year.
            instance.add(Calendar.DAY_OF_YEAR, 1);
            date = sdf.format(instance.getTime());
            // Calendar.MONTH is zero-based, so 1 is added for display.
            int month = instance.get(Calendar.MONTH) + 1;
            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
            String showText = month + getString(R.string.month) + dayOfMonth + getString(R.string.day);
            dateText.setText(showText);
            LogUtil.e("toNextDay : " + showText);

            clearData();
            viewModel.clearData();
            viewModel.requestData(app, date, watchData.getEid(), requireContext());

        } catch (ParseException e) {
            // 处理日期格式错误
            e.printStackTrace();
        }
    }

    /**
     * Same steps as goToNextDay but one day back, with no lower limit on the date.
     */
    private void goToPreviousDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(d);
            instance.add(Calendar.DAY_OF_YEAR, -1);
            date = sdf.format(instance.getTime());
            int month = instance.get(Calendar.MONTH) + 1;
            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
            String showText = month + getString(R.string.month) + dayOfMonth + getString(R.string.day);
            LogUtil.e("toPreDay : " + showText);
            dateText.setText(showText);
            clearData();
            viewModel.clearData();
            viewModel.requestData(app, date, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            // 处理日期格式错误
            e.printStackTrace();
        }
    }

    /**
     * Builds the month-and-day label from a yyyyMMdd string, in the same form the arrows and
     * dialog use; it returns an empty string if parsing fails.
     */
    private String getDisplayTimeText(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = sdf.parse(time);
            Calendar instance = Calendar.getInstance();
            instance.setTime(d);

            int month = instance.get(Calendar.MONTH) + 1;
            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
            return month + getString(R.string.month) + dayOfMonth + getString(R.string.day);
        } catch (ParseException e) {
            // 处理日期格式错误
            e.printStackTrace();
            return "";
        }
    }

    private void initView(View rootView) {
        // The host activity must be a PressureMainActivity, or this cast throws
        // ClassCastException.
        loadingDialog = ((PressureMainActivity) getActivity()).getProgressDialog();
        loadingDialog.setCanceledOnTouchOutside(false);

        if (isSw779) {
            titleText = rootView.findViewById(R.id.tv_title_bar);
            titleText.setText(getString(R.string.pressure_analysis_title_label));
        }
        ImageView dateLeft = rootView.findViewById(R.id.btn_pre_day);
        // The date is changed first, then updateTodayFlag gets the new date, so the today-flag
        // observer can hide or show the next-day arrow.
        dateLeft.setOnClickListener(view -> {
            PressureDayFragment.this.goToPreviousDay();
            viewModel.updateTodayFlag(date);
        });
        ImageView dateRight = rootView.findViewById(R.id.btn_next_day);
        // Sets the starting flag from the initial date, so the next-day arrow is correct before
        // any click.
        viewModel.updateTodayFlag(date);
        dateRight.setOnClickListener(view -> {
            PressureDayFragment.this.goToNextDay();
            viewModel.updateTodayFlag(date);
        });
        noDataLayout = rootView.findViewById(R.id.layout_no_data);
        LinearLayout dateSelectBtn = rootView.findViewById(R.id.btn_date_picker);
        dateText = rootView.findViewById(R.id.tv_day);
        dateText.setText(getDisplayTimeText(date));
        dateSelectBtn.setOnClickListener(v -> {
            // If the stored date does not give a positive time in milliseconds, the dialog opens
            // on the current time.
            long startTime = TimeUtil.getMillisByTime(date);
            new XunCalendarSelectDialog(requireActivity())
                    .setTitle(getString(R.string.select_date))
                    .setSubTitle("")
                    .setConfirmText(getString(R.string.confirm))
                    .setCancelText(getString(R.string.cancel))
                    .setDefaultDate(startTime > 0 ? startTime : System.currentTimeMillis())
                    .setOnDateSelectedListener(selectedMillis -> null)
                    .setOnConfirmListener(selectedMillis -> {
                        // The confirm callback can come after the view is gone, so the views are
                        // only touched while the fragment is added and has a view.
                        if (isAdded() && getView() != null) {
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(selectedMillis);
                            // Same month-and-day label as the arrows use; 1 is added because
                            // Calendar.MONTH counts from zero.
                            dateText.setText(c.get(Calendar.MONTH) + 1 + getString(R.string.month) + c.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            this.date = sdf.format(c.getTime());
                            clearData();
                            viewModel.clearData();
                            viewModel.updateTodayFlag(this.date);
                            // Unlike the arrows, this path also resets the histogram. It goes
                            // through loadData, which shows the dialog and passes the eid field.
                            viewModel.resetHistogram();
                            loadData();
                        }
                        return null;
                    })
                    .setOnCancelListener(() -> null)
                    .show();
        });

        timeText = rootView.findViewById(R.id.tv_time);
        scoreText = rootView.findViewById(R.id.tv_score);
        levelText = rootView.findViewById(R.id.tv_level);
        // These local views are captured by the observers below and live as long as this view.
        TextView dataScoreTextView = rootView.findViewById(R.id.tv_data_score);
        TextView dataLevelTextView = rootView.findViewById(R.id.tv_data_level);
        TextView sportSummaryTextView = rootView.findViewById(R.id.tv_sport_summary);

        TextView relaxRateText = rootView.findViewById(R.id.tv_relax_rate);
        TextView suitRateText = rootView.findViewById(R.id.tv_suit_rate);
        TextView middleRateText = rootView.findViewById(R.id.tv_middle_rate);
        TextView strongRateText = rootView.findViewById(R.id.tv_strong_rate);

        relaxLabel = rootView.findViewById(R.id.tv_relax_tips);
        suitLabel = rootView.findViewById(R.id.tv_suit_tips);
        middleLabel = rootView.findViewById(R.id.tv_middle_tips);
        strongLabel = rootView.findViewById(R.id.tv_strong_tips);
        relaxLabel.setText(getString(R.string.pressure_relax_mode));
        suitLabel.setText(getString(R.string.pressure_suit_mode));
        middleLabel.setText(getString(R.string.pressure_middle_mode));
        strongLabel.setText(getString(R.string.pressure_strong_mode));

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added once more on each onCreateView without piling up.
        viewModel.getHistogramData().observe(getViewLifecycleOwner(), new Observer<List<NamedCountItem>>() {
            @Override
            public void onChanged(List<NamedCountItem> adrs) {
                if (adrs != null && adrs.size() > 0) {
                    updateBarChart(adrs);

                    // The selected-bar texts default to the last item in the list. A pressure of 0
                    // or less shows "--" and no level, and formatTime throws on an unparseable
                    // time.
                    NamedCountItem pd = adrs.get(adrs.size() - 1);
                    scoreText.setText(pd.getPressure() <= 0 ? "--" : String.valueOf(pd.getPressure()));
                    levelText.setText(pd.getPressure() <= 0 ? "" : viewModel.describeScore(app, pd.getPressure()));
                    timeText.setText(formatTime(pd.getTime()));
                }
            }
        });
        viewModel.getPieData().observe(getViewLifecycleOwner(), new Observer<HashMap<Integer, Integer>>() {
            @Override
            public void onChanged(HashMap<Integer, Integer> data) {
                if (data != null) {
                    updatePieChart(data);
                    // The rate texts show the raw map values with a percent sign; for example, key
                    // 1 mapped to 35 shows "35%". A missing key shows "0%".
                    String relax = (data.get(1) == null ? "0" : data.get(1)) + "%";
                    String suit = (data.get(2) == null ? "0" : data.get(2)) + "%";
                    String middle = (data.get(3) == null ? "0" : data.get(3)) + "%";
                    String strong = (data.get(4) == null ? "0" : data.get(4)) + "%";
                    relaxRateText.setText(relax);
                    suitRateText.setText(suit);
                    middleRateText.setText(middle);
                    strongRateText.setText(strong);
                } else {
                    // A null map gives the four-equal-slice placeholder and blank rate texts.
                    updatePieChart(null);
                    relaxRateText.setText("");
                    suitRateText.setText("");
                    middleRateText.setText("");
                    strongRateText.setText("");
                }

            }
        });
        viewModel.getScoreData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // -1 means there is no daily score, shown as "--" with an empty level.
                if (integer != -1) {
                    String levelText = viewModel.describeScore(app, integer);
                    dataScoreTextView.setText(String.valueOf(integer));
                    dataLevelTextView.setText(levelText);
                } else {
                    dataScoreTextView.setText("--");
                    dataLevelTextView.setText("");
                }
            }
        });
        viewModel.getSummaryText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                sportSummaryTextView.setText(s);
            }
        });
        viewModel.getTodayFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean v) {
                // The next-day arrow is hidden while the shown date is today and shown on
                // earlier days.
                if (v != null) {
                    dateRight.setVisibility(v ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
        // Either a true finished flag or a false loading flag dismisses the dialog; both check
        // first that it is showing.
        viewModel.getFinishedFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                if (finished != null && finished) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        viewModel.getLoadingFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Both paths dismiss the same activity-owned dialog, whichever flag arrives first.
                if (!isLoading) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }
}
