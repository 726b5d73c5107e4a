/*
 * Shows a steps ranking card for the focused watch: its steps, calories and distance, its city and
 * country rank, and a top-three podium built from a ranks list. A refresh starts at
 * refreshIfVisible, which checks visibility, network and cloud sport authorisation. After those
 * checks, reloadData requests device info and step values, starts the phone step sensor and starts
 * a five-second countdown. Results come back through doCallBack for cloud replies and through
 * onConnectEvent for bus events carrying steps, rank JSON and sensor readings. Both paths update
 * ranksList, which sortRanks renumbers before refreshRankViews draws it, while fetchInProgress
 * keeps refreshes from overlapping.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.WatchDataDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.RanksAreasActivity;
import com.evdevan.xun.activitys.ShareFamilyRanksActivity;
import com.evdevan.xun.activitys.StepsActivity;
import com.evdevan.xun.activitys.StepsSettingActivity;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.RanksStepsEntity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.Timer;
import com.evdevan.xun.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Acts as its own click listener for the card, as the cloud callback for device and map-value
 * requests, and as the confirm callback of the loading dialog.
 */
public class NewStepsRankFragment extends Fragment implements View.OnClickListener, CloudCallback, LoadingDialog2.ConfirmCallback {
    private RelativeLayout ranksAreaLayout;//排名区域入口

    private ImageView firstAvatar;
    private ImageView secondAvatar;
    private ImageView thirdAvatar;
    private ImageView secondCrown;
    private ImageView thirdCrown;
    private TextView firstNameText;
    private TextView secondNameText;
    private TextView thirdNameText;
    private TextView firstStepsText;
    private TextView secondStepsText;
    private TextView thirdStepsText;

    private TextView caloriesText;//热量显示
    private TextView distanceText;//公里
    private TextView stepsText;//步数
    private TextView countryRankText;//国家排名
    private TextView cityRankText;//城市排名
    private RelativeLayout stepsLayout;
    private RelativeLayout shareLayout;
    private BralalorApp app;
    private String watchEid;
    private String stepsTargetLevel;//目标步数
    private ImageButton settingsButton;
    /**
     * Entries for the podium; after sortRanks each entry's num is its 1-based position, which
     * refreshRankViews and the share click look up by num.
     */
    ArrayList<RanksStepsEntity> ranksList;
    private LoadingDialog2 progressDialog;
    /**
     * Ticks left in the countdown started by startCountdown; it starts at 5 and the ranks are
     * drawn when it reaches 0.
     */
    private int countdownSeconds;
    private View contentView;
    private View noNetworkView;
    private View refreshingView;
    private View unauthorisedView;
    private TextView authHintText;
    private TextView authButton;
    private View dividerView;
    /**
     * Last current-steps value read from local storage by refreshStepsText, kept as text.
     */
    private String currentSteps = "0";
    /**
     * Non-null only while the countdown runs; onDestroy and a steps-change event use it to tell
     * whether the countdown and its dialog still need stopping.
     */
    private Timer countdownTimer = null;
    /**
     * Persisted under share_pref_no_support_steps_flag; 1 means the no-step-sensor dialog is not
     * shown again, 0 means it is.
     */
    private int noSupportStepsFlag = 0;
    /**
     * Phone step count derived from the latest sensor event and sent with the ranks request.
     */
    private String phoneSteps = "0";
    /**
     * Set by refreshIfVisible and cleared by resetFetchState or clearFetchFlag, so a second
     * refresh is ignored until the first finishes its checks.
     */
    private boolean fetchInProgress = false;
    /**
     * Moment the refreshing view was last shown, used by scheduleHideRefresh to work out how long
     * it has been on screen.
     */
    private long showTimeMillis = 0L;
    /**
     * Becomes true after the first steps-change event; until then a ranks-data event only parses
     * the data and leaves drawing to the countdown.
     */
    private boolean stepsChanged = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is only dismissed when a countdown is still running, since the countdown is
        // what dismisses it otherwise.
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Asks the cloud for the sport authorisation of the focused watch, then either shows the
     * unauthorised view or reloads. Every path, including a detached fragment before or after the
     * async reply, ends in resetFetchState, so the refreshing view is hidden and fetchInProgress
     * is cleared.
     */
    private void authorizeSport() {
        if (!isAdded() || getActivity() == null) {
            resetFetchState();
            return;
        }
        String eid = app.getCurUser().getFocusWatch().getEid();
        PersonalAuth.getAuthResultFromCloud(eid, "sport", app, (result, csValue) -> {
            if (!isAdded() || getActivity() == null) {
                resetFetchState();
                return;
            }
            // Decides from the locally stored result for this eid rather than from the callback
            // arguments.
            boolean isAllAuth = PersonalAuth.isSportAuthorised(app, eid);
            if (!isAllAuth) {
                setLoadingState(true);
            } else {
                reloadData();
            }
            // Runs after reloadData has started, so the fetch flag is freed while the countdown
            // and step requests are still pending.
            resetFetchState();
        });
    }

