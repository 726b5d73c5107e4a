/*
 * Shows the sport tab for the focused watch: a today-steps ring, a 24-bar hourly chart, rank and
 * latest-running snapshot, and entries that open steps, rank, running, challenge and settings
 * screens. loadData checks page visibility and the loadingInProgress flag, shows the loading
 * panel, checks the network, then asks the cloud for sport authorisation. Only when authorised
 * does refreshAll fetch the snapshot, then the day steps, and ask the net service for more data
 * answered in doCallBack. Callbacks write into snapshotMap, curDaysData, dailyTotalMap, updateTime
 * and stepsTarget, and views are redrawn through uiHandler codes 1 (rank) and 2 (steps) or
 * runOnUiThread posts.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.welderex.wear.IntCallback;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.AxisBase;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.BarData2;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.BarChartRenderer;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.SportRunningActivity;
import com.evdevan.xun.activitys.SportSettingActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportChallActivity;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportRankActivity;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportStepsActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MyHandler;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;
import com.evdevan.xun.views.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 运动Tab Fragment：今日步数圆环、24小时柱状图、排行/跑步/挑战入口及授权状态。
 */
public class NewSportFragment extends Fragment implements View.OnClickListener, CloudCallback {

    /**
     * Code handled by uiHandler to redraw the rank, running and name views; the steps redraw uses
     * the literal 2, so the two codes must stay distinct.
     */
    private static final int MSG_WHAT_RANK = 1;

    // ========== 视图引用 ==========
    private View stepsContentView;
    /**
     * Main content, network error, auth prompt and loading panels are switched by
     * showStepsContent, showAuthPrompt, showLoadingView and updateNetworkState, each hiding some
     * of the others.
     */
    private View networkErrorView;
    private View authPromptView;
    private TextView authTitleText;
    private TextView authButton;
    private View loadingView;

    // 入口按钮
    private RelativeLayout stepsLayout;      // 今日步数，进入记步记录
    private RelativeLayout stepsDetailLayout; // 记步详情
    private RelativeLayout rankLayout;       // 运动排行
    private RelativeLayout runningEntryLayout; // 跑步记录
    private RelativeLayout challengeLayout;  // 运动挑战

    private RoundProgressBar stepsProgressBar;
    private BarChart stepsBarChart;
    private ImageButton settingsButton;

    // 步数相关
    private TextView targetText;
    private TextView stepsText;
    private TextView updateTimeText;
    private TextView distanceValueText;
    private TextView distanceUnitText;
    private TextView calorieValueText;
    private TextView calorieUnitText;
    private TextView hourStepsHintText;
    private TextView rankOneText;
    private TextView rankTwoText;
    private TextView runningValueText;
    private TextView runningDurationText;

    // 运动数据
    private ConstraintLayout runningInfoLayout;
    private ConstraintLayout runningDataLayout;
    private ConstraintLayout emptyInfoLayout;
    private TextView nameText;
    private TextView nameEmptyText;
    private TextView emptyRunningText;

    /**
     * Resolved from watchEid; while null, applyVisibility, the network requests, doCallBack and
     * onClick all return without doing anything.
     */
    private WatchData watchData;
    private BralalorApp app;
    /**
     * Filled by parseSnapshot and read by updateRankViews and onClick through keys rank_0, rank_1,
     * name, distance, stime, etime, type, count and latestrank.
     */
    private Map<String, String> snapshotMap;
    /**
     * Hourly entries holding "k" label and "v" step-count strings; seeded with default data in
     * initData so the chart has entries before any reply, then updated in place by
     * parseCurDaysData.
     */
    private List<Map<String, String>> curDaysData;
    /**
     * Set from the getDaySteps reply or, for a hourly-steps cloud message, to the local time of
     * arrival; null leaves the update-time text unchanged.
     */
    private String updateTime;
    /**
     * Holds totalkilometer and totalkilocalorie from the server; non-empty values override the
     * distance and calorie estimated from steps in updateStepsViews.
     */
    private Map<String, String> dailyTotalMap;
    private MyHandler uiHandler;
    /**
     * Starts empty, is set from the fragment arguments and is replaced by the focus watch eid each
     * time refreshWatch runs.
     */
    private String watchEid = "";
    /**
     * Kept as a string but parsed with Integer.valueOf in updateTargetText, so it must hold a
     * decimal integer; replaced by the locally saved value in onResume and by the cloud value in
     * doCallBack.
     */
    private String stepsTarget = "8000";

    // ========== Loading批次机制 ==========
    private boolean loadingInProgress = false;
    /**
     * Time the loading panel was last shown; 0 means never shown, which turns off the minimum
     * display delay in hideLoadingView.
     */
    private long loadingStartTime = 0;

