/*
 * Loads a fence file for the latest location. The first qualifying location update picks the file
 * path and posts a task on the handler. The task applies the file already on disk through the
 * subclass's applyFence, and then calls requestLoad once. isUserScoped picks per-user or shared
 * storage, and a user-scoped loader skips both the path and the request while the user id is empty
 * or "0". onFileReady applies a delivered file only when refresh is set.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;

import java.io.File;

public abstract class AbstractFenceLoader extends BaseFenceLoader {
    private final String fenceFileName = "fence.blds";
    /**
     * Latest location from onLocationUpdate; the task returns early while this is still null.
     */
    private volatile AmapLocation lastLocation;
    /**
     * Set before the first requestLoad, so later runs of the task issue no further request.
     */
    private volatile boolean loadRequested;
    /**
     * Set once a task has been posted, so later location updates only refresh lastLocation.
     */
    private volatile boolean loadScheduled;
    private File fenceFile;
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            Logger2.debug("FenceLoader", "run task" + AbstractFenceLoader.this.tag);
            try {
                if (AbstractFenceLoader.this.lastLocation == null) {
                    Logger2.warn("FenceLoader", "no first loc");
                    return;
                }

                // Applies the copy already on disk before a new one is requested.
                if (AbstractFenceLoader.this.needsReload()) {
                    AbstractFenceLoader.this.applyFence(AbstractFenceLoader.this.fenceFile, AbstractFenceLoader.this.lastLocation);
                }

                AbstractFenceLoader.this.startDownload();
            } catch (Exception e) {
                Logger2.error("FenceLoader", e);
            }

        }
    };

    public abstract boolean isUserScoped();

    public abstract void applyFence(File file, AmapLocation loc);

    public AbstractFenceLoader(String cacheKeyPrefix, String cacheKey, InitResult initResult) {
        super(cacheKeyPrefix, cacheKey, initResult);
    }

    public AbstractFenceLoader(String cacheKeyPrefix, String cacheKey, int type, InitResult initResult) {
        super(cacheKeyPrefix, cacheKey, type, initResult);
    }

    private void startDownload() {
        if (this.isUserScoped() && (StringUtils2.isEmpty(AppConfig.getUserId()) || "0".equals(AppConfig.getUserId()))) {
            return;
        }

        if (this.loadRequested) {
            return;
        }

        this.loadRequested = true;
        this.requestLoad(this.isUserScoped() ? AppConfig.getUserId() : "", "fence.blds");
    }

    /**
     * The key is the user id followed by fence.blds when user-scoped, else fence.blds alone; the
     * result is true only when the file exists and that cached value is non-empty.
     */
    private boolean needsReload() {
        String cachedValue = this.readValue(this.isUserScoped() ? AppConfig.getUserId() + "fence.blds" : "fence.blds");
        boolean shouldReload = StringUtils2.isEmpty(cachedValue);
        return this.fenceFile != null && this.fenceFile.exists() && !shouldReload;
    }

    @Override
    public void onFileReady(File file, boolean refresh) {
        if (file == null) {
            return;
        }

        if (refresh) {
            this.applyFence(file, this.lastLocation);
        }

    }

    public synchronized void postLoadTask() {
        this.handler.cancel(this.loadTask);
        this.handler.post(this.loadTask);
    }

    public synchronized void onLocationUpdate(AmapLocation location) {
        this.lastLocation = location;
        if (!this.loadScheduled && !StringUtils2.isEmpty(this.getCacheKey())) {
            // Without a valid user id fenceFile keeps its previous value, so nothing is posted
            // while it is still null.
            if (this.isUserScoped()) {
                if (!StringUtils2.isEmpty(AppConfig.getUserId()) && !"0".equals(AppConfig.getUserId())) {
                    this.fenceFile = new File(this.dataDir + "/" + AppConfig.getUserId(), "fence.blds");
                }
            } else {
                this.fenceFile = new File(this.dataDir, "fence.blds");
            }

            if (this.fenceFile != null) {
                this.loadScheduled = true;
                this.postLoadTask();
            }
        }
    }
}