    /**
     * Returns false when detached, without touching any view; otherwise the view state is updated
     * from the network state on every call, and the toast is shown only when showToast is true and
     * there is no network.
     */
    private boolean checkNetwork(boolean showToast) {
        if (!isAdded() || getActivity() == null) {
            return false;
        }
        boolean isNetAvailable = ToolUtils.isNetworkAvailable(getActivity());
        updateNetworkState(isNetAvailable);
        if (!isNetAvailable && showToast) {
            ToastUtil2.showToast(getActivity(), getString(R.string.text_not_connect_internet));
        }
        return isNetAvailable;
    }

    /**
     * Lets the refreshing view stay for its minimum time rather than hiding it at once.
     */
    private void resetFetchState() {
        postHideRefresh(false);
        fetchInProgress = false;
    }

    /**
     * Fires three independent requests when the net service exists and does nothing otherwise. The
     * map-value reply is handled in doCallBack under CID 60052, which reads the same key strings,
     * so spellings such as setps_notification must match on both sides.
     */
    private void requestRanksData() {
        if (app.getNetService() != null) {
            String watchId = app.getCurUser().getFocusWatch().getEid();
            app.getNetService().requestDeviceInfo(watchId, this);
            String[] keys = new String[]{"steps_target_level", "cur_steps", "setps_setting", "setps_notification"};
            app.getNetService().requestMapValues(app.getCurUser().getFocusWatch().getEid(), keys, this);
            app.getNetService().syncStepsData();
        }
    }

    /**
     * Needs watchEid to be set first because both values are read per watch. For example, a
     * current value of 3200 and a target of 8000 display as "3200/8000" followed by the step unit,
     * and calories and distance are derived from the same 3200.
     */
    private void refreshStepsText() {
        stepsTargetLevel = StepsUtil.getLocalDataToTargetLevel(app, watchEid);
        currentSteps = StepsUtil.getLocalDataToCurSteps(app, watchEid);
        String stepsStr = currentSteps + "/" + stepsTargetLevel + getString(R.string.text_step);
        stepsText.setText(stepsStr);
        int cal = StepsUtil.calcCalBySteps(app, currentSteps);
        caloriesText.setText(getString(R.string.text_calories_value, String.valueOf(cal)));
        String dis = StepsUtil.formatKiloByMeter(StepsUtil.calcMeterBySteps(app, currentSteps), getString(R.string.os_settings_about_km), getString(R.string.os_settings_about_m));
        distanceText.setText(dis);
    }

