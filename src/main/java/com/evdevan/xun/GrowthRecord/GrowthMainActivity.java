/*
 * Shows a child's growth record for one watch and one calendar year as BMI, height and weight
 * cards, each with its own line chart. onResume asks GrowthStandards for that year's records, and
 * RecordHandler sends the reply back to handleRecordResponse. That method parses and sorts the
 * records, fills the cards from the last record, then calls updateChartData to plot every record
 * against a month axis. The fields year, records, lastRecord and selectedTab are shared state: the
 * year arrows change year and reload, the tabs change selectedTab, and updateChartVisibility shows
 * the card and chart that match both.
 */
package com.evdevan.xun.GrowthRecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.newcharting.charts.LineChart;
import com.github.mikephil.newcharting.components.LimitLine;
import com.github.mikephil.newcharting.components.MarkerView;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;
import com.google.gson.Gson;
import com.welderex.wear.AxisBase;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.BottomSheetUtils;
import com.welderex.wear.ChartUtils;
import com.welderex.wear.GrowthStandards;
import com.welderex.wear.ILineDataSet;
import com.welderex.wear.LineData;
import com.welderex.wear.LoadingDialog2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.networkv2.beans.GrowthRecord;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.youth.banner.loader.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * ButterKnife fills the view fields below in onCreate, so no view field can be used before
 * ButterKnife.bind has run.
 */
public class GrowthMainActivity extends NormalActivity {
    private final int reservedP = 0;
    private final int reservedQ = 0;
    private final int reservedR = 0;
    /**
     * Lowest year the back arrow can reach; updateYearView greys the back arrow once year equals
     * it.
     */
    private final int startYear = 2000;
    @BindView(R.id.cl_bmi)
    ConstraintLayout mClBmi;
    @BindView(R.id.cl_height)
    ConstraintLayout mClHeight;
    @BindView(R.id.cl_weight)
    ConstraintLayout mClWeight;
    @BindView(R.id.cl_bmi_no_data)
    ConstraintLayout mClBmiNoData;
    @BindView(R.id.cl_height_no_data)
    ConstraintLayout mClHeightNoData;
    @BindView(R.id.cl_weight_no_data)
    ConstraintLayout mClWeightNoData;
    @BindView(R.id.iv_bmi_icon)
    ImageView mIvBmiIcon;
    @BindView(R.id.iv_bmi_red)
    ImageView mIvBmiRed;
    @BindView(R.id.iv_bmi_yellow)
    ImageView mIvBmiYellow;
    @BindView(R.id.iv_bmi_blue)
    ImageView mIvBmiBlue;
    @BindView(R.id.iv_bmi_green)
    ImageView mIvBmiGreen;
    @BindView(R.id.line_height)
    LineChart mLineHeight;
    @BindView(R.id.line_weight)
    LineChart mLineWeight;
    @BindView(R.id.cl_line_heightline)
    ConstraintLayout mClLineHeight;
    @BindView(R.id.cl_line_weightline)
    ConstraintLayout mClLineWeight;
    @BindView(R.id.iv_height_icon)
    ImageView mIvHeightIcon;
    @BindView(R.id.iv_height_bg)
    ImageView mIvHeightBg;
    @BindView(R.id.iv_weight_icon)
    ImageView mIvWeightIcon;
    @BindView(R.id.iv_weight_bg)
    ImageView mIvWeightBg;
    @BindView(R.id.group_add_new_record)
    Group mGroupAddNewRecord;
    @BindView(R.id.view_add_bg)
    View mViewAddBg;
    @BindView(R.id.tv_bmi_time)
    TextView mTvBmiTime;
    @BindView(R.id.tv_height_time)
    TextView mtvHeightTime;
    @BindView(R.id.tv_weight_time)
    TextView mtvWeightTime;
    @BindView(R.id.iv_position_w)
    ImageView mIvSelectLeft;
    @BindView(R.id.iv_position_s)
    ImageView mIvSelectRight;
    @BindView(R.id.tv_no_chart_hint)
    TextView mTvNoChartHint;
    @BindView(R.id.tv_bmi_status)
    TextView mTvBmiStatus;
    @BindView(R.id.tv_bmi_value)
    TextView mTvBmiValue;
    @BindView(R.id.tv_height_value)
    TextView mTvHeightValue;
    @BindView(R.id.tv_weight_value)
    TextView mTvWeightValue;
    @BindView(R.id.tv_height_large)
    TextView mTvHeightLarge;
    @BindView(R.id.tv_height_mid)
    TextView mTvHeightMid;
    @BindView(R.id.tv_height_small)
    TextView mTvHeightSmall;
    @BindView(R.id.tv_weight_large)
    TextView mTvWeightLarge;
    @BindView(R.id.tv_weight_mid)
    TextView mTvWeightMid;
    @BindView(R.id.tv_weight_small)
    TextView mTvWeightSmall;
    @BindView(R.id.tv_height_height_description)
    TextView mTvHeightHeightDescription;
    @BindView(R.id.tv_weight_weight_description)
    TextView mTvWeightWeightDescription;
    @BindView(R.id.tv_bmi_description)
    TextView mTvBmiDescription;
    @BindView(R.id.tv_height_description)
    TextView mTvHeightDescription;
    @BindView(R.id.tv_weight_description)
    TextView mTvWeightDescription;
    @BindView(R.id.tv_height_description1)
    TextView mTvHeightDescription1;
    @BindView(R.id.tv_height_description2)
    TextView mTvHeightDescription2;
    @BindView(R.id.tv_weight_description1)
    TextView mTvWeightDescription1;
    @BindView(R.id.tv_weight_description2)
    TextView mTvWeightDescription2;
    @BindView(R.id.tv_bmi_legend_normal)
    TextView mTvBmiLegendNormal;
    @BindView(R.id.tv_bmi_legend_fat)
    TextView mTvBmiLegendFat;
    @BindView(R.id.tv_bmi_legend_overweight)
    TextView mTvBmiLegendOverweight;
    @BindView(R.id.tv_bmi_legend_thin)
    TextView mTvBmiLegendThin;
    @BindView(R.id.tv_bmi_legend_normal2)
    TextView mTvBmiLegendNormal2;
    @BindView(R.id.tv_bmi_legend_fat2)
    TextView mTvBmiLegendFat2;
    @BindView(R.id.tv_bmi_legend_overweight2)
    TextView mTvBmiLegendOverweight2;
    @BindView(R.id.tv_bmi_legend_thin2)
    TextView mTvBmiLegendThin2;
    @BindView(R.id.tv_bottom_year)
    TextView mTvBottomYear;
    @BindView(R.id.view_no_data_show)
    View mViewNoDataShow;
    @BindView(R.id.line_bmi)
    CustomLineChart mLineBmi;
    @BindView(R.id.tv_growth_title)
    TextView mTvTitle;
    @BindView(R.id.tv_growth_iv_menu)
    TextView mIvMenu;
    @BindView(R.id.tv_bmi)
    TextView mTvBmi;
    @BindView(R.id.tv_height)
    TextView mTvHeight;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    private BralalorApp app;
    private WatchData watchData;
    private LoadingDialog2 loadingDialog;
    private RecordHandler handler;
    /**
     * Record that comes last in records after sorting. It feeds the summary cards and the add/edit
     * flow, and it stays null until a reply with at least one record arrives.
     */
    private GrowthRecord lastRecord;
    /**
     * Year now being shown. initData seeds it from the first four characters of the local
     * timestamp, and it is sent with every records request.
     */
    private int year;
    /**
     * Read from the intent only when GrowthStandards reports the record as expired. When set, it
     * stops initView from showing the add-record tip.
     */
    private boolean firstSet = false;
    /**
     * Read by updateChartVisibility to pick which card and chart to show; onClickAction is the
     * only place that changes it.
     */
    private int selectedTab = 0; // 0=BMI, 1=Height, 2=Weight

