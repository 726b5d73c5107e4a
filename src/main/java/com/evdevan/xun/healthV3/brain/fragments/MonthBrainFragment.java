/*
 * Shows one month of brain-stage statistics for a single watch: a per-day chart in
 * HealthFatigueView, a pie chart with per-stage durations, a total duration and a day-count
 * figure. onCreate reads the eid argument, looks up the watch, creates the MonthBrainViewModel and
 * sets currentDate; onCreateView then binds views and registers LiveData observers, and
 * onViewCreated and onHiddenChanged start a fetch. The month arrows and a calendar dialog change
 * currentDate, clear the views, reset the view model and fetch again. Results reach the screen
 * only through the observers, which fill the views and dismiss the loading dialog shared with the
 * host activity.
 */
package com.evdevan.xun.healthV3.brain.fragments;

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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.newcharting.charts.PieChart;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ValueRange;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.welderex.wear.BrainBean;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.brain.BrainMainActivity;
import com.evdevan.xun.healthV3.brain.viewmodels.MonthBrainViewModel;
import com.evdevan.xun.healthV3.views.HealthFatigueView;
import com.evdevan.xun.healthV3.views.ValueUnitView;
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
 * A simple {@link Fragment} subclass.
 * Use the {@link MonthBrainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MonthBrainFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Selected day as a yyyyMMdd string. The month arrows always move it to the first day of a
     * month, while the calendar dialog stores the picked day itself. Every fetch, label and
     * month-length lookup parses it.
     */
    private String currentDate;
    /**
     * Watch id from the arguments. loadData fetches with this value, while the month arrows pass
     * watchData.getEid() instead.
     */
    private String eid;

    /**
     * Scoped to this fragment and created in onCreate, so it already exists when initView
     * registers observers on its LiveData.
     */
    private MonthBrainViewModel viewModel;

    /**
     * Borrowed from the hosting BrainMainActivity in initView. loadData shows it, and the
     * finished/loading observers and onDestroy dismiss it.
     */
    private LoadingDialog5 loadingDialog;
    private BralalorApp app;
    /**
     * Watch record looked up by eid in onCreate. Its eid is used when the month arrows trigger a
     * fetch.
     */
    private WatchData watchData;

    @Override
    public void onDestroy() {
        // The dialog belongs to the activity, so it is dismissed here to keep it from staying on
        // screen after this fragment is destroyed while a fetch is pending.
        if(loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches every time the fragment becomes visible again, keeping the currently selected
        // month.
        if(!hidden){
            loadData();
        }
    }



    public MonthBrainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MonthBrainFragment.
     */
    public static MonthBrainFragment newInstance(String eid, String param2) {
        // Arguments go into a Bundle so they are kept when the system recreates the fragment.
        // onCreate reads the eid back from ARG_PARAM1.
        MonthBrainFragment fragment = new MonthBrainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public int getMaxDayOfMonth(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar;
        // Fallback used when the date does not parse. Otherwise the real month length is returned:
        // a February date in a leap year gives 29, and an April date gives 30.
        int maxDay = 30;
        try {
            Date parseDate = sdf.parse(date);
            calendar = Calendar.getInstance();
            calendar.setTime(parseDate);
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        LogUtil.e("currentMonthMaxDay : " + maxDay);
        return maxDay;
    }


    TextView summaryText;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first fetch runs after the observers from onCreateView are registered, so its result
        // reaches them.
        loadData();

    }

    private HealthFatigueView fatigueView;

    private PieChart pieChart;


    private void resetViews() {
        // Reads currentDate, so callers must update currentDate before calling this method.
        fatigueView.setCurrentMonthMaxDay(getMaxDayOfMonth(currentDate));
        fatigueView.clearData();

        pieChart.clear();

        // valueUnitView and summaryText are assigned in initView. This method is called only from
        // handlers that initView installs, so both exist by then.
        valueUnitView.setNoData();
        summaryText.setText("--");
    }


    private void bindViews(View view) {

        // Both charts must be found before setupPieChart runs. onCreateView calls this method
        // before initView.
        fatigueView = view.findViewById(R.id.month_fatigue);

        pieChart = view.findViewById(R.id.pie_chart);

        setupPieChart();
    }

    private void setupPieChart() {
        // configure pie chart
        pieChart.setBackgroundColor(Color.WHITE);
        // Slices are sized relative to the total. The numbers themselves are hidden later by
        // setDrawValues(false), so only the shapes show.
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.no_data5));

        // enable hole and configure
        pieChart.getDescription().setEnabled(false);
        // Extra padding around the chart, in the order left, top, right, bottom.
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);

        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(R.string.str85));
        pieChart.setCenterTextSize(12f);
        // The center text may use up to 80 percent of the hole.
        pieChart.setCenterTextRadiusPercent(80);
        pieChart.setRotationEnabled(true);

        // With the legend off, the data set label passed in setPieChartData never appears on
        // screen.
        pieChart.getLegend().setEnabled(false);

        // With touch off, the chart is display only, and tapping cannot select a slice.
        pieChart.setTouchEnabled(false);
    }

    private void toPreMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date date = sdf.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Subtracting a month and then forcing day 1 always lands on the first day of the
            // previous month. For example, the 15th of March becomes the 1st of February.
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            currentDate = sdf.format(calendar.getTime());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            // The label is the year, a localized year suffix, the month number 1–12 and a
            // localized month suffix.
            String dateStr = year + getString(R.string.year) + month + getString(R.string.month);

            LogUtil.e("toPreMonth : " + dateStr);
            monthLabel.setText(dateStr);
            // Views and view model are cleared before the fetch, so numbers from the previous
            // month are not shown while the request runs. Unlike loadData, this path does not show
            // the loading dialog.
            resetViews();
            viewModel.reset();
            viewModel.fetchFromCloud(app, currentDate, watchData.getEid(), requireContext());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void toNextMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date date = sdf.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Calendar calendarToday = Calendar.getInstance();

            // no months after the current one
            if (calendar.get(Calendar.YEAR) == calendarToday.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == calendarToday.get(Calendar.MONTH)) {
                return;
            }

            calendar.add(Calendar.MONTH, 1);

            // Set after adding the month, so the result is always the first day of the next month,
            // whatever day currentDate held.
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            currentDate = sdf.format(calendar.getTime());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            String dateStr = year + getString(R.string.year) + month + getString(R.string.month);

            LogUtil.e("toNextMonth : " + dateStr);
            monthLabel.setText(dateStr);
            resetViews();
            viewModel.reset();
            viewModel.fetchFromCloud(app, currentDate, watchData.getEid(), requireContext());

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private ConstraintLayout dataLayout;
    ValueUnitView valueUnitView;

    private void initView(View view) {
        // The host must be a BrainMainActivity; any other host makes this cast throw a
        // ClassCastException.
        loadingDialog = ((BrainMainActivity) getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);

        ImageView preButton = view.findViewById(R.id.pre_month);

        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPreMonth();
                // Runs after toPreMonth so it sees the updated currentDate. Its result feeds the
                // getIsToday observer, which hides or shows the next button.
                viewModel.checkToday(currentDate);
            }
        });

        ImageView nextButton = view.findViewById(R.id.next_month);
        dataLayout = view.findViewById(R.id.cl_data);

        // Initial check, made before any navigation, so the next button matches the starting
        // currentDate.
        viewModel.checkToday(currentDate);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextMonth();
                viewModel.checkToday(currentDate);
            }
        });


        LinearLayout llSelectableDate = view.findViewById(R.id.llSelectableDate);

        monthLabel = view.findViewById(R.id.tv_day);

        // Initial label is taken from currentDate. It is "" if currentDate does not parse as
        // yyyyMMdd.
        monthLabel.setText(getDisplayTimeText(currentDate));

        llSelectableDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long timeByDate = TimeUtil.getMillisByTime(currentDate);
                XunCalendarSelectDialog xunCalendarSelectDialog = new XunCalendarSelectDialog(requireActivity());
                xunCalendarSelectDialog.setTitle(getString(R.string.selectDate)).setSubTitle("").setConfirmText(getString(R.string.done1)).setCancelText(getString(R.string.gps_app_cancel));
                // A non-positive value from TimeUtil.getMillisByTime is treated as unusable, and
                // the dialog opens on the current time instead.
                if(timeByDate <= 0){
                    timeByDate = System.currentTimeMillis();
                }
                xunCalendarSelectDialog.setDefaultDate(timeByDate);
                // Changing the selection inside the dialog does nothing. Only confirming applies a
                // date.
                xunCalendarSelectDialog.setOnDateSelectedListener(value -> {

                    return null;
                });
                xunCalendarSelectDialog.setOnConfirmListener(value -> {
                    // Confirm may arrive after the fragment is detached or its view destroyed. The
                    // guard skips getString and view updates in that case.
                    if (isAdded() && getView() != null) {
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.setTimeInMillis(value);

                        String dateStr = mCalendar.get(Calendar.YEAR) + getString(R.string.year) +
                                (mCalendar.get(Calendar.MONTH) + 1) +
                                getString(R.string.month);

                        monthLabel.setText(dateStr);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                        // Stores the picked day itself rather than the first of its month. The
                        // month label only uses the year and month.
                        currentDate = sdf.format(mCalendar.getTime());

                        resetViews();

                        viewModel.reset();
                        viewModel.checkToday(currentDate);
                        // Unlike the arrows, this path goes through loadData, so the loading
                        // dialog is shown.
                        loadData();
                    }
                    return null;
                });
                xunCalendarSelectDialog.setOnCancelListener(() -> null);
                xunCalendarSelectDialog.show();
            }
        });

        valueUnitView = view.findViewById(R.id.tv_sleep_value);
        summaryText = view.findViewById(R.id.tv_sleep_desc);


        TextView tvStage1Value = view.findViewById(R.id.tv_stage1_value);
        TextView tvStage2Value = view.findViewById(R.id.tv_stage2_value);
        TextView tvStage3Value = view.findViewById(R.id.tv_stage3_value);
        TextView tvStage4Value = view.findViewById(R.id.tv_stage4_value);

        viewModel.getMonthStats().observe(getViewLifecycleOwner(), new Observer<List<BrainBean>>() {
            @Override
            public void onChanged(List<BrainBean> brainBeans) {
                if (brainBeans != null) {

                    // A non-null list hides cl_data, and a null list shows it.
                    dataLayout.setVisibility(View.INVISIBLE);

                    updateFatigueView(brainBeans);

                    // first entry with any non-zero stage, otherwise the last entry
                    BrainBean lastAvailableBean = null;

                    // Stops at the first bean with any non-zero stage. If none has one,
                    // lastAvailableBean ends as the last element. An empty list leaves it null, so
                    // the summary is not updated.
                    for (int i = 0; i < brainBeans.size(); i++) {

                        BrainBean stats = brainBeans.get(i);
                        lastAvailableBean = stats;

                        if (stats.getFirstStage().getMinutes() != 0
                                || stats.getSecondStage().getMinutes() != 0
                                || stats.getFourthStage().getMinutes() != 0
                                || stats.getThirdStage().getMinutes() != 0) {
                            break;
                        }

                    }


                    if (lastAvailableBean != null) {


                        // prepare is called before the stage minutes are summed and the date is
                        // read.
                        lastAvailableBean.prepare(getContext());

                        updateTotalDuration(lastAvailableBean);

                        // Shows the year and month of the chosen bean's date, or "" if that date
                        // does not parse as yyyyMMdd.
                        summaryText.setText(getDisplayTimeText(lastAvailableBean.getDate()));
                    }

                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        viewModel.getStats().observe(getViewLifecycleOwner(), new Observer<BrainBean>() {
            @Override
            public void onChanged(BrainBean brainBean) {
                if (brainBean != null) {
                    setPieChartData(brainBean);

                    tvStage1Value.setText(formatDuration(brainBean.getFirstStage().getMinutes()));
                    tvStage2Value.setText(formatDuration(brainBean.getSecondStage().getMinutes()));
                    tvStage3Value.setText(formatDuration(brainBean.getThirdStage().getMinutes()));
                    tvStage4Value.setText(formatDuration(brainBean.getFourthStage().getMinutes()));


                } else {
                    // A null bean clears all four stage texts and draws the placeholder pie.
                    tvStage1Value.setText("");
                    tvStage2Value.setText("");
                    tvStage3Value.setText("");
                    tvStage4Value.setText("");
                    setPieChartData(null);
                }

            }
        });



        TextView tv_brain_day_num = view.findViewById(R.id.tv_brain_day_num);
        TextView tv_brain_hour_unit = view.findViewById(R.id.tv_brain_hour_unit);
        TextView tv_brain_minute_num = view.findViewById(R.id.tv_brain_minute_num);

        viewModel.getDayCount().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Null and -1 both mean there is no value. For 135: hour "2", minute "15", and the
                // hour unit is shown. For 45: the hour text is empty and the unit hidden, but the
                // number view stays visible. For 0: both are hidden and the minutes show "0".
                if(integer != null && integer != -1){
                    String hour = formatNumber(integer / 60);
                    String minute = formatNumber(integer % 60);
                    tv_brain_day_num.setText(hour.equals("0") ? "" : hour);
                    tv_brain_minute_num.setText(minute);
                    tv_brain_hour_unit.setVisibility(integer != 0 && !hour.equals("0") ? View.VISIBLE : View.GONE);
                    tv_brain_day_num.setVisibility(integer != 0 ? View.VISIBLE : View.GONE);
                } else {
                    // Checking only the unit view is enough, because it is GONE in every case
                    // where the number view was hidden. Both are restored before "--" is printed.
                    if(tv_brain_hour_unit.getVisibility() == View.GONE){
                        tv_brain_hour_unit.setVisibility(View.VISIBLE);
                        tv_brain_day_num.setVisibility(View.VISIBLE);
                    }
                    tv_brain_day_num.setText("--");
                    tv_brain_minute_num.setText("--");
                }
            }
        });


        viewModel.getIsToday().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result != null) {
                    // True means currentDate is in the current month. The next button is hidden
                    // but keeps its layout space.
                    nextButton.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        viewModel.getIsFinished().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result != null) {
                    // Only true dismisses the dialog; false or null leave it as it is.
                    if (result) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // False dismisses the dialog. This observer never shows it.
                if (!result) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    private TextView monthLabel;


    public void updateTotalDuration(BrainBean brainBean) {
        // Sums all four stages in minutes. For example, 95 gives "1" hours "35" minutes, while 40
        // gives empty hour value and unit and "40" minutes.
        int duration = brainBean.getSecondStage().getMinutes()
                + brainBean.getThirdStage().getMinutes()
                + brainBean.getFirstStage().getMinutes()
                + brainBean.getFourthStage().getMinutes();
        int hour = duration / 60;
        int minute = duration % 60;

        String hoursStr = String.valueOf(hour);
        String minutesStr = String.valueOf(minute);

        valueUnitView.setValueUnit(
                hour == 0 ? "" : hoursStr,
                hour == 0 ? "" : getString(R.string.hours),
                minutesStr,
                getString(R.string.minutes));

    }

    private void loadData() {
        // The dialog is null until initView runs. loadData is first called from onViewCreated,
        // after initView, so the dialog is normally present.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // requireContext throws if the fragment is no longer attached.
        viewModel.fetchFromCloud(app, currentDate, eid, requireContext());
    }


    private String formatNumber(int number) {
        // "#0" prints a whole number with at least one digit and no grouping, so 0 gives "0" and
        // 1234 gives "1234".
        DecimalFormat decimalFormat = new DecimalFormat("#0");
        return decimalFormat.format(number);
    }

    @NonNull
    private String formatDuration(int number) {
        // For example, 135 gives 2 hours 15 minutes, 120 gives 2 hours 0 minutes, and 45 gives
        // only 45 minutes.
        int hour = number / 60;
        int minute = number % 60;

        return hour > 0 ? hour + getString(R.string.hours) + minute + getString(R.string.minutes) :
                minute + getString(R.string.minutes);
    }

    private void setPieChartData(@Nullable BrainBean brainBean) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        if (brainBean == null) {
            LogUtil.e("setPieChartData bean : " + brainBean);
            // Four equal slices act as a placeholder, so the ring still shows all four stage
            // colors when there is no data.
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
        } else {
            LogUtil.e("setPieChartData bean : " + brainBean.getSummary());

            // The local names do not match the getters: stage3 holds the first stage and stage1
            // the second. Entries are added in first, second, third, fourth stage order, matching
            // the color list by position.
            final int stage3 = brainBean.getFirstStage().getMinutes();
            final int stage1 = brainBean.getSecondStage().getMinutes();
            final int stage2 = brainBean.getThirdStage().getMinutes();
            final int stage4 = brainBean.getFourthStage().getMinutes();
            int maxValue = Math.max(Math.max(stage3, stage1), Math.max(stage2, stage4));
            // non-zero slices get at least 2% of the largest value so they stay visible
            int minPercent = (int) (0.02 * maxValue);


            // For example, a maximum of 500 gives minPercent 10, so a 4-minute stage is drawn as
            // 10 while 0 stays 0. With a maximum under 50, minPercent is 0 and nothing is raised.
            // Only the drawn sizes change; the stage texts use raw minutes.
            entries.add(new PieEntry(stage3 > 0 && stage3 < minPercent ? minPercent : stage3, ""));
            entries.add(new PieEntry(stage1 > 0 && stage1 < minPercent ? minPercent : stage1, ""));
            entries.add(new PieEntry(stage2 > 0 && stage2 < minPercent ? minPercent : stage2, ""));
            entries.add(new PieEntry(stage4 > 0 && stage4 < minPercent ? minPercent : stage4, ""));

        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0f, 40f));

        dataSet.setSelectionShift(5f);


        ArrayList<Integer> colors = new ArrayList<>();
        // Colors are applied by index: first stage stage_light, second stage_deep, third
        // stage_REM, fourth stage_awake.
        colors.add(getResources().getColor(R.color.stage_light));
        colors.add(getResources().getColor(R.color.stage_deep));
        colors.add(getResources().getColor(R.color.stage_REM));
        colors.add(getResources().getColor(R.color.stage_awake));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentValueFormatter());
        // Values are not drawn, so the percent formatter only matters if value drawing is turned
        // back on.
        data.setDrawValues(false);
        pieChart.setData(data);

        // Clears any highlight so an earlier selection does not carry over to the new data.
        pieChart.highlightValue(null);

        pieChart.invalidate();
    }

    /**
     * Static accessors forwarding to private members and fields, so other classes in this package
     * can drive navigation, formatting and state for a given fragment. They carry the same view
     * and lifecycle preconditions as the members they call.
     */
    static String invokeFormatDuration(MonthBrainFragment arg0, int arg1) {
        return arg0.formatDuration(arg1);
    }

    static String invokeFormatNumber(MonthBrainFragment arg0, int arg1) {
        return arg0.formatNumber(arg1);
    }

    static void invokeLoadData(MonthBrainFragment arg0) {

        arg0.loadData();
    }

    static void invokeResetViews(MonthBrainFragment arg0) {

        arg0.resetViews();
    }

    static void invokeSetPieChartData(MonthBrainFragment arg0,
            BrainBean arg1) {

        arg0.setPieChartData(arg1);
    }

    static void invokeToNextMonth(MonthBrainFragment arg0) {

        arg0.toNextMonth();
    }

    static void invokeToPreMonth(MonthBrainFragment arg0) {

        arg0.toPreMonth();
    }

    static String getCurrentDate(MonthBrainFragment arg0) {

        return arg0.currentDate;
    }

    static ConstraintLayout getDataLayout(MonthBrainFragment arg0) {

        return arg0.dataLayout;
    }

    static LoadingDialog5 getLoadingDialog(MonthBrainFragment arg0) {

        return arg0.loadingDialog;
    }

    static TextView getMonthLabel(MonthBrainFragment arg0) {

        return arg0.monthLabel;
    }

    static MonthBrainViewModel getViewModel(MonthBrainFragment arg0) {

        return arg0.viewModel;
    }

    static String invokeGetDisplayTimeText(MonthBrainFragment arg0,
            String arg1) {

        return arg0.getDisplayTimeText(arg1);
    }

    static void invokeUpdateFatigueView(MonthBrainFragment arg0,
            List arg1) {

        arg0.updateFatigueView(arg1);
    }

    static void setCurrentDate(MonthBrainFragment arg0, String arg1) {

        // Changes the date only. Views are not reset and nothing is fetched, so callers must do
        // both.
        arg0.currentDate = arg1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent if the fragment was created without newInstance, which leaves eid
        // null.
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }
        // Needs an attached activity whose application is a BralalorApp. Otherwise this line
        // throws.
        app = (BralalorApp)getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        viewModel = new ViewModelProvider(this).get(MonthBrainViewModel.class);
        // Starts on today. Other methods parse this value with yyyyMMdd, so TimeUtil.getDay must
        // return that format.
        currentDate = TimeUtil.getDay();
    }

    private void updateFatigueView(List<BrainBean> currentMonthStepDatas) {

        // The month length comes from currentDate, not from the dates inside the list.
        fatigueView.setCurrentMonthMaxDay(getMaxDayOfMonth(currentDate));
        fatigueView.setBrainDatas(currentMonthStepDatas);
    }

    private String getDisplayTimeText(String time) {

        // For example, a yyyyMMdd date in March gives the year, the year suffix, "3" and the month
        // suffix. An unparseable value gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            return year + getString(R.string.year) + month + getString(R.string.month);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_health_v3_month_brain, container, false);
        // bindViews runs first so pieChart and fatigueView exist before initView registers the
        // observers that draw into them.
        bindViews(view);
        initView(view);
        return view;
    }


}
