/*
 * Shows one month of daily visual-fatigue data for a watch. The screen has a per-day view, a pie
 * chart and text rows for a summary item, a monthly average, and the total and date of one
 * selected day. onCreate reads the eid argument, sets selectedDate to today and decides
 * isSpecialDevice. onCreateView then binds the views and initView wires the buttons and the
 * LiveData observers, which are the only path by which loaded data reaches the screen. Changing
 * the month rewrites selectedDate and month, clears the views and the view model, and reloads.
 * isSpecialDevice switches the chart, legends and text rows between a four-slice and a two-slice
 * layout.
 */
package com.evdevan.xun.healthV3.sight.fragments;

import android.graphics.Color;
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

import com.github.mikephil.newcharting.charts.PieChart;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.DailyVisualFatigue;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieData;
import com.welderex.wear.ValueRange;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.sight.SightMainActivity;
import com.evdevan.xun.healthV3.sight.viewmodels.MonthSightViewModel;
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

public class SightMonthFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the eid and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";

    private BralalorApp app;
    private WatchData watchData;
    private MonthSightViewModel viewModel;

    private String eid;
    /**
     * Selection the view model loads for, kept as a yyyyMMdd string because formatDate and both
     * month-navigation methods parse it with that pattern.
     */
    private String selectedDate;
    /**
     * One-based month number passed to the fatigue view; it stays -1 until one of the month
     * changes sets it.
     */
    private int month = -1;
    /**
     * Set once in onCreate; configurePieChart, initView and the observers all branch on it, so it
     * must be final before the view is built.
     */
    private boolean isSpecialDevice = false;

    /**
     * Dialog owned by the host activity, shown by loadData and dismissed by the finished, loading
     * and onDestroy paths.
     */
    private LoadingDialog5 loadingDialog;

    private TextView titleText;
    private TextView subtitleText;
    private ConstraintLayout contentLayout;
    private ConstraintLayout secondLayout;
    private LinearLayout listLayout;
    private TextView monthText;
    private HealthFatigueView fatigueView;
    private PieChart pieChart;

    /**
     * Display for the summed minutes of the tapped or first non-empty day; valueText beside it
     * shows that day's month-and-day label.
     */
    ValueUnitView valueUnitView;
    TextView valueText;

    public SightMonthFragment() {
    }

    /**
     * Resets every display before a reload, so the previous month's figures are not left visible
     * while the new month is loading.
     */
    private void clearData(){
        fatigueView.reset();
        pieChart.clear();
        valueUnitView.setNoData();
        valueText.setText("--");
    }

    /**
     * Splits minutes into hours and remainder; 135 gives "2" plus the hour unit plus "15" plus the
     * minute unit, while 45 gives only "45" plus the minute unit. Minutes are always shown, so 120
     * gives "2" hours and "0" minutes.
     */
    private String formatMinutes(int minutes){
        int intHour = minutes / 60;
        int intMinute = minutes % 60;
        String strHour = "";
        String strMinute = "";

        if(intHour > 0){
            strHour =  intHour  + getString(R.string.health_fatigue_hour);
            strMinute =  intMinute + getString(R.string.unit_minute);
            return strHour + strMinute;
        }else{
            strMinute =  intMinute + getString(R.string.unit_minute);
            return strMinute;
        }
    }

    /**
     * The "#0" pattern prints at least one digit, so zero becomes "0"; the average observer relies
     * on that exact string to hide the hour parts.
     */
    private String formatNumber(int number){
        DecimalFormat df = new DecimalFormat("#0");
        return df.format(number);
    }

    /**
     * Shows the dialog first, then asks the view model to load for selectedDate and the argument
     * eid; results come back only through the observers registered in initView.
     */
    private void loadData(){
        if (loadingDialog != null){
            loadingDialog.show();
        }
        viewModel.loadData(app, selectedDate, eid, requireContext());
    }

    /**
     * With hasYear it builds year plus year unit plus month plus month unit; without it, month
     * plus month unit plus day plus day unit. A string that does not parse is logged and an empty
     * string is returned.
     */
    private String formatDate(String dateStr, boolean hasYear) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = originalFormat.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to get the month number shown to the
            // user; the day needs no such change.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            if (hasYear) {
                return "" + year + getString(R.string.unit_year) + month + getString(R.string.unit_month);
            } else {
                return "" + month + getString(R.string.unit_month) + day + getString(R.string.unit_day);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Must run after onCreate because configurePieChart reads isSpecialDevice. The tap listener
     * uses valueText, which initView binds afterwards; this works because taps can only arrive
     * after both methods have run.
     */
    private void bindViews(View view) {
        fatigueView = view.findViewById(R.id.fatigue_view);
        pieChart = view.findViewById(R.id.pie_chart);
        // A tap updates only the day total and its date label; the pie chart and text rows keep
        // showing the view model's summary item.
        fatigueView.setOnFatigueItemClickListener(new HealthFatigueView.FatigueItemClickListener() {
            @Override
            public void onFatigueItemClick(int index, DailyVisualFatigue item, int width, int height) {
                LogUtil.e("onFatigueItemClick : " + index + " " + item.getLabel() + " " + width + " " + height);
                updateValueUnit(item);
                valueText.setText(formatDate(item.getDate(), false));
            }
        });
        configurePieChart();
    }

    /**
     * The chart computes percentages and draws a hole whose centre text depends on
     * isSpecialDevice. Touch is switched off, so the user cannot highlight or rotate slices even
     * though rotation is enabled.
     */
    private void configurePieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.no_data));

        // 设置图表描述
        pieChart.getDescription().setEnabled(false);

        // 设置图表样式
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // 设置饼图的中心文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);

        String centerText;

        if(isSpecialDevice){
            centerText = String.valueOf(getString(R.string.special_fatigue_hours));
        }else {
            centerText = String.valueOf(getString(R.string.standard_fatigue_hours));
        }

        pieChart.setCenterText(centerText);
        pieChart.setCenterTextSize(12f);
        pieChart.setCenterTextRadiusPercent(80f);

        // 允许旋转
        pieChart.setRotationEnabled(true);

        // 设置图例
        pieChart.getLegend().setEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
    }

    /**
     * Arguments go into a Bundle so that the framework can hand them back to onCreate after the
     * fragment is recreated.
     */
    public static SightMonthFragment newInstance(String eid, String param2) {
        SightMonthFragment fragment = new SightMonthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a null item it draws equal placeholder slices, four or two to match the colour count,
     * so the ring still shows. Otherwise it draws either the three levels merged into one slice
     * against normal, or four separate slices.
     */
    private void updatePieChart(DailyVisualFatigue fatigueItem) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        if (fatigueItem == null && !isSpecialDevice) {
            entries.add(new PieEntry(1f, ""));
            entries.add(new PieEntry(1f, ""));
            entries.add(new PieEntry(1f, ""));
            entries.add(new PieEntry(1f, ""));
        }else if (fatigueItem == null && isSpecialDevice){
            entries.add(new PieEntry(1f, ""));
            entries.add(new PieEntry(1f, ""));
        }else {
            // 非零的扇区至少占最大值的 2%，避免太小看不见
            if (isSpecialDevice) {
                int syopia1 = fatigueItem.getLevel1().getMinutes();
                int syopia2 = fatigueItem.getLevel2().getMinutes();
                int syopia3 = fatigueItem.getLevel3().getMinutes();
                int normal = fatigueItem.getNormal().getMinutes();

                int total = syopia1 + syopia2 + syopia3;
                int maxTotal = Math.max(total, normal);

                // Example: total 1000 and normal 10 give maxTotal 1000 and min_value2 20, so
                // normal is drawn as 20. When maxTotal is below 50 the minimum truncates to 0 and
                // nothing is raised.
                int min_value2 = (int) (maxTotal * 0.02);
                if(total > 0 && total < min_value2){
                    total  = min_value2;
                }if(normal > 0 && normal < min_value2){
                    normal  = min_value2;
                }

                entries.add(new PieEntry(total, ""));
                entries.add(new PieEntry(normal, ""));

            } else {
                int syopia1 = fatigueItem.getLevel1().getMinutes();
                int syopia2 = fatigueItem.getLevel2().getMinutes();
                int syopia3 = fatigueItem.getLevel3().getMinutes();
                int normal = fatigueItem.getNormal().getMinutes();

                // Same rule over four values: with 500, 3, 0 and 200 the minimum is 10, so 3
                // becomes 10 and 0 stays 0.
                int min_value2 = (int) (Math.max(Math.max(syopia1 ,syopia2), Math.max(syopia3 ,normal)) * 0.02);
                if(syopia1 > 0 && syopia1 < min_value2){
                    syopia1 = min_value2;
                }
                if(syopia2 > 0 && syopia2 < min_value2){
                    syopia2 = min_value2;
                }
                if(syopia3 > 0 && syopia3 < min_value2){
                    syopia3 = min_value2;
                }
                if(normal > 0 && normal < min_value2){
                    normal = min_value2;
                }
                entries.add(new PieEntry(syopia1, ""));
                entries.add(new PieEntry(syopia2, ""));
                entries.add(new PieEntry(syopia3, ""));
                entries.add(new PieEntry(normal, ""));
            }
        }

        // The label is never shown, because the legend is disabled in configurePieChart.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0, 40));
        dataSet.setSelectionShift(5f);

        // Colours are applied to slices in list order, so this order must match the order of the
        // entries added above: level1, level2, level3, normal, or merged levels and then normal.
        ArrayList<Integer> colorList = new ArrayList<>();
        if(isSpecialDevice){
            colorList.add(getResources().getColor(R.color.sight_special_level));
            colorList.add(getResources().getColor(R.color.color_FF888E));
        }else {
            colorList.add(getResources().getColor(R.color.color_ECF0F7));
            colorList.add(getResources().getColor(R.color.color_FF888E));
            colorList.add(getResources().getColor(R.color.color_FF4950));
            colorList.add(getResources().getColor(R.color.color_FF121D));
        }

        dataSet.setColors(colorList);

        PieData pieData = new PieData(dataSet);
        // Values are formatted as percentages, but setDrawValues(false) keeps them off the chart.
        pieData.setValueFormatter(new PercentValueFormatter());
        pieData.setDrawValues(false);
        pieChart.setData(pieData);
        // Clears any earlier highlight before the redraw, so no slice stays shifted out by the
        // selection shift.
        pieChart.highlightValue(null);
        pieChart.invalidate();
    }

    /**
     * Clears the old days first, then passes the month and the device mode so the per-day view can
     * lay out the month.
     */
    private void updateSightData(List<DailyVisualFatigue> fatigues) {
        fatigueView.clearSightDatas();
        fatigueView.setSightDatas(fatigues, isSpecialDevice, month);
    }

    /**
     * Does nothing when the selection is already in the current month. Otherwise it moves to day 1
     * of the next month, and Calendar.add rolls the year over after December. It calls the view
     * model directly, so this path does not show the loading dialog.
     */
    private void toNextMonth() {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date selectedMonthDate;
        try {
            selectedMonthDate = originalFormat.parse(selectedDate);
            Calendar selectedMonthCalendar = Calendar.getInstance();
            selectedMonthCalendar.setTime(selectedMonthDate);

            Calendar today = Calendar.getInstance();
            if (selectedMonthCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && selectedMonthCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                return;
            }

            // add runs before the day is set, so a selection on a 31st first clamps to the end of
            // a shorter month and then becomes the 1st.
            selectedMonthCalendar.add(Calendar.MONTH, 1);
            selectedMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            selectedDate = originalFormat.format(selectedMonthCalendar.getTime());
            int year = selectedMonthCalendar.get(Calendar.YEAR);
            month = selectedMonthCalendar.get(Calendar.MONTH) + 1;
            String date = "" + year + getString(R.string.unit_year) + month + getString(R.string.unit_month);
            LogUtil.e("toNextMonth : " + date);
            monthText.setText(date);
            clearData();
            viewModel.clear();
            viewModel.loadData(app, selectedDate, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to day 1 of the previous month with no lower bound; a month before January lands in
     * December of the prior year.
     */
    private void toPreviousMonth() {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date selectedMonthDate;
        try {
            selectedMonthDate = originalFormat.parse(selectedDate);
            Calendar selectedMonthCalendar = Calendar.getInstance();
            selectedMonthCalendar.setTime(selectedMonthDate);
            selectedMonthCalendar.add(Calendar.MONTH, -1);
            selectedMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            selectedDate = originalFormat.format(selectedMonthCalendar.getTime());
            int year = selectedMonthCalendar.get(Calendar.YEAR);
            month = selectedMonthCalendar.get(Calendar.MONTH) + 1;
            String date = "" + year + getString(R.string.unit_year) + month + getString(R.string.unit_month);
            LogUtil.e("toPreMonth : " + date);
            monthText.setText(date);
            clearData();
            viewModel.clear();
            viewModel.loadData(app, selectedDate, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Observers are registered here, before onViewCreated calls loadData, so the first results
     * reach the views. Each observer is tied to the view lifecycle and is removed when the view is
     * destroyed.
     */
    private void initView(View view) {
        // The host must be SightMainActivity and must supply a dialog here, because the cast and
        // the next call are not guarded.
        loadingDialog = ((SightMainActivity)getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        titleText = view.findViewById(R.id.title_text);
        titleText.setText(getString(app.getCurWatchConfigData().is_health_fatigue_simplify() ? R.string.health_fatigue_title_simplify : R.string.health_fatigue_title));
        ImageView preButton = view.findViewById(R.id.pre_month_button);
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateToday runs after the move, so the next button's visibility reflects the
                // new selection.
                toPreviousMonth();
                viewModel.updateToday(selectedDate);
            }
        });
        ImageView nextButton = view.findViewById(R.id.next_month_button);
        // Set before the today observer is registered; LiveData delivers the latest value to a new
        // active observer, so the next button starts in the right state.
        viewModel.updateToday(selectedDate);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextMonth();
                viewModel.updateToday(selectedDate);
            }
        });

        contentLayout = view.findViewById(R.id.cl_third_layout);

        // The subtitle is only set for special devices; otherwise it keeps whatever the layout
        // gives it.
        if(isSpecialDevice){
            subtitleText = view.findViewById(R.id.subtitle_text);
            subtitleText.setText(getString(R.string.health_fatigue_special_hint));
        }

        secondLayout = view.findViewById(R.id.second_layout);
        listLayout = view.findViewById(R.id.ll_list_layout);
        final LinearLayout monthLayout = view.findViewById(R.id.choose_month_layout);
        monthText = view.findViewById(R.id.month_text);
        monthText.setText(formatDate(selectedDate, true));

        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the current time when TimeUtil cannot give a positive millisecond
                // value for selectedDate.
                long timestamp = TimeUtil.getMillisByTime(selectedDate);
                new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.choose_meeting_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.confirm))
                        .setCancelText(getString(R.string.cancel))
                        .setDefaultDate(timestamp > 0 ? timestamp : System.currentTimeMillis())
                        .setOnDateSelectedListener(dateMillis -> null)
                        .setOnConfirmListener(dateMillis -> {
                            // The confirm callback can fire after the fragment has left its
                            // activity or lost its view; getString and the view fields need both,
                            // so the work is skipped then.
                            if (isAdded() && getView() != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(dateMillis);
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int year = calendar.get(Calendar.YEAR);
                                String date = "" + year + getString(R.string.unit_year) + month + getString(R.string.unit_month);
                                monthText.setText(date);
                                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                // Keeps the picked day rather than moving to day 1 as the arrow
                                // buttons do.
                                selectedDate = originalFormat.format(calendar.getTime());
                                // Qualified because the local month declared above shadows the
                                // field.
                                SightMonthFragment.this.month = month;
                                clearData();
                                viewModel.clear();
                                viewModel.updateToday(selectedDate);
                                // Goes through loadData, so unlike the arrow buttons this path
                                // shows the loading dialog.
                                loadData();
                            }
                            return null;
                        })
                        .setOnCancelListener(() -> null)
                        .show();
            }
        });

        valueUnitView = view.findViewById(R.id.value_unit_view);
        valueText = view.findViewById(R.id.value_text);

        TextView oneText = view.findViewById(R.id.one_text);
        ImageView oneIcon = view.findViewById(R.id.one_icon);
        ImageView twoIcon = view.findViewById(R.id.two_icon);
        TextView oneTypeText = view.findViewById(R.id.one_type_text);
        TextView oneUnitText = view.findViewById(R.id.one_unit_text);
        TextView twoText = view.findViewById(R.id.two_text);
        TextView twoUnitText = view.findViewById(R.id.two_unit_text);

        TextView threeUnitText = view.findViewById(R.id.three_unit_text);

        TextView threeText = view.findViewById(R.id.three_text);
        TextView fourText = view.findViewById(R.id.four_text);

        LinearLayout oneLayout = view.findViewById(R.id.first_layout);
        LinearLayout twoLayout = view.findViewById(R.id.two_layout);
        RelativeLayout threeLayout = view.findViewById(R.id.three_layout);
        RelativeLayout fourLayout= view.findViewById(R.id.four_layout);

        // Special devices relabel the first rows, hide the third and fourth value texts and all
        // four row layouts, and give both icons the same drawable, matching the two-slice chart.
        if (isSpecialDevice){
            oneTypeText.setText(getString(R.string.health_fatigue_type_syopia_3));
            oneUnitText.setText(getString(R.string.health_fatigue_type_syopia_3));
            twoUnitText.setText(getString(R.string.health_fatigue_type_syopia_1));
            threeUnitText.setText(getString(R.string.health_fatigue_type_syopia_1));
            threeText.setVisibility(View.GONE);
            fourText.setVisibility(View.GONE);
            oneLayout.setVisibility(View.GONE);
            twoLayout.setVisibility(View.GONE);
            threeLayout.setVisibility(View.GONE);
            fourLayout.setVisibility(View.GONE);
            oneIcon.setBackgroundResource(R.drawable.rect_fillet_3_solid_ac1e43);
            twoIcon.setBackgroundResource(R.drawable.rect_fillet_3_solid_ac1e43);
        }

        // A non-null list hides the empty-state layout and refills the per-day view. A null list
        // shows the no-data state for the current month.
        viewModel.getEntries().observe(getViewLifecycleOwner(), new Observer<List<DailyVisualFatigue>>() {
            @Override
            public void onChanged(List<DailyVisualFatigue> items) {
                if (items != null) {
                    contentLayout.setVisibility(View.INVISIBLE);
                    updateSightData(items);
                    // 取第一天有数据的，都没有数据时取最后一天
                    DailyVisualFatigue noEmptyData = null;
                    // Stops at the first day with any non-zero minutes. If no day has any, the
                    // loop leaves the last item selected; an empty list leaves null, and nothing
                    // is updated.
                    for (int i = 0; i < items.size(); i++) {
                        noEmptyData = items.get(i);
                        if (noEmptyData.getNormal().getMinutes() != 0 ||
                                noEmptyData.getLevel3().getMinutes() != 0 ||
                                noEmptyData.getLevel2().getMinutes() != 0 ||
                                noEmptyData.getLevel1().getMinutes() != 0) {
                            break;
                        }
                    }
                    if(noEmptyData != null){
                        // prepare runs on the chosen item before it is displayed; items reaching
                        // updateValueUnit through a tap do not go through this call.
                        noEmptyData.prepare(getContext());
                        updateValueUnit(noEmptyData);
                        valueText.setText(formatDate(noEmptyData.getDate(), false));
                    }
                } else {
                    fatigueView.showNoData(month);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The summary item drives both the pie chart and the text rows. For special devices the
        // three levels are summed into the first row and normal goes into the second. A null item
        // gives the placeholder ring and blank texts.
        viewModel.getHistogram().observe(getViewLifecycleOwner(), new Observer<DailyVisualFatigue>() {
            @Override
            public void onChanged(DailyVisualFatigue item) {
                if (item != null) {
                    updatePieChart(item);
                    if (isSpecialDevice) {
                        int syopia1 = item.getLevel1().getMinutes();
                        int syopia2 = item.getLevel2().getMinutes();
                        int syopia3 = item.getLevel3().getMinutes();
                        int normal = item.getNormal().getMinutes();
                        int syopia = syopia1 + syopia2 + syopia3;
                        oneText.setText(formatMinutes(syopia));
                        twoText.setText(formatMinutes(normal));
                    } else {
                        oneText.setText(formatMinutes(item.getLevel1().getMinutes()));
                        twoText.setText(formatMinutes(item.getLevel2().getMinutes()));
                        threeText.setText(formatMinutes(item.getLevel3().getMinutes()));
                        fourText.setText(formatMinutes(item.getNormal().getMinutes()));
                    }
                } else {
                    updatePieChart(null);
                    oneText.setText("");
                    twoText.setText("");
                    threeText.setText("");
                    fourText.setText("");

                }
            }
        });

        final TextView hourText = view.findViewById(R.id.hour_text);
        final TextView hourUnitText = view.findViewById(R.id.hour_unit_text);
        final TextView minuteText = view.findViewById(R.id.minute_text);

        // Average in minutes, where null or -1 means no data. For example, 75 gives "1" hour and
        // "15" minutes; 45 gives an empty, hidden hour part; 0 hides the hour text and shows "0"
        // minutes.
        viewModel.getAverage().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer items) {
                if (items != null && items != -1) {
                    int hour = items / 60;
                    int minute = items % 60;
                    String strHour = formatNumber(hour);
                    String strMinute = formatNumber(minute);
                    hourText.setText(strHour.equals("0") ? "" : strHour);
                    minuteText.setText(strMinute);
                    hourUnitText.setVisibility((items == 0 || strHour.equals("0")) ? View.GONE : View.VISIBLE);
                    hourText.setVisibility(items == 0 ? View.GONE : View.VISIBLE);
                } else {
                    // A previous value may have hidden the hour parts, so they are made visible
                    // again before the "--" placeholders are written.
                    if(hourUnitText.getVisibility() == View.GONE){
                        hourUnitText.setVisibility(View.VISIBLE);
                        hourText.setVisibility(View.VISIBLE);
                    }
                    hourText.setText("--");
                    minuteText.setText("--");
                }
            }
        });

        viewModel.getToday().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean items) {
                if (items != null) {
                    // INVISIBLE keeps the button's space in the layout while stopping the user
                    // from moving past the current month.
                    nextButton.setVisibility(items ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        viewModel.getFinished().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean state) {
                // Only a true value dismisses the dialog; false or null leaves it as it is.
                if (state != null && state) {
                    if(loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean state) {
                // Unlike the finished observer, this one dismisses when the value is false.
                if (!state) {
                    if(loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sums all four categories, normal included. For example, 130 minutes gives "2" and the hour
     * unit, then "10" and the minute unit; under an hour, the hour value and its unit are passed
     * as empty strings.
     */
    public void updateValueUnit(DailyVisualFatigue fatigueItem) {
        int syopia1 = fatigueItem.getLevel1().getMinutes();
        int syopia2 = fatigueItem.getLevel2().getMinutes();
        int syopia3 = fatigueItem.getLevel3().getMinutes();
        int normal = fatigueItem.getNormal().getMinutes();

        int totalMinutes = syopia1 + syopia2 + syopia3 + normal;
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;

        valueUnitView.setValueUnit(
                hour == 0 ? "" : String.valueOf(hour),
                hour == 0 ? "" : getString(R.string.health_fatigue_hour),
                String.valueOf(minute),
                getString(R.string.unit_minute)
        );
    }

    /**
     * eid stays null when there are no arguments. ViewModelProvider(this) scopes the view model to
     * the fragment, so it outlives view recreation. isSpecialDevice comes from the focused watch's
     * device type matching either of two values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }

        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        viewModel = new ViewModelProvider(this).get(MonthSightViewModel.class);

        selectedDate = TimeUtil.getDay();
        isSpecialDevice = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType()) || "SW780".equals(app.getCurUser().getFocusWatch().getDeviceType());

    }

    /**
     * bindViews must come before initView, and both depend on the fields set in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fatigue_month, container, false);
        bindViews(view);
        initView(view);
        return view;
    }

    /**
     * Dismisses the shared dialog so it does not stay on screen after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reloads for the current selectedDate each time the fragment is shown again through a
     * hide/show change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    /**
     * The first load runs here, after initView has registered the observers that receive its
     * results.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }
}
