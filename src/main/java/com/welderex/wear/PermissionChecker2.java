/*
 * Returns exactly what PermissionUtils2.isGranted reports for the given context, with no further
 * checks.
 */
package com.welderex.wear;

import android.content.Context;

public class PermissionChecker2 {
    public static boolean hasPermission(Context context) {
        if(!PermissionUtils2.isGranted(context)) {
            return false;
        } else {
            return true;
        }
    }
}
