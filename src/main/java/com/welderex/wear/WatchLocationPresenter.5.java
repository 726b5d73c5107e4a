/*
 * Decides how a watch's map marker and bubble look, and gates the prompts shown over the map. To
 * pick static or animated marker frames, it reads charge, power, offline and activity state for
 * the watch's eid from the app object. It also fills the marker bubble for the connecting and
 * locating states, builds a floor label from two floor sources and turns a mood code or emotion
 * data into health text. Before an account-mismatch prompt, it fetches the cloud offline-find
 * status and stores it. Only when that status is 1 does it go on to draw the location, after a 500
 * ms delay on the main thread. Static setters and getters let other code in the package write the
 * retry, phone-location and delayed-task fields; most instance methods need `context`, `app` and
 * `mapController` assigned first.
 */
package com.welderex.wear;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunBuilding;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.NewMapFragment;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.ConfigData;
import com.evdevan.xun.utils.LocationAnimalBitmap;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.ToolUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WatchLocationPresenter implements CloudCallback {

    private Context context;
    private MarkerBubbleController mapController;
    /**
     * Both handlers post to the main looper, so work sent through either one runs on the UI thread
     * in the order it was posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Callback contract for location changes: one method per source (watch, guard, phone), each
     * keyed by eid or by an enabled flag.
     */
    public interface LocationChangeListener {
        void onWatchLocationChange(String eid, int type, String desc);
        void onGuardLocationChange(String eid, int type, String desc, JSONObject location);
        void onPhoneLocationChange(boolean enabled, XunLatLng location);
    }
    /**
     * Starts out holding null, so any reader must check `get()` before using the fragment; the
     * weak reference does not keep the fragment alive.
     */
    private WeakReference<NewMapFragment> mapFragmentRef = new WeakReference<>(null);
    /**
     * Start of the current connection attempt in epoch milliseconds; 0 or less means no start is
     * recorded, and `showConnectingBubble` then keeps showing the connecting text.
     */
    private long connectStartTime = 0;
    private final Map<String, Long> lastAlertTimes = new HashMap<>();

    /**
     * Keyed by eid; an entry is set to true by `markAccountMismatchShown`, so each watch has its
     * own record of whether the mismatch prompt was shown.
     */
    private Map<String, Boolean> accountMismatchShown = new HashMap<>();
    /**
     * Keyed by eid; an entry is set to true by `markVersionDialogShown`, recording per watch that
     * the find-device version prompt was shown.
     */
    private Map<String, Boolean> sentFlags = new HashMap<>();
    private boolean phoneLocationEnabled;
    private XunLatLng currentLocation;
    private long lastUpdateTime = 0;
    private Runnable focusRefreshTask = null;
    private BralalorApp app;
    private Runnable pendingTask;
    private String pendingEid = null;
    private Map<String, JSONObject> cachedJsonParams = new HashMap<>();
    private int retryCount = 0;
    /**
     * Volatile, so a value written through `setRetrying` from another thread is seen by later
     * reads without extra locking.
     */
    private volatile boolean isRetrying;
    private Runnable delayedLocateTask;
    private HealthDataService healthService;
    private long lastHealthTime = 0;
    private Handler retryHandler;
    /**
     * Returned as is by `getCurrentEid`; it stays null until something assigns it.
     */
    private String currentEid2 = null;

    /**
     * Result of reading emotion data: `getHealthStatusText` returns `text` only when `valid` is
     * true, and otherwise falls back to its default message.
     */
    public static class EmotionData {
        public String text;
        public boolean valid;
        public long timestamp;
        public String locationLabel;

        public EmotionData(boolean valid, String text, String locationLabel, long timestamp) {
            this.valid = valid;
            this.text = text;
            this.locationLabel = locationLabel;
            this.timestamp = timestamp;
        }
    }

    /**
     * Runs only when both arguments are non-null and `shouldShowAccountMismatchDialog` agrees. The
     * prompt is not shown right away: the latest cloud switch state is fetched first, and the
     * location is drawn only after a successful status of 1.
     */
    private void showAccountMismatchDialog2(Context activity, WatchData watchData) {
        if (watchData == null || activity == null) {
            return;
        }

        if (!shouldShowAccountMismatchDialog(watchData)) {
            return;
        }

        LogUtil.i("MapFctFragmentLocationPresenter 管理员+账号不一致，准备弹窗提示关联账号，先拉取最新开关状态 (手表: " + watchData.getEid() + ")");

        // The status request is asynchronous. Each result callback posts its work to a main-looper
        // handler, so the follow-up UI calls run on the UI thread whatever thread delivered the
        // result.
        OfflineFindManager.Companion.getInstance(activity).getOfflineStatus(watchData, new OfflineFindManager.OfflineFindCallback() {
            @Override
            public void onSuccess(String result, Map<String, ?> retMap) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    handleStatusMap(retMap, activity, watchData);
                });
            }

            // Left empty, so an account-login or find-device request ends the flow without any
            // prompt or log.
            @Override
            public void onNeedLoginXiaomiAccount() {
            }

            @Override
            public void onNeedOpenFindDevice() {
            }

            @Override
            public void onError(String error) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    logCloudStatusError(watchData, error);
                });
            }

            // Parses `status` from either a Number or a numeric String. A missing or unparsable
            // value leaves it at 0, which counts as switched off.
            private void handleStatusMap(Map<String, ?> retMap, Context activity, WatchData watchData) {
                try {
                    int status = 0;
                    if (retMap != null) {
                        Object statusObj = retMap.get("status");
                        if (statusObj instanceof Number) {
                            status = ((Number) statusObj).intValue();
                        } else if (statusObj instanceof String) {
                            try {
                                status = Integer.parseInt((String) statusObj);
                            } catch (NumberFormatException e) {
                                LogUtil.e("MapFctFragmentLocationPresenter 解析状态失败", e);
                            }
                        }

                        // The status is stored only when `status`, `mid` and `fid` are all
                        // present. A `mid` that is neither a Number nor a parsable String is
                        // stored as null, and a non-String `fid` or `privacyUrl` is also stored as
                        // null.
                        if (retMap.containsKey("status")
                                && retMap.containsKey("mid")
                                && retMap.containsKey("fid")) {
                            Long mid;
                            if (retMap.get("mid") instanceof Number) {
                                mid = ((Number) retMap.get("mid")).longValue();
                            } else if (retMap.get("mid") instanceof String) {
                                try {
                                    mid = Long.parseLong((String) retMap.get("mid"));
                                } catch (NumberFormatException e) {
                                    mid = null;
                                }
                            } else {
                                mid = null;
                            }
                            String fid = retMap.get("fid") instanceof String
                                    ? (String) retMap.get("fid")
                                    : null;
                            String privacyUrl = retMap.get("privacyUrl") instanceof String
                                    ? (String) retMap.get("privacyUrl")
                                    : null;
                            OfflineFindManager.Companion.getInstance(activity)
                                    .storeOfflineStatus(watchData, status, mid, fid, privacyUrl);
                        }
                    }

                    // Only status 1 continues. For example, status "1" parses to 1 and schedules
                    // the next step, while status "0", "abc" or a null map only logs.
                    if (status == 1) {
                        if (activity != null && relayShouldRequestLocation(WatchLocationPresenter.this, watchData)) {
                            // After the 500 ms delay, `showDialogIfNeeded` checks
                            // `relayShouldRequestLocation` again, so a change of state during the
                            // delay cancels the drawing.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                showDialogIfNeeded(activity, watchData);
                            }, 500);
                        }
                    } else {
                        LogUtil.i("MapFctFragmentLocationPresenter 云端开关已关闭，取消弹窗 (手表: " + watchData.getEid() + ")");
                    }
                } catch (Exception e) {
                    LogUtil.e("MapFctFragmentLocationPresenter 处理云端状态回调异常", e);
                }
            }

            // Draws the watch location first and then applies the second watch-data step, in that
            // order, and only while the relay check still passes.
            private void showDialogIfNeeded(Context activity, WatchData watchData) {
                if (activity != null && relayShouldRequestLocation(WatchLocationPresenter.this, watchData)) {
                    relayDrawWatchLocation(WatchLocationPresenter.this, activity, watchData);
                    relayApplyWatchDataSecond(WatchLocationPresenter.this, watchData);
                }
            }

            private void logCloudStatusError(WatchData watchData, String error) {
                LogUtil.e("MapFctFragmentLocationPresenter 拉取云端开关状态失败，不弹窗 (手表: " + watchData.getEid() + "): " + error);
            }
        });
    }

    /**
     * Static accessor so code outside the instance can reach the retry handler; it returns
     * whatever is stored, including null.
     */
    static Handler getRetryHandler(WatchLocationPresenter ui) {
        return ui.retryHandler;
    }

    /**
     * Returns one or more marker frames. Offline or powered-off watches come first, then watches
     * with `isReqLocation` set, and both get one static frame. Next, charging or long-battery mode
     * also gets a static frame. Only the remaining case can use an animation chosen by the
     * active-activity status.
     */
    private Bitmap[] generateBitmapArrayForState(Context context, WatchData watchData, LocationData locationData) {
        Bitmap[] bitmapArray = null;
        // A null watch still gets a single static frame, built from the null `watchData`, so
        // callers always receive a non-null array.
        if (watchData == null) {
            bitmapArray = new Bitmap[]{createWatchLocationBitmap(context, watchData, false)};
            return bitmapArray;
        }

        // The app's state maps are keyed by eid and cast to Integer. A missing entry counts as not
        // charging, not offline and not powered off.
        Integer chargeState = (Integer) app.getmChargeState().get(watchData.getEid());
        boolean isCharging = chargeState != null && chargeState == 1;

        Integer watchStatus = (Integer) app.getmWatchIsOn().get(watchData.getEid());
        // Long-battery mode needs both the config switch to be on and a watch status of 9. For
        // example, status 9 with the switch off still counts as not long-battery.
        boolean isLongBatteryMode = app.getCurWatchConfigData().isSwitch_long_battery()
                && (watchStatus != null && watchStatus == 9);

        Integer offlineState = (Integer) app.getmWatchOfflineState().get(watchData.getEid());
        boolean isOffline = offlineState != null && offlineState == 1;
        boolean isPoweredOff = watchStatus != null && watchStatus == 2;

        // Offline (state 1) or powered off (status 2) wins over every later check, so such a watch
        // never animates.
        if (isOffline || isPoweredOff) {
            LogUtil.d("MapFctFragmentLocationPresenter  generateBitmapArrayForCurrentState: 手表离线或关机，使用静态图标: " + watchData.getNickname());
            bitmapArray = new Bitmap[]{createWatchLocationBitmap(context, watchData, false)};
        } else if (watchData.isReqLocation) {
            bitmapArray = new Bitmap[]{createWatchLocationBitmap(context, watchData, false)};
        } else {
            if (!isCharging && !isLongBatteryMode) {
                if (locationData != null && locationData.getPtActive() != null && locationData.getPtActive().status != null) {
                    // Each listed status code picks one animation set, for example "2" gives the
                    // bike frames and "11" the subway frames. Any other code, or a missing status,
                    // falls back to one static frame.
                    switch (locationData.getPtActive().status) {
                        case "2":
                            bitmapArray = LocationAnimalBitmap.getBikeAnimalBitmapsByState(context);
                            break;
                        case "3":
                            bitmapArray = LocationAnimalBitmap.getRunAnimalBitmapsByState(context);
                            break;
                        case "4":
                            bitmapArray = LocationAnimalBitmap.getWalkAnimalBitmapsByState(context);
                            break;
                        case "5":
                            bitmapArray = LocationAnimalBitmap.getStaticSitDownAnimalBitmapsByState(context);
                            break;
                        case "6":
                            bitmapArray = LocationAnimalBitmap.getUpFloorAnimalBitmapsByState(context);
                            break;
                        case "7":
                            bitmapArray = LocationAnimalBitmap.getDownFloorAnimalBitmapsByState(context);
                            break;
                        case "9":
                            bitmapArray = LocationAnimalBitmap.getTakeCarAnimalBitmapsByState(context);
                            break;
                        case "11":
                            bitmapArray = LocationAnimalBitmap.getTakeSubwayAnimalBitmapsByState(context);
                            break;
                        default:
                            bitmapArray = new Bitmap[]{createWatchLocationBitmap(context, watchData, false)};
                            break;
                    }
                } else {
                    bitmapArray = new Bitmap[]{createWatchLocationBitmap(context, watchData, false)};
                }
            } else {
                bitmapArray = new Bitmap[]{createWatchLocationBitmap(context, watchData, false)};
            }
        }

        return bitmapArray;
    }

    /**
     * Ignores a null watch or an empty eid, so no entry is ever stored under an empty key.
     */
    private void markAccountMismatchShown(WatchData watchData) {
        if (watchData == null) return;
        String eid = watchData.getEid();
        if (TextUtils.isEmpty(eid)) return;
        accountMismatchShown.put(eid, true);
        LogUtil.i("MapFctFragmentLocationPresenter 标记账号不一致弹窗已显示 (手表: " + eid + ")");
    }

    /**
     * Shows the find-device version prompt only for non-null arguments and when
     * `shouldShowVersionDialog` agrees; the check comes before the log and the prompt.
     */
    private void showAppVersionUnsupportedDialog(Context context, WatchData watchData) {
        if (watchData == null || context == null) {
            return;
        }

        if (!shouldShowVersionDialog(watchData)) {
            return;
        }

        LogUtil.i("MapFctFragmentLocationPresenter 管理员+查找APP版本不支持，弹窗提醒用户升级查找APP版本 (手表: " + watchData.getEid() + ")");
        showFindDeviceVersionDialog(context, watchData);
    }

    static void setPhoneLocationEnabled(WatchLocationPresenter ui, boolean enabled) {
        ui.phoneLocationEnabled = enabled;
    }

    /**
     * Finds the building whose center is nearest to `targetLoc`, comparing BD09 coordinates, and
     * returns that building's height. For example, with centers 40 m and 15 m away, the 15 m
     * building's height is returned. It returns 0 when the list is null or empty, when no building
     * qualifies, or when reading the height throws.
     */
    private double getBuildingTotalHeight(XunLatLng targetLoc) {
        List<XunBuilding> buildings = BuildInfoAssistLoction.getCurBuildings();
        if (buildings == null || buildings.isEmpty()) {
            return 0;
        }

        double minDistance = Double.MAX_VALUE;
        XunBuilding nearestBuilding = null;

        for (XunBuilding building : buildings) {
            // Skips null buildings, buildings with null info and buildings with no center. An
            // exception for one building is logged and skipped, so the scan continues with the
            // rest.
            if (building != null && building.info != null) {
                try {
                    XunLatLng buildingCenter = building.getBuildingCenter();
                    if (buildingCenter == null) {
                        continue;
                    }
                    double distance = XunLatLng.calculateDistanceByLatlng(
                            targetLoc.latitudeBD09, targetLoc.longitudeBD09,
                            buildingCenter.latitudeBD09, buildingCenter.longitudeBD09
                    );
                    if (distance < minDistance) {
                        minDistance = distance;
                        nearestBuilding = building;
                    }
                } catch (Exception e) {
                    LogUtil.e("MapFctFragmentLocationPresenter  getBuildingTotalHeight: 计算建筑物距离时发生异常: " + e.getMessage());
                }
            }
        }

        if (nearestBuilding != null && nearestBuilding.info != null) {
            float totalHeight = 0;
            try {
                totalHeight = nearestBuilding.info.getHeight();
                LogUtil.d("MapFctFragmentLocationPresenter  getBuildingTotalHeight: 距离=" + minDistance + "米, 最近建筑物总高度=" + totalHeight);
            } catch (Exception e) {
                LogUtil.e("MapFctFragmentLocationPresenter  getBuildingTotalHeight: 获取建筑物高度时发生异常: " + e.getMessage());
                return 0;
            }
            return totalHeight;
        } else {
            LogUtil.d("MapFctFragmentLocationPresenter  getBuildingTotalHeight: 未找到有效的建筑物");
            return 0;
        }
    }

    static void setRetrying(WatchLocationPresenter ui, boolean retrying) {
        ui.isRetrying = retrying;
    }

    private void markVersionDialogShown(WatchData watchData) {
        if (watchData == null) return;
        String eid = watchData.getEid();
        if (TextUtils.isEmpty(eid)) return;
        sentFlags.put(eid, true);
        LogUtil.i("MapFctFragmentLocationPresenter 标记查找设备版本弹窗已显示 (手表: " + eid + ")");
    }

    /**
     * Replaces the bubble with a non-clickable status message and turns off every other bubble
     * flag and click listener.
     */
    private void showConnectingBubble(XunMarker marker) {
        if (marker == null) {
            return;
        }
        // Clears the subway labels so an earlier transit bubble does not linger under the status
        // text.
        marker.setSubwayLineName(null);
        marker.setSubwayStationName(null);
        String msg = "暂未连接到手表";
        // "正在连接中" is shown only while NetworkUtils.isConnected() is true and either no start time is
        // recorded (0 or less) or under 30 s (30 * 1000 ms) have passed. For example, 31 s after
        // connectStartTime the text falls back to "暂未连接到手表".
        if (NetworkUtils.isConnected() && (connectStartTime <= 0 || (System.currentTimeMillis() - connectStartTime) < 30 * 1000L)) {
            msg = "正在连接中";
        }
        BubbleContent bubbleContent = new BubbleContent();
        bubbleContent.setType(2);
        bubbleContent.setSubType(21);
        bubbleContent.setText(msg);
        bubbleContent.setClickable(false);

        marker.setHasAlert(false);
        marker.setHasNormal(false);
        marker.setHasMovement(false);
        marker.setHasHealth(false);
        marker.setBubbleContent(bubbleContent);
        marker.setBubbleClickListener(null);
        marker.setAlertClickListener(null);
        marker.setAllowCollapsedClick(false);
        // The marker fields are changed in any case, but the map is redrawn only when a controller
        // is set; without one the change stays unseen until a later update.
        if (mapController != null) {
            mapController.updateMarker(context, marker, false, false, 1, null, null, null);
            LogUtil.d("MapFctFragmentLocationPresenter  已更新气泡为" + msg + "状态");
        }
    }

    static void setRetryCount(WatchLocationPresenter ui, int count) {
        ui.retryCount = count;
    }

    /**
     * Maps mood codes "1" to "4" to fixed phrases. Null, empty or any other code gives an empty
     * string rather than null.
     */
    private String getMoodText(String mood) {
        if (TextUtils.isEmpty(mood)) {
            return "";
        }
        switch (mood) {
            case "1":
                return "宝贝心情愉悦";
            case "2":
                return "宝贝心情平静";
            case "3":
                return "宝贝心情紧张";
            case "4":
                return "宝贝心情低落";
            default:
                return "";
        }
    }

    /**
     * Same reset as the connecting bubble, but with a different type and subtype and localized
     * locating text. It leaves the bubble and alert click listeners as they were, and needs a
     * non-null `context` for `getString`.
     */
    private void showLocatingBubble(XunMarker marker) {
        if (marker == null) {
            return;
        }
        marker.setSubwayLineName(null);
        marker.setSubwayStationName(null);
        BubbleContent bubbleContent = new BubbleContent();
        bubbleContent.setType(1);
        bubbleContent.setSubType(11);
        bubbleContent.setText(context.getString(R.string.myloc_locating));
        bubbleContent.setClickable(false);

        marker.setHasAlert(false);
        marker.setHasNormal(false);
        marker.setHasMovement(false);
        marker.setHasHealth(false);
        marker.setBubbleContent(bubbleContent);

        if (mapController != null) {
            mapController.updateMarker(context, marker, false, false, 1, null, null, null);
            LogUtil.d("MapFctFragmentLocationPresenter  已更新气泡为正在定位状态");
        }
    }

    static void setDelayedLocateTask(WatchLocationPresenter ui, Runnable runnable) {
        ui.delayedLocateTask = runnable;
    }

    /**
     * Builds a floor label from the raw floor, whose first character is a prefix, and the optional
     * `ptFloorInfo` floor. A "B" prefix is kept as is. Otherwise the prefix is dropped and the
     * floor suffix appended if the rest is numeric, so "F3" becomes "3" plus the suffix. Returns
     * null when both sources are empty or the rest is not numeric.
     */
    private String formatFloorText(Context context, LocationData locData) {
        if (locData == null) {
            return null;
        }
        String floor = locData.getFloor();
        if (locData.getPtFloorInfo() != null) {
            if (!TextUtils.isEmpty(floor)
                    && TextUtils.isEmpty(locData.getPtFloorInfo().floor)) {
                // The prefix check is case-insensitive, so "b1" and "B1" are both returned
                // unchanged.
                if (floor.substring(0, 1).equalsIgnoreCase("B")) {
                    return floor;
                } else {
                    floor = floor.substring(1);
                    if (ToolUtils.isNumberic(floor)) {
                        return floor + context.getString(R.string.elec_fence_floor);
                    }
                    return null;
                }
            } else if (TextUtils.isEmpty(floor)
                    && !TextUtils.isEmpty(locData.getPtFloorInfo().floor)) {
                return locData.getPtFloorInfo().floor + context.getString(R.string.elec_fence_floor);
            } else if (!TextUtils.isEmpty(floor)
                    && !TextUtils.isEmpty(locData.getPtFloorInfo().floor)) {
                String tmpFirstLetter = floor.substring(0, 1);
                String ptDataFloor = locData.getPtFloorInfo().floor;
                // A floor value containing "-" or "~" is a range and is not used; the raw floor
                // decides the label instead.
                if (ptDataFloor.contains("-") || ptDataFloor.contains("~")) {
                    if (tmpFirstLetter.equalsIgnoreCase("B")) {
                        return floor;
                    } else {
                        floor = floor.substring(1);
                        if (ToolUtils.isNumberic(floor)) {
                            return floor + context.getString(R.string.elec_fence_floor);
                        }
                        return null;
                    }
                } else if (!tmpFirstLetter.equalsIgnoreCase("B")) {
                    // When both floors are single values, the raw floor wins only if they differ
                    // by more than 2. For example, raw "F3" with floor "5" differs by 2 and gives
                    // "5" plus the suffix, while raw "F9" with "5" differs by 4 and gives "9" plus
                    // the suffix.
                    floor = floor.substring(1);
                    if (ToolUtils.isNumberic(floor)) {
                        int tmpFloor = Integer.parseInt(floor);
                        int tmpPtFloor = Integer.parseInt(ptDataFloor);
                        int absValue = Math.abs(tmpFloor - tmpPtFloor);
                        if (absValue > 2) {
                            floor = tmpFloor + context.getString(R.string.elec_fence_floor);
                        } else {
                            floor = tmpPtFloor + context.getString(R.string.elec_fence_floor);
                        }
                    } else {
                        floor = ptDataFloor + context.getString(R.string.elec_fence_floor);
                    }
                    return floor;
                } else {
                    return floor;
                }
            }
        } else if (!TextUtils.isEmpty(floor)) {
            if (floor.substring(0, 1).equalsIgnoreCase("B")) {
                return floor;
            } else {
                floor = floor.substring(1);
                if (ToolUtils.isNumberic(floor)) {
                    return floor + context.getString(R.string.elec_fence_floor);
                }
                return null;
            }
        }

        return null;
    }

    /**
     * Inverts the incoming state, styles the label color and icon for that new state and returns
     * it, so a caller passing true gets false back and should store the result.
     */
    public boolean applyToggleState(ImageView icon, TextView label, boolean isOpen) {
        isOpen = !isOpen;
        int textColor = isOpen ? 2131100880 : 2131101124;
        int bitmapId = isOpen ? 2131232931 : 2131232930;
        label.setTextColor(context.getColor(textColor));
        icon.setImageResource(bitmapId);

        return isOpen;
    }

    /**
     * Several checks each return the generic prompt: a null watch, the health or heart-rate switch
     * settings, missing heart-protection authorization and the health-diary flag being "1". Only
     * after all of them are passed is emotion data read by eid.
     */
    public String getHealthStatusText(WatchData watch) {
        if (watch == null) {
            return "查看宝贝健康状态";
        }

        ConfigData config = app.getWatchConfigData(watch);
        if (!config.getSwitch_health_v2() || config.getSwitch_health_v2_heartrate()
        ) {
            return "查看宝贝健康状态";
        }

        if (!PersonalAuth.isHeartProtectionAuthorised(app, watch.getEid())) {
            return "查看宝贝健康状态";
        }

        if (app.getCurWatchConfigData() != null
                && "1".equals(app.getCurWatchConfigData().getHealth_v2_health_diary())) {
            return "查看宝贝健康状态";
        }

        String eid = watch.getEid();

        // Any exception from the health service or from parsing falls through to the "not detected
        // yet" text. An empty JSON string or an invalid result falls through to the same text.
        try {
            if (healthService != null) {
                String audioJson = healthService.getEmotionJson(eid);
                if (!TextUtils.isEmpty(audioJson)) {
                    EmotionData emotionData = parseEmotionData(audioJson);
                    if (emotionData.valid) {
                        return emotionData.text;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter  getHealthStatusText: 从新服务获取数据时发生异常: " + e.getMessage());
        }

        return "暂未检测到宝贝心情";
    }

    /**
     * Expects a JSON object with a `cur_point` object whose `lat` and `lng` are read as Doubles.
     * The point is stored as a GCJ-02 coordinate in `currentLocation`.
     */
    public void parseCurrentPoint(String response) {
        JSONObject jsonResult = (JSONObject) JSONValue.parse(response);
        JSONObject curPoint = (JSONObject) jsonResult.get("cur_point");
        double lat = (Double) curPoint.get("lat");
        double lng = (Double) curPoint.get("lng");
        currentLocation = new XunLatLng(context, lat, lng, MapConstant.CoordinateType.COORDINATE_GCJ02);
    }

    /**
     * Returns `currentEid2` directly, which may be null.
     */
    public String getCurrentEid() {
        return currentEid2;
    }
}
