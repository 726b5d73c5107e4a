/*
 * Shows one day of blood-oxygen readings for a watch as a colored bar chart, with controls to move
 * between days. onCreate reads the eid argument, today's day and the view model. onCreateView
 * wires the views and LiveData observers in initView and then styles the chart. onViewCreated and
 * onHiddenChanged start a cloud load. The day field, held as yyyyMMdd text, is the shared state:
 * the previous and next buttons and the calendar dialog change it, reset the chart and view model,
 * then request that day's data. The view model answers through LiveData, which fills the chart and
 * summary texts, sets the next button's visibility and dismisses the loading dialog.
 */
package com.evdevan.xun.healthV3.oxygen.fragments;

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
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.Entry;
import com.welderex.wear.AxisBase;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.BarData2;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.Highlight;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.OxygenTimePoint;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.oxygen.viewmodels.OxyDayViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Must be hosted by OxygenMainActivity, because initView casts the activity to get its loading
 * dialog.
 */
public class OxyDayFragment extends Fragment {

    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";


    private String eid;
    private BralalorApp app;
    private WatchData watchData;
    /**
     * The selected day as yyyyMMdd text. It starts at TimeUtil.getDay(), is replaced by day
     * navigation and the calendar dialog, and is what every load and date label uses.
     */
    private String day;
    private OxyDayViewModel viewModel;

    private BarChart barChart;
    private ConstraintLayout emptyLayout;
    private TextView dateText;
    private TextView valueText;
    private TextView timeText;
    private TextView hintText;
    private LoadingDialog5 loadingDialog;
    /**
     * True when the focused watch reports device type SW779; initView then fills the extra hint
     * text.
     */
    private boolean isSw779Device = false;

    /**
     * Clears the chart entries and the selected-point texts before another day loads, so the
     * previous day's figures are not left on screen while the request runs.
     */
    private void resetChart() {
        barChart.clear();
        timeText.setText("--");
        valueText.setText("--");
    }

    /**
     * Turns a yyyyMMddHHmm string into HH:mm; for example, a string ending in 0930 gives 09:30.
     * "0" means no reading and gives "--". Any other text that fails to parse raises an unchecked
     * exception instead of returning a placeholder.
     */
    private String formatTime(String time) {
        if (time.equals("0")) {
            return "--";
        }
        DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        DateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        try {
            return dateFormat.format(dateFormat1.parse(time));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the activity's loading dialog, then asks the view model for this day's data. The
     * finished and loading observers set up in initView dismiss the dialog.
     */
    private void loadData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.loadFromCloud(app, day, eid, requireContext());
    }

    private void initChart(View root) {
        barChart = root.findViewById(R.id.chart);
        setupChart();


    }

    /**
     * Styles the chart once per created view and also calls resetHistogram on the view model.
     */
    private void setupChart() {
        barChart.setBackgroundColor(Color.WHITE);
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText(getString(R.string.oxy_no_data));

        //enable touch gestures
        barChart.setTouchEnabled(true);

        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(true);
        //enable pinch zoom to avoid scaling x and y-axis separately
        barChart.setPinchZoom(true);

        barChart.getAxisLeft().setEnabled(false);
        barChart.getLegend().setEnabled(false);     // Hide the legend

        barChart.setBackgroundColor(Color.WHITE);
        // This later call wins, so the grid background enabled above ends up off.
        barChart.setDrawGridBackground(false);

        barChart.setExtraBottomOffset(16f);
        barChart.setExtraLeftOffset(6f);

        viewModel.resetHistogram();

        // X-Axis Style
        XAxis x = barChart.getXAxis();
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        // The axis runs to 48 units for the day. The formatter below maps 12 units to six hours,
        // so one unit is half an hour.
        x.setAxisMaximum(4 * 12f);
        x.Q(-0.5f);


        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forces five labels; the formatter decides the text of each.
        x.setLabelCount(5, true);
        x.setTextColor(getResources().getColor(R.color.color_999999));
        x.setTextSize(10f);
        x.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));


