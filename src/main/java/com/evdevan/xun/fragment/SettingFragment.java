/*
 * Builds the settings tab for the focused watch. It shows four RecyclerView lists (basic, feature,
 * app, system) of SettingBean rows, which are rebuilt from per-watch config switches, and a
 * ViewPager2 of watches in which a user swipe changes the focus watch. onCreateView wires the
 * views, banner and pager. onViewCreated subscribes to the "connect" LiveEventBus channel, and
 * onResume recomputes red points and rebuilds every list. Each adapter picks a row's click action
 * by comparing the row title with localized strings, so a title added in a refresh method needs a
 * matching adapter branch. Network replies reach the UI through messageHandler, runOnUiThread, or
 * the shared stateResult/cplcResult pair that openCardManager waits on.
 */
package com.evdevan.xun.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.welderex.wear.AlbumPointUtil;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.AppLauncher;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.BindConfirmDialog;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DataSharingUtils;
import com.welderex.wear.DateTimeUtil;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.GrowthStandards;
import com.welderex.wear.GuardAreaApi;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.MemberMatcher;
import com.welderex.wear.NfcTrackingHelper;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.PrivacyInfoResponse;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.UpdateDialogs;
import com.welderex.wear.WechatAppInfoCallback;
import com.welderex.wear.export.WelderexLearningApi;
import com.bralalor.client.mitsmsdk.internal.e2eSender;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.miui.tsmclient.Facade;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.BehaviorManager.activitys.BehaviorManagerActivity;
import com.evdevan.xun.CalendarTable.activitys.CalendarGuideActivity;
import com.evdevan.xun.CalendarTable.activitys.CalendarMainActivity;
import com.evdevan.xun.GrowthRecord.GrowthMainActivity;
import com.evdevan.xun.GrowthRecord.GrowthSettingActivity;
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.NFC.util.WaitingDialog;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity;
import com.evdevan.xun.WatchAppControl.activitys.WatchAppControlV2Activity;
import com.evdevan.xun.WatchAppStore.V2.activitys.WAppStoreV2MainActivity;
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppStoreMainV3Activity;
import com.evdevan.xun.WatchAppStore.activitys.WAppStoreActivity;
import com.evdevan.xun.WatchChange.XunWatchChangeActivity;
import com.evdevan.xun.WatchChange.XunWatchChangeChooseDeviceActivity;
import com.evdevan.xun.WatchManage.activitys.RefuseClassDisturbActivity;
import com.evdevan.xun.activitys.AegisInfoActivity;
import com.evdevan.xun.activitys.AliPayMoneyManageActivity;
import com.evdevan.xun.activitys.AlipayActivity;
import com.evdevan.xun.activitys.AppManagerActivity;
import com.evdevan.xun.activitys.AppManagerTwoActivity;
import com.evdevan.xun.activitys.AppMoreSettingActivity;
import com.evdevan.xun.activitys.CallWhiteListActivity;
import com.evdevan.xun.activitys.CaptureActivity;
import com.evdevan.xun.activitys.CollisionSettingActivity;
import com.evdevan.xun.activitys.DevOptActivity;
import com.evdevan.xun.activitys.DeviceDetailActivity;
import com.evdevan.xun.activitys.DeviceQrActivity;
import com.evdevan.xun.activitys.DeviceUpgradeActivity;
import com.evdevan.xun.activitys.DiscoverActivity;
import com.evdevan.xun.activitys.EngStudyWebActivity;
import com.evdevan.xun.activitys.FunctionControlActivity;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.NavigationAuthorityActivity;
import com.evdevan.xun.activitys.OnlineMusicActivity;
import com.evdevan.xun.activitys.PowersaveSettingActivity;
import com.evdevan.xun.activitys.ScheduleManagerActivity;
import com.evdevan.xun.activitys.SilenceVolumeActivity;
import com.evdevan.xun.activitys.SimManagerActivity;
import com.evdevan.xun.activitys.SleepTimeActivity;
import com.evdevan.xun.activitys.SportActivity;
import com.evdevan.xun.activitys.StepsActivity;
import com.evdevan.xun.activitys.SuperPowerSavingActivity;
import com.evdevan.xun.activitys.SystemUpdateActivity;
import com.evdevan.xun.activitys.ThreeDimensionalLocationActivity;
import com.evdevan.xun.activitys.WatchAboutActivity;
import com.evdevan.xun.activitys.WatchGuideWebActivity;
import com.evdevan.xun.activitys.WatchManagerActivity;
import com.evdevan.xun.activitys.XPAuthBindActivity;
import com.evdevan.xun.activitys.XimalayaAlbumActivity;
import com.evdevan.xun.activitys.XunCaptureActivity;
import com.evdevan.xun.activitys.stepsRankActivity;
import com.evdevan.xun.appManagerAndControl.activitys.WatchAppControlV3Activity;
import com.evdevan.xun.appManagerAndControl.activitys.WatchUsageDurationActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.SettingBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.chartStatSummary.activitys.WatchPowerStatActivity;
import com.evdevan.xun.chartStatSummary.activitys.WatchTempMeasureActivity;
import com.evdevan.xun.dataSharing.activity.MobileDataSharingActivity;
import com.evdevan.xun.deviceSearch.AnimSyncData;
import com.evdevan.xun.deviceSearch.DeviceSearchActivity;
import com.evdevan.xun.deviceSearch.DeviceSearchAppCache;
import com.evdevan.xun.deviceSearch.SearchConfigLoader;
import com.evdevan.xun.dialBg.DialBgActivity;
import com.evdevan.xun.familyMemberManager.version02.activitys.CallLogV2Activity;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity;
import com.evdevan.xun.flutter.AlbumFlutterActivity;
import com.evdevan.xun.flutter.DialFlutterActivity;
import com.evdevan.xun.flutter.HomeWorkFlutterActivity;
import com.evdevan.xun.flutter.StudyFlutterActivity;
import com.evdevan.xun.flutter.TimeManagerFlutterActivity;
import com.evdevan.xun.focustime.FocusTimeMainActivity;
import com.evdevan.xun.health.monitor.MonitorMainActivity;
import com.evdevan.xun.health.record.MonitorRecordActivity;
import com.evdevan.xun.health.report.dayreport.DayReportActivity;
import com.evdevan.xun.healthV3.activitys.HealthSportMainActivity;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.motion.activity.MotionHealthBodyActivity;
import com.evdevan.xun.motion.activity.MotionMainActivity;
import com.evdevan.xun.motion.activity.MotionSportRecordActivity;
import com.evdevan.xun.netdisk.activity.BaiduNetdiskActivity;
import com.evdevan.xun.netdisk.activity.XiaomiNetdiskActivity;
import com.evdevan.xun.networkv2.beans.BannerInfo;
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;
import com.evdevan.xun.personcenter.adapter.WatchPagerAdapter;
import com.evdevan.xun.securityarea.activity.SecurityMapMainActivity;
import com.evdevan.xun.securityarea.activity.SecurityWelcomeActivity;
import com.evdevan.xun.securityarea.activity.SecurityZoneOldActivity;
import com.evdevan.xun.studentCard.activitys.StudentCardActivity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.BaiDuStatUtils;
import com.evdevan.xun.utils.BindWatchFlowVersionResolver;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.WatchFunctionUtils;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.utils.XunAdUtils;
import com.evdevan.xun.views.CustomSettingViewItem;
import com.evdevan.xun.views.TabSignLayout;
import com.evdevan.xun.watchcontrol.activity.WatchControlMainActivity;
import com.evdevan.xun.webcenter.activitys.CMCCAlbum2Activity;
import com.evdevan.xun.webcenter.activitys.CMCCAlbumActivity;
import com.youth.banner.Banner;

import io.flutter.plugin.common.EventChannel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Implements View.OnClickListener for the two header buttons, LoadingDialog2.ConfirmCallback for
 * statusHelper, and CloudCallback for the map-get replies requested by requestPayPassword and
 * requestDialstorePush. doCallBack handles those replies when their CID is 60022.
 */
public class SettingFragment extends Fragment implements View.OnClickListener, LoadingDialog2.ConfirmCallback, CloudCallback {
    private static final String TAG = "SettingFragment";
    /**
     * Static, so it is shared by every instance. notifyRefresh pushes into it and does nothing
     * while it is null.
     */
    static EventChannel.EventSink eventSink;
    /**
     * Set by refreshAppList as the negation of isAlipayRedPointShown. The row click re-reads it to
     * decide whether the row must be rebuilt without its dot.
     */
    boolean alipayRedPoint;
    /**
     * Filled from initAppIfNeeded, which returns false, so the first basic row is built without a
     * red dot.
     */
    boolean notWatchRedPoint;
    /**
     * Set as soon as initViews runs. setUserVisibleHint checks it so refreshView is not called
     * before the views exist.
     */
    boolean viewsInitialized;
    /**
     * Looked up and hidden in initViews; nothing in this class shows it again.
     */
    CardView adCard;
    private ViewPager2 watchPager;
    private WatchPagerAdapter watchPagerAdapter;
    private CardView bannerCard;
    private Banner banner;
    /**
     * Singleton cache of installed and store apps for device search. It is refreshed on resume and
     * on watch-change events.
     */
    private DeviceSearchAppCache searchAppCache;
    private BasicAdapter basicAdapter;
    private FeatureAdapter featureAdapter;
    private AppAdapter appAdapter;
    private SystemAdapter systemAdapter;
    private BralalorApp app;
    private Context hostContext;
    private MainActivity mainActivity;
    private TabSignLayout tabSignLayout;
    private View rootView;
    private TextView titleText;
    private ImageButton topLeftButton;
    private ImageButton moreButton;
    private ImageButton bindButton;
    private RelativeLayout watchLayout;
    private RelativeLayout headerLayout;
    private ImageButton topRightButton;
    private View switchArea;
    /**
     * Its error layout is hidden on every refreshView. This fragment is passed as its confirm
     * callback.
     */
    private LoadingDialog2 statusHelper;
    /**
     * The fragment's own copy of the focus watch. It is assigned in onCreateView, on a user page
     * swipe and on connect events, so between those points it can differ from
     * app.getCurUser().getFocusWatch().
     */
    private WatchData focusWatch;
    private RecyclerView basicRecycler;
    private RecyclerView featureRecycler;
    private RecyclerView appRecycler;
    private RecyclerView systemRecycler;
    /**
     * The four lists are final and handed to the adapters by reference. The refresh methods
     * therefore clear and refill them in place; assigning a new list would detach the adapters.
     */
    private final List<SettingBean> basicList = new ArrayList<>();
    private final List<SettingBean> featureList = new ArrayList<>();
    private final List<SettingBean> appList = new ArrayList<>();
    private final List<SettingBean> systemList = new ArrayList<>();
    /**
     * Loaded from per-IMEI cache in getDialShopShowStatus and overwritten by a successful server
     * reply. refreshAppList adds the dial shop row only while this is true.
     */
    boolean dialShopVisible = false;
    /**
     * Shown on the dial shop row and counted by hasAnyRedPoint. It is forced to false whenever the
     * row is hidden and cleared when the row is clicked.
     */
    boolean dialShopRedDot = false;
    /**
     * Both fields are recomputed by refreshAppList and read by hasAnyRedPoint to drive the badge
     * on the settings tab.
     */
    boolean growthRedPoint = false;
    boolean homeWorkRedPoint = false;
    private final HashMap<String, String> cacheMap = new HashMap<>();
    /**
     * Mirrors setUserVisibleHint. refreshView does nothing while it is false, so a hidden tab does
     * no UI work or network requests.
     */
    boolean userVisible = false;
    /**
     * Copy of app.getWatchList() that backs both the pager adapter and the tab indicator. It is
     * replaced in place by initWatchPager and refreshWatchList.
     */
    private final ArrayList<WatchData> watchList = new ArrayList<>();
    /**
     * Index of the page last applied as focus. It starts at -1 so that the first idle position,
     * even 0, counts as a change.
     */
    private int pageIndex = -1;
    /**
     * Time of the last growth-record click, used for a 2000 ms guard against repeat clicks.
     */
    private long lastGrowthClickTime = 0;
    /**
     * Last dp value applied by updateHeaderMargin, kept so repeat calls skip layout work. It
     * starts at 0, so a first call with 0 returns at once.
     */
    private long lastHeaderMargin = 0;
    /**
     * Cleared by refreshWatchList around its own setCurrentItem call so the scroll callback treats
     * that move as not made by the user.
     */
    private boolean userSelectingPage = true;
    /**
     * Moves results of network callbacks onto the thread that built the fragment. what 1001
     * refreshes the album point, 1002 rebuilds the feature list for a watch, and 1003 may show the
     * first-binding dialog. onDestroy drops any pending messages.
     */
    private final Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Both checks run before any getString or adapter access, because a reply can land
            // after the activity is finishing or the fragment is detached.
            if (PhotoThumbnailLoader.isActivityGone(getActivity())) return;

            if (!isAdded() || getActivity() == null) return;
            switch (msg.what) {
                case 1001: {
                    // msg.obj is the eid the album point was saved for. AlbumPointUtil finds the
                    // row by its title and updates it through appAdapter before the tab badge is
                    // recounted.
                    String albumEid = (String) msg.obj;
                    AlbumPointUtil.refreshAlbumPoint(appList,
                            appAdapter,
                            getString(2131890653),
                            app,
                            albumEid);
                    mainActivity.refreshSettingBadge();
                    break;
                }
                case 1002:
                    // The eid came from the request. A reply for a watch that is no longer the
                    // focus is dropped so rows for the wrong watch are not rebuilt.
                    if (!((String) msg.obj).equals(app.getCurUser().getFocusWatch().getEid())) {
                        return;
                    }
                    refreshFeatureList();
                    if (featureAdapter != null)
                        featureAdapter.notifyDataSetChanged();
                    break;
                case 1003: {
                    // msg.obj is the decoded status JSON with "watchid" added by the v2 status
                    // request.
                    JSONObject result = (JSONObject) JSONValue.parse((String) msg.obj);
                    JSONObject data = (JSONObject) result.get("data");
                    String watchid = (String) result.get("watchid");
                    WatchData wd = app.getCurUser().queryWatchDataByEid(watchid);
                    // The dialog shows only when status is 0, the stored flag for this watch is
                    // explicitly false (the default is true), the watch is known and the user is
                    // its admin. For example, status 0 with the flag stored false for an admin
                    // shows the dialog once; the next line then stores true, so later replies
                    // break here.
                    if ((Integer) data.get("status") != 0
                            || app.getBoolValue("cmcc_first_binding_show" + watchid, true)
                            || wd == null || !app.getCurUser().isMeAdminByWatch(wd)) {
                        break;
                    }
                    app.setValue("cmcc_first_binding_show" + watchid, true);
                    // The dialog's click listener only shows a toast; its last argument is null.
                    new BindConfirmDialog(getContext(), watchid, app, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil3.showToast(app, app.getString(2131887266));
                        }
                    }, null).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    // Watches whose data sharing state was already synced in this session.
    private ArrayList<String> sharedEids = new ArrayList<>();
    // Guards against double clicks.
    private long lastClickTime = 0;
    /**
     * Both start at 0, meaning no answer yet, and are reset to 0 by the NFC row click before its
     * two requests go out. stateResult ends up as 1 (fine), -1, -2, -3 or -4. cplcResult holds the
     * RC of the E2E reply.
     */
    int cplcResult = 0;
    int stateResult = 0;

