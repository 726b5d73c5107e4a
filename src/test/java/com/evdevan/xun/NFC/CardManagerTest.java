package com.evdevan.xun.NFC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.NFC.DoorCard.DoorCardInfoActivity;
import com.evdevan.xun.NFC.TransitCard.CardDetailActivity;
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

/** The card manager, signed in to the card service, lists the element's issued transit card and door card and opens their details; a door card is deleted from its detail. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        app.setValue("accessToken", "tok-1");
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
        com.miui.tsmclient.se.SeServiceStandIn.reset();
    }

    @Test
    public void theIssuedCardOpensItsDetail() throws Exception {
        walker.open(CardManagerActivity.class);
        walker.press("Allow"); // the screen asks for location first
        boolean opened = CloudTestSupport.await(() -> {
            walker.press("nfc_card_item");
            return walker.current() instanceof CardDetailActivity;
        }, 15000);
        assertTrue(walker.current().getClass().getName(), opened);
    }

    @Test
    public void theDoorCardNamedInTheCloudOpensAndIsDeleted() throws Exception {
        walker.open(CardManagerActivity.class);
        walker.press("Allow"); // the screen asks for location first
        boolean listed = CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Home");
        }, 15000);
        assertTrue(walker.describe(), listed);
        walker.press("Home");
        assertEquals(walker.describe(), DoorCardInfoActivity.class, walker.current().getClass());
        walker.press("rl_delete_card");
        walker.press(app.getString(2131887261));
        boolean deleted = CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof CardManagerActivity && !walker.visibleTexts().contains("Home");
        }, 15000);
        assertTrue(walker.describe(), deleted);
    }

    @Test
    public void aDoorCardIsIssuedFromTheAddButton() throws Exception {
        walker.open(CardManagerActivity.class);
        walker.press("Allow"); // the screen asks for location first
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press(app.getString(2131886179));
        }, 15000));
        walker.press("mi_ly");
        walker.press(app.getString(com.evdevan.xun.R.string.ok));
        assertEquals(walker.describe(), com.evdevan.xun.NFC.DoorCard.DoorCardAppIssueActivity.class, walker.current().getClass());
        // the card service offers no door card of its own: the issue ends failed, with its retry
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.issued_fail));
        }, 15000));
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.door_mi)));
        assertTrue(walker.describe(), walker.press("door_card_issue_retry"));
    }
}
