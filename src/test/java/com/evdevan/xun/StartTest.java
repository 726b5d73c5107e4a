package com.evdevan.xun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.activitys.MainActivityNotLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The app's start as the launcher runs it: WelcomeActivity, then the not-logged-in screen and its privacy prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theFirstStartAsksForThePrivacyAgreementAndKeepsTheAnswer() throws Exception {
        ScreenWalker walker = new ScreenWalker();
        walker.open("com.evdevan.xun.activitys.WelcomeActivity", new ArrayList<>());
        assertEquals(MainActivityNotLogin.class, walker.current().getClass());
        assertNotNull(walker.dialog());

        assertTrue(walker.press("Privacy agree continue"));
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        assertEquals(1, app.getIntValue("share_pref_privacy_prompt", 0));
        assertNull(walker.dialog());
    }

    @Test
    public void theLoginCardOfTheNotLoggedInScreenOpensTheLoginScreen() throws Exception {
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        ScreenWalker walker = new ScreenWalker();
        walker.open("com.evdevan.xun.activitys.WelcomeActivity", new ArrayList<>());
        assertTrue(walker.press("logincard"));
        assertEquals(com.evdevan.xun.activitys.LoginActivity.class, walker.current().getClass());
    }

    @Test
    public void theNotLoggedInScreensTabsSwitchItsPageBetweenHomeAndMe() throws Exception {
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        ScreenWalker walker = new ScreenWalker();
        walker.open("com.evdevan.xun.activitys.WelcomeActivity", new ArrayList<>());
        assertTrue(walker.press("Home"));
        MainActivityNotLogin screen = (MainActivityNotLogin) walker.current();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof com.evdevan.xun.webcenter.fragment.MultiFunFragment);
        assertTrue(walker.press("Me"));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof com.evdevan.xun.fragment.MeFragment);
    }
}
