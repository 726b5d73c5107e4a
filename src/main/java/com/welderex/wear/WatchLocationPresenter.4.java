/*
 * Shows the watch-location side of a map screen. It turns each watch's data, together with the
 * app-wide network, connection and offline maps, into marker bubble content, and it draws extra
 * overlays such as a phone-direction marker and a route polyline through the map manager. Markers
 * are kept per watch ID, and the isConnecting and cameraFollowing flags are shared between
 * showConnectingState and updateMarkerState, so the latter can clear a leftover connecting state
 * once the connection flag is up. Pending state such as pendingEid, focusRefreshTask and
 * delayedLocateTask is cleared by the methods that consume it. Dialogs for account mismatch,
 * find-device version, the offline-location web link, mode selection and navigation handoff hang
 * off the same presenter, and most of them show nothing unless the context is an Activity or the
 * main activity.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.activitys.HealthMainActivity;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.XiaomiOsUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * 地图Fragment的定位逻辑Presenter
 * 负责管理手表定位信息的显示逻辑
 */
public class WatchLocationPresenter implements CloudCallback {

    // ==================== 数据成员 ====================
    private Context context;
    private MapManager mapController;
    private BralalorApp app;
    private TextView addressView;
    private ImageView locateIcon;
    private ResultCallback callback;
    /**
     * Watch markers keyed by watch ID. refreshFocusInfoWindow looks up the focused watch by its
     * eid, and showConnectingState walks every entry, skipping null values.
     */
    private Map<String, XunMarker> markers;
    private Runnable pendingTask;
    /**
     * Phone locator that is bound to the map and started only when updatePhoneDirectionMarker
     * first creates the direction marker. If it is still null at that moment, that method never
     * starts it later.
     */
    private PhoneLocator pendingInfo = null;
    // 长连接状态管理
    private boolean cameraFollowing = false;        // 长连接和sessionping是否均已成功
    /**
     * Set by showConnectingState, and reset together with connectStartTime by updateMarkerState
     * once cameraFollowing is true.
     */
    private boolean isConnecting = false;        // 是否正在显示连接中状态
    private long connectStartTime = 0;            // 连接开始时间
    /**
     * Handler on the main looper, so any work posted to it runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> timestampMap = new HashMap<>();

    private Runnable focusRefreshTask = null; // 刷新焦点手表信息窗的任务
    /**
     * Consumed by refreshFocusInfoWindow, which refreshes only while this still equals the focused
     * watch's ID and clears it afterwards in every case.
     */
    private String pendingEid = null; // 记录最近一次要刷新信息弹窗的焦点手表ID
    private int retryCount = 0; // 重试次数
    // 手机方向追踪
    public XunMarker phoneDirectionMarker;         // 手机方向marker
    /**
     * Cleared by onDelayedLocateRetry as soon as its run starts.
     */
    private  Runnable delayedLocateTask;
    // 路线点列表
    private ArrayList<XunLatLng> routePoints = new ArrayList<>();
    private XunPolyline routePolyline; // 坐标绘制线


