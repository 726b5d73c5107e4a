package com.evdevan.xun.motion.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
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

/** The watch's motion plan: the motion page shows the plan the cloud holds, and a plan changed on its setting page goes to the cloud and back to the page. */
@RunWith(RobolectricTestRunner.class)
public class MotionPlanTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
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

    private String totalStrength() throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MotionMainActivity
                    && ((TextView) walker.current().findViewById(R.id.tv_sum_value)).getText().length() > 0;
        }, 10000);
        return ((TextView) walker.current().findViewById(R.id.tv_sum_value)).getText().toString();
    }

    @Test
    public void aChangedPlanGoesToTheCloudAndBackToTheMotionPage() throws Exception {
        walker.open(MotionMainActivity.class);
        assertEquals("30", totalStrength());

        walker.press("action_make_edit");
        assertEquals(MotionScheduleSettingActivity.class, walker.current().getClass());
        walker.press("ssv_motion2");
        walker.press("btn_confirm");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MotionMainActivity;
        }, 10000);
        assertEquals("40", totalStrength());
    }
}
