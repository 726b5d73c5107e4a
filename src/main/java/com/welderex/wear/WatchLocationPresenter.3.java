/*
 * Decides how a watch's location marker on the map behaves, from per-watch state kept on the app
 * object: charge, switch and offline maps, plus stored string values keyed by the eid with a
 * suffix. updateMarkerClickListener is the main decision point. It combines online or offline
 * state, whether the offline location is the one displayed, account consistency
 * (isAccountMismatch), admin rights and phone support, then picks one bubble click handler or
 * none. In-memory per-eid maps record which dialogs were already shown in this object's lifetime,
 * and lastUpdateTimes holds debounce timestamps that cleanupExpiredDebounce prunes.
 * cleanupPhoneLocationResources tears down phone-location tracking and its marker, then moves the
 * camera back to the focused watch.
 */
package com.welderex.wear;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XiaomiOsUtil;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.minidev.json.JSONObject;

/**
 * 设备位置处理类。
 */
public class WatchLocationPresenter implements CloudCallback {

    /**
     * Source of the per-eid state maps, stored string values, the current user and the net service
     * that every decision below reads.
     */
    private BralalorApp app;

    private MapManager mapController;

    private LocationManager locationManager;

    private String currentEid;

    private XunPolyline routePolyline;

    private XunMarker navStartMarker;

    public XunMarker phoneMarker;

    private Context context;

    /**
     * Set only by checkInitialConnection to whether the net service reports a connection; false
     * leads to the connecting state being shown.
     */
    private boolean cameraFollowing = false;

    /**
     * While true, updateMarkerClickListener strips every bubble click from the marker and returns
     * before reading any watch state.
     */
    private boolean isConnecting = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private long lastRefreshTime = 0;

    /**
     * Per-eid flags read by shouldShowAccountMismatchDialog and removed by
     * clearAccountMismatchFlag; held in memory only, so they last as long as this object.
     */
    private Map<String, Boolean> accountMismatchShown = new HashMap<>();

    /**
     * Per-eid flags behind shouldShowVersionDialog, kept separate from the account-mismatch flags
     * so each dialog is suppressed on its own.
     */
    private Map<String, Boolean> sentFlags = new HashMap<>();

    /**
     * Per-eid marks read by isDialogMarked; a missing entry counts as unmarked.
     */
    private final Map<String, Boolean> markedEids = new HashMap<>();

    /**
     * Per-eid debounce timestamps in milliseconds; cleanupExpiredDebounce drops entries older than
     * 2000 ms.
     */
    private Map<String, Long> lastUpdateTimes = new HashMap<>();

    private Map<String, JSONObject> cachedJsonParams = new HashMap<>();

    /**
     * Cleared to null by cleanupPhoneLocationResources together with lastHealthTime.
     */
    public XunLatLng phoneLatLng = null;

    private long lastHealthTime = 0;

    /**
     * When present, cleanup stops it and detaches its listeners by passing nulls before dropping
     * the reference.
     */
    private LocationTask pendingInfo = null;

    /**
     * A null value makes the first part of the zoom test in cleanupPhoneLocationResources true, so
     * the zoom then depends only on indoor floor data.
     */
    public IndoorMapInfo indoorMap = null;

    private List<XunLatLng> locationPoints;

    private void checkInitialConnection() {
        NetService netService = app.getNetService();
        // A null net service is treated the same as a disconnected one.
        cameraFollowing = netService != null && netService.isConnected();
        LogUtil.d("MapFctFragmentLocationPresenter  初始长连接状态检查: " + (cameraFollowing ? "已连接" : "未连接"));

        // 根据连接状态初始化处于拉取中的显示
        if (!cameraFollowing) {
            LogUtil.d("MapFctFragmentLocationPresenter  初始状态未完全建立连接，显示正在连接中");
            showConnectingState();
        } else {
            restoreNormalDisplay();
            LogUtil.d("MapFctFragmentLocationPresenter  初始状态已完全建立连接，无需显示正在连接中");
        }
    }

