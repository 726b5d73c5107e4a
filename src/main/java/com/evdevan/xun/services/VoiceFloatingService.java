/*
 * Keeps a floating call window and a foreground notification alive while a call screen is in the
 * background. Clients bind through ServiceBinder, then use showFloatingView or
 * showFloatingViewForHighTempVoice to hand views, or a time, avatar and name, to the
 * VoiceFloatingView. The update methods refresh the window while it is shown, and
 * prepareDismissFloatingView followed by dismissFloatingView takes the views back and hides it. A
 * start command or any show call promotes the service to foreground on Android 8.0 and later. A
 * tap on the window opens targetActivity, while the notification opens VideoCallActivity2;
 * onDestroy dismisses the window, cuts the binder's link and drops foreground state.
 */
package com.evdevan.xun.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evdevan.xun.activitys.VideoCallActivity2;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.VoiceFloatingView;

import java.lang.ref.WeakReference;

public class VoiceFloatingService extends Service {
    private VoiceFloatingView floatingView;
    private boolean foregroundStarted = false;;
    /**
     * Created together with the service and cleared in onDestroy, after which this field is null.
     */
    private ServiceBinder binder = new ServiceBinder(this);

    /**
     * Activity opened by a tap on the floating window; setTargetActivity changes it, but the
     * notification always opens VideoCallActivity2.
     */
    Class<?> targetActivity = VideoCallActivity2.class;
    public static class ServiceBinder extends Binder {
        /**
         * Weak, so a binder still held by a client does not keep a destroyed service in memory;
         * getService returns null once the reference is released or collected, so callers must
         * check the result.
         */
        private WeakReference<VoiceFloatingService> serviceRef;
        public ServiceBinder(VoiceFloatingService service) {
            serviceRef = new WeakReference<>(service);
        }
        void release() {
            if (serviceRef != null) {
                serviceRef.clear();
                serviceRef = null;
            }
        }
        public VoiceFloatingService getService() {
            return serviceRef != null ? serviceRef.get() : null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("VoiceFloatingService"," onCreate");
        createNotificationChannel();
        floatingView = new VoiceFloatingView(this);
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK is required to start an activity from a service context.
                Intent intent = new Intent(VoiceFloatingService.this, targetActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "video_call_channel",
                    "视频通话服务",
                    NotificationManager.IMPORTANCE_LOW  // 使用低优先级，避免打扰用户
            );
            channel.setDescription("保持视频通话在后台正常运行");
            channel.setShowBadge(false);
            channel.setSound(null, null);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundIfNeeded();
        // With NOT_STICKY, the system does not recreate the service to redeliver a command if the
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.i("VoiceFloatingService"," onDestroy");
        if (floatingView != null) {
            floatingView.dismiss();
        }
        floatingView = null;

        // 释放 binder
        if (binder != null) {
            // After release, clients still holding this binder get null from getService.
            binder.release();
            binder = null;
        }
        stopForegroundIfNeeded();
        super.onDestroy();
    }
    /**
     * 停止前台服务和通知
     */
    private void stopForegroundService() {
        try {
            LogUtil.i("VoiceFloatingService"," stopForegroundService");
            // Passing true removes the notification as well; this does not stop the service
            // itself.
            stopForeground(true);
            foregroundStarted = false;
        } catch (Exception e) {
            LogUtil.e("VoiceFloatingService"," 停止前台服务失败: " + e.getMessage());
        }
    }
    /**
     * 关闭浮窗
     */
    public void dismissFloatingView() {
        LogUtil.i("VoiceFloatingService", "trace_float service dismissFloatingView");
        if (floatingView != null) {
            floatingView.dismiss();
        }
    }
    /**
     * 仅在 8.0+ 启动前台服务
     */
    public void startForegroundIfNeeded() {
        // Below Android 8.0 no foreground promotion or notification is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        startForegroundWithNotificationIfNeeded();
    }
    /**
     * 启动前台服务的通知
     */
    private void startForegroundWithNotificationIfNeeded() {
        // Runs once per promotion; on failure the exception is logged and foregroundStarted stays
        // false, so the next start command or show call retries.
        if (foregroundStarted) {
            return;
        }
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            LogUtil.i("VoiceFloatingService"," startForegroundWithNotificationIfNeeded sdk="+sdkInt);
            Intent notificationIntent = new Intent(this, VideoCallActivity2.class);
            // SINGLE_TOP reuses the call activity when it is already on top instead of stacking
            // another instance, and NEW_TASK allows the launch from outside an activity.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
            Notification notification = new NotificationCompat.Builder(this, "video_call_channel")
                    .setContentTitle("视频通话")
                    .setContentText("点击返回通话界面")
                    .setSmallIcon(2131235199)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setShowWhen(false)
                    .setAutoCancel(false)
                    .build();


            // On API 34 and later the camera and microphone service types are declared with the
            // start; earlier versions use the call without types.
            if (Build.VERSION.SDK_INT >= 34) { // Android 14+
                startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            }else {
                startForeground(1001, notification);
            }
            foregroundStarted = true;
            LogUtil.i("VoiceFloatingService"," 前台服务启动成功");
        } catch (Exception e) {
            LogUtil.e("VoiceFloatingService"," 启动前台服务失败: " + e.getMessage());
        }
    }
    /**
     * Acts only after a successful start, so calling it repeatedly or before any promotion does
     * nothing.
     */
    public void stopForegroundIfNeeded() {
        if (foregroundStarted) {
            stopForegroundService();
        }
    }
    /**
     * 检查视频通话浮窗是否正在显示
     */
    public boolean isFloatingViewShowing() {
        return floatingView != null && floatingView.isShowing();
    }
    /**
     * 准备关闭浮窗：先解绑传入的视图
     */
    public void prepareDismissFloatingView(View[] localViews, View[] remoteViews) {
        // Views are detached only while the window object exists; the log records only whether the
        // first local view and the first remote view were null.
        if (floatingView != null) {
            floatingView.detachVideoViews(localViews, remoteViews);

            View arg = localViews != null && localViews.length > 0 ? localViews[0] : null;
            View arg2 = remoteViews != null && remoteViews.length > 0 ? remoteViews[0] : null;
            LogUtil.i("VoiceFloatingService", "trace_float service prepareDismissFloatingView localNull=" + (arg == null) + ", remoteNull=" + (arg2 == null));
        }
    }
    public void setTargetActivity(Class<?> target) {
        targetActivity = target;
    }
    /**
     * The window is configured and shown before foreground promotion, and promotion happens even
     * when the window object is gone.
     */
    public void showFloatingView(int mode, View localView, View remoteView) {
        LogUtil.i("VoiceFloatingService", "trace_float service showFloatingView mode=" + mode
                + ", localNull=" + (localView == null) + ", remoteNull=" + (remoteView == null) + ", isShowingBefore=" + (floatingView != null && floatingView.isShowing()));
        if (floatingView != null) {
            floatingView.setFloatingMode(mode, localView, remoteView);
            floatingView.show();
        }
        startForegroundIfNeeded();
    }
    public void showFloatingViewForHighTempVoice(String time, Drawable avatarDrawable, String remoteId) {
        LogUtil.i("VoiceFloatingService", "trace_float service showFloatingViewForHighTempVoice time=" + time
                + ", watchName=" + remoteId + ", avatar=" + (avatarDrawable != null));
        if (floatingView != null) {
            floatingView.setHighTempVoiceMode(time, avatarDrawable, remoteId);
            floatingView.show();
        }
        startForegroundIfNeeded();
    }
    /**
     * 更新计时显示
     */
    public void updateTime(String timeText) {
        // Unlike the other update methods, this applies even while the window is hidden.
        if (floatingView != null) {
            floatingView.updateTimeText(timeText);
        }
    }
    /**
     * 更新高温语音浮窗的内容（仅在浮窗显示时）
     */
    public void updateHighTempVoiceMode(String time, Drawable avatarDrawable, String watchName) {
        // Ignored while the window is hidden, so it cannot show the window;
        // showFloatingViewForHighTempVoice does that.
        if (floatingView != null && floatingView.isShowing()) {
            floatingView.setHighTempVoiceMode(time, avatarDrawable, watchName);
        }
    }
    /**
     * 更新浮窗内容（仅在浮窗显示时）
     */
    public void updateFloatingViewContent(int mode, View localView, View remoteView) {
        // Follows the same rule as updateHighTempVoiceMode: a hidden window is left untouched.
        if (floatingView != null) {
            if (floatingView.isShowing()) {
                LogUtil.i("VoiceFloatingService", "trace_float service updateFloatingViewContent mode=" + mode
                        + ", localNull=" + (localView == null) + ", remoteNull=" + (remoteView == null));
                floatingView.setFloatingMode(mode, localView, remoteView);
            }
        }
    }
}
