package com.evdevan.xun.watchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.watchcontrol.activity.TimerLockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The timed lock list (a BaseQuickAdapter list) shows the lock times the cloud keeps for the watch. */
@RunWith(RobolectricTestRunner.class)
public class TimerLockListTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theListShowsEachLockTimeOfTheWatch() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        ScreenWalker walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);

        walker.open(TimerLockActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("21:30~07:00");
        }, 10000);
        List<String> texts = walker.visibleTexts();
        // the watch's three lock times, not the screen's two defaults
        assertTrue(texts.contains("08:00~11:30"));
        assertTrue(texts.contains("14:00~16:30"));
        assertTrue(texts.contains("21:30~07:00"));
        assertEquals(3, texts.stream().filter(t -> t.contains("~")).count());
    }
}
