package com.evdevan.xun.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.allDayGuard.guardAreaBle.BluetoothScanWorker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** After the privacy prompt and the login, the main screen schedules the heartbeat, whose run keeps the chain going. */
@RunWith(RobolectricTestRunner.class)
public class WorkersStartTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        if (cloud != null) cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private static WorkInfo heartbeat(BralalorApp app) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("heartbeat_work").get().stream()
                .filter(w -> !w.getState().isFinished()).findFirst().get();
    }

    @Test
    public void theMainScreenSchedulesTheHeartbeatAndItsRunSchedulesTheNext() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        ScreenWalker walker = new ScreenWalker();
        walker.open("com.evdevan.xun.activitys.WelcomeActivity", new ArrayList<>());
        walker.press("Privacy agree continue");
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity && app.getNetService().isWebsocketReady();
        }, 15000);
        assertEquals(120000, heartbeat(app).getInitialDelayMillis());

        // its schedule comes: the logged-in run with the bridge up sends the heartbeat and schedules the next at 270 s
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        new HeartbeatWorker(app, params).doWork();
        assertEquals(270000, heartbeat(app).getInitialDelayMillis());
    }

    /** Workers nothing in the tree enqueues, run as WorkManager runs what it is given. */
    @Test
    public void theNfcWorkerClearsTheNetTimeoutsAndTheScanWorkerReportsBluetoothOff() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        new ScreenWalker();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(Runnable::run), null, null, null);
        for (int i = 0; i < 3; i++) app.getNetService().addTimeoutCount();
        app.setValue("share_pref_privacy_agree", 1);
        assertEquals(ListenableWorker.Result.success(), new NFCWorker(app, params).doWork());
        assertFalse(app.getNetService().isTimeoutOverflow());

        List<ConnectEvent> events = new ArrayList<>();
        LiveEventBus.get("connect", ConnectEvent.class).observeForever(events::add);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(ListenableWorker.Result.failure(), new BluetoothScanWorker(app, params).startWork().get());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.stream().anyMatch(e -> "com.evdevan.xun.action.scan.ble.finished".equals(e.getEventName())
                && Boolean.FALSE.equals(e.getExtra("success"))));
    }

    /** A phone without Bluetooth: the scan worker reports the failure instead of crashing. */
    @Test
    public void theScanWorkerReportsFailureOnAPhoneWithoutBluetooth() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        new ScreenWalker();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(Runnable::run), null, null, null);
        List<ConnectEvent> events = new ArrayList<>();
        LiveEventBus.get("connect", ConnectEvent.class).observeForever(events::add);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(ListenableWorker.Result.failure(), new BluetoothScanWorker(app, params).startWork().get());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.stream().anyMatch(e -> "com.evdevan.xun.action.scan.ble.finished".equals(e.getEventName())
                && Boolean.FALSE.equals(e.getExtra("success"))));
    }
}
