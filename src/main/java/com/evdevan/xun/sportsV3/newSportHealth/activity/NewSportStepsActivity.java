/*
 * Shows one watch's step statistics: a 30-day bar chart of daily step totals and a bar chart of a
 * single day's steps, with step total, target, distance and calories for that day. onCreate finds
 * the watch from the intent, fills default data, binds views, configures both charts and draws
 * them from the defaults. It then sends two getDaySteps requests, type 0 for the 30-day range and
 * type 1 for today. Each reply is parsed into shared fields (monthJsonData, or dailyDataList and
 * dailyTotals) and a handler message redraws the matching chart: 1 for the month, 2 for the day.
 */
package com.evdevan.xun.sportsV3.newSportHealth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.StepsBarChartRenderer;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.BarData;
import com.tencent.tauth.Tencent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.utils.ChartEmptyViewHelper;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ShareUtil;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minidev.json.JSONObject;

import org.json.JSONArray;

public class NewSportStepsActivity extends NormalActivity {

    private WatchData watchData;
    private CollapsingTitleBar titleBar;
    private BarChart monthChart;
    private BarChart dayChart;
    private View monthEmptyView;
    private View dayEmptyView;
    private TextView stepsCountText;
    private TextView targetText;
    private TextView dateText;
    private TextView distanceUnitText;
    private TextView calorieUnit;
    private TextView distanceLabel;
    private TextView calorieLabel;
    private TextView distanceValue;
    private TextView calorieValue;

    /**
     * startDate is 29 days before today and endDate is today, so the month request spans 30 days
     * inclusive; both are set in initData.
     */
    private String startDate;
    private String endDate;
    /**
     * 当前天数据
     */
    private List<Map<String, String>> dailyDataList;
    /**
     * Holds "totalkilometer" and "totalkilocalorie" from the day reply; when non-empty they
     * replace the distance and calories computed from the step count.
     */
    private Map<String, String> dailyTotals;
    /**
     * Raw JSON array of the month's entries, kept unconverted and parsed again on every month
     * redraw.
     */
    private String monthJsonData;
    /**
     * Day shown in the detail card; starts as endDate and is set to etime whenever a type 1
     * request is made.
     */
    private String selectedDate;
    /**
     * Passed through from the intent extra "steps_target_level" into the target text.
     */
    private String stepsTargetLevel;
    /**
     * Created in initWatchData; message 1 redraws the month chart and any other code redraws the
     * day chart.
     */
    private com.evdevan.xun.utils.MyHandler handler;

    /**
     * 将步数-ymd格式集合  作为Map存入List中
     */
    private void parseDayDetailResult(String info, String stime) {
        // A non-zero code leaves dailyDataList and dailyTotals as they were, so the following
        // redraw shows the earlier or default data.
        int code = Sport2Utils.getIntFromResult(info, "code");
        if (code == 0) {
            String datajs = Sport2Utils.getStringFromResult(info, "datajs");
            // The day object is keyed by the request's start date, so the same stime that was sent
            // is needed to find it.
            String dayDataStr = Sport2Utils.getStringFromResult(datajs, stime);

            String datalist = Sport2Utils.getStringFromResult(dayDataStr, "datalist");
            dailyTotals.put("totalkilocalorie", Sport2Utils.getStringFromResult(dayDataStr, "totalkilocalorie"));
            dailyTotals.put("totalkilometer", Sport2Utils.getStringFromResult(dayDataStr, "totalkilometer"));
            Sport2Utils.parseCurDaysData(dailyDataList, datalist.toString());
        }
    }

    /**
     * 不做装换直接存储，到时候转换
     */
    private void parseMonthResult(String info) {
        int code = Sport2Utils.getIntFromResult(info, "code");
        if (code == 0) {
            // Any code other than 0 keeps the previous month JSON, which starts as the default
            // from initData.
            monthJsonData = Sport2Utils.parseSportMonthListByResult(info);
        }
    }

