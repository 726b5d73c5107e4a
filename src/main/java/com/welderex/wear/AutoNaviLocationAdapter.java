/*
 * Shares one location engine among many callback proxies. addListener records a proxy and, once
 * the engine is set up, applyConfig merges every proxy's wishes and restarts the engine with them:
 * wifi, sensor and address needs, mode, listen type, period, distance and interval. Results come
 * back through locationListener and fan out to every proxy. A delayed task on a private notify
 * thread sends an empty location whenever no real one arrives in time. When the last proxy leaves,
 * releaseIfIdle stops the engine and parks it idle, and the next addListener resumes it.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.amap.api.col._3sl.d1;
import com.amap.api.col._3sl.g2;
import com.amap.api.col._3sl.p2;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.IGnssSatelliteListenerDelegate;
import com.amap.api.location.ISensorListenerDelegate;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.support.bean.location.AmapLocation;
import com.autonavi.aps.amapapi.utils.CoreUtil;
import com.autonavi.aps.amapapi.utils.DebugUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoNaviLocationAdapter implements LocationBackend {
    private static final Object LOCK = new Object();
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built adapter.
     */
    private static volatile AutoNaviLocationAdapter instance;
    String cityCode;
    private Context context;
    long intervalMs;
    private AutoNaviLocationParam locationParam;
    Handler notifyHandler;
    HandlerThread notifyThread;
    private boolean idle = false;
    /**
     * Passed to startLocation in applyConfig. Only onLocation goes through notifyListeners and so
     * resets the fallback timer; the other callbacks fan out directly.
     */
    private LocationListener2 locationListener = new LocationListener2() {
        @Override
        public void onLocation(AmapLocation amapLocation) {
            // 0L and "success" fill the interval and city-code slots, which the fallback task
            // fills with getIntervalMs() and getCityCode().
            AutoNaviLocationAdapter.this.notifyListeners(amapLocation, 0L, "success", "");
        }

        @Override
        public void onLocationUpdate(AmapLocation amapLocation) {
            Iterator<LocationCallbackProxy> it = AutoNaviLocationAdapter.this.listeners.iterator();
            while (it.hasNext()) {
                LocationCallbackProxy locationCallbackProxy = it.next();
                if (locationCallbackProxy != null) {
                    locationCallbackProxy.onLocationUpdate(amapLocation);
                }
            }
        }

        @Override
        public void onStatus(String str, int i) {
            Iterator<LocationCallbackProxy> it = AutoNaviLocationAdapter.this.listeners.iterator();
            while (it.hasNext()) {
                LocationCallbackProxy locationCallbackProxy = it.next();
                if (locationCallbackProxy != null) {
                    locationCallbackProxy.onStatus(str, i);
                }
            }
        }

        @Override
        public void onText(String str) {
            Iterator<LocationCallbackProxy> it = AutoNaviLocationAdapter.this.listeners.iterator();
            while (it.hasNext()) {
                LocationCallbackProxy locationCallbackProxy = it.next();
                if (locationCallbackProxy != null) {
                    locationCallbackProxy.onText(str);
                }
            }
        }

        @Override
        public void onMessage(String str) {
            Iterator<LocationCallbackProxy> it = AutoNaviLocationAdapter.this.listeners.iterator();
            while (it.hasNext()) {
                LocationCallbackProxy locationCallbackProxy = it.next();
                if (locationCallbackProxy != null) {
                    locationCallbackProxy.onMessage(str);
                }
            }
        }
    };
    /**
     * Copy-on-write, so each loop walks a snapshot. Engine callbacks and the notify thread can
     * iterate while a caller adds or removes a proxy.
     */
    private CopyOnWriteArrayList<LocationCallbackProxy> listeners = new CopyOnWriteArrayList<>();
    // Sends an empty location to the listeners when none arrived within the interval.
    private Runnable periodicLocateTask = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            AmapLocation amapLocation = new AmapLocation("NULL", -1, -999);
            AutoNaviLocationAdapter autoNaviLocationAdapter = AutoNaviLocationAdapter.this;
            // notifyListeners re-posts this task, so it repeats every minInterval() for as long as
            // no real location arrives.
            autoNaviLocationAdapter.notifyListeners(amapLocation, autoNaviLocationAdapter.getIntervalMs(), AutoNaviLocationAdapter.this.getCityCode(), "");
        }
    };
    /**
     * Tells applyConfig to stop a running session before it starts a new one; releaseIfIdle clears
     * it.
     */
    private volatile boolean started = false;
    volatile boolean initialized = false;
    private WifiCollector wifiCollector = null;
    private CellCollector cellCollector = null;

    private AutoNaviLocationAdapter(Context context) {
        // Keeps only the application context, so the singleton holds no reference to the component
        // that first asked for it.
        this.context = context.getApplicationContext();
        this.locationParam = createLocationParam();
        // The notify thread and its handler live as long as the singleton; the fallback task and
        // the notifications it triggers run here.
        HandlerThread handlerThread = new HandlerThread("NotifyThread");
        this.notifyThread = handlerThread;
        handlerThread.start();
        this.notifyHandler = new Handler(this.notifyThread.getLooper());
    }

    private boolean anyNeedsAddress() {
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null && next.isNeedAddress()) {
                return true;
            }
        }
        return false;
    }

    private boolean anyNeedsSensor() {
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null && next.isNeedSensor()) {
                return true;
            }
        }
        return false;
    }

    private boolean anyNeedsWifi() {
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null && next.isNeedWifi()) {
                return true;
            }
        }
        return false;
    }

    private AutoNaviLocationParam createLocationParam() {
        AutoNaviLocationParam autoNaviLocationParam = new AutoNaviLocationParam();
        autoNaviLocationParam.a = p2.s(this.context);
        autoNaviLocationParam.b = p2.G(this.context);
        autoNaviLocationParam.c = p2.D(this.context);
        autoNaviLocationParam.d = "YOUR_SDK_LICENSE_KEY";
        String str = "";
        try {
            // Prefers the key set on AMapLocationClientOption and otherwise asks d1.o. If either
            // call throws, the key stays empty.
            if (!TextUtils.isEmpty(AMapLocationClientOption.getAPIKEY())) {
                str = AMapLocationClientOption.getAPIKEY();
                DebugUtils.writeCatTag("AutoNaviLocationServiceAdapter", "AMapLocationClientOption.getAPIKEY() loaded", "d", true);
            } else {
                str = d1.o(this.context);
                DebugUtils.writeCatTag("AutoNaviLocationServiceAdapter", "AppInfo.getKey(mContext) loaded", "d", true);
            }
        } catch (Throwable unused) {
        }
        autoNaviLocationParam.e = str;
        // The collectors are kept in fields as well as in the param, so onDestroy can reach the
        // wifi collector.
        WifiCollector wifi = new WifiCollector(this.context);
        this.wifiCollector = wifi;
        autoNaviLocationParam.f = wifi;
        CellCollector cell = new CellCollector(this.context);
        this.cellCollector = cell;
        autoNaviLocationParam.g = cell;
        autoNaviLocationParam.h = false;
        autoNaviLocationParam.i = false;
        autoNaviLocationParam.j = true;
        return autoNaviLocationParam;
    }

    /**
     * Not a true merge: the mode of the last non-null proxy wins. It defaults to 1 when there are
     * none; for modes [2, 1] it returns 1.
     */
    private int mergedMode() {
        int i = 1;
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null) {
                i = next.getMode();
            }
        }
        return i;
    }

    /**
     * Smallest interval across proxies, but never above 30000 ms. Intervals [10000, 60000] give
     * 10000, and an empty list gives 30000.
     */
    private long minInterval() {
        long j = 30000;
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null) {
                j = Math.min(j, next.getInterval());
            }
        }
        return j;
    }

    public void addListener(LocationCallbackProxy locationCallbackProxy) {
        // A null or already registered proxy is not added again, but the resume, configure and
        // schedule steps below still run.
        if (locationCallbackProxy != null && !this.listeners.contains(locationCallbackProxy)) {
            this.listeners.add(locationCallbackProxy);
        }
        // Undoes releaseIfIdle's enterIdle. idle stays true if resumeIdle throws, so the next call
        // tries again.
        if (this.idle) {
            try {
                LocationEngine.getInstance().resumeIdle();
                this.idle = false;
            } catch (Throwable th) {
                CoreUtil.reportError(th, "AutoNaviLocationServiceAdapter", "resumeIdle");
            }
        }
        // The first call initialises the engine with EngineInitCallback; later calls reconfigure
        // straight away.
        if (!this.initialized) {
            LocationEngine.getInstance().init(this.context, this.locationParam, new EngineInitCallback(this));
        } else {
            applyConfig();
        }
        // Arms the fallback using the interval that now includes the new proxy.
        this.notifyHandler.postDelayed(this.periodicLocateTask, minInterval());
    }

    final void applyConfig() {
        if (anyNeedsWifi()) {
            GnssSatelliteManager gnssSatelliteManager = GnssSatelliteManager.getInstance();
            LocationEngine.getInstance().setGnssSatelliteManager(gnssSatelliteManager);
        } else {
            LocationEngine.getInstance().setGnssSatelliteManager(null);
        }
        if (anyNeedsSensor()) {
            SensorListenerManager sensorListenerManager = SensorListenerManager.getInstance();
            LocationEngine.getInstance().setSensorListenerManager(sensorListenerManager);
        } else {
            LocationEngine.getInstance().setSensorListenerManager(null);
        }
        LocationEngine.getInstance().setNeedAddress(anyNeedsAddress());
        // Mode 2 selects English; every other mode, including the default 1, selects Chinese.
        int mergedMode = mergedMode();
        if (mergedMode == 1) {
            LocationEngine.getInstance().setLanguage("zh");
        } else if (mergedMode == 2) {
            LocationEngine.getInstance().setLanguage("en");
        } else {
            LocationEngine.getInstance().setLanguage("zh");
        }
        g2 statReporter = g2.a(this.context);
        long interval = minInterval();
        // True if any proxy asks for statistics mode 1; the loop stops at the first match.
        boolean hasStatModeListener = false;
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (true) {
            if (it.hasNext()) {
                LocationCallbackProxy next = it.next();
                if (next != null && next.getStatMode() == 1) {
                    hasStatModeListener = true;
                    break;
                }
            } else {
                break;
            }
        }
        statReporter.e(interval, hasStatModeListener, mergedMode());
        // With no proxies nothing starts. Otherwise a running session is stopped first, so the
        // engine always runs with the freshly merged settings.
        if (!this.listeners.isEmpty()) {
            if (this.started) {
                LocationEngine.getInstance().stopLocation();
            }
            LocationEngine.getInstance().startLocation(mergedListenType(), mergedPeriod(), mergedMinDistance(), anyNeedsSensor(), this.locationListener);
            this.started = true;
        }
    }

    @Override
    public void setOption(int i) {
        LocationEngine.getInstance().setOption(i);
    }

    @Override
    public void setExtra(String str) {
        LocationEngine.getInstance().setExtra(str);
    }

    @Override
    public void reset() {
        LocationEngine.getInstance().reset();
    }

    @Override
    public void registerGnssSatelliteListener(IGnssSatelliteListenerDelegate iGnssSatelliteListenerDelegate) {
        GnssSatelliteManager.getInstance().registerListener(iGnssSatelliteListenerDelegate);
    }

    @Override
    public boolean isAvailable() {
        return LocationEngine.getInstance().isAvailable();
    }

    @Override
    public void unregisterGnssSatelliteListener(IGnssSatelliteListenerDelegate iGnssSatelliteListenerDelegate) {
        GnssSatelliteManager.getInstance().unregisterListener(iGnssSatelliteListenerDelegate);
    }

    @Override
    public void setEnabled(boolean enabled) {
        LocationEngine.getInstance().setEnabled(enabled);
    }

    @Override
    public void reportEvent(int i, int i2, long j, long j2, String str) {
        LocationEngine.getInstance().reportEvent(i, i2, j, j2, str);
    }

    @Override
    public void registerSensorListener(ISensorListenerDelegate iSensorListenerDelegate) {
        SensorListenerManager.getInstance().registerListener(iSensorListenerDelegate);
    }

    @Override
    public void unregisterSensorListener(ISensorListenerDelegate iSensorListenerDelegate) {
        SensorListenerManager.getInstance().unregisterListener(iSensorListenerDelegate);
    }

    /**
     * The pending fallback is removed before fanning out, so a real fix suppresses the empty one.
     * It is re-armed afterwards, so the next empty location comes one interval after this
     * delivery.
     */
    public void notifyListeners(AmapLocation amapLocation, long j, String str, String str2) {
        this.notifyHandler.removeCallbacks(this.periodicLocateTask);
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null) {
                next.onLocation(amapLocation, j, str, str2);
            }
        }
        this.notifyHandler.postDelayed(this.periodicLocateTask, minInterval());
    }

    @Override
    public void onDestroy() {
        releaseIfIdle();
        this.wifiCollector.getClass();
        int collectorState = CollectorState.state;
        ReportService.getInstance(CoreUtil.getSDKInfo()).stop();
    }

    /**
     * Removing the last proxy idles the engine; removing an unknown proxy changes nothing but
     * still checks.
     */
    public void removeListener(LocationCallbackProxy locationCallbackProxy) {
        this.listeners.remove(locationCallbackProxy);
        if (this.listeners.isEmpty()) {
            releaseIfIdle();
        }
    }

    /**
     * Does nothing while any proxy remains. Otherwise it stops locating, idles the engine and
     * cancels the fallback. Clearing started keeps the next applyConfig from calling stopLocation
     * on a stopped engine.
     */
    private void releaseIfIdle() {
        if (!this.listeners.isEmpty()) {
            return;
        }
        try {
            LocationEngine.getInstance().stopLocation();
            LocationEngine.getInstance().enterIdle();
            this.idle = true;
        } catch (Throwable th) {
            CoreUtil.reportError(th, "AutoNaviLocationServiceAdapter", "releaseIdle");
        }
        this.notifyHandler.removeCallbacks(this.periodicLocateTask);
        this.started = false;
    }

    // Listeners agreeing on type 1 or 2 keep it; any mix becomes 4.
    private int mergedListenType() {
        // Trace: a lone type 3 proxy gives 3, [1, 3] gives 4, and no proxies give 0. A proxy
        // reporting 0 leaves i at 0, so the next proxy's type is taken as-is.
        int i = 0;
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null) {
                int u = next.getListenType();
                if (i == 0) {
                    i = u;
                } else if (i != 1) {
                    if (i == 2) {
                        if (u != 2) {
                            i = 4;
                        }
                    } else {
                        i = 4;
                    }
                } else if (u != 1) {
                    i = 4;
                }
            }
        }
        return i;
    }

    /**
     * Smallest period across proxies, raised to at least 1000 ms. Periods [500, 2000] give 1000,
     * [3000, 5000] give 3000, and an empty list gives Long.MAX_VALUE.
     */
    private long mergedPeriod() {
        long min = 1000;
        long j = Long.MAX_VALUE;
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null) {
                j = Math.min(j, next.getPeriod());
            }
        }
        if (j >= 1000) {
            min = j;
        }
        return min;
    }

    /**
     * Smallest minimum distance, with negatives clamped to 0. [-5, 10] gives 0, and an empty list
     * gives Float.MAX_VALUE.
     */
    private float mergedMinDistance() {
        float f = Float.MAX_VALUE;
        Iterator<LocationCallbackProxy> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationCallbackProxy next = it.next();
            if (next != null) {
                f = Math.min(f, next.getMinDistance());
            }
        }
        return f < 0.0f ? 0.0f : f;
    }

    /**
     * Double-checked locking on LOCK. The context matters only on the first call; later calls
     * ignore it.
     */
    public static AutoNaviLocationAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AutoNaviLocationAdapter(context);
                }
            }
        }
        return instance;
    }

    public long getIntervalMs() {
        return this.intervalMs;
    }

    public String getCityCode() {
        return this.cityCode;
    }
}
