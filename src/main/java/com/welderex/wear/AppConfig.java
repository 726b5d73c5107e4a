package com.welderex.wear;

import android.os.Build;

/**
 * The library's run settings: whether it logs for debugging and the platform level it runs on.
 */
public class AppConfig {
    public static final boolean DEBUG = BuildConfig.DEBUG;

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
