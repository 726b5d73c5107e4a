/*
 * Builds a sport and health screen inside the main activity and picks one of several page layouts
 * from the focus watch's device configuration. updatePageState turns config switches into a
 * SportHealthPageState. applyPageLayout then shows either the sport/health two-tab pair through
 * switchTabPage or a single page in the alt slot through attachAltFragment. Refreshes come from
 * lifecycle callbacks, visibility hints and "connect" bus events, pass through a Handler with
 * delayed messages 0 and 1, and are throttled by three timestamps. A popup list of watches sets
 * the app's focus watch and posts a change.watch event, which returns through onConnectEvent to
 * onWatchChanged.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.angcyo.tablayout.DslTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welderex.wear.WatchListDecorationHelper;
import com.welderex.wear.EasyPopup;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.SportSettingActivity;
import com.evdevan.xun.activitys.StepsSettingActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.ConfigData;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NewSportHealthFragment extends Fragment {
    private BralalorApp app;
    private MainActivity mainActivity;
    private Context context;
    private View rootView;
    private ImageView headImage, settingsButton, watchArrow;
    private FrameLayout sportSlot, healthSlot, altSlot;
    private com.angcyo.tablayout.DslTabLayout tabLayout;
    private TextView nicknameView, sportTab, healthTab;
    private HealthSummaryViewModel summaryViewModel;
    /**
     * Index of the shown page: 0 is the sport tab, 1 the health tab, and 2 any single page in the
     * alt slot. The else branch of applyPageLayout sets it to 2, and onWatchChanged resets it to 0
     * or 2 to match the new page state.
     */
    private int currentIndex = 0;
    /**
     * Set by ensureChildFragments once the sport and health children are bound or added.
     * onDestroyView clears it so a recreated view binds its children again.
     */
    private boolean slotsAdded = false;
    /**
     * Set by a popup item click just before the change.watch event is posted. onWatchChanged reads
     * it once and clears it, so only the first watch change after a manual switch counts as
     * user-driven.
     */
    private boolean pendingSwitch = false;
    /**
     * Cached focus watch of the current user, read again from the app in onCreateView,
     * onConnectEvent and onWatchChanged. Most page and settings logic returns early while it is
     * null.
     */
    private WatchData focusWatch;
    private LinearLayoutManager popupLayoutManager;
    /**
     * Default step target used until the settings click reads the stored value for the focus
     * watch.
     */
    private String stepsTarget = "8000";
    private RecyclerView popupListView;
    /**
     * After initPopupWindow this field and popupListView refer to the same RecyclerView.
     */
    private RecyclerView popupList;
    private EasyPopup popupWindow;
    private CardView popupContentView;
    /**
     * Computed once in initPopupWindow and reused by positionPopup and updatePopupLayout, so the
     * content view, the list and the window share one width.
     */
    private int popupWidth;
    private NewSportSummaryFragment sportSummaryFragment;
    private NewHealthMonitorFragment healthMonitorFragment;
    /**
     * The single child shown in slot_alt for any page state other than the two-tab page,
     * registered under the tag "slot_alt".
     */
    private Fragment altFragment;
    /**
     * The page state and watch eid that altFragment was built for. attachAltFragment reuses the
     * fragment only when both still match, and setting them to null forces a rebuild.
     */
    private SportHealthPageState lastPageState;
    private String lastEid;

    private LinearLayout watchSwitcher;
    private PopupWatchListAdapter watchAdapter;

    /**
     * Stays EMPTY_PAGE until updatePageState runs in onCreateView, and returns to EMPTY_PAGE
     * whenever no focus watch is available.
     */
    private SportHealthPageState pageState = SportHealthPageState.EMPTY_PAGE;
    /**
     * Millisecond timestamps from System.currentTimeMillis, where 0 means never. lastRefreshTime
     * throttles refreshCurrentPage, lastVisibleTime throttles visibility handling, and
     * lastResumeTime lets the delayed resume path skip when onFragmentResumed has just refreshed.
     */
    private long lastRefreshTime = 0;
    private long lastVisibleTime = 0;
    private long lastResumeTime = 0;
    /**
     * Set by onResumeRefresh so that the delayed message 1 performs only a forced data refresh,
     * because the pause and resume steps have already run.
     */
    private boolean pendingRefresh = false;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The page shown: 0 sport, 1 health, 2 a page of its own (steps, ranking, web). */
    public int getCurrentTab() {
        return getCurrentIndex();
    }

    /** Shown to the user: resumed, not hidden, and the main screen on this tab. */
    public boolean isFragmentVisible() {
        // Combines the fragment's own state with host readiness, so a resumed fragment still
        // counts as invisible while the main activity shows another page.
        return isAdded() && isResumed() && !isHidden() && isHostReady();
    }

    public boolean isHostReady() {
        // False before onCreateView assigns mainActivity. Nearly every refresh path checks this
        // first, so no data loads while the host shows a different page.
        return mainActivity != null && mainActivity.isMessagePageActive();
    }

    /**
     * Records the resume time so that updateOnVisible and onResumeRefresh skip for the next 400
     * ms. It also drops any pending refresh and refreshes the current page at once.
     */
    public void onFragmentResumed() {
        if (!isAdded() || !isHostReady()) {
            return;
        }
        lastResumeTime = System.currentTimeMillis();
        pendingRefresh = false;
        refreshCurrent();
    }

    /**
     * Debounced to one run per 500 ms through lastVisibleTime. It re-applies the layout without
     * forcing and then refreshes every page state except the web page, which reloads on its own.
     */
    public void onVisibleToUser() {
        if (!isAdded()) {
            return;
        }
        if (!isHostReady()) {
            return;
        }
        long now = System.currentTimeMillis();
        // With calls at t=1000 and t=1300, the second one returns here because 300 < 500. A call
        // at t=1600 runs because 600 >= 500.
        if (now - lastVisibleTime < 500) {
            return;
        }
        lastVisibleTime = now;
        applyPageLayout(false);
        if (pageState != SportHealthPageState.SPORT_WEB_PAGE) {
            refreshCurrent();
        }
    }

    /**
     * Message what 0 runs onWatchChanged and what 1 runs updateOnVisible. Both are queued only
     * through sendDelayedMessage and are dropped once the fragment is detached, and onDestroyView
     * removes any still pending.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    if (!isAdded()) return;
                    onWatchChanged();
                    break;
                case 1:
                    if (!isAdded()) return;
                    updateOnVisible();
                    break;
            }
        }
    };

    /**
     * Runs 300 ms after onResume through message 1. The checks run in this order: host, web page,
     * focus watch present, 500 ms visibility window, 400 ms since onFragmentResumed, then
     * pendingRefresh. Only when all of them pass does it do a full refreshCurrent.
     */
    private void updateOnVisible(){
        LogUtil.d("updateOnVisible: currIndex: " + currentIndex);
        if (!isHostReady()) return;
        if (pageState == SportHealthPageState.SPORT_WEB_PAGE) return;
        if (app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) {
            LogUtil.w("updateOnVisible: focusWatch is null. Switching to sport tab.");
            if (pageState == SportHealthPageState.SPORT_HEALTH_PAGE && currentIndex != 0) {
                // No focus watch: fall back to the first tab
                switchToTab(0);
            }
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastVisibleTime < 500) {
            return;
        }
        // If onFragmentResumed refreshed at t=10000 and this message runs at t=10300, it skips and
        // drops the pending flag so the page does not load twice.
        if(now - lastResumeTime < 400){
            pendingRefresh = false;
            return;
        }
        // onResumeRefresh already ran the pause and resume steps, so a forced data refresh is all
        // that remains here.
        if(pendingRefresh){
            pendingRefresh = false;
            refreshCurrentPage(true);
            return;
        }
        refreshCurrent();
    }

    /**
     * Makes the chosen label bold. It moves the tab indicator only for positions 0 and 1, and only
     * while the tab strip is visible, because position 2 has no tab.
     */
    private void switchTabLabels(int position) {
        updateTabTypeface(position);
        if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE && (position == 0 || position == 1)) {
            tabLayout.setCurrentItem(position, true, false);
        }
    }

    /**
     * Any position other than 0 or 1, including the alt page value 2, leaves both labels in the
     * regular typeface.
     */
    private void updateTabTypeface(int position) {
        if (sportTab == null || healthTab == null) {
            return;
        }
        if (position == 0) {
            sportTab.setTypeface(Typeface.DEFAULT_BOLD);
            healthTab.setTypeface(Typeface.DEFAULT);
        } else if (position == 1) {
            sportTab.setTypeface(Typeface.DEFAULT);
            healthTab.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            sportTab.setTypeface(Typeface.DEFAULT);
            healthTab.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Shows the focus watch's avatar and nickname. It does nothing until the views, the activity
     * and the context exist, so the first call from initViews can be a no-op.
     */
    private void updateHeader() {
        if (focusWatch == null || headImage == null || nicknameView == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null || context == null) {
            return;
        }
        Drawable headDrawable = app.getHeadDrawableByFile(
                activity.getResources(),
                focusWatch.getHeadPath(),
                focusWatch.getEid(),
                R.drawable.default_head
        );
        // The view tag holds the head path last loaded, so Glide reloads only when the path
        // changes. A null head path leaves the tag null, and the image is then reloaded on every
        // call.
        if (headImage.getTag() == null ||
                (headImage.getTag() != null && !headImage.getTag().equals(focusWatch.getHeadPath()))) {
            Glide.with(context).load(headDrawable)
                    .transform(new CircleCrop())
                    .into(headImage);
            headImage.setTag(focusWatch.getHeadPath());
        }
        nicknameView.setText(focusWatch.getNickname());
    }

    /**
     * The first layout from onCreateView forces a refresh, whereas later calls to applyPageLayout
     * pass false.
     */
    private void showInitialPage() {
        applyPageLayout(true);
    }

    /**
     * Brings views and child fragments in line with pageState. The two-tab state hands off to
     * switchTabPage, and every other state hides the sport and health children and shows the alt
     * slot.
     */
    private void applyPageLayout(boolean forceRefresh) {
        if (!isAdded() || sportSlot == null) {
            return;
        }
        if (pageState == SportHealthPageState.SPORT_HEALTH_PAGE) {
            if (altSlot != null) {
                altSlot.setVisibility(View.GONE);
            }
            sportSlot.setVisibility(View.VISIBLE);
            healthSlot.setVisibility(View.VISIBLE);
            // Keeps the health tab if it was current; 0 or 2 becomes 0. For example, after coming
            // back from an alt page with currentIndex 2, the sport tab opens.
            int initialTab = currentIndex == 1 ? 1 : 0;
            // switchTabPage refreshes only when the index actually changes, so forceRefresh
            // matters only when the tab moves.
            switchTabPage(initialTab, forceRefresh);
        } else {
            // Every non-two-tab page reports index 2, so tab-based refresh paths pass over the
            // sport and health children.
            currentIndex = 2;
            tabLayout.setVisibility(View.GONE);
            if (pageState == SportHealthPageState.SPORT_WEB_PAGE) {
                settingsButton.setVisibility(View.GONE);
            } else {
                // The settings button appears on alt pages only when the user may change sport or
                // step settings for the focus watch. The web page never shows it.
                settingsButton.setVisibility(hasSportOrStepsAccess() ? View.VISIBLE : View.GONE);
            }
            sportSlot.setVisibility(View.GONE);
            healthSlot.setVisibility(View.GONE);
            if (altSlot != null) {
                altSlot.setVisibility(View.VISIBLE);
            }
            // Committed at once so that isAdded checks made right afterwards see the new state.
            // The state-loss variant does not throw if the activity has already saved its state.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            hideFragment(ft, sportSummaryFragment);
            hideFragment(ft, healthMonitorFragment);
            attachAltFragment(ft);
            ft.commitNowAllowingStateLoss();
            updateTabTypeface(2);
        }
    }

    /**
     * Only the web page can be built without a focus watch. The two-tab state and any other
     * unlisted state give null, so no child is added to the alt slot.
     */
    @Nullable
    private Fragment createPageFragment() {
        if (pageState == SportHealthPageState.SPORT_WEB_PAGE) {
            return SportWebFragment.newInstance();
        }
        if (focusWatch == null) {
            return null;
        }
        switch (pageState) {
            case EMPTY_PAGE:
                return NoSportsFragment.newInstance("", "");
            case SPORT_ONLY_PAGE:
                return NewSportFragment.newInstance(focusWatch.getEid());
            case STEP_ONLY_PAGE:
                return NewStepsFragment.newInstance();
            case STEP_RANK_PAGE:
                return NewStepsRankFragment.newInstance();
            default:
                return null;
        }
    }

    /**
     * Reuses the current alt child when the page state and watch eid match the last build and the
     * child is still added, restoring it to RESUMED. Otherwise it removes the old child and adds a
     * new one. For example, switching from watch eid A to eid B on a step page removes the steps
     * fragment for A and adds a new one.
     */
    private void attachAltFragment(@NonNull FragmentTransaction ft) {
        String focusEid = focusWatch != null ? focusWatch.getEid() : null;
        if (pageState == lastPageState
                && focusEid != null
                && focusEid.equals(lastEid)
                && altFragment != null
                && altFragment.isAdded()) {
            ft.show(altFragment);
            ft.setMaxLifecycle(altFragment, Lifecycle.State.RESUMED);
            return;
        }

        if (altFragment != null && altFragment.isAdded()) {
            ft.remove(altFragment);
        }
        // This can be null, for example with a null focus watch on a step page. The last state and
        // eid are still recorded, so the next call with the same values finds a null child and
        // rebuilds.
        altFragment = createPageFragment();
        lastPageState = pageState;
        lastEid = focusEid;

        if (altFragment != null) {
            ft.add(R.id.slot_alt, altFragment, "slot_alt");
        }
    }

    /**
     * Falls back to the app's current watch config when no focus watch is cached.
     */
    private ConfigData getCurrentConfig() {
        if (focusWatch == null) {
            return app.getCurWatchConfigData();
        }
        return app.getConfigFormDeviceType(
                focusWatch.getDeviceType(),
                focusWatch.getVerCur(),
                focusWatch.getMachSn()
        );
    }

    /**
     * Fetches the summary snapshot only on the two-tab page with the sport tab current. It reads
     * the focus watch fresh from the app rather than from the cached field and passes its eid to
     * the shared view model.
     */
    private void loadSportSummary() {
        if (!isHostReady()) {
            return;
        }
        if (pageState != SportHealthPageState.SPORT_HEALTH_PAGE || currentIndex != 0) {
            return;
        }
        Context currentContext = getContext();
        if (currentContext == null || !isAdded()) {
            return;
        }
        WatchData watch = app.getCurUser() != null ? app.getCurUser().getFocusWatch() : null;
        if (watch == null) {
            return;
        }
        String eid = watch.getEid();
        summaryViewModel.fetchSnapshot(app, eid, currentContext);
    }

    /**
     * Capping a hidden child at STARTED pauses it while keeping its view. The isAdded check
     * matters because setMaxLifecycle rejects a fragment that is not attached to this manager.
     */
    private void hideFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        ft.hide(fragment);
        ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initPopupWindow() {
        //设置contentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_watch_popup_list, null, false);
        // The width is the smaller of 200 dp and the screen width minus 32 dp, but never below 100
        // dp. At density 2 on a 720 px screen: min(400, max(200, 720 - 64)) = 400. On a 360 px
        // screen: min(400, max(200, 296)) = 296.
        int desiredWidth = DensityUtil.dip2px(getActivity(), 200);
        int screenWidth = getResources() != null ? getResources().getDisplayMetrics().widthPixels : desiredWidth;
        int margin = DensityUtil.dip2px(getActivity(), 16 * 2);
        int minWidth = DensityUtil.dip2px(getActivity(), 100);
        popupWidth = Math.min(desiredWidth, Math.max(minWidth, screenWidth - margin));
        // Assumes the root of layout_watch_popup_list is a CardView; positionPopup measures and
        // resizes this view.
        popupContentView = (CardView) contentView;
        popupListView = contentView.findViewById(R.id.watchPopupList);
        popupList = popupListView;
        popupLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        popupList.setLayoutManager(popupLayoutManager);

        //设置Adapter
        watchAdapter = new PopupWatchListAdapter(getActivity(), watchList);
        popupList.setAdapter(watchAdapter);

        //创建popWindow
        popupWindow = EasyPopup.create()
                .setContentView(contentView)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setDimColor(Color.GRAY)
                .setNeedReMeasureWH(true)
                .setWidth(popupWidth)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View v, EasyPopup popup) {
                    }
                })
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                }).apply();
    }

    private boolean hasSportOrStepsAccess() {
        return isNewSportEnabled() || isStepsEnabled();
    }

    /**
     * Requires the config's new sport switch and requires the current user to be an admin of the
     * focus watch. It reads getCurUser without a null check.
     */
    private boolean isNewSportEnabled() {
        if (focusWatch == null) {
            return false;
        }
        return getCurrentConfig().getSwitch_new_sport()
                && app.getCurUser().isMeAdminByWatch(focusWatch);
    }

    /**
     * Step settings are allowed only when steps are switched on, the rank support value is 0, and
     * the user is an admin of the watch.
     */
    private boolean isStepsEnabled() {
        if (focusWatch == null) {
            return false;
        }
        ConfigData config = getCurrentConfig();
        return config.getSwitch_step()
                && config.getValue_support_ranks() == 0
                && app.getCurUser().isMeAdminByWatch(focusWatch);
    }

    private void onSecondTabClick(View view) {
        switchToTab(1);
    }

    /**
     * Final, so the adapter's reference never goes stale; only its contents change.
     */
    private final ArrayList<WatchData> watchList = new ArrayList<WatchData>();

    /**
     * A null source leaves the destination unchanged rather than empty. The copy is sorted by
     * WatchData's natural ordering, which Collections.sort requires to be Comparable.
     */
    private static void copyWatchList(ArrayList<WatchData> dst, List<WatchData> src) {
        if (src == null) return;
        dst.clear();
        dst.addAll(src);
        Collections.sort(dst);
    }

    /**
     * The switch arrow shows only when at least two watches exist; with zero or one it stays
     * INVISIBLE so the header layout keeps its space.
     */
    public void loadWatchList() {
        copyWatchList(watchList, app.getWatchList());

        if (!watchList.isEmpty() && watchList.size() > 1) {
            watchArrow.setVisibility(View.VISIBLE);
        } else {
            watchArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set by a popup click to the row that was tapped.
     */
    private int selectedIndex = -1;
    /**
     * Set in updatePageState as the inverse of the config's heart rate switch.
     */
    private boolean heartRateHidden = true;

    /**
     * Handles three groups of "connect" events. Watch change, bind end and contact events re-read
     * the focus watch and schedule onWatchChanged. A group refresh does the same only when the eid
     * differs. Device info events only update the header.
     */
    private void onConnectEvent(ConnectEvent connectEvent) {
        if (connectEvent.getEventName().equals("com.evdevan.xun.action.change.watch")
                || connectEvent.getEventName().equals("com.evdevan.xun.action.receive.bindend")
                || connectEvent.getEventName().equals("com.evdevan.xun.action.add.watch.contact")) {
            LogUtil.e("NewSportHealthFragment", "LiveEventBus ==== " + connectEvent.getEventName());
            focusWatch = app.getCurUser() != null ? app.getCurUser().getFocusWatch() : null;
            if (focusWatch == null) {
                LogUtil.w("NewSportHealthFragment", "focusWatch is null after watch change");
                return;
            }
            LogUtil.e("NewSportHealthFragment", "focusWatch ==== " + focusWatch.getDeviceType());
            updateHeader();
            LogUtil.e("NewSportHealthFragment   setCurrentItem ==== 11111");
            // The 300 ms delay and the removal of any pending message 0 merge several events that
            // arrive close together into a single onWatchChanged.
            sendDelayedMessage(0,300);
        } else if (connectEvent.getEventName().equals("com.evdevan.xun.action.refresh.allgroups")) {
            WatchData watchData = app.getCurUser() != null ? app.getCurUser().getFocusWatch() : null;
            if (watchData == null) {
                return;
            }
            // Group refreshes arrive even when nothing relevant changed, so the page is rebuilt
            // only when the focus eid really differs from the cached one.
            if (focusWatch == null || !Objects.equals(focusWatch.getEid(), watchData.getEid())) {
                focusWatch = watchData;
                updateHeader();
                LogUtil.e("NewSportHealthFragment   setCurrentItem ==== 11111");
                sendDelayedMessage(0,300);
            }
        } else if (connectEvent.getEventName().equals("com.evdevan.xun.action.receive.set.device.info")
                || connectEvent.getEventName().equals("com.evdevan.xun.action.receive.set.device.info.change")) {
            // Device info changes can alter the avatar or nickname but not the page, so only the
            // header is updated.
            focusWatch = app.getCurUser() != null ? app.getCurUser().getFocusWatch() : null;
            if (focusWatch == null) {
                return;
            }
            updateHeader();
        }
    }

    /**
     * Each alt child type has its own reload method. Other types, including the web and empty
     * pages, are not refreshed from here.
     */
    private void refreshAltFragment() {
        if (!isHostReady()) {
            return;
        }
        if (pageState == SportHealthPageState.SPORT_HEALTH_PAGE) {
            return;
        }
        if (altFragment == null || !altFragment.isAdded()) {
            return;
        }
        if (altFragment instanceof NewSportFragment) {
            ((NewSportFragment) altFragment).loadData();
        } else if (altFragment instanceof NewStepsFragment) {
            ((NewStepsFragment) altFragment).onBecomeVisible();
        } else if (altFragment instanceof NewStepsRankFragment) {
            ((NewStepsRankFragment) altFragment).refreshIfVisible();
        }
    }

    /**
     * Runs only while the health tab is current. Because the posted runnable rechecks this, a tab
     * switch before it runs cancels the refresh.
     */
    private void refreshHealthMonitor() {
        if (!isHostReady()) {
            return;
        }
        if (currentIndex != 1) {
            return;
        }
        if (healthMonitorFragment != null) {
            healthMonitorFragment.refreshData();
        }
    }

    /**
     * Reloads the summary child and also fetches the snapshot through the shared view model. Both
     * steps are skipped if the sport tab is no longer current when the posted runnable runs.
     */
    private void refreshSummary() {
        if (!isHostReady()) {
            return;
        }
        if (currentIndex != 0) {
            return;
        }
        if (sportSummaryFragment != null) {
            sportSummaryFragment.loadData();
            loadSportSummary();
        }
    }

    /**
     * Used after a watch change on single pages. It rebuilds the alt child when the child is
     * missing or the eid or page state differs from the last build; otherwise it tells the
     * existing child to pick up the watch in place.
     */
    private void updateAltFragment() {
        if (focusWatch == null) {
            return;
        }
        // Alt pages only: rebuild the alt fragment when the device or page changed, otherwise refresh it
        if (pageState != SportHealthPageState.SPORT_HEALTH_PAGE
                && pageState != SportHealthPageState.SPORT_WEB_PAGE) {
            String eid = focusWatch.getEid();
            if ((altFragment == null || lastEid == null
                    || !eid.equals(lastEid)
                    || lastPageState != pageState)
                    && isAdded() && altSlot != null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (altFragment != null && altFragment.isAdded()) {
                    ft.remove(altFragment);
                }
                // Clearing the remembered state makes attachAltFragment take its rebuild path,
                // because null never equals the current pageState.
                altFragment = null;
                lastPageState = null;
                lastEid = null;
                attachAltFragment(ft);
                ft.commitNowAllowingStateLoss();
            } else {
                if (altFragment instanceof NewSportFragment) {
                    ((NewSportFragment) altFragment).refreshWatch();
                } else if (altFragment instanceof NewStepsFragment) {
                    ((NewStepsFragment) altFragment).refreshWatchEid();
                } else if (altFragment instanceof NewStepsRankFragment) {
                    ((NewStepsRankFragment) altFragment).loadWatchEid();
                }
            }
        }
    }

    /**
     * Expects a non-null focus watch, which onWatchChanged has already checked. An existing web
     * child only switches device when the eid changed. Otherwise the layout runs first so that
     * attachAltFragment creates the web child, and then the device is set.
     */
    private void updateSportWeb() {
        // Reuse the existing web fragment when possible, otherwise lay out the page first
        String eid = focusWatch.getEid();
        if (altFragment instanceof SportWebFragment && altFragment.isAdded()) {
            if (lastEid == null || !eid.equals(lastEid)) {
                ((SportWebFragment) altFragment).switchDevice2(eid);
                lastEid = eid;
            }
            applyPageLayout(false);
        } else {
            if (isAdded()) {
                applyPageLayout(false);
                if (altFragment instanceof SportWebFragment) {
                    ((SportWebFragment) altFragment).switchDevice2(eid);
                    lastEid = eid;
                }
            }
        }
    }

    private void onWatchChanged() {
        // Reads getCurUser without a null check, unlike the bus handlers.
        focusWatch = app.getCurUser().getFocusWatch();
        if (focusWatch == null) return;
        LogUtil.e("NewSportHealthFragment onWatchChanged focusWatch: " + focusWatch.getNickname());

        // The old state is kept so that all slots can be hidden when the page type changes.
        SportHealthPageState oldPageState = pageState;
        updatePageState();
        // Handle web page early return
        if (pageState == SportHealthPageState.SPORT_WEB_PAGE) {
            updateSportWeb();
            return;
        }
        refreshSummaryViewModel();
        // After a view rebuild the sport and health children must be bound again before
        // applyPageLayout can show them.
        if (!slotsAdded) {
            ensureChildFragments();
        }

        // Reset currentIndex based on new page state
        if (pageState == SportHealthPageState.SPORT_HEALTH_PAGE) {
            currentIndex = 0;
        } else {
            currentIndex = 2;
        }

        // Hiding every slot when the page type changes keeps the previous layout from showing
        // before applyPageLayout makes the right slots visible.
        if (oldPageState != pageState) {
            if (sportSlot != null) {
                sportSlot.setVisibility(View.GONE);
            }
            if (healthSlot != null) {
                healthSlot.setVisibility(View.GONE);
            }
            if (altSlot != null) {
                altSlot.setVisibility(View.GONE);
            }
        }

        // True after a popup switch or whenever the host is ready on the two-tab page. It marks
        // the sport summary stale so its next load fetches the new watch.
        boolean needRefresh = pendingSwitch
                || (isHostReady() && pageState == SportHealthPageState.SPORT_HEALTH_PAGE);
        pendingSwitch = false;

        if (needRefresh) {
            if (sportSummaryFragment != null) {
                sportSummaryFragment.markNeedRefresh();
            }
        }

        // On the two-tab page currentIndex was just set to 0, so switchTabPage refreshes here only
        // if the old index differed. refreshCurrent at the end covers the other case.
        applyPageLayout(false);

        if (healthMonitorFragment != null && healthMonitorFragment.isAdded()) {
            healthMonitorFragment.refreshConfigViews();
        }
        if (sportSummaryFragment != null && sportSummaryFragment.isAdded()) {
            sportSummaryFragment.refreshDeviceState();
        }

        // If applyPageLayout has just rebuilt the alt child, its remembered eid and state now
        // match, so this call takes the refresh-in-place branch.
        updateAltFragment();

        if (isHostReady() && pageState != SportHealthPageState.SPORT_WEB_PAGE) {
            refreshCurrent();
        }
    }

    /**
     * Forgets the child references and clears the slot flag, but the child fragments stay in the
     * child manager. ensureChildFragments finds them again by tag on the next view.
     */
    @Override
    public void onDestroyView() {
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        slotsAdded = false;
        sportSummaryFragment = null;
        healthMonitorFragment = null;
        altFragment = null;
        lastPageState = null;
        lastEid = null;
        // The popup is anchored to a view that is being destroyed, so it is closed first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("hyjNewSportFragment: hidden: " + hidden);
    }

    /**
     * Only one message per what is queued at a time. Calls at t=0 and t=100 with a 300 ms delay
     * leave a single message that runs at t=400.
     */
    private void sendDelayedMessage(int what,long delay){
        Message message = new Message();
        message.what = what;
        if(messageHandler.hasMessages(what)){
            messageHandler.removeMessages(what);
        }
        messageHandler.sendMessageDelayed(message,delay);
    }

    /**
     * Resets the current child's loading flags, restarts its loading state, and then forces a data
     * refresh. The order matters because the reset clears the flags that would otherwise block the
     * new load.
     */
    private void refreshCurrent() {
        if (!isHostReady() || pageState == SportHealthPageState.SPORT_WEB_PAGE) {
            return;
        }
        pauseCurrentPage();
        resumeCurrentPage();
        refreshCurrentPage(true);
    }

    /**
     * Refreshes only the visible child and posts the work to that child's view. Unforced calls
     * within 500 ms of the last refresh are dropped: with a refresh at t=2000, an unforced call at
     * t=2400 returns and one at t=2600 runs.
     */
    private void refreshCurrentPage(boolean force) {
        if (!isHostReady()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && now - lastRefreshTime < 500) {
            return;
        }
        lastRefreshTime = now;

        if (pageState == SportHealthPageState.SPORT_HEALTH_PAGE) {
            // Health/sport page: refresh only the current tab
            if (currentIndex == 0 && sportSummaryFragment != null && sportSummaryFragment.isAdded()) {
                refreshSummaryPosted();
                return;
            }
            if (currentIndex == 1 && healthMonitorFragment != null && healthMonitorFragment.isAdded()) {
                refreshHealthPosted();
            }
        } else {
            // Alt page: refresh alt fragment
            if (altFragment != null && altFragment.isAdded()) {
                refreshAltPosted();
            }
        }
    }

    /**
     * Clears in-progress flags on whichever child is current. On the two-tab page only the current
     * tab's child is touched.
     */
    private void pauseCurrentPage() {
        if (pageState == SportHealthPageState.SPORT_HEALTH_PAGE) {
            if (currentIndex == 0 && sportSummaryFragment != null) {
                sportSummaryFragment.markNeedRefresh();
                return;
            }
            if (currentIndex == 1 && healthMonitorFragment != null) {
                healthMonitorFragment.resetRefreshing();
            }
            return;
        }
        if (altFragment instanceof NewSportFragment) {
            ((NewSportFragment) altFragment).resetLoading();
        } else if (altFragment instanceof NewStepsFragment) {
            ((NewStepsFragment) altFragment).clearRequesting();
        } else if (altFragment instanceof NewStepsRankFragment) {
            ((NewStepsRankFragment) altFragment).clearFetchFlag();
        }
    }

    /**
     * Restarts the loading UI or reload on the current child. Alt children use their own methods,
     * and the steps rank page uses the same refreshIfVisible call as refreshAltFragment.
     */
    private void resumeCurrentPage() {
        if (pageState == SportHealthPageState.SPORT_HEALTH_PAGE) {
            if (currentIndex == 0 && sportSummaryFragment != null) {
                sportSummaryFragment.showLoadingIfReady();
                return;
            }
            if (currentIndex == 1 && healthMonitorFragment != null) {
                healthMonitorFragment.startLoading();
            }
            return;
        }
        if (altFragment instanceof NewSportFragment) {
            ((NewSportFragment) altFragment).refreshPage();
        } else if (altFragment instanceof NewStepsFragment) {
            ((NewStepsFragment) altFragment).onRefresh();
        } else if (altFragment instanceof NewStepsRankFragment) {
            ((NewStepsRankFragment) altFragment).refreshIfVisible();
        }
    }

    /**
     * The view model is scoped to the activity, so resetting it clears snapshot data from the
     * previous watch before a new fetch.
     */
    private void refreshSummaryViewModel() {
        if (summaryViewModel != null) {
            summaryViewModel.reset();
        }
    }

    /**
     * Reuses children already registered under their tags, such as after a view rebuild, and
     * replaces any that has the wrong type. Health starts hidden at STARTED and any existing alt
     * child is hidden too. The sport child is not hidden, so it is the one visible first.
     */
    private void ensureChildFragments() {
        if (slotsAdded) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment existingSport = fm.findFragmentByTag("slot_sport");
        Fragment existingHealth = fm.findFragmentByTag("slot_health");
        Fragment existingAlt = fm.findFragmentByTag("slot_alt");

        FragmentTransaction ft = fm.beginTransaction();
        if (existingSport instanceof NewSportSummaryFragment) {
            sportSummaryFragment = (NewSportSummaryFragment) existingSport;
        } else {
            if (existingSport != null) {
                ft.remove(existingSport);
            }
            sportSummaryFragment = NewSportSummaryFragment.newInstance("", "");
            ft.add(R.id.slot_sport, sportSummaryFragment, "slot_sport");
        }
        if (existingHealth instanceof NewHealthMonitorFragment) {
            healthMonitorFragment = (NewHealthMonitorFragment) existingHealth;
        } else {
            if (existingHealth != null) {
                ft.remove(existingHealth);
            }
            healthMonitorFragment = NewHealthMonitorFragment.newInstance("", "");
            ft.add(R.id.slot_health, healthMonitorFragment, "slot_health");
        }
        ft.hide(healthMonitorFragment);
        ft.setMaxLifecycle(healthMonitorFragment, Lifecycle.State.STARTED);
        if (existingAlt != null) {
            altFragment = existingAlt;
            if (altFragment.isAdded()) {
                ft.hide(altFragment);
                ft.setMaxLifecycle(altFragment, Lifecycle.State.STARTED);
            }
        }
        // The flag is set before the commit and stays true even if the transaction adds nothing
        // new.
        slotsAdded = true;
        ft.commitNowAllowingStateLoss();
    }

    private void switchToTab(int position) {
        switchTabPage(position, true);
    }

    /**
     * Works only on the two-tab page and only once both children exist. It shows one child at
     * RESUMED, caps the other and any alt child at STARTED, and updates the labels.
     */
    private void switchTabPage(int position, boolean refreshCurrent) {
        if (!isAdded()) {
            return;
        }
        if (pageState != SportHealthPageState.SPORT_HEALTH_PAGE) {
            return;
        }
        if (sportSummaryFragment == null || healthMonitorFragment == null) {
            return;
        }
        int previousIndex = currentIndex;
        currentIndex = position;
        // The tab strip shows and the settings button hides on the two-tab page, which reverses
        // the alt page layout.
        tabLayout.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.GONE);
        if (altSlot != null) {
            altSlot.setVisibility(View.GONE);
        }
        sportSlot.setVisibility(View.VISIBLE);
        healthSlot.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (altFragment != null && altFragment.isAdded()) {
            hideFragment(ft, altFragment);
        }
        if (position == 0) {
            showFragment(ft, sportSummaryFragment);
            hideFragment(ft, healthMonitorFragment);
        } else {
            hideFragment(ft, sportSummaryFragment);
            showFragment(ft, healthMonitorFragment);
        }
        ft.commitNowAllowingStateLoss();
        switchTabLabels(position);
        // Refreshes only on a real tab change. Tapping the sport tab while already on index 0
        // commits the transaction but loads nothing.
        if (refreshCurrent && isHostReady() && previousIndex != position) {
            refreshCurrent();
        }
    }

    /**
     * The two tab labels are taken as the first two children of the tab layout, which must be
     * TextViews.
     */
    private void initViews(View root) {
        sportSlot = root.findViewById(R.id.slot_sport);
        healthSlot = root.findViewById(R.id.slot_health);
        altSlot = root.findViewById(R.id.slot_alt);
        tabLayout = root.findViewById(R.id.tab_layout);
        if (tabLayout != null && tabLayout.getChildCount() >= 2) {
            sportTab = (TextView) tabLayout.getChildAt(0);
            healthTab = (TextView) tabLayout.getChildAt(1);
            sportTab.setOnClickListener(v -> switchToTab(0));
            healthTab.setOnClickListener(this::onSecondTabClick);
        }
        headImage = root.findViewById(R.id.head_img);
        settingsButton = root.findViewById(R.id.setting_button);
        nicknameView = root.findViewById(R.id.tv_watch_nickname);
        watchArrow = root.findViewById(R.id.iv_watch_arrow_btn);
        updateHeader();

        watchSwitcher = root.findViewById(R.id.watchSwitcher);

        // The popup and its adapter must exist before the switcher click listener below uses
        // watchAdapter.
        initPopupWindow();

        watchSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are ignored; only one popup opens per burst of clicks.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                loadWatchList();
                // Re-reads the watch list on each tap, so the popup shows current watches, and
                // opens it only when there are two or more to choose from.
                if (!watchList.isEmpty() && watchList.size() > 1) {
                    watchAdapter.notifyDataSetChanged();
                    postShowPopup(v);
                }
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusWatch == null) {
                    return;
                }
                // With new sport enabled, SportSettingActivity receives the watch eid and its step
                // target. Otherwise StepsSettingActivity opens without extras.
                if (isNewSportEnabled()) {
                    // The stored target is read per watch under eid + "steps_target_level",
                    // falling back to the default "8000".
                    String nowSteps = app.getStringValue(focusWatch.getEid() + "steps_target_level", "8000");
                    stepsTarget = nowSteps;
                    Intent intent = new Intent(getActivity(), SportSettingActivity.class);
                    intent.putExtra("steps_target_level", stepsTarget);
                    intent.putExtra("watchEid", focusWatch.getEid());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), StepsSettingActivity.class));
                }
            }
        });
    }

    /**
     * Posting to the child's view runs the refresh after that view has handled its queued work.
     * Without a view it runs at once. refreshHealthMonitor rechecks the host and the tab when it
     * runs.
     */
    private void refreshHealthPosted() {
        if (healthMonitorFragment == null || !healthMonitorFragment.isAdded()) {
            return;
        }
        View healthView = healthMonitorFragment.getView();
        Runnable run = this::refreshHealthMonitor;
        if (healthView != null) {
            healthView.post(run);
        } else {
            run.run();
        }
    }

    /**
     * Same posting pattern for the sport summary. The runnable checks again that the sport tab is
     * still current.
     */
    private void refreshSummaryPosted() {
        if (sportSummaryFragment == null || !sportSummaryFragment.isAdded()) {
            return;
        }
        View sportView = sportSummaryFragment.getView();
        Runnable run = this::refreshSummary;
        if (sportView != null) {
            sportView.post(run);
        } else {
            run.run();
        }
    }

    /**
     * The web page is left out, and the posted refresh rechecks the page state and whether the alt
     * child is attached.
     */
    private void refreshAltPosted() {
        if (pageState == SportHealthPageState.SPORT_WEB_PAGE) {
            return;
        }
        if (altFragment == null || !altFragment.isAdded()) {
            return;
        }
        View altView = altFragment.getView();
        Runnable run = this::refreshAltFragment;
        if (altView != null) {
            altView.post(run);
        } else {
            run.run();
        }
    }
    /**
     * A shown child is allowed up to RESUMED so its onResume runs; the added check mirrors
     * hideFragment.
     */
    private void showFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        ft.show(fragment);
        ft.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
    }

    /**
     * When the host is ready it resets the current page now and schedules message 1 after 300 ms
     * to load data. The watch list loads whether or not the host is ready, so the switch arrow
     * stays correct.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("hyjNewSportFragment: onResume: isVisible: " + isVisible());
        LogUtil.d("hyjNewSportFragment: onResume: getUserVisibleHint: " + getUserVisibleHint());
        if (isHostReady()) {
            onResumeRefresh();
            sendDelayedMessage(1,300);
        }
        loadWatchList();
    }

    /**
     * Does only the pause and resume steps now and sets pendingRefresh, so that updateOnVisible
     * performs the data load. It skips within 500 ms of a visibility pass or 400 ms of
     * onFragmentResumed.
     */
    private void onResumeRefresh() {
        if (!isHostReady() || pageState == SportHealthPageState.SPORT_WEB_PAGE) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastVisibleTime < 500) {
            return;
        }
        if (now - lastResumeTime < 400) {
            return;
        }
        pauseCurrentPage();
        resumeCurrentPage();
        pendingRefresh = true;
    }

    /**
     * Sizes and colors the status bar placeholder view with the app title color.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarUtil.setStatusbarSeatHeight(getActivity(),
                view.findViewById(R.id.status_bar_seat),
                getResources().getColor(R.color.appTitleColor));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: app, focusWatch and context must be set before initViews calls
        // updateHeader, and pageState must be computed before ensureChildFragments and
        // showInitialPage. The cast requires the host to be MainActivity.
        app = ((BralalorApp) getActivity().getApplication());
        focusWatch = app.getCurUser() != null ? app.getCurUser().getFocusWatch() : null;
        mainActivity = (MainActivity) getActivity();

        context = mainActivity;
        rootView = inflater.inflate(R.layout.fragment_new_sport_health, container, false);
        // The view model is scoped to the activity, so it outlives this view and is shared with
        // anything that uses the same provider.
        summaryViewModel = new ViewModelProvider(getActivity()).get(HealthSummaryViewModel.class);
        initViews(rootView);
        updatePageState();
        ensureChildFragments();
        showInitialPage();

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so events never reach a dead view.
        LiveEventBus.get("connect", ConnectEvent.class).observe(getViewLifecycleOwner(), eventIn -> {
            onConnectEvent(eventIn);
        });
        app.sdcardLog("NewSportHealthFragment =====onCreateView");
        return rootView;
    }

    /**
     * Only a true hint on an attached fragment triggers work, through onVisibleToUser; a false
     * hint just logs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("hyjNewSportFragment: isVisibleToUser: " + isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            onVisibleToUser();
        } else if (isAdded()) {
            LogUtil.d("NewSportFragment: setUserVisibleHint(false), currIndex: " + currentIndex);
        }
    }

    /**
     * Determine page state based on the device config.
     * Priority:
     *   1. switch_sport_health_web_mode -> SPORT_WEB_PAGE
     *   2. switch_health_v2 -> SPORT_HEALTH_PAGE
     *   3. Otherwise step/rank/sport/empty depending on the step and sport switches
     */
    private void updatePageState() {
        // Without a focus watch the empty page is used, and heartRateHidden keeps its previous
        // value.
        if (focusWatch == null) {
            LogUtil.w("NewSportHealthFragment", "setPageState: focusWatch is null");
            pageState = SportHealthPageState.EMPTY_PAGE;
            return;
        }
        ConfigData config = app.getConfigFormDeviceType(
                focusWatch.getDeviceType(),
                focusWatch.getVerCur(),
                focusWatch.getMachSn()
        );

        // 模式优先级：H5模式最高
        boolean switchHealthSportH5Mode = config.getSwitch_sport_health_web_mode();
        LogUtil.e("setPageState === supportWebPage: " + switchHealthSportH5Mode);
        if (switchHealthSportH5Mode) {
            pageState = SportHealthPageState.SPORT_WEB_PAGE;
            return;
        }

        // 正常业务逻辑
        boolean switchHealthV2Mode = config.getSwitch_health_v2();
        // Read before the two-tab check, so it is updated for every non-web page state.
        heartRateHidden = !config.getSwitch_health_v2_heartrate();

        if (switchHealthV2Mode) {
            pageState = SportHealthPageState.SPORT_HEALTH_PAGE;
        } else {
            // The device check on isDevice102 and isControledByVersion comes before the switches.
            // For example, with web and v2 off, steps on, new sport off and ranks 0, a device that
            // passes this check gets STEP_ONLY_PAGE.
            if (focusWatch.isDevice102() && !app.isControledByVersion(focusWatch, false, "T24")) {
                pageState = SportHealthPageState.EMPTY_PAGE;
            } else if (!config.getSwitch_step() && !config.getSwitch_new_sport()) {
                pageState = SportHealthPageState.EMPTY_PAGE;
            } else if (config.getSwitch_new_sport()) {
                pageState = SportHealthPageState.SPORT_ONLY_PAGE;
            } else if (config.getValue_support_ranks() == 0) {
                pageState = SportHealthPageState.STEP_ONLY_PAGE;
            } else {
                pageState = SportHealthPageState.STEP_RANK_PAGE;
            }
        }
    }

    // 页面状态
    private enum SportHealthPageState {
        SPORT_HEALTH_PAGE,   // 健康/运动双标签页面
        STEP_ONLY_PAGE,      // 仅步数页面
        STEP_RANK_PAGE,      // 步数+排行页面
        SPORT_ONLY_PAGE,     // 仅运动页面
        EMPTY_PAGE,          // 空页面
        SPORT_WEB_PAGE       // 运动健康Web页面
    }

    /**
     * Sizes the popup to its content, limited to the screen height minus 16 dp at top and bottom,
     * then shifts it up if it would run past the bottom. It returns if the popup is already
     * showing, so repeated posts do not stack.
     */
    private void positionPopup(View anchor) {
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        // The size is reset to WRAP_CONTENT first, so a fixed height from the previous show does
        // not limit the new measurement.
        updatePopupLayout();
        if (popupListView != null) {
            // Dropping cached row views makes every row get created and bound anew for this show.
            popupListView.getRecycledViewPool().clear();
        }
        int screenHeight = getResources() != null ? getResources().getDisplayMetrics().heightPixels : 0;
        int paddingTop = DensityUtil.dip2px(getActivity(), 16);
        int paddingBottom = DensityUtil.dip2px(getActivity(), 16);
        int availableHeight = Math.max(0, screenHeight - paddingTop - paddingBottom);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height spec gives the natural height of all rows, which is then capped at
        // the available height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (popupContentView != null) {
            popupContentView.measure(widthSpec, heightSpec);
            int targetHeight = Math.min(popupContentView.getMeasuredHeight(), availableHeight);
            ViewGroup.LayoutParams layoutParams = popupContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(popupWidth, targetHeight);
            } else {
                layoutParams.width = popupWidth;
                layoutParams.height = targetHeight;
            }
            popupContentView.setLayoutParams(layoutParams);
            if (popupListView != null) {
                ViewGroup.LayoutParams listParams = popupListView.getLayoutParams();
                if (listParams != null) {
                    listParams.height = targetHeight;
                    popupListView.setLayoutParams(listParams);
                }
            }
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorBottom = location[1] + anchor.getHeight();
        int popupHeight = popupContentView != null && popupContentView.getLayoutParams() != null
                ? popupContentView.getLayoutParams().height : 0;
        // Overflow is how far the popup's bottom plus padding would pass the screen. At density 3
        // with a 2000 px screen, anchor bottom 1800 and a 600 px popup: 1800 - 42 + 600 + 48 -
        // 2000 = 406, so yOffset becomes -42 - 406 = -448.
        int overflowPx = anchorBottom + (-DensityUtil.dp2px(getActivity(), 14)) + popupHeight + paddingBottom - screenHeight;
        int yOffset = -DensityUtil.dp2px(getActivity(), 14);
        if (overflowPx > 0) {
            yOffset -= overflowPx;
        }
        int top = anchorBottom + yOffset;
        // After shifting up, the top is clamped back down to the top padding, so a popup taller
        // than the gap above the anchor stays on screen.
        if (top < paddingTop) {
            yOffset += paddingTop - top;
        }
        // The size is set on the wrapper and on the underlying PopupWindow so both use the
        // measured values.
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        PopupWindow popup = popupWindow.getPopupWindow();
        if (popup != null) {
            popup.setWidth(popupWidth);
            popup.setHeight(popupHeight);
        }
        // Shown relative to the anchor with a 24 dp horizontal offset and the computed vertical
        // offset.
        popupWindow.showAtAnchorView(anchor, 2, 3, DensityUtil.dp2px(getActivity(), 24), yOffset);
    }

    /**
     * Restores WRAP_CONTENT height and full list width so the next measure in positionPopup
     * reflects the current rows.
     */
    private void updatePopupLayout() {
        if (popupContentView != null) {
            ViewGroup.LayoutParams layoutParams = popupContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = popupWidth;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            popupContentView.setLayoutParams(layoutParams);
        }
        if (popupListView != null) {
            ViewGroup.LayoutParams listParams = popupListView.getLayoutParams();
            if (listParams != null) {
                listParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                listParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                popupListView.setLayoutParams(listParams);
            }
        }
    }

    /**
     * Posting waits until the anchor has been laid out, so its on-screen position and height are
     * valid. The fragment is checked again because it may detach before the post runs.
     */
    private void postShowPopup(View anchor) {
        if (popupWindow == null || anchor == null) {
            return;
        }
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                positionPopup(anchor);
            }
        });
    }

    /**
     * An inner, non-static class, so a click can set the fragment's selectedIndex and
     * pendingSwitch and close its popup.
     */
    public class PopupWatchListAdapter extends RecyclerView.Adapter<PopupWatchListAdapter.WatchViewHolder> {
        private final Activity activity;
        private final ArrayList<WatchData> watchList;
        private final BralalorApp app;
        private final WatchListDecorationHelper decorationHelper = new WatchListDecorationHelper();

        int topPadding = 0;
        int innerPadding = 0;
        int startPadding = 0;
        /**
         * Paddings are converted from dp to px; at density 3 they become 42, 66 and 60 px.
         */
        public PopupWatchListAdapter(Activity activity, ArrayList<WatchData> watchList) {
            this.activity = activity;
            this.watchList = watchList;
            this.app = (BralalorApp) activity.getApplication();
            float density = activity.getResources().getDisplayMetrics().density;
            innerPadding = (int) (14 * density);
            topPadding = (int) (22 * density);
            startPadding = (int) (20 * density);
        }

        @Override
        public void onBindViewHolder(@NonNull WatchViewHolder holder, int pos) {
            // The holder's current adapter position is used rather than the bind argument, and a
            // holder with no position binds nothing.
            int i = holder.getAdapterPosition();
            if (i == RecyclerView.NO_POSITION) {
                return;
            }
            // The first row gets the larger top padding and the last row the larger bottom
            // padding. A single row gets both, and middle rows get the smaller inner padding on
            // both sides.
            if(i == 0){
                if(watchList.size() == 1) {
                    holder.nameView.setPadding(startPadding, topPadding, 0, topPadding);
                }else{
                    holder.nameView.setPadding(startPadding, topPadding, 0, innerPadding);
                }
            }else if(i == watchList.size() - 1){
                holder.nameView.setPadding(startPadding, innerPadding, 0, topPadding);
            }else{
                holder.nameView.setPadding(startPadding, innerPadding, 0, innerPadding);
            }
            final WatchData watch = watchList.get(i);
            holder.nameView.setText(watch.getNickname());
            LogUtil.e("PopupWatchListAdapter   onBindViewHolder  watch.getEid() == " + watch.getEid() + "  FocusWatch().getEid() == " + app.getCurUser().getFocusWatch().getEid() );
            // The focus watch's row is marked selected and tinted. This assumes the current user
            // and the focus watch are both non-null.
            if (watch.getEid().equals(app.getCurUser().getFocusWatch().getEid())) {
                holder.itemRoot.setSelected(true);
                holder.nameView.setTextColor(getResources().getColor(R.color.common_hint_color));
            } else {
                holder.itemRoot.setSelected(false);
                holder.nameView.setTextColor(Color.BLACK);
            }
            // Sets pendingSwitch, stores the tapped watch as the app's focus watch, and posts
            // change.watch in order. onConnectEvent then schedules onWatchChanged, which rebuilds
            // the page for that watch.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.e("PopupWatchListAdapter   onClick  i == " + i);
                    selectedIndex = i;
                    pendingSwitch = true;
                    app.setFocusWatch(watchList.get(selectedIndex));
                    ConnectEvent connectEventSport = new ConnectEvent("com.evdevan.xun.action.change.watch");
                    LiveEventBus.get("connect").postOrderly(connectEventSport);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }

        @NonNull
        @Override
        public WatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.napv3_popup_watch_list_item, parent, false);
            return new WatchViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list directly, so the count follows each copyWatchList call once
            // the adapter is notified.
            return watchList.size();
        }

        /**
         * nameView must exist as tvWatchNickname in the row layout, and itemRoot is the whole row
         * that takes clicks and the selected state.
         */
        static class WatchViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            View itemRoot;
            public WatchViewHolder(@NonNull View itemView) {
                super(itemView);
                itemRoot = itemView;
                nameView = itemView.findViewById(R.id.tvWatchNickname);
            }
        }
    }
}
