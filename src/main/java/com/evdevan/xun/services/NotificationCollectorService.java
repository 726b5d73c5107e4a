/*
 * A notification listener that only logs, under the tag "HYY", the package, title and text of each
 * posted notification and the package of each removed one. It keeps no state.
 */
package com.evdevan.xun.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class NotificationCollectorService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        Log.i("HYY","open-----packagename：" + statusBarNotification.getPackageName());
        // If a notification has no title or text extra, get returns null and the log line shows
        // "null".
        Log.i("HYY","open-----title："+statusBarNotification.getNotification().extras.get(Notification.EXTRA_TITLE));
        Log.i("HYY","open-----text："+statusBarNotification.getNotification().extras.get(Notification.EXTRA_TEXT));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        Log.i("HYY", "remove-----packagename：" + statusBarNotification.getPackageName());
    }
}