    /**
     * 显示账号不一致弹窗
     */
    private void showAccountMismatchDialog(final Context context, final WatchData watchData) {
        // Any exception while building or showing the dialog is logged and swallowed, so a failure
        // here never reaches the caller.
        try {
            // 检查context是否为Activity
            if (!(context instanceof Activity)) {
                // A non-Activity context gets no dialog and no log line, so the caller sees
                // nothing happen.
                return;
            }

            // Touching outside does not cancel this dialog, so it ends only through its buttons.
            // The left button relays the watch at once, and the right one relays only after the
            // login reports success or error.
            MiCustomDialog dialog = new MiCustomDialog.Builder(context)
                    .setTitle(context.getString(R.string.find_device_unlock_account_mismatch_title))
                    .setTvContent(context.getString(R.string.find_device_unlock_account_mismatch_msg))
                    .setRightText(context.getString(R.string.find_device_unlock_link_account_button))
                    .setLeftText(context.getString(R.string.common_cancel))
                    .setTvIsCenter(false)
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                            // 取消关联：本次APP生命周期内不再提示账号不一致
                            WatchLocationPresenter.relayApplyWatchDataSecond(WatchLocationPresenter.this, watchData);
                            LogUtil.i("MapFctFragmentLocationPresenter 用户取消账号不一致弹窗，本次APP周期不再提示 (手表: " + watchData.getEid() + ")");
                        }

                        @Override
                        public void onRightClick() {
                            // 重新关联小米账号
                            if (context instanceof Activity) {
                                // The login result comes back through this callback. Only success
                                // and error feed back into processing; the two "need" callbacks do
                                // nothing, so in those cases the watch is not processed again from
                                // here.
                                OfflineFindManager.Companion.getInstance(context).startXiaomiAccountLogin((Activity) context, new OfflineFindManager.OfflineFindCallback() {
                                    @Override
                                    public void onSuccess(String status, Map<String, ? extends Object> data) {
                                        // Both outcomes are posted to the main looper, so the
                                        // follow-up runs on the UI thread whatever thread
                                        // delivered the callback.
                                        new Handler(Looper.getMainLooper()).post(() -> handleLoginSucceeded(status, watchData));
                                    }

                                    @Override
                                    public void onError(String error) {
                                        new Handler(Looper.getMainLooper()).post(() -> handleLoginFailed(error, watchData));
                                    }

                                    @Override
                                    public void onNeedLoginXiaomiAccount() {
                                        // 不需要处理
                                    }

                                    @Override
                                    public void onNeedOpenFindDevice() {
                                        // 不需要处理
                                    }
                                });
                            }
                        }

                        private void handleLoginSucceeded(String status, WatchData watchData) {
                            LogUtil.i("MapFctFragmentLocationPresenter 关联账号成功: " + status);

                            // 登录成功，重新执行处理
                            WatchLocationPresenter.relayApplyWatchData(WatchLocationPresenter.this, watchData);
                        }

                        private void handleLoginFailed(String error, WatchData watchData) {
                            LogUtil.e("MapFctFragmentLocationPresenter 关联账号失败: " + error);

                            // 即使登录失败也执行处理
                            WatchLocationPresenter.relayApplyWatchData(WatchLocationPresenter.this, watchData);
                        }

                        @Override
                        public void onItemClick(Object data) {
                            // 不需要处理
                        }
                    })
                    .create();

            dialog.show();
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 显示账号不一致弹窗异常", e);
        }
    }

    /**
     * 打开导航应用（高德/百度）
     */
    private Unit openNavigationApp(WatchData watchData, BottomSelectorDialog customDialog, String type) {
        // type is compared with the localized labels of the two menu entries. A label that matches
        // neither does nothing, and the dialog stays open.
        if (type.equals(context.getString(R.string.select_map_app_item_1_gaode)))
        {
            // 导航终点：使用手表位置
            if(watchData.getDisplayLocation()!=null&&watchData.getDisplayLocation().getXunLatLng()!=null) {
                // 高德地图传参
                String naviUrl = "androidamap://route?sourceApplication=" + "bbwatch" +
                        "&dlat=" + watchData.getDisplayLocation().getXunLatLng().latitudeGCJ02 +
                        "&dlon=" + watchData.getDisplayLocation().getXunLatLng().longitudeGCJ02 +
                        "&dname=" + context.getString(R.string.watch)
                        + "&dev=" + 0;
                // The destination in this URL is the watch's GCJ-02 coordinate pair, and its name
                // is the "watch" string resource.
                CommonUtil.GotoNavigaAppFromPkg((MainActivity) context, "com.autonavi.minimap", naviUrl);
            }else {
                // Without a display location or its coordinates, a toast appears instead, and the
                // dialog is still dismissed below.
                ToastUtil2.showToast(context, context.getResources().getString(R.string.watch_wea_not_exit));
            }
            customDialog.dismiss();
        } else if (type.equals(context.getString(R.string.select_map_app_item_2_baidu))) {
            if(watchData.getDisplayLocation()!=null&&watchData.getDisplayLocation().getXunLatLng()!=null) {
                // This URL uses the BD-09 coordinate pair and declares coord_type=bd09 to match,
                // whereas the first branch sends the GCJ-02 pair.
                String naviUrl = "baidumap://map/direction?destination=name:" + context.getString(R.string.watch) +
                        "|latlng:" + watchData.getDisplayLocation().getXunLatLng().latitudeBD09 + "," + watchData.getDisplayLocation().getXunLatLng().longitudeBD09
                        + "&content=&coord_type=bd09&src=acmevendor|bbwatch#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                CommonUtil.GotoNavigaAppFromPkg((MainActivity) context, "com.baidu.BaiduMap", naviUrl);
            }else {
                ToastUtil2.showToast(context, context.getResources().getString(R.string.watch_wea_not_exit));
            }
            customDialog.dismiss();
        }
        return null;
    }


    /**
     * 显示正在连接中状态，通过 isConnecting 标记避免重复显示
     */
    private void showConnectingState() {
        // The flag makes repeated calls do nothing until updateMarkerState clears it. Because the
        // flag is set only after the network check, a call made with no network leaves it false,
        // so a later call can still show the state.
        if (isConnecting) return; // 已经在显示连接中状态

        // 没有网络时不显示正在连接中状态，交给updateMarkerState优先显示暂未连接到手表
        if (!NetworkUtils.isConnected()) {
            LogUtil.d("MapFctFragmentLocationPresenter  手机无网络，不显示正在连接中状态");
            return;
        }

        LogUtil.d("MapFctFragmentLocationPresenter  显示正在连接中状态 - 长连接状态:" + cameraFollowing);
        isConnecting = true;
        // connectStartTime is stamped here and set back to zero by updateMarkerState when the
        // connection comes back.
        connectStartTime = System.currentTimeMillis();

        // 为所有marker显示连接中状态气泡
        for (Map.Entry<String, XunMarker> entry : markers.entrySet()) {
            XunMarker marker = entry.getValue();
            if (marker != null) {
                showConnectingBubble(marker);
            }
        }

        // Called once each time the connecting state is entered, after the flag and start time are
        // already set.
        scheduleConnectTimeout();
    }


    private void openHealthActivity(View view) {
        // Only a main-activity context starts the health screen; for any other context nothing
        // happens.
        if(context instanceof MainActivity)
        {
            Intent intent = new Intent(context, HealthMainActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 显示查找设备版本弹窗
     */
    private void showFindDeviceVersionDialog(final Context context,final WatchData watchData) {
        if (context == null) {
            return;
        }

        // The watch is marked as shown before the dialog is built, so it counts as shown even if
        // building or showing then throws and the error is only logged.
        try {
            // 标记已显示弹窗
            markVersionDialogShown(watchData);
            MiCustomDialog dialog = new MiCustomDialog.Builder(context)
                    .setTitle(context.getString(R.string.find_device_version_dialog_title))
                    .setTvContent(context.getString(R.string.find_device_version_dialog_message))
                    .setLeftText(context.getString(R.string.find_device_version_dialog_later))
                    .setRightText(context.getString(R.string.find_device_version_dialog_update))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                            // 稍后按钮
                        }

                        @Override
                        public void onRightClick() {
                            // Only the right button acts, opening the store page for the
                            // find-device app; the left button just closes the dialog.
                            XiaomiOsUtil.openFindDeviceAppStore(context);
                        }

                        @Override
                        public void onItemClick(Object data) {
                            // 不需要处理
                        }
                    })
                    .create();

            dialog.show();
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 显示查找设备版本弹窗异常", e);
        }
    }

    /**
     * After this call both view fields are null, so any later code that touches them must check
     * for null first.
     */
    private void clearViews() {
        locateIcon = null;
        addressView = null;
    }

    private void onDelayedLocateRetry() {
        // The field is cleared first so it no longer points at a task that is already running. The
        // retry runs only while the map is visible; otherwise it is dropped and not rescheduled
        // here.
        delayedLocateTask = null;
        if (isMapVisible()) {
            retryOnlineLocation();
        } else {
            LogUtil.d("MapFctFragmentLocationPresenter  Fragment不可见，取消在线定位重试");
        }
    }

    private void updateMapOverlays() {
        // The polyline is redrawn before the navigation markers.
        updatePolyline();
        drawNaviMarkers();
    }

    /**
     * The eid argument only labels the log lines. The watch that actually gets refreshed is the
     * current focus watch, and only when it matches pendingEid.
     */
    private void refreshFocusInfoWindow(String eid) {
        try {
            if (mapController == null || context == null) return;
            if (app == null || app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) return;
            String currentEid = app.getCurUser().getFocusWatch().getEid();
            // Example: with pendingEid "A" and focus watch "A", the window is refreshed. If the
            // focus has moved to "B" in the meantime, or pendingEid was already cleared, nothing
            // is refreshed.
            if (TextUtils.isEmpty(currentEid) || pendingEid == null || !TextUtils.equals(currentEid, pendingEid)) return;

            XunMarker m = markers.get(currentEid);
            // A marker not yet placed on the map, with a null mapMarker, is skipped silently.
            if (m != null && m.mapMarker != null) {
                // 刷新焦点手表的信息窗
                mapController.refreshInfoWindow(context, m);
                LogUtil.d("MapFctFragmentLocationPresenter  scheduleRefreshFocusInfoWindow: refreshed. reason=" + eid + ", eid=" + currentEid);
            }
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter  scheduleRefreshFocusInfoWindow failed. reason=" + eid + ", err=" + e.getMessage());
        } finally {
            // The finally block also runs after the early returns above. Every run therefore
            // clears the pending task and eid, which lets a new refresh be scheduled.
            focusRefreshTask = null;
            pendingEid = null;
        }
    }

    private void showOfflineLocationWebDialog(final Context context,final String reqUrl) {
        try {
            if (!(context instanceof Activity)) {
                return;
            }
            // A null URL becomes the empty string, which the right button treats as missing and
            // answers with a toast.
            final String resubUrl = reqUrl == null ? "" : reqUrl;
            // The empty left text and setOnlyBotton(true) leave a single button, and touching
            // outside cancels the dialog.
            new MiCustomDialog.Builder(context)
                    .setTitle(context.getString(R.string.offline_location_web_dialog_title))
                    .setTvContent(context.getString(R.string.offline_location_web_dialog_content))
                    .setRightText(context.getString(R.string.offline_location_web_dialog_open))
                    .setLeftText("")
                    .setTvIsCenter(false)
                    .setTouchOutsideCancel(true)
                    .setOnlyBotton(true)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                @Override
                public void onLeftClick() {

                }
                @Override
                public void onRightClick() {
                    if (!TextUtils.isEmpty(resubUrl)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(resubUrl));
                            // If the browser cannot be started, the error is caught, logged and
                            // shown to the user as a toast.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.e("MapFctFragmentLocationPresenter 打开系统浏览器异常", e);
                            ToastUtil2.showToast(context, "无法打开浏览器", android.widget.Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil2.showToast(context, "URL为空", android.widget.Toast.LENGTH_SHORT);
                    }
                }
                @Override
                public void onItemClick(Object data) {

                }
            })
                    .create()
                    .show();

        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 显示离线位置Web弹窗异常", e);
        }
    }


    
    /**
     * 打开长续航Activity
     */
    private void openLongBatteryActivity(View view) {
        if (context instanceof MainActivity) {
            Intent intent = new Intent(context, LongBatteryActivity.class);
            context.startActivity(intent);
        }
    }

    // ==================== 手机方向跟随功能 ====================
    
    /**
     * 在地图上显示手机方向marker
     * @param location 手机位置
     */
    private void updatePhoneDirectionMarker(XunLatLng location) {
        // Returns before decoding anything when there is no map manager.
        if (mapController == null) {
            LogUtil.e("MapFctFragmentLocationPresenter  地图对象为空，跳过手机方向标记显示");
            return;
        }
        
        // 加载手机方向图标
        Bitmap directionBitmap = BitmapFactory.decodeResource(context.getResources(),
            R.drawable.ic_phone_direction);
        
        // The icon is decoded from resources on every call. The first call creates the marker, and
        // later calls only reset its bitmap and move it, so the locator binding below happens once
        // per marker.
        if (phoneDirectionMarker == null) {
            // 创建手机方向marker
            LogUtil.d("MapFctFragmentLocationPresenter  创建新的手机方向marker");
            // The 0.5/0.5 anchor centres the icon on the position, and z-index 21 sets its
            // stacking order against other markers.
            phoneDirectionMarker = new XunMarker(context)
                .setXunLatLng(location)
                .setBitmap(directionBitmap)
                .setAnchor(0.5f, 0.5f) // 锚点居中
                .setzIndex(21) // 手机方向marker层级
                .setPeriod(10)
                .setIsFlat(false);
                
            // 设置自定义标签
            phoneDirectionMarker.setTag("phone_direction_marker");
                
            // 禁用气泡显示
            phoneDirectionMarker.setHasAlert(false);
            phoneDirectionMarker.setHasMovement(false);
            phoneDirectionMarker.setHasNormal(false);
            phoneDirectionMarker.setHasHealth(false);
                
            // 添加到地图
            mapController.addMarker(context, phoneDirectionMarker);
            LogUtil.d("MapFctFragmentLocationPresenter  手机方向marker添加成功");
            // 只有在marker已添加到地图后才启动PhoneLocator
            if (pendingInfo != null) {
                // 绑定地图和marker
                pendingInfo.bind(context, mapController, phoneDirectionMarker);
                
                // 启动传感器监听，开始监听手机方向
                pendingInfo.start();
                LogUtil.d("MapFctFragmentLocationPresenter  传感器监听器已启动，开始监听手机方向");
            }
        } else {
            // 更新现有marker位置和图标
            LogUtil.d("MapFctFragmentLocationPresenter  更新现有手机方向marker");
            // The marker object is updated first, and then updateMarkerPosition moves it on the
            // map.
            phoneDirectionMarker
                .setXunLatLng(location)
                .setBitmap(directionBitmap);
            if (mapController != null) {
                mapController.updateMarkerPosition(context, phoneDirectionMarker, location);
                LogUtil.d("MapFctFragmentLocationPresenter  手机方向marker更新成功");
            }
        }
    }


    
    /**
     * 显示模式选择器
     */
    private void showModeSelector(WatchData watchData, Integer curWatchIsOn, View view) {
        // Nothing is shown unless the context is the main activity.
        if(context instanceof MainActivity)
        {
            String desc = context.getString(R.string.select_mode_title);
            String showMsg = context.getString(R.string.map_fct_settings_location_mode_auto);
            // When isInSilenceTime returns 4 for this watch, the message switches to the silence
            // string; any other value keeps the auto-mode text.
            if(app.isInSilenceTime(watchData.getEid())==4) {
                showMsg = context.getString(R.string.silence_1_4);
            }
            //弹出选择框
            BottomSelectorDialog dialog = new BottomSelectorDialog((MainActivity) context,
                    desc,
                    BottomSelectorDialog.TYPE.TYPE_NOR,
                    0,
                    true,
                    false,
                    showMsg);
            // The selection is handled by TypeSelectListener, which receives this presenter, the
            // watch and its current on-state value.
            dialog.setConfirmCallback(new TypeSelectListener(this,  watchData,  curWatchIsOn));
            dialog.show();
        }
    }

    /**
     * Chooses the bubble for one marker in a fixed priority order: no phone network, then
     * connection not ready, then locating, then offline or long battery, then the normal bubble.
     * The first step that matches sets the bubble and returns.
     */
    private void updateMarkerState(XunMarker marker, WatchData wData) {
        if(wData == null) return;
        // Subway names are cleared at the start of every call, so a stale station label never
        // survives into any branch below.
        marker.setSubwayLineName(null);
        marker.setSubwayStationName(null);

        // 1) 无网络最高优先级：手机无网络显示暂未连接到手表，不看其他手表状态
        if (!NetworkUtils.isConnected()) {
            LogUtil.d("MapFctFragmentLocationPresenter  手机无网络，优先显示暂未连接到手表");
            // With no network, the watch state maps are not read at all; the same bubble call is
            // used as when the connection is not ready.
            showConnectingBubble(marker);
            return;
        }

        // 2) 有网络但长链接或session ping未成功，显示正在连接中
        if (!cameraFollowing) {
            LogUtil.d("MapFctFragmentLocationPresenter  长连接未建立或sessionping未成功，显示正在连接中");
            showConnectingBubble(marker);
            return;
        }

        // 3) 长连接和sessionping都成功，恢复可能的残留连接态
        if (cameraFollowing && isConnecting) {
            LogUtil.d("MapFctFragmentLocationPresenter  连接已恢复但isConnectingDisplayed仍为true，清除连接状态标记: " + wData.getEid());
            isConnecting = false;
            connectStartTime = 0;
        }

        // 4) 手表在线状态判断
        Integer curOfflineState = app.getmWatchOfflineState().get(wData.getEid());
        Integer curWatchIsOn = app.getmWatchIsOn().get(wData.getEid());
        
        // A watch counts as offline when its offline state is 1 or its on-state is 2, and null map
        // entries count as online. Example: an offline state of null with an on-state of 2 gives
        // isOffline true, so the watch gets the offline bubble with the long-battery flag set.
        boolean isOffline = (curOfflineState != null && curOfflineState == 1) ||
                           (curWatchIsOn != null && curWatchIsOn == 2);
        
        // 5) 正在定位中优先显示（周期性定位除外）
        if (wData.isReqLocation && !isOffline && !isDialogMarked(wData)) {
            LogUtil.d("MapFctFragmentLocationPresenter  手表在线且正在定位中（非周期性定位），气泡只显示定位状态: " + wData.getEid());
            // Locating wins only for an online watch whose dialog mark is not set. A marked watch
            // falls through to the normal bubble even while it is requesting location.
            showLocatingBubble(marker);
            return;
        }
        
        // 6) 手表离线/长续航优先级最高，立即显示
        if (isOffline) {
            LogUtil.d("MapFctFragmentLocationPresenter  手表离线，立即显示离线状态: " + wData.getEid());
            // The offline bubble replaces any earlier content, and the marker is refreshed at once
            // through the map manager. The normal path further down only attaches bubble content.
            BubbleContent offlineBubble = new BubbleContent();
            applyOfflineMarkerState(offlineBubble, marker, wData, curOfflineState,
                (curWatchIsOn != null && curWatchIsOn == 2));
            marker.setBubbleContent(offlineBubble);
            updateMarkerClickListener(marker, wData);
            if (mapController != null) {
                mapController.refreshMarker(context, marker, false, false, 1, null, null, null);
            }
            return;
        }

        // 7) 正常业务逻辑
        // 是否显示离线位置（手表在线）
        boolean noteFlag = false;

        LocationData loc = wData.getDisplayLocation();
        String options = wData.getEid();
        BubbleContent cx = new BubbleContent();

        // A missing offline state reads as 0.
        int state = (curOfflineState != null) ? curOfflineState : 0;
        boolean curLongBattery = (curWatchIsOn != null && curWatchIsOn == 2);

        if ((state == 1) || curLongBattery) {
            applyOfflineMarkerState(cx, marker, wData, state, curLongBattery);
            updateMarkerClickListener(marker, wData);
        } else {
            cx.setBubbleType(1);
            cx.setExpandable(app.getCurWatchConfigData().isSport_state());
            cx.setShowMotion(shouldShowMotionState(loc, wData));
            // Long-battery activity needs both the config switch and an on-state of 9.
            boolean isCurWatchActivity = app.getCurWatchConfigData().isSwitch_long_battery() && (curWatchIsOn != null && curWatchIsOn == 9);
            cx.setLongBatteryActive(isCurWatchActivity);

            // 离线位置开关是否开启
            boolean offlineLocationOpen = "1".equals(app.getStringValue(options + "offline_location_status", "0"));
            boolean isAccountMismatch = isAccountMismatch(wData);
            // HyperOS>=3 且查找设备支持版本>=2
            boolean hyperOsVersionCheckPassed = AndroidUtil.isMIUI(app)
                    && XiaomiOsUtil.isHyperOsVersionAtLeast(3)
                    && XiaomiOsUtil.getFindDeviceSupportVersion(context) >= 2;
            // 只有当前显示的是离线位置时，才显示离线提示
            boolean isShowingOfflineLocation = (loc == wData.getOfflineLocation());
            // The offline note needs all four conditions: the switch is open, there is no account
            // mismatch, the OS and find-device version checks pass, and the displayed location is
            // the very same object as the offline location. That last test compares references,
            // not values. Otherwise the bubble shows the location-time text.
            if (offlineLocationOpen && !isAccountMismatch && hyperOsVersionCheckPassed && isShowingOfflineLocation) {
                cx.setDescText(context.getString(R.string.map_fct_public_display_off_line_location));
                noteFlag = true;
            } else {
                cx.setDescText(getLocationTimeDesc(wData, context));
            }
            // 室内楼层
            if (loc != null) {
                // The floor error text is copied, but it is made unclickable and any earlier click
                // listener is removed.
                cx.setFloorError(loc.getPt_floor_error());
                cx.setFloorErrorClickable(false);
                cx.setIndoorFloorErrorClickListener(null);
            }

            if (noteFlag) {
                cx.setExpandable(false);
                LogUtil.d("MapFctFragmentLocationPresenter  显示无网络定位位置且手表在线，不支持展开，eid=" + options);
            }

            // With the note shown, all four status flags are off, so the bubble carries only the
            // note text.
            if (noteFlag) {
                marker.setHasAlert(false);
                marker.setHasNormal(false);
                marker.setHasMovement(false);
                marker.setHasHealth(false);
                LogUtil.d("MapFctFragmentLocationPresenter  显示无网络定位位置且手表在线，不设置运动、逗留、活动等状态，eid=" + options);
            } else {
                updateAlertState(marker, wData, curWatchIsOn);
                // When the alert text names charging or long-battery mode, the normal and movement
                // states are turned off and the activity text is left as it was. Otherwise the
                // movement and activity text are refreshed from the location.
                if (marker.hasAlert != null && marker.hasAlert && 
                    (marker.alertText.contains("正在充电") || marker.alertText.contains("长续航模式中"))) {
                    marker.setHasNormal(false);
                    marker.setHasMovement(false);
                } else {
                    updateMovementText(marker, loc);
                    updateActivityText(marker, loc, wData);
                }
            }
            // The click listener is set on both the note path and the normal path.
            updateMarkerClickListener(marker, wData);
        }
        marker.setBubbleContent(cx);
    }


    /**
     * 获取手表对应的参数，不为空时发起请求
     */
    private void updateNavigationInfo(WatchData watch, View gestureLayer) {
        // 检查基础环境
        if (context == null) {
            return;
        }
        
        // A request goes out only when getOfflineLocationMid returns a non-empty value, and that
        // value becomes the argument to requestWebUrl.
        String startTime = getOfflineLocationMid(watch);
        if (!TextUtils.isEmpty(startTime)) {
            requestWebUrl(watch, startTime);
        }
    }
    
    /**
     * 更新路线显示
     */
    private void updatePolyline() {
        // 清理旧的折线
        if (routePolyline != null) {
            // The old line is removed before the new one is added, so this presenter keeps at most
            // one route line on the map.
            mapController.removePolyline(routePolyline);
        }
        
        // 创建新的折线
        routePolyline = new XunPolyline(context)
            .setXunLatLngList(routePoints)
            .setWidth(24)
            .setColorId(context.getResources().getColor(R.color.trajectory_history_color_golden));
            
        // 调用manager添加折线到地图
        mapController.addPolyline(routePolyline);
    }
}
