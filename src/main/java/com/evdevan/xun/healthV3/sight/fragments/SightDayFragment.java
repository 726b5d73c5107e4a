/*
 * Shows one day of a watch's visual-fatigue data. It draws a line chart of fatigue level by minute
 * of day, a pie chart of time spent in each fatigue category, and text totals in minutes.
 * DaySightViewModel loads the data for the `date` and eid fields. The fragment reacts through
 * LiveData observers registered in initView, which rebuild the charts, labels and detail views.
 * Calls must run in this order: onCreate sets the view model, the starting date and
 * isSpecialWatch; onCreateView runs initView and then bindCharts; onViewCreated starts the first
 * load. The previous-day, next-day and calendar controls change `date`, clear the charts and
 * reload.
 */
package com.evdevan.xun.healthV3.sight.fragments;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.welderex.wear.DailyVisualFatigue;
import com.welderex.wear.LineData;
import com.welderex.wear.ILineDataSet;
import com.welderex.wear.ValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ValueRange;
import com.welderex.wear.Highlight;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.HistogramEntry;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.PieData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.sight.SightMainActivity;
import com.evdevan.xun.healthV3.sight.viewmodels.DaySightViewModel;
import com.evdevan.xun.healthV3.views.FatigueAdviceDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日视力健康界面
 */
public class SightDayFragment extends Fragment {
    /**
     * Day being shown, in yyyyMMdd form, the pattern every parse and format here uses. It starts
     * as TimeUtil.getDay() in onCreate and is the key passed to every view model load.
     */
    private String date;

    private TextView dateText;
    private TextView scoreText;
    private TextView timeText;

    private LineChart lineChart;

    private PieChart pieChart;

    private DaySightViewModel viewModel;

    private BralalorApp app;

    private WatchData watchData;

    private TextView titleText;

    /**
     * True when the focused watch's device type equals one of two literal codes (set in onCreate).
     * It switches the chart to two levels instead of four, the pie to two slices instead of four,
     * and several labels.
     */
    private boolean isSpecialWatch = false;
    private ConstraintLayout noDataLayout;

    /**
     * Borrowed from the hosting SightMainActivity. loadData shows it; the finished and loading
     * observers and onDestroy dismiss it.
     */
    private LoadingDialog5 loadingDialog;
    private LinearLayout detailLayout;
    private TextView fatigueText;

    /**
     * Read from the "eid" argument and used by loadData. The day buttons pass watchData.getEid()
     * instead.
     */
    private String eid;

    /**
     * Empties both charts and the time label, so the previous day's data is not left on screen
     * while the new day loads.
     */
    private void clearCharts() {
        lineChart.clear();
        pieChart.clear();
        timeText.setText("");
    }

    /**
     * Splits minutes into hours and minutes and leaves out the hour part when it is zero. For
     * example, 135 gives 2 + hour unit + 15 + minute unit, and 45 gives only 45 + minute unit.
     */
    private String formatMinutes(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        if (hours > 0) {
            return hours + getString(R.string.unit_hour) + minutes + getString(R.string.unit_minute);
        }
        return minutes + getString(R.string.unit_minute);
    }

    /**
     * Turns a minute-of-day value into H:M text with each part padded. For example, 605 gives
     * 10:05, matching the x values buildSightChart puts on the line chart.
     */
    private String formatClock(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        return twoDigits(hours) + ":" + twoDigits(minutes);
    }

    /**
     * Pads to at least two digits, so 5 gives 05; values of 100 or more print in full.
     */
    private String twoDigits(int value) {
        return new DecimalFormat("00").format(value);
    }

