/*
 * Shows one device's guard report for a week as morning and afternoon bar charts, with average
 * commute times, state counts and lists of days with stops or deviations. The week is held as any
 * day inside it in currentDay (yyyyMMdd). The arrow buttons and a calendar picker move it, and
 * each move reloads with that week's Monday and Sunday. loadWeekReport posts an encrypted request
 * on a background thread. Back on the main thread, it either hands the rows to bindSummary, which
 * fills both halves, or shows the empty layout. initViews must bind the views before the first
 * load, which the lifecycle order here guarantees.
 */
package com.evdevan.xun.securityarea.guardReport.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.components.Legend;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.google.gson.Gson;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.CalendarPickerDialog;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.HistogramEntry;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.BarData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.adapter.GuardWeekStopAdapter;
import com.evdevan.xun.securityarea.bean.GuardReportInput;
import com.evdevan.xun.securityarea.bean.GuardReportOutput;
import com.evdevan.xun.securityarea.guardReport.GuardReportActivity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuardReportWeekFragment extends Fragment {

    private Gson gson = new Gson();
    /**
     * Device id read from the arguments; the loads themselves pass watchData.getEid() instead.
     */
    private String eid;
    private WatchData watchData;
    private BralalorApp app;
    /**
     * Subscription of the most recent report request. loadWeekReport disposes it before starting a
     * new one, so a slower reply for an earlier week is not delivered over the current one.
     */
    private Disposable reportDisposable;

    /**
     * Any yyyyMMdd day of the week on screen. Every range, request and navigation step derives
     * Monday and Sunday from it, so it need not be a Monday itself.
     */
    private String currentDay;
    private TextView dateRangeText;
    private ConstraintLayout emptyLayout;
    private ScrollView contentScroll;
    // 上午统计
    private BarChart amChart;
    private TextView amHours, amHourUnit, amMinutes,amMinuteUnit, amStateCount;
    private ConstraintLayout amStopContainer;
    private RecyclerView amStopList;
    private GuardWeekStopAdapter amStopAdapter;
    //下午统计
    private BarChart pmChart;
    private TextView pmHours, pmHourUnit, pmMinutes, pmMinuteUnit , pmStateCount;
    private ConstraintLayout pmStopContainer;
    private RecyclerView pmStopList;
    private GuardWeekStopAdapter pmStopAdapter;

    /**
     * Puts the device id into the fragment arguments, which onCreate reads back; arguments are
     * kept when the system recreates the fragment.
     */
    public static GuardReportWeekFragment newInstance(String eid) {

        GuardReportWeekFragment fragment = new GuardReportWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putString("eid",eid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps a yyyyMMdd date to a Monday-based column index from 0 to 6 by comparing DAY_OF_WEEK,
     * which setFirstDayOfWeek does not affect; for example a Wednesday gives 2. An unparsable
     * string falls through to -1, which bindBarChart uses to skip the entry.
     */
    private int dateToWeekIndex(String time) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.setTime(date);
            LogUtil.e("getWeekDayFromTimeStamp time = " + time + " day = " + cal.get(Calendar.DAY_OF_WEEK));
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {//周一
                return 0;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {//周二
                return 1;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {//周三
                return 2;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {//周四
                return 3;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {//周五
                return 4;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {//周六
                return 5;
            }else if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){//周日
                return 6;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1; //格式不对
    }

    private void loadWeekReport(BralalorApp app, String time , String eid) {
        // One-element array so the anonymous subscriber and observer can share a mutable failure
        // flag; subscribe sets it on a failed post and onComplete reads it.
        final boolean[] error = {false};
        // Cancel the previous request first, so that when the user steps through weeks quickly
        // only the latest reply reaches the views.
        if (reportDisposable != null) {
            reportDisposable.dispose();
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on a new thread; the request covers Monday to Sunday of the week holding
                // time, so a Wednesday gives that week's Monday and the Sunday after it.
                String[] dates = getMonAndSunbyReserveDate(time);
                String urlStr = GuardReportActivity.reportUrl;
                GuardReportInput input = new GuardReportInput();
                input.setDeviceId(eid);
                input.setStartDate(dates[0]);
                input.setEndDate(dates[1]);
                String jsonParams = gson.toJson(input);
                String aesKey = app.getNetService().getAesKey();
                String token = app.getToken();
                // The body is the AES-CBC encrypted JSON, Base64 encoded without line breaks, with
                // the token appended after it as plain text.
                HttpWorks.HttpWorksResponse posr = HttpWorks.httpPost(urlStr, Base64.encodeToString(AESUtil.encryptAESCBC(jsonParams, aesKey, aesKey),Base64.NO_WRAP ) + token);
                if (posr.isSuccess()) {
                    emitter.onNext(posr.data);
                } else {
                    // On failure nothing is emitted, only onComplete, so the flag is the only way
                    // the observer learns of it.
                    LogUtil.e("GuardReportWeekFragment", "getDayReport failed. " + posr);
                    error[0] = true;
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so the next call to loadWeekReport can cancel this one.
                reportDisposable = d;
            }

            @Override
            public void onNext(String dataStr) {
                // A reply that parses to null or carries any code other than 200 is sent through
                // onError by a direct call, so it also ends in the empty layout. The later
                // onComplete still runs but finds the flag clear.
                GuardReportOutput output = gson.fromJson(dataStr, GuardReportOutput.class);
                if (output == null || output.getCode() != 200) {
                    onError(new IllegalArgumentException("Server error"));
                    return;
                }
                List<GuardReportOutput.ReportInfo> result = output.getData();
                // An empty or missing data list is not treated as an error, yet it still leads to
                // the empty layout.
                if(result!=null && result.size()>0) {
                    showReport(result);
                }else{
                    handleEmptyReport();
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
                // The reply arrives asynchronously, so the fragment may already be detached; in
                // that case the views are left alone.
                if(isAdded()){
                    showEmptyLayout();
                }
            }

            @Override
            public void onComplete() {
                LogUtil.e("getDayReport complete.");
                // Set only when the post itself failed, since a successful post always emits
                // before completing.
                if (error[0]) {
                    if(isAdded())
                        showEmptyLayout();
                }
            }
        });
    }
    /**
     * Turns yyyyMMdd into MM/dd for the chart's x labels. It returns an empty string if parsing
     * fails, which leaves that label blank.
     */
    private String formatDateToMonthDay(String inputDate) {
        // 定义日期格式化器
        DateFormat outputFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String outputDate = "";
        try {
            // 将输入日期字符串解析成Date对象
            Date date = inputFormat.parse(inputDate);
            if (date != null) {
                // 将Date对象格式化为月/日的形式
                outputDate = outputFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    // 初始化柱状图样式
    private void setupChart(BarChart barChart) {
        // BarChart样式
        barChart.setBackgroundColor(Color.WHITE);
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText(getString(R.string.loading_data));

        // X轴样式
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawAxisLine(false); // 不绘制x轴线
        xAxis.setDrawGridLines(false); // 不绘制x轴刻度线
        // With bars placed at x 1 to 7, a maximum of 7.5 leaves half a bar width of margin after
        // the last day.
        xAxis.setAxisMaximum(7.5f);
        xAxis.Q(0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴位置
        xAxis.setTextColor(getResources().getColor(R.color.auto_camera_shot_text_color)); // 设置x轴文本颜色
        xAxis.setTextSize(10); // 设置x轴文本大小

        xAxis.setValueFormatter(new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis x = "+value);
                if(value==1){
                    return getString(R.string.guard_week_day_1);
                }else if(value == 2){
                    return getString(R.string.guard_week_day_2);
                }else if(value == 3){
                    return getString(R.string.guard_week_day_3);
                }else if(value == 4){
                    return getString(R.string.guard_week_day_4);
                }else if(value == 5){
                    return getString(R.string.guard_week_day_5);
                }else if(value == 6){
                    return getString(R.string.guard_week_day_6);
                }else if(value == 7){
                    return getString(R.string.guard_week_day_7);
                }
                return "";
            }
        });

        // Y轴样式
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false); // 不绘制y轴刻度线
        // Placeholder maximum; bindSummary replaces it with the week's largest commute value
        // before binding data.
        axisLeft.setAxisMaximum(60f);
        axisLeft.Q(0);
        axisLeft.setGranularity(3000f);

        axisLeft.setTextColor(getResources().getColor(R.color.roll_calling_hour_tip_normal2)); // 设置y轴文本颜色
        axisLeft.setTextSize(12); // 设置y轴文本大小
        // 右Y轴不显示
        barChart.getAxisRight().setEnabled(false);

        // 设置不可拖拽和放大
        barChart.setTouchEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setPinchZoom(true);

        // 设置图例样式
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        // 图表背景色
        barChart.setBackgroundColor(Color.WHITE);
        // 图表底部额外边距
        barChart.setExtraBottomOffset(16f);

        // Left axis labels are always rendered as empty text, so the axis shows no numbers.
        axisLeft.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });
    }

    /**
     * Needs amChart and pmChart to be bound already, which is why initViews calls it last.
     */
    private void setupCharts(){
        setupChart(amChart);
        setupChart(pmChart);
    }
    /**
     * Compares the date with the current moment in milliseconds. Ninety days is 7,776,000,000 ms,
     * and the int product 90*24*60*60 = 7,776,000 fits before the final long factor widens it, so
     * nothing overflows. A date parsed from yyyyMMdd falls at midnight, so the cutoff also depends
     * on the time of day of the call.
     */
    private boolean isOlderThanNinetyDays(Date targetDate) {
        // 获取当前日期
        Date currentDate = new Date();
        long diffInMillies = currentDate.getTime() - targetDate.getTime();
        long ninetyDaysInMillies = 90 * 24 * 60 * 60 * 1000L;
        return diffInMillies > ninetyDaysInMillies;
    }


    /**
     * Views are only touched while the fragment is attached.
     */
    private void showReport(List<GuardReportOutput.ReportInfo> result){
        LogUtil.e(result.toString());
        if(isAdded()) {
            bindSummary(result);
        }

    }

    private void handleEmptyReport(){
        if(isAdded()) {
            showEmptyLayout();
        }
    }

    /**
     * Shows the average of second over num days, treating it as minutes. Below 60, only the minute
     * field and its unit are shown. Otherwise it splits into hours and a remainder, and a zero
     * remainder hides the minute field. For example, 250 over 2 days gives 125, shown as 2 and 5;
     * 240 over 2 gives 120, shown as 2 with no minutes. A num of 0 yields 0 rather than a division
     * by zero; integer division drops fractions.
     */
    private void bindDuration(int second ,int num , TextView hour , TextView minute , TextView hourUnit , TextView minuteUnit){
        int average=0;
        if(num!=0) {
            average = second / num;
        }
        if (average < 60) {
            minute.setText(String.valueOf(average));
            minuteUnit.setVisibility(View.VISIBLE);
            hour.setText("");
            hourUnit.setVisibility(View.GONE);
        }else {
            int hours = average / 60 ;
            int minutes = average%60;
            if(minutes !=0){
                hour.setText(String.valueOf(hours));
                hourUnit.setVisibility(View.VISIBLE);
                minute.setText(String.valueOf(minutes));
                minuteUnit.setVisibility(View.VISIBLE);
            }else{
                hour.setText(String.valueOf(hours));
                hourUnit.setVisibility(View.VISIBLE);
                minute.setText("");
                minuteUnit.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Builds one bar per entry at x = weekday index + 1, so a Wednesday entry sits at x 3, and
     * stores its MM/dd text in labels slot 2. Slots for days missing from the reply stay empty,
     * and entries whose date does not parse are skipped.
     */
    private void bindBarChart(List<HistogramEntry> scoreArrayList, BarChart barChart) {
        final List<String> labels = new ArrayList<>(Collections.nCopies(7, ""));
        ArrayList<BarEntry> barEntryList = new ArrayList<>();
        for (int i = 0; i < scoreArrayList.size(); i++) {
            String reviewDate = scoreArrayList.get(i).getDate();
            int scoreNum = scoreArrayList.get(i).getValue();
            int x = dateToWeekIndex(reviewDate);
            if (x == -1) continue;
            barEntryList.add(new BarEntry(x +1, scoreNum));
            // 将日期数据添加到标签列表中
            labels.set(x, formatDateToMonthDay(reviewDate));
        }
        // If the chart already has a data set, only its entries are swapped, keeping the colour
        // and bar width set when it was first created.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // 如果图表已有数据，更新数据集并刷新图表
            barChart.getData().getDataSetByIndex(0).setEntries(barEntryList);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // 如果图表没有数据，创建数据集并设置给图表
            BarDataSet barDataSet = new BarDataSet(barEntryList, "steps");

            // 设置柱状图颜色
            barDataSet.setColor(getResources().getColor(R.color.week_chart_auto_camera_color)); // 设置柱状图颜色
            barDataSet.setDrawIcons(false); // 隐藏柱状图的数值标签
            barDataSet.setDrawValues(false);
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT); // 绑定到左Y轴

            // 创建BarData对象并设置给图表
            BarData barData = new BarData(barDataSet);
            // 设置BarData的宽度，可以根据需要调整
            barData.setBarWidth(0.5f);
            barChart.setData(barData);
        }
        // Replaces the weekday formatter from setupChart: value v shows labels[v - 1], so the bar
        // at x 3 reads slot 2, and out-of-range values get no text. labels is final so this
        // anonymous class can capture it.
        barChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis x = " + value);
                int index = (int) (value - 1);
                if (0 <= index && index < labels.size()) {
                    return labels.get(index);
                }
                return "";
            }
        });
        barChart.invalidate();

    }
    /**
     * bindSummary calls this before bindBarChart, so the range is in place when the chart is
     * redrawn.
     */
    private void setAxisMaxValue(int value , BarChart barChart){
        // 设置左Y轴的最大值
        barChart.getAxisLeft().setAxisMaximum(value);
    }
    private void showEmptyLayout(){
        contentScroll.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Splits every day row into am and pm figures. These are bar values, commute sums, the count
     * of days with a nonzero commute, the largest commute, the count of days whose state is 0, and
     * the rows with stops or deviations. The average leaves out zero days: am values 30, 0 and 50
     * give a sum of 80 over 2 days, an average of 40.
     */
    private void bindSummary(List<GuardReportOutput.ReportInfo> result){
        showContentLayout();
        List<HistogramEntry> amHistogramEntryList = new ArrayList<HistogramEntry>();
        List<HistogramEntry> pmHistogramEntryList = new ArrayList<HistogramEntry>();
        List<GuardReportOutput.ReportInfo> amReportInfos = new ArrayList<>();
        List<GuardReportOutput.ReportInfo> pmReportInfos = new ArrayList<>();
        int amCommuteSum=0;
        int amCommuteNum=0;
        int pmCommuteSum=0;
        int pmCommuteNum=0;
        int amMaxDuration = 0;
        int pmMaxDuration = 0;
        int amStateNum = 0 , pmStateNum = 0;
        for(GuardReportOutput.ReportInfo item : result){
            LogUtil.e("qwz report item : "+item.toString());
            HistogramEntry amHistogramEntry = new HistogramEntry(item.getDate(),item.getAmCommuting());
            HistogramEntry pmHistogramEntry = new HistogramEntry(item.getDate(),item.getPmCommuting());
            amHistogramEntryList.add(amHistogramEntry);
            pmHistogramEntryList.add(pmHistogramEntry);

            amCommuteSum += item.getAmCommuting();
            pmCommuteSum += item.getPmCommuting();

            // The null check must come first, because comparing the boxed state with 0 unboxes it
            // and would throw on null.
            if(item.getAmState()!=null && item.getAmState() == 0){
                amStateNum++;
            }
            if(item.getPmState()!=null && item.getPmState() == 0){
                pmStateNum++;
            }
            // 统计有停留或偏离行为的记录
            if(item.getAmStopList() != null && item.getAmStopList().size()>0 ||item.getAmDeviation()>0){
                amReportInfos.add(item);
            }
            if(item.getPmStopList() != null && item.getPmStopList().size()>0 || item.getPmDeviation()>0){
                pmReportInfos.add(item);
            }
            amMaxDuration = Math.max(amMaxDuration , item.getAmCommuting());
            pmMaxDuration = Math.max(pmMaxDuration , item.getPmCommuting());
            // amCommuteNum和pmCommuteNum 用户平均上下学 有多少天 一天有行为则pmCommuteNum++
            if((item.getAmCommuting())!=0){
                amCommuteNum++;
            }
            if((item.getPmCommuting())!=0){
                pmCommuteNum++;
            }
        }
        // The y maximum becomes the largest daily value of this half, so the tallest bar reaches
        // the top of the chart.
        setAxisMaxValue(amMaxDuration,amChart);
        bindBarChart(amHistogramEntryList ,amChart);
        bindDuration(amCommuteSum,amCommuteNum,amHours,amMinutes,amHourUnit,amMinuteUnit);
        amStateCount.setText(String.valueOf(amStateNum));
        amStateCount.setText(String.valueOf(amStateNum));
        // Only rows with stops or deviations are listed. With none, the whole stop section is
        // hidden and the adapter is not given new data.
        if(amReportInfos.size()>0) {
            amStopContainer.setVisibility(View.VISIBLE);
            amStopAdapter.replaceData(amReportInfos);
        }else{
            amStopContainer.setVisibility(View.GONE);
        }
        setAxisMaxValue(pmMaxDuration,pmChart);
        bindBarChart(pmHistogramEntryList ,pmChart);
        bindDuration(pmCommuteSum,pmCommuteNum,pmHours,pmMinutes,pmHourUnit,pmMinuteUnit);
        pmStateCount.setText(String.valueOf(pmStateNum));
        pmStateCount.setText(String.valueOf(pmStateNum));
        if(pmReportInfos.size()>0) {
            pmStopContainer.setVisibility(View.VISIBLE);
            pmStopAdapter.replaceData(pmReportInfos);
        }else{
            pmStopContainer.setVisibility(View.GONE);
        }
    }
    private void showContentLayout(){
        contentScroll.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Turns yyyyMMdd into yyyy/MM/dd for the week range header, or an empty string if parsing
     * fails.
     */
    private String getDisplayTimeText(String time) {
        DateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String outputDate = "";
        try {
            // 将输入日期字符串解析成Date对象
            Date date = inputFormat.parse(time);
            if (date != null) {
                // 将Date对象格式化为年/月/日的形式
                outputDate = outputFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    // 距离下一个周一的天数（周一时为7）
    private int toMondayBasedIndex(@NonNull Calendar calendar) {
        // Returns the number of days to add to reach the next Monday, a full week when the day is
        // already Monday; Thursday gives 4 and Sunday gives 1. The default branch is not reached
        // by valid DAY_OF_WEEK values.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return 1;
            case Calendar.MONDAY:
                return 7;
            case Calendar.TUESDAY:
                return 6;
            case Calendar.WEDNESDAY:
                return 5;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 3;
            case Calendar.SATURDAY:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Binds all views and listeners and fills the header from currentDay, so currentDay must be
     * set before this runs.
     */
    private void initViews(@NonNull View rootView){
        ImageView arrowLeft = rootView.findViewById(R.id.iv_arrow_left);
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPreWeek();
            }
        });
        ImageView arrowRight = rootView.findViewById(R.id.iv_arrow_right);
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextWeek();
            }
        });
        LinearLayout dateRange = rootView.findViewById(R.id.ll_date_range);
        dateRangeText  = rootView.findViewById(R.id.tv_date_range);
        String[] weekDates = getMonAndSunbyReserveDate(currentDay);
        String showText = getDisplayTimeText(weekDates[0]) + "-" + getDisplayTimeText(weekDates[1]);
        dateRangeText.setText(showText);
        dateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarPickerDialog c = new CalendarPickerDialog(getContext());
                c.setOnDateSelectListener(new CalendarPickerDialog.OnDateSelectListener() {
                    @Override
                    public void onSelect(int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        // month arrives 1-based, as the matching + 1 for maxMonth below shows,
                        // while Calendar months start at 0.
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // 格式化日期并显示
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        String selectedDate = sdf.format(calendar.getTime());
                        String[] pp = getMonAndSunbyReserveDate(selectedDate);
                        String showText = getDisplayTimeText(pp[0]) + "-" + getDisplayTimeText(pp[1]);
                        dateRangeText.setText(showText);
                        // The picked day becomes the new week anchor; the reply then refills
                        // charts and texts through bindSummary, or the empty layout is shown.
                        currentDay = selectedDate;
                        LogUtil.e("Eid : "+watchData.getEid());
                        loadWeekReport(app,currentDay ,watchData.getEid());
                    }
                });
                // The picker allows at most today and at least the first Monday after the day 90
                // days back. If that day is a Thursday, 4 days are added; if it is already a
                // Monday, a full 7.
                c.setCurrentDate(currentDay);
                Calendar today = Calendar.getInstance();
                int maxYear = today.get(Calendar.YEAR);
                int maxMonth = today.get(Calendar.MONTH) + 1;
                int maxDay = today.get(Calendar.DAY_OF_MONTH);

                Calendar last90Days = Calendar.getInstance();
                last90Days.add(Calendar.DAY_OF_YEAR, -90); // 提前90天
                last90Days.add(Calendar.DAY_OF_YEAR ,toMondayBasedIndex(last90Days)); // 找到起始周的 周一
                int minYear = last90Days.get(Calendar.YEAR);
                int minMonth = last90Days.get(Calendar.MONTH) + 1;
                int minDay = last90Days.get(Calendar.DAY_OF_MONTH);
                LogUtil.e("range : "+minMonth+"/"+minDay);
                c.setDateRange(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
                c.show();
            }
        });

        emptyLayout = rootView.findViewById(R.id.cl_empty_layout);
        contentScroll = rootView.findViewById(R.id.sl_content_scroll);
        //上午
        amChart = rootView.findViewById(R.id.bc_chart);
        amHours = rootView.findViewById(R.id.tv_avg_hour);
        amHourUnit = rootView.findViewById(R.id.tv_avg_hour_unit);
        amMinutes = rootView.findViewById(R.id.tv_avg_minute);
        amMinuteUnit = rootView.findViewById(R.id.tv_avg_minute_unit);
        amStateCount = rootView.findViewById(R.id.tv_state_count);
        amStopContainer = rootView.findViewById(R.id.cl_stop_behavior);
        amStopList = rootView.findViewById(R.id.rv_stop);
        amStopList.setLayoutManager(new LinearLayoutManager(getContext()));
        amStopAdapter = new GuardWeekStopAdapter(getContext(), true, null);
        amStopList.setAdapter(amStopAdapter);
        amStopAdapter.bindToRecyclerView(amStopList);
        // 下午
        pmChart = rootView.findViewById(R.id.pm_bc_chart);
        pmHours = rootView.findViewById(R.id.tv_pm_avg_hour);
        pmHourUnit = rootView.findViewById(R.id.tv_pm_avg_hour_unit);
        pmMinutes = rootView.findViewById(R.id.tv_pm_avg_minute);
        pmMinuteUnit = rootView.findViewById(R.id.tv_pm_avg_minute_unit);
        pmStateCount = rootView.findViewById(R.id.tv_pm_state_count);
        pmStopContainer = rootView.findViewById(R.id.cl_pm_stop_behavior);
        pmStopList = rootView.findViewById(R.id.rv_pm_stop);
        pmStopList.setLayoutManager(new LinearLayoutManager(getContext()));
        pmStopAdapter = new GuardWeekStopAdapter(getContext(), false, null);
        pmStopList.setAdapter(pmStopAdapter);
        pmStopAdapter.bindToRecyclerView(pmStopList);
        setupCharts();
    }
    /**
     * The arrow buttons call this before reloading, so the previous week's bars are not shown
     * while the new request is pending.
     */
    private void clearCharts(){
        amChart.clear();
        pmChart.clear();
    }
    private void resetSummaryTexts(){
        amHours.setText(" ");
        amMinutes.setText(" ");
        amStateCount.setText("");
        pmMinutes.setText(" ");
        pmHours.setText(" ");
        pmStateCount.setText("");
    }
    /**
     * Moves forward one week unless currentDay already lies in the current week, judged by
     * comparing the Mondays of both weeks, so navigation never passes the present week.
     */
    private void toNextWeek() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(currentDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Calendar nowCalendar = Calendar.getInstance();
            // 检查选中日期是否在当前周
            boolean isCurrentWeek = getMonAndSunbyReserveDate(currentDay)[0].equals(getMonAndSunbyReserveDate(dateFormat.format(nowCalendar.getTime()))[0]);
            if (isCurrentWeek) {
                // 已经是当前周，无需操作
                return;
            }
            // Adding 7 days keeps the same weekday, so the new anchor falls in the following week.
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            currentDay = dateFormat.format(calendar.getTime());
            String[] pp = getMonAndSunbyReserveDate(currentDay);
            String showText = getDisplayTimeText(pp[0]) + "-" + getDisplayTimeText(pp[1]);
            LogUtil.e("toNextWeek : "+showText);
            dateRangeText.setText(showText);
            clearCharts();
            resetSummaryTexts();
            loadWeekReport(app , currentDay ,watchData.getEid());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Moves back one week unless the day 7 days earlier is more than 90 days before now. The check
     * uses the anchor day itself, not its Monday.
     */
    private void toPreWeek() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(currentDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            Date preWeek = calendar.getTime();
            if (isOlderThanNinetyDays(preWeek)) {
                //已经早于90天前，不再往前翻
                return;
            }
            currentDay = dateFormat.format(preWeek);



            String[] pp = getMonAndSunbyReserveDate(currentDay);
            String showText = getDisplayTimeText(pp[0]) + "-" + getDisplayTimeText(pp[1]);
            LogUtil.e("toPreWeek : "+showText);
            dateRangeText.setText(showText);
            clearCharts();
            resetSummaryTexts();
            loadWeekReport(app , currentDay ,watchData.getEid());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Walks back one day at a time from the given yyyyMMdd day until it reaches a Monday, at most
     * six steps, then adds 6 days for the Sunday. Both are returned as yyyyMMdd, Monday first. A
     * Monday input is its own start, and a Sunday input steps back six days to the preceding
     * Monday.
     */
    public String[] getMonAndSunbyReserveDate(String continuousDay) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(continuousDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        String[] result = new String[2];
        // 转换为指定格式的字符串
        result[0] = dateFormat.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, 6);
        result[1] = dateFormat.format(cal.getTime());
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves the application and, from the eid argument, the device's watch data. Every
        // later load reads watchData, which is set only when arguments exist.
        app = (BralalorApp) getActivity().getApplication();
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
            watchData = app.getCurUser().queryWatchDataByEid(eid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guard_report_week,container,false);
        // currentDay starts as TimeUtil.getDay(), which every parser here reads as yyyyMMdd, so
        // the first week shown is the one holding that day.
        currentDay = TimeUtil.getDay();
        initViews(root);
        return root;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only once the views exist, since its reply is bound straight into
        // them.
        loadWeekReport(app , currentDay ,watchData.getEid());
    }

}
