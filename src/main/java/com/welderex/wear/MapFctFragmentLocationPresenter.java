/*
 * Drives the location side of a map screen. It sends watch location requests (E2E message 30011)
 * over the app's long connection, limits them to one per eid every 20 s, and re-posts failed sends
 * on the main looper. It also builds marker bitmaps for watches and the phone user's avatar, and
 * decides whether a watch marker shows the day's mood text. The same object is passed as the
 * callback of each request, so replies come back to it. Per-eid maps, connection flags and the
 * static retry counter are shared by these paths, so the paths depend on one another's
 * bookkeeping.
 */
package com.welderex.wear;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.NewMapFragment;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements CloudCallback because sendE2ELocationWithRetry registers this instance as the
 * callback of every MyMsgData it sends.
 */
public class MapFctFragmentLocationPresenter implements CloudCallback {

    /**
     * Receiver for phone, watch and guard location changes; an instance is held in the
     * locationListener field.
     */
    public interface LocationChangeListener {
        void onPhoneLocationChange(boolean enabled, XunLatLng location);
        void onWatchLocationChange(String eid, int batteryLevel, String charging);
        void onGuardLocationChange(String eid, int param1, String param2, JSONObject jsonObject);
    }

    // 定义情绪数据的内部类
    public static class EmotionData {
        public boolean valid;          // 心情文本是否有效
        public String text;            // value字段值对应的心情文本
        public String locationLabel;   // value字段的原始值
        public long timestamp;         // dateTime字段值

        /**
         * In every failure path of parseEmotionData, valid is false and text is "". locationLabel
         * still carries the raw value field whenever it was read before the failure.
         */
        public EmotionData(boolean valid, String text, String locationLabel, long timestamp) {
            this.valid = valid;
            this.text = text;
            this.locationLabel = locationLabel;
            this.timestamp = timestamp;
        }
    }

    //结果回调接口
    public interface ResultCallback {
        /**
         * Single-method result sink; one instance is held in the callback field.
         */
        void onResult(String result);
    }

    // 定位请求未能发出时的重试次数
    private static int e2eRetryCount;
    private MapConstant.MapProvider mapProvider;
    private Runnable delayedLocateTask;
    private LocationChangeListener locationListener;
    private MapAdapterApi mapController;
    private LocationProvider locationManager;
    private LocationProvider.OnLocationChangeListener locationListener2;
    private ImageView locationIcon;
    private TextView locationTextView;
    /**
     * Volatile so that a read from another thread sees the value last written;
     * recoverPhoneLocationAfterFailure sets it back to false.
     */
    private volatile boolean isRetrying;
    private boolean phoneLocationEnabled;
    Dialog loadingDialog;
    Runnable dialogTask;
    Handler dialogHandler;
    public XunMarker phoneMarker;
    public XunMarker phoneDirectionMarker;
    private String currentEid;
    private Runnable refreshTask;
    private XunPolyline routePolyline;
    private XunMarker startMarker;
    private XunMarker endMarker;
    private XunLatLng lastLatLng;
    private ResultCallback callback;
    private boolean isConnecting = false;
    private boolean cameraFollowing = false;
    private long connectStartTime = 0L;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<NewMapFragment> mapFragmentRef = new WeakReference<>(null);
    private long lastLocationTime = 0L;
    private long lastRefreshTime = 0L;
    /**
     * Maps eid to the time its last location request was actually handed to NetService.
     * sendE2ELocationWithRetry reads it to enforce the 20 s window.
     */
    private final Map<String, Long> lastAlertTimes = new HashMap<>();
    private long lastClickTime = 0L;
    private Map<String, Boolean> accountMismatchShown = new HashMap<>();
    private Map<String, Boolean> sentFlags = new HashMap<>();
    private final Map<String, Boolean> markedEids = new HashMap<>();
    private Map<String, String> stationCache = new HashMap<>();
    private Map<String, Long> lastTimeByEid = new HashMap<>();
    private Map<String, Long> dateTimeByEid = new HashMap<>();
    private Map<String, Long> lastUpdateTimes = new HashMap<>();
    private Map<String, String> cachedStatuses = new HashMap<>();
    private boolean active = false;
    private long lastEmotionTime = 0L;
    private Map<String, String> cachedLocationTexts = new HashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private long lastUpdateTime = 0L;
    private Runnable focusRefreshTask = null;
    private String pendingEid = null;
    private Map<String, JSONObject> cachedJsonParams = new HashMap<>();
    private Map<String, String> deviceStatusCache = new HashMap<>();
    private int retryCount = 0;
    private boolean autoLocate = true;
    public XunLatLng phoneLatLng = null;
    private long lastPhoneUpdateTime = 0L;
    private HashMap<String, Long> locateTimeByEid = new HashMap<>();
    private LocationTask pendingInfo = null;
    private ArrayList<XunLatLng> routePoints = new ArrayList<>();
    public IndoorMapInfo indoorMap = null;
    private String currentEid2 = null;
    private BralalorApp app;
    private Context context;
    private Map<String, XunMarker> markers;
    private List<XunLatLng> locationPoints;
    /**
     * Main-looper handler; recoverPhoneLocationAfterFailure removes all of its pending callbacks
     * at once.
     */
    private Handler retryHandler;
    private HealthDataManager2 healthService;