        x.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                LogUtil.e("xAxis x = " + x);
                int addOrSubtract = 8;
                // A label within 8 units of 0, 12, 24 or 36 gets that hour. The branches are
                // checked in order, so x = 6 lies in both the 00:00 and 06:00 windows and prints
                // 00:00, while x = 12 prints 06:00. 24:00 needs x to be exactly 48, and any other
                // value gives an empty label.
                if (x < 0f + addOrSubtract && x > 0f - addOrSubtract) {
                    return "00:00";
                } else if (x < (4 * 3f) + addOrSubtract && x > (4 * 3f) - addOrSubtract) {
                    return "06:00";
                } else if (x < (4 * 6f) + addOrSubtract && x > (4 * 6f) - addOrSubtract) {
                    return "12:00";
                } else if (x < (4 * 9f) + addOrSubtract && x > (4 * 9f) - addOrSubtract) {
                    return "18:00";
                } else if (x == 4 * 12f) {
                    return "24:00";
                } else {
                    return "";
                }
            }
        });

        YAxis yRight = barChart.getAxisRight();
        yRight.setDrawGridLines(false);
        yRight.enableGridDashedLine(10f, 10f, 0f);
        // The right axis tops out at 100 percent. The left axis is disabled, so all three data
        // sets are bound to this one.
        yRight.setAxisMaximum(100f);
        yRight.Q(88);
        yRight.setLabelCount(5, true);
        yRight.setTextColor(getResources().getColor(R.color.color_red_light_3));
        yRight.setTextSize(12f);
        yRight.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates, so 97.5 shows as 97%.
                return (int) value + "%";
            }
        });

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The highlighted y is rounded to a whole percent. Zero or below counts as no
                // reading and shows "--" for both the value and the time.
                int value = Math.round(h.getY());
                valueText.setText(value > 0 ? String.valueOf(value) : "--");
                int time = Math.round(h.getX());
                // This cast holds only because updateChart builds every entry with bean.getTime(), a
                // String, as its third argument.
                String timeStr = (String) e.getData();
                LogUtil.e("xlk select entry data = " + timeStr);
                timeText.setText(value > 0 ? formatTime(timeStr) : "--");

            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * eid is stored as the argument read in onCreate.
     */
    public static OxyDayFragment newInstance(String eid, String param2) {
        OxyDayFragment fragment = new OxyDayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 更新图表
     */
    private void updateChart(List<OxygenTimePoint> listOxygenPoints) {
        // The highest value decides the empty state. If no point is above zero, the empty layout
        // is shown and the right-axis labels are hidden, yet the entries are still set below.
        int maxValue = 0;
        for (OxygenTimePoint point : listOxygenPoints) {
            maxValue = Math.max(point.getValue(), maxValue);
        }
        if (maxValue > 0) {
            emptyLayout.setVisibility(View.GONE);
            barChart.getAxisRight().setDrawLabels(true);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            barChart.getAxisRight().setDrawLabels(false);
        }

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        ArrayList<BarEntry> yVals3 = new ArrayList<>();
        for (int n = 0; n < listOxygenPoints.size(); n++) {
            OxygenTimePoint bean = listOxygenPoints.get(n);
            // X is the time slot and Y the percentage. The raw time string is attached as entry
            // data for the selection listener to read back.
            BarEntry barEntry = new BarEntry(bean.getTimeSlot(), bean.getValue(), bean.getTime());
            // Values of 95 and above go to the first set, 90 to 94 to the second, and everything
            // below 90 to the third; for example, 92 lands in yVals2 and 89 in yVals3.
            if (bean.getValue() >= 95) {
                yVals1.add(barEntry);
            } else {
                if (bean.getValue() < 95 && bean.getValue() >= 90) {
                    yVals2.add(barEntry);
                } else {
                    yVals3.add(barEntry);
                }
            }
        }

        // Existing sets are reused by index 0, 1 and 2. This works because the else branch always
        // creates exactly three sets in that order. Both the data and the chart are notified
        // before the redraw.
        if (barChart.getData() != null &&
                ((BarData2) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = ((BarData2) barChart.getData()).getDataSetByIndex(0);
            BarDataSet set2 = ((BarData2) barChart.getData()).getDataSetByIndex(1);
            BarDataSet set3 = ((BarData2) barChart.getData()).getDataSetByIndex(2);
            set1.setEntries(yVals1);
            set2.setEntries(yVals2);
            set3.setEntries(yVals3);
            ((BarData2) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // create 3 different datasets
            BarDataSet set1 = new BarDataSet(yVals1, "normal");
            BarDataSet set2 = new BarDataSet(yVals2, "abit");
            BarDataSet set3 = new BarDataSet(yVals3, "serious");

            set1.setDrawIcons(false);
            set2.setDrawIcons(false);
            set3.setDrawIcons(false);

            set1.setDrawValues(false);
            set2.setDrawValues(false);
            set3.setDrawValues(false);

            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set3.setAxisDependency(YAxis.AxisDependency.RIGHT);

            set1.setColor(getResources().getColor(R.color.color_blue_light_8));
            set2.setColor(getResources().getColor(R.color.color_yellow_7));
            set3.setColor(getResources().getColor(R.color.color_red_light_7));

            BarData2 data = new BarData2(set1, set2, set3);
            barChart.setData(data);
        }

        // Redraws with the new entries on both paths.
        barChart.invalidate();
    }

    /**
     * Moves day forward by one unless it is already today by the device clock, so the chart never
     * shows a future day. Adding to DAY_OF_YEAR rolls over month and year ends. Unlike loadData,
     * this requests data without showing the loading dialog. If parsing fails, it only prints the
     * stack trace and leaves day unchanged.
     */
    private void toNextDay() {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = df.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Date todayDate = Calendar.getInstance().getTime();

            if (TimeUtil.isTheSameDay(date, todayDate)) {//今天不可以再往后一天
                return;
            }

            calendar.add(Calendar.DAY_OF_YEAR, 1);
            day = df.format(calendar.getTime());
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // Used only in the log line below.
            String displayTime = month + getString(R.string.month) + dayOfMonth + getString(R.string.day);
            dateText.setText(getDisplayTimeText(day));
            LogUtil.e("toNextDay : " + displayTime);

            resetChart();
            viewModel.reset();
            // The eid comes from watchData, which onCreate looked up from the eid argument.
            viewModel.loadFromCloud(app, day, watchData.getEid(), requireContext());


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps day back by one with no lower limit. Otherwise it follows the same order as toNextDay:
     * label, chart reset, view model reset, then load.
     */
    private void toPreDay() {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = df.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            day = df.format(calendar.getTime());
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            String displayTime = month + getString(R.string.month) + dayOfMonth + getString(R.string.day);
            LogUtil.e("toPreDay : " + displayTime);

            dateText.setText(getDisplayTimeText(day));
            resetChart();
            viewModel.reset();
            viewModel.loadFromCloud(app, day, watchData.getEid(), requireContext());


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the month number, the month string, the day number and the day string. Calendar
     * months start at zero, hence the +1. Returns an empty string when day cannot be parsed.
     */
    private String getDisplayTimeText(String day) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = df.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
            String displayTime = month + getString(R.string.month) + dayOfMonth + getString(R.string.day);
            return displayTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Gets the host's loading dialog, binds the arrow buttons and the date picker, and registers
     * every LiveData observer against the view lifecycle, so they stop when the view is destroyed.
     */
    private void initView(View root) {
        loadingDialog = ((OxygenMainActivity)getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        if (isSw779Device) {
            hintText = root.findViewById(R.id.horizontal_current_info);
            hintText.setText(getString(R.string.oxy_detect_explm));
        }
        ImageView btnPre = root.findViewById(R.id.btn_pre);
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPreDay();
                // Runs after toPreDay so the check sees the new day and the next button can
                // reappear.
                viewModel.checkSameDay(day);
            }
        });

        ImageView btnNext = root.findViewById(R.id.btn_next);
        // Sets the next button's visibility for the starting day. Its observer is registered
        // further down and still receives the latest value once the view starts.
        viewModel.checkSameDay(day);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextDay();
                viewModel.checkSameDay(day);
            }
        });

        emptyLayout = root.findViewById(R.id.sub_empty);
        LinearLayout dateLayout = root.findViewById(R.id.select_calendar_date_tv);
        dateText = root.findViewById(R.id.date_text);
        dateText.setText(getDisplayTimeText(day));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long maxTime = TimeUtil.getMillisByTime(day);
                XunCalendarSelectDialog dialog = new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.main_select_calendar_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.last_sure))
                        .setCancelText(getString(R.string.last_cancel))
                        ;

                // The picker defaults to the selected day's millis, falling back to now when the
                // conversion gives zero or less.
                if (maxTime <= 0){
                    maxTime = System.currentTimeMillis();
                }
                dialog.setDefaultDate(maxTime)
                        .setOnDateSelectedListener(dateSelect -> {
                            return null;
                        })
                        //点击确定
                        .setOnConfirmListener(dateSelect -> {
                            // The dialog can outlive the view; without this check the callback
                            // would touch dateText and the chart after the view is gone.
                            if (!isAdded() || getView() == null) return null;
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(dateSelect);
                            DateFormat df2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            // Same reset order as the arrows, but the load goes through loadData,
                            // so the loading dialog is shown.
                            day = df2.format(calendar.getTime());
                            dateText.setText(getDisplayTimeText(day));
                            resetChart();
                            viewModel.reset();
                            viewModel.checkSameDay(day);
                            loadData();
                            return null;
                        })
                        .setOnCancelListener(() -> {
                            return null;
                        }).show();
            }
        });

        timeText = root.findViewById(R.id.time_text);
        valueText = root.findViewById(R.id.oxy_number);
        TextView title = root.findViewById(R.id.horizontal_fixed_info);
        TextView value = root.findViewById(R.id.horizontal_fixed_tips);
        TextView max = root.findViewById(R.id.max);
        TextView min = root.findViewById(R.id.min);
        TextView bottomMin = root.findViewById(R.id.bottom_min);

        viewModel.getHistogramLiveData().observe(getViewLifecycleOwner(), new Observer<List<OxygenTimePoint>>() {
            @Override
            public void onChanged(List<OxygenTimePoint> oxygenTimePoints) {
                // A null or empty list leaves the chart as it was reset. Otherwise the last point
                // in the list fills the headline value and time, and zero shows "--".
                if (oxygenTimePoints != null && oxygenTimePoints.size() > 0) {
                    updateChart(oxygenTimePoints);
                    OxygenTimePoint oxyTimePoint = oxygenTimePoints.get(oxygenTimePoints.size() - 1);
                    valueText.setText(oxyTimePoint.getValue() > 0 ? String.valueOf(oxyTimePoint.getValue()) : "--");
                    timeText.setText(oxyTimePoint.getValue() > 0 ? formatTime(oxyTimePoint.getTime()) : "--");
                    LogUtil.e("xlk last time = " + formatTime(oxyTimePoint.getTime()));
                }
            }
        });

        viewModel.getLastTimeLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String time) {
                title.setText(getString(R.string.oxy_last_time, time));
            }
        });
        viewModel.getValueLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String time) {
                value.setText(time);
            }
        });

        viewModel.getMinLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String time) {
                min.setText(time);
            }
        });

        viewModel.getMaxLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String time) {
                // Empty text is shown as is; any other value gets a leading minus sign.
                if (time.equals("")) {
                    max.setText(time);
                } else {
                    max.setText("-" + time);
                }
            }
        });

        viewModel.getSameDayLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null) {
                    // INVISIBLE rather than GONE keeps the button's space in the header layout
                    // while today is selected.
                    btnNext.setVisibility(aBoolean ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        viewModel.getFinishedLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // Dismisses only when the view model reports finished and the dialog is actually
                // showing.
                if (finished != null && finished && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // A false loading flag also closes the dialog, covering loads that end without a
                // finished signal.
                if (!isLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Reads eid, finds the matching watch data and the focused watch's device type, and starts on
     * today. The view model is scoped to this fragment, so it outlives recreated views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        day = TimeUtil.getDay();

        viewModel = new ViewModelProvider(this).get(OxyDayViewModel.class);

        isSw779Device = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_oxygen_day, container, false);
        // initView runs before initChart assigns barChart. The observers registered there fire
        // only once the view lifecycle starts, after this method returns.
        initView(rootView);
        initChart(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes the activity's shared dialog so it does not stay on screen after this fragment is
        // destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again after being hidden, so the selected day's
        // data is requested afresh.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load, made once the view and its observers exist.
        loadData();
    }
}