    /**
     * 获取一个月的数据 k_t 日期  y值 v 步数
     */
    public static List<BarEntry> parseMonthBarEntries(String monthStepsListJson) {
        List<BarEntry> barEntries = new ArrayList<>();
        try {
            // Bar x is the array index, so bars run 0..n-1 in array order, with "v" as the height
            // and "k_t" kept as entry data. A failure on any element stops the loop but keeps the
            // earlier entries: if the third element has no "v", two entries are returned. Invalid
            // JSON gives an empty list.
            JSONArray jsonArray = new JSONArray(monthStepsListJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject obj = (org.json.JSONObject) jsonArray.get(i);
                barEntries.add(new BarEntry(i, Integer.parseInt(obj.getString("v")), obj.getString("k_t")));//index y值 日期
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return barEntries;
    }

    /**
     * 设置每日柱状图  x v
     */
    public static int setBarChartLoadData(Context context, List<Map<String, String>> dailyData, BarChart chart) {
        // An empty list returns 0 and leaves the chart as it was.
        if (dailyData.size() == 0) return 0;

        LogUtil.e("setBarChartLoadData mSportCurDaysData : " + dailyData);
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        String[] dailyLabels = new String[dailyData.size()];
        float dailyTotal = 0;
        int maxValue = 0;
        // Each map gives a label under "k" and a step count under "v". There is no catch here, so
        // a missing or non-numeric "v" throws. Example: steps 0, 120 and 340 give a total of 460
        // and an axis maximum of 340.
        for (int i = 0; i < dailyData.size(); i++) {
            dailyLabels[i] = dailyData.get(i).get("k");
            int steps = Integer.valueOf(dailyData.get(i).get("v"));
            dailyTotal += steps;
            if (steps > maxValue) {
                maxValue = steps;
            }
            barEntries.add(new BarEntry(i, steps));
        }

        // Scales the right axis to the tallest bar. When every value is 0 the previous maximum
        // stays, which is 100 from initDayChart at first.
        if (maxValue > 0) {
            chart.getAxisRight().setAxisMaximum(maxValue);
        }
        // The labels array only passes the non-empty check in setBarChartValue; the x labels come
        // from the formatter set in initDayChart.
        setBarChartValue("", dailyLabels, barEntries, chart, false, "#FF6E00");
        return (int) dailyTotal;
    }

    /**
     * 设置柱状图数据
     */
    public static void setBarChartValue(String hintTxt, String[] values, ArrayList<BarEntry> barEntries, BarChart chart, boolean isHasColor, String color) {
        // A null or empty values array leaves the chart unchanged. The array is used only for this
        // check.
        if (values != null && values.length != 0) {
            LogUtil.e("setBarChartValue hintTxt : " + hintTxt + "  barEntries : " + barEntries);
            BarDataSet barDataSet = new BarDataSet(barEntries, hintTxt);//BarDataSet的label
            // Bars are plotted against the right axis because the left axis is disabled in both
            // chart setups.
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);//绘制柱状图的点在轴上的位置
            // The legend is shown only for a non-empty label; both callers pass "", so it stays
            // off.
            if (Objects.equals(hintTxt, "")) {
                chart.getLegend().setEnabled(false);
            } else {
                chart.getLegend().setEnabled(true);
            }
            barDataSet.setColor(Color.parseColor(color));//设置柱状图的颜色

            // The highlight colour is set only when isHasColor is false: the day chart passes
            // false and the month chart passes true.
            if (!isHasColor) {
                barDataSet.setHighLightColor(Color.parseColor(color));//设置柱状图的字体颜色
            }

            BarData barData = new BarData(barDataSet);
            barData.setDrawValues(false);
            // Each bar takes 0.4 of the spacing between x positions.
            barData.setBarWidth(0.4f);
            chart.setData(barData);
            chart.invalidate();
        }
    }

    /**
     * 每日详情指标更新
     */
    private void updateDetailChartView() {
        LogUtil.e("SportStepsActivity   updateDetailChartView --- mSportCurDaysData = " + dailyDataList);
        int dailyTotal = setBarChartLoadData(this, dailyDataList, dayChart);
        ChartEmptyViewHelper.updateEmptyViewByStep(dayEmptyView, dailyTotal);
        // When the day has no steps, the right-axis labels are blanked so an empty chart shows no
        // scale.
        updateDayAxisLabels(dailyTotal > 0);
        stepsCountText.setText("" + dailyTotal);
        targetText.setText(getString(R.string.target_steps2, stepsTargetLevel));
        dateText.setText(TimeUtil.getMonthDay(selectedDate));
        calorieLabel.setText(getString(2131890910));
        // Calories come from the step count here and are replaced below if the server sent a
        // total.
        calorieValue.setText(Integer.toString(StepsUtil.calcCalBySteps(myApp, String.valueOf(dailyTotal))));
        calorieUnit.setText(getString(2131891251));
        double distance = StepsUtil.calcMeterBySteps(myApp, String.valueOf(dailyTotal));
        // Distance is in meters; formatKiloByMeter gets two unit strings, and the substrings below
        // cut the unit off its result.
        String segmentedDistance = StepsUtil.formatKiloByMeter(distance,
                getString(2131891253),
                getString(2131891256));
        // Above 1000 meters, the last two characters are dropped and the first unit is shown. From
        // 0 to 1000 meters, the last one character is dropped and the second unit is shown. At 0,
        // both values become "--".
        if (distance > 1000) {
            distanceValue.setText(segmentedDistance.substring(0, segmentedDistance.length() - 2));
            distanceUnitText.setVisibility(View.VISIBLE);
            calorieUnit.setVisibility(View.VISIBLE);
            distanceUnitText.setText(getString(2131891253));
        } else if (distance > 0) {
            distanceValue.setText(segmentedDistance.substring(0, segmentedDistance.length() - 1));
            distanceUnitText.setVisibility(View.VISIBLE);
            calorieUnit.setVisibility(View.VISIBLE);
            distanceUnitText.setText(getString(2131891256));
        } else {
            distanceValue.setText("--");
            calorieValue.setText("--");
            distanceUnitText.setText(getString(2131891253));
            calorieUnit.setText(getString(2131891251));
        }

        distanceLabel.setText(getString(2131890121));
        // A non-empty server distance overrides the computed one and always resets the unit to the
        // first unit string, whatever branch ran above.
        if (dailyTotals.get("totalkilometer") != null && !"".equals(dailyTotals.get("totalkilometer"))) {
            String distanceUnit = getString(2131891253);
            String trackDistance = dailyTotals.get("totalkilometer");
            distanceLabel.setText(getString(2131890121));
            distanceValue.setText(dailyTotals.get("totalkilometer"));
            distanceUnitText.setText(getString(2131891253));
        }
        // A non-empty server calorie total likewise overrides the value computed from steps.
        if (dailyTotals.get("totalkilocalorie") != null && !"".equals(dailyTotals.get("totalkilocalorie"))) {
            String calorieUnit = getString(2131891251);
            String trackCalorie = dailyTotals.get("totalkilocalorie");
            calorieLabel.setText(getString(2131890910));
            calorieValue.setText(dailyTotals.get("totalkilocalorie"));
            this.calorieUnit.setText(getString(2131891251));
        }

    }

    /**
     * 每月柱状图
     */
    private void updateMonthAxisLabels(boolean hasSteps) {
        YAxis axisRight = monthChart.getAxisRight();
        if (hasSteps) {
            // Labels are shown as whole numbers, so 2500.7 is shown as 2500.
            axisRight.setValueFormatter((value, axis) -> {
                return "" + (int) value;
            });
        } else {
            axisRight.setValueFormatter((value, axis) -> {
                return "";
            });
        }
        monthChart.invalidate();
    }

    /**
     * 每日柱状图 根据当天是否有步数决定右侧的纵坐标
     */
    private void updateDayAxisLabels(boolean hasSteps) {
        YAxis axisRight = dayChart.getAxisRight();
        if (hasSteps) {
            axisRight.setValueFormatter((value, axis) -> {
                return "" + (int) value;
            });
        } else {
            axisRight.setValueFormatter((value, axis) -> {
                return "";
            });
        }
        dayChart.invalidate();
    }

    /**
     * 设置每月的步数数据
     */
    private void updateViewByResult() {
        LogUtil.e("SportStepsActivity  updateViewByResult --- mMonthJsonData = " + monthJsonData);
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        // xValues only passes the non-empty check in setBarChartValue; the axis text comes from
        // formatMonthLabel.
        String[] xValues = Sport2Utils.parseXValsPageByLamin(monthJsonData, "k");
        barEntries.addAll(parseMonthBarEntries(monthJsonData));
        int max = 0;
        for (int i = 0; i < barEntries.size(); i++) {
            if (barEntries.get(i).getY() > max) {//纵坐标数值
                max = (int) barEntries.get(i).getY();
            }
        }
        // Only rescales when some day has steps. With 30 entries the x maximum becomes 30, there
        // are 32 labels and the last index is 29, matching the defaults in initMonthChart. When
        // max is 0, the earlier settings stay (8000 on the y axis at first).
        if (max > 0) {
            monthChart.getAxisRight().setAxisMaximum(max);
            monthChart.getXAxis().setAxisMaximum(barEntries.size());//设置横坐标最大值
            monthChart.getXAxis().setLabelCount(barEntries.size() + 2);
            monthChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
                public String getFormattedValue(float value, AxisBase axis) {
                    // The formatter captures the list, so labels follow the entry count at the
                    // time of this redraw.
                    return formatMonthLabel(value, barEntries.size() - 1);
                }
            });
        }

