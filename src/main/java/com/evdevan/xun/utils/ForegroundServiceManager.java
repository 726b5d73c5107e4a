/*
 * Keeps the app's NetService running in the foreground, along with the WorkManager heartbeat and
 * queue-loop workers. checkAndStartForegroundService chooses among starting a new service,
 * promoting an existing one and doing nothing. A new start first passes
 * shouldStartForegroundService, which checks privacy consent, login, a bound watch and a user eid.
 * From Android 12 the start goes through a unique WorkManager job, and below that through
 * startForegroundService or startService. Every public method catches its own exceptions, so
 * callers never see a throw.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.worker.BackupWorker;
import com.evdevan.xun.worker.QueueLoopWorker;
import com.evdevan.xun.worker.HeartbeatWorker;

import java.util.List;

public class ForegroundServiceManager {
    private static final String TAG = "ForegroundServiceManager";

    /**
     * 检查前台服务是否正常运行，如果没有则尝试启动
     * @param context 上下文
     * @param source 调用来源，用于日志记录
     */
    public static void checkAndStartForegroundService(Context context, String source) {
        // The context's application context must be a BralalorApp, or the cast throws and is only
        // logged. Only the null-service path goes through the start condition checks. An existing
        // service that is not in the foreground is promoted without them.
        try {
            BralalorApp app = (BralalorApp) context.getApplicationContext();
            NetService netService = app.getNetService();

            if (netService == null) {
                LogUtil.e("ForegroundServiceManager: NetService is null, starting new service. Reason: " + source);
                startForegroundService(context, source);
            } else if (!isServiceForeground(context, netService)) {
                LogUtil.e("ForegroundServiceManager: NetService exists but not foreground, making it foreground. Reason: " + source);
                makeServiceForeground(netService, source);
            } else {
                LogUtil.e("ForegroundServiceManager: Service already running and foreground, no need to start. Reason: " + source);
            }
        } catch (Exception e) {
            LogUtil.e("ForegroundServiceManager: Error in checkAndStartForegroundService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 检查服务是否正在前台运行
     */
    private static boolean isServiceForeground(Context context, NetService netService) {
        // A service that is not logged in counts as not foreground, even if notifications are
        // showing.
        if (!netService.isLoggedIn()) {
            return false;
        }

        // 检查通知列表
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Any active notification from this app counts as foreground, whichever notification it
        // is. An empty list means not foreground.
        List<StatusBarNotification> activeNotifications = notificationManager.getActiveNotifications();

        // 如果有通知，说明可能在前台
        return !activeNotifications.isEmpty();
    }

    /**
     * 让现有的NetService进入前台模式
     */
    private static void makeServiceForeground(NetService netService, String source) {
        // Moves the running service to the foreground through FrontServiceUtils and starts the
        // heartbeat worker. Unlike startForegroundService, this path does not start the queue loop
        // worker. Errors are only logged.
        try {
            LogUtil.e("ForegroundServiceManager: Making existing NetService foreground. Reason: " + source);
            // 让现有服务进入前台模式
            FrontServiceUtils.startFrontServiceAndroidO(netService);
            
            // 确保心跳机制运行
            HeartbeatWorker.startHeartbeat(netService.getApplicationContext());
            LogUtil.e("ForegroundServiceManager: Started HeartbeatWorker for existing service");
        } catch (Exception e) {
            LogUtil.e("ForegroundServiceManager: Error making service foreground: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 检查是否应该启动前台服务（基于用户状态）
     */
    public static boolean shouldStartForegroundService(BralalorApp app) {
        // Every check must pass for a true result, and any exception returns false.
        // share_pref_privacy_agree is read only for the logs. The gate uses only the prompt flag
        // (must be 1) and the new-version agreement flag.
        try {
            // 检查隐私协议状态和用户登录状态
            int share_pref_privacy_agree = app.getIntValue("share_pref_privacy_agree", 0);
            boolean share_pref_privacy_new_version_agreed = app.getBoolValue("share_pref_privacy_new_version_agreed", false);
            int share_pref_privacy_prompt = app.getIntValue("share_pref_privacy_prompt", 0);
            
            app.sdcardLogNoEncrypt("ForegroundServiceManager shouldStartForegroundService: Privacy state check - Agree: " + share_pref_privacy_agree + 
                             ", NewVersionAgreed: " + share_pref_privacy_new_version_agreed + 
                             ", Prompt: " + share_pref_privacy_prompt);
            
            // 需要两个条件都满足：
            // 1. 新版本隐私协议同意 (share_pref_privacy_new_version_agreed == true) 
            // 2. 弹窗提示已显示 (share_pref_privacy_prompt == 1)
            if (share_pref_privacy_prompt != 1 || !share_pref_privacy_new_version_agreed) {
                LogUtil.e("ForegroundServiceManager: Privacy not agreed or new version not agreed (Agreed: " + share_pref_privacy_agree + 
                         ", NewVersionAgreed: " + share_pref_privacy_new_version_agreed + "), should not start service");
                app.sdcardLogNoEncrypt("ForegroundServiceManager shouldStartForegroundService: Privacy check failed - should not start service");
                return false;
            }
            
            // 检查用户是否已登录
            boolean isAutoLogin = app.isAutoLogin();
            if (!isAutoLogin) {
                LogUtil.e("ForegroundServiceManager: User not logged in (state:" + app.getLastLoginState() + 
                        ", loginId:" + (app.getLoginId() != null ? "exists" : "null") + 
                        ", token:" + (app.getToken() != null ? "exists" : "null") + "), should not start service");
                return false;
            }
            
            // 检查是否有绑定的手表，如果没有绑定则不启动
            boolean hasBondWatch = (app.getWatchList() != null && app.getWatchList().size() > 0);
            if (!hasBondWatch) {
                LogUtil.e("ForegroundServiceManager: No watch bound, should not start service");
                return false;
            }
            
            // 检查用户信息是否完整，必须有有效的eid
            boolean hasValidUserData = false;
            // Needs a current user with a non-null, non-empty eid.
            if (app.getCurUser() != null && app.getCurUser().getEid() != null && !app.getCurUser().getEid().isEmpty()) {
                hasValidUserData = true;
            }
            
            if (!hasValidUserData) {
                LogUtil.e("ForegroundServiceManager: User data invalid, should not start service");
                return false;
            }
            
            LogUtil.e("ForegroundServiceManager: All conditions met (Privacy: " + share_pref_privacy_agree + 
                     ", NewVersionAgreed: " + share_pref_privacy_new_version_agreed + 
                     ", Login: " + isAutoLogin + ", Watch: " + hasBondWatch + ", UserData: " + hasValidUserData + "), should start service");
            
            return true;
        } catch (Exception e) {
            LogUtil.e("ForegroundServiceManager: Error checking service conditions: " + e.getMessage());
            return false; // 出错时不启动服务
        }
    }

    /**
     * 启动前台服务（带条件检查）
     */
    public static boolean startForegroundService(Context context, String source) {
        // Returns true when a start was requested or when a logged-in service is already running.
        // In the second case it returns early and does not restart the workers. Returns false when
        // the conditions fail or an exception is thrown.
        try {
            BralalorApp app = (BralalorApp) context.getApplicationContext();
            
            // 检查启动条件
            if (!shouldStartForegroundService(app)) {
                LogUtil.e("ForegroundServiceManager: Conditions not met, skip starting service. Reason: " + source);
                return false;
            }
            
            NetService netService = app.getNetService();
            if (netService != null && netService.isLoggedIn()) {
                LogUtil.e("ForegroundServiceManager: Service already running, skip starting. Reason: " + source);
                return true;
            }

            LogUtil.e("ForegroundServiceManager: Starting foreground service. Reason: " + source);
            
            Intent backIntent = new Intent(context, NetService.class);
            // Android 12 and up enqueue BackupWorker instead of starting the service directly, and
            // backIntent is not used on that path. A WorkManager failure is caught inside
            // startServiceViaWorkManager, so true is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ 使用 WorkManager
                startServiceViaWorkManager(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(backIntent);
            } else {
                context.startService(backIntent);
            }
            
            // 同时启动心跳机制
            HeartbeatWorker.startHeartbeat(context);
            // Heartbeat and queue loop are started on every path that reaches here, after the
            // start request.
            QueueLoopWorker.startQueueLoop(context);
            LogUtil.e("ForegroundServiceManager: Started HeartbeatWorker");
            
            return true;
        } catch (Exception e) {
            LogUtil.e("ForegroundServiceManager: Error starting foreground service: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过 WorkManager 启动服务（Android 12+）
     */
    private static void startServiceViaWorkManager(Context context) {
        // WorkManager.getInstance throws IllegalStateException when no instance exists yet. In
        // that case it is set up here with error-level logging, so the next getInstance call
        // works.
        try {
            OneTimeWorkRequest backupWork = new OneTimeWorkRequest.Builder(BackupWorker.class)
                    .addTag("BACKUP_WORKER_TAG")
                    .build();
            
            // 确保WorkManager已初始化
            Context appContext = context.getApplicationContext();
            try {
                WorkManager.getInstance(appContext);
            } catch (IllegalStateException e) {
                LogUtil.e("ForegroundServiceManager: WorkManager not initialized, initializing now: " + e.getMessage());
                // 延迟初始化WorkManager
                Configuration config = new Configuration.Builder()
                        .setMinimumLoggingLevel(Log.ERROR)
                        .build();
                WorkManager.initialize(appContext, config);
            }
            
            // The REPLACE policy under one unique name means repeated calls cancel any pending
            // BackupWorker and keep only the newest request.
            WorkManager.getInstance(appContext).enqueueUniqueWork(
                    "BACKUP_WORKER_UNIQUE", ExistingWorkPolicy.REPLACE, backupWork);
            LogUtil.e("ForegroundServiceManager: Enqueued unique WorkManager request");
        } catch (Exception e) {
            LogUtil.e("ForegroundServiceManager: Error starting service via WorkManager: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 停止前台服务
     */
    public static void stopForegroundService(Context context, String source) {
        // Stops the service and both workers without any condition checks, and is safe to call
        // when nothing is running as far as stopService goes. Errors are only logged.
        try {
            LogUtil.e("ForegroundServiceManager: Stopping foreground service. Reason: " + source);
            
            Intent backIntent = new Intent(context, NetService.class);
            context.stopService(backIntent);
            
            // 停止心跳机制
            HeartbeatWorker.stopHeartbeat(context);
            QueueLoopWorker.stopQueueLoop(context);
            LogUtil.e("ForegroundServiceManager: Stopped HeartbeatWorker");
            
        } catch (Exception e) {
            LogUtil.e("ForegroundServiceManager: Error stopping foreground service: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
