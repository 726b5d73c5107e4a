/*
 * Keeps the watch markers on the map in step with each watch's status, and sends location,
 * power-on-time and health requests for watches. A refresh first passes a per-watch 1-second
 * debounce, then works out the bubble title from network, offline, power and location flags. It
 * then builds a state snapshot and redraws the marker only when that snapshot differs from the
 * cached one. Requests go out through the app's NetService with this object as the CloudCallback,
 * so replies come back asynchronously. setMapLayer must be called first, because refreshes and
 * scheduled refreshes return early while the map adapter is null.
 */
package com.welderex.wear;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.NetworkUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.NewMapFragment;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AOIConvertUtil;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.XiaomiOsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 手表位置展示 Presenter：负责地图上手表气泡的刷新与定位请求
 */
public class WatchLocationPresenter implements CloudCallback {

    // 更新防抖时间（毫秒）
    private static final long UPDATE_DEBOUNCE_TIME = 1000;

    private Context context;
    /**
     * Set only through setMapLayer; while it is null, refreshWatchBubbleDisplay and
     * scheduleLocationRefresh return without doing anything.
     */
    private MapAdapterApi mapController;

    private BralalorApp app;
    private HealthDataManager2 healthService;
    /**
     * Keyed by watch eid; a bubble refresh only goes ahead for an eid that has a non-null marker
     * here.
     */
    private Map<String, XunMarker> markers;
    private List<XunLatLng> locationPoints;
    Handler handler;

    // 状态管理
    private String currentEid;
    private boolean active = false;
    private boolean phoneLocationEnabled;
    private Runnable delayedTask;

    // 长连接是否已就绪
    private boolean cameraFollowing = false;
    // 是否处于“正在连接”显示状态
    private boolean isConnecting = false;

    // 防抖记录：上次刷新时间与上次气泡状态快照
    private Map<String, Long> lastUpdateTimes = new HashMap<>();
    /**
     * Maps each eid to the last state snapshot drawn, so an identical snapshot skips the redraw;
     * forced refreshes skip the comparison but still overwrite the entry.
     */
    private Map<String, String> cachedStatuses = new HashMap<>();
    /**
     * Stays null until setLocationCallback is called; artificialUpdateLocation only logs while it
     * is null.
     */
    private LocationChangeListener locationListener;

    /**
     * 位置变化监听接口
     * 当位置发生变化时通知View层刷新状态显示
     */
    public interface LocationChangeListener {
        void onWatchLocationChange(String eid, int errorCode, String desc);

        void onPhoneLocationChange(boolean result, XunLatLng xunLatLng);

        void onGuardLocationChange(String eid, int errorCode, String desc, JSONObject jsonObject);
    }

    /**
     * 刷新手表气泡的状态显示（带防抖）
     *
     * @param data WatchData 手表数据
     */
    public void refreshWatchBubble(WatchData data) {
        // Passes forceRefresh false, so both the 1-second debounce and the snapshot comparison
        // apply.
        refreshWatchBubbleDisplay(data, false);
    }

