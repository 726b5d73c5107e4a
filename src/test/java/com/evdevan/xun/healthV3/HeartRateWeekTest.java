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
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.healthV3.heartrate.viewmodels.HeartRateWeekViewModel;
import com.evdevan.xun.healthV3.settings.FatigueSettingActivity;
import com.evdevan.xun.healthV3.settings.OxySettingActivity;
import com.evdevan.xun.healthV3.settings.SettingMainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.welderex.wear.HeartRateDayRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The heart rate week chart's data: the watch's readings of the cloud stand-in, a day each from Monday to Sunday; for a watch
 * whose heart rate settings are on the phone (health_v2 without no_heart_rate) the health page's heart rate card opens the
 * charts, and its settings button the blood oxygen and fatigue monitor settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateWeekTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @After
    public void tearDown() throws Exception {
        // a new start of the app reads the function table again (see SportReportTest)
        RuntimeEnvironment.getApplication().deleteFile("appCfg.cfg");
        java.lang.reflect.Field instance = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theWeekOfADayHoldsEachDaysHighestAndLowestRate() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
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

        // the stand-in's readings are of yesterday and today; on a Monday yesterday lies in the week before
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        String today = dayFormat.format(day.getTime());
        boolean monday = day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = dayFormat.format(day.getTime());
        HeartRateWeekViewModel week = new HeartRateWeekViewModel();
        week.loadWeekData(app, today, "EW20000000000001", app);
        CloudTestSupport.await(() -> week.getHistogram().getValue() != null, 10000);

        List<HeartRateDayRecord> days = week.getHistogram().getValue();
        assertEquals(monday ? 1 : 2, days.size());
        if (!monday) {
            assertEquals(yesterday, days.get(0).getDate());
            assertEquals(118, days.get(0).getMax());
        }
        assertEquals(today, days.get(days.size() - 1).getDate());
        assertEquals(76, days.get(days.size() - 1).getMin());
        assertEquals("124", week.getMaxValue().getValue());
    }

    /** Logs in with a downloaded function table of health_v2 with the heart rate on the phone and opens the health page. */
    private void openHealthPage() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"health_v2\":{\"onoff\":\"1\"}}}".getBytes(StandardCharsets.UTF_8));
        }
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
        CloudTestSupport.await(() -> app.getNetService() != null && app.getNetService().isConnected(), 10000);
        walker.press("Health and sport");
        walker.press("Health");
    }

    private Activity await(Class<? extends Activity> screen) throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isInstance(walker.current());
        }, 10000);
        assertEquals(screen, walker.current().getClass());
        return walker.current();
    }

    @Test
    public void theHeartRateCardChartsTheDaysReadings() throws Exception {
        openHealthPage();
        walker.press("ly_heartRate");
        Activity heart = await(HeartRateMainActivity.class);
        // today's last reading (18:00)
        CloudTestSupport.await(() -> {
            walker.settle();
            return "84".contentEquals(((TextView) heart.findViewById(R.id.text_day_bpm)).getText());
        }, 10000);
        assertEquals("84", ((TextView) heart.findViewById(R.id.text_day_bpm)).getText().toString());
    }

    /** Taps a setting's switch as a hand does (pressed, then clicked), then opens the setting again from the list. */
    private boolean tapAndReopen(String row, Class<? extends Activity> screen, int toggleId) throws InterruptedException {
        walker.press(row);
        ToggleButton toggle = await(screen).findViewById(toggleId);
        CloudTestSupport.await(() -> {
            walker.settle();
            return false;
        }, 2000);
        assertFalse(toggle.isChecked());
        toggle.setPressed(true);
        assertTrue(ScreenWalker.tap(toggle));
        toggle.setPressed(false);
        CloudTestSupport.await(() -> {
            walker.settle();
            return false;
        }, 2000);
        walker.back();
        await(SettingMainActivity.class);
        walker.press(row);
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() != toggle.getContext() && screen.isInstance(walker.current())
                    && ((ToggleButton) walker.current().findViewById(toggleId)).isChecked();
        }, 10000);
        return ((ToggleButton) walker.current().findViewById(toggleId)).isChecked();
    }

    @Test
    public void theOxygenAndFatigueMonitorsTurnedOnAreKeptByTheCloud() throws Exception {
        openHealthPage();
        walker.press("id_7f0a0250");
        await(SettingMainActivity.class);
        assertTrue(tapAndReopen(walker.current().getString(R.string.v3_health_blood_oxy_title), OxySettingActivity.class, R.id.switch_pressure));
        walker.back();
        await(SettingMainActivity.class);
        assertTrue(tapAndReopen(walker.current().getString(R.string.v3_health_fatigue), FatigueSettingActivity.class, R.id.switch1));
    }
}
