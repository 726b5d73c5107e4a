/*
 * Shows one week of a wearable's health data: a step bar chart, two candle charts, two fatigue
 * views and summary text fields. `selectedDate` holds one day as a yyyyMMdd string, and the week
 * around it is what gets displayed. The arrows, the calendar picker and the first view creation
 * all do the same steps: recompute the range label with `viewModel.computeWeekRange`, clear the
 * charts, then call `viewModel.loadWeekData`. LiveData observers registered in `initViews` push
 * the results into the text fields and into the `apply...` methods. Those methods place each day
 * on the x axis at its Monday-first weekday index plus one.
 */
package com.evdevan.xun.health.report.fragments.week;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.charts.CandleStickChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.CandleEntry;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.DailyVisualFatigue;
import com.welderex.wear.CalendarPickerDialog;
import com.welderex.wear.CandleData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.CandleDataSet;
import com.welderex.wear.DailyRange;
import com.welderex.wear.HistogramEntry;
import com.welderex.wear.BarData;
import com.welderex.wear.BrainBean;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.views.HealthFatigueView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Must be built through `newInstance`, because `onCreate` resolves `watchData` from the "param2"
 * argument and every load dereferences it.
 */
public class WeekFragment extends Fragment {

    /**
     * Scoped to this fragment by `onCreate`; it owns every LiveData observed in `initViews` and
     * performs the week loads.
     */
    private WeekFragmentViewModel viewModel;
    private BralalorApp app;
    private BarChart stepChart;
    private CandleStickChart heartRateChart, percentChart;
    private HealthFatigueView sightView, brainView;

    private TextView rangeText;
    private String mParam1;
    /**
     * Holds the eid passed to `queryWatchDataByEid` in `onCreate` to find the watch whose data
     * this fragment shows.
     */
    private String mParam2;
    /**
     * One day of the displayed week as yyyyMMdd; `toNextWeek`, `toPreWeek` and the picker parse
     * and rewrite it in that pattern.
     */
    private String selectedDate;

    /**
     * Stays null when the fragment has no arguments; `loadWeekData` calls and the fatigue card
     * check read it unguarded.
     */
    private WatchData watchData;

    /**
     * Orders candle entries by ascending x, so a list arriving in any day order is drawn Monday (x
     * = 1) through Sunday (x = 7); equal x values compare as 0.
     */
    private Comparator<CandleEntry> entryComparator = new Comparator<CandleEntry>() {
        @Override
        public int compare(CandleEntry o1, CandleEntry o2) {
            if (o1.getX() > o2.getX())
                return 1;
            else if (o1.getX() < o2.getX()) {
                return -1;
            } else
                return 0;
        }
    };


    /**
     * Empties all five charts and views before a new week loads, so the previous week's bars and
     * candles are not shown while the new data is pending.
     */
    private void refreshCharts() {
        stepChart.clear();
        heartRateChart.clear();
        percentChart.clear();
        sightView.clearData();
        brainView.clearData();
    }

    /**
     * Rounds to a whole number with DecimalFormat's default half-even rounding, e.g. 123.6 gives
     * "124" and 12.5 gives "12".
     */
    private String formatInteger(double i) {
        DecimalFormat decimalFormat=new DecimalFormat("0");
        return decimalFormat.format(i);
    }

    /**
     * Rounds to two places with half-even rounding, e.g. 3.456 gives "3.46"; the whole part is
     * never truncated, so 1234.5 gives "1234.50".
     */
    private String formatDecimal(double d) {
        DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(d);
    }
    
    /**
     * Turns a yyyyMMdd day into a Monday-first index 0 to 6: a Wednesday gives 2, and a Sunday
     * gives 6 rather than `Calendar`'s own SUNDAY value. It does not check which week the date is
     * in, so callers rely on the view model to supply only days of the selected week. An
     * unparseable string yields -1.
     */
    private int getWeekIndex(String time) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date;
        try {
            date = df.parse(time);
            Calendar cal = Calendar.getInstance();
            // `setFirstDayOfWeek` does not change what `DAY_OF_WEEK` returns; the Monday-first
            // order comes from the explicit mapping below.
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.setTime(date);
            LogUtil.e("getWeekDayFromTimeStamp time = " + time + " day = " + cal.get(Calendar.DAY_OF_WEEK));
            
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                return 0;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                return 1;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                return 2;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                return 3;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                return 4;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                return 5;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return 6;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails; every callers drops entries with this value.
        return -1;
    }

