package com.evdevan.xun.studentCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.studentCard.activitys.StudentCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's student card, from the settings tab: the cloud's card fills the form, and saving it sends it back with the picture's thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class StudentCardTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theCloudsCardShowsAndSaves() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        ScreenWalker walker = new ScreenWalker();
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
        walker.press("Me");
        walker.press(app.getString(2131891012));
        assertEquals(walker.describe(), StudentCardActivity.class, walker.current().getClass());
        boolean filled = CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Oak School");
        }, 15000);
        assertTrue(walker.describe(), filled);

        walker.press("btn_student_card_confirm");
        boolean saved = CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.string_student_card_save_success).equals(ShadowToast.getTextOfLatestToast());
        }, 15000);
        assertTrue(walker.describe(), saved);
    }
}
