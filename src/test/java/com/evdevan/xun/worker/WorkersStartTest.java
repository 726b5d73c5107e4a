package com.evdevan.xun.worker;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** After the privacy prompt and the login, the main screen schedules the heartbeat, whose run keeps the chain going. */
@RunWith(RobolectricTestRunner.class)
public class WorkersStartTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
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
}
