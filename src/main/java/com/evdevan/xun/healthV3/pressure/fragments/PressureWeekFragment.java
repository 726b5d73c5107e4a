/*
 * Shows one week of pressure readings for a watch as a bar chart of daily values and a pie chart
 * of level shares, with summary texts around them. A yyyyMMdd day string, selectedDay, picks the
 * week; the previous and next buttons and a calendar dialog move it, then clear the charts and ask
 * the view model to load that week from the cloud. The view model publishes its results through
 * LiveData, and the observers registered in initView turn them into chart data and label text. The
 * loading dialog belongs to the host activity: it is shown before each load and dismissed when the
 * view model reports that it has finished or stopped loading.
 */
package com.evdevan.xun.healthV3.pressure.fragments;

import android.graphics.Color;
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
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.charts.PieChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.DataSet;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.NamedCountItem;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.ChartData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ValueRange;
import com.welderex.wear.Highlight;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.PieData;
import com.welderex.wear.BarData;
import com.welderex.wear.IPieDataSet;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.pressure.PressureMainActivity;
import com.evdevan.xun.healthV3.pressure.viewmodels.PressureWeekViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PressureWeekFragment extends Fragment {
    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the fragment arguments in onCreate; used to find the watch record and passed to
     * each load started by loadData.
     */
    private String eid;
    /**
     * The day in yyyyMMdd form that picks the shown week; every parse and format in this class
     * uses that pattern.
     */
    private String selectedDay;
    private BralalorApp app;
    private WatchData watchData;
    private PressureWeekViewModel pViewModel;

    private TextView avgText;
    private TextView hintText;
    private TextView maxText;
    private TextView levelText;
    private BarChart mBarChart;
    private PieChart mPieChart;
    private ConstraintLayout emptyLayout;
    private LoadingDialog5 mLoadingDialog;
    private TextView relaxLabel;
    private TextView suitLabel;
    private TextView middleLabel;
    private TextView strongLabel;
    private TextView trendText;
    /**
     * Set in onCreate from the focused watch's device type; when true, initView also fills the
     * trend text view.
     */
    private boolean b779 = false;

    private TextView dateText;


    /**
     * Puts the charts and the selected-day texts back to their empty state before a new week is
     * loaded, so the previous week's values never show next to the new date range.
     */
    private void resetCharts() {
        mBarChart.clear();
        mPieChart.clear();
        levelText.setText("");
        maxText.setText("--");
        avgText.setText("--");
        hintText.setText("");

    }

    /**
     * Shows the host's loading dialog before the request; the finished and loading observers in
     * initView dismiss it again.
     */
    private void loadData() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        pViewModel.loadFromCloud(app,selectedDay,eid,requireContext());
    }

    /**
     * Finds the histogram item whose index equals i and formats its name as month number, the
     * R.string.yue text, day number and the R.string.ri text. A name of "0" gives "--", and no
     * match gives an empty string.
     */
    private String getDayLabel(int i) {
        List<NamedCountItem> selectHistogram = pViewModel.getHistogram().getValue();
        String timeLabel = "";
        if(null != selectHistogram) {
            if(selectHistogram.size() > 0) {
                for (int j = 0; j < selectHistogram.size(); j++) {
                    int index = selectHistogram.get(j).getIndex();
                    if (i == index) {
                        timeLabel = selectHistogram.get(j).getName();
                        break;
                    }
                }
            }
        }
        if(timeLabel.equals("0")) {
            return "--";
        }
        if (!timeLabel.equals("")) {
            Calendar calendar = Calendar.getInstance();
            DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            try {
                Date date = format.parse(timeLabel);
                if(null != date) {
                    calendar.setTime(date);

                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    return month + getString(R.string.yue) + day + getString(R.string.ri);
                }else {
                    return "";
                }
            } catch (ParseException e) {
                // A name that is not in yyyyMMdd form ends here as an unchecked exception, which
                // propagates up into the click or observer that asked for the label.
                throw new RuntimeException(e);
            }
        }
        return timeLabel;
    }


    /**
     * Must run after the views exist; setupBarChart also resets the view model's histogram before
     * the axes are set up.
     */
    private void initCharts(View rootView) {
        mBarChart = rootView.findViewById(R.id.bar_chart);
        mPieChart = rootView.findViewById(R.id.pie_chart);
        setupBarChart();
        setupPieChart();
    }
    private void setupBarChart() {
        mBarChart.setBackgroundColor(Color.WHITE);

        mBarChart.getDescription().setEnabled(false);
        mBarChart.setNoDataText(getString(R.string.weight_loading));
        mBarChart.setTouchEnabled(true);

        mBarChart.setHighlightPerTapEnabled(true);
        mBarChart.setHighlightPerDragEnabled(false);

        mBarChart.setScaleEnabled(false);

        mBarChart.setDrawGridBackground(true);

        mBarChart.setPinchZoom(true);

        mBarChart.getAxisLeft().setEnabled(false);

        mBarChart.getLegend().setEnabled(false);

        mBarChart.setBackgroundColor(Color.WHITE);

        mBarChart.setDrawGridBackground(false);

        mBarChart.setExtraBottomOffset(16f);

        pViewModel.resetHistogram();
        final XAxis xAxis = mBarChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // The axis spans 0 to 8, so bars at positions 1 to 7 keep a margin on both sides.
        xAxis.setAxisMaximum(8f);
        xAxis.Q(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(7);
        xAxis.setTextColor(getResources().getColor(R.color.color_999999));
        xAxis.setTextSize(12f);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                LogUtil.e("xAxis x = "+v);
                // Only whole positions 1 to 7 get a label; 0, 8 and any in-between value render as
                // an empty label.
                if (v == 1) {
                    return "1";
                }else if (v == 2) {
                    return "2";
                }else if (v == 3) {
                    return "3";
                }else if (v == 4) {
                    return "4";
                }else if (v == 5) {
                    return "5";
                }else if (v == 6) {
                    return "6";
                }else if (v == 7) {
                    return "7";
                }
                return "";
            }
        });

        final YAxis axisRight = mBarChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.enableGridDashedLine(10f, 10f, 0f);
        // The right axis is fixed to 0–100 with five evenly spaced labels forced (0, 25, 50, 75,
        // 100); the left axis is disabled, so every data set is bound to the right one in
        // setBarData.
        axisRight.setAxisMaximum(100f);
        axisRight.Q(0f);
        axisRight.setLabelCount(5, true);
        axisRight.setTextColor(getResources().getColor(R.color.gray1));
        axisRight.setTextSize(12f);


        axisRight.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
               LogUtil.e("xlk yAxis v = "+v);
                return String.valueOf((int)v);
            }
        });
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // The highlight's y is the tapped bar's value; it is rounded, and a negative value
                // resets the three texts to their placeholders instead of showing a level.
                int i = Math.round(highlight.getY());
                if(i < 0) {
                    maxText.setText("--");
                    levelText.setText("");
                    avgText.setText("--");
                    return;
                }
               String level = pViewModel.getLevelText(app,i);
                maxText.setText(String.valueOf(i));
                levelText.setText(level);
                // The rounded x is the bar's position, which setBarData took from the item's
                // index, so getDayLabel can map it back to that item's date.
                int index = Math.round(highlight.getX());
                String dayText = getDayLabel(index);
                avgText.setText(dayText);
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }


    private void setupPieChart() {
        mPieChart.setBackgroundColor(Color.WHITE);
        mPieChart.setUsePercentValues(true);
        mPieChart.setNoDataText(getString(R.string.loading));
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setDrawCenterText(true);
        // The pie chart ignores touch and never highlights, so it only displays the shares set in
        // setPieData.
        mPieChart.setCenterText(getString(R.string.sleep_total_0));
        mPieChart.setCenterTextSize(10f);
        mPieChart.setRotationEnabled(false);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setTouchEnabled(false);
        mPieChart.setHighlightPerTapEnabled(false);
    }

    /**
     * eid is stored under "eid" and read back in onCreate. A fragment created without arguments
     * leaves eid null.
     */
    public static PressureWeekFragment newInstance(String eid, String param2) {
        PressureWeekFragment fragment = new PressureWeekFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Splits the week's items into four bar data sets by value and shows or hides the empty-state
     * layout. An empty list leaves maxCount at -1, which shows the empty layout and hides the
     * right-axis labels; any item with a count of 0 or more hides it.
     */
    private void setBarData(List<NamedCountItem> list) {
        int maxCount = -1;
        for(NamedCountItem item:list) {
            maxCount = Math.max(item.getCount(),maxCount);
        }
        if(maxCount >= 0) {
            emptyLayout.setVisibility(View.GONE);
            mBarChart.getAxisRight().setDrawLabels(true);
            hintText.setText(getString(R.string.week_sum_press));
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            mBarChart.getAxisRight().setDrawLabels(false);
            hintText.setText("");
        }

        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();
        ArrayList<BarEntry> values3 = new ArrayList<>();
        ArrayList<BarEntry> values4 = new ArrayList<>();

        // Bucket each day's value into relax / suit / middle / strong ranges
        for(int i=0;i<list.size();i++) {
            NamedCountItem item = list.get(i);
            BarEntry item_entry = new BarEntry(item.getIndex(), item.getCount());
            // Ranges: 1–29 go to the first set, 30–59 to the second and 60–79 to the third;
            // everything else, including 0 and values of 80 or more, lands in the fourth. For
            // example, a count of 45 becomes a bar in the second set at x = its index.
            if(item.getCount() >= 1 && item.getCount() <= 29) {
                values1.add(item_entry);

            }else if(item.getCount() >= 30 && item.getCount() <= 59) {
                values2.add(item_entry);
            }else if(item.getCount() >= 60 && item.getCount() <= 79) {
                values3.add(item_entry);
            }else {
                values4.add(item_entry);
            }
        }
        sortEntries(values1);
        sortEntries(values2);
        sortEntries(values3);
        sortEntries(values4);
        // When the chart already holds data, the four sets are reused by position 0 to 3, which
        // relies on the order they are built in below; both notify calls are needed so the chart
        // recomputes its bounds from the new entries.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            DataSet relaxDataSet = mBarChart.getData().getDataSetByIndex(0);
            DataSet suitDataSet = mBarChart.getData().getDataSetByIndex(1);
            DataSet middleDataSet = mBarChart.getData().getDataSetByIndex(2);
            DataSet strongDataSet = mBarChart.getData().getDataSetByIndex(3);
            relaxDataSet.setEntries(values1);
            suitDataSet.setEntries(values2);
            middleDataSet.setEntries(values3);
            strongDataSet.setEntries(values4);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            BarDataSet relaxDataSet = new BarDataSet(values1, "relax");
            BarDataSet suitDataSet = new BarDataSet(values2, "suit");
            BarDataSet middleDataSet = new BarDataSet(values3, "middle");
            BarDataSet strongDataSet = new BarDataSet(values4, "strong");
            relaxDataSet.setDrawIcons(false);
            suitDataSet.setDrawIcons(false);
            middleDataSet.setDrawIcons(false);
            strongDataSet.setDrawIcons(false);
            relaxDataSet.setDrawValues(false);
            suitDataSet.setDrawValues(false);
            middleDataSet.setDrawValues(false);
            strongDataSet.setDrawValues(false);
            relaxDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            suitDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            middleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            strongDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            relaxDataSet.setColor(getResources().getColor(R.color.color_678EFF));
            suitDataSet.setColor(getResources().getColor(R.color.color_22e2d8));
            middleDataSet.setColor(getResources().getColor(R.color.color_FFD207));
            strongDataSet.setColor(getResources().getColor(R.color.color_FF5B7B));
            LogUtil.e("pressure set color");
            BarData barData = new BarData(relaxDataSet,suitDataSet,middleDataSet,strongDataSet);
            // With four sets at 0.15 each and positions one unit apart, the bars of a day do not
            // overlap their neighbours.
            barData.setBarWidth(0.15f);
            mBarChart.setData(barData);
        }

        mBarChart.invalidate();
    }

    /**
     * Builds the four pie slices from a map keyed 1 to 4 (the same order as the bar sets and
     * colours). A null map gives four equal placeholder slices of 1, and a missing key counts as
     * 0.
     */
    private void setPieData(HashMap<Integer, Integer> map) {
        ArrayList<PieEntry> values = new ArrayList<>();
        if(null == map) {
            values.add(new PieEntry(1f, ""));
            values.add(new PieEntry(1f, ""));
            values.add(new PieEntry(1f, ""));
            values.add(new PieEntry(1f, ""));
        }else {

            Integer relaxPercent = map.get(1);
            Integer suitPercent = map.get(2);
            Integer middlePercent = map.get(3);
            Integer strongPercent = map.get(4);

            if(null == relaxPercent) {
                relaxPercent = 0;
            }
            if(null == suitPercent) {
                suitPercent = 0;
            }
            if(null == middlePercent) {
                middlePercent = 0;
            }
            if(null == strongPercent) {
                strongPercent = 0;
            }

            // Small non-zero slices are raised to a minimum share so they stay visible
            int max = Math.max(Math.max(relaxPercent,suitPercent), Math.max(middlePercent,strongPercent));
            // minPercent is 2% of the largest share, truncated. With a largest share of 200,
            // minPercent is 4, so a share of 2 is drawn as 4; with a largest share under 50,
            // minPercent is 0 and no slice changes. Zero slices stay zero.
            int minPercent = (int) (max * 0.02);

            Integer finalRelax = relaxPercent;
            if(relaxPercent > 0 && relaxPercent < minPercent) {
                finalRelax = minPercent;
            }
            Integer finalSuit = suitPercent;
            if(suitPercent > 0 && suitPercent < minPercent) {
                finalSuit = minPercent;
            }
            Integer finalMiddle = middlePercent;
            if(middlePercent > 0 && middlePercent < minPercent) {
                finalMiddle = minPercent;
            }
            Integer finalStrong = strongPercent;
            if(strongPercent > 0 && strongPercent < minPercent) {
                finalStrong = minPercent;
            }

            values.add(new PieEntry(finalRelax, ""));
            values.add(new PieEntry(finalSuit, ""));
            values.add(new PieEntry(finalMiddle, ""));
            values.add(new PieEntry(finalStrong, ""));

        }

        PieDataSet pieDataSet = new PieDataSet(values,"Election Results");

        pieDataSet.setDrawIcons(false);
        pieDataSet.setSliceSpace(3f);

        pieDataSet.setIconsOffset(new ValueRange(0f,40f));
        pieDataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        // The colour order must match the slice order above and the bar set colours, so that each
        // level uses the same colour in both charts.
        colors.add(getResources().getColor(R.color.color_678EFF));
        colors.add(getResources().getColor(R.color.color_22e2d8));
        colors.add(getResources().getColor(R.color.color_FFD207));
        colors.add(getResources().getColor(R.color.color_FF5B7B));

        pieDataSet.setColors(colors);

        ChartData<IPieDataSet> pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentValueFormatter());
        pieData.setDrawValues(false);
        mPieChart.setData(pieData);

        // Clearing the highlight after replacing the data keeps no slice selected from a previous
        // week.
        mPieChart.highlightValue(null);
        mPieChart.invalidate();
    }

    private Comparator<Entry> valueComparator = new Comparator<Entry>() {
        @Override
        public int compare(Entry a, Entry b) {

            if (a.getX() > b.getX())
                return 1;

            else if (a.getX() < b.getX())
                return -1;

            return 0;
        }
    };

    /**
     * Sorts ascending by getX(). Float.compare gives a total order, so NaN values cannot break the
     * sort.
     */
    private void sortEntries(ArrayList<BarEntry> entries) {
        Collections.sort(entries, new Comparator<BarEntry>() {
            @Override
            public int compare(BarEntry v1, BarEntry v2) {
                return Float.compare(v1.getX(), v2.getX());
            }
        });
    }


    /**
     * Turns a yyyyMMdd string into the month and day label; an unparseable string logs the
     * exception and returns an empty string.
     */
    private String getDisplayTimeText(String selectedDay) {
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date nextDay = format.parse(selectedDay);
            Calendar cal = Calendar.getInstance();
            cal.setTime(nextDay);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            cal.get(Calendar.DAY_OF_WEEK);
            String timeText = month + getString(R.string.yue) + day + getString(R.string.ri);
            return timeText;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return "";
    }

    private void initView(View rootView) {

        // Requires the host to be a PressureMainActivity; the dialog is shared with that activity,
        // and outside touches cannot cancel it during a load.
        mLoadingDialog = ((PressureMainActivity)getActivity()).getProgressDialog();
        mLoadingDialog.setCanceledOnTouchOutside(false);

        ImageView fBackView = (ImageView) rootView.findViewById(R.id.pre_week);
        fBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toPreWeek changes selectedDay first, so the view model is then given the new
                // day.
                toPreWeek();
                pViewModel.updateSameDay(selectedDay);
            }
        });

        ImageView nextWeekView = (ImageView) rootView.findViewById(R.id.next_week);
        // Reports the starting day to the view model once, before any navigation happens.
        pViewModel.updateSameDay(selectedDay);
        nextWeekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextWeek();
                pViewModel.updateSameDay(selectedDay);
            }
        });
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        // The trend text view is looked up only when this flag is set, so trendText stays null
        // otherwise.
        if(b779) {
            trendText = rootView.findViewById(R.id.trend_text);
            trendText.setText(getString(R.string.week_sum_press_779));
        }
        LinearLayout dateLayout = rootView.findViewById(R.id.zhifang_layout);
        dateText = rootView.findViewById(R.id.zhirang_text);
        dateText.setText(getDisplayTimeText(selectedDay));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the selected day when it can be turned into a positive time
                // value, otherwise on the current time.
                long millis = TimeUtil.getMillisByTime(selectedDay);
                new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.pressure_84))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.xq_confirm))
                        .setCancelText(getString(R.string.xq_cancel))
                        .setDefaultDate(millis > 0 ? millis : System.currentTimeMillis())
                        .setOnDateSelectedListener(timestamp -> null)
                        .setOnConfirmListener(timestamp -> {
                            // The confirm callback can arrive after the fragment has left the
                            // screen; touching views or requireContext then would fail, so the
                            // update is skipped.
                            if (isAdded() && getView() != null) {
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(timestamp);
                                String selectedTime = new SimpleDateFormat(
                                        "yyyyMMdd", Locale.getDefault()
                                ).format(cal.getTime());
                                // getWeekRange returns the start and end days of the week
                                // containing the picked day at positions 0 and 1; the label shows
                                // both as "start-end".
                                String[] weekArray = pViewModel.getWeekRange(selectedTime);
                                String startTimeTxt = getDisplayTimeText(weekArray[0]);
                                String endTimeTxt = getDisplayTimeText(weekArray[1]);
                                dateText.setText(startTimeTxt + "-" + endTimeTxt);
                                selectedDay = selectedTime;
                                // Old charts and view-model state are cleared and the histogram
                                // reset before the new load, so results from the previous week
                                // cannot mix with the new one.
                                resetCharts();
                                pViewModel.clear();
                                pViewModel.updateSameDay(selectedDay);
                                pViewModel.resetHistogram();
                                loadData();
                            }
                            return null;
                        })
                        .setOnCancelListener(() -> null)
                        .show();
            }
        });

        avgText = rootView.findViewById(R.id.avg_print);
        hintText = rootView.findViewById(R.id.hint_text);
        maxText = rootView.findViewById(R.id.max_print);
        levelText = rootView.findViewById(R.id.level_print);
        TextView avgPress = rootView.findViewById(R.id.avg_press);
        TextView pressLevel = rootView.findViewById(R.id.press_level);
        TextView pressRange = rootView.findViewById(R.id.press_range);

        TextView relaxRatio = rootView.findViewById(R.id.relax_ratio);
        TextView suitRatio = rootView.findViewById(R.id.suit_ratio);
        TextView middleRatio = rootView.findViewById(R.id.middle_ratio);
        TextView strongRatio = rootView.findViewById(R.id.strong_ratio);

        relaxLabel = rootView.findViewById(R.id.relax_label);
        suitLabel = rootView.findViewById(R.id.suit_label);
        middleLabel = rootView.findViewById(R.id.middle_label);
        strongLabel = rootView.findViewById(R.id.strong_label);
        relaxLabel.setText(getString(R.string.chat_shuhuan));
        suitLabel.setText(getString(R.string.suit_pressure));
        middleLabel.setText(getString(R.string.middle_pressure));
        strongLabel.setText(getString(R.string.strong_pressure));

        // LiveData calls these observers only while the view lifecycle is started, which is after
        // onCreateView has run initCharts, so the chart fields are set by the time setBarData
        // runs.
        pViewModel.getHistogram().observe(getViewLifecycleOwner(), (v)->{
            if(null != v && v.size() > 0) {
                setBarData(v);
                // Show the details of the latest day in the week
                int maxTime = 0;
                NamedCountItem item = null;
                for(NamedCountItem ni:v) {
                    int index = Integer.parseInt(ni.getName());
                    if(maxTime == 0 || index > maxTime) {
                        maxTime = index;
                        item = ni;
                    }
                }
                // A count of 0 or less shows "--" and no level, matching the tap handler's
                // placeholders.
                maxText.setText(item.getCount() > 0 ? String.valueOf(item.getCount()) : "--");
                levelText.setText(item.getCount() > 0 ? pViewModel.getLevelText(app,item.getCount()) : "");
                String timeLabel = getDayLabel(item.getIndex());
                avgText.setText(timeLabel);
            }

        });

        pViewModel.getPieData().observe(getViewLifecycleOwner(), (v)->{
            if(null != v) {
                setPieData(v);
                // The ratio texts show the map's own values, not the raised minimum shares drawn
                // in the pie chart.
                String relax = v.get(1) != null ? String.valueOf(v.get(1)) + "%" : "0%";
                String suit = v.get(2) != null ? String.valueOf(v.get(2)) + "%" : "0%";
                String middle = v.get(3) != null ? String.valueOf(v.get(3)) + "%" : "0%";
                String strong = v.get(4) != null ? String.valueOf(v.get(4)) + "%" : "0%";
                relaxRatio.setText(relax);
                suitRatio.setText(suit);
                middleRatio.setText(middle);
                strongRatio.setText(strong);
            }else {
                setPieData(null);
                relaxRatio.setText("");
                suitRatio.setText("");
                middleRatio.setText("");
                strongRatio.setText("");
            }
        });

        pViewModel.getAverage().observe(getViewLifecycleOwner(), (v)->{
            // An average of -1 means no value for the week and shows the placeholders.
            if(v != -1) {
                String level = pViewModel.getLevelText(app,v);
                avgPress.setText(String.valueOf(v));
                pressLevel.setText(level);
            }else {
                avgPress.setText("--");
                pressLevel.setText("");
            }

        });
        pViewModel.getRangeText().observe(getViewLifecycleOwner(), (v)->{
            pressRange.setText(v);
        });
        pViewModel.getSameDay().observe(getViewLifecycleOwner(), (v)->{
            // True hides the next-week button; false shows it again.
            if(null != v) {
                nextWeekView.setVisibility(v ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // Both this observer and the next only dismiss the dialog; neither one shows it.
        pViewModel.getFinished().observe(getViewLifecycleOwner(), (v)->{
            if(null != v && v) {
                if(null != mLoadingDialog) {
                    if(mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        });

        pViewModel.getLoading().observe(getViewLifecycleOwner(), (v)->{
            // A false loading value also dismisses the dialog, so a load that stops without
            // finishing does not leave it on screen.
            if(!v) {
                if(null != mLoadingDialog) {
                    if(mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Moves selectedDay seven days forward and reloads that week, using the eid of the watch
     * record looked up in onCreate.
     */
    private void toNextWeek() {
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date nextDay = format.parse(selectedDay);
            Calendar cal = Calendar.getInstance();
            cal.setTime(nextDay);
            Calendar cal2 = Calendar.getInstance();
            // Do not move past the current week
            if (cal.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)
                    && Math.abs(cal2.getTimeInMillis() - cal.getTimeInMillis()) < TimeUnit.DAYS.toMillis(7)) {
                return;
            }
            cal.add(Calendar.DAY_OF_YEAR, +7);
            selectedDay = format.format(cal.getTime());
            String[] weekTimes = pViewModel.getWeekRange(selectedDay);
            String startTimeTxt = getDisplayTimeText(weekTimes[0]);
            String endTimeTxt = getDisplayTimeText(weekTimes[1]);
            String finalTimeTxt = startTimeTxt + "-" + endTimeTxt;
            LogUtil.e("toNextDay : " + finalTimeTxt);
            dateText.setText(finalTimeTxt);
            resetCharts();
            pViewModel.clear();
            pViewModel.loadFromCloud(app,selectedDay,watchData.getEid(),requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike toNextWeek, there is no lower limit; each press moves seven days back and reloads.
     */
    private void toPreWeek() {
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date preDay = format.parse(selectedDay);
            Calendar cal = Calendar.getInstance();
            cal.setTime(preDay);
            cal.add(Calendar.DAY_OF_YEAR, -7);
            selectedDay = format.format(cal.getTime());
            String[] weekTimes = pViewModel.getWeekRange(selectedDay);
            String startTimeTxt = getDisplayTimeText(weekTimes[0]);
            String endTimeTxt = getDisplayTimeText(weekTimes[1]);
            String finalTimeTxt = startTimeTxt + "-" + endTimeTxt;
            LogUtil.e("toPreWeek : " + finalTimeTxt);
            dateText.setText(finalTimeTxt);
            resetCharts();
            pViewModel.clear();
            pViewModel.loadFromCloud(app,selectedDay,watchData.getEid(),requireContext());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }
        // Requires the host's application object; the watch record is looked up by eid, and a null
        // eid is passed through as it is.
        app = (BralalorApp)getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        selectedDay = TimeUtil.getDay();
        // Scoping the view model to this fragment keeps its LiveData values across view
        // recreation, and each observer registered in initView delivers the latest value again.
        pViewModel = new ViewModelProvider(this).get(PressureWeekViewModel.class);
        b779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initCharts here: it creates the loading dialog and date views
        // that the charts and onViewCreated use, and it registers the observers.
        View rootView = inflater.inflate(R.layout.pressure_notime_week_layout, container, false);
        initView(rootView);

        initCharts(rootView);

        return rootView;
    }


    @Override
    public void onDestroy() {
        // The dialog is owned by the activity and could outlive this fragment, so it is dismissed
        // here if still showing.
        if(null != mLoadingDialog) {
            if(mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show and hide are not recreated, so each time this one becomes
        // visible its week is loaded again.
        if(!hidden) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the single-day label set in initView with the full week range before the first
        // load starts.
        String[] weekTimes = pViewModel.getWeekRange(selectedDay);
        String startTimeTxt = getDisplayTimeText(weekTimes[0]);
        String endTimeTxt = getDisplayTimeText(weekTimes[1]);
        String finalTimeTxt = startTimeTxt + "-" + endTimeTxt;
        dateText.setText(finalTimeTxt);
        loadData();
    }
}
