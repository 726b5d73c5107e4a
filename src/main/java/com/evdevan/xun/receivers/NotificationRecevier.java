/*
 * Cancels a posted notification when it receives the clear action, taking the notification id from
 * the intent.
 */
package com.evdevan.xun.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationRecevier extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.evdevan.xun.action.notification.clear")){
            NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing key.notification.id extra defaults to 0, so in that case id 0 is
            // cancelled.
            notificationMgr.cancel(intent.getIntExtra("key.notification.id", 0));
        }
    }
}