    /**
     * 刷新手表气泡显示状态
     *
     * @param data         WatchData 手表数据
     * @param forceRefresh 是否强制刷新，跳过防抖机制
     */
    public void refreshWatchBubbleDisplay(WatchData data, boolean forceRefresh) {
        if (data == null || mapController == null || context == null) {
            return;
        }

        String eid = data.getEid();

        // 防抖检查：1秒内的重复调用直接跳过（除非强制刷新）
        long currentTime = System.currentTimeMillis();
        // For example, eid "A" refreshed at 5000 ms and again at 5600 ms gives 600 < 1000, so the
        // second call is skipped; a call at 6100 ms passes.
        String debounceKey = eid + "_bubble";
        Long lastUpdateTime = lastUpdateTimes.get(debounceKey);

        if (!forceRefresh && lastUpdateTime != null &&
                (currentTime - lastUpdateTime) < UPDATE_DEBOUNCE_TIME) {
            LogUtil.d("MapFctFragmentLocationPresenter  refreshWatchBubbleDisplay: 防抖跳过，距离上次调用仅 " +
                    (currentTime - lastUpdateTime) + "ms");
            return;
        }

        // 更新最后调用时间（仅在非强制刷新时）
        if (!forceRefresh) {
            // Forced calls do not record a time, so a forced refresh never delays the next normal
            // one.
            lastUpdateTimes.put(debounceKey, currentTime);
        } else {
            LogUtil.d("MapFctFragmentLocationPresenter  refreshWatchBubbleDisplay: 强制更新，跳过防抖机制 eid=" + eid);
        }

        // 检查标记点是否存在
        if (!markers.containsKey(eid) || markers.get(eid) == null) {
            // The debounce time was already recorded above, so another call for this eid within
            // one second is also skipped.
            LogUtil.w("refreshWatchBubbleDisplay: 标记点不存在，EID: " + eid);
            return;
        }

        XunMarker marker = markers.get(eid);

        // 检查网络状态
        if (!NetworkUtils.isConnected()) {
            // Returns before the snapshot cache is touched, so the cached snapshot still holds the
            // last fully drawn state.
            LogUtil.d("MapFctFragmentLocationPresenter  refreshWatchBubbleDisplay: 手机无网络，强制显示暂未连接到手表，eid=" + eid);
            showConnectingBubble(marker);
            return;
        }

        // 获取时间描述
        String time = getLocationTimeDesc(data, context);

        // 检查离线/关机状态
        int ison = 0;
        // A missing entry in either map counts as 0; ison becomes 1 when the offline state is 1 or
        // the power state is 2.
        Integer isoffline = app.getmWatchOfflineState().get(data.getEid());
        if (isoffline == null) {
            isoffline = 0;
        }

        Integer isson = app.getmWatchIsOn().get(data.getEid());
        if (isson == null) {
            isson = 0;
        }

        if (isoffline == 1 || isson == 2) {
            ison = 1;
        }

        // 获取位置显示数据
        XunLatLng xunLatLng = null;
        LocationData displayLocation = data.getDisplayLocation();

        // 离线定位状态显示
        String offlineLocationKey = data.getEid() + "offline_location_status";
        // The stored flag counts as on only when it equals "1"; a missing value defaults to "0".
        boolean offlineLocationStatus = "1".equals(app.getStringValue(offlineLocationKey, "0"));
        boolean isAccountMismatch = isAccountMismatch(data);
        boolean isAdminUser = app.isMeAdmin(data);
        boolean isSupportFindDevice = AndroidUtil.isMIUI(app) && XiaomiOsUtil.isHyperOsVersionAtLeast(3) &&
                (XiaomiOsUtil.getFindDeviceSupportVersion(context) >= 2);
        // This is a reference comparison, true only when the display location is the very same
        // object as the offline location.
        boolean isUseOfflineLocation = displayLocation == data.getOfflineLocation();

        // The branches are checked in order and the first match sets the title; when none matches,
        // the time text from getLocationTimeDesc is kept.
        if (offlineLocationStatus && !isAccountMismatch && isSupportFindDevice && isUseOfflineLocation) {
            time = context.getString(R.string.watch_status_lost);
        } else if (ison == 1 && offlineLocationStatus &&
                ((isAccountMismatch && !isAdminUser) || !isSupportFindDevice)) {
            time = context.getString(R.string.text_find_device_watch_lost);
        } else if (ison == 1) {
            time = app.getString(R.string.text_watch_statue_onlive);
        }

        // 检查是否正在请求定位（非周期性定位）
        if (data.isReqLocation && ison == 0 && !isUseOfflineLocation && !isDialogMarked(data)) {
            // This overrides the titles above only when a request is pending, ison is 0, the
            // offline location is not shown and isDialogMarked returns false.
            time = context.getString(R.string.text_requesting_location);
            LogUtil.d("MapFctFragmentLocationPresenter  手表 " + data.getNickname() + " 正在请求定位（非周期性定位）");
        }

        // 获取健康数据
        String watchhealth = getCachedHealthData();
        // The fallback from getCachedHealthData is replaced by the service's per-eid cached text
        // only when that text is non-empty; an exception is logged and the fallback is kept.
        try {
            if (healthService != null) {
                String cachedHealthText = healthService.getCachedDeviceName(eid);
                if (!TextUtils.isEmpty(cachedHealthText)) {
                    watchhealth = cachedHealthText;
                }
            }
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter  refreshWatchBubbleDisplay: 获取健康数据时发生异常: " + e.getMessage());
        }

        // 获取充电状态
        boolean isCharging = false;
        Integer mcharging = app.getmChargeState().get(data.getEid());
        // Only the value 1 means charging; null or any other value counts as not charging.
        if (mcharging != null && mcharging == 1) {
            isCharging = true;
        }

        // 生成气泡图标
        LocationData curLocationData = data.getDisplayLocation();
        // The generated icons feed the snapshot and are compared with the marker's current bitmap
        // array further down.
        Bitmap[] markerbegin = generateBitmapArrayForState(context, data, curLocationData);

        // 生成状态快照用于比较（包含影响显示的因素）
        String bitmapInfo = markerbegin != null && markerbegin.length > 0 && markerbegin[0] != null ?
                markerbegin[0].getWidth() + "x" + markerbegin[0].getHeight() : "null";

        // 从curLocationData中提取快照字段，确保字段变化时可以触发刷新
        String motionStatus = "";
        String locationSnapshot = "";
        // When there is no display location, the motion and location parts of the snapshot stay
        // empty.
        if (curLocationData != null) {
            // 提取motion status
            if (curLocationData.getPtActive() != null && curLocationData.getPtActive().status != null) {
                motionStatus = curLocationData.getPtActive().status;
            }

            // 提取位置数据快照
            if (curLocationData.getPtGeekData() != null) {
                String addr = curLocationData.getPtGeekData().address != null ? curLocationData.getPtGeekData().address : "";
                String linename = curLocationData.getPtGeekData().lineName != null ? curLocationData.getPtGeekData().lineName : "";
                String shopname = curLocationData.getPtGeekData().shopName != null ? curLocationData.getPtGeekData().shopName : "";
                String BDLOCATION = curLocationData.getPtGeekData().bdLocation != null ? curLocationData.getPtGeekData().bdLocation : "";
                locationSnapshot = addr + "|" + linename + "|" + shopname + "|" + BDLOCATION;
            }
        }
        
        // Example: title "5 min", ison 0, no pending request, health hash 123, not charging, a
        // 120x80 icon, motion "walk" and address "X" give "5 min|0|0|123|0|120x80|walk|X|||". Only
        // the icon's size counts, so a new image of the same size does not trigger a redraw by
        // itself.
        String stateSnapshot = (time == null ? "" : time) + "|" + ison + "|" + (data.isReqLocation ? 1 : 0) + "|" + (watchhealth == null ? "" : String.valueOf(watchhealth.hashCode())) + "|" + (isCharging ? 1 : 0) + "|" + bitmapInfo + "|" + motionStatus+ "|" + locationSnapshot;

        // 如果内容未变化则跳过刷新（除非强制刷新）
        String lastStatus = cachedStatuses.get(eid);
        if (!forceRefresh && stateSnapshot.equals(lastStatus)) {
            LogUtil.d("MapFctFragmentLocationPresenter  refreshWatchBubbleDisplay: 内容未变化，跳过刷新，eid=" + eid);
            return;
        }
        // The snapshot is cached before the marker is updated, so the next identical snapshot is
        // skipped even if the redraw below fails.
        cachedStatuses.put(eid, stateSnapshot);

        // 更新标记点标题
        marker.setTitle(time);

        // 更新标记点状态
        updateMarkerState(marker, data);

        // 更新标记点点击监听器
        updateMarkerClickListener(marker, data);

        // 更新健康数据标记
        updateHealthMarker(data, marker, watchhealth);

        // 地址信息处理
        xunLatLng = marker.xunLatLng;
        // The AOI lookup uses the coordinates already stored on the marker in BD09, not the
        // watch's display location.
        LatLng latLng = new LatLng(xunLatLng.latitudeBD09, xunLatLng.longitudeBD09);
        String aoiInfo = AOIConvertUtil.getAoiInfoByOldInfo(app, data.getEid(), latLng);
        String notice = null;

        // 图标有变化时更新气泡图标
        if (!Arrays.equals(marker.bitmapArray, markerbegin)) {
            // The marker's array is replaced only when Arrays.equals finds an element-wise
            // difference, and the first frame becomes the static bitmap.
            marker.setBitmapArray(markerbegin);
            marker.setBitmap(markerbegin[0]);
        }

        // A multi-frame bubble is shown only when the watch is not charging and more than one
        // frame exists.
        boolean isMulti = isCharging == false && markerbegin.length > 1;

        LocationData curLocation = data.getCurLocation();
        if (curLocation != null && curLocation.getPtActive() != null) {
            // Motion status comes from the current location, which can differ from the display
            // location used for the snapshot.
            marker.setMotionStatus(curLocation.getPtActive().status);
        }

        // 显示信息窗口
        mapController.showInfoWindow(context, marker, isMulti, false, 1, null, aoiInfo, notice);
    }

