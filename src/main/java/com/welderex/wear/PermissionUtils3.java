package com.welderex.wear;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Utilities class for handling Permission info.
 *
 */
public final class PermissionUtils3 {

    /**
     * Determine whether the application's package has been granted the given permission.
     *
     * @param context The context used to obtain package manager and package name.
     * @param permissionName The name of the permission to check.
     * @return {@literal True}, if the permission has been granted.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        // With no package manager the method answers false instead of throwing.
        final PackageManager pm = context.getPackageManager();
        return pm != null ?
                (pm.checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) :
                        false;
    }
}
