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

/** The all-watches screens (AMap and Baidu): each lists the account's watch with the battery the cloud holds. */
@RunWith(RobolectricTestRunner.class)
public class AllDevicesTest {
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

    private void assertListsTheWatch(Class<? extends NormalActivity> screen) throws Exception {
        walker.open(screen);
        walker.press("location");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("电量80%");
        }, 15000);
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming"));
        assertTrue(walker.describe(), walker.visibleTexts().contains("电量80%"));
    }

    @Test
    public void theAmapScreenListsTheWatch() throws Exception {
        assertListsTheWatch(AllDevicesActivity.class);
    }

    @Test
    public void theBaiduScreenListsTheWatch() throws Exception {
        assertListsTheWatch(AlldevicesBaiduActivity.class);
    }
}
