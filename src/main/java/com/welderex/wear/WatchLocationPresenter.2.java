/*
 * Builds and refreshes one map bubble marker per watch, keyed by eid, on a map controller. Each
 * bubble gets a floor title, building heights, and alert, activity and dwell texts drawn from the
 * watch's location data and app-wide charge, offline and long-battery state. Alongside this it
 * times phone-location attempts on retryHandler, schedules delayed locate retries on the main
 * looper, and offers helpers for compass bearing, sleep-period checks and head-image bitmaps. The
 * markers map and the caches keyed by eid are shared state: restoreNormalDisplay clears the caches
 * before rebuilding every bubble, and addWatchMarker removes a watch's old marker before adding
 * the new one.
 */
package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.SleepTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.NewMapFragment;
import com.evdevan.xun.healthV3.activitys.HealthSportMainActivity;
import com.evdevan.xun.utils.AOIConvertUtil;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import net.minidev.json.JSONObject;

public class WatchLocationPresenter implements CloudCallback {

    /**
     * Used as the period on every bubble marker built in addWatchMarker.
     */
    private static final int DEFAULT_PERIOD = 10;
    /**
     * Used as the z-index on every bubble marker built in addWatchMarker.
     */
    private static final float DEFAULT_Z_INDEX = 6.0f;
    /**
     * A battery reading at or above this value shows the full-charge text instead of a percentage.
     */
    private static final int BAT_MAX = 100;
    private volatile boolean isRetrying;
    private BralalorApp app;
    private MapManager mapController;
    /**
     * Holds at most one marker per eid, because addWatchMarker removes any existing entry before
     * putting the new one. restoreNormalDisplay walks this map to rebuild bubbles.
     */
    private Map<String, XunMarker> markers;
    private MapConstant.MapProvider mapProvider;
    private LocationManager locationManager;
    private Context context;
    /**
     * Picks the phone-location timeout: 0 gives 3000 ms, any other value gives 1000 ms.
     */
    private int retryCount;
    private long lastHealthTime;
    /**
     * Only written to the log in restoreNormalDisplay.
     */
    private boolean cameraFollowing = false;
    /**
     * Guards restoreNormalDisplay, which does nothing unless this is true and then resets it
     * together with connectStartTime.
     */
    private boolean isConnecting = false;
    private long connectStartTime = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so cancelDelayedLocate can remove it. At most one delayed locate is pending at a time.
     */
    private Runnable delayedLocateTask;
    /**
     * The pending phone-location timeout. It is cleared when it runs or when cancelPhoneTimeout
     * removes it.
     */
    private Runnable pendingTask;
    /**
     * Starts out holding null, so isMapVisible reports false until a fragment is stored. The weak
     * reference does not keep the fragment alive.
     */
    private WeakReference<NewMapFragment> mapFragmentRef = new WeakReference<>(null);

    private Map<String, Long> dateTimeByEid = new HashMap<>();

    /**
     * Keys here take the form eid + "_bubble". restoreNormalDisplay removes them for every marked
     * watch.
     */
    private Map<String, Long> lastUpdateTimes = new HashMap<>();
    /**
     * Keyed by plain eid and cleared per watch in restoreNormalDisplay.
     */
    private Map<String, String> cachedStatuses = new HashMap<>();
    private Map<String, String> cachedLocationTexts = new HashMap<>();
    private Map<String, JSONObject> cachedJsonParams = new HashMap<>();
    /**
     * Must be non-null before startPhoneLocationTimer runs, and before cancelPhoneTimeout runs
     * while a timeout is pending.
     */
    private Handler retryHandler;
    private TextView addressView;
    private ImageView statusImage;
    Dialog dialog;
    Runnable scheduledRunnable;


    /**
     * Built by initPhoneLocationListener and then registered on locationManager in
     * startLocationUpdates.
     */
    private LocationManager.LocationChangeListener locationListener2;

