/*
 * Shows one metric's ranking as a bar chart. newInstance stores three strings as arguments, and
 * onCreate reads them back. onActivityCreated then finds the chart, styles it, and calls
 * loadChartData. loadChartData picks a title from type, parses the lamination JSON into bars and
 * hands them to setBarChartData. The chart field is set only in bindChart, so initChart,
 * loadChartData and parseBarEntries rely on the bind, init, load order in onActivityCreated.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.BarData;
import com.welderex.wear.RoundedBarChartRenderer;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.Sport2Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSportRankFragment extends Fragment {
    /**
     * JSON array text where each object holds an integer string under "v". parseBarEntries turns
     * it into bars, and Sport2Utils also reads it to build the x labels.
     */
    private String lamination;
    /**
     * Checked against "1" and "2" in loadChartData; any other value falls through to the step
     * title.
     */
    private String type;//0步数，1卡路里，2距离
    /**
     * Passed with the x labels to Sport2Utils.matchSportArrayAtPos; read from the argument key
     * "rangerank".
     */
    private String rangeRank;
    /**
     * Null until bindChart runs, so every chart call must come after it.
     */
    private BarChart chart;
    /**
     * Sets styling only, no data. It must run before loadChartData, because parseBarEntries
     * overwrites the right-axis maximum of 100 set here.
     */
    private void initChart(){
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.sport_no_data_tip));

        // 设置触摸禁用
        chart.setTouchEnabled(false);
        //设置缩放
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);

        // 不显示左边的Y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(4f);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(-1f);
        // Bars are placed at x equal to their array index, so only entries up to index 20 fall
        // inside this axis.
        xAxis.setAxisMaximum(20f);
        xAxis.setLabelCount(22);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 10f}, 0f));
        xAxis.setGridColor(Color.parseColor("#12000000"));
        xAxis.setTextColor(getResources().getColor(R.color.color_CB18));
        xAxis.setTextSize(11f);
        xAxis.setYOffset(8f);

        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis x = "+value);
                // Only two positions get text: x 0 reads "5%" and x 19 reads "100%". Every other
                // position, including 6, 12 and 18, gets an empty string, so the rest of the axis
                // stays blank.
                if(value == 0){
                    return "5%";
                }else if(value == 6){
                    return "";
                }else if(value == 12){
                    return "";
                }else if(value == 18){
                    return "";
                }else if(value == 19){
                    return "100%";
                }else{
                    return "";
                }
            }
        });
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        // Default ceiling. parseBarEntries replaces it with the largest "v" whenever that is above
        // zero.
        rightAxis.setAxisMaximum(100f);
        rightAxis.Q(0f);
        // Forcing the count spreads exactly five labels evenly from bottom to top; with a ceiling
        // of 100 they read 0, 25, 50, 75, 100.
        rightAxis.setLabelCount(5, true);
        rightAxis.setTextColor(getResources().getColor(R.color.color_CB18));
        rightAxis.setTextSize(11f);
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast drops the fraction, so a label at 37.5 shows as "37".
                return ""+(int)value;
            }
        });
        //自定义柱图渲染
        chart.setRenderer(new RoundedBarChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
    }

    /**
     * getView is non-null only after onCreateView, which is why this runs from onActivityCreated.
     */
    private void bindChart(){
        chart = getView().findViewById(R.id.sports_syn_week_chart);
    }

    /**
     * The argument keys written here must match the ones onCreate reads; note the lowercase
     * "rangerank".
     */
    public static NewSportRankFragment newInstance(
            String lamination,
            String type,
            String rangeRank
    ){
        NewSportRankFragment fragment = new NewSportRankFragment();
        Bundle data = new Bundle();
        data.putString("lamination",lamination);
        data.putString("type",type);
        data.putString("rangerank",rangeRank);
        fragment.setArguments(data);

        return fragment;
    }
    /**
     * Puts one bar data set on the right axis and redraws. It returns without touching the chart
     * when the label array is null or empty; the labels are used only for that check.
     */
    public static void setBarChartData(String chartName,final String[] xAxisVales,
                                       ArrayList<BarEntry> yValues,
                                       BarChart mBarChart,boolean setGradientColor,
                                       String color){
        if (xAxisVales == null || xAxisVales.length ==0)
            return;
        LogUtil.e("setBarChartValue  barEntries:"+yValues);

        BarDataSet barDataSet1 = new BarDataSet(yValues, chartName);
        barDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // 不显示图例
        mBarChart.getLegend().setEnabled(false);

        //设置柱形图的颜色
        barDataSet1.setColor(Color.parseColor(color));
        // The highlight colour matches the bars only when setGradientColor is false; loadChartData
        // passes true, so the highlight keeps its default.
        if(!setGradientColor) {
            barDataSet1.setHighLightColor(Color.parseColor(color));
        }
        BarData barData = new BarData(barDataSet1);
        barData.setDrawValues(false);
        //添加后设置宽度
        barData.setBarWidth(0.4f);
        mBarChart.setData(barData);
        mBarChart.invalidate();
    }
    public void loadChartData(){
        String chartName;//不同类型对应不同的描述
        // type must be non-null here; it comes straight from the fragment arguments.
        if(type.equals("1")){
            chartName = getString(R.string.calorie_burning_ranking);
        }else if(type.equals("2")){
            chartName = getString(R.string.distance_ranking);
        }else{
            chartName = getString(R.string.step_counting_ranking);
        }

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        // The labels and the bars are both derived from the same lamination text.
        String[] strings = Sport2Utils.parseXValsPageByLamin(lamination,"k");
        barEntries.addAll(parseBarEntries(lamination));
        setBarChartData(chartName,strings, barEntries,
                chart,
                true,"#FF6E00");
        //获取当前用户的下标
        Sport2Utils.matchSportArrayAtPos(strings,rangeRank);
    }
    /**
     * Each array element i becomes BarEntry(i, v). For example, [{"v":"30"},{"v":"75"}] gives
     * (0,30) and (1,75) and sets the right-axis maximum to 75. Any failure (bad JSON, a missing
     * "v", a non-integer value) is caught: entries parsed before it are kept and the axis maximum
     * is left unchanged.
     */
    public List<BarEntry> parseBarEntries(String data) {
        List<BarEntry> entries = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int maxNum = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                int v = Integer.valueOf(jsonObject.getString("v"));
                if(v > maxNum){
                    maxNum = v;
                }
                entries.add(new BarEntry(i,v));
            }
            // With an empty array or all-zero values, the ceiling stays at the 100 set in
            // initChart.
            if(maxNum > 0)
                chart.getAxisRight().setAxisMaximum(maxNum);
        }catch (Exception e){
            e.printStackTrace();
        }


        return entries;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindChart();
        initChart();
        loadChartData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments, data is null.
        Bundle data = getArguments();
        lamination = data.getString("lamination");
        type = data.getString("type");
        rangeRank = data.getString("rangerank");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_sports_rank_content, container, false);
    }
}
