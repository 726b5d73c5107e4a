/*
 * Shows one week of emotion measurements for one watch. It draws a clickable bar per day, a
 * four-slice pie of emotion shares with matching percentage labels, and the emotion label and date
 * of a single chosen day. onCreate resolves the watch record, the view model and today's yyyyMMdd
 * date. onCreateView wires the views and LiveData observers before the charts, and onViewCreated
 * writes the week range and requests data. currentDate is the shared state: the previous and next
 * arrows and the calendar dialog each move it, clear the display, reset the view model and request
 * again, and results come back only through the observers.
 */
package com.evdevan.xun.healthV3.emotion.fragments;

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
import com.welderex.wear.WeekStat;
import com.welderex.wear.PieData;
import com.welderex.wear.IPieDataSet;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.emotion.EmotionMainActivity;
import com.evdevan.xun.healthV3.emotion.viewmodels.EmotionWeekViewModel;
import com.evdevan.xun.healthV3.views.EmotionBarView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The host must be EmotionMainActivity, whose loading dialog initView borrows through a cast, and
 * the application must be BralalorApp with a current user, because onCreate reads both.
 */
public class EmotionWeekFragment extends Fragment {

    /**
     * Key under which newInstance stores the watch id that onCreate reads back into eid.
     */
    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";
    private String eid;

    private PieChart pieChart;
    private WatchData watchData;
    private BralalorApp app;
    private EmotionWeekViewModel viewModel;
    /**
     * Anchor day of the displayed week in yyyyMMdd form. It starts as TimeUtil.getDay(), and any
     * day inside a week selects that whole week through viewModel.getWeekRange.
     */
    private String currentDate;

    private EmotionBarView barView;
    /**
     * True only when the focused watch's device type is exactly "SW779"; only then is the device
     * hint view looked up and filled in initView.
     */
    private boolean isSw779 = false;

    TextView valueText;
    TextView dateText;
    private TextView deviceTipText;
    private ConstraintLayout emptyLayout;
    private TextView dateRangeText;

    /**
     * Taken from the host activity, so this fragment only shows and dismisses it and never creates
     * it.
     */
    private LoadingDialog5 loadingDialog;

    /**
     * Blanks both charts and the two day labels before a new week is requested; the percentage
     * texts and the empty layout are left for the observers to update.
     */
    private void clearData() {
        pieChart.clear();
        barView.clearData();
        valueText.setText("--");
        dateText.setText("--");
    }

    /**
     * Turns a stat date into a month-and-day label. The value "0" yields "--", and any other
     * string must parse as yyyyMMdd.
     */
    private String formatDateLabel(String inputData) {
        if (inputData.equals("0")) {
            return "--";
        }
        DateFormat outputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = outputFormat.parse(inputData);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int month = calendar.get(Calendar.MONTH) + 1; // 注意月份从 0 开始
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return month + getString(R.string.unit_month) + day + getString(R.string.unit_day);

        } catch (ParseException e) {
            // An unparseable date is rethrown unchecked and propagates out of showEmotion, unlike
            // getDisplayTimeText, which swallows the same failure.
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the shared loading dialog, then asks the view model for the week holding currentDate.
     * The dialog is closed later by the loadDone or loading observer, not here.
     */
    private void refreshData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.requestWeek(app, currentDate, eid, requireContext());
    }

    public EmotionWeekFragment() {
        // Required empty public constructor
    }

    /**
     * Runs after initView in onCreateView, so the observers registered there can still use barView
     * and pieChart: LiveData delivers to them only once the view lifecycle has started, after
     * onCreateView returns.
     */
    private void initCharts(View view) {
        barView = view.findViewById(R.id.emotion_bar_view);
        barView.setBarWidth(20); // 设置统一宽度
        pieChart = view.findViewById(R.id.mymy_pie_view);
        // Tapping a day's bar shows that day's stat, replacing whichever day the week observer
        // picked.
        barView.setOnItemClickListener((index, stat) -> {
            onBarClicked(index, stat);
        });
        configurePieChart();
    }