    /**
     * Replaced with a new list on each successful reply, and read again by updateChartVisibility,
     * so it must hold the same list that updateChartData plots.
     */
    List<GrowthRecord> records = new ArrayList<>();

    /**
     * Builds three entry lists from the records, one each for BMI, height and weight, and puts
     * each record at a fractional month position. It finds the value range for each axis, binds
     * the data sets to the charts, and then either applies fixed axes for an empty year or fitted
     * axes plus BMI limit lines.
     */
    private void updateChartData(List<GrowthRecord> mGrowthList) {
        LogUtil.e("mGrowthList  " + mGrowthList.toString());
        ArrayList<Entry> entBmiArray = new ArrayList<>();
        ArrayList<Entry> entHeightArray = new ArrayList<>();
        ArrayList<Entry> entWeightArray = new ArrayList<>();
        ArrayList<LinkedHashMap<String, Double>> mHashMaps = new ArrayList<>();
        float mBmiMaxValue;
        float mBmiMinValue;
        float mHeightMaxValue;
        float mHeightMinValue;
        float mWeightMaxValue;
        float mWeightMinValue;

        // Only the first three standard values are read here, so the list must hold at least
        // three; they give the BMI axis range and the three dashed limit lines.
        List<Double> standards = GrowthStandards.getWeightStandards(watchData.getBirthday(), watchData.getSex(), year);
        // BMI axis starts 11 below the first standard and ends 11 above the third; for standards
        // 14, 17, 19 that gives 3 to 30. The minimum is never lowered by the data.
        mBmiMinValue = (float) (standards.get(0) - 11f);
        mBmiMaxValue = (float) (standards.get(2) + 11f);
        LogUtil.e("mBmiMinValue    = " + mBmiMinValue);
        LogUtil.e("mBmiMaxValue    = " + mBmiMaxValue);
        // Height starts at min 100 and max 0, and weight at min 50 and max 0, so the minimums can
        // only fall below these seeds. For example, heights 95 and 110 give 95 to 110, but heights
        // that are all 120 give 100 to 120.
        mHeightMaxValue = 0;
        mHeightMinValue = 100f;
        mWeightMinValue = 50f;
        mWeightMaxValue = 0;
        for (int i = 0; i < mGrowthList.size(); i++) {
            GrowthRecord record = mGrowthList.get(i);
            float h = (float) record.getHeight();
            float w = (float) record.getWeight();
            float bmi = GrowthStandards.computeBmi(record.getHeight(), record.getWeight());
            // When a BMI passes the current ceiling, the ceiling becomes that BMI plus 1. With a
            // ceiling of 30, a BMI of 31.2 gives 32.2, and a later BMI must pass 32.2 to raise it
            // again.
            if (bmi > mBmiMaxValue)
                mBmiMaxValue = bmi + 1f;
            if (h > mHeightMaxValue)
                mHeightMaxValue = h;
            mHeightMinValue = h < mHeightMinValue ? h : mHeightMinValue;
            if (w > mWeightMaxValue)
                mWeightMaxValue = w;
            if (w < mWeightMinValue)
                mWeightMinValue = w;
            // Each entry keeps the raw timestamp as its data object, next to its month position,
            // so the marker can read it back.
            entHeightArray.add(new Entry(toChartX(record.getTimestamp()), h, record.getTimestamp()));
            entWeightArray.add(new Entry(toChartX(record.getTimestamp()), w, record.getTimestamp()));
            entBmiArray.add(new Entry(toChartX(record.getTimestamp()), bmi, record.getTimestamp()));
        }
        LogUtil.e("entBmiArray    = " + entBmiArray);
        LogUtil.e("entHeightArray    = " + entHeightArray);
        LogUtil.e("entWeightArray    = " + entWeightArray);
        // Only the BMI marker gets a maximum value; height and weight pass 0. The type argument 0,
        // 1 or 2 tells GrowthMarkerView which series it is showing.
        setupChartData(mLineBmi, entBmiArray, 0, mBmiMaxValue);
        setupChartData(mLineHeight, entHeightArray, 1, 0f);
        setupChartData(mLineWeight, entWeightArray, 2, 0f);
        // For an empty year the axes get fixed ranges, 5 to 30 for BMI and 0 to 24 for the others.
        // The limit lines are only rebuilt in the branch that has data.
        if (mGrowthList.size() == 0){
            GrowthStandards.applyChartAxesWithCustomLine(mLineBmi, 5f, 30f);
            GrowthStandards.applyChartAxes(mLineHeight, 0f, 24f);
            GrowthStandards.applyChartAxes(mLineWeight, 0f, 24f);
            updateChartVisibility();
        } else {
            // Hides the no-data overlay directly before updateChartVisibility runs;
            // updateChartVisibility also sets these views from the records field.
            mTvNoChartHint.setVisibility(View.GONE);
            mViewNoDataShow.setVisibility(View.GONE);
            updateChartVisibility();
            LogUtil.e("setChartXAxis mSetMinValue = " + mBmiMinValue + " mSetMaxValue = " + mBmiMaxValue);

            // BMI uses its own label setup with the standards-based range, while height and weight
            // get padded ranges from the data's own minimum and maximum.
            GrowthStandards.setupLeftAxisLabels(mLineBmi, mBmiMinValue, mBmiMaxValue);
            GrowthStandards.setupLeftAxisPadded(mLineHeight, mHeightMinValue, mHeightMaxValue);
            GrowthStandards.setupLeftAxisPadded(mLineWeight, mWeightMinValue, mWeightMaxValue);
            // Must come after setupChartData, because it reads the first data set of the BMI
            // chart's data.
            highlightBmiEntry();
            // Old limit lines are cleared first; without this, each reload would stack another
            // three dashed lines on the axis.
            mLineBmi.getAxisLeft().removeAllLimitLines();
            // Three dashed lines mark the first, second and third BMI standards, which are the
            // same bounds used for the thin, normal, overweight and obese legend text.
            LimitLine l1a = new LimitLine(standards.get(0).floatValue(), "");
            l1a.setLineWidth(ChartUtils.convertDpToPixel(.5f));// 设置限制线宽
            l1a.setLineColor(getResources().getColor(R.color.text_color_1));// 设置限制线颜色
            l1a.enableDashedLine(15f, 15f, 0f);
            LimitLine l2a = new LimitLine(standards.get(1).floatValue(), "");
            l2a.setLineWidth(ChartUtils.convertDpToPixel(.5f));// 设置限制线宽
            l2a.setLineColor(getResources().getColor(R.color.text_color_1));// 设置限制线颜色
            l2a.enableDashedLine(15f, 15f, 0f);
            LimitLine l3a = new LimitLine(standards.get(2).floatValue(), "");
            l3a.setLineWidth(ChartUtils.convertDpToPixel(.5f));// 设置限制线宽
            l3a.setLineColor(getResources().getColor(R.color.text_color_1));// 设置限制线颜色
            l3a.enableDashedLine(15f, 15f, 0f);

            mLineBmi.getAxisLeft().addLimitLine(l1a);
            mLineBmi.getAxisLeft().addLimitLine(l2a);
            mLineBmi.getAxisLeft().addLimitLine(l3a);
        }
    }

