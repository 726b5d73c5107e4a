/*
 * Sends heartbeats through NetService using a chain of one-time WorkManager jobs that reschedule
 * themselves. startHeartbeat cancels the chain and enqueues the first run after defaultInterval.
 * Each doWork checks privacy consent, login, a focus watch and NetService, calls heartAlarm, then
 * enqueues its own successor. All requests use the unique name heartbeat_work with REPLACE, so a
 * newer request supersedes a pending one. The next delay is 270 s when the WebSocket is ready and
 * defaultInterval otherwise, and triggerHeartbeat slots a 5 s run into the same chain.
 */
package com.evdevan.xun.worker;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WorkManagerConfig;

import java.util.concurrent.TimeUnit;

public class HeartbeatWorker extends Worker {
    // 安卓12以上设备使用120秒作为默认间隔
    private static final long defaultInterval = Build.VERSION.SDK_INT >= 31 ? 120 : 20;

    public HeartbeatWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * 计算下次心跳间隔
     */
    private long determineInterval(NetService netService) {
        // Checks run in order: the immediate flag (5 s) first, then socket readiness. An exception
        // from NetService falls back to defaultInterval. For example, on API 33 a ready socket
        // gives 270 and a socket that is not ready gives 120.
        try {
            // 检查是否需要立即发送心跳
            if (isImmediateHeartbeat(netService)) {
                LogUtil.d("HeartbeatWorker: Using immediate heartbeat interval: 5s");
                return 5;
            }
            
            // 获取WebSocket状态
            boolean wsReady = netService.isWebsocketReady();
            
            // 如果WebSocket未准备好，使用默认间隔
            if (!wsReady) {
                LogUtil.d("HeartbeatWorker: WebSocket not connected, using default interval: " + defaultInterval + "s");
                return defaultInterval;
            }
            
            // 正常心跳间隔
            LogUtil.d("HeartbeatWorker: Using normal heartbeat interval: 270s");
            return 270;
        } catch (Exception e) {
            LogUtil.e("HeartbeatWorker: Error determining heartbeat interval: " + e.getMessage());
            return defaultInterval;
        }
    }

    /**
     * 判断是否需要立即心跳
     */
    private boolean isImmediateHeartbeat(NetService netService) {
        return false; // 默认不立即心跳
    }

    /**
     * 调度下一次心跳
     */
    private static void scheduleHeartbeat(Context context, long delaySeconds) {
        enqueueHeartbeat(context, delaySeconds, false);
    }

    /**
     * 提交心跳任务，必要时允许立即执行
     */
    private static void enqueueHeartbeat(Context context, long delaySeconds, boolean requestImmediate) {
        try {
            // Network is required only from API 31. On older versions the request has no
            // constraints and may run while offline.
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            }
            Constraints constraints = constraintsBuilder.build();

            // setInitialDelay counts from enqueue time, so delaySeconds is measured from this call
            // and not from the previous heartbeat.
            OneTimeWorkRequest.Builder requestBuilder = (OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(HeartbeatWorker.class)
                    .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                    .setConstraints(constraints);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Backoff applies only when a run returns retry. LINEAR with 30 s waits 30, 60, 90
                // s and so on for successive attempts.
                requestBuilder.setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        30,
                        TimeUnit.SECONDS
                );
            }

            OneTimeWorkRequest heartbeatWork = requestBuilder.build();

            // REPLACE cancels any pending or running heartbeat_work and enqueues this request, so
            // only one heartbeat request stays queued under this name.
            ExistingWorkPolicy policy = ExistingWorkPolicy.REPLACE;
            WorkManagerConfig.getWorkManager(context)
                    .enqueueUniqueWork("heartbeat_work", policy, heartbeatWork);

