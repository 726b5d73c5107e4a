package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.HostSetup;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's data flow by app, the auto answer mode, the auto call back list and the app's about screen. */
@RunWith(RobolectricTestRunner.class)
public class CallAndFlowScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        HostSetup.retrofitAsOnAndroid();
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity;
        }, 15000);
        walker.press("Me");
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private boolean holds(java.util.function.BooleanSupplier done) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return done.getAsBoolean();
        }, 15000);
    }

    @Test
    public void theAppUsageListsTheWatchsFlowByAppFromTheFlowMeter() throws Exception {
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0ef2");
        walker.press("flow_stat_app_usage");
        assertEquals(AppUsageFlowActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), holds(() -> ((ListView) walker.current().findViewById(R.id.app_usage_list)).getCount() == 1));
    }

    @Test
    public void theAutoAnswerModeIsKeptByTheCloud() throws Exception {
        walker.open(DeviceAutoAnswerActivity.class);
        // the first row (location and recording) is mode 0
        RecyclerView rows = walker.current().findViewById(R.id.dvice_auto_answer_rv);
        rows.getChildAt(0).performClick();
        assertTrue(holds(() -> "0".equals(app.getStringValue("EW20000000000001watch_auto_receive", ""))));
        // the next open takes the mode from the cloud, not from the screen's copy
        walker.back();
        app.setValue("EW20000000000001watch_auto_receive", "1");
        walker.open(DeviceAutoAnswerActivity.class);
        assertTrue(walker.describe(), holds(() -> "0".equals(app.getStringValue("EW20000000000001watch_auto_receive", ""))));
    }

    @Test
    public void theAutoCallBackTipsLinkTheFamilyAndSimScreens() throws Exception {
        walker.open(AutoCallBackSelectActivity.class);
        CharSequence tips = ((TextView) walker.current().findViewById(R.id.tips)).getText();
        ClickableSpan[] links = ((Spanned) tips).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(walker.current().findViewById(R.id.tips));
        walker.settle();
        assertEquals(SimManagerActivity.class, walker.current().getClass());
    }

    @Test
    public void theAboutScreenShowsTheAppsVersion() throws Exception {
        walker.open(UserSettingActivity.class);
        walker.press("layout_watch_about");
        assertEquals(AppAboutActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("V1.3.2.09091942"));
    }

    @Test
    public void theBindingHelpAndAlipayBindingScreensShowTheirViews() throws Exception {
        walker.open(new android.content.Intent(app, BindHelpActivity.class).putExtra("qrcode", "SN0001"));
        assertEquals(BindHelpActivity.class, walker.current().getClass());
        walker.open(AlipayBindActivity.class);
        assertEquals(AlipayBindActivity.class, walker.current().getClass());
        walker.open(new android.content.Intent(app, AdWebViewActivity.class).putExtra("targetUrl", "http://127.0.0.1/index.html"));
        assertEquals(AdWebViewActivity.class, walker.current().getClass());
    }
}
