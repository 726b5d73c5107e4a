/*
 * Plays a playlist of online tracks through a single MediaPlayer and exposes it to bound clients
 * through LocalBinder. A client supplies the list with setPlaylist, picks a track with
 * setCurrentIndex or playNext/playPrevious, calls prepareAsyncSong, and calls playSong once
 * onPrepared2 reports readiness. Each track is a map whose "online_media_playurl" is the source
 * and whose name and cover keys feed the getters. The player's prepared, completion and error
 * callbacks share currentIndex, playbackState, autoPlayFlag and the application's
 * isPreparedComplete flag, which gate seeking, position and duration queries. Starting playback
 * promotes the service to foreground with a notification, and pausing or stopping demotes it.
 */
package com.evdevan.xun.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.qq.e.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class OnlineMusicService extends Service implements LifecycleOwner {
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);;
    private MediaPlayer mediaPlayer;
    /**
     * Single listener, replaced by each addOnPlayerStatusListener call; the prepared, completion
     * and error callbacks call it directly, so it must be registered before any track is prepared.
     */
    private PlayerStatusListener playerStatusListener;
    private String logTag = "OnLineMusicService";
    /**
     * Holds the caller's list by reference from setPlaylist, so later changes the caller makes to
     * that list are seen here; it starts empty from onCreate.
     */
    private ArrayList<Map<String,Object>> playlist;
    private BralalorApp app;
    private boolean foregroundStarted = false;
    private static final int FOREGROUND_NOTIFICATION_ID = 1002;

    /**
     * Not range-checked on write; the getters treat an index at or past the list size as no
     * current track.
     */
    private int currentIndex=0;

    private boolean destroyed = false;
    //0: normal, -1: playback error
    private int playbackState = 0;
    /**
     * Set to 1 after completion auto-advances, so that the next onPrepared starts playback by
     * itself; it is cleared there.
     */
    private int autoPlayFlag = 0;
    /**
     * Promotes the service to a started foreground service the first time playback begins,
     * starting itself first so it keeps running when clients unbind. The notification shows the
     * current track name, or the app name when getCurrentSongName returns null (empty list, error
     * state or index out of range). Any exception is only logged and leaves foregroundStarted
     * false, so the next playSong tries again.
     */
    private void startForegroundIfNeeded() {
        if (foregroundStarted) {
            return;
        }
        try {
            Intent serviceIntent = new Intent(this, OnlineMusicService.class);
            startService(serviceIntent);

            // Notification that opens the app when tapped
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            PendingIntent pendingIntent = null;
            if (launchIntent != null) {
                pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            String notificationTitle = getCurrentSongName();
            if (notificationTitle == null) {
                notificationTitle = getString(R.string.app_name);
            }

            Notification notification = new NotificationCompat.Builder(this, "online_music_channel")
                    .setContentTitle(notificationTitle)
                    .setSmallIcon(2131235511)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setShowWhen(false)
                    .build();

            // Android 10+ takes the foreground service type (media playback)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 onward the media playback service type is passed with the
                // foreground start.
                startForeground(FOREGROUND_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            }
            foregroundStarted = true;
            LogUtil.e(logTag + "startForegroundIfNeeded success");
        } catch (Exception e) {
            LogUtil.e(logTag + "startForegroundIfNeeded failed: " + e.getMessage());
        }
    }

    /**
     * Reverses startForegroundIfNeeded by removing the notification and calling stopSelf, which
     * ends the started state; a client that is still bound keeps the service alive until it
     * unbinds.
     */
    private void stopForegroundIfNeeded() {
        if (!foregroundStarted) {
            return;
        }
        try {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            foregroundStarted = false;
        } catch (Exception e) {
            LogUtil.e(logTag + "stopForegroundIfNeeded failed: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(logTag + "here is music player oncreate");
        createNotificationChannel();
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        mediaPlayer = new MediaPlayer();
        playlist =  new ArrayList<Map<String,Object>>();
        app = ((BralalorApp)this.getApplication());

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On completion the next track is loaded automatically only when one exists and the last
        // run had no error; the listener's onCompletion2 fires either way. Example: with three
        // tracks at index 1 the index moves to 2 and preparation starts; at index 2 nothing
        // advances.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.e(logTag+"here is mediaplayer completion");
                if ((currentIndex < playlist.size()-1) && (playbackState >=0)) {
                    playNext();
                    prepareAsyncSong();
                    autoPlayFlag = 1;
                }
                playerStatusListener.onCompletion2();
            }
        });
        // Marks the error state, which makes the track getters return null and stops completion
        // from auto-advancing, and resets the player to idle. Returning false makes MediaPlayer
        // also call the completion listener, so onCompletion2 follows onError2.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(logTag+"mediaplayer error:" + extra);
                playbackState = -1;
                mediaPlayer.reset();

                playerStatusListener.onError2();
                return false;
            }
        });
        // Ignored after onDestroy. Otherwise it sets the shared prepared flag that unlocks seekTo,
        // getCurSongPosition and getMaxDuration, auto-plays if the completion handler asked for
        // it, and informs the listener.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (destroyed) {
                    return;
                }
                LogUtil.e(logTag+"here is mediaplayer onPreparedListener" + autoPlayFlag);
                app.isPreparedComplete = true;
                if (autoPlayFlag == 1) {
                    autoPlayFlag = 0;
                    playSong();
                }
                playerStatusListener.onPrepared2();
            }
        });
    }
    @Override
    public void onDestroy() {
        LogUtil.e(logTag+"here is music player onDestroy");
        // Set first so that a prepared callback still queued does not start playback on a service
        // being torn down.
        destroyed = true;
        stopSong();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e(logTag+"here is music player onStartCommand");
        lifecycleRegistry.markState(Lifecycle.State.STARTED);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 通知频道（用于保持前台服务存活）
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "online_music_channel",
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setShowBadge(false);
            channel.setSound(null, null);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
    /**
     * Returns null on an empty list, in the error state or when the index is out of range;
     * otherwise returns the track's "online_media_coverurl" value.
     */
    public String getCoverUrl(){
        if(playlist.size() ==0||playbackState<0 ||
                currentIndex >= playlist.size()){
            return null;
        }
        return (String) playlist.get(currentIndex).get("online_media_coverurl");
    }
    public String getCurrentSongName(){
        if(playlist.size() ==0||playbackState<0||
                currentIndex >= playlist.size()){
            return null;
        }
        return (String) playlist.get(currentIndex).get("online_media_name");
    }
    public int getCurrentIndex(){
        return currentIndex;
    }

    /**
     * Returns a fixed 120 until the track is prepared and error-free, or after the player was
     * released; otherwise returns the MediaPlayer duration.
     */
    public int getMaxDuration(){
        int max = 0;
        LogUtil.e(logTag+ "getMaxDuration");
        if(mediaPlayer == null || playbackState < 0 || app.isPreparedComplete ==false) {
            max = 120;
        }else{
            max = mediaPlayer.getDuration();
        }
        return max;
    }
    /**
     * True only when more than one track exists and the index is inside the list but not on the
     * last track. Example: size 3 with index 1 gives true, index 2 gives false, and size 1 always
     * gives false.
     */
    public boolean hasNext(){
        boolean next = false;
        if (playlist.size()>1&&currentIndex != playlist.size() - 1 &&
                currentIndex < playlist.size()) {
            next = true;
        }
        return next;
    }


    public boolean hasPrevious(){
        boolean hasPrevious = false;
        if (playlist.size()>1&&currentIndex != 0&&
                currentIndex < playlist.size()) {
            hasPrevious = true;
        }
        return hasPrevious;
    }
    public boolean isPlaying(){
        LogUtil.e(logTag+"isPlaying");
        boolean playIng = false;
        if(mediaPlayer!=null) {
            playIng = mediaPlayer.isPlaying();
        }
        return playIng;
    }
    public void pauseSong(){
        LogUtil.e(logTag+ "Mediaplay pauseSong");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Pausing also drops foreground state and the notification; playSong promotes the service
        // again.
        stopForegroundIfNeeded();
    }
    public void stopSong(){
        LogUtil.e(logTag+ "Mediaplay stopSong");
        // Only a playing player is stopped, released and nulled; a paused or idle one is left as
        // is, while foreground state is dropped in both cases.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopForegroundIfNeeded();
    }

    public void playSong(){
        try {
            LogUtil.e(logTag+ "Mediaplay playSong");
            // Foreground promotion comes before start; exceptions from either are printed and
            // swallowed, so no error reaches the listener from here.
            startForegroundIfNeeded();
            mediaPlayer.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the track at currentIndex without blocking, and readiness arrives later through
     * onPrepared. The error state is cleared first; an index outside the list throws inside the
     * try and takes the error path.
     */
    public void prepareAsyncSong(){
        try {
            LogUtil.e(logTag+ "Mediaplay prepareAsySong");
            playbackState = 0;
            Map<String, Object> data =  playlist.get(currentIndex);
            // The player must be back in its idle state before setDataSource can be called again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource((String)data.get("online_media_playurl"));
            LogUtil.e(((String)data.get("online_media_playurl")));
            mediaPlayer.prepareAsync();
            // Cleared so that position, seek and duration calls stay gated until onPrepared sets
            // the flag again.
            app.isPreparedComplete = false;
        }catch (Exception e){
            e.printStackTrace();
            app.isPreparedComplete = false;
            // A failed setup marks the error state and, unlike the callbacks, checks the listener
            // for null before calling onError2.
            playbackState = -1;
            if (playerStatusListener != null) {
                playerStatusListener.onError2();
            }
        }
    }
    /**
     * Only moves the index, stopping at the last track; the caller must call prepareAsyncSong to
     * load the new track.
     */
    public void playNext(){
        if (currentIndex==playlist.size() - 1) {
            return;
        }
        currentIndex++;
    }
    public void playPrevious(){
        if (currentIndex==0) {
            return;
        }
        currentIndex--;
    }
    public void setPlaylist(ArrayList<Map<String,Object>> list){
        playlist = list;
    }
    public void setCurrentIndex(int curIndex){
        currentIndex = curIndex;
    }
    public void addOnPlayerStatusListener(PlayerStatusListener listener) {
        playerStatusListener = listener;
    }

    // 定义接口
    public static interface PlayerStatusListener{
        public void onError2();
        public void onPrepared2();
        public void onCompletion2();
    }


    public void seekTo(int position){
        LogUtil.e(logTag+ "seekTo");
        if(mediaPlayer!=null&&playbackState>=0&& app.isPreparedComplete ==true) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Returned from onBind, so bound clients in the same process call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public OnlineMusicService getService() {
            return OnlineMusicService.this;
        }
    }

    /**
     * Returns 0 unless the track is prepared and error-free; caller is used only in the log line.
     */
    public int getCurSongPosition(String caller){
        int curPos = 0;
        LogUtil.e(logTag+ "getCurSonPosition"+caller+":"+ playbackState);
        if (mediaPlayer != null && playbackState>=0 && app.isPreparedComplete == true) {
            curPos = mediaPlayer.getCurrentPosition() ;
        }
        return curPos;
    }
    /**
     * 提供给Activity绑定服务的Binder
     */
    private final IBinder binder = new LocalBinder();

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