    /**
     * 通过 Arguments 传入 watchEid
     */
    public static NewSportFragment newInstance(String watchEid) {
        // The "watchEid" key must match the one read in onViewCreated; arguments are kept by the
        // fragment manager across recreation.
        NewSportFragment fragment = new NewSportFragment();
        Bundle args = new Bundle();
        args.putString("watchEid", watchEid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_sport, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        app = (BralalorApp) getActivity().getApplication();
        if (getArguments() != null) {
            // Without arguments watchEid keeps its empty default until refreshWatch replaces it
            // with the focus watch.
            watchEid = getArguments().getString("watchEid");
        }
        // Order matters: watchData and uiHandler must exist before initView, which runs
        // applyVisibility and sends handler messages, and initChart needs the chart reference
        // assigned in initView.
        initWatchAndHandler();
        initData();
        initView(view);
        initClickListeners(view);
        initChart();

        // Shows the network error panel early if offline; no toast, and the result is not used
        // here.
        checkNetwork(false);

        // 不在 NewSportHealthFragment 中时直接加载
        if (!(getParentFragment() instanceof NewSportHealthFragment)) {
            loadData();
        }
    }

    private void initWatchAndHandler() {
        // A null result leaves visibility, requests and clicks as no-ops through their watchData
        // null checks.
        watchData = app.getCurUser().queryWatchDataByEid(watchEid);

        // Network callbacks send codes here instead of touching views; 1 redraws rank and running
        // views from snapshotMap, 2 redraws the ring and chart from curDaysData.
        uiHandler = new MyHandler(getActivity(), new IntCallback() {
            @Override
            public void onResult(int res) {
                switch (res) {
                    case MSG_WHAT_RANK:
                        updateRankViews();
                        break;
                    case 2: // 更新步数圆环和柱状图
                        updateStepsViews();
                        break;
                }
            }
        });
    }

    private void initData() {
        snapshotMap = new HashMap<>();
        dailyTotalMap = new HashMap<>();
        curDaysData = new ArrayList<>();
        // Default entries let fillChartData draw 24 bars and the redraw sent from initView show an
        // initial state.
        curDaysData.addAll(Sport2Utils.initSportListByDefaultData());
    }

    private void initView(View view) {
        // Loading/网络状态
        stepsContentView = view.findViewById(R.id.sport_main);
        networkErrorView = view.findViewById(R.id.layout_network_error);
        loadingView = view.findViewById(R.id.layout_loading_main);
        authPromptView = view.findViewById(R.id.layout_sport_prompt);
        authTitleText = view.findViewById(R.id.sport_authorised_title);
        authButton = view.findViewById(R.id.btn_authorised_sport);
        if (authButton != null) {
            // Routes the authorisation button to onAuthButtonClick, which opens the grant dialog
            // only for an admin with network.
            authButton.setOnClickListener(v -> onAuthButtonClick(v));
        }

        stepsLayout = view.findViewById(R.id.step_layout);
        stepsDetailLayout = view.findViewById(R.id.layout_sport_info);
        rankLayout = view.findViewById(R.id.rank_layout);
        runningEntryLayout = view.findViewById(R.id.running_layout);
        challengeLayout = view.findViewById(R.id.challenge_layout);

        stepsProgressBar = view.findViewById(R.id.roundProgressBar1);
        stepsBarChart = view.findViewById(R.id.hour_steps_record_chart);
        settingsButton = view.findViewById(R.id.setting_btn);

        // 步数相关
        targetText = view.findViewById(R.id.target_tv);
        stepsText = view.findViewById(R.id.step_num_tv);
        updateTimeText = view.findViewById(R.id.textview_update_time);
        distanceValueText = view.findViewById(R.id.txt_run_mile);
        distanceUnitText = view.findViewById(R.id.txt_run_mile_unit);
        calorieValueText = view.findViewById(R.id.txt_Consumption);
        calorieUnitText = view.findViewById(R.id.txt_Consumption_unit);
        hourStepsHintText = view.findViewById(R.id.txt_hour_steps_hint);

        // 排名
        rankOneText = view.findViewById(R.id.rank1txt);
        rankTwoText = view.findViewById(R.id.rank2txt);
        emptyInfoLayout = view.findViewById(R.id.empty_info_layout);
        runningValueText = view.findViewById(R.id.runningtxt);
        emptyRunningText = view.findViewById(R.id.txt_empty_running);
        // 运动数据分区
        runningInfoLayout = view.findViewById(R.id.info_layout);
        runningDataLayout = view.findViewById(R.id.data_layout);

        runningDurationText = view.findViewById(R.id.txt_running_time_id);
        nameText = view.findViewById(R.id.txt_name_id);
        nameEmptyText = view.findViewById(R.id.txt_name_empty_id);

        // 默认显示"--"
        if (rankOneText != null) rankOneText.setText("--");
        if (rankTwoText != null) rankTwoText.setText("--");
        if (settingsButton != null) settingsButton.setBackgroundResource(R.mipmap.tab_1__setting);

        // Needs the entry layouts and settings button assigned above, since it reads and sets
        // their visibility.
        applyVisibility(view);

        // 触发首次数据更新，显示初始状态
        if (uiHandler != null) {
            // These first redraws use the default hourly list and the still-empty snapshot map, so
            // the page shows zero steps and "--" values.
            uiHandler.sendEmptyMessage(2);
            uiHandler.sendEmptyMessage(MSG_WHAT_RANK);
        }
    }

    /**
     * 按管理员身份和设备配置设置各入口及分隔线的可见性
     */
    private void applyVisibility(View view) {
        // Without the view, app or watch the entries keep the visibility set in the layout.
        if (view == null || app == null || watchData == null) return;

        // 设置按钮仅管理员可见
        if (settingsButton != null) {
            // Only an admin of this watch sees the settings button that opens
            // SportSettingActivity.
            if (app.getCurUser().isMeAdminByWatch(watchData)) {
                settingsButton.setVisibility(View.VISIBLE);
            } else {
                settingsButton.setVisibility(View.GONE);
            }
        }

        // 跑步入口可见性
        if (runningEntryLayout != null) {
            // When the motion-record switch is on the running entry is hidden for every device;
            // otherwise it is hidden only for the four device types listed below.
            if (app.getCurWatchConfigData().isSwitch_motion_record()) {
                runningEntryLayout.setVisibility(View.GONE);
            } else {
                String deviceType = watchData.getDeviceType();
                if ("SW6001".equals(deviceType) || "SW613".equals(deviceType)
                        || "SW613_A02".equals(deviceType) || "SW613_A03".equals(deviceType)) {
                    runningEntryLayout.setVisibility(View.GONE);
                } else {
                    runningEntryLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // 排名可见性 + divider 显示
        if (rankLayout != null) {
            // Rank and its divider come from the configuration for this device type, current
            // version and serial; the divider is not null-checked, so the layout must contain
            // divider8.
            View rank_divider = view.findViewById(R.id.divider8);
            if (app.getConfigFormDeviceType(watchData.getDeviceType(),
                    watchData.getVerCur(), watchData.getMachSn()).getSwitch_step_rank()) {
                rank_divider.setVisibility(View.VISIBLE);
                rankLayout.setVisibility(View.VISIBLE);
            } else {
                rank_divider.setVisibility(View.GONE);
                rankLayout.setVisibility(View.GONE);
            }
        }

        // 挑战可见性
        if (challengeLayout != null) {
            // The challenge entry is hidden when the device configuration sets the hide-challenge
            // switch.
            if (app.getConfigFormDeviceType(watchData.getDeviceType(),
                    watchData.getVerCur(), watchData.getMachSn()).getSwitch_hide_challenge()) {
                challengeLayout.setVisibility(View.GONE);
            } else {
                challengeLayout.setVisibility(View.VISIBLE);
            }
        }

        // 挑战/跑步 divider 可见性
        if (challengeLayout != null && runningEntryLayout != null) {
            View divider5 = view.findViewById(R.id.divider5);
            View divider6 = view.findViewById(R.id.divider6);
            if (divider5 != null && divider6 != null) {
                if (challengeLayout.getVisibility() == View.GONE
                        && runningEntryLayout.getVisibility() == View.GONE) {
                    divider5.setVisibility(View.GONE);
                    divider6.setVisibility(View.GONE);
                } else if (challengeLayout.getVisibility() == View.VISIBLE
                        && runningEntryLayout.getVisibility() == View.VISIBLE) {
                    divider5.setVisibility(View.VISIBLE);
                    divider6.setVisibility(View.VISIBLE);
                } else {
                    divider5.setVisibility(View.VISIBLE);
                    divider6.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 24小时步数柱状图设置
     */
    private void initChart() {
        // Touch and scaling are disabled, so the chart is static; the left axis is off because
        // setBarChartValue binds the data set to the right axis.
        stepsBarChart.setBackgroundColor(Color.WHITE);
        stepsBarChart.getDescription().setEnabled(false);
        stepsBarChart.setNoDataText(getString(R.string.no_data_hint));
        stepsBarChart.setTouchEnabled(false);
        stepsBarChart.setScaleEnabled(false);
        stepsBarChart.setDrawGridBackground(true);
        stepsBarChart.setPinchZoom(true);
        stepsBarChart.getAxisLeft().setEnabled(false);
        stepsBarChart.getLegend().setEnabled(false);
        stepsBarChart.setBackgroundColor(Color.WHITE);
        stepsBarChart.setDrawGridBackground(false);
        stepsBarChart.setExtraBottomOffset(16);
        stepsBarChart.setExtraLeftOffset(6);

        XAxis xAxis = stepsBarChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.Q(-1f);
        // A maximum of 25 leaves room past the last hourly bar index; the label count of 27 yields
        // candidate labels that the formatter below blanks except at 0, 6, 12, 18 and 24.
        xAxis.setAxisMaximum(25);
        xAxis.setLabelCount(27);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(Color.parseColor("#12000000"));
        xAxis.setTextColor(getResources().getColor(R.color.caloriesColor));
        xAxis.setTextSize(11f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        xAxis.setYOffset(8);
        // X轴只标 0/6/12/18/24 点
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Compares floats with ==, so only label positions landing exactly on these hours
                // get text; any other value, such as 5.5, prints an empty label.
                if (value == 0) return "00:00";
                else if (value == 6) return "06:00";
                else if (value == 12) return "12:00";
                else if (value == 18) return "18:00";
                else if (value == 24) return "24:00";
                else return "";
            }
        });

        // Starts with a maximum of 100 and five forced labels; fillChartData raises or lowers the
        // maximum to the highest hourly count once any hour has steps.
        YAxis axisRight = stepsBarChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.enableGridDashedLine(10, 10, 0);
        axisRight.setAxisMaximum(100f);
        axisRight.Q(0f);
        axisRight.setLabelCount(5, true);
        axisRight.setTextColor(getResources().getColor(R.color.caloriesColor));
        axisRight.setTextSize(11f);

        // Replaces the chart's default bar renderer, reusing the chart's own animator and viewport
        // handler.
        stepsBarChart.setRenderer(new BarChartRenderer(stepsBarChart, stepsBarChart.getAnimator(), stepsBarChart.getViewPortHandler()));
    }

    /**
     * 右轴标签取整显示
     */
    private static String formatAxisInt(float value, AxisBase axis) {
        // Truncates toward zero, so a label value of 1234.7 prints "1234".
        return "" + (int) value;
    }

    /**
     * 右轴无数据时不显示标签
     */
    private static String emptyAxisLabel(float value, AxisBase axis) {
        // Used while total steps are 0 so the right axis shows no numbers over an empty chart.
        return "";
    }

    /**
     * 标题、返回键及各入口的点击事件
     */
    private void initClickListeners(View view) {
        // Back finishes the hosting activity; the centre title is set only when the found view is
        // a TextView.
        View backBtn = view.findViewById(R.id.imb_back_presshome);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }

        View toolListTitle = view.findViewById(R.id.txt_step_title_center);
        if (toolListTitle instanceof android.widget.TextView) {
            ((android.widget.TextView) toolListTitle).setText(R.string.tool_list);
        }

        if (stepsLayout != null) {
            // All entry layouts and the settings button share this fragment's onClick, which
            // dispatches by view id.
            stepsLayout.setOnClickListener(this);
        }
        if (stepsDetailLayout != null) {
            stepsDetailLayout.setOnClickListener(this);
        }
        if (rankLayout != null) {
            rankLayout.setOnClickListener(this);
        }
        if (runningEntryLayout != null) {
            runningEntryLayout.setOnClickListener(this);
        }
        if (challengeLayout != null) {
            challengeLayout.setOnClickListener(this);
        }
        if (settingsButton != null) {
            settingsButton.setOnClickListener(this);
        }
    }

    /**
     * 加载数据：网络检查 + 授权检查 + 数据请求。
     * 页面不可见或已在加载中时跳过。
     */
    public void loadData() {
        // refreshWatch runs before the visibility check so a change of focus watch updates
        // watchData and entry visibility even when the load is skipped.
        if (!isAdded() || getActivity() == null || app == null) return;
        refreshWatch();
        if (!isPageVisible()) return;
        // Blocks overlapping loads; hideLoading clears the flag on every path that follows.
        if (loadingInProgress) return;
        loadingInProgress = true;
        postShowLoadingView();
        // Offline: updateNetworkState has already shown the error panel, and hideLoading releases
        // the flag.
        if (!checkNetwork(false)) {
            hideLoading();
            return;
        }
        loadAuthorisation();
    }

    public void resetLoading() {
        // Lets the next loadData proceed even while an earlier authorisation reply is pending;
        // panel visibility is not changed.
        loadingInProgress = false;
    }

    /**
     * 重新显示 loading
     */
    public void refreshPage() {
        if (!isAdded() || getView() == null) return;
        // Only shows the loading panel; it neither sets loadingInProgress nor fetches, so the
        // panel stays until some hide runs.
        postShowLoadingView();
    }

    /**
     * 按当前关注的手表刷新数据和入口可见性
     */
    public void refreshWatch() {
        // Returns without change if no user or focus watch exists, leaving the previous watchEid
        // and watchData in place.
        if (!isAdded() || app == null || app.getCurUser() == null ||
                app.getCurUser().getFocusWatch() == null) return;
        watchEid = app.getCurUser().getFocusWatch().getEid();
        watchData = app.getCurUser().queryWatchDataByEid(watchEid);
        View view = getView();
        if (view != null) {
            applyVisibility(view);
        }
    }

    /**
     * 本页是否可见：父 Fragment 为 NewSportHealthFragment 时按其就绪状态和当前页判断，
     * 否则用 isResumed()。
     */
    private boolean isPageVisible() {
        // Hidden, detached or view-less means not visible; inside NewSportHealthFragment this page
        // counts only when the host is ready and index 2 is current.
        if (!isAdded() || getView() == null || isHidden()) return false;
        Fragment parent = getParentFragment();
        if (parent instanceof NewSportHealthFragment) {
            NewSportHealthFragment sportParent = (NewSportHealthFragment) parent;
            return sportParent.isHostReady()
                    && sportParent.getCurrentIndex() == 2;
        }
        return isResumed();
    }

    private static boolean isBlank(String s) {
        // True for null, empty or whitespace-only strings, such as "  ".
        return s == null || s.trim().length() == 0;
    }

    /**
     * 直接隐藏 loading，需在主线程调用。
     */
    private void hideLoadingNow() {
        // Needs the main thread because it changes view visibility directly.
        if (!isAdded()) return;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 非立即隐藏时保证 loading 至少显示 180ms
     */
    private void hideLoadingView(boolean immediate) {
        // Skips when the panel is already not visible, so repeated hide requests are harmless.
        if (!isAdded()) return;
        View v = loadingView;
        if (v == null) return;
        if (v.getVisibility() != View.VISIBLE) return;
        long delay = 0L;
        // Example: shown at t=1000 ms and hidden at t=1050 gives elapsed 50 and a delay of 130 ms;
        // hidden at t=1300 gives a delay of 0.
        if (!immediate && loadingStartTime > 0) {
            long elapsed = System.currentTimeMillis() - loadingStartTime;
            long min = 180L;
            delay = Math.max(0L, min - elapsed);
        }
        // Even with no delay the hide is posted to the view, so it runs after the current
        // main-thread work.
        v.postDelayed(() -> hideLoadingNow(), delay);
    }

    private void onAuthDialogResult(Activity activity, int result) {
        // Result 1 starts the full refresh; any other value brings back the auth prompt and shows
        // a toast whose text comes from a numeric resource id.
        if (result == 1) {
            refreshAll();
        } else {
            postShowAuthPrompt(true);
            // 授权失败提示
            ToastUtil2.show(activity, this.getString(2131889939));
        }
    }

    private void loadAuthorisation() {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) {
            hideLoading();
            return;
        }
        // Uses the focus watch eid, not watchData, so it assumes a focus watch exists.
        final String eid = app.getCurUser().getFocusWatch().getEid();
        PersonalAuth.getAuthResultFromCloud(eid, "sport", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int retcode, String reason) {
                if (getActivity() == null || !isAdded()) { hideLoading(); return; }
                // The decision reads isSportAuthorised for this eid instead of the callback's
                // retcode and reason.
                if (!PersonalAuth.isSportAuthorised(app, eid)) {
                    postShowAuthPrompt(true);
                } else {
                    refreshAll();
                }
                // Runs in both branches, so the loading panel hides and the flag clears while
                // refreshAll's requests are still in flight; their results arrive later through
                // uiHandler.
                hideLoading();
            }
        });
    }

    private void onAuthButtonClick(View view) {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) return;
        // With a toast when offline; only an admin of the focus watch gets the dialog.
        if (!checkNetwork(true)) return;
        if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) return;
        PersonalAuth.showSportAuthorisedDialog(activity, app, app.getCurUser().getEid(),
                app.getCurUser().getFocusWatch().getEid(), result -> onAuthDialogResult(activity, result));
    }

    /**
     * Content shown while the network error and auth prompt panels are hidden; the loading panel
     * is left to the hide calls.
     */
    private void showStepsContent() {
        if (!isAdded()) return;
        if (stepsContentView != null) stepsContentView.setVisibility(View.VISIBLE);
        if (networkErrorView != null) networkErrorView.setVisibility(View.GONE);
        if (authPromptView != null) authPromptView.setVisibility(View.GONE);
    }

    /**
     * show=true hides loading at once, hides content and error panels and picks the title and
     * button for admin or non-admin; show=false only hides the prompt.
     */
    private void showAuthPrompt(boolean show) {
        if (!isAdded()) return;
        if (authPromptView != null) authPromptView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            postLoadingState(true);
            if (stepsContentView != null) stepsContentView.setVisibility(View.GONE);
            if (networkErrorView != null) networkErrorView.setVisibility(View.GONE);
            updateAuthTitle();
        }
    }