        setBarChartValue("", xValues, barEntries, monthChart, true, "#FF6E00");
        ChartEmptyViewHelper.updateEmptyViewByCount(monthEmptyView, max);
        updateMonthAxisLabels(max > 0);
    }

    /**
     * 请求步数数据，type 0 为一个月的步数，1 为单天的详细步数
     */
    private void requestDaySteps(final String stime, final String etime, final int type) {
        // selectedDate changes before the request is sent, so the date shown moves even if the
        // request fails.
        if (type == 1) {
            selectedDate = etime;
        }
        // The body carries the watch eid, the date range and the type; it is sent with the app's
        // AES key and token.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eid", watchData.getEid());
        jsonObject.put("stime", stime);
        jsonObject.put("etime", etime);
        jsonObject.put("type", type);
        String jsonStr = jsonObject.toJSONString();
        NetworkRequestUtils.getInstance(this).getNetWorkRequest(jsonStr, myApp.getNetService().getAesKey(), myApp.getToken(), DomainConfig.getInstance().getSportsServerUrl() + "/v2/getDaySteps",
                new NetworkRequestUtils.OperationCallback() {
                    @Override
                    public void onFail(String result) {
                        LogUtil.e("result:" + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("result:" + result);

                        // The reply is parsed into the shared fields first and the redraw is
                        // requested after, so the handler reads the new data. The captured stime
                        // is the key the day parser needs.
                        if (type == 0) {//0 一个月的步数
                            parseMonthResult(result);
                            handler.sendEmptyMessage(1);
                        } else {//1 单天的详细步数
                            parseDayDetailResult(result, stime);
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    /**
     * 初始化ui
     */
    private void initCharts() {
        initDayChart();
        initMonthChart();

        // Both charts are drawn at once from the defaults set in initData, before any network
        // reply arrives.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(1);
    }

    /**
     * 每日统计初始化
     */
    private void initDayChart() {
        dayChart.setBackgroundColor(Color.WHITE);
        dayChart.getDescription().setEnabled(false);
        dayChart.setNoDataText(getString(R.string.mpchart_nodata));
        // Touch and scaling are off, so the charts are display-only.
        dayChart.setTouchEnabled(false);
        dayChart.setScaleEnabled(false);
        dayChart.setDrawGridBackground(true);
        dayChart.setPinchZoom(true);
        YAxis leftAxis = dayChart.getAxisLeft();
        leftAxis.setEnabled(false);
        dayChart.getLegend().setEnabled(false);

        dayChart.setBackgroundColor(Color.WHITE);
        dayChart.setDrawGridBackground(false);
        dayChart.setExtraBottomOffset(16);
        dayChart.setExtraLeftOffset(6);
        XAxis xAxis = dayChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(-1f);
        // The x range runs to 25 with 27 label slots so that each hour position from 0 to 24 gets
        // a label call.
        xAxis.setAxisMaximum(25f);
        xAxis.setLabelCount(27);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0f));
        xAxis.setGridColor(Color.parseColor("#12000000"));
        xAxis.setTextColor(getResources().getColor(R.color.day_gray_color));
        xAxis.setTextSize(11f);
        xAxis.setYOffset(8f);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only hours 0, 6, 12, 18 and 24 get text: a value of 6 gives "06:00" and 7 gives
                // "".
                if (value == 0f) {
                    return "00:00";
                } else if (value == 6f) {
                    return "06:00";
                } else if (value == 12f) {
                    return "12:00";
                } else if (value == 18f) {
                    return "18:00";
                } else if (value == 24f) {
                    return "24:00";
                }
                return "";
            }
        });
        YAxis axisRight = dayChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.enableGridDashedLine(10, 10, 0);
        // The default maximum of 100 is replaced by the day's largest bar in setBarChartLoadData
        // when that bar is above 0.
        axisRight.setAxisMaximum(100f);
        axisRight.Q(0);
        // Forces exactly 5 evenly spaced labels from 0 up to the maximum.
        axisRight.setLabelCount(5, true);
        axisRight.setTextColor(getResources().getColor(R.color.day_gray_color));
        axisRight.setTextSize(11f);
        axisRight.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;
            }
        });

        // Both charts draw through StepsBarChartRenderer, not the chart's own renderer.
        dayChart.setRenderer(new StepsBarChartRenderer(dayChart, dayChart.getAnimator(), dayChart.getViewPortHandler()));
    }

    private void initWatchData() {
        // The watch is looked up by the "watchEid" extra; its eid goes into every step request.
        String watchEID = getIntent().getStringExtra("watchEid");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchEID);
        // The handler must exist before initCharts sends its first messages, which is why onCreate
        // calls this first.
        handler = new com.evdevan.xun.utils.MyHandler(this, (code) -> {
            switch (code) {
                case 1:
                    updateViewByResult();
                    break;
                default:
                    updateDetailChartView();
                    break;
            }
        });
    }

    /**
     * 每月统计初始化
     */
    private void initMonthChart() {
        monthChart.setBackgroundColor(Color.WHITE);
        monthChart.getDescription().setEnabled(false);
        monthChart.setNoDataText(getString(R.string.mpchart_nodata));
        monthChart.setTouchEnabled(false);
        monthChart.setScaleEnabled(false);
        monthChart.setDrawGridBackground(true);
        monthChart.setPinchZoom(true);
        YAxis leftAxis = monthChart.getAxisLeft();
        leftAxis.setEnabled(false);
        monthChart.getLegend().setEnabled(false);

        monthChart.setBackgroundColor(Color.WHITE);
        monthChart.setDrawGridBackground(false);
        monthChart.setExtraBottomOffset(16);
        monthChart.setExtraLeftOffset(6);
        XAxis xAxis = monthChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(-1f);
        // An x maximum of 30, 32 label slots and a last index of 29 cover the 30 days from
        // startDate to today.
        xAxis.setAxisMaximum(30f);
        xAxis.setLabelCount(32);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0f));
        xAxis.setGridColor(Color.parseColor("#12000000"));
        xAxis.setTextColor(getResources().getColor(R.color.day_gray_color));
        xAxis.setTextSize(11f);
        xAxis.setYOffset(8f);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return formatMonthLabel(value, 29);
            }
        });
        YAxis axisRight = monthChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.enableGridDashedLine(10, 10, 0);
        // The default maximum of 8000 stays until a month reply has some day above 0.
        axisRight.setAxisMaximum(8000f);
        axisRight.Q(0);
        axisRight.setLabelCount(5, true);
        axisRight.setTextColor(getResources().getColor(R.color.day_gray_color));
        axisRight.setTextSize(11f);
        axisRight.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;
            }
        });

        monthChart.setRenderer(new StepsBarChartRenderer(monthChart, monthChart.getAnimator(), monthChart.getViewPortHandler()));
    }

    private void onShareClick(View button) {
        RelativeLayout linearLayout = findViewById(R.id.sport_health_card_cl);
        // The card layout is saved as a local image, and that file is passed to the share dialog
        // with the share_steps text.
        String picPath = ShareUtil.getLocalShareFile(linearLayout);
        DialogUtil.shareLocalFileToPlatNew(this, getString(R.string.share_steps), "http://www.product.example/product_all.html", picPath);
    }

    private void onBackClick(View button) {
        this.finish();
    }

    /**
     * 格式化每月柱状图的横坐标
     */
    private static String formatMonthLabel(float barEntries, int maxValue) {
        return getMonthLabel(barEntries, maxValue);
    }

    /**
     * 返回日期
     */
    private static String getMonthLabel(float value, int size) {
        // size is the last bar index; an empty entry list gives -1, and then every label is blank.
        if (size < 0) {
            return "";
        }
        // Labels appear only at both ends and at every sixth index. Index i is passed as the day
        // offset size - i, so with size 29: index 0 gives offset 29, index 6 gives 23, index 29
        // gives 0, and index 7 gives "".
        int index = Math.round(value);

        if (index < 0 || index > size) {
            return "";
        } else if (index == 0) {
            return TimeUtil.getDaysByDays(size);
        } else if (index == size) {
            return TimeUtil.getDaysByDays(0);
        } else if (index % 6 == 0) {
            return TimeUtil.getDaysByDays(size - index);
        }

        return "";
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(2131890861);
        titleBar.setMenuVisibility(View.VISIBLE);
        // The title bar collapses on scroll, and its menu button is the share action.
        titleBar.setScrollCollapseEnabled(true);
        titleBar.getMenuButton().setImageResource(R.drawable.ic_health_share);
        titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_white));
        CollapsingToolbarLayout collapsingToolbar = titleBar.getCollapsingToolbar();
        if (collapsingToolbar != null) {
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.title_bar_white));
            collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
        }
        titleBar.setOnMenuClickListener(this::onShareClick);
        titleBar.setOnBackClickListener(this::onBackClick);

        monthChart = findViewById(R.id.n_all_chart);
        dayChart = findViewById(R.id.n_day_chart);
        monthEmptyView = findViewById(R.id.n_month_empty_view);
        dayEmptyView = findViewById(R.id.n_day_empty_view);

        stepsCountText = findViewById(R.id.step_count);
        targetText = findViewById(R.id.tv_target);
        dateText = findViewById(R.id.tv_month_day);

        distanceUnitText = findViewById(R.id.distance_unit);
        calorieUnit = findViewById(R.id.calorie_unit);
        distanceLabel = findViewById(R.id.distance_label);
        calorieLabel = findViewById(R.id.calorie_label);
        distanceValue = findViewById(R.id.distance_value);
        calorieValue = findViewById(R.id.calorie_value);

        // Distance and calories show "--" until the first day redraw fills them.
        distanceLabel.setText(getString(2131890121));
        distanceValue.setText("--");
        calorieLabel.setText(getString(2131890910));
        calorieValue.setText("--");
    }

    /**
     * 获取当前的时间
     */
    private void initData() {
        Calendar calendar = Calendar.getInstance();
        // Going back 29 days makes the range, with today included, 30 days long.
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        startDate = TimeUtil.getNormalDateByYMD(year, month, day);
        LogUtil.e("initData : year = " + year + "  month = " + month + "  day = " + day + "  mStartDate = " + startDate);

        endDate = TimeUtil.getDay();
        selectedDate = endDate;
        stepsTargetLevel = getIntent().getStringExtra("steps_target_level");
        dailyDataList = new ArrayList<>();
        dailyTotals = new HashMap<>();
        // Default lists let both charts draw before the network replies come back.
        dailyDataList.addAll(Sport2Utils.initSportListByDefaultData());
        monthJsonData = Sport2Utils.initSportMonthListByDefaultData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is forwarded to the Tencent SDK; all other results are handled by
        // the parent class alone.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sport_and_health_steps);
        // The order matters: the handler and watch come first, then data and views, then the chart
        // setup that sends the first redraws, and the requests come last.
        initWatchData();
        initData();
        initView();
        initCharts();

        requestDaySteps(startDate, endDate, 0);
        requestDaySteps(endDate, endDate, 1);
    }
}
