/*
 * Shows one day of health data for the user's focus watch: step, calorie and distance figures,
 * movement and exercise durations with ring progress, two hourly bar charts and a movement bar
 * view. onCreate sets currentDate to today, binds views and LiveData observers, then checks sport
 * authorisation before asking the view model to fetch that day. The view model posts values, and
 * the observers render them and switch empty-state overlays when a series is empty or all zero.
 * The previous and next arrows and a calendar dialog change currentDate, clear the charts, reset
 * the view model's values and fetch the new day. The shared yyyyMMdd string currentDate is the
 * only record of which day is on screen.
 */
package com.evdevan.xun.healthV3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.welderex.wear.AxisBase;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.BarData2;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.health.monitor.StepSettingActivity;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryDayViewModel;
import com.evdevan.xun.healthV3.views.ExeciseAdviceDialog;
import com.evdevan.xun.healthV3.views.MovementBarView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.CircleBarView;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen state lives in the view fields and currentDate. All data comes from
 * HealthSummaryDayViewModel, whose LiveData is observed with this activity as lifecycle owner.
 */
public class HealthSummaryDayActivity extends AppCompatActivity {

    /**
     * Receives the getStepsChart series as yellow bars on an x range of -1 to 25.
     */
    private BarChart secondBarChart;
    private MovementBarView movementBarView;
    /**
     * Receives the getExerciseChart series, whose values arrive as strings and are parsed to int
     * before drawing.
     */
    private BarChart stepBarChart;
    private ConstraintLayout emptySecondChartLayout;
    private ConstraintLayout emptyStepChartLayout;
    private ConstraintLayout emptyMovementLayout;
    BralalorApp app;
    HealthSummaryDayViewModel viewModel;
    /**
     * Day being shown, always in yyyyMMdd form. formatDateTitle, toPreDay and toNextDay parse it
     * with that pattern, and every fetchByDate call passes it unchanged.
     */
    String currentDate;
    private TextView tvDate;
    private ImageView btnPrevDay;
    private ImageView btnNextDay;
    private ImageView ivIconFirst, ivIconSecond, ivIconThird;
    private TextView tvTitle, tvSubtitleAlt, tvDistanceLabel;
    /**
     * Set in onCreate from the focus watch's device type before initViews runs, because initViews
     * reads it once to swap the icons and labels.
     */
    private boolean isSW780Device = false;