    private void showLoadingView() {
        if (!isAdded() || loadingView == null) return;
        // The start time feeds the 180 ms minimum in hideLoadingView; the network error panel is
        // not touched here.
        loadingStartTime = System.currentTimeMillis();
        if (stepsContentView != null) stepsContentView.setVisibility(View.GONE);
        if (authPromptView != null) authPromptView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Non-immediate hide, so the 180 ms minimum applies; the flag clears at once, before the
        // hide actually happens.
        postLoadingState(false);
        loadingInProgress = false;
    }

    /**
     * Posts eid and type 0; success parses the snapshot and then starts requestDaySteps, so day
     * steps are fetched only after a successful snapshot reply.
     */
    private void requestSnapshot() {
        if (watchData == null) return;
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("eid", watchData.getEid());
        jsonObj.put("type", 0);
        final String jsonString = jsonObj.toJSONString();

        NetworkRequestUtils.getInstance(this.getContext()).getNetWorkRequest(jsonString,
                app.getNetService().getSessionId(), app.getToken(),
                DomainConfig.getInstance().getStepsDomain() + "/v2/getSnapshotData",
                new NetworkRequestUtils.OperationCallback() {
                    @Override
                    public void onSuccess(String ret) {
                        LogUtil.e("result:" + ret);
                        parseSnapshot(ret);
                        // The parsed snapshot is drawn only when the day-steps reply later sends
                        // code 1.
                        requestDaySteps();
                    }

                    @Override
                    public void onFail(String message) {
                        if (getActivity() != null) {
                            // The failure toast is posted through uiHandler and shown only while
                            // the fragment is added, visible and user-visible.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && isVisible() && getUserVisibleHint()) {
                                        ToastUtil2.show(getActivity(), getString(R.string.fail_to_get_data));
                                    }
                                }
                            });
                        }
                        LogUtil.e("result:" + message);
                    }
                });
    }

    /**
     * stime and etime are both today, so the request covers a single day, with type 1.
     */
    private void requestDaySteps() {
        if (watchData == null) return;
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("eid", watchData.getEid());
        jsonObj.put("stime", TimeUtil.getDay());
        jsonObj.put("etime", TimeUtil.getDay());
        jsonObj.put("type", 1);
        final String jsonString = jsonObj.toJSONString();

        NetworkRequestUtils.getInstance(this.getContext()).getNetWorkRequest(jsonString,
                app.getNetService().getSessionId(), app.getToken(),
                DomainConfig.getInstance().getStepsDomain() + "/v2/getDaySteps",
                new NetworkRequestUtils.OperationCallback() {
                    @Override
                    public void onSuccess(String ret) {
                        LogUtil.e("result:" + ret);
                        // Parses into curDaysData, dailyTotalMap and updateTime before any redraw
                        // is sent below.
                        parseDaySteps(ret);

                        if (app != null && app.getNetService() != null) {
                            // Asks the net service for more data with this fragment as callback,
                            // so its reply lands in doCallBack.
                            app.getNetService().requestCloudData(watchData.getEid(), 334, 30000, true, NewSportFragment.this);
                        }

                        if (uiHandler != null) {
                            // 刷新排行和步数视图
                            uiHandler.sendEmptyMessage(1);
                            uiHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtil.e("result:" + message);
                    }
                });
    }

    /**
     * 请求步数目标和设备信息
     */
    private void requestTargetLevel() {
        // Both replies come back through doCallBack with this fragment as the callback.
        if (app == null || app.getNetService() == null || watchData == null) return;
        app.getNetService().requestMapValue(watchData.getEid(), "steps_target_level", NewSportFragment.this);
        app.getNetService().requestDeviceInfo(watchData.getEid(), NewSportFragment.this);
    }

    /**
     * 在主线程隐藏 loading；immediate 为 true 时不等待最短显示时长
     */
    private void postLoadingState(final boolean immediate) {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) return;
        // runOnUiThread lets network callbacks call this; despite the name it only ever hides the
        // loading panel.
        activity.runOnUiThread(() -> hideLoadingView(immediate));
    }

    private void postShowStepsContent() {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) return;
        activity.runOnUiThread(this::showStepsContent);
    }

    private void postShowAuthPrompt(final boolean show) {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) return;
        activity.runOnUiThread(() -> showAuthPrompt(show));
    }

    private void postShowLoadingView() {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) return;
        activity.runOnUiThread(this::showLoadingView);
    }

    private boolean checkNetwork(boolean shouldToast) {
        final FragmentActivity activity = getActivity();
        // Detached returns false without touching any view; the toast appears only when requested.
        if (activity == null) return false;
        boolean available = ToolUtils.isNetworkAvailable(activity);
        updateNetworkState(available);
        if (!available && shouldToast) {
            ToastUtil2.show(activity, this.getString(R.string.please_check_the_network));
        }
        return available;
    }

    /**
     * 按网络状态切换网络错误页
     */
    private void updateNetworkState(boolean available) {
        // Offline hides loading at once and posts the auth prompt hide, while content and error
        // panels change directly on the calling thread.
        if (!available) {
            postLoadingState(true);
            postShowAuthPrompt(false);
            if (stepsContentView != null) stepsContentView.setVisibility(View.GONE);
            if (networkErrorView != null) networkErrorView.setVisibility(View.VISIBLE);
        } else {
            if (networkErrorView != null) networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新入口：隐藏授权提示 + 显示主内容 + 快照 + 目标等级
     */
    private void refreshAll() {
        // The panel switches are posted to the main thread; the snapshot chain and the target
        // request start at once and run side by side.
        postShowAuthPrompt(false);
        postShowStepsContent();
        requestSnapshot();
        requestTargetLevel();
    }

    private void updateRightAxis(boolean hasData) {
        // With data the empty-info layout is hidden and labels become integers; without data
        // labels are blanked, but the empty-info layout is not shown here.
        AxisBase axisRight = stepsBarChart.getAxisRight();
        if (hasData) {
            if (emptyInfoLayout != null) emptyInfoLayout.setVisibility(View.GONE);
            axisRight.setValueFormatter((value, axis) -> NewSportFragment.formatAxisInt(value, axis));
        } else {
            axisRight.setValueFormatter((value, axis) -> NewSportFragment.emptyAxisLabel(value, axis));
        }
        stepsBarChart.invalidate();
    }

    private void updateAuthTitle() {
        if (getActivity() == null || !isAdded()) return;
        if (authTitleText == null) return;
        // An admin sees the self title and the grant button; anyone else sees a title naming the
        // app and no button.
        if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
            authTitleText.setText(R.string.perssion_not_enabled_title_self);
            if (authButton != null) authButton.setVisibility(View.VISIBLE);
        } else {
            authTitleText.setText(getString(R.string.perssion_not_enabled_title, getString(R.string.app_name)));
            if (authButton != null) authButton.setVisibility(View.GONE);
        }
    }

    private void updateTargetText() {
        // Called from doCallBack as well, so it checks attachment before using resources.
        if (getActivity() == null || !isAdded()) {
            LogUtil.e("NewSportFragment: Fragment not attached to activity, skipping updateRoundViewByTarget");
            return;
        }
        if (targetText != null && stepsProgressBar != null && stepsTarget != null) {
            targetText.setText(getString(R.string.sport_round_tv_hint, stepsTarget));
            // Integer.valueOf throws NumberFormatException on a non-numeric target, so every
            // writer of stepsTarget must store digits.
            stepsProgressBar.setMax(Integer.valueOf(stepsTarget));
        }
    }

    private void updateRankViews() {
        // Reads whatever parseSnapshot left; an empty map gives "--" everywhere and the empty name
        // view.
        if (snapshotMap == null) return;
        // Skips the update while no context is attached.
        if (getContext() == null) {
            return;
        }
        String runningNum0 = snapshotMap.get("rank_0");
        String runningNum1 = snapshotMap.get("rank_1");
        String name = snapshotMap.get("name");
        String distance = snapshotMap.get("distance");
        String dura = Sport2Utils.CalcSportDura(snapshotMap.get("stime"), snapshotMap.get("etime"));
        String runningType = snapshotMap.get("type");

        TextView runningTypeTv = this.runningValueText;
        TextView runningKmTv = this.runningDurationText;

        if (rankOneText != null && rankTwoText != null) {
            // If either rank is missing both show "--", which onClick treats as no rank data.
            if (runningNum0 == null || runningNum1 == null) {
                rankOneText.setText("--");
                rankTwoText.setText("--");
            } else {
                // Rank text is formatted as a percentage and then the "%" sign is removed, leaving
                // only the number.
                rankOneText.setText(Sport2Utils.formatStrPerCent(runningNum0, "%").replace("%", ""));
                rankTwoText.setText(Sport2Utils.formatStrPerCent(runningNum1, "%").replace("%", ""));
            }
        }
        if (runningTypeTv != null && runningKmTv != null && runningInfoLayout != null && runningDataLayout != null && emptyRunningText != null) {
            // No type means no running record: both texts show "--", which onClick treats as
            // empty.
            if (runningType == null) {
                runningInfoLayout.setVisibility(View.VISIBLE);
                runningDataLayout.setVisibility(View.VISIBLE);
                emptyRunningText.setVisibility(View.GONE);
                runningTypeTv.setText("--");
                runningKmTv.setText("--");
            } else {
                runningInfoLayout.setVisibility(View.VISIBLE);
                runningDataLayout.setVisibility(View.VISIBLE);
                emptyRunningText.setVisibility(View.GONE);
                // Types "6" and "11" show the count with a suffix instead of a distance.
                if ("6".equals(runningType) || "11".equals(runningType)) {
                    StringBuilder sb = new StringBuilder();
                    String count = snapshotMap.get("count");
                    sb.append(count).append(getString(R.string.run_count_suffix));
                    runningTypeTv.setText(getString(R.string.sport_running_txt,
                            Sport2Utils.getRunningTypeInfo(getContext(), runningType), sb));
                } else {
                    // distance is metres as a decimal string; formatKiloByMeter chooses the km or
                    // metre label.
                    if (!isBlank(distance)) {
                        runningTypeTv.setText(getString(R.string.sport_running_txt,
                                Sport2Utils.getRunningTypeInfo(getContext(), runningType),
                                StepsUtil.formatKiloByMeter(Double.parseDouble(distance),
                                        getString(R.string.km_show), getString(R.string.meter_show))));
                    } else {
                        runningTypeTv.setText(getString(R.string.sport_running_txt_empty));
                    }
                }
                // Duration text comes from CalcSportDura over the snapshot's stime and etime.
                runningKmTv.setText(getString(R.string.sport_running_dura, dura));
            }
        }
        if (nameText != null && nameEmptyText != null) {
            // A null name hides the name text and shows the empty placeholder instead.
            if (name == null) {
                nameText.setVisibility(View.GONE);
                nameEmptyText.setVisibility(View.VISIBLE);
            } else {
                nameText.setVisibility(View.VISIBLE);
                nameEmptyText.setVisibility(View.GONE);
                nameText.setText(name);
            }
        }
    }

    /**
     * 步数圆环、柱状图、卡路里、距离显示逻辑
     */
    private void updateStepsViews() {
        if (!isAdded() || getContext() == null) return;
        if (curDaysData == null || stepsBarChart == null) return;

        // Draws the chart and returns the day's total, the sum of all hourly values.
        int totalSteps = fillChartData(getContext(), curDaysData, stepsBarChart);

        if (stepsText != null) stepsText.setText(totalSteps + "");

        updateTargetText();

        // Progress is set only for a positive total, so a ring that was filled keeps its earlier
        // value when the total becomes 0.
        if (totalSteps > 0 && stepsProgressBar != null) {
            stepsProgressBar.setProgress(totalSteps);
        }

        updateRightAxis(totalSteps > 0);

        if (totalSteps > 0) {
            if (distanceUnitText != null) distanceUnitText.setVisibility(View.VISIBLE);
            if (calorieUnitText != null) calorieUnitText.setVisibility(View.VISIBLE);

            if (hourStepsHintText != null) hourStepsHintText.setVisibility(View.GONE);

            // Without updateTime the view is made visible but keeps whatever text it had.
            if (updateTime != null && updateTimeText != null) {
                updateTimeText.setVisibility(View.VISIBLE);
                updateTimeText.setText(getString(R.string.sport_updatetime_txt, TimeUtil.getDayTime(updateTime)));
            } else if (updateTimeText != null) {
                updateTimeText.setVisibility(View.VISIBLE);
            }

            // 按步数估算距离
            double distance = StepsUtil.calcMeterBySteps(app, String.valueOf(totalSteps));
            String distTmp = StepsUtil.formatKiloByMeter(StepsUtil.calcMeterBySteps(app, String.valueOf(totalSteps)),
                    getString(R.string.km_show), getString(R.string.meter_show));
            if (distanceValueText != null && distanceUnitText != null) {
                if (distance > 1000) {
                    distanceValueText.setText(distTmp.substring(0, distTmp.length() - 2));
                    distanceUnitText.setText(getString(R.string.km_show));
                } else {
                    distanceValueText.setText(distTmp.substring(0, distTmp.length() - 1));
                    distanceUnitText.setText(getString(R.string.meter_show));
                }
            }

            // 按步数估算卡路里
            if (calorieValueText != null && calorieUnitText != null) {
                // Calories are estimated from the total steps by StepsUtil using app data.
                int calCount = StepsUtil.calcCalBySteps(app, String.valueOf(totalSteps));
                calorieValueText.setText(Integer.toString(calCount));
                calorieUnitText.setText(getString(R.string.cal_show_txt));
            }

            // 服务端返回的当日总量优先
            if (dailyTotalMap.get("totalkilometer") != null && !"".equals(dailyTotalMap.get("totalkilometer"))) {
                if (distanceValueText != null && distanceUnitText != null) {
                    distanceValueText.setText(dailyTotalMap.get("totalkilometer"));
                    distanceUnitText.setText(getString(R.string.km_show));
                }
            }
            if (dailyTotalMap.get("totalkilocalorie") != null && !"".equals(dailyTotalMap.get("totalkilocalorie"))) {
                if (calorieValueText != null && calorieUnitText != null) {
                    calorieValueText.setText(dailyTotalMap.get("totalkilocalorie"));
                    calorieUnitText.setText(getString(R.string.cal_show_txt));
                }
            }
        } else {
            // 无数据时的显示
            if (hourStepsHintText != null) {
                hourStepsHintText.setVisibility(View.VISIBLE);
            }
            if (distanceUnitText != null) {
                distanceUnitText.setText(getString(R.string.km_show));
            }
            if (calorieUnitText != null) {
                calorieUnitText.setText(getString(R.string.cal_show_txt));
            }
            if (distanceValueText != null) {
                distanceValueText.setText("--");
            }
            if (calorieValueText != null) {
                calorieValueText.setText("--");
            }
        }
    }

    /**
     * 填充图表数据，返回当日总步数
     */
    public static int fillChartData(Context context, List<Map<String, String>> curDayBeans, BarChart mBarChart) {
        // Empty list returns 0 without touching the chart. Each "v" is parsed with Integer.valueOf
        // and placed as bar x = its index.
        int dataCount = curDayBeans.size();
        if (dataCount == 0) {
            return 0;
        }
        // Example: values 0, 120 and 300 give total 420 and highest 300, so the right-axis maximum
        // becomes 300.
        int highedValue = 0;
        float totalValue = 0;

        LogUtil.e("setBarChartLoadData mSportCurDaysData : " + curDayBeans);
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        String[] stepsOrder = new String[curDayBeans.size()];
        for (int i = 0; i < curDayBeans.size(); i++) {
            stepsOrder[i] = curDayBeans.get(i).get("k");
            int yValue = Integer.valueOf(curDayBeans.get(i).get("v"));
            totalValue += yValue;
            if (yValue > highedValue) {
                highedValue = yValue;
            }
            BarEntry entry = new BarEntry(i, (float) yValue);
            barEntries.add(entry);
        }
        // 有数据时按最高值调整右轴
        if (highedValue > 0) {
            mBarChart.getAxisRight().setAxisMaximum(highedValue);
        }

        // Empty hint text turns the legend off; bars use a fixed orange colour.
        setBarChartValue("", stepsOrder, barEntries, mBarChart, false, "#FF6E00");
        return (int) totalValue;
    }

    /**
     * 设置图表数据
     */
    public static void setBarChartValue(String hintTxt, String[] x_Value, ArrayList<BarEntry> barEntries, BarChart mBarChart, boolean chartHasSelectedValue, String color) {
        // Returns without changing the chart when the label array is null or empty.
        if (x_Value == null || x_Value.length == 0) {
            return;
        }
        LogUtil.e("setBarChartValue hintTxt : " + hintTxt + "  barEntries : " + barEntries);
        BarDataSet mBarDataSet = new BarDataSet(barEntries, hintTxt);

        // Binds the bars to the right axis, whose maximum fillChartData sets.
        mBarDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        if (Objects.equals(hintTxt, "")) {
            mBarChart.getLegend().setEnabled(false);
        } else {
            mBarChart.getLegend().setEnabled(true);
        }
        mBarDataSet.setColor(Color.parseColor(color));
        // The highlight colour matches the bar colour unless the caller passes
        // chartHasSelectedValue.
        if (!chartHasSelectedValue) {
            mBarDataSet.setHighLightColor(Color.parseColor(color));
        }

        BarData2 mBarData = new BarData2(mBarDataSet);
        // No values drawn on bars; a bar width of 0.4 takes 40% of each x slot.
        mBarData.setDrawValues(false);
        mBarData.setBarWidth(0.4f);
        mBarChart.setData(mBarData);
        mBarChart.invalidate();
    }

    @Override
    public void doCallBack(JSONObject sendInfoJson, JSONObject rcvInfoJson) {
        if (app == null || watchData == null) return;
        // CID is cast straight from the received JSON, and result is the cloud return code used by
        // the device-info and target cases.
        int CID = (Integer) rcvInfoJson.get("CID");
        int result = CloudBridgeUtil.getCloudMsgRC(rcvInfoJson);
        switch (CID) {
            case 10262: // 设备信息
                if (result == 1) {
                    JSONObject PL = CloudBridgeUtil.getCloudMsgPL(rcvInfoJson);
                    app.parseDevicePl(watchData, PL);
                    LogUtil.i("devicepl" + PL.toJSONString());
                    // Device fields are parsed into watchData and saved locally only on result 1.
                    WatchDataDao.getInstance(this.getContext()).save(watchData);
                }
                break;
            case 30012: // 当日每小时步数
                // This case does not check result; any parse failure is caught and logged, and
                // code 2 is still sent so the chart redraws with the current data.
                try {
                    JSONObject json = new JSONObject(rcvInfoJson);
                    JSONObject PL = (JSONObject) json.get("PL");
                    Objects.requireNonNull(PL);
                    JSONArray arrays = (JSONArray) PL.get("cur_hourSteps");
                    dailyTotalMap.put("totalkilocalorie", Sport2Utils.getStringFromResult(PL.toString(), "totalkilocalorie"));
                    dailyTotalMap.put("totalkilometer", Sport2Utils.getStringFromResult(PL.toString(), "totalkilometer"));
                    Sport2Utils.parseCurDaysData(curDaysData, arrays.toString());
                    // The update time becomes the local arrival time, not a server value.
                    updateTime = TimeUtil.getTimeStampLocal();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uiHandler != null) uiHandler.sendEmptyMessage(2);
                break;
            case 60022: // 步数目标
                if (result == 1) {
                    JSONObject PL = (JSONObject) rcvInfoJson.get("PL");
                    String level = (String) PL.get("steps_target_level");
                    // A null or empty level keeps the current target.
                    if (level != null && !level.equals("")) {
                        stepsTarget = level;
                        updateTargetText();
                    }
                }
                break;
        }
    }

    /**
     * 解析运动快照 JSON
     */
    private void parseSnapshot(String ret) {
        int code = Sport2Utils.getIntFromResult(ret, "code");
        // Any code other than 0 keeps the previous snapshot unchanged.
        if (code == 0) {
            if (snapshotMap != null) {
                snapshotMap.clear();
                snapshotMap.putAll(Sport2Utils.parseSportSnapListByResult(ret));
            }
        }
    }

    /**
     * 解析 getDaySteps 当日步数 JSON
     */
    private void parseDaySteps(String ret) {
        int code = Sport2Utils.getIntFromResult(ret, "code");
        // Non-zero code leaves curDaysData, totals and updateTime as they were.
        if (code != 0) return;

        String js = Sport2Utils.getStringFromResult(ret, "datajs");
        // Nested lookup: "datajs", then today's day key, then updatetime, datalist and the two
        // totals.
        String dayData = Sport2Utils.getStringFromResult(js, TimeUtil.getDay());
        updateTime = Sport2Utils.getStringFromResult(dayData, "updatetime");

        String dataListStr = Sport2Utils.getStringFromResult(dayData, "datalist");
        dailyTotalMap.put("totalkilocalorie", Sport2Utils.getStringFromResult(dayData, "totalkilocalorie"));
        // Missing totals may be stored as null or empty; updateStepsViews checks both before
        // overriding.
        dailyTotalMap.put("totalkilometer", Sport2Utils.getStringFromResult(dayData, "totalkilometer"));
        Sport2Utils.parseCurDaysData(curDaysData, dataListStr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 读取本地保存的步数目标
        if (app != null && watchData != null) {
            // The locally saved target is keyed by eid plus "steps_target_level", defaulting to
            // "8000".
            String target = app.getStringValue(watchData.getEid() + "steps_target_level", "8000");
            // A saved "8000" is treated as no value, so a different target already set from the
            // cloud is kept.
            if (!target.equals("8000")) {
                stepsTarget = target;
            }
            updateTargetText();
        }

        LogUtil.e("NewSportFragment", "onResume getUserVisibleHint:" + getUserVisibleHint() + " isVisible:" + isVisible() + " isHidden:" + isHidden());
    }

    @Override
    public void onClick(View v) {
        // Without watchData every click is ignored.
        if (watchData == null) return;
        int id = v.getId();

        if (id == R.id.setting_btn) {
            Intent intent = new Intent(getContext(), SportSettingActivity.class);
            // Settings and steps screens receive the current target and the watch eid.
            intent.putExtra("steps_target_level", stepsTarget);
            intent.putExtra("watchEid", watchData.getEid());
            startActivity(intent);
        } else if (id == R.id.layout_sport_info || id == R.id.step_layout) {
            Intent intent = new Intent(getContext(), NewSportStepsActivity.class);
            intent.putExtra("steps_target_level", stepsTarget);
            intent.putExtra("watchEid", watchData.getEid());
            startActivity(intent);
        } else if (id == R.id.rank_layout) {
            // "--" in the first rank text means no rank data, so a toast is shown instead of the
            // rank screen.
            if (rankOneText != null && rankOneText.getText().toString().contains("--")) {
                if (getContext() != null) {
                    ToastUtil2.show(getContext(), getString(R.string.sport_no_data_hint));
                }
            } else {
                Intent intent = new Intent(getContext(), NewSportRankActivity.class);
                intent.putExtra("latestrank", snapshotMap.get("latestrank"));
                intent.putExtra("watchEid", watchData.getEid());
                startActivity(intent);
            }
        } else if (id == R.id.running_layout) {
            // Only when both running texts contain "--" is the running screen refused with a
            // toast.
            if (runningValueText != null && runningDurationText != null && runningValueText.getText().toString().contains("--") && runningDurationText.getText().toString().contains("--")) {
                if (getContext() != null) {
                    ToastUtil2.show(getContext(), getString(R.string.sport_running_empty_txt));
                }
            } else {
                Intent intent = new Intent(getContext(), SportRunningActivity.class);
                intent.putExtra("watchEid", watchData.getEid());
                startActivity(intent);
            }
        } else if (id == R.id.challenge_layout) {
            // The challenge screen opens without any data check.
            Intent intent = new Intent(getContext(), NewSportChallActivity.class);
            intent.putExtra("watchEid", watchData.getEid());
            startActivity(intent);
        }
    }
}
