/*
 * Classifies the current positioning scene (iod plus a confidence) for each incoming location. A
 * fast, accurate GPS fix is marked scene 2 at once; otherwise the latest result from
 * satellite-status or raw GNSS-measurement callbacks is used, with navigation road info as the
 * fallback. A recent network location can replace the scene with 3, 4 or 5 based on its
 * retype/resubtype or park info. Network, satellite and measurement listeners are started lazily
 * and stopped when not needed. init must run, and the IOD engine must report status 1, before any
 * location is processed; results are then written onto the location, sent as a command and added
 * to network request parameters.
 */
package com.welderex.wear;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.nl.NetworkLocatorParam;
import com.amap.location.support.util.CloudSdkUtils;

import java.io.File;
import java.util.List;

/**
 * 根据卫星状态、GNSS观测量和网络定位结果识别IOD场景
 */
public class IodDiscerner implements LocationCollector.CollectionManager {

    /**
     * Set only when engine init returns status 1; while false, onLocation and onLocationResult
     * return at once.
     */
    private boolean modelReady = false;
    /**
     * Each flag mirrors whether its listener is registered, so repeated start or stop calls do
     * nothing.
     */
    private boolean networkListening = false;
    private boolean satelliteListening = false;
    private boolean measurementListening = false;
    /**
     * -1 means no current classification; staleness checks and reset put both back to -1.
     */
    private int iod = -1;
    private int iodConfidence = -1;
    /**
     * Elapsed-time stamps of the last processed callbacks, used both to throttle callbacks and to
     * judge freshness.
     */
    private long lastSatelliteTime;
    private long lastMeasurementTime;
    /**
     * A network location older than 3000 ms by this stamp is treated as absent.
     */
    private AmapLocationNetwork lastNetworkLocation;
    private long lastNetworkTime;
    private AmapLocation lastLocation;
    /**
     * Null until init; every start method does nothing while it is null.
     */
    private InitResult engine;
    private String scenario;
    /**
     * Callbacks arriving sooner than intervalMillis - 200 ms after the last processed one are
     * dropped, and data older than intervalMillis + 3000 ms count as stale; with 2000 that is 1800
     * ms and 5000 ms.
     */
    private int intervalMillis = 2000;
    private boolean allowTypeCheck;
    private ModelDownloader cn0ModelLoader;
    /**
     * When false, checkMeasurementFresh always returns false and the measurement listener is never
     * started.
     */
    private boolean measurementEnabled = true;
    /**
     * When set, the scenario override picks scene 0 even on a main road.
     */
    private boolean forced;

    public IodDiscerner(int intervalMillis, boolean measurementEnabled, boolean allowTypeCheck, String scenario) {
        this.intervalMillis = intervalMillis;
        this.measurementEnabled = measurementEnabled;
        this.allowTypeCheck = allowTypeCheck;
        this.scenario = scenario;
    }

    /**
     * Each network fix is logged (with an extra record for loc type 1) and passed on with
     * isTakeEffect false, so it is stored but listening keeps going.
     */
    private LocationTask2 networkListener = new LocationTask2(32) {

        @Override
        public void onNetworkLocation(AmapLocationNetwork network, AmapFps fps) {
            if (network != null) {
                LogRouter.record(100824);
                if (network.getLocType() == 1) {
                    LogRouter.record(100825);
                }
            }
            IodDiscerner.this.onLocationResult(network, false);
        }
    };

    private void startMeasurementListening() {
        if (!measurementListening && engine != null) {
            ServiceLocator.getProviders().getGnssProvider().addMeasurementsListener(measurementListener, engine);
            measurementListening = true;
        }
    }

    private void stopMeasurementListening() {
        if (measurementListening) {
            ServiceLocator.getProviders().getGnssProvider().removeMeasurementsListener(measurementListener);
            measurementListening = false;
        }
    }

    private GnssStatusListener satelliteListener = new GnssStatusListener() {

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int ttff) {

        }