    /**
     * Turns a timestamp of the form yyyyMMdd… into a month position: month plus the day divided by
     * the number of days in that month, rounded to two decimals. For example, 20240515 gives 15/31
     * = 0.48, so 5.48. A last day of a month gives 1.00, so 31 January lands on 2.0 and 31
     * December on 13.0, which is the x-axis maximum. The string must have at least eight
     * characters.
     */
    private float toChartX(String fullDate) {
        String strY = fullDate.substring(0, 4);
        String strM = fullDate.substring(4, 6);
        String strD = fullDate.substring(6, 8);

        // A fixed US locale keeps the decimal point a dot, so Float.parseFloat can read the
        // formatted text back.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        int dayOfMonth = Integer.parseInt(strD);   // 1~31
        // Days in the given month, taken from the year and month strings, so February's length
        // depends on the year.
        int max =TimeUtil.getMaxday(strY,strM);
        // 日期分数：0~1
        float occur = Float.parseFloat(df.format( (double)dayOfMonth/max));
        // 最终的 month 值
        return Float.parseFloat(String.valueOf(Integer.parseInt(strM) + occur));
    }


    /**
     * Opens GrowthSettingActivity in edit mode, marked as not a first setup, and passes lastRecord
     * when there is one. Opening it also saves the last record time and hides the add-record tip.
     */
    private void openAddRecord() {
        Intent intent = new Intent(GrowthMainActivity.this, GrowthSettingActivity.class);
        intent.putExtra("growth_first_set", false);
        if (lastRecord != null){
            intent.putExtra("growth_last_record", lastRecord);
            // Saves the record timestamp under a key built from the watch id;
            // GrowthStandards.isRecordStale receives the same app and id when deciding between add
            // and edit.
            app.setValue(watchData.getEid() + "growth_last_record_time", lastRecord.getTimestamp());
        }
        startActivity(intent);
        mGroupAddNewRecord.setVisibility(View.GONE);
        LogUtil.e("tv_add_btn --- " + TimeUtil.getTimeStampLocal());
    }

