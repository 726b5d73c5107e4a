package com.evdevan.xun.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.WelcomeActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.activitys.GroupChatActivity;
import com.evdevan.xun.pushMessage.xiaomi.XiaomiPushMessageReceive;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.FrontServiceUtils;
import com.evdevan.xun.worker.BackupWorker;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's receivers on the broadcasts that start them, and the worker that starts the net service. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversRunTest {
    private final BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRunningNoticeBringsTheAppToTheFront() {
        broadcast(new Intent(FrontServiceUtils.ACTION_TO_FRONT));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theClearActionCancelsTheNamedNotice() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW));
        manager.notify(7, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        broadcast(new Intent("com.evdevan.xun.action.notification.clear").putExtra("key.notification.id", 7));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aCallFromTheWatchResetsItsCallBackAndListenStates() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.resetCurUser();
        WatchData watch = new WatchData();
        watch.setEid("EW1");
        watch.setCellNum("13912345678");
        app.getCurUser().getWatchList().add(watch);
        app.setIntValue("EW1call_back_state", 1);
        app.setIntValue("EW1listen_state", 1);

        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra("incoming_number", "8613912345678"));
        assertEquals(1, app.getIntValue("EW1call_back_state", -1));

        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", "8613912345678"));
        assertEquals(0, app.getIntValue("EW1call_back_state", -1));
        assertEquals(0, app.getIntValue("EW1listen_state", -1));
    }

    @Test
    public void theBackupWorkerStartsTheNetService() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new BackupWorker(app, params).doWork());
        assertEquals(NetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aTappedGroupChatPushOpensTheGroupChatWhenSignedInElseTheStart() {
        MiPushMessage message = new MiPushMessage();
        message.setTitle("Xiaoming and family");
        message.setContent("{\"Type\":\"CombinGroupMsg\",\"Content\":{\"GID\":\"GC10000001\"}}");

        new XiaomiPushMessageReceive().onNotificationMessageClicked(app, message);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.saveLoginOKResult(BralalorApp.LOGIN_STATE_OK);
        app.setToken("SID1");
        new XiaomiPushMessageReceive().onNotificationMessageClicked(app, message);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("GC10000001", started.getStringExtra("gid"));
    }

    @Test
    public void aTappedGroupChatPushWithoutItsContentOpensNothing() {
        MiPushMessage message = new MiPushMessage();
        message.setTitle("Xiaoming and family");
        message.setContent("{\"Type\":\"CombinGroupMsg\"}");
        app.saveLoginOKResult(BralalorApp.LOGIN_STATE_OK);
        app.setToken("SID1");

        new XiaomiPushMessageReceive().onNotificationMessageClicked(app, message);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
