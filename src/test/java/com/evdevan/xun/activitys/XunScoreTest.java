package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.beans.XunScoreSignin;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.utils.XunScoreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The score screen: opening it signs today in and lists the cloud's coin tasks. */
@RunWith(RobolectricTestRunner.class)
public class XunScoreTest {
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
    public void openingSignsInTodayAndListsTheCloudsTasks() throws Exception {
        XunScoreActivity screen = (XunScoreActivity) walker.open(XunScoreActivity.class);
        RecyclerView tasks = screen.findViewById(R.id.rv_score_task);
        CloudTestSupport.await(() -> {
            walker.settle();
            return tasks.getAdapter().getItemCount() == 3 && screen.findViewById(R.id.sc_dialog_signin).getVisibility() == View.VISIBLE;
        }, 15000);
        assertEquals(3, tasks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sc_dialog_signin).getVisibility());
        XunScoreSignin signin = new Gson().fromJson(app.getStringValue("week_sign_info" + app.getCurUser().getEid(), ""), XunScoreSignin.class);
        // today's place in the week's sign-in days, Monday first
        assertEquals('1', signin.getmSignData().charAt(java.time.LocalDate.now().getDayOfWeek().getValue() - 1));
        assertEquals(1, XunScoreUtils.getXunTaskExecuteNum(app, "100000"));
        // the coin mall (the sign-in notice over the page closed first): the app's own mall page for the user and the session
        assertTrue(walker.press("iv_signin_cancle"));
        walker.press("tv_gmall_hint");
        assertEquals(XunScoreGmallActivity.class, walker.current().getClass());
        String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) walker.current().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(com.welderex.wear.GmallUrlBuilder.MALL_URL + "?appName=" + app.getCurUser().getEid() + "&key="));
    }

    @Test
    public void todaysSignInCoinsAddToTheCloudsTotal() throws Exception {
        XunScoreActivity screen = (XunScoreActivity) walker.open(XunScoreActivity.class);
        android.widget.TextView total = screen.findViewById(R.id.tv_main_money);
        // the cloud's 120 coins and today's sign-in coins
        String expected = String.valueOf(120 + XunScoreUtils.getCoinByWeekNum(com.evdevan.xun.utils.TimeUtil.getCurDayINWeekNum()));
        CloudTestSupport.await(() -> {
            walker.settle();
            return screen.findViewById(R.id.sc_dialog_signin).getVisibility() == View.VISIBLE && expected.equals(total.getText().toString());
        }, 10000);
        assertEquals(expected, total.getText().toString());
    }
}
