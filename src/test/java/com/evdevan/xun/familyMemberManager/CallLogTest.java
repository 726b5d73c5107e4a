package com.evdevan.xun.familyMemberManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.familyMemberManager.version02.activitys.CallLogV2Activity;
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

/** The call log from the Me tab: its consent prompt, then the watch's calls the cloud holds. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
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
    public void afterTheConsentTheWatchsCallsAreListed() throws Exception {
        walker.press("Me");
        walker.press(RuntimeEnvironment.getApplication().getString(2131890643));
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() != null;
        }, 15000);
        assertEquals(CallLogV2Activity.class, walker.current().getClass());
        walker.press("confirm_button");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Grandma");
        }, 15000);
        assertTrue(walker.visibleTexts().contains("13800000000"));
    }

    @Test
    public void cancellingTheSearchEmptiesTheBoxAndListsEveryCallAgain() throws Exception {
        walker.press("Me");
        walker.press(RuntimeEnvironment.getApplication().getString(2131890643));
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() != null;
        }, 15000);
        walker.press("confirm_button");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Grandma");
        }, 15000);
        walker.type("id_7f0a062b", "zzz");
        assertFalse(walker.visibleTexts().contains("13800000000"));
        walker.press("tv_search_cancle");
        assertFalse(walker.visibleTexts().contains("zzz"));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("13800000000");
        }, 15000));
    }
}
