package com.welderex.wear;

import android.app.NotificationChannel;

/**
 * Makes the app's notification channels (Android 8 and above); the caller sets sound, lights
 * and so on, and registers the channel.
 */
public class ChannelFactory {

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
