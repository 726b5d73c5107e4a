/*
 * Shows one day of a watch's heart rate as a filled line chart with summary texts, and lets the
 * user step to the previous or next day or pick a day from a calendar. Each day change resets the
 * chart and texts, clears the view model and asks it to load that day from the cloud. The view
 * model then publishes results through LiveData that initView observes: the bucket list redraws
 * the chart through updateChart, and other values fill the min, max, resting and last-time texts.
 * A loading dialog borrowed from the host activity is shown by refreshData and dismissed when the
 * view model reports the request done or loading stopped. onCreate must run before initView,
 * because the observers, buttons and date text need viewModel and selectedDay.
 */
package com.evdevan.xun.healthV3.heartrate.fragments;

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
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;
import com.welderex.wear.LineData;
import com.welderex.wear.ILineDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.LineChartRenderer;
import com.welderex.wear.HeartRateDayBucket;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.Highlight;
import com.welderex.wear.OnChartValueSelectedListener;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.healthV3.heartrate.viewmodels.HeartRateDayViewModel;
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
 * Works only inside a HeartRateMainActivity, since initView casts the host to get its progress
 * dialog.
 */
public class HeartRateDayFragment extends Fragment {

    private HeartRateDayViewModel viewModel;
    /**
     * Read from the fragment arguments in onCreate and passed to loads started by refreshData;
     * stays null when no arguments were set.
     */
    private String eid;
    private WatchData watchData;
    /**
     * Day shown, as a yyyyMMdd string, parsed and reformatted by every day-navigation path.
     */
    private String selectedDay;
    private BralalorApp app;

    private ConstraintLayout emptyLayout;
    private LineChart lineChart;
    private TextView dateText;
    private TextView timeText;
    private TextView bpmText;

    private LoadingDialog5 progressDialog;
    private TextView hintText;

    /**
     * True when the focused watch's device type equals the string checked in onCreate; initView
     * then shows an extra hint text.
     */
    private boolean isSw779 = false;

    /**
     * Clears the chart and puts placeholders in the bpm and time texts before a new day loads, so
     * old values never sit beside an empty chart.
     */
    private void resetViews() {
        lineChart.clear();
        bpmText.setText("--");
        timeText.setText("--");
    }

    /**
     * Formats a count of seconds as mm:ss, giving "--" for zero or negative input, e.g. 125 gives
     * minutes 2 and seconds 5, so "02:05".
     */
    private String formatDuration(int seconds) {
        if (seconds <= 0) {
            return "--";
        }

        // Minutes are not capped at 59, so 3600 seconds gives "60:00".
        int min = seconds / 60;
        int sec = seconds % 60;

        return twoDigits(min) + ":" + twoDigits(sec);
    }

