/*
 * Makes sure one WorkManager instance exists for the app and hands it out. getWorkManager and
 * clearAllWork both go through initializeWorkManager, which first looks for an instance created
 * elsewhere and otherwise builds and installs its own configuration. The static isInitialized flag
 * is shared by these paths, so the probe and setup run only until one of them succeeds.
 * isWorkManagerInitialized probes without reading or setting that flag.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * WorkManager配置和管理工具类
 * 用于WorkManager的初始化和配置
 */
public class WorkManagerConfig {
    
    private static final String TAG = "WorkManagerConfig";

    /**
     * Set once an instance has been found or installed and never reset, so later initialize calls
     * return at once.
     */
    private static boolean isInitialized;
    
    /**
     * 检查WorkManager是否已经初始化
     */
    public static boolean isWorkManagerInitialized(Context context) {
        try {
            // An IllegalStateException from getInstance is read as "no instance yet"; any other
            // exception reaches the caller.
            WorkManager.getInstance(context.getApplicationContext());
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
    
    /**
     * 安全地获取WorkManager实例
     * 如果WorkManager未初始化，会先进行初始化
     */
    public static WorkManager getWorkManager(Context context) {
        // 确保WorkManager已初始化
        if (!isInitialized) {
            initializeWorkManager(context);
        }
        
        try {
            return WorkManager.getInstance(context.getApplicationContext());
        } catch (IllegalStateException e) {
            LogUtil.e(TAG + ": Failed to get WorkManager instance: " + e.getMessage());
            // 重新初始化并重试
            initializeWorkManager(context);
            // Unlike the first attempt, this call is not inside a try, so an IllegalStateException
            // here reaches the caller.
            return WorkManager.getInstance(context.getApplicationContext());
        }
    }
    
    /**
     * 手动初始化WorkManager
     * 若系统已完成初始化则只记录状态
     */
    public static void initializeWorkManager(Context context) {
        if (isInitialized) {
            LogUtil.d(TAG + ": WorkManager already initialized");
            return;
        }
        try {
            Context appContext = context.getApplicationContext();
            try {
                // Probe first, because WorkManager.initialize throws when an instance already
                // exists; an existing instance is adopted instead.
                WorkManager.getInstance(appContext);
                LogUtil.d(TAG + ": WorkManager already initialized by system");
                isInitialized = true;
                return;
            } catch (IllegalStateException e) {
                LogUtil.d(TAG + ": WorkManager not initialized, initializing now");
            }
            
            // Job IDs that WorkManager gives to JobScheduler are kept within 1000 to 2000. Later
            // setter calls on the builder override earlier ones, so on Android 12+ the INFO level
            // set here is replaced by WARN.
            Configuration.Builder builder = new Configuration.Builder()
                    // 设置日志级别
                    .setMinimumLoggingLevel(Log.INFO)
                    // 设置默认进程名
                    .setDefaultProcessName(appContext.getPackageName())
                    // 设置作业调度器作业ID范围
                    .setJobSchedulerJobIdRange(1000, 2000);
            
            // 针对Android 12+的配置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 仅输出警告及以上级别日志
                builder.setMinimumLoggingLevel(Log.WARN);
                
                LogUtil.d(TAG + ": Applied Android 12+ specific WorkManager configuration");
            }
            
            // 初始化WorkManager
            WorkManager.initialize(appContext, builder.build());
            isInitialized = true;
            
            LogUtil.d(TAG + ": WorkManager initialized successfully");
            
        } catch (Exception e) {
            // Failures are only logged; isInitialized stays false, so the next call tries again.
            LogUtil.e(TAG + ": Failed to initialize WorkManager: " + e.getMessage());
        }
    }
    
    /**
     * 清理所有WorkManager任务
     * 用于在需要时清理积压的任务
     */
    public static void clearAllWork(Context context) {
        try {
            // Going through getWorkManager means cancelling also triggers initialization if
            // nothing has done it yet; errors are logged, not thrown.
            WorkManager workManager = getWorkManager(context);
            workManager.cancelAllWork();
            LogUtil.d(TAG + ": All WorkManager tasks cancelled");
        } catch (Exception e) {
            LogUtil.e(TAG + ": Failed to clear all work: " + e.getMessage());
        }
    }
}
