/*
 * Shows one day of emotion readings for a watch: a bar or line chart of mood across the day, a pie
 * chart of the four mood shares, and text for the selected or latest mood, its time and a tip.
 * onCreate reads the watch id, creates EmotionDayViewModel, starts on the current day and picks
 * the chart type from the focused watch's device type. onCreateView wires the views and LiveData
 * observers, then configures the charts, and onViewCreated triggers the first load. Each load goes
 * through the view model's loadFromCloud, whose LiveData results reach the observers that fill the
 * charts and texts and dismiss the shared loading dialog. Changing the day with the arrows or the
 * calendar dialog updates the day field, clears the charts and view-model data, and reloads.
 */
package com.evdevan.xun.healthV3.emotion.fragments;

import android.annotation.SuppressLint;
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
import com.github.mikephil.newcharting.charts.LineChart;
import com.github.mikephil.newcharting.charts.PieChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.AxisBase;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.BarData2;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.ChartData;
import com.welderex.wear.EmotionBar;
import com.welderex.wear.Highlight;
import com.welderex.wear.HistogramEntry;
import com.welderex.wear.ILineDataSet;
import com.welderex.wear.IPieDataSet;
import com.welderex.wear.LineData;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.welderex.wear.ValueRange;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.emotion.EmotionMainActivity;
import com.evdevan.xun.healthV3.emotion.viewmodels.EmotionDayViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EmotionDayFragment extends Fragment {

    /**
     * Watch id read from the "eid" argument in onCreate and passed to loadFromCloud by
     * requestData.
     */
    private String eid;
    /**
     * Looked up from the current user by eid in onCreate; the day-arrow handlers take the id for
     * reloads from this object rather than from eid.
     */
    private WatchData watchData;
    private BralalorApp app;
    /**
     * Only one of barChart and lineChart is shown, chosen by sw779 in bindCharts; both are looked
     * up, so clearCharts can clear lineChart even when the bar chart is the visible one.
     */
    private BarChart barChart;
    private LineChart lineChart;
    private PieChart pieChart;
    private TextView dateText;
    /**
     * Shown when the loaded list holds no value of zero or more, and hidden otherwise, by
     * setBarData and setLineData.
     */
    private ConstraintLayout emptyLayout;

    private TextView valueText;
    private TextView timeText;
    /**
     * Owned by the host EmotionMainActivity, not created here; shown by requestData and dismissed
     * by the doneTime and loadingFlag observers and by onDestroy.
     */
    private LoadingDialog5 loadingDialog;
    /**
     * Selected day as a yyyyMMdd string; it starts at TimeUtil.getDay() and is changed only by
     * toNextDay, toPreDay and the calendar confirm handler.
     */
    private String day;
    /**
     * True when the focused watch's device type equals "SW779"; it selects the line chart over the
     * bar chart and shows the extra subtitle in initView.
     */
    private boolean sw779 = false;

    private EmotionDayViewModel viewModel;
    private TextView subtitleText;

    /**
     * Resets the chart views before another day is loaded so old data is not shown while the
     * request is pending; barChart is left alone here and its data is overwritten by setBarData.
     */
    private void clearCharts() {
        lineChart.clear();
        pieChart.clear();
        timeText.setText("--");
    }

    /**
     * Splits a minute-of-day count into zero-padded hours and minutes, for example 135 gives 2 and
     * 15, so the result is "02:15"; values of 1440 or more give hours of 24 or above.
     */
    private String formatMinutes(int minutes) {
        int hours = minutes / 60;       // 整 hour
        int remainingMinutes = minutes % 60; // 剩餘的分鐘數
        return padTwoDigits(hours) + ":" + padTwoDigits(remainingMinutes);
    }

    /**
     * The string "0" marks an item without a time and yields the placeholder "--" rather than a
     * parse attempt.
     */
    private String formatDateTime(String timestamp) {
        if (timestamp.equals("0")) return "--";
        // 定義原始格式（yyyyMMddHHmm）
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

        // 定義目標格式（HH:mm）
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // A timestamp that does not match yyyyMMddHHmm is rethrown unchecked, so a malformed time
        // from the view model ends the calling listener or observer with an exception.
        try {
            // 將原始字符串解析為 Date 對象
            Date date = inputFormat.parse(timestamp);

            // 將 Date 對象格式化為目標字符串
            return outputFormat.format(date);
        } catch (ParseException e) {

            // 在真實應用中，您可能會想要處理更優雅錯誤
            throw new RuntimeException(e);
        }
    }

    /**
     * Pads to at least two digits, so 7 becomes "07" while 124 stays "124".
     */
    private String padTwoDigits(int da) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("00");
        return df.format(da);
    }

    /**
     * Shows the loading dialog before asking the view model to load the current day; the dialog is
     * closed later by the doneTime or loadingFlag observers rather than here.
     */
    private void requestData() {


        if (loadingDialog != null)
            loadingDialog.show();

        viewModel.loadFromCloud(app, day, eid, requireContext());

    }

    /**
     * Must run after initView, because the setup methods call into viewModel and the chart
     * listeners write to timeText, which initView binds.
     */
    private void bindCharts(View view) {
        barChart = view.findViewById(R.id.ef_bar_chart);
        lineChart = view.findViewById(R.id.ef_line_chart);
        pieChart = view.findViewById(R.id.ef_day_month_pie_chart);

        if (sw779) {
            lineChart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
            setupLineChart();

        } else {

            lineChart.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            setupBarChart();

        }

        setupPieChart();


    }

    /**
     * Configures the bar chart used when sw779 is false; the bar data itself is set later by
     * setBarData.
     */
    private void setupBarChart() {
        barChart.setBackgroundColor(Color.WHITE);
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText(getString(R.string.emotion_no_data));
        barChart.setTouchEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(true);
        barChart.setPinchZoom(true);
        barChart.getAxisLeft().setEnabled(false);
        barChart.getLegend().setEnabled(false);


        barChart.setBackgroundColor(Color.WHITE);

        barChart.setDrawGridBackground(false);

        barChart.setExtraBottomOffset(16f);
        barChart.setExtraLeftOffset(6f);
        // Tells the view model which empty-state layout applies before any data arrives.
        viewModel.showEmptyState(sw779);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // The x range runs to 48; the label formatter below puts 00:00 at 0 and 06:00 at 12, so in
        // the labels each unit spans half an hour.
        xAxis.setAxisMaximum(12f * 4);
        xAxis.Q(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forcing five labels lands them on 0, 12, 24, 36 and 48 for this range, the only x values
        // the formatter below names.
        xAxis.setLabelCount(5, true);
        xAxis.setTextColor(getResources().getColor(R.color.mainColor));
        xAxis.setTextSize(10f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));

        // 具體數值的位置顯示
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                LogUtil.e("xAxis x = " + x);

                // Any x other than the five exact multiples of 12 gets an empty label.
                return x == 0 ? "00:00"
                        : x == 12 ? "06:00"
                        : x == 24 ? "12:00"
                        : x == 36 ? "18:00"
                        : x == 48 ? "24:00" : "";
            }
        });

        YAxis axisRight = barChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.enableGridDashedLine(10, 10f, 0f);
        // The right axis runs up to 4, one step per mood value; the formatter maps 1 to 4 to the
        // happy, peace, nervous and sad strings and leaves other values blank.
        axisRight.setAxisMaximum(4);
        axisRight.Q(0);
        axisRight.setLabelCount(4);
        axisRight.setTextColor(getResources().getColor(R.color.black_data));
        // Y 軸文字
        axisRight.setTextSize(12f);
        axisRight.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {


                return value == 1 ? EmotionDayFragment.this.getString(R.string.emotion_status_happy) :
                        value == 2 ? EmotionDayFragment.this.getString(R.string.emotion_status_peace) :
                                value == 3 ? EmotionDayFragment.this.getString(R.string.emotion_status_nervous) :
                                        value == 4 ? EmotionDayFragment.this.getString(R.string.emotion_status_sad) : "";
            }

        });

        // On tap, the highlighted bar height is rounded to a mood value for the summary text, and
        // the bar's x is matched against the loaded items' indexes to show that item's time.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 選中的數據值
                int valueIndex = Math.round(h.getY());
                String periodLabel = viewModel.getMoodDesc(app, valueIndex);
                // postValue goes through the summary LiveData, whose observer in
                // materialPercentSetup updates valueText.
                viewModel.getSummaryTxt().postValue(periodLabel);



                int timeIndex = Math.round(h.getX()); // 四捨五入成最接近的整數
                if (viewModel.getDayItemsLiveData() != null && viewModel.getDayItemsLiveData().getValue() != null) {
                    // Only the first item whose index equals the rounded x is used; if none
                    // matches, timeText keeps its previous text.
                    for (EmotionBar dayItem : viewModel.getDayItemsLiveData().getValue()) {
                        if (dayItem.getIndex() == timeIndex) {
                            String time = formatDateTime(dayItem.getTime()); // 格式化時間戳記
                            timeText.setText(time); // 設定時間文本
                            break; // 找到匹配的項目後退出迴圈
                        }
                    }
                }


            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Configures the line chart used when sw779 is true; its x values are minutes of the day as
     * built by setLineData.
     */
    private void setupLineChart() {
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText(getString(R.string.emotion_no_data));
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(true);
        lineChart.setPinchZoom(true);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getLegend().setEnabled(false);


        lineChart.setBackgroundColor(Color.WHITE);

        lineChart.setDrawGridBackground(false);

        lineChart.setExtraBottomOffset(16f);
        lineChart.setExtraLeftOffset(10f);

        viewModel.showEmptyState(sw779);

        // Touch and highlighting stay off until setLineData finds at least one value of zero or
        // more and turns them back on.
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(getResources().getColor(R.color.lighter_grey));
        xAxis.setDrawGridLines(true);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        // The x range reaches 1470, so entries up to the last minute of the day, 1439, fit inside
        // the axis.
        xAxis.setAxisMaximum(1470f);
        xAxis.Q(-30f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With the label count forced to 25 the library spaces labels evenly across the axis
        // range, and only positions whose truncated value equals one of the five numbers below get
        // text.
        xAxis.setLabelCount(25, true);
        xAxis.setTextColor(getResources().getColor(R.color.dim_grey));
        xAxis.setTextSize(10f);

        // X 具體數值的位置顯示

        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {


                // The value is truncated to int before comparing, so a label position such as
                // 345.9 still matches 345; every other position gets an empty label.
                return (int) value == 32 ? "00:00"
                        : (int) value == 345 ? "06:00"
                        : (int) value == 720 ? "12:00"
                        : (int) value == 1095 ? "18:00"
                        : (int) value == 1407 ? "24:00" : "";
            }
        });


        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.enableGridDashedLine(10, 10f, 0f);
        axisRight.setAxisMaximum(4);
        axisRight.Q(0);
        axisRight.setLabelCount(4);
        axisRight.setTextColor(getResources().getColor(R.color.black_data));

        // Y 軸文字
        axisRight.setTextSize(12f);
        axisRight.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {


                return value == 1 ? EmotionDayFragment.this.getString(R.string.emotion_status_happy) :
                        value == 2 ? EmotionDayFragment.this.getString(R.string.emotion_status_peace) :
                                value == 3 ? EmotionDayFragment.this.getString(R.string.emotion_status_nervous) :
                                        value == 4 ? EmotionDayFragment.this.getString(R.string.emotion_status_sad) : "";
            }
        });

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 選中的數據值
                int valueIndex = Math.round(h.getY());
                String periodLabel = viewModel.getMoodDesc(app, valueIndex);
                viewModel.getSummaryTxt().postValue(periodLabel);



                // On this chart x is already a minute of the day, so it is formatted directly, for
                // example 615 shows as "10:15", instead of being looked up in a list.
                int timeIndex = Math.round(h.getX()); // 四捨五入成最接近的整數

                // A negative x, which lies in the axis area below zero, shows "--" instead of a
                // time.
                String time = timeIndex >= 0 ? formatMinutes(timeIndex) : "--";
                timeText.setText(time);


            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * The pie chart is display only: touch, rotation and tap highlighting are off, and setPieData
     * supplies the slices.
     */
    private void setupPieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        // Percent mode makes each slice's angle its share of the four values, so setPieData can
        // pass raw counts.
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.no_data));
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);


        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(R.string.emotion_title_report));
        pieChart.setCenterTextSize(10);

        pieChart.setRotationEnabled(false);
        pieChart.getLegend().setEnabled(false);

        pieChart.setTouchEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);


    }


    /**
     * Orders entries by x so setLineData can sort its points by minute of the day.
     */
    private static int compareByX(Entry e1, Entry e2) {
        return Float.compare(e1.getX(), e2.getX());
    }

    /**
     * Stores the two strings in the fragment arguments under the keys "eid" and "param2"; onCreate
     * reads the "eid" key.
     */
    public static EmotionDayFragment newInstance(String eid, String param2) {
        EmotionDayFragment fragment = new EmotionDayFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 設置餅圖數據
     */
    private void setPieData(HashMap<Integer, Integer> list) {

        // Exactly four entries are added in the order happy, peace, nervous, sad, matching the
        // order of the four colours below.
        ArrayList<PieEntry> entries = new ArrayList<>();
        // 如果是空資料 就顯示四份1
        if (list == null) {

            // With no data each slice gets 1, so the ring shows four equal parts instead of the
            // chart's no-data text.
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));

        } else {

            // Map keys 1 to 4 are the mood values; a missing key counts as 0, which draws no slice
            // for that mood.
            int valueA = list.get(1) == null ? 0 : list.get(1);
            int valueB = list.get(2) == null ? 0 : list.get(2);
            int valueC = list.get(3) == null ? 0 : list.get(3);
            int valueD = list.get(4) == null ? 0 : list.get(4);

            // A floor of 2 percent of the largest value, truncated to int; for a largest value of
            // 500 it is 10, while for a largest value below 50 it is 0 and nothing is raised.
            int base = (int) (Math.max(Math.max(valueA, valueB), Math.max(valueC, valueD)) * 0.02);

            // A nonzero value below the floor is raised to it so a tiny share stays visible, for
            // example 3 becomes 10 when the floor is 10; zero stays zero, so the observer's
            // percent texts are unaffected.
            valueA = valueA > 0 && valueA < base ? base : valueA;
            valueB = valueB > 0 && valueB < base ? base : valueB;
            valueC = valueC > 0 && valueC < base ? base : valueC;
            valueD = valueD > 0 && valueD < base ? base : valueD;

            entries.add(new PieEntry(valueA, ""));
            entries.add(new PieEntry(valueB, ""));
            entries.add(new PieEntry(valueC, ""));
            entries.add(new PieEntry(valueD, ""));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0, 40));
        dataSet.setSelectionShift(5f);


        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.emotionHappy));
        colors.add(getResources().getColor(R.color.emotionPeace));
        colors.add(getResources().getColor(R.color.emotionNervous));
        colors.add(getResources().getColor(R.color.emotionSad));
        dataSet.setColors(colors);

        //In Percents
        ChartData<IPieDataSet> dataSets = new PieData(dataSet);
        dataSets.setValueFormatter(new PercentValueFormatter());

        dataSets.setDrawValues(false);

        pieChart.setData(dataSets);
        // Clears any leftover highlight so no slice is drawn shifted after new data is set.
        pieChart.highlightValue(null);
        pieChart.invalidate();

    }

    /**
     * Splits the day's items into four data sets by mood value so each mood gets its own bar
     * colour, with the bar's x taken from the item index and its height from the value.
     */
    private void setBarData(List<EmotionBar> list) {

        // Starts below any valid value, so an empty list, or one with only negative values, keeps
        // -1 and shows the empty layout.
        int emotionMax = -1;
        for (EmotionBar item : list)
            emotionMax = Math.max(item.getValue(), emotionMax);

        if (emotionMax >= 0)
            emptyLayout.setVisibility(View.GONE);
        else
            emptyLayout.setVisibility(View.VISIBLE);

        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();
        ArrayList<BarEntry> values3 = new ArrayList<>();
        ArrayList<BarEntry> values4 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            EmotionBar item = list.get(i);
            BarEntry barEntry = new BarEntry(item.getIndex(), item.getValue());

            // Values 1, 2 and 3 get their own set; every other value, including 0 and negatives,
            // goes into the fourth set drawn in the sad colour.
            if (item.getValue() == 1)
                values1.add(barEntry);
            else if (item.getValue() == 2)
                values2.add(barEntry);
            else if (item.getValue() == 3)
                values3.add(barEntry);
            else
                values4.add(barEntry);
        }
        BarDataSet set1, set2, set3, set4;
        // Existing data is reused by replacing the entries of data sets 0 to 3, which assumes the
        // chart still holds the four sets created in the else branch; both notify calls are needed
        // so the chart recomputes its bounds before invalidate.
        if (barChart.getData() != null &&
                ((BarData2) barChart.getData()).getDataSetCount() > 0) {

            set1 = ((BarData2) barChart.getData()).getDataSetByIndex(0);
            set2 = ((BarData2) barChart.getData()).getDataSetByIndex(1);
            set3 = ((BarData2) barChart.getData()).getDataSetByIndex(2);
            set4 = ((BarData2) barChart.getData()).getDataSetByIndex(3);

            set1.setEntries(values1);
            set2.setEntries(values2);
            set3.setEntries(values3);
            set4.setEntries(values4);

            ((BarData2) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values1, "happy");
            set2 = new BarDataSet(values2, "peace");
            set3 = new BarDataSet(values3, "nervous");
            set4 = new BarDataSet(values4, "low");

            set1.setDrawIcons(false);

            set2.setDrawIcons(false);
            set3.setDrawIcons(false);
            set4.setDrawIcons(false);

            set1.setDrawValues(false);
            set2.setDrawValues(false);
            set3.setDrawValues(false);
            set4.setDrawValues(false);

            // All four sets are bound to the right axis, the only y axis enabled, so heights match
            // its 0 to 4 mood labels.
            set1.setAxisDependency(com.github.mikephil.newcharting.components.YAxis.AxisDependency.RIGHT);
            set2.setAxisDependency(com.github.mikephil.newcharting.components.YAxis.AxisDependency.RIGHT);
            set3.setAxisDependency(com.github.mikephil.newcharting.components.YAxis.AxisDependency.RIGHT);
            set4.setAxisDependency(com.github.mikephil.newcharting.components.YAxis.AxisDependency.RIGHT);

            set1.setColor(getResources().getColor(R.color.emotionHappy));
            set2.setColor(getResources().getColor(R.color.emotionPeace));
            set3.setColor(getResources().getColor(R.color.emotionNervous));
            set4.setColor(getResources().getColor(R.color.emotionSad));

            BarData2 barData = new BarData2(set1, set2, set3, set4);

            barChart.setData(barData);
        }
        barChart.invalidate();
    }


    /**
     * Converts each item's timestamp into a minute of the day for x, with the mood value as y, and
     * draws the result as a single filled line.
     */
    private void setLineData(List<HistogramEntry> list) {

        LogUtil.i("---setBrainChartData---sort--" + list.toString());

        // Starts below any valid value; when every value is negative the empty layout is shown and
        // chart touch stays off.
        int aiStatusMax = -1;
        for (HistogramEntry item : list) {
            aiStatusMax = Math.max(item.getValue(), aiStatusMax);
        }

        if (aiStatusMax >= 0) {
            emptyLayout.setVisibility(View.GONE);
            lineChart.setHighlightPerTapEnabled(true);
            lineChart.setTouchEnabled(true);
            lineChart.setHighlightPerDragEnabled(true);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            lineChart.setHighlightPerTapEnabled(false);
            lineChart.setTouchEnabled(false);
            lineChart.setHighlightPerDragEnabled(false);

        }


        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String ts = list.get(i).getTime();
            int effectIndex = list.get(i).getValue(); // 狀態
            Date time = TimeUtil.getDataFromTimeStamp(ts);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            // For example 13:25 gives 13 * 60 + 25 = 805; the date part of the timestamp is
            // dropped, so items from different days would share the same axis.
            int minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            entries.add(new Entry(minuteOfDay, effectIndex));
        }

        // The items may arrive in any order, so points are sorted by minute to draw the line left
        // to right.
        entries.sort((Comparator<? super Entry>) (a, b) -> compareByX(a, b));

        // A single point cannot form a line segment, so a copy ten minutes later with the same
        // mood is added; for a point at 600 the copy sits at 610.
        if (entries.size() == 1) {

            Entry onlyEntry = entries.get(0);
            entries.add(new Entry(onlyEntry.getX() + 10, onlyEntry.getY()));

        }

        LineDataSet set1;
        // When a data set already exists its entries are swapped in place and every level is
        // notified, so the chart recalculates its range before redrawing.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setEntries(entries);
            set1.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(entries, "emotion");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);

            set1.setAxisDependency(com.github.mikephil.newcharting.components.YAxis.AxisDependency.RIGHT);
            set1.setColor(getResources().getColor(R.color.mainLightOrange));
            set1.setFillDrawable(getResources().getDrawable(R.drawable.common_recycler_view_bg_3));
            set1.setHighLightColor(getResources().getColor(R.color.mainLightOrange));
            // Only the vertical highlight line is drawn at a tapped point, marking the time on the
            // x axis.
            set1.setDrawHorizontalHighlightIndicator(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // 提供Line Chart資料

            LineData data = new LineData(dataSets);

            lineChart.setData(data);
        }
        lineChart.invalidate();

    }


    /**
     * 向後一天
     */
    private void toNextDay() {
        // Parses the current day, and if that day is today it returns without change, so the view
        // cannot move past today.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = sdf.parse(day);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            boolean isSameDate = TimeUtil.isTheSameDay(d, Calendar.getInstance().getTime());
            if (isSameDate) {
                return;
            }

            // Calendar.add rolls across month and year ends, so the last day of a month moves to
            // the first of the next.
            c.add(Calendar.DATE, 1);
            day = sdf.format(c.getTime());
            int month = c.get(Calendar.MONTH) + 1;
            int x = c.get(Calendar.DATE);
            // The header text is built as month number, the month string, day number, then the day
            // string; for the fifth month and first day that is 5, month string, 1, day string.
            String tt = month + getString(R.string.month) + x + getString(R.string.day);
            dateText.setText(tt);
            LogUtil.e("toNextDay : " + tt);
            // Charts and view-model data are cleared before the reload so the old day's values are
            // not shown during the request.
            clearCharts();
            viewModel.clearData();
            viewModel.loadFromCloud(app, day, watchData.getEid(), requireContext());
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * 向前一天
     */
    private void toPreDay() {
        // Has no lower bound on the date, unlike toNextDay; it steps back one day, updates the
        // header and reloads for the new day.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = sdf.parse(day);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.DATE, -1);
            day = sdf.format(c.getTime());
            int month = c.get(Calendar.MONTH) + 1;
            int x = c.get(Calendar.DATE);
            String tt = month + getString(R.string.month) + x + getString(R.string.day);
            LogUtil.e("toPreDay : " + tt);
            dateText.setText(tt);
            clearCharts();
            viewModel.clearData();
            viewModel.loadFromCloud(app, day, watchData.getEid(), requireContext());
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * 獲得日期字符串
     *
     * @param dayStr yyyyMMdd
     * @return 5月1日
     */
    private String getDisplayTimeText(String dayStr) {
        // Returns an empty string when dayStr does not parse as yyyyMMdd, leaving the header blank
        // instead of throwing.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = sdf.parse(dayStr);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            int month = c.get(Calendar.MONTH) + 1;
            int x = c.get(Calendar.DATE);
            int week = c.get(Calendar.DAY_OF_WEEK);
            return month + getString(R.string.month) + x + getString(R.string.day);

        } catch (ParseException pe) {
            pe.printStackTrace();
            return "";
        }
    }


    /**
     * Binds the navigation, date header and, through materialPercentSetup, every LiveData
     * observer; it relies on viewModel and day, both set in onCreate.
     */
    private void initView(View view) {


        // The cast needs the host activity to be EmotionMainActivity; the dialog is shared with
        // it, and this fragment only shows and dismisses it.
        loadingDialog = ((EmotionMainActivity) getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        ImageView lastDayButton = view.findViewById(R.id.emotion_day_last);
        lastDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow changes day first and then calls checkToday, so the today observer
                // hides or shows the next button for the new day.
                toPreDay();
                viewModel.checkToday(day);
            }

        });
        ImageView nextDayButton = view.findViewById(R.id.emotion_day_next);
        // Runs once for the starting day so the next-day button is already hidden when that day is
        // today.
        viewModel.checkToday(day);
        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextDay();
                viewModel.checkToday(day);
            }
        });

        emptyLayout = view.findViewById(R.id.emotion_space_layout);

        // The extra subtitle exists only in the layout used for the SW779 device type.
        if (sw779) {

            subtitleText = view.findViewById(R.id.emotion_top_subtitle_txt_sw779);
            subtitleText.setText(getString(R.string.emotion_word_4));
        }

        LinearLayout dateLayout = view.findViewById(R.id.emotion_day_info_layout);
        dateText = view.findViewById(R.id.emotion_day_text);
        dateText.setText(getDisplayTimeText(day));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-positive result from TimeUtil.getMillisByTime makes the dialog open on the
                // current time instead.
                long lastMillis = TimeUtil.getMillisByTime(day);
                new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.title_choose_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.ok))
                        .setCancelText(getString(R.string.cancel))
                        .setDefaultDate(lastMillis > 0 ? lastMillis : System.currentTimeMillis()) // 當前選中的日期
                        .setOnDateSelectedListener(date -> {
                            return null;
                        })
                        .setOnConfirmListener(date -> {
                            // The confirm callback can fire after the fragment has been removed or
                            // its view destroyed, so it stops there before touching views or
                            // requireContext.
                            if (!isAdded() || getView() == null) return null;
                            Calendar n = Calendar.getInstance();
                            n.setTimeInMillis(date);
                            dateText.setText((n.get(Calendar.MONTH) + 1) + getString(R.string.month) + n.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                            // The selected millis are turned into a yyyyMMdd string so day keeps
                            // the same form used by toNextDay, toPreDay and the loader.
                            day = sdf.format(n.getTime());
                            clearCharts();
                            viewModel.clearData();
                            // Unlike the arrow handlers, this path reloads through requestData,
                            // which also shows the loading dialog, and uses the eid field.
                            viewModel.checkToday(day);
                            viewModel.showEmptyState(sw779);
                            requestData();

                            return null;
                        })
                        .setOnCancelListener(() -> {
                            return null;
                        })
                        .show();

            }

        });

        materialPercentSetup(view, nextDayButton);

    }

    /**
     * Binds the value and percent texts and registers all observers against the view lifecycle, so
     * they stop when the view is destroyed and are added again for each new view.
     */
    private void materialPercentSetup(View view, ImageView nextDayButton) {

        valueText = view.findViewById(R.id.emotion_value_text);
        timeText = view.findViewById(R.id.emotion_value_time_text);
        TextView happyPercentText = view.findViewById(R.id.emotion_pie_percent_happy_text);
        TextView peacePercentText = view.findViewById(R.id.emotion_pie_percent_peace_text);
        TextView nervousPercentText = view.findViewById(R.id.emotion_pie_percent_nervous_text);
        TextView sadPercentText = view.findViewById(R.id.emotion_pie_percent_sad_text);
        TextView tipTag = view.findViewById(R.id.emotion_tip_tag_text);
        TextView tipText = view.findViewById(R.id.emotion_tip_txt);
        LinearLayout tipLayout = view.findViewById(R.id.emotion_tip_layout);

        viewModel.getSummaryTxt().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                valueText.setText(s);
            }
        });

        viewModel.getDayItemsLiveData().observe(getViewLifecycleOwner(), new Observer<List<EmotionBar>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(List<EmotionBar> list) {

                LogUtil.e("EmotionDayFragment", "getEmotionChartDatas:" + list);
                // An empty or null list leaves the previous texts and bars in place; the latest
                // reading is taken as the last item of the list.
                if (list != null && list.size() > 0) {
                    setBarData(list);
                    EmotionBar maxItem = list.get(list.size() - 1);

                    String periodLabel = viewModel.getMoodDesc(app, maxItem.getValue());
                    valueText.setText(periodLabel);


                    int max = Math.round(maxItem.getIndex());
                    String time = formatDateTime(maxItem.getTime()); // 格式化時間戳記
                    timeText.setText(time); // 設定時間文本
                }

            }
        });

        viewModel.getLineItemsLive().observe(getViewLifecycleOwner(), new Observer<List<HistogramEntry>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(List<HistogramEntry> list) {

                LogUtil.e("EmotionDayFragment", "getEmotionLineChartDatas:" + list);
                if (list != null && list.size() > 0) {
                    setLineData(list);
                    HistogramEntry maxItem = list.get(list.size() - 1);
                    String periodLabel = viewModel.getMoodDesc(app, maxItem.getValue());
                    valueText.setText(periodLabel);


                    // The placeholder "0" gives "--"; other times are formatted by
                    // TimeUtil.getTimeHHMM rather than formatDateTime.
                    String time = maxItem.getTime().equals("0") ? "--" : TimeUtil.getTimeHHMM(maxItem.getTime()); // 格式化時間戳記
                    timeText.setText(time); // 設定時間文本
                }

            }
        });

        viewModel.getPieDataLiveData().observe(getViewLifecycleOwner(), new Observer<HashMap<Integer, Integer>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(HashMap<Integer, Integer> list) {
                // The map values are shown as percent text unchanged, while setPieData may raise
                // small nonzero values for drawing only, so a text can read a lower number than
                // its slice suggests.
                if (list != null) {
                    setPieData(list);
                    int happyPercent = list.get(1) != null ? list.get(1) : 0;
                    int peacePercent = list.get(2) != null ? list.get(2) : 0;
                    int nervousPercent = list.get(3) != null ? list.get(3) : 0;
                    int sadPercent = list.get(4) != null ? list.get(4) : 0;
                    happyPercentText.setText(happyPercent + "%");
                    peacePercentText.setText(peacePercent + "%");
                    nervousPercentText.setText(nervousPercent + "%");
                    sadPercentText.setText(sadPercent + "%");
                } else {
                    // A null map draws four equal slices and blanks the percent texts, so no
                    // numbers are shown for an empty pie.
                    setPieData(null);
                    happyPercentText.setText("");
                    peacePercentText.setText("");
                    nervousPercentText.setText("");
                    sadPercentText.setText("");
                }
            }
        });

        viewModel.getKeyLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                // The key value is passed to getMoodDesc as a mood code; a null value is passed on
                // unchanged and unboxed when the call takes an int.
                tipTag.setText(viewModel.getMoodDesc(app, integer));
            }
        });

        viewModel.getTipLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // A null tip or the placeholder "--" hides the whole tip block instead of showing
                // empty text.
                if (s != null && !s.equals("--")) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipText.setText(s);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }
        });


        viewModel.getTodayLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isToday) {

                if (isToday != null) {
                    // INVISIBLE rather than GONE keeps the button's space, so the date header does
                    // not shift when today is reached.
                    nextDayButton.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
                }

            }
        });

        viewModel.getDoneTime().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {

                // Either of two signals closes the dialog: doneTime turning true here or
                // loadingFlag turning false below; both check isShowing so a second dismiss is
                // skipped.
                if (s != null && s) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }
        });

        viewModel.getLoadingFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {

                // The value is unboxed directly, so a null posted to loadingFlag would throw here.
                if (!isLoading) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments eid stays null, and the watch lookup and first load receive null.
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
        }

        // Needs an attached activity whose application is BralalorApp.
        app = (BralalorApp) getActivity().getApplication();
        // The current user's watch entry for eid, used later by the day arrows for the id they
        // pass to the loader.
        watchData = app.getCurUser().queryWatchDataByEid(eid);

        // Scoped to this fragment, so the view model and its LiveData outlive view recreation but
        // not the fragment.
        viewModel = new ViewModelProvider(this).get(EmotionDayViewModel.class);
        day = TimeUtil.getDay();

        // Read from the focused watch, not from the watch found by eid, so the chart type follows
        // whichever watch is in focus.
        sw779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eq_day, container, false);

        // initView must come before bindCharts, since the chart setup relies on views and
        // listeners that initView binds.
        initView(view);
        bindCharts(view);

        return view;
    }


    @Override
    public void onDestroy() {

        // The dialog belongs to the activity, so it is closed here to avoid it staying on screen
        // after this fragment is gone.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        super.onDestroy();

    }

    /**
     * When a hidden fragment is shown again the current day is reloaded; hiding it starts no
     * request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) requestData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view and its observers exist, so the results have
        // somewhere to go.
        requestData();
    }
}
