package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.welderex.wear.AppConfig3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's sleep time, from the watch manager's row: a change is kept by the cloud and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimeTest {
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

    @Test
    public void aSleepTimeTurnedOffIsSavedWithTheCloudAndReadBack() throws Exception {
        walker.press("Me");
        walker.press(app.getString(2131890667));
        walker.press("id_7f0a0ed7");
        Activity screen = walker.current();
        assertEquals(walker.describe(), SleepTimeActivity.class, screen.getClass());
        assertEquals(View.GONE, screen.findViewById(R.id.mask_timeline).getVisibility());
        walker.press("imageButton_onoff");
        walker.press("ensure");
        CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isFinishing();
        }, 15000);

        app.setValue(app.getWatchList().get(0).getEid() + AppConfig3.KEY_SLEEP_TIME, "");
        walker.press("id_7f0a0ed7");
        Activity again = walker.current();
        CloudTestSupport.await(() -> {
            walker.settle();
            return again.findViewById(R.id.mask_timeline).getVisibility() == View.VISIBLE;
        }, 15000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.mask_timeline).getVisibility());
    }
}
