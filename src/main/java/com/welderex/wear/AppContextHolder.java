/*
 * Keeps one process-wide application Context; init ignores null, and getAppContext returns null
 * until init has run.
 */
package com.welderex.wear;

import android.content.Context;

public class AppContextHolder {
    private static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
