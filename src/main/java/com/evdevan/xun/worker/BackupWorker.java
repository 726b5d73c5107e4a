/*
 * Starts NetService from a WorkManager job. On Android 8.0 and later it uses
 * startForegroundService, and before that startService. A process-wide AtomicBoolean lets only one
 * doWork run at a time, and overlapping runs return success at once. Failures inside
 * startNetService are logged and swallowed, so a run reports success even when the service did not
 * start.
 */
package com.evdevan.xun.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class BackupWorker extends Worker {
    // 添加静态变量来跟踪执行状态
    private static final AtomicBoolean executing = new AtomicBoolean(false);

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * 直接启动网络服务
     */
    private void startNetService() {
        try {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, NetService.class);

            // From API 26 a service started this way must promote itself with startForeground
            // shortly after it starts, or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                LogUtil.d("BackupWorker: Started NetService directly via startForegroundService");
            } else {
                context.startService(intent);
                LogUtil.d("BackupWorker: Started NetService directly via startService");
            }
        } catch (Exception e) {
            LogUtil.e("BackupWorker: Failed to start NetService directly: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        // 防止并发执行
        if (!executing.compareAndSet(false, true)) {
            LogUtil.d("BackupWorker: BackupWorker already executing, skipping duplicate execution");
            // This return comes before the try, so this path never reaches the finally and never
            // clears the flag that the running call owns.
            return Result.success();
        }

        try {
            LogUtil.d("BackupWorker: 开始执行BackupWorker");

            // 直接启动网络服务，不检查状态
            startNetService();

            LogUtil.d("BackupWorker: BackupWorker执行完成");
            return Result.success();
        } catch (Exception e) {
            LogUtil.e("BackupWorker: BackupWorker执行异常: " + e.getMessage());
            return Result.failure();
        } finally {
            // 确保标志位被重置
            executing.set(false);
        }
    }
}