    /**
     * 获取手表状态文本
     */
    public String getWatchStatusText(WatchData data) {
        // Returns the same normal-status text whatever watch is passed.
        return app.getString(R.string.watch_status_normal);
    }

    public void requestFocusLocation(WatchData focusWatch) {
        // A focus request never carries the useSm mark, so a pending request can show the
        // "requesting location" title.
        requestWatchLocation(focusWatch, false);
    }

    public void requestWatchLocation(WatchData data, boolean useSm) {
        // 长连接尚未建立时，阻止发送定位请求
        if (!cameraFollowing) {
            // The websocket check runs only until the flag is set; after that, later calls go
            // straight to the lock check.
            boolean isReady = false;
            NetService netService = app.getNetService();
            if (netService != null && netService.isWebsocketReady()) {
                isReady = true;
            }
            if (!isReady) {
                LogUtil.e("MapFctFragmentLocationPresenter ", " 长连接未建立，跳过定位请求");
                return;
            }
            // 标记长连接已就绪
            cameraFollowing = true;
            // Clears a "connecting" display left over from before the connection became ready.
            if (isConnecting) {
                restoreNormalDisplay();
            }
        }
        LogUtil.e("reqFocusWatchLocation isDeviceLocked = " + ToolUtils.isDeviceLocked(app));
        // Returns on a locked device, after the readiness flag may already have been set.
        if (ToolUtils.isDeviceLocked(app))
            return;
        if (data != null && !TextUtils.isEmpty(data.getEid())) {
            // The mark is stored per eid before sending; the bubble refresh consults
            // isDialogMarked when choosing the title.
            markedEids.put(data.getEid(), useSm); // 记录该手表本次请求的 useSm 标记
        }
        if (data == null) {
            return;
        }
        // Sends the location query first, then sendE2ELocationRequests(false); its boolean result
        // decides how the request state is recorded.
        sendLocationRequest(data);

        boolean isUsingSms = sendE2ELocationRequests(false);
        // On true, the request time is stamped with the current time and isReqLocation becomes
        // true only when useSm is false; on false, no pending request is recorded.
        if (isUsingSms) {
            data.lastTargetTime = new Date().getTime();
            data.isReqLocation = !useSm;
        } else {
            data.isReqLocation = false;
        }

    }

