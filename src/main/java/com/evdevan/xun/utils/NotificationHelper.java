/*
 * Sets up and posts Android notifications through one shared, lazily created instance. init
 * registers two channels with the system: a high-importance channel with sound, lights and
 * vibration whose id depends on the running package, and a quiet low-importance channel for
 * running-state notices. getNotification builds a notification aimed at that same
 * package-dependent channel id, and notify hands it to the cached NotificationManager. init should
 * run before anything is posted so the target channel exists, and the two settings methods open
 * the system screens where the user can change these channels.
 */
package com.evdevan.xun.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.welderex.wear.NotificationBuilders;
import com.welderex.wear.NotificationSetup;
import com.welderex.wear.ChannelFactory;
import com.evdevan.xun.R;

/**
 * NotificationChannel and the channel settings screen exist only from API 26, so the whole class
 * is limited to those versions.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationHelper extends ContextWrapper{

    public static final String APP_RUNNING_CHANNEL = "AppRunning";
    public static final String APP_RUNNING_CHANNEL_NAME = "App运行提醒";

    public static final String IMIBEAN_CHANNEL = "EvdeVan";
    public static final String IMIBEAN_CHANNEL_NAME = "EvdeVan";
    public static final String IMIBEAN_CHANNEL_MITU = "Mitu";
    public static final String IMIBEAN_CHANNEL_NAME_MITU = "Mitu";
    private NotificationManager manager;

    static NotificationHelper instance;
    /**
     * Returns the first instance ever created, and later calls ignore their base argument, so the
     * wrapped context is whichever one arrived first; synchronized stops two threads from each
     * building an instance.
     */
    public static synchronized NotificationHelper getInstance( Context base) {
        if (instance == null) {
            instance = new NotificationHelper(base);
        }
        return instance;
    }
    public NotificationHelper(Context base) {
        super(base);
    }

    private int getSmallIcon() {
        return android.R.drawable.stat_notify_chat;
    }

    /**
     * Looks up the system service once and reuses it for every later notify and channel
     * registration.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Posts to the high-importance channel that init registers for this package, and the
     * notification is removed when tapped.
     */
    public Notification.Builder getNotification(String title, String content){
        NotificationSetup.prepare();
        // Must match the id chosen in init, otherwise the notification targets a channel that was
        // never registered and the system does not show it.
        String channelId = getPackageName().equals("com.bralalor.client") ? IMIBEAN_CHANNEL_MITU : IMIBEAN_CHANNEL;
        return NotificationBuilders
                .createBuilder(getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true);
    }

    /**
     * Posting again with the same id replaces the earlier notification instead of adding a second
     * one.
     */
    public void notify(int id, Notification.Builder builder) {
        getManager().notify(id, builder.build());
    }

    public void goToNotificationSettings(){
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }
    /**
     * Opens the settings page for one channel; targetChannel should be an id registered in init,
     * such as APP_RUNNING_CHANNEL.
     */
    public void goToNotificationSettings(String targetChannel){
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);

        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, targetChannel);
        startActivity(intent);
    }

    public void init(){
        NotificationChannel notificationChannel;
        // The com.bralalor.client package registers its high-importance channel as "Mitu". Every
        // other package registers "EvdeVan".
        if(getPackageName().equals("com.bralalor.client")){
            notificationChannel = ChannelFactory.createChannel(IMIBEAN_CHANNEL_MITU,IMIBEAN_CHANNEL_NAME_MITU,
                    NotificationManager.IMPORTANCE_HIGH);
        } else{
            notificationChannel = ChannelFactory.createChannel(IMIBEAN_CHANNEL,IMIBEAN_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
        }
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        // Default sound URI, kept by any package not matched below; the path segment after the
        // scheme names the package whose resources hold the raw file.
        Uri uri=Uri.parse("android.resource://com.evdevan.xun/"+ R.raw.alert_msg);
        if(getPackageName().equals("com.bralalor.client"))
            uri=Uri.parse("android.resource://com.bralalor.client/"+ R.raw.alert_msg);
        else if(getPackageName().equals("com.evdevan.xun")){
            uri=Uri.parse("android.resource://com.evdevan.xun/"+ R.raw.alert_msg);
        }
        else if (getPackageName().equals("com.xiaotongren.watch")) {
            uri=Uri.parse("android.resource://com.xiaotongren.watch/"+ R.raw.alert_msg);
        }
        AudioAttributes audioAttributes=new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        // Once a channel exists, Android keeps its original sound, vibration and importance, so
        // changing these values here only affects channels that have not been created yet.
        notificationChannel.setSound(uri,audioAttributes);
        // setAllowBubbles exists only from API 29, so older devices skip it.
        if(Build.VERSION.SDK_INT>=29)
            notificationChannel.setAllowBubbles(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//允许锁屏通知
        getManager().createNotificationChannel(notificationChannel);

        NotificationChannel notificationChannel2;
        // Low importance with lights, vibration and sound all off keeps this channel silent, and
        // secret visibility hides its notifications on the lock screen.
        notificationChannel2 = ChannelFactory.createChannel(APP_RUNNING_CHANNEL,APP_RUNNING_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel2.enableLights(false);
        notificationChannel2.enableVibration(false);
        notificationChannel2.setSound(null,null);
        notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        getManager().createNotificationChannel(notificationChannel2);
    }
}
