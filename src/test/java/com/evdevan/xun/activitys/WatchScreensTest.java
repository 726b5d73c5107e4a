package com.evdevan.xun.activitys;

import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's alarm clocks, reached from the Me tab's watch manager: a new alarm is saved with the cloud and listed. */
@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity;
        }, 15000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private boolean shows(String text) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(text);
        }, 15000);
    }

    @Test
    public void aNewAlarmIsSavedWithTheCloudAndListed() throws Exception {
        walker.press("Me");
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0ece");
        walker.press("Tip clock add");
        walker.press("activity_alarm_clock_add_title_tv_ok");
        assertTrue(walker.describe(), shows("07:20  ON"));
        // the list the screen reads back from the cloud holds the alarm
        walker.back();
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("EW20000000000001AlarmList", "[]");
        walker.press("id_7f0a0ece");
        assertTrue(walker.describe(), shows("07:20  ON"));
    }
}