    private WeakReference<NewMapFragment> mapFragmentRef = new WeakReference<>(null);

    private final Map<String, Long> lastAlertTimes = new HashMap<>();
    /**
     * Holds the useSm flag from the most recent requestWatchLocation call for each eid.
     */
    private final Map<String, Boolean> markedEids = new HashMap<>(); // 存储 eid 与其 useSm 标记

    public void sendLocationRequest(WatchData data) {
        MyMsgData req = new MyMsgData();
        // Passing this as the callback sends the reply to this object's CloudCallback handling.
        req.setCallback(this);
        JSONObject pl = new JSONObject();
        pl.put("EID", data.getEid());
        pl.put("Key", TimeUtil.getReversedOrderTime("21000101010101001"));
        pl.put("Size", 1);
        req.setReqMsg(app.obtainCloudMsgContent(50031, pl));
        NetService ns = app.getNetService();
        // With no NetService the request is dropped silently and no callback fires.
        if (ns != null) {
            ns.sendMessage2(req);
        }
    }

    /**
     * 为当前焦点手表发起请求（524），超时 30 秒
     */
    public void startLocationPolling() {
        NetService ns = app.getNetService();
        if (ns != null) {
            // Assumes a current user with a focus watch; the request uses a 30000 ms timeout and
            // this object as the callback.
            ns.sendSmsRequest(app.getCurUser().getFocusWatch().getEid(), 524, 30000, false, this);
        }
    }


