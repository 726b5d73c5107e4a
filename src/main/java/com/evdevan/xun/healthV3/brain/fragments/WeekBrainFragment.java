/*
 * Shows a weekly report of four stage values per day for the device found by the eid argument: a
 * per-day bar view, a pie of the week's average stage split, per-stage durations, a total and a
 * score. The fragment keeps currentDay, a yyyyMMdd day inside the shown week. Each way of changing
 * it (previous arrow, next arrow, calendar dialog) rewrites the week-range label, clears the
 * charts and the view model's data, and asks WeekBrainViewModel to load that week. Results come
 * back through LiveData observers registered in initView, which fill the views and dismiss the
 * loading dialog borrowed from the host activity. onCreate must run before onCreateView, because
 * the view setup reads the view model and currentDay set there.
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
import com.welderex.wear.ChartData;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ValueRange;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.welderex.wear.IPieDataSet;
import com.welderex.wear.BrainBean;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.brain.BrainMainActivity;
import com.evdevan.xun.healthV3.brain.viewmodels.WeekBrainViewModel;
import com.evdevan.xun.healthV3.views.HealthFatigueView;
import com.evdevan.xun.healthV3.views.ValueUnitView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekBrainFragment extends Fragment{

    /**
     * Argument key under which newInstance stores the eid that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onCreate and passed to the view model by loadData; it stays null
     * when no arguments were set.
     */
    private String eid;

    private WeekBrainViewModel viewModel;
    /**
     * Day in yyyyMMdd form inside the week being shown. It starts as TimeUtil.getDay() and is
     * moved by the arrows and the date dialog, each of which then reloads.
     */
    private String  currentDay;
    ValueUnitView valueUnitView;
    TextView sleepDateView;
    // 饼图
    private PieChart pieChart;
    private HealthFatigueView fatigueView;
    private TextView weekRangeView;
    private WatchData watchData;
    private BralalorApp app;
    /**
     * Owned by the host activity and fetched in initView, so it is null until then. loadData shows
     * it, and the load observers and onDestroy dismiss it.
     */
    private LoadingDialog5 loadingDialog;
    /**
     * The histogram observer switches its visibility: hidden while a list is present, shown when
     * the list is null.
     */
    private ConstraintLayout contentLayout;

    public WeekBrainFragment() {
        // Required empty public constructor
    }

    /**
     * Empties the charts, the total and the date views so the old week's values are not shown
     * while the next load runs. It is called before each reload, together with
     * viewModel.clearData.
     */
    private void clearCharts() {
        fatigueView.b();
        pieChart.clear();
        valueUnitView.setNoData();
        sleepDateView.setText("--");
    }

    private void toNextWeek() {
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date parse = format.parse(currentDay);
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(parse);

            Calendar currentDate = Calendar.getInstance();
            // Both week numbers come from the default Calendar, so week boundaries follow the
            // device locale's first day of week.
            int startWeek = startDate.get(Calendar.WEEK_OF_YEAR);
            int currentWeek = currentDate.get(Calendar.WEEK_OF_YEAR);
            // Advancing stops once currentDay falls in the same WEEK_OF_YEAR and week year as
            // today. Otherwise the day moves 7 days forward.
            if (startWeek == currentWeek
                    && startDate.getWeekYear() == currentDate.getWeekYear()) {
                return;
            } else {
                // Moving by 7 days keeps the same weekday, so the new day lands in the following
                // week whatever day of its week currentDay was.
                startDate.add(Calendar.DAY_OF_YEAR, 7);
                currentDay = format.format(startDate.getTime());
                // Index 0 and index 1 are yyyyMMdd strings that getDisplayTimeText parses into the
                // start and end of the label.
                String[] days = viewModel.getWeekRange(currentDay);
                String displayTime = getDisplayTimeText(days[0]) + "-" + getDisplayTimeText(days[1]);
                LogUtil.e("toNextWeek : " + displayTime);
                weekRangeView.setText(displayTime);
                clearCharts();
                viewModel.clearData();
                // Unlike loadData, this reload does not show the loading dialog.
                viewModel.loadFromCloud(app, currentDay, watchData.getEid(), requireContext());
            }

        } catch (ParseException e) {
            // On a parse failure, currentDay and the label stay unchanged and nothing is reloaded.
            e.printStackTrace();
        }
    }

    /**
     * Moves currentDay back 7 days with no lower limit, then relabels, clears and reloads the same
     * way toNextWeek does.
     */
    private void toPreWeek() {
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date parse = format.parse(currentDay);
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(parse);

            startDate.add(Calendar.DAY_OF_YEAR, -7);
            currentDay = format.format(startDate.getTime());
            String[] days = viewModel.getWeekRange(currentDay);
            String displayTime = getDisplayTimeText(days[0]) + "-" + getDisplayTimeText(days[1]);
            LogUtil.e("toPreWeek : " + displayTime);
            weekRangeView.setText(displayTime);
            clearCharts();
            viewModel.clearData();
            viewModel.loadFromCloud(app, currentDay, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits minutes into hours and a remainder. For example, 135 gives 2, the hour text, 15 and
     * the minute text, while 45 gives only 45 and the minute text; under an hour the hour part is
     * dropped.
     */
    private String formatDuration(int minute) {
        int hours = minute / 60;
        int minutes = minute % 60;
        String text = "";
        if (hours > 0) {
            text = hours + getString(R.string.new_brain_hour) + minutes + getString(R.string.minute);
        } else {
            text = minutes + getString(R.string.minute);
        }
        return text;
    }

    /**
     * The pattern "#0" prints an int as plain digits with at least one digit, so 0 becomes "0",
     * which the score observer tests for.
     */
    private String formatNumber(int number) {
        DecimalFormat df = new DecimalFormat("#0");
        return df.format(number);
    }

    /**
     * The dialog is null until initView has run, so the show is skipped then, but the load itself
     * still starts.
     */
    private void loadData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.loadFromCloud(app, currentDay, eid, requireContext());
    }

    /**
     * Must run before initView, because the observers registered there draw into fatigueView and
     * pieChart.
     */
    private void bindChartViews(View view) {
        fatigueView = view.findViewById(R.id.fatigue_view);
        fatigueView.setBarWidth(20);
        pieChart = view.findViewById(R.id.chart_view);
        setupPieChart();
    }

    private void setupPieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.automatic_add_doctoring));
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(R.string.brain_stage_proportion));
        pieChart.setCenterTextSize(12f);
        pieChart.setCenterTextRadiusPercent(80f);

        pieChart.setRotationEnabled(true);

        pieChart.getLegend().setEnabled(false);
        pieChart.setTouchEnabled(false);//周报，禁止点击
    }


    /**
     * eid is stored as the argument read in onCreate.
     */
    public static WeekBrainFragment newInstance(String eid, String param2) {
        WeekBrainFragment fragment = new WeekBrainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void setFatigueDatas(List<BrainBean> datas) {
        fatigueView.setBrainDatas(datas);
    }

    private void setPieChartData(BrainBean bean) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // With no bean, four equal slices of 1 are drawn as a placeholder.
        if (bean == null) {
            LogUtil.e("setPieChartData bean : " + bean);
            entries.add(new PieEntry(1,""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
        } else {
            LogUtil.e("setPieChartData bean : " + bean.getSummary());
            final int deValue = bean.getFirstStage().getValue();
            final int iiValue = bean.getSecondStage().getValue();
            final int riValue = bean.getThirdStage().getValue();
            final int swsValue = bean.getFourthStage().getValue();
            final int maxValue = Math.max(Math.max(deValue, iiValue), Math.max(riValue, swsValue));
            // Each nonzero stage below 2% of the largest stage is raised to that floor so it still
            // shows as a slice. For example, 400, 100, 5 and 0 give a max of 400 and a floor of 8,
            // so 5 becomes 8 and 0 stays 0. The floor is truncated to an int, so when the largest
            // stage is under 50 the floor is 0 and nothing changes.
            final int minValue = (int) (maxValue * 0.02); //需要显示的最小值
            int newDeValue = deValue;
            int newIiValue = iiValue;
            int newRiValue = riValue;
            int newSwsValue = swsValue;
            if (deValue > 0 && deValue < minValue) {
                newDeValue = minValue;
            }
            if (iiValue > 0 && iiValue < minValue) {
                newIiValue = minValue;
            }
            if (riValue > 0 && riValue < minValue) {
                newRiValue = minValue;
            }
            if (swsValue > 0 && swsValue < minValue) {
                newSwsValue = minValue;
            }
            // Entry order sets each slice's colour: the first to fourth stages take the four
            // colours added below, in the same order.
            entries.add(new PieEntry(newDeValue, ""));
            entries.add(new PieEntry(newIiValue, ""));
            entries.add(new PieEntry(newRiValue, ""));
            entries.add(new PieEntry(newSwsValue, ""));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0, 40f));

        dataSet.setSelectionShift(5f);

        // Colours follow the entry order, so the first stage takes first_level_sleep and the
        // fourth takes sleep_awake.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.first_level_sleep));
        colors.add(getResources().getColor(R.color.second_level_sleep));
        colors.add(getResources().getColor(R.color.deep_sleep));
        colors.add(getResources().getColor(R.color.sleep_awake));

        dataSet.setColors(colors);
        ChartData<IPieDataSet> data = new PieData(dataSet);
        data.setValueFormatter(new PercentValueFormatter());
        data.setDrawValues(false);
        pieChart.setData(data);
        // Clears any highlight and then invalidates so the chart redraws with the new data.
        pieChart.highlightValue(null);

        pieChart.invalidate();
    }

    /**
     * Parses a yyyyMMdd day and builds the month number, the month text, the day number and the
     * day text. Calendar months count from 0, hence the +1. A day that fails to parse, or parses
     * to null, yields an empty string.
     */
    private String getDisplayTimeText(String day) {
        Calendar instance = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date parse = format.parse(day);
            if (parse != null) {
                instance.setTime(parse);
                int month = instance.get(Calendar.MONTH) + 1;
                int tempDay = instance.get(Calendar.DAY_OF_MONTH);
                return month + getString(R.string.month) + tempDay + getString(R.string.day);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initView(View view) {
        // The cast requires the host activity to be BrainMainActivity. The dialog is shared with
        // that activity and is made to ignore outside touches.
        loadingDialog = ((BrainMainActivity) getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);

        ImageView preWeek = view.findViewById(R.id.pre_week);
        preWeek.setOnClickListener(v -> {
            toPreWeek();
            // checkSameDay runs after the move so the sameDay observer can hide or show the next
            // arrow for the new currentDay.
            viewModel.checkSameDay(currentDay);
        });
        ImageView nextWeek = view.findViewById(R.id.next_week);
        contentLayout = view.findViewById(R.id.content_layout);
        // Sets the next arrow's state for the starting day before any click.
        viewModel.checkSameDay(currentDay);
        nextWeek.setOnClickListener(v -> {
            toNextWeek();
            viewModel.checkSameDay(currentDay);
        });
        //选择日期
        LinearLayout llDate = view.findViewById(R.id.ll_date);
        weekRangeView = view.findViewById(R.id.tv_sleep_date);
        String[] days = viewModel.getWeekRange(currentDay);
        String dayOfOne = getDisplayTimeText(days[0]);
        String dayOfTwo = getDisplayTimeText(days[1]);
        String date = dayOfOne + "-" + dayOfTwo;
        weekRangeView.setText(date);
        //周报
        llDate.setOnClickListener(v -> {
            // Milliseconds derived from currentDay seed the dialog's default date; a value of 0 or
            // less falls back to now.
            long millis = TimeUtil.getMillisByTime(currentDay);

            new XunCalendarSelectDialog(requireActivity())
                    .setTitle(getString(R.string.health_select_date_title))//"选择日期"
                    .setSubTitle("") //无
                    .setConfirmText(getString(R.string.confirm))//"确定"
                    .setCancelText(getString(R.string.cancel))//"取消"
                    .setDefaultDate(millis <= 0 ? System.currentTimeMillis() : millis) // 设置默认日期
                    .setOnDateSelectedListener(date1 -> null) // 日期变化监听
                    .setOnConfirmListener(selectedDate -> {
                        // The confirm callback can fire after the fragment's view is gone; this
                        // check keeps it from touching views that no longer exist.
                        if (isAdded() && getView() != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(selectedDate);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            String dateString = dateFormat.format(calendar.getTime());
                            String[] days1 = viewModel.getWeekRange(dateString);
                            String dayOfOne1 = getDisplayTimeText(days1[0]);
                            String dayOfTwo1 = getDisplayTimeText(days1[1]);
                            String date1 = dayOfOne1 + "-" + dayOfTwo1;

                            weekRangeView.setText(date1);
                            // currentDay becomes the picked day itself; only the label uses the
                            // computed week range.
                            currentDay = dateString;
                            clearCharts();
                            viewModel.clearData();
                            viewModel.checkSameDay(currentDay);
                            // Unlike the arrows, this path reloads through loadData, so it shows
                            // the loading dialog.
                            loadData();
                        }
                        return null;
                    }) // 确定回调
                    .setOnCancelListener(() -> null) // 取消回调
                    .show();
        });

        valueUnitView = view.findViewById(R.id.total_sleep_duration);
        sleepDateView = view.findViewById(R.id.sleep_date);

        TextView deepSleepDurationView = view.findViewById(R.id.deep_sleep_duration);
        TextView lightSleepDurationView = view.findViewById(R.id.shallow_sleep_duration);
        TextView remSleepDurationView = view.findViewById(R.id.quick_sleep_duration);
        TextView wakeDurationView = view.findViewById(R.id.awake_duration);

        // For a non-null list, the bar view gets the whole week, and the total and date views use
        // the first day with any nonzero stage. If every day is zero, the loop ends on the last
        // day. An empty list leaves both of those views as cleared.
        viewModel.getHistograms().observe(getViewLifecycleOwner(), new Observer<List<BrainBean>>() {
            @Override
            public void onChanged(List<BrainBean> value) {
                if (value != null) {
                    contentLayout.setVisibility(View.INVISIBLE);
                    setFatigueDatas(value);
                    BrainBean maxDataBean = null;
                    for (int i = 0; i < value.size(); i++) {
                        maxDataBean = value.get(i);
                        if (maxDataBean.getFirstStage().getValue() != 0 || maxDataBean.getSecondStage().getValue() != 0 ||
                                maxDataBean.getFourthStage().getValue() != 0 || maxDataBean.getThirdStage().getValue() != 0) {
                            break;
                        }
                    }
                    if (maxDataBean != null) {
                        maxDataBean.prepare(getContext());
                        updateTotalDuration(maxDataBean);
                        sleepDateView.setText(getDisplayTimeText(maxDataBean.getDate()));
                    }

                    return;
                }
                contentLayout.setVisibility(View.VISIBLE);
            }
        });

        // A null value clears the four duration labels and draws the four-equal-slice placeholder.
        // Otherwise each stage's minutes go through formatDuration.
        viewModel.getAverageHistogram().observe(getViewLifecycleOwner(), new Observer<BrainBean>() {
            @Override
            public void onChanged(BrainBean value) {
                if  (value != null) {
                    setPieChartData(value);
                    deepSleepDurationView.setText(formatDuration(value.getFirstStage().getValue()));
                    lightSleepDurationView.setText(formatDuration(value.getSecondStage().getValue()));
                    remSleepDurationView.setText(formatDuration(value.getThirdStage().getValue()));
                    wakeDurationView.setText(formatDuration(value.getFourthStage().getValue()));
                } else {
                    deepSleepDurationView.setText("");
                    lightSleepDurationView.setText("");
                    remSleepDurationView.setText("");
                    wakeDurationView.setText("");
                    setPieChartData(null);
                }
            }
        });

        TextView total_h = view.findViewById(R.id.total_h);
        TextView total_hUnit = view.findViewById(R.id.total_h_unit);
        TextView total_m = view.findViewById(R.id.total_m);

        // Treats the value as minutes. For example, 125 shows 2 in total_h and 5 in total_m; 45
        // leaves total_h empty and hides its unit; 0 hides both hour views and shows 0 minutes.
        viewModel.getScore().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                // Null or -1 means no score: both fields show "--", and the hour views are made
                // visible again if an earlier value had hidden the unit.
                if (value == null || value == -1) {
                    final int minUnitVisible = total_hUnit.getVisibility();
                    if (minUnitVisible == View.GONE) {
                        total_hUnit.setVisibility(View.VISIBLE);
                        total_h.setVisibility(View.VISIBLE);
                    }
                    total_h.setText("--");
                    total_m.setText("--");
                    return;
                }
                int hours = value / 60;
                int minutes = value % 60;
                String hourValue = formatNumber(hours);
                String minValue = formatNumber(minutes);
                total_h.setText(hourValue.equals("0") ? "" : hourValue);
                total_m.setText(minValue);
                total_hUnit.setVisibility(value == 0 || hourValue.equals("0") ? View.GONE :
                        View.VISIBLE);
                total_h.setVisibility(value == 0 ? View.GONE : View.VISIBLE);
            }
        });

        // True hides the next-week arrow and false shows it again.
        viewModel.getSameDay().observe(getViewLifecycleOwner(), b -> {
            if (b != null) {
                nextWeek.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // A true loadFinished and a false loading both dismiss the dialog, so whichever arrives
        // first closes it.
        viewModel.getLoadFinished().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b == null || !b) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // A true value means loading is still in progress, so the dialog stays.
                if (b) return;

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sums the four stages in minutes. For example, 75 gives 1 hour and 15 minutes; below 60 the
     * hour number and hour unit are both empty, so only minutes show.
     */
    public void updateTotalDuration(BrainBean bean) {
        int total = bean.getSecondStage().getValue() + bean.getThirdStage().getValue() + bean.getFirstStage().getValue() + bean.getFourthStage().getValue();
        int h = total / 60;
        int min = total % 60;
        valueUnitView.setValueUnit(h == 0 ? "" : String.valueOf(h),
                h == 0 ? "" : getString(R.string.new_brain_hour), String.valueOf(min),
                getString(R.string.minute));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, eid stays null and the lookup below runs with null.
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }
        app = (BralalorApp) getActivity().getApplication();
        // The application must be BralalorApp with a current user; watchData supplies the eid used
        // by the arrow reloads.
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        // The view model is scoped to this fragment, so it and its LiveData survive view
        // recreation but not the fragment.
        viewModel = new ViewModelProvider(this).get(WeekBrainViewModel.class);
        currentDay = TimeUtil.getDay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_week_brain_report, container,
                false);
        // bindChartViews runs first so the charts exist before the observers registered in
        // initView can draw into them.
        bindChartViews(view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog belongs to the activity, so it is dismissed here so it does not stay on
        // screen after this fragment is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the current week each time the fragment becomes visible again after being
        // hidden.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load for the starting day, after initView has set up the dialog and the observers.
        loadData();
    }
}
