/*
 * Process-wide singleton that uploads stored event logs through EventUploader2, passing a batch
 * size of 50. A main-looper runnable, once posted, re-posts itself every 30 seconds. An
 * AtomicBoolean allows one stored-events upload at a time and is cleared on either callback
 * outcome. The periodic runnable reads the key and userId fields each time it runs, so a userId
 * updated by getInstance takes effect on the next round.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventUploader {
    private static volatile EventUploader instance;
    private Context context;
    private String appId;
    private AppEventStore eventDatabase;
    private EventUploader2 eventUploader;
    private ExecutorService executor;
    private AtomicBoolean uploading = new AtomicBoolean(false);
    private Handler handler;
    private int batchSize = 50;
    private long uploadIntervalMs = 30000; // 30秒上传一次
    private String key;
    public String userId;

    private Runnable uploadRunnable;

    private EventUploader(Context context, String appId, String key, String userId) {
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.eventDatabase = AppEventStore.getInstance(this.context);
        this.eventUploader = new EventUploader2(this.context, this.appId);
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
        this.key = key;
        this.userId = userId;
        createUploadRunnable();
    }

    /**
     * Only the first call builds the instance. Later calls ignore context, appId and key and only
     * replace userId.
     */
    public static EventUploader getInstance(Context context, String appId, String key, String userId) {
        if (instance == null) {
            synchronized (EventUploader.class) {
                if (instance == null) {
                    instance = new EventUploader(context, appId, key, userId);
                }
            }
        } else {
            instance.userId = userId;
        }
        return instance;
    }

    private void createUploadRunnable() {
        uploadRunnable = new Runnable() {
            @Override
            public void run() {
                // An upload already in progress skips this round, but the runnable re-posts itself
                // either way. The cycle therefore continues until stopPeriodicUpload removes it.
                if (!uploading.get()) {
                    uploadEvents(key, userId);
                }
                handler.postDelayed(this, uploadIntervalMs);
            }
        };
    }

    /**
     * A new executor is created only after the old one has been shut down. A running executor is
     * kept.
     */
    public void restartExecutor() {
        if (executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void shutdown() {
        stopPeriodicUpload();
        executor.shutdown();

    }

    /**
     * Removes pending posts of the runnable only. An upload already started still finishes and
     * clears the flag through its callback.
     */
    public void stopPeriodicUpload() {
        handler.removeCallbacks(uploadRunnable);
    }

    /**
     * Sends the given events directly and ignores the uploading flag, so it can run alongside a
     * stored-events upload.
     */
    public void upload(List<EventLog> events, String key, String userId, EventUploader2.UploadCallback callback) {
        eventUploader.uploadEventsFirstAttempt(events, key, userId, callback);
    }

    public void uploadEvents(String key, String userId) {
        if (uploading.get()) {
            return; // 防止在正在上传时重复上传
        }

        // The flag stays true until onSuccess or onFailure runs. If neither callback is ever
        // called, every later uploadEvents call returns early.
        uploading.set(true);
        eventUploader.uploadStoredEvents(key, userId, batchSize, new EventUploader2.UploadCallback() {
            @Override
            public void onSuccess(int uploadedCount) {
                new StringBuilder().append("Successfully uploaded ").append(uploadedCount).append(" events");
                uploading.set(false);
            }

            @Override
            public void onFailure(Exception e) {
                uploading.set(false);
            }
        });
    }
}
