package com.evdevan.xun.helpv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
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

/** The help centre: a tab per question category of the cloud's FAQ list, the error page when it can't be loaded. */
@RunWith(RobolectricTestRunner.class)
public class UserHelpTest {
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
    public void eachCategoryOfTheCloudsFaqGetsATab() throws Exception {
        UserHelpActivity screen = (UserHelpActivity) walker.open(UserHelpActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        CloudTestSupport.await(() -> {
            walker.settle();
            return tabs.getTabCount() > 0;
        }, 15000);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Binding", tabs.getTabAt(0).getText().toString());
        assertTrue(walker.visibleTexts().contains("How do I bind the watch?"));
    }

    @Test
    public void withoutTheCloudTheErrorPageShows() throws Exception {
        System.setProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER, "127.0.0.1:" + CloudTestSupport.freePort());
        UserHelpActivity screen = (UserHelpActivity) walker.open(UserHelpActivity.class);
        View error = screen.findViewById(2131363157);
        CloudTestSupport.await(() -> {
            walker.settle();
            return error.getVisibility() == View.VISIBLE;
        }, 15000);
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
