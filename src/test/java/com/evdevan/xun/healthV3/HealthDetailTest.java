package com.evdevan.xun.healthV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.battery.customview.LineProgressBar;
import com.evdevan.xun.battery.main.BatteryMainActivity;
import com.evdevan.xun.chartStatSummary.activitys.WatchPowerStatActivity;
import com.evdevan.xun.chartStatSummary.activitys.WatchTempMeasureActivity;
import com.evdevan.xun.health.monitor.MonitorMainActivity;
import com.evdevan.xun.health.monitor.StepSettingActivity;
import com.evdevan.xun.health.setting.HealthFatigueMonitorActivity;
import com.evdevan.xun.health.setting.HealthSettingActivity;
import com.evdevan.xun.healthV3.activitys.HealthSummaryDayActivity;
import com.evdevan.xun.healthV3.brain.BrainMainActivity;
import com.evdevan.xun.healthV3.emotion.EmotionMainActivity;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.pressure.PressureMainActivity;
import com.evdevan.xun.healthV3.settings.EmotionSettingActivity;
import com.evdevan.xun.healthV3.settings.HeartRateSettingActivity;
import com.evdevan.xun.healthV3.settings.PressureSettingActivity;
import com.evdevan.xun.healthV3.sight.SightMainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.utils.CommonUtil;
import com.github.mikephil.newcharting.charts.Chart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The health tab's detail screens after logging in: the blood oxygen, visual fatigue, brain fatigue, pressure and emotion charts of a day,
 * a week and a month, the day's step ring with its target, the heart rate monitor setting, and from the Me tab the temperature
 * records and the battery statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDetailTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void logIn() throws Exception {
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

    /** The chart screens' weeks run Monday to Sunday: on a Monday the stand-in's readings of yesterday lie in the week before. */
    private static boolean monday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
    }

    /** Presses a chart screen's tab as a person's next tap comes: the screens drop a tap within a second of the last one. */
    private void pressAfterASecond(String tab) throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            return false;
        }, 1100);
        walker.press(tab);
    }

    @Test
    public void theOxygenCardChartsTheDayTheWeekAndTheMonthOfTheWatchsReadings() throws Exception {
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
        // a candle a day and band: yesterday (95-98) in one band unless it lies in the week before, today (94-99) cut at 95 into two
        assertEquals(monday() ? 2 : 3, ((Chart<?>) oxygen.findViewById(R.id.tempChart)).getData().getEntryCount());

        // the month's days as ranges (as the heart rate's): its latest day, today, is summed up
        pressAfterASecond("month_btn");
        assertEquals("94-99", textOf(R.id.summaryTextView));
    }

    /** The blood oxygen month a person steps back from shows the next month's arrow, which steps forward to this month again. */
    @Test
    public void theOxygenMonthSteppedBackStepsForwardToThisMonthAgain() throws Exception {
        Activity oxygen = openCard("ly_oxy", OxygenMainActivity.class);
        pressAfterASecond("month_btn");
        assertEquals("94-99", textOf(R.id.summaryTextView));
        assertTrue(walker.press("preImageView"));
        assertTrue(walker.describe(), walker.press("nextImageView"));
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + oxygen.getString(R.string.year) + (today.get(Calendar.MONTH) + 1) + oxygen.getString(R.string.month),
                ((TextView) oxygen.findViewById(R.id.dateTextView)).getText().toString());
    }

    private Activity openCard(String card, Class<? extends Activity> screen) throws InterruptedException {
        walker.press("Health and sport");
        walker.press("Health");
        walker.press(card);
        CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isInstance(walker.current());
        }, 10000);
        assertEquals(screen, walker.current().getClass());
        return walker.current();
    }

    @Test
    public void theVisualFatigueCardCountsTheDaysLevelsAndTheWeeksAndMonthsByLevel() throws Exception {
        openCard("ly_sight", SightMainActivity.class);
        // today's readings: the last at 19:00; one of level 0 and two of level 1, 8 minutes each
        assertEquals("19:00", textOf(R.id.tv_time_text));
        assertTrue(textOf(R.id.day_tv_shallow_sleep_entry_value).startsWith("16"));

        walker.press("fragment_week");
        // the week's level 1 readings: one yesterday unless it lies in the week before, two today
        assertTrue(textOf(R.id.week_two).startsWith(monday() ? "16" : "24"));

        // the month's days by level (as the brain fatigue's): two level 1 readings today, one yesterday unless it lies in the month before
        pressAfterASecond("fragment_month");
        int level1 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 3;
        assertTrue(textOf(R.id.two_text).startsWith(String.valueOf(level1 * 8)));
    }

    @Test
    public void theBrainFatigueCardShowsTheDaysLastReadingAndTheWeek() throws Exception {
        openCard("ly_brain", BrainMainActivity.class);
        assertEquals("17:30", textOf(R.id.time_text));

        walker.press("tv_week");
        // the week's day with readings
        assertTrue(textOf(R.id.sleep_date).length() > 0);
    }

    @Test
    public void theBrainFatigueDaySteppedBackGoesForwardToTodayAgain() throws Exception {
        openCard("ly_brain", BrainMainActivity.class);
        assertEquals("17:30", textOf(R.id.time_text));

        walker.press("pre_day");
        // yesterday's last reading, then the next-day arrow brings today's back
        assertEquals("16:00", textOf(R.id.time_text));
        assertTrue(walker.press("next_day"));
        assertEquals("17:30", textOf(R.id.time_text));
    }

    @Test
    public void thePressureCardShowsTheRangeAndBandsOfTheDayTheWeekAndTheMonth() throws Exception {
        openCard("ly_pressure", PressureMainActivity.class);
        assertEquals("28-72", textOf(R.id.tv_sport_summary));
        assertEquals("50%", textOf(R.id.tv_suit_rate));

        // the week's readings: yesterday's (25-48) and today's (28-72), today's alone on a Monday
        walker.press("tab106");
        assertEquals(monday() ? "28-72" : "25-72", textOf(R.id.press_range));
        assertEquals(monday() ? "48" : "43", textOf(R.id.avg_press));

        // the month's days by their average: today's is shown
        pressAfterASecond("tab107");
        assertEquals("48", textOf(R.id.stress_text));
    }

    @Test
    public void theEmotionCardSharesTheDaysTheWeeksAndTheMonthsReadingsByMood() throws Exception {
        openCard("ly_mood", EmotionMainActivity.class);
        assertEquals("66%", textOf(R.id.emotion_pie_percent_peace_text));

        // the week's share of the normal mood: 3 of yesterday's and today's 5 readings, 2 of today's 3 on a Monday
        walker.press("show_week");
        assertEquals(monday() ? "66%" : "60%", textOf(R.id.emotion_percent_normal));

        // the month's days by their most frequent mood: the latest, today, is named (in words, no format left in them)
        pressAfterASecond("show_month");
        Calendar today = Calendar.getInstance();
        String named = textOf(R.id.selected_value_details);
        assertEquals((today.get(Calendar.MONTH) + 1) + walker.current().getString(R.string.month) + today.get(Calendar.DAY_OF_MONTH)
                + walker.current().getString(R.string.day), named);
        assertFalse(named, named.contains("%"));
    }

    @Test
    public void aNewStepTargetIsKeptByTheCloudAndShownOnTheStepRing() throws Exception {
        Activity ring = openCard("ly_ring", HealthSummaryDayActivity.class);
        assertEquals("8000", textOf(R.id.step_target_textview));
        assertEquals("6700", textOf(R.id.steps_textview));
        // the day's steps an hour
        assertEquals(24, ((Chart<?>) ring.findViewById(R.id.second_Bar_chart)).getData().getEntryCount());

        walker.press("iv_target_edit");
        assertEquals(StepSettingActivity.class, walker.current().getClass());
        walker.press("tv_70");
        walker.press("tv_ok");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof HealthSummaryDayActivity;
        }, 10000);
        walker.back();
        walker.press("ly_ring");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof HealthSummaryDayActivity && walker.current() != ring;
        }, 10000);
        CloudTestSupport.await(() -> {
            walker.settle();
            return "26000".equals(((TextView) walker.current().findViewById(R.id.step_target_textview)).getText().toString());
        }, 10000);
        assertEquals("26000", ((TextView) walker.current().findViewById(R.id.step_target_textview)).getText().toString());
    }

    @Test
    public void turningHeartRateMonitoringOnIsKeptByTheCloud() throws Exception {
        walker.open(HeartRateSettingActivity.class);
        ToggleButton toggle = walker.current().findViewById(R.id.heart_monitor_toggle);
        assertEquals("120 bpm", textOf(R.id.static_top_limit_value));
        assertFalse(toggle.isChecked());
        // a tap: pressed, then clicked
        toggle.setPressed(true);
        assertTrue(ScreenWalker.tap(toggle));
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

    private Activity openFromMe(String row, Class<? extends Activity> screen) throws InterruptedException {
        walker.press("Me");
        walker.press(row);
        CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isInstance(walker.current());
        }, 10000);
        assertEquals(walker.describe(), screen, walker.current().getClass());
        return walker.current();
    }

    @Test
    public void theTemperatureRecordsShowOnceTheParentAllowsItAndTheAllowanceIsKept() throws Exception {
        Activity temp = openFromMe("String 7f121664", WatchTempMeasureActivity.class);
        walker.press("but_nd");
        // the newest of the watch's readings, then all three in the list
        assertEquals("37.6°", textOf(R.id.temp_tv));
        assertEquals(3, ((RecyclerView) temp.findViewById(2131365824)).getAdapter().getItemCount());

        walker.back();
        walker.press("String 7f121664");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof WatchTempMeasureActivity && walker.current() != temp;
        }, 10000);
        // no question this time: the records load at once
        assertEquals("37.6°", textOf(R.id.temp_tv));
    }

    @Test
    public void theTemperatureRecordsCloseTheirLoadingWhenTheNetworkServiceIsGone() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        openFromMe("String 7f121664", WatchTempMeasureActivity.class);
        walker.press("but_nd");
        assertEquals("37.6°", textOf(R.id.temp_tv));
        walker.back();
        // allowed before; now the app's network service is gone (unbound): nothing can be asked
        com.evdevan.xun.services.NetService service = app.getNetService();
        app.setNetService(null);
        try {
            walker.press("String 7f121664");
            assertTrue(walker.describe(), CloudTestSupport.await(() -> {
                walker.settle();
                return walker.current() instanceof WatchTempMeasureActivity && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                        .noneMatch(d -> d instanceof com.welderex.wear.LoadingDialog2 && d.isShowing());
            }, 10000));
        } finally {
            app.setNetService(service);
        }
    }

    /** A tap on measure while the app's network service is gone (unbound) sends nothing and tells of no measuring: the screen stays. */
    @Test
    public void theMeasureButtonSendsNothingWhenTheNetworkServiceIsGone() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        openFromMe("String 7f121664", WatchTempMeasureActivity.class);
        walker.press("but_nd");
        assertEquals("37.6°", textOf(R.id.temp_tv));
        com.evdevan.xun.services.NetService service = app.getNetService();
        app.setNetService(null);
        try {
            int toasts = ShadowToast.shownToastCount();
            assertTrue(walker.describe(), walker.press("measure_btn"));
            assertEquals(WatchTempMeasureActivity.class, walker.current().getClass());
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            app.setNetService(service);
        }
    }

    @Test
    public void theBatteryStatisticsShowTheDaysScreenTimeAndTheWeeksUse() throws Exception {
        Activity power = openFromMe("String 7f12163a", WatchPowerStatActivity.class);
        assertTrue(textOf(R.id.tv_screen_time).length() > 0);
        // the power list is asked for 3 s after the watch command; the loading dialog stands in front until it has come
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            Chart<?> days = power.findViewById(R.id.seven_chart_view);
            return walker.dialog() == null && days.getData() != null && days.getData().getYMax() > 0;
        }, 15000));
        assertTrue(walker.describe(), walker.press("iv_select_chart_type2"));
        // the week's screen time, and yesterday's use (92 -> 71 -> 58) the largest of the week
        String week = CommonUtil.calcCurUseShow(power, 7800);
        CloudTestSupport.await(() -> { walker.settle(); return week.contentEquals(((TextView) power.findViewById(R.id.tv_screen_time)).getText()); }, 10000);
        assertEquals(week, textOf(R.id.tv_screen_time));
        assertEquals(34f, ((Chart<?>) power.findViewById(R.id.seven_chart_view)).getData().getYMax(), 0.01f);
    }

    /** A tap on the battery line's last two-hour block marks it in the alert color at once: the line is drawn again. */
    @Test
    public void aTappedBlockOfTheBatteryLineIsDrawnAgainAtOnce() throws Exception {
        Activity power = openFromMe("String 7f12163a", WatchPowerStatActivity.class);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            Chart<?> days = power.findViewById(R.id.seven_chart_view);
            return walker.dialog() == null && days.getData() != null && days.getData().getYMax() > 0;
        }, 15000));
        android.view.View line = power.findViewById(R.id.power_chart_view);
        // the line's last block (its points after the last report count as 0, so it is never empty): 96 points from 19 dp
        // on, spaced by the screen's width past the margins (19 dp twice, 25 dp)
        int left = com.evdevan.xun.utils.DensityUtil.dip2px(power, 19);
        int spacing = (power.getResources().getDisplayMetrics().widthPixels - left * 2 - com.evdevan.xun.utils.DensityUtil.dip2px(power, 25)) / 96;
        float x = left + spacing * 92;
        org.robolectric.Shadows.shadowOf(line).clearWasInvalidated();
        long t = android.os.SystemClock.uptimeMillis();
        line.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 20, 0));
        line.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 20, 0));
        walker.settle();
        assertTrue(org.robolectric.Shadows.shadowOf(line).wasInvalidated());
    }

    /** The battery page (no screen of the tree opens it: by its intent): the watch's level and mode and its apps' use of three days. */
    @Test
    public void theBatteryPageShowsTheLevelAndTheAppsUseOfThreeDays() throws Exception {
        walker.open(BatteryMainActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return ((RecyclerView) walker.current().findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2;
        }, 10000);
        // the stand-in's chat and sport apps of yesterday and today, and the watch's level 80
        assertEquals(2, ((RecyclerView) walker.current().findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals(0.8f, ((LineProgressBar) walker.current().findViewById(R.id.battery_progress)).getProgressValue(), 0.001f);
        // its operation mode (the watch's operation_mode_value 1, read with the level and its SleepList): the save mode
        String save = walker.current().getString(R.string.main_save_mode_title);
        CloudTestSupport.await(() -> {
            walker.settle();
            return save.contentEquals(((TextView) walker.current().findViewById(R.id.tv_operation_name)).getText());
        }, 10000);
        assertEquals(save, ((TextView) walker.current().findViewById(R.id.tv_operation_name)).getText().toString());
    }

    /** Opens a monitor setting, taps its switch as a hand does (pressed, then clicked) and opens it again. */
    private ToggleButton tapAndReopen(Class<? extends Activity> screen, int toggleId) throws InterruptedException {
        walker.open(screen);
        CloudTestSupport.await(() -> {
            walker.settle();
            return false;
        }, 2000);
        ToggleButton toggle = walker.current().findViewById(toggleId);
        assertFalse(toggle.isChecked());
        int toasts = ShadowToast.shownToastCount();
        toggle.setPressed(true);
        assertTrue(ScreenWalker.tap(toggle));
        toggle.setPressed(false);
        CloudTestSupport.await(() -> { // the cloud's reply shows a toast
            walker.settle();
            return ShadowToast.shownToastCount() > toasts;
        }, 10000);
        walker.back();
        walker.open(screen);
        CloudTestSupport.await(() -> {
            walker.settle();
            return ((ToggleButton) walker.current().findViewById(toggleId)).isChecked();
        }, 10000);
        return walker.current().findViewById(toggleId);
    }

    @Test
    public void thePressureAndEmotionMonitorsTurnedOnAreKeptByTheCloud() throws Exception {
        assertTrue(tapAndReopen(PressureSettingActivity.class, R.id.switch_pressure).isChecked());
        assertTrue(tapAndReopen(EmotionSettingActivity.class, R.id.toggle_emotion).isChecked());
    }

    /** The older heart rate alert settings (no screen of the tree opens them: by their intent): the high limit's alert is kept by the cloud. */
    @Test
    public void theHeartRateHighLimitAlertTurnedOnIsKeptByTheCloud() throws Exception {
        assertTrue(tapAndReopen(com.evdevan.xun.health.heartratesetting.SettingActivity.class, R.id.nhr_setting_high_limit_toggle).isChecked());
    }

    /** The Me tab's health row (the function table's health) opens the monitor page of the watch. */
    @Test
    public void theHealthRowOpensTheWatchsMonitorPage() throws Exception {
        openFromMe("String 7f12089a", MonitorMainActivity.class);
        assertTrue(walker.visibleTexts().contains("Xiaoming"));
    }

    /** With the function table's health monitor_record on, the Me tab's monitor record row opens the watch's records page. */
    @Test
    public void theMonitorRecordRowOpensTheWatchsRecords() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"health\":{\"onoff\":\"1\",\"monitor_record\":{\"onoff\":\"1\"}}}}"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try {
            openFromMe("String 7f12091a", com.evdevan.xun.health.record.MonitorRecordActivity.class);
            assertTrue(walker.visibleTexts().contains("Xiaoming"));
        } finally {
            app.deleteFile("appCfg.cfg");
            java.lang.reflect.Field instance = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The health settings (no screen of the tree opens them: by their intent): the fatigue row's consent is kept by the cloud. */
    @Test
    public void theFatigueMonitorsConsentIsKeptByTheCloud() throws Exception {
        android.content.Intent settings = new android.content.Intent(RuntimeEnvironment.getApplication(), HealthSettingActivity.class)
                .putExtra("eid", "EW20000000000001");
        walker.open(settings);
        walker.press("i_health_monitor_fatigue");
        // the consent dialog: authorised, the fatigue monitor opens (60031 fatigue_monitor_limit 1)
        walker.press(RuntimeEnvironment.getApplication().getString(R.string.auth));
        assertEquals(walker.describe(), HealthFatigueMonitorActivity.class, walker.current().getClass());
        walker.back();
        walker.back();
        // opened again, the cloud's consent lets the row open the monitor at once
        walker.open(settings);
        CloudTestSupport.await(() -> {
            walker.settle();
            return false;
        }, 2000);
        walker.press("i_health_monitor_fatigue");
        assertEquals(walker.describe(), HealthFatigueMonitorActivity.class, walker.current().getClass());
    }

    /** The health settings' heart rate row (the function table's health target_step_setting) opens the heart rate monitor: monitoring turned on is kept by the cloud. */
    @Test
    public void theHeartRateRowOpensTheMonitorWhoseSwitchIsKeptByTheCloud() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"health\":{\"onoff\":\"1\",\"target_step_setting\":{\"onoff\":\"1\"}}}}"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        walker.open(new android.content.Intent(app, HealthSettingActivity.class).putExtra("eid", "EW20000000000001"));
        walker.press("i_health_monitor_rate");
        assertEquals(walker.describe(), com.evdevan.xun.health.setting.HealthHeartRateMonitorActivity.class, walker.current().getClass());
        walker.press("health_reminder_fatigue_checkBox");
        walker.press("confirm_positive");
        // 60031 heart_monitor_onoff 1, taken: kept
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getBoolValue("heart_monitor_onoff", false);
        }, 10000);
        app.deleteFile("appCfg.cfg");
        assertTrue(app.getBoolValue("heart_monitor_onoff", false));
    }
}
