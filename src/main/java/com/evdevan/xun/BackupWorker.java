package com.evdevan.xun;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evdevan.xun.utils.LogUtil;

public class BackupWorker extends Worker {
    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Assumes the application object is an BralalorApp; any other application class makes this
        // cast throw ClassCastException.
        BralalorApp app = (BralalorApp)getApplicationContext();
        LogUtil.e("BackupWorker.doWork ");
        app.startNetStervice();
        // Reports success even if the service did not start, so WorkManager never retries this
        // work.
        return Result.success();
    }
}