    /**
     * The maps and handlers are created before logLongConnectionListenerReady and
     * checkInitialConnection run, so those calls already find markers, retryHandler and
     * healthService set. The two maps are then replaced with fresh empty ones.
     */
    public MapFctFragmentLocationPresenter(BralalorApp app, Context context) {
        this.app = app;
        this.context = context;
        markers = new HashMap<>();
        locationPoints = new ArrayList<>();
        retryHandler = new Handler(Looper.getMainLooper());
        this.healthService = HealthDataManager2.getInstance(app);
        logLongConnectionListenerReady();
        checkInitialConnection();
        accountMismatchShown = new HashMap<>();
        sentFlags = new HashMap<>();
    }

    /**
     * Returns the first usable value in a fixed order. An empty eid returns imei as is, even if it
     * is empty. Otherwise it tries the device name from HealthDataManager2, then a non-empty imei,
     * then getCachedHealthData(). Example: eid "a", an empty cached name and imei "123" give
     * "123".
     */
    private String getHealthInfoWithCache(String eid, String imei) {
        if (TextUtils.isEmpty(eid)) {
            return imei;
        }

        // 优先从新的健康服务获取数据
        try {
            HealthDataManager2 service = healthService;
            if (service != null) {
                String healthData = service.getCachedDeviceName(eid);
                if (!TextUtils.isEmpty(healthData)) {
                    return healthData;
                }
            }
        } catch (Exception e) {
            // An exception from the health service is only logged, and lookup continues with the
            // imei fallback.
            LogUtil.e("MapFctFragmentLocationPresenter  getHealthInfoWithCache: 从新服务获取数据时发生异常: " + e.getMessage());
        }

        // 如果新服务获取数据为空，使用传入的imei
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        // 最后从缓存中获取
        return getCachedHealthData();
    }

