/*
 * Runs the map's location features for the watches and the phone. It turns phone location on or
 * off after checking location permission and the Wi-Fi and GPS state. It handles cloud replies
 * that carry watch positions, navigation state or locate results, and it draws the phone marker
 * and moves the camera. Replies arrive in doCallBack, which updates the WatchData, saves positions
 * to LocationCache and reports to the LocationChangeListener. Per-EID maps and the markers map
 * hold cached state; clearMapState empties all of it, while clearWatchCache and clearWatchMarker
 * clear one device. The delayed permission prompt stays pending on handler until
 * cancelPermissionDialog removes it.
 */
package com.welderex.wear;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.mapadapter.indoor.IndoorFloorListAdapter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.SystemUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minidev.json.JSONObject;

/**
 * Receives cloud replies by implementing CloudCallback. All state lives in instance fields except
 * the static locationRequestCode.
 */
public class WatchLocationPresenter implements CloudCallback{

    // Presenter 与宿主之间的位置变化回调
    public interface LocationChangeListener {
        // 手机位置更新
        void onPhoneLocationChange(boolean loading, XunLatLng location);

        // 收到手表位置数据时回调
        void onWatchLocationChange(String eid, int locationType, String message);

        // 携带 JSONObject 的位置回调
        void onGuardLocationChange(String eid, int locationType, String message, JSONObject json);
    }

    /**
     * Single-method callback that hands back one string result.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Map facade for markers, polylines and camera moves; the drawing methods below check it for
     * null before using it.
     */
    private MapManager mapController;
    private LocationChangeListener locationListener;

    private Context context;
    /**
     * Holds scheduled retry work; checkPhoneLocation removes every callback and message on it so
     * that a fresh check starts with no retry pending.
     */
    private Handler retryHandler;
    private ImageView toggleIcon;
    private TextView addressView;
    /**
     * Whether phone location is on. Each change below comes from the return value of
     * applyToggleState, which is also given the button and the address view.
     */
    private boolean phoneLocationEnabled;
    /**
     * Declared volatile, so a write on one thread is seen by reads on other threads;
     * checkPhoneLocation resets it to false.
     */
    private volatile boolean isRetrying ;
    /**
     * Permission explanation dialog created by pendingTask2; it is dismissed once permission is
     * found granted, or in cancelPermissionDialog.
     */
    Dialog loadingDialog ;
    /**
     * Delayed task that shows the permission explanation; kept so that cancelPermissionDialog can
     * remove it before it runs.
     */
    Runnable pendingTask2 ;
    /**
     * Handler on the activity's main looper that pendingTask2 is posted to; it is created only on
     * the no-permission path.
     */
    Handler handler ;
    private Runnable pendingTask ;
    private static int locationRequestCode;
    private XunMarker endMarker;
    private HealthDataService healthService;
    private XunPolyline routePolyline;
    private XunMarker navStartMarker;
    private XunLatLng targetLatLng;
    private BralalorApp app;
    private boolean isInitialized = false;
    private boolean isConnecting = false;
    private Runnable delayedLocateTask;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 步数卡片缓存机制
    private Map<String, String> stationCache = new HashMap<>();
    /**
     * Keyed by eid plus "_step_data", like dateTimeByEid; clearWatchCache removes that key for one
     * device.
     */
    private Map<String, Long> lastTimeByEid = new HashMap<>();
    private Map<String, Long> dateTimeByEid = new HashMap<>();
    /**
     * Keyed by the bare eid, unlike the two step-data maps above.
     */
    private Map<String, Long> lastUpdateTimes = new HashMap<>();
    /**
     * Bubble text per eid; clearWatchMarker drops the entry along with the marker's bitmaps.
     */
    private Map<String, String> cachedLocationTexts = new HashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private long lastUpdateTime = 0;

    // JSON缓存机制
    private Map<String, JSONObject> cachedJsonParams = new HashMap<>();

    // 缓存 eid -> XunMarker
    private Map<String, XunMarker> markers;

    // 重试计数器
    private int retryCount = 0;

    /**
     * Phone position marker, null until the first accepted fix and again after phone location is
     * switched off; showPhoneLocation creates it once and then reuses it.
     */
    public XunMarker phoneMarker;

