/*
 * Shows one week of eye-fatigue data for a watch: per-day bars, a pie of the week's category
 * minutes, a daily average and per-category totals. The anchor day lives in curDate. Loading goes
 * through WeekSightViewModel, and LiveData observers registered in initView redraw the views as
 * histograms, summary, average, same-day flag and loading state arrive. The arrow buttons and a
 * calendar dialog move curDate, clear the views and the view model, then reload. A device-type
 * check in onCreate selects a two-slice mode that merges the first three categories and hides the
 * extra rows.
 */
package com.evdevan.xun.healthV3.sight.fragments;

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
import com.evdevan.xun.healthV3.sight.viewmodels.WeekSightViewModel;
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

public class SightWeekFragment extends Fragment {

    private HealthFatigueView fatigueView;

    private TextView specialTitleText;

    private PieChart pieChart;

    /**
     * Watch id taken from the "eid" argument in onCreate. It is the lookup key for watchData and
     * the id passed by loadData; the week arrows pass watchData.getEid() instead.
     */
    private String eid;
    /**
     * Anchor day of the displayed week, parsed and formatted as yyyyMMdd by the navigation
     * methods. It starts at TimeUtil.getDay() and is replaced by the arrows and by the calendar
     * confirm.
     */
    private String curDate;

    private WeekSightViewModel viewModel;

    ValueUnitView valueUnitView;

    private TextView titleText;

    private WatchData watchData;


    private BralalorApp app;

    private LoadingDialog5 loadingDialog;

    private TextView weekRangeText;

    private ConstraintLayout contentLayout;
    private ConstraintLayout loadingLayout;
    private LinearLayout summaryLayout;
    /**
     * Set once in onCreate, before onCreateView. initPieChart, initView and updatePieChart all
     * read it, so it must be final by the time the views are built.
     */
    private boolean isSpecialDevice = false;


    TextView totalTimeText;

    /**
     * Puts the bars, pie, day total and day label back to an empty state before another week
     * loads. It touches views assigned in onCreateView, so it only works after that has run.
     */
    private void clearData() {
        fatigueView.clearDatas();
        pieChart.clear();
        valueUnitView.setNoData();
        totalTimeText.setText("--");
    }

    /**
     * Splits minutes into whole hours and the remainder. For example, 135 gives 2 hours and 15
     * minutes, while 45 gives just 45 minutes. An exact 60 still prints 0 minutes after the hour
     * part.
     */
    private String formatDuration(int minutes) {
        int hours = minutes / 60;
        int remainingMinutes = minutes % 60;

        if (hours > 0) {
            return hours + getString(R.string.com_week_unit_hour) +remainingMinutes+getString(R.string.com_week_unit_minute);
        } else {
            return remainingMinutes + getString(R.string.com_week_unit_minute);
        }
    }

    /**
     * The "#0" pattern prints the integer with no grouping and prints zero as "0". The average
     * observer compares against that exact "0" text.
     */
    private String formatNumber(int number) {
        DecimalFormat decimalFormat = new DecimalFormat("#0");
        return decimalFormat.format(number);
    }

