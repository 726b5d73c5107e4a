/*
 * Turns watch location data into map markers and location-card text, fetches a web page for
 * finding a device offline, and retries phone location a bounded number of times. Markers and the
 * last drawn marker signatures are kept per watch eid, so repeated updates reuse one marker and
 * skip map calls when nothing visible changed. Marker drawing needs mapController and context to
 * be set beforehand. lastClickTime throttles web-page requests, and retryCount with isRetrying
 * limits phone-location retries to four, with at most one pending at a time.
 */
package com.welderex.wear;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.NewMapFragment;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.utils.AOIConvertUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WatchLocationPresenter implements CloudCallback {

    private Context context;
    private BralalorApp app;
    /**
     * One-method callback that hands back a single string result.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
    //是否正在连接，状态显示连接中
    private boolean isConnecting = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every presenter instance shares it; it is written only through setRetryCount.
     */
    private static int locationRequestCode;
    /**
     * Starts as an empty reference, so get() returns null until a fragment is stored; the weak
     * hold lets the fragment be collected while this presenter lives.
     */
    private WeakReference<NewMapFragment> mapFragmentRef = new WeakReference<>(null);

    private long lastLocationTime = 0;

    private long lastRefreshTime = 0;
    private long lastClickTime = 0;  // 点击保护时间戳

    private LocationChangeListener locationListener;  // 位置变化监听器

    /**
     * Maps from here down are keyed by watch eid, the same key used for markers.
     */
    private Map<String, Long> dateTimeByEid = new HashMap<String, Long>();
    private Map<String, Long> lastUpdateTimes = new HashMap<>();
    /**
     * Last signature string pushed to the map for each eid; updateWatchMarker skips showInfoWindow
     * when the new signature equals this one.
     */
    private Map<String, String> cachedLocationTexts = new HashMap<>();
    private boolean phoneLocationEnabled;
    private Runnable focusRefreshTask = null;
    private String pendingEid = null;

    private Map<String, String> deviceStatusCache = new HashMap<>();

    private MapAdapterApi mapController;

    /**
     * Number of phone-location retries already scheduled; retryPhoneLocation stops scheduling once
     * it reaches 4 and does not reset it.
     */
    private int retryCount = 0;
    private Runnable delayedLocateTask;
    private Runnable locationCheckTask;
    public XunLatLng phoneLatLng = null;

    private HashMap<String, Long> requestTimeByEid = new HashMap<>();

    /**
     * Set before a retry is posted and cleared inside the posted task, so only one retry is
     * pending at a time; volatile makes the flag visible across threads.
     */
    private volatile boolean isRetrying = false;
    private Handler retryHandler;

    /**
     * One marker per eid; created on the first updateWatchMarker call for a watch and reused by
     * later calls.
     */
    private Map<String,XunMarker> markers = new HashMap<>();

    /**
     * Checks run in a fixed order and the first match wins: elapsed time when 3D location is off,
     * elapsed time for active status 2, 9 or 11, failure text for null data, then branches on
     * indoorFlag, and finally falls back to the timestamp. The first two checks test locationData
     * for null themselves, which is why the explicit null check can come third.
     */
    private String getLocationTimeDesc(WatchData watchData, Context context) {
        LocationData locationData = watchData.getCurLocation();
        //未开启三维定位功能时，有时间戳则直接显示时间
        if (!app.getWatchConfigData(watchData).getSwitch_3d_location() && locationData != null && locationData.getTimestamp() != null) {
            return TimeUtil.getLocationTimeIntervalDescInCard(context, locationData.getTimestamp());
        }
        if(locationData!=null&&locationData.getPtActive()!=null){
            String status = locationData.getPtActive().status;
            // Only these three status strings qualify, and only with a non-empty timestamp; any
            // other status continues to the indoor checks.
            if ("2".equals(status)||"9".equals(status)||"11".equals(status)) {
                if(locationData.getTimestamp() != null&&!locationData.getTimestamp().isEmpty()){
                    return TimeUtil.getLocationTimeIntervalDescInCard(context, locationData.getTimestamp());
                }
            }
        }
        if(locationData == null)
            return context.getString(R.string.location_failed);
        int indoorFlag = locationData.getIndoorFlag();
        if(indoorFlag == 1){
            // Per-watch preference stored under the eid followed by "3d_location"; the default "1"
            // means a missing entry counts as enabled.
            String h5_fence_3d_location = app.getStringValue(watchData.getEid() + "3d_location","1");
            if (!h5_fence_3d_location.equals("1")) {
                return context.getString(R.string.outdoor);
            }
            watchData.isDevice779();
            LogUtil.i("MapFctFragmentLocationPresenter " + " getUnifiedFloorTitle: deviceType=" + watchData.getDeviceType() + ", deviceName=" + watchData.getNickname() + ", floor=" + locationData.getFloor() + ", ptFloorInfo.floor=" + (locationData.getPtFloorInfo() != null ? locationData.getPtFloorInfo().floor : "null") + ", getFloorStr = " + formatFloorText(context, locationData));
            //有楼层信息时返回楼层
            String floorStr = formatFloorText(context, locationData);
            if(floorStr != null){
                // Appends the floor suffix only when the text has no B or F in either case and
                // does not already end with it: "3" becomes "3楼", while "B2", "2f" and "5楼" stay
                // unchanged.
                if((!floorStr.toUpperCase().contains("B") && !floorStr.toUpperCase().contains("F")) && !floorStr.endsWith("楼")){
                    floorStr += "楼";
                }
                return floorStr;
            }
            //用pt_floor_error判断是否户内
            if(locationData.getPt_floor_error() != 0)
                return context.getString(R.string.outdoor);
            if(app.getWatchConfigData(watchData).is_show_indoor_status() || locationData.getTimestamp() == null){
                return context.getString(R.string.outdoor);
            }

            return TimeUtil.getLocationTimeIntervalDescInCard(context, locationData.getTimestamp());
        } else if (indoorFlag == 0){
            if(app.getWatchConfigData(watchData).is_show_indoor_status() || locationData.getTimestamp() == null){
                return context.getString(2131889824);
            }
            return TimeUtil.getLocationTimeIntervalDescInCard(context, locationData.getTimestamp());
        }
        // Only flags other than 0 and 1 reach this point.
        if (locationData.getPt_outdoor() == 2) {
            return TimeUtil.getLocationTimeIntervalDescInCard(context, locationData.getTimestamp());
        }
        //兜底逻辑，有时间戳则显示时间
        if (locationData.getTimestamp() != null) {
            return TimeUtil.getLocationTimeIntervalDescInCard(context, locationData.getTimestamp());
        }
        return context.getString(R.string.location_failed);
    }

    /**
     * Stores into the static locationRequestCode shared by all instances; the instance field
     * retryCount is not touched.
     */
    static void setRetryCount (int count) {
        locationRequestCode = count;
    }

    /**
     * Thin static wrapper that delegates to decodeResBitmap.
     */
    static Bitmap loadBitmap (Resources res, int resId) {
        return decodeResBitmap(res, resId);
    }

    /**
     * Returns silently when the watch, context or password is missing or empty.
     */
    private void requestWebUrl(WatchData watchData, String randomPassword) {
        if (watchData == null || context == null || TextUtils.isEmpty(randomPassword)) {
              return;
        }
          // 点击保护：1秒内只能点击一次
        long currentTime = System.currentTimeMillis();
        // Throttle example: with lastClickTime 10000, a click at 10600 (diff 600) is ignored, and
        // one at 11000 is accepted. Ignored clicks do not move lastClickTime, so they never extend
        // the window.
        if (currentTime - lastClickTime < 1000) {
            LogUtil.d("MapFctFragmentLocationPresenter  点击过于频繁，忽略本次请求");
            return;
        }

        // Recorded before the request, so a failed request still uses up the one-second window.
        lastClickTime = currentTime;

        try {
              // Each callback posts its work to the main looper, so the toast and page launch run
              // on the UI thread whichever thread delivers the result.
              OfflineFindManager.Companion.getInstance(context).getWebUrlWithMid(watchData, randomPassword, new OfflineFindManager.OfflineFindCallback() {
                private void showWebUrlError(String error) {
                    ToastUtil2.showToast(WatchLocationPresenter.getContext(WatchLocationPresenter.this), "获取WebUrl失败: " + error, Toast.LENGTH_SHORT);
                }

                // 优先取webUrl，否则取url
                private void openWebUrl(Map<String, ?> config) {
                    Object urlValue;
                    String webUrl;
                    // Key choice: if "webUrl" is absent or null, "url" is read instead.
                    // {"url":"a"} gives "a", {"webUrl":"b","url":"a"} gives "b", and a null config
                    // or a null value gives "".
                    if (config != null && (urlValue = config.get(config.get("webUrl") == null ? "url" : "webUrl")) != null) {
                        webUrl = urlValue.toString();
                    } else {
                        webUrl = "";
                    }
                    WatchLocationPresenter presenter = WatchLocationPresenter.this;
                    WatchLocationPresenter.launchWebPage(presenter, WatchLocationPresenter.getContext(presenter), webUrl);
                }

                @Override
                  public void onSuccess(String accessToken, Map<String, ?> config) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        openWebUrl(config);
                    });
                }

                @Override
                  public void onError(String error) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        showWebUrlError(error);
                    });
                }

                @Override
                  public void onNeedLoginXiaomiAccount() {
                    new Handler(Looper.getMainLooper()).post(() -> {
                    });
                }

                @Override
                  public void onNeedOpenFindDevice() {
                    new Handler(Looper.getMainLooper()).post(() -> {
                    });
                }
              });
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter 获取webUrl异常", e);
              if (context != null) {
                ToastUtil2.showToast(context, "获取WebUrl异常: " + e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * v and v1 are the marker anchor, reportTime becomes the marker title on updates, and
     * reportTimeLong feeds the info window, the health lookup and the redraw signature. The flow
     * is: validate input, rebuild lost bitmaps, compute heights, create or update the marker,
     * decide animation and rotation, then draw. A new marker is always built; an existing one is
     * redrawn only when its signature changed.
     */
    private void updateWatchMarker(WatchData curWatchData, XunLatLng xunLatLng, Bitmap[] bitMapArray, float v, float v1, String reportTime, boolean is3dMode, int zoomLevel, String reportTimeLong) {
        if (curWatchData == null || xunLatLng == null) {
            LogUtil.e("MapFctFragmentLocationPresenter  actionWatchLocationChanged参数无效，watchData或xunLatLng为空");
              return;
          }

          // 检查地图controller是否已初始化
        if (mapController == null) {
            LogUtil.e("MapFctFragmentLocationPresenter  actionWatchLocationChanged地图对象为空，跳过marker操作");
              return;
          }

          // 获取要显示的位置数据
        LocationData locationData = curWatchData.getDisplayLocation();
        if (locationData == null) {
            LogUtil.e("MapFctFragmentLocationPresenter  手表 " + curWatchData.getNickname() + " 位置数据为空");
              return;
        }
        // Computed before the create or update branch, though it is applied only when the animated
        // status is 9 or 11.
        float rotateAngle = getTransportRotationAngle(curWatchData, xunLatLng);
        // 按eid查找已有marker
        XunMarker xunMarker = markers.get(curWatchData.getEid());

        boolean isNewMarker = (xunMarker == null);
        // If a stored marker has lost its bitmaps, the passed frames are replaced by a single
        // freshly drawn frame. An array of length 1 later disables animation. The focus comparison
        // needs the current user's focus watch to be non-null.
        if (!isNewMarker && (xunMarker.bitmap == null || xunMarker.bitmapArray == null) ) {
            boolean isFocus = curWatchData.getEid().equals(app.getCurUser().getFocusWatch().getEid());
            Bitmap newBitmap = createWatchLocationBitmap(context, curWatchData, isFocus);
            //重新给bitmap 和 bitmapArray赋值
            bitMapArray = new Bitmap[]{newBitmap};
        }
          // 计算户内定位数据
        double buildingHeight = 0;
        double buildingTotalHeight = 0;

          // Both heights stay 0 without floor info, and canApply3DTransform receives that 0.
          if (locationData.getPtFloorInfo() != null) {
            buildingHeight = locationData.getPtFloorInfo().building_height;
            LogUtil.d("MapFctFragmentLocationPresenter  获取building_height: is3d=" + is3dMode +
                  ", building_height=" + buildingHeight +
                  ", is_show_floor=" + locationData.getPtFloorInfo().is_show_floor);
            // 获取建筑物总高度信息
            buildingTotalHeight = getBuildingTotalHeight(xunLatLng);
            LogUtil.d("MapFctFragmentLocationPresenter  建筑物高度信息: 楼层高度=" + buildingHeight +
                  ", 建筑物总高度=" + buildingTotalHeight);
          } else {
              buildingHeight = 0;
              buildingTotalHeight = 0;
              LogUtil.d("MapFctFragmentLocationPresenter  ptFloorInfo为null，buildingHeight=0");
          }
        // 判断是否需要3D抬升效果
        boolean shouldApply = canApply3DTransform(locationData, buildingHeight);
          // New markers get z-index 6 and period 10, plus a separate copy of the position as the
          // original coordinate, which later updates compare against.
          if (isNewMarker) {
            LogUtil.d("MapFctFragmentLocationPresenter  创建新marker");
              xunMarker = new XunMarker(context)
                  .setXunLatLng(xunLatLng)
                  .setBitmap(bitMapArray[0])
                  .setBitmapArray(bitMapArray)
                  .setAnchor(v, v1)
                  .setzIndex(6.0F)
                  .setPeriod(10)
                  .setIsFlat(false)
                  .setBuildingHeight(buildingHeight) // 一次性设置所有高度信息
                  .setBuildingTotalHeight(buildingTotalHeight)
                  .setShouldApply3DTransform(shouldApply)
                  .setOriginalLatLng(new XunLatLng(context, xunLatLng.latitudeBD09, xunLatLng.longitudeBD09, MapConstant.CoordinateType.COORDINATE_BD09)); // 设置原始坐标

              LogUtil.d("MapFctFragmentLocationPresenter  创建新marker: is3d=" + is3dMode +
                     ", buildingHeight=" + buildingHeight +
                     ", 原始坐标=(" + xunLatLng.latitudeBD09 + ", " + xunLatLng.longitudeBD09 + ")");

            // 更新健康数据标记
            String reportTimeLong1 = getHealthInfoWithCache(curWatchData.getEid(), reportTimeLong);
              updateHealthMarker(curWatchData, xunMarker, reportTimeLong1);
              // 设置marker状态
              updateMarkerState(xunMarker, curWatchData);
              updateMarkerClickListener(xunMarker, curWatchData);
              // 将新创建的marker存入Map
              markers.put(curWatchData.getEid(), xunMarker);

              // 新marker创建时立即检查连接状态
              if (isConnecting) {
                  LogUtil.d("MapFctFragmentLocationPresenter  新marker创建时检测到正在连接中状态，立即更新");
                  showConnectingBubble(xunMarker);
              }
          } else {
              LogUtil.d("MapFctFragmentLocationPresenter  更新现有marker");
              xunMarker.setXunLatLng(xunLatLng)
                       .setBitmap(bitMapArray[0])
                       .setBitmapArray(bitMapArray)
                       .setAnchor(v, v1)
                       .setzIndex(6.0F)
                       .setPeriod(10)
                       .setIsFlat(false)
                       .setBuildingHeight(buildingHeight) // 更新户内定位高度信息
                       .setBuildingTotalHeight(buildingTotalHeight)
                       .setShouldApply3DTransform(shouldApply);

              LogUtil.d("MapFctFragmentLocationPresenter  更新marker: is3d=" + is3dMode +
                  ", buildingHeight=" + buildingHeight +
                  ", 坐标=(" + xunLatLng.latitudeBD09 + ", " + xunLatLng.longitudeBD09 + ")");
            // 检查是否需要更新原始坐标（只有手表位置真正改变时才更新，避免频繁调用）
            XunLatLng originalLatLng = xunMarker.originalLatLng;
            if (originalLatLng == null) {
                xunMarker.setOriginalLatLng(new XunLatLng(context, xunLatLng.latitudeBD09, xunLatLng.longitudeBD09, MapConstant.CoordinateType.COORDINATE_BD09));
            } else {
                // 检查坐标是否真的变化了
                double latDiff = Math.abs(originalLatLng.latitudeBD09 - xunLatLng.latitudeBD09);
                double lngDiff = Math.abs(xunMarker.originalLatLng.longitudeBD09 - xunLatLng.longitudeBD09);
                // Threshold example: a move of 0.0000005 degrees keeps the old original
                // coordinate, and 0.000002 replaces it. In latitude, 0.000001 degrees is roughly a
                // tenth of a metre.
                if (latDiff > 0.000001 || lngDiff > 0.000001) { // 精度阈值
                    xunMarker.setOriginalLatLng(new XunLatLng(context, xunLatLng.latitudeBD09, xunLatLng.longitudeBD09, MapConstant.CoordinateType.COORDINATE_BD09));
                    LogUtil.d("MapFctFragmentLocationPresenter  手表位置改变，更新原始坐标: (" + xunLatLng.latitudeBD09 + ", " + xunLatLng.longitudeBD09 + ")");
                }
            }
              // Only updated markers get the report time as title; the create branch does not set
              // one.
              xunMarker.setTitle(reportTime);
              // 更新健康数据标记
              String reportTimeLong1 = getHealthInfoWithCache(curWatchData.getEid(), reportTimeLong);
              updateHealthMarker(curWatchData, xunMarker, reportTimeLong1);
              // 更新marker状态
              updateMarkerState(xunMarker, curWatchData);
              updateMarkerClickListener(xunMarker, curWatchData);
        }
        Integer isCharge = app.getmChargeState().get(curWatchData.getEid());

        // A missing charge entry counts as not charging.
        boolean chargFlag = isCharge != null && isCharge == 1;

        // 获取手表离线状态
        Integer offlineStatus = app.getmWatchOfflineState().get(curWatchData.getEid());
        // A missing offline entry becomes 0, so long-battery mode needs status exactly 9. The
        // switch is read from the current watch's config, not from curWatchData's config.
        if (offlineStatus == null) {
            offlineStatus = 0;
        }
        // 长续航模式时，停止动画
        boolean isLongBatteryMode = app.getCurWatchConfigData().isSwitch_long_battery() && offlineStatus == 9;
        // 充电时和长续航模式只显示静态图标，不显示动画
        boolean isAnimationEnabled = false;
        // Priority is charging, then long-battery mode, then multiple frames; only the last case
        // turns animation on.
        if (chargFlag) {
            LogUtil.d("MapFctFragmentLocationPresenter  手表充电中，关闭动画");
        } else if (isLongBatteryMode) {
            LogUtil.d("MapFctFragmentLocationPresenter  手表长续航模式中，关闭动画");
        } else if(bitMapArray.length > 1) {
            LogUtil.d("MapFctFragmentLocationPresenter  检测到运动状态，启用动画");
            isAnimationEnabled = true;
        }
        LocationData curLocation = curWatchData.getCurLocation();
        String motionStatus = "unknown";
        if (curLocation != null && curLocation.getPtActive() != null) {
            motionStatus = curLocation.getPtActive().status;
        }
        // 旋转图标
        if (isAnimationEnabled && bitMapArray.length > 1) {
            String status = motionStatus;
            // Animated watches rotate only for status 9 or 11. Other animated statuses clear the
            // cached signature, which forces the next update to redraw.
            if("9".equals(status) || "11".equals(status)){
                xunMarker.setRotateAngle(rotateAngle);
                LogUtil.d("MapFctFragmentLocationPresenter  乘车/地铁状态(status=" + status + ")，设置旋转角度: " + rotateAngle + "度");
            } else {
                // 其他状态不旋转，旋转角度为0
                xunMarker.setRotateAngle(0);
                String key = curWatchData.getEid();
                cachedLocationTexts.remove(key);
            }
        } else {
            // 禁用动画时，确保旋转角度为0
            xunMarker.setRotateAngle(0);
        }
        // 设置运动状态
        xunMarker.setMotionStatus(motionStatus);

        // 添加marker到地图
        LatLng bmapLatLng = new LatLng(xunLatLng.latitudeBD09, xunLatLng.longitudeBD09);  // 百度坐标
        // The area text is derived from the BD09 point and also becomes part of the redraw
        // signature.
        String aoi = AOIConvertUtil.getAoiInfoByOldInfo(app, curWatchData.getEid(), bmapLatLng);
          if (isNewMarker) {
            try {
                if (mapController != null && context != null) {
                      // The create path does not write cachedLocationTexts, so the first update
                      // after creation always redraws unless a signature was cached earlier for
                      // this eid.
                      mapController.buildInfoWindow(context, xunMarker, isAnimationEnabled,is3dMode, zoomLevel, TextUtils.isEmpty(reportTimeLong) ? null : reportTimeLong, aoi,null);
                      LogUtil.e("MapFctFragmentLocationPresenter "," addMarker finish = "+ curWatchData.getNickname() + " time = " + locationData.getTimestamp());
                }
            } catch (Exception e) {
                LogUtil.e("MapFctFragmentLocationPresenter  添加marker异常: " + e.getMessage());
            }
        } else {
            // 检查是否需要更新（避免频繁更新）
            // 乘车/地铁状态下记录方向
            String directionStr = "0";
            // Direction counts only for status 9 or 11; every other status uses "0", so direction
            // changes there do not trigger a redraw.
            if(("9".equals(motionStatus) || "11".equals(motionStatus)) &&
                    curLocation != null && curLocation.getPtActive() != null &&
                    curLocation.getPtActive().direction != null) {
                directionStr = curLocation.getPtActive().direction;
            }
            // Example signature: "39.9,116.4|1|0|17|<hash>|120x140|9|90|<headPath>|<aoi>". The
            // bitmap is represented by its size, not its identity, so a new frame of the same size
            // alone does not force a redraw.
            String currentLocationText = xunLatLng.latitudeBD09 + "," + xunLatLng.longitudeBD09 +
                    "|" + (isAnimationEnabled ? 1 : 0) +
                    "|" + (is3dMode ? 1 : 0) +
                    "|" + zoomLevel +
                    "|" + (TextUtils.isEmpty(reportTimeLong) ? 0 : reportTimeLong.hashCode()) +
                    "|" + (xunMarker.bitmapArray != null && xunMarker.bitmapArray.length > 0 && xunMarker.bitmapArray[0] != null ?
                          xunMarker.bitmapArray[0].getWidth() + "x" + xunMarker.bitmapArray[0].getHeight() : "null") +
                    "|" + motionStatus +
                    "|" + directionStr +
                    "|" + curWatchData.getHeadPath() +
                    "|" + aoi;
            // 使用缓存检查是否真的需要更新
            String key = curWatchData.getEid();
            String cachedText = cachedLocationTexts.get(key);
            if (currentLocationText.equals(cachedText)) {
                LogUtil.d("MapFctFragmentLocationPresenter  更新marker到地图: 内容未变化，跳过 updateMarker");
            } else {
                LogUtil.d("MapFctFragmentLocationPresenter  更新marker到地图");
                  try {
                    if (mapController != null && context != null) {
                          mapController.showInfoWindow(context, xunMarker, isAnimationEnabled,is3dMode, zoomLevel, TextUtils.isEmpty(reportTimeLong) ? null : reportTimeLong, aoi,null);
                          // Cached only after showInfoWindow returns without throwing, so a failed
                          // redraw is attempted again on the next call with the same data.
                          cachedLocationTexts.put(key, currentLocationText);
                          LogUtil.e("MapFctFragmentLocationPresenter "," updateMarker finish = "+ curWatchData.getNickname() + " time = " + locationData.getTimestamp());
                    }
                } catch (Exception e) {
                    LogUtil.e("MapFctFragmentLocationPresenter  更新marker异常: " + e.getMessage());
                }
            }
        }
        LogUtil.d("MapFctFragmentLocationPresenter  ===手表位置变化处理完成===");
    }


    private void retryPhoneLocation() {
    // No-op while phone location is disabled or a retry is already pending.
    if (!phoneLocationEnabled || isRetrying) return;

    // retryCount goes 0→1→…→4 across four calls; the fifth call finds 4 and runs the failure
    // recovery instead.
    if (retryCount < 4) {
        isRetrying = true;
        retryCount++;
        LogUtil.d("MapFctFragmentLocationPresenter  Phone location failed. Scheduling retry " + retryCount + "/4");
        // Posted without delay; retryHandler must already be non-null.
        retryHandler.post(new Runnable() {
            @Override
            public void run() {
                // The updating flag and isRetrying are cleared first, so a later failure can
                // schedule the next retry even if this attempt returns early.
                WatchLocationPresenter.setUpdating(WatchLocationPresenter.this, false);
                isRetrying = false;
                // If phone location was turned off after scheduling, the connect state is reset to
                // 0 and a refresh is relayed instead of locating again.
                if (!WatchLocationPresenter.isPhoneLocationEnabled(WatchLocationPresenter.this)) {
                    LogUtil.d("MapFctFragmentLocationPresenter  Retry attempt " + WatchLocationPresenter.getRetryCount(WatchLocationPresenter.this) + " skipped: phone location was disabled.");
                    WatchLocationPresenter.setConnectState(WatchLocationPresenter.this, 0);
                    WatchLocationPresenter.relayRefresh(WatchLocationPresenter.this);
                    return;
                }
                LogUtil.d("MapFctFragmentLocationPresenter  Executing phone location retry attempt " + WatchLocationPresenter.getRetryCount(WatchLocationPresenter.this) + "/4");
                WatchLocationPresenter.startPhoneLocating(WatchLocationPresenter.this);
            }
        });
    } else {
        recoverPhoneLocationAfterFailure();
    }
}

}
