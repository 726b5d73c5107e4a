package com.evdevan.xun.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** Logging in on the phone-and-password screen and the phone-and-SMS-code screen against the cloud stand-in, and the start with the session it saves. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {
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
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private void logIn(String password) throws InterruptedException {
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", password);
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity || ShadowToast.getLatestToast() != null;
        }, 15000);
    }

    private void logInByCode(String code) throws InterruptedException {
        walker.open(LoginVerifyCodeActivity.class);
        walker.type("phone_input", "13800000000");
        walker.press("code_button");
        CloudTestSupport.await(() -> {
            walker.settle();
            return ShadowToast.getLatestToast() != null;
        }, 15000);
        assertEquals(app.getString(R.string.send_ver_code_success), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        walker.type("code_input", code);
        walker.press("agreement_checkbox");
        walker.press("next_button");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity || ShadowToast.getLatestToast() != null;
        }, 15000);
    }

    @Test
    public void theSmsCodeTheCloudSentOpensTheMainScreen() throws Exception {
        logInByCode("246810");
        assertEquals(MainActivity.class, walker.current().getClass());
        assertEquals("EW20000000000001", app.getWatchList().get(0).getEid());
    }

    @Test
    public void anotherSmsCodeIsRefused() throws Exception {
        logInByCode("135790");
        assertEquals(LoginVerifyCodeActivity.class, walker.current().getClass());
        assertEquals(app.getString(R.string.account_no_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCodeScreensProblemLinkExplainsTheCode() throws Exception {
        walker.open(LoginVerifyCodeActivity.class);
        walker.press("problem_link");
        assertEquals(com.evdevan.xun.activitys.ErrorPromptActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.verifycode_bind)));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCloudsCodeAndLogsIn() throws Exception {
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the storage prompt, answered (refused, the screen's own prompt covers it when it opens again)
        walker.press("tv_login_v3_forget_psw");
        assertEquals(ForgetPasswordActivity.class, walker.current().getClass());
        walker.type("phone_input", "13800000000");
        walker.press("send_code_btn");
        CloudTestSupport.await(() -> {
            walker.settle();
            return ShadowToast.getLatestToast() != null;
        }, 15000);
        walker.type("code_input", "246810");
        walker.press("check_stat_icon");
        walker.press("submit_button");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof ResetPasswordActivity;
        }, 15000);
        assertEquals(walker.describe(), ResetPasswordActivity.class, walker.current().getClass());
        walker.type("password_input", "Xyz98765");
        walker.type("confirm_password_input", "Xyz98765");
        walker.press("password_next_button");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
        assertEquals(walker.describe(), MainActivity.class, walker.current().getClass());
        ShadowToast.reset();
        logIn("Xyz98765");
        assertEquals(walker.describe(), MainActivity.class, walker.current().getClass());
    }

    @Test
    public void theRightPasswordOpensTheMainScreenWithTheCloudsWatch() throws Exception {
        logIn("Abc12345");
        assertEquals(MainActivity.class, walker.current().getClass());
        assertEquals("EW20000000000001", app.getWatchList().get(0).getEid());
    }

    @Test
    public void theLoginTakesTheCloudsFunctionTableWhoseRowsTheMeTabShows() throws Exception {
        logIn("Abc12345");
        // the cloud's table (its data file's appconfig, newer than the bundled one) is kept as the downloaded copy:
        // the Me tab shows the navigation row, which only the cloud's table turns on
        walker.press("Me");
        assertTrue(walker.describe(), walker.press(app.getString(2131891170)));
        assertEquals(walker.describe(), com.evdevan.xun.activitys.NavigationAuthorityActivity.class, walker.current().getClass());
    }

    @Test
    public void aSavedSessionStartsOnTheMainScreenAsTheWatchsAdminWithItsGroupChat() throws Exception {
        logIn("Abc12345");
        walker.open("com.evdevan.xun.activitys.WelcomeActivity", new ArrayList<>());
        assertEquals(MainActivity.class, walker.current().getClass());
        // the watch state asked for before the session is logged in again goes once it is: the map's card shows the battery
        String battery = app.getString(R.string.watchcard_battery, "80");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(battery);
        }, 15000));
        // the start drops the families and group chats: the kept session takes them again (its row, further down the list)
        walker.press("Messages");
        androidx.recyclerview.widget.RecyclerView list = walker.current().findViewById(R.id.all_message_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        walker.settle();
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming and family"));
        assertTrue(app.isMeAdmin(app.getWatchList().get(0)));
    }

    @Test
    public void aWrongPasswordShowsTheScreensError() throws Exception {
        logIn("Wrong1234");
        assertEquals(LoginPasswordActivity.class, walker.current().getClass());
        assertEquals(app.getString(R.string.ui_login_expired_vercode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorRcFromTheCloudShowsTheLoadFailure() throws Exception {
        cloud.failNext(10011, -160);
        logIn("Abc12345");
        assertEquals(LoginPasswordActivity.class, walker.current().getClass());
        assertEquals(app.getString(R.string.ui_common_loading_load_failed), ShadowToast.getTextOfLatestToast());
    }

    /** A failed bind's help page (from the bind result screen) for a watch without the APN setting: it opens and shows its tip. */
    @Test
    public void aFailedBindsHelpPageOpensForAWatchWithoutTheApnSetting() {
        android.content.Intent intent = new android.content.Intent(app, com.evdevan.xun.activitys.ErrorPromptActivity.class);
        intent.putExtra("deviceType", "SW000");
        intent.putExtra("type", "bindfail");
        walker.open(intent);
        assertEquals(com.evdevan.xun.activitys.ErrorPromptActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.dial_online_tip1)));
    }
}
