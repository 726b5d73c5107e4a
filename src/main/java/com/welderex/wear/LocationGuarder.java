/*
 * Grades how trustworthy the current position is, as a lazily created singleton. onLocation and
 * onLocationMatch turn each incoming fix into a sourceCode and stamp lastFixTime. While the guard
 * is running, checkTask runs on the shared work looper, first 3 seconds after start and then every
 * 5 seconds. It combines that code with satellite, device, permission and scene state into a
 * ResultEvent, stores it as latestState and passes it to the listener given to start. start and
 * stop are synchronized and add or remove the action listener and the pending check; fixes and
 * matches that arrive while stopped are ignored.
 */
package com.welderex.wear;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.type.gnss.Satellite;
import com.amap.location.type.location.Location;
import com.amap.location.type.location.LocationMatch;

import java.util.Iterator;
import java.util.List;

/**
 * 定位结果监听和判断服务(类似保镖)
 */
public class LocationGuarder {

    private LocationGuarder() {
        Logger2.info(TAG, "con");
    }

    public static LocationGuarder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance != null) {
                return instance;
            }
            instance = new LocationGuarder();
            return instance;
        }
    }

    // 最后的状态
    public ResultEvent getLatestState() {
        return latestState;
    }

    public boolean isReady() {
        return guardCache.isTriggered();
    }

    // 提供定位结果
    public void onLocation(AmapLocation location) {
        // 记录定位结果
        if (running && location != null) {
            long curTime = ServiceLocator.getClock().now();
            // A match-derived code 101 is held for 2500 ms: while it is that fresh, ordinary fixes
            // leave sourceCode and lastFixTime unchanged but still update guardCache. Example: a
            // match at t=0 and a gps fix at t=2000 keep 101; the same fix at t=3000 replaces it.
            if (!(sourceCode == 101 && (curTime - lastFixTime) <= 2500)) {
                // Codes by provider and accuracy: gps below 10 gives 201, below 50 gives 202,
                // below 500 gives 203, otherwise 204; indoor gives 300; network below 50 gives
                // 400, below 500 gives 401, otherwise 402; any other provider gives 0. Example:
                // gps 35 gives 202, network 120 gives 401.
                if ("gps".equals(location.getProvider())) {
                    if (location.getAccuracy() < 10) {
                        sourceCode = 201;
                    } else if (location.getAccuracy() < 50) {
                        sourceCode = 202;
                    } else if (location.getAccuracy() < 500) {
                        sourceCode = 203;
                    } else {
                        sourceCode = 204;
                    }
                } else if ("indoor".equals(location.getProvider())) {
                    sourceCode = 300;
                } else if ("network".equals(location.getProvider())) {
                    if (location.getAccuracy() < 50) {
                        sourceCode = 400;
                    } else if (location.getAccuracy() < 500) {
                        sourceCode = 401;
                    } else {
                        sourceCode = 402;
                    }
                } else {
                    sourceCode = 0;
                }
                lastFixTime = curTime;
            }
            guardCache.update(location);
        }
    }

    public void onLocationMatch(Location location) {
        // Only match types 14 and 15 set the code; other matches change nothing.
        if (running && location != null &&
                (location.getType() == 14 || location.getType() == 15)) {
            sourceCode = 101;
            lastFixTime = ServiceLocator.getClock().now();
        }
    }

    synchronized public void start(ResultListener2 listener) {
        // Only a call made while stopped has any effect, so a listener passed to a second start is
        // ignored until stop runs. The threshold is read again on each start, with 20 as the
        // default.
        if (!running) {
            running = true;
            this.listener = listener;
            // 读取链路阀值
            linkScoreThreshold = ConfigManager2.getInstance().getInt("weak_linkscore", 20);
            // 重置检测任务
            handler.removeTask(checkTask);
            // Removing any pending check before posting keeps a restart from leaving two check
            // chains running.
            handler.postDelayed(checkTask, 3000);
            // 开启监听
            guardCache.setState(LocationUtils2.getCurrentState());
            LocationUtils2.addActionListener(actionListener);
            Logger2.record(TAG, "start");
        }
    }

    synchronized public void stop() {
        // Removes the pending check; a check that starts after this sees running false and neither
        // reports nor reschedules.
        if (running) {
            running = false;
            // 关闭监听
            LocationUtils2.removeActionListener(actionListener);
            // 清理检测任务
            handler.removeTask(checkTask);
            Logger2.record(TAG, "stop");
        }
    }

    /**
     * -1 until the first fix or match. checkTask treats codes from 100 to 399 as good and every
     * other value as not good.
     */
    private int sourceCode = -1;
    /**
     * Upper bound for a weak link score, replaced on each start from the weak_linkscore setting.
     */
    private int linkScoreThreshold = 20;

    private static final String TAG = "LocationGuarder";
    private volatile static LocationGuarder instance;
    private volatile boolean running;
    private static final Object lock = new Object();

    /**
     * Clock time of the last fix or match that set sourceCode; once it is 5000 ms or more old,
     * checkTask reports source -1.
     */
    private long lastFixTime;
    /**
     * Posts checkTask on the shared work looper, so every check runs on that thread.
     */
    private final CacheCallback handler = ServiceLocator.getPlatform().createHandler(ServiceLocator.getWorkLooper(), null);
    private ResultListener2 listener;
    private final GuardCache guardCache = new GuardCache();
    /**
     * getAction returns 2 and onAction reacts only to action 2, by giving guardCache the current
     * state again.
     */
    private CounterAction actionListener = new CounterAction() {
        @Override
        public void onAction(int action) {
            if (action == 2) {
                guardCache.setState(LocationUtils2.getCurrentState());
            }
        }

        @Override
        public long getAction() {
            return 2L;
        }
    };
    /**
     * Null until the first check has run.
     */
    private ResultEvent latestState;
    /**
     * Start of the 60-second cooldown read by isInCooldown; 0 means no cooldown, and a good source
     * resets it to 0.
     */
    private long lastChangeTime;

    // 每5秒检测一次定位状态并回调结果
    public Runnable checkTask = new Runnable() {

        // 卫星状态等级：0无数据，1无有效信号，2有效卫星少于4颗，3强信号少于4颗，4信号良好，5有卫星参与定位，6系统类型5的卫星参与定位
        private int getSatelliteLevel() {
            // Null entries are skipped; visible means CN0 above 0 and strong means CN0 above 20.
            // The loop stops at the first satellite that is used in the fix and has system type 5,
            // leaving the counts partial, but levels 1 to 4 are not reached in that case. Example:
            // six visible, three strong and none used gives 3.
            List<AmapSatellite> satellites = ServiceLocator.getStates().getGnssState().getSatellites();
            if (satellites == null || satellites.size() <= 0) {
                return 0;
            }
            int visibleCount = 0;
            int strongCount = 0;
            boolean usedInFix = false;
            boolean usedSystemType5 = false;
            Iterator<AmapSatellite> iterator = satellites.iterator();
            while (iterator.hasNext()) {
                Satellite satellite = iterator.next();
                if (satellite == null) {
                    continue;
                }
                if (satellite.getCn0() > 0.0F) {
                    visibleCount++;
                    if (satellite.getCn0() > 20.0F) {
                        strongCount++;
                    }
                }
                if (!satellite.isUsedInFix()) {
                    continue;
                }
                usedInFix = true;
                if (satellite.getSystemType() == 5) {
                    usedSystemType5 = true;
                    break;
                }
            }
            if (usedSystemType5) {
                return 6;
            }
            if (usedInFix) {
                return 5;
            }
            if (visibleCount == 0) {
                return 1;
            }
            if (visibleCount < 4) {
                return 2;
            }
            return strongCount < 4 ? 3 : 4;
        }

        private boolean isPowerLimited() {
            return PowerPolicy.getMode() == 2 || PowerPolicy.getMode() == 3;
        }

        private boolean isInCooldown(long now) {
            // Example: a change at 100000 with now at 150000 gives true; with now at 160000 it
            // gives false.
            return lastChangeTime > 0L && now - lastChangeTime < 60000L;
        }

        private boolean isSceneConfident() {
            return LocationUtils2.getSceneType() == 1 && LocationUtils2.getSceneScore() > 50;
        }

        private boolean isWeakLink(long now) {
            LocationMatch match = LocationUtils2.getLatestMatch();
            // Only a match less than 5000 ms old counts, and a link score of 0 or below is treated
            // as unknown rather than weak; with the default threshold of 20, scores 1 to 19 are
            // weak.
            if (match != null && now - match.getLocationUtcTime() < 5000L) {
                int linkScore = match.getLinkScore();
                return linkScore > 0 && linkScore < linkScoreThreshold;
            }
            return false;
        }

        private boolean isOnSpecialLink(long now) {
            int sceneType = LocationUtils2.getSceneType();
            // Same gate as isParking: the scene must be type 0, or type 1 with a score above 50.
            // After that, a match with link type 2 that is less than 5000 ms old is needed.
            if (sceneType != 0 && (LocationUtils2.getSceneType() != 1 || LocationUtils2.getSceneScore() <= 50)) {
                return false;
            }
            return LocationUtils2.getLatestMatch() != null && LocationUtils2.getLatestMatch().getLinkType() == 2
                    && now - LocationUtils2.getLatestMatch().getLocationUtcTime() < 5000L;
        }

        private boolean isGuardTriggered() {
            return guardCache.isTriggered();
        }

        private boolean isParking(long now) {
            int sceneType = LocationUtils2.getSceneType();
            if (sceneType != 0 && (LocationUtils2.getSceneType() != 1 || LocationUtils2.getSceneScore() <= 50)) {
                return false;
            }
            // Needs a latest location that carries parkInfo and is at most 3000 ms old.
            return LocationUtils2.getLatestLocation() != null && LocationUtils2.getLatestLocation().has("parkInfo")
                    && now - LocationUtils2.getLatestLocation().getLocationUtcTime() <= 3000L;
        }

        @Override
        public void run() {
            if (running) {
                long now = ServiceLocator.getClock().now();
                int satelliteLevel = getSatelliteLevel();
                int source;
                int code;
                // Within 5000 ms of lastFixTime the stored code is used, upgraded from 101 to 100
                // or from 201 to 200 when a type-5 satellite is in the fix. Codes from 100 to 399
                // give code 1 and clear the cooldown. An older or missing fix gives source -1 and
                // code 0. Example: gps 201 at level 6 becomes source 200 with code 1, while
                // network 400 gives code 0.
                if (now - lastFixTime < 5000L) {
                    source = sourceCode;
                    if (source == 101 && satelliteLevel == 6) {
                        source = 100;
                    }
                    if (source == 201 && satelliteLevel == 6) {
                        source = 200;
                    }
                    if (source >= 100 && source < 400) {
                        lastChangeTime = 0L;
                        code = 1;
                    } else {
                        code = 0;
                    }
                } else {
                    source = -1;
                    code = 0;
                }

                // 设备状态位
                int locationOn = ServiceLocator.getStates().getSystemState().isLocationEnabled() ? 1 : 0;
                int strategyOff = ServiceLocator.getStates().getSystemState().isStrategyEnabled() ? 0 : 2;
                int connected = ServiceLocator.getStates().getNetworkState().isConnected() ? 8 : 0;
                int screenOn = ServiceLocator.getStates().getSystemState().isScreenOn() ? 16 : 0;
                // Example: location on, strategy on, network connected, screen on and not charging
                // gives 1 + 0 - 1 + 8 + 16 = 24; with location off instead, the low part is -1,
                // giving 23.
                int deviceFlags = locationOn + strategyOff - 1 + connected + screenOn
                        + (ServiceLocator.getStates().getSystemState().isCharging() ? 32 : 0);

                // 权限及开关状态位
                int permission = ServiceLocator.getStates().getSystemState().hasLocationPermission() ? 1 : 0;
                int gpsOn = ServiceLocator.getStates().getDeviceState().isGpsEnabled() ? 2 : 0;
                int wifiOn = ServiceLocator.getStates().getNetworkState().isWifiEnabled() ? 4 : 0;
                int background = !ServiceLocator.getStates().getSystemState().hasBackgroundPermission() ? 0 : 8;
                int motionType = ServiceLocator.getStates().getMotionState().getMotionType();
                // Sum of permission 1, GPS 2, Wi-Fi 4, background permission 8, motion type 2 adds
                // 16, motion type 1 adds 32, foreground 128 and extra state 256. Example:
                // permission, GPS and foreground only gives 131.
                int switchFlags = permission + gpsOn + wifiOn + background + (motionType != 2 ? 0 : 16)
                        + (motionType != 1 ? 0 : 32)
                        + (ServiceLocator.getStates().getSystemState().isForeground() ? 128 : 0)
                        + (LocationUtils2.hasExtraState() ? 256 : 0);

                // When the source is not good, the first matching reason wins in this order; for
                // example, location off reports -100 even if permission is also missing. If
                // nothing matches, the code stays 0.
                if (code != 1) {
                    if (locationOn == 0) {
                        code = -100;
                    } else if (strategyOff == 2) {
                        code = -101;
                    } else if (permission == 0) {
                        code = -200;
                    } else if (isInCooldown(now)) {
                        code = -401;
                    } else if (isPowerLimited()) {
                        code = -400;
                    } else if (isOnSpecialLink(now)) {
                        code = -301;
                    } else if (isParking(now)) {
                        code = -303;
                    } else if (isWeakLink(now)) {
                        code = -302;
                    } else if (isSceneConfident()) {
                        code = -304;
                    } else if (isGuardTriggered()) {
                        code = -500;
                    }
                }
                latestState = new ResultEvent(now, source, code, satelliteLevel, deviceFlags, switchFlags);
                ResultListener2 resultListener = listener;
                if (resultListener != null) {
                    resultListener.onResult(latestState);
                }
                LogRouter.setLevel(102408);
                // The next check is queued only from inside run, so each check schedules its
                // successor and stopping ends the chain.
                handler.postDelayed(checkTask, 5000L);
            }
        }
    };
}