    /**
     * Moves the BMI marker icon to p percent of a 338 dp track; for example, p = 40 gives a left
     * margin of 135.2 dp.
     */
    private void setBmiIconPosition(int p) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mIvBmiIcon.getLayoutParams());
        int leftMargin = DensityUtil.dip2px(this, 338 * p / 100f);
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        // Swaps in new RelativeLayout parameters that keep the size and margins, so the icon is
        // positioned only by its left margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
        mIvBmiIcon.setLayoutParams(params);
    }

    /**
     * Shared look for the height and weight charts: white background, no legend or right axis, no
     * zoom, dashed grid, and month labels along the bottom.
     */
    private void styleLineChart(LineChart chart) {
        chart.setBackgroundColor(Color.WHITE);

        // 设置描述文本
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("暂无记录");
        chart.setNoDataTextColor(getResources().getColor(R.color.text_color_3));

        // 支持触摸手势
        chart.setTouchEnabled(true);
        // 设置缩放
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(true);
        // 设置是否可以通过双指捏合来缩放
        chart.setPinchZoom(false);
        // 获取右轴
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        // 设置x轴偏移值
        chart.setExtraBottomOffset(6);

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.Q(1f);
        // Forces 13 labels over the axis, which ends at 13, so a timestamp on 31 December (13.0)
        // still fits on the chart.
        xAxis.setLabelCount(13, true);
        xAxis.setTextColor(getResources().getColor(R.color.black));
        xAxis.setTextSize(10f);
        xAxis.setAxisMaximum(13f);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        // Gives a label only to whole values 1 to 12; any other value, including 0 and 13, shows
        // as blank.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 正常显示 月份 的时候
                if (value == 1f) {
                    return "1";
                } else if (value == 2f) {
                    return "2";
                } else if (value == 3f) {
                    return "3";
                } else if (value == 4f) {
                    return "4";
                } else if (value == 5f) {
                    return "5";
                } else if (value == 6f) {
                    return "6";
                } else if (value == 7f) {
                    return "7";
                } else if (value == 8f) {
                    return "8";
                } else if (value == 9f) {
                    return "9";
                } else if (value == 10f) {
                    return "10";
                } else if (value == 11f) {
                    return "11";
                } else if (value == 12f) {
                    return "12";
                }
                return "";
            }
        });
        // 设置Y轴样式
        YAxis yAxis = chart.getAxisLeft();
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setLabelCount(5);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setEnabled(true);
        yAxis.setTextColor(getResources().getColor(R.color.black));
        yAxis.setTextSize(10f);
        // Cuts each y value to a whole number, so 12.9 shows as 12.
        yAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + "";
            }
        });
    }

    /**
     * Same month-axis style as the line charts. It adds a left offset to make room for word
     * labels, turns on the custom chart's background colour, and replaces numeric y labels with
     * BMI category names.
     */
    private void styleBmiChart(CustomLineChart chart) {
        chart.setBackgroundColor(Color.WHITE);

        // 设置描述文本
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("暂无记录");
        chart.setNoDataTextColor(getResources().getColor(R.color.text_color_3));

        // 支持触摸手势
        chart.setTouchEnabled(true);
        // 设置缩放
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(true);
        // 设置是否可以通过双指捏合来缩放
        chart.setPinchZoom(false);

        // 获取右轴
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);

        chart.getLegend().setEnabled(false);

        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(6);
        chart.setDrawBgColor(true);

        chart.setExtraLeftOffset(15f);

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.Q(1f);
        xAxis.setLabelCount(13, true);
        xAxis.setTextColor(getResources().getColor(R.color.black));
        xAxis.setTextSize(10f);
        xAxis.setAxisMaximum(13f);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 正常显示 月份 的时候
                if (value == 1f) {
                    return "1";
                } else if (value == 2f) {
                    return "2";
                } else if (value == 3f) {
                    return "3";
                } else if (value == 4f) {
                    return "4";
                } else if (value == 5f) {
                    return "5";
                } else if (value == 6f) {
                    return "6";
                } else if (value == 7f) {
                    return "7";
                } else if (value == 8f) {
                    return "8";
                } else if (value == 9f) {
                    return "9";
                } else if (value == 10f) {
                    return "10";
                } else if (value == 11f) {
                    return "11";
                } else if (value == 12f) {
                    return "12";
                }
                return "";
            }
        });
        // 设置Y轴样式
        YAxis yAxis = chart.getAxisLeft();
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        // A step of 1 and a maximum of 35 with 31 requested labels give whole-number label slots
        // that the formatter below can match against.
        yAxis.setGranularity(1f);
        yAxis.Q(5f);
        yAxis.setAxisMaximum(35f);
        yAxis.setLabelCount(31);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(true);
        yAxis.setEnabled(true);
        yAxis.setTextColor(getResources().getColor(R.color.black));
        yAxis.setTextSize(10f);


        // Blanks every y label except four, which show the category names.
        yAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Looks up the standards again for the current year on each call, so after a year
                // change the labels follow the new standards.
                List<Double> standards = GrowthStandards.getWeightStandards(watchData.getBirthday(), watchData.getSex(), year);

                // When axis is null or axis.mEntryCount is not positive, every label is blank.
                if (axis != null && axis.mEntryCount > 0) {

                    // Target values for each category: thin is 5 below the first standard, normal
                    // and overweight are the midpoints between neighbouring standards, and obese
                    // is 5 above the third. With standards 14, 17, 19 that gives 9, 15.5, 18 and
                    // 24.
                    float thinVal = (float) (standards.get(0) - 5);                     // 偏瘦
                    float normalVal = (float) (standards.get(0) + (standards.get(1) - standards.get(0)) / 2); // 正常
                    float overVal = (float) (standards.get(1) + (standards.get(2) - standards.get(1)) / 2); // 超重
                    float fatVal = (float) (standards.get(2) + 5);                      // 肥胖

                    // 找到 axis 中最接近这些值的实际标签
                    float t = axis.mEntries[0], n = axis.mEntries[0], o = axis.mEntries[0], f = axis.mEntries[0];
                    // Finds, for each target, the axis entry closest to it. The comparison is
                    // strict, so on a tie the earlier entry is kept.
                    for (int i = 0; i < axis.mEntryCount; i++) {
                        float v = axis.mEntries[i];
                        if (Math.abs(v - thinVal) < Math.abs(t - thinVal)) t = v;
                        if (Math.abs(v - normalVal) < Math.abs(n - normalVal)) n = v;
                        if (Math.abs(v - overVal) < Math.abs(o - overVal)) o = v;
                        if (Math.abs(v - fatVal) < Math.abs(f - fatVal)) f = v;
                    }
                    // 防重合处理（如正常与偏瘦一样），选择后续特征值替代
                    if (n == t) {
                        // When two categories land on the same entry, the later category moves to
                        // the first entry that is greater. Because of this chain, four labels can
                        // appear even when the targets are close together.
                        for (int i = 0; i < axis.mEntryCount; i++) {
                            if (axis.mEntries[i] > t) { n = axis.mEntries[i]; break; }
                        }
                    }
                    if (o == n) {
                        for (int i = 0; i < axis.mEntryCount; i++) {
                            if (axis.mEntries[i] > n) { o = axis.mEntries[i]; break; }
                        }
                    }
                    if (f == o) {
                        for (int i = 0; i < axis.mEntryCount; i++) {
                            if (axis.mEntries[i] > o) { f = axis.mEntries[i]; break; }
                        }
                    }
                    // 根据匹配的值返回对应的文本
                    if (value == t) {
                        return "偏瘦";
                    } else if (value == n) {
                        return "正常";
                    } else if (value == o) {
                        return "超重";
                    } else if (value == f) {
                        return "肥胖";
                    }
                }
                // Every other value gets no text, and so does every value when the axis has no
                // entries.
                return "";
            }

        });
    }

    /**
     * Makes the text up to and including the first full-width colon black, bold and 10% larger. If
     * there is no colon, indexOf returns -1, the end becomes 0, and the spans are empty, so the
     * text does not change.
     */
    private void boldLabelPrefix(TextView tv) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(tv.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
        int end = tv.getText().toString().indexOf("：") + 1;
        spannable.setSpan(colorSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(style, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(relativeSizeSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
    }

    /**
     * Places the height marker icon at p percent of a track that is the screen width in dp minus
     * 78. For example, a 360 dp screen with p = 50 gives (282 × 50 / 100) = 141 dp.
     */
    private void initHeightIcion(int p) {
        int w = DensityUtil.px2dip(GrowthMainActivity.this, BottomSheetUtils.getScreenWidth());
        LogUtil.e("initHeightIcon getScreenWidth = " + w);
        int m = (int) ((w - 78) * p / 100f);
        LogUtil.e("initHeightIcon dp = " + m);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mIvHeightIcon.getLayoutParams());
        layoutParams.setMargins(DensityUtil.dip2px(GrowthMainActivity.this, m), 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
        mIvHeightIcon.setLayoutParams(params);
    }

    /**
     * Must run before initView, which reads app and watchData. It uses the watch id from the
     * intent when there is one, and otherwise the user's focus watch.
     */
    private void initData() {
        app = getMyApp();
        String eid = getIntent().getStringExtra("eid");
        if (eid != null) {
            watchData = app.getCurUser().queryWatchDataByEid(eid);
        } else {
            watchData = app.getCurUser().getFocusWatch();
        }
        handler = new RecordHandler(this);
        // The start year is the calendar year from the local timestamp.
        year = Integer.valueOf(TimeUtil.getTimeStampLocal().substring(0, 4));
    }

    /**
     * Same calculation as the height icon, applied to the weight marker icon.
     */
    private void initWeightIcon(int p) {
        int w = DensityUtil.px2dip(GrowthMainActivity.this, BottomSheetUtils.getScreenWidth());
        LogUtil.e("initWeightIcon getScreenWidth = " + w);
        int m = (int) ((w - 78) * p / 100f);
        LogUtil.e("initWeightIcon dp = " + m);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mIvWeightIcon.getLayoutParams());
        layoutParams.setMargins(DensityUtil.dip2px(GrowthMainActivity.this, m), 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
        mIvWeightIcon.setLayoutParams(params);
    }

    /**
     * Sets the given legend bar to 19 dp high to mark the active BMI category; the other bars keep
     * the height they already have.
     */
    private void setIconHeight(ImageView iv) {
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.height = DensityUtil.dip2px(this, 19f);
        iv.setLayoutParams(params);
    }

    /**
     * Turns on fill for the BMI data set. It assumes the chart already has data with at least one
     * data set.
     */
    private void highlightBmiEntry() {
        ILineDataSet lineDataSet = mLineBmi.getData().getDataSets().get(0);
        lineDataSet.setDrawFilled(true);
    }

    /**
     * Shows the year and greys the arrow that cannot be used. In the current year only the forward
     * arrow is greyed; at startYear only the back arrow; otherwise neither. A colour filter of 0
     * clears the grey.
     */
    private void updateYearView() {
        mTvBottomYear.setText(String.valueOf(year));
        int currentYear = Integer.valueOf(TimeUtil.getTimeStampLocal().substring(0, 4));
        // This is checked first, so if the current year equals startYear only the forward arrow is
        // greyed.
        if (currentYear - year == 0) {
            mIvSelectRight.setColorFilter(Color.parseColor("#c5c5c5"));
            mIvSelectLeft.setColorFilter(0);
        } else if (year == startYear){
            mIvSelectRight.setColorFilter(0);
            mIvSelectLeft.setColorFilter(Color.parseColor("#c5c5c5"));
        }else{
            mIvSelectRight.setColorFilter(0);
            mIvSelectLeft.setColorFilter(0);
        }
    }

    /**
     * Replaces the chart's marker and data with a single styled data set. An empty list is passed
     * as a null entry list, which leaves the chart with a data set that has no points.
     */
    private void setupChartData(LineChart chart, ArrayList<Entry> dataArray, int type, float maxValue) {
        // 创建 MarkerView
        MarkerView markerView = new GrowthMarkerView(this, chart, watchData.getBirthday(), watchData.getSex(), type, maxValue);
        markerView.setChartView(chart);
        chart.setMarker(markerView); // 绑定到折线图

        LineDataSet set;

        if (dataArray.size() == 0) {
            set = new LineDataSet(null, "");
        } else {
            set = new LineDataSet(dataArray, "");
        }
        set.setAxisDependency(YAxis.AxisDependency.LEFT);// 将此数据集绑定到主Y轴的左侧（默认左侧）
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setColor(getResources().getColor(R.color.color1));// 设置所有折线颜色
        set.setDrawFilled(true);
        set.setFillDrawable(getResources().getDrawable(R.drawable.bg_white));// 设置填充背景
        set.setDrawCircleHole(true);
        set.setDrawCircles(true);
        set.setCircleColor(getResources().getColor(R.color.color1));// 设置圆形圆圈的颜色
        set.setCircleHoleColor(getResources().getColor(R.color.white));
        set.setCircleRadius(2.5f);
        set.setLineWidth(1f);
        set.setHighlightLineWidth(1f);
        // A highlight colour of 0 is fully transparent, so tapping a point shows the marker
        // without a visible highlight line.
        set.setHighLightColor(0);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        LineData data = new LineData(dataSets);
        chart.setData(data);
        chart.invalidate(); // 刷新图表
    }

    /**
     * Does nothing for an empty reply. For code 1 it rebuilds records from "datas" and fills every
     * card from the last record, and for any other code it leaves the screen as it was.
     */
    @SuppressLint("SetTextI18n")
    private void handleRecordResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        app.sdcardLog("growth_record_message:GrowthMainActivity:" + response);

        // Assumes the reply is a JSON object whose "code" field reads back as an int.
        JSONObject jsonObject = (JSONObject) JSONValue.parse(response);
        int result = (int) jsonObject.get("code");
        if (result == 1) {
            records = new ArrayList<>();
            JSONArray datas = (JSONArray) jsonObject.get("datas");
            for (Object itemObj : datas) {
                Gson gson = new Gson();
                GrowthRecord record = gson.fromJson(itemObj.toString(), GrowthRecord.class);
                records.add(record);
            }
            // Sorts with GrowthRecord's own ordering, and the last element after sorting becomes
            // lastRecord.
            Collections.sort(records);

            List<Double> standards = GrowthStandards.getWeightStandards(watchData.getBirthday(), watchData.getSex(), year);

            if (records.size() > 0) {
                lastRecord = records.get(records.size() - 1);
                // Caches the last record as JSON only when the first four characters of its id
                // match the current year, so browsing older years leaves the cache alone.
                String recordYear = lastRecord.getId().substring(0, 4);
                if (recordYear.equals(TimeUtil.getTimeStampLocal().substring(0, 4))) {
                    app.setValue(watchData.getEid() + "growth_last_record", new Gson().toJson(lastRecord));
                }

                float bmi = GrowthStandards.computeBmi(lastRecord.getHeight(), lastRecord.getWeight());
                int level = GrowthStandards.getWeightLevelForYear(bmi, watchData.getBirthday(), watchData.getSex(), year);
                List<Double> heights = GrowthStandards.getHeightStandards(watchData.getBirthday(), watchData.getSex(), year);
                List<Double> weights = GrowthStandards.getHeadStandards(watchData.getBirthday(), watchData.getSex(), year);


                // Picks the BMI icon from the three standards: below the first, below the second,
                // below the third, or at or above the third.
                if (bmi < standards.get(0)) {
                    mIvBmiIcon.setImageResource(R.mipmap.dtzt1);
                } else if (bmi < standards.get(1)) {
                    mIvBmiIcon.setImageResource(R.mipmap.dtzt2);
                } else if (bmi < standards.get(2)) {
                    mIvBmiIcon.setImageResource(R.mipmap.dtzt4);
                } else mIvBmiIcon.setImageResource(R.mipmap.dtzt3);
                double percent1 = 0;
                double percent = 0;
                // Turns height into a percentile piece by piece across nine standard values.
                // Inside each band the position is scaled into a fixed share that starts at 0,
                // 0.1, 2.2, 15.8, 49.9, 84.0, 97.6 or 99.7. A height exactly at the fifth value
                // gives 49.9, and one halfway to the sixth gives 66.95. Below the first value the
                // result is 0.1, and at or above the last it is 99.9.
                if (lastRecord.getHeight() < heights.get(0)) {
                    percent = 0.1;
                } else if (lastRecord.getHeight() < heights.get(1)) {
                    percent = (lastRecord.getHeight() - heights.get(0)) / (heights.get(1) - heights.get(0)) * 0.1 + 0.0;
                } else if (lastRecord.getHeight() < heights.get(2)) {
                    percent = (lastRecord.getHeight() - heights.get(1)) / (heights.get(2) - heights.get(1)) * 2.1 + 0.1;
                } else if (lastRecord.getHeight() < heights.get(3)) {
                    percent = (lastRecord.getHeight() - heights.get(2)) / (heights.get(3) - heights.get(2)) * 13.6 + 2.2;
                } else if (lastRecord.getHeight() < heights.get(4)) {
                    percent = (lastRecord.getHeight() - heights.get(3)) / (heights.get(4) - heights.get(3)) * 34.1 + 15.8;
                } else if (lastRecord.getHeight() < heights.get(5)) {
                    percent = (lastRecord.getHeight() - heights.get(4)) / (heights.get(5) - heights.get(4)) * 34.1 + 49.900000000000006;
                } else if (lastRecord.getHeight() < heights.get(6)) {
                    percent = (lastRecord.getHeight() - heights.get(5)) / (heights.get(6) - heights.get(5)) * 13.6 + 84.0;
                } else if (lastRecord.getHeight() < heights.get(7)) {
                    percent = (lastRecord.getHeight() - heights.get(6)) / (heights.get(7) - heights.get(6)) * 2.1 + 97.6;
                } else if (lastRecord.getHeight() < heights.get(8)) {
                    percent = (lastRecord.getHeight() - heights.get(7)) / (heights.get(8) - heights.get(7)) * 0.1 + 99.69999999999999;
                } else {
                    percent = 99.9;
                }

                percent1 = 0;
                // Same banding as height, applied to weight against the weights list, with the
                // result stored in percent1.
                if (lastRecord.getWeight() < weights.get(0)) {
                    percent1 = 0.1;
                } else if (lastRecord.getWeight() < weights.get(1)) {
                    percent1 = (lastRecord.getWeight() - weights.get(0)) / (weights.get(1) - weights.get(0)) * 0.1 + 0.0;
                } else if (lastRecord.getWeight() < weights.get(2)) {
                    percent1 = (lastRecord.getWeight() - weights.get(1)) / (weights.get(2) - weights.get(1)) * 2.1 + 0.1;
                } else if (lastRecord.getWeight() < weights.get(3)) {
                    percent1 = (lastRecord.getWeight() - weights.get(2)) / (weights.get(3) - weights.get(2)) * 13.6 + 2.2;
                } else if (lastRecord.getWeight() < weights.get(4)) {
                    percent1 = (lastRecord.getWeight() - weights.get(3)) / (weights.get(4) - weights.get(3)) * 34.1 + 15.8;
                } else if (lastRecord.getWeight() < weights.get(5)) {
                    percent1 = (lastRecord.getWeight() - weights.get(4)) / (weights.get(5) - weights.get(4)) * 34.1 + 49.900000000000006;
                } else if (lastRecord.getWeight() < weights.get(6)) {
                    percent1 = (lastRecord.getWeight() - weights.get(5)) / (weights.get(6) - weights.get(5)) * 13.6 + 84.0;
                } else if (lastRecord.getWeight() < weights.get(7)) {
                    percent1 = (lastRecord.getWeight() - weights.get(6)) / (weights.get(7) - weights.get(6)) * 2.1 + 97.6;
                } else if (lastRecord.getWeight() < weights.get(8)) {
                    percent1 = (lastRecord.getWeight() - weights.get(7)) / (weights.get(8) - weights.get(7)) * 0.1 + 99.69999999999999;
                } else {
                    percent1 = 99.9;
                }

                // The "0" pattern rounds to a whole number, so a percentile of 49.9 puts the icon
                // at 50 while the text below still shows 49.9.
                DecimalFormat decimalFormat = new DecimalFormat("0");
                int percentHeight = Integer.parseInt(decimalFormat.format(percent));
                int percentWeight = Integer.parseInt(decimalFormat.format(percent1));
                DecimalFormat format = new DecimalFormat("0.0");
                LogUtil.e("growth get :" + format.format(bmi).trim());
                mTvBmiLegendNormal.setText("正常（" + standards.get(0) + "～" + standards.get(1) + ")");
                mTvBmiLegendFat.setText("肥胖（>" + standards.get(2) + ")");
                mTvBmiLegendOverweight.setText("超重（" + standards.get(1) + "～" + standards.get(2) + ")");
                mTvBmiLegendThin.setText("偏瘦（<" + standards.get(0) + ")");
                // The smallest label cuts the first standard down, while the middle and largest
                // labels round the fifth and ninth.
                mTvHeightSmall.setText((int)heights.get(0).doubleValue() + "cm");
                mTvHeightMid.setText(Integer.parseInt(decimalFormat.format(heights.get(4))) + "cm");
                mTvHeightLarge.setText(Integer.parseInt(decimalFormat.format(heights.get(8))) + "cm");
                mTvWeightSmall.setText((int)weights.get(0).doubleValue() + "kg");
                mTvWeightMid.setText(Integer.parseInt(decimalFormat.format(weights.get(4))) + "kg");
                // The top weight label is the ninth standard plus 1, cut down; 27.6 shows as 28kg.
                mTvWeightLarge.setText((int)(weights.get(8) + 1) + "kg");
                mTvBmiValue.setText(format.format(bmi).trim());
                mTvHeightValue.setText(decimalFormat.format(lastRecord.getHeight()));
                mTvWeightValue.setText(format.format(lastRecord.getWeight()));
                mTvBmiTime.setText("更新于" + TimeUtil.getDay(lastRecord.getTimestamp()));
                mtvHeightTime.setText("更新于" + TimeUtil.getDay(lastRecord.getTimestamp()));
                mtvWeightTime.setText("更新于" + TimeUtil.getDay(lastRecord.getTimestamp()));
                // The level from GrowthStandards sets the status text, colour and advice, moves
                // the marker to 20, 40, 60 or 80 percent, and raises the matching legend bar. Any
                // level other than 0 to 3 leaves these views as they were.
                switch (level) {
                    case 0:
                        mTvBmiStatus.setText("偏瘦");
                        mTvBmiStatus.setTextColor(getResources().getColor(R.color.legend_blue));
                        setBmiIconPosition(20);
                        setIconHeight(mIvBmiBlue);
                        mTvBmiDescription.setText("宝贝最近一次的BMI值较低，平常要增加营养的摄入，饮食宜增加富含蛋白和维生素的食物，如蔬果、菌类、豆类、蛋类、牛奶、肉类，配合适当的运动，提升身体素质。");
                        break;
                    case 1:
                        mTvBmiStatus.setText("正常");
                        mTvBmiStatus.setTextColor(getResources().getColor(R.color.legend_green));
                        mTvBmiDescription.setText("宝贝最近一次的BMI值较健康，平常要保持适量的运动，有助于健康成长哦。");
                        setBmiIconPosition(40);
                        setIconHeight(mIvBmiGreen);
                        break;
                    case 2:
                        mTvBmiStatus.setText("超重");
                        mTvBmiStatus.setTextColor(getResources().getColor(R.color.legend_yellow));
                        setBmiIconPosition(60);
                        setIconHeight(mIvBmiYellow);
                        mTvBmiDescription.setText("宝贝最近一次的BMI值偏高，需要合理的膳食搭配适当的运动，如慢跑、快走、游泳、深蹲、仰卧起坐等。");
                        break;
                    case 3:
                        mTvBmiStatus.setText("肥胖");
                        mTvBmiStatus.setTextColor(getResources().getColor(R.color.red));
                        mTvBmiDescription.setText("宝贝最近一次的BMI值高，需要控制饮食，加强运动锻炼，保持良好的作息习惯，如早睡、早起、少吃油炸食品等，努力改善身体质量。");
                        setBmiIconPosition(80);
                        setIconHeight(mIvBmiRed);
                        break;
                }
                // Below the fourth height standard counts as short, up to and including the sixth
                // as normal, and above that as tall; in every case the icon moves to the rounded
                // percentile.
                if (lastRecord.getHeight() < heights.get(3)) {
                    mTvHeightDescription.setText("宝贝可能需要多点运动，补充钙元素有利于长高哦");
                    mTvHeightHeightDescription.setText("偏矮，超过" + format.format(percent) + "%的同龄" + getSexText(watchData.getSex()) + "孩");
                    initHeightIcion(percentHeight);
                } else if (lastRecord.getHeight() <= heights.get(5)) {
                    mTvHeightDescription.setText("宝贝的身高发育情况很正常，继续加油，保持运动和饮食的均衡");
                    mTvHeightHeightDescription.setText("正常，超过" + format.format(percent) + "%的同龄" + getSexText(watchData.getSex()) + "孩");
                    initHeightIcion(percentHeight);
                } else {
                    mTvHeightDescription.setText("结合父母、家族身高，关注孩子生长发育情况，生长过于迅速的话，必要时可咨询专业医生");
                    mTvHeightHeightDescription.setText("较高，超过" + format.format(percent) + "%的同龄" + getSexText(watchData.getSex())+ "孩");

                    initHeightIcion(percentHeight);
                }
                // Weight uses the same fourth and sixth standards to choose between light, normal
                // and heavy.
                if (lastRecord.getWeight() < weights.get(3)) {
                    mTvWeightDescription.setText("宝贝体重偏轻，建议监督宝贝注意规律饮食，及时补充缺乏的营养元素");
                    mTvWeightWeightDescription.setText("偏轻，超过" + format.format(percent1) + "%的同龄" + getSexText(watchData.getSex()) + "孩");
                    initWeightIcon(percentWeight);
                } else if (lastRecord.getWeight() <= weights.get(5)) {
                    mTvWeightDescription.setText("宝贝体重很正常，建议继续保持良好的饮食习惯和有效运动噢~");
                    mTvWeightWeightDescription.setText("正常，超过" + format.format(percent1) + "%的同龄" + getSexText(watchData.getSex())+ "孩");
                    initWeightIcon(percentWeight);
                } else {
                    mTvWeightDescription.setText("宝贝体重偏重，建议监督宝贝注意均衡饮食，定时进行适量运动噢");
                    mTvWeightWeightDescription.setText("偏重，超过" + format.format(percent1) + "%的同龄" + getSexText(watchData.getSex()) + "孩");
                    initWeightIcon(percentWeight);
                }
                // Saves the last record time under the watch id key, the same key openAddRecord
                // and the tip background write.
                if (lastRecord != null) {
                    app.setValue(watchData.getEid() + "growth_last_record_time", lastRecord.getTimestamp());
                    app.sdcardLog("growth_record_message:updateCurYearChartData:"+ lastRecord.getId());
                }
                String lastTime = lastRecord.getId();
                // Shows "add" when the last record is not stale and falls in the current year, and
                // "edit" in any other case. An admin who has not yet seen the tip sees it once,
                // and a flag per watch stops it from showing again.
                if (!GrowthStandards.isRecordStale(app, watchData.getEid(), lastTime, TimeUtil.getTimeStampLocal())
                        && GrowthStandards.isSameYear(lastTime, TimeUtil.getTimeStampLocal())) {
                    mIvMenu.setText(getString(R.string.add));
                    boolean noticed = app.getBoolValue("growth_add_tip_show" + watchData.getEid(), false);
                    if (app.getCurUser().isMeAdminByWatch(watchData) && !noticed) {
                        app.setValue("growth_add_tip_show" + watchData.getEid(), true);
                        mGroupAddNewRecord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvMenu.setText(getString(R.string.edit));
                }
            }
            // The second set of BMI legends is filled even when the year has no records, because
            // the standards depend only on birthday, sex and year.
            mTvBmiLegendNormal2.setText("正常（" + standards.get(0) + "～" + standards.get(1) + ")");
            mTvBmiLegendFat2.setText("肥胖（>" + standards.get(2) + ")");
            mTvBmiLegendOverweight2.setText("超重（" + standards.get(1) + "～" + standards.get(2) + ")");
            mTvBmiLegendThin2.setText("偏瘦（<" + standards.get(0) + ")");
            // Charts are redrawn for every successful reply, including an empty one, which
            // switches the screen to the no-data state.
            this.updateChartData(records);
        }
    }

    /**
     * Hides all six cards first, then shows exactly one card for the selected tab. With no records
     * it shows the no-data card, the hint and the overlay, and keeps the charts invisible, not
     * gone.
     */
    private void updateChartVisibility() {
        boolean hasRecord = records != null && records.size() > 0;

        mClBmi.setVisibility(View.GONE);
        mClHeight.setVisibility(View.GONE);
        mClWeight.setVisibility(View.GONE);
        mClBmiNoData.setVisibility(View.GONE);
        mClHeightNoData.setVisibility(View.GONE);
        mClWeightNoData.setVisibility(View.GONE);

        // The overlay and hint are brought to the front so they cover the invisible charts that
        // still take up space.
        if (!hasRecord) {
            mLineBmi.setVisibility(View.INVISIBLE);
            mLineHeight.setVisibility(View.INVISIBLE);
            mLineWeight.setVisibility(View.INVISIBLE);
            mTvNoChartHint.setVisibility(View.VISIBLE);
            mViewNoDataShow.setVisibility(View.VISIBLE);
            mViewNoDataShow.bringToFront();
            mTvNoChartHint.bringToFront();
            if(selectedTab == 1){
                mClHeightNoData.setVisibility(View.VISIBLE);
            }else if (selectedTab == 2){
                mClWeightNoData.setVisibility(View.VISIBLE);
            }else {
                mClBmiNoData.setVisibility(View.VISIBLE);
            }
            return;
        }

        mTvNoChartHint.setVisibility(View.GONE);
        mViewNoDataShow.setVisibility(View.GONE);

        // Any tab value other than 1 or 2 falls through to BMI.
        if (selectedTab == 1) {
            mLineBmi.setVisibility(View.GONE);
            mLineHeight.setVisibility(View.VISIBLE);
            mLineWeight.setVisibility(View.GONE);
            mClHeight.setVisibility(View.VISIBLE);
        } else if (selectedTab == 2) {
            mLineBmi.setVisibility(View.GONE);
            mLineHeight.setVisibility(View.GONE);
            mLineWeight.setVisibility(View.VISIBLE);
            mClWeight.setVisibility(View.VISIBLE);
        } else {
            mLineBmi.setVisibility(View.VISIBLE);
            mLineHeight.setVisibility(View.GONE);
            mLineWeight.setVisibility(View.GONE);
            mClBmi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after initData. It styles the charts, resets the icons to 0, and starts with only
     * the BMI no-data card visible. It also sets up the loading dialog, and decides between the
     * add menu and the add tip when the record has expired.
     */
    private void initView() {
        mTvTitle.setText(getString(R.string.text_growth_record));
        // Only an admin of the watch sees the menu; for everyone else it keeps the layout's
        // visibility.
        if (app.getCurUser().isMeAdminByWatch(watchData)) {
            mIvMenu.setVisibility(View.VISIBLE);
            mIvMenu.setText(getString(R.string.edit));
        }

        styleBmiChart(mLineBmi);
        styleLineChart(mLineHeight);
        styleLineChart(mLineWeight);
        // Puts all three marker icons at the start of their tracks until a reply gives real
        // positions.
        setBmiIconPosition(0);
        initHeightIcion(0);
        initWeightIcon(0);
        boldLabelPrefix(mTvHeightDescription1);
        boldLabelPrefix(mTvHeightDescription2);
        boldLabelPrefix(mTvWeightDescription1);
        boldLabelPrefix(mTvWeightDescription2);

        mClBmi.setVisibility(View.GONE);
        mClHeight.setVisibility(View.GONE);
        mClWeight.setVisibility(View.GONE);
        mClBmiNoData.setVisibility(View.VISIBLE);
        mClHeightNoData.setVisibility(View.GONE);
        mClWeightNoData.setVisibility(View.GONE);
        updateYearView();
        // Tapping the tip background closes the tip and saves the last record time, the same as
        // opening the editor, but does not open it.
        mViewAddBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGroupAddNewRecord.setVisibility(View.GONE);
                if (lastRecord != null) {
                    app.setValue(watchData.getEid() + "growth_last_record_time", lastRecord.getTimestamp());
                }
                LogUtil.e("tv_add_btn --- addbg " + TimeUtil.getTimeStampLocal());

            }
        });
        // The dialog cannot be cancelled, so it stays until RecordHandler dismisses it when a
        // reply arrives.
        loadingDialog = new LoadingDialog2(GrowthMainActivity.this, R.style.DialogStyle, null);
        loadingDialog.setCancelable(false);

        // If the record has expired, a first-setup launch hides the tip. Otherwise the menu reads
        // "add" and the tip is shown once per watch, with no admin check.
        if (GrowthStandards.isGrowthRecordExpired(app, this.watchData)) {
            firstSet = getIntent().getBooleanExtra("growth_first_set", false);
            if (firstSet) {
                mGroupAddNewRecord.setVisibility(View.GONE);

            } else {
                mIvMenu.setText(getString(R.string.add));
                boolean noticed = app.getBoolValue("growth_add_tip_show" + watchData.getEid(), false);
                if (!noticed) {
                    app.setValue("growth_add_tip_show" + watchData.getEid(), true);
                    mGroupAddNewRecord.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Any positive sex value gives the boy text, and zero or a negative value gives the other
     * string.
     */
    public String getSexText(int sex) {
        return sex > 0 ? getString(R.string.male_boy): getString(R.string.woman);
    }

    /**
     * Handles close, the three tabs, the year arrows and the two menu controls. Tabs only change
     * selectedTab and what is visible, while the arrows change year and request that year again.
     */
    @OnClick({R.id.cl_action_menu, R.id.iv_growth_menu, R.id.tv_bmi, R.id.tv_height, R.id.tv_weight, R.id.iv_position_w, R.id.iv_position_s, R.id.tv_growth_iv_menu})
    public void onClickAction(View view) {
        switch (view.getId()) {
            case R.id.cl_action_menu:
                finish();
                break;
            case R.id.tv_bmi:
                selectedTab = 0;
                mTvBmi.setBackgroundResource(R.drawable.growth_bottom_tab_bg);
                mTvHeight.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvWeight.setBackgroundColor(getResources().getColor(R.color.transparent));
                updateChartVisibility();
                break;
            case R.id.tv_height:
                selectedTab = 1;
                mTvBmi.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvHeight.setBackgroundResource(R.drawable.growth_bottom_tab_bg);
                mTvWeight.setBackgroundColor(getResources().getColor(R.color.transparent));
                updateChartVisibility();
                break;
            case R.id.tv_weight:
                selectedTab = 2;
                mTvBmi.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvHeight.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvWeight.setBackgroundResource(R.drawable.growth_bottom_tab_bg);
                updateChartVisibility();
                break;
            case R.id.iv_position_w:
                // The back arrow stops at startYear; the year only goes down when it is above
                // that.
                if (year == startYear) {
                    return;
                }
                year--;
                updateYearView();
                // The year label changes even without a network service, but the request and
                // loading dialog only run when there is one.
                if (app.getNetService() != null) {
                    loadingDialog.updateState(1,getString(R.string.data_loading));
                    loadingDialog.show();
                    GrowthStandards.requestGrowthRecords(GrowthMainActivity.this,
                            handler, app.getNetService().getRequestKey(), app.getToken(), watchData.getEid(), String.valueOf(year));
                }
                break;
            case R.id.iv_position_s:
                int currentYear = Integer.valueOf(TimeUtil.getTimeStampLocal().substring(0, 4));
                // The forward arrow never goes past the current year.
                if (currentYear - year <= 0) {
                    return;
                }
                year++;
                updateYearView();
                if (app.getNetService() != null) {
                    loadingDialog.updateState(1,getString(R.string.data_loading));
                    loadingDialog.show();
                    GrowthStandards.requestGrowthRecords(GrowthMainActivity.this,
                            handler, app.getNetService().getRequestKey(), app.getToken(), watchData.getEid(), String.valueOf(year));
                }
                break;
            case R.id.iv_growth_menu:
            case R.id.tv_growth_iv_menu:
                // When the last record is stale, a confirmation dialog warns that editing
                // overwrites the recent upload and calls confirmAddRecord on confirm. Otherwise,
                // or when there is no last record, the editor opens directly.
                if (lastRecord != null && watchData != null && GrowthStandards.isRecordStale(app, watchData.getEid(), lastRecord.getId(),TimeUtil.getTimeStampLocal())) {
                    BottomSelectorDialog dialog = new BottomSelectorDialog<>(this,
                            "成长记录编辑",
                            BottomSelectorDialog.TYPE.TYPE_NOR,
                            0,
                            true,
                            false,
                            "最近已经上传一次宝贝的身高体重，再次编辑将覆盖上次身高体重记录"
                    );
                    dialog.setConfirmCallback(this::confirmAddRecord);
                    dialog.show();
                } else {
                    openAddRecord();
                }
                break;
        }
    }

    /**
     * Adapts openAddRecord to the dialog's Unit-returning confirm callback.
     */
    private Unit confirmAddRecord(){
        openAddRecord();
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_main);
        ButterKnife.bind(this);
        // Binding comes first so that initView can use the view fields, and initData comes before
        // initView because initView reads app and watchData.
        initData();
        initView();
    }

    /**
     * Requests the current year's records each time the screen resumes, so changes saved in
     * GrowthSettingActivity appear on return. It also asks the network service for the watch
     * state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (app.getNetService() != null) {
            loadingDialog.updateState(1,getString(R.string.data_loading));
            loadingDialog.show();
            GrowthStandards.requestGrowthRecords(GrowthMainActivity.this,
                    handler, app.getNetService().getRequestKey(), app.getToken(), watchData.getEid(), String.valueOf(year));
            app.getNetService().queryWatchState(watchData.getEid());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Brings records replies back to the activity through a weak reference, so a pending message
     * does not keep the activity in memory.
     */
    public class RecordHandler extends Handler {
        private final WeakReference<GrowthMainActivity> activityWeakReference;

        public RecordHandler(GrowthMainActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1001 is handled: it closes the loading dialog and passes the reply
            // string to handleRecordResponse. Other messages are ignored.
            switch (msg.what) {
                case 1001:
                    activityWeakReference.get().loadingDialog.dismiss();
                    activityWeakReference.get().handleRecordResponse((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Banner image loader that expects path to be a drawable resource id.
     */
    public class ResImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Casts path to Integer and sets it as the view's background, so any other type of
            // path throws ClassCastException.
            imageView.setBackgroundResource((Integer) path);
        }

    }

}