    /**
     * 判断是否应该显示运动状态文字气泡。
     *
     * @param location 位置数据
     * @param curWatch 当前手表
     * @return 是否应该显示运动状态
     */
    private boolean shouldShowMotionState(LocationData location, WatchData curWatch) {
        // 优先检查充电状态
        if (curWatch != null) {
            // A charge state of 1 suppresses the motion bubble before the location is even
            // examined.
            Integer chargeState = app.getmChargeState().get(curWatch.getEid());
            if (chargeState != null && chargeState == 1) {
                LogUtil.d("MapFctFragmentLocationPresenter 手表充电中，不显示运动状态");
                return false;
            }

            // 再检查长续航模式状态
            Integer watchSwitchState = app.getmWatchIsOn().get(curWatch.getEid());
            // Switch state 9 only blocks the bubble while the long-battery switch in the current
            // watch config is on; with the switch off, state 9 is ignored.
            if (app.getCurWatchConfigData().isSwitch_long_battery()) {
                if (watchSwitchState != null && watchSwitchState == 9) {
                    LogUtil.d("MapFctFragmentLocationPresenter 手表长续航模式中，不显示运动状态");
                    return false;
                }
            }
        }


        // With no location or no active-state data there is nothing to show, so the bubble stays
        // collapsed.
        if (location == null || location.getPtActive() == null) {
            return false;
        }

        String status = location.getPtActive().status;
        // Only "1", "10" and "255" count as static. Any other value, null included, shows the
        // bubble: status "3" gives isStaticState false and the method returns true.
        boolean isStaticState = "1".equals(status) || "10".equals(status) || "255".equals(status);

        LogUtil.d("MapFctFragmentLocationPresenter 运动状态判断: status=" + status + ", isStaticState=" + isStaticState + ", shouldExpand=" + !isStaticState);

        // 不是静止状态时，应该展开运动标签
        return !isStaticState;
    }

    /**
     * 判断距上次 targetTime 是否已至少 20 秒（或时间差异常）。
     */
    private boolean isLastTargetStale(WatchData curWatch) {
        LocationData curLocation = curWatch.getCurLocation();
        // A missing current location counts as stale, even though the time compared below comes
        // from lastTargetTime rather than the location.
        if (curLocation == null) {
            return true;
        }

        long targetTimeMillis = curWatch.lastTargetTime;
        long nowMillis = new Date().getTime();
        long intervaiTime =  nowMillis - targetTimeMillis;

        LogUtil.d("MapFctFragmentLocationPresenter  lastTargetTime " + curWatch.getEid() + " intervaiTime = " + intervaiTime);
        // Example: a target 5000 ms ago is fresh, while one 25000 ms ago is stale. A target at or
        // after now (difference 0 or negative, e.g. from clock changes) is also treated as stale.
        if (intervaiTime >= 20000 || intervaiTime <= 0) {
            return true;
        }
        return false;
    }

    private boolean isMarkerSupported(WatchData curWatch, MapConstant.MapProvider provider) {
        return false;
    }


