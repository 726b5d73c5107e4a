package com.evdevan.xun.NFC;

import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.NFC.TransitCard.CardDetailActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The card manager, signed in to the card service, lists the element's issued transit card and opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theIssuedCardOpensItsDetail() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("accessToken", "tok-1");
        ScreenWalker walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity;
        }, 15000);
        walker.open(CardManagerActivity.class);
        boolean opened = CloudTestSupport.await(() -> {
            walker.press("nfc_card_item");
            return walker.current() instanceof CardDetailActivity;
        }, 15000);
        assertTrue(walker.current().getClass().getName(), opened);
    }
}
