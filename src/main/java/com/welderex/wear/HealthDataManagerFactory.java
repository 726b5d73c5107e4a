/*
 * Process-wide registry that holds one HealthDataManager per device eid, created on first use and
 * never removed. The private constructor starts a single daemon thread. Five minutes after
 * creation, and five minutes after each run ends, that thread asks every registered manager to
 * drop expired entries. clearDeviceCache empties one manager's state but keeps the manager
 * registered.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 设备健康数据管理器工厂类
 * 管理所有设备的健康数据管理器实例
 */
public class HealthDataManagerFactory {
    
    /**
     * A concurrent map lets getManager run on any thread while the cleanup thread iterates it.
     * That iteration does not fail on concurrent changes.
     */
    private final ConcurrentMap<String, HealthDataManager> managers = new ConcurrentHashMap<>();
    private final ScheduledExecutorService cleanupExecutor;
    private static volatile HealthDataManagerFactory instance;
    
    private HealthDataManagerFactory() {
        // 启动定时清理任务，每 5 分钟清理一次过期缓存
        cleanupExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "HealthDataCleanup");
            // The daemon flag keeps this cleanup thread from holding the JVM open.
            thread.setDaemon(true);
            return thread;
        });
        
        // With a fixed delay, each run starts five minutes after the previous one finishes, so
        // runs never overlap.
        cleanupExecutor.scheduleWithFixedDelay(
            this::cleanupExpiredCaches,
            5,  // 5 分钟后开始
            5,  // 每 5 分钟执行一次
            TimeUnit.MINUTES
        );
        
        LogUtil.d("HealthDataManagerFactory 健康数据管理器工厂初始化完成");
    }
    
    /**
     * 清理所有设备的过期缓存
     */
    private void cleanupExpiredCaches() {
        // An exception escaping a scheduled task cancels all its later runs, so the catch keeps
        // cleanup periodic.
        try {
            for (HealthDataManager manager : managers.values()) {
                manager.cleanupExpiredCache();
            }
        } catch (Exception e) {
            LogUtil.e("HealthDataManagerFactory 定时清理缓存时发生异常: " + e.getMessage());
        }
    }
    
    /**
     * 获取单例实例
     */
    public static HealthDataManagerFactory getInstance() {
        // Double-checked locking on a volatile field builds the factory only once, and with it
        // only one cleanup thread.
        if (instance == null) {
            synchronized (HealthDataManagerFactory.class) {
                if (instance == null) {
                    instance = new HealthDataManagerFactory();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取或创建设备的健康数据管理器
     * 
     * @param deviceEid 设备 EID
     * @return 对应的健康数据管理器
     */
    public HealthDataManager getManager(String deviceEid) {
        if (TextUtils.isEmpty(deviceEid)) {
            LogUtil.e("HealthDataManagerFactory 设备 EID 为空，无法获取管理器");
            return null;
        }
        // computeIfAbsent creates at most one manager per eid, so concurrent callers asking for
        // the same eid get the same instance.
        return managers.computeIfAbsent(deviceEid, this::createManager);
    }
    
    /**
     * 创建新的健康数据管理器
     */
    private HealthDataManager createManager(String deviceEid) {
        LogUtil.d("HealthDataManagerFactory 创建新的设备健康数据管理器: " + deviceEid);
        return new HealthDataManager(deviceEid);
    }
    
    /**
     * 清理指定设备的缓存
     * 注意：不会删除管理器，只清理缓存数据
     * 
     * @param deviceEid 设备 EID
     */
    public void clearDeviceCache(String deviceEid) {
        if (TextUtils.isEmpty(deviceEid)) return;
        HealthDataManager manager = managers.get(deviceEid);
        if (manager != null) {
            manager.clearAllCache();
            // 不 remove，保持管理器独立存活
            LogUtil.d("HealthDataManagerFactory 清理设备缓存: " + deviceEid);
        }
    }
}
