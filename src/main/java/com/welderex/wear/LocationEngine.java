/*
 * Runs a location engine on its own HandlerThread behind a lazily created singleton. init starts
 * that thread, and its onLooperPrepared builds the handler, timer, LocationController and scan and
 * blind-zone services, then sets initialized and notifies the connect listener. Until then, every
 * public command except init and reportEvent logs an error and does nothing; after that, most
 * commands are posted to the engine handler, so they run one at a time in the order they were
 * posted. Controller results pass through mainLocationListener, which records and logs them and
 * forwards them to the listener stored by requestLocation. Two network tasks forward corrected
 * network fixes to their own callbacks, and the semantic one also keeps the last fix it forwarded.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import org.json.JSONObject;

public class LocationEngine {

    /**
     * Becomes true on the first non-null main fix and is never cleared in this class;
     * requestLocation passes its negation, so only requests made before any main fix send true.
     */
    private volatile boolean hasMainLocation;

    /**
     * Written on the caller's thread by requestLocation and stopLocation, and read inside the
     * listener callbacks; each callback copies it to a local first so the null check and the call
     * use the same value.
     */
    private LocationListener2 mainCallback;

    /**
     * Double-checked creation: the volatile field lets the fast path skip the lock, and the second
     * check under the lock stops two racing threads from each building an engine.
     */
    public static LocationEngine getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance != null) {
                return instance;
            }
            instance = new LocationEngine();
            return instance;
        }
    }

    /**
     * Handed to the LocationController in init; it is the path by which both main and sub fixes
     * reach mainCallback.
     */
    private final LocationListener2 mainLocationListener = new LocationListener2("alocmain") {

        @Override
        public void onLocation(AmapLocation location) {
            if (location != null) {
                hasMainLocation = true;
                // 记录主定位或者降级定位
                LocationUtils2.recordLocation(location);
                // 如果gps主定位，记录最新定位
                if ("gps".equals(location.getProvider())) {
                    // GPS fixes are recorded a second time so the latest GPS fix is kept apart
                    // from the latest fix of any provider.
                    LocationUtils2.recordGpsLocation(location);
                }

                // 直接回调主定位结果
                LocationListener2 callback = mainCallback;
                if (callback != null) {
                    callback.onLocation(location);
                }

                {
                    LogRouter.setLevel(100767);
                    LogRouter.writeWithLength(110123, ("get main-loc callback:" + StringUtils2.describeDetail(location,
                            "")).getBytes(), 60000);
                }

                Logger2.info(TAG, "get main-loc callback:" + describeLocation(location));
            }
        }

        @Override
        public void onProviderEnabled(String status) {
            LocationListener2 callback = mainCallback;
            if (callback != null) {
                callback.onProviderEnabled(status);
            }
        }

        @Override
        public void onProviderDisabled(String status) {
            LocationListener2 callback = mainCallback;
            if (callback != null) {
                callback.onProviderDisabled(status);
            }
        }

        @Override
        public void onStatusChanged(String reason, int requestCode) {
            LocationListener2 callback = mainCallback;
            if (callback != null) {
                callback.onStatusChanged(reason, requestCode);
            }
        }

        @Override
        public void onSubLocation(AmapLocation location) {
            if (location != null) {
                LocationListener2 callback = mainCallback;
                if (callback != null) {
                    // Fallback mode 0 delivers sub fixes through onLocation, where the caller sees
                    // them as main fixes; any other mode keeps them on onSubLocation. Unlike main
                    // fixes, sub fixes neither set hasMainLocation nor get recorded.
                    if (AppConfig.getFallbackMode() == 0) {
                        callback.onLocation(location);
                    } else {
                        callback.onSubLocation(location);
                    }
                }

                Logger2.info(TAG, "get sub-loc callback:" + describeLocation(location));
            }
        }
    };

    // 处理网络定位回调
    private final LocationTask2 networkLocationListener =
            new LocationTask2(16) {

                @Override
                public void onNetworkLocation(AmapLocationNetwork location, AmapFps fps) {
                    // Null fixes and fixes rejected by isCorrect are dropped; accepted ones are
                    // forwarded without being stored, unlike in the semantic task.
                    if (location != null && location.isCorrect()) {
                        if (networkCallback != null) {
                            networkCallback.onLocation(location);
                        }
                    }
                }
            };

    /**
     * Accepts a corrected network fix only when its semantics text is non-null and non-empty,
     * stores it as lastNetworkLocation, and then forwards it.
     */
    private final LocationTask2 semanticsLocationListener =
            new LocationTask2(32) {

                @Override
                public void onNetworkLocation(AmapLocationNetwork location, AmapFps fps) {
                    if (location != null && location.isCorrect() &&
                            location.getSemantics() != null && !location.getSemantics().isEmpty()) {
                        lastNetworkLocation = location;

                        if (semanticsCallback != null) {
                            semanticsCallback.onLocation(location);
                        }
                    }
                }
            };

    /**
     * Created on the engine thread in onLooperPrepared; work posted to it runs on that one thread
     * in post order.
     */
    private Handler handler;
    private HandlerThread thread;
    /**
     * Latest network fix that carried semantics text; written only by the semantic task.
     */
    private AmapLocationNetwork lastNetworkLocation;

    private LocationController controller;
    private LocationListener2 networkCallback;
    private LocationListener2 semanticsCallback;
    private ConnectListener connectListener;
    private TaskScheduler scheduler;

    /**
     * Volatile because it is set on the engine thread and read by callers on any thread. It is set
     * after handler, controller and scheduler are assigned, so a caller that reads true also sees
     * those fields assigned.
     */
    private volatile boolean initialized;

    /**
     * Builds a log line from the base description and the current drive flag, adding the gcjlat
     * and gcjlng attributes (each defaulting to 0) only when the hasgcj attribute is true; a null
     * location gives an empty string.
     */
    private String describeLocation(AmapLocation location) {
        if (location != null) {
            StringBuilder sb = new StringBuilder(StringUtils2.describe(location));
            sb.append(" drive:").append(ServiceLocator.driveMode);
            if (location.getOptAttrBoolean("hasgcj", false)) {
                sb.append(" gcjlat:").append(location.getOptAttrDouble("gcjlat", 0D))
                        .append(" gcjlng:")
                        .append(location.getOptAttrDouble("gcjlng", 0D));
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Translates the caller's type code into the controller's: 1 becomes 2, 2 becomes 1, 3 and 4
     * both become 7, and any other value, including 0 or a negative one, becomes 0.
     */
    private int mapLocationType(int type) {
        switch (type) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
            case 4:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Guard shared by the public commands; a rejected call is logged rather than thrown, so calls
     * made before setup finishes are silent no-ops or return false.
     */
    private boolean checkInitialized() {
        if (!initialized) {
            Logger2.error(TAG, "invoke error as not init");
        }
        return initialized;
    }

    public void setLocationScene(final int locScene) {
        if (checkInitialized()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LocationUtils2.sendCommand("loc_scene", locScene, 0, null);

                    // 始终上报场景
                    try {
                        // Any exception from building or applying the JSON is logged and
                        // swallowed, so the drive-mode update below still runs.
                        JSONObject data = new JSONObject();
                        data.put("loc_scene", locScene);
                        ScanManager.getInstance().updateParams(data);
                    } catch (Exception e) {
                        Logger2.exception(e);
                    }

                    // 解析行驶场景
                    boolean drive = false;
                    // Scenes 5, 6, 7 and 11 mean driving; every other scene clears drive mode.
                    if (isDriveScene(locScene)) {
                        drive = true;
                    }
                    // XOR is true only when the stored flag differs from the new one, so the
                    // controller and cmdnavi are touched only on a change. Example: stored false,
                    // scene 6 gives drive true, so setDriveMode(true) and cmdnavi 1 are sent; a
                    // second scene 6 sends nothing.
                    if (ServiceLocator.driveMode ^ drive) {
                        controller.setDriveMode(drive);
                        LocationUtils2.sendCommand("cmdnavi", drive ? 1 : 0, 0, null);
                    }
                    ServiceLocator.driveMode = drive;
                }
            });
        }
    }

    private boolean isDriveScene(int locScene) {
        return locScene == 5 || locScene == 11 || locScene == 6 || locScene == 7;
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        if (checkInitialized()) {
            // Tears down on the engine thread in a fixed order: controller, providers, scan, FPS
            // monitor, scheduler, blind zone, then the exit report. The HandlerThread keeps
            // running and initialized stays true afterwards, so later commands are still accepted
            // and posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.stop();

                    ProviderManager.getInstance().release();

                    ScanManager.getInstance().stop();
                    FpsMonitor.getInstance().stop();
                    scheduler.stop();
                    BlindZoneMonitor.release();

                    // 上报退出
                    LocationUtils2.sendCommand("cmdappexit", 1, 0, null);
                }
            });
        }
    }

    public void resume() {
        if (checkInitialized()) {
            // Restarts the scan and FPS monitor and resets the blind-zone monitor on the engine
            // thread; the controller is not touched.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ScanManager.getInstance().resume();
                    FpsMonitor.getInstance().start();
                    BlindZoneMonitor.reset();
                }
            });
        }
    }

    public void setCustomId(final String customId) {
        if (checkInitialized()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppConfig.setCustomId(customId);
                }
            });
        }
    }

    public void flushLog() {
        if (checkInitialized()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogRouter.flush();
                }
            });
        }
    }

    public void setChannelId(final String channelId) {
        if (checkInitialized()) {
            // Unlike the other setters, this writes AppConfig directly on the calling thread
            // instead of posting to the handler.
            AppConfig.setChannelId(channelId);
        }
    }

    public void setGeoInfoAllowed(final boolean enabled) {
        if (checkInitialized()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.info(TAG, "设置允许使用地理信息：" + enabled);
                    AppConfig.setGeoInfoAllowed(enabled);
                }
            });
        }
    }

    public void setConfig(final LocationConfig config) {
        if (checkInitialized()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.setConfig(config);
                }
            });
        }
    }

    public void setLocationOptions(final LocationOptions locationOptions) {
        if (checkInitialized()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.setOptions(locationOptions);
                }
            });
        }
    }

    public void requestLocation(final int locationType,
            final long minTime, final float minDistance, final boolean showWifi, final LocationListener2 mainListener) {
        if (checkInitialized()) {
            // The callback is replaced at once on the calling thread, before the posted request
            // runs; hasMainLocation is read when the post runs, not when this method is called.
            mainCallback = mainListener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.requestLocation(
                            mapLocationType(locationType), minTime,
                            minDistance, showWifi, !hasMainLocation);
                }
            });
        }
    }

    public void stopLocation() {
        if (checkInitialized()) {
            // Cleared before the stop is posted, so fixes that arrive in between are still
            // recorded but no longer forwarded to the caller.
            mainCallback = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.stop();
                }
            });
        }
    }

    /**
     * The synchronized method and the null check on thread mean only the first call starts an
     * engine; later calls just replace connectListener. Whichever listener is stored when setup
     * finishes is the one notified.
     */
    public synchronized void init(final Context context,
            AutoNaviLocationParam param, ConnectListener callback) {
        connectListener = callback;
        final AutoNaviLocationParam copy = param.clone();

        // 创建引擎线程
        if (thread == null) {
            thread = new HandlerThread("alocmain") {
                @Override
                protected void onLooperPrepared() {
                    long start = SystemClock.elapsedRealtime();

                    // 初始化成员
                    handler = new Handler(getLooper());

                    // SDK setup runs first on the engine looper, before the scheduler and
                    // controller that use it are created.
                    SdkInitializer.init(context, copy, getLooper());

                    LogRouter.setLevel(100228);

                    scheduler = new TaskScheduler(getLooper());

                    // 启动定时器
                    scheduler.start();

                    // 打印基础云控信息
                    LogRouter.writeCompressed(110126,
                            ("basic cloud: " + ConfigManager2.getInstance().toString()).getBytes());

                    // 主控制器
                    controller = new LocationController(mainLocationListener,
                            true, ServiceLocator.getPlatform().getContext());
                    LocationController.setInstance(controller);
                    controller.initialize(null);

                    ScanManager.getInstance().init(ServiceLocator.getPlatform().getContext());

                    if (!copy.h) {
                        BlindZoneMonitor.init(copy.i, ServiceLocator.getPlatform().getContext());
                    }
                    // Set only after every component above exists, so from this point accepted
                    // commands find handler, controller and scheduler ready.
                    initialized = true;

                    // 记录初始化耗时，不输出appkey和license的内容
                    Logger2.record(TAG, "init and consume：" + (SystemClock.elapsedRealtime() - start) +
                            ",uuid:" + copy.a + ",appkey:" + (copy.e == null ? null : "***")
                            + ",license:" + (copy.d == null ? null : "***"));

                    // 通知外部初始化成功
                    ConnectListener listener = connectListener;
                    if (listener != null) {
                        listener.onConnected();
                        // The listener is notified and then stored in SharedInstanceHolder, and
                        // only when it is non-null.
                        SharedInstanceHolder.setInstance(listener);
                    }
                }
            };
            thread.start();
        }
    }

    public boolean isEnabled() {
        if (checkInitialized()) {
            // Read directly on the calling thread; false both before setup finishes and when the
            // strategy switch is off.
            return ServiceLocator.getStates().getSystemState().isStrategyEnabled();
        }
        return false;
    }

    public void setAppForeground(final boolean foreground) {
        if (checkInitialized()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 设置当前前后台状态
                    ServiceLocator.getStates().refresh();
                    // 策略开关开启时记录日志
                    if (ServiceLocator.getStates().getSystemState().isStrategyEnabled()) {
                        LogRouter.setLevel(100710);
                    }

                    // 上报前后台状态
                    LocationUtils2.sendCommand("cmdappstatus", foreground ? 1 : 0, 0, null);

                    controller.setForeground(foreground);
                }
            });
        }
    }

    public void reportEvent(int type, int subType, long arg1, long arg2, String arg3) {
        // Skips both the init check and the engine thread, so it runs on the caller's thread even
        // before init.
        EventReporter.report(type, subType, arg1, arg2, arg3);
    }

    /**
     * The same text is used for the engine thread's name and the main listener's name.
     */
    private static final String TAG = "alocmain";

    private volatile static LocationEngine instance;
    private static final Object lock = new Object();

}