    /**
     * Serves both NFC entry requests and tells them apart by CID: 60052 is the map-get reply for
     * remote_loss, nfcStatusOn and nfcAppExist, and 30012 is the E2E reply. Each branch records
     * its result and then calls openCardManager, which proceeds only once both results are set.
     */
    private final CloudCallback stateCallback = new CloudCallback() {
        @Override
        public void doCallBack(JSONObject reqMsg, JSONObject responseMsg) {
            int cid = (int) responseMsg.get("CID");
            int rc = CloudBridgeUtil.getCloudMsgRC(responseMsg);
            JSONObject DM = (JSONObject) responseMsg.get("PL");
            if (cid == 60052) {
                if (rc == 1) {
                    // The checks run in order: remote_loss, then nfcAppExist, then nfcStatusOn.
                    // The first match sets stateResult and returns, so a later flag is never
                    // looked at.
                    if (CommonUtil.setFunctionStateByStrAndDefClose((String) DM.get("remote_loss"))) {
                        stateResult = -1;
                        openCardManager();
                        return;
                    }
                    String nfcAppExist = (String) DM.get("nfcAppExist");
                    // The value is split on underscores and its second field is compared with "1".
                    // For example "abc_1" matches and gives -2, while "abc_0" falls through to the
                    // next check.
                    if (!TextUtils.isEmpty(nfcAppExist) && "1".equals(nfcAppExist.split("_")[1])) {
                        stateResult = -2;
                        openCardManager();
                        return;
                    }

                    String nfcStatusOn = (String) DM.get("nfcStatusOn");
                    if (!TextUtils.isEmpty(nfcStatusOn) && "1".equals(nfcStatusOn.split("_")[1])) {
                        stateResult = -3;
                        openCardManager();
                        return;
                    }
                    stateResult = 1;
                    openCardManager();
                } else {
                    stateResult = -4;
                    openCardManager();
                }
            } else if (cid == 30012) {
                if (rc == 1 && DM != null) {
                    // pid defaults to 1 when the reply omits it. Any other pid logs and returns
                    // before cplcResult is set, so this reply does not call openCardManager.
                    int pid = 1;
                    if (DM.containsKey("pid")) {
                        pid = (int) DM.get("pid");
                    }
                    if (pid != 1) {
                        LogUtil.i(TAG, "请先升级App版本，再体验全新加速NFC功能 " + pid);
                        return;
                    }
                    // 806 is the sub_action sent by the NFC row click; other sub_actions skip CPLC
                    // handling but still record the RC below.
                    int nSubAction = (int) (DM.get("sub_action"));
                    if (nSubAction == 806) {
                        String cplc = (String) DM.get("CPLC");
                        // A null or empty CPLC shows a toast and returns before cplcResult is set.
                        if (cplc == null || cplc.equals("")) {
                            ToastUtil3.showToast(app, getString(2131889404));
                            return;
                        }
                        // The stored CPLC defaults to a single space, so the first real CPLC
                        // always counts as a change. Each change is saved and clears the Facade's
                        // data.
                        if (!cplc.equals(app.getStringValue("curCplc", " "))) {
                            app.setValue("curCplc", cplc);
                            Facade.getFacade(app).clearData();
                        }
                        // Stores the focus watch's device type in a static field on BralalorApp.
                        BralalorApp.mDeviceModel = app.getCurUser().getFocusWatch().getDeviceType();
                        LogUtil.i(TAG, "doCallBack e2e get CPLC : " + cplc);
                    }
                }
                // Reached for any RC and also when DM is null, so failed replies still reach
                // openCardManager and end in a toast rather than waiting forever.
                cplcResult = rc;
                openCardManager();
            }
        }
    };