    /**
     * 更新标记点击监听器。
     *
     * @param marker 标记对象
     * @param curWatch 当前手表
     */
    private void updateMarkerClickListener(XunMarker marker, WatchData curWatch) {
        if (marker == null || curWatch == null) {
            return;
        }

        // 如果正在连接，清除所有点击事件，显示连接状态
        if (isConnecting) {
            marker.setBubbleClickListener(null);
            marker.setAlertClickListener(null);
            marker.setAllowCollapsedClick(false);
            LogUtil.d("MapFctFragmentLocationPresenter  正在显示连接状态，清除所有气泡点击事件");
            return;
        }

        // 获取设备状态
        Integer watchOfflineState = app.getmWatchOfflineState().get(curWatch.getEid());
        Integer watchSwitchState = app.getmWatchIsOn().get(curWatch.getEid());
        // The watch counts as offline if its offline state is 1 or its switch state is 2; missing
        // entries count as online.
        boolean isWatchOffline = (watchOfflineState != null && watchOfflineState == 1) ||
                (watchSwitchState != null && watchSwitchState == 2);
        // Reference comparison: true only when the displayed location is the very same object as
        // the offline location, which includes both being null.
        boolean hasOfflineLocation = curWatch.getDisplayLocation() == curWatch.getOfflineLocation();


        // 检查账号一致性
        boolean isAccountMismatch = isAccountMismatch(curWatch);
        boolean isAdmin = app.isMeAdmin(curWatch);
        // Phone support needs all three checks; any one failing sends the offline branch toward
        // the no-support handlers.
        boolean isDeviceSupportFindDevice = AndroidUtil.isMIUI(app) && XiaomiOsUtil.isHyperOsVersionAtLeast(3) && XiaomiOsUtil.getFindDeviceSupportVersion(context) >= 2;

        // 手表在线的情况
        if (!isWatchOffline) {
            // Online watch: the alert click is enabled only when the offline location is displayed
            // and the account matches, or the caller is an admin on a supporting phone despite a
            // mismatch.
            if (hasOfflineLocation &&
                    (!isAccountMismatch || (isAccountMismatch && isAdmin && isDeviceSupportFindDevice))) {
                //设置气泡点击事件
                marker.setAlertClickListener(v -> {
                    onBubbleViewDetached(v);
                });
                marker.setAllowCollapsedClick(true);
                LogUtil.d("MapFctFragmentLocationPresenter  手表在线但有离线位置数据，设置离线位置弹窗点击事件");
            } else {
                // 清除气泡点击事件
                marker.setAllowCollapsedClick(false);
            }
            return;
        }

        // 以下是手表离线的情况
        // 获取设备支持状态
        boolean shouldShowTip = shouldShowOfflineTip(curWatch);
        boolean shouldShowLocation = shouldShowOfflineLocation(curWatch);
        // Read straight from stored values; only the exact string "1" enables the offline-location
        // branches below.
        boolean showOfflineLocation = "1".equals(app.getStringValue(curWatch.getEid() + "offline_location_status", "0"));

        // 情况2：点击查看离线位置Marker（离线气泡点击逻辑）
        if (showOfflineLocation && ((isAccountMismatch && !isAdmin) || !isDeviceSupportFindDevice)) {
            if (isAccountMismatch && !isAdmin) {
                marker.setAlertClickListener(v -> showWatchNameInfo(curWatch, v));
                marker.setAllowCollapsedClick(true);
                LogUtil.d("MapFctFragmentLocationPresenter  设置情况2：账号不一致非管理员气泡点击事件");
            } else if (!isDeviceSupportFindDevice) {
                marker.setAlertClickListener(v -> onNoNetworkLocateClick(curWatch, v));
                marker.setAllowCollapsedClick(true);
                LogUtil.d("MapFctFragmentLocationPresenter  设置情况2：设备不支持气泡点击事件");
            } else {
                marker.setAlertClickListener(null);
                marker.setAllowCollapsedClick(false);
            }
        } else if (shouldShowLocation && isAccountMismatch && !isAdmin && isDeviceSupportFindDevice) {
            marker.setAlertClickListener(v -> onOfflineLocateClick(curWatch, v));
            marker.setAllowCollapsedClick(true);
            LogUtil.d("MapFctFragmentLocationPresenter  设置账号不一致非管理员（手机支持）气泡点击事件");
        }else if (hasOfflineLocation){
            marker.setAlertClickListener(v -> onBubbleViewCreated(v));
            marker.setAllowCollapsedClick(true);
            LogUtil.d("MapFctFragmentLocationPresenter  设置离线位置气泡点击事件");
        }else {
            marker.setAlertClickListener(null);
            marker.setAllowCollapsedClick(false);
        }
    }


