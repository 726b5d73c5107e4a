package com.welderex.wear;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version name and the screen's width in pixels, read once from the application
 * context.
 */
public class ScreenHelper {
    private static volatile ScreenHelper instance;
    private final Context context;

    private ScreenHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenHelper.class) {
                if (instance == null) {
                    instance = new ScreenHelper(context);
                }
            }
        }
        return instance;
    }

    /** versionName of the installed app, or null when the package manager doesn't know it. */
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