    /**
     * Expects a shape like {"data":{"emotion":{"value":...,"dateTime":"<millis as string>"}}}. The
     * result is valid only when dateTime parses, passes isTodayTime, and getMoodText returns
     * non-empty text. If data or emotion is not a JSONObject, the cast throws and the outer catch
     * returns an all-empty, invalid result.
     */
    private EmotionData parseEmotionData(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return new EmotionData(false, "", "", 0);
        }
        try {
            JSONObject json = (JSONObject) JSONValue.parse(msg);
            if (json != null && json.containsKey("data")) {
                JSONObject data = (JSONObject) json.get("data");
                if (data != null && data.containsKey("emotion")) {
                    JSONObject emotion = (JSONObject) data.get("emotion");
                    if (emotion == null || emotion.isEmpty()) {
                        return new EmotionData(false, "", "", 0);
                    }

                    // 检查value字段是否存在
                    if (!emotion.containsKey("value")) {
                        return new EmotionData(false, "", "", 0);
                    }
                    // The value is cast to String. A non-string value throws, ends in the outer
                    // catch, and loses the raw value.
                    String valueField = (String) emotion.get("value");

                    // 检查dateTime字段（必须是当天的时间戳）
                    if (emotion.containsKey("dateTime")) {
                        long dateTimeValue = 0;
                        try {
                            // The cast sits inside the inner try, so a numeric dateTime fails here
                            // too and returns invalid while keeping the raw value.
                            String dateTimeStr = (String) emotion.get("dateTime");
                            dateTimeValue = Long.parseLong(dateTimeStr);
                        } catch (Exception e) {
                            LogUtil.e("MapFctFragmentLocationPresenter  parseEmotionData: dateTime解析失败 - " + e.getMessage());
                            return new EmotionData(false, "", valueField, 0);
                        }

                        // Data from another day is rejected but still reports its raw value and
                        // timestamp, for example value "x" with a stale dateTime gives (false, "",
                        // "x", thatTime).
                        if (!isTodayTime(dateTimeValue)) {
                            return new EmotionData(false, "", valueField, dateTimeValue);
                        }

                        // 处理情绪数据
                        String result = getMoodText(valueField);
                        boolean isValid = !TextUtils.isEmpty(result); // 只有当result不为空时才有效
                        LogUtil.d("MapFctFragmentLocationPresenter  parseEmotionData: 解析到当天心情数据 - " + result);
                        return new EmotionData(isValid, result, valueField, dateTimeValue);

                    }
                    // An emotion entry without a dateTime key is treated as not current and
                    // therefore invalid.
                    return new EmotionData(false, "", valueField, 0);
                }
            }
        } catch (Exception e) {
            LogUtil.e("MapFctFragmentLocationPresenter  parseEmotionData error: " + e.getMessage());
        }
        return new EmotionData(false, "", "", 0);
    }

    // 根据授权、佩戴、充电、续航状态以及当天心情数据设置marker的健康信息
    private void updateMarkerHealth(WatchData watchData, XunMarker marker, String healthMsg) {
        // The checks run in order, and the first one that fails clears the health flag and text
        // and returns. They are: authorisation, wear status, charging, and long-battery mode. Only
        // a valid emotion for today sets the flag to TRUE, sets the text and attaches the click
        // handler.
        if (!PersonalAuth.isHeartProtectionAuthorised(app, watchData.getEid())) {
            marker.setHasHealth(Boolean.FALSE);
            marker.setHealthText("");
            return;
        }
        if (watchData.getWearStatus() == 0) {
            marker.setHasHealth(Boolean.FALSE);
            marker.setHealthText("");
            return;
        }
        // A missing entry in the charge-state map counts as not charging; only the value 1 hides
        // health.
        Integer chargeState = (Integer) app.getmChargeState().get(watchData.getEid());
        if (chargeState != null && chargeState.intValue() == 1) {
            marker.setHasHealth(Boolean.FALSE);
            marker.setHealthText("");
            return;
        }
        Integer watchIsOn = (Integer) app.getmWatchIsOn().get(watchData.getEid());
        // This exit needs both the current config's long-battery switch and a stored watch state
        // of 9 for this eid; either alone does not hide health.
        if (app.getCurWatchConfigData().isSwitch_long_battery() && watchIsOn != null && watchIsOn.intValue() == 9) {
            marker.setHasHealth(Boolean.FALSE);
            marker.setHealthText("");
            return;
        }
        if (!TextUtils.isEmpty(healthMsg)) {
            EmotionData emotionData = parseEmotionData(healthMsg);
            if (emotionData.valid) {
                marker.setHasHealth(Boolean.TRUE);
                marker.setHealthText(emotionData.text);
                marker.setHealthClickListener(view -> openHealthActivity(view));
                return;
            }
        }
        marker.setHasHealth(Boolean.FALSE);
        marker.setHealthText("");
    }

    /**
     * Combines the watch icon from loadWatchIconBitmap with two bitmaps decoded from app resources
     * into one marker bitmap through ImageUtil.
     */
    private Bitmap createWatchLocationBitmap(Context context, WatchData watchData, boolean selected) {
        return ImageUtil.getWatchLocationBitmap(loadWatchIconBitmap(context, watchData),
                decodeResBitmap(context.getResources(), 2131233879),
                decodeResBitmap(context.getResources(), 2131235321));
    }

    /**
     * Clears all retry state before touching the UI, so no queued retry on retryHandler can
     * restart locating afterwards. The log line reads retryCount before it is reset. If the
     * feature was enabled and both views exist, the toggle result becomes the new enabled state.
     * Otherwise the state is forced off and the status view is reset. Resources are then released
     * and a toast is shown.
     */
    private void recoverPhoneLocationAfterFailure() {
        LogUtil.d("MapFctFragmentLocationPresenter  Phone location failed after max retries (" + retryCount + ").");
        isRetrying = false;
        retryCount = 0;
        retryHandler.removeCallbacksAndMessages(null);
        cancelPhoneTimeout();
        boolean enabled = phoneLocationEnabled;
        if (enabled && locationIcon != null && locationTextView != null) {
            phoneLocationEnabled = applyToggleState(locationIcon, locationTextView, enabled);
        } else {
            phoneLocationEnabled = false;
            resetStatusView();
        }
        cleanupPhoneLocationResources();
        ToastHelper.showToast(context, context.getString(2131889767));
        LogUtil.d("MapFctFragmentLocationPresenter  recoverPhoneLocationAfterFailure: UI restored and toast shown");
    }

    /**
     * 获取离线定位mid，判断开启账号是否一致
     * @param pWatchData 手表数据
     * @return mid
     */
    private String getOfflineLocationMid(WatchData pWatchData){
        // Reads a per-watch preference under the key eid + "offline_location_mid", with default
        // "0". Only a positive number is returned, in normalised form: "007" gives "7", while "0",
        // "-3" or "abc" give "". A null watch or any exception also gives "".
        if (pWatchData == null) return "";
        try {
            String eid = pWatchData.getEid();
            String midStr = app.getStringValue(eid + "offline_location_mid", "0");
            long mid = 0;
            try {
                mid = Long.parseLong(midStr);
            } catch (NumberFormatException e) {}
            if (mid > 0) {
                return String.valueOf(mid);
            }
            return "";
        } catch (Exception ex) {
            LogUtil.e("MapFctFragmentLocationPresenter 获取开启账号mid异常", ex);
            return "";
        }
    }

    private void retryOnlineLocation() {
        // When the map is not visible, the pending delayed task is cancelled and nothing is
        // rescheduled, so the refresh stops until something calls this again.
        if (!isMapVisible()) {
            LogUtil.d("MapFctFragmentLocationPresenter  Fragment不可见，跳过在线定位刷新");
            cancelDelayedLocate();
            return;
        }
        LogUtil.d("MapFctFragmentLocationPresenter  重新执行获取在线定位逻辑");
        // Both the isConnecting flag and a running NetService are needed. Then the delayed task is
        // cancelled and the focus watch is asked for a location only when isLastTargetStale says
        // its last target is stale.
        if (isConnecting && app.getNetService().isRunning()) {
            cancelDelayedLocate();
            WatchData focusWatch = app.getCurUser().getFocusWatch();
            if (focusWatch != null && isLastTargetStale(focusWatch)) {
                LogUtil.d("MapFctFragmentLocationPresenter  WebSocket重连后允许定位请求");
                requestFocusLocation(focusWatch);
            }
            return;
        }
        LogUtil.d("MapFctFragmentLocationPresenter  长连接未完全建立或者长链接未登录成功，延迟执行定位请求");
        // In every other case the request is deferred through scheduleDelayedLocate rather than
        // sent now.
        scheduleDelayedLocate();
    }

    private Bitmap createUserAvatarBitmap(Context context, WatchData watchData, BralalorApp app) {
        // The role attribute and avatar URL are looked up by the pair of watch eid and current
        // user eid. The attribute picks the default head drawable when no avatar is available.
        int attr = app.getUserAttriByEid(watchData.getEid(), app.getCurUser().getEid());
        String userAvatarByEid = app.getUserAvatarByEid(watchData.getEid(), app.getCurUser().getEid());
        Bitmap maskBitmap;
        if (userAvatarByEid == null) {
            Drawable headDrawable = app.getHeadDrawableByFile(context.getResources(), Integer.toString(attr),
                    app.getCurUser().getEid(), 2131234329);
            maskBitmap = ImageUtil.getMaskBitmap(decodeResBitmap(context.getResources(), 2131232505), headDrawable);
        } else {
            // The bitmap built by the listener is used as the mask bitmap. It is the downloaded
            // image, or the default head if the download gives no bitmap, masked with the same
            // resource.
            maskBitmap = new ImageDownloadHelper(context)
                    .downloadImage(userAvatarByEid, new ImageDownloadHelper.OnImageDownloadListener() {
                @Override
                public Bitmap onImageDownload(String url, Bitmap bitmap) {
                    Drawable drawable;
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    } else {
                        drawable = app.getHeadDrawableByFile(context.getResources(), Integer.toString(attr),
                                app.getCurUser().getEid(), 2131234329);
                    }
                    return drawable != null
                            ? ImageUtil.getMaskBitmap(decodeResBitmap(context.getResources(), 2131232505), drawable)
                            : null;
                }
            });
            // 下载失败时使用默认头像
            if (maskBitmap == null) {
                Drawable headDrawable = app.getHeadDrawableByFile(context.getResources(), Integer.toString(attr),
                        app.getCurUser().getEid(), 2131234329);
                maskBitmap = ImageUtil.getMaskBitmap(decodeResBitmap(context.getResources(), 2131232505), headDrawable);
            }
        }
        // The corner radius is half the bitmap width, so a 96 px wide square mask gets a 48 px
        // radius and becomes a circle. It is then framed by ImageUtil.getPhoneLocationBitmap.
        return ImageUtil.getPhoneLocationBitmap(ImageUtil.addCornerRadius(maskBitmap, maskBitmap.getWidth() / 2.0F),
                decodeResBitmap(context.getResources(), 2131233879));
    }

    private void stopPhoneDirection() {
        // The direction marker is removed only when a map controller exists; without one, the
        // marker reference is kept.
        if (phoneDirectionMarker != null && mapController != null) {
            mapController.removeMarker(phoneDirectionMarker);
            phoneDirectionMarker = null;
            LogUtil.d("MapFctFragmentLocationPresenter  手机方向marker已移除");
        }
        // The sensor task is stopped but the reference is kept, so pendingInfo remains non-null
        // after this call.
        if (pendingInfo != null) {
            pendingInfo.stop();
            LogUtil.d("MapFctFragmentLocationPresenter  传感器监听器已停止");
        }
    }

    /**
     * 解析经纬度信息
     * @param result 原始结果
     * @return 经纬度数组 [纬度, 经度]
     */
    private double[] parseLatLng(JSONObject result) {
        // Returns {lat, lng} only when both keys hold Double values. A missing key gives null, so
        // callers must check for null before indexing.
        if (result == null) return null;

        Double lat = (Double) result.get("lat");
        Double lng = (Double) result.get("lng");

        if (lat != null && lng != null) {
            return new double[]{lat, lng};
        }

        return null;
    }

    /**
     * 获取站点信息
     * @param result 原始结果
     * @return station字段的值
     */
    private String getStationName(JSONObject result) {
        // Never returns null: a missing station or a null input gives "".
        if (result == null) return "";

        String stationName = (String) result.get("station");
        return stationName != null ? stationName : "";
    }

    /**
     * 使用各类型运动方向
     * @param watchData 手表数据
     * @param location 位置信息
     * @return 旋转角度
     */
    private float getTransportRotationAngle(WatchData watchData, XunLatLng location) {
        // Returns a non-zero angle only when ptActive.status is "9" or "11" and direction parses
        // as a float. Every other case, including a missing location, a missing ptActive or a bad
        // direction, returns 0.
        if (watchData == null || location == null) {
            return 0f;
        }

        LocationData locationData = watchData.getDisplayLocation();
        if (locationData != null && locationData.getPtActive() != null) {
            String status = locationData.getPtActive().status;
            String direction = locationData.getPtActive().direction;

            // 检查是否为交通状态 (status = 9或11)
            boolean isTransport = "9".equals(status) || "11".equals(status);
            LogUtil.d("MapFctFragmentLocationPresenter  getTransportRotationAngle: status=" + status + ", direction=" + direction + ", isTransport=" + isTransport + ", eid=" + watchData.getEid());

            if (!isTransport) {
                LogUtil.d("MapFctFragmentLocationPresenter  ===方向拦截=== 非乘车/地铁状态(status=" + status + ")，强制返回0度，忽略direction=" + direction);
                return 0f;
            }

            // 使用当前上报的direction字段
            String currentDirection = locationData.getPtActive().direction;
            if (currentDirection != null && !currentDirection.isEmpty()) {
                try {
                    float currentAngle = Float.parseFloat(currentDirection);
                    // 将正北为0、顺时针的方向角转换为地图旋转角
                    float corrected = (450 - currentAngle) % 360;
                    if (corrected < 0) corrected += 360;
                    LogUtil.d("MapFctFragmentLocationPresenter  使用当前上报方向: " + currentAngle + "°，修正后: " + corrected + "°");
                    return corrected;
                } catch (NumberFormatException e) {
                    LogUtil.d("MapFctFragmentLocationPresenter  direction字段格式错误: " + currentDirection + "，返回0度");
                }
            }
            LogUtil.d("MapFctFragmentLocationPresenter  无当前方向信息，返回0度");
        }

        return 0f;
    }

    /**
     * 发送E2E定位请求，长连接未就绪时延迟重试
     * @param allWatches true=所有手表，false=仅当前焦点手表
     * @return 是否至少发出了一个请求
     */
    private boolean sendE2ELocationWithRetry(boolean allWatches) {
        // The watch list is copied, so later changes to app.getWatchList() do not affect this
        // pass. In single-watch mode the focus watch may be null and is then skipped.
        List<WatchData> watchList = new ArrayList<>();
        if (allWatches) {
            watchList.addAll(app.getWatchList());
        } else {
            watchList.add(app.getCurUser().getFocusWatch());
        }
        boolean sent = false;
        final List<WatchData> failedWatches = new ArrayList<>();
        for (WatchData targetWatch : watchList) {
            if (targetWatch == null) {
                continue;
            }
            String eid = targetWatch.getEid();
            if (TextUtils.isEmpty(eid)) {
                continue;
            }
            long now = System.currentTimeMillis();
            Long lastAlert = lastAlertTimes.get(eid);
            MyMsgData msg = new MyMsgData();
            msg.setCallback(this);
            // The timeout and final timeout are both 20 000 ms, the same length as the duplicate
            // window below.
            msg.setTimeout(20000L);
            msg.setFinalTimeout(20000);
            msg.setNeedNetTimeout(true);
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("sub_action", 100);
            // A fresh SN is generated for every watch before the window check, so a skipped watch
            // also uses one SN.
            int sn = TimeUtil.generateMsgSN();
            if (lastAlert != null) {
                long deltaMs = now - lastAlert;
                // Only a delta in the range [0, 20000) ms is skipped. A negative delta, after a
                // clock change, lets the request through. Example: last send at t=1000 and now
                // t=15000 gives 14000, so the watch is skipped.
                if (deltaMs >= 0L && deltaMs < 20000L) {
                    LogUtil.i("MapFctFragmentLocationPresenter ",
                            " 20s内同一EID重复定位，跳过, eid=" + eid + ", sn=" + sn + ", deltaMs=" + deltaMs);
                    continue;
                }
            }
            // Builds message 30011 with the SN, session token, a one-element target array holding
            // this eid, and sub_action 100.
            msg.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, sn, app.getToken(), null,
                    new String[]{eid}, jsonParams));
            NetService service = app.getNetService();
            LogUtil.d("MapFctFragmentLocationPresenter ", " sendE2ELocationWithRetry: " + service);
            // Sending needs a non-null service with a ready websocket that is running. The send
            // time is stored only after a send, so a watch that fails here is not blocked by the
            // window when the retry comes.
            if (service != null && service.isWebsocketReady() && service.isRunning()) {
                service.sendMessage2(msg);
                lastAlertTimes.put(eid, now);
                // Records the send time under the SN and adds one to this eid's location count for
                // the current day.
                UploadLocationStats.getInstance(app).addStatistic(sn, System.currentTimeMillis(), "location dura");
                UploadLocationStats.getInstance(app).recordLocationCount(eid, 1, -1, -1L, new EventLog().formatDay(System.currentTimeMillis()));
                sent = true;
                continue;
            }
            LogUtil.e("MapFctFragmentLocationPresenter ", " reqWatchListE2eLocation 30011 unnormal delay 1000");
            // A watch is collected here only when the connection was not ready; skipped and null
            // entries never reach this point.
            failedWatches.add(targetWatch);
        }
        // Waits 2000 ms on the main looper, then re-runs the whole call with the same
        // allWatches. Watches sent in the last 20 s are skipped again by the window above.
        // One retry is posted per call for all watches that could not be sent.
        if (!failedWatches.isEmpty()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // e2eRetryCount is static, so every pending retry from every instance shares
                    // it. The give-up branch runs when the counter reaches 5. It resets the
                    // counter for everyone, clears isReqLocation and refreshes the bubbles of the
                    // watches that could not be sent.
                    if (e2eRetryCount >= 5) {
                        LogUtil.e("MapFctFragmentLocationPresenter ",
                                " reqWatchListE2eLocation 30011 unnormal delay max");
                        e2eRetryCount = 0;
                        for (WatchData failedWatch : failedWatches) {
                            failedWatch.isReqLocation = false;
                            refreshWatchBubble(failedWatch);
                        }
                        return;
                    }
                    e2eRetryCount = e2eRetryCount + 1;
                    // The nested call's return value is discarded, and it posts its own retry if
                    // watches still fail. The counter is reset only in the give-up branch, so a
                    // later failure resumes from whatever value is left.
                    sendE2ELocationWithRetry(allWatches);
                }
            }, 2000L);
        }
        // Reflects only sends made in this pass, not any made by the delayed retries.
        return sent;
    }
}
