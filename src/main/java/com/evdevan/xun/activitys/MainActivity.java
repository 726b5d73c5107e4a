/*
 * Runs the home screen of the app: five tabs (map, messages, sport-health, a multi-function page
 * and settings) shown in a ViewPager and driven by a horizontal tab list. It binds to NetService,
 * and once the binding succeeds a background thread sends a round of cloud requests for each
 * watch: state keys, fence lists, fence keys and trace mode. Replies to those requests come back
 * to doCallBack and are handled according to their CID. Lifecycle callbacks and LiveEventBus
 * "connect" events drive repeated checks for badges, contacts, privacy updates, CMCC album status
 * and startup dialogs. Most lasting state lives in the app's key-value store under keys prefixed
 * with a watch eid, so throttles and one-time flags survive restarts. Below API 29, handleResume
 * runs from onResume; from API 29 on it runs from onTopResumedActivityChanged(true).
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.search.aoi.AoiSearch;
import com.blankj.utilcode.util.ActivityUtils;
import com.welderex.wear.ActivityHelper;
import com.welderex.wear.AlbumPointUtil;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.BaiduAuthConstants;
import com.welderex.wear.BindConfirmDialog;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ConfigStore;
import com.welderex.wear.ConfirmListener;
import com.welderex.wear.DateTimeUtil;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.WatchNameUtil;
import com.welderex.wear.InterstitialAdManager;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.MainTabAdapter;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.PushTokenManager;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.SplashAdsUtils;
import com.welderex.wear.StatusBarUtil2;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.UpdateDialogs;
import com.welderex.wear.UploadLocationStats;
import com.welderex.wear.VolteCheckCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.WatchChange.AreaOverlap.CheckProtocol;
import com.evdevan.xun.adapter.SimpleFragmentPageAdapter;
import com.evdevan.xun.beans.EFence;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.MyUserData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.AllMessageFragment;
import com.evdevan.xun.fragment.NewMapFragment;
import com.evdevan.xun.fragment.SettingFragment;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.networkv2.beans.BaseRcResponse;
import com.evdevan.xun.networkv2.beans.PrivacyUpdateV2Info;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.sportsV3.newSportHealth.fragment.NewSportHealthFragment;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.BaiDuStatUtils;
import com.evdevan.xun.utils.BindRequestMsgUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ForegroundServiceManager;
import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.BralalorEvdevanMigrate;
import com.evdevan.xun.utils.KeepAliveRemindUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.evdevan.xun.utils.NotificationUtils;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.RedDotUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VideoCallUtils;
import com.evdevan.xun.utils.VolteChecker;
import com.evdevan.xun.utils.WatchFunctionUtils;
import com.evdevan.xun.utils.XimalayaUtil;
import com.evdevan.xun.utils.XunAdUtils;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;
import com.evdevan.xun.views.HorizontalListView;
import com.evdevan.xun.views.NoScrollView;
import com.evdevan.xun.views.RecommendAppView;
import com.evdevan.xun.webcenter.fragment.MultiFunFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.coldboot.GenreList;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class MainActivity extends NormalAppCompatActivity implements CloudCallback {
    /**
     * Static, so it is shared by every MainActivity instance in the process. It is set to true
     * just before the privacy update dialog is shown and back to false in both of that dialog's
     * button handlers. While it is true, a second privacy check that reaches the dialog step
     * returns without showing another dialog.
     */
    private static boolean privacyDialogShowing;
    /**
     * Set to 1 by parseVideoCallUri after it answers an incoming call request (sub_action 116) for
     * a known watch. onCreate, and onNewIntent when there is no "type" extra, then open tab 1,
     * which initTabs fills with the message fragment.
     */
    int videoCallFlag;
    /**
     * Built at the end of onCreate. The permission-result handling for request code 2 dismisses
     * it, directly or through closePendingShowUseRunnable, once the user has answered.
     */
    Dialog authUseDialog;
    /**
     * Posted on handler elsewhere. closePendingShowUseRunnable removes it only when both this
     * runnable and handler are non-null, then clears it so it is not removed twice.
     */
    Runnable pendingUseRunnable;
    Handler handler;
    MultiFunFragment multiFunFragment;
    NewMapFragment mapFragment;
    AllMessageFragment messageFragment;
    SettingFragment settingFragment;
    NewSportHealthFragment sportHealthFragment;
    /**
     * Kept in a field because onDestroy must pass this same connection object to unbindService. It
     * stays null until requestNetServiceBinding runs.
     */
    private ServiceConnection netServiceConnection;
    private LoadingDialog2 loadingDialog;
    /**
     * Refreshed from the current user just before each group or contact request is built, and
     * again when a CID 20062 reply arrives, so the reply handler works on the latest family list.
     */
    private ArrayList<FamilyData> familyList;
    RecommendAppView recommendAppView;
    /**
     * Looked up in onCreate from the same view id that is passed to the full-screen status bar
     * setup. The recommendation overlay is added to it, and adjustTabLayout falls back to its
     * width.
     */
    RelativeLayout recommendContainer;
    private BralalorApp app;
    private NoScrollView viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private HorizontalListView tabListView;
    private MainTabAdapter tabAdapter;
    private SimpleFragmentPageAdapter pageAdapter;
    /**
     * Set to true by initTabs once the first three tabs are built. No shown method reads it.
     */
    private boolean tabsInitialized;
    /**
     * The tab the activity means to show. It is chosen in onCreate, onNewIntent and tab clicks,
     * and onTopResumedActivityChanged syncs it back to the pager's page when the two differ.
     */
    private int currentTabIndex;
    private TextView debugTextView;
    /**
     * Typed as Object because it may hold either a BottomSelectorDialog or a
     * XunBottomNormalDialog. dismissCurrentDialog checks which type it is before dismissing it.
     */
    private Object currentDialog;
    /**
     * Rebuilt by each initTabs call. Its index order (map 0, message 1, sport-health 2, shop 3,
     * setting 4) is what hard-coded indexes elsewhere rely on, such as the unread badge at index 1
     * and the video-call tab 1.
     */
    private ArrayList<TabItem> tabItems = new ArrayList<>();
    private String jsonMsg = null;
    /**
     * The service taken from the LocalBinder in onServiceConnected. It stays null until binding
     * completes, so most senders copy it to a local and skip the send when it is null.
     * requestEFenceList and requestEFenceKeys use it directly and need it non-null.
     */
    private NetService netService = null;
    /**
     * Set in onCreate when a saved instance state is present, meaning the system recreated the
     * activity.
     */
    private boolean restoredFromCrash = false;
    private final int initialMode = 0;
    private final boolean autoStartEnabled = true;
    private boolean contactDialogShown = false;
    /**
     * An index of -1 means the tab is not present. Callers check for a value of at least 0 before
     * using one of these indexes.
     */
    private int messageTabIndex = -1;
    /**
     * Set by initTabs to the list size just before the multi-function tab is appended. With the
     * current tab order this is 3.
     */
    private int shopTabIndex = -1;
    /**
     * Set by initTabs to the list size just before the settings tab is appended. With the current
     * tab order this is 4.
     */
    private int settingTabIndex = -1;
    /**
     * Counts the calls to CheckProtocol.checkRepeatFence made from the binding thread. Because the
     * check requires a value below 1, the repeat-fence check runs at most once per activity
     * instance, even if the service connects again.
     */
    private int protocolCheckCount = 0;
    /**
     * Maps a watch eid to the System.currentTimeMillis() of its last full state request.
     * requestWatchStateParams uses it to send at most one request per watch every 300,000 ms (5
     * minutes). The map lives only in memory, so the throttle resets when the activity is
     * recreated.
     */
    private final Map<String, Long> lastBatteryRequestTimes = new HashMap<>();
    /**
     * The position of the focused watch within the inflated list, written by renderWatchTabs when
     * there are more than three watches. It is read later by the posted scroll runnable.
     */
    private int focusWatchIndex = 0;
    /**
     * The watch picked by checkWatchContacts for the contact dialog flow. CID 20062 and 70142
     * replies and sendGetAllContactReq read it, so it must be set before those paths run.
     */
    private WatchData evdevanWatch = null;
    /**
     * Set by sendGetAllContactReq. When true, a CID 70142 reply skips the "add your number" prompt
     * and instead re-adds the user as a contact of evdevanWatch.
     */
    private boolean contactRequestSent = false;
    /**
     * Tracks whether recommendAppView is currently attached to recommendContainer, so
     * showRecommendAppView does not add the same view twice.
     */
    boolean recommendViewAdded = false;

    /**
     * Returns how many homework updates exist across the user's watches whose device config has
     * the baby homework switch on, by adding up the stored "home_work_update_count"+eid values.
     * For example, two such watches with stored counts 2 and 3 give 5. refreshUnreadBadges adds
     * this to the message tab's unread count.
     */
    private int countHomeWorkUpdates() {
        // Iterates over a copy, so changes other code makes to the app's watch list during the
        // loop cannot cause a ConcurrentModificationException here.
        ArrayList<WatchData> watchList = new ArrayList<WatchData>(app.getWatchList());
        int totalCount = 0;
        int updateCount = 0;
        String param = "";

        for (WatchData watchData : watchList) {
            if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn())
                    .isSwitch_baby_home_work()) {
                param = "home_work_count" + watchData.getEid();
                totalCount += app.getIntValue(param, 0);

                param = "home_work_update_count" + watchData.getEid();
                updateCount += app.getIntValue(param, 0);
            }
        }
        return updateCount;
    }

    /**
     * Builds the SMS text sent with an add-contact request, in the form
     * "<sn,userEid,G202,type@familyId@timestamp>". For example, sn 1234, user eid U1, type 2,
     * family F9 and timestamp T give "<1234,U1,G202,2@F9@T>". The sn passed in is the message SN
     * of the request that carries this text.
     */
    private String buildSmsContent(int type, int sn, String eid, String familyId, String timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("<").append(Integer.valueOf(sn).toString());
        sb.append(",").append(getMyApp().getCurUser().getEid());
        sb.append(",").append("G202");
        sb.append(",").append(Integer.valueOf(type).toString());
        sb.append("@").append(familyId).append("@").append(timestamp).append(">");
        return sb.toString();
    }

    /**
     * Makes a blocking HTTP call, so it must run off the main thread; runRecommendAppProcess calls
     * it on the RxJava IO scheduler. It sends the focused watch's device type, IMEI and version,
     * encrypted and posted to the app-store "/cloud/recommend" endpoint. It returns the payload
     * JSON only when the cloud reports a configVersion newer than the one stored for this eid;
     * otherwise it returns an empty string.
     */
    private String fetchRecommendAppData() {
        String eid = app.getCurUser().getFocusWatch().getEid();
        String deviceUrl = DomainConfig.getInstance().getXunDomainAppStore() + "/cloud/recommend";

        JSONObject deviceJson = new JSONObject();
        deviceJson.put("device", app.getCurUser().getFocusWatch().getDeviceType());
        deviceJson.put("imei", app.getCurUser().getFocusWatch().getImei());
        deviceJson.put("versionName", app.getCurUser().getFocusWatch().getVerCur());
        LogUtil.e("getRecommedAppDataFromCloud pl :" + deviceJson.toJSONString());

        // The JSON is encrypted with AES-CBC using the service's aesKey as both the key and the
        // IV, then Base64-encoded with NO_WRAP so no line breaks enter the body. The session token
        // is appended after the encoded text.
        String encryptedData = Base64.encodeToString(AESUtil.encryptAESCBC(deviceJson.toJSONString(),
                app.getNetService().aesKey, app.getNetService().aesKey), Base64.NO_WRAP);
        String responseJson = HttpNetUtils.httpPostJson(encryptedData + app.getToken(), deviceUrl, true);

        String ret = "";
        if (responseJson != null) {
            LogUtil.e("getRecommedAppDataFromCloud resp : " + responseJson);
            JSONObject response = (JSONObject) JSONValue.parse(responseJson);
            // If RC is missing, unboxing the cast value throws. Inside the RxJava create block
            // this reaches onError, which is empty, so onComplete never runs and no recommendation
            // is shown for that attempt.
            int RC = (int) response.get("RC");
            if (RC == 1) {
                JSONObject PL = (JSONObject) response.get("PL");
                if (PL != null) {
                    int savedVersion = app.getIntValue(eid + "recommend_app_check_version", 0);
                    int currentVersion = (int) PL.get("configVersion");
                    // The comparison is strict. If the cloud still reports the stored version, an
                    // empty string is returned and the user's close count and click state are
                    // kept. For example, stored 3 and cloud 4 resets the state and stores 4, while
                    // stored 4 and cloud 4 changes nothing.
                    if (currentVersion > savedVersion) {
                        ret = PL.toJSONString();
                        // A newer config starts the recommendation over: the stored version is
                        // updated, the close count goes back to 0, the install-click and day-time
                        // markers are cleared, and force-hide is lifted.
                        app.setValue(eid + "recommend_app_check_version", currentVersion);
                        app.setValue(eid + "recommend_app_check_close_count", 0);
                        app.setValue(eid + "recommend_app_check_install_click_result", false);
                        app.setValue(eid + "recommend_app_check_click_day_time", "");
                        app.setValue(eid + "recommend_app_check_force_hide", false);
                    }
                }
            } else {
                LogUtil.e("getRecommedAppDataFromCloud failed.rc = " + RC);
                // Any RC other than 1 force-hides the recommendation. needRecommendViewShow then
                // returns false until a later RC 1 reply with a newer configVersion clears the
                // flag.
                app.setValue(eid + "recommend_app_check_force_hide", true);
            }
        } else {
            LogUtil.e("getRecommedAppDataFromCloud failed. responseJson null.");
        }
        return ret;
    }

    /**
     * Makes sure NetService is running, then binds to it. All work that needs the connection is
     * started from onServiceConnected, on its own thread.
     */
    private void requestNetServiceBinding() {
        app.sdcardLog("MainActivity initservice ");
        if (app.getNetService() == null) {
            app.sdcardLog("MainActivity initservice: NetService is null, starting service");
            app.startNetStervice();
        } else {
            LogUtil.d("MainActivity initservice: NetService exists");
        }

        // The connection callbacks run on the main thread, so the network-heavy work below is
        // moved onto a new Thread.
        netServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtil.e("onServiceConnected", "MainActivity onServiceConnected ");
                // The cast to LocalBinder assumes the service runs in this process and returns its
                // local binder.
                netService = ((NetService.LocalBinder) iBinder).getService();
                // If the service is not connected yet, this binding's whole round of requests is
                // skipped. Nothing in this callback schedules a retry.
                if (netService == null || !netService.isConnected()) {
                    return;
                }
                new Thread(() -> {
                    // initAfterBind and syncAfterBind run before any per-watch request, so the
                    // service's own setup comes first in this sequence.
                    netService.initAfterBind();
                    netService.syncAfterBind();
                    if (app.getWatchList() != null) {
                        // Iterates over a snapshot of the watch list, so updates made by other
                        // threads while requests are sent do not disturb the loop.
                        ArrayList<WatchData> watchList = new ArrayList<>(app.getWatchList());
                        for (WatchData watchData : watchList) {
                            if (watchData != null && watchData.getEid() != null) {
                                String curEid = watchData.getEid();
                                // Throttled inside requestWatchStateParams to one request per
                                // watch every 5 minutes, so repeated bindings do not flood the
                                // cloud.
                                requestWatchStateParams(curEid);
                                String efidLastGetTime = app.getStringValue(curEid + "efid_get_last_time", "0");
                                // 超过24小时或本地没有围栏记录时重新获取
                                if (app.getStringValue(curEid + "efid_IS_HAVE", "0").equals("0")
                                        || TimeUtil.compareToDiffForTwoTime(efidLastGetTime, TimeUtil.getTimeStampLocal()) >= 86400L) {
                                    // The fetch time is recorded before the request is sent. A
                                    // failed request therefore still waits a full day before the
                                    // next attempt, unless efid_IS_HAVE is still "0".
                                    app.setValue(curEid + "efid_get_last_time", TimeUtil.getTimeStampLocal());
                                    requestEFenceList(curEid);
                                }
                                // The stored value is a millisecond timestamp written by this
                                // method. When the read returns its default, no fetch time was
                                // ever saved, so the keys are requested at once.
                                String permanentEfid1LastGetTime = app.getStringValue(watchData.getEid() + "efid1_last_get_time", "**********");
                                if (permanentEfid1LastGetTime.equals("**********")) {
                                    requestEFenceKeys(watchData.getEid());
                                    app.setValue(watchData.getEid() + "efid1_last_get_time", String.valueOf(System.currentTimeMillis()));
                                } else if (System.currentTimeMillis() - Long.valueOf(permanentEfid1LastGetTime) > 43200000L) {
                                    requestEFenceKeys(watchData.getEid());
                                    app.setValue(watchData.getEid() + "efid1_last_get_time", String.valueOf(System.currentTimeMillis()));
                                }

                                // The switch is read from the current watch's config data, not
                                // from watchData, so the trace-mode request is made for every
                                // watch when the current watch's trace switch is on.
                                if (app.getCurWatchConfigData().getSwitch_trace()) {
                                    requestTraceMode(watchData.getEid(), watchData.getFamilyId());
                                }
                            }
                        }
                    }
                    // Friend and bind request handling shows dialogs, so it is posted back to the
                    // UI thread.
                    MainActivity.this.runOnUiThread(this::handleFriendRequests);
                    // A watch change request saved on the app is handled once and then cleared, so
                    // a later binding does not handle it again.
                    String watchChangeReq = app.getmWatchChangeRequest();
                    if (watchChangeReq != null && watchChangeReq.length() > 0 && netService != null) {
                        netService.handleWatchChangeRequest(watchChangeReq);
                        app.setmWatchChangeRequest(null);
                    }
                    if (netService != null) {
                        // The splash and ad setting refreshes need the service's aesKey together
                        // with the session token, which is why they wait for the bound service.
                        SplashAdsUtils.requestSplashSettingsIfExpired(app, MainActivity.this, netService.aesKey, app.getToken());
                        XunAdUtils.checkGetAdsParams(app, MainActivity.this, netService.aesKey, app.getToken());
                        app.checkNeedGetAdUpdate();
                    }
                    // Announces on the UI thread that the service is ready. onConnectEvent
                    // receives this event and runs checkWatchContacts and checkNewPrivacyUpdate.
                    MainActivity.this.runOnUiThread(this::sendNetServiceOkEvent);
                    // protocolCheckCount is incremented only when a focus watch with an eid
                    // exists, so the check can still run on a later binding if no focus watch was
                    // available the first time.
                    if (protocolCheckCount < 1) {
                        WatchData focusWatch = null;
                        if (app.getCurUser() != null) {
                            focusWatch = app.getCurUser().getFocusWatch();
                        }
                        if (focusWatch != null && focusWatch.getEid() != null) {
                            CheckProtocol.checkRepeatFence(app, focusWatch.getEid(), MainActivity.this);
                            protocolCheckCount++;
                        }
                    }
                }).start();
            }

            // Posts the service-ready event in order on the "connect" channel, then sends the
            // click statistics event that needs the connection.
            private void sendNetServiceOkEvent() {
                ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.band.netservice.is.ok");
                LiveEventBus.get("connect").postOrderly(event);
                NetworkRequestUtils.cloudSendStatOnClickEvent(MainActivity.this, myApp);
            }

            // Handles any bind requests first. It then shows every pending new-friend request from
            // the stored notice list, or, if there are none, passes a single stored raw friend
            // request to the service and clears it.
            private void handleFriendRequests() {
                checkBindRequests();
                List<NoticeMsgData> pendingRequests = BindRequestMsgUtil.getPendingNewFriendRequests(app);
                if (netService != null && pendingRequests != null && pendingRequests.size() > 0) {
                    BindRequestMsgUtil.showPendingNewFriendRequestDialogs(app, netService);
                } else {
                    String friendReq = app.getFriendRequest();
                    if (friendReq != null && friendReq.length() > 0 && netService != null) {
                        netService.handleFriendRequest(friendReq);
                        app.setFriendRequest(null);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        Intent intent = new Intent(this, NetService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection stays in place
        // until onDestroy unbinds it.
        bindService(intent, netServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Returns the app's auto-login state. The tab adapter badge setters receive it as their last
     * argument.
     */
    private boolean isAutoLoginEnabled() {
        app.isAutoLogin();
        return app.isAutoLogin();
    }

    /**
     * Returns null as the Kotlin Unit result that the dialog's Function0 callback needs; the
     * caller does not use the value.
     */
    private static Unit dismissNotificationDialog(XunBottomNormalDialog dialog) {
        dialog.dismiss();
        return null;
    }

    /**
     * Asks for the notification permission, then saves the "don't remind" checkbox state. Once
     * "notice_is_not_remind" is true, checkNotificationPermission stops showing this reminder on
     * later launches.
     */
    private Unit onNotificationDialogConfirm(XunBottomNormalDialog dialog) {
        NotificationUtils.requestNotificationPermission(this, NotificationUtils.mPermissionReqCode);
        boolean checkNotice = dialog.isCheckboxChecked();
        LogUtil.i("MainActivity", "checkNotificationAbled checkbox " + checkNotice);
        myApp.setValue("notice_is_not_remind", checkNotice);
        dialog.dismiss();
        return null;
    }

    /**
     * Posted to the decor view from onCreate, so it runs after the first layout pass. It may still
     * run after the activity has begun finishing, hence the guard. The three checks run in order,
     * and each may show its own dialog, so several dialogs can appear one after another.
     */
    private void checkStartupDialogs() {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }

        // 检查通知权限
        checkNotificationPermission();

        // 检查开发者选项
        showDeveloperOptionsDialog();

        // 检查闲置
        checkLongTimeNoUse();
    }

    /**
     * Removes the view only if it is still a child of recommendContainer, so a late removal does
     * nothing when the view was already detached.
     */
    private void removeRecommendView(View view) {
        if (view.getParent() == recommendContainer) recommendContainer.removeView(view);
    }

    private void logSaveState(@NonNull String tag) {
    }

    private boolean shouldSelectEvdevanWatch() {
        return false;
    }

    /**
     * Decides whether the recommendation overlay may be shown for the focused watch. It returns
     * false when force-hidden or after an install click. It returns true while the close count is
     * 0. With a close count of exactly 1, the answer comes from TimeUtil.is7DaysBetween2Date
     * applied to now and the stored click day time. With a close count of 2 or more it returns
     * false.
     */
    private boolean needRecommendViewShow() {
        String eid = app.getCurUser().getFocusWatch().getEid();
        boolean recommendForceHide = app.getBoolValue(eid + "recommend_app_check_force_hide", false);
        if (recommendForceHide) return false;

        boolean isClickInstall = app.getBoolValue(eid + "recommend_app_check_install_click_result", false);
        int closeCount = app.getIntValue(eid + "recommend_app_check_close_count", 0);
        String clickDayTime = app.getStringValue(eid + "recommend_app_check_click_day_time", "");

        LogUtil.e("needRecommendViewShow close count : " + closeCount);
        LogUtil.e("needRecommendViewShow isClickInstall : " + isClickInstall);
        LogUtil.e("needRecommendViewShow clickDayTime : " + clickDayTime);
        if (isClickInstall) return false;
        else if (closeCount < 1) return true;
        else if (closeCount == 1) {
            Date curDate = Calendar.getInstance().getTime();
            // The stored day time must match the pattern yyyyMMddHHmmssSSS. An empty or malformed
            // value throws ParseException, so the method falls through and returns false.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            try {
                Date recordDate = simpleDateFormat.parse(clickDayTime);
                return TimeUtil.is7DaysBetween2Date(curDate, recordDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Allows at most one recommendation fetch per calendar day for each watch. The current time is
     * saved before it returns true, so a fetch that fails is not retried on the same day. For
     * example, a stored time from yesterday gives true and saves today's time, and a second call
     * today gives false.
     */
    private boolean needRecommendRequest() {
        String eid = app.getCurUser().getFocusWatch().getEid();
        String timeStr = app.getStringValue(eid + "recommend_app_request_time", "");
        if (timeStr.equals("")) {
            app.setValue(eid + "recommend_app_request_time", TimeUtil.getTimeStampLocal());
            return true;
        }

        Date curDate = Calendar.getInstance().getTime();
        Date recordDate = TimeUtil.getDataFromTimeStamp(timeStr);
        if (!TimeUtil.isTheSameDay(curDate, recordDate)) {
            app.setValue(eid + "recommend_app_request_time", TimeUtil.getTimeStampLocal());
            return true;
        }
        return false;
    }

    /**
     * Runs the work needed each time the activity comes to the front. It sets the foreground and
     * main-activity-open flags, refreshes badges, asks NetService to check its websocket,
     * re-checks contacts and the foreground service, and runs the VoLTE, CMCC album and CMCC
     * first-binding checks. It assumes a current user with a non-null focus watch.
     */
    private void handleResume() {
        app.isCurrentRunningForeground = true;
        LogUtil.e("test MainActivity onResume");
        // Page 1 holds the message fragment, so the app is told the message page is showing.
        // onPause clears this flag again.
        if (viewPager.getCurrentItem() == 1) {
            app.setIsMsgPage(true);
        }

        refreshUnreadBadges();

        ConnectEvent connect = new ConnectEvent("com.evdevan.xun.action.check.websocket.state");
        LiveEventBus.get("connect").postOrderly(connect);
        checkWatchContacts();
        app.setMainActivityOpen(true);

        checkForegroundService();

        // new Handler() with no Looper argument uses the current thread's looper, which is the
        // main thread here. The settings and shop badges are refreshed 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSettingBadge();
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshShopRedDot();
            }
        }, 1000);

        checkVolteTips();
        boolean isAdmin = app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch());
        // The album status check runs only when the user administers the focused watch and that
        // watch's config switch for it is on.
        if (isAdmin && app.getCurWatchConfigData().isSwitch_hecaiyun_cmcc()) {
            app.checkHeCaiYunStatus(this, app.getCurUser().getFocusWatch().getEid());
        }
        checkCmccFirstBinding();
        LogUtil.e("complete MainActivity onResume");
    }

    /**
     * Asks the Ximalaya SDK for its cold-boot genre list on a new thread and logs each genre or
     * the error code and message. Nothing else uses the result.
     */
    private void startColdbootGenresFetch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonRequest.getColdbootGenres(null, new IDataCallBack<GenreList>() {
                    @Override
                    public void onSuccess(@Nullable GenreList genreList) {
                        for (String genre : genreList.getGenreList()) {
                            LogUtil.e("getColdbootGenres(success):" + genre);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("getColdbootGenres(error):" + i + ":" + s);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the "videoParams" query parameter of a deep-link URI as JSON. If sub_action is 116 and
     * SEID belongs to one of the user's watches, it answers the call through replyVideoCall and
     * marks the message tab for opening. For example, {"SEID":"W1","sub_action":116,"SN":77} with
     * watch W1 bound sends a sub_action 117 reply carrying SN 77. A parse failure or a missing or
     * wrongly typed field is caught and logged.
     */
    private void parseVideoCallUri(Uri uri) {
        try {
            LogUtil.i("MainActivity", "解析 URI: " + uri.toString());
            for (String param : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(param);

                switch (param) {
                    case "videoParams":
                        JSONObject jsonObject = (JSONObject) JSONValue.parse(value);
                        String seid = (String) jsonObject.get("SEID");
                        int state = (int) jsonObject.get("sub_action");
                        if (state == 116 && seid != null
                                && app.getCurUser().queryWatchDataByEid(seid) != null) {
                            int sn = (Integer) jsonObject.get("SN");
                            replyVideoCall(sn, seid);
                            videoCallFlag = 1;
                        }
                        break;
                    default:
                }
            }
        } catch (Exception e) {
            LogUtil.e("MainActivity", "解析 URI 参数失败: " + e.getMessage());
        }
    }

    /**
     * Clears the fields first so a later showRecommendAppView builds and adds a fresh view. The
     * actual removal is posted to the container, so it happens outside the current layout or click
     * dispatch.
     */
    private void hideRecommendView() {
        if (recommendAppView != null) {
            View toRemove = recommendAppView;
            recommendAppView = null;
            recommendViewAdded = false;
            recommendContainer.post(() -> removeRecommendView(toRemove));
        }
    }

    /**
     * Prefers the bound service and falls back to the app's service reference, so it also works
     * from onResume before binding finishes. After prepareBindRequests, either every pending
     * stored bind request is shown, or only the first raw request in the app's list is handled.
     */
    private void checkBindRequests() {
        NetService service = netService;
        if (service == null) {
            service = app.getNetService();
        }
        if (service == null) return;

        service.prepareBindRequests();
        List<NoticeMsgData> pendingRequests = BindRequestMsgUtil.getPendingBindRequests(app);
        if (pendingRequests != null && pendingRequests.size() > 0) {
            service.showPendingBindRequests();
        } else {
            List<String> bindRequests = app.getBindRequest();
            if (bindRequests != null && bindRequests.size() > 0) {
                service.handleBindRequest(bindRequests.get(0));
            }
        }
    }

    /**
     * Sends CID 20061 with sub_action 220 for the group GID and returns the message SN. The CID
     * 20062 reply in doCallBack removes the group and its watch locally. If netService is still
     * null, nothing is sent, but an SN is still returned.
     */
    private int requestFamilyGroup(String gid) {
        familyList = myApp.getCurUser().getFamilyList();
        MyMsgData find_msg2 = new MyMsgData();
        find_msg2.setCallback(this);
        JSONObject PL2 = new JSONObject();
        PL2.put("GID", gid);
        PL2.put("sub_action", 220);
        int sn = TimeUtil.generateMsgSN();
        JSONObject req = CloudBridgeUtil.obtainCloudMsgContent(20061, sn, getMyApp().getToken(), PL2);
        find_msg2.setReqMsg(req);
        NetService n = netService;
        if (n != null) {
            n.sendNetMsg(find_msg2);
        }
        return sn;
    }

    /**
     * Sends CID 20061 with sub_action 202 to add the user to the group as a type "2" contact, with
     * an SMS text built from the same SN. doCallBack calls this after the user's old contact entry
     * has been deleted.
     */
    private int sendAddContactMsgRequest(String eid, String gid, String nickName) {
        familyList = myApp.getCurUser().getFamilyList();
        MyMsgData find_msg2 = new MyMsgData();
        find_msg2.setCallback(this);
        JSONObject PL2 = new JSONObject();
        PL2.put("GID", gid);
        PL2.put("EID", eid);
        // Type is sent as the string "2", not as a number.
        PL2.put("Type", Integer.valueOf(2).toString());
        PL2.put("timestamp", TimeUtil.getTimeStampLocal());
        PL2.put("NickName", nickName);
        PL2.put("sub_action", 202);
        int sn = TimeUtil.generateMsgSN();
        PL2.put("SMS", buildSmsContent(2, sn, eid, gid, TimeUtil.getTimeStampLocal()));
        JSONObject req = CloudBridgeUtil.obtainCloudMsgContent(20061, sn, getMyApp().getToken(), PL2);
        find_msg2.setReqMsg(req);
        NetService n = netService;
        if (n != null) {
            n.sendNetMsg(find_msg2);
        }
        return sn;
    }

    /**
     * Sends CID 52011 to fetch the fence keys for one watch; the reply is CID 52012. It uses
     * netService without a null check, so it may only be called after binding, as on the binding
     * thread.
     */
    private void requestEFenceKeys(String eid) {
        MyMsgData find_msg = new MyMsgData();
        find_msg.setCallback(this);
        JSONObject PL = new JSONObject();
        PL.put("EID", eid);
        find_msg.setReqMsg(app.obtainCloudMsgContent(52011, PL));
        netService.sendNetMsg(find_msg);
    }

    /**
     * Marks every optional tab as absent before initTabs rebuilds the list and assigns the indexes
     * again.
     */
    private void resetTabIndexes() {
        messageTabIndex = -1;
        shopTabIndex = -1;
        settingTabIndex = -1;
    }

    /**
     * Cancels the pending runnable that would show the permission-use note, then dismisses the
     * note itself. Used when a permission has been denied permanently.
     */
    private void closePendingShowUseRunnable() {
        if (pendingUseRunnable != null && handler != null) {
            handler.removeCallbacks(pendingUseRunnable);
            pendingUseRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(authUseDialog);
    }

    /**
     * Lazily creates the overlay. Its close button increments the stored close count before
     * hiding, so the first close lets it come back only after the 7-day check in
     * needRecommendViewShow, and a second close keeps it hidden until a newer config version
     * resets the count.
     */
    private void showRecommendAppView() {
        if (recommendAppView == null) {
            recommendAppView = new RecommendAppView(this);
            recommendAppView.setOnClose(new RecommendAppView.CloseListener() {
                @Override
                public void onClose() {
                    String eid = app.getCurUser().getFocusWatch().getEid();
                    int closeCount = app.getIntValue(eid + "recommend_app_check_close_count", 0);
                    app.setValue(eid + "recommend_app_check_close_count", (closeCount + 1));
                    hideRecommendView();
                }
            });
        }
        if (!recommendViewAdded) {
            // Added as a full-size child, so it covers the whole root layout until it is closed.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            recommendContainer.addView(recommendAppView, lp);
            recommendViewAdded = true;
        }
    }

    /**
     * Falls back to tab 0 when there is no settings tab.
     */
    private int getSettingTabIndexOrZero() {
        if (settingTabIndex < 0) {
            return 0;
        }
        return settingTabIndex;
    }

    private void checkForegroundService() {
        // The label "MainActivity onResume" is passed as the caller tag, although handleResume can
        // also run from onTopResumedActivityChanged.
        ForegroundServiceManager.checkAndStartForegroundService(this, "MainActivity onResume");
    }

    /**
     * Falls back to tab 0 when there is no shop tab.
     */
    private int getShopTabIndexOrZero() {
        if (shopTabIndex < 0) {
            return 0;
        }
        return shopTabIndex;
    }

    /**
     * Runs the CMCC album status check 200 ms later on the main looper. It is scheduled from
     * onCreate and onRestart, and runs only when the focused watch supports the album and its
     * version control value for the config's CMCC type is "1".
     */
    private void scheduleCmccCheck() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WatchData watchData = app.getCurUser().getFocusWatch();
                if (watchData == null) return;
                if (AlbumPointUtil.isCmccWatchSupported(app, watchData.getEid())) {
                    String verTXX = app.getVerTxx(watchData, false);
                    if ("1".equals(app.getVerControlValue(verTXX, app.getCurWatchConfigData().getCmcc_type()))) {
                        checkCmccStatus(watchData);
                    }
                }
            }
        }, 200);
    }

    /**
     * Sends CID 70131 with optype 2 and sub_action 205 for one contact id on the watch. The CID
     * 70142 re-add path uses it on the user's own existing contact entry before sending a new add
     * request.
     */
    private int sendContactOpRequest(String SEID, String gid, String cid) {
        MyMsgData find_msg2 = new MyMsgData();
        find_msg2.setCallback(this);
        JSONObject PL2 = new JSONObject();
        PL2.put("GID", gid);
        PL2.put("EID", SEID);
        PL2.put("id", cid);
        PL2.put("optype", 2);
        PL2.put("sub_action", 205);
        int sn = TimeUtil.generateMsgSN();
        JSONObject req = CloudBridgeUtil.obtainCloudMsgContent(70131, sn, myApp.getToken(), PL2);
        find_msg2.setReqMsg(req);
        NetService n = netService;
        if (n != null) {
            n.sendNetMsg(find_msg2);
        }
        return sn;
    }

    /**
     * Shows the CMCC authorization dialog once per watch, only to an admin of a supported watch.
     * The flag is saved before the dialog opens, so it is not shown again even if the user
     * dismisses it at once.
     */
    private void checkCmccFirstBinding() {
        WatchData watchData = app.getCurUser().getFocusWatch();
        if (AlbumPointUtil.isCmccWatchSupported(app, watchData.getEid())) {
            String verTXX = app.getVerTxx(watchData, false);
            if ("1".equals(app.getVerControlValue(verTXX, app.getCurWatchConfigData().getCmcc_type()))) {
                if (!app.getBoolValue("cmcc_first_binding_show" + watchData.getEid(), false) && app.getCurUser().isMeAdminByWatch(watchData)) {
                    app.setValue("cmcc_first_binding_show" + watchData.getEid(), true);
                    showCmccAuthDialog(watchData);
                }
            }
        }
    }

    /**
     * Drops the pending video-call SN, sends a sub_action 117 end-to-end message carrying the same
     * SN back to the watch through the app's service with a 30000 timeout, and resets the app's
     * call state to 0.
     */
    private void replyVideoCall(int sn, String seid) {
        myApp.removeVideoCallSN(sn);
        JSONObject result = new JSONObject();
        result.put("sub_action", 117);
        result.put("SEID", myApp.getCurUser().getEid());
        result.put("SN", sn);
        myApp.getNetService().sendE2EMsg(seid, TimeUtil.generateMsgSN(), result, 30000, true, null);
        app.callState = 0;
    }

    /**
     * Reads the system Global setting "always_finish_activities", the developer option that
     * destroys each activity as soon as the user leaves it. When it is 1, a dialog offers to open
     * the developer settings through the APPLICATION_DEVELOPMENT_SETTINGS action; the left button
     * only closes the dialog.
     */
    private void showDeveloperOptionsDialog() {
        if (Settings.Global.getInt(getContentResolver(), "always_finish_activities", 0) == 1) {
            new MiCustomDialog.Builder(this)
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setTitle(getString(2131887798))
                    .setTvContent(getString(2131888670))
                    .setLeftText(getString(2131890114))
                    .setRightText(getString(2131887848))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                            startActivity(intent);
                        }

                        @Override
                        public void onItemClick(@NonNull Object selectItem) {
                        }

                        @Override
                        public void onLeftClick() {
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Sends CID 70141 to fetch the contact list of one watch. The CID 70142 reply may prompt the
     * user to add their own number.
     */
    private void sendGetContactReq(String eid) {
        MyMsgData msg = new MyMsgData();
        msg.setCallback(this);
        JSONObject PL = new JSONObject();
        PL.put("EID", eid);
        JSONObject CloudMsgContent = CloudBridgeUtil.obtainCloudMsgContent(
                70141,
                TimeUtil.generateMsgSN(),
                app.getToken(),
                PL
        );
        msg.setReqMsg(CloudMsgContent);
        NetService n = netService;
        if (n != null) {
            n.sendNetMsg(msg);
        }
    }

    /**
     * Warns about at most one watch that has not reported for a while, and checks no more than
     * once per 86,400,000 ms as measured by TimeUtil.getChatTime on the saved show time. Among
     * watches whose battery timestamp is at least 7 days old, it picks the one with the smallest
     * day interval. For example, intervals of 3, 9 and 12 days select the watch at 9.
     */
    private void checkLongTimeNoUse() {
        if (app.getCurUser() == null || app.getCurUser().getWatchList() == null) return;
        String noUseTime = app.getStringValue("show_longtime_no_use", "");
        if (!TextUtils.isEmpty(noUseTime)) {
            long time = TimeUtil.getChatTime(noUseTime);
            if (time <= 86400000L) {
                return;
            }
        }
        int max_interval = Integer.MAX_VALUE;
        String batteryTs;
        WatchData unUsedWatchData = null;
        for (WatchData watchData : app.getCurUser().getWatchList()) {
            batteryTs = app.getStringValue(watchData.getEid() + "battery_timestamp", "");
            if (!TextUtils.isEmpty(batteryTs)) {
                int interval = TimeUtil.getDayInterval(batteryTs);
                LogUtil.e("watchnotUse:" + batteryTs + ":" + interval + ":" + watchData.getEid() + ":" + watchData.getImei());
                if (interval >= 7 && interval < max_interval) {
                    max_interval = interval;
                    unUsedWatchData = watchData;
                }
            }
        }
        if (unUsedWatchData == null) return;
        // The show time is saved before the dialog is built, so the next check is throttled even
        // if the dialog never reaches the screen.
        app.setValue("show_longtime_no_use", TimeUtil.getTimeStampLocal());

        new MiCustomDialog.Builder(this)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setOnlyBotton(true)
                .setTitle(getString(2131888849))
                .setTvContent(getString(2131888848, unUsedWatchData.getNickname(), max_interval))
                .setLeftText(getText(2131887518).toString())
                .create()
                .show();
    }

    /**
     * Sends a raw CID 10021 message with the session token as SID and no callback, so any reply is
     * ignored. It is called just before the local logout when the privacy update is refused.
     */
    private void sendLogoutRequest() {
        MyMsgData msg = new MyMsgData();
        msg.setCallback(null);
        int sn = TimeUtil.generateMsgSN();
        JSONObject object = new JSONObject();
        object.put("CID", 10021);
        if (myApp.getToken() != null) {
            object.put("SID", myApp.getToken());
        }
        object.put("SN", sn);
        msg.setReqMsg(object);
        myApp.getNetService().sendNetMsg(msg);
    }

    /**
     * Initialises both map providers. It is called when the permission request with code 1 is
     * granted.
     */
    private void initMap() {
        MapProviderManager.getInstance().init(getApplicationContext(), MapConstant.MapProvider.AMAP);
        MapProviderManager.getInstance().init(getApplicationContext(), MapConstant.MapProvider.BDMAP);
    }

    /**
     * Starts NetService again if the app lost its reference. Exceptions are only logged so
     * onResume can continue.
     */
    private void checkNetServiceOnResume() {
        // 检查NetService是否已启动，如果没有则启动它
        try {
            if (app.getNetService() == null) {
                LogUtil.e("MainActivity", " onResume: NetService is null, attempting to start");
                app.startNetStervice();
            }
        } catch (Exception e) {
            LogUtil.e("MainActivity", " onResume: Error checking NetService - " + e.getMessage());
        }
    }

    /**
     * May be called from the OkHttp callback thread in checkCmccStatus, so the dialog is built on
     * the UI thread, and not at all once the activity is finishing. The popup time is saved only
     * when the dialog actually shows, and the 14-day re-prompt in checkCmccStatus measures from
     * it.
     */
    private void showCmccAuthDialog(WatchData watchData) {
        if (watchData == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                Dialog dialog = new BindConfirmDialog(MainActivity.this, watchData.getEid(), app, new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil3.show(app, getString(2131887266));
                    }
                }, null);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        app.setValue(watchData.getEid() + "cmcc_auth_dialog_popup_time", TimeUtil.getTimeStampLocal());
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * If checkNeedGetNewFuncUpdate returns true, nothing more happens here. Otherwise the stored
     * new-function info, which may be null, is passed on to download its image.
     */
    private void checkNewFunctionUpdate() {
        if (app.checkNeedGetNewFuncUpdate()) return;
        else {
            String info = app.getStringValue("share_pref_new_function_info", null);
            app.downNewFunctionImage(info);
        }
    }

    /**
     * Logs, then asks InterstitialAdManager to show an interstitial on this activity. It does
     * nothing when the app reference is null.
     */
    private static void notifyForeground(BralalorApp app, Activity activity) {
        LogUtil.e("XunAdInteractionSplash Foreground.");
        if (app == null) return;
        InterstitialAdManager.showInterstitial(app, activity);
    }

    /**
     * Asks the cloud whether the user, or any watch the user administers, has privacy terms still
     * to accept. The app-wide isPrivacyRequested flag is set before the request, so later calls
     * return early while it stays set. The reply either starts a migration status check when
     * nothing is pending, or shows an accept/refuse dialog.
     */
    private void checkNewPrivacyUpdate() {
        if (myApp.getCurUser() == null) {
            return;
        }
        if (myApp.getNetService() == null) {
            return;
        }
        if (app.isPrivacyRequested) {
            return;
        }
        app.isPrivacyRequested = true;
        LogUtil.e("MainActivity checkNewPrivacyUpdate");
        myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Starting privacy update check");
        // The request carries type 1, the user's eid, the stored app version and one entry per
        // administered watch with its eid, device type, stored watch version and SN. For example,
        // a user with one administered watch gives a devices array with one entry.
        int ver = myApp.getIntValue("app_ver", 0);
        JSONObject object = new JSONObject();
        object.put("type", 1);
        object.put("uid", myApp.getCurUser().getEid());
        object.put("ver", ver);
        JSONArray array = new JSONArray();
        if (!myApp.getWatchList().isEmpty()) {
            for (WatchData watchData : myApp.getWatchList()) {
                if (!myApp.getCurUser().isMeAdminByWatch(watchData)) continue;
                JSONObject device = new JSONObject();
                device.put("eid", watchData.getEid());
                device.put("deviceType", watchData.getDeviceType());
                int deviceVer = myApp.getIntValue("watch_ver" + watchData.getQrStr(), 0);
                device.put("ver", deviceVer);
                device.put("sn", watchData.getMachSn());
                array.add(device);
            }
        }
        object.put("devices", array);
        myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Request info - AppVer: " + ver + ", UserEid: " + myApp.getCurUser().getEid() + ", DeviceCount: " + array.size() + ", Request: " + object.toJSONString());
        LogUtil.e("MainActivity: Sending privacy update request - " + object.toJSONString());
        new CloudApi2
                .Builder()
                .build()
                .checkPrivacyUpdate(object.toJSONString(), myApp.getNetService().getEncryptKey(), myApp.getToken(), new ResultCallback<PrivacyUpdateV2Info>() {

                    @Override
                    public void onCallBack(PrivacyUpdateV2Info privacyUpdateInfo) {

                        LogUtil.e("MainActivity: Privacy update response received - privacyUpdateInfo: " + (privacyUpdateInfo != null ? "not null" : "null") +
                                ", deviuid: " + (privacyUpdateInfo != null && privacyUpdateInfo.getDeviuid() != null ? privacyUpdateInfo.getDeviuid().size() : "null") +
                                ", devices: " + (privacyUpdateInfo != null && privacyUpdateInfo.getDevices() != null ? privacyUpdateInfo.getDevices().size() : "null"));
                        myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Response received - privacyUpdateInfo: " + (privacyUpdateInfo != null ? "not null" : "null"));
                        if (privacyUpdateInfo != null) {
                            myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Response details - deviuid size: " + (privacyUpdateInfo.getDeviuid() != null ? privacyUpdateInfo.getDeviuid().size() : "null") +
                                    ", devices size: " + (privacyUpdateInfo.getDevices() != null ? privacyUpdateInfo.getDevices().size() : "null"));
                        }
                        // Both lists must be present. If either is null, the code skips to the
                        // last check below and shows no dialog.
                        if (privacyUpdateInfo != null && privacyUpdateInfo.getDeviuid() != null && privacyUpdateInfo.getDevices() != null) {
                            LogUtil.e("PersonAlAuth:" + privacyUpdateInfo);
                            myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Privacy update info: " + privacyUpdateInfo.toString());
                            // When neither the user nor any device has pending terms, only the
                            // migration bind status is requested.
                            if (privacyUpdateInfo.getDevices().size() <= 0 && privacyUpdateInfo.getDeviuid().size() <= 0) {
                                LogUtil.e("MainActivity migrate 2 ");
                                BralalorEvdevanMigrate.requesBindStatusFromCloud(app, MainActivity.this, new BralalorEvdevanMigrate.OnConfirmClick() {
                                    @Override
                                    public void onConfirm() {
                                        if (BralalorEvdevanMigrate.isDeviceInMigrateList(app, app.getCurUser().getFocusWatch().getEid())) {
                                            return;
                                        }
                                        if (!app.getCurUser().getWatchList().isEmpty()) {
                                            for (int i = 0; i < app.getCurUser().getWatchList().size(); i++) {
                                                if (BralalorEvdevanMigrate.isDeviceInMigrateList(app, ((WatchData) app.getCurUser().getWatchList().get(i)).getEid())) return;
                                            }
                                        }
                                    }
                                });
                            } else {
                                myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Privacy update needed - checking if dialog should be shown");
                                // The static flag stops a second dialog when another check, or
                                // another instance, is already showing it.
                                if (privacyDialogShowing) {
                                    myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Privacy dialog already showing, skip");
                                    return;
                                }
                                if (PhotoThumbnailLoader.isActivityGone(MainActivity.this)) {
                                    return;
                                }
                                privacyDialogShowing = true;
                                myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Showing privacy update dialog");
                                DialogUtil.CustomUpdateInfoDialog(MainActivity.this, getString(2131890093), privacyUpdateInfo, new DialogClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: User refused privacy update dialog");
                                        // Refusing logs the user out through the cloud and
                                        // locally, then deletes the stored access token, user ids
                                        // and NFC sync value, so the next start needs a fresh
                                        // login.
                                        privacyDialogShowing = false;
                                        sendLogoutRequest();
                                        myApp.doLogout("do not agree privacy update!");
                                        myApp.clearCfgUpdateTime();
                                        myApp.deletValue("accessToken");
                                        myApp.deletValue("userId");
                                        myApp.deletValue("find_account_user_id");
                                        myApp.deletValue("nfc_sync");
                                    }
                                }, getString(2131891846), new DialogClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: User agreed privacy update dialog");
                                        privacyDialogShowing = false;
                                        // Agreeing reports state 1 together with each accepted
                                        // file version. Each deviuid entry becomes an object
                                        // mapping its private key to its version parsed as an int;
                                        // for example, a key P with version "3" gives {"P":3}. A
                                        // version that does not parse is caught, and an empty
                                        // object is still added.
                                        JSONObject object = new JSONObject();
                                        object.put("state", 1);
                                        object.put("uid", app.getCurUser().getEid());
                                        object.put("loginstate", 1);
                                        JSONArray array = new JSONArray();
                                        if (privacyUpdateInfo.getDeviuid() != null && privacyUpdateInfo.getDeviuid().size() > 0) {
                                            for (PrivacyUpdateV2Info.PrivacyUpdateDetailInfo updateInfo : privacyUpdateInfo.getDeviuid()) {
                                                JSONObject object2 = new JSONObject();
                                                try {
                                                    object2.put(updateInfo.getPrviate(), Integer.parseInt(updateInfo.getVer()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                array.add(object2);
                                            }
                                        }
                                        object.put("file", array);
                                        JSONArray array2 = new JSONArray();
                                        // For each watch the user administers, only the device
                                        // entries whose eid matches that watch go into its own
                                        // file array, together with its SN and stored version.
                                        for (WatchData watchData : app.getWatchList()) {
                                            if (!app.getCurUser().isMeAdminByWatch(watchData)) continue;
                                            JSONObject object3 = new JSONObject();
                                            object3.put("eid", watchData.getEid());
                                            object3.put("deviceType", watchData.getDeviceType());
                                            JSONArray array3 = new JSONArray();
                                            if (privacyUpdateInfo.getDevices() != null && privacyUpdateInfo.getDevices().size() > 0) {
                                                for (PrivacyUpdateV2Info.PrivacyUpdateDetailInfo updateInfo : privacyUpdateInfo.getDevices()) {
                                                    if (updateInfo.getEid().equals(watchData.getEid())) {
                                                        JSONObject object4 = new JSONObject();
                                                        try {
                                                            object4.put(updateInfo.getPrviate(), Integer.parseInt(updateInfo.getVer()));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        array3.add(object4);
                                                    }
                                                }
                                            }
                                            object3.put("file", array3);
                                            object3.put("sn", watchData.getMachSn());
                                            int watch_ver = myApp.getIntValue("watch_ver" + watchData.getQrStr(), 0);
                                            object3.put("ver", watch_ver);
                                            array2.add(object3);
                                        }
                                        object.put("devices", array2);
                                        LogUtil.e("mainActivity PersonAlAuth" + object.toJSONString());
                                        myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Sending privacy state update request: " + object.toJSONString());
                                        new CloudApi2.Builder().build().updatePrivacyState(object.toJSONString(), app.getNetService().getEncryptKey(), app.getToken(), new ResultCallback<BaseRcResponse>() {
                                            @Override
                                            public void onCallBack(BaseRcResponse response) {
                                                myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Privacy state update response - RC: " + response.getRC());
                                                // Only RC 1 records locally that the new privacy
                                                // version was agreed to. Any other RC leaves the
                                                // flag unchanged and nothing retries.
                                                if (response.getRC() == 1) {
                                                    myApp.setValue("share_pref_privacy_new_version_agreed", true);
                                                    LogUtil.e("MainActivity: Privacy update agreed, set local flag to 1 and new version agreed to true");
                                                    myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: Privacy update agreed, set local flag to 1 and new version agreed to true");
                                                }
                                            }
                                        });
                                        LogUtil.e("MainActivity migrate 1 ");
                                        BralalorEvdevanMigrate.requesBindStatusFromCloud(app, MainActivity.this, new BralalorEvdevanMigrate.OnConfirmClick() {
                                            @Override
                                            public void onConfirm() {
                                                if (BralalorEvdevanMigrate.isDeviceInMigrateList(app, app.getCurUser().getFocusWatch().getEid())) {
                                                    return;
                                                }
                                                if (!app.getCurUser().getWatchList().isEmpty()) {
                                                    for (int i = 0; i < app.getCurUser().getWatchList().size(); i++) {
                                                        if (BralalorEvdevanMigrate.isDeviceInMigrateList(app, ((WatchData) app.getCurUser().getWatchList().get(i)).getEid())) return;
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }, getString(2131887298)).show();
                            }
                            return;
                        }
                        // Reached when the reply or one of its lists is null. It only writes a log
                        // line.
                        if (myApp.isAutoLogin() && myApp.getCurUser() != null) {
                            myApp.sdcardLogNoEncrypt("MainActivity checkNewPrivacyUpdate: No privacy update, but ensure upgrade user privacy state");
                        }
                    }
                });
    }

    /**
     * The app update check runs first: if handleUpdateInfo returns 0 or less, checkUpdateIfTimeout
     * checks whether it is time to ask again. The watch firmware update check follows only when a
     * current user and focus watch exist.
     */
    private void startCheckUpdate() {
        LogUtil.e("startCheckUpdate");
        if (UpdateDialogs.handleUpdateInfo(app, this, true) <= 0) {
            UpdateDialogs.checkUpdateIfTimeout(app, true);
        }
        if (app.getCurUser() == null) return;
        if (app.getCurUser().getFocusWatch() == null) return;
        LogUtil.e("startCheckUpdate watch");
        app.checkNeedUpdateWatch(this, true, app.getCurUser().getFocusWatch());
    }

    /**
     * Finishes the activity on the quit event and on both unbind events, so a CID 20062 reply that
     * still leaves watches also closes this screen.
     */
    private void onQuitEvent(ConnectEvent event) {
        String act = event.getEventName();
        if (act.equals("bralalor.quit")) {
            finish();
        } else if (act.equals("com.evdevan.xun.action.unbind.resetwatch")) {
            finish();
        } else if (act.equals("com.evdevan.xun.action.unbind.otherwatch")) {
            finish();
        }
    }

    /**
     * Handles the other "connect" events. Each matching branch returns, so an event name is
     * handled by at most one branch.
     */
    private void onConnectEvent(ConnectEvent event) {
        String act = event.getEventName();
        // Any new group, private or notice message only triggers a recount of the unread badges.
        if (act.equals("com.evdevan.xun.action.receive.group.message.notify") ||
                act.equals("com.evdevan.xun.action.receive.private.message.notify") ||
                act.equals("com.evdevan.xun.acion.notice.msg") ||
                act.equals("com.evdevan.xun.action.update.new.message.notice")) {
            refreshUnreadBadges();
            return;
        }
        if (act.equals("action_keep_live_video_call_remind") || act.equals("action_keep_live_message_no_receive")) {
            LogUtil.e("Keep_alive:mainActivity:" + act + ":" + app.isCurrentRunningForeground);
            app.sdcardLog("Keep_alive:mainActivity:" + act + ":" + app.isCurrentRunningForeground);
            // Both reminder checks run against the top activity from ActivityUtils, which may not
            // be this one.
            KeepAliveRemindUtil.isOpenVideoCallRemindDialog(app, ActivityUtils.getTopActivity());
            KeepAliveRemindUtil.isOpenMessageNotReceiveDialog(app, ActivityUtils.getTopActivity());
            return;
        }
        if (act.equals("com.evdevan.xun.action.broast.discovery.warn")) {
            // The extra is JSON with updateTime and size. For example, {"updateTime":"T","size":4}
            // passes 4 to updateMessageBadge. Malformed JSON is caught and logged.
            String warnInfo = event.getStringExtra("discovery_warn_info");
            if (warnInfo == null || warnInfo.equals("")) {
                return;
            }
            try {
                org.json.JSONObject warnJson = new org.json.JSONObject(warnInfo);
                String updateTime = warnJson.getString("updateTime");
                int count = warnJson.getInt("size");
                LogUtil.e("updateTime+size:" + updateTime + ":" + count);
                updateMessageBadge(count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        if (act.equals("com.evdevan.xun.action.get.offline.chat.msg")) {
            ArrayList<WatchData> watchList = new ArrayList<>(app.getWatchList());
            for (WatchData watchData : watchList) {
                // As on the binding thread, the current watch config's trace switch decides
                // whether trace mode is requested for each watch.
                if (app.getCurWatchConfigData().getSwitch_trace()) {
                    requestTraceMode(watchData.getEid(), watchData.getFamilyId());
                }
            }
            return;
        }
        if (act.equals("com.evdevan.xun.action.watch.upgrade.result")) {
            // The upgrade result dialog is skipped while the system update screen is open.
            if (!app.getIsSystemUpdateActivityOpen()) {
                try {
                    boolean checkWhenStart = event.getBooleanExtra("checkWhenStart", false);
                    app.showWatchUpdateResult(MainActivity.this, false, checkWhenStart);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (act.equals("com.evdevan.xun.action.broast.sensor.steps")) {
            String sensorInfo = event.getStringExtra("sensor_steps");
            String sensorType = event.getStringExtra("sensor_type");
            // Only sensor type "0" is handled. The phone's step count is computed from the first
            // reading, then sent for every watch's ranking query.
            if (!sensorType.equals("0")) {
                return;
            }
            String phoneSteps = StepsUtil.getPhoneStepsByFirstSteps(app, sensorInfo);
            LogUtil.e("phoneSteps:" + phoneSteps);
            ArrayList<WatchData> watchList = new ArrayList<>(app.getWatchList());
            for (WatchData watchData : watchList) {
                StepsUtil.getRanksDataFromCloud(app, "0", watchData.getEid(), phoneSteps);
            }
            return;
        }

        // A cloud bridge state change, or the service-ready event posted after binding, re-checks
        // missing contacts and asks about privacy updates again. The privacy check stops early
        // once its app-wide flag is set.
        if (act.equals("com.evdevan.xun.action.cloud.bridge.state.change") || act.equals("com.evdevan.xun.action.band.netservice.is.ok")) {
            LogUtil.e("MainActivity onResume observe checkUserGid ----" + act);
            checkWatchContacts();
            app.sdcardLogNoEncrypt("MainActivity: Received cloud bridge state change, checking privacy update");
            checkNewPrivacyUpdate();
            return;
        }
        if (act.equals("com.evdevan.xun.action.bind.main.change")) {
            // Jumps back to the map tab and keeps the tab highlight in step with the pager.
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                tabAdapter.setSelectedPosition(viewPager.getCurrentItem());
            }
            return;
        }
        if (act.equals("com.evdevan.xun.appstore.download")) {
            String watchEid = event.getStringExtra("watchEid");
            // The watch-face shop status is refreshed only when the download text contains 表盘. The
            // privacy check then runs for any app-store download event.
            if (event.getStringExtra("appstore_download").contains("表盘")) {
                checkDialShopStatus(app.getCurUser().queryWatchDataByEid(watchEid));
            }
            app.sdcardLogNoEncrypt("MainActivity: Received cloud bridge state change, checking privacy update");
            checkNewPrivacyUpdate();
        }
    }

    /**
     * Does nothing while notifications are enabled. On the first launch with them off, it shows a
     * one-button dialog and clears "is_first_open", so that dialog shows once. On later launches
     * it shows a two-button dialog with a "don't remind" checkbox, until the user confirms with
     * the box ticked.
     */
    private void checkNotificationPermission() {
        if (NotificationUtils.checkNotificationAbled(this)) return;
        if (app.getBoolValue("is_first_open", true)) {
            app.setValue("is_first_open", false);
            BottomSelectorDialog<Object> dialog = new MiCustomDialog.Builder(this)
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setTitle(getString(2131886117))
                    .setTvContent(getString(2131886118))
                    .setOnlyBotton(true)
                    .setRightText(getText(2131890930).toString())
                    .setTvIsCenter(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            NotificationUtils.requestNotificationPermission(MainActivity.this, NotificationUtils.mPermissionReqCode);
                        }

                        @Override
                        public void onItemClick(@NonNull Object selectItem) {
                        }

                        @Override
                        public void onLeftClick() {
                        }
                    })
                    .create();
            // Saved so dismissCurrentDialog can close it in onDestroy.
            currentDialog = dialog;
            dialog.show();
        } else if (!app.getBoolValue("notice_is_not_remind", false)) {
            XunBottomNormalDialog notificationDialog = new XunBottomNormalDialog(
                    this,
                    getString(2131886117),
                    null,
                    false,
                    16.0f,
                    getString(2131887298),
                    getString(2131886966)
            );

            notificationDialog.setSubtitleVisible(false);
            notificationDialog.setItemHintVisible(false);
            notificationDialog.setIconVisible(false);

            ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();
            items.add(new XunBottomNormalDialog.DialogItem(getString(2131886118), null));
            notificationDialog.setItems(items);

            notificationDialog.setCheckboxDesc(getString(2131887506));
            notificationDialog.setCheckboxVisible(true);
            notificationDialog.setCheckboxChecked(false);

            // Cancel only dismisses. Confirm also requests the permission and saves the checkbox
            // state.
            notificationDialog.setCancelCallback(() -> dismissNotificationDialog(notificationDialog));
            notificationDialog.setConfirmCallback(() -> onNotificationDialogConfirm(notificationDialog));

            currentDialog = notificationDialog;
            notificationDialog.show();
        }
    }

    /**
     * Updates the discovery count on the message tab only when that index is set and the adapter
     * exists; otherwise it does nothing.
     */
    private void updateMessageBadge(int count) {
        int actualIndex = messageTabIndex;
        if (actualIndex >= 0 && tabAdapter != null) {
            tabAdapter.setDiscoveryCount(actualIndex, count, isAutoLoginEnabled());
        }
    }

    /**
     * 检查是否有小寻手表，判断联系人是否为空，有空则弹出显示
     */
    private void checkWatchContacts() {
        // existed becomes true only when shouldSelectEvdevanWatch returns true and a watch with
        // brand type "EVDEVAN" is found. Without that, only the contact requests below are sent.
        boolean existed = false;
        if (app.getCurUser().getWatchList() != null
                && !app.getCurUser().getWatchList().isEmpty()) {
            LogUtil.e("MainActivity onResume checkUserGid ----");
            boolean shouldSelect = shouldSelectEvdevanWatch();
            for (int i = 0; i < app.getCurUser().getWatchList().size(); i++) {
                WatchData watchData = (WatchData) app.getCurUser().getWatchList().get(i);
                if (shouldSelect && !existed && "EVDEVAN".equals(watchData.getBrandType())) {
                    evdevanWatch = watchData;
                    existed = true;
                }
                // Watches that are not 102 devices and have no stored private group id get a
                // contact request. The CID 70142 reply may then ask the user to add their number.
                if (!watchData.isDevice102()) {
                    String watchPrivateGid = app.getWatchPrivateGid(watchData.getEid());
                    if ((watchPrivateGid == null || watchPrivateGid.isEmpty()) && watchData.getEid() != null) {
                        LogUtil.e("MainActivity onResume sendGetContactReq ----");
                        sendGetContactReq(watchData.getEid());
                    }
                }
            }
        }
        if (existed) {
            String desc = getString(2131889059, evdevanWatch.getNickname());
            // Admins go through the group flow via requestFamilyGroup, whose CID 20062 reply
            // dismisses the loading dialog. Other users go through the contact re-add flow via
            // sendGetAllContactReq. Both buttons show the loading dialog, which the back key and
            // outside touches cannot close.
            if (getMyApp().getCurUser().isMeAdminByWatch(evdevanWatch)) {
                final WatchData watch = evdevanWatch;
                new MiCustomDialog.Builder(this)
                        .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                        .setTitle(getText(2131889060).toString())
                        .setTvContent(desc)
                        .setOnlyBotton(true)
                        .setTouchOutsideCancel(false)
                        .setRightText(getText(2131891235).toString())
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                requestFamilyGroup(watch.getFamilyId());
                                if (!loadingDialog.isShowing()) {
                                    loadingDialog.setBackKeyEnabled(false);
                                    loadingDialog.setTouchOutsideCancelable(false);
                                    loadingDialog.updateState(1, getString(2131891245));
                                    loadingDialog.show();
                                }
                            }

                            @Override
                            public void onItemClick(@NonNull Object selectItem) {
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        })
                        .create()
                        .show();
            } else {
                new MiCustomDialog.Builder(this)
                        .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                        .setTitle(getText(2131889060).toString())
                        .setTvContent(desc)
                        .setOnlyBotton(true)
                        .setTouchOutsideCancel(false)
                        .setRightText(getText(2131891235).toString())
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                runAllContactRequest();
                                if (!loadingDialog.isShowing()) {
                                    loadingDialog.setBackKeyEnabled(false);
                                    loadingDialog.setTouchOutsideCancelable(false);
                                    loadingDialog.updateState(1, getString(2131891245));
                                    loadingDialog.show();
                                }
                            }

                            @Override
                            public void onItemClick(@NonNull Object selectItem) {
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Called from onDestroy so no tracked dialog window outlives the activity. The field is
     * cleared afterwards, so a second call does nothing.
     */
    private void dismissCurrentDialog() {
        if (currentDialog == null) return;

        if (currentDialog instanceof BottomSelectorDialog) {
            ((BottomSelectorDialog<?>) currentDialog).dismissIfShowing();
        } else if (currentDialog instanceof XunBottomNormalDialog) {
            ((XunBottomNormalDialog) currentDialog).dismiss();
        }

        currentDialog = null;
    }

    /**
     * Sends the full contact request for evdevanWatch and drops the returned SN.
     */
    private void runAllContactRequest() {
        sendGetAllContactReq();
    }

    /**
     * Fetches recommendation data on the IO scheduler and stores a non-empty result per eid on the
     * main thread. onComplete then shows the overlay if needRecommendViewShow allows it and cached
     * data exists, so an empty fetch can still show the data cached earlier.
     */
    private void runRecommendAppProcess() {
        String eid = app.getCurUser().getFocusWatch().getEid();
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // An empty result emits nothing and completes, so the stored data is left
                        // unchanged.
                        String ret = fetchRecommendAppData();
                        if (ret != null && !ret.equals("")) {
                            e.onNext(ret);
                        } else {
                            LogUtil.e("doRecommendAppProcess ret is empty.");
                        }
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String ret) {
                        app.setValue(eid + "recommend_app_data", ret);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        if (needRecommendViewShow()) {
                            String recommendData = app.getStringValue(eid + "recommend_app_data", "");
                            if (recommendData != null && !recommendData.equals("")) {
                                showRecommendAppView();
                            }
                        }
                    }
                });
    }

    /**
     * Gives the tab adapter the list width so it can size the tabs. Before layout the width is 0,
     * so the container's width is used instead, and if both are 0 nothing changes. It is posted
     * from onCreate, initTabs and configuration or multi-window changes so it runs after layout.
     */
    private void adjustTabLayout() {
        if (tabListView == null || tabAdapter == null) return;
        int listWidth = tabListView.getWidth();
        if (listWidth <= 0) {
            listWidth = recommendContainer != null ? recommendContainer.getWidth() : 0;
        }
        if (listWidth <= 0) return;
        tabAdapter.setListWidth(listWidth);
        tabListView.requestLayout();
    }

    /**
     * Asks OfflineFindManager to prepare the focused watch's data when needed. Any exception is
     * swallowed so onResume continues.
     */
    private void checkFocusWatchOnStart() {
        try {
            WatchData focusWatchData = app.getCurUser().getFocusWatch();
            if (focusWatchData == null) return;
            OfflineFindManager.Companion.getInstance(this).ensureTripletIfNeeded(focusWatchData);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the phone step sensor in mode "0" only when the user has at least one watch.
     */
    private void initStepSensor() {
        if (!CommonUtil.isHaveWatchList(app)) {
            return;
        }
        StepsUtil.initSensor(this, "0");
    }

    /**
     * Adds up the new notice counts of families that have at least one watch and pushes that sum
     * to the message fragment's badge. It returns the app's total unread message count, a separate
     * figure. For example, two families with 2 and 3 new notices set the fragment badge to 5,
     * whatever the app total is.
     */
    private int countUnreadMessages() {
        MyUserData user = app.getCurUser();
        if (user == null || app.getCurUser().getFamilyList() == null) {
            return 0;
        }
        int totalNewCount = 0;
        for (int i = 0; i < app.getCurUser().getFamilyList().size(); i++) {
            if (((FamilyData) app.getCurUser().getFamilyList().get(i)).getWatchlist().size() != 0) {
                String gid = ((FamilyData) app.getCurUser().getFamilyList().get(i)).getFamilyId();
                totalNewCount += app.getNewNoticeMsgCount(gid);
            }
        }
        if (messageFragment != null) {
            messageFragment.updateBadgeCount(totalNewCount);
        }

        int realCount = app.getTotalUnreadMsgCount();
        return realCount;
    }

    /**
     * 检查是否需要显示 VoLTE 提示窗口
     */
    private void checkVolteTips() {
        // When the checker reports hasOpen, the tips dialog is shown and "has_show_volte_tips" is
        // saved. Confirm opens the VoLTE helper; close does nothing.
        VolteChecker.checkVolteTips(app, new VolteCheckCallback() {
            @Override
            public void onResult(boolean hasOpen) {
                if (hasOpen) {
                    VolteChecker.showVolteTipsDialog(MainActivity.this,
                            getString(2131891372),
                            new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    VolteChecker.showVolteHelper(MainActivity.this, app);
                                }

                                @Override
                                public void onClose() {
                                }
                            });
                    app.setValue("has_show_volte_tips", true);
                }
            }
        });
    }

    /**
     * Sets contactRequestSent before sending, so the CID 70142 reply takes the re-add path. It
     * needs evdevanWatch to be set and returns the message SN even when the service is not bound.
     */
    private int sendGetAllContactReq() {
        contactRequestSent = true;
        MyMsgData msg = new MyMsgData();
        msg.setCallback(this);
        JSONObject PL = new JSONObject();
        PL.put("EID", evdevanWatch.getEid());
        int msgSnId = TimeUtil.generateMsgSN();
        JSONObject CloudMsgContent = CloudBridgeUtil.obtainCloudMsgContent(
                70141,
                msgSnId,
                myApp.getToken(),
                PL
        );
        msg.setReqMsg(CloudMsgContent);
        NetService n = netService;
        if (n != null) {
            n.sendNetMsg(msg);
        }
        return msgSnId;
    }

    /**
     * Runs in order: the service-switch query, the icon table refresh, the new-function image and
     * the privacy check. The privacy check returns early here if the service is not yet available,
     * and runs again on the service-ready event.
     */
    private void initOnCreateTasks() {
        checkMiaiService();
        updateIconTable();
        checkNewFunctionUpdate();
        checkNewPrivacyUpdate();
    }

    /**
     * Asks the cloud whether to show the watch-face shop for one watch, sending the device type in
     * clear and the IMEI AES-encrypted under the service's encrypt key (used as key and IV) and
     * Base64-encoded with flag 2 (NO_WRAP). It returns without a request while the service is
     * missing.
     */
    private void checkDialShopStatus(WatchData watchData) {
        JSONObject encryptObject = new JSONObject();
        JSONObject upObject = new JSONObject();
        encryptObject.put("deviceType", watchData.getDeviceType());
        upObject.put("imei", watchData.getImei());
        if (app.getNetService() == null) {
            return;
        }
        encryptObject.put("enVal", Base64.encodeToString(
                AESUtil.encryptAESCBC(upObject.toString(), app.getNetService().getEncryptKey(), app.getNetService().getEncryptKey()), 2));
        encryptObject.put("sid", app.getToken());
        LogUtil.e("getXunDialShop --- getDialShopShowStatus ");
        new CloudApi2.Builder().build().getDialShopStatus(encryptObject.toJSONString(), new ResultCallback<ResponseBody>() {
            @Override
            public void onCallBack(ResponseBody result) {
                try {
                    String resultString = result.string();
                    LogUtil.e("onGetXunDialShopVisible: " + resultString);
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(resultString);
                    // Only code "0000" updates stored state. The fetch time is saved in
                    // yyyyMMddHHmmssSSS form, and the "show" value becomes a boolean flag for each
                    // IMEI.
                    if (Objects.equals((String) jsonObject.get("code"), "0000")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        app.setValue("dial_shop_show_longtime" + watchData.getImei(), DateTimeUtil.formatNow(sdf));
                        JSONObject jo = (JSONObject) JSONValue.parse(jsonObject.get("data").toString());
                        int DIAL_SHOP_SHOW = (int) jo.get("show");
                        int DIAL_SHOP_REDDOTVER_SHOW = (int) jo.get("reddotVer");
                        boolean DIAL_SHOP_SHOW1 = DIAL_SHOP_SHOW != 0;
                        boolean DIAL_SHOP_REDDOTVER_SHOW1 = DIAL_SHOP_REDDOTVER_SHOW != 0;
                        LogUtil.e("onGetXunDialShopVisible:DIAL_SHOP_SHOW " + DIAL_SHOP_SHOW1);
                        LogUtil.e("onGetXunDialShopVisible:DIAL_SHOP_REDDOTVER_SHOW " + DIAL_SHOP_REDDOTVER_SHOW1);
                        app.setValue("dial_shop_show" + watchData.getImei(), DIAL_SHOP_SHOW1);

                        // A reddotVer of 0 turns the red-dot tag off. Any other value turns it on
                        // and saves the version when it changed. For example, stored 3 and
                        // received 5 saves 5 with the tag on, and stored 5 and received 5 only
                        // turns the tag on.
                        if (DIAL_SHOP_REDDOTVER_SHOW == 0) {
                            app.setValue("dial_shop_reddotVer_show_tag" + watchData.getImei(), false);
                        } else {
                            int RedDotVer = app.getIntValue(("dial_shop_reddotVer_show" + watchData.getImei()), 0);
                            if (RedDotVer != DIAL_SHOP_REDDOTVER_SHOW) {
                                app.setValue("dial_shop_reddotVer_show_tag" + watchData.getImei(), true);
                                app.setValue("dial_shop_reddotVer_show" + watchData.getImei(), DIAL_SHOP_REDDOTVER_SHOW);
                            } else {
                                app.setValue("dial_shop_reddotVer_show_tag" + watchData.getImei(), true);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends CID 51011 to fetch the fence list for one watch; the reply is CID 51012. Like
     * requestEFenceKeys, it uses netService directly and needs it bound.
     */
    private void requestEFenceList(String eid) {
        MyMsgData find_msg = new MyMsgData();
        find_msg.setCallback(this);
        JSONObject PL = new JSONObject();
        PL.put("EID", eid);
        JSONObject msgContent1 = app.obtainCloudMsgContent(51011, PL);
        find_msg.setReqMsg(msgContent1);
        netService.sendNetMsg(find_msg);
    }

    /**
     * Fetches a watch's album status. The OkHttp callback runs on a background thread, so dialogs
     * go through runOnUiThread. The reply is decrypted with the service's encrypt key and acted on
     * only for code 1: status 1 may show the join message, status 4 may re-prompt authorization,
     * and status 0 may prompt for authorization.
     */
    private void checkCmccStatus(WatchData watchData) {
        AlbumPointUtil.requestStatus(app, DomainConfig.getInstance().getXunDomainCloudAlbum() + "/v2/statusGet", watchData.getEid(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = AlbumPointUtil.decrypt(response.body().string(), app.getNetService().getEncryptKey());
                LogUtil.e("Cmcc state:" + str);
                if (TextUtils.isEmpty(str)) return;
                JSONObject jsonObject = (JSONObject) JSONValue.parse(str);
                int code = (int) jsonObject.get("code");
                if (code == 1) {
                    JSONObject jo = (JSONObject) jsonObject.get("data");
                    String albumPoint = (String) jo.get("album_point");
                    AlbumPointUtil.saveAlbumPoint(app, watchData.getEid(), albumPoint);
                    int status = (int) jo.get("status");
                    String newAtimeInfo = jo.containsKey("atime") ? (String) jo.get("atime") : "";
                    String oldAtimeInfo = app.getStringValue(watchData.getEid() + "cmcc_atime_info", "");
                    // Uses the same time unit as the 14-day check below, where 1,209,600 = 14 ×
                    // 86,400, so the status 4 re-prompt needs the atime to have moved by more than
                    // 60 of those units.
                    long interval = TimeUtil.compareToDiffForTwoTime(oldAtimeInfo, newAtimeInfo);
                    if (status == 1) {
                        if (!app.getBoolValue("cmcc_first_join_show" + watchData.getEid(), false)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showHeCaiYunMsgDialog(getApplicationContext(), watchData.getEid(), 12, watchData.getNickname());
                                }
                            });
                        }
                    } else if ((status == 4 && interval > 60) || (status == 4 && oldAtimeInfo.isEmpty())) {
                        myApp.setValue(watchData.getEid() + "cmcc_atime_info", newAtimeInfo);
                        if (app.getCurUser().isMeAdminByWatch(watchData)) {
                            showCmccAuthDialog(watchData);
                        }
                    } else if (status == 0 && app.getCurUser().isMeAdminByWatch(watchData)) {
                        String strTime = app.getStringValue(watchData.getEid() + "cmcc_auth_dialog_popup_time", "");
                        // The first time status 0 is seen, the first-binding dialog is shown once.
                        // If checkCmccFirstBinding already showed it, only the popup time is
                        // saved, so the 14-day timer starts from now.
                        if (TextUtils.isEmpty(strTime)) {
                            if (app.getBoolValue("cmcc_first_binding_show" + watchData.getEid(), false)) {
                                app.setValue(watchData.getEid() + "cmcc_auth_dialog_popup_time", TimeUtil.getTimeStampLocal());
                            } else {
                                app.setValue("cmcc_first_binding_show" + watchData.getEid(), true);
                                showCmccAuthDialog(watchData);
                            }
                        } else {
                            // 距上次弹窗满14天再次提示
                            long diff = TimeUtil.compareToDiffForTwoTime(strTime, TimeUtil.getTimeStampLocal());
                            if (diff >= 1209600L) {
                                showCmccAuthDialog(watchData);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Refreshes the package and icon table when it has never been marked updated, or when 7 or
     * more days have passed since the stored update time. The default is now, so a missing time
     * gives 0 days. For example, 691,200 units divided by 86,400 gives 8 days and triggers a
     * refresh.
     */
    private void updateIconTable() {
        long txx_update_time = TimeUtil.compareToDiffForTwoTime(app.getStringValue("icon_name_table_update_time", TimeUtil.getTimeStampLocal()), TimeUtil.getTimeStampLocal());
        long day = txx_update_time / 86400L;
        if (app.getBoolValue("icon_name_table_update", false) == false || day >= 7) AppStoreUtils.getInstance(this).getPackageAndIconTable(app);
    }

    /**
     * Posts the session token to the third-party "/callcenter/legal" endpoint, using the bundled
     * "dxclient_t.bks" asset as the connection's key store. It saves the reply's code as
     * "miai_service_onoff". A null or malformed reply is caught in onPostExecute and nothing is
     * saved.
     */
    private void checkMiaiService() {
        new MioAsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    String miaiUrl = DomainConfig.getInstance().getXunDomainXunThirdApply() + "/callcenter/legal";
                    String resp = BralalorApp.PostJsonWithURLConnection(app.getToken(), miaiUrl, false, app.getAssets().open("dxclient_t.bks"));
                    return resp;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    JSONObject object = (JSONObject) JSONValue.parse(s);
                    String msg = (String) object.get("msg");
                    int code = (int) object.get("code");
                    LogUtil.e("miai:" + msg + ":" + code);
                    app.setValue("miai_service_onoff", code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Sends CID 53011 with the watch and group ids. doCallBack forwards the CID 53012 reply as an
     * "action.select.trace.to.mode" event.
     */
    public void requestTraceMode(String eid, String gid) {
        MyMsgData find_msg = new MyMsgData();
        find_msg.setCallback(this);
        JSONObject object = new JSONObject();
        object.put("EID", eid);
        object.put("GID", gid);
        JSONObject msgContent = app.obtainCloudMsgContent(53011, object);
        find_msg.setReqMsg(msgContent);
        NetService n = netService;
        if (n != null) {
            n.sendNetMsg(find_msg);
        }
    }

    public Dialog getAuthUseDialog() {
        return authUseDialog;
    }

    /**
     * Fills the watch switcher inside the given view for eid_count watches. If there is no focus
     * watch, it restores one from "lats_watch", falling back to the first watch when the stored
     * eid is no longer bound. The focused watch is drawn highlighted with a no-op click; every
     * other watch's click makes it the focus and posts a "change.watch" event.
     */
    public void renderWatchTabs(View view, int eid_count) {
        if (app.getCurUser().getWatchList() == null || app.getCurUser().getWatchList().size() == 0) {
            app.sdcardLog("MainActivity =================watchList" + app.getCurUser().getWatchList());
            return;
        }
        if (app.getCurUser().getFocusWatch() == null) {
            app.sdcardLog("MainActivity =================FocusWatch" + app.getCurUser().getFocusWatch());
            // The first watch's eid is the default and is saved straight back, so "lats_watch"
            // always holds an eid after this block.
            String focusId = app.getStringValue("lats_watch", ((WatchData) app.getCurUser().getWatchList().get(0)).getEid());
            app.setValue("lats_watch", focusId);
            WatchData focusItem = app.getCurUser().queryWatchDataByEid(focusId);
            if (focusItem == null) {
                focusItem = (WatchData) app.getCurUser().getWatchList().get(0);
                app.setValue("lats_watch", ((WatchData) app.getCurUser().getWatchList().get(0)).getEid());
            }
            app.getCurUser().setFocusWatch(myApp, focusItem);

            if (app.getCurUser().getFocusWatch().getEid() == null) {
                app.sdcardLog("MainActivity =================FocusWatchEid" + app.getCurUser().getFocusWatch().getEid());
                return;
            }
        }

        HorizontalScrollView watchScrollView = (HorizontalScrollView) view.findViewById(2131370034);
        watchScrollView.setVerticalScrollBarEnabled(false);
        watchScrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout watchListItem = (LinearLayout) view.findViewById(2131366518);
        LinearLayout twoWatchLayout = (LinearLayout) view.findViewById(2131369752);
        LinearLayout threeWatchLayout = (LinearLayout) view.findViewById(2131367749);
        // The list is sorted before items are read by index, so positions 0, 1 and 2 below follow
        // the sorted order.
        app.sortWatchListWithFocusProtection();
        // With a single watch all switcher layouts are hidden and nothing is filled in.
        if (eid_count == 1) {
            watchScrollView.setVisibility(View.GONE);
            twoWatchLayout.setVisibility(View.GONE);
            threeWatchLayout.setVisibility(View.GONE);
        } else if (eid_count == 2) {
            watchScrollView.setVisibility(View.GONE);
            twoWatchLayout.setVisibility(View.GONE);
            threeWatchLayout.setVisibility(View.GONE);
            RelativeLayout oneLayout = (RelativeLayout) view.findViewById(2131369753);
            RelativeLayout oneSelectLayout = (RelativeLayout) view.findViewById(2131369755);
            ImageView flagImageView = (ImageView) view.findViewById(2131369754);
            ImageView headImageView = (ImageView) view.findViewById(2131369757);
            TextView nickNameTextView = (TextView) view.findViewById(2131369758);
            nickNameTextView.setText(((WatchData) app.getCurUser().getWatchList().get(0)).getNickname());
            ImageView oneAuthTextView = (ImageView) view.findViewById(2131369756);
            String eid = ((WatchData) app.getCurUser().getWatchList().get(0)).getEid();
            WatchData oneLayoutWatchInfo = (WatchData) app.getCurUser().getWatchList().get(0);
            ImageUtil.setMaskImage(headImageView, 2131234094,
                    app.getHeadDrawableByFile(getResources(), app.getCurUser().getHeadPathByEid(eid), eid, 2131234813));
            // Focused entry: marker visible, 16 sp text and a 12 dp left margin. Other entries use
            // an invisible marker, 14 sp text and a 6 dp margin.
            if (app.getCurUser().getFocusWatch().getEid().equals(eid)) {
                oneAuthTextView.setVisibility(View.VISIBLE);
                flagImageView.setBackgroundResource(2131234096);
                nickNameTextView.setTextColor(getResources().getColor(2131099648));
                nickNameTextView.setTextSize(16);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        nickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, oneSelectLayout.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 12), 0, 0, 0);
                nickNameTextView.setLayoutParams(paramsLayout);
                oneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                oneAuthTextView.setVisibility(View.INVISIBLE);
                flagImageView.setBackgroundResource(2131234095);
                nickNameTextView.setTextColor(getResources().getColor(2131099747));
                nickNameTextView.setTextSize(14);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        nickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, oneSelectLayout.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 6), 0, 0, 0);
                nickNameTextView.setLayoutParams(paramsLayout);
                oneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.setFocusWatch(oneLayoutWatchInfo);
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.change.watch");
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                });
            }

            RelativeLayout twoLayout = (RelativeLayout) view.findViewById(2131369759);
            RelativeLayout twoSelectLayout = (RelativeLayout) view.findViewById(2131369761);
            ImageView twoFlagImageView = (ImageView) view.findViewById(2131369760);
            ImageView twoHeadImageView = (ImageView) view.findViewById(2131369763);
            TextView twoNickNameTextView = (TextView) view.findViewById(2131369764);
            twoNickNameTextView.setText(((WatchData) app.getCurUser().getWatchList().get(1)).getNickname());
            ImageView twoAuthTextView = (ImageView) view.findViewById(2131369762);
            String twoEid = ((WatchData) app.getCurUser().getWatchList().get(1)).getEid();
            WatchData twoLayoutWatchInfo = (WatchData) app.getCurUser().getWatchList().get(1);
            ImageUtil.setMaskImage(twoHeadImageView, 2131234094,
                    app.getHeadDrawableByFile(getResources(), app.getCurUser().getHeadPathByEid(twoEid), twoEid, 2131234813));
            if (app.getCurUser().getFocusWatch().getEid().equals(twoEid)) {
                twoAuthTextView.setVisibility(View.VISIBLE);
                twoFlagImageView.setBackgroundResource(2131234096);
                twoNickNameTextView.setTextColor(getResources().getColor(2131099648));
                twoNickNameTextView.setTextSize(16);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        twoNickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, twoSelectLayout.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 12), 0, 0, 0);
                twoNickNameTextView.setLayoutParams(paramsLayout);
                twoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                twoAuthTextView.setVisibility(View.INVISIBLE);
                twoFlagImageView.setBackgroundResource(2131234095);
                twoNickNameTextView.setTextColor(getResources().getColor(2131099747));
                twoNickNameTextView.setTextSize(14);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        twoNickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, twoSelectLayout.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 6), 0, 0, 0);
                twoNickNameTextView.setLayoutParams(paramsLayout);
                twoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.setFocusWatch(twoLayoutWatchInfo);
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.change.watch");
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                });
            }
        } else if (eid_count == 3) {
            twoWatchLayout.setVisibility(View.GONE);
            watchScrollView.setVisibility(View.GONE);
            threeWatchLayout.setVisibility(View.GONE);
            RelativeLayout firstOuter = (RelativeLayout) view.findViewById(2131367750);
            RelativeLayout firstInner = (RelativeLayout) view.findViewById(2131367752);
            ImageView firstFlagImageView = (ImageView) view.findViewById(2131367751);
            ImageView firstHeadImageView = (ImageView) view.findViewById(2131367754);
            TextView firstNickNameTextView = (TextView) view.findViewById(2131367755);
            firstNickNameTextView.setText(((WatchData) app.getCurUser().getWatchList().get(0)).getNickname());
            ImageView firstAuthTextView = (ImageView) view.findViewById(2131367753);
            String firstEid = ((WatchData) app.getCurUser().getWatchList().get(0)).getEid();
            WatchData firstWatchInfo = (WatchData) app.getCurUser().getWatchList().get(0);
            ImageUtil.setMaskImage(firstHeadImageView, 2131234094,
                    app.getHeadDrawableByFile(getResources(), app.getCurUser().getHeadPathByEid(firstEid), firstEid, 2131234813));
            if (app.getCurUser().getFocusWatch().getEid().equals(firstEid)) {
                firstAuthTextView.setVisibility(View.VISIBLE);
                firstFlagImageView.setBackgroundResource(2131234096);
                firstNickNameTextView.setTextColor(getResources().getColor(2131099648));
                firstNickNameTextView.setTextSize(16);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        firstNickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, firstInner.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 12), 0, 0, 0);
                firstNickNameTextView.setLayoutParams(paramsLayout);
                firstOuter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                firstAuthTextView.setVisibility(View.INVISIBLE);
                firstFlagImageView.setBackgroundResource(2131234095);
                firstNickNameTextView.setTextColor(getResources().getColor(2131099747));
                firstNickNameTextView.setTextSize(14);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        firstNickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, firstInner.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 6), 0, 0, 0);
                firstNickNameTextView.setLayoutParams(paramsLayout);
                firstOuter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.setFocusWatch(firstWatchInfo);
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.change.watch");
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                });
            }

            RelativeLayout secondOuter = (RelativeLayout) view.findViewById(2131367756);
            RelativeLayout secondInner = (RelativeLayout) view.findViewById(2131367758);
            ImageView secondFlagImageView = (ImageView) view.findViewById(2131367757);
            ImageView secondHeadImageView = (ImageView) view.findViewById(2131367760);
            TextView secondNickNameTextView = (TextView) view.findViewById(2131367761);
            secondNickNameTextView.setText(((WatchData) app.getCurUser().getWatchList().get(1)).getNickname());
            ImageView secondAuthTextView = (ImageView) view.findViewById(2131367759);
            String secondEid = ((WatchData) app.getCurUser().getWatchList().get(1)).getEid();
            WatchData secondWatchInfo = (WatchData) app.getCurUser().getWatchList().get(1);
            ImageUtil.setMaskImage(secondHeadImageView, 2131234094,
                    app.getHeadDrawableByFile(getResources(), app.getCurUser().getHeadPathByEid(secondEid), secondEid, 2131234813));
            if (app.getCurUser().getFocusWatch().getEid().equals(secondEid)) {
                secondAuthTextView.setVisibility(View.VISIBLE);
                secondFlagImageView.setBackgroundResource(2131234096);
                secondNickNameTextView.setTextColor(getResources().getColor(2131099648));
                secondNickNameTextView.setTextSize(16);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        secondNickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, secondInner.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 12), 0, 0, 0);
                secondNickNameTextView.setLayoutParams(paramsLayout);
                secondOuter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                secondAuthTextView.setVisibility(View.INVISIBLE);
                secondFlagImageView.setBackgroundResource(2131234095);
                secondNickNameTextView.setTextColor(getResources().getColor(2131099747));
                secondNickNameTextView.setTextSize(14);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        secondNickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, secondInner.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 6), 0, 0, 0);
                secondNickNameTextView.setLayoutParams(paramsLayout);
                secondOuter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.setFocusWatch(secondWatchInfo);
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.change.watch");
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                });
            }

            RelativeLayout thirdOuter = (RelativeLayout) view.findViewById(2131367762);
            RelativeLayout thirdInner = (RelativeLayout) view.findViewById(2131367764);
            ImageView thirdFlagImageView = (ImageView) view.findViewById(2131367763);
            ImageView thirdHeadImageView = (ImageView) view.findViewById(2131367766);
            TextView thirdNickNameTextView = (TextView) view.findViewById(2131367767);
            thirdNickNameTextView.setText(((WatchData) app.getCurUser().getWatchList().get(2)).getNickname());
            ImageView thirdAuthTextView = (ImageView) view.findViewById(2131367765);
            String thirdEid = ((WatchData) app.getCurUser().getWatchList().get(2)).getEid();
            WatchData thirdWatchInfo = (WatchData) app.getCurUser().getWatchList().get(2);
            ImageUtil.setMaskImage(thirdHeadImageView, 2131234094,
                    app.getHeadDrawableByFile(getResources(), app.getCurUser().getHeadPathByEid(thirdEid), thirdEid, 2131234813));
            if (app.getCurUser().getFocusWatch().getEid().equals(thirdEid)) {
                thirdAuthTextView.setVisibility(View.VISIBLE);
                thirdFlagImageView.setBackgroundResource(2131234096);
                thirdNickNameTextView.setTextColor(getResources().getColor(2131099648));
                thirdNickNameTextView.setTextSize(16);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        thirdNickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, thirdInner.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 12), 0, 0, 0);
                thirdNickNameTextView.setLayoutParams(paramsLayout);
                thirdOuter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                thirdAuthTextView.setVisibility(View.INVISIBLE);
                thirdFlagImageView.setBackgroundResource(2131234095);
                thirdNickNameTextView.setTextColor(getResources().getColor(2131099747));
                thirdNickNameTextView.setTextSize(14);
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                        thirdNickNameTextView.getLayoutParams());
                paramsLayout.addRule(RelativeLayout.RIGHT_OF, thirdInner.getId());
                paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsLayout.setMargins(DensityUtil.dip2px(this, 6), 0, 0, 0);
                thirdNickNameTextView.setLayoutParams(paramsLayout);
                thirdOuter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.setFocusWatch(thirdWatchInfo);
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.change.watch");
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                });
            }
        } else if (eid_count > 3) {
            watchScrollView.setVisibility(View.GONE);
            twoWatchLayout.setVisibility(View.GONE);
            threeWatchLayout.setVisibility(View.GONE);
            watchListItem.removeAllViews();
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each watch gets a freshly inflated item. The previous items were removed above, so
            // calling this again does not stack duplicates.
            for (int i = 0; i < eid_count; i++) {
                View layoutItem = layoutInflater.inflate(2131559790, null);
                RelativeLayout selectWatch = (RelativeLayout) layoutItem.findViewById(2131366520);
                ImageView moreFlagImageView = (ImageView) layoutItem.findViewById(2131366519);
                ImageView moreHeadImageView = (ImageView) layoutItem.findViewById(2131366522);
                TextView moreNickNameTextView = (TextView) layoutItem.findViewById(2131366523);
                moreNickNameTextView.setText(((WatchData) app.getWatchList().get(i)).getNickname());
                ImageView moreAuthTextView = (ImageView) layoutItem.findViewById(2131366521);
                String eid = ((WatchData) app.getWatchList().get(i)).getEid();
                WatchData moreLayoutWatchInfo = (WatchData) app.getWatchList().get(i);
                ImageUtil.setMaskImage(moreHeadImageView, 2131234094,
                        app.getHeadDrawableByFile(getResources(), app.getCurUser().getHeadPathByEid(eid), eid, 2131234813));
                if (app.getCurUser().getFocusWatch().getEid().equals(eid)) {
                    moreAuthTextView.setVisibility(View.VISIBLE);
                    moreFlagImageView.setBackgroundResource(2131234096);
                    moreNickNameTextView.setTextColor(getResources().getColor(2131099648));
                    moreNickNameTextView.setTextSize(16);
                    RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                            moreNickNameTextView.getLayoutParams());
                    paramsLayout.addRule(RelativeLayout.RIGHT_OF, selectWatch.getId());
                    paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                    paramsLayout.setMargins(DensityUtil.dip2px(this, 12), 0, 0, 0);
                    moreNickNameTextView.setLayoutParams(paramsLayout);
                    layoutItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    focusWatchIndex = i;
                } else {
                    moreAuthTextView.setVisibility(View.INVISIBLE);
                    moreFlagImageView.setBackgroundResource(2131234095);
                    moreNickNameTextView.setTextColor(getResources().getColor(2131099747));
                    moreNickNameTextView.setTextSize(14);
                    RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                            moreNickNameTextView.getLayoutParams());
                    paramsLayout.addRule(RelativeLayout.RIGHT_OF, selectWatch.getId());
                    paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                    paramsLayout.setMargins(DensityUtil.dip2px(this, 6), 0, 0, 0);
                    moreNickNameTextView.setLayoutParams(paramsLayout);
                    layoutItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            app.setFocusWatch(moreLayoutWatchInfo);
                            ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.change.watch");
                            LiveEventBus.get("connect").postOrderly(event);
                        }
                    });
                }
                watchListItem.addView(layoutItem);
            }
            watchListItem.postInvalidate();

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Scrolls so the focused item sits one slot from the left, using 120 dp per
                    // item. For example, focus index 3 scrolls to 240 dp. HorizontalScrollView
                    // clamps the value, so index 0 (-120 dp) stays at 0.
                    watchScrollView.scrollTo((focusWatchIndex - 1) * DensityUtil.dip2px(MainActivity.this, 120), 0);
                }
            };
            new Handler().post(runnable);
        }
    }

    /**
     * Despite the name, returns true only when the current page's tab holds sportHealthFragment,
     * which is index 2 in initTabs. It returns false before the views and fragments exist.
     */
    public boolean isMessagePageActive() {
        if (viewPager == null || tabItems == null || sportHealthFragment == null) {
            return false;
        }
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition >= 0 && currentPosition < tabItems.size()) {
            return tabItems.get(currentPosition).fragment == sportHealthFragment;
        }
        return false;
    }

    /**
     * Sends CID 60051 asking for the listed state keys of one watch, and sends the reply (CID
     * 60052) to the given callback. The message is dropped when the app's service is missing or
     * not connected.
     */
    public void requestWatchStateKeys(String eid, String[] keys, CloudCallback callback) {
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        JSONArray array = new JSONArray();
        Collections.addAll(array, keys);
        JSONObject PL = new JSONObject();
        PL.put("EID", eid);
        PL.put("Keys", array);
        msg.setReqMsg(app.obtainCloudMsgContent(60051, PL));
        if (app.getNetService() != null && app.getNetService().isConnected()) {
            app.getNetService().sendNetMsg(msg);
        }
    }

    /**
     * Builds the tab list in a fixed order: map, message, sport-health, multi-function and
     * settings. Fragments already created are reused, so calling it again only rebuilds the
     * TabItem list and indexes. The shop and settings indexes are taken from the list size right
     * before each is appended.
     */
    public void initTabs() {
        tabItems = new ArrayList<>();
        resetTabIndexes();

        TabItem tabItem = new TabItem();
        tabItem.title = getString(2131888785);
        tabItem.selectedIcon = 2131233590;
        tabItem.normalIcon = 2131233588;
        if (mapFragment == null) mapFragment = new NewMapFragment();
        tabItem.fragment = mapFragment;
        tabItems.add(tabItem);

        tabItem = new TabItem();
        tabItem.title = getString(2131887162);
        tabItem.selectedIcon = 2131233594;
        tabItem.normalIcon = 2131233592;
        if (messageFragment == null) messageFragment = new AllMessageFragment();
        tabItem.fragment = messageFragment;
        tabItems.add(tabItem);

        tabItem = new TabItem();
        tabItem.title = getString(2131890756);
        tabItem.selectedIcon = 2131232901;
        tabItem.normalIcon = 2131232900;
        if (sportHealthFragment == null) sportHealthFragment = new NewSportHealthFragment();
        tabItem.fragment = sportHealthFragment;
        tabItems.add(tabItem);

        // These assignments replace the icons set above for the first three tabs, so these values
        // are the ones used.
        tabItems.get(0).selectedIcon = 2131233589;
        tabItems.get(0).normalIcon = 2131233587;
        tabItems.get(1).selectedIcon = 2131233593;
        tabItems.get(1).normalIcon = 2131233591;
        tabItems.get(2).selectedIcon = 2131232903;
        tabItems.get(2).normalIcon = 2131232902;

        tabsInitialized = true;

        shopTabIndex = tabItems.size();
        tabItem = new TabItem();
        tabItem.title = getString(2131890971);
        tabItem.selectedIcon = 2131233600;
        tabItem.normalIcon = 2131233599;
        if (multiFunFragment == null) multiFunFragment = MultiFunFragment.newInstance(BaiduAuthConstants.MULTI_FUN_PAGE);
        tabItem.fragment = multiFunFragment;
        tabItems.add(tabItem);

        settingTabIndex = tabItems.size();
        tabItem = new TabItem();
        tabItem.title = getString(2131890638);
        tabItem.selectedIcon = 2131233597;
        tabItem.normalIcon = 2131233595;
        if (settingFragment == null) settingFragment = new SettingFragment();
        tabItem.fragment = settingFragment;
        tabItems.add(tabItem);

        if (tabAdapter != null && tabListView != null) {
            tabListView.post(this::adjustTabLayout);
        }
    }

    /**
     * Re-requests battery and watch status only for the focused watch, and only when its saved
     * battery timestamp is more than 300 units old in compareToDiffForTwoTime's unit. A missing
     * timestamp defaults to now, which gives 0, so no request is sent until a timestamp has been
     * saved.
     */
    public void requestBatteryIfNeeded(String eid) {
        if (eid != null && eid.equals(app.getCurUser().getFocusWatch().getEid())
                && TimeUtil.compareToDiffForTwoTime(app.getStringValue(eid + "battery_timestamp",
                TimeUtil.getTimeStampLocal()), TimeUtil.getTimeStampLocal()) > 300L) {
            requestWatchStateKeys(eid, new String[]{"battery_level", "watch_status"}, this);
        }
    }

    /**
     * Asks the cloud for 23 state keys of one watch, at most once every 300,000 ms per eid, then
     * asks the service for the watch's extra state. The reply is parsed in doCallBack under CID
     * 60052.
     */
    public void requestWatchStateParams(String eid) {
        String log = "Battery_level info:reqWatchStateParams:" + eid + ":" + lastBatteryRequestTimes;
        app.sdcardLog(log);
        if (lastBatteryRequestTimes == null) {
            return;
        }
        String timeLog = "Battery_level info:reqWatchStateParams:" + String.valueOf(lastBatteryRequestTimes.get(eid)) + ":"
                + System.currentTimeMillis() + ":300000:" + (System.currentTimeMillis() - 300000L);
        app.sdcardLog(timeLog);
        // 同一手表5分钟内只请求一次
        if (lastBatteryRequestTimes.get(eid) == null || lastBatteryRequestTimes.get(eid).longValue() < System.currentTimeMillis() - 300000L) {
            lastBatteryRequestTimes.put(eid, System.currentTimeMillis());
            String[] keys = new String[23];
            keys[0] = "battery_level";
            keys[1] = "watch_status";
            keys[2] = "operation_mode_value";
            // The silence key depends on the watch config: type 1 asks for "smartSchoolTime",
            // types 2 and 3 ask for "silence_list_new", and any other type asks for "SilenceList".
            int silence_type = app.getCurWatchConfigData().getSilence_type();
            if (silence_type == 1) {
                keys[3] = "smartSchoolTime";
            } else if (silence_type != 2 && silence_type != 3) {
                keys[3] = "SilenceList";
            } else {
                keys[3] = "silence_list_new";
            }
            keys[4] = "SleepList";
            keys[5] = "signal_level";
            keys[6] = "device_power_on_time";
            keys[7] = "status";
            keys[8] = "setps_notification";
            keys[9] = "GLOBAL:xmlyOnOff:" + app.getCurUser().getFocusWatch().getDeviceType();
            keys[10] = "offlinemode";
            keys[11] = "net_stat";
            keys[12] = "GLOBAL:splashOnOff:SW501_XUN";
            keys[13] = "GLOBAL:mainADOnOff:SW501_XUN";
            keys[14] = "collision_reminder_timerlist_onoff";
            keys[15] = "CollisionReminderList";
            keys[16] = "silence_holiday_ignore";
            keys[17] = "shendun_on";
            keys[18] = "3d_location";
            keys[19] = "super_power_onoff";
            keys[20] = "lowpower_disable";
            keys[21] = "watch_disabled_status";
            keys[22] = "move_watch_status";
            requestWatchStateKeys(eid, keys, this);
            app.sdcardLog("Battery_level info:reqWatchStateParams:" + eid + ":" + netService + ":" + app.getNetService());
            if (app.getNetService() != null) {
                app.getNetService().requestWatchExtraState(eid);
            }
        }
    }

    /**
     * Wraps the normal touch dispatch. An IllegalArgumentException whose message mentions
     * "pointerIndex" is treated as an unhandled event and returns false; any other
     * IllegalArgumentException is thrown again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("pointerIndex")) {
                return false;
            }
            throw e;
        }
    }

    /**
     * Handles the replies to requests sent from this activity, chosen by the reply CID. Each reply
     * CID is the request CID plus one, for example 51011 to 51012. Unknown CIDs are ignored.
     */
    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
        int rc;
        int cid = (int) respMsg.get("CID");
        Integer phoneContactCount = 0;
        switch (cid) {
            case 20062: {
                rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                // The reply counts as success when rc is 1 or -1, or when rc is -15 and the user
                // administers evdevanWatch. Anything else shows a failure toast. For example, rc
                // -15 for a non-admin shows the toast.
                if (rc != 1 && rc != -1 && (!getMyApp().getCurUser().isMeAdminByWatch(evdevanWatch) || rc != -15)) {
                    ToastUtil3.show(this, getString(2131891238));
                } else {
                    familyList = myApp.getCurUser().getFamilyList();
                    String GID = (String) CloudBridgeUtil.getCloudMsgPL(reqMsg).get("GID");
                    if (familyList != null && familyList.size() > 0) {
                        // The matching family is removed during the for-each loop, and the loop
                        // breaks at once, so the iterator is never advanced after the removal.
                        for (FamilyData entity : familyList) {
                            if (GID.equals(entity.getFamilyId())) {
                                familyList.remove(entity);
                                ConfigStore.getInstance(getApplicationContext()).removeGroup(GID);
                                myApp.getCurUser().getWatchList().remove(evdevanWatch);
                                WatchNameUtil.removeGroupChatName(myApp, evdevanWatch.getEid());
                                if (myApp.getCurUser().getWatchList().size() > 0) {
                                    // When watches remain, the first one becomes the new focus
                                    // watch.
                                    myApp.getCurUser().setFocusWatch(myApp, (WatchData) myApp.getCurUser().getWatchList().get(0));
                                }
                                break;
                            }
                        }
                    }
                    // If watches remain, the unbind event is posted, which onQuitEvent answers by
                    // finishing this activity. Otherwise the user is logged out. Either way the
                    // loading dialog is dismissed afterwards.
                    if (myApp.getCurUser().getWatchList().size() > 0) {
                        ConnectEvent mConnectEvent = new ConnectEvent("com.evdevan.xun.action.unbind.resetwatch");
                        LiveEventBus.get("connect").postOrderly(mConnectEvent);
                    } else {
                        myApp.doLogout("WATCHMANAGER CID_REMOVE_EID_FROM_GROUP_RESP self remove group");
                    }
                }
                loadingDialog.dismiss();
                break;
            }

            case 51012: {
                String id = (String) ((JSONObject) reqMsg.get("PL")).get("EID");
                if (1 == CloudBridgeUtil.getCloudMsgRC(respMsg)) {
                    JSONObject upJsonobject = (JSONObject) respMsg.get("PL");
                    if (upJsonobject == null) {
                        return;
                    }
                    ArrayList<EFence> fenceInfoList = new ArrayList<EFence>();

                    // Each payload key is a fence id. Entries with an empty or missing Desc are
                    // skipped, so a watch whose fences all lack a description stores an empty list
                    // and its efid_IS_HAVE flag is not set here.
                    for (Map.Entry<String, Object> entry : upJsonobject.entrySet()) {
                        EFence efData = new EFence();
                        efData.efid = entry.getKey();
                        JSONObject efIdInfo = (JSONObject) entry.getValue();
                        efData.eid = id;
                        String desc = (String) efIdInfo.get("Desc");
                        efData.desc = desc;
                        if (desc == null || desc.equals("")) {
                            continue;
                        }
                        efData.lat = (Double) efIdInfo.get("Lat");
                        efData.lng = (Double) efIdInfo.get("Lng");
                        efData.radius = (Integer) efIdInfo.get("Radius");
                        efData.name = (String) efIdInfo.get("Name");
                        fenceInfoList.add(efData);
                        app.setValue(id + "efid_IS_HAVE", "1");
                    }
                    // The new list replaces the watch's earlier fence list as a whole.
                    app.getmWatchEFence().put(id, fenceInfoList);
                }
                break;
            }

            case 52012: {
                app.sdcardLog(reqMsg.toString());
                app.sdcardLog(respMsg.toString());
                rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                JSONObject r = CloudBridgeUtil.getCloudMsgPL(respMsg);
                if (1 == rc && r != null) {
                    String eid = (String) ((JSONObject) reqMsg.get("PL")).get("EID");
                    ArrayList<EFence> fenceArrayList = (ArrayList<EFence>) app.getmWatchEFence().get(eid);
                    if (null != fenceArrayList) {
                        for (EFence f : fenceArrayList) {
                            // Needs the fence list from CID 51012 to be stored first. EFID1 takes
                            // its key from "PERMANENTID1" and stores it under eid +
                            // "efid1_importent_key". Any other fence X takes its key from
                            // "PERMANENTID"+X and stores it under eid + X + "efid1_importent_key".
                            // Only the first entry of each Base array is kept.
                            if (f.efid.equals("EFID1")) {
                                JSONObject jsonObject = (JSONObject) r.get("PERMANENTID1");
                                if (null != jsonObject) {
                                    JSONArray jsonArray = (JSONArray) jsonObject.get("Base");
                                    app.setValue(eid + "efid1_importent_key", jsonArray.get(0).toString());
                                }
                                continue;
                            }
                            JSONObject jsonObject = (JSONObject) r.get("PERMANENTID" + f.efid);
                            if (null != jsonObject) {
                                JSONArray jsonArray = (JSONArray) jsonObject.get("Base");
                                app.setValue(eid + f.efid + "efid1_importent_key", jsonArray.get(0).toString());
                            }
                        }
                    }
                }
                break;
            }

            case 53012: {
                // The raw reply is passed on as JSON text, so whoever listens for the trace-mode
                // event parses it.
                ConnectEvent traceModeEvent = new ConnectEvent("action.select.trace.to.mode");
                traceModeEvent.putExtra("json_msg", respMsg.toJSONString());
                LiveEventBus.get("connect").postOrderly(traceModeEvent);
                break;
            }

            case 60052: {
                rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                JSONObject jsonObject = (JSONObject) reqMsg.get("PL");
                JSONObject resultObject = (JSONObject) respMsg.get("PL");

                // Results are applied only for rc 1, a known request payload and a bound service;
                // other replies log the rc.
                if (1 == rc) {
                    if (jsonObject != null && resultObject != null && netService != null) {
                        String eid = (String) jsonObject.get("EID");
                        LogUtil.e("mainactivity mapget:" + eid + ":" + resultObject);

                        // The basic state fields are applied inside a single try block, so a badly
                        // formed value stops the remaining fields of this group but not the keyed
                        // sections after it.
                        try {
                            String TempStr = (String) resultObject.get("battery_level");
                            netService.setBatteryLevel(eid, TempStr);

                            TempStr = (String) resultObject.get("device_power_on_time");
                            netService.setPowerOnTime(eid, TempStr);

                            Object obj = resultObject.get("watch_status");
                            TempStr = obj != null ? (String) obj : null;
                            netService.setWatchStatus(eid, TempStr);

                            TempStr = (String) resultObject.get("net_stat");
                            netService.setNetStat(eid, TempStr);

                            TempStr = (String) resultObject.get("operation_mode_value");
                            // The operation mode is also saved as an int per watch. A non-numeric
                            // value throws and is caught by the surrounding try.
                            if (TempStr != null && TempStr.length() > 0) {
                                netService.setOperationMode(eid, TempStr);
                                app.setValue(eid + "operation_mode_value", Integer.parseInt(TempStr));
                            }

                            TempStr = (String) resultObject.get("collision_reminder_timerlist_onoff");
                            netService.setCollisionReminderOnOff(eid, TempStr);

                            TempStr = (String) resultObject.get("signal_level");
                            netService.setSignalLevel(eid, TempStr);

                            TempStr = (String) resultObject.get("status");
                            // The charge state is applied only when status is exactly one
                            // character.
                            if (TempStr != null && TempStr.length() == 1) {
                                app.setmChargeState(eid, Integer.parseInt(TempStr));
                                app.updatemWatchChargeState(eid);
                            }

                            TempStr = (String) resultObject.get("super_power_onoff");
                            if (TempStr != null && TempStr.length() > 0) {
                                app.setValue(eid + "super_power_saving", Integer.parseInt(TempStr));
                            }

                            TempStr = (String) resultObject.get("lowpower_disable");
                            if (TempStr != null && TempStr.length() > 0) {
                                app.setValue(eid + "lowpower_disable", TempStr);
                            }
                            TempStr = (String) resultObject.get("watch_disabled_status");
                            if (TempStr != null) {
                                app.setValue(eid + "watch_disabled_status", TempStr);
                                LogUtil.e("30012 Mainactivity status = " + TempStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //设置免打扰选项数据
                        if (resultObject.containsKey("silence_holiday_ignore")) {
                            String silence_holiday_ignore = (String) resultObject.get("silence_holiday_ignore");
                            myApp.setValue(eid + AppConfig3.SILENCE_HOLIDAY_IGNORE_KEY, silence_holiday_ignore);
                        }
                        //设置免打扰时间表
                        if (resultObject.containsKey("SilenceList")) {
                            String silenceList = (String) resultObject.get("SilenceList");
                            netService.setSilenceList(eid, silenceList);
                        }
                        //设置免打扰时间表 (新)
                        if (resultObject.containsKey("silence_list_new")) {
                            String silenceList = (String) resultObject.get("silence_list_new");
                            app.setValue(eid + "silence_list_new", silenceList != null ? silenceList : "");
                        }
                        if (resultObject.containsKey("smartSchoolTime")) {
                            String SmartSchoolTime = (String) resultObject.get("smartSchoolTime");
                            netService.setSmartSchoolTime(eid, SmartSchoolTime);
                        }
                        //设置睡眠提醒表
                        if (resultObject.containsKey("SleepList")) {
                            String SleepSchoolTime = (String) resultObject.get("SleepList");
                            netService.setSleepList(eid, SleepSchoolTime);
                        }

                        //设置睡眠提醒表
                        if (resultObject.containsKey("SleepList")) {
                            String SleepSchoolTime = (String) resultObject.get("SleepList");
                            netService.setSleepList(eid, SleepSchoolTime);
                        }

                        //设置自动离线时间段
                        if (resultObject.containsKey("offlinemode")) {
                            String offline = (String) resultObject.get("offlinemode");
                            netService.setOfflineMode(eid, offline);
                        }

                        //设置碰撞定时提醒时间段
                        if (resultObject.containsKey("CollisionReminderList")) {
                            String collisionList = (String) resultObject.get("CollisionReminderList");
                            netService.setCollisionReminderList(eid, collisionList);
                        }
                        if (resultObject.containsKey("shendun_on")) {
                            String shendun_on = (String) resultObject.get("shendun_on");
                            myApp.setValue(eid + "shendun_on", shendun_on);
                        }
                        if (resultObject.containsKey("3d_location")) {
                            String watch3dLocation = (String) resultObject.get("3d_location");
                            app.setValue(eid + "3d_location", watch3dLocation);
                        }
                        if (resultObject.containsKey("move_watch_status")) {
                            String MoveWatchStatus = (String) resultObject.get("move_watch_status");
                            app.setValue(eid + "move_watch_status", MoveWatchStatus);
                        }

                        // After the keyed settings are stored, a title refresh event names the
                        // watch whose state changed.
                        ConnectEvent mConnectEvent = new ConnectEvent("com.evdevan.xun.action.referesh.watchtitle");
                        mConnectEvent.putExtra("watch_id", eid);
                        LiveEventBus.get("connect").postOrderly(mConnectEvent);
                        // 故事功能开关
                        try {
                            WatchData curWatch = app.getCurUser().queryWatchDataByEid(eid);
                            if (curWatch != null && resultObject.containsKey("GLOBAL:xmlyOnOff:" + curWatch.getDeviceType())) {
                                String storyState = (String) resultObject.get("GLOBAL:xmlyOnOff:" + curWatch.getDeviceType());
                                if (storyState != null && storyState.length() > 0) {
                                    int visible = Integer.parseInt(storyState);
                                    app.setValue(eid + "story_visible", visible);
                                    LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.story.visible.change"));
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (resultObject.containsKey("GLOBAL:splashOnOff:SW501_XUN")) {
                            // If a returned ad switch key has a null value, the whole callback
                            // returns, so the remaining keys, including the step notification
                            // setting, are not processed for this reply.
                            if (resultObject.get("GLOBAL:splashOnOff:SW501_XUN") == null) return;
                            try {
                                // A value of 0 turns the splash ad off and saves 0; any other
                                // number turns it on and saves 1. A non-numeric value is caught
                                // and leaves the setting unchanged.
                                if (Integer.parseInt((String) resultObject.get("GLOBAL:splashOnOff:SW501_XUN")) == 0) {
                                    app.setAdSplashOnOff(false);
                                    app.setValue("share_pref_ad_splash_onoff", 0);
                                } else {
                                    app.setAdSplashOnOff(true);
                                    app.setValue("share_pref_ad_splash_onoff", 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (resultObject.containsKey("GLOBAL:mainADOnOff:SW501_XUN")) {
                            if (resultObject.get("GLOBAL:mainADOnOff:SW501_XUN") == null) return;
                            try {
                                if (Integer.parseInt((String) resultObject.get("GLOBAL:mainADOnOff:SW501_XUN")) == 0) {
                                    app.setAdMainAdOnOff(false);
                                    app.setValue("share_pref_ad_mainpage_onoff", 0);
                                } else {
                                    app.setAdMainAdOnOff(true);
                                    app.setValue("share_pref_ad_mainpage_onoff", 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String stepsNotification = (String) resultObject.get("setps_notification");
                        if (stepsNotification != null) {
                            // "0" saves "0" and leaves the switch early. Any other non-null value
                            // saves "1".
                            if (stepsNotification.equals("0")) {
                                app.setValue(eid + "setps_notification", "0");
                                break;
                            }
                            app.setValue(eid + "setps_notification", "1");
                        }
                    }
                    break;
                }
                LogUtil.e("mapmget error rc = " + rc);
                break;
            }

            case 70142: {
                rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                if (rc == 1) {
                    JSONObject PL = (JSONObject) respMsg.get("PL");
                    JSONArray jsonArray = (JSONArray) PL.get("sync_array");
                    String eid = (String) PL.get("EID");
                    // The raw contact array is cached per watch before any prompt is considered.
                    if (jsonArray != null) {
                        app.setValue(eid + "device_contact", jsonArray.toString());
                    }
                    LogUtil.e("CID_GET_CONTACT_RESP  respMsg = " + respMsg);
                    // Without a pending full-contact request, the prompt shows only when this
                    // activity is at the top, the watch is not a 102 device, the user's number for
                    // that watch is empty and no prompt is already open. contactDialogShown blocks
                    // duplicates until the dialog's dismiss callback clears it.
                    if (!contactRequestSent && this == NormalAppCompatActivity.getTopActivity()) {
                        if (eid != null && !eid.isEmpty()) {
                            WatchData curWatch = app.getCurUser().queryWatchDataByEid(eid);
                            if (curWatch != null && !curWatch.isDevice102()) {
                                String contactNumber = app.getUserNumberByEid(eid);
                                LogUtil.d("CID_GET_CONTACT_RESP  my userNumber = " + contactNumber);
                                if ((contactNumber == null || contactNumber.isEmpty()) && !contactDialogShown) {
                                    BottomSelectorDialog<Object> dialog = new BottomSelectorDialog<>(
                                            this,
                                            getText(2131890619).toString(),
                                            BottomSelectorDialog.TYPE.TYPE_NOR,
                                            phoneContactCount, true, true,
                                            getString(2131890618, curWatch.getNickname()), false
                                    );

                                    dialog.setConfirmCallback(new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            String myeid = app.getCurUser().getEid();
                                            // If the user's eid is missing, it is restored from
                                            // the saved "login_eid" before opening
                                            // AddCallMemberActivity in bind mode for this watch.
                                            if (myeid == null) {
                                                myeid = app.getStringValue("login_eid", "");
                                                if (myeid != null) {
                                                    app.getCurUser().setEid(myeid);
                                                }
                                            }
                                            Intent intentGroup = new Intent(MainActivity.this, AddCallMemberActivity.class);
                                            intentGroup.putExtra("watch_id", eid);
                                            intentGroup.putExtra("isShowFamily", true);
                                            intentGroup.putExtra("contactsType", 0);
                                            intentGroup.putExtra("eid", myeid);
                                            intentGroup.putExtra("isBind", true);
                                            startActivity(intentGroup);
                                            app.setAdminBindFlag(false);
                                            return null;
                                        }
                                    });
                                    dialog.setDisMissCallback(new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            contactDialogShown = false;
                                            return null;
                                        }
                                    });
                                    dialog.show();
                                    contactDialogShown = true;
                                }
                            }
                        }
                        refreshUnreadBadges();
                        break;
                    }
                    // With a pending full-contact request, the user's own entry (matched by user
                    // eid) is deleted through sendContactOpRequest and the family nickname is
                    // taken from it. The user is then added again through
                    // sendAddContactMsgRequest. When there is no own entry, the relation name for
                    // the watch is used as the nickname.
                    ArrayList<PhoneNumber> phoneNumbers = CloudBridgeUtil.parseContactListFromJsonStr(jsonArray.toString());
                    String nickName = getMyApp().getCurUser().getRelation(evdevanWatch.getEid());
                    if (phoneNumbers != null && phoneNumbers.size() > 0) {
                        for (PhoneNumber phoneNumber : phoneNumbers) {
                            String phoneNumEid = phoneNumber.userEid;
                            if (phoneNumEid != null && phoneNumEid.equals(myApp.getCurUser().getEid())) {
                                if (phoneNumber.id != null) {
                                    sendContactOpRequest(evdevanWatch.getEid(), evdevanWatch.getFamilyId(), phoneNumber.id);
                                    nickName = myApp.getPhoneNumberFamilyNickname(phoneNumber);
                                }
                                break;
                            }
                        }
                    }
                    sendAddContactMsgRequest(myApp.getCurUser().getEid(), evdevanWatch.getFamilyId(), nickName);
                    break;
                }
                // rc -13 uses the watch eid from the request instead of the reply, and offers the
                // same add-number prompt under the same conditions.
                if (rc == -13 && reqMsg != null) {
                    JSONObject jsonObject = (JSONObject) reqMsg.get("PL");
                    if (jsonObject == null) {
                        break;
                    }
                    String eid = (String) jsonObject.get("EID");
                    if (eid != null && eid.length() > 0) {
                        WatchData curWatch = app.getCurUser().queryWatchDataByEid(eid);
                        if (curWatch != null && !curWatch.isDevice102()) {
                            String contactNumber = app.getUserNumberByEid(eid);
                            if ((contactNumber == null || contactNumber.length() == 0) && !contactDialogShown) {
                                BottomSelectorDialog<Object> dialog = new BottomSelectorDialog<>(
                                        this,
                                        getText(2131890619).toString(),
                                        BottomSelectorDialog.TYPE.TYPE_NOR,
                                        phoneContactCount, true, true,
                                        getString(2131890618, curWatch.getNickname()), false
                                );

                                dialog.setConfirmCallback(new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        String myeid = app.getCurUser().getEid();
                                        if (myeid == null) {
                                            myeid = app.getStringValue("login_eid", "");
                                            if (myeid != null) {
                                                app.getCurUser().setEid(myeid);
                                            }
                                        }
                                        Intent intentGroup = new Intent(MainActivity.this, AddCallMemberActivity.class);
                                        intentGroup.putExtra("isShowFamily", true);
                                        intentGroup.putExtra("watch_id", eid);
                                        intentGroup.putExtra("contactsType", 0);
                                        intentGroup.putExtra("eid", myeid);
                                        intentGroup.putExtra("isBind", true);
                                        startActivity(intentGroup);
                                        app.setAdminBindFlag(false);
                                        return null;
                                    }
                                });
                                dialog.setDisMissCallback(new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        contactDialogShown = false;
                                        return null;
                                    }
                                });
                                dialog.show();
                                contactDialogShown = true;
                            }
                        }
                    }
                    refreshUnreadBadges();
                }
                break;
            }

            default:
                break;
        }
    }

    // 消息tab的小红点数量包含作业提醒
    public void refreshUnreadBadges() {
        // Both numbers go to tab 1, the message tab in initTabs. For example, 4 unread messages
        // and 2 homework updates show 6. tabAdapter must already exist, which holds from onCreate
        // on.
        int unread = countUnreadMessages();
        int homework = countHomeWorkUpdates();

        tabAdapter.setUnreadCount(1, unread + homework, isAutoLoginEnabled());
    }

    /**
     * Shows the settings tab red dot when the settings fragment reports any red point. It does
     * nothing until the fragment, index and adapter exist.
     */
    public void refreshSettingBadge() {
        if (settingFragment == null || settingTabIndex < 0 || tabAdapter == null) {
            return;
        }

        boolean hasRedDot = settingFragment.hasAnyRedPoint(this);
        tabAdapter.setSettingRedDot(settingTabIndex, hasRedDot, isAutoLoginEnabled());
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2 that carries a watch id passes that watch on to
        // WatchFunctionUtils.listen with the same code 2.
        if (requestCode == 2 && data != null) {
            String seid = data.getStringExtra("watch_id");
            WatchData wd = app.getCurUser().queryWatchDataByEid(seid);
            WatchFunctionUtils.listen(app, this, wd, 2);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so this activity stays
        // alive. The default back handling runs only if the activity is finishing or destroyed, or
        // moveTaskToBack returns false.
        if (!isFinishing() && !isDestroyed() && moveTaskToBack(true)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The tab widths depend on the new window size, so the width update is posted to run after
        // the next layout.
        super.onConfigurationChanged(newConfig);
        if (tabListView != null) {
            tabListView.post(this::adjustTabLayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No transition animation is played when this activity opens.
        overridePendingTransition(0, 0);

        StatusBarUtil2.initImmersive(this);

        startColdbootGenresFetch();

        LogUtil.d("MainActivity >>>>>> onCreate");
        setContentView(2131559789);

        StatusBarUtil.setFullScreenWithStatusbar(getWindow(), findViewById(2131361928));

        this.app = (BralalorApp) getApplication();

        // 清理本地缓存的BindRequest数据
        BindRequestMsgUtil.cleanupCorruptedData(app);

        // A saved state means the system recreated the activity, so the foreground flag is set at
        // once.
        if (savedInstanceState != null) {
            app.sdcardLog("MainActivity is fc!");
            restoredFromCrash = true;
            app.isCurrentRunningForeground = true;
        }

        // The deep link is parsed before the tabs are built, so a video call can choose the
        // message tab below.
        Uri data = getIntent().getData();
        if (data != null) {
            parseVideoCallUri(data);
        }

        jsonMsg = getIntent().getStringExtra("json_msg");

        debugTextView = (TextView) findViewById(2131368292);

        viewPager = (NoScrollView) findViewById(2131366437);
        tabListView = (HorizontalListView) findViewById(2131366144);

        // initTabs must run before the page adapter is created, because the adapter is given the
        // tabItems list it fills.
        initTabs();

        pageAdapter = new SimpleFragmentPageAdapter(getSupportFragmentManager(), tabItems, app);
        viewPager.setAdapter(pageAdapter);

        // Keeps up to 3 pages alive on each side of the current one. With five tabs, a middle page
        // keeps all of them.
        viewPager.setOffscreenPageLimit(3);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (sportHealthFragment != null && isMessagePageActive()) {
                    sportHealthFragment.onVisibleToUser();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Picks the first tab. A login-to-store value "3" opens the shop, "2" opens the map, a
        // one-time "change_map_operation" flag opens the map and is cleared, and a handled video
        // call opens messages; otherwise the map opens.
        if (!TextUtils.isEmpty(((BralalorApp) getApplication()).getIsLoginToStore())
                && ((BralalorApp) getApplication()).getIsLoginToStore().equals("3")) {
            currentTabIndex = getShopTabIndexOrZero();
        } else if (!TextUtils.isEmpty(((BralalorApp) getApplication()).getIsLoginToStore())
                && ((BralalorApp) getApplication()).getIsLoginToStore().equals("2")) {
            currentTabIndex = 0;
        } else if (((BralalorApp) getApplication()).getIntValue("change_map_operation", 0) == 1) {
            currentTabIndex = 0;
            ((BralalorApp) getApplication()).setValue("change_map_operation", 0);
        } else if (videoCallFlag == 1) {
            currentTabIndex = 1;
        } else {
            currentTabIndex = 0;
        }
        myApp.setmAoiSearch(AoiSearch.newInstance());

        viewPager.setCurrentItem(currentTabIndex);

        // The tab adapter is created after the pager has its page, so the initial highlight
        // matches it.
        tabAdapter = new MainTabAdapter(this, 0, tabItems);
        tabListView.setAdapter(tabAdapter);

        tabAdapter.setSelectedPosition(viewPager.getCurrentItem());

        tabListView.post(this::adjustTabLayout);

        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The previous page is captured before switching, so the navigation statistic is
                // sent only when the selected tab actually changes.
                int initIndex = viewPager.getCurrentItem();
                currentTabIndex = i;
                viewPager.setCurrentItem(currentTabIndex);

                tabAdapter.setSelectedPosition(viewPager.getCurrentItem());

                if (adapterView != null) {
                    // Sets each visible tab's icon to its selected or normal variant. A missing
                    // child view is caught and logged.
                    for (int n = 0; n < tabItems.size(); n++) {
                        if (i == n) {
                            try {
                                ImageView iv = (ImageView) adapterView.getChildAt(n).findViewById(2131363853);
                                iv.setImageResource(tabItems.get(n).selectedIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String TabId = tabItems.get(n).title;
                            LogUtil.e("lv_tab setBaiDuStatNavigationBtnClick initIndex = " + initIndex + " position =  " + i);
                            if (i != initIndex) {
                                BaiDuStatUtils.setBaiDuStatNavigationBtnClick(TabId, MainActivity.this, 182, app);
                            }
                            BaiDuStatUtils.setBaiDuStatFromMainPage(TabId, MainActivity.this);
                            BaiDuStatUtils.setIsLocalFirstStat(false);
                        } else {
                            try {
                                ImageView iv = (ImageView) adapterView.getChildAt(n).findViewById(2131363853);
                                iv.setImageResource(tabItems.get(n).normalIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Tabs are told apart by title. Selecting any tab other than the map tab calls
                    // removeLocHandler(5) on the map fragment.
                    if (!tabItems.get(i).title.equals(getString(2131888785))) {
                        mapFragment.removeLocHandler(5);
                    }

                    // Opening settings as the watch's admin fetches recommendations at most once a
                    // day; otherwise it shows the overlay from cached data when the show rules
                    // allow.
                    if (tabItems.get(i).title.equals(getString(2131890638)) && myApp.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch())) {
                        if (needRecommendRequest()) runRecommendAppProcess();
                        else if (needRecommendViewShow()) {
                            // 使用本地缓存的推荐数据
                            String recommendData = app.getStringValue(app.getCurUser().getFocusWatch().getEid() + "recommend_app_data", "");
                            if (recommendData != null && !recommendData.equals("")) {
                                showRecommendAppView();
                            }
                        }
                    }
                }
            }
        });

        requestNetServiceBinding();
        initStepSensor();

        // Two observers on the same channel, both tied to this activity's lifecycle, so each
        // receives every "connect" event while the activity is active.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, this::onQuitEvent);
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, this::onConnectEvent);

        startCheckUpdate();

        scheduleCmccCheck();

        LogUtil.d("testuser MainActivity oncreate");
        // The startup dialogs wait for the first layout pass.
        getWindow().getDecorView().post(this::checkStartupDialogs);
        // When the overlay permission is needed and the device is not HarmonyOS, the request is
        // made through ActivityHelper with code 444. Otherwise the helper is disabled and
        // PermissionUtils decides whether to open the alert-window screen.
        if (SplashAdsUtils.needRequestOverlay(app) && !AndroidUtil.isHarmonyOS()) {
            ActivityHelper.setEnabled(true);
            ActivityHelper.requestWithCallback(MainActivity.this, new ActivityHelper.ActivityCallback() {
            }, 444);
        } else {
            ActivityHelper.setEnabled(false);
            PermissionUtils.needGotoAlertWindowActivity(MainActivity.this, app, true);
        }
        initOnCreateTasks();
        refreshUnreadBadges();
        BaiDuStatUtils.setIsLocalFirstStat(true);

        ConnectEvent connectEvent = new ConnectEvent("login.success");
        LiveEventBus.get("connect").postOrderly(connectEvent);

        // Created near the end of onCreate. The contact dialogs that use it can only be clicked
        // after this runs.
        loadingDialog = new LoadingDialog2(this, 2131952339, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {
            }
        });
        loadingDialog.hideErrorLayout();

        // Assigned after adjustTabLayout was posted. The posted call runs later, so its
        // container-width fallback can see this value.
        recommendContainer = (RelativeLayout) findViewById(2131361928);

        authUseDialog = ShowAuthUseRequest.createDialogUseInfo(this, getString(2131886580, getString(2131890011), getString(2131889978)));
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are closed first, and the page listener is removed before super.onDestroy.
        // Any exception from super is only logged, so the unbinding and ad cleanup below still
        // run.
        dismissCurrentDialog();
        LogUtil.e("MainActivity >>>>>> onDestroy");

        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }

        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("testuser MainActivity onDestroy");
        app.setMainActivityOpen(false);
        if (netServiceConnection != null) {
            // Unbinds the connection made in requestNetServiceBinding.
            unbindService(netServiceConnection);
        }

        InterstitialAdManager.destroyGdtAd();
        InterstitialAdManager.destroyYfAds();
        myApp.getmAoiSearch().destroy();
        UploadLocationStats.getInstance(app).stop();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (tabListView != null) {
            tabListView.post(this::adjustTabLayout);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtil.i("MainActivity >>>>>> onNewIntent");
        app.sdcardLog("MainActivity >>>>>> onNewIntent");

        Uri data = intent.getData();
        if (data != null) {
            parseVideoCallUri(data);
        }
        String jumpNum = intent.getStringExtra("type");

        if (jumpNum != null) {
            // Maps the "type" extra to a tab: "100001" opens messages, "100003" opens the map,
            // "1000010" opens the shop and "1000012" opens settings, each falling back to tab 0
            // when absent; any other value opens the map.
            switch (jumpNum) {
                case "100001":
                    currentTabIndex = 1;
                    break;
                case "100003":
                    currentTabIndex = 0;
                    break;
                case "1000010":
                    currentTabIndex = getShopTabIndexOrZero();
                    break;
                case "1000012":
                    currentTabIndex = getSettingTabIndexOrZero();
                    break;
                default:
                    currentTabIndex = 0;
                    break;
            }
            viewPager.setCurrentItem(currentTabIndex);
            tabAdapter.setSelectedPosition(viewPager.getCurrentItem());
        } else {
            // Without a type extra, the last chosen tab is kept unless a video call was handled.
            if (videoCallFlag == 1) {
                currentTabIndex = 1;
            }
            viewPager.setCurrentItem(currentTabIndex);
            tabAdapter.setSelectedPosition(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("MainActivity >>>>>> onPause");
        app.sdcardLog("MainActivity >>>>>> onPause");
        // Clears the message page flag that handleResume may have set.
        app.setIsMsgPage(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the location permission: granted initialises the maps, denied finishes the
        // activity.
        if (1 == requestCode && grantResults.length == 1) {
            if (grantResults[0] == 0) {
                initMap();
            } else {
                finish();
            }
        } else if (2 == requestCode && grantResults.length == 1) {
            boolean deniedForever = false;
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == -1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        closePendingShowUseRunnable();
                        WatchFunctionUtils.cancelCallPermissionDialog();
                        deniedForever = true;
                        break;
                    }
                }
            }
            if (!deniedForever) {
                ShowAuthUseRequest.dismissDialogUseInfo(authUseDialog);
            }
            if (permissions[0].equals("android.permission.CALL_PHONE") && grantResults[0] == 0) {
                Intent intent = new Intent("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + WatchFunctionUtils.phoneCallNumber));
                startActivity(intent);
            } else {
                ToastUtil3.show(this, getString(2131886929));
            }
        } else if (2 == requestCode) {
            // the video call's camera and microphone (WatchFunctionUtils.clickVideoCall): its note closes with the answer
            ShowAuthUseRequest.dismissDialogUseInfo(authUseDialog);
        } else if (3 == requestCode) {
            if (PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.check.phone.location");
                LiveEventBus.get("connect").postOrderly(connectEvent);
            } else {
                new MiCustomDialog.Builder(this)
                        .setTitle(getString(2131890097))
                        .setTvContent(getString(2131888827, getString(com.qq.e.R.string.app_name)))
                        .setLeftText(getString(2131886966))
                        .setRightText(getString(2131891198))
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                PermissionUtils.jumpToPermissionsEditorActivity(MainActivity.this);
                            }

                            @Override
                            public void onItemClick(@NonNull Object selectItem) {
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        })
                        .create()
                        .show();
                ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.check.phone.location.no.grant");
                LiveEventBus.get("connect").postOrderly(connectEvent);
            }
        } else if ((100 != requestCode || grantResults.length != 1) && requestCode == NotificationUtils.mPermissionReqCode) {
            boolean granted = PermissionUtils.hasPermissions(this, "android.permission.POST_NOTIFICATIONS");
            if (!granted) {
                NotificationUtils.enableNotification(this);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background marks the next statistic as the first local one.
        if (!app.isCurrentRunningForeground) BaiDuStatUtils.setIsLocalFirstStat(true);
        LogUtil.d("MainActivity >>>>>> onRestart：" + app.isCurrentRunningForeground);
        app.sdcardLog("MainActivity >>>>>> onRestart：" + app.isCurrentRunningForeground);
        // The CMCC album check is scheduled again each time the activity restarts.
        scheduleCmccCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("MainActivity >>>>>> onResume");
        app.sdcardLog("MainActivity >>>>>> onResume");
        // Assumes a current user with a non-null focus watch; these log lines read it before any
        // other check.
        LogUtil.e("MainActivity onResume focusWatch eid = " + app.getCurUser().getFocusWatch().getEid());
        LogUtil.e("MainActivity onResume focusWatch gid = " + app.getCurUser().getFocusWatch().getFamilyId());
        checkNetServiceOnResume();
        checkFocusWatchOnStart();
        checkBindRequests();
        VideoCallUtils.getLatestVideoCallStatus(app, this);
        // The platform only delivers onTopResumedActivityChanged from API 29, so older systems run
        // handleResume here instead.
        if (Build.VERSION.SDK_INT < 29) {
            handleResume();
        }
        notifyForeground(app, this);
        app.setFirstSendTuibida(false);

        // The push token is sent again when a retry was flagged or no token is held.
        if (app.getIntValue("retry_commit_push_token", 0) == 1 ||
                PushTokenManager.getInstance(getApplicationContext()).getToken() == null) {
            LogUtil.e("pushtoken mainactivity resend token.");
            PushTokenManager.getInstance(getApplicationContext()).resendToken();
        }

        if (XimalayaUtil.needUpdateReportData(app)) {
            XimalayaUtil.requestReportData(app);
        }

        // Uploads the location statistics when they are due; onDestroy stops the same uploader.
        UploadLocationStats.getInstance(app).uploadLocationRateIfDue();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        logSaveState("onSaveInstanceState_调用super前");

        // The fragments key is removed after super saves it, so a recreated activity builds new
        // fragments through initTabs instead of restoring old ones.
        super.onSaveInstanceState(outState);
        // 不让系统保存ViewPager中的Fragment状态
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onStart() {
        // A user without watches is sent to MainActivityNotLogin as a new task and this activity
        // finishes. super.onStart still runs below, since the framework requires it even while
        // finishing.
        if (app.getWatchList() == null || app.getWatchList().size() == 0) {
            Intent intent = new Intent(app, MainActivityNotLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            app.sdcardLog("WelcomeActivity open MainActivity BG LOGIN");
            finish();
        }
        super.onStart();
        StatusBarUtil2.applyImmersive(this);

        LogUtil.d("MainActivity >>>>>> onStart");
        app.sdcardLog("MainActivity >>>>>> onStart");

        // The debug text is shown only while DevOptActivity.showDebugInfo is set.
        if (DevOptActivity.showDebugInfo) {
            debugTextView.setVisibility(View.VISIBLE);
        } else {
            debugTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the app's service, when present, that the activity has stopped.
        NetService n = app.getNetService();
        if (n != null) {
            n.onActivityStop();
        }
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
        new StringBuilder().append("MainActivity-------onTopResumedActivityChanged isTopResumedActivity=").append(isTopResumedActivity).append(":").append(viewPager.getCurrentItem()).append(":").append(currentTabIndex);
        app.sdcardLog("MainActivity-------onTopResumedActivityChanged isTopResumedActivity=" + isTopResumedActivity);
        // Brings currentTabIndex and the tab highlight back in line with the page the pager
        // actually shows.
        if (viewPager.getCurrentItem() != currentTabIndex) {
            currentTabIndex = viewPager.getCurrentItem();
            tabAdapter.setSelectedPosition(viewPager.getCurrentItem());
        }
        // Gaining top-resumed status runs handleResume. On API 29 and above this is the only place
        // it runs.
        if (isTopResumedActivity) {
            handleResume();
        }
    }

    /**
     * Shows the shop tab's red dot for the focused watch from RedDotUtils' "xunshop" entry. It
     * does nothing without the fragment, auto-login, any watch, a shop index or the adapter.
     */
    public void refreshShopRedDot() {
        if (multiFunFragment == null || !isAutoLoginEnabled() || app.getWatchList().size() <= 0 || shopTabIndex < 0 || tabAdapter == null) {
            return;
        }

        boolean isReddotShowByEid = RedDotUtils.getInstance(app).isReddotShowByEid(app.getCurUser().getFocusWatch().getEid(), "xunshop");
        tabAdapter.setShopRedDot(shopTabIndex, isReddotShowByEid, isAutoLoginEnabled());
    }

    /**
     * Returns the service from this activity's own binding, which is null until onServiceConnected
     * has run.
     */
    public NetService getNetService3() {
        return netService;
    }

    /**
     * One tab entry: a title, selected and normal icon resource ids, and the fragment shown on its
     * page. MainTabAdapter and SimpleFragmentPageAdapter read these fields.
     */
    public static class TabItem {
        public int selectedIcon;
        public int normalIcon;
        public String title;
        public Fragment fragment;
    }
}
