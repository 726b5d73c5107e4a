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

/**
 * The watch's motion plan: the motion page shows the plan the cloud holds, and a plan changed on its setting page goes to the
 * cloud and back to the page; without a plan the page's guide takes the body data first; the Me tab's sport record row.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionPlanTest {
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

    @Test
    public void withoutAPlanTheGuideKeepsTheBodyDataAndGoesOnToThePlansSetting() throws Exception {
        CloudTestSupport.await(() -> app.getNetService() != null && app.getNetService().isConnected(), 10000);
        walker.press("Me");
        cloud.failNext(60051, -1);
        walker.press("String 7f12124a");
        assertEquals(MotionMainActivity.class, walker.current().getClass());
        walker.press("view_create");
        assertEquals(MotionHealthBodyActivity.class, walker.current().getClass());
        // the height the cloud holds (132.5 cm), then its weight (28.0 kg) go back to it; a BMI up to 24 suggests the plan's first strength
        walker.press("tv_next");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current().getIntent().getStringExtra("body_height") != null;
        }, 10000);
        assertEquals("132.5", walker.current().getIntent().getStringExtra("body_height"));
        walker.press("tv_next");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MotionScheduleSettingActivity;
        }, 15000);
        assertEquals(1, walker.current().getIntent().getIntExtra("bmi_suggest", 0));
    }

    @Test
    public void theMeTabsSportRecordRowShowsTheWatchsRecordPage() throws Exception {
        walker.press("Me");
        walker.press("String 7f120c12");
        assertEquals(MotionSportRecordActivity.class, walker.current().getClass());
        assertEquals(app.getString(2131889170) + " Xiaoming",
                ((TextView) walker.current().findViewById(R.id.tv_title)).getText().toString());
    }
}
