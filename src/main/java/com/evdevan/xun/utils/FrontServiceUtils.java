package com.evdevan.xun.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.WelcomeActivity;
import com.evdevan.xun.receivers.FrontServiceReceiver;

import java.util.List;

/**
 * The "app running" notification that keeps NetService in the foreground (the watch list's
 * app-notify switch, "app_notify_onoff"), and bringing the app's task back to the front when that
 * notification is tapped (FrontServiceReceiver).
 */
public class FrontServiceUtils {

    public static final int FRONT_NOTIFY_ID = 0x5a5a;
    public static final String ACTION_TO_FRONT = "com.evdevan.xun.action.move.task.To.front";
    public static final String ACTION_TO_FRONT_WATCH = "com.evdevan.xun.action.move.task.To.front.watch";

    public static boolean isStartFrontService(BralalorApp app) {
        return app != null && app.getBoolValue("app_notify_onoff", true);
    }

    /** Puts the service in the foreground with the default running notification (none before the service runs). */
    public static void startFrontServiceAndroidO(Service service) {
        if (service != null) {
            startForeground(service, null, null, ACTION_TO_FRONT);
        }
    }

    /** Puts the service in the foreground; a null title or content shows the defaults. */
    public static void startFrontService(BralalorApp app, Service service, String title, String content) {
        if (service == null) {
            return;
        }
        startForeground(service, title, content, ACTION_TO_FRONT);
    }

    public static void stopFrontService(Service service) {
        if (service != null) {
            service.stopForeground(true);
        }
    }

    private static void startForeground(Service service, String title, String content, String action) {
        Context context = service.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NotificationHelper.APP_RUNNING_CHANNEL,
                    NotificationHelper.APP_RUNNING_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, NotificationHelper.APP_RUNNING_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(action);
        intent.setClass(context, FrontServiceReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setContentText(content != null ? content : "")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setOngoing(true)
                .setContentIntent(pending);
        service.startForeground(FRONT_NOTIFY_ID, builder.build());
    }

    /** Moves the app's task to the front, or starts the app when it has none. */
    public static void setAppTaskToFront(Context context, BralalorApp app) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am != null ? am.getAppTasks() : null;
        if (tasks != null && !tasks.isEmpty()) {
            tasks.get(0).moveToFront();
            return;
        }
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The same for a notice from the watch. */
    public static void setAppTaskToFrontFromWatch(Context context, BralalorApp app) {
        setAppTaskToFront(context, app);
    }
}
