/*
 * Shows one week of a watch's heart-rate readings as a candlestick chart, one candle per day, with
 * the latest reading, the minimum and maximum values, and the last data time. The fragment keeps
 * an anchor day string in the day field and asks the view model to load the week containing it.
 * The view model's LiveData streams then drive the chart, the summary texts, the shared loading
 * dialog and the next-week arrow. The arrows move the anchor by seven days and the calendar dialog
 * jumps to any chosen day. Each move clears the chart, resets the view model and reloads. initView
 * must run before bindChart and before any render, because it assigns the views that the chart
 * code writes to.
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
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.CandleData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.CandleDataSet;
import com.welderex.wear.Highlight;
import com.welderex.wear.OnChartValueSelectedListener;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.healthV3.heartrate.viewmodels.HeartRateWeekViewModel;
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

public class HeartRateWeekFragment extends Fragment{
    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Device id read from the arguments in onCreate. It stays null if the fragment was built
     * without arguments. refreshData passes this field to the view model.
     */
    private String eid;


    private BralalorApp app;
    private LoadingDialog5 loadingDialog;
    private WatchData watchData;
    /**
     * Anchor day of the shown week. The week-stepping methods and the dialog handle it in yyyyMMdd
     * form. If it fails to parse, it keeps its value and nothing reloads.
     */
    private String day;
    private HeartRateWeekViewModel viewModel;

    private CandleStickChart chart;
    private ConstraintLayout emptyView;
    private TextView timeText;
    private TextView summaryText;
    private TextView dateText;
    private TextView titleText;
    /**
     * Set in onCreate from the focused watch's device type. When true, initView replaces the title
     * with the explanation string.
     */
    private boolean isSw779 = false;

    /**
     * This sorts entries in ascending order of getX(). Entries that compare equal keep their list
     * order, because Collections.sort is stable.
     */
    private Comparator<CandleEntry> entryComparator = new Comparator<CandleEntry>() {
        @Override
        public int compare(CandleEntry candleEntry, CandleEntry t1) {
            if (candleEntry.getX() > t1.getX()) {
                return 1;
            } else if (candleEntry.getX() < t1.getX()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public HeartRateWeekFragment() {
        // Required empty public constructor
    }


    /**
     * The eid goes under the ARG_PARAM1 key, which is the only argument onCreate reads back.
     */
    public static HeartRateWeekFragment newInstance(String eid, String param2) {
        HeartRateWeekFragment fragment = new HeartRateWeekFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }

        // The hosting activity's application must be BralalorApp or this cast throws. The
        // week-stepping methods take the eid from watchData, not from the eid field.
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        day = TimeUtil.getDay();
        // Using the fragment as the ViewModelProvider owner keeps one view model per fragment
        // instance, so it survives view recreation.
        viewModel = new ViewModelProvider(this).get(HeartRateWeekViewModel.class);
        isSw779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_heart_rate_week, container, false);
        // initView assigns the text views and the empty view that renderChart and clearChart write
        // to, and it registers the LiveData observers, so it runs first.
        initView(view);
        bindChart(view);
        requestData();
        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog belongs to the host activity, so it is dismissed here in case it is still
        // showing when the fragment goes away.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the current week each time a hidden fragment is shown again. Hiding does
        // nothing.
        if (!hidden) {
            refreshData();
        }
    }

    private void bindChart(View view) {
        chart = view.findViewById(R.id.candle_chart);
        initHeartRateChart();
    }

    /**
     * Only resets the view model's histogram. The actual load is started by refreshData.
     */
    private void requestData() {
        viewModel.resetHistogram();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getWeekRange returns the week's first and last day as the first two elements. The joined
        // range replaces the single-day text that initView put in timeText.
        String[] weeks = viewModel.getWeekRange(day);
        String dayStr = getDisplayTimeText(weeks[0]) + "-" + getDisplayTimeText(weeks[1]);
        timeText.setText(dayStr);
        refreshData();
    }

    private void clearChart() {
        chart.clear();
        dateText.setText("--");
        summaryText.setText("--");
    }

    /**
     * Shows the dialog before loading. The dialog is closed by the loading or fetching observers
     * registered in initView.
     */
    private void refreshData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.loadWeekData(app, day, eid, requireContext());
    }

    /**
     * Reconfigures both axes and the selection listener on every call. It then either swaps the
     * entries of the existing data set or builds the first one.
     */
    private void renderChart(List<HeartRateDayRecord> items) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        // The x range ends at 8, so day indexes 1 to 7 sit inside the axis with space on both
        // sides.
        xAxis.setAxisMaximum(7 + 1);
        xAxis.Q(0);
        xAxis.setGranularity(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Six labels with granularity 1, which the formatter below fills for whole positions 1 to
        // 7.
        xAxis.setLabelCount(5 + 1);
        xAxis.setTextColor(getResources().getColor(R.color.heart_rate_x_axis_label_color));
        xAxis.setTextSize(10);

        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis x = " + value);
                // The value is truncated to an int. For example, 3.0 gives "3" and 7.9 gives "7".
                // Positions 0, 8 and anything else get an empty label.
                int maxX = ((int) value);
                if (maxX == 1) {
                    return "1";
                } else if (maxX == 2) {
                    return "2";
                } else if (maxX == 3) {
                    return "3";
                } else if (maxX == 4) {
                    return "4";
                } else if (maxX == 5) {
                    return "5";
                } else if (maxX == 6) {
                    return "6";
                } else if (maxX == 7) {
                    return "7";
                } else {
                    return "";
                }
            }
        });

        YAxis yRightAxis = chart.getAxisRight();
        // The maximum is used only to toggle the empty view. For example, a week where every
        // record has a max rate of 0 gives 0, so the empty view shows.
        int maxValue = findMaxValue(items);
        if (maxValue > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        yRightAxis.setDrawGridLines(false);
        yRightAxis.enableGridDashedLine(10, 10, 0);
        // The top is fixed at 200 and does not follow maxValue.
        yRightAxis.setAxisMaximum(200);
        yRightAxis.Q(0);
        yRightAxis.setLabelCount(5);
        yRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yRightAxis.setAxisLineColor(getResources().getColor(R.color.heart_rate_data_section_arc_color));
        yRightAxis.setTextColor(getResources().getColor(R.color.heart_rate_data_section_arc_color));
        yRightAxis.setTextSize(10);
        yRightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf(((int) value));
            }
        });

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The highlighted x is rounded to match the integer day index. If no record has
                // that index, both texts keep their previous contents.
                int x = Math.round(h.getX());
                HeartRateDayRecord day = findItemByDay(x);
                if (day != null) {
                    String s = day.getMinRate() + "-" + day.getMaxRate();
                    // Shows "min-max" unless both rates are 0 or below. The date is shown under
                    // the same condition, otherwise "--".
                    dateText.setText(day.getMinRate() <= 0 && day.getMaxRate() <= 0 ? "--" : s);
                    summaryText.setText(day.getMinRate() > 0 || day.getMaxRate() > 0 ? formatDay(day.getDate()) : "--");
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        List<CandleEntry> values = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int maxHeart = items.get(i).getMaxRate();
            int minHeart = items.get(i).getMinRate();
            // Equal low and high would draw a zero-height candle, so the high is raised by one.
            // For example, 70/70 becomes low 70 and high 71, and a 0/0 day becomes 0 to 1.
            if (minHeart == maxHeart) {
                maxHeart += 1;
            }
            int xval = items.get(i).getDayIndex();
            // Arguments are x, shadow high, shadow low, open and close. Open is the max and close
            // is the min, so each candle is a decreasing one. Both colours are set the same below.
            values.add(new CandleEntry(xval, maxHeart, minHeart, maxHeart, minHeart));

            LogUtil.e("jd candle item = " + maxHeart + " | " + minHeart);
            LogUtil.e("jd candle xval = " + xval);
        }
        // Orders the entries by day index, whatever order the view model delivered the records in.
        Collections.sort(values, entryComparator);

        // Reuses the first data set when the chart already holds data, so only the entries change
        // and the styling below is applied once.
        if (chart != null
                && chart.getData() != null
                && chart.getData().getDataSetCount() > 0) {
            CandleDataSet set1 = (CandleDataSet)chart.getData().getDataSetByIndex(0);
            set1.setEntries(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            CandleDataSet set1 = new CandleDataSet(values, "heart");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.setDecreasingColor(getResources().getColor(R.color.heart_rate_day_data_decreasing_color));
            set1.setDecreasingPaintStyle(Paint.Style.FILL);
            set1.setIncreasingColor(getResources().getColor(R.color.heart_rate_day_data_decreasing_color));
            set1.setIncreasingPaintStyle(Paint.Style.FILL);
            set1.setBarSpace(0.4f);
            // Colour 0 is fully transparent, so selecting a candle draws no visible highlight
            // lines.
            set1.setHighLightColor(0);

            CandleData data = new CandleData(set1);
            chart.setData(data);
        }

        chart.invalidate();
    }

    /**
     * Sets the chart-wide options once per view. The left axis is turned off because renderChart
     * binds the data set to the right axis.
     */
    private void initHeartRateChart() {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("");
        chart.setTouchEnabled(true);
        // Scaling is disabled, even though the pinch-zoom flag is set.
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);

        chart.getLegend().setEnabled(false);

        chart.setBackgroundColor(Color.WHITE);
    }

    private void initView(View view) {
        // The host must be HeartRateMainActivity. Its progress dialog is shared with the activity,
        // not created here.
        loadingDialog = ((HeartRateMainActivity)getActivity()).getProgressDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        if(isSw779){
            titleText = view.findViewById(R.id.tv_heart_rate_title);
            titleText.setText(getString(R.string.sw779_heart_title_explain));
        }
        ImageView preWeek = view.findViewById(R.id.pre_week_img);
        preWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs after toPreWeek has moved day, so the next-arrow visibility reflects the
                // new week.
                toPreWeek();
                viewModel.checkToday(day);
            }
        });
        ImageView nextWeek = view.findViewById(R.id.next_week_img);
        // Initial check for the starting day. The isToday observer uses the result to hide the
        // next arrow.
        viewModel.checkToday(day);
        nextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextWeek();
                viewModel.checkToday(day);
            }
        });

        LinearLayout dateLayout = view.findViewById(R.id.week_tab);
        timeText = view.findViewById(R.id.week_time);
        timeText.setText(getDisplayTimeText(day));
        emptyView = view.findViewById(R.id.no_data_empty_view);

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to the current time when getMillisByTime gives 0 or less.
                long currentMilliSec = TimeUtil.getMillisByTime(day);
                new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.select_week))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.about_confirm))
                        .setCancelText(getString(R.string.bg_share))
                        .setDefaultDate(currentMilliSec > 0 ? currentMilliSec : System.currentTimeMillis())
                        .setOnDateSelectedListener(epochMillis -> {
                            return null;
                        })
                        .setOnConfirmListener(epochMillis -> {
                            // The confirm callback can arrive after the fragment is detached or
                            // its view is destroyed. In that case the views below must not be
                            // touched.
                            if (!isAdded() || getView() == null) return null;

                            // epochMillis 即用户选中的日期
                            Calendar selectedCal = Calendar.getInstance();
                            selectedCal.setTimeInMillis(epochMillis);
                            // Converts the pick to yyyyMMdd so that it matches the form the arrows
                            // parse in day.
                            String selectedDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(selectedCal.getTime());

                            String[] weekDays = viewModel.getWeekRange(selectedDay);
                            String weekStart = formatDay(weekDays[0]);
                            String weekEnd   = formatDay(weekDays[1]);
                            timeText.setText(weekStart + "-" + weekEnd);

                            // day must be updated before checkToday and refreshData, since both
                            // read it. reset and requestData clear the old week's state before the
                            // new load starts.
                            day = selectedDay;
                            clearChart();
                            viewModel.reset();
                            viewModel.checkToday(day);
                            requestData();
                            refreshData();
                            return null;
                        })
                        .setOnCancelListener(() -> {

                            return null;
                        })
                        .show();
            }
        });
        summaryText = view.findViewById(R.id.tv_current_date);
        dateText = view.findViewById(R.id.tv_current_value);
        TextView lastDataTimeText = view.findViewById(R.id.last_data_time_text);
        TextView lastHeartRateText = view.findViewById(R.id.last_heart_rate_text);
        TextView minHeartRateText = view.findViewById(R.id.min_heart_rate_text);
        TextView maxHeartRateText = view.findViewById(R.id.max_heart_rate_text);

        TextView maxHeartTitleText = view.findViewById(R.id.max_heart_rate_title_text);

        // Ignores null or empty lists, leaving the chart as it was. Otherwise it renders, then
        // shows the range and date of the record with the highest day index whose rates are both
        // positive. For example, day 2 (60-90), day 5 (65-100) and day 6 (0/0) show day 5.
        viewModel.getHistogram().observe(getViewLifecycleOwner(), new Observer<List<HeartRateDayRecord>>() {
            @Override
            public void onChanged(List<HeartRateDayRecord> items) {
                if (items != null && items.size() > 0) {
                    renderChart(items);

                    int tempX = 0;
                    String date = "--";
                    String value = "--";
                    for (int i = 0; i < items.size(); i++) {
                        HeartRateDayRecord day = items.get(i);
                        // A day is skipped if either rate is 0 or below, so a partially filled day
                        // never becomes the summary.
                        if (day.getMinRate() <= 0 || day.getMaxRate() <= 0) {
                            continue;
                        } else {
                            int xval = day.getDayIndex();
                            if (xval > tempX) {
                                tempX = xval;
                                date = formatDay(day.getDate());
                                String s = day.getMinRate() + "-" + day.getMaxRate();
                                value = s;
                            }
                        }
                    }

                    // Both texts stay "--" when no record passed the filter above.
                    dateText.setText(value);
                    summaryText.setText(date);
                }
            }
        });

        viewModel.getLastTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                String sh = getString(R.string.last_data_time) + s;
                lastDataTimeText.setText(sh);
            }
        });

        viewModel.getHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                lastHeartRateText.setText(s);
            }
        });

        viewModel.getMinValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                minHeartRateText.setText(s);
            }
        });

        viewModel.getMaxValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty max string hides both the max title and its value. Any other string
                // shows them.
                if (s.equals("")) {
                    maxHeartTitleText.setVisibility(View.GONE);
                    maxHeartRateText.setVisibility(View.GONE);
                } else {
                    maxHeartTitleText.setVisibility(View.VISIBLE);
                    maxHeartRateText.setVisibility(View.VISIBLE);
                }
                maxHeartRateText.setText(s);
            }
        });

        viewModel.getIsToday().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLatest) {
                if (isLatest != null) {
                    // INVISIBLE hides the arrow but keeps its layout space, so the week tab does
                    // not shift.
                    nextWeek.setVisibility(isLatest ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isCompleted) {
                // Either a completed load here or a finished fetch below closes the dialog,
                // whichever is reported first.
                if (isCompleted != null && isCompleted) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });

        viewModel.getFetching().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFetching) {
                if (!isFetching)
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
            }
        });
    }

    /**
     * Starts from 0, so an empty list or a list of non-positive rates gives 0.
     */
    private int findMaxValue(List<HeartRateDayRecord> items) {
        int max = 0;
        for (HeartRateDayRecord item : items) {
            max = Math.max(item.getMaxRate(), max);
        }
        return max;
    }

    /**
     * Linear search of the view model's current histogram for the first record with this day
     * index. Returns null when nothing matches or no histogram has been set.
     */
    private HeartRateDayRecord findItemByDay(int xVal) {
        List<HeartRateDayRecord> items = viewModel.getHistogram().getValue();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                HeartRateDayRecord day = items.get(i);
                if (day.getDayIndex() == xVal)
                    return day;
            }
        }
        return null;
    }

    /**
     * Moves the anchor one week forward and reloads, unless the anchor is already in the current
     * week.
     */
    private void toNextWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(day);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            Calendar day2 = Calendar.getInstance();
            // This returns without moving when the shown day is in the same week year and week of
            // the year as today, so the user cannot step past the current week.
            if (cal.getWeekYear() == day2.getWeekYear()
                    && cal.get(Calendar.WEEK_OF_YEAR) == day2.get(Calendar.WEEK_OF_YEAR))
                return;

            // Adding seven days keeps the weekday, for example a Wednesday moves to the next
            // Wednesday, which falls in the following week.
            cal.add(Calendar.DAY_OF_YEAR, 7);
            day = format.format(cal.getTime());
            String[] weeks = viewModel.getWeekRange(day);
            String dayStr = getDisplayTimeText(weeks[0]) + "-" + getDisplayTimeText(weeks[1]);
            LogUtil.e("toNextWeek : " + dayStr);
            timeText.setText(dayStr);
            clearChart();
            viewModel.reset();
            // Unlike the dialog path, this loads directly without resetting the histogram or
            // showing the loading dialog.
            viewModel.loadWeekData(app, day, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the anchor one week back and reloads. There is no lower bound on how far back it can
     * go.
     */
    private void toPreWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(day);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.DAY_OF_YEAR, -7);
            day = format.format(cal.getTime());
            String[] weeks = viewModel.getWeekRange(day);
            String dayStr = getDisplayTimeText(weeks[0]) + "-" + getDisplayTimeText(weeks[1]);
            LogUtil.e("toPreWeek : " + dayStr);
            timeText.setText(dayStr);
            clearChart();
            viewModel.reset();
            viewModel.loadWeekData(app, day, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same output as getDisplayTimeText, used for record dates and dialog picks.
     */
    private String formatDay(String rawDay) {
        return getDisplayTimeText(rawDay);
    }

    /**
     * Parses raw as yyyyMMdd and builds month + month suffix + day + day suffix without zero
     * padding. For example, month field 03 and day 07 give 3 and 7 with the suffixes between.
     * Returns an empty string on a parse failure.
     */
    private String getDisplayTimeText(String raw) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(raw);
            if (d != null) {
                cal.setTime(d);
                // Calendar.MONTH counts from 0, so one is added to get the printed month.
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DATE);
                String s = month + getString(R.string.time_month) + day + getString(R.string.time_day);
                return s;
            } else return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
