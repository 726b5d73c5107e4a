package com.evdevan.xun.utils;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon: carried by the notification that raises it, and sent to
 * launchers that take the count by broadcast.
 */
public class BadgeUtils {
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadget(Context context, Notification notification, int count, String reason) {
        if (notification != null) {
            notification.number = Math.max(0, count);
        }
        updateLauncherBadge(context, count, reason);
    }

    public static void updateLauncherBadge(Context context, int count, String reason) {
        count = Math.max(0, count);
        LogUtil.i("LauncherBadge", "updateLauncherBadge count=" + count + " reason=" + reason);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
