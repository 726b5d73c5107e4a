/*
 * Per-device cache and request gate for health snapshot data fetched from a cloud API.
 * requestHealthData first checks that the request belongs to this device. Under the lock, it then
 * rejects overlapping calls and limits network fetches to one per minute, answering from a
 * 30-second cache when it can. Otherwise it records a pending request id and calls fetchHealthData
 * outside the lock. The asynchronous result goes through handleHealthResponse, which discards
 * responses that are stale or empty, fills both the timed cache and the day-stamped emotion cache,
 * and clears the in-flight flag.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 单个设备的健康数据管理器
 */
public class HealthDataManager {

    /**
     * Fixed device id. It prefixes every cache key and is compared with each request's eid.
     */
    private final String deviceEid;
    /**
     * Makes the check-then-act sequences across the maps and flags atomic, which the concurrent
     * maps alone would not.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Holds at most one entry, under the key deviceEid + "_health_v2". cacheTimes keeps that
     * entry's store time in milliseconds so it can expire after 30 seconds.
     */
    private final ConcurrentMap<String, String> healthCache = new ConcurrentHashMap<>();
    private final ConcurrentMap<String, Long> cacheTimes = new ConcurrentHashMap<>();
    /**
     * emotionCache holds the latest full response, and emotionDates holds the TimeUtil.getDay()
     * value from when it was stored. The pair counts only while that day string equals today's.
     */
    private final ConcurrentMap<String, String> emotionCache = new ConcurrentHashMap<>();
    private final ConcurrentMap<String, String> emotionDates = new ConcurrentHashMap<>();
    
    /**
     * Start time of the last fetch that was sent. The initial 0 makes the first request pass the
     * interval check.
     */
    private volatile long lastRequestTime = 0;
    /**
     * Set when a fetch starts and cleared only when its response is handled or clearAllCache runs.
     */
    private volatile boolean requesting = false;
    /**
     * Id of the in-flight fetch. A response carrying any other id is discarded.
     */
    private volatile String pendingRequestId = null;
    
    /**
     * Example: a fetch at t=0 caches data that expires at 30 s. A call at t=45 s is still
     * throttled and finds no cache, so its callback is not invoked.
     */
    private static final long REQUEST_INTERVAL_MS = 60 * 1000;
    private static final long CACHE_DURATION_MS = 30 * 1000;

    public HealthDataManager(String deviceEid) {
        this.deviceEid = deviceEid;
        LogUtil.d("DeviceHealthDataManager 创建设备健康数据管理器: " + deviceEid);
    }

    /**
     * 请求健康数据
     */
    public void requestHealthData(HealthRequest request, ResultCallback<String> callback) {
        // A null or invalid request returns without calling the callback.
        if (request == null || !request.isValid()) {
            LogUtil.e("DeviceHealthDataManager 无效的健康数据请求参数: " + deviceEid);
            return;
        }
        
        // A request whose eid belongs to another device is rejected, also without calling the
        // callback.
        if (!deviceEid.equals(request.getEid())) {
            LogUtil.e("DeviceHealthDataManager 设备 EID 不匹配: manager=" + deviceEid + ", request=" + request.getEid());
            return;
        }
        
        lock.lock();
        try {
            // While a fetch is in flight, further calls return without a callback, even if cached
            // data exists.
            if (requesting) {
                LogUtil.d("DeviceHealthDataManager 设备正在请求健康数据中，跳过重复请求: " + deviceEid);
                return;
            }
            
            long now = System.currentTimeMillis();
            if (now - lastRequestTime < REQUEST_INTERVAL_MS) {
                LogUtil.d("DeviceHealthDataManager 请求间隔未满1分钟，跳过请求: " + deviceEid);
                String cached = getCachedHealthData();
                if (cached != null && callback != null) {
                    callback.onCallBack(cached);
                }
                return;
            }
            
            // A same-day emotion entry skips the fetch only when the 30-second health cache is
            // also fresh. If that cache has expired, a new fetch is made.
            if (hasTodayEmotionCache()) {
                String cached = getCachedHealthData();
                if (cached != null) {
                    LogUtil.d("DeviceHealthDataManager 使用缓存的当天心情数据: " + deviceEid);
                    if (callback != null) {
                        callback.onCallBack(cached);
                    }
                    return;
                }
            }
            
            // These three fields are set under the lock so that a concurrent caller sees
            // requesting=true and is turned away. lastRequestTime marks when the fetch starts, not
            // when it finishes.
            requesting = true;
            lastRequestTime = now;
            pendingRequestId = request.getRequestId();
            
        } finally {
            lock.unlock();
        }
        
        // The network call runs outside the lock so the lock is not held while waiting. The result
        // returns through the lambda into onRequestResult.
        fetchHealthData(request, callback);
    }

    private void fetchHealthData(HealthRequest request, ResultCallback<String> callback) {
        LogUtil.d("DeviceHealthDataManager 开始请求健康数据: " + request);
        
        // A new client is built for each request with test mode off, and null is passed as the
        // last argument.
        new CloudApi2.Builder()
                .setTestMode(false)
                .build()
                .getHealthSnapInfoV2ByCloud(
                        request.getEid(),
                        request.getAppId(),
                        request.getToken(),
                        request.getLanguage(),
                        result -> onRequestResult(request, callback, result),
                        null
                );
    }

    private void onRequestResult(HealthRequest request, ResultCallback<String> callback, String result) {
        handleHealthResponse(request, result, callback);
    }