    /**
     * The pie is display only: touch, rotation, highlighting and the legend are off.
     * usePercentValues makes each slice size its share of the four values, not their raw
     * magnitude.
     */
    private void configurePieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.wear_dataer));
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);

        pieChart.setCenterText(getString(R.string.health_heart_emotion_percentage));
        pieChart.setCenterTextSize(10);

        pieChart.setRotationEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
    }

    private void onBarClicked(int index, WeekStat stat) {
        showEmotion(stat);
    }


    /**
     * Packs the watch id and a second string into the arguments bundle so they survive the
     * fragment being recreated; onCreate reads only the watch id.
     */
    public static EmotionWeekFragment newInstance(String eid, String param2) {
        EmotionWeekFragment fragment = new EmotionWeekFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    // 数据为空或无效时显示空布局，否则显示情绪值和日期
    private void showEmotion(WeekStat stat) {
        // A stat counts as empty if any of the four values is -1 or their sum is not positive. For
        // example, values 0, 3, -1 and 2 sum to 4 but still show the empty layout because of the
        // -1.
        if (stat != null) {
            int c = stat.getFirstEmotionValue();
            int e = stat.getThirdEmotionValue();
            int d = stat.getSecondEmotionValue();
            int f = stat.getFourthEmotionValue();
            if ((c == 0 && e == 0 && d == 0 && f == 0) || (c == -1 || e == -1 || d == -1 || f == -1) || (c + e + d + f <= 0)) {
                emptyLayout.setVisibility(View.VISIBLE);
                valueText.setText("--");
                dateText.setText("--");
            } else {
                emptyLayout.setVisibility(View.GONE);

                // keyLabel turns the stat's emotion key into the text shown as that day's value.
                String s = viewModel.keyLabel(app, stat.getEmotionKey());
                valueText.setText(s);
                // 将inputData转换成6月1日的形式

                String inputData = stat.getDate();
                String formattedDate = formatDateLabel(inputData);
                dateText.setText(formattedDate);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            valueText.setText("--");
            dateText.setText("--");
        }
    }

    private void setBarData(List<WeekStat> statList) {
        barView.setEmotionDatas(statList);
    }

    /**
     * Builds the pie from a map keyed 1 to 4. A null map draws four equal placeholder slices of 1
     * each, and a missing key counts as 0.
     */
    private void setPieData(HashMap<Integer, Integer> pieDataMap) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        if (pieDataMap == null) {
            // 填充四个值
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
        } else {
            Integer c = pieDataMap.get(1);
            Integer e = pieDataMap.get(2);
            Integer d = pieDataMap.get(3);
            Integer f = pieDataMap.get(4);

            if (c == null) {
                c = 0;
            }
            if (e == null) {
                e = 0;
            }
            if (d == null) {
                d = 0;
            }
            if (f == null) {
                f = 0;
            }

            // Raises tiny non-zero slices to 2% of the largest value so they stay visible.
            // Example: values 1000, 10, 0 and 500 give max 1000 and threshold 20, so 10 becomes 20
            // and 0 stays 0. If max is below 50, the threshold truncates to 0 and nothing changes.
            int max = Math.max(Math.max(c, e), Math.max(d, f)); // 找出最大值

            int threshold = (int) (max * 0.02); // 计算 2% 的阈值

            // 如果某个值不为 0 且小于阈值，则将它设为阈值
            Integer cFinal = (c > 0 && c < threshold) ? threshold : c;
            Integer eFinal = (e > 0 && e < threshold) ? threshold : e;
            Integer dFinal = (d > 0 && d < threshold) ? threshold : d;
            Integer fFinal = (f > 0 && f < threshold) ? threshold : f;

            // Entry order must match the color order below: keys 1, 2, 3 and 4 take the enjoy,
            // normal, stress and pressure colors in turn.
            entries.add(new PieEntry(cFinal, ""));
            entries.add(new PieEntry(eFinal, ""));
            entries.add(new PieEntry(dFinal, ""));
            entries.add(new PieEntry(fFinal, ""));
        }
        // The data set label is never drawn, because configurePieChart disables the legend.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ValueRange(0f, 40f));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(getResources().getColor(R.color.color_emotion_enjoy));
        colors.add(getResources().getColor(R.color.color_emotion_normal));
        colors.add(getResources().getColor(R.color.color_emotion_stress));
        colors.add(getResources().getColor(R.color.color_emotion_pressure));

        dataSet.setColors(colors);

        ChartData<IPieDataSet> chartData = new PieData(dataSet);
        chartData.setValueFormatter(new PercentValueFormatter());
        // Slice values are not drawn; the percentages appear instead in the four text views that
        // the pie observer fills.
        chartData.setDrawValues(false);
        pieChart.setData(chartData);

        // 重置高亮显示
        pieChart.highlightValue(null);

        // 强制重新绘制图表
        pieChart.invalidate();
    }


    // 将 yyyyMMdd 格式的日期字符串转换成时间字符串,形式为：“5月16日”
    private String getDisplayTimeText(String time) {
        String timeStr = "";
        String format = "yyyyMMdd";
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = df.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int month = calendar.get(Calendar.MONTH) + 1; // 注意月份从 0 开始
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK); // this will get the index of the weekday

            timeStr =  + month + getString(R.string.unit_month) + day + getString(R.string.unit_day);
        } catch (ParseException e) {
            // A parse failure is only logged and the empty string is returned, so a bad range
            // shows as a bare "-" between two blanks.
            e.printStackTrace();
        }

        return timeStr;
    }


    /**
     * Wires the arrows, the date picker and every LiveData observer. It runs before initCharts,
     * and all observers are bound to the view lifecycle, so they stop with the view.
     */
    private void initView(View view) {
        // This cast fails unless the host is EmotionMainActivity; the dialog is made
        // non-dismissable by outside taps so that only a finished load closes it.
        loadingDialog = ((EmotionMainActivity)getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        ImageView preImage = view.findViewById(R.id.iv_pre);
        preImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkToday runs after the date moves so the today flag, and with it the next
                // arrow's visibility, tracks the newly shown week.
                toPreWeek();
                viewModel.checkToday(currentDate);
            }
        });
        ImageView nextImage = view.findViewById(R.id.iv_refresh);
        // Evaluated once at setup so the next arrow starts hidden when the opening week is the
        // current one.
        viewModel.checkToday(currentDate);
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextWeek();
                viewModel.checkToday(currentDate);
            }
        });
        emptyLayout = view.findViewById(R.id.layout_no_data);
        // The hint view is looked up only for this device type, so deviceTipText stays null
        // otherwise.
        if (isSw779) {
            deviceTipText = view.findViewById(R.id.tv_device_hint);
            deviceTipText.setText(getString(R.string.health_emotion_cant_measure_tip));
        }

        LinearLayout llTime = view.findViewById(R.id.ll_time);
        dateRangeText = view.findViewById(R.id.msg_time_tv);
        dateRangeText.setText(getDisplayTimeText(currentDate));

        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on currentDate; if getMillisByTime gives a non-positive value,
                // it opens on the present moment instead.
                long timeMillis = TimeUtil.getMillisByTime(currentDate);
                (new XunCalendarSelectDialog(requireActivity()))
                        .setTitle(getString(R.string.health_emotion_select_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.common_confirm))
                        .setCancelText(getString(R.string.common_cancel))
                        .setDefaultDate(timeMillis > 0?timeMillis:System.currentTimeMillis())
                        .setOnDateSelectedListener(timestamp -> {
                            return null;
                        })
                        .setOnConfirmListener(timestamp -> {
                            // The dialog can outlive this fragment's view, so the callback does
                            // nothing once the fragment is detached or its view is gone.
                            if (!isAdded() || getView() == null) {
                                return null;
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(timestamp);

                            // 格式化为 yyyyMMdd 格式
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            String formattedDate = sdf.format(calendar.getTime());

                            // 更新UI显示
                            String[] ranges = viewModel.getWeekRange(formattedDate);

                            String startDate = getDisplayTimeText(ranges[0]);
                            String endDate = getDisplayTimeText(ranges[1]);
                            dateRangeText.setText(startDate + "-" + endDate);
                            // currentDate must change before checkToday and refreshData, because
                            // both read it to pick the week.
                            currentDate = formattedDate;
                            clearData();
                            viewModel.reset();
                            viewModel.checkToday(currentDate);
                            refreshData();
                            return null;
                        })
                        .setOnCancelListener(() -> {
                            // 取消回调（可选处理）
                            return null;
                        })
                        .show();
            }
        });
        valueText = view.findViewById(R.id.emotion_value_text);
        dateText = view.findViewById(R.id.emotion_date_text);

        TextView enjoyPercentText = view.findViewById(R.id.emotion_percent_enjoy);
        TextView normalPercentText = view.findViewById(R.id.emotion_percent_normal);
        TextView stressPercentText = view.findViewById(R.id.emotion_percent_stress);
        TextView pressurePercentText = view.findViewById(R.id.emotion_percent_pressure);

        // monitor keyText
        TextView keyText = view.findViewById(R.id.emotion_state_text);


        // Feeds the bars, then picks one day to show: today if its values are valid, otherwise the
        // latest valid day, and null if none, which shows the empty layout.
        viewModel.getWeekData().observe(getViewLifecycleOwner(), new Observer<List<WeekStat>>() {
            @Override
            public void onChanged(List<WeekStat> weekStats) {
                if (weekStats != null) {
                    setBarData(weekStats);

                    // TimeUtil.getDay() is compared as a string with each stat's date, so both
                    // must share the yyyyMMdd form.
                    String day = TimeUtil.getDay();
                    // 优先找到日期为今天且数据有效的
                    WeekStat targetStat = null;
                    for (WeekStat stat : weekStats) {
                        if (day.equals(stat.getDate())) {
                            int c = stat.getFirstEmotionValue();
                            int e = stat.getThirdEmotionValue();
                            int d = stat.getSecondEmotionValue();
                            int f = stat.getFourthEmotionValue();
                            // A day counts as valid here only if no value is -1 and the sum is
                            // positive, matching the check in showEmotion.
                            if (!(c == -1 || d == -1 || e == -1 || f == -1) && c + e + d + f > 0) { // 跳过无效数据
                                targetStat = stat;
                                break;
                            }
                        }
                    }
                    // 如果今天的数据不存在或无效
                    if (targetStat == null) {
                        // 选择数据有效且日期最大的
                        String maxDate = ""; // 用来存储最大时间
                        // Fallback search. Equal-length yyyyMMdd strings compare in date order, so
                        // compareTo finds the latest valid day; the empty maxDate marks that none
                        // has been seen yet.
                        for (WeekStat stat : weekStats) {
                            int c = stat.getFirstEmotionValue();
                            int e = stat.getThirdEmotionValue();
                            int d = stat.getSecondEmotionValue();
                            int f = stat.getFourthEmotionValue();

                            // 判断数据是否有效
                            if (!(c == -1 || d == -1 || e == -1 || f == -1) && c + e + d + f > 0) { // 跳过无效数据
                                // 找到时间最大的数据
                                if (Objects.equals(maxDate, "") || stat.getDate().compareTo(maxDate) > 0) {
                                    maxDate = stat.getDate();
                                    targetStat = stat;
                                }
                            }
                        }
                    }

                    showEmotion(targetStat);
                }
            }
        });

        // monitor keyText
        viewModel.getKeyText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                keyText.setText(s);
            }
        });

        viewModel.getPieData().observe(getViewLifecycleOwner(), new Observer<HashMap<Integer, Integer>>() {
            @Override
            public void onChanged(HashMap<Integer, Integer> intIntegerHashMap) {
                // Map values are printed with "%" appended as they stand, so they must already be
                // percentages. The pie, in contrast, recomputes shares from the same values.
                if (intIntegerHashMap != null) {
                    setPieData(intIntegerHashMap);


                    // 只有存在键值为1，2，3,4对应的值才显示，否则就是0%
                    String enjoyPercent;
                    // A missing key shows "0%", while a null map blanks all four labels.
                    if (intIntegerHashMap.containsKey(1)) {
                        enjoyPercent = String.valueOf(intIntegerHashMap.get(1)) + "%";
                    } else {
                        enjoyPercent = "0%";
                    }

                    String normalPercent;
                    if (intIntegerHashMap.containsKey(2)) {
                        normalPercent = String.valueOf(intIntegerHashMap.get(2)) + "%";
                    } else {
                        normalPercent = "0%";
                    }

                    String stressPercent;
                    if (intIntegerHashMap.containsKey(3)) {
                        stressPercent = String.valueOf(intIntegerHashMap.get(3)) + "%";
                    } else {
                        stressPercent = "0%";
                    }

                    String pressurePercent;
                    if (intIntegerHashMap.containsKey(4)) {
                        pressurePercent = String.valueOf(intIntegerHashMap.get(4)) + "%";
                    } else {
                        pressurePercent = "0%";
                    }

                    enjoyPercentText.setText(enjoyPercent);
                    normalPercentText.setText(normalPercent);
                    stressPercentText.setText(stressPercent);
                    pressurePercentText.setText(pressurePercent);
                } else {
                    // With no data, the pie falls back to four equal placeholder slices and the
                    // percentage labels are cleared.
                    setPieData(null);

                    enjoyPercentText.setText("");
                    normalPercentText.setText("");
                    stressPercentText.setText("");
                    pressurePercentText.setText("");
                }
            }
        });

        viewModel.getTodayFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True hides the next-week arrow and false shows it again.
                if (aBoolean != null) {
                    nextImage.setVisibility(aBoolean ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        // Both this observer and the next one close the dialog: this one when loading finishes,
        // the next when the loading flag drops to false. Either signal alone is enough.
        viewModel.getLoadDone().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean done) {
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
                if (!loading) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Moves currentDate forward one week, unless its week of year and week year equal those of the
     * present moment, so the display never advances past the current week.
     */
    private void toNextWeek() {
        // 将currentDate加上7天，然后设置dateRangeText
        String format = "yyyyMMdd";
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = df.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Calendar otherCalendar = Calendar.getInstance();
            int week1 = calendar.get(Calendar.WEEK_OF_YEAR);
            int week2 = otherCalendar.get(Calendar.WEEK_OF_YEAR);
            // The date is not moved past the week that contains today. WEEK_OF_YEAR and the week
            // year are compared here.
            if (week1 == week2 && calendar.getWeekYear() == otherCalendar.getWeekYear()) {
                return;
            }

            // 往后跳一周
            calendar.add(Calendar.DAY_OF_YEAR, 7);

            currentDate = df.format(calendar.getTime());
            String[] ranges = viewModel.getWeekRange(currentDate);
            String displayText = getDisplayTimeText(ranges[0]) + "-" + getDisplayTimeText(ranges[1]);

            LogUtil.e("toNextDay : " + displayText);
            dateRangeText.setText(displayText);
            clearData();
            viewModel.reset();
            // Requests with the eid from the watch record rather than the fragment argument, and
            // without showing the loading dialog that refreshData shows.
            viewModel.requestWeek(app, currentDate, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves currentDate back exactly 7 days with no lower bound, so it can step back indefinitely
     * through earlier weeks.
     */
    private void toPreWeek() {
        // 将currentDate减去7天，然后设置dateRangeText
        String format = "yyyyMMdd";
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = df.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);


            calendar.add(Calendar.DAY_OF_YEAR, -7);
            currentDate = df.format(calendar.getTime());
            String[] ranges = viewModel.getWeekRange(currentDate);
            String displayText = getDisplayTimeText(ranges[0]) + "-" + getDisplayTimeText(ranges[1]);
            LogUtil.e("toPreWeek : " + displayText);
            dateRangeText.setText(displayText);
            clearData();
            viewModel.reset();
            viewModel.requestWeek(app, currentDate, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before any view exists: it reads the watch id, loads that watch's data from the current
     * user, creates the fragment-scoped view model and sets currentDate to today.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser()
                .queryWatchDataByEid(eid);
        viewModel = new ViewModelProvider(this).get(EmotionWeekViewModel.class);
        currentDate = TimeUtil.getDay();
        // The SW779 flag comes from the user's focused watch, not from the watch looked up by eid.
        isSw779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }

    /**
     * initView must run before initCharts, and both run before onViewCreated, which relies on
     * dateRangeText being set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View eView = inflater.inflate(R.layout.emotion_week_layout, container, false);

        initView(eView);

        initCharts(eView);

        return eView;
    }
    /**
     * Closes the borrowed dialog so it does not stay showing after this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Hiding and showing come from fragment transactions; each time the fragment becomes visible
     * again, the current week is requested anew.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            refreshData();
        }
    }

    /**
     * Runs after onCreateView has assigned every view, so it can write the initial week range and
     * start the first load.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] weekRanges = viewModel.getWeekRange(currentDate);
        String displayText = getDisplayTimeText(weekRanges[0]) + "-" + getDisplayTimeText(weekRanges[1]);
        dateRangeText.setText(displayText);
        refreshData();
    }
}
