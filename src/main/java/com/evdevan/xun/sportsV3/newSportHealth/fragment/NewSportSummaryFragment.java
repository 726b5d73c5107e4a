/*
 * Shows a sport summary card for the watch the current user is focused on: its newest sport record
 * and labels for the latest weekly and monthly reports, with taps opening the records, lesson and
 * report screens. loadData checks visibility, the feature gate and the network, then asks the
 * cloud whether sport data is authorized. If it is, fetchReports starts two report-list requests
 * (week and month) and initData fetches one record, and each result is applied on the UI thread.
 * The views switch among content, loading, empty (not authorized) and network-error states, and
 * isRequesting blocks a second load until finishRequest runs. UI work goes through runOnUiThread,
 * which drops it once the fragment has no added host activity.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.SportApiUrls;
import com.welderex.wear.StringCallback2;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.SportRecordDate;
import com.welderex.wear.SportRecordApi;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.SportRecordFormatter;
import com.qq.e.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.healthV3.activitys.SportMainActivity;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel;
import com.evdevan.xun.sportsV3.activitys.SportReportMonthActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportWeekActivity;
import com.evdevan.xun.sportsV3.activitys.SportsRecordActivity;
import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;
import com.evdevan.xun.sportsV3.newSportHealth.activity.LessonActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.ToolUtils;
import com.brarovia.ui_component.emptyview.XunFullFeatureEmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * A fragment that can be hosted by either MainActivity or SportMainActivity. When it sits inside
 * NewSportHealthFragment, loading is driven by the parent through loadData and markNeedRefresh,
 * not by onResume.
 */
public class NewSportSummaryFragment extends Fragment {

    private String argument1;
    private String argument2;
    private MainActivity mainActivity;
    BralalorApp app;
    private SportMainActivity sportMainActivity;
    /**
     * Wall-clock time at which the loading view was last shown. hideLoadingViewDelayed uses it to
     * keep the loading view up for a minimum time.
     */
    private long lastUpdateTime = 0;
    /**
     * One-shot flag: the next loadData that runs with the network up shows the loading view and
     * then clears this. It is re-armed by markNeedRefresh, by showLoadingIfReady when the view is
     * not ready, and by the "show_loading_once" argument.
     */
    private boolean showLoadingOnce = false;
    /**
     * Set when the focused watch reports device type "SW780". It is passed to
     * SportRecordFormatter.getSportName, so sport titles depend on it.
     */
    private boolean isSw780 = false;
    private boolean isRefreshed = false;
    /**
     * Guards against overlapping loads. loadData sets it, and finishRequest or markNeedRefresh
     * clears it.
     */
    private boolean isRequesting = false;
    /**
     * Holds the sport-record request from initData. It is cleared only in onDestroyView.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();
    /**
     * Holds the report-list subscriptions. resetReportData clears it before each new fetch, so
     * responses still in flight for an earlier round or watch are disposed and not applied.
     */
    private final CompositeDisposable fetchDisposables = new CompositeDisposable();
    HealthSummaryViewModel healthViewModel;
    private View contentView;
    private View networkErrorView;
    private View loadingView;
    private XunFullFeatureEmptyView emptyView;
    private ConstraintLayout sportSummaryLayout;
    private ImageView iconImage;
    private TextView emptyText;
    private TextView primaryText;
    private TextView secondaryText;
    private TextView tertiaryText;
    private ConstraintLayout headerLayout;
    private ConstraintLayout weekLayout;
    private TextView weekText;
    private TextView weekNoDataText;
    private ConstraintLayout monthLayout;
    private TextView monthText;
    private TextView monthNoDataText;
    private ConstraintLayout recordsLayout;
    private ConstraintLayout lessonLayout;
    private ConstraintLayout summaryLayout;
    /**
     * Records from the latest initData response, newest first. Only element 0 is shown by
     * updateSummaryView.
     */
    private List<SportRecordDate> sportRecords = new ArrayList<>();
    // Sorts records by descending date value, newest first
    private Comparator<SportRecordDate> recordComparator = new Comparator<SportRecordDate>() {
        @Override
        public int compare(SportRecordDate o1, SportRecordDate o2) {
            double date = Double.parseDouble(o1.getDate());
            double date1 = Double.parseDouble(o2.getDate());
            return Double.compare(date1, date);
        }
    };

