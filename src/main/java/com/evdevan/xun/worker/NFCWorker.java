/*
 * Runs a one-off job that calls resetState on the application's NetService, but only when privacy
 * consent is recorded as 1. It never schedules follow-up work. With no try block, any exception
 * reaches WorkManager, which marks the run as failed.
 */
package com.evdevan.xun.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.LogUtil;

public class NFCWorker extends Worker {

    public NFCWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // 检查隐私协议状态
        BralalorApp app = (BralalorApp) getApplicationContext();
        // The cast assumes the application object is a BralalorApp. A missing preference reads as
        // 0, which skips the reset.
        if(app.getIntValue("share_pref_privacy_agree", 0) != 1) {
            LogUtil.i("NFCWorker",": 用户未同意隐私政策，停止队列循环");
            return Result.success();
        }

        // 获取NetService实例并重置状态
        NetService netService = app.getNetService();
        if(netService != null) {
            netService.resetState();
            LogUtil.i("NFCWorker",": 队列循环检查完成");
        } else {
            LogUtil.i("NFCWorker",": NetService为空，无法执行队列循环");
        }
        
        return Result.success();
    }
}