    private void handleHealthResponse(HealthRequest request, String result, ResultCallback<String> callback) {
        lock.lock();
        try {
            // A rejected response skips caching and the callback. The finally block still clears
            // requesting, so a later request past the interval can fetch again.
            if (!validateResponse(request, result)) {
                return;
            }
            
            cacheHealthData(result);
            LogUtil.i("DeviceHealthDataManager 健康数据请求成功: " + result);
            
            if (callback != null) {
                // The callback runs while the lock is held. Because the lock is reentrant, the
                // callback can call getCachedHealthData on the same thread.
                callback.onCallBack(result);
            }
            
        } finally {
            requesting = false;
            lock.unlock();
        }
    }

    private boolean validateResponse(HealthRequest request, String result) {
        // pendingRequestId is replaced on each new fetch and set to null by clearAllCache. A
        // response from an older request, or one arriving after a clear, therefore fails this
        // check.
        if (!request.getRequestId().equals(pendingRequestId)) {
            LogUtil.w("DeviceHealthDataManager 收到过期的健康数据响应: " + deviceEid + ", expected: " + pendingRequestId + ", actual: " + request.getRequestId());
            return false;
        }
        
        if (TextUtils.isEmpty(result)) {
            LogUtil.w("DeviceHealthDataManager 收到空的健康数据响应: " + deviceEid);
            return false;
        }
        
        return true;
    }

    private void cacheHealthData(String data) {
        String cacheKey = deviceEid + "_health_v2";
        healthCache.put(cacheKey, data);
        cacheTimes.put(cacheKey, System.currentTimeMillis());
        
        // The whole response is also stored as today's emotion, stamped with today's day string.
        cacheTodayEmotion(data);
    }

    /**
     * Besides answering, this clears a pair stamped with another day. A stored empty string counts
     * as no entry.
     */
    private boolean hasTodayEmotionCache() {
        String keyEmotion = deviceEid + "_today_emotion";
        String keyDate = deviceEid + "_today_emotion_date";
        
        String cachedDate = emotionDates.get(keyDate);
        String todayDate = TimeUtil.getDay();
        
        if (todayDate.equals(cachedDate)) {
            String emotion = emotionCache.get(keyEmotion);
            return !TextUtils.isEmpty(emotion);
        } else {
            emotionCache.remove(keyEmotion);
            emotionDates.remove(keyDate);
            return false;
        }
    }

    private void cacheTodayEmotion(String healthData) {
        String keyEmotion = deviceEid + "_today_emotion";
        String keyDate = deviceEid + "_today_emotion_date";
        
        emotionCache.put(keyEmotion, healthData);
        emotionDates.put(keyDate, TimeUtil.getDay());
    }

    /**
     * Expiry example: data stored at t=1000 ms and read at t=31000 ms has age 30000, which is >=
     * 30000, so it is removed and null is returned.
     */
    public String getCachedHealthData() {
        lock.lock();
        try {
            String cacheKey = deviceEid + "_health_v2";
            String cachedData = healthCache.get(cacheKey);
            Long cacheTime = cacheTimes.get(cacheKey);
            
            if (cachedData == null || cacheTime == null) {
                return null;
            }
            
            long age = System.currentTimeMillis() - cacheTime;
            if (age >= CACHE_DURATION_MS) {
                healthCache.remove(cacheKey);
                cacheTimes.remove(cacheKey);
                LogUtil.d("DeviceHealthDataManager 健康数据缓存已过期，已清理: " + deviceEid);
                return null;
            }
            
            LogUtil.d("DeviceHealthDataManager 获取缓存健康数据成功: " + deviceEid + ", 数据长度: " + cachedData.length());
            return cachedData;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns null when there is no entry, when the stored day is not today (the stale pair is
     * then removed), or when the stored value is empty.
     */
    public String getTodayEmotion() {
        lock.lock();
        try {
            String keyEmotion = deviceEid + "_today_emotion";
            String keyDate = deviceEid + "_today_emotion_date";
            String cachedDate = emotionDates.get(keyDate);
            String todayDate = TimeUtil.getDay();
            
            if (!todayDate.equals(cachedDate)) {
                if (cachedDate != null) {
                    emotionCache.remove(keyEmotion);
                    emotionDates.remove(keyDate);
                }
                return null;
            }
            
            String emotion = emotionCache.get(keyEmotion);
            return TextUtils.isEmpty(emotion) ? null : emotion;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Called periodically by the factory's cleanup thread. It evicts by the same age and day rules
     * the readers apply lazily.
     */
    public void cleanupExpiredCache() {
        lock.lock();
        try {
            String cacheKey = deviceEid + "_health_v2";
            Long cacheTime = cacheTimes.get(cacheKey);
            if (cacheTime != null) {
                long age = System.currentTimeMillis() - cacheTime;
                if (age >= CACHE_DURATION_MS) {
                    healthCache.remove(cacheKey);
                    cacheTimes.remove(cacheKey);
                }
            }
            
            String keyDate = deviceEid + "_today_emotion_date";
            String cachedDate = emotionDates.get(keyDate);
            String todayDate = TimeUtil.getDay();
            if (cachedDate != null && !todayDate.equals(cachedDate)) {
                String keyEmotion = deviceEid + "_today_emotion";
                emotionCache.remove(keyEmotion);
                emotionDates.remove(keyDate);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Also resets the throttle and in-flight state, so the next requestHealthData fetches
     * immediately. A response still outstanding will then fail the request-id check.
     */
    public void clearAllCache() {
        lock.lock();
        try {
            healthCache.clear();
            cacheTimes.clear();
            emotionCache.clear();
            emotionDates.clear();
            lastRequestTime = 0;
            requesting = false;
            pendingRequestId = null;
            LogUtil.d("DeviceHealthDataManager 清理所有缓存: " + deviceEid);
        } finally {
            lock.unlock();
        }
    }
}
