package com.evdevan.xun.cdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.cdb.forbidden.ForbiddenSettingActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The pen seen by a member of its group who is not the group's admin (the stand-in's account under another EID). */
@RunWith(RobolectricTestRunner.class)
public class CdbMemberTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        cloud.getAccount().put("eid", "EP10000000000002");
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
    public void aForbiddenTimeAddedByAMemberIsKeptByTheCloud() throws Exception {
        walker.open(TestPenListActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return !app.getCurUser().getPenList().isEmpty();
        }, 15000);
        assertFalse(app.getCurUser().isMeAdminByPen(app.getCurUser().getFocusPen()));
        walker.press("button_to_me");
        String forbidden = app.getString(com.evdevan.xun.R.string.cbd_my_msg_jinyong_title);
        walker.press(forbidden);
        // the add row opens the time editor, whose save hands the named time back to the list
        walker.press("ksad_live_subscribe_dialog_btn_continue");
        assertEquals(walker.describe(), ForbiddenSettingActivity.class, walker.current().getClass());
        walker.type("id_7f0a18b7", "Nap");
        walker.press("id_7f0a023f");
        assertTrue(walker.describe(), walker.visibleTexts().contains("Nap"));
        // the list's save sends it under the pen's silence_list_new; the next open reads it back
        walker.press("id_7f0a023f");
        walker.back();
        walker.press(forbidden);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Nap");
        }, 15000));
    }
}
