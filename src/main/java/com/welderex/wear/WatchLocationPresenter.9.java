/*
 * Drives the location side of a map screen for watches, keyed by each watch's eid.
 * startPhoneLocation and stopPhoneLocation start and tear down phone positioning through a
 * provider chosen per map provider, along with its timer, retries and pending LocationTask.
 * updateCurrentLocation takes a watch location push, stores the parsed LocationData on the
 * WatchData and in LocationCache, then notifies the LocationChangeListener. Several methods
 * re-render the per-eid markers through mapController, switch indoor floors, open a navigation
 * dialog or react to long-connection changes, all sharing the app, context and marker state held
 * here.
 */
package com.welderex.wear;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyUserData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.NewMapFragment;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.AOIConvertUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minidev.json.JSONObject;

/**
 * 地图Fragment包Location相关的Presenter class
 */
public class WatchLocationPresenter implements CloudCallback {

    private MapConstant.MapProvider mapProvider;

    /**
     * Receives watch and guard location callbacks from updateCurrentLocation; when null those
     * callbacks are skipped and only logged.
     */
    private LocationChangeListener locationListener;

    /**
     * Built by initPhoneLocationListener and registered on the phone location provider in
     * startPhoneLocation.
     */
    private LocationProvider.OnLocationChangeListener locationListener2;

    /**
     * 长连接状态
     */
    private boolean cameraFollowing = false;

    /**
     * Read by onLongConnectionChanged: a reconnect only restores the display and retries locating
     * while this is true.
     */
    private boolean isConnecting = false;

    /**
     * Cleared by both startPhoneLocation and stopPhoneLocation; volatile, so a write made on one
     * thread is seen by reads on others.
     */
    private volatile boolean isRetrying;

    private boolean phoneLocationEnabled;

    /**
     * Set true when forceSyncAllBubblePositions reaches the end of its loop and false by
     * markBubblesUnsynced, so it tells whether bubbles were last synced.
     */
    private boolean active = false;
    private BralalorApp app;
    private Context context;
    /**
     * Starts with a null referent and is replaced on every onLongConnectionChanged, so the
     * presenter does not keep the fragment reachable.
     */
    private WeakReference<NewMapFragment> mapFragmentRef = new WeakReference<NewMapFragment>(null);

    private Map<String, String> eidTextMap = new HashMap<>();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private Map<String, JSONObject> eidJsonMap = new HashMap<>();

    /**
     * Reset to 0 only by stopPhoneLocation; startPhoneLocation just logs it.
     */
    private int retryCount = 0;

    // 每个eid的定位开始时间
    private HashMap<String, Long> eidStartTimes = new HashMap<>();

    /**
     * At most one task is held: startPhoneLocation stops and releases the old one before creating
     * a new one.
     */
    private LocationTask pendingInfo = null;

    /**
     * Compared in stopNavigationForEid and cleared to an empty string when navigation is cancelled
     * there.
     */
    private String currentEid;

    private Map<String, XunMarker> markers;                        // 当前地图上的marker，按eid索引
    private MapAdapterApi mapController;               // 地图Adapter对象，通过此对象进行各种封装好的地图接口操作
    /**
     * stopPhoneLocation clears every callback and message on this handler, so it must be set
     * before that call.
     */
    private Handler retryHandler; //消息执行者对象

    private XunPolyline routePolyline; // 当前的位置路线

    private XunLatLng currentLocation;

    private LocationProvider locationManager; // 手机定位服务

    private HealthDataManager2 healthService;

    private ResultCallback callback;
    Dialog loadingDialog;