    /**
     * Pads to at least two digits; a value of 100 or more is printed in full.
     */
    private String twoDigits(int value) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(value);
    }

    public HeartRateDayFragment() {

    }

    /**
     * Used for the first load after the view is created, when the fragment is unhidden and after a
     * calendar pick; the dialog stays up until the requestDone or loading observer dismisses it.
     */
    private void refreshData() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        viewModel.loadFromCloud(app, selectedDay, eid, requireContext());
    }


    /**
     * Starts at 0, so an empty list, or one whose values are all zero or negative, yields 0, which
     * updateChart treats as no data.
     */
    private int maxHeartRate(List<HeartRateDayBucket> bucketList) {
        int max = 0;
        for (HeartRateDayBucket bucket : bucketList) {
            max = Math.max(bucket.getValue(), max);
        }
        return max;
    }

    /**
     * Must run before the first histogram delivery, since updateChart uses lineChart; LiveData
     * delivers only once the view lifecycle is started, after onCreateView has returned.
     */
    private void setupChart(View view) {
        lineChart = (LineChart) view.findViewById(R.id.chart_heart_rate);
        lineChart.setBackgroundColor(Color.WHITE);

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText("");
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(true);
        lineChart.setPinchZoom(true);

        // Values are bound to the right axis instead; updateChart enables it and ties the data set
        // to it.
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(false);
        lineChart.setExtraBottomOffset(16f);
        lineChart.setExtraLeftOffset(6f);

        // Replaces the chart's default renderer with the LineChartRenderer imported from the wear
        // package.
        lineChart.setRenderer(new LineChartRenderer(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));
        // Touch and highlighting stay off until updateChart finds a positive value, because later
        // calls here override the earlier setTouchEnabled(true).
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

    }

    /**
     * The eid put into the arguments is read back in onCreate; param2 is stored under its own key.
     */
    public static HeartRateDayFragment newInstance(String eid, String param2) {
        HeartRateDayFragment fragment = new HeartRateDayFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadData() {
        viewModel.clearHistogram();
    }

    /**
     * Moves selectedDay forward one day unless it is already today, in which case nothing changes
     * and nothing loads.
     */
    private void toNextDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(this.selectedDay);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Compared by TimeUtil.isTheSameDay against the current time, so a future day is never
            // reached through this button.
            Date today = Calendar.getInstance().getTime();
            if (TimeUtil.isTheSameDay(date, today)) { // 同一天
                return;
            }
            // DAY_OF_YEAR arithmetic lets Calendar roll over month and year ends.
            c.add(Calendar.DAY_OF_YEAR, 1);
            this.selectedDay = simpleDateFormat.format(c.getTime());
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            String time = month + getString(R.string.month_p) + day + getString(R.string.day_p);
            dateText.setText(getDisplayTimeText(this.selectedDay));
            LogUtil.e("toNextDay : " + time);

            // Unlike refreshData, this path loads without showing the progress dialog and passes
            // the eid from watchData rather than the eid field.
            resetViews();
            viewModel.clear();
            viewModel.loadFromCloud(app, this.selectedDay, watchData.getEid(), requireContext());


        } catch (ParseException p) {
            p.printStackTrace();
        }
    }

    /**
     * Same steps as toNextDay but one day back, with no lower limit on how far back the user can
     * go.
     */
    private void toPreDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(this.selectedDay);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Subtracting from DAY_OF_YEAR rolls back into the previous month or year when needed.
            c.add(Calendar.DAY_OF_YEAR, -1);
            this.selectedDay = simpleDateFormat.format(c.getTime());
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            String time = month + getString(R.string.month_p) + day + getString(R.string.day_p);
            LogUtil.e("toPreDay : " + time);
            dateText.setText(getDisplayTimeText(this.selectedDay));
            resetViews();
            viewModel.clear();
            viewModel.loadFromCloud(app, this.selectedDay, watchData.getEid(), requireContext());

        } catch (ParseException p) {
            p.printStackTrace();
        }
    }

    /**
     * Rebuilds axes, touch handling and the data set from the buckets on every delivery, so
     * calling it again with a new list fully replaces the previous day's line.
     */
    private void updateChart(List<HeartRateDayBucket> heartRateDayBuckets) {
        // The axis maximum reaches 30 units past 24 * 60, giving 1470 as its upper end.
        final float MAX_X = 24 * 60 + 30;
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisMaximum(MAX_X);
        xAxis.Q(-30f);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(25, true);
        xAxis.setTextColor(getResources().getColor(R.color.color_444444));
        xAxis.setTextSize(10f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0f));
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only the five x values listed get a label and every other position gets an empty
                // string, so with 25 forced labels at most these five show text.
                switch ((int) value) {
                    case 32:
                        return "00:00";
                    case 345:
                        return "06:00";
                    case 720:
                        return "12:00";
                    case 1095:
                        return "18:00";
                    case 1407:
                        return "24:00";
                }
                return "";
            }
        });

        // A positive maximum hides the empty view; an empty or all-zero list shows it and, below,
        // keeps touch off.
        int max = maxHeartRate(heartRateDayBuckets);
        if (max > 0) {
            emptyLayout.setVisibility(View.GONE);

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }


        // Named leftAxis but taken from getAxisRight, which the data set depends on.
        YAxis leftAxis = lineChart.getAxisRight();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        // The top of the value axis is fixed at 200 whatever the data holds.
        leftAxis.setAxisMaximum(200f);
        leftAxis.Q(0f);
        leftAxis.setLabelCount(5);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.color_new_theme));
        leftAxis.setTextColor((getResources().getColor(R.color.color_new_theme)));
        leftAxis.setTextSize(10f);

        leftAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                LogUtil.i("yAxis x = " + x);
                return String.valueOf((int) x);
            }
        });

        // Selecting points is only possible when the day has a positive reading.
        lineChart.setHighlightPerTapEnabled(max > 0);
        lineChart.setTouchEnabled(max > 0);
        lineChart.setHighlightPerDragEnabled(max > 0);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The highlighted y is rounded and any value of 0 or below prints as "--".
                int value = Math.round(h.getY());
                bpmText.setText(value <= 0 ? "--" : String.valueOf(value));

                LogUtil.e("onValueSelected value = " + value);
                // Padded entries carry the same bucket as the point they extend, so selecting one
                // shows that bucket's time.
                Object data = e.getData();
                if (data instanceof HeartRateDayBucket) {
                    HeartRateDayBucket value2 = (HeartRateDayBucket) data;
                    LogUtil.e("Selected HeartRateValue: " +
                            "time=" + value2.getTime() + ", " +
                            "value=" + value2.getValue() + ", " +
                            "xVal=" + value2.getXValue());
                    timeText.setText(value2.getTime());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });


        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> repleaceArray = new ArrayList<>();

        // Before a gap an extra point 5 units later is added, so the line ends near the last value
        int preX = 0;
        for (int i = 0; i < heartRateDayBuckets.size(); i++) {
            HeartRateDayBucket value = heartRateDayBuckets.get(i);
            int x = value.getXValue();
            Entry entry = new Entry(x, value.getValue(), value);
            values.add(entry);


            // Example with x values 100, 103, 120: at 100 the gap to 103 is 3, so no pad; at 103
            // the gap to 120 is 17, so a pad at 108 with 103's value; at 120, the last, 120 minus
            // 103 is 17, over 10, so a pad at 125.
            if (heartRateDayBuckets.size() > 1) {
                if (i < heartRateDayBuckets.size() - 1) {

                    int nextX = heartRateDayBuckets.get(i + 1).getXValue();
                    if (nextX - x > 5) {
                        LogUtil.e("addEntry x = " + x + "  time = " + value.getTime());

                        repleaceArray.add(new Entry(x + 5, value.getValue(), value));

                    }
                } else if (i == heartRateDayBuckets.size() - 1) {
                    // preX holds the previous bucket's x here, because it is updated only at the
                    // end of each pass.
                    if (x - preX > 10) {
                        LogUtil.e("addEntry x = " + x + "  time = " + value.getTime());

                        repleaceArray.add(new Entry(x + 5, value.getValue(), value));
                    }
                }
            }

            preX = x;
        }

        // Pads were appended after all bucket entries, so sorting by x puts each one right after
        // its bucket; a pad at x + 5 always lies before the next bucket because one is added only
        // when the gap exceeds 5.
        if (!repleaceArray.isEmpty()) {
            values.addAll(repleaceArray);

            values.sort((o1, o2) -> compareEntries(o1, o2));
        }


        // A single point draws no line, so a second point is added next to it
        if (values.size() == 1) {
            Entry lastEntry = values.get(0);
            Entry blankEntry = new Entry(lastEntry.getX() + 5, lastEntry.getY(), lastEntry.getData());
            values.add(blankEntry);
        }


        // An empty value list still becomes a data set, so an empty day replaces the old line with
        // nothing.
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet set1;
        set1 = new LineDataSet(values, "heart");
        set1.setDrawCircles(false);
        set1.setDrawCircles(false);
        set1.setDrawFilled(true);
        set1.setDrawValues(false);
        // Binds the line to the right axis configured above, with its fixed 200 maximum.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setColor(getResources().getColor(R.color.color_hr_yellow));
        set1.setHighLightColor(getResources().getColor(R.color.color_hr_yellow));
        set1.setDrawHorizontalHighlightIndicator(false);
        // The fill under the line uses the heart_rate_gradient drawable, and circles and value
        // labels are turned off.
        set1.setFillDrawable(getResources().getDrawable(R.drawable.heart_rate_gradient));
        lineDataSets.add(set1);
        LineData lineData = new LineData(lineDataSets);
        lineChart.setData(lineData);
        LogUtil.e("xlk heart dataset count : " + lineChart.getData().getDataSetCount());
        lineChart.invalidate();
    }


    /**
     * Builds the label as month number, month suffix string, day number and day suffix string; on
     * a parse failure it returns an empty string.
     */
    private String getDisplayTimeText(String selectedDay) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String displayDate = "";
        try {
            Date date = simpleDateFormat.parse(selectedDay);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            displayDate = month + getString(R.string.month_p) + day + getString(R.string.day_p);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return displayDate;


    }

    /**
     * Must run after onCreate has set viewModel and selectedDay, and before setupChart, since it
     * fetches the dialog and wires every observer.
     */
    private void initView(View view) {
        HeartRateMainActivity activity = (HeartRateMainActivity) getActivity();
        // The dialog belongs to the host activity and is shared; this fragment shows and dismisses
        // it but does not create it.
        progressDialog = activity.getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);
        ImageView preBtn = (ImageView) view.findViewById(R.id.img_btn_pre);
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPreDay();
                // After the day changes, the view model recomputes whether it is today, and the
                // sameDay observer hides or shows the next button.
                viewModel.checkSameDay(selectedDay);
            }
        });
        ImageView nextBtn = (ImageView) view.findViewById(R.id.img_btn_next);
        // Checked once at setup so the next button starts hidden when today is shown.
        viewModel.checkSameDay(selectedDay);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextDay();
                viewModel.checkSameDay(selectedDay);
            }
        });

        LinearLayout dateLayout = (LinearLayout) view.findViewById(R.id.layout_date);
        dateText = (TextView) view.findViewById(R.id.text_date);
        dateText.setText(getDisplayTimeText(selectedDay));

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-positive result from TimeUtil.getMillisByTime falls back to the current
                // time as the calendar's default date.
                long selectTime = TimeUtil.getMillisByTime(selectedDay);
                XunCalendarSelectDialog calendarSelectDialog = new XunCalendarSelectDialog(requireActivity());
                calendarSelectDialog.setTitle(getString(R.string.setting_strange_msg_select))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.strange_send))
                        .setCancelText(getString(R.string.antx_cancel))
                        .setDefaultDate(selectTime > 0 ? selectTime : System.currentTimeMillis())
                        .setOnDateSelectedListener(integer -> null)
                        .setOnConfirmListener(millis -> {
                            // The confirm callback can arrive after the fragment has left its
                            // activity or lost its view, in which case the pick is ignored.
                            if (isAdded() && getView() != null) {
                                Calendar c = Calendar.getInstance();
                                c.setTimeInMillis(millis);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                selectedDay = simpleDateFormat.format(c.getTime());
                                dateText.setText(getDisplayTimeText(selectedDay));
                                // Order matters: old values are cleared and the same-day flag
                                // recomputed before loadData empties the histogram and refreshData
                                // starts the new load.
                                resetViews();
                                viewModel.clear();
                                viewModel.checkSameDay(selectedDay);
                                loadData();
                                refreshData();

                            }

                            return null;

                        })
                        .setOnCancelListener(() -> null)
                        .show();
            }
        });

        // hintText is looked up only in this case and stays null otherwise.
        if (isSw779) {
            hintText = (TextView) view.findViewById(R.id.cell_data_mode);
            hintText.setText(getString(R.string.heart_rate_hr_sw779_hint));
        }
        timeText = view.findViewById(R.id.text_day_time);
        bpmText = view.findViewById(R.id.text_day_bpm);

        emptyLayout = (ConstraintLayout) view.findViewById(R.id.view_day_empty);
        TextView statusText = (TextView) view.findViewById(R.id.text_quiet_bpm_status);
        TextView avgText = (TextView) view.findViewById(R.id.text_quiet_bpm_value);
        TextView minText = (TextView) view.findViewById(R.id.text_min_bpm_value);
        TextView maxText = (TextView) view.findViewById(R.id.text_max_bpm_value);
        TextView maxTitleText = (TextView) view.findViewById(R.id.text_max_bpm_title);


        viewModel.getHistogram().observe(getViewLifecycleOwner(), new Observer<List<HeartRateDayBucket>>() {
            @Override
            public void onChanged(List<HeartRateDayBucket> heartRateDayBuckets) {
                // A null list leaves the current chart and texts untouched. An empty list shows
                // the empty view.
                if (heartRateDayBuckets == null) {
                    return;
                }
                if (heartRateDayBuckets.isEmpty()) {
                    updateChart(heartRateDayBuckets);
                    return;
                }
                updateChart(heartRateDayBuckets);

                // The last bucket in the list fills the bpm and time texts, with its x value
                // formatted as a duration through formatDuration.
                HeartRateDayBucket hb = heartRateDayBuckets.get(heartRateDayBuckets.size() - 1);
                bpmText.setText(hb.getValue() <= 0 ? "--" : String.valueOf(hb.getValue()));
                timeText.setText(formatDuration(hb.getXValue()));
            }
        });

        // The string is inserted into a format resource, so the status text always keeps its
        // surrounding wording.
        viewModel.getLastTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                statusText.setText(getString(R.string.health_heart_rate_current_time_format, s));
            }
        });
        viewModel.getCurrentValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                avgText.setText(s);
            }
        });
        viewModel.getMinValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                minText.setText(s);
            }
        });
        viewModel.getMaxValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty string hides both the max title and value; any other string shows them.
                if (s.equals("")) {
                    maxTitleText.setVisibility(View.GONE);
                    maxText.setVisibility(View.GONE);
                } else {
                    maxTitleText.setVisibility(View.VISIBLE);
                    maxText.setVisibility(View.VISIBLE);
                }
                maxText.setText(s);
            }
        });
        viewModel.getSameDay().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null) {
                    // INVISIBLE rather than GONE keeps the button's space, so the date row does
                    // not shift when it hides.
                    nextBtn.setVisibility(aBoolean ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
        // Either a true requestDone or a false loading value dismisses the dialog, so whichever
        // the view model sends first ends it.
        viewModel.getRequestDone().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Orders chart entries by ascending x.
     */
    private static int compareEntries(Entry o1, Entry o2) {
        return Float.compare(o1.getX(), o2.getX());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
        }
        // getActivity() must be an BralalorApp-backed activity here. eid stays null if no arguments
        // were set.
        app = (BralalorApp) getActivity().getApplication();
        // Reads through getCurUser, so a current user must exist; with a null eid the lookup still
        // runs with null.
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        // Starts on the day TimeUtil.getDay returns, which the date text and first load use.
        selectedDay = TimeUtil.getDay();
        // Scoped to this fragment, so the view model and its LiveData outlive view recreation but
        // not the fragment.
        viewModel = new ViewModelProvider(this).get(HeartRateDayViewModel.class);
        isSw779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView runs before setupChart, then loadData clears the histogram before any load
        // starts.
        View view = inflater.inflate(R.layout.fragment_heart_rate_day, container, false);
        initView(view);
        setupChart(view);
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog is shared with the activity, so it is dismissed here to avoid leaving it on
        // screen after the fragment goes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads selectedDay.
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view exists, after onCreateView has wired the observers
        // that will receive the result.
        refreshData();
    }
}