    /**
     * 回调接口
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Picks the floor text. A non-779 device uses its own floor value when it is non-empty.
     * Otherwise the method falls back to the pt floor info. For example, a 779 device reporting
     * floor "3F" ignores it and uses only the pt floor info.
     */
    private void addWatchMarker(WatchData data, XunLatLng latLng,
                                Bitmap[] bitmaps, float anchorX, float anchorY, String title,
                                boolean isAnimation, int handleType) {
        String childName = data.getNickname();
        LocationData locData = data.getDisplayLocation();

        String floorDesc = null;
        if(!data.isDevice779() && locData.getFloor() != null && !locData.getFloor().isEmpty()) {
            floorDesc = locData.getFloor();
        } else if (locData.getPtFloorInfo() != null && locData.getPtFloorInfo().floor != null && !locData.getPtFloorInfo().floor.isEmpty()) {
            floorDesc = locData.getPtFloorInfo().floor;
        }

        // The floor title applies only when handleType is not 1, no location request is in
        // progress and a floor was found. In that case it overrides the caller's title, sets the
        // anchor to 0.5/0.95 and forces animation on.
        if (handleType != 1 && data.isReqLocation == false && !TextUtils.isEmpty(floorDesc)) {
            title = context.getString(R.string.bubble_marker_floor_title_format, childName, floorDesc);
            anchorX = 0.5f;
            anchorY = 0.95f;
            isAnimation = true;
        }

        // Takes the previous bubble for this eid off the map first, so the map never shows two
        // markers for one watch.
        if (this.markers.containsKey(data.getEid()) &&
                this.markers.get(data.getEid()) != null){
            XunMarker oldMarker = this.markers.get(data.getEid());
            this.mapController.removeMarker(oldMarker);

            this.markers.remove(data.getEid());
        }

        // Both heights stay 0 without pt floor info. A height of 0 makes canApply3DTransform
        // return false.
        double buildingHeight = 0.0;
        double buildingTotalHeight = 0.0;
        if (locData.getPtFloorInfo() != null) {
            buildingHeight = locData.getPtFloorInfo().building_height;
            buildingTotalHeight = this.getBuildingTotalHeight(latLng);
        }

        boolean is3DTransform = canApply3DTransform(locData, buildingHeight);

        // The original position is rebuilt as BD09 from the BD09 fields of latLng, whatever
        // coordinate type the map provider uses.
        XunMarker bubbleMarker = new XunMarker(this.context)
                .setXunLatLng(latLng)
                .setAnchor(anchorX, anchorY)
                .setzIndex(DEFAULT_Z_INDEX)
                .setPeriod(DEFAULT_PERIOD)
                .setIsFlat(false)
                .setBitmap(bitmaps[0])
                .setTitle(title)
                .setBuildingHeight(buildingHeight)
                .setBuildingTotalHeight(buildingTotalHeight)
                .setShouldApply3DTransform(is3DTransform)
                .setOriginalLatLng(new XunLatLng(this.context,
                        latLng.latitudeBD09, latLng.longitudeBD09,
                        MapConstant.CoordinateType.COORDINATE_BD09));

        // State is applied before showBubbleMarker so the bubble is drawn with it already set.
        updateMarkerState(bubbleMarker, data);

        if (isAnimation) {
            bubbleMarker.setMarkerAnimationType(3);
        }

        // Tapping the bubble's content layout records stat event 153 and opens the health sport
        // screen.
        View.OnClickListener onClickConLayoutListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaiDuStatCollect.onBaiDuStatHandlerById(getContext(WatchLocationPresenter.this), 153);

                Intent intent = new Intent(getContext(WatchLocationPresenter.this), HealthSportMainActivity.class);
                getContext(WatchLocationPresenter.this).startActivity(intent);
            }
        };

        // The AOI lookup takes BD09 coordinates wrapped in a Baidu LatLng.
        LatLng marLatLng = new LatLng(latLng.latitudeBD09, latLng.longitudeBD09);
        String mAoiInfo = AOIConvertUtil.getAoiInfoByOldInfo(this.app, data.getEid(), marLatLng);

        LogUtil.e("AOIINFO:actionWatchLocationChanged608: "+" mAoiInfo"+mAoiInfo);
        this.mapController.showBubbleMarker(this.context, bubbleMarker,
                false, isAnimation, handleType, null, mAoiInfo, onClickConLayoutListener);
        // Stored after showing, so the next call for this eid can find and remove it.
        this.markers.put(data.getEid(), bubbleMarker);
    }

    /**
     * Does nothing unless both views are bound. Otherwise it restores the default text colour and
     * status icon.
     */
    private void resetStatusView() {
        if (statusImage != null && addressView != null) {
            addressView.setTextColor(context.getColor(R.color.location_context_default));
            statusImage.setImageResource(R.drawable.ic_location_status);
        }
    }

    /**
     * Without a location manager this falls back to startPhoneLocation. Otherwise the listener is
     * built before registration, and the timeout starts after startLocation so it covers this
     * attempt.
     */
    private void startLocationUpdates() {
        if (locationManager == null) {
            startPhoneLocation(mapProvider);
            return;
        }
        initPhoneLocationListener();
        locationManager.setOnLocationChangeListener(locationListener2);
        locationManager.startLocation();
        startPhoneLocationTimer();
    }

    /**
     * Puts the address under the key "station" next to lat and lng.
     */
    private JSONObject buildLocationJson(double lat, double lng, String address) {
        JSONObject obj = new JSONObject();
        obj.put("lat", lat);
        obj.put("lng", lng);
        obj.put("station", address);
        return obj;
    }

    /**
     * Cancels any earlier task first, so only the newest locate retry fires, one second later on
     * the main thread.
     */
    private void scheduleDelayedLocate() {
        cancelDelayedLocate();
        delayedLocateTask = () -> {
            onDelayedLocateRetry();
        };
        mainHandler.postDelayed(delayedLocateTask, 1000L);
    }

    /**
     * For a non-blank head path, the head drawable is masked by the portrait border and then given
     * a corner radius of half the mask width. A 120 px square mask gets radius 60, which makes a
     * circle. A null or blank path returns the default portrait bitmap.
     */
    private Bitmap buildHeadBitmap(Context context, WatchData data) {
        String path = data.getHeadPath();
        if (path != null && !path.trim().isEmpty()) {
            Drawable drawable = app.getHeadDrawableByFile(
                    context.getResources(),
                    path,
                    data.getEid(),
                    R.drawable.ic_baby_portrait_small,
                    true
            );
            Bitmap maskBitmap = ImageUtil.getMaskBitmap(
                    decodeResBitmap(context.getResources(), R.drawable.ic_phone_portrait_border),
                    drawable
            );
            return ImageUtil.addCornerRadius(maskBitmap, maskBitmap.getWidth() / 2.0f);
        } else {
            return decodeResBitmap(context.getResources(), R.drawable.ic_baby_portrait_small);
        }
    }

    /**
     * Replaces any pending timeout. The first attempt waits 3000 ms, and retries wait 1000 ms.
     */
    private void startPhoneLocationTimer() {
        cancelPhoneTimeout();
        long MAXIMUM_TIMEOUT_TIME_MS;
        if (this.retryCount == 0) {
            MAXIMUM_TIMEOUT_TIME_MS = 3000L;
        } else {
            MAXIMUM_TIMEOUT_TIME_MS = 1000L;
        }
        long timeoutForLog = MAXIMUM_TIMEOUT_TIME_MS;
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // Clears the stored task before anything else, so a later cancelPhoneTimeout does
                // not try to remove a task that has already run.
                setPendingTask(WatchLocationPresenter.this, null);

                // If phone location is no longer enabled, the timeout ends silently without the
                // offline refresh.
                if (!isPhoneLocationEnabled(WatchLocationPresenter.this)) return;
                LogUtil.d("MapFctFragmentLocationPresenter  Phone location attempt timed out after "
                        + timeoutForLog + "ms, currentRetryCount: " + getRetryCount(WatchLocationPresenter.this));
                relayRefreshOffline(WatchLocationPresenter.this);
            }
        };
        retryHandler.postDelayed(pendingTask, MAXIMUM_TIMEOUT_TIME_MS);
    }

    /**
     * Returns the initial great-circle bearing in degrees clockwise from north, or -1 when any
     * coordinate is outside latitude ±90 or longitude ±180. For example, (0,0) to (0,1) gives y =
     * sin 1° and x = 0, so atan2 yields 90 (east). (0,0) to (1,0) gives y = 0 and x = sin 1°, so
     * it yields 0 (north).
     */
    private double calculateDirection(double lat1, double lon1, double lat2, double lon2) {
        if (lat1 < -90.0 || lat1 > 90.0 || lon1 < -180.0 || lon1 > 180.0 ||
                lat2 < -90.0 || lat2 > 90.0 || lon2 < -180.0 || lon2 > 180.0) {
            LogUtil.d("MapFctFragmentLocationPresenter  calculateDirection: 坐标超出有效范围");
            return -1;
        }

        double lat1Rad = Math.toRadians(lat1);
        double lon1Rad = Math.toRadians(lon1);
        double lat2Rad = Math.toRadians(lat2);
        double lon2Rad = Math.toRadians(lon2);

        double deltaLon = lon2Rad - lon1Rad;

        double y = Math.sin(deltaLon) * Math.cos(lat2Rad);
        double x = Math.cos(lat1Rad) * Math.sin(lat2Rad) -
                Math.sin(lat1Rad) * Math.cos(lat2Rad) * Math.cos(deltaLon);

        double bearing = Math.toDegrees(Math.atan2(y, x));

        // atan2 returns values from -180 to 180. Adding 360 maps a negative result into range, so
        // -90 becomes 270 (west).
        if (bearing < 0) {
            bearing += 360.0;
        }

        if (bearing < 0.0 || bearing > 360.0) {
            LogUtil.d("MapFctFragmentLocationPresenter  calculateDirection: 计算出的方向超出范围: " + bearing);
            return -1;
        }

        LogUtil.d("MapFctFragmentLocationPresenter  calculateDirection: 计算方向 " + bearing + "度 (从("
                + lat1 + "," + lon1 + ") 到 ("
                + lat2 + "," + lon2 + "))");

        return bearing;
    }

    /**
     * Runs only while isConnecting is set. It clears the connecting flags, then drops the cached
     * status and bubble timestamp for each marked eid, so the forced rebuild below starts without
     * those cached values.
     */
    private void restoreNormalDisplay() {
        if (!isConnecting) return;

        LogUtil.d("MapFctFragmentLocationPresenter  隐藏正在连接中状态，恢复正常显示 - " +
                "长连接状态:" + cameraFollowing);
        isConnecting = false;
        connectStartTime = 0;

        for (String eid : markers.keySet()) {
            cachedStatuses.remove(eid);
            String bubbleKey = eid + "_bubble";
            lastUpdateTimes.remove(bubbleKey);
        }

        // 重建气泡显示
        for (java.util.Map.Entry<String,XunMarker> entry : markers.entrySet()) {
            String eid = entry.getKey();
            XunMarker marker = entry.getValue();
            if (marker != null) {
                // Markers whose eid no longer resolves to a watch of the current user are left as
                // they are.
                WatchData watchData = app.getCurUser().queryWatchDataByEid(eid);
                if (watchData != null) {
                    refreshWatchBubbleDisplay(watchData, true);
                }
            }
        }
    }

    /**
     * Safe to call repeatedly. It does nothing when no task is pending.
     */
    private void cancelDelayedLocate() {
        if (delayedLocateTask != null) {
            mainHandler.removeCallbacks(delayedLocateTask);
            delayedLocateTask = null;
        }
    }

    private void logLongConnectionListenerReady() {
        LogUtil.d("MapFctFragmentLocationPresenter  长连接状态监听器初始化完成");
    }

    /**
     * Chooses at most one alert, in priority order. Offline state 1 or long-battery state 2
     * suppresses alerts; because && binds tighter than ||, these two tests are separate. Next
     * comes charging (charge state 1), then long battery (switch on and state 9), then not worn
     * (wear status 0). Otherwise no alert is shown.
     */
    private void updateAlertState(XunMarker marker, WatchData watchData, Integer mLongBatteryState) {
        Integer mWatchOfflineState = app.getmWatchOfflineState().get(watchData.getEid());

        if (mWatchOfflineState != null && mWatchOfflineState == 1 || mLongBatteryState != null && mLongBatteryState == 2) {
            // 暂无告警信息
            marker.setHasAlert(false);
        } else {
            // Clears any earlier icon type before the branches below set a new one.
            marker.setAlertIconType(null);

            // 检查充电状态
            Integer chargeState = app.getmChargeState().get(watchData.getEid());
            if (chargeState != null && chargeState == 1) {
                marker.setHasAlert(true);
                // For example, a battery of 57 gives "正在充电，当前电量57%". A battery of 100 or more
                // gives the full-charge string.
                int battery = watchData.getBattery();

                // 设置充电状态文本
                if (battery >= BAT_MAX) {
                    marker.setAlertText(this.context.getString(R.string.location_bar_battery_charge_full_state));
                    marker.setAlertIconType("full_charge");
                } else {
                    marker.setAlertText("正在充电，当前电量" + battery + "%");
                    marker.setAlertIconType("charging");
                }

                // Charging alerts are not clickable. The long-battery and not-worn alerts get
                // click handlers below.
                marker.setAlertClickListener(null);
            } else {
                // 检查长续航状态
                if (app.getCurWatchConfigData().isSwitch_long_battery()
                        && mLongBatteryState != null
                        && mLongBatteryState == 9) {
                    marker.setHasAlert(true);
                    marker.setAlertText("长续航模式中，仅支持手动更新定位，点击设置");
                    marker.setAlertIconType("long_battery");
                    // Tapping this alert opens the long-battery settings.
                    marker.setAlertClickListener(v -> openLongBatteryActivity(v));
                }
                // 检查佩戴状态
                else if (watchData.getWearStatus() == 0) {
                    marker.setHasAlert(true);
                    marker.setAlertText("当前未佩戴手表，找手表");
                    marker.setAlertIconType("wear_status");
                    // Tapping this alert opens the mode selector for this watch and its
                    // long-battery state.
                    marker.setAlertClickListener(v -> showModeSelector(watchData, mLongBatteryState, v));
                }
                // 都不满足，隐藏Alert
                else {
                    marker.setHasAlert(false);
                }
            }
        }
    }

    /**
     * Safe to call repeatedly. It removes the pending timeout from retryHandler only when one
     * exists.
     */
    private void cancelPhoneTimeout() {
        if (pendingTask != null) {
            retryHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * Returns false when no fragment is stored or it has been garbage-collected.
     */
    private boolean isMapVisible() {
        return isFragmentVisible(mapFragmentRef.get());
    }

    /**
     * 延迟500ms后在主线程处理该手表数据
     */
    private void refreshWatchLater(WatchData watchData) {
        // A null watch posts nothing. Each call posts on a new main-looper Handler, and the posted
        // task is not stored anywhere.
        if (watchData == null) return;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(() -> checkAccountAfterBind(watchData), 500);
    }

    /**
     * 检查当前时间是否在关机时段内
     * 支持跨天的时间段判断
     * @param time 关机时间段配置，例如：starthour=22, startmin=0, endhour=6, endmin=30
     * @return true-当前在关机时段内，false-不在关机时段内
     */
    private boolean isWithinSleepPeriod(SleepTime time) {
        // Converts every time to minutes since midnight. Take 22:00 to 06:30, which is 1320 > 390:
        // 23:00 (1380) and 05:00 (300) are inside, but 12:00 (720) is not. The end minute is
        // exclusive, so equal start and end never match. A null or non-numeric field is caught and
        // gives false.
        try {
            // 获取当前时间
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            int currentHour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(java.util.Calendar.MINUTE);
            int currentTimeInMinutes = currentHour * 60 + currentMinute;

            // 解析关机开始时间和结束时间（转换为分钟数）
            int startHour = Integer.parseInt(time.starthour);
            int startMin = Integer.parseInt(time.startmin);
            int startTimeInMinutes = startHour * 60 + startMin;

            int endHour = Integer.parseInt(time.endhour);
            int endMin = Integer.parseInt(time.endmin);
            int endTimeInMinutes = endHour * 60 + endMin;

            // 情况：跨天时间段，例如 22:00-06:00 或 23:30-07:00
            if (startTimeInMinutes > endTimeInMinutes) {
                return currentTimeInMinutes >= startTimeInMinutes || currentTimeInMinutes < endTimeInMinutes;
            }

            // 情况：同一天内的时间段
            return currentTimeInMinutes >= startTimeInMinutes && currentTimeInMinutes < endTimeInMinutes;

        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 判断关机时段异常: " + e.getMessage());
        }

        return false;
    }

    /**
     * Requires the fragment to be added, visible and marked as user-visible. A null fragment
     * counts as not visible.
     */
    private boolean isFragmentVisible(NewMapFragment fragment) {
        return fragment != null && fragment.isAdded() && fragment.isVisible() && fragment.getUserVisibleHint();
    }

    /**
     * Subway names are cleared first, so a non-subway status never keeps names from an earlier
     * update. Missing location or activity data hides the text, and so does charging state 1.
     */
    private void updateActivityText(XunMarker bubbleMarker, LocationData locationData, WatchData watchData) {
        bubbleMarker.setSubwayLineName(null);
        bubbleMarker.setSubwayStationName(null);

        if (locationData == null || locationData.getPtActive() == null) {
            bubbleMarker.setHasNormal(false);
            return;
        }

        // 检查是否正在充电，如果正在充电则不显示活动状态文本
        Integer chargeState = app.getmChargeState().get(watchData.getEid());
        if (chargeState != null && chargeState == 1) {
            bubbleMarker.setHasNormal(false);
            LogUtil.d("MapFctFragmentLocationPresenter  充电状态下隐藏运动状态文本: " + watchData.getEid());
            return;
        }

        String status = locationData.getPtActive().status;
        String text;

        // Status 255 reads hasAlert and hasMovement, so updateAlertState and updateMovementText
        // must already have run for this marker. The time-interval text shows only when neither
        // flag is set and a timestamp exists.
        if ("255".equals(status)) {
            boolean hasAlert = bubbleMarker.hasAlert != null && bubbleMarker.hasAlert;
            boolean hasMovement = bubbleMarker.hasMovement != null && bubbleMarker.hasMovement;
            if (hasAlert || hasMovement) {
                bubbleMarker.setHasNormal(false);
                LogUtil.d("MapFctFragmentLocationPresenter  status=255但有其他状态，不展示时间描述");
                return;
            }

            if (locationData.getTimestamp() != null) {
                String timeIntervalDesc = TimeUtil.getLocationTimeIntervalDescInCard(this.context, locationData.getTimestamp());
                bubbleMarker.setHasNormal(true);
                bubbleMarker.setNormalText(timeIntervalDesc);
                LogUtil.d("MapFctFragmentLocationPresenter  status=255且无其他状态，展示时间描述: " + timeIntervalDesc);
            } else {
                bubbleMarker.setHasNormal(false);
                LogUtil.d("MapFctFragmentLocationPresenter  status=255但无时间戳，不展示");
            }
            return;
        }

        // Status is non-null by this point only if ptActive always carries one. A null status
        // throws NullPointerException here.
        switch (status) {
            case "1":
                text = "静止中";
                break;
            case "2":
                text = "正在骑车";
                break;
            case "3":
                text = "正在跑步";
                break;
            case "4":
                text = "正在走路";
                break;
            case "5":
                text = "正在坐着";
                break;
            case "6":
                text = "正在上楼";
                break;
            case "7":
                text = "正在下楼";
                break;
            case "8":
                text = "手表晃动中";
                break;
            case "9":
                text = "正在乘车";
                break;
            // The line name is the given lineName when the address contains it. Otherwise it is
            // the third dash-separated address segment, or "地铁" when the address has exactly two
            // segments. The station is always the second segment. For example, address "A-B-C&D"
            // with a line name absent from it gives line "C、D", station "B" and text "C、D | B".
            case "11":
                LocationData.PtGeekData geekData = locationData.getPtGeekData();
                String lineName = null;
                String stationName = null;

                if (geekData != null) {
                    if (!TextUtils.isEmpty(geekData.lineName) && geekData.address != null && geekData.address.contains(geekData.lineName)) {
                        lineName = geekData.lineName.replace("&", "、");
                    } else if (geekData.address != null) {
                        String[] parts2 = geekData.address.split("-");
                        if (parts2.length >= 3) {
                            lineName = parts2[2].replace("&", "、");
                        } else if (parts2.length == 2) {
                            lineName = "地铁";
                        }
                    }

                    if (geekData.address != null) {
                        String[] parts = geekData.address.split("-");
                        if (parts.length >= 2) {
                            stationName = parts[1];
                        }
                    }
                }

                // With neither part found, the generic subway text is used and no structured names
                // are set.
                if (lineName == null && stationName == null) {
                    text = "正在乘坐地铁";
                    bubbleMarker.setSubwayLineName(null);
                    bubbleMarker.setSubwayStationName(null);
                    LogUtil.d("MapFctFragmentLocationPresenter  无地铁详细信息，使用默认文案");
                } else {
                    text = (lineName != null ? lineName : "地铁") + " | " + (stationName != null ? stationName : "");
                    bubbleMarker.setSubwayLineName(lineName != null ? lineName : "地铁");
                    bubbleMarker.setSubwayStationName(stationName != null ? stationName : "");
                    LogUtil.d("MapFctFragmentLocationPresenter  设置地铁结构化信息: lineName=" + lineName + ", stationName=" + stationName);
                }
                break;
            // Any status code not listed above gets this fallback text.
            default:
                text = "静置中，应该未被使用";
                break;
        }

        bubbleMarker.setHasNormal(true);
        bubbleMarker.setNormalText(text);
        LogUtil.e("设置活动状态文本: status=" + status + ", text=" + text);
    }

    /**
     * Every check must pass: positive building height, indoor floor data, building assist possible
     * and 3D location enabled. Locations in a mall environment never qualify.
     */
    private boolean canApply3DTransform(LocationData locationData, double buildingHeight) {
        if (locationData == null || buildingHeight <= 0) return false;
        if (!BuildInfoAssistLoction.hasIndoorFloorData(this.app, locationData)) return false;
        if (!BuildInfoAssistLoction.canDoBuildingAssist(this.app, locationData)) return false;
        if (!BuildInfoAssistLoction.is3DLocationEnable(this.app)) return false;
        if (BuildInfoAssistLoction.isInMallEnviorment(this.app, locationData)) return false;
        return true;
    }

    /**
     * Home beacon 1 or 2 shows the at-school string. Otherwise stopTime, in seconds, is formatted:
     * 45 gives 45秒, 125 gives 2分钟, and 3725 gives 1小时2分钟. Zero, negative or unparsable values show
     * nothing.
     */
    private void updateMovementText(XunMarker bubbleMarker, LocationData locationData) {
        if (locationData == null) {
            bubbleMarker.setHasMovement(false);
            return;
        }

        StringBuilder sb = new StringBuilder();
        boolean hasRestContent = false;

        if (locationData.getHomeBeacon() != null
                && (locationData.getHomeBeacon() == 1 || locationData.getHomeBeacon() == 2)) {
            sb.append(context.getString(R.string.at_school));
            hasRestContent = true;
        } else {
            String stopTime = locationData.getStopTime();
            if (!TextUtils.isEmpty(stopTime)) {
                try {
                    long timeInSeconds = Long.parseLong(stopTime);
                    if (timeInSeconds > 0) {
                        hasRestContent = true;
                        if (timeInSeconds < 60) {
                            sb.append("已经在此处").append(timeInSeconds).append("秒");
                        } else if (timeInSeconds < 3600) {
                            long minutes = timeInSeconds / 60;
                            sb.append("已经在此处").append(minutes).append("分钟");
                        } else {
                            long hours = timeInSeconds / 3600;
                            long minutes = (timeInSeconds % 3600) / 60;
                            sb.append("已经在此处").append(hours).append("小时").append(minutes).append("分钟");
                        }
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e("Error parsing stopTime: " + e.getMessage());
                }
            }
        }

        // The text is written even when empty, so an earlier dwell text does not linger after the
        // flag is turned off.
        bubbleMarker.setHasMovement(hasRestContent && sb.length() > 0);
        bubbleMarker.setMovementText(sb.toString());
    }

}
