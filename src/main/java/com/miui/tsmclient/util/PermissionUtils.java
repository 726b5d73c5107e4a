/*
 * Static checks on permission state: three scan a result map built by PermissionLauncher, one asks
 * the context directly, and the arrays group related permissions for batch requests.
 */
package com.miui.tsmclient.util;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.miui.tsmclient.util.PermissionLauncher.PermissionResult;

import java.util.Map;

public class PermissionUtils {

    private PermissionUtils() {}

    public final static String READ_PRIVILEGED_PHONE_STATE_PERMISSION = "android.permission.READ_PRIVILEGED_PHONE_STATE";

    public final static String[] LOCATION_PERMISSIONS = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public final static String[] READ_PHONE_PERMISSIONS = new String[] {
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_PHONE_NUMBERS
    };

    public final static String[] READ_PRIVILEGED_PHONE_PERMISSIONS = new String[] {
        READ_PRIVILEGED_PHONE_STATE_PERMISSION
    };

    /**
     * Fails on any null entry, any null value or any status other than granted; an empty map
     * returns true.
     */
    public static boolean isAllGranted(Map<String, PermissionResult> permissionResults) {
        for (Map.Entry<String, PermissionResult> entry: permissionResults.entrySet()) {
            if (entry == null
                    || entry.getValue() == null
                    || !entry.getValue().isGranted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts a result as permanently denied when none of the three named states matches, so a
     * result whose status was never set also passes. An empty map returns true.
     */
    public static boolean isAllPermanentDenied(Map<String, PermissionResult> permissionResults) {
        for (Map.Entry<String, PermissionResult> entry : permissionResults.entrySet()) {
            if (entry == null || entry.getValue() == null) {
                return false;
            }
            if (entry.getValue().isGranted()
                    || entry.getValue().isProvisionalDenied()
                    || entry.getValue().isDeniedAndAskNoMore()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as one permission is granted; an empty map returns false.
     */
    public static boolean isGranted(Map<String, PermissionResult> permissionResults) {
        for (Map.Entry<String, PermissionResult> entry: permissionResults.entrySet()) {
            if (entry != null && entry.getValue() != null && entry.getValue().isGranted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null context fails. Any result other than PERMISSION_DENIED counts as granted, and an
     * empty array returns true.
     */
    public static boolean isAllGranted(Context context, @NonNull String[] permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
