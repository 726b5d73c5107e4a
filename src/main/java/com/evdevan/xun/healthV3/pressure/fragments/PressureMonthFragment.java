/*
 * Shows one month of daily stress scores for a watch as a bar chart coloured by level, with a pie
 * chart and percentage labels for how the month splits across four levels. The fragment owns the
 * month cursor selectedDate, a yyyyMMdd string, and passes it with the watch id to
 * PressureMonthViewModel. It then redraws from the LiveData values that view model publishes. The
 * previous and next arrows and a calendar dialog move the cursor, clear the charts and request the
 * new month. Observers are registered in initView before bindCharts builds the charts. This order
 * works because LiveData delivers only after the view lifecycle reaches STARTED, which happens
 * after onCreateView returns.
 */
package com.evdevan.xun.healthV3.pressure.fragments;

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
import com.github.mikephil.newcharting.charts.PieChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.AxisLabelFormatter;
import com.welderex.wear.BarChartData;
import com.welderex.wear.BarChartDataSet;
import com.welderex.wear.ChartAxis;
import com.welderex.wear.Highlight;
import com.welderex.wear.ChartPointF;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.PieChartData;
import com.welderex.wear.NamedCountItem;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.pressure.PressureMainActivity;
import com.evdevan.xun.healthV3.pressure.viewmodels.PressureMonthViewModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PressureMonthFragment extends Fragment {
    private PressureMonthViewModel viewModel;
    private BarChart barChart;
    private PieChart pieChart;
    private TextView monthText, hintText, scoreText, levelText, summaryText, relaxLabel, suitLabel, middleLabel, strongLabel, tipText;
    private BralalorApp app;
    private WatchData watchData;

    /**
     * Month cursor in yyyyMMdd form. Every helper below parses it with that pattern, so a string
     * of any other shape makes getMonthString and getMaxDayOfMonth throw, and makes the month
     * arrows do nothing.
     */
    private String selectedDate;
    /**
     * Watch id read from the fragment arguments. loadData sends this value, while the month arrows
     * send watchData.getEid() instead.
     */
    private String eid;
    /**
     * Set in onCreate only when the focused watch's device type equals "SW779". In that case
     * initView writes a device-specific text into the type_tv view.
     */
    private boolean isSw779Device = false;
    /**
     * Taken from PressureMainActivity in initView, so it is the host's dialog. loadData shows it;
     * the finished and loading observers and onDestroy dismiss it.
     */
    private LoadingDialog5 progressDialog;
    /**
     * Empty-state view that updateBarChart shows when no day in the month has a positive score.
     */
    private ConstraintLayout emptyLayout;

    // 按X值升序比较
    private Comparator<Entry> entryComparator = new Comparator<Entry>() {
        @Override
        public int compare(Entry entry1, Entry entry2) {
            if (entry1.getX() > entry2.getX()) {
                return 1;
            }
            if (entry1.getX() < entry2.getX()) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Clears both charts and returns the score, level and summary texts to their placeholders. It
     * runs before each new month request so old values never sit beside the new month title. The
     * percentage labels and the in-pie score stay as they are until the view model publishes
     * again.
     */
    private void resetCharts() {
        barChart.clear();
        pieChart.clear();
        hintText.setText("");
        scoreText.setText("--");
        levelText.setText("");
        summaryText.setText("--");
    }

    /**
     * Returns the cursor's month as 1 to 12 with no leading zero, so a March cursor gives "3". A
     * parse failure becomes an unchecked RuntimeException, which would surface from the axis
     * formatter or an observer.
     */
    private String getMonthString(){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            // 解析日期字符串
            Date date = inputFormat.parse(selectedDate);

            // 获取月份（注意：Calendar中月份从0开始）
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return String.valueOf(calendar.get(Calendar.MONTH) + 1); // 加1是因为Calendar中月份从0开始
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses getActualMaximum, so the result is the month's real length, for example 28 or 29 for
     * February depending on the year and 31 for March. The X-axis formatter uses it to clamp
     * labels.
     */
    private int getMaxDayOfMonth(){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            // 解析日期字符串
            Date date = inputFormat.parse(selectedDate);

            // 获取当月的最大天数
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            return maxDay;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the progress dialog first, then asks the view model for the month holding
     * selectedDate. The dialog is closed later by the finished or loading observers, or by
     * onDestroy.
     */
    private void loadData(){
        if (progressDialog != null) {
            progressDialog.show();
        }
        viewModel.requestData(app, selectedDate, eid, requireContext());
    }

    /**
     * Runs after initView in onCreateView. Both charts must exist before any observer fires,
     * because updateBarChart and updatePieChart use them directly.
     */
    private void bindCharts(View view) {
        barChart = view.findViewById(R.id.chart_month);
        pieChart = view.findViewById(R.id.chart2);

        initBarChart();
        initPieChart();
    }

    private void initBarChart() {

        barChart.setBackgroundColor(Color.WHITE);

        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText(getString(R.string.str_health_stress_no_data));
        // A tap highlights a bar and the listener below shows that day's score. Highlight on drag
        // and scaling are turned off, so a swipe neither moves the highlight nor zooms.
        barChart.setTouchEnabled(true);

        barChart.setHighlightPerTapEnabled(true);
        barChart.setHighlightPerDragEnabled(false); // 关闭滑动时的高亮
        barChart.setScaleEnabled(false); // 禁用缩放

        barChart.setDrawGridBackground(true);
        barChart.setPinchZoom(true);
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setEnabled(false);
        barChart.getLegend().setEnabled(false);

        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawGridBackground(false);
        barChart.setExtraBottomOffset(16f);

        // The view model's histogram is reset each time the bar chart is set up for a new view.
        viewModel.resetHistogram();

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false); // 不显示X轴的轴线
        xAxis.setDrawAxisLine(false); // 不显示切线
        // The fixed top of 31 gives every month the same width, so shorter months leave the right
        // end empty. Bars are placed at getDayIndex, which the formatter and the selection
        // listener treat as the day minus one.
        xAxis.setAxisMaximum(31f);
        xAxis.Q(-0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  // 将X轴标签置于底部
        xAxis.setLabelCount(31 + 1);  // 设置标签数量，可根据需要调整

        xAxis.setTextColor(getResources().getColor(R.color.color_health_text_level3));
        xAxis.setTextSize(12f);

        // 设置虚线效果
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 10f}, 0f));

        // 设置X轴标签为空白字符串，以便只显示自定义的标签
        xAxis.setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String getFormattedValue(float value, ChartAxis axis) {
                LogUtil.e("xAxis x = " + value);
                int day = (int) value + 1;

                // Labels only days 4, 11, 18 and 25, one per week, as "month/day". The position is a
                // zero-based day index, so value 10 with selectedDate in March gives "3/11". Every
                // other position returns an empty label, and each labelled call parses selectedDate
                // again.
                if (day == 4 || day == 11 || day == 18 || day == 25) {
                    int month = Integer.parseInt(getMonthString());
                    int maxDay = getMaxDayOfMonth();
                    // Clamping keeps a label inside the real month: a day past getMaxDayOfMonth
                    // shows the last day, and a day below 1 shows day 1.
                    if (day > maxDay) {
                        return month + "/" + maxDay;
                    } else if (day < 1) {
                        return month + "/" + "1";
                    } else {
                        return month + "/" + day;
                    }
                } else {
                    return "";
                }
            }
        });

        // 设置Y轴
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false); // 不显示Y轴的轴线
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        // Scores are drawn against the right axis, whose top is fixed at 100. Passing true to
        // setLabelCount asks for exactly five evenly spaced labels, and the formatter below drops
        // any fraction.
        rightAxis.setAxisMaximum(100f);
        rightAxis.Q(0f);
        rightAxis.setLabelCount(5, true);
        rightAxis.setTextColor(getResources().getColor(R.color.color_health_text_level2));
        rightAxis.setTextSize(12f);

        // 设置Y轴标签格式
        rightAxis.setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String getFormattedValue(float value, ChartAxis axis) {
                // 返回整数部分作为标签
                return String.valueOf((int) value);
            }
        });



        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Rounds the highlighted bar's height to a whole score. A negative value means
                // there is no usable reading, so the score, level and summary go back to their
                // placeholders.
                int int_heart = Math.round(h.getY()); //float to int
                if(int_heart < 0){
                    scoreText.setText("--");
                    levelText.setText("");
                    summaryText.setText("--");
                    return;
                }
                String level = viewModel.describeScore(app, int_heart);
                scoreText.setText(String.valueOf(int_heart));
                levelText.setText(level);

                // X is the zero-based day index, so a bar at 9 with a March cursor gives month "3"
                // and day 10. The two are joined with the localized month and day signs.
                int day = Math.round(h.getX()) + 1;

                String month = getMonthString();
                String tips = month + getString(R.string.MONTH_SIGN) + day + getString(R.string.COM_DAY);

                summaryText.setText(tips);

            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    private void initPieChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        // The pie shows its no-data text until the first setData. Its values are drawn as
        // percentages, and with touch, highlight and rotation off it is display-only.
        pieChart.setNoDataText(getString(R.string.str_device_opened_weighing_hint));
        pieChart.getDescription().setEnabled(false);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(R.string.str_health_stress_distribution));
        pieChart.setCenterTextSize(10f);
        pieChart.setRotationEnabled(false);

        pieChart.getLegend().setEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.setHighlightPerTapEnabled(false); // 关闭点击时的高亮
    }

    /**
     * Stores the watch id under "eid" and a second value under "param2" in the arguments. onCreate
     * reads the watch id from the "eid" key.
     */
    public static PressureMonthFragment newInstance(String eid, String param2) {
        PressureMonthFragment fragment = new PressureMonthFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateBarChart(List<NamedCountItem> data) {

        // The highest score in the list decides the empty state. If no entry is above zero, which
        // includes an empty list, the empty layout is shown, the right-axis labels are hidden and
        // the hint text is cleared.
        int barMaxValue = 0;
        for (NamedCountItem entry : data) {
            int value = entry.getPressure();
            barMaxValue = Math.max(value, barMaxValue);
        }

        if (barMaxValue > 0) {
            emptyLayout.setVisibility(View.GONE);
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setDrawLabels(true);

            hintText.setText(getString(R.string.str_health_stress_hint));
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setDrawLabels(false);

            hintText.setText("");
        }

        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();
        ArrayList<BarEntry> values3 = new ArrayList<>();
        ArrayList<BarEntry> values4 = new ArrayList<>();

        // Each day goes into one of four sets by its score: 1 to 29, 30 to 59, 60 to 79, or every
        // other value, meaning 80 and above as well as 0 or below. For example, 45 goes to the
        // second set and 85 to the fourth. The set order must match the colours assigned below and
        // the indexes 0 to 3 read on refresh.
        for (int i = 0; i < data.size(); i++) {
            NamedCountItem entry = data.get(i);
            BarEntry barEntry = new BarEntry(entry.getDayIndex(), entry.getPressure());
            if (entry.getPressure() >= 1 && entry.getPressure() <= 29) {
                values1.add(barEntry);
            } else if(entry.getPressure() >= 30 && entry.getPressure() <= 59){
                values2.add(barEntry);
            } else if(entry.getPressure() >= 60 && entry.getPressure() <= 79){
                values3.add(barEntry);
            } else{
                values4.add(barEntry);
            }
        }

        // Sorting each set by day index keeps its entries in ascending X order, whatever order the
        // view model delivered the days in.
        sortEntries(values1);
        sortEntries(values2);
        sortEntries(values3);
        sortEntries(values4);

        // Once data exists, the four sets are reused and only their entries are replaced, which
        // keeps their colours and axis settings. This relies on the first build having created
        // exactly four sets in this order.
        if (barChart.getData() != null && ((BarChartData) barChart.getData()).getDataSetCount() > 0) {
            BarChartDataSet set1 = (BarChartDataSet) ((BarChartData) barChart.getData()).getDataSetByIndex(0);
            BarChartDataSet set2 = (BarChartDataSet) ((BarChartData) barChart.getData()).getDataSetByIndex(1);
            BarChartDataSet set3 = (BarChartDataSet) ((BarChartData) barChart.getData()).getDataSetByIndex(2);
            BarChartDataSet set4 = (BarChartDataSet) ((BarChartData) barChart.getData()).getDataSetByIndex(3);

            set1.setEntries(values1);
            set2.setEntries(values2);
            set3.setEntries(values3);
            set4.setEntries(values4);
            ((BarChartData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // First build: four sets labelled by level, with no icons or value text. All four
            // depend on the right axis, so they share its fixed top of 100, and each gets its
            // level colour.
            BarChartDataSet set1 = new BarChartDataSet(values1, "relax");
            set1.setDrawIcons(false);
            BarChartDataSet set2 = new BarChartDataSet(values2, "suit");
            set2.setDrawIcons(false);
            BarChartDataSet set3 = new BarChartDataSet(values3, "middle");
            set3.setDrawIcons(false);
            BarChartDataSet set4 = new BarChartDataSet(values4, "strong");
            set4.setDrawIcons(false);

            set1.setDrawValues(false);
            set2.setDrawValues(false);
            set3.setDrawValues(false);
            set4.setDrawValues(false);

            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set4.setAxisDependency(YAxis.AxisDependency.RIGHT);

            set1.setColor(getResources().getColor(R.color.color_health_stress_relaxed));

            set2.setColor(getResources().getColor(R.color.color_health_stress_suit));

            set3.setColor(getResources().getColor(R.color.color_health_stress_middle));

            set4.setColor(getResources().getColor(R.color.color_health_stress_strong));
            LogUtil.e("pressure set color");
            BarChartData barData = new BarChartData(set1, set2, set3, set4);
            barChart.setData(barData);
        }

        // Redraws after either branch has changed the data.
        barChart.invalidate();
    }

    /**
     * A null map draws four equal slices as a neutral placeholder. Otherwise keys 1 to 4 give each
     * level's percentage, and a missing key counts as 0.
     */
    private void updatePieChart(HashMap<Integer, Integer> percentages) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        if(percentages == null){
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
            entries.add(new PieEntry(1, ""));
        }else{
            Integer percentage1 = percentages.get(1);
            Integer percentage2 = percentages.get(2);
            Integer percentage3 = percentages.get(3);
            Integer percentage4 = percentages.get(4);

            percentage1 = percentage1 == null ? 0 : percentage1;
            percentage2 = percentage2 == null ? 0 : percentage2;
            percentage3 = percentage3 == null ? 0 : percentage3;
            percentage4 = percentage4 == null ? 0 : percentage4;

            // 计算最大值2%的值
            int threshold = (int) (Math.max(Math.max(percentage1, percentage2), Math.max(percentage3, percentage4)) * 0.02);
            // 调整小于threshold的百分比为threshold
            percentage1 = percentage1 > 0 && percentage1 < threshold ? threshold : percentage1;
            percentage2 = percentage2 > 0 && percentage2 < threshold ? threshold : percentage2;
            percentage3 = percentage3 > 0 && percentage3 < threshold ? threshold : percentage3;
            percentage4 = percentage4 > 0 && percentage4 < threshold ? threshold : percentage4;

            // 添加数据到PieEntry
            entries.add(new PieEntry(percentage1,""));
            entries.add(new PieEntry(percentage2,""));
            entries.add(new PieEntry(percentage3,""));
            entries.add(new PieEntry(percentage4,""));
        }



        // The data set label is never shown, because initPieChart disables the legend.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new ChartPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        // Colours are applied in entry order, so indexes 0 to 3 must stay relaxed, suit, middle
        // and strong. This matches keys 1 to 4 above and the bar sets.
        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(getResources().getColor(R.color.color_health_stress_relaxed));
        colors.add(getResources().getColor(R.color.color_health_stress_suit));
        colors.add(getResources().getColor(R.color.color_health_stress_middle));
        colors.add(getResources().getColor(R.color.color_health_stress_strong));

        dataSet.setColors(colors);

        PieChartData data = new PieChartData(dataSet);
        // 显示百分比格式
        data.setValueFormatter(new PercentValueFormatter());
        // Value text is turned off, so the percent formatter takes effect only if drawing values
        // is enabled again.
        data.setDrawValues(false);
        pieChart.setData(data);
        // Clears any highlight left over from earlier data.
        pieChart.highlightValue(null);
        pieChart.invalidate();

    }

    /**
     * Sorts in place by X. Float.compare gives a consistent total order, with NaN placed after
     * every number.
     */
    private void sortEntries(ArrayList<BarEntry> entries){
        Collections.sort(entries, new Comparator<BarEntry>() {
            @Override
            public int compare(BarEntry entry1, BarEntry entry2) {
                return Float.compare(entry1.getX(), entry2.getX());
            }
        });
    }

    /**
     * Returns without change when the cursor is already in the current calendar month, so the
     * arrow cannot move past the present month. Otherwise it moves to day 1 of the next month.
     */
    private void toNextMonth(){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(selectedDate);

            // 获取所选日期的日历
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Calendar nowCalendar = Calendar.getInstance();

            // 获取所选年月与当前年月
            int currentYear = calendar.get(Calendar.YEAR);
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            int now_month = nowCalendar.get(Calendar.MONTH);

            if(currentYear == nowYear && currentMonth == now_month) return;

            // 加一个月
            calendar.add(Calendar.MONTH, 1);

            // 将日期设置为当月的1号
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            selectedDate = inputFormat.format(calendar.getTime());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String timeStr = year + getString(R.string.COM_YEAE) + month + getString(R.string.MONTH_SIGN);
            LogUtil.e("toNextMonth : " + timeStr);
            monthText.setText(timeStr);

            resetCharts();

            // Requests the data directly instead of through loadData, so the progress dialog is
            // not shown here. It also uses the id held by watchData rather than the argument eid.
            viewModel.requestData(app, selectedDate, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as toNextMonth but one month back, with no lower limit and no check against the
     * current month.
     */
    private void toPreMonth(){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(selectedDate);

            // 获取所选日期的日历
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // 减一个月
            calendar.add(Calendar.MONTH, -1);

            // 将日期设置为当月的1号
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            selectedDate = inputFormat.format(calendar.getTime());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String timeStr = year + getString(R.string.COM_YEAE) + month + getString(R.string.MONTH_SIGN);
            LogUtil.e("toPreMonth : " + timeStr);
            monthText.setText(timeStr);

            resetCharts();

            viewModel.requestData(app, selectedDate, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the "year, year sign, month, month sign" title shown in monthText. An unparsable
     * string gives an empty title instead of an exception.
     */
    private String getDisplayTimeText(String dateString){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            // 解析输入日期字符串
            Date date = inputFormat.parse(dateString);

            // 获取年月并格式化
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1; // 加1是因为Calendar中月份从0开始

            return year + getString(R.string.COM_YEAE) + month + getString(R.string.MONTH_SIGN);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void initView(View rootView){
        // The cast requires the fragment to be attached to PressureMainActivity. The dialog is
        // made non-cancellable by outside touches.
        progressDialog = ((PressureMainActivity)getActivity()).getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);

        if(isSw779Device){
            tipText = rootView.findViewById(R.id.type_tv);
            tipText.setText(getString(R.string.health_device_wrist_init));
        }

        ImageView preButton = (ImageView) rootView.findViewById(R.id.pre_button);
        preButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The month is moved first so updateTodayFlag receives the new cursor. That flag
                // drives the next button's visibility through the todayFlag observer.
                toPreMonth();
                viewModel.updateTodayFlag(selectedDate);
            }
        });

        ImageView nextButton = (ImageView) rootView.findViewById(R.id.next_button);
        // Sets the flag for the starting cursor, so the next button starts in the right state
        // before any click.
        viewModel.updateTodayFlag(selectedDate);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toNextMonth();
                viewModel.updateTodayFlag(selectedDate);
            }
        });
        emptyLayout = rootView.findViewById(R.id.empty_parent);

        LinearLayout dateLayout = (LinearLayout) rootView.findViewById(R.id.date_layout);
        monthText = (TextView) rootView.findViewById(R.id.date);
        monthText.setText(getDisplayTimeText(selectedDate));

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The calendar opens on the cursor's day. If TimeUtil returns zero or less, the
                // current time is used instead.
                long defaultMs = TimeUtil.getMillisByTime(selectedDate);
                XunCalendarSelectDialog dialog = new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.str_hr_select_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.confirm))
                        .setCancelText(getString(R.string.cancel));

                if (defaultMs <= 0) {
                    defaultMs = System.currentTimeMillis();
                }
                dialog.setDefaultDate(defaultMs)
                        .setOnDateSelectedListener((selected) -> {
                            return null;
                        })
                        .setOnConfirmListener((selected) -> {
                            // The dialog can outlive the fragment's view, so a confirmation that
                            // arrives after detach or view destruction is dropped before any view
                            // is touched.
                            if (!isAdded() || getView() == null) {
                                return null;
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(selected);
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            String timeStr = year + getString(R.string.COM_YEAE) + month + getString(R.string.MONTH_SIGN);
                            monthText.setText(timeStr);
                            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            // Unlike the arrows, the confirmed date keeps the chosen day rather
                            // than day 1. The charts and view-model data are cleared and the flags
                            // reset before loadData shows the dialog and requests the month.
                            selectedDate = outputFormat.format(calendar.getTime());
                            resetCharts();
                            viewModel.clearData();
                            viewModel.updateTodayFlag(selectedDate);
                            viewModel.resetHistogram();
                            loadData();
                            return null;
                        })
                        .setOnCancelListener(() -> {
                            return null;
                        })
                        .show();
            }
        });

        summaryText = (TextView) rootView.findViewById(R.id.tip_text);
        hintText = (TextView) rootView.findViewById(R.id.hint_text);
        scoreText = (TextView) rootView.findViewById(R.id.stress_text);
        levelText = (TextView) rootView.findViewById(R.id.stress_level_text);

        TextView stress_text = (TextView) rootView.findViewById(R.id.in_pic_stress_text);
        TextView stress_level_text = (TextView) rootView.findViewById(R.id.in_pic_level_text);
        // This local tipText, bound to supply_text, is the one the summary observer writes to. It
        // shadows the field that is set only for SW779 devices.
        TextView tipText = (TextView) rootView.findViewById(R.id.supply_text);

        TextView percent_relax_text = (TextView) rootView.findViewById(R.id.percent_text1);
        TextView percent_suit_text = (TextView) rootView.findViewById(R.id.percent_text2);
        TextView percent_middle_text = (TextView) rootView.findViewById(R.id.percent_text3);
        TextView percent_strong_text = (TextView) rootView.findViewById(R.id.percent_text4);
        relaxLabel = (TextView) rootView.findViewById(R.id.name_text1);
        suitLabel = (TextView) rootView.findViewById(R.id.name_text2);
        middleLabel = (TextView) rootView.findViewById(R.id.name_text3);
        strongLabel = (TextView) rootView.findViewById(R.id.name_text4);

        relaxLabel.setText(getString(R.string.str_health_stress_label1));
        suitLabel.setText(getString(R.string.str_health_stress_label2));
        middleLabel.setText(getString(R.string.str_health_stress_label3));
        strongLabel.setText(getString(R.string.str_health_stress_label4));

        // Draws the bars, then shows the latest day as the default selection: the entry whose
        // getDate parses to the largest integer. A score above zero shows the score, its level and
        // a month/day summary; zero or below shows placeholders. A null or empty list changes
        // nothing.
        viewModel.getHistogramData().observe(getViewLifecycleOwner(), new Observer<List<NamedCountItem>>() {
            @Override
            public void onChanged(List<NamedCountItem> pressureMonthBeans) {
                if(pressureMonthBeans != null && pressureMonthBeans.size() > 0){
                    updateBarChart(pressureMonthBeans);

                    NamedCountItem lastDayData = null;
                    int lastDay = 0;

                    // The first entry is always taken because lastDay starts at 0, so lastDayData
                    // is set whenever the list is non-empty. Each getDate must be an integer
                    // string, or parseInt throws.
                    for (NamedCountItem entry : pressureMonthBeans) {
                        int day = Integer.parseInt(entry.getDate());
                        if (lastDay == 0 || day > lastDay) {
                            lastDay = day;
                            lastDayData = entry;
                        }
                    }

                    scoreText.setText(lastDayData.getPressure() <= 0 ? "--" : String.valueOf(lastDayData.getPressure()));
                    levelText.setText(lastDayData.getPressure() <= 0 ? "" : viewModel.describeScore(app, lastDayData.getPressure()));

                    int day = lastDayData.getDayIndex() + 1;

                    String month = getMonthString();
                    String tips = month + getString(R.string.MONTH_SIGN) + day + getString(R.string.COM_DAY);

                    summaryText.setText(lastDayData.getPressure() > 0 ? tips : "--");
                }
            }
        });

        viewModel.getPieData().observe(getViewLifecycleOwner(), new Observer<HashMap<Integer, Integer>>() {
            @Override
            public void onChanged(HashMap<Integer, Integer> integerIntegerHashMap) {
                if(integerIntegerHashMap != null){
                    updatePieChart(integerIntegerHashMap);
                    // The labels show the raw map values with a "%" suffix, and "0%" for a missing
                    // level.
                    String relaxPercent = integerIntegerHashMap.get(1) == null ? "0%" : String.valueOf(integerIntegerHashMap.get(1)) + "%";
                    String suitPercent = integerIntegerHashMap.get(2) == null ? "0%" : String.valueOf(integerIntegerHashMap.get(2)) + "%";
                    String middlePercent = integerIntegerHashMap.get(3) == null ? "0%" : String.valueOf(integerIntegerHashMap.get(3)) + "%";
                    String strongPercent = integerIntegerHashMap.get(4) == null ? "0%" : String.valueOf(integerIntegerHashMap.get(4)) + "%";

                    percent_relax_text.setText(relaxPercent);
                    percent_suit_text.setText(suitPercent);
                    percent_middle_text.setText(middlePercent);
                    percent_strong_text.setText(strongPercent);
                }else{
                    updatePieChart(null);
                    percent_relax_text.setText("");
                    percent_suit_text.setText("");
                    percent_middle_text.setText("");
                    percent_strong_text.setText("");
                }

            }
        });

        viewModel.getScoreData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer int_score) {
                // -1 means there is no score, so placeholders are shown. Any other value is shown
                // with its level from describeScore.
                if(int_score != -1){
                    String levelValue = viewModel.describeScore(app, int_score);
                    stress_text.setText(int_score + "");
                    stress_level_text.setText(levelValue);
                }else{
                    stress_text.setText( "--");
                    stress_level_text.setText("");
                }

            }
        });

        viewModel.getSummaryText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tipText.setText(s);
            }
        });

        viewModel.getTodayFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // True hides the next button; false shows it again.
                if(b != null){
                    nextButton.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        viewModel.getFinishedFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean res) {
                // Either flag can close the dialog: finished when it turns true, and loading when
                // it turns false. Both check first that the dialog is still showing.
                if (res != null && res) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

        viewModel.getLoadingFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean rawDataLoading) {
                if (!rawDataLoading && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them eid stays null, and watchData is looked up with
        // null.
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
        }
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);

        // The cursor starts from TimeUtil.getDay(), which must give a yyyyMMdd string for the
        // parsing helpers.
        selectedDate = TimeUtil.getDay();

        // The view model is scoped to this fragment, not to the activity, so it is not shared with
        // sibling fragments.
        viewModel = new ViewModelProvider(this).get(PressureMonthViewModel.class);

        isSw779Device = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView binds the texts and registers the observers, then bindCharts creates the
        // charts. The observers first receive values after this method returns, once the view
        // lifecycle starts.
        View rootView = inflater.inflate(R.layout.fragment_pressure_month, container, false);
        initView(rootView);
        bindCharts(rootView);// 初始化图表
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The dialog belongs to the activity, so it is dismissed here so it does not stay up after
        // this fragment is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the current cursor month is
        // reloaded.
        if(!hidden){
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load of the cursor month, made once the view and its observers exist.
        loadData();
    }
}
