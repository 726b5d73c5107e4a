package com.pribebex.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.HostSetup;
import com.evdevan.xun.ScreenWalker;
import com.pribebex.watchface.activity.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch-face market the Me tab's row opens (after logging in): it lists the cloud's faces of a category, and a free face goes to the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceMarketTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        HostSetup.retrofitAsOnAndroid();
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        walker = new ScreenWalker();
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theMarketListsTheCategorysFacesAndSendsAFreeOneToTheWatch() throws Exception {
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof com.evdevan.xun.activitys.MainActivity;
        }, 15000);
        walker.press("Me");
        walker.press("String 7f1216f6");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity && walker.describe().contains("Little bear");
        }, 15000));
        assertTrue(walker.describe().contains("Rocket"));
        walker.press("btn_down");
        assertTrue(CloudTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 15000));
        assertEquals("表盘已经开始安装，请在手表端查看",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.evdevan.xun.R.id.content)).getText().toString());
    }
}
