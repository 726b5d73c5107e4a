/*
 * An empty callback interface and two static methods whose bodies do nothing when called.
 */
package com.welderex.wear;

import android.app.Activity;

public class ActivityHelper {

    public interface ActivityCallback {

    }

    public static void requestWithCallback(Activity activity, ActivityCallback callback, int action) {
    }

    public static void setEnabled(boolean enabled) {

    }
}