    /**
     * True until the first single-point phone camera move, which zooms to at least 17; later moves
     * keep the user's zoom unless it is below 8.
     */
    private boolean autoLocate = true;
    public XunMarker phoneDirectionMarker;
    /**
     * Last accepted phone position; while it is non-null, lastHealthTime limits redraws to one
     * every 3 seconds.
     */
    public XunLatLng phoneLatLng = null;
    /**
     * Time in milliseconds of the last accepted phone position; 0 means none yet, so the first
     * call is never throttled.
     */
    private long lastHealthTime = 0;

    // 手机定位相关字段
    private boolean cameraFollowing = false;

    private ArrayList<XunLatLng> routePoints = new ArrayList<>();

    // 保存室内信息
    public IndoorFloorInfo indoorMap = null;

    private String currentEid2 = null;

    /**
     * Toggles phone location. It resets retry state first, then either requests permission or
     * turns location off (removing the marker), or turns it on, showing a Wi-Fi/GPS hint dialog
     * first unless the user chose not to see it again.
     */
    public void checkPhoneLocation(MainActivity activity, WatchData watch, ImageView btnPhoneLocation, TextView locationAddress,
                                   MapConstant.MapProvider mapProvider, boolean phoneSdkReady) {
        toggleIcon = btnPhoneLocation;
        addressView = locationAddress;
        LogUtil.d("MapFctFragmentLocationPresenter  checkPhoneLocation called by user/system. Resetting retry logic.");
        // The retry counter, the flag, the queued retry work and the phone timeout are all
        // cleared, so a manual toggle never races an older retry.
        retryCount = 0;
        isRetrying = false;
        retryHandler.removeCallbacksAndMessages(null); // 清理可能存在的重试任务
        cancelPhoneTimeout();
        // Coarse location is the gate; without it the method only schedules the explanation dialog
        // and requests permission, and it returns without toggling.
        if (!PermissionUtils.hasPermissions(activity, "android.permission.ACCESS_COARSE_LOCATION")) {

            pendingTask2 = new Runnable() {
                @Override
                public void run() {
                    loadingDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(
                            activity
                            , activity.getString(2131886580, activity.getString(2131890014), activity.getString(2131889979))
                                    + activity.getString(2131889985, activity.getString(2131889889))
                    );
                }
            };
            handler = new Handler(activity.getMainLooper());
            // The 500 ms delay lets the system permission dialog appear first; if the screen goes
            // away, cancelPermissionDialog removes the task.
            handler.postDelayed(pendingTask2, 500); // 延迟执行
            // Request code 3 identifies this request when the activity receives the permission
            // result.
            ActivityCompat.requestPermissions(activity, PermissionUtils.locationPermissions, 3);//请求授权
            return;
        }

        // Reached only when permission is held, so any explanation dialog still showing is closed.
        ShowAuthUseRequest.dismissDialogUseInfo(loadingDialog); // 隐藏权限说明弹窗
        if (phoneLocationEnabled) {
            // Turning off: applyToggleState returns the new state, then location updates stop and
            // the phone marker leaves the map.
            phoneLocationEnabled = applyToggleState(btnPhoneLocation, locationAddress, phoneLocationEnabled);
            // 停止手机定位
            stopPhoneLocation();
            // 停止时也要移除marker
            if (phoneMarker != null && mapController != null) {
                mapController.removeMarker(phoneMarker);
                phoneMarker = null;
            }
        } else {
            // desc stays empty when both Wi-Fi and GPS are on. For example, Wi-Fi off with GPS on
            // picks the second message, and both off picks the first.
            String desc = "";
            if (!SystemUtils.isWifiOpen(activity) && !SystemUtils.isGpsOpen(activity)) {
                desc = activity.getString(2131889765);
            } else if (!SystemUtils.isWifiOpen(activity)){
                desc = activity.getString(2131889766);
            }else if (!SystemUtils.isGpsOpen(activity)) {
                desc = activity.getString(2131889764);
            }
            if (!TextUtils.isEmpty(desc)) {
                // The stored flag means the user chose not to see the hint again; when it is set,
                // location starts at once without the dialog.
                boolean showTips =  app.getBoolValue("share_pref_vphone_location_show_tips", false);
                if (!showTips) {
                    // The first button only closes the dialog, the second turns location on and
                    // starts it, and the checkbox handler flips the don't-show preference.
                    DialogUtil.CustomCheckDialog(activity, activity.getString(2131889768),
                            desc, activity.getString(2131890415),
                            new DialogButtonClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }, activity.getString(2131886966), new DialogButtonClickListener() {
                                @Override
                                public void onClick(View view) {
                                    phoneLocationEnabled = applyToggleState(btnPhoneLocation, locationAddress, phoneLocationEnabled);
                                    startPhoneLocation(mapProvider);
                                }
                            }, activity.getString(2131887261), new DialogUtil.OnSelectorDialogLister() {
                                @Override
                                public Boolean onClick(View isChecked) {
                                    // Reads the stored flag, writes its negation and returns it so
                                    // the checkbox shows the new state; false becomes true, after
                                    // which later calls skip the dialog.
                                    boolean showTipNow = !app.getBoolValue("share_pref_vphone_location_show_tips", false);
                                    app.setValue("share_pref_vphone_location_show_tips", showTipNow);
                                    return showTipNow;
                                }
                            }).show();
                } else {
                    phoneLocationEnabled = applyToggleState(btnPhoneLocation, locationAddress, phoneLocationEnabled);
                    startPhoneLocation(mapProvider);
                }
                // Returns so that the start below does not run a second time; with the dialog,
                // location starts only from its confirm button.
                return;
            }
            // 启动手机定位并显示
            phoneLocationEnabled = applyToggleState(btnPhoneLocation, locationAddress, phoneLocationEnabled);
            startPhoneLocation(mapProvider);
        }
    }

    /**
     * Always hides the watch location layout. When show is true and the watch has a current
     * location, it writes the formatted floor text to the address view, skipping it if formatting
     * returns null.
     */
    public void updateLocationPanel(boolean show, IndoorFloorInfo indoorInfo, WatchData watchData, MapConstant.MapProvider mapProvider, ConstraintLayout watchLocationLayout, ImageView btnPhoneLocation, ImageView btnWatchLocation, RecyclerView indoorFloorRv, IndoorFloorListAdapter indoorFloorAdapter) {
        watchLocationLayout.setVisibility(View.GONE);
        if (show) {
            // 更新地址
            LocationData location = watchData.getCurLocation();
            if (location != null) {
                String addr = formatFloorText(context, location);
                if (addr != null) {
                    setAddressText(addr);
                }
            }
        }
    }

    /**
     *  CloudBridge 回调
     */
    @Override
    public void doCallBack(JSONObject jsonRequest, JSONObject jsonResult) {
        LogUtil.i("MapFctFragmentLocationPresenter  reqMsg : " + jsonRequest);
        LogUtil.i("MapFctFragmentLocationPresenter  respMsg : " + jsonResult);
        // The reply's CID chooses the handler below; any other CID does nothing.
        Integer cloudMsgCid = (Integer) jsonResult.get("CID");

        // 根据不同的CID处理回调
        switch (cloudMsgCid) {
            // Batch of watch positions; it is used only when the reply code is 1.
            case 50032:
                if (1 == CloudBridgeUtil.getCloudMsgRC(jsonResult)) {
                    JSONObject plObj = (JSONObject) jsonResult.get("PL");
                    if (plObj != null) {
                        JSONObject listObj = (JSONObject) plObj.get("List");
                        if (listObj != null) {
                            // Each key in List is a timestamp and each value a location object;
                            // the key is copied into the value as "timestamp" so that
                            // parseLocation sees it.
                            for (Map.Entry<String, Object> entry : listObj.entrySet()) {
                                JSONObject value = (JSONObject) entry.getValue();
                                value.put("timestamp", entry.getKey());
                                String eid = (String) value.get("EID");

                                // 根据 EID 查找对应的手表数据
                                WatchData watch = app.getCurUser().queryWatchDataByEid(eid);

                                // A position for an EID the current user has no watch for is
                                // logged and skipped; the rest of the batch goes on.
                                if (watch == null) {
                                    LogUtil.e("MapFctFragmentLocationPresenter  " +"获取位置数据，无此手表:" + eid);
                                    continue;
                                }

                                // The previous location is passed in with the new data; the result
                                // becomes the current location and is persisted per EID.
                                LocationData location = LocationData.parseLocation(app, value, watch.getCurLocation());
                                watch.setCurLocation(location);
                                LocationCache.getInstance(app).saveLocation(watch.getEid(), location);


                                if (locationListener != null) {
                                    // Type 1 tells the host that new position data is ready for
                                    // this EID.
                                    locationListener.onWatchLocationChange(eid, 1, null);
                                } else {
                                    LogUtil.e("MapFctFragmentLocationPresenter ", " doCallBack: mLocationChangeCallback is null, skip callback");
                                }
                            }

                        }
                    }
                }
                break;

            case 30012:
                // sub_action comes from the request that was sent, not from the reply; the target
                // EID is the first entry of the request's TEID array.
                JSONObject reqPL = (JSONObject) jsonRequest.get("PL");
                int sub_action = (Integer) reqPL.get("sub_action");
                String[] teids = (String[]) jsonRequest.get("TEID");
                String eid = teids[0];
                WatchData watch = app.getCurUser().queryWatchDataByEid(eid);

                int RC = CloudBridgeUtil.getCloudMsgRC(jsonResult);

                switch(sub_action){
                    // Navigation reply: code 1 marks the watch as navigating and redraws overlays,
                    // and any other code clears navigation. The state event is posted in both
                    // cases.
                    case 524:
                        if (watch == null) {
                            LogUtil.e("MapFctFragmentLocationPresenter  " +"导航回复，无此手表:" + eid);
                            break;
                        }
                        if (RC == 1) {
                            watch.isNavigating = true;
                            updateMapOverlays();
                        } else {
                            watch.isNavigating = false;
                            stopNavigation();
                        }
                        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.watch.navi.state"));
                        break;
                    // Locate request reply mapped to listener types. For example, -201 or -202
                    // gives -1 with a fixed message, -160 or 0 gives -1 with the offline prompt,
                    // -200 gives -2 only if the watch is known, 1 only logs, and any other code
                    // gives -1 with no message.
                    case 100: // 定位请求
                        if (locationListener != null) {
                            if (RC == -201 || RC == -202) {
                                locationListener.onWatchLocationChange(eid, -1, context.getString(2131889324));
                            } else if (RC == -160 || RC == 0) {
                                locationListener.onWatchLocationChange(eid, -1, PromptUtils.getOfflinePrompt1(app, eid));
                            } else if (RC == -200) {
                                if (watch != null) {
                                    locationListener.onWatchLocationChange(eid, -2, context.getString(2131891106));
                                }
                            } else if (RC == 1) {
                                LogUtil.i("MapFctFragmentLocationPresenter  reqMsg RC_SUCCESS : " + jsonRequest);
                            } else {
                                locationListener.onWatchLocationChange(eid, -1, null);
                            }
                        } else {
                            LogUtil.d("MapFctFragmentLocationPresenter  doCallBack CID_E2E_DOWN: mLocationChangeCallback is null, skip callback");
                        }
                        break;
                }
                break;

        }
    }

    /**
     * 清理地图和相关缓存
     */
    public void clearMapState() {
        // Cancels the pending locate and empties every cache map; phone location is stopped only
        // if it is on, and the connecting flag is reset.
        cancelPendingLocate();
        markers.clear();
        stationCache.clear();
        lastTimeByEid.clear();
        dateTimeByEid.clear();
        lastUpdateTimes.clear();
        cachedJsonParams.clear();

        // 停止手机定位
        if (phoneLocationEnabled) {
            LogUtil.d("MapFctFragmentLocationPresenter  切换手表时停止手机定位");
            stopPhoneLocation();
        }


        isConnecting = false;
        LogUtil.d("MapFctFragmentLocationPresenter  清理地图信息和所有缓存状态");
    }

    /**
     * Clears the navigating flag on the focus watch, not on a given EID. The start marker, end
     * marker and route line leave the map only when the map exists.
     */
    public void stopNavigation() {
        app.getCurUser().getFocusWatch().isNavigating = false;
        if (mapController != null) {
            mapController.removeMarker(navStartMarker);
            mapController.removeMarker(endMarker);
            mapController.removePolyline(routePolyline);
        }
    }

    public void clearPendingWatchSwitch() {
        LogUtil.d("MapFctFragmentLocationPresenter  清除待处理的手表切换标记: " + currentEid2);
        currentEid2 = null;
    }

    /**
     * 只清理设备相关数据，不销毁地图
     * 用于切换设备时的轻量级清理
     */
    public void clearWatchCache(String eid) {
        // An empty or null eid returns at once, so no cache keys are built from it.
        if (TextUtils.isEmpty(eid)) {
            return;
        }

        // 只清理EID相关的缓存数据
        if (healthService != null) {
            healthService.clearDeviceCache(eid);
        }

        // 清理步数卡片相关数据
        stationCache.remove(eid + "_step_data");
        lastTimeByEid.remove(eid + "_step_data");
        dateTimeByEid.remove(eid + "_step_data");
        lastUpdateTimes.remove(eid);

        LogUtil.d("MapFctFragmentLocationPresenter  清理手表缓存数据: " + eid);
    }

    /**
     * 清理特定设备的地图标记
     * 用于轻量级设备切换
     */
    public void clearWatchMarker(String eid) {
        // The marker stays on the map and in markers; only its bubble images and its cached text
        // are cleared.
        if (eid == null) return;

        XunMarker marker = markers.get(eid);
        if (marker != null) {
            // 清除marker的气泡内容
            marker.setBitmap(null);
            marker.setBitmapArray(null);
            cachedLocationTexts.remove(eid);
        }
    }

    public void cancelPermissionDialog() {
        // Removes the delayed explanation task if it has not run yet, then dismisses any dialog it
        // already showed.
        if (pendingTask2 != null && handler != null) {
            handler.removeCallbacks(pendingTask2);
            pendingTask2 = null; // 清空引用
        }
        ShowAuthUseRequest.dismissDialogUseInfo(loadingDialog);
    }

    /**
     * Draws or moves the phone marker at most once every 3 seconds, then frames the camera on the
     * phone alone or on the phone and the watch together, and finally updates the direction
     * marker.
     */
    public void showPhoneLocation(WatchData watch, XunLatLng LatLng) {
        LogUtil.d("MapFctFragmentLocationPresenter  ===开始显示手机位置===");
        LogUtil.d("MapFctFragmentLocationPresenter  手机坐标: (" + (LatLng != null ? LatLng.latitudeBD09 + ", " + LatLng.longitudeBD09 : "null") + ")");

        // 检查mXunMap是否有效
        if (mapController == null) {
            LogUtil.e("MapFctFragmentLocationPresenter  地图对象为空，跳过手机位置显示");
            return;
        }

        // 缓存手机位置数据（3秒缓存机制）
        long currentTime = System.currentTimeMillis();
        // Throttle: with the last accept at 10000 ms, a call at 12000 gives a difference of 2000
        // and returns, while a call at 13500 goes on.
        if (phoneLatLng != null && lastHealthTime > 0) {
            long timeDiff = currentTime - lastHealthTime;
            if (timeDiff < 3000) { // 3秒内的数据认为是新鲜的
                LogUtil.d("MapFctFragmentLocationPresenter  手机位置数据未满3秒缓存时间，跳过显示，剩余时间: " + (3000 - timeDiff) + "ms");
                return;
            }
        }

        // 更新缓存数据
        phoneLatLng = LatLng;
        lastHealthTime = currentTime;

        LogUtil.d("MapFctFragmentLocationPresenter  手机位置数据已缓存，时间戳: " + currentTime);

        // 创建手机位置气泡bitmap
        Bitmap phoneHealthBitmap = createPhoneBubbleBitmap(context, watch, phoneLatLng);

        // 创建或更新手机位置marker
        if (phoneMarker == null) {
            // 创建新的手机位置Marker
            LogUtil.d("MapFctFragmentLocationPresenter  创建新的手机位置marker");
            // The anchor at 0.956 of the height puts the bubble's bottom tip on the position;
            // z-index 20 keeps it above lower markers.
            phoneMarker = new XunMarker(context)
                    .setXunLatLng(phoneLatLng)
                    .setBitmap(phoneHealthBitmap)
                    .setAnchor(0.5f, 0.956f)  // 底部中心对齐
                    .setzIndex(20)
                    .setPeriod(10)
                    .setIsFlat(false);
            // This tag marks the rich-view phone marker, and all four status flags are off so that
            // it is not drawn as a watch status bubble.
            phoneMarker.setTag("phone_marker_richview");
            phoneMarker.setHasAlert(false);
            phoneMarker.setHasMovement(false);
            phoneMarker.setHasNormal(false);
            phoneMarker.setHasHealth(false);
            // 设置气泡点击监听器
            View.OnClickListener locateClickListener = view -> {
                onPhoneLocateClick(watch, view);
            };
            phoneMarker.setBubbleClickListener(locateClickListener);

            // 添加到地图上
            if (mapController != null) {
                LogUtil.d("MapFctFragmentLocationPresenter  添加新手机marker到地图");
                // A new marker is added through buildInfoWindow; the marker click handler is set
                // up after it is on the map.
                mapController.buildInfoWindow(context, phoneMarker,false,false,0,null,null,null);

                // 为手机位置marker设置点击监听器
                setupPhoneMarkerClick(watch);
            } else {
                LogUtil.e("MapFctFragmentLocationPresenter  地图对象为空，清理手机marker");
                phoneMarker = null;
                return;
            }
        } else {
            // 更新现有marker的位置和内容
            LogUtil.d("MapFctFragmentLocationPresenter  更新现有手机位置marker");
            // The existing marker gets the same settings and a new bubble click listener, because
            // the watch passed in may differ from the last call.
            phoneMarker.setXunLatLng(phoneLatLng)
                    .setBitmap(phoneHealthBitmap)
                    .setAnchor(0.5f, 0.956f)
                    .setzIndex(20)
                    .setPeriod(10)
                    .setIsFlat(false);
            phoneMarker.setTag("phone_marker_richview");
            phoneMarker.setHasAlert(false);
            phoneMarker.setHasMovement(false);
            phoneMarker.setHasNormal(false);
            phoneMarker.setHasHealth(false);

            // 更新点击监听器
            View.OnClickListener locateClickListener = view -> {
                onPhoneLocateClick(watch, view);
            };
            phoneMarker.setBubbleClickListener(locateClickListener);

            // 移动到新位置
            if (mapController != null) {
                LogUtil.d("MapFctFragmentLocationPresenter  更新手机marker位置");
                // Moves the marker to the new position instead of rebuilding it.
                mapController.moveMarker(context, phoneMarker, LatLng, null);
                // 为手机位置marker设置点击监听器
                setupPhoneMarkerClick(watch);
            } else {
                LogUtil.e("MapFctFragmentLocationPresenter  地图对象为空，无法更新手机marker位置");
                return;
            }
        }

        // 相机动画逻辑：
        // - 如果手机位置和手表位置都存在，使用边界缩放确保两个点都在屏幕中心
        // - 如果只有手机位置且是首次显示，动画到缩放级别17或更大
        // - 如果只有手机位置且不是首次显示，直接更新相机位置和级别
        if (mapController != null && LatLng != null) {
            // 尝试获取手表位置
            XunMarker watchMarker = markers.get(watch.getEid());
            // If the watch's marker has a position, both points are framed together with a 500 ms
            // animation, and the phone-only zoom rules do not apply.
            if (watchMarker != null && watchMarker.xunLatLng != null) {
                // 手机位置和手表位置都存在，使用边界缩放
                List<XunLatLng> points = new ArrayList<>();
                points.add(watchMarker.xunLatLng);
                points.add(LatLng);
                LogUtil.d("MapFctFragmentLocationPresenter  手机位置和手表位置都存在，使用边界缩放确保两个点都在屏幕中心");
                mapController.zoomToPoints(points, 500);
            } else {
                // 只有手机位置，使用单点缩放
                float currentZoom = mapController.getZoomLevel();
                LogUtil.d("MapFctFragmentLocationPresenter  只有手机位置，使用单点缩放，当前缩放级别: " + currentZoom);

                if (autoLocate) {
                    // 首次显示手机位置：动画到缩放级别17或更大
                    float targetZoom = (currentZoom < 10) ? 17.0f : Math.max(currentZoom, 17.0f);
                    autoLocate = false;
                    LogUtil.d("MapFctFragmentLocationPresenter  首次显示手机位置，执行相机动画到缩放级别: " + targetZoom);
                    mapController.moveCamera(LatLng, targetZoom, 500);
                } else {
                    // 不是首次显示：直接更新相机位置和级别
                    float targetZoom = currentZoom;

                    // 如果当前缩放级别过小，强制设置为最小合理级别
                    if (currentZoom < 8) {
                        targetZoom = 12;
                        LogUtil.d("MapFctFragmentLocationPresenter  缩放级别过小(" + currentZoom + ")，强制调整到: " + targetZoom);
                    } else {
                        LogUtil.d("MapFctFragmentLocationPresenter  缩放级别正常，保持用户设置: " + targetZoom);
                    }

                    LogUtil.d("MapFctFragmentLocationPresenter  更新手机位置相机动画，目标缩放级别: " + targetZoom);
                    mapController.moveCamera(LatLng, targetZoom, 500);
                }
            }
        } else {
            LogUtil.e("MapFctFragmentLocationPresenter  无法更新手机位置相机 - mXunMap:" + (mapController != null) + ", xunLatLng:" + (LatLng != null));
        }

        // Runs after every accepted position, even when the camera could not be moved.
        updatePhoneDirectionMarker(phoneLatLng);
    }

}
