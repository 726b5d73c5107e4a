/*
 * Fetches and reads cached health data for a watch through a single shared instance. A fetch first
 * checks the watch data and the device EID, then checks the device config's health switches. It
 * then builds a request from the current user, session and token, and hands it with the caller's
 * callback to the per-device manager from the shared factory. Cache reads and clears go to that
 * same factory by device ID. Each failure path logs and returns without calling the callback.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

/**
 * 健康数据服务
 * 负责创建请求、发送数据和处理响应回调
 */
public class HealthDataManager2 {
    
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile HealthDataManager2 instance;
    private final BralalorApp app;
    private final HealthDataManagerFactory healthCache;
    
    private HealthDataManager2(BralalorApp app) {
        this.app = app;
        this.healthCache = HealthDataManagerFactory.getInstance();
        LogUtil.d("HealthDataService 健康数据服务初始化完成");
    }
    
    /**
     * The app argument is used only by the call that creates the instance; later calls return that
     * instance and ignore their argument.
     */
    public static HealthDataManager2 getInstance(BralalorApp app) {
        if (instance == null) {
            synchronized (HealthDataManager2.class) {
                if (instance == null) {
                    instance = new HealthDataManager2(app);
                }
            }
        }
        return instance;
    }
    
    /**
     * 创建健康数据请求
     */
    private HealthRequest buildHealthRequest(WatchData watchData) {
        // Any exception while reading the user, session or token is logged and turned into null,
        // which fetchHealthData treats as "do not send".
        try {
            HealthRequest.Builder builder = new HealthRequest.Builder();
            return builder
                    .setWatchEid(watchData.getEid())
                    .setUserEid(app.getCurUser().getEid())
                    .setSessionId(app.getNetService().getSessionId())
                    .setToken(app.getToken())
                    .setTimestamp(System.currentTimeMillis())
                    .build();
        } catch (Exception e) {
            LogUtil.e("HealthDataService 创建健康数据请求时发生异常: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * Returns true only when the device config enables health v2 and disables its heartrate
     * switch. Any exception, such as a missing config, yields false, which stops the fetch.
     */
    private boolean isHeartrateOnlyHealth(WatchData watchData) {
        try {
            if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_health_v2() && !app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_health_v2_heartrate()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtil.e("HealthDataService 检查健康功能状态时发生异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 清理设备缓存
     */
    public void clearDeviceCache(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        
        healthCache.clearDeviceCache(deviceId);
        LogUtil.d("HealthDataService 清理设备健康数据缓存: " + deviceId);
    }
    
    /**
     * 获取指定设备的缓存健康数据
     */
    public String getCachedDeviceName(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        
        // Today's emotion wins over the cached health data. Null comes back when both are empty,
        // when no manager exists, or when the lookup throws.
        try {
            HealthDataManager manager = healthCache.getManager(deviceId);
            if (manager != null) {
                String emotion = manager.getTodayEmotion();
                if (!TextUtils.isEmpty(emotion)) {
                    return emotion;
                }
                
                String heartRate = manager.getCachedHealthData();
                if (!TextUtils.isEmpty(heartRate)) {
                    return heartRate;
                }
            } else {
                LogUtil.d("HealthDataService 未找到设备管理器: " + deviceId);
            }
        } catch (Exception e) {
            LogUtil.e("HealthDataService 获取缓存健康数据时发生异常: " + e.getMessage());
        }
        
        return null;
    }
    
    /**
     * 获取健康数据并处理结果回调
     * 
     * @param watchData 手表数据
     * @param callback 结果回调，用于处理健康数据返回结果
     */
    public void fetchHealthData(WatchData watchData, ResultCallback<String> callback) {
        // The callback is never invoked on any of the early returns below, so callers must not
        // wait on it for null, EID-less or filtered-out watches.
        if (watchData == null) {
            LogUtil.e("HealthDataService 手表数据为空");
            return;
        }
        
        String deviceEid = watchData.getEid();
        if (TextUtils.isEmpty(deviceEid)) {
            LogUtil.e("HealthDataService 设备 EID 为空");
            return;
        }

        // Only watches that pass the health-switch check reach request building.
        if (!isHeartrateOnlyHealth(watchData)) {
            return;
        }

        // A null request means building threw; an invalid one is dropped the same way, silently.
        HealthRequest request = buildHealthRequest(watchData);
        if (request == null || !request.isValid()) {
            return;
        }
        
        // A null manager from the factory is only logged, so the callback again gets no result.
        HealthDataManager manager = healthCache.getManager(deviceEid);
        if (manager != null) {
            manager.requestHealthData(request, callback);
        } else {
            LogUtil.e("HealthDataService 无法获取设备健康数据管理器: " + deviceEid);
        }
    }
}
