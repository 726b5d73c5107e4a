package com.welderex.wear;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app (a map, WeChat, QQ ...) is installed on the phone, before the app hands
 * an intent to it.
 */
public class AppInstallUtil {

    /** False for a null or empty name, or a package the package manager doesn't know. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
