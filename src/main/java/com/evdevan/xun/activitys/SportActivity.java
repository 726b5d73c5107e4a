/*
 * Shows one watch's sport home page: today's steps against a target, a bar chart, distance and
 * calories, step rank, the latest run, and entries to the detail pages. onCreate resolves the
 * watch and handler, builds the views, then calls loadSnapshot, whose success calls loadDaySteps,
 * whose success posts codes 1 and 2 to uiHandler to bind the rank/running and steps sections.
 * Cloud replies arrive in doCallBack: pushed step data rebinds the steps section, device info is
 * saved, and a target setting updates the progress bar. The fields snapshotData, dailyData,
 * totalsData, updateTime and stepsTarget are the state shared between these paths and the binders.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.welderex.wear.IntCallback;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.ToastHelper;
import com.welderex.wear.DomainConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MyHandler;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;
import com.evdevan.xun.views.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Steps data home page.
 */
public class SportActivity extends NormalActivity implements View.OnClickListener, CloudCallback {

    /**
     * Looked up from the "watchEid" intent extra in initHandler; its eid keys every request,
     * setting lookup and started activity.
     */
    private WatchData watchData;
    /**
     * Replaced by parseSnapshotResult; bindRankAndRunning reads rank_0, rank_1, name, distance,
     * stime, etime, type and count from it, and onClick reads latestrank.
     */
    private Map<String, String> snapshotData;
    /**
     * Seeded with default rows in initData so the chart has rows before any reply;
     * parseCurDaysData updates it from the HTTP datalist or from a pushed cur_hourSteps array.
     */
    private List<Map<String, String>> dailyData;
    /**
     * Holds totalkilocalorie and totalkilometer; when non-empty they override the distance and
     * calories computed from steps in bindStepsView.
     */
    private Map<String, String> totalsData;
    /**
     * Stays null until a day-steps reply or a 30012 push arrives; bindStepsView writes the time
     * text only when it is set.
     */
    private String updateTime;
    private TextView runDistanceText;
    private TextView runDurationText;
    private TextView runTypeText;
    private TextView rank0Text;
    private TextView rank1Text;
    private RelativeLayout stepsTotalLayout;
    private RelativeLayout stepsChartLayout;
    private RelativeLayout rankLayout;
    private RelativeLayout runningLayout;
    private RelativeLayout challengeLayout;
    private RoundProgressBar stepsProgressBar;
    private BarChart stepsBarChart;
    private ImageButton settingsButton;
    private TextView targetText;
    /**
     * Kept as a string because it is passed as an extra and formatted into text; refreshTargetText
     * parses it with Integer.valueOf, so it must hold digits.
     */
    private String stepsTarget = "8000";
    private TextView stepsText;
    private TextView updateTimeText;
    private TextView distanceValueText;
    private TextView distanceUnitText;
    private TextView caloriesValueText;
    private TextView caloriesUnitText;
    /**
     * Code 1 rebinds rank and running, code 2 rebinds the steps section (see initHandler).
     */
    private MyHandler uiHandler;
    private TextView emptyHintText;
    private ConstraintLayout stepsDataLayout;
    private ConstraintLayout rankDataLayout;
    private ConstraintLayout runDataLayout;
    private ConstraintLayout runEmptyLayout;
    private TextView nameText;
    private TextView nameEmptyText;