    /**
     * what 0 shows a WaitingDialog that is created once and reused; what 1 dismisses it. The NFC
     * click posts what 0 with a 1000 ms delay, and openCardManager removes that pending message
     * before dismissing, so answers within a second never show the dialog.
     */
    Handler waitingHandler = new Handler() {
        WaitingDialog dialog;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (dialog == null) {
                        dialog = new WaitingDialog(getContext(), 2131951917, null);
                    }
                    dialog.setMessage(getString(2131888778));
                    dialog.show();
                    break;
                case 1:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * BindWatchFlowVersionResolver picks the flow: the legacy one starts from startLegacyBind, and
     * the newer one opens CaptureActivity without the watch-move flag.
     */
    private void startBindFlow() {
        if (BindWatchFlowVersionResolver.useLegacyFlow()) {
            startLegacyBind();
        } else {
            startCapture(false);
        }
    }

    /**
     * In the newer flow, passing true makes startCapture require an admin list and add isWatchMove
     * to the capture intent.
     */
    private void startWatchChange() {
        if (BindWatchFlowVersionResolver.useLegacyFlow()) {
            startActivity(new Intent(getActivity(), XunWatchChangeActivity.class));
        } else {
            startCapture(true);
        }
    }

    // Runs once both the function-state query and the CPLC query have answered.
    private void openCardManager() {
        // If either value is still 0, the other request has not answered; the later of the two
        // callbacks performs the actual work.
        if (stateResult == 0 || cplcResult == 0) {
            LogUtil.i(TAG, "startCardManagerActivity: not ready stateResult = " + stateResult + " CPLCResult = " + cplcResult);
            return;
        }
        // Cancels a waiting dialog that has not appeared yet and dismisses one that has.
        waitingHandler.removeMessages(0);
        waitingHandler.sendEmptyMessage(1);
        // stateResult failures are checked before cplcResult. A watch reporting remote_loss
        // therefore gets that toast even if the CPLC reply also failed.
        if (stateResult == -1) {
            ToastUtil3.showToast(getContext(), getString(2131891693));
        } else if (stateResult == -2) {
            // Shown when nfcAppExist's second field is "1". The right button installs an app on
            // the focus watch through AppDownloadManager and, on success, loads its store detail
            // by package name. No action is set for the left button here.
            MiCustomDialog dialog = new MiCustomDialog.Builder(hostContext)
                    .setTitle(getString(2131886080))
                    .setTvContent(getString(2131886081))
                    .setRightText(getString(2131888640))
                    .setLeftText(getString(2131886966))
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            AppDownloadManager.getInstance(hostContext).installApp(
                                    app.getCurUser().getFocusWatch().getEid(),
                                    app,
                                    new AppStoreUtils.OperationCallback() {
                                        @Override
                                        public void onSuccess(String appId) {
                                            AppStoreHelper.fetchAppDetail(app,
                                                    hostContext,
                                                    app.getCurUser().getFocusWatch(),
                                                    "com.miui.tsm.simulator.ui");
                                        }

                                        @Override
                                        public void onFail(String errorMsg) {
                                        }
                                    }
                            );
                        }
                    })
                    .create();
            dialog.show();
        } else if (stateResult == -3) {
            // Single-button notice shown when nfcStatusOn's second field is "1".
            MiCustomDialog dialog = new MiCustomDialog.Builder(hostContext)
                    .setTitle(getString(2131886083))
                    .setTvContent(getString(2131886084))
                    .setRightText(getString(2131887518))
                    .setOnlyBotton(true)
                    .setTouchOutsideCancel(false)
                    .create();
            dialog.show();
        } else if (stateResult == -4) {
            ToastUtil3.showToast(getContext(), getString(2131888769));
        } else if (cplcResult == -200 || cplcResult == -160) {
            ToastUtil3.showToast(getContext(), getString(2131891700));
        } else if (cplcResult != 1) {
            ToastUtil3.showToast(getContext(), getString(2131888769));
        } else {
            // Success path: tracking data is reset, stamped with the start time and entry tag, and
            // uploaded. The e2eSender is re-enabled before CardManagerActivity starts.
            NfcTrackingHelper.reset();
            NfcTrackingHelper.put("nfc_start_time", String.valueOf(Calendar.getInstance().getTimeInMillis()));
            NfcTrackingHelper.put("nfc_entry", "entry");
            app.getNetService().uploadTrackingData(NfcTrackingHelper.toJson(), "");
            e2eSender.getInstance(hostContext.getApplicationContext()).isDisabled = false;
            startActivity(new Intent(hostContext, CardManagerActivity.class));
            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 18);
        }
    }

    /**
     * Clicks within 1500 ms of the last are dropped; lastClickTime is shared with the NFC row. The
     * destination is chosen from getValue_efence_version(): 0 opens the old zone page, 1 the newer
     * one, 2 a welcome or map page, and 3 GuardAreaApi. Any other version opens nothing.
     */
    private void openSecurityZone() {
        if (!isAdded())
            return;
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - lastClickTime < 1500) {
            return;
        }
        lastClickTime = currentTime;
        // Offline users get a toast at the end of the method. Online users first refresh location
        // authorisation from the cloud, and routing happens inside the callback.
        if ((app.getNetService() != null) && (app.getNetService().isOnline())) {
            PersonalAuth.getLocAuthResultFromCloud(focusWatch.getEid(), app, new PersonalAuth.AuthResultListener() {
                @Override
                public void onResult(int rc, String track_func) {
                    // The callback can arrive after the fragment has left its activity, so it
                    // stops when getActivity() is null.
                    if (getActivity() == null) return;
                    if (!PersonalAuth.isTraceAuthorised(app, focusWatch.getEid())) {
                        // Without authorisation, only an admin can grant it through the dialog;
                        // other users get a toast.
                        if (app.isMeAdmin(focusWatch)) {
                            PersonalAuth.showTraceAuthorisedDialog(getActivity(), app, app.getCurUser().getEid(), focusWatch.getEid(), new PersonalAuth.DialogClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Only choice 1 from the authorisation dialog continues. The
                                    // routing that follows repeats the authorised branch below.
                                    if (which == 1) {
                                        if (app.getCurWatchConfigData().getValue_efence_version() == 0) {
                                            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 6);
                                            startActivity(new Intent(hostContext, SecurityZoneOldActivity.class));
                                        } else if (app.getCurWatchConfigData().getValue_efence_version() == 1) {
                                            startActivity(new Intent(hostContext, SecurityZoneActivity.class));
                                        } else if (app.getCurWatchConfigData().getValue_efence_version() == 2) {
                                            // The flag is keyed by eid and defaults to true. While
                                            // it is true, admins see the welcome page; non-admins
                                            // always go straight to the map page.
                                            boolean isFirstSecurity = app.getBoolValue(focusWatch.getEid() + "is_first_time_to_security", true);
                                            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                                                startActivity(new Intent(hostContext, SecurityMapMainActivity.class));
                                            } else {
                                                if (isFirstSecurity) {
                                                    startActivity(new Intent(hostContext, SecurityWelcomeActivity.class));
                                                } else {
                                                    startActivity(new Intent(hostContext, SecurityMapMainActivity.class));
                                                }
                                            }
                                        } else if (app.getCurWatchConfigData().getValue_efence_version() == 3) {
                                            GuardAreaApi.openGuardPage(app, getActivity(), focusWatch.getEid());
                                        }
                                    }
                                }
                            });
                        } else {
                            ToastUtil3.showToast(getActivity(), getString(2131889951));
                        }
                    } else {
                        if (app.getCurWatchConfigData().getValue_efence_version() == 0) {
                            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 6);
                            startActivity(new Intent(hostContext, SecurityZoneOldActivity.class));
                        } else if (app.getCurWatchConfigData().getValue_efence_version() == 1) {
                            startActivity(new Intent(hostContext, SecurityZoneActivity.class));
                        } else if (app.getCurWatchConfigData().getValue_efence_version() == 2) {
                            boolean isFirstSecurity = app.getBoolValue(focusWatch.getEid() + "is_first_time_to_security", true);
                            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                                startActivity(new Intent(hostContext, SecurityMapMainActivity.class));
                            } else {
                                if (isFirstSecurity) {
                                    startActivity(new Intent(hostContext, SecurityWelcomeActivity.class));
                                } else {
                                    startActivity(new Intent(hostContext, SecurityMapMainActivity.class));
                                }
                            }
                        } else if (app.getCurWatchConfigData().getValue_efence_version() == 3) {
                            GuardAreaApi.openGuardPage(app, getActivity(), focusWatch.getEid());
                        }
                    }
                }
            });
            return;
        }
        ToastUtil3.showToast(getContext(), getString(2131889324));
    }

    /**
     * Sets the header's top margin in pixels from a dp value. If dpValue > 0 and the feature
     * list's top margin minus 4 dp is positive, that difference is used. Otherwise dp × density is
     * rounded. At density 3 with dpValue 6: a feature margin of 30 px gives 30 − 12 = 18 px; a
     * feature margin of 0 gives −12, so 6 × 3 + 0.5 rounds down to 18 px.
     */
    private void updateHeaderMargin(int dpValue) {
        long value = dpValue;
        if (value == lastHeaderMargin) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int pagerMargin;
        if (featureRecycler != null && featureRecycler.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            pagerMargin = ((ViewGroup.MarginLayoutParams) featureRecycler.getLayoutParams()).topMargin - (int) (4.0F * density);
        } else {
            pagerMargin = 0;
        }
        if (headerLayout != null && headerLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            headerParams.topMargin = pagerMargin <= 0 || dpValue <= 0 ? (int) (density * dpValue + 0.5F) : pagerMargin;
            headerLayout.setLayoutParams(headerParams);
            // The cached value is updated only when the header has LinearLayout params, so a call
            // that changes nothing is retried next time.
            lastHeaderMargin = value;
        }
    }

    /**
     * Runs only while the tab is visible to the user. It resets the header (title, bind and more
     * buttons, with the watch switch area hidden), rebuilds all four lists, and then starts
     * asynchronous album-status queries whose replies come back through messageHandler.
     */
    private void refreshView() {
        if (!userVisible) {
            return;
        }
        mainActivity.renderWatchTabs(rootView, app.getWatchList().size());
        app.sdcardLog("SettingFragment =================updateViewShow" + app.getWatchList().size());
        topLeftButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setBackgroundResource(2131234574);
        bindButton.setVisibility(View.VISIBLE);
        bindButton.setBackgroundResource(2131233644);
        titleText.setText(mainActivity.getString(2131890638));
        switchArea.setVisibility(View.GONE);
        // Both branches set the same state, so the watch count has no effect on these views here.
        if (app.getCurUser().getWatchList().size() > 1) {
            topRightButton.setVisibility(View.GONE);
            watchLayout.setOnClickListener(null);
            switchArea.setOnClickListener(null);
        } else {
            topRightButton.setVisibility(View.GONE);
            watchLayout.setOnClickListener(null);
            switchArea.setOnClickListener(null);
        }

        statusHelper.hideErrorLayout();

        // Runs before refreshAppList because it loads the cached dialShopVisible and
        // dialShopRedDot values that the app list reads.
        getDialShopShowStatus();
        refreshBasicList();
        refreshFeatureList();
        refreshAppList();
        refreshSystemList();

        // Asks the cloud whether the carrier album should be shown for this watch.
        if (app.getCurWatchConfigData().isSwitch_cmcc_hcy_sim()) {
            // The reply is saved per watch under eid + "cmcc_album_show". Message 1002 then
            // rebuilds the feature list if that eid is still the focus.
            String[] keysList = new String[]{"cmcc_album_show"};
            if (app.getNetService() != null) {
                app.getNetService().getMapValues(app.getCurUser().getFocusWatch().getEid(), keysList, new CloudCallback() {
                    @Override
                    public void doCallBack(JSONObject reqMsg, JSONObject responseMsg) {
                        int rc = CloudBridgeUtil.getCloudMsgRC(responseMsg);
                        if (rc == 1) {
                            LogUtil.e("Cmcc sim respmsg:" + responseMsg.toJSONString());
                            JSONObject maggetPl = (JSONObject) responseMsg.get("PL");
                            String cmcc_album_show_value = (String) maggetPl.get("cmcc_album_show");
                            if (cmcc_album_show_value != null && (!cmcc_album_show_value.equals(""))) {
                                JSONObject maggetReqMsgPl = (JSONObject) reqMsg.get("PL");
                                // The eid is read back from the request, not from the fragment, so
                                // a reply stays tied to the watch it was asked for even if focus
                                // changes meanwhile.
                                String watchId = (String) maggetReqMsgPl.get("EID");
                                app.setValue(watchId + "cmcc_album_show", cmcc_album_show_value);
                                Message message = messageHandler.obtainMessage();
                                message.what = 1002;
                                message.obj = watchId;
                                messageHandler.sendMessage(message);
                            }
                        }
                    }
                });
            }
        }

        String eid = app.getCurUser().getFocusWatch().getEid();
        if (AlbumPointUtil.isCmccAlbumEnabled(app, eid)) {
            // The version value selects the endpoint: "0" uses /statusGet and "1" uses
            // /v2/statusGet, which also feeds the first-binding dialog. Any other value sends no
            // request.
            if ("0".equals(app.getVerControlValue(app.getVerTxx(focusWatch, false), app.getCurWatchConfigData().getCmcc_type()))) {
                AlbumPointUtil.requestAlbumStatus(app,
                        DomainConfig.getInstance().getXunDomainCloudAlbum() + "/statusGet",
                        eid,
                        new okhttp3.Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // onResponse runs on an OkHttp worker thread, which is why results are
                        // handed to messageHandler instead of touching views here. The body is
                        // decrypted with the network service's AES key.
                        String str = response.body().string();
                        str = AlbumPointUtil.decrypt(str,
                                app.getNetService().getAesKey());
                        LogUtil.e("settingFragment Cmcc state:" + str);
                        LogUtil.oo_sdcardLog(getContext(), ("Cmcc state:" + str));
                        if (TextUtils.isEmpty(str)) {
                            return;
                        }
                        JSONObject dataJson = (JSONObject) JSONValue.parse(str);
                        // A code of 1 stores album_point for this eid and posts 1001 so the album
                        // row's dot is refreshed on the UI thread.
                        int code = (int) dataJson.get("code");
                        if (code == 1) {
                            String album_point = (String) ((JSONObject) dataJson.get("data")).get("album_point");
                            AlbumPointUtil.saveAlbumPoint(app, eid, album_point);
                            Message message = messageHandler.obtainMessage();
                            message.what = 1001;
                            message.obj = eid;
                            messageHandler.sendMessage(message);
                        }
                    }
                });
            } else if ("1".equals(app.getVerControlValue(app.getVerTxx(focusWatch, false), app.getCurWatchConfigData().getCmcc_type()))) {
                AlbumPointUtil.requestAlbumStatus(app,
                        DomainConfig.getInstance().getXunDomainCloudAlbum() + "/v2/statusGet",
                        eid,
                        new okhttp3.Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String str = response.body().string();
                        str = AlbumPointUtil.decrypt(str,
                                app.getNetService().getAesKey());
                        LogUtil.e("Cmcc state:" + str);
                        LogUtil.oo_sdcardLog(getContext(), ("Cmcc state:" + str));
                        if (TextUtils.isEmpty(str)) {
                            return;
                        }
                        JSONObject dataJson = (JSONObject) JSONValue.parse(str);
                        int code = (int) dataJson.get("code");
                        if (code == 1) {
                            String album_point = (String) ((JSONObject) dataJson.get("data")).get("album_point");
                            AlbumPointUtil.saveAlbumPoint(app, eid, album_point);
                            Message message = messageHandler.obtainMessage();
                            message.what = 1001;
                            message.obj = eid;
                            messageHandler.sendMessage(message);

                            // The watch id is added to the decoded JSON so handler case 1003 can
                            // look up the watch and its first-binding flag.
                            dataJson.put("watchid", eid);
                            Message message2 = messageHandler.obtainMessage();
                            message2.what = 1003;
                            message2.obj = dataJson.toJSONString();
                            messageHandler.sendMessage(message2);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills app from the activity when it is still null. The return value is always false;
     * refreshBasicList, onResume and hasAnyRedPoint all use it as a red-point flag.
     */
    private boolean initAppIfNeeded(Activity activity) {
        if (app == null) {
            app = (BralalorApp) activity.getApplication();
        }
        return false;
    }

    private void startLegacyBind() {
        // In monkey-test mode scanning is blocked with a fixed toast.
        if (DevOptActivity.isMonkeyTest) {
            ToastUtil3.showToastDuration(hostContext, "Monkey测试模式下已屏蔽扫码功能", 0);
            return;
        }
        // At 10 or more bound watches a limit toast is shown instead. A user with a non-empty
        // admin list goes to the device-choice page; anyone else goes straight to the scanner in
        // "bind" mode, stamped with the click time.
        if (app.getCurUser().getWatchList() != null && app.getCurUser().getWatchList().size() >= 10) {
            ToastUtil3.showToastDuration(hostContext, getString(2131888967), 0);
        } else if (app.getCurUser().getAdminList() != null && app.getCurUser().getAdminList().size() > 0) {
            Intent intent2 = new Intent(hostContext, XunWatchChangeChooseDeviceActivity.class);
            hostContext.startActivity(intent2);
        } else {
            Intent intent = new Intent(getActivity(), XunCaptureActivity.class);
            intent.putExtra(XunCaptureActivity.SCAN_TYPE, "bind");
            intent.putExtra(XunCaptureActivity.CLICK_ADD_TIME, System.currentTimeMillis());
            startActivity(intent);
        }
    }

    private void startCapture(boolean isShowChoiceDialog) {
        if (DevOptActivity.isMonkeyTest) {
            ToastUtil3.showToastDuration(hostContext, "Monkey测试模式下已屏蔽扫码功能", 0);
            return;
        }
        // Uses the same 10-watch limit as the legacy flow. With isShowChoiceDialog true, an empty
        // or null admin list shows a toast and nothing starts; otherwise the capture intent
        // carries isWatchMove.
        if (app.getCurUser().getWatchList() != null && app.getCurUser().getWatchList().size() >= 10) {
            ToastUtil3.showToastDuration(hostContext, getString(2131888967), 0);
        } else {
            Intent it = new Intent(getActivity(), CaptureActivity.class);
            if (isShowChoiceDialog) {
                if (app.getCurUser().getAdminList() == null || app.getCurUser().getAdminList().size() <= 0) {
                    ToastUtil3.showToastDuration(hostContext, "暂无可迁移手表", 0);
                    return;
                }
                it.putExtra("isWatchMove", true);
            }
            it.putExtra(CaptureActivity.EXTRA_TYPE, "bind");
            it.putExtra(CaptureActivity.EXTRA_CLICK_ADD_TIME, System.currentTimeMillis());
            startActivity(it);
        }
    }

    /**
     * Returns true when no dot should show: when user, focus watch or the getSwitch_alipay()
     * config is missing or off, or when the per-eid "alipay_red_point" flag is set. The flag
     * defaults to false and the row click sets it to true, so callers negate this value to get the
     * dot.
     */
    private boolean isAlipayRedPointShown(Activity activity) {
        if (null == app) {
            app = (BralalorApp) activity.getApplication();
        }
        if (null == app || null == app.getCurUser() || null == app.getCurUser().getFocusWatch() || !app.getCurWatchConfigData().getSwitch_alipay()) {
            return true;
        }
        return app.getBoolValue("alipay_red_point" + app.getCurUser().getFocusWatch().getEid(), false);
    }

    private void syncDataSharing() {
        // Does nothing unless the data-sharing switch is on for the current watch.
        if (app.getCurWatchConfigData().getSwitch_data_sharing()) {
            DataSharingUtils.queryPrivacyInfo(getActivity(), focusWatch.getEid(), new Function1<PrivacyInfoResponse, Object>() {
                @Override
                public Object invoke(PrivacyInfoResponse response) {
                    // Syncs only on a successful reply whose status is not 1, and at most once per
                    // watch per fragment instance, because sharedEids is an instance field that
                    // starts empty.
                    if (response != null && response.getData() != null && response.getSuccess()
                            && app.getCurWatchConfigData().getSwitch_data_sharing() && response.getData().getStatus() != 1
                            && !sharedEids.contains(focusWatch.getEid())) {
                        sharedEids.add(focusWatch.getEid());
                        DataSharingUtils.syncPrivacyInfo(getActivity(), focusWatch.getEid(), response.getData(), null);
                    }
                    return null;
                }
            });
        }
    }

    // Uses the cached dial shop entrance state and asks the server at most once every 24 hours.
    private void getDialShopShowStatus() {
        // Each guard logs and returns before any cached value is read, so dialShopVisible and
        // dialShopRedDot keep their earlier values.
        if (app.getCurUser() == null) {
            LogUtil.e("DialShopGate getDialShopShowStatus skip: curUser=null");
            return;
        }
        if (app.getCurUser().getFocusWatch() == null) {
            LogUtil.e("DialShopGate getDialShopShowStatus skip: focusWatch=null");
            return;
        }
        if (app.getNetService() == null) {
            LogUtil.e("DialShopGate getDialShopShowStatus skip: netService=null (cannot call dial shop API)");
            return;
        }

        WatchData watchData = app.getCurUser().getFocusWatch();
        String imei = watchData.getImei();
        String wallNow = DateTimeUtil.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
        // Visibility defaults to false and the red dot to true when nothing is cached for this
        // IMEI. The cached values are used at once; a request started below only updates them when
        // its reply arrives.
        dialShopVisible = app.getBoolValue("dial_shop_show" + imei, false);
        dialShopRedDot = app.getBoolValue("dial_shop_reddotVer_show_tag" + imei, true);
        // The last-success timestamp uses the compact yyyyMMddHHmmssSSS pattern; when nothing is
        // stored, the default comes from DateTimeUtil.formatWithOffset. TimeUtil.before24h on that
        // string decides whether to call the server.
        String dialShopShowLongTime = app.getStringValue("dial_shop_show_longtime" + imei,
                DateTimeUtil.formatWithOffset(-1L, new SimpleDateFormat("yyyyMMddHHmmssSSS"), 86400000));
        boolean willRequestHttp = TimeUtil.before24h(dialShopShowLongTime);
        LogUtil.e("DialShopGate getDialShopShowStatus imei=" + imei + " eid=" + watchData.getEid() + " wallNow=" + wallNow
                + " cachedEntranceVisible=" + dialShopVisible
                + " lastApiSuccessWallTime=" + dialShopShowLongTime
                + " willRequestXunDialShopHttp=" + willRequestHttp
                + " note=" + (willRequestHttp ? "entrance_may_stay_hidden_until_http_returns_show=1" : "no_http_24h_throttle_using_local_cache_only"));

        if (willRequestHttp) {
            requestDialShopStatus(watchData);
        }
        LogUtil.e("getXunDialShop --- getDialShopShowStatus :imei:" + imei + ":" + dialShopVisible + ":" + dialShopRedDot + ":" + dialShopShowLongTime);
    }

    /**
     * Builds the request body: deviceType, enVal and sid. enVal is an AES-CBC encryption of
     * {"imei": ...} with getAesKey() passed for both key arguments, then Base64 with NO_WRAP so
     * the value has no line breaks.
     */
    private void requestDialShopStatus(WatchData watchData) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        json.put("deviceType", watchData.getDeviceType());
        params.put("imei", watchData.getImei());
        // Checked after deviceType and imei are set; without a network service nothing is
        // encrypted or sent.
        if (app.getNetService() == null) return;
        json.put("enVal", Base64.encodeToString(AESUtil.encryptAESCBC(params.toString(), app.getNetService().getAesKey(),
                app.getNetService().getAesKey()), Base64.NO_WRAP));
        json.put("sid", app.getToken());

        // The monotonic start time is used to compute latencyMs in the reply logs; the formatted
        // wall time is used only for logging.
        final long dialVisitReqStartMs = SystemClock.elapsedRealtime();
        final String dialVisitReqWallStart = DateTimeUtil.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
        LogUtil.e("DialShopGate onGetXunDialShopVisible request_start imei=" + watchData.getImei() + " eid=" + watchData.getEid()
                + " wallStart=" + dialVisitReqWallStart + " elapsedStartMs=" + dialVisitReqStartMs);
        LogUtil.e("getXunDialShop --- getDialShopShowStatus :imei:" + watchData.getImei());
        CloudApi2 cloudApi2 = new CloudApi2.Builder()
                .build();
        cloudApi2.getDialShopVisible(json.toJSONString(), new ResultCallback<ResponseBody>() {
            // Rebuilds the app list and recounts the tab badge, but only while the fragment is
            // still attached.
            private void refreshDialShopEntry() {
                if (isAdded() && getContext() != null && !isDetached()) {
                    refreshAppList();
                    if (appRecycler != null && appAdapter != null) {
                        appAdapter.notifyDataSetChanged();
                    }
                    mainActivity.refreshSettingBadge();
                }
            }

            @Override
            public void onCallBack(ResponseBody body) {
                long latencyMs = SystemClock.elapsedRealtime() - dialVisitReqStartMs;
                String wallEnd = DateTimeUtil.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
                // An empty callback leaves the cached and in-memory state as it was.
                if (null == body) {
                    LogUtil.e("DialShopGate onGetXunDialShopVisible response_null imei=" + watchData.getImei() + " wallEnd=" + wallEnd
                            + " latencyMs=" + latencyMs + " note=http_callback_empty_body_entrance_unchanged_by_network");
                    return;
                }
                try {
                    String resultStr = body.string();
                    LogUtil.e("DialShopGate onGetXunDialShopVisible http_body_received imei=" + watchData.getImei() + " wallEnd=" + wallEnd
                            + " latencyMs=" + latencyMs + " bodyLen=" + (resultStr != null ? resultStr.length() : 0));
                    LogUtil.e("onGetXunDialShopVisible: " + watchData.getImei() + ":" + resultStr);
                    JSONObject json = (JSONObject) JSONValue.parse(resultStr);
                    String code = (String) json.get("code");
                    // Only code "0000" counts as success. It stores the success time first, which
                    // restarts the 24-hour window, and then reads the integers show and reddotVer
                    // from data.
                    if (Objects.equals(code, "0000")) {
                        app.setValue("dial_shop_show_longtime" + watchData.getImei(), DateTimeUtil.format(new SimpleDateFormat("yyyyMMddHHmmssSSS")));

                        JSONObject json2 = (JSONObject) JSONValue.parse(json.get("data").toString());
                        int dial_shop_show = (int) json2.get("show");
                        int reddotVer_show = (int) json2.get("reddotVer");
                        LogUtil.e("onGetXunDialShopVisible:DIAL_SHOP_SHOW :" + watchData.getImei() + ":" + (dial_shop_show != 0));
                        LogUtil.e("onGetXunDialShopVisible:DIAL_SHOP_REDDOTVER_SHOW " + (reddotVer_show != 0));
                        app.setValue("dial_shop_show" + watchData.getImei(), dial_shop_show != 0);
                        String tag2 = "dial_shop_reddotVer_show";
                        // A reddotVer of 0 clears the dot flag. Any nonzero value sets the flag
                        // true, and a new version number is also stored. For example, stored 3 and
                        // reply 4 gives flag true with 4 stored; reply 4 again gives flag true
                        // with 4 unchanged.
                        if (reddotVer_show == 0) {
                            app.setValue("dial_shop_reddotVer_show_tag" + watchData.getImei(), false);
                        } else {
                            if (app.getIntValue(tag2 + watchData.getImei(), 0) != reddotVer_show) {
                                app.setValue("dial_shop_reddotVer_show_tag" + watchData.getImei(), true);
                                app.setValue(tag2 + watchData.getImei(), reddotVer_show);
                            } else {
                                app.setValue("dial_shop_reddotVer_show_tag" + watchData.getImei(), true);
                            }
                        }

                        // The reply is always stored under the requested watch's IMEI. It is
                        // applied to the fragment's fields and UI only if that watch is still the
                        // focus, because the user may have switched watches while the request was
                        // in flight.
                        WatchData focusWd = app.getCurUser() == null ? null : app.getCurUser().getFocusWatch();
                        boolean visForReqWatch = dial_shop_show != 0;
                        boolean isFocus = focusWd != null && Objects.equals(watchData.getEid(), focusWd.getEid());
                        if (isFocus) {
                            dialShopVisible = visForReqWatch;
                            dialShopRedDot = app.getBoolValue("dial_shop_reddotVer_show_tag" + watchData.getImei(), true);
                            LogUtil.e("DialShopGate onGetXunDialShopVisible applied_to_focus imei=" + watchData.getImei()
                                    + " latencyMs=" + latencyMs + " show=" + dial_shop_show + " entranceVisibleNow=" + dialShopVisible);
                            // Posts the rebuild to the UI thread, since the list and adapter must
                            // be touched there.
                            if (isAdded() && getActivity() != null)
                                getActivity().runOnUiThread(this::refreshDialShopEntry);
                        } else {
                            LogUtil.e("DialShopGate onGetXunDialShopVisible skip_ui_apply_not_focus imei=" + watchData.getImei()
                                    + " latencyMs=" + latencyMs + " show=" + dial_shop_show + " note=persisted_to_sp_only");
                        }
                    } else {
                        LogUtil.e("DialShopGate onGetXunDialShopVisible business_fail imei=" + watchData.getImei() + " wallEnd=" + wallEnd
                                + " latencyMs=" + latencyMs + " code=" + code + " note=non_0000_entrance_may_remain_from_cache_or_false");
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing or wrongly typed field, is logged and
                    // leaves the state unchanged.
                    LogUtil.e("DialShopGate onGetXunDialShopVisible parse_exception imei=" + watchData.getImei() + " wallEnd=" + wallEnd
                            + " latencyMs=" + latencyMs + " note=parse_fail_entrance_unchanged", e);
                }
            }
        });
    }

    /**
     * Expects hostContext and mainActivity to be set already: onCreateView assigns them before
     * calling this, and LoadingDialog2 and the adapters use them. Each list gets a vertical
     * LinearLayoutManager and an adapter bound to its shared list.
     */
    private void initViews(View view) {
        viewsInitialized = true;
        titleText = view.findViewById(2131369413);
        moreButton = view.findViewById(2131364603);
        moreButton.setOnClickListener(this);
        bindButton = view.findViewById(2131364604);
        bindButton.setOnClickListener(this);
        topLeftButton = view.findViewById(2131364595);
        watchLayout = view.findViewById(2131366399);
        headerLayout = view.findViewById(2131367079);
        switchArea = view.findViewById(2131366401);
        topRightButton = view.findViewById(2131367843);
        statusHelper = new LoadingDialog2(hostContext, 2131952339, this);

        basicRecycler = view.findViewById(2131364726);
        featureRecycler = view.findViewById(2131364727);
        appRecycler = view.findViewById(2131364728);
        systemRecycler = view.findViewById(2131364729);
        basicRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        featureRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        appRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        systemRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        basicAdapter = new BasicAdapter(mainActivity, basicList);
        featureAdapter = new FeatureAdapter(mainActivity, featureList);
        appAdapter = new AppAdapter(mainActivity, appList);
        systemAdapter = new SystemAdapter(mainActivity, systemList);
        basicRecycler.setAdapter(basicAdapter);
        featureRecycler.setAdapter(featureAdapter);
        appRecycler.setAdapter(appAdapter);
        systemRecycler.setAdapter(systemAdapter);

        watchPager = view.findViewById(2131366955);
        tabSignLayout = view.findViewById(2131367635);

        bannerCard = view.findViewById(2131362624);
        banner = view.findViewById(2131362115);
        adCard = view.findViewById(2131363132);
        adCard.setVisibility(View.GONE);

        View userInfoCard = view.findViewById(2131365791);
        if (userInfoCard != null) {
            // The card's click starts device search with a shared-view animation taken from the
            // card or its first child.
            userInfoCard.setOnClickListener(v -> onDeviceSearchClick(userInfoCard, v));
        }

        searchAppCache = DeviceSearchAppCache.getInstance(requireContext().getApplicationContext());

        // Observed with the fragment's view as lifecycle owner, so delivery stops once the view is
        // destroyed.
        LiveEventBus
                .get("search_anim_sync", AnimSyncData.class)
                .observe(getViewLifecycleOwner(), sync -> applySearchAnim(view, userInfoCard, sync));

        SearchConfigLoader.INSTANCE.fetchRemoteConfig(app);
    }

    /**
     * Sends a map-get (CID 60021) for key dialstore_push_onoff of the focus watch, with this
     * fragment as callback; doCallBack stores the answer. Returns the message serial number.
     * refreshAppList calls it each time the dial shop row is added.
     */
    private int requestDialstorePush() {
        LogUtil.e("getDialstorePushOnoff()::getDialstorePushOnoff()");
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback((CloudCallback) SettingFragment.this);
        JSONObject json = new JSONObject();
        json.put("EID", focusWatch.getEid());
        json.put("Key", "dialstore_push_onoff");
        json.put("TGID", app.getCurUser().getFocusWatch().getFamilyId());
        json.put("TEID", app.getCurUser().getFocusWatch().getEid());
        json.put("settype", "true");
        int msgSN = TimeUtil.generateMsgSN();
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60021, msgSN, app.getToken(), json));
        if (app.getNetService() != null)
            app.getNetService().sendNetMessage(msgData);
        return msgSN;
    }

    /**
     * Returns newRes only when getIcon_version() is "2" and key is one of the ten cases; otherwise
     * oldRes. For example, "exercise" with version "2" gives newRes, and with version "1" gives
     * oldRes. An unknown key always gives oldRes.
     */
    private int chooseIconRes(String key, int oldRes, int newRes) {
        boolean iconNew = Objects.equals(app.getCurWatchConfigData().getIcon_version(), "2");
        if (iconNew) {
            switch (key) {
                case "exercise":
                    return newRes;
                case "study_words":
                    return newRes;
                case "ai_help":
                    return newRes;
                case "sport_record":
                    return newRes;
                case "evdevan_dial_market":
                    return newRes;
                case "app_store":
                    return newRes;
                case "alipay":
                    return newRes;
                case "card_manager":
                    return newRes;
                case "heartrate":
                    return newRes;
                case "contact":
                    return newRes;
            }
        }
        return oldRes;
    }

    /**
     * Asks the cloud (CID 60051) for silence_list_new and white_list_on of the focus watch and
     * sends only while the network service reports it is logged in. It is called from
     * onCreateView, onResume, a user page swipe, connect events and setUserVisibleHint.
     */
    private void requestSilenceSettings() {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject responseMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(responseMsg);
                if (rc == 1) {
                    try {
                        JSONObject DM = (JSONObject) responseMsg.get("PL");
                        // The eid is taken from the request payload, so values are stored under
                        // the watch that was asked about even if focus has changed since.
                        String cuid = (String) ((JSONObject) reqMsg.get("PL")).get("EID");
                        if (DM != null) {
                            String list = (String) DM.get("silence_list_new");
                            if (!TextUtils.isEmpty(list)) {
                                app.setValue(cuid + "silence_list_new", list);
                            }

                            // white_list_on is stored as eid + "watch_white_list". FeatureAdapter
                            // reads that key to show the on or off state of the whitelist row.
                            String status = (String) DM.get("white_list_on");
                            if (status != null && !status.isEmpty()) {
                                app.setValue(cuid + "watch_white_list", status);
                            }
                            // The feature list is rebuilt only while the fragment is attached,
                            // because the rebuild calls getString.
                            if (isAdded())
                                refreshFeatureList();
                        } else {
                            LogUtil.e("getFocusTimeSetting : pl null.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("getFocusTimeSetting : get fail.rc = " + rc);
                }
            }
        });

        JSONArray array = new JSONArray();
        array.add("silence_list_new");
        array.add("white_list_on");
        JSONObject json = new JSONObject();
        json.put("EID", focusWatch.getEid());
        json.put("Keys", array);
        msgData.setReqMsg(app.obtainCloudMsgContent(60051, json));
        if (app.getNetService() != null && app.getNetService().isLoggedIn()) {
            app.getNetService().sendNetMessage(msgData);
        }
    }

    /**
     * Reads the global system red-point flag, which defaults to false. onResume uses it for the
     * system row it matches by title.
     */
    boolean hasAnyRedPointInner(Activity activity) {
        boolean ret = false;
        if (app == null) {
            app = (BralalorApp) activity.getApplication();
        }
        if (app != null) {
            ret = app.getBoolValue(AppConfig3.KEY_SYSTEM_RED_POINT, false);
        }
        return ret;
    }

    /**
     * With an upgrade module version below 1, UpdateDialogs.handleUpdateInfo decides first. When
     * that gives no dot, or for newer module versions, app.showWatchUpdateResult is asked instead.
     * A positive count from either means a dot.
     */
    boolean checkUpdateRedPoint(Activity activity) {
        if (app == null) {
            app = (BralalorApp) activity.getApplication();
        }
        boolean ret = false;
        if (app.getCurWatchConfigData().getValue_upgrade_module_version() < 1) { // old upgrade module
            if (null != app) {
                ret = UpdateDialogs.handleUpdateInfo(app, activity, false) > 0;
            }
        }
        if (!ret) {
            if (null != app) {
                ret = app.showWatchUpdateResult(activity, true, false) > 0;
            }
        }
        return ret;
    }

    /**
     * The first row's title depends on getSwitch_is_not_watch(); BasicAdapter builds the same
     * string to match it. The data-sharing row is added only when its switch is on.
     */
    private void refreshBasicList() {
        basicList.clear();

        notWatchRedPoint = initAppIfNeeded(getActivity());
        String s = app.getCurWatchConfigData().getSwitch_is_not_watch() ? getString(2131890646) : getString(2131890667);
        basicList.add(new SettingBean(s, 2131234538, notWatchRedPoint));
        basicList.add(new SettingBean(getString(2131890656), 2131234550));
        if (app.getCurWatchConfigData().getSwitch_data_sharing())
            basicList.add(new SettingBean(getString(2131887373), 2131232828));
        if (basicAdapter != null) basicAdapter.notifyDataSetChanged();
    }

    /**
     * Returns early when detached because cloud callbacks call this too, and getString would fail
     * without a host.
     */
    private void refreshFeatureList() {

        if (!isAdded() || getContext() == null || isDetached())
            return;

        featureList.clear();
        new StringBuilder().append("getSwitch_app_store = ").append(app.getCurWatchConfigData().getSwitch_app_store());
        if (!app.getCurWatchConfigData().getSwtich_ban_safe_area()) {
            featureList.add(new SettingBean(getString(2131890515), 2131234558));
        }
        // With silence_type 4 the row gets the title that FeatureAdapter sends to the focustimeV2
        // page with an on/off state label. Other types get the title routed by silence_type to one
        // of three pages.
        if (app.getCurWatchConfigData().isSwitch_smart_schooltime_silence()) {
            if (app.getCurWatchConfigData().getSilence_type() == 4) {
                featureList.add(new SettingBean(getString(2131890674), 2131234559));
            } else {
                featureList.add(new SettingBean(getString(2131890673), 2131234559));
            }
        }

        if (app.getCurWatchConfigData().getSwitch_watch_controll()) {
            featureList.add(new SettingBean(getString(2131891640), 2131233086));
        }

        if (!app.getCurWatchConfigData().getSwitch_ban_call_log()) {
            featureList.add(new SettingBean(getString(2131890643), 2131234560));
        }
        // Only an admin of the focus watch gets the call-whitelist row.
        if (app.getCurUser().isMeAdminByWatch(focusWatch))
            featureList.add(new SettingBean(getString(2131890677), 2131234561));
        if (app.getCurWatchConfigData().isWatch_power()) {
            // isWatch_power() and getSwitch_watch_battery() both add a row with the same title,
            // and FeatureAdapter opens WatchPowerStatActivity for that title either way.
            featureList.add(new SettingBean(getString(2131891770), 2131234562));
        }

        if (!app.getCurWatchConfigData().getSwitch_ban_watch_mode()) {
            if (app.getCurWatchConfigData().getSwitch_watch_battery()) {
                // isPowerSaveRedPoint returns true when no dot is needed, so it is negated here.
                featureList.add(new SettingBean(getString(2131891770), 2131234555, !isPowerSaveRedPoint(getActivity())));
            } else if (app.getCurWatchConfigData().getSwitch_powersave()) {
                featureList.add(new SettingBean(getString(2131890070), 2131234555, !isPowerSaveRedPoint(getActivity())));
            }
        }

        if (app.getCurWatchConfigData().getSwitch_super_power_saving()) {
            featureList.add(new SettingBean(getString(2131891029), 2131233050));
        }
        if (app.getCurWatchConfigData().isWatch_duration_control()) {
            featureList.add(new SettingBean(getString(2131891824), 2131234563));
        }
        if (app.getCurWatchConfigData().isSwitch_app_time_manager()) {
            featureList.add(new SettingBean(getString(2131886539), 2131234537));
        }
        // The app-manager row takes priority; the function-control row appears only when the
        // app-manager switch is off.
        if (app.getCurWatchConfigData().getSwitch_app_manager()) {
            featureList.add(new SettingBean(getString(2131886495), 2131234530));
        } else if (app.getCurWatchConfigData().getSwitch_function_control()) {
            featureList.add(new SettingBean(getString(2131887799), 2131234530));
        }
        if (app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch()) && app.getCurWatchConfigData().getSwitch_watch_change()) {
            featureList.add(new SettingBean(getString(2131891636), 2131234549));
        }
        // Looks up config by the focus watch's device type, current version and serial rather than
        // the current watch config.
        if (focusWatch != null && app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).isSwitch_call_monitor_device()) {
            featureList.add(new SettingBean(getString(2131888761), 2131232497));
        }
        if (app.getCurWatchConfigData().getSwitch_support_collision_reminder()) {
            featureList.add(new SettingBean(getString(2131889864), 2131232952));
        }

        if (featureAdapter != null) featureAdapter.notifyDataSetChanged();
    }

    private void refreshAppList() {
        appList.clear();
        // Rows appear in the order added here, which is the order shown in the app list.
        if (app.getCurWatchConfigData().getSwitch_app_store()) {
            appList.add(new SettingBean(getString(2131886527), 2131234529));
        }
        if (app.getCurWatchConfigData().getSwitch_alipay()) {
            // Every rebuild with getSwitch_alipay() on also asks the cloud for the stored pay
            // password, which doCallBack saves.
            alipayRedPoint = !isAlipayRedPointShown(getActivity());
            appList.add(new SettingBean(getString(2131886329), 2131234545, alipayRedPoint));
            requestPayPassword(focusWatch.getEid());
        }

        if (app.getCurWatchConfigData().getSwitch_nfc_trans_card() || app.getCurWatchConfigData().getSwitch_nfc_doorcard()) {
            appList.add(new SettingBean(getString(2131889417), 2131234551));
        }

        // Visibility and the dot come from the cache or the latest reply. Each rebuild that shows
        // the row also requests the dial store push setting.
        if (dialShopVisible) {
            appList.add(new SettingBean(getString(2131891959), 2131234531, dialShopRedDot, 2131232817));
            requestDialstorePush();
        } else {
            // A hidden entrance never shows its red dot.
            dialShopRedDot = false;
        }
        if (AppLauncher.isPribebexMarketEnabled(app.getCurWatchConfigData())) {
            appList.add(new SettingBean(getString(2131891958), 2131233106));
        }

        // The title depends on getSwitch_new_sport(), but AppAdapter routes both titles to the
        // same click handler, which checks the switch again.
        if (app.getCurWatchConfigData().getSwitch_step() || app.getCurWatchConfigData().getSwitch_new_sport()) {
            if (app.getCurWatchConfigData().getSwitch_new_sport()) {
                appList.add(new SettingBean(getString(2131889345), chooseIconRes("exercise", 2131232839, 2131232840)));
            } else {
                appList.add(new SettingBean(getString(2131888482), chooseIconRes("exercise", 2131232839, 2131232840)));
            }
        }
        if (app.getCurWatchConfigData().isSwitch_motion_record()) {
            appList.add(new SettingBean(getString(2131889170), chooseIconRes("sport_record", 2131233009, 2131233028)));
        }
        if (app.getCurWatchConfigData().isSwitch_motion_setting()) {
            appList.add(new SettingBean(getString(2131890762), 2131233008));
        }
        if (app.getCurWatchConfigData().isSwitch_motion_weekly()) {
            appList.add(new SettingBean(getString(2131890877), 2131233033));
        }
        if (app.getCurWatchConfigData().isSwitch_motion_body_test()) {
            appList.add(new SettingBean(getString(2131886842), 2131232803));
        }

        if (app.getCurWatchConfigData().getSwitch_heart_rate()) {
            appList.add(new SettingBean(getString(2131888528), 2131234541));
        }

        if (app.getCurWatchConfigData().getSwitch_health()) {
            appList.add(new SettingBean(getString(2131888282), 2131232855));
        }
        if (app.getCurWatchConfigData().getSwitch_health_record()) {
            appList.add(new SettingBean(getString(2131888410), 2131232855));
        }

        if (app.getCurWatchConfigData().isSwitch_schedule_course()) {
            appList.add(new SettingBean(getString(2131890381), 2131234533));
        }
        if (app.getCurWatchConfigData().isSwitch_growth_record()) {
            // The growth dot is recomputed on every rebuild and also feeds hasAnyRedPoint; it is
            // false when the switch is off.
            growthRedPoint = GrowthStandards.isHasRedPointByGrowthRecord(app, focusWatch);
            appList.add(new SettingBean(getString(2131887917), 2131234536, growthRedPoint));
        } else {
            growthRedPoint = false;
        }
        if (app.getCurWatchConfigData().isSwitch_calendar_table()) {
            appList.add(new SettingBean(getString(2131886904), 2131234543));
        }
        if (app.getCurWatchConfigData().isSwitch_student_card() && app.getCurUser().isMeAdminByWatch(focusWatch)) {
            appList.add(new SettingBean(getString(2131891012), 2131234557));
        }
        if (app.getCurWatchConfigData().isSwitch_schedule_title()) {
            appList.add(new SettingBean(getString(2131886520), 2131234543));
        }
        if (app.getCurWatchConfigData().getSwitch_xiaomi_netdisk()) {
            appList.add(new SettingBean(getString(2131891931), 2131234534));
        }

        String eid = app.getCurUser().getFocusWatch().getEid();
        if (AlbumPointUtil.isCmccAlbumEnabled(app, eid)) {
            // The dot is the per-eid "hecaiyun_album_point_state" flag, which the row click
            // clears.
            appList.add(new SettingBean(getString(2131890653),
                    2131234539,
                    app.getBoolValue(eid + "hecaiyun_album_point_state", false)));
        }
        if (app.getCurWatchConfigData().getSwitch_baidu_netdisk()) {
            appList.add(new SettingBean(getString(2131886625), 2131232789));
        }
        if (app.getCurWatchConfigData().isSwitch_evdevan_cloud_album()) {
            // "1" means only guardians can see the album.
            if (app.getCurWatchConfigData().getValue_evdevan_cloud_album().equals("1")) {
                if (app.getCurUser().isMeAdminByWatch((focusWatch))) {
                    appList.add(new SettingBean(getString(2131891960), 2131234542));
                }
            } else {
                appList.add(new SettingBean(getString(2131891960), 2131234542));
            }
        }
        if (null != focusWatch && app.getCurWatchConfigData().getSwitch_dial_bg()) {
            appList.add(new SettingBean(getString(2131887491), 2131234532));
        }
        if (app.getCurWatchConfigData().getSwitch_navigation()) {
            appList.add(new SettingBean(getString(2131891170), 2131234548));
        }

        // The story entrance is hidden while story_visible is 0.
        int storyVisible = 1;
        // The row needs both the per-watch and the global story_visible values to be 1; each
        // defaults to 1 when unset.
        if (null != focusWatch) {
            storyVisible = app.getIntValue(focusWatch.getEid() + "story_visible", 1);
        }
        if (null != focusWatch && storyVisible == 1 && app.getCurWatchConfigData().getSwitch_story() && app.getIntValue("story_visible", 1) == 1) {
            appList.add(new SettingBean(getString(2131891994), 2131233043));
        }
        if (app.getCurWatchConfigData().getSwitch_ai_help() && app.getCurWatchConfigData().getValue_ai_type() == 1) {
            appList.add(new SettingBean(getString(2131887801), 2131232773));
        }
        if (app.getCurWatchConfigData().getSwitch_english_study()) {
            appList.add(new SettingBean(getString(2131887806), 2131232890));
        }

        if (null != focusWatch && focusWatch.isDevice102()) {
            appList.add(new SettingBean(getString(2131890601), 2131232951));
        }

        if (app.getCurWatchConfigData().isTemperature_measure()) {
            appList.add(new SettingBean(getString(2131891812), 2131233056));
        }
        if (app.getCurWatchConfigData().isSwitch_xiaopeng_auth_bind()) {
            appList.add(new SettingBean(getString(2131891947), 2131234540));
        }
        if (app.getCurWatchConfigData().isSwitch_behavior_manage()) {
            appList.add(new SettingBean(getString(2131891607), 2131234535));
        }

        // CommonUtil.isHideStudyWords can hide the row for a watch. Otherwise "1" limits it to
        // admins, and any other value shows it to everyone.
        if (app.getCurWatchConfigData().isSwitch_study_words() && !CommonUtil.isHideStudyWords(focusWatch)) {
            if (app.getCurWatchConfigData().getStudy_words_value().equals("1")) {
                // "1" means only guardians can see it.
                if (app.getCurUser().isMeAdminByWatch((focusWatch))) {
                    appList.add(new SettingBean(getString(2131891022), 2131234544));
                }
            } else {
                appList.add(new SettingBean(getString(2131891022), 2131234544));
            }
        }
        if (app.getCurWatchConfigData().isSwitch_baby_home_work()) {
            // The homework dot shows while the stored update count for the watch is above 0.
            homeWorkRedPoint = app.getIntValue("home_work_update_count" + focusWatch.getEid(), 0) > 0;
            appList.add(new SettingBean(getString(2131888594), 2131234547, homeWorkRedPoint));
        } else {
            homeWorkRedPoint = false;
        }

        // These two rows are always added, so appList has at least two entries after this method.
        appList.add(new SettingBean(getString(2131891021), 2131234546));
        appList.add(new SettingBean(getString(2131886165), 2131234556));

        if (appAdapter != null) {
            // appRecycler is hidden only when appList is empty.
            if (appList.size() == 0) appRecycler.setVisibility(View.GONE);
            else appRecycler.setVisibility(View.VISIBLE);

            appAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the app's watch list into watchList and attaches the pager adapter. Focus changes
     * happen only when scrolling settles, so a swipe across several pages switches focus once.
     */
    private void initWatchPager() {
        watchPager = rootView.findViewById(2131366955);
        tabSignLayout = rootView.findViewById(2131367635);
        if (app.getWatchList() != null) {
            watchList.clear();
            watchList.addAll(app.getWatchList());
            LogUtil.d(TAG + " initWatchList: initialized watchList, size: " + watchList.size());
        } else {
            LogUtil.e(TAG + " initWatchList: mApp.getWatchList() is null");
        }
        watchPagerAdapter = new WatchPagerAdapter(mainActivity, watchList);
        watchPager.setAdapter(watchPagerAdapter);
        watchPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    int position = watchPager.getCurrentItem();
                    LogUtil.i(TAG + " onPageScrollStateChanged: state=SCROLL_STATE_IDLE ");
                    // Moves made by refreshWatchList are ignored here.
                    if (!userSelectingPage) {
                        LogUtil.i(TAG, "mWatchVP onPageSelected: " + watchList.get(position).getNickname() + " ,position:" + position + " ,PageSelected By not User");
                        return;
                    }
                    // Acts only when the settled page differs from pageIndex, lies inside
                    // watchList, and the fragment is added, visible and visible to the user.
                    if (pageIndex != position && position >= 0 && position < watchList.size() && isAdded() && isVisible() && getUserVisibleHint()) {
                        LogUtil.d(TAG + " onPageSelected: switching from position " + pageIndex + " to " + position);
                        pageIndex = position;
                        LogUtil.d(TAG + " onPageSelected: new watch eid " + watchList.get(pageIndex).getEid());
                        // Updates the app focus first so that refreshView, the badge and the
                        // silence query all read the new watch.
                        app.setFocusWatch(watchList.get(pageIndex));
                        focusWatch = watchList.get(pageIndex);
                        refreshView();
                        app.checkNeedUpdateWatch(mainActivity, false, focusWatch);
                        if (watchList.size() > 1) {
                            tabSignLayout.selectWatch(app.getCurUser().getFocusWatch().getEid());
                        }
                        mainActivity.refreshSettingBadge();
                        requestSilenceSettings();
                        // The event is tagged with sourcePage "settingFct"; onConnectEvent ignores
                        // that tag so this fragment does not rebuild twice for its own change.
                        ConnectEvent ce = new ConnectEvent("com.evdevan.xun.action.change.watch");
                        ce.putExtra("sourcePage", "settingFct");
                        LiveEventBus.get("connect").postOrderly(ce);
                    }
                }
            }
        });
        // The tab indicator gets the list only when there is at least one watch.
        if (!watchList.isEmpty()) {
            tabSignLayout.setWatchList(watchList);
            LogUtil.d(TAG + " initWatchList: 初始化指示器，手表数量=" + watchList.size());
        }
    }

    private void refreshSystemList() {
        systemList.clear();
        // The update row's dot comes from checkUpdateRedPoint, so rebuilding this list may call
        // the update helpers.
        systemList.add(new SettingBean(getString(2131887475), 2131234553, checkUpdateRedPoint(getActivity())));
        systemList.add(new SettingBean(getString(2131886434), 2131234554));
        if (app.getCurWatchConfigData().isSwitch_watch_tutorial() || app.getCurWatchConfigData().isSwitch_watch_usage_tutorial())
            systemList.add(new SettingBean(getString(2131891820), 2131234552));
        systemList.add(new SettingBean(getString(2131890652), 2131232868));
        if (systemAdapter != null) systemAdapter.notifyDataSetChanged();
    }

    /**
     * The card's first child, if any, is the view the search page animates from; otherwise the
     * card itself is used.
     */
    private void onDeviceSearchClick(View fake, View clickedView) {
        int[] iconLoc = new int[2];
        View fakeIcon = ((ViewGroup) fake).getChildAt(0);
        if (fakeIcon != null) {
            fakeIcon.getLocationOnScreen(iconLoc);
            DeviceSearchActivity.Companion.startWithAnimation(getActivity(), fakeIcon);
        } else {
            fake.getLocationOnScreen(iconLoc);
            DeviceSearchActivity.Companion.startWithAnimation(getActivity(), fake);
        }
    }

    // Fades the header out while the search page animates in and back.
    private static void applySearchAnim(View fake, View placeholder, AnimSyncData sync) {
        // p is the progress read from AnimSyncData and drives the fades; y is the current screen Y
        // that the status bar view follows.
        float p = sync.getProgress();
        float y = sync.getCurrentY();

        View title = fake.findViewById(butterknife.R.id.title);
        View usbIcon = fake.findViewById(2131365837);
        View statusBar = fake.findViewById(2131367247);

        // Title, icon and status bar fade as 1 − p, so at p = 0.4 they sit at 0.6 alpha.
        float otherAlpha = 1f - p;
        if (title != null) title.setAlpha(otherAlpha);
        if (usbIcon != null) usbIcon.setAlpha(otherAlpha);
        if (statusBar != null) statusBar.setAlpha(otherAlpha);

        if (placeholder != null) {
            // The placeholder is hidden as soon as p passes 0.05 and shown otherwise.
            placeholder.setAlpha(p > 0.05f ? 0f : 1f);
        }
        if (statusBar != null && placeholder != null) {
            int[] loc = new int[2];
            View childAt = ((ViewGroup) placeholder).getChildAt(0);
            View target = childAt == null ? placeholder : childAt;
            target.getLocationOnScreen(loc);
            // Subtracting the current translation from the on-screen Y gives the untranslated top,
            // so the bar lands at y. For example: loc 200 with translation 20 gives a base of 180;
            // y = 150 then sets translation −30.
            statusBar.setTranslationY(y - (loc[1] - statusBar.getTranslationY()));
        }

        // At p ≤ 0 everything goes back to full alpha and no translation, whatever earlier frames
        // left behind.
        if (p <= 0f) {
            if (title != null) title.setAlpha(1f);
            if (usbIcon != null) usbIcon.setAlpha(1f);
            if (placeholder != null) placeholder.setAlpha(1f);
            if (statusBar != null) {
                statusBar.setAlpha(1f);
                statusBar.setTranslationY(0f);
            }
        }
    }

    /**
     * Dispatches connect-bus events by name. Watch change, bind end, group refresh and contact
     * events rebuild everything, except those this fragment posted itself. Story visibility edits
     * the app list, device info events re-query the device, and upgrade results refresh the
     * update red point for the focus watch only.
     */
    private void onConnectEvent(ConnectEvent event) {
        // This event is ignored here.
        if (event.getEventName().equals("action.simop.notice")) {
            return;
        }
        if (event.getEventName().equals("com.evdevan.xun.action.story.visible.change")) {
            // Acts only when the per-watch value is 1. The global story_visible then decides
            // whether the row is added or removed; a per-watch 0 leaves the list for the next
            // rebuild.
            int visible = app.getIntValue(focusWatch.getEid() + "story_visible", 1);
            if (visible == 1) {
                if (app.getIntValue("story_visible", 1) == 1) {
                    boolean bExist = false;
                    // Matching by title keeps the row from being added twice. An added row goes at
                    // the end until the next full rebuild restores refreshAppList's order.
                    for (int i = 0; i < appList.size(); i++) {
                        if (appList.get(i).getName().equals(getString(2131891994))) {
                            bExist = true;
                            break;
                        }
                    }
                    if (!bExist) {
                        appList.add(new SettingBean(getString(2131891994), 2131233043));
                    }
                } else {
                    for (int i = 0; i < appList.size(); i++) {
                        if (appList.get(i).getName().equals(getString(2131891994))) {
                            appList.remove(i);
                            break;
                        }
                    }
                }
                appAdapter.notifyDataSetChanged();
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.change.watch")
                || event.getEventName().equals("com.evdevan.xun.action.receive.bindend")
                || event.getEventName().equals("com.evdevan.xun.action.refresh.allgroups")
                || event.getEventName().equals("com.evdevan.xun.action.add.watch.contact")) {
            // Events posted by this fragment's own page swipe carry this tag and have already been
            // handled there.
            if ("settingFct".equals(event.getStringExtra("sourcePage"))) {
                LogUtil.i(TAG, "settingFct--->ACTION_CHANGE_WATCH");
                return;
            }

            LogUtil.i(TAG, "dev——" + event.getEventName());
            // The focus is re-read because the event may come from another screen that changed it.
            focusWatch = app.getCurUser().getFocusWatch();
            refreshView();
            refreshWatchList();
            mainActivity.refreshSettingBadge();
            if (focusWatch != null)
                app.checkNeedUpdateWatch(mainActivity, false, focusWatch);

            requestSilenceSettings();
            if (searchAppCache != null) {
                searchAppCache.refreshInstalledApps(app);
                searchAppCache.refreshStoreApps(app);
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
            event.getEventName();
        } else if (event.getEventName().equals("com.evdevan.xun.action.receive.get.device.info")
                || event.getEventName().equals("com.evdevan.xun.action.receive.set.device.info.change")) {
            event.getEventName();
            if (app.getNetService() != null && focusWatch != null) {
                // The reply goes to ConnectRefreshCallback along with this fragment and the event.
                app.getNetService().requestDeviceInfo(focusWatch.getEid(), new ConnectRefreshCallback(this, event));
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.watch.upgrade.result")
                && Objects.equals(event.getStringExtra("watchEid", ""), focusWatch.getEid())) {
            for (int i = 0; i < systemList.size(); i++) {
                if (systemList.get(i).getName().equals(getString(2131890645))) {
                    app.sdcardLogNoEncrypt("SettingFragment  onResume check update.");
                    systemList.get(i).setShowRed(checkUpdateRedPoint(getActivity()));
                }
                if (systemList.get(i).getName().equals(getString(2131887475))) {
                    app.sdcardLogNoEncrypt("SettingFragment  onResume check update.");
                    systemList.get(i).setShowRed(checkUpdateRedPoint(getActivity()));
                }
            }
            // The system adapter is notified only when its RecyclerView exists.
            if (systemRecycler != null)
                systemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted from refreshWatchList so the selection runs after the indicator has taken its new
     * list.
     */
    private void selectTabIndicator() {
        tabSignLayout.selectWatch(app.getCurUser().getFocusWatch().getEid());
    }

    /**
     * Sends a {"refresh": "refresh"} map through eventSink when it is set; otherwise does nothing.
     */
    public static void notifyRefresh() {
        if (eventSink != null) {
            LogUtil.e("onRefresh() ");
            Map map = new HashMap();
            map.put("refresh", "refresh");
            eventSink.success(map);
        }
    }

    /**
     * The banner is hidden when no ad data is cached. Otherwise image URLs are taken in the
     * filtered order, so a click position maps to the same BannerInfo whose target URL is opened.
     */
    private void initBanner() {
        String adInfos = app.getStringValue("share_pref_xun_ads_banner", "");
        if ("".equals(adInfos)) {
            bannerCard.setVisibility(View.GONE);
        } else {
            bannerCard.setVisibility(View.VISIBLE);
            ArrayList<BannerInfo> adList = XunAdUtils.onFilterBannerArray(adInfos);
            ArrayList<String> adPicList = new ArrayList<>();
            for (BannerInfo adInfo : adList) {
                adPicList.add(adInfo.getImgUrl());
            }
            XunAdUtils.setBannerViewByInfo(banner, adPicList);
            banner.setOnBannerListener(position -> {
                BannerInfo adInfo = adList.get(position);
                WebViewUtil.onNextPage(getActivity(), adInfo.getTargUrl(), false);
            });
        }
    }

    /**
     * Returns true when no dot is needed: when user or focus watch is missing, the power-save
     * switch is off, or the stored flag is set. The flag defaults to false, so the dot shows until
     * it is set.
     */
    private boolean isPowerSaveRedPoint(Activity activity) {
        if (null == app) {
            app = (BralalorApp) activity.getApplication();
        }
        if (null == app || null == app.getCurUser() || null == app.getCurUser().getFocusWatch() || !app.getCurWatchConfigData().getSwitch_powersave()) {
            return true;
        }
        return app.getBoolValue("alipay_intelligent_power_saving", false);
    }

    /**
     * Sorts the app's watch list before copying it, then aligns the pager with the focus watch.
     * The tab indicator shows only when there are two or more watches; the header margin is 0 dp
     * in that case and 6 dp otherwise.
     */
    public void refreshWatchList() {
        app.sortWatchListWithFocusProtection();
        if (app.getWatchList() != null) {
            watchList.clear();
            watchList.addAll(app.getWatchList());
            tabSignLayout.setWatchList(watchList);
            // post defers the selection until after the indicator has processed setWatchList.
            tabSignLayout.post(this::selectTabIndicator);
            LogUtil.d(TAG + " refreshList: synchronized watchList, size: " + watchList.size());
        } else {
            LogUtil.e(TAG + " refreshList: mApp.getWatchList() is null");
        }
        watchPagerAdapter.notifyDataSetChanged();
        // Page changes made here are not user selections.
        userSelectingPage = false;
        for (int i = 0; i < watchList.size(); i++) {
            if (Objects.equals(app.getCurUser().getFocusWatch().getEid(), watchList.get(i).getEid())) {
                LogUtil.e("refreshList focusWatch = " + i);
                // pageIndex is updated with the jump, so a later swipe back to this same page
                // counts as no change.
                watchPager.setCurrentItem(i, false);
                pageIndex = i;
                break;
            }
        }
        userSelectingPage = true;
        if (watchList.size() > 1) {
            tabSignLayout.setVisibility(View.VISIBLE);
            tabSignLayout.selectWatch(app.getCurUser().getFocusWatch().getEid());
            updateHeaderMargin(0);
        } else {
            tabSignLayout.setVisibility(View.GONE);
            updateHeaderMargin(6);
        }
    }

    /**
     * Combines every source of a red dot for the tab badge. The alipay and power-save helpers
     * return true when no dot is needed, so they count when false. For example, an unset
     * "alipay_red_point" flag with the switch on gives false, so the result is true. Any exception
     * gives false.
     */
    public boolean hasAnyRedPoint(Activity activity) {
        boolean ret = false;
        try {
            boolean alipayRet = isAlipayRedPointShown(activity);
            boolean powerSaveRet = isPowerSaveRedPoint(activity);
            boolean updateRet = checkUpdateRedPoint(activity);
            boolean schoolRet = false;
            boolean notWatchRet = initAppIfNeeded(activity);
            // These three fields hold values from the last refreshAppList, not fresh ones.
            boolean dialShopRet = dialShopRedDot;
            boolean growthRet = growthRedPoint;
            boolean homeWorkRet = homeWorkRedPoint;
            app.sdcardLog("SettingFragment redPoint IsShowAllRedPoint:" + !alipayRet + ":" + !powerSaveRet +
                    ":" + updateRet + ":" + schoolRet + ":" + schoolRet + ":" + notWatchRet + ":" + dialShopRet + ":" + growthRet + ":" + homeWorkRet);
            if (!alipayRet || !powerSaveRet || updateRet || notWatchRet || dialShopRet || growthRet || homeWorkRet) {
                ret = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject responseMsg) {
        // Only a map-get reply with CID 60022 and RC 1 is handled. The requests come from
        // requestPayPassword and requestDialstorePush, which both use CID 60021.
        int cid = CloudBridgeUtil.getCloudMsgCID(responseMsg);
        int rc = CloudBridgeUtil.getCloudMsgRC(responseMsg);
        CloudBridgeUtil.getCloudMsgSN(responseMsg);

        if (cid == 60022 && rc == 1) {
            JSONObject maggetPl = (JSONObject) responseMsg.get("PL");
            if (null != reqMsg) {
                try {
                    // The pay password is stored under the EID from the request, and an empty
                    // value is stored as "". The getSwitch_alipay() row click reads this key to
                    // choose between AlipayActivity and the money page.
                    if (maggetPl.containsKey("pay_pwd")) {
                        String strPwd = (String) maggetPl.get("pay_pwd");
                        String cuid = (String) ((JSONObject) reqMsg.get("PL")).get("EID");
                        if (!TextUtils.isEmpty(strPwd)) {
                            app.setValue(cuid + "share_pay_pwd", strPwd);
                        } else {
                            app.setValue(cuid + "share_pay_pwd", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or literal "null" value is stored as the integer 1, and any other
                // non-empty string as is. The key uses the fragment's focusWatch at the time of
                // the reply.
                if (maggetPl.containsKey("dialstore_push_onoff")) {
                    LogUtil.e("CloudBridgeUtil.CID_MAPGET_RESP:::maggetPl.containsKey(CloudBridgeUtil.KEY_DIAL_STORE_PUSH_ONOFF)");
                    String value = (String) maggetPl.get("dialstore_push_onoff");
                    if (null == value || value.equals("null")) {
                        app.setValue("dial_store_push_onoff" + focusWatch.getEid(), 1);
                    } else if (!TextUtils.isEmpty(value)) {
                        app.setValue("dial_store_push_onoff" + focusWatch.getEid(), value);
                    }
                }
            }
        }
    }

    /**
     * Sends a map-get (CID 60021) for key pay_pwd of strEid with this fragment as callback.
     * Nothing is sent without a token or network service.
     */
    public void requestPayPassword(String strEid) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(SettingFragment.this);
        final JSONObject reqParamTxsJson = new JSONObject();
        reqParamTxsJson.put("EID", strEid);
        reqParamTxsJson.put("Key", "pay_pwd");
        if (null != app && null != app.getToken()) {
            msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60021, TimeUtil.generateMsgSN(), app.getToken(), reqParamTxsJson));
            if (null != app && null != app.getNetService()) {
                app.getNetService().sendNetMessage(msgData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more button and the bind button register this listener, in initViews.
        switch (v.getId()) {
            case 2131364603: {
                Intent intent = new Intent(getActivity(), AppMoreSettingActivity.class);
                intent.putExtra("title", getActivity().getString(2131890659));
                startActivity(intent);
                break;
            }
            case 2131364604: {
                startBindFlow();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Order matters: app, focusWatch, mainActivity and hostContext must be set before initViews
     * builds its dialog and adapters, and before initWatchPager reads rootView. The host activity
     * is cast to MainActivity.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        app = (BralalorApp) getActivity().getApplication();
        focusWatch = app.getCurUser().getFocusWatch();
        mainActivity = (MainActivity) getActivity();
        hostContext = mainActivity;
        rootView = inflater.inflate(2131559177, container, false);
        initViews(rootView);
        initBanner();
        initWatchPager();

        app.sdcardLog("SettingFragment =====onCreateView");
        requestSilenceSettings();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending 1001–1003 messages so they do not run against a destroyed fragment.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("SettingFragment  onResume");
        app.sdcardLogNoEncrypt("SettingFragment  onResume");

        // Undo any state left over from the search page animation.
        View title = rootView.findViewById(butterknife.R.id.title);
        View usbIcon = rootView.findViewById(2131365837);
        View deviceIcon = rootView.findViewById(2131370034);
        View safeZoneIcon = rootView.findViewById(2131369752);
        View bindIcon = rootView.findViewById(2131367749);
        View statusBar = rootView.findViewById(2131367247);
        View userInfoCard = rootView.findViewById(2131365791);

        if (title != null) title.setAlpha(1f);
        if (usbIcon != null) usbIcon.setAlpha(1f);
        if (userInfoCard != null) userInfoCard.setAlpha(1f);
        if (deviceIcon != null) { deviceIcon.setAlpha(1f); deviceIcon.setTranslationY(0f); }
        if (safeZoneIcon != null) { safeZoneIcon.setAlpha(1f); safeZoneIcon.setTranslationY(0f); }
        if (bindIcon != null) { bindIcon.setAlpha(1f); bindIcon.setTranslationY(0f); }
        if (statusBar != null) { statusBar.setAlpha(1f); statusBar.setTranslationY(0f); }

        // The silence settings are queried again on every resume, so the whitelist state shown is
        // refreshed.
        requestSilenceSettings();
        // Clears the dot on a basicList row matched by title while the power-save flag reports no
        // dot is needed and the switch is on.
        if (isPowerSaveRedPoint(getActivity()) && app.getCurWatchConfigData().getSwitch_powersave()) {
            for (int i = 0; i < basicList.size(); i++) {
                if (basicList.get(i).getName().equals(getString(2131890070))) {
                    basicList.get(i).setShowRed(false);
                    break;
                }
            }
        }

        if (notWatchRedPoint) {
            String s = app.getCurWatchConfigData().getSwitch_is_not_watch() ? getString(2131890646) : getString(2131890667);
            for (int i = 0; i < basicList.size(); i++) {
                if (basicList.get(i).getName().equals(s)) {
                    basicList.get(i).setShowRed(initAppIfNeeded(getActivity()));
                    break;
                }
            }
        }

        // Rows are matched by title: one takes hasAnyRedPointInner, and the two update titles take
        // checkUpdateRedPoint.
        for (int i = 0; i < systemList.size(); i++) {
            if (systemList.get(i).getName().equals(getString(2131890658))) {
                systemList.get(i).setShowRed(hasAnyRedPointInner(getActivity()));
            }
            if (systemList.get(i).getName().equals(getString(2131890645))) {
                app.sdcardLogNoEncrypt("SettingFragment  onResume check update.");
                systemList.get(i).setShowRed(checkUpdateRedPoint(getActivity()));
            }
            if (systemList.get(i).getName().equals(getString(2131887475))) {
                app.sdcardLogNoEncrypt("SettingFragment  onResume check update.");
                systemList.get(i).setShowRed(checkUpdateRedPoint(getActivity()));
            }
        }
        // Growth and dial shop dots are set on featureList rows matched by title; the dial shop
        // dot is reloaded from its per-IMEI flag first.
        for (int i = 0; i < featureList.size(); i++) {
            if (featureList.get(i).getName().equals(getString(2131887917))) {
                boolean growthRed = GrowthStandards.isHasRedPointByGrowthRecord(app, focusWatch);
                featureList.get(i).setShowRed(growthRed);
            }
            if (featureList.get(i).getName().equals(getString(2131891959))) {
                if (null != app.getCurUser() && null != app.getCurUser().getFocusWatch()) {
                    dialShopRedDot = app.getBoolValue("dial_shop_reddotVer_show_tag" + app.getCurUser().getFocusWatch().getImei(), true);
                }

                app.sdcardLog("SettingFragment redPoint onResume: " + dialShopRedDot);
                featureList.get(i).setShowRed(dialShopRedDot);
            }
        }
        // The four rebuilds then clear every list and build it again from current config,
        // computing each red point afresh.
        refreshBasicList();
        refreshFeatureList();
        refreshAppList();
        refreshSystemList();

        if (basicRecycler != null) basicAdapter.notifyDataSetChanged();
        if (featureRecycler != null) featureAdapter.notifyDataSetChanged();

        if (appRecycler != null) {
            if (appList.size() == 0) appRecycler.setVisibility(View.GONE);
            else appRecycler.setVisibility(View.VISIBLE);

            appAdapter.notifyDataSetChanged();
        }

        if (systemRecycler != null) {
            systemAdapter.notifyDataSetChanged();
        }

        // Re-aligns the pager and tab indicator with the focus watch, which another screen may
        // have changed while this one was paused.
        refreshWatchList();
        mainActivity.refreshSettingBadge();
        syncDataSharing();

        if (searchAppCache != null && app != null) {
            searchAppCache.refreshInstalledApps(app);
            searchAppCache.refreshStoreApps(app);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sizes the status bar spacer view and sets its color.
        StatusBarUtil.setStatusbarSeatHeight(getActivity(), view.findViewById(2131367530), getResources().getColor(2131099886));
        // Observed with the view lifecycle owner, so connect events stop when the view is
        // destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(getViewLifecycleOwner(), event -> onConnectEvent(event));
        // Does nothing until the fragment has been marked visible to the user.
        refreshView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored first so refreshView's visibility check sees the new value.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // The silence query runs here only if the fragment is already resumed; otherwise
            // onResume sends it.
            if (isResumed()) {
                requestSilenceSettings();
            }
            new StringBuilder().append("isInitview=").append(viewsInitialized);
            // refreshView needs the views from initViews.
            if (viewsInitialized) {
                refreshView();
            }
            LogUtil.e("AllMessageFragment userVisibleHint");
            // Logs a navigation click stat with id 183, using a page name read from resources.
            if (app != null && app.getResources() != null) {
                String selectPageName = app.getResources().getString(2131887162);
                BaiDuStatUtils.setBaiDuStatNavigationBtnClick(selectPageName, app, 183, app);
            }
        }
    }

    @Override
    public void confirmClick() {

    }

    /**
     * Item count and binding both read basicList: getItemCount reads the field and
     * onBindViewHolder reads items, which initViews sets to the same list.
     */
    class BasicAdapter extends RecyclerView.Adapter {
        Activity activity;
        List<SettingBean> items;

        public BasicAdapter(Activity activity, List<SettingBean> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return basicList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(2131559971, parent, false);
            return new SettingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SettingViewHolder) holder).settingItem.setTvState("");
            SettingBean bean = items.get(position);
            String tag = bean.getName();
            ((SettingViewHolder) holder).settingItem.setTitle(tag);
            ((SettingViewHolder) holder).settingItem.setIvIcon(bean.getPicture());
            ((SettingViewHolder) holder).settingItem.setRedPointVisible(bean.isShowRed());

            // Built the same way as in refreshBasicList so the first row's title matches this
            // branch.
            String s = app.getCurWatchConfigData().getSwitch_is_not_watch() ? getString(2131890646) : getString(2131890667);
            if (tag.equals(getString(2131890642))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 1);
                        Intent intent = new Intent(hostContext, DeviceDetailActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131891232))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    if (focusWatch == null) {
                        return;
                    }
                    BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 2);
                    Intent intent = new Intent(hostContext, DeviceQrActivity.class);
                    intent.putExtra("watch_id", focusWatch.getEid());
                    startActivity(intent);
                });
            } else if (tag.equals(s)) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    if (focusWatch == null) {
                        return;
                    }
                    BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 4);
                    Intent intent = new Intent(hostContext, WatchManagerActivity.class);
                    intent.putExtra("watch_id", focusWatch.getEid());
                    startActivity(intent);
                });
            } else if (tag.equals(getString(2131890656))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    if (focusWatch == null) {
                        return;
                    }
                    BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 5);
                    Intent intent = new Intent(hostContext, FamilyMemberV2Activity.class);
                    intent.putExtra("family_id", focusWatch.getFamilyId());
                    startActivity(intent);
                });
            } else if (tag.equals(getString(2131886772))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 8);

                    // A user with a non-empty admin list goes to the device-choice page; anyone
                    // else goes to the scanner in "bind" mode.
                    if (app.getCurUser().getAdminList() != null && app.getCurUser().getAdminList().size() > 0) {
                        Intent intent = new Intent(hostContext, XunWatchChangeChooseDeviceActivity.class);
                        startActivity(intent);
                    } else {
                        startCapture(false);
                    }
                });

            } else if (tag.equals(getString(2131890675))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    if (focusWatch == null) {
                        return;
                    }
                    // CommonUtil.isShenDunOn returning true stops the click before the stat is
                    // logged.
                    if (CommonUtil.isShenDunOn(app, hostContext)) return;
                    BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 90);
                    startActivity(new Intent(hostContext, SleepTimeActivity.class));
                });

            } else if (tag.equals(getString(2131887373))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    Intent intent = new Intent(hostContext, MobileDataSharingActivity.class);
                    startActivity(intent);
                });
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Works like BasicAdapter but for featureList. Each branch sets the click action, and some set
     * a state label or red-dot hint, before the shared title, icon and dot are applied at the end.
     */
    class FeatureAdapter extends RecyclerView.Adapter {
        Activity activity;
        List<SettingBean> items;

        public FeatureAdapter(Activity activity, List<SettingBean> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return featureList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is 1 for beans with a nonzero drawable and 0 otherwise; both types
            // inflate the same layout.
            if (featureList.get(position).getDrawable() != 0) {
                return 1;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(2131559971, parent, false);

            return new SettingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SettingViewHolder) holder).settingItem.setTvState("");
            SettingBean bean = items.get(position);
            String tag = bean.getName();
            if (tag.equals(getString(2131890070))) {
                ((SettingViewHolder) holder).settingItem.setmRedHintInfo(getString(2131887848));
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 3);
                        startActivity(new Intent(hostContext, PowersaveSettingActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131890515))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSecurityZone();
                    }
                });
            } else if (tag.equals(getString(2131890673))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isShenDunOn(app, getActivity())) return;
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 88);
                        // silence_type 1 opens RefuseClassDisturbActivity, 2 or 3 open
                        // FocusTimeMainActivity, and any other value opens SilenceVolumeActivity.
                        if (app.getCurWatchConfigData().getSilence_type() == 1) {
                            startActivity(new Intent(getActivity(), RefuseClassDisturbActivity.class));
                        } else if (app.getCurWatchConfigData().getSilence_type() == 2 || app.getCurWatchConfigData().getSilence_type() == 3) {
                            startActivity(new Intent(getActivity(), FocusTimeMainActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), SilenceVolumeActivity.class));
                        }
                    }
                });
            } else if (tag.equals(getString(2131890674))) {
                // The state label comes from CommonUtil.isOpenWatchDisable for the focus watch.
                if (CommonUtil.isOpenWatchDisable(app, app.getCurUser().getFocusWatch().getEid())) {
                    ((SettingViewHolder) holder).settingItem.setTvState(getString(2131889760));
                } else {
                    ((SettingViewHolder) holder).settingItem.setTvState(getString(2131887207));
                }
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a network connection only a toast is shown.
                        if (!ToolUtils.isNetworkAvailable(hostContext)) {
                            ToastUtil3.showToast(hostContext, getString(2131889324));
                            return;
                        }
                        startActivity(new Intent(getActivity(), com.evdevan.xun.focustimeV2.FocusTimeMainActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131890643))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    if (focusWatch == null) {
                        return;
                    }
                    BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 7);
                    Intent intent = new Intent(hostContext, CallLogV2Activity.class);
                    intent.putExtra("watch_id", focusWatch.getEid());
                    startActivity(intent);
                });
            } else if (tag.equals(getString(2131889864))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    if (focusWatch == null) {
                        return;
                    }
                    BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 9);
                    Intent intent = new Intent(hostContext, CollisionSettingActivity.class);
                    intent.putExtra("watch_id", focusWatch.getEid());
                    startActivity(intent);
                });
            } else if (tag.equals(getString(2131890677))) {
                // Reads the white_list_on value that requestSilenceSettings stored; "1" shows the
                // on label, and a missing or other value the off label.
                boolean open = app.getStringValue(app.getCurUser().getFocusWatch().getEid() + "watch_white_list", "0").equals("1");
                if (open) {
                    ((SettingViewHolder) holder).settingItem.setTvState(getString(2131889760));
                } else {
                    ((SettingViewHolder) holder).settingItem.setTvState(getString(2131887207));
                }
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isShenDunOn(app, hostContext)) return;
                        startActivity(new Intent(hostContext, CallWhiteListActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131891640))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> startActivity(new Intent(hostContext, WatchControlMainActivity.class)));
            } else if (tag.equals(getString(2131891770))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    Intent intent = new Intent(hostContext, WatchPowerStatActivity.class);
                    startActivity(intent);
                });
            } else if (tag.equals(getString(2131891824))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> {
                    Intent intent = new Intent(hostContext, WatchUsageDurationActivity.class);
                    startActivity(intent);
                });
            } else if (tag.equals(getString(2131886495))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 10);
                        // The time-interval switch wins. Otherwise getSwitch_app_manager_type()
                        // picks the page: 0 opens AppManagerActivity, 1 opens
                        // WatchAppControlV2Activity, and any other value opens
                        // WatchAppControlV3Activity, the last two with the watch eid.
                        if (app.getCurWatchConfigData().getSwitch_app_manager_time_interval()) {
                            Intent intent = new Intent(hostContext, AppManagerTwoActivity.class);
                            startActivity(intent);
                        } else {
                            if (app.getCurWatchConfigData().getSwitch_app_manager_type() == 0) {
                                Intent intent = new Intent(hostContext, AppManagerActivity.class);
                                startActivity(intent);
                            } else if (app.getCurWatchConfigData().getSwitch_app_manager_type() == 1) {
                                Intent intent = new Intent(hostContext, WatchAppControlV2Activity.class);
                                intent.putExtra("watchEid", focusWatch.getEid());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(hostContext, WatchAppControlV3Activity.class);
                                intent.putExtra("watchEid", focusWatch.getEid());
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else if (tag.equals(getString(2131887799))) {
                ((SettingFragment.SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(hostContext, 78);
                        startActivity(new Intent(hostContext, FunctionControlActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131886539))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing opens while the app has no network service.
                        if (app.getNetService() == null) {
                            return;
                        }
                        startActivity(new Intent(hostContext, TimeManagerFlutterActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131886335))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(hostContext, AliPayMoneyManageActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131891636))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startWatchChange();
                    }
                });
            } else if (tag.equals(getString(2131888761))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the focus watch and mode 2 to WatchFunctionUtils.listen.
                        WatchFunctionUtils.listen(app, getActivity(), focusWatch, 2);
                    }
                });
            } else if (tag.equals(getString(2131888795))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 103);
                        Intent intent = new Intent(hostContext, ThreeDimensionalLocationActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131891029))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(hostContext, SuperPowerSavingActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131886235))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 1);
                        startActivity(new Intent(hostContext, AegisInfoActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131888510))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), HealthSportMainActivity.class));
                    }
                });
            }
            ((SettingViewHolder) holder).settingItem.setTitle(bean.getName());
            ((SettingViewHolder) holder).settingItem.setIvIcon(bean.getPicture());
            ((SettingViewHolder) holder).settingItem.setRedPointVisible(bean.isShowRed());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Routes app-list clicks by title. Several rows update stored flags or red dots on click, and
     * some wait for cloud authorisation before opening a page.
     */
    class AppAdapter extends RecyclerView.Adapter {
        Activity activity;
        List<SettingBean> items;

        public AppAdapter(Activity activity, List<SettingBean> items) {
            this.activity = activity;
            this.items = items;
        }

        /**
         * Target of the row added last by refreshAppList; opens DiscoverActivity.
         */
        private void openDiscover(View view) {
            startActivity(new Intent(getActivity(), DiscoverActivity.class));
        }

        @Override
        public int getItemCount() {
            return appList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(2131559971, parent, false);
            return new SettingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SettingViewHolder) holder).settingItem.setTvState("");
            SettingBean bean = items.get(position);
            String tag = bean.getName();
            if (tag.equals(getString(2131886527))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 9);
                        // getSwitch_app_store_version() "2" opens the V3 store page, "1" the V2
                        // page, and anything else the original page.
                        if (app.getCurWatchConfigData().getSwitch_app_store_version().equals("2")) {
                            Intent intent = new Intent(hostContext, WAppStoreMainV3Activity.class);
                            startActivity(intent);
                        } else if (app.getCurWatchConfigData().getSwitch_app_store_version().equals("1")) {
                            Intent intent = new Intent(hostContext, WAppStoreV2MainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(hostContext, WAppStoreActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            } else if (tag.equals(getString(2131891959))) {
                ((SettingViewHolder) holder).settingItem.setmRedHintInfo(getString(2131891109));
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The page opens first. A showing dot is then cleared and saved under the
                        // focus IMEI; the row itself keeps its dot until the next rebuild of
                        // appList.
                        startActivity(new Intent(hostContext, DialFlutterActivity.class));
                        if (dialShopRedDot) {
                            dialShopRedDot = false;
                            app.setValue("dial_shop_reddotVer_show_tag" + app.getCurUser().getFocusWatch().getImei(), dialShopRedDot);
                            app.sdcardLog("SettingFragment redPoint onclick normal:" + dialShopRedDot);
                        }
                    }
                });
            } else if (tag.equals(getString(2131891021))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens HelpWebActivity at a fixed help_url with its home button enabled.
                        Intent intent = new Intent(mainActivity, HelpWebActivity.class);
                        intent.putExtra("help_url", "https://m.ximalaya.com/gatekeeper/frontend-ximalayaos-service-apps-project?appKey=YOUR_APP_KEY&channelId=YOUR_CHANNEL_ID");
                        intent.putExtra("show_home_button", true);
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131886165))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(v -> openDiscover(v));
            } else if (tag.equals(getString(2131890653))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the album dot flag before opening. The version value picks
                        // CMCCAlbum2Activity for "1" and CMCCAlbumActivity otherwise;
                        // refreshAlbumPoint then updates the row.
                        app.setValue(focusWatch.getEid() + "hecaiyun_album_point_state", false);
                        Intent intent = new Intent(hostContext, CMCCAlbumActivity.class);
                        String version = app.getVerControlValue(app.getVerTxx(focusWatch, false), app.getCurWatchConfigData().getCmcc_type());
                        if ("0".equals(version)) {
                            intent = new Intent(hostContext, CMCCAlbumActivity.class);
                        } else if ("1".equals(version)) {
                            intent = new Intent(hostContext, CMCCAlbum2Activity.class);
                        } else {
                            intent = new Intent(hostContext, CMCCAlbumActivity.class);
                        }
                        if (focusWatch != null) {
                            intent.putExtra("watchEid", focusWatch.getEid());
                        }
                        startActivity(intent);
                        String eid = focusWatch.getEid();
                        AlbumPointUtil.refreshAlbumPoint(appList,
                                appAdapter,
                                getString(2131890653),
                                app,
                                eid);
                    }
                });
            } else if (tag.equals(getString(2131891958))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppLauncher.openPribebexMarket(getContext(), app, focusWatch);
                    }
                });
            } else if (tag.equals(getString(2131886329))) {
                ((SettingViewHolder) holder).settingItem.setmRedHintInfo(getString(2131887848));
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (focusWatch == null) {
                            return;
                        }
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 12);
                        // Marks the entry as seen so isAlipayRedPointShown returns true from now
                        // on.
                        app.setValue("alipay_red_point" + focusWatch.getEid(), true);
                        // If the dot was showing, the bean at the bound position is replaced with
                        // one carrying the recomputed flag, and the adapter is notified so the dot
                        // disappears at once.
                        if (alipayRedPoint) {
                            alipayRedPoint = !isAlipayRedPointShown(getActivity());

                            appList.remove(position);
                            SettingBean settingBean = new SettingBean(getString(2131886329), chooseIconRes("alipay", 2131232777, 2131232777), alipayRedPoint);
                            appList.add(position, settingBean);
                            notifyDataSetChanged();
                        }
                        mainActivity.refreshSettingBadge();

                        // Only admins go on. With the password-setting ban on, the money page
                        // opens directly; otherwise the password stored by doCallBack decides
                        // between the setup page (empty) and the money page.
                        if (app.isMeAdmin(focusWatch)) {
                            if (app.getCurWatchConfigData().getSwitch_alipay()) {
                                if (app.getCurWatchConfigData().isSwitch_ban_set_alipay_password()) {
                                    Intent intent = new Intent(hostContext, AliPayMoneyManageActivity.class);
                                    startActivity(intent);
                                } else {
                                    String pwd = app.getStringValue(focusWatch.getEid() + "share_pay_pwd", "");
                                    if (TextUtils.isEmpty(pwd)) {
                                        Intent intent = new Intent(hostContext, AlipayActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(hostContext, AliPayMoneyManageActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                ToastUtil.showNewVerToast(hostContext, focusWatch, "T28");
                            }
                        } else {
                            ToastUtil3.showToast(hostContext, getString(2131889300));
                        }
                    }
                });

            } else if (tag.equals(getString(2131888482)) || tag.equals(getString(2131889345))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (focusWatch == null) {
                            return;
                        }
                        // ClickUtils.isFastClick drops repeated taps before any check or network
                        // call.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // A watch for which isDevice102() is true must pass the "T24" version
                        // check before the sport pages open.
                        if (focusWatch.isDevice102() && !app.isControledByVersion(focusWatch, false, "T24")) {
                            ToastUtil3.showToast(app, getString(2131889610));
                        } else if (app.getCurWatchConfigData().getSwitch_new_sport()) {
                            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 13);
                            if ((app.getNetService() == null) || (!app.getNetService().isOnline())) {
                                ToastUtil3.showToastDuration(getActivity(), getString(2131889324), 0);
                                return;
                            }
                            // New-sport mode needs an online network service, then fetches sport
                            // authorisation. An authorised watch opens SportActivity directly; an
                            // admin can grant authorisation in a dialog (choice 1 continues);
                            // other users see a notice.
                            PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "sport", app, new PersonalAuth.AuthResultListener() {
                                @Override
                                public void onResult(int rc, String authList) {
                                    if (!PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                                        if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                                            PersonalAuth.showSportAuthorisedDialog(getActivity(), app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                                @Override
                                                public void onClick(int rc) {
                                                    if (rc != 1) {
                                                        return;
                                                    }
                                                    Intent intent = new Intent(hostContext, SportActivity.class);
                                                    intent.putExtra("watchEid", focusWatch.getEid());
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            PersonalAuth.showSportAuthorisedNotAdminDialog(getActivity(), app, false);
                                        }
                                    } else {
                                        Intent intent = new Intent(hostContext, SportActivity.class);
                                        intent.putExtra("watchEid", focusWatch.getEid());
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 14);
                            // Without new sport, getValue_support_ranks() 0 opens StepsActivity
                            // and any other value opens stepsRankActivity.
                            if (app.getCurWatchConfigData().getValue_support_ranks() == 0) {
                                Intent intent = new Intent(hostContext, StepsActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(hostContext, stepsRankActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else if (tag.equals(getString(2131887491))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 19);
                        Intent intent = new Intent(hostContext, DialBgActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131887800)) || tag.equals(getString(2131887801))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (focusWatch == null) {
                            return;
                        }
                        Intent intent = new Intent(hostContext, HelpWebActivity.class);
                        intent.putExtra("web_type", 2);
                        intent.putExtra("help_url", "https://app.vendor.example/voiceai");
                        intent.putExtra("params", app.getAiVoiceParams());
                        // ai_type is 2 when getValue_ai_type() is 1 and 1 otherwise, and each case
                        // logs its own stat id.
                        if (app.getCurWatchConfigData().getValue_ai_type() == 1) {
                            intent.putExtra("ai_type", 2);
                            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 29);
                        } else {
                            intent.putExtra("ai_type", 1);
                            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 15);
                        }
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131887806))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 16);
                        Intent intent = new Intent(mainActivity, EngStudyWebActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131891170))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (focusWatch == null) {
                            return;
                        }
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 17);
                        Intent intent = new Intent(mainActivity, NavigationAuthorityActivity.class);
                        intent.putExtra("watch_id", focusWatch.getEid());
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131891994))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 11);
                        // With online music off, the album page opens instead. Otherwise
                        // OnlineMusicActivity gets a resource URL built from DomainConfig and
                        // openType "0".
                        if (!app.getCurWatchConfigData().getSwitch_music_online()) {
                            startActivity(new Intent(hostContext, XimalayaAlbumActivity.class));
                            return;
                        }
                        Intent intent = new Intent(hostContext, OnlineMusicActivity.class);
                        if (app.getIntValue("dev_server_flag", 0) > 0) {
                            intent.putExtra("onlineResourceUrl", DomainConfig.getInstance().getXunDomainStoryv1() + "/cmsfrontend/index");
                        } else {
                            intent.putExtra("onlineResourceUrl", DomainConfig.getInstance().getXunDomainStoryv1() + "/cmsfrontend/index");
                        }
                        intent.putExtra("openType", "0");
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131890601))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 28);
                        // Clears the global "sim_notice" flag before opening SimManagerActivity.
                        app.setValue("sim_notice", false);
                        startActivity(new Intent(hostContext, SimManagerActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131886625))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 20);
                        Intent intent = new Intent(hostContext, BaiduNetdiskActivity.class);
                        intent.putExtra("watch_id", focusWatch.getEid());
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131890381))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (focusWatch == null) {
                            return;
                        }
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 30);
                        Intent intent = new Intent(hostContext, ScheduleCardActivity.class);
                        intent.putExtra("schedule_setting_first", false);
                        if (focusWatch != null) {
                            intent.putExtra("watchEid", focusWatch.getEid());
                        }
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131891012))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (focusWatch == null) {
                            return;
                        }
                        Intent intent = new Intent(hostContext, StudentCardActivity.class);
                        intent.putExtra("watchEid", focusWatch.getEid());
                        intent.putExtra("watch_id", focusWatch.getEid());
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131891931))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (focusWatch == null) {
                            return;
                        }
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 46);
                        Intent intent = new Intent(hostContext, XiaomiNetdiskActivity.class);
                        intent.putExtra("watch_id", focusWatch.getEid());
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131891960))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks album authorisation in the cloud first. An authorised watch opens
                        // the Flutter album; an admin can grant authorisation in a dialog (choice
                        // 1 continues); other users see a notice.
                        PersonalAuth.getAuthResultFromCloud(focusWatch.getEid(), "mialbum", app, new PersonalAuth.AuthResultListener() {
                            @Override
                            public void onResult(int rc, String authList) {
                                if (!PersonalAuth.isMiAlbumAuthorised(app, focusWatch.getEid())) {
                                    if (app.isMeAdmin(focusWatch)) {
                                        PersonalAuth.showMiAlbumAuthorisedDialog(hostContext, app, app.getCurUser().getEid(), focusWatch.getEid(), new PersonalAuth.DialogClickListener() {
                                            @Override
                                            public void onClick(int rc) {
                                                if (rc != 1) {
                                                    return;
                                                }
                                                startActivity(new Intent(hostContext, AlbumFlutterActivity.class));
                                            }
                                        });
                                    } else {
                                        PersonalAuth.showMiAlbumAuthorisedNotAdminDialog(getActivity(), app, false);
                                    }
                                } else {
                                    startActivity(new Intent(hostContext, AlbumFlutterActivity.class));
                                }
                            }
                        });
                    }
                });
            } else if (tag.equals(getString(2131891022))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "1" opens the Flutter study page. Any other value opens the learning
                        // module with the watch's serial, nickname and cached head image path.
                        if (app.getCurWatchConfigData().getStudy_words_value().equals("1")) {
                            startActivity(new Intent(hostContext, StudyFlutterActivity.class));
                        } else {
                            LogUtil.e("xxxxx haici sn=" + focusWatch.getMachSn());
                            WelderexLearningApi.INSTANCE.openWelderexLearningModule(mainActivity, focusWatch.getMachSn(), focusWatch.getNickname(), app.getWatchHeadLocalCachePath(focusWatch.getHeadPath(), focusWatch.getEid()), "");
                        }
                    }
                });
            } else if (tag.equals(getString(2131891812))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(hostContext, WatchTempMeasureActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131889417))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Entry to NFC needs a network connection, admin rights on the focus watch
                        // and an online network service, each failing with its own toast.
                        if (!ToolUtils.isNetworkAvailable(requireContext())) {
                            ToastUtil3.showToast(getContext(), getString(2131889962));
                            return;
                        }
                        if (app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch())) {
                            if (!ToolUtils.isOnLine(app)) {
                                ToastUtil3.showToast(getContext(), getString(2131891700));
                                return;
                            }
                            // Uses the same 1500 ms guard and lastClickTime as openSecurityZone.
                            long currentTime = SystemClock.uptimeMillis();
                            if (currentTime - lastClickTime < 1500) {
                                return;
                            }
                            lastClickTime = currentTime;
                            // Both results are reset to 0 before the two parallel requests.
                            // openCardManager acts only after both callbacks have filled them in.
                            cplcResult = 0;
                            stateResult = 0;
                            // The waiting dialog appears only if the replies take longer than 1000
                            // ms.
                            waitingHandler.sendEmptyMessageDelayed(0, 1000);
                            app.getNetService().getMapValues(app.getCurUser().getFocusWatch().getEid(), new String[]{"remote_loss", "nfcStatusOn", "nfcAppExist"}, stateCallback);
                            JSONObject paramJson = new JSONObject();
                            // sub_action 806 with pid 1 is the E2E request whose reply carries the
                            // CPLC handled in stateCallback.
                            paramJson.put("sub_action", 806);
                            paramJson.put("teid", app.getCurUser().getEid());
                            paramJson.put("pid", 1);
                            String eid = app.getCurUser().getFocusWatch().getEid();
                            int sn = TimeUtil.generateMsgSN();
                            app.getNetService().sendE2EData(eid, sn, paramJson, 20000, false, stateCallback);
                        } else {
                            ToastUtil.showInThread(getContext(), getString(2131889300));
                        }
                    }
                });

            } else if (tag.equals(getString(2131891607))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(hostContext, BehaviorManagerActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131888594))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(hostContext, HomeWorkFlutterActivity.class).putExtra("eid", focusWatch.getEid()).putExtra("type", "1"));
                    }
                });
            } else if (tag.equals(getString(2131888528))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ToolUtils.isNetworkAvailable(requireContext())) {
                            ToastUtil3.showToast(getContext(), getString(2131889324));
                            return;
                        }
                        startActivity(new Intent(getActivity(), HeartRateMainActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131891947))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch())) {
                            startActivity(new Intent(getActivity(), XPAuthBindActivity.class));
                        } else {
                            ToastUtil.showInThread(getContext(), getString(2131889300));
                        }
                    }
                });
            } else if (tag.equals(getString(2131886904))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Online: the calendar list is fetched first. A non-empty list opens the
                        // main page; an empty one opens the guide while the per-watch
                        // "calendar_first" flag is true (the default) and the main page after
                        // that. A reply with RC other than 1 opens nothing.
                        if (app.getNetService() != null && app.getNetService().isOnline()) {
                            MemberMatcher.requestCalendarList(app, new CloudCallback() {
                                @Override
                                public void doCallBack(JSONObject reqMsg, JSONObject responseMsg) {
                                    if ((int) responseMsg.get("RC") == 1) {
                                        JSONObject dm = (JSONObject) responseMsg.get("PL");
                                        JSONArray list;
                                        list = (JSONArray) dm.get("list");
                                        if (list != null && !list.isEmpty()) {
                                            startActivity(new Intent(getActivity(), CalendarMainActivity.class));
                                        } else if (app.getBoolValue("calendar_first" + app.getCurUser().getFocusWatch().getEid(), true)) {
                                            startActivity(new Intent(getActivity(), CalendarGuideActivity.class));
                                        } else {
                                            startActivity(new Intent(getActivity(), CalendarMainActivity.class));
                                        }
                                    }
                                }
                            });
                            return;
                        }
                        // Offline: decide from the local first-visit flag only.
                        if (app.getBoolValue("calendar_first" + app.getCurUser().getFocusWatch().getEid(), true)) {
                            startActivity(new Intent(getActivity(), CalendarGuideActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), CalendarMainActivity.class));
                        }
                    }
                });
            } else if (tag.equals(getString(2131886520))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), ScheduleManagerActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131887917))) {
                ((SettingViewHolder) holder).settingItem.setmRedHintInfo(getString(2131891110));
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks within 2000 ms of the last are ignored. Requiring a positive
                        // difference means a clock that moves backward does not block the click.
                        if (System.currentTimeMillis() - lastGrowthClickTime > 0 && System.currentTimeMillis() - lastGrowthClickTime < 2000)
                            return;
                        lastGrowthClickTime = System.currentTimeMillis();
                        // Created in the click handler on the UI thread, so the growth-record
                        // reply is handled there.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(@NonNull Message msg) {
                                super.handleMessage(msg);
                                if (PhotoThumbnailLoader.isActivityGone(getActivity())) return;

                                if (!isAdded() || getActivity() == null) {
                                    return;
                                }
                                String msgStr = (String) msg.obj;
                                LogUtil.e("growth_record_message:SettingFragment:" + msgStr);
                                boolean isEmpty = false;
                                if (!TextUtils.isEmpty(msgStr)) {
                                    JSONObject msgJson = (JSONObject) JSONValue.parse(msgStr);
                                    // The record list counts as empty only when code is 1 and
                                    // "datas" has no entries; a null or empty message leaves
                                    // isEmpty false.
                                    if ((int) msgJson.get("code") == 1 && ((JSONArray) msgJson.get("datas")).size() <= 0) {
                                        isEmpty = true;
                                    }
                                }
                                // The first-setup page opens only for an admin whose first setup
                                // is not yet marked done, and only when offline or the records are
                                // empty. Every other case opens GrowthMainActivity.
                                if (!app.getBoolValue("growth_record_is_already_first_set" + focusWatch.getEid(), false) && (app.getNetService() == null || !app.getNetService().isOnline() || isEmpty) && app.isMeAdmin(focusWatch)) {
                                    Intent intent_growth = new Intent(hostContext, GrowthSettingActivity.class);
                                    intent_growth.putExtra("growth_first_set", true);
                                    startActivity(intent_growth);
                                } else {
                                    Intent intent_growth = new Intent(hostContext, GrowthMainActivity.class);
                                    startActivity(intent_growth);
                                }
                            }
                        };
                        // Requests growth records for the year taken from the first four
                        // characters of TimeUtil.getTimeStampLocal(); the reply goes to the
                        // handler above.
                        GrowthStandards.requestGrowthRecords(getActivity(), handler, app.getNetService().getAesKey(), app.getToken(), focusWatch.getEid(), TimeUtil.getTimeStampLocal().substring(0, 4));
                    }
                });
            } else if (tag.equals(getString(2131888282))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), MonitorMainActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131888318))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), DayReportActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131888410))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), MonitorRecordActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131886842))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MotionHealthBodyActivity.class);
                        intent.putExtra("body_come_to_set", false);
                        intent.putExtra("body_type", "body_height");
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131889170))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), MotionSportRecordActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131890762))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), MotionMainActivity.class));
                    }
                });
            } else if (tag.equals(getString(2131890877))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Everything in the watch's QR string from "sn=" onward is appended as the
                        // query of the weekly report page, which opens in the web view.
                        int indexMax = focusWatch.getQrStr().indexOf("sn=");
                        String sportWeek = "https://dcenter.vendor.example/sportsWeekly/index.html?" + focusWatch.getQrStr().substring(indexMax);
                        LogUtil.e("sport_weekly_report   mMotionWeekly  = " + sportWeek);
                        WebViewUtil.onNextPage(getActivity(), sportWeek, false);
                    }
                });
            }
            ((SettingViewHolder) holder).settingItem.setTitle(tag);
            ((SettingViewHolder) holder).settingItem.setIvIcon(bean.getPicture());
            ((SettingViewHolder) holder).settingItem.setRedPointVisible(bean.isShowRed());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Routes system-list clicks by title in the same way as the other adapters.
     */
    class SystemAdapter extends RecyclerView.Adapter {
        Activity activity;
        List<SettingBean> items;

        public SystemAdapter(Activity activity, List<SettingBean> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return systemList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(2131559971, parent, false);
            return new SettingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SettingViewHolder) holder).settingItem.setTvState("");
            SettingBean bean = items.get(position);
            String tag = bean.getName();
            if (tag.equals(getString(2131887475))) {
                ((SettingViewHolder) holder).settingItem.setmRedHintInfo(getString(2131891109));
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent;
                        // Upgrade module version 1 opens DeviceUpgradeActivity; any other version
                        // opens SystemUpdateActivity with SystemUpdateType −1. Both intents get
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (app.getCurWatchConfigData().getValue_upgrade_module_version() == 1) {
                            intent = new Intent(getActivity(), DeviceUpgradeActivity.class);
                        } else {
                            intent = new Intent(getActivity(), SystemUpdateActivity.class);
                            intent.putExtra("SystemUpdateType", -1);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("CheckUpdate", 1); // ask the page to check for a new version
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131890645))) {
                ((SettingViewHolder) holder).settingItem.setmRedHintInfo(getString(2131891109));
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 21);
                        Intent intent = new Intent(getActivity(), SystemUpdateActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("SystemUpdateType", -1);
                        intent.putExtra("CheckUpdate", 1); // ask the page to check for a new version
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131890652))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 22);

                        String userName = "YOUR_MINI_PROGRAM_ID";
                        String parth = "pages/index/index?from=" + "xun";
                        // A cached app id is used at once. Otherwise WechatAppInfoManager fetches
                        // it first and the same launch runs in onSuccess, while a failure only
                        // logs.
                        String appId = WechatAppInfoManager.getInstance().getAppId();
                        if (appId == null) {
                            WechatAppInfoManager.getInstance().fetchWechatAppInfo(hostContext, new WechatAppInfoCallback() {
                                @Override
                                public void onFailure(int status) {
                                    LogUtil.e("SettingFragment: failed to get wechat appId");
                                }

                                @Override
                                public void onSuccess(String wechatAppId, String miniAppId) {
                                    String fetchedAppId = WechatAppInfoManager.getInstance().getAppId();
                                    IWXAPI api = WXAPIFactory.createWXAPI(hostContext, fetchedAppId);

                                    api.registerApp(fetchedAppId);
                                    String parth2 = "pages/index/index?from=" + "xun";
                                    // The mini program opens through SystemUtils only when IWXAPI
                                    // reports the client is installed; otherwise a toast is shown.
                                    if (api.isWXAppInstalled()) {
                                        SystemUtils.gotoWeiXinXiaoChengxu(getActivity(), parth2, 0, userName, getActivity().getString(2131891901));
                                    } else {
                                        ToastUtil3.showToast(getContext(), getString(2131891901));
                                    }
                                }
                            });
                        } else {
                            IWXAPI api = WXAPIFactory.createWXAPI(hostContext, appId);
                            api.registerApp(appId);

                            if (api.isWXAppInstalled()) {
                                SystemUtils.gotoWeiXinXiaoChengxu(getActivity(), parth, 0, userName, getActivity().getString(2131891901));
                            } else {
                                ToastUtil3.showToast(getContext(), getString(2131891901));
                            }
                        }
                    }
                });
            } else if (tag.equals(getString(2131890658))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This row only logs a stat and opens nothing.
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 25);
                    }
                });
            } else if (tag.equals(getString(2131886434))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 26);
                        Intent intent = new Intent(getActivity(), WatchAboutActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (tag.equals(getString(2131891820))) {
                ((SettingViewHolder) holder).settingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), WatchGuideWebActivity.class));
                    }
                });
            }
            ((SettingViewHolder) holder).settingItem.setTitle(tag);
            ((SettingViewHolder) holder).settingItem.setIvIcon(bean.getPicture());
            ((SettingViewHolder) holder).settingItem.setRedPointVisible(bean.isShowRed());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holds the CustomSettingViewItem that every list row is drawn with.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder {
        CustomSettingViewItem settingItem;

        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            settingItem = itemView.findViewById(2131365896);
        }
    }

    /** For ConnectRefreshCallback, which refreshes the focus watch from a device-info reply. */
    static BralalorApp getApp(SettingFragment fragment) {
        return fragment.app;
    }

    /**
     * Static accessor for the fragment's focusWatch field, which can differ from the app's current
     * focus watch.
     */
    static WatchData getFocusWatch12(SettingFragment fragment) {
        return fragment.focusWatch;
    }

    /**
     * Returns the application context of hostContext, which onCreateView sets to the host
     * MainActivity.
     */
    static Context getAppContext(SettingFragment fragment) {
        return fragment.hostContext.getApplicationContext();
    }
}
