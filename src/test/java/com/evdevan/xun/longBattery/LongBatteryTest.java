package com.evdevan.xun.longBattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The long-battery mode from the watch manager: turning the low-power saving off goes to the cloud and comes back from it. */
@RunWith(RobolectricTestRunner.class)
public class LongBatteryTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private boolean savingOff() throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof LongBatteryActivity
                    && Boolean.TRUE.equals(((LongBatteryActivity) walker.current()).getViewModel().getLongBatteryOff().get());
        }, 10000);
    }

    @Test
    public void turningTheSavingOffIsKeptByTheCloud() throws Exception {
        walker.press("Me");
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0f2d");
        assertEquals(LongBatteryActivity.class, walker.current().getClass());
        Thread.sleep(1100); // the screens ignore a tap within a second of the last (wall clock, not Robolectric's)
        walker.press("switchCompatTriggerOnoff");
        assertTrue(walker.describe() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), savingOff());
        // the next open reads it back from the cloud
        walker.back();
        app.setValue("EW20000000000001lowpower_disable", "0");
        Thread.sleep(1100);
        walker.press("id_7f0a0f2d");
        assertTrue(walker.describe(), savingOff());
    }
}
