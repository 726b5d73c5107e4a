package com.evdevan.xun.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.battery.detail.BatteryDetailActivity;
import com.evdevan.xun.battery.main.BatteryMainActivity;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.battery.weekly.WeeklyReportActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The battery screens after logging in: the power saving settings' operation mode row opens the mode choice, whose mode the
 * cloud keeps; the battery page's cards open the day's detail and last week's report of the watch's battery reports.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void logIn() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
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
        CloudTestSupport.await(() -> app.getNetService() != null && app.getNetService().isConnected(), 10000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theOperationModeChosenIsKeptByTheCloud() throws Exception {
        walker.press("Me");
        walker.press("String 7f120f96");
        walker.press("operation_setting");
        assertEquals(walker.describe(), OperationSelectActivity.class, walker.current().getClass());
        walker.press("mode_4_card");
        String ok = RuntimeEnvironment.getApplication().getString(R.string.battery_operation_mode_set_ok);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return ok.equals(ShadowToast.getTextOfLatestToast());
        }, 10000));
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        assertEquals(4, app.getIntValue("EW20000000000001operation_mode_value", 0));
    }

    @Test
    public void theBatteryPageOpensTheDaysDetailAndLastWeeksReport() throws Exception {
        walker.open(BatteryMainActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return ((RecyclerView) walker.current().findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2;
        }, 10000);
        walker.press("cv_detail");
        assertEquals(walker.describe(), BatteryDetailActivity.class, walker.current().getClass());
        // the three days' screen time and apps
        String screen = ((TextView) walker.current().findViewById(R.id.screen_time)).getText().toString();
        assertTrue(screen, screen.length() > 0);
        assertEquals(2, ((RecyclerView) walker.current().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        walker.back();
        walker.press("cv_weekly_report");
        assertEquals(walker.describe(), WeeklyReportActivity.class, walker.current().getClass());
        // last week's report (40311): its day's third-party app (type 1, the only kind the report lists)
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return ((RecyclerView) walker.current().findViewById(2131367145)).getAdapter().getItemCount() == 1;
        }, 10000));
    }
}
