package com.welderex.wear;

import android.app.Notification;
import android.content.Context;

/**
 * A notification builder posting to one of the app's channels (Android 8 and above).
 */
public class NotificationBuilders {

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
