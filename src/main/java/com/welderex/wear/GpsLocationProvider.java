/*
 * Receives platform GNSS fixes through locationListener and runs each one through a chain of
 * filters: forgery patterns, speed, mock detection and a high-speed indoor check. Fixes that pass
 * feed the fusion and soft-GNSS components and are handed to the inherited listener. Two handler
 * timers, rearmed after every accepted fix, detect a GNSS gap and a soft-GNSS timeout. In soft
 * mode the provider can also run a soft RTK locator and an HmsLocator, which a scene listener
 * starts and stops, and their fixes go straight to the same listener. A config-driven heartbeat
 * sends a summary of accepted fixes with one-shot network requests and switches to a shorter
 * interval when the network answer is far from the last location.
 */
package com.welderex.wear;

import com.amap.ams.gnss.GnssSoftLocator;
import com.amap.location.protocol.aos.RecentLocCache;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.type.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GpsLocationProvider extends BaseLocationProvider {

    /**
     * Delay before gpsUpdateTask fires when no accepted fix arrives; setHighSpeed switches it
     * between 5000 and 10000 ms.
     */
    private int updateInterval = 10000;
    /**
     * Delay for softTimeoutTask after an accepted fix. It starts at 2000 ms, but setHighSpeed
     * replaces it with 1200 or 10000 ms, and startLocation uses 100 ms instead when keepSoftAlgo
     * is set.
     */
    private int softTimeout = 2000;
    /**
     * Runs both timers, and its looper also delivers the GNSS status callbacks registered in
     * startLocation.
     */
    private CacheCallback handler;

    private final GnssScanner scanner;
    /**
     * Learns of every accepted fix through clearLoss and of each gap in fixes through
     * onGnssTimeout.
     */
    private final GnssLossMonitor cacheManager;
    /**
     * Receives raw fixes before the mock check, network fixes from updateNetworkLocation and
     * fast-mode switches from setHighSpeed.
     */
    private final GnssAlgoManager fusionFilter;
    private final SoftGnssReporter locationReporter;
    private final MockDetector mockDetector;
    private final ForgeryDetector forgeryDetector;
    private final IndoorGpsDetector indoorDetector;

    private boolean isSoft;
    /**
     * Static, so every provider instance shares it. When true, accepted fixes do not stop the soft
     * algorithm, and the first soft timeout fires after 100 ms.
     */
    public static boolean keepSoftAlgo;

    private InitResult locationContext;

    private boolean softRtkExpansion;
    //rtk自采
    private LocatorEngine softRtkLocator;
    /**
     * Scene ids between '#' marks; isRtkScene looks for '#id#', so the default enables soft RTK in
     * scenes 5, 1 and 2.
     */
    private String rtkSoftScenes = "#5#1#2#";
    /**
     * The heartbeat settings change only through the 'heartbeat' config observer, so heartbeat
     * stays off until config enables it.
     */
    private boolean heartbeatEnabled = false;
    private int defaultHeartbeatMs = 5 * 60 * 1000;
    private int highFrequencyMs = 10 * 1000;
    private int disThreshold = 2000;

    /**
     * Elapsed-realtime of the last heartbeat request; 0 means the first check measures from the
     * start of the elapsedRealtime clock.
     */
    private long lastHeartbeatTime=0;
    /**
     * Current heartbeat spacing, set after each network answer to highFrequencyMs or
     * defaultHeartbeatMs. While it equals defaultHeartbeatMs, reportHeartbeat also skips fast or
     * inaccurate fixes.
     */
    private int heartbeatInterval=defaultHeartbeatMs;
    /**
     * Distance in metres sent as the last heartbeat field. It is set from a recent network fix or
     * from the heartbeat answer, and is reset to 0 when that answer is close.
     */
    private int distanceMeters=0;

    public GpsLocationProvider(boolean isSoft, InitResult locationContext) {
        this.isSoft = isSoft;
        this.locationContext = locationContext;
        this.handler = ServiceLocator.getHandlerProvider().obtain(locationContext, null);

        // Shared singletons are initialised before any fix can arrive, because handleLocation and
        // stopLocation use them.
        SatelliteStatus.getInstance().init(locationContext);

        scanner = new GnssScanner(locationContext);

        cacheManager = new GnssLossMonitor(locationContext);

        fusionFilter = new GnssAlgoManager();
        fusionFilter.init(isSoft);

        SpeedChecker.getInstance().init(locationContext, isSoft);

        // forwardListener is a field initialiser, which Java runs before this constructor body, so
        // the reporter gets a non-null listener whose fixes go straight to the outer listener.
        locationReporter = new SoftGnssReporter(fusionFilter, forwardListener, locationContext);

        //模拟定位检测器
        mockDetector = new MockDetector(locationContext, fusionFilter);
        forgeryDetector = new ForgeryDetector();
        indoorDetector = new IndoorGpsDetector();

        // Asks for updates at least 1000 ms apart with no distance limit; startLocation later
        // replaces the time with getMinTime().
        locationListener.setMinTime(1000L);
        locationListener.setMinDistance(0.0);

        // Soft RTK, HmsLocator and heartbeat config exist only in soft mode on device types other
        // than 12. Otherwise softRtkLocator and hmsLocator stay null and heartbeatEnabled stays
        // false.
        if (isSoft && AppConfig.getDeviceType() != 12) {
            String rtkSoft = ConfigManager2.getInstance().getString("rtk_type_soft", "amap");
            rtkSoftScenes = ConfigManager2.getInstance().getString("rtk_type_soft_scene", rtkSoftScenes);
            // The locator is built for any non-empty rtk_type_soft value, and the default is
            // non-empty, so it is created unless config supplies an empty value.
            if (!StringUtils2.isEmpty(rtkSoft)) {
                softRtkLocator = new GnssSoftLocator();
                softRtkLocator.init();
                // rtkListener is also a field initialiser, so it already exists when passed here.
                softRtkLocator.setCallback(rtkListener);
            }

            softRtkExpansion = ConfigManager2.getInstance().getBoolean("softrtk_expansion", true);
            // HmsLocator is made only when rtk_type_sys is 'hms' and ManufacturerUtil reports one
            // of two device makers.
            if ("hms".equals(ConfigManager2.getInstance().getString("rtk_type_sys", ""))
                    && (ManufacturerUtil.isHuawei() || ManufacturerUtil.isHonor())) {
                hmsLocator = new HmsLocator();
            }

            ConfigManager2.getInstance().registerObserver(new ConfigObserver("heartbeat") {

                @Override
                public void onInit() {

                }

                @Override
                public void onUpdate() {
                    // Reread on each update. Each optX call keeps the current field value when its
                    // key is missing, so a partial JSON changes only the keys it contains.
                    JSONObject parser = ConfigManager2.getInstance().getJson("heartbeat", new JSONObject());
                    try {
                        heartbeatEnabled = parser.optBoolean("enable", heartbeatEnabled);
                        defaultHeartbeatMs = parser.optInt("default_time", defaultHeartbeatMs);
                        highFrequencyMs = parser.optInt("high_frequency", highFrequencyMs);
                        disThreshold = parser.optInt("dis_threshold", disThreshold);
                    } catch (Exception ignored) {
                    }
                }
            }, locationContext);

            // keepSoftAlgo is read from config only for device type 8; on other devices it keeps
            // its current static value.
            if(AppConfig.getDeviceType() == 8)
                keepSoftAlgo = ConfigManager2.getInstance().getBoolean("keepAlgoSoft", keepSoftAlgo);
        }

    }

    @Override
    public void init() {

    }

    @Override
    public boolean isRunning() {
        return isStarted();
    }


    /**
     * Checks each platform fix against device-specific and common patterns of unreal fixes.
     * classify returns -1 to accept or a code from 1 to 8 naming the rejecting rule, which
     * handleLocation logs.
     */
    class ForgeryDetector {

        /**
         * Last rejected fix; rule 7 rejects a new fix identical to it.
         */
        private AmapLocation lastLocation;

        /**
         * 是否启动该场景过滤
         */
        private boolean xiaomiEnabled = false;
        private boolean vivoEnabled = true;
        private boolean commonEnabled = false;

        private final NoMoveFilter filter = new NoMoveFilter();

        /**
         * The 'forgery' config object can override each flag; on failure the field defaults stay.
         */
        public ForgeryDetector() {
            try {
                JSONObject object = ConfigManager2.getInstance().getJson("forgery", new JSONObject());
                xiaomiEnabled = object.optBoolean("xiaomi", xiaomiEnabled);
                vivoEnabled = object.optBoolean("vivo", vivoEnabled);
                commonEnabled = object.optBoolean("common", commonEnabled);

                Logger2.info("gpsloc", "eanble:" + "," + (xiaomiEnabled ? 1 : 0) + "," + (vivoEnabled ? 1 : 0) + "," + (commonEnabled ? 1 : 0));
            } catch (Exception e) {
                Logger2.trace(e);
            }
        }

        /**
         * Compares accuracy, latitude and longitude after scaling by 1e7 and truncating to int.
         * Values that differ by less than 1e-7 may compare equal: latitudes 30.12345678 and
         * 30.12345679 both give 301234567.
         */
        private boolean isSameLocation(AmapLocation left, AmapLocation right) {
            if (left == null || right == null) {
                return false;
            }
            int a1 = (int) (left.getAccuracy() * 1e7f);
            int b1 = (int) (left.getLatitude() * 1e7);
            int c1 = (int) (left.getLongitude() * 1e7);
            int a2 = (int) (right.getAccuracy() * 1e7f);
            int b2 = (int) (right.getLatitude() * 1e7);
            int c2 = (int) (right.getLongitude() * 1e7);

            return a1 == a2 && b1 == b2 && c1 == c2;
        }

        /**
         * Order matters. The device branch runs first, the common rules run only if it accepted,
         * and the no-move filter runs only if both accepted, so the filter sees only fixes not
         * rejected earlier.
         */
        public int classify(AmapLocation location) {
            if (location == null) {
                return -1;
            }
            // With a restricted network every fix is accepted, and no rule state, including the
            // no-move filter, is updated.
            if (ServiceLocator.getSystem().getNetworkInfo().isRestricted()) {
                return -1;
            }
            int result = -1;
            // On these devices subtype 768 is rejected with code 1; other subtypes go on to the
            // common checks.
            if (ManufacturerUtil.isHuawei() || ManufacturerUtil.isHonor()) {
                if (location.getSubType() != 768) {
                    result = -1;
                } else {
                    result = 1;
                }
            } else if (ManufacturerUtil.isXiaomi() && xiaomiEnabled) {
                // An accuracy of 1000 m or more gives code 2.
                if (location.getAccuracy() < 1000.0f) {
                    result = -1;
                } else {
                    result = 2;
                }
            } else if (ManufacturerUtil.isVivo() && vivoEnabled) {
                // Code 3 needs all of these: satelliteCount 1 or 31, altitude exactly 0, and
                // accuracy of at least 40 or exactly 25, 29 or 30. For example, 1 satellite,
                // altitude 0 and accuracy 29 is rejected, while accuracy 35 passes.
                int satelliteCount = location.getOptAttrInt("satelliteCount", 0);
                if ( (satelliteCount == 1 || satelliteCount == 31) && location.getAltitude() == 0.0
                        && (location.getAccuracy() >= 40.0f || location.getAccuracy() == 25.0f || location.getAccuracy() == 29.0f || location.getAccuracy() == 30.0f)) {
                    result = 3;
                } else {
                    result = -1;
                }
            } else {
                result = -1;
            }
            // The common rules apply in order: subtype 769 gives 4, subtype 771 above 1000 m gives
            // 5, zero satellites with zero speed and bearing gives 6, and otherwise a copy of the
            // last rejected fix gives 7.
            if (commonEnabled && result == -1) {
                int subType = location.getSubType();
                if (subType == 769) {
                    result = 4;
                } else if (subType == 771 && location.getAccuracy() > 1000.0f) {
                    result = 5;
                } else if (location.getOptAttrInt("satelliteCount", 0) == 0 && location.getSpeed() == 0.0f
                        && location.getBearing() == 0.0f) {
                    result = 6;
                } else {
                    if (isSameLocation(lastLocation, location)) {
                        result = 7;
                    }
                }
            }
            if (result == -1 && filter.isNoMoveRepeat(location)) {
                LogRouter.setLevel(102410);
                result = 8;
            }
            // Only rejected fixes become lastLocation, so rule 7 compares against the last
            // rejected fix, not the last accepted one.
            if (result != -1) {
                lastLocation = location;
            }
            return result;
        }

        /**
         * Called from startLocation so that a new session does not count repeats from the previous
         * one.
         */
        void reset() {
            filter.reset();
        }
    }

    /**
     * Counts consecutive fast fixes (speed above 5.5) that repeat the previous fix exactly in
     * position, accuracy, altitude, speed and bearing. Once the count reaches maxRepeat, further
     * repeats are rejected.
     */
    private static class NoMoveFilter {

        private int repeatCount = 0;
        private AmapLocation lastLocation;
        private final int maxRepeat;


        /**
         * A config value of 0 or below disables the filter; 1 to 4 are raised to 5, so 3 becomes 5
         * and 8 stays 8.
         */
        NoMoveFilter() {
            int max = ConfigManager2.getInstance().getInt("gnssfilter_nmsize", 0);

            if (max > 0 && max < 5) {
                max = 5;
            }
            maxRepeat = max;
        }

        public void reset() {
            // A disabled filter never stores state, so there is nothing to clear.
            if (maxRepeat <= 0) {
                return;
            }
            lastLocation = null;
            repeatCount = 0;
        }

        boolean isNoMoveRepeat(AmapLocation location) {
            if (maxRepeat <= 0) {
                return false;
            }
            float minSpeed = 5.5f;
            AmapLocation last = lastLocation;
            // A slow fix, a null fix or the first fix resets the count; a fast fix that differs
            // from the last becomes the new reference.
            if (location != null && last != null && location.getSpeed() > minSpeed) {
                if (location.getLatitude() == last.getLatitude() && location.getLongitude() == last.getLongitude()
                        && location.getAccuracy() == last.getAccuracy() && location.getAltitude() == last.getAltitude()
                        && location.getSpeed() == last.getSpeed() && location.getBearing() == last.getBearing()) {
                    ++repeatCount;
                    // With maxRepeat 5, the 5th consecutive identical fast repeat is the first one
                    // rejected and logged; later repeats are rejected without logging.
                    if (repeatCount >= maxRepeat) {
                        if (repeatCount == maxRepeat) {
                            Logger2.debug("gpsloc", "gnss-nomove filter:" + repeatCount + "#" + (int) (location.getLatitude() * 1e6) + "#" + (int) (location.getLongitude() * 1e6));
                        }
                        return true;
                    }
                }
            } else {
                // Recovery is logged only if the count went past maxRepeat, that is, after at
                // least one unlogged rejection.
                if (repeatCount > maxRepeat) {
                    Logger2.debug("gpsloc", "gnss-nomove recover");
                }
                repeatCount = 0;
            }
            // Rejected repeats return early and do not replace the reference, which equals them
            // anyway.
            lastLocation = location;
            return false;
        }
    }

    /**
     * Rejects GPS fixes at high speed on road type 1 when a fresh network fix of a given type is
     * 50 m or more away. A 5-second network request runs only while those conditions hold.
     */
    class IndoorGpsDetector {

        boolean listening;
        boolean skipIndoor;

        AmapLocationNetwork lastNetworkLocation;

        /**
         * Stores every non-null network answer for checkIndoor; 256 is passed as it stands.
         */
        private LocationTask2 networkListener = new LocationTask2(256) {

            @Override
            public void onNetworkLocation(AmapLocationNetwork location, AmapFps fps) {
                if (location != null) {
                    lastNetworkLocation = location;
                    LogRouter.write(102138, location.getServerTraceId().getBytes());
                }
            }
        };

        public IndoorGpsDetector() {
            try {
                skipIndoor = ConfigManager2.getInstance().getBoolean("skipIndoorGps", false);

                Logger2.info("gpsloc", "indoor gnss float:" + skipIndoor);
            } catch (Exception e) {
                Logger2.trace(e);
            }
        }

        /**
         * The listening flag keeps the request from being registered twice.
         */
        private void startListening() {
            if (!listening) {
                networkListener.setInterval(5000);
                networkListener.setForceRequest(true);
                ServiceLocator.getNetworkLocator().request(networkListener, false, locationContext);
                listening = true;
            }
        }

        private void stopListening() {
            if (listening) {
                ServiceLocator.getNetworkLocator().remove(networkListener);
                listening = false;
            }
        }

        /**
         * Returns 1 to reject the fix and -1 otherwise. A failed movement or connection condition
         * also stops the network request; a stale or unmatched answer leaves it running.
         */
        public int checkIndoor(AmapLocation location) {
            if (!skipIndoor) {
                return -1;
            }
            //只检测GPS
            if (location == null || !"gps".equals(location.getProvider())
                    || LocationUtils2.isWeakSignal()) {
                stopListening();
                return -1;
            }
            // Requires road type 1 and a LocationUtils2 speed of at least 80; a speed of 79, for
            // example, stops listening and accepts the fix.
            if (LocationUtils2.getRoadType() != 1 || LocationUtils2.getSpeed() < 80) {
                stopListening();
                return -1;
            }
            LogRouter.setLevel(102136);
            startListening();

            // A network answer more than 5000 ms old by wall clock is ignored, but listening
            // continues so that a fresh one can arrive.
            if (lastNetworkLocation == null
                    || ServiceLocator.getClock().currentTimeMillis() - lastNetworkLocation.getLocationUtcTime() > 5000) {
                return -1;
            }
            String retype = lastNetworkLocation.getRetype();
            String resubtype = lastNetworkLocation.getResubtype();
            // Only answers with retype '-1' and resubtype '7' can mark the fix as indoor.
            if (!"-1".equals(retype) || !"7".equals(resubtype)) {
                return -1;
            }
            if (ServiceLocator.getSystem().getWifiManager().getConnectionInfo() == null) {
                stopListening();
                return -1;
            }
            if (ServiceLocator.getSystem().getConnectivity().getNetworkType() == 1) {
                stopListening();
                return -1;
            }

            // A network fix 120 m from the GPS fix returns 1; one 30 m away returns -1.
            double dist = GeoUtils.distance(lastNetworkLocation.getLatitude(), lastNetworkLocation.getLongitude(),
                    location.getLatitude(), location.getLongitude());
            //与网络定位相距50米内不算室内
            if (dist < 50.0) {
                return -1;
            }

            LogRouter.setLevel(102137);
            return 1;
        }
    }

    /**
     * Called after each accepted fix. It sends at most one one-shot network request per
     * heartbeatInterval, carrying a '#'-separated summary of the fix in the 'gpscache' entry.
     */
    private void reportHeartbeat(AmapLocation location) {
        if(!heartbeatEnabled){
            return;
        }
        if (!AmapLocation.isLocationCorrect(location)) {
            return;
        }
        // Fixes with a positive pcd type never trigger a heartbeat.
        if (location.getPcdType() > 0) {
            return;
        }
        // Fast or coarse fixes are skipped only at the default interval. For example, 30 m/s times
        // 3.6 is 108, above 100, so the fix is skipped; at the high-frequency interval it still
        // counts.
        if(heartbeatInterval==defaultHeartbeatMs){
            if(location.getSpeed()*3.6f>100){
                return;
            }
            if(location.getAccuracy()>20){
                return;
            }
        }
        long locTime=ServiceLocator.getClock().elapsedRealtime();
        Location loc2 = ServiceLocator.getNetworkLocator().getLastLocation();
        // When the network locator's last fix passes this age test, its distance updates
        // distanceMeters even if no heartbeat is due.
        if (loc2 != null && (locTime - loc2.getLocationTickTime() / 1000 < 3000)) {
            distanceMeters = (int) GeoUtils.distance(loc2.getLatitude(), loc2.getLongitude(), location.getLatitude(), location.getLongitude());
        }
        // With the default 300000 ms interval and a last heartbeat 200000 ms ago, nothing is sent.
        if (locTime - lastHeartbeatTime < heartbeatInterval) {
            return;
        }
        lastHeartbeatTime = locTime;
        heartbeatListener.setForceRequest(true);

        HashMap<String, String> data = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Fields are latitude and longitude to 6 decimals, speed and accuracy to 1 decimal, fix
        // age in whole seconds by wall clock, the constant 2, and distanceMeters; String.format
        // uses the default locale.
        sb.append(String.format("%.6f", location.getLatitude())).append("#").append(String.format("%.6f", location.getLongitude())).append("#").append(String.format("%.1f", location.getSpeed())).append("#");
        sb.append(String.format("%.1f", location.getAccuracy())).append("#").append((ServiceLocator.getClock().currentTimeMillis() - location.getLocationUtcTime()) / 1000);
        sb.append("#").append(2).append("#").append(distanceMeters);
        data.put("gpscache", sb.toString());

        ServiceLocator.getNetworkLocator().requestOnce(heartbeatListener, locationContext, data);
    }

    /**
     * Handles heartbeat answers: caches the network fix and, when a last location exists, measures
     * the distance to it. At or above disThreshold (default 2000 m) the interval drops to
     * highFrequencyMs; below it the interval returns to the default and the distance resets. A
     * null answer still goes to NetworkCache but leaves the interval unchanged.
     */
    private LocationTask2 heartbeatListener = new LocationTask2(2) {

        @Override
        public void onNetworkLocation(AmapLocationNetwork location, AmapFps fps) {
            NetworkCache.getInstance().setNetworkLocation(location);
            if (LocationUtils2.getLastLocation() != null && location != null) {
                distanceMeters = (int) GeoUtils.distance(LocationUtils2.getLastLocation().getLatitude(), LocationUtils2.getLastLocation().getLongitude(), location.getLatitude(), location.getLongitude());
                if (distanceMeters >= disThreshold) {
                    heartbeatInterval = highFrequencyMs;
                } else {
                    heartbeatInterval = defaultHeartbeatMs;
                    distanceMeters = 0;
                }
            }
        }
    };

    /**
     * Called from gpsUpdateTask when accepted fixes stop, so the heartbeat listener does not stay
     * registered.
     */
    private void removeHeartbeat() {
        ServiceLocator.getNetworkLocator().remove(heartbeatListener);
        Logger2.info("gpsloc", "request-heartbeat remove");
    }

    /**
     * Wraps the locator the factory makes for '9' and runs it only while requested and only in
     * configured cities. Its GPS fixes of type 14 or 15 go straight to the outer listener and are
     * remembered for hasFreshLocation.
     */
    class HmsLocator {

        private LocatorEngine locator;
        private String[] cities;
        private AmapLocation lastLocation;
        private long timeoutMs = 10000;
        private boolean active;
        /**
         * 是否需要一直请求
         */
        private boolean requested;

        public HmsLocator() {
            // If the factory returns null, locator stays null and start and stop skip it, though
            // start still registers the scene listener.
            locator = LocatorFactory.getInstance().create("9");
            if (locator != null) {
                locator.init();
                locator.setCallback(hmsListener);
                JSONObject config = ConfigManager2.getInstance().getJson("hms", new JSONObject());
                timeoutMs = config.optLong("timeout", timeoutMs);
                cities = config.optString("city", "")
                        .split(",");
            }
        }

        /**
         * Empty entries are skipped, so an empty city list never matches and the locator never
         * starts.
         */
        private boolean isInCity() {
            if (cities != null) {
                for (String city : cities) {
                    if (!StringUtils2.isEmpty(city) && city.equals(AppConfig.getCityCode())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * The scene listener is registered once per request, so a start outside a listed city is
         * retried on each scene change of action 32 until stop.
         */
        public void start() {
            if (active) {
                return;
            }
            if (!requested) {
                requested = true;
                LocationUtils2.addSceneListener(sceneListener);
            }
            if (!isInCity()) {
                return;
            }
            if (locator != null) {
                locator.start();
                active = true;
            }
        }

        public void stop() {
            // Clears requested first, so a late scene callback does not restart the locator.
            requested = false;
            LocationUtils2.removeSceneListener(sceneListener);
            if (!active) {
                return;
            }
            if (locator != null) {
                locator.stop();
            }
            active = false;
        }

        SceneListener sceneListener = new SceneListener() {

            @Override
            public long getAction() {
                return 32L;
            }

            @Override
            public void onChanged(int oldScene) {
                if (requested) {
                    start();
                }
            }
        };

        private LocationCallback hmsListener = new LocationCallback() {

            @Override
            public void onStatusChanged(String provider, int status) {
            }

            @Override
            public void onLocationChanged(AmapLocation location) {
                if (!AmapLocation.isLocationCorrect(location)) {
                    Logger2.warn("gpsloc", "hms loc is null");
                    return;
                }
                if (!"gps".equals(location.getProvider())) {
                    return;
                }

                // Only GPS fixes of type 14 or 15 are forwarded, and lastLocation is set only when
                // an outer listener exists.
                if (location.getType() == 14 || location.getType() == 15) {
                    LocationCallback listener = GpsLocationProvider.this.listener;
                    if (listener != null) {
                        listener.onLocationResult(location);
                        lastLocation = location;
                    }
                }
            }

            @Override
            public void onLocationResult(AmapLocation location) {
            }

        };

        /**
         * True if the last forwarded fix is under timeoutMs old by wall clock; a 4000 ms old fix
         * with the default 10000 ms timeout counts as fresh.
         */
        public boolean hasFreshLocation() {
            return lastLocation != null && ServiceLocator.getClock().currentTimeMillis() - lastLocation.getLocationUtcTime() < timeoutMs;
        }
    }

    private HmsLocator hmsLocator;

    /**
     * The '#' marks keep ids whole: with '#5#1#2#', scene 1 matches but scene 12 does not, because
     * '#12#' is absent.
     */
    private boolean isRtkScene(int scene) {
        return rtkSoftScenes.contains("#" + scene + "#");
    }

    //场景变化时切换RTK和HMS定位
    SceneListener sceneListener = new SceneListener() {

        // Reacts only to change type 2, the same value getAction returns. Each such change starts
        // soft RTK in RTK scenes and stops it elsewhere, and runs HmsLocator only in scene 5.
        @Override
        public void onChanged(int type) {
            if (type != 2) {
                return;
            }
            try {
                boolean rtkScene = isRtkScene(LocationUtils2.getScene());
                if (rtkScene) {
                    if (softRtkLocator != null) {
                        softRtkLocator.start();
                    }
                } else if (softRtkLocator != null) {
                    softRtkLocator.stop();
                }
                if (LocationUtils2.getScene() == 5) {
                    if (hmsLocator != null) {
                        hmsLocator.start();
                    }
                } else if (hmsLocator != null) {
                    hmsLocator.stop();
                }
                Logger2.info("gpsloc", "rtk scene:" + LocationUtils2.getScene() + "," + rtkScene);
            } catch (Exception e) {
                Logger2.exception("gpsloc", e);
            }
        }

        @Override
        public long getAction() {
            return 2L;
        }
    };

    /**
     * 软件rkt定位数据
     */
    private LocationCallback rtkListener = new LocationCallback() {

        @Override
        public void onLocationResult(AmapLocation location) {

        }

        // Soft RTK fixes bypass every filter in handleLocation. Only GPS fixes of type 14 or 15
        // reach the outer listener, and none do while HmsLocator has a fresh fix, so HmsLocator
        // fixes take priority.
        @Override
        public void onLocationChanged(AmapLocation location) {
            if (!AmapLocation.isLocationCorrect(location)) {
                Logger2.warn("gpsloc", "rtk loc is null");
                return;
            }

            //筛选RTK GPS定位
            if ("gps".equals(location.getProvider())
                    && (location.getType() == 14
                    || location.getType() == 15)) {
                //HMS定位有效时不转发RTK定位
                if (hmsLocator != null && hmsLocator.hasFreshLocation()) {
                    return;
                }
                LocationCallback listener = GpsLocationProvider.this.listener;
                if (listener != null) {
                    listener.onLocationResult(location);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }
    };

    /**
     * Output path of SoftGnssReporter; it forwards that reporter's fixes unchanged to the outer
     * listener.
     */
    private LocationListener2 forwardListener = new LocationListener2() {

        @Override
        public void onLocationChanged(AmapLocation location) {
            LocationCallback listener = GpsLocationProvider.this.listener;
            if (listener != null) {
                listener.onLocationResult(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }
    };

    /**
     * Entry point for platform fixes; an exception from the pipeline is logged instead of escaping
     * the callback.
     */
    private LocationListener2 locationListener = new LocationListener2("location") {

        @Override
        public void onLocationChanged(AmapLocation location) {
            try {
                handleLocation(location);
            } catch (Exception e) {
                Logger2.exception("gpsloc", e);
            }
        }

        @Override
        public void onProviderDisabled(String name) {
            if ("gps".equals(name)) {
                Logger2.info("gpsloc", "gps closed");
                LogRouter.setLevel(111);
            }
            LogRouter.writeCompressed(110146, ("provider disable:" + name).getBytes());
        }

        @Override
        public void onProviderEnabled(String name) {
            LogRouter.writeCompressed(110145, ("provider enable:" + name).getBytes());
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            // Status changes pass through to the outer listener; provider enable and disable
            // events are only logged.
            LocationListener2 listener2 = GpsLocationProvider.this.listener;
            if (listener2 != null) {
                listener2.onStatusChanged(provider, status);
            }
        }

    };

    /**
     * Pipeline for one platform fix. Each rejecting filter reports its reason code (1 forgery, 2
     * speed, 3 mock, 5 indoor) to SignalQuality and returns before dispatch, so rejected fixes do
     * not rearm the timers.
     */
    private void handleLocation(AmapLocation location) {
        if (!AmapLocation.isLocationCorrect(location)) {
            Logger2.warn("gpsloc", "gps loc is null");
            return;
        }
        LogRouter.setLevel(LocationUtils2.isRtk() ? 102212 : 102207);
        if (LocationUtils2.isSceneMode()) {
            LogRouter.setLevel(LocationUtils2.isRtk() ? 102312 : 102307);
        }
        //更新卫星信号状态
        SatelliteStatus.getInstance().update(location);
        String traceId = StringUtils2.toLogString(location, null);

        int ret = forgeryDetector.classify(location);
        if (ret != -1) {
            SignalQuality.reportFiltered(1, 1, isSoft);
            LogRouter.setLevel(100261);
            LogRouter.writeCompressed(110102, (traceId + "#" + ret).getBytes());
            return;
        }

        //速度过滤
        int speedRet = SpeedChecker.getInstance().check(location);
        // SpeedChecker result 1 rejects the fix; result 3 keeps it and later reports valid state
        // 3.
        if (speedRet == 1) {
            SignalQuality.reportFiltered(1, 2, isSoft);
            LogRouter.writeCompressed(110100, traceId.getBytes());
            return;
        }

        //GPS定位更新算法
        fusionFilter.setLocation(location);

        //模拟定位检测
        int mockRet = mockDetector.check(location);
        // The fusion filter has already received this fix, so a fix rejected as mock has still
        // been fed to it.
        if (mockRet == 1) {
            SignalQuality.reportFiltered(1, 3, isSoft);
            LogRouter.writeCompressed(110101, traceId.getBytes());
            return;
        }

        // Only fixes that passed the forgery, speed and mock checks are cached here, and caching
        // happens before the indoor check, so indoor-rejected fixes are still cached.
        NetworkCache.getInstance().setGpsLocation(location);

        //高速弱信号时判断当前是不是室内
        if (indoorDetector.checkIndoor(location) == 1) {
            SignalQuality.reportFiltered(1, 5, isSoft);
            return;
        }

        //记录定位信号有效
        if (speedRet == 3 || mockRet == 3) {
            // State 3 is reported when either checker returned 3, and state 2 otherwise;
            // softTimeoutTask returns early when SignalQuality reports state 2 or 3.
            SignalQuality.reportValid(3, isSoft);
        } else {
            SignalQuality.reportValid(2, isSoft);
        }

        cacheManager.clearLoss();

        locationReporter.onGpsLocation(location);

        dispatchLocation(location);

        LogRouter.setLevel(LocationUtils2.isRtk() ? 102213 : 102208);
        if (LocationUtils2.isSceneMode()) {
            LogRouter.setLevel(LocationUtils2.isRtk() ? 102313 : 102308);
        }

        RecentLocCache.getInstance().add(location);
        LogRouter.setLevel(106);
        reportHeartbeat(location);
        // Unless keepSoftAlgo is set, each accepted platform fix stops the soft algorithm.
        if (!keepSoftAlgo) {
            locationReporter.stopAlgo();
        }

        // Removing and then posting rearms each timer, so it fires only after updateInterval or
        // softTimeout passes with no accepted fix.
        handler.removeCallbacks(gpsUpdateTask);
        handler.postDelayed(gpsUpdateTask, updateInterval);

        handler.removeCallbacks(softTimeoutTask);
        handler.postDelayed(softTimeoutTask, softTimeout);
    }

    //未收到任何有效定位通知时的上报任务
    private Runnable gpsUpdateTask = new Runnable() {

        // Runs when no accepted fix arrived within updateInterval of the last one or of
        // startLocation. It reports the gap to cacheManager and unregisters the heartbeat
        // listener.
        @Override
        public void run() {
            LogRouter.writeCompressed(110103, null);
            cacheManager.onGnssTimeout();
            removeHeartbeat();
        }
    };

    //软件自采超时监测
    private Runnable softTimeoutTask = new Runnable() {

        @Override
        public void run() {
            // Returns without action when SignalQuality reports state 2 or 3, the values
            // handleLocation passes to reportValid.
            if (2 == SignalQuality.getState() || 3 == SignalQuality.getState()) {
                return;
            }
            Logger2.info("gpsloc", "soft gnss timeout");
            locationReporter.onSoftTimeout();
        }
    };

    private GnssStatusListener satelliteCallback = new GnssStatusListener() {

        @Override
        public void onStarted() {
        }

        @Override
        public void onSatelliteChanged(int total, float cn0, List<AmapSatellite> satellites) {
            SatelliteListener listener = satelliteListener;
            if (listener != null) {
                // Passes a new ArrayList copy, so the listener can keep or change its list without
                // touching the caller's list.
                listener.onSatelliteChanged(total, cn0, new ArrayList<>(satellites));
            }
        }

        @Override
        public void onFirstFix(int ttffMillis) {

        }

        @Override
        public void onStopped() {
        }
    };

    private SatelliteListener satelliteListener;

    public void setSatelliteListener(SatelliteListener satelliteListener) {
        this.satelliteListener = satelliteListener;
    }

    @Override
    public void updateNetworkLocation(AmapLocation location) {
        // Only AmapLocationNetwork instances reach the fusion filter; other location types are
        // ignored.
        if (location instanceof AmapLocationNetwork) {
            AmapLocationNetwork noloc = (AmapLocationNetwork) location;
            fusionFilter.setFusedLocation(noloc);
        }
    }

    /**
     * Registers for fixes and GNSS status, starts the reporter, arms both timers and starts fusion
     * requests when either global flag is on. It then registers for scene changes, clears the
     * no-move state and starts soft RTK if the current scene is an RTK scene. HmsLocator starts
     * only on a later scene change to 5. An exception skips the remaining steps and is logged.
     */
    @Override
    public void startLocation() {
        try {
            locationListener.setMinTime(getMinTime());
            ServiceLocator.getSystem().getLocationManager().requestUpdates(locationListener, locationContext);
            //请求获取卫星信号状态
            ServiceLocator.getSystem().getLocationManager().registerGnssStatusListener(satelliteCallback, handler.getLooper());
            locationReporter.start();
            Logger2.info("gpsloc", "req gps update");
            handler.removeCallbacks(gpsUpdateTask);
            handler.postDelayed(gpsUpdateTask, updateInterval);

            handler.removeCallbacks(softTimeoutTask);
            // With keepSoftAlgo set, the first soft timeout check runs after 100 ms instead of
            // softTimeout.
            handler.postDelayed(softTimeoutTask, keepSoftAlgo ? 100 : softTimeout);
            if (ConfigConstants.fusionEnabled || ConfigConstants.algoEnabled) {
                if (fusionFilter != null) {
                    fusionFilter.startRequest();
                }
            }
            //注册场景监测
            LocationUtils2.addSceneListener(sceneListener);
            //清空状态
            forgeryDetector.reset();
            boolean rtkScene = isRtkScene(LocationUtils2.getScene());
            if (rtkScene) {
                if (softRtkLocator != null) {
                    softRtkLocator.start();
                }
            }
            Logger2.info("gpsloc", "rtk is in scene:" + LocationUtils2.getScene() + "," + rtkScene);
        } catch (Exception e) {
            Logger2.error("gpsloc", "gps request error:", e);
        }
    }

    /**
     * The scene listener is removed first, so a scene change cannot restart soft RTK or HmsLocator
     * during teardown. An exception skips the remaining steps and is only logged.
     */
    @Override
    public void stopLocation() {
        try {
            LocationUtils2.removeSceneListener(sceneListener);
            handler.removeCallbacks(gpsUpdateTask);
            handler.removeCallbacks(softTimeoutTask);
            cacheManager.clearLoss();

            locationReporter.stopAlgo();
            ServiceLocator.getSystem().getLocationManager().unregisterGnssStatusListener(satelliteCallback);
            if (fusionFilter != null) {
                fusionFilter.stopRequest();
            }
            // 停止GPS定位
            ServiceLocator.getSystem().getLocationManager().removeUpdates(locationListener);
            locationReporter.release();
            Logger2.info("gpsloc", "remove gps update");

            if (softRtkLocator != null) {
                softRtkLocator.stop();
                Logger2.info("gpsloc", "remove rkt update");
            }
            if (hmsLocator != null) {
                hmsLocator.stop();
                Logger2.info("gpsloc", "remove hms update");
            }
            SatelliteStatus.getInstance().reset();
            // Also ends the indoor network request, which only checkIndoor would otherwise stop.
            indoorDetector.stopListening();
        } catch (Exception e) {
            Logger2.error("gpsloc", "gps remove error:", e);
        }
    }

    /**
     * High speed shortens the gap timer to 5000 ms and the soft timeout to 1200 ms; turning it off
     * sets both to 10000 ms. New values take effect the next time the timers are armed.
     */
    @Override
    public void setHighSpeed(boolean flag) {
        updateInterval = flag ? 5000 : 10000;
        softTimeout = flag ? 1200 : 10000;
        fusionFilter.setFastMode(flag);
    }

    @Override
    public void onPowerChanged() {

    }

    @Override
    public void setPowerSaving(boolean flag) {
    }

    @Override
    public void onNavStateChanged() {

    }
}
