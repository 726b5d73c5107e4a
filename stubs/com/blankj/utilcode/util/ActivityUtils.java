// Stand-in for com.blankj.utilcode.util.ActivityUtils, the long name of a_2.
package com.blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        return a_2.e();
    }
}