    /**
     * Shows the shared loading dialog first. The finished and requesting observers dismiss it once
     * the view model reports the request is over.
     */
    private void loadData(){
        if(loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.loadFromCloud(app,curDate,eid,requireContext());
    }

    /**
     * Binds the bar view and the pie. Tapping a day bar shows that day's total minutes and its
     * date label, replacing whatever day the histogram observer picked.
     */
    private void initFatigueView(View rootView){
        fatigueView = rootView.findViewById(R.id.week_fatigue_view);
        fatigueView.setBarWidth(20);
        pieChart = rootView.findViewById(R.id.week_sight_pie);
        fatigueView.setOnFatigueItemClickListener(new HealthFatigueView.FatigueItemClickListener() {
            @Override
            public void onFatigueItemClick(int index, DailyVisualFatigue item, int commentCount, int timeInterval) {
                LogUtil.e("onFatigueItemClick : " + index + " " + item.getLabel() + " " + commentCount + " " +timeInterval);
                showTotalDuration(item);
                totalTimeText.setText(getDisplayTimeText(item.getDate()));
            }
        });
        initPieChart();
    }

    /**
     * Center text depends on isSpecialDevice, so this must run after onCreate has set it. Touch
     * and tap highlighting are turned off, so the pie is display only.
     */
    private void initPieChart(){
        pieChart.setBackgroundColor(-1);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.no_data_test));
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(isSpecialDevice ? R.string.sight_my_analise_vision_eye_fatigue_simplify : R.string.sight_my_analise_vision_eye_fatigue));
        pieChart.setCenterTextSize(12f);
        pieChart.setCenterTextRadiusPercent(80);
        pieChart.setRotationEnabled(true);
        pieChart.getLegend().setEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
    }

    public SightWeekFragment() {
    }

    /**
     * Packs the watch id and a second value into the argument bundle. onCreate reads back the
     * "eid" key.
     */
    public static SightWeekFragment newInstance(String eid, String param2) {
        SightWeekFragment fragment = new SightWeekFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the slices for the week summary. With a null summary it draws equal placeholder
     * slices: four, or two in special mode. In special mode the first three categories form one
     * slice and the fourth category forms the other. Slice order must match the color order set
     * further down.
     */
    private void updatePieChart(DailyVisualFatigue distribution){
        ArrayList<PieEntry> entries = new ArrayList<>();

        if(distribution == null && !isSpecialDevice) {
            entries.add(new PieEntry(1f, ""));
            entries.add(new PieEntry(1f, ""));
            entries.add(new PieEntry(1f, ""));
            entries.add(new PieEntry(1f, ""));
        } else if(distribution == null && isSpecialDevice) {
            entries.add(new PieEntry(1f, ""));
            entries.add(new PieEntry(1f, ""));
        } else if(isSpecialDevice) {
            int data1 = distribution.getFirstCategory().getMinutes() + distribution.getSecondCategory().getMinutes() + distribution.getThirdCategory().getMinutes();
            int data2 = distribution.getFourthCategory().getMinutes();
            // Example: slices of 1000 and 10 minutes give a floor of (int)(1000*0.02)=20, so the
            // 10 is drawn as 20. Zero slices stay zero. If the largest slice is under 50, the
            // floor truncates to 0 and nothing is raised.
            int maxDuration = Math.max(data1, data2);
            // Non-zero slices smaller than 2% of the largest are enlarged so they stay visible
            int minVisibleDuration = (int)(maxDuration * 0.02);
            if(data1 > 0 && data1 < minVisibleDuration) {
                data1 = minVisibleDuration;
            }
            if(data2 > 0 && data2 < minVisibleDuration) {
                data2 = minVisibleDuration;
            }
            entries.add(new PieEntry(data1, ""));
            entries.add(new PieEntry(data2, ""));
        } else {
            int data1 = distribution.getFirstCategory().getMinutes();
            int data2 = distribution.getSecondCategory().getMinutes();
            int data3 = distribution.getThirdCategory().getMinutes();
            int data4 = distribution.getFourthCategory().getMinutes();
            // Same 2% floor as the two-slice case, taken from the largest of the four categories.
            // Example: 600, 5, 0, 40 gives a floor of 12, so 5 becomes 12 while 0 and 40 are kept.
            int maxDuration = Math.max(Math.max(data1, data2), Math.max(data3, data4));
            // Non-zero slices smaller than 2% of the largest are enlarged so they stay visible
            int minVisibleDuration = (int)(maxDuration * 0.02);
            if(data1 > 0 && data1 < minVisibleDuration) {
                data1 = minVisibleDuration;
            }
            if(data2 > 0 && data2 < minVisibleDuration) {
                data2 = minVisibleDuration;
            }
            if(data3 > 0 && data3 < minVisibleDuration) {
                data3 = minVisibleDuration;
            }
            if(data4 > 0 && data4 < minVisibleDuration) {
                data4 = minVisibleDuration;
            }
            entries.add(new PieEntry(data1, ""));
            entries.add(new PieEntry(data2, ""));
            entries.add(new PieEntry(data3, ""));
            entries.add(new PieEntry(data4, ""));
        }

        // Values are not drawn on the slices, and the legend is off in initPieChart, so the
        // data-set label is never shown.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0, 40));
        dataSet.setSelectionShift(5f);
        // Colors go to slices by position: one color per entry, in the same order the entries were
        // added above.
        ArrayList<Integer> colors = new ArrayList<>();
        if(isSpecialDevice) {
            colors.add(getResources().getColor(R.color.sight_puple));
            colors.add(getResources().getColor(R.color.light_green));
        } else {
            colors.add(getResources().getColor(R.color.purple_1));
            colors.add(getResources().getColor(R.color.light_green));
            colors.add(getResources().getColor(R.color.medium_green));
            colors.add(getResources().getColor(R.color.blue_cyan));
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentValueFormatter());
        data.setDrawValues(false);
        pieChart.setData(data);
        // Clears any highlight left over from the previous data before redrawing.
        pieChart.highlightValue(null);
        pieChart.invalidate();
    }


    /**
     * Resets the bar selection before handing over the new week, so a day picked in the old week
     * is not carried into the new one.
     */
    private void showSightDatas(List<DailyVisualFatigue> histograms){
        LogUtil.e("setSightDatas.");
        fatigueView.resetSelection();
        fatigueView.setSightDatas(histograms,isSpecialDevice);
    }

    /**
     * Turns a yyyyMMdd string into month, separator string, day, suffix string. Calendar months
     * are zero-based, hence the +1, so a date in March shows month 3. Input that fails to parse,
     * or parses to null, yields an empty string.
     */
    private String getDisplayTimeText(String date){

        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date d = format.parse(date);
            if(d != null) {
                calendar.setTime(d);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                return "" + month + getString(R.string.health_tips73)+day+getString(R.string.health_tips25);
            }
            return "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The host must be a SightMainActivity, because the loading dialog is borrowed from it.
     * Touching outside the dialog will not close it, so only the observers or onDestroy dismiss
     * it.
     */
    private void initView(View rootView){
        SightMainActivity activity = (SightMainActivity) getActivity();
        loadingDialog = activity.getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);

        titleText = rootView.findViewById(R.id.title_text_view);
        // The title follows the watch config's simplify flag, which is checked separately from
        // isSpecialDevice.
        titleText.setText(getString(app.getCurWatchConfigData().is_health_fatigue_simplify() ? R.string.com_listening_health_sight_simplify : R.string.health_sight));
        ImageView leftView = rootView.findViewById(R.id.health_left_arrow_iv);
        // After moving back a week, checkSameDay runs on the new curDate so the sameDay observer
        // can show or hide the next-week arrow.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPreWeek();
                viewModel.checkSameDay(curDate);
            }
        });
        ImageView rightView = rootView.findViewById(R.id.health_right_arrow_iv);
        // Checks the starting week before the observer is registered further down. The observer
        // then receives the latest value once it starts observing, which sets the arrow's first
        // visibility.
        viewModel.checkSameDay(curDate);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextWeek();
                viewModel.checkSameDay(curDate);
            }
        });
        loadingLayout = rootView.findViewById(R.id.health_header_date_ll);
        if (isSpecialDevice) {
            specialTitleText = rootView.findViewById(R.id.tv_vision_analyze);
            specialTitleText.setText(getString(2131889557));
        }
        contentLayout = rootView.findViewById(R.id.sight_vision_data_detail_ll);
        summaryLayout = rootView.findViewById(R.id.summary_info_ll);

        LinearLayout datePickerLayout = rootView.findViewById(R.id.date_header_view_ll);
        weekRangeText = rootView.findViewById(R.id.date_header_text);
        // weekRange returns the start and end days of curDate's week as yyyyMMdd strings; they are
        // formatted here into a "start-end" header.
        String[] weekRange = viewModel.weekRange(curDate);
        String weekRangeString = getDisplayTimeText(weekRange[0]) + "-" + getDisplayTimeText(weekRange[1]);
        weekRangeText.setText(weekRangeString);

        datePickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-positive millis value from curDate falls back to the current time as the
                // calendar's default day.
                long selectDateMillis = TimeUtil.getMillisByTime(curDate);

                XunCalendarSelectDialog dialog = new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.sleep_select_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.dialog_sure))
                        .setCancelText(getString(R.string.dialog_cancel));
                dialog.setDefaultDate(selectDateMillis > 0 ? selectDateMillis : System.currentTimeMillis())
                        .setOnDateSelectedListener(
                                millis -> {
                                    return null;
                                }
                        )
                        .setOnConfirmListener(millis -> {
                            // The dialog can outlive the fragment's view. The confirm callback
                            // stops if the fragment is detached or its view is gone, because the
                            // steps below write to views and need a context.
                            if (!isAdded() || getView() == null) return null;

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(millis);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            String date = sdf.format(calendar.getTime());
                            String[] range = viewModel.weekRange(date);
                            String weekRangeString = getDisplayTimeText(range[0]) + "-" + getDisplayTimeText(range[1]);
                            weekRangeText.setText(weekRangeString);
                            // curDate must change before clearData, checkSameDay and loadData,
                            // because checkSameDay and loadData read the new day.
                            curDate = date;
                            clearData();
                            viewModel.clear();
                            viewModel.checkSameDay(curDate);
                            loadData();
                            return null;
                        })
                        .setOnCancelListener(() -> {
                            return null;
                        })
                        .show();
            }
        });

        valueUnitView = rootView.findViewById(R.id.week_time_value_view);
        totalTimeText = rootView.findViewById(R.id.week_total_time_tv);

        TextView oneTV = rootView.findViewById(R.id.week_one);
        ImageView oneStatus = rootView.findViewById(R.id.week_one_img);
        ImageView twoStatus = rootView.findViewById(R.id.week_two_img);
        TextView oneText = rootView.findViewById(R.id.week_one_tv);
        TextView twoText = rootView.findViewById(R.id.week_two_text);
        TextView twoTV = rootView.findViewById(R.id.week_two);
        TextView threeText = rootView.findViewById(R.id.week_three_text);
        TextView fourText = rootView.findViewById(R.id.week_four_text);
        TextView threeTV = rootView.findViewById(R.id.week_three);
        TextView fourTV = rootView.findViewById(R.id.week_four);
        LinearLayout eyeFatigueTimeLayout = rootView.findViewById(R.id.eye_fatigue_time_less);
        LinearLayout eyeFatigueTimeNomal = rootView.findViewById(R.id.eye_fatigue_time_nomal);
        RelativeLayout layout3 = rootView.findViewById(R.id.size_or_shape_layout_http);
        RelativeLayout layout4 = rootView.findViewById(R.id.light_close_layout_http);

        // Special mode shows two totals instead of four. It relabels the rows, hides the third and
        // fourth values and the fatigue-time and extra layouts, and uses a clock icon on both
        // remaining rows.
        if (isSpecialDevice){
            oneText.setText(getString(R.string.sight_week_total_eye_fatigue));
            twoText.setText(getString(R.string.sight_week_total_eye_fatigue));
            threeText.setText(getString(R.string.sight_week_total_active_eye_exercise));
            fourText.setText(getString(R.string.sight_week_total_active_eye_exercise));
            threeTV.setVisibility(View.GONE);
            fourTV.setVisibility(View.GONE);
            eyeFatigueTimeLayout.setVisibility(View.GONE);
            eyeFatigueTimeNomal.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            oneStatus.setBackgroundResource(R.mipmap.clock);
            twoStatus.setBackgroundResource(R.mipmap.clock);
        }

        // A null list means data is not ready, so the loading header stays visible. A non-null
        // list fills the bars and then picks a day whose total is shown automatically.
        viewModel.getHistograms().observe(getViewLifecycleOwner(), new Observer<List<DailyVisualFatigue>>() {
            @Override
            public void onChanged(List<DailyVisualFatigue> histograms) {
                if(histograms != null) {
                    loadingLayout.setVisibility(View.INVISIBLE);
                    showSightDatas(histograms);
                    DailyVisualFatigue fatigue = null;
                    // Stops at the first day that has any non-zero category. If every day is zero,
                    // the loop ends on the last day, which is shown instead. An empty list leaves
                    // fatigue null and skips the day display.
                    for(int i = 0;i < histograms.size();i ++) {
                        fatigue = histograms.get(i);
                        if(fatigue.getFourthCategory().getMinutes() != 0
                                || fatigue.getThirdCategory().getMinutes() != 0
                                || fatigue.getSecondCategory().getMinutes() != 0
                                || fatigue.getFirstCategory().getMinutes() != 0) {
                            break;
                        }
                    }
                    if(fatigue != null) {
                        // prepare(getContext()) runs on the chosen day before its total and date
                        // label are read.
                        fatigue.prepare(getContext());
                        showTotalDuration(fatigue);
                        totalTimeText.setText(getDisplayTimeText(fatigue.getDate()));
                    }
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // A non-null summary fills the pie and the per-category totals. A null summary draws
        // placeholder slices and blanks all four totals.
        viewModel.getSummary().observe(getViewLifecycleOwner(), new Observer<DailyVisualFatigue>() {
            @Override
            public void onChanged(DailyVisualFatigue summary) {
                if(summary != null) {
                    updatePieChart(summary);
                    if (isSpecialDevice) {
                        // Mirrors the two slices in updatePieChart: the first three categories
                        // added together, then the fourth on its own.
                        int data1 = summary.getFirstCategory().getMinutes() + summary.getSecondCategory().getMinutes() + summary.getThirdCategory().getMinutes();
                        int data2 = summary.getFourthCategory().getMinutes();
                        oneTV.setText(formatDuration(data1));
                        twoTV.setText(formatDuration(data2));
                    } else {
                        oneTV.setText(formatDuration(summary.getFirstCategory().getMinutes()));
                        twoTV.setText(formatDuration(summary.getSecondCategory().getMinutes()));
                        threeTV.setText(formatDuration(summary.getThirdCategory().getMinutes()));
                        fourTV.setText(formatDuration(summary.getFourthCategory().getMinutes()));
                    }
                } else {
                    updatePieChart(null);
                    oneTV.setText("");
                    twoTV.setText("");
                    threeTV.setText("");
                    fourTV.setText("");
                }

            }
        });

        TextView timeHourText = rootView.findViewById(R.id.week_time_hour);
        TextView timeHourUnitText = rootView.findViewById(R.id.week_time_hour_unit);
        TextView timeMinuteText = rootView.findViewById(R.id.week_time_minute_unit);

        // The average arrives in minutes, and null or -1 means no data. Example: 135 shows "2"
        // hours and "15" minutes. 45 hides the hour number and unit and shows "45". 0 hides the
        // hour number and unit and shows minutes "0".
        viewModel.getAverage().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer timeItem) {
                if(timeItem != null && timeItem != -1) {
                    String hourText = formatNumber(timeItem/60);
                    String minuteText = formatNumber(timeItem%60);
                    timeHourText.setText(hourText.equals("0") ? "" : hourText);
                    timeMinuteText.setText(minuteText);
                    timeHourUnitText.setVisibility(timeItem == 0 ? View.GONE : (hourText.equals("0") ? View.GONE : View.VISIBLE));
                    timeHourText.setVisibility(timeItem == 0 ? View.GONE : View.VISIBLE);
                } else {
                    // A previous value may have hidden the hour unit and number. Both are made
                    // visible again so the "--" placeholders appear in both places.
                    if(timeHourUnitText.getVisibility() == View.GONE) {
                        timeHourUnitText.setVisibility(View.VISIBLE);
                        timeHourText.setVisibility(View.VISIBLE);
                    }
                    timeHourText.setText("--");
                    timeMinuteText.setText("--");
                }
            }
        });

        // True hides the next-week arrow; false shows it again.
        viewModel.getSameDay().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean sameDay) {
                if(sameDay != null) {
                    // INVISIBLE rather than GONE keeps the arrow's space, so the header layout
                    // does not shift.
                    rightView.setVisibility(sameDay ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        viewModel.getFinished().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // Only an explicit true dismisses the dialog; null and false leave it as it is.
                if(finished != null && finished) {
                    if(loadingDialog != null) {
                        if(loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }
        });

        viewModel.getRequesting().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean requesting) {
                // Dismisses the dialog when the view model reports that no request is in progress,
                // in case the finished flag is not set to true.
                if(!requesting && loadingDialog != null) {
                    if(loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });


    }




    /**
     * Advances curDate by seven days, unless the week containing curDate ends on or after today.
     * It reloads through loadFromCloud directly, so no loading dialog is shown for arrow moves.
     */
    private void toNextWeek(){
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(curDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            Calendar now = Calendar.getInstance();
            // Moving forward stops while the week of curDate ends on or after today, so the
            // user cannot page past the current week.
            String[] curRange = viewModel.weekRange(curDate);
            // Both sides are yyyyMMdd strings of equal length, so string order is date order.
            // Example: if today and the week's end day are the same string, compareTo is 0 and the
            // move is refused.
            if(format.format(now.getTime()).compareTo(curRange[1]) <= 0) {
                return;
            }
            // Adding seven days to the anchor always lands in the following week, whatever weekday
            // curDate is.
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            Date nextWeekDay = calendar.getTime();
            curDate = format.format(nextWeekDay);
            String[] weekRange = viewModel.weekRange(curDate);
            String weekRangeString = getDisplayTimeText(weekRange[0]) + "-" + getDisplayTimeText(weekRange[1]);
            LogUtil.e("toNextWeek : " + weekRangeString);
            weekRangeText.setText(weekRangeString);
            clearData();
            viewModel.clear();
            viewModel.loadFromCloud(app,curDate,watchData.getEid(),requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves curDate back seven days and reloads, with no lower bound on how far back the user can
     * go. The header is updated before the old data is cleared.
     */
    private void toPreWeek(){
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(curDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            Date preWeekDay = calendar.getTime();
            curDate = format.format(preWeekDay);
            String[] weekRange = viewModel.weekRange(curDate);
            String weekRangeString = getDisplayTimeText(weekRange[0]) + "-" + getDisplayTimeText(weekRange[1]);
            LogUtil.e("toPreWeek : " + weekRangeString);
            weekRangeText.setText(weekRangeString);
            clearData();
            viewModel.clear();
            viewModel.loadFromCloud(app,curDate,watchData.getEid(),requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the four category minutes for one day and splits them into hours and minutes. Example:
     * 75 minutes shows "1" with the hour unit and "15" with the minute unit. Under 60, the hour
     * value and unit are empty strings.
     */
    public void showTotalDuration(DailyVisualFatigue fatigue){
        int totalMinutes  = fatigue.getFirstCategory().getMinutes() + fatigue.getSecondCategory().getMinutes() + fatigue.getThirdCategory().getMinutes() + fatigue.getFourthCategory().getMinutes();
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;
        valueUnitView.setValueUnit(hour == 0 ? "" : String.valueOf(hour),hour == 0 ? "" : getString(R.string.com_week_unit_hour),String.valueOf(minute),getString(R.string.com_week_unit_minute));
    }

    /**
     * Reads the watch id, looks up its watch data, creates the view model scoped to this fragment,
     * and starts curDate at the current day. It also decides isSpecialDevice from the focused
     * watch's type. All of this must happen before onCreateView builds the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
        }
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        viewModel = new ViewModelProvider(this).get(WeekSightViewModel.class);
        curDate = TimeUtil.getDay();
        // Two device-type strings switch on the two-category layout; any other type, including
        // null, keeps four categories.
        isSpecialDevice = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType()) || "SW780".equals(app.getCurUser().getFocusWatch().getDeviceType());

    }



    /**
     * initFatigueView must run first. It assigns pieChart and fatigueView, which initView's
     * summary and histogram observers draw into.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.week_sight_activity,container,false);
        initFatigueView(rootView);
        initView(rootView);
        return rootView;
    }

    /**
     * The loading dialog belongs to the activity, so it is dismissed here and is not left showing
     * after this fragment goes away.
     */
    @Override
    public void onDestroy() {
        if(loadingDialog != null) {
            if(loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Reloads the current week each time the fragment is shown again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            loadData();
        }
    }

    /**
     * First load happens here, after onCreateView has registered every observer, so no result is
     * delivered before the views can take it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }
}
