package com.welderex.wear;

import com.evdevan.xun.BralalorApp;

/**
 * Base of the app's statistics: the app (preferences, current user), the local event store, and
 * the uploader that sends events to the statistics service (made on the first upload, for the
 * current user and session).
 */
public abstract class BaseStatistics {
    protected final BralalorApp userManager;
    protected final AppEventStore eventStore;
    protected EventUploader eventUploader;

    protected BaseStatistics(BralalorApp app) {
        this.userManager = app;
        this.eventStore = AppEventStore.getInstance(app);
    }

    /** The statistics service's upload address. */
    protected String getUploadUrl() {
        return NetConfig.getServiceUrl(userManager, "stats") + "/upload";
    }

    /** Makes the uploader ready for this user (eid) and session (ticket) before an upload. */
    protected void prepareUpload(String eid, String ticket) {
        eventUploader = EventUploader.getInstance(userManager, getUploadUrl(), ticket, eid);
        eventUploader.restartExecutor();
    }
}