    public void startPhoneLocation(MapConstant.MapProvider mapProvider){
        this.mapProvider = mapProvider;
        this.isRetrying = false;
        LogUtil.d("MapFctFragmentLocationPresenter  startPhoneLocation called. Retry count at start of this attempt: " + retryCount);


        // The provider is looked up per map provider and initialised with the app before any
        // listener is attached.
        locationManager = MapProviderManager.getInstance().getLocationProvider(mapProvider);
        locationManager.init(app);
        // The listener is built before setOnLocationChangeListener, so the provider gets the
        // current listener rather than a stale or null one.
        initPhoneLocationListener();
        locationManager.setOnLocationChangeListener(locationListener2);

        // 启动定位服务
        locationManager.startLocation();
        // The timer starts only after startLocation; stopPhoneLocation cancels it through
        // cancelPhoneTimeout.
        startPhoneLocationTimer(); //开始计时

        // The previous task is stopped and released before it is dropped, so two tasks never run
        // side by side.
        if (pendingInfo != null) {
            pendingInfo.stop();
            pendingInfo.release(context, null, null);
            pendingInfo = null;
        }

        pendingInfo = new LocationTask(context);
    }

    /**
     * Cancels navigation only when three things hold: the focused watch's eid equals oldEid, that
     * watch is navigating, and eid equals currentEid. For example, with focus watch A navigating
     * and currentEid A, ("A","A") stops navigation while ("A","B") does nothing. A current user
     * with a focus watch and a non-null eid are required, since both are dereferenced without
     * checks.
     */
    public void stopNavigationForEid(String oldEid, String eid) {
        //路线规划进行取消
        if (app.getCurUser().getFocusWatch().getEid().equals(oldEid) && app.getCurUser().getFocusWatch().isNavigating) {
            if (eid.equals(currentEid)) {
                app.getCurUser().getFocusWatch().isNavigating = false;
                currentEid = "";
                stopNavigation();
            }
        }
    }


    public void stopPhoneLocation() {
        LogUtil.d("MapFctFragmentLocationPresenter  stopPhoneLocation called. Clearing retries and resetting count.");
        this.phoneLocationEnabled = false;
        this.isRetrying = false;
        this.retryCount = 0;
        // Drops every pending retry so none can fire after positioning has stopped.
        this.retryHandler.removeCallbacksAndMessages(null);
        cancelPhoneTimeout();

        LogUtil.d("MapFctFragmentLocationPresenter  手机位置缓存已清理");

        // 释放手机定位资源
        cleanupPhoneLocationResources();
        // 清除手机定位UI显示
        clearViews();
    }