    /**
     * 检查账号下是否存在该设备(判断账号是否一致)
     */
    private boolean isAccountMismatch(WatchData watchData) {
        if (watchData == null) {
            // A null watch is reported as not mismatched, which callers treat as a consistent
            // account.
            return false;
        }

        try {
            String eid = watchData.getEid();
            String currentXiaomiAccountUserId = OfflineFindManager.Companion.getInstance(context).getXiaomiAccountUserId();
            String offlineLocationMidStr = app.getStringValue(eid + "offline_location_mid", "0");

            long offlineLocationMid = 0;
            try {
                // An unparseable stored id leaves 0, which the check below always treats as a
                // mismatch.
                offlineLocationMid = Long.parseLong(offlineLocationMidStr);
            } catch (NumberFormatException e) {
            }

            // 判断是否不一致
            return currentXiaomiAccountUserId == null || currentXiaomiAccountUserId.isEmpty() ||
                    offlineLocationMid <= 0 || !String.valueOf(offlineLocationMid).equals(currentXiaomiAccountUserId);
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 检查账号一致性异常", e);
            // Any failure while reading the account reports a match rather than a mismatch.
            return false;
        }
    }

    private void setupPhoneMarkerClick(WatchData curWatch) {
        if (mapController == null) {
            return;
        }

        // 保存标记ID
        final String markerId = phoneMarker != null ? phoneMarker.mapMarkerId : null;

        mapController.setOnMarkerClickListener(new MapManager.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(String clickedMarkerId) {
                // 检查是否是当前的手机位置标记
                if (markerId != null && markerId.equals(clickedMarkerId) &&
                        phoneMarker != null && "phone_marker_richview".equals(phoneMarker.getTag())) {
                    LogUtil.d("MapFctFragmentLocationPresenter  手机位置RichView标记被点击");

                    // 触发RichView的气泡点击事件
                    if (phoneMarker.bubbleClickListener != null) {
                        // Forwards the map click to the marker's bubble listener with a null view,
                        // so that listener must not depend on its view argument.
                        phoneMarker.bubbleClickListener.onClick(null);
                    }
                    // Returning true tells the map the click was handled; false leaves it to
                    // default handling.
                    return true; // 处理了点击事件
                }
                return false; // 不处理点击事件
            }
        });

