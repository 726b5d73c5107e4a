/*
 * Keeps one process-wide location setup. init stores options and a status object and starts a
 * NetworkLocator. Locating calls first check isReady, which needs enabled options and an available
 * status, and they start a locator if none exists. The state-changing and locating methods
 * synchronize on the instance, so init, release and locating calls run one at a time. locateOnce
 * also logs progress codes through LogRouter and can copy address fields from a recent earlier
 * result.
 */
package com.welderex.wear;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * @brief 定位管理类
 */
public class LocationServiceManager {
    /**
     * volatile lets the unlocked read in getInstance see a fully constructed object.
     */
    private static volatile LocationServiceManager locationServiceManager;
    private LocationOptions locationConfig;
    private LocationServiceStatus statusProvider;
    private NetworkLocator networkLocator;

    private LocationServiceManager() {
    }

    /**
     * @return LocationServiceManager单例<br>
     * @brief 获取LocationManager单例
     */
    public static LocationServiceManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (locationServiceManager == null) {
            synchronized (LocationServiceManager.class) {
                if (locationServiceManager == null) {
                    locationServiceManager = new LocationServiceManager();
                }
            }
        }
        return locationServiceManager;
    }

    private void startLocator() {
        // Always builds and starts a new locator from the current config and status, releasing any
        // previous one and replacing the field.
        if (networkLocator != null) {
            networkLocator.release();
        }
        networkLocator = new NetworkLocator(locationConfig, statusProvider);
        networkLocator.start();
    }

    /**
     * Synchronized methods are reentrant, so locateOnce and prefetch can call this while already
     * holding the lock; it returns null when not ready.
     */
    protected synchronized AmapLocationNetwork locate(AmapFps fps, int debugMode, boolean ignoreMode) {
        // 判断Service是否可用
        if (!isReady()) {
            return null;
        }

        // 定位
        if (networkLocator == null) {
            startLocator();
        }
        return networkLocator.locate(fps, debugMode, ignoreMode);
    }

    /**
     * @param fps            场景信息
     * @param isFirstLaunch  是否首次发起候定位
     * @param oldNetwork     上一次定位信息
     * @return 定位结果<br>
     * @brief 获取一次定位结果
     */
    public synchronized AmapLocationNetwork locateOnce(AmapFps fps, boolean isFirstLaunch, AmapLocationNetwork oldNetwork) {
        // The debug mode comes from the status object only on a first launch with a status
        // present; otherwise 0 is passed.
        int debugMode;
        if (isFirstLaunch && statusProvider != null) {
            debugMode = statusProvider.getDebugMode();
        } else {
            debugMode = 0;
        }

        // Two codes are logged before locating and one after, chosen by first launch and by
        // whether the result is non-null and isCorrect().
        if (isFirstLaunch) {
            LogRouter.setDebugMode(100033);
            LogRouter.setDebugMode(100081);
        } else {
            LogRouter.setDebugMode(100034);
            LogRouter.setDebugMode(100082);
        }

        AmapLocationNetwork amapLocation = locate(fps, debugMode, false);

        if (amapLocation != null && amapLocation.isCorrect()) {
            if (isFirstLaunch) {
                LogRouter.setDebugMode(100083);
            } else {
                LogRouter.setDebugMode(100084);
            }
        } else {
            if (isFirstLaunch) {
                LogRouter.setDebugMode(100085);
            } else {
                LogRouter.setDebugMode(100086);
            }
        }
        // Runs even when locate returned null; copyLocationFields does nothing when either
        // argument is null.
        copyLocationFields(amapLocation, oldNetwork);
        return amapLocation;
    }

    /**
     * @param fps 场景信息
     * @brief 预热
     */
    public synchronized void prefetch(AmapFps fps) {
        // Uses ignoreMode true and debug mode 0, and discards the result.
        locate(fps, 0, true);
    }

    /**
     * @param fps          场景信息
     * @param amapLocation 目标AmapLocationNetwork
     */
    public synchronized void updateNetworkLocation(AmapFps fps, AmapLocationNetwork amapLocation, String source) {
        // 判断Service是否可用
        if (!isReady()) {
            return;
        }
        // When no locator exists, this call only starts one; the given location reaches a locator
        // only on a later call.
        if (networkLocator == null) {
            startLocator();
        } else {
            networkLocator.updateNetworkLocation(fps, amapLocation, source);
        }
    }


    // Copies the address fields from a previous result that is at most 60 seconds old
    public void copyLocationFields(AmapLocationNetwork location, AmapLocationNetwork oldNetwork) {
        if (oldNetwork != null && location != null) {
            // Example: now 100000 ms and old time 40000 ms gives 60000, which is inclusive, so the
            // fields are copied; an old time of 39999 would skip the copy.
            if(ServiceLocator.getInstance().getCurrentTime() - oldNetwork.getLocationUtcTime() <= 60000) {
                // A setter that throws stops the copy at that field; fields copied before it stay
                // set, and the exception is discarded.
                try {
                    location.setRdesc(oldNetwork.getRdesc());
                    location.setCitycode(oldNetwork.getCitycode());
                    location.setDesc(oldNetwork.getDesc());
                    location.setAdcode(oldNetwork.getAdcode());
                    location.setCountry(oldNetwork.getCountry());
                    location.setProvince(oldNetwork.getProvince());
                    location.setCity(oldNetwork.getCity());
                    location.setDistrict(oldNetwork.getDistrict());
                    location.setRoad(oldNetwork.getRoad());
                    location.setStreet(oldNetwork.getStreet());
                    location.setNumber(oldNetwork.getNumber());
                    location.setPoiid(oldNetwork.getPoiid());
                    location.setAoiname(oldNetwork.getAoiname());
                } catch (Exception ignore) {

                }
            }

        }
    }


    /**
     * @param locationOptions 启动参数，为null时使用默认参数
     * @param l       可为null
     * @brief 启动定位
     */
    public synchronized void init(LocationOptions locationOptions, ServiceStatusListener l) {
        // Only the first options survive: a later init with other options keeps the stored ones
        // until release clears them, and null options give defaults.
        if (locationConfig == null) {
            if (locationOptions != null) {
                locationConfig = locationOptions;
            } else {
                locationConfig = new LocationOptions();
            }
        }

        if (statusProvider == null) {
            statusProvider = new LocationServiceStatus();
            // The listener is attached only when the status object is created, so a listener
            // passed to a later init is not used.
            if (l != null) {
                statusProvider.listener = l;
            }
        }
        // Runs on every init and replaces any running locator.
        startLocator();
    }

    /**
     * @brief 停止并释放
     */
    public synchronized void release() {
        // After this, isReady returns false until init runs again, so locate calls return null.
        locationConfig = null;
        statusProvider = null;
        if (networkLocator != null) {
            networkLocator.release();
            networkLocator = null;
        }
    }

    /**
     * @brief 暂停当前定位
     */
    public synchronized void pause() {
        if (networkLocator != null) {
            networkLocator.pause();
        }
    }

    /**
     * @brief 恢复当前定位
     */
    public synchronized void resume() {
        if (networkLocator != null) {
            networkLocator.resume();
        }
    }

    /**
     * @return Service是否可用<br>
     * @brief Service是否可用
     */
    public synchronized boolean isReady() {
        if (locationConfig != null && locationConfig.enabled) {
            return statusProvider != null && statusProvider.isAvailable();
        } else {
            return false;
        }
    }

    /**
     * Call these only between init and release: they are not synchronized and read statusProvider
     * directly, which is null outside that span and would throw NullPointerException.
     */
    public float getConfidence() {
        return statusProvider.getConfidence();
    }

    public int getVersion() {
        return statusProvider.getVersion();
    }

    public int getSampleCount() {
        return statusProvider.getSampleCount();
    }

    public int getRetryCount() {
        return statusProvider.getRetryCount();
    }


}