    /**
     * Hands off to the UI thread because callers include async cloud callbacks.
     */
    private void postHideRefresh(boolean immediate) {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(() -> scheduleHideRefresh(immediate));
        }
    }

    /**
     * The observer is bound to the view's lifecycle owner, so events arrive only while the view
     * exists.
     */
    private void registerConnectEvents() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(getViewLifecycleOwner(), this::onConnectEvent);
    }

    /**
     * Inside NewSportHealthFragment, the fragment counts as visible only when the host reports
     * ready and its current index is 2. Under any other parent it counts as visible when resumed,
     * and it is never visible when detached, viewless or hidden.
     */
    private boolean isVisibleToUser() {
        if (!isAdded() || getView() == null || isHidden()) {
            return false;
        }

        Fragment parent = getParentFragment();
        if (parent instanceof NewSportHealthFragment) {
            NewSportHealthFragment host = (NewSportHealthFragment) parent;
            return host.isHostReady() && host.getCurrentIndex() == 2;
        }

        return isResumed();
    }

    /**
     * Used only to decide whether the loading dialog may be shown and for logging; false when
     * there is no parent.
     */
    private boolean isParentUserVisible() {
        Fragment parent = getParentFragment();
        return parent != null && parent.getUserVisibleHint();
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        return parent != null && parent.isVisible();
    }

    private void hideRefreshView() {
        if (!isAdded() || refreshingView == null) {
            return;
        }
        refreshingView.setVisibility(View.GONE);
    }

    // Keeps the refreshing view visible for at least 180 ms unless hidden immediately
    private void scheduleHideRefresh(boolean immediate) {
        // Nothing is scheduled when the view is already hidden, so repeated calls do not stack
        // delayed hides.
        if (!isAdded() || refreshingView == null || refreshingView.getVisibility() != View.VISIBLE) {
            return;
        }
        long delay = 0L;
        if (!immediate) {
            // For example, if the view was shown 50 ms ago the delay is 130 ms, and if it was
            // shown 300 ms ago the delay clamps to 0.
            delay = Math.max(0L, 180L - (System.currentTimeMillis() - showTimeMillis));
        }
        refreshingView.postDelayed(this::hideRefreshView, delay);
    }

    /**
     * Handles three bus events: a steps change for a watch, a ranks-data JSON payload, and a phone
     * sensor step reading. The first two are ignored unless their watch_id equals the focused
     * watch.
     */
    private void onConnectEvent(ConnectEvent event) {
        if (event.getEventName().equals("com.evdevan.xun.action.cloud.bridge.steps.change")) {
            // Set before the eid check, so even an event for another watch lets later ranks-data
            // events redraw.
            stepsChanged = true;
            String curSteps = event.getStringExtra("cur_steps");
            String cudEid = event.getStringExtra("watch_id");
            if (!app.getCurUser().getFocusWatch().getEid().equals(cudEid)) {
                LogUtil.i("eid is not same!");
                return;
            }
            // format: <date>_<steps>
            String[] temp = curSteps.split("_");
            // For a value "<date>_8421", handleSteps is "8421"; the text fields are updated only
            // when the date part is today, but the ranks list is updated either way.
            String handleSteps = temp[1];
            boolean isToDay = TimeUtil.compareTodayToLastInfo(temp[0]);
            if (isToDay) {
                curSteps = handleSteps + "/" + stepsTargetLevel + getString(R.string.text_step);
                stepsText.setText(curSteps);
                int cal = StepsUtil.calcCalBySteps(app, handleSteps);
                caloriesText.setText(getString(R.string.text_calories_value, Integer.toString(cal)));
                String dis = StepsUtil.formatKiloByMeter(StepsUtil.calcMeterBySteps(app, handleSteps), getString(R.string.os_settings_about_km), getString(R.string.os_settings_about_m));
                distanceText.setText(dis);
            }
            // An unknown eid is added with a placeholder name and num 0 until sortRanks renumbers
            // it. A known eid is updated only when the new count is larger, so a lower reading
            // never reduces a rank.
            RanksStepsEntity entity = StepsUtil.getEntityFormRanksListByEid(ranksList, cudEid);
            if (entity == null) {
                entity = new RanksStepsEntity();
                entity.eid = cudEid;
                entity.name = "nickname";
                entity.steps = Integer.valueOf(handleSteps);
                entity.num = 0;
                ranksList.add(entity);
            } else if (entity.steps < Integer.valueOf(handleSteps)) {
                ranksList.remove(entity);
                entity.steps = Integer.valueOf(handleSteps);
                ranksList.add(entity);
            }
            sortRanks();
            refreshRankViews();
            // Arriving steps end the wait early: the countdown is stopped and its dialog
            // dismissed, so refreshRanks is not run again by the timer.
            if (countdownTimer != null) {
                LogUtil.i("time is stop!");
                countdownTimer.stop();
                countdownTimer = null;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.cloud.bridge.ranks.data")) {
            String cudEid = event.getStringExtra("watch_id");
            String ranksStepsDataJson = event.getStringExtra("share_pref_ranks_data_json");
            if (!app.getCurUser().getFocusWatch().getEid().equals(cudEid)) {
                LogUtil.i("eid is not same!");
                return;
            }
            // The rank figures and list sit under the PL key of the payload.
            JSONObject response = (JSONObject) JSONValue.parse(ranksStepsDataJson);
            JSONObject pl = (JSONObject) response.get("PL");
            parseRanks(pl);
            // Before any steps-change event the parsed list is only stored, and the countdown's
            // refreshRanks draws it.
            if (stepsChanged) {
                refreshRankViews();
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.broast.sensor.steps")) {
            String sensorSteps = event.getStringExtra("sensor_steps");
            // Converts the raw sensor reading into phone steps, then asks the cloud for ranks data
            // with that value.
            phoneSteps = StepsUtil.getPhoneStepsByFirstSteps(app, sensorSteps);
            LogUtil.e("phoneSteps1:" + phoneSteps + sensorSteps);
            StepsUtil.getRanksDataFromCloud(app, "1", app.getCurUser().getFocusWatch().getEid(), phoneSteps);
        }
    }

    /**
     * A result of 1 means authorisation succeeded and the data is reloaded; any other value keeps
     * the unauthorised view and shows a failure toast.
     */
    private void onAuthResult(int result) {
        if (result == 1) {
            reloadData();
        } else {
            setLoadingState(true);
            ToastUtil2.showToast(getActivity(), getString(R.string.text_unauth_failed));
        }
    }

    /**
     * Only an admin of the focused watch with a working network can open the authorisation dialog;
     * other taps do nothing beyond the network toast.
     */
    private void onAuthorizeClick(View v) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (!checkNetwork(true)) {
            return;
        }
        if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
            return;
        }
        PersonalAuth.showSportAuthorisedDialog(getActivity(), app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), result -> onAuthResult(result));
    }

    private void showContentView() {
        if (!isAdded()) {
            return;
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
        if (unauthorisedView != null) {
            unauthorisedView.setVisibility(View.GONE);
        }
    }

    /**
     * True shows the unauthorised view, hides content and no-network views, hides the refreshing
     * view at once and sets the hint for the user's role; false only hides the unauthorised view.
     */
    private void showUnauthorisedView(boolean isLoading) {
        if (!isAdded()) {
            return;
        }
        if (unauthorisedView != null) {
            unauthorisedView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (isLoading) {
            postHideRefresh(true);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.GONE);
            }
            updateAuthHint();
        }
    }

    /**
     * Records the show time first so scheduleHideRefresh can enforce the minimum display time.
     */
    private void showRefreshView() {
        if (!isAdded() || refreshingView == null) {
            return;
        }
        showTimeMillis = System.currentTimeMillis();
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (unauthorisedView != null) {
            unauthorisedView.setVisibility(View.GONE);
        }
        refreshingView.setVisibility(View.VISIBLE);
    }


    public static NewStepsRankFragment newInstance() {
        return new NewStepsRankFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment is attached to an activity when created; the application object is
        // the source of the user, watch and storage used throughout.
        app = (BralalorApp) getActivity().getApplication();
        ranksList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_new_steps_rank, container, false);
        initView(view);
        // Must come before refreshStepsText, which reads stored steps for this eid.
        watchEid = app.getCurUser().getFocusWatch().getEid();
        refreshStepsText();
        registerConnectEvents();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkNetwork(false);
        // Inside NewSportHealthFragment the first refresh is not started here, and isVisibleToUser
        // would defer to the host's selected index anyway.
        if (!(getParentFragment() instanceof NewSportHealthFragment)) {
            refreshIfVisible();
        }
    }

    /**
     * Shows content instead of the unauthorised view, then starts the data load; both view changes
     * are posted to the UI thread.
     */
    private void reloadData() {
        setLoadingState(false);
        showContentOnUiThread();
        initData();
    }

    private void initData() {
        LogUtil.e("NewStepsRankFragment  initData isParentVisible: " + isParentVisible());
        LogUtil.e("NewStepsRankFragment  initData isParentUserVisibleHint: " + isParentUserVisible());
        // Without a network only a toast is shown; the countdown is not started and no request is
        // sent.
        if (getActivity() != null && !ToolUtils.isNetworkAvailable(getActivity())) {
            ToastUtil2.showToast(getActivity(), getString(R.string.text_not_connect_internet));
            return;
        }
        noSupportStepsFlag = app.getIntValue("share_pref_no_support_steps_flag", 0);
        // On a phone without a step sensor, and unless the user chose not to be reminded, a dialog
        // appears first; its confirm button runs the same load as the else branch.
        if (!StepsUtil.isHasStepSensor(getActivity()) && noSupportStepsFlag == 0) {
            DialogUtil.CustomSupportTitleDialog(getActivity(), getText(R.string.text_sport_sensor_no_support).toString(), getString(R.string.txt_support_steps_error2), new DialogClickListener() {
                @Override
                public void onClick(View view) {
                    requestRanksData();
                    StepsUtil.initSensor(getActivity(), "1");
                    if (isParentUserVisible() && progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.setTouchOutsideCancelable(false);
                        progressDialog.updateState(1, getString(R.string.text_share_to_friend_loading));
                        progressDialog.show();
                    }
                    startCountdown();
                }
            }, getText(R.string.text_no_more_remaind).toString(), new DialogUtil.OnSelectorDialogLister() {
                @Override
                public Boolean onClick(View view) {
                    // Toggles the "no more reminders" choice between 0 and 1 and persists it,
                    // returning true when it becomes 1 and false when it becomes 0.
                    if (noSupportStepsFlag == 1) {
                        noSupportStepsFlag = 0;
                        app.setValue("share_pref_no_support_steps_flag", noSupportStepsFlag);
                        return false;
                    } else {
                        noSupportStepsFlag = 1;
                        app.setValue("share_pref_no_support_steps_flag", noSupportStepsFlag);
                        return true;

                    }
                }
            }).show();
        } else {
            requestRanksData();
            StepsUtil.initSensor(getActivity(), "1");
            // The loading dialog appears only when the parent fragment's user-visible hint is set,
            // but the countdown starts regardless.
            if (isParentUserVisible() && progressDialog  != null && !progressDialog.isShowing()) {
                progressDialog.setTouchOutsideCancelable(false);
                progressDialog.updateState(1, getString(R.string.text_share_to_friend_loading));
                progressDialog.show();
            }
            startCountdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("NewStepsRankFragment onResume");
        // Inside NewSportHealthFragment the step text is not refreshed on resume.
        if (getParentFragment() instanceof NewSportHealthFragment) {
            return;
        }
        refreshStepsText();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("NewStepsRankFragment onPause");
    }

    /**
     * Binds all views, wires click handlers and shows placeholder avatars. The settings button
     * shows only for an admin of the focused watch, and this runs before any ranks exist.
     */
    private void initView(View view) {
        contentView = view.findViewById(R.id.week_steps_section);
        noNetworkView = view.findViewById(R.id.layout_no_network);
        refreshingView = view.findViewById(R.id.layout_refreshing);
        unauthorisedView = view.findViewById(R.id.layout_unauthorised);
        authHintText = view.findViewById(R.id.tv_auth_hint);
        authButton = view.findViewById(R.id.btn_authorise);
        if (authButton != null) {
            authButton.setOnClickListener(this::onAuthorizeClick);
        }
        view.findViewById(R.id.card_view_title).setBackgroundResource(R.drawable.card_bg_matchbox_style_normal_rank);
        view.findViewById(R.id.card_view_title).setVisibility(View.VISIBLE);
        view.findViewById(R.id.view_line_1).setVisibility(View.GONE);
        dividerView = view.findViewById(R.id.view_line_1);
        TextView player = view.findViewById(R.id.player_name);
        player.setText(getString(R.string.text_rank));
        caloriesText = view.findViewById(R.id.tv_cal);
        distanceText = view.findViewById(R.id.tv_distance);
        stepsText = view.findViewById(R.id.tv_steps);
        countryRankText = view.findViewById(R.id.tv_country_rank);
        cityRankText = view.findViewById(R.id.tv_city_rank);

        firstNameText = view.findViewById(R.id.tv_name_first);
        secondNameText = view.findViewById(R.id.tv_name_second);
        thirdNameText = view.findViewById(R.id.tv_name_third);
        firstStepsText = view.findViewById(R.id.tv_steps_first);
        secondStepsText = view.findViewById(R.id.tv_steps_second);
        thirdStepsText = view.findViewById(R.id.tv_steps_third);

        firstAvatar = view.findViewById(R.id.iv_first);
        secondAvatar = view.findViewById(R.id.iv_second);
        thirdAvatar = view.findViewById(R.id.iv_third);
        secondCrown = view.findViewById(R.id.iv_crown_second);
        thirdCrown = view.findViewById(R.id.iv_crown_third);

        stepsLayout = view.findViewById(R.id.layout_steps_info);
        ranksAreaLayout = view.findViewById(R.id.layout_ranks_info);
        shareLayout = view.findViewById(R.id.layout_share_ranks);
        settingsButton = view.findViewById(R.id.ib_rank_setting);
        settingsButton.setBackgroundResource(R.drawable.shape_rank_setting_bg);
        if (app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch())){
            settingsButton.setVisibility(View.VISIBLE);
        }else {
            settingsButton.setVisibility(View.GONE);
        }
        dividerView.setOnClickListener(this);
        stepsLayout.setOnClickListener(this);
        ranksAreaLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        view.findViewById(R.id.card_view_title).setOnClickListener(this);
        ImageUtil.setMaskImage(firstAvatar, R.mipmap.head_border, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.watchgame_pic_choiceface));
        ImageUtil.setMaskImage(secondAvatar, R.mipmap.head_border_second, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.watchgame_pic_choiceface));
        ImageUtil.setMaskImage(thirdAvatar, R.mipmap.head_border_second, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.watchgame_pic_choiceface));
        // Created once per view; the fragment is its confirm callback, whose handler does nothing.
        progressDialog = new LoadingDialog2(getActivity(), R.style.TranslucentDialog, this);
    }

    private void showContentOnUiThread() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::showContentView);
    }

    private void setLoadingState(boolean isLoading) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showUnauthorisedView(isLoading));
    }

    /**
     * Sorts and redraws from whatever ranksList holds when the countdown ends, which may be empty.
     */
    private void refreshRanks() {
        app.getCurUser().getFocusWatch().getEid();
        sortRanks();
        refreshRankViews();
    }

    private void showRefreshViewOnUi() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::showRefreshView);
    }

    // Waits up to 5 seconds for step data before showing the ranks
    private void startCountdown() {
        // Each timer run subtracts one and restarts the timer until the count reaches 0. Starting
        // from 5, four runs restart it and the fifth stops it, dismisses the dialog and draws the
        // ranks.
        countdownSeconds = 5;
        countdownTimer = new Timer(1000, new Runnable() {
            @Override
            public void run() {
                if (countdownTimer != null) {
                    countdownSeconds -= 1;
                    if (countdownSeconds <= 0) {
                        countdownTimer.stop();
                        countdownTimer = null;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        refreshRanks();
                    } else {
                        LogUtil.i("time:" + countdownSeconds);
                        countdownTimer.restart();
                    }
                }
            }
        });
        countdownTimer.start();
    }

    /**
     * Offline, the refreshing and unauthorised views are hidden and the no-network view replaces
     * content. Online, only the no-network view is hidden, and content is shown again by
     * reloadData.
     */
    private void updateNetworkState(boolean isNetAvailable) {
        if (!isNetAvailable) {
            postHideRefresh(true);
            setLoadingState(false);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.VISIBLE);
            }
        } else if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    private void updateAuthHint() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (authHintText == null) {
            return;
        }
        // Admins see the hint with an authorise button; other users see a hint naming the app and
        // no button.
        boolean isAdmin = app.isMeAdmin(app.getCurUser().getFocusWatch());
        if (isAdmin) {
            authHintText.setText(R.string.easy4_function_auth_ds_hint);
            if (authButton != null) {
                authButton.setVisibility(View.VISIBLE);
            }
        } else {
            authHintText.setText(getString(R.string.easy4_function_auth_nonds_hint, getString(com.qq.e.R.string.app_name)));
            if (authButton != null) {
                authButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills three podium slots by rank numbers 1 to 3. Steps show as a number when positive and
     * "--" otherwise. Watches use the stored nickname and head image, while other eids use the
     * watch's contact entry, falling back to a stranger label.
     */
    private void refreshRankViews() {
        RanksStepsEntity first = StepsUtil.getEntityFormRanksListByNum(ranksList, 1);
        if (first != null) {
            firstNameText.setVisibility(View.VISIBLE);
            firstStepsText.setVisibility(View.VISIBLE);
            firstStepsText.setText(String.valueOf(first.steps > 0 ? first.steps : "--"));
            String eidHead = app.getCurUser().getHeadPathByEid(first.eid);
            if (app.getCurUser().getIsWatchByEid(first.eid)) {
                String name = app.getCurUser().queryNicknameByEid(first.eid);
                firstNameText.setText(name);
                ImageUtil.setMaskImage(firstAvatar, R.mipmap.head_border, app.getHeadDrawableByFile(getResources(), eidHead, first.eid, R.drawable.bg_default_avatar));
            } else {
                PhoneNumber phoneNumber = app.getPhoneNumberByEid(first.eid, watchEid);
                if (phoneNumber != null && phoneNumber.nickname != null && phoneNumber.nickname.length() > 0) {
                    firstNameText.setText(phoneNumber.nickname);
                } else {
                    firstNameText.setText(R.string.text_stranger);
                }
                // Drops any click listener on the steps text unless this entry is the current user
                // with zero steps.
                if (!app.getCurUser().getEid().equals(first.eid) || first.steps > 0) {
                    firstStepsText.setOnClickListener(null);
                }
                ImageView avatarImg = firstAvatar;
                // A contact without an avatar URL gets a drawable from its attribute; with a URL
                // the image is downloaded, and a listener applies it later.
                if (phoneNumber != null && phoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(firstAvatar, R.mipmap.head_border, app.getHeadDrawableByFile(getResources(), Integer.toString(phoneNumber.attri), first.eid, R.drawable.head_parents_default));
                } else if (phoneNumber != null) {
                    ImageDownloadHelper helper = new ImageDownloadHelper(getActivity());
                    Bitmap bitmap = helper.downloadImage(phoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String url, Bitmap bitmap) {
                            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarImg, R.mipmap.head_border, bmpDraw);
                            return bitmap;
                        }
                    });
                    // A bitmap returned at once is applied immediately, so the avatar need not
                    // wait for the listener.
                    if (bitmap != null) {
                        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(firstAvatar, R.mipmap.head_border, bmpDraw);
                    }
                } else {
                    firstAvatar.setImageResource(R.drawable.head_parents_default);
                }
            }
        } else {
            // With no rank 1 the first slot still shows the focused watch's name and avatar with
            // "--" steps, so the podium is never empty.
            firstNameText.setVisibility(View.VISIBLE);
            firstStepsText.setVisibility(View.VISIBLE);
            firstNameText.setText(app.getCurUser().getFocusWatch().getNickname());
            firstStepsText.setText("--");
            ImageUtil.setMaskImage(firstAvatar, R.mipmap.head_border,
                    app.getHeadDrawableByFile(getResources(), app.getCurUser().getFocusWatch().getHeadPath(),
                            app.getCurUser().getFocusWatch().getEid(), R.drawable.bg_default_avatar));
        }

        RanksStepsEntity second = StepsUtil.getEntityFormRanksListByNum(ranksList, 2);
        if (second != null) {
            secondNameText.setVisibility(View.VISIBLE);
            secondStepsText.setVisibility(View.VISIBLE);
            secondCrown.setVisibility(View.VISIBLE);
            secondStepsText.setText(String.valueOf(second.steps > 0 ? second.steps : "--"));
            String eidHead = app.getCurUser().getHeadPathByEid(second.eid);
            if (app.getCurUser().getIsWatchByEid(second.eid)) {
                String name = app.getCurUser().queryNicknameByEid(second.eid);
                secondNameText.setText(name);
                ImageUtil.setMaskImage(secondAvatar, R.mipmap.head_border_second,
                        app.getHeadDrawableByFile(getResources(), eidHead, second.eid, R.drawable.bg_default_avatar));
            } else {
                PhoneNumber phoneNumber = app.getPhoneNumberByEid(second.eid, watchEid);
                if (phoneNumber != null && phoneNumber.nickname != null && phoneNumber.nickname.length() > 0) {
                    secondNameText.setText(phoneNumber.nickname);
                } else {
                    secondNameText.setText(R.string.text_stranger);
                }
                if (!app.getCurUser().getEid().equals(second.eid) || second.steps > 0) {
                    secondStepsText.setOnClickListener(null);
                }
                ImageView avatarImg = secondAvatar;
                if (phoneNumber != null && phoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(secondAvatar, R.mipmap.head_border_second, app.getHeadDrawableByFile(getResources(), Integer.toString(phoneNumber.attri), second.eid, R.drawable.head_parents_default));
                } else if (phoneNumber != null) {
                    ImageDownloadHelper helper = new ImageDownloadHelper(getActivity());
                    Bitmap bitmap = helper.downloadImage(phoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String url, Bitmap bitmap) {
                            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarImg, R.mipmap.head_border_second, bmpDraw);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(secondAvatar, R.mipmap.head_border_second, bmpDraw);
                    }
                } else {
                    secondAvatar.setImageResource(R.drawable.head_parents_default);

                }
            }
        } else {
            // Missing second or third places are hidden along with their crown, and the
            // placeholder avatar is restored.
            secondNameText.setVisibility(View.GONE);
            secondStepsText.setVisibility(View.GONE);
            secondCrown.setVisibility(View.GONE);
            ImageUtil.setMaskImage(secondAvatar, R.mipmap.head_border_second,
                    app.getHeadDrawableByFile(getResources(), null, null, R.drawable.watchgame_pic_choiceface));
        }

        RanksStepsEntity third = StepsUtil.getEntityFormRanksListByNum(ranksList, 3);
        if (third != null) {
            thirdNameText.setVisibility(View.VISIBLE);
            thirdStepsText.setVisibility(View.VISIBLE);
            thirdCrown.setVisibility(View.VISIBLE);
            thirdStepsText.setText(String.valueOf(third.steps > 0 ? third.steps : "--"));
            String eidHead = app.getCurUser().getHeadPathByEid(third.eid);
            if (app.getCurUser().getIsWatchByEid(third.eid)) {
                String name = app.getCurUser().queryNicknameByEid(third.eid);
                thirdNameText.setText(name);
                ImageUtil.setMaskImage(thirdAvatar, R.mipmap.head_border_second,
                        app.getHeadDrawableByFile(getResources(), eidHead, third.eid, R.drawable.bg_default_avatar));
            } else {
                PhoneNumber phoneNumber = app.getPhoneNumberByEid(third.eid, watchEid);
                if (phoneNumber != null && phoneNumber.nickname != null && phoneNumber.nickname.length() > 0) {
                    thirdNameText.setText(phoneNumber.nickname);
                } else {
                    thirdNameText.setText(R.string.text_stranger);
                }
                if (!app.getCurUser().getEid().equals(third.eid) || third.steps > 0) {
                    thirdStepsText.setOnClickListener(null);
                }
                ImageView avatarImg = thirdAvatar;
                if (phoneNumber != null && phoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(thirdAvatar, R.mipmap.head_border_second, app.getHeadDrawableByFile(getResources(), Integer.toString(phoneNumber.attri), third.eid, R.drawable.head_parents_default));
                } else if (phoneNumber != null) {
                    ImageDownloadHelper helper = new ImageDownloadHelper(getActivity());
                    Bitmap bitmap = helper.downloadImage(phoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String url, Bitmap bitmap) {
                            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarImg, R.mipmap.head_border_second, bmpDraw);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(thirdAvatar, R.mipmap.head_border_second, bmpDraw);
                    }
                } else {
                    thirdAvatar.setImageResource(R.drawable.head_parents_default);

                }
            }
        } else {
            thirdNameText.setVisibility(View.GONE);
            thirdStepsText.setVisibility(View.GONE);
            thirdCrown.setVisibility(View.GONE);
            ImageUtil.setMaskImage(thirdAvatar, R.mipmap.head_border_second,
                    app.getHeadDrawableByFile(getResources(), null, null, R.drawable.watchgame_pic_choiceface));
        }

    }


    /**
     * Writes city and country rank text, then rebuilds ranksList from RankList. A rank of 0 shows
     * as not ranked, ranks below 1000 show as a number, and larger ranks show as a percentage of
     * the total.
     */
    private void parseRanks(JSONObject response) {
        int countryTotal = (int) response.get("CountyTotal");
        int countryRank = (int) response.get("CountryRank");
        int cityRank = (int) response.get("CityRank");
        int cityTotal = (int) response.get("CityTotal");
        if (cityRank == 0) {
            cityRankText.setText(getString(R.string.text_not_paiming));
        } else {
            if (cityRank < 1000) {
                cityRankText.setText(getString(R.string.text_rank_value, "" + cityRank));
            } else {
                // Integer percentage of the total; for example, city rank 1500 of 6000 gives 1500
                // * 100 / 6000 = 25%.
                int percentNum = cityRank * 100 / cityTotal;
                cityRankText.setText(getString(R.string.text_vallage_city, percentNum + "%"));
            }
        }
        if (countryRank == 0) {
            countryRankText.setText(getString(R.string.text_not_paiming));
        } else {
            if (countryRank < 1000) {
                countryRankText.setText(getString(R.string.text_rank_value, "" + countryRank));
            } else {
                int percentNum = countryRank * 100 / countryTotal;
                countryRankText.setText(getString(R.string.text_vallage_city, percentNum + "%"));
            }
        }
        JSONArray ranks = (JSONArray) response.get("RankList");
        // When RankList is absent the previous list is kept, and only the rank texts have changed.
        if (ranks == null)
            return;
        ranksList.clear();
        for (int i = 0; i < ranks.size(); i++) {
            JSONObject rank = (JSONObject) ranks.get(i);
            // A duplicated EID in one response keeps only its highest step count.
            RanksStepsEntity entity = StepsUtil.getEntityFormRanksListByEid(ranksList, (String) rank.get("EID"));
            if (entity == null) {
                entity = new RanksStepsEntity();
                entity.eid = (String) rank.get("EID");
                entity.name = (String) rank.get("Name");
                entity.steps = (int) rank.get("Steps");
                entity.num = (int) rank.get("Num");
                ranksList.add(entity);
            } else if (entity.steps < (int) rank.get("Steps")) {
                ranksList.remove(entity);
                entity.steps = (int) rank.get("Steps");
                ranksList.add(entity);
            }
        }
        sortRanks();
    }

    // Sorts the list and renumbers the entries from 1
    private void sortRanks() {
        // The order comes from RanksStepsEntity's own comparison.
        Collections.sort(ranksList);
        for (int i = 0; i < ranksList.size(); i++) {
            // Always takes the current head and appends it, so after size passes the list is back
            // in sorted order with num set from 1 to size; for three entries A, B, C this gives
            // nums 1, 2, 3.
            RanksStepsEntity temp = ranksList.get(0);
            ranksList.remove(temp);
            temp.num = i + 1;
            ranksList.add(temp);
        }
    }

    @Override
    public void onClick(View view) {
        app.getCurUser().getFocusWatch();
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_steps_info:
                intent = new Intent(getActivity(), StepsActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_rank_setting:
                intent = new Intent(getActivity(), StepsSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.card_view_title:
                new MiCustomDialog.Builder(getActivity()).setType(BottomSelectorDialog.TYPE.TYPE_NOR).setOnlyBotton(true).setTvIsCenter(false)
                        .setTitle(getString(R.string.text_ranking_activity))
                        .setTvContent(getString(R.string.text_instroduce_ranking)).setRightText(getText(R.string.text_i_know).toString()).create().show();
                break;
            case R.id.layout_ranks_info:
                intent = new Intent(getActivity(), RanksAreasActivity.class);
                startActivity(intent);
                break;
            // Sharing needs a first place with positive steps; the whole list is then serialised
            // to JSON and passed with the watch eid.
            case R.id.layout_share_ranks:
                RanksStepsEntity entity = StepsUtil.getEntityFormRanksListByNum(ranksList, 1);
                if (entity != null && entity.steps > 0) {
                    String ranksStr = StepsUtil.parseRanksToJsonStr(ranksList);
                    intent = new Intent(getActivity(), ShareFamilyRanksActivity.class);
                    intent.putExtra("rankstr", ranksStr);
                    intent.putExtra("watchid", watchEid);
                    startActivity(intent);
                } else {
                    ToastUtil2.showToast(getActivity(), getString(R.string.text_not_share_ranks));
                }
                break;
        }
    }

    @Override
    public void confirmClick() {

    }

    @Override
    public void doCallBack(JSONObject request, JSONObject message) {
        int cid = (int) message.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(message);
        switch (cid) {
            case 10262:
                if (rc == 1) {
                    JSONObject devicepl = CloudBridgeUtil.getCloudMsgPL(message);
                    app.parseDevicePl(app.getCurUser().getFocusWatch(), devicepl);
                    LogUtil.i("devicepl" + devicepl.toJSONString());
                    //设备信息更新到手表列表中
                    WatchDataDao.getInstance(getActivity().getApplicationContext()).updateWatch(app.getCurUser().getFocusWatch());
                }
                break;
            case 60052:
                if (rc == 1) {
                    JSONObject pl = (JSONObject) (message.get("PL"));
                    String curSteps = (String) pl.get("cur_steps");
                    String step_goal = (String) pl.get("steps_target_level");
                    // A goal or step value that is null, empty or "0" is not stored, so the
                    // previous local value stays.
                    if (step_goal != null && !"".equals(step_goal) && !step_goal.equals("0")) {
                        app.setValue(app.getCurUser().getFocusWatch().getEid() + "steps_target_level", step_goal);
                    }
                    if (curSteps != null && !"".equals(curSteps) && !curSteps.equals("0")) {
                        app.setValue(app.getCurUser().getFocusWatch().getEid() + "cur_steps", curSteps);
                    }
                    refreshStepsText();
                    String steps_noti = (String) pl.get("setps_notification");
                    if (steps_noti != null) {
                        LogUtil.e("get step noti in stepsRankActivity:" + steps_noti);
                        // Any notification value other than "0" is stored as "1".
                        if (steps_noti.equals("0")) {
                            app.setValue(app.getCurUser().getFocusWatch().getEid() + "setps_notification", "0");
                        } else {
                            app.setValue(app.getCurUser().getFocusWatch().getEid() + "setps_notification", "1");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Keeps watchEid unchanged when there is no user or focused watch.
     */
    public void loadWatchEid() {
        if (!isAdded() || app == null) {
            return;
        }
        if (app.getCurUser() != null && app.getCurUser().getFocusWatch() != null) {
            watchEid = app.getCurUser().getFocusWatch().getEid();
        }
    }

    /**
     * Public entry point for a refresh. It does nothing when detached, not visible or already
     * fetching; otherwise it shows the refreshing view, syncs the settings button with admin
     * rights and checks the network before asking for authorisation.
     */
    public void refreshIfVisible() {
        if (!isAdded() || getActivity() == null || app == null) {
            return;
        }
        loadWatchEid();
        if (!isVisibleToUser()) {
            return;
        }
        if (fetchInProgress) {
            return;
        }
        fetchInProgress = true;
        showRefreshViewOnUi();
        if (app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch())) {
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
        }
        if (!checkNetwork(false)) {
            resetFetchState();
            return;
        }
        authorizeSport();
    }

    /**
     * Lets a caller release the fetch guard so the next refreshIfVisible is not ignored.
     */
    public void clearFetchFlag() {
        fetchInProgress = false;
    }

    /**
     * Only shows the refreshing view; it starts no fetch, so a later refreshIfVisible or the
     * minimum display time path must hide it.
     */
    public void refreshOnVisibleChanged() {
        if (!isAdded() || getView() == null) {
            return;
        }
        showRefreshViewOnUi();
    }
}