    /**
     * Shows the dialog before the request. The dialog is closed only when the finished or loading
     * LiveData reports completion.
     */
    private void loadData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.loadData(app, date, eid, requireContext());
    }

    /**
     * Must run on the inflated root. Both setup methods read isSpecialWatch, so onCreate must
     * already have set it.
     */
    private void bindCharts(View root) {
        lineChart = root.findViewById(R.id.day_lc_sleep_line_chart);
        pieChart = root.findViewById(R.id.day_pc_sleep_pie_chart);
        setupLineChart();
        setupPieChart();
    }

    /**
     * The chart starts with touch and highlight turned off. buildSightChart turns them on only
     * when the data holds a level of zero or more.
     */
    private void setupLineChart() {
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText(getString(R.string.health_no_data));
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(true);
        lineChart.setPinchZoom(true);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        lineChart.setBackgroundColor(Color.WHITE);
        // The last call wins, so the grid background ends up off even though it was turned on
        // above.
        lineChart.setDrawGridBackground(false);

        lineChart.setExtraBottomOffset(16);
        lineChart.setExtraLeftOffset(10);
        // Clears the view model's entries each time the chart is set up, so a recreated view does
        // not redraw an old list before the new load.
        viewModel.resetEntries();
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

        // X轴为当天的分钟数
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(getResources().getColor(R.color.health_analysis_color3));

        xAxis.setDrawGridLines(true);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        // The day has 1440 minutes; the maximum adds 30 minutes of margin past the end so the last
        // points are not cut off at the edge.
        xAxis.setAxisMaximum(1440 + 30);

        xAxis.Q(-30);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forces exactly 25 evenly spaced ticks over the axis range; the formatter below decides
        // which of them get text.
        xAxis.setLabelCount(25, true);
        xAxis.setTextColor(getResources().getColor(R.color.health_color2));
        xAxis.setTextSize(10);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The tick value is cut to an int and must match a case exactly. Only the five
                // listed positions produce a clock label; every other tick gets an empty string.
                int index = (int) value;
                switch (index) {
                    case 1407:
                        return "24:00";
                    case 345:
                        return "06:00";
                    case 720:
                        return "12:00";
                    case 32:
                        return "00:00";
                    case 1095:
                        return "18:00";
                    default:
                        return "";
                }
            }
        });

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(false);

        rightAxis.Q(0);
        // Matches the y values buildSightChart produces: 1 to 2 for the two-level layout, and
        // level + 1 (up to 4) otherwise.
        if (isSpecialWatch) {
            rightAxis.setAxisMaximum(2);
            rightAxis.setLabelCount(2);
        } else {
            rightAxis.setAxisMaximum(4);
            rightAxis.setLabelCount(4);
        }
        rightAxis.setTextColor(getResources().getColor(R.color.health_color2));

        rightAxis.setAxisLineColor(getResources().getColor(R.color.health_color2));
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setTextSize(12);

        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Whole values are compared exactly, so only ticks landing on 1, 2, 3 or 4 get a
                // label. Values 1 and 2 use different strings per watch type, and values 3 and 4
                // are shared.
                if (value == 1.0f) {
                    return isSpecialWatch ? getString(R.string.health_v3_sight_no_fatigue) : getString(R.string.health_v3_brain_cognitive_status);
                } else if (value == 2.0f) {
                    return isSpecialWatch ? getString(R.string.health_v3_sight_mild_fatigue) : getString(R.string.health_v3_brain_cognitive_ability);
                } else if (value == 3.0f) {
                    return getString(R.string.health_v3_sight_moderate_fatigue);
                } else if (value == 4.0f) {
                    return getString(R.string.health_v3_sight_severe_fatigue);
                } else {
                    return "";
                }
            }
        });

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Rounds the highlighted y to a whole level and shifts it before titleFor: plus
                // one for the two-level layout, minus one otherwise. For example, y = 3 on a
                // four-level watch asks for title 2, the raw level that buildSightChart turned
                // into 3. The posted text reaches scoreText through the summary observer.
                int y = Math.round(h.getY());
                LogUtil.e("onValueSelected ==== " + y);
                String summary = viewModel.titleFor(app, isSpecialWatch ? (y + 1) : (y - 1));
                viewModel.getSummary().postValue(summary);
                // A negative x shows "--". Otherwise the x value is read as minutes of day, so x =
                // 870 shows 14:30.
                int x = Math.round(h.getX());
                String time = x < 0 ? "--" : formatClock(x);
                timeText.setText(time);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * The pie shows percentages, with a hole whose center title depends on the watch type. Touch
     * and tap highlight are off, so slices cannot be selected.
     */
    private void setupPieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);

        pieChart.setNoDataText(getString(R.string.sleep_quality_title));

        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);

        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(isSpecialWatch ? R.string.health_v3_sight_fatigue_title1 : R.string.health_v3_sight_fatigue_title));

        pieChart.setCenterTextSize(12f);
        pieChart.setCenterTextRadiusPercent(80f);

        pieChart.setRotationEnabled(true);

        // 隐藏图例
        pieChart.getLegend().setEnabled(false);

        // 不支持点击
        pieChart.setTouchEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
    }

    /**
     * Orders entries by ascending x. List.sort is stable, so points with equal x keep their input
     * order.
     */
    private static int compareEntries(Entry e1, Entry e2) {
        return Float.compare(e1.getX(), e2.getX());
    }

    /**
     * Stores both values in the arguments, but onCreate reads only "eid".
     */
    public static SightDayFragment newInstance(String eid, String param2) {
        SightDayFragment fragment = new SightDayFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns the view model's raw level list into line-chart points, one per entry, placed at the
     * entry's minute of day. It also toggles the no-data overlay and chart touch based on whether
     * any real level exists.
     */
    private void buildSightChart(List<HistogramEntry> histogramEntryList) {
        // max starts at -1, so a list whose values are all negative counts as no data: the overlay
        // shows and touch stays off.
        int max = -1;
        for (HistogramEntry histogramEntry : histogramEntryList) {
            max = Math.max(histogramEntry.getValue(), max);
        }
        if (max >= 0) {
            noDataLayout.setVisibility(View.GONE);
            lineChart.setHighlightPerTapEnabled(true);
            lineChart.setTouchEnabled(true);
            lineChart.setHighlightPerDragEnabled(true);
            if (isSpecialWatch) {
                detailLayout.setVisibility(View.VISIBLE);
                fatigueText.setVisibility(View.VISIBLE);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            lineChart.setHighlightPerTapEnabled(false);
            lineChart.setTouchEnabled(false);
            lineChart.setHighlightPerDragEnabled(false);
            if (isSpecialWatch) {
                detailLayout.setVisibility(View.GONE);
                fatigueText.setVisibility(View.GONE);
            }
        }
        ArrayList<Entry> newValues = new ArrayList<>();
        for (int i = 0; i < histogramEntryList.size(); i++) {
            String timeStamp = histogramEntryList.get(i).getTime();
            int level = histogramEntryList.get(i).getValue();
            // Two-level mapping: levels 0 to 2 become 1, level 3 becomes 2, and anything else
            // stays 0. For the four-level layout, the next block overwrites this with level + 1,
            // so level 2 plots at 3.
            int value = 0;
            if (level >= 0 && level <= 2) {
                value = 1;
            } else if (level == 3) {
                value = 2;
            }
            if (!isSpecialWatch) {
                value = histogramEntryList.get(i).getValue() + 1;
            }
            // The x value is the minute of day in the default time zone, read from the entry's
            // timestamp. For example, 14:30 gives 14 * 60 + 30 = 870.
            Date date = TimeUtil.getDataFromTimeStamp(timeStamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int x = hour * 60 + minute;
            newValues.add(new Entry(x, value));
        }
        // A line needs two points. A lone point at (870, 2) gets a partner at (880, 2) so a short
        // flat segment is drawn.
        if (newValues.size() == 1) {
            // 只有一个点时，在10分钟后补一个相同值的点
            newValues.add(new Entry(newValues.get(0).getX() + 10f, newValues.get(0).getY()));
        }
        // The line data set expects entries in ascending x order, and the timestamps are not
        // guaranteed to arrive sorted.
        newValues.sort((e1, e2) -> compareEntries(e1, e2));
        // Reuses the existing data set when one exists. Entries are replaced, then the set, the
        // data and the chart are notified in that order so ranges are recomputed before the
        // redraw.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setEntries(newValues);
            set1.notifyDataSetChanged();  // 刷新数据集
            lineChart.getData().notifyDataChanged();  // 刷新图表数据
            lineChart.notifyDataSetChanged();

        } else {
            // 创建一个数据集
            LineDataSet set = new LineDataSet(newValues, "brain");
            set.setDrawIcons(false);
            set.setDrawValues(false);
            set.setDrawCircleHole(false);
            set.setDrawFilled(true);
            set.setDrawCircles(false);
            set.setLineWidth(1f);
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set.setColor(getResources().getColor(R.color.health_color3));
            set.setFillDrawable(getResources().getDrawable(R.drawable.health_step_trend_border));
            set.setHighLightColor(getResources().getColor(R.color.health_color3));
            set.setDrawHorizontalHighlightIndicator(false);

            // 创建数据集集合（目前只有一个数据集）
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            // 创建LineData对象
            LineData data = new LineData(dataSets);
            // 将数据应用到图表上
            lineChart.setData(data);
        }
        // Stream.toList is only available from API 34 (UPSIDE_DOWN_CAKE), so that log call is
        // guarded by the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LogUtil.e("setSightChartData values22222 = " + String.valueOf(lineChart.getLineData().getDataSets().stream().toList()));
        }
        LogUtil.e("setSightChartData values33333 = " + lineChart.getData().getDataSets().toString());
        lineChart.invalidate();
    }

    /**
     * Builds pie slices from the four category totals. A null summary gives equal placeholder
     * slices: four, or two for the two-level layout. The two-level layout merges the first three
     * categories into one slice against the fourth.
     */
    private void buildPieData(DailyVisualFatigue sightSummaryEntryList) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        if (sightSummaryEntryList == null && !isSpecialWatch) {
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
        } else if (sightSummaryEntryList == null && isSpecialWatch) {
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
        } else if (isSpecialWatch) {
            // 不足最大值2%的非零值按2%显示
            int maxValue = Math.max(sightSummaryEntryList.getFirstCategory().getValue() + sightSummaryEntryList.getSecondCategory().getValue() + sightSummaryEntryList.getThirdCategory().getValue(), sightSummaryEntryList.getFourthCategory().getValue());
            // Nonzero values below 2% of the largest slice are raised to that threshold so they
            // stay visible. For example, slices of 5 and 600 give a threshold of (int) 12.0 = 12,
            // so 5 becomes 12. A largest value under 50 gives a threshold of 0, and nothing is
            // raised.
            int threshold = (int) (maxValue * 0.02);
            int firstThreeValue = sightSummaryEntryList.getFirstCategory().getValue() + sightSummaryEntryList.getSecondCategory().getValue() + sightSummaryEntryList.getThirdCategory().getValue();
            int fourthValue = sightSummaryEntryList.getFourthCategory().getValue();
            if (firstThreeValue > 0 && firstThreeValue < threshold) {
                firstThreeValue = threshold;
            }
            if (fourthValue > 0 && fourthValue < threshold) {
                fourthValue = threshold;
            }
            entries.add(new PieEntry(firstThreeValue, ""));
            entries.add(new PieEntry(fourthValue, ""));
        } else {
            // 不足最大值2%的非零值按2%显示
            int maxValue = Math.max(Math.max(sightSummaryEntryList.getFirstCategory().getValue(), sightSummaryEntryList.getSecondCategory().getValue()), Math.max(sightSummaryEntryList.getThirdCategory().getValue(), sightSummaryEntryList.getFourthCategory().getValue()));
            int threshold = (int) (maxValue * 0.02);
            int firstValue = sightSummaryEntryList.getFirstCategory().getValue();
            int secondValue = sightSummaryEntryList.getSecondCategory().getValue();
            int thirdValue = sightSummaryEntryList.getThirdCategory().getValue();
            int fourthValue = sightSummaryEntryList.getFourthCategory().getValue();
            if (firstValue > 0 && firstValue < threshold) {
                firstValue = threshold;
            }
            if (secondValue > 0 && secondValue < threshold) {
                secondValue = threshold;
            }
            if (thirdValue > 0 && thirdValue < threshold) {
                thirdValue = threshold;
            }
            if (fourthValue > 0 && fourthValue < threshold) {
                fourthValue = threshold;
            }
            entries.add(new PieEntry(firstValue, ""));
            entries.add(new PieEntry(secondValue, ""));
            entries.add(new PieEntry(thirdValue, ""));
            entries.add(new PieEntry(fourthValue, ""));
        }
        // 创建数据集
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0f, 40f));
        dataSet.setSelectionShift(5f);
        // 创建颜色数组
        ArrayList<Integer> colors = new ArrayList<>();
        // Colors map to slices by position, so their order must follow the order the entries were
        // added.
        if (isSpecialWatch) {
            colors.add(getResources().getColor(R.color.health_color8));
            colors.add(getResources().getColor(R.color.health_q2));
        } else {
            colors.add(getResources().getColor(R.color.health_q1));
            colors.add(getResources().getColor(R.color.health_q2));
            colors.add(getResources().getColor(R.color.health_q3));
            colors.add(getResources().getColor(R.color.health_q4));
        }
        dataSet.setColors(colors);
        // 创建饼图数据对象
        PieData data = new PieData(dataSet);
        // Values would be formatted as percentages, but value drawing is turned off, so only slice
        // sizes are visible.
        data.setValueFormatter(new PercentValueFormatter());
        data.setDrawValues(false);
        // 设置饼图数据
        pieChart.setData(data);
        // Clears any leftover highlight from earlier data.
        pieChart.highlightValue(null);
        // 刷新图表
        pieChart.invalidate();

    }

    /**
     * Moves `date` forward one day unless it is already today (as judged by TimeUtil.isTheSameDay
     * against now), in which case nothing changes. It calls the view model directly rather than
     * loadData, so the loading dialog is not shown for this reload. On a parse failure, `date`
     * keeps its value and only the stack trace is printed.
     */
    private void moveToNextDay() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date iniDate = sdf.parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(iniDate);
            boolean theSameDay = TimeUtil.isTheSameDay(iniDate, Calendar.getInstance().getTime());
            if (theSameDay) {
                return;
            }
            // Increase date by one day
            instance.add(Calendar.DAY_OF_YEAR, 1);
            Date newDate = instance.getTime();
            date = sdf.format(newDate);

            // Update UI with new date
            int month = instance.get(Calendar.MONTH) + 1;
            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);

            // Label is month + month unit + day + day unit, the same form as getDisplayTimeText
            // and the calendar dialog.
            String newDateStr = month + getString(R.string.label_m) + dayOfMonth + getString(R.string.day) + "";
            dateText.setText(newDateStr);
            LogUtil.e("toNextDay : " + newDateStr);
            clearCharts();
            viewModel.clear();
            viewModel.loadData(app, date, watchData.getEid(), requireContext());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves `date` back one day with no lower bound, then clears the charts and reloads through
     * the view model without showing the loading dialog. A parse failure leaves everything
     * unchanged.
     */
    private void moveToPreviousDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date currentDate = sdf.parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(currentDate);

            // Decrease date by one day
            instance.add(Calendar.DAY_OF_YEAR, -1);
            Date newDate = instance.getTime();
            date = sdf.format(newDate);

            // Update UI with new date
            int month = instance.get(Calendar.MONTH) + 1;
            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);

            String oldDateStr = month + getString(R.string.label_m) + dayOfMonth + getString(R.string.day) + "";
            LogUtil.e("toPreDay : " + oldDateStr);
            dateText.setText(oldDateStr);

            clearCharts();

            viewModel.clear();
            viewModel.loadData(app, date, watchData.getEid(), requireContext());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a yyyyMMdd string into the month/day label; returns an empty string if the text
     * cannot be parsed.
     */
    private String getDisplayTimeText(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date iniDate = simpleDateFormat.parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(iniDate);
            int month = instance.get(Calendar.MONTH) + 1;  // Months are indexed from 0 in Java
            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
            String timeText = month + getString(R.string.label_m) + dayOfMonth + getString(R.string.day) + "";
            return timeText;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Looks up the views, wires the date controls and registers every LiveData observer on the
     * view lifecycle. The cast requires the host to be SightMainActivity.
     */
    private void initView(View view) {
        loadingDialog = ((SightMainActivity) getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        ImageView preDayBtn = view.findViewById(R.id.day_btn_previous_day);
        preDayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到前一天
                moveToPreviousDay();
                // Runs after the move so the view model receives the updated date; its today flag
                // then drives the next-day button through the observer below.
                viewModel.updateToday(date);
            }
        });
        ImageView nextDayBtn = view.findViewById(R.id.day_btn_next_day);
        // Sets the today flag for the starting date so the next-day button begins with the right
        // visibility.
        viewModel.updateToday(date);
        nextDayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到后一天，但不能超过当前日期
                moveToNextDay();
                viewModel.updateToday(date);
            }
        });
        noDataLayout = view.findViewById(R.id.cl_no_data_view);
        // titleText is only looked up for the two-level layout and stays null otherwise.
        if (isSpecialWatch) {
            titleText = view.findViewById(R.id.tv_chart_title);
            titleText.setText(getString(R.string.watch_fatigue_detail));
        }
        LinearLayout dateRoot = view.findViewById(R.id.ll_date_root);

        dateText = view.findViewById(R.id.tv_date_text);
        dateText.setText(getDisplayTimeText(date));
        dateRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-positive result from converting `date` makes the calendar open on the
                // current time instead.
                long millisToEditDate = TimeUtil.getMillisByTime(date);
                XunCalendarSelectDialog xunCalendarSelectDialog = new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.health_select_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.ensure))
                        .setCancelText(getString(R.string.cancel));
                if (millisToEditDate <= 0) {
                    xunCalendarSelectDialog.setDefaultDate(System.currentTimeMillis());
                } else {
                    xunCalendarSelectDialog.setDefaultDate(millisToEditDate);
                }
                xunCalendarSelectDialog.setOnDateSelectedListener(date -> null)
                        .setOnConfirmListener(selectedMillis -> {
                            // The confirm callback can fire after the fragment has lost its view;
                            // returning early avoids touching views that are gone.
                            if (!SightDayFragment.this.isAdded() || getView() == null) {
                                return null;
                            }
                            Calendar instance = Calendar.getInstance();
                            instance.setTimeInMillis(selectedMillis);
                            int month = instance.get(Calendar.MONTH) + 1;
                            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
                            String dateText1 = month + getString(R.string.label_m) + dayOfMonth + getString(R.string.day) + "";
                            dateText.setText(dateText1);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            // Stores the picked day as yyyyMMdd. It then clears the charts,
                            // refreshes the today flag, resets the entries and reloads through
                            // loadData, so the dialog shows for this path.
                            date = sdf.format(instance.getTime());
                            clearCharts();
                            viewModel.clear();
                            viewModel.updateToday(date);
                            viewModel.resetEntries();
                            loadData();
                            return null;
                        }).setOnCancelListener(() -> null)
                        .show();

            }
        });
        scoreText = view.findViewById(R.id.tv_value);
        timeText = view.findViewById(R.id.tv_time_text);
        TextView tvWatchTip = view.findViewById(R.id.tv_watch_tips);
        ImageView imageView = view.findViewById(R.id.iv_tag);
        TextView tvDeep = view.findViewById(R.id.day_tv_deep_sleep_entry_value);
        TextView tvLight = view.findViewById(R.id.day_tv_shallow_sleep_entry_value);
        TextView tvRem = view.findViewById(R.id.day_tv_rem_entry_value);
        TextView tvAwake = view.findViewById(R.id.day_tv_awake_entry_value);
        detailLayout = view.findViewById(R.id.ll_detail_view);
        fatigueText = view.findViewById(R.id.tv_fatigue_detail);
        RelativeLayout rl1 = view.findViewById(R.id.rl_1);
        RelativeLayout rl2 = view.findViewById(R.id.rl_2);
        // The two-level layout relabels the first two rows, hides the other two and starts with
        // the detail views hidden until data or detail text arrives.
        if (isSpecialWatch) {
            TextView tvDeepTip = view.findViewById(R.id.day_tv_deep_sleep_entry_tip);
            tvDeepTip.setText(getString(R.string.health_v3_sight_no_fatigue));
            TextView tvLightTip = view.findViewById(R.id.day_tv_shallow_sleep_entry_tip);
            tvLightTip.setText(getString(R.string.health_v3_sight_mild_fatigue));
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            fatigueText.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.ic_fatigue);
        }
        viewModel.getEntries().observe(getViewLifecycleOwner(), new Observer<List<HistogramEntry>>() {
            @Override
            public void onChanged(List<HistogramEntry> histogramEntryList) {
                // A null or empty list is ignored. Otherwise the last entry supplies the summary
                // and time text, and a time of "0" shows "--".
                if (histogramEntryList != null && histogramEntryList.size() > 0) {
                    buildSightChart(histogramEntryList);
                    HistogramEntry histogramEntry = histogramEntryList.get(histogramEntryList.size() - 1);
                    scoreText.setText(viewModel.titleFor(app, histogramEntry.getValue()));
                    String time = histogramEntry.getTime().equals("0") ? "--" : TimeUtil.getTimeHHMM(histogramEntry.getTime());
                    timeText.setText(time);
                }
            }
        });
        viewModel.getHistogram().observe(getViewLifecycleOwner(), new Observer<DailyVisualFatigue>() {
            @Override
            public void onChanged(DailyVisualFatigue sightSummaryEntryList) {
                if (sightSummaryEntryList != null) {
                    buildPieData(sightSummaryEntryList);
                    // The two-level layout shows the first three categories added together and the
                    // fourth on its own. For example, 30 + 20 + 10 = 60 shows as 1 hour 0 minutes.
                    if (isSpecialWatch) {
                        int total = sightSummaryEntryList.getFirstCategory().getValue() +
                                sightSummaryEntryList.getSecondCategory().getValue() + sightSummaryEntryList.getThirdCategory().getValue();
                        int normal = sightSummaryEntryList.getFourthCategory().getValue();
                        tvDeep.setText(formatMinutes(total));
                        tvLight.setText(formatMinutes(normal));
                    } else {
                        tvDeep.setText(formatMinutes(sightSummaryEntryList.getFirstCategory().getValue()));
                        tvLight.setText(formatMinutes(sightSummaryEntryList.getSecondCategory().getValue()));
                        tvRem.setText(formatMinutes(sightSummaryEntryList.getThirdCategory().getValue()));
                        tvAwake.setText(formatMinutes(sightSummaryEntryList.getFourthCategory().getValue()));
                    }
                } else {
                    // No summary draws the placeholder pie and blanks all four totals.
                    buildPieData(null);
                    tvDeep.setText("");
                    tvLight.setText("");
                    tvRem.setText("");
                    tvAwake.setText("");
                }
            }
        });

        viewModel.getSummary().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                scoreText.setText(s);
            }
        });
        viewModel.getDetailText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                // A null text or "--" hides both detail views; any other text shows them and fills
                // the tip.
                if (text == null || text.equals("--")) {
                    detailLayout.setVisibility(View.GONE);
                    fatigueText.setVisibility(View.GONE);
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    fatigueText.setVisibility(View.VISIBLE);
                    tvWatchTip.setText(text);
                }
            }
        });
        fatigueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils.isFastClick flags are dropped, so rapid taps do not open
                // several advice dialogs.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                new FatigueAdviceDialog(getActivity()).show();
            }
        });

        viewModel.getToday().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null) {
                    // INVISIBLE rather than GONE keeps the button's space, so the date row does
                    // not shift when today is reached.
                    nextDayBtn.setVisibility(aBoolean ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        viewModel.getFinishedLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // Dismisses only when the view model reports completion and the shared dialog is
                // still open.
                if (finished != null && finished) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Also closes the dialog as soon as loading reports false.
                if (!isLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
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
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        viewModel = new ViewModelProvider(this).get(DaySightViewModel.class);
        date = TimeUtil.getDay();
        // Must be set here, before onCreateView, because view and chart setup read it.
        isSpecialWatch = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType()) ||
                "SW780".equals(app.getCurUser().getFocusWatch().getDeviceType());

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView runs before bindCharts. The observers it registers fire only once the view
        // lifecycle is started, by which time lineChart and pieChart are bound.
        View root = inflater.inflate(R.layout.fragment_and_health_sight_day, container, false);
        initView(root);
        bindCharts(root);
        return root;
    }

    @Override
    public void onDestroy() {
        // The dialog belongs to the activity, so it is closed here to avoid leaving it on screen
        // after this fragment is gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the current date each time the fragment is shown again after being hidden.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view and its observers exist.
        loadData();
    }

}
