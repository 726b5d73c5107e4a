/*
 * Shows one watch's step history as a month bar chart of daily totals and a detail panel with one
 * day's chart, step count, distance and calories. onCreate fills the shared fields monthJson,
 * dailyData, totals and selectedDate with defaults and draws them. It then asks the steps endpoint
 * for the past month and for today. Each successful response is parsed into those same fields, and
 * a handler message then redraws the view: 1 for the month chart, any other code for the detail
 * panel. Tapping a month bar that has steps fetches that day and redraws the detail panel.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.welderex.wear.ChartEntry;
import com.welderex.wear.IntCallback;
import com.welderex.wear.BarChartEntry;
import com.welderex.wear.ChartHighlight;
import com.welderex.wear.ValueSelectionListener;
import com.welderex.wear.DomainConfig;
import com.tencent.tauth.Tencent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MyHandler;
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

import net.minidev.json.JSONObject;

public class SportStepsActivity extends NormalActivity {

    private WatchData watchData;
    private MyHandler handler;
    private String startDate;
    private String endDate;
    private String targetLevel;
    private BarChart monthChart;
    private BarChart dayChart;
    private TextView stepsText;
    private TextView targetText;
    private TextView dateText;
    private TextView distanceUnitText;
    private TextView calorieUnitText;
    private TextView distanceValue;
    private TextView calorieValue;
    private TextView distanceLabel;
    private TextView calorieLabel;
    private String monthJson;
    private List<Map<String,String>> dailyData;
    private Map<String,String> totals;
    private String selectedDate;

    /**
     * Looks up the watch by the "watchEid" intent extra; fetchSteps later reads its eid, so this
     * must run before any request. Handler codes: 1 redraws the month chart, every other code (2
     * in use) redraws the detail panel.
     */
    private void initHandler(){
        String watchEid = getIntent().getStringExtra("watchEid");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchEid);
        handler = new MyHandler(this, new IntCallback() {
            @Override
            public void onResult(int requestCode) {
                if(requestCode == 1){
                    updateMonthView();
                }else{
                    updateDetailView();
                }
            }
        });
    }

    /**
     * Runs only when the response code is 0; otherwise the previous day data, totals and
     * selectedDate stay as they were. The day's object sits inside "datajs" under the requested
     * date string, so key must match the stime that was sent.
     */
    private void parseDayResult(String response,String key){
        int returnCode = Sport2Utils.getIntFromResult(response,"code");
        if(returnCode == 0){
            String datajs = Sport2Utils.getStringFromResult(response,"datajs");
            String data = Sport2Utils.getStringFromResult(datajs,key);
            String datalist = Sport2Utils.getStringFromResult(data,"datalist");
            // The totals replace the distance and calorie values computed from steps in
            // updateDetailView, but only when they are non-empty strings.
            totals.put("totalkilocalorie",Sport2Utils.getStringFromResult(data,"totalkilocalorie"));
            totals.put("totalkilometer",Sport2Utils.getStringFromResult(data,"totalkilometer"));
            // The parser writes the per-interval entries into the existing dailyData list, which
            // the detail chart draws from.
            Sport2Utils.parseCurDaysData(dailyData,datalist.toString());
            selectedDate = key;
        }
    }

    /**
     * Replaces monthJson only when the response code is 0, so a failed reply leaves the default or
     * last month data on the chart.
     */
    private void parseMonthResult(String response){
        int returnCode = Sport2Utils.getIntFromResult(response,"code");
        if(returnCode == 0){
            monthJson = Sport2Utils.parseSportMonthListByResult(response);
        }
    }

    /**
     * Draws dailyData into the day chart; the helper's return value is used as the day's step
     * total, and distance and calories are derived from it.
     */
    private void updateDetailView(){
        LogUtil.e("SportStepsActivity   updateDetailChartView --- mSportCurDaysData = " + dailyData);
        int steps = Sport2Utils.setBarChartLoadData(this, dailyData, dayChart);
        stepsText.setText(steps+"");
        targetText.setText(getString(R.string.sport_switch_current_nextday_steps_target,new Object[]{targetLevel}));
        dateText.setText(TimeUtil.getMonthDay(selectedDate));

        calorieLabel.setText(getString(R.string.sport_switch_count_calory));
        calorieValue.setText(Integer.toString(StepsUtil.calcCalBySteps(myApp, String.valueOf(steps))));
        calorieUnitText.setText(getString(R.string.sport_calory_unit));
        double meters = StepsUtil.calcMeterBySteps(myApp, String.valueOf(steps));
        String searchDistance = StepsUtil.formatKiloByMeter(StepsUtil.calcMeterBySteps(myApp, String.valueOf(steps)), getString(R.string.sport_distance_km_best_unit), getString(R.string.sport_distance_m_best_unit));
        // The formatted distance carries its unit text at the end, which is cut off so the unit
        // can go in its own view. Above 1000 m two trailing characters are removed, and between 0
        // and 1000 m one. For example, 1500 m takes the first branch and 500 m the second. Zero
        // steps give 0 m, so both values are hidden and the units show "--".
        if(meters > 1000){
            distanceValue.setText(searchDistance.substring(0,searchDistance.length()-2));
            distanceValue.setVisibility(View.VISIBLE);
            calorieValue.setVisibility(View.VISIBLE);
            distanceUnitText.setText(getString(R.string.sport_distance_km_best_unit));
        }else if(meters > 0){
            distanceValue.setText(searchDistance.substring(0,searchDistance.length()-1));
            distanceValue.setVisibility(View.VISIBLE);
            calorieValue.setVisibility(View.VISIBLE);
            distanceUnitText.setText(getString(R.string.sport_distance_m_best_unit));
        }else{
            distanceValue.setVisibility(View.GONE);
            calorieValue.setVisibility(View.GONE);
            distanceUnitText.setText("--");
            calorieUnitText.setText("--");
        }
        String localLab = getString(R.string.sport_step_head_distance_);
        distanceLabel.setText(localLab);
        // Server totals win over the step-based estimates. Because totals is never cleared, a day
        // whose reply has no totals keeps the values from the last day that had them.
        if(totals.get("totalkilometer") != null && !"".equals(totals.get("totalkilometer"))){
            String searchDistanceRes = totals.get("totalkilometer");
            String localDistance = getString(R.string.sport_distance_km_best_unit);
            distanceLabel.setText(getString(R.string.sport_step_head_distance_));
            distanceValue.setText(totals.get("totalkilometer"));
            distanceUnitText.setText(getString(R.string.sport_distance_km_best_unit));
        }

        if(totals.get("totalkilocalorie") != null && !"".equals(totals.get("totalkilocalorie"))){
            String calorie = totals.get("totalkilocalorie");
            String kiloCalory = getString(R.string.sport_calory_unit);
            calorieLabel.setText(getString(R.string.sport_switch_count_calory));
            calorieValue.setText(totals.get("totalkilocalorie"));
            calorieUnitText.setText(getString(R.string.sport_calory_unit));
        }
    }

    /**
     * Rebuilds the month chart from monthJson: x labels come from each entry's "k" field and bar
     * heights from the same data. The zoom call sizes the view from the label count and 10, and
     * the listener is attached with the last index, the most recent day.
     */
    private void updateMonthView(){
        LogUtil.e("SportStepsActivity  updateViewByResult --- mMonthJsonData = " + monthJson);
        ArrayList<BarChartEntry> yVals = new ArrayList<>();
        String[] xVals = Sport2Utils.parseXValsPageByLamin(monthJson, "k");
        yVals.addAll(Sport2Utils.parseYValsBarEntryMDataExt(monthJson));
        Sport2Utils.setBarchartZoomCount(monthChart, xVals.length,10);
        Sport2Utils.setBarChartValue("", xVals, yVals, monthChart,true,"#ff8846");
        Sport2Utils.setChartViewMoveClick(monthChart, xVals.length - 1, new ValueSelectionListener() {
            @Override
            public void onValueSelected(ChartEntry e, int dataSetIndex, ChartHighlight h) {
                // Bars with no steps are ignored. Otherwise the entry's attached data is used as
                // the date string and sent as both start and end with type 1, so only the detail
                // panel refreshes.
                if(e.getY() > 0){
                    String selectedDate = (String) e.getData();
                    fetchSteps(selectedDate,selectedDate,1);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Configures both charts before anything is drawn, then queues redraws of the default data so
     * the screen is filled before any network reply. Both messages need dailyData, totals and
     * monthJson, which initData must set first.
     */
    private void initCharts(){
        Sport2Utils.initChartParms(monthChart);
        Sport2Utils.initChartParms(dayChart);
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(1);
    }

    /**
     * Sets the range from one month back to today. Calendar.MONTH is zero-based, so +1 turns it
     * into a calendar month; for example, index 1 for the second month becomes 2. The day fields
     * start as today, matching the second request in onCreate.
     */
    private void initData(){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH,-1);
        startDate = TimeUtil.getNormalDateByYMD(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DATE));
        endDate = TimeUtil.getDay();
        selectedDate = endDate;
        // The target text is shown as received; a missing extra becomes a null argument to the
        // format string.
        targetLevel = getIntent().getStringExtra("steps_target_level");
        dailyData = new ArrayList<>();
        totals = new HashMap<>();
        dailyData.addAll(Sport2Utils.initSportListByDefaultData());
        monthJson = Sport2Utils.initSportMonthListByDefaultData();
    }

    /**
     * Until data arrives, the distance and calorie numbers are hidden and their units read "--";
     * updateDetailView shows them again only for a positive distance.
     */
    private void initView(){
        TextView title = (TextView) findViewById(R.id.type_title);
        title.setText(R.string.sport_all_data_name_steps);
        View backImage = findViewById(R.id.type_option_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        monthChart = (BarChart) findViewById(R.id.month_chart);
        dayChart = (BarChart) findViewById(R.id.chart);
        stepsText = findViewById(R.id.detail_value);
        targetText = findViewById(R.id.detail_target);
        dateText = findViewById(R.id.detail_date);
        distanceUnitText = findViewById(R.id.detail_distance_unit);
        calorieUnitText = findViewById(R.id.detail_calorie_unit);
        distanceLabel = findViewById(R.id.detail_distance_label);
        calorieLabel = findViewById(R.id.detail_calorie_label);
        distanceValue = findViewById(R.id.detail_distance);
        calorieValue = findViewById(R.id.detail_calorie);
        String localLab = getString(R.string.sport_step_head_distance_);
        distanceLabel.setText(localLab);
        distanceValue.setVisibility(View.GONE);
        distanceUnitText.setText("--");
        calorieLabel.setText(getString(R.string.sport_switch_count_calory));
        calorieValue.setVisibility(View.GONE);
        calorieUnitText.setText("--");
        findViewById(R.id.type_bt).setVisibility(View.VISIBLE);
        findViewById(R.id.type_bt).setBackgroundResource(R.drawable.icon_share);
        // Turns the chart detail layout into a local file and opens the share dialog with that
        // file, a headline and a page address.
        findViewById(R.id.type_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String file = ShareUtil.getLocalShareFile((RelativeLayout) findViewById(R.id.sport_chart_detail_layout));
                DialogUtil.shareLocalFileToPlat(SportStepsActivity.this,
                        getString(R.string.sport_share_headline_title),
                        "http://www.watchmaker.example/product_all.html",
                        file);
            }
        });
    }

    /**
     * Sends one request to the getDaySteps endpoint; type 0 asks for the range as month data and 1
     * for a single day. The session key and token are read at call time.
     */
    private void fetchSteps(String stime,String etime,final int type){
        //type :0month 1day
        JSONObject baseObj = new JSONObject();
        baseObj.put("eid", watchData.getEid());
        baseObj.put("stime", stime);
        baseObj.put("etime", etime);
        baseObj.put("type", type);
        final String params = baseObj.toJSONString();
        NetworkRequestUtils.getInstance(this).getNetWorkRequest(params,
                myApp.getNetService().getSessionKey(),
                myApp.getToken(),
                DomainConfig.getInstance().getXunKidsStepsDomain() + "/v2/getDaySteps",
                new NetworkRequestUtils.OperationCallback() {
                    @Override
                    public void onFail(String response) {
                        LogUtil.e("result:" + response);
                    }
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.e("result:" + response);
                        // Parsing updates the shared fields first; the handler message then
                        // redraws from them. With type 1, stime is also the key used to find that
                        // day in the response.
                        if(type == 0){
                            parseMonthResult(response);
                            handler.sendEmptyMessage(1);
                        }else{
                            parseDayResult(response,stime);
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand the share result back to the Tencent SDK
        if (requestCode == 10104){
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the handler and watch must exist before initCharts and fetchSteps use
        // them, and initData must fill the defaults before the queued redraws run. The two
        // requests are independent, so their replies may arrive in either order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_steps);
        initHandler();
        initData();
        initView();
        initCharts();
        fetchSteps(startDate,endDate,0);
        fetchSteps(endDate,endDate,1);
    }
}