        @Override
        public void onSatelliteChanged(int satelliteCount, float faults, List<AmapSatellite> satellites) {
            if (satellites == null) {
                return;
            }
            long curTime = ServiceLocator.getPlatform().getElapsedTime();
            // Throttle: with intervalMillis 2000, a callback 1500 ms after the last processed one
            // is skipped.
            if (curTime - lastSatelliteTime < intervalMillis - 200) {
                return;
            }

            // The engine fills slot 0 with iod and slot 1 with confidence; if it writes nothing,
            // the -1 defaults stay.
            int[] indicator = new int[]{-1, -1};
            ServiceLocator.getIodEngine().processSatellites(satellites, curTime, indicator);
            // Callback results pass false, so they are not pushed back to the engine.
            updateIod(curTime, indicator[0], indicator[1], false);
            lastSatelliteTime = curTime;

            // Only scenes 0 and 1 can be refined by a network result, so network listening is kept
            // only for them.
            if (iod == 1 || iod == 0) {
                checkNetworkLocation(lastSatelliteTime);
            } else {
                stopNetworkListening();
            }
            // Satellite data are checked before measurements in onLocation, so measurement
            // listening is dropped once satellite status arrives.
            stopMeasurementListening();
        }
    };

    private void startNetworkListening() {
        if (!networkListening && engine != null) {
            // A 3000 ms repeat matches the 3000 ms window in which checkNetworkLocation accepts a
            // stored network fix.
            networkListener.setInterval(3000);
            networkListener.setOneShot(false);
            ServiceLocator.getNetworkLocator().requestLocation(networkListener, false, engine);
            networkListening = true;
        }
    }

    private void stopNetworkListening() {
        if (networkListening) {
            ServiceLocator.getNetworkLocator().removeRequest(networkListener);
            networkListening = false;
        }
    }

    private void startSatelliteListening() {
        if (!satelliteListening && engine != null) {
            ServiceLocator.getProviders().getGnssProvider().addStatusListener(satelliteListener, engine);
            satelliteListening = true;
        }
    }

    private void stopSatelliteListening() {
        if (satelliteListening) {
            ServiceLocator.getProviders().getGnssProvider().removeStatusListener(satelliteListener);
            satelliteListening = false;
        }
    }

    private MeasurementsCallback measurementListener = new MeasurementsCallback() {
        @Override
        public void onStatusChanged(int i) {
        }

        @Override
        public void onMeasurementsReceived(List<AmapGnssMeasurement> list, AmapGnssClock amapGnssClock) {
            if (list == null) {
                return;
            }
            long curTime = ServiceLocator.getPlatform().getElapsedTime();
            if (curTime - lastMeasurementTime < intervalMillis - 200) {
                return;
            }
            // Measurements are processed against a reference position, so nothing happens until
            // onLocation has stored a correct location.
            if (lastLocation == null) {
                return;
            }
            int[] indicator = new int[]{-1, -1};
            ServiceLocator.getIodEngine().processMeasurements(list, amapGnssClock, curTime, lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAltitude(), indicator);
            updateIod(curTime, indicator[0], indicator[1], false);
            lastMeasurementTime = curTime;

            if (iod == 1 || iod == 0) {
                checkNetworkLocation(lastMeasurementTime);
            } else {
                stopNetworkListening();
            }
        }
    };

    private boolean isInNavigation() {
        // Navigation of type 7 does not count.
        return LocationUtils.isNavigating() &&
                LocationUtils.getNaviType() != 7;
    }

    private boolean isMainRoad() {
        // True only while navigating with road info matched within 3000 ms of UTC now, and with
        // road class 0, 1 or 2, link type 4, or form way 3, 6 or 8.
        if (isInNavigation()) { //处于导航状态
            if (LocationUtils.getRoadInfo() != null) {
                if (ServiceLocator.getPlatform().getUtcTime() - LocationUtils.getRoadInfo().getLocationUtcTime() <= 3000L) { //道路匹配的超时
                    return LocationUtils.getRoadInfo().getRoadClass() == (byte) 0 ||
                            LocationUtils.getRoadInfo().getRoadClass() == (byte) 1 ||
                            LocationUtils.getRoadInfo().getRoadClass() == (byte) 2 ||
                            LocationUtils.getRoadInfo().getLinkType() == (byte) 4 ||
                            LocationUtils.getRoadInfo().getFormWay() == (byte) 3 ||
                            LocationUtils.getRoadInfo().getFormWay() == (byte) 6 ||
                            LocationUtils.getRoadInfo().getFormWay() == (byte) 8;
                }
            }
        }

        return false;
    }

    //坡道
    private boolean isRamp() {
        // Same navigation and 3000 ms freshness conditions as isMainRoad, but matches link type 2
        // only.
        if (isInNavigation()) { //处于导航状态
            if (LocationUtils.getRoadInfo() != null) {
                if (ServiceLocator.getPlatform().getUtcTime() - LocationUtils.getRoadInfo().getLocationUtcTime() <= 3000L) { //道路匹配的超时
                    return LocationUtils.getRoadInfo().getLinkType() == (byte) 2;
                }
            }
        }

        return false;
    }

    private void updateIod(long time, int iod, int iodConfidence, boolean isSatellite) {
        this.iod = iod;
        this.iodConfidence = iodConfidence;
        // Only the location path passes true, so the engine receives the decisions made in
        // onLocation but not its own callback results.
        if (isSatellite) {
            ServiceLocator.getIodEngine().updateResult(time, iod, iodConfidence);
        }
    }

    private boolean checkNetworkLocation(long curTime) {
        // True only when a network location is held and is at most 3000 ms old; otherwise network
        // listening is started if isReadyToLocate allows. With lastNetworkTime 10000, curTime
        // 12500 gives true and 13500 gives false.
        if (curTime - lastNetworkTime > 3000 || lastNetworkLocation == null) {
            if (isReadyToLocate()) {
                startNetworkListening();
            }
            return false;
        } else {
            return true;
        }
    }

    private boolean checkSatelliteFresh(long curTime, AmapLocation amapLocation) {
        // Registers the satellite listener as a side effect, then accepts satellite results up to
        // intervalMillis + 3000 ms old; stale data clear iod and confidence.
        startSatelliteListening();
        if (curTime - lastSatelliteTime <= intervalMillis + 3000) {
            return true;
        } else {
            iod = -1;
            iodConfidence = -1;
            return false;
        }
    }

    private boolean checkMeasurementFresh(long curTime, AmapLocation amapLocation) {
        // Like checkSatelliteFresh, but for measurements, and skipped entirely when measurements
        // are disabled.
        if (!measurementEnabled) {
            return false;
        }
        startMeasurementListening();
        if (curTime - lastMeasurementTime <= intervalMillis + 3000) {
            return true;
        } else {
            iod = -1;
            iodConfidence = -1;
            return false;
        }
    }

    /**
     * 加载模型参数，存储格式为逗号分隔的四个数值，缺失时使用默认值
     */
    private double[] loadModelParams() {
        // Defaults apply when storage is empty, holds fewer than four entries or fails to parse;
        // entries past the fourth are ignored.
        double[] args = new double[4];
        args[0] = 27.69;
        args[1] = 7.93;
        args[2] = 27.48;
        args[3] = 7.97;

        //从存储中读取
        try {
            // The model downloader's onDownloaded writes its version string under this same key.
            String params = ConfigStore.getString("iod_model_settings", "");
            if (!StringUtils2.isEmpty(params)) {
                String[] strings = params.split(",");
                if (strings.length >= 4) {
                    // Parsing runs in order, so for "1,2,x,4" the array ends as {1, 2, 27.48,
                    // 7.97}: the failing entry and those after it keep their defaults.
                    args[0] = Double.parseDouble(strings[0]);
                    args[1] = Double.parseDouble(strings[1]);
                    args[2] = Double.parseDouble(strings[2]);
                    args[3] = Double.parseDouble(strings[3]);
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return args;
    }

    private boolean isReadyToLocate() {
        // Each refusal is logged with a code; a disabled network provider and a denied location
        // permission share 100830.
        if (!ServiceLocator.getProviders().getGnssProvider().isEnabled()) {
            LogRouter.record(100832);
            return false;
        }
        if (!ServiceLocator.getProviders().getNetworkProvider().isEnabled()) {
            LogRouter.record(100830);
            return false;
        }
        if (!LocationUtils.isLocationAllowed()) {
            LogRouter.record(100830);
            return false;
        }
        return true;
    }

    @Override
    public void onLocation(AmapLocation amapLocation) {
        if (!modelReady) {
            return;
        }
        if (!AmapLocation.isLocationCorrect(amapLocation)) {
            return;
        }

        // Stored as the reference position for measurement processing.
        lastLocation = amapLocation;
        // Passing true means a network location stored here also stops network listening.
        onLocationResult(amapLocation, true);

        long curTime = ServiceLocator.getPlatform().getElapsedTime();
        // -1 in both means unclassified, and the final writes below depend on it.
        int scene = -1;
        int schedule = -1;

        String provider = amapLocation.getProvider();

        //上报观测数据
        if ("gps".equals(provider)) {
            ServiceLocator.getIodEngine().addGpsLocation(amapLocation.getLocationUtcTime(), ServiceLocator.getPlatform().getElapsedTime(),
                    amapLocation.getLatitude(), amapLocation.getLongitude(),
                    amapLocation.getAltitude(), amapLocation.getSpeed(),
                    amapLocation.getBearing(), amapLocation.getAccuracy());
        }

        // Accuracy of at most 10 and speed of at least 2.8 give scene 2 with confidence 100, and
        // all listeners stop. On Huawei devices a fix with subtype 770 is left out only when
        // allowTypeCheck is set.
        if ("gps".equals(provider)
                && amapLocation.getAccuracy() <= 10
                && amapLocation.getSpeed() >= 2.8
                && (!ManufacturerUtil.isHuawei() || (amapLocation.getSubType() != 770 || !allowTypeCheck))) {
            scene = 2;
            schedule = 100;
            updateIod(curTime, 2, 100, true);
            stopAll();
        } else if (checkSatelliteFresh(curTime, amapLocation)) {
            scene = iod;
            schedule = iodConfidence;
            // A true result guarantees lastNetworkLocation is non-null, which the dereference
            // below relies on.
            if ((scene == 1 || scene == 0) && checkNetworkLocation(curTime)) {
                String retype = lastNetworkLocation.getRetype();
                String resubtype = lastNetworkLocation.getResubtype();

                // Park info on the fix wins over the network codes; retype 3 with resubtype 2 or 4
                // gives scene 3 or 4.
                if (amapLocation.has("parkInfo")) {
                    scene = 5;
                    schedule = 70;
                } else if ("3".equals(retype) && "2".equals(resubtype)) {
                    scene = 3;
                    schedule = 90;
                } else if ("3".equals(retype) && "4".equals(resubtype)) {
                    scene = 4;
                    schedule = 90;
                }
            }
        } else if (!"gps".equals(provider)) {
            // A fresh measurement result is used as is, even when it is -1.
            if (checkMeasurementFresh(curTime, amapLocation)) {
                scene = iod;
                schedule = iodConfidence;
            } else {
                //坡道
                if (isRamp()) {
                    updateIod(curTime, 1, 101, true);
                    scene = 1;
                    schedule = 101;
                } else if (isMainRoad()) {
                    scene = 2;
                    schedule = 102;
                    updateIod(curTime, 2, 102, true);
                }else if(isInNavigation() && LocationGuarder.getInstance().isReady()){
                    scene = 2;
                    schedule = 103;
                    updateIod(curTime,2,103,true);
                } else {
                    scene = 1;
                    schedule = 50;
                    updateIod(curTime, 1, 50, true);
                }

            }
            // Scene 2 stands; any other scene may be replaced by network results by the same rules
            // as above.
            if (scene != 2) {
                if (checkNetworkLocation(curTime)) {
                    String retype = lastNetworkLocation.getRetype();
                    String resubtype = lastNetworkLocation.getResubtype();

                    if (amapLocation.has("parkInfo")) {
                        scene = 5;
                        schedule = 70;
                    } else if ("3".equals(retype) && "2".equals(resubtype)) {
                        scene = 3;
                        schedule = 90;
                    } else if ("3".equals(retype) && "4".equals(resubtype)) {
                        scene = 4;
                        schedule = 90;
                    }
                }
            }
        }
        // With the scenario enabled, the guarder ready and no ramp, scene 1 becomes 2 on a main
        // road unless forced, otherwise 0, with confidence 105.
        if (scene == 1 && LocationUtils.isScenarioEnabled(scenario) && LocationGuarder.getInstance().isReady() && !isRamp()) {
            scene = (!isMainRoad() || forced) ? 0 : 2;
            updateIod(curTime, scene, 105, true);
            schedule = 105;
        }
        // Scene 0 is reported as -1 in these attributes.
        amapLocation.putOptAttr("scence", scene == 0 ? -1 : scene);
        amapLocation.putOptAttr("confidence", scene == 0 ? -1 : schedule);
        // The location carries the fields, not the local scene, unless scene is -1: a
        // network-derived scene 3 with field iod 1 still sets iod 1.
        amapLocation.setIod(scene == -1 ? -1 : iod);
        amapLocation.setIodConfidence(scene == -1 ? -1 : iodConfidence);
        // Sent on every accepted location, even when the values are -1.
        LocationUtils.sendCommand("cmdappiod", iod, iodConfidence, null);
        // Non-network fixes borrow semantics and any park info from a network fix at most 3000 ms
        // old.
        if (!(amapLocation instanceof AmapLocationNetwork)) {
            if (lastNetworkLocation != null && curTime - lastNetworkTime <= 3000) {
                amapLocation.setSemantics(lastNetworkLocation.getSemantics());
                byte[] parkInfo = (byte[]) lastNetworkLocation.getOptAttr("parkInfo");
                if (parkInfo != null) {
                    amapLocation.putOptAttr("parkInfo", parkInfo);
                }
            }
        }
        if (scene != -1) {
            // Holds the fields, not the local scene: iod 1 with confidence 80 gives "1,80".
            String iodAndCnfd = iod + "," + iodConfidence;
            // 将iod的值放到网络定位请求的参数里并上传
            NetworkLocatorParam.getInstance().put("iod", iodAndCnfd);
        }
    }

    @Override
    public void onOtherLocation(AmapLocation amapLocation) {
    }

    @Override
    public void onLocationResult(AmapLocation amapLocation, boolean isTakeEffect) {
        if (!modelReady) {
            return;
        }
        if (amapLocation == null) {
            return;
        }
        // Only network locations are kept; the listener path passes false, so only onLocation
        // stops network listening.
        if (amapLocation instanceof AmapLocationNetwork) {
            lastNetworkLocation = (AmapLocationNetwork) amapLocation;
            lastNetworkTime = ServiceLocator.getPlatform().getElapsedTime();
            if (isTakeEffect) {
                stopNetworkListening();
            }
        }
    }

    @Override
    public void init(InitResult initResult) {
        engine = initResult;
        // In mode 8, an archive in the user.dir directory is unzipped into the current directory
        // first.
        if (AppConfig.getMode() == 8) {
            FileHelper.unzip(new File(System.getProperty("user.dir") + File.separator + CloudSdkUtils.b("iod_model_name", "iod_model.zip")).getAbsolutePath(), ".", true);
        }
        String modelName = "model/RF";
        String modelPath = FileHelper.getRootPath() + "/gnss/" + modelName;
        // Copies the model/RF asset under the root gnss folder; its success gates engine init
        // below.
        boolean result = ServiceLocator.getPlatform().copyAsset(modelName, modelPath);
        if (AppConfig.getMode() == 8) {
            Logger2.debug("IodDiscern", "init release model success: " + result);
        }

        // A successful download stores its version string, which loadModelParams reads on the next
        // init.
        cn0ModelLoader = new ModelDownloader(initResult, "gnss_cn0_model", "https://aloc-modeldata.amap.com/model/get") {
            @Override
            public int getDownloadMode() {
                return 3;
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public void onDownloaded(boolean status, long time, String version) {
                if (status) {
                    ConfigStore.putString("iod_model_settings", version);
                }
            }
        };
        cn0ModelLoader.start();

        if (result) {
            // Any status other than 1 is logged and leaves modelReady false, so all location input
            // is then ignored.
            int status = ServiceLocator.getIodEngine().init(modelPath, loadModelParams());
            if (status == 1) {
                modelReady = true;
            } else {
                Logger2.warn("IodDiscern", "init : " + status);
            }
            if (AppConfig.getMode() == 8) {
                Logger2.debug("IodDiscern", "init iod success: " + status);
            }
        } else {
            Logger2.warn("IodDiscern", "assets is: " + result);
        }
    }

    @Override
    public void destroy() {
        reset();
    }

    @Override
    public void reset() {
        // Zeroing lastSatelliteTime makes satellite data count as stale until the next processed
        // callback.
        stopAll();
        iod = -1;
        iodConfidence = -1;
        lastSatelliteTime = 0;
    }

    /**
     * Used by the fast-GPS branch and by reset; each stop is a no-op for a listener not
     * registered.
     */
    public void stopAll() {
        stopNetworkListening();
        stopSatelliteListening();
        stopMeasurementListening();
    }

    @Override
    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