    public void fetchHealthData(WatchData watch) {
        requestHealthDataSafe(watch);
    }

    /**
     * 安全地发起健康数据请求并处理响应
     *
     * @param data 手表数据
     */
    public void requestHealthDataSafe(WatchData data) {
        if (data == null) {
            LogUtil.e("MapFctFragmentLocationPresenter  requestHealthDataSafe: 手表数据为空");
            return;
        }
        try {
            // The callback's result is forwarded only when it is non-empty and a health callback
            // is registered.
            healthService.fetchHealthData(data, new ResultCallback<String>() {
                @Override
                public void onCallBack(String healthData) {
                    LogUtil.i("MapFctFragmentLocationPresenter  安全健康数据获取完成: "
                            + data.getEid()
                            + " | name = " + data.getNickname()
                            + " | healthData = " + healthData);
                    // 通知健康数据回调
                    if (WatchLocationPresenter.getHealthCallback(WatchLocationPresenter.this) != null
                            && !TextUtils.isEmpty(healthData)) {
                        WatchLocationPresenter.getHealthCallback(WatchLocationPresenter.this)
                                .onHealthData(healthData);
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions raised while starting the request and logs them with the eid.
            LogUtil.e("MapFctFragmentLocationPresenter  requestHealthDataSafe 发生异常: " + e.getMessage() + ", eid: " + data.getEid());
        }
    }

    public void onFocusWatchChanged(WatchData newFocus) {
    }

    public void updateLocationState(boolean isOn) {
        WatchData watch = null;
        if (app.getCurUser() != null) {
            watch = app.getCurUser().getFocusWatch();
        }
        if (watch == null) {
            return;
        }

        // Shows the "connecting" bubble on the focus watch's marker, if that marker exists.
        if (!isOn) { // 断开连接
            XunMarker m = markers.get(watch.getEid());
            if (m != null) {
                showConnectingBubble(m);
            }
        } else { // 连接成功
            boolean isWsReady = false;
            // If querying NetService throws, the readiness flag set by requestWatchLocation is
            // used instead.
            try {
                NetService ns = app.getNetService();
                isWsReady = (ns != null && ns.isWebsocketReady());
            } catch (Exception ignored) {
                isWsReady = cameraFollowing;
            }

            if (!isWsReady) {
                // Ready but not previously connecting does nothing here.
                showConnectingState();
            } else if (isConnecting) { // 如果之前是“正在连接”状态，则恢复
                restoreNormalDisplay();
                // Forced so that neither the debounce nor an unchanged snapshot hides the restored
                // bubble.
                refreshWatchBubbleDisplay(watch, true);
            }
        }
    }

    public void artificialUpdateLocation(WatchData locationdata, int code) {
        // 直接通知View层进行刷新
        if (locationListener != null) {
            // The given code is forwarded with a null description; locationdata must be non-null.
            locationListener.onWatchLocationChange(locationdata.getEid(), code, null);
        } else {
            LogUtil.d("MapFctFragmentLocationPresenter  artificialUpdateLocation: mLocationChangeCallback is null, skip callback");
        }
    }

    /**
     * Expects Key, then route_plan with a points array of lat/lng values parsed as Double, plus an
     * EFENCE object with a Name; any other shape throws a cast or null-pointer exception.
     */
    public void parseRoutePlan(JSONObject pl) {
        // 解析 Key
        currentEid = (String) pl.get("Key");
        // 解析 route_plan
        JSONObject routePlan = (JSONObject) pl.get("route_plan");
        JSONArray points = (JSONArray) routePlan.get("points");

        // Each call replaces the route points instead of appending to them.
        routePoints.clear(); // 清空之前的路线数据
        for (int i = 0; i < points.size(); i++) {
            JSONObject point = (JSONObject) points.get(i);
            double lat = (Double) point.get("lat");
            double lng = (Double) point.get("lng");
            // Coordinates are taken as BD09.
            XunLatLng xh = new XunLatLng(context, lat, lng, MapConstant.CoordinateType.COORDINATE_BD09);
            routePoints.add(xh);
        }

        // The fence name and the focus watch's nickname fill the navigation description stored on
        // the focus watch.
        String name = (String) ((JSONObject) routePlan.get("EFENCE")).get("Name");

        // 构建路线描述文本
        app.getCurUser().getFocusWatch().mNavigationDescription = context.getString(R.string.text_watch_navigate_desc,
                app.getCurUser().getFocusWatch().getNickname(),
                name);

    }

    /**
     * Set only by setPendingWatchSwitch.
     */
    private String currentEid2 = null;

    public boolean isActive() {
        return active;
    }

    /**
     * 延迟刷新当前焦点手表的信息窗口（300ms 内重复调用忽略，延迟 150ms 执行）
     *
     * @param reason 调用原因
     */
    public void scheduleLocationRefresh(String reason) {
        // 状态检查
        if (mapController == null ||
                context == null ||
                app == null ||
                app.getCurUser() == null ||
                app.getCurUser().getFocusWatch() == null) {
            return;
        }

        // 获取目标手表的EID
        String targetEid = app.getCurUser().getFocusWatch().getEid();
        if (TextUtils.isEmpty(targetEid)) {
            return;
        }

        // 防抖机制检查
        long currentTime = System.currentTimeMillis();
        // Uses the single lastUpdateTime field, which is separate from the per-eid lastUpdateTimes
        // map used by the bubble debounce.
        long timeSinceLastUpdate = currentTime - lastUpdateTime;

        // 如果距离上次更新时间太短，忽略此次调用
        if (timeSinceLastUpdate < 300) {
            // Example: calls at 1000, 1200 and 1400 ms give gaps of 1000, 200 and 200, so the 1200
            // call is ignored and the 1400 call is ignored too. The 1000 call passes because the
            // field starts at 0.
            return;
        }

        // 更新状态和时间
        lastUpdateTime = currentTime;

        // 取消已有任务
        cancelPendingLocate();

        // 记录待处理信息
        pendingEid = targetEid;

        // 创建异步任务
        focusRefreshTask = () -> {
            // The lambda captures this call's reason, so the task that finally runs reports the
            // latest accepted reason.
            refreshFocusInfoWindow(reason);
        };

        // 延迟执行以避免立即刷新导致的闪烁
        uiHandler.postDelayed(focusRefreshTask, 150);
    }

    public void refreshLocation() {
        checkInitialConnection();
    }

    // 向服务器发送位置信息
    public void sendLocationToService(JSONObject pl, String msgPrefix) {
        MyMsgData reqMsg = new MyMsgData();
        // Asks the network layer to apply its timeout to this message.
        reqMsg.setNeedNetTimeout(true);
        reqMsg.setCallback(this);
        try {
            // Adds GID to the caller's payload object; a missing user or focus watch throws here,
            // and the exception is written to the sdcard log.
            pl.put("GID", app.getCurUser().getFocusWatch().getFamilyId());
            app.sdcardLog("sendLocationToService,pl=" + pl.toString());
            reqMsg.setReqMsg(app.obtainCloudMsgContent(50011, pl));
            NetService ns = app.getNetService();
            if (ns != null) {
                ns.sendMessage2(reqMsg);
            }
        } catch (Exception e) {
            app.sdcardLog("sendLocationToService,error=" + e.getMessage());
        }
    }

    /**
     * Bound to the main looper, so delayed refresh tasks always run on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private long lastUpdateTime = 0L;
    private Runnable focusRefreshTask = null;
    private String pendingEid = null;
    private LocationTask pendingInfo = null;
    private ArrayList<XunLatLng> routePoints = new ArrayList<>();

    public void cancelPendingLocate() {
        // 取消防抖延迟任务并清空待处理信息
        try {
            // pendingEid is cleared only when a task was actually pending.
            if (focusRefreshTask != null) {
                uiHandler.removeCallbacks(focusRefreshTask);
                focusRefreshTask = null;
                pendingEid = null;
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 设置位置变化回调，用于接收位置更新通知
     *
     * @param callback 位置变化回调接口
     */
    public void setLocationCallback(LocationChangeListener callback) {
        this.locationListener = callback;
    }

    /**
     * 设置待处理的手表切换
     *
     * @param eid 待切换的手表ID
     */
    public void setPendingWatchSwitch(String eid) {
        this.currentEid2 = eid;
        LogUtil.d("MapFctFragmentLocationPresenter  设置待处理的手表切换: " + eid);
    }

    public boolean hasLocationDescription(LocationData data) {
        if (data == null) {
            return false;
        }
        // 有描述文本时返回 true
        String descriptionText = formatFloorText(app, data);
        // True only when formatFloorText produces non-empty text for the location.
        return !TextUtils.isEmpty(descriptionText);
    }

    public void updateMapWatchInfo(WatchData watchData) {
    }

    public void checkPowerOnTime(String eid){
        // 手表处于关机状态但本地没有开机时间时，向服务器获取 device_power_on_time
        if (TextUtils.isEmpty(eid)) return;

        NetService netService = this.app.getNetService();
        if (netService == null) {
            return;
        }
        // 检查关机状态
        Integer offlineState = this.app.getmWatchIsOn().get(eid);
        // Only power state 2 leads to a fetch; a missing or other state does nothing.
        if (offlineState != null && offlineState == 2) {
            // 检查是否已有开机时间
            String powerOnTime = this.app.getStringValue(eid + "device_power_on_time", "");
            // A fetch is made only when no power-on time is stored for this eid.
            if (TextUtils.isEmpty(powerOnTime)) {
                // 没有开机时间，需要主动获取
                LogUtil.i("MapFctFragmentLocationPresenter \u68c0\u6d4b\u5230\u5173\u673a\u72b6\u6001\u4f46\u65e0\u5f00\u673a\u65f6\u95f4\uff0c\u4e3b\u52a8\u8bf7\u6c42: eid=" + eid);

                // 主动请求获取DEVICE_POWER_ON_TIME
                try {
                    // The reply arrives asynchronously; a failure there is not reported back, and
                    // the catch only covers errors thrown while sending.
                    netService.requestCloudKeyValue(eid, "device_power_on_time", new CloudCallback() {

                        @Override
                        public void doCallBack(JSONObject request, JSONObject response) {
                            int rc = CloudBridgeUtil.getCloudMsgRC(response);
                            // rc 1 is the success code; the eid is read back from the request
                            // payload, not from this method's argument.
                            if (rc == 1) {
                                JSONObject reqJson = (JSONObject) request.get("PL");
                                String eid2 = (String) reqJson.get("EID");
                                JSONObject resPL = (JSONObject) response.get("PL");
                                // The value is saved and the event posted only when the reply
                                // payload contains the key.
                                if (resPL != null && resPL.containsKey("device_power_on_time")) {
                                    String powerOnTime1 = (String) resPL.get("device_power_on_time");
                                    LogUtil.i("MapFctFragmentLocationPresenter 主动获取DEVICE_POWER_ON_TIME成功: eid=" + eid2 + ", powerOnTime=" + powerOnTime1);

                                    // 保存开机时间
                                    app.setValue(eid2 + "device_power_on_time", powerOnTime1);
                                    // 通知界面更新
                                    ConnectEvent devUpdateEvent = new ConnectEvent("com.evdevan.xun.action.referesh.watchtitle");
                                    devUpdateEvent.putExtra("watch_id", eid2);
                                    // The event goes to the "connect" channel with the watch id,
                                    // so views can refresh that watch's title.
                                    LiveEventBus.get("connect").postOrderly(devUpdateEvent);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("MapFctFragmentLocationPresenter 主动获取DEVICE_POWER_ON_TIME失败: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 设置地图适配器
     *
     * @param mapAdapter 地图适配器
     */
    public void setMapLayer(MapAdapterApi mapAdapter) {
        // Must be called before any bubble refresh or scheduled refresh can take effect.
        this.mapController = mapAdapter;
    }
}