    public void setHealthDataUpdateListener(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Despite its name, this switches the active indoor floor to match a floor label. Empty labels
     * and ranges containing "-" or "~" are ignored, as is any call made outside indoor mode or
     * without indoor info.
     */
    public void setAddressText(String floor) {
        LogUtil.e("switchBaseIndoorFloor", " floor = " + floor);
        if (TextUtils.isEmpty(floor)) {
            return;
        }
        IndoorMapInfo currentInfo = mapController.getCurrentIndoorInfo();
        if (!mapController.isIndoorEnabled() || currentInfo == null || floor.contains("-") || floor.contains("~")) {
            // not in indoor mode or currentInfo is null
            return;
        }

        // Safe to index because empty strings were rejected above.
        char firstChar = floor.substring(0, 1).charAt(0);
        if ("B".equalsIgnoreCase(String.valueOf(firstChar))) {
            // do nothing
        } else if ("F".equalsIgnoreCase(String.valueOf(firstChar))) {
            // do nothing
        } else {
            // A label not starting with B or F, in either case, is normalised by dropping "楼" and
            // prefixing "F", so "3楼" becomes "F3", while "b1" is kept as is.
            floor = floor.replace("楼", "");
            floor = "F" + floor;
        }

        String[] floorNameArray = currentInfo.floorNames;
        LogUtil.e("switchBaseIndoorFloor", " floorNames = " + Arrays.toString(floorNameArray));
        LogUtil.e("switchBaseIndoorFloor", " trying to match floorName = " + floor);

        // Matching ignores case and stops at the first hit; if no floor name matches, the floor
        // stays unchanged.
        for (int i = 0; i < floorNameArray.length; i++) {
            if (floorNameArray[i].equalsIgnoreCase(floor)) {
                currentInfo.activeFloor = floorNameArray[i];
                this.mapController.switchIndoorFloor(currentInfo);
                app.sdcardLog("switchBaseIndoorFloor floor active = " + floorNameArray[i]);
                LogUtil.e("switchBaseIndoorFloor", " successfully switched to floor = " + floorNameArray[i]);
                break;
            }
        }
    }


    /**
     * 强制同步所有气泡位置
     */
    public void forceSyncAllBubblePositions() {
        // The markers map must be non-null here; an empty map or a missing mapController skips the
        // sync without touching active.
        if (mapController == null || markers.isEmpty()) {
            LogUtil.d("MapFctFragmentLocationPresenter  forceSyncAllBubblePositions: 地图或marker为空，跳过同步");
            return;
        }

        // 遍历 markers，检查并修复气泡
        for (Map.Entry<String, XunMarker> entry : markers.entrySet()) {
            XunMarker marker = entry.getValue();
            // Markers lacking a position or a map marker are skipped, as are eids with no
            // WatchData.
            if (marker == null || marker.xunLatLng == null || marker.mapMarker == null) {
                continue;
            }

            try {
                String eid = entry.getKey();
                WatchData watchData = app.getCurUser().queryWatchDataByEid(eid);
                if (watchData != null) {
                    // 重新渲染气泡
                    refreshWatchBubble(watchData);
                }
            } catch (Exception e) {
                LogUtil.e("MapFctFragmentLocationPresenter  forceSyncAllBubblePositions: 同步marker " + entry.getKey() + " 失败: " + e.getMessage());
                // 单个气泡失败不影响继续处理其他气泡
            }
        }

        // Set even if some bubbles threw, because failures are caught per marker.
        active = true;
    }

    /**
     * 标记所有气泡为"未同步"状态
     */
    public void markBubblesUnsynced() {
        this.active = false;
    }


    /**
     * Re-renders every marker after the map angle changes. For each marker with a map marker and a
     * watch whose current location is known, it recomputes the 3D flag from the building height,
     * reads the floor-display flag, and gathers health text, the address for the marker's
     * coordinates and the state values before calling updateMarkerView.
     */
    public void updateAll3DMarkersOnAngleChange() {
        if (mapController == null || markers.isEmpty()) {
            LogUtil.d("MapFctFragmentLocationPresenter  updateAll3DMarkersOnAngleChange: 地图或marker为空，跳过更新");
            return;
        }

        LogUtil.d("MapFctFragmentLocationPresenter  updateAll3DMarkersOnAngleChange: 开始更新所有3D marker位置");

        // 遍历所有 markers，重新渲染位置
        for (Map.Entry<String, XunMarker> entry : markers.entrySet()) {
            XunMarker marker = entry.getValue();
            if (marker == null || marker.mapMarker == null) {
                continue;
            }

            String eid = entry.getKey();
            WatchData watchData = app.getCurUser().queryWatchDataByEid(eid);
            if (watchData != null && watchData.getCurLocation() != null) {
                LocationData locationData = watchData.getCurLocation();

                // 重新计算 shouldApply3DTransform（室内/室外判断）
                boolean isInBuilding = canApply3DTransform(locationData, marker.buildingHeight);
                marker.setShouldApply3DTransform(isInBuilding);

                // 检查是否显示楼层信息
                boolean isShowFloor = locationData.getPtFloorInfo() != null &&
                                      locationData.getPtFloorInfo().is_show_floor;

                // 重新渲染 marker
                try {
                    // 获取健康数据
                    String healthData = getHealthInfoWithCache(eid, null);

                    // 获取地址信息
                    String address = AOIConvertUtil.getAoiInfoByOldInfo(app, eid,
                            new LatLng(marker.xunLatLng.latitudeBD09, marker.xunLatLng.longitudeBD09));
                    // 获取状态信息
                    Integer offlineState = app.getmWatchOfflineState().get(eid);
                    // A missing offline state defaults to 0.
                    if (offlineState == null) offlineState = 0;

                    Integer chargeState = app.getmChargeState().get(eid);
                    // Only a stored value of exactly 1 counts as charging.
                    boolean isCharge = chargeState != null && chargeState == 1;

                    Integer lowerBat = app.getmWatchOfflineState().get(eid);
                    if (null == lowerBat) lowerBat = 0;
                    // The low-battery flag is true only when the long-battery switch is on and the
                    // looked-up state equals 9.
                    boolean isLowerBat = app.getCurWatchConfigData().isSwitch_long_battery() &&
                                         lowerBat == 9;

                    // The third argument is true only when the watch is neither charging nor low
                    // on battery and the marker has more than one bitmap. With three bitmaps and
                    // no charging it is true; the same marker while charging gets false.
                    mapController.updateMarkerView(context, marker, !isCharge && !isLowerBat && marker.bitmapArray != null && marker.bitmapArray.length > 1, isShowFloor,
                            offlineState, healthData, address, null);

                    LogUtil.d("MapFctFragmentLocationPresenter  updateAll3DMarkersOnAngleChange: 已更新marker位置, eid=" + eid +
                             ", isInBuilding=" + isInBuilding);
                } catch (Exception e) {
                    LogUtil.e("MapFctFragmentLocationPresenter  updateAll3DMarkersOnAngleChange: 更新marker失败, eid=" + eid +
                             ", error=" + e.getMessage());
                    // 继续处理下一个marker
                }
            }
        }

        LogUtil.d("MapFctFragmentLocationPresenter  updateAll3DMarkersOnAngleChange: 完成更新所有3D marker位置");
    }

    /**
     * Returns the health text for the focused watch from healthService. It returns null when the
     * app, user, focus watch or eid is missing, when there is no service, or when the service
     * throws.
     */
    public String getCachedHealthData() {
        if (app == null || app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) {
            return null;
        }

        String targetEid = app.getCurUser().getFocusWatch().getEid();
        if (TextUtils.isEmpty(targetEid)) {
            return null;
        }

        // 使用健康服务获取数据
        try {
            if (healthService != null) {
                String newServiceData = healthService.getHealthData(targetEid);
                return newServiceData;
            }
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter  getCachedHealthData: 从新服务获取数据时发生异常: " + e.getMessage());
        }

        return null;
    }


    /**
     * The fragment reference is refreshed on every call, but the rest runs only when the state
     * actually changes. The new state is stored before the visibility and network checks, so a
     * change ignored while hidden or offline is not handled again later with the same value. On
     * true with isConnecting set, the normal display is restored and locating is retried; on
     * false, the connecting state is shown.
     */
    public void onLongConnectionChanged(boolean enabled, NewMapFragment mapFragment) {
        mapFragmentRef = new WeakReference<NewMapFragment>(mapFragment);

        if (cameraFollowing != enabled) {
            cameraFollowing = enabled;
            LogUtil.d("MapFctFragmentLocationPresenter  长连接状态变化: " + (cameraFollowing ? "已连接" : "已断开"));

            if (!isFragmentVisible(mapFragment)) {
                // fragment不可见时，取消任何延迟的locate操作
                cancelDelayedLocate();
                return;
            }

            // 检查干扰因素：手机无网络状态
            if (!NetworkUtils.isConnected()) {
                LogUtil.d("MapFctFragmentLocationPresenter  手机无网络，不处理WebSocket状态变化");
                return;
            }

            if (cameraFollowing) {
                // 恢复连接状态的处理
                if (isConnecting) {
                    // 结束连接中显示
                    restoreNormalDisplay();
                    // 重新进行定位
                    retryOnlineLocation();
                }
            } else {
                showConnectingState();
            }
        }
    }

    /**
     * 显示位置操作的底部选择对话框
     */
    public void showLocationActionDialog(WatchData watchData) {

        // Requires context to be an AppCompatActivity, or the cast throws.
        BottomSelectorDialog inputDialog = new BottomSelectorDialog((AppCompatActivity) context,
                context.getString(R.string.command_navigator), BottomSelectorDialog.TYPE.TYPE_SEL,
                R.layout.dialog_bottom_selector, false);
        // The selected item's text is passed with the dialog to openNavigationApp, and that call's
        // result is returned to the dialog.
        inputDialog.setItemCallback((Function1<String, Unit>) s -> {
            return openNavigationApp(watchData,inputDialog, s);
        });
        List<String> lists = new ArrayList<>();
        lists.add(context.getString(2131888926));

        lists.add(context.getString(R.string.location_action_baidu));
        inputDialog.setData(lists);
        inputDialog.show();
    }
    /**
     * 公共API - 供外部组件调用
     */
    public void updateCurrentLocation(JSONObject resp) {
        LogUtil.e("gan--- updateCurrentLocation: " + resp+":time:"+ TimeUtil.getTimeStampGMT());
        String eid = (String) resp.get("EID");
        WatchData watchData = app.getCurUser().queryWatchDataByEid(eid);
        if (null == watchData) {
            return;
        }
        WatchData focusWatch;

        LocationData old = watchData.getCurLocation();
        // The old location is passed so parsing can build on it; the result replaces it on the
        // WatchData and in LocationCache under the same eid.
        LocationData ld = LocationData.parseLocation(app, resp, old);

        watchData.setCurLocation(ld);
        // 更新缓存
        LocationCache cache = LocationCache.getInstance(app);
        cache.put(watchData.getEid(), ld);
        
        //调试：记录 focusWatch 引用更新
        MyUserData curUser = app.getCurUser();
        focusWatch = curUser != null ? curUser.getFocusWatch() : null;
        if (focusWatch != null && eid.equals(focusWatch.getEid())) {
            // Purely diagnostic: it logs whether the focus watch is the same object that was just
            // updated.
            boolean shouldMatch = (focusWatch == watchData);
            LogUtil.e("MapFctFragmentLocationPresenter [位置实例诊断] " +
                    "eid=" + eid +
                    " watchData_identity=" + System.identityHashCode(watchData) +
                    " focusWatch_identity=" + System.identityHashCode(focusWatch) +
                    " isSameInstance=" + shouldMatch +
                    (shouldMatch ? " ✓地图将正确更新" : " ✗focusWatch是旧对象！地图不会更新"));
        }

        // 检查是否需要插入埋点
        if (eidStartTimes.containsKey(eid) && eidStartTimes.get(eid) != null) {
            long startTime = eidStartTimes.get(eid);
            // Elapsed time is stored in whole seconds and truncated: a start at 10,000 ms and
            // arrival at 13,500 ms gives 3. The entry is then removed, so only the first fix after
            // a start is timed.
            long duration = System.currentTimeMillis() - startTime;
            ld.setUse_time((int)(duration / 1000)); // 转换为秒
            // 清除已处理的标记
            eidStartTimes.remove(eid);
        }

        // 触发位置回调
        LogUtil.e("MapFctFragmentLocationPresenter 触发位置变化回调: eid=" + eid + ", type=2");
        if (locationListener != null) {
            //守护模式下
            if(resp.containsKey("trip")){
                locationListener.onGuardLocationChange(watchData.getEid(), 2, null,resp);
            }else{
                locationListener.onWatchLocationChange(watchData.getEid(), 2, null);
            }
        } else {
            LogUtil.d("MapFctFragmentLocationPresenter  位置变化回调: mLocationChangeCallback is null, skip callback");
        }

    }

    /**
     * Callbacks for location changes; the code here calls only the watch and guard ones.
     */
    public interface LocationChangeListener {
        void onPhoneLocationChange(boolean success, XunLatLng xunLatLng);
        // eid: 手表的Eid
        void onWatchLocationChange(String eid, int type, String info);
        //守护模式下
        void onGuardLocationChange(String eid, int type, String info, JSONObject resp);
    }

    /**
     * Held by setHealthDataUpdateListener.
     */
    public interface ResultCallback {
        void onResult(String source);
    }
    /**
     * Plain holder with public mutable fields, set once by the constructor.
     */
    public static class EmotionData {
        public boolean valid;
        public String text;
        public String locationLabel;
        public long timestamp;

        public EmotionData(boolean valid, String text, String locationLabel, long timestamp) {
            this.valid = valid;
            this.text = text;
            this.locationLabel = locationLabel;
            this.timestamp = timestamp;
        }
    }

}
