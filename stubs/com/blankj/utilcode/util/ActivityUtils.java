// Stand-in for com.blankj.utilcode.util.ActivityUtils: the activity stack (top activity, is one open, finish down to one) and starting an activity.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** getTopActivity: the activity in front, or null. */
    public static Activity getTopActivity() {
        List<Activity> list = Utils.getActivityList();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** isActivityExistsInStack: whether an activity of this class is open. */
    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity activity : Utils.getActivityList()) {
            if (activity.getClass().equals(clz)) {
                return true;
            }
        }
        return false;
    }

    /** finishToActivity: finishes the activities above the newest one of clz, and that one too when isIncludeSelf. */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> list = Utils.getActivityList();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (activity.getClass().equals(clz)) {
                if (isIncludeSelf) {
                    activity.finish();
                }
                return true;
            }
            activity.finish();
        }
        return false;
    }

    /** Starts the intent from the top activity, else from the Application as a new task; false when nothing can handle it. */
    public static boolean startActivity(Intent intent) {
        Context context = getTopActivity();
        if (context == null) {
            context = Utils.getApp();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
