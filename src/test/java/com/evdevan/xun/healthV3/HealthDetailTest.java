package com.evdevan.xun.healthV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.settings.HeartRateSettingActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.github.mikephil.newcharting.charts.Chart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The health tab's detail screens after logging in: the blood oxygen charts and the heart rate monitor setting. */
@RunWith(RobolectricTestRunner.class)
public class HealthDetailTest {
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
        // the detail screens ask the cloud only while the bridge is up
        CloudTestSupport.await(() -> app.getNetService() != null && app.getNetService().isConnected(), 10000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private String textOf(int id) throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            TextView v = walker.current().findViewById(id);
            return v != null && v.getText().length() > 0 && !v.getText().toString().startsWith("-");
        }, 10000);
        return ((TextView) walker.current().findViewById(id)).getText().toString();
    }

    @Test
    public void theOxygenCardChartsTheDayAndTheWeekOfTheWatchsReadings() throws Exception {
        walker.press("Health and sport");
        walker.press("Health");
        walker.press("ly_oxy");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof OxygenMainActivity;
        }, 10000);
        Activity oxygen = walker.current();
        assertEquals(OxygenMainActivity.class, oxygen.getClass());
        // today's last reading and lowest
        assertEquals("99", textOf(R.id.oxy_number));
        assertEquals("94", textOf(R.id.min));
        assertTrue(((Chart<?>) oxygen.findViewById(R.id.chart)).getData().getEntryCount() > 0);

        walker.press("week_btn");
        assertEquals("94-99", textOf(R.id.value_text));
        // a candle a day and band: the 14th (95-98) in one band, the 15th (94-99) cut at 95 into two
        assertEquals(3, ((Chart<?>) oxygen.findViewById(R.id.tempChart)).getData().getEntryCount());
    }

    @Test
    public void turningHeartRateMonitoringOnIsKeptByTheCloud() throws Exception {
        walker.open(HeartRateSettingActivity.class);
        ToggleButton toggle = walker.current().findViewById(R.id.heart_monitor_toggle);
        assertEquals("120 bpm", textOf(R.id.static_top_limit_value));
        assertFalse(toggle.isChecked());
        // a tap: pressed, then clicked
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        String saved = RuntimeEnvironment.getApplication().getString(R.string.Set_success);
        CloudTestSupport.await(() -> {
            walker.settle();
            return saved.equals(ShadowToast.getTextOfLatestToast());
        }, 10000);
        assertEquals(saved, ShadowToast.getTextOfLatestToast());

        walker.back();
        walker.open(HeartRateSettingActivity.class);
        textOf(R.id.static_top_limit_value);
        CloudTestSupport.await(() -> {
            walker.settle();
            return ((ToggleButton) walker.current().findViewById(R.id.heart_monitor_toggle)).isChecked();
        }, 10000);
        assertTrue(((ToggleButton) walker.current().findViewById(R.id.heart_monitor_toggle)).isChecked());
    }
}