    /**
     * Requests today's steps with stime and etime both set to today and type 1; on success it
     * parses, asks the net service for watch data with this activity as callback, then posts codes
     * 1 and 2. A failure only logs, so the views keep what they show.
     */
    private void loadDaySteps() {
        // get network to get data
        JSONObject params = new JSONObject();
        params.put("eid", watchData.getEid());
        params.put("stime", TimeUtil.getDay());
        params.put("etime", TimeUtil.getDay());
        params.put("type", 1);
        String valueJs = params.toJSONString();
        NetworkRequestUtils.getInstance(this).getNetWorkRequest(valueJs,
                myApp.getNetService().getSessionId(), myApp.getToken(),
                DomainConfig.getInstance().getServerUrl() + "/v2/getDaySteps", new NetworkRequestUtils.OperationCallback() {
                    @Override
                    public void onFail(String result) {
                        LogUtil.e("result:" + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("result:" + result);
                        parseDayStepsResult(result);
                        // Any reply to this request comes back through doCallBack on this
                        // activity.
                        myApp.getNetService().sendWatchDataRequest( watchData.getEid(), 334, 30 * 1000, true, SportActivity.this);
                        // Code 1 is posted here rather than after the snapshot reply because
                        // loadSnapshot only starts this request once snapshotData is filled, so
                        // both sections are bound together.
                        uiHandler.sendEmptyMessage(1);
                        uiHandler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * The reply nests as code, then datajs, then an object keyed by today's date holding
     * updatetime, datalist and the two totals. Any code other than 0 leaves the earlier state
     * untouched.
     */
    private void parseDayStepsResult(String result) {
        int code = Sport2Utils.getIntFromResult(result, "code");
        if (code == 0) {
            String datajs = Sport2Utils.getStringFromResult(result, "datajs");
            String curDate = TimeUtil.getDay();
            // Picks today's entry by the same TimeUtil.getDay() value sent as stime and etime, so
            // both must use one date format.
            datajs = Sport2Utils.getStringFromResult(datajs, curDate);
            updateTime = Sport2Utils.getStringFromResult(datajs, "updatetime");
            String datalist = Sport2Utils.getStringFromResult(datajs, "datalist");
            totalsData.put("totalkilocalorie", Sport2Utils.getStringFromResult(datajs, "totalkilocalorie"));
            totalsData.put("totalkilometer", Sport2Utils.getStringFromResult(datajs, "totalkilometer"));
            Sport2Utils.parseCurDaysData(dailyData, datalist);
        }
    }

    /**
     * Type 0 asks for the latest snapshot. Chaining loadDaySteps inside onSuccess keeps the order
     * snapshot-then-steps; if this request fails, the day steps are never fetched and the page
     * keeps its initial placeholders.
     */
    private void loadSnapshot() {
        // fetch the latest sport snapshot, then the day's steps
        JSONObject params = new JSONObject();
        params.put("eid", watchData.getEid());
        params.put("type", 0);
        String valueJs = params.toJSONString();
        NetworkRequestUtils.getInstance(this).getNetWorkRequest(valueJs,
                myApp.getNetService().getSessionId(), myApp.getToken(),
                DomainConfig.getInstance().getServerUrl() + "/v2/getSnapshotData", new NetworkRequestUtils.OperationCallback() {
                    @Override
                    public void onFail(String result) {
                        LogUtil.e("result:" + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("result:" + result);
                        parseSnapshotResult(result);
                        loadDaySteps();
                    }
                });
    }

    private void parseSnapshotResult(String result) {
        int code = Sport2Utils.getIntFromResult(result, "code");
        if (code == 0) {
            // Cleared first so keys absent from the new reply do not survive from an earlier one.
            snapshotData.clear();
            snapshotData.putAll(Sport2Utils.parseSportSnapListByResult(result));
        }
    }

    /**
     * Both replies are handled in doCallBack; its branch that reads steps_target_level updates the
     * target. Nothing is sent when the net service is null.
     */
    private void loadTargetAndRank() {
        // get target number
        if (myApp.getNetService() != null) {
            myApp.getNetService().requestSettingValue(watchData.getEid(), "steps_target_level", this);
            myApp.getNetService().requestDeviceInfo(watchData.getEid(), this);
        }
    }

    /**
     * Must run before initData and initView because initView reads watchData and posts to
     * uiHandler.
     */
    private void initHandler() {
        Intent intent = getIntent();
        String watchEid = intent.getStringExtra("watchEid");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchEid);
        uiHandler = new MyHandler(this, new IntCallback() {
            @Override
            public void onResult(int resultCallback) {
                switch (resultCallback) {
                    case 1:
                        bindRankAndRunning();
                        break;
                    case 2:
                        bindStepsView();
                        break;
                }
            }
        });
    }

    /**
     * Also rescales the progress bar so progress is measured against the target; a target of 8000
     * and 4000 steps fills half. A non-numeric target throws NumberFormatException from
     * Integer.valueOf.
     */
    private void refreshTargetText() {
        targetText.setText(getString(R.string.str_target_steps, stepsTarget));
        stepsProgressBar.setMax(Integer.valueOf(stepsTarget));
    }

    /**
     * Rank texts are filled only when both ranks are present; otherwise both show "--", which
     * onClick uses as the no-rank marker.
     */
    private void bindRankAndRunning() {
        String rank0 = snapshotData.get("rank_0");
        String rank1 = snapshotData.get("rank_1");
        String nick = snapshotData.get("name");
        String distance = snapshotData.get("distance");
        String time = Sport2Utils.CalcSportDura(snapshotData.get("stime"), snapshotData.get("etime"));
        String sportType = snapshotData.get("type");
        if (rank0 == null || rank1 == null) {
            rank0Text.setText("--");
            rank1Text.setText("--");
        } else {
            rank0Text.setText(getString(R.string.str_steps_rank_0, Sport2Utils.formatStrPerCent(rank0, "%")));
            rank1Text.setText(getString(R.string.str_steps_rank_1, Sport2Utils.formatStrPerCent(rank1, "%")));
        }
        // With no sport type the empty overlay is shown and both run texts become "--", the marker
        // onClick checks before opening the running page.
        if (sportType == null) {
            runDataLayout.setVisibility(View.VISIBLE);
            runEmptyLayout.setVisibility(View.VISIBLE);
            runTypeText.setVisibility(View.GONE);
            runDistanceText.setText("--");
            runDurationText.setText("--");
        } else {
            runDataLayout.setVisibility(View.VISIBLE);
            runEmptyLayout.setVisibility(View.GONE);
            runTypeText.setVisibility(View.GONE);
            // Types "6" and "11" show the count value with a step unit instead of a distance.
            if ("6".equals(sportType) || "11".equals(sportType)) {
                String vo2value = snapshotData.get("count");
                String typeStr = Sport2Utils.getRunningTypeInfo(this, sportType);
                runDistanceText.setText(getString(R.string.str_steps_run_0, typeStr, vo2value + getString(R.string.str_run_time_step)));
            } else {
                if (StringBlankCheck.isNullOrBlank(distance)) {
                    runDistanceText.setText(getString(R.string.str_steps_run_0_not_dis));
                } else {
                    String typeStr = Sport2Utils.getRunningTypeInfo(this, sportType);
                    // The snapshot distance is in meters and is formatted with kilometer or meter
                    // units.
                    String curDistance = StepsUtil.formatKiloByMeter(Double.parseDouble(distance), getString(R.string.str_kilo_unit), getString(R.string.str_meter));
                    runDistanceText.setText(getString(R.string.str_steps_run_0, typeStr, curDistance));
                }
            }
            // Duration comes from the snapshot's stime and etime via CalcSportDura.
            runDurationText.setText(getString(R.string.str_steps_run_1, time));
        }
        if (nick == null) {
            nameText.setVisibility(View.GONE);
            nameEmptyText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.VISIBLE);
            nameEmptyText.setVisibility(View.GONE);
            nameText.setText(nick);
        }
    }

    /**
     * setBarChartLoadData fills the chart from dailyData and returns today's step count, which
     * drives the step text, progress and the data section below.
     */
    private void bindStepsView() {
        if (updateTime != null) {
            updateTimeText.setVisibility(View.VISIBLE);
            updateTimeText.setText(getString(R.string.str_steps_update_time, TimeUtil.getDayTime(updateTime)));
        } else {
            // With no time yet, the view is made visible but its text is not changed.
            updateTimeText.setVisibility(View.VISIBLE);
        }
        int todayStep = Sport2Utils.setBarChartLoadData(this, dailyData, stepsBarChart);
        stepsText.setText("" + todayStep);
        refreshTargetText();
        // Progress is only set for a positive count, so zero steps leaves any earlier progress in
        // place.
        if (todayStep > 0) {
            stepsProgressBar.setProgress(todayStep);
        }
        if (todayStep > 0) {
            rankDataLayout.setVisibility(View.VISIBLE);
            stepsDataLayout.setVisibility(View.VISIBLE);
            distanceUnitText.setVisibility(View.VISIBLE);
            caloriesUnitText.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.GONE);
            double distance = StepsUtil.calcMeterBySteps(myApp, String.valueOf(todayStep));
            String distanceStr = StepsUtil.formatKiloByMeter(StepsUtil.calcMeterBySteps(myApp, String.valueOf(todayStep)), getString(R.string.str_kilo_unit), getString(R.string.str_meter));
            // The formatted string ends with its unit; the trailing two characters are cut when
            // above 1000 m and one otherwise, so the number and unit go into separate views.
            // Exactly 1000 m takes the meter branch because the test is strictly greater.
            if (distance > 1000) {
                distanceValueText.setText(distanceStr.substring(0, distanceStr.length() - 2));
                distanceUnitText.setText(getString(R.string.str_kilo_unit));
            } else {
                distanceValueText.setText(distanceStr.substring(0, distanceStr.length() - 1));
                distanceUnitText.setText(getString(R.string.str_meter));
            }
            caloriesValueText.setText(Integer.toString(StepsUtil.calcCalBySteps(myApp, String.valueOf(todayStep))));
            caloriesUnitText.setText(getString(R.string.str_cal));
            // Server totals, when present and non-empty, replace the step-based estimates set just
            // above.
            if (totalsData.get("totalkilometer") != null && !"".equals(totalsData.get("totalkilometer"))) {
                String distanceStr2 = totalsData.get("totalkilometer") + getString(R.string.str_kilo_unit);
                distanceValueText.setText(totalsData.get("totalkilometer"));
                distanceUnitText.setText(getString(R.string.str_kilo_unit));
            }
            if (totalsData.get("totalkilocalorie") != null && !"".equals(totalsData.get("totalkilocalorie"))) {
                String caloriperText = totalsData.get("totalkilocalorie") + getString(R.string.str_cal);
                caloriesValueText.setText(totalsData.get("totalkilocalorie"));
                caloriesUnitText.setText(getString(R.string.str_cal));
            }
        } else {
            // Zero steps hides the unit views and shows "--" for distance and calories.
            stepsDataLayout.setVisibility(View.VISIBLE);
            rankDataLayout.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.GONE);
            distanceUnitText.setVisibility(View.GONE);
            caloriesUnitText.setVisibility(View.GONE);
            distanceValueText.setText("--");
            caloriesValueText.setText("--");
        }
    }

    /**
     * Must run before initView, which posts messages whose binders read these collections.
     */
    private void initData() {
        snapshotData = new HashMap<String, String>();
        totalsData =  new HashMap<String, String>();
        dailyData = new ArrayList<Map<String, String>>();
        List<Map<String, String>> defaultData = Sport2Utils.initSportListByDefaultData();
        dailyData.addAll(defaultData);
    }

    /**
     * Settings is shown only to an admin of this watch. The running section is hidden when motion
     * record is switched on or the device type is one of the three SW613 values. Codes 2 and 1 are
     * posted so placeholders render before any reply; the challenge and rank sections follow the
     * device config switches.
     */
    private void initView() {
        stepsTotalLayout = (RelativeLayout) this.findViewById(R.id.rl_steps_total);
        stepsChartLayout = (RelativeLayout) this.findViewById(R.id.rl_steps_chart);
        rankLayout = (RelativeLayout) this.findViewById(R.id.rl_rank);
        runningLayout = (RelativeLayout) this.findViewById(R.id.rl_running);
        challengeLayout = (RelativeLayout) this.findViewById(R.id.rl_challenge);
        stepsProgressBar = (RoundProgressBar) this.findViewById(R.id.rpb_steps_today);
        stepsBarChart = (BarChart) this.findViewById(R.id.sbc_week);
        settingsButton = (ImageButton) this.findViewById(R.id.imgbtn_settings);
        targetText = (TextView) this.findViewById(R.id.tv_target);
        stepsText = (TextView) this.findViewById(R.id.tv_steps);
        updateTimeText = (TextView) this.findViewById(R.id.tv_update_time);
        distanceValueText = (TextView) this.findViewById(R.id.tv_data_0_value);
        distanceUnitText = (TextView) this.findViewById(R.id.tv_data_0_unit);
        caloriesValueText = (TextView) this.findViewById(R.id.tv_data_1_value);
        caloriesUnitText = (TextView) this.findViewById(R.id.tv_data_1_unit);
        emptyHintText = (TextView) this.findViewById(R.id.tv_empty_hint);
        stepsDataLayout = (ConstraintLayout) this.findViewById(R.id.cl_data_content);
        rankDataLayout = (ConstraintLayout) this.findViewById(R.id.cl_rank_content);
        rank0Text = (TextView) this.findViewById(R.id.tv_rank_0);
        rank1Text = (TextView) this.findViewById(R.id.tv_rank_1);
        runDistanceText = (TextView) this.findViewById(R.id.tv_run_0);
        runDurationText = (TextView) this.findViewById(R.id.tv_run_1);
        runTypeText = (TextView) this.findViewById(R.id.tv_run_type);
        runDataLayout = (ConstraintLayout) this.findViewById(R.id.cl_run_content);
        runEmptyLayout = (ConstraintLayout) this.findViewById(R.id.cl_run_empty_content);
        nameText = (TextView) this.findViewById(R.id.tv_name);
        nameEmptyText = (TextView) this.findViewById(R.id.tv_no_name);
        rank0Text.setText("--");
        rank1Text.setText("--");
        settingsButton.setBackgroundResource(R.mipmap.ic_steps_setting);
        if (myApp.getCurUser().isMeAdminByWatch(watchData)) {
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
        }
        if (myApp.getCurWatchConfigData().isSwitch_motion_record()) {
            runningLayout.setVisibility(View.GONE);
        }else {
            if (!watchData.getDeviceType().equals("SW613") && !watchData.getDeviceType().equals("SW613_A02") && !watchData.getDeviceType().equals("SW613_A03")) {
                runningLayout.setVisibility(View.VISIBLE);
            }else {
                runningLayout.setVisibility(View.GONE);
            }
        }
        // Handler messages run after onCreate returns, so the chart set up by initChartParms is
        // ready when bindStepsView uses it.
        uiHandler.sendEmptyMessage(2);
        uiHandler.sendEmptyMessage(1);
        if (myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_hide_challenge()) {
            challengeLayout.setVisibility(View.GONE);
        }else{
            challengeLayout.setVisibility(View.VISIBLE);
        }
        if (myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_step_rank()) {
            rankLayout.setVisibility(View.VISIBLE);
        } else {
            rankLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        TextView titleBarText = (TextView) this.findViewById(R.id.tv_wifiSetting);
        titleBarText.setText(R.string.str_steps);
        this.findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stepsTotalLayout.setOnClickListener(this);
        stepsChartLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        runningLayout.setOnClickListener(this);
        challengeLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    /**
     * Rank and running open their pages only when real data is shown; the steps card and chart
     * both open the steps page with the current target.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rank:
                // "--" is the placeholder written by bindRankAndRunning when rank data is missing.
                if (rank0Text.getText().toString().contains("--")) {
                    ToastHelper.showToast(SportActivity.this, getString(R.string.str_steps_no_rank_hint));
                } else {
                    Intent intent = new Intent(this, SportRankActivity.class);
                    intent.putExtra("latestrank", snapshotData.get("latestrank"));
                    intent.putExtra("watchEid", watchData.getEid());
                    startActivity(intent);
                }
                break;
            case R.id.rl_steps_chart:
            case R.id.rl_steps_total:
                Intent intent = new Intent(this, SportStepsActivity.class);
                intent.putExtra("steps_target_level", stepsTarget);
                intent.putExtra("watchEid", watchData.getEid());
                startActivity(intent);
                break;
            case R.id.rl_running:
                // Only when both run texts hold "--" is the run treated as missing.
                if (runDistanceText.getText().toString().contains("--") && runDurationText.getText().toString().contains("--")) {
                    ToastHelper.showToast(SportActivity.this, getString(R.string.str_steps_no_run_hint));
                } else {
                    Intent intent1 = new Intent(this, SportRunningActivity.class);
                    intent1.putExtra("watchEid", watchData.getEid());
                    startActivity(intent1);
                }
                break;
            case R.id.rl_challenge:
                Intent intent2 = new Intent(this, SportChallActivity.class);
                intent2.putExtra("watchEid", watchData.getEid());
                startActivity(intent2);
                break;
            case R.id.imgbtn_settings:
                Intent intentSet = new Intent(this, SportSettingActivity.class);
                intentSet.putExtra("steps_target_level", stepsTarget);
                intentSet.putExtra("watchEid", watchData.getEid());
                startActivity(intentSet);
                break;
        }
    }


    /**
     * Order matters: handler and watch first, then collections, views, listeners and chart setup,
     * and only then the network requests whose replies bind into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        initHandler();
        initData();
        initView();
        initListener();
        Sport2Utils.initChartParms(stepsBarChart);
        loadSnapshot();
        loadTargetAndRank();
    }

    /**
     * Reads the target saved under the eid plus "steps_target_level", defaulting to "8000". A
     * value equal to "8000" is not applied, so a target already received from the cloud, e.g.
     * "10000", is kept in that case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String value = myApp.getStringValue(watchData.getEid() + "steps_target_level", "8000");
        if (!value.equals("8000")){
            stepsTarget = value;
        }
        refreshTargetText();
    }

    /**
     * Dispatches on the CID of the cloud message; RC 1 marks success in the 10262 and 60022
     * branches.
     */
    @Override
    public void doCallBack(JSONObject jo, JSONObject cmdMsg) {
        int cid = (int) cmdMsg.get("CID");
        int RC = CloudBridgeUtil.getCloudMsgRC(cmdMsg);
        switch (cid) {
            case 30012://step number
                try {
                    // Parse failures are printed and swallowed; code 2 is still posted, so the
                    // steps section rebinds with whatever state it has.
                    JSONObject msgObject = new JSONObject(cmdMsg);
                    JSONObject PL = (JSONObject)msgObject.get("PL");
                    // detail steps number
                    JSONArray sportArray =(JSONArray)  PL.get("cur_hourSteps");
                    totalsData.put("totalkilocalorie", Sport2Utils.getStringFromResult(PL.toString(), "totalkilocalorie"));
                    totalsData.put("totalkilometer", Sport2Utils.getStringFromResult(PL.toString(), "totalkilometer"));
                    Sport2Utils.parseCurDaysData(dailyData, sportArray.toString());
                    // The push carries no update time, so the local time of receipt is shown
                    // instead.
                    updateTime = TimeUtil.getTimeStampLocal();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uiHandler.sendEmptyMessage(2);
                break;
            // On success the device payload is applied to watchData and the updated record is
            // written through WatchDataDao.
            case 10262:
                if (RC == 1) {
                    JSONObject devicePl = CloudBridgeUtil.getCloudMsgPL(cmdMsg);
                    myApp.parseDevicePl(watchData, devicePl);
                    LogUtil.i("devicepl" + devicePl.toJSONString());
                    WatchDataDao.getInstance(getApplicationContext()).updateWatchData(watchData);
                }
                break;
            case 60022:
                if (RC == 1) {
                    JSONObject PL = (JSONObject) cmdMsg.get("PL");
                    String stepsTargetLevel = (String)PL.get("steps_target_level");
                    // A missing or empty target returns early, leaving the current target and
                    // progress scale unchanged.
                    if (stepsTargetLevel == null || stepsTargetLevel.equals("")) {
                        return;
                    }
                    stepsTarget = stepsTargetLevel;
                    refreshTargetText();
                }
                break;
        }
    }
}
