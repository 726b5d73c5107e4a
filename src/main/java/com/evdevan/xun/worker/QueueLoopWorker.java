/*
 * Runs NetService.runQueueLoop about every 30 seconds through a chain of one-time WorkManager jobs
 * under the unique name queue_loop_work. startQueueLoop enqueues the first run, and each doWork
 * checks privacy consent, runs the loop and then enqueues its successor. stopQueueLoop cancels the
 * chain by name. REPLACE keeps a single pending request under that name, so calling startQueueLoop
 * again restarts the 30 s countdown.
 */
package com.evdevan.xun.worker;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WorkManagerConfig;

import java.util.concurrent.TimeUnit;

public class QueueLoopWorker extends Worker {

    public QueueLoopWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * 调度下一次队列循环
     */
    private static void scheduleNextLoop(Context context) {
        try {
            // Empty constraints mean the run waits only for its delay, with no network or charging
            // requirement.
            Constraints constraints = new Constraints.Builder().build();
            // The 30 s delay counts from this call, which happens after runQueueLoop finishes. So
            // the gap between loop starts is 30 s plus the time the loop itself takes.
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(QueueLoopWorker.class)
                .setInitialDelay(30, TimeUnit.SECONDS)
                .setConstraints(constraints);

            // Backoff takes effect only for runs that return retry. LINEAR at 30 s gives waits of
            // 30, 60, 90 s for successive attempts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBuilder.setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    30,
                    TimeUnit.SECONDS
                );
            }

            OneTimeWorkRequest loopWork = requestBuilder.build();
            WorkManagerConfig.getWorkManager(context)
                .enqueueUniqueWork("queue_loop_work", ExistingWorkPolicy.REPLACE, loopWork);
            LogUtil.i("QueueLoopWorker",": 调度下一次队列循环，间隔: 30s, policy=REPLACE");
        } catch (Exception e) {
            LogUtil.e("QueueLoopWorker: 调度下一次队列循环失败: " + e.getMessage());
            // 备用策略
            try {
                // The fallback has no constraints or backoff and goes through
                // WorkManager.getInstance, still under the same unique name and REPLACE policy.
                OneTimeWorkRequest loopWork = new OneTimeWorkRequest.Builder(QueueLoopWorker.class)
                    .setInitialDelay(30, TimeUnit.SECONDS)
                    .build();
                WorkManager.getInstance(context).enqueueUniqueWork("queue_loop_work", ExistingWorkPolicy.REPLACE, loopWork);
                LogUtil.d("QueueLoopWorker: Fallback队列循环已调度");
            } catch (Exception e2) {
                LogUtil.e("QueueLoopWorker: Fallback调度也失败了: " + e2.getMessage());
            }
        }
    }

    /**
     * 启动队列循环检查
     */
    public static void startQueueLoop(Context context) {
        try {
            // 创建一次性任务请求，设置30秒延迟
            Constraints constraints = new Constraints.Builder()
                .build();

            // Builds the same request as scheduleNextLoop, but a failure here is only logged and
            // nothing is enqueued as a fallback.
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(QueueLoopWorker.class)
                .setInitialDelay(30, TimeUnit.SECONDS)
                .setConstraints(constraints);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBuilder.setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    30,
                    TimeUnit.SECONDS
                );
            }

            OneTimeWorkRequest loopWork = requestBuilder.build();

            // 使用 REPLACE 策略，确保只有一个队列循环任务在运行
            WorkManagerConfig.getWorkManager(context)
                .enqueueUniqueWork("queue_loop_work", ExistingWorkPolicy.REPLACE, loopWork);
            
            LogUtil.i("QueueLoopWorker",": 队列循环检查已启动，间隔: 30秒，使用增强策略");
        } catch (Exception e) {
            LogUtil.e("QueueLoopWorker",": 启动队列循环检查失败: " + e.getMessage());
        }
    }

    /**
     * 停止队列循环检查
     */
    public static void stopQueueLoop(Context context) {
        try {
            LogUtil.i("QueueLoopWorker",": 停止队列循环检查");
            // Cancelling by unique name stops the pending request, so no more runs are chained
            // until startQueueLoop is called again.
            WorkManager.getInstance(context).cancelUniqueWork("queue_loop_work");
        } catch (Exception e) {
            LogUtil.e("QueueLoopWorker",": 停止队列循环检查失败: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // 检查隐私协议状态
            BralalorApp app = (BralalorApp) getApplicationContext();
            int privacyAgree = app.getIntValue("share_pref_privacy_agree", 0);
            // Only the value 1 counts as consent. The default 0 or any other value skips both the
            // loop and the reschedule, which ends the chain.
            if (privacyAgree != 1) {
                LogUtil.i("QueueLoopWorker",": 用户未同意隐私政策，停止队列循环");
                return Result.success();
            }

            // 获取NetService实例并执行队列循环
            NetService netService = app.getNetService();
            // A null NetService skips the loop but still falls through to scheduleNextLoop, so the
            // chain keeps checking every 30 s.
            if (netService != null) {
                netService.runQueueLoop();
                LogUtil.i("QueueLoopWorker",": 队列循环检查完成");
            } else {
                LogUtil.i("QueueLoopWorker",": NetService为空，无法执行队列循环");
            }

            // 调度下一次循环
            scheduleNextLoop(getApplicationContext());
            
            return Result.success();
        } catch (Exception e) {
            LogUtil.e("QueueLoopWorker",": 队列循环执行异常: " + e.getMessage());
            // 发生异常时，尝试重新调度，确保机制持续运行
            try {
                // Success is returned even after an error, so WorkManager does not retry this run.
                // The loop continues only through this reschedule.
                scheduleNextLoop(getApplicationContext());
            } catch (Exception ex) {
                LogUtil.e("QueueLoopWorker",": 调度下次队列循环失败: " + ex.getMessage());
            }
            return Result.success();
        }
    }
}
