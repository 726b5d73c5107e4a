/*
 * Shows one watch's daily heart-rate ranges for a calendar month as a candlestick chart, plus a
 * summary of the latest measured day and the view model's average, minimum, maximum and
 * last-update values. The month is held in currentDate, a yyyyMMdd string that the arrow buttons,
 * the calendar dialog, the axis label formatter and every data load all read. A month change
 * resets the chart and summary, clears the view model and asks it to load that month. The view
 * model's LiveData observers, registered in initView, then bind the chart, update the text views
 * and dismiss the loading dialog.
 */
package com.evdevan.xun.healthV3.heartrate.fragments;

import android.graphics.Color;
import android.graphics.DashPathEffect;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.newcharting.charts.CandleStickChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.CandleEntry;
import com.github.mikephil.newcharting.data.Entry;
import com.welderex.wear.HeartRateDayRecord;
import com.welderex.wear.CandleData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.CandleDataSet;
import com.welderex.wear.Highlight;
import com.welderex.wear.OnChartValueSelectedListener;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.healthV3.heartrate.viewmodels.HeartRateMonthViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HeartRateMonthFragment extends Fragment {

    private HeartRateMonthViewModel viewModel;

    /**
     * Read from the "eid" argument in onCreate; stays null when the fragment was created without
     * arguments.
     */
    private String eid;

    private BralalorApp app;

    private TextView monthText;

    private WatchData watchData;

    private TextView selectedDateText, heartRateValueText;
    private CandleStickChart chart;
    /**
     * Month currently shown, as a yyyyMMdd string; starts as TimeUtil.getDay() and is replaced by
     * month navigation or the calendar dialog.
     */
    private String currentDate;



    private ConstraintLayout emptyView;

    private LoadingDialog5 loadingDialog;

    private TextView tipText;

    /**
     * Must be set in onCreate, before onCreateView, because initView reads it to decide whether
     * the tip text is filled in.
     */
    private boolean isSw779 = false;


    /**
     * Sorts entries ascending by getX(), returning -1, 0 or 1 rather than a difference.
     * Collections.sort is stable, so entries that compare equal keep their list order.
     */
    private Comparator<CandleEntry> comparator = new Comparator<CandleEntry>() {
        @Override
        public int compare(CandleEntry t1, CandleEntry t2) {
            if (t1.getX() > t2.getX()) {
                return 1;
            } else if (t1.getX() < t2.getX()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
        }
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        currentDate = TimeUtil.getDay();
        viewModel = new ViewModelProvider(this).get(HeartRateMonthViewModel.class);
        // Taken from the user's focused watch, not from the watch found by eid on the line above.
        isSw779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_heartrate_month, container, false);
        initView(root);
        bindChartView(root);
        // Runs after initView, so every LiveData observer is already attached when the histogram
        // is reset.
        clearViewModel();
        return root;
    }

    /**
     * Returns the 1-based month of currentDate, since Calendar.MONTH counts from 0; a date in
     * March gives 3. A ParseException is rethrown unchecked, so a malformed currentDate fails the
     * caller.
     */
    private int readMonthNumber() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the number of days in currentDate's month, 28 to 31; a date in February of a leap
     * year gives 29. Parse failures are rethrown unchecked.
     */
    private int readMaxDayOfMonth() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }



    private void bindChartView(View root) {
        chart = root.findViewById(R.id.chart);
        initHeartRateChart();
    }



    private void initView(View root) {
        // Requires the host activity to be HeartRateMainActivity; the dialog is shared with that
        // activity rather than created here.
        loadingDialog = ((HeartRateMainActivity)getActivity()).getProgressDialog();
        loadingDialog.setCanceledOnTouchOutside(false);


        ImageView ivPre = root.findViewById(R.id.ivPre);
        // tip_text is looked up only for SW779 watches, so tipText stays null for any other device
        // type.
        if (isSw779) {
            tipText = root.findViewById(R.id.tip_text);
            tipText.setText(getString(R.string.health_tip_zh));
        }
        ivPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentDate must change before checkSameDay so the next-arrow visibility is
                // computed for the new month.
                moveToPreviousMonth();
                viewModel.checkSameDay(currentDate);
            }
        });

        ImageView ivNext = root.findViewById(R.id.ivNext);
        // Initial check for the starting month, so the next arrow is hidden from the start when it
        // is the current month.
        viewModel.checkSameDay(currentDate);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextMonth();
                viewModel.checkSameDay(currentDate);
            }
        });

        LinearLayout mBackgroundDate = root.findViewById(R.id.lllayout);
        monthText = root.findViewById(R.id.tvCurrent);
        monthText.setText(getDisplayTimeText(currentDate));
        emptyView = root.findViewById(R.id.empty_layout);
        mBackgroundDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fallback on the default date below opens the dialog on today when this
                // conversion does not give a positive value.
                long dateToMillis = TimeUtil.getMillisByTime(currentDate);
                new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.select_day))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.action_selected))
                        .setCancelText(getString(R.string.cancel))
                        .setDefaultDate(dateToMillis > 0 ? dateToMillis: System.currentTimeMillis())
                        .setOnDateSelectedListener(millis -> {
                            // Browsing dates in the dialog has no effect; only confirm changes the
                            // shown month.
                            return null;
                        })
                        .setOnConfirmListener(millis -> {
                            // The confirm callback can arrive after the fragment is detached or
                            // its view destroyed, when the view fields and requireContext would no
                            // longer be usable.
                            if (isAdded() && getView() != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(millis);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                String selectedDate = simpleDateFormat.format(calendar.getTime());
                                // Unlike the arrow buttons, the picked day is kept as is and not
                                // moved to the 1st. The steps below reset the chart and summary,
                                // clear the view model, refresh the next arrow, reset the
                                // histogram and finally load the new month with the loading dialog
                                // shown.
                                monthText.setText(getDisplayTimeText(selectedDate));
                                currentDate = selectedDate;
                                clearDisplayValues();
                                viewModel.clear();
                                viewModel.checkSameDay(currentDate);
                                clearViewModel();
                                fetchHeartRateData();
                            }
                            return null;
                        })
                        .setOnCancelListener(() -> {
                            return null;
                        })
                        .show();
            }
        });



            heartRateValueText = root.findViewById(R.id.tvAvg);
            selectedDateText = root.findViewById(R.id.tvDate);

            TextView lastTimeText = root.findViewById(R.id.tv_update_time);
            TextView avgValueText = root.findViewById(R.id.tv_avg_bpm_value);
            TextView minValueText = root.findViewById(R.id.tv_min_bpm_value);
            TextView maxValueText = root.findViewById(R.id.tv_max_bpm_value);
            TextView maxValueLabel = root.findViewById(R.id.tv_max_bpm);
            viewModel.getHistogram().observe(getViewLifecycleOwner(), new Observer<List<HeartRateDayRecord>>() {
                @Override
                public void onChanged(List<HeartRateDayRecord> heartRateEntryBeans) {
                    // Null or empty lists leave the chart and summary untouched. Otherwise the
                    // chart is rebuilt and the summary shows the record with the highest day among
                    // those whose min and max are both positive. For days 3 (60-90), 7 (0-0) and 5
                    // (70-100), day 7 is skipped and day 5 gives "70-100". On equal days the first
                    // one wins, because the test is strict.
                    if (heartRateEntryBeans != null && heartRateEntryBeans.size() > 0) {

                        bindChartData(heartRateEntryBeans);

                        String date = "--", value = "--";
                        int dateIndex = -1;
                        for (int i = 0; i < heartRateEntryBeans.size(); i++) {
                            HeartRateDayRecord dayEntry = heartRateEntryBeans.get(i);
                            if (dayEntry.getMin() <= 0 || dayEntry.getMax() <= 0) {
                                continue;
                            }
                            if (dayEntry.getDay() > dateIndex) {
                                dateIndex = dayEntry.getDay();
                                date = formatMonthDay(dayEntry.getDate());
                                value = dayEntry.getMin() + "-" + dayEntry.getMax();
                            }
                        }
                        heartRateValueText.setText(value);
                        selectedDateText.setText(date);
                    }
                }
            });

            viewModel.getLastTime().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String lastTime) {
                    // The label and lastTime are joined with no separator.
                    String a = getString(R.string.lasttime_update) + lastTime;
                    lastTimeText.setText(a);
                }
            });

            viewModel.getCurrentValue().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String avgValue) {
                    avgValueText.setText(avgValue);
                }
            });
            viewModel.getMinValue().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String minValue) {
                    maxValueText.setText(minValue);
                }
            });
            viewModel.getMaxValue().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String maxValue) {

                    // An empty string hides both this label and the value view; any other string
                    // shows them again.
                    if (maxValue.equals("")) {
                        maxValueLabel.setVisibility(View.GONE);
                        minValueText.setVisibility(View.GONE);
                    } else {
                        maxValueLabel.setVisibility(View.VISIBLE);
                        minValueText.setVisibility(View.VISIBLE);
                    }

                    minValueText.setText(maxValue);
                }
            });
            viewModel.getSameDay().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean sameDay) {
                    // A true value hides the next arrow; false shows it again.
                    if (sameDay != null) {
                        ivNext.setVisibility(sameDay ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            });

            viewModel.getRequestDone().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean done) {
                    // A null or false value does nothing; only true dismisses a showing dialog.
                    if (done != null && done) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            });

            viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loading) {
                    // Only false dismisses; showing the dialog is left to fetchHeartRateData.
                    if (!loading) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            });


    }

    /**
     * Both values are stored as arguments under their own keys; onCreate reads back only "eid".
     */
    public static HeartRateMonthFragment newInstance(String eid, String param2) {
        HeartRateMonthFragment fragment = new HeartRateMonthFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // The dialog comes from the activity, so it is dismissed here rather than left showing
        // after the fragment is gone.
        if (loadingDialog !=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again through show/hide, the current month is reloaded with
        // the loading dialog.
        if (!hidden) {
            fetchHeartRateData();
        }
    }

    private void clearViewModel() {
        viewModel.clearHistogram();
    }

    private void moveToNextMonth() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Navigation stops at the device's current year and month, so the next arrow never
            // moves into a future month.
            Calendar currentCalendar = Calendar.getInstance();
            if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)) {
                return;
            }
            // Adding a month clamps the day when needed, for example the 31st becomes the last day
            // of the next month. Setting day 1 afterwards always leaves the first of the next
            // month.
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            currentDate = simpleDateFormat.format(calendar.getTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            // Same year and month text as getDisplayTimeText, built directly from the moved
            // calendar.
            String a = year + getString(R.string.year) + month + getString(R.string.month);
            LogUtil.e("toNextMonth : " + a);
            monthText.setText(a);
            clearDisplayValues();
            viewModel.clear();
            // Loads with watchData's eid and does not show the loading dialog, unlike
            // fetchHeartRateData.
            viewModel.loadFromCloud(app, currentDate, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and currentDate, the label and the
            // data are left unchanged.
            e.printStackTrace();
        }
    }

    private void clearDisplayValues() {
        // Called before every month change, so values from the previous month never stay on screen
        // while the new one loads.
        chart.clear();
        heartRateValueText.setText("--");
        selectedDateText.setText("--");
    }

    private void moveToPreviousMonth() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // There is no lower limit; a month earlier is always accepted, and the day is reset to
            // the 1st as in moveToNextMonth.
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            currentDate = simpleDateFormat.format(calendar.getTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String a = year + getString(R.string.year) + month + getString(R.string.month);
            LogUtil.e("toPreMonth : " + a);
            monthText.setText(a);
            clearDisplayValues();
            viewModel.clear();
            viewModel.loadFromCloud(app, currentDate, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void bindChartData(List<HeartRateDayRecord> heartRateEntryBeans) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        // The x axis spans days up to 31 in every month, so shorter months leave empty slots at
        // the right.
        xAxis.setAxisMaximum(31.0f);
        xAxis.Q(-0.5f);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(32);
        xAxis.setTextColor(getResources().getColor(R.color.text_99));
        xAxis.setTextSize(10);

        float[] floats = new float[2];
        floats[0] = 10;
        floats[1] = 10;
        DashPathEffect dashPathEffect = new DashPathEffect(floats, 0.0f);
        xAxis.setGridDashedLine(dashPathEffect);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only x values 4, 11, 18 and 25 get a label, as month/day from currentDate; in
                // March, 11 becomes "3/11". Each label parses currentDate again, so it follows
                // month changes without rebinding. Values outside 1 to the month's length are
                // clamped to those limits.
                int v = (int) value;
                if (v == 4 || v == 11 || v == 18 || v == 25) {
                    int month = readMonthNumber();
                    int maxDay = readMaxDayOfMonth();
                    if (v > maxDay) {
                        return month + "/" + maxDay;
                    } else if (v < 1) {
                        return month + "/" + 1;
                    } else {
                        return month + "/" + v;
                    }
                }
                return "";
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        // The empty view is shown when no record has a positive max, including when every max is
        // zero.
        int maxValue = getMaxValue(heartRateEntryBeans);
        if (maxValue > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        rightAxis.setDrawGridLines(false);
        rightAxis.enableGridDashedLine(10.0f, 10.0f, 0.0f);
        // The y range is fixed at 0 to 200 bpm with five integer labels, whatever the data holds.
        rightAxis.setAxisMaximum(200f);
        rightAxis.Q(0f);
        rightAxis.setLabelCount(5);
        rightAxis.setTextColor(getResources().getColor(R.color.normal));
        rightAxis.setTextSize(10);
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase base) {
                return String.valueOf((int) (value));
            }
        });

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The highlight's x is rounded to a day number and looked up in the view model's
                // current histogram, not in the chart entries. When no record has that day, the
                // summary is left as it was. When the record's min and max are both zero or less,
                // it shows "--" for value and date.
                int day = Math.round(h.getX());
                HeartRateDayRecord entryBean = findEntryByDay(day);

                if (entryBean != null) {
                    String value = "--";
                    if (entryBean.getMin() > 0 || entryBean.getMax() > 0) {
                        value = entryBean.getMin() + "-" + entryBean.getMax();
                    }
                    String date = "--";
                    if (entryBean.getMin() > 0 || entryBean.getMax() > 0) {
                        date = formatMonthDay(entryBean.getDate());
                    }
                    heartRateValueText.setText(value);
                    selectedDateText.setText(date);
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });


        List<CandleEntry> candleEntries = new ArrayList<>();
        for (int i = 0; i < heartRateEntryBeans.size(); i++) {
            int high = heartRateEntryBeans.get(i).getMax();
            int low = heartRateEntryBeans.get(i).getMin();
            // A day whose min equals its max gets one bpm added to the top so its candle still has
            // height; 72-72 is drawn from 72 to 73.
            if (low == high) {
                high = high + 1;
            }
            int day = heartRateEntryBeans.get(i).getDay();
            // x is the day number; shadow high/low and open/close both use the same high and low,
            // so each candle spans exactly the day's range.
            CandleEntry candleEntry = new CandleEntry(day, high, low, high, low);
            candleEntries.add(candleEntry);
        }

        // Entries are sorted by day because records may arrive in any order.
        Collections.sort(candleEntries, comparator);

        // With an existing data set, only its entries are replaced and both the data and the chart
        // are told to recompute. Otherwise a new set is created with the same color and fill style
        // for rising and falling candles.
        if (chart != null && chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            ((CandleDataSet) chart.getData().getDataSetByIndex(0)).setEntries(candleEntries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            CandleDataSet set1 = new CandleDataSet(candleEntries, "heart");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            // Bound to the right axis, because initHeartRateChart turns the left axis off.
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.setDecreasingColor(getResources().getColor(R.color.normal_blue));
            set1.setDecreasingPaintStyle(Paint.Style.FILL);
            set1.setIncreasingColor(getResources().getColor(R.color.normal_blue));
            set1.setIncreasingPaintStyle(Paint.Style.FILL);
            set1.setBarSpace(0.3f);
            // A transparent highlight color means a tap marks nothing on the chart; the tap is
            // only reflected in the summary text.
            set1.setHighLightColor(Color.TRANSPARENT);

            // create a data object with the datasets
            CandleData data = new CandleData(set1);

            // set data
            chart.setData(data);
        }
        chart.invalidate();
    }

    /**
     * Gives the year, the year string, the month, and the month string; returns an empty string
     * when dateStr is not in yyyyMMdd form.
     */
    private String getDisplayTimeText(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(dateStr);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                return year + getString(R.string.year) + month + getString(R.string.month);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Gives the month, the month string, the day, and the day string; returns an empty string on a
     * parse failure.
     */
    private String formatMonthDay(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = simpleDateFormat.parse(date);
            if (d != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                return month + getString(R.string.month) + day + getString(R.string.day);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first record whose day matches, or null when the histogram has no value yet or
     * no record has that day.
     */
    private HeartRateDayRecord findEntryByDay(int day) {
        List<HeartRateDayRecord> list = viewModel.getHistogram().getValue();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                HeartRateDayRecord entryBean = list.get(i);
                if (entryBean.getDay() == day) {
                    return entryBean;
                }
            }
        }
        return null;
    }

    private void initHeartRateChart() {
        //设置图表背景、描述
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        // An empty no-data text keeps the chart blank, so only emptyView tells the user that a
        // month has no data.
        chart.setNoDataText("");
        chart.setTouchEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(true);
        //去掉左边Y轴数值
        chart.getAxisLeft().setEnabled(false);
        //去掉标签
        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(16f);
    }

    /**
     * Returns 0 for an empty list or when no record has a positive max.
     */
    private int getMaxValue(List<HeartRateDayRecord> heartRateEntryBeans) {
        int max = 0;
        for (HeartRateDayRecord entryBean : heartRateEntryBeans) {
            max = Math.max(entryBean.getMax(), max);
        }
        return max;
    }

    /**
     * The dialog shown here is dismissed later by the requestDone or loading observers; this path
     * loads with eid from the arguments.
     */
    private void fetchHeartRateData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.loadFromCloud(app, currentDate, eid, requireContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every observer is attached before the first load for the
        // initial month starts.
        fetchHeartRateData();
    }
}