        LogUtil.d("MapFctFragmentLocationPresenter  手机位置RichView标记点击监听器已设置");
    }

    /**
     * 判断是否应该显示离线位置点击弹窗，根据设备支持状态和账号一致性。
     *
     * @return 是否显示点击弹窗
     */
    private boolean shouldShowOfflineLocation(WatchData watchData) {
        if (watchData == null) {
            return false;
        }

        try {
            String eid = watchData.getEid();
            String isShow = app.getStringValue(eid + "offline_location_status", "0");

            // The stored status gate comes first; without "1" neither the support nor the account
            // checks run.
            if (!"1".equals(isShow)) {
                return false;
            }

            // 检查1：手机支持离线查找
            boolean isDeviceSupportFindDevice = XiaomiOsUtil.isHyperOsVersionAtLeast(3) &&
                    XiaomiOsUtil.getFindDeviceSupportVersion(context) >= 2;
            if (!isDeviceSupportFindDevice) {
                return false;
            }

            // On a mismatched account only non-admins get the prompt. On a matching account the
            // prompt also needs stored data and a fresher offline time.
            if (isAccountMismatch(watchData)) {
                // 账号不一致
                if (app.isMeAdmin(watchData)) {
                    // 是管理员，不显示
                    LogUtil.i("MapFctFragmentLocationPresenter 管理员+手机支持+账号不一致，不显示'点击查看离线位置'");
                    return false;
                } else {
                    // 不是管理员，显示
                    LogUtil.i("MapFctFragmentLocationPresenter 非管理员+账号不一致且手机支持，显示'点击查看离线位置'");
                    return true;
                }
            } else {
                // 账号一致
                // 检查3：有离线位置数据
                String isHaveData = app.getStringValue(eid + "offline_location_has_data", "0");
                if (!"1".equals(isHaveData)) {
                    return false;
                }

                // 检查4：离线位置时间是否最新
                return isOfflineLocationNewer(eid);
            }
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 判断是否显示离线位置异常", e);
            // Any exception hides the prompt.
            return false;
        }
    }

    /**
     * 判断离线位置时间是否比在线位置时间更新
     *
     * @param eid 手表EID
     * @return 离线位置时间是否比在线位置时间更新
     */
    private boolean isOfflineLocationNewer(String eid) {
        try {
            // This key is the eid followed by "_offline_location_time_ms", unlike the other keys
            // here, which append to the eid with no underscore.
            String offlineLocationTimeStr = app.getStringValue(eid + "_offline_location_time_ms", "0");
            long offlineLocationTime = 0;
            try {
                offlineLocationTime = Long.parseLong(offlineLocationTimeStr);
            } catch (NumberFormatException e) {
                return false;
            }

            // A zero or negative stored time means no usable offline time, so the offline location
            // is not treated as newer.
            if (offlineLocationTime <= 0) {
                return false;
            }

            // 获取当前在线位置时间
            WatchData watchData = app.getCurUser().queryWatchDataByEid(eid);
            if (watchData != null && watchData.getCurLocation() != null) {
                String currentOnlineLocationTime = watchData.getCurLocation().getTimestamp();
                if (!TextUtils.isEmpty(currentOnlineLocationTime)) {
                    try {
                        long currentTimeMillis = TimeUtil.getMillisByTime(currentOnlineLocationTime);
                        if (currentTimeMillis <= 0) {
                            LogUtil.w("MapFctFragmentLocationPresenter 时间解析失败: 在线位置时间戳=" + currentOnlineLocationTime);
                            // If the online timestamp cannot be turned into positive milliseconds,
                            // the offline location wins by default.
                            return true;
                        }

                        // Strictly greater: offline 5000 and online 5000 gives false, while
                        // offline 5001 gives true.
                        boolean result = offlineLocationTime > currentTimeMillis;
                        if (!result) {
                            LogUtil.d("MapFctFragmentLocationPresenter 离线位置时间(" + offlineLocationTime + ") <= 在线位置时间(" + currentTimeMillis + ")");
                        }
                        return result;
                    } catch (Exception e) {
                        LogUtil.e("MapFctFragmentLocationPresenter 时间解析异常", e);
                    }
                }
            }
            // Reached when there is no online location, its timestamp is empty, or parsing threw;
            // in each case the offline location counts as newer.
            return true;
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 判断离线位置时间异常", e);
            return false;
        }
    }

    /**
     * 判断是否应该显示账号不一致弹窗。
     *
     * @param watchData 手表数据
     * @return 是否应该显示弹窗
     */
    private boolean shouldShowAccountMismatchDialog(WatchData watchData) {
        if (watchData == null) {
            return false;
        }

        // 检查是否已经显示过账号不一致弹窗（当前APP启动周期内）
        String eid = watchData.getEid();
        if (TextUtils.isEmpty(eid)) {
            return false;
        }

        // 检查当前APP启动周期内该手表是否已经显示过弹窗
        Boolean isShowed = accountMismatchShown.get(eid);
        // The flag is only read here; checkAccountAfterBind sets it through
        // markAccountMismatchShown and clearAccountMismatchFlag removes it.
        if (isShowed != null && isShowed) {
            LogUtil.d("MapFctFragmentLocationPresenter 当前APP启动周期已显示过账号不一致弹窗 (手表: " + eid + ")");
            return false;
        }

        return true;
    }

    /**
     * 清理过期的防抖记录，避免内存泄漏。
     */
    private void cleanupExpiredDebounce() {
        long currentTime = System.currentTimeMillis();
        // Example: with now at 3500, expireTime is 1500. An entry stamped 1000 is removed and one
        // stamped 1600 is kept. An entry at exactly 1500 survives because the test is strictly
        // less.
        long expireTime = currentTime - 2000;

        // Removal goes through the iterator so the map can be changed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, Long>> iterator = lastUpdateTimes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            if (entry.getValue() < expireTime) {
                iterator.remove();
                LogUtil.d("MapFctFragmentLocationPresenter  清理过期防抖缓存: " + entry.getKey());
            }
        }
    }

    /**
     * 检查当前手表是否已标记（生命周期内有效）
     */
    private boolean isDialogMarked(WatchData watchData) {
        if (watchData == null || TextUtils.isEmpty(watchData.getEid())) {
            return false;
        }

        Boolean marked = markedEids.get(watchData.getEid());
        // A missing entry and an explicit false both count as unmarked.
        return marked != null && marked;
    }

    /**
     * 判断是否应该显示版本不支持弹窗。
     *
     * @param watchData 手表数据
     * @return 是否应该显示弹窗
     */
    private boolean shouldShowVersionDialog(WatchData watchData) {
        if (watchData == null) {
            return false;
        }

        // 检查是否已经显示过版本不支持弹窗（当前APP启动周期内）
        String eid = watchData.getEid();
        if (TextUtils.isEmpty(eid)) {
            return false;
        }

        // 检查当前APP启动周期内该手表是否已经显示过弹窗
        Boolean isShowed = sentFlags.get(eid);
        // Same pattern as the account-mismatch check but against sentFlags, so the two dialogs are
        // suppressed independently.
        if (isShowed != null && isShowed) {
            LogUtil.d("MapFctFragmentLocationPresenter 当前APP启动周期已显示过查找设备版本弹窗 (手表: " + eid + ")");
            return false;
        }

        return true;
    }

    /**
     * 清理手机位置相关资源。
     */
    private void cleanupPhoneLocationResources() {
        phoneLatLng = null;
        lastHealthTime = 0;

        // Each tracker is stopped before its reference is dropped, so it stops producing updates
        // after cleanup.
        if (locationManager != null) {
            locationManager.stop();
            locationManager = null;
        }
        if (pendingInfo != null) {
            pendingInfo.stop();
            pendingInfo.setListeners(context, null, null);
            pendingInfo = null;
        }

        if (phoneMarker != null && mapController != null) {
            try {
                // A failed removal is only logged; the reference is still cleared so a later
                // cleanup does not try again.
                mapController.removeMarker(phoneMarker);
            } catch (Exception e) {
                LogUtil.e("MapFctFragmentLocationPresenter  cleanupPhoneLocationResources: 移除手机位置标记时发生异常: " + e.getMessage());
            }
            phoneMarker = null;
        }

        // 清理方向传感器
        stopPhoneDirection();

        // Without a current user there is no focused watch to return the camera to, so cleanup
        // ends after releasing resources.
        if (app.getCurUser() == null) {
            return;
        }

        WatchData watchData = app.getCurUser().getFocusWatch();
        if (watchData != null && watchData.getCurLocation() != null && mapController != null) {
            int zoom;
            // Zoom 20 needs no indoor floor data, plus either an outdoor reading not flagged
            // indoor "1" or no indoor map. Example: pt_outdoor 1, indoor "0", no floor data gives
            // 20; any floor data gives 19.
            if (((watchData.getCurLocation().getPt_outdoor() != 0 && (watchData.getCurLocation().getIndoor() == null || !watchData.getCurLocation().getIndoor().equals("1"))) || indoorMap == null)
                    && !BuildInfoAssistLoction.hasIndoorFloorData(app, watchData.getCurLocation())){
                zoom = 20;
            } else {
                zoom = 19;
            }
            try {
                mapController.moveCamera(watchData.getCurLocation().getXunLatLng(), zoom, 500);
            } catch (Exception e) {
                LogUtil.e("MapFctFragmentLocationPresenter  cleanupPhoneLocationResources: 恢复地图视角时发生异常: " + e.getMessage());
            }
        }
    }

    /**
     * 验证坐标是否有效
     *
     * @param isOutDoor 是否户外
     * @param phoneLatLng 手机经纬度
     * @return 经纬度是否有效
     */
    private boolean isValidLatLng(boolean isOutDoor, XunLatLng phoneLatLng) {
        // Indoor positions are always rejected, whatever the coordinates.
        if (!isOutDoor || phoneLatLng == null) {
            return false;
        }
        if (phoneLatLng.latitudeBD09 == 0 && phoneLatLng.longitudeBD09 == 0) {
            return false;
        }
        // Catches values that are not exactly zero but within 1e-10 of it on both axes; (0, 5e-11)
        // is rejected, (0, 30) is accepted. Only the BD09 fields are examined.
        if (Math.abs(phoneLatLng.latitudeBD09) < 1e-10 && Math.abs(phoneLatLng.longitudeBD09) < 1e-10) {
            return false;
        }
        return true;
    }

    /**
     * 清除指定EID的账号不一致弹窗已显示标记。
     *
     * @param watchData 手表数据
     */
    private void clearAccountMismatchFlag(WatchData watchData) {
        if (watchData == null) {
            return;
        }

        String eid = watchData.getEid();
        if (TextUtils.isEmpty(eid)) {
            return;
        }

        // 清除当前APP启动周期内的标记
        accountMismatchShown.remove(eid);

        LogUtil.i("MapFctFragmentLocationPresenter 清除账号不一致弹窗已显示标记，允许再次弹窗 (手表: " + eid + ")");
    }

    /**
     * 判断时间戳是否为今天
     */
    private boolean isTodayTime(long timestamp) {
        if (timestamp <= 0) return false;

        try {
            // Relies on formatMonitorTime producing a bare clock time such as "10:30" for same-day
            // timestamps; any other output counts as not today.
            String timeStr = TimeUtil.formatMonitorTime(String.valueOf(timestamp));
            // 格式为 "10:30" 这样的时间时视为今天
            return timeStr.matches("\\d{1,2}:\\d{2}");
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter  isToday error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断是否应该显示离线位置提示，根据设备支持状态。
     */
    private boolean shouldShowOfflineTip(WatchData watchData) {
        if (watchData == null) {
            return false;
        }

        try {
            String eid = watchData.getEid();
            String isShow = app.getStringValue(eid + "offline_location_status", "0");

            if (!"1".equals(isShow)) {
                return false;
            }

            // 检查设备是否支持离线查找功能
            boolean isDeviceSupportFindDevice = AndroidUtil.isMIUI(app) &&
                    XiaomiOsUtil.isHyperOsVersionAtLeast(3) &&
                    XiaomiOsUtil.getFindDeviceSupportVersion(context) >= 2;
            // The tip is the opposite case to the support-based handlers: it appears only when the
            // status is "1" and the phone lacks offline-find support.
            if (isDeviceSupportFindDevice) {
                return false;
            }

            // 设备不支持离线查找的情况
            LogUtil.i("MapFctFragmentLocationPresenter 满足条件，显示点击查看离线位置提示");
            return true;
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 判断是否显示离线位置提示异常", e);
            return false;
        }
    }

    /**
     * 关联设备成功后检查账号一致性，并根据结果决定是否清除弹窗标记。
     *
     * @param watchData 手表数据
     */
    private void checkAccountAfterBind(WatchData watchData) {
        try {
            boolean isAccountMismatch = isAccountMismatch(watchData);

            // The outcome is inverted on purpose: a continuing mismatch re-arms the dialog, while
            // a now-matching account suppresses it for the rest of this object's lifetime.
            if (isAccountMismatch) {
                // 账号仍然不一致：清除标记，允许再次弹窗
                clearAccountMismatchFlag(watchData);
                LogUtil.i("MapFctFragmentLocationPresenter 关联后账号仍不一致，清除标记允许再次弹窗 (手表: " + watchData.getEid() + ")");
            } else {
                // 账号现在一致了：标记为已显示，不再弹窗
                markAccountMismatchShown(watchData);
                LogUtil.i("MapFctFragmentLocationPresenter 关联后账号已一致，标记为已显示不再弹窗 (手表: " + watchData.getEid() + ")");
            }
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 关联后检查账号一致性异常", e);
        }
    }
}