            LogUtil.d("HeartbeatWorker: Scheduled next heartbeat in " + delaySeconds + "s, policy=" + policy);
        } catch (Exception e) {
            LogUtil.e("HeartbeatWorker: Failed to schedule next heartbeat: " + e.getMessage());
            // 尝试使用更简单的方式重新调度
            try {
                // The fallback drops constraints and backoff and calls WorkManager.getInstance
                // directly. It keeps the same unique name and REPLACE policy, so it still
                // supersedes a pending heartbeat.
                OneTimeWorkRequest heartbeatWork = new OneTimeWorkRequest.Builder(HeartbeatWorker.class)
                        .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                        .build();
                ExistingWorkPolicy policy = ExistingWorkPolicy.REPLACE;
                WorkManager.getInstance(context).enqueueUniqueWork("heartbeat_work", policy, heartbeatWork);
                LogUtil.d("HeartbeatWorker: Fallback heartbeat scheduled");
            } catch (Exception ex) {
                LogUtil.e("HeartbeatWorker: Fallback scheduling also failed: " + ex.getMessage());
            }
        }
    }

    /**
     * 启动心跳检测
     */
    public static void startHeartbeat(Context context) {
        try {
            // Cancelling first clears any pending heartbeat before a new one is enqueued with
            // defaultInterval as its delay.
            stopHeartbeat(context);
            long intervalSeconds = defaultInterval;
            scheduleHeartbeat(context, intervalSeconds);
            LogUtil.d("HeartbeatWorker: Started periodic heartbeat, default interval: " + intervalSeconds + "s");
        } catch (Exception e) {
            LogUtil.e("HeartbeatWorker: Failed to start periodic heartbeat: " + e.getMessage());
        }
    }

    /**
     * 停止心跳检测
     */
    public static void stopHeartbeat(Context context) {
        try {
            // Cancels by unique name, which stops whichever run is pending, whether
            // startHeartbeat, triggerHeartbeat or a worker's own rescheduling queued it.
            WorkManager.getInstance(context).cancelUniqueWork("heartbeat_work");
            LogUtil.d("HeartbeatWorker: Stopped periodic heartbeat");
        } catch (Exception e) {
            LogUtil.e("HeartbeatWorker: Failed to stop periodic heartbeat: " + e.getMessage());
        }
    }

    /**
     * 触发立即心跳
     */
    public static void triggerHeartbeat(Context context) {
        try {
            // Because enqueueHeartbeat uses REPLACE, this 5 s request supersedes a pending
            // heartbeat with a longer delay. When it runs, the chain continues with whatever
            // interval that run chooses.
            enqueueHeartbeat(context, 5, true); // 5秒后执行，用于立即响应
            LogUtil.d("HeartbeatWorker: Triggered immediate heartbeat");
        } catch (Exception e) {
            LogUtil.e("HeartbeatWorker: Failed to trigger immediate heartbeat: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            LogUtil.d("HeartbeatWorker: Starting heartbeat check");
            
            // 获取应用实例
                BralalorApp applicationContext = (BralalorApp) getApplicationContext();
                if (applicationContext == null) {
                    LogUtil.e("HeartbeatWorker: BralalorApp is null");
                    return Result.failure();
                }
                // Only the value 1 counts as consent. Returning here without scheduling ends the
                // chain, and heartbeats resume only when startHeartbeat or triggerHeartbeat
                // enqueues again.
                if(applicationContext.getIntValue("share_pref_privacy_agree", 0) != 1) {
                    LogUtil.d("HeartbeatWorker: Privacy policy not agreed, skipping heartbeat");
                    return Result.success();
                }

                // 检查是否已登录
                boolean isLogin = applicationContext.isAutoLogin();
            if (!isLogin) {
                LogUtil.d("HeartbeatWorker: User not logged in, skipping heartbeat");
                    // A logged-out user still gets a reschedule, at the long 270 s delay, so the
                    // chain keeps polling until login.
                    scheduleHeartbeat(getApplicationContext(), 270);
                    return Result.success();
            }

            // 检查是否有手表绑定
            boolean hasWatch = applicationContext.getCurUser() != null && 
                             applicationContext.getCurUser().getFocusWatch() != null;
            // A watch counts as bound only when getCurUser is non-null and its getFocusWatch is
            // non-null. A bound watch is required before any heartbeat is sent.
            if (!hasWatch) {
                LogUtil.d("HeartbeatWorker: No watch bound, skipping heartbeat");
                scheduleHeartbeat(getApplicationContext(), 270);
                return Result.success();
            }

            // 获取网络服务
            NetService netService = applicationContext.getNetService();
            // A missing NetService reschedules at the shorter defaultInterval instead of 270 s, so
            // the next check comes sooner.
            if (netService == null) {
                LogUtil.e("HeartbeatWorker: NetService is null");
                scheduleHeartbeat(getApplicationContext(), defaultInterval);
                return Result.success();
            }

                // 执行心跳
                try {
                    LogUtil.d("HeartbeatWorker: Executing heartbeat alarm");
                    // The next delay is computed only after heartAlarm returns. If heartAlarm
                    // throws, the catch below schedules defaultInterval instead.
                    netService.heartAlarm();
                    
                    // 计算下次心跳时间
                    long intervalSeconds = determineInterval(netService);
                    scheduleHeartbeat(getApplicationContext(), intervalSeconds);
                } catch (Exception e) {
                    LogUtil.e("HeartbeatWorker: Error executing heartbeat alarm: " + e.getMessage());
                    scheduleHeartbeat(getApplicationContext(), defaultInterval);
                }

            LogUtil.d("HeartbeatWorker: Heartbeat check completed successfully");
            return Result.success();
        } catch (Exception e) {
            LogUtil.e("HeartbeatWorker: Error in heartbeat worker: " + e.getMessage());
            // 发生异常时，尝试重新调度，确保机制持续运行
            try {
                // Errors still return success, so the chain continues through this explicit
                // reschedule at defaultInterval and not through a WorkManager retry.
                scheduleHeartbeat(getApplicationContext(), defaultInterval);
            } catch (Exception ex) {
                LogUtil.e("HeartbeatWorker: Failed to schedule next heartbeat after error: " + ex.getMessage());
            }
            return Result.success();
        }
    }
}
