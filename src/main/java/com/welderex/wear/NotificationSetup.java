package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.NotificationHelper;

/**
 * Registers the app's notification channels once, before the first notification is built on
 * them.
 */
public class NotificationSetup {

    private static boolean prepared;

    public static synchronized void prepare() {
        if (prepared) {
            return;
        }
        BralalorApp app = BralalorApp.getInstance();
        if (app != null) {
            NotificationHelper.getInstance(app).init();
            prepared = true;
        }
    }
}