    private void initCharts() {
        initStepChart();
        initHeartRateChart();
        initPercentChart();
    }

    /**
     * Sets up the oxygen candle chart. Its x axis and day labels match the other two charts, and
     * its right axis shows percentages over values that `applyPercentCandles` has shifted down by
     * 60.
     */
    private void initPercentChart() {
        percentChart.setDrawGridBackground(false);
        percentChart.setNoDataText(getString(R.string.report_chart_no_data));
        percentChart.setTouchEnabled(true);
        percentChart.setScaleEnabled(true);
        percentChart.setPinchZoom(true);
        percentChart.getLegend().setEnabled(false);
        percentChart.getDescription().setEnabled(false);
        YAxis leftAxis = percentChart.getAxisLeft();
        leftAxis.setEnabled(false);
        percentChart.setExtraBottomOffset(16f);
        XAxis xAis = percentChart.getXAxis();
        xAis.setDrawAxisLine(false);
        // X runs to 8 so the bars at 1 through 7 leave a margin on the right; each day sits at its
        // weekday index plus one.
        xAis.setAxisMaximum(8f);
        xAis.Q(0f);
        xAis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAis.setLabelCount(7);
        xAis.setTextColor(getResources().getColor(R.color.txt_gray08));
        xAis.setTextSize(12f);
        // Only exact values 1 to 7 get a weekday string; any other tick, such as 0, 8 or a
        // fractional tick after pinch zoom, is labelled with an empty string.
        xAis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                LogUtil.e("xAxis x = " + v);
                String date = "";
                if (v == 1) {
                    date = getString(R.string.main_week1);
                } else if (v == 2) {
                    date = getString(R.string.main_week2);
                } else if (v == 3){
                    date = getString(R.string.main_week3);
                } else if (v == 4){
                    date = getString(R.string.main_week4);
                } else if (v == 5){
                    date = getString(R.string.main_week5);
                } else if (v == 6){
                    date = getString(R.string.main_week6);
                } else if (v == 7){
                    date = getString(R.string.main_week7);
                }
                return date;
            }
        });

        // A maximum of 40 corresponds to 100% after the shift by 60; with 4 labels, only ticks
        // landing exactly on 10, 20, 30 or 40 get text.
        YAxis rightAxis = percentChart.getAxisRight();
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setAxisMaximum(40f);
        rightAxis.Q(0f);
        rightAxis.setLabelCount(4);
        rightAxis.setTextColor(getResources().getColor(R.color.battery));
        rightAxis.setTextSize(12f);
        // Values are plotted shifted down by 60, so labels show the original percentage
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String value = "";
                if (v == 10) {
                    value = "70%";
                } else if (v == 20) {
                    value = "80%";
                } else if (v == 30) {
                    value = "90%";
                } else if (v == 40) {
                    value = "100%";
                }
                return value;
            }
        });
    }

    /**
     * Sets up the step bar chart with the same 1-to-7 day layout as the candle charts, plotting
     * values against the right axis.
     */
    private void initStepChart() {
        stepChart.setBackgroundColor(Color.WHITE);
        stepChart.getDescription().setEnabled(false);
        stepChart.setNoDataText(getString(R.string.nodata));
        // Touch is turned off here, unlike the two candle charts, so the pinch-zoom setting has no
        // effect on this chart.
        stepChart.setTouchEnabled(false);
        stepChart.setDrawGridBackground(true);
        stepChart.setPinchZoom(true);
        YAxis leftAxis = stepChart.getAxisLeft();
        leftAxis.setEnabled(false);
        stepChart.getLegend().setEnabled(false);

        stepChart.setBackgroundColor(Color.WHITE);

        stepChart.setDrawGridBackground(false);
        stepChart.setExtraBottomOffset(16f);
        XAxis xAis = stepChart.getXAxis();
        xAis.setDrawAxisLine(false);
        xAis.setAxisMaximum(8f);
        xAis.Q(0f);
        xAis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAis.setTextColor(getResources().getColor(R.color.txt_gray08));
        xAis.setTextSize(12f);
        xAis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                LogUtil.e("step xAxis x = " + v);
                String date = "";
                if (v == 1) {
                    date = getString(R.string.main_week1);
                } else if (v == 2) {
                    date = getString(R.string.main_week2);
                } else if (v == 3){
                    date = getString(R.string.main_week3);
                } else if (v == 4){
                    date = getString(R.string.main_week4);
                } else if (v == 5){
                    date = getString(R.string.main_week5);
                } else if (v == 6){
                    date = getString(R.string.main_week6);
                } else if (v == 7){
                    date = getString(R.string.main_week7);
                }
                return date;
            }
        });

        YAxis rightAxis = stepChart.getAxisRight();
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        // Tops the axis at 12000 steps, and the 3000 granularity keeps tick spacing at multiples
        // of 3000 however the labels divide; a day above 12000 steps is drawn past the top.
        rightAxis.setAxisMaximum(12000f);
        rightAxis.Q(0f);
        rightAxis.setLabelCount(5);
        rightAxis.setGranularity(3000f);
        rightAxis.setTextColor(getResources().getColor(R.color.battery));
        rightAxis.setTextSize(12f);
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Casting drops any fraction, so a tick of 2999.9 is labelled "2999".
                int value = (int) v;
                return String.valueOf(value);
            }
        });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter.
     * @param param2 Parameter.
     * @return A new instance of fragment WeekFragment.
     */
    public static WeekFragment newInstance(String param1, String param2) {
        // Stores both strings under "param1" and "param2", the keys `onCreate` reads back; param2
        // must be a watch eid.
        WeekFragment fragment = new WeekFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void applyBrainDatas(List<BrainBean> datas) {
        brainView.setBrainDatas(datas);
    }

    /**
     * Builds one candle per day from the daily heart-rate minimum and maximum and replaces the
     * chart's data with a new set. Days with unparseable dates are skipped. Two entries for the
     * same weekday both land on the same x.
     */
    private void applyHeartRateCandles(List<DailyRange> datas) {
        ArrayList<CandleEntry> candlList = new ArrayList<CandleEntry>();
        for (int i = 0; i < datas.size(); i++) {
            int max = datas.get(i).getMax();
            int min = datas.get(i).getMin();
            String dateStr = datas.get(i).getDate();
            int index = getWeekIndex(dateStr);
            if (index != -1) {
                // Open equals the high and close equals the low, so each body spans the full
                // min–max range; e.g. 58–132 on Tuesday gives a body from 58 to 132 at x = 2.
                candlList.add(new CandleEntry(index + 1, max, min, max, min));
            }
        }
        
        // Sorted after the loop because the incoming list order is not relied on.
        Collections.sort(candlList, entryComparator);

        CandleDataSet candleDataSet = new CandleDataSet(candlList, "heart");
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawValues(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // Both directions get the same colour and fill, so every candle looks alike whatever its
        // open and close order.
        candleDataSet.setDecreasingColor(getResources().getColor(R.color.var));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(getResources().getColor(R.color.var));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setBarSpace(0.3f);

        CandleData candleData = new CandleData(candleDataSet);
        heartRateChart.setData(candleData);
        heartRateChart.invalidate();
    }

    /**
     * Same candle building as `applyHeartRateCandles`, but each bound is lowered by 60 to fit the
     * 0–40 right axis. For example, an oxygen range of 94–99 becomes 34–39, drawn between the 90%
     * and 100% labels; readings under 60 become negative.
     */
    private void applyPercentCandles(List<DailyRange> datas) {
        ArrayList<CandleEntry> candlList = new ArrayList<CandleEntry>();
        for (int i = 0; i < datas.size(); i++) {
            int max = datas.get(i).getMax() - 60;
            int min = datas.get(i).getMin() - 60;
            String dateStr = datas.get(i).getDate();
            int index = getWeekIndex(dateStr);
            if (index != -1) {
                candlList.add(new CandleEntry(index + 1, max, min, max, min));
            }
        }

        Collections.sort(candlList, entryComparator);
        
        CandleDataSet candleDataSet = new CandleDataSet(candlList, "heart");
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawValues(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        candleDataSet.setDecreasingColor(getResources().getColor(R.color.var));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(getResources().getColor(R.color.var));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setBarSpace(0.3f);

        CandleData candleData = new CandleData(candleDataSet);
        percentChart.setData(candleData);
        percentChart.invalidate();
    }

    private void applySightDatas(List<DailyVisualFatigue> datas) {
        sightView.setSightDatas(datas);
    }

    /**
     * Builds one bar per day at its weekday index plus one, with height equal to the step count;
     * entries are not sorted here. Data already present is updated in place, and otherwise a new
     * set is created.
     */
    private void applyStepDatas(List<HistogramEntry> datas) {
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        for (int i = 0; i < datas.size(); i++) {
            String dateStr = datas.get(i).getDate();
            int step = datas.get(i).getStep();
            int weekIndex = getWeekIndex(dateStr);
            if (weekIndex != -1) {
                BarEntry entry = new BarEntry(weekIndex + 1, (float) step);
                barEntries.add(entry);
            }
        }
        
        // Reuses the first data set when one exists, replacing its entries and notifying both the
        // data and the chart so the axis range is recomputed. After `refreshCharts` clears the
        // chart, the else branch builds a fresh set instead.
        if (stepChart.getData() != null && stepChart.getData().getDataSetCount() > 0) {
            stepChart.getData().getDataSetByIndex(0).setEntries(barEntries);
            stepChart.getData().notifyDataChanged();
            stepChart.notifyDataSetChanged();
        } else {

            // Only this branch sets colour, hidden values, right-axis dependency and bar width
            // 0.5; the reuse branch keeps whatever the first build set.
            BarDataSet barDataSet = new BarDataSet(barEntries,"steps");
            barDataSet.setColor(getResources().getColor(R.color.dominant));
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            BarData barData = new BarData(barDataSet);
            barData.setBarWidth(0.5f);
            stepChart.setData(barData);
        }

        stepChart.invalidate();
    }

    /**
     * Reformats a yyyyMMdd string as yyyy/MM/dd for the range label; an unparseable input gives an
     * empty string, so the label can read just "-".
     */
    private String getDisplayTimeText(String timeStr)
    {
        DateFormat dfDisplay = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String strResult = "";
        try {
            Date d = df.parse(timeStr);
            if (d != null) {
                strResult = dfDisplay.format(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Sets up the heart-rate candle chart with the same day-labelled x axis as the other charts;
     * the right axis shows bpm as whole numbers.
     */
    private void initHeartRateChart() {

        heartRateChart.setDrawGridBackground(false);
        heartRateChart.setNoDataText(getString(R.string.report_chart_no_data));
        heartRateChart.setTouchEnabled(true);
        heartRateChart.setScaleEnabled(true);
        heartRateChart.setPinchZoom(true);
        heartRateChart.getLegend().setEnabled(false);
        YAxis leftAxis = heartRateChart.getAxisLeft();
        leftAxis.setEnabled(false);
        heartRateChart.getDescription().setEnabled(false);
        heartRateChart.setExtraBottomOffset(16f);
        XAxis xAis = heartRateChart.getXAxis();
        xAis.setDrawAxisLine(false);
        xAis.setAxisMaximum(8f);
        xAis.Q(0f);
        xAis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAis.setTextColor(getResources().getColor(R.color.txt_gray08));
        xAis.setTextSize(12f);
        xAis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                LogUtil.e("heartrate xAxis x = " + v);
                String date = "";
                if (v == 1) {
                    date = getString(R.string.main_week1);
                } else if (v == 2) {
                    date = getString(R.string.main_week2);
                } else if (v == 3){
                    date = getString(R.string.main_week3);
                } else if (v == 4){
                    date = getString(R.string.main_week4);
                } else if (v == 5){
                    date = getString(R.string.main_week5);
                } else if (v == 6){
                    date = getString(R.string.main_week6);
                } else if (v == 7){
                    date = getString(R.string.main_week7);
                }
                return date;
            }
        });

        YAxis rightAxis = heartRateChart.getAxisRight();
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        // A ceiling of 220 with a granularity of 40 keeps ticks at multiples of 40; heart-rate
        // candles above 220 run past the top.
        rightAxis.setAxisMaximum(220f);
        rightAxis.Q(0f);
        rightAxis.setLabelCount(5);
        rightAxis.setGranularity(40f);
        rightAxis.setTextColor(getResources().getColor(R.color.battery));
        rightAxis.setTextSize(12f);
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                int value = (int) v;
                return String.valueOf(value);
            }
        });
    }

    /**
     * Binds the navigation controls, registers every LiveData observer against the view lifecycle
     * and configures the charts. The chart fields are assigned before the list observers that feed
     * them are registered. The observers fire only once the view lifecycle is started, after the
     * initial load in `onViewCreated` is issued.
     */
    private void initViews(View view) {
        ImageView leftView = (ImageView) view.findViewById(R.id.arrow_left);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPreWeek();
            }
        });

        ImageView rightView = (ImageView) view.findViewById(R.id.arrow_right);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextWeek();
            }
        });

        LinearLayout dateLayout = (LinearLayout) view.findViewById(R.id.layout_date);
        rangeText = (TextView) view.findViewById(R.id.text_date);
        // Index 0 is taken as the week's first day and index 1 as its last, both yyyyMMdd, as
        // `getDisplayTimeText` expects.
        String[] strs = viewModel.computeWeekRange(selectedDate);
        String dateTxt = getDisplayTimeText(strs[0]) + "-" + getDisplayTimeText(strs[1]);
        rangeText.setText(dateTxt);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarPickerDialog dialog = new CalendarPickerDialog(getContext());
                dialog.setOnDateSelectListener(new CalendarPickerDialog.OnDateSelectListener() {
                    @Override
                    public void onSelect(int year, int monthOfYear, int dayOfMonth) {

                        // Starts from the current time and overwrites only the year, month and
                        // day, so the time of day is irrelevant once formatted as yyyyMMdd.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        // `Calendar` months are zero-based, so the picker's month is reduced by
                        // one; the listener is thus treated as reporting January as 1.
                        cal.set(Calendar.MONTH, monthOfYear - 1);
                        cal.set(Calendar.DATE, dayOfMonth);

                        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        String mStart = df.format(cal.getTime());

                        String[] strs = viewModel.computeWeekRange(mStart);
                        String dateTxt = getDisplayTimeText(strs[0]) + "-" + getDisplayTimeText(strs[1]);
                        rangeText.setText(dateTxt);

                        // `selectedDate` must be updated before the load so later arrow taps step
                        // from the picked day; the charts are cleared first so the old week is not
                        // shown beside the new label.
                        selectedDate = mStart;
                        refreshCharts();
                        viewModel.loadWeekData(app, selectedDate, watchData.getEid());

                    }
                });

                // Opens the picker on the currently selected day, which it receives in yyyyMMdd
                // form.
                dialog.setDateFromString(selectedDate);
                dialog.show();
            }
        });

        final TextView sumStep = (TextView) view.findViewById(R.id.text_sum_step);
        // Each summary observer shows "--" when the view model posts null; string values are shown
        // as they arrive.
        viewModel.getTotalSteps().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (s != null) {
                    sumStep.setText(s);
                } else {
                    sumStep.setText("--");
                }
            }
        });

        final TextView avgStep = (TextView) view.findViewById(R.id.text_avg_step);
        viewModel.getAvgSteps().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (s != null) {
                    avgStep.setText(s);
                } else {
                    avgStep.setText("--");
                }
            }
        });

        final TextView calText = (TextView) view.findViewById(R.id.text_cal);
        viewModel.getTotalCalories().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (s != null) {
                    // The calories value must be a numeric string; it is rounded to a whole
                    // number, e.g. "85.7" shows "86".
                    double cal = Double.parseDouble(s);
                    calText.setText(formatInteger(cal));
                } else {
                    calText.setText("--");
                }
            }
        });

        final TextView distanceText = (TextView) view.findViewById(R.id.text_distance);
        viewModel.getTotalDistance().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (s != null) {
                    // Distance is shown with exactly two decimals, e.g. "1.5" shows "1.50".
                    double dis = Double.parseDouble(s);
                    distanceText.setText(formatDecimal(dis));
                } else {
                    distanceText.setText("--");
                }
            }
        });

        final TextView currentHeartRate = (TextView) view.findViewById(R.id.text_heart_rate);
        viewModel.getLastHeartRate().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                // Unlike max, average and min, the latest reading also shows "--" when it is 0 or
                // negative.
                if (number != null && number.intValue() > 0) {
                    currentHeartRate.setText(String.valueOf(number.intValue()));
                } else {
                    currentHeartRate.setText("--");
                }
            }
        });

        final TextView heartRateMax = (TextView) view.findViewById(R.id.text_heart_rate_max);
        viewModel.getMaxHeartRate().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                // Only null shows "--" here, so a posted 0 is displayed as "0".
                if (number != null) {
                    heartRateMax.setText(String.valueOf(number.intValue()));
                } else {
                    heartRateMax.setText("--");
                }
            }
        });

        final TextView heartRateAvg = (TextView) view.findViewById(R.id.text_heart_rate_avg);
        viewModel.getAvgHeartRate().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                if (number != null) {
                    heartRateAvg.setText(String.valueOf(number.intValue()));
                } else {
                    heartRateAvg.setText("--");
                }
            }
        });

        final TextView heartRateMin = (TextView) view.findViewById(R.id.text_heart_rate_min);
        viewModel.getMinHeartRate().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                if (number != null) {
                    heartRateMin.setText(String.valueOf(number.intValue()));
                } else {
                    heartRateMin.setText("--");
                }
            }
        });

        final TextView currentOxygen = (TextView) view.findViewById(R.id.text_oxygen);
        final TextView oxygenStatus = (TextView) view.findViewById(R.id.text_growth_status);
        viewModel.getLastOxygen().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                if (number != null && number.intValue() > 0) {
                    int oxygen = number.intValue();
                    currentOxygen.setText(String.valueOf(number.intValue()));
                    // Levels 0, 1 and 2 pick good, common and warning; any other level, including
                    // negatives, falls through to severe.
                    int status = viewModel.scoreToLevel(oxygen);
                    if (status == 0) {
                        oxygenStatus.setBackground(getResources().getDrawable(R.drawable.bg_health_good));
                        oxygenStatus.setText(getString(R.string.health_status_good));
                    } else if (status == 1) {
                        oxygenStatus.setBackground(getResources().getDrawable(R.drawable.bg_health_common));
                        oxygenStatus.setText(getString(R.string.health_status_common));
                    } else if (status == 2) {
                        oxygenStatus.setBackground(getResources().getDrawable(R.drawable.bg_health_warning));
                        oxygenStatus.setText(getString(R.string.health_status_warning));
                    } else {
                        oxygenStatus.setBackground(getResources().getDrawable(R.drawable.bg_health_bad));
                        oxygenStatus.setText(getString(R.string.health_status_severe));
                    }
                    // The status badge is shown only alongside a positive reading and hidden
                    // otherwise, so no stale badge remains when no reading exists.
                    oxygenStatus.setVisibility(View.VISIBLE);
                } else {
                    currentOxygen.setText("--");
                    oxygenStatus.setVisibility(View.GONE);
                }
            }
        });

        final TextView oxygenMax = (TextView) view.findViewById(R.id.text_oxygen_max);
        viewModel.getMaxOxygen().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                if (number != null) {
                    oxygenMax.setText(String.valueOf(number.intValue()));
                } else {
                    oxygenMax.setText("--");
                }
            }
        });

        final TextView oxygenAvg = (TextView) view.findViewById(R.id.text_oxygen_avg);
        viewModel.getAvgOxygen().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                if (number != null) {
                    oxygenAvg.setText(String.valueOf(number.intValue()));
                } else {
                    oxygenAvg.setText("--");
                }
            }
        });

        final TextView oxygenMin = (TextView) view.findViewById(R.id.text_oxygen_min);
        viewModel.getMinOxygen().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                if (number != null) {
                    oxygenMin.setText(String.valueOf(number.intValue()));
                } else {
                    oxygenMin.setText("--");
                }
            }
        });

        final TextView visualFatigueNow = (TextView) view.findViewById(R.id.text_sight);
        viewModel.getLatestVisualFatigue().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                // Levels 0, 1 and 2 map to normal, mild and middle; any other value shows severe,
                // and null also reads as normal.
                if (number != null) {
                    int level = number.intValue();
                    if (level == 0) {
                        visualFatigueNow.setText(getString(R.string.health_analysis_sight_normal));
                    } else if (level == 1) {
                        visualFatigueNow.setText(getString(R.string.health_analysis_sight_mild));
                    } else if (level == 2) {
                        visualFatigueNow.setText(getString(R.string.health_analysis_sight_middle));
                    } else {
                        visualFatigueNow.setText(getString(R.string.health_analysis_sight_severe));
                    }

                } else {
                    visualFatigueNow.setText(getString(R.string.health_analysis_sight_normal));
                }
            }
        });

        final TextView brainFatigueNow = (TextView) view.findViewById(R.id.text_brain_fatigue);

        viewModel.getLatestBrainFatigue().observe(this.getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                // Reuses the normal string from the sight levels for level 0 and for null; levels
                // 1, 2 and anything higher map to the three training strings.
                if (number != null) {
                    int level = number.intValue();
                    if (level == 0) {
                        brainFatigueNow.setText(getString(R.string.health_analysis_sight_normal));
                    } else if (level == 1) {
                        brainFatigueNow.setText(getString(R.string.health_train_relieve));
                    } else if (level == 2) {
                        brainFatigueNow.setText(getString(R.string.health_train_under_stand));
                    } else {
                        brainFatigueNow.setText(getString(R.string.health_train_need_relieve));
                    }

                } else {
                    brainFatigueNow.setText(getString(R.string.health_analysis_sight_normal));
                }
            }
        });

        // These must be found and configured before the list observers below, whose callbacks draw
        // into them.
        stepChart = (BarChart) view.findViewById(R.id.bar_chart_step);
        heartRateChart = (CandleStickChart) view.findViewById(R.id.candle_chart_heart);
        percentChart = (CandleStickChart) view.findViewById(R.id.candle_chart_percent);
        sightView = (HealthFatigueView) view.findViewById(R.id.customview_sight);
        brainView = (HealthFatigueView) view.findViewById(R.id.customview_brain);
        initCharts();

        viewModel.getStepList().observe(this.getViewLifecycleOwner(), new Observer<List<HistogramEntry>>() {
            @Override
            public void onChanged(@Nullable List<HistogramEntry> histogramEntries) {
                // Only null is skipped here, so an empty step list still installs an empty data
                // set; the other four lists skip empty lists and leave the cleared chart showing
                // its no-data text.
                if (histogramEntries != null) {
                    applyStepDatas(histogramEntries);
                }
            }
        });

        viewModel.getHeartRateList().observe(this.getViewLifecycleOwner(), new Observer<List<DailyRange>>() {
            @Override
            public void onChanged(@Nullable List<DailyRange> dailyRanges) {
                // A non-empty list rebuilds the whole candle set; an empty one leaves whatever the
                // chart currently holds.
                if (dailyRanges != null && dailyRanges.size() != 0) {
                    applyHeartRateCandles(dailyRanges);
                }
            }
        });

        viewModel.getOxygenList().observe(this.getViewLifecycleOwner(), new Observer<List<DailyRange>>() {
            @Override
            public void onChanged(@Nullable List<DailyRange> dailyRanges) {
                if (dailyRanges != null && dailyRanges.size() != 0) {
                    applyPercentCandles(dailyRanges);
                }
            }
        });

        viewModel.getVisualFatigueList().observe(this.getViewLifecycleOwner(), new Observer<List<DailyVisualFatigue>>() {
            @Override
            public void onChanged(@Nullable List<DailyVisualFatigue> dailyVisualFatigues) {
                if (dailyVisualFatigues != null && dailyVisualFatigues.size() > 0) {
                    applySightDatas(dailyVisualFatigues);
                }
            }
        });

        viewModel.getBrainFatigueList().observe(this.getViewLifecycleOwner(), new Observer<List<BrainBean>>() {
            @Override
            public void onChanged(@Nullable List<BrainBean> brainBeans) {
                if (brainBeans != null && brainBeans.size() > 0) {
                    applyBrainDatas(brainBeans);
                }
            }
        });


        final CardView sightCard = (CardView) view.findViewById(R.id.card_sight);
        final CardView brainCard = (CardView) view.findViewById(R.id.card_brain);
        // The two fatigue cards are shown or hidden together, based on the device configuration
        // looked up from the watch's type, current version and serial.
        if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_health_fatigue()) {
            sightCard.setVisibility(View.VISIBLE);
            brainCard.setVisibility(View.VISIBLE);
        } else {
            sightCard.setVisibility(View.GONE);
            brainCard.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the selection forward seven days, keeping the same weekday. Nothing happens once the
     * selected date's YEAR and WEEK_OF_YEAR equal today's.
     */
    private void toNextWeek() {
        // Parses with the same yyyyMMdd pattern used to write `selectedDate`; a parse failure only
        // logs and leaves the state as it was.
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = df.parse(selectedDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            Calendar current = Calendar.getInstance();
            // Both calendars use the default locale's week rules, so "same week" follows that
            // locale's first day of the week.
            if (cal.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                    && cal.get(Calendar.WEEK_OF_YEAR) == current.get(Calendar.WEEK_OF_YEAR)) {
                return;
            }

            // Adding 7 days keeps the weekday, and `computeWeekRange` then derives the new week's
            // bounds from it.
            cal.add(Calendar.DAY_OF_YEAR, 7);
            selectedDate = df.format(cal.getTime());
            String[] strs = viewModel.computeWeekRange(selectedDate);
            String dateTxt = getDisplayTimeText(strs[0]) + "-" + getDisplayTimeText(strs[1]);
            LogUtil.e("toNextWeek : " + dateTxt);
            rangeText.setText(dateTxt);
            // Clearing before the load keeps the previous week's charts from showing under the new
            // range label.
            refreshCharts();

            viewModel.loadWeekData(app, selectedDate, watchData.getEid());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the selection back seven days with no lower limit, then updates the label, clears the
     * charts and reloads in the same order as `toNextWeek`.
     */
    private void toPreWeek() {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = df.parse(selectedDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // `add` rolls across month and year boundaries, so stepping back from early January
            // lands in the previous December.
            cal.add(Calendar.DAY_OF_YEAR, -7);
            selectedDate = df.format(cal.getTime());
            String[] strs = viewModel.computeWeekRange(selectedDate);
            String dateTxt = getDisplayTimeText(strs[0]) + "-" + getDisplayTimeText(strs[1]);
            LogUtil.e("toPreWeek : " + dateTxt);
            rangeText.setText(dateTxt);
            refreshCharts();
            viewModel.loadWeekData(app, selectedDate, watchData.getEid());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resolves the application, the watch and the view model before any view exists, since
        // `onCreateView` and `onViewCreated` use all three.
        super.onCreate(savedInstanceState);
        // The host activity's application must be an BralalorApp, or this cast fails.
        app = (BralalorApp) getActivity().getApplication();
        // Without arguments, `watchData` stays null and the first load in `onViewCreated` cannot
        // read its eid.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
            watchData = app.getCurUser().queryWatchDataByEid(mParam2);
        }
        // Using this fragment as the owner keeps the same view model across view recreation;
        // `NewInstanceFactory` requires a no-argument constructor on `WeekFragmentViewModel`.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(WeekFragmentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week, container, false);
        // Set on every view creation, so a recreated view returns to this starting day rather than
        // the last week browsed; `initViews` needs it for the range label.
        selectedDate = TimeUtil.getMonth();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is issued only after `initViews` has registered the observers that will
        // receive its results.
        viewModel.loadWeekData(app, selectedDate, watchData.getEid());
    }
}
