/*
 * Holds one shared single-thread scheduled executor for video work, created when the class loads.
 */
package com.welderex.wear;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class VideoExecutorHolder {

   public static final ScheduledThreadPoolExecutor videoExecutor = new ScheduledThreadPoolExecutor(1);

    static {
        videoExecutor.setKeepAliveTime(30L, TimeUnit.SECONDS);
        // Rejected tasks go to a handler named "video".
        videoExecutor.setRejectedExecutionHandler(new NamedRejectHandler("video"));
    }
}