    /**
     * Parses each string value and keeps the largest; for "3", "12", "7" it returns 12. The list
     * must be non-empty and every value must be an integer string, or this throws. The
     * exercise-chart observer only calls bindStepBarChart with a non-empty list.
     */
    private int getMaxStepValue(List<ChartEntry2> entries) {
        int maxValue = Integer.parseInt(entries.get(0).getValue());
        for (int i = 1; i < entries.size(); i++) {
            int value = Integer.parseInt(entries.get(i).getValue());
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    /**
     * Linear scan for the largest value; for 0, 4, 2 it returns 4. An empty list throws, so the
     * steps-chart observer checks the size before binding.
     */
    private int getMaxIntValue(List<Integer> values) {
        int maxValue = values.get(0);
        for (int i = 1; i < values.size(); i++) {
            if (values.get(i) > maxValue) {
                maxValue = values.get(i);
            }
        }
        return maxValue;
    }

    /**
     * Builds the title from currentDate's month and day with the localised suffixes between them;
     * month 3, day 5 gives 3 + month string + 5 + day string. Calendar.MONTH counts from zero,
     * hence the +1. A malformed currentDate becomes an unchecked exception and is not caught here.
     */
    private String formatDateTitle() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = sdf.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return month + getString(R.string.month) + day + getString(R.string.day);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads data only after a network check and a cloud authorisation query for the "sport" scope.
     * Offline, the user gets a toast and no fetch happens. The callback ignores its code and
     * message and rechecks authorisation locally. An authorised watch is fetched at once. An admin
     * is shown a dialog where index 1 fetches and any other choice closes the screen. A non-admin
     * only sees a notice, and no fetch happens.
     */
    private void checkAuthAndLoad() {
        if (!ToolUtils.isNetworkAvailable(this)) {
            ToastUtil3.showToast(this, getString(R.string.network_unavailble));
            return;
        }
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "sport", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int code, String message) {
                if (!PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                        PersonalAuth.showSportAuthorisedDialog(HealthSummaryDayActivity.this, app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int index) {
                                if (index == 1) {
                                    viewModel.fetchByDate(app, app.getCurUser().getFocusWatch().getEid(), currentDate, HealthSummaryDayActivity.this);
                                } else {
                                    finish();
                                }
                            }
                        });


                    } else {
                        PersonalAuth.showSportAuthorisedNotAdminDialog(HealthSummaryDayActivity.this, app, true);

                    }

                } else {
                    viewModel.fetchByDate(app, app.getCurUser().getFocusWatch().getEid(), currentDate, HealthSummaryDayActivity.this);

                }
            }
        });
    }


    /**
     * Styling only. The left axis is disabled because bindStepBarChart ties the data set to the
     * right axis. Touch is off, so the chart cannot be scrolled or tapped. The extra offsets leave
     * room for the edge labels.
     */
    private void initStepBarChart() {
        stepBarChart.setBackgroundColor(Color.WHITE);
        stepBarChart.getDescription().setEnabled(false);
        stepBarChart.setNoDataText("");
        stepBarChart.setTouchEnabled(false);
        stepBarChart.setDrawGridBackground(false);
        stepBarChart.setPinchZoom(true);
        stepBarChart.getAxisLeft().setEnabled(false);
        stepBarChart.getLegend().setEnabled(false);
        stepBarChart.setExtraLeftOffset(20f);
        stepBarChart.setExtraRightOffset(10f);
        stepBarChart.setExtraBottomOffset(10f);

    }

    /**
     * Same base styling as the step chart, without the left and right offsets. Axis ranges and
     * data are set later in bindSecondBarChart.
     */
    private void initSecondBarChart() {
        secondBarChart.setBackgroundColor(Color.WHITE);
        secondBarChart.getDescription().setEnabled(false);
        secondBarChart.setNoDataText("");
        secondBarChart.setTouchEnabled(false);
        secondBarChart.setDrawGridBackground(false);
        secondBarChart.setPinchZoom(true);
        secondBarChart.getAxisLeft().setEnabled(false);
        secondBarChart.getLegend().setEnabled(false);
        secondBarChart.setExtraBottomOffset(10f);
    }

    /**
     * Called once in onCreate, before checkAuthAndLoad starts any fetch, so the view model's chart
     * series start reset.
     */
    private void loadSummary() {
        viewModel.resetCharts();
    }

    /**
     * Shows the overlay for a null or empty list, or when no value parses above zero. Empty
     * strings are skipped rather than parsed, so "0", "", "5" hides the overlay. Any other
     * non-numeric value throws from parseInt.
     */
    private void updateStepEmptyState(List<ChartEntry2> entities) {
        if (entities == null || entities.isEmpty()) {
            emptyStepChartLayout.setVisibility(View.VISIBLE);
        } else {
            boolean isAllZero = true;
            for (ChartEntry2 entity : entities) {
                if (!TextUtils.isEmpty(entity.getValue())) {
                    if (Integer.parseInt(entity.getValue()) > 0) {
                        isAllZero = false;
                    }
                }
            }
            emptyStepChartLayout.setVisibility(isAllZero ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Same rule as updateStepEmptyState on integers. The bar view becomes INVISIBLE rather than
     * GONE, so it keeps its layout space while the overlay covers it.
     */
    private void updateMovementEmptyState(List<Integer> entities) {
        LogUtil.e("setShowEmptyMovement", "movements == null || movements.isEmpty() : " + (entities == null || entities.isEmpty()));
        if (entities == null || entities.isEmpty()) {
            emptyMovementLayout.setVisibility(View.VISIBLE);
            movementBarView.setVisibility(View.INVISIBLE);
        } else {
            boolean isAllZero = true;
            for (Integer value : entities) {
                if (value != 0) {
                    isAllZero = false;
                }
            }
            LogUtil.e("setShowEmptyMovement", "isAllZero : " + isAllZero);

            emptyMovementLayout.setVisibility(isAllZero ? View.VISIBLE : View.GONE);
            movementBarView.setVisibility(isAllZero ? View.INVISIBLE : View.VISIBLE);

        }
    }

    /**
     * A new dialog is built on every tap; no reference to it is kept.
     */
    private void showExerciseAdvice() {
        ExeciseAdviceDialog execiseAdviceDialog = new ExeciseAdviceDialog(this);
        execiseAdviceDialog.show();
    }

    /**
     * Configures both axes on every call, then either swaps entries in the existing data set or
     * creates one the first time. Bar x positions are list indices, so entry i sits at x = i on
     * the 0 to 24 axis.
     */
    private void bindStepBarChart(List<ChartEntry2> chartEntities) {

        // 配置X轴
        XAxis xAxis = stepBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  // X轴位置：底部
        xAxis.setDrawAxisLine(false);
        xAxis.Q(0f);                          // X轴最小值
        xAxis.setAxisMaximum(24f);                        // X轴最大值
        // Forcing exactly five labels over 0 to 24 places them at 0, 6, 12, 18 and 24, which are
        // the only values the formatter below turns into text.
        xAxis.setLabelCount(5, true);
        xAxis.setTextSize(12f);                    // 文字大小
        xAxis.setTextColor(getResources().getColor(R.color.common_main_font_color777));  // 文字颜色
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                switch ((int) value) {
                    case 0:
                        return "00:00";
                    case 6:
                        return "06:00";
                    case 12:
                        return "12:00";
                    case 18:
                        return "18:00";
                    case 24:
                        return "24:00";
                    default:
                        return "";  // 其他位置不显示文字
                }
            }
        });

        // Needs a non-empty list; the exercise-chart observer only calls this method when the list
        // has entries.
        int max = getMaxStepValue(chartEntities);

        // Floors the axis height at 8, so a day whose peak is 3 still draws short bars against an
        // axis reaching 8, and an all-zero day still gets a non-zero range.
        if (max < 8) {
            max = 8;
        }
        // 配置右侧Y轴
        YAxis rightAxis = stepBarChart.getAxisRight();
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setAxisMaximum(max);              // Y轴最大值（根据数据调整）
        rightAxis.Q(0f);              // Y轴最小值
        rightAxis.setLabelCount(5);
        rightAxis.setTextSize(12f);               // 文字大小
        rightAxis.setDrawGridLines(false);                 // 不绘制Y轴线
        rightAxis.setTextColor(getResources().getColor(R.color.common_main_font_color777));
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });


        // 更新数据
        // 转换数据为BarEntry列表
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < chartEntities.size(); i++) {
            int value = Integer.parseInt(chartEntities.get(i).getValue());
            entries.add(new BarEntry(i, value));
        }
        // When a data set already exists, only its entries are replaced, so colour and axis
        // dependency stay as first set. The set, the data and the chart are notified in that order
        // so the chart recalculates its bounds before invalidate redraws it.
        if (stepBarChart.getData() != null && ((BarData2) stepBarChart.getData()).getDataSetCount() > 0) {
            // 更新现有数据集
            BarDataSet set = ((BarData2) stepBarChart.getData()).getDataSetByIndex(0);
            set.setEntries(entries);
            set.notifyDataSetChanged();
            ((BarData2) stepBarChart.getData()).notifyDataChanged();
            stepBarChart.notifyDataSetChanged();
        } else {
            // 创建数据系列
            BarDataSet set1 = new BarDataSet(entries, "");
            // Must match the right axis configured above, since the left axis is disabled in
            // initStepBarChart.
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);        // 依赖右侧Y轴
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(R.color.new_evdevan_blue_new));  // 柱子颜色

            // 创建数据对象并设置数据集
            BarData2 data = new BarData2(set1);
            // 应用数据到图表
            stepBarChart.setData(data);
        }
        stepBarChart.invalidate();
    }

    /**
     * The view gets the list before the overlay is chosen, so a non-empty all-zero series is drawn
     * but hidden behind the overlay.
     */
    private void bindMovementData(List<Integer> movements) {
        movementBarView.setData(movements);
        updateMovementEmptyState(movements);

    }


    /**
     * Unlike bindStepBarChart, the y maximum is the raw peak with no floor, and the empty overlay
     * is chosen here from that peak rather than by a separate method.
     */
    private void bindSecondBarChart(List<Integer> chartEntities) {

        // 配置X轴
        XAxis xAxis = secondBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  // X轴位置：底部
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // The x range from -1 to 25 pads one slot on each side, so the bars at indices 0 and 24
        // are not cut in half at the chart edges.
        xAxis.Q(-1f);                          // X轴最小值
        xAxis.setAxisMaximum(25f);                        // X轴最大值
        // Requests one label per integer from -1 to 25 (27 positions) so the formatter sees 0, 6,
        // 12, 18 and 24 and writes times only there.
        xAxis.setLabelCount(27);
        xAxis.setTextSize(10f);                    // 文字大小
        xAxis.setTextColor(getResources().getColor(R.color.new_common_sub_font_color));  // 文字颜色
        xAxis.setAxisLineColor(getResources().getColor(R.color.common_line_color));
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Logs every label position on each layout pass.
                LogUtil.e("dev xAxis = " + value);
                switch ((int) value) {
                    case 0:
                        return "00:00";
                    case 6:
                        return "06:00";
                    case 12:
                        return "12:00";
                    case 18:
                        return "18:00";
                    case 24:
                        return "24:00";
                    default:
                        return "";  // 其他位置不显示文字
                }
            }
        });


        // The list is non-empty here because the steps-chart observer guards the call; the peak
        // sets the axis top and decides the overlay below.
        int maxStepValue = getMaxIntValue(chartEntities);

        // 配置Y轴
        YAxis rightAxis = secondBarChart.getAxisRight();
        YAxis leftAxis = secondBarChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setSpaceBottom(0);
        rightAxis.setSpaceBottom(0);

        rightAxis.setEnabled(true);
        rightAxis.setDrawGridLines(false);  // 不绘制Y轴线
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setAxisLineColor(getResources().getColor(R.color.new_common_sub_font_color));
        rightAxis.setAxisMaximum(maxStepValue);              // Y轴最大值（根据数据调整）
        rightAxis.Q(0f);              // Y轴最小值
        rightAxis.setLabelCount(5, true);
        rightAxis.setTextSize(10f);               // 文字大小
        rightAxis.setTextColor(getResources().getColor(R.color.new_common_sub_font_color));
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });


        // 更新数据
        // 转换数据为BarEntry列表
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < chartEntities.size(); i++) {
            entries.add(new BarEntry(i, chartEntities.get(i)));
        }
        if (secondBarChart.getData() != null && ((BarData2) secondBarChart.getData()).getDataSetCount() > 0) {
            // 更新现有数据集
            BarDataSet set = ((BarData2) secondBarChart.getData()).getDataSetByIndex(0);
            set.setEntries(entries);
            set.notifyDataSetChanged();
            ((BarData2) secondBarChart.getData()).notifyDataChanged();
            secondBarChart.notifyDataSetChanged();
        } else {
            // 创建数据系列
            BarDataSet set1 = new BarDataSet(entries, "");
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);        // 依赖右侧Y轴
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(R.color.yellow));  // 柱子颜色

            // 创建数据对象并设置数据集
            BarData2 data = new BarData2(set1);
            // Bar width is set only when the data object is first created; the update branch keeps
            // the existing width.
            data.setBarWidth(0.4f);  // 设置柱子宽度
            // 应用数据到图表
            secondBarChart.setData(data);
        }

        // A peak of zero or less means nothing to draw, so the overlay is shown. Otherwise the
        // dashed effect is applied to the x-axis grid lines and the overlay is hidden.
        if (maxStepValue > 0) {
            xAxis.setGridDashedLine(
                    new DashPathEffect(new float[]{10f, 10f}, 0)
            );
            emptySecondChartLayout.setVisibility(View.GONE);
        } else {
            emptySecondChartLayout.setVisibility(View.VISIBLE);
        }
        secondBarChart.invalidate();


    }

    /**
     * Runs before every day change, so the previous day's bars are not shown while the new fetch
     * is pending.
     */
    private void clearCharts() {
        secondBarChart.clear();
        stepBarChart.clear();
        movementBarView.clearData();
    }

    /**
     * Must run after setContentView. It runs after initViews, whose observers use these fields.
     * That works because LiveData only delivers to an observer once its owner is started, which
     * happens after onCreate returns. The null call puts the movement area in its empty state
     * until data arrives.
     */
    private void initCharts() {

        // 绑定图表
        secondBarChart = findViewById(com.evdevan.xun.R.id.second_Bar_chart);
        movementBarView = findViewById(com.evdevan.xun.R.id.movementBarView);
        stepBarChart = findViewById(com.evdevan.xun.R.id.step_Bar_chart);
        emptySecondChartLayout = findViewById(com.evdevan.xun.R.id.clEmptySecond);
        emptyStepChartLayout = findViewById(com.evdevan.xun.R.id.clEmptyStep);
        emptyMovementLayout = findViewById(com.evdevan.xun.R.id.clEmptyMovementSecond);
        updateMovementEmptyState(null);


        initSecondBarChart();
        initStepBarChart();
    }


    /**
     * Wires the back button, the summary text and rings, one observer per LiveData, day navigation
     * and target editing. Each observer turns a "0" value into "--" for display only; the LiveData
     * keeps the raw value.
     */
    private void initViews() {

        ImageView btnBack = findViewById(R.id.iv_top_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        CircleBarView stepProgressView = findViewById(R.id.step_progress);
        CircleBarView calorieProgressView = findViewById(R.id.calorie_process);
        CircleBarView exerciseProgressView = findViewById(R.id.exercise_process);
        TextView stepsTotal = findViewById(R.id.step_total_textview);
        TextView targetTextView = findViewById(R.id.step_target_textview);
        TextView movementTotal = findViewById(R.id.move_total_textview);
        TextView exerciseTotal = findViewById(R.id.exercise_total_textview);
        TextView stepsValue = findViewById(R.id.steps_textview);
        TextView caloriesValue = findViewById(R.id.calories_textview);
        TextView distanceValue = findViewById(R.id.distance_textview);
        TextView tvMovementTime = findViewById(R.id.tv_movement_time);
        TextView tvExeciseTime = findViewById(R.id.tv_exercise_time);

        LinearLayout ll_exercise_top = findViewById(R.id.ll_exercise_top);

        ConstraintLayout cl_exercise = findViewById(R.id.cl_exercise);

        ivIconFirst = findViewById(R.id.ivIconFirst);
        ivIconSecond = findViewById(R.id.ivIconSecond);
        ivIconThird = findViewById(R.id.ivIconThird);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubtitleAlt = findViewById(R.id.tv_calories_number);
        tvDistanceLabel = findViewById(R.id.distance);

        // Only the icon and label resources change for this device type; layout and data binding
        // stay the same.
        if (isSW780Device) {
            ivIconFirst.setImageResource(R.drawable.health_sws80_step);
            ivIconSecond.setImageResource(R.drawable.health_sws80_heat);
            ivIconThird.setImageResource(R.drawable.health_sws80_distance);
            tvTitle.setText(getString(R.string.movement_display_title));
            tvSubtitleAlt.setText(getString(R.string.health_display_named));
            tvDistanceLabel.setText(getString(R.string.health_display_distance_name));
        }

        // Sets text only. Step ring progress is computed in the target observer from the steps
        // value current at that moment.
        viewModel.getSteps().observe(this, steps -> {
            if (steps.equals("0")) {
                steps = "--";
            }
            stepsTotal.setText(steps + " /");
            stepsValue.setText(steps);

        });

        viewModel.getTarget().observe(this, target -> {
            targetTextView.setText(target);
            // Falls back to 8000 when the target is null or "--". A target of "10000" with steps
            // "2500" gives 2500 / 10000 * 100 = 25. Steps still null or "--" gives 0.
            float stepTarget = (float) (target != null && !target.equals("--") ? Float.parseFloat(target) : 8000);
            String currentSteps = viewModel.getSteps().getValue();
            if (currentSteps != null && !currentSteps.equals("--")) {
                float stepsVal = Float.parseFloat(currentSteps);
                stepProgressView.setProgressNum(stepsVal / stepTarget * 100);
            } else {
                stepProgressView.setProgressNum(0);
            }

        });

        viewModel.getCalorie().observe(this, calorie -> {
            if (calorie.equals("0")) {
                calorie = "--";
            }
            caloriesValue.setText(calorie);
        });

        viewModel.getDistance().observe(this, distance -> {
            // Both "0.00" and "0" count as no distance.
            if (distance.equals("0.00") || distance.equals("0")) {
                distance = "--";
            }
            distanceValue.setText(distance);
        });

        viewModel.getMovementDuration().observe(this, move -> {
            if (move.equals("0")) {
                move = "--";
            }
            movementTotal.setText(move + " /");
            tvMovementTime.setText(move);
            if (!move.equals("--")) {
                float moveTime = Float.parseFloat(move);
                // Progress is the value over 12 as a percentage, so 6 gives 50. Values above 12
                // pass more than 100 to the ring unchanged.
                calorieProgressView.setProgressNum(moveTime / 12 * 100);
            } else {
                calorieProgressView.setProgressNum(0);
            }

        });
        // The per-device config for the watch's type, current version and serial decides whether
        // the exercise ring, its header row and its section are hidden. The exercise observer
        // below is registered either way.
        final WatchData watchData = app.getCurUser().getFocusWatch();
        boolean isBan = app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).
                getSwitch_ban_motion_exercise();
        exerciseProgressView.setVisibility(isBan ? View.GONE : View.VISIBLE);
        ll_exercise_top.setVisibility(isBan ? View.GONE : View.VISIBLE);
        cl_exercise.setVisibility(isBan ? View.GONE : View.VISIBLE);

        viewModel.getExerciseDuration().observe(this, exercise -> {
            if (exercise.equals("0")) {
                exercise = "--";
            }
            exerciseTotal.setText(exercise + " /");
            tvExeciseTime.setText(exercise);
            if (!exercise.equals("--")) {
                float exerciseTime = Float.parseFloat(exercise);
                // Progress is the value over 30 as a percentage, so 15 gives 50.
                exerciseProgressView.setProgressNum(exerciseTime / 30 * 100);
            } else {
                exerciseProgressView.setProgressNum(0);
            }

        });

        // 初始化日期显示
        tvDate = findViewById(R.id.tv_date);
        // currentDate must already be set (onCreate does this before initViews) because
        // formatDateTitle parses it.
        tvDate.setText(formatDateTitle());

        btnPrevDay = findViewById(R.id.iv_date_left);
        btnPrevDay.setOnClickListener(v -> toPreDay());

        btnNextDay = findViewById(R.id.iv_date_right);
        btnNextDay.setOnClickListener(v -> toNextDay());

        LinearLayout ll_date = findViewById(R.id.ll_date);

        // Opens a calendar limited to the last month up to today. It starts on the day shown, or
        // on now when currentDate does not convert to a positive time.
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前日期的毫秒时间戳（作为选择器默认日期）
                long defaultDateMillis = TimeUtil.getMillisByTime(currentDate);

                // 获取一个月前的日期（作为可选日期范围的开始）
                Calendar oneMonthAgo = Calendar.getInstance();
                oneMonthAgo.add(Calendar.MONTH, -1);

                // 获取当前日期（作为可选日期范围的结束）
                Calendar todayCalendar = Calendar.getInstance();

                // 将日期转换为"yyyyMMdd"格式的字符串
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String monthAgoDateString = dateFormat.format(oneMonthAgo.getTime());
                String todayDateString = dateFormat.format(todayCalendar.getTime());


                // 创建并配置日期选择器对话框
                XunCalendarSelectDialog datePicker = new XunCalendarSelectDialog(
                        HealthSummaryDayActivity.this)
                        .setTitle(getString(R.string.health_date_select))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.ok))
                        .setCancelText(getString(R.string.cancel));

                // 确保有日期可以显示在日历上，如果没有则使用今天
                if (defaultDateMillis <= 0) {
                    defaultDateMillis = System.currentTimeMillis();
                }

                // Date selection and cancel are no-ops; only confirm changes the day. On confirm
                // the selected millis are formatted to yyyyMMdd, the title is refreshed and the
                // old data is cleared before the chosen day is fetched directly.
                datePicker.setDefaultDate(defaultDateMillis).setOnDateSelectedListener(dateMillis -> null).setOnConfirmListener(dateMillis -> {

                    // 1. 获取 Calendar 实例并设置时间
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(dateMillis); // Set the calendar to the selected date

                    // 2. 定义所需格式 (yyyyMMdd)
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                    // 3. 将日期格式化为 String
                    String formattedDate = sdf.format(calendar.getTime());
                    currentDate = formattedDate;

                    // 4. 更新UI显示
                    tvDate.setText(formatDateTitle()); // 使用已有的formatDateTitle()格式化显示日期

                    currentDate.equals(TimeUtil.getDay());
                    clearCharts();
                    viewModel.resetValues();
                    // The rings are zeroed here because their observers only set progress when a
                    // new value arrives, so old progress would otherwise stay until the fetch
                    // returns.
                    stepProgressView.setProgressNum(0);
                    calorieProgressView.setProgressNum(0);
                    exerciseProgressView.setProgressNum(0);
                    viewModel.fetchByDate(app, app.getCurUser().getFocusWatch().getEid(), currentDate, HealthSummaryDayActivity.this);
                    return null;

                }).setOnCancelListener(() -> null).setSelectableDateRange(monthAgoDateString, todayDateString)  // 使用 "yyyyMMdd" 格式的字符串
                        .show();

            }
        });


        // getStepsChart data drives secondBarChart. An empty list skips binding entirely and only
        // shows the empty overlay; getMaxIntValue would throw on it.
        viewModel.getStepsChart().observe(this, chartEntities -> {
            if (chartEntities.size() > 0) {
                bindSecondBarChart(chartEntities);
            } else {
                emptySecondChartLayout.setVisibility(View.VISIBLE);
            }
        });

        viewModel.getMovementChart().observe(this, movements -> {
            bindMovementData(movements);
        });

        // Binding only happens with entries, since getMaxStepValue needs at least one. The empty
        // state is updated on every emission, so an empty list shows the overlay without touching
        // the chart.
        viewModel.getExerciseChart().observe(this, chartEntities -> {
            if (!chartEntities.isEmpty()) {
                bindStepBarChart(chartEntities);
            }
            updateStepEmptyState(chartEntities);
        });

        ImageView iv_exercise_advice = findViewById(R.id.iv_exercise_advice);
        iv_exercise_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExerciseAdvice();
            }
        });


        ImageView iv_target_edit = findViewById(R.id.iv_target_edit);
        // Registered during onCreate, before the activity starts, which the result API requires.
        // Only result code 41 with data is accepted; its "target" extra (default 8000) is posted
        // to the target LiveData, which reruns the target observer and recalculates the step ring.
        ActivityResultLauncher<Intent> startActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // 目标设置页返回的结果码
                        if (result.getResultCode() == 41) {
                            // 获取返回的数据
                            if (result.getData() != null) {
                                int newTarget = result.getData().getIntExtra("target", 8000);
                                viewModel.getTarget().postValue(String.valueOf(newTarget));
                            }
                        }
                    }
                });
        // Passes the current target only when it is set and not "--", so the settings page gets no
        // "target" extra otherwise. The watch eid is always passed.
        iv_target_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthSummaryDayActivity.this, StepSettingActivity.class);
                if (viewModel.getTarget().getValue() != null && !viewModel.getTarget().getValue().equals("--")) {
                    intent.putExtra("target", Integer.parseInt(viewModel.getTarget().getValue()));
                }
                intent.putExtra("eid", app.getCurUser().getFocusWatch().getEid());
                startActivityForResult.launch(intent);

            }
        });

        ImageView editTarget = findViewById(R.id.cl_step_target);
        // Second entry point to the same settings page, with the same extras and result handling
        // as the edit icon.
        editTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthSummaryDayActivity.this, StepSettingActivity.class);
                if (viewModel.getTarget().getValue() != null && !viewModel.getTarget().getValue().equals("--")) {
                    intent.putExtra("target", Integer.parseInt(viewModel.getTarget().getValue()));
                }
                intent.putExtra("eid", app.getCurUser().getFocusWatch().getEid());
                startActivityForResult.launch(intent);
            }
        });

    }


    /**
     * Order matters: the layout is set before any findViewById, app and viewModel exist before
     * initViews registers observers, and currentDate and the device flag are set before initViews
     * reads them. Charts are reset before checkAuthAndLoad may start the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_summary_day);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.new_main_bg_color));

        app = (BralalorApp) getApplication();
        viewModel = new ViewModelProvider(this).get(HealthSummaryDayViewModel.class);

        currentDate = TimeUtil.getDay();


        isSW780Device = "SW780".equals(app.getCurUser().getFocusWatch().getDeviceType());
        initViews();
        initCharts();
        loadSummary();

        checkAuthAndLoad();
    }


    /**
     * Does nothing once the day shown is today, so forward navigation stops at the current day.
     * Otherwise it adds one day, rebuilds the title in the same form as formatDateTitle, clears
     * the old data and fetches the new day. A parse failure is only printed, leaving currentDate
     * and the screen unchanged.
     */
    private void toNextDay() {
        // 到达当天后，不再增加日期
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            // 1. 获取当前日期
            Date date = dateFormat.parse(currentDate); // Parse the original date string
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Date date2 = calendar.getTime();
            Date today = Calendar.getInstance().getTime();


            if (TimeUtil.isTheSameDay(date2, today)) {
                return;
            }


            // 2. 增加一天
            calendar.add(Calendar.DAY_OF_YEAR, 1); // Add one day

            // 3. 格式化为所需的格式
            currentDate = dateFormat.format(calendar.getTime());


            // 更新UI显示
            int month = calendar.get(Calendar.MONTH) + 1; // Calendar.MONTH 是从 0 开始的，所以要 +1
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String formattedDate = month + getString(R.string.month) + day + getString(R.string.day);
            tvDate.setText(formattedDate);
            LogUtil.e("toNextDay : " + formattedDate);

            clearCharts();
            viewModel.resetValues();

            currentDate.equals(TimeUtil.getDay());
            viewModel.fetchByDate(app, app.getCurUser().getFocusWatch().getEid(), currentDate, this);


        } catch (ParseException e) {
            e.printStackTrace();
            // 处理解析异常
        }
    }

    /**
     * Steps back one day with no lower bound, unlike the calendar dialog's one-month range. The
     * rest of the flow matches toNextDay: title, clear, reset, fetch. A parse failure is printed
     * and ignored.
     */
    private void toPreDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            // 1. 获取当前日期
            Date date = dateFormat.parse(currentDate); // Parse the original date string
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // 2. 减少一天
            calendar.add(Calendar.DAY_OF_YEAR, -1); // Subtract one day

            // 3. 格式化为所需的格式
            currentDate = dateFormat.format(calendar.getTime());

            // 更新UI显示
            int month = calendar.get(Calendar.MONTH) + 1; // Calendar.MONTH 是从 0 开始的，所以要 +1
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String formattedDate = month + getString(R.string.month) + day + getString(R.string.day);

            LogUtil.e("toPreDay : " + formattedDate);
            tvDate.setText(formattedDate);


            clearCharts();
            viewModel.resetValues();

            currentDate.equals(TimeUtil.getDay());
            viewModel.fetchByDate(app, app.getCurUser().getFocusWatch().getEid(), currentDate, this);

        } catch (ParseException e) {
            e.printStackTrace();
            // 处理解析异常
        }
    }

    /**
     * Every exit reports RESULT_OK to the caller, including the back button and declining the
     * authorisation dialog.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