    /**
     * Packs both strings into the arguments Bundle under "param1" and "param2", so they survive
     * fragment recreation and are read back in onCreate.
     */
    public static NewSportSummaryFragment newInstance(String param1, String param2) {
        NewSportSummaryFragment fragment = new NewSportSummaryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        } else if (context instanceof SportMainActivity) {
            sportMainActivity = (SportMainActivity) context;
        }
        app = (BralalorApp) context.getApplicationContext();
        if (healthViewModel == null) {
            healthViewModel = new ViewModelProvider(requireActivity()).get(HealthSummaryViewModel.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
            showLoadingOnce = "show_loading_once".equals(argument1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(2131559234, container, false);
        isSw780 = "SW780".equals(this.app.getCurUser().getFocusWatch().getDeviceType());
        initView(mView);
        return mView;
    }

    /**
     * Binds all views and installs the click handlers. The empty view's link and bottom button get
     * empty text, and its sub button triggers the authorization dialog.
     */
    private void initView(View mView) {
        contentView = mView.findViewById(R.id.sport_new_top_layout);
        networkErrorView = mView.findViewById(R.id.network_error_layout);
        loadingView = mView.findViewById(R.id.loading_layout);
        emptyView = mView.findViewById(R.id.sport_empty_layout);
        if (emptyView != null) {
            emptyView.setLinkText("");
            emptyView.setBottomButtonText("");
            emptyView.setOnSubButtonClickListener(this::onSubButtonClick);
        }
        recordsLayout = mView.findViewById(R.id.new_sport_health_mytasksrecords);
        sportSummaryLayout = mView.findViewById(R.id.new_sport_health_records_main);
        iconImage = mView.findViewById(R.id.new_sport_health_mytasksrecords_icon);
        emptyText = mView.findViewById(R.id.new_sport_health_empty);
        primaryText = mView.findViewById(R.id.new_sport_health_today_title);
        secondaryText = mView.findViewById(R.id.new_sport_health_today_content);
        tertiaryText = mView.findViewById(R.id.new_sport_health_today_time);
        headerLayout = mView.findViewById(R.id.new_sport_health_notification);
        weekLayout = mView.findViewById(R.id.new_sport_health_weekreport);
        weekText = mView.findViewById(R.id.new_sport_health_weekreport_content);
        weekNoDataText = mView.findViewById(R.id.new_sport_health_weekreport_nodata);
        monthLayout = mView.findViewById(R.id.new_sport_health_monthreport);
        monthText = mView.findViewById(R.id.new_sport_health_monthreport_content);
        monthNoDataText = mView.findViewById(R.id.new_sport_health_monthreport_nodata);
        lessonLayout = mView.findViewById(R.id.new_sport_health_course);
        summaryLayout = mView.findViewById(R.id.new_sport_health_mytasks);
        weekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler first checks the host activity, so a tap that lands while the
                // fragment is detaching starts nothing.
                Activity activity = getHostActivity();
                if (activity == null) {
                    return;
                }
                // lastWeekParam stays "" until a week report arrives. With no report the screen is
                // opened with an empty id; otherwise it gets the report id and the start day of
                // the week.
                if (lastWeekParam.equals("")) {
                    //没有数据
                    Intent intent = new Intent(activity, SportReportWeekActivity.class);
                    intent.putExtra("id", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, SportReportWeekActivity.class);
                    // For a stored value such as "r7,AAAAAAAA-BBBBBBBB", parseWeekArgs yields id
                    // "r7" and start "AAAAAAAA", the first yyyyMMdd of the range.
                    String[] strings = parseWeekArgs(lastWeekParam);
                    intent.putExtra("id", strings[0]);
                    intent.putExtra("start", strings[1]);
                    startActivity(intent);
                }
            }
        });
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getHostActivity();
                if (activity == null) {
                    return;
                }
                // Same pattern as the week card. With a stored "r9,yyyyMM" value the screen gets
                // id "r9" and the yyyyMM string as start.
                if (lastMonthParam.equals("")) {
                    //没有数据
                    Intent intent = new Intent(activity, SportReportMonthActivity.class);
                    intent.putExtra("id", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, SportReportMonthActivity.class);
                    String[] strings = parseMonthArgs(lastMonthParam);
                    intent.putExtra("id", strings[0]);
                    intent.putExtra("start", strings[1]);
                    startActivity(intent);


                }
            }
        });
        recordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getHostActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, SportsRecordActivity.class);
                startActivity(intent);
            }
        });
        lessonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getHostActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, LessonActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Lets the next loadData start a new request even if an earlier one has not yet called
     * finishRequest, and makes that load show the loading view.
     */
    public void markNeedRefresh() {
        isRequesting = false;
        showLoadingOnce = true;
    }

    /**
     * When the fragment is not added or has no loading view yet, the request is kept in
     * showLoadingOnce so the next loadData shows the spinner instead.
     */
    public void showLoadingIfReady() {
        showLoadingOnce = false;
        if (!isAdded() || loadingView == null) {
            showLoadingOnce = true;
            return;
        }
        showLoadingOnUi();
    }

    /**
     * Called at the start of every loadData. It recomputes isSw780 for the focused watch and, when
     * a watch exists, resets both report cards to their no-data state.
     */
    public void refreshDeviceState() {
        if (app == null || app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) {
            isSw780 = false;
        } else {
            isSw780 = "SW780".equals(app.getCurUser().getFocusWatch().getDeviceType());
            resetReportData();
        }
    }

    /**
     * Clears the stored report parameters so card taps open the no-data variant, cancels pending
     * report fetches and shows both "no data" labels until new data arrives.
     */
    private void resetReportData() {
        lastWeekParam = "";
        lastMonthParam = "";
        fetchDisposables.clear();
        setWeekDataVisibleOnUi(true);
        setMonthDataVisibleOnUi(true);
    }

    private void showLoadingOnUi() {
        runOnUiThread(this::showLoading);
    }

    /**
     * Offline: hides loading and the empty view, hides the content and shows the network-error
     * layout. Online: hides the error layout, and if it had been showing, shows the loading view
     * again. The content then stays hidden until showContent runs after the record request.
     */
    private void updateNetworkState(boolean isNetworkAvailable) {
        if (!isNetworkAvailable) {
            hideLoadingViewOnUi(true);
            setEmptyViewVisibleOnUi(false);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (networkErrorView != null) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
            return;
        }

        boolean neededRetry = networkErrorView != null && networkErrorView.getVisibility() == View.VISIBLE;
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (neededRetry) {
            showLoadingOnUi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("dev SportSummaryFragment onResume. isRefreshed: " + isRefreshed);
        if (getParentFragment() instanceof NewSportHealthFragment) {
            return;
        }
        loadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e("dev SportSummaryFragment onViewCreated. isNeedInit: " + needsInit());
        checkNetwork(false);
        loadData();
    }

    @Override
    public void onDestroyView() {
        requestDisposables.clear();
        fetchDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Runs its gates in order: host present, fragment visible, needsInit true, no request running.
     * Only then does it claim isRequesting. From that point every exit path must end in
     * finishRequest, otherwise later loads stay blocked. The loading view is shown only when the
     * network is up and a one-shot request is armed.
     */
    public void loadData() {
        Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        refreshDeviceState();
        if (!isVisibleToUser()) {
            return;
        }
        if (!needsInit()) {
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        if (ToolUtils.isNetworkAvailable(activity) && showLoadingOnce) {
            showLoadingOnUi();
            showLoadingOnce = false;
        }
        if (!checkNetwork(false)) {
            finishRequest();
            return;
        }
        checkAuthorization();
    }

    /**
     * Records the show time, then hides content and the empty view so only the loading view is
     * visible.
     */
    private void showLoading() {
        if (loadingView == null) {
            return;
        }
        lastUpdateTime = System.currentTimeMillis();
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingViewOnUi(boolean delay) {
        runOnUiThread(() -> hideLoadingViewDelayed(delay));
    }

    /**
     * With animate false the view stays up for at least 180 ms from showLoading. Shown 50 ms ago
     * gives a 130 ms delay; shown 300 ms ago gives max(0, -120) = 0. With animate true it hides on
     * the next post.
     */
    private void hideLoadingViewDelayed(boolean animate) {
        if (loadingView == null || loadingView.getVisibility() != View.VISIBLE) {
            return;
        }
        long delay = 0;
        if (!animate) {
            // Keep the loading view shown for at least 180 ms
            delay = Math.max(0, 180 - (System.currentTimeMillis() - lastUpdateTime));
        }
        loadingView.postDelayed(this::hideLoadingView, delay);
    }

    private void hideLoadingView() {
        // The delayed post may fire after detach, so the fragment is checked again before touching
        // the view.
        if (!isAdded()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Second network check, made after the asynchronous authorization reply. If it fails, the
     * request is closed instead of fetching.
     */
    private void initAuthorities() {
        LogUtil.e("dev SportSummaryFragment initAuthorities.");
        Activity activity = getHostActivity();
        if (activity == null) {
            finishRequest();
            return;
        }
        if (!checkNetwork(false)) {
            finishRequest();
            return;
        }
        fetchReports();

    }

    /**
     * Resets both cards, then sends the week (type 1) and month (type 2) report requests in
     * parallel and the latest-record request. These three responses arrive independently and in
     * any order.
     */
    private void fetchReports() {
        Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        resetReportData();
        String eid = this.app.getCurUser().getFocusWatch().getEid();
        fetchReportList(app, eid, this.app.getCurUser().getEid(), 1, activity);
        fetchReportList(app, eid, this.app.getCurUser().getEid(), 2, activity);

        initData();
    }

    /**
     * Returns false, so no load happens, when the focused watch is a 102 device and
     * isControledByVersion returns false for "T24". It also returns false when either the step
     * switch or the new-sport switch is on in the current watch config.
     */
    private boolean needsInit() {
        if (app.getCurUser().getFocusWatch().isDevice102()) {
            if (!app.isControledByVersion(app.getCurUser().getFocusWatch(), false, "T24")) {
                return false;
            }
        }
        if (app.getCurWatchConfigData().getSwitch_step() || app.getCurWatchConfigData().getSwitch_new_sport()) {
            return false;
        }
        return true;
    }

    /**
     * Loads only while the view exists and is not hidden. When nested in NewSportHealthFragment,
     * the parent must be ready and on tab index 0; otherwise the fragment must be resumed.
     */
    private boolean isVisibleToUser() {
        if (!isAdded() || getView() == null || isHidden()) {
            return false;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof NewSportHealthFragment) {
            NewSportHealthFragment healthFragment = (NewSportHealthFragment) parentFragment;
            return healthFragment.isHostReady() && healthFragment.getCurrentIndex() == 0;
        }
        return isResumed();
    }

    /**
     * Returns connectivity and updates the error/content views as a side effect. Only the
     * user-triggered path passes withToast=true, so background checks stay silent.
     */
    private boolean checkNetwork(boolean withToast) {
        Activity activity = getHostActivity();
        if (activity == null) {
            return false;
        }
        boolean isNetworkAvailable = ToolUtils.isNetworkAvailable(activity);
        if (withToast && !isNetworkAvailable) {
            ToastUtil2.show(activity, getString(2131889324));
        }
        updateNetworkState(isNetworkAvailable);
        return isNetworkAvailable;
    }

    /**
     * Only an admin of the focused watch gets the authorization dialog. For other users the tap
     * does nothing beyond the network check.
     */
    private void onSubButtonClick(View view) {
        Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        if (!checkNetwork(true)) {
            return;
        }
        if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
            PersonalAuth.showSportAuthorisedDialog(activity, app, app.getCurUser().getEid()
                    , app.getCurUser().getFocusWatch().getEid(), (result) -> {
                        onAuthDialogResult(activity, result);
                    });
        }
    }

    /**
     * Asks the cloud for the "sport" authorization of the focused watch. The reply is then judged
     * by PersonalAuth.isSportAuthorised, not by iRet or value. If not authorized, the empty view
     * is shown and the request ends; if authorized, loading continues into the report and record
     * fetches.
     */
    private void checkAuthorization() {
        if (getHostActivity() == null) {
            finishRequest();
            return;
        }
        if (!checkNetwork(false)) {
            finishRequest();
            return;
        }
        String eid = app.getCurUser().getFocusWatch().getEid();
        // The watch id is captured before the call, so the reply is judged for the watch that was
        // current when the request was made.
        PersonalAuth.getAuthResultFromCloud(eid, "sport", app, new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int iRet, String value) {
                        if (getHostActivity() == null) {
                            finishRequest();
                            return;
                        }
                        if (!PersonalAuth.isSportAuthorised(app, eid)) {
                            setEmptyViewVisibleOnUi(true);
                            finishRequest();
                        } else {
                            setEmptyViewVisibleOnUi(false);
                            initAuthorities();
                        }
                    }
                });
    }

    /**
     * Result 1 hides the empty view and fetches directly, without going through loadData's gates
     * or isRequesting. Result 0 shows a toast; any other value is ignored.
     */
    private void onAuthDialogResult(Activity activity, int result) {
        if (result == 1) {
            setEmptyViewVisibleOnUi(false);
            fetchReports();
        } else if (result == 0) {
            ToastUtil2.show(activity, getString(2131889939));
        }
    }

    private void setEmptyViewVisibleOnUi(boolean visible) {
        runOnUiThread(() -> setEmptyViewVisible(visible));
    }

    /**
     * Showing the empty view also hides loading, content and the error layout, and refreshes the
     * tip and button text for the user's role. Hiding it touches only the empty view itself.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            hideLoadingViewOnUi(true);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (networkErrorView != null) {
                networkErrorView.setVisibility(View.GONE);
            }
            updateEmptyViewText();
        }
    }

    private void updateEmptyViewText() {
        if (getHostActivity() == null) {
            return;
        }
        if (emptyView == null) {
            return;
        }
        // Admins get a tip and a sub button that opens the authorization dialog. Other users get a
        // tip formatted with the app name, and the sub button text is set to "".
        if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
            emptyView.setTip(getString(2131889935));
            emptyView.setSubButtonText(getString(2131889908));
        } else {
            emptyView.setTip(getString(2131889934, getString(R.string.app_name)));
            emptyView.setSubButtonText("");
        }
    }

    /**
     * Returns the host only while the fragment is added, so callers use a null result as the
     * signal to stop. mainActivity is checked first.
     */
    private Activity getHostActivity() {
        if (mainActivity != null) {
            return isAdded() ? mainActivity : null;
        }
        if (sportMainActivity != null && isAdded()) {
            return sportMainActivity;
        }
        return null;
    }

    private void showContent() {
        runOnUiThread(this::showContentView);
    }

    /**
     * Shows content and hides the error and empty layouts. The loading view is left alone, because
     * finishRequest hides it.
     */
    private void showContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * If there is no host when posting, the runnable is dropped. If the host goes away before the
     * post runs, runIfAttached skips it.
     */
    private void runOnUiThread(Runnable runnable) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> runIfAttached(runnable));
        }
    }

    private void runIfAttached(Runnable runnable) {
        if (getHostActivity() != null) {
            runnable.run();
        }
    }

    /**
     * Ends a load cycle: hides loading and clears isRequesting so the next loadData may start a
     * request.
     */
    private void finishRequest() {
        hideLoadingViewOnUi(true);
        isRequesting = false;
        isRefreshed = true;
    }

    /**
     * Clears the old records first, so a failed response shows the empty summary rather than stale
     * data.
     */
    private void initData() {
        Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        sportRecords.clear();
        final String eid = this.app.getCurUser().getFocusWatch().getEid();

        LogUtil.e("getFocusWatch().getEid() : " + this.app.getCurUser().getFocusWatch().getEid()
                + "  mApp.getCurUser().getEid() : " + this.app.getCurUser().getEid());

        String appEid = this.app.getCurUser().getEid();
        // Asks for a single record (count 1) from offset 0, passing date as -100.
        final int date = -100;
        final int start = 0;
        final int count = 1;
        requestDisposables.add(SportRecordApi.getSportRecordList(app,
                eid,
                appEid,
                date,
                start,
                count,
                new StringCallback2() {
                    private void showRecords() {
                        updateSummaryView();
                        showContent();
                    }

                    // Errors still redraw the summary, which is empty because the list was
                    // cleared, and still reveal the content. The toast appears only while the
                    // fragment is visible and has the user-visible hint.
                    private void showError() {
                        updateSummaryView();
                        showContent();
                        Activity activity = getHostActivity();
                        if (activity == null || !isAdded() || !isVisible() || !getUserVisibleHint()) {
                            return;
                        }
                        ToastUtil2.show(activity, getString(2131887817));
                    }

                    @Override
                    public void onResult(int iRet, String value) {
                        LogUtil.e("SportsRecordActivity", "initData onRespon code : " + iRet + "  data ： " + value);
                        // finishRequest runs before the result is examined, so loading is hidden
                        // and isRequesting released on both success and failure.
                        finishRequest();
                        // iRet 1 means success. The parsed records are appended and sorted newest
                        // first, then the view is redrawn on the UI thread.
                        if (iRet == 1) {
                            sportRecords.addAll(SportRecordApi.parseSportRecords(value));
                            Collections.sort(sportRecords, recordComparator);
                            LogUtil.e("SportsRecordActivity", "initData onRespon Collections.sort -- sportRecords : " + sportRecords);
                            runOnUiThread(this::showRecords);
                        } else {
                            runOnUiThread(this::showError);
                        }
                    }
                }, activity));
    }

    /**
     * Shows the newest record's first item, which is cast to SportRecordSummeryItem. With no
     * records, the default icon and the empty label are shown instead of the three text lines.
     */
    private void updateSummaryView() {
        Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        if (sportRecords.size() > 0) {
            emptyText.setVisibility(View.GONE);
            primaryText.setVisibility(View.VISIBLE);
            secondaryText.setVisibility(View.VISIBLE);
            tertiaryText.setVisibility(View.VISIBLE);
            final SportRecordSummeryItem summeryItem = (SportRecordSummeryItem) sportRecords.get(0).getItems().get(0);
            final boolean isOtherSport = summeryItem.isOtherSport();
            // Other-sport items are drawn by separate formatter helpers. Regular sports build the
            // content line here.
            if (!isOtherSport) {
                iconImage.setImageResource(SportRecordFormatter.getSportIcon(summeryItem.getSportType()));
                final String title = SportRecordFormatter.getSportName(activity, summeryItem.getSportType(), isSw780);
                primaryText.setText(title);

                // For a record with distance "3.2" and a pace, the line is "3.2<unit> [icon]
                // <duration> [icon] <pace text>". Without a distance it starts at the duration,
                // and without pace support it ends there.
                SpannableStringBuilder content = new SpannableStringBuilder();
                if (summeryItem.getDistance() != null && !summeryItem.getDistance().isEmpty()) {
                    content.append(summeryItem.getDistance());
                    content.append(SportRecordFormatter.getDistanceUnit(activity, summeryItem.getSportType()));
                    content.append(" ");
                    content = appendImageSpan(content, ResourcesCompat.getDrawable(getResources(), 2131233058, null));
                    content.append(" ");
                }
                content.append(SportRecordFormatter.formatDuration(summeryItem.getDuration()));
                if (SportRecordFormatter.hasPace(summeryItem.getSportType())) {
                    content.append(" ");
                    content = appendImageSpan(content, ResourcesCompat.getDrawable(getResources(), 2131233058, null));
                    content.append(" ");
                    content.append(getString(2131888320, summeryItem.getPace()));
                }
                secondaryText.setText(content);

            } else {
                iconImage.setImageResource(SportRecordFormatter.getOtherSportIcon(summeryItem.getOtherSportType()));
                final String title = SportRecordFormatter.getOtherSportName(activity, summeryItem.getOtherSportType());
                primaryText.setText(title);

                SportRecordFormatter.showOtherSportContent(activity, null, secondaryText, summeryItem);
            }

            tertiaryText.setText(SportRecordFormatter.formatTime(summeryItem.getTime()));
        } else {
            iconImage.setImageResource(2131232937);
            emptyText.setVisibility(View.VISIBLE);
            primaryText.setVisibility(View.GONE);
            secondaryText.setVisibility(View.GONE);
            tertiaryText.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one space and covers it with an ImageSpan, so the drawable takes that character's
     * place. Bounds are set to the intrinsic size because ImageSpan draws using the drawable's
     * bounds. The builder is changed in place and also returned.
     */
    private SpannableStringBuilder appendImageSpan(SpannableStringBuilder builder, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        int start = builder.length();
        builder.append(" ");
        builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Raw first entry of the latest week report list, in the form "id,yyyyMMdd-yyyyMMdd", or ""
     * when there is none.
     */
    String lastWeekParam = "";

    /**
     * Posts the report-list query on an IO thread and handles the result on the main thread. The
     * captured eid lets callbacks ignore replies for a watch that is no longer focused.
     */
    private void fetchReportList(BralalorApp app, String eid, String appEid, int reportType, Context context) {
        // A one-element array so that subscribe, which runs on the IO thread, can record an HTTP
        // failure for onComplete to read. A captured local would have to be effectively final.
        final boolean[] failed = {false};
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sid", app.getToken());
                jsonObject.put("eid", eid);
                jsonObject.put("appEid", appEid);
                jsonObject.put("type", reportType);
                // The test server URL is used when EnvChecker reports a test environment;
                // otherwise SportApiUrls.REPORT_LIST_URL is used.
                HttpWorks.HttpWorksResponse httpWorksResponse = HttpWorks.httpPost(EnvChecker.isTestServer(context)
                        ? "https://apptest.server.example/hsdata/V2/hcxl/reportList" : SportApiUrls.REPORT_LIST_URL, jsonObject.toJSONString());
                if (httpWorksResponse.isSuccess()) {
                    emitter.onNext(httpWorksResponse.data);
                } else {
                    LogUtil.e("NewSportSummaryFragment", "getWeekReportRecordList http err.code=" + httpWorksResponse.code);
                    failed[0] = true;

                }
                // onComplete is emitted whether or not the HTTP call succeeded, so failures are
                // reported through the failed flag, not onError.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {


            @Override
            public void onSubscribe(Disposable d) {
                // Registering here lets resetReportData and onDestroyView dispose this request
                // before it delivers.
                fetchDisposables.add(d);
            }

            @Override
            public void onNext(String data) {
                if (!isCurrentWatchEid(eid)) {
                    return;
                }
                if (getHostActivity() == null) return;
                // A null body, or one judged numeric by ToolUtils.isNumberic, is not parsed. The
                // card then keeps the no-data state set by resetReportData.
                if (data != null && !ToolUtils.isNumberic(data)) {
                    JSONObject jObjAlert = (JSONObject) JSONValue.parse(data);
                    Integer rescode = (Integer) jObjAlert.get("code");
                    if (rescode != null && rescode == 1) {
                        JSONArray array = (JSONArray) jObjAlert.get("data");
                        // Only a response with code 1 and a non-empty data array fills a card. The
                        // whole array is cached under the watch id plus "report_list_week" or
                        // "report_list_month".
                        if (array != null && array.size() > 0) {
                            //有数据的
                            if (reportType == 1) {
                                setWeekDataVisibleOnUi(false);
                                parseWeekData(array);
                                app.setValue(eid + "report_list_week", array.toJSONString());
                            } else {
                                setMonthDataVisibleOnUi(false);
                                parseMonthData(array);
                                app.setValue(eid + "report_list_month", array.toJSONString());

                            }

                        } else {
                            clearReportOfType(reportType);

                        }
                    } else {
                        clearReportOfType(reportType);

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isCurrentWatchEid(eid)) {
                    return;
                }
                clearReportOfType(reportType);
            }

            @Override
            public void onComplete() {
                if (failed[0] && isCurrentWatchEid(eid)) {
                    clearReportOfType(reportType);
                }
            }


        });

    }


    /**
     * Raw first entry of the latest month report list, in the form "id,yyyyMM", or "" when there
     * is none.
     */
    String lastMonthParam = "";

    private void setMonthDataVisibleOnUi(boolean isShow) {
        runOnUiThread(() -> {
            setMonthDataVisible(isShow);
        });
    }

    private void setWeekDataVisibleOnUi(boolean isShow) {
        runOnUiThread(() -> setWeekDataVisible(isShow));
    }

    /**
     * isShow=true means "show the no-data label": it shows monthNoDataText and hides monthText,
     * and false does the reverse.
     */
    private void setMonthDataVisible(boolean isShow) {
        monthNoDataText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        monthText.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts a yyyyMM string into the display pattern from a string resource. It returns "" when
     * detached, because getString needs a context, and "" when the input does not parse.
     */
    private String formatMonthDate(String mData) {
        if (!isAdded()) {
            return "";
        }
        String ret = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat(getString(2131887788), Locale.getDefault());
        try {
            Date da2;
            da2 = sdf1.parse(mData);


            ret = sdf2.format(da2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.e("getMonthDate  :  ret ========== " + ret);
        return ret;
    }

    /**
     * Splits "id,yyyyMM" into the report id and the month string. These become the "id" and
     * "start" extras of the month screen.
     */
    private String[] parseMonthArgs(String content) {
        String[] ret = new String[2];
        String[] parts = content.split(",");
        ret[0] = parts[0];
        ret[1] = parts[1];
        return ret;
    }

    private void showMonthLabel(String[] parts) {
        monthText.setText(formatMonthDate(parts[1]));
    }

    /**
     * Uses only the first array entry, which must be a String. It stores the whole entry for later
     * taps and formats its second field as the month label on the UI thread.
     */
    private void parseMonthData(JSONArray data) {
        String process = (String) data.get(0);
        final String[] strings = process.split(",");
        lastMonthParam = process;
        LogUtil.e("parseMonthdata lastMonth=" + lastMonthParam);
        runOnUiThread(() -> {
            showMonthLabel(strings);
        });


    }


    /**
     * isShow=true shows the week no-data label and hides the week text; false does the reverse.
     */
    private void setWeekDataVisible(boolean isShow) {
        LogUtil.e("showNodataViewWeek isShow=" + isShow);
        if (isShow) {
            weekText.setVisibility(View.GONE);
            weekNoDataText.setVisibility(View.VISIBLE);
        } else {
            weekNoDataText.setVisibility(View.GONE);
            weekText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The range "AAAAAAAA-BBBBBBBB" is split on "-", each yyyyMMdd half is reformatted with the
     * resource pattern, and the halves are joined again with "-". It returns "" when detached or
     * when either half does not parse.
     */
    private String formatWeekDate(String mData) {
        if (!isAdded()) {
            return "";
        }
        String ret = "";
        String[] split = mData.split("-");

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat(getString(2131887785), Locale.getDefault());
        try {
            Date da1 = sdf1.parse(split[0]);
            Date da2 = sdf1.parse(split[1]);

            ret = sdf2.format(da1) + "-" + sdf2.format(da2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.e("getWeekDate  :  ret ========== " + ret);
        return ret;
    }

    private void showWeekLabel(String[] parts) {
        weekText.setText(formatWeekDate(parts[1]));

    }

    /**
     * From "id,start-end" it keeps the id and only the start day of the range. That start day
     * becomes the "start" extra of the week screen.
     */
    private String[] parseWeekArgs(String data) {
        String[] ret = new String[2];
        String[] parts = data.split(",");
        ret[0] = parts[0]; //id
        String process = parts[1];
        String[] split = process.split("-");
        ret[1] = split[0];
        return ret;
    }

    /**
     * Stores the whole first entry for taps and shows its date range as the week label on the UI
     * thread.
     */
    private void parseWeekData(JSONArray data) {
        // 为有多组数据的时候，只取第一组
        String process = (String) data.get(0);
        final String[] strings = process.split(",");
        lastWeekParam = process;
        LogUtil.e("parseWeekdata lastWeek=" + lastWeekParam);
        runOnUiThread(() -> {
            showWeekLabel(strings);
        });
    }

    /**
     * Type 1 is the week card, and any other type is handled as month. The stored parameter is
     * cleared so a tap opens the no-data screen.
     */
    private void clearReportOfType(int reportType) {
        if (reportType == 1) {
            lastWeekParam = "";
            setWeekDataVisibleOnUi(true);
        } else {
            lastMonthParam = "";
            setMonthDataVisibleOnUi(true);
        }

    }

    /**
     * False when eid is null or no user or focus watch is present, so responses are ignored while
     * the watch context is missing.
     */
    private boolean isCurrentWatchEid(String eid) {
        if (eid == null || app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) {
            return false;
        }
        return eid.equals(app.getCurUser().getFocusWatch().getEid());
    }


}
